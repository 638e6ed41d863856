/*
 * Stores work-order states in the local estado_ot table and returns them for selection lists.
 * fetchAll2 lists every state, optionally narrowed by contract. fetchAll_FlujoTrabajo lists only
 * the states that FLUJO_TRABAJO allows as destinations from a given origin state for the profile
 * held in ValoresGenerales.beanUsuario. Both prepend a prompt row with _id -1. fetchwhere and
 * getID_EstadoPredefinido serve direct lookups.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Estado_otBE;
import gim.androidv2.util.FunctionsUtil;

public class ESTADO_OTTable extends DataTableGIM
{

	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_ACCION_ASOCIADA = "ACCION_ASOCIADA";
	public static final String KEY_CAMPOS_REQUERIDOS = "CAMPOS_REQUERIDOS";
	public static final String KEY_TIPO_ESTADO_OT = "TIPO_ESTADO_OT";
	public static final String KEY_DEFECTO = "DEFECTO";
	public static final String KEY_ESTADO_PREDEFINIDO = "ESTADO_PREDEFINIDO";
	
	/**
	 * These are ACCION_ASOCIADA codes. ACCION_FIRMA_NO_VALIDADA is the one fetchAll_FlujoTrabajo
	 * uses to add extra states.
	 */
	public static final int ACCION_FIRMA_SOLICITADA = 8;
	public static final int ACCION_FIRMA_NO_VALIDADA = 9;
	public static final int ACCION_APLAZAR_FIRMA = 10;

	public static final String DATABASE_TABLE = "estado_ot";

	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key, "
	                     				    + "TEXTO text, "
	                     				    + "ACCION_ASOCIADA text, "
	                     				    + "CAMPOS_REQUERIDOS text, "
	                     				    + "TIPO_ESTADO_OT text,"                     				    
									        + "DEFECTO integer, "
									        + "ESTADO_PREDEFINIDO integer);";

	public ESTADO_OTTable(Context _context)
	{
		super(DATABASE_TABLE, _context);
	}

	/**
	 * The entity's rowId is written as _id, so the caller supplies the primary key.
	 * ESTADO_PREDEFINIDO is not set by this insert.
	 */
	public long create(Estado_otBE instance)
	{
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ROW_ID, instance.rowId);
		initialValues.put(KEY_TEXTO, instance.texto);
		initialValues.put(KEY_ACCION_ASOCIADA, instance.accion_asociada);
		initialValues.put(KEY_CAMPOS_REQUERIDOS, instance.campos_requeridos);
		initialValues.put(KEY_TIPO_ESTADO_OT, instance.tipo_estado_ot);
		initialValues.put(KEY_DEFECTO, instance.defecto);
		return insert(initialValues);
	}

	public Cursor fetchAll2(String orderBy,int id_contrato) throws SQLException
	{
		// Single quotes in the localized prompt are doubled so the text cannot close the SQL
		// literal early. The prompt fills the remaining columns with 0 to line up with the table
		// select.
		String SQL = "SELECT  -1 AS " + KEY_ROW_ID 
				+ ",' " + ValoresGenerales.appContext.getString(R.string.str_edit_correctivo_seleccione_estado_ot).replace("'", "''") + "' "
				+ " AS " + KEY_TEXTO + ", 0 AS " + KEY_ACCION_ASOCIADA + ", 0 as " + KEY_TIPO_ESTADO_OT + ", 0 as " +  KEY_DEFECTO;
		SQL += " UNION ";
		SQL += "select " + KEY_ROW_ID + "," + KEY_TEXTO + "," + KEY_ACCION_ASOCIADA + "," + KEY_TIPO_ESTADO_OT + "," + KEY_DEFECTO + " from  " + DATABASE_TABLE;

		// With a positive contract, keeps states linked to it under category type 97 plus states
		// linked to no other contract. The filter applies only to the table select, not to the
		// prompt row.
		if(id_contrato > 0){
			SQL += " where _id in (select categ from categ_contratos where contrato = "+ id_contrato +" and tipocateg = 97) or _id not in (select categ from categ_contratos where contrato <> "+ id_contrato +" and tipocateg = 97)";
		}
		
		if (orderBy != null && !orderBy.trim().equals(""))
			SQL += " order by " + orderBy;
		
		Cursor mCursor = mDb.rawQuery(SQL, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		
		return mCursor;
	}

	/**
	 * A transition counts only when TRANSITABLE is 1, its TIPO is 11 or the type that
	 * FunctionsUtil.obtenerTipoOtFlujoTrabajo derives from tipoTrabajo, and its PERFIL is 0 or the
	 * user's profile. DISTINCT collapses destinations reached by several transitions.
	 */
	public Cursor fetchAll_FlujoTrabajo(int id_estado_origen, int tipoTrabajo, boolean permitirFirmaNoValidada, int id_contrato)
	{
		String SQL = "SELECT  -1 AS " + KEY_ROW_ID 
					+ ",' " + ValoresGenerales.appContext.getString(R.string.str_edit_correctivo_seleccione_estado_ot).replace("'", "''") + "' "
					+ " AS " + KEY_TEXTO + ", 0 as " + KEY_TIPO_ESTADO_OT + ", 0 as " + KEY_DEFECTO;
		SQL += " UNION ";
		SQL += "select DISTINCT " + DATABASE_TABLE + "." + KEY_ROW_ID + " AS " + KEY_ROW_ID + "," + KEY_TEXTO + "," + KEY_TIPO_ESTADO_OT + "," + KEY_DEFECTO + "  from  " + DATABASE_TABLE;
		SQL += " INNER JOIN " + FLUJO_TRABAJOTable.DATABASE_TABLE;
		SQL += " ON  " + FLUJO_TRABAJOTable.DATABASE_TABLE + "." + FLUJO_TRABAJOTable.KEY_ESTADO_DESTINO + " = " + DATABASE_TABLE + "." + KEY_ROW_ID + " ";
		SQL += " WHERE " + FLUJO_TRABAJOTable.KEY_ESTADO_ORIGEN + " = " + id_estado_origen;
		SQL += " AND " + FLUJO_TRABAJOTable.KEY_TRANSITABLE + " = 1 AND " + FLUJO_TRABAJOTable.KEY_TIPO + " IN (11, " + FunctionsUtil.obtenerTipoOtFlujoTrabajo(tipoTrabajo) + ")";
		SQL += " AND " + FLUJO_TRABAJOTable.KEY_PERFIL + " IN (0,"+ValoresGenerales.beanUsuario.perfil+") ";
		
		if(id_contrato > 0){
			SQL += " and (" + DATABASE_TABLE + "._id in (select categ from categ_contratos where contrato = "+ id_contrato +" and tipocateg = 97) or " + DATABASE_TABLE + "._id not in (select categ from categ_contratos where contrato <> "+ id_contrato +" and tipocateg = 97))";
		}
		
		// When permitted, every state whose ACCION_ASOCIADA is ACCION_FIRMA_NO_VALIDADA (9) is
		// added through its own SELECT. This bypasses the workflow and contract filters and uses 0
		// for type and default.
		if(permitirFirmaNoValidada){

			SQL += "UNION " + 
				   "SELECT E2." + KEY_ROW_ID + ", E2." + KEY_TEXTO + ", 0, 0 " + 
				   "FROM " + DATABASE_TABLE + " E2 " + 
				   "WHERE E2." + KEY_ACCION_ASOCIADA + " = " + ACCION_FIRMA_NO_VALIDADA;
		}
		// Sorting by text also covers the prompt row. Its text starts with a space, which sorts
		// before letters and digits under SQLite's default binary collation.
		SQL += " ORDER BY " + KEY_TEXTO + " ASC ";
		
		Cursor mCursor = mDb.rawQuery(SQL, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		
		return mCursor;
	}



	public Cursor fetchwhere(String where) throws SQLException
	{
		String SQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE + " ";

		if (where != null && !where.trim().equals(""))
			SQL += " where " + where;
		
		Cursor mCursor = mDb.rawQuery(SQL, null);
		
		if (mCursor != null)
			mCursor.moveToFirst();
		
		return mCursor;
	}


	/**
	 * Returns the _id of a row with ESTADO_PREDEFINIDO = 1, or 0 when none is flagged. If several
	 * are flagged, the first row SQLite returns wins.
	 */
	public int getID_EstadoPredefinido(){
		
		int id_estado = 0;
		
		Cursor crsRegs = mDb.rawQuery("SELECT _id FROM " + DATABASE_TABLE + " WHERE " + KEY_ESTADO_PREDEFINIDO + " = 1", null);
		
		if(FunctionsUtil.cursorHasData(crsRegs)){
			id_estado = FunctionsUtil.safeCursorGetValueInt(crsRegs,KEY_ROW_ID);
		}
		crsRegs.close();
		
		return id_estado;
	}

}
