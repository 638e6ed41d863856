/*
 * Drives the work-order edit screen: it fills the initial and final installation-state pickers
 * from lookup tables, shows the resolution time, the opening, stop and resume dates and the
 * actuation time, and runs the open, close, close-and-send and exit flows. Closing goes through
 * closeOT or closeAndSendOT, then canCloseWorkingOrder's customer gates, then an optional
 * background attachment download, then validateSaveAndCloseOT, cerrarOT and
 * postProcessWorkingOrderClosing. These steps share m_nIdManten, m_tipoOt, m_isClosed, m_isStopped
 * and fechaFinOT. Background results are handed back to the main thread before any dialog or view
 * is touched.
 */
package gim.androidv2;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.business_logic.EstadoOT_BL;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.dataaccess.ESTADO_FINAL_INSTALACION_Table;
import gim.androidv2.dataaccess.ESTADO_INICIAL_INSTALACION_Table;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.PRIORIDAD_CONTRATO_FACTTable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.MantenDataValidation;
import java.util.Calendar;
import java.util.concurrent.Executors;

public class ActMantenEdit extends ActivityGIM implements NFCView{

	TextInputEditText lblMnFin;
    AutoCompleteTextView estadoInstalacionInicial;
	AutoCompleteTextView estadoInstalacionFinal;

	TextInputEditText lblMnFechaHoraDetencion;
	TextInputEditText lblMnFechaHoraReanudacion;
	TextInputEditText lblMnTiempResolucion;
	TextInputLayout llTiempResolucion;
	TextInputEditText txtMeKilometros;
	TextInputEditText lblMnFechaHora;
	TextInputEditText lblMnInicio;

	TextInputLayout lllblMnFechaHora;
	TextInputLayout ll_FechaHoraDetencion;
	TextInputLayout ll_FechaHoraReanudacion;

	/**
	 * Set to true only when the FV individual-driving check fails, just before the user is sent to
	 * the works section.
	 */
	private boolean autoAbrirAnadirTrabajo = false;
	protected int m_ContratoFact_ID = 0;
	protected int m_IdManten = 0;
	protected int m_nIdManten = 0;
    protected int m_conducIndividual = 0;
	/**
	 * Starts at -1 until loaded. A value of 0 makes the attachment download use "aviso", and any
	 * other value uses "manten". The values 2, 8 and 14 pick the document path for TESTAHOME.
	 */
	protected int m_tipoOt = -1;
	private int m_id_contacto_producto = 0;
	private int m_id_proyecto = 0;

	protected String m_t_actuacion = "";
	MANTENTable mantenTable = new MANTENTable(this);

	int mYearDesp, mMonthDesp, mDayDesp;
	int mHourDesp, mMinuteDesp;
	int mHourTActuacion, mMinuteTActuacion;

    protected boolean m_isStopped = false;

	/**
	 * fechaFinOT may still be null when the ACCIONA close check runs; that check then sets it to
	 * the current time.
	 */
	Calendar fechaInicioOT = null;
	Calendar fechaFinOT = null;

    private String m_id_estado_ot = "0";
	private String m_id_Prioridad = "0";

	private int idEstadoInicialInst = 0;
	private int idEstadoFinalInst = 0;
	/**
	 * "0", an empty string or null all count as having no SCS in SCSisNotEmpty.
	 */
	private String m_SCSID = "0";

    protected boolean m_isClosed = false;

	protected int m_Contrato = 0;
	public enum OptionsMenu{
		ENVIAR_OT, CERRAR_OT, ABRIR_OT, CHECK_LIST, SALIR, GUARDAR, DETENER_OT, REANUDAR_OT, PDA_TO_PDA, ELIMINAR_NUEVO_OT, IMPRIMIR_OT,
		HOME, CERRAR_ENVIAR, SEND_EMAIL_OT, REQUEST_SIGNATURE
	}

