package gim.androidv2.businessentities;

/**
 * Relates a rate, an hour type and an operator. Fields are set directly.
 */
public class Tarifa_Tipo_HoraBE {

    /** Identificador */
    public int id;

    /** Identificador de la tarifa */
    public int id_tarifa;

    /** Identificador del tipo de hora */
    public int id_tipo_hora;

    /** Identificador del id del operario */
    public int id_operario;

    /** Identificador del id del tipo */
    public int tipo;

    /** Valor del campo defecto */
    public int defecto;

}
