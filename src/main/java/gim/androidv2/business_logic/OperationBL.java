package gim.androidv2.business_logic;

/**
 * Holds one operation of a maintenance. The param_* fields carry HMOVI values and rowId the
 * backend id, as the field comments state.
 */
public class OperationBL
{
	//ID operacio
	public int id;
	//ID NMANTEN
	public int nmanten;
	//IDMANT
	public int idmant;
	//Descripcio
	public String descrip;
	//Valor
	public int valor;
	//Fecha
	public String fecha;
	//Orden
	public int orden;
	//Tipo
	public int tipo;
	//observ
	public String observ;
	//texto
	public String texto;
	//txtacum
	public String txtacum;
	//DNI maq
	public String dni;
	//legal
	public int legal;
	//sMatricula
	public String mantenMatric;
	//Matricula
	public String matricula;
	//IDBACKEND
	public int rowId;
	//es_medida
	public int es_medida;
	//mantenDescrip
	public String denom;
	
	public String param_texto; //texto obligatorio del HMOVI
	public String param_fecha; //fecha del HMOVI
	public String str_param; //descrip del HMOVI obligatorio
	public String maquinaDescrip;
	public String assetLocation;	
}
