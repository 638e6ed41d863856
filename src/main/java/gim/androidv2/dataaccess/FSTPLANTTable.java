/*
 * Stores and lists rows of the fstplant table, each holding a text and a state value. create
 * writes one row and keeps the caller's id as the row key. fetchWhereContrato returns a cursor for
 * a picker: a fixed prompt row first, then the table rows that pass the caller's filter and the
 * contract filter.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.FstplantBE;

public class FSTPLANTTable extends gim.androidv2.dataaccess.DataTableGIM 
{
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_ESTADO_ESM_IMPL_PARO = "ESTADO_ESM_IMPL_PARO";
	
	static final String DATABASE_TABLE = "fstplant";
	static final String DATABASE_CREATE = "create table if not exists fstplant (_id integer primary key" + 
			", "+ KEY_TEXTO + " text" + 
			", "+ KEY_ESTADO_ESM_IMPL_PARO + " text" + 
	");";
	public final static String TAG = "FSTPLANTTable";

	public FSTPLANTTable(Context context) 
	{
		super(DATABASE_TABLE, context);
	}
	
	//---inserta un registro de fstplant---
	public long create(FstplantBE fstplant)
	{
		ContentValues initialValues = new ContentValues();
		
		// The business id is written into _ID itself, so the row key equals fstplant.id, and
		// inserting the same id twice hits the primary key.
		initialValues.put(_ID, fstplant.id);
		initialValues.put(KEY_TEXTO, fstplant.texto);
		initialValues.put(KEY_ESTADO_ESM_IMPL_PARO, fstplant.estado_esm_impl_paro);
		
		return super.insert(initialValues);
	}
	
	public Cursor fetchWhereContrato(String where, String contrato) throws SQLException 
	{
		String query;
		
		// The prompt row has _ID -1, so no stored row can be taken for it. Single quotes in the
		// resource text are doubled so they stay inside the SQL literal, and the literal opens
		// with "' ", so the shown text starts with a space.
		query = "SELECT  -1 AS " + FstplantBE._ID + ",' " + ValoresGenerales.appContext.getString(R.string.str_edit_correctivo_seleccione_estado_esm).replace("'","''") + "' AS " + FSTPLANTTable.KEY_TEXTO+ ", 0 as  " + FSTPLANTTable.KEY_ESTADO_ESM_IMPL_PARO;
		query = query + " UNION ";
		query += "select "  + FstplantBE._ID + "," +  KEY_TEXTO + "," + KEY_ESTADO_ESM_IMPL_PARO + "  from  " + DATABASE_TABLE;
		
		if (!where.trim().equals(""))
		{
			// This WHERE and the contract clause below belong to the second SELECT of the UNION,
			// so the prompt row is returned whatever the filter.
			query = query + " WHERE " + where;
		}
		
		if (!contrato.equals(""))
		{
			// contrato is placed in the SQL unquoted, so it must be numeric text. A row passes if
			// it is linked to this contract under tipocateg 161, or is not linked to any other
			// contract under that type. With contrato 5: linked to 5 passes, linked to no contract
			// passes, linked only to 7 is dropped.
			query = query + ((where.trim().length() > 0)? " AND " : " WHERE ") + "(" + FstplantBE._ID + " in (select categ from categ_contratos where contrato = " + contrato + " and tipocateg = 161) or " + FstplantBE._ID + " not in (select categ from categ_contratos where contrato <> " + contrato + " and tipocateg = 161))";
		}
		
		
		return mDb.rawQuery(query, null);
	}
}
