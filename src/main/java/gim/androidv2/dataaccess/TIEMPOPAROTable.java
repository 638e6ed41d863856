/*
 * Stores rows of the tiempoparo table and reads them back as cursors through the inherited mDb
 * connection. Each row carries an IDMANT and a NOU_MANTEN value, and holds its start and end as a
 * date text plus a minute count. create copies an entity into the columns. The delete and update
 * methods filter by IDMANT, NOU_MANTEN, the local _id or a raw clause. The fetch methods build raw
 * SELECT strings: fetchWhere adds two computed "date HH:MM" columns, and the last two methods each
 * return one row, the earliest start or the latest end for an IDMANT.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.TiempoParoBE;

/******************************************************************
* MANTENIMIENTO TABLE DEFINITION: TIEMPOS PARO
******************************************************************/
public class TIEMPOPAROTable extends DataTableGIM
{	
	/******************************************************************
	* GIM DATABASE TABLE NAME
	******************************************************************/
	public static final String DATABASE_TABLE = "tiempoparo";

	   /******************************************************************
    	* TIEMPOS PARO TABLE CREATE
    	******************************************************************/
	static final String DATABASE_CREATE =
				"create table if not exists " + DATABASE_TABLE+
				" (_id integer primary key autoincrement, "+
				"ID integer, "+
				"IDMANT text, "+
				"NOU_MANTEN text, "+
				"ID_OPER text, "+
				"DATE_INI text, "+
				"DATE_FIN text, "+
				"MIN_INI text, "+
				"MIN_FIN text, "+
				"ID_NOU text, "+
				"ID_USUARIO text);";
	
	/******************************************************************
	* TIEMPOS PARO TABLE DATABASE TABLE ATTRIBUTES
	******************************************************************/
	public static final String KEY_ID = "ID";
	public static final String KEY_IDMANT = "IDMANT";
	public static final String KEY_NOU_MANTEN = "NOU_MANTEN";
	public static final String KEY_ID_OPER = "ID_OPER";
	public static final String KEY_DATE_INI = "DATE_INI";
	public static final String KEY_DATE_FIN = "DATE_FIN";
	public static final String KEY_MIN_INI = "MIN_INI";
	public static final String KEY_MIN_FIN = "MIN_FIN";
	public static final String KEY_ID_NOU = "ID_NOU";
	public static final String KEY_ID_USUARIO = "ID_USUARIO";
	
	/******************************************************************
	* CONSTRUCTOR
	******************************************************************/
	public TIEMPOPAROTable(Context pAppContext) 
	{
		// Passes the table name to the DataTableGIM superclass, which also supplies the mDb
		// connection used by every query below.
		super(DATABASE_TABLE, pAppContext);
	}
	
	/******************************************************************
	* CREATE
	******************************************************************/
	public long create(TiempoParoBE pTP) {
		// Every column except the local _id is filled from the entity, so SQLite assigns _id
		// through autoincrement.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, pTP.ID);
		initialValues.put(KEY_IDMANT, pTP.IDMANT);
		initialValues.put(KEY_NOU_MANTEN, pTP.NOU_MANTEN);
		initialValues.put(KEY_ID_OPER, pTP.ID_OPER);
		initialValues.put(KEY_DATE_INI, pTP.DATE_INI);
		initialValues.put(KEY_DATE_FIN, pTP.DATE_FIN);
		initialValues.put(KEY_MIN_INI, pTP.MIN_INI);
		initialValues.put(KEY_MIN_FIN, pTP.MIN_FIN);
		initialValues.put(KEY_ID_NOU, pTP.ID_NOU);
		initialValues.put(KEY_ID_USUARIO, pTP.ID_USUARIO);

		return insert(initialValues);
	}
	
	/******************************************************************
	* DELETE
	******************************************************************/
	public boolean delete(int idMantenimiento) {
		// Matches every row with that IDMANT, e.g. 12 gives "IDMANT = 12"; returns true only when
		// at least one row was removed.
		String whereClause = String.format("%s = %d", KEY_IDMANT, idMantenimiento);
		return mDb.delete(DATABASE_TABLE, whereClause, null) > 0;
	}

	/**
	 * Removes every row with the given NOU_MANTEN value and, unlike delete, does not report how
	 * many rows went.
	 */
	public void deleteNouManten(int p_NouManten)
	{
		String whereClause=KEY_NOU_MANTEN+"="+p_NouManten;
		mDb.delete(DATABASE_TABLE, whereClause, null);
	}

	/**
	 * Targets the single row with this local _id, not the ID column; returns true when a row
	 * changed.
	 */
	public boolean updateValue(String _id, String columna, String texto)
	{
		ContentValues args = new ContentValues();
	    args.put(columna, texto);
	    return mDb.update(DATABASE_TABLE, args, "_id=" + _id, null) > 0;
	}

	/**
	 * Sets one column to the text on every row matching the raw clause; a null clause updates all
	 * rows, as SQLiteDatabase.update does.
	 */
	public boolean updateall (String columna, String texto, String where)
	{
		ContentValues args = new ContentValues();
	    args.put(columna, texto);
	    return mDb.update(DATABASE_TABLE, args,  where, null) > 0;
	}
	
