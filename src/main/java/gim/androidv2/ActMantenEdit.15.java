/*
 * Keeps the editable state of a maintenance work order and writes it back through MANTENTable.
 * saveCustomerData adds customer- and option-specific fields from the form widgets to a
 * ContentValues row and always marks the row MODIFICADO. The start/finish work button runs
 * toggleCurrentWork and then toggleCurrentWorkExe, which either starts a job (iniciarTrabajo
 * stores INICIO_HOPER and switches the labels) or finishes it (finalizarTrabajo calls
 * guardarTrabajo, which splits the elapsed time into one HoperBE record per calendar day). Whether
 * a job is running is read from the button text and fechaInicioTrabajo, so the label, the field
 * and the INICIO_HOPER column must change together. After a toggle, onToggledWork may post a
 * counter update on a background thread and may arm or cancel the alive alarms and the screen wake
 * lock.
 */
package gim.androidv2;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;
import gim.androidv2.util.alarms.Alarm;
import gim.androidv2.util.alarms.GimAlarmManager;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ActMantenEdit extends ActivityGIM implements NFCView {
    private GimAlarmManager gimAlarmManager;
    PowerManager.WakeLock wakeLock;

    TextInputEditText NumOTAntTxt;
    TextInputEditText NumPresupuestoTxt;

    MaterialButton btnMnHoraInicioRegistroHoper;
    MaterialButton btnMnHoraInicioRegistroDesplazamientoHoper;
    /**
     * Cleared to 0 at the start of every toggle, then written as CONDUC_INDIVIDUAL_ID when a job
     * starts.
     */
    protected int mantenDetailId = 0;
    protected int m_ContratoFact_ID= 0 ;
    protected String m_MaquinaComponente_ID = "0";
    protected int m_ContratistaFact_ID = 0 ;
    protected int m_Ceco_acciona_ID = 0 ;
    protected int estadoEsmCalidadId = 0;
    protected int autorizaCalidadId = 0;
    private int m_IDMAQUINA=0;
    /**
     * Id sent to ActListMantenDetail and to the WS counter update, while m_nIdManten below is the
     * key for every MANTENTable update here.
     */
    protected int m_IdManten = 0 ;
    protected int m_nIdManten = 0;
    protected int m_conducIndividual = 0;
    /**
     * -1 matches none of the order types tested here (14 and 8 for FV, 5 and 6 for GEINSTAL).
     */
    protected int m_tipoOt = -1;
    private int m_id_tipo_trabajo = 0;
    private int m_id_ctrl_docum = 0;
    private int m_id_oportunidades = 0;
    private int m_id_pend_final = 0;
    private int m_id_contacto_producto = 0;
    private int m_id_proyecto = 0;

    Button btn_lector_barras_qr;

    TextInputEditText oportunidadTxt, tipoTrabajoTxt;
    TextInputEditText txtMeKilometros;
    TextView lblMnInicioRegistroHoper;
    TextInputEditText txtClientecontacto;
    TextInputEditText txtNombreCliente;
    ActivityResultLauncher<Intent> requestListMantenDetailResultLauncher;
    TextView lblSubTituloTextQr;
    EditText lblHorasParoCerler;
    EditText lblMinutosParoCerler;
    CheckBox chkPerdidaGeneracionEnergia;
    TextInputEditText lblPermisoFuego;
    CheckBox chk_ot_guardia;
    TextInputEditText txtMnmemo_ot_recomend;
    TextInputEditText txtMnmemo_ot_conclus;
    TextInputEditText txtMnIncidencias;

    /**
     * When null, inicioAnteriorSolicitud always returns false and the ACCIONA date check never
     * blocks a toggle.
     */
    GIMCalendar fechaSolicitud=null;
    /**
     * Saved as MOD only for GEINSTAL orders of type 5 or 6.
     */
    int tipoMOD=0;
    TextInputEditText txtMnAccionesCorrectoras;
    TextInputEditText txtMnVerificacion;
    TextInputEditText txtMnObservacionesSat;
    TextInputEditText lblMnEmail_cotizacion;
    TextInputEditText lblMnNumCliente;
    TextInputEditText txv_Esm_proyecto;

    /**
     * Static, so every instance of this screen shares the value that is saved as HAS_DOCUMENTS for
     * FIBRATEL.
     */
    static int  HAS_DOCUMENTS = 0;

    /**
     * Built during field initialisation with this activity as its argument.
     */
    MANTENTable mantenTable = new MANTENTable(this);

    /**
     * Non-null means a job is in progress. iniciarTrabajo sets it, and finalizarTrabajo clears it
     * only after guardarTrabajo succeeds.
     */
    protected Calendar fechaInicioTrabajo = null;
    /**
     * Holds the end of the last per-day segment that guardarTrabajo built. It is null if the loop
     * produced no segment with an end.
     */
    protected Calendar fechaFinalTrabajo = null;
    /**
     * The four coordinate strings are emptied only after a finished job has been saved.
     */
    protected String cc_longitud_ini = "";
    protected String cc_latitud_ini = "";
    protected String cc_longitud_fin = "";
    protected String cc_latitud_fin = "";
    private String m_codigo_inversion="0";
    private int m_id_JustificacionOT = 0;
    private int idEstadoInicialInst = 0;
    private int idEstadoFinalInst = 0;
    private int m_id_Solicitante=0;
    private String m_id_departamento="0";
    protected String m_TipoIntervencionID="0";
    protected int m_Contrato = 0;
    protected String m_NMANTEN = "";
    /**
     * Changes together with the start/finish button label, and only when the button option
     * Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo is 1.
     */
    private boolean m_isJobStarted = false;

    /**
     * Puts only the columns used by the active customer or by enabled options into values. The
     * blocks are independent, so a key can be put twice and the later put wins: with both
     * op_Servicios and facturacion_std on, ID_CONTRATO_FACT and ID_CONTRATISTA are written twice
     * from the same fields.
     */
    private void saveCustomerData(ContentValues values) {
        if (ValoresGenerales.isCustomerSADES() || ValoresGenerales.isCustomerAISA()) {
            if (txtMeKilometros.getText() != null) {
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is only
                    // printed, so KILOMETROS is left out of values rather than set to 0.
                    values.put("KILOMETROS", Integer.parseInt(txtMeKilometros.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (ValoresGenerales.isCustomerKOSSODO()) {
            values.put("MEMO_OT_RECOMEND", txtMnmemo_ot_recomend.getText() != null ? txtMnmemo_ot_recomend.getText().toString() : "");
            values.put("MEMO_OT_CONCLUS", txtMnmemo_ot_conclus.getText() != null ? txtMnmemo_ot_conclus.getText().toString() : "");
        }
        if (ValoresGenerales.isCustomerSERVYECO()) {
            values.put("INCIDENCIAS", txtMnIncidencias.getText() != null ? txtMnIncidencias.getText().toString() : "");
            values.put("ACCIONES_CORRECTORAS", txtMnAccionesCorrectoras.getText() != null ? txtMnAccionesCorrectoras.getText().toString() : "");
            values.put("VERIFICACION", txtMnVerificacion.getText() != null ? txtMnVerificacion.getText().toString() : "");
        }
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            values.put("OT_GUARDIA", chk_ot_guardia.isChecked() ? 1 : 0);//OT DE GUARDIA
            values.put("OBSERVACIONES_SAT", txtMnObservacionesSat.getText() != null ? txtMnObservacionesSat.getText().toString() : "");//OBSERVACIONES_SAT
        }
        // The client number is saved for TELEFONICA and COBRA_AENA, or for any customer when the
        // Edi_bas_ot_num_cliente option is 1.
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1) {
            //Obtenemos numero de cliente
            values.put("NUM_CLIENTE_OT", lblMnNumCliente.getText() != null ? lblMnNumCliente.getText().toString() : "");
        }
        if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() || ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerWURTH()) {
            //GUARDAMOS MINUTOS DE PARO
            int minutosParoOt=0;
            try {
                // Downtime in minutes is hours*60 + minutes, so 2 and 15 give 135. If either text
                // is not a whole number, a message is shown and M_PARO is saved as 0.
                minutosParoOt=Integer.parseInt(lblHorasParoCerler.getText().toString())*60+Integer.parseInt(lblMinutosParoCerler.getText().toString());
            }catch (Exception e){
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_invalid_downtime), Toast.LENGTH_LONG);
            }
            values.put("M_PARO", minutosParoOt);
        }
        if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.options.LL_contactocliente == 1) {
            //Enviando raportes al cliente
            values.put("SENDMAIL", 1);//SENDMAIL
            values.put("MAIL", txtClientecontacto.getText() != null ? txtClientecontacto.getText().toString() : "");
            values.put("CLIENTE_OT", txtNombreCliente.getText() != null ? txtNombreCliente.getText().toString() : "");
        }
        //GUARDAMOS EL CAMPO DE email_cotizacion_cliente
        if (ValoresGenerales.isCustomerMEDITEK()) {
            values.put("MAIL_COTIZACION", lblMnEmail_cotizacion.getText() != null ? lblMnEmail_cotizacion.getText().toString().trim() : "");
        }
        //Si es de estos clientes, se mandará un 1 en caso de que tenga documentación asociada
        if (ValoresGenerales.isCustomerFIBRATEL()) {
            values.put("HAS_DOCUMENTS", HAS_DOCUMENTS);
        }
        if (ValoresGenerales.isCustomerAUXILIAR_CONSERVERA()) {
            values.put("VERIFI_TAREA", 1);
        }
        if(ValoresGenerales.options.Edi_bas_ot_inversion==1){
            values.put("ID_INVERSION",m_codigo_inversion);
        }
        //SERVICIOS
        if(ValoresGenerales.options.op_Servicios==1) {
            values.put("ID_CONTRATO_FACT", m_ContratoFact_ID);
            values.put("ID_CONTRATISTA", m_ContratistaFact_ID);
            values.put("ID_CECO_ACCIONA", m_Ceco_acciona_ID);
        }
        //FACTURACION STD
        if(ValoresGenerales.options.facturacion_std) {
            values.put("ID_CONTRATO_FACT", m_ContratoFact_ID);
            values.put("ID_CONTRATISTA", m_ContratistaFact_ID);
        }
        if(ValoresGenerales.options.Edi_bas_ot_PerdidaGeneracionEnergia==1)
            values.put("PERDIDA_ENERGIA", chkPerdidaGeneracionEnergia.isChecked() ? 1 : 0);//NO GENERACIÓN/PERDIDA DE ENERGÍA
        if(ValoresGenerales.options.Edi_bas_ot_Componente==1)
            values.put("ID_COMPONENTE", m_MaquinaComponente_ID);
        // Put for every customer, so each save flags the row for later synchronisation.
        values.put("MODIFICADO",1);
        if(ValoresGenerales.isCustomerGEINSTAL()) {
            values.put("PROYECTO",txv_Esm_proyecto.getText() != null ? txv_Esm_proyecto.getText().toString() : "");
            values.put("ID_DEPARTAMENTO",m_id_departamento);
            if(m_tipoOt==5 || m_tipoOt==6){
                values.put("MOD",tipoMOD);
            }
        }
        if(ValoresGenerales.isCustomerGUISSONA()){
            values.put("ID_ESTADO_ESM_CALIDAD", estadoEsmCalidadId);
            values.put("ID_AUTORIZA_CALIDAD", autorizaCalidadId);
        }
        if(ValoresGenerales.isCustomerEROM()){
            values.put("ID_JUSTIFICACION_OT", this.m_id_JustificacionOT);
            values.put("ID_EST_INI_INST",this.idEstadoInicialInst);
            values.put("ID_EST_FIN_INST",this.idEstadoFinalInst);
        }
        if(ValoresGenerales.isCustomerChocoValor()){
            values.put("ID_SOL",this.m_id_Solicitante);
        }
        if(ValoresGenerales.isCustomerGUELL()){
            values.put("TIPO_TRABAJO", m_id_tipo_trabajo);
            // Each GUELL number is kept only when its selector has the matching id: aviso for work
            // type 2, presupuesto for type 3, previous OT for control 3, oportunidad for 4.
            // Otherwise an empty string is written to that column.
            if(m_id_tipo_trabajo == 2 && tipoTrabajoTxt.getText() != null){
                values.put("NUM_AVISO", tipoTrabajoTxt.getText().toString());
            }else{
                values.put("NUM_AVISO", "");
            }
            if(m_id_tipo_trabajo == 3 && NumPresupuestoTxt.getText() != null){
                values.put("NUM_PRESUPUESTO", NumPresupuestoTxt.getText().toString());
            }else{
                values.put("NUM_PRESUPUESTO", "");
            }
            values.put("CTRL_DOCUM", m_id_ctrl_docum);
            if(m_id_ctrl_docum == 3 && NumOTAntTxt.getText() != null){
                values.put("NUM_OT_ANT", NumOTAntTxt.getText().toString());
            }else{
                values.put("NUM_OT_ANT", "");
            }
            values.put("OPORTUNIDADES", m_id_oportunidades);
            if(m_id_oportunidades == 4 && oportunidadTxt.getText() != null){
                values.put("NUM_OPORTUNIDAD", oportunidadTxt.getText().toString());
            }else{
                values.put("NUM_OPORTUNIDAD", "");
            }
            values.put("PEND_FINAL", m_id_pend_final);
        }
        if(ValoresGenerales.isCustomerGUISSONA()){
            // Unlike the other text fields, a null text here puts nothing, so the permit column is
            // simply left out of values.
            if (lblPermisoFuego.getText() != null) {
                values.put("NUM_PERMISO_FUEGO", lblPermisoFuego.getText().toString());
            }
        }
        if(ValoresGenerales.isCustomerCampomayor()){
            values.put("CONTACTO_PRODUCTO", m_id_contacto_producto);
        }
        if(ValoresGenerales.isCustomerENFRIO()){
            values.put("ID_PROYECTO", m_id_proyecto);
        }
    }

    /**
     * Entry point of the start/finish button. For FV orders of type 14 or 8 that have an
     * individual conduct id, a start opens ActListMantenDetail through
     * requestListMantenDetailResultLauncher and returns without toggling here. Every other case
     * goes straight to toggleCurrentWorkExe.
     */
    private void toggleCurrentWork(boolean finalizando){
        mantenDetailId = 0;
        if(ValoresGenerales.isCustomerFV()){
            if ((m_tipoOt == 14 || m_tipoOt == 8) && m_conducIndividual > 0) {
                if(!existsAnyWorkNotFinished()) {
                    Intent intentListMantenDetail = new Intent(ActMantenEdit.this, ActListMantenDetail.class);
                    intentListMantenDetail.putExtra("IDMANT", m_IdManten);
                    requestListMantenDetailResultLauncher.launch(intentListMantenDetail);
                    return;
                }
            }
        }
        toggleCurrentWorkExe(finalizando);
    }
    /**
     * ACCIONA, ACCIONA_QATAR and ACCIONA_MEXICO, unless the EROM option is set, refuse the toggle
     * with an error message when inicioAnteriorSolicitud returns true. Any exception is only
     * logged, which can leave a toggle half applied.
     */
    private void toggleCurrentWorkExe(boolean finalizando){
        try {
            if((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() )&& !ValoresGenerales.options.isEROM()){

                if (inicioAnteriorSolicitud()) {
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_fecha_anterior_solicitud), Toast.LENGTH_LONG);
                    return;
                }
            }
            //Trazas.
            FunctionsUtil.generateInfoLog();
            //Indicamos la fila como modificada para su posterior sincronizacion.
            mantenTable.update_modificado(m_nIdManten,"1");
            // With no running job this starts one and then runs onToggledWork(false). A finish
            // calls onToggledWork(true) only when every hoper record was inserted; otherwise the
            // UI stays in the running state.
            if (!existsAnyWorkNotFinished()) {
                iniciarTrabajo();
                onToggledWork(false);
            } else {
                //Se ha pulsado el botón: Finalizar trabajo
                if (finalizarTrabajo(finalizando)) {
                    onToggledWork(true);
                }
            }
        } catch (Exception e) {
            //Trazas.
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    /**
     * Returns true when the current time is more recent than fechaSolicitud according to
     * isMoreRecentWithTimeThan. With no request date it returns false.
     */
    private boolean inicioAnteriorSolicitud() {
       if(fechaSolicitud!=null){
         GIMCalendar ahora=new GIMCalendar();
         return ahora.isMoreRecentWithTimeThan(fechaSolicitud);
       }else {
        return false ;
       }
    }

    private void onToggledWork(boolean finalizado) {
      // The counter update applies only when online, for VALORIZA_AEROPUERTO_BCN, and when the
      // intervention type id, parsed from its string, is in the aseos set.
      if(FunctionsUtil.hasInternetConnection() &&
            ValoresGenerales.isCustomerVALORIZA_AEROPUERTO_BCN() &&
            INTERVTable.VALORIZA_AEROPUERTO_BCN_ASEOS.contains(Integer.valueOf(m_TipoIntervencionID))){
          // Runs on a new thread because Android forbids network calls on the main thread. The
          // toggle does not wait for it or check its result.
          new Thread(()-> WSManager.updateEsmCounterOnHistManten(m_IdManten, finalizado, m_IDMAQUINA)).start();
      }
      // Alive alarms are used only for TELEFONICA contracts that ContratosBL.requiresAliveAlarm
      // accepts: starting a job arms them and finishing cancels them.
      if(ValoresGenerales.isCustomerTELEFONICA() && ContratosBL.requiresAliveAlarm(m_Contrato)) {
          if (!finalizado)
              setUpAlarms();
          else {
              cancelAlarms();
          }
      }
    }

    private void setUpAlarms() {
        Bundle extra = new Bundle();
        // NMANTEN is parsed from m_NMANTEN, so that string must hold an integer here. Only alarms
        // 1 and 4 receive this extras bundle.
        extra.putInt("NMANTEN", Integer.parseInt(m_NMANTEN));
        extra.putInt("CONTRATO", m_Contrato);
        gimAlarmManager = GimAlarmManager.getInstance(this);

        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is used there;
        // older versions use FLAG_CANCEL_CURRENT instead.
        if (Build.VERSION.SDK_INT >= 31) {
            gimAlarmManager.setAlarms(
                    new Alarm(1, AliveNotification.class, 3600000L, PendingIntent.FLAG_MUTABLE, this, extra),
                    new Alarm(2, AliveNotification.class, 4500000L, PendingIntent.FLAG_MUTABLE, this),
                    new Alarm(3, AliveNotification.class, 5400000L, PendingIntent.FLAG_MUTABLE, this),
                    new Alarm(4, AliveNotification.class, 5580000L, PendingIntent.FLAG_MUTABLE, this, extra)
            );
        } else {
            gimAlarmManager.setAlarms(
                    new Alarm(1, AliveNotification.class, 3600000L, PendingIntent.FLAG_CANCEL_CURRENT, this, extra),
                    new Alarm(2, AliveNotification.class, 4500000L, PendingIntent.FLAG_CANCEL_CURRENT, this),
                    new Alarm(3, AliveNotification.class, 5400000L, PendingIntent.FLAG_CANCEL_CURRENT, this),
                    new Alarm(4, AliveNotification.class, 5580000L, PendingIntent.FLAG_CANCEL_CURRENT, this, extra)
            );
        }
        gimAlarmManager.startAllAlarms();
        // The lock is kept in the field so that cancelAlarms can release it through dozeScreen.
        this.wakeLock = FunctionsUtil.awakeScreen(this);
    }

    private void cancelAlarms() {
        // The ids 1 to 4 must match those given in setUpAlarms. If this instance never set alarms,
        // only dozeScreen runs, with whatever wakeLock holds.
        if(gimAlarmManager!=null){
            gimAlarmManager.cancelAlarmsById(1,2,3,4);
        }
        FunctionsUtil.dozeScreen(wakeLock);
    }

    /**
     * Writes the start time to INICIO_HOPER at once as well as keeping it in the field.
     * finalizarTrabajo blanks that column again after a successful save.
     */
    private void iniciarTrabajo() {
        //Establecemos la hora de inicio del trabajo.
        this.fechaInicioTrabajo = Calendar.getInstance();
        //Actualizamos la fecha de inicio en la tabla de trabajos del mantenimiento.
        mantenTable.updateValue(m_nIdManten,"INICIO_HOPER", FunctionsUtil.dateToString(this.fechaInicioTrabajo,true,true));
        //Aqui se puede almacenar el Id de conduc_individual, conducIndividualId
        mantenTable.updateValue(m_nIdManten,"CONDUC_INDIVIDUAL_ID", String.valueOf(this.mantenDetailId));
        //Actualizamos las etiquetas de inicio del trabajo de los botones de iniciar/finalizar trabajo, y registrar desplazamiento indicando el momento en el que se debían hacer la acción, si corresponde.
        if(ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 1) {
            this.lblMnInicioRegistroHoper.setText(FunctionsUtil.dateToTimeString(this.fechaInicioTrabajo));
            this.btnMnHoraInicioRegistroHoper.setText(this.getString(R.string.str_edit_correctivo_finalizar_trabajo));
            this.m_isJobStarted = true;
            // While a job runs, the travel-registration button stays enabled only for GUISSONA.
            this.btnMnHoraInicioRegistroDesplazamientoHoper.setEnabled(ValoresGenerales.isCustomerGUISSONA());
        }
        if(ValoresGenerales.isCustomerCIME_SERVICIOS()){
            this.lblSubTituloTextQr.setText(FunctionsUtil.dateToTimeString(this.fechaInicioTrabajo));
            this.btn_lector_barras_qr.setText(this.getString(R.string.str_edit_correctivo_finalizar_trabajo));
        }
        if (ValoresGenerales.options.saveInfoLocationComplete == true) {
            // Start coordinates are recorded under "HoperIni" only when saveInfoLocationComplete
            // is true.
            saveCoordenates("HoperIni");
        }
    }

    /**
     * The cleanup below runs only if guardarTrabajo succeeds. On failure the start date,
     * INICIO_HOPER and the labels are kept, so the job still counts as running and can be finished
     * again.
     */
    private boolean finalizarTrabajo(boolean finalizando) {
        if (guardarTrabajo(finalizando)) {
            cc_longitud_ini = "";
            cc_latitud_ini = "";
            cc_longitud_fin = "";
            cc_latitud_fin = "";
            //Al finalizar el trabajo, anulamos la fecha de inicio del trabajo.
            this.fechaInicioTrabajo = null;
            //Anulamos la fecha de inicio del trabajo actual en la tabla de trabajos del mantenimiento.
            mantenTable.updateValue(m_nIdManten, "INICIO_HOPER", "");
            //Reactivamos los botones de iniciar/finalizar, registro desplazamiento, e indicamos en las etiquetas de los botones que el trabajo no ha comenzado.
            if (ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 1) {
                this.lblMnInicioRegistroHoper.setText("");
                this.btnMnHoraInicioRegistroHoper.setText(this.getString(R.string.str_edit_correctivo_iniciar_trabajo));
                this.btnMnHoraInicioRegistroDesplazamientoHoper.setEnabled(true);
                this.m_isJobStarted = false;
                // The start button stays disabled when hoper_solo_nfc is set.
                this.btnMnHoraInicioRegistroHoper.setEnabled(!ValoresGenerales.options.hoper_solo_nfc);
            }
            if (ValoresGenerales.isCustomerCIME_SERVICIOS()) {
                this.lblSubTituloTextQr.setText("");
                this.btn_lector_barras_qr.setText(this.getString(R.string.str_edit_correctivo_iniciar_trabajo));
            }

            if(ValoresGenerales.options.Hoper_hora_fin_inicio==1){
                // With Hoper_hora_fin_inicio set to 1, the OT start and finish dates are also
                // reset after each finished job.
                this.resetStartAndFinishOTDates();
            }


            return true;
        }
        return false;
    }

    /**
     * Returns true without inserting anything when no job is running, or when validateJobTimespan
     * rejects the span. In both cases finalizarTrabajo still clears the job.
     */
    private boolean guardarTrabajo(boolean finalizando) {
        if (this.fechaInicioTrabajo != null) {
            Calendar fechaFinTrabajo = Calendar.getInstance();
            // Works on a clone, so the per-day calendars never alter fechaInicioTrabajo.
            Calendar fechaInicioTrabajoLocal = (Calendar) this.fechaInicioTrabajo.clone();

            if (validateJobTimespan(fechaInicioTrabajoLocal, fechaFinTrabajo)) {
                //Para los que ha empezado un día y finalizado otro, volcamos uno a uno los segmentos de cada día
                //en registros distintos.
                long totalDias = TimeUnit.MILLISECONDS.toDays(
                        fechaFinTrabajo.getTimeInMillis() - fechaInicioTrabajoLocal.getTimeInMillis());

                if (((fechaFinTrabajo.get(Calendar.DAY_OF_MONTH) > fechaInicioTrabajoLocal.get(Calendar.DAY_OF_MONTH)) ||
                        (fechaFinTrabajo.get(Calendar.MONTH) > fechaInicioTrabajoLocal.get(Calendar.MONTH)) ||
                        (fechaFinTrabajo.get(Calendar.YEAR) > fechaInicioTrabajoLocal.get(Calendar.YEAR))) &&
                        (fechaFinTrabajo.get(Calendar.HOUR_OF_DAY) < fechaInicioTrabajoLocal.get(Calendar.HOUR_OF_DAY)) ||
                        (fechaFinTrabajo.get(Calendar.HOUR_OF_DAY) == fechaInicioTrabajoLocal.get(Calendar.HOUR_OF_DAY))
                                && (fechaFinTrabajo.get(Calendar.MINUTE) < fechaInicioTrabajoLocal.get(Calendar.MINUTE))) {
                    totalDias += 1;
                }

                // Example: a job from 22:00 on the 5th to 02:00 on the 6th lasts 4 hours, so
                // totalDias starts at 0. The day is later and 2 < 22, so it becomes 1. The loop
                // then builds 22:00 to 23:59 on the 5th and 00:00 to 02:00 on the 6th.
                int i = 0;
                boolean insertAllRegsSuccess = true;
                // Se hace una inserción de horas por cada día que haya transcurrido.
                while (i < totalDias + 1) {
                    Calendar day = (Calendar) fechaInicioTrabajoLocal.clone();
                    // Segments after the first start at 00:00 on the following days. Only the last
                    // segment ends at the real finish time; the others end at 23:59.
                    if (i != 0) {
                        day.add(Calendar.DATE, i);
                        day.set(Calendar.HOUR_OF_DAY, 0);
                        day.set(Calendar.MINUTE, 0);
                    }
                    Calendar dayEnd = null;
                    if (i == totalDias) {
                        dayEnd = (Calendar) fechaFinTrabajo.clone();

                    } else if (i < totalDias) {
                        dayEnd = (Calendar) day.clone();
                        dayEnd.set(Calendar.HOUR_OF_DAY, 23);
                        dayEnd.set(Calendar.MINUTE, 59);
                    }
                    if (ValoresGenerales.options.saveInfoLocationComplete == true) {
                        // Finish coordinates are saved once per segment, before that segment's
                        // hoper is built.
                        saveCoordenates("HoperFin");
                    }
                    this.fechaFinalTrabajo = dayEnd;
                    HoperBE hopers = generateHoper(day, dayEnd, finalizando, 0);


                    // Once an insert fails, the && short-circuits, so insertar_HOPERs is not
                    // called for the remaining segments and the method returns false.
                    if (insertAllRegsSuccess && this.insertar_HOPERs(hopers)) {
                        insertAllRegsSuccess = true;
                    } else {
                        insertAllRegsSuccess = false;
                    }
                    i++;
                }
                return insertAllRegsSuccess;

            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * For most customers a job counts as running if the start/finish button shows the finish label
     * or a start date is held. For CIME_SERVICIOS the QR button must show the finish label and a
     * start date must be held.
     */
    private boolean existsAnyWorkNotFinished() {
        if (!ValoresGenerales.isCustomerCIME_SERVICIOS()) {
            return btnMnHoraInicioRegistroHoper.getText().toString().equals(getString(R.string.str_edit_correctivo_finalizar_trabajo)) || this.fechaInicioTrabajo != null;
        } else {
            return btn_lector_barras_qr.getText().toString().equals(getString(R.string.str_edit_correctivo_finalizar_trabajo)) && this.fechaInicioTrabajo != null;
        }
    }


}
