/*
 * Holds one id with its sintoma, causa and solucion texts.
 */
package gim.androidv2.business_logic;

public class SCSBL
{
	public int id;
	public String sintoma;
	public String causa;
	public String solucion;
}
