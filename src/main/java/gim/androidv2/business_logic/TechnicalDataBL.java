/*
 * One technical data entry with its label, int data type and text value.
 */
package gim.androidv2.business_logic;

public class TechnicalDataBL
{
	public int dattec_id;
	public String label;
	public int dataType;
	public String valueData;
	public int rowId;
}
