/*
 * Keeps a local queryable copy of maintenance orders in manten_consulta and serves it to screens
 * as cursors. create writes one MantenConsultaBE per row, and the delete methods remove a single
 * row by _id or the whole table. The listing reads add a derived MIN_INI column that turns
 * HORA_SOL minutes into an "HH:MM" string. The sort, date and time overrides tell DataTableGIM
 * which columns can be sorted on and that DATA is a date paired with the HORA_SOL time.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import gim.androidv2.R;
import gim.androidv2.businessentities.MantenConsultaBE;
import gim.androidv2.util.FunctionsUtil;

/**
 * Tabla Manten_Consulta.
 */
public class MANTEN_CONSULTATable extends DataTableGIM{

	protected static String TAG = "MANTEN_CONSULTATable";
	public  static String DATABASE_TABLE = "manten_consulta";
	
	
	/*
	 * Columnas de Manten_Consulta
	 */
	
	public static final String KEY_ID = "ID";
	public static final String KEY_DESCRIP = "DESCRIP";
	public static final String KEY_DNI = "DNI";
	public static final String KEY_MATRIC = "MATRIC";
	public static final String KEY_DENOM = "DENOM";
	public static final String KEY_NMANTEN = "NMANTEN";
	public static final String KEY_PRIORIDAD_TEXTO = "PRIORIDAD_TEXTO";
	public static final String KEY_TIPO = "TIPO";
	public static final String KEY_OPERARIO_PDA = "OPERARIO_PDA";
	public static final String KEY_CONTRATO_CONTRATO = "CONTRATO_CONTRATO";
	public static final String KEY_DATA = "DATA";
	/**
	 * HORA_SOL, TIPUS, AVISOS_MATRICTXT and TIPOCOMP32_SECUEN are private, so code outside this
	 * class reaches them only through the generic column lists.
	 */
	private static final String KEY_HORA_SOL = "HORA_SOL";
	private static final String KEY_TIPUS = "TIPUS";
	public static final String KEY_ESTADO_ESM = "ESTADO_ESM";
	public static final String KEY_INTERV_TXTACUM = "INTERV_TXTACUM";
	public static final String KEY_FALLOS_TXTACUM = "FALLOS_TXTACUM";
	public static final String KEY_ARBOLTXT = "ARBOLTXT";
	private static final String KEY_AVISOS_MATRICTXT = "AVISOS_MATRICTXT";
	public static final String KEY_ESTADOOT = "ESTADOOT";
	public static final String KEY_OBSERVACIONS = "OBSERVACIONS";
	public static final String KEY_AVISO = "AVISO";
	public static final String KEY_CONTRATO_ID = "CONTRATO_ID";
	public static final String KEY_NOMBRE = "NOMBRE";
	private static final String KEY_TIPOCOMP32_SECUEN = "TIPOCOMP32_SECUEN";
	public static final String KEY_OCAS = "OCAS";
	public static final String KEY_ID_AVISO = "ID_AVISO";
	public static final String KEY_UBICACION_PDA = "UBICACION_PDA";
	public static final String KEY_DESCRIPCIO_TREBALLS = "DESCRIPCIO_TREBALLS";
	public static final String KEY_USUARIO_GENERADOR = "USUARIO_GENERADOR";
	public static final String KEY_NUM_CLIENTE_OT = "NUM_CLIENTE_OT";
	public static final String KEY_NMANTEN_TXT = "NMANTEN_TXT";
	
			
	/*
	 * Constructor
	 */	
	public MANTEN_CONSULTATable(Context context){ 
		// DATABASE_TABLE is passed up so the inherited insert and getTableName work on
		// manten_consulta.
		super(DATABASE_TABLE, context); 
		}
	
	/*
	 *Crear Tabla 
	 */ 
	protected static String DATABASE_CREATE = "create table if not exists "+
			 									DATABASE_TABLE + 
			 									" (_id integer primary key autoincrement, "
	                                    		+ KEY_ID + " integer, "
	                                    		+ KEY_DESCRIP + " text, "
	                                            + KEY_DNI + " text, "
	                                            + KEY_MATRIC + " text, "
	                                            + KEY_DENOM + " text, "
	                                            + KEY_NMANTEN + " integer, "
	                                            + KEY_PRIORIDAD_TEXTO + " text, "
	                                            + KEY_TIPO + " integer, "
	                                            + KEY_OPERARIO_PDA + " integer, "
	                                            + KEY_CONTRATO_CONTRATO + " text, "
	                                            + KEY_DATA + " text, "
	                                            + KEY_HORA_SOL + " integer, "
	                                            + KEY_TIPUS + " text, "
	                                            + KEY_ESTADO_ESM + " text, "
	                                            + KEY_INTERV_TXTACUM + " text, "
	                                            + KEY_FALLOS_TXTACUM + " text, "
	                                            + KEY_ARBOLTXT + " text, "
	                                            + KEY_AVISOS_MATRICTXT + " text, "
	                                            + KEY_ESTADOOT + " text, "
	                                            + KEY_OBSERVACIONS + " text, "
	                                            + KEY_AVISO + " integer, "
	                                            + KEY_DESCRIPCIO_TREBALLS + " text, "
	                                            + KEY_CONTRATO_ID + " text, "
	                                            + KEY_NOMBRE + " text, "
	                                            + KEY_TIPOCOMP32_SECUEN + " text, "
	                                            + KEY_UBICACION_PDA + " text, "
	                                            + KEY_OCAS + " integer, "
	                                            + KEY_ID_AVISO + " integer, "
	                                            + KEY_NUM_CLIENTE_OT + " text default '', "
	                                            + KEY_USUARIO_GENERADOR + " text default '', "
	                                            + KEY_NMANTEN_TXT + " text default ''"
	                                            + "  );";

