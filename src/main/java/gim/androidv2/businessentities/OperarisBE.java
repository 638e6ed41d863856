/*
 * Plain holder of operario, nombre, codigo and an int pda; it has no logic.
 */
package gim.androidv2.businessentities;

public class OperarisBE {
	public int operario;
	public String nombre;
	public String codigo;
	public int pda;
}
