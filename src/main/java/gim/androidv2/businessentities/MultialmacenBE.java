/*
 * Four public int fields with no logic; callers set and read them directly.
 */
package gim.androidv2.businessentities;

public class MultialmacenBE {
	public int id;
	public int idalmacen;
	public int idlocaliza;
	public int idstock;
}
