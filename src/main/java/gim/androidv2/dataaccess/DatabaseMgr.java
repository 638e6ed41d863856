/*
 * Wraps a single SQLiteDatabase obtained from DatabaseHelper and offers insert, update, delete,
 * count and query operations addressed by table name, plus manual transaction control. open() must
 * succeed before any other data method, since they all use mDb directly; close() releases the
 * helper afterwards. When callers pass ContentValues instead of explicit criteria, update, delete
 * and existsRecord build the WHERE clause through getFilter, which picks key columns per table and
 * quotes values with sqlLiteral. deleteMaintenance removes one MANTEN row and then its dependent
 * rows, using one of two table/column maps depending on whether the external maintenance id is
 * known.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.util.FunctionsUtil;

import java.util.Arrays;
import java.util.Locale;

public class DatabaseMgr {

	/**
	 * Shared by all instances and handed to FunctionsUtil.generaLog for exception and debug
	 * messages.
	 */
	protected final static Logger logger = LoggerFactory.getLogger();

	/**
	 * Set by open() and null until an open succeeds, so every data method needs open() to have run
	 * first.
	 */
	protected SQLiteDatabase mDb;
	private final DatabaseHelper mDbHelper;

	public DatabaseMgr(Context _ctx) {

		this.mDbHelper = new DatabaseHelper(_ctx);

	}

	/**
	 * Returns the writable database. On SQLiteException the error is logged and the current mDb is
	 * returned instead, which is null if no earlier open succeeded.
	 */
	public final SQLiteDatabase open() {

		try {

			this.mDb = this.mDbHelper.getWritableDatabase();

		} catch (SQLiteException ex) {

			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getClass().getName(), "open", logger, ex);

		}

		return this.mDb;

	}

	public final void close() {

		this.mDbHelper.close();

		if (this.mDb != null && !this.mDb.isOpen())
			this.mDb.close();

	}

	/**
	 * Transactions follow the usual SQLite order: beginTransaction, the writes,
	 * setTransactionSuccessful, then endTransaction. Ending without marking success rolls the
	 * writes back.
	 */
	public final void beginTransaction() {

		this.mDb.beginTransaction();

	}

	public final void endTransaction() {

		this.mDb.endTransaction();

	}

	/**
	 * An IllegalStateException from SQLite, for example when no transaction is active, is logged
	 * and not rethrown, so the caller gets no signal from this call.
	 */
	public final void setTransactionSuccessful() {

		try {

			this.mDb.setTransactionSuccessful();

		} catch (IllegalStateException iSEx) {

			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getClass().getName(), "setTransactionSuccessful", logger, iSEx);

		}

	}

	/**
	 * insertOrThrow raises on constraint or SQL errors. Every exception is turned into -1, the
	 * same value SQLite's plain insert uses for failure, so callers only need to test for -1. The
	 * table name doubles as the log tag.
	 */
	public final long insert(ContentValues initialValues, String tabla) {

		long idResultado;

		try {

			idResultado = this.mDb.insertOrThrow(tabla, null, initialValues);

		} catch (Exception ex) {

			Log.e(tabla, ex.getMessage());

			idResultado = -1;

		}

		return idResultado;

	}

	/**
	 * Matches on the _id column with rowId bound as an argument; for example, rowId 7 gives "_id =
	 * ?" with {"7"}. Returns true when at least one row changed.
	 */
	public final boolean update(ContentValues values, String tabla, int rowId) {

		String where = String.format("%s = ?", "_id");
		String[] valuesWhere = { Integer.toString(rowId), };

		int resultado = this.mDb.update(tabla, values, where, valuesWhere);

		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, getClass().getName(), "update", logger, String.format("Updated %d rows in %s", resultado, tabla));

		return resultado > 0;

	}

	/**
	 * The WHERE clause comes from getFilter. For the usuario table it is null, so every row of
	 * that table is updated.
	 */
	public final boolean update(ContentValues values, String tabla) {

		// Filtro WHERE
		String where = DatabaseMgr.this.getFilter(tabla, values);

		int resultado = this.mDb.update(tabla, values, where, null);

		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, getClass().getName(), "update", logger, String.format("Updated %d rows in %s", resultado, tabla));

		return resultado > 0;

	}

	/**
	 * A null where deletes all rows. The result is true only if SQLite reports at least one
	 * deleted row.
	 */
	public final boolean delete(String tabla, String where, String[] valueWhere) {

		Log.i(getClass().getName(), String.format("Delete table %s where %s - %s", tabla, where, Arrays.toString(valueWhere)));

		return this.mDb.delete(tabla, where, valueWhere) > 0;

	}

	/**
	 * Uses the same key selection as update(values, tabla), so the usuario table gets a null
	 * filter and is emptied entirely.
	 */
	public final boolean delete(ContentValues values, String tabla) {

		// Filtro WHERE
		String where = DatabaseMgr.this.getFilter(tabla, values);

		Log.i(getClass().getName(), String.format("Delete table %s where %s", tabla, where));

		return this.mDb.delete(tabla, where, null) > 0;

	}

	/**
	 * The count of deleted rows is not returned to the caller.
	 */
	public final void deleteAll(String tabla) {

		// Borra todos los registro de la tabla
		this.mDb.delete(tabla, null, null);

	}

	/**
	 * Counts matching rows using the inlined, escaped filter. Returns false when either argument
	 * is null or the query throws SQLException. For usuario the filter is null, so the count
	 * covers the whole table.
	 */
	public final boolean existsRecord(String tabla, ContentValues values) {

		boolean exists = false;

		if (tabla != null && values != null) {

			String filter = getFilter(tabla, values);
			String queryCountRegs = filter == null ? String.format("SELECT count(*) as NUM FROM %s", tabla) : String.format("SELECT count(*) as NUM FROM %s WHERE %s", tabla, filter);

			try (Cursor cursorCount = this.mDb.rawQuery(queryCountRegs, null)) {

				// count(*) without GROUP BY always yields one row, so the cursor is never empty
				// here and column 0 holds the count.
				cursorCount.moveToFirst();

				int num = cursorCount.getInt(0);

				exists = num > 0;

			} catch (SQLException sqlEx) {

				Log.e(tabla, sqlEx.getMessage());

			}

		}

		return exists;

	}

	/**
	 * Chooses key columns by case-insensitive table name and falls back to ID for any table not
	 * listed. Example: epi_manten with ID_EPI "3" and ID_MANTEN "10" yields ID_EPI = '3' AND
	 * ID_MANTEN = '10'. A missing key becomes col = NULL, which SQL never evaluates as true, so
	 * the update or delete touches no rows.
	 */
	private String getFilter(String tabla, ContentValues values) {

		// Filtro WHERE
		String where;

		// ContentValues keys are case-sensitive. dattec_maq reads the keys ID_DATTEC and ID_MAQ in
		// upper case while naming the columns in lower case, which SQLite accepts because column
		// names are case-insensitive. The tables fabricante, empresa, operaris and operemp all key
		// on OPERARIO.
		if ("stmant".equalsIgnoreCase(tabla))
			where = String.format("%s = %s", "ID2", sqlLiteral(values.getAsString("ID2")));
		else if ("epi_manten".equalsIgnoreCase(tabla))
			where = String.format("%s = %s AND %s = %s", "ID_EPI", sqlLiteral(values.getAsString("ID_EPI")), "ID_MANTEN", sqlLiteral(values.getAsString("ID_MANTEN")));
		else if ("dattec_maq".equalsIgnoreCase(tabla))
			where = String.format("%s = %s AND %s = %s", "id_dattec", sqlLiteral(values.getAsString("id_dattec".toUpperCase(Locale.ROOT))), "id_maq", sqlLiteral(values.getAsString("id_maq".toUpperCase(Locale.ROOT))));
		else if (CHECKMTable.DATABASE_TABLE.equalsIgnoreCase(tabla))
			where = String.format("%s = %s AND %s = %s", "ID", sqlLiteral(values.getAsString("ID")), "TIPO", sqlLiteral(values.getAsString("TIPO")));
		else if ("manten_dni_contadores".equalsIgnoreCase(tabla))
			where = String.format("%s = %s AND %s = %s AND %s = %s", "ID_MANTEN", sqlLiteral(values.getAsString("ID_MANTEN")), "ID_CONTMAQ", sqlLiteral(values.getAsString("ID_CONTMAQ")), "ID_CONTADOR", sqlLiteral(values.getAsString("ID_CONTADOR")));
		else if ("otpausas".equalsIgnoreCase(tabla))
			where = String.format("%s = %s", "IDMANT", sqlLiteral(values.getAsString("IDMANT")));
		else if ("usuario".equalsIgnoreCase(tabla))
			where = null;
		else if ("scs_manten".equalsIgnoreCase(tabla))
			where = String.format("%s = %s", "ID_SCS", sqlLiteral(values.getAsString("ID_SCS")));
		else if ("fstplant".equalsIgnoreCase(tabla) || "estado_ot".equalsIgnoreCase(tabla))
			where = String.format("_ID = %s", sqlLiteral(values.getAsString("_ID")));
		else if ("fabricante".equalsIgnoreCase(tabla) || "empresa".equalsIgnoreCase(tabla) || "operaris".equalsIgnoreCase(tabla) || "operemp".equalsIgnoreCase(tabla))
			where = String.format("OPERARIO = %s", sqlLiteral(values.getAsString("OPERARIO")));
		else if ("MANTEN_DETAIL".equalsIgnoreCase(tabla))
			where = String.format("%s = %s AND %s = %s", "ID_PARENT", sqlLiteral(values.getAsString("ID_PARENT")), "ID_MANTEN", sqlLiteral(values.getAsString("ID_MANTEN")));
		else
			where = String.format("ID = %s", sqlLiteral(values.getAsString("ID")));

		return where;

	}

	/**
	 * A null value becomes the SQL keyword NULL. Other values go through
	 * DatabaseUtils.sqlEscapeString, which wraps them in single quotes and doubles any embedded
	 * ones, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {

		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);

	}

	/**
	 * The where text is passed without bound arguments, so it must already contain its values. A
	 * null where and a null orden select all rows in SQLite's own order. Returns null on
	 * SQLException.
	 */
	public final Cursor getRecords(String tabla, String[] a_campos, String orden, String where) {

		try {

			return this.mDb.query(tabla, a_campos, where, null, null, null, orden);

		} catch (SQLException ex) {

			Log.e(tabla, ex.getMessage());

		}

		return null;

	}

	/**
	 * Fetches the row with the given _id, binding rowId as an argument. Returns null on
	 * SQLException.
	 */
	public final Cursor get(String tabla, String[] a_campos, int rowId) {

		try {

			String sWhere = String.format("%s = ?", "_id");
			String[] valuesWhere = { Integer.toString(rowId), };

			return this.mDb.query(tabla, a_campos, sWhere, valuesWhere, null, null, null);

		} catch (SQLException ex) {

			Log.e(tabla, ex.getMessage());

		}

		return null;

	}

	/**
	 * Dependent rows are removed only when the MANTEN row itself was deleted. With idMant > 0,
	 * each dependency is matched on the external maintenance id. Otherwise valuesWhere keeps the
	 * rowId and the ID_NOU-style columns are used; for example, idMant 0 and rowId 5 delete hoper
	 * rows with ID_NOU = '5'. Both signature-image calls receive rowId, not idMant.
	 */
	public final void deleteMaintenance(int rowId, int idMant) {

		boolean resultado;

		// Se borra la orden de la tabla MANTEN por el rowId del registro
		String sWhereIDMant = String.format("%s = ?", "_id");
		String[] valuesWhere = { Integer.toString(rowId), };

		resultado = this.delete(MANTENTable.DATABASE_TABLE, sWhereIDMant, valuesWhere);

		if (resultado) {

			String[][] dependArray;

			// Las dependencias se borran por IDMANT si existe, si no por el rowId interno
			if (idMant > 0) {

				dependArray = this.getMaintenanceDependenciesToDeleteById();
				valuesWhere = new String[] { Integer.toString(idMant), };

			} else {

				dependArray = this.getMaintenanceDependenciesToDeleteByRowId();

			}

			// Every where clause in both maps has exactly one placeholder, so the single-element
			// valuesWhere fits each entry.
			for (String[] dependItem : dependArray)
				this.delete(dependItem[0], dependItem[1], valuesWhere);

			// Borrado de imagenes de Firma General de OT
			FunctionsUtil.borrarfirmaot(rowId, "1");

			// Borrado de imagenes de Firma Proveedor de GP
			FunctionsUtil.borrarfirmaot(rowId, "2");

		}

	}

	/**
	 * detalle_hoper comes first because its subquery reads hoper; deleting hoper earlier would
	 * empty that subquery and leave the detail rows behind. The map lists thirteen tables, keyed
	 * by IDMANT, ID_MANTEN, MANTEN_ID or ID_PARENT.
	 */
	private String[][] getMaintenanceDependenciesToDeleteById() {

		String[][] dependArray = { // Tabla DETALLE_HOPER
		{ "detalle_hoper", String.format("%s IN ( SELECT %s FROM %s WHERE %s = ? )", "ID_HOPER", "ID", "hoper", "IDMANT") },
		// Tabla HOPER
				{ "hoper", String.format("%s = ?", "IDMANT") },
				// Tabla STMANT
				{ "stmant", String.format("%s = ?", "IDMANT") },
				// Tabla CHECKM
				{ CHECKMTable.DATABASE_TABLE, String.format("%s = ?", "IDMANT") },
				// Tabla SCS_MANTEN
				{ "scs_manten", String.format("%s = ?", "ID_MANTEN") },
				// Tabla EPIMANTEN
				{ "epi_manten", String.format("%s = ?", "ID_MANTEN") },
				// Tabla OPERARIOS COMPLEMENTARIOS
				{ "OPERACOMPANANTE", String.format("%s = ?", "ID_MANTEN") },
				// Tabla MANTEN_DNI_CONTADORES
				{ "manten_dni_contadores", String.format("%s = ?", "ID_MANTEN") },
				// Tabla OTPAUSAS
				{ "otpausas", String.format("%s = ?", "IDMANT") },
				// Tabla IMPLICAPAROESTADOESM
				{ "implicaparoestadoesm", String.format("%s = ?", "MANTEN_ID") },
				// Tabla MANTEN_SERVICIOS
				{ "manten_servicios", String.format("%s = ?", "ID_MANTEN") },
				// Tabla TIEMPOPARO
				{ "tiempoparo", String.format("%s = ?", "IDMANT") },
				// Tabla MANTEN_DETAIL
				{ "MANTEN_DETAIL", String.format("%s = ?", "ID_PARENT") } };

		return dependArray;

	}

	/**
	 * Lists nine tables keyed by the internal maintenance row id, under column names such as
	 * ID_NOU, NOU, ID_NMANTEN and NOU_MANTEN. detalle_hoper again precedes hoper because its
	 * subquery reads hoper.
	 */
	private String[][] getMaintenanceDependenciesToDeleteByRowId() {

		String[][] dependArray = { // Tabla DETALLE_HOPER
		{ "detalle_hoper", String.format("%s IN ( SELECT %s FROM %s WHERE %s = ? )", "ID_NOU", "_id", "hoper", "ID_NOU") },
		// Tabla HOPER
				{ "hoper", String.format("%s = ?", "ID_NOU") },
				// Tabla STMANT
				{ "stmant", String.format("%s = ?", "ID_NOU") },
				// Tabla CHECKM
				{ CHECKMTable.DATABASE_TABLE, String.format("%s = ?", "ID_NOU_MANTEN") },
				// Tabla SCS_MANTEN
				{ "scs_manten", String.format("%s = ?", "NOU") },
				// Tabla OPERARIOS COMPLEMENTARIOS
				{ "OPERACOMPANANTE", String.format("%s = ?", "ID_NMANTEN") },
				// Tabla OTPAUSAS
				{ "otpausas", String.format("%s = ?", "NOU_MANTEN") },
				// Tabla MANTEN_SERVICIOS
				{ "manten_servicios", String.format("%s = ?", "ID_NOU") },
				// Tabla TIEMPOPARO
				{ "tiempoparo", String.format("%s = ?", "NOU_MANTEN") }, };

		return dependArray;

	}

}
