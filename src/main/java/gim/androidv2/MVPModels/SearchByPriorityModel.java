/*
 * Lists the rows that the local priority table returns for an empty condition as picker entries of
 * ID and TEXTO, reading the cursor once and closing it and the table afterwards. A failed open
 * gives an empty list.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchByPriorityModel {

    public List<SpinnerClassBE> getPriorities() {
        List<SpinnerClassBE> prioridades = new ArrayList<>();
        FPRIORTable fPRIORTable = new FPRIORTable(ValoresGenerales.appContext);
        if (fPRIORTable.open()) {
            Cursor cursor = fPRIORTable.fetchWhere("");
            if(FunctionsUtil.cursorHasData(cursor)) {
                do {
                    // Only ID and TEXTO are read, through the two-argument constructor, unlike the
                    // investment picker, which also carries a code.
                    prioridades.add(new SpinnerClassBE(cursor.getInt(cursor.getColumnIndex("ID")),
                            cursor.getString(cursor.getColumnIndex("TEXTO"))
                    ));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            fPRIORTable.close();
        }
        return prioridades;
    }
}
