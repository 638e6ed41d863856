/*
 * Manages the manten_servicios table, whose rows link to a maintenance record either through
 * ID_MANTEN or through ID_NOU. create copies a MantenServicioBE into a row. fetchWhereall reads
 * this table alone, while fetchListaServicio also left-joins tipo_serv, operaris and
 * unidad_medida. updateIdmanten copies an ID_MANTEN onto every row of an ID_NOU, and
 * getTotalServiciosCount counts through fetchListaServicio, using ID_NOU only when ID_MANTEN is 0.
 * Returned cursors start on their first row and belong to the caller.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.MantenServicioBE;

public class MANTEN_SERVICIOTable extends DataTableGIM {

    static final String DATABASE_TABLE = "manten_servicios";
    /**
     * Quantities, prices and most ids are declared text, so SQLite stores and compares them as
     * text unless a query casts them.
     */
    static final String DATABASE_CREATE = "create table if not exists manten_servicios (_id integer primary key autoincrement, "
            + "ID integer, ID_MANTEN text, ID_CONTRATO_FACT_SERVICIO text, "
            + "ID_SERVICIO text, ID_TIPO_SERV text, CODIGO text, DESCRIPCION text, ID_UNIDAD_MED text, CANTIDAD text, "
            + "PRECIO_UNITARIO text, COSTE_UNITARIO text, MARGEN text, ID_NOU text, "
            + "ID_SERVICIO_SELEC text, FECHA text, ID_OPER_SERV text, COMENTARIOS text);";

    public static final String KEY_ID = "ID";
    public static final String KEY_ID_MANTEN = "ID_MANTEN";
    public static final String KEY_ID_CONTRATO_FACT_SERVICIO = "ID_CONTRATO_FACT_SERVICIO";
    public static final String KEY_ID_SERVICIO = "ID_SERVICIO";
    public static final String KEY_ID_TIPO_SERV = "ID_TIPO_SERV";
    public static final String KEY_CODIGO = "CODIGO";
    public static final String KEY_DESCRIPCION = "DESCRIPCION";
    public static final String KEY_ID_UNIDAD_MED = "ID_UNIDAD_MED";
    public static final String KEY_CANTIDAD = "CANTIDAD";
    public static final String KEY_PRECIO_UNITARIO = "PRECIO_UNITARIO";
    public static final String KEY_COSTE_UNITARIO = "COSTE_UNITARIO";
    public static final String KEY_MARGEN = "MARGEN";
    public static final String KEY_ID_NOU = "ID_NOU";
    public static final String KEY_ID_SERVICIO_SELEC = "ID_SERVICIO_SELEC";
    public static final String KEY_FECHA = "FECHA";
    public static final String KEY_ID_OPER_SERV = "ID_OPER_SERV";
    public static final String KEY_COMENTARIOS = "COMENTARIOS";

    public MANTEN_SERVICIOTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    public long create(MantenServicioBE mantenServicioBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, mantenServicioBE.id);
        initialValues.put(KEY_ID_MANTEN, mantenServicioBE.id_manten);
        initialValues.put(KEY_ID_CONTRATO_FACT_SERVICIO,mantenServicioBE.id_contrato_fact_servicio);
        initialValues.put(KEY_ID_SERVICIO,mantenServicioBE.id_servicio);
        initialValues.put(KEY_ID_TIPO_SERV,mantenServicioBE.id_tipo_serv);
        initialValues.put(KEY_CODIGO,mantenServicioBE.codigo);
        initialValues.put(KEY_DESCRIPCION,mantenServicioBE.descripcion);
        initialValues.put(KEY_ID_UNIDAD_MED,mantenServicioBE.id_unidad_med);
        initialValues.put(KEY_CANTIDAD,mantenServicioBE.cantidad);
        initialValues.put(KEY_PRECIO_UNITARIO,mantenServicioBE.precio_unitario);
        initialValues.put(KEY_COSTE_UNITARIO,mantenServicioBE.coste_unitario);
        initialValues.put(KEY_MARGEN,mantenServicioBE.margen);
        initialValues.put(KEY_ID_NOU,mantenServicioBE.id_nou);
        initialValues.put(KEY_ID_SERVICIO_SELEC,mantenServicioBE.id_servicio_selec);
        initialValues.put(KEY_FECHA, mantenServicioBE.fecha);
        initialValues.put(KEY_ID_OPER_SERV, mantenServicioBE.id_oper_serv);
        initialValues.put(KEY_COMENTARIOS,mantenServicioBE.comentarios);
        return insert(initialValues);
    }

    /**
     * Returns true only if at least one row with that ID_MANTEN was removed; the int parameter
     * always satisfies the %d format.
     */
    public boolean deleteUniqueManten(int manten) {
        return mDb.delete(DATABASE_TABLE, String.format("%s = %d", KEY_ID_MANTEN, manten), null) > 0;
    }

    /**
     * Keys on ID_NOU rather than ID_MANTEN and reports nothing back.
     */
    public void deleteUniqueNManten(int nmanten) {
        mDb.delete(DATABASE_TABLE, KEY_ID_NOU + "=" + nmanten, null);
    }

    /**
     * Sets the column named by campo on the row with that _id and reports whether any row changed,
     * so an unknown _id gives false.
     */
    public boolean updateValue(int id, String campo, String nuevoValor) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(campo, nuevoValor);
        return mDb.update(DATABASE_TABLE, initialValues, "_id=" + id, null) > 0;
    }

    /**
     * Every row whose ID_NOU equals nMAnten gets ID_MANTEN set to manten. For example, nMAnten 5
     * with manten 120 gives all ID_NOU 5 rows an ID_MANTEN of 120.
     */
    public void updateIdmanten(int nMAnten, int manten)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID_MANTEN, manten);
        mDb.update(DATABASE_TABLE, initialValues, KEY_ID_NOU + "=" + nMAnten, null);
    }

    /**
     * where and order are raw SQL fragments, and null or blank values skip their clause; the
     * statement is logged at debug level before it runs.
     */
    public Cursor fetchWhereall(String where, String order) throws SQLException {
        String selectDetail = "select "
                + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false)
                + " from " + DATABASE_TABLE;
        if (where != null && !where.trim().equals("")) {
            selectDetail += " where " + where;
        }
        if (order != null && !order.trim().equals("")) {
            selectDetail += " order by " + order;
        }

        Log.d("SENTENCIA SQL = ",selectDetail);
        Cursor mCursor = mDb.rawQuery(selectDetail, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchListaServicio(String where, String order) throws SQLException {
        String selectDetail = "select "
                + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false);
        // The joined tables' columns come after this table's own, so their cursor positions shift
        // if manten_servicios gains a column.
        selectDetail += "," + DataTableGIM.obtenerColumnas(mDb, "tipo_serv", true);
        selectDetail += "," + DataTableGIM.obtenerColumnas(mDb, "operaris", true);
        selectDetail += "," + DataTableGIM.obtenerColumnas(mDb, "unidad_medida", true);

        // LEFT JOINs keep every service line even when its type, operator or unit has no match,
        // leaving those columns null. The operator is matched on OPERARIS.OPERARIO, while type and
        // unit are matched on their ID.
        selectDetail += " from " + DATABASE_TABLE
                + " left JOIN TIPO_SERV ON     MANTEN_SERVICIOS.ID_TIPO_SERV = TIPO_SERV.ID "
                + " left JOIN OPERARIS ON MANTEN_SERVICIOS.ID_OPER_SERV = OPERARIS.OPERARIO"
                + " left JOIN unidad_medida ON MANTEN_SERVICIOS.ID_UNIDAD_MED = unidad_medida.ID";

        if (where != null && !where.trim().equals("")) {
            selectDetail += " where " + where;
        }
        if (order != null && !order.trim().equals("")) {
            selectDetail += " order by " + order;
        }
        Log.d("SENTENCIA SQL = ",selectDetail);
        Cursor mCursor = mDb.rawQuery(selectDetail, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * With id_manten 0 the lines are also filtered by ID_NOU; for example, (0, 7) uses "ID_MANTEN
     * = 0 AND ID_NOU = 7". Any other id_manten counts by ID_MANTEN alone and ignores n_manten. The
     * cursor is closed after getCount, and the result stays 0 if no cursor came back.
     */
    public int getTotalServiciosCount (int id_manten, int n_manten)
    {
        Cursor cursor;
        int count = 0;
        if (id_manten == 0)
            cursor = fetchListaServicio(KEY_ID_MANTEN + " = " + id_manten + " AND " + KEY_ID_NOU + " = " + n_manten, "");
        else
            cursor = fetchListaServicio(KEY_ID_MANTEN + " = " + id_manten, "");
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

}
