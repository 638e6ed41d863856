/*
 * Describes a table of ID, TEXTO and an integer DEFECTO column. It holds the table DDL, inserts a
 * row from a Motivo_FichajeBE and provides a cursor read that accepts an optional raw WHERE
 * fragment.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.Motivo_FichajeBE;

public class MOTIVO_FICHAJETable extends DataTableGIM {
	public static final String DATABASE_TABLE = "MOTIVO_FICHAJE";
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_DEFECTO = "DEFECTO";

	static final String DATABASE_CREATE =
				    	 "create table if not exists " + DATABASE_TABLE
				     	+ " (_id integer primary key autoincrement"
						+", ID integer"
						+", TEXTO text"
						+", DEFECTO integer);";
										
	public MOTIVO_FICHAJETable(Context context)
	{
		super(DATABASE_TABLE, context);
	}

	public long create(Motivo_FichajeBE motivoFichaje) {
		ContentValues initialValue = new ContentValues();
		initialValue.put(KEY_ID, motivoFichaje.id);
		initialValue.put(KEY_TEXTO, motivoFichaje.texto);
		initialValue.put(KEY_DEFECTO, motivoFichaje.defecto);

		return insert(initialValue);
	}
	
	/**
	 * filterQuery is appended verbatim after WHERE, so it must be a complete SQL condition. Null,
	 * empty or all-blank input returns every row.
	 */
	public Cursor fetchWhere(String filterQuery) 
	{
		String strSQL = "SELECT " + obtenerColumnas(mDb, DATABASE_TABLE, false) +
				" FROM " + DATABASE_TABLE;

		if (filterQuery != null && !filterQuery.trim().isEmpty()) {
		    strSQL += " WHERE " + filterQuery;
		}

		Cursor mCursor = mDb.rawQuery(strSQL, null);
		// moveToFirst is called only when rows exist. An empty cursor is still returned, left
		// before its first row, and the caller must close it.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
}
