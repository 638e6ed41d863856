/*
 * Plain data holder pairing a numeric id with its text, read through two getters.
 */
package gim.androidv2.businessentities;

/**
 * Autorización de calidad (tabla AUTORIZA_CALIDAD).
 */
public class AutorizaCalidadBE {
    public int id;
    public String texto;

    public int getId() {
        return id;
    }

    public String getTexto() {
        return texto;
    }
}
