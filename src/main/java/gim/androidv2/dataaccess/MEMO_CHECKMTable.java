/*
 * Describes the MEMO_CHECKM table, which holds a TEXT value per check id, and reads that text back
 * as a plain string: getTextoByIdCheck opens a cursor for one ID_CHECK, reads TEXTO and closes the
 * cursor itself.
 */
package gim.androidv2.dataaccess;

import android.content.Context;
import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class MEMO_CHECKMTable extends DataTableGIM {
	public static final String DATABASE_TABLE = "MEMO_CHECKM";

	public static final String KEY_ID_CHECK = "ID_CHECK";
	public static final String KEY_TEXTO = "TEXTO";


	public MEMO_CHECKMTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}

	public static ColumnDefinition[] getColumnsDefinition() {
		return new ColumnDefinition[]{
				new ColumnDefinition("_id", DataType.PRIMARY_KEY_AUTOINCREMENT),
				new ColumnDefinition("ID", DataType.INTEGER),
				new ColumnDefinition(KEY_ID_CHECK, DataType.INTEGER),
				new ColumnDefinition(KEY_TEXTO, DataType.TEXT)
		};
	}

	public String getTextoByIdCheck(int pIdCheckL) 
	{
		// The text stays empty when the query returns a null cursor. When several rows share the
		// ID_CHECK, only the first row's text is read.
		String pTexto="";
		String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) +
				" from " + DATABASE_TABLE + " where " + KEY_ID_CHECK + " = " + pIdCheckL;
		Cursor mCursor = mDb.rawQuery(strSQL, null);
		if (mCursor != null) {
			mCursor.moveToFirst();

		    pTexto = FunctionsUtil.safeCursorGetValue(mCursor, KEY_TEXTO);
		    mCursor.close();				
		}
		return pTexto;
	}
}
