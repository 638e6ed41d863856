/*
 * Writes and reads the local epi_maq table, which pairs an ID and a DNI with an EPI id and its
 * OBLIGATORIO flag. create copies an Epi_MaqBE into ContentValues and hands them to the inherited
 * insert. fetchWhereall builds a select over the table's columns from raw where and order clauses
 * supplied by the caller.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Epi_MaqBE;

public class EPI_MAQTable extends DataTableGIM 
{  	 	
	private static final String TAG = "EPI_MAQTable";
	
 	public static final String KEY_ID = "ID";
 	public static final String KEY_DNI = "DNI";
 	private static final String KEY_ID_EPI = "ID_EPI";
 	private static final String KEY_OBLIGATORIO = "OBLIGATORIO";
 	
 	
 	public static final String DATABASE_TABLE = "epi_maq";   	    
 	/**
 	 * _id is an autoincrement local key, kept separate from the ID value copied from the entity.
 	 */
 	static final String DATABASE_CREATE =  "create table if not exists " + DATABASE_TABLE 
 										   + " (_id integer primary key autoincrement, "
 								  	   	   + KEY_ID + " integer, "
 								  	   	   + KEY_DNI + " varchar, "
 								  	   	   + KEY_ID_EPI + " integer, "
 								  	   	   + KEY_OBLIGATORIO + " integer);";
 	
 	
 	public EPI_MAQTable(Context _context)
 	{
 	  super(DATABASE_TABLE, _context);  		
 	}
 	
 	
 	/**
 	 * Inserta un registro en la tabla epi_maq
 	 */
 	public long create(Epi_MaqBE instance)
 	{
 	   Log.i(TAG, "Inserting record...");
 	   // contenedor de campos
 	   ContentValues campos = new ContentValues();
 	   // inserción en BBDD
		campos.put(KEY_ID, instance.id);
		campos.put(KEY_DNI, instance.dni);
		campos.put(KEY_ID_EPI, instance.id_epi);
		campos.put(KEY_OBLIGATORIO, instance.obligatorio);
		return this.insert(campos);
 	}
 	
 	/**
 	 * A null or blank where or orderBy is left out of the SQL. focus decides whether the cursor is
 	 * moved to its first row, and the final statement is logged at debug level.
 	 */
 	public Cursor fetchWhereall(String where,String orderBy,boolean focus) throws SQLException
 	{
 		Cursor c = null;
 		String sql = "select " + obtenerColumnas(this.mDb, DATABASE_TABLE, false)
 				   + " from " + DATABASE_TABLE;
 				
        if ((where != null) && !where.trim().equals(""))
            sql += " where " + where;
        
        if ((orderBy != null) && !orderBy.trim().equals(""))
            sql += " order by " + orderBy;
 		
 		Log.d("SENTENCIA SQL = ",sql);
 		
 		c = mDb.rawQuery(sql, null);
 		
 		if (c != null && focus)
 			c.moveToFirst();
 		
 		return c;
 	}
 	
 
}
