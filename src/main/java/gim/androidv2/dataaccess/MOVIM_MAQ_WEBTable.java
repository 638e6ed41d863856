/*
 * Keeps one row per asset substitution recorded under a maintenance id (IDMANTEN): the replaced
 * machine's id, tree node, destination and state, and the same four values for the substitute. A
 * private joined query adds each machine's DNI and DESCRIP from the maquina table under aliased
 * names. getListOfSubstitutionsByMantenId turns that cursor into SustitucionEsmBE objects and
 * closes it. Inserts take their values from the entity's toContentValues, and deletions run by
 * maintenance or by maintenance plus replaced machine. Three COUNT queries report substitutions
 * for a maintenance, or for a machine and the machines linked to it through DNI and DNIORIG.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.SustitucionEsmBE;

import java.util.ArrayList;
import java.util.List;

public class MOVIM_MAQ_WEBTable extends DataTableGIM {
    /**
     * The table name keeps the "Table" suffix. The count queries spell it MOVIM_MAQ_WEBTABLE,
     * which still matches because SQLite identifiers are case-insensitive.
     */
    public static final String DATABASE_TABLE = "MOVIM_MAQ_WEBTable";

    public static final String KEY_ID_MANTEN = "IDMANTEN";
    public static final String KEY_SUSTITUIDO_ID_MAQ = "SUSTITUIDO_ID_MAQ";
    public static final String KEY_SUSTITUIDO_ID_MAQ_DESTINO = "SUSTITUIDO_ID_MAQ_DESTINO";
    public static final String KEY_SUSTITUIDO_ID_ARBOL32 = "SUSTITUIDO_ID_ARBOL32";
    public static final String KEY_SUSTITUIDO_ESTADO_MAQ = "SUSTITUIDO_ESTADO_MAQ";
    public static final String KEY_SUSTITUTO_ID_MAQ = "SUSTITUTO_ID_MAQ";
    public static final String KEY_SUSTITUTO_ID_MAQ_DESTINO = "SUSTITUTO_ID_MAQ_DESTINO";
    public static final String KEY_SUSTITUTO_ID_ARBOL32 = "SUSTITUTO_ID_ARBOL32";
    public static final String KEY_SUSTITUTO_ESTADO_MAQ = "SUSTITUTO_ESTADO_MAQ";
    /**
     * These are alias names for the joined machine columns. They are not stored columns of this
     * table and do not appear in getColumnsDefinition.
     */
    public static final String SUSTITUIDO_DNI= "SUSTITUIDO_DNI";
    public static final String SUSTITUIDO_DESCRIP= "SUSTITUIDO_DESCRIP";
    public static final String SUSTITUTO_DNI = "SUSTITUTO_DNI";
    public static final String SUSTITUTO_DESCRIP = "SUSTITUTO_DESCRIP";



    public MOVIM_MAQ_WEBTable(Context context)
    {
        super(DATABASE_TABLE, context);
    }

    /**
     * SUSTITUIDO_ID_MAQ and SUSTITUTO_ID_MAQ hold machine ids that fetchByMantenId matches against
     * maquina.ID.
     */
    public static ColumnDefinition[] getColumnsDefinition() {
        return new ColumnDefinition[]{
                new ColumnDefinition("_id", DataType.PRIMARY_KEY_AUTOINCREMENT),
                new ColumnDefinition(KEY_ID_MANTEN, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUIDO_ID_MAQ, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUIDO_ID_ARBOL32, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUIDO_ID_MAQ_DESTINO, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUIDO_ESTADO_MAQ, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUTO_ID_MAQ, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUTO_ID_ARBOL32, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUTO_ID_MAQ_DESTINO, DataType.INTEGER),
                new ColumnDefinition(KEY_SUSTITUTO_ESTADO_MAQ, DataType.INTEGER),
        };
    }

    // The machine table is joined twice: once for the replaced asset and once (optionally) for its substitute
    private Cursor fetchByMantenId(int pIDMANTEN) {
        // Builds SELECT MOVIM_MAQ_WEBTable.*, SUSTITUIDO.DNI AS SUSTITUIDO_DNI and so on, FROM the
        // table joined twice to maquina, WHERE IDMANTEN = n. The aliases keep the two DNI/DESCRIP
        // pairs apart in the cursor.
        StringBuilder strSql = new StringBuilder();
        strSql.append("SELECT ");
        strSql.append(DATABASE_TABLE);
        strSql.append(".*");
        strSql.append(", SUSTITUIDO.");
        strSql.append("DNI");
        strSql.append(" AS ");
        strSql.append(SUSTITUIDO_DNI);
        strSql.append(", SUSTITUIDO.");
        strSql.append("DESCRIP");
        strSql.append(" AS ");
        strSql.append(SUSTITUIDO_DESCRIP);

        strSql.append(", Sustituto.");
        strSql.append("DNI");
        strSql.append(" AS ");
        strSql.append(SUSTITUTO_DNI);
        strSql.append(", Sustituto.");
        strSql.append("DESCRIP");
        strSql.append(" AS ");
        strSql.append(SUSTITUTO_DESCRIP);


        strSql.append(" FROM ");
        strSql.append(DATABASE_TABLE);

        // The inner join drops any substitution whose replaced machine has no maquina row. The
        // left join keeps a row that has no substitute, leaving SUSTITUTO_DNI and
        // SUSTITUTO_DESCRIP null.
        strSql.append(" INNER JOIN ");
        strSql.append("maquina");
        strSql.append(" ");
        strSql.append("SUSTITUIDO");
        strSql.append(" ON ");
        strSql.append("SUSTITUIDO");
        strSql.append(".");
        strSql.append("ID");
        strSql.append(" = ");
        strSql.append(KEY_SUSTITUIDO_ID_MAQ);

        strSql.append(" LEFT JOIN ");
        strSql.append("maquina");
        strSql.append(" ");
        strSql.append("Sustituto");
        strSql.append(" ON ");
        strSql.append("Sustituto");
        strSql.append(".");
        strSql.append("ID");
        strSql.append(" = ");
        strSql.append(KEY_SUSTITUTO_ID_MAQ);

        strSql.append(" WHERE ");
        strSql.append(KEY_ID_MANTEN + " = " + pIDMANTEN);

        // The cursor is returned unpositioned, and the caller closes it.
        return mDb.rawQuery(strSql.toString(), null);
    }

    /**
     * Creates one SustitucionEsmBE per row count by passing the cursor to its constructor, then
     * closes the cursor. A null or empty result gives an empty list rather than null.
     */
    public List<SustitucionEsmBE> getListOfSubstitutionsByMantenId(int pIDMANTEN) {
        Cursor mCursor = fetchByMantenId(pIDMANTEN);

        List<SustitucionEsmBE> listaSubstituciones = new ArrayList<>();
        if (mCursor != null && mCursor.getCount() > 0) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                SustitucionEsmBE sustitucionEsmBE = new SustitucionEsmBE(mCursor);
                listaSubstituciones.add(sustitucionEsmBE);
            }
        }
        if(mCursor != null) {
            mCursor.close();
        }
        return listaSubstituciones;
    }


    public boolean createSustitution(SustitucionEsmBE sustitucion) {


        ContentValues initialValues = sustitucion.toContentValues();
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a row was
        // stored.
        return mDb.insert(DATABASE_TABLE, null, initialValues) > 0;
    }

    /**
     * Returns true when at least one row matched both the maintenance id and the replaced machine
     * id. Every matching duplicate is deleted.
     */
    public boolean deleteByMantenAndReplacedMaqId(int pIDMANTEN, int replacedMaqId) {
        String whereCond =                 KEY_ID_MANTEN + " = " + pIDMANTEN
                + " AND " + KEY_SUSTITUIDO_ID_MAQ + " = " + replacedMaqId;
        return  mDb.delete(DATABASE_TABLE, whereCond, null) > 0;
    }

    public void deleteByMantenId(int pIDMANTEN) {
        String whereCond =   KEY_ID_MANTEN + " = " + pIDMANTEN;
        // The number of deleted rows is discarded.
        mDb.delete(DATABASE_TABLE, whereCond, null);
    }

    public int getCountOfSubstitutionsByMantenId(int pIdManten) {
        String strSQL = "SELECT COUNT(*) FROM " + DATABASE_TABLE + " WHERE " + KEY_ID_MANTEN + " = " + pIdManten;
        Cursor cursor = mDb.rawQuery(strSQL, null);
        int result = 0;
        // COUNT(*) yields exactly one row, and result stays 0 if the cursor is null or cannot move
        // to it.
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        if(cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Counts substitutions whose replaced machine is pIdMaq or any machine whose DNIORIG equals
     * pIdMaq's DNI. For example, machine 4 with DNI A and machines 9 and 10 with DNIORIG A count
     * rows replacing 4, 9 or 10.
     */
    public int getCountOfSubstitutionsByAssetParent(int pIdMaq) {
        String strSQL = "select count(*) from MOVIM_MAQ_WEBTABLE " +
                "where SUSTITUIDO_ID_MAQ="+pIdMaq+" OR SUSTITUIDO_ID_MAQ IN " +
                "(SELECT ID FROM MAQUINA WHERE DNIORIG=(SELECT DNI FROM MAQUINA AS M_ORIG WHERE M_ORIG.ID="+pIdMaq+"))";
        Cursor cursor = mDb.rawQuery(strSQL, null);
        int result = 0;
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        if(cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Follows the opposite direction to the parent count: it takes pIdMaq's DNIORIG and matches
     * machines whose DNI equals it, plus pIdMaq itself. If that DNIORIG is null, the comparison
     * matches nothing and only direct substitutions of pIdMaq are counted.
     */
    public int getCountOfSubstitutionsByAssetChild(int pIdMaq) {
        String strSQL = "select count(*) from MOVIM_MAQ_WEBTABLE " +
                "where SUSTITUIDO_ID_MAQ="+pIdMaq+" OR SUSTITUIDO_ID_MAQ IN " +
                "(SELECT ID FROM MAQUINA WHERE DNI=(SELECT DNIORIG FROM MAQUINA AS M_ORIG WHERE M_ORIG.ID="+pIdMaq+"))";
        Cursor cursor = mDb.rawQuery(strSQL, null);
        int result = 0;
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        if(cursor != null) {
            cursor.close();
        }
        return result;
    }
}
