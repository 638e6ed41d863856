/*
 * Stores rows of MANTEN_ID, ACTION, ID_IMPLICA_PARO and FECHA, all as text, in the
 * implicaparoestadoesm table. create copies one ImplicaParoEstadoEsmBE into a row, delete_idmant
 * clears one maintenance's rows, and fetch reads rows back through the inherited mDb handle.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.ImplicaParoEstadoEsmBE;

public class IMPLICAPAROESTADOESMTable extends DataTableGIM {

	// Database table
	public static final String DATABASE_TABLE = "implicaparoestadoesm";
	public static final String KEY_MANTEN_ID = "MANTEN_ID";
	public static final String KEY_ACTION = "ACTION";
	public static final String KEY_ID_IMPLICA_PARO = "ID_IMPLICA_PARO";
	public static final String KEY_FECHA = "FECHA";

	// SQL sentence to create table
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, " + KEY_MANTEN_ID + " text, " + KEY_ACTION + " text, "
			+ KEY_ID_IMPLICA_PARO + " text, " + KEY_FECHA + " text )";

	public IMPLICAPAROESTADOESMTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	/**
	 * Only the four data columns are set, and _id comes from autoincrement.
	 */
	public long create(ImplicaParoEstadoEsmBE implicaParoEstadoEsmRow) {

		ContentValues values = new ContentValues();

		values.put(KEY_MANTEN_ID, implicaParoEstadoEsmRow.manten_id);
		values.put(KEY_ACTION, implicaParoEstadoEsmRow.action);

		values.put(KEY_ID_IMPLICA_PARO, implicaParoEstadoEsmRow.id_implica_paro);
		values.put(KEY_FECHA, implicaParoEstadoEsmRow.fecha);

		return insert(values);
	}

	/**
	 * Deletes every row whose MANTEN_ID equals idmant and does not report how many were removed.
	 */
	public void delete_idmant(int idmant) {
		mDb.delete(DATABASE_TABLE, KEY_MANTEN_ID + "=" + idmant, null);
	}

	/**
	 * Selects the obtenerColumnas column list and appends where and order by only for non-blank
	 * arguments. It returns the cursor moved to its first row, so callers should check getCount
	 * when a result may be empty.
	 */
	public Cursor fetch(String sqlSentence, String orderBy) throws SQLException {

		String sql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE;

		if (sqlSentence != null && !sqlSentence.trim().equals("")) {
			sql += " where " + sqlSentence;
		}

		if (orderBy != null && !orderBy.trim().equals("")) {
			sql += " order by " + orderBy;
		}

		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
