/*
 * Activity screen for editing one maintenance work order. goToSection matches a section title
 * against string resources and then does one of three things: shows the basic edit form or the
 * epic panel inline, replaces the fragment in manten_main_content and adds a back-stack entry, or
 * launches another activity through one of the ActivityResultLauncher fields. The ids, contract
 * and closed/stopped flags kept as fields are handed to every section, so they must be loaded
 * before a section is opened. loadStopStatus derives m_isStopped from active OTPAUSAS rows, and
 * that flag then gates whether sections can edit and whether LL_principal is shown.
 */
package gim.androidv2;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.activity.result.ActivityResultLauncher;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MOVIM_MAQ_WEBTable;
import gim.androidv2.dataaccess.OTPAUSASTable;
import gim.androidv2.fragments.DocumentosAdjuntosFragment;
import gim.androidv2.fragments.MantenV2ChecklistFragment;
import gim.androidv2.fragments.MantenV2ContadoresFragment;
import gim.androidv2.fragments.MantenV2DatosClienteFragment;
import gim.androidv2.fragments.MantenV2DatosContratoFragment;
import gim.androidv2.fragments.MantenV2DatosSolicitudFragment;
import gim.androidv2.fragments.MantenV2DatosTecnicosFragment;
import gim.androidv2.fragments.MantenV2HerramientasFragment;
import gim.androidv2.fragments.MantenV2HistorialFragment;
import gim.androidv2.fragments.MantenV2InstruccionesFragment;
import gim.androidv2.fragments.MantenV2MaterialesFragment;
import gim.androidv2.fragments.MantenV2RiesgosLaboralesFragment;
import gim.androidv2.fragments.MantenV2ServiciosFragment;
import gim.androidv2.fragments.MantenV2SubstituirESM;
import gim.androidv2.fragments.MantenV2TiempoParoFragment;
import gim.androidv2.fragments.MantenV2TrabajosFragment;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import java.util.Calendar;

