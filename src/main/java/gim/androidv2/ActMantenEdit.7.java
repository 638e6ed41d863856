/*
 * Sets up the maintenance work-order edit screen. setViews reads the global option switches in
 * ValoresGenerales.options, the logged-in user's flags, the per-customer predicates and the
 * order's type code, and turns them into visibility, enabled state, hints and labels on the bound
 * widgets. The steps run in a fixed order, so a later rule that hides a view overrides an earlier
 * rule that showed it. The notice fields shown by options, for example, are hidden again
 * afterwards for types 2, 8 and 14. When the maintenance id is positive, the record is loaded and
 * the companion list filled before any type-specific rule runs.
 */
package gim.androidv2;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;

public class ActMantenEdit extends ActivityGIM implements NFCView {

    /**
     * Widget references that setViews uses directly with no null checks, so every one must be
     * bound to the layout before setViews is called, or the first branch that touches an unbound
     * one throws NullPointerException.
     */
    TextInputLayout LLHoperAcompananTipoHora;
    LinearLayout LL_manten_arbol_departamental, LL_manten_centro, LL_manten_cliente, LL_manten_generador;
    ImageButton aldesa_btnSetFechaHoraFin, aldesa_btnSetFechaHoraInicio;
    /**
     * Start and finish labels for the displacement buttons, assigned in setViews: the displacement
     * strings by default, or the in-situ job strings for one customer.
     */
    private String btnFinalDesplazamientoText;
    private String btnInicioDesplazamientoText;
    MaterialButton btnMnHoraInicioRegistroDesplazamientoHoper, btnMnHoraInicioRegistroHoper, btnSignatureCliente, btn_tomarfoto;
    CheckBox chk_verifi_tarea;
    LinearLayout datosCalidadLayout, estadoInstalacionLayout;
    EditText lblHorasParoCerler, lblMinutosParoCerler;
    TextInputEditText lblMnTipoOt;
    TextView lblMnTitDatosAviso;
    View lineaSeparadoraDatosAviso;
    TextInputLayout llCaracteristicasTecnicas;
    LinearLayout llCausaFallo, llCodEsm;
    TextInputLayout llCodigoMobiliario;
    LinearLayout llComponente;
    TextInputLayout llContactoProducto, llCtrlDocum, llDireccionCentroTrabajo, llDireccionCentroTrabajoRequejo;
    LinearLayout llEsm;
    TextInputLayout llEstadoEsm, llEstadoOT;
    LinearLayout llGPSDesdeESM, llGPS_centro, llGeneraAlbaran;
    TextInputLayout llInversion, llJustificacionOT, llKilometros, llLocaliza;
    LinearLayout llMantenCoordenadas;
    TextInputLayout llMnDescripcionTrabajos, llMnObservaciones, llNunSerie, llOportunidades, llPendFinal;
    LinearLayout llPerdidaGeneracionEnergia;
    TextInputLayout llPermisoFuego, llPersonaContacto, llPersonaContactoAviso, llPrioridadAviso, llProyecto;
    LinearLayout llRegistroHoper, llRegistroHoperAcompanante, llSCS, llSCSTemansa;
    TextInputLayout llSolicitante;
    LinearLayout llTIEMPO;
    TextInputLayout llTelefonoCentroTrabajoRequejo, llTelefonoMovilCentroTrab, llTiempResolucion;
    LinearLayout llTiempoActuacion, llTiempoParoCerler, llTipoInciVe, llTipoIntervencion;
    TextInputLayout llTipoTrabajo, llUbicacion, llZonaAsociada;
    TextInputLayout ll_AvSituatxt, ll_AvisoHP, ll_Email, ll_Email_cotizacion, ll_Emisor, ll_GENERADOR_AVISO, ll_Localiza,
            ll_NumCliente, ll_ObservacionesSat, ll_Telefono, ll_Tipo_Comp, ll_av_ubicacion;
    LinearLayout ll_contactocliente, ll_datos_aviso;
    TextInputLayout ll_esm_departamento;
    LinearLayout ll_esm_proyecto, ll_firmas;
    TextInputLayout ll_memo_ot_conclus, ll_memo_ot_recomend, ll_num_aviso;
    LinearLayout ll_ot_guardia, ll_tiempo_mano_obra_qr;
    TextInputLayout ll_tiempo_total;
    LinearLayout ll_verifi_tarea;
    TextInputLayout lllblMnCentro, lllblMnDNI, lllblOeDesplazamiento;
    CheckBox ocaCheckbox;
    ImageButton pickMnFechaFin, pickMnFechaInicio, pickMnHoraFin;
    Button pickMnHoraFinscanneo;
    ImageButton pickMnHoraInicio;
    Button pickMnHoraInicioscanneo;
    TextInputEditText txtMnDescripcionTrabajos, txtMnObservaciones;
    
