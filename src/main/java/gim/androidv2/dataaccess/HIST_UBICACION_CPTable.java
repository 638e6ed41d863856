/*
 * Keeps presence-control check-in and check-out records (hist_ubicacion_cp), each tied to an
 * ubicacion_cp row by ID_UBICACION_CP. create inserts one record and update2 changes a single
 * column on the rows matching a where clause. fetchwhereorderby joins each record to its location
 * and, when ValoresGenerales.options.op_select_oper_control_presencia is 1, to its operator.
 * fetchwhereDistinct lists distinct history rows only.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.HistUbicacionCPBE;

public class HIST_UBICACION_CPTable extends gim.androidv2.dataaccess.DataTableGIM 
{

	/** Nombre tabla */
	public static final String DATABASE_TABLE="hist_ubicacion_cp";
	
	/** Nombre campo */
	public static final String KEY_ID_UBICACION_CP="ID_UBICACION_CP";
	
	/** Nombre campo */
	public static final String KEY_ID_USUARIO="ID_USUARIO";
	
	/** Nombre campo */
	public static final String KEY_ID_OPERARIO="ID_OPERARIO";
	
	/** Nombre campo */
	public static final String KEY_IN_OUT="IN_OUT";
	
	/** Nombre campo */
	private static final String KEY_CODIGO_OUT="CODIGO_OUT";
	
	/** Nombre campo */
	public static final String KEY_FECHA="FECHA";
	
	/** Nombre campo */
	public static final String KEY_CODIGO_LEIDO="CODIGO_LEIDO";
	
	/** Nombre campo */
	public static final String KEY_LONGITUD="LONGITUD";
	
	/** Nombre campo */
	public static final String KEY_LATITUD="LATITUD";
	
	/** Nombre campo */
	public static final String KEY_VIENE_DE="VIENE_DE";
	
	/** Nombre campo */
	public static final String KEY_ENVIADO="ENVIADO";
	
	/** Nombre campo */
	public static final String KEY_ID_MOTIVO_FICHAJE="ID_MOTIVO_FICHAJE";
	
	
	
	/** Create table */
	static final String DATABASE_CREATE="create table if not exists "+DATABASE_TABLE+" ("+ _ID
											+" integer primary key autoincrement" +
											", "+KEY_ID_UBICACION_CP+" integer" +
											", "+KEY_ID_USUARIO+" text" +
											", "+KEY_ID_OPERARIO+" text" +
											", "+KEY_IN_OUT+" text" +
											", "+KEY_CODIGO_OUT+" text" +
											", "+KEY_FECHA+" text" +
											", "+KEY_CODIGO_LEIDO+" text"+
											", "+KEY_LONGITUD+" text" +
											", "+KEY_LATITUD+" text" +
											", "+KEY_VIENE_DE+" text" + 
											", "+KEY_ENVIADO+" text" +
											", "+KEY_ID_MOTIVO_FICHAJE+" integer" +
											
											");";
	
	
	/** ------------------------------------------------------------
	 * CONSTRUCTOR HIST_UBICACION_CP_TABLE
	--------------------------------------------------------------- */
	public HIST_UBICACION_CPTable(Context context)
	{
		// The table name passed up is the one the base class uses for insert and for mDb.
		super(DATABASE_TABLE, context);
	}
	
	
	public long create(HistUbicacionCPBE histCP) 
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_ID_UBICACION_CP, histCP.ID_UBICACION_CP);
		initialValues.put(KEY_ID_USUARIO, histCP.ID_USUARIO);
		initialValues.put(KEY_ID_OPERARIO, histCP.ID_OPERARIO);
		initialValues.put(KEY_IN_OUT, histCP.IN_OUT);
		initialValues.put(KEY_CODIGO_OUT, histCP.CODIGO_OUT);
		initialValues.put(KEY_FECHA, histCP.FECHA);
		initialValues.put(KEY_CODIGO_LEIDO, histCP.CODIGO_LEIDO);
		initialValues.put(KEY_LONGITUD, histCP.LONGITUD);
		initialValues.put(KEY_LATITUD, histCP.LATITUD);
		initialValues.put(KEY_VIENE_DE, histCP.VIENE_DE);
		initialValues.put(KEY_ENVIADO, histCP.ENVIADO);
		initialValues.put(KEY_ID_MOTIVO_FICHAJE, histCP.ID_MOTIVO_FICHAJE);
		
		// _ID is not supplied, so SQLite assigns it through AUTOINCREMENT.
		return super.insert(initialValues);
	}
	
	/** ------------------------------------------------------------
	 * Actualiza un HIST_UBICACION_CP existente en la tabla
	--------------------------------------------------------------- */
	public boolean update2(String key, String valor, String where)
	{
		ContentValues args = new ContentValues();
		
		args.put(key, valor);
		
		// True when at least one row changed. A null where makes SQLiteDatabase.update change
		// every row in the table. The value is stored as a string whatever the column's declared
		// type.
		return mDb.update(DATABASE_TABLE, args, where, null) > 0;
		
	}
	
	public Cursor fetchwhereorderby(String where, String order) throws SQLException 
	{
		String query;
		
		// The history columns are fetched with false and the joined tables with true. These lists
		// form the SELECT list, so the two calls decide the result's column names.
		String columnas_hist_ubicacion_cp = obtenerColumnas(mDb, DATABASE_TABLE, false);
		String columnas_ubicacion_cp = obtenerColumnas(mDb, "ubicacion_cp", true);
		
		query = columnas_hist_ubicacion_cp + ", "+columnas_ubicacion_cp;
		
		// This check must match the one that adds the OPERARIS join below. Otherwise the SELECT
		// names operaris columns with no table to take them from.
		if (ValoresGenerales.options.op_select_oper_control_presencia == 1)
		{
			String columnas_operaris = obtenerColumnas(mDb, "operaris", true);
			query += ", " + columnas_operaris;
		}
			
		query = "select " + query + " from " +DATABASE_TABLE + " INNER JOIN ";
		query +=                 " ubicacion_cp ON ";
		// The history table has no column named ID, so the unqualified ID here is matched against
		// ubicacion_cp. Because this is an INNER JOIN, history rows with no matching location are
		// left out.
		query +=                 " " + KEY_ID_UBICACION_CP + " = ID ";
		
		if (ValoresGenerales.options.op_select_oper_control_presencia == 1)
		{	
			query +=             " INNER JOIN  OPERARIS ON ";
			// Also an INNER JOIN: records whose ID_OPERARIO matches no OPERARIS.OPERARIO are
			// dropped when this option is on.
			query +=             " " + HIST_UBICACION_CPTable.KEY_ID_OPERARIO + " = OPERARIS.OPERARIO";
		}
		if (where != null)
		{
			if (!where.trim().equals(""))
			{
				// where and order are copied into the SQL as given, and each clause is skipped
				// when it is null or blank.
				query = query + " where " + where;
			}
		}
		
		
		if (order != null) 
		{
			if (!order.trim().equals(""))
			{
				query = query + " order by " + order;
			}
		}

		
		Cursor cursor = mDb.rawQuery(query, null);
		
		if (cursor != null) 
		{
	        // The cursor is returned on its first row, and callers read from there.
	        cursor.moveToFirst();
	    }
		
		return cursor;
	}
	
	public Cursor fetchwhereDistinct(String where) throws SQLException
	{
		String query;
		
		
		query = obtenerColumnas(mDb, DATABASE_TABLE, false);
		
		// DISTINCT compares whole rows over the columns obtenerColumnas returns for this table,
		// with no join and no ordering.
		query = "select DISTINCT " + query + " from " +DATABASE_TABLE + " ";

		if (where != null)
		{
			if (!where.trim().equals(""))
			{
				query = query + " where " + where;
			}
		}
		
		Cursor cursor = mDb.rawQuery(query, null);
		if (cursor != null) 
		{
	        cursor.moveToFirst();
	    }
		
		return cursor;
	}
	
}
