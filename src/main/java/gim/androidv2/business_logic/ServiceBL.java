/*
 * Public-field holder for one service line: date, type, float quantity, unit, code, worker and
 * description.
 */
package gim.androidv2.business_logic;

public class ServiceBL
{
	public int id;
	public String date;
	public String type;
	public float quantity;
	public String unit;
	public String code;
	public String worker;
	public String description;
	public int selectServiceId;
}
