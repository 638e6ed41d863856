/*
 * Holder pairing an id and text with id_orig, idpresup and an integer validation flag.
 */
package gim.androidv2.businessentities;

public class ClaseDocumentoBE {
    public int id;
    public String texto;
    public int id_orig;
    public int idpresup;
    public int requiere_validacion;
}
