/*
 * Drives the basic edit screen for one notice, either a new one or a row already stored in the
 * local AVISOS table. The user picks a centre, equipment, priority, incident and intervention
 * types, date, time and coordinates, and can save, send, dismiss or turn the notice into a work
 * order. onCreate reads the arguments and registers the activity-result launchers. onViewCreated
 * then builds the message handler, opens the tables, seeds the date and fills the views, and
 * onDestroy closes the cursors and tables. Selections are kept in shared fields such as
 * m_Contrato_ID, mMaquinaId, id_contrato_fact and m_Prioridad_ID, and a change of centre or
 * billing contract reloads the priority and state lists that depend on it. Saving runs
 * ValidateDatos and then crearAviso or actualizarAviso, while sending and work-order generation
 * call the web service, partly on new threads that report back through mHandler.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ActArbol;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActAviso;
import gim.androidv2.ActCreateCorrectiveFromTask;
import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActMenuOpciones;
import gim.androidv2.ActMotivoDesestimacionAviso;
import gim.androidv2.ActSearchClientAreaWorkcenter;
import gim.androidv2.ActSeleccionarOperario;
import gim.androidv2.ActTomarFotov2;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.AvisosBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.CENTRO_CONTRATO_FACTTble;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.CONTRATO_FACTTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.dataaccess.FSTPLANTTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.PRIORIDAD_CONTRATO_FACTTable;
import gim.androidv2.dataaccess.TIPOINCITable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.CoordinatesProcessor;
import gim.androidv2.util.FunctionsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Which rows are shown, which fields can be edited and which rules ValidateDatos applies all
 * depend on the global options and customer checks in ValoresGenerales, so one layout serves every
 * configuration.
 */
public class AvisoEdicionBasicaFragment extends Fragment {
    /**
     * One logger shared by all instances; every failure is passed to FunctionsUtil.generaLog
     * together with CLASS_NAME and the name of the method, plus an E-number where one method logs
     * several places.
     */
    protected static final Logger logger = LoggerFactory.getLogger();

    /**
     * Host activity, captured once in onCreate. It is the Context for dialogs, tables and intents,
     * and it is the activity that gets finished when the notice is sent, dismissed, turned into a
     * work order or abandoned.
     */
    private Activity m_activityactAviso;
    /**
     * Application context of the host, set only when getActivity returned non-null in onCreate. It
     * is used for tables opened during sending and work-order creation, and for starting ActAviso
     * and the photo screen.
     */
    private Context m_context;

    private ScrollView ScrollViewCmn01;
    /**
     * Business layer used to synchronise maintenances and notices with the server and to create a
     * maintenance from this notice; openDB creates a new instance each time the view is created.
     */
    private GIMManagerBL gimBL;
    /**
     * The wait dialog currently on screen. enviarAviso and generarOT each create a new one, the
     * handler may dismiss it or swap it for the synchronisation dialog, and the work-order thread
     * dismisses it once it has a result.
     */
    private AlertDialog progressDialog;
    /**
     * Handler on the main looper that turns messages built by handlerOperation into toasts, dialog
     * changes and the closing of the host, so the sending thread can report its outcome back to
     * the screen.
     */
    private Handler mHandler;

    /**
     * Tables opened in openDB and closed in onDestroy. fsContratoFactTable exists only while the
     * new billing visibility option is on, which is why onDestroy closes it only under the same
     * option.
     */
    private CONTRATOSTable contratosTable;
    private CONTRATO_FACTTable fsContratoFactTable;

    private FSTPLANTTable fstplantTable;
    private FPRIORTable fpriorTable;

    private DOCUMENTOADJUNTOOFFLINETable docadjofflineTable;

    /**
     * Cursors that back the dropdown adapters. Each must stay open while its adapter still uses
     * it, so the fill methods close the old cursor only after the adapter has switched, and
     * onDestroy closes the last ones.
     */
    private Cursor cContratos;
    private Cursor cContratoMantenimiento;
    private Cursor cFrior;
    private Cursor cfstplant;

    /**
     * Used as the log tag and as the caller name sent to the options screen and the asset search.
     * Its value names the host activity, not this fragment.
     */
    private final String CLASS_NAME = "ActAviso";
    /**
     * Selected incident type id, kept as text. crearAviso, actualizarAviso and createAviso parse
     * it with Integer.parseInt, so it must stay numeric; 0 means no type.
     */
    private String m_TipoInciID = "0";
    /**
     * Selected priority id and its text. An empty id means no priority: ValidateDatos rejects that
     * for new notices while the priority row is enabled, and createAviso turns it into 0 before
     * sending.
     */
    private String m_Prioridad_ID = "";
    private String m_Prioridad_Desc = "";
    /**
     * Selected intervention type id, kept as text and parsed when saving or sending; loadAviso
     * resets it to 0 when the stored value is empty, 0 or fails to resolve.
     */
    private String m_TipoIntervencionID = "0";
    private final String m_causafallo_ID = "0";
    private String m_id_check_proviene = "";
    private String m_id_ot_proviene = "";
    /**
     * Collects one line for each failed rule in ValidateDatos; it is reset at the start of every
     * validation and shown in one dialog.
     */
    private String mensaje_validacion = "";
    /**
     * Tree node of the selected equipment's location, kept as text. 0 means none, and several
     * methods parse it with Integer.parseInt, so it should always hold a number.
     */
    private String m_IdArbol32 = "0";
    /**
     * Optional second location taken from the location tree or from the equipment. It is written
     * to the local row only while the second-location option is on, and it is sent to the server
     * as a number.
     */
    private String m_IdArbolSegundaUbicacion = "0";
    private String descripArbolSegundaUbicacion = "";
    private String m_Contrato_Desc = "";
    /**
     * Value of the ID column of the loaded row. loadAviso compares it with 0 to decide whether
     * emitter, description, location and identification stay editable.
     */
    private String m_ID = "";
    /**
     * Tag or plate text received in the arguments. While it holds text, choosing a centre leaves
     * the equipment search button disabled, because the equipment already came from the tag.
     */
    private String nfc_value = "";
    private String mensaje = "";

    /**
     * Selected equipment id; 0 or less means no equipment. That blocks work-order generation and,
     * depending on the options, fails validation.
     */
    private int mMaquinaId = 0;
    /**
     * Coordinates shared by the GPS button, the map button, the long-press reset, loadAviso and
     * both save paths. The object is final, so only its values change.
     */
    private final Coordinates coordinates = new Coordinates();


    /**
     * Centre (contract) id; 0 means no centre. Without one the priority and state lists are
     * disabled, the tree pickers refuse to open and validation fails.
     */
    private int m_Contrato_ID = 0;
    private int m_id_EstadoESM = 0;
    /**
     * Id passed to the web service as the notice id. A value above 0 means the notice already
     * exists on the server, which drives the menu items, the date pickers and several editable
     * fields.
     */
    private int m_IdAviso = 0;
    /**
     * Key of the local AVISOS row. A value above 0 means an existing local row that loadAviso
     * reads and actualizarAviso rewrites; 0 means a new notice that crearAviso inserts.
     */
    private int m_nIdAviso = 0;
    private int position = 0;
    private int m_GrupoTrabajo_ID = 0;
    /**
     * 0 or 1 flag kept in step with its check box by a listener and loaded from the row; it is
     * stored locally and sent both with the notice and with work-order creation.
     */
    private int m_marcar_leido = 0;
    /**
     * Billing contract id; 0 or less means none. When it is set, priorities can come from the
     * contract-billing priority table and the attention time can be computed.
     */
    private int id_contrato_fact = 0;
    private int m_maq_paro = 0;
    /**
     * Selected date and time. mMonth is zero-based as in Calendar, and llenarCamposFechaHora adds
     * one when it prints the date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    /**
     * Key returned by crearAviso for the row it inserted; editaraviso reopens the screen on this
     * row.
     */
    private long rowId = 0;
    /**
     * When true, the next setSpinnerCentro call clears the equipment fields. Code that selects the
     * centre of an equipment it has just filled in sets this to false first, and setSpinnerCentro
     * sets it back to true afterwards.
     */
    private boolean borrarTexto = true;
    /**
     * Device coordinates captured in generarOT and passed to maintenance creation; they stay empty
     * when the location options do not allow capture or no position is returned.
     */
    private String longitud = "";
    private String latitud = "";

    /**
     * Launchers registered by requestResultLauncher during onCreate; the callback registered with
     * each one handles the result of the screen it starts.
     */
    ActivityResultLauncher<Intent> requestDismissResultLauncher;
    ActivityResultLauncher<Intent> requestWorkerResultLauncher;
    ActivityResultLauncher<Intent> requestAssetResultLauncher;
    ActivityResultLauncher<Intent> requestTreeResultLauncher;
    ActivityResultLauncher<Intent> requestClienteZonaCentroResultLauncher;
    ActivityResultLauncher<Intent> requestOpcionesResultLauncher;

    /**
     * Row containers that bindViews shows or hides according to the options and customer checks.
     */
    private LinearLayout
            LL_aviso_localizacion_arbol32,
            LL_nuevo_aviso_buscar_equipo,
            LL_nuevo_aviso_observacion,
            LL_nuevo_aviso_prioridad,
            llGPS_centro,
            llEstadoEsm,
            llTipoInciVe,
            llTipoIntervencion,
            llMarcarLeido,
            llMaqParo;
    private TextInputLayout
            lletCavLocalizacionArbol32,
            ll_aviso_email,
            ll_aviso_email_usuario,
            LL_contrato_mantenimiento,
            LL_esm_padre,
            LL_fecha_hora_aviso_aisa,
            LL_localizacion_esm_txt,
            LL_nuevo_aviso_identificacion,
            LL_texto_matricula,
            LL_texto_matricula_txt,
            llTiempAtencion,
            ll_aviso_ubicacion_contacto,
            ll_aviso_emisor,
            ll_aviso_km_aisa,
            ll_aviso_telefono,
            ll_aviso_telefono_usuario,
            ll_NumCliente,
            centerTextInputlayout,
            numeroAvisoLayout;
    private MaterialButton btn_tomarfoto;
    private AutoCompleteTextView spCavCentro,
            spCavContratoMantenimiento,
            spCavPrioridad,
            spMnEstadoESM;
    private TextInputEditText lblCavNumLatitud,
            lblCavNumLongitud,
            lblcaEmail,
            lblcaEmisor,
            lblCavFechaHoraAvisoAisa,
            lblcakm_aisa,
            lblCavMatricula,
            lblCavMatriculaTxt,
            lblcaEmail_usuario,
            lblcaTelefono_usuario,
            lblCavUsuario,
            lblcaTelefono,
            lblEsmPadre,
            lblLocalizacionEsmTxt,
            lblcaUbicacionContacto,
            lblMnEditFecha,
            lblMnEditHora,
            lblMnTiempAtencion,
            lblMnTipoInci,
            lblMnTipoIntervencion,
            lblMnNumeroAviso,
            lblMnNumCliente,
            etCavLocalizacionArbol32,
            txtCavESM,
            txtCavUbicacion,
            txtCavDescripcion,
            txtCavbObservacion;
    private EditText txtCavIdentificacion;
    private CheckBox chkMarcarleido, chkMaqParo;
    private ImageButton pickMnFecha,
            pickMnHora,
            pickMnArbolTipoInci,
            pickMnArbolTipoIntervencion,
            btnCavBuscarEquipo,
            btnUsarGPS,
            btnOpenMap,
            btnCmnFiltrarLocalizacionArbol32,
            btnCmnFiltrarCentro;

    private TextInputLayout tlPersonaContacto, tlCodigoMobiliario;
    private TextInputEditText txtPersonaContacto, txtCodigoMobiliario;

    private TextInputLayout tlDeepLink;
    private TextInputEditText txtDeepLink;

    /**
     * Fragments need a public empty constructor so the framework can recreate them; arguments must
     * go through newInstance instead.
     */
    public AvisoEdicionBasicaFragment() {
    }

    /**
     * Attaches the bundle as arguments so they survive recreation. onCreate reads IdAviso,
     * _IdAviso, position, NFC_VALUE, IDMAQUINA and contenido_multimedia from it.
     */
    public static AvisoEdicionBasicaFragment newInstance(Bundle bundle) {
        AvisoEdicionBasicaFragment fragment = new AvisoEdicionBasicaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stay null if the fragment is not attached yet, and the rest of the class uses them
        // without further checks.
        m_activityactAviso = getActivity();
        if (m_activityactAviso != null) {
            m_context = m_activityactAviso.getApplicationContext();
        }
        // Required so that onCreateOptionsMenu runs and the notice actions appear in the toolbar.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // Missing keys default to 0 and NFC_VALUE to null, so a new notice starts with no
            // server id, no local row, no equipment and no tag.
            m_IdAviso =  args.getInt("IdAviso", 0);
            m_nIdAviso = args.getInt("_IdAviso", 0);
            position = args.getInt("position", 0);
            nfc_value = args.getString("NFC_VALUE");
            mMaquinaId = args.getInt("IDMAQUINA", 0);
            int contenidoMultimedia =  args.getInt("contenido_multimedia", 0);
            // A value of 1 comes from editaraviso(1), which reopens the screen after the photo
            // button saved a new notice; the photo screen then opens straight away for that
            // notice.
            if(contenidoMultimedia == 1){
                abrir_contenido_multimedia();
            }
        }

