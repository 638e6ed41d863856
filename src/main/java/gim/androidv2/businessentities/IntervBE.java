/*
 * Plain holder set by callers; control_previo_riesgos is a boxed Integer, so unlike the int fields
 * it can be null.
 */
package gim.androidv2.businessentities;

public class IntervBE {
    public int id;
    public String texto;
    public int firma_necesaria;
    public int id_orig;
    public int tipo_manten;
    public int num_permiso_fuego_req;
    public int correc_de_preven;
    public Integer control_previo_riesgos;

    public IntervBE() {

    }
}
