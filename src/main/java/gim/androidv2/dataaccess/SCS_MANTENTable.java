/*
 * Keeps the symptom, cause and solution entries attached to a maintenance record, each row holding
 * an SCS id, three SOLUCION_OT ids with their texts, the maintenance id and a NOU/ID_NOU pair.
 * Rows are inserted from a ScsMantenBE and removed per maintenance id or per ID_NOU. Reads either
 * return the table's own columns filtered by maintenance id or join SOLUCION_OT three times to
 * resolve the texts; that inner join drops any row whose three ids do not all match a SOLUCION_OT
 * row. Both counts work over those joined rows.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.ScsMantenBE;

public class SCS_MANTENTable extends DataTableGIM {



	public static final String DATABASE_TABLE = "scs_manten";
	static final String DATABASE_TABLE_INDICE = "indice_scsmanten";
	public static final String KEY_ID_SCS = "ID_SCS";
	public static final String KEY_ID_SINTOMA = "ID_SINTOMA";
	public static final String KEY_TXT_SINTOMA = "TXT_SINTOMA";
	public static final String KEY_ID_CAUSA = "ID_CAUSA";
	public static final String KEY_TXT_CAUSA = "TXT_CAUSA";
	public static final String KEY_ID_SOLUCION = "ID_SOLUCION";
	public static final String KEY_TXT_SOLUCION = "TXT_SOLUCION";
	public static final String KEY_TXT_SCS = "TXT_SCS";
	public static final String KEY_ID_MANTEN = "ID_MANTEN";
	public static final String KEY_NOU = "NOU";
	public static final String KEY_ID_NOU = "ID_NOU";


	static final String DATABASE_CREATE =
		"create table if not exists " + DATABASE_TABLE + " " +
		"(_id integer primary key autoincrement, " +
		KEY_ID_SCS + " integer, " +
		KEY_ID_SINTOMA + " text, " +
		KEY_TXT_SINTOMA + " text, " +
		KEY_ID_CAUSA + " text, " +
		KEY_TXT_CAUSA + " text, " +
		KEY_ID_SOLUCION + " text, " +
		KEY_TXT_SOLUCION + " text, " +
		KEY_TXT_SCS + " text, " +
		KEY_ID_MANTEN + " text, " +
			KEY_NOU + " text, " +
			KEY_ID_NOU + " text" +
			");";

	/**
	 * Index on ID_SCS for lookups by SCS id.
	 */
	static final String DATABASE_INDICE =
			" CREATE INDEX if not exists " + DATABASE_TABLE_INDICE +
					" on " + DATABASE_TABLE + " (" +
					KEY_ID_SCS +
					" );";






	public SCS_MANTENTable(Context context){
		super(DATABASE_TABLE, context);
	}
	public long create(ScsMantenBE scsManten) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID_SCS, scsManten.ID_SCS);
		initialValues.put(KEY_ID_SINTOMA, scsManten.ID_SINTOMA);
		initialValues.put(KEY_TXT_SINTOMA, scsManten.TXT_SINTOMA);
		initialValues.put(KEY_ID_CAUSA, scsManten.ID_CAUSA);
		initialValues.put(KEY_TXT_CAUSA, scsManten.TXT_CAUSA);
		initialValues.put(KEY_ID_SOLUCION, scsManten.ID_SOLUCION);
		initialValues.put(KEY_TXT_SOLUCION, scsManten.TXT_SOLUCION);
		initialValues.put(KEY_TXT_SCS, scsManten.TXT_SCS);
		initialValues.put(KEY_ID_MANTEN, scsManten.ID_MANTEN);
		initialValues.put(KEY_NOU, scsManten.NOU);
		initialValues.put(KEY_ID_NOU, scsManten.ID_NOU);
		return insert(initialValues);
	}
	/**
	 * True when at least one row with this ID_MANTEN was removed.
	 */
	public boolean delete(int idMantenimiento) {
	    return mDb.delete(DATABASE_TABLE, KEY_ID_MANTEN + "=" + idMantenimiento, null) > 0;
	}


	/**
	 * Removes rows by ID_NOU, not by _id, and discards the deleted count.
	 */
	public void deleteRowID(int rowID){
		 mDb.delete(DATABASE_TABLE, KEY_ID_NOU + "=" + rowID, null);
	}
	

	/**
	 * Writes value into the single column key for each row matching where; a null where updates
	 * every row, and the result is true when any row changed.
	 */
	public boolean updateall(String key, String value, String where) {
		ContentValues args = new ContentValues();
		args.put(key, value);
		return mDb.update(DATABASE_TABLE, args, where, null) > 0;
	}
	
	private Cursor fetchWhereAll(String where) throws SQLException {
		
		
		// TEXTO joins symptom, cause and solution with ' - ', e.g. 'A - B - C'; if any part is
		// NULL, SQLite makes the whole concatenation NULL.
		String sql = " SELECT  SCS._id AS _id ,SCS.ID_SCS AS ID_SCS, SO1.TEXTO || ' - ' || SO2.TEXTO || ' - ' || SO3.TEXTO AS TEXTO";
		sql += " FROM " + DATABASE_TABLE + " AS SCS ";
		sql += " inner join SOLUCION_OT AS SO1 ON SCS.ID_SINTOMA = SO1.ID ";
		sql += " inner join SOLUCION_OT AS SO2 ON SCS.ID_CAUSA = SO2.ID ";
		sql += " inner join SOLUCION_OT AS SO3 ON SCS.ID_SOLUCION = SO3.ID ";
		sql += " WHERE " + where;
		
		return mDb.rawQuery(sql, null);
	}
	
	/**
	 * Own columns for one maintenance id and one NOU value, ordered only when orderby is
	 * non-blank, cursor on its first row.
	 */
	public Cursor fetch(int idMantenimiento, int nou, String orderby) throws SQLException {
		String sql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE + " where " + KEY_ID_MANTEN + " = " + idMantenimiento + " AND " + KEY_NOU + "=" + nou;
		if ((orderby != null) && (!orderby.trim().equals("")))
		{
			sql = sql + " order by " + orderby;
		}



		Cursor mCursor = mDb.rawQuery(sql, null);


		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
		
	}

	/**
	 * Same as the overload above without the NOU filter.
	 */
	public Cursor fetch(int idMantenimiento, String orderby) throws SQLException {
		String sql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE + " where " + KEY_ID_MANTEN + " = " + idMantenimiento;
		if ((orderby != null) && (!orderby.trim().equals("")))
		{
			sql = sql + " order by " + orderby;
		}



		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	/**
	 * Returns the resolved texts as separate SINTOMA, CAUSA and SOLUCION columns; where is
	 * required because WHERE is always prepended.
	 */
	public Cursor fetch(String where, String orderby) throws SQLException 
	{
			
			String strWhere = "WHERE " + where;
			String sql =  "SELECT SCS._id, SCS.ID_SCS , SO1.TEXTO AS SINTOMA, SO2.TEXTO AS CAUSA, SO3.TEXTO AS SOLUCION" +
					" FROM " + DATABASE_TABLE + " AS SCS" +
				    " inner join SOLUCION_OT AS SO1 ON SCS.ID_SINTOMA = SO1.ID" +
				    " inner join SOLUCION_OT AS SO2 ON SCS.ID_CAUSA = SO2.ID" +
				    " inner join SOLUCION_OT AS SO3 ON SCS.ID_SOLUCION = SO3.ID" +
					" " + strWhere + ((orderby != null) && (!orderby.trim().equals("")) ? " ORDER BY " + orderby: "");

			return mDb.rawQuery(sql, null);
	}
	
	/**
	 * Counts the same joined rows as getTotalSCSCount but lets SQLite do it; COUNT(*) always
	 * yields exactly one row, so getInt(0) after moveToFirst is the count, and finally closes the
	 * cursor on return or exception.
	 */
	public int getCount(int idMantenimiento) 
	{
			
			String whereClause = "WHERE ID_MANTEN=" + idMantenimiento;
			String sql =  "SELECT COUNT(*) AS COUNT FROM " + DATABASE_TABLE + " AS SCS " +
				    " inner join SOLUCION_OT AS SO1 ON SCS.ID_SINTOMA = SO1.ID " +
				    " inner join SOLUCION_OT AS SO2 ON SCS.ID_CAUSA = SO2.ID " +
				    " inner join SOLUCION_OT AS SO3 ON SCS.ID_SOLUCION = SO3.ID " + whereClause ;

			Cursor c = mDb.rawQuery(sql, null);
			
			if (c != null) {
				try {
					c.moveToFirst();
					return c.getInt(0);
				} finally {
					c.close();
				}
			}
			else
			{
				return 0;
			}			
	}

	/**
	 * Counts by loading every joined row for the maintenance id and reading the cursor size, then
	 * closing it.
	 */
	public int getTotalSCSCount(int idMantenimiento){
		Cursor scs = this.fetchWhereAll(KEY_ID_MANTEN + " = " + idMantenimiento);
		int count = 0;
		if (scs != null){
			count = scs.getCount();
		}

		if (scs != null){
			scs.close();
		}

		return count;
	}
	



}
