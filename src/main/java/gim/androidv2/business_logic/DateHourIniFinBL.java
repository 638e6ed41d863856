/*
 * Pairs a start and an end calendar, stored exactly as passed to the constructor.
 */
package gim.androidv2.business_logic;

import gim.androidv2.util.GIMCalendar;

public class DateHourIniFinBL{
    public GIMCalendar ini;
    public GIMCalendar fin;

    public DateHourIniFinBL(GIMCalendar ini, GIMCalendar fin) {
        this.ini = ini;
        this.fin = fin;
    }
}
