/*
 * Wraps the SQLite table manten: it declares the column names and schema, inserts rows from a
 * MantenBE, runs joined queries that return cursors, and updates or deletes rows. Rows are
 * addressed by two different keys, the autoincrement _id and the ID column, and each method picks
 * one of them, so callers must pass the matching value. The delete methods remove the row first
 * and only if that succeeded do they open, clear and close a fixed series of related table objects
 * keyed by the same value. Query methods build SQL by concatenation, append caller-supplied where
 * and order fragments verbatim, and return cursors the caller must close; most are already moved
 * to the first row. All database access goes through mDb and helpers inherited from DataTableGIM.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.DetalleHoperBL;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on DataTableGIM for mDb, insert, deleteUnique, obtenerColumnas, getContext, getTableName
 * and logger, none of which are declared here.
 */
public class MANTENTable extends DataTableGIM {

    protected static String TAG = "MANTENTable";

	/**
	 * Used by the constants, the index and most updates, but many queries spell the table name as
	 * the literals manten or MANTEN, so changing this value alone would not move every statement.
	 */
	public static String DATABASE_TABLE = "manten";

	/**
	 * Each KEY_ constant holds the exact column text, which getColumnsDefinition repeats as
	 * separate string literals; a column renamed in one place must be renamed in the other or
	 * inserts and queries will name a column the schema never created.
	 */
	public static final String KEY_ID = "ID";
	public static final String KEY_DNI = "DNI";
	public static final String KEY_NMANTEN = "NMANTEN";
	public static final String KEY_UBICACION_PDA = "UBICACION_PDA";
	public static final String KEY_OPERARIO_PDA = "OPERARIO_PDA";
	public static final String KEY_TANCAT = "TANCAT";
	/**
	 * Private keys such as this one are still written by create and read by the index definition,
	 * so they are columns like any other; only the Java constant is hidden from other classes.
	 */
	private static final String KEY_RUTA = "RUTA";
	public static final String KEY_TIPO = "TIPO";
	public static final String KEY_DESCRIPCIO_TREBALLS = "DESCRIPCIO_TREBALLS";
	public static final String KEY_OBSERVACIONS = "OBSERVACIONS";
	public static final String KEY_CONTRATO = "CONTRATO";
	private static final String KEY_TAREA = "TAREA";
	public static final String KEY_ID_NOU = "ID_NOU";
	public static final String KEY_DATA = "DATA";
	public static final String KEY_MATRIC = "MATRIC";
	public static final String KEY_DESCRIP = "DESCRIP";
	private static final String KEY_TIPUS = "TIPUS";
	public static final String KEY_EMAIL = "EMAIL";
	public static final String KEY_GENERADOR = "GENERADOR";
	public static final String KEY_FALLO = "FALLO";
	public static final String KEY_INTERV = "INTERV";
	public static final String KEY_HORA_SOL = "HORA_SOL";
	public static final String KEY_ID_ESTADO_OT = "ID_ESTADO_OT";
	public static final String KEY_MIN_INI = "MIN_INI";
	public static final String KEY_MIN_FIN = "MIN_FIN";
	public static final String KEY_PLANTA = "PLANTA";
	public static final String KEY_DATE_INI = "DATE_INI";
	public static final String KEY_DATE_FIN = "DATE_FIN";
	public static final String KEY_AVISO = "AVISO";
	public static final String KEY_UBICACION = "UBICACION";
	public static final String KEY_SENDFAX = "SENDFAX";
	public static final String KEY_NUM_FAX = "NUM_FAX";
	public static final String KEY_SENDMAIL = "SENDMAIL";
	public static final String KEY_MAIL = "MAIL";
	/**
	 * The constant name and the column text differ (NOMBRECLIENTE versus NOMBRE_CLIENTE); SQL
	 * built elsewhere must use the column text, not the constant's name.
	 */
	public static final String KEY_NOMBRECLIENTE = "NOMBRE_CLIENTE";
	public static final String KEY_ID_ARBOL32 = "ID_ARBOL32";
	private static final String KEY_TIPO_MANT = "TIPO_MANT";
	private static final String KEY_FREC = "FREC";
	public static final String KEY_M_PARO = "M_PARO";
	public static final String KEY_RECEPCION = "RECEPCION";
	public static final String KEY_T_ESTIM = "T_ESTIM";
	private static final String KEY_MSGERROR = "MSGERROR";
	private static final String KEY_PARO_MAQUINA = "PARO_MAQUINA";
	public static final String KEY_EDIFICIO = "EDIFICIO";
	private static final String KEY_NOMBREOPERARIO = "NOMBREOPERARIO";
	public static final String KEY_DENOM = "DENOM";
	public static final String KEY_MODIFICADO = "MODIFICADO";
	public static final String KEY_ID_AVISO = "ID_AVISO";
	public static final String KEY_GUARDADO_ONLINE = "GUARDADO_ONLINE";
	public static final String KEY_ID_TIPO_INCI = "ID_TIPO_INCI";
	public static final String KEY_DATE_SIG = "DATE_SIG";
	public static final String KEY_DESCRIP2 = "DESCRIP2";
	public static final String KEY_OT_ID = "OT_ID";
	public static final String KEY_PRIORIDAD = "PRIORIDAD";
	/**
	 * Column text is DATEPREV without the underscore the constant name suggests; the ordering
	 * expression in joinedFetchWhereOrderBy reaches it through this constant.
	 */
	public static final String KEY_DATE_PREV = "DATEPREV";
	private static final String KEY_QTONIVELDESC = "QTONIVELDESC";
	public static final String KEY_GENERA_ALBARAN = "GENERA_ALBARAN";
	public static final String KEY_LATITUD = "LATITUD";
	public static final String KEY_LONGITUD = "LONGITUD";
	public static final String KEY_TIEMPO_DESPLAZA = "TIEMPO_DESPLAZA";
	public static final String KEY_KILOMETROS = "KILOMETROS";
	public static final String KEY_T_ACTUACION = "T_ACTUACION";
	public static final String KEY_CON_CONTRATO_ASOCIADO = "CON_CONTRATO_ASOCIADO";
	public static final String KEY_NUM_AVISO_HP = "NUM_AVISO_HP";
	public static final String KEY_EMAIL_AVISO = "EMAIL_AVISO";
	public static final String KEY_TELEFONO_AVISO = "TELEFONO_AVISO";
	public static final String KEY_EMISOR_AVISO = "EMISOR_AVISO";
	public static final String KEY_DOC_ADJUNTOS = "DOC_ADJUNTOS";
	public static final String KEY_EMAIL_SOLICITANTE = "EMAIL_SOLICITANTE";
	public static final String KEY_DATE_SOL = "DATE_SOL";
	public static final String KEY_AV_UBICACION = "AV_UBICACION";
	public static final String KEY_ID_ALMACEN_CONTRATO = "ID_ALMACEN_CONTRATO";
	public static final String KEY_NUEVO = "NUEVO";
	public static final String KEY_ID_INVERSION = "ID_INVERSION";
	public static final String KEY_ID_CONTRATISTA = "ID_CONTRATISTA";
	public static final String KEY_ID_CONTRATO_FACT = "ID_CONTRATO_FACT";
	public static final String KEY_ID_CECO_ACCIONA = "ID_CECO_ACCIONA";
	public static final String KEY_AV_SITUATXT = "AV_SITUATXT";
	public static final String KEY_PERDIDA_ENERGIA = "PERDIDA_ENERGIA";
	public static final String KEY_ID_COMPONENTE = "ID_COMPONENTE";
	public static final String KEY_ID_SINTOMA_BANDERA = "ID_SINTOMA_BANDERA";
	public static final String KEY_ES_SINIESTRO = "ES_SINIESTRO";
	public static final String KEY_ID_PROVIENE = "ID_PROVIENE";
	public static final String KEY_ID_GENERADA = "ID_GENERADA";
	public static final String KEY_DATE_CIERRE = "DATE_CIERRE";
	public static final String KEY_ID_GRUPO_PLANIF = "ID_GRUPO_PLANIF";
	public static final String KEY_ID_CLASIFICACON = "ID_CLASIFICACION";
	public static final String KEY_MEMO_OT_RECOMEND = "MEMO_OT_RECOMEND";
	public static final String KEY_MEMO_OT_CONCLUS = "MEMO_OT_CONCLUS";
	public static final String KEY_OT_GUARDIA = "OT_GUARDIA";
	public static final String KEY_NUM_CLIENTE_OT = "NUM_CLIENTE_OT";
	public static final String KEY_MAIL_COTIZACION = "MAIL_COTIZACION";
	public static final String KEY_CAUSA_AVERIA = "CAUSA_AVERIA";
	public static final String KEY_LUGAR = "LUGAR";
	public static final String KEY_OCAS = "OCAS";
	private static final String KEY_NFC_PASADO = "NFC_PASADO";
	public static final String KEY_ID_CHECK_PROVIENE = "ID_CHECK_PROVIENE";
	public static final String KEY_ID_SOL = "ID_SOL";
	public static final String KEY_DATE_AVISO = "DATE_AVISO";
	public static final String KEY_SHOW_SURVEY = "SHOW_SURVEY";
	public static final String KEY_PROYECTO = "PROYECTO";
	public static final String KEY_ID_DEPARTAMENTO = "ID_DEPARTAMENTO";
	public static final String KEY_MOD = "MOD";
	public static final String KEY_CLIENT_LONGITUD = "CLIENT_LONGITUD";
	public static final String KEY_CLIENT_LATITUD = "CLIENT_LATITUD";
	public static final String KEY_OPER_LONGITUD = "OPER_LONGITUD";
	public static final String KEY_OPER_LATITUD = "OPER_LATITUD";
	/**
	 * Stored with mixed case; SQLite column names are case-insensitive, so queries may write
	 * either form.
	 */
	public static final String KEY_CIERREOT_LATITUD = "CierreOT_LATITUD";
	public static final String KEY_CIERREOT_LONGITUD = "CierreOT_LONGITUD";
	public static final String KEY_TELEFONO_SOLICITANTE = "TELEFONO_SOLICITANTE";
	public static final String KEY_NUMERO_RECURSOS="NUMERO_RECURSOS";
	public static final String KEY_ESTADO_MI_OT = "ESTADO_MI_OT";
	public static final String KEY_FECHA_CONTINUAR = "FECHA_CONTINUAR";
	public static final String KEY_ORDEN_PDA = "ORDEN_PDA";
	public static final String KEY_HORA_PREV = "HORAPREV";
	public static final String KEY_HORA_CONTINUAR = "HORA_CONTINUAR";
	public static final String KEY_OBSERVACIONES_SAT = "OBSERVACIONES_SAT";
	public static final String KEY_DATE_DET_DESDE = "DATE_DET_DESDE";
	public static final String KEY_DATE_DET_HASTA = "DATE_DET_HASTA";
	public static final String KEY_ID_MAQ = "ID_MAQ";
	public static final String KEY_CLIENTE_OT = "CLIENTE_OT";
	public static final String KEY_ID_SCS = "ID_SCS";
	public static final String KEY_OT_CLI_SOLO_LECTURA = "OT_CLI_SOLO_LECTURA";
	public static final String KEY_ID_JUSTIFICACION_OT = "ID_JUSTIFICACION_OT";
	public static final String KEY_FECHALIMITE = "FECHALIMITE";
	public static final String KEY_GENERADOR_AVISO = "GENERADOR_AVISO";
	public static final String KEY_CLIENTE_NOMBRE = "CLIENTE_NOMBRE";
	public static final String KEY_ID_ESTADO_ESM_CALIDAD = "ID_ESTADO_ESM_CALIDAD";
	public static final String KEY_ID_AUTORIZA_CALIDAD = "ID_AUTORIZA_CALIDAD";
	public static final String KEY_ID_EST_INI_INST = "ID_EST_INI_INST";
	public static final String KEY_ID_EST_FIN_INST = "ID_EST_FIN_INST";
	public static final String KEY_EMAIL_BLOCKCHAIN = "EMAIL_BLOCKCHAIN";
	public static final String KEY_MINUTOS_RESOLUCION = "MINUTOS_RESOLUCION";
	/**
	 * Column text is FECHAATENCION with no underscore, as in the schema.
	 */
	public static final String KEY_FECHA_ATENCION = "FECHAATENCION";
	public static final String KEY_MINUTOS_ATENCION = "MINUTOS_ATENCION";
	public static final String KEY_TIPO_TRABAJO = "TIPO_TRABAJO";
	public static final String KEY_CTRL_DOCUM = "CTRL_DOCUM";
	public static final String KEY_OPORTUNIDADES = "OPORTUNIDADES";
	public static final String KEY_PEND_FINAL = "PEND_FINAL";
	public static final String KEY_NUM_AVISO = "NUM_AVISO";
	public static final String KEY_NUM_PRESUPUESTO = "NUM_PRESUPUESTO";
	public static final String KEY_NUM_OT_ANT = "NUM_OT_ANT";
	public static final String KEY_NUM_OPORTUNIDAD = "NUM_OPORTUNIDAD";
	public static final String KEY_CC_LONGITUD_HOPER_INI = "CC_LONGITUD_HOPER_INI";
	public static final String KEY_CC_LATITUD_HOPER_INI = "CC_LATITUD_HOPER_INI";
	public static final String KEY_CC_LONGITUD_HOPER_FIN = "CC_LONGITUD_HOPER_FIN";
	public static final String KEY_CC_LATITUD_HOPER_FIN = "CC_LATITUD_HOPER_FIN";
	public static final String KEY_CREATE_MANTEN_LONGITUD = "CREATE_MANTEN_LONGITUD";
	public static final String KEY_CREATE_MANTEN_LATITUD = "CREATE_MANTEN_LATITUD";
	public static final String KEY_HAS_DOCUMENTS = "HAS_DOCUMENTS";
	public static final String KEY_FREALIZA = "FREALIZA";
	/**
	 * Maps to CODIGO_PROYECTO, a different text from the constant name.
	 */
	public static final String KEY_COD_PROY = "CODIGO_PROYECTO";
	public static final String KEY_VERIFI_TAREA = "VERIFI_TAREA";
	public static final String KEY_INCIDENCIAS = "INCIDENCIAS";
	public static final String KEY_ACCIONES_CORRECTORAS = "ACCIONES_CORRECTORAS";
	public static final String KEY_VERIFICACION = "VERIFICACION";
	public static final String KEY_INICIO_HOPER = "INICIO_HOPER";
	public static final String KEY_TIME_INI_PARO = "TIME_INI_PARO";
	public static final String KEY_NUM_PERMISO_FUEGO = "NUM_PERMISO_FUEGO";
	public static final String KEY_CONDUC_INDIVIDUAL = "CONDUC_INDIVIDUAL";
	public static final String KEY_CONDUC_INDIVIDUAL_ID = "CONDUC_INDIVIDUAL_ID";


