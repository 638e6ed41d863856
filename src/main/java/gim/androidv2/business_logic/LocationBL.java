/*
 * Holds a coordinate pair and a type code; the four LOCATION_ constants define the values 0 to 3,
 * and the constructor takes longitude before latitude.
 */
package gim.androidv2.business_logic;

public class LocationBL  {
    public double longitude;
    public double latitude;
    public int typeLocation;

    public static final int LOCATION_ASSET = 0;
    public static final int LOCATION_MANTEN = 1;
    public static final int LOCATION_WORKCENTER = 2;
    public static final int LOCATION_NOTICE = 3;

    public LocationBL(double longitude, double latitude, int typeLocation) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.typeLocation = typeLocation;
    }
}
