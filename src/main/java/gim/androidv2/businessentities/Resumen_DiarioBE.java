/*
 * Row of public fields, mostly strings; time appears both as text in tiempo and as an int in
 * tiempo_int, and nothing here keeps the two in step.
 */
package gim.androidv2.businessentities;

/**
 * Clase bean para la pantalla de resumen diario
 */
public class Resumen_DiarioBE {
	public int id;
	public String departamento;
	public String titulo;
	public String cliente;
	public String descrip;
	public String fecha;
	public String centro_trabajo;
	public String hora_fin;
	public String hora_ini;
	public String nmanten;
	public String t_un;
	public String tiempo;
	public String tipo_hora;
	public int rowID;
	public int tiempo_int;
}