        // Launchers have to be registered before the fragment is started, which is why this
        // happens in onCreate and not when a button is pressed.
        requestResultLauncher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aviso_edicion_basica, container, false);

        // The controls are only looked up here; they are filled in onViewCreated after the tables
        // are open.
        bindControls(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the handler must exist before anything posts to it, openDB opens the
        // tables bindViews queries, getCurrentDate seeds the values llenarCamposFechaHora prints,
        // and listeners are attached once the views hold data.
        initHandler();
        openDB();
        getCurrentDate();
        bindViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cursors are closed before the tables that produced them; the billing-contract cursor and
        // table exist only under the new billing visibility option.
        if (cFrior != null) cFrior.close();

        if (fpriorTable != null) fpriorTable.close();

        if (docadjofflineTable != null) docadjofflineTable.close();

        if (cfstplant != null) cfstplant.close();

        if (fstplantTable != null) fstplantTable.close();

        if (cContratos != null) cContratos.close();

        if (contratosTable != null) contratosTable.close();

        if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
            if (cContratoMantenimiento != null) cContratoMantenimiento.close();

            if (fsContratoFactTable != null) fsContratoFactTable.close();
        }
    }

    /**
     * Nothing extra is stored; after recreation the fragment reloads everything from its arguments
     * and the database.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Send needs a notice not yet on the server, and save-and-edit needs a new notice with no
     * local row and is hidden under one customer check. Generate work order and dismiss need a
     * server notice and online mode, and under another customer check dismiss also needs the
     * dismiss permission.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.crearaviso, menu);

        MenuItem ot = menu.findItem(R.id.mnu_generar_ot);
        ot.setVisible(m_IdAviso != 0 && !ValoresGenerales.modoOffline);

        if (ValoresGenerales.isCustomerAISA()) {
            MenuItem deseestimar = menu.findItem(R.id.mnu_desestimar);
            deseestimar.setVisible(m_IdAviso != 0 && !ValoresGenerales.modoOffline && ValoresGenerales.options.permiso_desestimar_avisos);
        }
        else {
            MenuItem deseestimar = menu.findItem(R.id.mnu_desestimar);
            deseestimar.setVisible(m_IdAviso != 0 && !ValoresGenerales.modoOffline);
        }

        MenuItem enviar = menu.findItem(R.id.mnu_enviar);
        enviar.setVisible(m_IdAviso == 0 && !ValoresGenerales.modoOffline);

        MenuItem save = menu.findItem(R.id.mnu_guardar_editar);
        save.setVisible(m_IdAviso == 0 && !ValoresGenerales.isCustomerGEF() && m_nIdAviso <= 0);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every selection returns true, so the item counts as handled even when no branch matches
        // it.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        // The toolbar home button opens the options screen; the option chosen there swaps this
        // fragment for another section through requestOpcionesResultLauncher.
        if (id == android.R.id.home) {
            Intent intent = new Intent(m_activityactAviso, ActMenuOpciones.class);
            intent.putExtra("Activity", CLASS_NAME);
            intent.putExtra(getString(R.string.str_alt_datos_solicitud), m_IdAviso > 0);
            requestOpcionesResultLauncher.launch(intent);
        }
        else if (id == R.id.mnu_generar_ot) {// Generar OT
            // Work-order generation checks, in this order, the network, the selected equipment,
            // the billing contract and then the open work-order limit; each failure shows its own
            // message and stops.
            if (FunctionsUtil.isOnline()) {
                if (mMaquinaId > 0) {
                    // Passes when the new billing visibility is off, when equipment is mandatory
                    // (option value 1), or when a billing contract has been chosen.
                    if (!ValoresGenerales.options.facturacion_nueva_visibilidad || ValoresGenerales.options.Generar_aviso_obli_esm == 1 || id_contrato_fact > 0) {
                        boolean generar = true;
                        // Under one customer check, the web service count of the user's open
                        // maintenances must stay below limite_ots. For example, with a limit of 5
                        // and 5 open, generar becomes false and the limit message is shown.
                        if (ValoresGenerales.isCustomerLUCTA()) {
                            int contador = Integer.parseInt(WSManager.GetHowManyOpenMaintenancesHasAUser(String.valueOf(ValoresGenerales.beanUsuario.id))
                                    .getProperty(0).toString());
                            generar = ValoresGenerales.beanUsuario.limite_ots > contador;
                            if (!generar) {
                                FunctionsUtil.showMessageActivity(getString(R.string.msj_excedido_numero_ots_pendientes), m_activityactAviso);
                            }
                        }
                        if (generar) {
                            // With ot_from_notification on, Yes saves the notice on the server and
                            // opens corrective creation, and No goes straight to operator
                            // selection. Both screens return through requestWorkerResultLauncher,
                            // which then calls generarOT.
                            if (ValoresGenerales.options.ot_from_notification) {
                                AlertDialog.Builder sal = new AlertDialog.Builder(m_activityactAviso);
                                sal.setMessage(getText(R.string.msj_crear_ot_tarea_correctiva))
                                        .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
                                            // Runs from the dialog button: editarOnline true
                                            // updates the notice already on the server, and
                                            // verificarEquipo true makes equipment required during
                                            // validation.
                                            if (ActualizarAvisoParaCreacionDeCorrectivo(true, false, true)) {
                                                Intent intent = new Intent(m_activityactAviso, ActCreateCorrectiveFromTask.class);
                                                intent.putExtra("mOpcion", "0");
                                                intent.putExtra("mIdAviso", m_IdAviso);
                                                intent.putExtra("ID_MAQUINA", mMaquinaId);
                                                requestWorkerResultLauncher.launch(intent);
                                            } else {
                                                FunctionsUtil.showMessageActivity(getString(R.string.str_error_guardar_aviso_para_correctivo), m_activityactAviso);
                                            }
                                        }).setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
                                            Intent intent = new Intent(m_activityactAviso, ActSeleccionarOperario.class);
                                            intent.putExtra("mContrato", m_Contrato_ID);
                                            requestWorkerResultLauncher.launch(intent);
                                        }).show();
                            }
                            else {
                                Intent intent = new Intent(m_activityactAviso, ActSeleccionarOperario.class);
                                intent.putExtra("mContrato", m_Contrato_ID);
                                requestWorkerResultLauncher.launch(intent);
                            }
                        }
                    }
                    else {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_indicar_contrato_fact), m_activityactAviso);
                    }
                }
                else {
                    FunctionsUtil.showMessageActivity(getString(R.string.str_debe_llenar_esm), m_activityactAviso);
                }
            }
            else {
                FunctionsUtil.showMessageActivity(getText(R.string.str_no_internet).toString(), m_activityactAviso);
            }
        }
        else if (id == R.id.mnu_desestimar) { // Desestimar aviso
            if (FunctionsUtil.isOnline()) {
                desestimar();
            }
            else {
                FunctionsUtil.showMessageActivity(getText(R.string.str_no_internet).toString(), m_activityactAviso);
            }
        }
        else if (id == R.id.mnu_guardar) { // Guardar
            // guardar returns false when validation fails, when saving fails, or when
            // CoordinatesProcessor takes over; in that last case its own callback saves and sends
            // the notice.
            if (guardar(true)) {
                sendNoticeAfterSave();
            }
        }
        else if (id == R.id.mnu_guardar_editar) { // Guardar y Editar
            // The host is replaced by a new ActAviso on the row just created, so the NFC globals
            // are cleared first to keep the new screen from reusing the tag.
            if (guardar(true)) {
                ValoresGenerales.resultadoNFC = "";
                ValoresGenerales.lectorNFC = false;
                editaraviso(0);
            }
        }
        else if (id == R.id.mnu_enviar) { //Item Enviar
            if (FunctionsUtil.isOnline()) {
                // Passing false creates the notice on the server as a new one; afterwards the
                // local row is deleted and notices are synchronised again.
                enviarAviso(false);
            }
            else {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
            }
        }
        else if (id == R.id.mnu_salir) { //Item Salir
            salir();
        }

        return true;
    }

    /**
     * Registers the six result callbacks. Most of them act only on RESULT_OK, and the dismiss
     * callback checks its own result code.
     */
    private void requestResultLauncher() {
        requestDismissResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // NOTICE_DISMISSED_SUCCESSFULLY from the dismiss screen closes this activity.
                    // Any other code keeps it open.
                    if (result.getResultCode() == ActMotivoDesestimacionAviso.NOTICE_DISMISSED_SUCCESSFULLY) {
                        m_activityactAviso.finish();
                    }
                });

        requestWorkerResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && data.getExtras() != null) {
                            String id_operario_seleccionado = data.getExtras().getString("id_operario_seleccionado");
                            String id_grupo_seleccionado = data.getExtras().getString("id_grupo_seleccionado");
                            String tipo_operario = data.getExtras().getString("tipo_operario");

                            if (FunctionsUtil.isOnline()) {
                                // An operator id of -1, empty text or 0 means no single operator
                                // was chosen, so the group id is used with opcion 1; any other
                                // operator id goes with opcion 0.
                                if (id_operario_seleccionado != null && (id_operario_seleccionado.equals("-1")
                                        || id_operario_seleccionado.equals("")
                                        || id_operario_seleccionado.equals("0"))) {
                                    generarOT(id_grupo_seleccionado, 1, tipo_operario);
                                }
                                else {
                                    generarOT(id_operario_seleccionado, 0, tipo_operario);
                                }
                            }
                            else {
                                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
                            }
                        }
                    }
                });

        // Fills the equipment fields from the asset search: location node, name, id, plate and
        // location line, and where configured the second location, the parent equipment and the
        // billing contract.
        requestAssetResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }

                // One table object serves several lookups below; each lookup opens and closes it
                // around its own query.
                ARBOL32Table arbol32Table = new ARBOL32Table(m_activityactAviso);
                try {
                    if (bundle != null) {
                        // The chosen equipment's location node replaces the previous one; a result
                        // without extras leaves it as empty text, and an exception anywhere in
                        // this block resets it to 0.
                        m_IdArbol32 = bundle.getString("IDARBOL32");
                        // Under the second-location option and one customer check, the equipment's
                        // node also becomes the second location, its accumulated text fills the
                        // location field and the location tree button is disabled.
                        if (ValoresGenerales.isClienteSegundaUbicacion() && ValoresGenerales.isCustomerEULEN()) {
                            m_IdArbolSegundaUbicacion = m_IdArbol32;
                            descripArbolSegundaUbicacion = bundle.getString("DESCIDARBOL32");
                            Cursor c;
                            arbol32Table.open();
                            c = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));
                            etCavLocalizacionArbol32.setText(FunctionsUtil.safeCursorGetValue(c, "TXTACUM"));
                            if (c != null) c.close();
                            arbol32Table.close();
                            btnCmnFiltrarLocalizacionArbol32.setEnabled(false);
                        }
                    } else {
                        m_IdArbol32 = "";
                    }
                } catch (Exception e) {
                    m_IdArbol32 = "0";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "requestAssetResultLauncher", logger, "E1: " + e.getMessage());
                }

                ///seleccionar el centro de la maquina seleccionada cuando se usa clientezonacentro == -1.
                if (m_Contrato_ID == 0) {
                    // With no centre chosen yet, the centre is taken from the CONTRATO column of
                    // the node. borrarTexto is cleared so selecting that centre does not wipe the
                    // equipment being filled in.
                    arbol32Table.open();
                    Cursor c_ = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));
                    m_Contrato_ID = c_.getInt(c_.getColumnIndex("CONTRATO"));
                    c_.close();
                    arbol32Table.close();
                    borrarTexto = false;
                    seleccionarspinnercentro();
                }

                // Without extras the literal fallback text ends up in the DNI, name and plate
                // values, and the equipment id becomes 0.
                String dni;
                if (bundle != null) {
                    dni = bundle.getString("DNI");
                } else {
                    dni = "No retorno valor";
                }

                txtCavESM.setText(bundle != null ? bundle.getString("DESCRIP3") : "No retorno valor");
                mMaquinaId = bundle != null ? bundle.getInt("IDMAQUINA") : 0;

                lblCavMatricula.setHint(getString((ValoresGenerales.isCustomerREVENGA()) ? R.string.str_matricula_esm_revenga : R.string.str_matricula_esm));
                lblCavMatricula.setText(bundle != null ? bundle.getString("MATRIC") : "No retorno valor");
                // The location line is built only for a positive node.
                int int_Id32 = Integer.parseInt(m_IdArbol32);
                if (int_Id32 > 0) {
                    String texto_localization;
                    String localizacion_buscar_complete;
                    arbol32Table.open();
                    Cursor c_ = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));
                    Cursor cursor = arbol32Table.fetch(c_.getInt(c_.getColumnIndex("ID_ORIG")));
                    // The location line has the form "<DNI> - <parent TEXTO>-<node TEXTO>",
                    // with the parent found through ID_ORIG. For example, DNI A12, parent
                    // Edificio and node Planta 1 give "A12 - Edificio-Planta 1".
                    texto_localization = FunctionsUtil.safeCursorGetValue(cursor, "TEXTO") + "-";
                    texto_localization += c_.getString(c_.getColumnIndex("TEXTO"));
                    cursor.close();
                    c_.close();
                    arbol32Table.close();
                    localizacion_buscar_complete = dni + " - " + texto_localization;
                    lblLocalizacionEsmTxt.setText(localizacion_buscar_complete);
                }

                // Under the new billing visibility, the billing contracts of the node fill their
                // dropdown and reselect the current one.
                if (ValoresGenerales.options.facturacion_nueva_visibilidad && int_Id32 > 0) {
                    llenarContratoMantenimiento(int_Id32);
                }

                // Under one customer check, the parent equipment found through DNIORIG is shown as
                // DNI - DESCRIP. With the services option or standard billing, the node's billing
                // contract, when one exists, is taken over and the priorities are reloaded.
                if (ValoresGenerales.isCustomerTELEFONICA() && mMaquinaId > 0) {
                    String maquinaPadre;
                    try {
                        MAQUINATable maquinaTable = new MAQUINATable(m_activityactAviso);
                        maquinaTable.open();
                        Cursor maquinaCursor = maquinaTable.fetchById(mMaquinaId);
                        Cursor maquinaPadreCursor = maquinaTable.fetch(FunctionsUtil.safeCursorGetValue(maquinaCursor, "DNIORIG"));
                        if (maquinaCursor != null) maquinaCursor.close();
                        maquinaPadre = FunctionsUtil.safeCursorGetValue(maquinaPadreCursor, "DNI") + " - " + FunctionsUtil.safeCursorGetValue(maquinaPadreCursor, "DESCRIP");

                        lblEsmPadre.setText(maquinaPadre);
                        maquinaPadreCursor.close();
                        maquinaTable.close();
                    } catch (Exception e) {
                        lblEsmPadre.setText("");
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "requestAssetResultLauncher", logger, "E2: " + e.getMessage());
                    }
                    if ((ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std) &&
                            m_IdArbol32 != null && !m_IdArbol32.equals("0")) {
                        CENTRO_CONTRATO_FACTTble tble = new CENTRO_CONTRATO_FACTTble(m_context);
                        tble.open();
                        Cursor cursor = tble.fetchWhereArbol32(Integer.parseInt(m_IdArbol32));
                        if (cursor.getCount() > 0) {
                            id_contrato_fact = cursor.getInt(cursor.getColumnIndex("ID_CONTRATO_FACT"));
                            llenarPrioridad(m_Contrato_ID);
                        }
                        cursor.close();
                        tble.close();
                    }
                }
            }
        });

        // ActArbol reports which tree it served in OrigenTipo, so one launcher serves the
        // intervention, incident type and location trees.
        requestTreeResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }

                String origenTipo = null;
                if (bundle != null) {
                    origenTipo = bundle.getString("OrigenTipo");
                }
                if (origenTipo != null && origenTipo.equals("interv")) {
                    m_TipoIntervencionID = bundle.getString("SelectedArbolId");
                    lblMnTipoIntervencion.setText(bundle.getString("SelectedDescrip"));
                }
                else if (origenTipo != null && origenTipo.equals("tipoinci")) {
                    m_TipoInciID = bundle.getString("SelectedArbolId");
                    lblMnTipoInci.setText(bundle.getString("SelectedDescrip"));
                }
                else if (origenTipo != null && origenTipo.equals("arbol32")) {
                    // The location tree returns the node id, its own text and its accumulated
                    // text; only the accumulated text is displayed.
                    m_IdArbolSegundaUbicacion = bundle.getString("SelectedArbolId");
                    descripArbolSegundaUbicacion = bundle.getString("texto");
                    etCavLocalizacionArbol32.setText(bundle.getString("Selec_TEXTO_ACUM"));
                }
            }
        });

        // An empty or missing id resets the centre to 0. seleccionarspinnercentro then selects the
        // matching row, if there is one, which reloads priorities and states.
        requestClienteZonaCentroResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }

                String cliente_id = null;
                if (bundle != null) {
                    cliente_id = bundle.getString("SelectedClienteZonaCentro_ID");
                }

                if (cliente_id != null && !cliente_id.equals("")) {
                    m_Contrato_ID = Integer.parseInt(cliente_id);
                }
                else {
                    m_Contrato_ID = 0;
                }
                seleccionarspinnercentro();
            }
        });

        // Swaps the section shown in main_content for the option chosen on the options screen. The
        // transaction is tagged and added to the back stack under the option's label, so Back
        // returns to this screen.
        requestOpcionesResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String opcionSeleccionada = data.getStringExtra("opcionSeleccionada");
                            if (opcionSeleccionada != null && !opcionSeleccionada.isEmpty()) {
                                Fragment fragment = null;
                                // The basic edit option builds a new copy of this fragment with
                                // the same arguments, so it reloads from the database.
                                if (opcionSeleccionada.equals(getString(R.string.str_edicion_basica))) {
                                    fragment = AvisoEdicionBasicaFragment.newInstance(getArguments());
                                }
                                else if (opcionSeleccionada.equals(getString(R.string.str_alt_doc_adjuntos))) {
                                    fragment = AvisoDocumentosAdjuntosFragment.newInstance(mMaquinaId, m_IdAviso, m_nIdAviso);
                                }
                                else if (opcionSeleccionada.equals(getString(R.string.str_alt_datos_solicitud))) {
                                    fragment = AvisoDatosSolicitudFragment.newInstance(m_IdAviso);
                                }

                                if (fragment != null) {
                                    requireActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.main_content, fragment, opcionSeleccionada)
                                            .addToBackStack(opcionSeleccionada)
                                            .commit();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Each message can carry up to four keys, handled independently. mssg shows a toast, and
     * mssgError dismisses the wait dialog and shows a toast. finish dismisses the dialog and
     * closes the host, and progressDialog swaps a wait dialog that is still showing for the
     * synchronisation dialog.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String mssg = msg.getData().getString("mssg");
                String mssgError = msg.getData().getString("mssgError");
                boolean finish = msg.getData().getBoolean("finish");
                String progressDialogTexto = msg.getData().getString("progressDialog");

                if (mssg != null && !mssg.isEmpty()) {
                    FunctionsUtil.showMessage(mssg, Toast.LENGTH_LONG);
                }
                if (mssgError != null && !mssgError.isEmpty()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    FunctionsUtil.showMessage(mssgError, Toast.LENGTH_LONG);
                }
                // finish expects a wait dialog to exist; enviarAviso creates one before its thread
                // can post finish.
                if (finish) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    m_activityactAviso.finish();
                }
                // Only a dialog still on screen is replaced. The text in the message is only
                // checked for being non-empty, and the new dialog uses fixed strings.
                if (progressDialogTexto != null && !progressDialogTexto.isEmpty() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = FunctionsUtil.progressDialog(m_activityactAviso, getString(R.string.msj_por_favor_espere), getString(R.string.str_recuperando_avisos_desde_gim));
                }
            }
        };
    }

    /**
     * Every table opened here is closed either in onDestroy or the next time the view is created.
     */
    private void openDB() {
        gimBL = new GIMManagerBL();

        // A recreated view opens the tables again, so the ones from the previous view are closed.
        if (docadjofflineTable != null) docadjofflineTable.close();
        if (contratosTable != null) contratosTable.close();
        if (fpriorTable != null) fpriorTable.close();
        if (fstplantTable != null) fstplantTable.close();
        if (fsContratoFactTable != null) fsContratoFactTable.close();

        docadjofflineTable = new DOCUMENTOADJUNTOOFFLINETable(m_activityactAviso);
        contratosTable = new CONTRATOSTable(m_activityactAviso);
        fpriorTable = new FPRIORTable(m_activityactAviso);
        fstplantTable = new FSTPLANTTable(m_activityactAviso);

        docadjofflineTable.open();
        fpriorTable.open();
        fstplantTable.open();
        contratosTable.open();
        // The billing contract table is needed only while the new billing visibility option is on;
        // llenarContratoMantenimiento reads from it.
        if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
            fsContratoFactTable = new CONTRATO_FACTTable(m_activityactAviso);
            fsContratoFactTable.open();
        }
    }

    /**
     * Looks up every view once; the rest of the class uses these fields without any further
     * lookups.
     */
    protected void bindControls(View view) {
        ScrollViewCmn01 = view.findViewById(R.id.ScrollViewCmn01);
        ll_aviso_emisor = view.findViewById(R.id.ll_aviso_emisor);
        ll_aviso_telefono = view.findViewById(R.id.ll_aviso_telefono);
        llEstadoEsm = view.findViewById(R.id.llEstadoEsm);
        ll_aviso_email = view.findViewById(R.id.ll_aviso_email);
        ll_aviso_ubicacion_contacto = view.findViewById(R.id.ll_aviso_ubicacion_contacto);
        ll_aviso_email_usuario = view.findViewById(R.id.ll_aviso_email_usuario);
        ll_aviso_telefono_usuario = view.findViewById(R.id.ll_aviso_telefono_usuario);
        LL_contrato_mantenimiento = view.findViewById(R.id.LL_contrato_mantenimiento);
        // The billing contract box starts disabled, and llenarContratoMantenimiento enables it
        // once a location node is known.
        LL_contrato_mantenimiento.setEnabled(false);
        LL_texto_matricula_txt = view.findViewById(R.id.LL_texto_matricula_txt);
        LL_localizacion_esm_txt = view.findViewById(R.id.LL_localizacion_esm_txt);
        LL_esm_padre = view.findViewById(R.id.LL_esm_padre);
        LL_nuevo_aviso_buscar_equipo = view.findViewById(R.id.LL_nuevo_aviso_buscar_equipo);
        LL_nuevo_aviso_identificacion = view.findViewById(R.id.LL_nuevo_aviso_identificacion);
        LL_nuevo_aviso_observacion = view.findViewById(R.id.LL_nuevo_aviso_observacion);
        LL_texto_matricula = view.findViewById(R.id.LL_texto_matricula);
        ll_aviso_km_aisa = view.findViewById(R.id.ll_aviso_km_aisa);
        LL_fecha_hora_aviso_aisa = view.findViewById(R.id.LL_fecha_hora_aviso_aisa);
        ll_NumCliente = view.findViewById(R.id.ll_NumCliente);
        llGPS_centro = view.findViewById(R.id.llGPS_centro);
        llTiempAtencion = view.findViewById(R.id.llTiempAtencion);
        spMnEstadoESM = view.findViewById(R.id.spMnEstadoESM);
        llTipoInciVe = view.findViewById(R.id.llTipoInciVe);
        llTipoIntervencion = view.findViewById(R.id.llTipoIntervencion);
        LL_aviso_localizacion_arbol32 = view.findViewById(R.id.LL_aviso_localizacion_arbol32);
        lletCavLocalizacionArbol32 = view.findViewById(R.id.lletCavLocalizacionArbol32);
        etCavLocalizacionArbol32 = view.findViewById(R.id.etCavLocalizacionArbol32);
        llMarcarLeido = view.findViewById(R.id.llMarcarLeido);
        btnCavBuscarEquipo = view.findViewById(R.id.btnCavBuscarEquipo);
        llMaqParo = view.findViewById(R.id.llMaqParo);
        chkMaqParo = view.findViewById(R.id.chkMaqParo);
        pickMnArbolTipoIntervencion = view.findViewById(R.id.pickMnArbolTipoIntervencion);
        pickMnFecha = view.findViewById(R.id.pickMnFecha);
        pickMnHora = view.findViewById(R.id.pickMnHora);
        pickMnArbolTipoInci = view.findViewById(R.id.pickMnArbolTipoInci);
        btn_tomarfoto = view.findViewById(R.id.btn_tomarfoto);
        btnCmnFiltrarCentro = view.findViewById(R.id.btnCmnFiltrarCentro);
        lblCavMatricula = view.findViewById(R.id.lblCavMatricula);
        txtCavESM = view.findViewById(R.id.txtCavESM);
        lblCavUsuario = view.findViewById(R.id.lblCavUsuario);
        LL_nuevo_aviso_prioridad = view.findViewById(R.id.LL_nuevo_aviso_prioridad);
        lblMnTiempAtencion = view.findViewById(R.id.lblMnTiempAtencion);
        lblMnEditFecha = view.findViewById(R.id.lblMnEditFecha);
        lblMnEditHora = view.findViewById(R.id.lblMnEditHora);
        lblcaTelefono_usuario = view.findViewById(R.id.lblcaTelefono_usuario);
        lblcaEmail_usuario = view.findViewById(R.id.lblcaEmail_usuario);
        lblCavMatriculaTxt = view.findViewById(R.id.lblCavMatriculaTxt);
        lblEsmPadre = view.findViewById(R.id.lblEsmPadre);
        lblLocalizacionEsmTxt = view.findViewById(R.id.lblLocalizacionEsmTxt);
        lblMnNumeroAviso = view.findViewById(R.id.lblMnNumeroAviso);
        lblMnNumCliente = view.findViewById(R.id.lblMnNumCliente);
        spCavPrioridad = view.findViewById(R.id.spCavPrioridad);
        spCavCentro = view.findViewById(R.id.spCavCentro);
        centerTextInputlayout = view.findViewById(R.id.centerTextInputlayout);
        spCavContratoMantenimiento = view.findViewById(R.id.spCavContratoMantenimiento);
        btn_tomarfoto = view.findViewById(R.id.btn_tomarfoto);
        lblcaEmisor = view.findViewById(R.id.lblcaEmisor);
        lblcaTelefono = view.findViewById(R.id.lblcaTelefono);
        txtCavDescripcion = view.findViewById(R.id.txtCavDescripcion);
        lblcakm_aisa = view.findViewById(R.id.lblcakm_aisa);
        lblCavFechaHoraAvisoAisa = view.findViewById(R.id.lblCavFechaHoraAvisoAisa);
        txtCavUbicacion = view.findViewById(R.id.txtCavUbicacion);
        txtCavIdentificacion = view.findViewById(R.id.txtCavIdentificacion);
        txtCavbObservacion = view.findViewById(R.id.txtCavbObservacion);
        // Under one customer check, observations are capped at 1000 characters while they are
        // typed.
        if (ValoresGenerales.isCustomerMANTOTAL()) {
            InputFilter[] filterThousands = new InputFilter[1];
            filterThousands[0] = new InputFilter.LengthFilter(1000);
            txtCavbObservacion.setFilters(filterThousands);
        }
        lblcaEmail = view.findViewById(R.id.lblcaEmail);
        lblcaUbicacionContacto = view.findViewById(R.id.lblcaUbicacionContacto);
        lblMnTipoInci = view.findViewById(R.id.lblMnTipoInci);
        lblMnTipoIntervencion = view.findViewById(R.id.lblMnTipoIntervencion);
        chkMarcarleido = view.findViewById(R.id.chkMarcarleido);
        lblCavNumLatitud = view.findViewById(R.id.lblCavNumLatitud);
        lblCavNumLongitud = view.findViewById(R.id.lblCavNumLongitud);
        numeroAvisoLayout = view.findViewById(R.id.numeroAvisoLayout);
        btnUsarGPS = view.findViewById(R.id.btnUsarGPS);
        btnOpenMap = view.findViewById(R.id.btnOpenMap);
        btnCmnFiltrarLocalizacionArbol32 = view.findViewById(R.id.btnCmnFiltrarLocalizacionArbol32);
        tlPersonaContacto = view.findViewById(R.id.tlPersonaContacto);
        tlCodigoMobiliario = view.findViewById(R.id.tlCodigoMobiliario);
        txtPersonaContacto = view.findViewById(R.id.txtPersonaContacto);
        txtCodigoMobiliario = view.findViewById(R.id.txtCodigoMobiliario);
        tlDeepLink = view.findViewById(R.id.tlDeepLink);
        txtDeepLink = view.findViewById(R.id.txtDeepLink);
    }

    /**
     * Seeds date and time with the current moment; loadAviso overwrites them for an existing
     * notice, and the pickers change them later.
     */
    private void getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }

    /**
     * Fills the form once the tables are open: the centre list, the priority and state lists, the
     * loaded notice or the defaults for a new one, the equipment from a tag or id, and row
     * visibility driven by options and customer checks.
     */
    private void bindViews() {
        // Under one customer check, the report date shows the current moment, and emitter, phone
        // and email are read-only.
        if (ValoresGenerales.isCustomerAISA()) {
            lblCavFechaHoraAvisoAisa.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
            lblcaEmisor.setEnabled(false);
            lblcaTelefono.setEnabled(false);
            lblcaEmail.setEnabled(false);
        }

        // The plate text row shows only when its option is 1 and the notice already exists on the
        // server.
        LL_texto_matricula_txt.setVisibility(ValoresGenerales.options.LL_texto_matricula_txt == 1 && m_IdAviso > 0
                ? View.VISIBLE : View.GONE);

        // All centres are fetched with an empty filter. The dropdown shows DESCRIP, and each click
        // hands the cursor, moved to the clicked row, to setSpinnerCentro.
        cContratos = contratosTable.spinnerFetchWhere("");
        if (cContratos != null && cContratos.getCount() > 0 && cContratos.moveToFirst()) {
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                    m_activityactAviso, R.layout.spinner_item, cContratos,
                    new String[]{cContratos.getColumnName(cContratos.getColumnIndex("DESCRIP"))}, new int[]{android.R.id.text1}, 0);
            spCavCentro.setAdapter(adapter);
            spCavCentro.setInputType(InputType.TYPE_NULL);
            spCavCentro.setOnItemClickListener((parent, view, position, id) -> {
                Cursor cursorCentro = (Cursor) parent.getItemAtPosition(position);
                setSpinnerCentro(cursorCentro);
            });
        }

        // Ocultar combo de centro cuando existen más de un determinado número de centros asignados al usuario
        if (ValoresGenerales.options.Selec_centro_arbol_clzoce == 1 && cContratos != null && cContratos.getCount() > 12) {
            // Deshabilitar el combo para todos los clientes salvo GEF
            if (!ValoresGenerales.isCustomerGEF()) {
                // With the centre-filter option on and more than 12 centres, the dropdown is
                // disabled in favour of the search button. Under one customer check the dropdown
                // stays usable as well.
                spCavCentro.setEnabled(false);
                centerTextInputlayout.setEnabled(false);
            }
            btnCmnFiltrarCentro.setVisibility(View.VISIBLE);
        }
        else {
            spCavCentro.setEnabled(true);
            centerTextInputlayout.setEnabled(true);
            btnCmnFiltrarCentro.setVisibility(View.GONE);
        }

        // With exactly two rows, the cursor moves one step from the first row to the second and
        // that row is selected at once, which also loads its priorities and states.
        if (cContratos.getCount() == 2) {
            cContratos.move(1);
            setSpinnerCentro(cContratos);
        }

        // For a new notice this runs before any centre is known, so with m_Contrato_ID at 0 both
        // lists start disabled.
        llenarPrioridad(m_Contrato_ID);
        llenarEstadoESM(m_Contrato_ID);

        // An existing local row is loaded, with the NFC reader off and equipment kept. A new
        // notice turns the reader on, shows the current user and prints the seeded date and time.
        if (m_nIdAviso > 0) {
            numeroAvisoLayout.setVisibility(View.VISIBLE);
            ValoresGenerales.lectorNFC = false;
            m_activityactAviso.setTitle(getString(R.string.str_editar_aviso));
            borrarTexto = false;
            loadAviso(m_nIdAviso);
        }
        else {
            ValoresGenerales.lectorNFC = true;
            m_activityactAviso.setTitle(getString(R.string.str_crear_aviso));
            lblCavUsuario.setText(ValoresGenerales.beanUsuario.user);
            llenarCamposFechaHora();
        }

        // For a new notice, an NFC value looks up the equipment by tag or plate, and an IDMAQUINA
        // argument looks it up by id.
        if (m_nIdAviso > 0) {
            borrarTexto = false;
        }
        else {
            if (nfc_value != null && !nfc_value.isEmpty()) {
                llenarMatricNfc(nfc_value, 0);
            }
            if (mMaquinaId > 0) {
                llenarMatricNfc(nfc_value, mMaquinaId);
            }
        }

        if (FunctionsUtil.activarcontenidomultimadia()) {
            btn_tomarfoto.setVisibility(View.VISIBLE);
        }
        else {
            btn_tomarfoto.setVisibility(View.GONE);
        }

        // For a saved row the photo screen opens directly. A new notice is first saved without the
        // coordinate check, and the screen then reopens on the new row with the photo flag.
        btn_tomarfoto.setOnClickListener(v -> {
            if (m_nIdAviso > 0) {
                abrir_contenido_multimedia();
            }
            else {
                if (guardar(false)) {
                    ValoresGenerales.resultadoNFC = "";
                    ValoresGenerales.lectorNFC = false;
                    editaraviso(1);
                }
            }
        });

        // The listeners keep the 0/1 fields in step with the boxes; this matters because
        // actualizarAviso only forces a 1 when a box is checked.
        if (m_IdAviso > 0 && ValoresGenerales.options.Aviso_check_marcar_leido == 1) {
            llMarcarLeido.setVisibility(View.VISIBLE);
            chkMarcarleido.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    m_marcar_leido = 1;
                }
                else {
                    m_marcar_leido = 0;
                }
            });
        }

        if (ValoresGenerales.isCustomerChocoValor()) {
            llMaqParo.setVisibility(View.VISIBLE);
            chkMaqParo.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    m_maq_paro = 1;
                }
                else {
                    m_maq_paro = 0;
                }
            });
        }

        if (ValoresGenerales.options.LL_aviso_tipo_incidencia == 1) {
            llTipoInciVe.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.options.LL_aviso_tipo_intervencion == 1) {
            llTipoIntervencion.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerAISA()) {
            ll_aviso_km_aisa.setVisibility(View.VISIBLE);
            lblcakm_aisa.setEnabled(m_IdAviso <= 0);
            LL_fecha_hora_aviso_aisa.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerSRG_GLOBAL()) {
            ll_aviso_ubicacion_contacto.setVisibility(View.VISIBLE);
            lblcaUbicacionContacto.setEnabled(false);
        }

        if (ValoresGenerales.isCustomerMONCOBRA() || ValoresGenerales.isCustomerINGESAN()) {
            ll_aviso_emisor.setVisibility(View.GONE);
            ll_aviso_telefono.setVisibility(View.GONE);
            ll_aviso_email.setVisibility(View.GONE);
            if (m_IdAviso > 0) {
                ll_aviso_email_usuario.setVisibility(View.VISIBLE);
                ll_aviso_telefono_usuario.setVisibility(View.VISIBLE);
            }
            else {
                ll_aviso_email_usuario.setVisibility(View.GONE);
                ll_aviso_telefono_usuario.setVisibility(View.GONE);
            }
        }

        llEstadoEsm.setVisibility((ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1) ? View.VISIBLE : View.GONE);
        LL_esm_padre.setVisibility(ValoresGenerales.isCustomerTELEFONICA() ? View.VISIBLE : View.GONE);

        // Notices already on the server keep their date and time, so the pickers are hidden. For
        // new notices, option flags hide the equipment, priority, identification and observation
        // rows.
        if (m_IdAviso > 0) {
            pickMnFecha.setVisibility(View.GONE);
            pickMnHora.setVisibility(View.GONE);
            if (ValoresGenerales.isCustomerTELEFONICA()) {
                llTiempAtencion.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (ValoresGenerales.options.LL_nuevo_aviso_buscar_equipo == 0) {
                LL_nuevo_aviso_buscar_equipo.setVisibility(View.GONE);
                LL_texto_matricula.setVisibility(View.GONE);
                LL_localizacion_esm_txt.setVisibility(View.GONE);
            }

            if (ValoresGenerales.options.LL_nuevo_aviso_prioridad == 0) {
                LL_nuevo_aviso_prioridad.setVisibility(View.GONE);
                llTiempAtencion.setVisibility(View.GONE);
            }
            else {
                LL_nuevo_aviso_prioridad.setVisibility(View.VISIBLE);
                if (ValoresGenerales.isCustomerTELEFONICA()) {
                    llTiempAtencion.setVisibility(View.VISIBLE);
                }
            }

            if (ValoresGenerales.options.LL_nuevo_aviso_identificacion == 0) {
                LL_nuevo_aviso_identificacion.setVisibility(View.GONE);
            }

            if (ValoresGenerales.options.LL_nuevo_aviso_observacion == 0) {
                LL_nuevo_aviso_observacion.setVisibility(View.GONE);
            }
        }

        if (ValoresGenerales.isCustomerTELEFONICA()) {
            ll_NumCliente.setVisibility(View.VISIBLE);
            llGPS_centro.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerEULEN()) {
            ll_NumCliente.setVisibility(View.VISIBLE);
            if (m_IdAviso > 0) {
                lblMnNumCliente.setEnabled(false);
            }
        }

        if (ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4()) {
            ll_NumCliente.setVisibility(View.VISIBLE);
        }

        if (ValoresGenerales.isCustomerFIBRATEL() && m_IdAviso > 0) {
            ll_NumCliente.setVisibility(View.VISIBLE);
            ll_NumCliente.setHint(getString(R.string.str_id_ticket));
            lblMnNumCliente.setEnabled(false);
        }

        // The second-location row shows under the second-location option, with a different hint
        // under two customer checks.
        if (ValoresGenerales.isClienteSegundaUbicacion()) {
            LL_aviso_localizacion_arbol32.setVisibility(View.VISIBLE);
            if (ValoresGenerales.isCustomerGEF() || ValoresGenerales.isCustomerENSENYAMENT()) {
                lletCavLocalizacionArbol32.setHint(getString(R.string.str_localizacion_incidencia));
            }
            else {
                lletCavLocalizacionArbol32.setHint(getString(R.string.str_localizacion_departamental_d));
            }
        }

        // Under one customer check, an equipment already known at this point disables the location
        // tree button.
        if (ValoresGenerales.isCustomerEULEN() && mMaquinaId > 0) {
            btnCmnFiltrarLocalizacionArbol32.setEnabled(false);
        }

        if (ValoresGenerales.isCustomerENSENYAMENT()) {
            lblMnTipoInci.setHint(R.string.str_tipo_aviso);
            tlPersonaContacto.setVisibility(View.VISIBLE);
            tlCodigoMobiliario.setVisibility(View.VISIBLE);
        }
        else {
            lblMnTipoInci.setHint(R.string.str_tipo_incidencia);
        }

        if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
            LL_contrato_mantenimiento.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the buttons. A tap on the GPS button captures the position, and a long press asks
     * before resetting the coordinates and clearing both fields to the reset values.
     */
    private void setListeners() {
        btnOpenMap.setOnClickListener(v -> openMap());
        btnUsarGPS.setOnClickListener(v -> usarGPS_centro());
        btnUsarGPS.setOnLongClickListener(v -> {
            new AlertDialog.Builder(m_activityactAviso).setTitle(getString(R.string.str_warning))
                    .setIcon(AppCompatResources.getDrawable(m_context, R.drawable.logo_gimandroid_blue))
                    .setMessage(getString(R.string.str_desea_resetear_coordenadas_indicadas))
                    .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> {
                        coordinates.resetCoordinates();
                        lblCavNumLatitud.setText(coordinates.getLatitude());
                        lblCavNumLongitud.setText(coordinates.getLongitude());
                        dialog.dismiss();
                    })
                    .setNegativeButton(getString(R.string.msj_cancelar), (dialog, id) -> dialog.dismiss())
                    .show();
            return true;
        });
        pickMnFecha.setOnClickListener(view -> click_edit_fecha());
        pickMnHora.setOnClickListener(view -> click_edit_hora());
        btnCmnFiltrarCentro.setOnClickListener(view -> clickbtnFiltrarCentro());
        btnCmnFiltrarLocalizacionArbol32.setOnClickListener(view -> clickbtnFiltrarLocalizacionArbol32());
        btnCavBuscarEquipo.setOnClickListener(view -> buscarEquipoAsociar());
        pickMnArbolTipoInci.setOnClickListener(view -> clickbtnArbolTipoInci());
        pickMnArbolTipoIntervencion.setOnClickListener(view -> clickbtnArbolInterv());
    }

    /**
     * Applies one centre row. IDs 0 and -1 mean no centre; any other ID becomes m_Contrato_ID,
     * with the text of column 2 as the description. For example, ID 42 sets m_Contrato_ID to 42
     * and, with no NFC value, enables equipment search.
     */
    private void setSpinnerCentro(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("ID"));
        switch (id) {
            case "0":
            case "-1":
                m_Contrato_ID = 0;
                m_Contrato_Desc = "";
                break;
            default:
                m_Contrato_ID = Integer.parseInt(id);
                m_Contrato_Desc = cursor.getString(2);
                // Equipment search stays disabled when the equipment came from a tag.
                boolean isEnabled = nfc_value == null || nfc_value.equals("");
                btnCavBuscarEquipo.setEnabled(isEnabled);
                break;
        }

        spCavCentro.setText(cursor.getString(cursor.getColumnIndex("DESCRIP")), false);
        // Clearing happens only while borrarTexto is true. The flag is then set back to true, so
        // the next manual pick clears again even after a programmatic selection.
        if (borrarTexto) {
            txtCavESM.setText("");
            mMaquinaId = 0;
            lblCavMatricula.setText("");
            lblLocalizacionEsmTxt.setText("");
        }
        borrarTexto = true;
        // A centre change reloads the priorities and states for that centre, or disables both
        // lists when there is no centre.
        llenarPrioridad(m_Contrato_ID);
        llenarEstadoESM(m_Contrato_ID);
    }

    /**
     * Reads the priority id from column 1. -1 clears the selection and the attention time; any
     * other value keeps the id and the text of column 2 and shows that text in the dropdown.
     */
    private void setSpinnerPrioridad(Cursor cursor) {
        String prioridadId = cursor.getString(1);
        if (prioridadId.equals("-1")) {
            m_Prioridad_ID = "";
            m_Prioridad_Desc = "";
            lblMnTiempAtencion.setText("");
        }
        else {
            m_Prioridad_ID = prioridadId;
            m_Prioridad_Desc = cursor.getString(cursor.getColumnIndex(cFrior.getColumnName(2)));
            spCavPrioridad.setText(cursor.getString(cursor.getColumnIndex(cFrior.getColumnName(2))), false);

            // Under one customer check, the attention time for the priority and billing contract
            // is shown through conversionDiasMinutoshoras; any failure leaves the field blank and
            // is logged.
            if (ValoresGenerales.isCustomerTELEFONICA()) {
                try {
                    int time = getTiempoAtencion(cursor.getInt(cursor.getColumnIndex("ID")));
                    lblMnTiempAtencion.setText(FunctionsUtil.conversionDiasMinutoshoras(time));
                }
                catch (Exception e) {
                    lblMnTiempAtencion.setText("");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "llenarPrioridad", logger, e.getMessage());
                }
            }
        }
    }

    /**
     * Column 1 holds the billing contract id, and negative values are clamped to 0, so a -1 row
     * means no contract. The priority list is reloaded because its source depends on
     * id_contrato_fact.
     */
    private void setSpinnerContratoManten(Cursor cursor) {
        id_contrato_fact = Math.max(cursor.getInt(1), 0);

        spCavContratoMantenimiento.setText(cursor.getString(cursor.getColumnIndex(cContratoMantenimiento.getColumnName(2))), false);

        llenarPrioridad(m_Contrato_ID);
    }

    /**
     * Column 0 is the state id; -1 maps to 0, meaning no state, and any other value must be
     * numeric.
     */
    private void setSpinnerEstadoESM(Cursor cursor) {
        String id = cursor.getString(0);
        if (id.equals("-1")) {
            m_id_EstadoESM = 0;
        }
        else {
            m_id_EstadoESM = Integer.parseInt(id);
        }
        spMnEstadoESM.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    /**
     * Copies one local AVISOS row, looked up by its key, into the form and the shared fields, then
     * resolves names through the equipment, tree, incident type and intervention tables. Each
     * lookup has its own catch, so one failure only blanks its field; the outer catch shows the
     * error in a dialog.
     */
    private void loadAviso(int index) {
        try {
            AVISOSTable avisosTable = new AVISOSTable(m_activityactAviso);
            avisosTable.open();
            Cursor cursor = avisosTable.fetch(index);
            // A missing row leaves the form empty and m_ID at its empty default.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                mMaquinaId = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_MAQ");
                String usuario = FunctionsUtil.safeCursorGetValue(cursor, "NOM_USUARIO") + " - " +
                        FunctionsUtil.safeCursorGetValue(cursor, "DESC_USUARIO");
                lblCavUsuario.setText(usuario);
                lblcaEmisor.setText(FunctionsUtil.safeCursorGetValue(cursor, "USERTXT"));
                lblcaTelefono.setText(FunctionsUtil.safeCursorGetValue(cursor, "TELEFONO"));
                lblcaEmail_usuario.setText(FunctionsUtil.safeCursorGetValue(cursor, "EMAIL_USUARIO"));
                lblcaTelefono_usuario.setText(FunctionsUtil.safeCursorGetValue(cursor, "TELEFONO_USUARIO"));
                lblcaEmail.setText(FunctionsUtil.safeCursorGetValue(cursor, "EMAIL"));
                if (ValoresGenerales.isCustomerSRG_GLOBAL()) {
                    lblcaUbicacionContacto.setText(FunctionsUtil.safeCursorGetValue(cursor, "UBICACION_CONTACTO"));
                }
                txtCavESM.setText(FunctionsUtil.safeCursorGetValue(cursor, "MAQUINA"));
                txtCavDescripcion.setText(FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP"));
                txtCavbObservacion.setText(FunctionsUtil.safeCursorGetValue(cursor, "OBSERV"));
                txtCavUbicacion.setText(FunctionsUtil.safeCursorGetValue(cursor, "UBICACION"));
                txtCavIdentificacion.setText(FunctionsUtil.safeCursorGetValue(cursor, "IDENTIFTXT"));
                lblCavMatriculaTxt.setHint(getString((ValoresGenerales.isCustomerREVENGA()) ? R.string.STR195_revenga : R.string.STR195));
                lblCavMatriculaTxt.setText(FunctionsUtil.safeCursorGetValue(cursor, "MATRICTXT"));

                lblCavMatricula.setText(FunctionsUtil.safeCursorGetValue(cursor, "MATRIC"));

                txtPersonaContacto.setText(FunctionsUtil.safeCursorGetValue(cursor, "PERSONA_CONTACTO"));
                txtCodigoMobiliario.setText(FunctionsUtil.safeCursorGetValue(cursor, "CODIGO_MOBILIARIO"));

                // The billing contract id is read under one customer check or the new billing
                // visibility option.
                if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.options.facturacion_nueva_visibilidad) {
                    id_contrato_fact = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_CONTRATO_FACT");
                }

                // Under one customer check, a non-empty DEEP_LINK reveals a field that opens the
                // link in a viewer. A link that cannot be opened shows a toast.
                if (ValoresGenerales.isCustomerQUIRONSALUD()) {
                    final String deepLink = FunctionsUtil.safeCursorGetValue(cursor, "DEEP_LINK");
                    if (!deepLink.isEmpty()) {
                        tlDeepLink.setVisibility(View.VISIBLE);
                        txtDeepLink.setText(deepLink);
                        txtDeepLink.setOnClickListener(v -> {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                                startActivity(intent);
                            }
                            catch (Exception e) {
                                Toast.makeText(m_activityactAviso, "URL no valida", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }

                lblMnNumeroAviso.setText(FunctionsUtil.safeCursorGetValue(cursor, "NUMERO"));

                if (ValoresGenerales.isCustomerAISA()) {
                    lblcakm_aisa.setText(FunctionsUtil.safeCursorGetValue(cursor, "KM_AVERIA"));
                }

                lblMnNumCliente.setText(FunctionsUtil.safeCursorGetValue(cursor, "NUM_CLIENTE"));
                // SEGUNDA_UBICACION holds a tree node id. Under some customer checks the node's
                // accumulated text is shown, otherwise just its own text.
                String ls_IdArbol32 = FunctionsUtil.safeCursorGetValue(cursor, "SEGUNDA_UBICACION");
                if (!ls_IdArbol32.equals("")) {
                    Cursor c_arbol;
                    ARBOL32Table arbol32Table = new ARBOL32Table(m_activityactAviso);
                    arbol32Table.open();
                    c_arbol = arbol32Table.fetch(Integer.parseInt(ls_IdArbol32));
                    m_IdArbolSegundaUbicacion = ls_IdArbol32;
                    descripArbolSegundaUbicacion = FunctionsUtil.safeCursorGetValue(c_arbol, "TEXTO");
                    try {
                        String str = (ValoresGenerales.isCustomerENSENYAMENT() || ValoresGenerales.isCustomerEULEN() ||
                                ValoresGenerales.isCustomerVITHAS() || ValoresGenerales.isCustomerQUIRONSALUD()) ?
                                FunctionsUtil.safeCursorGetValue(c_arbol, "TXTACUM") : FunctionsUtil.safeCursorGetValue(c_arbol, "TEXTO");
                        etCavLocalizacionArbol32.setText(str);
                    }
                    catch (Exception e) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E2: " + e.getMessage());
                    }
                    c_arbol.close();
                    arbol32Table.close();
                }

                //localizacion_buscar
                try {
                    // The equipment row gives the location node. From that node the location line,
                    // the billing contracts and the parent equipment are rebuilt, just as for an
                    // asset search result.
                    MAQUINATable maquinaTable = new MAQUINATable(m_activityactAviso);
                    maquinaTable.open();
                    Cursor maquinaCursor = maquinaTable.fetchById(mMaquinaId);
                    m_IdArbol32 = FunctionsUtil.safeCursorGetValue(maquinaCursor, "ID_ARBOL32");
                    int int_Id32 = Integer.parseInt(m_IdArbol32);
                    if (int_Id32 > 0) {
                        String texto_localization;
                        String localizacion_buscar_complete;
                        ARBOL32Table arbol32Table = new ARBOL32Table(m_activityactAviso);
                        arbol32Table.open();
                        Cursor c_ = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));
                        Cursor cursor2 = arbol32Table.fetch(c_.getInt(c_.getColumnIndex("ID_ORIG")));
                        texto_localization = FunctionsUtil.safeCursorGetValue(cursor2, "TEXTO") + "-";
                        texto_localization += c_.getString(c_.getColumnIndex("TEXTO"));
                        cursor2.close();
                        c_.close();
                        arbol32Table.close();
                        localizacion_buscar_complete = FunctionsUtil.safeCursorGetValue(maquinaCursor, "DNI") + " - " + texto_localization;
                        lblLocalizacionEsmTxt.setText(localizacion_buscar_complete);
                    }

                    if (ValoresGenerales.options.facturacion_nueva_visibilidad && Integer.parseInt(m_IdArbol32) > 0) {
                        llenarContratoMantenimiento(Integer.parseInt(m_IdArbol32));
                    }

                    if (ValoresGenerales.isCustomerTELEFONICA()) {
                        String numeroEsmPadre;
                        try {
                            Cursor padreCursor = maquinaTable.fetch(FunctionsUtil.safeCursorGetValue(maquinaCursor, "DNIORIG"));
                            numeroEsmPadre = FunctionsUtil.safeCursorGetValue(padreCursor, "DNI")
                                    + " - " + FunctionsUtil.safeCursorGetValue(maquinaCursor, "DESCRIP");
                            if (padreCursor != null) padreCursor.close();
                            lblEsmPadre.setText(numeroEsmPadre);
                            maquinaCursor.close();
                        }
                        catch (Exception e) {
                            lblEsmPadre.setText("");
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E1: " + e.getMessage());
                        }
                    }

                    maquinaCursor.close();
                    maquinaTable.close();
                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E3: " + e.getMessage());
                }

                // check marcar leido
                if (ValoresGenerales.options.Aviso_check_marcar_leido == 1) {
                    try {
                        String check_marcar_leido = FunctionsUtil.safeCursorGetValue(cursor, "MARCAR_LEIDO");
                        // An empty MARCAR_LEIDO counts as 0, and only 1 checks the box; text that
                        // is not a number resets the flag to 0.
                        check_marcar_leido = check_marcar_leido.equals("") ? "0" : check_marcar_leido;
                        m_marcar_leido = Integer.parseInt(check_marcar_leido);

                        if (m_marcar_leido == 1) {
                            chkMarcarleido.setChecked(true);
                        }
                    }
                    catch (Exception e) {
                        m_marcar_leido = 0;
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E4: " + e.getMessage());
                    }
                }

                //check maq. Paro
                if (ValoresGenerales.isCustomerChocoValor()) {
                    try {
                        String maq_paro = FunctionsUtil.safeCursorGetValue(cursor, "MAQ_PARO");
                        maq_paro = maq_paro.equals("") ? "0" : maq_paro;
                        m_maq_paro = Integer.parseInt(maq_paro);

                        if (m_maq_paro == 1) {
                            chkMaqParo.setChecked(true);
                        }
                    }
                    catch (Exception e) {
                        m_maq_paro = 0;
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E4: " + e.getMessage());
                    }
                }

                //tipo incidencia
                lblMnTipoInci.setText("");
                try {
                    // An empty or 0 incident type leaves the label blank; otherwise the TEXTO of
                    // the matching row is shown. Errors reset the id to 0.
                    m_TipoInciID = FunctionsUtil.safeCursorGetValue(cursor, "TIPOINCI");
                    if (!m_TipoInciID.equals("") && !m_TipoInciID.equals("0")) {
                        TIPOINCITable tipoinciTable = new TIPOINCITable(m_activityactAviso);
                        tipoinciTable.open();
                        Cursor tipoinciCursor = tipoinciTable.fetch(Integer.parseInt(m_TipoInciID));
                        if (tipoinciCursor.getCount() > 0) {
                            lblMnTipoInci.setText(tipoinciCursor.getString(tipoinciCursor.getColumnIndex("TEXTO")));
                        }
                        tipoinciCursor.close();
                        tipoinciTable.close();
                    }
                }
                catch (Exception e) {
                    m_TipoInciID = "0";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E5: " + e.getMessage());
                }

                //Intervencion
                lblMnTipoIntervencion.setText("");
                try {
                    m_TipoIntervencionID = FunctionsUtil.safeCursorGetValue(cursor, "INTERV");
                    // Empty and 0 intervention ids are normalised to 0 and leave the label blank;
                    // otherwise the TEXTO of the matching row is shown.
                    if (!m_TipoIntervencionID.equals("") && !m_TipoIntervencionID.equals("0")) {
                        INTERVTable intervTable = new INTERVTable(m_activityactAviso);
                        intervTable.open();
                        Cursor intervCursor = intervTable.fetch(Integer.parseInt(m_TipoIntervencionID));
                        if (intervCursor.getCount() > 0) {
                            lblMnTipoIntervencion.setText(intervCursor.getString(intervCursor.getColumnIndex("TEXTO")));
                        }
                        intervCursor.close();
                        intervTable.close();
                    } else {
                        m_TipoIntervencionID = "0";
                    }
                }
                catch (Exception e) {
                    m_TipoIntervencionID = "0";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E6: " + e.getMessage());
                }

                // Establecer fecha
                String fecha = FunctionsUtil.safeCursorGetValue(cursor, "FECHA");
                // FECHA is shown as stored and parsed with the dd/MM/yyyy pattern to set year,
                // month and day.
                if (fecha != null && !fecha.equals("")) {
                    lblMnEditFecha.setText(fecha);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = dateFormat.parse(fecha);
                    if (date != null) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        // MINUTOS holds minutes since midnight. For example, 605 gives hour 10 and
                        // minute 5, shown as 10:05.
                        int minutos = cursor.getInt(cursor.getColumnIndex("MINUTOS"));
                        mHour = minutos / 60;
                        mMinute = minutos % 60;
                        lblMnEditHora.setText(String.format("%02d:%02d", mHour, mMinute));
                    }
                }

                m_ID = FunctionsUtil.safeCursorGetValue(cursor, "ID");
                m_Contrato_ID = FunctionsUtil.safeCursorGetValueInt(cursor, "CONTRATO");

                seleccionarspinnercentro();
                llenarPrioridad(m_Contrato_ID);

                // Each getItem call moves the adapter's cursor to that position and returns it, so
                // the row is read right away; the matching priority is applied through
                // setSpinnerPrioridad.
                int prioridadID = FunctionsUtil.safeCursorGetValueInt(cursor, "PRIORIDAD_ID");
                for (int i = 0; i < spCavPrioridad.getAdapter().getCount(); i++) {
                    Cursor cursorPrioridad = (Cursor) spCavPrioridad.getAdapter().getItem(i);
                    int id = cursorPrioridad.getInt(cursorPrioridad.getColumnIndex("ID"));
                    if (id == prioridadID) {
                        setSpinnerPrioridad(cursorPrioridad);
                    }
                }

                // The state id is set before llenarEstadoESM so that method can reselect it in the
                // rebuilt list.
                if (ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1) {
                    m_id_EstadoESM = cursor.getInt(cursor.getColumnIndex("ESTADO_ESM"));
                    llenarEstadoESM(m_Contrato_ID);
                }

                m_id_check_proviene = FunctionsUtil.safeCursorGetValue(cursor, "ID_CHECK_PROVIENE");
                m_id_ot_proviene = FunctionsUtil.safeCursorGetValue(cursor, "ID_OT_PROVIENE");
                m_GrupoTrabajo_ID = cursor.getInt(cursor.getColumnIndex("ID_GRUPO_TRAB"));

                coordinates.setLatitude(FunctionsUtil.safeCursorGetValue(cursor, "CC_LATITUD"));
                coordinates.setLongitude(FunctionsUtil.safeCursorGetValue(cursor, "CC_LONGITUD"));
                lblCavNumLatitud.setText(coordinates.getLatitude());
                lblCavNumLongitud.setText(coordinates.getLongitude());

                cursor.close();
            }

            avisosTable.close();

            // A server ID of 0 leaves contact and description fields editable. Any other value,
            // including the empty default, locks emitter, description, location and
            // identification.
            if (m_ID.equals("0")) {
                lblcaEmisor.setEnabled(true);
                lblcaTelefono.setEnabled(true);
                txtCavDescripcion.setEnabled(true);
                txtCavUbicacion.setEnabled(true);
                txtCavIdentificacion.setEnabled(true);
                lblcaEmail.setEnabled(true);
            }
            else {
                lblcaEmisor.setEnabled(false);
                txtCavDescripcion.setEnabled(false);
                txtCavUbicacion.setEnabled(false);
                txtCavIdentificacion.setEnabled(false);
            }

            // An option can unlock the description again after it was locked above.
            if (ValoresGenerales.options.editarDescripPrioridadAviso == 1) {
                txtCavDescripcion.setEnabled(true);
            }
        }
        catch (Exception e) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), m_activityactAviso);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadAviso", logger, "E7: " + e.getMessage());
        }
    }

    /**
     * Does nothing unless the state option is on. Without a centre the list is disabled; otherwise
     * the centre's states are loaded and the row whose _id equals m_id_EstadoESM is reselected.
     */
    private void llenarEstadoESM(int contratoId) {
        if (ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1) {
            if (contratoId <= 0) {
                spMnEstadoESM.setEnabled(false);
                llEstadoEsm.setEnabled(false);
            }
            else {
                spMnEstadoESM.setEnabled(true);
                llEstadoEsm.setEnabled(true);
                Cursor cfstplantAnterior = cfstplant;
                cfstplant = fstplantTable.fetchWhereContrato("", String.valueOf(contratoId));
                cfstplant.moveToFirst();

                SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                        m_activityactAviso, R.layout.spinner_item,
                        cfstplant, new String[]{"TEXTO"}, new int[]{android.R.id.text1}, 0);

                spMnEstadoESM.setAdapter(adapter);
                // The old cursor is closed only after the adapter points at the new one.
                if (cfstplantAnterior != null) cfstplantAnterior.close();
                spMnEstadoESM.setInputType(InputType.TYPE_NULL);
                spMnEstadoESM.setOnItemClickListener((parent, view, position, id) -> {
                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                    setSpinnerEstadoESM(cursor);
                });

                for (int i = 0; i < spMnEstadoESM.getAdapter().getCount(); i++) {
                    Cursor cursorEstadoESM = (Cursor) spMnEstadoESM.getAdapter().getItem(i);
                    long rowId = cursorEstadoESM.getLong(cursorEstadoESM.getColumnIndex("_id"));
                    if (rowId == m_id_EstadoESM) {
                        setSpinnerEstadoESM(cursorEstadoESM);
                    }
                }
            }
        }
    }

    /**
     * Loads the billing contracts for a location node and enables the box. When rows exist, the
     * adapter shows column 2, and the row whose ID equals id_contrato_fact is reselected, which
     * also reloads priorities.
     */
    private void llenarContratoMantenimiento(int IDArbol32) {
        LL_contrato_mantenimiento.setEnabled(true);
        cContratoMantenimiento = fsContratoFactTable.fetchWhereSPArbol(IDArbol32);
        cContratoMantenimiento.moveToFirst();

        if (cContratoMantenimiento.getCount() > 0) {
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                    m_activityactAviso,
                    R.layout.spinner_item,
                    cContratoMantenimiento,
                    new String[]{cContratoMantenimiento.getColumnName(2)},
                    new int[]{android.R.id.text1}, 0);

            spCavContratoMantenimiento.setAdapter(adapter);
            spCavContratoMantenimiento.setInputType(InputType.TYPE_NULL);
            spCavContratoMantenimiento.setOnItemClickListener((parent, view, position, id) -> {
                Cursor cursorContrato = (Cursor) parent.getItemAtPosition(position);
                setSpinnerContratoManten(cursorContrato);
            });

            for (int i = 0; i < spCavContratoMantenimiento.getAdapter().getCount(); i++) {
                Cursor cursorContrato = (Cursor) spCavContratoMantenimiento.getAdapter().getItem(i);
                long iD = cursorContrato.getLong(cursorContrato.getColumnIndex("ID"));
                if (id_contrato_fact == iD) {
                    setSpinnerContratoManten(cursorContrato);
                }
            }
        }
    }

    /**
     * Without a centre (0 or less) the list is disabled. Otherwise priorities come from the
     * billing contract under the matching conditions, and from the centre in every other case.
     */
    private void llenarPrioridad(int contratoId) {
        if (contratoId <= 0) {
            spCavPrioridad.setEnabled(false);
            LL_nuevo_aviso_prioridad.setEnabled(false);
        }
        else {
            spCavPrioridad.setEnabled(true);
            LL_nuevo_aviso_prioridad.setEnabled(true);

            // && binds tighter than ||, so each line is one complete condition. Under either
            // condition a missing billing contract disables the list, although the list is still
            // filled below.
            if (ValoresGenerales.isCustomerTELEFONICA() && id_contrato_fact <= 0 && ValoresGenerales.options.op_Servicios == 1 ||
                    ValoresGenerales.options.facturacion_nueva_visibilidad && id_contrato_fact <= 0 && ValoresGenerales.options.Generar_aviso_obli_esm != 0) {
                spCavPrioridad.setEnabled(false);
                LL_nuevo_aviso_prioridad.setEnabled(false);
            }

            Cursor cFriorAnterior = cFrior;
            // The same two conditions with a positive billing contract take priorities from
            // fetchFromPrioridadContrato. For example, billing contract 7 under the option gives
            // the priorities of contract 7; otherwise the centre's priorities are used.
            if (ValoresGenerales.isCustomerTELEFONICA() && id_contrato_fact > 0 && ValoresGenerales.options.op_Servicios == 1 ||
                    ValoresGenerales.options.facturacion_nueva_visibilidad && id_contrato_fact > 0 && ValoresGenerales.options.Generar_aviso_obli_esm != 0) {
                cFrior = fpriorTable.fetchFromPrioridadContrato(id_contrato_fact);
            }
            else {
                cFrior = fpriorTable.fetchWhereContrato("", contratoId);
            }
            cFrior.moveToFirst();
            if (cFrior.getCount() > 0) {
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                        m_activityactAviso, R.layout.spinner_item, cFrior, new String[]{cFrior.getColumnName(2)}, new int[]{android.R.id.text1}, 0);

                spCavPrioridad.setAdapter(adapter);
                // The previous cursor is closed after the adapter switches, and only when the new
                // cursor has rows.
                if (cFriorAnterior != null) cFriorAnterior.close();
                spCavPrioridad.setInputType(InputType.TYPE_NULL);
                spCavPrioridad.setOnItemClickListener((parent, view, position, id) -> {
                    Cursor cursorPrioridad = (Cursor) parent.getItemAtPosition(position);
                    setSpinnerPrioridad(cursorPrioridad);
                });

                // A priority chosen earlier is reselected when the new list still has its ID. If
                // it does not, the old id and text stay in the fields.
                if (m_Prioridad_ID != null && !m_Prioridad_ID.isEmpty()) {
                    for (int i = 0; i < spCavPrioridad.getAdapter().getCount(); i++) {
                        Cursor cursorPrioridad = (Cursor) spCavPrioridad.getAdapter().getItem(i);
                        long id = cursorPrioridad.getLong(cursorPrioridad.getColumnIndex("ID"));
                        if (m_Prioridad_ID.equals(Long.toString(id))) {
                            setSpinnerPrioridad(cursorPrioridad);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 unless both the priority and the billing contract are positive. Otherwise it asks
     * PRIORIDAD_CONTRATO_FACTTable for the attention time of that pair.
     */
    private int getTiempoAtencion(int prioridadId) {
        int time;
        if (prioridadId > 0 && id_contrato_fact > 0) {
            PRIORIDAD_CONTRATO_FACTTable p_c_f = new PRIORIDAD_CONTRATO_FACTTable(m_activityactAviso);
            p_c_f.open();
            time = p_c_f.tiempoAtencionPrioridadContrato(prioridadId, id_contrato_fact);
            p_c_f.close();
        }
        else {
            time = 0;
        }
        return time;
    }

    /**
     * Finds the equipment from a tag value or, when there is no value, from an id, and copies it
     * into the form through extractValores. When nothing is found a message names the value; with
     * neither input it reports that the tag could not be read.
     */
    private void llenarMatricNfc(String matricula, int maquinaId) {
        Cursor maquinaCursor = null;
        if (matricula != null && !matricula.equals("")) {
            MAQUINATable maquinaTable = new MAQUINATable(m_activityactAviso);
            maquinaTable.open();

            // Under these customer checks the tag holds the equipment id. Surrounding spaces, dots
            // and commas are removed before parsing, so 1.234 becomes 1234, and a value that is
            // not a number is logged and ends as not found.
            if (ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor() || ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerEJURPLUS() || ValoresGenerales.isCustomerOAMI()) {
                try {
                    int maquinaID = Integer.parseInt(matricula.trim().replace(".", "").replace(",", ""));
                    maquinaCursor = maquinaTable.fetchById(maquinaID);
                }
                catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "llenarMatricNfc", logger, "E1: " + e.getMessage());
                }
            }
            else {
                // Escapar comillas simples del valor leído antes de componer el filtro
                String valorEscapado = matricula.replace("'", "''");
                // NFC_COD decides whether the value is matched against COD_NFC or MATRIC; with the
                // quotes doubled, a value A'B is sent in the filter as A''B.
                if (ValoresGenerales.options.NFC_COD == 1) {
                    maquinaCursor = maquinaTable.fetchWhere("COD_NFC='" + valorEscapado + "'");
                }
                else {
                    maquinaCursor = maquinaTable.fetchWhere("MATRIC='" + valorEscapado + "'");
                }
            }

            if (maquinaCursor != null) {
                if (maquinaCursor.moveToFirst()) {
                    extractValores(maquinaCursor);
                }
                else {
                    String mensaje;
                    if (ValoresGenerales.options.NFC_COD == 1) {
                        mensaje = getString(R.string.str_no_se_encontro_NFC) + " " + matricula + "...";
                    }
                    else {
                        mensaje = getString(R.string.str_no_se_encontro_esm_) + " " + matricula + "...";
                    }
                    FunctionsUtil.showMessageActivity(mensaje, m_activityactAviso);
                }
                maquinaCursor.close();
            }
            else {
                String mensaje;
                if (ValoresGenerales.options.NFC_COD == 1) {
                    mensaje = getString(R.string.str_no_se_encontro_NFC) + " " + matricula + "...";
                }
                else {
                    mensaje = getString(R.string.str_no_se_encontro_esm_) + " " + matricula + "...";
                }
                FunctionsUtil.showMessageActivity(mensaje, m_activityactAviso);
            }
            maquinaTable.close();
        }
        else if (maquinaId > 0) {
            MAQUINATable maquinaTable = new MAQUINATable(m_activityactAviso);
            maquinaTable.open();

            try {
                maquinaCursor = maquinaTable.fetchById(maquinaId);
            }
            catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "llenarMatricNfc", logger, "E2: " + e.getMessage());
            }

            if (maquinaCursor != null) {
                if (maquinaCursor.moveToFirst()) {
                    extractValores(maquinaCursor);
                }
                else {
                    String mensaje = getString(R.string.str_no_se_encontro_esm_) + "...";
                    FunctionsUtil.showMessageActivity(mensaje, m_activityactAviso);
                }
                maquinaCursor.close();
            }
            else {
                String mensaje;
                if (ValoresGenerales.options.NFC_COD == 1) {
                    mensaje = getString(R.string.str_no_se_encontro_NFC) + " " + matricula + "...";
                }
                else {
                    mensaje = getString(R.string.str_no_se_encontro_esm_) + " " + matricula + "...";
                }
                FunctionsUtil.showMessageActivity(mensaje, m_activityactAviso);
            }
            maquinaTable.close();
        }
        else {
            // With neither a tag value nor an id, the event is logged as info and the message is
            // shown both as a toast and as a dialog.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "actCrearAviso", logger, getString(R.string.str_no_se_leer_tag));
            FunctionsUtil.showMessage(getString(R.string.str_no_se_leer_tag), Toast.LENGTH_LONG);
            FunctionsUtil.showMessageActivity(getString(R.string.str_no_se_leer_tag), m_activityactAviso);
        }

    }

    /**
     * Copies an equipment row into the form: centre from IDPRESUP, location node, location line
     * and billing contract, then it selects the centre and fills equipment name, id and plate.
     */
    private void extractValores(Cursor cursor) {
        try {
            // An IDPRESUP that is not a number leaves no centre and is logged.
            m_Contrato_ID = Integer.parseInt(FunctionsUtil.safeCursorGetValue(cursor, "IDPRESUP"));
        }
        catch (Exception e) {
            m_Contrato_ID = 0;
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "extractValores", logger, e.getMessage());
        }

        m_IdArbol32 = FunctionsUtil.safeCursorGetValue(cursor, "ID_ARBOL32");

        if (ValoresGenerales.options.facturacion_nueva_visibilidad && Integer.parseInt(m_IdArbol32) > 0) {
            llenarContratoMantenimiento(Integer.parseInt(m_IdArbol32));
        }

        //localizacion_buscar
        if (Integer.parseInt(m_IdArbol32) > 0) {
            String texto_localization;
            String localizacion_buscar_complete;
            ARBOL32Table arbTable = new ARBOL32Table(getContext());
            arbTable.open();
            Cursor arbCursor = arbTable.fetch(Integer.parseInt(m_IdArbol32));
            Cursor cursor2 = arbTable.fetch(arbCursor.getInt(arbCursor.getColumnIndex("ID_ORIG")));
            texto_localization = FunctionsUtil.safeCursorGetValue(cursor2, "TEXTO") + "-";
            texto_localization += arbCursor.getString(arbCursor.getColumnIndex("TEXTO"));
            cursor2.close();
            arbCursor.close();
            arbTable.close();
            localizacion_buscar_complete = FunctionsUtil.safeCursorGetValue(cursor, "DNI") + " - " + texto_localization;
            lblLocalizacionEsmTxt.setText(localizacion_buscar_complete);
        }

        // The billing contract is looked up only when none is set yet, and only under the services
        // option or standard billing.
        if (id_contrato_fact <= 0) {
            if (ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std) {
                if (m_IdArbol32 != null && !m_IdArbol32.equals("0")) {
                    CENTRO_CONTRATO_FACTTble tble = new CENTRO_CONTRATO_FACTTble(m_context);
                    tble.open();
                    Cursor cursor2_ = tble.fetchWhereArbol32(Integer.parseInt(m_IdArbol32));
                    if (cursor2_.getCount() > 0) {
                        id_contrato_fact = cursor2_.getInt(cursor2_.getColumnIndex("ID_CONTRATO_FACT"));
                        llenarPrioridad(m_Contrato_ID);
                    }
                    cursor2_.close();
                    tble.close();
                }
            }
        }
        // borrarTexto is cleared so selecting the equipment's centre keeps the equipment fields;
        // those fields are also written after the selection.
        borrarTexto = false;
        seleccionarspinnercentro();
        llenarPrioridad(m_Contrato_ID);
        txtCavESM.setText(FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP3"));
        mMaquinaId = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
        lblCavMatricula.setText(FunctionsUtil.safeCursorGetValue(cursor, "MATRIC"));
    }

    /**
     * Prints the date as dd/MM/yyyy with the zero-based month plus one, and the time as HH:mm. For
     * example, day 5 and month index 2 print 05/03 followed by the year.
     */
    private void llenarCamposFechaHora() {
        lblMnEditFecha.setText(new StringBuilder()
                .append(String.format("%02d", mDay)).append("/")
                .append(String.format("%02d", (mMonth + 1))).append("/")
                .append(mYear));
        lblMnEditHora.setText(String.format("%02d:%02d", mHour, mMinute));
    }

    /**
     * Calls setSpinnerCentro for every row whose ID text equals m_Contrato_ID, so contract 42
     * matches ID 42. With no match nothing changes, and borrarTexto keeps its value.
     */
    private void seleccionarspinnercentro() {
        String idCentro;
        for (int i = 0; i < spCavCentro.getAdapter().getCount(); i++) {
            Cursor cursorCentro = (Cursor) spCavCentro.getAdapter().getItem(i);
            idCentro = cursorCentro.getString(cursorCentro.getColumnIndex("ID"));
            if (idCentro.equals(String.valueOf(m_Contrato_ID))) {
                setSpinnerCentro(cursorCentro);
            }
        }
    }

    /**
     * Shows a wait dialog, then sends on a new thread and reports through mHandler. Success clears
     * the NFC globals, shows a toast and closes the host; failure shows an error toast.
     */
    private void enviarAviso(boolean editarOnline) {
        progressDialog = FunctionsUtil.progressDialog(m_activityactAviso, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
        new Thread() {
            @Override
            public void run() {
                if (ActualizarAvisoParaCreacionDeCorrectivo(editarOnline, true, false)) {
                    ValoresGenerales.resultadoNFC = "";
                    ValoresGenerales.lectorNFC = false;
                    handlerOperation(Collections.singletonList("mssg"), getString(R.string.str_aviso_enviado_correctamente));
                    handlerOperation(Collections.singletonList("finish"), "");
                }
                else {
                    handlerOperation(Collections.singletonList("mssgError"), getString(R.string.str_no_creacion_aviso_ok));
                }
            }
        }.start();
    }

    /**
     * Validates, sends the notice to the web service, and on success sends attached images and
     * updates the local row. editarOnline true clears the row's modified marker; false deletes the
     * row and, unless a sync is running, synchronises maintenances and notices and refreshes the
     * counters.
     */
    private boolean ActualizarAvisoParaCreacionDeCorrectivo(boolean editarOnline, boolean is_enviar_avisos_corr_mantencion, boolean verificarEquipo) {
        try {
            // validar datos
            if (!ValidateDatos(false, verificarEquipo)) {
                handlerOperation(Collections.singletonList("mssgError"), mensaje_validacion);
                return false;
            }
            // Crear en GIM
            SoapObject soap = createAviso(editarOnline);

            if (soap != null) {
                String err;
                // Property 0 carries the error text. ksoap2 renders an empty value as anyType{},
                // so removing that text leaves an empty string on success; property 1 is handed to
                // enviarimagen.
                err = soap.getPropertyAsString(0).replace("anyType{}", "");
                if (err.isEmpty()) {
                    FunctionsUtil.enviarimagen(m_nIdAviso, m_IdAviso, soap.getProperty(1).toString(), m_context, "aviso", 0);
                    AVISOSTable avisosTable = new AVISOSTable(m_context);
                    avisosTable.open();

                    if (editarOnline) {
                        avisosTable.update_modificado(m_nIdAviso, "");
                    }
                    else {
                        avisosTable.deleteUnique(m_nIdAviso);
                        // Swapping in the synchronisation dialog happens only when the caller
                        // wants messages, before the longer synchronisation starts.
                        if (!FunctionsUtil.sincronizacionEnProceso()) {
                            if (is_enviar_avisos_corr_mantencion) {
                                handlerOperation(Collections.singletonList("progressDialog"), getString(R.string.str_recuperando_avisos_desde_gim));
                            }
                            gimBL.SincronizarMantenimientosAvisos(m_context);
                            FunctionsUtil.contadorDeRegistros(m_context);
                        }
                    }

                    avisosTable.close();
                    return true;
                }
                else {
                    if (is_enviar_avisos_corr_mantencion) {
                        handlerOperation(Collections.singletonList("mssgError"), getString(R.string.str_error) + "  " + err);
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            ValoresGenerales.gettingSincroManten = false;
            if (is_enviar_avisos_corr_mantencion) {
                handlerOperation(Collections.singletonList("mssgError"), getString(R.string.str_no_enviar_avisa_intentelo));
            }
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "ActualizarAvisoParaCreacionDeCorrectivo", logger, e.getMessage());
            return false;
        }
    }

    /**
     * Collects every field into one CreateNotification call and returns the SOAP reply; if
     * anything throws, it posts an error and returns null.
     */
    private SoapObject createAviso(boolean editarOnline) {
        SoapObject soap;
        String xfecha_hora = "";

        try {
            SimpleDateFormat printFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            final Calendar fechavencimiento_calendar = Calendar.getInstance();
            // The displayed date and time are parsed with the dd/MM/yyyy HH:mm pattern. The empty
            // string from mostrarFechayHoraJuntos makes parse throw, which ends in the catch
            // below.
            Date date_aux = printFormat.parse(mostrarFechayHoraJuntos());
            if (date_aux != null) {
                fechavencimiento_calendar.setTime(date_aux);
            }

            xfecha_hora = FunctionsUtil.dateToString(fechavencimiento_calendar, true, true);

            // The server gets the date as yyyyMMdd and the time as HHmmss, so 10:05 becomes
            // 100500, together with the xfecha_hora text produced by dateToString.
            String fecha = new SimpleDateFormat("yyyyMMdd").format(fechavencimiento_calendar.getTime());
            String hora = new SimpleDateFormat("HHmmss").format(fechavencimiento_calendar.getTime());

            int arbol32 = 0;
            try {
                arbol32 = Integer.parseInt(m_IdArbol32);
            }
            catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "createAviso", logger, "E1: " + e.getMessage());
            }

            // A resource string decides isNotificationOverAsset; true in any letter case counts.
            String notificationOverAsset = (String) m_activityactAviso.getText(R.string.NotificationOverAsset);
            boolean isNotificationOverAsset = notificationOverAsset.equalsIgnoreCase("true");
            // An empty priority becomes 0 here and stays 0 in the field afterwards.
            if (m_Prioridad_ID.equals("")) {
                m_Prioridad_ID = "0";
            }

            // The km value is parsed only under its customer check and only when not blank; text
            // that is not a number throws and ends in the catch.
            int km_aisa = (ValoresGenerales.isCustomerAISA() && lblcakm_aisa.getText() != null &&
                    !lblcakm_aisa.getText().toString().trim().isEmpty()) ? Integer.parseInt(lblcakm_aisa.getText().toString()) : 0;
            // A second location that is not a number is logged and sent as 0.
            int arbolSegundaUbicacion = 0;
            try {
                arbolSegundaUbicacion = Integer.parseInt(m_IdArbolSegundaUbicacion);
            }
            catch (NumberFormatException e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "createAviso", logger, "E2: " + e.getMessage());
            }

            String descrip = txtCavDescripcion.getText() != null ? txtCavDescripcion.getText().toString().trim() : "";

            String txtubica = txtCavUbicacion.getText() != null ? txtCavUbicacion.getText().toString().trim() : "";

            String descrip_ampliada = txtCavbObservacion.getText() != null ? txtCavbObservacion.getText().toString().trim() : "";
            String cmbUser = "";
            String txtTef = "";
            String Identificacion = txtCavIdentificacion.getText() != null ? txtCavIdentificacion.getText().toString().trim() : "";
            String TxEmail = "";
            String NUM_CLIENTE = "";
            cmbUser = lblcaEmisor.getText() != null ? lblcaEmisor.getText().toString().trim() : "";
            txtTef = lblcaTelefono.getText() != null ? lblcaTelefono.getText().toString().trim() : "";
            TxEmail = lblcaEmail.getText() != null ? lblcaEmail.getText().toString() : "";
            NUM_CLIENTE = lblMnNumCliente.getText() != null ? lblMnNumCliente.getText().toString() : "";

            // Contact person and furniture code are sent only under one customer check; otherwise
            // empty text goes out.
            String txt_persona_contacto = ValoresGenerales.isCustomerENSENYAMENT() && txtPersonaContacto.getText() != null ?
                    txtPersonaContacto.getText().toString().trim() : "";
            String txt_codigo_mobiliario = ValoresGenerales.isCustomerENSENYAMENT() && txtCodigoMobiliario.getText() != null ?
                    txtCodigoMobiliario.getText().toString().trim() : "";

            soap = WSManager.CreateNotification(ValoresGenerales.beanUsuario.id,
                    ValoresGenerales.beanUsuario.operario, fecha, hora, m_Contrato_ID, mMaquinaId,
                    arbol32, Integer.parseInt(m_Prioridad_ID), descrip, Identificacion, isNotificationOverAsset,
                    txtubica, "", descrip_ampliada, m_GrupoTrabajo_ID, cmbUser, txtTef,
                    Integer.parseInt(m_TipoInciID), Integer.parseInt(m_TipoIntervencionID), TxEmail,
                    m_id_EstadoESM, NUM_CLIENTE, km_aisa, lblcaUbicacionContacto.getText() != null ?
                            lblcaUbicacionContacto.getText().toString().trim() : "", m_id_check_proviene,
                    m_id_ot_proviene, editarOnline, m_IdAviso, arbolSegundaUbicacion, xfecha_hora, m_marcar_leido,
                    m_maq_paro, coordinates.getLongitude(), coordinates.getLatitude(), id_contrato_fact, txt_persona_contacto, txt_codigo_mobiliario);
        }
        catch (Exception e) {
            handlerOperation(Collections.singletonList("mssgError"), getString(R.string.str_no_enviar_avisa_intentelo));
            soap = null;
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "createAviso", logger, "E3: " + e.getMessage());
        }

        return soap;
    }

    /**
     * Checks every rule and collects all failures before showing them in one dialog, so the user
     * sees every problem at once. queryCoordinates adds a coordinate step at the end, and
     * verificarEquipo makes equipment required for notices already on the server.
     */
    private boolean ValidateDatos(boolean queryCoordinates, boolean verificarEquipo) {
        mensaje_validacion = "";

        //Validar normal
        if (ValoresGenerales.isCustomerOAMI() || ValoresGenerales.isCustomerPUERTAS_PADILLA() || ValoresGenerales.isCustomerTESTAHOME() || ValoresGenerales.isCustomerREAL_PLAZA()) {
            // Under these customer checks, the intervention type is required whenever its row is
            // enabled.
            if (ValoresGenerales.options.LL_aviso_tipo_intervencion == 1 && lblMnTipoIntervencion.getText() != null && lblMnTipoIntervencion.getText().toString().equals("")) {
                mensaje_validacion += "-->   " + getString(R.string.str_debe_seleccionar_tipo_intervencion) + " \n";
            }
        }
        if (ValoresGenerales.isCustomerQUIRONSALUD() && m_id_EstadoESM <= 0) {
            mensaje_validacion += "-->" + getString(R.string.str_debe_seleccionar_estado_esm) + "\n";
        }
        if (m_Contrato_ID == 0) {
            mensaje_validacion += "-->" + getString(R.string.str_debe_seleccionar_centro) + "\n";
        }

        // Notices already on the server need equipment when verificarEquipo is true or equipment
        // is mandatory; new notices need it only when mandatory.
        if (m_IdAviso != 0) {
            if (mMaquinaId <= 0 && (verificarEquipo || ValoresGenerales.options.Generar_aviso_obli_esm == 1)) {
                mensaje_validacion += "-->  " + getText(R.string.STR112) + "\n";
            }
        }
        else {
            if (ValoresGenerales.options.Generar_aviso_obli_esm == 1) {
                if (mMaquinaId <= 0) {
                    mensaje_validacion += "-->  " + getText(R.string.STR112) + "\n";
                }
            }
        }

        // With the new billing visibility on and equipment not mandatory, notices already on the
        // server need a billing contract.
        if (m_IdAviso != 0) {
            if (ValoresGenerales.options.facturacion_nueva_visibilidad &&
                    ValoresGenerales.options.Generar_aviso_obli_esm == 0) {
                if (id_contrato_fact <= 0) {
                    mensaje_validacion += "-->  " + getText(R.string.str_indicar_contrato_fact) + "\n";
                }
            }
        }

        // Priority is required only for new notices while its row is on; a blank id or a blank
        // text fails.
        if (ValoresGenerales.options.LL_nuevo_aviso_prioridad == 1 && m_IdAviso <= 0 &&
                (m_Prioridad_ID.trim().equals("") || m_Prioridad_Desc.trim().equals(""))) {
            mensaje_validacion += "-->" + getString(R.string.str_debe_seleccionar_prioridad) + "\n";
        }

        if (txtCavDescripcion.getText() != null && txtCavDescripcion.getText().toString().trim().equals("")) {
            mensaje_validacion += "-->  " + getString(R.string.str_debe_escribir_descripcion) + " \n";
        }

        //Control de longitud de campos
        if (ValoresGenerales.isCustomerPYRENEES()) {// Límite de 1000 caracteres para PYRENEES
            // Length limits reject at the limit itself, so exactly 1000, 2000 or 500 characters
            // fail and one less passes; the message appends the trimmed length.
            if (txtCavDescripcion.getText() != null && txtCavDescripcion.getText().length() >= 1000) {
                mensaje_validacion += "-->  " + getString(R.string.str_solo_admite_1000_digitos_descripcion) + " " + txtCavDescripcion.getText().toString().trim().length() + " D\u00EDgitos  \n";
            }
        }
        // Permitir descripciones de hasta 2000 caracteres para TELEFONICA y EULEN
        else if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTELEFONICA()) {
            if (txtCavDescripcion.getText() != null && txtCavDescripcion.getText().length() >= 2000) {
                mensaje_validacion += "-->  " + getString(R.string.str_solo_admite_2000_digitos_descripcion) + " " + txtCavDescripcion.getText().toString().trim().length() + " D\u00EDgitos  \n";
            }
        }
        // Limitar descripción a 500 caracteres para el resto de clientes
        else {
            if (txtCavDescripcion.getText() != null && txtCavDescripcion.getText().length() >= 500) {
                mensaje_validacion += "-->  " + getString(R.string.str_solo_admite_500_digitos_descripcion) + " " + txtCavDescripcion.getText().toString().trim().length() + " D\u00EDgitos  \n";
            }
        }

        //emisor y Telefono
        if (lblcaEmisor.getText() != null && lblcaEmisor.getText().length() >= 102) {
            // Emitter and location allow up to 101 characters, and the phone below allows up to
            // 50.
            mensaje_validacion += "-->  " + getString(R.string.str_solo_admite_101_digitos_emisor) + " " + lblcaEmisor.getText().toString().trim().length() + " D\u00EDgitos \n";
        }
        if (lblcaTelefono.getText() != null && lblcaTelefono.getText().length() >= 51) {
            mensaje_validacion += "-->  " + getString(R.string.str_solo_admite_50_digitos_telefono) + " " + lblcaTelefono.getText().toString().trim().length() + " D\u00EDgitos \n";
        }

        //Ubicacion 101
        if (txtCavUbicacion.getText() != null && txtCavUbicacion.getText().length() >= 102) {
            mensaje_validacion += "-->  " + getString(R.string.str_solo_admite_101_digitos_ubicacion) + " " + txtCavUbicacion.getText().toString().trim().length() + " D\u00EDgitos \n";
        }

        // Identification allows up to 199 characters.
        if (txtCavIdentificacion.getText().length() >= 200) {
            mensaje_validacion += "-->  " + getString(R.string.str_solo_admite_199_digitos_identificacion) + " " + txtCavIdentificacion.getText().toString().trim().length() + " D\u00EDgitos \n";
        }

        // Observations allow up to 999 characters under one customer check and up to 249
        // otherwise.
        if (ValoresGenerales.isCustomerMANTOTAL()) {
            if (txtCavbObservacion.getText() != null && txtCavbObservacion.getText().length() >= 1000) {
                mensaje_validacion += "--> " + getString(R.string.str_solo_admite_1000_digitos_observacion) + " " + txtCavbObservacion.getText().toString().trim().length() + " D\u00EDgitos   \n";
            }
        }
        else {
            if (txtCavbObservacion.getText() != null && txtCavbObservacion.getText().length() >= 250) {
                mensaje_validacion += "--> " + getString(R.string.str_solo_admite_252_digitos_observacion) + " " + txtCavbObservacion.getText().toString().trim().length() + " D\u00EDgitos   \n";
            }
        }

        //Tipo de incidencia
        if (ValoresGenerales.isCustomerTOMASBARRETO() || ValoresGenerales.isCustomerAISA() || ValoresGenerales.isCustomerQUIRONSALUD() || ValoresGenerales.isCustomerOAMI() || ValoresGenerales.isCustomerPUERTAS_PADILLA()) {
            // Under these customer checks, incident type 0 fails while its row is on; one of them
            // also requires the km field.
            if (ValoresGenerales.options.LL_aviso_tipo_incidencia == 1 && m_TipoInciID.equals("0")) {
                mensaje_validacion += "--> " + getString(R.string.str_debe_seleccionar_tipo_indicdencia) + "   \n";
            }
        }
        if (ValoresGenerales.isCustomerAISA()) {
            if ((lblcakm_aisa.getText() == null) || (lblcakm_aisa.getText().toString().trim().isEmpty())) {
                mensaje_validacion += "--> " + ValoresGenerales.appContext.getString(R.string.str_debe_llenar_km) + "   \n";
            }
        }

        // Any failure shows the joined list and stops before the coordinate step.
        if (!mensaje_validacion.isEmpty()) {
            FunctionsUtil.showMessageActivity(mensaje_validacion, m_activityactAviso);
            return false;
        }

        // Coordinates are checked only when asked. Invalid ones are handed to
        // CoordinatesProcessor, whose result becomes this method's result; its callback fills the
        // fields and then saves and sends the notice itself.
        if (queryCoordinates) {
            String longitude = lblCavNumLongitud.getText() != null ? lblCavNumLongitud.getText().toString().trim() : null;
            String latitude = lblCavNumLatitud.getText() != null ? lblCavNumLatitud.getText().toString().trim() : null;

            if (!FunctionsUtil.coordinatesAreValid(longitude, latitude)) {
                CoordinatesProcessor coordinatesProcessor = new CoordinatesProcessor(m_activityactAviso, mMaquinaId, m_Contrato_ID, () -> {
                    lblCavNumLatitud.setText(coordinates.getLatitude());
                    lblCavNumLongitud.setText(coordinates.getLongitude());

                    if (guardarAviso()) {
                        sendNoticeAfterSave();
                    }
                });

                return coordinatesProcessor.processCoordinates(coordinates);
            }
        }
        return true;
    }

    //region Date and time picker listeners

    private final DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // Picker callbacks store the chosen values, with a zero-based month, and reprint
                // both fields.
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };

    private final TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
                    updateDisplay();
                }
            };
    //endregion

    private void updateDisplay() {
        llenarCamposFechaHora();
    }

    /**
     * Closes the host and opens a new ActAviso in edit mode on the row created by crearAviso, with
     * no server id and no tag. acceder_a_imagen 1 makes the new screen open the photo screen.
     */
    private void editaraviso(int acceder_a_imagen) {
        int retorno = Integer.parseInt(String.valueOf(rowId));
        m_activityactAviso.finish();//Cerrar actual

        Intent intent = new Intent(m_context, ActAviso.class);
        intent.putExtra("IdAviso", 0);
        intent.putExtra("_IdAviso", retorno);
        intent.putExtra("position", 0);
        intent.putExtra("NFC_VALUE", "");
        intent.putExtra("contenido_multimedia", acceder_a_imagen);
        startActivity(intent);//Abrir activity en modo editar
    }

    public void clickbtnFiltrarCentro() {
        ScrollViewCmn01.clearFocus();

        filtarClienteZonaCentro();
    }

    /**
     * The location tree needs a centre, and its result arrives in requestTreeResultLauncher under
     * OrigenTipo arbol32.
     */
    private void clickbtnFiltrarLocalizacionArbol32() {
        ScrollViewCmn01.clearFocus();

        if (m_Contrato_ID > 0) {
            Intent intent = new Intent(m_activityactAviso, ActArbol.class);
            intent.putExtra("TipoArbol", "arbol32");
            intent.putExtra("Contrato_ID", String.valueOf(m_Contrato_ID));
            intent.putExtra("OriginActivity", m_activityactAviso.getLocalClassName());
            requestTreeResultLauncher.launch(intent);
        }
        else {
            FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_centro), Toast.LENGTH_LONG);
        }
    }

    /**
     * The pickers start from the stored date and time, and the time picker uses 24-hour mode.
     */
    private void click_edit_fecha() {
        ScrollViewCmn01.clearFocus();
        new DatePickerDialog(m_activityactAviso, mDateSetListener, mYear, mMonth, mDay).show();
    }

    private void click_edit_hora() {
        ScrollViewCmn01.clearFocus();
        new TimePickerDialog(m_activityactAviso, mTimeSetListener, mHour, mMinute, true).show();
    }

    /**
     * Both type trees need a centre; without one the message appears as a dialog and as a toast,
     * and with one the result arrives in requestTreeResultLauncher.
     */
    public void clickbtnArbolTipoInci() {
        ScrollViewCmn01.clearFocus();
        if (m_Contrato_ID == 0) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_valid_center), m_activityactAviso);
            FunctionsUtil.showMessage(getString(R.string.str_valid_center), Toast.LENGTH_LONG);
        }
        else {
            Intent intent = new Intent(m_activityactAviso, ActArbol.class);
            intent.putExtra("Contrato_ID", String.valueOf(m_Contrato_ID));
            intent.putExtra("TipoArbol", "tipoinci");
            requestTreeResultLauncher.launch(intent);
        }
    }

    public void clickbtnArbolInterv() {
        ScrollViewCmn01.clearFocus();
        if (m_Contrato_ID == 0) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_valid_center), m_activityactAviso);
            FunctionsUtil.showMessage(getString(R.string.str_valid_center), Toast.LENGTH_LONG);
        }
        else {
            Intent intent = new Intent(m_activityactAviso, ActArbol.class);
            intent.putExtra("Contrato_ID", String.valueOf(m_Contrato_ID));
            intent.putExtra("TipoArbol", "interv");
            requestTreeResultLauncher.launch(intent);
        }
    }

    /**
     * Opens the photo screen for this notice with both ids. It starts from the application
     * context, which is already set in onCreate, where this method can also be called.
     */
    private void abrir_contenido_multimedia() {
        Intent intent = new Intent(m_context, ActTomarFotov2.class);
        intent.putExtra("m_tipo", "aviso");
        intent.putExtra("_IdManten", m_nIdAviso);
        intent.putExtra("m_IdManten", m_IdAviso);
        startActivity(intent);
    }

    //region EquipSelectedAsociation

    private void buscarEquipoAsociar() {
        // Resets the NFC globals and sets borrarTexto so a new pick starts clean. Under the
        // second-location option, except under one customer check, the chosen node is passed so
        // the search starts there.
        ScrollViewCmn01.clearFocus();
        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
        borrarTexto = true;

        Intent intent = new Intent(m_activityactAviso, ActAssetSearch.class);
        intent.putExtra("Contrato_ID", String.valueOf(m_Contrato_ID));
        intent.putExtra("nombredelintent", CLASS_NAME);

        if (ValoresGenerales.isClienteSegundaUbicacion() && !ValoresGenerales.isCustomerEULEN()) {
            if (m_IdArbolSegundaUbicacion != null && !m_IdArbolSegundaUbicacion.equals("")) {
                intent.putExtra("arbolID", m_IdArbolSegundaUbicacion);
                intent.putExtra("arbolName", descripArbolSegundaUbicacion);
            }

        }
        requestAssetResultLauncher.launch(intent);
    }

    //endregion

    //region Dropdown optionsDialog

    private void filtarClienteZonaCentro()
    {
        // The chosen centre arrives in requestClienteZonaCentroResultLauncher.
        Intent intent = new Intent(m_activityactAviso, ActSearchClientAreaWorkcenter.class);
        intent.putExtra("nombreintent", "actfiltrarcentro");

        requestClienteZonaCentroResultLauncher.launch(intent);
    }

    /**
     * Sends the notice id and the trimmed observations to the dismiss screen; the NFC globals are
     * cleared right after launching, before any result arrives.
     */
    private void desestimar() {
        String observaciones = txtCavbObservacion.getText() != null ? txtCavbObservacion.getText().toString().trim() : "";

        Intent intent = new Intent(m_activityactAviso, ActMotivoDesestimacionAviso.class);
        intent.putExtra("avisoId", m_IdAviso);
        intent.putExtra("comments", observaciones);
        requestDismissResultLauncher.launch(intent);

        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
    }

    /**
     * Creates a work order from the notice on a new thread, for an operator (opcion 0) or a group
     * (opcion 1). It saves the notice on the server, asks the business layer for the maintenance
     * and synchronises, then opens the maintenance when it belongs to the current user and closes
     * the host.
     */
    private void generarOT(String id_operario_seleccionado, int opcion, String tipo_operario) {
        mensaje = "";
        progressDialog = FunctionsUtil.progressDialog(m_activityactAviso, getString(R.string.msj_por_favor_espere), getString(R.string.str_generando_ot));

        // The location is captured only with the full-location option and, when the geoposition
        // agreement applies, only after it was accepted; missing values leave latitud and longitud
        // unchanged.
        if (ValoresGenerales.options.saveInfoLocationComplete && (!ValoresGenerales.options.acuerdoGeoposicionEULA || (ValoresGenerales.options.aceptacionEula == 1))) {
            HashMap<String, Double> coordinates = FunctionsUtil.getCurrentLocationCoordenates(getContext());
            if (!coordinates.isEmpty() && coordinates.get("Latitude") != null && coordinates.get("Longitude") != null) {
                latitud = String.valueOf(coordinates.get("Latitude"));
                longitud = String.valueOf(coordinates.get("Longitude"));
            }
        }

        Runnable createOTThread = () -> {
            try {
                int ID_DEFECTO = 0;
                boolean estado = true;
                boolean estadoSinc = false;

                if (mMaquinaId > 0) {
                    if (ActualizarAvisoParaCreacionDeCorrectivo(true, false, true)) {
                        // No work order is created while a synchronisation is running.
                        if (FunctionsUtil.sincronizacionEnProceso()) {
                            FunctionsUtil.showMessageActivity(getString(R.string.str_no_se_puede_generar_se_esta_actualizando), m_activityactAviso);
                            progressDialog.dismiss();
                        }
                        else {
                            // gettingSincroManten is set for the duration of the server call and
                            // cleared right after it, as well as in the catch.
                            ValoresGenerales.gettingSincroManten = true;
                            int id_operario = Integer.parseInt(id_operario_seleccionado);
                            int id_tipo_operario = Integer.parseInt(tipo_operario);

                            ID_DEFECTO = gimBL.CreateMaintenanceFromNotification(m_IdAviso, id_operario, m_context, opcion, m_marcar_leido, m_maq_paro, id_tipo_operario, latitud, longitud);

                            ValoresGenerales.gettingSincroManten = false;
                            // A positive returned id means success, and only then are maintenances
                            // synchronised; opening the new maintenance also needs that
                            // synchronisation to succeed.
                            estado = ID_DEFECTO > 0;
                            if (estado) {
                                estadoSinc = gimBL.SincronizarMantenimientosAvisos(m_context);
                            }
                            progressDialog.dismiss();

                            if ((ID_DEFECTO > 0) && estadoSinc) {
                                int operario = ValoresGenerales.beanUsuario.operario;
                                // When the work order went to the current user, the maintenance
                                // with this ID_AVISO opens in the new or old editor according to
                                // nuevaEdicionOT; otherwise a success message is prepared.
                                if (operario == id_operario) {
                                    Intent intent;
                                    String mIdAviso = String.valueOf(m_IdAviso);
                                    Cursor correctivo2;
                                    MANTENTable mantenTable = new MANTENTable(m_context);
                                    mantenTable.open();
                                    String marca = " ID_AVISO = " + mIdAviso;
                                    correctivo2 = mantenTable.fetchPreventivosID_AVISO(marca);

                                    if (correctivo2.getCount() > 0) {
                                        if (ValoresGenerales.options.nuevaEdicionOT) {
                                            intent = new Intent(m_activityactAviso, ActWOEditActivity.class);
                                        }
                                        else {
                                            intent = new Intent(m_activityactAviso, ActMantenEdit.class);
                                        }
                                        // m_IdAviso and m_nIdAviso are overwritten with the
                                        // maintenance ids before the editor is launched.
                                        m_IdAviso = correctivo2.getInt(correctivo2.getColumnIndex("ID"));
                                        m_nIdAviso = correctivo2.getInt(correctivo2.getColumnIndex("_id"));
                                        correctivo2.close();
                                        mantenTable.close();

                                        intent.putExtra("IdManten", m_IdAviso);
                                        intent.putExtra("_IdManten", m_nIdAviso);
                                        intent.putExtra("position", position);
                                        startActivity(intent);
                                    }
                                    else {
                                        correctivo2.close();
                                        mantenTable.close();
                                    }
                                }
                                else {
                                    mensaje = getString(R.string.str_generada_OT_OK);
                                }
                            }
                            if (!mensaje.equals(""))
                                FunctionsUtil.showMessageActivity(mensaje, m_activityactAviso);

                            // Once the creation attempt has run, the host is closed whether or not
                            // it succeeded.
                            m_activityactAviso.finish();
                        }
                    }
                    else {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_error_guardar_aviso_para_correctivo), m_activityactAviso);
                        progressDialog.dismiss();
                    }
                    FunctionsUtil.contadorDeRegistros(m_context);
                }
                else {
                    // Without equipment, the user is offered the equipment search instead.
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(m_activityactAviso);

                    builder.setMessage(getText(R.string.STR211))
                            .setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> buscarEquipoAsociar());
                    builder.setNeutralButton(getString(R.string.msj_cancelar), null);
                    builder.show();
                }
            }
            catch (Exception ex) {
                FunctionsUtil.showMessage(getString(R.string.str_error_binding_data), Toast.LENGTH_LONG);
                ValoresGenerales.gettingSincroManten = false;
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "generarOT", logger, ex.getMessage());
            }
        };

        Thread thread = new Thread(createOTThread);
        thread.start();
    }

    //endregion

    public boolean guardar(boolean queryCoordinates) {
        // Validates and saves. It returns false on validation failure, on save failure, when
        // CoordinatesProcessor takes over, or after an exception that it reports in a dialog.
        try {
            if (ValidateDatos(queryCoordinates, false)) {
                return guardarAviso();
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + getString(R.string.str_err_guardado), m_activityactAviso);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "validarYGuardarDatos", logger, e.getMessage());
            return false;
        }
    }

    /**
     * Updates the local row when one exists (m_nIdAviso > 0) and otherwise inserts a new one; each
     * success shows its own toast.
     */
    private boolean guardarAviso() {
        if (m_nIdAviso > 0) { // Actualizar aviso
            if (actualizarAviso()) {
                FunctionsUtil.showMessage(getString(R.string.str_aviso_modificado_correctamente), Toast.LENGTH_LONG);
                return true;
            }
        }
        else {//Crear aviso
            if (crearAviso()) {
                FunctionsUtil.showMessage(getString(R.string.str_aviso_guardado_correctamente), Toast.LENGTH_LONG);
                FunctionsUtil.contadorDeRegistros(m_context);
                return true;
            }
        }

        return false;
    }

    /**
     * Inserts a new local row from the form. id and numero start at 0, fecha is the first 11
     * characters of the joined text (the dd/MM/yyyy date and its space), minutos is hours times 60
     * plus minutes, and dni comes from the equipment row.
     */
    private boolean crearAviso() {
        AVISOSTable avisosTable = new AVISOSTable(m_context);
        avisosTable.open();

        AvisosBE avisos = new AvisosBE();
        avisos.id = 0;
        avisos.numero = "0";

        avisos.data_txt = mostrarFechayHoraJuntos();
        avisos.fecha = (avisos.data_txt.isEmpty() ? "" : avisos.data_txt.substring(0, 11));
        avisos.minutos = (mHour * 60) + mMinute;

        avisos.descrip = txtCavDescripcion.getText() != null ? txtCavDescripcion.getText().toString().trim() : "";
        avisos.matrictxt = lblCavMatriculaTxt.getText() != null ? lblCavMatriculaTxt.getText().toString().trim() : "";

        avisos.identiftxt = txtCavIdentificacion.getText() != null ? txtCavIdentificacion.getText().toString().trim() : "";
        avisos.ubicacion = txtCavUbicacion.getText() != null ? txtCavUbicacion.getText().toString().trim() : "";

        avisos.observ = txtCavbObservacion.getText() != null ? txtCavbObservacion.getText().toString().trim() : "";

        avisos.contrato = m_Contrato_ID;
        avisos.cliente = m_Contrato_Desc.trim();
        avisos.idMaq = mMaquinaId;
        avisos.matric = lblCavMatricula.getText() != null ? lblCavMatricula.getText().toString().trim() : "";
        avisos.maquina = txtCavESM.getText() != null ? txtCavESM.getText().toString().trim() : "";

        avisos.numero_txt = "";
        avisos.UBICACION_CONTACTO = ValoresGenerales.isCustomerSRG_GLOBAL() && lblcaUbicacionContacto.getText() != null ?
                lblcaUbicacionContacto.getText().toString().trim() : "";

        avisos.estado_esm = ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1 ? m_id_EstadoESM : 0;
        avisos.prioridad_id = !m_Prioridad_ID.isEmpty() ? Integer.parseInt(m_Prioridad_ID) : 0;
        avisos.id_grupo_trab = m_GrupoTrabajo_ID;

        avisos.nom_usuario = lblCavUsuario.getText() != null ? lblCavUsuario.getText().toString().trim() : "";
        avisos.usertxt = lblcaEmisor.getText() != null ? lblcaEmisor.getText().toString().trim() : "";
        avisos.teleftxt = lblcaTelefono.getText() != null ? lblcaTelefono.getText().toString().trim() : "";

        avisos.tipoinci = Integer.parseInt(m_TipoInciID);
        avisos.interv = Integer.parseInt(m_TipoIntervencionID);
        avisos.email = lblcaEmail.getText() != null ? lblcaEmail.getText().toString() : "";
        avisos.id_fallo = "0";
        avisos.NUM_CLIENTE = lblMnNumCliente.getText() != null ? lblMnNumCliente.getText().toString() : "";
        avisos.KM_AVERIA = lblcakm_aisa.getText() != null ? lblcakm_aisa.getText().toString().trim() : "";
        avisos.SEGUNDA_UBICACION = ValoresGenerales.isClienteSegundaUbicacion() ? m_IdArbolSegundaUbicacion : "";

        avisos.latitud = coordinates.getLatitude();
        avisos.longitud = coordinates.getLongitude();
        avisos.idContratoFact = id_contrato_fact;
        // A checked box forces 1; otherwise the value from the listener or the loaded row is kept.
        avisos.maq_paro = chkMaqParo.isChecked() ? 1 : m_maq_paro;

        MAQUINATable maquinaTable = new MAQUINATable(m_activityactAviso);
        maquinaTable.open();
        Cursor c = maquinaTable.fetchById(mMaquinaId);
        if (c != null) {
            avisos.dni = FunctionsUtil.safeCursorGetValue(c, "DNI");
            c.close();
        }
        maquinaTable.close();

        rowId = avisosTable.create(avisos);

        boolean result = rowId > 0;
        if (result) {
            // After the insert, the row is updated with a label built from its own key, so row 15
            // gets [NAV 15].
            avisosTable.update((int) rowId, "[NAV " + rowId + "]");
        }
        avisosTable.close();

        return result;
    }

    /**
     * Rewrites the existing local row from the form, with dni looked up from the equipment. It
     * returns true only when the main update and any extra column writes under customer checks or
     * the second-location option all succeed.
     */
    private boolean actualizarAviso() {
        int ID_EQUIPO_SELECCIONADO = mMaquinaId;
        String dni = "";
        MAQUINATable maquinaTable = new MAQUINATable(m_activityactAviso);
        maquinaTable.open();
        Cursor c = maquinaTable.fetchById(mMaquinaId);
        if (c != null) {
            dni = FunctionsUtil.safeCursorGetValue(c, "DNI");
            c.close();
        }
        maquinaTable.close();

        String matricula = lblCavMatricula.getText() != null ? lblCavMatricula.getText().toString().trim() : "";
        String descripcion_ampliada = txtCavbObservacion.getText() != null ? txtCavbObservacion.getText().toString().trim() : "";
        String descrip = txtCavDescripcion.getText() != null ? txtCavDescripcion.getText().toString().trim() : "";
        // A null km text is stored as 0, while empty text stays empty.
        String km = lblcakm_aisa.getText() != null ? lblcakm_aisa.getText().toString().trim() : "0";
        String contrato_desc = m_Contrato_Desc.trim();
        String Identificacion = txtCavIdentificacion.getText().toString().trim();
        String ubicacion = txtCavUbicacion.getText() != null ? txtCavUbicacion.getText().toString().trim() : "";
        String maquina = txtCavESM.getText() != null ? txtCavESM.getText().toString().trim() : "";
        int prioridadId = !m_Prioridad_ID.isEmpty() ? Integer.parseInt(m_Prioridad_ID) : 0;
        String cmbUser = lblcaEmisor.getText() != null ? lblcaEmisor.getText().toString().trim() : "";
        String txtTef = lblcaTelefono.getText() != null ? lblcaTelefono.getText().toString().trim() : "";
        String ubicacion_contacto = ValoresGenerales.isCustomerSRG_GLOBAL() && lblcaUbicacionContacto.getText() != null ?
                lblcaUbicacionContacto.getText().toString().trim() : "";
        int tipoin = Integer.parseInt(m_TipoInciID);
        int inter = Integer.parseInt(m_TipoIntervencionID);
        String txtEmail = lblcaEmail.getText() != null ? lblcaEmail.getText().toString().trim() : "";
        // A checked box forces 1; otherwise the current value stays.
        m_marcar_leido = (chkMarcarleido.isChecked()) ? 1 : m_marcar_leido;
        m_maq_paro = (chkMaqParo.isChecked()) ? 1 : m_maq_paro;

        String data_txt = mostrarFechayHoraJuntos();
        String fecha = (data_txt.isEmpty()) ? "" : data_txt.substring(0, 11);

        String persona_Contacto = ValoresGenerales.isCustomerENSENYAMENT() && txtPersonaContacto.getText() != null ? txtPersonaContacto.getText().toString().trim() : "";
        String codigo_mobiliario = ValoresGenerales.isCustomerENSENYAMENT() && txtCodigoMobiliario.getText() != null ? txtCodigoMobiliario.getText().toString().trim() : "";

        AVISOSTable avisosTable = new AVISOSTable(m_activityactAviso);
        if (avisosTable.open() && avisosTable.updateAviso(m_nIdAviso, contrato_desc, m_Contrato_ID, maquina, descrip,
                prioridadId, ubicacion, Identificacion, descripcion_ampliada, matricula, dni, m_GrupoTrabajo_ID,
                data_txt, fecha, mHour * 60 + mMinute, cmbUser, txtTef, tipoin, inter, txtEmail, "0", km,
                ubicacion_contacto, m_id_EstadoESM, m_marcar_leido, m_maq_paro, 1, coordinates.getLongitude(), coordinates.getLatitude(),
                ID_EQUIPO_SELECCIONADO, id_contrato_fact, persona_Contacto, codigo_mobiliario)){

            boolean result = true;
            if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4()) {
                result = avisosTable.updateValueString(m_nIdAviso, "NUM_CLIENTE", lblMnNumCliente.getText() != null ? lblMnNumCliente.getText().toString() : "");
            }
            if (result && ValoresGenerales.isClienteSegundaUbicacion()) {
                result = avisosTable.updateValueString(m_nIdAviso, "SEGUNDA_UBICACION", m_IdArbolSegundaUbicacion);
            }
            avisosTable.close();
            return result;
        }

        return false;
    }

    /**
     * Offline, without network or without a server id, the host just closes. Otherwise the update
     * is sent to the server, and enviarAviso closes the host on success.
     */
    private void sendNoticeAfterSave() {
        if (ValoresGenerales.modoOffline || !FunctionsUtil.isOnline() || m_IdAviso <= 0) {
            m_activityactAviso.finish();
        }
        else {
            enviarAviso(true);
        }
    }

    /**
     * Joins the date and time labels with a space, for example a dd/MM/yyyy date followed by
     * 10:05. The all-zero text 00/00/0000 00:00 counts as empty, and callers treat empty as no
     * date.
     */
    private String mostrarFechayHoraJuntos() {
        String result = "";
        if(lblMnEditFecha.getText() != null &&
                lblMnEditHora.getText() != null){
            result = lblMnEditFecha.getText().toString() + " " + lblMnEditHora.getText().toString();
        }
        return (result.equals("00/00/0000 00:00")) ? "" : result;
    }

    /**
     * Yes saves with the coordinate check, then either sends a server notice or shows a message
     * and closes. No closes without saving, Cancel stays, and a failed validation keeps the screen
     * open.
     */
    public void salir() {
        AlertDialog.Builder sal = new AlertDialog.Builder(m_activityactAviso);
        sal.setMessage(getString(R.string.str_desea_guardar_antes_salir))
                .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
                    try {
                        boolean guardado = guardar(true);
                        if (guardado) {
                            if (FunctionsUtil.isOnline() && !ValoresGenerales.modoOffline) {
                                if (m_IdAviso > 0) {
                                    enviarAviso(true);
                                }
                                else {
                                    FunctionsUtil.showMessageActivity(getString(R.string.str_aviso_modificado_correctamente), m_activityactAviso);
                                    m_activityactAviso.finish();
                                }
                            }
                            else {
                                FunctionsUtil.showMessageActivity(getString(R.string.str_aviso_modificado_correctamente), m_activityactAviso);
                                m_activityactAviso.finish();
                            }
                        }
                    }
                    catch (Exception e) {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), m_activityactAviso);
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "salir", logger, e.getMessage());
                    }
                })
                .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> m_activityactAviso.finish())
                .setNeutralButton(getString(R.string.msj_cancelar), (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * Packs the listed keys into one message for mHandler so the sending thread can update the
     * screen through the main looper. For example, [mssg] with the text OK posts a toast of OK;
     * finish ignores the value.
     */
    private void handlerOperation(List<String> types, String value) {
        Bundle data = new Bundle();
        Message msg = Message.obtain();
        if (types.contains("mssg")) {
            data.putString("mssg", value);
        }
        if (types.contains("mssgError")) {
            data.putString("mssgError", value);
        }
        if (types.contains("progressDialog")) {
            data.putString("progressDialog", value);
        }
        if (types.contains("finish")) {
            data.putBoolean("finish", true);
        }
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * Reads the device position into coordinates and shows it in both fields; a long press on the
     * same button resets them.
     */
    public void usarGPS_centro() {
        ScrollViewCmn01.clearFocus();
        coordinates.trackCurrentPositionCoordinates();
        lblCavNumLongitud.setText(coordinates.getLongitude());
        lblCavNumLatitud.setText(coordinates.getLatitude());
    }

    private void openMap() {
        ScrollViewCmn01.clearFocus();
        // The map is offered only online and only with valid coordinates. The intent is limited to
        // the Google Maps package, and a failed number conversion shows the coordinates message.
        if (ValoresGenerales.modoOffline)
            FunctionsUtil.showMessageActivity(getString(R.string.msj_solo_modo_online), m_activityactAviso);
        else {
            if (FunctionsUtil.coordinatesAreValid(coordinates.getLongitude(), coordinates.getLatitude())) {
                try {
                    Uri mapUri = Uri.parse(FunctionsUtil.generarMapsUrl(coordinates.getLatitudeInDoubleType(), coordinates.getLongitudeInDoubleType(), ""));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                catch (NumberFormatException ex) {
                    FunctionsUtil.showMessageActivity(getString(R.string.str_necesita_indicar_coordenadas_correctas), m_activityactAviso);
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "openMap", logger, ex.getMessage());
                }
            }
            else {
                FunctionsUtil.showMessageActivity(getString(R.string.str_necesita_indicar_coordenadas_correctas), m_activityactAviso);
            }
        }
    }
}
