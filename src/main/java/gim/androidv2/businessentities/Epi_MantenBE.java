/*
 * Public-field record of id_manten, id_epi, a text and integer flag fields.
 */
package gim.androidv2.businessentities;

public class Epi_MantenBE {
	public int id_manten;
	public int id_epi;
	public int obligatorio;
	public String texto;
	public int check_ok;
	public int de_esm;

}
