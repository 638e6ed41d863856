/*
 * One work record: hour type, date and time text, worker, asset, and GIMCalendar start and end
 * hours.
 */
package gim.androidv2.business_logic;

import gim.androidv2.util.GIMCalendar;

public class WorkBL
{
	public int id;
	public int idRow;
	public int hourType;
	public String date;
	public String time;
	public String workerName;
	public String asset;
	public GIMCalendar initialHour;
	public GIMCalendar finalHour;
}
