/*
 * Maps the local SQLite table "avisos" and wraps its inserts, updates, deletes and queries, all
 * run through the mDb handle inherited from DataTableGIM. Rows are reached in two ways: by the
 * inherited row key KEY_ROWID, or by the ID column, which fetchNoticeById matches against its
 * idServer argument. The list and detail queries left-join maquina, ARBOL32, TIPOINCI, INTERV and
 * fprior, and flags in ValoresGenerales.options decide some of those joins and the columns
 * written. Deletes by ID or row key lower the shared counter ValoresGenerales.num_aviso. Filters,
 * sorts and where clauses are raw SQL fragments joined into the statement text, and the returned
 * cursors are left open for the caller to close.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AvisosBE;
import gim.androidv2.util.FunctionsUtil;

/**
 * Table helper for the "avisos" rows; the base class is given the table name and the Context that
 * getSortColumns uses to load its labels.
 */
public class AVISOSTable extends DataTableGIM {
	
	public static final String DATABASE_TABLE = "avisos";

	/**
	 * ID is an ordinary integer column, separate from the autoincrement "_id" key. The private
	 * keys below are only read or written inside this class.
	 */
	public static final String KEY_ID = "ID";
	public static final String KEY_NUMERO = "NUMERO";
	public static final String KEY_FECHA = "FECHA";
	public static final String KEY_MINUTOS = "MINUTOS";
	public static final String KEY_DESCRIPCION = "DESCRIP";
	public static final String KEY_MATRIC = "MATRIC";
	private static final String KEY_MATRICTXT = "MATRICTXT";
	public static final String KEY_IDENTIFTXT = "IDENTIFTXT";
	public static final String KEY_OBSERV = "OBSERV";
	public static final String KEY_UBICACION = "UBICACION";
	public static final String KEY_CONTRATO = "CONTRATO";
	public static final String KEY_NOM_USUARIO = "NOM_USUARIO";
	public static final String KEY_DESC_USUARIO = "DESC_USUARIO";
	public static final String KEY_CLIENTE = "CLIENTE";
	public static final String KEY_DATA_TXT = "DATA_TXT";
	public static final String KEY_DNI = "DNI";
	private static final String KEY_MAQUINA = "MAQUINA";
	private static final String KEY_NUMERO_TXT = "NUMERO_TXT";
	public static final String KEY_ESTADO_ESM = "ESTADO_ESM";
	private static final String KEY_ESTADO_ESM_TXT = "ESTADO_ESM_TXT";
	public static final String KEY_AV_ID = "AV_ID";
	public static final String KEY_MODIFICADO = "MODIFICADO";
	public static final String KEY_PRIORIDAD_ID = "PRIORIDAD_ID";
	private static final String KEY_ID_GRUPO_TRAB = "ID_GRUPO_TRAB";
	public static final String KEY_USERTXT = "USERTXT";
	public static final String KEY_TELEFONO = "TELEFONO";
	public static final String KEY_TIPOINCI = "TIPOINCI";
	public static final String KEY_INTERV = "INTERV";
	public static final String KEY_EMAIL = "EMAIL";
	public static final String KEY_DOC_ADJUNTOS = "DOC_ADJUNTOS";
	public static final String KEY_ID_CHECK_PROVIENE = "ID_CHECK_PROVIENE";
	public static final String KEY_ID_OT_PROVIENE = "ID_OT_PROVIENE";
	private static final String KEY_ID_FALLO = "ID_FALLO";
	public static final String KEY_MARCAR_LEIDO = "MARCAR_LEIDO";
	public static final String KEY_TELEFONO_USUARIO = "TELEFONO_USUARIO";
	public static final String KEY_EMAIL_USUARIO = "EMAIL_USUARIO";
	private static final String KEY_USUARIO_GENERADOR = "USUARIO_GENERADOR";
	public static final String KEY_NUEVO = "NUEVO";
	public static final String KEY_FECHA_CADUCIDAD = "FECHA_CADUCIDAD";
	public static final String KEY_MINUTOS_CADUCIDAD = "MINUTOS_CADUCIDAD";
	public static final String KEY_SEGUNDA_UBICACION = "SEGUNDA_UBICACION";
	public static final String KEY_NUM_CLIENTE = "NUM_CLIENTE";
	public static final String KEY_KM_AVERIA = "KM_AVERIA";
	public static final String KEY_UBICACION_CONTACTO = "UBICACION_CONTACTO";
	private static final String KEY_ID_CHK_PROVIENE = "ID_CHK_PROVIENE";
	public static final String KEY_CC_LONGITUD = "CC_LONGITUD";
	public static final String KEY_CC_LATITUD = "CC_LATITUD";
	public static final String KEY_ID_MAQ = "ID_MAQ";
	public static final String KEY_ID_CONTRATO_FACT = "ID_CONTRATO_FACT";
	public static final String KEY_CLIENTE_NOMBRE = "CLIENTE_NOMBRE";
	public static final String KEY_MAQ_PARO = "MAQ_PARO";
	public static final String KEY_FECHA_LIMITE = "FECHALIMITE";
	public static final String KEY_MINUTOS_ATENCION = "MINUTOS_ATENCION";
	public static final String KEY_PERSONA_CONTACTO = "PERSONA_CONTACTO";
	public static final String KEY_CODIGO_MOBILIARIO = "CODIGO_MOBILIARIO";
	public static final String KEY_DEEP_LINK = "DEEP_LINK";