	public static final String KEY_CONTACTO_PRODUCTO = "CONTACTO_PRODUCTO";
	public static final String KEY_PERSONA_CONTACTO = "PERSONA_CONTACTO";
	public static final String KEY_CODIGO_MOBILIARIO = "CODIGO_MOBILIARIO";
	public static final String KEY_ID_PROYECTO = "ID_PROYECTO";

	/**
	 * Last column added; create writes it from nmanten_txt and getOTsNmantenTxtByEpiID reads it
	 * back.
	 */
	public static final String KEY_NMANTEN_TXT = "NMANTEN_TXT";



    /**
     * Returns the full schema as an ordered array: slot 0 is the local _id key and every later
     * slot one column, optionally with a default as the third constructor argument. The order here
     * is not the declaration order of the KEY_ constants (DENOM sits in slot 3), so nothing should
     * rely on matching the two by position.
     */
    public static ColumnDefinition[] getColumnsDefinition() {

        // Size 167 is the _id slot plus 166 columns; a new column needs this number raised and the
        // new slot filled, or the assignment throws ArrayIndexOutOfBoundsException or leaves a
        // null entry.
        ColumnDefinition[] colsDefs = new ColumnDefinition[167];
        // This _id is the row key that the ByRowId methods, fetch, fetch2 and every update
        // filtered with _id= rely on; ID below is a separate column.
        colsDefs[0] = new ColumnDefinition("_id", DataType.PRIMARY_KEY_AUTOINCREMENT);

        // Boxed once so the Integer overload of ColumnDefinition is chosen for the zero defaults;
        // other slots pass a String, a double literal or an int literal, and the static type of
        // that argument decides which constructor receives the default.
        Integer cero = 0;
        colsDefs[1] = new ColumnDefinition("ID", DataType.INTEGER);
        colsDefs[2] = new ColumnDefinition("DNI", DataType.TEXT);
        colsDefs[3] = new ColumnDefinition("DENOM", DataType.TEXT);
        colsDefs[4] = new ColumnDefinition("NMANTEN", DataType.TEXT);
        colsDefs[5] = new ColumnDefinition("UBICACION_PDA", DataType.TEXT);
        colsDefs[6] = new ColumnDefinition("OPERARIO_PDA", DataType.TEXT);
        colsDefs[7] = new ColumnDefinition("TANCAT", DataType.TEXT);
        colsDefs[8] = new ColumnDefinition("RUTA", DataType.TEXT);
        colsDefs[9] = new ColumnDefinition("TIPO", DataType.TEXT);
        colsDefs[10] = new ColumnDefinition("DESCRIPCIO_TREBALLS", DataType.TEXT);
        colsDefs[11] = new ColumnDefinition("OBSERVACIONS", DataType.TEXT);
        colsDefs[12] = new ColumnDefinition("CONTRATO", DataType.TEXT);
        colsDefs[13] = new ColumnDefinition("TAREA", DataType.TEXT);
        colsDefs[14] = new ColumnDefinition("ID_NOU", DataType.TEXT);
        colsDefs[15] = new ColumnDefinition("DATA", DataType.TEXT);
        colsDefs[16] = new ColumnDefinition("MATRIC", DataType.TEXT);
        colsDefs[17] = new ColumnDefinition("DESCRIP", DataType.TEXT);
        colsDefs[18] = new ColumnDefinition("TIPUS", DataType.TEXT);
        colsDefs[19] = new ColumnDefinition("EMAIL", DataType.TEXT);
        colsDefs[20] = new ColumnDefinition("GENERADOR", DataType.TEXT);
        colsDefs[21] = new ColumnDefinition("FALLO", DataType.TEXT);
        colsDefs[22] = new ColumnDefinition("INTERV", DataType.TEXT);
        colsDefs[23] = new ColumnDefinition("HORA_SOL", DataType.TEXT);
        colsDefs[24] = new ColumnDefinition("ID_ESTADO_OT", DataType.TEXT);
        colsDefs[25] = new ColumnDefinition("MIN_INI", DataType.TEXT);
        colsDefs[26] = new ColumnDefinition("MIN_FIN", DataType.TEXT);
        colsDefs[27] = new ColumnDefinition("PLANTA", DataType.TEXT);
        colsDefs[28] = new ColumnDefinition("DATE_INI", DataType.TEXT);
        colsDefs[29] = new ColumnDefinition("DATE_FIN", DataType.TEXT);
        colsDefs[30] = new ColumnDefinition("AVISO", DataType.TEXT);
        colsDefs[31] = new ColumnDefinition("UBICACION", DataType.TEXT);
        colsDefs[32] = new ColumnDefinition("SENDFAX", DataType.TEXT);
        colsDefs[33] = new ColumnDefinition("NUM_FAX", DataType.TEXT);
        colsDefs[34] = new ColumnDefinition("SENDMAIL", DataType.TEXT);
        colsDefs[35] = new ColumnDefinition("MAIL", DataType.TEXT);
        colsDefs[36] = new ColumnDefinition("NOMBRE_CLIENTE", DataType.TEXT);
        colsDefs[37] = new ColumnDefinition("ID_ARBOL32", DataType.TEXT);
        colsDefs[38] = new ColumnDefinition("PARO_MAQUINA", DataType.TEXT);
        colsDefs[39] = new ColumnDefinition("TIPO_MANT", DataType.TEXT);
        colsDefs[40] = new ColumnDefinition("FREC", DataType.TEXT);
        colsDefs[41] = new ColumnDefinition("EDIFICIO", DataType.TEXT);
        colsDefs[42] = new ColumnDefinition("NOMBREOPERARIO", DataType.TEXT);
        colsDefs[43] = new ColumnDefinition("DESCRIP2", DataType.TEXT);
        colsDefs[44] = new ColumnDefinition("MSGERROR", DataType.TEXT);
        colsDefs[45] = new ColumnDefinition("M_PARO", DataType.TEXT);
        colsDefs[46] = new ColumnDefinition("OT_ID", DataType.TEXT);
        colsDefs[47] = new ColumnDefinition("PRIORIDAD", DataType.TEXT);
        colsDefs[48] = new ColumnDefinition("ID_TIPO_INCI", DataType.TEXT);
        colsDefs[49] = new ColumnDefinition("DATEPREV", DataType.TEXT);
        colsDefs[50] = new ColumnDefinition("QTONIVELDESC", DataType.TEXT);
        colsDefs[51] = new ColumnDefinition("MODIFICADO", DataType.TEXT);
        colsDefs[52] = new ColumnDefinition("ID_AVISO", DataType.TEXT);
        colsDefs[53] = new ColumnDefinition("GUARDADO_ONLINE", DataType.TEXT);
        colsDefs[54] = new ColumnDefinition("DATE_SIG", DataType.TEXT);
        colsDefs[55] = new ColumnDefinition("T_ESTIM", DataType.TEXT);
        colsDefs[56] = new ColumnDefinition("ID_GRUPO_PLANIF", DataType.TEXT);
        colsDefs[57] = new ColumnDefinition("ID_CLASIFICACION", DataType.TEXT);
        colsDefs[58] = new ColumnDefinition("GENERA_ALBARAN", DataType.INTEGER);
        colsDefs[59] = new ColumnDefinition("RECEPCION", DataType.TEXT);
        // Latitude and longitude here are TEXT with the string default 0.0, whereas the CLIENT_,
        // OPER_ and CierreOT_ coordinate columns further down are REAL with a numeric 0.0 default;
        // updateCoordinates writes strings into these two.
        colsDefs[60] = new ColumnDefinition("LATITUD", DataType.TEXT, "0.0");
        colsDefs[61] = new ColumnDefinition("LONGITUD", DataType.TEXT, "0.0");
        colsDefs[62] = new ColumnDefinition("TIEMPO_DESPLAZA", DataType.TEXT);
        colsDefs[63] = new ColumnDefinition("KILOMETROS", DataType.INTEGER);
        colsDefs[64] = new ColumnDefinition("T_ACTUACION", DataType.TEXT);
        colsDefs[65] = new ColumnDefinition("CON_CONTRATO_ASOCIADO", DataType.TEXT);
        colsDefs[66] = new ColumnDefinition("DATE_CIERRE", DataType.TEXT);
        colsDefs[67] = new ColumnDefinition("NUM_AVISO_HP", DataType.TEXT);
        colsDefs[68] = new ColumnDefinition("EMAIL_AVISO", DataType.TEXT);
        colsDefs[69] = new ColumnDefinition("TELEFONO_AVISO", DataType.TEXT);
        colsDefs[70] = new ColumnDefinition("EMISOR_AVISO", DataType.TEXT);
        colsDefs[71] = new ColumnDefinition("DOC_ADJUNTOS", DataType.TEXT);
        colsDefs[72] = new ColumnDefinition("INICIO_HOPER", DataType.TEXT);
        colsDefs[73] = new ColumnDefinition("EMAIL_SOLICITANTE", DataType.TEXT);
        colsDefs[74] = new ColumnDefinition("DATE_SOL", DataType.TEXT);
        colsDefs[75] = new ColumnDefinition("AV_UBICACION", DataType.TEXT);
        colsDefs[76] = new ColumnDefinition("ID_ALMACEN_CONTRATO", DataType.TEXT);
        // Declared TEXT with an int default; create never relies on it because it always writes
        // the string 1.
        colsDefs[77] = new ColumnDefinition("NUEVO", DataType.TEXT, 1);
        colsDefs[78] = new ColumnDefinition("ID_INVERSION", DataType.TEXT);
        colsDefs[79] = new ColumnDefinition("ID_CONTRATISTA", DataType.TEXT);
        colsDefs[80] = new ColumnDefinition("ID_CONTRATO_FACT", DataType.TEXT);
        colsDefs[81] = new ColumnDefinition("ID_CECO_ACCIONA", DataType.TEXT);
        colsDefs[82] = new ColumnDefinition("AV_SITUATXT", DataType.TEXT);
        colsDefs[83] = new ColumnDefinition("PERDIDA_ENERGIA", DataType.TEXT);
        colsDefs[84] = new ColumnDefinition("ID_COMPONENTE", DataType.TEXT);
        colsDefs[85] = new ColumnDefinition("ID_SINTOMA_BANDERA", DataType.TEXT);
        colsDefs[86] = new ColumnDefinition("ES_SINIESTRO", DataType.TEXT);
        colsDefs[87] = new ColumnDefinition("ID_PROVIENE", DataType.TEXT);
        colsDefs[88] = new ColumnDefinition("ID_GENERADA", DataType.TEXT);
        colsDefs[89] = new ColumnDefinition("MEMO_OT_RECOMEND", DataType.TEXT);
        colsDefs[90] = new ColumnDefinition("MEMO_OT_CONCLUS", DataType.TEXT);
        colsDefs[91] = new ColumnDefinition("OT_GUARDIA", DataType.TEXT);
        colsDefs[92] = new ColumnDefinition("NUM_CLIENTE_OT", DataType.TEXT);
        colsDefs[93] = new ColumnDefinition("MAIL_COTIZACION", DataType.TEXT);
        colsDefs[94] = new ColumnDefinition("CAUSA_AVERIA", DataType.TEXT);
        colsDefs[95] = new ColumnDefinition("LUGAR", DataType.TEXT);
        // From here on most new columns carry an explicit default, so rows inserted without them,
        // or rows that already existed when a column was added, read 0 or an empty string instead
        // of NULL.
        colsDefs[96] = new ColumnDefinition("OCAS", DataType.INTEGER, cero);
        colsDefs[97] = new ColumnDefinition("NFC_PASADO", DataType.INTEGER, cero);
        colsDefs[98] = new ColumnDefinition("ID_CHECK_PROVIENE", DataType.TEXT);
        colsDefs[99] = new ColumnDefinition("ID_SOL", DataType.INTEGER, cero);
        colsDefs[100] = new ColumnDefinition("DATE_AVISO", DataType.TEXT);
        colsDefs[101] = new ColumnDefinition("SHOW_SURVEY", DataType.INTEGER, cero);
        colsDefs[102] = new ColumnDefinition("PROYECTO", DataType.TEXT);
        colsDefs[103] = new ColumnDefinition("ID_DEPARTAMENTO", DataType.TEXT, "0");
        colsDefs[104] = new ColumnDefinition("MOD", DataType.INTEGER, cero);
        colsDefs[105] = new ColumnDefinition("CLIENT_LONGITUD", DataType.REAL, 0.0);
        colsDefs[106] = new ColumnDefinition("CLIENT_LATITUD", DataType.REAL, 0.0);
        colsDefs[107] = new ColumnDefinition("OPER_LONGITUD", DataType.REAL, 0.0);
        colsDefs[108] = new ColumnDefinition("OPER_LATITUD", DataType.REAL, 0.0);
        colsDefs[109] = new ColumnDefinition("CierreOT_LONGITUD", DataType.REAL, 0.0);
        colsDefs[110] = new ColumnDefinition("CierreOT_LATITUD", DataType.REAL, 0.0);
        colsDefs[111] = new ColumnDefinition("TELEFONO_SOLICITANTE", DataType.TEXT);
        colsDefs[112] = new ColumnDefinition("NUMERO_RECURSOS", DataType.INTEGER);
        colsDefs[113] = new ColumnDefinition("ESTADO_MI_OT", DataType.INTEGER, cero);
        colsDefs[114] = new ColumnDefinition("FECHA_CONTINUAR", DataType.TEXT);
        colsDefs[115] = new ColumnDefinition("ORDEN_PDA", DataType.INTEGER, cero);
        colsDefs[116] = new ColumnDefinition("HORAPREV", DataType.INTEGER, cero);
        colsDefs[117] = new ColumnDefinition("HORA_CONTINUAR", DataType.INTEGER, cero);
        colsDefs[118] = new ColumnDefinition("OBSERVACIONES_SAT", DataType.TEXT);
        colsDefs[119] = new ColumnDefinition("DATE_DET_DESDE", DataType.TEXT);
        colsDefs[120] = new ColumnDefinition("DATE_DET_HASTA", DataType.TEXT);
        colsDefs[121] = new ColumnDefinition("ID_MAQ", DataType.INTEGER);
        // The empty-string defaults on text columns like this one let string comparisons such as =
        // '' match rows that were never written.
        colsDefs[122] = new ColumnDefinition("CLIENTE_OT", DataType.TEXT, "");
        colsDefs[123] = new ColumnDefinition("ID_SCS", DataType.INTEGER, cero);
        colsDefs[124] = new ColumnDefinition("OT_CLI_SOLO_LECTURA", DataType.INTEGER, cero);
        colsDefs[125] = new ColumnDefinition("ID_JUSTIFICACION_OT", DataType.INTEGER, cero);
        colsDefs[126] = new ColumnDefinition("FECHALIMITE", DataType.TEXT);
        colsDefs[127] = new ColumnDefinition("GENERADOR_AVISO", DataType.TEXT, "");
        colsDefs[128] = new ColumnDefinition("CLIENTE_NOMBRE", DataType.TEXT, "");
        colsDefs[129] = new ColumnDefinition("ID_ESTADO_ESM_CALIDAD", DataType.INTEGER, cero);
        colsDefs[130] = new ColumnDefinition("ID_AUTORIZA_CALIDAD", DataType.INTEGER, cero);
        colsDefs[131] = new ColumnDefinition("ID_EST_INI_INST", DataType.INTEGER, cero);
        colsDefs[132] = new ColumnDefinition("ID_EST_FIN_INST", DataType.INTEGER, cero);
        colsDefs[133] = new ColumnDefinition("EMAIL_BLOCKCHAIN", DataType.TEXT, "");
        colsDefs[134] = new ColumnDefinition("MINUTOS_RESOLUCION", DataType.INTEGER, cero);
        colsDefs[135] = new ColumnDefinition("FECHAATENCION", DataType.TEXT, "");
        colsDefs[136] = new ColumnDefinition("MINUTOS_ATENCION", DataType.INTEGER, cero);
        colsDefs[137] = new ColumnDefinition("TIPO_TRABAJO", DataType.INTEGER, cero);
        colsDefs[138] = new ColumnDefinition("CTRL_DOCUM", DataType.INTEGER, cero);
        colsDefs[139] = new ColumnDefinition("OPORTUNIDADES", DataType.INTEGER, cero);
        colsDefs[140] = new ColumnDefinition("PEND_FINAL", DataType.INTEGER, cero);
        colsDefs[141] = new ColumnDefinition("NUM_AVISO", DataType.TEXT, "");
        colsDefs[142] = new ColumnDefinition("NUM_PRESUPUESTO", DataType.TEXT, "");
        colsDefs[143] = new ColumnDefinition("NUM_OT_ANT", DataType.TEXT, "");
        colsDefs[144] = new ColumnDefinition("NUM_OPORTUNIDAD", DataType.TEXT, "");
        colsDefs[145] = new ColumnDefinition("CC_LONGITUD_HOPER_INI", DataType.TEXT, "");
        colsDefs[146] = new ColumnDefinition("CC_LATITUD_HOPER_INI", DataType.TEXT, "");
        colsDefs[147] = new ColumnDefinition("CC_LONGITUD_HOPER_FIN", DataType.TEXT, "");
        colsDefs[148] = new ColumnDefinition("CC_LATITUD_HOPER_FIN", DataType.TEXT, "");
        colsDefs[149] = new ColumnDefinition("CREATE_MANTEN_LONGITUD", DataType.TEXT, "");
        colsDefs[150] = new ColumnDefinition("CREATE_MANTEN_LATITUD", DataType.TEXT, "");
        colsDefs[151] = new ColumnDefinition("HAS_DOCUMENTS", DataType.INTEGER, cero);
        colsDefs[152] = new ColumnDefinition("FREALIZA", DataType.TEXT, "");
        colsDefs[153] = new ColumnDefinition("CODIGO_PROYECTO", DataType.TEXT, "");
        colsDefs[154] = new ColumnDefinition("VERIFI_TAREA", DataType.INTEGER, "");
        colsDefs[155] = new ColumnDefinition("INCIDENCIAS", DataType.TEXT, "");
        colsDefs[156] = new ColumnDefinition("ACCIONES_CORRECTORAS", DataType.TEXT, "");
        colsDefs[157] = new ColumnDefinition("VERIFICACION", DataType.TEXT, "");
        colsDefs[158] = new ColumnDefinition("TIME_INI_PARO", DataType.INTEGER, cero);
        colsDefs[159] = new ColumnDefinition("NUM_PERMISO_FUEGO", DataType.TEXT, "");
        colsDefs[160] = new ColumnDefinition("CONDUC_INDIVIDUAL", DataType.INTEGER, cero);
        colsDefs[161] = new ColumnDefinition("CONDUC_INDIVIDUAL_ID", DataType.INTEGER, cero);

        // create does not put this column, so inserted rows take the default 0 from this
        // definition.
        colsDefs[162] = new ColumnDefinition("CONTACTO_PRODUCTO", DataType.INTEGER, cero);
        colsDefs[163] = new ColumnDefinition("PERSONA_CONTACTO", DataType.TEXT, "");
        colsDefs[164] = new ColumnDefinition("CODIGO_MOBILIARIO", DataType.TEXT, "");
        colsDefs[165] = new ColumnDefinition("ID_PROYECTO", DataType.INTEGER, cero);
        colsDefs[166] = new ColumnDefinition("NMANTEN_TXT", DataType.TEXT, "");

        return colsDefs;
    }