	/*
	 * Insertar registro
	 */
	public long create(MantenConsultaBE item) {
		// Every entity field maps to the column of the same meaning; _id is left to SQLite's
		// autoincrement, and the three text columns declared with default '' receive whatever the
		// entity holds.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, item.id);
		initialValues.put(KEY_DESCRIP, item.descrip);
		initialValues.put(KEY_DNI, item.dni);
		initialValues.put(KEY_MATRIC, item.matric);
		initialValues.put(KEY_DENOM, item.denom);
		initialValues.put(KEY_NMANTEN, item.nmanten);
		initialValues.put(KEY_PRIORIDAD_TEXTO, item.prioridad_texto);
		initialValues.put(KEY_TIPO, item.tipo);
		initialValues.put(KEY_OPERARIO_PDA, item.operario_pda);
		initialValues.put(KEY_CONTRATO_CONTRATO, item.contrato_contrato);
		initialValues.put(KEY_DATA, item.data);
		initialValues.put(KEY_HORA_SOL, item.hora_sol);
		initialValues.put(KEY_TIPUS, item.tipus);
		initialValues.put(KEY_ESTADO_ESM, item.estado_esm);
		initialValues.put(KEY_INTERV_TXTACUM, item.interv_txtacum);
		initialValues.put(KEY_FALLOS_TXTACUM, item.fallos_txtacum);
		initialValues.put(KEY_ARBOLTXT, item.arboltxt);
		initialValues.put(KEY_AVISOS_MATRICTXT, item.avisos_matrictxt);
		initialValues.put(KEY_ESTADOOT, item.estadoot);
		initialValues.put(KEY_OBSERVACIONS, item.observacions);
		initialValues.put(KEY_AVISO, item.aviso);
		initialValues.put(KEY_DESCRIPCIO_TREBALLS, item.descripcio_treballs);
		initialValues.put(KEY_CONTRATO_ID, item.contrato_id);
		initialValues.put(KEY_NOMBRE, item.nombre);
		initialValues.put(KEY_TIPOCOMP32_SECUEN, item.tipocomp32_secuen);
		initialValues.put(KEY_UBICACION_PDA, item.ubicacion_pda);
		initialValues.put(KEY_OCAS, item.ocas);
		initialValues.put(KEY_ID_AVISO, item.id_aviso);
		initialValues.put(KEY_USUARIO_GENERADOR, item.usuarioGenerador);
		initialValues.put(KEY_NUM_CLIENTE_OT, item.numClienteOT);
		initialValues.put(KEY_NMANTEN_TXT, item.nmantenTxt);
		return insert(initialValues);
	}
	/**
	 * Deletes by the SQLite _id, not by ID, and returns true only if a row was removed.
	 */
	public boolean delete(long rowId)
	{
		return mDb.delete(DATABASE_TABLE, "_id=" + rowId, null) > 0;
	}

