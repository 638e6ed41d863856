/*
 * Holds measurement units in a local SQLite table, with an insert and a full read in a chosen
 * order.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Unidad_MedidaBE;

public class UNIDAD_MEDIDATable extends DataTableGIM {
	
	public static final String DATABASE_TABLE = "unidad_medida";

	public static final String KEY_ID 	= "ID";
	/**
	 * CODI is the only private column constant, so other classes can name every column of this
	 * table except this one.
	 */
	private static final String KEY_CODI = "CODI";
	public static final String KEY_TIPO = "TIPO";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_NIVEL_ESCALADO = "NIVEL_ESCALADO";

	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE +
											" (" + "_id" + " integer primary key autoincrement," + 
											" " + KEY_ID + " integer," +
											" " + KEY_CODI + " text," +
											" " + KEY_TIPO + " text," +
											" " + KEY_TEXTO + " text," +
											" " + KEY_NIVEL_ESCALADO + " integer);";

	public UNIDAD_MEDIDATable(Context context) {
		super(UNIDAD_MEDIDATable.DATABASE_TABLE,context);
	}
	
	public long create(Unidad_MedidaBE unidad_med) {
		
		ContentValues vals = new ContentValues();
		
		vals.put(KEY_ID, unidad_med.id);
		vals.put(KEY_CODI, unidad_med.codi);
		vals.put(KEY_TIPO, unidad_med.tipo);
		vals.put(KEY_TEXTO, unidad_med.texto);

		return mDb.insert(DATABASE_TABLE, null, vals);
	}
	
	/**
	 * sort is used as the ORDER BY expression and is skipped when null or blank. The whole table
	 * is always returned with the cursor moved to its first row; for an empty table that move
	 * fails and the cursor has no rows.
	 */
	public Cursor fetchAll(String sort)throws SQLException{
		
		String query = "select " +obtenerColumnas(mDb,DATABASE_TABLE,false) +
				" from " + DATABASE_TABLE;
		
		if ((sort != null)&&(!sort.trim().equals(""))) 
			query +=" order by " + sort;
		
		
		Cursor mCursor = mDb.rawQuery(query,null);
		if(mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}
}
