/*
 * Public-field record linking id_tipocomp to id_epi with an integer obligatorio value.
 */
package gim.androidv2.businessentities;

public class Epis_TipoCompBE {
	public int id;
	public int id_tipocomp;
	public int id_epi;
	public int obligatorio;

}
