/*
 * Public-field record whose fecha is held as a Calendar, while the other values are ints and
 * strings.
 */
package gim.androidv2.businessentities;

import java.util.Calendar;

public class Hist_MantenBE {
	public int id;
	public int idmanten;
	public String texto;
	public Calendar fecha;
	public int id_estado_ot;
	public int accion;
	public int usuario;
	public String nombre_usuario;

}
