/*
 * Id-and-text record read from the ID and TEXTO columns of the cursor's current row; it has no
 * empty constructor.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class ClasificacionOtBE {
    public int id;
    public String texto;

    public ClasificacionOtBE(Cursor objCursor) {
        this.id = FunctionsUtil.safeCursorGetValueInt(objCursor,"ID");
        this.texto = FunctionsUtil.safeCursorGetValue(objCursor,"TEXTO");
    }
}
