/*
 * Holds projects (ID, CODI, TEXTO) and serves them to a picker list filtered by contract. The
 * schema comes from getColumnsDefinition rather than a DATABASE_CREATE string. create inserts one
 * ProyectoBE through the inherited insert, and fetchSpinner returns an open cursor whose first row
 * is a localized placeholder.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ProyectoBE;

public class PROYECTOTable extends DataTableGIM {

	public static final String DATABASE_TABLE = "PROYECTO";

	public static final String KEY_ID = "ID";

	public static final String KEY_CODI = "CODI";
	public static final String KEY_TEXTO = "TEXTO";

	public static ColumnDefinition[] getColumnsDefinition() {
		return new ColumnDefinition[] {
				new ColumnDefinition(DataTableGIM.KEY_ROWID, DataType.PRIMARY_KEY_AUTOINCREMENT),
				new ColumnDefinition(PROYECTOTable.KEY_ID, DataType.INTEGER),
				new ColumnDefinition(PROYECTOTable.KEY_CODI, DataType.TEXT),
				new ColumnDefinition(PROYECTOTable.KEY_TEXTO,
						DataType.TEXT) };
	}

	public PROYECTOTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	public long create(ProyectoBE be) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, be.getId());
		values.put(KEY_CODI, be.getCodi());
		values.put(KEY_TEXTO, be.getTexto());
		return insert(values);
	};
	
	public Cursor fetchSpinner(int idContrato) throws SQLException 
	{		
		// First row is the "must select a project" placeholder
		String sql = "SELECT  0 AS _id,' "+ValoresGenerales.appContext.getString(R.string.str_msg_must_select_project)+"' AS TEXTO, 0 AS "+KEY_ID;

		sql += " UNION ";

		// A project is listed when it is tied to idContrato under TIPOCATEG 432, or when it has no
		// TIPOCATEG 432 link at all, so unlinked projects show for every contract; each label
		// reads CODI - TEXTO.
		sql += "select "+DataTableGIM.KEY_ROWID+",CODI || ' - ' || TEXTO AS TEXTO, ID from "+DATABASE_TABLE
		+ " WHERE (ID IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=432 AND CONTRATO="+idContrato+") OR ID NOT IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=432))";
	
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null)
		{
			// Positions the cursor on its first row for the caller, which keeps the cursor open
			// and must close it.
			mCursor.moveToFirst();
		}
		return mCursor;
	};
	

}
