/*
 * Holder of an id, a code, a description and an id_cliente reference.
 */
package gim.androidv2.businessentities;

public class Contrato_FactBE {
    public int id;
    public String codigo;
    public String descripcion;
    public int id_cliente;
}
