/*
 * Public-field record of tipo, perfil and estado with an integer editable value.
 */
package gim.androidv2.businessentities;

public class Flujo_Trabajo_EdicionBE {
	public int id;
	public int tipo;
	public int perfil;
	public int estado;
	public int editable;

}
