/*
 * Reads and saves one counter reading in MANTEN_DNI_CONTADORES by its local row id.
 * getCounterBEData fills a CounterBE with the previous value, final value and date.
 * saveCounterData writes the date and final value and sets MODIFICADO to "1".
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.CounterBE;
import gim.androidv2.dataaccess.MANTEN_DNI_CONTADORESTable;
import gim.androidv2.util.FunctionsUtil;

public class EditMaintenanceCounterModel {

    public CounterBE getCounterBEData(int counterId) {
        CounterBE counterBE = new CounterBE();
        MANTEN_DNI_CONTADORESTable contadorTable = new MANTEN_DNI_CONTADORESTable(ValoresGenerales.appContext);
        contadorTable.open();
        // The second argument of fetchWhere is passed as an empty string.
        Cursor cursorEdit = contadorTable.fetchWhere("_id = " + counterId, "");

        if (cursorEdit != null) {

            // With no matching row the CounterBE is still returned, with none of its setters
            // called.
            if (cursorEdit.getCount() > 0) {
                cursorEdit.moveToFirst();
                counterBE.setCurrentValue(FunctionsUtil.safeCursorGetValue(cursorEdit, "VALOR_ANT"));
                counterBE.setFinalValue(FunctionsUtil.safeCursorGetValue(cursorEdit, "VALOR_DES"));
                counterBE.setDate(FunctionsUtil.safeCursorGetValue(cursorEdit, "FECHA"));
            }

            cursorEdit.close();
        }
        contadorTable.close();

        return counterBE;
    }

    public void saveCounterData(int counterId, String date, String finalValue) {
        MANTEN_DNI_CONTADORESTable mantDNIContEditTable = new MANTEN_DNI_CONTADORESTable(ValoresGenerales.appContext);
        mantDNIContEditTable.open();
        // The three updates run one after another with their results ignored, so a failure partway
        // can leave the date changed without MODIFICADO set.
        mantDNIContEditTable.updateValueRowid(counterId, "FECHA", date);
        mantDNIContEditTable.updateValueRowid(counterId, "VALOR_DES", finalValue);
        mantDNIContEditTable.updateValueRowid(counterId, "MODIFICADO", "1");
        mantDNIContEditTable.close();
    }

}
