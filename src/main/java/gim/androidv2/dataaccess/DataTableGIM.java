package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Esta clase corresponde al acceso comun a todas las tablas de la aplicacion
 */
public class DataTableGIM
{
	/**
	 * One logger shared by all table classes.
	 */
	protected static final Logger logger = LoggerFactory.getLogger();
	//Context de trabajo
	private final Context context;

	// Columnas mas usadas y comunes
	public static final String KEY_ID = "ID";

	/**
	 * SQLite's autoincrement primary key, distinct from the ID column and from any table's own
	 * ROW_ID.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_ROW_ID = KEY_ROWID;
	public static final String _ID = KEY_ROWID;

	// Marca de herramienta de la tabla epi, usada al filtrar los EPIs de una OT
	public static final String KEY_ES_HERRAMIENTA = "ES_HERRAMIENTA";

	//Fecha en formato ISO8601
	private static final String DATE_FORMAT_ISO_8601 = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Obtiene le formato ISO8601 para fechas
	 * @return
	 */
	public static DateFormat getDateFormat()
	{
		// A new formatter on each call, because SimpleDateFormat is not thread-safe and must not
		// be shared.
		return new SimpleDateFormat(DATE_FORMAT_ISO_8601);
	}

	// Colaboradores de la clase
	private final DatabaseHelper mDbHelper;
	/**
	 * Null until open() and again after close(). Every query method dereferences it, so calling
	 * one while closed throws NullPointerException.
	 */
	protected SQLiteDatabase mDb;

	private final String tableName;

	/**
	 * Constructor
	 * @param iTableName Nombre de la Tabla
	 * @param iContext Contexto de trabajo
	 */
	protected DataTableGIM(final String iTableName, final Context iContext)
	{
		tableName = iTableName;
		context = iContext;
		// Building the helper does not open the database; that waits for open().
		mDbHelper = new DatabaseHelper(iContext);
	}

	/**
	 * Obtiene tableName
	 * @return tableName
	 */
	public String getTableName(){
		return this.tableName;
	}

	/**
	 * Obtiene context
	 * @return context
	 */
	protected Context getContext(){
		return this.context;
	}

	/**
	 * Abre la DB en modo escritura para realizar operaciones sobre ella
	 * @return true si abre o false si hay error
	 */
	public final boolean open()
	{
		boolean result;
		try
		{
			// An already open handle is reused, so repeated open() calls are harmless.
			if (mDb == null)
				mDb = mDbHelper.getWritableDatabase();

			result = true;
		}
		catch (SQLiteException e)
		{
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getTableName(), "open", logger, e);
			result = false;
		}

		// Returns false when getWritableDatabase threw (the error is logged) or left mDb null.
		if (mDb == null)
			result = false;

