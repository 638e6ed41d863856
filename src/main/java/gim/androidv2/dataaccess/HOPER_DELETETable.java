/*
 * Keeps pairs of ID and IDMANT in the hoper_delete table through the mDb handle of DataTableGIM.
 * create inserts one pair copied from a Hoper_DeleteBE, delete removes all pairs of an IDMANT, and
 * fetchWhere reads pairs back with an optional filter and order.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Hoper_DeleteBE;

public class HOPER_DELETETable extends DataTableGIM {
	
	// Database table
	public static final String DATABASE_TABLE = "hoper_delete";
	public static final String KEY_ID = "ID";
	public static final String KEY_IDMANT = "IDMANT";
	
	// SQL sentence to create table
		static final String DATABASE_CREATE = 
			"create table if not exists " + DATABASE_TABLE + 
			" (_id integer primary key autoincrement, " +
			KEY_ID + " integer, " +
			KEY_IDMANT + " text);";		
				
	public HOPER_DELETETable(Context context) {
		super(DATABASE_TABLE, context);
	}	

	public long create(Hoper_DeleteBE hoperDelete) {		
		ContentValues values = new ContentValues();
		
		values.put(KEY_ID, hoperDelete.id);
		values.put(KEY_IDMANT, hoperDelete.idmant);
		
		return insert(values);
	}
	
	/**
	 * Removes every row of that IDMANT and returns true when any was deleted. The value goes into
	 * the SQL unquoted, so it must be numeric text.
	 */
	public boolean delete(String id_delete) {
		return mDb.delete(DATABASE_TABLE, KEY_IDMANT + "=" + id_delete, null) > 0;
	}
	
	/**
	 * The condition and order are added only when they have non-blank text. The final SQL is
	 * logged at debug level, and the cursor comes back on its first row.
	 */
	public Cursor fetchWhere(String sqlSentence, String orderBy) throws SQLException {
		
		String sql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) +  " from " + DATABASE_TABLE;
			
		if (sqlSentence != null && !sqlSentence.trim().equals("")) {
			sql += " where "+sqlSentence;
		}
		
		if (orderBy != null && !orderBy.trim().equals("")) {
			sql += " order by "+orderBy;
		}
		
		Log.d("SENTENCIA SQL = ", sql);
		
		Cursor mCursor = mDb.rawQuery(sql, null);
					
		if (mCursor != null) {			
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	

}
