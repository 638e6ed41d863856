/*
 * Maps SCS records to a local SQLite table with an integer ID, a text, an origin id and an average
 * time, and reads them back for lookups and selection lists. Rows are inserted from an SCSBE,
 * fetched by ID, listed behind a prompt row for pickers, or queried for their stored average time.
 * All queries run on the mDb handle inherited from DataTableGIM.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SCSBE;
import gim.androidv2.util.FunctionsUtil;

import org.apache.commons.lang3.math.NumberUtils;

public class SCSTable extends DataTableGIM {



	static final String DATABASE_TABLE = "SCS";

    public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
    public static final String KEY_ID_ORIG = "ID_ORIG";
    public static final String KEY_TIEMPO_MEDIO = "TIEMPO_MEDIO";

	/**
	 * The autoincrement _id is separate from ID, so nothing stops the same ID being stored twice;
	 * TIEMPO_MEDIO falls back to 0.0 only for inserts that omit it, which create never does.
	 */
	static final String DATABASE_CREATE =
		"create table if not exists SCS " +
		"(_id integer primary key autoincrement, " +
        "ID integer, " +
		"TEXTO text, " +
		"ID_ORIG text, " +
		"TIEMPO_MEDIO real default 0.0" +
        ");";

    public SCSTable(Context context){
        super(DATABASE_TABLE, context);
    }

    public long create(SCSBE scsbe) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, scsbe.id);
        initialValues.put(KEY_TEXTO, scsbe.texto);
        initialValues.put(KEY_ID_ORIG, scsbe.id_orig);
        initialValues.put(KEY_TIEMPO_MEDIO, scsbe.tiempoMedio);
        return insert(initialValues);
    }


    /**
     * Returns only ID and TEXTO for rows whose ID equals idGlobal, with duplicates removed by the
     * distinct flag and the cursor already on its first row; with no match the cursor is simply
     * empty.
     */
    public Cursor fetch(int idGlobal) throws SQLException {

        Cursor mCursor = mDb.query(true, DATABASE_TABLE,
                new String[]{KEY_ID, KEY_TEXTO},
                KEY_ID + "=" + idGlobal, null, null, null, null, null);


        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchWhereSCSTipocomp(String where, int idtipocomp) throws SQLException {

        // CTE_Abre walks up the TIPOCOMP32 hierarchy starting at idtipocomp
        String sCteAbre =
                "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (SELECT Id, Id_orig FROM TIPOCOMP32 where ID=" + idtipocomp + " UNION ALL SELECT a.Id, a.Id_orig FROM TIPOCOMP32 a INNER JOIN CTE_Abre ON a.id = CTE_Abre.ID_orig) ";


        // The first SELECT builds a prompt row with zeros in every id column; its quoted text
        // begins with a space, which sorts it ahead of texts that start with a letter or digit
        // under the final order by TEXTO.
        String sql = sCteAbre + "SELECT  0 AS " + KEY_ROWID + ",0 AS " + KEY_ID + ",' " + ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_scs) + "'  AS " + KEY_TEXTO + ",0 AS " + KEY_ID_ORIG;
        sql +=  " UNION ";
        sql +=  " SELECT " + KEY_ROWID + "," + KEY_ID + "," + KEY_TEXTO + "," + KEY_ID_ORIG + " FROM " + DATABASE_TABLE + " ";

        if ((where != null) && (!where.trim().equals(""))) {
            sql += " where  " + where;
        }

        sql += " order by " + KEY_TEXTO;

        Cursor c = null;
        c = mDb.rawQuery(sql, null);
        return c;


	}

    /**
     * Same prompt-plus-rows shape with another prompt string, but WHERE is always appended, so
     * where must be a non-empty condition.
     */
    public Cursor countfetchWherev2(String where) throws SQLException {

        String sql = "SELECT  0 AS " + KEY_ROWID + ",0 AS " + KEY_ID + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione) + "'  AS " + KEY_TEXTO + ",0 AS " + KEY_ID_ORIG;
        sql += " UNION ";
        sql += " SELECT " + KEY_ROWID + "," + KEY_ID + "," + KEY_TEXTO + "," + KEY_ID_ORIG + " FROM " + DATABASE_TABLE + " ";

        String sWHERE = " WHERE " + where ;

        sql += sWHERE;

        return mDb.rawQuery(sql, null);


    }

    public double getAverageTimeById(String id) {

        // Non-numeric ids throw before any SQL is built because id is written directly into the
        // statement; e.g. "12" yields SELECT TIEMPO_MEDIO FROM SCS WHERE ID = 12.
        if (!NumberUtils.isParsable(id)){
            throw new NumberFormatException();
        }

        double promTime = 0;

        String sql = String.format("SELECT %s FROM %s WHERE %s = %s",
                KEY_TIEMPO_MEDIO,
                DATABASE_TABLE,
                KEY_ID,
                id);

        Cursor cursor = mDb.rawQuery(sql, null);

        // promTime stays 0 when no row matches.
        if (FunctionsUtil.cursorHasData(cursor)){
            promTime = FunctionsUtil.safeCursorGetValueDouble(cursor, KEY_TIEMPO_MEDIO);
        }
        // Closed here because only the double leaves the method.
        cursor.close();

        return promTime;
    }
}
