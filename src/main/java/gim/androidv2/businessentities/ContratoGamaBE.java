package gim.androidv2.businessentities;

/**
 * Tabla donde vinculamos un contrato con una gama
 * **/
public class ContratoGamaBE {
    /**
     * Both sides of the link are held as text, not int ids.
     */
    public String contrato;
    public String gama;
}
