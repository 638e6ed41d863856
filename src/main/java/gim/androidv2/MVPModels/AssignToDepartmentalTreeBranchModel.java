/*
 * Reads and overwrites the NFC code stored on a departmental tree node in ARBOL32, with the node
 * identified by its ID.
 */
package gim.androidv2.MVPModels;

import android.content.ContentValues;
import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.ARBOL32Table;

public class AssignToDepartmentalTreeBranchModel {

    public String getOldNfcData(String idArbol) {
        ARBOL32Table arbol = new ARBOL32Table(ValoresGenerales.appContext);
        arbol.open();
        Cursor cursor = arbol.fetch(Integer.parseInt(idArbol));
        // A null cursor gives an empty string instead of a lookup; a non-numeric idArbol throws
        // NumberFormatException from parseInt.
        String nfc = cursor != null ? cursor.getString(cursor.getColumnIndex("COD_NFC")) : "";
        if (cursor != null) {
            cursor.close();
        }
        arbol.close();
        return nfc;
    }

    public void saveLocalData(String nfcCodeRead, String treeId) {
        ARBOL32Table arbol = new ARBOL32Table(ValoresGenerales.appContext);
        arbol.open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("COD_NFC", nfcCodeRead);
        // The filter is built by concatenation, so treeId must be the node's numeric ID text; only
        // COD_NFC is changed.
        arbol.update(contentValues, "ID=" + treeId);
        arbol.close();
    }

}
