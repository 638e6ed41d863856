/*
 * bd and flg_activo are ints, and every other field, the ot_det minute fields included, is kept as
 * a string, with no conversion done here.
 */
package gim.androidv2.businessentities;

/**
 * Clase Bean de OTPAUSAS
 */
public class OtpausasBE {
	public int bd;
	public String idmant;
	public int flg_activo;
	public String paro_maquina_ini;
	public String paro_maquina_fin;
	public String ot_detenida;
	public String ot_det_desde;
	public String ot_det_min_ini;
	public String ot_det_hasta;
	public String ot_det_min_fin;

	public OtpausasBE() {
	}
}
