/*
 * Plain int holder linking id_contrato_fact to id_prov under its own id; it has no logic.
 */
package gim.androidv2.businessentities;

public class Prov_Contrato_FactBE {
	public int id;
	public int id_contrato_fact;
	public int id_prov;
}
