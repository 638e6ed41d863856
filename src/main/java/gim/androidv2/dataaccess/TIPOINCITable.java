/*
 * Maintains the tipoinci table and an index on its ID column, and serves cursors for picking a
 * row. create stores an entity and fetch reads by ID. The three remaining queries each return a
 * localized prompt row in a UNION with the matching rows. fetchWherev2Acciona also restricts rows
 * through tipoinci_contrato_fact and then widens them along SECUEN prefixes.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.TipoInciBE;

public class TIPOINCITable extends DataTableGIM
{
	public  static final String  DATABASE_TABLE = "tipoinci";
	static final String DATABASE_CREATE = 
			"create table if not exists " + DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, "
			+ "ID integer, "
			+ "TEXTO text, "
			+ "ID_ORIG integer, "
			+ "SECUEN text, "
			+ "TXTACUM text, "
			+ "T_ESTIM integer, "
			+ "PREDETERMINADO integer, "
			+ "ID_FALLO integer"
			+ ")";
	public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_ID_ORIG = "ID_ORIG";
	private static final String KEY_SECUEN = "SECUEN";
	public static final String KEY_TXTACUM = "TXTACUM";
	public static final String KEY_T_ESTIM = "T_ESTIM";
	public static final String KEY_PREDETERMINADO = "PREDETERMINADO";
	public static final String KEY_ID_FALLO = "ID_FALLO";	
	//INDICE PARA TIPOINCI
	static final String DATABASE_TABLE_INDICE="indice_tipoinci";
	/**
	 * The index on ID serves lookups such as fetch, which filter on that column.
	 */
	static final String DATABASE_INDICE=" CREATE INDEX if not exists "+DATABASE_TABLE_INDICE+" on "+DATABASE_TABLE+" ("+KEY_ID+"  )";

	public TIPOINCITable(Context pAppContext)
	{
		super(DATABASE_TABLE, pAppContext);
	}

	public long create(TipoInciBE pTIPOINCIBE) 
	{
		// _id is omitted, so autoincrement assigns it.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, pTIPOINCIBE.id);
		initialValues.put(KEY_TEXTO, pTIPOINCIBE.texto);
		initialValues.put(KEY_ID_ORIG, pTIPOINCIBE.id_orig);
		initialValues.put(KEY_SECUEN, pTIPOINCIBE.secuen);
		initialValues.put(KEY_TXTACUM, pTIPOINCIBE.txtacum);
		initialValues.put(KEY_T_ESTIM, pTIPOINCIBE.t_estim);
		initialValues.put(KEY_ID_FALLO, pTIPOINCIBE.id_fallo);

		return insert(initialValues);
	}

	public Cursor fetch(int _id) throws SQLException 
	{
		// DISTINCT query by ID returning seven columns, positioned on the first row if any.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE,
				new String[]{"_id",KEY_ID,KEY_TEXTO,KEY_ID_ORIG,KEY_SECUEN,KEY_TXTACUM,KEY_T_ESTIM},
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
	
	public Cursor fetchWherev2(String p_WHERE) throws SQLException
	{
		// WHERE is always added, so p_WHERE must be a non-empty condition.
		String selectSql="SELECT  0 AS _id,0 AS ID,' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_tipo_incidencia)+"'  AS TEXTO,0 AS ID_ORIG";
		selectSql+=" UNION ";
		selectSql+=" SELECT _id,ID,TEXTO,ID_ORIG FROM "+DATABASE_TABLE+" ";
		selectSql+=" WHERE "+ p_WHERE;
		return mDb.rawQuery(selectSql, null);
	}
	public Cursor fetchWherev2Acciona(String p_WHERE) throws SQLException
	{
		String selectSql="SELECT  0 AS _id,0 AS ID,' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_tipo_incidencia)+"'  AS TEXTO,0 AS ID_ORIG";
		selectSql+=" UNION ";
		// A1 holds the types linked in TIPOINCI_CONTRATO_FACT (table names are case-insensitive in
		// SQLite). A2 then takes every type whose SECUEN extends A1's or is a prefix of it, e.g.
		// A1.SECUEN '01' pulls in '0103' and '0'. DISTINCT drops types reached through several
		// links.
		selectSql+=" SELECT DISTINCT  A2._id,A2.ID,A2.TEXTO,A2.ID_ORIG FROM  TIPOINCI A1  ";
		selectSql+=" INNER JOIN TIPOINCI_CONTRATO_FACT ON A1.ID=TIPOINCI_CONTRATO_fACT.ID_TIPOINCI ";
        selectSql+=" INNER JOIN TIPOINCI A2 ON (A2.SECUEN LIKE A1.SECUEN||'%') OR (A1.SECUEN LIKE A2.SECUEN||'%') ";
     	// TIPOINCI appears twice in the join, so columns named in p_WHERE may need the A1 or A2
     	// prefix to avoid being ambiguous.
     	selectSql+=" " + " WHERE "+p_WHERE;
        // The prompt's leading space sorts before letters and digits, so the prompt row comes
        // first.
        selectSql+=" ORDER BY TEXTO COLLATE NOCASE";
        return mDb.rawQuery(selectSql, null);
	}
	/**
	 * Same as fetchWherev2 except that the prompt uses the generic str_seleccione string.
	 */
	public Cursor countfetchWherev2(String p_WHERE) throws SQLException
    {
        String selectSql="SELECT  0 AS _id,0 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione)+"'  AS TEXTO,0 AS ID_ORIG";
        selectSql+=" UNION ";
        selectSql+=" SELECT _id,ID,TEXTO,ID_ORIG FROM "+DATABASE_TABLE+" ";
        selectSql+=" WHERE "+p_WHERE;
        return mDb.rawQuery(selectSql, null);
    }

}
