/*
 * Links intervention IDs to state IDs in RELA_ESTADOS_INTERV. create inserts one pair from a
 * RelaEstadosIntervBE, and controlFirma counts how many stored rows match a given intervention and
 * state.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.RelaEstadosIntervBE;
import gim.androidv2.util.FunctionsUtil;

public class RELA_ESTADOS_INTERVTable extends DataTableGIM {
	public static String DATABASE_TABLE = "RELA_ESTADOS_INTERV";

	public static final String KEY_ID_ESTADO = "ID_ESTADO";
    private static final String KEY_ID_INTERV = "ID_INTERV";

    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE +
            " (_id integer primary key autoincrement, " +
            KEY_ID_ESTADO + " integer, " +
            KEY_ID_INTERV + " integer" + ");";

	public RELA_ESTADOS_INTERVTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	public long create(RelaEstadosIntervBE be) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID_ESTADO, be.id_estado);
		values.put(KEY_ID_INTERV, be.id_interv);
		return insert(values);
	}

	/**
	 * Returns the number of rows holding both IDs; for example, two rows with ID_ESTADO 3 and
	 * ID_INTERV 10 make controlFirma(10, 3) return 2. It returns 0 when the cursor has no data,
	 * and the finally block closes the cursor on both return paths.
	 */
	public Integer controlFirma(int p_id_interv, int p_id_estado){
		String sql= " SELECT COUNT(*) AS COUNT_CONTROL_FIRMA FROM "+ DATABASE_TABLE+ " WHERE "+ KEY_ID_ESTADO+ "="+ p_id_estado +(" AND "+ KEY_ID_INTERV +"=" +p_id_interv);
		Cursor mCursor = mDb.rawQuery(sql, null);
		try {
        if (FunctionsUtil.cursorHasData(mCursor)) {
			return FunctionsUtil.safeCursorGetValueInt(mCursor,"COUNT_CONTROL_FIRMA");	    
        }
    	return 0;
		} finally {
			if (mCursor != null) mCursor.close();
		}
	}
}
