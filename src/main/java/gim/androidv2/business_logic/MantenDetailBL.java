/*
 * Holds one work order's id, denom, description, machine DNI and whether it has an associated
 * HOPER record, all set together by the constructor.
 */
package gim.androidv2.business_logic;

public class MantenDetailBL
{
	//ID
	public int id_manten;
	//Tipo
	public String denom;
	//Descrip
	public String descrip;
	//DNI Maquina
	public String dni;
	public boolean hasHOper;
	
	public MantenDetailBL(int id_manten, String denom, String descrip, String dni, boolean hasHOper){
		this.id_manten = id_manten;
		this.denom = denom;
		this.descrip = descrip;
		this.dni = dni;
		this.hasHOper=hasHOper; // HOPER asociada 
	}
}
