/*
 * Stores the EPIs for each intervention type (ID_TIPOINTERV) with their OBLIGATORIO flag. Rows
 * come in through create and are read back through a filtered, ordered fetchWhereall.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Epis_TipointervBE;

public class EPIS_TIPOINTERVTable extends DataTableGIM {

	public static final String DATABASE_TABLE = "epis_tipointerv";
	public static final String KEY_ID = "ID";
	private static final String KEY_ID_TIPOINTERV = "ID_TIPOINTERV";
	private static final String KEY_ID_EPI = "ID_EPI";
	private static final String KEY_OBLIGATORIO = "OBLIGATORIO";


	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, " +
			"ID integer, " +
			"ID_TIPOINTERV integer, " +
			"ID_EPI integer, " +
			"OBLIGATORIO integer);";
	public EPIS_TIPOINTERVTable(Context context) {
		super(DATABASE_TABLE,context);
	}

	public long create(Epis_TipointervBE et) {

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ID, et.id);
		initialValues.put(KEY_ID_TIPOINTERV, et.id_tipointerv);
		initialValues.put(KEY_ID_EPI, et.id_epi);
		initialValues.put(KEY_OBLIGATORIO, et.obligatorio);

		return insert(initialValues);
	}
	
	
	
	public Cursor fetchWhereall(String whereCondition, String orderTerms, boolean moveToFirst) throws SQLException {
		String columnas = obtenerColumnas(mDb, DATABASE_TABLE, false);
		// If obtenerColumnas returns an empty list the query falls back to "*", since "select
		// from" would not be valid SQL.
		if(columnas.isEmpty()){
			columnas = "*";
		}
		String MY_QUERY = "select "+columnas+" from " + DATABASE_TABLE ;

		// Null or blank arguments add no clause, so every row is returned.
		if (whereCondition != null && !whereCondition.trim().equals("")) MY_QUERY += " where " + whereCondition;
		if (orderTerms != null && !orderTerms.trim().equals("")) MY_QUERY += " order by " + orderTerms;
		Log.d("SENTENCIA SQL = ", MY_QUERY);
		Cursor mCursor = mDb.rawQuery(MY_QUERY, null);

		// With moveToFirst false, the cursor stays before the first row for a moveToNext loop.
		if (mCursor != null && moveToFirst)
			mCursor.moveToFirst();
		return mCursor;

	}

}
