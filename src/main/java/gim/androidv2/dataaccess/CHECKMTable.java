/*
 * Stores and queries the checklist lines of each maintenance in the SQLite table checkm, keyed by
 * IDMANT with an autoincrement _id. create copies a CheckmBE into one row; the fetch methods
 * return cursors already moved to their first row, and fetchWhere and fetchOperationWhere join
 * manten, maquina and optional family tables, building their WHERE clauses and bound argument
 * lists in step. The update methods write single columns by _id, or write OK and VALOR across many
 * rows chosen by an id list or by filters. The database handle mDb and insert come from
 * DataTableGIM, so the table must be opened through that base class before any call.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.OperationBL;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class CHECKMTable extends DataTableGIM
{
	/**
	 * Table name used in every query and join below; the SQL strings in fetchOperationWhere also
	 * spell the names checkm, manten and maquina out literally, so they must stay equal to these
	 * values.
	 */
	public static String DATABASE_TABLE  = "checkm";
	static final String DATABASE_TABLE_INDICE  = "indice_checkm";
	/**
	 * Because the statement uses "if not exists", running it again on an existing database leaves
	 * the old table as it is, so a column added here is not added to a table that already exists.
	 */
	static final String DATABASE_CREATE =
			"create table if not exists " + CHECKMTable.DATABASE_TABLE + " (_id integer primary key autoincrement, "
					+ "IDMANT integer, " +
					"ID text, " +
					"ORD_CHK text, " +
					"VALOR text, " +
					"INT_PARAM text, " +
					"FL_PARAM text, " +
					"TEXTO text, " +
					"MINUTOS text, " +
					"TIPO text, " +
					"VAL text, " +
					"OK text, " +
					"MINS text, " +
					"CON_VALORES text, " +
					"DNI text, " +
					"DENOM text, " +
					"NMANTEN text, " +
					"ORDEN text, " +
					"DESCRIP text, " +
					"RUTA text, " +
					"FECHA text, " +
					"TEXTO_GEST text, " +
					"TIPUS_VALOR text, " +
					"F_LINF text, " +
					"F_LSUP text, " +
					"CREAR_CORRECTIVO text, " +
					"UNI_PARAM text, " +
					"STR_PARAM text, " +
					"ID_NOU_MANTEN text, " +
					"LEGAL integer, " +
					"TESTSIGNAL text, " +
					"COD_OPERACION text, " +
					"F_LMED integer, " +
					"OBSERV text, " +
					"PARAM_OLD1 text, " +
					"PARAM_OLD2 text, " +
					"PARAM_OLD3 text, " +
					"PARAM_OLD4 text, " +
					"PARAM_OLD5 text, " +
					"TIPO_INCREMENTAL_CONTANTE integer, " +
					"CREAR_AVISO text, " +
					"ESTADO_MAL_ANTERIOR integer, " +
					"OBSERV_MAL_ANTERIOR text, " +
					"TXTACUM text, " +
					"TEXTO_TIPO_OPERACION text, " +
					"CODIGO_SISTEMA text, "  +
					"FECHA_UPDATE text, " +
					"MINUTOS_UPDATE text, " +
					"LAST_UPDATE text, " +
					"MINUTOS_ENT text, " +
					"ES_MEDIDA integer ," +
					"TIPO_MEDIDA integer ," +
					"TIPO_LIMITE integer ," +
					"ID_CAUSA_ANOMALIA text, " +
					"PARAM_TEXTO text, " +
					"PARAM_FECHA text, " +
					"PUNTO_CRITICO integer, " +
					"ENLACE text, " +
					"ID_MAQ integer, " +
					"ETIQ_MEDIDA text, " +
					"CON_MEDIDA_2 integer, " +
					"ETIQ_MEDIDA_2 text, " +
					"CON_MEDIDA_3 integer, " +
					"ETIQ_MEDIDA_3 text, " +
					"SIN_VALOR_ASIGNADO integer, " +
					"PORCENTAJE_MAX real, " +
					"PORCENTAJE_MIN real);";

	/*
	En el CHECKM se utilizarán los tipos:
	1 : Si es un título
	2 : Si es un parámetro
	3 : Si es un comentario (No de tipo titulo — para saber si tiene comentario)
	4 : Título padre expandible.
	5 : Texto
	 */

	static final String DATABASE_INDICE =
			" CREATE INDEX if not exists "+ DATABASE_TABLE_INDICE + " on " + DATABASE_TABLE + " (ID, TIPO );";

	/**
	 * Column names used as ContentValues keys and in query projections; each must match a column
	 * in DATABASE_CREATE exactly or SQLite rejects the statement.
	 */
	public static final String KEY_ID = "ID";
	public static final String KEY_ORDEN = "ORDEN";
	public static final String KEY_DENOM = "DENOM";
	public static final String KEY_DESCRIP = "DESCRIP";
	public static final String KEY_IDMANT = "IDMANT";
	public static final String KEY_F_LINF ="F_LINF";
	public static final String KEY_F_LSUP  ="F_LSUP";
	public static final String KEY_NMANTEN ="NMANTEN";
	public static final String KEY_DNI ="DNI";
	public static final String KEY_TEXTO ="TEXTO";
	public static final String KEY_TIPUS_VALOR  ="TIPUS_VALOR";
	public static final String KEY_OK  ="OK";
	public static final String KEY_VALOR  ="VALOR";
	public static final String KEY_CREAR_CORRECTIVO  ="CREAR_CORRECTIVO";
	public static final String KEY_MINUTOS  ="MINUTOS";
	public static final String KEY_TESTSIGNAL  ="TESTSIGNAL";
	public static final String KEY_LAST_UPDATE  ="LAST_UPDATE";
	public static final String KEY_MINUTOS_ENT  ="MINUTOS_ENT";
	public static final String KEY_CREAR_AVISO  ="CREAR_AVISO";
	public static final String KEY_ESTADO_MAL_ANTERIOR  ="ESTADO_MAL_ANTERIOR";
	public static final String KEY_OBSERV_MAL_ANTERIOR  ="OBSERV_MAL_ANTERIOR";
	public static final String KEY_TXTACUM ="TXTACUM";

	/**
	 * These keys are private and used only by this class's own inserts, projections and updates.
	 */
	private static final String KEY_INT_PARAM = "INT_PARAM";
	private static final String KEY_TEXTO_GEST = "TEXTO_GEST";
	private static final String KEY_ORD_CHK = "ORD_CHK";
	private static final String KEY_VAL = "VAL";
	public static final String KEY_FECHA = "FECHA";
	private static final String KEY_FL_PARAM = "FL_PARAM";
	private static final String KEY_TEXTO_TIPO_OPERACION  = "TEXTO_TIPO_OPERACION";
	private static final String KEY_COD_OPERACION = "COD_OPERACION";

	public static final String KEY_TIPO  ="TIPO";
	public static final String KEY_OBSERV = "OBSERV";
	public final static String KEY_PARAM_OLD1 = "PARAM_OLD1";
	public final static String KEY_PARAM_OLD2 = "PARAM_OLD2";
	public final static String KEY_PARAM_OLD3 = "PARAM_OLD3";
	public final static String KEY_PARAM_OLD4 = "PARAM_OLD4";
	public final static String KEY_PARAM_OLD5 = "PARAM_OLD5";
	public final static String KEY_STR_PARAM = "STR_PARAM";
	public final static String KEY_PARAM_TEXTO = "PARAM_TEXTO";
	public final static String KEY_PARAM_FECHA = "PARAM_FECHA";
	public final static String KEY_UNI_PARAM = "UNI_PARAM";
	public final static String KEY_ID_NOU_MANTEN  ="ID_NOU_MANTEN";
	private final static String KEY_F_LMED = "F_LMED";
	public final static String KEY_TIPO_INCREMENTAL_CONTANTE = "TIPO_INCREMENTAL_CONTANTE";
	public final static String KEY_LEGAL = "LEGAL";
	public final static String KEY_SIN_VALOR_ASIGNADO = "SIN_VALOR_ASIGNADO";

	private final static String KEY_MINS = "MINS";
	public final static String KEY_CON_VALORES = "CON_VALORES";

	private final static String KEY_RUTA = "RUTA";
	private static final String KEY_CODIGO_SISTEMA = "CODIGO_SISTEMA";

	public final static String KEY_MINUTOS_UPDATE = "MINUTOS_UPDATE";
	public final static String KEY_FECHA_UPDATE = "FECHA_UPDATE";

	public final static String KEY_ES_MEDIDA  ="ES_MEDIDA";

	public final static String KEY_TIPO_MEDIDA = "TIPO_MEDIDA";

	public final static String KEY_TIPO_LIMITE = "TIPO_LIMITE";

	public final static String KEY_ID_CAUSA_ANOMALIA = "ID_CAUSA_ANOMALIA";

	/**
	 * Compared with CheckmBE.tipo in update(CheckmBE) to decide whether PARAM_FECHA or PARAM_TEXTO
	 * is written for that operation.
	 */
	private static final int TIPO_PARAM_FECHA = 2;
	private static final int TIPO_PARAM_TEXTO = 5;

	public static final String KEY_PUNTO_CRITICO = "PUNTO_CRITICO";
	public static final String KEY_ENLACE = "ENLACE";
	public final static String KEY_ID_MAQ = "ID_MAQ";
	public final static String KEY_ETIQ_MEDIDA = "ETIQ_MEDIDA";
	public final static String KEY_CON_MEDIDA_2 = "CON_MEDIDA_2";
	public final static String KEY_ETIQ_MEDIDA_2 = "ETIQ_MEDIDA_2";
	public final static String KEY_CON_MEDIDA_3 = "CON_MEDIDA_3";
	public final static String KEY_ETIQ_MEDIDA_3 = "ETIQ_MEDIDA_3";

	public final static String KEY_PORCENTAJE_MAX = "PORCENTAJE_MAX";
	public final static String KEY_PORCENTAJE_MIN = "PORCENTAJE_MIN";

	/**
	 * Passes the table name to DataTableGIM, which supplies mDb, insert and the column helpers
	 * used below.
	 */
	public CHECKMTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}

	/**
	 * Writes every entity field into its column and returns the value of insert, which per the
	 * SQLiteDatabase contract is the new _id or -1 on failure; FECHA_UPDATE and MINUTOS_UPDATE
	 * always start blank, while LAST_UPDATE and MINUTOS_ENT are not set here at all.
	 */
	public long create(CheckmBE checkm)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_IDMANT, checkm.idmant);
		initialValues.put(KEY_ID, checkm.id);
		initialValues.put(KEY_ORD_CHK, checkm.ord_chk);
		initialValues.put(KEY_VALOR, checkm.valor);
		initialValues.put(KEY_INT_PARAM, checkm.int_param);
		initialValues.put(KEY_FL_PARAM, checkm.fl_param);
		initialValues.put(KEY_TEXTO, checkm.texto);
		initialValues.put(KEY_MINUTOS, checkm.minutos);
		initialValues.put(KEY_TIPO, checkm.tipo);
		initialValues.put(KEY_VAL, checkm.val);
		initialValues.put(KEY_OK, checkm.ok);
		initialValues.put(KEY_MINS, checkm.mins);
		initialValues.put(KEY_CON_VALORES, checkm.con_valores);
		initialValues.put(KEY_DNI, checkm.dni);
		initialValues.put(KEY_DENOM, checkm.denom);
		initialValues.put(KEY_NMANTEN, checkm.nmanten);
		initialValues.put(KEY_ORDEN, checkm.orden);
		initialValues.put(KEY_DESCRIP, checkm.descrip);
		initialValues.put(KEY_RUTA, checkm.ruta);
		initialValues.put(KEY_FECHA, checkm.fecha);
		initialValues.put(KEY_TEXTO_GEST, checkm.texto_gest);
		initialValues.put(KEY_TIPUS_VALOR, checkm.tipus_valor);
		initialValues.put(KEY_F_LINF, checkm.f_linf);
		initialValues.put(KEY_F_LSUP, checkm.f_lsup);
		initialValues.put(KEY_CREAR_CORRECTIVO, checkm.crear_correctivo);
		initialValues.put(KEY_UNI_PARAM, checkm.uni_param);
		initialValues.put(KEY_STR_PARAM, checkm.str_param);
		initialValues.put(KEY_ID_NOU_MANTEN, checkm.id_nou_manten);
		initialValues.put(KEY_LEGAL, checkm.legal);
		initialValues.put(KEY_TESTSIGNAL, checkm.testsignal);
		initialValues.put(KEY_COD_OPERACION , checkm.cod_ope);
		initialValues.put(KEY_F_LMED  , checkm.f_lmed);
		initialValues.put(KEY_OBSERV, checkm.observ);
		initialValues.put(KEY_PARAM_OLD1, checkm.param_old1);
		initialValues.put(KEY_PARAM_OLD2 , checkm.param_old2);
		initialValues.put(KEY_PARAM_OLD3, checkm.param_old3);
		initialValues.put(KEY_PARAM_OLD4, checkm.param_old4);
		initialValues.put(KEY_PARAM_OLD5 , checkm.param_old5);
		initialValues.put(KEY_TIPO_INCREMENTAL_CONTANTE , checkm.tipo_incremental_contante);
		initialValues.put(KEY_CREAR_AVISO , checkm.crear_aviso);
		initialValues.put(KEY_ESTADO_MAL_ANTERIOR , checkm.estado_anterior_mal);
		initialValues.put(KEY_OBSERV_MAL_ANTERIOR , checkm.observ_mal_anterior);
		initialValues.put(KEY_TXTACUM, checkm.txtacum);
		initialValues.put(KEY_TEXTO_TIPO_OPERACION, checkm.texto_tipo_operacion);
		initialValues.put(KEY_CODIGO_SISTEMA, checkm.codigo_sistema);
		initialValues.put(KEY_FECHA_UPDATE, "");
		initialValues.put(KEY_MINUTOS_UPDATE, "");
		initialValues.put(KEY_ES_MEDIDA , checkm.es_medida);
		initialValues.put(KEY_TIPO_MEDIDA, checkm.tipo_medida);
		initialValues.put(KEY_TIPO_LIMITE, checkm.tipo_limite);

		initialValues.put(KEY_PARAM_TEXTO, checkm.param_texto);
		initialValues.put(KEY_PARAM_FECHA, checkm.param_fecha);
		initialValues.put(KEY_ID_CAUSA_ANOMALIA, checkm.id_causa_anomalia);

		initialValues.put(KEY_PUNTO_CRITICO, checkm.punto_critico);
		initialValues.put(KEY_ENLACE, checkm.enlace);
		initialValues.put(KEY_ID_MAQ, checkm.id_maq);
		initialValues.put(KEY_ETIQ_MEDIDA, checkm.etiq_medida);
		initialValues.put(KEY_CON_MEDIDA_2, checkm.con_medida_2);
		initialValues.put(KEY_ETIQ_MEDIDA_2, checkm.etiq_medida_2);
		initialValues.put(KEY_CON_MEDIDA_3, checkm.con_medida_3);
		initialValues.put(KEY_ETIQ_MEDIDA_3, checkm.etiq_medida_3);
		initialValues.put(KEY_SIN_VALOR_ASIGNADO, checkm.sin_valor_asignado);

		initialValues.put(KEY_PORCENTAJE_MAX, checkm.porcentaje_max);
		initialValues.put(KEY_PORCENTAJE_MIN, checkm.porcentaje_min);

		return insert(initialValues);
	}

	/**
	 * Removes every line of one maintenance and returns true when at least one row was deleted; an
	 * idmant with no lines gives false.
	 */
	public boolean delete(int idmant)
	{
		return mDb.delete(DATABASE_TABLE, KEY_IDMANT + "=" + idmant, null) > 0;
	}

	/**
	 * Returns all lines of one maintenance with most columns, the query marked distinct;
	 * moveToFirst positions the cursor but its result is dropped, so callers must check getCount
	 * before reading an empty result.
	 */
	public Cursor fetch(int idmant) throws SQLException
	{
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, new String[] { KEY_IDMANT , KEY_ID, KEY_ORD_CHK, KEY_VALOR, KEY_INT_PARAM,
								KEY_FL_PARAM, KEY_TEXTO, KEY_MINUTOS, KEY_TIPO, KEY_VAL, KEY_OK, KEY_MINS, KEY_CON_VALORES, KEY_DNI,
								KEY_DENOM, KEY_NMANTEN, KEY_ORDEN, KEY_DESCRIP, KEY_RUTA, KEY_FECHA, KEY_TEXTO_GEST, KEY_TIPUS_VALOR,KEY_F_LINF,
								KEY_F_LSUP,KEY_CREAR_CORRECTIVO, KEY_ROWID, KEY_UNI_PARAM, KEY_STR_PARAM, KEY_ID_NOU_MANTEN, KEY_LEGAL, KEY_TESTSIGNAL,
								KEY_COD_OPERACION,
								KEY_F_LMED, KEY_OBSERV, KEY_PARAM_OLD1, KEY_PARAM_OLD2, KEY_PARAM_OLD3, KEY_PARAM_OLD4, KEY_PARAM_OLD5,
								KEY_TIPO_INCREMENTAL_CONTANTE, KEY_OBSERV_MAL_ANTERIOR, KEY_FECHA_UPDATE, KEY_MINUTOS_UPDATE, KEY_LAST_UPDATE, KEY_MINUTOS_ENT,
								KEY_ES_MEDIDA, KEY_PARAM_FECHA, KEY_PARAM_TEXTO, KEY_ID_CAUSA_ANOMALIA, KEY_PUNTO_CRITICO, KEY_ENLACE, KEY_ID_MAQ},
						KEY_IDMANT + "=" + idmant, null, null, null, null, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Same projection as fetch but without types 1, 3 and 4, which the type note above lists as
	 * titles, comments and expandable parent titles, so mainly parameter and text lines remain.
	 */
	public Cursor fetchNotTitulos(int idmant) throws SQLException
	{
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, new String[] {  KEY_IDMANT , KEY_ID, KEY_ORD_CHK, KEY_VALOR, KEY_INT_PARAM,
								KEY_FL_PARAM, KEY_TEXTO, KEY_MINUTOS, KEY_TIPO, KEY_VAL, KEY_OK, KEY_MINS, KEY_CON_VALORES, KEY_DNI,
								KEY_DENOM, KEY_NMANTEN, KEY_ORDEN, KEY_DESCRIP, KEY_RUTA, KEY_FECHA, KEY_TEXTO_GEST, KEY_TIPUS_VALOR,KEY_F_LINF,
								KEY_F_LSUP,KEY_CREAR_CORRECTIVO, KEY_ROWID, KEY_UNI_PARAM, KEY_STR_PARAM, KEY_ID_NOU_MANTEN, KEY_LEGAL, KEY_TESTSIGNAL,
								KEY_COD_OPERACION,
								KEY_F_LMED, KEY_OBSERV, KEY_PARAM_OLD1, KEY_PARAM_OLD2, KEY_PARAM_OLD3, KEY_PARAM_OLD4, KEY_PARAM_OLD5,
								KEY_TIPO_INCREMENTAL_CONTANTE, KEY_OBSERV_MAL_ANTERIOR,
								KEY_PUNTO_CRITICO, KEY_ENLACE, KEY_ID_MAQ},
						KEY_IDMANT + "=" + idmant + " AND tipo not in ( 3,4,1 )", null, null, null, null, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Same row filter as fetchNotTitulos but written as raw SQL, with the column list taken from
	 * obtenerColumnas for this table.
	 */
	public Cursor fetchSinComentarios(int idmant) throws SQLException
	{
		String selectQuery = "select "+obtenerColumnas(mDb, DATABASE_TABLE, false);
		selectQuery += " from " +DATABASE_TABLE+" as "+DATABASE_TABLE+" WHERE "+DATABASE_TABLE+".idmant =  "+idmant+" and "+DATABASE_TABLE+".tipo not in ( 1,3,4 )";
		Cursor mCursor = mDb.rawQuery(selectQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Loads one line by its _id together with the columns of its manten row and, through a left
	 * join, its maquina row; a line whose DNI has no machine is still returned, with the machine
	 * columns null.
	 */
	public Cursor fetchconid_id(String idmant, int id) throws SQLException
	{
		String selectQuery = "select "+obtenerColumnas(mDb, DATABASE_TABLE, false)+", ";
		selectQuery += obtenerColumnas(mDb, MANTENTable.DATABASE_TABLE, true);
		selectQuery +=", "+obtenerColumnas(mDb, "maquina", true);

		selectQuery += " from " +DATABASE_TABLE+" as "+DATABASE_TABLE+" inner join " +MANTENTable.DATABASE_TABLE+" as " + MANTENTable.DATABASE_TABLE + " on " + DATABASE_TABLE + ".idmant = " + MANTENTable.DATABASE_TABLE + ".ID ";
		selectQuery += "left join maquina on "+DATABASE_TABLE+".dni=maquina.dni ";

		selectQuery += " WHERE "+DATABASE_TABLE+".idmant =  "+idmant+" and "+DATABASE_TABLE+"._id = "+id;

		Cursor mCursor = mDb.rawQuery(selectQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	/**
	 * Builds the list query for the operations screen: fixed columns, a join chain that grows with
	 * each active filter, and a WHERE text whose "?" placeholders are added in the same order as
	 * the strings in args, so every new condition must add its argument at the matching point.
	 */
	public Cursor fetchWhere(int idMant, int idNouMant, int iShowDate, String iFilterDni, boolean iFilterDniExact, String iFilterFamArbol, String iFilterFamCompras)
	{
		String queryColumns = getQueryColumns
				(
						new String[] [] { {DATABASE_TABLE , KEY_ROWID},
								{DATABASE_TABLE, KEY_ID},
								{DATABASE_TABLE, KEY_DESCRIP},
								{DATABASE_TABLE, KEY_TIPO},
								{DATABASE_TABLE, KEY_TXTACUM},
								{DATABASE_TABLE, KEY_VALOR},
								{DATABASE_TABLE, KEY_DNI},
								{DATABASE_TABLE, KEY_DENOM},
								{DATABASE_TABLE, KEY_ES_MEDIDA},
								{DATABASE_TABLE, KEY_VAL},
								{DATABASE_TABLE, KEY_CON_VALORES},
								{DATABASE_TABLE, KEY_STR_PARAM},
								{DATABASE_TABLE, KEY_TEXTO},
								{DATABASE_TABLE, KEY_PARAM_FECHA},
								{DATABASE_TABLE, KEY_PARAM_TEXTO},
								{DATABASE_TABLE, KEY_LEGAL},
								{DATABASE_TABLE, KEY_PUNTO_CRITICO},
								{DATABASE_TABLE, KEY_ENLACE },
								{DATABASE_TABLE, KEY_ID_MAQ },
								{"maquina", "MATRIC"},
								{"maquina", "DESCRIP"},
								{MANTENTable.DATABASE_TABLE, "TIPO"}
						}

				);

		// Base join: every line must have its manten row, and the machine is optional; the family
		// joins below are inner joins, so with a family filter lines without a matching machine
		// drop out.
		StringBuilder tables = new StringBuilder();
		tables.append(
				String.format("%s INNER JOIN %s on %s.idmant = %s.ID LEFT JOIN %s ON %s.dni=%s.dni",
						DATABASE_TABLE,
						MANTENTable.DATABASE_TABLE,
						DATABASE_TABLE,
						MANTENTable.DATABASE_TABLE,
						"maquina",
						DATABASE_TABLE,
						"maquina"));

		// Column reference for IDMANT, bound first as args[0].
		String sOrWhere = DataTableGIM.getColumnName(DATABASE_TABLE, KEY_IDMANT, false);

		// An empty or null purchase-family value means no filter; otherwise the tipocomp32 join is
		// added here and its LIKE condition further down.
		boolean isIniciadoPorFiltrar = (iFilterFamCompras != null && !iFilterFamCompras.equals(""));
		if (isIniciadoPorFiltrar)
		{
			tables.append(
					String.format(" INNER JOIN %s on %s = %s ",
							"tipocomp32",
							getColumnName("maquina", "TIPOCOMP", false),
							getColumnName("tipocomp32", "ID", false)
					)
			);
		}

		boolean isIniciadoPorFiltrarArbol = (iFilterFamArbol != null && !iFilterFamArbol.equals(""));
		if (isIniciadoPorFiltrarArbol)
		{
			tables.append(
					String.format(" INNER JOIN %s on %s = %s ",
							"arbol32",
							getColumnName("maquina", "ID_ARBOL32", false),
							getColumnName("arbol32", "ID", false)
					)
			);
		}

		// With the pimpWeb option a MEDIDA column is added, taken only from MEDIDA_CHECKM rows
		// whose ORDEN is 1 and joined on the line ID.
		if (ValoresGenerales.options.pimpWeb)
		{
			queryColumns +=  String.format(", %s", getColumnName("MEDIDA_CHECKM", "MEDIDA", true));

			tables.append(
					String.format(" LEFT JOIN %s ON %s.%s = %s.%s AND %s.%s = 1 ",
							"MEDIDA_CHECKM",
							DATABASE_TABLE,
							CHECKMTable.KEY_ID,
							"MEDIDA_CHECKM",
							"ID_CHECK",
							"MEDIDA_CHECKM",
							"ORDEN" ));
		}

		StringBuilder where = new StringBuilder();
		where.append(
				String.format("%s = ?",
						sOrWhere));

		List<String> args = new ArrayList<String>();
		args.add(Integer.toString(idMant));
		// With idMant 0, lines are instead tied to a manten row through ID_NOU_MANTEN; for idMant
		// 0 and idNouMant 7 the args become ["0", "7"].
		if (idMant == 0)
		{
			where.append(
					String.format("AND %s.%s = ? AND %s.%s = %s.%s",
							MANTENTable.DATABASE_TABLE,
							CHECKMTable.KEY_ROWID,
							MANTENTable.DATABASE_TABLE,
							CHECKMTable.KEY_ROWID,
							DATABASE_TABLE,
							CHECKMTable.KEY_ID_NOU_MANTEN));
			args.add(Integer.toString(idNouMant));
		}
		// A slash anywhere after the first character switches to a list of DNIs; a slash at
		// position 0 is not counted and the whole string is used as one value.
		if (iFilterDni != null && !iFilterDni.equals(""))
		{
			boolean utilizaDnisMult = iFilterDni.indexOf("/") > 0;
			if (utilizaDnisMult)
			{
				// Example: "A/ B' / " splits into "A", " B' ", " "; after trimming and removing
				// quotes this gives "?, ?" with args "A" and "B", and the blank part is skipped.
				String[] vArrDnisFilt = iFilterDni.split("/");

				StringBuilder sDnis = new StringBuilder();
				for (String sDniFilt : vArrDnisFilt)
				{
					sDniFilt = sDniFilt.trim();
					if (!sDniFilt.isEmpty())
					{
						sDniFilt = sDniFilt.replace("'", "");
						if (sDnis.length() > 0)
						{
							sDnis.append(", ");
						}
						sDnis.append("?");

						args.add(sDniFilt);
					}
				}
				where.append(
						String.format(" AND %s.%s IN (%s) ",
								DATABASE_TABLE,
								KEY_DNI,
								sDnis));
			}
			else
			{
				// Single DNI: an exact match when iFilterDniExact is set, otherwise a contains
				// match, so "12" becomes "%12%".
				iFilterDni = iFilterDni.replace("'", "");

				if (iFilterDniExact)
				{
					where.append(
							String.format(" AND %s.%s = ? ",
									DATABASE_TABLE,
									KEY_DNI));
				}
				else
				{
					where.append(
							String.format(" AND %s.%s LIKE ? ",
									DATABASE_TABLE,
									KEY_DNI));
					iFilterDni = "%"+ iFilterDni +"%";
				}
				args.add(iFilterDni);
			}
		}
		// The family filters match by prefix, so a value "01" matches SECUEN "0105" but not
		// "1001"; the same applies to DNIACUM below.
		if (isIniciadoPorFiltrar)
		{
			where.append(
					String.format(" AND %s LIKE ? ",
							getColumnName("tipocomp32", "SECUEN", false)
					)
			);
			args.add(iFilterFamCompras + "%");
		}
		if (isIniciadoPorFiltrarArbol)
		{
			where.append(
					String.format(" AND %s LIKE ? ",
							getColumnName("arbol32", "DNIACUM", false)
					)
			);
			args.add(iFilterFamArbol + "%");
		}

		// -1 turns the date filter off; any other value keeps TIPO 0 lines whose VALOR equals it,
		// plus TIPO 1 lines whose DNI appears among lines that pass the whole filter.
		if (iShowDate != -1)
		{
			where.append(" AND (");
			where.append(
					String.format("( %s.%s = ? AND %s.%s = 0 ) ",
							DATABASE_TABLE,
							CHECKMTable.KEY_VALOR,
							DATABASE_TABLE,
							CHECKMTable.KEY_TIPO
					));
			// CONDICIÓN_FECHAS is copied here, before " OR ", and closes the open parenthesis, so
			// the subquery holds the complete condition up to this point: for idMant 5 and date 3
			// the args [5, 3] become [5, 3, 5, 3], the outer placeholders followed by the
			// subquery's.
			args.add(Integer.toString(iShowDate));
			// La subconsulta repite todas las condiciones anteriores, por eso se duplican los argumentos
			String CONDICIÓN_FECHAS = String.format("%s )", where);

			where.append( " OR " );
			where.append(
					String.format("( %s.%s = 1 AND %s.%s IN ( SELECT DISTINCT %s.%s FROM %s WHERE %s )) ",
							DATABASE_TABLE,
							CHECKMTable.KEY_TIPO,
							DATABASE_TABLE,
							CHECKMTable.KEY_DNI,
							DATABASE_TABLE,
							CHECKMTable.KEY_DNI,
							tables,
							CONDICIÓN_FECHAS
					));
			where.append(") ");
			args.addAll(args);
		}

		StringBuilder sQuery = new StringBuilder();
		sQuery.append(	String.format("SELECT %s FROM %s WHERE %s ",
				queryColumns,
				tables,
				where));

		Cursor mCursor  = null;
		try
		{
			// The args list is turned into the bind array at this point, so its order must match
			// the "?" marks in the final text; any failure is only logged and the method then
			// returns null, which callers must handle.
			mCursor = mDb.rawQuery(sQuery.toString(), args.toArray(new String[args.size()]));

			if (mCursor != null)
			{
				mCursor.moveToFirst();
			}
		}
		catch (Exception eE)
		{
			Log.e(this.getClass().getName(), eE.getMessage());
		}

		return mCursor;
	}

	/**
	 * Despite its name this returns every line of the maintenance, with a shorter column list and
	 * no filter on TIPO.
	 */
	public Cursor fetchTitulos(int idmant) throws SQLException
	{
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, new String[] { KEY_IDMANT , KEY_ID, KEY_ORD_CHK, KEY_VALOR, KEY_INT_PARAM,
								KEY_FL_PARAM, KEY_TEXTO, KEY_MINUTOS, KEY_TIPO, KEY_VAL, KEY_OK, KEY_MINS, KEY_CON_VALORES, KEY_DNI,
								KEY_DENOM, KEY_NMANTEN, KEY_ORDEN, KEY_DESCRIP, KEY_RUTA, KEY_FECHA, KEY_TEXTO_GEST, KEY_TIPUS_VALOR,KEY_F_LINF,
								KEY_F_LSUP,KEY_CREAR_CORRECTIVO, KEY_ROWID, KEY_ID_NOU_MANTEN,
								KEY_OBSERV, KEY_PARAM_OLD1, KEY_PARAM_OLD2, KEY_PARAM_OLD3, KEY_PARAM_OLD4, KEY_PARAM_OLD5,
								KEY_TIPO_INCREMENTAL_CONTANTE},
						KEY_IDMANT + "=" + idmant, null, null, null, null, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Returns only the _id of each line of the maintenance, positioned on the first row.
	 */
	public Cursor fetchOperations(int idmant) throws SQLException
	{
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID},
						KEY_IDMANT + "=" + idmant, null, null, null, null, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Like fetchOperations but restricted to lines whose TIPO equals type.
	 */
	public Cursor fetchOperationsByType(int idmant, int type) throws SQLException
	{
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID},
						KEY_IDMANT + "=" + idmant + " AND " + KEY_TIPO + " =" + type, null, null, null, null, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Same joins and filters as fetchWhere plus an _id window used for paging, with a fixed column
	 * list and no MEDIDA join.
	 */
	public Cursor fetchOperationWhere(int idMant, int idNouMant, int iShowDate, String iFilterDni, boolean iFilterDniExact, String iFilterFamArbol, String iFilterFamCompras, int operationStartIndex, int totalOperations, boolean isIniciadoPorNumIndice)
	{
		StringBuilder tables = new StringBuilder();
		tables.append(
				String.format("%s INNER JOIN %s on %s.idmant = %s.ID LEFT JOIN %s ON %s.dni=%s.dni",
						DATABASE_TABLE,
						MANTENTable.DATABASE_TABLE,
						DATABASE_TABLE,
						MANTENTable.DATABASE_TABLE,
						"maquina",
						DATABASE_TABLE,
						"maquina"));

		String sOrWhere = DataTableGIM.getColumnName(DATABASE_TABLE, KEY_IDMANT, false);

		boolean isIniciadoPorFiltrar = (iFilterFamCompras != null && !iFilterFamCompras.equals(""));
		if (isIniciadoPorFiltrar)
		{
			tables.append(
					String.format(" INNER JOIN %s on %s = %s ",
							"tipocomp32",
							getColumnName("maquina", "TIPOCOMP", false),
							getColumnName("tipocomp32", "ID", false)
					)
			);
		}

		boolean isIniciadoPorFiltrarArbol = (iFilterFamArbol != null && !iFilterFamArbol.equals(""));
		if (isIniciadoPorFiltrarArbol)
		{
			tables.append(
					String.format(" INNER JOIN %s on %s = %s ",
							"arbol32",
							getColumnName("maquina", "ID_ARBOL32", false),
							getColumnName("arbol32", "ID", false)
					)
			);
		}

		StringBuilder where = new StringBuilder();
		where.append(
				String.format("%s = ?",
						sOrWhere));

		List<String> args = new ArrayList<String>();

		args.add(Integer.toString(idMant));

		// With isIniciadoPorNumIndice only a lower bound applies; otherwise _id must lie in
		// [operationStartIndex, totalOperations), so 100 and 150 select ids 100 to 149, and the
		// second value works as an upper id bound rather than a count.
		if (isIniciadoPorNumIndice)
		{
			where.append(
					String.format(" AND %s.%s >= ?",
							DATABASE_TABLE,
							CHECKMTable.KEY_ROWID ) );
			args.add(Integer.toString(operationStartIndex));
		}
		else
		{
			where.append(
					String.format(" AND %s.%s >= ?",
							DATABASE_TABLE,
							CHECKMTable.KEY_ROWID ) );
			args.add(Integer.toString(operationStartIndex));
			where.append(
					String.format(" AND %s.%s < ?",
							DATABASE_TABLE,
							CHECKMTable.KEY_ROWID ));
			args.add(Integer.toString(totalOperations));
		}

		if (idMant == 0)
		{
			where.append(
					String.format("AND %s.%s = ? AND %s.%s = %s.%s",
							MANTENTable.DATABASE_TABLE,
							CHECKMTable.KEY_ROWID,
							MANTENTable.DATABASE_TABLE,
							CHECKMTable.KEY_ROWID,
							DATABASE_TABLE,
							CHECKMTable.KEY_ID_NOU_MANTEN));
			args.add(Integer.toString(idNouMant));
		}
		// Here a comma list is tried first and a slash list second; each has its separator after
		// the first character, so "A,B/C" is split on commas into "A" and "B/C".
		if (iFilterDni != null && !iFilterDni.equals(""))
		{
			boolean utilizaDnisMult = iFilterDni.indexOf(",") > 0;
			if (utilizaDnisMult)
			{
				String[] vArrDnisFilt = iFilterDni.split(",");

				StringBuilder sDnis = new StringBuilder();
				for (String sDniFilt : vArrDnisFilt)
				{
					sDniFilt = sDniFilt.trim();
					if (!sDniFilt.isEmpty())
					{
						sDniFilt = sDniFilt.replace("'", "");
						if (sDnis.length() > 0)
						{
							sDnis.append(", ");
						}
						sDnis.append("?");

						args.add(sDniFilt);
					}
				}
				where.append(
						String.format(" AND %s.%s IN (%s) ",
								DATABASE_TABLE,
								KEY_DNI,
								sDnis));
			}
			else
			{
				utilizaDnisMult = iFilterDni.indexOf("/") > 0;
				if (utilizaDnisMult)
				{
					String[] vArrDnisFilt = iFilterDni.split("/");

					StringBuilder sDnis = new StringBuilder();
					for (String sDniFilt : vArrDnisFilt)
					{
						sDniFilt = sDniFilt.trim();
						if (!sDniFilt.isEmpty())
						{
							sDniFilt = sDniFilt.replace("'", "");
							if (sDnis.length() > 0)
							{
								sDnis.append(", ");
							}
							sDnis.append("?");

							args.add(sDniFilt);
						}
					}
					where.append(
							String.format(" AND %s.%s IN (%s) ",
									DATABASE_TABLE,
									KEY_DNI,
									sDnis));
				}
				else
				{
					iFilterDni = iFilterDni.replace("'", "");

					if (iFilterDniExact)
					{
						where.append(
								String.format(" AND %s.%s = ? ",
										DATABASE_TABLE,
										KEY_DNI));
					}
					else
					{
						where.append(
								String.format(" AND %s.%s LIKE ? ",
										DATABASE_TABLE,
										KEY_DNI));
						iFilterDni = "%"+ iFilterDni +"%";
					}
					args.add(iFilterDni);
				}
			}
		}
		if (isIniciadoPorFiltrar)
		{
			where.append(
					String.format(" AND %s LIKE ? ",
							getColumnName("tipocomp32", "SECUEN", false)
					)
			);
			args.add(iFilterFamCompras + "%");
		}
		if (isIniciadoPorFiltrarArbol)
		{
			where.append(
					String.format(" AND %s LIKE ? ",
							getColumnName("arbol32", "DNIACUM", false)
					)
			);
			args.add(iFilterFamArbol + "%");
		}

		// Same date rule as in fetchWhere, but the copied condition now also holds the _id window,
		// so its arguments are duplicated along with the rest.
		if (iShowDate != -1)
		{
			where.append(" AND (");
			where.append(
					String.format("( %s.%s = ? AND %s.%s = 0 ) ",
							DATABASE_TABLE,
							CHECKMTable.KEY_VALOR,
							DATABASE_TABLE,
							CHECKMTable.KEY_TIPO
					));
			args.add(Integer.toString(iShowDate));
			// La subconsulta repite todas las condiciones anteriores, por eso se duplican los argumentos
			String CONDICIÓN_FECHAS = String.format("%s )", where);

			where.append( " OR " );
			where.append(
					String.format("( %s.%s = 1 AND %s.%s IN ( SELECT DISTINCT %s.%s FROM %s WHERE %s )) ",
							DATABASE_TABLE,
							CHECKMTable.KEY_TIPO,
							DATABASE_TABLE,
							CHECKMTable.KEY_DNI,
							DATABASE_TABLE,
							CHECKMTable.KEY_DNI,
							tables,
							CONDICIÓN_FECHAS
					));
			where.append(") ");
			args.addAll(args);
		}

		// Columns are written out with literal table names; the maquina and manten columns get
		// aliases such as maquina_MATRIC so they do not collide with checkm.DESCRIP and
		// checkm.TIPO.
		String queryColumns =

				" distinct(checkm._id), " +
						"checkm.ID, " +
						"checkm.DESCRIP, " +
						"checkm.TIPO, " +
						"checkm.TXTACUM, " +
						"checkm.VALOR, " +
						"checkm.DNI, " +
						"checkm.DENOM, " +
						"checkm.ES_MEDIDA, " +
						"checkm.VAL, " +
						"checkm.STR_PARAM, " +
						"checkm.TEXTO, " +
						"checkm.PARAM_FECHA, " +
						"checkm.PARAM_TEXTO, " +
						"checkm.LEGAL, " +
						"maquina.MATRIC AS maquina_MATRIC, " +
						"maquina.DESCRIP AS maquina_DESCRIP, " +
						"manten.TIPO AS manten_TIPO, " +
						"maquina.LOCALIZA AS maquina_LOCALIZA ";
		StringBuilder sQuery = new StringBuilder();
		sQuery.append(	String.format("SELECT %s FROM %s WHERE %s ",
				queryColumns,
				tables,
				where));

		Cursor mCursor  = null;
		try
		{
			mCursor = mDb.rawQuery(sQuery.toString(), args.toArray(new String[args.size()]));

			if (mCursor != null)
				mCursor.moveToFirst();
		}
		catch (Exception eE)
		{
			Log.e(this.getClass().getName(), eE.getMessage());
		}

		return mCursor;
	}

	/**
	 * Writes one integer column of one line by _id and returns true when a row changed; iKeyName
	 * is placed into the SQL as a column name, so it must be one of the KEY_ constants.
	 */
	public boolean update(int iRowId, String iKeyName, int valor)
	{
		ContentValues vValuesUpdate = new ContentValues();
		vValuesUpdate.put(iKeyName, valor);
		return mDb.update(DATABASE_TABLE, vValuesUpdate, KEY_ROWID + "=" + iRowId, null) > 0;
	}

	/**
	 * String version of the single-column update; a null valor stores NULL.
	 */
	public boolean update(int iRowId, String iKeyName, String valor)
	{
		ContentValues vValuesUpdate = new ContentValues();
		vValuesUpdate.put(iKeyName, valor);
		return mDb.update(DATABASE_TABLE, vValuesUpdate, KEY_ROWID + "=" + iRowId, null) > 0;
	}

	/**
	 * Sets OK and VALOR on the lines whose _id values are in the list, with one bound "?" per id,
	 * e.g. [4, 9] gives "_id in (?,?)".
	 */
	public void updateStatus(String valor, int pIndex, List<Integer> iListaIdx) throws SQLException
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_OK, valor);
		contentValues.put(KEY_VALOR, pIndex);

		// Has the same size as the list, so for an empty list it is an empty array, matching a
		// clause with no placeholders.
		String[] selectionArgs = new String[iListaIdx.size()];

		StringBuilder vWhereClause = new StringBuilder();
		// With an empty list the clause is "TIPO != 1" with no IDMANT condition, so every
		// non-title line in the table is updated, across all maintenances.
		if (iListaIdx.size() > 0)
		{
			vWhereClause.append( String.format("%s in (", KEY_ROWID));
			for (int pItemLista = 0; pItemLista < iListaIdx.size(); pItemLista++)
			{
				if (pItemLista >0)
					vWhereClause.append(",");
				vWhereClause.append("?");
				selectionArgs[pItemLista] = iListaIdx.get(pItemLista).toString();
			}
			vWhereClause.append(")");
		}
		else
		{
			//Todas las operaciones.
			vWhereClause.append("TIPO != 1");
		}

		mDb.update(DATABASE_TABLE, contentValues, vWhereClause.toString(), selectionArgs);
	}

	/**
	 * Same as updateStatus above but takes the ids from OperationBL.rowId; pIndexation and
	 * pItemLista always move together.
	 */
	public void updateStatusByRange(String valor, int pIndex, List<OperationBL> iListaIdx) throws SQLException
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_OK, valor);
		contentValues.put(KEY_VALOR, pIndex);

		String[] selectionArgs = new String[iListaIdx.size()];

		StringBuilder vWhereClause = new StringBuilder();
		if (iListaIdx.size() > 0)
		{
			vWhereClause.append( String.format("%s in (", KEY_ROWID));
			for (int pIndexation = 0, pItemLista = 0; pItemLista < iListaIdx.size(); pIndexation++, pItemLista++)
			{
				if (pItemLista >0)
					vWhereClause.append(",");
				vWhereClause.append("?");
				selectionArgs[pIndexation] = String.valueOf(iListaIdx.get(pItemLista).rowId);
			}
			vWhereClause.append(")");
		}
		else
		{
			// With an empty list only TIPO 0 lines are changed, again across all maintenances.
			vWhereClause.append(String.format("%s = 0", KEY_TIPO));
		}

		mDb.update(DATABASE_TABLE, contentValues, vWhereClause.toString(), selectionArgs);
	}


	/**
	 * Sets OK and VALOR on the lines of one maintenance chosen by date, machine family and DNI
	 * filters, leaving types 1 and 3 untouched.
	 */
	public void updateStatus(String pOK, int pVALOR, int pIdMant, int pFilterDate, String pFilterDni, boolean pFilterBinaryDni, boolean pFilterCom, boolean pFilterFam, String pFilterComSecuen, String pFilterFamDniAcum, String vListaVisibleInOperaciones) throws SQLException
	{
		List<String> args = new ArrayList<String>();

		StringBuilder sCondicionFiltro = new StringBuilder();

		// A negative id throws before anything is changed; 0 is accepted.
		if (pIdMant < 0)
		{
			throw new SQLException("Invalid maintenance id. Impossible to update status");
		}
		else
		{
			sCondicionFiltro.append(String.format("%s = ? ", KEY_IDMANT));
			args.add(Integer.toString(pIdMant));
		}

		// A date below 0 leaves VALOR unfiltered.
		if (pFilterDate > -1)
		{
			sCondicionFiltro.append(String.format(" AND %s = ? ", KEY_VALOR));
			args.add(Integer.toString(pFilterDate));
		}

		// Types 1 and 3 are the title and comment rows in the type note above.
		sCondicionFiltro.append(String.format(" AND %s NOT IN ( 1 , 3 ) ", KEY_TIPO));

		// The id and the optional date are written straight into the text through %s, so whereArgs
		// holds only the bindings of the LIKE conditions added afterwards; for id 5 and date 2 the
		// filter starts "IDMANT = 5  AND VALOR = 2".
		String sFiltro = "";
		String[] vArgs = args.toArray(new String[args.size()]);
		if (args.size() == 1)
			sFiltro =  String.format(sCondicionFiltro.toString().replace("?", "%s"), vArgs[0]);
		if (args.size() == 2)
			sFiltro =  String.format(sCondicionFiltro.toString().replace("?", "%s"), vArgs[0],vArgs[1]);
		if (args.size() == 3)
			sFiltro =  String.format(sCondicionFiltro.toString().replace("?", "%s"), vArgs[0],vArgs[1],vArgs[2]);

		List<String> whereArgs = new ArrayList<String>();

		// For the purchase-family and tree-family filters, a non-empty id list is spliced in as
		// text, so "[3, 8]" becomes "_id IN ( 3, 8 )"; only when the list is empty is the DNI
		// subquery used with a prefix bound.
		if (pFilterCom)
		{
			// "[]" means no row list was given; rows are then chosen by machine family prefix. A
			// non-empty list is spliced into the SQL text without its brackets.
			if (!vListaVisibleInOperaciones.equals("[]"))
			{
				sFiltro += " AND " + KEY_ROWID + " IN ( " + vListaVisibleInOperaciones.replace("[", "").replace("]", "") + " )";
			}
			else
			{
				sFiltro += " AND checkm.DNI IN (SELECT DNI FROM MAQUINA INNER JOIN TIPOCOMP32 ON " +
						"MAQUINA.TIPOCOMP = TIPOCOMP32.ID WHERE TIPOCOMP32.SECUEN LIKE ?)";
				whereArgs.add(pFilterComSecuen + "%");
			}
		}

		if (pFilterFam)
		{
			if (!vListaVisibleInOperaciones.equals("[]"))
			{
				sFiltro += " AND " + KEY_ROWID + " IN ( " + vListaVisibleInOperaciones.replace("[", "").replace("]", "") + " )";
			}
			else
			{
				sFiltro += " AND checkm.DNI IN (SELECT DNI FROM MAQUINA INNER JOIN ARBOL32 ON " +
						"MAQUINA.ID_ARBOL32 = ARBOL32.ID WHERE ARBOL32.DNIACUM LIKE ?)";
				whereArgs.add(pFilterFamDniAcum + "%");
			}
		}

		// With pFilterBinaryDni the DNI is bound without a wildcard, so LIKE compares the whole
		// value; otherwise a trailing % makes it a prefix match.
		if (pFilterDni != null && !pFilterDni.isEmpty())
		{

			if(pFilterBinaryDni)
			{
				sFiltro += " AND checkm.DNI LIKE ? ";
				whereArgs.add(pFilterDni);
			}else
			{
				sFiltro += " AND checkm.DNI LIKE ? ";
				whereArgs.add(pFilterDni + "%");
			}
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_OK, pOK);
		contentValues.put(KEY_VALOR, pVALOR);

		// whereArgs are added in the same order as their "?" marks are appended (purchase family,
		// tree family, DNI), which keeps the bindings aligned.
		mDb.update(DATABASE_TABLE, contentValues, sFiltro, whereArgs.toArray(new String[whereArgs.size()]));
	}

	/**
	 * Actualiza la operación con el estado seleccionado.
	 * @param iOperacion
	 *            Operación con el nuevo estado.
	 * @return True si la operación se ha actualizado correctamente, false
	 *         caso contrario.
	 */
	public boolean update(CheckmBE iOperacion)
	{
		// Each step uses &&, so once one column write reports no changed row the remaining writes
		// are skipped and false is returned.
		int iRowId = iOperacion.rowId;
		boolean isActualizado = update(iRowId, KEY_OK, iOperacion.estado);

		isActualizado = isActualizado && update(iRowId, KEY_VALOR, iOperacion.valor);

		isActualizado = isActualizado && update(iRowId, KEY_OBSERV, iOperacion.observ);

		isActualizado = isActualizado && update(iRowId, KEY_ID_CAUSA_ANOMALIA, iOperacion.id_causa_anomalia);

		// For this customer check, LAST_UPDATE and MINUTOS_ENT are stamped with the current date
		// and minutes only while the entity's lastUpdate is still empty.
		if(ValoresGenerales.isCustomerPERE_TARRES() && iOperacion.lastUpdate.isEmpty())
		{
			isActualizado = isActualizado && update(iRowId, KEY_LAST_UPDATE, FunctionsUtil.obtenerfechaNormal());
			isActualizado = isActualizado && update(iRowId, KEY_MINUTOS_ENT, FunctionsUtil.obtenerAllMinutosDesdeFechahoraNormal(FunctionsUtil.obtenerfechayhoraNormalSinSegundos()));
		}

		if(ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO())
		{
			if(iOperacion.tipo == TIPO_PARAM_FECHA)
			{
				isActualizado = isActualizado && update(iRowId, KEY_PARAM_FECHA, iOperacion.param_fecha);
			}
		}

		// For these customers a type 5 line saves PARAM_TEXTO instead of STR_PARAM; every other
		// combination saves STR_PARAM.
		if((ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO()) && iOperacion.tipo == TIPO_PARAM_TEXTO)
			isActualizado = isActualizado && update(iRowId, KEY_PARAM_TEXTO, iOperacion.param_texto);
		else
			isActualizado = isActualizado && update(iRowId, KEY_STR_PARAM, iOperacion.str_param);

		if(ValoresGenerales.isCustomerFV())
			isActualizado = isActualizado && update(iRowId, KEY_CON_VALORES, iOperacion.con_valores);

		return isActualizado;
	}
}
