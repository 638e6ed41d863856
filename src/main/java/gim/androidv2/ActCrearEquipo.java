/*
 * Handles one asset record in the local MAQUINA table: a new one, an existing one being edited, or
 * one opened read-only. onCreate binds the views, opens the table helpers and reads the intent
 * extras. bindData then fills the centre dropdown and, for callers that pass an id, loadData fills
 * the form from the stored row. The toolbar menu runs create, update, clone and exit. Create and
 * update write locally first and, when online, upload on a worker thread that reports back through
 * mHandler on the main looper. Selections, result launchers and fragment callbacks all write
 * shared fields such as m_Contrato_ID, m_IdArbol32_DNI, m_IdEquipo and rowId, which the save paths
 * read.
 */
package gim.androidv2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.adapters.CustomCursorAdapterDocAdjOffLine;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.dataaccess.FABRICANTETable;
import gim.androidv2.dataaccess.FSERVICTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.STMAQTable;
import gim.androidv2.dataaccess.TIPOCOMP32Table;
import gim.androidv2.fragments.CrearEquipoV2CaracteristicasFragment;
import gim.androidv2.fragments.CrearEquipoV2ComponentesFragment;
import gim.androidv2.fragments.CrearEquipoV2DespieceFragment;
import gim.androidv2.fragments.CrearEquipoV2HistorialFragment;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.CoordinatesProcessor;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.view.AdapterDatosTecnicos;
import gim.androidv2.view.InstantAutoCompleteTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * The table helpers are built when the activity is constructed, with the activity as their
 * context. They are only opened in openDatabaseTables and closed again in onDestroy, so any fetch
 * must happen between those two points.
 */
public class ActCrearEquipo extends AppCompatActivity {
    /**
     * Intent extra key whose expected value is the key itself; isConsulta and the update menu item
     * compare the extra's string with this constant to detect read-only mode.
     */
    public static final String CONSULTA_ESM = "CONSULTA_ESM";
    /**
     * Intent extra key checked the same way by isEdit. bindData also checks only for the key's
     * presence to show the inventory-code field for one customer profile.
     */
    public static final String EDITANDO_ESM = "EDITANDO_ESM";
    /**
     * Column read from each technical-data cursor row in updateTechnicalData; its value decides
     * whether a date check applies, with "4" checked as a date for one profile.
     */
    private static final String TIPO_DATO = "dattec_TIPODATO";
    /**
     * Mode for setTodayDateAlta: only this value resets the stored date parts to today. The date
     * picker callback passes 1 so the day the user picked is kept.
     */
    private static final int UPDATE_EVERYTHING = 0;
    /**
     * ID_NOU value for an asset created locally and not yet confirmed by the server. createAsset
     * writes it on every save, CreateAssetOnServer clears it to "0", and the create menu item is
     * shown for a loaded row only when its ID_NOU has this value.
     */
    private static final String ESM_NUEVO = "1";
    /**
     * Column position, not name, of the service id in the service cursor; setSpinnerServicios and
     * setServiciosSpinnerPosition read it with getInt.
     */
    private static final int SERVICIO_COLUMN_ID = 1;
    /**
     * Column position whose name is used as the display column of the services dropdown and as the
     * text shown after a service is picked.
     */
    private static final int SERVICIO_COLUMN_TEXTO = 3;
    protected static final String CLASS_NAME = " ActCrearEquipo";
    protected static final Logger logger = LoggerFactory.getLogger();
    protected GIMManagerBL gimBL;
    View alertLayout;
    TextInputEditText fromInput;
    TextInputEditText toInput;
    /*EditText/spinner*/
    TextInputEditText lblCavUsuarioCrearUsuario;
    AutoCompleteTextView spCmnCentro;
    TextInputEditText txtCmnESM;
    TextInputEditText txtCavDescripcion;
    TextInputEditText txtCavNumSerie;
    TextInputEditText txtCmnEquipo;
    LinearLayout txtCmnEquipoLayout;
    TextInputEditText txtCavMatricula;
    TextInputLayout txtil_matricula;
    TextInputEditText txtCavModelo;
    CheckBox chkAsociarEquipo;
    TextInputEditText lblCavNumLongitud;
    TextInputEditText lblCavNumLatitud;
    TextInputEditText lblCavcodigocliente;
    TextInputEditText lblMnFecha_Fabricacion;
    TextInputEditText lblMn_FechaFabricacion2_Value;
    TextInputEditText txtCodiInventario;
    TextInputEditText txtcodNFC;
    TextInputEditText txtLocalizacion;
    TextInputEditText txtCavCodESM;
    /*Linearlayout*/
    RelativeLayout crearEquipoRelative;
    LinearLayout llDatosBasicosCrearMaquina;
    LinearLayout llScrollView04;
    LinearLayout ll_documentos_adjuntos;
    LinearLayout ll_centro;
    TextInputLayout ll_CmnCentro;
    LinearLayout ll_Fecha_Fabricacion;
    LinearLayout ll_Fecha_Fabricacion2;
    LinearLayout ll_codigocliente;
    LinearLayout ll_codNFC;
    LinearLayout ll_Localizacion;
    LinearLayout ll_codi_inventario;
    LinearLayout ll_code_asset;
    LinearLayout llGPSCoordenadas;
    /*ImageButton*/
    ImageButton btnCmnCodBarras;
    ImageButton btnCmnFiltrarCentro;
    ImageButton btnGeolocalizacion;
    ImageButton btnCmnBuscarEquipo;
    ImageButton btnCmnBuscarTipoEquipo;
    ImageButton pickMnFecha_Fabricacion;
    AutoCompleteTextView spServicios;
    TextInputLayout ll_servicios;
    LinearLayout ll_fragment_container;
    /*Button*/
    Button btn_tomarfoto;
    ImageButton btnUsarGPS;
    /*Listview*/
    ListView lvMnDatTec, lvMnDocAdj;
    /**
     * Holds the asset's latitude and longitude as strings. It is filled from the loaded row, from
     * GPS in usarGPS or by CoordinatesProcessor, is cleared by the long-click reset, and is read
     * by createAsset and update.
     */
    private final Coordinates coordinates = new Coordinates();
    /**
     * Set to true when seleccionarAutoCompleteIdFabri finds the stored manufacturer among the
     * dropdown rows; nothing in this class clears it or reads it.
     */
    boolean seEncontroMarca = false;
    /**
     * Starts true and becomes false after showDatosTecnicos has filled the technical-data list
     * once. Choosing the technical-data option again then keeps the list and the values typed into
     * it instead of reloading them from the table.
     */
    boolean readFromDB = true;
    /**
     * Passed to the characteristics fragment as its read-only flag. It is set to true by loadData
     * and when isDisabled() reports consult mode, and nothing here sets it back to false.
     */
    boolean isDisabled = false;
    /**
     * Free text stored as MEMO_MAQ. It comes from loadData, from the fragment callback
     * actualizarCaracteristicas, or directly from the characteristics fragment if that fragment is
     * on screen when createAsset runs.
     */
    String caracteristicasTecnicas = "";
    /**
     * Location text handed to the characteristics fragment and stored as LOCALIZA by createAsset
     * for the profiles that do not show the txtLocalizacion field.
     */
    String ubicacion = "";
    TextView lblMnHdMsjDatosTecnicos;
    /**
     * Single dialog shared by create, update and the two downloads; each flow assigns a new one
     * before starting. The handler and the post-execute blocks dismiss whichever dialog is
     * current.
     */
    private AlertDialog progressDialog = null;

    /* Controles GEN para Android*/

