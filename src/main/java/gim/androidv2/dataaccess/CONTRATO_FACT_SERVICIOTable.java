/*
 * Stores per-contract service prices in contrato_fact_servicio and looks up the price rows for a
 * contract and service pair; PRECIO is kept as text.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.Contrato_Fact_ServicioBE;

public class CONTRATO_FACT_SERVICIOTable extends DataTableGIM {

    public static final String DATABASE_TABLE = "contrato_fact_servicio";

    // COLUMNAS DE LA TABLA ***********************
    public static final String KEY_ID = "ID";
    public static final String KEY_ID_CONTRATO_FACT = "ID_CONTRATO_FACT";
    public static final String KEY_ID_SERVICIO = "ID_SERVICIO";
    public static final String KEY_PRECIO = "PRECIO";
    // FIN COLUMNAS DE LA TABLA *******************

    static final String DATABASE_CREATE = "create table if not exists "
            + DATABASE_TABLE + " (" + "_id integer primary key autoincrement, "
            + KEY_ID + " integer, " + KEY_ID_CONTRATO_FACT + " integer, " + KEY_ID_SERVICIO + " integer, "
            + KEY_PRECIO + " text" + ");";

    public CONTRATO_FACT_SERVICIOTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    /**
     * Maps the entity's four fields onto their columns and returns the result of the inherited
     * insert.
     */
    public long create(Contrato_Fact_ServicioBE contrato_pres) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, contrato_pres.id);
        initialValues.put(KEY_ID_CONTRATO_FACT, contrato_pres.id_contrato_fact);
        initialValues.put(KEY_ID_SERVICIO, contrato_pres.id_servicio);
        initialValues.put(KEY_PRECIO, contrato_pres.precio);
        return insert(initialValues);
    }

    /**
     * Filters on both ids only when both are non-zero. If either is 0, the WHERE is dropped and
     * every row is returned, so (5, 0) yields all prices. The cursor is moved to its first row
     * without checking the outcome, so callers must check its count and close it.
     */
    public Cursor fetchGetPrecio(int id_contrato_fact, int id_servicio) {
        String query = "select "
                + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE;

        if (id_contrato_fact != 0 && id_servicio != 0) {
            query += " where " + KEY_ID_CONTRATO_FACT + "=" + id_contrato_fact + " AND " + KEY_ID_SERVICIO + "=" + id_servicio;
        }

        Cursor mCursor = mDb.rawQuery(query, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
}
