/*
 * Builds a list of operators, as ID and name pairs, for a spinner. The rows come from the OPERARIS
 * table, filtered only by an operator ID and a list of operators in conduction, with the other
 * filters left empty. It returns an empty list when the table cannot be opened or no row matches.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class ListOperatorModel {

    public List<SpinnerClassBE> getListOperator(String idOperator, String operatorsInConduction) {
        List<SpinnerClassBE> operators = new ArrayList<>();

        OPERARISTable operariosTable = new OPERARISTable(ValoresGenerales.appContext);
        if (operariosTable.open()) {
            // The first, second and fifth filter arguments are passed as empty strings, so only
            // the operator ID and the conduction list narrow the result.
            Cursor cOperarios = operariosTable.fetchAllWithFilters(
                    "",
                    "",
                    idOperator,
                    operatorsInConduction,
                    ""
            );

            if (FunctionsUtil.cursorHasData(cOperarios)) {
                // The loop reads the current row before it advances, so it relies on the cursor
                // already standing on the first row after cursorHasData succeeds.
                do {
                    operators.add(
                            new SpinnerClassBE(
                                    cOperarios.getInt(cOperarios.getColumnIndex("OPERARIO")),
                                    cOperarios.getString(cOperarios.getColumnIndex("NOMBRE"))
                            )
                    );
                } while (cOperarios.moveToNext());
            }
            // The cursor is closed whether or not it returned rows; the null check covers a failed
            // query.
            if (cOperarios != null) {
                cOperarios.close();
            }
            operariosTable.close();
        }
        return operators;
    }
}
