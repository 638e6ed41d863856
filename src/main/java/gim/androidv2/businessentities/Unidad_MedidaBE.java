package gim.androidv2.businessentities;

/**
 * Unit of measure record. Fields are set directly.
 */
public class Unidad_MedidaBE {

    /** Identificador */
    public int id;

    /** Tipo de unidad de medida */
    public String tipo;

    /** Descripción de la unidad de medida */
    public String texto;

    /** Codigo de la unidad de medida */
    public String codi;

}
