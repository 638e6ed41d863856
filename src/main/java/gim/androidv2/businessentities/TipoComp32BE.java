package gim.androidv2.businessentities;

/**
 * Component type record. There are no checks, so id, id_orig, nivel and es_electromedicina default
 * to 0.
 */
public class TipoComp32BE {
    /** Identificador */
    public int id;

    /** Identificador original */
    public int id_orig;

    /** Código del tipo de componente 32 */
    public String codigo;

    /** Tipo de componente de nivel 32 */
    public String texto;

    /** PArte de secuen relativa al nivel */
    public String secuen;

    /** Valor que indica el nivel */
    public int nivel;

    /** Indica si es electromedicina */
    public int es_electromedicina;

    /** No utilizado en la BBDD del dispositivo */
    public String txtacum;

}