	/**
	 * Downloads the order's attached documents off the main thread and then always goes on to
	 * validateSaveAndCloseOT. On failure an error toast is shown first, so closing never depends
	 * on the download succeeding.
	 */
	private class downloadDocAdjFromServercloseAndSend implements Runnable {
		/**
		 * Bound to the main looper, so postExecute runs its UI work on the UI thread even though
		 * run executes on an executor thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void run() {

			Boolean resultado = gimBL.GetDocAjuntosAndroid(String.valueOf(m_IdManten), (m_tipoOt==0)?"aviso":"manten", m_IDMAQUINA, String.valueOf(m_IDMAQUINA), m_DNI);
			postExecute(resultado);
		}

		protected void postExecute(Boolean resultado) {
			handler.post(() -> {
				if (resultado){
					validateSaveAndCloseOT();
				}else {
					FunctionsUtil
							.showMessage(getString(R.string.str_error_proceso), 1);
					validateSaveAndCloseOT();
				}
			});
		}
	}

	/**
	 * Same download as the close-only variant, but afterwards it runs closeAndSend. It calls
	 * validateOptionalCustomerRequirements only when that returns true. A failed download only
	 * adds a toast.
	 */
	private class downloadDocAdjFromServer implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void run() {

			Boolean resultado = gimBL.GetDocAjuntosAndroid(String.valueOf(m_IdManten), (m_tipoOt==0)?"aviso":"manten", m_IDMAQUINA, String.valueOf(m_IDMAQUINA), m_DNI);
			postExecute(resultado);
		}

		protected void postExecute(Boolean resultado) {
			handler.post(() -> {
				if (!resultado){
					FunctionsUtil
							.showMessage(getString(R.string.str_error_proceso), 1);
				}
				if(closeAndSend()) {
					validateOptionalCustomerRequirements();
				}
			});
		}
	}


	/**
	 * Reads the stored initial and final state IDs from the order cursor, binds each picker to its
	 * lookup table and preselects the row whose ID matches. If no row matches, nothing is
	 * preselected and the stored ID is kept.
	 */
	private void showEstadoInstalacion(Cursor mensajeCurs) {
		idEstadoInicialInst = FunctionsUtil.safeCursorGetValueInt(mensajeCurs, "ID_EST_INI_INST");
		idEstadoFinalInst = FunctionsUtil.safeCursorGetValueInt(mensajeCurs, "ID_EST_FIN_INST");

		Cursor estadoInicialCurs = getSimpleData(new ESTADO_INICIAL_INSTALACION_Table(this), "EST_INI_INST");
		estadoInstalacionInicial.setAdapter(getAdapter(estadoInicialCurs, new String []{"TEXTO"}));
		// TYPE_NULL stops free typing, so the value can only change through the item-click
		// listener, which also updates the stored ID.
		estadoInstalacionInicial.setInputType(InputType.TYPE_NULL);
		estadoInstalacionInicial.setOnItemClickListener((parent, view, position, id) -> {
			Cursor cursor = (Cursor)parent.getItemAtPosition(position);
			idEstadoInicialInst = cursor.getInt(cursor.getColumnIndex("ID"));
			setSpinnerEstadoInstalacionInicial(cursor);
		});
		// Walks every adapter row and compares its ID column with the stored ID. For example, a
		// stored 3 selects the row whose ID is 3.
		for(int i = 0; i < estadoInstalacionInicial.getAdapter().getCount(); i++){
			Cursor cursor = (Cursor)estadoInstalacionInicial.getAdapter().getItem(i);
			long itemID = cursor.getLong(cursor.getColumnIndex("ID"));

			if (idEstadoInicialInst == itemID) {
				setSpinnerEstadoInstalacionInicial(cursor);
			}
		}

		Cursor estadoFinalCurs = getSimpleData(new ESTADO_FINAL_INSTALACION_Table(this), "EST_FIN_INST");
		estadoInstalacionFinal.setAdapter(getAdapter(estadoFinalCurs, new String []{"TEXTO"}));
		estadoInstalacionFinal.setInputType(InputType.TYPE_NULL);
		estadoInstalacionFinal.setOnItemClickListener((parent, view, position, id) -> {
			Cursor cursor = (Cursor)parent.getItemAtPosition(position);
			idEstadoFinalInst = cursor.getInt(cursor.getColumnIndex("ID"));
			setSpinnerEstadoInstalacionFinal(cursor);
		});
		for(int i = 0; i < estadoInstalacionFinal.getAdapter().getCount(); i++){
			Cursor cursor = (Cursor)estadoInstalacionFinal.getAdapter().getItem(i);
			long itemID = cursor.getLong(cursor.getColumnIndex("ID"));

			if (idEstadoFinalInst == itemID) {
				setSpinnerEstadoInstalacionFinal(cursor);
			}
		}
	}

