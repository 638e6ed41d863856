/*
 * Gives insert, update, delete and query access to the manten_dni_contadores table, whose rows are
 * keyed by ID_MANTEN, ID_CONTMAQ and ID_CONTADOR. DATABASE_CREATE and DATABASE_INDICE define the
 * schema. create copies every field of a MantenDniContadoresBE into one row. The fetch methods
 * build SELECT text from the table's column list plus optional caller-supplied where and order
 * fragments. Each fetch returns a cursor already on its first row, which the caller owns and must
 * close.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.MantenDniContadoresBE;

public class MANTEN_DNI_CONTADORESTable extends DataTableGIM {

    static final String DATABASE_TABLE = "manten_dni_contadores";
    static final String DATABASE_CREATE = "create table if not exists manten_dni_contadores (_id integer primary key autoincrement, "
            + "ID_CONTMAQ integer, CONTADOR text, VALOR_ANT integer, VALOR_DES integer, FECHA text, ID_MANTEN text, DNI text, ID_CONTADOR integer, NMANTEN integer, MODIFICADO integer, ID_MANTEN_ORIGEN integer);";
    static final String DATABASE_TABLE_INDICE = "indice_manten_dni_contadores";
    /**
     * The index leads with ID_MANTEN and then ID_CONTMAQ, so a filter on both, as in
     * fetchByIdContmaqManten, or on ID_MANTEN alone, as in deleteUniqueManten, can use it.
     */
    static final String DATABASE_INDICE = " CREATE INDEX if not exists " + DATABASE_TABLE_INDICE + " on " + DATABASE_TABLE + " (ID_MANTEN, ID_CONTMAQ, ID_CONTADOR );";

    public static final String KEY_ID_CONTMAQ = "ID_CONTMAQ";
    public static final String KEY_CONTADOR = "CONTADOR";
    public static final String KEY_VALOR_ANT = "VALOR_ANT";
    public static final String KEY_VALOR_DES = "VALOR_DES";
    public static final String KEY_FECHA = "FECHA";
    public static final String KEY_ID_MANTEN = "ID_MANTEN";
    public static final String KEY_DNI = "DNI";
    public static final String KEY_ID_CONTADOR = "ID_CONTADOR";
    public static final String KEY_NMANTEN = "NMANTEN";
    public static final String KEY_MODIFICADO = "MODIFICADO";
    public static final String KEY_ID_MANTEN_ORIGEN = "ID_MANTEN_ORIGEN";

    public MANTEN_DNI_CONTADORESTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    public long create(MantenDniContadoresBE mantenDniContadores) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID_CONTMAQ, mantenDniContadores.ID_CONTMAQ);
        initialValues.put(KEY_CONTADOR,mantenDniContadores.CONTADOR);
        initialValues.put(KEY_VALOR_ANT,mantenDniContadores.VALOR_ANT);
        initialValues.put(KEY_VALOR_DES,mantenDniContadores.VALOR_DES);
        initialValues.put(KEY_FECHA,mantenDniContadores.FECHA);
        initialValues.put(KEY_ID_MANTEN,mantenDniContadores.ID_MANTEN);
        initialValues.put(KEY_DNI,mantenDniContadores.DNI);
        initialValues.put(KEY_ID_CONTADOR,mantenDniContadores.ID_CONTADOR);
        initialValues.put(KEY_NMANTEN,mantenDniContadores.NMANTEN);
        initialValues.put(KEY_MODIFICADO,mantenDniContadores.MODIFICADO);
        initialValues.put(KEY_ID_MANTEN_ORIGEN,mantenDniContadores.ID_MANTEN_ORIGEN);
        return insert(initialValues);
    }

    /**
     * Removes every row of the given ID_MANTEN in one statement; nothing is returned, so the
     * caller cannot tell whether any row existed.
     */
    public void deleteUniqueManten(int idmanten) {
        mDb.delete(DATABASE_TABLE, KEY_ID_MANTEN + "=" + idmanten, null);
    }

    /**
     * Writes valor into the single column named by campo on the row whose _id is idRowid. campo
     * must be a real column of this table, or SQLite rejects the statement.
     */
    public void updateValueRowid(int idRowid,String campo, String valor) {
        ContentValues cValues = new ContentValues();
        cValues.put(campo, valor);
        mDb.update(DATABASE_TABLE, cValues, "_id=" + idRowid,  null);
    }

    /**
     * wheres and orders are appended as raw SQL without their keywords, and a null or blank value
     * skips that clause. For example, wheres "DNI='X'" with orders "FECHA" gives "select <columns>
     * from manten_dni_contadores where DNI='X' order by FECHA".
     */
    public Cursor fetchWhere(String wheres, String orders) throws SQLException {
        String selectFetch = "select " + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE;
        if (wheres != null && !wheres.trim().equals("")) {
            selectFetch += " where " + wheres;
        }
        if (orders != null && !orders.trim().equals("")) {
            selectFetch += " order by " + orders;
        }
        // Logs the full statement at debug level before running it; this is the only difference
        // from fetch below.
        Log.d("SENTENCIA SQL = ",selectFetch);

        Cursor mCursor = mDb.rawQuery(selectFetch, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetch(String wheres, String orders) throws SQLException {
        String selectFetch = "select "
                + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false)
                + " from " + DATABASE_TABLE;
        if (wheres != null && !wheres.trim().equals("")) {
            selectFetch += " where " + wheres;
        }
        if (orders != null && !orders.trim().equals("")) {
            selectFetch += " order by " + orders;
        }

        Cursor mCursor = mDb.rawQuery(selectFetch, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * ID_MANTEN_ARG is inserted unquoted, so it must already be valid SQL such as a number. id 3
     * with "15" gives "where ID_CONTMAQ = 3 AND ID_MANTEN = 15".
     */
    public Cursor fetchByIdContmaqManten(int id,
                                         String ID_MANTEN_ARG) throws SQLException {
        String selectDetail = "select "
                + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false)
                + " from  " + DATABASE_TABLE;

        selectDetail += " where ID_CONTMAQ = " + id + " AND ID_MANTEN = "
                + ID_MANTEN_ARG;

        Cursor mCursor = mDb.rawQuery(selectDetail, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

}
