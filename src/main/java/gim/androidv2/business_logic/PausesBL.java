/*
 * One pause: id, an inactive flag and GIMCalendar start and end.
 */
package gim.androidv2.business_logic;

import gim.androidv2.util.GIMCalendar;

public class PausesBL
{
	public int id;
	public boolean isInactive;
	public GIMCalendar ini;
	public GIMCalendar fin;
}
