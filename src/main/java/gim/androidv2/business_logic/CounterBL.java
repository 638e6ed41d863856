/*
 * Public record of a counter row, with the date, text and start and end values all kept as
 * strings.
 */
package gim.androidv2.business_logic;

public class CounterBL {
    public int rowId;
    public String date;
    public String valueIni;
    public String text;
    public String valueFin;
}
