/*
 * Holds a link string and a file string, set once through the constructor.
 */
package gim.androidv2.business_logic;

public class LinksBL {
    public String link;
    public String file;

    public LinksBL(String link, String file) {
        this.link = link;
        this.file = file;
    }
}
