/*
 * One tree node: id, descrip and dniAcum, all public fields.
 */
package gim.androidv2.business_logic;

public class TreeDataBL
{
	public int id;
	public String descrip;
	public String dniAcum;
}
