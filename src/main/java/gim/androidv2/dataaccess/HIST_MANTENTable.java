/*
 * Keeps the history of a maintenance record (idmanten) in hist_manten, one row per (IDMANTEN, ID)
 * pair, with the date stored as text. create either always inserts or upserts on that pair, using
 * exists for the check. getHistMantenBE turns the stored rows back into entities sorted by date,
 * parsing FECHA with the same getDateFormat() used when writing it. fetchWhere and
 * deleteAllFromManten give raw cursor access and bulk removal for one maintenance record.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Hist_MantenBE;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HIST_MANTENTable extends gim.androidv2.dataaccess.DataTableGIM {

	/** Nombre tabla */
	public static final String DATABASE_TABLE="hist_manten";
	
	/** Nombre campo */
	public static final String KEY_ID="ID";
	
	/** Nombre campo */
	private static final String KEY_IDMANTEN="IDMANTEN";
	
	/** Nombre campo */
	private static final String KEY_ACCION="ACCION";
	
	/** Nombre campo */
	private static final String KEY_USUARIO="USUARIO";
	
	/** Nombre campo */
	public static final String KEY_TEXTO="TEXTO";
	
	/** Nombre campo */
	public static final String KEY_FECHA="FECHA";
	
	
	/** Nombre campo */
	public static final String KEY_ID_ESTADO_OT="ID_ESTADO_OT";
	
	/** Nombre campo */
	private static final String KEY_NOMBRE_USUARIO="NOMBRE_USUARIO";
	
	/** Create table */
	static final String DATABASE_CREATE="create table if not exists "+DATABASE_TABLE+" ("+ _ID
											+" integer primary key autoincrement, "+KEY_ID+" integer, "+KEY_IDMANTEN+" integer" +
											", "+KEY_ACCION+" integer" +
											", "+KEY_USUARIO+" integer" +
											", "+KEY_TEXTO+" text" +
											", "+KEY_FECHA+" text" +
											", "+KEY_ID_ESTADO_OT+" integer" +
											", "+KEY_NOMBRE_USUARIO+" text" +
											" );";
	
		
	/** ------------------------------------------------------------
	 * CONSTRUCTOR HIST_MANTENTABLE
	--------------------------------------------------------------- */
	public HIST_MANTENTable(Context context)
	{
		// The table name passed up is the one the base class uses for insert and for mDb.
		super(DATABASE_TABLE, context);
	}
	
	
	/**
	 * The history is keyed by (IDMANTEN, ID). When tabla is "entradaysalidaedicionot" a new row is
	 * always added, so duplicates of the pair can occur. For any other tabla the row is
	 * overwritten if the pair exists, and inserted if not.
	 */
	public long create(Hist_MantenBE histmanten, String tabla) 
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_IDMANTEN, histmanten.idmanten);
		initialValues.put(KEY_ACCION, histmanten.accion);
		initialValues.put(KEY_USUARIO, histmanten.usuario);
		initialValues.put(KEY_TEXTO, histmanten.texto);
		// The date is written as text using getDateFormat(), and getHistMantenBE reads it back
		// with that same format, so changing the format makes existing rows unreadable.
		initialValues.put(KEY_FECHA, getDateFormat().format(histmanten.fecha.getTime()));
		initialValues.put(KEY_ID_ESTADO_OT, histmanten.id_estado_ot);
		initialValues.put(KEY_NOMBRE_USUARIO, histmanten.nombre_usuario);

		long id = -1;
		
		if (tabla.equals("entradaysalidaedicionot"))
		// Siempre se inserta un registro nuevo
		{
			// KEY_ID is added only on the insert paths. On update it is already fixed by the where
			// clause.
			initialValues.put(KEY_ID, histmanten.id);
			id=super.insert(initialValues);
		}
		else
		// Se actualiza el registro si ya existe; si no, se inserta
		{
			if (exists(histmanten.idmanten, histmanten.id))
			{
				// On this path id receives mDb.update's count of changed rows, such as 1, not a
				// row id as on the insert paths.
				id=mDb.update(DATABASE_TABLE, initialValues, KEY_IDMANTEN + "=" + histmanten.idmanten+" AND " +KEY_ID+"="+histmanten.id, null);
			}
			else
			{
				initialValues.put(KEY_ID, histmanten.id);
				id=super.insert(initialValues);
			}
		}
		
		return id;
		
	}
		
	public void deleteAllFromManten(int idmanten)
	{
		// Every history row of that maintenance record is removed, whatever its ID.
		mDb.delete(DATABASE_TABLE, KEY_IDMANTEN + "=" + idmanten, null);
	}
	
	public Cursor fetchWhere(String where, String order) throws SQLException
	{
		String query;
		Cursor cursor;
		
		// If where or order is null or blank, its clause is left out. Both are copied into the SQL
		// as given.
		if (where != null)
		{
			if (!where.trim().equals(""))
			{
				query = "select *  from " + DATABASE_TABLE + " where " + where;
			}
			else
			{
				query = "select *  from " + DATABASE_TABLE;
			}
		}
		else
		{
			query = "select *  from " + DATABASE_TABLE;
		}
		
		if (order != null) 
		{
			if (!order.trim().equals(""))
			{
				query = query + " order by " + order;
			}
		}
		
		Log.d("SENTENCIA SQL = ", query);

		
		cursor = mDb.rawQuery(query, null);
		
		if (cursor != null) 
		{
	        cursor.moveToFirst();
	    }
		
		return cursor;
	}
	
	public ArrayList<Hist_MantenBE> getHistMantenBE(int idmanten) throws SQLException
	{
		ArrayList<Hist_MantenBE> listaHistManten = new ArrayList<Hist_MantenBE>();
		
		String sql = "Select * from "+ DATABASE_TABLE + " WHERE "+ KEY_IDMANTEN + "="+idmanten;
		// SQLite's datetime() gives NULL for text it cannot read as a date, and NULLs sort first,
		// so this ordering relies on getDateFormat() writing a form SQLite can read.
		sql += String.format(" ORDER BY datetime(%s)", KEY_FECHA);
		
		Log.d("SENTENCIA SQL = ", sql);
		
		Cursor cursor = mDb.rawQuery(sql, null);
		
		if(cursor!=null) 
		{    
		    // A new cursor sits before its first row, so moveToNext visits every row starting with
		    // the first.
		    while(cursor.moveToNext()) 
		    {
		    	Hist_MantenBE hist_manten = new Hist_MantenBE();
		    	hist_manten.id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
		    	hist_manten.idmanten = cursor.getInt(cursor.getColumnIndex(KEY_IDMANTEN));
		    	hist_manten.accion = cursor.getInt(cursor.getColumnIndex(KEY_ACCION));
		    	hist_manten.usuario = cursor.getInt(cursor.getColumnIndex(KEY_USUARIO));
		    	hist_manten.texto = cursor.getString(cursor.getColumnIndex(KEY_TEXTO));
		    	try
				{
					Date fecha = getDateFormat().parse(cursor.getString(cursor.getColumnIndex(KEY_FECHA)));
					hist_manten.fecha = Calendar.getInstance();
					hist_manten.fecha.setTime(fecha);
				}
				catch (ParseException e) 
				{
					// If the date fails to parse, fecha is left as the entity already had it and
					// the row is still added to the list.
					e.printStackTrace();
				}
				hist_manten.id_estado_ot=cursor.getInt(cursor.getColumnIndex(KEY_ID_ESTADO_OT));
				hist_manten.nombre_usuario=cursor.getString(cursor.getColumnIndex(KEY_NOMBRE_USUARIO));

				listaHistManten.add(hist_manten);
		    }
		    // The cursor is closed here because only the list leaves this method.
		    cursor.close();
		}
		
		return listaHistManten;
	}
	
	public boolean exists(int idmanten, int id) throws SQLException 
	{
		String query="";
		String columnas;
		Cursor cursor;
		boolean salida=false;
		
		columnas=obtenerColumnas(mDb, DATABASE_TABLE, false);
		
		// Only the match count is used. The selected columns come from obtenerColumnas but are
		// never read.
		query = "select " + columnas + " from " + DATABASE_TABLE +" where "+HIST_MANTENTable.KEY_IDMANTEN +" = " +idmanten + " AND " + HIST_MANTENTable.KEY_ID +"=" + id;
		
		cursor = mDb.rawQuery(query, null);
		if (cursor != null) 
		{
			
			if(cursor.getCount() > 0)
			{
				salida=true;
			}		
	        
			cursor.close ();
	    }
		
		return salida;
	}
	
	@Override
	protected boolean isISO8601Date(String columnName)
	{
		// FECHA is reported as an ISO 8601 date column, matched case-insensitively, so the base
		// class can handle that column through this hook.
		return KEY_FECHA.equalsIgnoreCase(columnName); 
	}
}