	/**
	 * Returns null when the table cannot be opened, so callers get a null cursor rather than an
	 * exception. The hint string is passed to fetchWithHint together with the column TEXTO.
	 */
	private Cursor getSimpleData(DataTableGIM resource, String hint) {
		Cursor data = null;

		if (resource.open()) {
			data = resource.fetchWithHint("TEXTO", hint);
			resource.close();
		}

		return data;
	}
	
	/**
	 * Looks up the resolution hours for the current priority and billing contract and converts
	 * them to minutes for display; for example 4 hours becomes 240 minutes. Any exception, such as
	 * a non-numeric m_id_Prioridad, leaves the field empty instead of failing.
	 */
	private void establecer_tiempoResolucion() {
		llTiempResolucion.setVisibility(View.VISIBLE);

		try {
			int minutes = 0;
			PRIORIDAD_CONTRATO_FACTTable PrioridadContrTabl = new PRIORIDAD_CONTRATO_FACTTable(this);
			PrioridadContrTabl.open();
			int horasPrioridad = PrioridadContrTabl.tiempoResolucionPrioridadContrato(Integer.parseInt(m_id_Prioridad), m_ContratoFact_ID);
			PrioridadContrTabl.close();
			minutes = horasPrioridad * 60;

			lblMnTiempResolucion.setText(FunctionsUtil.conversionDiasMinutoshoras(minutes));
		} catch (Exception e) {
			lblMnTiempResolucion.setText("");
		}
	}

	private void obtener_datosApertura(Cursor fichaCurs) {

		lllblMnFechaHora.setHint(getString(R.string.str_fecha_apertura));

		String fech_hora = FunctionsUtil.obtenerFechaCompleta(
				FunctionsUtil.safeCursorGetValue(fichaCurs, "DATE_SOL"),
				FunctionsUtil.safeCursorGetValueInt(fichaCurs, "HORA_SOL"), false);

		lblMnFechaHora.setText(fech_hora);
	}

	/**
	 * Both date rows become visible. While the order is stopped the resume date is shown blank
	 * even if one is stored, because the current stop is still open.
	 */
	private void obtener_datosDetRea(Cursor fichaCurs) {
		String fech_Detencion, fech_Reanudacion;
		ll_FechaHoraDetencion.setVisibility(View.VISIBLE);
		ll_FechaHoraReanudacion.setVisibility(View.VISIBLE);

		fech_Detencion = FunctionsUtil.safeCursorGetValue(fichaCurs, "DATE_DET_DESDE");
		fech_Reanudacion = FunctionsUtil.safeCursorGetValue(fichaCurs, "DATE_DET_HASTA");
		if (m_isStopped){
			lblMnFechaHoraDetencion.setText(fech_Detencion);
			lblMnFechaHoraReanudacion.setText("");
		}else {
			lblMnFechaHoraDetencion.setText(fech_Detencion);
			lblMnFechaHoraReanudacion.setText(fech_Reanudacion);
		}

	}

	@SuppressLint("SetTextI18n")
	protected void loadMoreDatos(Cursor curs) {
		// Only SERVYECO loads mileage and actuation time. The Desp date and time fields are set to
		// the current moment as their starting value.
		if (ValoresGenerales.isCustomerSERVYECO()) {
			final Calendar c = Calendar.getInstance();
			mYearDesp = c.get(Calendar.YEAR);
			mMonthDesp = c.get(Calendar.MONTH);
			mDayDesp = c.get(Calendar.DAY_OF_MONTH);
			mHourDesp = c.get(Calendar.HOUR_OF_DAY);
			mMinuteDesp = c.get(Calendar.MINUTE);

			String kilometros = FunctionsUtil.safeCursorGetValue(curs, "KILOMETROS");

			txtMeKilometros.setText(kilometros);

			m_t_actuacion = FunctionsUtil.safeCursorGetValue(curs,"T_ACTUACION");

			if (m_t_actuacion == null || m_t_actuacion.equals("")) {
				m_t_actuacion = "0";
			}
			int t_actuacion;
			// A non-numeric T_ACTUACION resets both the string and the number to 0 rather than
			// throwing.
			try{
				 t_actuacion = Integer.parseInt(m_t_actuacion);
			} catch (Exception e) {
				m_t_actuacion = "0";
				t_actuacion = 0;
			}

			// T_ACTUACION is read as total minutes: 135 gives 2 hours and 15 minutes. Zero or
			// negative values display as 0:00.
			if (t_actuacion > 0) {
				mHourTActuacion = t_actuacion / 60;
				mMinuteTActuacion = t_actuacion % 60;

				updateDisplayTActuacion();
			} else {
				mHourTActuacion = 0;
				mMinuteTActuacion = 0;

				updateDisplayTActuacion();
			}

		}
	}

