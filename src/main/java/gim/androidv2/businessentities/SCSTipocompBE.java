/*
 * Plain int holder linking id_scs to id_tipocomp under its own id; it has no logic.
 */
package gim.androidv2.businessentities;

public class SCSTipocompBE {
    public int id;
    public int id_scs;
    public int id_tipocomp;
}
