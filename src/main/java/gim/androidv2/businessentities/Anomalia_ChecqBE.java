/*
 * Plain id-and-text holder with no behaviour.
 */
package gim.androidv2.businessentities;

public class Anomalia_ChecqBE {
    public int id;
    public String texto;
}
