/*
 * FLG_ACTIVO and the two date fields are strings, while the two minute fields are ints; it has no
 * logic.
 */
package gim.androidv2.businessentities;

/**
 * Clase Bean de STOP_WORK_ORDER
 */
public class StopWorkOrderBE {
	public int _ID;
	public int OT_DETENIDA;
	public String FLG_ACTIVO;
	public String OT_DET_DESDE;
	public int OT_DET_MIN_INI;
	public String OT_DET_HASTA;
	public int OT_DET_MIN_FIN;
	
}
