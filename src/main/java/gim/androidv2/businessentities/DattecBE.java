/*
 * Public-field record of an id, a label text and two integer type codes.
 */
package gim.androidv2.businessentities;

public class DattecBE {
	public int id;
	public String etiqueta;
	public int tipodato;
	public int tipocomp;

}