	/**
	 * Clears the table; it returns false when the table was already empty.
	 */
	public boolean delete()
	{
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Return a Cursor over the list of all items in the database
	 * 
	 * @param strFilter - Filtro Where
	 * @param orderBy - Sort order
	 * @return Cursor over matching items
	 */
	public Cursor fetchAllWhere(String strFilter,String orderBy){
		// columna adicional "MIN_INI"
		String sql_select = DataTableGIM.obtenerColumnas( mDb, DATABASE_TABLE, false);
		// MIN_INI splits HORA_SOL minutes into hours (/60) and minutes (%60) and pads each single
		// digit with a 0, e.g. 545 gives 9 and 5, so "09:05"; 0 maps straight to "00:00", and
		// hours are not wrapped, so 1500 gives "25:00".
		sql_select = sql_select + " , case manten_consulta.HORA_SOL when 0 then '00:00' else substr( (select case length(manten_consulta.HORA_SOL/60) when 1 then '0' else '' end) || cast (manten_consulta.HORA_SOL/60 as varchar),1,10) || ':' || substr( (select case length(manten_consulta.HORA_SOL%60) when 1 then '0' else '' end) || cast (manten_consulta.HORA_SOL%60 as varchar),1,10) end	as MIN_INI ";

		String sql_where= "";
		String sql_order = "";
		String sqlQuery = " select " + sql_select + " from " + DATABASE_TABLE;
		// strFilter and orderBy are trimmed without a null check, so callers must pass empty
		// strings rather than null; with both empty, every row is returned with no set order.
		if(!strFilter.trim().equals(""))
		{
			sql_where = " WHERE " + strFilter;
			sqlQuery += sql_where;
		}
		if(!orderBy.trim().equals(""))
		{
			sql_order = " ORDER BY  " + orderBy;
			sqlQuery += sql_order;
		}

        // The cursor is moved to its first row before it is returned, so the caller must close it
        // and should check the count first.
        Cursor mCursor = mDb.rawQuery(sqlQuery, null);
        if (mCursor != null) {
             mCursor.moveToFirst();
        }
        return mCursor;
    }

	
	/**
	 * Return a Cursor positioned at the defined item
	 * 
	 * @param rowId - Id of item to retrieve
	 * @return Cursor positioned to matching item, if found
	 */
	
	public Cursor fetch_id(long rowId) throws SQLException {
		// columna adicional "MIN_INI"
		String sql_select = DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false);
		// The same MIN_INI expression as in fetchAllWhere; any change to the format has to be made
		// in both places.
		sql_select = sql_select + " , case manten_consulta.HORA_SOL when 0 then '00:00' else substr( (select case length(manten_consulta.HORA_SOL/60) when 1 then '0' else '' end) || cast (manten_consulta.HORA_SOL/60 as varchar),1,10) || ':' || substr( (select case length(manten_consulta.HORA_SOL%60) when 1 then '0' else '' end) || cast (manten_consulta.HORA_SOL%60 as varchar),1,10) end	as MIN_INI ";


		String sql_query = " select " + sql_select + " from " + DATABASE_TABLE;
		// Selects by the SQLite _id, while fetchid below selects by the ID column.
		sql_query +=  " where " + DATABASE_TABLE + "._id =" + rowId;

        Cursor mCursor =mDb.rawQuery(sql_query, null);
        if (mCursor != null) {
             mCursor.moveToFirst();
        }
        return mCursor;

    }

	public Cursor fetchid(int id) throws SQLException {
		String sql_select = DataTableGIM.obtenerColumnas( mDb, DATABASE_TABLE, false);
		String sql_query = " select " + sql_select + " from " + DATABASE_TABLE;
		// No MIN_INI column is added here, so callers of fetchid cannot read that alias.
		sql_query +=  " where " + DATABASE_TABLE + ".id =" + id;

		Cursor mCursor =mDb.rawQuery(sql_query, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor fetchWhere2(int nmanten, int id) throws SQLException{
		String sql_select = DataTableGIM.obtenerColumnas( mDb, DATABASE_TABLE, false);
		String sql_query = " select " + sql_select + " from " + DATABASE_TABLE;
		// Needs both ID and NMANTEN to match, so it narrows an ID that may appear under several
		// maintenance numbers.
		sql_query +=  " where " + DATABASE_TABLE + ".id =" + id + " and " + DATABASE_TABLE + ".nmanten =" + nmanten;
		Cursor mCursor =mDb.rawQuery(sql_query, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public int getNoticeIdByAvisoAndNmanten (int aviso, int nmanten)
	{
		int idAviso = 0;

		SQLiteDatabase db = mDb;
		// The values are bound as ? parameters instead of being concatenated as in the other
		// reads.
		Cursor cursor = db.query(getTableName(), new String[]{KEY_ID_AVISO}, KEY_AVISO + " = ? AND " + KEY_NMANTEN + " = ?", new String[]{String.valueOf(aviso), String.valueOf(nmanten)}, null, null, null);

		if (cursor!=null) {
			cursor.moveToFirst();
			// Reads the first matching row; what is returned when nothing matches depends on
			// FunctionsUtil.safeCursorGetValueInt, and the initial 0 applies only if the query
			// returned no cursor.
			idAviso = FunctionsUtil.safeCursorGetValueInt(cursor, KEY_ID_AVISO);
			cursor.close();
		}
		return idAviso;
	}

	@Override
	public ColumnInfo[] getSortColumns() {
		// Offers three sort choices, number, date and priority, with labels taken from string
		// resources through the context.
		return new ColumnInfo[] {
				new ColumnInfo(KEY_NMANTEN, getContext().getString(R.string.str_orden_por_numero)),
				new ColumnInfo(KEY_DATA, getContext().getString(R.string.str_orden_por_fecha)),
				new ColumnInfo(KEY_PRIORIDAD_TEXTO, getContext().getString(R.string.str_prioridad))
		};
	}

	@Override
	protected boolean isDate(String columnDB) {
		// DATA is the only column treated as a date, compared case-insensitively with the name
		// passed in.
		return KEY_DATA.equalsIgnoreCase(columnDB);
	}

	@Override
	protected String getTimeColumn(String columnDB) {
		// Pairs DATA with HORA_SOL as its time column; every other column gets null.
		return KEY_DATA.equalsIgnoreCase(columnDB) ? KEY_HORA_SOL : null;
	}
	
}
