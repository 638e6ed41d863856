/*
 * Row holder pairing an id and text with an integer predeterminado flag.
 */
package gim.androidv2.businessentities;

public class Actividad_desarrolladaBE {
    public int id;
    public String texto;
    public int predeterminado;
}