	//Indice
	 static final String DATABASE_INDICE = " " +
	  		"CREATE INDEX if not exists indice_avisos on avisos (" + KEY_ID + ");";
	 static final String DATABASE_INDICE2 = " " +
		      "CREATE INDEX if not exists indice_aviso2 on avisos (" + KEY_ID_MAQ + ");";
	 static final String DATABASE_INDICE3 = " " +
		      "CREATE INDEX if not exists indice_aviso3 on avisos (" + KEY_DNI + ");";


		/**
		 * Schema of avisos in column order, starting with the "_id" autoincrement primary key.
		 * NUEVO is the only definition given a third argument. TELEFONO and EMAIL are declared
		 * INTEGER, yet create and updateAviso store string fields in them.
		 */
		public static ColumnDefinition[] getColumnsDefinition() {
			return new ColumnDefinition[] {
					new ColumnDefinition("_id", DataType.PRIMARY_KEY_AUTOINCREMENT),
					new ColumnDefinition(KEY_ID, DataType.INTEGER),
					new ColumnDefinition(KEY_NUMERO, DataType.TEXT),
					new ColumnDefinition(KEY_FECHA, DataType.TEXT),
					new ColumnDefinition(KEY_MINUTOS, DataType.INTEGER),
					new ColumnDefinition(KEY_DESCRIPCION, DataType.TEXT),
					new ColumnDefinition(KEY_MATRICTXT, DataType.TEXT),
					new ColumnDefinition(KEY_IDENTIFTXT, DataType.TEXT),
					new ColumnDefinition(KEY_OBSERV, DataType.TEXT),
					new ColumnDefinition(KEY_UBICACION, DataType.TEXT),
					new ColumnDefinition(KEY_CONTRATO, DataType.INTEGER),
					new ColumnDefinition(KEY_NOM_USUARIO, DataType.TEXT),
					new ColumnDefinition(KEY_DESC_USUARIO, DataType.TEXT),
					new ColumnDefinition(KEY_CLIENTE, DataType.TEXT),
					new ColumnDefinition(KEY_DATA_TXT, DataType.TEXT),
					new ColumnDefinition(KEY_DNI, DataType.TEXT),
					new ColumnDefinition(KEY_MATRIC, DataType.TEXT),
					new ColumnDefinition(KEY_MAQUINA, DataType.TEXT),
					new ColumnDefinition(KEY_NUMERO_TXT, DataType.TEXT),
					new ColumnDefinition(KEY_ESTADO_ESM, DataType.INTEGER),
					new ColumnDefinition(KEY_ESTADO_ESM_TXT, DataType.TEXT),
					new ColumnDefinition(KEY_AV_ID, DataType.TEXT),
					new ColumnDefinition(KEY_PRIORIDAD_ID, DataType.INTEGER),
					new ColumnDefinition(KEY_MODIFICADO, DataType.TEXT),
					new ColumnDefinition(KEY_ID_GRUPO_TRAB, DataType.INTEGER),
					new ColumnDefinition(KEY_USERTXT, DataType.TEXT),
					new ColumnDefinition(KEY_TELEFONO, DataType.INTEGER),
					new ColumnDefinition(KEY_TIPOINCI, DataType.INTEGER),
					new ColumnDefinition(KEY_INTERV, DataType.INTEGER),
					new ColumnDefinition(KEY_EMAIL, DataType.INTEGER),
					new ColumnDefinition(KEY_DOC_ADJUNTOS, DataType.TEXT),
					new ColumnDefinition(KEY_ID_FALLO, DataType.TEXT),
					new ColumnDefinition(KEY_MARCAR_LEIDO, DataType.TEXT),
					new ColumnDefinition(KEY_TELEFONO_USUARIO, DataType.TEXT),
					new ColumnDefinition(KEY_EMAIL_USUARIO, DataType.TEXT),
					new ColumnDefinition(KEY_USUARIO_GENERADOR, DataType.TEXT),
					new ColumnDefinition(KEY_NUEVO, DataType.TEXT, 1),
					new ColumnDefinition(KEY_FECHA_CADUCIDAD, DataType.TEXT),
					new ColumnDefinition(KEY_MINUTOS_CADUCIDAD, DataType.TEXT),
					new ColumnDefinition(KEY_SEGUNDA_UBICACION, DataType.TEXT),
					new ColumnDefinition(KEY_NUM_CLIENTE, DataType.TEXT),
					new ColumnDefinition(KEY_KM_AVERIA, DataType.TEXT),
					new ColumnDefinition(KEY_UBICACION_CONTACTO, DataType.TEXT),
					new ColumnDefinition(KEY_ID_CHK_PROVIENE, DataType.TEXT),
					new ColumnDefinition(KEY_ID_OT_PROVIENE, DataType.TEXT),
					new ColumnDefinition(KEY_ID_CHECK_PROVIENE, DataType.TEXT),
					new ColumnDefinition(KEY_CC_LONGITUD, DataType.TEXT),
					new ColumnDefinition(KEY_CC_LATITUD, DataType.TEXT),
					new ColumnDefinition(KEY_ID_MAQ, DataType.INTEGER),
					new ColumnDefinition(KEY_ID_CONTRATO_FACT, DataType.INTEGER),
					new ColumnDefinition(KEY_CLIENTE_NOMBRE, DataType.TEXT),
					new ColumnDefinition(KEY_MAQ_PARO, DataType.INTEGER),
					new ColumnDefinition(KEY_FECHA_LIMITE, DataType.TEXT),
					new ColumnDefinition(KEY_MINUTOS_ATENCION, DataType.INTEGER),
					new ColumnDefinition(KEY_PERSONA_CONTACTO, DataType.TEXT),
					new ColumnDefinition(KEY_CODIGO_MOBILIARIO, DataType.TEXT),
					new ColumnDefinition(KEY_DEEP_LINK, DataType.TEXT)
			};
		}

