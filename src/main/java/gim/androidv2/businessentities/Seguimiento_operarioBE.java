/*
 * userid is an int, while latitud, longitud, fecha and enviado are all kept as strings; it has no
 * logic.
 */
package gim.androidv2.businessentities;

public class Seguimiento_operarioBE {
	public int userid;
	public String latitud;
	public String longitud;
	public String fecha;
	public String enviado;
}
