/*
 * Fills the maintenance-order edit screen from the local database. LoadDatos reads one order row
 * and copies its columns into text fields, checkboxes and drop-down lists, and it turns
 * foreign-key ids into display text through lookup tables. Which blocks run depends on customer
 * flags and option values in ValoresGenerales, and on the order type read into m_tipoOt partway
 * through. Later blocks therefore rely on fields set by earlier ones. Cursors that back drop-down
 * adapters are kept in fields and left open, while one-off lookup cursors are closed once read.
 * Any exception during the load shows an error and finishes the activity.
 */
package gim.androidv2;
import android.database.Cursor;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.AUTORIZA_CALIDAD_Table;
import gim.androidv2.dataaccess.ESTADO_ESM_CALIDAD_Table;
import gim.androidv2.dataaccess.FALLOSTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.SCSTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.SOLICITANTETable;
import gim.androidv2.dataaccess.SOLUCION_OTTable;
import gim.androidv2.dataaccess.TIPOINCITable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Edit screen for one maintenance order, built on ActivityGIM and implementing NFCView. Most of
 * the m_ state, the table helpers and several widgets it writes are inherited. The widgets
 * declared below must be bound before LoadDatos runs, because it writes to them with no null
 * checks. A null widget throws inside LoadDatos, and its catch then closes the screen.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView {
    /**
     * Shared logger handed to FunctionsUtil.generaLog for the method-entry trace and the
     * requested-id trace.
     */
    protected static final Logger logger = LoggerFactory.getLogger();
    TextInputEditText NumOTAntTxt;
    TextInputEditText NumPresupuestoTxt;
    AutoCompleteTextView autorizaCalidad;
    ImageButton btnCambiarESM;
    /**
     * Label texts for the displacement button. LoadDatos writes one or the other depending on
     * whether an unfinished displacement exists, so both must be assigned before it runs or the
     * button shows null text.
     */
    private String btnFinalDesplazamientoText;
    private String btnInicioDesplazamientoText;
    MaterialButton btnInicioRegistroTiempoParo;
    ImageButton btnIrESM;
    MaterialButton btnMnHoraInicioRegistroDesplazamientoHoper;
    MaterialButton btnMnHoraInicioRegistroHoper;
    Button btn_lector_barras_qr;
    /**
     * Cursors kept in fields back the drop-down adapters built in LoadDatos. They are not closed
     * there, because a SimpleCursorAdapter keeps reading its cursor while the list is shown and
     * scrolled.
     */
    Cursor cProyecto;
    Cursor cSolicitante;
    Cursor cdepartamento;
    Cursor cestado_ot;
    Cursor cfstplant;
    CheckBox chkContratoMantenimiento;
    CheckBox chkGeneraAlbaran;
    CheckBox chkPerdidaGeneracionEnergia;
    CheckBox chk_ot_guardia;
    CheckBox chk_verifi_tarea;
    Cursor cinversion;
    Cursor cjustificacionOT;
    /**
     * Project code copied from the CODIGO_PROYECTO column during LoadDatos and shown in
     * lblMnCodProy.
     */
    String codigo_proyecto;
    AutoCompleteTextView estadoEsmCalidad;
    TextInputEditText etEmailSolicitante;
    TextInputEditText lblDireccionCentroTrabajo;
    TextInputEditText lblESMLatitud;
    TextInputEditText lblESMLongitud;
    TextInputEditText lblEsmPadre;
    TextInputEditText lblHoraParo;
    EditText lblHorasParoCerler;
    TextInputEditText lblMantenLatitud;
    TextInputEditText lblMantenLongitud;
    TextInputEditText lblMinutosParo;
    EditText lblMinutosParoCerler;
    TextInputEditText lblMnAvSituatxt;
    TextInputEditText lblMnAvisoHP;
    TextInputEditText lblMnCaracteristicasTecnicas;
    TextInputEditText lblMnCausaFallo;
    TextInputEditText lblMnCodProy;
    TextInputEditText lblMnCodigoMobiliario;
    TextInputEditText lblMnComponente;
    TextInputEditText lblMnDNI;
    TextInputEditText lblMnDescripcion;
    TextInputEditText lblMnDireccionCentroTrabajo;
    TextView lblMnEmail;
    TextInputEditText lblMnEmail_cotizacion;
    TextInputEditText lblMnEmisor;
    TextInputEditText lblMnFechaHora;
    TextInputEditText lblMnFechaHoraPrev;
    TextInputEditText lblMnFin;
    TextInputEditText lblMnGenerador;
    TextInputEditText lblMnInicio;
    TextView lblMnInicioRegistroHoper;
    TextInputEditText lblMnLocaliza;
    TextInputEditText lblMnNumCliente;
    TextInputEditText lblMnNumeroAviso;
    TextInputEditText lblMnNumeroOT;
    TextInputEditText lblMnNunSerie;
    TextInputEditText lblMnPersonaContacto;
    TextInputEditText lblMnSCSTemansa;
    TextInputEditText lblMnSolicitante;
    TextInputEditText lblMnTelefono;
    TextInputEditText lblMnTelefonoMovilCentroTrab;
    TextInputEditText lblMnTextoQuintoNivelDesc;
    TextInputEditText lblMnTipoInci;
    TextInputEditText lblMnTipoIntervencion;
    TextInputEditText lblMnTipo_Comp;
    TextInputEditText lblMnZonaAsociada;
    TextInputEditText lblMnav_ubicacion;
    TextInputEditText lblMndateAviso;
    TextInputEditText lblMnllPersonaContactoAviso;
    TextInputEditText lblPermisoFuego;
    TextInputEditText lblTelefonoCentroTrabajo;
    View lineaSeparadoraDatosAviso;
    TextInputLayout llDireccionCentroTrabajo;
    TextInputLayout llPrioridadAviso;
    TextInputLayout ll_Email;
    TextInputLayout ll_Emisor;
    TextInputLayout ll_Telefono;
    TextInputLayout ll_Tipo_Comp;
    TextInputLayout ll_dateAviso;
    LinearLayout ll_datos_aviso;
    TextInputLayout ll_esm_departamento;
    TextInputLayout ll_esm_padre;
    TextInputLayout ll_num_aviso;
    TextInputLayout lllblMnCentro;
    TextInputLayout lllblMnDNI;
    CheckBox ocaCheckbox;
    TextInputEditText oportunidadTxt;
    private AlertDialog progressDialog;
    TextInputEditText scsEditTxt;
    AutoCompleteTextView spContactoProducto;
    AutoCompleteTextView spCtrlDocum;
    AutoCompleteTextView spInversion;
    AutoCompleteTextView spMnEstadoESM;
    AutoCompleteTextView spMnEstadoOT;
    AutoCompleteTextView spMnJustificacionOT;
    AutoCompleteTextView spMnPrioridad;
    AutoCompleteTextView spMnSolicitante;
    AutoCompleteTextView spOportunidades;
    /**
     * Order description copied from the DENOM column. It starts as an empty string until LoadDatos
     * assigns it.
     */
    String denom = "";

    // Loads the maintenance order with the given id into the edit screen
    protected void LoadDatos(int mantenId) {
        // The method entry and the requested id are logged first, so a failing load can be traced
        // back to its order.
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "ActMantenEdit", "LoadDatos", logger);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "ActMantenEdit", "LoadDatos", logger, "Id: " + mantenId);

        try {
            // The progress dialog stays up for the whole load and is dismissed at the end of the
            // try block, whether or not a row was found.
            AlertDialog dialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));

            // Tries fetch2 first and falls back to fetch only when fetch2 yields no row, so an
            // order that the first query misses can still load.
            Cursor m_mantenData = mantenTable.fetch2(mantenId);

            if (!FunctionsUtil.cursorHasData(m_mantenData)) {
                m_mantenData = mantenTable.fetch(mantenId);
            }

            // Everything below needs a row. With none, the user gets a load-error message and the
            // screen stays open, unlike the exception path, which finishes the activity.
            if (FunctionsUtil.cursorHasData(m_mantenData)) {
                // Both branches store NMANTEN in m_n_manten. Only the displayed order number
                // differs: under this customer flag it comes from NMANTEN_TXT instead.
                if (ValoresGenerales.isCustomerAGENOR_SNS()) {
                    m_n_manten = FunctionsUtil.safeCursorGetValue(m_mantenData, "NMANTEN");
                    String textoMantenimiento = FunctionsUtil.safeCursorGetValue(m_mantenData, "NMANTEN_TXT");
                    lblMnNumeroOT.setText(textoMantenimiento);
                } else {
                    m_n_manten = FunctionsUtil.safeCursorGetValue(m_mantenData, "NMANTEN");
                    lblMnNumeroOT.setText(m_n_manten);
                }

                codigo_proyecto = FunctionsUtil.safeCursorGetValue(m_mantenData, "CODIGO_PROYECTO");
                lblMnCodProy.setText(codigo_proyecto);
                // VERIFI_TAREA checks the box only when it is exactly 1. A value of 0 or any other
                // value clears it.
                chk_verifi_tarea.setChecked(FunctionsUtil.safeCursorGetValueInt(m_mantenData, "VERIFI_TAREA") == 1);
                lblMnFechaHora.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "DATA"));

                // Raw getInt with getColumnIndex. If the column is absent, the index is -1 and the
                // cursor throws, which drops into the outer catch and closes the screen. The same
                // holds for every raw getInt further down.
                m_IDMAQUINA = m_mantenData.getInt(m_mantenData.getColumnIndex("maquina_ID"));

                String fechaHoraPrevista = FunctionsUtil.safeCursorGetValue(m_mantenData, "DATEPREV");
                // A null planned date is shown as an empty field rather than the text null.
                lblMnFechaHoraPrev.setText(fechaHoraPrevista == null ? "" : fechaHoraPrevista);

                denom = FunctionsUtil.safeCursorGetValue(m_mantenData, "DENOM");
                lblMnDescripcion.setText(denom);
                // Raw flags are kept in fields and applied to their checkboxes near the end, after
                // the other fields are loaded.
                m_genera_albaran = m_mantenData.getInt(m_mantenData.getColumnIndex("GENERA_ALBARAN"));
                m_ot_guardia = m_mantenData.getInt(m_mantenData.getColumnIndex("OT_GUARDIA"));

                // Client number of the order, shown as stored.
                String numCliente = FunctionsUtil.safeCursorGetValue(m_mantenData, "NUM_CLIENTE_OT");
                lblMnNumCliente.setText(numCliente);

                // Generator text is written only under this customer flag. Otherwise
                // lblMnGenerador keeps whatever it held before.
                if (ValoresGenerales.isCustomerENSENYAMENT()) {
                    String generadorOt = FunctionsUtil.safeCursorGetValue(m_mantenData, "GENERADOR");
                    lblMnGenerador.setText(generadorOt);
                }

                // The address block is hidden when the column is empty or, after trimming, holds
                // only "- -". Any other text makes it visible and fills it.
                String direccionCentroTrabajo = FunctionsUtil.safeCursorGetValue(m_mantenData, "contratos_DIRECCION");

                if (direccionCentroTrabajo.equals("") || direccionCentroTrabajo.trim().equals("- -")) {
                    llDireccionCentroTrabajo.setVisibility(View.GONE);
                } else {
                    llDireccionCentroTrabajo.setVisibility(View.VISIBLE);
                    lblMnDireccionCentroTrabajo.setText(direccionCentroTrabajo);
                }

                // Stop time for these customer flags. M_PARO holds total stop minutes, split into
                // hours and minutes: 135 gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes. A
                // value of "0" shows the HH and MM placeholder strings instead. A non-numeric
                // value makes parseInt throw and ends in the outer catch.
                if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() ||
                        ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerWURTH()) {

                    String strMinutosParo = FunctionsUtil.safeCursorGetValue(m_mantenData, "M_PARO");

                    if (!strMinutosParo.equals("0")) {
                        int paro = Integer.parseInt(strMinutosParo);
                        int hores = paro / 60;
                        int minuts = paro % 60;

                        String strHoras = String.valueOf(hores);
                        String strMinutos = String.valueOf(minuts);

                        lblHorasParoCerler.setText(strHoras);
                        lblMinutosParoCerler.setText(strMinutos);
                    } else {
                        lblHorasParoCerler.setText(getString(R.string.str_HH));
                        lblMinutosParoCerler.setText(getString(R.string.str_MM));
                    }
                }

                // CONDUC_INDIVIDUAL is read only under this flag. Otherwise m_conducIndividual
                // keeps its earlier value.
                if (ValoresGenerales.isCustomerFV()) {
                    m_conducIndividual = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "CONDUC_INDIVIDUAL");
                }

                // Two separate contacts are shown: the contract contact from contratos_CONTACTO
                // and the notice contact from PERSONA_CONTACTO.
                lblMnPersonaContacto.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "contratos_CONTACTO"));
                lblMnllPersonaContactoAviso.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "PERSONA_CONTACTO"));
                lblMnCodigoMobiliario.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "CODIGO_MOBILIARIO"));

                // Landline and mobile are joined with a slash. For example, values 111 and 222
                // give "111/222".
                String telf_movil = String.format("%s/%s",
                        FunctionsUtil.safeCursorGetValue(m_mantenData, "contratos_TELF"),
                        FunctionsUtil.safeCursorGetValue(m_mantenData, "contratos_MOVIL"));
                lblMnTelefonoMovilCentroTrab.setText(telf_movil);

                // A second address and phone for the work centre are read from their own contract
                // columns, apart from the address block above.
                lblDireccionCentroTrabajo.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "contratos_DIRECCION_REQUEJO"));
                lblTelefonoCentroTrabajo.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "contratos_TELEFONO_REQUEJO"));

                // Serial number, location and zone text all come from the joined maquina_ columns
                // of the same row, so no extra query is needed.
                lblMnNunSerie.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "maquina_NUM_SERIE"));
                lblMnLocaliza.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "maquina_LOCALIZA"));
                lblMnZonaAsociada.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "maquina_LOCALIZAMAQTEXTO"));

                // Technical characteristics from maquina_MEMO_MAQ are shown only under this
                // customer flag.
                if (ValoresGenerales.isCustomerACCIONA()) {
                    lblMnCaracteristicasTecnicas.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "maquina_MEMO_MAQ"));
                }

                String emailSolicitante = FunctionsUtil.safeCursorGetValue(m_mantenData, "EMAIL_SOLICITANTE");
                etEmailSolicitante.setText(emailSolicitante);

                // ID_SOL is kept in m_idSolicitante. The requester name is looked up only when the
                // requester-edit option is 1 and the id is positive, so 0 or a negative id leaves
                // lblMnSolicitante untouched.
                m_idSolicitante = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "ID_SOL");

                if (ValoresGenerales.options.Edi_bas_ot_solicitante == 1 && m_idSolicitante > 0) {
                    SOLICITANTETable solicitanteAux = new SOLICITANTETable(this);
                    // The SOLICITANTETable helper is opened and closed locally. Its result cursor
                    // is closed before the helper, even when moveToFirst finds no row.
                    solicitanteAux.open();
                    Cursor solicitanteEncontrado = solicitanteAux.fetchByID(m_idSolicitante);
                    if (solicitanteEncontrado != null) {
                        if (solicitanteEncontrado.moveToFirst()) {
                            // Only the first matching requester row is used, and its TEXTO column
                            // becomes the displayed name.
                            String nombreSolicitante = solicitanteEncontrado.getString(solicitanteEncontrado.getColumnIndex("TEXTO"));
                            lblMnSolicitante.setText(nombreSolicitante);
                        }
                        solicitanteEncontrado.close();
                    }
                    solicitanteAux.close();
                }

                // Start coordinates for time records are read only when full location saving is
                // on. Otherwise cc_longitud_ini and cc_latitud_ini keep their earlier values.
                if (ValoresGenerales.options.saveInfoLocationComplete) {
                    cc_longitud_ini = FunctionsUtil.safeCursorGetValue(m_mantenData, "CC_LONGITUD_HOPER_INI");
                    cc_latitud_ini = FunctionsUtil.safeCursorGetValue(m_mantenData, "CC_LATITUD_HOPER_INI");
                }

                // Stop time for this customer. M_PARO in minutes gives m_hora_paro and
                // m_minutos_paro, so 75 gives 1 and 15. Both M_PARO and TIME_INI_PARO are parsed
                // directly, so an empty or non-numeric value throws into the outer catch.
                if (ValoresGenerales.isCustomerSACESA()) {
                    m_paro = Integer.parseInt(FunctionsUtil.safeCursorGetValue(m_mantenData, "M_PARO"));
                    m_time_ini_paro = Long.parseLong(FunctionsUtil.safeCursorGetValue(m_mantenData, "TIME_INI_PARO"));
                    m_hora_paro = m_paro / 60;
                    m_minutos_paro = m_paro % 60;

                    lblHoraParo.setText(String.valueOf(m_hora_paro));
                    lblMinutosParo.setText(String.valueOf(m_minutos_paro));

                    String titulo = getString(R.string.str_iniciar_tiempo_paro);

                    // A stop timer counts as running when TIME_INI_PARO is neither 0 nor -1. In
                    // that case the button offers to finish the stop and m_isStopTimeStarted is
                    // set. Otherwise it offers to start one.
                    if (m_time_ini_paro != 0 && m_time_ini_paro != -1) {
                        titulo = getString(R.string.str_finalizar_tiempo_paro);
                        m_isStopTimeStarted = true;
                    } else {
                        titulo = getString(R.string.str_iniciar_tiempo_paro);
                    }

                    btnInicioRegistroTiempoParo.setText(titulo);
                }

                // INICIO_HOPER is the start of the open time record, parsed with the pattern
                // dd/MM/yyyy HH:mm:ss. A non-zero TIPO_TRABAJO stores it as the displacement
                // start, and zero stores it as the work start. An empty value leaves both
                // calendars as they were.
                int tipoTrabajo = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "TIPO_TRABAJO");
                String inicioHoper = FunctionsUtil.safeCursorGetValue(m_mantenData, "INICIO_HOPER");

                if (!inicioHoper.isEmpty()) {
                    if (tipoTrabajo != 0) {
                        //Desplazamiento
                        m_dateStartDisplacement = FunctionsUtil.stringToCalendar(inicioHoper, "dd/MM/yyyy HH:mm:ss");
                    } else {
                        //Trabajo
                        fechaInicioTrabajo = FunctionsUtil.stringToCalendar(inicioHoper, "dd/MM/yyyy HH:mm:ss");
                    }
                }

                // Time-recording buttons. With no unfinished work, the work button offers to start
                // and is disabled when records may only come from NFC. If a displacement is also
                // unfinished, the work button is disabled, the displacement button shows its
                // finish label and m_isDisplacementStarted is set. With unfinished work,
                // m_isJobStarted is set and hoperButtonsActivation decides which buttons are
                // enabled.
                if (!existsAnyWorkNotFinished()) {
                    btnMnHoraInicioRegistroHoper.setText(getString(R.string.str_edit_correctivo_iniciar_trabajo));
                    btnMnHoraInicioRegistroHoper.setEnabled(!ValoresGenerales.options.hoper_solo_nfc);

                    if (noExistsAnyDisplacementNotFinished()) {
                        btnMnHoraInicioRegistroDesplazamientoHoper.setText(btnInicioDesplazamientoText);
                    } else {
                        m_isDisplacementStarted = true;
                        //Si hay una ruta iniciada no se debe permitir iniciar un trabajo
                        btnMnHoraInicioRegistroHoper.setEnabled(false);
                        btnMnHoraInicioRegistroDesplazamientoHoper.setText(btnFinalDesplazamientoText);
                    }
                } else {
                    m_isJobStarted = true;
                    //Si hay un trabajo iniciado se muestra como desplazamiento
                    btnMnHoraInicioRegistroDesplazamientoHoper.setText(btnInicioDesplazamientoText);
                    hoperButtonsActivation();

                    // The start time is shown only if INICIO_HOPER was present. With an empty
                    // column, fechaInicioTrabajo was not set by this load.
                    if (!inicioHoper.isEmpty()) {
                        lblMnInicioRegistroHoper.setText(FunctionsUtil.dateToTimeString(fechaInicioTrabajo));
                    }
                }

                // The barcode/QR button mirrors the work state: start label with no open work,
                // finish label while work is open. The start-time label is refreshed here too.
                if (!existsAnyWorkNotFinished()) {
                    btn_lector_barras_qr.setText(getString(R.string.str_edit_correctivo_iniciar_trabajo));
                } else {
                    if (!inicioHoper.isEmpty()) {
                        lblMnInicioRegistroHoper.setText(FunctionsUtil.dateToTimeString(fechaInicioTrabajo));
                    }

                    btn_lector_barras_qr.setText(getString(R.string.str_edit_correctivo_finalizar_trabajo));
                }

                // An empty symptom-flag id is normalised to "0", so the later equals("0") check
                // reads as no symptom.
                m_ID_SINTOMA_BANDERA = FunctionsUtil.safeCursorGetValue(m_mantenData, "ID_SINTOMA_BANDERA");
                if (m_ID_SINTOMA_BANDERA.isEmpty())
                    m_ID_SINTOMA_BANDERA = "0";

                // Symptom, cause and solution text for this customer. The SCS_MANTEN row is
                // fetched by m_IdManten, with m_nIdManten added when m_IdManten is not positive.
                if (ValoresGenerales.isCustomerEROM()) {
                    SCS_MANTENTable scs_mantenTable = new SCS_MANTENTable(this);
                    scs_mantenTable.open();
                    int id_Sintoma = 0;
                    int id_Causa = 0;
                    int id_Solucion = 0;
                    Cursor scs_mantenData;

                    if (m_IdManten <= 0)
                        scs_mantenData = scs_mantenTable.fetch(m_IdManten, m_nIdManten, "");
                    else scs_mantenData = scs_mantenTable.fetch(m_IdManten, "");
                    // Only the first SCS_MANTEN row is read. With no rows, all three ids stay 0
                    // and the combined branch below is skipped.
                    if (scs_mantenData.getCount() > 0) {
                        scs_mantenData.moveToFirst();
                        id_Sintoma = FunctionsUtil.safeCursorGetValueInt(scs_mantenData, "ID_SINTOMA");
                        id_Causa = FunctionsUtil.safeCursorGetValueInt(scs_mantenData, "ID_CAUSA");
                        id_Solucion = FunctionsUtil.safeCursorGetValueInt(scs_mantenData, "ID_SOLUCION");
                        scs_mantenData.close();
                    }
                    scs_mantenTable.close();
                    // All three ids must be positive to build the combined text. Symptom A, cause
                    // B and solution C show "A-B-C", and a missing name leaves an empty part, such
                    // as "A--C". Otherwise, a non-zero symptom flag alone shows just that
                    // symptom's text. With neither, scsEditTxt is left as it was.
                    if (id_Sintoma > 0 && id_Causa > 0 && id_Solucion > 0) {
                        SOLUCION_OTTable sintomaAccesorio = new SOLUCION_OTTable(this);
                        sintomaAccesorio.open();
                        // Each id is looked up in SOLUCION_OT through fetchWhereSintoma, using a
                        // condition string built from the id. Symptom, cause and solution all come
                        // from the same table.
                        Cursor dadaSintoma = sintomaAccesorio.fetchWhereSintoma(" SOLUCION_OT.ID=" + id_Sintoma);
                        String nombreSintoma = "";
                        if (dadaSintoma.getCount() > 0) {
                            dadaSintoma.moveToFirst();
                            nombreSintoma = FunctionsUtil.safeCursorGetValue(dadaSintoma, "TEXTO");
                        }

                        Cursor dataCausa = sintomaAccesorio.fetchWhereSintoma(" SOLUCION_OT.ID=" + id_Causa);
                        String nombreCausa = "";
                        if (dataCausa.getCount() > 0) {
                            dataCausa.moveToFirst();
                            nombreCausa = FunctionsUtil.safeCursorGetValue(dataCausa, "TEXTO");
                        }
                        Cursor dataSolucion = sintomaAccesorio.fetchWhereSintoma(" SOLUCION_OT.ID=" + id_Solucion);
                        String descripcionSolucion = "";
                        if (dataSolucion.getCount() > 0) {
                            dataSolucion.moveToFirst();
                            descripcionSolucion = FunctionsUtil.safeCursorGetValue(dataSolucion, "TEXTO");
                            dataSolucion.close();
                        }
                        String scs = nombreSintoma + "-" + nombreCausa + "-" + descripcionSolucion;
                        scsEditTxt.setText(scs);
                        sintomaAccesorio.close();
                    } else if (!m_ID_SINTOMA_BANDERA.equals("0")) {
                        SOLUCION_OTTable sintomaAccesorio = new SOLUCION_OTTable(this);
                        sintomaAccesorio.open();
                        Cursor dadaSintoma = sintomaAccesorio.fetchWhereSintoma(" SOLUCION_OT.ID=" + m_ID_SINTOMA_BANDERA);
                        if (dadaSintoma.getCount() > 0) {
                            dadaSintoma.moveToFirst();
                            String nombreSintoma = FunctionsUtil.safeCursorGetValue(dadaSintoma, "TEXTO");
                            scsEditTxt.setText(nombreSintoma);
                            dadaSintoma.close();
                        }
                        sintomaAccesorio.close();
                    }
                }

                // The centre field is hidden on every load, whatever the customer.
                lllblMnCentro.setVisibility(View.GONE); //Quitamos campo centro

                // m_tipoOt is the order type. Many later branches test its codes (2, 3, 5, 6, 8,
                // 10, 14, 20), so it must be read before them.
                m_tipoOt = m_mantenData.getInt(m_mantenData.getColumnIndex("TIPO"));

                if ((ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()) && !ValoresGenerales.options.isEROM()) {
                    // The description becomes editable only for types 5, 10 and 20 under these
                    // flags, and only when the EROM option is off. Other types keep the field's
                    // existing enabled state.
                    if (m_tipoOt == 5 ||
                            m_tipoOt == 10 ||
                            m_tipoOt == 20)
                        lblMnDescripcion.setEnabled(true);
                }

                // The intervention label is cleared first, so text from an earlier load does not
                // remain when the id is empty, "0" or the other excluded value.
                lblMnTipoIntervencion.setText("");
                m_TipoIntervencionID = FunctionsUtil.safeCursorGetValue(m_mantenData, "INTERV");
                if (!m_TipoIntervencionID.equals("") && !m_TipoIntervencionID.equals("0") && !m_TipoIntervencionID.equals("00000000-0000-0000-0000-000000000000")) {
                    INTERVTable oTINTERVTable = new INTERVTable(this);
                    oTINTERVTable.open();

                    // INTERV must parse as an int here. Text that passes the checks but is not
                    // numeric throws into the outer catch.
                    Cursor ql = oTINTERVTable.fetch(Integer.parseInt(m_TipoIntervencionID));

                    if (ql.getCount() > 0) {
                        String TextoTipoIntervencion = ql.getString(ql.getColumnIndex("TEXTO"));
                        lblMnTipoIntervencion.setText(TextoTipoIntervencion);
                    }
                    ql.close();
                    oTINTERVTable.close();
                }

                // Workflow type derived from the order type and kept in a field for the
                // workflow-dependent code.
                tipo_ot_flujo_trabajo = FunctionsUtil.obtenerTipoOtFlujoTrabajo(m_tipoOt);

                m_Contrato = m_mantenData.getInt(m_mantenData.getColumnIndex("CONTRATO"));

                // Billing ids are read only when services or either billing option is on.
                // ID_CONTRATISTA and ID_CECO_ACCIONA are read only when the billing contract id is
                // positive, so 0 leaves them unchanged.
                if (ValoresGenerales.options.op_Servicios == 1
                        //Servicios
                        || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {

                    m_ContratoFact_ID = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "ID_CONTRATO_FACT");

                    if ((ValoresGenerales.isCustomerTELEFONICA() && ValoresGenerales.options.op_Servicios == 1)
                            || (ValoresGenerales.options.facturacion_nueva_visibilidad)) {
                        // The machine's tree id is read only for the listed customer flag with
                        // services, or when the new billing visibility option is on.
                        m_idArbol32 = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "maquina_ID_ARBOL32");
                    }

                    if (m_ContratoFact_ID > 0) {
                        //Contratista
                        m_ContratistaFact_ID = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "ID_CONTRATISTA");
                        //Ceco Acciona
                        m_Ceco_acciona_ID = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "ID_CECO_ACCIONA");
                    }
                }

                // An empty priority id becomes "0", so the string comparison in the selection loop
                // below always has a value to compare.
                m_id_Prioridad = FunctionsUtil.safeCursorGetValue(m_mantenData, "fprior_ID");
                if (m_id_Prioridad.equals(""))
                    m_id_Prioridad = "0";

                // The priority list appears for order types 5 and 10 and for these customer flags.
                // Otherwise its layout is hidden. In billing mode the cursor comes from the
                // billing contract, and otherwise from the order contract.
                boolean isAvisoOTOrDigimobilAsata = m_tipoOt == 5 || m_tipoOt == 10
                        || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO();

                if (isAvisoOTOrDigimobilAsata) {
                    Cursor cprior;

                    if (ValoresGenerales.options.op_Servicios == 1
                            || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
                        cprior = fpriorTable.fetchFromPrioridadContrato(m_ContratoFact_ID);
                    } else {
                        cprior = fpriorTable.fetchWhereContrato("", m_Contrato);
                    }

                    cprior.moveToFirst();

                    if (cprior.getCount() > 0) {
                        // The adapter shows the cursor's third column (index 2), so both fetch
                        // methods must return the display text in that position.
                        SimpleCursorAdapter clPrioridad = new SimpleCursorAdapter(this, R.layout.spinner_item,
                                cprior,
                                new String[]{cprior.getColumnName(2)},
                                new int[]{android.R.id.text1},
                                1);
                        spMnPrioridad.setAdapter(clPrioridad);
                        // TYPE_NULL stops the keyboard from opening, so the value can only be
                        // picked from the list. The same line follows every adapter set below.
                        spMnPrioridad.setInputType(InputType.TYPE_NULL);

                        // Walks every adapter row and selects the one whose ID text equals
                        // m_id_Prioridad. The loop does not stop at a match, so with duplicate ids
                        // the last match stays selected.
                        for (int i = 0; i < spMnPrioridad.getAdapter().getCount(); i++) {
                            Cursor cursor_aux = (Cursor) spMnPrioridad.getAdapter().getItem(i);

                            if (m_id_Prioridad.equals(cursor_aux.getString(cursor_aux.getColumnIndex("ID")))) {
                                setSpinnerPrioridad(cursor_aux);
                            }
                        }
                    }
                } else {
                    // With the list hidden, no adapter is set and m_id_Prioridad still holds the
                    // value read from the row.
                    llPrioridadAviso.setVisibility(View.GONE);
                }

                if (ValoresGenerales.isCustomerATLL()) {
                    // The contract warehouse id is read only under this flag, with a raw getInt.
                    m_id_almacen_contrato = m_mantenData.getInt(m_mantenData.getColumnIndex("ID_ALMACEN_CONTRATO"));
                }

                // m_isClosed is true only when TANCAT is exactly 1. It later decides whether the
                // screen is editable.
                m_isClosed = m_mantenData.getInt(m_mantenData.getColumnIndex("TANCAT")) == 1;

                m_DNI = FunctionsUtil.safeCursorGetValue(m_mantenData, "DNI");
                // ID_ARBOL32 names a tree node. The node and its parent (ID_ORIG) are looked up
                // and joined as the parent text, a dash and the node text, so parent P and node N
                // give "P-N". An empty id or one of 0 or less skips the lookup.
                String arbol32 = FunctionsUtil.safeCursorGetValue(m_mantenData, "ID_ARBOL32");

                String Arbol32Valor = "";

                if (!arbol32.equals("") && Integer.parseInt(arbol32) > 0) {
                    // arbol32Table is a shared helper, opened and closed around this lookup.
                    arbol32Table.open();
                    Cursor ClArbol32 = arbol32Table.fetch(Integer.parseInt(arbol32));

                    if (ClArbol32.getCount() > 0) {
                        int ID_ORIGEN = ClArbol32.getInt(ClArbol32.getColumnIndex("ID_ORIG"));
                        Cursor ClAux = arbol32Table.fetch(ID_ORIGEN);

                        String IdOrigen = FunctionsUtil.safeCursorGetValue(ClAux, "TEXTO");
                        Arbol32Valor = IdOrigen + "-";
                        Arbol32Valor += ClArbol32.getString(ClArbol32.getColumnIndex("TEXTO"));
                    }

                    ClArbol32.close();
                    arbol32Table.close();
                }

                // With a tree value, the hint changes to ESM/location and the field shows the DNI
                // and the tree text joined by a slash, such as "D1/P-N". Without one, the DNI
                // alone is shown.
                if (!Arbol32Valor.equals("")) {
                    String titulooOrdenEsmUbicacion = String.format("%s/%s", getString(R.string.str_alt_esm), getString(R.string.str_ubicacion));
                    lllblMnDNI.setHint(titulooOrdenEsmUbicacion);
                    String ubicacion = m_DNI.trim() + "/" + Arbol32Valor.trim();
                    lblMnDNI.setText(ubicacion);
                } else {
                    if (m_DNI != null) {
                        String DNINormal = m_DNI;

                        // DNI text longer than 1500 characters is cut and followed by "...". A
                        // 1600-character value shows its first 1500 characters and the dots, while
                        // one of 1500 or fewer is shown whole.
                        if (DNINormal.length() > 1500)
                            DNINormal = DNINormal.substring(0, 1500) + "...";

                        lblMnDNI.setText(DNINormal.trim());
                    }
                }

                // NMANTEN, DESCRIP and DATE_SIG are kept in fields. This method does not display
                // them.
                m_NMANTEN = FunctionsUtil.safeCursorGetValue(m_mantenData, "NMANTEN");
                m_DESCRIP = FunctionsUtil.safeCursorGetValue(m_mantenData, "DESCRIP");
                m_date_sig = FunctionsUtil.safeCursorGetValue(m_mantenData, "DATE_SIG");

                // The notice's generating user is shown only when the list option is 1.
                if (ValoresGenerales.options.LL_ListaOT_UsuarioGeneradorAviso == 1) {
                    String usuarioGeneroAvisoOt = FunctionsUtil
                            .safeCursorGetValue(m_mantenData, "GENERADOR_AVISO");
                    txtGENERADOR_AVISO.setText(usuarioGeneroAvisoOt);
                }

                // The component-type field is shown and filled only when its option is 1, and
                // hidden otherwise, so its visibility is reset on every load.
                if (ValoresGenerales.options.op_edicion_ot_tipo_componente == 1) {
                    ll_Tipo_Comp.setVisibility(View.VISIBLE);
                    tipoCompMaquina = FunctionsUtil.safeCursorGetValue(m_mantenData, "TXTACUMTIPOCOMP");
                    lblMnTipo_Comp.setText(tipoCompMaquina);
                } else {
                    ll_Tipo_Comp.setVisibility(View.GONE);
                }

                // The parent-ESM block and its open button are shown only under this customer
                // flag. Below, the block is hidden again if the parent machine is not found.
                if (ValoresGenerales.isCustomerTELEFONICA()) {
                    ll_esm_padre.setVisibility(View.VISIBLE);
                    btnIrESM.setVisibility(View.VISIBLE);
                } else {
                    ll_esm_padre.setVisibility(View.GONE);
                    btnIrESM.setVisibility(View.GONE);
                }

                // For types other than 8 and 14, DNIORIG is looked up in MAQUINA. A match stores
                // the parent id in nid_maquina and shows "DNI - DESCRIP".
                if (m_tipoOt != 8 &&
                        m_tipoOt != 14
                        && ValoresGenerales.isCustomerTELEFONICA()) {
                    String dniorig = FunctionsUtil.safeCursorGetValue(m_mantenData, "DNIORIG");
                    MAQUINATable maquinaTable = new MAQUINATable(this);
                    maquinaTable.open();
                    Cursor maquinaCursor = maquinaTable.fetch(dniorig);
                    if (maquinaCursor.getCount() > 0) {
                        nid_maquina = FunctionsUtil.safeCursorGetValueInt(maquinaCursor, "_id");
                        String descripgeneral = FunctionsUtil.safeCursorGetValue(maquinaCursor, "DNI") + " - " + FunctionsUtil.safeCursorGetValue(maquinaCursor, "DESCRIP");
                        lblEsmPadre.setText(descripgeneral);
                        maquinaCursor.close();
                    } else {
                        ll_esm_padre.setVisibility(View.GONE);
                    }
                }

                // The notice location is kept in m_av_ubicacion as well as shown.
                m_av_ubicacion = FunctionsUtil.safeCursorGetValue(m_mantenData, "AV_UBICACION");
                lblMnav_ubicacion.setText(m_av_ubicacion);

                // Notice fields (HP number, email, phone, issuer) are always filled, even when the
                // notice block is hidden further down.
                lblMnAvisoHP.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "NUM_AVISO_HP"));
                lblMnEmail.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "EMAIL_AVISO"));
                lblMnTelefono.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "TELEFONO_AVISO"));
                lblMnEmisor.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "EMISOR_AVISO"));

                // The quotation email is read only under this customer flag.
                if (ValoresGenerales.isCustomerMEDITEK()) {
                    lblMnEmail_cotizacion.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "MAIL_COTIZACION"));
                }

                lblMnAvSituatxt.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "AV_SITUATXT"));

                // loadStopStatus runs here, before m_isStopped is read in the editability check
                // near the end.
                loadStopStatus();

                lblMnTextoQuintoNivelDesc.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "QTONIVELDESC"));

                // ShowESMData gets the open order cursor to fill the equipment section from the
                // same row.
                ShowESMData(m_mantenData);

                String conContratoAsociado = FunctionsUtil.safeCursorGetValue(m_mantenData, "CON_CONTRATO_ASOCIADO");

                // Only "1" (in any case) checks the contract box. Other values leave it as it was,
                // so this load never unchecks it.
                if (conContratoAsociado.equalsIgnoreCase("1")) {
                    chkContratoMantenimiento.setChecked(true);
                }

                // AVISO is the linked notice id, shown as its number. Zero or a negative id hides
                // the notice block, its separator, number, issuer, phone and email, and clears the
                // number text.
                id_aviso = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "AVISO");
                lblMnNumeroAviso.setText(String.valueOf(id_aviso));

                if (id_aviso <= 0) {
                    ll_datos_aviso.setVisibility(View.GONE);
                    lineaSeparadoraDatosAviso.setVisibility(View.GONE);
                    ll_num_aviso.setVisibility(View.GONE);
                    lblMnNumeroAviso.setText("");

                    ll_Emisor.setVisibility(View.GONE);
                    ll_Telefono.setVisibility(View.GONE);
                    ll_Email.setVisibility(View.GONE);
                } else {
                    // The notice date is parsed with a customer-dependent pattern: 12-hour
                    // dd/MM/yyyy hh:mm, or yyyy-MM-dd'T'HH:mm:ssZ with a numeric zone. It is shown
                    // as dd/MM/yyyy HH:mm.
                    String dateAviso = FunctionsUtil.safeCursorGetValue(m_mantenData, "DATE_AVISO");
                    SimpleDateFormat fmt;

                    //Filtro uso formato de entrada parse en dependencia del cliente
                    if (ValoresGenerales.isCustomerParaisoPeru()) {
                        fmt = new SimpleDateFormat("dd/MM/yyyy hh:mm", Locale.getDefault());
                    } else {
                        fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                    }

                    try {
                        // A parse failure is only logged and leaves the date label unchanged. It
                        // does not abort the load.
                        Date date = fmt.parse(dateAviso);
                        if (date != null)
                            lblMndateAviso.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date));
                        else
                            lblMndateAviso.setText("");
                    } catch (ParseException e) {
                        Log.e(this.getClass().getName(), "Parsing ISO8601 datetime failed", e);
                    }
                }

                if (ValoresGenerales.isCustomerSADES() || ValoresGenerales.isCustomerAISA()) {
                    txtMeKilometros.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "KILOMETROS"));
                }

                // Department list filtered by the order's DNI and type. For types 2 and 3, both
                // the list and its layout are disabled, so the department cannot be changed.
                if (ValoresGenerales.isCustomerGEINSTAL()) {
                    //Seleccion de departamento
                    cdepartamento = departamentoTable.fetchSpinner("", "DNI= '" + m_DNI + "'", m_tipoOt);
                    cdepartamento.moveToFirst();
                    SimpleCursorAdapter adapterdepartamento = getAdapter(cdepartamento, new String[]{"TEXTO"});
                    sp_esm_departamento.setAdapter(adapterdepartamento);
                    //Esto evita entrada manual de texto :)
                    sp_esm_departamento.setInputType(InputType.TYPE_NULL);
                    if (m_tipoOt == 2 || m_tipoOt == 3) {
                        sp_esm_departamento.setEnabled(false);
                        ll_esm_departamento.setEnabled(false);
                    }
                    // A missing or unreadable ID_DEPARTAMENTO falls back to 0 instead of aborting
                    // the load. The loop below then selects any row whose ID is 0.
                    int idSelec = 0;
                    try {
                        idSelec = m_mantenData.getInt(m_mantenData.getColumnIndex("ID_DEPARTAMENTO"));
                    } catch (Exception exception) {
                        idSelec = 0;
                    }
                    for (int i = 0; i < sp_esm_departamento.getAdapter().getCount(); i++) {
                        Cursor cursor_aux = (Cursor) sp_esm_departamento.getAdapter().getItem(i);
                        long id = cursor_aux.getLong(cursor_aux.getColumnIndex("ID"));
                        if (id == idSelec) {
                            setSpinnerDepartamento(cursor_aux);
                        }
                    }
                }

                // The investment list is either unfiltered or limited to the order's contract,
                // depending on the customer flag.
                if (ValoresGenerales.options.Edi_bas_ot_inversion == 1) {
                    if (ValoresGenerales.isCustomerTELEFONICA()) {
                        cinversion = inversionTable.fetchWhere("");
                    } else {
                        cinversion = inversionTable.fetchWhere(" CONTRATO =  " + m_Contrato);
                    }

                    cinversion.moveToFirst();
                    SimpleCursorAdapter spinnerinversion = getAdapter(cinversion, new String[]{"TEXTO"});
                    spInversion.setAdapter(spinnerinversion);
                    spInversion.setInputType(InputType.TYPE_NULL);

                    // ID_INVERSION is compared as text with each row's CODIGO. It falls back to ""
                    // if it cannot be read, which matches only a row with an empty code.
                    String valor = "";
                    try {
                        valor = m_mantenData.getString(m_mantenData.getColumnIndex("ID_INVERSION"));
                    } catch (Exception exception) {
                        valor = "";
                    }

                    for (int i = 0; i < spInversion.getAdapter().getCount(); i++) {
                        Cursor cursor_aux = (Cursor) spInversion.getAdapter().getItem(i);
                        String codigo = cursor_aux.getString(cursor_aux.getColumnIndex("CODIGO"));
                        if (codigo.equals(valor)) {
                            setSpinnerInversion(cursor_aux);
                        }
                    }
                }

                // The change-ESM button only ever becomes visible here. It needs both options set
                // and an order type other than 2, 8 or 14. This method never hides it.
                if (ValoresGenerales.options.Edi_bas_ot_cambiar_esm == 1 && ValoresGenerales.options.Cambiar_equipo_ot == 1 &&
                        !(m_tipoOt == 2 || m_tipoOt == 8 || m_tipoOt == 14)) {
                    btnCambiarESM.setVisibility(View.VISIBLE);
                }

                // Both memo columns are shown as read, without trimming.
                String memo_ot = FunctionsUtil.safeCursorGetValue(m_mantenData, "MEMO_OT_RECOMEND");
                String comen_ot = FunctionsUtil.safeCursorGetValue(m_mantenData, "MEMO_OT_CONCLUS");

                txtMnmemo_ot_conclus.setText(memo_ot);
                txtMnmemo_ot_recomend.setText(comen_ot);

                // ESM state list for the order's contract. It is filled on every load, regardless
                // of customer.
                cfstplant = fstplantTable.fetchWhereContrato("", String.valueOf(m_Contrato));
                cfstplant.moveToFirst();

                SimpleCursorAdapter spinadapter = getAdapter(cfstplant, new String[]{"TEXTO"});
                spMnEstadoESM.setAdapter(spinadapter);
                spMnEstadoESM.setInputType(InputType.TYPE_NULL);

                // PLANTA is kept as m_id_EstadoESM_inicial, the state at load time. The row whose
                // _id equals it is selected.
                m_id_EstadoESM_inicial = m_mantenData.getInt(m_mantenData.getColumnIndex("PLANTA"));

                for (int i = 0; i < spMnEstadoESM.getAdapter().getCount(); i++) {
                    Cursor cursor_aux = (Cursor) spMnEstadoESM.getAdapter().getItem(i);
                    long id = cursor_aux.getLong(cursor_aux.getColumnIndex("_id"));
                    if (id == m_id_EstadoESM_inicial) {
                        setSpinnerEstadoESM(cursor_aux);
                    }
                }

                // Incidents, corrective actions and verification text are filled only under this
                // customer flag.
                if (ValoresGenerales.isCustomerSERVYECO()) {
                    String Incidencias = FunctionsUtil.safeCursorGetValue(m_mantenData, "INCIDENCIAS");
                    String AccionesCorrectoras = FunctionsUtil.safeCursorGetValue(m_mantenData, "ACCIONES_CORRECTORAS");
                    String Verificacion = FunctionsUtil.safeCursorGetValue(m_mantenData, "VERIFICACION");

                    txtMnIncidencias.setText(Incidencias);
                    txtMnAccionesCorrectoras.setText(AccionesCorrectoras);
                    txtMnVerificacion.setText(Verificacion);
                }

                // Requester list for the contract. ID_SOL is read again with a raw getInt into
                // m_id_Solicitante to select its row.
                if (ValoresGenerales.isCustomerChocoValor()) {
                    cSolicitante = solicitanteTable.fetchWhereContrato(m_Contrato);
                    cSolicitante.moveToFirst();

                    SimpleCursorAdapter spinadapterSolicitante = getAdapter(cSolicitante, new String[]{"TEXTO"});
                    spMnSolicitante.setAdapter(spinadapterSolicitante);
                    spMnSolicitante.setInputType(InputType.TYPE_NULL);

                    m_id_Solicitante = m_mantenData.getInt(m_mantenData.getColumnIndex("ID_SOL"));

                    for (int i = 0; i < spMnSolicitante.getAdapter().getCount(); i++) {
                        Cursor cursor_aux = (Cursor) spMnSolicitante.getAdapter().getItem(i);
                        long id = cursor_aux.getLong(cursor_aux.getColumnIndex("ID"));
                        if (m_id_Solicitante == id) {
                            setSpinnerSolicitante(cursor_aux);
                        }
                    }
                }

                // Justification list for this customer, with the row matching ID_JUSTIFICACION_OT
                // selected.
                if (ValoresGenerales.isCustomerEROM()) {
                    cjustificacionOT = justificacion_otTable.fetchWhere("");
                    cjustificacionOT.moveToFirst();

                    SimpleCursorAdapter spinadapterJustificacionOT = getAdapter(cjustificacionOT, new String[]{"TEXTO"});
                    spMnJustificacionOT.setAdapter(spinadapterJustificacionOT);
                    spMnJustificacionOT.setInputType(InputType.TYPE_NULL);

                    m_id_JustificacionOT = m_mantenData.getInt(m_mantenData.getColumnIndex("ID_JUSTIFICACION_OT"));

                    for (int i = 0; i < spMnJustificacionOT.getAdapter().getCount(); i++) {
                        Cursor cursor_aux = (Cursor) spMnJustificacionOT.getAdapter().getItem(i);
                        long id = cursor_aux.getLong(cursor_aux.getColumnIndex("ID"));
                        if (m_id_JustificacionOT == id) {
                            setSpinnerJustificacionOT(cursor_aux);
                        }
                    }

                    // OT_CLI_SOLO_LECTURA above 0 makes NumClienteSoloLectura true. Then
                    // showEstadoInstalacion reads the same row.
                    int valor = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "OT_CLI_SOLO_LECTURA");
                    NumClienteSoloLectura = valor > 0;

                    showEstadoInstalacion(m_mantenData);
                }

                // Order state. For the workflow customers, an empty or "0" state is first replaced
                // by the preselected state of flow 1, and then the states reachable from it are
                // fetched. Others get every state of the contract, ordered by text.
                valorEstadoOT_validado = FunctionsUtil.safeCursorGetValue(m_mantenData, "ID_ESTADO_OT");

                if (ValoresGenerales.isCustomerACCIONA() ||
                        ValoresGenerales.isCustomerACCIONA_QATAR() ||
                        ValoresGenerales.isCustomerACCIONA_MEXICO() ||
                        ValoresGenerales.isCustomerEROM() ||
                        ValoresGenerales.isCustomerSCOTTISHPOWER() ||
                        ValoresGenerales.isCustomerMANTOTAL() ||
                        ValoresGenerales.isCustomerTESTAHOME() ||
                        ValoresGenerales.isCustomerENFRIO()) {

                    if (valorEstadoOT_validado.equals("0") || valorEstadoOT_validado.equals("")) {
                        int id_flujo = 1;
                        valorEstadoOT_validado = FunctionsUtil.estado_ot_preseleccionado(estado_otTable, String.valueOf(id_flujo));
                    }

                    // The allowed states depend on the current state, the order type, the contract
                    // and whether its centre signs with blockchain. Integer.parseInt throws into
                    // the outer catch if the state id is not numeric.
                    cestado_ot = estado_otTable.fetchAll_FlujoTrabajo(Integer.parseInt(valorEstadoOT_validado), m_tipoOt,
                            ContratosBL.centerSignsWithBlockchain(m_Contrato), m_Contrato);

                    // The OCAS checkbox is loaded only for the first three flags of the list
                    // above.
                    if (!ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerSCOTTISHPOWER() && !ValoresGenerales.isCustomerMANTOTAL() && !ValoresGenerales.isCustomerTESTAHOME() && !ValoresGenerales.isCustomerENFRIO()) {
                        int ocas = m_mantenData.getInt(m_mantenData.getColumnIndex("OCAS"));
                        ocaCheckbox.setChecked(ocas == 1);
                    }
                } else {
                    cestado_ot = estado_otTable.fetchAll2("" +
                            " texto ", m_Contrato);
                }

                cestado_ot.moveToFirst();

                SimpleCursorAdapter clEstadoOT = getAdapter(cestado_ot, new String[]{"TEXTO"});
                spMnEstadoOT.setAdapter(clEstadoOT);

                //Esto evita entrada manual de texto :)
                spMnEstadoOT.setInputType(InputType.TYPE_NULL);

                //Seleccionamos el estado de la ot
                if (valorEstadoOT_validado.equals("0") || valorEstadoOT_validado.equals("00000000-0000-0000-0000-000000000000")) {
                    valorEstadoOT_validado = FunctionsUtil.estado_ot_preseleccionado(estado_otTable, "1");
                }

                // Selects the row whose _id text equals the state id. The comparison is on
                // strings, so "3" does not match "03".
                for (int i = 0; i < spMnEstadoOT.getAdapter().getCount(); i++) {
                    Cursor cursor_aux = (Cursor) spMnEstadoOT.getAdapter().getItem(i);
                    String id_estado_ot = cursor_aux.getString(cursor_aux.getColumnIndex("_id"));

                    if (valorEstadoOT_validado.equals(id_estado_ot)) {
                        setSpinnerEstadoOT(cursor_aux);
                    }
                }

                // With the option set to 1, start and finish dates come from the job dates through
                // resetStartAndFinishOTDates. Otherwise they are read from the order row.
                if(ValoresGenerales.options.calculateWorkOrderDatesFromJobDates == 1) {
                    resetStartAndFinishOTDates();
                } else {
                    lblMnInicio.setText(getHoraInicioManten(m_mantenData));
                    lblMnFin.setText(getHoraFinManten(m_mantenData));
                }

                // Failure cause follows the same pattern as the intervention type: clear the
                // label, skip the excluded ids, parse the id as an int and show TEXTO when a row
                // is found.
                lblMnCausaFallo.setText("");
                m_causafallo_ID = FunctionsUtil.safeCursorGetValue(m_mantenData, "FALLO");
                if (!m_causafallo_ID.equals("") && !m_causafallo_ID.equals("0") && !m_causafallo_ID.equals("00000000-0000-0000-0000-000000000000")) {
                    FALLOSTable oTFallos = new FALLOSTable(this);
                    oTFallos.open();

                    Cursor cu = oTFallos.fetch(Integer.parseInt(m_causafallo_ID));

                    if (cu.getCount() > 0) {
                        String TextoCausaFallo = cu.getString(cu.getColumnIndex("TEXTO"));
                        lblMnCausaFallo.setText(TextoCausaFallo);
                    }

                    cu.close();
                    oTFallos.close();
                }

                lblMnTipoInci.setText("");

                // m_TipoInciID is overwritten only when the column has text. An empty column keeps
                // the field's earlier value, which is then used for the lookup.
                String ID_TIPO_INCI = FunctionsUtil.safeCursorGetValue(m_mantenData, "ID_TIPO_INCI");
                if (ID_TIPO_INCI != null && !ID_TIPO_INCI.equals("")) {
                    m_TipoInciID = ID_TIPO_INCI;
                }

                if (m_TipoInciID != null && !m_TipoInciID.equals("") && !m_TipoInciID.equals("0")) {
                    TIPOINCITable oTTipoIncidente = new TIPOINCITable(this);
                    oTTipoIncidente.open();

                    Cursor TIC = oTTipoIncidente.fetch(Integer.parseInt(m_TipoInciID));

                    if (TIC.getCount() > 0) {
                        lblMnTipoInci.setText(TIC.getString(TIC.getColumnIndex("TEXTO")));
                    }

                    TIC.close();
                    oTTipoIncidente.close();
                }

                // The SCS text for this customer uses the same keep-if-empty rule for m_SCSID,
                // followed by a TEXTO lookup by numeric id.
                if (ValoresGenerales.isCustomerTEMANSA()) {
                    lblMnSCSTemansa.setText("");

                    String ID_scs = FunctionsUtil.safeCursorGetValue(m_mantenData, "ID_SCS");

                    if (ID_scs != null && !ID_scs.equals("")) {
                        m_SCSID = ID_scs;
                    }

                    if (m_SCSID != null && !m_SCSID.equals("") && !m_SCSID.equals("0")) {
                        SCSTable OtScs = new SCSTable(this);
                        OtScs.open();

                        Cursor SCS = OtScs.fetch(Integer.parseInt(m_SCSID));

                        if (SCS.getCount() > 0) {
                            lblMnSCSTemansa.setText(SCS.getString(SCS.getColumnIndex("TEXTO")));
                        }
                        SCS.close();
                        OtScs.close();
                    }
                }

                // Work description and observations are trimmed before display. The null checks
                // skip the field instead of throwing.
                String descripcionTrabajos = FunctionsUtil.safeCursorGetValue(m_mantenData, "DESCRIPCIO_TREBALLS");
                if (descripcionTrabajos != null)
                    txtMnDescripcionTrabajos.setText(descripcionTrabajos.trim());

                String observaciones = FunctionsUtil.safeCursorGetValue(m_mantenData, "OBSERVACIONS");
                if (observaciones != null)
                    txtMnObservaciones.setText(observaciones.trim());

                // The client name is always filled from CLIENTE_OT.
                txtNombreCliente.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "CLIENTE_OT"));

                //Checkboxes
                if (m_genera_albaran == 1) {
                    chkGeneraAlbaran.setChecked(true);
                }

                if (m_ot_guardia == 1) {
                    chk_ot_guardia.setChecked(true);
                }

                // The contact mail is filled only when SENDMAIL is "1".
                String sendMail = FunctionsUtil.safeCursorGetValue(m_mantenData, "SENDMAIL");

                if (sendMail != null && sendMail.equals("1")) {
                    txtClientecontacto.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "MAIL"));
                }

                // A failure while reading PERDIDA_ENERGIA is printed and ignored, so the rest of
                // the load continues.
                try {
                    String perdidaEnergia = FunctionsUtil.safeCursorGetValue(m_mantenData, "PERDIDA_ENERGIA");
                    if (perdidaEnergia.equals("1"))
                        chkPerdidaGeneracionEnergia.setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ValoresGenerales.isCustomerGEINSTAL()) {
                    // MOD is read only for types 5 and 6, kept in tipoMOD and passed to
                    // calculateAndLoadTotalWorkedTime.
                    if (m_tipoOt == 5 || m_tipoOt == 6) {
                        tipoMOD = FunctionsUtil.safeCursorGetValueInt(m_mantenData, "MOD");
                        calculateAndLoadTotalWorkedTime(tipoMOD);
                    }
                }

                // Editability. Under these two flags, only a closed order locks the screen.
                // Otherwise a stopped order locks it too.
                if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()){
                    //AGENOR nunca se bloquea
                    visibilityControl(!m_isClosed);
                } else {
                    visibilityControl(!m_isClosed && !m_isStopped);
                }

                //Con esta opcion se activa el control horario conjunto para inicio y fin de trabajo
                if (ValoresGenerales.options.op_timer_oper_edicion_ot == 1 && ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 0 &&
                        !m_isStopped && !m_isClosed && !existsAnyWorkNotFinished()) {
                    //Se pone la marca false para que al pulsar el boton se entienda iniciado el trabajo
                    toggleCurrentWork(false);
                }

                // The component id is read only when the option is on. A read failure falls back
                // to "0", which the check below treats as no component. A match shows DESCRIP and
                // DNI separated by a space.
                if (ValoresGenerales.options.Edi_bas_ot_Componente == 1) {
                    try {
                        m_MaquinaComponente_ID = FunctionsUtil.safeCursorGetValue(m_mantenData, "ID_COMPONENTE");
                    } catch (Exception exc) {
                        m_MaquinaComponente_ID = "0";
                    }

                    if (m_MaquinaComponente_ID != null && !m_MaquinaComponente_ID.equals("") && !m_MaquinaComponente_ID.equals("0")) {
                        MAQUINATable Maquinatable = new MAQUINATable(this);
                        Maquinatable.open();
                        Cursor Maquinacl = Maquinatable.fetchById(m_MaquinaComponente_ID);
                        Maquinacl.moveToFirst();

                        if (Maquinacl.getCount() > 0) {
                            String codigoComponente = Maquinacl.getString(Maquinacl.getColumnIndex("DESCRIP"));
                            codigoComponente += " " + Maquinacl.getString(Maquinacl.getColumnIndex("DNI"));
                            lblMnComponente.setText(codigoComponente);
                        }

                        Maquinacl.close();
                        Maquinatable.close();
                    }
                }

                // The fire-permit number is shown only under this customer flag.
                if (ValoresGenerales.isCustomerGUISSONA()) {
                    String permisoFuego = FunctionsUtil.safeCursorGetValue(m_mantenData, "NUM_PERMISO_FUEGO");
                    lblPermisoFuego.setText(permisoFuego);
                }

                // loadMoreDatos gets the same open cursor before the remaining customer blocks
                // read from it. m_mantenData is closed only at the end.
                loadMoreDatos(m_mantenData);

                if (ValoresGenerales.isCustomerTELEFONICA()) {
                    String observacionesSat = FunctionsUtil.safeCursorGetValue(m_mantenData, "OBSERVACIONES_SAT");
                    txtMnObservacionesSat.setText(observacionesSat);
                }

                // An empty PROYECTO column falls back to the machine's project, so the order's own
                // project takes priority.
                if (ValoresGenerales.isCustomerGEINSTAL()) {
                    String proyecto = FunctionsUtil.safeCursorGetValue(m_mantenData, "PROYECTO");
                    if (proyecto.equals("")) {
                        txv_Esm_proyecto.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "maquina_PROYECTO"));
                    } else {
                        txv_Esm_proyecto.setText(proyecto);
                    }
                }

                // The request date combines DATE_SOL with HORA_SOL in a GIMCalendar. An empty date
                // sets fechaSolicitud to null, so no request date carries over from an earlier
                // load.
                if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
                        || ValoresGenerales.isCustomerACCIONA_MEXICO()) && !ValoresGenerales.options.isEROM()) {
                    String dateSol = FunctionsUtil.safeCursorGetValue(m_mantenData, "DATE_SOL");
                    if (dateSol != null && !dateSol.equals("")) {
                        fechaSolicitud = new GIMCalendar(dateSol, FunctionsUtil.safeCursorGetValueInt(m_mantenData, "HORA_SOL"));
                    } else {
                        fechaSolicitud = null;
                    }
                }

                // Type 2 loads the opening data and the detail data. Type 5 also shows the notice
                // block again, which may have been hidden above when AVISO was not positive.
                if (ValoresGenerales.isCustomerEULEN()) {
                    if (m_tipoOt == 2) {
                        obtener_datosApertura(m_mantenData);
                        obtener_datosDetRea(m_mantenData);
                    } else if (m_tipoOt == 5) {
                        ll_datos_aviso.setVisibility(View.VISIBLE);
                        lineaSeparadoraDatosAviso.setVisibility(View.VISIBLE);
                        ll_num_aviso.setVisibility(View.VISIBLE);
                        ll_dateAviso.setVisibility(View.VISIBLE);
                        obtener_datosApertura(m_mantenData);
                        obtener_datosDetRea(m_mantenData);
                    }
                }

                // Quality state and authorisation lists are built from small lookup tables through
                // getSimpleData. Each selects the row whose ID equals the matching order column.
                if (ValoresGenerales.isCustomerGUISSONA()) {
                    Cursor cEstadoEsmCalidad = getSimpleData(new ESTADO_ESM_CALIDAD_Table(this), "ESTADO_ESM_CALIDAD");
                    estadoEsmCalidad.setAdapter(getAdapter(cEstadoEsmCalidad, new String[]{"TEXTO"}));
                    estadoEsmCalidad.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < estadoEsmCalidad.getAdapter().getCount(); i++) {
                        Cursor cursor_aux = (Cursor) estadoEsmCalidad.getAdapter().getItem(i);
                        long id = cursor_aux.getLong(cursor_aux.getColumnIndex("ID"));
                        if (FunctionsUtil.safeCursorGetValueInt(m_mantenData, "ID_ESTADO_ESM_CALIDAD") == id) {
                            setSpinnerDatoscalidad(cursor_aux);
                        }
                    }

                    Cursor cAutorizaCalidad = getSimpleData(new AUTORIZA_CALIDAD_Table(this), "AUTORIZA_CALIDAD");
                    autorizaCalidad.setAdapter(getAdapter(cAutorizaCalidad, new String[]{"TEXTO"}));
                    autorizaCalidad.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < autorizaCalidad.getAdapter().getCount(); i++) {
                        Cursor cursor_aux = (Cursor) autorizaCalidad.getAdapter().getItem(i);
                        long id = cursor_aux.getLong(cursor_aux.getColumnIndex("ID"));
                        if (FunctionsUtil.safeCursorGetValueInt(m_mantenData, "ID_AUTORIZA_CALIDAD") == id) {
                            setSpinnerAutoriza(cursor_aux);
                        }
                    }
                }

                // Fixed lists from FunctionsUtil are loaded into ArrayAdapters. Each item is cast
                // to the list entity type and selected when its id equals the order column, so a
                // TIPO_TRABAJO of 2 selects the item with id 2.
                if (ValoresGenerales.isCustomerGUELL()) {
                    List listTipoTrabajo = FunctionsUtil.getListTipoTrabajo();
                    ArrayAdapter adapterTipoTrabajo = new ArrayAdapter<>(this, R.layout.spinner_item, listTipoTrabajo);
                    spTipoTrabajo.setAdapter(adapterTipoTrabajo);
                    spTipoTrabajo.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < spTipoTrabajo.getAdapter().getCount(); i++) {
                        long id = ((EstructuraGuellBE) spTipoTrabajo.getAdapter().getItem(i)).getId();
                        if (FunctionsUtil.safeCursorGetValueInt(m_mantenData, "TIPO_TRABAJO") == id) {
                            setSpinnerTipoTrabajo((EstructuraGuellBE) spTipoTrabajo.getAdapter().getItem(i));
                        }
                    }

                    // The notice number and the budget number sit between the lists as plain text
                    // fields.
                    tipoTrabajoTxt.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "NUM_AVISO"));
                    NumPresupuestoTxt.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "NUM_PRESUPUESTO"));

                    List listCtrlDocum = FunctionsUtil.getListCtrlDocum();
                    ArrayAdapter adapterCtrlDocum = new ArrayAdapter<>(this, R.layout.spinner_item, listCtrlDocum);
                    spCtrlDocum.setAdapter(adapterCtrlDocum);
                    spCtrlDocum.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < spCtrlDocum.getAdapter().getCount(); i++) {
                        long id = ((EstructuraGuellBE) spCtrlDocum.getAdapter().getItem(i)).getId();
                        if (FunctionsUtil.safeCursorGetValueInt(m_mantenData, "CTRL_DOCUM") == id) {
                            setSpinnerCtrlDocum((EstructuraGuellBE) spCtrlDocum.getAdapter().getItem(i));
                        }
                    }

                    NumOTAntTxt.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "NUM_OT_ANT"));

                    List listOportunidades = FunctionsUtil.getListOportunidades();
                    ArrayAdapter adapterOportunidades = new ArrayAdapter<>(this, R.layout.spinner_item, listOportunidades);
                    spOportunidades.setAdapter(adapterOportunidades);
                    spOportunidades.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < spOportunidades.getAdapter().getCount(); i++) {
                        long id = ((EstructuraGuellBE) spOportunidades.getAdapter().getItem(i)).getId();
                        if (FunctionsUtil.safeCursorGetValueInt(m_mantenData, "OPORTUNIDADES") == id) {
                            setSpinnerOportunidades((EstructuraGuellBE) spOportunidades.getAdapter().getItem(i));
                        }
                    }

                    oportunidadTxt.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "NUM_OPORTUNIDAD"));

                    List listPendFinal = FunctionsUtil.getListPendFinal();
                    ArrayAdapter adapterPendFinal = new ArrayAdapter<>(this, R.layout.spinner_item, listPendFinal);
                    spPendFinal.setAdapter(adapterPendFinal);
                    spPendFinal.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < spPendFinal.getAdapter().getCount(); i++) {
                        long id = ((EstructuraGuellBE) spPendFinal.getAdapter().getItem(i)).getId();
                        if (FunctionsUtil.safeCursorGetValueInt(m_mantenData, "PEND_FINAL") == id) {
                            setSpinnerPendFinal((EstructuraGuellBE) spPendFinal.getAdapter().getItem(i));
                        }
                    }
                }

                // The yes/no list is matched on CONTACTO_PRODUCTO the same way.
                if (ValoresGenerales.isCustomerCampomayor()) {
                    ArrayAdapter adapterSiNo = new ArrayAdapter<>(this, R.layout.spinner_item, FunctionsUtil.getListSiNo());
                    spContactoProducto.setAdapter(adapterSiNo);
                    spContactoProducto.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < spContactoProducto.getAdapter().getCount(); i++) {
                        long id = ((EstructuraGuellBE) spContactoProducto.getAdapter().getItem(i)).getId();
                        if (FunctionsUtil.safeCursorGetValueInt(m_mantenData, "CONTACTO_PRODUCTO") == id) {
                            setSpinnerContactoProducto((EstructuraGuellBE) spContactoProducto.getAdapter().getItem(i));
                        }
                    }
                }

                // Project list for the contract. ID_PROYECTO is read with a raw getInt for each
                // row, so a missing column throws into the outer catch.
                if (ValoresGenerales.isCustomerENFRIO()) {
                    cProyecto = proyectoTable.fetchSpinner(m_Contrato);
                    SimpleCursorAdapter adapterProyecto = getAdapter(cProyecto, new String[]{"TEXTO"});
                    spProyecto.setAdapter(adapterProyecto);
                    spProyecto.setInputType(InputType.TYPE_NULL);
                    for (int i = 0; i < spProyecto.getAdapter().getCount(); i++) {
                        Cursor cursor_aux = (Cursor) spProyecto.getAdapter().getItem(i);
                        if (cursor_aux.getInt(cursor_aux.getColumnIndex("ID"))
                                == m_mantenData.getInt(m_mantenData.getColumnIndex("ID_PROYECTO"))) {
                            setSpinnerProyecto(cursor_aux);
                        }
                    }
                }

                // lookingForOwnCoordinatesOrFathersOrCenters fills the coordinates field before
                // its longitude and latitude are displayed. The order's own LONGITUD and LATITUD
                // are shown separately.
                lookingForOwnCoordinatesOrFathersOrCenters(m_mantenData);
                lblESMLongitud.setText(coordinates.getLongitude());
                lblESMLatitud.setText(coordinates.getLatitude());
                lblMantenLongitud.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "LONGITUD"));
                lblMantenLatitud.setText(FunctionsUtil.safeCursorGetValue(m_mantenData, "LATITUD"));

                // The order cursor is closed last, after every block and loadMoreDatos have read
                // from it.
                m_mantenData.close();
            } else {
                FunctionsUtil.showMessageActivity(getString(R.string.str_ocurrio_error_cargar_registro), this);
            }
            dialog.dismiss();
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
            FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_error_binding_data, this);
        }
    }
}