/**
 * Holds the state of the work order being edited and switches between its sections. It also
 * implements NFCView.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView {

    /**
     * Menu actions. Values such as DETENER_OT and PDA_TO_PDA are also passed as tags to
     * dataIsValid, enviarOT and the finish-current-job prompt, so those calls know which action
     * asked for them.
     */
    public enum OptionsMenu {ENVIAR_OT, CERRAR_OT, ABRIR_OT, CHECK_LIST, SALIR, GUARDAR, DETENER_OT, REANUDAR_OT, PDA_TO_PDA, ELIMINAR_NUEVO_OT, IMPRIMIR_OT, HOME, CERRAR_ENVIAR, SEND_EMAIL_OT, REQUEST_SIGNATURE}

    /**
     * Basic edit form. It is shown only by the basic-edition branch and hidden by the epics, tools
     * and counters branches.
     */
    ScrollView sv_edicion_basico;
    /**
     * Epic selection panel. It is made visible only by the epics branch.
     */
    LinearLayout ll_epic;
    Button btnConfirmSelectedEpic;
    /**
     * Container made visible by the tools and counters branches, which do not call
     * switchMantenVisibility.
     */
    LinearLayout ll_fragment_container;
    /**
     * Main layout whose visibility is decided by visibilityControl from the closed and stopped
     * flags.
     */
    LinearLayout LL_principal;

    /**
     * Set true when epics, tools or counters replace the basic form, and reset to false when the
     * basic edition section is chosen again.
     */
    boolean ir_edicion_basica = false;

    /**
     * Cleared on every goToSection call, whatever section is chosen.
     */
    boolean ir_check_list = false;

    /**
     * One-shot request passed to the works fragment. It is cleared right after that fragment is
     * committed, so it applies to a single opening only.
     */
    private boolean autoAbrirAnadirTrabajo = false;

    protected int m_ContratoFact_ID = 0;
    private int m_idArbol32 = 0;

    protected int m_ContratistaFact_ID = 0;
    private int m_IDMAQUINA = 0;

    protected String m_DNI = "";

    private int m_TipoComp = 0;
    protected int _IdManten_regreso = 0;
    /**
     * Stored work order id. Zero means the order has not been saved online: the ESM substitution
     * branch refuses to run, and loadStopStatus looks up pauses by m_nIdManten instead.
     */
    protected int m_IdManten = 0;
    /**
     * Local work order number. Pause rows of unsaved orders are matched on it through NOU_MANTEN.
     */
    protected int m_nIdManten = 0;
    protected int m_conducIndividual = 0;
    protected int m_idMantenIndividual = 0;
    protected int m_idSolicitante = 0;
    /**
     * -1 until a work order type is assigned; it is passed unchanged to the works, history,
     * technical data and checklist sections.
     */
    protected int m_tipoOt = -1;
    int tipoMOD = 0;

    /**
     * Created as a field initializer with this activity as its context; the request data section
     * uses it to find the notice id.
     */
    MANTENTable mantenTable = new MANTENTable(this);

    String DNIFiltroParaCheckList = "";

    /**
     * Recomputed by loadStopStatus; true only while an active, unfulfilled pause row exists.
     */
    protected boolean m_isStopped = false;

    /**
     * Start of the work order. It is converted to minutes and to a date string when the
     * stop/restart screen is opened.
     */
    Calendar fechaInicioOT = null;

    /**
     * Kept as text but parsed with Integer.parseInt before launching the symptom/cause/solution
     * list, so it must always hold digits.
     */
    protected String m_ID_SINTOMA_BANDERA = "0";

    private String m_id_estado_ot = "0", m_n_manten = "";

    protected String m_TipoIntervencionID = "0";

    protected boolean m_isClosed = false;

    protected int m_Contrato = 0;

    /**
     * Warehouse used instead of m_Contrato for materials when isCustomerATLL is true.
     */
    protected int m_id_almacen_contrato = 0;

    protected String m_NMANTEN = "";

    /**
     * Launchers from the Activity Result API. They have to be registered before the activity
     * starts, because launch is called on them directly here.
     */
    ActivityResultLauncher<Intent> requestCreateESMResultLauncher;
    ActivityResultLauncher<Intent> requestListaSintomaCausaSolucionResultLauncher;
    ActivityResultLauncher<Intent> requestSendEmailResultLauncher;
    /**
     * Dispatches on the localized title text, so a title that matches no resource does nothing
     * beyond setting the title and refreshing the menu.
     */
    private void goToSection(String titulo) {
        setTitle(titulo);
        ir_check_list = false;
        // Rebuilds the options menu so its items follow the newly selected section.
        invalidateOptionsMenu();

        if (titulo.equals(getString(R.string.str_edicion_basica))) {
            ir_edicion_basica = false;
            sv_edicion_basico.setVisibility(View.VISIBLE);
            ll_epic.setVisibility(View.GONE);
            ll_fragment_container.setVisibility(View.GONE);
            // Refreshes the menu again now that ir_edicion_basica is false.
            invalidateOptionsMenu();
        } else if (titulo.equals(getString(R.string.str_alt_doc_adjuntos))) {
            switchMantenVisibility();

            DocumentosAdjuntosFragment fragment = DocumentosAdjuntosFragment.newInstance(m_IDMAQUINA, m_IdManten, m_tipoOt, m_DNI);
            // Each fragment section replaces the same container and adds a back-stack entry, so
            // pressing Back returns to the previous section.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_trabajos)) || titulo.equals(getString(R.string.str_alt_mano_de_obra))) {

            switchMantenVisibility();

            boolean puedeEditar = true;

            // Editing rule. For AGENOR_ALL or ASEF only a closed order blocks editing, so a
            // stopped but open order stays editable. For everyone else, closed or stopped blocks
            // it: stopped and open gives puedeEditar false.
            if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
                puedeEditar = !m_isClosed;
            } else {
                if (m_isClosed || m_isStopped) {
                    puedeEditar = false;
                }
            }
            MantenV2TrabajosFragment fragment = MantenV2TrabajosFragment.newInstance(tipoMOD, m_tipoOt, puedeEditar, m_IdManten,
                    m_nIdManten, m_Contrato, m_DNI, m_conducIndividual, autoAbrirAnadirTrabajo);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();
            // Cleared after the commit so later visits to works do not reopen the add dialog.
            autoAbrirAnadirTrabajo = false;
        } else if (titulo.equals(getString(R.string.str_alt_materiales))) {

            switchMantenVisibility();

            // The last argument is always 0 here. The stock source is m_id_almacen_contrato for
            // ATLL and the contract id otherwise.
            MantenV2MaterialesFragment fragment = MantenV2MaterialesFragment.newInstance(m_IdManten,
                    m_nIdManten, m_isClosed, m_isStopped,
                    ValoresGenerales.isCustomerATLL() ? m_id_almacen_contrato : m_Contrato,
                    m_DNI, m_conducIndividual, m_idMantenIndividual, 0);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();

        } else if (titulo.equals(getString(R.string.str_alt_historial))) {
            switchMantenVisibility();

            MantenV2HistorialFragment fragment = MantenV2HistorialFragment.newInstance(m_IdManten, m_tipoOt, m_IDMAQUINA, m_Contrato);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_risgos_laborales))) {
            switchMantenVisibility();
            MantenV2RiesgosLaboralesFragment fragment = new MantenV2RiesgosLaboralesFragment();
            // This fragment gets the machine id through a Bundle key rather than a factory method.
            Bundle bundle = new Bundle();
            bundle.putInt("idMaq", m_IDMAQUINA);
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_datos_tecnicos))) {
            switchMantenVisibility();
            boolean puedeEditar = true;

            // Technical data is read-only whenever the order is closed or stopped, with no
            // customer exception.
            if (m_isClosed || m_isStopped) {
                puedeEditar = false;
            }

            MantenV2DatosTecnicosFragment fragment = MantenV2DatosTecnicosFragment.newInstance(m_IDMAQUINA, m_DNI, m_tipoOt, puedeEditar);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();

        } else if (titulo.equals(getString(R.string.str_alt_checklist))) {
            switchMantenVisibility();

            // The checklist receives the order state, the requester and the DNI filter, so these
            // fields must be set before this section opens.
            MantenV2ChecklistFragment fragment = MantenV2ChecklistFragment.newInstance(m_IdManten, m_nIdManten,
                    m_n_manten, m_id_estado_ot, m_idSolicitante, m_TipoIntervencionID, m_Contrato, m_isClosed, m_isStopped,
                    m_tipoOt, m_conducIndividual, DNIFiltroParaCheckList);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_sintoma_causa_solucion))) {

            // This section is a separate activity, so the title is put back to basic edition and
            // the result comes back through requestListaSintomaCausaSolucionResultLauncher.
            setTitle(getString(R.string.str_edicion_basica));

            Intent nuevaActividad;

            Class<?> clase = ActListaSintomaCausaSolucion.class;
            nuevaActividad = new Intent(this, clase);
            nuevaActividad.putExtra("activity_name", "manten");

            nuevaActividad.putExtra("m_nIdManten", m_nIdManten);
            nuevaActividad.putExtra("m_IdManten", m_IdManten);
            // Contrato_ID is always sent as an empty string from this path.
            nuevaActividad.putExtra("Contrato_ID", "");
            nuevaActividad.putExtra("m_Tipo", m_tipoOt);

            nuevaActividad.putExtra("id_sintoma_bandera", Integer.parseInt(m_ID_SINTOMA_BANDERA));

            nuevaActividad.putExtra("m_TipoComp", m_TipoComp);

            requestListaSintomaCausaSolucionResultLauncher.launch(nuevaActividad);
        } else if (titulo.equals(getString(R.string.str_alt_epics))) {
            // Epics are shown inline with the confirm button hidden; no fragment is committed.
            ir_edicion_basica=true;
            sv_edicion_basico.setVisibility(View.GONE);
            ll_epic.setVisibility(View.VISIBLE);
            btnConfirmSelectedEpic.setVisibility(View.GONE);
            ll_fragment_container.setVisibility(View.GONE);
        } else if (titulo.equals(getString(R.string.str_alt_herramientas) ) ) {
            // Tools and counters set visibility themselves and use a fixed back-stack name instead
            // of the title.
            ir_edicion_basica=true;
            sv_edicion_basico.setVisibility(View.GONE);
            ll_epic.setVisibility(View.GONE);
            btnConfirmSelectedEpic.setVisibility(View.GONE);
            ll_fragment_container.setVisibility(View.VISIBLE);

            MantenV2HerramientasFragment fragment = new MantenV2HerramientasFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("Idmanten", m_IdManten);

            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack("HERRAMIENTAS")
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_contadores))) {
            ir_edicion_basica=true;
            sv_edicion_basico.setVisibility(View.GONE);
            ll_epic.setVisibility(View.GONE);
            ll_fragment_container.setVisibility(View.GONE);
            ll_fragment_container.setVisibility(View.VISIBLE);

            MantenV2ContadoresFragment fragment = new MantenV2ContadoresFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("Idmanten", m_IdManten);

            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack("CONTADORES")
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_servicios))) {
            switchMantenVisibility();
            // Services get the closed/stopped flags, both ids, billing contract, contractor and
            // tree id as Bundle arguments.
            MantenV2ServiciosFragment fragment = new MantenV2ServiciosFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("m_isClosed", m_isClosed);
            bundle.putBoolean("m_isStopped", m_isStopped);
            bundle.putInt("m_IdManten", m_IdManten);
            bundle.putInt("m_nIdManten", m_nIdManten);
            bundle.putInt("m_ContratoFact_ID", m_ContratoFact_ID);
            bundle.putInt("m_ContratistaFact_ID", m_ContratistaFact_ID);
            bundle.putInt("m_Contrato", m_Contrato);
            bundle.putInt("m_idArbol32", m_idArbol32);

            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack("SERVICIOS")
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_tiempo_de_paro))) {
            switchMantenVisibility();
            // Downtime receives only the flags and both ids.
            MantenV2TiempoParoFragment fragment = new MantenV2TiempoParoFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("m_isClosed", m_isClosed);
            bundle.putBoolean("m_isStopped", m_isStopped);
            bundle.putInt("m_IdManten", m_IdManten);
            bundle.putInt("m_nIdManten", m_nIdManten);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack("TIEMPO PARO")
                    .commit();

        } else if (titulo.equals(getString(R.string.str_alt_enviar_ot_email))) {

            // The email screen is launched with no extras; its result returns through
            // requestSendEmailResultLauncher.
            Intent int_send_email_otpda = new Intent(this,
                    ActSendEmail.class);
            requestSendEmailResultLauncher.launch(int_send_email_otpda);
        } else if (titulo.equals(getString(R.string.str_alt_datos_solicitud))) {
            switchMantenVisibility();

            // The fragment is built from the notice id that mantenTable finds for m_IdManten, not
            // from the work order id itself.
            MantenV2DatosSolicitudFragment fragment = MantenV2DatosSolicitudFragment.newInstance(mantenTable.getNoticeIdByMantenId(m_IdManten));

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(getString(R.string.str_alt_datos_solicitud))
                    .commit();
        } else if (titulo.equals(getString(R.string.str_alt_sustitucion_esm))) {
            // Checks run in order: an unsaved order is refused first, then a missing machine. With
            // m_IdManten 42 and m_IDMAQUINA 0, the no-ESM message is shown.
            if (m_IdManten == 0) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_debe_guardar_la_ot_online), this);
            } else if (m_IDMAQUINA == 0) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_no_se_encontro_esm_), this);
            } else {
                MOVIM_MAQ_WEBTable movimMaqWEBTable = new MOVIM_MAQ_WEBTable(this);
                // If the table fails to open, nothing is shown and no screen is launched.
                if (movimMaqWEBTable.open()) {
                    // Existing substitutions for this order open the list fragment. With a count
                    // of 0, ActSustituirESM is launched so one can be created.
                    if (movimMaqWEBTable.getCountOfSubstitutionsByMantenId(m_IdManten) > 0) {
                        switchMantenVisibility();

                        MantenV2SubstituirESM fragment = MantenV2SubstituirESM.newInstance(m_IdManten, m_IDMAQUINA);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.manten_main_content, fragment)
                                .addToBackStack(getString(R.string.str_alt_sustitucion_esm))
                                .commit();
                    } else {
                        Intent intent = new Intent(this, ActSustituirESM.class);
                        intent.putExtra("MANTEN_ID", m_IdManten);
                        intent.putExtra("MAQUINA_ID", m_IDMAQUINA);
                        requestCreateESMResultLauncher.launch(intent);
                    }
                    movimMaqWEBTable.close();
                }
            }

        } else if (titulo.equals(getString(R.string.str_datos_cliente))) {
            // The visibility switch happens before the checks, so it also applies when a message
            // is shown instead of the fragment. The checks go: offline mode, then connectivity,
            // then a positive contract id.
            switchMantenVisibility();
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessageActivity(getString(R.string.msj_solo_modo_online), this);
            } else if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_no_internet), this);
            } else if (m_Contrato <= 0) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_error_contrato), this);
            } else {

                MantenV2DatosClienteFragment fragment = new MantenV2DatosClienteFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Contrato", m_Contrato);

                fragment.setArguments(bundle);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.manten_main_content, fragment)
                        .addToBackStack(getString(R.string.str_datos_cliente))
                        .commit();
            }
        } else if (titulo.equals(getString(R.string.str_datos_contrato))) {
            // Same visibility switch and online-only checks as the client data branch.
            switchMantenVisibility();
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessageActivity(getString(R.string.msj_solo_modo_online), this);
            } else if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_no_internet), this);
            } else if (m_Contrato <= 0) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_error_contrato), this);
            } else {
                MantenV2DatosContratoFragment fragment = new MantenV2DatosContratoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Contrato", m_Contrato);

                fragment.setArguments(bundle);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.manten_main_content, fragment)
                        .addToBackStack(getString(R.string.str_datos_contrato))
                        .commit();
            }
        } else if (titulo.equals(getString(R.string.str_alt_instrucciones))) {
            switchMantenVisibility();

            // Instructions need only the stored work order id.
            MantenV2InstruccionesFragment fragment = MantenV2InstruccionesFragment.newInstance(m_IdManten);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.manten_main_content, fragment)
                    .addToBackStack(titulo)
                    .commit();
        }
    }

    /**
     * With no unfinished work the order is sent at once with the PDA_TO_PDA tag. Otherwise the
     * user is asked to finish the current job, and the action is passed along so it can go on
     * afterwards.
     */
    private void pdaToPda() {
        if (!existsAnyWorkNotFinished()) {
            enviarOT(true, OptionsMenu.PDA_TO_PDA);
        } else {
            promptUserToFinishCurrentJobAndThenOperate(OptionsMenu.PDA_TO_PDA);
        }
    }

    ActivityResultLauncher<Intent> requestEnviarPDAaPDAResultLauncher;
    private void enviarpdaapda() {
        abrirPDAaPDA();
    }

    /**
     * Opens the device-to-device transfer screen with both order ids and the contract; the result
     * returns through requestEnviarPDAaPDAResultLauncher.
     */
    private void abrirPDAaPDA() {
        Intent intent = new Intent(this, ActSendPDAToPDA.class);


        intent.putExtra("m_IdManten", m_IdManten);
        intent.putExtra("m_nIdManten", m_nIdManten);
        intent.putExtra("m_Contrato", m_Contrato);

        requestEnviarPDAaPDAResultLauncher.launch(intent);
    }

    /**
     * A stop must pass validation for DETENER_OT. Data is saved before the stop screen opens, so
     * that screen works on stored values.
     */
    private void stopOT() {
        if (dataIsValid(OptionsMenu.DETENER_OT, false)) {
            grabarDatos();
            setDetailsToStopOrRestartOT(true);
        }
    }

    ActivityResultLauncher<Intent> requestDetenerOTResultLauncher;
    /**
     * Restarting skips validation and saving and goes straight to the stop screen with state
     * false.
     */
    private void restartOT() {
        setDetailsToStopOrRestartOT(false);
    }

    /**
     * Shared by stop and restart. m_bandera carries 1 for stop and 0 for restart, the start time
     * goes as minutes and as a date string, and Contrato_ID is sent as text.
     */
    public void setDetailsToStopOrRestartOT(boolean state) {
        Intent int_detener_ot = new Intent(ActMantenEdit.this,
                ActStopWorkOrder.class);
        int_detener_ot.putExtra("m_IdManten", m_IdManten);
        int_detener_ot.putExtra("m_NMANTEN", m_NMANTEN);
        int_detener_ot.putExtra("m_bandera", state ? 1 : 0);
        int_detener_ot.putExtra("_IdManten", _IdManten_regreso);
        int_detener_ot.putExtra("m_MIN_INI", "" + FunctionsUtil.dateTimeToMinutes(fechaInicioOT));
        int_detener_ot.putExtra("m_DATE_INI", FunctionsUtil.dateToString(fechaInicioOT));
        int_detener_ot.putExtra("m_Detien_Cerra", "1");
        int_detener_ot.putExtra("nombreintent", "DetenerOt");
        int_detener_ot.putExtra("Contrato_ID", "" + m_Contrato);
        requestDetenerOTResultLauncher.launch(int_detener_ot);
    }
    /**
     * Derives m_isStopped from active pause rows and deactivates a pause whose period
     * validaCumplimientoDetencion reports as fulfilled.
     */
    private void loadStopStatus() {
        try {

            String whereClause;
            // Example: with m_IdManten 0 and m_nIdManten 15 the filter is NOU_MANTEN = 15 AND
            // IDMANT = 0 AND flg_activo = 1. With m_IdManten 42 it is IDMANT = 42 AND flg_activo =
            // 1.
            if (m_IdManten == 0) {
                whereClause = "NOU_MANTEN = " + m_nIdManten + " AND IDMANT = 0 " + " AND flg_activo = 1 ";
            } else {
                whereClause = "IDMANT = " + m_IdManten + " " + " AND flg_activo = 1 ";
            }

            OTPAUSASTable otpausasTable = new OTPAUSASTable(this);
            otpausasTable.open();

            Cursor cursor = otpausasTable.fetchAllWhere(whereClause);

            if (cursor != null && cursor.getCount() > 0) {
                // Reads the pause range as stored text: start date and minutes, end date and
                // minutes.
                String m_DET_DESDE = cursor.getString(cursor
                        .getColumnIndex("OT_DET_DESDE"));
                String m_MIN_INI = cursor.getString(cursor
                        .getColumnIndex("OT_DET_MIN_INI"));
                String m_DET_HASTA = cursor.getString(cursor
                        .getColumnIndex("OT_DET_HASTA"));
                String m_MIN_FIN = cursor.getString(cursor
                        .getColumnIndex("OT_DET_MIN_FIN"));

                boolean cumple;
                cumple = validaCumplimientoDetencion(m_DET_DESDE, m_DET_HASTA, m_MIN_INI, m_MIN_FIN);

                // A stop that has already been fulfilled is deactivated
                if (cumple) {
                    // The deactivation is written by m_IdManten into FLG_ACTIVO, and the order is
                    // then treated as running.
                    otpausasTable.updateWhereIDmantenValue(m_IdManten, "FLG_ACTIVO", "0");
                    m_isStopped = false;
                } else {
                    m_isStopped = true;
                }
                cursor.close();
            } else {
                // No matching active pause means the order is not stopped.
                m_isStopped = false;
            }
            otpausasTable.close();
        } catch (Exception e) {
            // Any exception while reading pauses leaves the order treated as not stopped.
            m_isStopped = false;
        }
    }

    /**
     * For AGENOR_ALL or ASEF a stopped order still follows the requested visibility and only a
     * closed one is hidden. For other customers closed or stopped always hides LL_principal:
     * stopped with visible true stays hidden.
     */
    private void visibilityControl(boolean visible) {
        if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
            if (m_isStopped) {
                setVisibility(LL_principal, visible);
            } else if (m_isClosed || m_isStopped) {
                setVisibility(LL_principal, false);
            } else {
                setVisibility(LL_principal, visible);
            }
        } else {
            if (m_isClosed || m_isStopped) {
                setVisibility(LL_principal, false);
            } else {
                setVisibility(LL_principal, visible);
            }
        }
    }
}
