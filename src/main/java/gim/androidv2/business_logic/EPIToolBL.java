/*
 * Public record of an item's id, description, and required and checked flags.
 */
package gim.androidv2.business_logic;

public class EPIToolBL {
    public int id;
    public String descrip;
    public boolean required;
    public boolean check;
}
