/*
 * Keeps the fallos table, whose rows point through ID_ORIG to the row with that ID, forming a
 * parent chain. create inserts one FallosBE and fetch reads one ID. getIdsFallosFromTipoInci walks
 * the TIPOINCI and fallos chains with recursive queries to build a comma-separated ID list.
 * fetchWherev2 and countfetchWherev2 return cursors that add a placeholder row, whose text comes
 * from string resources, to the table rows.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.FallosBE;
import gim.androidv2.util.FunctionsUtil;

public class FALLOSTable extends DataTableGIM{

	private final String sid = "ID";
	
	private final String sid_orig = "ID_ORIG";
	
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_ID_ORIG = "ID_ORIG";
	
	static final String DATABASE_TABLE = "fallos";
	
	static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+" (_id integer primary key autoincrement, " +
			KEY_ID+" integer, " +
			KEY_TEXTO+" text, " +
			KEY_ID_ORIG +" text);";
	

	public FALLOSTable(Context db_)
    {
        super(DATABASE_TABLE,db_);
    }
	public long create(FallosBE fallosBE) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put(KEY_ID, fallosBE.id);
        _contentValues.put(KEY_TEXTO, fallosBE.texto);
        _contentValues.put(KEY_ID_ORIG, fallosBE.id_orig);
        return insert(_contentValues);
    }

    /**
     * Runs a distinct query returning ID and TEXTO for rows with the given ID. The cursor is moved
     * to its first row so callers can read it at once; with no match, moveToFirst returns false
     * and the empty cursor is still returned.
     */
    public Cursor fetch(int id_red_ativo) throws SQLException {
    	String sql = "";
    	sql =  "ID="+id_red_ativo;
    	Cursor cursor = mDb.query(true, DATABASE_TABLE, new String[] {sid, KEY_TEXTO },
    			sql, null, null, null, null, null);
    	if (cursor != null) {
       
    		cursor.moveToFirst();
    	}
    	return cursor;
    }
	/**
	 * Climbs TIPOINCI from id_fallo_literal through Id_orig and takes the first ID_FALLO the join
	 * yields. It then gathers that fault's descendants (ids1) and ancestors (ids2) in fallos. Both
	 * lists start from the fault itself, so it appears twice: for fault 5 with child 7 and parent
	 * 2, the result is like "5,7,5,2". Returns an empty string when no positive ID_FALLO is found.
	 */
	public String getIdsFallosFromTipoInci(int id_fallo_literal) 
	{
		String idsFallos = "";
		String sql = "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (SELECT Id, Id_orig FROM TIPOINCI where ID="+id_fallo_literal+" UNION ALL SELECT a.Id, a.Id_orig FROM TIPOINCI a INNER JOIN CTE_Abre ON a.ID = CTE_Abre.id_orig) SELECT ID_FALLO FROM TIPOINCI INNER JOIN CTE_Abre ON TIPOINCI.ID=CTE_Abre.ID limit 1";
    	Cursor cursor = mDb.rawQuery(sql, null);
    	int id_fallo = 0;
    	if (FunctionsUtil.cursorHasData(cursor)) {
    		id_fallo = Integer.parseInt(FunctionsUtil.safeCursorGetValue(cursor,"ID_FALLO"));
    	}
    	if (cursor != null) cursor.close();
    	if (id_fallo > 0)
    	{
    		sql = "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (SELECT Id, Id_orig FROM FALLOS where ID="+id_fallo+" UNION ALL SELECT a.Id, a.Id_orig FROM FALLOS a INNER JOIN CTE_Abre ON a.ID_ORIG = CTE_Abre.id)  SELECT GROUP_CONCAT(ID) FROM CTE_Abre as IDs";
        	cursor = mDb.rawQuery(sql, null);
        	String ids1 = "";
        	if (FunctionsUtil.cursorHasData(cursor)) {
        		ids1 = FunctionsUtil.safeCursorGetValue(cursor,"GROUP_CONCAT(ID)");
        	}
        	if (cursor != null) cursor.close();
        	sql = "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (SELECT Id, Id_orig FROM FALLOS where ID="+id_fallo+" UNION ALL SELECT a.Id, a.Id_orig FROM FALLOS a INNER JOIN CTE_Abre ON a.ID = CTE_Abre.id_Orig)  SELECT GROUP_CONCAT(ID) FROM CTE_Abre as IDs";
        	cursor = mDb.rawQuery(sql, null);
        	String ids2 = "";
        	if (FunctionsUtil.cursorHasData(cursor)) {
        		ids2 = FunctionsUtil.safeCursorGetValue(cursor,"GROUP_CONCAT(ID)");
        	}
        	if (cursor != null) cursor.close();
        	// The comma is added only when both lists are non-empty, so the result never starts or
        	// ends with one.
        	if (!ids1.equals("") && !ids2.equals("") )
        		idsFallos = ids1 + "," + ids2;
        	else 
        		idsFallos = ids1 + ids2;
    	}
    	return idsFallos;
	}
	/**
	 * listaids is inserted as a raw WHERE condition and skipped when null or blank. The UNION adds
	 * a placeholder row with _id and ID 0 to the table rows, and no ORDER BY is applied.
	 */
	public Cursor fetchWherev2(String listaids) throws SQLException {
    	String sql = "";
    	sql = "SELECT  0 AS _id,0 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccionar_causa_fallo)+"'  AS TEXTO,0 AS "+ KEY_ID_ORIG;
	    sql+= " UNION ";
	    sql += " SELECT _id,"+sid+","+KEY_TEXTO+","+ KEY_ID_ORIG ;
	    sql += " FROM " + DATABASE_TABLE + " ";
	    if (listaids != null)
	    {
	    		if(!listaids.trim().equals("")){
	    			sql = sql + " where  "  + listaids;
	    		}
		  }
	    return mDb.rawQuery(sql, null);
    }
	/**
	 * Builds the same shape with a different placeholder text, but WHERE is appended
	 * unconditionally, so filtro must be a non-empty condition.
	 */
	public Cursor countfetchWherev2(String filtro) throws SQLException {
    	String sql = "";
    	sql = "SELECT  0 AS _id,0 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione)+"'  AS TEXTO,0 AS "+ KEY_ID_ORIG;
	    sql+= " UNION ";
	    sql += " SELECT _id,"+sid+","+KEY_TEXTO+","+ KEY_ID_ORIG ;
	    sql += " FROM " + DATABASE_TABLE + " ";
	    sql = sql + " WHERE " + filtro;
	    return mDb.rawQuery(sql, null);
    }
}
