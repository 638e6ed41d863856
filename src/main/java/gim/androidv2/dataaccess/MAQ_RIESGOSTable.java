/*
 * Holds maq_riesgos rows, each pairing an ID_MAQ with an ID_RIESGO under its own ID. create
 * inserts one row from a Maq_RiesgosBE, and fetchAll reads rows with an optional raw filter and
 * order and returns a cursor on its first row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Maq_RiesgosBE;

public class MAQ_RIESGOSTable extends DataTableGIM {

    /**
     * Not final, and DATABASE_CREATE takes its value once, when the class loads.
     */
    public static String DATABASE_TABLE = "maq_riesgos";
    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE
            + " (_id integer primary key autoincrement, "
            + "ID integer, ID_MAQ integer, ID_RIESGO text);";

    public static final String KEY_ID = "ID";
    public static final String KEY_ID_MAQ = "ID_MAQ";
    private static final String KEY_ID_RIESGO = "ID_RIESGO";

    public MAQ_RIESGOSTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    public long create(Maq_RiesgosBE maq_RiesgosBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, maq_RiesgosBE.id);
        initialValues.put(KEY_ID_MAQ, maq_RiesgosBE.id_maq);
        initialValues.put(KEY_ID_RIESGO, maq_RiesgosBE.id_riesgo);
        return insert(initialValues);
    }

    /**
     * The parameters come as order then filter, the reverse of the clause order in the SQL, and
     * null or blank values skip their clause, so fetchAll(null, null) returns every row. For
     * example, order "ID" with filter "ID_MAQ = 4" gives "... where  ID_MAQ = 4 order by ID".
     */
    public Cursor fetchAll(String order, String filter) throws SQLException {
        String fermeReixarRiesgo = "select "
                + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE;

        // the where clause must precede the order by clause
        if (filter != null && !filter.trim().equals("")) {
            fermeReixarRiesgo += " where  " + filter;
        }

        if (order != null && !order.trim().equals("")) {
            fermeReixarRiesgo += " order by " + order;
        }
        Cursor mCursor = mDb.rawQuery(fermeReixarRiesgo, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
