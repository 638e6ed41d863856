/*
 * Public-field record of tipo, perfil, estado_origen, estado_destino and an integer transitable
 * value.
 */
package gim.androidv2.businessentities;

public class Flujo_TabajoBE {
	public int id;
	public int tipo;
	public int perfil;
	public int estado_origen;
	public int estado_destino;
	public int transitable;

}
