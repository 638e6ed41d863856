/*
 * Flat view-model holder of public fields for one maintenance record as shown in a consultation
 * view. Every value except the integer ocas is kept as a String, so ids, dates, states and
 * priorities arrive as already formatted text.
 */
package gim.androidv2.businessentities;

public class ActMantenConsultaViewModelBE {

    public String nombre;
    public String fallos;
    public String operarioPDA;
    public String generador;

    public String denom;

    public String nmantenTxt;

    public String nmanten;

    public int ocas;

    public String dni;

    public String numAviso;

    public String estadoESM;

    public String contrato;

    public String contratoId;

    public String tipo;

    public String prioridad;

    public String estadoOT;

    public String tipoInterv;

    public String ubicacion;

    public String ubicacionPDA;

    public String descrip;

    public String data;

    public String observaciones;

    public String descripcioTreballs;

    public String nombre_tipo_ot;
}
