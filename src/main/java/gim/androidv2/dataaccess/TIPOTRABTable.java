/*
 * Stores and lists tipotrabajo rows, ordering the list so rows with a higher DEFECTO value come
 * first.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.TipoTrabajoBE;

public class TIPOTRABTable extends DataTableGIM
{	
	private static final String TAG = "TIPOTRABTable";
	public  static final String  DATABASE_TABLE = "tipotrabajo";
	
	static final String DATABASE_CREATE = 
			"create table if not exists " 
			+ DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, "
			+ "ID integer, "
			+ "TEXTO text, "
			+ "UNIDAD_MEDIDA text, "
			+ "DEFECTO integer "
			+ ");";

	public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_UNIDAD_MEDIDA = "UNIDAD_MEDIDA";
	public static final String KEY_DEFECTO= "DEFECTO";

	public TIPOTRABTable(Context pAppContext) 
	{
		super(DATABASE_TABLE, pAppContext);
	}

	public long create(TipoTrabajoBE p_Tipo_trabajoBE) 
	{
	    Log.i(TAG, "Inserting record...");
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, p_Tipo_trabajoBE.id);
		initialValues.put(KEY_TEXTO, p_Tipo_trabajoBE.texto);
		initialValues.put(KEY_UNIDAD_MEDIDA, p_Tipo_trabajoBE.unidad_medida);
		initialValues.put(KEY_DEFECTO, p_Tipo_trabajoBE.defecto);
		// Calls SQLiteDatabase.insert directly, which returns the new row id, or -1 on failure.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor fetchWhere (String p_where) throws SQLException
	{
		Cursor mCursor;
		String selectSql;
		// p_where must not be null, because trim is called on it; an empty string lists every row.
		if (p_where.trim().equals("")) 
			selectSql =" SELECT _id,ID,TEXTO,DEFECTO FROM " + DATABASE_TABLE;
		else 
			selectSql = " SELECT _id,ID,TEXTO,DEFECTO FROM " + DATABASE_TABLE + " WHERE " + p_where;
		// Sorts by DEFECTO descending, then TEXTO ascending, e.g. a row with DEFECTO 1 precedes
		// all rows with 0, and ties sort alphabetically. The cursor is returned before its first
		// row.
		selectSql += " order by "+KEY_DEFECTO+" desc, "+ KEY_TEXTO + " asc ";
		mCursor=mDb.rawQuery(selectSql, null);
	
		return mCursor;	
	}
}