    // Especificacion de indice para optimizar las consultas.
    static final String DATABASE_TABLE_INDICE = "indice_manten";
    /**
     * One composite index over ID, TIPO, MSGERROR, OPERARIO_PDA, OT_ID, DNI and CONTRATO; SQLite
     * can use it for filters that constrain ID first, and the if not exists clause makes executing
     * the statement a second time a no-op.
     */
    static final String DATABASE_INDICE = " CREATE INDEX if not exists " + DATABASE_TABLE_INDICE + " on "
            + DATABASE_TABLE + " (" + KEY_ID + " , " + KEY_TIPO + " , " + KEY_MSGERROR + " , " + KEY_OPERARIO_PDA
            + " , " + KEY_OT_ID + " , " + KEY_DNI + " , " + KEY_CONTRATO + " );";


	/**
	 * Only records the table name and context in the base class; nothing here opens the database,
	 * and the queries below need mDb to be ready, as this class ensures for each related table it
	 * creates by calling open before use.
	 */
	public MANTENTable(Context cntx) {
        super(DATABASE_TABLE, cntx);
    }

	/**
	 * Inserts one OT from the bean. It writes every column except _id, DATE_CIERRE and CONTACTO_PRODUCTO;
	 * INICIO_HOPER and NUEVO get fixed values rather than bean values. The resulting row id is
	 * also stored in mantenbe.rowId.
	 */
	public long create(MantenBE mantenbe) {
        // ContentValues.put picks its overload from each bean field's Java type, so a field's type
        // decides whether SQLite receives text, an integer or a real, and a null field is stored
        // as NULL rather than taking the schema default.
        ContentValues initialValues = new ContentValues();
        // ID comes from the bean while _id is assigned by the insert, which is how one row ends up
        // with both keys.
        initialValues.put(KEY_ID, mantenbe.id);
        initialValues.put(KEY_DNI, mantenbe.dni);
        initialValues.put(KEY_DENOM, mantenbe.denom);
		initialValues.put(KEY_NMANTEN, mantenbe.nmanten);
        initialValues.put(KEY_UBICACION_PDA, mantenbe.ubicacion_pda);
        initialValues.put(KEY_OPERARIO_PDA, mantenbe.operario_pda);
        initialValues.put(KEY_TANCAT, mantenbe.tancat);
        initialValues.put(KEY_RUTA, mantenbe.ruta);
        initialValues.put(KEY_TIPO, mantenbe.tipo);
        initialValues.put(KEY_DESCRIPCIO_TREBALLS, mantenbe.descripcio_treballs);
        initialValues.put(KEY_OBSERVACIONS, mantenbe.observacions);
        initialValues.put(KEY_CONTRATO, mantenbe.contrato);
        initialValues.put(KEY_TAREA, mantenbe.tarea);
        initialValues.put(KEY_ID_NOU, mantenbe.id_nou);
        initialValues.put(KEY_DATA, mantenbe.data);
        initialValues.put(KEY_MATRIC, mantenbe.matric);
        initialValues.put(KEY_DESCRIP, mantenbe.descrip);
        initialValues.put(KEY_TIPUS, mantenbe.tipus);
        initialValues.put(KEY_EMAIL, mantenbe.email);
        initialValues.put(KEY_GENERADOR, mantenbe.generador);
        initialValues.put(KEY_FALLO, mantenbe.fallo);
        initialValues.put(KEY_INTERV, mantenbe.interv);
        initialValues.put(KEY_HORA_SOL, mantenbe.hora_sol);
        initialValues.put(KEY_ID_ESTADO_OT, mantenbe.id_estado_ot);
        initialValues.put(KEY_MIN_INI, mantenbe.min_ini);
        initialValues.put(KEY_MIN_FIN, mantenbe.min_fin);
        initialValues.put(KEY_PLANTA, mantenbe.planta);
        initialValues.put(KEY_DATE_INI, mantenbe.date_ini);
        initialValues.put(KEY_DATE_FIN, mantenbe.date_fin);
        initialValues.put(KEY_AVISO, mantenbe.aviso);
        initialValues.put(KEY_UBICACION, mantenbe.ubicacion);
        initialValues.put(KEY_SENDFAX, mantenbe.sendfax);
        initialValues.put(KEY_NUM_FAX, mantenbe.num_fax);
        initialValues.put(KEY_SENDMAIL, mantenbe.sendmail);
        initialValues.put(KEY_MAIL, mantenbe.mail);
        initialValues.put(KEY_NOMBRECLIENTE, mantenbe.nombrecliente);
        initialValues.put(KEY_ID_ARBOL32, mantenbe.id_arbol32);
        initialValues.put(KEY_PARO_MAQUINA, mantenbe.paro_maquina);
        initialValues.put(KEY_TIPO_MANT, mantenbe.tipo_mant);
        initialValues.put(KEY_FREC, mantenbe.frec);
        initialValues.put(KEY_EDIFICIO, mantenbe.edificio);
        initialValues.put(KEY_NOMBREOPERARIO, mantenbe.nombreoperario);
        initialValues.put(KEY_DESCRIP2, mantenbe.descrip2);
        initialValues.put(KEY_MSGERROR, mantenbe.msgerror);
        initialValues.put(KEY_M_PARO, mantenbe.m_paro);
        initialValues.put(KEY_OT_ID, mantenbe.ot_id);
        initialValues.put(KEY_PRIORIDAD, mantenbe.prioridad);
        initialValues.put(KEY_DATE_PREV, mantenbe.date_prev);
        initialValues.put(KEY_ID_TIPO_INCI, mantenbe.id_tipo_inci);
        initialValues.put(KEY_QTONIVELDESC, mantenbe.qtoniveldes);
        initialValues.put(KEY_MODIFICADO, mantenbe.modificado);
        initialValues.put(KEY_ID_AVISO, mantenbe.id_aviso);
        initialValues.put(KEY_GUARDADO_ONLINE, mantenbe.guardado_online);
        initialValues.put(KEY_DATE_SIG, mantenbe.date_sig);
        initialValues.put(KEY_T_ESTIM, mantenbe.t_stim);
        initialValues.put(KEY_ID_GRUPO_PLANIF, mantenbe.id_grupo_planif);
        initialValues.put(KEY_ID_CLASIFICACON, mantenbe.id_clasificacion);
		initialValues.put(KEY_GENERA_ALBARAN, mantenbe.genera_albaran);
        initialValues.put(KEY_RECEPCION, mantenbe.recepcion);
        initialValues.put(KEY_LATITUD, mantenbe.latitud);
        initialValues.put(KEY_LONGITUD, mantenbe.longitud);
        initialValues.put(KEY_TIEMPO_DESPLAZA, mantenbe.tiempo_desplaza);
        initialValues.put(KEY_KILOMETROS, mantenbe.kilometros);
        initialValues.put(KEY_T_ACTUACION, mantenbe.t_actuacion);
        initialValues.put(KEY_CON_CONTRATO_ASOCIADO, mantenbe.con_contrato_asociado);
        initialValues.put(KEY_NUM_AVISO_HP, mantenbe.num_aviso_hp);
        initialValues.put(KEY_EMAIL_AVISO, mantenbe.email_aviso);
        initialValues.put(KEY_TELEFONO_AVISO, mantenbe.telefono_aviso);
        initialValues.put(KEY_EMISOR_AVISO, mantenbe.emisor_aviso);
        initialValues.put(KEY_DOC_ADJUNTOS, mantenbe.doc_adjuntos);
        // Always empty on insert, whatever the bean holds; fetchIsInitWorkByRowId reads this
        // column, so a freshly created row reads as not yet started.
        initialValues.put(KEY_INICIO_HOPER, "");
        initialValues.put(KEY_EMAIL_SOLICITANTE, mantenbe.email_solicitante);
        initialValues.put(KEY_DATE_SOL, mantenbe.date_sol);
        initialValues.put(KEY_AV_UBICACION, mantenbe.av_ubicacion);
        initialValues.put(KEY_ID_ALMACEN_CONTRATO, mantenbe.id_almacen_contrato);
        // Written as the string 1 for every inserted row regardless of the bean.
        initialValues.put(KEY_NUEVO, "1");
        initialValues.put(KEY_ID_INVERSION, mantenbe.id_inversion);
        initialValues.put(KEY_ID_CONTRATISTA, mantenbe.id_contratista);
        initialValues.put(KEY_ID_CONTRATO_FACT, mantenbe.id_contrato_fact);
        initialValues.put(KEY_ID_CECO_ACCIONA, mantenbe.id_ceco_acciona);
        initialValues.put(KEY_AV_SITUATXT, mantenbe.av_situatxt);
        initialValues.put(KEY_PERDIDA_ENERGIA, mantenbe.perdida_energia);
        initialValues.put(KEY_ID_COMPONENTE, mantenbe.id_componente);
        initialValues.put(KEY_ID_SINTOMA_BANDERA, mantenbe.id_sintoma_bandera);
        initialValues.put(KEY_ES_SINIESTRO, mantenbe.es_siniestro);
        initialValues.put(KEY_ID_PROVIENE, mantenbe.id_proviene);
        initialValues.put(KEY_ID_GENERADA, mantenbe.id_generada);
        initialValues.put(KEY_MEMO_OT_RECOMEND, mantenbe.memo_ot_recomend);
        initialValues.put(KEY_MEMO_OT_CONCLUS, mantenbe.memo_ot_conclus);
        initialValues.put(KEY_OT_GUARDIA, mantenbe.ot_guardia);
		initialValues.put(KEY_NUM_CLIENTE_OT, mantenbe.numClienteOt);
		initialValues.put(KEY_MAIL_COTIZACION, mantenbe.mail_cotizacion);
		initialValues.put(KEY_CAUSA_AVERIA, mantenbe.causa_averia);
		initialValues.put(KEY_LUGAR, mantenbe.lugar);
		initialValues.put(KEY_OCAS, mantenbe.ocas);
		initialValues.put(KEY_NFC_PASADO, mantenbe.nfc_pasado);
		initialValues.put(KEY_ID_CHECK_PROVIENE, mantenbe.id_check_proviene);
		initialValues.put(KEY_ID_SOL, mantenbe.id_sol);
        initialValues.put(KEY_DATE_AVISO, mantenbe.date_aviso);
		initialValues.put(KEY_SHOW_SURVEY, mantenbe.show_survey);
		initialValues.put(KEY_PROYECTO, mantenbe.proyecto);
		initialValues.put(KEY_ID_DEPARTAMENTO, mantenbe.id_departamento);
		initialValues.put(KEY_MOD, mantenbe.mod);
		initialValues.put(KEY_CLIENT_LONGITUD, mantenbe.client_longitud);
		initialValues.put(KEY_CLIENT_LATITUD, mantenbe.client_latitud);
		initialValues.put(KEY_OPER_LONGITUD, mantenbe.oper_longitud);
		initialValues.put(KEY_OPER_LATITUD, mantenbe.oper_latitud);
		initialValues.put(KEY_CIERREOT_LONGITUD, mantenbe.cierreOT_longitud);
		initialValues.put(KEY_CIERREOT_LATITUD, mantenbe.cierreOT_latitud);
        initialValues.put(KEY_TELEFONO_SOLICITANTE, mantenbe.telefono_solicitante);
        initialValues.put(KEY_NUMERO_RECURSOS, mantenbe.numero_recursos);
        initialValues.put(KEY_ESTADO_MI_OT, mantenbe.estado_mi_ot);
        initialValues.put(KEY_FECHA_CONTINUAR, mantenbe.fecha_continuar);
        initialValues.put(KEY_ORDEN_PDA, mantenbe.orden_pda);
        initialValues.put(KEY_HORA_PREV, mantenbe.hora_prev);
		initialValues.put(KEY_HORA_CONTINUAR, mantenbe.hora_continuar);
		initialValues.put(KEY_OBSERVACIONES_SAT, mantenbe.observaciones_sat);
		initialValues.put(KEY_DATE_DET_DESDE, mantenbe.date_det_desde);
		initialValues.put(KEY_DATE_DET_HASTA, mantenbe.date_det_hasta);
		initialValues.put(KEY_ID_MAQ, mantenbe.idMaq);
		initialValues.put(KEY_CLIENTE_OT, mantenbe.cliente_ot);
		initialValues.put(KEY_ID_SCS, mantenbe.id_scs);
		initialValues.put(KEY_OT_CLI_SOLO_LECTURA, mantenbe.ot_cli_solo_lectura);
		initialValues.put(KEY_ID_JUSTIFICACION_OT, mantenbe.id_justificacion_ot);
		initialValues.put(KEY_FECHALIMITE, mantenbe.fechalimite);
		initialValues.put(KEY_GENERADOR_AVISO, mantenbe.generadorAviso);
		initialValues.put(KEY_CLIENTE_NOMBRE, mantenbe.clienteNombre);
		initialValues.put(KEY_ID_ESTADO_ESM_CALIDAD, mantenbe.idEstadoEsmCalidad);
		initialValues.put(KEY_ID_AUTORIZA_CALIDAD, mantenbe.idAutorizaCalidad);
		initialValues.put(KEY_ID_EST_INI_INST, mantenbe.idEstadoInicialInst);
		initialValues.put(KEY_ID_EST_FIN_INST, mantenbe.idEstadoFinalInst);
		initialValues.put(KEY_EMAIL_BLOCKCHAIN, mantenbe.emailBlockchain);
		initialValues.put(KEY_MINUTOS_RESOLUCION,mantenbe.minutos_resolucion);
		initialValues.put(KEY_FECHA_ATENCION, mantenbe.fecha_atencion);
		initialValues.put(KEY_MINUTOS_ATENCION, mantenbe.minutos_atencion);
		initialValues.put(KEY_TIPO_TRABAJO, mantenbe.tipo_trabajo);
		initialValues.put(KEY_CTRL_DOCUM, mantenbe.ctrl_docum);
		initialValues.put(KEY_OPORTUNIDADES, mantenbe.oportunidades);
		initialValues.put(KEY_PEND_FINAL, mantenbe.pend_final);
		initialValues.put(KEY_NUM_AVISO, mantenbe.num_aviso);
		initialValues.put(KEY_NUM_PRESUPUESTO, mantenbe.num_presupuesto);
		initialValues.put(KEY_NUM_OT_ANT, mantenbe.num_ot_ant);
		initialValues.put(KEY_NUM_OPORTUNIDAD, mantenbe.num_oportunidad);
		initialValues.put(KEY_CC_LONGITUD_HOPER_INI, mantenbe.cc_longitud_hoper_ini);
		initialValues.put(KEY_CC_LATITUD_HOPER_INI, mantenbe.cc_latitud_hoper_ini);
		initialValues.put(KEY_CC_LONGITUD_HOPER_FIN, mantenbe.cc_longitud_hoper_fin);
		initialValues.put(KEY_CC_LATITUD_HOPER_FIN, mantenbe.cc_latitud_hoper_fin);
		initialValues.put(KEY_CREATE_MANTEN_LONGITUD, mantenbe.create_manten_longitud);
		initialValues.put(KEY_CREATE_MANTEN_LATITUD, mantenbe.create_manten_latitud);
        initialValues.put(KEY_HAS_DOCUMENTS, mantenbe.has_documents);
        initialValues.put(KEY_FREALIZA, mantenbe.frealiza);

		// Campo codigo_proyecto
		initialValues.put(KEY_COD_PROY, mantenbe.codigo_proyecto);
		initialValues.put(KEY_VERIFI_TAREA, mantenbe.verifi_tarea);
		initialValues.put(KEY_INCIDENCIAS, mantenbe.incidencias);
		initialValues.put(KEY_ACCIONES_CORRECTORAS, mantenbe.acciones_correctoras);
		initialValues.put(KEY_VERIFICACION, mantenbe.verificacion);
		initialValues.put(KEY_TIME_INI_PARO, mantenbe.time_ini_paro);
		initialValues.put(KEY_NUM_PERMISO_FUEGO, mantenbe.num_permiso_fuego);
		initialValues.put(KEY_CONDUC_INDIVIDUAL, mantenbe.conduc_individual);
		initialValues.put(KEY_CONDUC_INDIVIDUAL_ID, mantenbe.conduc_individual_id);

		initialValues.put(KEY_PERSONA_CONTACTO, mantenbe.persona_contacto);
		initialValues.put(KEY_CODIGO_MOBILIARIO, mantenbe.codigo_mobiliario);
		initialValues.put(KEY_ID_PROYECTO, mantenbe.id_proyecto);

		initialValues.put(KEY_NMANTEN_TXT, mantenbe.nmanten_txt);

        // Whatever insert returns is narrowed to int, stored on the bean and returned as a long,
        // so the bean and the caller see the same value, including any failure value insert
        // reports.
        mantenbe.rowId = (int) insert(initialValues);

        return mantenbe.rowId;
    }

