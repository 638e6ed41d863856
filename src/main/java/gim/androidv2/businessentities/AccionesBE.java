/*
 * Plain holder for one action entry: a numeric id plus text and type strings.
 */
package gim.androidv2.businessentities;

public class AccionesBE {
    public int id;
    public String texto;
    public String tipo;
}