		return result;
	}

	/**
	 * Cierra la DB para evitar fugas de BD
	 */
	public final void close()
	{
		// Nulls the handle so a later open() fetches a new one. The helper is closed in every
		// case.
		if (this.mDb != null && this.mDb.isOpen())
		{
			this.mDb.close();
			this.mDb = null;
		}

		this.mDbHelper.close();
	}

	/**
	 *  Abre una Transaccion
	 */
	public final void beginTransaction()
	{
		// Follows the SQLiteDatabase protocol: begin, set successful, then end in a finally block.
		// Ending without the flag rolls back.
		this.mDb.beginTransaction();
	}

	public final void endTransaction()
	{
		this.mDb.endTransaction();
	}

	/**
	 * Define el flag para la transaccion
	 */
	public final void setTransactionSuccessful()
	{
		try
		{
			// An IllegalStateException, such as no open transaction, is logged and swallowed, so
			// the caller cannot tell the flag was not set.
			this.mDb.setTransactionSuccessful();
		}
		catch (IllegalStateException e)
		{
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getTableName(), "setTransactionSuccessful", logger, e);
		}
	}

	/**
	 * Inserta un registro en la tabla
	 * @param values Columna de la tabla
	 * @return
	 */
	public final long insert(final ContentValues values)
	{
		long result;
		try
		{
			// insertOrThrow surfaces the SQLException so its message can be logged before
			// returning -1.
			result = this.mDb.insertOrThrow(getTableName(), null, values);
		}
		catch (SQLException e){
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getTableName(), "insert", logger, e);
			Log.e(getTableName(), (e.getMessage() != null ? e.getMessage() : ""));
			result = -1;
		}

		return result;
	}

	/**
	 * Actualiza una tabla con datos en forma especificada
	 * @param id
	 * @param values
	 * @return
	 */
	public final boolean updateById(final long id, final ContentValues values)
	{
		// Matches the ID column, not _id, so several rows may change. Returns true if any did.
		return update(values, String.format("%s = ?", KEY_ID), new String[] { String.valueOf(id) });
	}

	/**
	 * Actualiza una tabla con datos en forma especificada
	 * @param id Representa el numero en KEY_ROWID de la tabla a modificar
	 * @param values Corresponde una key value con los datos que se desean actualizar
	 * @return
	 */
	public final boolean update(final long id, final ContentValues values)
	{
		// Matches _id, so at most one row changes.
		return update(values, String.format("%s = ?", KEY_ROWID), new String[] { String.valueOf(id) });
	}

	private boolean update(final ContentValues values, final String where, final String[] whereArgs)
	{
		return this.mDb.update(getTableName(), values, where, whereArgs) > 0;
	}

	/**
	 * Actualiza los registros de una tabla que cumplen las condiciones fijadas
	 * @param values
	 * @param where
	 * @return
	 */
	public final boolean update(final ContentValues values, final String where)
	{
		// where is raw SQL with no arguments, and null updates every row.
		return this.mDb.update(getTableName(), values, where, null) > 0;
	}

	/**
	 * Elimina todos los registros de una tabla
	 */
	public final void deleteAll()
	{
		// A null clause deletes every row.
		delete(null, null);
	}

	/**
	 * Elimina uno o mas registros de una tabla que cumplen las condiciones fijadas
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public final boolean delete(final String where, final String[] whereArgs)
	{
		return this.mDb.delete(getTableName(), where, whereArgs) > 0;
	}

	/**
	 * Elimina los registros por el identificador KEY_ID
	 * @param id Identificador Unico
	 * @return
	 */
	public final boolean deleteById(final int id)
	{
		String mstrWhereClause = String.format("%s = ?", KEY_ID);
		String[] mlstParams = {Integer.toString(id)};

		// Removes every row sharing that ID; deleteUnique removes only the single _id row.
		return this.mDb.delete(getTableName(), mstrWhereClause, mlstParams) > 0;

	}
	public final boolean deleteUnique(final int id)
	{
		String mstrWhereClause = String.format("%s = ?", KEY_ROWID);
		String[] mlstParams = {Integer.toString(id)};

		return this.mDb.delete(getTableName(), mstrWhereClause, mlstParams) > 0;
	}

	/**
	 * Obtiene una cadena con los nombres de las columnas de una tabla, con o sin alias
	 * @param db
	 * @param tableName
	 * @param setAlias
	 * @return
	 */
	public static String obtenerColumnas(final SQLiteDatabase db, final String tableName, final boolean setAlias)
	{
		// Runs a full-table query only to read its column names. On any exception, whatever names
		// were gathered so far are returned, so the list may be partial or empty.
		String result;
		final StringBuilder strbldr = new StringBuilder();
		try
		{
			final Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			if (cursor != null)
			{
				final int count = cursor.getColumnCount();
				for (int i = 0; i < count; i++)
				{
					if (i > 0)
						strbldr.append(", ");
					strbldr.append(getColumnName(tableName, cursor.getColumnName(i), setAlias));
				}
				cursor.close();
			}
			result = strbldr.toString();
		}
		catch (Exception e)
		{
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DataTableGIM", "obtenerColumnas", logger, e);
			result = strbldr.toString();
		}

		return result;
	}

	/**
	 * Arma la lista de columnas de un SELECT a partir de pares {tabla, columna}, sin alias. Por
	 * ejemplo {{"epi_manten","_id"},{"epi","TEXTO"}} da "epi_manten._id, epi.TEXTO".
	 * @param fields
	 * @return
	 */
	protected static String makeFieldsClause(final String[][] fields)
	{
		final StringBuilder strbldr = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
		{
			if (i > 0)
				strbldr.append(", ");
			strbldr.append(getColumnName(fields[i][0], fields[i][1], false));
		}

		return strbldr.toString();
	}

	/**
	 * Da el nombre de la columna de acuerdo a si existe o no el alias
	 * @param tableName
	 * @param columnName
	 * @param setAlias
	 * @return
	 */
	protected static String getColumnName(final String tableName, final String columnName, final boolean setAlias)
	{
		String output;
		if (setAlias)
			output = String.format("%s.%s AS %s", tableName, columnName, getColumnAlias(tableName, columnName));
		else
			output = String.format("%s.%s", tableName, columnName);

		return output;
	}

	/**
	 * Genera el alias de una columna de una tabla
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public static String getColumnAlias(final String tableName, final String columnName)
	{
		return String.format("%s_%s", tableName, columnName);
	}

	/**
	 * Devuelve todos los registros de la tabla
	 * @return
	 */
	public Cursor fetch()
	{
		return fetch((ContentValues)null);
	}

	/**
	 * Obtiene los valores de la columna precedidos por una fila de referencia con id -1
	 * @param colEtiqueta
	 * @param nomTabla
	 * @return
	 */
	public Cursor fetchWithHint(final String colEtiqueta, final String nomTabla)
	{
		// nomTabla must have _id and ID columns. The prompt text is placed inside single quotes,
		// so it must not contain one. UNION removes duplicate rows.
		String query = String.format("SELECT DISTINCT -1 AS %1$s, -1 AS %2$s, '%3$s' AS %4$s " +
				"UNION SELECT %1$s, %2$s, %4$s FROM %5$s",
				KEY_ROWID,
				KEY_ID,
				ValoresGenerales.appContext.getString(R.string.promptArbol),
				colEtiqueta,
				nomTabla);
		Cursor cursor = this.mDb.rawQuery(query, null);

		FunctionsUtil.cursorHasData(cursor);

		return cursor;
	}

	/**
	 * Devuelve un rango de registros que cumple las condiciones fijadas
	 * @param params
	 * @return
	 */
	public Cursor fetch(final ContentValues params)
	{
		List<String> WhereParams = new ArrayList<String>();
		StringBuilder where = new StringBuilder();
		String[] vWhereParams = null;

		if (params != null)
		{
			// Keys and values are added in the same loop, so they stay aligned whatever order
			// ContentValues iterates in. Values are bound as text. Example: {TIPO:"manten"} gives
			// "TIPO = ?" with {"manten"}. A null or empty params yields an empty clause, which
			// returns all rows.
			for (Map.Entry<String, Object> entry : params.valueSet())
			{
				if (where.length() > 0)
					where.append(" AND ");

				where.append(String.format("%s = ?", entry.getKey()));
				WhereParams.add(String.valueOf(entry.getValue()));
			}

			vWhereParams = new String[WhereParams.size()];
			WhereParams.toArray(vWhereParams);
		}

		return this.mDb.query(getTableName(), null, where.toString(), vWhereParams, null, null, null);
	}

	/**
	 * Obtiene una cadena con las columnas ordenadas y si es necesario con su alias
	 * @param columns
	 * @return
	 */
	protected String getQueryColumns(final String[][] columns)
	{
		final StringBuilder strbldr = new StringBuilder();
		for (int i = 0; i < columns.length; i++)
		{
			if (i > 0)
				strbldr.append(", ");
			final String[] column = columns[i];
			final String tableName = column[0];
			final String columnName = column[1];

			// Columns from other tables get an alias so they cannot collide with same-named
			// columns of this table.
			strbldr.append(getColumnName(tableName, columnName, !getTableName().equals(tableName)));
		}

		return strbldr.toString();
	}

	/**
	 * Arma una cadena con una columna que puede tener el orden ascendente o descendente
	 * @param sortColumn
	 * @param isAscending
	 * @return
	 */
	public String generateSortBy(final String sortColumn, final boolean isAscending)
	{
		final StringBuilder strbldr = new StringBuilder();

		// The checks run in order: ISO date, then other date, then integer stored as text. All
		// hooks default to false, so the base class sorts by the plain column.
		if (isISO8601Date(sortColumn))
			strbldr.append(getSortByDateISO8601(sortColumn));
		else if (isDate(sortColumn))
			strbldr.append(getSortByDate(sortColumn, getTimeColumn(sortColumn)));
		else if (isIntegerSavedAsText(sortColumn))
			strbldr.append(String.format("CAST( %s.%s AS INTEGER )", getTableName(), sortColumn));
		else
			strbldr.append(String.format("%s.%s", getTableName(), sortColumn));

		if (isAscending)
			strbldr.append(" ASC");
		else
			strbldr.append(" DESC");

		return strbldr.toString();
	}

	/**
	 * Obtiene el nombre de la columna por fecha
	 * @param dateColumn
	 * @param timeColumn
	 * @return
	 */
	private String getSortByDate(final String dateColumn, final String timeColumn)
	{
		if (dateColumn == null)
			throw new InvalidParameterException();

		final StringBuilder strbldr = new StringBuilder();
		// Rebuilds a DD?MM?YYYY text (day at 1-2, month at 4-5, year at 7-10) as YYYYMMDD, so that
		// string order equals date order.
		strbldr.append(String.format("substr(%s.%s,7,4)||substr(%s.%s,4,2)||substr(%s.%s,1,2)", 
			getTableName(), 
			dateColumn, 
			getTableName(), 
			dateColumn, 
			getTableName(),
			dateColumn));

		if (timeColumn != null)
			strbldr.append(String.format("||%s.%s", getTableName(), timeColumn));

		return strbldr.toString();
	}

	/**
	 * Obtiene el nombre de la columna por fecha, tipo ISO8601
	 * @param dateColumn
	 * @return
	 */
	private String getSortByDateISO8601(final String dateColumn)
	{
		// datetime() normalizes the ISO text before it is compared.
		return String.format("datetime(%s.%s)", getTableName(), dateColumn);
	}

	/**
	 * Obtiene la informacion como referencia de las columnas de ordenamiento de la base de datos
	 * @return
	 */
	public ColumnInfo[] getSortColumns()
	{
		// Null means no sort columns; subclasses override this.
		return null;
	}

	/**
	 * Define que la columna que representa a tiempo no existe
	 * @param dateColumn
	 * @return
	 */
	protected String getTimeColumn(final String dateColumn)
	{
		return null;
	}

	/**
	 * Define si el formato de tipo fecha de una columna por como default falso
	 * @param column Columna a Analizar
	 */
	protected boolean isDate(final String column)
	{
		return false;
	}

	/**
	 * Define si es formato de fecha ISO8601 esta por default en falso
	 * @param column Columna a Analizar
	 */
	protected boolean isISO8601Date(final String column)
	{
		return false;
	}

	/**
	 * Analiza si el valor de una columna esta guardado como texto por default falso
	 * @param column Columna a Analizar
	 */
	protected boolean isIntegerSavedAsText(final String column)
	{
		return false;
	}
}
