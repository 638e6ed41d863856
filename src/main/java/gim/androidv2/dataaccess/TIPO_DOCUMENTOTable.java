/*
 * Stores tipo_documento rows and lists them for selection behind a localized prompt row. create
 * inserts through mDb directly and returns the row id or -1, and the query UNIONs the prompt with
 * the table's rows under an optional filter.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Tipo_DocumentoBE;

public class TIPO_DOCUMENTOTable extends DataTableGIM
{
    private static final String TAG = "TIPO_DOCUMENTOTable";
    private static final String DATABASE_TABLE = "tipo_documento";

    static final String DATABASE_CREATE =
            "create table if not exists " + DATABASE_TABLE + " ("
                    + "_id integer primary key autoincrement, "
                    + "ID integer, "
                    + "TEXTO text, "
                    + "TIPO text"
                    + ");";

    public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
    public static final String KEY_TIPO = "TIPO";

    public TIPO_DOCUMENTOTable(Context pAppContext) { super(DATABASE_TABLE, pAppContext); }

    public long create(Tipo_DocumentoBE p_TipoDoc)
    {
        Log.i(TAG, "Inserting record...");
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, p_TipoDoc.id);
        initialValues.put(KEY_TEXTO, p_TipoDoc.texto);
        initialValues.put(KEY_TIPO, p_TipoDoc.tipo);
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    public Cursor fetchWhereTipoDocumento (String p_where) throws SQLException
    {
        // The prompt's _id is -1, below any autoincrement key, and its label starts with two
        // spaces.
        String selectSql="SELECT  -1 AS _id, 0 AS ID"+" , " + "'  " +ValoresGenerales.appContext.getString(R.string.str_seleccione_tipo_documento) + "' AS TEXTO";
        selectSql += " UNION ";
        // DISTINCT applies to this half, and UNION also removes duplicate rows across both halves.
        selectSql += "SELECT DISTINCT _id, " + KEY_ID + ", " + KEY_TEXTO + " FROM " + DATABASE_TABLE;
        if (p_where != null && !p_where.trim().isEmpty())
            selectSql += " WHERE " + p_where;
		Cursor mCursor = mDb.rawQuery(selectSql, null);
		// The prompt row is always present, so the count is at least one and the cursor comes back
		// positioned on the first row.
		if (mCursor != null && mCursor.getCount()>0)
			mCursor.moveToFirst();

		return mCursor;		
	}
}