    /**
     * visibilityControl(true) runs whether or not the reopen succeeded; m_isClosed is cleared only
     * on success.
     */
    private void openOT() {
        MantenBL BLmanten = new MantenBL();
        if (BLmanten.openOT(m_nIdManten)) {
            FunctionsUtil.showMessage(getString(R.string.str_ot_abierta_correctamente), Toast.LENGTH_SHORT);
            m_isClosed = false;
        }
        visibilityControl(true);
    }

    private void exit() {
		promptUserToSaveModifications();
	}

	public void promptUserToSaveModifications() {

		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.str_desea_guardar_antes_salir))
				.setPositiveButton(getString(R.string.msj_si),
						(dialog, whichButton) -> {
							dialog.dismiss();
							// Saving goes ahead when no work is unfinished or when no displacement
							// is unfinished. Otherwise the user is asked to finish the current
							// job, and the exit resumes afterwards through SALIR.
							if (!(existsAnyWorkNotFinished()) || noExistsAnyDisplacementNotFinished()) {
								saveAndExit();
							} else {
								promptUserToFinishCurrentJobAndThenOperate(OptionsMenu.SALIR);
							}
				})
				.setNegativeButton(getString(R.string.msj_no),
						(dialog, whichButton) -> {
							dialog.dismiss();
							// Choosing No clears the companion-operator table and leaves without
							// saving.
							cleanOperAcompanantesTable();
							finish();
						})
				.setNeutralButton(getString(R.string.msj_cancelar),
						(dialog, whichButton) -> dialog.cancel())
			.show();
		
	}
	
	/**
	 * If saving fails the screen stays open. With a connection the order is sent through enviarOT
	 * with GUARDAR; offline the activity just finishes.
	 */
	private void saveAndExit(){
		cleanOperAcompanantesTable();
		if (saveModifications()){
			if (FunctionsUtil.hasInternetConnection()) {
				enviarOT(true, OptionsMenu.GUARDAR);
			}else{
				finish();
			}
		}
	}

	private void closeOT() {
		if (canCloseWorkingOrder()) {

			// Unfinished work blocks the close and sends the user to finish it, with CERRAR_OT as
			// the action to resume.
			if ((!(existsAnyWorkNotFinished()))) {

				// The new document-management option always takes the background download path.
				// Without it, only TESTAHOME orders of type 2, 8 or 14 do.
				if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
						validateSaveAndCloseOTDocum();
				} else {
					if (ValoresGenerales.isCustomerTESTAHOME() && (m_tipoOt == 2 || m_tipoOt == 14 || m_tipoOt == 8)) {
						validateSaveAndCloseOTDocum();
					} else {
						validateSaveAndCloseOT();
					}
				}

			} else {
				promptUserToFinishCurrentJobAndThenOperate(
						OptionsMenu.CERRAR_OT);
			}
		}
	}
	private void validateSaveAndCloseOTDocum(){
		Executors.newSingleThreadExecutor().execute(new downloadDocAdjFromServercloseAndSend());
	}

	/**
	 * The base permission depends on the customer. EULEN and TESTAHOME need the corrective option
	 * for type 2 or the preventive option for types 1 or 3, and fail silently otherwise. Other
	 * customers need canCloseWorkingOrders, or they get a no-permission message. Customer checks
	 * then run in order, and each one runs only while the result is still true.
	 */
	private boolean canCloseWorkingOrder(){
		boolean result = false;

		if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTESTAHOME()) {
			if ((ValoresGenerales.options.cerrarOTCorrectiva == 1 && getTipoOT() == 2)
					|| (ValoresGenerales.options.cerrarOTPreventiva == 1 && (getTipoOT() == 1 || getTipoOT() == 3))) {
				result = true;
			}
		} else if (ValoresGenerales.options.canCloseWorkingOrders) {
			result = true;
		} else {
			FunctionsUtil.showMessageActivity(
					getString(R.string.str_no_tiene_permisos), this);
		}
		// TEMANSA orders other than types 2, 8 and 14 need an SCS before closing.
		if (result && ValoresGenerales.isCustomerTEMANSA()) {
			if (!(m_tipoOt == 2 || m_tipoOt == 8 || m_tipoOt == 14)) {
				if (!SCSisNotEmpty()) {

						FunctionsUtil.showMessage(getString(R.string.msg_must_add_scs), 1);
						result = false;

				}
			}
		}
		if (result && (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF())) {
			if (m_isStopped) {
				FunctionsUtil.showMessage(getString(R.string.str_reanudar_antes_cerrar), 1);
				result = false;
			}
		}

		// For ACCIONA customers a close date outside the billing period only shows a warning; the
		// result is not changed.
		if (result && (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())){
			if(fechaFinOT == null) {
				fechaFinOT = Calendar.getInstance();
			}
			if(noValidaPeriodoCierre(fechaFinOT.get(Calendar.DAY_OF_MONTH), ( fechaFinOT.get(Calendar.MONTH)), fechaFinOT.get(Calendar.YEAR))){
				FunctionsUtil.showMessageActivity(
						getString(R.string.str_fecha_fuera_cierre_facturacion), this, getString(R.string.str_warning));
			}
		}

		if (result && ValoresGenerales.isCustomerFV()){
			// For FV with individual driving, every operator hour entry must be
			// individual-driving. If not, a dialog offers to open the works section and the close
			// is refused.
			if (m_conducIndividual == 1) {
				HOPERTable mHOperTable = new HOPERTable(this);
				mHOperTable.open();
				if (!mHOperTable.isAllHOperConducIndividual(m_IdManten)) {
					autoAbrirAnadirTrabajo = true;
					FunctionsUtil.showMessageActivity(getString(R.string.str_falta_registro_trabajo), this, () -> {
						goToSection(getString(R.string.str_alt_trabajos));// Añado trabajo a la OT
					});
					result = false;
				}
				mHOperTable.close();
			}
		}
		if (result && ValoresGenerales.isCustomerCampomayor()){

			// Campomayor: a product contact of 0 blocks closing. A value of 1 also needs the
			// quality-manager signature; any non-empty message from validarFirmas counts as
			// missing.
			if (m_id_contacto_producto == 0) {

					FunctionsUtil.showMessage(getString(R.string.str_falta_contacto_producto), 1);
					result = false;
			} else if (m_id_contacto_producto==1) {
				String msgError = MantenDataValidation.validarFirmas(m_nIdManten, true, false);
				if (!msgError.equals("")) {
						FunctionsUtil.showMessage(getString(R.string.str_falta_firma_responsable_calidad), 1);
						result = false;
				}
			}
		}
		if (result && ValoresGenerales.isCustomerENFRIO()){

			// ENFRIO needs a selected project, meaning an ID above zero.
			if (m_id_proyecto <= 0) {

				FunctionsUtil.showMessage(getString(R.string.str_msg_must_select_project), 1);
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}

	private boolean SCSisNotEmpty(){
		return !(m_SCSID == null
				|| m_SCSID.equals("")
				|| m_SCSID.equals("0"));
	}

	/**
	 * Saves the form before asking the business layer whether the order can be closed. 0 means it
	 * can; any other code is turned into its error message by mensajesErrorCerrarOt.
	 */
	private void validateSaveAndCloseOT() {

		if (dataIsValid(OptionsMenu.CERRAR_OT, false)) {
			grabarDatos();
			MantenBL BLmanten = new MantenBL();
			int isPossibleToClose = BLmanten.isPossibleToClose(m_nIdManten);

			BLmanten.closeBD();
			if (isPossibleToClose == 0) {
				cerrarOT();
				visibilityControl(false);
			} else {
				FunctionsUtil.showMessageActivity(
						FunctionsUtil.mensajesErrorCerrarOt(isPossibleToClose), this);
			}
		}
	}
	/**
	 * SERVYECO needs both the start and end fields to be non-empty before closing. The close
	 * coordinates are saved in every case, even when the close was refused or failed.
	 */
	protected void cerrarOT() {
		//-- Codigo para comprobar que datos son obligatorios al cerrar OT 
		if (ValoresGenerales.isCustomerSERVYECO()) {
			if (	lblMnInicio.getText() != null
				&& !lblMnInicio.getText().toString().equals("")
				&& lblMnFin.getText() != null
				&& !lblMnFin.getText().toString().equals("")) {

				MantenBL BLmanten = new MantenBL();
				
				if (BLmanten.closeOT(m_nIdManten)) {
					m_isClosed = true;
					postProcessWorkingOrderClosing();
				} 
			} else {
				FunctionsUtil.showMessage(
						getString(R.string.str_selecciones_multiples_cierre_OT), 1);
			}
		} else {
			MantenBL BLmanten = new MantenBL();
			if (BLmanten.closeOT(m_nIdManten)) {
				m_isClosed = true;
				postProcessWorkingOrderClosing();
			}
		}
		saveCoordenates("CerrarOT");
	}

	/**
	 * For the listed customers, except ACCIONA centres that sign with blockchain, the order state
	 * becomes the one returned for associated action 6. A result of 0 or less leaves the state
	 * unchanged. EROM also stamps FREALIZA with the current date. Errors are only logged, and
	 * validarFechaFin always runs afterwards.
	 */
	protected void postProcessWorkingOrderClosing(){

		if (((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
				&& !ContratosBL.centerSignsWithBlockchain(m_Contrato))
				|| ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSCOTTISHPOWER()
				|| ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerTESTAHOME() || ValoresGenerales.isCustomerENFRIO() ) {

			try{
				int nEstadoOT = EstadoOT_BL.getIdByAccionAsociada(6);

				if (nEstadoOT > 0) {
					m_id_estado_ot = String.valueOf(nEstadoOT);
					mantenTable.updateValue(m_nIdManten, "ID_ESTADO_OT", m_id_estado_ot);
					// si el cierre es por EROM actualizaremoms la fecha real fin de la ot al cerrar
					if (ValoresGenerales.isCustomerEROM()){
						final Calendar c = Calendar.getInstance();
						String fechaReal = FunctionsUtil.dateToString(c);

						mantenTable.updateValue(m_nIdManten, "FREALIZA", fechaReal);
					}
				}
			} catch (Exception e){
				FunctionsUtil.generateExceptionLog(e);
			}
		}

		validarFechaFin();
	}

	/**
	 * Needs a connection before any close check. Unfinished work defers the action with
	 * CERRAR_ENVIAR.
	 */
	private void closeAndSendOT(){
		if (FunctionsUtil.hasInternetConnection()) {
			if (canCloseWorkingOrder()) {
				if ((!(existsAnyWorkNotFinished()))) {
						validateSaveCloseAndSendOT();
				} else {
					promptUserToFinishCurrentJobAndThenOperate(
							OptionsMenu.CERRAR_ENVIAR);
				}
			}
		} else {
			FunctionsUtil.showMessage(R.string.str_necesita_conexion_internet);
		}
	}

	private void closeAndSendOTDocum(){
		Executors.newSingleThreadExecutor().execute(new downloadDocAdjFromServer());
	}

	private void validateSaveCloseAndSendOT() {

	    // When the gap between the order's start and end dates passes the allowed span, the user
	    // confirms in a dialog. The message puts 12 between its text parts. Answering Yes runs the
	    // same document-path choice, and answering No does nothing.
	    if (validateMaxTimespanBetweenWorkingOrderDates()) {
            boolean natdoc = false;
            if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                natdoc = true;
            } else {
                if (ValoresGenerales.isCustomerTESTAHOME() && (m_tipoOt == 2 || m_tipoOt == 14 || m_tipoOt == 8)) {
                    natdoc = true;
                }
            }

            if (natdoc) {
                closeAndSendOTDocum();
            } else {
                if(closeAndSend()) {
                    validateOptionalCustomerRequirements();
                }
            }

        } else {
	        String message = String.format("%s %s %s %s %s %d %s",
					getString(R.string.str_la_diferencia_inicio),
					FunctionsUtil.dateToString(fechaInicioOT, true, false),
					getString(R.string.str_y_fin),
					FunctionsUtil.dateToString(fechaFinOT, true, false),
					getString(R.string.str_exceden_las),
					12,
					getString(R.string.str_horas_desea_continuar));

            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.msj_si),
                            (dialog, whichButton) -> {
                                boolean natdoc = false;
                                if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                                    natdoc = true;
                                } else {
                                    if (ValoresGenerales.isCustomerTESTAHOME() && (m_tipoOt == 2 || m_tipoOt == 14 || m_tipoOt == 8)) {
                                        natdoc = true;
                                    }
                                }

                                // the background download already closes and sends when it finishes
                                if (natdoc) {
                                    closeAndSendOTDocum();
                                }else{
                                    if(closeAndSend()){
                                        validateOptionalCustomerRequirements();
                                    }
                                }

                            })
                    .setNegativeButton(getString(R.string.msj_no),
                            (dialog, whichButton) -> {

                            })
                    .show();
        }
    }

}
