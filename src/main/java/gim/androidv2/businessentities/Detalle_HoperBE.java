/*
 * Public-field record of integer ids and codes, with cantidad and coste held as strings.
 */
package gim.androidv2.businessentities;

public class Detalle_HoperBE {

    public int id;
    public int id_hoper;
    public int nou;
    public int id_nou;
    public int id_tipotrabajo;
    public int id_tipodetalle;
    public String cantidad;
    public String coste;
}
