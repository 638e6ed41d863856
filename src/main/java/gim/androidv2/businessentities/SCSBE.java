/*
 * Plain holder of id, id_orig, texto and a double tiempoMedio; it has no logic.
 */
package gim.androidv2.businessentities;

public class SCSBE {
    public int id;
    public int id_orig;
    public String texto;
    public double tiempoMedio;

}
