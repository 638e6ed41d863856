/*
 * Stores links between an operator id (ID_OPER, ID_NOPER) and a maintenance id (ID_MANTEN,
 * ID_NMANTEN). Rows are inserted from an OperAcompananteBE and removed by either maintenance
 * column or by a condition the caller builds. They are read joined to OPERARIS for the operator's
 * columns, or as an existence check for one exact combination of three ids. Both cursor reads are
 * returned moved to their first row and left open for the caller.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.OperAcompananteBE;

public class OPERACOMPANANTETable extends DataTableGIM {
    public static final String DATABASE_TABLE = "OPERACOMPANANTE";

    public static final String KEY_ID_OPER = "ID_OPER";
    private static final String KEY_ID_NOPER = "ID_NOPER";
    public static final String KEY_ID_MANTEN = "ID_MANTEN";
    public static final String KEY_ID_NMANTEN = "ID_NMANTEN";

    /**
     * The DDL names are written literally and must match the KEY_ constants used by create and the
     * queries.
     */
    static final String DATABASE_CREATE =
            "create table if not exists " + DATABASE_TABLE
                    + " (_id integer primary key autoincrement"
                    +", ID_OPER integer"
                    +", ID_NOPER integer"
                    +", ID_MANTEN integer"
                    +", ID_NMANTEN integer );"
            ;


    public OPERACOMPANANTETable(Context context)
    {
        super(DATABASE_TABLE, context);
    }

    public long create(OperAcompananteBE pOperAcompananteBE) {
        ContentValues initialValue = new ContentValues();
        initialValue.put(KEY_ID_OPER, pOperAcompananteBE.ID_OPER);
        initialValue.put(KEY_ID_NOPER, pOperAcompananteBE.ID_NOPER);
        initialValue.put(KEY_ID_MANTEN, pOperAcompananteBE.ID_MANTEN);
        initialValue.put(KEY_ID_NMANTEN, pOperAcompananteBE.ID_NMANTEN);
        return insert(initialValue);
    }

    /**
     * Removes every link for that ID_MANTEN, whatever its operator, without reporting how many
     * rows went.
     */
    public void deleteUniqueManten(int pID_MANTEN) {
        String whereCond = KEY_ID_MANTEN + "=" + pID_MANTEN;
        mDb.delete(DATABASE_TABLE, whereCond, null);
    }

    /**
     * Removes every link for that ID_NMANTEN, whatever its operator, without reporting how many
     * rows went.
     */
    public void deleteUniqueNManten(int pID_NMANTEN) {
        String whereCond = KEY_ID_NMANTEN + "=" + pID_NMANTEN;
        mDb.delete(DATABASE_TABLE, whereCond, null);
    }

    /**
     * pWhereCond becomes the WHERE clause, and SQLiteDatabase.delete with a null condition deletes
     * every row. The method returns true only if at least one row was removed.
     */
    public boolean delete(String pWhereCond){
        return mDb.delete(DATABASE_TABLE, pWhereCond, null) > 0;
    }

    public Cursor fetchWhere(String where, String orderBy) throws SQLException
    {
        // Selects this table's columns followed by the operaris columns, joined where
        // OPERARIS.OPERARIO equals ID_OPER. The inner join leaves out links whose operator has no
        // OPERARIS row, and where and orderBy are appended only when non-blank.
        String strSQL="select " + obtenerColumnas(mDb, DATABASE_TABLE, false) +", " + obtenerColumnas(mDb, "operaris", true) +
         " from " + DATABASE_TABLE + " INNER JOIN OPERARIS ON OPERARIS.OPERARIO =   " + DATABASE_TABLE+"."+KEY_ID_OPER;

        if ( ( where!=null ) && ( !where.trim().equals("") ) )
            strSQL+=" where " + where;

        if ( ( orderBy != null ) && ( !orderBy.trim().equals("") ) )
            strSQL += " order by " +orderBy;

        // Logs the full statement at debug level before it runs.
        Log.d("SENTENCIA SQL = ",strSQL);
        Cursor mCursor = mDb.rawQuery(strSQL, null);

        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * All three ids must match. The caller tells whether the link exists from the cursor's row
     * count and must close the cursor.
     */
    public Cursor fetchExists(int pIdOper, int pIdManten, int pIdNManten) throws SQLException
    {
        String strSQL="SELECT * FROM " + DATABASE_TABLE + " WHERE "
                + KEY_ID_OPER + " =" + pIdOper + " AND " + KEY_ID_MANTEN + " =" + pIdManten
                + " AND " + KEY_ID_NMANTEN + " = " + pIdNManten;

        Cursor mCursor = mDb.rawQuery(strSQL, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

}
