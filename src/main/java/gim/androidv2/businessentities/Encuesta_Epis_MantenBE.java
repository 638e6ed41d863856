/*
 * Public-field record linking the integers id_encuesta and nou_manten to a text.
 */
package gim.androidv2.businessentities;

public class Encuesta_Epis_MantenBE {
	public int id_encuesta;
	public int nou_manten;
	public String texto;

}
