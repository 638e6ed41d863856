package gim.androidv2.businessentities;

/**
 * Clase Bean de OTDETENIDA
 */
public class OtdetenidaBE {
	public int id;
	public String texto;

	/**
	 * Empty constructor, so id starts at 0 and texto at null.
	 */
	public OtdetenidaBE() {
	}
}
