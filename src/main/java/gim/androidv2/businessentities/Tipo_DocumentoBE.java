package gim.androidv2.businessentities;

/**
 * Document type record. Fields are set directly by callers.
 */
public class Tipo_DocumentoBE {
    /** Identificador */
    public int id;

    /** Tipo de documento */
    public String tipo;

    /** Descripción del tipo de documento */
    public String texto;

}
