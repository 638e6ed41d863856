/*
 * Entry with a code, a description, a unit of measure id and name, and a price and cost kept as
 * strings.
 */
package gim.androidv2.businessentities;

public class Catalogo_ServBE {
    public int id;
    public String codigo;
    public int id_tipo_serv;
    public String descripcion;
    public String precio_unit;
    public String coste_unit;
    public int id_unidad_medida;
    public String unidad_medida;
}