    /**
     * Borra solo el registro de manten
     */

    public boolean deleteOnlyMantenByRowId(int rowId) {
        // Removes only the manten row by _id; related rows in HOPER, OTPAUSAS and the rest stay,
        // so use deleteByRowId when the whole work order must go.
        return deleteUnique(rowId);
    }

    /**
     * Borramos un registro y todo los referentes a ese caso.
     */

    public boolean deleteByRowId(int rowId) {
        // Some related tables take the key as text, so the same row id is kept both as int and as
        // String.
        String idmanten = String.valueOf(rowId);
        // The child deletions run only when this returns true; if no row had that _id, nothing
        // else is touched and false is returned. They run one after another with no transaction
        // begun in this method, so an exception partway leaves earlier deletions done and later
        // ones skipped.
        boolean res = this.deleteUnique(rowId);
        // Si se ha borrado la OT seguimos...
        if (res) {
            // detalles de hoper asociados a esta OT
            DetalleHoperBL dhboper = new DetalleHoperBL();
            // DetalleHoperBL is created and closed here without an open call, unlike the table
            // objects that follow.
            dhboper.deleteDetalleRowID(rowId);
            dhboper.close();

            // horas asociados a esta OT
            HOPERTable hopertbl = new HOPERTable(this.getContext());
            hopertbl.open();
            hopertbl.deleteRowID(idmanten);
            hopertbl.close();

            // Borramos las operaciones de SMART-TABLET
            STMANTTable stmanttable = new STMANTTable(this.getContext());
            stmanttable.open();
            stmanttable.deleteRowID(idmanten);
            stmanttable.close();

            // borramos las pausas
            OTPAUSASTable pausastbl = new OTPAUSASTable(this.getContext());
            pausastbl.open();
            // Passes the local row id; fetchWhere2 links otpausas.NOU_MANTEN to manten._ID, so
            // pause rows are found by the local key here rather than by ID.
            pausastbl.deleteNOUMANTEN(idmanten);
            pausastbl.close();

            // borramos las operarias adicionales
            OPERACOMPANANTETable operatbl = new OPERACOMPANANTETable(this.getContext());
            operatbl.open();
            // Every child table below is cleared by the local row id, matching the _id key this
            // method deleted by; compare deleteId, which uses the ID column and its own set of
            // tables.
            operatbl.deleteUniqueNManten(rowId);
            operatbl.close();

            // borramos documentos de la OT
            DOCUMENTOADJUNTOTable docs = new DOCUMENTOADJUNTOTable(this.getContext());
            docs.open();
            docs.deleteByRowId(rowId);
            docs.close();

            //borramos epi_manten
            EPI_MANTENTable epimanttbl = new EPI_MANTENTable(this.getContext());
            epimanttbl.open();
            epimanttbl.delete_idmant_rowid(rowId);
            epimanttbl.close();

            //borramos SCS_MANTEN
            SCS_MANTENTable scsmanttbl = new SCS_MANTENTable(this.getContext());
            scsmanttbl.open();
            scsmanttbl.deleteRowID(rowId);
            scsmanttbl.close();

            //borramos MANTEN_SERVICIO
            MANTEN_SERVICIOTable manten_servtbl = new MANTEN_SERVICIOTable(this.getContext());
            manten_servtbl.open();
            manten_servtbl.deleteUniqueNManten(rowId);
            manten_servtbl.close();

            //borramos TIEMPOPAROTable
            TIEMPOPAROTable tiempoparotbl = new TIEMPOPAROTable(this.getContext());
            tiempoparotbl.open();
            tiempoparotbl.deleteNouManten(rowId);
            tiempoparotbl.close();

            //borramos las respuestas a las preguntas
            PREGUNTASOTTable preguntastbl = new PREGUNTASOTTable(this.getContext());
            preguntastbl.open();
            preguntastbl.deleteByIdMantenNou(rowId);
            preguntastbl.close();
        }
        return res;
    }

