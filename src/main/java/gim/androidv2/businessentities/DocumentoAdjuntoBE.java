/*
 * Public-field record of integer ids and row ids with string names, type and description texts;
 * latitud and longitud are stored as strings, and nothing here fills or checks any field.
 */
package gim.androidv2.businessentities;

public class DocumentoAdjuntoBE {
	public int id;
	public int row_id;
	public int id_class;
	public String class_txt;
	public int id_checkm;
	public int row_id_checkm;
	public String nombre;
	public String interno;
	public int id_siniestro;
	public int row_id_Siniestro;
	public int validado;
	public String tipo;
	public String tipo_archivo;
	public String descripcion_archivo;
	public String descrip_siniestro;
	public int id_tipo_doc;
	public String latitud;
	public String longitud;
}
