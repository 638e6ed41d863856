/*
 * Creates, migrates and backs up the app's local SQLite database through Android's
 * SQLiteOpenHelper. The constructor binds the helper to the database named in ValoresGenerales at
 * version 553. The framework then calls onCreate for a file with no stored version, which builds
 * every table and index at the current schema. For a file with a lower stored version it calls
 * onUpgrade instead, which runs each numbered step above that version in ascending order. Many
 * tables are built by getCreateTable from column definitions held by table classes, so onCreate
 * and the upgrade steps share one definition. Static helpers format a per-user database name and
 * copy every database of the app context to a backup folder.
 */
package gim.androidv2.dataaccess;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.businessentities.UsuarioBE;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;




/**
 * Every schema change needs two edits kept in step. The first is a column or table in onCreate,
 * which alone builds a fresh install. The second is a matching oldVersion step in onUpgrade, which
 * alone brings an existing file forward. DATABASE_VERSION must be raised to the new step's number,
 * or the framework never calls onUpgrade for files stored at the previous value.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    
    /**
     * SQLiteOpenHelper stores this value in the file's user_version. Opening a file whose stored
     * value is lower runs onUpgrade with oldVersion set to that value and newVersion 553. The
     * value equals the threshold of the last step, so a file stored at 552 runs exactly one step,
     * the one guarded by oldVersion < 553.
     */
    public static final int DATABASE_VERSION = 553;


    /**
     * Class label passed as the first context argument of the long-form log calls in onUpgrade, so
     * their entries can be filtered by class.
     */
    private static final String CLASS_NAME = "DatabaseHelper";


    /**
     * A single microlog4android logger shared by every instance and by the static
     * generateDatabaseName. backupAllDatabases logs to the Logger its caller passes instead.
     */
    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Every helper built here targets the same file, named by ValoresGenerales.DATABASE_NAME as
     * read at construction time, with the default cursor factory. The file is not opened by the
     * constructor. The first getReadableDatabase or getWritableDatabase call opens it, and that
     * call is where onCreate or onUpgrade runs.
     */
    public DatabaseHelper(Context context) {
        super(context, ValoresGenerales.DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Steps run only when their threshold exceeds oldVersion, and they run top to bottom. A file
     * stored at 450 therefore gets every step from 451 through 553 and skips all earlier ones.
     * SQLiteOpenHelper wraps this call in a transaction and records 553 once it returns normally.
     * A step whose SQLException is caught and only logged is therefore not retried on later opens.
     * Keep the blocks in ascending order, because later steps alter tables that earlier ones
     * create, such as MEDIDA_CHECKM made at 544 and altered at 550.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Both versions are logged before any change, so a log of a failed migration shows the
    	// schema it started from. newVersion is not used anywhere else in the method.
    	FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "oldVersion: " + oldVersion);
    	FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "newVersion: " + newVersion);

			// Adds DNI to departamento. When the column already exists, SQLite rejects ALTER TABLE
			// ADD COLUMN with an SQLException. The catch below turns that into a log entry, and
			// the next step still runs. Most steps below rely on the same pattern.
			if (oldVersion < 379) {
				try {
					// Rows already in the table read the declared default '' for the new column
					// rather than NULL. Rows inserted later without the column get it too.
					db.execSQL("ALTER TABLE departamento ADD COLUMN DNI text default ''");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Builds the lookup indexes for the large tables. All nine statements share one try.
			// The first failure skips every statement after it, while indexes created before it
			// stay. For example, if stmant did not exist, only the MANTEN index would be built by
			// this step.
			if (oldVersion < 380) {
				try {
					// Drops the old index first because each CREATE INDEX IF NOT EXISTS below
					// leaves an existing index of the same name untouched. A definition can only
					// be replaced after the old index is removed. The next statement builds the
					// MANTEN index from MANTENTable.DATABASE_INDICE, the same statement onCreate
					// runs.
					db.execSQL("DROP INDEX IF EXISTS indice_manten");
					db.execSQL(MANTENTable.DATABASE_INDICE);

					db.execSQL(" CREATE INDEX if not exists indice_stmant on stmant (ID2 );");
					db.execSQL(" CREATE INDEX if not exists indice_epi_manten on epi_manten (ID_EPI, ID_MANTEN );");
					db.execSQL(" CREATE INDEX if not exists indice_dattec_maq on dattec_maq (id_dattec, id_maq );");
					// CHECKMTable supplies its own index statement, also used by onCreate, so
					// upgraded and new files end up with the same CHECKM index.
					db.execSQL(CHECKMTable.DATABASE_INDICE);
					db.execSQL(" CREATE INDEX if not exists indice_manten_dni_contadores on manten_dni_contadores (ID_MANTEN, ID_CONTMAQ, ID_CONTADOR );");
					db.execSQL(" CREATE INDEX if not exists indice_otpausas on otpausas (IDMANT );");
					db.execSQL(" CREATE INDEX if not exists indice_scsmanten on scs_manten (ID_SCS );");
					db.execSQL(" CREATE INDEX if not exists indice_hoper on hoper (ID );");
				} catch (SQLException e){
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade - Create index ID MANTEN", logger, e);
				}
			}
			// Adds CODI_INVENTARIO to maquina with '' for existing rows. onCreate declares this
			// column without a default, so on a new file a row inserted without it holds NULL
			// instead of ''.
			if (oldVersion < 383) {
				try {
					db.execSQL("ALTER TABLE maquina ADD COLUMN CODI_INVENTARIO text default ''");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// On an upgraded file this column has text affinity with the string '0' as default,
			// while onCreate declares op_datos_cliente as integer. A cursor's getInt reads both as
			// 0.
			if (oldVersion < 384) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN op_datos_cliente text default '0'");
	                // The Info entry repeats the statement only after it succeeded, so the log
	                // shows which steps actually changed the schema.
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN op_datos_cliente text default '0'");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// The table name comes from MANTENTable.DATABASE_TABLE, the same constant onCreate
			// passes to getCreateTable. Changing it there changes every MANTEN step that uses the
			// constant.
			if (oldVersion < 385) {
				try {
					// MOD starts at 0 for every existing MANTEN row.
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN MOD int default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Seven columns share one try. If one of them already exists, the ALTERs after it are
			// not attempted. For example, a file that has HORA_FIN but lacks TIPO_HORA ends this
			// step without TIPO_HORA, CLIENTE, CENTRO_TRABAJO, DEPARTAMENTO and T_UN.
			if (oldVersion < 386) {
				try {
					db.execSQL("ALTER TABLE resumendiario ADD COLUMN HORA_INI text default ''");
					db.execSQL("ALTER TABLE resumendiario ADD COLUMN HORA_FIN text default ''");
					db.execSQL("ALTER TABLE resumendiario ADD COLUMN TIPO_HORA text default ''");
					db.execSQL("ALTER TABLE resumendiario ADD COLUMN CLIENTE text default ''");
					db.execSQL("ALTER TABLE resumendiario ADD COLUMN CENTRO_TRABAJO text default ''");
					db.execSQL("ALTER TABLE resumendiario ADD COLUMN DEPARTAMENTO text default ''");
					db.execSQL("ALTER TABLE resumendiario ADD COLUMN T_UN text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// No try surrounds this statement. An SQLException here leaves onUpgrade, the
			// framework's transaction rolls back every step of this run, and the stored version
			// stays at oldVersion, so opening the database fails.
			if (oldVersion < 387) {
				db.execSQL("ALTER TABLE resumendiario ADD COLUMN TIEMPO_INT integer default 0");
			}
			// Same text-typed '0' default as op_datos_cliente at 384, so upgraded files hold the
			// string while new files declare an integer column.
			if (oldVersion < 388) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN RequiereTiempomayorQue0 text default '0'");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN RequiereTiempomayorQue0 text default '0'");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds ES_HERRAMIENTA to epi. onCreate declares the same integer default 0, so new and
			// upgraded files agree on both type and default.
			if (oldVersion < 389) {
				try {
					db.execSQL("ALTER TABLE epi ADD COLUMN ES_HERRAMIENTA integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE epi ADD COLUMN ES_HERRAMIENTA integer default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds ot_from_notification to listaotopciones with 0 for existing rows. The success
			// line logs the statement text.
			if (oldVersion < 390) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN ot_from_notification integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN ot_from_notification integer default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds six coordinate columns to MANTEN as real values starting at 0.0. They share one
			// try, and only the last statement is logged, so the Info line appears only when all
			// six succeeded.
			if (oldVersion < 391) {
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CLIENT_LONGITUD real default 0.0");
                    db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CLIENT_LATITUD real default 0.0");
                    db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN OPER_LONGITUD real default 0.0");
                    db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN OPER_LATITUD real default 0.0");
                    db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CierreOT_LONGITUD real default 0.0");
					// The last statement is held in sql so the same text can be both run and
					// logged.
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CierreOT_LATITUD real default 0.0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Creates FSERVIC with the same definition onCreate uses. Because the statement
			// carries IF NOT EXISTS, it succeeds even when the table is already there, and the
			// flag below is then raised as well.
			if (oldVersion < 392) {
				try {
					db.execSQL("CREATE TABLE IF NOT EXISTS FSERVIC (_id integer primary key autoincrement, ID integer, TIPO integer, TEXTO text );");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "CREATE TABLE IF NOT EXISTS FSERVIC (_id integer primary key autoincrement, ID integer, TIPO integer, TEXTO text );");

					// Raises a flag in shared static state only after the CREATE returned. The
					// field lives in memory, so it affects only the process that ran this upgrade.
					ValoresGenerales.activar_tablas_aux = true;
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds TIPO_TRABAJO to hoper with 0 for existing rows. onCreate declares the same
			// column with the same default.
			if (oldVersion < 393) {
				try {
					db.execSQL("ALTER TABLE hoper ADD COLUMN TIPO_TRABAJO integer default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds SERVICIO to maquina with 0 for existing rows. onCreate declares it as a plain
			// integer, so new rows inserted without it hold NULL instead.
			if (oldVersion < 394) {
				try {
					db.execSQL("ALTER TABLE maquina ADD COLUMN SERVICIO integer default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds valida_matric_new_esm to listaotopciones with 0 for existing rows.
			if (oldVersion < 395) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN valida_matric_new_esm integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN valida_matric_new_esm integer default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// ADRECA and POBLACIO share a try. If ADRECA exists, POBLACIO is not attempted. The
			// log records only the second statement.
			if (oldVersion < 396) {
				try {
					db.execSQL("ALTER TABLE contratos ADD COLUMN ADRECA text default ''");
					db.execSQL("ALTER TABLE contratos ADD COLUMN POBLACIO text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE contratos ADD COLUMN POBLACIO text default ''");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// TELEFONO_SOLICITANTE and NUMERO_RESOURCES share one try, and only the second is
			// logged after both succeed.
			if (oldVersion < 397) {
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN TELEFONO_SOLICITANTE text default ''");
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN NUMERO_RECURSOS integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}        	
			// Each column gets its own try here. An existing mostrarOpcionesAsignadasAGrupo
			// therefore does not stop mostrarOpcionesSinOperAsignados from being added, unlike the
			// single shared try at 386.
			if (oldVersion < 398) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN mostrarOpcionesAsignadasAGrupo integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN mostrarOpcionesAsignadasAGrupo integer default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN mostrarOpcionesSinOperAsignados integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN mostrarOpcionesSinOperAsignados integer default 0");
				} catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Creates FUERA_SERVICIO with the definition onCreate also uses. The statement text is
			// kept in sql so the success log shows exactly what ran.
			if (oldVersion < 399) {
				try {
					String sql="CREATE TABLE IF NOT EXISTS FUERA_SERVICIO (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER, TEXTO TEXT);";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// No step uses the threshold 400. A file stored at 400 runs this step because 400 <
			// 401, so no upgrade path is skipped by the gap.
			if (oldVersion < 401){
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ESTADO_MI_OT integer default 0");
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN FECHA_CONTINUAR text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds ORDEN_PDA to MANTEN with 0 for existing rows. This step has no success log,
			// only the exception log.
			if (oldVersion < 403) {
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ORDEN_PDA integer default 0");
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Creates PRIORIDAD_CONTRATO_FACT with T_RESP_CLIENTE and T_RESOL_CLIENTE already
			// included. The concatenated pieces form one statement.
			if (oldVersion < 404) {
	        	try{
					String sql = "create table if not exists PRIORIDAD_CONTRATO_FACT (" +
							"_id integer primary key autoincrement, " +
							"ID integer, ID_CONTRATO_FACT integer, ID_PRIORIDAD integer, T_RESP_CLIENTE integer, T_RESOL_CLIENTE integer" +
							");";
		            db.execSQL(sql);
	        	} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	        	}
			}
			// Each manten_servicios column has its own try, so FECHA and ID_OPER_SERV are added
			// independently of each other.
			if (oldVersion < 406) {
				try{
					db.execSQL("ALTER TABLE manten_servicios ADD COLUMN FECHA  text default ''");
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					db.execSQL("ALTER TABLE manten_servicios ADD COLUMN ID_OPER_SERV text default ''");
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds T_ESTIM to tipoinci with 0 for existing rows. The double space in the statement
			// has no effect on SQLite.
			if (oldVersion < 407) {
				try {
					db.execSQL("ALTER TABLE tipoinci ADD COLUMN T_ESTIM  integer default 0");
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
	        // HORAPREV and HORA_CONTINUAR share a try. An existing HORAPREV stops HORA_CONTINUAR
	        // from being added by this step.
	        if (oldVersion < 408){
				try {
		            db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN HORAPREV integer default 0");
		            db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN HORA_CONTINUAR integer default 0");
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
	        }
	        // Adds menuOpcionesLECTURA_QR_AVISO to listaotopciones with 0 for existing rows.
	        if (oldVersion < 409) {
                try {
	                db.execSQL("ALTER TABLE listaotopciones ADD COLUMN menuOpcionesLECTURA_QR_AVISO integer default 0");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN menuOpcionesLECTURA_QR_AVISO integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
	        }
	        // No default is given, so existing gamasav rows read NULL for TAREA_GLOBAL, matching
	        // onCreate's plain integer declaration. The statement is logged at Debug before it
	        // runs, so the log shows it even when it fails.
	        if (oldVersion < 410) {
                try
                {
					String sql = "ALTER TABLE gamasav ADD COLUMN TAREA_GLOBAL integer";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
                	db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
	        }
	        // Adds COD_NFC to arbol32 with '' for existing rows. It is logged before running, like
	        // the other Debug-style steps in this range.
	        if (oldVersion < 411) {
                try
                {
					String sql = "ALTER TABLE arbol32 ADD COLUMN COD_NFC  text default ''";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
                	db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
	        }
	        // Thresholds 412 and 413 are unused. Files stored at 411, 412 or 413 all run this
	        // step, since each is below 414.
	        if (oldVersion < 414) {
				try {
		            db.execSQL("ALTER TABLE listaotopciones ADD COLUMN NuevaSincroAux integer default 0");
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN NuevaSincroAux integer default 0");
				} catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
	        }
	        // Adds TXTINVERSO to arbol32. The column also appears in onCreate's arbol32
	        // definition.
	        if (oldVersion < 415) {
                try
                {
					String sql = "ALTER TABLE arbol32 ADD COLUMN TXTINVERSO  text default ''";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
                	db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
	        }
	        // Adds TXTACUM to arbol32 with '' for existing rows.
	        if (oldVersion < 416) {
                try
                {
					String sql = "ALTER TABLE arbol32 ADD COLUMN TXTACUM  text default ''";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
                	db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
	        }
	        // Adds OBSERVACIONES_SAT to MANTEN with '' for existing rows.
	        if (oldVersion < 417) {
                try
                {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN OBSERVACIONES_SAT  text default ''";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
                	db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
	        }
	        // DATE_DET_DESDE and DATE_DET_HASTA have separate tries, so each is added whether or
	        // not the other already exists.
	        if (oldVersion < 418) {
                try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN DATE_DET_DESDE  text default ''";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
                	db.execSQL(sql);
	            } catch (SQLException e) {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
                try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN DATE_DET_HASTA  text default ''";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
                	db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
	        }
	        // Adds ID_MAQ to avisos, MANTEN and documentoadjuntooffline, then fills it in avisos
	        // and MANTEN from maquina by DNI. Each statement has its own try, so a failed UPDATE
	        // does not block the later ALTER on documentoadjuntooffline.
	        if (oldVersion < 420) {
                // Añade el ID de máquina a avisos
                try
                {
					String sql = "ALTER TABLE avisos ADD COLUMN ID_MAQ  integer default 0";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
					db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
                try
                {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_MAQ  integer default 0";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
					db.execSQL(sql);
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
	            }
				// En caso de haber avisos creados con versiones anteriores, obtenemos el ID de máquina que corresponde
	            try
	            {
	                // For each avisos row, the subquery looks up the maquina row with the same
	                // DNI. With no match the value becomes NULL, replacing the 0 default. With
	                // several matches SQLite uses the first row the subquery yields. For example,
	                // an aviso with DNI 'X1' and a single machine with DNI 'X1' and ID 57 ends
	                // with ID_MAQ 57.
	                db.execSQL(" UPDATE AVISOS SET ID_MAQ=(SELECT ID FROM MAQUINA WHERE AVISOS.DNI=MAQUINA.DNI)");
	            } catch (SQLException e)
	            {
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpdate", logger, e);
	            }

	    		try
	        	{
	              // Applies the same DNI lookup to MANTEN rows. It depends on the MANTEN ID_MAQ
	              // column added above, so it runs only after that ALTER.
	              db.execSQL(" UPDATE MANTEN SET ID_MAQ=(SELECT ID FROM MAQUINA WHERE MANTEN.DNI=MAQUINA.DNI)");
	        	} catch (SQLException e)
	        	{
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpdate", logger, e);
	        	}
                // Añade el ID de máquina a los documentos adjuntos offline
				try {
					// Adds ID_MAQ to offline attachments. Existing rows keep 0, because no UPDATE
					// follows for this table.
					String sql = "ALTER TABLE documentoadjuntooffline ADD COLUMN ID_MAQ integer default 0";
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "onUpgrade", logger, "sql: " + sql);
					db.execSQL(sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
	        }
            // Adds MAQUINA_ID_MAQ to listaotopciones with 0 for existing rows.
            if (oldVersion < 421) {
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN MAQUINA_ID_MAQ integer default 0");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN MAQUINA_ID_MAQ integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }
			// Each statement has its own try, so the avisos column is still added when the two
			// PRIORIDAD_CONTRATO_FACT columns already exist. They do exist on a table created by
			// step 404 or onCreate, and on such a table these two ALTERs only produce log entries.
			if (oldVersion < 422) {
				try {
					db.execSQL("ALTER TABLE PRIORIDAD_CONTRATO_FACT ADD COLUMN T_RESP_CLIENTE integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade",
							logger, "ALTER TABLE PRIORIDAD_CONTRATO_FACT ADD COLUMN T_RESP_CLIENTE integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
                try {
					db.execSQL("ALTER TABLE PRIORIDAD_CONTRATO_FACT ADD COLUMN T_RESOL_CLIENTE integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade",
							logger, "ALTER TABLE PRIORIDAD_CONTRATO_FACT ADD COLUMN T_RESOL_CLIENTE integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
                try {
					db.execSQL("ALTER TABLE avisos ADD COLUMN ID_CONTRATO_FACT integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade",
							logger, "ALTER TABLE avisos ADD COLUMN ID_CONTRATO_FACT integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds ID_MAQ to the machine-actions and machine-risks tables, whose names come from
			// their table classes. Separate tries keep the two independent.
			if (oldVersion < 423){
				try {
					String sql = "ALTER TABLE " + MAQ_ACCIONESTable.DATABASE_TABLE + " ADD COLUMN ID_MAQ integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				}catch(SQLException e){
	                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					String sql = "ALTER TABLE " + MAQ_RIESGOSTable.DATABASE_TABLE + " ADD COLUMN ID_MAQ integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				}catch(SQLException e){
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
            // Adds op_sustitucion_esm to listaotopciones with 0 for existing rows.
            if (oldVersion < 424) {
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN op_sustitucion_esm integer default 0");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN op_sustitucion_esm integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // getCreateTable upper-cases the name, so this table is created as MOVIM_MAQ_WEBTABLE.
            // onCreate passes the same string, so both paths create a table with the same name.
            // The Info message is a fixed label, not the SQL.
            if (oldVersion < 425) {
                try {
					db.execSQL(getCreateTable("MOVIM_MAQ_WEBTable", MOVIM_MAQ_WEBTable.getColumnsDefinition()));
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger,
							"MOVIM_MAQ_WEBTable On Create");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

            // DEADLINE_CURRENT_VERSION is text with '' for existing rows, matching onCreate's text
            // column.
            if (oldVersion < 426) {
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN DEADLINE_CURRENT_VERSION text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN DEADLINE_CURRENT_VERSION text default ''");
                } catch (SQLException e) {
                	FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Same text-typed '0' default pattern as step 384, here for op_datos_centro.
            if(oldVersion < 427) {
                try {
                    db.execSQL("ALTER TABLE listaotopciones ADD COLUMN op_datos_centro text default '0'");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN op_datos_centro text default '0'");
                }catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // PARAM_TEXTO and PARAM_FECHA on CHECKM have separate tries, and each logs its own
            // statement on success.
            if (oldVersion < 428){
				try {
					String sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN PARAM_TEXTO text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				}catch(SQLException e){
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					String sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN PARAM_FECHA text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				}catch(SQLException e){
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

            // Seven index statements share one try. If avisos lacked ID_MAQ, indice_aviso2 would
            // fail and every statement after it, including the maquina indexes, would be skipped.
            if (oldVersion < 429) {
                try {
					db.execSQL(" CREATE INDEX if not exists indice_avisos on avisos (ID);");
					db.execSQL(" CREATE INDEX if not exists indice_aviso2 on avisos (ID_MAQ);");
					db.execSQL(" CREATE INDEX if not exists indice_aviso3 on avisos (DNI);");
					// Drops indice_maquina so the next statement can rebuild it on the single
					// column ID. With IF NOT EXISTS alone, an older index under that name would be
					// kept unchanged.
					db.execSQL("DROP INDEX IF EXISTS indice_maquina");
					db.execSQL(" CREATE INDEX if not exists indice_maquina on maquina (ID );");
					db.execSQL(" CREATE INDEX if not exists indice_maquina2 on maquina (DNI );");
					db.execSQL(" CREATE INDEX if not exists indice_maquina3 on maquina (ID_ARBOL32 );");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade - Create index ID AVISOS", logger, e);
                }
            }

            // Adds ID_AVISO to the MANTEN_CONSULTA table named by its class constant, with 0 for
            // existing rows.
            if (oldVersion < 430) {
                try {
					String sql = "ALTER TABLE " + MANTEN_CONSULTATable.DATABASE_TABLE + " ADD COLUMN ID_AVISO integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds CLIENTE_OT to MANTEN with '' for existing rows.
            if (oldVersion < 431) {
                try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CLIENTE_OT text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }


            // Creates SCS with TIEMPO_MEDIO already present, then adds ID_SCS to MANTEN. Separate
            // tries keep the ALTER independent of the CREATE.
            if (oldVersion < 432) {
                try {
                    db.execSQL("create table if not exists SCS (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, TIEMPO_MEDIO real default 0.0);");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade - Create TABLE SCS", logger, e);
                }
                try {
					// ID_SCS is text with default '', so a MANTEN row holds the SCS id as a
					// string.
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_SCS text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }

            }

            // GENERADO_NFC on hoper and hoper_solo_nfc on listaotopciones are added independently,
            // each in its own try.
            if (oldVersion < 433) {
                try {
					db.execSQL("ALTER TABLE hoper ADD COLUMN GENERADO_NFC integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN GENERADO_NFC integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN hoper_solo_nfc integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN hoper_solo_nfc integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // OT_CLI_SOLO_LECTURA is added to both MANTEN and contratos in separate tries, so one
            // existing column does not block the other.
            if (oldVersion < 434) {
                try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN OT_CLI_SOLO_LECTURA integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
                try {
					db.execSQL("ALTER TABLE contratos ADD COLUMN OT_CLI_SOLO_LECTURA integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE contratos ADD COLUMN OT_CLI_SOLO_LECTURA integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // SCS_TIPOCOMP has no _id column, unlike most tables here. Its rows are identified
            // only by SQLite's implicit rowid.
            if (oldVersion < 435) {
                try {
                    db.execSQL("create table if not exists SCS_TIPOCOMP (ID integer, ID_SCS integer, ID_TIPOCOMP integer);");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade - Create TABLE SCS", logger, e);
                }
            }

            // Four independent tries: the option flag, the MOTIVO_FICHAJE table, and
            // ID_MOTIVO_FICHAJE on ubicacion_cc and on hist_ubicacion_cp. Any one failing leaves
            // the other three to run.
            if (oldVersion < 436) {
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN con_motivo_fichaje integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN con_motivo_fichaje integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
                try {
                    db.execSQL("create table if not exists MOTIVO_FICHAJE (" +
                            "_id integer primary key autoincrement, " +
                            "ID integer, TEXTO text, DEFECTO integer" +
                            ");");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
                try {
                    db.execSQL("ALTER TABLE ubicacion_cc ADD COLUMN ID_MOTIVO_FICHAJE integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE ubicacion_cc ADD COLUMN ID_MOTIVO_FICHAJE integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
                try {
                    db.execSQL("ALTER TABLE hist_ubicacion_cp ADD COLUMN ID_MOTIVO_FICHAJE integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hist_ubicacion_cp ADD COLUMN ID_MOTIVO_FICHAJE integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Creates JUSTIFICACION_OT and then adds its link column to MANTEN. The two tries are
            // independent.
            if (oldVersion < 437) {
                try {
                    db.execSQL("create table if not exists JUSTIFICACION_OT (_id integer primary key autoincrement, ID integer, TEXTO text);");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
                try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_JUSTIFICACION_OT integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds FECHALIMITE to MANTEN as text with '' for existing rows.
            if (oldVersion < 438) {
                try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN FECHALIMITE text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds facturacion_std to listaotopciones with 0 for existing rows.
            if (oldVersion < 439) {
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacion_std integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacion_std integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

			// Adds USUARIO_GENERADOR to MANTEN_CONSULTA with '' for existing rows.
			if (oldVersion < 440) {
				try {
					String sql = "ALTER TABLE " + MANTEN_CONSULTATable.DATABASE_TABLE + " ADD COLUMN USUARIO_GENERADOR text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

			// Adds GENERADOR_AVISO to MANTEN with '' for existing rows.
			if (oldVersion < 441) {
				try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN GENERADOR_AVISO text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

			// Uses the shorter generateInfoLog and generateExceptionLog helpers, which take no
			// class name, method name or logger argument.
			if (oldVersion < 442) {
				try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CLIENTE_NOMBRE text default ''";
					db.execSQL(sql);
					FunctionsUtil.generateInfoLog(sql);
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
            }

			// Adds CLIENTE_NOMBRE to avisos. The same column was added to MANTEN in the step
			// before.
			if (oldVersion < 443) {
				try {
					db.execSQL("ALTER TABLE avisos ADD COLUMN CLIENTE_NOMBRE text default ''");
					FunctionsUtil.generateInfoLog("ALTER TABLE avisos ADD COLUMN CLIENTE_NOMBRE text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
            }

			// Both quality tables and both MANTEN link columns share one try. A failing CREATE
			// would skip the ALTERs after it, and an existing ID_ESTADO_ESM_CALIDAD skips
			// ID_AUTORIZA_CALIDAD.
			if (oldVersion < 444) {
				try {
					db.execSQL(getCreateTable("ESTADO_ESM_CALIDAD", ESTADO_ESM_CALIDAD_Table.getColumnsDefinition()));
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ESTADO_ESM_CALIDAD On Create");

					db.execSQL(getCreateTable("AUTORIZA_CALIDAD", AUTORIZA_CALIDAD_Table.getColumnsDefinition()));
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "AUTORIZA_CALIDAD On Create");

					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_ESTADO_ESM_CALIDAD integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_AUTORIZA_CALIDAD integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);

				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

			// The short names EST_INI_INST and EST_FIN_INST are passed here and in onCreate, so
			// both paths create the same two tables whatever the classes are called.
			if (oldVersion < 445) {
				try {
					db.execSQL(getCreateTable("EST_INI_INST", ESTADO_INICIAL_INSTALACION_Table.getColumnsDefinition()));
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "EST_INI_INST On Create");
					db.execSQL(getCreateTable("EST_FIN_INST", ESTADO_FINAL_INSTALACION_Table.getColumnsDefinition()));
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "EST_FIN_INST On Create");
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_EST_INI_INST integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_EST_FIN_INST integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);

				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// An SCS table made by step 432 or onCreate already has TIEMPO_MEDIO, so this ALTER
			// then fails and only the exception is logged. It adds the column only to an SCS table
			// that lacks it.
			if (oldVersion < 446) {
				try {
					db.execSQL("ALTER TABLE SCS ADD COLUMN TIEMPO_MEDIO real default 0.0");
					FunctionsUtil.generateInfoLog("ALTER TABLE SCS ADD COLUMN TIEMPO_MEDIO real default 0.0");
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// onCreate builds this table through getCreateTable as USUARIO. The lower-case name
			// here still matches, because SQLite table names are not case-sensitive.
			if(oldVersion < 447) {
				try {
					db.execSQL("ALTER TABLE usuario ADD COLUMN MOVIL integer default 0");
					FunctionsUtil.generateInfoLog("ALTER TABLE usuario ADD COLUMN MOVIL integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}

            // Adds facturacion_nueva_visibilidad to listaotopciones with 0 for existing rows.
            if (oldVersion < 448) {
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacion_nueva_visibilidad integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacion_nueva_visibilidad integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }
			// Threshold 449 is unused, so files stored at 448 or 449 both run this step.
			if (oldVersion < 450) {
				try {
					db.execSQL("ALTER TABLE maquina ADD COLUMN FICHA integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Builds the MANTEN_APLAZADO statement once so the same text is run and then logged.
			if (oldVersion < 451) {
				try {
					String sql = getCreateTable("MANTEN_APLAZADO", MANTEN_APLAZADO_Table.getColumnsDefinition());
					db.execSQL(sql);
					FunctionsUtil.generateInfoLog(sql);
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}

			// Six billing-time flags, each in its own try. Any subset already present is skipped
			// one column at a time rather than ending the step.
			if (oldVersion < 452) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacionTiempoAtencion integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacionTiempoAtencion integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacionRestanteAtencion integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacionRestanteAtencion integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacionTiempoResolucion integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacionTiempoResolucion integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacionRestanteResolucion integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacionRestanteResolucion integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacionTiemposPorColor integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacionTiemposPorColor integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN facturacionTiemposPorColorTiempoAviso integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN facturacionTiemposPorColorTiempoAviso integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// acuerdoGeoposicionEULA and aceptacionEula are added in separate tries.
			if (oldVersion < 453) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN acuerdoGeoposicionEULA integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN acuerdoGeoposicionEULA integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN aceptacionEula integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN aceptacionEula integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds codigo_por_id to listaotopciones with 0 for existing rows.
			if (oldVersion < 454) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN codigo_por_id integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN codigo_por_id integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds permiso_desestimar_avisos to listaotopciones with 0 for existing rows.
			if (oldVersion < 455) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN permiso_desestimar_avisos integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN permiso_desestimar_avisos integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds cambioPasswordEncript to listaotopciones with 0 for existing rows.
			if (oldVersion < 456) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN cambioPasswordEncript integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN cambioPasswordEncript integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Catches Exception instead of SQLException, so any runtime error from these three
			// ALTERs is also logged and the upgrade continues. The three share one try.
			if (oldVersion < 457) {
				try {
					db.execSQL("ALTER TABLE contratos ADD COLUMN CON_BLOCKCHAIN integer default 0");
					db.execSQL("ALTER TABLE contratos ADD COLUMN EMAIL_BLOCKCHAIN text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN EMAIL_BLOCKCHAIN text default ''");
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}

			// Adds MAQ_PARO to avisos with 0 for existing rows.
			if(oldVersion < 458) {
				try {
					db.execSQL("ALTER TABLE avisos ADD COLUMN MAQ_PARO integer default 0");
					FunctionsUtil.generateInfoLog("ALTER TABLE avisos ADD COLUMN MAQ_PARO integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// CANTIDAD is added as text with the string '0', matching onCreate's text declaration
			// for stmaq.
			if(oldVersion < 459) {
				try {
					db.execSQL("ALTER TABLE stmaq ADD COLUMN CANTIDAD text default '0'");
					FunctionsUtil.generateInfoLog("ALTER TABLE stmaq ADD COLUMN CANTIDAD text default '0'");
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// Five columns across MANTEN and avisos share one try. Because the statements
			// alternate between the two tables, an existing MANTEN column also stops the avisos
			// columns listed after it.
			if(oldVersion < 460) {
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN MINUTOS_RESOLUCION integer default 0");
					db.execSQL("ALTER TABLE avisos ADD COLUMN FECHALIMITE text default ''");
					db.execSQL("ALTER TABLE avisos ADD COLUMN MINUTOS_ATENCION integer default 0");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN FECHAATENCION text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN MINUTOS_ATENCION integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}

			// Adds nuevaEdicionOT to listaotopciones with 0 for existing rows.
			if (oldVersion < 461) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN nuevaEdicionOT integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN nuevaEdicionOT integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Threshold 462 is unused. The broad Exception catch matches step 457.
			if (oldVersion < 463){
				try {
					db.execSQL("ALTER TABLE contratos ADD COLUMN ACTIVAR_ALARMAS integer default 0");
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// Three stmant columns share one try, with a broad Exception catch.
			if (oldVersion < 464){
				try {
					db.execSQL("ALTER TABLE stmant ADD COLUMN RETIRADA_MATERIAL integer default 0");
					db.execSQL("ALTER TABLE stmant ADD COLUMN TIPO_RETIRADA integer default 0");
					db.execSQL("ALTER TABLE stmant ADD COLUMN ID_ALMACEN_RETIRADA integer default 0");
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// Adds DEFECTO to fprior. onCreate declares the same integer default 0.
			if (oldVersion < 465){
				try {
					db.execSQL("ALTER TABLE fprior ADD COLUMN DEFECTO integer default 0");
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// Four contratos columns share one try. The first existing column ends the step for
			// the rest.
			if (oldVersion < 466) {
				try {
					db.execSQL("ALTER TABLE contratos ADD COLUMN DESCRIP_OPCIONAL integer default 0");
					db.execSQL("ALTER TABLE contratos ADD COLUMN ID_INTERV_DEFECTO integer default 0");
					db.execSQL("ALTER TABLE contratos ADD COLUMN TIPOINICI_OPCIONAL integer default 0");
					db.execSQL("ALTER TABLE contratos ADD COLUMN SERVICIO_OBLIGATORIO integer default 0");
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}

			// Four AWS columns share one try, and only the last statement is logged, after all
			// four succeeded.
			if (oldVersion < 467) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN AWS integer default 0");
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN AWSSecretKey text default ''");
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN AWSBucket text default ''");
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN AWSAccessKey text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN AWSAccessKey text default ''" );
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

            // Adds COMENTARIOS to manten_servicios. Success is not logged in this step and the two
            // after it.
            if (oldVersion < 468) {
                try {
                    String sql = "ALTER TABLE manten_servicios ADD COLUMN COMENTARIOS  text default ''";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds row_id_maq to dattec_maq, matching onCreate's definition of that table.
            if (oldVersion < 469) {
                try {
                    String sql = "ALTER TABLE dattec_maq ADD COLUMN row_id_maq  integer default 0";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds UPDATE_MAQ to maquina with 0 for existing rows.
            if (oldVersion < 470) {
                try {
                    String sql = "ALTER TABLE maquina ADD COLUMN UPDATE_MAQ integer default 0";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

			// Adds Vacaciones to listaotopciones with 0 for existing rows.
			if (oldVersion < 471) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN Vacaciones integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN Vacaciones integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// ENLACES_INTERES must exist before step 475 alters it. It shares a try with the
			// Enlaces flag, so if the flag's ALTER throws, the table is not created by this step.
			if (oldVersion < 472) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN Enlaces integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN Enlaces integer default 0");
					db.execSQL(getCreateTable("ENLACES_INTERES", ENLACES_INTERESTable.getColumnsDefinition()));
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ENLACES_INTERES On Create");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Creates TARIFA_CENTRO through getCreateTable, so the same column definitions as
			// onCreate are used.
			if (oldVersion < 473) {
				try {
					db.execSQL(getCreateTable("TARIFA_CENTRO", TARIFA_CENTROTable.getColumnsDefinition()));
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "TARIFA_CENTRO On Create");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds CODIGO_STR to tipocomp32 with '' for existing rows.
			if (oldVersion < 474 ) {
				try {
					db.execSQL("ALTER TABLE tipocomp32 ADD COLUMN CODIGO_STR text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE tipocomp32 ADD COLUMN CODIGO_STR text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Alters the table created at 472 and needs it to exist. Otherwise the SQLException is
			// only logged.
			if (oldVersion < 475 ) {
				try {
					db.execSQL("ALTER TABLE ENLACES_INTERES ADD COLUMN FICHERO text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE ENLACES_INTERES ADD COLUMN FICHERO text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Eight MANTEN columns in one try. Only the last is logged, once every earlier ALTER
			// has succeeded.
			if (oldVersion < 476 ) {
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN TIPO_TRABAJO integer default 0");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CTRL_DOCUM integer default 0");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN OPORTUNIDADES integer default 0");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN PEND_FINAL integer default 0");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN NUM_AVISO text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN NUM_PRESUPUESTO text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN NUM_OT_ANT text default ''");
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN NUM_OPORTUNIDAD text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql );
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds LOCALIZA to magatzem with '' for existing rows.
			if (oldVersion < 477 ) {
				try {
					db.execSQL("ALTER TABLE magatzem ADD COLUMN LOCALIZA text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE magatzem ADD COLUMN LOCALIZA text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds the Restaurantes flag and creates the two restaurant tables from their classes,
			// in that order within one try. The Info line is written only when all three
			// succeeded.
			if (oldVersion < 480) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN Restaurantes integer default 0");
					db.execSQL(RESTAURANTETable.DATABASE_CREATE);
					db.execSQL(MENU_RESTAURANTETable.DATABASE_CREATE);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN Restaurantes integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}


			// Shares the 480 threshold with the block above, so a file below 480 runs both, this
			// one second. Its own try keeps InitAuxReload independent of the restaurant tables.
			if (oldVersion < 480) {

				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN InitAuxReload integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN InitAuxReload integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Thresholds 481 and 482 share this range. Each of the five statements has its own
			// try, so the listaotopciones flag and the four hoper coordinate columns are added
			// independently.
			if (oldVersion < 482) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN saveInfoLocationComplete integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN saveInfoLocationComplete integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					// Coordinates are stored as text with '' as the empty value, unlike the real
					// 0.0 coordinates added to MANTEN at 391.
					db.execSQL("ALTER TABLE hoper ADD COLUMN CC_LONGITUD_INI text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN CC_LONGITUD_INI text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE hoper ADD COLUMN CC_LATITUD_INI text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN CC_LATITUD_INI text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE hoper ADD COLUMN CC_LONGITUD_FIN text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN CC_LONGITUD_FIN text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE hoper ADD COLUMN CC_LATITUD_FIN text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN CC_LATITUD_FIN text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}

			}
			// A second block on the same 482 threshold, run after the one above. Its ten MANTEN
			// and otpausas coordinate columns share one try, so the first existing column stops
			// the rest.
			if (oldVersion < 482 ) {
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CC_LONGITUD_HOPER_INI text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CC_LATITUD_HOPER_INI text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CC_LONGITUD_HOPER_FIN text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CC_LATITUD_HOPER_FIN text default ''");

					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CREATE_MANTEN_LONGITUD text default ''");
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CREATE_MANTEN_LATITUD text default ''");

					db.execSQL("ALTER TABLE otpausas ADD COLUMN CC_LATITUD_DESDE text default ''");
					db.execSQL("ALTER TABLE otpausas ADD COLUMN CC_LONGITUD_DESDE text default ''");
					db.execSQL("ALTER TABLE otpausas ADD COLUMN CC_LATITUD_HASTA text default ''");

					String sql = "ALTER TABLE otpausas ADD COLUMN CC_LONGITUD_HASTA text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql );
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds versionObligatoria to listaotopciones with 0 for existing rows.
			if (oldVersion < 483 ) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN versionObligatoria integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN versionObligatoria integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds DEFECTO to tipotrabajo, a column onCreate also declares.
			if (oldVersion < 484 ) {
				try {
					db.execSQL("ALTER TABLE tipotrabajo ADD COLUMN DEFECTO integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE tipotrabajo ADD COLUMN DEFECTO integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}


			// Adds PREDETERMINADO to tipoinci with 0 for existing rows.
			if (oldVersion < 485){
				try{
					db.execSQL("ALTER TABLE tipoinci ADD COLUMN PREDETERMINADO  integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}


			// Thresholds 486 to 488 are unused. The hoper and CHECKM columns get separate tries.
			if (oldVersion < 489){
				try{
					db.execSQL("ALTER TABLE hoper ADD COLUMN TIPO_TIEMPO_TRABAJO integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN TIPO_TIEMPO_TRABAJO integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					String sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN PUNTO_CRITICO integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}


			// Adds permisoFichaje to listaotopciones with 0 for existing rows.
			if (oldVersion < 491){
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN permisoFichaje integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN permisoFichaje integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds HAS_DOCUMENTS to MANTEN with 0 for existing rows.
			if (oldVersion < 492){
                try{
                    String sql = "ALTER TABLE "+ MANTENTable.DATABASE_TABLE+" ADD COLUMN HAS_DOCUMENTS integer default 0";
                    db.execSQL(sql);
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }
			// Three magatzem reference columns share one try. Only REFPRO2 is logged, after all
			// three succeeded.
			if (oldVersion < 493){
				try{
					db.execSQL("ALTER TABLE magatzem ADD COLUMN REFPRO0 text default ''");
					db.execSQL("ALTER TABLE magatzem ADD COLUMN REFPRO1 text default ''");
					db.execSQL("ALTER TABLE magatzem ADD COLUMN REFPRO2 text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE magatzem ADD COLUMN REFPRO2 text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds checkm_no_crear_erom to listaotopciones with 0 for existing rows.
			if (oldVersion < 494){
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN checkm_no_crear_erom integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN checkm_no_crear_erom integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds ID_MANTEN_ORIGEN to manten_dni_contadores with 0 for existing rows.
			if (oldVersion < 495){
				try{
					db.execSQL("ALTER TABLE manten_dni_contadores ADD COLUMN ID_MANTEN_ORIGEN integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE manten_dni_contadores ADD COLUMN ID_MANTEN_ORIGEN integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Creates MANTEN_DETAIL from its column definitions and logs the generated statement.
			if (oldVersion < 496) {
				try {
					String sql = getCreateTable("MANTEN_DETAIL", MANTEN_DETAILTable.getColumnsDefinition());
					db.execSQL(sql);
					FunctionsUtil.generateInfoLog(sql);
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// Adds FREALIZA to MANTEN as text with '' for existing rows.
			if(oldVersion < 497){
				try{
					String sql = "ALTER TABLE "+ MANTENTable.DATABASE_TABLE+" ADD COLUMN FREALIZA  text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Four independent tries. CLASE_DOCUMENTO is created here with REQUIERE_VALIDACION and
			// IDPRESUP already present, which affects the later ALTERs on it at 502 and 549.
			if (oldVersion < 498){
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN nuevaGestionDocumental integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN nuevaGestionDocumental integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					// Uses the same CLASE_DOCUMENTO definition that onCreate has.
					db.execSQL("create table if not exists CLASE_DOCUMENTO (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, REQUIERE_VALIDACION integer, IDPRESUP integer);");
				} catch (SQLException e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				try{
					// ID_CLASS and CLASS_TXT for offline attachments share one try, so an existing
					// ID_CLASS stops CLASS_TXT.
					db.execSQL("ALTER TABLE documentoadjuntooffline ADD COLUMN ID_CLASS integer default 0");
					db.execSQL("ALTER TABLE documentoadjuntooffline ADD COLUMN CLASS_TXT  text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE documentoadjuntooffline ADD COLUMN CLASS_TXT  text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					db.execSQL("ALTER TABLE documentoadjunto ADD COLUMN ID_CLASS integer default 0");
					db.execSQL("ALTER TABLE documentoadjunto ADD COLUMN CLASS_TXT  text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE documentoadjunto ADD COLUMN CLASS_TXT  text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}


			}

			// INCIDENCIAS, ACCIONES_CORRECTORAS and VERIFICACION on MANTEN each have their own try
			// and log.
			if (oldVersion < 499){
				try{
					String sql = "ALTER TABLE "+ MANTENTable.DATABASE_TABLE+" ADD COLUMN INCIDENCIAS  text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					String sql = "ALTER TABLE "+ MANTENTable.DATABASE_TABLE+" ADD COLUMN ACCIONES_CORRECTORAS  text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					String sql = "ALTER TABLE "+ MANTENTable.DATABASE_TABLE+" ADD COLUMN VERIFICACION  text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Creates RELA_ESTADOS_INTERV from the statement held by its table class.
			if (oldVersion < 500) {
				try {
					db.execSQL(RELA_ESTADOS_INTERVTable.DATABASE_CREATE);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds FIRMA_NECESARIA to interv with 0 for existing rows.
			if (oldVersion < 501){
				try{
					db.execSQL("ALTER TABLE interv ADD COLUMN FIRMA_NECESARIA integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE interv ADD COLUMN FIRMA_NECESARIA integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// The CLASE_DOCUMENTO ALTER is placed last in the shared try. On a table from step 498
			// it fails after both VALIDADO columns were already added, so nothing in this step is
			// skipped.
			if (oldVersion < 502){
				try{
					db.execSQL("ALTER TABLE documentoadjuntooffline ADD COLUMN VALIDADO integer default 0");
					db.execSQL("ALTER TABLE documentoadjunto ADD COLUMN VALIDADO integer default 0");
					db.execSQL("ALTER TABLE CLASE_DOCUMENTO ADD COLUMN REQUIERE_VALIDACION integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE CLASE_DOCUMENTO ADD COLUMN REQUIERE_VALIDACION integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds NSERIE_LOTE to stmant, with a broad Exception catch and no success log.
			if(oldVersion < 503){
				try{
					String sql = "ALTER TABLE stmant ADD COLUMN NSERIE_LOTE  text default ''";
					db.execSQL(sql);
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
			}
			// Adds CODIGO_PROYECTO to MANTEN with '' for existing rows.
			if (oldVersion < 504){
				try{
					String sql = "ALTER TABLE "+ MANTENTable.DATABASE_TABLE+" ADD COLUMN CODIGO_PROYECTO text default ''";
					db.execSQL(sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds VERIFI_TAREA to MANTEN with 0 for existing rows.
			if (oldVersion < 505){
				try{
					db.execSQL("ALTER TABLE " +  MANTENTable.DATABASE_TABLE + " ADD COLUMN VERIFI_TAREA integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds the same column as step 498. A file that ran that step already has it, so this
			// ALTER fails and is logged. A file stored at 498 to 505 without the column receives
			// it here.
			if (oldVersion < 506){
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN nuevaGestionDocumental integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN nuevaGestionDocumental integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds TIPO_MANTEN to interv with 0 for existing rows.
			if (oldVersion < 507){
				try{
					db.execSQL("ALTER TABLE interv ADD COLUMN TIPO_MANTEN integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds FECHA_MODIF to maquina as text with '' for existing rows.
			if (oldVersion < 508){
				try{
					db.execSQL("ALTER TABLE maquina ADD COLUMN FECHA_MODIF text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds TIME_INI_PARO to MANTEN with 0 for existing rows.
			if (oldVersion < 509){
				try{
					db.execSQL("ALTER TABLE " +  MANTENTable.DATABASE_TABLE + " ADD COLUMN TIME_INI_PARO integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// DESCUENTO is added to tiporec and to stmant in separate tries, both as text with ''.
			if (oldVersion < 510){
				try{
					db.execSQL("ALTER TABLE tiporec ADD COLUMN DESCUENTO text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					db.execSQL("ALTER TABLE stmant ADD COLUMN DESCUENTO text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds COLOR_ASOCIADO to fprior with 0 for existing rows.
			if (oldVersion < 511){
				try{
					db.execSQL("ALTER TABLE fprior ADD COLUMN COLOR_ASOCIADO integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// NUM_PERMISO_FUEGO on MANTEN and NUM_PERMISO_FUEGO_REQ on interv are added
			// independently.
			if (oldVersion < 512){
				try{
					db.execSQL("ALTER TABLE " +  MANTENTable.DATABASE_TABLE + " ADD COLUMN NUM_PERMISO_FUEGO  text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					db.execSQL("ALTER TABLE interv ADD COLUMN NUM_PERMISO_FUEGO_REQ integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Three usuario limit columns share one try, each starting at 0.
			if (oldVersion < 513) {
				try {
					db.execSQL("ALTER TABLE usuario ADD COLUMN LIMITE_AVISOS integer default 0");
					db.execSQL("ALTER TABLE usuario ADD COLUMN LIMITE_OTS integer default 0");
					db.execSQL("ALTER TABLE usuario ADD COLUMN LIMITE_TOTAL integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// IP and ACTIVIDAD on maquina share a try, so an existing IP stops ACTIVIDAD.
			if (oldVersion < 514){
				try {
					db.execSQL("ALTER TABLE maquina ADD COLUMN IP text default ''");
					db.execSQL("ALTER TABLE maquina ADD COLUMN ACTIVIDAD text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Three independent tries add the individual-conduct columns to MANTEN, hoper and
			// stmant.
			if (oldVersion < 515){
				try{
					db.execSQL("ALTER TABLE " +  MANTENTable.DATABASE_TABLE + " ADD COLUMN CONDUC_INDIVIDUAL integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					db.execSQL("ALTER TABLE hoper ADD COLUMN CONDUC_INDIVIDUAL_ID integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN CONDUC_INDIVIDUAL_ID integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					db.execSQL("ALTER TABLE stmant ADD COLUMN CONDUC_INDIVIDUAL_ID integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}

			}

			// Adds CONDUC_INDIVIDUAL_ID to MANTEN, next to the CONDUC_INDIVIDUAL column added in
			// the step before.
			if (oldVersion < 516){
				try{
					db.execSQL("ALTER TABLE "+ MANTENTable.DATABASE_TABLE+" ADD COLUMN CONDUC_INDIVIDUAL_ID integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds ENLACE to CHECKM as text with '' for existing rows.
			if (oldVersion < 517){
				try{
					db.execSQL("ALTER TABLE "+ CHECKMTable.DATABASE_TABLE+" ADD COLUMN ENLACE text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds ES_ELECTROMEDICINA to tipocomp32 with 0 for existing rows.
			if (oldVersion < 518){
				try{
					db.execSQL("ALTER TABLE tipocomp32 ADD COLUMN ES_ELECTROMEDICINA integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds consulta_online_stock to listaotopciones with 0 for existing rows.
			if (oldVersion < 519) {
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN consulta_online_stock integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN consulta_online_stock integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds PERSONA_CONTACTO to avisos with '' for existing rows.
			if (oldVersion < 520) {
				try{
					db.execSQL("ALTER TABLE avisos ADD COLUMN PERSONA_CONTACTO text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE avisos ADD COLUMN PERSONA_CONTACTO text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Repeats the consulta_online_stock column of step 519 in its own try. When the column
			// exists, that try only logs, and CONTACTO_PRODUCTO below is still added.
			if (oldVersion < 521) {
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN consulta_online_stock integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN consulta_online_stock integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try{
					String sql = "ALTER TABLE "+ MANTENTable.DATABASE_TABLE+ " ADD COLUMN CONTACTO_PRODUCTO integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds NUM_CLIENTE_OT to MANTEN_CONSULTA with '' for existing rows.
			if (oldVersion < 522) {
				try{
					String sql = "ALTER TABLE "+ MANTEN_CONSULTATable.DATABASE_TABLE+ " ADD COLUMN NUM_CLIENTE_OT text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds AWSRegion to listaotopciones with '' for existing rows.
			if (oldVersion < 523) {
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN AWSRegion text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN AWSRegion text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// The two document-permission flags share a try. Only the second is logged, after both
			// succeeded.
			if (oldVersion < 524) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN permisoEscrituraDocumentos integer default 0");
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN permisoLecturaDocumentos integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN permisoLecturaDocumentos integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds ID_CHECKM to stmant with 0 for existing rows.
			if (oldVersion < 525) {
				try {
					db.execSQL("ALTER TABLE stmant ADD COLUMN ID_CHECKM integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE stmant ADD COLUMN ID_CHECKM integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds CODIGO_MOBILIARIO to avisos. The next step adds the same column to MANTEN.
			if (oldVersion < 526) {
				try {
					db.execSQL("ALTER TABLE avisos ADD COLUMN CODIGO_MOBILIARIO text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE avisos ADD COLUMN CODIGO_MOBILIARIO text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// PERSONA_CONTACTO and CODIGO_MOBILIARIO on MANTEN have separate tries.
			if (oldVersion < 527) {
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN PERSONA_CONTACTO text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
				try {
					db.execSQL("ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN CODIGO_MOBILIARIO text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
		 	// The MANTEN ALTER runs before the PROYECTO creation in one try. If ID_PROYECTO
		 	// already exists on MANTEN, the PROYECTO table is not created by this step.
		 	if (oldVersion < 528) {
                try {
                    String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN ID_PROYECTO integer default 0";
                    db.execSQL(sql);
                    db.execSQL(getCreateTable("PROYECTO", PROYECTOTable.getColumnsDefinition()));
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }
            // Adds VERIFICADO to maquina with 0 for existing rows.
            if (oldVersion < 529) {
                try {
                    db.execSQL("ALTER TABLE maquina ADD COLUMN VERIFICADO integer default 0");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE maquina ADD COLUMN VERIFICADO integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds NIVEL_ESCALADO to unidad_medida with 0 for existing rows.
            if (oldVersion < 530) {
                try {
                    db.execSQL("ALTER TABLE unidad_medida ADD COLUMN NIVEL_ESCALADO integer default 0");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE unidad_medida ADD COLUMN NIVEL_ESCALADO integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds COSTE_0 to hoper with 0 for existing rows.
            if (oldVersion < 531) {
                try {
                    db.execSQL("ALTER TABLE hoper ADD COLUMN COSTE_0 integer default 0");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE hoper ADD COLUMN COSTE_0 integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Adds ID_MAQ to CHECKM with 0 for existing rows. This step has no success log.
            if (oldVersion < 532) {
                try {
                    db.execSQL("ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN ID_MAQ integer default 0");
                } catch (SQLException e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
                }
            }

            // Creates PREGUNTASOT through getCreateTable, as onCreate does.
            if(oldVersion < 533) {
                try {
					db.execSQL(getCreateTable("PREGUNTASOT", PREGUNTASOTTable.getColumnsDefinition()));
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

            // Adds online_fechahora_servidor_control_presencia to listaotopciones with 0 for
            // existing rows.
            if(oldVersion < 534) {
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN online_fechahora_servidor_control_presencia integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN online_fechahora_servidor_control_presencia integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

            // Adds PREGUNTAS_OT to contratos, a column onCreate declares with the same default.
            if(oldVersion < 535) {
                try {
					db.execSQL("ALTER TABLE contratos ADD COLUMN PREGUNTAS_OT integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE contratos ADD COLUMN PREGUNTAS_OT integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

            // Adds popupRecargarTablasAuxiliares to listaotopciones with 0 for existing rows.
            if(oldVersion < 536) {
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN popupRecargarTablasAuxiliares integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN popupRecargarTablasAuxiliares integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
            // Adds CORREC_DE_PREVEN to interv with 0 for existing rows.
            if(oldVersion < 537) {
				try {
					db.execSQL("ALTER TABLE interv ADD COLUMN CORREC_DE_PREVEN integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE interv ADD COLUMN CORREC_DE_PREVEN integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }
            // The listaotopciones flag and the estado_ot column share a try. If the flag exists,
            // ESTADO_PREDEFINIDO is not added by this step.
            if(oldVersion < 538){
                try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN CreacionManten_estado_esm integer default 0");
					db.execSQL("ALTER TABLE estado_ot ADD COLUMN ESTADO_PREDEFINIDO integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE estado_ot ADD COLUMN ESTADO_PREDEFINIDO integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
            }

            // Adds NMANTEN_TXT to MANTEN. The next step adds the same column to MANTEN_CONSULTA.
            if(oldVersion < 539){
            	try {
					String sql = "ALTER TABLE " + MANTENTable.DATABASE_TABLE + " ADD COLUMN NMANTEN_TXT text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

            // Adds NMANTEN_TXT to MANTEN_CONSULTA with '' for existing rows.
            if(oldVersion < 540){
            	try {
					String sql = "ALTER TABLE " + MANTEN_CONSULTATable.DATABASE_TABLE + " ADD COLUMN NMANTEN_TXT text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds editarDescripPrioridadAviso to listaotopciones with 0 for existing rows.
			if(oldVersion < 541){
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN editarDescripPrioridadAviso integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN editarDescripPrioridadAviso integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			if(oldVersion < 542){
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN todosEpisObligatorios integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN todosEpisObligatorios integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds HABITACION_IP to maquina with '' for existing rows.
			if (oldVersion < 543){
				try {
					db.execSQL("ALTER TABLE maquina ADD COLUMN HABITACION_IP text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE maquina ADD COLUMN HABITACION_IP text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Twelve statements share one try, with the MEDIDA_CHECKM creation last. Any failing
			// CHECKM column leaves MEDIDA_CHECKM uncreated by this step, and step 550's ALTERs on
			// that table depend on it existing.
			if (oldVersion < 544){
				try{
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN pimpWeb integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN pimpWeb integer default 0");
					// Reuses one sql variable so each CHECKM statement is run and then logged with
					// exactly the same text.
					String sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN TIPO_MEDIDA integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN TIPO_LIMITE integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN ETIQ_MEDIDA text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN CON_MEDIDA_2 integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN ETIQ_MEDIDA_2 text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN CON_MEDIDA_3 integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN ETIQ_MEDIDA_3 text default ''";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN SIN_VALOR_ASIGNADO integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					// The two percentage limits are real columns starting at 0.0, unlike the
					// integer flags above them.
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN PORCENTAJE_MAX real default 0.0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE " + CHECKMTable.DATABASE_TABLE + " ADD COLUMN PORCENTAJE_MIN real default 0.0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);

					// Creates MEDIDA_CHECKM from its column definitions only after all CHECKM
					// columns were added.
					sql = getCreateTable("MEDIDA_CHECKM", MEDIDA_CHECKMTable.getColumnsDefinition());
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);

				} catch (SQLException e){
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// LONGITUD and LATITUD on documentoadjunto share a try. Only the second is logged.
			if(oldVersion < 545){
				try {
					db.execSQL("ALTER TABLE documentoadjunto ADD COLUMN LONGITUD text default ''");
					db.execSQL("ALTER TABLE documentoadjunto ADD COLUMN LATITUD text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE documentoadjunto ADD COLUMN LATITUD text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds DEEP_LINK to avisos as text with '' for existing rows.
			if(oldVersion < 546){
				try {
					db.execSQL("ALTER TABLE avisos ADD COLUMN DEEP_LINK text default ''");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE avisos ADD COLUMN DEEP_LINK text default ''");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Adds ID_FALLO to tipoinci with 0 for existing rows.
			if(oldVersion < 547){
				try {
					db.execSQL("ALTER TABLE tipoinci ADD COLUMN ID_FALLO integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE tipoinci ADD COLUMN ID_FALLO integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}


			// Adds noEditarPrioridad to listaotopciones with 0 for existing rows.
			if(oldVersion < 548){
				try {
					db.execSQL("ALTER TABLE listaotopciones ADD COLUMN noEditarPrioridad integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE listaotopciones ADD COLUMN noEditarPrioridad integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// A CLASE_DOCUMENTO table made by step 498 or onCreate already has IDPRESUP, so there
			// this ALTER only logs the SQLException.
			if(oldVersion < 549){
				try {
					db.execSQL("ALTER TABLE CLASE_DOCUMENTO ADD COLUMN IDPRESUP integer default 0");
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, "ALTER TABLE CLASE_DOCUMENTO ADD COLUMN IDPRESUP integer default 0");
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}

			// Alters MEDIDA_CHECKM, created at 544, then creates MEMO_CHECKM, all in one try. If
			// MEDIDA_CHECKM does not exist, the first ALTER throws and MEMO_CHECKM is not created
			// by this step.
			if(oldVersion < 550){
				try {
					String sql = "ALTER TABLE MEDIDA_CHECKM ADD COLUMN VALOR_CALC real default 0.0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE MEDIDA_CHECKM ADD COLUMN VALOR_CALC_2 real default 0.0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
					sql = "ALTER TABLE MEDIDA_CHECKM ADD COLUMN VALOR_CALC_3 real default 0.0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);

					sql = getCreateTable("MEMO_CHECKM", MEMO_CHECKMTable.getColumnsDefinition());
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);

				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds permisoServicios to listaotopciones with 0 for existing rows.
			if(oldVersion < 551){
				try {
					String sql = "ALTER TABLE listaotopciones ADD COLUMN permisoServicios integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// Adds OBSERV_MO to contratos, matching onCreate's integer default 0.
			if(oldVersion < 552){
				try {
					String sql = "ALTER TABLE contratos ADD COLUMN OBSERV_MO integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
			// The highest threshold, equal to DATABASE_VERSION. The next schema change adds a
			// block guarded by oldVersion < 554 and raises the constant to match.
			if(oldVersion < 553){
				try {
					String sql = "ALTER TABLE listaotopciones ADD COLUMN moduloAlmacen integer default 0";
					db.execSQL(sql);
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onUpgrade", logger, sql);
				} catch (SQLException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onUpgrade", logger, e);
				}
			}
	}

    // ---- DatabaseHelper.2 ----

    @Override
    public void onCreate(SQLiteDatabase db) {

        // onCreate runs only for a file without a stored version, inside the framework's
        // transaction. No statement has a try, so any SQLException aborts creation and the open
        // fails. arbol32 ignores a row whose ID is already present: inserting ID 5 twice keeps the
        // first row and silently drops the second.
        db.execSQL("create table if not exists arbol32 (_id integer primary key autoincrement, ID integer, NIVEL integer, TEXTO text, ID_ORIG integer, CONTRATO integer, SECUEN text, DNIACUM text, CODIGO_STR text, COD_NFC text,TXTINVERSO text,TXTACUM text,UNIQUE(ID) ON CONFLICT IGNORE );");

        // getCreateTable upper-cases the name, so this table is stored as AVISOS. Later statements
        // that name avisos in lower case still match it.
        db.execSQL(getCreateTable("avisos", AVISOSTable.getColumnsDefinition()));
        // CHECKM's statement comes from its table class. Its index is created further down, after
        // the table exists.
        db.execSQL(CHECKMTable.DATABASE_CREATE);
        // contratos already includes every column the upgrade steps add to it, so a new file needs
        // none of those ALTERs.
        db.execSQL("create table if not exists contratos (_id integer primary key autoincrement, ID integer, DESCRIP text, DIRECCION text, CENTRO text, TELEFONO text, MOVIL text, TELF text, CONTACTO text, ID_PROYECTO integer,DIRECCION_REQUEJO text,TELEFONO_REQUEJO text,CC_LATITUD text, CC_LONGITUD text, ADRECA text, POBLACIO text,OT_CLI_SOLO_LECTURA integer, CON_BLOCKCHAIN integer, EMAIL_BLOCKCHAIN text," +
                "ACTIVAR_ALARMAS integer default 0,DESCRIP_OPCIONAL integer default 0,ID_INTERV_DEFECTO integer default 0,TIPOINICI_OPCIONAL integer default 0,SERVICIO_OBLIGATORIO integer default 0,PREGUNTAS_OT integer default 0,OBSERV_MO integer default 0);");
        db.execSQL("create table if not exists empresa (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, CODIGO text, PROV_GLOBAL integer);");
        // _id is declared integer primary key without autoincrement, which makes it an alias for
        // the rowid. Explicit ids such as server-side state numbers can be stored directly in it.
        db.execSQL("create table if not exists estado_ot (_id integer primary key, TEXTO text, ACCION_ASOCIADA text, CAMPOS_REQUERIDOS text, TIPO_ESTADO_OT text,DEFECTO integer, ESTADO_PREDEFINIDO integer);");
        db.execSQL("create table if not exists fallos (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text);");
        db.execSQL("create table if not exists fgrupo (_id integer primary key autoincrement, ID integer, TEXTO text);");
        // fprior carries COLOR_ASOCIADO and DEFECTO with the same 0 defaults that steps 511 and
        // 465 give upgraded files.
        db.execSQL("create table if not exists fprior (_id integer primary key autoincrement, ID integer, TEXTO text, T_ATENCION text, T_RESOLUCION text, COLOR_ASOCIADO integer default 0, DEFECTO integer default 0);");
        db.execSQL("create table if not exists fstplant (_id integer primary key, TEXTO text, ESTADO_ESM_IMPL_PARO text);");
        // Most hoper quantities, such as MINUTOS and MIN_INI, are declared text. Code reading them
        // as numbers depends on SQLite's conversion of stored strings.
        db.execSQL("create table if not exists hoper (_id integer primary key autoincrement, ID integer, IDMANT text, FECHA text, OPERARIO text, MINUTOS text, STR_TEMPS text, NOM text, NOU text, ID_NOU text, TIPO text, TIPOHORA text, MIN_INI text, MIN_FIN text, COD_OPE text, GRUPO text, ID_NOU_CHECKM integer,ID_TIPO_TRABAJO integer,ID_PROYECTO integer,FACTURABLE integer,ID_ACTIVIDAD_DESARROLLADA integer,KILOMETROS integer,OBSERVACIONES text, HOPER_AUTO_TIMER text, DIETAS_EFECT text, DIETAS_TARJ text, PEAJES_EFECT text, PEAJES_TARJ text, MATRICULA text, TARIFA text, PRECIO text, MIN_DESPLAZAMIENTO text default '0', TIPO_TRABAJO integer default 0," +
                "GENERADO_NFC integer default 0,CC_LONGITUD_INI text,CC_LATITUD_INI text,CC_LONGITUD_FIN text,CC_LATITUD_FIN text,TIPO_TIEMPO_TRABAJO integer default 0,CONDUC_INDIVIDUAL_ID integer default 0,COSTE_0 integer default 0);");
        db.execSQL("create table if not exists interv (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, FIRMA_NECESARIA integer, NUM_PERMISO_FUEGO_REQ integer, TIPO_MANTEN integer, CORREC_DE_PREVEN integer);");
        // magatzem holds stock per warehouse. indice_magatzem on IDALMACEN is created below, after
        // the table exists.
        db.execSQL("create table if not exists magatzem (_id integer primary key autoincrement, ID integer, REF text, REFPRO0 text, REFPRO1 text, REFPRO2 text, DESCRIP text, IDALMACEN integer, STOCK integer, PREMED text, TIPOREC integer, LOCALIZA integer);");
        // MANTEN is built from the same column definitions and table-name constant that the
        // upgrade steps use.
        db.execSQL(getCreateTable(MANTENTable.DATABASE_TABLE, MANTENTable.getColumnsDefinition()));
        // MATRIC uses collate nocase, so comparisons on it ignore letter case: 'ab12' equals
        // 'AB12'. Machine ID is declared text.
        db.execSQL("create table if not exists maquina (_id integer primary key autoincrement, DNI text, MATRIC text collate nocase , DESCRIP text, ID_ARBOL32 integer, TIPOCOMP integer, TIPO text, DESCMINUSC text, DESCRIP3 text, MAQ_COMP integer, DNIORIG text, MODELO text,NUM_SERIE text " +
                ",LOCALIZA text " +
                ",LOCALIZAMAQTEXTO text " +
                ",LOCALIZAMAQ text " +
                ",LOCALIZAMAQ_SECUEN text " +
                ",DATEALTA text " +
                ",CODIGO_ESM text " +
                ",ADDPREVENTIVEMAINTENANCES text " +
                ",ID text " +
                ",CODIGO_CRISTAL text " +
                ",ESTADO integer " +
                ",TXTACUM text " +
                ",IDPRESUP integer " +
                ",CC_LONGITUD text " +
                ",CC_LATITUD text " +
                ",UPDATE_MATRIC text " +
                ",ID_NOU text " +
                ",MSJ_ENVIO text " +
                ",ID_FABRI integer " +
                ",COD_NFC text " +
                ",ID_CONTRATO_FACT integer " +
                ",ID_CONTRATISTA integer " +
                ",ID_CECO_ACCIONA integer " +
                ",NO_MTO integer " +
                ",CODIGO_CLIENTE text " +
                ",NUMERO text " +
                ",MEMO_MAQ text " +
                ",ANY_FAB text " +

                ", PROYECTO text" +
                ", CODI_INVENTARIO text" +
                ", SERVICIO integer" +
                ",FICHA integer" +
                ",UPDATE_MAQ integer" +
                ",IP text"+
                ",ACTIVIDAD text"+
                ",FECHA_MODIF text"+
                ",VERIFICADO integer"+
                ",HABITACION_IP text" +
                ");");

        // Creates the operaris table, one row per operator with its code and a PDA column.
        db.execSQL("create table if not exists operaris (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, CODIGO text, PDA integer);");
        // stmant includes every column that later steps add, such as DESCUENTO and ID_CHECKM.
        db.execSQL("create table if not exists stmant (_id integer primary key autoincrement, ID2 integer, REF text, DESCRIP text, CANTIDAD text, PRECIO2 text, ALMACEN text, IDMANT text, TIPUS text, DATEENT text, NOU text, IDSTOCK text, ID_NOU text, COSTE text, LITTLE_DESCRIP text, IGIC text, NOU_COTIZAR_MATERIALES text, IDLOCALIZA text, PREC_VENTA text,OBSERVACIONES text, RETIRADA_MATERIAL integer, TIPO_RETIRADA integer, ID_ALMACEN_RETIRADA integer, NSERIE_LOTE text,DESCUENTO text, CONDUC_INDIVIDUAL_ID integer, ID_CHECKM integer);");
        // tipocomp32, like estado_ot, uses a rowid-alias _id without autoincrement.
        db.execSQL("create table if not exists tipocomp32 (_id integer primary key, ID integer, TEXTO text, NIVEL integer, ID_ORIG integer, TXTACUM text, SECUEN text, CODIGO_STR text, ES_ELECTROMEDICINA integer);");
        // tipoinci is the only table in this group whose statement has no closing semicolon.
        // execSQL accepts it either way.
        db.execSQL("create table if not exists tipoinci (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG integer, SECUEN text, TXTACUM text, T_ESTIM integer, PREDETERMINADO integer, ID_FALLO integer)");
        db.execSQL("create table if not exists tiporec (_id integer primary key autoincrement, ID integer, NIVEL integer, TEXTO text, ID_ORIG integer, CONTRATO int, DESCUENTO text);");
        // Stored as USUARIO. Step 447 and step 513 refer to it in lower case, which SQLite treats
        // as the same name.
        db.execSQL(getCreateTable("usuario", USUARIOTable.getColumnsDefinition()));
        db.execSQL("create table if not exists clientezonacentro (_id integer primary key autoincrement, ID text, TEXTO text, ORIGEN text, NIVEL text )");
        db.execSQL("create table if not exists otdetenida (_id integer primary key autoincrement, ID text, TEXTO text);");
        db.execSQL("create table if not exists otpausas (_id integer primary key autoincrement, OT_DETENIDA integer, IDMANT text, OT_DET_MIN_INI text, OT_DET_MIN_FIN text, OT_DET_DESDE text, OT_DET_HASTA text, FLG_ACTIVO integer, PARO_MAQUINA_INI text, PARO_MAQUINA_FIN text, BD text, NOU_MANTEN text, CC_LONGITUD_DESDE text, CC_LATITUD_DESDE text, CC_LONGITUD_HASTA text, CC_LATITUD_HASTA text );");
        db.execSQL("create table if not exists operemp (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, GRUPO text);");
        db.execSQL("create table if not exists clasificacionot (_id integer primary key autoincrement, ID integer, TEXTO text);");
        db.execSQL("create table if not exists contrato_oper (_id integer primary key autoincrement, ID integer, OPERARIO integer, CONTRATO integer, TIPO integer)");
        db.execSQL("create table if not exists riesgos (_id integer primary key autoincrement, ID integer, TIPO text, TEXTO text);");
        // The machine-risk and machine-action tables come from their classes' DATABASE_CREATE
        // statements.
        db.execSQL(MAQ_RIESGOSTable.DATABASE_CREATE);
        db.execSQL("create table if not exists acciones (_id integer primary key autoincrement, ID integer, TIPO text, TEXTO text);");
        db.execSQL(MAQ_ACCIONESTable.DATABASE_CREATE);
        db.execSQL("create table if not exists localizamaq (_id integer primary key autoincrement, ID integer, NIVEL integer, TEXTO text, ID_ORIG integer, CONTRATO text, SECUEN text);");
        db.execSQL("create table if not exists almacenescontratos (_id integer primary key autoincrement, ID integer, ALMACEN integer, CONTRATO integer);");
        db.execSQL("create table if not exists detalle_hoper (_id integer primary key autoincrement, ID integer, ID_HOPER integer, TIPO_DETALLE integer, ID_TIPO_TRABAJO integer, CANTIDAD text, COSTE text, NOU text, ID_NOU text);");
        db.execSQL("create table if not exists tipotrabajo (_id integer primary key autoincrement, ID integer, TEXTO text, UNIDAD_MEDIDA text, DEFECTO integer );");
        db.execSQL("create table if not exists centrocoste (_id integer primary key autoincrement, ID integer, CODI text, TEXTO text, TIPO_PROYECTO integer, PROYECTO_PADRE text);");
        db.execSQL("create table if not exists actividad_desarrollada (_id integer primary key autoincrement, ID integer, TEXTO text, PREDETERMINADO integer);");
        db.execSQL("create table if not exists dattec (_id integer primary key autoincrement, ID integer, TIPOCOMP integer, ETIQUETA text, TIPODATO integer )");
        // dattec_maq holds a technical value per machine in separate text columns by type.
        // indice_dattec_maq covers id_dattec and id_maq.
        db.execSQL("create table if not exists dattec_maq (_id integer primary key autoincrement, id_dattec integer, id_maq integer, dato text, datonum text, datofecha text, datobool text, row_id_maq integer )");
        db.execSQL("create table if not exists listaopciones (_id integer primary key autoincrement, ID integer, TEXTO text,  ESTADO_ONLINE text );");
        // One column per option flag. The list carries every flag the upgrade steps add to
        // listaotopciones, so a new file starts with the full set.
        db.execSQL("create table if not exists listaotopciones (_id integer primary key autoincrement, LL_ListaOT_Cabecera integer,  LL_ListaOT_Dni_ESM integer,  LL_ListaOT_Centro integer,  LL_ListaOT_Descrip_ESM integer,  LL_ListaOT_Manten_DNI integer,  LL_ListaOT_Tiempo integer,  LL_ListaOT_Prioridad integer,  op_edicion_basico integer,  op_trabajos integer,  op_datos_tecnicos integer,  op_materiales integer,  op_riesgos_laborales integer,  op_documentos_adjuntos integer,  op_historial_esm integer,  LL_ListaChecklist_dni integer,  LL_ListaChecklist_fecha_fabricacion integer,  LL_ListaChecklist_descrip_manten integer,  LL_ListaChecklist_descripcion integer,  LL_ListaChecklist_descripcion_ESM integer,  LL_ListaChecklist_lbl_descripcion integer,  LL_ListaChecklist_ubicacion integer,  LL_ListaOT_Ubicacion integer,  ContentMultimediaCheckm integer,  LL_ListaOT_Fecha_Data integer,  ListaOT_Contrato_cliente integer,  ListaOT_MatricESM integer,  TIPOINCI integer,  LocalizacionOperario integer,  Trabajo_Kilometros integer,  Trabajo_Matric_Vehic integer,  Operarios_Asignacion integer,  op_checkm_mal_aviso integer,  LL_ListaAvisos_Ubicacion integer,  texto_Aviso text,  op_edicion_ot_tipo_componente integer,  LL_aviso_tipo_incidencia integer ,"+
                "LL_aviso_tipo_intervencion integer ,Edi_bas_ot_emisor_aviso integer ,Edi_bas_ot_telefono_aviso integer ,Edi_bas_ot_email_aviso integer ,Edi_bas_ot_num_hp_aviso integer,Generar_aviso_obli_esm integer ,Selec_centro_arbol_clzoce integer ,Detener_ot_obli_causa_detencion integer ,Edi_bas_ot_cambiar_esm integer ,ListaAvisos_Centro integer ,Edi_bas_manten_centro integer ,Enviar_otro_operario integer ,AutoInsertHOPERCorrectivo integer ,"+
                "AutoInsertHOPERPreventivos integer ,Crear_avisos integer ,Crear_correctivos integer ,Crear_equipo integer ,Cambiar_equipo_ot integer ,Cerrar_ots integer ,Listar_Avisos integer ,Editar_OTs integer ,op_epic integer ,op_material_referencia_id integer ,op_material_multialmacen integer ,pda_to_pda integer ,control_de_presencia integer ,op_select_oper_control_presencia integer ,op_valida_epi integer ,op_timer_oper_edicion_ot integer ,Edi_bas_manten_estado_esm integer ,Edi_bas_manten_fecha_boton_auto_insert integer ,Edi_bas_manten_estado_ot integer ,Aviso_check_marcar_leido integer ,LL_nuevo_aviso_buscar_equipo integer ,LL_nuevo_aviso_prioridad integer ,LL_nuevo_aviso_identificacion integer ,LL_nuevo_aviso_observacion integer ,op_imprimir_ot integer ,"+
                "Edi_bas_ot_ubicacion_aviso integer ,Hoper_hora_fin_inicio integer ,Hoper_productor integer ,TableAux_STMAQ integer ,LL_contactocliente integer ,Editar_equipo integer ,Omar integer ,op_Contadores integer ,Edi_bas_ot_solicitante integer ,LL_ListaOT_Fecha_Recepcion integer ,NumValorBusquedaEquipo integer ,Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo integer ,Edi_bas_ot_inversion integer ,ListaOT_DireccionCentro integer ,LL_ListaOT_UsuarioGeneradorAviso integer ,LL_texto_matricula_txt integer ,Edi_bas_ot_CodEsm integer ,Edi_bas_ot_DescEsm integer ,Edi_bas_ot_MateriHerramient integer ,"+
                "Hoper_contrata integer ,Checkm_Limites integer ,Checkm_Uni_param integer ,update_Otinifin_x_Hoperinifin integer ,LL_Manten_ContratoProvContrato_Fact integer ,op_Servicios integer ,Edi_bas_aviso_Situacion integer ,NFCTexto integer ,NFC_COD integer ,CerrarOtvalidaTodosCheckm integer ,Edi_bas_Situacion integer ,Edi_bas_Ubicacion integer ,op_sintoma_causa_solucion integer ,Edi_bas_ot_PerdidaGeneracionEnergia integer ,CreacionManten_tipo_inci integer ,Edi_bas_ot_Componente integer ,Maquina_no_mto integer ,CreacionManten_Sintoma_conca_Descrip integer ,Maquina_codigo_cliente integer ,Edi_bas_ot_unico_caus_sint_solu integer ,creador_siniestro integer ,visualizador_siniestros integer ,"+
                "CreacionManten_tipo_interv integer ,CreacionManten_encuesta integer ,CreacionManten_tipo_interv_epis integer ,Edi_bas_aviso_estado_esm integer ,Estado_checkm_regular integer ,editar_inicio_fin_ot integer ,Edi_bas_ot_num_cliente integer ,Edi_bas_ot_tipo_intervencion_obli integer ," +
                "op_tiempo_de_parada integer, ftp_user text, ftp_pass text,ftp_url text,cerrarOTPreventiva integer,cerrarOTCorrectiva integer,ES_EROM integer,BLOQUEAR_NFC_CORRECTIVOS integer,BLOQUEAR_NFC_PREVENTIVOS integer,BLOQUEAR_NFC_CONDUCTIVOS integer ," +
                "Edi_bas_ot_firmas integer , Compresion_doc_adju integer, permiso_recibir_aviso_pda integer," +
                "Busqueda_esm_por_numero_vehiculo integer,op_datos_cliente integer,RequiereTiempomayorQue0 integer,ot_from_notification integer," +
                "valida_matric_new_esm integer, mostrarOpcionesAsignadasAGrupo integer, mostrarOpcionesSinOperAsignados integer, menuOpcionesLECTURA_QR_AVISO integer," +
                "NuevaSincroAux integer,MAQUINA_ID_MAQ integer,op_sustitucion_esm integer,DEADLINE_CURRENT_VERSION text," +
                " op_datos_centro integer,hoper_solo_nfc integer,con_motivo_fichaje integer,facturacion_std integer,facturacion_nueva_visibilidad integer,facturacionTiempoAtencion integer," +
                "facturacionRestanteAtencion integer,facturacionTiempoResolucion integer,facturacionRestanteResolucion integer,facturacionTiemposPorColor integer,facturacionTiemposPorColorTiempoAviso integer," +
                "acuerdoGeoposicionEULA integer,aceptacionEula integer,codigo_por_id integer," +
                "permiso_desestimar_avisos integer," +
                "cambioPasswordEncript integer," +
                "nuevaEdicionOT integer," +
                "AWS integer,AWSAccessKey text,AWSBucket text,AWSSecretKey text," +
                "Vacaciones integer," +
                "Enlaces integer," +
                "Restaurantes integer," +
                "InitAuxReload integer," +
                "saveInfoLocationComplete integer," +
                "versionObligatoria integer," +
                "permisoFichaje integer," +
                "checkm_no_crear_erom integer," +
                "nuevaGestionDocumental integer, consulta_online_stock integer, " +
                "AWSRegion text," +
                "permisoLecturaDocumentos integer," +
                "permisoEscrituraDocumentos integer," +
                "online_fechahora_servidor_control_presencia integer," +
                "popupRecargarTablasAuxiliares integer," +
                "CreacionManten_estado_esm integer," +
                "editarDescripPrioridadAviso integer," +
                "todosEpisObligatorios integer," +
                "pimpWeb integer," +
                "totpValidacion integer," +
                "noEditarPrioridad integer," +
                "permisoServicios integer," +
                "moduloAlmacen integer);");

        // documentoadjunto carries the classification, validation and coordinate columns that
        // steps 498, 502 and 545 add on upgrade.
        db.execSQL("create table if not exists documentoadjunto (_id integer primary key autoincrement, ID integer, ROW_ID integer, ID_CHECKM integer, ROW_ID_CHECKM integer, NOMBRE text, TIPO text, TIPO_ARCHIVO text, DESCRIP text DEFAULT '', INTERNO text DEFAULT '', ID_SINIESTRO integer, ROW_ID_SINIESTRO text DEFAULT '', ID_TIPO_DOC integer, DESCRIP_SINIESTRO text DEFAULT '' ," +
                "ID_CLASS integer, CLASS_TXT text, VALIDADO integer, LONGITUD text, LATITUD text);");
        db.execSQL("create table if not exists almacenes_fv (_id integer primary key autoincrement, ID integer, TEXTO text);");
        // MANTEN_CONSULTA is created from its class's statement, like the restaurant tables
        // further down.
        db.execSQL(MANTEN_CONSULTATable.DATABASE_CREATE);
        db.execSQL("create table if not exists scs_manten (_id integer primary key autoincrement, ID_SCS integer, ID_SINTOMA text, TXT_SINTOMA text, ID_CAUSA text, TXT_CAUSA text, ID_SOLUCION text, TXT_SOLUCION text, TXT_SCS text, ID_MANTEN text, NOU text, ID_NOU text);");
        db.execSQL("create table if not exists solucion_ot (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG integer, TIPOCOMP integer);");
        db.execSQL("create table if not exists contrato_gama (_id integer primary key autoincrement, GAMA text, CONTRATO text);");
        // gamasav declares OCAS with default 0. TAREA_GLOBAL has no default, matching step 410.
        db.execSQL("create table if not exists gamasav (_id integer primary key autoincrement, ID integer, DENOM text,OCAS integer  DEFAULT 0,DESCRIP text,DNI text,TIPOCOMPLOCAL integer,TAREA_GLOBAL integer);");
        db.execSQL("create table if not exists ubicacion_cp (_id integer primary key autoincrement, ID integer, ID_CONTRATO text, NOMBRE text, LONGITUD text, LATITUD text );");
        db.execSQL("create table if not exists hist_ubicacion_cp (_id integer primary key autoincrement, ID_UBICACION_CP integer, ID_USUARIO text, ID_OPERARIO text, IN_OUT text, CODIGO_OUT text, FECHA text, CODIGO_LEIDO text, LONGITUD text, LATITUD text, VIENE_DE text, ENVIADO text, ID_MOTIVO_FICHAJE integer);");
        db.execSQL("create table if not exists codigo_ubicacion_cp (_id integer primary key autoincrement, ID integer, ID_UBICACION_CP text, NOMBRE text, CODIGO_IN text, CODIGO_OUT text );");
        db.execSQL("create table if not exists almacenes (_id integer primary key autoincrement, ID integer, IDALM_FV integer, TEXTO text);");
        db.execSQL("create table if not exists multialmacen (_id integer primary key autoincrement, ID integer, IDALMACEN integer, IDLOCALIZA integer, IDSTOCK integer);");
        // epi_manten uses a rowid-alias _id and also stores _id_MANTEN.
        db.execSQL("create table if not exists epi_manten (_id integer primary key, ID_EPI integer, ID_EPI_MANTEN integer, TEXTO text, OBLIGATORIO integer, ID_MANTEN integer, CHECK_OK integer, TIPO_EPI integer, DE_ESM integer, _id_MANTEN integer)");

        db.execSQL("create table if not exists stmaq (_id integer primary key autoincrement, ID integer, IDSTOCK text, DNI text, CANTIDAD text);");
        db.execSQL("create table if not exists OPERACOMPANANTE (_id integer primary key autoincrement, ID_OPER integer, ID_NOPER integer, ID_MANTEN integer, ID_NMANTEN integer );");
        db.execSQL("create table if not exists manten_dni_contadores (_id integer primary key autoincrement, ID_CONTMAQ integer, CONTADOR text, VALOR_ANT integer, VALOR_DES integer, FECHA text, ID_MANTEN text, DNI text, ID_CONTADOR integer, NMANTEN integer, MODIFICADO integer, ID_MANTEN_ORIGEN integer);");
        db.execSQL("create table if not exists fabricante (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, CODIGO text);");
        db.execSQL("create table if not exists categ_contratos (_id integer primary key autoincrement, CONTRATO integer, CATEG integer, TIPOCATEG integer )");
        db.execSQL("create table if not exists contratos_arbol (_id integer primary key autoincrement, IDARBOL integer, IDCONTRATO integer, TIPOARBOL integer )");
        // documentoadjuntooffline includes ID_MAQ, ID_CLASS, CLASS_TXT and VALIDADO, which
        // upgrades add in steps 420, 498 and 502.
        db.execSQL("create table if not exists documentoadjuntooffline (_id integer primary key autoincrement, ID_MANTEN integer, ID_CHECKM integer, ID_AVISO integer, DNI integer, URL text, DESCARGADO text, NOMBRE text, VARIABLE text, TITULO text, ID_SINIESTRO text,ID_MAQ integer, ID_CLASS integer, CLASS_TXT text, VALIDADO integer);");
        db.execSQL("create table if not exists inversion (_id integer primary key autoincrement, ID integer, DESCRIP text, CODIGO text, CONTRATO text);");
        db.execSQL("create table if not exists implicaparoestadoesm (_id integer primary key autoincrement, MANTEN_ID text, ACTION text, ID_IMPLICA_PARO text, FECHA text )");
        db.execSQL("create table if not exists seguimiento_operario (_id integer primary key autoincrement, USERID integer, LONGITUD text, LATITUD text, FECHA text, ENVIADO text);");
        db.execSQL("create table if not exists contrato_fact (_id integer primary key autoincrement, ID integer, ID_CLIENTE integer, CODIGO text, DESCRIPCION text);");
        db.execSQL("create table if not exists prov_contrato_fact (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT text, ID_PROV integer);");
        db.execSQL("create table if not exists centro_contrato_fact (_id integer primary key autoincrement, ID integer, ID_CENTRO integer, ID_CONTRATO_FACT integer, DEFECTO integer);");
        db.execSQL("create table if not exists ceco_acciona (_id integer primary key autoincrement, ID integer, IDCENTRO integer, IDMAQ integer, DEFECTO integer, DESCRIPCION text, CECOSAP text, CENTRO text, ACTIVIDAD text, PROVINCIA text);");
        db.execSQL("create table if not exists manten_servicios (_id integer primary key autoincrement, ID integer, ID_MANTEN text, ID_CONTRATO_FACT_SERVICIO text, ID_SERVICIO text, ID_TIPO_SERV text, CODIGO text, DESCRIPCION text, ID_UNIDAD_MED text, CANTIDAD text, PRECIO_UNITARIO text, COSTE_UNITARIO text, MARGEN text, ID_NOU text, ID_SERVICIO_SELEC text, FECHA text, ID_OPER_SERV text, COMENTARIOS text);");
        db.execSQL("create table if not exists tipo_serv (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, TXTACUM text, SECUEN text, DNIACUM text, IDPADRE0 integer, IDPRESUP integer);");
        db.execSQL("create table if not exists unidad_medida (_id integer primary key autoincrement, ID integer, CODI text, TIPO text, TEXTO text, NIVEL_ESCALADO integer);");
        db.execSQL("create table if not exists contrato_fact_servicio (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT integer, ID_SERVICIO integer, PRECIO text);");
        db.execSQL("create table if not exists catalogo_serv (_id integer primary key autoincrement, ID integer, ID_TIPO_SERV text, CODIGO text, DESCRIPCION text, UNIDAD_MEDIDA text, PRECIO_UNIT text, ID_UNIDAD_MED integer, COSTE_UNIT text);");
        db.execSQL("create table if not exists tarifa_tipo_hora (_id integer primary key autoincrement, ID integer, ID_OPERARIO integer, TIPO integer, ID_TIPO_HORA integer, ID_TARIFA integer, DEFECTO integer);");
        db.execSQL("create table if not exists tipo_hora (_id integer primary key autoincrement, ID integer, TIPO integer, TEXTO text, DEFECTO integer, ID_TARIFA_DEFECTO integer );");
        // TARIFA is declared REAL, while CANTIDAD_DOLARES is text.
        db.execSQL("create table if not exists tarifas (_id integer primary key autoincrement, ID integer, NOM text, TARIFA REAL, CANTIDAD_DOLARES text);");
        db.execSQL("create table if not exists flujo_trabajo (_id integer primary key autoincrement, ID integer, ESTADO_ORIGEN integer, ESTADO_DESTINO integer, TRANSITABLE integer, PERFIL integer, TIPO text);");
        db.execSQL("create table if not exists flujo_trabajo_edicion (_id integer primary key autoincrement, ID integer, ESTADO integer, EDITABLE integer, PERFIL integer, TIPO integer);");
        db.execSQL("create table if not exists prov_catalogo_serv (_id integer primary key autoincrement, ID integer, ID_CATALOGO_SERV integer, ID_PROV integer, COSTE integer);");
        db.execSQL("create table if not exists tipoinci_contrato_fact (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT text, ID_TIPOINCI text);");
        db.execSQL("create table if not exists tipo_documento (_id integer primary key autoincrement, ID integer, TEXTO text, TIPO text);");
        db.execSQL("create table if not exists epi (_id integer primary key autoincrement, ID integer, TEXTO text, ES_HERRAMIENTA integer default 0);");
        db.execSQL("create table if not exists epis_tipointerv (_id integer primary key autoincrement, ID integer, ID_TIPOINTERV integer, ID_EPI integer, OBLIGATORIO integer);");
        db.execSQL("create table if not exists encuesta_epis (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text);");
        db.execSQL("create table if not exists encuesta_epis_manten (_id integer primary key autoincrement, ID_ENCUESTA integer, TEXTO integer, NOU_MANTEN text);");
        db.execSQL("create table if not exists tiempoparo (_id integer primary key autoincrement, ID integer, IDMANT text, NOU_MANTEN text, ID_OPER text, DATE_INI text, DATE_FIN text, MIN_INI text, MIN_FIN text, ID_NOU text, ID_USUARIO text);");

        db.execSQL("create table if not exists epis_encuesta (_id integer primary key autoincrement, ID integer, ID_ENCUESTA integer, ID_EPI integer, OBLIGATORIO integer);");
        db.execSQL("create table if not exists epis_tipocomp (_id integer primary key autoincrement, ID integer, ID_TIPOCOMP integer, ID_EPI integer, OBLIGATORIO integer);");
        db.execSQL("create table if not exists epi_maq (_id integer primary key autoincrement, ID integer, DNI varchar, ID_EPI integer, OBLIGATORIO integer);");
        db.execSQL("create table if not exists hoper_delete (_id integer primary key autoincrement, ID integer, IDMANT text);");

        db.execSQL("create table if not exists hist_manten (_id integer primary key autoincrement, ID integer, IDMANTEN integer, ACCION integer, USUARIO integer, TEXTO text, FECHA text, ID_ESTADO_OT integer, NOMBRE_USUARIO text );");

        // IN is quoted because it is an SQL keyword. Unquoted, the statement would not parse. OUT
        // needs no quoting.
        db.execSQL("create table if not exists ubicacion_cc (_id integer primary key autoincrement, ID integer, CONTRATO integer, USUARIO integer, OPERARIO integer, FECHA_IN text, FECHA_OUT text, 'IN' integer, OUT integer, LAT text, LON text, ID_MOTIVO_FICHAJE integer) ");
        db.execSQL("create table if not exists TAREA_TIPOCOMP (_id integer primary key autoincrement, TIPOCOMP integer, TAREA integer );");
        db.execSQL("create table if not exists solicitante (_id integer primary key autoincrement, ID integer, TEXTO text);");

        // Built through getCreateTable, so the table is stored under the upper-cased name.
        db.execSQL(getCreateTable("ENCUESTA_EPIS_TIPOCOMP", ENCUESTA_EPIS_TIPOCOMPTable.getColumnsDefinition()));

        db.execSQL("create table if not exists Anomalia_Checq (_id integer primary key autoincrement, ID integer, TEXTO text)");
        db.execSQL("create table if not exists departamento (_id integer primary key, ID text, TEXTO text, CODI text , DNI  text  );");
        db.execSQL("create table if not exists resumendiario (_id integer primary key autoincrement, ID text, DESCRIP text, TITULO text,FECHA text, TIEMPO text, NMANTEN text,TIEMPO_INT integer, HORA_INI text, HORA_FIN text, TIPO_HORA text, CLIENTE text, CENTRO_TRABAJO text, DEPARTAMENTO text, T_UN text);");
        db.execSQL("CREATE TABLE IF NOT EXISTS FSERVIC (_id integer primary key autoincrement, ID integer, TIPO integer, TEXTO text );");
        db.execSQL("CREATE TABLE IF NOT EXISTS FUERA_SERVICIO (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER, TEXTO TEXT);");
        db.execSQL("create table if not exists PRIORIDAD_CONTRATO_FACT (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT integer, ID_PRIORIDAD integer, T_RESP_CLIENTE integer, T_RESOL_CLIENTE integer);");
        // Same name string as step 425, producing MOVIM_MAQ_WEBTABLE on both paths.
        db.execSQL(getCreateTable("MOVIM_MAQ_WEBTable", MOVIM_MAQ_WEBTable.getColumnsDefinition()));

        // All indexes come after the tables they cover, because CREATE INDEX fails on a table that
        // does not exist yet.
        db.execSQL(" CREATE INDEX if not exists indice_contratos on contratos (ID );");
        db.execSQL(" CREATE INDEX if not exists indice_fprior on fprior (_id , ID , TEXTO );");
        db.execSQL(" CREATE INDEX if not exists indice_magatzem on magatzem (IDALMACEN);");
        // Runs after MANTEN is created above. It is the same index statement that step 380
        // rebuilds.
        db.execSQL(MANTENTable.DATABASE_INDICE);
        db.execSQL(" CREATE INDEX if not exists indice_maquina on maquina (ID );");
        db.execSQL(" CREATE INDEX if not exists indice_maquina2 on maquina (DNI );");
        db.execSQL(" CREATE INDEX if not exists indice_maquina3 on maquina (ID_ARBOL32 );");
        db.execSQL(" CREATE INDEX if not exists indice_tipoinci on tipoinci (ID  )");
        db.execSQL(" CREATE INDEX if not exists indice_almacenescontratos on almacenescontratos (ALMACEN , CONTRATO );");
        db.execSQL(" CREATE INDEX if not exists indice_clientezonacentro on clientezonacentro (ID , ORIGEN );");
        db.execSQL(" CREATE INDEX if not exists indice_stmant on stmant (ID2 );");
        db.execSQL(" CREATE INDEX if not exists indice_epi_manten on epi_manten (ID_EPI, ID_MANTEN );");
        db.execSQL(" CREATE INDEX if not exists indice_dattec_maq on dattec_maq (id_dattec, id_maq );");
        db.execSQL(CHECKMTable.DATABASE_INDICE);
        db.execSQL(" CREATE INDEX if not exists indice_manten_dni_contadores on manten_dni_contadores (ID_MANTEN, ID_CONTMAQ, ID_CONTADOR );");
        db.execSQL(" CREATE INDEX if not exists indice_otpausas on otpausas (IDMANT );");
        db.execSQL(" CREATE INDEX if not exists indice_scsmanten on scs_manten (ID_SCS );");
        db.execSQL(" CREATE INDEX if not exists indice_hoper on hoper (ID );");
        // The three avisos indexes match those created by step 429 on upgraded files.
        db.execSQL(" CREATE INDEX if not exists indice_avisos on avisos (ID);");
        db.execSQL(" CREATE INDEX if not exists indice_aviso2 on avisos (ID_MAQ);");
        db.execSQL(" CREATE INDEX if not exists indice_aviso3 on avisos (DNI);");

        // SCS and the tables after it need no index, so their place after the index block does not
        // matter.
        db.execSQL("create table if not exists SCS (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, TIEMPO_MEDIO real default 0.0);");
        // No _id column, as in step 435.
        db.execSQL("create table if not exists SCS_TIPOCOMP (ID integer, ID_SCS integer, ID_TIPOCOMP integer);");
        db.execSQL("create table if not exists MOTIVO_FICHAJE (_id integer primary key autoincrement, ID integer, TEXTO text, DEFECTO integer);");

        db.execSQL("create table if not exists JUSTIFICACION_OT (_id integer primary key autoincrement, ID integer, TEXTO text);");

        // The quality and installation-state tables use the same names as steps 444 and 445.
        db.execSQL(getCreateTable("ESTADO_ESM_CALIDAD", ESTADO_ESM_CALIDAD_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("AUTORIZA_CALIDAD", AUTORIZA_CALIDAD_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("EST_INI_INST", ESTADO_INICIAL_INSTALACION_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("EST_FIN_INST", ESTADO_FINAL_INSTALACION_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("MANTEN_APLAZADO", MANTEN_APLAZADO_Table.getColumnsDefinition()));

        db.execSQL(getCreateTable("ENLACES_INTERES", ENLACES_INTERESTable.getColumnsDefinition()));

        db.execSQL(getCreateTable("TARIFA_CENTRO", TARIFA_CENTROTable.getColumnsDefinition()));

        // The restaurant tables come from their classes' own statements, as in step 480.
        db.execSQL(RESTAURANTETable.DATABASE_CREATE);

        db.execSQL(MENU_RESTAURANTETable.DATABASE_CREATE);

        db.execSQL(RELA_ESTADOS_INTERVTable.DATABASE_CREATE);

        db.execSQL(getCreateTable("MANTEN_DETAIL", MANTEN_DETAILTable.getColumnsDefinition()));

        // Same definition as step 498, already including REQUIERE_VALIDACION and IDPRESUP.
        db.execSQL("create table if not exists CLASE_DOCUMENTO (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, REQUIERE_VALIDACION integer, IDPRESUP integer);");

        db.execSQL(getCreateTable("PROYECTO", PROYECTOTable.getColumnsDefinition()));
        db.execSQL(getCreateTable("PREGUNTASOT", PREGUNTASOTTable.getColumnsDefinition()));
        db.execSQL(getCreateTable("MEDIDA_CHECKM", MEDIDA_CHECKMTable.getColumnsDefinition()));
        // The last table. These getCreateTable calls do not depend on each other, so their order
        // can change without effect.
        db.execSQL(getCreateTable("MEMO_CHECKM", MEMO_CHECKMTable.getColumnsDefinition()));
    }

    // ---- DatabaseHelper.3 ----

    private String getCreateTable(
            String tableName,
            ColumnDefinition[] columnDefinitionList)
    {
        // Builds the statement from the upper-cased name and each definition's toString, joined by
        // commas. For example, name 'avisos' with two definitions rendering as 'ID integer' and
        // 'TEXTO text' gives CREATE TABLE IF NOT EXISTS AVISOS (ID integer, TEXTO text).
        StringBuilder sb = new StringBuilder();
        // Locale.ROOT makes the upper-casing the same on every device. Under a Turkish default
        // locale, 'usuario' would otherwise become a name with a dotted capital I.
        sb.append(String.format("CREATE TABLE IF NOT EXISTS %s (",
                tableName.toUpperCase(Locale.ROOT)));

        // An empty array yields 'CREATE TABLE IF NOT EXISTS X ()', which SQLite rejects. A null
        // array throws NullPointerException when the loop reads its length.
        for (int pos = 0; pos < columnDefinitionList.length; pos ++)
        {
            ColumnDefinition item = columnDefinitionList[pos];

            // The separator goes before every item except the first, so no trailing comma is
            // produced.
            if (pos > 0)
            {
                sb.append(", ");
            }

            String line = item.toString();
            sb.append(line);
        }

        // No semicolon is appended, because execSQL runs a single statement without one.
        sb.append(")");
        return sb.toString();
    }

    public static String generateDatabaseName(UsuarioBE usuarioBE)
    {
        // Formats the name from the user and operator. For example, user 'demo' with operario 7
        // gives 'gim_database_demo_7'. operario must be an integral number for %d, or
        // String.format throws.
        String DATABASE_NAME = String.format("gim_database_%s_%d",
                usuarioBE.user,
                usuarioBE.operario);

        // Logs under the fully qualified class name rather than CLASS_NAME.
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, DatabaseHelper.class.getName(), "generateDatabaseName", logger, "DATABASE_NAME: " + DATABASE_NAME);
        return DATABASE_NAME;
    }

    private static String getDatabasesFolder()
    {
        // Backups read every database from this shared folder, not from the context's own database
        // path.
        return ValoresGenerales.DB_FILEPATH;
    }

    /**
     * Copies every database of the app context into fullPathBackup and returns the target names in
     * databaseList order. It returns null if any copy throws, even though the files copied before
     * the failure stay on disk.
     */
    public static String[] backupAllDatabases(String fullPathBackup,
                                            boolean addDateStr,
                                            Logger log)
    {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "DatabaseHelper", "backupAllDatabases", log);
        // Stays empty when addDateStr is false, and only then does the name drop its date prefix.
        String dateString = "";

        if (addDateStr)
        {
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            // The pattern is day, month, year, hour and minute, all separated by underscores, with
            // no seconds. Two backups within the same minute therefore get the same name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm");
            dateString = dateFormat.format(currentDate);
        }

        // Lists the databases of the shared application context, so the set covers every database
        // file the app has created, not only this helper's.
        String files [] = ValoresGenerales.appContext.databaseList();
        String backupFileList [] = null;

        try
        {
            // One slot per database. An empty list gives an empty array rather than null.
            int count = files.length;
            backupFileList = new String[count];

            for (int pos = 0; pos < files.length; pos ++)
            {
                String fileName = files[pos];
                // The source path is the folder and the file name prefixed with '/'. For example,
                // folder 'dbs' and file 'main' give '/dbs/main'.
                String inFileName = String.format("/%s/%s",
                        getDatabasesFolder(),
                        fileName);

                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "DatabaseHelper", "backupAllDatabases", log, "inFileName: " + inFileName);
                File dbFile = new File(inFileName);
                // try-with-resources closes the input stream even when the copy throws.
                try (FileInputStream fis = new FileInputStream(dbFile)) {

                String newFileName;

                if (addDateStr)
                {
                    // fullPathBackup is concatenated without a separator, so it must end with one.
                    // For example, '/bk/' and 'main' give '/bk/<date>_main.db'. A database already
                    // named x.db is saved as x.db.db.
                    newFileName = String.format("%s%s_%s.db",
                            fullPathBackup,
                            dateString,
                            fileName);
                }
                else
                {
                    newFileName = String.format("%s%s.db",
                            fullPathBackup,
                            fileName);
                }

                // The name is recorded before copying. The whole array is discarded if a later
                // file fails.
                backupFileList[pos] = newFileName;
                File backup = new File(newFileName);

                // delete also returns false when no earlier backup exists. That is logged as an
                // exception but does not stop the copy, since Files.newOutputStream truncates or
                // creates the target.
                if (!backup.delete())
                {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DatabaseHelper", "backupAllDatabases", log, "backup.delete() == false" );
                }

                // Open the backup file as the output stream
                try (OutputStream output = Files.newOutputStream(Paths.get(newFileName))) {

                // Transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks. read returns -1 at end of file, which ends the loop.
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                // Close the streams
                output.flush();
                // Both streams are also closed by their try-with-resources blocks, and a second
                // close has no further effect.
                output.close();
                fis.close();
                }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a missing source file, is logged and turns the result into
            // null.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DatabaseHelper", "backupAllDatabases", log, ex);
            backupFileList = null;
        }

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "DatabaseHelper", "backupAllDatabases", log);
        return backupFileList;
    }

    /**
     * Overrides the framework's default, which throws when the stored version is above
     * DATABASE_VERSION. A newer file is opened as is, and its schema and stored version are left
     * unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db,
                            int oldVersion,
                            int newVersion)
    {
    }
}