    TextInputEditText txtCavIp;
    TextInputEditText txtCavActividad;
    TextInputLayout ll_ip;
    TextInputLayout ll_actividad;
    TextInputLayout fabricanteLayout;
    InstantAutoCompleteTextView fabricanteACTV;
    TextInputLayout verificadoLayout;
    AutoCompleteTextView spVerificado;
    protected Activity m_activity;
    protected Context m_context;
    /**
     * The five launchers are registered in onCreate, before the activity starts, as the Activity
     * Result API requires; each one's callback writes the selection into the form and the shared
     * fields.
     */
    ActivityResultLauncher<Intent> requestBuscarClienteZonaCentroResultLauncher;
    ActivityResultLauncher<Intent> requestMenuOpcionesResultLauncher;
    ActivityResultLauncher<Intent> requestLectorResultLauncher;
    ActivityResultLauncher<Intent> requestArbol32ResultLauncher;
    ActivityResultLauncher<Intent> requestTipocompResultLauncher;
    /**
     * Cursors are kept in fields so onDestroy can close the last one held for each table.
     */
    Cursor cContratos;
    CONTRATOSTable contratosTable = new CONTRATOSTable(this);
    Cursor cArbol32;
    ARBOL32Table arbol32Table = new ARBOL32Table(this);
    Cursor cTipoComp32;
    TIPOCOMP32Table tipocomp32Table = new TIPOCOMP32Table(this);
    MAQUINATable maquinaTable = new MAQUINATable(this);
    Cursor cdocadjoffline;
    DOCUMENTOADJUNTOOFFLINETable docadjofflineTable = new DOCUMENTOADJUNTOOFFLINETable(this);
    FABRICANTETable fabricanteTable = new FABRICANTETable(this);
    DATTEC_MAQTable dattec_maqTable = new DATTEC_MAQTable(this);
    STMAQTable stmaqTable = new STMAQTable(this);
    Cursor cFabricante;
    Cursor cdattec_MaqTable;
    /**
     * When true, setSpinnerCentro clears the selected tree node because a new centre invalidates
     * it. Code that selects the centre to match a node already chosen sets this to false first,
     * and setSpinnerCentro sets it back to true after each non-placeholder selection.
     */
    boolean borrarTexto = true;
    /**
     * Date parts for the date picker; the month is zero-based as in Calendar, so
     * updateDisplayDateaAlta adds one when formatting.
     */
    int mYearDatealta;
    int mMonthDatealta;
    int mDayDatealta;
    /**
     * Empty when no centre is chosen. clickbtnBuscar and clickbtnArbol also treat "0" as none, and
     * createAsset stores it parsed as an int in idpresup, or 0 when empty.
     */
    protected String m_Contrato_ID = ""; // CENTRO
    private Handler mHandler;
    /**
     * DNIACUM of the selected tree node. validateData requires it to be non-empty, and createAsset
     * may extend it with the typed asset code before storing it as the asset's dni.
     */
    private String m_IdArbol32_DNI = "";
    /**
     * TXTACUM of the selected component type, shown in txtCmnEquipo and stored in the TIPO column.
     */
    private String m_TipoComp32_txtacum = "";
    private String m_IdArbol32 = "";
    /**
     * Manufacturer id as text. The default "-1" parses to -1 in createAsset when no manufacturer
     * was picked, and seleccionarAutoCompleteIdFabri compares it with the OPERARIO column.
     */
    private String m_IdFabri = "-1";
    private String m_IdArbol32_Desc = "";
    /**
     * Component type id. "" or "0" means none, and createAsset then normalises it to "0" with an
     * empty type text before parsing it into tipocomp.
     */
    private String m_IdEquipo = "";
    private String m_addPreventiveMaintenances = "";
    /**
     * Centre id chosen through the centre search or taken from a tree node's CONTRATO column;
     * seleccionarspinnercentro matches it against the dropdown's ID column.
     */
    private String m_id_centro = "";
    /**
     * Service id stored in the SERVICIO column. It is set only by setSpinnerServicios and stays 0
     * when no service is picked.
     */
    private int m_id_servicio = 0;
    /**
     * Id of the chosen verification option. It is loaded from the row's VERIFICADO column and used
     * to preselect the dropdown in bindData.
     */
    private int m_verificado = 0;
    /**
     * Plate as first shown, from the intent extra or the loaded row. validateData uses it to avoid
     * counting the reopened asset's own row as a duplicate.
     */
    String m_matricula = "";
    String m_cod_nfc = "";
    String id_manten_regreso = "";
    String nid_manten_regreso = "";
    String nombredelintent = "";
    /**
     * Empty until the first date pick; while it is empty, opening the picker first fills the date
     * parts with today.
     */
    String m_DATEALTA = "";
    /**
     * _id of the loaded row as text, empty when no row was loaded. update and the upload runnables
     * parse it to address the row.
     */
    String m_id_esm = "";
    /**
     * ID_NOU of the loaded row, "" for a fresh create. createAsset uses it to choose between
     * updating the row in place and inserting a new one.
     */
    String m_id_nou = "";
    /**
     * Local row id. loadData sets it from _id, createAsset sets it from maquinaTable.create, and
     * it is -1 after createAsset fails. CreateAssetOnServer uploads and, on failure, deletes the
     * row with this id unless it belongs to a reopened offline asset.
     */
    long rowId = 0; // rowId usado para update
    /**
     * True while a panel other than the basic data is shown; onBackPressed then returns to the
     * basic panel instead of asking to exit.
     */
    boolean ir_edicion_basica = false;
    /**
     * Both ids come from intent extras, with values at or below zero forced to 0. IDMAQUINA > 0
     * enables the correctivo, aviso, clone, photo and document features; _nIDMAQUINA is used by
     * loadData only when IDMAQUINA is 0, and by setServiciosSpinnerPosition.
     */
    int IDMAQUINA = 0, _nIDMAQUINA = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before setUISettings and bindData, tables must be
        // open before any fetch, and the intent must be read before bindData because it depends on
        // nombredelintent, the plate, the NFC code and the ids. editionVisibility compares the
        // title that setUISettings has set.
        try {
            super.onCreate(savedInstanceState);
            // prevents access the network on the main thread
            FunctionsUtil.enableStrictMode(getApplicationContext());

            // copy the current activity on a local variable in order to be used in the Runnables
            m_activity = this;
            m_context = getApplicationContext();

            gimBL = new GIMManagerBL();

            initHandler();

            // Lowered while this screen is open and raised again in onDestroy.
            ValoresGenerales.activityconsincronizacion = false;

            setContentView(R.layout.crearequipov2);

            bindViews();
            setUISettings();

            // open tables
            openDatabaseTables();

            // get data from invoker
            getDataFromIntents();

            bindData();

            editionVisibility();

            // Component type picker result. A missing extras bundle yields "0", which still runs
            // the lookup. An empty id skips it and leaves the associate checkbox disabled, because
            // the checkbox is enabled only when an id came back.
            requestTipocompResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                m_IdEquipo = (data.getExtras() != null) ? data.getExtras().getString("SelectedArbolId") : "0";
                                if (m_IdEquipo != null && !m_IdEquipo.equals("")) {
                                    cTipoComp32 = tipocomp32Table.fetch(Integer.parseInt(m_IdEquipo));
                                    m_TipoComp32_txtacum = cTipoComp32.getString(cTipoComp32.getColumnIndex("TXTACUM")).trim();
                                    txtCmnEquipo.setText(m_TipoComp32_txtacum);
                                }
                                chkAsociarEquipo.setEnabled(m_IdEquipo != null && !m_IdEquipo.equals(""));
                            }
                        }
                    }
            );
            // Tree node picker result. The id, description and DNIACUM are stored and the node's
            // TXTACUM is shown. An empty id leaves the earlier selection in place.
            requestArbol32ResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                m_IdArbol32 = (data.getExtras() != null) ? data.getExtras().getString("SelectedArbolId") : "0";
                                m_IdArbol32_Desc = data.getExtras().getString("SelectedDescrip");
                                if (!m_IdArbol32.equals("")) {
                                    cArbol32 = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));
                                    m_IdArbol32_DNI = cArbol32.getString(cArbol32.getColumnIndex("DNIACUM")).trim();
                                    txtCmnESM.setText(cArbol32.getString(cArbol32.getColumnIndex("TXTACUM")).trim());
                                }
                            }
                        }
                    }
            );
            // The scanner's SCAN_RESULT string goes straight into the plate field, where the plate
            // checks in validateData later apply to it.
            requestLectorResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String value = data.getStringExtra("SCAN_RESULT");
                                txtCavMatricula.setText(value);
                            }
                        }
                    }
            );
            // Centre search result. The chosen id is matched against the dropdown rows, and the
            // match runs setSpinnerCentro. Since borrarTexto is true at this point, the selected
            // tree node is cleared as well.
            requestBuscarClienteZonaCentroResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                m_id_centro = (data.getExtras() != null) ? data.getExtras().getString("SelectedClienteZonaCentro_ID") : "0";
                                seleccionarspinnercentro();
                            }
                        }
                    }
            );
            // Options screen result. Each option shows exactly one of the four containers. Every
            // option except basic editing sets ir_edicion_basica so that back returns to the basic
            // panel. The fragment options replace the content of esm_main_content and record the
            // transaction on the back stack under the option's label.
            requestMenuOpcionesResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                final String selectedOption = (data.getExtras() != null) ? data.getExtras().getString("opcionSeleccionada") : "0";
                                if (selectedOption != null && selectedOption.equals(getString(R.string.str_edicion_basica)))
                                {
                                    ir_edicion_basica = false;
                                    llDatosBasicosCrearMaquina.setVisibility(View.VISIBLE);
                                    ll_documentos_adjuntos.setVisibility(View.GONE);
                                    llScrollView04.setVisibility(View.GONE);
                                    ll_fragment_container.setVisibility(View.GONE);
                                } else if (selectedOption != null && selectedOption.equals(getString(R.string.str_alt_caracteristicas)))
                                {
                                    ir_edicion_basica = true;
                                    llDatosBasicosCrearMaquina.setVisibility(View.GONE);
                                    ll_documentos_adjuntos.setVisibility(View.GONE);
                                    llScrollView04.setVisibility(View.GONE);
                                    ll_fragment_container.setVisibility(View.VISIBLE);

                                    // isDisabled is only ever raised here, so once the screen is
                                    // in consult mode the fragment always opens read-only.
                                    if (isDisabled()) {
                                        isDisabled = true;
                                    }

                                    //Instantiate CrearEquipoV2CaracteristicasFragment
                                    CrearEquipoV2CaracteristicasFragment fr_info = CrearEquipoV2CaracteristicasFragment.newInstance(isDisabled, caracteristicasTecnicas, ubicacion);
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.esm_main_content, fr_info)
                                            .addToBackStack(selectedOption)
                                            .commit();
                                } else if (selectedOption != null && selectedOption.equals(getString(R.string.str_alt_historial)))
                                {
                                    ir_edicion_basica = true;
                                    llDatosBasicosCrearMaquina.setVisibility(View.GONE);
                                    ll_documentos_adjuntos.setVisibility(View.GONE);
                                    llScrollView04.setVisibility(View.GONE);
                                    ll_fragment_container.setVisibility(View.VISIBLE);

                                    //Instantiate CrearEquipoV2HistorialFragment
                                    CrearEquipoV2HistorialFragment fr_info = CrearEquipoV2HistorialFragment.newInstance(IDMAQUINA);
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.esm_main_content, fr_info)
                                            .addToBackStack(selectedOption)
                                            .commit();
                                } else if (selectedOption != null && selectedOption.equals(getString(R.string.str_alt_despiece)))
                                {
                                    ir_edicion_basica = true;
                                    llDatosBasicosCrearMaquina.setVisibility(View.GONE);
                                    ll_documentos_adjuntos.setVisibility(View.GONE);
                                    llScrollView04.setVisibility(View.GONE);
                                    ll_fragment_container.setVisibility(View.VISIBLE);
                                    //Instantiate CrearEquipoV2DespieceFragment
                                    CrearEquipoV2DespieceFragment fr_info = CrearEquipoV2DespieceFragment.newInstance(m_IdArbol32_DNI);
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.esm_main_content, fr_info)
                                            .addToBackStack(selectedOption)
                                            .commit();
                                } else if (selectedOption != null && selectedOption.equals(getString(R.string.str_alt_doc_adjuntos))) {
                                    ir_edicion_basica = true;
                                    llDatosBasicosCrearMaquina.setVisibility(View.GONE);
                                    ll_documentos_adjuntos.setVisibility(View.VISIBLE);
                                    llScrollView04.setVisibility(View.GONE);
                                    ll_fragment_container.setVisibility(View.GONE);
                                } else if (selectedOption != null && selectedOption.equals(getString(R.string.str_alt_datos_tecnicos))) {
                                    ir_edicion_basica = true;
                                    llDatosBasicosCrearMaquina.setVisibility(View.GONE);
                                    ll_documentos_adjuntos.setVisibility(View.GONE);
                                    llScrollView04.setVisibility(View.VISIBLE);
                                    ll_fragment_container.setVisibility(View.GONE);

                                    // The list is read from the table only the first time and only
                                    // when the customer check here is false; after that readFromDB
                                    // stays false and the values typed into the list are kept.
                                    if (!ValoresGenerales.isCustomerTELEFONICA() && readFromDB) {
                                        showDatosTecnicos();
                                    }
                                } else if (selectedOption != null && selectedOption.equals(getString(R.string.str_alt_componentes))) {
                                    ir_edicion_basica = true;
                                    llDatosBasicosCrearMaquina.setVisibility(View.GONE);
                                    ll_documentos_adjuntos.setVisibility(View.GONE);
                                    llScrollView04.setVisibility(View.GONE);
                                    ll_fragment_container.setVisibility(View.VISIBLE);

                                    //Instantiate CrearEquipoV2ComponentesFragment
                                    CrearEquipoV2ComponentesFragment fr_info = CrearEquipoV2ComponentesFragment.newInstance(IDMAQUINA);
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.esm_main_content, fr_info)
                                            .addToBackStack(selectedOption)
                                            .commit();
                                }

                                // Se agrega la opcion seleccionada para escribirla en el Toolbar
                                if (isEdit())
                                    setTitle(getString(R.string.str_editar_esm) + " - " + selectedOption);
                                else if (isConsulta())
                                    setTitle(getString(R.string.str_consultar_esm) + " - " + selectedOption);
                                else
                                    setTitle(getString(R.string.str_crear_equipo) + " - " + selectedOption);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Any failure during setup is logged and shown as a toast, and the activity stays open
            // with whatever parts were bound before the failure.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onUserInteraction() {
        // Only forwards to the framework; it adds no behaviour.
        super.onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        // to drop data has changed
        if (ir_edicion_basica) {
            ir_edicion_basica = false;
            llDatosBasicosCrearMaquina.setVisibility(View.VISIBLE);
            ll_documentos_adjuntos.setVisibility(View.GONE);
            llScrollView04.setVisibility(View.GONE);
            ll_fragment_container.setVisibility(View.GONE);
        } else {
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cContratos != null)
            cContratos.close();
        if (contratosTable != null)
            contratosTable.close();
        if (cArbol32 != null)
            cArbol32.close();
        if (arbol32Table != null)
            arbol32Table.close();
        if (cTipoComp32 != null)
            cTipoComp32.close();
        if (tipocomp32Table != null)
            tipocomp32Table.close();
        if (maquinaTable != null)
            maquinaTable.close();
        if (docadjofflineTable != null)
            docadjofflineTable.close();
        if (cdocadjoffline != null)
            cdocadjoffline.close();
        if (dattec_maqTable != null)
            dattec_maqTable.close();
        if (cdattec_MaqTable != null)
            cdattec_MaqTable.close();
        if (cFabricante != null)
            cFabricante.close();
        if (fabricanteTable != null)
            fabricanteTable.close();
        if (stmaqTable != null)
            stmaqTable.close();

        ValoresGenerales.activityconsincronizacion = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crearequipo, menu);

        MenuItem itemCrearEquipo = menu.findItem(R.id.mnu_crear_equipo);
        MenuItem itemActualizarEquipo = menu.findItem(R.id.mnu_actualizar_equipo);
        MenuItem itemCrearCorrectivo = menu.findItem(R.id.mnu_crear_correctivo);
        MenuItem itemCrearAviso = menu.findItem(R.id.mnu_crear_aviso);
        MenuItem itemClonarEquipo = menu.findItem(R.id.mnu_clonar_equipo);

        itemCrearCorrectivo.setVisible(IDMAQUINA > 0 && ValoresGenerales.options.Crear_correctivos == 1);
        itemCrearAviso.setVisible(IDMAQUINA > 0 && ValoresGenerales.options.Crear_avisos == 1);
        itemClonarEquipo.setVisible(ValoresGenerales.isCustomerTELEFONICA() && IDMAQUINA > 0 && ValoresGenerales.options.Crear_equipo == 1);

        if ((nombredelintent.equals("ActMenu") || nombredelintent.equals("ActMantenEdit") || nombredelintent.equals("actListChecks"))) {
            itemCrearEquipo.setVisible(m_id_nou.equals(ESM_NUEVO)); // Crear
            itemActualizarEquipo.setVisible(!m_id_nou.equals(ESM_NUEVO) && ValoresGenerales.options.editar_equipo != 0 && (!getIntent().hasExtra(CONSULTA_ESM) || !getIntent().getStringExtra(CONSULTA_ESM).equals(CONSULTA_ESM))); // Actualitzar
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            mostrarOpcionesTab();
            return true;
        } else if (itemId == R.id.mnu_crear_correctivo) {
            crearNuevoCorrectivo();
            return true;
        } else if (itemId == R.id.mnu_crear_aviso) {
            crearNuevoAviso();
            return true;
        } else if (itemId == R.id.mnu_crear_equipo) {
            create(true);
            return true;
        } else if (itemId == R.id.mnu_actualizar_equipo) {
            update();
            return true;
        } else if (itemId == R.id.mnu_clonar_equipo) {
            cloneEsm();
            return true;
        } else if (itemId == R.id.mnu_salir_eq) {
            exit();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * flagVerificarZonas is true from the menu and false when the CoordinatesProcessor callback
     * calls create again after fixing the coordinates, so the coordinate check runs at most once
     * per attempt. The progress dialog is shown and dismissed within this call. When the upload
     * thread starts, the dialog is dismissed here, before the thread finishes.
     */
    private void create(boolean flagVerificarZonas) {
        // if is synchronizing we show a message to the user and we exit
        if (FunctionsUtil.sincronizacionEnProceso()) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_vuelva_intentar_se_esta_sincronizaciondo), m_activity);
        } else {
            progressDialog = FunctionsUtil.progressDialog(ActCrearEquipo.this, getString(R.string.str_creando_equipo), getString(R.string.msj_por_favor_espere));
            if (validateData(flagVerificarZonas)) {
                if (createAsset()) {
                    // Offline mode or no network keeps the local row as is (ID_NOU "1") and closes
                    // the screen; otherwise the upload runs on a new thread so the network call
                    // stays off the main thread.
                    if (ValoresGenerales.modoOffline || !FunctionsUtil.isOnline()) {
                        FunctionsUtil.showMessageActivityAndFinishActivity(getString(R.string.msg_new_esm_saved_offline), m_activity);
                    } else {
                        Thread t = new Thread(new CreateAssetOnServer());
                        t.start(); // spawn thread
                    }
                } else
                    FunctionsUtil.showMessageActivity(getString(R.string.str_no_crear_equipo), m_activity);
            }
            progressDialog.dismiss();
        }
    }

    //Accion de crear maquina
    protected boolean createAsset() {
        try {
            boolean validProcess = true;

            // If the characteristics fragment is on screen, its current text is read now, so edits
            // not yet passed back through the callbacks are still saved.
            CrearEquipoV2CaracteristicasFragment fragment = (getSupportFragmentManager().findFragmentById(R.id.esm_main_content) instanceof CrearEquipoV2CaracteristicasFragment) ? (CrearEquipoV2CaracteristicasFragment) getSupportFragmentManager().findFragmentById(R.id.esm_main_content) : null;

            if (fragment != null) {
                caracteristicasTecnicas = fragment.getCaracteristicas();
                ubicacion = fragment.getUbicacion();
            }
            m_addPreventiveMaintenances = (chkAsociarEquipo.isChecked()) ? "true" : "false";
            // A chosen type is looked up again by id to refresh its TXTACUM; with no type chosen,
            // the asset is saved with type 0 and an empty type text.
            if (!m_IdEquipo.equals("") && !m_IdEquipo.equals("0")) {
                cTipoComp32 = tipocomp32Table.fetchAllWherev(" ID = " + m_IdEquipo);
                cTipoComp32.moveToFirst();
                m_TipoComp32_txtacum = cTipoComp32.getString(cTipoComp32.getColumnIndex("TXTACUM")).trim();
            } else {
                m_IdEquipo = "0";
                m_TipoComp32_txtacum = "";
            }

            cArbol32 = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));

            // With asset codes that are not id-based and neither of the two profile checks true,
            // the DNI becomes the node's trimmed DNIACUM plus the typed code, with spaces turned
            // into underscores. For example, "A01" with code "B 7" gives "A01B_7". In every other
            // case the DNI is the trimmed DNIACUM alone.
            if (!ValoresGenerales.options.codigo_por_id && !ValoresGenerales.isCustomerAGENOR_ALL() && !ValoresGenerales.isCustomerASEF()) {
                if (txtCavCodESM.getText() != null)
                    m_IdArbol32_DNI = (cArbol32.getString(cArbol32.getColumnIndex("DNIACUM")).trim() + txtCavCodESM.getText().toString()).replace(" ", "_").trim();
            } else {
                m_IdArbol32_DNI = cArbol32.getString(cArbol32.getColumnIndex("DNIACUM")).trim();
            }

            MaquinaBE maquinaBE = new MaquinaBE();
            maquinaBE.dni = m_IdArbol32_DNI;
            if (txtCavMatricula.getText() != null)
                maquinaBE.matric = txtCavMatricula.getText().toString().trim();
            if (txtCavDescripcion.getText() != null)
                maquinaBE.descrip = txtCavDescripcion.getText().toString().trim();
            maquinaBE.id_arbol32 = Integer.parseInt(m_IdArbol32);
            maquinaBE.tipocomp = Integer.parseInt(m_IdEquipo);
            maquinaBE.tipo = m_TipoComp32_txtacum;
            maquinaBE.descminusc = txtCavDescripcion.getText().toString().trim();
            // Combined label of the form "[plate]description"; for plate "1234" and description
            // "Pump" it stores "[1234]Pump".
            maquinaBE.descrip3 = "[" + txtCavMatricula.getText().toString().trim() + "]" + txtCavDescripcion.getText().toString().trim();
            maquinaBE.maq_comp = 0;
            maquinaBE.dniorig = m_IdArbol32_DNI;
            if (txtCavModelo.getText() != null)
                maquinaBE.modelo = txtCavModelo.getText().toString().trim();
            if (txtCavNumSerie.getText() != null)
                maquinaBE.num_serie = txtCavNumSerie.getText().toString().trim();
            // Profiles that show the location field store what was typed there; all others store
            // the location text held by the activity, which comes from the characteristics
            // fragment or loadData.
            if (txtLocalizacion.getText() != null)
                maquinaBE.localiza = (!ValoresGenerales.isCustomerTELEFONICA() && !ValoresGenerales.isCustomerRALFAS()) ? ubicacion : txtLocalizacion.getText().toString();
            maquinaBE.localizamaqtexto = "";
            maquinaBE.localizamaq = "";
            maquinaBE.localizamaq_secuen = "";
            // Stores 0 when no centre is chosen; otherwise the centre id must parse as an int or
            // the whole save falls into the catch.
            maquinaBE.idpresup = (!m_Contrato_ID.isEmpty()) ? Integer.parseInt(m_Contrato_ID) : 0;
            // && binds tighter than ||, so the code is stored when id-based coding is off and the
            // first profile check is false, or whenever the profile check after || is true.
            // Otherwise codigo_esm keeps MaquinaBE's own default.
            if (!ValoresGenerales.options.codigo_por_id && !ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF())
                maquinaBE.codigo_esm = (txtCavCodESM.getText() != null) ? txtCavCodESM.getText().toString() : "";
            maquinaBE.addPreventiveMaintenances = m_addPreventiveMaintenances;
            maquinaBE.cc_latitud = coordinates.getLatitude();
            maquinaBE.cc_longitud = coordinates.getLongitude();
            if (txtcodNFC.getText() != null)
                maquinaBE.cod_nfc = txtcodNFC.getText().toString();
            // Every row written here is marked as a new unsynced asset, whether it is inserted or
            // updated in place.
            maquinaBE.id_nou = ESM_NUEVO;
            maquinaBE.memo_maq = caracteristicasTecnicas;
            // Without a picked manufacturer, "-1" parses to -1; for the profile checked here the
            // manufacturer is always 0.
            maquinaBE.id_fabri = !ValoresGenerales.isCustomerPYRENEES() ? Integer.parseInt(m_IdFabri) : 0;
            // Only the two profiles that show the date field store its text; all others store the
            // current date.
            if (lblMnFecha_Fabricacion.getText() != null)
                maquinaBE.datealta = (!ValoresGenerales.isCustomerTELEFONICA() && !ValoresGenerales.isCustomerQUIRONSALUD()) ? FunctionsUtil.getCurrDate() : lblMnFecha_Fabricacion.getText().toString();
            if (lblMn_FechaFabricacion2_Value.getText() != null)
                maquinaBE.any_fab = ValoresGenerales.isCustomerTELEFONICA() ? lblMn_FechaFabricacion2_Value.getText().toString() : "";
            maquinaBE.servicio = ValoresGenerales.isCustomerQUIRONSALUD() ? m_id_servicio : 0;
            if (ValoresGenerales.isCustomerTBS_GROUP() && ValoresGenerales.options.Maquina_codigo_cliente == 1)
                if (lblCavcodigocliente.getText() != null)
                    maquinaBE.codigo_cliente = lblCavcodigocliente.getText().toString();
            if (txtCavIp.getText() != null)
                maquinaBE.ip = txtCavIp.getText().toString();
            if (txtCavActividad.getText() != null)
                maquinaBE.actividad = txtCavActividad.getText().toString();
            if (ValoresGenerales.isCustomerQUIRONSALUD()) {
                // The pattern gives local date and time with a numeric zone offset such as +0100;
                // the same pattern is used in update.
                SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                maquinaBE.fecha_modif = isoDate.format(new Date());
            }
            if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF())
                maquinaBE.verificado = m_verificado;
            // A reopened asset that is still unsynced is rewritten in place through rowId from
            // loadData. Otherwise a new row is inserted and its id kept in rowId for
            // CreateAssetOnServer. A result of 0 or less counts as failure in both cases.
            if (m_id_nou.equals(ESM_NUEVO)) {
                if (maquinaTable.updateEsmSinSincronizar(maquinaBE, String.valueOf(rowId)) <= 0L)
                    validProcess = false;
            } else {
                rowId = maquinaTable.create(maquinaBE);
                if (rowId <= 0L)
                    validProcess = false;
            }
            return validProcess;
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.error_crear_equipo), Toast.LENGTH_LONG);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "createAsset", logger, e);
            rowId = -1;
            return false;
        }
    }

    /**
     * Writes each edited field of the existing row one column at a time through its _id, then
     * saves the technical data and either finishes offline or uploads. Nothing happens when
     * IDMAQUINA is 0.
     */
    private void update() {
        if (IDMAQUINA > 0) {

            // The date check applies only to the two profiles that show the date field, where the
            // field may be empty or must hold a valid date. For every other profile the condition
            // is always true.
            if (!(ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerQUIRONSALUD()) || (lblMnFecha_Fabricacion.getText() == null || lblMnFecha_Fabricacion.getText().toString().equals("") || FunctionsUtil.isValidDate(lblMnFecha_Fabricacion.getText().toString()))) {

                progressDialog = FunctionsUtil.progressDialog(ActCrearEquipo.this, getString(R.string.str_actualizando_equipo), getString(R.string.msj_por_favor_espere));
                if (txtCavNumSerie.getText() != null)
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "NUM_SERIE", txtCavNumSerie.getText().toString().trim());
                if (txtCavIp.getText() != null)
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "IP", txtCavIp.getText().toString());
                if (txtCavActividad.getText() != null)
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "ACTIVIDAD", txtCavActividad.getText().toString());
                if (txtCavModelo.getText() != null)
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "MODELO", txtCavModelo.getText().toString().trim());
                if (txtCavDescripcion.getText() != null)
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "DESCRIP", txtCavDescripcion.getText().toString().trim());
                maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "ID_NOU", "2"); // id_nou = 2 indicates that we updated equipment
                maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "TIPOCOMP", m_IdEquipo);
                maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "TIPO", m_TipoComp32_txtacum);
                if (txtCavMatricula.getText() != null)
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "MATRIC", txtCavMatricula.getText().toString().trim());
                // Assegurar-se de que no es guardi a la tabla l'ID de marca que prové del servidor.
                if (!ValoresGenerales.isCustomerPYRENEES())
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "ID_FABRI", m_IdFabri);
                // The NFC code is written only when NFC codes are enabled, matching the field
                // being visible only then in bindData.
                if (ValoresGenerales.options.NFC_COD == 1 && txtcodNFC.getText() != null)
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "COD_NFC", txtcodNFC.getText().toString());

                // Coordinates are written only when georeferencing is on for the user, as text
                // from the shared coordinates holder.
                if (ValoresGenerales.beanUsuario.georeference == 1) {
                    // geo-reference in accord with configuration
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "CC_LATITUD", coordinates.getLatitude());
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "CC_LONGITUD", coordinates.getLongitude());
                }
                if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerQUIRONSALUD()) {
                    if (lblMnFecha_Fabricacion.getText() != null)
                        maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "DATEALTA", lblMnFecha_Fabricacion.getText().toString());
                    if (lblMn_FechaFabricacion2_Value.getText() != null)
                        maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "ANY_FAB", lblMn_FechaFabricacion2_Value.getText().toString());
                }
                if (ValoresGenerales.isCustomerRALFAS() || ValoresGenerales.isCustomerTELEFONICA()) {
                    if (txtLocalizacion.getText() != null)
                        maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "LOCALIZA", txtLocalizacion.getText().toString());
                }
                if (ValoresGenerales.options.Maquina_codigo_cliente == 1 && ValoresGenerales.isCustomerTBS_GROUP()) {
                    if (lblCavcodigocliente.getText() != null)
                        maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "CODIGO_CLIENTE", lblCavcodigocliente.getText().toString());
                }
                if (ValoresGenerales.isCustomerQUIRONSALUD()) {
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "SERVICIO", String.valueOf(m_id_servicio));

                    SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "FECHA_MODIF", isoDate.format(new Date()));
                }
                if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
                    // añadir el campo verificado de la máquina
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "VERIFICADO", String.valueOf(m_verificado));
                }

                // The column writes above are already stored when this returns false; in that case
                // only the dialog is dismissed, and neither the upload nor the offline finish
                // happens.
                if (updateTechnicalData()) {
                    if (ValoresGenerales.modoOffline || !FunctionsUtil.isOnline()) {
                        progressDialog.dismiss();
                        FunctionsUtil.showMessageActivityAndFinishActivity(getString(R.string.msg_esm_modified) + " (Offline)", m_activity);
                    } else {
                        // The dialog stays open until UpdateAssetOnServer's message reaches
                        // mHandler, which dismisses it and finishes the activity.
                        Thread t = new Thread(new UpdateAssetOnServer());
                        t.start();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } else {
                FunctionsUtil.showMessageActivity(getString(R.string.str_debe_seleccionar_fecha_valida_MY), m_activity);
            }
        }
    }

    /**
     * Collects every failed rule into one multi-line message and shows it once, returning false.
     * Only when every rule passes does the optional coordinate check run. Its result, or true,
     * lets create go on to write the asset.
     */
    protected boolean validateData(boolean verificarZonas) {  // se comprueba que la descripcion, el centro y el arbol estén marcados.
        String errors = "";

        if (txtCavDescripcion.getText() == null || txtCavDescripcion.getText().toString().trim().isEmpty())
            errors += getText(R.string.mensaje_debe_seleccion_descripcion) + "\n";

        // An empty contract also covers the case where the placeholder or "0" row was picked,
        // since setSpinnerCentro clears the id for both.
        if (m_Contrato_ID.isEmpty())
            errors += getText(R.string.mensaje_debe_seleccion_centro) + "\n";

        if (m_IdArbol32_DNI.isEmpty())
            errors += getText(R.string.STR277) + "\n";

        // A typed asset code is required only when codes are not id-based and none of the listed
        // profiles applies, the same rule that hides the code field in bindData.
        if (!ValoresGenerales.options.codigo_por_id && !ValoresGenerales.isCustomerAGENOR_ALL() && !ValoresGenerales.isCustomerASEF() && (txtCavCodESM.getText() == null || txtCavCodESM.getText().toString().isEmpty()) && !ValoresGenerales.isCustomerQUIRONSALUD())
            errors += getText(R.string.str_error_crear_esm_sin_codigo) + "\n";
        if (ValoresGenerales.isCustomerQUIRONSALUD()) {
            if ((txtCmnEquipo.getText() == null || txtCmnEquipo.getText().toString().isEmpty())) {
                errors += getText(R.string.STR279) + "\n";
            }
            if (lblMnFecha_Fabricacion.getText() == null || lblMnFecha_Fabricacion.getText().toString().isEmpty()) {
                errors += getText(R.string.STR280) + "\n";
            }

        }
        if ((ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerQUIRONSALUD()) && lblMnFecha_Fabricacion.getText() != null) {
            String tempDate = lblMnFecha_Fabricacion.getText().toString();
            if (!tempDate.equals("") && !FunctionsUtil.isValidDate(tempDate))
                errors += getText(R.string.str_debe_seleccionar_fecha_valida_MY) + "\n";
        }
        // Reads the last component-type cursor, which must still be positioned on a row. When its
        // ES_ELECTROMEDICINA column is 1, serial number, model and manufacturer are all required,
        // and each missing one adds its own line.
        if (ValoresGenerales.isCustomerQUIRONSALUD() && cTipoComp32 != null) {
            if (cTipoComp32.getInt(cTipoComp32.getColumnIndex("ES_ELECTROMEDICINA")) == 1) {
                if ((txtCavNumSerie.getText() == null || txtCavNumSerie.getText().toString().isEmpty())
                        || (txtCavModelo.getText() == null || txtCavModelo.getText().toString().isEmpty())
                        || (fabricanteACTV.getText() == null || fabricanteACTV.getText().toString().isEmpty())) {
                    if (txtCavNumSerie.getText() == null || txtCavNumSerie.getText().toString().isEmpty()) {
                        errors += getText(R.string.debe_indicar_num_serie) + "\n";
                    }
                    if (txtCavModelo.getText() == null || txtCavModelo.getText().toString().isEmpty()) {
                        errors += getText(R.string.debe_indicar_modelo) + "\n";
                    }
                    if (fabricanteACTV.getText() == null || fabricanteACTV.getText().toString().isEmpty()) {
                        errors += getText(R.string.debe_indicar_fabricante) + "\n";
                    }
                }
            }
        }

        // With this option, the plate is required and must be unique among local assets. A
        // reopened unsynced asset still showing its loaded plate may match once, its own row; any
        // other case allows no match. For example, count 1 for an unchanged plate gives 1 > 1, no
        // error, but the same count for a newly typed plate gives 1 > 0 and an error.
        if (ValoresGenerales.options.valida_matric_new_esm) {
            if (txtCavMatricula.getText() == null || txtCavMatricula.getText().toString().trim().isEmpty()) {
                errors += getString(ValoresGenerales.isCustomerREVENGA() ? R.string.debe_indicar_matricula_revenga : R.string.debe_indicar_matricula) + "\n";
            }

            // Counts local assets that already use the typed plate; any match other than the
            // reopened offline asset's own row adds a duplicate error.
            errors += maquinaTable.fetchExistMatric(txtCavMatricula.getText().toString().trim()) > (ESM_NUEVO.equals(m_id_nou) && txtCavMatricula.getText().toString().trim().equalsIgnoreCase(m_matricula) ? 1 : 0) ?
                    getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_la_matricula_revenga : R.string.str_la_matricula) + txtCavMatricula.getText().toString().trim() + getString(R.string.str_ya_existe_no_dos_equipos_iguales) + "\n" : "";
        }

        if (!errors.isEmpty()) {
            FunctionsUtil.showMessageActivity(errors, m_activity);
            return false;
        } else {
            // The coordinate check runs only when georeferencing is on and only on the first pass
            // from the menu. Invalid coordinates are handed to CoordinatesProcessor, whose
            // callback shows the new values and calls create(false), which skips this block.
            if (ValoresGenerales.beanUsuario.georeference == 1 && verificarZonas) { // si se validan las coordenadas geográficas

                if (lblCavNumLongitud.getText() != null && lblCavNumLatitud.getText() != null && !FunctionsUtil.coordinatesAreValid(lblCavNumLongitud.getText().toString().trim(), lblCavNumLatitud.getText().toString().trim())) {
                    CoordinatesProcessor coordinatesProcessor = new CoordinatesProcessor(m_activity, m_Contrato_ID, () -> {
                        lblCavNumLatitud.setText(coordinates.getLatitude());
                        lblCavNumLongitud.setText(coordinates.getLongitude());
                        create(false);
                    });
                    return coordinatesProcessor.processCoordinates(coordinates);
                }
            }
            return true;
        }
    }

    private void mostrarOpcionesTab() {
        // The options screen receives the caller name, centre and asset id; its answer arrives in
        // requestMenuOpcionesResultLauncher.
        Intent intent = new Intent(this, ActMenuOpciones.class);
        intent.putExtra("Activity", "ActCrearEquipo");
        intent.putExtra("Contrato_ID", m_Contrato_ID);
        intent.putExtra("IdMaquina", IDMAQUINA);
        requestMenuOpcionesResultLauncher.launch(intent);
    }

    public void exit() {
        // The activity finishes only on "yes"; nothing typed into the form is saved on this path.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.msj_seguro_salir))
                .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> finish())
                .setNegativeButton(getString(R.string.msj_no), (dialog, id) -> dialog.dismiss()).show();
    }

    private void initHandler() {
        // Bound to the main looper, so the worker threads can hand results here and the toast,
        // dialog and finish run on the UI thread. Each message's bundle carries an optional "mssg"
        // text and a "finish" flag. progressDialog must already be assigned, which create and
        // update do before starting their threads.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String mssg = msg.getData().getString("mssg");
                boolean finish = msg.getData().getBoolean("finish");
                if (mssg != null && !mssg.isEmpty())
                    FunctionsUtil.showMessage(mssg, Toast.LENGTH_LONG);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (finish) {
                    finish();
                }
            }
        };
    }

    /**
     * btnUsarGPS and btnGeolocalizacion are both bound to the same view id, so the visibility
     * calls and the long-click listener act on one button. The date_control layout is inflated
     * without a parent and is not attached to the screen here.
     */
    private void bindViews() {
        crearEquipoRelative = findViewById(R.id.crearEquipoRelative);
        llDatosBasicosCrearMaquina = findViewById(R.id.llDatosBasicosCrearMaquina);
        llScrollView04 = findViewById(R.id.llScrollView04);
        ll_documentos_adjuntos = findViewById(R.id.ll_documentos_adjuntos);
        ll_codNFC = findViewById(R.id.ll_codNFC);

        spCmnCentro = findViewById(R.id.spCmnCentro);
        ll_code_asset = findViewById(R.id.ll_code_asset);
        txtCmnESM = findViewById(R.id.txtCmnESM);
        lblCavUsuarioCrearUsuario = findViewById(R.id.lblCavUsuarioCrearUsuario);
        txtCavDescripcion = findViewById(R.id.txtCavDescripcion);
        txtCavNumSerie = findViewById(R.id.txtCavNumSerie);
        txtLocalizacion = findViewById(R.id.txtLocalizacion);
        lblCavcodigocliente = findViewById(R.id.lblCavcodigocliente);
        lblMnFecha_Fabricacion = findViewById(R.id.lblMnFecha_Fabricacion);
        lblMn_FechaFabricacion2_Value = findViewById(R.id.lblMn_FechaFabricacion2_Value);
        txtCavMatricula = findViewById(R.id.txtCavMatricula);
        txtCavModelo = findViewById(R.id.txtCavModelo);
        chkAsociarEquipo = findViewById(R.id.chkAsociarEquipo);
        txtCmnEquipo = findViewById(R.id.txtCmnEquipo);
        txtCmnEquipoLayout = findViewById(R.id.txtCmnEquipoLayout);

        txtCavCodESM = findViewById(R.id.txtCavCodESM);
        txtil_matricula = findViewById(R.id.txtil_matricula);
        lblMnHdMsjDatosTecnicos = findViewById(R.id.lblMnHdMsjDatosTecnicos);

        btnCmnFiltrarCentro = findViewById(R.id.btnCmnFiltrarCentro);

        btn_tomarfoto = findViewById(R.id.btn_tomarfoto);

        ll_codigocliente = findViewById(R.id.ll_codigocliente);
        ll_centro = findViewById(R.id.ll_centro);
        ll_CmnCentro = findViewById(R.id.ll_CmnCentro);
        llGPSCoordenadas = findViewById(R.id.llGPSCoordenadas);
        ll_Localizacion = findViewById(R.id.ll_Localizacion);
        ll_Fecha_Fabricacion = findViewById(R.id.ll_Fecha_Fabricacion);
        ll_Fecha_Fabricacion2 = findViewById(R.id.ll_Fecha_Fabricacion2);
        ll_codi_inventario = findViewById(R.id.ll_codi_inventario);
        txtCodiInventario = findViewById(R.id.txtCodiInventario);
        ll_servicios = findViewById(R.id.ll_servicios);
        spServicios = findViewById(R.id.spServicios);

        txtcodNFC = findViewById(R.id.txtcodNFC);
        btnUsarGPS = findViewById(R.id.btnGeolocalizacion);
        lblCavNumLongitud = findViewById(R.id.lblCavNumLongitud);
        lblCavNumLatitud = findViewById(R.id.lblCavNumLatitud);
        btnCmnCodBarras = findViewById(R.id.btnCmnCodBarras);
        btnCmnBuscarEquipo = findViewById(R.id.btnCmnBuscarEquipo);
        btnCmnBuscarTipoEquipo = findViewById(R.id.btnCmnBuscarTipoEquipo);
        lvMnDocAdj = findViewById(R.id.lvMnDocAdj);
        lvMnDatTec = findViewById(R.id.lvMnDatTec);
        pickMnFecha_Fabricacion = findViewById(R.id.pickMnFecha_Fabricacion);
        LayoutInflater inflater = getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.date_control, null);
        fromInput = alertLayout.findViewById(R.id.fromInput);
        toInput = alertLayout.findViewById(R.id.toInput);

        ll_ip = findViewById(R.id.ll_ip);
        ll_actividad = findViewById(R.id.ll_actividad);
        txtCavIp = findViewById(R.id.txtCavIp);
        txtCavActividad = findViewById(R.id.txtCavActividad);
        // For this profile, IP and activity are read-only and shown only when editing or
        // consulting, since they only have values once loadData has filled them.
        if (ValoresGenerales.isCustomerQUIRONSALUD()) {

            ll_ip.setEnabled(false);
            ll_actividad.setEnabled(false);

            if (this.isEdit() || this.isConsulta()) {
                ll_ip.setVisibility(View.VISIBLE);
                ll_actividad.setVisibility(View.VISIBLE);
            }

        }
        btnGeolocalizacion = findViewById(R.id.btnGeolocalizacion);
        ll_fragment_container = findViewById(R.id.ll_fragment_container);
        fabricanteLayout = findViewById(R.id.fabricanteLayout);
        fabricanteACTV = findViewById(R.id.fabricanteACTV);

        verificadoLayout = findViewById(R.id.verificadoLayout);
        spVerificado = findViewById(R.id.spVerificado);
    }

    private void setUISettings() {
        // Only the edit and consult modes set a title here. editionVisibility and isDisabled later
        // compare the title text with the consult label to decide whether to lock the form.
        if (this.isEdit()) {
            setTitle(getString(R.string.str_editar_esm));
        } else if (this.isConsulta()) {
            setTitle(getString(R.string.str_consultar_esm));
        }

        if (getSupportActionBar() != null) {
            // Enabling Up / Back navigation
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The Home icon is a menu icon because onOptionsItemSelected opens the options screen
            // from it.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_stat_menu_button);
        }
    }

    /**
     * Edit mode needs both the EDITANDO_ESM extra with its own name as value and the global option
     * editar_equipo equal to 1.
     */
    private boolean isEdit() {
        boolean isEdit = false;

        // Si sentimos que estamos en una edicion y ademas la variable de opciones nos lo permite
        if (this.getIntent().hasExtra(EDITANDO_ESM) && this.getIntent().getStringExtra(EDITANDO_ESM).equals(EDITANDO_ESM)) {
            if (ValoresGenerales.options.editar_equipo == 1) {
                isEdit = true;
            }
        }
        return isEdit;
    }

    /**
     * Consult mode follows from the CONSULTA_ESM extra, or from editar_equipo being 0 whatever the
     * extras say.
     */
    private boolean isConsulta() {
        boolean outIsConsulta = false;

        if (this.getIntent().hasExtra(CONSULTA_ESM) && this.getIntent().getStringExtra(CONSULTA_ESM).equals(CONSULTA_ESM)) {
            outIsConsulta = true;
        } else if (ValoresGenerales.options.editar_equipo == 0) {
            outIsConsulta = true;
        }
        return outIsConsulta;
    }

    /**
     * The title is checked rather than the extras, so this relies on setUISettings having set the
     * consult title before it runs.
     */
    private void editionVisibility() {
        // En caso de consulta, nos aseguramos que todo el li este disabled
        if (this.getTitle().toString().equals(getString(R.string.str_consultar_esm)) || ValoresGenerales.options.editar_equipo == 0) {
            disableAllViews(llDatosBasicosCrearMaquina);
        }
    }

    /**
     * Applies the same two tests as editionVisibility and is used when opening the characteristics
     * fragment.
     */
    private boolean isDisabled() {
        boolean outIsDisabled = false;
        if (this.getTitle().toString().equals(getString(R.string.str_consultar_esm)))
            outIsDisabled = true;
        else if (ValoresGenerales.options.editar_equipo == 0)
            outIsDisabled = true;
        return outIsDisabled;
    }

    /**
     * Disables the given view and, depth-first, every view beneath it, so a locked panel takes no
     * input in any nested field.
     */
    private void disableAllViews(View view) {
        view.setEnabled(false);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View nestedChild = viewGroup.getChildAt(i);
                disableAllViews(nestedChild);
            }
        }
    }

    /**
     * Every helper used by the fetches in bindData and loadData is opened here, before the intent
     * is read; FSERVICTable is opened and closed separately in loadServicios.
     */
    private void openDatabaseTables() {
        contratosTable.open();
        arbol32Table.open();
        tipocomp32Table.open();
        maquinaTable.open();
        fabricanteTable.open();
        docadjofflineTable.open();
        dattec_maqTable.open();
        stmaqTable.open();
    }

    /**
     * Each extra is read in its own try block, so one bad extra does not stop the others. Missing
     * strings become "", missing ids become 0, and negative ids are forced to 0.
     */
    private void getDataFromIntents() {
        try {
            nombredelintent = getIntent().getStringExtra("nombredelintent");
            if (nombredelintent == null) {
                nombredelintent = "";
            }
        } catch (Exception e) {
            nombredelintent = "";
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getDataFromIntents", logger, "Error (1): " + e);
        }

        //Esto se lanza cuando se edita a través de un mantenimiento correctivo
        if (nombredelintent.equals("ActMantenEdit")) {
            // Both extras are read only for this caller and may be null if absent.
            id_manten_regreso = getIntent().getStringExtra("IDMANTEN_REGRESO");
            nid_manten_regreso = getIntent().getStringExtra("nIDMANTEN_REGRESO");
        }

        try {
            m_matricula = getIntent().getStringExtra("m_matricula");
            if (m_matricula == null) {
                m_matricula = "";
            }
        } catch (Exception e) {
            m_matricula = "";
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getDataFromIntents", logger, "Error (2): " + e);
        }

        try {
            m_cod_nfc = getIntent().getStringExtra("m_cod_nfc");
            if (m_cod_nfc == null) {
                m_cod_nfc = "";
            }
        } catch (Exception e) {
            m_cod_nfc = "";
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getDataFromIntents", logger, "Error (3): " + e);
        }

        try {
            IDMAQUINA = getIntent().getIntExtra("IDMAQUINA", 0);
            if (IDMAQUINA <= 0) {
                IDMAQUINA = 0;
            }
        } catch (Exception e) {
            IDMAQUINA = 0;
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getDataFromIntents", logger, "Error (4): " + e);
        }
        try {
            _nIDMAQUINA = getIntent().getIntExtra("_nIDMAQUINA", 0);
            if (_nIDMAQUINA <= 0) {
                _nIDMAQUINA = 0;
            }
        } catch (Exception e) {
            _nIDMAQUINA = 0;
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getDataFromIntents", logger, "Error (5): " + e);
        }
    }

    /**
     * Applies the centre row picked from the dropdown. The "-1" row clears the contract and
     * returns early, leaving the tree node and borrarTexto untouched. The "0" row clears the
     * contract but still clears the node. Any other id becomes the contract, and the manufacturer
     * list is reloaded for that centre and the stored manufacturer reselected.
     */
    private void setSpinnerCentro(Cursor item) {

        String valor_ID = FunctionsUtil.safeCursorGetValue(item, "ID");
        String valor_Descrip = FunctionsUtil.safeCursorGetValue(item, "DESCRIP");
        spCmnCentro.setText(valor_Descrip, false);
        if (valor_ID.equals("-1")) {
            m_Contrato_ID = "";
            return;
        } else if (valor_ID.equals("0")) {
            m_Contrato_ID = "";
        } else {
            m_Contrato_ID = valor_ID;
            if (!ValoresGenerales.isCustomerPYRENEES()) {
                if (!this.getTitle().toString().equals(getString(R.string.str_consultar_esm)))
                    if(ValoresGenerales.options.editar_equipo != 0)
                        fabricanteACTV.setEnabled(true);
                llenarSpinnerAutoCompleteTextView();
                seleccionarAutoCompleteIdFabri();
            }
        }
        // With ID "0" the contract is empty, parseInt throws, and the catch turns it into a toast.
        // A real id loads that centre's services and preselects the service of the row found by
        // _nIDMAQUINA.
        if (ValoresGenerales.isCustomerQUIRONSALUD()) {
            try {
                loadServicios(Integer.parseInt(m_Contrato_ID));
                setServiciosSpinnerPosition();
            } catch (NumberFormatException e) {
                FunctionsUtil.showMessage(getString(R.string.str_error_cargar_tipos_trabajo), Toast.LENGTH_LONG);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "bindData", logger, e);
            }
        }
        // A centre change normally invalidates the chosen tree node. Callers that select the
        // centre to match a node already chosen set borrarTexto to false first, and the flag is
        // reset here for the next user change.
        if (borrarTexto) {
            m_IdArbol32_DNI = "";
            m_IdArbol32_Desc = "";
            txtCmnESM.setText(""); // siempre que se modifica el spinner del centro debe borrarse el arbol seleccionado
        }
        borrarTexto = true;

    }

    /**
     * Sets up the dropdowns, the visibility of profile-specific fields, the preloaded values from
     * the caller and the click listeners. Any exception stops the rest of the binding and shows a
     * toast without logging.
     */
    @SuppressWarnings("deprecation")
    protected void bindData() {

        txtil_matricula.setHint(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_matricula_revenga : R.string.str_matricula));

        //
        // Bind Spinner Centro
        //
        try {

            // The display column is the contract cursor's third column, by position. The keyboard
            // is suppressed so the field behaves as a dropdown.
            cContratos = contratosTable.spinnerFetchWhere("");
            cContratos.moveToFirst();
            if (cContratos.getCount() > 0) {
                SimpleCursorAdapter sCentroAdapter = new SimpleCursorAdapter(this,
                        R.layout.spinner_item, cContratos,
                        new String[]{cContratos.getColumnName(2)},
                        new int[]{android.R.id.text1}, 0);
                sCentroAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                spCmnCentro.setAdapter(sCentroAdapter);
                spCmnCentro.setInputType(InputType.TYPE_NULL); // prevent keyboard
                spCmnCentro.setOnItemClickListener((parent, view, position, id) -> setSpinnerCentro((Cursor) parent.getItemAtPosition(position)));

                cContratos.moveToFirst(); // reposicionamos el cursor
                // On the create screen, a cursor of exactly two rows selects its second row
                // automatically.
                if (cContratos.getCount() == 2 && getTitle().equals(getString(R.string.str_crear_equipo))) {
                    // solo si se trata de un equipo nuevo, si solo hay u centro -> se selecciona automáticamente.
                    cContratos.moveToNext();
                    setSpinnerCentro(cContratos);
                }
                // With this option, more than 12 centres lock the dropdown, except for the profile
                // checked here, and show the filter button instead. For example, 13 rows lock it
                // and 12 leave it open.
                if (ValoresGenerales.options.Selec_centro_arbol_clzoce == 1) {
                    if (cContratos.getCount() > 12) {
                        if (!ValoresGenerales.isCustomerGEF()) {
                            spCmnCentro.setEnabled(false);
                            ll_CmnCentro.setEnabled(false);
                        }
                        btnCmnFiltrarCentro.setVisibility(View.VISIBLE);
                    } else {
                        spCmnCentro.setEnabled(true);
                        ll_CmnCentro.setEnabled(true);
                        btnCmnFiltrarCentro.setVisibility(View.GONE);
                    }
                } else {
                    spCmnCentro.setEnabled(true);
                    ll_CmnCentro.setEnabled(true);
                    btnCmnFiltrarCentro.setVisibility(View.GONE);
                }
            }
            // el fabricante se elige con un AutoCompleteTextView
            if (!ValoresGenerales.isCustomerPYRENEES()) {
                fabricanteLayout.setVisibility(View.VISIBLE);
                llenarSpinnerAutoCompleteTextView();
                if (m_Contrato_ID.equals(""))
                    fabricanteACTV.setEnabled(false);
            }

            lblCavUsuarioCrearUsuario.setText(ValoresGenerales.beanUsuario.operario_nombre);
            lblCavUsuarioCrearUsuario.setEnabled(false); //Usuario que se muestra en la maquina

            // With NFC codes enabled, only the passed NFC code is prefilled; otherwise only the
            // passed plate.
            if (ValoresGenerales.options.NFC_COD == 1) {
                ll_codNFC.setVisibility(View.VISIBLE);
                txtcodNFC.setText(m_cod_nfc);
            } else {
                txtCavMatricula.setText(m_matricula);
            }

            if (ValoresGenerales.isCustomerQUIRONSALUD() && this.getIntent().hasExtra(EDITANDO_ESM))
                ll_codi_inventario.setVisibility(View.VISIBLE);

            if (ValoresGenerales.options.codigo_por_id || ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF() || ValoresGenerales.isCustomerQUIRONSALUD()) {
                // si esta activa la configuración si CODIGO POR ID, no se muestra el codigo del arbol
                ll_code_asset.setVisibility(View.GONE);
            }

            if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerQUIRONSALUD()) {
                ll_Fecha_Fabricacion.setVisibility(View.VISIBLE);
                if (!ValoresGenerales.isCustomerQUIRONSALUD()) {
                    ll_Fecha_Fabricacion2.setVisibility(View.VISIBLE);
                }
            }

            if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerRALFAS()) {
                ll_Localizacion.setVisibility(View.VISIBLE);
            }

            if (ValoresGenerales.beanUsuario.georeference == 1) {
                btnUsarGPS.setVisibility(View.VISIBLE);
                llGPSCoordenadas.setVisibility(View.VISIBLE);
            } else {
                btnUsarGPS.setVisibility(View.GONE);
                llGPSCoordenadas.setVisibility(View.GONE);
            }

            if (ValoresGenerales.options.Maquina_codigo_cliente == 1) {
                if (ValoresGenerales.isCustomerTBS_GROUP()) {
                    ll_codigocliente.setVisibility(View.VISIBLE);
                }
            }

            chkAsociarEquipo.setEnabled(false);
            // These callers pass a description, a tree node id and a component type id. The node's
            // centre is selected with borrarTexto false so the node survives, and the type name is
            // shown. The associate checkbox is enabled whenever a type id was passed.
            if (nombredelintent.equals("ActBuscarEquipo") || nombredelintent.equals("MenuListadoAccionesNFCPresenter")) {
                txtCavDescripcion.setText(getIntent().getStringExtra("m_descrip"));

                m_IdArbol32 = getIntent().getStringExtra("m_idArbol32");
                if (!m_IdArbol32.equals("")) {
                    cArbol32 = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));
                    if (cArbol32.getCount() > 0) {
                        m_id_centro = cArbol32.getString(cArbol32.getColumnIndex("CONTRATO"));
                        m_IdArbol32_DNI = cArbol32.getString(cArbol32.getColumnIndex("DNIACUM")).trim();
                        m_IdArbol32_Desc = cArbol32.getString(cArbol32.getColumnIndex("TEXTO")).trim();
                        borrarTexto = false;
                        seleccionarspinnercentro();
                        txtCmnESM.setText(m_IdArbol32_Desc);
                    }
                }

                m_IdEquipo = getIntent().getStringExtra("m_idTipocompSecuen");
                if (!m_IdEquipo.equals("")) {
                    cTipoComp32 = tipocomp32Table.fetch(Integer.parseInt(m_IdEquipo));
                    if (cTipoComp32.getCount() > 0) {
                        m_TipoComp32_txtacum = cTipoComp32.getString(cTipoComp32.getColumnIndex("TXTACUM")).trim();
                        txtCmnEquipo.setText(m_TipoComp32_txtacum);
                    }

                    chkAsociarEquipo.setEnabled(true);
                }
            }

            // These callers edit or view an existing asset, so one of the two ids is required.
            // Without either id the screen closes with an error; with one, loadData fills the
            // form.
            if (nombredelintent.equals("ActMenu") || nombredelintent.equals("ActMantenEdit") || nombredelintent.equals("actListChecks") ||
                    nombredelintent.equals("ActWOEditActivity")) {
                if (IDMAQUINA <= 0 && _nIDMAQUINA <= 0) {
                    logger.debug(" ActCrearEquipo - onCreate 2");
                    FunctionsUtil.showMessage(getString(R.string.error_recovering_information), Toast.LENGTH_LONG);
                    finish();
                } else {
                    loadData();
                }
            }
            // Runs after loadData, so the option matching the loaded VERIFICADO value is
            // preselected; with no match the field stays empty and m_verificado keeps its value.
            if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
                verificadoLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<EstructuraGuellBE> adapter = new ArrayAdapter<EstructuraGuellBE>(this, R.layout.spinner_item, FunctionsUtil.getListVerificado());
                spVerificado.setAdapter(adapter);
                spVerificado.setInputType(InputType.TYPE_NULL); // prevent keyboard
                for (int index = 0; index < spVerificado.getAdapter().getCount(); index++) {
                    if (m_verificado == ((EstructuraGuellBE) spVerificado.getAdapter().getItem(index)).getId()) {
                        setSpinnerVerificado(((EstructuraGuellBE) spVerificado.getAdapter().getItem(index)));
                    }
                }

                spVerificado.setOnItemClickListener((parent, view, position, id) -> setSpinnerVerificado((EstructuraGuellBE) parent.getItemAtPosition(position)));

            }

            // Photos need an existing IDMAQUINA, which the photo screen receives with the "equipo"
            // type.
            if (IDMAQUINA > 0 && FunctionsUtil.activarcontenidomultimadia()) {

                btn_tomarfoto.setVisibility(View.VISIBLE);
                btn_tomarfoto.setOnClickListener(v -> {
                    crearEquipoRelative.clearFocus();
                    Intent intent = new Intent(this, ActTomarFotov2.class);

                    intent.putExtra("m_tipo", "equipo");
                    intent.putExtra("idMaq", IDMAQUINA);
                    startActivity(intent);
                });
            } else {
                btn_tomarfoto.setVisibility(View.GONE);
            }
            // The tree and type fields only display the picker results and are never typed into.
            txtCmnESM.setEnabled(false); // DESHABILITAR EL CONTROL DEL ARBOL SIEMPRE
            txtCmnEquipo.setEnabled(false);
            // selector de la fecha de alta
            pickMnFecha_Fabricacion.setOnClickListener(v -> {
                crearEquipoRelative.clearFocus();
                if (m_DATEALTA.equals("")) {
                    updateDisplayDateaAlta(UPDATE_EVERYTHING);
                }
                new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                    mYearDatealta = year;
                    mMonthDatealta = monthOfYear;
                    mDayDatealta = dayOfMonth;
                    // Mode 1 keeps the picked date parts and only formats them into the field and
                    // m_DATEALTA.
                    updateDisplayDateaAlta(1);
                }, mYearDatealta, mMonthDatealta, mDayDatealta).show();
            });

            // reset the geo-coordinates on long click on geolocate button
            btnGeolocalizacion.setOnLongClickListener((v) -> {
                new AlertDialog.Builder(m_activity)
                        .setTitle(getString(R.string.str_warning))
                        .setIcon(AppCompatResources.getDrawable(m_context, R.drawable.logo_gimandroid_blue))
                        .setMessage(getString(R.string.str_desea_resetear_coordenadas_indicadas))
                        .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
                            coordinates.resetCoordinates();

                            lblCavNumLatitud.setText(coordinates.getLatitude());
                            lblCavNumLongitud.setText(coordinates.getLongitude());

                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.msj_cancelar), (dialog, which) -> dialog.dismiss())
                        .show();
                return true;
            });

            lvMnDocAdj.setOnItemClickListener((parent, view, position, id) -> {
                downloadAndOpenDocumentoAdjunto((Cursor) lvMnDocAdj.getItemAtPosition(position));
            });
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error_binding_data), Toast.LENGTH_LONG);
        }
    }

    /**
     * Loads by IDMAQUINA when positive, otherwise by _nIDMAQUINA, and fills the form only when
     * exactly one row matches. The cursor is closed whatever the count.
     */
    public void loadData() {
        Cursor mCursor;
        if (IDMAQUINA > 0) {
            mCursor = maquinaTable.fetchById(IDMAQUINA);
        } else {
            mCursor = maquinaTable.fetch_nid(_nIDMAQUINA);
        }
        if (mCursor.getCount() == 1) {
            mCursor.moveToFirst();
            m_id_esm = FunctionsUtil.safeCursorGetValue(mCursor, "_id");
            // rowId takes the row's local _id so that createAsset can rewrite this row in place
            // when it is still unsynced.
            rowId = Integer.parseInt(m_id_esm);
            m_id_nou = FunctionsUtil.safeCursorGetValue(mCursor, "ID_NOU");
            m_IdArbol32_DNI = FunctionsUtil.safeCursorGetValue(mCursor, "DNI");
            txtCavDescripcion.setText(FunctionsUtil.safeCursorGetValue(mCursor, "DESCRIP"));
            txtCavNumSerie.setText(FunctionsUtil.safeCursorGetValue(mCursor, "NUM_SERIE"));
            // seleccionando el Fabricante
            m_IdFabri = FunctionsUtil.safeCursorGetValue(mCursor, "ID_FABRI");
            seleccionarAutoCompleteIdFabri();
            txtCavMatricula.setText(FunctionsUtil.safeCursorGetValue(mCursor, "MATRIC"));
            // The trimmed plate as loaded is what validateData compares against when deciding
            // whether a duplicate match is this asset's own row.
            m_matricula = txtCavMatricula.getText() != null ? txtCavMatricula.getText().toString().trim() : "";

            if (ValoresGenerales.options.NFC_COD == 1) {
                m_cod_nfc = FunctionsUtil.safeCursorGetValue(mCursor, "COD_NFC");
                txtcodNFC.setText(m_cod_nfc);
            }
            txtCavModelo.setText(FunctionsUtil.safeCursorGetValue(mCursor, "MODELO"));
            // This value is replaced again when the node's centre is selected below, since
            // setSpinnerCentro sets the contract from the matched dropdown row.
            m_Contrato_ID = FunctionsUtil.safeCursorGetValue(mCursor, "IDPRESUP");

            m_IdArbol32 = FunctionsUtil.safeCursorGetValue(mCursor, "ID_ARBOL32");
            cArbol32 = arbol32Table.fetch(Integer.parseInt(m_IdArbol32));
            if (cArbol32.getCount() > 0) {
                m_id_centro = cArbol32.getString(cArbol32.getColumnIndex("CONTRATO"));
                // The centre is selected with borrarTexto false so the node loaded from the row is
                // kept, and its TXTACUM is then shown in the tree field.
                borrarTexto = false;
                seleccionarspinnercentro();
                txtCmnESM.setText(cArbol32.getString(cArbol32.getColumnIndex("TXTACUM")));
            }

            if (ValoresGenerales.options.Maquina_codigo_cliente == 1) {
                if (ValoresGenerales.isCustomerTBS_GROUP()) {
                    String cliente = FunctionsUtil.safeCursorGetValue(mCursor, "CODIGO_CLIENTE");
                    // A stored client code of "0" is shown as an empty field.
                    if (cliente != null && cliente.equals("0")) {
                        lblCavcodigocliente.setText("");
                    } else {
                        lblCavcodigocliente.setText(cliente);
                    }
                }
            }

            //nombre del intent que me ha enviado a la actividad
            if (nombredelintent.equals("ActMenu") || nombredelintent.equals("ActMantenEdit") || nombredelintent.equals("actListChecks")) {
                //cuando el valor de ID_NOU es 1 significa que esta maquina es nueva
                if (m_id_nou != null && !m_id_nou.equals(ESM_NUEVO)) {
                    // The stored DNI is shown as the asset code only for rows already confirmed by
                    // the server; an unsynced new asset keeps its code field as typed.
                    txtCavCodESM.setText(FunctionsUtil.safeCursorGetValue(mCursor, "DNI"));
                }
            }
            if (ValoresGenerales.isCustomerQUIRONSALUD()) {
                txtCodiInventario.setText(FunctionsUtil.safeCursorGetValue(mCursor, "CODI_INVENTARIO"));
                txtCavIp.setText(FunctionsUtil.safeCursorGetValue(mCursor, "IP"));
                txtCavActividad.setText(FunctionsUtil.safeCursorGetValue(mCursor, "ACTIVIDAD"));
            }
            m_IdEquipo = FunctionsUtil.safeCursorGetValue(mCursor, "TIPOCOMP");
            m_TipoComp32_txtacum = FunctionsUtil.safeCursorGetValue(mCursor, "TIPO");
            txtCmnEquipo.setText(m_TipoComp32_txtacum);

            if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerQUIRONSALUD()) {
                lblMnFecha_Fabricacion.setText(FunctionsUtil.safeCursorGetValue(mCursor, "DATEALTA"));
                if (FunctionsUtil.safeCursorGetValue(mCursor, "ANY_FAB") != null) {
                    lblMn_FechaFabricacion2_Value.setText(FunctionsUtil.safeCursorGetValue(mCursor, "ANY_FAB"));
                }
            }

            // For profiles without the location field, an empty LOCALIZA falls back to the DNI.
            // For example, an empty location with DNI "A01B_7" gives the location "A01B_7".
            String localiza = "";
            if (!(ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerRALFAS())) {
                localiza = FunctionsUtil.safeCursorGetValue(mCursor, "LOCALIZA");
                localiza = localiza == null ? "" : localiza;
                localiza = localiza.isEmpty() ? FunctionsUtil.safeCursorGetValue(mCursor, "DNI") : localiza;
                ubicacion = localiza != null ? localiza : "";
            } else {
                txtLocalizacion.setText(FunctionsUtil.safeCursorGetValue(mCursor, "LOCALIZA"));
            }

            if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
                m_verificado = FunctionsUtil.safeCursorGetValueInt(mCursor, "VERIFICADO");
            }

            if (ValoresGenerales.beanUsuario.georeference == 1) {
                // geo-reference in accord with configuration
                coordinates.setCoordinates(FunctionsUtil.safeCursorGetValue(mCursor, "CC_LONGITUD"), FunctionsUtil.safeCursorGetValue(mCursor, "CC_LATITUD"));
                lblCavNumLongitud.setText(coordinates.getLongitude());
                lblCavNumLatitud.setText(coordinates.getLatitude());
            }

            caracteristicasTecnicas = FunctionsUtil.safeCursorGetValue(mCursor, "MEMO_MAQ");

            m_addPreventiveMaintenances = FunctionsUtil.safeCursorGetValue(mCursor, "ADDPREVENTIVEMAINTENANCES");
            // Only the value "true" checks the box; this method never unchecks it.
            if (m_addPreventiveMaintenances.equals("true")) {
                chkAsociarEquipo.setChecked(true);
            }

            // Applies the field locks for the loaded state, then marks the screen read-only for
            // the characteristics fragment.
            bloquearDatos();
            isDisabled = true;
            if (IDMAQUINA > 0) {
                // The true argument suppresses the "no documents" toast when the screen opens.
                showDocumentosAdjuntos(true);
            }
        }
        mCursor.close();
    }

    private void setSpinnerVerificado(final EstructuraGuellBE estructuraGuellBE) {
        m_verificado = estructuraGuellBE.getId();
        spVerificado.setText(estructuraGuellBE.toString(), false);
    }

    /**
     * Keeps the service id from its column position and shows the text from the display column,
     * without triggering a new filter because of the false argument.
     */
    private void setSpinnerServicios(final Cursor item) {
        m_id_servicio = item.getInt(SERVICIO_COLUMN_ID);
        spServicios.setText(item.getString(item.getColumnIndex(item.getColumnName(SERVICIO_COLUMN_TEXTO))), false);
    }

    /**
     * Reads the SERVICIO value of the row found by _nIDMAQUINA and selects every dropdown row with
     * that id. The local variable shadows the field, so the field changes only through
     * setSpinnerServicios.
     */
    private void setServiciosSpinnerPosition() {
        //FSERVIC
        if (_nIDMAQUINA > 0) {
            Cursor cMachine = maquinaTable.fetch_nid(_nIDMAQUINA);
            if (spServicios.getAdapter().getCount() > 0) {
                int m_id_servicio = FunctionsUtil.safeCursorGetValueInt(cMachine, "SERVICIO");
                for (int index = 0; index < spServicios.getAdapter().getCount(); index++) {
                    Cursor item = (Cursor) spServicios.getAdapter().getItem(index);
                    if (item.getInt(SERVICIO_COLUMN_ID) == m_id_servicio) {
                        setSpinnerServicios(item);
                    }
                }
            }
            cMachine.close();
        }
    }

    /**
     * The services dropdown and its container are shown only when the centre has at least one
     * service; otherwise any earlier adapter and visibility stay as they were.
     */
    private void loadServicios(final int intIdContrato) {
        FSERVICTable fservicTable = new FSERVICTable(this);
        fservicTable.open();
        Cursor machinesServices = fservicTable.fetchMachineServicesByContract(intIdContrato);
        fservicTable.close();

        if (machinesServices.getCount() > 0) {
            SimpleCursorAdapter sServiciosAdapter = new SimpleCursorAdapter(this,
                    R.layout.spinner_item, machinesServices,
                    new String[]{machinesServices.getColumnName(SERVICIO_COLUMN_TEXTO)},
                    new int[]{android.R.id.text1}, 0);
            spServicios.setAdapter(sServiciosAdapter);
            spServicios.setInputType(InputType.TYPE_NULL);
            spServicios.setOnItemClickListener((parent, view, position, id) -> setSpinnerServicios((Cursor) parent.getItemAtPosition(position)));
            ll_servicios.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the three listed callers and a row already confirmed by the server, descriptive fields
     * are unlocked. The fields and buttons that identify the asset are locked or hidden: code,
     * centre, centre filter, barcode, node search and the associate checkbox. Nothing changes for
     * unsynced new assets or other callers.
     */
    public void bloquearDatos() {
        if (nombredelintent.equals("ActMenu") || nombredelintent.equals("ActMantenEdit") || nombredelintent.equals("actListChecks")) {
            //cuando el valor de ID_NOU es 1 significa que esta maquina es nueva
            if (!m_id_nou.equals(ESM_NUEVO)) {
                //se habilita la edición cuando el id_nou no esta a 1
                txtCavDescripcion.setEnabled(true);
                txtCavNumSerie.setEnabled(true);
                if (!ValoresGenerales.isCustomerPYRENEES())
                    fabricanteACTV.setEnabled(true);
                txtCavMatricula.setEnabled(true);
                txtCavModelo.setEnabled(true);
                chkAsociarEquipo.setEnabled(false);
                txtCmnEquipo.setEnabled(false);
                txtCavCodESM.setEnabled(false);
                btnCmnFiltrarCentro.setEnabled(false);
                btnCmnFiltrarCentro.setVisibility(View.GONE);
                txtLocalizacion.setEnabled(true);
                pickMnFecha_Fabricacion.setVisibility(View.VISIBLE);

                if (ValoresGenerales.beanUsuario.georeference == 1) {
                    btnUsarGPS.setVisibility(View.VISIBLE);
                    llGPSCoordenadas.setVisibility(View.VISIBLE);
                } else {
                    btnUsarGPS.setVisibility(View.GONE);
                    llGPSCoordenadas.setVisibility(View.GONE);
                }
                btnCmnCodBarras.setEnabled(false);
                btnCmnCodBarras.setVisibility(View.GONE); // ocultar el boton del codigo de barras
                btnCmnBuscarEquipo.setEnabled(false);
                btnCmnBuscarEquipo.setVisibility(View.GONE); // ocultar el boton de buscar equipo
                btnCmnBuscarTipoEquipo.setEnabled(true);
                btnCmnBuscarTipoEquipo.setVisibility(View.VISIBLE);
                if (ValoresGenerales.isCustomerQUIRONSALUD()) {
                    btnCmnBuscarTipoEquipo.setEnabled(false);
                }
                chkAsociarEquipo.setVisibility(View.GONE);
                spCmnCentro.setEnabled(false);
                ll_CmnCentro.setEnabled(false);
                txtcodNFC.setEnabled(true);
                if (ValoresGenerales.options.Maquina_codigo_cliente == 1) {
                    if (ValoresGenerales.isCustomerTBS_GROUP()) {
                        lblCavcodigocliente.setEnabled(false);
                    }
                }
            }
        }
    }

    //
    // Autocomplete fabricante
    //
    private SimpleCursorAdapter obtenerAdapterFabricantes(Cursor cFabricante) {
        SimpleCursorAdapter fabricanteAdapter = new SimpleCursorAdapter(this,
                R.layout.autocompletetextview_dropdown_item, cFabricante,
                new String[]{"NOMBRE"}, new int[]{android.R.id.text1}, 0);
        fabricanteAdapter.setFilterQueryProvider(constraint -> prepararFabricantes(constraint.toString()));
        fabricanteAdapter.setCursorToStringConverter(cursor -> cursor.getString(cursor.getColumnIndex("NOMBRE")));

        return fabricanteAdapter;
    }

    /**
     * Each call replaces cFabricante with a new cursor filtered by the current contract and the
     * given text, positioned on its first row.
     */
    public Cursor prepararFabricantes(String filter) {
        cFabricante = fabricanteTable.fetchWhereSpinner(m_Contrato_ID, filter);
        cFabricante.moveToFirst();
        return cFabricante;
    }

    /**
     * A picked row's id is taken from the cursor's column at position 1, while
     * seleccionarAutoCompleteIdFabri matches against the OPERARIO column by name.
     */
    private void llenarSpinnerAutoCompleteTextView() {
        fabricanteACTV.setAdapter(this.obtenerAdapterFabricantes(this.prepararFabricantes("")));
        fabricanteACTV.setOnItemClickListener((parent, view, position, id) -> {
            final Cursor item = (Cursor) parent.getItemAtPosition(position);
            m_IdFabri = item.getString(1);
            fabricanteACTV.setText(item.getString(item.getColumnIndex("NOMBRE")), false);
        });
    }

    /**
     * Calls setSpinnerCentro for every dropdown row whose ID equals m_id_centro, so a match also
     * triggers the tree-clearing and manufacturer-refresh rules there.
     */
    public void seleccionarspinnercentro() {
        if (spCmnCentro != null) {
            for (int index = 0; index < spCmnCentro.getAdapter().getCount(); index++) {
                Cursor item = (Cursor) spCmnCentro.getAdapter().getItem(index);
                if (item.getString(item.getColumnIndex("ID")).equals(m_id_centro)) {
                    setSpinnerCentro(item);
                }
            }
        }
    }

    /**
     * Shows the name of every row whose OPERARIO equals m_IdFabri, so with several matches the
     * last one remains; with none the field keeps its text.
     */
    public void seleccionarAutoCompleteIdFabri() {
        if (fabricanteACTV != null) {
            for (int index = 0; index < fabricanteACTV.getAdapter().getCount(); index++) {
                final Cursor item = (Cursor) fabricanteACTV.getAdapter().getItem(index);
                if (item.getString(item.getColumnIndex("OPERARIO")).equals(m_IdFabri)) {
                    fabricanteACTV.setText(item.getString(item.getColumnIndex("NOMBRE")), false);
                    seEncontroMarca = true;
                }
            }
        }
    }

    //
    // Buscar Arbol tecnico 32
    //
    public void clickbtnBuscar(View v) {
        crearEquipoRelative.clearFocus();
        if (m_Contrato_ID.equals("") || m_Contrato_ID.equals("0")) {
            FunctionsUtil.showMessage(getString(R.string.str_valid_center), Toast.LENGTH_LONG);
        } else {
            Intent fetch = new Intent(this,
                    ActArbol.class);
            fetch.putExtra("Contrato_ID", m_Contrato_ID);
            fetch.putExtra("TipoArbol", "arbol32");
            requestArbol32ResultLauncher.launch(fetch);
        }
    }

    //
    // Buscar Arbol tipo equipo 32
    //
    public void clickbtnArbol(View v) {
        crearEquipoRelative.clearFocus();
        v.requestFocus();
        if (m_Contrato_ID.equals("") || m_Contrato_ID.equals("0")) {
            FunctionsUtil.showMessage(getString(R.string.str_valid_center), Toast.LENGTH_LONG);
        } else {
            Intent request = new Intent(this,
                    ActArbol.class);
            request.putExtra("Contrato_ID", m_Contrato_ID);
            request.putExtra("TipoArbol", "tipocomp32");
            requestTipocompResultLauncher.launch(request);
        }
    }

    //
    // Usar lector de codigo de barras
    //
    public void clickbtnLector(View v) {
        // The scanner intent comes from FunctionsUtil, and its result is handled by
        // requestLectorResultLauncher.
        crearEquipoRelative.clearFocus();
        // Scan QR Code
        requestLectorResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(this));
    }

    //
    // Boton filtrar centro
    //
    public void clickbtnFiltrarCentro(View v) {
        crearEquipoRelative.clearFocus();
        filtarClienteZonaCentro();
    }

    //
    // Incluir desplegable de elección para buscar y filtrar un CENTRO
    //
    public void filtarClienteZonaCentro() {
        Intent intent = new Intent(this, ActSearchClientAreaWorkcenter.class);
        intent.putExtra("nombreintent", "actfiltrarcentro");
        requestBuscarClienteZonaCentroResultLauncher.launch(intent);
    }

    //
    //Obtener coordenadas con el gps
    //
    public void usarGPS(View v) {
        // The fields show whatever the holder contains right after trackCurrentPositionCoordinates
        // returns.
        crearEquipoRelative.clearFocus();
        // track current position
        coordinates.trackCurrentPositionCoordinates();

        lblCavNumLongitud.setText(coordinates.getLongitude());
        lblCavNumLatitud.setText(coordinates.getLatitude());
    }

    /**
     * Formats the stored parts as two-digit day, two-digit month and the year, separated by
     * slashes, adding one to the zero-based month. For example, day 5 gives "05" and month index 2
     * gives "03". m_DATEALTA and the visible field receive the same text.
     */
    protected void updateDisplayDateaAlta(int modo) {
        setTodayDateAlta(modo);
        m_DATEALTA = String.format("%02d", mDayDatealta) + "/" + (String.format("%02d", (mMonthDatealta + 1)) + "/" + mYearDatealta);
        lblMnFecha_Fabricacion.setText(String.format("%02d", mDayDatealta)
                + "/" + String.format("%02d", (mMonthDatealta + 1)) + "/" + mYearDatealta);
    }

    /**
     * Any mode other than UPDATE_EVERYTHING leaves the stored parts unchanged.
     */
    protected void setTodayDateAlta(int modo) {
        final Calendar hoy = Calendar.getInstance();
        // Only UPDATE_EVERYTHING resets the date to today.
        if (modo == UPDATE_EVERYTHING) {
            mYearDatealta = hoy.get(Calendar.YEAR);
            mMonthDatealta = hoy.get(Calendar.MONTH);
            mDayDatealta = hoy.get(Calendar.DAY_OF_MONTH);
        }
    }

    //
    // Descarga de documentos adjuntos
    //
    public void clickButtonDescargarDocumentosAdjuntos(View v) {
        try {
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            } else if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
            } else {
                progressDialog = FunctionsUtil.progressDialog(ActCrearEquipo.this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
                // background thread
                Executors.newSingleThreadExecutor().execute(new downloadAndShowDocumentosAdjuntosFromServer());
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickButtonDescargarDocumentosAdjuntos", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }

    //background Thread
    private class downloadAndShowDocumentosAdjuntosFromServer implements Runnable {
        @Override
        public void run() {
            Boolean succeeded = false;
            try {
                docadjofflineTable.deleteWHERE("ID_MAQ = " + IDMAQUINA + " AND DESCARGADO = 0 ");// Borramos todos lo que no estan descargados para no arrastrar registros basura
                succeeded = gimBL.GetDocAjuntosAndroid("0", "ID_MAQ", IDMAQUINA, String.valueOf(IDMAQUINA), "");
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "downloadAndShowDocumentosAdjuntosFromServer", logger, e);
            }
            postExecute(succeeded);
        }

        /**
         * On success, showDocumentosAdjuntos(false) shows the list or the empty message and
         * dismisses the dialog. On failure the list is cleared and an error is shown.
         */
        protected void postExecute(final Boolean succeeded) {
            mHandler.post(() -> {
                if (succeeded) {
                    showDocumentosAdjuntos(false);
                } else {
                    progressDialog.dismiss();
                    lvMnDocAdj.setAdapter(null);
                    FunctionsUtil.showMessage(getString(R.string.str_error_proceso), Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * The filter selects documents of the asset itself, with no maintenance, notice or check ids.
     * A cursor with one row or fewer counts as empty because of the blank row. The dialog, if
     * showing, is dismissed on every path.
     */
    protected void showDocumentosAdjuntos(boolean mostrarMjsVacio) {
        try {
            final String where = (IDMAQUINA <= 0) ? "" :
                    "ID_MAQ = " + IDMAQUINA + " AND ID_MANTEN= 0 AND ID_AVISO = 0 AND ID_CHECKM = 0 ";
            cdocadjoffline = docadjofflineTable.fetchDNI(where, " NUM ASC", 1, "", 3);
            if (cdocadjoffline != null) {
                //el cursor de la tabla documentos del equipo siempre viene con un registro en blanco para añadir documentos.
                if (cdocadjoffline.getCount() <= 1) {
                    lvMnDocAdj.setAdapter(null);
                    if (!mostrarMjsVacio) {
                        FunctionsUtil.showMessage(getString(R.string.err_no_documents_attached_found), Toast.LENGTH_LONG);
                    }
                } else {
                    CustomCursorAdapterDocAdjOffLine adapter = new CustomCursorAdapterDocAdjOffLine(getApplicationContext(), cdocadjoffline);
                    lvMnDocAdj.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "showDocumentosAdjuntos", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The row with _id "-1" cannot be opened. For any other row, when openFile returns false, the
     * file is downloaded from the server instead.
     */
    protected void downloadAndOpenDocumentoAdjunto(Cursor cdocadjoffline) {
        if (!cdocadjoffline.getString(cdocadjoffline.getColumnIndex("_id")).equals("-1")) {
            String url = cdocadjoffline.getString(cdocadjoffline.getColumnIndex("URL"));
            boolean formatoNoValido = FunctionsUtil.openFile(url, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW);
            if (!formatoNoValido) {
                FunctionsUtil.downloadFileFromServer(url, this, progressDialog);
            }
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_no_descarga_archivo), Toast.LENGTH_LONG);
        }
    }

    //
    // DATOS TECNICOS
    //
    public void clickButtonDownloadDatosTecnicos(View v) {
        // Uses the same online and offline rules as the document download, with its own dialog and
        // executor.
        crearEquipoRelative.clearFocus();
        if (ValoresGenerales.modoOffline) {
            FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
        } else if (!FunctionsUtil.isOnline()) {
            FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
        } else {
            progressDialog = FunctionsUtil.progressDialog(ActCrearEquipo.this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
            // background thread
            Executors.newSingleThreadExecutor().execute(new downloadAndShowDatosTecnicosFromServer());
        }
    }

    //background Thread
    private class downloadAndShowDatosTecnicosFromServer implements Runnable {
        /**
         * Fetches technical data for IDMAQUINA off the main thread. An exception counts as
         * failure, and the outcome is posted to the main thread, which dismisses the dialog.
         */
        @Override
        public void run() {
            Boolean succeeded = false;
            try {
                succeeded = gimBL.GetDattecMaq(IDMAQUINA);
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "downloadAndShowDatosTecnicosFromServer", logger, e);
            }
            postExecute(succeeded);
        }

        private void postExecute(final Boolean succeeded) {
            mHandler.post(() -> {
                progressDialog.dismiss();
                if (!succeeded) {
                    FunctionsUtil.showMessage(getString(R.string.str_no_datos_tecnicos), Toast.LENGTH_LONG);
                } else {
                    showDatosTecnicos();
                }
            });
        }
    }

    /**
     * Does nothing unless technical data is enabled. Rows are read by IDMAQUINA or by the node's
     * DNI, as the option says. Clearing readFromDB afterwards stops the options handler from
     * reloading over typed values.
     */
    private void showDatosTecnicos() {
        if (ValoresGenerales.options.op_datos_tecnicos == 1) {
            if (ValoresGenerales.options.MAQUINA_ID_MAQ) {
                cdattec_MaqTable = dattec_maqTable.fetchByIdMaq(IDMAQUINA);
            } else {
                cdattec_MaqTable = dattec_maqTable.fetchdni("", m_IdArbol32_DNI);
            }

            AdapterDatosTecnicos adapterDatTec = new AdapterDatosTecnicos(this, cdattec_MaqTable);
            lvMnDatTec.setAdapter(adapterDatTec);
            readFromDB = false;
        }
    }

    //update data technical
    private boolean updateTechnicalData() {
        if (lvMnDatTec != null && lvMnDatTec.getAdapter() != null && !lvMnDatTec.getAdapter().isEmpty()) {
            final AdapterDatosTecnicos adapterDatTec = (AdapterDatosTecnicos) lvMnDatTec.getAdapter();
            final String[] values = adapterDatTec.getValues();
            for (int index = 0; index < values.length; index++) {
                final Cursor current = (Cursor) adapterDatTec.getItem(index);
                final String dattecTipoDato = current.getString(current.getColumnIndex(TIPO_DATO));
                final int datTecNId = current.getInt(current.getColumnIndex("_id"));
                final String datTecValor = values[index];

                if (ValoresGenerales.isCustomerTELEFONICA()) {
                    if (dattecTipoDato.equals("4") && !datTecValor.isEmpty() && !FunctionsUtil.isValidDate(datTecValor)) {
                        FunctionsUtil.showMessage(getString(R.string.str_fecha_incorrecta));
                        return false;
                    }

                    dattec_maqTable.update(String.valueOf(datTecNId), datTecValor, dattecTipoDato);
                } else {
                    dattec_maqTable.update(String.valueOf(datTecNId), datTecValor, dattecTipoDato);
                }
            }
        }
        return true;
    }

    //This class uploads the new asset to the server (WS)
    private class CreateAssetOnServer implements Runnable {
        @Override
        public void run() {
            Bundle messageBundle = new Bundle();
            boolean succeeded = gimBL.SendEquiposData(rowId, m_activity);
            if (succeeded) {

                if (!m_id_esm.isEmpty()) {
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "ID_NOU", "0");
                    maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "UPDATE_MATRIC", "0");
                }

                messageBundle.putString("mssg", getString(R.string.str_nuevo_equipo_enviado));
                messageBundle.putBoolean("finish", true);
            } else {
                messageBundle.putString("mssg", getString(R.string.str_no_se_creo_nuevo_equipo));
                // On failure a newly created local row is deleted, and "finish" stays false, so
                // the screen remains open with the form filled.
                if (!ESM_NUEVO.equals(m_id_nou))
                    maquinaTable.deleteBy_id(String.valueOf(rowId));
            }
            Message msg = Message.obtain();
            msg.setData(messageBundle);
            mHandler.sendMessage(msg);
        }
    }

    //This class sends the updated asset to the server (WS)
    private class UpdateAssetOnServer implements Runnable {
        @Override
        public void run() {
            Bundle messageBundle = new Bundle();
            String mMessage = "";
            Message msg = Message.obtain();
            boolean succeeded = gimBL.SendUpdateEquipoExistente(String.valueOf(m_id_esm), m_activity);
            if (succeeded) {
                maquinaTable.updateValue_id(Integer.parseInt(m_id_esm), "ID_NOU", "0");
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "ACT MENU", logger, "Se guard\u00ef\u00bf\u00bd actualizaci\u00ef\u00bf\u00bdn registro de ESM ONLINE");
                FunctionsUtil.enviarimagen(0, 0, "", m_context, "equipo", IDMAQUINA);
                mMessage = getString(R.string.msg_esm_update_saved) + " (ONLINE)";
            } else {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "ACT MENU", logger, "Se guard\u00ef\u00bf\u00bd actualizaci\u00ef\u00bf\u00bdn registro de ESM OFFLINE");
                mMessage = getString(R.string.msg_esm_update_saved) + " (OFFLINE)";
            }
            messageBundle.putBoolean("finish", true);
            messageBundle.putString("mssg", mMessage);
            msg.setData(messageBundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The correctivo screen receives only IDMAQUINA; the menu shows this item only when that id is
     * positive.
     */
    private void crearNuevoCorrectivo() {
        Intent mantenentintent = new Intent(this, ActCrearManten.class);
        mantenentintent.putExtra("IDMAQUINA", IDMAQUINA);
        startActivity(mantenentintent);
    }

    private void crearNuevoAviso() {
        Intent intentNotice;
        // The nuevaEdicionOT option selects which notice screen opens; both receive the same
        // IDMAQUINA extra.
        if (ValoresGenerales.options.nuevaEdicionOT) intentNotice = new Intent(this, ActNoticeActivity.class);
        else intentNotice = new Intent(this, ActAviso.class);
        intentNotice.putExtra("IDMAQUINA", IDMAQUINA);
        startActivity(intentNotice);
    }

    /**
     * Passes the node DNI, the tree id parsed as int, the plate, the tree text, the contract id
     * and the centre label to the clone screen.
     */
    private void cloneEsm() {
        Intent intent = new Intent(this, ActAssetClone.class);
        intent.putExtra("DNI", m_IdArbol32_DNI)
                .putExtra("ID_ARBOL32", Integer.parseInt(m_IdArbol32))
                .putExtra("MATRIC", (txtCavMatricula.getText() != null)?
                        txtCavMatricula.getText().toString(): "")
                .putExtra("TEXTO", (txtCmnESM.getText() != null)?
                        txtCmnESM.getText().toString(): "")
                .putExtra("ID", m_Contrato_ID)
                .putExtra("DESCRIP", (spCmnCentro.getText() != null)?
                        spCmnCentro.getText().toString(): "");
        startActivity(intent);
    }

    /* METODOS CALLBACKS PARA LOS FRAGMENTS HIJOS HACIA ESTA ACTIVIDAD */
    public void actualizarUbicacion(String strUbicacion) {
        ubicacion = strUbicacion;
    }

    public void actualizarCaracteristicas(String strCaracteristicas) {
        caracteristicasTecnicas = strCaracteristicas;
    }
}