    /**
     * Borra todo el registro asociado a un id
     */

	public boolean deleteId(int id) {
        // necesitamos el id como VARCHAR en
        // algunas llamadas
        String idmanten = String.valueOf(id);

		// Filters on the ID column with a bound argument, so every manten row sharing this ID is
		// deleted and ret is true when at least one was.
		String where = String.format("%s = ?", KEY_ID);
        String[] wargs = { Integer.toString(id) };
        // Calls mDb.delete directly instead of deleteUnique because the key is ID rather than _id.
        boolean ret = (mDb.delete(this.getTableName(), where, wargs) > 0);

        // The cascade below covers more tables than deleteByRowId, among them HOPER_DELETE,
        // HIST_MANTEN, CHECKM, the offline documents and IMPLICAPAROESTADOESM, and it passes the
        // ID value, as text where the table method takes a String.
        if (ret) {

            // borramos los deletes
            HOPER_DELETETable tbl = new HOPER_DELETETable(this.getContext());
            tbl.open();
            tbl.delete(idmanten);
            tbl.close();

            DetalleHoperBL bl = new DetalleHoperBL();
            bl.deleteDetalle(id);
            bl.close();

            HOPERTable tbl2 = new HOPERTable(this.getContext());
            tbl2.open();
            tbl2.delete(idmanten);
            tbl2.close();

            STMANTTable stmanttbl = new STMANTTable(this.getContext());
            stmanttbl.open();
            stmanttbl.delete(idmanten);
            stmanttbl.close();

            HIST_MANTENTable hist = new HIST_MANTENTable(this.getContext());
            hist.open();
            hist.deleteAllFromManten(id);
            hist.close();

            CHECKMTable tbl4 = new CHECKMTable(this.getContext());
            tbl4.open();
            tbl4.delete(id);
            tbl4.close();

            OTPAUSASTable tblOtpausas = new OTPAUSASTable(this.getContext());
            tblOtpausas.open();
            tblOtpausas.delete(idmanten);
            tblOtpausas.close();

            SCS_MANTENTable scs_manten_TBL = new SCS_MANTENTable(this.getContext());
            scs_manten_TBL.open();
            scs_manten_TBL.delete(id);
            scs_manten_TBL.close();

            // borramos la relación EPI MANTEN Id y borramos EPI_MANTEN
            EPI_MANTENTable epi_manten_TBL = new EPI_MANTENTable(this.getContext());
            epi_manten_TBL.open();
            epi_manten_TBL.delete_idmant(id);
            epi_manten_TBL.close();


            // borramos las operarias adicionales
            OPERACOMPANANTETable operatbl = new OPERACOMPANANTETable(this.getContext());
            operatbl.open();
            operatbl.deleteUniqueManten(id);
            operatbl.close();

            // borramos los contadores de hope_edit
            MANTEN_DNI_CONTADORESTable manten_dni_td_tbl = new MANTEN_DNI_CONTADORESTable(this.getContext());
            manten_dni_td_tbl.open();
            manten_dni_td_tbl.deleteUniqueManten(id);
            manten_dni_td_tbl.close();

            // Los documentos adjuntos de la OT solo se borran si no se usa AWS
            if (!ValoresGenerales.options.AWS) {
                DOCUMENTOADJUNTOTable dtbl = new DOCUMENTOADJUNTOTable(this.getContext());
                dtbl.open();
                dtbl.deleteById(id);
                dtbl.close();
            }

            DOCUMENTOADJUNTOOFFLINETable docofflinetbl = new DOCUMENTOADJUNTOOFFLINETable(this.getContext());
            docofflinetbl.open();
            docofflinetbl.deleteUniqueManten(id);
            docofflinetbl.close();

            //borramos MANTEN_SERVICIO
            MANTEN_SERVICIOTable manten_servtbl = new MANTEN_SERVICIOTable(this.getContext());
            manten_servtbl.open();
            manten_servtbl.deleteUniqueManten(id);
            manten_servtbl.close();

            //borramos TIEMPOPAROTable
            TIEMPOPAROTable tiempoparotbl = new TIEMPOPAROTable(this.getContext());
            tiempoparotbl.open();
            tiempoparotbl.delete(id);
            tiempoparotbl.close();

            //borramos los contadores del parte
            MANTEN_DNI_CONTADORESTable manten_dni_contadorestbl = new MANTEN_DNI_CONTADORESTable(this.getContext());
            manten_dni_contadorestbl.open();
            manten_dni_contadorestbl.deleteUniqueManten(id);
            manten_dni_contadorestbl.close();

            //borramos la ampliación de la tabla
            IMPLICAPAROESTADOESMTable implicaparotbl = new IMPLICAPAROESTADOESMTable(this.getContext());
            implicaparotbl.open();
            implicaparotbl.delete_idmant(id);
            implicaparotbl.close();


            //Borramos TODAS las preguntas relacionadas con esa OT
            PREGUNTASOTTable preguntastbl = new PREGUNTASOTTable(this.getContext());
            preguntastbl.open();
            preguntastbl.deleteByIdManten(id);
            preguntastbl.close();

        }
        return ret;
    }

    /*
     * Obtenemos la información del MANTEN
     */

	public Cursor fetch(long rowId) throws SQLException {

        // Obtenemos las columnas de cada tabla
        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false) + ", " + obtenerColumnas(mDb, "maquina", true);
        sql = sql + ", " + obtenerColumnas(mDb, "contratos", true);
        sql = sql + ", " + obtenerColumnas(mDb, "fprior", true);

        sql = "select " + sql + " , TIPOCOMP32.TXTACUM AS TXTACUMTIPOCOMP ";

        // Machine is matched by DNI here, unlike fetch2, which matches by ID_MAQ; all joins are
        // left joins, so the manten row comes back even with no machine, contract or priority, the
        // joined columns being NULL, and several machines sharing a DNI yield several rows.
        sql = sql + " from manten left join maquina on manten.dni=maquina.dni "
                + "left join contratos on manten.contrato = contratos.ID "
                + " left join fprior  on fprior.id = manten.prioridad "
                + "LEFT JOIN TIPOCOMP32 ON  MAQUINA.TIPOCOMP = TIPOCOMP32.ID";

		// rowId is a long concatenated into the SQL, so no quoting is involved.
		Cursor mCursor = mDb.rawQuery(sql + " where manten._id =" + rowId, null);

        // moveToFirst returns false on an empty result; callers must still check the position
        // before reading and must close the cursor.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /*
     * Obtenemos la información del MANTEN
     */

    public Cursor fetch2(long rowId) throws SQLException {

        // Obtenemos las columnas de cada tabla
        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false) + ", " + obtenerColumnas(mDb, "maquina", true);
        sql = sql + ", " + obtenerColumnas(mDb, "contratos", true);
        sql = sql + ", " + obtenerColumnas(mDb, "fprior", true);

        sql=  "select " + sql +  ", TIPOCOMP32.TXTACUM AS TXTACUMTIPOCOMP  ";

        // Same column set as fetch but the machine is joined through manten.id_maq = maquina.id,
        // so the result follows the machine id stored on the work order rather than its DNI.
        sql = sql + " from manten left join maquina on manten.id_maq=maquina.id ";
                sql = sql + "left join contratos on manten.contrato = contratos.ID "
                + " left join fprior on fprior.id = manten.prioridad "
                + "LEFT JOIN TIPOCOMP32 ON  MAQUINA.TIPOCOMP = TIPOCOMP32.ID  ";

        Cursor mCursor = mDb.rawQuery(sql + "  where manten._id =" + rowId, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /*
     * Obtenemos la información del MANTEN Para el envio de documentos
     * masivos
     */
    public Cursor fetch_envio_masivo(String where) throws SQLException {

        // Obtenemos las columnas de cada tabla
        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false) + ", " + obtenerColumnas(mDb, "maquina", true);
        // Only manten and maquina (matched by DNI) are joined, so contract and priority columns
        // are absent from this cursor.
        sql = "select " + sql + " from manten left join maquina on manten.dni=maquina.dni ";

        // A null, empty or whitespace-only where selects every row; otherwise the fragment is
        // appended after WHERE unchanged and must be valid SQL with table prefixes where manten
        // and maquina share a column name.
        if (where != null && !where.trim().equals("")) {
            Cursor mCursor = mDb.rawQuery(sql + " where  " + where, null);
            if (mCursor != null) {
                mCursor.moveToFirst();
            }
            return mCursor;

        } else {
            Cursor mCursor = mDb.rawQuery(sql , null);
            if (mCursor != null) {
                mCursor.moveToFirst();
            }
            return mCursor;
        }
    }


    /*
     * Obtenemos la información del MANTEN filtrada por ID_AVISO
     */

	public Cursor fetchPreventivosID_AVISO(String where) throws SQLException {

        // Obtenemos las columnas de cada tabla
        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false) + ", " + obtenerColumnas(mDb, "tipoinci", true);
        sql = sql + ", " + obtenerColumnas(mDb, "maquina", true);
        sql = sql + ", " + obtenerColumnas(mDb, "contratos", true);
        // Adds identificador_GP, set to GP only when TIPO is 14 and to an empty string otherwise.
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_TIPO + " when 14 then 'GP' else '' end AS identificador_GP ";

        sql = "select " + sql
                + " from manten left join tipoinci on manten.id_tipo_inci=tipoinci.id "
                + "left join maquina on manten.dni=maquina.dni "
                + "left join contratos on  contratos.id =   manten.contrato ";

		// The where fragment is skipped when null or blank, so those inputs return all rows.
		if (where != null && !where.trim().equals(""))
			sql = sql + " where " + where;

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

    // JOIN CON TIPOINCI,MAQUINA,CONTRATOS,FPRIOR
	public Cursor joinedFetchWhereOrderBy(String where, String orderby)
            throws SQLException {

        // Collects columns from manten and four joined tables, then appends computed display
        // columns; because several tables have an ID column, caller fragments should qualify names
        // such as manten.ID.
        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false) + ", " + obtenerColumnas(mDb, "tipoinci", true);
        sql = sql + ", " + obtenerColumnas(mDb, "maquina", true);
        sql = sql + ", " + obtenerColumnas(mDb, "contratos", true);
        sql = sql + ", " + obtenerColumnas(mDb, "fprior", true);

