package gim.androidv2.businessentities;

/**
 * Both foreign ids are held as Strings, not ints.
 */
public class Tipoinci_contrato_FactBE {

    /** Identificador */
    public int id;

    /** Id de contrato de facturación */
    public String id_contrato_fact;

    /** Id del tipo de incidencia */
    public String id_tipo_inci;

}
