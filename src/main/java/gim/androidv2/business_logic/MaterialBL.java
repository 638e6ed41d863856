/*
 * Public-field holder for one material line: ids, reference, description, float quantity,
 * observations, asset and operation.
 */
package gim.androidv2.business_logic;

public class MaterialBL
{
	public int idRow;
	public int id;	
	public int idNou;
	public String ref;
	public String descrip;
	public float quantity;
	public String observations;
	public String asset;
	public String operation;
}
