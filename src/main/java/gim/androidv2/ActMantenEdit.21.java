/*
 * Screen logic for editing one maintenance work order: it builds hour records for the order and
 * stores them through HOPERTable, and it decides whether the order's fields are editable from the
 * workflow table for the user's profile and order state. It also checks chosen dates against the
 * monthly closing period and appends timestamped notes through dialogs. It opens the component
 * tree and comments screens and reacts to NFC and DNI readings. Attached documents are downloaded
 * on background runnables whose results are posted back to the main thread. Shared fields such as
 * m_IdManten, m_tipoOt, fechaInicioOT and fechaFinOT connect the loading, validation and saving
 * steps.
 */
package gim.androidv2;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.dataaccess.FLUJO_TRABAJO_EDICIONTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.OPEREMPTable;
import gim.androidv2.fragments.MantenV2ChecklistFragment;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.DAFIObject;
import gim.androidv2.util.FunctionsUtil;
import java.util.Calendar;

/**
 * The NFCView callbacks route tag readings into time registration and DNI readings into the
 * checklist filter.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView {

	protected static final Logger logger = LoggerFactory.getLogger();

	protected GIMManagerBL gimBL;

	/**
	 * Adding or reordering constants changes their ordinal values, so any code that relies on
	 * position must change with them.
	 */
	public enum OptionsMenu {
		ENVIAR_OT, CERRAR_OT, ABRIR_OT, CHECK_LIST, SALIR, GUARDAR, DETENER_OT, REANUDAR_OT, PDA_TO_PDA, ELIMINAR_NUEVO_OT, IMPRIMIR_OT, HOME, CERRAR_ENVIAR, SEND_EMAIL_OT, REQUEST_SIGNATURE
    }

	/**
	 * Replaced only through actualizarContratoFactID; the contractor ID below is likewise replaced
	 * through actualizarContratistaFactID.
	 */
	protected int m_ContratoFact_ID = 0;

	protected int m_ContratistaFact_ID = 0;

	private int m_IDMAQUINA = 0;

	protected String m_DNI = "";

	/**
	 * Concatenated as-is into the workflow query in validaFlujoTrabajoEdicion, so it must hold a
	 * numeric state.
	 */
	String valorEstadoOT_validado = "0";

	/**
	 * Copied into the hour record only for the customers checked in generateHoper.
	 */
	int tipo_hora_id = 0;

	/**
	 * Set by switchMantenVisibility; setDNIDataFilter forwards the DNI filter to the checklist
	 * only once this is true.
	 */
	boolean ir_edicion_basica = false;

	/**
	 * A value of 0 marks an order that is not yet saved: getTipoOT then returns 2, and the add and
	 * comment buttons stay disabled.
	 */
	protected int m_IdManten = 0;
	protected int m_nIdManten = 0;
	protected int m_conducIndividual = 0;
	/**
	 * Stays -1 until set; with a saved order, -1 falls through getTipoOT to 0.
	 */
	protected int m_tipoOt = -1;
	protected String m_t_actuacion = "";
	TextInputEditText txtMnObservaciones;
	MaterialButton btn_awadirobservaciones;
	TextInputEditText lblMnTiempoActuacion;
	TextInputEditText lblOeDesplazamiento;
	TextInputEditText txtMnDescripcionTrabajos;
	MaterialButton btn_vercomentarios;
	MaterialButton btn_awadirDescripcionTrabajos;
	TextInputEditText lblMnFechaHoraDetencion;
	TextInputEditText lblMnFechaHoraReanudacion;
	MANTENTable mantenTable = new MANTENTable(this);
	OPEREMPTable operEmpTable = new OPEREMPTable(this);

	LinearLayout ll_fragment_container;
	LinearLayout ll_epic;
	ScrollView sv_edicion_basico;
	ActivityResultLauncher<Intent> requestArbolResultLauncher;
	String DNIFiltroParaCheckList = "";

	/**
	 * Read by loadDetValores to leave the resume time blank while the order is stopped.
	 */
	protected boolean m_isStopped = false;

	/**
	 * Copied into new hour records only when saveInfoLocationComplete is on.
	 */
	protected String cc_longitud_ini = "";
	protected String cc_latitud_ini = "";
	protected String cc_longitud_fin = "";
	protected String cc_latitud_fin = "";

	/**
	 * Filled as a side effect of getHoraInicioManten and getHoraFinManten; while either is null
	 * the start/end order check is skipped.
	 */
	Calendar fechaInicioOT = null;
	Calendar fechaFinOT = null;

	/**
	 * Month is zero-based as in Calendar, which is why updateDisplayDesp adds 1.
	 */
	int mDayDesp;
	int mMonthDesp;
	int mYearDesp;
	int mHourDesp;
	int mMinuteDesp;
	int mHourTActuacion;
	int mMinuteTActuacion;

	protected int m_Contrato = 0;
	
	/**
	 * An nOper of -1 means the logged-in user owns the record; any other value uses the given
	 * operator and name. Returns false when the insert yields a negative row ID or when opening or
	 * inserting throws.
	 */
	private boolean saveHoper(HoperBE hoper, int nOper, String sNOper) {
		
		boolean valor = true;
		
		if(nOper==-1) {
			// With Hoper_contrata on, OPER_EMP 1 gives type 1 and OPER_EMP 2 gives type 2 plus the
			// operator's group. Any other value keeps the type that generateHoper set.
			if(ValoresGenerales.options.Hoper_contrata == 1) {
				if(ValoresGenerales.beanUsuario.OPER_EMP == 1) {
					hoper.tipo = 1;
				}else if(ValoresGenerales.beanUsuario.OPER_EMP == 2) {
					operEmpTable.open();
					hoper.tipo = 2;
					hoper.grupo = operEmpTable.fetchGrupoOper(ValoresGenerales.beanUsuario.operario);
					operEmpTable.close();
				}
			}
	
			hoper.operario = ValoresGenerales.beanUsuario.operario;
			hoper.nom = ValoresGenerales.beanUsuario.operario_nombre;
			
		}else {
			hoper.operario = nOper;
			hoper.nom = sNOper;
		}
		
		HOPERTable dbHoper;
		try{
	
			dbHoper = new HOPERTable(this);
			dbHoper.open();
			// A negative ID from create is treated as a failed insert.
			long id = dbHoper.create(hoper);
			if ( id < 0 ){
				valor =  false;
			}
	
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}

		// A failure while closing is only printed and does not change the returned result.
		try{
			dbHoper.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return valor;
	}
	
	/**
	 * Builds an unsaved record (id 0) linked to the current order's two IDs with fixed zero
	 * defaults. The caller still has to pass it to saveHoper to fill the operator and store it.
	 */
	private HoperBE generateHoper(Calendar fecha_ini, Calendar fecha_fin, boolean lector, int tipo_tiempo_trabajo){
		
		HoperBE hoper = new HoperBE( fecha_ini, fecha_fin );
		
		hoper.tipo = 0;
		hoper.tipo_trabajo = 0;
		hoper.id = 0;
		hoper.kilometros = 0;
		hoper.idmant = m_IdManten;
		hoper.id_nou = m_nIdManten;
		hoper.tipo_tiempo_trabajo = tipo_tiempo_trabajo;
		hoper.nou = 123;

		// Only orders with individual driving get the detail ID; otherwise the field keeps the
		// HoperBE default.
		if ( m_conducIndividual > 0 ) {
			hoper.conduc_individual_id = mantenTable.getMantenDetailId( m_IdManten );			
		}

		if ( ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM() ) {
			hoper.tipohora = tipo_hora_id;
		} else {
			hoper.tipohora = 0;
		}

		// For STREICH the value set by the constructor is kept.
		if (!ValoresGenerales.isCustomerSTREICH())
		{
			hoper.id_actividad_desarrollada = 0;
		}

		// The auto-timer flag is set only when the timer option is on and the start/end work
		// button option is off; otherwise the field is left untouched.
		if((ValoresGenerales.options.op_timer_oper_edicion_ot==1) && ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo==0){
			hoper.hoper_auto_timer = "1";
		}

		// lector records whether an NFC reading triggered the record.
		if(lector)
			hoper.generado_nfc = 1;
		else
			hoper.generado_nfc = 0;

		if (ValoresGenerales.options.saveInfoLocationComplete){
			hoper.longitud_ini = cc_longitud_ini;
			hoper.latitud_ini = cc_latitud_ini;
			hoper.longitud_fin = cc_longitud_fin;
			hoper.latitud_fin = cc_latitud_fin;
		}

		return hoper;
	}

	/**
	 * Contracts that sign with blockchain return early and leave control visibility unchanged.
	 * Otherwise the controls are enabled only when a row for this profile and state with EDITABLE
	 * = 1 is read back as 1.
	 */
	private void validaFlujoTrabajoEdicion(){

		if(ContratosBL.centerSignsWithBlockchain(m_Contrato)){
			return;
		}

		// Comprobamos en la tabla de Flujo de Trabajo si el estado de la OT es editable para el perfil
		FLUJO_TRABAJO_EDICIONTable db = new FLUJO_TRABAJO_EDICIONTable(this);
		db.open();

		Cursor cursor = db.fetchWhereall(" PERFIL = " + ValoresGenerales.beanUsuario.perfil + " AND ESTADO = " +
				valorEstadoOT_validado + " AND EDITABLE = 1 ", "");
		int editable = 0;

		// With no matching rows, or when reading the column fails, editable stays 0 and the
		// controls are disabled.
		if(cursor.getCount()>0){
			try{
				editable = cursor.getInt(cursor.getColumnIndex("EDITABLE"));
			}catch(Exception e){
				e.printStackTrace();
				editable = 0;
			}
		}

		visibilityControl(editable == 1);

		cursor.close();

		db.close();

	}

	/**
	 * The chosen component comes back through requestArbolResultLauncher, which must be registered
	 * before this click handler runs. The contract ID is sent as a string.
	 */
	public void clickbtnArbolComponente(View v){

		sv_edicion_basico.clearFocus();

		Intent intent = new Intent(ActMantenEdit.this, ActArbol.class);

		intent.putExtra("Contrato_ID", String.valueOf(m_Contrato));
		intent.putExtra("m_DNI", m_DNI);
		intent.putExtra("TipoArbol", "componente");

		requestArbolResultLauncher.launch(intent);

	}

	public void actualizarContratoFactID(int contratoFactID){
		m_ContratoFact_ID = contratoFactID;
	}

	public void actualizarContratistaFactID(int contratistaFactID){
		m_ContratistaFact_ID = contratistaFactID;
	}

	/**
	 * The checks run in order, so types 2 and 14 give 1 even for an unsaved order. Type 8 with
	 * m_IdManten 0 gives 2, not 3, because the unsaved test comes first.
	 */
	public int getTipoOT(){
		if (m_tipoOt == 2 || m_tipoOt == 14){
			return 1;
		}else if (m_tipoOt == 5 || m_IdManten == 0){
			return 2;
		}else if (m_tipoOt == 8){
			return 3;
		}
		return 0;
	}

	public void verComentarios(View v){

		Intent intent = new Intent(ActMantenEdit.this, ActComments.class);
		// The raw m_tipoOt is passed, not the category from getTipoOT.
		intent.putExtra("idmanten", m_IdManten);
		intent.putExtra("tipo", m_tipoOt);
		startActivity(intent);
	}

	/**
	 * OK appends a line "user name - date and time - typed text" to the work description. A
	 * newline separates it only when text already exists: existing "A" plus typed "B" gives "A", a
	 * newline, then the new line ending in "B". Empty input still appends a line; Cancel discards
	 * the input.
	 */
	public void awadirDescripcionTrabajos(View v){

		RelativeLayout linearLayout2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.anadircomentario_layout, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(linearLayout2);
		// The same four types also relabel the button in enableAddObservations, so both lists must
		// stay in step.
		if (m_tipoOt == 8 || m_tipoOt == 14 || m_tipoOt == 2 || m_tipoOt == 3){
			dialog.setTitle(R.string.str_awadir_observacionesInternas);
		}else{
			dialog.setTitle(R.string.str_awadirdescripciontrabajos);
		}
		final Dialog dlg = dialog.show();
		final EditText editText = (EditText) linearLayout2.findViewById(R.id.comentarioEditText);
		Button btnCancel = (Button) linearLayout2.findViewById(R.id.btnCancelar);
		Button btnOk = (Button) linearLayout2.findViewById(R.id.btnOk);

		btnCancel.setOnClickListener(v1 -> dlg.cancel());

		btnOk.setOnClickListener(v12 -> {

            String descripcionTrabajos = "";

			if(txtMnDescripcionTrabajos.getText()!=null) {
				descripcionTrabajos = txtMnDescripcionTrabajos.getText().toString();
			}

			if (descripcionTrabajos.length()>0){
				descripcionTrabajos += "\n";
			}

			descripcionTrabajos += ValoresGenerales.beanUsuario.nombre + " - " + FunctionsUtil.obtenerfechayhoraNormal() + " - " + editText.getText().toString();

			txtMnDescripcionTrabajos.setText(descripcionTrabajos);

			dlg.cancel();

        });

	}

	/**
	 * Same append rule as awadirDescripcionTrabajos, written into the observations field instead.
	 */
	public void awadirObservaciones(View v){

		RelativeLayout linearLayout2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.anadircomentario_layout, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(linearLayout2);
		if (m_tipoOt == 8 || m_tipoOt == 14 || m_tipoOt == 2 || m_tipoOt == 3){
			dialog.setTitle(R.string.str_awadirMaterialesHerramientas);
		}else{
			dialog.setTitle(R.string.str_awadirobservaciones);
		}
		final Dialog dlg = dialog.show();
		final EditText editText = (EditText) linearLayout2.findViewById(R.id.comentarioEditText);
		Button btnCancel = (Button) linearLayout2.findViewById(R.id.btnCancelar);
		Button btnOk = (Button) linearLayout2.findViewById(R.id.btnOk);

		btnCancel.setOnClickListener(v1 -> dlg.cancel());

		btnOk.setOnClickListener(v12 -> {

            String observaciones = "";

            if(txtMnObservaciones.getText()!=null) {
                observaciones = txtMnObservaciones.getText().toString();
            }

            if (observaciones.length()>0){
                observaciones += "\n";
            }

            observaciones += ValoresGenerales.beanUsuario.nombre + " - " + FunctionsUtil.obtenerfechayhoraNormal() + " - " + editText.getText().toString();

			txtMnObservaciones.setText(observaciones);

            dlg.cancel();
        });

	}

	/**
	 * Returns true when the date is NOT allowed; month is zero-based. Once today is past the
	 * closing day, only dates from the first of this month onward pass. On or before that day,
	 * dates from the first of last month also pass. Future dates always pass.
	 */
	public boolean noValidaPeriodoCierre(int day, int month, int year){
		// Obtenemos la fecha
		Calendar fechaActual = Calendar.getInstance();
		fechaActual.set(Calendar.HOUR, 12);
		fechaActual.set(Calendar.MINUTE, 0);
		fechaActual.set(Calendar.SECOND, 0);
		Calendar fechaInicioMes = (Calendar) fechaActual.clone();
		fechaInicioMes.set(Calendar.DAY_OF_MONTH, 1);
		Calendar fechaCierre = (Calendar) fechaInicioMes.clone();
		fechaCierre.set(Calendar.DAY_OF_MONTH, DAFIObject.PERIODO_CIERRE);
		// Creamos la fecha que hemos seleccionado
		Calendar calendario = Calendar.getInstance();
		calendario.set(year, month, day, 12, 0 ,0);

		boolean fechaValidada = false;
		// Si hoy esta posterior a la fecha de cierre, no se puede seleccionar fecha del mes pasado
		if(fechaActual.after(fechaCierre)){
			if(!calendario.before(fechaInicioMes)){
				fechaValidada = true;
			}
		}else{
			// Se comprueba que la fecha seleccionada no sea del mes anterior al actual
			fechaInicioMes.add(Calendar.MONTH, -1);
			if(!calendario.before(fechaInicioMes)){
				fechaValidada = true;
			}
		}

		return !fechaValidada;
	}

	/**
	 * MIN_INI holds minutes since midnight, so 570 becomes hour 9, minute 30. The date text is cut
	 * to its first ten characters for the dd/MM/yyyy parse. An empty date returns "" and leaves
	 * fechaInicioOT unchanged.
	 */
	private String getHoraInicioManten(Cursor cursor)
	{
		int m_iMinIni=cursor.getInt(cursor.getColumnIndex("MIN_INI"));
		String h = String.valueOf(m_iMinIni / 60);
		String m = String.valueOf(m_iMinIni % 60);
		
		String dateIni = FunctionsUtil.safeCursorGetValue(cursor, "DATE_INI").replace(" 0:00:00", "");
		if ( !dateIni.equals("") )
		{
			if ( dateIni.length() > 10 ) dateIni = dateIni.substring(0, 10);
			try {
				fechaInicioOT = FunctionsUtil.stringToCalendar(dateIni, "dd/MM/yyyy");
				fechaInicioOT.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h));
				fechaInicioOT.set(Calendar.MINUTE, Integer.parseInt(m));
			} catch (Exception e) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getClass().getName(), "getHoraInicioManten", logger, e);
			}

			dateIni = FunctionsUtil.dateToString(fechaInicioOT, true, false);
		}

		return dateIni;

	}
	
	/**
	 * Same steps as getHoraInicioManten, using MIN_FIN and DATE_FIN and filling fechaFinOT.
	 */
	private String getHoraFinManten(Cursor cursor)
	{
		int m_iMinIni=cursor.getInt(cursor.getColumnIndex("MIN_FIN"));
		String h = String.valueOf(m_iMinIni / 60);
		String m = String.valueOf(m_iMinIni % 60);
		
		String dateFin = FunctionsUtil.safeCursorGetValue(cursor, "DATE_FIN").replace(" 0:00:00", "");
		if ( !dateFin.equals("") )
		{
			if ( dateFin.length() > 10 ) dateFin = dateFin.substring(0, 10);

			try {
				fechaFinOT = FunctionsUtil.stringToCalendar(dateFin, "dd/MM/yyyy");
				fechaFinOT.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h));
				fechaFinOT.set(Calendar.MINUTE, Integer.parseInt(m));
			} catch (Exception e) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, getClass().getName(), "getHoraFinManten", logger, e);
			}

			dateFin = FunctionsUtil.dateToString(fechaFinOT, true, false);
		}

		return dateFin;

	}

	/**
	 * Returns true when the start is not before the end, so equal start and end also fail. A
	 * missing date passes.
	 */
	private boolean noValidateWorkingOrderDates(){

		// Si alguna de las fechas es nula no se validan
		if(fechaInicioOT != null && fechaFinOT != null){
			return !fechaInicioOT.before(fechaFinOT);
		}

		return false;

	}

	/**
	 * Day 5, month index 2, hour 7, minute 3 shows as 05/03/year 07:03.
	 */
	protected void updateDisplayDesp() {
		lblOeDesplazamiento.setText(new StringBuilder()
				.append(String.format("%02d", mDayDesp)).append("/")
				.append(String.format("%02d", mMonthDesp + 1)).append("/")
				.append(mYearDesp).append(" ")
				.append(String.format("%02d:%02d", mHourDesp, mMinuteDesp)));
	}

	/**
	 * 1 hour 30 minutes stores "90" in m_t_actuacion and shows 01:30.
	 */
	protected void updateDisplayTActuacion() {
		m_t_actuacion = String.valueOf((mHourTActuacion * 60) + mMinuteTActuacion);
		lblMnTiempoActuacion.setText(new StringBuilder()
				.append(String.format("%02d", mHourTActuacion)).append(":")
				.append(String.format("%02d", mMinuteTActuacion)));
	}
	
	
	/**
	 * Only EULEN shows these fields; a stopped order shows its stop time with an empty resume
	 * time.
	 */
	private void loadDetValores(String dateIni, String dateFin)
	{
		if(ValoresGenerales.isCustomerEULEN()){
			if(m_isStopped){
				lblMnFechaHoraDetencion.setText(dateIni);
				lblMnFechaHoraReanudacion.setText("");
			}else{
				lblMnFechaHoraDetencion.setText(dateIni);
				lblMnFechaHoraReanudacion.setText(dateFin);
			}
		}
	}

	/**
	 * Hides the basic form and ll_epic, shows the fragment container, and sets the flag that lets
	 * DNI filters reach the checklist.
	 */
	private void switchMantenVisibility()
	{
		ir_edicion_basica = true;
		sv_edicion_basico.setVisibility(View.GONE);
		ll_epic.setVisibility(View.GONE);
		ll_fragment_container.setVisibility(View.VISIBLE);
	}

	/**
	 * The button is always shown but works only for an order with an ID above 0.
	 */
	private void enableComments(){
		btn_vercomentarios = findViewById(R.id.btn_vercomentarios);
		btn_vercomentarios.setVisibility(View.VISIBLE);
		btn_vercomentarios.setEnabled(m_IdManten > 0);
	}

	private void enableAddObservations() {
		btn_awadirobservaciones = findViewById(R.id.btn_awadirobservaciones);
		btn_awadirobservaciones.setVisibility(View.VISIBLE);
		btn_awadirobservaciones.setEnabled(m_IdManten > 0);
		if (m_tipoOt == 8 || m_tipoOt == 14 || m_tipoOt == 2 || m_tipoOt == 3){
			btn_awadirobservaciones.setText(getString(R.string.str_awadirMaterialesHerramientas));
		}

		btn_awadirDescripcionTrabajos = findViewById(R.id.btn_awadirDescripcionTrabajos);
		btn_awadirDescripcionTrabajos.setVisibility(View.VISIBLE);
		btn_awadirDescripcionTrabajos.setEnabled(m_IdManten > 0);
		if (m_tipoOt == 8 || m_tipoOt == 14 || m_tipoOt == 2 || m_tipoOt == 3){
			btn_awadirDescripcionTrabajos.setText(getString(R.string.str_awadir_observacionesInternas));
		}
	}

	/**
	 * The tag's content is not used; the reading only triggers registration, with true marking it
	 * as coming from the reader.
	 */
	@Override
	public void setNFCTagData(String nfcTagData) {
		if(ValoresGenerales.isCustomerGUISSONA())
			clickMnHoraInicioRegistroDesplazamientoHoper(true);
		else
			toggleCurrentWork(true);
	}

	@Override
	public void setDNIDataFilter(String dniData) {

		// The filter is stored only for GUISSONA. It reaches only a visible checklist fragment,
		// matched by simple class name, after switching to the fragment view.
		if(ValoresGenerales.isCustomerGUISSONA()){

			DNIFiltroParaCheckList = dniData;

			for (Fragment frag : getSupportFragmentManager().getFragments()){
				String getClass = frag.getClass().getSimpleName();
				if (getClass.equals("MantenV2ChecklistFragment") && frag.isVisible() && ir_edicion_basica){
					((MantenV2ChecklistFragment) frag).setFilterDNiCheck(DNIFiltroParaCheckList);
				}
			}
		}

	}

	/**
	 * Fetches attachments for a notice when m_tipoOt is 0 and for a maintenance order otherwise.
	 * The result is posted to the main looper because the follow-up touches the UI.
	 */
	private class downloadDocAdjFromServer implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void run() {
			boolean success = gimBL.GetDocAjuntosAndroid(String.valueOf(m_IdManten), m_tipoOt == 0 ? "aviso" : "manten", m_IDMAQUINA, String.valueOf(m_IDMAQUINA), m_DNI);
			postExecute(success);
		}

		protected void postExecute(Boolean success) {
			handler.post(() -> {
				// A failed download only shows an error; closing and sending still run, and the
				// optional customer checks follow only if closeAndSend returns true.
				if (!success){
					FunctionsUtil.showMessage(getString(R.string.str_error_proceso), 1);
				}
				if(closeAndSend()){
					validateOptionalCustomerRequirements();
				}
			});
		}
	}

	private class downloadDocAdjFromServercloseAndSend implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void run() {
			boolean success = gimBL.GetDocAjuntosAndroid(String.valueOf(m_IdManten), m_tipoOt == 0 ? "aviso" : "manten", m_IDMAQUINA, String.valueOf(m_IDMAQUINA), m_DNI);
			postExecute(success);
		}

		protected void postExecute(Boolean success) {
			handler.post(() -> {
				// Both outcomes continue to validateSaveAndCloseOT; a failure only adds the error
				// message.
				if (success){
					validateSaveAndCloseOT();
				}else{
					FunctionsUtil.showMessage(getString(R.string.str_error_proceso), 1);
					validateSaveAndCloseOT();
				}
			});
		}
	}

	/**
	 * Null until displayProgressDialog runs. Dismissing checks for null and whether it is showing,
	 * so extra dismiss calls do nothing.
	 */
	private AlertDialog progressDialog;

	@Override
	public void displayProgressDialog() {
		this.progressDialog = FunctionsUtil.progressDialog(this,
				getString(R.string.str_buscando),
				getString(R.string.msj_por_favor_espere));
	}

	@Override
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
