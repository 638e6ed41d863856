/*
 * Five public int fields, filled and read directly by callers; it has no logic.
 */
package gim.androidv2.businessentities;

public class Prioridad_contrato_FactBE {
	public int id;
	public int id_contrato_fact;
	public int id_prioridad;
	public int t_resp_cliente;
	public int t_resol_cliente;
}
