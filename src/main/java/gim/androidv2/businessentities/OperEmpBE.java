/*
 * Plain holder of an operario number with nombre and grupo text; it has no logic.
 */
package gim.androidv2.businessentities;

public class OperEmpBE {
	public int operario;
	public String nombre;
	public String grupo;
}
