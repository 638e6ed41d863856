/*
 * Exposes an integer id and a text value for an object.
 */
package gim.androidv2.interfaces;

public interface GimDaoObject {
    int getId();
    String getTextValue();
}
