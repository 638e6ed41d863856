/*
 * Stores the catalogue entries that SCS maintenance rows reference for symptom, cause and
 * solution, each with an ID, text, origin id and TIPOCOMP value. Entries are inserted from a
 * SolucionOtBE and read back as distinct lists for selection.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.SolucionOtBE;

public class SOLUCION_OTTable extends DataTableGIM {



	public static final String DATABASE_TABLE = "solucion_ot";
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_ID_ORIG = "ID_ORIG";
	public static final String KEY_TIPOCOMP = "TIPOCOMP";





	static final String DATABASE_CREATE =
		"create table if not exists " + DATABASE_TABLE + " " +
		"(_id integer primary key autoincrement, " +
        KEY_ID + " integer, " +
        KEY_TEXTO + " text, " +
        KEY_ID_ORIG + " integer, " +
        KEY_TIPOCOMP + " integer" +
        ");";


	public SOLUCION_OTTable(Context context){
		super(DATABASE_TABLE, context);
	}

	public long create(SolucionOtBE solucionOtBE) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, solucionOtBE.id);
		initialValues.put(KEY_TEXTO, solucionOtBE.TEXTO);
		initialValues.put(KEY_ID_ORIG, solucionOtBE.ID_ORIG);
		initialValues.put(KEY_TIPOCOMP, solucionOtBE.TIPOCOMP);
		return insert(initialValues);
	}


	/**
	 * Prepends a row whose row-id column is -1 and whose remaining columns come from column, which
	 * must supply exactly two select expressions so the UNION matches row id, ID and TEXTO; e.g.
	 * where TIPOCOMP = 4 gives SELECT -1 AS row id, column UNION SELECT DISTINCT ... FROM
	 * solucion_ot WHERE TIPOCOMP = 4.
	 */
	public Cursor fetchWhereSolucionOt(String column, String where) throws SQLException {
		String sql = String.format("SELECT DISTINCT %s.%s as %s, " +
					" %s.%s as %s, %s.%s as %s FROM %s", DATABASE_TABLE, KEY_ROWID,
					KEY_ROWID, DATABASE_TABLE, KEY_ID, KEY_ID, DATABASE_TABLE,
					KEY_TEXTO, KEY_TEXTO, DATABASE_TABLE);


		if ((where != null) && (!where.trim().equals("")))
		{
		sql = sql + " WHERE " + where;
		}

		sql = String.format("SELECT -1 AS %s, %s UNION %s", KEY_ROWID,
				column, sql);

		return mDb.rawQuery(sql, null);
	}

	/**
	 * Distinct row id, ID and TEXTO, filtered only when where is non-blank; unlike most fetches
	 * here, the cursor is not moved to its first row.
	 */
	public Cursor fetchWhereSintoma(String where) throws SQLException {
		String sql = " select  distinct   " +  DATABASE_TABLE + "." + KEY_ROWID + " as " + KEY_ROWID + "," +  DATABASE_TABLE + "." + KEY_ID + " as " + KEY_ID + ",  " +  DATABASE_TABLE + "." + KEY_TEXTO + " AS " + KEY_TEXTO;
		sql = sql + "    from " + DATABASE_TABLE;
		if ((where != null) && (!where.trim().equals("")))
		{
			sql = sql + " where " + where;
		}
		return mDb.rawQuery(sql, null);
	}
}
