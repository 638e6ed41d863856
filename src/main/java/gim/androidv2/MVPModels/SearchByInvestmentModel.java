/*
 * Lists the rows that the local investment table returns for an empty condition as picker entries
 * holding ID, CODIGO and TEXTO, opening and closing the table around a single cursor pass. A
 * failed open gives an empty list.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.INVERSIONTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchByInvestmentModel {

    public List<SpinnerClassBE> getInvestments() {
        List<SpinnerClassBE> inversiones = new ArrayList<>();
        INVERSIONTable inversionTable = new INVERSIONTable(ValoresGenerales.appContext);
        if (inversionTable.open()) {
            Cursor cursor = inversionTable.fetchWhere("");
            if(FunctionsUtil.cursorHasData(cursor)) {
                do {
                    // The three-argument SpinnerClassBE constructor keeps each investment's code
                    // alongside its id and text.
                    inversiones.add(new SpinnerClassBE(cursor.getInt(cursor.getColumnIndex("ID")),
                            cursor.getString(cursor.getColumnIndex("CODIGO")),
                            cursor.getString(cursor.getColumnIndex("TEXTO"))
                    ));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            inversionTable.close();
        }
        return inversiones;
    }
}
