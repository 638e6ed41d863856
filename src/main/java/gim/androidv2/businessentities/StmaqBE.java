/*
 * Plain holder of an int id with IDSTOCK, CANTIDAD and DNI, all kept as strings.
 */
package gim.androidv2.businessentities;

public class StmaqBE {
	public int id;
	public String IDSTOCK;
	public String CANTIDAD;
	public String DNI;
}
