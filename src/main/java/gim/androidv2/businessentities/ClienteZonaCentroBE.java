/*
 * Holder of text, a string id, its origen and an integer nivel.
 */
package gim.androidv2.businessentities;

public class ClienteZonaCentroBE {
    public String origen;
    public String texto;
    public String id;
    public int nivel;
}
