package gim.androidv2.businessentities;

/**
 * Links a task to a component type through public fields.
 */
public class Tarea_TipocompBE {
    /** Identificador */
    public int tarea;
    /** Identificador del campo */
    public int tipo_comp;

}
