/*
 * Describes a table that links ID, IDALMACEN, IDLOCALIZA and IDSTOCK integers. It holds the DDL
 * string, inserts a row from a MultialmacenBE and reads rows through a cursor with an optional raw
 * filter.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.MultialmacenBE;

public class MULTIALMACENTable extends DataTableGIM {
	public static final String DATABASE_TABLE = "multialmacen";
	public static final String KEY_ID = "ID";
	public static final String KEY_IDLOCALIZA = "IDLOCALIZA";
	private static final String KEY_IDALMACEN = "IDALMACEN";
	private static final String KEY_IDSTOCK = "IDSTOCK";

	/**
	 * Column names are spelled literally in the DDL and in create, so renaming a KEY_ constant
	 * changes neither of them.
	 */
	static final String DATABASE_CREATE =
				    	 "create table if not exists " + DATABASE_TABLE
				     	+ " (_id integer primary key autoincrement"
						+", ID integer"
						+", IDALMACEN integer"
						+", IDLOCALIZA integer"
						+", IDSTOCK integer);"
						;
							
	
	public MULTIALMACENTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}

	public long create(MultialmacenBE pmal) {
		ContentValues initialValue = new ContentValues();
		initialValue.put("ID", pmal.id);
		initialValue.put("IDALMACEN", pmal.idalmacen);
		initialValue.put("IDLOCALIZA", pmal.idlocaliza);
		initialValue.put("IDSTOCK", pmal.idstock);
		return insert(initialValue);
	}
	
	/**
	 * where is appended raw after WHERE and must be a full condition; null or blank input selects
	 * every row. The returned cursor is already moved to its first row, and the caller must close
	 * it.
	 */
	public Cursor fechbuscarids(String where) throws SQLException
	{
		String strSQL="select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE;
		
		if ( ( where!=null ) && ( !where.trim().equals("") ) )
		    strSQL+=" where " + where;
		
		Cursor mCursor = mDb.rawQuery(strSQL, null);
		
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}		
		return mCursor;	
	}

}
