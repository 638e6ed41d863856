/*
 * Holder pairing an inbound and an outbound code with a name, keyed by an integer ID.
 */
package gim.androidv2.businessentities;

public class Codigo_ubicacionCPBE {

    public int ID;
    public String ID_UBICACION_CP;
    public String CODIGO_IN;
    public String NOMBRE;
    public String CODIGO_OUT;

}
