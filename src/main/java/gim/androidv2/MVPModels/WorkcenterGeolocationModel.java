/*
 * Reads and writes a contract's longitude and latitude in the CONTRATOS table.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.business_logic.LocationBL;
import gim.androidv2.dataaccess.CONTRATOSTable;

import static gim.androidv2.ValoresGenerales.appContext;

public class WorkcenterGeolocationModel {

    /**
     * Returns the default LocationBL at 0.0, 0.0 when the cursor is null. Stored text is trimmed
     * and commas become dots before parsing, so " 2,17 " becomes 2.17. If parsing throws, the
     * finally blocks still close the cursor and then the table.
     */
    public LocationBL getLongitudeLatitude(String contractCode) {
        LocationBL locationBL = new LocationBL(0.0, 0.0, 2);
        Cursor res;
        CONTRATOSTable contratostable = new CONTRATOSTable(appContext);
        contratostable.open();
        try {
            // contractCode is appended as-is, giving for example "ID = 15".
            res = contratostable.fech("ID" + " = " + contractCode);
            if(res != null) {
                try {
                    locationBL = new LocationBL(Double.parseDouble(res.getString(res.getColumnIndex("CC_LONGITUD")).trim().replace(",", ".")),
                                            Double.parseDouble(res.getString(res.getColumnIndex("CC_LATITUD")).trim().replace(",", ".")),
                                            2);
                } finally {
                    res.close();
                }
            }
        } finally {
            contratostable.close();
        }

        return locationBL;
    }

    public void saveLongitudeLatitude(String contractCode, Double longitude, Double latitude) {
        CONTRATOSTable contratostable = new CONTRATOSTable(appContext);
        contratostable.open();
        // Both coordinates are stored as String.valueOf text, so a null Double is written as
        // "null".
        contratostable.updateCoordinates(contractCode, String.valueOf(longitude), String.valueOf(latitude));
        contratostable.close();
    }
}
