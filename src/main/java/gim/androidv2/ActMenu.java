/*
 * The main menu screen of the app: it reads menu rows from the local options table, picks which
 * rows to show from customer checks and option flags in ValoresGenerales, and opens other screens
 * or nested option lists when a row is tapped. onCreate binds the views, registers the result
 * launchers, opens the options table and shows the top-level list. It then chooses one startup
 * path: an auxiliary table download on first run, a device sync followed by that download, a
 * reload prompt, or starting the shared maintenance check timer. Nested lists are tracked through
 * the ValoresGenerales.seleccion_menu_nuevo* flags, which onBackPressed reads to go back one
 * level. Background work runs on single-thread executors and reaches the UI again through
 * main-looper handlers.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.adapters.CustomCursorAdapter;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.LISTAOPCIONESTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.SOLUCION_OTTable;
import gim.androidv2.fragments.EULADialogFragment;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.presenters.NFCMenuPresenter;
import gim.androidv2.presenters.NFCPresenter;
import gim.androidv2.resourceaccess.DownloadAuxTablesTask;
import gim.androidv2.resourceaccess.TimerCheckNewMaintenances;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.CustomDialogs;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.UploadLogManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ActMenu extends ActivityGIM implements NFCView {

	/**
	 * Set in bindControls and used as the owner of dialogs and as the argument to
	 * FunctionsUtil.salir when the app is left.
	 */
	private Activity m_activity;
	/**
	 * The application context, not the activity; it is handed to the timer task, the download task
	 * and the SOLUCION_OT table.
	 */
	private Context m_context;
	/**
	 * Cached in onCreateOptionsMenu; setOffline changes them directly, so they are set only once
	 * the options menu has been created.
	 */
	private MenuItem mnu_modo_offline, mnu_modo_online;

	// Elementos pantalla
	private TextView lblUsuario;
	/**
	 * prepareBottomPanelData writes the online or offline mode text into this label; user and
	 * operator name go into lblUsuario.
	 */
	private TextView lblOperario;
	private TextView lblCustomer;
	private ListView m_listview_listas;

	/**
	 * Opened in onCreate before any list is built and closed in onDestroy; every prepareOptions*
	 * method queries it.
	 */
	private LISTAOPCIONESTable listaopciones;
	private CustomCursorAdapter customAdapter;

	/**
	 * Set by clickOpcionMenu when it launches a list screen; the list result callback reads one of
	 * them, clears it and rebuilds the second-level list the user came from.
	 */
	private boolean reloadOtsYAvisosATratar = false;
	private boolean reloadOtsARealizar = false;

	/**
	 * Written by CambioConTask on a background thread: null until the call returns, the server
	 * value on success, "" on any failure.
	 */
	private String dateLastPasswordChange;

	/**
	 * Main-thread handler that is handed to the timer task and to DownloadAuxTablesTask. Every
	 * message clears the aux-table running flag; only a DATA value of "AUX_READY" also turns off
	 * activar_tablas_aux and, when the app is online and the pref_sync preference is on (true when
	 * missing), calls InitCheckNewMaintenances(true), which creates the periodic timer or runs the
	 * existing task.
	 */
	private final Handler m_handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "handleMessage", logger,
					"gettingTablaAux: " + ValoresGenerales.sharedPrefs.getBoolean("gettingTablaAux", false));
			// Cleared for every message, whatever its DATA, so a failed or empty message also ends
			// the running state.
			ValoresGenerales.setTablaAuxRunning(false);
			String data = msg.getData().getString("DATA");
			if (data != null && data.equals("AUX_READY")) {
				ValoresGenerales.activar_tablas_aux = false;
				boolean syncEnabled = ValoresGenerales.sharedPrefs.getBoolean("pref_sync", true);
				if (!ValoresGenerales.modoOffline && syncEnabled) {
					InitCheckNewMaintenances(true);
				}
			}
		}
	};
	private final Logger logger = LoggerFactory.getLogger();
	private final String CLASS_NAME = "ActMenu";
	/**
	 * One dialog field shared by the NFC callbacks, the EULA task and the symptom reload; each
	 * dismiss acts on whichever dialog was shown last.
	 */
	private AlertDialog progressDialog;

	/**
	 * Passed as the request value to obtenerSolucionAuxData and set back to 0 when each symptom
	 * reload ends.
	 */
	private int llamadaSintoma = 0;
	/**
	 * Holds whichever option cursor the list currently shows; each prepareOptions* call replaces
	 * it.
	 */
	private Cursor cursorOpciones = null;

	/**
	 * Used by the background tasks to run their dialog and toast updates back on the main thread.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * AndroidX requires these launchers to be registered before the activity is started, which is
	 * why requestResultLauncher runs inside onCreate.
	 */
	NFCPresenter mPresenter;
	ActivityResultLauncher<Intent> requestReestablecerContrasenaResultLauncher, requestScanResultLauncher,
			requestListResultLauncher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "OnCreate", logger);

		// Everything up to otherSettings sits in one try: an exception is logged and the rest of
		// the setup steps are skipped, leaving the screen with whatever was done so far.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.menu2);
			bindControls();
			// Registered before prepareOptions, because the list click handlers it installs launch
			// through these launchers.
			requestResultLauncher();

			listaopciones = new LISTAOPCIONESTable(this);
			// The table must be open before prepareOptions, which queries it immediately.
			listaopciones.open();

			prepareOptions();
			prepareBottomPanelData();
			prepareActionBar();

			mPresenter = new NFCMenuPresenter(this);
			mPresenter.checkAndroidNFCSupport();

			// Startup paths, in order: first run for this user and operator creates the marker
			// file and downloads the aux tables; initAuxReload sends pending devices and then
			// downloads; a TELEFONICA customer with the reload popup only gets a message and no
			// timer; otherwise the timer is started if none exists. In the download paths the
			// timer can start later through m_handler after "AUX_READY".
			if (isFirstRun()) {
				// The marker is written before the download starts, so the next launch is not
				// treated as a first run even if this download fails.
				finishFirstRun();
				downloadAuxTables();
			} else if (ValoresGenerales.options.initAuxReload) {
				syncESMs();
			} else if (ValoresGenerales.isCustomerTELEFONICA()
					&& ValoresGenerales.options.popupRecargarTablasAuxiliares) {
				FunctionsUtil.showMessageActivity(R.string.str_debe_recargar_tablas_auxiliares, m_activity);
			} else {
				// The timer lives in ValoresGenerales and so outlives this activity; a new menu
				// instance starts one only when none exists yet.
				if (ValoresGenerales.timerCheckNewMaintenances == null) {
					InitCheckNewMaintenances(true);
				}
			}

			otherSettings();

		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "OnCreate", logger, e);
		}

		// Outside the try, so the password date request starts even when setup failed. Its result
		// is read later by the reset-password menu item.
		if (ValoresGenerales.options.cambioPasswordEncript
				|| ValoresGenerales.isCustomerSACYR()) {
			Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
			newSingleThreadExecutor.execute(new CambioConTask());
		}

		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "OnCreate", logger);
	}

	@Override
	protected void onResume() {
		super.onResume();

		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "onResume", logger);
		// The language is applied again on every resume from the "changeLang" preference, so a
		// change made on another screen shows up here.
		setLanguage();
		// NFC foreground dispatch may only be active while the activity is in the foreground, so
		// it is enabled here and disabled in onPause.
		mPresenter.enableForegroundDispatch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionsUtil.cancelAlarm(this);
		mPresenter.disableForegroundDispatch();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cursorOpciones holds whichever option cursor was shown last; it and the option table are
		// released here.
		if (cursorOpciones != null) {
			cursorOpciones.close(); // cursor close
		}

		if (listaopciones != null){
			listaopciones.close(); // db close
		}
	}

	@Override
	protected void bindControls() {
		// Keeps the screen on for as long as the menu window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		m_activity = this;
		m_context = getApplicationContext();
		// Clears the shared NFC result and reader flag each time the menu is created; the presence
		// control option sets lectorNFC to true again before its screen opens.
		ValoresGenerales.resultadoNFC = "";
		ValoresGenerales.lectorNFC = false;
		ValoresGenerales.activityconsincronizacion = true;
		lblUsuario = findViewById(R.id.lblUsuario);
		lblCustomer = findViewById(R.id.lblCustomer);
		lblOperario = findViewById(R.id.lblOperario);
		m_listview_listas = findViewById(R.id.list_Listas);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new tag intent before the presenter reads the tag
		// from it.
		setIntent(intent);
		mPresenter.readNFCTag(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.principal, menu);

		mnu_modo_offline = menu.findItem(R.id.mnu_modo_offline);
		mnu_modo_online = menu.findItem(R.id.mnu_modo_online);

		MenuItem mnu_enviar_log = menu.findItem(R.id.mnu_enviar_log);

		MenuItem mnu_sincronizacion = menu.findItem(R.id.mnu_sincronizacion);
		MenuItem mnu_recargar_tabla_auxiliares = menu.findItem(R.id.mnu_recargar_tabla_auxiliares);
		MenuItem mnu_envio_masivo = menu.findItem(R.id.mnu_envio_masivo);
		MenuItem mnu_recargar_tabla_sintomas = menu.findItem(R.id.mnu_recargar_tabla_sintomas);
		MenuItem mnu_resstablecer_contrasenia = menu.findItem(R.id.mnu_resstablecer_contrasenia);
		MenuItem mnu_aula = menu.findItem(R.id.mnu_aula);

		// The condition comes down to a TELEFONICA customer with popupRecargarTablasAuxiliares
		// set. In that state only the aux-table reload item is visible, which matches
		// prepareOptions showing only option 19.
		if (ValoresGenerales.isCustomerTELEFONICA()
				&& (!ValoresGenerales.isCustomerTELEFONICA()
					|| ValoresGenerales.options.popupRecargarTablasAuxiliares)) {

			mnu_recargar_tabla_auxiliares.setVisible(true);

			mnu_envio_masivo.setVisible(false);
			mnu_sincronizacion.setVisible(false);
			mnu_recargar_tabla_sintomas.setVisible(false);
			mnu_enviar_log.setVisible(false);
			mnu_resstablecer_contrasenia.setVisible(false);
			mnu_modo_offline.setVisible(false);
			mnu_modo_online.setVisible(false);
			mnu_envio_masivo.setVisible(false);
			mnu_aula.setVisible(false);
		} else {
			// This visibility is replaced further down, where mnu_envio_masivo follows modoOffline
			// alone.
			mnu_envio_masivo.setVisible(!ValoresGenerales.isCustomerEIFFAGE());
			mnu_sincronizacion.setVisible(!ValoresGenerales.modoOffline);
			mnu_recargar_tabla_auxiliares.setVisible(!ValoresGenerales.modoOffline);

			// The symptom reload needs online mode and op_sintoma_causa_solucion equal to 1.
			mnu_recargar_tabla_sintomas.setVisible(!ValoresGenerales.modoOffline && ValoresGenerales.options.op_sintoma_causa_solucion == 1);
			mnu_enviar_log.setVisible(!ValoresGenerales.modoOffline);

			mnu_resstablecer_contrasenia.setVisible((ValoresGenerales.options.cambioPasswordEncript) || (ValoresGenerales.isCustomerSACYR()));

			// The offline and online items are always shown one at a time, as opposites;
			// setOffline swaps them and invalidateOptionsMenu rebuilds the menu from the new mode.
			mnu_modo_offline.setVisible(!ValoresGenerales.modoOffline);
			mnu_modo_online.setVisible(ValoresGenerales.modoOffline);
			mnu_envio_masivo.setVisible(!ValoresGenerales.modoOffline);
			// Shown only while the EULA geoposition option is on and the app is online.
			mnu_aula.setVisible(ValoresGenerales.options.acuerdoGeoposicionEULA && !ValoresGenerales.modoOffline);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int idItem = item.getItemId();

		// enviar log
		if (idItem == R.id.mnu_enviar_log) {
			UploadLogManager.subirLog(this, logger);
			return true;
		} else if (idItem == R.id.mnu_modo_offline) {
			setOffline();
			return true;
		} else if (idItem == R.id.mnu_modo_online) {
			// Going back online needs a working connection and a confirmation, because setOnline
			// leaves the app so that the user logs in again; without a connection the request is
			// only logged.
			if (FunctionsUtil.isOnline()) {
				new AlertDialog.Builder(m_activity)
						.setIcon(R.drawable.ic_icon_out_blue)
						.setTitle(getString(R.string.msj_salir))
						.setMessage(getString(R.string.msj_tendra_volver_iniciar_sesion))
						.setPositiveButton(getString(R.string.msj_si), (dialog, whichButton) -> setOnline())
						.setNegativeButton(getString(R.string.msj_no), null).show();
			} else {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActMenu", "ACT MENU", logger, getString(R.string.msj_no_conexion_se_cancela));
			}
			return true;
		} else if (idItem == R.id.mnu_sincronizacion) {
			sincronizacion();
			return true;
		} else if (idItem == R.id.mnu_recargar_tabla_auxiliares) {
			recargarTablasAuxiliares();
			return true;
		} else if (idItem == R.id.mnu_recargar_tabla_sintomas) {
			recargarTablasSintomas();
			return true;
		} else if (idItem == R.id.mnu_envio_masivo) {
			if (!ValoresGenerales.modoOffline) {
				startActivity(new Intent(this,
						ActBulkShipping.class));
			} else {
				FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
			}
			return true;
		} else if (idItem == R.id.mnu_resstablecer_contrasenia) {
			boolean change_pass = false;
			// The last change date arrives as "MM/dd/yyyy HH:mm:ss". A change is allowed once 24
			// hours have passed, e.g. last change at 10:00 means allowed from 10:00 the next day.
			// If the task stored "" the parse fails, and before it stores anything there is no
			// date; either way change_pass stays false.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			try {
				// A null date, from the task not having finished, skips the check and leaves
				// change_pass false.
				Date date = dateLastPasswordChange == null ? null : simpleDateFormat.parse(dateLastPasswordChange);
				Calendar cal = Calendar.getInstance();
				if (date != null) {
					cal.setTime(date);
					cal.add(Calendar.HOUR_OF_DAY, 24);

					Calendar cal2 = Calendar.getInstance();
					change_pass = cal2.after(cal);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (!ValoresGenerales.modoOffline) {

				// Non-FIBRATEL users can always open the reset screen; FIBRATEL users only once
				// change_pass is true.
				if (!(ValoresGenerales.isCustomerFIBRATEL()) || (ValoresGenerales.isCustomerFIBRATEL() && change_pass)) {
					Intent i = new Intent(this,
							ActReestablecerContrasewa.class);
					requestReestablecerContrasenaResultLauncher.launch(i);
				} else {
					FunctionsUtil.showMessage(getString(R.string.msj_no_puede_cambiar_password), Toast.LENGTH_LONG);
				}
			} else {
				FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
			}

			return true;
		} else if (idItem == R.id.mnu_aula) {
			// After confirmation the EULA dialog is shown for the current user id with the value
			// 2; doPositiveClick and doNegativeClick below send the user's choice as 1 or 2.
			new AlertDialog.Builder(m_activity)
					.setIcon(R.drawable.ic_icon_out_blue)
					.setTitle(getString(R.string.msj_salir))
					.setMessage(getString(R.string.msj_tendra_volver_iniciar_sesion))
					.setPositiveButton(getString(R.string.msj_si), (dialog, whichButton) -> EULADialogFragment
								.newInstance(ValoresGenerales.beanUsuario.id, 2)
								.show(getSupportFragmentManager(), "dialog"))
					.setNegativeButton(getString(R.string.msj_no), null).show();
			return true;
		}
		return false;
	}

	/**
	 * Sends the value 1 through EulaTask on a background thread; the task closes this progress
	 * dialog and leaves the app whatever the server answered.
	 */
	public void doPositiveClick(int user) {
		progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando),
				getString(R.string.msj_por_favor_espere));
		Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
		newSingleThreadExecutor.execute(new EulaTask(user, 1));
	}

	/**
	 * Same as doPositiveClick but sends the value 2, so either answer ends by leaving the app.
	 */
	public void doNegativeClick(int user) {
		progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando),
				getString(R.string.msj_por_favor_espere));
		Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
		newSingleThreadExecutor.execute(new EulaTask(user, 2));
	}


	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	@Override
	public void onBackPressed() { // Pulsa boton atras del sistema
		// Back moves up one level using the shared flags. A third-level flag (no operator,
		// reassignment, my group, notices) with seleccion_menu_nuevo set returns to the list of
		// options 10, 11, 14 and 4 and clears that flag. Without seleccion_menu_nuevo it returns
		// to the top list through prepareOptions.
		if (ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig) {
			if (!ValoresGenerales.seleccion_menu_nuevo) {
				prepareOptions();
			} else {
				prepareOptionsMenuNuevo("ID IN (10,11,14,4)");
				ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig = false;
				preparatitulo(getString(R.string.str_ots_y_avisos_a_tratar));
			}
		} else if (ValoresGenerales.seleccion_menu_nuevo_reasignacion) {
			// prepareOptions does not clear the reassignment flag, so it is cleared here before
			// going to the top list.
			if (!ValoresGenerales.seleccion_menu_nuevo) {
				ValoresGenerales.seleccion_menu_nuevo_reasignacion = false;
				prepareOptions();
			} else {
				prepareOptionsMenuNuevo("ID IN (10,11,14,4)");
				ValoresGenerales.seleccion_menu_nuevo_reasignacion = false;
				preparatitulo(getString(R.string.str_ots_y_avisos_a_tratar));
			}
		} else if (ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo) {
			if (!ValoresGenerales.seleccion_menu_nuevo) {
				prepareOptions();
			} else {
				prepareOptionsMenuNuevo("ID IN (10,11,14,4)");
				ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo = false;
				preparatitulo(getString(R.string.str_ots_y_avisos_a_tratar));
			}
		} else if (ValoresGenerales.seleccion_menu_nuevo_avisos_a_tratar) {
			if (!ValoresGenerales.seleccion_menu_nuevo) {
				prepareOptions();
			} else {
				prepareOptionsMenuNuevo("ID IN (10,11,14,4)");
				ValoresGenerales.seleccion_menu_nuevo_avisos_a_tratar = false;
				preparatitulo(getString(R.string.str_avisos_sin_atender));
			}
		} else {
			// With no third-level flag, the second level returns to the top list; only at the top
			// level is the user asked to leave the app.
			if (ValoresGenerales.seleccion_menu_nuevo) {
				prepareOptions();
			} else {
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.ic_icon_out_blue)
						.setTitle(getString(R.string.msj_salir))
						.setMessage(getString(R.string.msj_seguro_salir))
						.setPositiveButton(getString(R.string.msj_si), (dialog, whichButton) -> {
							// For these customers the server session is closed before leaving; a
							// failure is logged and the app is left anyway.
							if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
									|| ValoresGenerales.isCustomerACCIONA_MEXICO()
									|| ValoresGenerales.isCustomerEROM()) {
								// marcamos al usuario como fuera de sesion (
								// desloguado)
								try {
									WSManager.setLogoutSesion(ActMenu.this,
											String.valueOf(ValoresGenerales.beanUsuario.operario));
								} catch (Exception e) {
									FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActMenu", "setLogoutSesion", logger, e);
								}
							}
							FunctionsUtil.salir(m_activity);
						}).setNegativeButton(getString(R.string.msj_no), null).show();

			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private void requestResultLauncher() {
		// A result without data is ignored; with data the shared sync flag is turned on again.
		requestReestablecerContrasenaResultLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				(ActivityResult result) -> {
					try {
						Intent data = result.getData();
						if (data == null) {
							return;
						}
						ValoresGenerales.activityconsincronizacion = true;

					} catch (Exception e) {
						FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActMenu", "onActivityResult", logger,
								e);
					}
				});

		// The scanned text has its dots removed and is parsed to an int with 0 as fallback, e.g.
		// "1.234" becomes 1234 and "abc" becomes 0. Missing extras also give 0, which
		// searchOtByNoticeId reports as not found; a missing SCAN_RESULT makes requireNonNull
		// throw, and the catch logs it.
		requestScanResultLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				(ActivityResult result) -> {
					try {
						Intent data = result.getData();
						if (data == null) {
							return;
						}
						Bundle extras = data.getExtras();
						int noticeId = 0;
						if (extras != null) {
							String scanResult = extras.getString("SCAN_RESULT");
							scanResult = Objects.requireNonNull(scanResult).replace(".", "");
							noticeId = FunctionsUtil.safeInt(scanResult, 0);
						}
						searchOtByNoticeId(noticeId);
					} catch (Exception e) {
						FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActMenu", "onActivityResult", logger,
								e);
					}
				});

		// Runs whatever the result code is. At most one reload flag is consumed per return, and
		// the matching second-level list is rebuilt from the table so it shows current rows.
		requestListResultLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				(ActivityResult result) -> {
				/*
				 * Recargar lista
				 */
					if (reloadOtsYAvisosATratar) {
						reloadOtsYAvisosATratar = false;
						prepareOptionsMenuNuevo("ID IN (10,11,14,4)");
					} else if (reloadOtsARealizar) {
						reloadOtsARealizar = false;
						prepareOptionsMenuNuevo("ID IN (0,2,1,3)");
					}
				});
	}

	@Override
	protected void setLanguage() {
		changeLang(ValoresGenerales.sharedPrefs.getString("changeLang", ""));
	}

	/**
	 * Inicializa la tarea de timer de sincronizacion
	 *
	 * @param replay Si se quiere relanzar en cada periodo
	 */
	private void InitCheckNewMaintenances(boolean replay) {
		// Creates the shared timer task only once. With replay true it runs at a fixed rate 100 ms
		// after scheduling; with replay false it runs once after 100 ms. Later calls do not
		// schedule anything new: they run the existing task directly on the calling thread unless
		// a sync is already in progress.
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "InitCheckNewMaintenances", logger);

		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "InitCheckNewMaintenances", logger,
				"withPeriod: " + replay);

		if (ValoresGenerales.timerCheckNewMaintenances == null) {
			ValoresGenerales.timerCheckNewMaintenances = new TimerCheckNewMaintenances(m_handler, m_activity,
					m_context);

			long delay_ms = TimeUnit.MINUTES.toMillis(1);
			ValoresGenerales.mTimerSincroManten = new Timer();
			if (replay) {
				// The preference holds minutes as a string; "-1", also the default, means one
				// minute. For example "15" gives 900000 ms.
				String minutes_str = ValoresGenerales.sharedPrefs.getString("pref_sync_minutes", "-1");

				long period_ms;
				if (minutes_str.equals("-1")) {
					period_ms = delay_ms;
				} else {
					int minutes = Integer.parseInt(minutes_str);
					// A value of 0 gives a period of 0 ms, which Timer.scheduleAtFixedRate rejects
					// with IllegalArgumentException.
					period_ms = TimeUnit.MINUTES.toMillis(minutes);

				}

				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "InitCheckNewMaintenances", logger,
						"period: " + period_ms);

				ValoresGenerales.mTimerSincroManten.scheduleAtFixedRate(ValoresGenerales.timerCheckNewMaintenances, 100,
						period_ms);
			} else {
				ValoresGenerales.mTimerSincroManten.schedule(ValoresGenerales.timerCheckNewMaintenances, 100);
			}

			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "InitCheckNewMaintenances", logger);
		} else {
			// A direct run here happens on the caller's thread, such as the main thread for the
			// handler or the sync menu item.
			if (!FunctionsUtil.sincronizacionEnProceso())
				ValoresGenerales.timerCheckNewMaintenances.run();
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "InitCheckNewMaintenances", logger,
					"Timer ya generado");
		}

	}

	/**
	 * Only the mode flag and the screen change here; the bottom panel shows the offline text and
	 * the menu is rebuilt for offline mode.
	 */
	private void setOffline() {
		ValoresGenerales.modoOffline = true;

		mnu_modo_offline.setVisible(false);
		mnu_modo_online.setVisible(true);
		prepareBottomPanelData();
		invalidateOptionsMenu();
	}

	/**
	 * Returning online goes through leaving the app, so a new online session starts at login; when
	 * already online nothing happens.
	 */
	private void setOnline() {
		if (ValoresGenerales.modoOffline) {
			FunctionsUtil.salir(m_activity);
		}
	}

	/**
	 * First run means no marker file for this user and operator. A missing file returns true; any
	 * other IO error counts as not first run.
	 */
	private boolean isFirstRun() {
		try {
			openFileInput(getFirstRunFileName()).close();
		} catch (FileNotFoundException e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, FunctionsUtil.getCurrentMethodName(), logger, e);
			return true;
		} catch (IOException e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, FunctionsUtil.getCurrentMethodName(), logger, e);
		}
		return false;
	}

	private String getFirstRunFileName() {
		// E.g. user id 5 and operator 12 give "firstRun_5_12.txt" in the app's private files.
		return String.format("firstRun_%d_%d.txt", ValoresGenerales.beanUsuario.id, ValoresGenerales.beanUsuario.operario);
	}

	/**
	 * Creates an empty marker file. If this fails the error is logged and the next start is again
	 * treated as a first run.
	 */
	private void finishFirstRun() {
		try {
			FileOutputStream fos = openFileOutput(getFirstRunFileName(), MODE_PRIVATE);
			if (fos != null) {
				fos.close();
			}
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, FunctionsUtil.getCurrentMethodName(), logger, e);
		}
	}

	private void preparatitulo(String titulo) {
		setTitle(titulo);
	}

	@SuppressWarnings("deprecation")
	private void prepareOptions() {
		ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo = false;
		ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig = false;
		ValoresGenerales.seleccion_menu_nuevo = false;
		String selection = "ID IN (16,17,18,19,20,21";

		if (ValoresGenerales.isCustomerTELEFONICA()
				&& ValoresGenerales.options.popupRecargarTablasAuxiliares) {
			// In this state the only row is option 19, which opens ActListOpciones with the origin
			// "opcionesESM".
			selection = "ID = 19";
			cursorOpciones = listaopciones.fetchWhereSimple(selection);
		} else {
			selection += (ValoresGenerales.isCustomerEROM() ? ",25" : "")+(ValoresGenerales.isCustomerACCIONA() ? ",31" : "")+",27"
					+(ValoresGenerales.options.op_epic == 1 ? ",28" : "")
					+(ValoresGenerales.options.menuOpcionesLECTURA_QR_AVISO ? ",30" : "")+",32"+(ValoresGenerales.options.vacaciones ? ",33" : "")
					+(ValoresGenerales.options.enlaces ? ",34":"")
					+(ValoresGenerales.options.restaurantes ? ",35":"")+(ValoresGenerales.options.moduloAlmacen ? ",36":"")+")";
			cursorOpciones = listaopciones.fetchWhereSimple(selection);
		}

		cursorOpciones.moveToFirst();
		int rowid_aux = 0;

		// In offline mode each shown option id is passed to registraVariablesTextoOpcion before
		// the list is drawn. The loop depends on the moveToFirst above and rewinds afterwards so
		// the adapter starts at the first row.
		if (ValoresGenerales.modoOffline) {
			int contadorOps = cursorOpciones.getCount();
			if (contadorOps > 0) {
				for (int i = 0; i < contadorOps; i++) {
					// The ID column is read as text and parsed; a non-numeric value throws
					// NumberFormatException.
					rowid_aux = Integer.parseInt(cursorOpciones.getString(cursorOpciones.getColumnIndex("ID")));
					FunctionsUtil.registraVariablesTextoOpcion(rowid_aux);
					cursorOpciones.moveToNext();
				}
				cursorOpciones.moveToFirst();
			}
		}

		preparatitulo(getString(R.string.str_menu_principal));

		menulista2(cursorOpciones);
	}

	/**
	 * Third level, reached from options 10, 11 and 14: it shows the same rows as the OTs to do
	 * list (0, 1, 2, 3), but through menulista3, whose clicks open the online consultation list
	 * instead of ActListWO.
	 */
	private void prepareOptionsMenuNuevoOnLine() {
		cursorOpciones = null;
		cursorOpciones = listaopciones
				.fetchWhereSimple("ID IN (0,2,1,3)");
		int rowid_aux = 0;

		int contadorOps = cursorOpciones.getCount();
		if (ValoresGenerales.modoOffline && contadorOps > 0) {
			for (int i = 0; i < contadorOps; i++) {
				rowid_aux = Integer.parseInt(cursorOpciones.getString(cursorOpciones.getColumnIndex("ID")));
				FunctionsUtil.registraVariablesTextoOpcion(rowid_aux);
				cursorOpciones.moveToNext();
			}
			cursorOpciones.moveToFirst();
		}

		menulista3();

	}

	/**
	 * Callers pass one of the two fixed second-level clauses: "ID IN (0,2,1,3)" or "ID IN
	 * (10,11,14,4)".
	 */
	private void prepareOptionsMenuNuevo(String where) {
		cursorOpciones = null;
		cursorOpciones = listaopciones.fetchWhereSimple(where);
		int rowid_aux = 0;

		int contadorOps = cursorOpciones.getCount();
		if (ValoresGenerales.modoOffline && contadorOps > 0) {
			for (int i = 0; i < contadorOps; i++) {
				rowid_aux = Integer.parseInt(cursorOpciones.getString(cursorOpciones.getColumnIndex("ID")));
				FunctionsUtil.registraVariablesTextoOpcion(rowid_aux);
				cursorOpciones.moveToNext();
			}
			cursorOpciones.moveToFirst();
		}
		menulista2(cursorOpciones);
	}

	private void prepareBottomPanelData() {

		try {

			// The customer name comes from preferences with " - " appended, an empty name giving
			// just " - ". Any failure is logged, and labels not yet set keep their old text.
			String customer = ValoresGenerales.sharedPrefs.getString("customer", "") + " - ";
			lblCustomer.setText(customer);

			String usuario = ValoresGenerales.beanUsuario.user + " - " + ValoresGenerales.beanUsuario.operario_nombre + " - ";
			lblUsuario.setText(usuario);

			String titulo_app = getString(ValoresGenerales.modoOffline ? R.string.msj_modo_offline : R.string.msj_modo_Online);
			lblOperario.setText(titulo_app);
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "prepareBottomPanelData", logger, e);
		}
	}

	private void prepareActionBar() {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
			// Marks the action bar when the app points at the test web service.
			if (ValoresGenerales.isWebServiceTest()) {
				ab.setSubtitle("[TEST]");
			}
		}
	}

	private void menulista3() {
		Handler refresh = new Handler();
		// The adapter is set through a posted runnable, so it attaches after the current message
		// finishes; the click listener below is set at once.
		refresh.post(() -> {
			customAdapter = new CustomCursorAdapter(
					ActMenu.this, cursorOpciones, 0);

			m_listview_listas.setAdapter(customAdapter);

		});

		m_listview_listas.setOnItemClickListener((a, v, position, id) -> {
			Cursor selected_item = (Cursor) m_listview_listas.getItemAtPosition(position);
			final int NO_OT = 24;
			// Column 2 of each option row holds the option id that the switches match on.
			int clicked_item_id = selected_item.getInt(2);

			if (clicked_item_id != NO_OT) {
				Intent i = clickOpcionMenuOnline(clicked_item_id);
				if (i != null)
					startActivity(i);
			} else {
				// Option 24 asks for an OT number instead of opening a list. Its positive button
				// gets its own listener, which replaces the dialog's default handler, so the
				// dialog stays open after abrirOT runs.
				AlertDialog dialog = CustomDialogs.selectOTDialog(this, "");
				Button btnAbrirOt = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				btnAbrirOt.setOnClickListener(v1 -> {
					// Blank or non-numeric input becomes 0 through safeInt, and abrirOT then looks
					// for NMANTEN '0'.
					String numot = ((EditText) Objects.requireNonNull(dialog.findViewById(R.id.textView1))).getText().toString();
					abrirOT(FunctionsUtil.safeInt(numot, 0));
				});
			}

		});

	}

	/**
	 * Handles clicks for the first and second levels. Option 33 opens a two-item chooser (0 new
	 * vacation request, 1 cancellation), launched through the list launcher. Every other id goes
	 * to clickOpcionMenu, and a null result, from an in-place list change or a refusal message,
	 * launches nothing.
	 */
	private void menulista2(Cursor opciones) {
		Handler refresh = new Handler();
		refresh.post(() -> {
			customAdapter = new CustomCursorAdapter(
					ActMenu.this, opciones, 0);

			m_listview_listas.setAdapter(customAdapter);

		});


		m_listview_listas.setOnItemClickListener((a, v, position, id) -> {
			Cursor selected_item = (Cursor) m_listview_listas.getItemAtPosition(position);
			int clicked_item_id = selected_item.getInt(2);
			if (clicked_item_id == 33) {
				new AlertDialog.Builder(ActMenu.this).setItems(R.array.vacacionesArray, (dialog, which) -> {
					Intent vacaciones =null;
					switch (which){
						case 0:
							vacaciones = new Intent(ActMenu.this,
									ActVacaciones.class);
							break;
						case 1:
							vacaciones = new Intent(ActMenu.this,
									ActCancelacionVacacionesActivity.class);
							break;
					}
					if(vacaciones != null){
						requestListResultLauncher.launch(vacaciones);
					}

				}).show();
			} else {
				Intent i = clickOpcionMenu(clicked_item_id);
				if (i != null)
					requestListResultLauncher.launch(i);
			}


		});
	}

	/**
	 * Ids 1, 2 and 3 add a TIPO extra; id 0 adds none, so the list opens without a type. The
	 * "modo" extra comes from the first set flag among reassignment, my group and no operator.
	 * Offline or during a sync a message is shown and null is returned.
	 */
	private Intent clickOpcionMenuOnline(int clicked_item_id) {
		Intent i = null;
		String tipo = null;
		switch (clicked_item_id) {
			case 1:
				tipo = "PREVENTIVO";
				break;
			case 2:
				tipo = "CORRECTIVO";
				break;
			case 3:
				tipo = "CONDUCTIVO";
				break;
		}

		if (!ValoresGenerales.modoOffline) {
			// Comprobaremos si el proceso de sincronizacion no esta en curso
			// para entrar en la actividad de OTS
			if (!FunctionsUtil.sincronizacionEnProceso()) {
				i = new Intent(this,
						ActWOConsultationList.class);
				if (ValoresGenerales.seleccion_menu_nuevo_reasignacion) {
					i.putExtra("modo", getString(R.string.str_alt_ots_asignadas));
				} else if (ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo) {
					i.putExtra("modo", getString(R.string.str_alt_ot_asignada_mi_grupo));
				} else if (ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig) {
					i.putExtra("modo", getString(R.string.str_alt_ot_sin_operario_asigando));
				}
				if (tipo != null) {
					i.putExtra("TIPO", tipo);
				}

			} else {
				FunctionsUtil.showMessage(getString(R.string.msj_sincronizacion_en_curso_vuelva_intentar), Toast.LENGTH_LONG);
			}
		} else {
			FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
		}
		return i;
	}


	/**
	 * Returns an Intent for ids that open a screen, or null for ids that rebuild the list in place
	 * (10, 11, 14, 16, 17), show a message or launch through another path. Ids 0 to 3 open
	 * ActListWO with the matching OPCION label and mark reloadOtsARealizar; id 4 marks
	 * reloadOtsYAvisosATratar.
	 */
	private Intent clickOpcionMenu(int clicked_item_id) {
		Intent i = null;
		switch (clicked_item_id) {
			case 0:
				i = new Intent(ActMenu.this,
						ActListWO.class);
				i.putExtra("OPCION", getString(R.string.str_alt_todos));
				reloadOtsARealizar = true;
				break;
			case 1:
				i = new Intent(ActMenu.this,
						ActListWO.class);
				i.putExtra("OPCION", getString(R.string.str_alt_preventivos));
				reloadOtsARealizar = true;
				break;
			case 2:
				i = new Intent(ActMenu.this,
						ActListWO.class);
				i.putExtra("OPCION", getString(R.string.str_alt_correctivos));
				reloadOtsARealizar = true;
				break;
			case 3:
				i = new Intent(ActMenu.this,
						ActListWO.class);
				i.putExtra("OPCION", getString(R.string.str_alt_conductivos));
				reloadOtsARealizar = true;
				break;

			case 4:
				i = new Intent(ActMenu.this,
						ActListAvisos.class);
				i.putExtra("OPCION", ValoresGenerales.isAvisos);
				reloadOtsYAvisosATratar = true;
				break;

			case 10: // AVISOS / OT. SIN OPERARIO ASIGNADO
				if (!ValoresGenerales.modoOffline) {
					try {
						// The adapter is cleared first so the old rows disappear until the posted
						// adapter for the new list is set.
						m_listview_listas.setAdapter(null);
						// The flag is set before the list is built, because onBackPressed and
						// clickOpcionMenuOnline read it to know which third-level list is shown.
						ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig = true;
						prepareOptionsMenuNuevoOnLine();
						preparatitulo(getString(R.string.str_ot_sin_operario_asigando));
					} catch (Exception e) {
						FunctionsUtil.generateExceptionLog(e);
					}
				} else {
					FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
				}
				break;
			case 11: // AVISOS / OT. ASIGNADO A MI GRUPO
				if (!ValoresGenerales.modoOffline) {

					// Comprobaremos si el proceso de sincronizacion no esta en
					// curso para entrar en la actividad de OTS
					if (!FunctionsUtil.sincronizacionEnProceso()) {
						ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo = true;
						m_listview_listas.setAdapter(null);
						prepareOptionsMenuNuevoOnLine();
						preparatitulo(getString(R.string.str_ot_asignada_mi_grupo));
					} else {
						FunctionsUtil.showMessage(getString(R.string.msj_sincronizacion_en_curso_vuelva_intentar), Toast.LENGTH_LONG);
					}
				} else {
					FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
				}
				break;

			case 12: // Control Presencia
			case 20:// Control Presencia
				try {

					// Presence control opens only when the "use_nfc" preference is on (false when
					// missing); otherwise the user gets an explanatory message.
					if (ValoresGenerales.sharedPrefs.getBoolean("use_nfc", false)) {
						i = new Intent(ActMenu.this,
								ActControlPresencia.class);
						ValoresGenerales.lectorNFC = true;
					} else {
						FunctionsUtil.showMessageActivity(getString(R.string.str_disponible_debe_activar_NFC_o_su_equipo_no_soporta),
								m_activity);
					}

				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				break;

			case 13: // Acceso DB OPCIONES
			case 19: // Acceso DB OPCIONES + RECARGAR TABLAS AUXILIARES
				try {
					i = new Intent(ActMenu.this,
							ActListOpciones.class);
					// Options 13 and 19 share this screen with the origin "opcionesESM"; option 18
					// passes "opcionesAvisosCorrectivo" instead.
					i.putExtra("m_Origen", "opcionesESM");
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				break;

			case 14: // Reasignacion de OTS asignadas a otro grupo
				if (!ValoresGenerales.modoOffline) {
					try {
						ValoresGenerales.seleccion_menu_nuevo_reasignacion = true;
						m_listview_listas.setAdapter(null);
						prepareOptionsMenuNuevoOnLine();
						preparatitulo(getString(R.string.str_reasignacion_ot));
					} catch (Exception e) {
						FunctionsUtil.generateExceptionLog(e);
					}
				} else {
					FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
				}
				break;
			case 16: // OTS A REALIZAR
				try {
					m_listview_listas.setAdapter(null);
					ValoresGenerales.seleccion_menu_nuevo = true;
					prepareOptionsMenuNuevo("ID IN (0,2,1,3)");
					preparatitulo(getString(R.string.str_ots_a_realizar));
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				break;
			case 17: // OTS Y AVISOS A TRATAR
				try {
					m_listview_listas.setAdapter(null);
					ValoresGenerales.seleccion_menu_nuevo = true;
					prepareOptionsMenuNuevo("ID IN (10,11,14,4)");
					preparatitulo(getString(R.string.str_ots_y_avisos_a_tratar));
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				break;

			case 18: // ACCESO DB OPCIONES (Aviso por correctivo)
				try {
					i = new Intent(ActMenu.this,
							ActListOpciones.class);
					i.putExtra("m_Origen", "opcionesAvisosCorrectivo");
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				break;

			case 21:
				try {
					i = new Intent(ActMenu.this,
							gim.androidv2.ActWorkcenterGeolocation.class);
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				break;
			case 25:
				try {
					i = new Intent(ActMenu.this,
							ActUbicacionErom.class);
				} catch (Exception e) {
					FunctionsUtil.generateExceptionLog(e);
				}
				break;
			case 27:
				if(!ValoresGenerales.modoOffline){
					if (!FunctionsUtil.sincronizacionEnProceso()) {
							i = new Intent(ActMenu.this,
									ActResumenDiario.class);
					} else {
						FunctionsUtil.showMessage(getString(R.string.msj_sincronizacion_en_curso_vuelva_intentar), Toast.LENGTH_LONG);
					}
				}else{
					FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
				}


				break;
			case 28:
				i = new Intent(ActMenu.this,
						ActToolsIPEs.class);
				break;
			case 30://Lectura QR del aviso
				i = FunctionsUtil.openBarcodeQRScanner(this);
				// The scanner is started here through the scan launcher, and i is set to null so
				// menulista2 does not start it a second time through the list launcher.
				requestScanResultLauncher.launch(i);
				i = null;
				break;
			case 31:
				i = new Intent(ActMenu.this,
						ActMantenAplazados.class);
				break;
			case 32: // Acceso Lectura QR/Barras
				i = new Intent(ActMenu.this,
						ActQRBarcodeReading.class);
				break;
			case 33: // Acceso Vacaciones
				i = new Intent(ActMenu.this,
						ActVacaciones.class);
				break;
			case 34: //Enlaces
				i = new Intent(ActMenu.this,
						ActLinks.class);
				break;
			case 35: //Restaurantes
				i = new Intent(ActMenu.this,
						ActRestaurantes.class);
				break;
			case 36: //Almacen
				i = new Intent(ActMenu.this,
						ActAlmacen.class);
				break;
			default:
				break;

		}
		return i;

	}

	@Override
	public void displayProgressDialog() {
		// Called by the NFC presenter; it replaces the shared progressDialog field, which
		// dismissProgressDialog then closes, so display has to come before dismiss.
		progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere),
				getString(R.string.str_buscando));
	}

	@Override
	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	@Override
	public void setNFCTagData(String nfcTag) {
		// Do nothing here
	}

	@Override
	public void setDNIDataFilter(String whereClause) {
		// Do nothing here
	}

	/**
	 * Counts OTs whose NMANTEN equals the number. Exactly one opens the editor chosen by
	 * nuevaEdicionOT with the row's ID and _id. More than one adds an NMANTEN filter to
	 * filterCfg[1] and opens the full OT list. None shows a toast with the number, e.g. "0" for
	 * blank input.
	 */
	private void abrirOT(int numOT) {
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActMenu", "showOTDialog: ", logger,
				"numOT: " + numOT);

		MANTENTable manten = new MANTENTable(this);
		manten.open();

		int cantidad = manten.fetchCount(" NMANTEN='" + numOT + "'");
		// The table is closed after counting and opened again only for the single-match case.
		manten.close();

		if (cantidad == 1) {
			manten.open();
			String whereOT = " manten.NMANTEN='" + numOT + "'";
			Cursor cursor = manten.fetchWhere2(whereOT, null);
			Intent i;
			if (ValoresGenerales.options.nuevaEdicionOT) {
				i = new Intent(m_activity,
						ActWOEditActivity.class);
			} else {
				i = new Intent(m_activity,
						ActMantenEdit.class);
			}

			// If the fetch returns no row, the editor still starts but without the id extras.
			if (cursor != null && cursor.moveToFirst()) {
				i.putExtra("IdManten", cursor.getInt(cursor.getColumnIndex("ID")));
				i.putExtra("_IdManten", cursor.getInt(cursor.getColumnIndex("_id")));
				cursor.close();
			}
			manten.close();
			startActivity(i);
		} else if (cantidad > 1) {
			String param = String.format("%s.%s = %s", MANTENTable.DATABASE_TABLE, "NMANTEN", numOT);
			ValoresGenerales.filterCfg[1].addWhereClause("NMANTEN", param);

			Intent a = new Intent(this,
					ActListWO.class);
			a.putExtra("OPCION", getString(R.string.str_alt_todos));
			startActivity(a);
		} else {
			Toast.makeText(this, String.format(getString(R.string.str_msj_no_ot), numOT + ""),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Runs on an executor thread and stores property 0 of the response as the date text. Any
	 * exception stores "", which the reset-password item fails to parse, so FIBRATEL users are
	 * refused.
	 */
	private class CambioConTask implements Runnable {

		@Override
		public void run() {
			try {
				SoapObject result = WSManager
						.ObtenerFechaUltimoCambioCon();
				dateLastPasswordChange = result.getProperty(0).toString();
			} catch (Exception e) {
				dateLastPasswordChange = "";
			}
		}
	}

	/**
	 * eula is 1 or 2, as sent by doPositiveClick and doNegativeClick. The server call runs on the
	 * executor thread and its answer is kept in wsResult; afterwards the dialog is closed and the
	 * app is left on the main thread whatever the answer.
	 */
	public class EulaTask implements Runnable {

		SoapObject wsResult;
		private final int user;
		private final int eula;

		public EulaTask(int user, int eula) {
			this.user = user;
			this.eula = eula;
		}

		@Override
		public void run() {
			FunctionsUtil.generateInfoLog("El usuario ha aceptado que le geolocalizcen: " + eula);
			wsResult = WSManager.SendEula(user, eula);
			mHandler.post(() -> {
				progressDialog.dismiss();
				FunctionsUtil.salir(m_activity);
			});
		}
	}

	/**
	 * Asks for confirmation and checks the connection again at the moment of the click, not when
	 * the menu item was chosen.
	 */
	private void recargarTablasAuxiliares() {
		if (!ValoresGenerales.modoOffline) {
			new AlertDialog.Builder(m_activity)
					.setMessage(getText(R.string.str_seguro_tabla_aux))
					.setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
						if (!FunctionsUtil.isOnline()) {
							FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
						} else {
							downloadAuxTables();
						}
					}).setNegativeButton(getString(R.string.msj_no), null).show();

		} else {
			FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
		}

	}


	/**
	 * Sends worker id, user id and customer as a JSON body. A JSONException is logged and the body
	 * goes out with whatever fields were put. In offline mode nothing happens; online without a
	 * connection shows a message.
	 */
	private void downloadAuxTables() {
		if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()) {
			JSONObject postData = new JSONObject();
			try {
				postData.put("workerId", ValoresGenerales.beanUsuario.operario);
				postData.put("userId", ValoresGenerales.beanUsuario.id);
				postData.put("customer", PreferenceManager.getDefaultSharedPreferences(ValoresGenerales.appContext).getString("customer", ""));
			} catch (JSONException jsonException) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "downloadAuxTables", logger, jsonException);
			}

			// Necessary to detect a change in the configuration
			boolean oldPopupRecargarTablasAuxiliares = ValoresGenerales.options.popupRecargarTablasAuxiliares;
			DownloadAuxTablesTask downloadAuxTablesTask = new DownloadAuxTablesTask(
					m_handler, m_activity, m_context, postData.toString(), success -> {
				// When a successful download changes popupRecargarTablasAuxiliares, the options
				// menu and top-level list are rebuilt, since both depend on it; runOnUiThread
				// keeps those updates on the main thread whichever thread the callback uses.
				if (success && oldPopupRecargarTablasAuxiliares != ValoresGenerales.options.popupRecargarTablasAuxiliares) {
					m_activity.runOnUiThread(() -> {
						invalidateOptionsMenu();
						prepareOptions();
					});
				}
			});

			Executor myExecutor = Executors.newSingleThreadExecutor();
			myExecutor.execute(downloadAuxTablesTask);
		} else if (!ValoresGenerales.modoOffline) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActMenu", "downloadAuxTables", logger, "No hay conexion a internet. Se cancela ejecucion...");
			FunctionsUtil.showMessage(getString(R.string.msj_no_hay_conexion), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Devices with ID_NOU not 0 or UPDATE_MATRIC 1 are pending. If any exist the user is asked
	 * first: the action sends them and then downloads, while the other choice downloads without
	 * sending. With none pending the download starts directly; offline or without a connection
	 * nothing runs.
	 */
	private void syncESMs() {
		if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()) {

			MAQUINATable maquinaTable = new MAQUINATable(this);

			maquinaTable.open();

			String queryMaquinaTable = " ID_NOU != 0 OR UPDATE_MATRIC = 1 ";

			Cursor c = maquinaTable.fetchWhere(queryMaquinaTable);

			if (c != null && c.getCount() > 0) {

				FunctionsUtil.showMessageActivity(getString(R.string.str_sync_esm_before_download_aux_tables), m_activity, () -> { // action
					c.moveToFirst();
					boolean enviado_correctamente;

					for (int i = 0; i < c.getCount(); i++) {

						String id_local = FunctionsUtil.safeCursorGetValue(c, "_id");
						String id_nou = FunctionsUtil.safeCursorGetValue(c, "ID_NOU");
						String update_matric = FunctionsUtil.safeCursorGetValue(c, "UPDATE_MATRIC");
						int id_server = FunctionsUtil.safeCursorGetValueInt(c, "ID");

						// ID_NOU "1" is sent as a new device and "2", or UPDATE_MATRIC "1", as a
						// change to an existing one; other values, e.g. ID_NOU "3" with
						// UPDATE_MATRIC "0", are skipped. Each successful send is followed by the
						// device image using the server ID.
						if (id_nou.equals("1")) { // Se envian los nuevos

							enviado_correctamente = new GIMManagerBL().SendEquiposData(Long.parseLong(id_local), m_activity);
							if (enviado_correctamente) {
								FunctionsUtil.enviarimagen(0, 0, "", m_context, "equipo", id_server);
							}

						} else if (id_nou.equals("2") || update_matric.equals("1")) {// Envia los cambios de los existentes

							enviado_correctamente = new GIMManagerBL().SendUpdateEquipoExistente(id_local, m_activity);
							if (enviado_correctamente) {
								FunctionsUtil.enviarimagen(0, 0, "", m_context, "equipo", id_server);
							}
						}
						c.moveToNext();
					}
					c.close();
					downloadAuxTables();

				},
				this::downloadAuxTables);
			} else {
				downloadAuxTables();
			}
			maquinaTable.close();

		}
	}

	/**
	 * Asks for confirmation and checks the connection at the moment of the click before reloading.
	 */
	private void recargarTablasSintomas() {
		if (!ValoresGenerales.modoOffline) {
			new AlertDialog.Builder(m_activity)
					.setMessage(getText(R.string.str_seguro_tabla_sintoma))
					.setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
						if (!FunctionsUtil.isOnline()) {
							FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
						} else {
							recargarSintoma();
						}
					}).setNegativeButton(getString(R.string.msj_no), null).show();

		} else {
			FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
		}
	}

	private void recargarSintoma() {
		if (!ValoresGenerales.modoOffline) {
			if (FunctionsUtil.isOnline()) {
				SOLUCION_OTTable solucion_ot = new SOLUCION_OTTable(m_context);
				solucion_ot.open();
				// All SOLUCION_OT rows are deleted before the fetch, so a failed fetch leaves the
				// table empty until the next reload.
				solucion_ot.deleteAll();
				solucion_ot.close();
				progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere),
						getString(R.string.str_obteniendo_datos));
				// Marks a sync as running while the reload works; RecargarSintomaTask sets it back
				// to false when it ends, after success or failure.
				ValoresGenerales.gettingSincroManten = true;
				// We'll use an Executor to run in the background
				Executor myExecutor = Executors.newSingleThreadExecutor();
				myExecutor.execute(new RecargarSintomaTask());
			} else {
				FunctionsUtil.showMessageActivity(getString(R.string.msg_esm_saved_no_internet), m_activity);
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActMenu", "ACT MENU", logger, "No hay conexion a internet. Se guarda actualizacion registro de ESM");
			}

		} else {
			FunctionsUtil.showMessageActivity(getString(R.string.msg_esm_modified) + " (Offline)", m_activity);
		}
	}

	/**
	 * error becomes 1 only when the fetch throws. The message depends on error alone, so an empty
	 * response still reports that loading finished. The dialog and toast are handled on the main
	 * thread through mHandler.
	 */
	public class RecargarSintomaTask implements Runnable {

		int error = 0;
		int count = 0;

		@Override
		public void run() {
			try {
				count = obtenerSolucionAuxData(llamadaSintoma);
			} catch (Exception e) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActMenu", "RecargarSintomaTask", logger, e);
				error = 1;
			}
			ValoresGenerales.gettingSincroManten = false;
			llamadaSintoma = 0;
			String messagetoast;
			if (error == 0) {
				messagetoast = getString(R.string.str_msg_finalizo_carga);
			} else {
				messagetoast = getString(R.string.str_err_register_could_not_be_obtained);
			}

			mHandler.post(() -> {
				progressDialog.dismiss();
				Toast.makeText(ActMenu.this, messagetoast, Toast.LENGTH_LONG).show();
			});

		}
	}

	private int obtenerSolucionAuxData(int solicitud_obtener) throws Exception {
		int cantidad = 0;
		try {
			SoapObject result = WSManager
					.ObternerSimtoma(solicitud_obtener);

			// Property 1 of the response holds the rows. Their count is returned, and it is 0 when
			// nothing came back; a failed call is passed on to the task, which reports the error.
			SoapObject resultado = (SoapObject) result.getProperty(1);
			int propertyCount = resultado.getPropertyCount();
			if (propertyCount > 0) {
				SOLUCION_OTTable solucion_ot = new SOLUCION_OTTable(m_context);
				GIMManagerBL.llenarTablaSOLUCION(solucion_ot, result);
				cantidad = propertyCount;
			}
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActMenu", "obtenerSolucionAuxData", logger, e);
			throw e;
		}

		return cantidad;
	}

	/**
	 * Manual sync: with no timer yet it schedules one single run; with an existing timer it runs
	 * the task at once unless a sync is in progress.
	 */
	private void sincronizacion() {
		if (!ValoresGenerales.modoOffline) {
			ValoresGenerales.activityconsincronizacion = true;
			InitCheckNewMaintenances(false);
		} else {
			FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
		}
	}

	/**
	 * The scanned id is first looked up as ID_AVISO in MANTEN, opening the OT editor chosen by
	 * nuevaEdicionOT. If no OT matches, it is looked up as a notice ID in AVISOS and opens
	 * ActAviso. With neither, or with an id of 0 or less, a warning naming the id is shown.
	 */
	private void searchOtByNoticeId(int scanId) {
		if (scanId > 0) {

			int IdAviso = 0;
			int _IdAviso = 0;
			int IdManten = 0;
			int _IdManten = 0;
			Intent intent;

			MANTENTable manten = new MANTENTable(this);
			manten.open();

			String selectionMan = "ID_AVISO = " + scanId;
			Cursor cursorMan = manten.fechbuscarids(selectionMan);

			if (cursorMan != null && cursorMan.getCount() > 0) {

				IdManten = FunctionsUtil.safeCursorGetValueInt(cursorMan, "ID");
				_IdManten = FunctionsUtil.safeCursorGetValueInt(cursorMan, "_id");
				cursorMan.close();
				manten.close();

				if (ValoresGenerales.options.nuevaEdicionOT) {
					intent = new Intent(m_activity,
							ActWOEditActivity.class);
				} else {
					intent = new Intent(m_activity,
							ActMantenEdit.class);
				}
				intent.putExtra("IdManten", IdManten);
				intent.putExtra("_IdManten", _IdManten);
				startActivity(intent);

			} else {

				AVISOSTable aviso = new AVISOSTable(this);
				aviso.open();

				String selectionAviso = "ID = " + scanId;
				Cursor cursorAviso = aviso.fetchWherelistot(selectionAviso, "");
				if (cursorAviso != null && cursorAviso.getCount() > 0) {

					IdAviso = scanId;
					_IdAviso = FunctionsUtil.safeCursorGetValueInt(cursorAviso, "_id");
					cursorAviso.close();
					aviso.close();

					intent = new Intent(this,
							ActAviso.class);
					intent.putExtra("IdAviso", IdAviso);
					intent.putExtra("_IdAviso", _IdAviso);
					startActivity(intent);

				} else {
					FunctionsUtil.showMessageActivity(getString(R.string.no_existe_aviso_ni_ot) + scanId, m_activity, getString(R.string.str_warning));
				}
			}
		} else {
			FunctionsUtil.showMessageActivity(getString(R.string.no_existe_aviso_ni_ot) + scanId, m_activity, getString(R.string.str_warning));
		}

	}

	private void otherSettings() {
	}

}
