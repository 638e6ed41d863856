/*
 * Drives the maintenance work-order edit screen. It opens the GPS, signature, tree, barcode-scan
 * and photo screens, tracks travel (displacement) and stop time, and writes their timestamps to
 * the MANTEN row keyed by m_nIdManten. Displacement start is saved to INICIO_HOPER and
 * TIPO_TRABAJO when it begins. On finish it is split into one hoper record per calendar day, and
 * each record is saved for every accompanying operator and then for the current one. The
 * m_isDisplacementStarted, m_isJobStarted and m_isStopTimeStarted flags decide what each toggle
 * button does. The result-launcher fields must be assigned before any click handler that uses them
 * runs.
 */
package gim.androidv2;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.OPERACOMPANANTETable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.MANTEN_ARGUMENTS;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ActMantenEdit extends ActivityGIM implements NFCView{

	/**
	 * Shared logger, used when persisting stop time fails in clickInicioRegistroTiempoParo.
	 */
	protected static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Menu actions for the work order; IMPRIMIR_OT is the one passed to enviarOT from
	 * onPrintWorkingOrder.
	 */
	public enum OptionsMenu {
		ENVIAR_OT, CERRAR_OT, ABRIR_OT, CHECK_LIST, SALIR, GUARDAR, DETENER_OT, REANUDAR_OT, PDA_TO_PDA, ELIMINAR_NUEVO_OT, IMPRIMIR_OT,

		HOME,
		CERRAR_ENVIAR,
		SEND_EMAIL_OT,

		REQUEST_SIGNATURE
	}

	// Variables locales pasadas desde las listas de mantenimientos
	protected String m_DNI = "";
	/**
	 * When non-zero, companions are looked up by ID_MANTEN with this id; when zero,
	 * insertar_HOPERs falls back to ID_NMANTEN with m_nIdManten.
	 */
	protected int m_IdManten  =0;
	/**
	 * Row key for every mantenTable update and for the M_PARO/TIME_INI_PARO update, so it must
	 * identify the row before any timer button is used.
	 */
	protected int m_nIdManten =0;
	/**
	 * Written as T_ACTUACION only for the SERVYECO customer, through getUpdateExtraValues.
	 */
	protected String m_t_actuacion = "";
	
	// Inicio / fin de desplazamientos
	protected  Calendar m_dateStartDisplacement= null;
	/**
	 * Overwritten once per day record in finishDisplacement, so after a multi-day travel it holds
	 * the last day's end.
	 */
	protected Calendar m_dateFinishDisplacement = null;
	
	/**
	 * Null means no end date has been set; validarFechaFin and clickBtnSetFechaHoraFin fill it
	 * only in that case.
	 */
	Calendar fechaFinOT=null;
	Calendar fechaInicioOT=null;
	/**
	 * Parsed with Integer.parseInt when opening the failures tree; an empty string is sent as 0.
	 */
	private String m_TipoInciID="0";

	/**
	 * Both table helpers are built at field initialisation with this activity as context and
	 * reused by every update below.
	 */
	MANTENTable mantenTable = new MANTENTable(this);
	OPERACOMPANANTETable operacompanante = new OPERACOMPANANTETable(this);

	// Textos del boton de desplazamiento
	private String btnInicioDesplazamientoText;
	private String btnFinalDesplazamientoText;

	TextInputEditText lblHoraParo;
	TextInputEditText lblMinutosParo;
	TextInputEditText lblMnFin;
	TextInputEditText lblMnInicio;

	MaterialButton btnInicioRegistroTiempoParo;
	MaterialButton btnMnHoraInicioRegistroHoper;
	MaterialButton btnMnHoraInicioRegistroDesplazamientoHoper;
	ScrollView sv_edicion_basico;
	ImageButton pickMnFechaInicio;
	ImageButton pickMnFechaFin;
	ImageButton pickMnHoraFin;
	ImageButton pickMnHoraInicio;
	Button pickMnHoraFinscanneo;
	Button pickMnHoraInicioscanneo;
	
	/**
	 * Chooses whether the photo screen is launched for a result, so the caller can resume basic
	 * editing, or started plainly.
	 */
	private boolean EXIT_EDICION_BASICA = false;

	// Filtrar por DNI en la lista de checkList
	String DNIFiltroParaCheckList="";

  	/**
  	 * -1 until set; sent to the intervention tree as a string.
  	 */
  	protected int m_tipoOt=-1;

  	protected int m_Contrato=0;
  	protected String m_NMANTEN="";

	/**
	 * Epoch milliseconds when the running stop began, and 0 when no stop is running; persisted as
	 * TIME_INI_PARO.
	 */
	private long m_time_ini_paro = 0L;

	/**
	 * Cumulative stop time in whole minutes across all start/stop cycles, persisted as M_PARO.
	 */
	private long m_paro = 0L;
	private long m_hora_paro = 0L;
	private long m_minutos_paro = 0L;

	/**
	 * Filled by VerificaLectorhora; a non-empty value switches the time pickers to scan buttons
	 * and is shown before each scan.
	 */
	private  String codcristal = "";
	
	private boolean m_isDisplacementStarted = false;
	private boolean m_isJobStarted = false;
	private boolean m_previousJobStarted = false;
	/**
	 * True while a stop-time interval is running; flipped by clickInicioRegistroTiempoParo.
	 */
	private boolean m_isStopTimeStarted = false;
	
	/**
	 * Requires a contract id: a value of 0 shows an error, otherwise the GPS screen opens in
	 * centre mode with the id as a string.
	 */
	public void usarGPS_centro(View view) {
		// validaciones previas
		if(String.valueOf(m_Contrato).equals("") || String.valueOf(m_Contrato).equals("0")) {
			// mensaje de error
			FunctionsUtil.showMessageActivity(getString(R.string.str_valid_center), this);
		} else {
			Intent ii = new Intent(this, ActUsarGPS3.class);
			// enviamos el parametro de que estamos en ActGeocalizacionCentro
			ii.putExtra("OrigenActivity", "ActGeocalizacionCentro");
			// Cargar el ID del centro de la OT
			ii.putExtra(MANTEN_ARGUMENTS.ARG_CONTRATO_ID, String.valueOf(m_Contrato));

			startActivity(ii);
		}
	}
	/**
	 * Opens the GPS screen in asset mode for m_IDMAQUINA and expects a result through
	 * requestAssetLocationResultLauncher.
	 */
	public void usarGPS_esm(View view) {
		Intent ii = new Intent(this, ActUsarGPS3.class);
		// enviamos el parametro de que estamos en actGeocalizacionESM
		ii.putExtra("OrigenActivity", "actGeolocalizacionESM");
		ii.putExtra(MANTEN_ARGUMENTS.ARG_MAQUINA_ID, m_IDMAQUINA);
		requestAssetLocationResultLauncher.launch(ii);
	}

	ActivityResultLauncher<Intent> requestAssetLocationResultLauncher;
	ActivityResultLauncher<Intent> requestSignResultLauncher;
	ActivityResultLauncher<Intent> requestArbolResultLauncher;
	private int m_IDMAQUINA = 0;
	ActivityResultLauncher<Intent> requestStartScanResultLauncher;
	ActivityResultLauncher<Intent> requestEndScanResultLauncher;
	ActivityResultLauncher<Intent> requestTomarFotoResultLauncher;

	// Solicitar la firma del mantenimiento
	private void requestSignature() {
		Intent ii = new Intent(this, ActSolicitudFirma.class);

		// cargar los ids necesarios para el envio de correo e inicio de proceso
		ii.putExtra(MANTENTable.DATABASE_TABLE,FunctionsUtil.gsonSerialization(Collections.singletonList(m_IdManten)));
		ii.putExtra("NMANTEN",FunctionsUtil.gsonSerialization(Collections.singletonList(Integer.parseInt(m_NMANTEN))));

		ii.putExtra("ID",m_Contrato);

		requestSignResultLauncher.launch(ii);
	}

	/**
	 * Looks up the crystal code for the current DNI. When a non-empty code is found, the date and
	 * time pickers are hidden and the scan buttons are shown. When no row matches, codcristal is
	 * reset to empty and the pickers are left as they are. The cursor and table are closed in all
	 * paths.
	 */
	private void VerificaLectorhora(){

		MAQUINATable m_tableMaquina;
		m_tableMaquina = new MAQUINATable(this);
		m_tableMaquina.open();

		Cursor fetchcristal = m_tableMaquina.validacodigocristal(m_DNI);

		if(fetchcristal.getCount()>0) {

			codcristal = FunctionsUtil.safeCursorGetValue(fetchcristal, "CODIGO_CRISTAL");

			if (codcristal != null && !codcristal.equals("")) {
				pickMnFechaFin.setVisibility(View.GONE);
				pickMnFechaInicio.setVisibility(View.GONE);

				// boton extra para el escaneo del codigo
				pickMnHoraFinscanneo.setVisibility(View.VISIBLE);
				pickMnHoraInicioscanneo.setVisibility(View.VISIBLE);
				pickMnHoraFin.setVisibility(View.GONE);
				pickMnHoraInicio.setVisibility(View.GONE);
			}
		} else {
			codcristal = "";
			Log.e(getClass().getName(), String.format("VerificaLectorhora- validacodigocristal( %s ) returned 0 rows", m_DNI));
		}
		fetchcristal.close();

		m_tableMaquina.close();
	}

	/**
	 * Dates are dd/MM/yyyy, and durations are minutes since midnight. The result is true only when
	 * the end lies after the start and before now. A null argument, an empty end value or any
	 * parse error returns false.
	 */
	private boolean validaCumplimientoDetencion(String stDateIN, String stDateFIN, String stDurationIN, String stDurationFIN){

		if(stDateIN == null || stDateFIN == null || stDurationIN == null || stDurationFIN == null || stDateFIN.isEmpty() || stDurationFIN.isEmpty()) {
			return false;
		}

		SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		try {
			Date dateNOW = new Date();
			// Example: a duration of "605" becomes 605/60=10 and 605%60=5, giving "dd/MM/yyyy
			// 10:5", which the formatter reads as 10:05.
			String stfullDateIn = stDateIN + " " + Integer.parseInt(stDurationIN)/60+ ":"+ Integer.parseInt(stDurationIN)%60;
			String stfullDateFin = stDateFIN + " " + Integer.parseInt(stDurationFIN)/60+ ":"+ Integer.parseInt(stDurationFIN)%60;
			Date dateIN = fmt.parse(stfullDateIn);
			Date dateFIN = fmt.parse(stfullDateFin);
			// la fecha fin tiene que estar entre la fecha inicio y ahora
			if(dateFIN != null && dateFIN.after(dateIN) && dateNOW.after(dateFIN)) {
				return true;
			}
		}catch(Exception e) {
		}
		return false;
	}

	/**
	 * Clearing focus first lets the keyboard be used on return; the chosen node comes back through
	 * requestArbolResultLauncher.
	 */
	public void clickbtnArbolInterv(View view) {
		// para poder usar el teclado cuando escribo aqui
		sv_edicion_basico.clearFocus();

		Intent ii = new Intent(this, ActArbol.class);
		ii.putExtra("Contrato_ID", String.valueOf(m_Contrato));
		ii.putExtra("TipoArbol", "interv");
		ii.putExtra("tipoOt", String.valueOf(m_tipoOt));

		requestArbolResultLauncher.launch(ii);
	}

	/**
	 * Passes the currently selected failure id so the tree can show it; the result goes through
	 * the same launcher as the other trees.
	 */
	public void clickbtnArbolFallos(View view) {
		// para poder usar el teclado cuando escribo aqui
		sv_edicion_basico.clearFocus();

		Intent ii = new Intent(this, ActArbol.class);
		ii.putExtra("Contrato_ID", String.valueOf(m_Contrato));
		ii.putExtra("TipoArbol", "fallos");
		// ID del fallo seleccionado
		ii.putExtra("mIdFallo", (!m_TipoInciID.equals("") ? Integer.parseInt(m_TipoInciID) : 0));

		requestArbolResultLauncher.launch(ii);
	}

	public void clickbtnArbolTipoInci(View view) {
		// para poder usar el teclado cuando escribo aqui
		sv_edicion_basico.clearFocus();

		Intent ii = new Intent(this, ActArbol.class);

		ii.putExtra("Contrato_ID", String.valueOf(m_Contrato));
		ii.putExtra("TipoArbol", "tipoinci");

		requestArbolResultLauncher.launch(ii);
	}

	/**
	 * Start and end scans use separate launchers so each result knows which time it sets; the
	 * crystal code is shown first as a message.
	 */
	public void clickbtnscanneofin(View view) {
		sv_edicion_basico.clearFocus();
		FunctionsUtil.showMessage(codcristal, 0);
		Intent intent = FunctionsUtil.openBarcodeQRScanner(this);
		requestEndScanResultLauncher.launch(intent);
	}

	public void clickbtnscanneoinicio(View view) {
		sv_edicion_basico.clearFocus();
		FunctionsUtil.showMessage(codcristal, 0);
		Intent intent = FunctionsUtil.openBarcodeQRScanner(this);
		requestStartScanResultLauncher.launch(intent);
	}

	/**
	 * Printing requires online mode and a live connection. If the order dates pass the timespan
	 * check, the order is saved and sent with IMPRIMIR_OT. Otherwise the user must confirm, and
	 * "No" does nothing.
	 */
	private void onPrintWorkingOrder(){
		if(!ValoresGenerales.modoOffline) {
			if (FunctionsUtil.isOnline()) {
				// Solo se envia si no se excede el tiempo maximo entre las fechas de la orden
				if (validateMaxTimespanBetweenWorkingOrderDates()){
					if (saveModifications()){
						enviarOT(true, OptionsMenu.IMPRIMIR_OT);
					}
				} else {
					String dateInicio = FunctionsUtil.dateToString(fechaInicioOT, true, false);
					String dateFin = FunctionsUtil.dateToString(fechaFinOT, true, false);
					// The hour figure in the confirmation message is fixed at 12, not computed
					// from the two dates.
					int diff = 12;

					String message = String.format("%s %s %s %s %s %d %s", getString(R.string.str_la_diferencia_inicio), dateInicio, getString(R.string.str_y_fin), dateFin, getString(R.string.str_exceden_las), diff, getString(R.string.str_horas_desea_continuar));

					new AlertDialog.Builder(this)
							.setMessage(message)
							.setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
								if (saveModifications()){
									enviarOT(true, OptionsMenu.IMPRIMIR_OT);
								}
							})
							.setNeutralButton(getString(R.string.msj_no),
									(dialog, which) -> {
									})
							.show();
				}
			} else{ FunctionsUtil.showMessageActivity(getString(R.string.str_not_stable_internet_connetion),this); }
		} else{ FunctionsUtil.showMessageActivity(getString(R.string.str_only_online_mode),this); }
	}

	/**
	 * Returns null for every customer except SERVYECO, so callers must accept a null result.
	 */
	protected ContentValues getUpdateExtraValues() {
		ContentValues values = null;
		if (ValoresGenerales.isCustomerSERVYECO()) {

			values = new ContentValues();

			values.put("T_ACTUACION",m_t_actuacion  );

		}
		return values;
	}
	
	/**
	 * Only for the TOMASBARRETO customer, an empty end date is replaced by now and stored at once.
	 */
	protected void validarFechaFin(){
		// Para este cliente, si la fecha fin es nula cogemos la fecha actual
		if(ValoresGenerales.isCustomerTOMASBARRETO()){
			if(fechaFinOT==null){
				actualizarFechaFin();
			}
		}
	}

	// Establece la fecha actual como fecha fin y la guarda
	private void actualizarFechaFin(){
		setTodayDateFin();
		ContentValues values = new ContentValues();
		values.put("DATE_FIN", FunctionsUtil.dateToString(fechaFinOT));
		values.put("MIN_FIN", FunctionsUtil.dateTimeToMinutes(fechaFinOT));
		mantenTable.update(m_nIdManten, values);
	}
	
	/**
	 * Sets now as the start only when the field is empty; an existing start is never overwritten
	 * by this button.
	 */
	public void clickBtnSetFechaHoraInicio(View view) {
		// para poder usar el teclado cuando escribo aqui
		sv_edicion_basico.clearFocus();
		// establece la fecha actual en la fecha inicio si esta vacia
		if(lblMnInicio.getText()==null || lblMnInicio.getText().toString().equals("")){
			fechaInicioOT = Calendar.getInstance();
			updateDisplayIni();
		}
	}
	
	public void clickBtnSetFechaHoraFin(View view) {
		sv_edicion_basico.clearFocus();
		// establece la fecha actual en la fecha fin si esta vacia
		if(lblMnFin.getText()==null || lblMnFin.getText().toString().equals("")){
			fechaFinOT = Calendar.getInstance();
			updateDisplayFin();
		}
	}
	
	// Abrir la pantalla de anotaciones y contenido
	private void abrir_contenido_multimedia(){
		Intent ii = new Intent(this, ActTomarFotov2.class);
		ii.putExtra("m_tipo", "manten");
		//Si m_IdManten = 0 utiliza _IDManten para buscar el mantenimiento registrado en la DDBB
		ii.putExtra("_IdManten", m_nIdManten);		
		ii.putExtra("m_IdManten", m_IdManten);
						
		// Si abrimos anotaciones desde EdicionBasica, enviamos una variable para que al volver continue con EdicionBasica.
		if (EXIT_EDICION_BASICA) {
			ii.putExtra("EXIT_EDICION_BASICA", true);
			requestTomarFotoResultLauncher.launch(ii);
			}
		else {
			startActivity(ii);
		}
	}
	
		public void clickbtnEpic(View view) {
			showIPEValidation();
		}
			
	/**
	 * Enforced only when RequiereTiempomayorQue0 is on, in which case the start must not be after
	 * the end and the span must be at least one minute. Example: 10:00:00 to 10:00:45 gives 45000
	 * ms, under 60000, so a message is shown and false is returned.
	 */
	private boolean validateJobTimespan(Calendar dateIni, Calendar dateFin) {
		if (ValoresGenerales.options.RequiereTiempomayorQue0) {

			if (dateIni.after(dateFin)) {
				FunctionsUtil.showMessageActivity(ValoresGenerales.appContext.getString(R.string.str_msg_hora_inicio_menor_fin), this);
				return false;
			}

			if (dateFin.getTimeInMillis() - dateIni.getTimeInMillis() < TimeUnit.MINUTES.toMillis(1)) {
				FunctionsUtil.showMessageActivity(ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio), this);
				return false;
			}

		}
		return true;
	}

	/**HOPERS**/
	/** Manage the click on the hoper start/end button.
	 * @param isPaused whether the work is being paused
	 */
	public void clickMnHoraInicioRegistroHoper(Boolean isPaused) {

		// para poder usar el teclado cuando escribo aqui
		sv_edicion_basico.clearFocus();
		toggleCurrentWork(isPaused);
	}
	/**
	 * View overload for the layout's onClick; a click never counts as a pause.
	 */
	public void clickMnHoraInicioRegistroHoper(View view) { clickMnHoraInicioRegistroHoper(false);	}

	/**
	 * Manage the click on the displacement start/end button.
	 */
	public void clickMnHoraInicioRegistroDesplazamientoHoper(Boolean isPaused) {

		if (ValoresGenerales.isCustomerGUISSONA()) {

			if (m_isJobStarted) {
				clickMnHoraInicioRegistroHoper(isPaused);
				btnMnHoraInicioRegistroHoper.setEnabled(false);
				m_previousJobStarted = true;
			}

			if (!m_isDisplacementStarted) {
				btnMnHoraInicioRegistroHoper.setEnabled(false);
				btnMnHoraInicioRegistroDesplazamientoHoper.setText(btnFinalDesplazamientoText);
				startDisplacement();

			} else {

				btnMnHoraInicioRegistroHoper.setEnabled(true);
				btnMnHoraInicioRegistroDesplazamientoHoper.setText(btnInicioDesplazamientoText);
				finishDisplacement(isPaused);
				DNIFiltroParaCheckList = "";

				if (m_previousJobStarted) {
					clickMnHoraInicioRegistroHoper(isPaused);
					m_previousJobStarted = false;
				}

			}

			// para poder usar el teclado cuando escribo aqui
			sv_edicion_basico.clearFocus();

		} else {

			if (m_isJobStarted) {
				return;
			}

			if (!m_isDisplacementStarted) {

				btnMnHoraInicioRegistroHoper.setEnabled(false);
				btnMnHoraInicioRegistroDesplazamientoHoper.setText(ActMantenEdit.this.btnFinalDesplazamientoText);
				startDisplacement();

			} else {

				// When hoper_solo_nfc is set, the job button stays disabled after travel ends.
				boolean isNfcNeeded = ValoresGenerales.options.hoper_solo_nfc == true;
				btnMnHoraInicioRegistroHoper.setEnabled(!isNfcNeeded);
				btnMnHoraInicioRegistroDesplazamientoHoper.setText(btnInicioDesplazamientoText);
				finishDisplacement(isPaused);

			}

			// para poder usar el teclado cuando escribo aqui
			sv_edicion_basico.clearFocus();
		}
	}
		public void clickMnHoraInicioRegistroDesplazamientoHoper(View view) { clickMnHoraInicioRegistroDesplazamientoHoper(false);   }

		/**
		 * The start is written to INICIO_HOPER with TIPO_TRABAJO 1, so the database marks the
		 * order as travelling.
		 */
		private void startDisplacement() {
			m_dateStartDisplacement = Calendar.getInstance();
			String dateIni = FunctionsUtil.dateToString(m_dateStartDisplacement, true, true);
			mantenTable.updateValue(m_nIdManten, "INICIO_HOPER", dateIni);
			// tipo de trabajo 1 = desplazamiento
			mantenTable.updateValueInt(m_nIdManten, "TIPO_TRABAJO", 1);

			m_isDisplacementStarted = true;
		}

		/**
		 * Without a recorded start the method returns with nothing saved. If the timespan check
		 * fails, it also returns and the displacement stays started. Otherwise one hoper record is
		 * written per calendar day covered.
		 */
		private void finishDisplacement(Boolean isPausing) {
			m_dateFinishDisplacement = Calendar.getInstance();

			if (m_dateStartDisplacement == null) {
				return;
			}

			Calendar endDate = Calendar.getInstance();
			Calendar startDate = (Calendar)m_dateStartDisplacement.clone();

			if (!validateJobTimespan(startDate, endDate)) {
				return;
			}

			long differenceInMS =  endDate.getTimeInMillis() - startDate.getTimeInMillis();
			// toDays truncates. The condition below adds a day when the end clock time is earlier
			// than the start, as when midnight is crossed. Example: 22:00 on the 5th to 01:00 on
			// the 6th is 3 hours, giving 0 days, and 1<22 on a later day adds 1, so two records
			// are made.
			long differenceInDays = TimeUnit.MILLISECONDS.toDays(differenceInMS);

			if (  ((endDate.get(Calendar.DAY_OF_MONTH) > startDate.get(Calendar.DAY_OF_MONTH))
							|| (endDate.get(Calendar.MONTH) > startDate.get(Calendar.MONTH))
							|| (endDate.get(Calendar.YEAR) > startDate.get(Calendar.YEAR)))
					&& (endDate.get(Calendar.HOUR_OF_DAY) < startDate.get(Calendar.HOUR_OF_DAY))
					|| (endDate.get(Calendar.HOUR_OF_DAY)  == startDate.get(Calendar.HOUR_OF_DAY)
					&& (endDate.get(Calendar.MINUTE) < startDate.get(Calendar.MINUTE))) ) {
				differenceInDays += 1;
			}

			// un registro por cada dia que abarca el desplazamiento
			for(int i=0; (i< (differenceInDays+1)); i++){

				Calendar tmpStartDate = (Calendar)startDate.clone();
				Calendar tmpFinishDate = null;

				if (i != 0) {
					tmpStartDate.add(Calendar.DATE, i);
					tmpStartDate.set(Calendar.HOUR_OF_DAY, (0));
					tmpStartDate.set(Calendar.MINUTE, (0));
				}

				if (i == differenceInDays) {
					tmpFinishDate = (Calendar)endDate.clone();
				} else if (i < differenceInDays) {
					tmpFinishDate = (Calendar)tmpStartDate.clone();
					tmpFinishDate.set(Calendar.HOUR_OF_DAY,  (23));
					tmpFinishDate.set(Calendar.MINUTE,  (59));
				}

				// Coordinates are saved once per day record when the complete-location option is
				// on.
				if (ValoresGenerales.options.saveInfoLocationComplete) {
					saveCoordenates("HoperFin");
				}

				m_dateFinishDisplacement = tmpFinishDate;

				HoperBE hoperBE = generateHoper(tmpStartDate, tmpFinishDate, isPausing, 1);
				insertar_HOPERs(hoperBE);

				// Clears the start and resets INICIO_HOPER and TIPO_TRABAJO to 0, so the order
				// leaves travel mode even when several days are written.
				m_isDisplacementStarted = false;
				m_dateStartDisplacement = null;
				mantenTable.updateValue(m_nIdManten, "INICIO_HOPER", "");
				mantenTable.updateValueInt(m_nIdManten, "TIPO_TRABAJO", 0);

			}

		}

		/**
		 * The hour and minute fields are disabled while a stop is running and re-enabled when it
		 * ends, because the flag is read before it flips.
		 */
		public void clickInicioRegistroTiempoParo(View view) {

			lblHoraParo.setEnabled(m_isStopTimeStarted);
			lblMinutosParo.setEnabled(m_isStopTimeStarted);

			m_isStopTimeStarted = !m_isStopTimeStarted;
			if(m_isStopTimeStarted) {
				btnInicioRegistroTiempoParo.setText(getString(R.string.str_finalizar_tiempo_paro));
				m_time_ini_paro = Instant.now().toEpochMilli();
			} else {
				btnInicioRegistroTiempoParo.setText(getString(R.string.str_iniciar_tiempo_paro));
				// minutos transcurridos desde el inicio del paro
				long diffInMS = (Instant.now().toEpochMilli() - m_time_ini_paro) / (60 * 1000);

				m_hora_paro = (int) (diffInMS / 60);
				m_minutos_paro = (int) (diffInMS % 60);

				// Elapsed time is added to the values already typed. Example: 95 minutes with
				// fields 1 and 10 gives 1+1=2 hours and 35+10=45 minutes.
				m_hora_paro += Long.parseLong(lblHoraParo.getText() == null || lblHoraParo.getText().toString().isEmpty() ? "0" : lblHoraParo.getText().toString());
				m_minutos_paro += Long.parseLong(lblMinutosParo.getText() == null || lblMinutosParo.getText().toString().isEmpty() ? "0" : lblMinutosParo.getText().toString());

				lblHoraParo.setText(String.valueOf(m_hora_paro));
				lblMinutosParo.setText(String.valueOf(m_minutos_paro));
				m_time_ini_paro = 0L;
				m_paro += diffInMS;
			}


			// Both values are saved on every toggle so a running stop and the total survive
			// leaving the screen; failures are logged and not rethrown.
			try {
				DatabaseMgr db = new DatabaseMgr(ValoresGenerales.appContext);
				db.open();

				ContentValues vals = new ContentValues();
				vals.put("M_PARO", m_paro);
				vals.put("TIME_INI_PARO", m_time_ini_paro);
				db.update(vals, MANTENTable.DATABASE_TABLE, m_nIdManten);

				db.close();
			} catch (Exception ex) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, this.getClass().getName(), "clickInicioRegistroTiempoParo", logger, ex);
			}
		}

		/**
		 * Guarda el HOPER para cada operario acompañante y para el operario actual.
		 * @param hoperBE : HoperBE a guardar
		 */
		private boolean insertar_HOPERs(HoperBE hoperBE) {
			int nRows;
			boolean insertada = true;

			// filtro para excluir al operario actual
			String m_filtro_empresa_where = "operario" + " != " + ValoresGenerales.beanUsuario.operario;
			// Cargar los acompañantes del manten
			if (m_IdManten!=0)
				m_filtro_empresa_where += " AND ID_MANTEN= " + this.m_IdManten;
			else
				m_filtro_empresa_where += " AND ID_NMANTEN= " + this.m_nIdManten;


			Cursor c2 = operacompanante.fetchWhere(m_filtro_empresa_where, "");
			// With zero companions the loop does not run and only the current operator's record is
			// saved.
			c2.moveToFirst();
			nRows = c2.getCount();
			int operarioColumn = c2.getColumnIndex("ID_OPER");
			int nombreColumn = c2.getColumnIndex(DataTableGIM.getColumnAlias("operaris", "NOMBRE"));

			// se deja de guardar en cuanto falla uno
			for (int i = 0; i < nRows; i++) {
				int operario = c2.getInt(operarioColumn);
				String nombre = c2.getString(nombreColumn);
				insertada = insertada && saveHoper(hoperBE, operario, nombre);
				c2.moveToNext();
			}
			c2.close();

			insertada = insertada && saveHoper(hoperBE, -1, "");

			if (insertada) {
				FunctionsUtil.showMessageActivity(
						ValoresGenerales.appContext.getString(R.string.str_num_reg_hoper_guardados, nRows + 1, hoperBE.getStrTemps()),
						this);
			}

			return insertada;
		}

			}
