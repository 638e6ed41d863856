/*
 * Stores almacen_fv entries in "almacenes_fv" and reads them in three ways: joined with
 * almacenescontratos under a filter the caller supplies, as all rows, or by one ID.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Almacenes_FvBE;

public class ALMACENES_FVTable extends DataTableGIM{

	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	
	 public static final String DATABASE_TABLE = "almacenes_fv";
	  
	 static final String DATABASE_CREATE 
     = "create table if not exists almacenes_fv (_id integer primary key autoincrement, "
             + "ID integer, "
             + "TEXTO text);";
	
	public ALMACENES_FVTable(Context context){
        super(DATABASE_TABLE,context);
	}

	public long create(Almacenes_FvBE objeto) {

        // Asigno valores a cada columna
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, objeto.id);
        initialValues.put(KEY_TEXTO, objeto.texto);

        // Insertar la fila
        return this.insert(initialValues);
    }

    /**
     * The join on almacenescontratos.ALMACEN returns an almacen_fv once for each contract row that
     * links it, and leaves out any almacen_fv with no link. value_sql is appended after WHERE as
     * raw SQL and may name columns of both tables, e.g. "almacenescontratos.CONTRATO = 3". A null
     * or blank value means no filter.
     */
    public Cursor fetch(String value_sql) {

        String sql = "SELECT almacenes_fv._id AS _id, almacenes_fv.ID AS ID, almacenes_fv.TEXTO AS TEXTO FROM almacenescontratos INNER JOIN almacenes_fv ON almacenescontratos.ALMACEN = almacenes_fv.ID";

        if ( value_sql  != null && !value_sql.trim().isEmpty() ){
            sql = sql + " WHERE  ";
            sql = sql + value_sql;
        }
        Cursor mCursor = mDb.rawQuery(sql, null);
        if (mCursor != null  )
        {
            // Moves to the first row only when there is one, so an empty result stays before its
            // first row.
            if(mCursor.getCount() > 0){
                mCursor.moveToFirst();
            }
        }
        return mCursor;
    }

    /**
     * Returns the cursor unmoved, before its first row, so callers must move it themselves.
     */
    public Cursor fetchAll() {
        return mDb.query(DATABASE_TABLE, new String[]{"_id",
                KEY_ID, KEY_TEXTO}, null, null, null, null, null);
    }

    /**
     * Returns every row whose ID equals the argument, each with its own _id.
     */
    public Cursor fetch(int ID) throws SQLException {

        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[]{"_id",
                        KEY_ID, KEY_TEXTO}, KEY_ID + "=" + ID, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
