/*
 * Holds id and texto, which start at 0 and an empty string rather than null.
 */
package gim.androidv2.businessentities;

public class SolicitanteBE {
	public int id = 0;
	public String texto = "";
}
