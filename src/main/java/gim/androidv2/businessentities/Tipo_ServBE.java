package gim.androidv2.businessentities;

/**
 * Service type record. id is an int, but id_orig is kept as a String, so comparisons between them
 * need a conversion.
 */
public class Tipo_ServBE {
    /**
     * Identificador
     */
    public int id;

    /**
     * Id del tipo de servicio original
     */
    public String id_orig;

    /**
     * Identificador del campo secuen
     */
    public String secuen;

    /**
     * Identificador de idpadre0
     */
    public int idpadre0;

    /**
     * Descripción del servicio
     */
    public String texto;

    /**
     * Identificador
     */
    public String txtacum;


    /**
     * Identificador del receptor de presupuestos
     */
    public int idpresup;

    /**
     * Identificador del msg dni
     */
    public String dniacum;
}
