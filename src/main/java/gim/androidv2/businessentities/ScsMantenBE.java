/*
 * Pairs each of ID_SCS, ID_SINTOMA, ID_CAUSA and ID_SOLUCION with its TXT_ text, beside ID_MANTEN,
 * NOU and ID_NOU; it has no logic.
 */
package gim.androidv2.businessentities;

public class ScsMantenBE {
	public int ID_MANTEN;
	public int ID_SCS;
	public String TXT_SCS;
	public int ID_SINTOMA;
	public String TXT_SINTOMA;
	public int ID_CAUSA;
	public String TXT_CAUSA;
	public int ID_SOLUCION;
	public String TXT_SOLUCION;
	public int NOU;
	public int ID_NOU;
}
