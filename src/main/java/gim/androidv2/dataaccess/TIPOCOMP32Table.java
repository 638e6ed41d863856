/*
 * Maintains the tipocomp32 table through the inherited mDb. create copies an entity into one row,
 * delete removes rows by their ID column, and the fetch methods return cursors built from raw SQL
 * fragments concatenated into the statement. countfetchWherev2 places a fixed prompt row, labelled
 * with a localized string, in a UNION with the matching rows.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.TipoComp32BE;

public class TIPOCOMP32Table extends DataTableGIM
{
	protected static final String CLASS_NAME = "TIPOCOMP32Table";
	public  static final String  DATABASE_TABLE = "tipocomp32";
	/**
	 * _id is a plain integer primary key, so SQLite fills it with a rowid value when create leaves
	 * it out.
	 */
	static final String DATABASE_CREATE = 
			"create table if not exists " + DATABASE_TABLE + " (_id integer primary key, "
			+ "ID integer, "
			+ "TEXTO text, "
			+ "NIVEL integer, "
			+ "ID_ORIG integer, "
			+ "TXTACUM text, "
			+ "SECUEN text, "
			+ "CODIGO_STR text, "
			+ "ES_ELECTROMEDICINA integer);";
	
	public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
	private static final String KEY_NIVEL = "NIVEL";
	public static final String KEY_ID_ORIG = "ID_ORIG";
	public static final String KEY_TXTACUM = "TXTACUM";
	public static final String KEY_SECUEN = "SECUEN";
	public static final String KEY_CODIGO_STR = "CODIGO_STR";	
	public static final String KEY_ES_ELECTROMEDICINA= "ES_ELECTROMEDICINA";

	public TIPOCOMP32Table(Context pAppContext) 
	{
		super(DATABASE_TABLE, pAppContext);
	}

	public long create(TipoComp32BE pTIPOCOMP32BE) 
	{
		// All columns except _id are filled, and the entity's codigo goes to CODIGO_STR.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, pTIPOCOMP32BE.id);
		initialValues.put(KEY_TEXTO, pTIPOCOMP32BE.texto);
		initialValues.put(KEY_NIVEL, pTIPOCOMP32BE.nivel);
		initialValues.put(KEY_ID_ORIG, pTIPOCOMP32BE.id_orig);
		initialValues.put(KEY_TXTACUM, pTIPOCOMP32BE.txtacum);
		initialValues.put(KEY_SECUEN, pTIPOCOMP32BE.secuen);
		initialValues.put(KEY_CODIGO_STR, pTIPOCOMP32BE.codigo);
		initialValues.put(KEY_ES_ELECTROMEDICINA, pTIPOCOMP32BE.es_electromedicina);
		return insert(initialValues);
	}

	public boolean delete(String _id) 
	{
		// Matches the ID column despite the parameter name; the string is inserted as-is, so it
		// must be a valid SQL value. Returns true when any row was removed.
		return mDb.delete(DATABASE_TABLE, KEY_ID + "=" + _id, null) > 0;
	}

	public Cursor fetchWherev(String p_WHERE, String p_ORDER) throws SQLException 
	{
		// Null or blank filter and order are skipped. The cursor comes back before its first row,
		// so callers must move it themselves.
		String selectSql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE + " ";
		if (p_WHERE != null) 
		{
			if (!p_WHERE.trim().equals(""))	
				selectSql += " where  " + p_WHERE;
		}
      
		if (p_ORDER != null)
		{
			if (!p_ORDER.trim().equals(""))
				selectSql += " order by  " + p_ORDER;
		}
      
		return mDb.rawQuery(selectSql, null);
	}

	public Cursor fetch(int _id) throws SQLException
	{
		// DISTINCT query by ID returning five columns (NIVEL, ID_ORIG and CODIGO_STR are not among
		// them), positioned on the first row if any.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE,
				new String[]{KEY_ID,KEY_TEXTO,KEY_SECUEN,KEY_TXTACUM,KEY_ES_ELECTROMEDICINA},
				KEY_ID + "=" + _id,
				null,
				null,
				null,
				null,
				null);

		if (mCursor != null) 
			mCursor.moveToFirst();      
      
		return mCursor;
	}
	
	public Cursor fetchCode(int _id) throws SQLException
	{
		// Reads only CODIGO_STR for the given ID.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE,
				new String[]{KEY_CODIGO_STR},
				KEY_ID + "=" + _id,
				null,
				null,
				null,
				null,
				null);

		if (mCursor != null) 
			mCursor.moveToFirst();      
      
		return mCursor;
	}

	public Cursor fetchAllWherev(String p_WHERE) throws SQLException 
	{
		// Same as fetchWherev but without an ordering.
		String selectSql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE + " ";
		if (p_WHERE != null)
		{
			if (!p_WHERE.trim().equals(""))
				selectSql += " where  " + p_WHERE;
		}
      
		return mDb.rawQuery(selectSql, null);
	}
    public Cursor countfetchWherev2(String p_WHERE) throws SQLException
    {
        // The prompt row has _id, ID and ID_ORIG set to 0, and its localized label starts with a
        // space.
        String selectSql="SELECT  0 AS _id,0 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione)+"'  AS TEXTO,0 AS ID_ORIG";
        selectSql+=" UNION ";
        // SQLite table names are case-insensitive, so TIPOCOMP32 reads this same tipocomp32 table.
        selectSql+=" SELECT _id,ID,TEXTO,ID_ORIG FROM TIPOCOMP32 ";
        // p_WHERE is appended unconditionally, so it must be a non-empty condition or the
        // statement does not parse.
        selectSql+=" WHERE "+p_WHERE;
        return mDb.rawQuery(selectSql, null);
    }
}
