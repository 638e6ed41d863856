/*
 * Public-field record whose every value, including FECHA, LATITUD, LONGITUD, IN_OUT and ENVIADO,
 * is a string; nothing here converts or checks them.
 */
package gim.androidv2.businessentities;

public class HistUbicacionCPBE {
	public String ID_UBICACION_CP;
	public String ID_OPERARIO;
	public String IN_OUT;
	public String FECHA;
	public String CODIGO_LEIDO;
	public String ID_MOTIVO_FICHAJE;
	public String ID_USUARIO;
	public String LATITUD;
	public String LONGITUD;
    public String CODIGO_OUT;
    public String VIENE_DE;
    public String ENVIADO;
}
