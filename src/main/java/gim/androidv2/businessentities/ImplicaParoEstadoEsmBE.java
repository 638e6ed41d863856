/*
 * Plain holder of four string fields that callers fill after construction.
 */
package gim.androidv2.businessentities;

public class ImplicaParoEstadoEsmBE {

    public String manten_id;
    public String id_implica_paro;
    public String action;
    public String fecha;

    public ImplicaParoEstadoEsmBE()
    {

    }
}