        // Maps TIPO 8 to CN, 2 to P and 14 to GP; any other value, NULL included, gives an empty
        // string.
        sql = sql + " ,case " + DATABASE_TABLE + "." + MANTENTable.KEY_TIPO + " when 8 then 'CN'    when 2 then 'P'  when 14 then 'GP' else ''  end AS identificador_GP ";
        // updateTancat writes 1 or 0 into TANCAT, so only the 1 state shows C.
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_TANCAT + " when 1 then 'C' else '' end AS identificador_C ";
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_MODIFICADO + " when 1 then 'M' else '' end AS identificador_M  ";
        // D appears when at least one otpausas row with flg_activo = 1 has idmant equal to this
        // manten ID; the count is 0 otherwise, giving an empty string.
        sql = sql + " , case (select count (flg_activo)  from otpausas where idmant = " + DATABASE_TABLE + "." + MANTENTable.KEY_ID + " and flg_activo = 1) when 0 then '' else 'D' end AS identificador_D ";
        // When no contract row matched, the label is built from the raw CONTRATO value, so the
        // list still shows something for an unmatched contract.
        sql = sql + " ,  case  when contratos.descrip IS NULL then 'El contrato NÂº ' || " + DATABASE_TABLE + "." + MANTENTable.KEY_CONTRATO + " || ' NO ASIGNADO' else contratos.descrip end AS NombreContradto  ";

        // Concatenates DNI, the separator and DENOM; if either is NULL, SQLite's || makes the
        // whole value NULL.
        sql = sql + " , " + DATABASE_TABLE + "." + MANTENTable.KEY_DNI + " || ' - - ' || " + MANTENTable.DATABASE_TABLE + "." + MANTENTable.KEY_DENOM + " as dnidenom ";

        // Turns a minute count into HH:MM. For 125: 125/60 = 2, one digit so a 0 is prefixed,
        // giving 02; 125%60 = 5 becomes 05; result 02:05. Zero short-circuits to 00:00, and 6000
        // gives 100:00 because only single digits are padded. SQLite converts integer-looking text
        // for the arithmetic, and substr keeps each part to at most 10 characters.
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_MIN_INI + " when 0 then '00:00' else "
                + "substr( " + "(select case length(" + DATABASE_TABLE + "." + MANTENTable.KEY_MIN_INI + "/60) when 1 then '0' else '' end)"
                + " || cast (" + DATABASE_TABLE + "." + MANTENTable.KEY_MIN_INI + "/60 as varchar),"
                + "1," + "10) || ':' || substr( "
                + "(select case length(" + DATABASE_TABLE + "." + MANTENTable.KEY_MIN_INI + "%60) when 1 then '0' else '' end)"
                + " || cast (" + DATABASE_TABLE + "." + MANTENTable.KEY_MIN_INI + "%60 as varchar),"
                + "1," + "10) end\tas MIN_INI ";

        // Same HH:MM formatting as MIN_INI, applied to the estimated time, so 90 becomes 01:30.
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_T_ESTIM + " when 0 then '00:00' else "
                + "substr( " + "(select case length(" + DATABASE_TABLE + "." + MANTENTable.KEY_T_ESTIM + "/60) when 1 then '0' else '' end)"
                + " || cast (" + DATABASE_TABLE + "." + MANTENTable.KEY_T_ESTIM + "/60 as varchar),"
                + "1," + "10) || ':' || substr( "
                + "(select case length(" + DATABASE_TABLE + "." + MANTENTable.KEY_T_ESTIM + "%60) when 1 then '0' else '' end)"
                + " || cast (" + DATABASE_TABLE + "." + MANTENTable.KEY_T_ESTIM + "%60 as varchar),"
                + "1," + "10) end\tas T_ESTIM ";

        // Las OTs sin DATEPREV se ordenan detrás
        sql = sql + " , case " + DATABASE_TABLE + "." + KEY_DATE_PREV + " when  '' then '2' else '1' end  as orden ";
        // Totals hoper.minutos for this ID and formats it as HH:MM; with no hoper rows the sum is
        // NULL, the CASE falls to the concatenation, which yields NULL, and ifnull turns it into
        // 00:00. Example: 45 + 30 = 75 gives 01:15.
        sql = sql + " , ifnull((select case sum(minutos)  when 0 then '00:00' else  substr( (select case length((sum(minutos))/60) when 1 then '0' else '' end) || cast ((sum(minutos))/60 as varchar),1,10) || ':' || substr( (select case length((sum(minutos))%60) when 1 then '0' else '' end) || cast (sum(minutos)%60 as varchar),1,10) end from hoper where idmant = " + DATABASE_TABLE + "." + MANTENTable.KEY_ID + "),'00:00') sumMinHoper ";

        // Each left join keeps the manten row when its partner is missing; fprior is joined twice
        // on the same condition, once as fp and once by its own name, and the selected priority
        // columns come from the unaliased one.
        sql = "select " + sql + " from manten left join tipoinci on manten.id_tipo_inci=tipoinci.id  "
                + " left join   fprior as fp on fp.id  = manten.prioridad "
                + "left join maquina on manten.dni=maquina.dni "
                + "left join contratos on  contratos.id =   manten.contrato  "
                + "left join fprior on fprior.id = manten.prioridad  ";

        // where and orderby are pasted in verbatim after WHERE and ORDER BY, and each is skipped
        // when null or blank.
        if (where != null && !where.trim().equals(""))
			sql = sql + " where " + where;

		if (orderby != null && !orderby.trim().equals(""))
			sql = sql + " order by " + orderby;

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// Listado de OTs con los identificadores GP, C (cerrada) y M (modificada)
	public Cursor fetchWherelistot(String where, String orderby)
			throws SQLException {

		// Reads manten alone, so this is the lightest list query; its flags map only TIPO 14 to
		// GP, without the CN and P values that joinedFetchWhereOrderBy adds.
		String sql = obtenerColumnas(mDb, DATABASE_TABLE, false);

		sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_TIPO + " when 14 then 'GP' else '' end AS identificador_GP ";
		sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_TANCAT + " when 1 then 'C' else '' end AS identificador_C ";
		sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_MODIFICADO + " when 1 then 'M' else '' end AS identificador_M  ";

		// DESCRIP is appended once more after the computed columns.
		sql = "select " + sql + ",DESCRIP from manten  ";
		if (where != null && !where.trim().equals(""))
			sql = sql + " where " + where;

		if (orderby != null && !orderby.trim().equals(""))
			sql = sql + " order by " + orderby;


		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public int getID(int rowid){
        // Looks up ID for a given _id and returns 0 when the row is missing or the cursor is null;
        // the cursor is closed before returning.
        String sql = "SELECT ID FROM MANTEN WHERE _id" + " = " + rowid;
        Cursor mCursor = mDb.rawQuery(sql, null);
        int ret = 0;
        if (mCursor != null && mCursor.moveToFirst()) {
            ret = FunctionsUtil.safeCursorGetValueInt(mCursor, KEY_ID);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return ret;
    }
	public Cursor fetchWhere(String where) throws SQLException {
        // Plain select of manten columns with an optional where fragment; blank or null where
        // returns every row.
        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false);
        sql = "select " + sql + " from manten ";

		if (where != null && !where.trim().equals(""))
			sql = sql + " where " + where;

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// Listado de OTs con sus datos asociados
    public Cursor fetchWhere2(String where, String orderBy) throws SQLException {

        // Obtenemos las columnas de cada tabla
        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false) + ", " + obtenerColumnas(mDb, "tipoinci", true);
        sql = sql + ", " + obtenerColumnas(mDb, "maquina", true);
		sql = sql + ", " + obtenerColumnas(mDb, "contratos", true);
		sql = sql + ", " + obtenerColumnas(mDb, "inversion", true);
		sql = sql + ", " + obtenerColumnas(mDb, "estado_ot", true);

        // Same TIPO mapping as joinedFetchWhereOrderBy: 8 to CN, 2 to P, 14 to GP.
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_TIPO + " when 8 then 'CN' when 2 then 'P'  when 14 then 'GP' else ''  end AS identificador_GP ";
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_TANCAT + " when 1 then 'C' else '' end AS identificador_C ";
        sql = sql + " , case " + DATABASE_TABLE + "." + MANTENTable.KEY_MODIFICADO + " when 1 then 'M' else '' end AS identificador_M  ";

        // Concatenar dnidenom para que en el listado aparezca la información así directamente
		sql = sql + " , " + DATABASE_TABLE + "." + MANTENTable.KEY_DNI + " || ' - - ' || " + MANTENTable.DATABASE_TABLE + "." + MANTENTable.KEY_DENOM + " as dnidenom ";

		// Columna calculada para el identificador D: las OTs nuevas (ID = 0) se buscan por su _id
		sql = sql + ", case manten.ID when 0 then (select case count (flg_activo)  when 0 then '' else 'D' END from otpausas where NOU_MANTEN = manten._ID and flg_activo = 1) "
				+ " else (select case count (flg_activo)  when 0 then '' else 'D' END from otpausas where idmant = manten.ID and flg_activo = 1)  end AS identificador_D  "
				+ ",  case  when contratos.descrip IS NULL then 'El contrato NÂº ' || manten.contrato || ' NO ASIGNADO' else contratos.descrip end AS NombreContradto   "
				+ ", case manten.MIN_INI when 0 then '00:00' else "
				+ "substr( (select case length(manten.MIN_INI/60) when 1 then '0' else '' end) || cast (manten.MIN_INI/60 as varchar),1,10) || ':' || substr( (select case length(manten.MIN_INI%60) when 1 then '0' else '' end) || cast (manten.MIN_INI%60 as varchar),1,10) end\tas MIN_INI  "
				+ ", case manten.T_ESTIM when 0 then '00:00' else "
				+ "substr( (select case length(manten.T_ESTIM/60) when 1 then '0' else '' end) || cast (manten.T_ESTIM/60 as varchar),1,10) || ':' || substr( (select case length(manten.T_ESTIM%60) when 1 then '0' else '' end) || cast (manten.T_ESTIM%60 as varchar),1,10) end\tas T_ESTIM  "
				+ ", case manten.HORA_SOL when 0 then '00:00' else "
				+ "substr( (select case length(manten.HORA_SOL/60) when 1 then '0' else '' end) || cast (manten.HORA_SOL/60 as varchar),1,10) || ':' || substr( (select case length(manten.HORA_SOL%60) when 1 then '0' else '' end) || cast (manten.HORA_SOL%60 as varchar),1,10) end\tas HORA_SOL "
				+ ", manten.HORA_SOL as MIN_SOL "
				+ ", " + obtenerColumnas(mDb, "fprior", true)
				+ " , ifnull((select case sum(minutos)  when 0 then '00:00' else  substr( (select case length((sum(minutos))/60) when 1 then '0' else '' end) || cast ((sum(minutos))/60 as varchar),1,10) || ':' || substr( (select case length((sum(minutos))%60) when 1 then '0' else '' end) || cast (sum(minutos)%60 as varchar),1,10) end from hoper where idmant = manten.id),'00:00') as sumMinHoper  "
				+ ", case  when contratos.descrip IS NULL then 'Contrato NO ASIGNADO' when contratos.centro is null then contratos.descrip else contratos.descrip ||' / ' || CONTRATOS.CENTRO end AS NombreContratoCliente   ";

        // DISTINCT drops duplicate rows that the left joins can create; the machine's id_arbol32
        // is exposed again under maquina2_id_arbol32.
        sql = "select distinct " + sql + ",maquina.id_arbol32 as maquina2_id_arbol32" + " from manten left join tipoinci on manten.id_tipo_inci=tipoinci.id  "
                + "left join maquina on manten.dni=maquina.dni "
                + "left join contratos on  contratos.id = manten.contrato "
                + "left join fprior on fprior.id = manten.prioridad";

        sql = sql + " left join INVERSION  on manten.ID_INVERSION = INVERSION.CODIGO ";

        sql = sql + " LEFT JOIN TIPOCOMP32 ON TIPOCOMP32.ID = MAQUINA.TIPOCOMP ";

		// join a estado_ot
		sql = sql + " LEFT JOIN estado_ot ON estado_ot._id = ID_ESTADO_OT";

        // La prioridad se ordena por el texto de fprior
        sql = sql + " where " + where + ((orderBy != null && !orderBy.trim().equals("")) ? (orderBy.equals("manten.PRIORIDAD ASC") ? " order by fprior.texto asc" : orderBy.equals("manten.PRIORIDAD DESC") ? " order by fprior.texto desc" : (" order by " + orderBy)) : "");

        // Logs the complete SQL through FunctionsUtil.generaLog before running it.
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "Query list manten", "fetchWhere2", logger, sql);
        Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * A value of 0 clears DATE_CIERRE to an empty string; any other value stamps the current date
	 * and time from obtenerfechayhoraNormal, so passing 1 stores TANCAT 1 with a closing time.
	 * Returns true when a row with that _id was changed.
	 */
	public boolean updateTancat(int rowId, int valort) {
        ContentValues args = new ContentValues();
        args.put(KEY_TANCAT, valort);
        if (valort == 0) {

            args.put(KEY_DATE_CIERRE, "");
        } else {
			args.put(KEY_DATE_CIERRE, FunctionsUtil.obtenerfechayhoraNormal());
		}
		return mDb.update(DATABASE_TABLE, args, "_id=" + rowId, null) > 0;
	}

	/**
	 * Keyed by the ID column, not _id, so every row sharing that ID gets the new MATRIC and
	 * DESCRIP.
	 */
	public boolean update(int id, String nmatric, String descrip) {
        ContentValues args = new ContentValues();
        args.put(KEY_MATRIC, nmatric);
        args.put(KEY_DESCRIP, descrip);
        return mDb.update(DATABASE_TABLE, args, KEY_ID + "=" + id, null) > 0;
    }

    /**
     * Despite its name this filters by _id; it sets MATRIC, DESCRIP, OT_ID and MODIFICADO together
     * and does not report whether a row matched.
     */
    public void updatex_ID(int idOt, String nmatric, String descrip,String ot_id,String modificado) {
        ContentValues args = new ContentValues();
        args.put(KEY_MATRIC, nmatric);
        args.put(KEY_DESCRIP, descrip);
        args.put(KEY_OT_ID, ot_id);
        args.put(KEY_MODIFICADO, modificado);
        mDb.update(DATABASE_TABLE, args, "_id=" + idOt, null);
    }

    /**
     * Same shape as fetchWhere, with the table name taken from DATABASE_TABLE instead of a
     * literal.
     */
    public Cursor fechbuscarids(String where) throws SQLException {

        String sql = obtenerColumnas(mDb, DATABASE_TABLE, false);
        sql = "select " + sql + " from " + DATABASE_TABLE;

		if (where != null && !where.trim().equals(""))
			sql = sql + " where " + where;

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


	/**
	 * Sets the ID column of the row found by _id, which is how a row created with one ID can be
	 * given another; the cascades in deleteId follow the new value afterwards.
	 */
	public boolean updateIdManten(int id, int nIdManten) {
		ContentValues args = new ContentValues();
		args.put(KEY_ID, nIdManten);
		return mDb.update(DATABASE_TABLE, args, "_id=" + id, null) > 0;
	}

    /**
     * Overload chosen by Java for update(int, int); unlike update(int, String), which filters by
     * _id, this one filters by ID.
     */
    public boolean update(int id, int contrato) {
        ContentValues args = new ContentValues();
        args.put(KEY_CONTRATO, contrato);

        return mDb.update(DATABASE_TABLE, args, KEY_ID + "=" + id, null) > 0;
    }

    /**
     * Writes any named column on rows with this ID and returns true only when exactly one row
     * changed, so with duplicate IDs the rows are updated yet false is returned; the key name is
     * not checked against the schema.
     */
    public boolean updateById(int id, String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return (mDb.update(DATABASE_TABLE, values, KEY_ID + " = " + id, null) == 1);
    }

    /**
     * String variant of the overload above, with the same exactly-one-row result rule.
     */
    public boolean updateById(int id, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return (mDb.update(DATABASE_TABLE, values, KEY_ID + " = " + id, null) == 1);
    }

	/**
	 * Writes any named column by _id and discards the row count, so a missing row goes unnoticed.
	 */
	public void update2(int id, String campo, String valor) {
        ContentValues args = new ContentValues();
        args.put(campo, valor);

        mDb.update(DATABASE_TABLE, args, "_id=" + id, null);
    }

    /*
     * Actualiza un mantenimiento para que saber que hay registros en error
     * asociados
     */

    public boolean update(int id, String msgerror) {
        ContentValues args = new ContentValues();
        args.put(KEY_MSGERROR, msgerror);

        return mDb.update(DATABASE_TABLE, args, "_id=" + id, null) > 0;
    }

    /*
     * Actualiza un mantenimiento para indicar que se ha modificado
     */

    public boolean update_modificado(int id, String modificado) {
        ContentValues args = new ContentValues();
        args.put(KEY_MODIFICADO, modificado);

        return mDb.update(DATABASE_TABLE, args, "_id=" + id, null) > 0;
    }

    /**
     * Writes GUARDADO_ONLINE by _id with no result returned.
     */
    public void update_guardado_online(int id, String guardado_online) {
        ContentValues args = new ContentValues();
        args.put(KEY_GUARDADO_ONLINE, guardado_online);
        mDb.update(DATABASE_TABLE, args, "_id=" + id, null);
    }

    /**
     * Stores the integer into ID_NOU, a TEXT column, by _id.
     */
    public void updateNou(int id, int nid_nou) {
        ContentValues args = new ContentValues();
        args.put(KEY_ID_NOU, nid_nou);
		mDb.update(DATABASE_TABLE, args, "_id=" + id, null);
	}

	/**
	 * Generic _id-keyed setter for any column name, returning true when a row changed.
	 */
	public boolean updateValue(int id, String field, String value) {
        ContentValues args = new ContentValues();
        args.put(field, value);
		return mDb.update(DATABASE_TABLE, args, "_id=" + id, null) > 0;
	}

	/**
	 * Integer version of updateValue; the row count is discarded.
	 */
	public void updateValueInt(int id, String field, int value) {
        ContentValues args = new ContentValues();
        args.put(field, value);
		mDb.update(DATABASE_TABLE, args, "_id=" + id, null);
	} 

	/**
	 * Same as updateValue but filters on ID, so it may change several rows.
	 */
	public boolean updateValueidmanten(int id, String field, String value) {
        ContentValues args = new ContentValues();
        args.put(field, value);
        return mDb.update(DATABASE_TABLE, args, KEY_ID + "=" + id, null) > 0;
    }

    /*
     * Devuelve el '_id' mas alto
     */

    public int getLastID() {
        // MAX over _id always yields one row, even on an empty table, so the final return of 0 is
        // reached only when the cursor is null or cannot move to its row.
        String sql = "SELECT MAX(_id) FROM " + DATABASE_TABLE;
        Cursor mCursor = mDb.rawQuery(sql, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            int ret = mCursor.getInt(0);
            mCursor.close();
            return ret;
        }

        return 0;
    }

    /*
     * Realiza un count del total y lo devuelve directamente
     */
    public int fetchCount(String where) {

        // Counts rows with an optional where fragment; here only null or an empty string skips the
        // WHERE, so a fragment of spaces produces a bare WHERE that SQLite rejects.
        String sql = "SELECT COUNT(_id) from " + DATABASE_TABLE;

        if (where != null && !where.isEmpty())
            sql = sql + " where " + where;

        Cursor mCursor = mDb.rawQuery(sql, null);

        // Stays 0 when the cursor is null or has no row; the cursor is closed whenever it exists.
        int count = 0;
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				count = mCursor.getInt(0);
			}
			mCursor.close();
		}

        return count;
    }

