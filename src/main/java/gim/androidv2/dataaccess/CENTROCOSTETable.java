/*
 * Keeps centrocoste rows of ID, CODI, text and project fields under a table name private to the
 * class. create inserts one CentroCosteBE, fetchWhere2 returns a labelled list, and fetch returns
 * one row by ID.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.CentroCosteBE;

public class CENTROCOSTETable extends DataTableGIM {
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";

	private static final String DATABASE_TABLE = "centrocoste";
	private static final String KEY_CODI = "CODI";
	private static final String KEY_TIPO_PROYECTO = "TIPO_PROYECTO";
	private static final String KEY_PROYECTO_PADRE = "PROYECTO_PADRE";

	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ KEY_ID + " integer, " 
			+ KEY_CODI + " text, " 
			+ KEY_TEXTO + " text, "
			+ KEY_TIPO_PROYECTO + " integer, " 
			+ KEY_PROYECTO_PADRE + " text" + ");";

	public CENTROCOSTETable(Context context) {
		super(DATABASE_TABLE, context);
	}

	public long create(CentroCosteBE nuevo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, nuevo.id);
		initialValues.put(KEY_CODI, nuevo.codi);
		initialValues.put(KEY_TEXTO, nuevo.texto);
		initialValues.put(KEY_TIPO_PROYECTO, nuevo.tipo_proyecto);
		initialValues.put(KEY_PROYECTO_PADRE, nuevo.proyecto_padre);

		return insert(initialValues);
	}

	public Cursor fetchWhere2(String where) throws SQLException {
		// The label is code, ' - ', text, so CODI '10' with TEXTO 'Norte' gives '10 - Norte'.
		// where must not be null because it is trimmed before the check; a blank string leaves out
		// the WHERE. CODI is text, so '10' sorts before '9'. The cursor is returned without moving
		// to its first row.
		String mQuery = " SELECT _id,ID,CODI || ' - ' || TEXTO AS TEXTO,CODI FROM " + DATABASE_TABLE;
		if (!where.trim().equals("")) {
			mQuery = mQuery + " WHERE " + where;
		}

		mQuery = mQuery + " order by CODI";

		return mDb.rawQuery(mQuery, null);
	}

	public Cursor fetch(int id) throws SQLException {

		// A DISTINCT query for rows whose ID equals id, with _id among the six columns. The cursor
		// is placed on the first match and has no row when none exists.
		Cursor c = mDb.query(true, DATABASE_TABLE, new String[] { "_id", KEY_ID, KEY_CODI,
				KEY_TEXTO, KEY_TIPO_PROYECTO, KEY_PROYECTO_PADRE }, KEY_ID
				+ "=" + id, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}

		return c;
	}

}
