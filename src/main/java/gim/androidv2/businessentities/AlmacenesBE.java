/*
 * Plain holder of two integer ids, id and idalm_fv, with display text.
 */
package gim.androidv2.businessentities;

public class AlmacenesBE {

    public int id;
    public int idalm_fv;
    public String texto;

}
