/*
 * Public-field record of codigo and nombre plus two integer fields, with an empty constructor.
 */
package gim.androidv2.businessentities;

public class EmpresaBE {

	public String codigo;
	public String nombre;
	public int prov_global;

	public int operario;

	public EmpresaBE() {

	}


}