	/******************************************************************
	 * GET RECORDS
	 ******************************************************************/
	public Cursor fetchWhere(String where,String order) throws SQLException {
		// Start and end times formatted as "date HH:MM" from the day's minutes
		String retorno = obtenerColumnas(mDb, DATABASE_TABLE, false);
		// For MIN_INI 545, hours are 545/60 = 9 and get a leading '0' because their length is 1,
		// and minutes are 545%60 = 5, padded the same way, giving DATE_INI followed by ' 09:05'. A
		// value of 0 maps straight to ' 00:00', and an empty MIN_INI yields an empty string.
		retorno += ", case tiempoparo.MIN_INI when 0 then tiempoparo.DATE_INI || ' 00:00'  when '' then '' else  tiempoparo.DATE_INI || ' ' || substr((select case length(tiempoparo.MIN_INI/60) when 1 then '0' else '' end) || cast (tiempoparo.MIN_INI/60 as varchar),1,10) || ':' || substr((select case length(tiempoparo.MIN_INI%60) when 1 then '0' else '' end) || cast (tiempoparo.MIN_INI%60 as varchar),1,10) end as T_TIEMPO_INI";
		// The same expression applied to DATE_FIN and MIN_FIN produces T_TIEMPO_FIN.
		retorno += ", case tiempoparo.MIN_FIN when 0 then tiempoparo.DATE_FIN || ' 00:00'  when '' then '' else  tiempoparo.DATE_FIN || ' ' || substr((select case length(tiempoparo.MIN_FIN/60) when 1 then '0' else '' end) || cast (tiempoparo.MIN_FIN/60 as varchar),1,10) || ':' || substr((select case length(tiempoparo.MIN_FIN%60) when 1 then '0' else '' end) || cast (tiempoparo.MIN_FIN%60 as varchar),1,10) end as T_TIEMPO_FIN";
		 String selectSql = "SELECT "+retorno+ " FROM "+DATABASE_TABLE;
       
		// Null and blank filters are both skipped, so fetchWhere(null, null) returns every row.
		if (where != null) 
		{
			if (!where.trim().equals(""))
				selectSql += " WHERE " + where;
		}

		if (order != null) 
		{
			if (!order.trim().equals("")) 
				selectSql += " ORDER BY " + order;
		}
      
		Cursor mCursor = mDb.rawQuery(selectSql, null);
      
		// Positions on the first row only when one exists, so callers can read straight away after
		// checking getCount.
		if (mCursor != null) 
		{
			if (mCursor.getCount()>0)
				mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Both filters are always applied, so a row must match IDMANT and NOU_MANTEN together.
	 */
	public Cursor fetch(int idMantenimiento, int p_NOU_MANTEN, String order) throws SQLException{

		String selectSql = "select "+obtenerColumnas(mDb,DATABASE_TABLE,false)+" from "+DATABASE_TABLE+
							" where "+KEY_IDMANT+" = "+idMantenimiento+
							" AND "+KEY_NOU_MANTEN+"="+p_NOU_MANTEN;

		if (order != null) {
			if (!order.trim().equals(""))
				selectSql += " order by " + order;
		}

		Cursor mCursor = mDb.rawQuery(selectSql, null);
		// moveToFirst also runs on an empty result, where it simply returns false, so callers
		// should check getCount before reading.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor fetchByManten(int idMantenimiento, int p_NouManten, String order) throws SQLException {
		// A positive idMantenimiento filters by IDMANT and ignores p_NouManten; zero or a negative
		// value falls back to NOU_MANTEN, e.g. (0, 7) gives "where NOU_MANTEN = 7".
		String selectSql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE +
				(idMantenimiento > 0 ? " where " + KEY_IDMANT + " = " + idMantenimiento : " where " + KEY_NOU_MANTEN + " = " + p_NouManten);

		if (order != null) {
			if (!order.trim().equals(""))
				selectSql += " order by " + order;
		}
		Cursor mCursor = mDb.rawQuery(selectSql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getTparoWithEarliestDate(int idMantenimiento) {
		// The inner query keeps one IDMANT. The outer query moves the characters at positions
		// 7-10, 4-5 and 1-2 to the front, turning dd/MM/yyyy into yyyy/MM/dd. SQLite resolves
		// ORDER BY FORMATTED_DATE to this output alias, so text order becomes date order. The cast
		// to UNSIGNED gets numeric affinity, so MIN_INI ties sort as numbers, with 90 before 540.
		// LIMIT 1 keeps the earliest start.
		String selectSql = "SELECT " +
						"substr(FORMATTED_DATE, 7, 4) || '/' || substr(FORMATTED_DATE, 4, 2)|| '/' || substr(FORMATTED_DATE, 1, 2) as FORMATTED_DATE, " +
						"DATE_INI, " +
						"MIN_INI " +
						"FROM (SELECT DATE_INI as FORMATTED_DATE, DATE_INI, MIN_INI FROM " + DATABASE_TABLE +
								" WHERE " + KEY_IDMANT + " = " + idMantenimiento + ")" +
						" ORDER BY FORMATTED_DATE ASC, CAST(MIN_INI AS UNSIGNED) ASC LIMIT 1";
		Cursor mCursor = mDb.rawQuery(selectSql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getHoperWithLatestDate(int idMantenimiento) {
		// Mirrors getTparoWithEarliestDate on DATE_FIN and MIN_FIN, sorted descending, so the
		// single row returned is the latest end.
		String selectSql = "SELECT " +
				"substr(FORMATTED_DATE, 7, 4) || '/' || substr(FORMATTED_DATE, 4, 2)|| '/' || substr(FORMATTED_DATE, 1, 2) as FORMATTED_DATE, " +
				"DATE_FIN, " +
				"MIN_FIN " +
				"FROM (SELECT DATE_FIN as FORMATTED_DATE, DATE_FIN, MIN_FIN FROM " + DATABASE_TABLE +
				" WHERE " + KEY_IDMANT + " = " + idMantenimiento + ")" +
				" ORDER BY FORMATTED_DATE DESC, CAST(MIN_FIN AS UNSIGNED) DESC LIMIT 1";
		Cursor mCursor = mDb.rawQuery(selectSql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
