/*
 * Stores ContratoOperBE records in contrato_oper, a table of integer columns OPERARIO, CONTRATO
 * and TIPO beside an ID, and reads them back filtered. create copies one entity into a row through
 * the inherited insert. fetchAllWhere builds a SELECT from the column list given by
 * DataTableGIM.obtenerColumnas plus an optional condition, then returns a cursor already on its
 * first row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.ContratoOperBE;

/**
 * CONTRATOOPERTable.
 */
public class CONTRATOOPERTable
    extends DataTableGIM {
    public static final String KEY_ID = "ID";
    public static final String KEY_OPERARIO = "OPERARIO";
    public static final String KEY_CONTRATO = "CONTRATO";
    public static final String KEY_TIPO = "TIPO";

    public static final String DATABASE_TABLE = "contrato_oper";
    /**
     * _id is the autoincrement row key, separate from the ID copied from the entity.
     */
    static final String DATABASE_CREATE = "create table if not exists "
                                              + DATABASE_TABLE
                                              + " (_id integer primary key autoincrement, "
                                              + "ID integer, "
                                              + "OPERARIO integer, "
                                              + "CONTRATO integer, "
                                              + "TIPO integer"
                                              + ")";

    public CONTRATOOPERTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    /**
     * Metodo create.
     * @param contratooperBE contratooperBE
     * @return long
     */
    public long create(ContratoOperBE contratooperBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, contratooperBE.id);
        initialValues.put(KEY_OPERARIO, contratooperBE.operario);
        initialValues.put(KEY_CONTRATO, contratooperBE.contrato);
        initialValues.put(KEY_TIPO, contratooperBE.tipo);
        return insert(initialValues);
    }

    

    /**
     * Metodo fetchAllWhere.
     * @param columns columns
     * @return Cursor
     * @throws SQLException SQLException
     */
    public Cursor fetchAllWhere(String columns) throws SQLException {

        String query = "select " + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE;
        // A null or blank condition reads every row; otherwise the text is appended as-is after
        // where, so it must be a complete SQL condition such as CONTRATO = 5.
        if (columns != null && !columns.trim().equals("")) {
            query += " where " + columns;
        }

        Cursor mCursor = mDb.rawQuery(query, null);

        // Positions on the first row before returning; on an empty result moveToFirst returns
        // false, so the caller must check before reading values.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }
}
