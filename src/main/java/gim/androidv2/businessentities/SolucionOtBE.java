package gim.androidv2.businessentities;

/**
 * Clase Bean de SOLUCIONOT
 */

public class SolucionOtBE {
	/**
	 * Public fields with no constructor; ints start at 0.
	 */
	public int id;
	public int TIPOCOMP;
	public String TEXTO;
	public int ID_ORIG;
}
