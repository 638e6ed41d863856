/*
 * Loads the maintenance detail rows for one maintenance ID from the local database and turns each
 * into a MantenDetailBL. Each row also gets a flag from the HOPER table that says whether it has
 * an individual conduction record. The list is sorted so that rows without that flag come first. A
 * second method looks up the ID_MANTEN of the single detail row that matches a parent ID and an
 * operator DNI, and returns 0 when the table does not open.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.MantenDetailBL;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTEN_DETAILTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class ListMantenDetailModel {

    /**
     * Gets the maintenance details for a specific maintenance ID
     */
    public List<MantenDetailBL> getMantenDetail(int mantenId) {
        List<MantenDetailBL> mantenDetailList = new ArrayList<>();

        // Both tables are opened with the application-wide context, so these lookups do not depend
        // on any activity.
        MANTEN_DETAILTable mDetailTable = new MANTEN_DETAILTable(ValoresGenerales.appContext);
        HOPERTable hoperTable = new HOPERTable(ValoresGenerales.appContext);

        // The open result is kept so that the detail table is closed at the end only when it was
        // really opened, even when the HOPER table fails to open.
        boolean detailOpen = mDetailTable.open();
        // Both tables must open before any row is read; if only the detail table opens, the method
        // returns an empty list.
        if (detailOpen && hoperTable.open()) {
            Cursor mantenDetails = mDetailTable.fetchMantenDetailByMantenId(mantenId);
            // Rewinds to before the first row so that the moveToNext loop visits every row from
            // the start.
            mantenDetails.moveToPosition(-1);
            while (mantenDetails.moveToNext()) {
                MantenDetailBL mantenDetail = new MantenDetailBL(
                        FunctionsUtil.safeCursorGetValueInt(mantenDetails, "ID_MANTEN"),
                        "",
                        FunctionsUtil.safeCursorGetValue(mantenDetails, "DESCRIP"),
                        FunctionsUtil.safeCursorGetValue(mantenDetails, "DNI"),
                        hoperTable.hasHOperConducIndividual(
                                FunctionsUtil.safeCursorGetValueInt(mantenDetails, "ID_PARENT"),
                                FunctionsUtil.safeCursorGetValueInt(mantenDetails, "ID_MANTEN")
                        )
                );
                mantenDetailList.add(mantenDetail);

            }

            mantenDetails.close();
            hoperTable.close();
        }
        if (detailOpen) {
            mDetailTable.close();
        }

        // Sort the list by hasHOper flag
        mantenDetailList.sort((mantenDetail1, mantenDetail2) -> Boolean.compare(mantenDetail1.hasHOper, mantenDetail2.hasHOper));

        return mantenDetailList;
    }

    /**
     * Returns the ID_MANTEN of the detail row under idParent whose DNI is operatorDni, or 0 when
     * the table cannot be opened.
     */
    public int getIdMantenDetailByDniAndManten(int idParent, String operatorDni) {
        int idManten = 0;
        MANTEN_DETAILTable mantenDetailTable = new MANTEN_DETAILTable(ValoresGenerales.appContext);
        if(mantenDetailTable.open()) {
            Cursor cursor =  mantenDetailTable.fetchMantenDetailByMantenIdAndDNI(idParent, operatorDni);
            mantenDetailTable.close();
            idManten = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_MANTEN");
        }
        return idManten;
    }

}
