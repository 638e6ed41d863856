/*
 * Stores almacenes, each tied to an almacen_fv through IDALM_FV. It builds a spinner cursor
 * listing the almacenes under one almacen_fv, headed by a placeholder row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AlmacenesBE;

public class ALMACENESTable extends DataTableGIM{
	
	public static final String KEY_ID = "ID";
	/**
	 * Private, so outside code can only filter on this column through fetch_almacenes.
	 */
	private static final String KEY_IDALM_FV = "IDALM_FV";
	public static final String KEY_TEXTO = "TEXTO";

    public static final String DATABASE_TABLE = "almacenes";

    static final String DATABASE_CREATE = "create table if not exists almacenes (_id integer primary key autoincrement, ID integer, " +
            "IDALM_FV integer, TEXTO text);";

    public ALMACENESTable(Context context){
        super(DATABASE_TABLE,context);
    }

    public long create(AlmacenesBE objeto) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, objeto.id);
        initialValues.put(KEY_IDALM_FV, objeto.idalm_fv);
        initialValues.put(KEY_TEXTO, objeto.texto);

        // Insertar la fila
        return this.insert(initialValues);
    }

    public Cursor fetch_almacenes(int id_MatAlm_fv) throws SQLException {
        // Adds a placeholder row with _id and ID both -1 and the localized prompt as TEXTO, with a
        // space before it inside the quotes. A spinner can show this row as the unselected choice,
        // and callers can recognise it by ID -1.
        String sql = "SELECT  -1 AS _id , -1 AS ID ," + "' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_localizacion) + "' AS TEXTO";
        sql = sql + " UNION ";
        // GROUP BY ID keeps one row for each ID when several rows share it. For id_MatAlm_fv 5 the
        // filter becomes IDALM_FV = 5.
        sql = sql + " SELECT _id, ID, TEXTO FROM almacenes WHERE IDALM_FV = " + id_MatAlm_fv + " GROUP BY ID" ;
        Cursor mCursor = mDb.rawQuery(sql, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
