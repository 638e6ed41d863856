/*
 * Stores EPIs as ID, TEXTO and an ES_HERRAMIENTA flag. It offers create and a fetchWhereall that
 * builds a select from optional where and order terms.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.EpiBE;

public class EPITable extends DataTableGIM {

	public static final String DATABASE_TABLE = "epi";
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_ES_HERRAMIENTA = "ES_HERRAMIENTA";

	/**
	 * ES_HERRAMIENTA defaults to 0 only for inserts that omit it.
	 */
	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ "ID integer, " + "TEXTO text, "
			+ "ES_HERRAMIENTA integer default 0);";

	public EPITable(Context context) {
		super(DATABASE_TABLE, context);
	}

	public long create(EpiBE epi) {

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ID, epi.id);
		initialValues.put(KEY_TEXTO, epi.texto);
		// create always writes es_herramienta explicitly, so the column default does not apply to
		// rows added here.
		initialValues.put(KEY_ES_HERRAMIENTA, epi.es_herramienta);

		return insert(initialValues);
	}

	public Cursor fetchWhereall(String whereCondition, String orderTerms)
			throws SQLException {
		String MY_QUERY = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from "
				+ DATABASE_TABLE;

		if (whereCondition != null && !whereCondition.trim().equals("")) {
			MY_QUERY += " where " + whereCondition;
		}

		if (orderTerms != null && !orderTerms.trim().equals("")) {
			MY_QUERY += " order by " + orderTerms;
		}
		Log.d("SENTENCIA SQL = ", MY_QUERY);
		Cursor mCursor = mDb.rawQuery(MY_QUERY, null);

		// The cursor is returned on its first row, so callers read it before calling moveToNext;
		// on an empty result there is no row to read.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

}