	/**
	 * Only hands the table name and context to DataTableGIM; mDb is used by every method below and
	 * belongs to the base class.
	 */
	public AVISOSTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	
	//crear uno nuevo
	public long create(AvisosBE params)
	{
		// Copies each AvisosBE field into the column of the same meaning, except that NUEVO is
		// forced to "1" whatever the bean holds. MODIFICADO, PERSONA_CONTACTO, CODIGO_MOBILIARIO
		// and DEEP_LINK get no value here; updateAviso and update_modificado write the first three
		// later.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, params.id);
		initialValues.put(KEY_NUMERO, params.numero);
		initialValues.put(KEY_FECHA, params.fecha);
		initialValues.put(KEY_MINUTOS, params.minutos);
		initialValues.put(KEY_DESCRIPCION, params.descrip);
		initialValues.put(KEY_MATRICTXT, params.matrictxt);
		initialValues.put(KEY_IDENTIFTXT, params.identiftxt);
		initialValues.put(KEY_OBSERV, params.observ);
		initialValues.put(KEY_UBICACION, params.ubicacion);
		initialValues.put(KEY_CONTRATO, params.contrato);
		initialValues.put(KEY_NOM_USUARIO, params.nom_usuario);
		initialValues.put(KEY_DESC_USUARIO, params.desc_usuario);
		initialValues.put(KEY_CLIENTE, params.cliente);
		initialValues.put(KEY_DATA_TXT, params.data_txt);
		initialValues.put(KEY_DNI, params.dni);
		initialValues.put(KEY_MATRIC, params.matric);
		initialValues.put(KEY_MAQUINA, params.maquina);
		initialValues.put(KEY_NUMERO_TXT, params.numero_txt);
		initialValues.put(KEY_ESTADO_ESM, params.estado_esm);
		initialValues.put(KEY_ESTADO_ESM_TXT, params.estado_esm_txt);
		initialValues.put(KEY_AV_ID, params.av_id);
		initialValues.put(KEY_PRIORIDAD_ID, params.prioridad_id);
		initialValues.put(KEY_ID_GRUPO_TRAB, params.id_grupo_trab);
		initialValues.put(KEY_USERTXT, params.usertxt);
		initialValues.put(KEY_TELEFONO, params.teleftxt);
		initialValues.put(KEY_TIPOINCI, params.tipoinci);
		initialValues.put(KEY_INTERV, params.interv);
		initialValues.put(KEY_EMAIL, params.email);
		initialValues.put(KEY_DOC_ADJUNTOS, params.doc_adjuntos);
		initialValues.put(KEY_ID_FALLO, params.id_fallo);
		initialValues.put(KEY_MARCAR_LEIDO, params.marcar_leido);
		initialValues.put(KEY_TELEFONO_USUARIO, params.telefono_usuario);
		initialValues.put(KEY_EMAIL_USUARIO, params.email_usuario);
		initialValues.put(KEY_USUARIO_GENERADOR, params.usuario_generador);
		initialValues.put(KEY_NUEVO, "1");
		initialValues.put(KEY_FECHA_CADUCIDAD, params.fecha_caducidad);
		initialValues.put(KEY_MINUTOS_CADUCIDAD, params.minutos_caducidad);
		initialValues.put(KEY_SEGUNDA_UBICACION, params.SEGUNDA_UBICACION);
		initialValues.put(KEY_NUM_CLIENTE, params.NUM_CLIENTE);
		initialValues.put(KEY_KM_AVERIA, params.KM_AVERIA);
		initialValues.put(KEY_UBICACION_CONTACTO, params.UBICACION_CONTACTO);
		initialValues.put(KEY_ID_CHK_PROVIENE, params.id_chk_proviene);
		initialValues.put(KEY_ID_OT_PROVIENE, params.id_ot_proviene);
		initialValues.put(KEY_ID_CHECK_PROVIENE, params.id_check_proviene);
		initialValues.put(KEY_CC_LONGITUD, params.longitud);
		initialValues.put(KEY_CC_LATITUD, params.latitud);
		initialValues.put(KEY_ID_MAQ, params.idMaq);
		initialValues.put(KEY_ID_CONTRATO_FACT, params.idContratoFact);
		initialValues.put(KEY_CLIENTE_NOMBRE, params.clienteNombre);
		initialValues.put(KEY_MAQ_PARO,params.maq_paro);
		initialValues.put(KEY_FECHA_LIMITE,params.fecha_limite);
		initialValues.put(KEY_MINUTOS_ATENCION,params.minutos_atencion);
		
		// Returns the inherited insert result for the new row.
		return insert(initialValues);
	}
	
