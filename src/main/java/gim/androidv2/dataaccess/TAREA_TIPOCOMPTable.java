/*
 * Stores pairs that link a component type to a task in the TAREA_TIPOCOMP table, one row per pair,
 * and inserts them from Tarea_TipocompBE objects.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Tarea_TipocompBE;

public class TAREA_TIPOCOMPTable extends DataTableGIM {

    private static final String DATABASE_TABLE = "TAREA_TIPOCOMP";
    public static final String KEY_TIPOCOMP = "TIPOCOMP";
    private static final String KEY_TAREA = "TAREA";

    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
        + KEY_TIPOCOMP + " integer, "
        + KEY_TAREA + " integer );";

    public TAREA_TIPOCOMPTable(Context ctx) {
        super(DATABASE_TABLE, ctx);
    }

    /**
     * No duplicate check is made, so inserting the same pair twice leaves two rows.
     */
    public long create(Tarea_TipocompBE tarea_TipocompBE) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_TIPOCOMP, tarea_TipocompBE.tipo_comp);
        cv.put(KEY_TAREA, tarea_TipocompBE.tarea);
        return insert(cv);
    }

}
