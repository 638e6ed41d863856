/*
 * Holds an id and the start and end calendars of a downtime as public fields; both calendars stay
 * null until a caller sets them.
 */
package gim.androidv2.business_logic;

import gim.androidv2.util.GIMCalendar;

public class DowntimeBL {
    //------------------------------------------------------------------------------------------------------------------
    // INTERNAL DATA CLASS
    //------------------------------------------------------------------------------------------------------------------
    public int id;
    public GIMCalendar initDowntime;
    public GIMCalendar finalDowntime;
    //------------------------------------------------------------------------------------------------------------------
}
