/*
 * Stores menu types per restaurant. DATABASE_CREATE holds the table DDL, and create inserts one
 * entity's ID, TIPO_MENU and ID_RESTAURANTE through the inherited insert. fetchWhere returns a
 * cursor of ID and TIPO_MENU, optionally limited to one restaurant.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Menu_RestauranteBE;

public class MENU_RESTAURANTETable extends DataTableGIM {
	public static String DATABASE_TABLE = "MENU_RESTAURANTE";
	public static final String KEY_ID = "ID";
	public static final String KEY_TIPO_MENU = "TIPO_MENU";
	private static final String KEY_ID_RESTAURANTE = "ID_RESTAURANTE";

	/**
	 * The column names in this DDL are written literally, so they must stay equal to the KEY_
	 * constants and to the keys used in create.
	 */
	static final String DATABASE_CREATE =
				    	 "create table if not exists " + DATABASE_TABLE
				     	+ " (_id integer primary key autoincrement"
						+", ID integer"
						+", TIPO_MENU text"
						+", ID_RESTAURANTE integer);"
						;

	
	public MENU_RESTAURANTETable(Context context)
	{
		super(DATABASE_TABLE, context);
	}

	public long create(Menu_RestauranteBE pmenu) {
		ContentValues initialValue = new ContentValues();
		initialValue.put("ID", pmenu.id);
		initialValue.put("TIPO_MENU", pmenu.tipo_menu);
		initialValue.put("ID_RESTAURANTE", pmenu.id_restaurante);
		return insert(initialValue);
	}
	
	
	public Cursor fetchWhere(int pId_restaurante) throws SQLException {
		StringBuilder strSql = new StringBuilder();
		strSql.append(String.format("SELECT %s, %s", KEY_ID, KEY_TIPO_MENU));
		strSql.append(String.format(" FROM %s ", getTableName()));
		
		// A restaurant id of zero or less drops the WHERE clause and every menu row is returned.
		// For example, 0 lists all rows, while 12 gives only rows with ID_RESTAURANTE=12.
		if (pId_restaurante >0){
			strSql.append(String.format(" WHERE %s=%s", KEY_ID_RESTAURANTE, pId_restaurante));
		}
		Cursor mCursor = mDb.rawQuery(strSql.toString(), null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}		
		return mCursor;			
	}	
}
