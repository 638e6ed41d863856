/*
 * Holds one substitution record for a maintenance id, made of a replaced item and its replacement.
 * It is built either from a database cursor row or from the id alone. It turns back into
 * ContentValues for storage, or into a '#'-joined string for a web service.
 */
package gim.androidv2.businessentities;

import android.content.ContentValues;
import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class SustitucionEsmBE {
    private int mantenId;
    private SustitucionESMItemBE replacement;
    private SustitucionESMItemBE replaced;

    public SustitucionEsmBE(Cursor mCursor) {
        mantenId = 0;
        // Only the row after the cursor's current position is read. On a null or empty cursor,
        // mantenId stays 0 and both items stay null.
        if (mCursor != null && mCursor.getCount()> 0 && mCursor.moveToNext()) {
            mantenId = FunctionsUtil.safeCursorGetValueInt(mCursor, "IDMANTEN");
            replaced = new SustitucionESMItemBE(mCursor, SustitucionESMItemBE.REPLACED);
            replacement = new SustitucionESMItemBE(mCursor, SustitucionESMItemBE.REPLACEMENT);
        }
    }

    public SustitucionEsmBE(int mantenId) {
        this.mantenId = mantenId;
        // Both items get the same id and differ only by the field that holds them.
        replacement = new SustitucionESMItemBE(mantenId);
        replaced = new SustitucionESMItemBE(mantenId);
    }

    public int getMantenId() {
        return mantenId;
    }

    public void setMantenId(int mantenId) {
        this.mantenId = mantenId;
    }

    public SustitucionESMItemBE getReplaced() {
        return replaced;
    }

    public SustitucionESMItemBE getReplacement() {
        return replacement;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues= new ContentValues();
        contentValues.put("IDMANTEN", mantenId);
        // REPLACED and REPLACEMENT must match the cursor constructor.
        contentValues.putAll(replaced.toContentValues(SustitucionESMItemBE.REPLACED));
        contentValues.putAll(replacement.toContentValues(SustitucionESMItemBE.REPLACEMENT));
        return contentValues;
    }

    public String toStringWS() {
        // Puts the replaced item's string first, after a leading '[', then '#', then the
        // replacement's string.
        return "[" + replaced.toStringForWS() + "#" +  replacement.toStringForWS();
    }
}
