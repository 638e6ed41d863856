/*
 * Maps the MANTEN_DETAIL table onto a DataTableGIM subclass; each row ties an ID_MANTEN and a DNI
 * to an ID_PARENT. getColumnsDefinition gives the table layout and create inserts one row from a
 * MantenDetailBE. The two fetch methods read the rows of one ID_PARENT and join MAQUINA on DNI to
 * add its DESCRIP text. getParentFromManten goes the other way, from an ID_MANTEN back to its
 * ID_PARENT.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import gim.androidv2.businessentities.MantenDetailBE;
import gim.androidv2.util.FunctionsUtil;

public class MANTEN_DETAILTable extends DataTableGIM
{
    public static final String DATABASE_TABLE = "MANTEN_DETAIL";

    public static final String KEY_ID_PARENT ="ID_PARENT";
    public static final String KEY_ID_MANTEN ="ID_MANTEN";
    public static final String KEY_DNI = "DNI";

    public MANTEN_DETAILTable(Context context)
    {
        super(DATABASE_TABLE, context);
    }

    /**
     * _id is the auto-incremented key, and the other three columns match the KEY_ constants that
     * create fills, so renaming one means changing both places.
     */
    public static ColumnDefinition[] getColumnsDefinition()
    {
        ArrayList<ColumnDefinition> columnsDef = new ArrayList<ColumnDefinition>();
        columnsDef.add(new ColumnDefinition("_id", DataType.PRIMARY_KEY_AUTOINCREMENT));
        columnsDef.add(new ColumnDefinition(KEY_ID_PARENT, DataType.INTEGER));
        columnsDef.add(new ColumnDefinition(KEY_ID_MANTEN, DataType.INTEGER));
        columnsDef.add(new ColumnDefinition(KEY_DNI, DataType.TEXT));

        return columnsDef.toArray(new ColumnDefinition[columnsDef.size()]);
    }

    public long create(MantenDetailBE mantenDetailBE)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID_PARENT, mantenDetailBE.getIdParent());
        initialValues.put(KEY_ID_MANTEN, mantenDetailBE.getIdmanten());
        initialValues.put(KEY_DNI, mantenDetailBE.getDni());

        return insert(initialValues);
    }

    /**
     * Selects every detail row whose ID_PARENT equals the argument. The LEFT JOIN keeps rows that
     * have no MAQUINA match and leaves DESCRIP null for them. The cursor comes back already moved
     * to its first row (moveToFirst returns false when there are none), and the caller must close
     * it.
     */
    public Cursor fetchMantenDetailByMantenId(int idParent) throws SQLException
    {
        String selectDetail = "SELECT MANTEN_DETAIL.ID_PARENT, MANTEN_DETAIL.ID_MANTEN, MANTEN_DETAIL.DNI, maquina.DESCRIP " +
                " FROM MANTEN_DETAIL " +
                "LEFT JOIN MAQUINA ON MANTEN_DETAIL.DNI=MAQUINA.DNI " +
                "WHERE MANTEN_DETAIL.ID_PARENT=" + idParent;

        Cursor mCursor = mDb.rawQuery(selectDetail , null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchMantenDetailByMantenIdAndDNI(int idParent, String Dni) throws SQLException
    {
        // Unlike the query above, ID_PARENT is not selected here, so column 0 is ID_MANTEN and
        // DESCRIP sits at index 2.
        String selectDetail = "SELECT MANTEN_DETAIL.ID_MANTEN, MANTEN_DETAIL.DNI, maquina.DESCRIP " +
                " FROM MANTEN_DETAIL " +
                "LEFT JOIN MAQUINA ON MANTEN_DETAIL.DNI=MAQUINA.DNI " +
                "WHERE MANTEN_DETAIL.DNI=? AND MANTEN_DETAIL.ID_PARENT=" + idParent;

        // Only the DNI goes through a bound placeholder; String.valueOf turns a null Dni into the
        // text "null", which is then matched literally.
        Cursor mCursor = mDb.rawQuery(selectDetail , new String[]{String.valueOf(Dni)});

        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public int getParentFromManten (int idManten) throws SQLException
    {
        // LIMIT 1 with no ORDER BY returns a single ID_PARENT when several rows share the
        // ID_MANTEN, with no set choice among them.
        String sql = "SELECT ID_PARENT from manten_detail where ID_MANTEN=" + idManten + " LIMIT 1";
        Cursor queryCursor = mDb.rawQuery(sql, null);
        // Stays 0 when no row matches, so 0 doubles as the not-found result.
        int idParent = 0;
        if (FunctionsUtil.cursorHasData(queryCursor))
        {
            idParent = queryCursor.getInt(0);
            queryCursor.close();
        }
        return idParent;
    }
}
