/*
 * Stores Anomalia_ChecqBE id and text pairs in "Anomalia_Checq". It reads them back as distinct
 * rows sorted by text, with an optional raw WHERE clause.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Anomalia_ChecqBE;

public class ANOMALIA_CHECQTable extends DataTableGIM{
	
    public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";

    public static final String DATABASE_TABLE = "Anomalia_Checq";
	  
    static final String DATABASE_CREATE = "create table if not exists Anomalia_Checq (_id integer primary key autoincrement, "
            + "ID integer, "
            + "TEXTO text)";
	
    public ANOMALIA_CHECQTable(Context context)
	{
        super(DATABASE_TABLE, context);
	}

	public long create(Anomalia_ChecqBE item) {

        // Asigno valores a cada columna
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, item.id);
        initialValues.put(KEY_TEXTO, item.texto);

        // Insertar la fila
        return this.insert(initialValues);
    }

    @Override
    public Cursor fetch() throws SQLException {
        // Passes "" rather than null, because fetchWhere trims its argument and needs a non-null
        // string.
        return fetchWhere("");
    }

    /**
     * whereSql must be non-null, and a blank string gives no WHERE clause. For "ID = 4" the query
     * ends "WHERE ID = 4 ORDER BY TEXTO ASC". DISTINCT applies across the columns obtenerColumnas
     * returns.
     */
    public Cursor fetchWhere(String whereSql) throws SQLException {

        String sql = "SELECT DISTINCT " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " FROM "
                + DATABASE_TABLE;

        String whereSql_ = !whereSql.trim().isEmpty() ? " WHERE " + whereSql : "";

        String orderBy = " ORDER BY " + KEY_TEXTO + " ASC ";

        sql = sql + whereSql_ + orderBy;

        // Unlike the fetch methods of the other tables, this returns the cursor before its first
        // row, so callers must call moveToFirst or moveToNext before reading.
        return mDb.rawQuery(sql, null);
    }
}
