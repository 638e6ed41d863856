/*
 * Stores and queries the local hoper table, whose rows record time spent on a maintenance (IDMANT)
 * or on an ID_NOU record. It offers inserts, deletes, filtered cursors and totals over those rows.
 * Every read and write goes through the mDb handle inherited from DataTableGIM, and SQL text is
 * built by string concatenation. Each fetch method returns a cursor already moved to its first
 * row, and the caller owns it and closes it. Some queries join MANTEN_DETAIL or MANTEN by name,
 * and the totals filter on the operario of ValoresGenerales.beanUsuario.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.util.FunctionsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HOPERTable extends DataTableGIM {

	// Database table
	public static final String DATABASE_TABLE = "hoper";

	public static final String KEY_ID = "ID";
	public static final String KEY_IDMANT = "IDMANT";
	public static final String KEY_FECHA = "FECHA";
	public static final String KEY_OPERARIO = "OPERARIO";
	public static final String KEY_MINUTOS = "MINUTOS";
	/**
	 * Private, unlike most keys, so other classes cannot name this column by constant, although
	 * the explicit projections below still select it.
	 */
	private static final String KEY_STR_TEMPS = "STR_TEMPS";
	public static final String KEY_NOM = "NOM";
	public static final String KEY_NOU = "NOU";
	public static final String KEY_ID_NOU = "ID_NOU";
	public static final String KEY_TIPO = "TIPO";
	public static final String KEY_TIPOHORA = "TIPOHORA";
	public static final String KEY_MIN_INI = "MIN_INI";
	public static final String KEY_MIN_FIN = "MIN_FIN";
	public static final String KEY_COD_OPE = "COD_OPE";
	public static final String KEY_GRUPO = "GRUPO";
	public static final String KEY_ID_NOU_CHECKM = "ID_NOU_CHECKM";
	public static final String KEY_ID_TIPO_TRABAJO = "ID_TIPO_TRABAJO";
	public static final String KEY_ID_PROYECTO = "ID_PROYECTO";
	public static final String KEY_FACTURABLE = "FACTURABLE";
	public static final String KEY_ID_ACTIVIDAD_DESARROLLADA = "ID_ACTIVIDAD_DESARROLLADA";
	public static final String KEY_KILOMETROS = "KILOMETROS";
	public static final String KEY_OBSERVACIONES = "OBSERVACIONES";
	public static final String KEY_HOPER_AUTO_TIMER = "HOPER_AUTO_TIMER";

	/**
	 * The DIETAS and PEAJES columns, like HOPER_AUTO_TIMER and MATRICULA, are in the schema but in
	 * none of the explicit column lists below. Of the reads here, only fetchUnique, which passes a
	 * null projection, is sure to return them.
	 */
	private static final String KEY_DIETAS_EFECT = "DIETAS_EFECT";
	private static final String KEY_DIETAS_TARJ = "DIETAS_TARJ";
	private static final String KEY_PEAJES_EFECT = "PEAJES_EFECT";
	private static final String KEY_PEAJES_TARJ = "PEAJES_TARJ";
	public static final String KEY_MATRICULA = "MATRICULA";
	public static final String KEY_TARIFA = "TARIFA";
	public static final String KEY_PRECIO = "PRECIO";
	public static final String KEY_MIN_DESPLAZAMIENTO = "MIN_DESPLAZAMIENTO";

	public static final String KEY_TIPO_TRABAJO = "TIPO_TRABAJO";
	public static final String KEY_GENERADO_NFC = "GENERADO_NFC";

	static final String DATABASE_TABLE_INDICE = "indice_hoper";

    //Coordenadas serán latitud y longitud de inicio y fin
    public static final String KEY_CC_LONGITUD_INI = "CC_LONGITUD_INI";
    public static final String KEY_CC_LATITUD_INI = "CC_LATITUD_INI";
    public static final String KEY_CC_LONGITUD_FIN = "CC_LONGITUD_FIN";
    public static final String KEY_CC_LATITUD_FIN = "CC_LATITUD_FIN";
    public static final String KEY_TIPO_TIEMPO_TRABAJO = "TIPO_TIEMPO_TRABAJO";
    public static final String KEY_CONDUC_INDIVIDUAL_ID = "CONDUC_INDIVIDUAL_ID";
    public static final String KEY_COSTE_0 = "COSTE_0";

	// SQL sentence to create table
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE
			+ " (_id integer primary key autoincrement, " + KEY_ID + " integer, " + KEY_IDMANT + " text, "
			+ KEY_FECHA + " text, " + KEY_OPERARIO + " text, " + KEY_MINUTOS + " text, " + KEY_STR_TEMPS + " text, "
			+ KEY_NOM + " text, " + KEY_NOU + " text, " + KEY_ID_NOU + " text, " + KEY_TIPO + " text, "
			+ KEY_TIPOHORA + " text, " + KEY_MIN_INI + " text, " + KEY_MIN_FIN + " text, "

			+ KEY_COD_OPE + " text, " + KEY_GRUPO + " text, " + KEY_ID_NOU_CHECKM + " integer,"
			+ KEY_ID_TIPO_TRABAJO + " integer," + KEY_ID_PROYECTO + " integer," + KEY_FACTURABLE + " integer,"
			+ KEY_ID_ACTIVIDAD_DESARROLLADA + " integer," + KEY_KILOMETROS + " integer," + KEY_OBSERVACIONES
			+ " text, "

			+ KEY_HOPER_AUTO_TIMER + " text, " + KEY_DIETAS_EFECT + " text, " + KEY_DIETAS_TARJ + " text, "
			+ KEY_PEAJES_EFECT + " text, " + KEY_PEAJES_TARJ + " text, " + KEY_MATRICULA + " text, " + KEY_TARIFA
			+ " text, " + KEY_PRECIO + " text, " + KEY_MIN_DESPLAZAMIENTO + " text default '0', "

			+ KEY_TIPO_TRABAJO + " integer default 0," + KEY_GENERADO_NFC + " integer default 0,"
            + KEY_CC_LONGITUD_INI + " text," + KEY_CC_LATITUD_INI + " text," + KEY_CC_LONGITUD_FIN + " text," + KEY_CC_LATITUD_FIN + " text,"
            + KEY_TIPO_TIEMPO_TRABAJO + " integer default 0," + KEY_CONDUC_INDIVIDUAL_ID + " integer default 0,"
            + KEY_COSTE_0 + " integer default 0);";

	/**
	 * In the schema above, FECHA, MINUTOS, MIN_INI and MIN_FIN are text columns, which is why the
	 * sort clauses below rearrange FECHA and cast minutes to numbers. This index covers only ID,
	 * and its if not exists clause, like the table's, leaves an existing object unchanged.
	 */
	static final String DATABASE_INDICE = " CREATE INDEX if not exists " + DATABASE_TABLE_INDICE + " on "
			+ DATABASE_TABLE + " (" + KEY_ID + " );";

	public HOPERTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	/**
	 * Row content is whatever HoperBE.getContentValues puts in, and columns it leaves out take
	 * their schema default: 0 where one is declared, NULL otherwise.
	 */
	public long create(HoperBE hoper) {
		ContentValues values = hoper.getContentValues();
		return insert(values);
	}

	/**
	 * Removes every row of that IDMANT, not just one, and returns true when at least one row was
	 * deleted. The value is spliced into the SQL without quotes, so it must be numeric text.
	 */
	public boolean delete(String id_delete) {
		return mDb.delete(DATABASE_TABLE, KEY_IDMANT + "=" + id_delete, null) > 0;
	}

	/**
	 * Deletes all rows whose ID_NOU equals idNou, and the number of removed rows is not reported.
	 */
	public void deleteRowID(String idNou) {
		mDb.delete(DATABASE_TABLE, KEY_ID_NOU + "=" + idNou, null);
	}

	/**
	 * Writes valor into column campo on every row matching where, which is a bare condition
	 * without the keyword. A null where updates the whole table, and the method returns true if
	 * any row changed.
	 */
	public boolean updateall(String campo, String valor, String where) {
		ContentValues values = new ContentValues();
		values.put(campo, valor);
		return mDb.update(DATABASE_TABLE, values, where, null) > 0;
	}

	/**
	 * Selects one maintenance's rows using the column list from obtenerColumnas. orderBy is
	 * appended only when it has non-blank text, so null or spaces leave the row order unspecified.
	 */
	public Cursor fetch2(int idmanten, String orderBy) throws SQLException {
		String sqlSentence = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE
				+ " where " + KEY_IDMANT + " = " + idmanten;
		if (orderBy != null && !orderBy.trim().equals("")) {
			sqlSentence += " order by " + orderBy;
		}
		Cursor mCursor = mDb.rawQuery(sqlSentence, null);
		// Positions the cursor on its first row so callers can read it at once; on an empty result
		// there is no row to read, so callers should check getCount first.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Reads one maintenance's rows with an explicit column list. distinct is set, but _id is
	 * selected and unique, so no rows are ever merged.
	 */
	public Cursor fetch(int idManten) throws SQLException {

		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { "_id", KEY_ID, KEY_IDMANT, KEY_FECHA,
				KEY_OPERARIO, KEY_MINUTOS, KEY_STR_TEMPS, KEY_NOM, KEY_NOU, KEY_ID_NOU, KEY_TIPO, KEY_TIPOHORA,
				KEY_MIN_INI, KEY_MIN_FIN, KEY_COD_OPE, KEY_GRUPO, KEY_ID_NOU_CHECKM, KEY_ID_TIPO_TRABAJO,
				KEY_ID_PROYECTO, KEY_FACTURABLE, KEY_ID_ACTIVIDAD_DESARROLLADA, KEY_KILOMETROS, KEY_OBSERVACIONES,
				KEY_TARIFA, KEY_PRECIO, KEY_MIN_DESPLAZAMIENTO, KEY_TIPO_TRABAJO, KEY_GENERADO_NFC,
                KEY_CC_LATITUD_INI, KEY_CC_LATITUD_FIN , KEY_CC_LONGITUD_INI, KEY_CC_LONGITUD_FIN, KEY_TIPO_TIEMPO_TRABAJO, KEY_CONDUC_INDIVIDUAL_ID,
                KEY_COSTE_0}, KEY_IDMANT + "=" + idManten, null, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	
	/**
	 * Each hoper row carries the DNI of its matching MANTEN_DETAIL row, and rows without a match
	 * still appear with a NULL DNI. sqlSentence is a bare condition placed after where.
	 */
	public Cursor fetchAllWhereOrderBy(String sqlSentence, String orderBy) throws SQLException {
		String COLUMNS = obtenerColumnas(mDb, DATABASE_TABLE, false) + ", MANTEN_DETAIL.DNI";
		String sql = "select " + COLUMNS + " from " + DATABASE_TABLE;
		// Expands to LEFT JOIN MANTEN_DETAIL on hoper.IDMANT = MANTEN_DETAIL.ID_PARENT AND
		// hoper.CONDUC_INDIVIDUAL_ID = MANTEN_DETAIL.ID_MANTEN.
		sql += String.format(" LEFT JOIN %s on %s.%s = %s.%s AND %s.%s = %s.%s",
				"MANTEN_DETAIL", 
				DATABASE_TABLE, KEY_IDMANT, "MANTEN_DETAIL", "ID_PARENT",
				DATABASE_TABLE, KEY_CONDUC_INDIVIDUAL_ID, "MANTEN_DETAIL", "ID_MANTEN");
		if (sqlSentence != null && !sqlSentence.trim().equals("")) {
			sql += " where " + sqlSentence;
		}
		if (orderBy != null && !orderBy.trim().equals("")) {
			sql += " order by " + orderBy;
		}
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Looks up by the autoincrement _id, so it matches at most one row; the null projection
	 * returns every column.
	 */
	public Cursor fetchUnique(int id) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, null, "_id=" + id, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Filters on ID_NOU rather than _id, so it can return several rows. Its projection lacks
	 * TIPO_TRABAJO, TIPO_TIEMPO_TRABAJO, CONDUC_INDIVIDUAL_ID and COSTE_0, so code reading those
	 * columns needs another fetch.
	 */
	public Cursor fetchUniqueNew(int id) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { "_id", KEY_ID, KEY_IDMANT, KEY_FECHA,
				KEY_OPERARIO, KEY_MINUTOS, KEY_STR_TEMPS, KEY_NOM, KEY_NOU, KEY_ID_NOU, KEY_TIPO, KEY_TIPOHORA,
				KEY_MIN_INI, KEY_MIN_FIN, KEY_COD_OPE, KEY_GRUPO, KEY_ID_NOU_CHECKM, KEY_ID_TIPO_TRABAJO,
				KEY_ID_PROYECTO, KEY_FACTURABLE, KEY_ID_ACTIVIDAD_DESARROLLADA, KEY_KILOMETROS, KEY_OBSERVACIONES,
				KEY_TARIFA, KEY_PRECIO, KEY_MIN_DESPLAZAMIENTO, KEY_GENERADO_NFC, KEY_CC_LATITUD_INI, KEY_CC_LATITUD_FIN, KEY_CC_LONGITUD_INI,
				KEY_CC_LONGITUD_FIN}, KEY_ID_NOU + "=" + id, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Uses the same projection as fetch(int), narrowed to rows that match both IDMANT and ID_NOU.
	 */
	public Cursor fetch(int idmanten, int id_nou) throws SQLException {

		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { "_id", KEY_ID, KEY_IDMANT, KEY_FECHA,
				KEY_OPERARIO, KEY_MINUTOS, KEY_STR_TEMPS, KEY_NOM, KEY_NOU, KEY_ID_NOU, KEY_TIPO, KEY_TIPOHORA,
				KEY_MIN_INI, KEY_MIN_FIN, KEY_COD_OPE, KEY_GRUPO, KEY_ID_NOU_CHECKM, KEY_ID_TIPO_TRABAJO,
				KEY_ID_PROYECTO, KEY_FACTURABLE, KEY_ID_ACTIVIDAD_DESARROLLADA, KEY_KILOMETROS, KEY_OBSERVACIONES,
				KEY_TARIFA, KEY_PRECIO, KEY_MIN_DESPLAZAMIENTO, KEY_TIPO_TRABAJO, KEY_GENERADO_NFC,
                KEY_CC_LATITUD_INI, KEY_CC_LATITUD_FIN , KEY_CC_LONGITUD_INI, KEY_CC_LONGITUD_FIN, KEY_TIPO_TIEMPO_TRABAJO, KEY_CONDUC_INDIVIDUAL_ID,
                KEY_COSTE_0}, KEY_IDMANT + "="
				+ idmanten + " AND " + KEY_ID_NOU + "=" + id_nou, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	
	
	
	/**
	 * This join matches on IDMANT = ID_PARENT and CONDUC_INDIVIDUAL_ID = ID_MANTEN, so a hoper row
	 * appears once per matching detail row of its maintenance. "HOPER" and "hoper" name the same table because SQLite table names
	 * ignore case.
	 */
	public Cursor fetchWorks(int id_manten, int idNou) throws SQLException {
		String sql = "SELECT " + DATABASE_TABLE + "._id, " + DATABASE_TABLE + "." + HOPERTable.KEY_ID + ", " + 
				DATABASE_TABLE + "." + HOPERTable.KEY_NOM + ", " + DATABASE_TABLE + "." + HOPERTable.KEY_FECHA + ", " +
				DATABASE_TABLE + "." + HOPERTable.KEY_MINUTOS + ", " +
				DATABASE_TABLE + "." + HOPERTable.KEY_MIN_INI + ", " +
				DATABASE_TABLE + "." + HOPERTable.KEY_MIN_FIN + ", " +
				DATABASE_TABLE + "." + HOPERTable.KEY_TIPOHORA + ", MANTEN_DETAIL.DNI" +
				" from HOPER" +
				" LEFT JOIN MANTEN_DETAIL" +
				" ON HOPER." + KEY_IDMANT + "=MANTEN_DETAIL.ID_PARENT AND HOPER." + KEY_CONDUC_INDIVIDUAL_ID + "=MANTEN_DETAIL.ID_MANTEN ";


		// A positive id_manten filters by maintenance and ignores idNou, while zero or a negative
		// value falls back to ID_NOU. For example, (12, 5) filters IDMANT = 12 and (0, 5) filters
		// ID_NOU = 5.
		if (id_manten > 0) {
			sql += " where HOPER." + HOPERTable.KEY_IDMANT + " = " + id_manten;
		} else {
			sql += " where HOPER." + HOPERTable.KEY_ID_NOU + " = " + idNou;
		}
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();

		}
		return mCursor;
	}

	/**
	 * Works like fetch2(int, String), but also requires ID_NOU to match.
	 */
	public Cursor fetch2(int idmanten, int id_nou, String orderBy) throws SQLException {
		String sqlSentence = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE
				+ " where " + DATABASE_TABLE + "." + KEY_IDMANT + " = " + idmanten + " AND " + KEY_ID_NOU + "="
				+ id_nou;
		if (orderBy != null && !orderBy.trim().equals("")) {
			sqlSentence += " order by " + orderBy;
		}
		Cursor mCursor = mDb.rawQuery(sqlSentence, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Returns the start of the earliest job of a maintenance, or null when there are no rows or
	 * the first row lacks a usable date or start minute. The cursor is closed here because
	 * getJobDate leaves it open.
	 */
	public Calendar getJobStartDate(int maintenaceID) {
		Cursor cursor = getMaintenaceJobs(maintenaceID);
		Calendar result = this.getJobDate(cursor);
		if (cursor != null) cursor.close();
		return result;
	}
	
	/**
	 * Returns FECHA, MIN_INI and MIN_FIN for one IDMANT, ordered by FECHA as year, month and day,
	 * then by MIN_INI and MIN_FIN as numbers.
	 */
	private Cursor getMaintenaceJobs(int maintenaceID) {
		String tableName = DATABASE_TABLE;
		String[] columns = {KEY_FECHA, KEY_MIN_INI, KEY_MIN_FIN};
		String whereClause = String.format("%s = ?", KEY_IDMANT);
		String whereParams[] = { Integer.toString(maintenaceID) };
		StringBuilder orderBy = new StringBuilder();
		for (int index = 0; index < columns.length; index++) {
			if (index > 0)
				orderBy.append(", ");
			// The substr offsets assume FECHA is exactly dd/MM/yyyy and turn it into yyyyMMdd, so
			// text order matches calendar order. Minutes are stored as text, where '90' sorts
			// after '600', and CAST puts 90 first.
			if (index == 0)
				orderBy.append(String.format("substr(%1$s, 7, 4) || substr(%1$s, 4, 2) || substr(%1$s, 1, 2)", columns[index]));
			else
				orderBy.append(String.format("CAST(%s AS INTEGER)", columns[index]));
		}
		return mDb.query(tableName, columns, whereClause, whereParams, null, null, orderBy.toString());
	}
	
	/**
	 * Reads only the first row, so picking the earliest job relies on the order getMaintenaceJobs
	 * gives the cursor.
	 */
	private Calendar getJobDate(Cursor cursor) {
		// moveToPosition(0) fails on an empty cursor, which makes the result null.
		if (cursor == null || !cursor.moveToPosition(0)) return null;
		String date = FunctionsUtil.safeCursorGetValue(cursor, KEY_FECHA);
		int minIni = FunctionsUtil.safeCursorGetValueInt(cursor, KEY_MIN_INI);
		// Rejects an empty FECHA and any start minute of -1 or below before building the date
		// text.
		if (date.equals("") || minIni <= -1) return null;
		String dateString = String.format("%s %s", date, FunctionsUtil.convertToTime(minIni));
	    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	    Calendar result = Calendar.getInstance();
		// FECHA plus the text from convertToTime must fit the dd/MM/yyyy HH:mm pattern. If it does
		// not, parse throws, the message is logged and the result becomes null.
		try {
			result.setTime(formatter.parse(dateString));
		} catch (ParseException e) {
			result = null;
			Log.e(this.getClass().getName(), e.getMessage());
		}
		return result;
	}

	/**
	 * Sums MINUTOS for the current operario. For the GEINSTAL customer it keeps only rows whose
	 * maintenance has TIPO 5, 6, 10 or 20 and skips TIPOHORA 3, the rows getConceptos counts
	 * instead. Otherwise it sums all of the operario's rows without joining MANTEN. sqlSentence is
	 * an extra bare condition joined with AND.
	 */
	public int getMinutos(String sqlSentence) {
		int minutes = 0;
		String sql;
		if (ValoresGenerales.isCustomerGEINSTAL()) {
			sql = "SELECT SUM(MINUTOS) FROM HOPER INNER JOIN MANTEN ON HOPER.IDMANT=MANTEN.ID WHERE (MANTEN.TIPO=5"
					+ " OR MANTEN.TIPO=6 OR MANTEN.TIPO=10 OR MANTEN.TIPO=20) AND HOPER.OPERARIO = "
					+ ValoresGenerales.beanUsuario.operario;
		} else {
			sql = "SELECT SUM(MINUTOS) FROM HOPER WHERE HOPER.OPERARIO = " + ValoresGenerales.beanUsuario.operario;
		}
		if (ValoresGenerales.isCustomerGEINSTAL()) {
			sql += " AND HOPER." + KEY_TIPOHORA + "<>3";
		}

		if (sqlSentence != null && !sqlSentence.trim().equals("")) {
			sql += " AND " + sqlSentence;
		}
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
			minutes = mCursor.getInt(0);
			mCursor.close();
		}
		return minutes;
	}

	/**
	 * Counts the operario's TIPOHORA 3 rows on maintenances of TIPO 5, 6, 10 or 20, whatever the
	 * customer. For GEINSTAL, this is the set getMinutos leaves out.
	 */
	public int getConceptos(String sqlSentence) {
		int conceptos = 0;
		String sql = "SELECT COUNT(*) FROM HOPER INNER JOIN MANTEN ON HOPER.IDMANT=MANTEN.ID WHERE (MANTEN.TIPO=5"
				+ " OR MANTEN.TIPO=6 OR MANTEN.TIPO=10 OR MANTEN.TIPO=20) AND TIPOHORA=3 AND HOPER.OPERARIO = "
				+ ValoresGenerales.beanUsuario.operario;

		if (sqlSentence != null && !sqlSentence.trim().equals("")) {
			sql += " AND " + sqlSentence;
		}
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
			conceptos = mCursor.getInt(0);
			mCursor.close();
		}
		return conceptos;
	}

	/**
	 * Both branches inner-join MANTEN, so rows whose IDMANT has no MANTEN.ID are never counted,
	 * and the GEINSTAL branch also limits TIPO to 5, 6, 10 or 20. Unlike getMinutos, rows with
	 * TIPOHORA 3 are included.
	 */
	public int getItems(String sqlSentence) {
		String sql;
		int items = 0;
		if (ValoresGenerales.isCustomerGEINSTAL()) {
			sql = "SELECT COUNT(*) FROM HOPER INNER JOIN MANTEN ON HOPER.IDMANT=MANTEN.ID WHERE (MANTEN.TIPO=5"
					+ " OR MANTEN.TIPO=6 OR MANTEN.TIPO=10 OR MANTEN.TIPO=20) AND HOPER.OPERARIO ="
					+ ValoresGenerales.beanUsuario.operario;
		} else {

			sql = "SELECT COUNT(*) FROM HOPER INNER JOIN MANTEN ON HOPER.IDMANT=MANTEN.ID "
					+ "WHERE HOPER.OPERARIO =" + ValoresGenerales.beanUsuario.operario;
		}

		if (sqlSentence != null && !sqlSentence.trim().equals("")) {
			sql += " AND " + sqlSentence;
		}
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
			items = mCursor.getInt(0);
			mCursor.close();
		}
		return items;
	}

	/**
	 * Returns at most one row, the earliest job of a maintenance. The inner query renames FECHA to
	 * FORMATTED_DATE, the outer query rewrites it as yyyy/MM/dd, and ORDER BY uses that output
	 * alias, so dates sort by calendar. SQLite gives a CAST to UNSIGNED numeric affinity, so
	 * MIN_INI breaks ties as a number.
	 */
	public Cursor getHoperWithEarliestDate(int manten_id) {
		String mSelection = "SELECT "
				+ "substr(FORMATTED_DATE, 7, 4) || '/' || substr(FORMATTED_DATE, 4, 2)|| '/' || substr(FORMATTED_DATE, 1, 2) as FORMATTED_DATE, "
				+ KEY_FECHA + ", " + KEY_MIN_INI + " FROM " + "(" + "SELECT " + KEY_FECHA + " as FORMATTED_DATE, "
				+ KEY_FECHA + ", " + KEY_MIN_INI + " " + "FROM HOPER " + "WHERE " + KEY_IDMANT + " = "
				+ manten_id + ") " + "ORDER BY FORMATTED_DATE ASC, CAST(" + KEY_MIN_INI + " AS UNSIGNED) ASC LIMIT 1";
		Cursor mCursor = mDb.rawQuery(mSelection, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Mirrors getHoperWithEarliestDate with descending order on MIN_FIN, so its single row is the
	 * job that ends last. The cursor is empty when the maintenance has no rows.
	 */
	public Cursor getHoperWithLatestDate(int manten_id) {
		String mSelection = "SELECT "
				+ "substr(FORMATTED_DATE, 7, 4) || '/' || substr(FORMATTED_DATE, 4, 2)|| '/' || substr(FORMATTED_DATE, 1, 2) as FORMATTED_DATE, "
				+ KEY_FECHA + ", " + KEY_MIN_FIN + " FROM " + "(" + "SELECT " + KEY_FECHA + " as FORMATTED_DATE, "
				+ KEY_FECHA + ", " + KEY_MIN_FIN + " " + "FROM HOPER " + "WHERE " + KEY_IDMANT + " = "
				+ manten_id + ") " + "ORDER BY FORMATTED_DATE DESC, CAST(" + KEY_MIN_FIN + " AS UNSIGNED) DESC LIMIT 1";
		Cursor mCursor = mDb.rawQuery(mSelection, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Adds up MINUTOS over every row of the maintenance, or over rows of the ID_NOU when idManten
	 * is 0. For example, rows of 30 and 45 give 75, and no rows give 0.
	 */
	public int getTotalWorkedTime(int idManten, int idNou) {
		int total_time = 0;
		Cursor cursor;
		if (idManten != 0) {
			cursor = fetch(idManten);
		} else {
			cursor = fetchUniqueNew(idNou);
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {

				// fetch and fetchUniqueNew have already moved to the first row, so that row is
				// read before moveToNext walks through the rest.
				total_time = FunctionsUtil.safeCursorGetValueInt(cursor, KEY_MINUTOS);
				while (cursor.moveToNext()) {
					total_time += FunctionsUtil.safeCursorGetValueInt(cursor, KEY_MINUTOS);
				}
			}
			cursor.close();
		}

		return total_time;
	}

    /**
     * True when the number of distinct CONDUC_INDIVIDUAL_ID values among the maintenance's rows
     * equals its count of MANTEN_DETAIL rows; only counts are compared, not which ids. For
     * example, 3 detail rows with hoper ids 4, 4, 7, 9 give 3 groups, so true, and no rows on
     * either side also gives true.
     */
    public boolean isAllHOperConducIndividual(int idMantenimiento) throws SQLException {
        MANTEN_DETAILTable managerDetailTable = new MANTEN_DETAILTable(this.getContext());
        managerDetailTable.open();
        Cursor mantenDetail = managerDetailTable.fetchMantenDetailByMantenId(idMantenimiento);
        managerDetailTable.close();

        String sqlSentence = "select " + KEY_CONDUC_INDIVIDUAL_ID + " from " + DATABASE_TABLE
                    + " where " + KEY_IDMANT + " = " + idMantenimiento + " group by " + KEY_CONDUC_INDIVIDUAL_ID;
        Cursor cursor = mDb.rawQuery(sqlSentence, null);
        boolean result = cursor != null && mantenDetail != null && (cursor.getCount() == mantenDetail.getCount());
        if (cursor != null) cursor.close();
        if (mantenDetail != null) mantenDetail.close();
        return result;
    }

    /**
     * True if at least one row of the maintenance has CONDUC_INDIVIDUAL_ID equal to managerId.
     */
    public boolean hasHOperConducIndividual(int idMantenimiento, int managerId) throws SQLException {
        String sqlSentence = "select " + KEY_CONDUC_INDIVIDUAL_ID + " from " + DATABASE_TABLE
                + " where " + KEY_IDMANT + " = " + idMantenimiento + " and " + KEY_CONDUC_INDIVIDUAL_ID + " = " + managerId ;

        Cursor mCursor = mDb.rawQuery(sqlSentence, null);
        boolean result = mCursor.getCount() > 0;
        mCursor.close();
        return result;
    }
}