    /**
     * Starts at 0, and every notice-only field gated on it (emitter, phone, email, location,
     * generating user, contact, furniture code) is shown only when it is positive.
     */
    private int id_aviso = 0;

    /**
     * Applies every visibility and label rule in one pass; m_tipoOt is read right after LoadDatos,
     * so it must hold the order's type by then.
     */
    private void setViews(){

        int op_edicion_basico = ValoresGenerales.options.op_edicion_basico;
        // Any enabled editing section shows the menu icon as the home indicator; most switches are
        // ints compared to 1, while op_datos_cliente and op_datos_centro are booleans read
        // directly.
        if(op_edicion_basico == 1 || ValoresGenerales.options.op_trabajos == 1 ||
                ValoresGenerales.options.op_datos_tecnicos == 1 || ValoresGenerales.options.op_materiales == 1||
                ValoresGenerales.options.op_riesgos_laborales == 1 || ValoresGenerales.options.op_documentos_adjuntos == 1
                || ValoresGenerales.options.op_historial_esm == 1 || ValoresGenerales.options.op_datos_cliente ||
                ValoresGenerales.options.op_datos_centro) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_stat_menu_button);
            }
        }



        // The section title is built from two strings joined by a single space.
        String datos_avisos = getString(R.string.str_datos)+ " " + getString(R.string.str_alt_avisos);
        lblMnTitDatosAviso.setText(datos_avisos);

        if(ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() ||
                ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerWURTH()){
            // Focusing a stop-time field clears it, so the user types a fresh value instead of
            // editing the old one; the listeners are attached for six customers, while the panel
            // itself is shown further down for five of them.
            lblHorasParoCerler.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    lblHorasParoCerler.setText("");
                }
            });
            lblMinutosParoCerler.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    lblMinutosParoCerler.setText("");
                }
            });
        }

        // Coordinates follow the user's georeference flag here; the type 8 and 14 branches and the
        // new-corrective branch below may hide them again, because they run later.
        if (ValoresGenerales.beanUsuario.georeference == 1){
            llMantenCoordenadas.setVisibility(View.VISIBLE);
        }else{
            llMantenCoordenadas.setVisibility(View.GONE);
        }

        if (ValoresGenerales.isCustomerSADES()){
            llGeneraAlbaran.setVisibility(View.VISIBLE);
        }

        // Visibility depends on the multimedia switch, but the click listener is attached in both
        // cases; a click opens the multimedia content.
        if (FunctionsUtil.activarcontenidomultimadia()){
            btn_tomarfoto.setVisibility(View.VISIBLE);
        }else{
            btn_tomarfoto.setVisibility(View.GONE);
        }

        btn_tomarfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrir_contenido_multimedia();
            }
        });

        // Defaults first, then one customer swaps in the in-situ job texts, paints the
        // displacement button green and makes the three views below visible; for everyone else
        // they stay GONE.
        btnInicioDesplazamientoText = getString(R.string.str_iniciar_desplazamiento);
        btnFinalDesplazamientoText = getString(R.string.str_finalizar_desplazamiento);
        int visibleModeHoper = View.GONE;
        if (ValoresGenerales.isCustomerGUISSONA()){
            btnInicioDesplazamientoText = getString(R.string.str_iniciar_trabajo_in_situ);
            btnFinalDesplazamientoText = getString(R.string.str_finalizar_trabajo_in_situ);
            btnMnHoraInicioRegistroDesplazamientoHoper.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            visibleModeHoper = View.VISIBLE;
        }
        // The quality data layout, the displacement button and the fire-permit field share one
        // visibility value, so they always appear or disappear together.
        datosCalidadLayout.setVisibility(visibleModeHoper);
        btnMnHoraInicioRegistroDesplazamientoHoper.setVisibility(visibleModeHoper);
        llPermisoFuego.setVisibility(visibleModeHoper);
        // Keeps the two registrations apart: if the job is started, the displacement button is
        // disabled; otherwise, if displacement is started, the job button is disabled; if neither
        // is started, both keep their layout state.
        if (m_isJobStarted) {
            btnMnHoraInicioRegistroDesplazamientoHoper.setEnabled(false);
        } else {
            if (m_isDisplacementStarted) {
                btnMnHoraInicioRegistroHoper.setEnabled(false);
            }
        }

        // Only a positive id loads the record and applies the type labels; zero or negative shows
        // the ErrValOperario message instead, but the rest of setViews still runs.
        if(m_nIdManten>0){
            LoadDatos(m_nIdManten);
            // One customer fills the companion combo through the edit variant; all others use the
            // plain fill.
            if (ValoresGenerales.isCustomerAISA()){
                llenarcomboAcompananteEdit();
            } else{
                llenarcomboAcompanante();
            }

            // Types 2, 8 and 14 share the same relabel: the description field becomes internal
            // observations and the observations field becomes materials and tools, and each calls
            // VerificaLectorhora; types 8 and 14 also hide coordinates.
            if (m_tipoOt ==2 ){
                lblMnTipoOt.setText(getString(R.string.str_alt_preventivos));
                llMnDescripcionTrabajos.setHint(getString(R.string.str_obs_internas));
                llMnObservaciones.setHint(getString(R.string.str_materiales_herramientas));
                VerificaLectorhora();
            }else if (m_tipoOt == 8){
                lblMnTipoOt.setText(getString(R.string.str_alt_conductivos));
                llMnDescripcionTrabajos.setHint(getString(R.string.str_obs_internas));
                llMnObservaciones.setHint(getString(R.string.str_materiales_herramientas));
                llMantenCoordenadas.setVisibility(View.GONE);
                VerificaLectorhora();
            }else if(m_tipoOt ==14 ){
                lblMnTipoOt.setText(getString(R.string.str_alt_grupo_preventivos));
                llMantenCoordenadas.setVisibility(View.GONE);
                VerificaLectorhora();
                llMnDescripcionTrabajos.setHint(getString(R.string.str_obs_internas));
                llMnObservaciones.setHint(getResources().getString(R.string.str_materiales_herramientas));
            }else if(m_tipoOt ==5 ){
                lblMnTipoOt.setText(getString(R.string.str_alt_correctivos));
                if (ValoresGenerales.isCustomerTELEFONICA()){
                    llMnObservaciones.setHint(getString(R.string.str_obs_cliente));
                }
            }else{
                // This checks m_IdManten, not the m_nIdManten tested above; the new-corrective
                // label and the hidden coordinates apply only when it is 0, and otherwise
                // lblMnTipoOt is left untouched.
                if (m_IdManten == 0){
                    lblMnTipoOt.setText(getString(R.string.str_alt_correctivo_nuevo));
                    llMantenCoordenadas.setVisibility(View.GONE);
                    if (ValoresGenerales.isCustomerTELEFONICA()){
                        llMnObservaciones.setHint(getString(R.string.str_obs_cliente));
                    }
                }

            }
            //Containers habilitar
            if (ValoresGenerales.options.Edi_bas_ot_MateriHerramient == 0){
                // With the materials/tools switch at 0, the observations field is hidden only for
                // the three types that relabelled it as materials and tools.
                if (m_tipoOt ==14 || m_tipoOt ==8 ||m_tipoOt ==2 ){
                    llMnObservaciones.setVisibility(View.GONE);
                }
            }

        }else{
            FunctionsUtil.showMessageActivity(getText(R.string.ErrValOperario).toString(), this);
        }

        // The stop-time panel is shown for five customers and is never hidden here.
        if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() ||
                ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru()){
            llTiempoParoCerler.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerREQUEJO()){
            llDireccionCentroTrabajoRequejo.setVisibility(View.VISIBLE);
            llTelefonoCentroTrabajoRequejo.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerAUXILIAR_CONSERVERA()){
            // The task verification row and its checkbox are shown only for types 2 and 5.
            if (m_tipoOt == 2 || m_tipoOt ==5){
                ll_verifi_tarea.setVisibility(View.VISIBLE);
                chk_verifi_tarea.setVisibility(View.VISIBLE);
            }
        }

        if (ValoresGenerales.isCustomerVASA()){
            if (m_tipoOt == 5){
                LL_manten_cliente.setVisibility(View.VISIBLE);
            }
        }

        if (ValoresGenerales.isCustomerENSENYAMENT()){
            LL_manten_generador.setVisibility(View.VISIBLE);
        }

        if(ValoresGenerales.isCustomerSADES()){
            llKilometros.setVisibility(View.VISIBLE);
        }

        //Estado esm en OT/Trabajo
        if (ValoresGenerales.options.Edi_bas_manten_estado_esm==1){
            llEstadoEsm.setVisibility(View.VISIBLE);
        }else{
            llEstadoEsm.setVisibility(View.GONE);
        }

        //Estado ot en OT/Trabajo
        if(ValoresGenerales.options.Edi_bas_manten_estado_ot ==1 && !ValoresGenerales.isCustomerAISA()) {
            llEstadoOT.setVisibility(View.VISIBLE);
        }else{
            llEstadoOT.setVisibility(View.GONE);
        }

        if (ValoresGenerales.isCustomerSTREICH()){
            lllblMnCentro.setHint(getString(R.string.str_cliente_centro));
            llDireccionCentroTrabajo.setVisibility(View.VISIBLE);
            llTelefonoMovilCentroTrab.setVisibility(View.VISIBLE);
            llPersonaContacto.setVisibility(View.VISIBLE);
            llNunSerie.setVisibility(View.VISIBLE);
            llLocaliza.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerENSENYAMENT()){
            // Needs both the customer match and a positive id_aviso; either one alone leaves the
            // fields as they were.
            if (id_aviso > 0) {
                llPersonaContactoAviso.setVisibility(View.VISIBLE);
                llCodigoMobiliario.setVisibility(View.VISIBLE);
            }
        }

        if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()
                ){
            llLocaliza.setVisibility(View.VISIBLE);
        }
        // The client contact block shows for one customer or whenever the LL_contactocliente
        // switch is 1.
        if(ValoresGenerales.isCustomerEULEN() ||
                ValoresGenerales.options.LL_contactocliente == 1){
            ll_contactocliente.setVisibility(View.VISIBLE);
        }

        // For these customers, the set-date-time image buttons replace the scan buttons for both
        // start and finish.
        if(ValoresGenerales.isCustomerINTERCAMBIADOR()  ||
                ValoresGenerales.isCustomerAISA()){
            pickMnHoraInicioscanneo.setVisibility(View.GONE);
            aldesa_btnSetFechaHoraInicio.setVisibility(View.VISIBLE);
            pickMnHoraFinscanneo.setVisibility(View.GONE);
            aldesa_btnSetFechaHoraFin.setVisibility(View.VISIBLE);
        }

        // The manual start and end pickers are hidden whenever dates come from a timer or from job
        // dates, or for listed customers; for example, calculateWorkOrderDatesFromJobDates = 1
        // hides all four for any customer.
        if(ValoresGenerales.options.op_timer_oper_edicion_ot == 1  ||
                ValoresGenerales.options.calculateWorkOrderDatesFromJobDates == 1  ||
                ValoresGenerales.isCustomerINTERCAMBIADOR()  ||
                ValoresGenerales.isCustomerAISA()  ||
                ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerCEB()){

            pickMnHoraInicio.setVisibility(View.GONE);
            pickMnFechaInicio.setVisibility(View.GONE);

            pickMnHoraFin.setVisibility(View.GONE);
            pickMnFechaFin.setVisibility(View.GONE);
        }


        if ( ValoresGenerales.isCustomerAISA()){
            // The kilometres field is also shown earlier for another customer; this customer
            // additionally gets the operator mileage hint.
            llKilometros.setVisibility(View.VISIBLE);
            llKilometros.setHint(getString(R.string.str_kilometraje_operario));
        }

        //Tipo de incidencia
        if(ValoresGenerales.options.TIPOINCI == 1 ){
            llTipoInciVe.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerTEMANSA()){
            llSCSTemansa.setVisibility(View.VISIBLE);
        }

        if(ValoresGenerales.options.Edi_bas_manten_centro == 1){
            LL_manten_centro.setVisibility(View.VISIBLE);
        }else{
            LL_manten_centro.setVisibility(View.GONE);
        }
        if(ValoresGenerales.isCustomerHOSPITAL_REUS() ){
            LL_manten_arbol_departamental.setVisibility(View.VISIBLE);
        }else{
            LL_manten_arbol_departamental.setVisibility(View.GONE);
        }
        if(ValoresGenerales.options.op_edicion_ot_tipo_componente == 1){
            ll_Tipo_Comp.setVisibility(View.VISIBLE);
        }else{
            ll_Tipo_Comp.setVisibility(View.GONE);
        }
        if (ValoresGenerales.isCustomerURIOJA()){
            llZonaAsociada.setVisibility(View.VISIBLE);
            lllblMnDNI.setHint(getString(R.string.str_alt_esm_d));
        }

        // Each notice field needs its switch at 1 and a positive id_aviso; for types 2, 8 and 14
        // the block further down hides them again.
        if(ValoresGenerales.options.Edi_bas_ot_emisor_aviso == 1 ){
            if (id_aviso > 0){ ll_Emisor.setVisibility(View.VISIBLE); }
        }

        if(ValoresGenerales.options.Edi_bas_ot_telefono_aviso == 1 ){
            if (id_aviso > 0) {ll_Telefono.setVisibility(View.VISIBLE);}
        }

        if(ValoresGenerales.options.Edi_bas_ot_email_aviso == 1 ){
            if (id_aviso > 0) { ll_Email.setVisibility(View.VISIBLE); }
        }
        if (ValoresGenerales.isCustomerMEDITEK()){
            ll_Email_cotizacion.setVisibility(View.VISIBLE);
        }

        if(ValoresGenerales.options.Edi_bas_ot_ubicacion_aviso == 1 ){
            if (id_aviso > 0) { ll_av_ubicacion.setVisibility(View.VISIBLE); }
        }

        // The HP notice number needs only its switch and no notice id.
        if(ValoresGenerales.options.Edi_bas_ot_num_hp_aviso == 1 ){
            ll_AvisoHP.setVisibility(View.VISIBLE);
        }

        if(ValoresGenerales.options.Edi_bas_ot_CodEsm == 1 ){ llCodEsm.setVisibility(View.VISIBLE); }

        if(ValoresGenerales.options.Edi_bas_ot_DescEsm == 1 ){ llEsm.setVisibility(View.VISIBLE); }

        if (ValoresGenerales.options.Edi_bas_aviso_Situacion == 1){
            ll_AvSituatxt.setVisibility(View.VISIBLE);
        }


        // A pending multimedia request opens once and the flag is reset to 0, so a later call to
        // setViews does not reopen it.
        if (contenido_multimedia == 1){
            abrir_contenido_multimedia();
            contenido_multimedia =0;
        }
        // Orders of types 2, 8 and 14 drop all notice and failure fields; because this runs after
        // the option-driven shows, it wins over them, while the generating-user field shown below
        // is not affected.
        if(m_tipoOt==2 || m_tipoOt==8  || m_tipoOt==14 ){
            llCausaFallo.setVisibility(View.GONE);
            llTipoInciVe.setVisibility(View.GONE);
            ll_Emisor.setVisibility(View.GONE);
            ll_Telefono.setVisibility(View.GONE);
            ll_Email.setVisibility(View.GONE);
            ll_AvisoHP.setVisibility(View.GONE);

            ll_num_aviso.setVisibility(View.GONE);
            ll_datos_aviso.setVisibility(View.GONE);
            ll_Emisor.setVisibility(View.GONE);
            ll_Telefono.setVisibility(View.GONE);
            ll_Email.setVisibility(View.GONE);

            llSCSTemansa.setVisibility(View.GONE);
            lineaSeparadoraDatosAviso.setVisibility(View.GONE);
            if (ValoresGenerales.isCustomerAISA()){
                llTipoIntervencion.setVisibility(View.GONE);
            }
        }


        if(ValoresGenerales.options.LL_ListaOT_UsuarioGeneradorAviso == 1 ){
            if (id_aviso > 0) { ll_GENERADOR_AVISO.setVisibility(View.VISIBLE); }
        }
        // The job start/stop registration row shows with its switch; the companion row joins it
        // for every customer but one.
        if(ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 1){
            llRegistroHoper.setVisibility(View.VISIBLE);
            if (!ValoresGenerales.isCustomerSRG_GLOBAL()){
                llRegistroHoperAcompanante.setVisibility(View.VISIBLE);
            }
        }

        //OCULTAR UBICACION
        if (ValoresGenerales.isCustomerMONCOBRA() || ValoresGenerales.isCustomerINGESAN()
                || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
                || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.options.Edi_bas_Ubicacion == 0){
            llUbicacion.setVisibility(View.GONE);
        }
        if (ValoresGenerales.isCustomerSERVYECO()){
            lllblOeDesplazamiento.setHint(getString(R.string.str_t_desp));
        }

        if (ValoresGenerales.options.Edi_bas_ot_solicitante == 1){
            llSolicitante.setVisibility(View.VISIBLE);
        }
        // For one customer, notice data, its separator and the notice number are hidden whatever
        // the order type.
        if (ValoresGenerales.isCustomerPYRENEES()){
            ll_datos_aviso.setVisibility(View.GONE);
            lineaSeparadoraDatosAviso.setVisibility(View.GONE);
            ll_num_aviso.setVisibility(View.GONE);
        }

        // Investment is set explicitly both ways, like the status fields above.
        if(ValoresGenerales.options.Edi_bas_ot_inversion == 1 ){
            llInversion.setVisibility(View.VISIBLE);
        }else{
            llInversion.setVisibility(View.GONE);
        }

        //Mostrar solo con este switch activado y en OT de tipo 5, 10 o 20.
        if(ValoresGenerales.options.Edi_bas_ot_PerdidaGeneracionEnergia == 1){
            if (m_tipoOt == 5 || m_tipoOt == 10 || m_tipoOt == 20) {
                llPerdidaGeneracionEnergia.setVisibility(View.VISIBLE);
            } else {
                llPerdidaGeneracionEnergia.setVisibility(View.GONE);
            }
        }else{
            llPerdidaGeneracionEnergia.setVisibility(View.GONE);
        }

        //Mostrar el componente solo con este switch activado y en OT de tipo 5, 10 o 20.
        if(ValoresGenerales.options.Edi_bas_ot_Componente == 1){
            if (m_tipoOt == 5 || m_tipoOt == 10 || m_tipoOt == 20){
                llComponente.setVisibility(View.VISIBLE);
            }else{
                llComponente.setVisibility(View.GONE);
            }
        }else{
            llComponente.setVisibility(View.GONE);
        }

        if (ValoresGenerales.options.op_sintoma_causa_solucion == 1) {
            llSCS.setVisibility(View.VISIBLE);
        } else {
            llSCS.setVisibility(View.GONE);
        }

        // Check workflow
        if (ValoresGenerales.isCustomerSCOTTISHPOWER() || ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerENFRIO()) {
            validaFlujoTrabajoEdicion();
        }

        // This group also validates the workflow; all but one of them swap the text hints the
        // other way round from the preventive relabel, so observations become internal and
        // description becomes client-facing, and they also hide the failure cause.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()
                || ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerTESTAHOME()) {
            validaFlujoTrabajoEdicion();
            if (!ValoresGenerales.isCustomerTESTAHOME()) {
                llCausaFallo.setVisibility(View.GONE);
                llMnObservaciones.setHint(getString(R.string.str_obs_internas));
                llMnDescripcionTrabajos.setHint(getString(R.string.str_obs_cliente));
            }
            // The OCA checkbox is shown but disabled for a subset of the group, and enableComments
            // runs for every member except one.
            if (!ValoresGenerales.isCustomerEROM()){
                if (!ValoresGenerales.isCustomerTESTAHOME()) {
                    ocaCheckbox.setVisibility(View.VISIBLE);
                    ocaCheckbox.setEnabled(false);
                }
                enableComments();
            }
        }

        // After enableAddObservations, both free-text fields and their layouts are disabled, so
        // neither can be typed into directly.
        if (ValoresGenerales.isCustomerAISA()) {
            enableAddObservations();
            llMnObservaciones.setEnabled(false);
            txtMnObservaciones.setEnabled(false);
            llMnDescripcionTrabajos.setEnabled(false);
            txtMnDescripcionTrabajos.setEnabled(false);
        }

        // Signatures use a boolean switch and are only ever hidden here.
        if(!ValoresGenerales.options.Edi_bas_ot_firmas){
            ll_firmas.setVisibility(View.GONE);
        }

        if (ValoresGenerales.isCustomerKOSSODO()){
            ll_memo_ot_recomend.setVisibility(View.VISIBLE);
            ll_memo_ot_conclus.setVisibility(View.VISIBLE);
        }

        if(ValoresGenerales.isCustomerTELEFONICA()){
            ll_ot_guardia.setVisibility(View.VISIBLE);
            llTiempResolucion.setVisibility(View.VISIBLE);
            llGPS_centro.setVisibility(View.VISIBLE);
            ll_ObservacionesSat.setVisibility(View.VISIBLE);
        }

        // The client number has three independent show rules and no hide rule, so it is visible if
        // any of them matches; for example, one customer sees it only on types 5, 10 and 20, while
        // the switch shows it for every type.
        if (ValoresGenerales.isCustomerEULEN()){
            if(m_tipoOt ==5 || m_tipoOt ==10 || m_tipoOt ==20)
                ll_NumCliente.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1){
            ll_NumCliente.setVisibility(View.VISIBLE);
        }

        // This customer gets the ticket-id hint only when m_IdManten is positive.
        if (ValoresGenerales.isCustomerFIBRATEL() && m_IdManten >0){
            ll_NumCliente.setVisibility(View.VISIBLE);
            ll_NumCliente.setHint(getString(R.string.str_id_ticket));
        }

        // The companion hour-type list is filled for the logged-in operator for four customers;
        // everyone else has that layout hidden.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
                || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()){
            llenarAcompanantesTipoHora(ValoresGenerales.beanUsuario.operario);
        }else{
            LLHoperAcompananTipoHora.setVisibility(View.GONE);
        }

        if(ValoresGenerales.isCustomerCIME_SERVICIOS()){
            ll_tiempo_mano_obra_qr.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerGEINSTAL()){
            ll_esm_proyecto.setVisibility(View.VISIBLE);ll_esm_departamento.setVisibility(View.VISIBLE);
            // Total time is added only for types 5 and 6, on top of the project and department
            // fields.
            if (m_tipoOt ==5 || m_tipoOt ==6)
                ll_tiempo_total.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerJUAN_LUNA()) {
            llCausaFallo.setVisibility(View.GONE);
        }

        if (ValoresGenerales.isCustomerCEB()){
            llPrioridadAviso.setVisibility(View.GONE);
            llTipoIntervencion.setVisibility(View.GONE);
        }

        if (ValoresGenerales.isCustomerEROM()) {
            llJustificacionOT.setVisibility(View.VISIBLE);
            estadoInstalacionLayout.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO()) {
            // GPS from ESM is skipped for types 14 and 8 only, so type 2 orders still show it for
            // these customers.
            if (m_tipoOt != 14 && m_tipoOt != 8){
                llGPSDesdeESM.setVisibility(View.VISIBLE);
            }
        }

        if (ValoresGenerales.isCustomerSERVYECO()) {
            llTIEMPO.setVisibility(View.VISIBLE);
            llKilometros.setVisibility(View.VISIBLE);
            llTiempoActuacion.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerHGTIP()){
            ll_Localiza.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerGUELL()){
            // The four extra job fields are shown only for types 5, 10 and 20.
            if(m_tipoOt ==5 || m_tipoOt ==10 || m_tipoOt ==20){
                llTipoTrabajo.setVisibility(View.VISIBLE);
                llCtrlDocum.setVisibility(View.VISIBLE);
                llOportunidades.setVisibility(View.VISIBLE);
                llPendFinal.setVisibility(View.VISIBLE);
            }
        }

        if (ValoresGenerales.isCustomerCampomayor()){
            llContactoProducto.setVisibility(View.VISIBLE);
            // Besides the contact-product field, this customer relabels the client signature
            // button as the quality manager's signature.
            btnSignatureCliente.setText(getString(R.string.str_firma_responsable_calidad));
        }

        if (ValoresGenerales.isCustomerENFRIO()){
            llProyecto.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerACCIONA()){
            llCaracteristicasTecnicas.setVisibility(View.VISIBLE);
        }
    }

    
}
