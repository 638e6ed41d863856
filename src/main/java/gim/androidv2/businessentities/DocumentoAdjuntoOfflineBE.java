/*
 * Public-field record of string nombre, titulo, url, variable and dni values plus integer ids and
 * flags such as descargado and validado.
 */
package gim.androidv2.businessentities;

public class DocumentoAdjuntoOfflineBE {
	public String nombre;
	public String titulo;
	public String url;
	public String variable;
	public String dni;
	public int idMaq;
	public int descargado;

	public int id_manten;
	public int id_siniestro;
	public int id_checkm;
	public int id_class;
	public String class_txt;
	public int validado;
	public int id_aviso;
}
