package gim.androidv2.businessentities;

/**
 * Work type record with public fields and no constructor logic.
 */
public class TipoTrabajoBE {

    /** Identificador */
    public int id;

    /** Tipo del trabajo */
    public String texto;

    /** Campo por defecto */
    public int defecto;

    /** Unidad de medida */
    public String unidad_medida;

}
