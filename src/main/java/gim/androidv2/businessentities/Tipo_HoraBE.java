package gim.androidv2.businessentities;

/**
 * Hour type record. Fields are set directly, with no defaults.
 */
public class Tipo_HoraBE {

    /** Identificador */
    public int id;

    /** Identificador de la tarifa por defecto */
    public int id_tarifa_defecto;

    /** Tipo de hora */
    public String texto;

    /** Campo relativo al tipo de hora */
    public int tipo;

    /** Campo por defecto */
    public int defecto;

}
