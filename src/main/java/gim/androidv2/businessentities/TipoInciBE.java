package gim.androidv2.businessentities;

/**
 * Incident type record. Unset fields stay at zero or null, as no constructor fills them.
 */
public class TipoInciBE {
    /** Id de tipo de incidencia en la T_TIPO_INCI */
    public int id;
    /** Id de tipo de incidencia a la cual pertenece y está dada de alta en la T_TIPO_INCIS */
    public int id_orig;
    /** Secuencia de identificación de la incidencia */
    public String secuen;
    /** Id de fallo a la cual pertenece */
    public int id_fallo;
    /** Tipo de incidencia */
    public String texto;
    /** No utilizado */
    public String txtacum;
    /** Valor por defecto */
    public int t_estim;
}
