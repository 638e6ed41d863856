/*
 * Public-field record of an integer id and a text.
 */
package gim.androidv2.businessentities;

public class FueraServicioBE {

    public int id;
    public String texto;
}
