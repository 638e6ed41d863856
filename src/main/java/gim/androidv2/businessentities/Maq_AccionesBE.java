/*
 * Plain holder pairing an id and id_maq with the text id_accion; it has no logic.
 */
package gim.androidv2.businessentities;

public class Maq_AccionesBE {
    public int id;
    public int id_maq;
    public String id_accion;
}
