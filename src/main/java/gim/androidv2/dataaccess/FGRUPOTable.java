/*
 * Keeps the fgrupo table of ID/TEXTO rows. create inserts an FgrupoBE. The two fetch methods
 * return cursors that add a placeholder row (_id and ID -1, text from string resources) to the
 * table rows, with everything sorted by TEXTO.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.FgrupoBE;

public class FGRUPOTable extends DataTableGIM{
	private static final String DATABASE_TABLE = "fgrupo";
	
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+" (_id integer primary key autoincrement, " +
			KEY_ID+" integer, " +
			KEY_TEXTO+" text);";
	
	public FGRUPOTable(Context db_)
    {
        super(DATABASE_TABLE,db_);
    }
	public long create(FgrupoBE fgrupoBE) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put(KEY_ID, fgrupoBE.id);
        _contentValues.put(KEY_TEXTO, fgrupoBE.texto);
        return insert(_contentValues);
    }
	// Filtra además por las categorías asociadas al contrato
    public Cursor fetchWhereContrato(String filtro,int contrato) throws SQLException {
    	// filtro is a raw condition; it must be non-null but may be blank. A contrato above zero
    	// adds the categ_contratos test with tipocateg 164, opened with WHERE or AND depending on
    	// whether filtro was blank. Example: filtro "" and contrato 3 give "FROM fgrupo WHERE (ID
    	// in (... contrato = 3 ...) or ID not in (... contrato <> 3 ...))". The order by applies
    	// to the whole UNION.
    	String sql = "";
	    sql = "SELECT  -1 AS _id,-1 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione_grupo_trabajo)+"'  AS TEXTO";
	    sql+= " UNION ";
	    sql += " SELECT _id,"+KEY_ID+","+KEY_TEXTO;
	    sql += " FROM " + DATABASE_TABLE;
	    if (!filtro.trim().equals("")) {
	    	sql += " WHERE " + filtro;
	    }
		if(contrato > 0) {
				if (filtro.trim().length() <= 0) sql += " WHERE ";
				else sql += " AND ";
				sql += "(" + KEY_ID + " in (select categ from categ_contratos where contrato = " + contrato + " and tipocateg = 164) or " + KEY_ID + " not in (select categ from categ_contratos where contrato <> " + contrato + " and tipocateg = 164))";
		}
	    sql += " order by "+ KEY_TEXTO + " asc ";
	    
	    return mDb.rawQuery(sql, null);
	}
 	public Cursor fetchWhere(String filtro) throws SQLException {
    	// Runs the same query as fetchWhereContrato without the contract test.
    	String sql = "";
	    sql = "SELECT  -1 AS _id,-1 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione_grupo_trabajo)+"'  AS TEXTO";
	    sql+= " UNION ";
	    sql += " SELECT _id,"+KEY_ID+","+KEY_TEXTO;
	    sql += " FROM " + DATABASE_TABLE;
	    if (!filtro.trim().equals("")) {
	    	sql += " WHERE " + filtro;
	    }
	    sql += " order by "+ KEY_TEXTO + " asc ";
	    
	    return mDb.rawQuery(sql, null);
	}
}
