/*
 * Public-field record pairing an id and id_epi with a dni string and an obligatorio value.
 */
package gim.androidv2.businessentities;

public class Epi_MaqBE {
	public int id;
	public int id_epi;
	public String dni;
	public int obligatorio;

}
