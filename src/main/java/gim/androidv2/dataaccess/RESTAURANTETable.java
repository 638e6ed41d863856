/*
 * Holds restaurants with a province and a code, and feeds two lists: fetchWhere gives the distinct
 * provinces, and fetchWhereRestaurantes gives the restaurants of one province or of all provinces.
 * create inserts one RestauranteBE through the inherited insert. Both fetch methods return an open
 * cursor already on its first row, which the caller must close.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.RestauranteBE;

public class RESTAURANTETable extends DataTableGIM
{
	public static String DATABASE_TABLE = "RESTAURANTE";

	public static final String KEY_ID = "ID";
    public static final String KEY_COD_PRO = "COD_PRO";
    private static final String KEY_PROVINCIA = "PROVINCIA";
    private static final String KEY_NOMBRE = "NOMBRE";

	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, " 
			+ KEY_ID  +" integer, " 	    
			+ KEY_COD_PRO + " text, "
			+ KEY_PROVINCIA + " text, "
			+ KEY_NOMBRE  + " text"
			+ ");";

	public RESTAURANTETable(Context context)
	{
		super(DATABASE_TABLE, context);
	}

	public long create(RestauranteBE be)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_ID, be.id);
		values.put(KEY_COD_PRO, be.cod_pro);
		values.put(KEY_PROVINCIA, be.provincia);
		values.put(KEY_NOMBRE, be.nombre);
		return insert(values);
	}


	/**
	 * Yields one row per distinct PROVINCIA value, with NULL counted as one value, and the result
	 * has no _id column.
	 */
	public Cursor fetchWhere() throws SQLException
	{						
		String sql = String.format("SELECT distinct(%s)", KEY_PROVINCIA);		
		sql += String.format(" FROM %s ", getTableName());

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * An empty p_Provincia skips the WHERE and lists every restaurant; otherwise the province is
	 * bound as a parameter. p_Provincia must not be null, because equals is called on it. Labels
	 * read COD_PRO-NOMBRE, so A1 and Sol give A1-Sol.
	 */
	public Cursor fetchWhereRestaurantes(String p_Provincia) throws SQLException
	{						

		StringBuilder sqlQuery = new StringBuilder();			
		String[] args = null;

		sqlQuery.append(String.format("SELECT %s, %s || '-' || %s as NOMBRE_RESTAURANTE", KEY_ID, KEY_COD_PRO, KEY_NOMBRE));		
		sqlQuery.append(String.format(" FROM %s ", getTableName()));
		if (!p_Provincia.equals(""))
		{
			sqlQuery.append(" WHERE ");
			sqlQuery.append(" PROVINCIA=? ");
			args = new String[] { p_Provincia };
		}


		Cursor mCursor = mDb.rawQuery(sqlQuery.toString(), args);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;

	}	
}
