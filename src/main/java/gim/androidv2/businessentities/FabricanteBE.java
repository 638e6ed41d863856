/*
 * Public-field record of codigo and nombre strings plus an integer operario.
 */
package gim.androidv2.businessentities;

public class FabricanteBE {

	public String codigo, nombre;
	public int operario;

	public FabricanteBE() {

	}
}
