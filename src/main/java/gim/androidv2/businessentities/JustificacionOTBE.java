/*
 * Builds an id and text pair from the ID and TEXTO columns of a cursor, read through FunctionsUtil
 * helpers.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class JustificacionOTBE {
    public int id;
    public String texto;

    public JustificacionOTBE(Cursor cursor) {
        this.id = FunctionsUtil.safeCursorGetValueInt (cursor, "ID");
        this.texto = FunctionsUtil.safeCursorGetValue (cursor, "TEXTO");
    }
}