	/**
	 * Matches the ID column, not the row key, so every row sharing that ID is removed. Returns
	 * true if at least one row went, and leaves ValoresGenerales.num_aviso as it is.
	 */
	public boolean delete(long idAviso)
	{
		return mDb.delete(DATABASE_TABLE, KEY_ID + "="+ idAviso, null) >0;
	}
	/**
	 * Deletes by the row key and lowers ValoresGenerales.num_aviso by one only when a row was
	 * actually removed; a key with no row leaves the counter unchanged.
	 */
	public void delete_(long idAviso)
	{		
		if(mDb.delete(DATABASE_TABLE, KEY_ROWID + "="+ idAviso, null) >0)
		{
			ValoresGenerales.num_aviso = ValoresGenerales.num_aviso -1 ;
		}
	}
	//Borra por ID
	public boolean deleteByID(int idAviso)
	{
		// Si ha borrado
		int nQuery = mDb.delete(DATABASE_TABLE,KEY_ID +" = "+ idAviso, null);
	
		// The counter drops by one per successful call, however many rows matched: two rows with
		// ID 7 are both deleted, but num_aviso goes down by only 1.
		if(nQuery >0)
		{

			ValoresGenerales.num_aviso = ValoresGenerales.num_aviso -1 ;
			return true;
		}
		else
		{

			return false;
		}
	}
	//Cuenta los avisos de la tabla
	public int getAvisosNuevosCount() throws SQLException {
	   // count(column) counts only non-null values, so rows whose ID is null are not counted.
	   // SQLite column names ignore case, so "avisos.id" resolves to the ID column.
	   Cursor mCursor = mDb.rawQuery("select count("+DATABASE_TABLE+".id) from " + DATABASE_TABLE, null);  
	   int count = 0;
	   // count stays 0 unless cursorHasData accepts the cursor, in which case the single aggregate
	   // value is read from column 0.
	   if (FunctionsUtil.cursorHasData(mCursor)) {
		   count = mCursor.getInt(0);
		   mCursor.close();
	   }
	   return count;
	}
	public Cursor fetchAllAvisosNuevos(String sortColumn, String filter)throws SQLException 
	{

		// Builds the joined list query: the table's own columns from obtenerColumnas, then the
		// computed and joined columns.
		String sqlString = "";
		sqlString += "select ";
		sqlString += obtenerColumnas(this.mDb, DATABASE_TABLE, false);
		//avisos nuevos
		sqlString += " ,case avisos.ID when 0 then 'AVISO NUEVO'";
		sqlString += "   else '"+ValoresGenerales.isAvisos+"' ";
		sqlString += " end AS identificador_A";
		
		sqlString += " ,  tipoinci.texto  as 'tipoincitexto'"; 
		
		sqlString += " , ARBOL32.TXTACUM as ARBOL32_TXTACUM";
		sqlString += " , MAQUINA.NUMERO AS MAQUINA_NUMERO";
		
		// The PRIORIDAD column and the fprior join below are gated by the same test on
		// LL_ListaOT_Prioridad, so they appear together or not at all. With the option at 0, the
		// result has no PRIORIDAD column.
		if(ValoresGenerales.options.LL_ListaOT_Prioridad == 1)
		{
			sqlString += ", fprior.texto as PRIORIDAD";
		}
		sqlString += " from avisos ";	
		sqlString += " left join TIPOINCI on avisos.tipoinci = tipoinci.id ";
		// MAQUINA_ID_MAQ chooses how a notice finds its machine: by avisos.id_maq against
		// maquina.id, or by DNI. ARBOL32 is then reached through whichever maquina row was
		// matched.
		if (ValoresGenerales.options.MAQUINA_ID_MAQ)
		{ 
			sqlString += " left join maquina on maquina.id = avisos.id_maq ";
		}
		else
		{
			sqlString += " left join maquina on maquina.dni = avisos.dni ";
		}
		
		sqlString += " left join ARBOL32  on ARBOL32.id =   maquina.id_arbol32 ";
	
		if(ValoresGenerales.options.LL_ListaOT_Prioridad == 1){
			sqlString += " left join fprior on fprior.ID = avisos.prioridad_id ";
		}
		
		// The always-true condition on _id lets any filter be appended with " AND ". For example,
		// the filter "avisos.ESTADO_ESM = 1" yields "Where avisos._id is not null  AND
		// avisos.ESTADO_ESM = 1".
		sqlString += "Where avisos._id is not  null ";
		//Filter
		if (filter!=null && !filter.trim().equals(""))
			sqlString += " AND " + filter;
		//Orden
		if (sortColumn!=null && !sortColumn.trim().equals(""))
		{
			// A PRIORIDAD sort value, wherever it stands in the order text (after other orders,
			// before the caller's limit), is rewritten to sort on fprior.texto, which only exists
			// when LL_ListaOT_Prioridad is 1. With any other setting, callers must not pass it.
			sqlString += " order by " + sortColumn.replace("avisos.PRIORIDAD", "fprior.texto");
		}
		// The cursor is moved to its first row before being returned. When no row matches,
		// moveToFirst fails and the caller gets an empty cursor.
		Cursor mCursor = mDb.rawQuery(sqlString, null);		
	   if (mCursor != null) {
	       mCursor.moveToFirst();
	   }
	   return mCursor;

	}
	//Obtener los avisos No Guardados
	public Cursor fetchAllAvisosNuevos() 
	{
		// Selects the rows whose AV_ID starts with the text "[NAV". SQLite's LIKE has no bracket
		// classes, so "[" is matched literally. Rows come newest row key first. Unlike the other
		// fetches, the cursor is returned without moveToFirst, so the caller must position it.
		return mDb.query(DATABASE_TABLE,  new String[] {
				KEY_ROWID,KEY_ID,KEY_NUMERO, KEY_FECHA,KEY_MINUTOS,
				KEY_DESCRIPCION, KEY_MATRICTXT, KEY_IDENTIFTXT, KEY_ID_CHECK_PROVIENE,
				KEY_ID_OT_PROVIENE, KEY_OBSERV, KEY_UBICACION, KEY_CONTRATO, 
				KEY_NOM_USUARIO,KEY_DESC_USUARIO, KEY_CLIENTE, KEY_KM_AVERIA,
				KEY_UBICACION_CONTACTO,KEY_DATA_TXT, KEY_INTERV,KEY_TIPOINCI,
				KEY_EMAIL,KEY_DNI, KEY_MATRIC,KEY_MAQUINA, KEY_NUMERO_TXT, KEY_ESTADO_ESM,
				KEY_ESTADO_ESM_TXT, KEY_AV_ID, KEY_MODIFICADO, 
				KEY_PRIORIDAD_ID, KEY_ID_GRUPO_TRAB, KEY_USERTXT, KEY_TELEFONO,KEY_SEGUNDA_UBICACION,KEY_NUM_CLIENTE, KEY_ID_MAQ, 
				KEY_ID_CONTRATO_FACT, KEY_MAQ_PARO,KEY_CC_LONGITUD, KEY_CC_LATITUD}, 
				KEY_AV_ID + " LIKE '[NAV%'", null,
                null, null, KEY_ROWID + " DESC");

	}
	/**
	 * Reads a single row by the row key. The column list comes from obtenerColumnas, and there are
	 * no joins.
	 */
	public Cursor fetch(long rowId) throws SQLException 
	{
		String sqlString = "";
		sqlString += "select ";
		sqlString += obtenerColumnas(this.mDb, DATABASE_TABLE, false);
		sqlString += " from " + DATABASE_TABLE;
	    sqlString += " where " + KEY_ROWID + "=" +rowId;
		
		//Version con una select pura
	    Cursor mCursor = mDb.rawQuery(sqlString, null);
	    
	   // A missing rowId gives an empty cursor, because moveToFirst returns false. Callers must
	   // check the count before reading columns.
	   if (mCursor != null) {
	       mCursor.moveToFirst();
	   }
	   return mCursor;

	}
	
