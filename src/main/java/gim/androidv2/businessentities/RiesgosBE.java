/*
 * Plain holder of an id with texto and tipo strings; it has no logic.
 */
package gim.androidv2.businessentities;

public class RiesgosBE {
	public int id;
	public String texto;
	public String tipo;
}
