/*
 * Stores fprior rows (ID, TEXTO, T_ATENCION, T_RESOLUCION, COLOR_ASOCIADO, DEFECTO) and returns
 * them as cursors, mostly restricted by contract. Two ordering schemes are used. In the first, a
 * placeholder row tagged Rank 1 is unioned with real rows tagged Rank 2. In the second, DEFECTO is
 * reused as Rank so rows with a higher DEFECTO lead. Contracts restrict rows either through a join
 * on PRIORIDAD_CONTRATO_FACT or through categ_contratos with tipocateg 162.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.FpriorBE;

public class FPRIORTable extends DataTableGIM{

	public static final String KEY_ID = "ID";
	
	public static final String KEY_TEXTO = "TEXTO";
	
	public static final String KEY_T_ATENCION = "T_ATENCION";
	
	public static final String KEY_T_RESOLUCION = "T_RESOLUCION";
	
	public static final String KEY_COLOR_ASOCIADO = "COLOR_ASOCIADO";
	
	public static final String KEY_DEFECTO = "DEFECTO";
	
	public static final String DATABASE_TABLE = "fprior";
	/**
	 * COLOR_ASOCIADO and DEFECTO default to 0 for rows inserted without them.
	 */
	static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+" (_id integer primary key autoincrement, " +
			KEY_ID+" integer, " +
			KEY_TEXTO+" text, " +
			KEY_T_ATENCION+" text, " +
			KEY_T_RESOLUCION+" text, " +
			KEY_COLOR_ASOCIADO+" integer default 0, " +
			KEY_DEFECTO+" integer default 0);";

	static final String DATABASE_TABLE_INDICE = "indice_fprior";
	
	/**
	 * Indexes _id, ID and TEXTO; "if not exists" lets the statement run again without error.
	 */
	static final String DATABASE_INDICE = " CREATE INDEX if not exists "+DATABASE_TABLE_INDICE+" on "+DATABASE_TABLE+" ("+"_id"+" , "+KEY_ID+" , "+KEY_TEXTO+" );";

	public FPRIORTable(Context db_)
    {
        super(DATABASE_TABLE,db_);
    }
	public long create(FpriorBE fpriorBE) {
        ContentValues _contentValues = new ContentValues();
        
        _contentValues.put(KEY_ID, fpriorBE.id);
        _contentValues.put(KEY_TEXTO, fpriorBE.texto);
        _contentValues.put(KEY_T_ATENCION, fpriorBE.t_atencion);
        _contentValues.put(KEY_T_RESOLUCION, fpriorBE.t_resolucion);
        _contentValues.put(KEY_COLOR_ASOCIADO, fpriorBE.color_asociado);
        _contentValues.put(KEY_DEFECTO, fpriorBE.defecto);
        return insert(_contentValues);
    }
	 
	// Añade Rank al union y después ordena
    public Cursor fetchFromPrioridadContrato(int id_contrato) throws SQLException {
	    	// Keeps only priorities linked to id_contrato in PRIORIDAD_CONTRATO_FACT, so an
	    	// unlinked contract yields just the placeholder. Sorting is by TEXTO alone, ignoring
	    	// case. The placeholder text starts with a space, which sorts before letters and
	    	// digits, so it normally comes first.
	    	String sql = "";
	    	sql = "SELECT  0 AS _id,0 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccionar_tipo_prioridad)+"'  AS TEXTO, 1 as Rank , '' as "+ KEY_T_ATENCION;
		    sql+= " UNION ";
		    sql += " SELECT "+DATABASE_TABLE+"._id, "+DATABASE_TABLE+"."+KEY_ID+","+KEY_TEXTO+", 2 as Rank , "+ KEY_T_ATENCION ;
		    sql += " FROM " + DATABASE_TABLE;
		    sql += " INNER JOIN PRIORIDAD_CONTRATO_FACT ON " + DATABASE_TABLE + "." + KEY_ID + "=" + "PRIORIDAD_CONTRATO_FACT.ID_PRIORIDAD";
		    sql += " WHERE PRIORIDAD_CONTRATO_FACT.ID_CONTRATO_FACT="+id_contrato+"";
		    sql += " ORDER BY TEXTO COLLATE NOCASE";
		    Cursor cursor =  mDb.rawQuery(sql, null);
		    if (cursor != null) 
		    {
		    		cursor.moveToFirst();
		    }
		    return cursor;
    }
    // Añade Rank al union y después ordena
    public Cursor fetchWhereContrato(String filtro,int heredar) throws SQLException {
    	// heredar is a contract id, and 0 turns the tipocateg 162 test off. filtro is a raw
    	// condition and must be non-null. Example: filtro "" and heredar 4 give "WHERE (ID in (...
    	// contrato = 4 ...) or ID not in (... contrato <> 4 ...))". Sorting by Rank asc keeps the
    	// -1 placeholder first, and TEXTO desc then lists the rest from Z to A.
    	String sql = "";
	    sql = "SELECT  -1 AS _id,-1 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccionar_tipo_prioridad)+"'  AS TEXTO, 1 as Rank , '' as "+ KEY_T_ATENCION;
	    sql+= " UNION ";
	    sql += " SELECT _id,"+KEY_ID+","+KEY_TEXTO+", 2 as Rank , "+ KEY_T_ATENCION ;
	    sql += " FROM " + DATABASE_TABLE;
	    if (!filtro.trim().equals("")) {
	    	sql += " WHERE " + filtro;
	    }
	    if (heredar != 0)
	    {
	    		if (!filtro.trim().equals("")) sql += " AND ";
	        else sql += " WHERE ";
	    		sql += "("+KEY_ID + " in (select categ from categ_contratos where contrato = "+heredar+" and tipocateg = 162) or "+KEY_ID+" not in (select categ from categ_contratos where contrato <> "+heredar+" and tipocateg = 162))";
	    }
	    sql += " ORDER BY Rank asc, TEXTO desc " ;
	    Cursor cursor =  mDb.rawQuery(sql, null);
	    if (cursor != null) 
	    {
	    		cursor.moveToFirst();
	    }
	    
	    return cursor;
    }
    // Usa DEFECTO como Rank y ordena por ese campo; si heredar es 0 no filtra por contrato
    public Cursor fetchWhereContratoDefectoSinContratoFact(int heredar) throws SQLException {
    	// Adds no placeholder row. Ordering by DEFECTO descending puts a row with DEFECTO 1 before
    	// rows with 0, and ties are broken by TEXTO ascending.
    	String sql = " SELECT _id,"+KEY_ID+","+KEY_TEXTO+", "+ KEY_DEFECTO+" as Rank , "+ KEY_T_ATENCION+" FROM " + DATABASE_TABLE;
        if(heredar != 0)
        {
            sql += " WHERE (" + KEY_ID + " in (select categ from categ_contratos where contrato = " + heredar + " and tipocateg = 162) or " + KEY_ID + " not in (select categ from categ_contratos where contrato <> " + heredar + " and tipocateg = 162))";
	    }
	    sql += " ORDER BY Rank desc, TEXTO asc " ;
	    Cursor cursor =  mDb.rawQuery(sql, null);
	    if (cursor != null) 
	    {
	    		cursor.moveToFirst();
	    }
	    return cursor;
    }
    // Usa DEFECTO como Rank y ordena por ese campo
    public Cursor fetchWhereContratoDefecto(int id_contrato) throws SQLException {
	    	// Uses the same join as fetchFromPrioridadContrato without the placeholder. SQLite
	    	// matches RANK to the Rank alias ignoring case, so rows with a higher DEFECTO lead,
	    	// then TEXTO follows ignoring case. An unlinked contract gives an empty cursor.
	    	String sql = "";
	    	sql = " SELECT "+DATABASE_TABLE+"._id, "+DATABASE_TABLE+"."+KEY_ID+","+KEY_TEXTO+", "+ KEY_DEFECTO+" as Rank , "+ KEY_T_ATENCION ;
		    sql += " FROM " + DATABASE_TABLE;
		    sql += " INNER JOIN PRIORIDAD_CONTRATO_FACT ON " + DATABASE_TABLE + "." + KEY_ID + "=" + "PRIORIDAD_CONTRATO_FACT.ID_PRIORIDAD";
		    sql += " WHERE PRIORIDAD_CONTRATO_FACT.ID_CONTRATO_FACT="+id_contrato+"";
		    sql += " ORDER BY RANK DESC,TEXTO COLLATE NOCASE";
		    Cursor cursor =  mDb.rawQuery(sql, null);
		    if (cursor != null) 
		    {
		    		cursor.moveToFirst();
		    }
		    return cursor;
    }
    // Añade Rank al union para hacer el order
    public Cursor fetchWhere(String filtro) throws SQLException {
    	    // Uses the same placeholder and ordering as fetchWhereContrato without the contract
    	    // test. Unlike the other fetch methods here, it returns the cursor without
    	    // moveToFirst, so callers must position it themselves.
    	    String sql = "";
		    sql = "SELECT  -1 AS _id,-1 AS ID,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccionar_tipo_prioridad)+"'  AS TEXTO, 1 as Rank , '' as "+ KEY_T_ATENCION;
		    sql+= " UNION ";
		    sql += " SELECT _id,"+KEY_ID+","+KEY_TEXTO+", 2 as Rank , "+ KEY_T_ATENCION ;
		    sql += " FROM " + DATABASE_TABLE;
		    if (!filtro.trim().equals("")) {
		    	sql += " WHERE " + filtro;
		    }
		    sql += " ORDER BY  Rank asc  , TEXTO desc ";
		    return mDb.rawQuery(sql, null);
	    }


}
