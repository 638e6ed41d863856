/*
 * Plain row holder mixing descriptive text columns with integer ids and an integer defecto marker.
 */
package gim.androidv2.businessentities;

public class Ceco_AccionaBE {
    public int id;
    public String cecosap;
    public String actividad;
    public String centro;
    public String provincia;
    public String descripcion;
    public int idcentro;
    public int idmaq;
    public int defecto;
}