    /*
     * Devuelve el valor de una columna dado el _id de la tabla
     */
    public String getColumnValue(String columnName, int _id) {
        // Starts as an empty string, which is also what the caller gets for a missing _id or for
        // any exception, such as an unknown column name, since the catch only prints the stack
        // trace.
        String ret = "";
        try {
            Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { columnName },
                    "_id=" + _id, null, null, null, null, null, null);

            if (mCursor != null) {

                ret = "";

                if (mCursor.moveToFirst()) {
                    ret = mCursor.getString(0);
                }

                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Obtiene el numero de ots de cada tipo
     */
    public Cursor getNumWorkingOrdersByType() {
        // Returns one row per TIPO with its count in NUM; the cursor is not positioned, so callers
        // move it themselves and close it, and they get null if the query threw SQLException.
        Cursor retCur = null;
        try {
            String query = "select count(*) as NUM, " + KEY_TIPO + " from " + DATABASE_TABLE + " group by " + KEY_TIPO;

            retCur = mDb.rawQuery(query, null);
        } catch (SQLException e) {
            // logging
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getTableName(), "getNumWorkingOrdersByType", logger, e);
        }

        return retCur;
    }



    /**
     * Offers four sort choices, by NMANTEN, DATE_SIG, RECEPCION and PRIORIDAD, each labelled with
     * a string resource read through the context.
     */
    @Override
    public ColumnInfo[] getSortColumns() {

        Context cx = this.getContext();
        ColumnInfo[] listSortColumns = { new ColumnInfo(KEY_NMANTEN, cx.getString(R.string.str_orden_por_numero)),
                new ColumnInfo(KEY_DATE_SIG, cx.getString(R.string.str_orden_por_fecha)), new ColumnInfo(KEY_RECEPCION, cx.getString(R.string.str_orden_por_fecha_recep)),
                new ColumnInfo(KEY_PRIORIDAD, cx.getString(R.string.str_prioridad)) };

        return listSortColumns;
    }

    /**
     * Of the sort columns, only RECEPCION is reported as an ISO 8601 date.
     */
    @Override
    protected boolean isISO8601Date(String columnName) {
        return KEY_RECEPCION.equalsIgnoreCase(columnName);
    }

    /**
     * Only DATE_SIG is reported as a plain date column.
     */
    @Override
    protected boolean isDate(String columnName) {
        return KEY_DATE_SIG.equalsIgnoreCase(columnName);
    }

    /**
     * NMANTEN is stored as TEXT but reported as holding integers, so sorting on it can be numeric
     * rather than by characters.
     */
    @Override
    protected boolean isIntegerSavedAsText(String columnName) {
        return KEY_NMANTEN.equalsIgnoreCase(columnName);
    }

    /**
     * DATE_SIG is paired with MIN_INI as its time part; every other column returns null.
     */
    @Override
    protected String getTimeColumn(String columnName) {
        String ret = null;
        if(KEY_DATE_SIG.equalsIgnoreCase(columnName)) {
            ret = KEY_MIN_INI;
        }
        return ret;
    }


    /**
     * Reads DNI for the first row with this ID and returns an empty string when no row matches or
     * reading fails.
     */
    public String getDNIByID(int idMant) {
        String ret = "";
        String sql = "SELECT "+KEY_DNI+" FROM "+DATABASE_TABLE+" WHERE "+KEY_ID+" = "+idMant+"";

        Cursor cursor = this.mDb.rawQuery(sql, null);
        if (cursor != null){
            if (cursor.moveToFirst()) {
                try {
                    ret = cursor.getString(cursor.getColumnIndex(KEY_DNI));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed and set to null in the finally block, so the later null
                    // check stops a second close on the path that read a row.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return  ret;
    }


    //Getter para obtener todos los mantenimientos relacionados por epi
    public List<String> getOTsNmantenTxtByEpiID(int idEPI) throws SQLException {
        // Vamos buscar todos los registros de Manten
        // que contengan el MANTEN seleccionado
        // en el EPI

        List<String> retval = new ArrayList<>();

        // Implicit inner join: returns NMANTEN_TXT of every manten row whose ID appears in
        // EPI_MANTEN.ID_MANTEN for this EPI; no match gives an empty list and repeated pairs give
        // repeated entries.
        String sql = "SELECT MANTEN.NMANTEN_TXT FROM EPI_MANTEN, MANTEN WHERE ID_EPI = " + idEPI
                + " AND EPI_MANTEN.ID_MANTEN = MANTEN.ID";
        Cursor mCursor = mDb.rawQuery(sql, null);

        if (mCursor != null) {
            // A fresh cursor sits before the first row, so moveToNext visits every row starting
            // with the first.
            while (mCursor.moveToNext()) {
                retval.add(mCursor.getString(0));
            }
            mCursor.close();
        }
        return retval;
    }

	public List<Integer> getOTsByEpiID(int idEPI) throws SQLException {
		// Vamos buscar todos los registros de Manten
		// que contengan el MANTEN seleccionado
		// en el EPI

		List<Integer> retval = new ArrayList<Integer>();

		// Same join as getOTsNmantenTxtByEpiID but returns NMANTEN, read with getInt although the
		// column is declared TEXT.
		String sql = "SELECT MANTEN.NMANTEN FROM EPI_MANTEN, MANTEN WHERE ID_EPI = " + idEPI
				+ " AND EPI_MANTEN.ID_MANTEN = MANTEN.ID";
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			while(mCursor.moveToNext()) {
				retval.add(mCursor.getInt(0));
			}
			mCursor.close();
		}
		return retval;
	}

    /**
     * Actualiza las coordenadas GPS (latitud y longitud) de una OT.
     * @param id identificador del la OT que se desea actualizar.
     * @param latitud coordenada actualizada.
     * @param longitud coordenada actualizada.
     */

    public void updateCoordinates(String id, String latitud, String longitud) {
        // Filters on ID by concatenating the id string unquoted, so it must hold a plain number;
        // the coordinates go into the TEXT columns LATITUD and LONGITUD.
        ContentValues initialValues = new ContentValues();
        initialValues.put(MANTENTable.KEY_LATITUD, latitud);
        initialValues.put(MANTENTable.KEY_LONGITUD, longitud);
        String where = KEY_ID + " = " + id;
        mDb.update(this.getTableName(), initialValues, where, null);
    }

    /**
     * Obtencion del id del aviso al que esta asociado el MantenId
     *
     * @param id ID del mantenimiento
     * @return ID del aviso. 0 si no hay aviso asociado
     */

    public int getNoticeIdByMantenId(int id) {
        // Filters on ID with a bound argument; with several matches the first row's ID_AVISO is
        // used, and 0 comes back when nothing matches.
        int ret = 0;
        Cursor mCursor = mDb.query(getTableName(), new String[]{KEY_ID_AVISO}, KEY_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);

        if (mCursor != null && mCursor.moveToFirst()) {
            // Nos vale con el primero
            ret = FunctionsUtil.safeCursorGetValueInt(mCursor,KEY_ID_AVISO);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return ret;
    }

	/**
	 * The query returns a row only when the _id exists and NOMBRE_CLIENTE is neither NULL nor
	 * empty, so moveToFirst alone gives the answer.
	 */
	public boolean comprobarNombreFirmante(int idOt) {
		boolean ret=false;
		String cursorSQL = "select " + KEY_ID + " from " + DATABASE_TABLE;

		cursorSQL += " where _id= " + idOt + " and (" +KEY_NOMBRECLIENTE+" is not null AND length(" +KEY_NOMBRECLIENTE+")>0)";
		Cursor mCursor = mDb.rawQuery(cursorSQL, null);
		if (mCursor != null) {
			ret = mCursor.moveToFirst();
			mCursor.close();
		}
		return ret;
	}

    /*
     * Saber si una OT ha sido iniciada en Hoper.
     */
    public Cursor fetchIsInitWorkByRowId(int rowId) throws SQLException {
		// Returns an unpositioned cursor over INICIO_HOPER for one _id; the caller must move it,
		// read it and close it.
		String sql = "SELECT "+KEY_INICIO_HOPER+" FROM " + DATABASE_TABLE + " WHERE _id=" + rowId;
				return mDb.rawQuery(sql, null);
    }


	public Cursor fetchWorkOrderById(int idOT, int rowid) throws SQLException {

		// Reads one work order with its machine, contract and master texts. MAQUINA and CONTRATOS
		// are inner joins, so an order whose ID_MAQ or CONTRATO has no match returns no data; the
		// other masters are left joins and give NULL text when missing.
		String sql = "SELECT " + DATABASE_TABLE + "._id, "
				+ DATABASE_TABLE + "." + KEY_ID + ", "
				+ DATABASE_TABLE + "." + KEY_NMANTEN + ", "
				+ DATABASE_TABLE + "." + KEY_DENOM + ", "
				+ DATABASE_TABLE + "." + KEY_DNI + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_PREV + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_SOL + ", "
				+ DATABASE_TABLE + "." + KEY_HORA_SOL + ", "
				+ DATABASE_TABLE + "." + KEY_AVISO + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_INI + ", "
				+ DATABASE_TABLE + "." + KEY_MIN_INI + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_FIN + ", "
				+ DATABASE_TABLE + "." + KEY_MIN_FIN + ", "
				+ DATABASE_TABLE + "." + KEY_TANCAT + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_DET_DESDE + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_DET_HASTA + ", "
				+ DATABASE_TABLE + "." + KEY_DESCRIPCIO_TREBALLS + ", "
				+ DATABASE_TABLE + "." + KEY_OBSERVACIONS + ", "
				+ DATABASE_TABLE + "." + KEY_FALLO + ", "
				+ DATABASE_TABLE + "." + KEY_TIPO + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_SIG +", "
				+ DATABASE_TABLE + "." + KEY_PLANTA +", "
				+ DATABASE_TABLE + "." + KEY_ID_ESTADO_OT + ", "
				+ DATABASE_TABLE + "." + KEY_ID_CONTRATO_FACT + ", "
				+ DATABASE_TABLE + "." + KEY_ID_CONTRATISTA + ", "
				+ DATABASE_TABLE + "." + KEY_ID_CECO_ACCIONA + ", "
				+ DATABASE_TABLE + "." + KEY_PRIORIDAD + ", "
				+ DATABASE_TABLE + "." + KEY_ID_DEPARTAMENTO + ", "
				+ DATABASE_TABLE + "." + KEY_NUM_CLIENTE_OT + ", "
				+ DATABASE_TABLE + "." + KEY_OT_CLI_SOLO_LECTURA + ", "
				+ DATABASE_TABLE + "." + KEY_MINUTOS_RESOLUCION + ", "
				+ DATABASE_TABLE + "." + KEY_FECHALIMITE + ", "
				+ DATABASE_TABLE + "." + KEY_ID_JUSTIFICACION_OT + ", "
				+ DATABASE_TABLE + "." + KEY_ID_EST_INI_INST + ", "
				+ DATABASE_TABLE + "." + KEY_ID_EST_FIN_INST + ", "
				+ DATABASE_TABLE + "." + KEY_ID_INVERSION + ", "
				+ DATABASE_TABLE + "." + KEY_M_PARO + ", "
				+ DATABASE_TABLE + "." + KEY_ID_CLASIFICACON + ", "
				+ DATABASE_TABLE + "." + KEY_ID_COMPONENTE + ", "
				+ DATABASE_TABLE + "." + KEY_ID_TIPO_INCI + ", "
				+ DATABASE_TABLE + "." + KEY_ID_SCS + ", "
				+ DATABASE_TABLE + "." + KEY_OT_GUARDIA + ", "
				+ DATABASE_TABLE + "." + KEY_PERDIDA_ENERGIA + ", "
				+ DATABASE_TABLE + "." + KEY_GENERA_ALBARAN + ", "
				+ DATABASE_TABLE + "." + KEY_KILOMETROS + ", "
				+ DATABASE_TABLE + "." + KEY_SENDMAIL + ", "
				+ DATABASE_TABLE + "." + KEY_MAIL + ", "
				+ DATABASE_TABLE + "." + KEY_CLIENTE_OT + ", "
				+ DATABASE_TABLE + "." + KEY_MAIL_COTIZACION + ", "
				+ DATABASE_TABLE + "." + KEY_OBSERVACIONES_SAT + ", "
				+ DATABASE_TABLE + "." + KEY_ID_SINTOMA_BANDERA + ", "
				+ DATABASE_TABLE + "." + KEY_LONGITUD + ", "
				+ DATABASE_TABLE + "." + KEY_LATITUD + ", "
				+ DATABASE_TABLE + "." + KEY_ID_AVISO + ", "
				+ DATABASE_TABLE + "." + KEY_ID_SOL + ", "
				+ DATABASE_TABLE + "." + KEY_EDIFICIO + ", "
				+ DATABASE_TABLE + "." + KEY_MOD + ", "
				+ DATABASE_TABLE + "." + KEY_PROYECTO + ", "
				+ DATABASE_TABLE + "." + KEY_TIEMPO_DESPLAZA + ", "
				+ DATABASE_TABLE + "." + KEY_T_ACTUACION + ", "
				+ DATABASE_TABLE + "." + KEY_ID_ESTADO_ESM_CALIDAD + ", "
				+ DATABASE_TABLE + "." + KEY_ID_AUTORIZA_CALIDAD + ", "
				+ DATABASE_TABLE + "." + KEY_INTERV + ", "
				+ DATABASE_TABLE + "." + KEY_TIME_INI_PARO + ", "
				+ DATABASE_TABLE + "." + KEY_ID_PROYECTO + ", "
				+ DATABASE_TABLE + "." + KEY_CONDUC_INDIVIDUAL + ", "
				
				// Columnas de la tabla MAQUINA:
				+ "maquina.ID AS MAQUINA_ID, "
				+ "maquina._id AS MAQUINA_ROW_ID, "
				+ "maquina.MATRIC AS MAQUINA_MATRIC, "
                + "maquina.DNI AS MAQUINA_DNI, "
                + "maquina.DESCRIP AS MAQUINA_DESCRIP, "
				+ "maquina.TIPOCOMP AS MAQUINA_TIPOCOMP, "
				+ "maquina.CC_LONGITUD AS MAQUINA_LONGITUD, "
                + "maquina.CC_LATITUD AS MAQUINA_LATITUD, "
				+ "maquina.PROYECTO AS MAQUINA_PROYECTO, "
				+ "maquina.ID_ARBOL32 AS MAQUINA_ID_ARBOL_32, "

				// Columnas de la tabla CONTRATOS:
				+ "contratos.ID AS CONTRATOS_ID, "
                + "contratos.DESCRIP AS CONTRATOS_DESCRIP, "
                + "contratos.CC_LONGITUD AS CONTRATOS_LONGITUD, "
                + "contratos.CC_LATITUD AS CONTRATOS_LATITUD, "

				// Textos de los maestros fallos, interv, solicitante, componente, tipoinci y scs
				+ "fallos.TEXTO AS FALLOS_TEXTO, "
				+ "interv.TEXTO AS INTERV_TEXTO, "
				+ "solicitante.TEXTO AS SOLICITANTE_TEXTO, "
				+ "coalesce ( MAQUINA.DESCRIP, '' ) || ' ' || "
                + "MAQUINA.DNI as COMPONENTE_TEXTO, "
				+ "tipoinci.TEXTO AS TIPOINCI_TEXTO, "
				+ "SCS.TEXTO AS SCS_TEXTO, "

				// Comprobamos si la OT tiene operaciones asociadas
				// y devolvemos un has_operations para saberlo
				+ "COUNT(CHECKM.ID) AS HAS_OPERATIONS "

				+ " FROM MANTEN"
				+ " INNER JOIN MAQUINA ON MANTEN.ID_MAQ=MAQUINA.ID "
				+ " INNER JOIN CONTRATOS ON MANTEN.CONTRATO=CONTRATOS.ID"
				+ " LEFT JOIN FALLOS ON MANTEN.FALLO=FALLOS.ID"
				+ " LEFT JOIN INTERV ON MANTEN.INTERV=INTERV.ID"
				+ " LEFT JOIN SOLICITANTE ON MANTEN.ID_SOL=SOLICITANTE.ID"

				+ " LEFT JOIN MAQUINA COMPONENTE ON MANTEN.ID_COMPONENTE=COMPONENTE.ID"
				+ " LEFT JOIN TIPOINCI ON MANTEN.ID_TIPO_INCI=TIPOINCI.ID"
				+ " LEFT JOIN SCS ON MANTEN.ID_SCS=SCS.ID"

				+ " LEFT JOIN CHECKM ON MANTEN.ID=CHECKM.IDMANT";

		Cursor mCursor;
		// A positive idOT selects by ID; zero or negative falls back to the local key, so idOT 0
		// and rowid 7 query MANTEN._ID=7.
		if (idOT > 0) {
			sql += " WHERE MANTEN.ID=" + idOT;
		} else {
			sql += " WHERE MANTEN._ID=" + rowid;
		}

		// COUNT without GROUP BY collapses the result to one row, with HAS_OPERATIONS the number
		// of CHECKM rows for the order; an aggregate query still returns that one row when no
		// order matches, with NULL in the other columns and 0 in the count, so callers should
		// check a key column rather than only moveToFirst.
		mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor fetchNoticeDataByMantenId(int mantenId) throws SQLException {
		// Selects only the notice-related columns of rows with this ID, concatenating the int
		// directly into the SQL.
		String sql = "SELECT " + DATABASE_TABLE + "." + KEY_AVISO + ", "
				+ DATABASE_TABLE + "." + KEY_EMISOR_AVISO + ", "
				+ DATABASE_TABLE + "." + KEY_TELEFONO_AVISO + ", "
				+ DATABASE_TABLE + "." + KEY_EMAIL_AVISO + ", "
				+ DATABASE_TABLE + "." + KEY_GENERADOR_AVISO + ", "
				+ DATABASE_TABLE + "." + KEY_AV_UBICACION + ", "
				+ DATABASE_TABLE + "." + KEY_NUM_AVISO_HP + ", "
				+ DATABASE_TABLE + "." + KEY_DATE_AVISO
				+ " FROM " + DATABASE_TABLE
				+ " WHERE " + DATABASE_TABLE + "." + KEY_ID + "=" + mantenId;
		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


	/**
	 * Método para comprobar si la OT tiene mantenimientos generados
	 *
	 * @param where parámetro where para indicar que mantenimiento se desea buscar
	 * @return Cursor con el resultado
	 */
	public Cursor fetchIdProviene(String where) {
		String sql;
		Cursor mCursor;

		// null or an empty string selects all rows with SELECT *; a non-empty fragment is used as
		// the whole condition.
		if (where != null && !where.isEmpty()) {
			sql = "SELECT * FROM " + DATABASE_TABLE + " WHERE " + where;

		} else {
			sql = "SELECT * FROM " + DATABASE_TABLE + " ";
		}

		mCursor = mDb.rawQuery(sql, null);

		// Nos movemos al primer elemento del cursor para extraerlo
		if (mCursor != null && mCursor.getCount() > 0) {
			// getCount runs the query; the cursor is moved only when it has rows, so an empty
			// result is returned still before its first row.
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	// Devuelve el id del conductor individual
	public int getMantenDetailId(int idManten) {
		// Returns CONDUC_INDIVIDUAL_ID for the first row with this ID; the schema default is 0,
		// and 0 is also returned when no row matches.
		Cursor cursor = mDb.query(getTableName(), new String[]{KEY_CONDUC_INDIVIDUAL_ID}, KEY_ID + " = ?",
				new String[]{String.valueOf(idManten)}, null, null, null);
		int ret = 0;
		if (cursor != null && cursor.moveToFirst()) {
			ret = FunctionsUtil.safeCursorGetValueInt(cursor,KEY_CONDUC_INDIVIDUAL_ID);
		}
		if (cursor != null) {
			cursor.close();
		}
		return ret;
	}
}