	/**
	 * idAviso is matched against the row key, not the ID column; the result is true when a row was
	 * updated.
	 */
	public boolean update(int idAviso,String av_id) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_AV_ID, av_id);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + idAviso, null) >0;
	}
	
	
	/**
	 * Writes MODIFICADO as text for one row key, and returns false when no row has that key.
	 */
	public boolean update_modificado(int idAviso,String modificado) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_MODIFICADO, modificado);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + idAviso, null) >0;
	}
	/**
	 * Sets MATRIC for one row key. The affected-row count is dropped, so a missing row passes
	 * without notice.
	 */
	public void update_matric(int idAviso,String matric) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_MATRIC, matric);
						  mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + idAviso, null);
	}
	
	//Actualiza
	public boolean updateAviso(int rowId, 
							 String cliente, 
							 int contrato, 
							 String maquina,
							 String descrip,
							 int prioridad_id,
							 String ubicacion,
							 String identiftxt,
							 String observ,
							 String matric,
							 String dni,
							 int id_grupo_trab,
							 String data_txt,
							 String fecha,
							 int minutos,
							 String usertxt,
							 String telefono,
							 int tipoinci,
							 int interv,
							 String email,
							 String id_fallo,
							 String kmAveria,
							 String ubicacionContacto,
							 int estado_esm,
							 int marcar_leido,
							 int maq_paro,
							 int modificado,
							 String longitud,
							 String latitud, 
							 int idMaq,
							 int idContratoFact, String personaContacto, String codigoMobiliario
			) 
	{
		
		// Writes the editable fields of one row. NUMERO, AV_ID, NUEVO and the other columns not
		// listed keep their stored values.
		ContentValues args = new ContentValues();
		args.put(KEY_OBSERV, observ);
		args.put(KEY_MAQUINA, maquina);
		args.put(KEY_DESCRIPCION, descrip);
		args.put(KEY_IDENTIFTXT, identiftxt);
		args.put(KEY_UBICACION,ubicacion);
		args.put(KEY_CLIENTE, cliente);
		args.put(KEY_CONTRATO, contrato);
		args.put(KEY_PRIORIDAD_ID, prioridad_id);
		args.put(KEY_MATRIC, matric);
		args.put(KEY_DNI, dni);
		args.put(KEY_ID_GRUPO_TRAB, id_grupo_trab);
		args.put(KEY_DATA_TXT, data_txt);
		args.put(KEY_FECHA, fecha);
		args.put(KEY_MINUTOS, minutos);
		args.put(KEY_USERTXT, usertxt);
		args.put(KEY_TELEFONO, telefono);
		args.put(KEY_TIPOINCI, tipoinci);
		args.put(KEY_INTERV,interv);
		args.put(KEY_EMAIL,email );
		args.put(KEY_ID_FALLO, id_fallo);
		args.put(KEY_KM_AVERIA,kmAveria);
		args.put(KEY_UBICACION_CONTACTO,ubicacionContacto);
		// ESTADO_ESM is written only when Edi_bas_aviso_estado_esm is 1; otherwise the stored
		// state stays, whatever estado_esm was passed.
		if(ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1){
			args.put(KEY_ESTADO_ESM,estado_esm);
		}
		args.put(KEY_MARCAR_LEIDO,marcar_leido);
		args.put(KEY_MAQ_PARO, maq_paro);
		//modificado
		args.put(KEY_MODIFICADO,modificado );
		//lat y long
		args.put(KEY_CC_LONGITUD,longitud );
		args.put(KEY_CC_LATITUD,latitud );
		args.put(KEY_ID_MAQ,idMaq);
		args.put(KEY_ID_CONTRATO_FACT, idContratoFact);
		args.put(KEY_PERSONA_CONTACTO,personaContacto);
		args.put(KEY_CODIGO_MOBILIARIO,codigoMobiliario);
		
		// Returns true when the row key matched at least one row.
		return mDb.update(DATABASE_TABLE, args,  KEY_ROWID + "=" + rowId, null) >0;
	}
	/**
	 * Plain select over avisos with no joins. isWhere and sortColumn are appended as raw SQL when
	 * they are non-blank after trimming; the cursor is moved to its first row.
	 */
	public Cursor fetchWherelistot(String isWhere,String sortColumn) throws SQLException {
		String sqlString = "";
		sqlString += "select ";
		sqlString += obtenerColumnas(this.mDb, DATABASE_TABLE, false);
		sqlString += " from " + DATABASE_TABLE + " ";
		
		if (isWhere!=null && !isWhere.trim().equals(""))
			sqlString += " where "+isWhere;
		//Sortcolumn
		if (sortColumn!=null && !sortColumn.trim().equals(""))
			sqlString += " order by "+sortColumn;
		
		Cursor mCursor = mDb.rawQuery(sqlString, null);		
		
	   if (mCursor != null) {
	       mCursor.moveToFirst();
	   }
	   return mCursor;	    
	}
	
	//CAMPO ESPECIFICO - STRING <-
	public boolean updateValueString(int rowId, String valueName,String valueAsign) 
	{
		// valueName is used as a column key, so it must name a column of avisos. The value is
		// stored as the given string for the one row key.
		ContentValues args = new ContentValues();
		args.put(valueName, valueAsign);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) >0;
	}
	/**
	 * Counts rows through COUNT(_id), optionally restricted by a raw where fragment. A null or
	 * empty fragment counts the whole table.
	 */
	public int fetchCount( String where) {
		Cursor mCursor = null;
		int retVal =0;
		if(where != null && !where.isEmpty()){
			mCursor = mDb.rawQuery("SELECT COUNT(_id) from " + DATABASE_TABLE +" where "+where , null);
		}
		else
		{
			mCursor = mDb.rawQuery("SELECT COUNT(_id) from " + DATABASE_TABLE
					, null);

		}
		// The cursor is closed here, and 0 is returned if the aggregate row can't be reached.
		if(mCursor != null){
			if( mCursor.moveToFirst())
				retVal = mCursor.getInt(0);
			mCursor.close();
		}
		
		return retVal;		
	}
	
	/**
	 * whereColumns must not be null, because the loop reads it. Each name becomes "name = ?"
	 * joined with AND: {"DNI", "ESTADO_ESM"} gives "DNI = ? AND ESTADO_ESM = ?", and values binds
	 * to the placeholders in that order. An empty array gives an empty selection, so every row is
	 * returned.
	 */
	public Cursor fetch(String[] columns, String[] whereColumns, String[] values, String sort) {

		 StringBuilder where = new StringBuilder();
		  for(String column : whereColumns )
		   where.append(where.length()>0 ? " AND ":"").append(column+" = ?");
		  Cursor c = null;	 
		   // Returned without moveToFirst, so the caller positions the cursor and closes it.
		   c= mDb.query( DATABASE_TABLE,
		                      columns, 
		                      where.toString(), 
		                      values,
		                      null, 
		                      null, 
		                      sort);
		  return c;
    }


	/**
	 * Three sort options for the list. PRIORIDAD is not a column of avisos; fetchAllAvisosNuevos
	 * selects fprior.texto under that alias when LL_ListaOT_Prioridad is 1.
	 */
	@Override
	public ColumnInfo[] getSortColumns() {
		return new ColumnInfo[]{
				new ColumnInfo(KEY_NUMERO, this.getContext().getString(R.string.str_orden_por_numero)),
				new ColumnInfo(KEY_FECHA, this.getContext().getString(R.string.str_orden_por_fecha)),
				new ColumnInfo("PRIORIDAD", this.getContext().getString(R.string.str_prioridad))
				
			};
	}


	/**
	 * Only FECHA is reported as a date column; the name is compared case-insensitively, so "fecha"
	 * also matches.
	 */
	@Override
	protected boolean isDate(String columnName) {
		return "FECHA".equalsIgnoreCase(columnName);
	}

	/**
	 * NUMERO is declared TEXT in the schema, and this hook marks it as holding integers.
	 */
	@Override
	protected boolean isIntegerSavedAsText(String columnName) {
		return "NUMERO".equalsIgnoreCase(columnName);
	}

	/**
	 * Pairs FECHA with MINUTOS as its time column; every other column has no time column and gets
	 * null.
	 */
	@Override
	protected String getTimeColumn(String columnName) {
		if ("FECHA".equalsIgnoreCase(columnName)) {
			return "MINUTOS";
		}
		return null;
	}

	/**
	 * idServer wins when positive: (42, 15) filters on AVISOS.ID = 42 and ignores 15, while (0,
	 * 15) filters on the row key 15.
	 */
	public Cursor fetchNoticeById(int idServer, int id) throws SQLException {

		// All joins are LEFT joins, so the notice still comes back when it has no machine,
		// location, incident type or intervention, with those columns null. Here the machine is
		// always found by ID_MAQ, and M2 is the machine whose DNI equals maquina.DNIORIG, shown as
		// MAQUINA_PADRE.
		String sqlString2 = "SELECT avisos._id, avisos.ID, avisos.NUMERO, avisos.DESCRIP, avisos.OBSERV, avisos.NOM_USUARIO, avisos.TELEFONO_USUARIO, avisos.EMAIL_USUARIO, avisos.USERTXT, " +
				"avisos.TELEFONO, avisos.EMAIL, avisos.UBICACION_CONTACTO, avisos.FECHA, avisos.DATA_TXT, avisos.MINUTOS, avisos.NUM_CLIENTE, avisos.CONTRATO, avisos.SEGUNDA_UBICACION, avisos.ID_MAQ, avisos.DNI, " +
				"avisos.PRIORIDAD_ID, avisos.KM_AVERIA, avisos.ESTADO_ESM, avisos.ID_CONTRATO_FACT, avisos.MARCAR_LEIDO, avisos.MAQ_PARO, avisos.IDENTIFTXT, avisos.UBICACION, avisos.PERSONA_CONTACTO, " +
				"avisos.CODIGO_MOBILIARIO, avisos.FECHALIMITE, avisos.MINUTOS_ATENCION, avisos.TIPOINCI, avisos.INTERV, avisos.CC_LONGITUD, avisos.CC_LATITUD, avisos.ID_CHECK_PROVIENE, avisos.ID_OT_PROVIENE, " +
				"avisos.DATA_TXT, avisos.ID_CHECK_PROVIENE, avisos.ID_OT_PROVIENE, arbol32.TXTACUM AS SEGUNDA_UBICACION_TXT, maquina.DESCRIP AS MAQUINA_DESCRIP, maquina.MATRIC AS MAQUINA_MATRIC, " +
				"maquina.ID_ARBOL32 AS MAQUINA_ARBOL, maquina.MAQ_COMP AS ES_MAQUINA_COMP, tipoinci.TXTACUM AS TIPOINCITXT, interv.TEXTO AS TIPOINTERV, " +
				" M2.DESCRIP AS MAQUINA_PADRE " +
				" FROM AVISOS " +
				" LEFT JOIN MAQUINA ON MAQUINA.ID=AVISOS.ID_MAQ" +
				" LEFT JOIN ARBOL32 ON AVISOS.SEGUNDA_UBICACION=ARBOL32.ID" +
				" LEFT JOIN MAQUINA AS M2 ON MAQUINA.DNIORIG=M2.DNI" +
				" LEFT JOIN TIPOINCI ON AVISOS.TIPOINCI=TIPOINCI.ID" +
				" LEFT JOIN INTERV ON AVISOS.INTERV=INTERV.ID";
		if (idServer > 0){
			sqlString2 += " WHERE AVISOS.ID=" + idServer;
		}else{
			sqlString2 += " WHERE AVISOS."+KEY_ROWID+"=" + id;
		}

		// The cursor is moved to its first row; a missing notice gives an empty cursor.
		Cursor mCursor = mDb.rawQuery(sqlString2, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Returns, rather than reads, a one-row cursor with the count in column "qnt". A blank or null
	 * where counts every row. The caller reads the value and closes the cursor.
	 */
	public Cursor getNumeroAvisosPendientes(String where) throws SQLException
	{

		String sqlString = "";
		if (where!=null && !where.trim().equals(""))
			sqlString = "select count(*) as qnt from avisos where "+ where;
		else
			sqlString = "select count(*) as qnt from avisos ";

		Cursor mCursor = mDb.rawQuery(sqlString, null);


		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

}
