/*
 * Link row tying id_contrato_fact to id_servicio, with the price kept as a string.
 */
package gim.androidv2.businessentities;

public class Contrato_Fact_ServicioBE {

    public int id;
    public int id_contrato_fact;
    public int id_servicio;
    public String precio;

}
