/*
 * Maps the current row of a database Cursor into public fields through FunctionsUtil helpers,
 * reading ID as an int and TEXTO, CODI and DNI as strings.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

/**
 * {@link Cursor} from DB -> DepartamentoBE
 * */
public class DepartamentoBE {

    public int id;
    public String texto;
    public String codi;
    public String dni;

    public DepartamentoBE(Cursor obtainedCursor) {
        id = FunctionsUtil.safeCursorGetValueInt(obtainedCursor, "ID");
        texto = FunctionsUtil.safeCursorGetValue(obtainedCursor, "TEXTO");
        codi = FunctionsUtil.safeCursorGetValue(obtainedCursor, "CODI");
        dni = FunctionsUtil.safeCursorGetValue(obtainedCursor, "DNI");
    }

}
