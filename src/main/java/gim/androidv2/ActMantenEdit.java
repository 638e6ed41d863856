/*
 * Declares the state of an Android activity that edits one record and also answers NFC events. The
 * activity holds several kinds of fields: result launchers for the screens it opens, integer codes
 * for follow-up actions and record states, references to many form controls, open database
 * cursors, and one data-access table object per local table. Only declarations appear here, so the
 * values give the starting state. Ids start at 0, m_tipoOt starts at -1, strings start empty or
 * "0", and object references stay null until assigned. The table objects are built by field
 * initializers, so they exist as soon as the activity is constructed. The launchers, views,
 * cursors, presenter and wake lock must be set up later in the lifecycle.
 */
package gim.androidv2;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.DEPARTAMENTOTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.dataaccess.FSTPLANTTable;
import gim.androidv2.dataaccess.IMPLICAPAROESTADOESMTable;
import gim.androidv2.dataaccess.INVERSIONTable;
import gim.androidv2.dataaccess.JUSTIFICACION_OTTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.OPERACOMPANANTETable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.OPEREMPTable;
import gim.androidv2.dataaccess.OTDETENIDATable;
import gim.androidv2.dataaccess.PROYECTOTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.TARIFA_TIPO_HORATable;
import gim.androidv2.dataaccess.TIPO_HORATables;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.presenters.NFCPresenter;
import gim.androidv2.util.GIMCalendar;
import gim.androidv2.util.alarms.GimAlarmManager;
import gim.androidv2.viewmodels.ActMantenEditViewModel;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.widget.Toast;
import androidx.lifecycle.ViewModelProvider;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.dataaccess.SOLICITANTETable;
import gim.androidv2.presenters.NFCMantenManoDeObraPresenter;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.FunctionsUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import android.app.Activity;
import androidx.activity.result.contract.ActivityResultContracts;
import gim.androidv2.business_logic.EstadoOT_BL;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.fragments.MantenV2SubstituirESM;
import android.view.MenuItem;
import gim.androidv2.view.ListViewGroupAdapter;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.InputType;
import gim.androidv2.businessentities.EstructuraGuellBE;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.SimpleCursorAdapter;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.dataaccess.AUTORIZA_CALIDAD_Table;
import gim.androidv2.dataaccess.ESTADO_ESM_CALIDAD_Table;
import gim.androidv2.dataaccess.FALLOSTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.SCSTable;
import gim.androidv2.dataaccess.SOLUCION_OTTable;
import gim.androidv2.dataaccess.TIPOINCITable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.annotation.SuppressLint;
import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.dataaccess.ESTADO_FINAL_INSTALACION_Table;
import gim.androidv2.dataaccess.ESTADO_INICIAL_INSTALACION_Table;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.PRIORIDAD_CONTRATO_FACTTable;
import gim.androidv2.util.MantenDataValidation;
import java.util.concurrent.Executors;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.dataaccess.ENCUESTA_EPIS_MANTENTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.fragments.MantenV2MaterialesFragment;
import gim.androidv2.util.Clientes;
import gim.androidv2.util.WSResult;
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
import gim.androidv2.fragments.MantenV2RiesgosLaboralesFragment;
import gim.androidv2.fragments.MantenV2ServiciosFragment;
import gim.androidv2.fragments.MantenV2TiempoParoFragment;
import gim.androidv2.fragments.MantenV2TrabajosFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.os.Build;
import android.text.Editable;
import android.view.ViewGroup;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.ENCUESTA_EPISTable;
import gim.androidv2.resourceaccess.WSTransport;
import gim.androidv2.resourceaccess.XmlResponseParser;
import java.io.InputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import android.app.PendingIntent;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.alarms.Alarm;
import java.util.concurrent.TimeUnit;
import android.database.SQLException;
import gim.androidv2.MVPModels.ListMantenDetailModel;
import gim.androidv2.businessentities.OperAcompananteBE;
import gim.androidv2.dataaccess.TIEMPOPAROTable;
import android.graphics.Color;
import android.net.Uri;
import gim.androidv2.util.MANTEN_ARGUMENTS;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.time.Instant;
import java.util.Collections;
import android.app.Dialog;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import gim.androidv2.dataaccess.FLUJO_TRABAJO_EDICIONTable;
import gim.androidv2.util.DAFIObject;


/**
 * Implements NFCView, so this activity answers the NFC callbacks declared by that interface;
 * mNFCPresenter is the presenter field that goes with them.
 */
public class ActMantenEdit extends ActivityGIM
        implements NFCView {

    /**
     * These launchers have no initializer and stay null until registerForActivityResult assigns
     * them. AndroidX requires that registration before the activity reaches the started state, so
     * it belongs in field setup or onCreate, never in a click handler. Each launcher returns the
     * result of one kind of child screen to its own callback, which is why there is one field per
     * screen instead of request codes.
     */
    ActivityResultLauncher<Intent> requestCoordinatesResultLauncher;
    ActivityResultLauncher<Intent> requestSurveyResultLauncher;
    ActivityResultLauncher<Intent> requestSignResultLauncher;
    ActivityResultLauncher<Intent> requestEnviarPDAaPDAResultLauncher;
    ActivityResultLauncher<Intent> requestTomarFotoResultLauncher;
    ActivityResultLauncher<Intent> requestClientWorkerResultLauncher;
    ActivityResultLauncher<Intent> requestClientSignResultLauncher;
    ActivityResultLauncher<Intent> requestAssetLocationResultLauncher;
    ActivityResultLauncher<Intent> requestEndScanResultLauncher;
    ActivityResultLauncher<Intent> requestScanResultLauncher;
    ActivityResultLauncher<Intent> requestMenuOpcionesResultLauncher;
    ActivityResultLauncher<Intent> requestCreateESMResultLauncher;
    ActivityResultLauncher<Intent> requestListMantenDetailResultLauncher;
    ActivityResultLauncher<Intent> requestSendEmailResultLauncher;
    ActivityResultLauncher<Intent> requestDetenerOTResultLauncher;
    ActivityResultLauncher<Intent> requestStartScanResultLauncher;
    ActivityResultLauncher<Intent> requestArbolResultLauncher;
    ActivityResultLauncher<Intent> requestListaSintomaCausaSolucionResultLauncher;
    ActivityResultLauncher<Intent> requestBuscarEquipoResultLauncher;

    /**
     * Action codes are plain ints with the distinct values 0 to 4; a new action needs a value not
     * already used here.
     */
    private static final int ACTION_FINISH_ACTIVITY = 0;
    private static final int ACTION_PRINT_WORKING_ORDER = 1;
    private static final int ACTION_PDA_TO_PDA = 2;
    private static final int ACTION_SEND_EMAIL_OT = 3;
    private static final int ACTION_REQUEST_SIGNATURE = 4;

    //region Constants
    // Tipo estados
    private static final int OPENED_PREVENTIVE = 2; // Preventivo abierto
    private static final int CLOSED_PREVENTIVE = 3; // Preventivo cerrado
    private static final int OPENED_CORRECTIVE = 5; // Correctivo Local abierto
    private static final int CLOSED_CORRECTIVE = 6; // Correctivo Local cerrado
    private static final int CONDUCTIVE = 8;        // de conducción de actividad
    /**
     * Two further state codes, 10 and 20, kept distinct from the local corrective codes 5 and 6
     * declared above.
     */
    private static final int OPENED_CORRECTIVE_CREATED_ONLINE = 10;
    private static final int OPENED_CORRECTIVE_CREATED_OFFLINE = 20;
    private static final int DIFERENCIAHORASINCIOFINAL = 12;
    private static final int GROUP = 14;

    /**
     * Static and not final, so one value is shared by every instance of this activity in the
     * process and outlives a recreated activity; a change made from one screen is seen by the next
     * one opened.
     */
    static int HAS_DOCUMENTS = 0;

    private static final int OPER_ID = 1;
    private static final int OPER_NAME = 2;
    //endregion

    //region Variables
    protected static final Logger logger = LoggerFactory.getLogger();
    /**
     * Class tag kept next to the shared static logger for messages written from this class.
     */
    protected static final String CLASS_NAME = "ActMantenEdit";

    private String btnInicioDesplazamientoText;
    private String btnFinalDesplazamientoText;

    String codigo_proyecto;
    /**
     * gimBL, gimAlarmManager and actMantenEditViewModel have no initializer, so each is null until
     * assigned; any call through them before that throws NullPointerException.
     */
    protected GIMManagerBL gimBL;

    private GimAlarmManager gimAlarmManager;

    ActMantenEditViewModel actMantenEditViewModel;

    /**
     * Null until a dialog is built; it must be dismissed through this field before the activity is
     * destroyed, or Android reports a leaked window.
     */
    private AlertDialog progressDialog;
    // represents whether current activity should be reloaded on startup
    boolean ir_edicion_basica = false;
    /**
     * Defaults to false like ir_edicion_basica, so a fresh instance keeps that behaviour off until
     * code sets it.
     */
    boolean ir_check_list = false;
    /**
     * Starts at 0, the same default used by the other id fields below.
     */
    protected int mantenDetailId = 0;
    // Añadir un nuevo detalle al crear la orden
    private boolean autoAbrirAnadirTrabajo = false;

    /**
     * Null until the header view is created, so code that uses it must run after that assignment.
     */
    View headeroperacompanante = null;
    String mensaje = "";

    /**
     * Each Cursor keeps its database result open until close() is called. Every cursor stored in
     * these fields must be closed when no longer needed, and an old one must be closed before its
     * field is reassigned.
     */
    Cursor cfstplant, cinversion, cot_detenida, cProyecto, cestado_ot,
            cdepartamento, ctipo_hora, ctarifa_tipo_hora, cEpi_manten,
            cjustificacionOT, cSolicitante;
    // valida el estado de OT anterior en la validacion de
    // Autorizacion desviacion de tiempo
    String estado_ot_anterior = "0";

    /**
     * The numeric ids default to 0, but m_MaquinaComponente_ID is a String defaulting to "0".
     * Comparisons against it therefore need equals, not ==.
     */
    protected int m_ContratoFact_ID = 0;
    private int m_idArbol32 = 0;
    protected String m_MaquinaComponente_ID = "0";
    protected int m_ContratistaFact_ID = 0;
    protected int m_Ceco_acciona_ID = 0;

    protected int estadoEsmCalidadId = 0;
    protected int autorizaCalidadId = 0;
    String tipo_ot_flujo_trabajo = "";
    String denom = "";
    String tipoCompMaquina = "";

    String edificio = "";
    /**
     * m_IDMAQUINA and nid_maquina are separate ints; updating one leaves the other unchanged.
     */
    private int m_IDMAQUINA = 0;
    protected String m_DNI = "";
    private int nid_maquina = 0;
    private int id_aviso = 0;
    /**
     * Held as a String defaulting to "0", like estado_ot_anterior, so checks on it must use equals
     * rather than ==.
     */
    String valorEstadoOT_validado = "0";
    String m_email_actsendemail = "";
    int tipo_hora_id = 0;
    private int m_TipoComp = 0;

    //region definición de los controles usados para responder al evento del reloj
    EditText lblHorasParoCerler;
    /**
     * lblHorasParoCerler and this field are plain EditText controls, unlike the TextInputEditText
     * fields used elsewhere in this class.
     */
    EditText lblMinutosParoCerler;

    /**
     * A date-time kept as five separate ints rather than one calendar value. A new value needs all
     * five set together; updating only some leaves a mix of old and new parts.
     */
    int mYearDesp;
    int mMonthDesp;
    int mDayDesp;
    int mHourDesp;
    int mMinuteDesp;

    /**
     * A WakeLock keeps the device awake while held, so every acquire must be matched by a release,
     * including when the activity closes early.
     */
    PowerManager.WakeLock wakeLock;

    LinearLayout llTIEMPO, llGPS_centro, llGPS_esm, ll_fragment_container,
            ll_contactocliente, ll_codproy, ll_epic, ll_firmas, llMantenCoordenadas,
            ll_datos_aviso, llESMCoordenadas, llRegistroHoper, llRegistroHoperAcompanante,
            llTipoInciVe, llTipoIntervencion, ll_esm_proyecto, llTiempoParoCerler,
            llGPSDesdeESM, llTiempoActuacion, llContratoMantenimiento,
            llGeneraAlbaran, llPerdidaGeneracionEnergia, ll_verifi_tarea,
            llCausaFallo, llCodEsm, llTituloInicioQr,
            ll_ot_guardia, llComponente, llEmailSolicitante,
            llEsm, ll_tiempoParo, ll_tiempo_mano_obra_qr, ll_nmanten;

    LinearLayout LL_principal;
    //endregion

    ScrollView sv_edicion_basico;
    View lineaSeparadoraDatosAviso;

    TextInputEditText
            txtMeKilometros,
            lblMnMarca, lblMnNunSerie, lblMnTipo_Comp, lblMnCodigoMobiliario,
            lblMnLocaliza, lblMnDNI, lblMnCentro, lblMnFechaHora, lblMnESM,
            lblMnUbicacion, txv_Esm_proyecto, lblMnNumCliente,
            lblMndateAviso, lblMnllPersonaContactoAviso,
            lblMnAvisoHP, oportunidadTxt, tipoTrabajoTxt, lblMnav_ubicacion;
    TextInputEditText lblPermisoFuego;
    TextInputEditText lblEsmPadre;
    TextInputEditText valueTiempoTotal;
    TextInputEditText lblMnSolicitante;
    TextInputEditText edt_MnCausaAveria, etEmailSolicitante, lblMnCausaFallo;
    TextInputEditText lblMnTipoOt;
    TextInputEditText scsEditTxt, lblMnArbolDepartamental;
    TextInputEditText lblMnDescripcion;
    TextInputEditText txtMnObservaciones;
    TextInputEditText txtMnObservacionesSat;
    TextInputEditText txtMnIncidencias, lblDireccionCentroTrabajo, lblTelefonoCentroTrabajo,
            txtMnAccionesCorrectoras, txtMnVerificacion, lblMnLocalizaArbol, lblMnSCSTemansa;
    /**
     * Like the selection controls declared further down, these are AutoCompleteTextView views used
     * for choosing a value.
     */
    AutoCompleteTextView spMnJustificacionOT, spMnSolicitante;
    TextInputEditText txtMnDescripcionTrabajos, lblMnTextoQuintoNivelDesc, txtMnmemo_ot_conclus, txtMnmemo_ot_recomend, txtNombreCliente;
    TextInputEditText lblMnTipoIntervencion, lblMnTiempoActuacion;
    TextInputEditText txtClientecontacto, txtGENERADOR_AVISO, NumOTAntTxt, NumPresupuestoTxt;
    //region definición de los controles usados para responder al evento del reloj
    ImageButton pickMnHoraTiempoActuacion, pickMnFechaInicio,
            pickMnHoraInicio, pickMnFechaFin, pickMnHoraFin,
            pickMnFechaDesp, pickMnHoraDesp, pickMnAgregarOperAcompanante, aldesa_btnSetFechaHoraInicio, aldesa_btnSetFechaHoraFin, btnCambiarESM,
            btnIrESM, pickMnArbolComponente, pickMnArbolTipoInci, pickMnArbolTipoIncidencia, pickMnArbolTipoIntervencion;
    /**
     * These two are plain Buttons rather than ImageButtons like the pickers declared above.
     */
    Button pickMnHoraInicioscanneo, pickMnHoraFinscanneo;
    /**
     * Hour and minute kept as separate ints with no date part.
     */
    int mHourTActuacion, mMinuteTActuacion;
    //endregion

    TextInputEditText lblMnTelefonoMovilCentroTrab, lblMnCaracteristicasTecnicas, lblMnComponente,
            lblMnCodProy, lblMnTelefono, lblMnNumeroOT, lblMnInicio, lblMnFin, lblMnTiempResolucion,
            lblMnNumeroAviso, lblMnDireccionCentroTrabajo, lblMnTipoInci, lblMnPersonaContacto,
            lblMnAvSituatxt, lblMnGenerador, lblESMLatitud, lblESMLongitud,
            lblMantenLatitud, lblMantenLongitud, lblHoraParo, lblMinutosParo, lblOeDesplazamiento,
            lblMnEmisor, lblMnCliente, lblMnEmail_cotizacion, lblMnZonaAsociada,
            lblMnFechaHoraDetencion, lblMnFechaHoraReanudacion, lblMnFechaHoraPrev;
    // Controles de selección
    AutoCompleteTextView spMnPrioridad, spMnEstadoOT, spTipoTrabajo,
            spMnEstadoESM, spPendFinal, spProyecto, sp_esm_departamento, spContactoProducto,
            spInversion, spPdatoPdaOperarios, spPdatoPdaOperariosTipoHora, spOportunidades, spCtrlDocum;

    LinearLayout LL_manten_centro,
            LL_manten_cliente,
            LL_manten_generador, LL_manten_arbol_departamental, llSCS, llSCSTemansa;

    /**
     * Null until created, so NFC handling routed through the presenter has to wait for that
     * assignment.
     */
    protected NFCPresenter mNFCPresenter;

    TextView lblMnTitDatosAviso, lblSubTituloTextQr, lblTituloQr, lblSubTituloQr, labelEpisObligatorios,
            lblMnHdMsjEpic, lblMnEmail, lblMnInicioRegistroHoper,
            lblMnTitTiempoParoCerler;

    /**
     * Despite their txt prefix, txtHoraParo and txtMinutosParo at the end of this list are
     * TextInputLayout wrappers, separate from the lblHoraParo and lblMinutosParo edit fields.
     */
    TextInputLayout llSolicitante, llKilometros, lllblOeDesplazamiento, ll_Incidencias,
            ll_AccionesCorrectoras, ll_ObservacionesSat,
            ll_num_aviso, ll_dateAviso, ll_Emisor, ll_GENERADOR_AVISO,
            lllblMnDNI, lllblMnFechaHora, lllblMnCentro, lllblMnArbolDepartamental, lllblMnCausaFallo,
            llContactoProducto, llProyecto, llTiempResolucion, LLHoperAcompananTipoHora,
            llNumPresupuestoTxt, llNumOTAntTxt,
            ll_CausaAveria, ll_Verificacion, llUbicacion, llDireccionCentroTrabajo, llTelefonoMovilCentroTrab,
            llDireccionCentroTrabajoRequejo, llTelefonoCentroTrabajoRequejo, llZonaAsociada,
            llMnDescripcionTrabajos, llMnObservaciones, ll_memo_ot_recomend,
            ll_memo_ot_conclus, llSolicitanteCV, ll_AvSituatxt, ll_av_ubicacion, llNunSerie,
            ll_Localiza, llLocaliza, ll_Email_cotizacion, ll_Email, ll_Telefono, ll_NumCliente, ll_Tipo_Comp,
            ll_AvisoHP, ll_FechaHoraDetencion, ll_FechaHoraReanudacion, llTipoTrabajo, llTipoTrabajoTxt,
            llOportunidadTxt, llCtrlDocum, llCodigoMobiliario, llPermisoFuego, llInversion, llEstadoOT,
            llJustificacionOT, llCaracteristicasTecnicas, llOportunidades,
            llPersonaContacto, llPersonaContactoAviso, llPrioridadAviso, llPendFinal,
            llEstadoEsm, ll_esm_padre, ll_esm_departamento, ll_tiempo_total, txtHoraParo, txtMinutosParo;
    // validaciones para calidad
    LinearLayout datosCalidadLayout, estadoInstalacionLayout;

    CheckBox ocaCheckbox;
    AutoCompleteTextView autorizaCalidad, estadoEsmCalidad, estadoInstalacionInicial, estadoInstalacionFinal;

    Button btnConfirmSelectedEpic, btn_lector_barras_qr;

    ListView lvMnEpic, lvMnOperAcompanantes;
    MaterialButton btnInicioRegistroTiempoParo, btnMnHoraInicioRegistroHoper,
            btnMnHoraInicioRegistroDesplazamientoHoper, btn_vercomentarios,
            btn_tomarfoto, btn_awadirDescripcionTrabajos, btn_awadirobservaciones,
            btnSignatureOperario, btnSignatureCliente;

    CheckBox chkPerdidaGeneracionEnergia, chkGeneraAlbaran,
            chkContratoMantenimiento, chk_ot_guardia,
            chk_verifi_tarea;

    /**
     * IdManten_regreso and _IdManten_regreso differ only by the leading underscore and are
     * independent fields, so a change must target the right one.
     */
    protected int IdManten_regreso = 0;
    protected int _IdManten_regreso = 0;
    /**
     * m_IdManten and m_nIdManten are likewise separate ints that both start at 0.
     */
    protected int m_IdManten = 0;
    protected int m_nIdManten = 0;
    protected int m_conducIndividual = 0;
    protected int m_idMantenIndividual = 0;
    protected int m_idSolicitante = 0;
    // contrato_id
    int contrato = 0;
    /**
     * Starts at -1 rather than 0, the default of the other ids, so an unset value cannot be
     * mistaken for id 0.
     */
    protected int m_tipoOt = -1;

    private int m_id_tipo_trabajo = 0;
    private int m_id_ctrl_docum = 0;
    private int m_id_oportunidades = 0;
    private int m_id_pend_final = 0;
    private int m_id_contacto_producto = 0;
    private int m_id_proyecto = 0;

    /**
     * Null until assigned, so any read of the date through it must come after that assignment or
     * check for null.
     */
    GIMCalendar fechaSolicitud = null;

    /**
     * Defaults to an empty string rather than null, so string methods called on it before
     * assignment do not throw.
     */
    protected String m_t_actuacion = "";
    int tipoMOD = 0;

    boolean NumClienteSoloLectura = false;

    // TABLAS PARA BBDD LOCAL
    FSTPLANTTable fstplantTable = new FSTPLANTTable(this);
    /**
     * Each table helper is created by a field initializer that passes this activity. Each helper
     * therefore exists from construction onward, before onCreate runs, and stays bound to this
     * activity instance.
     */
    INVERSIONTable inversionTable = new INVERSIONTable(this);
    ARBOL32Table arbol32Table = new ARBOL32Table(this);
    ESTADO_OTTable estado_otTable = new ESTADO_OTTable(this);
    MANTENTable mantenTable = new MANTENTable(this);
    MAQUINATable maquinaTable = new MAQUINATable(this);
    CONTRATOSTable contratoTable = new CONTRATOSTable(this);
    SCS_MANTENTable scsmantenTable = new SCS_MANTENTable(this);
    OTDETENIDATable ot_detenida = new OTDETENIDATable(this);
    EPI_MANTENTable epi_mantenTable = new EPI_MANTENTable(this);
    IMPLICAPAROESTADOESMTable implicaparoestadoesmTable = new IMPLICAPAROESTADOESMTable(this);
    OPERARISTable operarisTable = new OPERARISTable(this);
    OPEREMPTable operEmpTable = new OPEREMPTable(this);
    OPERACOMPANANTETable operacompanante = new OPERACOMPANANTETable(this);
    DEPARTAMENTOTable departamentoTable = new DEPARTAMENTOTable(this);
    PROYECTOTable proyectoTable = new PROYECTOTable(this);
    FPRIORTable fpriorTable = new FPRIORTable(this);
    TIPO_HORATables tipo_horatable = new TIPO_HORATables(this);
    TARIFA_TIPO_HORATable tarifa_tipo_horatable = new TARIFA_TIPO_HORATable(this);
    /**
     * Last table helper; another local table used by this screen would get its own field here in
     * the same way.
     */
    JUSTIFICACION_OTTable justificacion_otTable = new JUSTIFICACION_OTTable(this);
    //endregion

    // ---- ActMantenEdit.2 ----
    /*
    * Runs the basic-edit screen for one maintenance record, identified by m_IdManten. onCreate
    * performs a fixed sequence of setup calls, gets an ActMantenEditViewModel and observes its print
    * and e-mail results. A main-thread Handler turns numbered actions into close, print, send, e-mail
    * or signature requests. Print and e-mail show a shared progress dialog that the matching observer
    * later dismisses. An NFC presenter built from m_DNI enables tag dispatch on resume and reads tags
    * delivered through onNewIntent.
    */


	/**
	 * Created when the activity object is constructed, before onCreate runs, with this activity
	 * passed to it.
	 */
	SOLICITANTETable solicitanteTable = new SOLICITANTETable(this);
	private boolean EXIT_EDICION_BASICA = false;
	int solouna_vez = 0;

	int m_id_EstadoESM_inicial = 0;
	int m_estado_esm_impl_paro = 0;
	int m_OperAcompanante_ID = 0;
	List<Integer> opersAcompanantes = new ArrayList<>();
	String DNIFiltroParaCheckList = "";
	protected int m_genera_albaran = 0;
	protected int m_ot_guardia = 0;
	protected boolean m_isStopped = false;
	protected Calendar fechaInicioTrabajo = null;
	protected Calendar fechaFinalTrabajo = null;
	protected Calendar m_dateStartDisplacement = null;
	protected Calendar m_dateFinishDisplacement = null;
	protected String cc_longitud_ini = "";
	protected String cc_latitud_ini = "";
	protected String cc_longitud_fin = "";
	protected String cc_latitud_fin = "";
	Calendar fechaInicioOT = null;
	Calendar fechaFinOT = null;
	protected String m_ID_SINTOMA_BANDERA = "0";
	private String m_id_estado_ot = "0";
	private String m_id_EstadoESM = "0";
	private String m_estado_esm_impl_paro_nuevo = "0";
	private String m_codigo_inversion = "0";
	private String m_id_Prioridad = "0";

	private int m_id_JustificacionOT = 0;
	private int idEstadoInicialInst = 0;
	private int idEstadoFinalInst = 0;
	private int m_id_Solicitante = 0;
	private String m_id_departamento = "0";
	private String m_n_manten = "";
	private String m_TipoInciID = "0";
	protected String m_TipoIntervencionID = "0";
	private String m_SCSID = "0";
	protected boolean m_isClosed = false;
	protected int m_Contrato = 0;
	protected int m_id_almacen_contrato = 0;
	int contenido_multimedia = 0;
	protected String m_date_sig = "";
	protected String m_av_ubicacion = "";
	protected String m_DESCRIP = "";
	protected String m_NMANTEN = "";
	private long m_time_ini_paro = 0;
	private long m_paro = 0;
	private long m_hora_paro = 0;
	private long m_minutos_paro = 0;
	int id_arbol32 = 0;
	private String codcristal = "";
	private String m_causafallo_ID = "0";
    private boolean m_isDisplacementStarted = false;
    private boolean m_isJobStarted = false;
    private boolean m_previousJobStarted = false;
    private boolean m_isStopTimeStarted = false;
    private final Coordinates coordinates = new Coordinates();
    /**
     * Shared by the Handler and the observers: actions 1 and 3 assign it and the result observers
     * dismiss it, so each result is expected after its action has shown the dialog.
     */

    /**
     * The action code is read from the "action" key of the message's Bundle; getInt returns 0 when
     * the key is absent, so a message without it finishes the activity.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) { // define handler
		// acciones: cerrar, imprimir OT, enviar, enviar email, pedir firma
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int action = msg.getData().getInt("action");
			if (action == ACTION_FINISH_ACTIVITY) {
				finish();
			} else if (ACTION_PRINT_WORKING_ORDER == action) {
                progressDialog = FunctionsUtil.progressDialog(ActMantenEdit.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_comprobando_generando_archivo));
                // The callback is left empty; the outcome arrives through getResultImprimirOT,
                // which onCreate observes.
                actMantenEditViewModel.imprimir_ot(m_IdManten,
                        resultImprimirOT -> {
                        });
            } else if (ACTION_PDA_TO_PDA == action) {
                enviarpdaapda();
            }
			else if (ACTION_SEND_EMAIL_OT == action) {
                progressDialog = FunctionsUtil.progressDialog(ActMantenEdit.this, getString(R.string.str_enviando_email), getString(R.string.msj_por_favor_espere));
                // The callback is left empty; success or failure text arrives through
                // getResultSendEmail, observed in onCreate.
                actMantenEditViewModel.emailManten(m_IdManten,m_email_actsendemail,
                        resultRequest -> {
                        });
            }
			else if (ACTION_REQUEST_SIGNATURE == action) {
				requestSignature();
			}
		}
	};
	LinkedList<TipoHoraBE> tipohora = new LinkedList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged and the activity finishes with an error message, so
		// a partially built screen is never left open.
		try {
			FunctionsUtil.enableStrictMode(getApplicationContext());
			FunctionsUtil.generateInfoLog();
			// Strict mode and the info log are set up before the superclass initialises the
			// activity.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mantenv2modi);
			setTitle(getString(R.string.str_edicion_basica));
			// These steps run in order before the ViewModel exists, so none of them can use
			// actMantenEditViewModel.
			initFromIntent();
			bindView();
			openDatabase();
			otherSettings();
			setViews();
            requestResultLauncher();
            // The provider is scoped to this activity, so the same ViewModel and its pending
            // results survive configuration changes.
            actMantenEditViewModel = new ViewModelProvider(this).get(ActMantenEditViewModel.class);
            actMantenEditViewModel.getResultSendEmail().observe(this,
                    stringResult -> {
                        // An empty string means no pending message; it is reset at once so the
                        // same text is not shown again when LiveData redelivers its last value to
                        // a new observer.
                        if (!stringResult.equals("")) {
                            actMantenEditViewModel.setResultSendEmail("");
                            if (progressDialog != null) progressDialog.dismiss();
                            FunctionsUtil.showMessage(stringResult,Toast.LENGTH_LONG);
                        }
                    });
            actMantenEditViewModel.getResultImprimirOT().observe(this,
                    resultImprimirOT -> {
                        // 0 means nothing pending and is restored right away. 2 means a file is
                        // ready to download; any other positive value, for example 1, dismisses
                        // the dialog and shows the generic download-failure toast.
                        if (resultImprimirOT > 0) {
                            actMantenEditViewModel.setResultImprimirOT(0);
                            if (resultImprimirOT == 2) {
                                // The download runs inside the observer callback before the dialog
                                // is dismissed. A result of "1" opens the file from the reports
                                // directory, "2" shows a toast naming the file, and any other
                                // value only closes the dialog.
                                String result = FunctionsUtil.Download_Archivo(actMantenEditViewModel.getUrl_archivo(), actMantenEditViewModel.getNombre_archivo());
                                if (progressDialog != null) progressDialog.dismiss();
                                if (result.equals("1")) {
                                    FunctionsUtil
                                            .openFile(actMantenEditViewModel.getNombre_archivo(), ValoresGenerales.EXT_STORAGE_DIRECTORY_REPORTES, Intent.ACTION_VIEW);
                                } else if (result.equals("2")) {
                                    Toast.makeText(ValoresGenerales.appContext, getString(R.string.str_no_descarga_archivo) + " (" + actMantenEditViewModel.getNombre_archivo() + ")!", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                            else {
                                if (progressDialog != null) progressDialog.dismiss();
                                Toast.makeText(ValoresGenerales.appContext, getString(R.string.str_no_descarga_archivo), Toast.LENGTH_LONG)
                                        .show();

                            }
                        }
                    });
			checkEpisSurvey();
            // Built near the end of setup, so it uses whatever m_DNI holds after the earlier
            // initialisation steps.
            mNFCPresenter = new NFCMantenManoDeObraPresenter(this, m_DNI); // Initialize the presenter
            mNFCPresenter.checkAndroidNFCSupport();
            // Enabled only after every earlier step succeeded; the catch branch skips it.
            llTipoInciVe.setEnabled(true);
		} catch (Exception e) {
			FunctionsUtil.generateExceptionLog(e);
            FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_error_binding_data, this);
		}
	}
    public void onResume() {
        super.onResume();
        // mNFCPresenter stays null if onCreate failed before creating it, so foreground dispatch
        // is enabled only for a fully set-up screen.
        if (mNFCPresenter != null) {
            mNFCPresenter.enableForegroundDispatch();
        }
    }

	//NFC Code
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the tag intent rather than the
        // one that started the activity. The caller's index and top extras are carried over.
        intent.putExtra("index", getIntent().getIntExtra("index", 0));
        intent.putExtra("top", getIntent().getIntExtra("top", 0));
        setIntent(intent);
        if (mNFCPresenter != null) {
            mNFCPresenter.readNFCTag(intent);
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.manten, menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is about to be shown, so item state can follow the record's
		// current values.
		prepareMenuOptions(menu);
		return true;
	}


    // ---- ActMantenEdit.3 ----
    /*
    * Registers the Activity Result API launchers for the maintenance work-order (OT) edit screen.
    * Each callback reads the extras a child screen returns and copies them into form fields or into
    * the activity's ID, date and coordinate fields. It then hands control on to other methods of the
    * activity, such as toggleCurrentWork, enviarOT, goToSection or closeAndSendOT. The m_* fields act
    * as shared state: callbacks write them and later actions read them. registerForActivityResult
    * must run before the activity reaches STARTED, so requestResultLauncher has to be called early in
    * the activity's setup.
    */
/**
 * Edit screen for a single OT, which also implements NFCView; most of the logic shown here lives
 * in the result callbacks registered by requestResultLauncher.
 */
    /**
     * Static logger shared by all instances; every callback's catch block writes the exception
     * details through it at debug level.
     */

    /**
     * Form fields that the callbacks fill: the tree-picker callback writes the component, cause,
     * intervention, incident-type and SCS fields, equipment search writes the ESM and location
     * fields, and the two location screens write the latitude/longitude pairs.
     */
    /**
     * Layout wrapping lblMnDNI; one customer branch of the equipment-search callback replaces its
     * hint when the field shows a combined DNI/location value.
     */
    /**
     * Receives the symptom, cause and solution chosen on the SCS list screen, shown as a single
     * line joined by " - ".
     */

    /**
     * Set from the detail-list result, falling back to 0 when the extra is absent, just before
     * toggleCurrentWorkExe(false) runs.
     */

    /**
     * Component ID as a string, "0" until the tree picker returns an entry whose OrigenTipo is
     * "componente".
     */
    /**
     * Equipment ID from the equipment-search result, 0 until then; it keys the MAQUINATable
     * lookups and is passed to the ESM substitution fragment.
     */
    /**
     * Raw DNI from the equipment-search result; the location-suffixed text goes only to lblMnDNI,
     * never into this field.
     */
    /**
     * Email returned by the send-email screen; onSendEmailOT is called only when this value is
     * non-null and non-empty.
     */

    /**
     * OT identifiers: m_IdManten is used for state updates and the substitution fragment, and both
     * IDs are passed together when sending or deleting the OT.
     */

    /**
     * Reset to 0 by the options-menu callback before goToSection runs.
     */
    /**
     * OT type, -1 until set; it is passed to enviarMantenimiento and checked in the
     * client-signature callback.
     */

    /**
     * Built with this activity as its argument when the field is initialised; the equipment-search
     * callback opens and closes it around each lookup.
     */

    /**
     * Start and end timestamps, assigned only when a scanned code exactly equals codcristal
     * (String.equals, case-sensitive).
     */

    /**
     * Cursor of OT states; the signature callback walks it to find the row for the new state and
     * positions the spinner on that row.
     */
    /**
     * Used by the photo callback to send the OT before the local copy is deleted.
     */

    /**
     * Launchers stay null until requestResultLauncher assigns them; each one is paired with
     * exactly one callback below.
     */

    /**
     * Selected tree IDs kept as strings, "0" by default; the tree-picker callback overwrites one
     * of them according to OrigenTipo.
     */


    /**
     * Expected scan code; the start and end scan callbacks accept a scan only when the scanned
     * text equals this value.
     */

    /**
     * Final holder for the asset coordinates; the asset-location callback overwrites its contents
     * rather than replacing the object.
     */

    /**
     * Menu actions for the OT; the signature callback passes ENVIAR_OT to enviarOT after a
     * successful signature.
     */
    public enum OptionsMenu {
        ENVIAR_OT,
        CERRAR_OT,
        ABRIR_OT,
        CHECK_LIST,
        SALIR,
        GUARDAR,
        DETENER_OT,
        REANUDAR_OT,
        PDA_TO_PDA,
        ELIMINAR_NUEVO_OT,
        IMPRIMIR_OT,
        HOME,
        CERRAR_ENVIAR,
        SEND_EMAIL_OT,
        REQUEST_SIGNATURE
    }

    // Registra los launchers de resultado de actividad y sus callbacks
    private void requestResultLauncher() {

        // Unlike most callbacks here, this one does not check the result code: any returned extras
        // with a non-empty m_strSintoma are enough to update the field.
        requestListaSintomaCausaSolucionResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getData() != null && result.getData().getExtras() != null) {
                    String strSintoma = result.getData().getExtras().getString("m_strSintoma", "");
                    if (!strSintoma.equals("")) {
                        // For example, symptom "A", cause "B" and solution "C" produce "A - B -
                        // C"; a missing cause or solution extra is concatenated as the text
                        // "null".
                        String displayText = result.getData().getStringExtra("m_strSintoma") + " - " + result.getData().getStringExtra("m_strCausa") + " - " + result.getData().getStringExtra("m_strSolucion");
                        scsEditTxt.setText(displayText);
                    }
                }
            } catch (Exception e) {
                // Every callback ends with the same handler, which logs the exception and shows
                // the error text in a message, so a failure never leaves the callback by throwing.
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        // The result code is not checked here either; returning a non-empty m_email is what starts
        // the email send, and onSendEmailOT reads the stored field.
        requestSendEmailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getData() != null) {
                    m_email_actsendemail = result.getData().getStringExtra("m_email");
                    if (m_email_actsendemail != null && !m_email_actsendemail.equals(""))
                        onSendEmailOT();
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        // Closes this screen once the device-to-device transfer reports RESULT_OK with data.
        requestEnviarPDAaPDAResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    finish();// close the activity
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        // Handles the stop/resume screen's result: m_bandera equal to 1 selects the second branch,
        // and the two date strings are forwarded to loadDetValores.
        requestDetenerOTResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            boolean bandera = false;
            String fech_det = "";
            String fech_res = "";
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        bandera = result.getData().getExtras().getInt("m_bandera") == 1;
                        // If reading the date extras throws, fech_det is cleared and processing
                        // continues with whatever fech_res holds.
                        try {
                            fech_det = result.getData().getExtras().getString("m_fech_det");
                            fech_res = result.getData().getExtras().getString("m_fech_res");
                        } catch (Exception ex) {
                            fech_det = "";
                        }

                        if (!bandera) {
                            // The prompt to start work appears only when the start/finish-work
                            // button option equals 1 and NFC-only mode is off. show() does not
                            // block, so the loads below run before the user answers.
                            if (ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 1 && !ValoresGenerales.options.hoper_solo_nfc)
                                new AlertDialog.Builder(ActMantenEdit.this)
                                        .setMessage(getString(R.string.str_desea_inicar_trabajo))
                                        .setPositiveButton(getString(R.string.msj_si),
                                                (dialog2, whichButton) -> toggleCurrentWork(false))
                                        .setNegativeButton(getString(R.string.msj_no),
                                                (dialog2, whichButton) -> {/* Cancelled. */})
                                        .show();

                            // loadStopStatus runs before loadDetValores on both branches; this
                            // branch then enables the controls with visibilityControl(true).
                            loadStopStatus();
                            loadDetValores(fech_det, fech_res);
                            visibilityControl(true);
                        } else {
                            // Any unfinished work is toggled before the stop status is reloaded,
                            // so the reload sees the work already closed.
                            if (existsAnyWorkNotFinished())
                                toggleCurrentWork(false);

                            loadStopStatus();
                            loadDetValores(fech_det, fech_res);

                            // Two customer checks keep the controls enabled; every other customer
                            // gets visibilityControl(false).
                            if (!ValoresGenerales.isCustomerAGENOR_ALL() && !ValoresGenerales.isCustomerASEF())
                                visibilityControl(false);
                        }

                        // Forces the options menu to be rebuilt so its items match the stopped or
                        // resumed state.
                        invalidateOptionsMenu();
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestClientSignResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The client coordinates are saved before the optional close-and-send below,
                    // so they are already stored when the OT is sent.
                    saveCoordenates("Client");

                    if (ValoresGenerales.isCustomerGEINSTAL() && m_tipoOt == OPENED_CORRECTIVE)
                        closeAndSendOT(); // Si el cliente es GEINSTAL y el tipo de OT es 5 se cierra y envía la OT
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestClientWorkerResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The worker signature stores its coordinates under the "Oper" key; nothing
                    // else happens on success.
                    saveCoordenates("Oper");
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestMenuOpcionesResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        // Cleared before navigation so goToSection always sees 0 here; an empty
                        // option leaves the screen where it is.
                        m_idMantenIndividual = 0;
                        String opcionSeleccionada = extras.getString("opcionSeleccionada", "");
                        if (!opcionSeleccionada.isEmpty())
                            goToSection(opcionSeleccionada);
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestBuscarEquipoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        // The parent ESM, type and DNI fields are set first, so they are filled
                        // whatever happens in the lookups below.
                        lblEsmPadre.setText(extras.getString("DESCRIP3"));
                        lblMnTipo_Comp.setText(extras.getString("TIPO"));
                        lblMnDNI.setText(extras.getString("DNI"));
                        m_DNI = extras.getString("DNI");
                        m_IDMAQUINA = extras.getInt("IDMAQUINA");


                        try {
                            // For this customer the ESM field shows DESCRIP, and the DNI field may
                            // get a location suffix; all other customers get DESCRIP3.
                            if (ValoresGenerales.isCustomerTELEFONICA()) {
                                lblMnESM.setText(extras.getString("DESCRIP"));
                                String arbolDescrip = "";
                                // Location chain: machine row, then its ID_ARBOL32 tree row, then
                                // that row's ID_ORIG parent row; the text is built as parent
                                // TEXTO, a dash, then child TEXTO.
                                if (m_IDMAQUINA > 0) {
                                    MAQUINATable locMAQUINA = new MAQUINATable(ActMantenEdit.this);
                                    locMAQUINA.open();
                                    Cursor cLoc = locMAQUINA.fetchById(m_IDMAQUINA);
                                    if (cLoc.getCount() > 0) {
                                        String idarbol32 = FunctionsUtil.safeCursorGetValue(cLoc,"ID_ARBOL32");
                                        // A non-numeric ID_ARBOL32 makes parseInt throw, which the
                                        // inner catch handles, so the DNI field keeps the raw DNI
                                        // set above.
                                        if (!idarbol32.equals("") && (Integer.parseInt(idarbol32) > 0)) {
                                            arbol32Table.open();
                                            Cursor cArbolA = arbol32Table.fetch(Integer.parseInt(idarbol32));
                                            if (cArbolA != null && cArbolA.getCount() > 0) {
                                                int idOrig = FunctionsUtil.safeCursorGetValueInt(cArbolA,"ID_ORIG");
                                                Cursor cUbicacionesPadre = arbol32Table.fetch(idOrig);
                                                arbolDescrip = FunctionsUtil.safeCursorGetValue(cUbicacionesPadre,"TEXTO")+"-"+FunctionsUtil.safeCursorGetValue(cArbolA,"TEXTO");
                                                arbol32Table.close();
                                            }
                                        }
                                    }
                                    cLoc.close();
                                    locMAQUINA.close();
                                }
                                if(!arbolDescrip.equals("")) {
                                    String hintDnibyArbol = String.format("%s/%s", getString(R.string.str_alt_esm), getString(R.string.str_ubicacion));
                                    lllblMnDNI.setHint(hintDnibyArbol);
                                    // For example, DNI " D1 " with location "PLANTA-SALA" gives
                                    // "D1/PLANTA-SALA", and the hint becomes the ESM and location
                                    // labels joined by "/".
                                    String numeroDni = m_DNI.trim() + "/" + arbolDescrip.trim();
                                    lblMnDNI.setText(numeroDni);
                                }
                                else {
                                    // Without a location only the trimmed DNI is shown, and the
                                    // hint stays as it was.
                                    lblMnDNI.setText(m_DNI.trim());
                                }
                            }
                            else {lblMnESM.setText(extras.getString("DESCRIP3"));}

                            // For this customer the location field shows the parent tree row's
                            // TXTACUM value, and is cleared when the machine or its tree link is
                            // missing.
                            if(ValoresGenerales.isCustomerHGTIP()) {
                                MAQUINATable locMAQUINA = new MAQUINATable(this);
                                locMAQUINA.open();
                                Cursor cLoc = locMAQUINA.fetchById(m_IDMAQUINA);

                                if (cLoc.getCount() > 0) {
                                    String idarbol32 = FunctionsUtil.safeCursorGetValue(cLoc, "ID_ARBOL32");

                                    // Here too a non-numeric ID throws into the inner catch below,
                                    // so the location field keeps its previous text.
                                    if (!idarbol32.equals("") && (Integer.parseInt(idarbol32) > 0)) {
                                        arbol32Table.open();
                                        Cursor cArbolA = arbol32Table.fetch(Integer.parseInt(idarbol32));
                                        if (cArbolA != null && cArbolA.getCount() > 0) {
                                            int idOrig = FunctionsUtil.safeCursorGetValueInt(cArbolA,"ID_ORIG");
                                            Cursor cPESM = arbol32Table.fetch(idOrig);
                                            String cadenaArbol = FunctionsUtil.safeCursorGetValue(cPESM,"TXTACUM");
                                            cPESM.close();
                                            lblMnLocalizaArbol.setText(cadenaArbol);
                                            cArbolA.close();
                                        }
                                        arbol32Table.close();
                                    } else {
                                        lblMnLocalizaArbol.setText("");
                                    }
                                    cLoc.close();
                                } else {
                                    lblMnLocalizaArbol.setText("");
                                }
                                locMAQUINA.close();
                            }
                        } catch (Exception ex) {
                            // Errors in the lookups are only printed, not shown to the user; the
                            // fields already filled above keep their values.
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestArbolResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        // OrigenTipo decides which ID/label pair the picked tree entry fills; an
                        // unknown or missing value leaves every field unchanged.
                        String origenTipo = extras.getString("OrigenTipo");

                        if (origenTipo != null && origenTipo.equals("interv")) {
                            m_TipoIntervencionID = extras.getString("SelectedArbolId");
                            lblMnTipoIntervencion.setText(extras.getString("SelectedDescrip"));
                            logger.debug("m_TipoIntervencionID: " + m_TipoIntervencionID);
                        } else if (origenTipo != null && origenTipo.equals("fallos")) {
                            m_causafallo_ID = extras.getString("SelectedArbolId");
                            lblMnCausaFallo.setText(extras.getString("SelectedDescrip"));
                        } else if (origenTipo != null && origenTipo.equals("tipoinci")) {
                            m_TipoInciID = extras.getString("SelectedArbolId");
                            lblMnTipoInci.setText(extras.getString("SelectedDescrip"));
                        } else if (origenTipo != null && origenTipo.equals("componente")) {
                            m_MaquinaComponente_ID = extras.getString("SelectedArbolId");
                            lblMnComponente.setText(extras.getString("SelectedDescrip"));
                        } else if (origenTipo != null && origenTipo.equals("SCS")) {
                            m_SCSID = extras.getString("SelectedArbolId");
                            lblMnSCSTemansa.setText(extras.getString("SelectedDescrip"));
                            // Called after m_SCSID is assigned, so the average-time lookup uses
                            // the newly selected SCS.
                            getAndShowSelectedSCSAverageTime();
                        }
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Handle successful scan
                    String contents = result.getData().getStringExtra("SCAN_RESULT");
                    // The raw SCAN_RESULT text is passed on unchanged; addManoObraByQr does all
                    // the parsing of the QR content.
                    addManoObraByQr(contents);
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestCreateESMResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                // Only the result code matters here; returned data is ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {

                    // The main content is switched before the fragment replaces
                    // R.id.manten_main_content. The back-stack entry lets the Back key undo the
                    // substitution view.
                    switchMantenVisibility();

                    MantenV2SubstituirESM fragment = MantenV2SubstituirESM.newInstance(m_IdManten, m_IDMAQUINA);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.manten_main_content, fragment)
                            .addToBackStack(getString(R.string.str_alt_sustitucion_esm))
                            .commit();
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestSurveyResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Survey IPEs are added only on RESULT_OK, but showIPEValidation runs for
                    // every result, including a cancel.
                    addSurveyIPEs();
                }
                showIPEValidation();
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestListMantenDetailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle resultExtras = result.getData().getExtras();
                    if (resultExtras != null) {
                        mantenDetailId = resultExtras.getInt("mantenDetailId", 0);
                        // The selected detail ID must be stored before toggleCurrentWorkExe runs,
                        // since it is the value just set in mantenDetailId.
                        toggleCurrentWorkExe(false);
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestCoordinatesResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Actualizar las coordenadas en los TextInputEditText
                    lblMantenLongitud.setText(result.getData().getStringExtra("longitud"));
                    lblMantenLatitud.setText(result.getData().getStringExtra("latitud"));
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestAssetLocationResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Actualizar las coordenadas en los TextInputEditText
                    lblESMLatitud.setText(result.getData().getStringExtra("latitud"));
                    lblESMLongitud.setText(result.getData().getStringExtra("longitud"));
                    // The shared coordinates object is refreshed from the two ESM fields' current
                    // text, and only when both fields report non-null text.
                    if(lblESMLongitud.getText()!=null && lblESMLatitud.getText()!=null){
                        coordinates.setCoordinates(lblESMLongitud.getText().toString(),lblESMLatitud.getText().toString());
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestSignResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // A signed result sends the OT straight away with the ENVIAR_OT action.
                    enviarOT(false,OptionsMenu.ENVIAR_OT);
                }
                else {
                    // Any result other than RESULT_OK reopens the OT. The state change below
                    // applies only to code 0, which is Activity.RESULT_CANCELED, so other codes
                    // just reopen it.
                    openOT();
                    if(result.getResultCode() == Activity.RESULT_CANCELED) {
                        //No se ha firmado: se actualiza el estado de la OT
                        int idEstado = EstadoOT_BL.getIdByAccionAsociada(ESTADO_OTTable.ACCION_FIRMA_NO_VALIDADA);
                        // Writes the new state for m_IdManten to storage, then makes the spinner
                        // match it.
                        MantenBL mantenBL = new MantenBL();
                        mantenBL.updateState(m_IdManten,idEstado);
                        // Starts from the first row and stops at the row whose _id equals the new
                        // state, so setSpinnerEstadoOT sees the cursor on that row. If no row
                        // matches, the spinner is left unchanged.
                        cestado_ot.moveToFirst();
                        do {
                            if(FunctionsUtil.safeCursorGetValueInt(cestado_ot,"_id") == idEstado){
                                setSpinnerEstadoOT(cestado_ot);
                                break;
                            }
                        } while (cestado_ot.moveToNext());
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestTomarFotoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The local OT is deleted and the screen closed only when enviarMantenimiento
                    // returns true; on false both stay in place for another try.
                    if (gimBL.enviarMantenimiento(m_nIdManten, m_IdManten, m_tipoOt)) {
                        FunctionsUtil.borrarOT(m_nIdManten, m_IdManten, getApplicationContext());
                        finish();
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestStartScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Handle successful scan
                    String contents = result.getData().getStringExtra("SCAN_RESULT");
                    // A matching scan stamps the current time as the start and refreshes its
                    // display. A mismatch shows a short toast plus an in-activity message and
                    // keeps the previous start time.
                    if (codcristal.equals(contents)) {
                        fechaInicioOT = Calendar.getInstance();
                        updateDisplayIni();
                    } else {
                        FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), Toast.LENGTH_SHORT);
                        FunctionsUtil.showMessageActivity(getString(R.string.str_codigo_incorrecto), this );
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestEndScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Handle successful scan
                    String contents = result.getData().getStringExtra("SCAN_RESULT");
                    // Same check as the start scan, but it sets fechaFinOT and refreshes the end
                    // display instead.
                    if (codcristal.equals(contents)) {
                        fechaFinOT = Calendar.getInstance();
                        updateDisplayFin();
                    } else {
                        FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), Toast.LENGTH_SHORT);
                        FunctionsUtil.showMessageActivity(getString(R.string.str_codigo_incorrecto), this );
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });
    }



    // ---- ActMantenEdit.4 ----
    /*
    * An Android activity whose menu opens, saves, stops, resumes, closes, sends, prints or deletes
    * the record named by the IdManten intent extras. prepareMenuOptions shows either a check-list
    * filter menu or the standard action menu, depending on ir_check_list and the customer.
    * onOptionsItemSelected and onBackPressed are both gated by verificar_epic when op_valida_epi is
    * 1. The table helpers and cursors held in fields are released in onDestroy, which also clears the
    * shared NFC state in ValoresGenerales.
    */
    /**
     * Starts false and is only set true by setVariableCheck; prepareMenuOptions reads it to pick
     * the check-list menu over the standard one.
     */
    /**
     * These cursors may stay null; onDestroy closes each one only if it is non-null, and closes
     * the justification, solicitante and proyecto cursors only for their matching customer.
     */
    /**
     * initFromIntent fills these from the same extras as m_IdManten and m_nIdManten, so all four
     * start with the same pair of values.
     */
    /**
     * The helpers are built during field initialisation with this activity as their context, so
     * they exist before any lifecycle method runs; onDestroy closes them.
     */
    /**
     * Stays false unless the launching intent carries an EXIT_EDICION_BASICA extra.
     */

    /**
     * A one-way switch: nothing shown here resets ir_check_list to false.
     */
    public void setVariableCheck(){
        ir_check_list=true;
    }

    /**
     * Every item ID looked up here must exist in the inflated menu, because each result is used
     * without a null check.
     */
    private void prepareMenuOptions(Menu menu1) {
        MenuItem mnuCerrarOt= menu1.findItem(R.id.mnu_cerrar_ot);
        MenuItem mnuCerrarEnviar= menu1.findItem(R.id.mnu_cerrar_enviar);
        MenuItem mnuAbrirOt=menu1.findItem(R.id.mnu_abrir_ot);
        MenuItem mnuGuardar =menu1.findItem(R.id.mnu_guardar);
        MenuItem mnuEnviarOt=menu1.findItem(R.id.mnu_enviar_ot);
        MenuItem mnuDetenerOt=menu1.findItem(R.id.mnu_detener_ot);
        MenuItem mnuReanudarOt=menu1.findItem(R.id.mnu_reaunudar_ot);
        MenuItem mnuEliminarNuevoOt=menu1.findItem(R.id.mnu_eliminar_nuevo_ot);
        MenuItem mnuPdaAPda=menu1.findItem(R.id.mnu_pda_a_pda);
        MenuItem mnuImprimirOt=menu1.findItem(R.id.mnu_imprimir_ot);
        MenuItem mnuCrearCorrectivo=menu1.findItem(R.id.mnu_crear_correctivo);
        //CHECK LIST OPERACIONES
        MenuItem mnu_marcarestados=menu1.findItem(R.id.mnu_marcarestados),mnu_checlist_actualizar=menu1.findItem(R.id.mnu_checlist_actualizar),
                mnuFiltroEstado=menu1.findItem(R.id.mnu_filtroEstdo),mnuFiltroMatricula=menu1.findItem(R.id.mnu_filtromatricula),
                mntFiltroDni=menu1.findItem(R.id.mnu_filtrodni),mntArbolDepartamental=menu1.findItem(R.id.mnu_arbol_departamental),
                mntArbolFuncional=menu1.findItem(R.id.mnu_arbol_funcional),mntDesactivarFiltro=menu1.findItem(R.id.mnu_desactivarfiltro);

        // GEF customers always get the standard menu, even after setVariableCheck.
        if (ir_check_list && !ValoresGenerales.isCustomerGEF()){
            mnu_marcarestados.setVisible(true);
            // The update item is hidden in both branches.
            mnu_checlist_actualizar.setVisible(false);
            mnuFiltroEstado.setVisible(true);
            mnuFiltroMatricula.setVisible(true);
            // REVENGA customers see a different title on the same filter item.
            mnuFiltroMatricula.setTitle(this.getString(ValoresGenerales.isCustomerREVENGA()?R.string.str_filtro_matricula_revenga:R.string.str_filtro_esm));
            mntFiltroDni.setVisible(true);
            mntArbolDepartamental.setVisible(true);
            mntArbolFuncional.setVisible(true);
            mntDesactivarFiltro.setVisible(true);
            //DESHABILITO LOS DEMAS ITEMS
            mnuCerrarOt.setVisible(false);
            mnuCerrarEnviar.setVisible(false);
            mnuAbrirOt.setVisible(false);
            mnuGuardar.setVisible(false);
            mnuEnviarOt.setVisible(false);
            mnuDetenerOt.setVisible(false);
            mnuReanudarOt.setVisible(false);
            mnuEliminarNuevoOt.setVisible(false);
            mnuPdaAPda.setVisible(false);
            mnuImprimirOt.setVisible(false);
            mnuCrearCorrectivo.setVisible(false);
        }else{
            mnu_marcarestados.setVisible(false);
            mnu_checlist_actualizar.setVisible(false);
            mnuFiltroEstado.setVisible(false);
            mnuFiltroMatricula.setVisible(false);
            mntFiltroDni.setVisible(false);
            mntArbolDepartamental.setVisible(false);
            mntArbolFuncional.setVisible(false);
            mntDesactivarFiltro.setVisible(false);
            // The standard visibility rules live in itemMenuEstandard; mnuCrearCorrectivo is not
            // passed to it, so this branch leaves that item as the menu defines it.
            itemMenuEstandard(mnuCerrarOt,mnuAbrirOt,mnuGuardar,mnuEnviarOt,mnuDetenerOt,mnuReanudarOt,
                    mnuEliminarNuevoOt,mnuPdaAPda,mnuImprimirOt,mnuCerrarEnviar);
        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Boolean ejecuto_menu=true;int id = item.getItemId();
        // With EPI validation on, a passing check first saves the marks in the list adapter; a
        // failing check blocks every item except exit and shows a message.
        if (ValoresGenerales.options.op_valida_epi==1){
            if (verificar_epic()){
                if (lvMnEpic!=null && lvMnEpic.getAdapter()!=null){
                    ((ListViewGroupAdapter)lvMnEpic.getAdapter()).guardarMarcados();//guardo los marcados
                }}else{
                // Exit stays allowed so the user can always leave. For example, choosing save with
                // an unchecked EPI shows the message and saveOT is never called.
                if (id!=R.id.mnu_salir) {FunctionsUtil.showMessageActivity(getString(R.string.str_all_epi_must_be_checked),this);ejecuto_menu=false;}}
        }
        // sin validar los EPI no se ejecuta ninguna opcion
        if (!ejecuto_menu){return true;}
        // Returning true after a blocked action marks the event as handled. The checks below are
        // independent ifs, but since the IDs differ, at most one action runs.
        if (id==R.id.mnu_abrir_ot){openOT();}
        if (id==R.id.mnu_salir){exit();}
        if (id==R.id.mnu_guardar){saveOT();}
        if (id==R.id.mnu_detener_ot){stopOT();}
        if (id==R.id.mnu_reaunudar_ot){restartOT();}
        if (id==R.id.mnu_pda_a_pda){pdaToPda();}
        if (id==R.id.mnu_eliminar_nuevo_ot){deleteOT();}
        if (id==R.id.mnu_imprimir_ot){onPrintWorkingOrder();}
        // The toolbar home button shows the tab options rather than navigating up.
        if (id==android.R.id.home){mostrarOpcionesTab();}
        if (id==R.id.mnu_cerrar_ot){closeOT();}
        if (id==R.id.mnu_cerrar_enviar){closeAndSendOT();}
        if (id==R.id.mnu_enviar_ot){sendOT();}
        if (id==R.id.mnu_crear_correctivo){askToCreateMaintenance();}
        // Every item except the two filter IDs is also passed to the superclass. Those two return
        // false here, leaving them unhandled by this method.
        if (id!=R.id.mnu_filtro && id!=R.id.mnu_filtro_borrar){return super.onOptionsItemSelected(item);}
        return false;
    }
    @Override
    public void onUserInteraction() {super.onUserInteraction();}
    @Override
    protected void onPause() {super.onPause();if(mNFCPresenter != null) {mNFCPresenter.disableForegroundDispatch(); }}
    @Override
    protected void onDestroy() {
        // Each cursor is closed before its table helper.
        super.onDestroy();if (cfstplant!=null){cfstplant.close();}if (fstplantTable!=null){fstplantTable.close();}if (cinversion!=null){cinversion.close();}if (inversionTable!=null){inversionTable.close();}if (cestado_ot!=null){cestado_ot.close();}if (estado_otTable!=null){estado_otTable.close();}
        if (cEpi_manten!=null){cEpi_manten.close();}if (epi_mantenTable!=null){epi_mantenTable.close();}if (operarisTable!=null){operarisTable.close();}if (operacompanante!=null){operacompanante.close();}
        if (implicaparoestadoesmTable!=null){implicaparoestadoesmTable.close();}if (mantenTable!=null){mantenTable.close();}if (ctarifa_tipo_hora!=null){ctarifa_tipo_hora.close();}if (tarifa_tipo_horatable!=null){tarifa_tipo_horatable.close();}
        if (scsmantenTable!=null){scsmantenTable.close();}if (cdepartamento!=null){cdepartamento.close();}if (departamentoTable !=null){departamentoTable.close();}if (cot_detenida!=null){cot_detenida.close();}
        if (ot_detenida!=null){ot_detenida.close();}if (ctipo_hora!=null){ctipo_hora.close();}if (tipo_horatable!=null){tipo_horatable.close();}if(fpriorTable!=null){fpriorTable.close();}
        // These resources are customer-specific and are only closed when the matching customer
        // flag is true.
        if(ValoresGenerales.isCustomerEROM()){if(cjustificacionOT!=null){cjustificacionOT.close();}if(justificacion_otTable!=null){justificacion_otTable.close();}}
        if(ValoresGenerales.isCustomerChocoValor()){if(cSolicitante!=null){cSolicitante.close();}if(solicitanteTable!=null){solicitanteTable.close();}}
        if (ValoresGenerales.isCustomerENFRIO()){if(cProyecto!=null){cProyecto.close();}if (proyectoTable!=null){proyectoTable.close();}}
        // Clears the NFC result and reader flag held in the static ValoresGenerales, so the next
        // screen does not see a read from this one.
        ValoresGenerales.resultadoNFC ="";ValoresGenerales.lectorNFC =false;
    }
    @Override
    public void onBackPressed() {if (ValoresGenerales.options.op_valida_epi==0 || (ValoresGenerales.options.op_valida_epi==1 && verificar_epic())){goBack();}
    else{FunctionsUtil.showMessageActivityAndFinishActivity(R.string.msj_seguro_salir,this);}}

    /**
     * Missing ID extras leave every ID field at 0.
     */
    private void initFromIntent(){
        m_IdManten = getIntent().getIntExtra("IdManten", 0);
        m_nIdManten = getIntent().getIntExtra("_IdManten",0);IdManten_regreso=getIntent().getIntExtra("IdManten", 0);_IdManten_regreso=getIntent().getIntExtra("_IdManten", 0);
        // The try covers only the multimedia count and the exit flag; if either read throws,
        // contenido_multimedia falls back to 0 and EXIT_EDICION_BASICA keeps its current value.
        try{contenido_multimedia=getIntent().getIntExtra("contenido_multimedia", 0);if(getIntent().hasExtra("EXIT_EDICION_BASICA")){EXIT_EDICION_BASICA=getIntent().getBooleanExtra("EXIT_EDICION_BASICA", false);}}
        catch (Exception e){ contenido_multimedia=0; }
    }

    // ---- ActMantenEdit.5 ----
    /*
    * Binds the work order edit screen. bindView looks up every row and input of the inflated layout
    * by id and stores it in the fields. It hides, shows or swaps rows according to ValoresGenerales
    * customer flags and options, and attaches the listeners that carry user choices back into the
    * activity's state. Dropdown choices pass the selected Cursor row or EstructuraGuellBE item to the
    * matching setSpinner method, and one status choice is also sent through ActMantenEditViewModel.
    * The start and end pickers change the shared Calendars fechaInicioOT and fechaFinOT in place,
    * check them with noValidateWorkingOrderDates, restore a saved copy if the check fails, and then
    * redraw through updateDisplayIni or updateDisplayFin.
    */
/**
 * Also implements NFCView. The view fields declared here stay null until bindView has run, so any
 * code that touches them must run after it.
 */

    /**
     * Used by the status dropdown listener in bindView to send the chosen status straight away. It
     * must be assigned before the user can pick a status, because the listener reads it only at
     * click time.
     */

    /**
     * Row containers for the screen. bindView assigns them, and it or later code hides or shows
     * them to fit the active customer configuration.
     */
    /**
     * The four coordinate fields get InputType.TYPE_NULL in bindView, so the soft keyboard is not
     * offered for them. Their text is meant to be filled by code rather than typed.
     */
    /**
     * Points at one of two different layout views. bindView chooses lblMnNumeroOT2 or
     * lblMnNumeroOT from a customer flag, so code that reads this field always gets the view in
     * the row that stayed visible.
     */
    /**
     * Scan button; bindView only looks it up and attaches no listener to it.
     */
    /**
     * Starts or stops the stop-time registration. The focus listeners on lblHoraParo and
     * lblMinutosParo reset its label to the start text whenever a hand-typed value changes.
     */
    /**
     * Hour and minute inputs for the stop time. In bindView they get focus-loss listeners only
     * when the matching customer flag is set.
     */
    /**
     * Text input layout for the companion operator hour type; bindView only assigns it.
     */
    /**
     * Check boxes whose state is read and written outside bindView; here they are only looked up.
     */
    /**
     * Quality section. Its two dropdowns pass the chosen Cursor row to setSpinnerDatoscalidad and
     * setSpinnerAutoriza.
     */
    /**
     * Its click is routed to confirmEpisOnClick through a method reference set in bindView.
     */
    /**
     * Holds the initial and final installation state dropdowns. bindView attaches no selection
     * listener to either.
     */
    /**
     * Must run after the layout has been set on the activity, because findViewById only finds
     * views that are already in the content view. The lambdas attached here read fields such as
     * fechaInicioOT, m_IdManten and actMantenEditViewModel only when the user acts, not while
     * bindView runs.
     */
    private void bindView() {
        LL_principal = findViewById(R.id.LL_principal);
        sv_edicion_basico = findViewById(R.id.sv_edicion_basico);

        LL_manten_cliente = findViewById(R.id.LL_manten_cliente);
        LL_manten_generador = findViewById(R.id.LL_manten_generador);
        lblMnGenerador = findViewById(R.id.lblMnGenerador);
        lblMnCliente = findViewById(R.id.lblMnCliente);
        LL_manten_centro = findViewById(R.id.LL_manten_centro);
        lllblMnCentro = findViewById(R.id.lllblMnCentro);
        lblMnCentro = findViewById(R.id.lblMnCentro);
        ocaCheckbox = findViewById(R.id.ocaCheckbox);
        LL_manten_arbol_departamental = findViewById(R.id.LL_manten_arbol_departamental);
        lllblMnArbolDepartamental = findViewById(R.id.lllblMnArbolDepartamental);
        lblMnArbolDepartamental = findViewById(R.id.lblMnArbolDepartamental);
        llDireccionCentroTrabajo = findViewById(R.id.llDireccionCentroTrabajo);
        lblMnDireccionCentroTrabajo = findViewById(R.id.lblMnDireccionCentroTrabajo);
        lblMnCodProy = findViewById(R.id.lblMnCodProy);
        ll_nmanten = findViewById(R.id.ll_nmanten);
        ll_codproy = findViewById(R.id.ll_codproy);

        // The OT number field lives in a different layout row depending on the customer
        if (ValoresGenerales.isCustomerINTRA()) {
            ll_nmanten.setVisibility(View.GONE);
            // The other row was just hidden, so the OT number field reference follows whichever
            // row is still shown.
            lblMnNumeroOT = findViewById(R.id.lblMnNumeroOT2);
        } else {
            ll_codproy.setVisibility(View.GONE);
            lblMnNumeroOT = findViewById(R.id.lblMnNumeroOT);
        }

        lblMnFechaHoraPrev = findViewById(R.id.lblMnFechaHoraPrev);

        lllblMnFechaHora = findViewById(R.id.lllblMnFechaHora);
        lblMnFechaHora = findViewById(R.id.lblMnFechaHora);

        lblMnTipoOt = findViewById(R.id.lblMnTipoOt);

        lblMnDescripcion = findViewById(R.id.lblMnDescripcion);
        llCodEsm = findViewById(R.id.llCodEsm);
        lllblMnDNI = findViewById(R.id.lllblMnDNI);
        lblMnDNI = findViewById(R.id.lblMnDNI);

        llEsm = findViewById(R.id.llEsm);
        lblMnESM = findViewById(R.id.lblMnESM);
        btnCambiarESM = findViewById(R.id.btnCambiarESM);
        btnIrESM = findViewById(R.id.btnIrESM);
        ll_Tipo_Comp = findViewById(R.id.ll_Tipo_Comp);
        lblMnTipo_Comp = findViewById(R.id.lblMnTipo_Comp);

        ll_esm_padre = findViewById(R.id.ll_esm_padre);
        lblEsmPadre = findViewById(R.id.lblEsmPadre);

        ll_esm_proyecto = findViewById(R.id.ll_esm_proyecto);
        txv_Esm_proyecto = findViewById(R.id.txv_Esm_proyecto);

        ll_esm_departamento = findViewById(R.id.ll_esm_departamento);
        // This dropdown is looked up and given a listener only for this customer flag. For every
        // other customer the field is left as it was, so code elsewhere must check the same flag
        // before using it.
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            sp_esm_departamento = findViewById(R.id.sp_esm_departamento);
            // The adapter behind this dropdown must supply Cursor rows. A different item type
            // would make this cast throw ClassCastException on selection.
            sp_esm_departamento.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerDepartamento((Cursor) adapterView.getItemAtPosition(position));
            });
        }

        llUbicacion = findViewById(R.id.llUbicacion);
        lblMnUbicacion = findViewById(R.id.lblMnUbicacion);
        ll_AvSituatxt = findViewById(R.id.ll_AvSituatxt);
        lblMnAvSituatxt = findViewById(R.id.lblMnAvSituatxt);
        lineaSeparadoraDatosAviso = findViewById(R.id.lineaSeparadoraDatosAviso);
        ll_datos_aviso = findViewById(R.id.ll_datos_aviso);
        lblMnTitDatosAviso = findViewById(R.id.lblMnTitDatosAviso);
        ll_num_aviso = findViewById(R.id.ll_num_aviso);
        lblMnNumeroAviso = findViewById(R.id.lblMnNumeroAviso);
        ll_Emisor = findViewById(R.id.ll_Emisor);
        lblMnEmisor = findViewById(R.id.lblMnEmisor);
        ll_Telefono = findViewById(R.id.ll_Telefono);
        lblMnTelefono = findViewById(R.id.lblMnTelefono);
        ll_Email = findViewById(R.id.ll_Email);
        lblMnEmail = findViewById(R.id.lblMnEmail);
        ll_GENERADOR_AVISO = findViewById(R.id.ll_GENERADOR_AVISO);
        txtGENERADOR_AVISO = findViewById(R.id.txtGENERADOR_AVISO);
        ll_av_ubicacion = findViewById(R.id.ll_av_ubicacion);
        lblMnav_ubicacion = findViewById(R.id.lblMnav_ubicacion);
        ll_AvisoHP = findViewById(R.id.ll_AvisoHP);
        lblMnAvisoHP = findViewById(R.id.lblMnAvisoHP);
        ll_dateAviso = findViewById(R.id.ll_dateAviso);
        lblMndateAviso = findViewById(R.id.lblMndateAviso);
        ll_FechaHoraDetencion = findViewById(R.id.ll_FechaHoraDetencion);
        lblMnFechaHoraDetencion = findViewById(R.id.lblMnFechaHoraDetencion);
        ll_FechaHoraReanudacion = findViewById(R.id.ll_FechaHoraReanudacion);
        lblMnFechaHoraReanudacion = findViewById(R.id.lblMnFechaHoraReanudacion);

        llESMCoordenadas = findViewById(R.id.llESMCoordenadas);
        llMantenCoordenadas = findViewById(R.id.llMantenCoordenadas);

        llNunSerie = findViewById(R.id.llNunSerie);
        lblMnNunSerie = findViewById(R.id.lblMnNunSerie);
        llLocaliza = findViewById(R.id.llLocaliza);
        lblMnLocaliza = findViewById(R.id.lblMnLocaliza);
        ll_NumCliente = findViewById(R.id.ll_NumCliente);
        lblMnNumCliente = findViewById(R.id.lblMnNumCliente);
        lblMnMarca = findViewById(R.id.lblMnMarca);
        llCaracteristicasTecnicas = findViewById(R.id.llCaracteristicasTecnicas);
        lblMnCaracteristicasTecnicas = findViewById(R.id.lblMnCaracteristicasTecnicas);
        llZonaAsociada = findViewById(R.id.llZonaAsociada);
        lblMnZonaAsociada = findViewById(R.id.lblMnZonaAsociada);
        lblMnTextoQuintoNivelDesc = findViewById(R.id.lblMnTextoQuintoNivelDesc);

        llPrioridadAviso = findViewById(R.id.llPrioridadAviso);
        spMnPrioridad = findViewById(R.id.spMnPrioridad);
        // Locks the priority choice only when both the customer flag and the noEditarPrioridad
        // option equal 1. In that case no listener is attached, so setSpinnerPrioridad is never
        // called from a selection.
        if (ValoresGenerales.isCustomerFIBRATEL() && ValoresGenerales.options.noEditarPrioridad == 1) {
            llPrioridadAviso.setEnabled(false);
            spMnPrioridad.setEnabled(false);
        } else {
            spMnPrioridad.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerPrioridad((Cursor) adapterView.getItemAtPosition(position));
            });
        }
        llTiempResolucion = findViewById(R.id.llTiempResolucion);
        lblMnTiempResolucion = findViewById(R.id.lblMnTiempResolucion);
        llSolicitante = findViewById(R.id.llSolicitante);
        lblMnSolicitante = findViewById(R.id.lblMnSolicitante);
        llTelefonoMovilCentroTrab = findViewById(R.id.llTelefonoMovilCentroTrab);
        lblMnTelefonoMovilCentroTrab = findViewById(R.id.lblMnTelefonoMovilCentroTrab);
        llDireccionCentroTrabajoRequejo = findViewById(R.id.llDireccionCentroTrabajoRequejo);
        lblDireccionCentroTrabajo = findViewById(R.id.lblDireccionCentroTrabajo);
        llTelefonoCentroTrabajoRequejo = findViewById(R.id.llTelefonoCentroTrabajoRequejo);
        lblTelefonoCentroTrabajo = findViewById(R.id.lblTelefonoCentroTrabajo);
        llPersonaContacto = findViewById(R.id.llPersonaContacto);
        llPersonaContactoAviso = findViewById(R.id.llPersonaContactoAviso);
        lblMnllPersonaContactoAviso = findViewById(R.id.lblMnllPersonaContactoAviso);
        lblMnCodigoMobiliario = findViewById(R.id.lblMnCodigoMobiliario);
        llCodigoMobiliario = findViewById(R.id.llCodigoMobiliario);

        lblMnPersonaContacto = findViewById(R.id.lblMnPersonaContacto);
        llEstadoEsm = findViewById(R.id.llEstadoEsm);
        spMnEstadoESM = findViewById(R.id.spMnEstadoESM);
        // The selection is stored first through setSpinnerEstadoESM, and the send below reads
        // m_id_EstadoESM afterwards. Swapping these two steps would send the previous status.
        spMnEstadoESM.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerEstadoESM((Cursor) adapterView.getItemAtPosition(position));
            if (ValoresGenerales.isCustomerAISA()) {
                // For this customer the status is sent as soon as it is chosen. Integer.parseInt
                // needs m_id_EstadoESM to hold a decimal integer string at this point; for
                // example, "3" is sent as 3.
                actMantenEditViewModel.sendEstadoESM(m_IdManten,
                        Integer.parseInt(m_id_EstadoESM)
                );
            }
        });

        llSolicitanteCV = findViewById(R.id.llSolicitanteCV);
        // The requester row is made visible and its dropdown is looked up only for this customer
        // flag. Otherwise spMnSolicitante is not set here.
        if (ValoresGenerales.isCustomerChocoValor()) {
            llSolicitanteCV.setVisibility(View.VISIBLE);
            spMnSolicitante = findViewById(R.id.spMnSolicitante);
            spMnSolicitante.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerSolicitante((Cursor) adapterView.getItemAtPosition(position));
            });
        }

        llEstadoOT = findViewById(R.id.llEstadoOT);
        spMnEstadoOT = findViewById(R.id.spMnEstadoOT);
        spMnEstadoOT.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerEstadoOT((Cursor) adapterView.getItemAtPosition(position));
        });

        ll_tiempo_mano_obra_qr = findViewById(R.id.ll_tiempo_mano_obra_qr);
        lblTituloQr = findViewById(R.id.lblTituloQr);
        llTituloInicioQr = findViewById(R.id.llTituloInicioQr);
        lblSubTituloQr = findViewById(R.id.lblSubTituloQr);
        lblSubTituloTextQr = findViewById(R.id.lblSubTituloTextQr);
        btn_lector_barras_qr = findViewById(R.id.btn_lector_barras_qr);

        llInversion = findViewById(R.id.llInversion);
        spInversion = findViewById(R.id.spInversion);
        // The investment dropdown also supplies Cursor rows, and the chosen one is passed to
        // setSpinnerInversion.
        spInversion.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerInversion((Cursor) adapterView.getItemAtPosition(position));
        });

        llRegistroHoper = findViewById(R.id.llRegistroHoper);
        lblMnInicioRegistroHoper = findViewById(R.id.lblMnInicioRegistroHoper);
        btnMnHoraInicioRegistroHoper = findViewById(R.id.btnMnHoraInicioRegistroHoper);
        btnMnHoraInicioRegistroDesplazamientoHoper = findViewById(R.id.btnMnHoraInicioRegistroDesplazamientoHoper);
        btnInicioRegistroTiempoParo = findViewById(R.id.btnInicioRegistroTiempoParo);
        ll_tiempoParo = findViewById(R.id.ll_tiempoParo);

        txtHoraParo = findViewById(R.id.txtHoraParo);
        txtMinutosParo = findViewById(R.id.txtMinutosParo);
        lblHoraParo = findViewById(R.id.lblHoraParo);
        lblMinutosParo = findViewById(R.id.lblMinutosParo);

        // The stop-time button and the hour and minute inputs appear, and get listeners, only for
        // this customer flag.
        if (ValoresGenerales.isCustomerSACESA()) {
            btnInicioRegistroTiempoParo.setVisibility(View.VISIBLE);
            ll_tiempoParo.setVisibility(View.VISIBLE);
            // Editing the stop time by hand resets the running stop-time registration
            lblHoraParo.setOnFocusChangeListener((view, b) -> {
                // Runs when the field loses focus (b is false). Null or empty text counts as 0. If
                // the value is unchanged nothing happens, so a plain focus change does not stop a
                // running registration. If the user types 2 where m_hora_paro was 0, m_hora_paro
                // becomes 2, the running flag is cleared, the button shows the start label again,
                // and m_time_ini_paro is set to -1, which marks that no start time is held.
                if (!b) {
                    long valor = Long.parseLong(lblHoraParo.getText() == null || lblHoraParo.getText().toString().isEmpty()
                            ? "0" : lblHoraParo.getText().toString());
                    if (valor != m_hora_paro) {
                        m_hora_paro = valor;
                        m_isStopTimeStarted = false;
                        btnInicioRegistroTiempoParo.setText(getString(R.string.str_iniciar_tiempo_paro));
                        m_time_ini_paro = -1;
                    }
                }
            });

            // Same rule as the hour field, applied to m_minutos_paro. Changing the minutes from 15
            // to 20 by hand, for example, cancels any stop-time registration in progress.
            lblMinutosParo.setOnFocusChangeListener((view, b) -> {
                if (!b) {
                    long valor = Long.parseLong(lblMinutosParo.getText() == null || lblMinutosParo.getText().toString().isEmpty()
                            ? "0" : lblMinutosParo.getText().toString());
                    if (valor != m_minutos_paro) {
                        m_minutos_paro = valor;
                        m_isStopTimeStarted = false;
                        btnInicioRegistroTiempoParo.setText(getString(R.string.str_iniciar_tiempo_paro));
                        m_time_ini_paro = -1;
                    }
                }
            });
        }

        LLHoperAcompananTipoHora = findViewById(R.id.LLHoperAcompananTipoHora);
        llRegistroHoperAcompanante = findViewById(R.id.llRegistroHoperAcompanante);

        spPdatoPdaOperariosTipoHora = findViewById(R.id.spPdatoPdaOperariosTipoHora);
        spPdatoPdaOperarios = findViewById(R.id.spPdatoPdaOperarios);
        pickMnAgregarOperAcompanante = findViewById(R.id.pickMnAgregarOperAcompanante);
        lvMnOperAcompanantes = findViewById(R.id.lvMnOperAcompanantes);

        lblMnInicio = findViewById(R.id.lblMnInicio);
        pickMnFechaInicio = findViewById(R.id.pickMnFechaInicio);
        pickMnFechaInicio.setOnClickListener(v -> {
            // Created on first use with the current time, so the dialog below has a date to start
            // from.
            if (fechaInicioOT == null) {
                fechaInicioOT = Calendar.getInstance();
            }
            final DatePickerDialog.OnDateSetListener dpd = (view, year, month, dayOfMonth) -> {
                // Calendar.set changes the object in place. The clone keeps the previous value so
                // that a rejected date can be put back whole.
                Calendar backup = (Calendar) fechaInicioOT.clone();
                fechaInicioOT.set(Calendar.YEAR, year);
                fechaInicioOT.set(Calendar.MONTH, month);
                fechaInicioOT.set(Calendar.DATE, dayOfMonth);

                // A true result rejects the new start. The saved copy is restored and the
                // end-before-start error string is shown.
                if (noValidateWorkingOrderDates()) {
                    fechaInicioOT = backup;
                    String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                    FunctionsUtil.showMessageActivity(string, this);
                }

                // Runs whether the change was kept or rolled back, so the display always shows the
                // value fechaInicioOT now holds.
                updateDisplayIni();
            };
            // Calendar.MONTH and the dialog's month are both zero-based, so the value passes
            // through unchanged; March goes in and comes back as 2.
            new DatePickerDialog(this, dpd, fechaInicioOT.get(Calendar.YEAR), fechaInicioOT.get(Calendar.MONTH),
                    fechaInicioOT.get(Calendar.DATE)).show();
        });

        pickMnHoraInicio = findViewById(R.id.pickMnHoraInicio);
        pickMnHoraInicio.setOnClickListener(v -> {
            // With no start date yet, the dialog opens at 00:00.
            int hourNow = 0;
            int minutesNow = 0;
            if (fechaInicioOT != null) {
                hourNow = fechaInicioOT.get(Calendar.HOUR_OF_DAY);
                minutesNow = fechaInicioOT.get(Calendar.MINUTE);
            }
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                // Still null if the user never opened the date picker. It then takes today's date,
                // and only the hour and minute are replaced; the seconds and milliseconds of the
                // current time stay as they were.
                if (fechaInicioOT == null) {
                    fechaInicioOT = Calendar.getInstance();
                }
                Calendar backup = (Calendar) fechaInicioOT.clone();
                fechaInicioOT.set(Calendar.HOUR_OF_DAY, hour);
                fechaInicioOT.set(Calendar.MINUTE, minute);

                if (noValidateWorkingOrderDates()) {
                    fechaInicioOT = backup;
                    String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                    FunctionsUtil.showMessageActivity(string, this);
                }

                updateDisplayIni();

            };
            // The true argument makes the dialog use the 24-hour format, so the hour arrives as 0
            // to 23 for HOUR_OF_DAY.
            TimePickerDialog dialog = new TimePickerDialog(this, dpd, hourNow, minutesNow, true);
            dialog.setTitle(R.string.str_dlg_sel_tiempo);
            dialog.show();
        });

        pickMnHoraInicioscanneo = findViewById(R.id.pickMnHoraInicioscanneo);
        aldesa_btnSetFechaHoraInicio = findViewById(R.id.aldesa_btnSetFechaHoraInicio);

        lblMnFin = findViewById(R.id.lblMnFin);
        pickMnFechaFin = findViewById(R.id.pickMnFechaFin);
        pickMnFechaFin.setOnClickListener(v -> {
            // The end Calendar is created lazily, like the start one, so the dialog can be seeded
            // from it.
            if (fechaFinOT == null) {
                fechaFinOT = Calendar.getInstance();
            }
            final DatePickerDialog.OnDateSetListener dpd = (view, year, month, dayOfMonth) -> {
                Calendar backup = (Calendar) fechaFinOT.clone();
                fechaFinOT.set(Calendar.YEAR, year);
                fechaFinOT.set(Calendar.MONTH, month);
                fechaFinOT.set(Calendar.DATE, dayOfMonth);
                // The general start and end check runs first. The billing period check below runs
                // only when that check passes, so at most one message is shown.
                if (noValidateWorkingOrderDates()) {
                    fechaFinOT = backup;
                    String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                    FunctionsUtil.showMessageActivity(string, this);
                } else {
                    // The end date must not fall outside the billing closing period
                    if ((ValoresGenerales.isCustomerACCIONA()
                            || ValoresGenerales.isCustomerACCIONA_QATAR()
                            || ValoresGenerales.isCustomerACCIONA_MEXICO()
                    )
                            && noValidaPeriodoCierre(dayOfMonth, month, year)) {
                        fechaFinOT = backup;
                        String string = getString(R.string.str_fecha_fuera_cierre_facturacion);
                        FunctionsUtil.showMessageActivity(string, this, getString(R.string.str_warning));
                    }
                }

                // Redraws the end date from whatever fechaFinOT holds after any rollback.
                updateDisplayFin();
            };
            new DatePickerDialog(this, dpd, fechaFinOT.get(Calendar.YEAR), fechaFinOT.get(Calendar.MONTH),
                    fechaFinOT.get(Calendar.DATE)).show();
        });

        pickMnHoraFin = findViewById(R.id.pickMnHoraFin);
        pickMnHoraFin.setOnClickListener(v -> {
            int hourNow = 0;
            int minutesNow = 0;
            if (fechaFinOT != null) {
                hourNow = fechaFinOT.get(Calendar.HOUR_OF_DAY);
                minutesNow = fechaFinOT.get(Calendar.MINUTE);
            }
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                // For this customer the chosen hour and minute are not used. The end becomes the
                // moment the dialog is confirmed, and no date check runs on it.
                if (ValoresGenerales.isCustomerGUISSONA()) {
                    fechaFinOT = Calendar.getInstance();
                } else {
                    if (fechaFinOT == null) {
                        fechaFinOT = Calendar.getInstance();
                    }
                    // Same backup and restore pattern as the start time. The copy is taken after
                    // the lazy creation, so it is never taken from null.
                    Calendar backup = (Calendar) fechaFinOT.clone();
                    fechaFinOT.set(Calendar.HOUR_OF_DAY, hour);
                    fechaFinOT.set(Calendar.MINUTE, minute);
                    if (noValidateWorkingOrderDates()) {
                        fechaFinOT = backup;
                        String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                        FunctionsUtil.showMessageActivity(string, this);
                    }
                }

                updateDisplayFin();
            };
            TimePickerDialog dialog = new TimePickerDialog(this, dpd, hourNow, minutesNow, true);
            dialog.setTitle(R.string.str_dlg_sel_tiempo);
            dialog.show();
        });

        // The scan time buttons for start and end are only looked up here. Their behaviour is
        // wired outside bindView.
        pickMnHoraFinscanneo = findViewById(R.id.pickMnHoraFinscanneo);
        aldesa_btnSetFechaHoraFin = findViewById(R.id.aldesa_btnSetFechaHoraFin);

        ll_tiempo_total = findViewById(R.id.ll_tiempo_total);
        valueTiempoTotal = findViewById(R.id.valueTiempoTotal);

        llTiempoParoCerler = findViewById(R.id.llTiempoParoCerler);
        lblMnTitTiempoParoCerler = findViewById(R.id.lblMnTitTiempoParoCerler);
        lblHorasParoCerler = findViewById(R.id.lblHorasParoCerler);
        lblMinutosParoCerler = findViewById(R.id.lblMinutosParoCerler);
        llTipoIntervencion = findViewById(R.id.llTipoIntervencion);
        lblMnTipoIntervencion = findViewById(R.id.lblMnTipoIntervencion);

        pickMnArbolTipoIntervencion = findViewById(R.id.pickMnArbolTipoIntervencion);
        // For this customer the tree picker for the intervention type is hidden. The same flag
        // hides the incidence type picker further down.
        if (ValoresGenerales.isCustomerFIBRATEL()) pickMnArbolTipoIntervencion.setVisibility(View.GONE);

        llComponente = findViewById(R.id.llComponente);
        lblMnComponente = findViewById(R.id.lblMnComponente);
        pickMnArbolComponente = findViewById(R.id.pickMnArbolComponente);

        llContratoMantenimiento = findViewById(R.id.llContratoMantenimiento);
        chkContratoMantenimiento = findViewById(R.id.chkContratoMantenimiento);

        llEmailSolicitante = findViewById(R.id.llEmailSolicitante);
        etEmailSolicitante = findViewById(R.id.etEmailSolicitante);

        llCausaFallo = findViewById(R.id.llCausaFallo);
        lllblMnCausaFallo = findViewById(R.id.lllblMnCausaFallo);
        lblMnCausaFallo = findViewById(R.id.lblMnCausaFallo);
        pickMnArbolTipoIncidencia = findViewById(R.id.pickMnArbolTipoIncidencia);

        llTipoInciVe = findViewById(R.id.llTipoInciVe);
        lblMnTipoInci = findViewById(R.id.lblMnTipoInci);
        pickMnArbolTipoInci = findViewById(R.id.pickMnArbolTipoInci);
        if (ValoresGenerales.isCustomerFIBRATEL()) pickMnArbolTipoInci.setVisibility(View.GONE);

        llSCSTemansa = findViewById(R.id.llSCSTemansa);
        lblMnSCSTemansa = findViewById(R.id.lblMnSCSTemansa);

        ll_ot_guardia = findViewById(R.id.ll_ot_guardia);
        chk_ot_guardia = findViewById(R.id.chk_ot_guardia);

        ll_verifi_tarea = findViewById(R.id.ll_verifi_tarea);
        chk_verifi_tarea = findViewById(R.id.chk_verifi_tarea);

        llPerdidaGeneracionEnergia = findViewById(R.id.llPerdidaGeneracionEnergia);
        chkPerdidaGeneracionEnergia = findViewById(R.id.chkPerdidaGeneracionEnergia);

        llGeneraAlbaran = findViewById(R.id.llGeneraAlbaran);
        chkGeneraAlbaran = findViewById(R.id.chkGeneraAlbaran);

        lllblOeDesplazamiento = findViewById(R.id.lllblOeDesplazamiento);
        lblOeDesplazamiento = findViewById(R.id.lblOeDesplazamiento);
        pickMnFechaDesp = findViewById(R.id.pickMnFechaDesp);
        pickMnHoraDesp = findViewById(R.id.pickMnHoraDesp);

        llKilometros = findViewById(R.id.llKilometros);
        txtMeKilometros = findViewById(R.id.txtMeKilometros);
        lblMnTiempoActuacion = findViewById(R.id.lblMnTiempoActuacion);
        pickMnHoraTiempoActuacion = findViewById(R.id.pickMnHoraTiempoActuacion);

        ll_contactocliente = findViewById(R.id.ll_contactocliente);
        txtNombreCliente = findViewById(R.id.txtNombreCliente);
        txtClientecontacto = findViewById(R.id.txtClientecontacto);

        ll_Email_cotizacion = findViewById(R.id.ll_Email_cotizacion);
        lblMnEmail_cotizacion = findViewById(R.id.lblMnEmail_cotizacion);

        ll_CausaAveria = findViewById(R.id.ll_CausaAveria);
        edt_MnCausaAveria = findViewById(R.id.edt_MnCausaAveria);
        llMnDescripcionTrabajos = findViewById(R.id.llMnDescripcionTrabajos);
        txtMnDescripcionTrabajos = findViewById(R.id.txtMnDescripcionTrabajos);
        llMnObservaciones = findViewById(R.id.llMnObservaciones);
        txtMnObservaciones = findViewById(R.id.txtMnObservaciones);
        ll_memo_ot_recomend = findViewById(R.id.ll_memo_ot_recomend);
        txtMnmemo_ot_recomend = findViewById(R.id.txtMnmemo_ot_recomend);
        ll_memo_ot_conclus = findViewById(R.id.ll_memo_ot_conclus);
        txtMnmemo_ot_conclus = findViewById(R.id.txtMnmemo_ot_conclus);

        lblESMLongitud = findViewById(R.id.lblESMLongitud);
        // TYPE_NULL stops the soft keyboard from opening for these coordinate fields. Their values
        // are still set from code.
        lblESMLongitud.setInputType(InputType.TYPE_NULL);
        lblESMLatitud = findViewById(R.id.lblESMLatitud);
        lblESMLatitud.setInputType(InputType.TYPE_NULL);
        lblMantenLongitud = findViewById(R.id.lblMantenLongitud);
        lblMantenLongitud.setInputType(InputType.TYPE_NULL);
        lblMantenLatitud = findViewById(R.id.lblMantenLatitud);
        lblMantenLatitud.setInputType(InputType.TYPE_NULL);

        llGPSDesdeESM = findViewById(R.id.llGPSDesdeESM);
        llGPS_esm = findViewById(R.id.llGPS_esm);
        llGPS_centro = findViewById(R.id.llGPS_centro);
        llSCS = findViewById(R.id.llSCS);
        scsEditTxt = findViewById(R.id.scsEditTxt);

        ll_firmas = findViewById(R.id.ll_firmas);
        btnSignatureOperario = findViewById(R.id.btnSignatureOperario);
        btnSignatureCliente = findViewById(R.id.btnSignatureCliente);
        // For this customer only the operator signature button stays visible.
        if (ValoresGenerales.isCustomerEROM()) btnSignatureCliente.setVisibility(View.GONE);
        btn_tomarfoto = findViewById(R.id.btn_tomarfoto);

        llTIEMPO = findViewById(R.id.llTIEMPO);
        llTiempoActuacion = findViewById(R.id.llTiempoActuacion);

        ll_Incidencias = findViewById(R.id.ll_Incidencias);
        ll_AccionesCorrectoras = findViewById(R.id.ll_AccionesCorrectoras);
        ll_Verificacion = findViewById(R.id.ll_Verificacion);
        txtMnIncidencias = findViewById(R.id.txtMnIncidencias);
        txtMnAccionesCorrectoras = findViewById(R.id.txtMnAccionesCorrectoras);
        txtMnVerificacion = findViewById(R.id.txtMnVerificacion);
        // These three rows are shown only for this customer. The layout is expected to hide them
        // by default, since no branch here hides them.
        if (ValoresGenerales.isCustomerSERVYECO()) {
            ll_Incidencias.setVisibility(View.VISIBLE);
            ll_AccionesCorrectoras.setVisibility(View.VISIBLE);
            ll_Verificacion.setVisibility(View.VISIBLE);
        }

        // The travel date is kept as separate year, month and day fields, with the month
        // zero-based, and is not checked against the start or end. The dialog opens on mYearDesp,
        // mMonthDesp and mDayDesp, so these must hold a valid date before the click.
        pickMnFechaDesp.setOnClickListener(v -> {
            final DatePickerDialog.OnDateSetListener dpd = (view, year, month, dayOfMonth) -> {
                this.mYearDesp = year;
                this.mMonthDesp = month;
                this.mDayDesp = dayOfMonth;
                updateDisplayDesp();
            };
            DatePickerDialog dialog = new DatePickerDialog(this, dpd, mYearDesp, mMonthDesp, mDayDesp);
            dialog.show();
        });
        pickMnHoraDesp.setOnClickListener(v -> {
            // The travel hour and minute are stored apart from the date fields. updateDisplayDesp
            // combines them for display after either picker is used.
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                this.mHourDesp = hour;
                this.mMinuteDesp = minute;
                updateDisplayDesp();
            };
            TimePickerDialog dialog = new TimePickerDialog(this, dpd, mHourDesp, mMinuteDesp, true);
            dialog.show();
        });
        pickMnHoraTiempoActuacion.setOnClickListener(v -> {
            // The chosen hour and minute go into mHourTActuacion and mMinuteTActuacion in 24-hour
            // form, and updateDisplayTActuacion shows them.
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                this.mHourTActuacion = hour;
                this.mMinuteTActuacion = minute;
                updateDisplayTActuacion();
            };
            new TimePickerDialog(this, dpd, mHourTActuacion, mMinuteTActuacion, true).show();
        });
        ll_ObservacionesSat = findViewById(R.id.ll_ObservacionesSat);
        txtMnObservacionesSat = findViewById(R.id.txtMnObservacionesSat);
        // The justification dropdown and its row are looked up only for this customer flag. For
        // other customers these fields are not set here.
        if (ValoresGenerales.isCustomerEROM()) {
            llJustificacionOT = findViewById(R.id.llJustificacionOT);
            spMnJustificacionOT = findViewById(R.id.spMnJustificacionOT);
            spMnJustificacionOT.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerJustificacionOT((Cursor) adapterView.getItemAtPosition(position));
            });
        }
        llContactoProducto = findViewById(R.id.llContactoProducto);
        spContactoProducto = findViewById(R.id.spContactoProducto);
        // Unlike the Cursor-backed dropdowns, this adapter supplies EstructuraGuellBE items, and
        // the cast must match that item type.
        spContactoProducto.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerContactoProducto((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });
        llProyecto = findViewById(R.id.llProyecto);
        spProyecto = findViewById(R.id.spProyecto);
        spProyecto.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerProyecto((Cursor) adapterView.getItemAtPosition(position));
        });

        datosCalidadLayout = findViewById(R.id.datosCalidadLayout);

        estadoEsmCalidad = findViewById(R.id.estadoEsmCalidad);
        estadoEsmCalidad.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerDatoscalidad((Cursor) adapterView.getItemAtPosition(position));
        });
        autorizaCalidad = findViewById(R.id.autorizaCalidad);
        autorizaCalidad.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerAutoriza((Cursor) adapterView.getItemAtPosition(position));
        });


        ll_epic = findViewById(R.id.ll_epic);
        labelEpisObligatorios = findViewById(R.id.labelEpisObligatorios);
        lvMnEpic = findViewById(R.id.lvMnEpic);
        btnConfirmSelectedEpic = findViewById(R.id.btnConfirmSelectedEpic);
        // The click handler is confirmEpisOnClick, given by method reference, so it must accept a
        // single View argument.
        btnConfirmSelectedEpic.setOnClickListener(this::confirmEpisOnClick);
        lblMnHdMsjEpic = findViewById(R.id.lblMnHdMsjEpic);


        ll_Localiza = findViewById(R.id.ll_Localiza);
        lblMnLocalizaArbol = findViewById(R.id.lblMnLocalizaArbol);

        estadoInstalacionLayout = findViewById(R.id.estadoInstalacionLayout);
        estadoInstalacionInicial = findViewById(R.id.estadoInstalacionInicial);
        estadoInstalacionFinal = findViewById(R.id.estadoInstalacionFinal);

        llTipoTrabajo = findViewById(R.id.llTipoTrabajo);

        llCtrlDocum = findViewById(R.id.llCtrlDocum);
        llOportunidades = findViewById(R.id.llOportunidades);
        llPendFinal = findViewById(R.id.llPendFinal);

        spTipoTrabajo = findViewById(R.id.spTipoTrabajo);
        spCtrlDocum = findViewById(R.id.spCtrlDocum);
        spOportunidades = findViewById(R.id.spOportunidades);
        spPendFinal = findViewById(R.id.spPendFinal);

        llTipoTrabajoTxt = findViewById(R.id.llTipoTrabajoTxt);
        llNumPresupuestoTxt = findViewById(R.id.llNumPresupuestoTxt);
        llNumOTAntTxt = findViewById(R.id.llNumOTAntTxt);
        llOportunidadTxt = findViewById(R.id.llOportunidadTxt);
        tipoTrabajoTxt = findViewById(R.id.tipoTrabajoTxt);
        NumPresupuestoTxt = findViewById(R.id.NumPresupuestoTxt);
        NumOTAntTxt = findViewById(R.id.NumOTAntTxt);
        oportunidadTxt = findViewById(R.id.oportunidadTxt);

        // These four dropdowns also use EstructuraGuellBE items. Each choice goes to its own
        // setter, and the related free-text inputs above are separate fields that these listeners
        // do not change.
        spTipoTrabajo.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerTipoTrabajo((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });
        spCtrlDocum.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerCtrlDocum((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });

        spOportunidades.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerOportunidades((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });
        spPendFinal.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerPendFinal((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });

        // The fire permit row and the fragment container are looked up last. Nothing in bindView
        // depends on the order of these lookups.
        llPermisoFuego = findViewById(R.id.llPermisoFuego);
        lblPermisoFuego = findViewById(R.id.lblPermisoFuego);
        ll_fragment_container = findViewById(R.id.ll_fragment_container);
    }

    // ---- ActMantenEdit.6 ----
    /*
    * Handlers for the drop-down fields of an edit screen: each takes the row the user picked, either
    * a database Cursor row or a business entity, keeps its id in a field and shows its text in the
    * field. Passing false to setText puts the text in without opening the suggestion list. A few
    * handlers also show or hide a related text input, chosen by the picked id. The id fields start at
    * 0 or "0" and hold the last choice until the next pick replaces it.
    */
/**
 * Each handler writes the id field first, then the text, and then toggles visibility, so the
 * stored id and the layouts always follow the picked row.
 */




    /**
     * Holds the order state id that was current before the latest state pick.
     */


    private void setSpinnerDatoscalidad(Cursor cursor){
        estadoEsmCalidadId=FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
        estadoEsmCalidad.setText(FunctionsUtil.safeCursorGetValue(cursor, "TEXTO"), false);
    }

    private void setSpinnerAutoriza(Cursor cursor){
        autorizaCalidadId=FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
        autorizaCalidad.setText(FunctionsUtil.safeCursorGetValue(cursor, "TEXTO"), false);
    }
    private void setSpinnerAcompanantes(Cursor cursor) {
        // The id comes from column 1 and the shown text from the column whose name is at index 2,
        // so the acompanante query must keep that column order.
        m_OperAcompanante_ID = cursor.getInt(OPER_ID);

        spPdatoPdaOperarios.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(OPER_NAME))), false);
    }

    private void setSpinnerTipoHora(TipoHoraBE tipoHora) {
        tipo_hora_id = tipoHora.getId();
        spPdatoPdaOperariosTipoHora.setText(tipoHora.toString(), false);
    }

    private void setSpinnerInversion(Cursor cursor) {
        // The code is read with getColumnIndexOrThrow, so a row without CODIGO fails here before
        // anything is shown.
        m_codigo_inversion = cursor.getString(cursor.getColumnIndexOrThrow("CODIGO"));
        spInversion.setText(cursor.getString(cursor.getColumnIndex("CODIGO")), false);
    }

    private void setSpinnerEstadoInstalacionInicial(Cursor cursor) {
        estadoInstalacionInicial.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerEstadoInstalacionFinal(Cursor cursor) {
        estadoInstalacionFinal.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerEstadoOT(Cursor cursor) {
        // Must run before m_id_estado_ot is overwritten below, or the previous state would be
        // lost.
        estado_ot_anterior = m_id_estado_ot;
        String id_estado_ot= cursor.getString(0);
        if (id_estado_ot.equals("-1")) {
            m_id_estado_ot = "0";
        }
        spMnEstadoOT.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
        // "-1" is the empty selection and is stored as "0"
        m_id_estado_ot = id_estado_ot.equals("-1") ? "0" : id_estado_ot;
    }

    private void setSpinnerJustificacionOT(Cursor cursor) {
        // The justification id is taken from column 0, by position rather than by name.
        m_id_JustificacionOT= cursor.getInt(0);
        spMnJustificacionOT.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerEstadoESM(Cursor cursor) {
        // Columns 0 and 2 are read by position: 0 is the state id and 2 is kept in
        // m_estado_esm_impl_paro_nuevo.
        m_id_EstadoESM = cursor.getString(0);
        m_estado_esm_impl_paro_nuevo = cursor.getString(2);
        spMnEstadoESM.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerSolicitante(Cursor cursor) {
        // The solicitante id comes from column 1, not column 0 as in the state handlers.
        m_id_Solicitante= cursor.getInt(1);
        spMnSolicitante.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

	private void setSpinnerPrioridad(Cursor cursor) {
		m_id_Prioridad= cursor.getString(1);
		// The resolution time is recomputed only when one of these three options is on, and this
		// happens before the text is shown.
		if (ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) establecer_tiempoResolucion();
		spMnPrioridad.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))), false);
	}

    private void setSpinnerDepartamento(Cursor cursor) {
        m_id_departamento = cursor.getString(cursor.getColumnIndexOrThrow("ID"));
        sp_esm_departamento.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
        // Runs after the text is set, so a "-1" row still shows its label while the stored id
        // becomes "0".
        if (m_id_departamento .equals("-1")) {
            m_id_departamento = "0";
        }
    }

    private void setSpinnerTipoTrabajo(EstructuraGuellBE e) {
        m_id_tipo_trabajo= e.getId();
        spTipoTrabajo.setText(e.toString(), false);
        // For example, id 2 shows llTipoTrabajoTxt and hides llNumPresupuestoTxt, id 3 does the
        // reverse, and any other id hides both.
        switch(m_id_tipo_trabajo) {
            case 2:
                llTipoTrabajoTxt.setVisibility(View.VISIBLE);
                llNumPresupuestoTxt.setVisibility(View.GONE);
                break;
            case 3:
                llTipoTrabajoTxt.setVisibility(View.GONE);
                llNumPresupuestoTxt.setVisibility(View.VISIBLE);
                break;
            default:
                llTipoTrabajoTxt.setVisibility(View.GONE);
                llNumPresupuestoTxt.setVisibility(View.GONE);
                break;
        }
    }

    private void setSpinnerCtrlDocum(EstructuraGuellBE e) {
        m_id_ctrl_docum= e.getId();
        spCtrlDocum.setText(e.toString(), false);
        // Only id 3 shows the previous order number input; every other pick hides it.
        if (m_id_ctrl_docum == 3) {
            llNumOTAntTxt.setVisibility(View.VISIBLE);;
        } else  {
            llNumOTAntTxt.setVisibility(View.GONE);
        }
    }

    private void setSpinnerOportunidades(EstructuraGuellBE e) {
        m_id_oportunidades= e.getId();
        spOportunidades.setText(e.toString(), false);
        // Only id 4 shows the opportunity text input; every other pick hides it.
        if (m_id_oportunidades == 4) {
            llOportunidadTxt.setVisibility(View.VISIBLE);
        } else {
            llOportunidadTxt.setVisibility(View.GONE);
        }
    }

    private void setSpinnerPendFinal(EstructuraGuellBE e) {
        m_id_pend_final= e.getId();
        spPendFinal.setText(e.toString(), false);
    }

    private void setSpinnerContactoProducto(EstructuraGuellBE e) {
        m_id_contacto_producto= e.getId();
        spContactoProducto.setText(e.toString(), false);
    }

    private void setSpinnerProyecto(Cursor cursor) {
        // Both columns are looked up by name with getColumnIndexOrThrow. Unlike the other
        // handlers, setText here is called without the false argument.
        m_id_proyecto = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
        spProyecto.setText(cursor.getString(cursor.getColumnIndexOrThrow("TEXTO")));
    }

    /**
     * Ids picked by the handlers above. All start at 0 or "0" until the user makes a first choice.
     */
    /**
     * Kept as a String so the "0" mapping in setSpinnerEstadoOT can be compared with equals.
     */

    /**
     * Ends up as "0" whenever a "-1" row was picked.
     */


    // ---- ActMantenEdit.7 ----
    /*
    * Sets up the maintenance work-order edit screen. setViews reads the global option switches in
    * ValoresGenerales.options, the logged-in user's flags, the per-customer predicates and the
    * order's type code, and turns them into visibility, enabled state, hints and labels on the bound
    * widgets. The steps run in a fixed order, so a later rule that hides a view overrides an earlier
    * rule that showed it. The notice fields shown by options, for example, are hidden again
    * afterwards for types 2, 8 and 14. When the maintenance id is positive, the record is loaded and
    * the companion list filled before any type-specific rule runs.
    */

    /**
     * Widget references that setViews uses directly with no null checks, so every one must be
     * bound to the layout before setViews is called, or the first branch that touches an unbound
     * one throws NullPointerException.
     */
    /**
     * Start and finish labels for the displacement buttons, assigned in setViews: the displacement
     * strings by default, or the in-situ job strings for one customer.
     */
    
    /**
     * Starts at 0, and every notice-only field gated on it (emitter, phone, email, location,
     * generating user, contact, furniture code) is shown only when it is positive.
     */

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
            if (m_tipoOt ==OPENED_PREVENTIVE ){
                lblMnTipoOt.setText(getString(R.string.str_alt_preventivos));
                llMnDescripcionTrabajos.setHint(getString(R.string.str_obs_internas));
                llMnObservaciones.setHint(getString(R.string.str_materiales_herramientas));
                VerificaLectorhora();
            }else if (m_tipoOt == CONDUCTIVE){
                lblMnTipoOt.setText(getString(R.string.str_alt_conductivos));
                llMnDescripcionTrabajos.setHint(getString(R.string.str_obs_internas));
                llMnObservaciones.setHint(getString(R.string.str_materiales_herramientas));
                llMantenCoordenadas.setVisibility(View.GONE);
                VerificaLectorhora();
            }else if(m_tipoOt ==GROUP ){
                lblMnTipoOt.setText(getString(R.string.str_alt_grupo_preventivos));
                llMantenCoordenadas.setVisibility(View.GONE);
                VerificaLectorhora();
                llMnDescripcionTrabajos.setHint(getString(R.string.str_obs_internas));
                llMnObservaciones.setHint(getResources().getString(R.string.str_materiales_herramientas));
            }else if(m_tipoOt ==OPENED_CORRECTIVE ){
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
                if (m_tipoOt ==GROUP || m_tipoOt ==CONDUCTIVE ||m_tipoOt ==OPENED_PREVENTIVE ){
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
            if (m_tipoOt == OPENED_PREVENTIVE || m_tipoOt ==OPENED_CORRECTIVE){
                ll_verifi_tarea.setVisibility(View.VISIBLE);
                chk_verifi_tarea.setVisibility(View.VISIBLE);
            }
        }

        if (ValoresGenerales.isCustomerVASA()){
            if (m_tipoOt == OPENED_CORRECTIVE){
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
        if(m_tipoOt==OPENED_PREVENTIVE || m_tipoOt==CONDUCTIVE  || m_tipoOt==GROUP ){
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
            if (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE) {
                llPerdidaGeneracionEnergia.setVisibility(View.VISIBLE);
            } else {
                llPerdidaGeneracionEnergia.setVisibility(View.GONE);
            }
        }else{
            llPerdidaGeneracionEnergia.setVisibility(View.GONE);
        }

        //Mostrar el componente solo con este switch activado y en OT de tipo 5, 10 o 20.
        if(ValoresGenerales.options.Edi_bas_ot_Componente == 1){
            if (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE){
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
            if(m_tipoOt ==OPENED_CORRECTIVE || m_tipoOt ==OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt ==OPENED_CORRECTIVE_CREATED_OFFLINE)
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
            if (m_tipoOt ==OPENED_CORRECTIVE || m_tipoOt ==CLOSED_CORRECTIVE)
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
            if (m_tipoOt != GROUP && m_tipoOt != CONDUCTIVE){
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
            if(m_tipoOt ==OPENED_CORRECTIVE || m_tipoOt ==OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt ==OPENED_CORRECTIVE_CREATED_OFFLINE){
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

    

    // ---- ActMantenEdit.8 ----
    /*
    * Backs the screen for editing a maintenance order. Each table accessor is created with this
    * activity as its context and is opened together in openDatabase; the cursor lookups below depend
    * on that having run first. lookingForOwnCoordinatesOrFathersOrCenters fills the shared
    * coordinates object and the client label from the machine, its parent machine or the contract.
    * confirmEpisOnClick then swaps from the EPI list to the basic edit view. The view fields must be
    * bound before either of these runs.
    */

	// VARIABLE PARA INDICAR SI EL ACTIVITY DEBE DE IR A EDICION BASICO AL FINAL

	/**
	 * Within this code, these two ids are only written to the debug log in openDatabase.
	 */

	/**
	 * Only constructed here. No query works on an accessor until openDatabase has opened it.
	 */
	/**
	 * Used as the contract ID in the coordinate fallback lookup. While it is still 0, that lookup
	 * searches for ID '0'.
	 */


	/**
	 * Final and shared: it is updated in place by setCoordinates rather than replaced.
	 */

	/**
	 * Opens accessors in sequence inside one try. If one open throws, every accessor listed after
	 * it stays closed and the error is only logged.
	 */
	private void openDatabase() {
		try {
			fstplantTable.open();
			inversionTable.open();
			estado_otTable.open();
			epi_mantenTable.open();
			operarisTable.open();
			operacompanante.open();
			implicaparoestadoesmTable.open();
			mantenTable.open();
			maquinaTable.open();
			contratoTable.open();
			ot_detenida.open();
			tipo_horatable.open();
			tarifa_tipo_horatable.open();
			scsmantenTable.open();
			departamentoTable.open();
			fpriorTable.open();
			// These three tables are opened only for their matching customer flag, so any code
			// that queries them has to be guarded by the same flag.
			if (ValoresGenerales.isCustomerEROM()) {
				justificacion_otTable.open();
			}
			if (ValoresGenerales.isCustomerChocoValor()) {
				solicitanteTable.open();
			}
			if (ValoresGenerales.isCustomerENFRIO()) {
				proyectoTable.open();
			}

			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "ActMantenEdit", "openDatabase", logger, String.format("m_IdManten: %d; m_nIdManten: %d", m_IdManten, m_nIdManten));
		} catch (Exception e) {
			// Uses empty text when the exception has no message, so a null message is never passed
			// to Log.e.
			Log.e(this.getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
		}
	}

	/**
	 * Picks coordinates in three steps. First, the machine's own coordinates if they are valid.
	 * Next, the parent's coordinates, but only if MAQ_COMP is 1 and the parent's are valid.
	 * Otherwise, the contract's coordinates. For example, an invalid machine with MAQ_COMP 0 takes
	 * the contract values even when the parent's coordinates are valid.
	 */
	private void lookingForOwnCoordinatesOrFathersOrCenters(Cursor cMan) {
		final int MAQ_ID = FunctionsUtil.safeCursorGetValueInt(cMan, "ID_MAQ");
		String strConsulta = "ID = '" + MAQ_ID + "'";
		Cursor cursor_maquina = maquinaTable.fech(strConsulta);
		String strCC_LONGITUDE = FunctionsUtil.safeCursorGetValue(cursor_maquina, "CC_LONGITUD");
		String strCC_LATITUDE = FunctionsUtil.safeCursorGetValue(cursor_maquina, "CC_LATITUD");
		boolean valid = Coordinates.validCoordinates(strCC_LONGITUDE, strCC_LATITUDE);
		final int IS_SUB_MACHINE = FunctionsUtil.safeCursorGetValueInt(cursor_maquina, "MAQ_COMP");
		boolean isSublevel = IS_SUB_MACHINE == 1;

		final String DNI_MACHINE_PARENT = FunctionsUtil.safeCursorGetValue(cursor_maquina, "DNIORIG");
		// The parent is found by matching its DNI to this machine's DNIORIG. This query runs even
		// when the parent's values are never used.
		strConsulta = "DNI = '" + DNI_MACHINE_PARENT + "'";
		Cursor cursor_maquina_padre = maquinaTable.fech(strConsulta);
		String strCC_LONGITUDE_PADRE = FunctionsUtil.safeCursorGetValue(cursor_maquina_padre, "CC_LONGITUD");
		String strCC_LATITUDE_PADRE = FunctionsUtil.safeCursorGetValue(cursor_maquina_padre, "CC_LATITUD");
		boolean validPadre = Coordinates.validCoordinates(strCC_LONGITUDE_PADRE, strCC_LATITUDE_PADRE);

		// The contract is always queried, because CENTRO for the client label comes from it in
		// every case.
		strConsulta = "ID ='" + m_Contrato + "'";
		Cursor cursor_contrato = contratoTable.fech(strConsulta);
		if (!valid){
			if (isSublevel && validPadre) {
				strCC_LONGITUDE = strCC_LONGITUDE_PADRE;
				strCC_LATITUDE = strCC_LATITUDE_PADRE;
			}
			else {
				strCC_LONGITUDE = FunctionsUtil.safeCursorGetValue(cursor_contrato, "CC_LONGITUD");
				strCC_LATITUDE = FunctionsUtil.safeCursorGetValue(cursor_contrato, "CC_LATITUD");
				// An empty contract value becomes "0.0", so setCoordinates always receives numeric
				// text on this path.
				if (strCC_LONGITUDE.isEmpty())
					strCC_LONGITUDE = "0.0";
				if (strCC_LATITUDE.isEmpty())
					strCC_LATITUDE = "0.0";
			}

		}
		coordinates.setCoordinates(strCC_LONGITUDE, strCC_LATITUDE);
		lblMnCliente.setText(FunctionsUtil.safeCursorGetValue(cursor_contrato, "CENTRO"));
	}

	/**
	 * Does nothing unless op_valida_epi is 1. If verification fails, only a message is shown. If
	 * the list or its adapter is missing, the click is silently ignored and the EPI view stays
	 * open. The adapter is cast to ListViewGroupAdapter, so it must be of that type.
	 */
	public void confirmEpisOnClick(View view)  {
		if (ValoresGenerales.options.op_valida_epi == 1) {
			if (verificar_epic()) {
				if (lvMnEpic != null && lvMnEpic.getAdapter() != null){
					((ListViewGroupAdapter) lvMnEpic.getAdapter()).guardarMarcados();

					ir_edicion_basica = false;

					sv_edicion_basico.setVisibility(View.VISIBLE);
					ll_epic.setVisibility(View.GONE);
					ll_fragment_container.setVisibility(View.GONE);
				}
			}
			else
                FunctionsUtil.showMessageActivity(getString(R.string.str_all_epi_must_be_checked), this);
		}
	}

	/**
	 * Replaces any earlier gimBL with a new instance. It also sets global ValoresGenerales flags
	 * that other screens read: the NFC reader is enabled and the synchronization flag is cleared.
	 */
	private void otherSettings(){
		gimBL = new GIMManagerBL();
		ValoresGenerales.lectorNFC = true;
		ValoresGenerales.activityconsincronizacion = false;
	}

    // ---- ActMantenEdit.9 ----
    /*
    * Fills the maintenance-order edit screen from the local database. LoadDatos reads one order row
    * and copies its columns into text fields, checkboxes and drop-down lists, and it turns
    * foreign-key ids into display text through lookup tables. Which blocks run depends on customer
    * flags and option values in ValoresGenerales, and on the order type read into m_tipoOt partway
    * through. Later blocks therefore rely on fields set by earlier ones. Cursors that back drop-down
    * adapters are kept in fields and left open, while one-off lookup cursors are closed once read.
    * Any exception during the load shows an error and finishes the activity.
    */
/**
 * Edit screen for one maintenance order, built on ActivityGIM and implementing NFCView. Most of
 * the m_ state, the table helpers and several widgets it writes are inherited. The widgets
 * declared below must be bound before LoadDatos runs, because it writes to them with no null
 * checks. A null widget throws inside LoadDatos, and its catch then closes the screen.
 */
    /**
     * Shared logger handed to FunctionsUtil.generaLog for the method-entry trace and the
     * requested-id trace.
     */
    /**
     * Label texts for the displacement button. LoadDatos writes one or the other depending on
     * whether an unfinished displacement exists, so both must be assigned before it runs or the
     * button shows null text.
     */
    /**
     * Cursors kept in fields back the drop-down adapters built in LoadDatos. They are not closed
     * there, because a SimpleCursorAdapter keeps reading its cursor while the list is shown and
     * scrolled.
     */
    /**
     * Project code copied from the CODIGO_PROYECTO column during LoadDatos and shown in
     * lblMnCodProy.
     */
    /**
     * Order description copied from the DENOM column. It starts as an empty string until LoadDatos
     * assigns it.
     */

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
                    if (m_tipoOt == OPENED_CORRECTIVE ||
                            m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE ||
                            m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE)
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
                boolean isAvisoOTOrDigimobilAsata = m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE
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
                if (m_tipoOt != CONDUCTIVE &&
                        m_tipoOt != GROUP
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
                    if (m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == CLOSED_PREVENTIVE) {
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
                        !(m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == CONDUCTIVE || m_tipoOt == GROUP)) {
                    btnCambiarESM.setVisibility(View.VISIBLE);
                }

                // Both memo columns are shown as read, without trimming.
                String memo_ot = FunctionsUtil.safeCursorGetValue(m_mantenData, "MEMO_OT_RECOMEND");
                String comen_ot = FunctionsUtil.safeCursorGetValue(m_mantenData, "MEMO_OT_CONCLUS");

                txtMnmemo_ot_recomend.setText(memo_ot);
                txtMnmemo_ot_conclus.setText(comen_ot);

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
                    if (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == CLOSED_CORRECTIVE) {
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
                    if (m_tipoOt == OPENED_PREVENTIVE) {
                        obtener_datosApertura(m_mantenData);
                        obtener_datosDetRea(m_mantenData);
                    } else if (m_tipoOt == OPENED_CORRECTIVE) {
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

    // ---- ActMantenEdit.10 ----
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




	/**
	 * Set to true only when the FV individual-driving check fails, just before the user is sent to
	 * the works section.
	 */
	/**
	 * Starts at -1 until loaded. A value of 0 makes the attachment download use "aviso", and any
	 * other value uses "manten". The values 2, 8 and 14 pick the document path for TESTAHOME.
	 */




	/**
	 * fechaFinOT may still be null when the ACCIONA close check runs; that check then sets it to
	 * the current time.
	 */


	/**
	 * "0", an empty string or null all count as having no SCS in SCSisNotEmpty.
	 */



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
					if (ValoresGenerales.isCustomerTESTAHOME() && (m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == GROUP || m_tipoOt == CONDUCTIVE)) {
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
			if (!(m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == CONDUCTIVE || m_tipoOt == GROUP)) {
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
                if (ValoresGenerales.isCustomerTESTAHOME() && (m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == GROUP || m_tipoOt == CONDUCTIVE)) {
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
                                    if (ValoresGenerales.isCustomerTESTAHOME() && (m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == GROUP || m_tipoOt == CONDUCTIVE)) {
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


    // ---- ActMantenEdit.11 ----
    /*
    * Drives the edit screen for one maintenance work order (OT) and the routes that save, close,
    * send, delete or leave it. A send starts in sendOT, which checks connectivity and unfinished
    * work. validateAndSendOT then checks the date span, validateOptionalCustomerRequirements applies
    * customer-specific rules, and checkIsClosedAndSendOT asks for confirmation before enviarOT does
    * the network work on a background thread and posts an action code to mHandler. Throughout,
    * m_IdManten is the server id (0 while the order exists only locally) and m_nIdManten is the local
    * id, and most routines choose their lookups and calls from which of the two is set. A separate
    * path builds a new corrective order locally, uploads it, then deletes the local copy.
    */

    /**
     * ir_edicion_basica marks that a secondary view is showing instead of the basic edit scroll
     * view; goBack uses it to decide between restoring that view and leaving the activity.
     */
    /**
     * m_IdManten stays 0 until the order exists on the server; createMaintenanceInServer
     * overwrites it with the id the server returns, and isNewMaintenance reads it.
     */


    /**
     * mensaje is written by the enviarOT worker thread and shown only when that run ends with the
     * MESSAGE code.
     */

    /**
     * Passed unchanged to the server save and send calls; -1 is its value until something else
     * assigns it.
     */

    /**
     * Built with the activity as context when the instance is created, and shared by the
     * online-save flag update and the corrective creation.
     */

    /**
     * These constants serve both as menu actions and as the send mode given to dataIsValid and
     * enviarOT, which maps some of them to handler action codes.
     */

    /**
     * Returns false both when validation fails and when the close check reports a problem. Data is
     * saved before the check, so a rejected close still keeps the edits. The MantenBL connection
     * is closed before acting on the result code, and only code 0 closes the order.
     */
    private boolean closeAndSend() {
        if ( dataIsValid( OptionsMenu.CERRAR_OT, false ) ) {
            grabarDatos();
            MantenBL mbl = new MantenBL();
            int codigo_cierre = mbl.isPossibleToClose( m_nIdManten );
            mbl.closeBD();
            if ( codigo_cierre == 0 ) {
                cerrarOT();
                return true;
            } else {
                FunctionsUtil.showMessageActivity( FunctionsUtil.mensajesErrorCerrarOt( codigo_cierre ), this );
            }
        }
        return false;
    }


    /**
     * Without a connection nothing else runs. If some work is still running, the user is asked to
     * finish it first, and the same ENVIAR_OT action is retried from that prompt.
     */
    private void sendOT() {
        if ( FunctionsUtil.hasInternetConnection() ) {
            if ( existsAnyWorkNotFinished() ) {
                promptUserToFinishCurrentJobAndThenOperate( OptionsMenu.ENVIAR_OT );
            } else {
                validateAndSendOT();
            }
        } else {
            FunctionsUtil.showMessage( R.string.str_necesita_conexion_internet );
        }
    }

    /**
     * When the span between fechaInicioOT and fechaFinOT fails the check, the dialog quotes both
     * dates and a 12-hour limit. Yes continues to the customer checks; No ends the send with no
     * further action.
     */
    private void validateAndSendOT() {
        if ( validateMaxTimespanBetweenWorkingOrderDates() ) {
            validateOptionalCustomerRequirements();
        } else {
            String message = String.format( "%s %s %s %s %s %d %s",
                    getString( R.string.str_la_diferencia_inicio ),
                    FunctionsUtil.dateToString( fechaInicioOT, true, false ),
                    getString( R.string.str_y_fin ),
                    FunctionsUtil.dateToString( fechaFinOT, true, false ),
                    getString( R.string.str_exceden_las ),
                    12,
                    getString( R.string.str_horas_desea_continuar ) );

            // Lanzar un dialog asincrono y hacemos lo correspondiente en la funcion cbk
            new AlertDialog.Builder( this )
                    .setMessage( message )
                    .setPositiveButton( getString( R.string.msj_si ),
                            ( dialogInterface, i ) -> validateOptionalCustomerRequirements() )
                    .setNegativeButton( getString( R.string.msj_no ),
                            ( dialogInterface, i ) -> {
                            } ).show();
        }
    }

    // Devuelve true cuando la OT tiene materiales
    private boolean mantenHasNoMaterialsIncluded() {
        // A new order (m_IdManten == 0) is looked up by its local id, and an order already on the
        // server by its server id with 0 as the local id, so only one key drives the query.
        STMANTTable table_stmant = new STMANTTable( this );
        table_stmant.open();
        Cursor c_stmant;
        if ( m_IdManten == 0 ) {
            c_stmant = table_stmant.fetchCargaListaMateriales( m_IdManten, m_nIdManten, null );
        } else {
            c_stmant = table_stmant.fetchCargaListaMateriales(m_IdManten , 0, null );
        }
        boolean tenemosMateriales = false;
        // Any row at all counts as having materials; the cursor and table are closed before
        // returning, whatever the count.
        if ( c_stmant.getCount() > 0 ) {
            tenemosMateriales = true;
        }
        c_stmant.close();
        table_stmant.close();
        return tenemosMateriales;
    }

    private void validateOptionalCustomerRequirements() {
        Clientes cliente;
        try {
            cliente = Clientes.valueOf( ValoresGenerales.sharedPrefs.getString( "customer",
                    "" ) );
        } catch ( Exception ex ) {
            FunctionsUtil.generateExceptionLog( "Si salta es porque en el vector no encuentra el cliente que tenemos en el Customer" );
            cliente = Clientes.TODOS;
        }
        switch ( cliente ) {
            case EULEN:
                // The materials prompt appears only when the material list is empty. Choosing to
                // add materials opens the materials fragment and does not resume the send, so the
                // user has to start sending again afterwards.
                if ( !mantenHasNoMaterialsIncluded() ) {
                    new AlertDialog.Builder( this )
                            .setMessage( getString( R.string.str_no_tiene_materiales ) + " " + getString( R.string.msj_desea_incluir_materiales ) )
                            .setPositiveButton( getString( R.string.msj_ingresar_materiales ),
                                    ( dialogInterface, i ) -> {
                                        switchMantenVisibility();
                                        MantenV2MaterialesFragment fragment_materiales = MantenV2MaterialesFragment.newInstance( m_IdManten,
                                                m_nIdManten, m_isClosed, m_isStopped,
                                                ValoresGenerales.isCustomerATLL() ? m_id_almacen_contrato : m_Contrato,
                                                m_DNI, m_conducIndividual, m_idMantenIndividual, 0 );

                                        // Adding the transaction to the back stack lets Back
                                        // return from the materials list to the previous content.
                                        getSupportFragmentManager().beginTransaction().replace( R.id.manten_main_content, fragment_materiales ).addToBackStack( getString( R.string.str_alt_materiales ) ).commit();
                                    } ).setNegativeButton( getString( R.string.msj_no_continuar ),
                            ( dialogInterface, i ) -> checkIsClosedAndSendOT() ).show();
                } else {
                    checkIsClosedAndSendOT();
                }
                break;
            case ACCIONA:
                // The signature path is taken only when the EROM option is off and the contract's
                // centre signs with blockchain. It saves online with REQUEST_SIGNATURE, skips the
                // not-closed confirmation, and ends with handler action 4.
                if ( ValoresGenerales.options.isEROM() || !ContratosBL.centerSignsWithBlockchain( m_Contrato ) ) {
                    checkIsClosedAndSendOT();
                } else {
                    enviarOT( true, OptionsMenu.REQUEST_SIGNATURE );
                }
                break;
            default:
                checkIsClosedAndSendOT();
                break;
        }
    }

    private void checkIsClosedAndSendOT() {
        // An open order needs explicit confirmation before sending, while a closed one is sent
        // straight away; both cases use the full offline-style send (esOnline false).
        if ( !m_isClosed ) {
            new AlertDialog.Builder( this ).setMessage( getString( R.string.str_ot_no_cerrada_desea_enviar ) ).setPositiveButton( getString( R.string.msj_si ),
                    ( dialogInterface, i ) -> {
                        dialogInterface.dismiss();
                        enviarOT( false, OptionsMenu.ENVIAR_OT );
                    } ).setNegativeButton( getString( R.string.msj_no ), null ).show();
        } else {
            enviarOT( false, OptionsMenu.ENVIAR_OT );
        }
    }

    /* Enviar o guardar en servidor*/
    public void enviarOT( boolean esOnline, final OptionsMenu tipoEnvio ) {

        FunctionsUtil.generateInfoLog();
        mensaje = "";
        final AlertDialog progressDialog = FunctionsUtil.progressDialog( this, getString( R.string.msj_por_favor_espere ),
                getString( R.string.str_enviando ) );

        if ( tipoEnvio == OptionsMenu.ENVIAR_OT ) {
            // Coordinates are stored only for a plain send, not for print, e-mail, signature or
            // device-to-device modes.
            saveCoordenates( "EnviarOT" );
        }

        // Copied into a final local so the lambda below can capture it.
        final boolean finalEsOnline = esOnline;
        Runnable runnable = () -> {
            // Action codes put in the "action" entry of the message sent to mHandler; MESSAGE (-1)
            // means show mensaje instead of posting a message.
            final int FINISH_ACTIVITY_AND_PRINT_OT = 2;
            final int SEND_OT_EMAIL = 3;
            final int REQUEST_SIGNATURE = 4;
            final int MESSAGE = -1;
            final int ALL_OK = 1;

            int salida = MESSAGE;
            try {
                // An open order is validated and saved inside the worker. A failed validation
                // dismisses the progress dialog and returns without any message or handler call. A
                // closed order is sent as stored.
                if ( !m_isClosed ) {
                    if ( !dataIsValid( OptionsMenu.ENVIAR_OT, finalEsOnline ) ) {
                        FunctionsUtil.generateInfoLog( getString( R.string.str_no_validated ) );
                        progressDialog.dismiss();
                        return;
                    }
                    grabarDatos();
                }

                // From here on salida is 0 unless a case below changes it. For example, a
                // successful offline ENVIAR_OT keeps 0, so mHandler gets action 0 and mensaje is
                // not shown by this method.
                salida = ACTION_FINISH_ACTIVITY;
                // A new order must first be created on the server; that step assigns m_IdManten,
                // which the online save below then uses.
                if ( !isNewMaintenance() || createMaintenanceInServer() ) {
                    if ( finalEsOnline ) {
                        String msj_err = gimBL.guardarMantenimientoOnline( m_nIdManten, m_IdManten, m_tipoOt );
                        // On "0" the order's images are uploaded and the stop-state and
                        // hoper-delete records are cleared using the now-known server id.
                        if ( msj_err.equals( "0" ) ) {
                            mensaje = getString( R.string.str_guardado_ot_online_correctamente_ );
                            FunctionsUtil.enviarimagen( m_nIdManten, m_IdManten, "", ValoresGenerales.appContext, "manten", 0 );
                            FunctionsUtil.borrarImplicaParoEstadoESM( m_IdManten, ValoresGenerales.appContext );
                            FunctionsUtil.borrarHoperDelete( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                            if ( tipoEnvio == OptionsMenu.PDA_TO_PDA ) {
                                salida = FINISH_ACTIVITY_AND_PRINT_OT;
                            }
                        } else if ( msj_err.equals( "1" ) ) {
                            FunctionsUtil.borrarOT( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                            mensaje = getString( R.string.STR86 );
                        } else {
                            mantenTable.update_guardado_online( m_nIdManten, "1" );
                            mensaje = getString( R.string.STR86 );
                            salida = MESSAGE;
                        }
                    } else if ( gimBL.enviarMantenimiento( m_nIdManten, m_IdManten, m_tipoOt ) ) {
                        FunctionsUtil.borrarOT( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                        mensaje = getString( R.string.str_se_enviado_correctamente );
                    } else {
                        mensaje = getString( R.string.str_error_envio );
                        salida = MESSAGE;
                    }
                } else {
                    // Reached only when server creation returned no positive id; this forces the
                    // plain message path.
                    mensaje = getString( R.string.str_err_guardado );
                    salida = MESSAGE;
                }
            } catch ( Exception e ) {
                FunctionsUtil.generateExceptionLog( e );
                FunctionsUtil.showMessageActivity( getString( R.string.str_err_guardado ), this );
                salida = MESSAGE;
            }
            progressDialog.dismiss();
            // These overrides run after the try block, so they replace salida even when it was
            // MESSAGE. For example, SEND_EMAIL_OT always ends with action 3 posted to mHandler.
            if ( tipoEnvio == OptionsMenu.IMPRIMIR_OT ) {
                salida = ALL_OK;
            } else if ( tipoEnvio == OptionsMenu.SEND_EMAIL_OT ) {
                salida = SEND_OT_EMAIL;
            } else if ( tipoEnvio == OptionsMenu.REQUEST_SIGNATURE ) {
                salida = REQUEST_SIGNATURE;
            }
            // Any code from 0 upward goes to mHandler as a Message with an "action" int; only -1
            // shows mensaje directly.
            if ( salida > MESSAGE ) {
                Bundle bundle = new Bundle();
                bundle.putInt( "action", salida );
                Message msgObj = Message.obtain();
                msgObj.setData( bundle );
                mHandler.sendMessage( msgObj );
            } else {
                FunctionsUtil.showMessage( this, mensaje );
            }
            FunctionsUtil.generateInfoLog();
        };
        new Thread( runnable ).start();
    }


    private boolean isNewMaintenance() {
        // An order with server id 0 has never been created on the server.
        return m_IdManten == 0;
    }

    private boolean createMaintenanceInServer() {
        boolean creado_correctamente = false;
        // m_IdManten is assigned whatever integer comes back, so a non-positive result leaves no
        // valid server id and the method returns false without clearing images or records.
        WSResult result = gimBL.createMaintenanceInServer( m_nIdManten, true, false, false );
        m_IdManten = result.getIntResult();
        if ( m_IdManten > 0 ) {
            FunctionsUtil.enviarimagen( m_nIdManten, m_IdManten, "", ValoresGenerales.appContext, "manten", 0 );
            FunctionsUtil.borrarImplicaParoEstadoESM( m_IdManten, ValoresGenerales.appContext );
            FunctionsUtil.borrarHoperDelete( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
            creado_correctamente = true;
        }
        return creado_correctamente;
    }

    private void askToCreateMaintenance() {
        // The creation runs only through the callback the message dialog is given.
        FunctionsUtil.showMessageActivity( R.string.crear_correctivo_grupo, this, this::createMaintenanceInServerAndDeleteItLocally );
    }

    private void createMaintenanceInServerAndDeleteItLocally() {

        AlertDialog progress_dialog = FunctionsUtil.progressDialog( this, getString( R.string.msj_por_favor_espere ),
                getString( R.string.str_enviando ) );

        try {
            if ( FunctionsUtil.hasInternetConnection() ) {
                ESTADO_OTTable table_estado_ot = new ESTADO_OTTable( this );
                table_estado_ot.open();
                int estado_ot = 0;
                // For the customers listed here, the new order's state is the preselected one read
                // with "1"; REAL_PLAZA uses the table's predefined state, and all others keep 0.
                if ( ValoresGenerales.isCustomerACCIONA() ||
                        ValoresGenerales.isCustomerACCIONA_QATAR() ||
                        ValoresGenerales.isCustomerACCIONA_MEXICO() ||
                        ValoresGenerales.isCustomerSCOTTISHPOWER() ||
                        ValoresGenerales.isCustomerMANTOTAL() ||
                        ValoresGenerales.isCustomerTESTAHOME() ||
                        ValoresGenerales.isCustomerENFRIO() ) {
                    estado_ot = Integer.parseInt( FunctionsUtil.estado_ot_preseleccionado( table_estado_ot, "1" ) );
                } else if ( ValoresGenerales.isCustomerREAL_PLAZA() ) {
                    estado_ot = table_estado_ot.getID_EstadoPredefinido();
                }
                table_estado_ot.close();
                int tipo_manten = 0;
                // Only TESTAHOME sets a maintenance type, taken from the intervention table;
                // everyone else sends 0.
                if ( ValoresGenerales.isCustomerTESTAHOME() ) {
                    INTERVTable table_intervenciones = new INTERVTable( this );
                    table_intervenciones.open();
                    tipo_manten = table_intervenciones.getID_CorrecDePreven();
                    table_intervenciones.close();
                }
                // The description links the new order to the current one, e.g. m_NMANTEN "123" and
                // denom "Bomba" give "[OTC -> 123]: Bomba".
                MantenBE mantenBE = new MantenBE( m_IDMAQUINA, m_Contrato, String.format( "[OTC -> %s]: %s", m_NMANTEN, denom ),
                        edificio, estado_ot, tipo_manten );

                // A local row id of 0 or less means the insert failed; that case is logged with
                // the entity and nothing is uploaded.
                long id_nuevo_manten = mantenTable.create( mantenBE );
                if ( id_nuevo_manten > 0 ) {
                    generateEPIs();
                    Runnable runnable = () -> {
                        // The upload runs on its own thread. On success the local copy is deleted
                        // using the id the server returned. The result message is shown either
                        // way.
                        WSResult web_result = gimBL.createMaintenanceInServer( mantenBE.rowId, false, false, true );
                        if ( web_result.isSuccessful() ) {
                            FunctionsUtil.borrarOT( mantenBE.rowId, web_result.getIntResult(), getApplicationContext() );
                        }
                        FunctionsUtil.showMessageActivity( web_result.getResultMessage(), this );
                    };
                    new Thread( runnable ).start();
                } else {
                    String error = String.format( "El MANTEN no se ha creado en la bbdd local. \nMANTEN: [%s]", mantenBE );
                    FunctionsUtil.generateExceptionLog( error );
                    FunctionsUtil.showMessage( R.string.str_no_crear_correctivo );
                }
            } else {
                FunctionsUtil.showMessage( R.string.str_necesita_conexion_internet );
            }
        } catch ( Exception e ) {
            FunctionsUtil.generateExceptionLog( e );
            FunctionsUtil.showMessage( R.string.str_no_crear_correctivo );
        }
        // The dialog is dismissed once the local insert and thread start are done, before the
        // upload finishes; the upload reports its outcome through its own message.
        progress_dialog.dismiss();

    }

    private void generateEPIs() {
        try {
            // Each EPI source is independent: DNI-based, component-type-based and survey-based
            // generation each run only when their own condition holds, and any exception is logged
            // rather than passed to the caller.
            if ( m_DNI != null && !m_DNI.isEmpty() ) {
                GIMManagerBL.generarEPIMAQ( m_DNI, m_IdManten, m_nIdManten );
            }
            if ( m_TipoComp > 0 ) {
                GIMManagerBL.generarEPISTipoComp( m_TipoComp, m_IdManten, m_nIdManten );
            }
            if ( ValoresGenerales.options.CreacionManten_encuesta == 1 ) {
                ENCUESTA_EPIS_MANTENTable encuesta_epis_manten = new ENCUESTA_EPIS_MANTENTable( this );
                if ( encuesta_epis_manten.open() ) {
                    encuesta_epis_manten.generarEpis( m_IdManten, m_nIdManten );
                    encuesta_epis_manten.close();
                }
            }
        } catch ( Exception e ) {
            FunctionsUtil.generateExceptionLog( e );
        }
    }

    private void deleteOT() {
        new AlertDialog.Builder( this )
                .setMessage( getString( R.string.str_alt_eliminar_nueva_ot ) )
                .setPositiveButton( getString( R.string.msj_si ),
                        ( dialogInterface, i ) -> {
                            // The order is deleted by both ids and the activity closes only after
                            // the user confirms.
                            FunctionsUtil.borrarOT( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                            finish();
                        } )
                .setNegativeButton( getString( R.string.msj_no ), null ).show();
    }

    @Override
    public void finish() {
        // Every exit path, including deleteOT, resets the shared NFC state and returns the
        // caller's list position (index and top, 0 when absent) with RESULT_OK.
        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
        Intent myIntent = new Intent();
        myIntent.putExtra( "index", getIntent().getIntExtra( "index", 0 ) );
        myIntent.putExtra( "top", getIntent().getIntExtra( "top", 0 ) );
        myIntent.putExtra( "OrigenActivity", "ActMantenEdit" );
        setResult( RESULT_OK, myIntent );
        super.finish();
    }

    private void goBack() {
        // When a secondary view is showing, Back restores the basic edit view, clears both
        // navigation flags and rebuilds the menu instead of leaving the activity.
        if ( ir_edicion_basica ) {
            setTitle( getString( R.string.str_edicion_basica ) );
            if ( getSupportActionBar() != null ) {
                getSupportActionBar().setSubtitle( null );
            }
            ir_edicion_basica = false;
            ir_check_list = false;
            sv_edicion_basico.setVisibility( View.VISIBLE );
            ll_epic.setVisibility( View.GONE );
            ll_fragment_container.setVisibility( View.GONE );
            invalidateOptionsMenu();
        } else {
            exit();
        }
    }


    // ---- ActMantenEdit.12 ----
    /*
    * Activity screen for editing one maintenance work order. goToSection matches a section title
    * against string resources and then does one of three things: shows the basic edit form or the
    * epic panel inline, replaces the fragment in manten_main_content and adds a back-stack entry, or
    * launches another activity through one of the ActivityResultLauncher fields. The ids, contract
    * and closed/stopped flags kept as fields are handed to every section, so they must be loaded
    * before a section is opened. loadStopStatus derives m_isStopped from active OTPAUSAS rows, and
    * that flag then gates whether sections can edit and whether LL_principal is shown.
    */
/**
 * Holds the state of the work order being edited and switches between its sections. It also
 * implements NFCView.
 */

    /**
     * Menu actions. Values such as DETENER_OT and PDA_TO_PDA are also passed as tags to
     * dataIsValid, enviarOT and the finish-current-job prompt, so those calls know which action
     * asked for them.
     */

    /**
     * Basic edit form. It is shown only by the basic-edition branch and hidden by the epics, tools
     * and counters branches.
     */
    /**
     * Epic selection panel. It is made visible only by the epics branch.
     */
    /**
     * Container made visible by the tools and counters branches, which do not call
     * switchMantenVisibility.
     */
    /**
     * Main layout whose visibility is decided by visibilityControl from the closed and stopped
     * flags.
     */

    /**
     * Set true when epics, tools or counters replace the basic form, and reset to false when the
     * basic edition section is chosen again.
     */

    /**
     * Cleared on every goToSection call, whatever section is chosen.
     */

    /**
     * One-shot request passed to the works fragment. It is cleared right after that fragment is
     * committed, so it applies to a single opening only.
     */




    /**
     * Stored work order id. Zero means the order has not been saved online: the ESM substitution
     * branch refuses to run, and loadStopStatus looks up pauses by m_nIdManten instead.
     */
    /**
     * Local work order number. Pause rows of unsaved orders are matched on it through NOU_MANTEN.
     */
    /**
     * -1 until a work order type is assigned; it is passed unchanged to the works, history,
     * technical data and checklist sections.
     */

    /**
     * Created as a field initializer with this activity as its context; the request data section
     * uses it to find the notice id.
     */


    /**
     * Recomputed by loadStopStatus; true only while an active, unfulfilled pause row exists.
     */

    /**
     * Start of the work order. It is converted to minutes and to a date string when the
     * stop/restart screen is opened.
     */

    /**
     * Kept as text but parsed with Integer.parseInt before launching the symptom/cause/solution
     * list, so it must always hold digits.
     */





    /**
     * Warehouse used instead of m_Contrato for materials when isCustomerATLL is true.
     */


    /**
     * Launchers from the Activity Result API. They have to be registered before the activity
     * starts, because launch is called on them directly here.
     */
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
                    // The deactivation is written into FLG_ACTIVO of the pauses the filter above
                    // found for this order, and the order is then treated as running.
                    otpausasTable.updateall("FLG_ACTIVO", "0", whereClause);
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

    // ---- ActMantenEdit.13 ----
    /*
    * Manages the edit screen of a maintenance order: it locks or unlocks form fields according to
    * customer flags and order state, and it builds and checks the list of epis tied to the order.
    * setVisibility walks the view tree and applies the per-customer overrides. checkEpisSurvey either
    * launches a survey through requestSurveyResultLauncher or calls llenar_epic, which fills the list
    * from EPI_MANTENTable and can switch the screen to the epi panel. verificar_epic checks that the
    * obligatory epis are marked, and addSurveyIPEs sends survey answers to the web service.
    * m_IdManten (the server id), m_nIdManten (the local id), m_Contrato and m_DNI are the keys that
    * all of these share.
    */

    /**
     * Despite its name, this changes the enabled state, not visibility. It first applies vis to v,
     * then lets later checks override it, so the last matching rule wins. It then recurses into
     * children, which run through the same checks. The rule order matters: a check placed after
     * the read-only list can re-enable a field that the list disabled.
     */
    private void setVisibility(View v, boolean vis) {

        v.setEnabled(vis);

        // Campos que siempre quedan de solo lectura
        if (v.getId() == lblMnCliente.getId() || v.getId() == lblMnCentro.getId()
                || v.getId() == lblMnDireccionCentroTrabajo.getId() || v.getId() == lblMnNumeroOT.getId()
                || v.getId() == lblMnCodProy.getId() || v.getId() == lblMnFechaHoraPrev.getId()
                || v.getId() == lblMnFechaHora.getId() || v.getId() == lblMnFechaHoraDetencion.getId()
                || v.getId() == lblMnFechaHoraReanudacion.getId() || v.getId() == lblMnTipoOt.getId()
                || v.getId() == lblMnDescripcion.getId() || v.getId() == lblMnDNI.getId()
                || v.getId() == lblMnESM.getId() || v.getId() == lblMnLocalizaArbol.getId()
                || v.getId() == lblMnTipo_Comp.getId() || v.getId() == lblEsmPadre.getId()
                || v.getId() == txv_Esm_proyecto.getId() || v.getId() == lblMnUbicacion.getId()
                || v.getId() == lblMnAvSituatxt.getId() || v.getId() == lblMnNumeroAviso.getId()
                || v.getId() == lblMnEmisor.getId() || v.getId() == lblMnTelefono.getId()
                || v.getId() == lblMnEmail.getId() || v.getId() == txtHoraParo.getId()
                || v.getId() == txtMinutosParo.getId() || v.getId() == txtGENERADOR_AVISO.getId()
                || v.getId() == lblMnav_ubicacion.getId() || v.getId() == lblMnAvisoHP.getId()
                || v.getId() == lblMnNunSerie.getId() || v.getId() == lblMnLocaliza.getId()
                || v.getId() == lblMnMarca.getId() || v.getId() == lblMnZonaAsociada.getId()
                || v.getId() == lblMnTextoQuintoNivelDesc.getId() || v.getId() == lblMnTiempResolucion.getId()
                || v.getId() == lblMnTelefonoMovilCentroTrab.getId() || v.getId() == lblDireccionCentroTrabajo.getId()
                || v.getId() == lblTelefonoCentroTrabajo.getId() || v.getId() == valueTiempoTotal.getId()
                || v.getId() == lblMnInicio.getId() || v.getId() == lblMnFin.getId()
                || v.getId() == lblMndateAviso.getId() || v.getId() == lblMnSolicitante.getId()
                || v.getId() == lblMnPersonaContacto.getId() || v.getId() == lblMnArbolDepartamental.getId()
                || v.getId() == lblMnTipoIntervencion.getId() || v.getId() == lblMnComponente.getId()
                || v.getId() == lblMnCausaFallo.getId() || v.getId() == lblMnllPersonaContactoAviso.getId()
                || v.getId() == lblMnCodigoMobiliario.getId() || v.getId() == lblMnTipoInci.getId()
                || v.getId() == lblMnCaracteristicasTecnicas.getId()
                || (ValoresGenerales.isCustomerAISA() && v.getId() == llMnObservaciones.getId())
                || (ValoresGenerales.isCustomerAISA() && v.getId() == txtMnObservaciones.getId())
                || (ValoresGenerales.isCustomerFIBRATEL() && (v.getId() == pickMnArbolTipoInci.getId()
                || v.getId() == pickMnArbolTipoIntervencion.getId()))
                || (ValoresGenerales.isCustomerFIBRATEL() && v.getId() == lblMnNumCliente.getId())
                || v.getId() == lblMnGenerador.getId()) {
            // The fields in the list above are forced off even when vis is true, so they stay
            // read-only whatever edit mode the caller asks for.
            v.setEnabled(false);
            // setAllowClickWhenDisabled only exists from API level S, so the guard prevents a
            // missing-method failure on older devices. Without that call, a disabled view would
            // not get the long click at all.
            if (ValoresGenerales.isCustomerFIBRATEL() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Permite copiar el texto del campo deshabilitado con una pulsación larga
                v.setAllowClickWhenDisabled(true);
                // The listener casts to TextInputEditText and copies the text only when it is
                // non-empty. Returning false leaves the long click unconsumed, so other long-click
                // handling still runs.
                v.setOnLongClickListener((View view) -> {
                    Editable text = ((TextInputEditText) view).getText();
                    if (text != null && !text.toString().isEmpty()) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", text.toString());
                        clipboard.setPrimaryClip(clip);
                    }
                    return false;
                });
            }
        }

        // This runs after the read-only list, so it can undo that list for the description field.
        // For example, with m_tipoOt 10 and vis true the description becomes editable, while with
        // m_tipoOt 1 it stays disabled as the list left it.
        if ((ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
                && (!ValoresGenerales.options.isEROM())
                && (lblMnDescripcion.getId() == v.getId())) {
            if ((m_tipoOt == OPENED_CORRECTIVE) || (m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE) || (m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE)){
                v.setEnabled(vis);
            }
        }

        // Priority is locked only when the option value is exactly 1, and both the layout and its
        // inner dropdown are covered.
        if (ValoresGenerales.isCustomerFIBRATEL() && ValoresGenerales.options.noEditarPrioridad == 1
                && (v.getId() == llPrioridadAviso.getId() || v.getId() == spMnPrioridad.getId())) {
            v.setEnabled(false);
        }

        // The order-state layout and dropdown are always read-only for these customers, whatever
        // vis is.
        if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerSCOTTISHPOWER())
                && (v.getId() == spMnEstadoOT.getId() || v.getId() == llEstadoOT.getId())) {
            v.setEnabled(false);
        }

        // This branch touches lblHoraParo and lblMinutosParo directly instead of v, so it runs on
        // every call of the recursion. It locks both fields whenever m_time_ini_paro is neither 0
        // nor -1.
        if (ValoresGenerales.isCustomerSACESA()) {
            if (m_time_ini_paro != 0 && m_time_ini_paro != -1) {
                lblHoraParo.setEnabled(false);
                lblMinutosParo.setEnabled(false);
            }
        }

        if (ValoresGenerales.options.hoper_solo_nfc && (v.getId() == btnMnHoraInicioRegistroHoper.getId())) {
            v.setEnabled(false);
        }

        // For this customer the client-number field follows NumClienteSoloLectura rather than vis,
        // so that flag must be set before setVisibility runs.
        if (ValoresGenerales.isCustomerEROM() && (v.getId() == lblMnNumCliente.getId())) {
            if (NumClienteSoloLectura) {
                v.setEnabled(false);
            } else {
                v.setEnabled(vis);
            }
        }

        if (ValoresGenerales.isCustomerEULEN() && (v.getId() == ll_NumCliente.getId() || v.getId() == lblMnNumCliente.getId())) {
            v.setEnabled(false);
        }

        // The state and priority widgets are excluded from the recursion, so their inner views
        // keep whatever state the rules above gave the parent view.
        if (v instanceof ViewGroup && v.getId() != spMnEstadoOT.getId() && v.getId() != llEstadoOT.getId() && v.getId() != spMnPrioridad.getId() && v.getId() != llPrioridadAviso.getId() ) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                setVisibility(child, vis);
            }

        }

        // This is checked after the recursion, so the requester email ends up disabled for any
        // order with a server id above 0, even if a parent call passed vis true.
        if (v.getId() == etEmailSolicitante.getId()) {
            if (m_IdManten > 0){
                v.setEnabled(false);
            }
        }

    } //setVisibility.

    /**
     * The helper is built at field initialisation with the activity as context. cEpi_manten holds
     * the cursor that llenar_epic reassigns on each call.
     */

    // ListView
    // Label
    // Button
    // EditText
    // Layout
    // Spinner
    /**
     * This is set to true only by llenar_epic, when validation forces the user to the epi panel
     * before basic editing.
     */
    /**
     * A value above 0 means the order has a server id. llenar_epic queries by this id when it is
     * set and falls back to m_nIdManten otherwise, and addSurveyIPEs requires it to be at least 1.
     */
    /**
     * The default is -1. setVisibility compares it with 5, 10 and 20 to decide whether the
     * description may be edited.
     */
    /**
     * The value starts at 0, and setVisibility treats both 0 and -1 as "do not lock the stop
     * fields".
     */


    /**
     * This launcher must be assigned before showSurvey runs, because launch is called on it
     * directly.
     */

    /**
     * This returns true when op_valida_epi is 0, or when the list or its adapter does not exist
     * yet. It casts the adapter to ListViewGroupAdapter, so the list must only ever hold that
     * adapter type. For example, with validation on and one obligatory epi unchecked, the method
     * returns false.
     */
    public boolean verificar_epic() {
        // Si op_valida_epi=0, devuelve true (no valida epis)
        // Si no, devuelve si el adaptador tiene marcados todos los epis obligatorios
        boolean validado_epics = true;

        if ((ValoresGenerales.options.op_valida_epi != 0) && lvMnEpic != null && lvMnEpic.getAdapter() != null) {
            ListViewGroupAdapter listViewGroupAdapter = (ListViewGroupAdapter) lvMnEpic.getAdapter();
            validado_epics = listViewGroupAdapter.obligatoriosMarcados();
        }

        return validado_epics;
    } //verificar_epic.

    /**
     * A survey takes precedence: the epi list is filled here only when no survey applies.
     */
    private void checkEpisSurvey() {
        if (hasSurvey()) {
            showSurvey();
        } else {
            showIPEValidation();
        }
    } //checkEpisSurvey.

    /**
     * If any epis from a survey already exist for this order, no survey is offered again.
     * Otherwise the answer depends on whether survey questions exist for the contract and DNI
     * pair.
     */
    private boolean hasSurvey() {
        boolean hasSurvey;
        EPI_MANTENTable epiMantenTable = new EPI_MANTENTable(ValoresGenerales.appContext);
        epiMantenTable.open();
        if (epiMantenTable.existsEpisFromSurvey(m_IdManten, m_nIdManten) <= 0) {
            ENCUESTA_EPISTable encuestaEpisTable = new ENCUESTA_EPISTable(ValoresGenerales.appContext);
            encuestaEpisTable.open();
            hasSurvey = encuestaEpisTable.hasSurveyQuestions(Integer.toString(m_Contrato), m_DNI);
            encuestaEpisTable.close();
        } else {
            hasSurvey = false;
        }
        return hasSurvey;
    } //hasSurvey.

    private void showSurvey() {
        Intent intent = new Intent(this, ActSurvey.class);
        intent.putExtra("parentRowId", m_nIdManten);
        // The filter is a plain string of column/value pairs. For example, contract 12 and DNI
        // "abc" give "Contrato_ID, 12; m_DNI, abc".
        intent.putExtra("surveyFilter", "Contrato_ID, " + m_Contrato + "; m_DNI, " + m_DNI);
        intent.putExtra("title", ValoresGenerales.appContext.getString(R.string.str_select_survey));
        requestSurveyResultLauncher.launch(intent);
    } //showSurvey.

    /**
     * The list is filled only for the listed customers or when either epi option equals 1. Any
     * exception from llenar_epic becomes a user message plus two log entries, so the screen stays
     * open.
     */
    private void showIPEValidation() {
        try {
            if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO()
                    || (ValoresGenerales.options.op_valida_epi == 1) || ValoresGenerales.isCustomerFERROSER_PORTUGAL()
                    || (ValoresGenerales.options.op_epic == 1)) {
                llenar_epic();
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_no_accede_epis), 1);
            Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
            logger.error(e.getMessage(), new Throwable(e.getMessage()));
        }
    } //showIPEValidation.

    /**
     * This prefers the server id and falls back to the local id. It then builds a
     * ListViewGroupAdapter grouped by DE_ESM and shows either the list or an empty-state message.
     * When validation is on, it may hide the basic edit panel.
     */
    private void llenar_epic() {
        boolean check_inicial = false;
        Cursor cEpisSurvey;
        if (m_IdManten > 0) {
            cEpi_manten = epi_mantenTable.fetchIdManten(m_IdManten, 0);
        } else {
            cEpi_manten = epi_mantenTable.fetchIdManten(0, m_nIdManten);
        }

        // Rows created before the order had a server id are stored under the local id, which is
        // why they are not found by the server-id query.
        if (cEpi_manten.getCount() == 0) {

            // si no hay IPE's con el id de la OT, se buscan por el id local y se les asigna el id de la OT
            cEpisSurvey = epi_mantenTable.fetchAllMantenEpis(0, m_nIdManten, true);
            if (cEpisSurvey != null) {
                if (cEpisSurvey.getCount() > 0 && m_IdManten > 0) {
                    // After the rows are relinked, the query is repeated with the server id, so
                    // the count check below sees the moved rows. When m_IdManten is 0, nothing is
                    // relinked and the list stays empty.
                    epi_mantenTable.updateValueString("" + m_nIdManten, "ID_MANTEN", m_IdManten);
                    cEpi_manten = epi_mantenTable.fetchIdManten(m_IdManten, 0);
                }
                cEpisSurvey.close();
            }
        }

        if (cEpi_manten!= null && cEpi_manten.getCount() > 0) {
            lblMnHdMsjEpic.setVisibility(View.GONE);
            labelEpisObligatorios.setVisibility(View.VISIBLE);
            lvMnEpic.setVisibility(View.VISIBLE);
            btnConfirmSelectedEpic.setVisibility(View.VISIBLE);
            ListViewGroupAdapter adapterLv = new ListViewGroupAdapter(ActMantenEdit.this);

            // A fresh cursor is fetched with both ids for display; cEpi_manten is used only to
            // decide whether there is anything to show.
            Cursor cursor = epi_mantenTable.fetchEpis(m_IdManten, m_nIdManten, false);
            if (cursor != null) {
                int indexId = cursor.getColumnIndexOrThrow("_id");
                int indexCheckOk = cursor.getColumnIndexOrThrow("CHECK_OK");
                int indexTexto = cursor.getColumnIndex("TEXTO");
                int indexObl = cursor.getColumnIndex("OBLIGATORIO");
                int indexEsm = cursor.getColumnIndex("DE_ESM");
                // Starting at -1 makes the first row always open a section. Headers assume the
                // rows arrive grouped by DE_ESM. For example, 0,0,1,4 produces three headers,
                // while 0,1,0 would repeat the header for 0. A value outside 0 to 4 updates
                // lastDe_Esm but adds no header.
                int lastDe_Esm = -1;
                while (cursor.moveToNext()) {
                    int de_esm = cursor.getInt(indexEsm);
                    // Cabecera de sección cada vez que cambia el origen del epi
                    if (de_esm != lastDe_Esm) {
                        if (0 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_del_mantenimiento));
                        } else if (1 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_maquina));
                        } else if (2 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_tipocomp));
                        } else if (3 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_tipoInterv));
                        } else if (4 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_encuesta));
                        }
                        lastDe_Esm = de_esm;
                    }

                    // Once any row has CHECK_OK equal to 1, this stays true, and the adapter's
                    // checkboxes are then made inactive below.
                    if (!check_inicial) {
                        check_inicial = (cursor.getInt(indexCheckOk) == 1);
                    }

                    adapterLv.addItem(cursor.getInt(indexId), cursor.getString(indexTexto),
                            (cursor.getInt(indexCheckOk) == 1), (cursor.getInt(indexObl) == 1));
                }
                if ( !cursor.isClosed() ) {
                    cursor.close();
                }
            }

            if (check_inicial) {
                adapterLv.setChecksInactive();
            }
            lvMnEpic.setAdapter(adapterLv);
            // When validation is 1 and some obligatory epi is unmarked, the basic edit view and
            // the fragment container are hidden and only the epi panel remains, so the user has to
            // deal with the epis first.
            if ((ValoresGenerales.options.op_valida_epi == 1) && !adapterLv.obligatoriosMarcados()) {
                ir_edicion_basica = true;
                sv_edicion_basico.setVisibility(View.GONE);
                ll_epic.setVisibility(View.VISIBLE);
                ll_fragment_container.setVisibility(View.GONE);
            }

        }
        else {
            // With no epis found, only the message is shown; the confirm button's visibility is
            // not changed here.
            lvMnEpic.setVisibility(View.GONE);
            lblMnHdMsjEpic.setVisibility(View.VISIBLE);
            labelEpisObligatorios.setVisibility(View.GONE);
        }
    } //llenar_epic.

    /**
     * This runs only when the device is online, offline mode is off, and the order has a server id
     * of at least 1. The local survey rows are deleted only if every step succeeds; any failure
     * keeps them.
     */
    private void addSurveyIPEs() {
        boolean deleteNOU_MANTEN = true;
        boolean connected = FunctionsUtil.isOnline();
        ENCUESTA_EPIS_MANTENTable encuestaEpisMantenTable;
        encuestaEpisMantenTable = new ENCUESTA_EPIS_MANTENTable(ValoresGenerales.appContext);
        encuestaEpisMantenTable.open();
        // This whole branch is skipped while the order has only a local id, because the JSON
        // payload needs a server ID_MANTEN.
        if (connected && !ValoresGenerales.modoOffline && m_IdManten >= 1) {
            ContentValues filtro = new ContentValues();
            filtro.put("NOU_MANTEN", m_nIdManten);
            Cursor cEncuestasEpisMavent = encuestaEpisMantenTable.fetch(filtro);
            if (cEncuestasEpisMavent != null) {
                try {
                    if (cEncuestasEpisMavent.getCount() > 0) {
                        int id_encuestaColIndex = cEncuestasEpisMavent.getColumnIndexOrThrow("ID_ENCUESTA");
                        JSONObject encuestaJSON;
                        JSONArray encuestasJSON = new JSONArray();
                        // Each survey row becomes an object pairing its ID_ENCUESTA with the
                        // order's server id. For example, rows "7" and "9" with order 55 produce a
                        // two-element array, each element carrying ID_MANTEN 55. A row that fails
                        // to serialize is logged and skipped.
                        while (cEncuestasEpisMavent.moveToNext()) {
                            encuestaJSON = new JSONObject();
                            try {
                                encuestaJSON.put("ID_ENCUESTA", cEncuestasEpisMavent.getString(id_encuestaColIndex));
                                encuestaJSON.put("ID_MANTEN", m_IdManten);
                                encuestasJSON.put(encuestaJSON);
                            } catch (JSONException e) {
                                Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                            }
                        }
                        PropertyInfo param1 = new PropertyInfo();
                        param1.setName("jsonSurveyAnswers");
                        param1.setValue(encuestasJSON.toString());
                        List<PropertyInfo> parameters = new ArrayList<>();
                        parameters.add(param1);
                        PropertyInfo param2 = new PropertyInfo();
                        param2.setName("customer");
                        param2.setValue(ValoresGenerales.sharedPrefs.getString("customer", ""));
                        // The JSON array is sent as jsonSurveyAnswers to the addIpeFromSurvey
                        // operation.
                        WSTransport server = new WSTransport(parameters, "addIpeFromSurvey");
                        try {
                            server.send();
                            InputStream is = server.getResponse();
                            if (is != null) {
                                try {
                                    DatabaseMgr oDatabaseMgr = new DatabaseMgr(ValoresGenerales.appContext);
                                    try {
                                        oDatabaseMgr.open();
                                        // The response is parsed into the local database inside
                                        // one transaction. setTransactionSuccessful is reached
                                        // only when parse completes without an exception.
                                        oDatabaseMgr.beginTransaction();
                                        XmlResponseParser parser = new XmlResponseParser(is);
                                        parser.parse(oDatabaseMgr, false);
                                        oDatabaseMgr.setTransactionSuccessful();
                                    } catch (Exception e) {
                                        Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                                    }
                                    // endTransaction and close run in their own try block, so they
                                    // are still attempted after a parse failure. A failure here
                                    // keeps the local rows.
                                    try {
                                        oDatabaseMgr.endTransaction();
                                        oDatabaseMgr.close();
                                    } catch (Exception e) {
                                        deleteNOU_MANTEN = false;
                                        Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                                    }
                                } catch (Exception e) {
                                    deleteNOU_MANTEN = false;
                                    Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                                }
                            } else {
                                // A null response stream counts as a failure, so the local survey
                                // rows are kept.
                                deleteNOU_MANTEN = false;
                            }
                        } catch (Exception e) {
                            deleteNOU_MANTEN = false;
                            Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    deleteNOU_MANTEN = false;
                    Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                } finally {
                    // The cursor is closed on every path out of the try block, including
                    // exceptions.
                    cEncuestasEpisMavent.close();
                }
            }
            else {
                deleteNOU_MANTEN = false;
            }
        }
        else {
            deleteNOU_MANTEN = false;
            // The offline message is shown whenever the guard fails, which includes the case where
            // the device is online but the order has no server id yet.
            FunctionsUtil.showMessageActivity(ValoresGenerales.appContext.getString(R.string.str_modo_offline), this);
        }

        // The flag also stays true when the filter matched no rows, because no send is attempted.
        // In that case the delete for the local id still runs.
        if (deleteNOU_MANTEN) {
            try {
                encuestaEpisMantenTable.deleteNOUMANTEN(m_nIdManten);
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
            }
        }
        // The table is closed in every case, but deleteNOUMANTEN errors are only logged.
        encuestaEpisMantenTable.close();
    } //addSurveyIPEs.


    // ---- ActMantenEdit.14 ----
    /*
    * Edits and saves a maintenance work order (OT) held in the local MANTEN table. The save path runs
    * saveOT, then validateAndSaveOT, then saveModifications, then grabarDatos. grabarDatos reloads
    * the type, contract, tree id and stored name from the local row, and saveGlobalData then builds
    * the ContentValues from the form fields and the activity's state fields. Several branches depend
    * on the active customer flags and on whether the OT already has a remote id. The ESM state-change
    * record is written at most once per activity instance.
    */

    /**
     * Menu actions of the OT screen; GUARDAR is passed both as the operation to resume after
     * finishing pending work and as the operation being validated in dataIsValid.
     */

    /**
     * Written unchanged to ID_MAQ on every save.
     */
    /**
     * Loaded from the CONTRATO column by grabarDatos before each update.
     */
    /**
     * Stays -1 until grabarDatos reads TIPO; saveGlobalData relies on it being loaded first when
     * deciding whether to store PRIORIDAD.
     */

    /**
     * Table helpers bound to this activity; mantenTable takes direct column writes, and
     * implicaparoestadoesmTable receives the ESM stop records.
     */

    // FECHA

    //TEXTVIEWS

    // Evita registrar mas de una vez el cambio de estado ESM
    /**
     * ESM state the OT had initially; a save only records a state change when m_id_EstadoESM
     * differs from this.
     */
    /**
     * Equals 1 when the initial ESM state implied a stop, which triggers the closing record with
     * "33" and "0".
     */

    /**
     * Start and end of the OT; they are stored as both minutes (MIN_INI/MIN_FIN) and text
     * (DATE_INI/DATE_FIN), and the start is also used to compute travel time.
     */

    /**
     * Selection ids are kept as strings and converted with Integer.parseInt at save time; a null
     * value stores 0, while a non-numeric value throws and makes grabarDatos return false.
     */
    /**
     * Start of the stop period; it is reset to -1 whenever the entered stop duration changes.
     */
    /**
     * Total stop time in minutes, derived from m_hora_paro and m_minutos_paro.
     */

    /**
     * Unfinished jobs block saving; the user is asked to finish them, with GUARDAR passed as the
     * operation to carry out afterwards.
     */
    private void saveOT() {
        // Si hay algun trabajo sin finalizar se pide al usuario que lo finalice antes de guardar
        if (!existsAnyWorkNotFinished()) {
            validateAndSaveOT();
        } else {
            promptUserToFinishCurrentJobAndThenOperate(OptionsMenu.GUARDAR);
        }
    }

    private void validateAndSaveOT() {
        // When the OT dates are within the allowed span, the record is saved straight away with no
        // dialog.
        if (validateMaxTimespanBetweenWorkingOrderDates()) {
            saveModifications();
            return;
        }
        // Las fechas exceden el maximo permitido: preguntar al usuario si desea continuar
        String mensaje = String.format("%s %s %s %s %s %d %s",
                getString(R.string.str_la_diferencia_inicio),
                FunctionsUtil.dateToString(fechaInicioOT, true, false),
                getString(R.string.str_y_fin),
                FunctionsUtil.dateToString(fechaFinOT, true, false),
                getString(R.string.str_exceden_las),
                12,
                getString(R.string.str_horas_desea_continuar));
        // Choosing Yes saves despite the long span; choosing No leaves the record untouched.
        new AlertDialog.Builder(this)
                .setMessage(mensaje)
                .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> saveModifications())
                .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {})
                .show();
    }

    public boolean saveModifications() {
        try {
            // The && short-circuits, so grabarDatos only runs after dataIsValid passes; a
            // successful save shows the confirmation message and returns true.
            if (dataIsValid(OptionsMenu.GUARDAR, false) && grabarDatos()) {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_datos_guardados_correctamente));
                return true;
            }
            // Reached when validation fails or when no row was updated.
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_err_guardado));
            FunctionsUtil.generateInfoLog(String.format("No se ha podido guardar la OT con ID %d", m_IdManten));
            return false;
        } catch (Exception ex) {
            // Any exception is only logged, and the caller receives false.
            FunctionsUtil.generateExceptionLog(ex);
            return false;
        }
    }

    protected boolean grabarDatos() {
        // Uses the runtime class, so the logs name the subclass when this method runs on one.
        String className = getClass().getName();
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, className, "grabarDatos", logger);
        boolean result = false;
        try {
            DatabaseMgr mgr = new DatabaseMgr(ValoresGenerales.appContext);
            mgr.open();
            String[] columnas = {"TIPO", "CONTRATO", "ID_ARBOL32", "DENOM"};
            // Reads the current local row by m_nIdManten; the values read here feed saveGlobalData
            // through the fields they set.
            Cursor cursor = mgr.get(MANTENTable.DATABASE_TABLE, columnas, m_nIdManten);
            String denominacion = "";
            boolean encontrada = false;
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    m_tipoOt = cursor.getInt(cursor.getColumnIndex("TIPO"));
                    contrato = cursor.getInt(cursor.getColumnIndex("CONTRATO"));
                    id_arbol32 = cursor.getInt(cursor.getColumnIndex("ID_ARBOL32"));
                    String denomGuardada = FunctionsUtil.safeCursorGetValue(cursor, "DENOM");
                    // For the listed customer flags outside EROM mode, OT types 5, 10 and 20 take
                    // their name from the description field; every other case keeps the stored
                    // DENOM.
                    if ((ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerACCIONA()
                            || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
                            && !ValoresGenerales.options.isEROM()) {
                        // En estos tipos de OT la denominacion se toma de la descripcion introducida
                        if (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE) {
                            if (lblMnDescripcion.getText() != null) {
                                denominacion = lblMnDescripcion.getText().toString();
                            }
                        } else {
                            denominacion = denomGuardada;
                        }
                    } else {
                        denominacion = denomGuardada;
                    }
                    cursor.close();
                    encontrada = true;
                }
            }
            // The row is updated only if it was found, so a missing local row leaves result false.
            if (encontrada) {
                ContentValues values = new ContentValues();
                saveGlobalData(values, denominacion);
                saveCustomerData(values);
                // result is whatever mgr.update reports for the single row keyed by m_nIdManten.
                result = mgr.update(values, MANTENTable.DATABASE_TABLE, m_nIdManten);
            }
            mgr.close();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, className, "grabarDatos", logger, ex);
            FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + ex.getMessage(), this);
        }
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, className, "grabarDatos", logger);
        return result;
    }

    private void saveGlobalData(ContentValues values, String denominacion) {
        // The extra values are added first so that the explicit puts below replace any keys they
        // share.
        ContentValues extraValues = getUpdateExtraValues();
        if (extraValues != null) {
            values.putAll(extraValues);
        }
        values.put("DNI", m_DNI);
        values.put("ID_MAQ", m_IDMAQUINA);
        // El caracter '|' no se permite en la denominacion
        if (denominacion != null) {
            denominacion = denominacion.trim();
            if (denominacion.contains("|")) {
                denominacion = denominacion.replace('|', '/');
            }
        }
        values.put("DENOM", denominacion);

        Editable textoDescripcion = txtMnDescripcionTrabajos.getText();
        String emailSolicitante = "";
        String descripcionTrabajos = textoDescripcion != null ? txtMnDescripcionTrabajos.getText().toString() : "";
        // A work description containing '|' is not stored; the cleaned name is stored in its
        // place.
        values.put("DESCRIPCIO_TREBALLS", descripcionTrabajos.contains("|") ? denominacion : descripcionTrabajos);

        String textoObservaciones = txtMnObservaciones.getText() != null ? txtMnObservaciones.getText().toString() : "";
        // Observations fall back to the name whenever their text contains '|'.
        String observaciones = denominacion;
        if (!textoObservaciones.contains("|")) {
            // En los clientes ACCIONA las observaciones se prefijan con el usuario
            if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_MEXICO()
                    && !ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.options.isEROM()
                    || textoObservaciones.startsWith(String.format("%s:", ValoresGenerales.beanUsuario.user))) {
                observaciones = textoObservaciones;
            } else {
                observaciones = String.format("%s:%s", ValoresGenerales.beanUsuario.user, textoObservaciones);
            }
        }
        values.put("OBSERVACIONS", observaciones);

        values.put("FALLO", m_causafallo_ID != null && !m_causafallo_ID.equals("") ? Integer.parseInt(m_causafallo_ID) : 0);
        values.put("INTERV", m_TipoIntervencionID != null && !m_TipoIntervencionID.equals("") ? Integer.parseInt(m_TipoIntervencionID) : 0);
        values.put("ID_ESTADO_OT", m_id_estado_ot != null ? Integer.parseInt(m_id_estado_ot) : 0);
        values.put("MIN_INI", FunctionsUtil.dateTimeToMinutes(fechaInicioOT));
        values.put("MIN_FIN", FunctionsUtil.dateTimeToMinutes(fechaFinOT));
        values.put("DATE_INI", FunctionsUtil.dateToString(fechaInicioOT));
        values.put("DATE_FIN", FunctionsUtil.dateToString(fechaFinOT));
        values.put("PLANTA", m_id_EstadoESM != null ? Integer.parseInt(m_id_EstadoESM) : 0);
        values.put("ID_ARBOL32", id_arbol32);
        values.put("ID_TIPO_INCI", m_TipoInciID != null ? Integer.parseInt(m_TipoInciID) : 0);
        if (ValoresGenerales.isCustomerTEMANSA()) {
            values.put("ID_SCS", Integer.parseInt(m_SCSID));
        }
        values.put("GENERA_ALBARAN", chkGeneraAlbaran.isChecked() ? 1 : 0);
        values.put("CON_CONTRATO_ASOCIADO", chkContratoMantenimiento.isChecked() ? 1 : 0);
        values.put("CAUSA_AVERIA", edt_MnCausaAveria.getText() != null ? edt_MnCausaAveria.getText().toString() : "");

        // Travel time and kilometres are written straight to the table through mantenTable, before
        // and apart from the main update.
        if (ValoresGenerales.isCustomerSERVYECO()) {
            // Tiempo de desplazamiento en minutos desde la salida hasta el inicio de la OT
            if (lblMnInicio.getText() != null && !lblMnInicio.getText().toString().equals("")
                    && lblOeDesplazamiento.getText() != null && !lblOeDesplazamiento.getText().toString().equals("")) {
                Calendar salida = Calendar.getInstance();
                salida.set(mYearDesp, mMonthDesp, mDayDesp, mHourDesp, mMinuteDesp);
                // Travel time is the milliseconds from departure to OT start, truncated first to
                // seconds and then to minutes; departure 08:00 and start 08:45:30 gives 2730 s,
                // which is 45 minutes.
                int minutosDesplazamiento = (int) ((fechaInicioOT.getTimeInMillis() - salida.getTimeInMillis()) / 1000L) / 60;
                mantenTable.updateValueInt(m_nIdManten, "TIEMPO_DESPLAZA", minutosDesplazamiento);
            }
            String textoKilometros = txtMeKilometros.getText() != null ? txtMeKilometros.getText().toString() : "";
            // An empty kilometres field stores 0.
            int kilometros = !textoKilometros.equals("") ? Integer.parseInt(txtMeKilometros.getText().toString()) : 0;
            mantenTable.updateValueInt(m_nIdManten, "KILOMETROS", kilometros);
        }

        // Priority is stored only when the notice number is neither blank nor "0", and only for OT
        // types 5 or 10 or the listed customer flags.
        if ((m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || ValoresGenerales.isCustomerACCIONA()
                || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
                && (lblMnNumeroAviso.getText() != null && !lblMnNumeroAviso.getText().toString().trim().equals("")
                && !lblMnNumeroAviso.getText().toString().trim().equals("0"))) {
            values.put("PRIORIDAD", m_id_Prioridad);
        }

        if (ValoresGenerales.isCustomerSACESA()) {
            long horaParo = Long.parseLong(lblHoraParo.getText() == null ? "0" : lblHoraParo.getText().toString());
            long minutosParo = Long.parseLong(lblMinutosParo.getText() == null ? "0"
                    : lblMinutosParo.getText().toString());
            // Si ha cambiado el tiempo de paro se reinicia el inicio del paro
            if (horaParo != m_hora_paro || minutosParo != m_minutos_paro) {
                m_time_ini_paro = -1L;
            }
            m_hora_paro = Long.parseLong(lblHoraParo.getText().toString());
            m_minutos_paro = Long.parseLong(lblMinutosParo.getText().toString());
            // For example, 1 hour and 30 minutes gives m_paro = 90.
            m_paro = m_hora_paro * 60L + m_minutos_paro;
            values.put("TIME_INI_PARO", m_time_ini_paro);
            values.put("M_PARO", m_paro);
        }

        // An OT with no remote id (m_IdManten 0) saves the requester email; an OT that already has
        // one is marked GUARDADO_ONLINE instead.
        if (m_IdManten == 0) {
            try {
                if (etEmailSolicitante.getText() != null) {
                    emailSolicitante = etEmailSolicitante.getText().toString();
                }
            } catch (Exception ex) {
            }
            values.put("EMAIL_SOLICITANTE", emailSolicitante);
        } else {
            values.put("GUARDADO_ONLINE", 1);
            // solouna_vez keeps the ESM stop records from being inserted more than once per
            // activity instance, even when the user saves repeatedly.
            if (ValoresGenerales.isCustomerHOSP_UNIVERSITARIO() && solouna_vez == 0) {
                // Registrar el cambio de estado ESM si implica paro
                if (!m_id_EstadoESM.equals(String.valueOf(m_id_EstadoESM_inicial))
                        && !m_id_EstadoESM.equals("0") && !m_id_EstadoESM.equals("-1")) {
                    String fechaHora = FunctionsUtil.obtenerfechayhoraNormal();
                    String idManten = String.valueOf(m_IdManten);
                    if (m_estado_esm_impl_paro == 1) {
                        FunctionsUtil.insertarImplicaParoEstadoEsm(implicaparoestadoesmTable, "33", fechaHora, "0", idManten);
                    }
                    if (m_estado_esm_impl_paro_nuevo.equals("1")) {
                        FunctionsUtil.insertarImplicaParoEstadoEsm(implicaparoestadoesmTable, "32", fechaHora, "1", idManten);
                    }
                }
                // Incremented even when no record was inserted, so later saves never re-check the
                // state change.
                solouna_vez++;
            }
        }
    }

    // ---- ActMantenEdit.15 ----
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


    /**
     * Cleared to 0 at the start of every toggle, then written as CONDUC_INDIVIDUAL_ID when a job
     * starts.
     */
    /**
     * Id sent to ActListMantenDetail and to the WS counter update, while m_nIdManten below is the
     * key for every MANTENTable update here.
     */
    /**
     * -1 matches none of the order types tested here (14 and 8 for FV, 5 and 6 for GEINSTAL).
     */



    /**
     * When null, inicioAnteriorSolicitud always returns false and the ACCIONA date check never
     * blocks a toggle.
     */
    /**
     * Saved as MOD only for GEINSTAL orders of type 5 or 6.
     */

    /**
     * Static, so every instance of this screen shares the value that is saved as HAS_DOCUMENTS for
     * FIBRATEL.
     */

    /**
     * Built during field initialisation with this activity as its argument.
     */

    /**
     * Non-null means a job is in progress. iniciarTrabajo sets it, and finalizarTrabajo clears it
     * only after guardarTrabajo succeeds.
     */
    /**
     * Holds the end of the last per-day segment that guardarTrabajo built. It is null if the loop
     * produced no segment with an end.
     */
    /**
     * The four coordinate strings are emptied only after a finished job has been saved.
     */
    /**
     * Changes together with the start/finish button label, and only when the button option
     * Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo is 1.
     */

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
            if(m_tipoOt==OPENED_CORRECTIVE || m_tipoOt==CLOSED_CORRECTIVE){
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
            if ((m_tipoOt == GROUP || m_tipoOt == CONDUCTIVE) && m_conducIndividual > 0) {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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



    // ---- ActMantenEdit.16 ----
    /*
    * Edits a maintenance work order on screen. It keeps the order's keys and contract, fills an
    * operator picker from the operators table, stores chosen companion operators in the companion
    * table and lists them, adds up worked time from HOPER rows, and rewrites the order's start and
    * finish in MANTEN from the earliest and latest work records. For one customer it also uses
    * stop-time records for those dates. Menu actions pass through onMenuItemSelectionAction,
    * optionally after asking about started work. When m_IdManten is 0, the code uses m_nIdManten as
    * the order key instead.
    */

    /**
     * Displacement button label that means a displacement is in progress;
     * noExistsAnyDisplacementNotFinished compares the button's current text against it.
     */
    /**
     * Created on the first loadListaOperAcompanante call and kept, so the list header is added to
     * the ListView only once across reloads.
     */

    /**
     * IDMAQUINA and _nIDMAQUINA extras sent by clickBtnIrESM; IdManten_regreso and
     * _IdManten_regreso go out with it as strings.
     */
    /**
     * Order keys: a nonzero m_IdManten selects ID_MANTEN/IDMANT filters; when it is 0, the
     * companion and time queries use m_nIdManten. cambiarFechaInicio and cambiarFechaFin always
     * update MANTEN by m_nIdManten.
     */

    /**
     * Detail-row id set by clickBtnIrMateriales just before it opens the materials section.
     */
    /**
     * Order type, -1 until set; CERRAR_OT checks it for types 2, 14 and 8.
     */

    /**
     * Last mode passed to calculateAndLoadTotalWorkedTime: 1 counts only TIPO_TRABAJO = 0 rows, 0
     * uses fetch2.
     */


    /**
     * Contract id; 0 means none, and then clicBotonCambiarESM refuses to search equipment. Both
     * operator queries filter by it.
     */

    


    /**
     * Operator selected for adding; clickBtnAddOperAcompanante treats 0 and -1 as nothing
     * selected.
     */
    /**
     * Operator ids added in this session, used for the duplicate check and removed by list index
     * on delete. The combo loaders reset it to empty.
     */

    /**
     * Stays null until a displacement start is recorded; null is one of the two conditions for "no
     * open displacement".
     */
    /**
     * Parsed order start and finish, set only by cambiarFechaInicio and cambiarFechaFin when they
     * get a non-empty date.
     */
    

    /**
     * onMenuItemSelectionAction acts only on ENVIAR_OT, CERRAR_OT, CERRAR_ENVIAR, SALIR, GUARDAR
     * and PDA_TO_PDA; the other values reach the default branch and do nothing there.
     */


    private boolean noExistsAnyDisplacementNotFinished() {
        // Both conditions must hold: the button is not showing the finish-displacement label, and
        // no start calendar is stored.
        return !btnMnHoraInicioRegistroDesplazamientoHoper.getText().toString().equals(btnFinalDesplazamientoText) && m_dateStartDisplacement == null;
    }



    /**
     * Asks whether to stop started work before running a menu action. Yes calls
     * toggleCurrentWork(false) and then runs the action, No runs the action unchanged, and closing
     * the dialog without choosing runs nothing.
     */
    private void promptUserToFinishCurrentJobAndThenOperate(OptionsMenu option) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.str_trabajos_iniciados))
                .setPositiveButton(getString(R.string.msj_si), (dialog, whichButton) -> {
                    dialog.dismiss();
                    toggleCurrentWork(false);
                    onMenuItemSelectionAction(option);
                }).setNegativeButton(getString(R.string.msj_no), (dialog, whichButton) -> {
            dialog.dismiss();
            onMenuItemSelectionAction(option);
        }).show();
    }

    private void onMenuItemSelectionAction(OptionsMenu menuItem) {

        // Dispatches a menu choice to the validate/save/send routine for that option.
        switch (menuItem) {
            case ENVIAR_OT:
                validateAndSendOT();
                break;
            case CERRAR_OT:
                // With nuevaGestionDocumental == 1, closing always uses the document-management
                // path. Otherwise it is used only for the TESTAHOME customer with order type 2, 14
                // or 8; every other case uses validateSaveAndCloseOT.
                if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                    validateSaveAndCloseOTDocum();
                } else {
                    if (ValoresGenerales.isCustomerTESTAHOME()) {
                        if (m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == GROUP || m_tipoOt == CONDUCTIVE) {
                            validateSaveAndCloseOTDocum();
                        } else {
                            validateSaveAndCloseOT(); //Salva y cierra la OT
                        }

                    } else {
                        validateSaveAndCloseOT(); //Salva y cierra la OT
                    }
                }
                break;
            case CERRAR_ENVIAR:
                validateSaveCloseAndSendOT();
                break;

            case SALIR:
                saveAndExit();
                break;
            case GUARDAR:
                validateAndSaveOT();
                break;
            case PDA_TO_PDA:
                // PDA-to-PDA transfer reuses enviarOT with true as the first argument and passes
                // the option along.
                enviarOT(true, OptionsMenu.PDA_TO_PDA);
                break;
            default:
                break;
        }
    }

    public void setDescripcionTrabajos(String desc) {

        // Empty text is ignored; otherwise the new text goes on a new line after the current
        // description, e.g. "A" plus "B" gives "A\nB". If getText() is null, only the new text is
        // set.
        if (desc.isEmpty() == false) {
            String nuevaDesc;

	        if (txtMnDescripcionTrabajos.getText() != null)
	        	nuevaDesc = txtMnDescripcionTrabajos.getText().toString() + "\n"+ desc;
            else nuevaDesc = desc;
        	
        	txtMnDescripcionTrabajos.setText(nuevaDesc);
        }
    }
    
    /**
     * Picks HOPER rows for the order by key and mode, sums their minutes and shows the total in
     * valueTiempoTotal. An empty result clears the field; a mode other than 0 or 1 matches no
     * branch, leaves the cursor null and leaves the field unchanged.
     */
    public void calculateAndLoadTotalWorkedTime(int tipoMOD) {
        try {
            this.tipoMOD = tipoMOD;
            HOPERTable table = new HOPERTable(this);
            table.open();
            Cursor cursor = null;
            // Order with no main id, mode 1: filter by IDMANT = 0 and ID_NOU = m_nIdManten,
            // keeping only TIPO_TRABAJO = 0 rows.
            if (m_IdManten == 0 && tipoMOD == 1) {
                cursor = table.fetchAllWhereOrderBy(
                        "IDMANT = " + m_IdManten + " AND ID_NOU = " + m_nIdManten + " AND TIPO_TRABAJO = 0",
                        null);
            } else if (m_IdManten == 0 && tipoMOD == 0) {
                cursor = table.fetch2(m_IdManten, m_nIdManten, null);

            } else if (m_IdManten != 0 && tipoMOD == 1) {
                cursor = table.fetchAllWhereOrderBy("IDMANT = " + m_IdManten + " AND TIPO_TRABAJO = 0", null);

            } else if (m_IdManten != 0 && tipoMOD == 0) {
                cursor = table.fetch2(m_IdManten, null);
            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int total_minutes = FunctionsUtil.getTotalMinuteHoper(cursor);
                    // The minute total is multiplied by 60 before formatting, e.g. 90 minutes
                    // becomes 5400.
                    int tiempo = total_minutes * 60;

                    String mtotalTiempo = FunctionsUtil.obtenerTiempoDeMinutos(tiempo);
                    valueTiempoTotal.setText(mtotalTiempo);
                } else if (cursor.getCount() == 0) {
                    valueTiempoTotal.setText("");
                }
            }
            table.close();
        } catch (SQLException e) {
            logger.error(e.getMessage());
            FunctionsUtil.showMessage(getString(R.string.str_no_podido_calcular_tiempo_total), Toast.LENGTH_LONG);
        }
    }

    /**
     * Filter provider for the editable picker: a null constraint becomes an empty search, and the
     * current user's operator is always excluded.
     */
    private Cursor getOperariosCursor(CharSequence constraint) {
        String busqueda = "";
        if (constraint != null) {
            busqueda = constraint.toString();
        }

        return operarisTable.fetchAll3Filtro(String.valueOf(m_Contrato), busqueda, "", "1",
                "OPERARIO!=" + ValoresGenerales.beanUsuario.operario);
    }

    /**
     * Sets up the typeable picker: the adapter is re-queried through getOperariosCursor as the
     * user types, and a touch opens the dropdown.
     */
    private void llenarcomboAcompananteEdit() {

        Cursor cursor;

        cursor = operarisTable.fetchAll3Filtro(String.valueOf(m_Contrato), "", "", "1",
                "OPERARIO!=" + ValoresGenerales.beanUsuario.operario);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            SimpleCursorAdapter adapter = getAdapter(cursor,
                    new String[]{cursor.getColumnName(OPER_NAME)});
            adapter.setFilterQueryProvider(constraint -> getOperariosCursor(constraint));
            // When an item is chosen, the text written into the field is that row's NOMBRE column.
            adapter.setCursorToStringConverter(
                    cursor1 -> cursor1.getString(cursor1.getColumnIndex("NOMBRE")));

            spPdatoPdaOperarios.setAdapter(adapter);
            spPdatoPdaOperarios.setOnTouchListener((v, event) -> {
                spPdatoPdaOperarios.showDropDown();
                // Returning false lets the view still handle the touch, so the field keeps focus
                // and typing after the dropdown opens.
                return false;
            });
            
            spPdatoPdaOperarios.setOnItemClickListener((parent, view, position, id) -> {
                Cursor item = (Cursor) parent.getItemAtPosition(position);
                setSpinnerAcompanantes(item);
            });
        } else FunctionsUtil.showMessage(getString(R.string.str_err_register_not_found), Toast.LENGTH_LONG);

        // Resets the session list before reloading the view, so the duplicate check only covers
        // operators added after this call.
        opersAcompanantes= new ArrayList<>();

        loadListaOperAcompanante();
    }


    /**
     * Picker variant without a filter provider, showing the full operator list for the contract.
     */
    private void llenarcomboAcompanante() {

        Cursor cursor;

        cursor = operarisTable.fetchAll3Filtro(String.valueOf(m_Contrato), "", "", "1",
                "OPERARIO!=" + ValoresGenerales.beanUsuario.operario);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            SimpleCursorAdapter adapter = getAdapter(cursor,
                    new String[]{cursor.getColumnName(OPER_NAME)});

            spPdatoPdaOperarios.setAdapter(adapter);
            // TYPE_NULL blocks keyboard input, so the field only works as a selection list.
            spPdatoPdaOperarios.setInputType(InputType.TYPE_NULL);
            spPdatoPdaOperarios.setOnItemClickListener((parent, view, position, id) -> {
                        Cursor item = (Cursor) parent.getItemAtPosition(position);
                        setSpinnerAcompanantes(item);

            });

        } else FunctionsUtil.showMessage(getString(R.string.str_err_register_not_found), Toast.LENGTH_LONG);
        opersAcompanantes= new ArrayList<>();

        loadListaOperAcompanante();
    }

    public void clickBtnAddOperAcompanante(View view) {
        // Agrega un operario a la lista de acompanates

        sv_edicion_basico.clearFocus();

        // Refuses to add when nothing is selected and rejects an operator already added this
        // session, showing a toast in each case.
        if(m_OperAcompanante_ID != 0 && m_OperAcompanante_ID != -1) {
            if (opersAcompanantes.contains(m_OperAcompanante_ID) == false) {
                // Agrega el operario a la tabla de operarios acompanantes
                OperAcompananteBE bean = new OperAcompananteBE();

                // The companion row is keyed by both order ids; ID_NOPER is always 0 here.
                bean.ID_MANTEN = m_IdManten;
                bean.ID_NMANTEN = m_nIdManten;
                bean.ID_OPER = m_OperAcompanante_ID;
                bean.ID_NOPER = 0;

                operacompanante.create(bean);

                // The id is recorded only after create succeeds, so a second tap on the same
                // operator hits the duplicate message.
                opersAcompanantes.add(m_OperAcompanante_ID);
                loadListaOperAcompanante();
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_operario_awadir_en_lista), Toast.LENGTH_LONG);
            }
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_seleccionar_acompawante), Toast.LENGTH_LONG);
        }
    }

    // Carga y maneja la ListView de la lista de operarios acompanantes
    private void loadListaOperAcompanante() {
        // Reloads the companion list for this order, excluding the current user; any failure is
        // logged and shown as a toast instead of being thrown.
        try {
            if (headeroperacompanante == null) {
                headeroperacompanante = getLayoutInflater().inflate(R.layout.tit_listoperarios, null);
                lvMnOperAcompanantes.addHeaderView(headeroperacompanante);
            }

            // Key choice mirrors the order ids, e.g. m_IdManten 0 and m_nIdManten 7 give
            // "ID_OPER!=<user> AND ID_NMANTEN= 7". The rows must carry OPERACOMPANANTE__id,
            // OPERACOMPANANTE_ID_OPER and NOMBRE for the click handler.
            String where = "ID_OPER!=" + ValoresGenerales.beanUsuario.operario;
            if (m_IdManten != 0)
                where = where + " AND ID_MANTEN= " + m_IdManten;
            else
                where = where + " AND ID_NMANTEN= " + m_nIdManten;

            Cursor cursor = operarisTable.fetchWhere(where, "");
            if (cursor != null) {
                SimpleCursorAdapter adapterOperAcompanantes = getAdapterOperAcompanantes(cursor);
                lvMnOperAcompanantes.setAdapter(adapterOperAcompanantes);
                FunctionsUtil.setListViewHeightBasedOnChildren(lvMnOperAcompanantes, 0);
                lvMnOperAcompanantes.setClickable(true);

                // Position 0 is the header, so only positions above 0 ask for deletion, and the
                // row's operator id is passed along.
                lvMnOperAcompanantes.setOnItemClickListener((parent, view, position, id) -> {
                    // Make sure it's not the header
                    if (position > 0) {
                        Cursor item = (Cursor) lvMnOperAcompanantes.getItemAtPosition(position);
                        mensajeEliminarAcompanante(
                                item.getInt(item.getColumnIndex("OPERACOMPANANTE__id")),
                                item.getString(item.getColumnIndex("NOMBRE")),
                                item.getInt(item.getColumnIndex("OPERACOMPANANTE_ID_OPER"))
                        );
                    }
                });
            }
        } catch (Exception e) {
            // Logs the error
            logger.debug("ActMantenEdit - LoadLista");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Binds each row's NOMBRE to lblLaNombre; flag 0 turns off automatic requery, so changes
     * appear only through loadListaOperAcompanante.
     */
    private SimpleCursorAdapter getAdapterOperAcompanantes(Cursor cursor) {
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listoperacompanante,
                cursor, new String[]{"NOMBRE"}, new int[]{R.id.lblLaNombre}, 0);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * On Yes, deletes the companion row by its record id, then removes that operator id from
     * opersAcompanantes (by value: a companion stored in an earlier session is not in it), then
     * reloads. Ids of 0 or below do nothing, and No only closes the dialog.
     */
    private void mensajeEliminarAcompanante(final int record_id, String nombreacompanante, int idOper) {

        String message = getString(R.string.str_desea_eliminar_acompanante, nombreacompanante);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage(message)
                .setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> {

                    if (record_id > 0) {
                        operacompanante.deleteUnique(record_id);
                        opersAcompanantes.remove(Integer.valueOf(idOper));
                        // reload the list view
                        loadListaOperAcompanante();
                    }

                })
                .setNegativeButton(R.string.msj_no, null);
        dialog.show();
        // Message Box with YES and NO
    }
        

    /**
     * Deletes every companion row of this order, keyed the same way as the list query. Errors are
     * logged and not rethrown, so callers continue either way.
     */
    private void cleanOperAcompanantesTable() {
        String where = "";

        if (m_IdManten != 0)
            where = " ID_MANTEN=" + m_IdManten;
        else
            where = " ID_NMANTEN=" + m_nIdManten;

        // Elimina los registros de la tabla de acompanantes de operarios
        try {

            operacompanante.delete(where);

        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    /**
     * Builds "FECHA time" from the earliest HOPER row and returns "" when there is none. For the
     * EROM customer, it uses the earliest stop-time row instead when no HOPER date exists, or when
     * both dates exist and comprarfechas(hoper, stop) returns 1.
     */
    private String getDateOfHoperWithEarliestDate() {
        HOPERTable table = new HOPERTable(this);
        table.open();

        Cursor cursorH = table.getHoperWithEarliestDate(m_IdManten);

        String mDateH = "";
        String mDateHour = "";

        // Each cursor is closed inside its null check, and its table is closed after it, so both
        // are released before the stop-time table is opened.
        if (cursorH != null) {
            mDateH = FunctionsUtil.safeCursorGetValue(cursorH, "FECHA");
            String min_iniH = FunctionsUtil.safeCursorGetValue(cursorH, "MIN_INI");
            String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_iniH);
            if (mDateH != null && !mDateH.equalsIgnoreCase("")) {
                mDateHour = mDateH + " " + hour;
            }

            cursorH.close();
        }

        table.close();

        if (ValoresGenerales.isCustomerEROM()) {

            TIEMPOPAROTable tparotable = new TIEMPOPAROTable(this);
            tparotable.open();

            Cursor cursorT = tparotable.getTparoWithEarliestDate(m_IdManten);

            if (cursorT != null) {
                String mDateT = FunctionsUtil.safeCursorGetValue(cursorT, "DATE_INI");
                String min_iniT = FunctionsUtil.safeCursorGetValue(cursorT, "MIN_INI");

                String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_iniT);

                String mDateThour = mDateT + " " + hour;


                if ((mDateHour.equalsIgnoreCase("") && mDateT != null && !mDateT.equalsIgnoreCase("")) ||
                        ((mDateT != null && !mDateT.equalsIgnoreCase("")) && (mDateH != null && !mDateH.equalsIgnoreCase("")) && FunctionsUtil.comprarfechas(mDateHour, mDateThour) == 1)) {
                    mDateHour = mDateThour;
                }

                cursorT.close();
            }

            tparotable.close();
        }
        return mDateHour;
    }

    /**
     * Counterpart that builds the finish from the latest HOPER row using MIN_FIN. For EROM it uses
     * the stop-time DATE_FIN when no HOPER date exists, or when comprarfechas(hoper, stop) returns
     * 2.
     */
    private String getDateOfHoperWithLatestDate() {
        HOPERTable table = new HOPERTable(this);
        table.open();
        String mDateHour = "";
        String mDateH = "";

        Cursor cursorH = table.getHoperWithLatestDate(m_IdManten);

        if (cursorH != null) {
            mDateH = FunctionsUtil.safeCursorGetValue(cursorH, "FECHA");
            String min_finH = FunctionsUtil.safeCursorGetValue(cursorH, "MIN_FIN");
            String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_finH);
            if (mDateH != null && !mDateH.equalsIgnoreCase("")) {
                mDateHour = mDateH + " " + hour;
            }

            cursorH.close();

        }

        table.close();


        if (ValoresGenerales.isCustomerEROM()) {

            TIEMPOPAROTable tparotable = new TIEMPOPAROTable(this);
            tparotable.open();

            Cursor cursorT = tparotable.getHoperWithLatestDate(m_IdManten);

            if (cursorT != null) {
                String mDateT = FunctionsUtil.safeCursorGetValue(cursorT, "DATE_FIN");
                String min_finT = FunctionsUtil.safeCursorGetValue(cursorT, "MIN_FIN");

                String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_finT);

                String mDateThour = mDateT + " " + hour;

                if ((mDateHour.equalsIgnoreCase("") && mDateT != null && !mDateT.equalsIgnoreCase("")) ||
                        ((mDateT != null && !mDateT.equalsIgnoreCase("")) && FunctionsUtil.comprarfechas(mDateHour, mDateThour) == 2)) {

                    mDateHour = mDateThour;
                }

                cursorT.close();
            }

            tparotable.close();
        }
        return mDateHour;
    }

    /**
     * Recomputes both dates from the records; an empty result leaves that date as it was, because
     * the setters skip empty strings.
     */
    public void resetStartAndFinishOTDates() {
        String startDate = getDateOfHoperWithEarliestDate();
        String endDate = getDateOfHoperWithLatestDate();
        cambiarFechaInicio(startDate);
        cambiarFechaFin(endDate);
    }

    /**
     * The text must match dd/MM/yyyy HH:mm. DATE_INI and MIN_INI are both written from the parsed
     * calendar, and the screen is refreshed only after the MANTEN update. A parse or database
     * error is logged and leaves the stored date unchanged.
     */
    public void cambiarFechaInicio(String fecha) {
        try {
            if (fecha.equals("") == false) {
                String sformatofecha = "dd/MM/yyyy HH:mm";
                fechaInicioOT = FunctionsUtil.stringToCalendar(fecha, sformatofecha);
                ContentValues m_values = new ContentValues();
                m_values.put("DATE_INI", FunctionsUtil.dateToString(fechaInicioOT));
                m_values.put("MIN_INI", Integer.valueOf(FunctionsUtil.dateTimeToMinutes(fechaInicioOT)));
                mantenTable.update(m_nIdManten, m_values);
                updateDisplayIni();
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, this.getClass().getName(), "cambiarFechaInicio", ActMantenEdit.logger, e);
        }
    }


    /**
     * Same as cambiarFechaInicio for DATE_FIN/MIN_FIN, then refreshes the finish display.
     */
    public void cambiarFechaFin(String fecha) {
        try {
            if (fecha.equals("") == false) {
                String sformatofecha = "dd/MM/yyyy HH:mm";
                fechaFinOT = FunctionsUtil.stringToCalendar(fecha, sformatofecha);
                ContentValues m_values = new ContentValues();
                m_values.put("DATE_FIN", FunctionsUtil.dateToString(fechaFinOT));
                m_values.put("MIN_FIN", Integer.valueOf(FunctionsUtil.dateTimeToMinutes(fechaFinOT)));
                mantenTable.update(m_nIdManten, m_values);
                updateDisplayFin();
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, this.getClass().getName(), "cambiarFechaFin", ActMantenEdit.logger, e);
        }
    }



    /**
     * Switches the buttons into a work-in-progress state. Start/finish stays disabled when
     * hoper_solo_nfc is set, the companion button is enabled, the label becomes finish-work and
     * the displacement button is disabled.
     */
    private void hoperButtonsActivation()
    {
            btnMnHoraInicioRegistroHoper.setEnabled(!ValoresGenerales.options.hoper_solo_nfc);
            pickMnAgregarOperAcompanante.setEnabled(true);
            btnMnHoraInicioRegistroHoper.setText(getString(R.string.str_edit_correctivo_finalizar_trabajo));
            btnMnHoraInicioRegistroDesplazamientoHoper.setEnabled(false);
    }


    public void clickBtnIrMateriales(View view) {

        // Reads the dni label from the row containing the clicked button, then looks up that
        // detail's id for this order before opening materials.
        String idMantenDetalle = ((TextView)((View) view.getParent()).findViewById(R.id.dni)).getText().toString();
        //Obtiene el ID del registro que esta en la tabla, para el IdManten y la dni.
        ListMantenDetailModel listMantenDetailModel = new ListMantenDetailModel();
        m_idMantenIndividual = listMantenDetailModel.getIdMantenDetailByDniAndManten(m_IdManten,idMantenDetalle);
        goToSection(getString(R.string.str_alt_materiales));
    }

    public void clickBtnIrESM(View view) {

        sv_edicion_basico.clearFocus();
        Intent intent;

        // nuevaEdicionOT selects which equipment screen opens; both get the same extras, with the
        // return ids sent as strings.
        if(ValoresGenerales.options.nuevaEdicionOT){
            intent = new Intent(this, ActAssetActivity.class);
        }else{
            intent = new Intent(this, ActCrearEquipo.class);
        }

        intent.putExtra("nombredelintent", "ActMantenEdit");

        intent.putExtra("IDMAQUINA", m_IDMAQUINA);
        intent.putExtra("_nIDMAQUINA", nid_maquina);
        intent.putExtra("EDITANDO_ESM", "EDITANDO_ESM");

        intent.putExtra("IDMANTEN_REGRESO", String.valueOf(IdManten_regreso));
        intent.putExtra("nIDMANTEN_REGRESO", String.valueOf(_IdManten_regreso));

        startActivity(intent);

    }



    public void clickBtnCambiarESM(View view) {
        sv_edicion_basico.clearFocus();
        clicBotonCambiarESM();

    }

    // Método encargado de realizar las acciones necesarias para buscar una ESM nueva
    private void clicBotonCambiarESM(){
        // Equipment search needs a contract, which is passed as a string; without one the user
        // gets a message and nothing is launched.
        if(m_Contrato != 0) {
            Intent intent = new Intent(this, ActAssetSearch.class);
            intent.putExtra("Contrato_ID", "" + m_Contrato);
            intent.putExtra("nombredelintent", "ActMantenEdit");
            requestBuscarEquipoResultLauncher.launch(intent);
        }else{
            FunctionsUtil.showMessageActivity(
                    getString(R.string.str_valid_center),
                    this);
        }
    }


    /**
     * clicBotonCambiarESM calls launch on this field, so it has to be assigned before the
     * change-equipment button is used.
     */

    // ---- ActMantenEdit.17 ----
    /*
    * Fills the maintenance edit screen's equipment, location and building fields from one cursor row,
    * and shows the work order's start and end dates in their text fields. ShowESMData reads
    * m_IDMAQUINA and m_tipoOt, so both must be set before it runs. It then either walks the location
    * tree in ARBOL32Table or, when there is no equipment row to use, writes a placeholder label and
    * saves it through mantenTable. The date methods format fechaInicioOT and fechaFinOT as they stand
    * when called.
    */
	
	/**
	 * A value of zero or less sends ShowESMData to its no-machine branch.
	 */

	
	/**
	 * The default of -1 matches neither 14 nor 8, so the machine branch is used until an order
	 * type is assigned.
	 */
	

	



	/**
	 * Any exception is logged and shown both as a toast and on the activity. Fields filled before
	 * the failure keep their new values.
	 */
	private void ShowESMData(Cursor c) {
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo,
				"ActMantenEdit", "ShowESMData",
				logger);
		
		try {
			// Order types 14 and 8 show the building instead of the machine data
			if ((m_IDMAQUINA > 0)
					&& (this.m_tipoOt != GROUP) 
					&& (this.m_tipoOt != CONDUCTIVE)) {
				int arbolId = c
						.getInt(c
								.getColumnIndex("maquina_ID_ARBOL32"));
				m_TipoComp = c.getInt(c
						.getColumnIndex("maquina_TIPOCOMP"));

				ARBOL32Table arbolCapasMapTab = new ARBOL32Table(this);
				arbolCapasMapTab.open();
				Cursor cursorArbol = arbolCapasMapTab.fetch(arbolId);
				if (cursorArbol.getCount() > 0) {

					lblMnUbicacion.setText(FunctionsUtil.safeCursorGetValue(cursorArbol,
							"TEXTO"));

					if (ValoresGenerales.isCustomerHGTIP()) {
						lblMnLocalizaArbol.setText(FunctionsUtil.safeCursorGetValue(cursorArbol,
								"TXTACUM"));
					}

					lblMnArbolDepartamental.setText(FunctionsUtil.safeCursorGetValue(cursorArbol,
							"TXTACUM"));

					ARBOL32Table arbolTabAux = new ARBOL32Table(this);
					arbolTabAux.open();
					// Looks up the parent node through ID_ORIG and prefixes its TEXTO with a
					// hyphen. For example, a parent "A" and a node "B" give "A-B".
					Cursor cursorAux = arbolTabAux.fetch(cursorArbol.getInt(cursorArbol
							.getColumnIndex("ID_ORIG")));
					if (cursorAux.getCount() > 0) {
						String nuevaUbicacion = cursorAux
								.getString(cursorAux
										.getColumnIndex("TEXTO"))
								+ "-" + lblMnUbicacion.getText();
						lblMnUbicacion.setText(nuevaUbicacion);
						cursorAux.close();
					}
					arbolTabAux.close();

					cursorArbol.close();
				}
				arbolCapasMapTab.close();

				// The field is cleared first so an earlier value cannot carry over. MATRIC "M1 "
				// with DESCRIP "X" gives "M1 - X". DESCRIP alone gives just "X", and MATRIC alone
				// leaves a trailing " - ".
				lblMnESM.setText("");
				String campoAux = FunctionsUtil.safeCursorGetValue(c,
						"maquina_MATRIC");
				if ((campoAux != null) && (!campoAux.equals(""))) {
					lblMnESM.setText((campoAux.trim() + " - "));
				}
				campoAux = FunctionsUtil.safeCursorGetValue(c,
						"maquina_DESCRIP");
				if ((campoAux != null) && (!campoAux.equals(""))) {
					lblMnESM.setText(lblMnESM.getText()
							.toString() + campoAux);
				}

				edificio = FunctionsUtil.safeCursorGetValue(c,
						"EDIFICIO");
				// The building row is only made visible here, never hidden. DESCRIP2 is appended
				// straight after the trimmed building with no separator.
				if ((edificio != null) && (!edificio.equals(""))) {
					lllblMnCentro
							.setVisibility(View.VISIBLE);
		            
		           lblMnCentro
							.setText(edificio.trim());
		            campoAux = FunctionsUtil
		                    .safeCursorGetValue(c,
		                            "DESCRIP2");
		            if ((campoAux != null) && (!campoAux.equals(""))) {
		            	lblMnCentro.setText(lblMnCentro
		                        .getText()
		                        + campoAux.trim());
		            }

				}
			} else {
				// With no usable machine, the component type and location are reset so stale
				// values from an earlier row do not remain.
				m_TipoComp = 0;
				lblMnUbicacion.setText("");

				String textoESM;
				if ((this.m_tipoOt == GROUP) 
						|| (this.m_tipoOt == CONDUCTIVE)) {
					edificio = FunctionsUtil.safeCursorGetValue(c,
							"EDIFICIO");
					if ((edificio != null) && (!edificio.equals(""))) {
						lllblMnCentro
								.setVisibility(View.VISIBLE);

		            	lblMnCentro
								.setText(edificio.trim());
		            String campoAux = FunctionsUtil
		                    .safeCursorGetValue(c,
		                            "DESCRIP2");
		            if ((campoAux != null) && (!campoAux.equals(""))) {
		            		lblMnCentro.setText(lblMnCentro
		                        .getText()
		                        + campoAux.trim());
		            }				
					}
					textoESM = "---";
				} else {
					textoESM = getString(R.string.str_equipo_no_inventariado);
				}
				lblMnESM.setText(textoESM);
				// Saves the placeholder label to this order's row, with an empty first value, so the
				// shown text and the stored text agree. An order not yet on the server is matched
				// by its local row: every such order has ID 0.
				if (m_IdManten > 0)
					mantenTable
							.update(m_IdManten, "",
									textoESM);
				else {
					mantenTable.updateValue(m_nIdManten, MANTENTable.KEY_MATRIC, "");
					mantenTable.updateValue(m_nIdManten, MANTENTable.KEY_DESCRIP, textoESM);
				}

				if (ValoresGenerales.isCustomerHGTIP()){
					lblMnLocalizaArbol.setText("");
				}
			}
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception,
					"ActMantenEdit",
					"ShowESMData", logger, e);
			FunctionsUtil.showMessage("Error en ShowESMData: " + e.getMessage(),
					Toast.LENGTH_LONG);
			FunctionsUtil.showMessageActivity("Error en ShowESMData: " + e.getMessage(),
					ActMantenEdit.this);
		}
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActMantenEdit",
				"ShowESMData", logger);
	}
	
	protected void setTodayDateFin() {
		// Only the calendar changes; updateDisplayFin must be called to show the new date.
		fechaFinOT = Calendar.getInstance();

	}

	protected void updateDisplayIni() {
		lblMnInicio.setText(FunctionsUtil
				.dateToString(fechaInicioOT, true, false));
	}

	protected void updateDisplayFin() {
		lblMnFin.setText(FunctionsUtil.dateToString(fechaFinOT, true, false));
	}

	
	/**
	 * Layout holding lblMnCentro. ShowESMData makes it visible only when a building name is
	 * present.
	 */

    // ---- ActMantenEdit.18 ----
    /*
    * Checks a maintenance work order being edited before a menu action is carried out, by building
    * one text of error messages where an empty text means the order passes. dataIsValid first runs
    * the checks for the configured customer (validateClientPersonalizedData), then the checks shared
    * by all customers (validateAllClientsData). If any message results, it shows them together in one
    * dialog and refuses the action. Both validators only read the activity's fields and views (ids,
    * dates, states and text inputs), so these must hold the current order before validation runs.
    * validateMaxTimespanBetweenWorkingOrderDates is a separate yes/no check on how far apart the
    * start and end dates are.
    */
/**
 * Holds the state of the order on screen in the fields below; the validation methods take their
 * input from these fields and views rather than from parameters.
 */
	
	/// Enum menu items options
	/**
	 * Starts at -1, which equals none of the type values tested below (2, 5, 8, 10, 14, 20), so
	 * every type-specific check is skipped until the real type is set.
	 */
	/**
	 * The start and end dates stay null until set and are passed to the date validators as they
	 * are; the timespan check skips itself while either one is null.
	 */
	/**
	 * Read with Integer.parseInt when closing for some customers; a non-numeric value throws, and
	 * dataIsValid turns that into the generic not-validated message.
	 */
	
	/**
	 * Mètode que valida els camps personalitzats per cada client
	 * @param optionSelected: Opció de menu seleccionada
	 * @param cambioEstado: variable per informar si la OT s'està Tancant o Enviant directament sense desar abans.
	 * @return
	 */
	protected String validateClientPersonalizedData(OptionsMenu optionSelected, boolean cambioEstado) {
		// Each check returns a message (empty when it passes), and the messages are joined in the
		// order the checks run.
		String validationClientPersonalized = "";
		Clientes client = null;
		// valueOf throws for an empty or unknown "customer" preference; client then stays null and
		// the method returns an empty string, so no customer-specific check blocks the action.
		try {client = Clientes.valueOf(ValoresGenerales.sharedPrefs.getString("customer", ""));
		} catch (Exception e) {
			FunctionsUtil.generateExceptionLog("Si salta es porque en el vector no encuentra el cliente que tenemos en el Customer");
		}
		if (client != null){
			// Each case covers one or more customer values that share the same rules; a customer
			// with no case falls to default and adds nothing.
			switch (client){
			case ACCIONA:
			case ACCIONA_QATAR:
			case ACCIONA_MEXICO:
				// The symptom, cause and solution check runs only with the EROM option on, and
				// either when sending or when cambioEstado says the state is changing without a
				// save first.
				validationClientPersonalized += (ValoresGenerales.options.isEROM() && (optionSelected == OptionsMenu.ENVIAR_OT || cambioEstado) ? MantenDataValidation.validarSintomaCausaSolucion(m_IdManten, m_ID_SINTOMA_BANDERA) : "");
				// Runs for every option except DETENER_OT; the first argument is true only for the
				// two closing options.
				validationClientPersonalized += (optionSelected != OptionsMenu.DETENER_OT ? MantenDataValidation.validarAccionaErom((optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR), m_IdManten, m_nIdManten, m_id_estado_ot, fechaInicioOT, fechaFinOT, m_TipoIntervencionID, m_tipoOt, m_TipoInciID, m_Ceco_acciona_ID) : "");
				// This line and the next are exclusive through the EROM option: with it on, a
				// signature is required; with it off, the observations text is checked. Both apply
				// only to close, close-and-send or send.
				validationClientPersonalized += (ValoresGenerales.options.isEROM() && (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) ? MantenDataValidation.validarFirmaNecesaria(m_TipoIntervencionID, m_nIdManten) : "");
				validationClientPersonalized += (!ValoresGenerales.options.isEROM() && (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) ? MantenDataValidation.validarObservacionesAcciona((txtMnObservaciones.getText() != null ? txtMnObservaciones.getText().toString().trim() : ""), m_Contrato) : "");
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT)
					validationClientPersonalized += MantenDataValidation.validarTiempoParo(m_IdManten, m_nIdManten);
				// This condition and the next two are identical, so priority, contracted services
				// and description are checked together: only when closing, with EROM off, and for
				// order types 5, 10 or 20.
				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) && (!ValoresGenerales.options.isEROM()) && (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE))
					validationClientPersonalized += MantenDataValidation.validarPrioridad(Integer.parseInt(m_id_Prioridad));
				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) &&  (!ValoresGenerales.options.isEROM())   && (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE))
					validationClientPersonalized += MantenDataValidation.validarServiciosPorContrato(m_IdManten, m_nIdManten);

				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) && (!ValoresGenerales.options.isEROM()) && (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE))
					validationClientPersonalized += MantenDataValidation.validarDescripcionOT( (lblMnDescripcion.getText() != null ? lblMnDescripcion.getText().toString() : ""));
				break;
			// All three checks here run only when closing.
			case AISA:
				validationClientPersonalized += ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt) : "");
				validationClientPersonalized += ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT) : "");
				validationClientPersonalized += ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarContadores(m_IdManten) : "");
				break;	
			case TESTAHOME:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) {
					// Documentation is required only for order types 2, 14 and 8, and only when
					// closing.
					if(m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == GROUP || m_tipoOt == CONDUCTIVE )
						validationClientPersonalized += MantenDataValidation.tieneDocumentacion(m_IdManten);
				}
				break;
			case GUISSONA:
				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT))
					validationClientPersonalized += MantenDataValidation.validar_num_permiso_fuego_obligatorio(m_TipoIntervencionID, (lblPermisoFuego.getText() != null ? lblPermisoFuego.getText().toString() : ""));		
				break;			
			case SERVEO:
			case FV:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)
					validationClientPersonalized += MantenDataValidation.validarCheckListFV(m_IdManten);
				break;

			case AGENOR:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFinAgenor(fechaInicioOT, fechaFinOT);
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
				}
				break;
			case HOSP_UNIVERSITARIO:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT);					
					validationClientPersonalized += MantenDataValidation.validarFechaSolicitudAnteriorFechaInicial(m_nIdManten, fechaInicioOT);
				}
				break;
			case EULEN:
				// Sending checks the work description and the checklist, while closing checks the
				// work description and then the dates, failure cause, ESM state and order state.
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
					if (optionSelected != OptionsMenu.ENVIAR_OT) {
						validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT);
						validationClientPersonalized += MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt);
						validationClientPersonalized += MantenDataValidation.validarEstadoESM(m_id_EstadoESM);
						validationClientPersonalized += MantenDataValidation.validarEstadoOT(m_id_estado_ot);
					}
					
					if (optionSelected == OptionsMenu.ENVIAR_OT) {
						validationClientPersonalized += MantenDataValidation.validarCheckList(m_IdManten);
					}
				}
				break;
			case MEDITEK:
				// Checked only when sending or saving, so the closing actions do not trigger it
				// for this customer.
				if (optionSelected == OptionsMenu.ENVIAR_OT || optionSelected == OptionsMenu.GUARDAR)
					validationClientPersonalized += MantenDataValidation.validarEmailCotizacion(lblMnEmail_cotizacion.getText() != null ? lblMnEmail_cotizacion.getText().toString() : "");
				break;

			case TELEFONICA:
				// The contact length is checked whatever option was chosen, even DETENER_OT; an
				// empty field counts as length 0.
				validationClientPersonalized += MantenDataValidation.validarLongitudCampoEmail(txtClientecontacto.getText() != null ? txtClientecontacto.getText().toString().trim().length() : 0);
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
					validationClientPersonalized += MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt);
					validationClientPersonalized += MantenDataValidation.validarFirmas(m_nIdManten, true, true);		
				}
				break;

			case MONCOBRA:
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
				}
				break;

			case TEMANSA:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT);
					validationClientPersonalized += MantenDataValidation.validarEstadoESM(m_id_EstadoESM);
					validationClientPersonalized += MantenDataValidation.validarEstadoOT(m_id_estado_ot);
					validationClientPersonalized += MantenDataValidation.validarObservaciones((txtMnObservaciones.getText() != null ? txtMnObservaciones.getText().toString().trim() : ""));
				}
				break;	
			case PARAISO_PERU:
				// Only the trimmed length is passed, and it is checked for every option; the
				// downtime fields below are checked only when closing.
				validationClientPersonalized += MantenDataValidation.validarLongitudDescripcionTrabajos(txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim().length() : 0);
				
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR) {
					// When a field's text is null, "0" is passed instead.
					validationClientPersonalized += MantenDataValidation.validarTiempoDeParo(((lblHorasParoCerler.getText() != null) ? lblHorasParoCerler.getText().toString() : "0"), ((lblMinutosParoCerler.getText() != null) ? lblMinutosParoCerler.getText().toString() : "0"));
				}
				break;
			case GEINSTAL:
				validationClientPersonalized += MantenDataValidation.validarLongitudCampoEmail(txtClientecontacto.getText() != null ? txtClientecontacto.getText().toString().trim().length() : 0);
				validationClientPersonalized += MantenDataValidation.validarDepartamento(m_id_departamento);
				break;
			case CHOCO_VALOR:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)
					validationClientPersonalized += MantenDataValidation.validarTiempoParo(m_IdManten, m_nIdManten);
				break;
			case QUIRONSALUD:
				// m_tipoOt is boxed to an Integer for the contains test against CORRECTIVOS.
				if ((optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)&& MantenDataValidation.CORRECTIVOS.contains(m_tipoOt)) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
					validationClientPersonalized += MantenDataValidation.validarTipoIncidencia(m_TipoInciID);
					validationClientPersonalized += MantenDataValidation.validarTipoIncidenciaTieneHojas(m_TipoInciID);
					validationClientPersonalized += MantenDataValidation.validarTipoIntervencionTieneHojas(m_TipoIntervencionID);
				}
				break;
			case AUXILIAR_CONSERVERA:
				// Depends only on the order type and the checkbox, not on the option, so an
				// unticked box blocks saving as well as closing for types 5 and 2.
				if ((m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_PREVENTIVE) && !chk_verifi_tarea.isChecked())
					validationClientPersonalized += getString(R.string.str_not_checked_verifi_tarea) + "\n";
				break;
			case PUERTAS_PADILLA:
				if (MantenDataValidation.CORRECTIVOS.contains(m_tipoOt) && (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)) {
					validationClientPersonalized += MantenDataValidation.validarTipoIntervencion(m_TipoIntervencionID.trim(), m_IdManten);
				}
				break;
			case FIBRATEL:
			case MADRID_DIGITAL:
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR)
					validationClientPersonalized += MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt);
				break;
			default:
				break;
			}
		}
		// An empty result means either that every check passed or that no customer was matched.
		return validationClientPersonalized;
	}
		
	
	
	/**
	 * Valida los datos comunes para todos los clientes.
	 * @param optionSeleccionado: la opción seleccionada.
	 * @param cambioEstado: variable para indica ro si se está cerrando la OT desde dentro de ActMAnten (marcada como true), o desde la lista de OT pendientes (marcada como false).
	 * @return
	 */
	private String validateAllClientsData(OptionsMenu optionSeleccionado, boolean cambioEstado){
		String valCheckListAndInterven = "";
		String valFirmas = "";
		
		// The shared checklist, type, date and operator checks are skipped entirely for the
		// customer types tested here; those types get their equivalents in
		// validateClientPersonalizedData.
		if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO() && !ValoresGenerales.isCustomerEROM()){
			// The checklist is required only when closing, and never for the further customer
			// types excluded in this condition.
			valCheckListAndInterven = (!ValoresGenerales.isCustomerCOFELY_CONDUCCIONES() && !ValoresGenerales.isCustomerSTREICH() && !ValoresGenerales.isCustomerGUISSONA() && !ValoresGenerales.isCustomerFV()  ? ((optionSeleccionado == OptionsMenu.CERRAR_ENVIAR || optionSeleccionado == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarCheckList(m_IdManten) :  "") : "");
			valCheckListAndInterven += MantenDataValidation.validarTipoIntervencion(m_TipoIntervencionID.trim(), m_tipoOt);
			// Both dates are passed whatever the option is, so a bad date order blocks saving too.
			valCheckListAndInterven += MantenDataValidation.validarFechaInicialAnteriorFechaFinal(fechaInicioOT, fechaFinOT);	
			// The operator check is skipped for one customer type and otherwise runs only when
			// closing.
			valCheckListAndInterven += !ValoresGenerales.isCustomerTESTAHOME() ? (optionSeleccionado == OptionsMenu.CERRAR_OT || optionSeleccionado == OptionsMenu.CERRAR_ENVIAR ? MantenDataValidation.validarHoper(m_IdManten, m_nIdManten, m_tipoOt) : "") : "";
			// The option and cambioEstado are passed together, so the date check can tell a close
			// made from inside the order from one made from the list.
			valCheckListAndInterven += MantenDataValidation.validarAutoInsertFechas(optionSeleccionado, fechaInicioOT, fechaFinOT, cambioEstado);
			valCheckListAndInterven += (optionSeleccionado == OptionsMenu.CERRAR_OT || optionSeleccionado == OptionsMenu.CERRAR_ENVIAR ? MantenDataValidation.validarValoresCheckListObligatorios(m_IdManten) : "");
		}

		// The document check applies to every customer, but only when closing, with
		// nuevaGestionDocumental set to 1 and for order types other than 5, 10 and 20.
		if ((optionSeleccionado == OptionsMenu.CERRAR_ENVIAR || optionSeleccionado == OptionsMenu.CERRAR_OT)
				&& (ValoresGenerales.options.nuevaGestionDocumental == 1) && !(m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == OPENED_CORRECTIVE_CREATED_ONLINE || m_tipoOt == OPENED_CORRECTIVE_CREATED_OFFLINE)) {
			valFirmas += MantenDataValidation.validarDocumentosValidados(m_IdManten);
		}

		// The checklist and date messages come before the document messages in the joined text.
		return valCheckListAndInterven + valFirmas;
	}

	
	/** Valida que los datos a componer para cada uno de los posibles optionSeleccionados se pueden validar.
	 * @param optionSeleccionado = el elemento de menú seleccionado.
	 * @param cambioEstado = flag que indica si se está cerrando la OT desde dentro de la propia OT, o desde el listado.
	 * @return boolean.
	 */
	private boolean dataIsValid(OptionsMenu optionSeleccionado, boolean cambioEstado){
		String messageError = "";	
		try {
			// The customer-specific messages come first, then the shared ones; if the customer
			// checks throw, the shared checks never run.
			messageError += validateClientPersonalizedData(optionSeleccionado, cambioEstado);
			messageError += validateAllClientsData(optionSeleccionado, cambioEstado);
		} catch (Exception e) {
			
			// Messages joined before the exception are kept and the generic not-validated text is
			// added, so the action is blocked and no unchecked order gets through.
			messageError += getString(R.string.str_no_validated);
			FunctionsUtil.generateExceptionLog(e);
		}

		//print controlado de errores,
		if (!messageError.isEmpty()) {
			// All collected messages are shown together in one dialog, and false is returned so
			// the caller stops the action.
			FunctionsUtil.showMessageActivity(messageError, this);
		} else return true;
		
		return false;
	}
	
	// validar que no existan mas de 12 horas entre la fecha de inicio y la fecha de fin de la ot
	private boolean validateMaxTimespanBetweenWorkingOrderDates() {
		boolean validateTimespan = true;
		
		boolean customerTimespanValidationNeeded = false;
		// Only these customer types need the limit; for every other customer the method returns
		// true at once.
		if (ValoresGenerales.isCustomerURIOJA() || ValoresGenerales.isCustomerGEINSTAL() || ValoresGenerales.isCustomerSADES()|| ValoresGenerales.isCustomerEJURPLUS() || ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4()){
			customerTimespanValidationNeeded = true;
		}

		// Applies only to order type 5 and only when both dates are set; otherwise the result
		// stays true.
		if (m_tipoOt == OPENED_CORRECTIVE && customerTimespanValidationNeeded && fechaInicioOT != null && fechaFinOT != null) {
			try {
				// The millisecond difference is divided by 3,600,000 and rounded down. For
				// example, 12 h 59 min gives 12.98, which rounds to 12 and passes, while 13 h
				// gives 13 and fails. An end date before the start gives a negative value, which
				// passes.
				long diferenciaHoras = (long) Math.floor(((fechaFinOT.getTimeInMillis() - fechaInicioOT.getTimeInMillis())/ (60.0 * 60.0 * 1000.0)));
				if (diferenciaHoras > DIFERENCIAHORASINCIOFINAL) {
					validateTimespan = false;
				}
			} catch (Exception ex) {
				// Any failure while comparing the dates counts as a failed check, so an unexpected
				// error never approves the dates.
				validateTimespan = false;
			}
		}
		// Devuelve true si todo va bien
		return validateTimespan;
	}

    // ---- ActMantenEdit.19 ----
    /*
    * Edits or creates a work order: it gathers the order's details, launches child screens for
    * signatures, the options menu, GPS, the SCS tree and list, and the QR scanner, and reads and
    * writes the MANTEN table. State for the current order is held in fields such as m_IdManten,
    * m_nIdManten, m_Contrato, m_tipoOt, m_isClosed and m_isStopped. The launch methods copy these
    * fields into Intent extras, and the menu logic reads them to decide what is visible. Hour types
    * for an operator go from a SQL filter into ctipo_hora, then into the tipohora list and the
    * dropdown adapter, and a default is picked from ctarifa_tipo_hora. Location readings are written
    * to a pair of MANTEN columns chosen by a key string.
    */
/**
 *
 * Actividad utilizada para la edición y creación de ordenes de trabajo
 * <br>
 * Permite agregar la hora de inicio y fin de trabajo
 * y añadir mano de obra por medio de código QR.
 */
    /**
     * Holds the coordinates that showInMap reads; this class never sets them itself.
     */
    /**
     * Sent unchanged as an extra to both the SCS list screen and the SCS tree screen.
     */
    /**
     * Set by autoSelectItemTipoHora and used only to read ID_TIPO_HORA for the default hour type.
     */
    /**
     * Set by llenarAcompanantesTipoHora and read again by autoSelectItemTipoHora, so the fill must
     * run before the auto-select.
     */
    /**
     * The SCS id as a string; used for both the online and the offline average-time lookup.
     */
    /**
     * Backing list of the hour-type dropdown adapter; each fill clears it and rebuilds it.
     */
    /**
     * Used in "ID=" where clauses and in menu checks, where 0 marks an order that is not yet
     * saved.
     */
    /**
     * Used as the "_id" key for MANTEN lookups and passed to the signature and SCS screens.
     */

    /**
     * Sent unchanged to both signature screens.
     */
    /**
     * Starts at -1 until a type is assigned; it is sent as "m_Tipo" to the signature and SCS
     * screens.
     */


    // variables coordenadas inicio OT
    /**
     * saveCoordenates("HoperIni") fills this and the longitude field as strings made with
     * String.valueOf.
     */
    // variables coordenadas final OT
    /**
     * saveCoordenates("HoperFin") fills this and the longitude field.
     */

    /**
     * Together with fechaFinOT, formatted into the message shown when the date span check fails.
     */




    /**
     * addSCS parses this with Integer.parseInt, so it must always hold a decimal integer string,
     * or the launch throws NumberFormatException.
     */

    /* START ActivityResults launchers */

    /**
     * Each launcher must be assigned before its click handler runs, because launch is called on
     * the field directly.
     */

    /* END ActivityResults launchers */




    /**
     * Three checks run in order: not in offline mode, a working connection, then the date span
     * check. A failed date span does not block sending; it asks the user first. In every path
     * enviarOT runs only after saveModifications returns true.
     */
    private void onSendEmailOT()
    {

        if (!ValoresGenerales.modoOffline)
        {
            if (FunctionsUtil.isOnline())
            {
                if(validateMaxTimespanBetweenWorkingOrderDates())
                {
                    if(saveModifications())
                        enviarOT(true,  OptionsMenu.SEND_EMAIL_OT);
                }else{
                    // Seven placeholders; the literal 12 fills the single %d, between the two
                    // formatted dates and the string resources.
                    String message = String.format("%s %s %s %s %s %d %s",
                            getString(R.string.str_la_diferencia_inicio),
                            FunctionsUtil.dateToString(this.fechaInicioOT,true,false),
                            getString(R.string.str_y_fin),
                            FunctionsUtil.dateToString(this.fechaFinOT, true,false),
                            getString(R.string.str_exceden_las),
                            12,
                            getString(R.string.str_horas_desea_continuar));

                    // Choosing yes saves and sends exactly as the direct path does; choosing no
                    // closes the dialog and changes nothing.
                    new AlertDialog.Builder(this).
                            setMessage(message).
                            setPositiveButton(getString(R.string.msj_si), (dialog, i) -> {
                                if(saveModifications())
                                    enviarOT(true,  OptionsMenu.SEND_EMAIL_OT);
                            }).
                            setNegativeButton(getString(R.string.msj_no), (dialog, i) -> {
                            }).
                            show();
                }
            } else {
                FunctionsUtil.showMessageActivity(
                        getString(R.string.str_not_stable_internet_connetion),
                        this);
            }


        } else {
            FunctionsUtil.showMessageActivity(
                    getString(R.string.str_only_online_mode),
                    this);
        }
    }

    /**
     * Método para obtener la firma de un trabajador
     */
    public void clickbtnSignatureOperario(View view) {
        // TipoFirma 2 marks a worker signature, against 1 for a client; the result comes back
        // through the worker launcher.
        Intent i = new Intent(ActMantenEdit.this, DrawingView.class);
        i.putExtra("_IdManten", m_nIdManten);
        i.putExtra("TipoFirma", DrawingView.FIRMA_OPERARIO);
        i.putExtra("m_Contrato", m_Contrato);
        i.putExtra("m_Tipo", m_tipoOt);
        i.putExtra("m_date_sig",m_date_sig);
        requestClientWorkerResultLauncher.launch(i);
    }

    /**
     * Método para obtener la firma de un cliente
     */
    public void clickbtnSignatureCliente(View view) {
        // Same extras as the worker signature except TipoFirma 1, and the result goes to the
        // client launcher.
        Intent i = new Intent(ActMantenEdit.this, DrawingView.class);
        i.putExtra("_IdManten", m_nIdManten);
        i.putExtra("TipoFirma", DrawingView.FIRMA_CLIENTE);
        i.putExtra("m_Contrato", m_Contrato);
        i.putExtra("m_Tipo", m_tipoOt);
        i.putExtra("m_date_sig",m_date_sig);
        requestClientSignResultLauncher.launch(i);
    }



    /**
     * Método para guardar la coordenada de la firma
     *
     * @param SelfSignature tipo de coordenada a guardar
     */
    private void saveCoordenates(String SelfSignature) {
        // Returns without writing anything when the geoposition agreement option is on and the
        // EULA has not been accepted (aceptacionEula other than 1).
        if (ValoresGenerales.options.acuerdoGeoposicionEULA && ValoresGenerales.options.aceptacionEula !=1 )
            return;

        HashMap<String, Double> locationEntry = FunctionsUtil.getCurrentLocationCoordenates(ActMantenEdit.this);
        // With no location the method returns quietly: no row is updated and no message is shown.
        if (locationEntry.isEmpty())
            return;
        ContentValues initialValuesMANTEN = new ContentValues();

        // Both values stay 0.0 when the map is not empty but lacks either key, and 0.0 is then
        // written to the columns.
        Double latitud = 0.0, longitud = 0.0;

        if (locationEntry.containsKey("Latitude") && locationEntry.containsKey("Longitude")) {
            latitud = locationEntry.getOrDefault("Latitude", 0.0);
            longitud = locationEntry.getOrDefault("Longitude", 0.0);
        }

        // The key chooses the column pair: "Client", "Oper", "EnviarOT", "HoperFin" and "HoperIni"
        // each have their own pair, and any other string writes the CierreOT pair. For example,
        // "HoperIni" with longitude -3.7 writes CC_LONGITUD_HOPER_INI = -3.7 and also sets
        // cc_longitud_ini to "-3.7".
        switch (SelfSignature) {
            case "Client":
                initialValuesMANTEN.put("CLIENT_LONGITUD", longitud);
                initialValuesMANTEN.put("CLIENT_LATITUD", latitud);
                break;
            case "Oper":
                initialValuesMANTEN.put("OPER_LONGITUD", longitud);
                initialValuesMANTEN.put("OPER_LATITUD", latitud);
                break;
            case "EnviarOT":
                initialValuesMANTEN.put("CREATE_MANTEN_LONGITUD", longitud);
                initialValuesMANTEN.put("CREATE_MANTEN_LATITUD", latitud);
                break;
            case "HoperFin":
                initialValuesMANTEN.put("CC_LONGITUD_HOPER_FIN", longitud);
                initialValuesMANTEN.put("CC_LATITUD_HOPER_FIN", latitud);
                this.cc_longitud_fin = String.valueOf(longitud);
                this.cc_latitud_fin = String.valueOf(latitud);
                break;
            case "HoperIni":
                initialValuesMANTEN.put("CC_LONGITUD_HOPER_INI", longitud);
                initialValuesMANTEN.put("CC_LATITUD_HOPER_INI", latitud);

                this.cc_longitud_ini = String.valueOf(longitud);
                this.cc_latitud_ini = String.valueOf(latitud);
                break;
            default:
                initialValuesMANTEN.put("CierreOT_LONGITUD", longitud);
                initialValuesMANTEN.put("CierreOT_LATITUD", latitud);
        }
        // A false return and a SQLException show different messages, and neither one is passed on
        // to the caller.
        try {
            // Actualizar cordenadas de la OT. An OT on the server is matched by its ID, one that
            // exists only on the device by its local row, since every such OT has ID 0.
            if (m_IdManten > 0 ? mantenTable.updateById(m_IdManten, initialValuesMANTEN) : mantenTable.update(m_nIdManten, initialValuesMANTEN)) {
                FunctionsUtil.showMessage(getString(R.string.str_localizacion_firma), 1);
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_guardar_datos_loc_firma), 1);
            }
        } catch (SQLException e) {
            FunctionsUtil.showMessage(getString(R.string.str_no_guardar_coordenadas_OT), 1);
        }
    }


    /**
     * Envia los datos de la activity Edición con el tipo de OT para mostrar las opciones del tab
     *
     */
    private void mostrarOpcionesTab() {
        Intent i = new Intent(ActMantenEdit.this,ActMenuOpciones.class);
        i.putExtra("Activity", "ActMantenEdit");
        // Sends the order type text, or an empty string when the field has no text, so the options
        // screen can choose its tabs.
        i.putExtra(ValoresGenerales.isTipoOt, (lblMnTipoOt.getText() != null) ? lblMnTipoOt.getText().toString() : "");
        requestMenuOpcionesResultLauncher.launch(i);
    }

    /**
     * Método de apoyo para cargar los items comunes del menu
     */
    private void itemMenuEstandard(MenuItem menuCerrarOT, MenuItem menuAbrirOT, MenuItem menuCheckList, MenuItem menuSendEmail, MenuItem menuDetenerOT, MenuItem menuReanudarOT, MenuItem menuEliminarNuevoOT, MenuItem menuPdaToPda, MenuItem menuImprimirOT, MenuItem menuCerrarEnviar) {
        // Close is hidden when the order is closed or stopped. For EULEN and TESTAHOME it is shown
        // only online and only when a close option matches the order type: cerrarOTCorrectiva with
        // type 2, or cerrarOTPreventiva with type 1 or 3. For other customers
        // canCloseWorkingOrders decides.
        if (!m_isClosed) {
            menuCerrarOT.setVisible(true);
            if (!m_isStopped) {
                if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTESTAHOME()) {
                    boolean isOtCorrectiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTCorrectiva == 1 && getTipoOT() == 2;
                    boolean isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTPreventiva == 1 && (getTipoOT() == 1 || getTipoOT() == 3);
                    menuCerrarOT.setVisible(!ValoresGenerales.modoOffline && (isOtCorrectiveAndTheConfigurationPreventsToClose || isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose));
                } else {
                    menuCerrarOT.setVisible(ValoresGenerales.options.canCloseWorkingOrders);
                }

            } else {
                menuCerrarOT.setVisible(false);// Cuando está detenida no se puede cerrar
            }
        } else {
            menuCerrarOT.setVisible(false);
        }
        // Reopen is the exact opposite of the closed state.
        menuAbrirOT.setVisible(m_isClosed);

        if (!m_isClosed) {
            // The second call overrides the first, so the check list ends up visible only when the
            // order is open and not stopped.
            menuCheckList.setVisible(true);
            menuCheckList.setVisible(!m_isStopped);//cuando está detenida no se puede usar el check list
        } else {
            menuCheckList.setVisible(false);
        }

        menuSendEmail.setVisible(!ValoresGenerales.modoOffline);
        menuDetenerOT.setVisible(!m_isStopped && !m_isClosed);
        menuReanudarOT.setVisible(!m_isClosed && m_isStopped);

        // This only turns the item on; for saved orders its visibility is left as it was.
        if (m_IdManten == 0) {
            menuEliminarNuevoOT.setVisible(true);
        }
        // Order matters: the next check can override this one. With m_IdManten 0, pda_to_pda 0 and
        // a customer other than GUISSONA the item stays hidden; with pda_to_pda 1 it shows
        // whenever the app is online.
        if (m_IdManten == 0 && ValoresGenerales.options.pda_to_pda == 0)
            menuPdaToPda.setVisible(false);

        if (ValoresGenerales.options.pda_to_pda == 1 || ValoresGenerales.isCustomerGUISSONA())
            menuPdaToPda.setVisible(!ValoresGenerales.modoOffline);


        // Ajuste de opciones de cerrar y enviar
        menuImprimirOT.setVisible(m_IdManten > 0 && ValoresGenerales.options.op_imprimir_ot == 1);
        // Close-and-send follows the close rule above, but it is also hidden in offline mode on
        // every branch.
        if(!m_isClosed && !ValoresGenerales.modoOffline){
            menuCerrarEnviar.setVisible(true);
            if (!m_isStopped) {
                if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTESTAHOME()) {
                    boolean isOtCorrectiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTCorrectiva == 1 && getTipoOT() == 2;
                    boolean isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTPreventiva == 1 && (getTipoOT() == 1 || getTipoOT() == 3);
                    menuCerrarEnviar.setVisible(!ValoresGenerales.modoOffline && (isOtCorrectiveAndTheConfigurationPreventsToClose || isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose));
                } else {
                    menuCerrarEnviar.setVisible(!ValoresGenerales.modoOffline && ValoresGenerales.options.canCloseWorkingOrders);
                }

            } else {
                menuCerrarEnviar.setVisible(false);// Cuando está detenida no se puede cerrar
            }
        } else{
            menuCerrarEnviar.setVisible(false);
        }

    }

    /**
     * Método para agregar mano de obra por medio de código QR.
     *
     * @param scanResult resultado del escaneo
     */
    private void addManoObraByQr(String scanResult) {
        // Two modes, chosen by filter_esm_by_cod. In the first, the scanned text is matched
        // directly against the order's DNI. In the second, it is treated as a MAQUINA ID whose DNI
        // is then matched. A match calls toggleCurrentWork(false); a miss shows an error message.
        MANTENTable mt = new MANTENTable(this);
        mt.open();

        // Se escapan las comillas para no alterar la consulta
        String safeScanResult = scanResult == null ? null : scanResult.replace("'", "''");

        if (ValoresGenerales.beanUsuario.filter_esm_by_cod == 1) {
            // Counts rows where _id equals m_nIdManten and DNI contains the scanned text; any
            // count above zero counts as a match.
            int rows = mt.fetchCount("_id = " + m_nIdManten + " AND DNI LIKE '%" + safeScanResult + "%'");
            if (rows > 0) {
                toggleCurrentWork(false);
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), 0);
            }
        } else {
            MAQUINATable maquina = new MAQUINATable(this);
            maquina.open();

            // The scanned text is compared as a quoted ID value in MAQUINA.
            Cursor c = maquina.fetchwhere(" ID = '" + safeScanResult + "'");

            // When no machine has this ID, nothing is shown to the user and the method only closes
            // its resources.
            if (c.getCount() > 0) {
                String DNI = c.getString(c.getColumnIndex("DNI"));
                // The DNI from the machine row has its quotes doubled in the same way before it
                // goes into the LIKE clause.
                String safeDNI = DNI == null ? null : DNI.replace("'", "''");
                int rows = mt.fetchCount("_id = " + m_nIdManten + " AND DNI LIKE '%" + safeDNI + "%'");
                if (rows > 0) {
                    toggleCurrentWork(false);
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), 0);
                }
            }
            c.close();
            maquina.close();
        }
        // mt is closed in both modes; the machine table is closed only inside its own branch.
        mt.close();
    }



    /**
     * Método para lanzar el lector de código QR y mostrar el escaner por pantalla.
     */
    public void clickbtnLectorQr(View view) {
        // Focus is cleared before leaving the screen, as the other launch methods also do.
        sv_edicion_basico.clearFocus();
        requestScanResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(this));
    }

    /**
     * Abre la lista de síntomas, causas y soluciones para agregar un SCS a la OT.
     */
    public void addSCS(View view) {
        sv_edicion_basico.clearFocus();
        // Sets the title before opening the list.
        setTitle(getString(R.string.str_edicion_basica));

        Intent intent = new Intent(this, ActListaSintomaCausaSolucion.class);
        intent.putExtra("activity_name", "manten");
        intent.putExtra("m_nIdManten", m_nIdManten);
        intent.putExtra("m_IdManten", m_IdManten);
        intent.putExtra("Contrato_ID", "");
        intent.putExtra("m_Tipo", m_tipoOt);
        // Throws NumberFormatException if m_ID_SINTOMA_BANDERA is not an integer string.
        intent.putExtra("id_sintoma_bandera", Integer.parseInt(m_ID_SINTOMA_BANDERA));
        intent.putExtra("m_TipoComp", m_TipoComp);

        requestListaSintomaCausaSolucionResultLauncher.launch(intent);
    }

    /**
     * Metodo para lanzar la clase principal que despliega el árbol de SCS.
     */
    public void clickbtnArbolSCSTemansa(@SuppressWarnings("unused") View view) {
        sv_edicion_basico.clearFocus();
        Intent myIntent = new Intent(ActMantenEdit.this, ActArbol.class);

        // The contract goes to the tree as a String, while the signature screens receive it as an
        // int.
        myIntent.putExtra("Contrato_ID", String.valueOf(m_Contrato));
        myIntent.putExtra("TipoArbol", "SCS");
        myIntent.putExtra("idTipocompSCS", this.m_TipoComp);
        requestArbolResultLauncher.launch(myIntent);
    }

    /**
     * Online, the web call runs on a single-thread executor, but future.get() blocks until it
     * finishes, so the result is ready before the message is built. Offline, the local value is
     * divided by 60.0 before formatting: 90 becomes 1.5 and is passed to obtenerTiempoDeHoras. Any
     * exception, including one raised inside the task, shows an error and is logged.
     */
    private void getAndShowSelectedSCSAverageTime() {

        try {
            if(FunctionsUtil.hasInternetConnection()){
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<WSResult> future = executor.submit(() -> gimBL.getSelectedSCSAverageTime(m_SCSID));
                WSResult result = future.get();

                // On success the result string fills the time template; otherwise the service's
                // own message is shown.
                String resultMessage = result.isSuccessful() ?
                        getString(R.string.str_tiempo_medio_d,result.getStringResult()) : result.getResultMessage();

                FunctionsUtil.showMessageActivity(
                        resultMessage,
                        this);
            }else{
                SCSTable scsTable = new SCSTable(this);
                boolean openedTable = scsTable.open();
                // If the table does not open, nothing is shown and no error is raised.
                if(openedTable){
                    double avgTime = (double)scsTable.getAverageTimeById(m_SCSID)/60.0d;
                    FunctionsUtil.showMessageActivity(
                            getString(R.string.str_tiempo_medio_d,FunctionsUtil.obtenerTiempoDeHoras(avgTime)),
                            this);
                    scsTable.close();
                }
            }

        } catch (Exception e) {
            FunctionsUtil.showMessageActivity(R.string.str_error_calculo, this);
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    /**
     * Obtiene un adaptador para desplegables a partir del cursor y los campos indicados;
     * el primer elemento no es seleccionable.
     *
     * @param arrays cursor con los datos
     * @param campo campos a mostrar
     * @return  simpleCursorAdapter
     */
    private SimpleCursorAdapter getAdapter( Cursor arrays , String[] campo) {

        // Position 0 acts as a hint row: it is drawn in a distinct color and isEnabled returns
        // false, so it cannot be chosen.
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(
        this,
                R.layout.spinner_item, arrays,
                campo,
                new int[]{android.R.id.text1},
                0
        ) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    String primary_colorDark =  getString(R.color.primary_dark_material_light);
                    tv.setTextColor(Color.parseColor(primary_colorDark));
                }
                return view;
            }
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

        };
        simpleCursorAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        return simpleCursorAdapter;
    }
    /**
     *
     * Rellena la lista de tipos de hora del operario indicado
     *
     * @param id_operario id del operario
     */
    private void llenarAcompanantesTipoHora(int id_operario) {

        // Keeps only rates of type 0 for the given operator. For EROM, hour types tied to category
        // type 358 are kept only when linked to this contract, while types without such a tie are
        // always kept.
        String filtro =
                " TARIFA_TIPO_HORA.ID_OPERARIO=" + id_operario +
                        " AND TARIFA_TIPO_HORA.TIPO=0 ";
        // Filtra los tipos de hora por las categorías del contrato
        if (ValoresGenerales.isCustomerEROM())
            filtro = filtro + " AND (TIPO_HORA.ID IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=358 AND CATEG_CONTRATOS.CONTRATO=" + m_Contrato + ") OR TIPO_HORA.ID NOT IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=358))";
        ctipo_hora = tipo_horatable.fetchWhereSP(
                filtro,
                " TIPO_HORA.TEXTO ASC ");

        // Cleared before the cursor is checked, so a query with no rows leaves the list empty.
        tipohora.clear();
        // With a null or empty cursor the method returns before the adapter is rebuilt and before
        // the default is selected.
        if (ctipo_hora != null && ctipo_hora.getCount() > 0) {
            ctipo_hora.moveToFirst();
            // The loop is bounded by getCount and steps forward with moveToNext from the first
            // row, adding one TipoHoraBE per row.
            for (int i = 0; i < ctipo_hora.getCount(); i++) {
                tipohora.add(new TipoHoraBE(
                        ctipo_hora.getInt(ctipo_hora.getColumnIndex("ID")),
                        ctipo_hora.getString(ctipo_hora.getColumnIndex("TEXTO"))
                ));

                ctipo_hora.moveToNext();
            }
        }else {
            return;
        }
        // The adapter must exist before the default selection is applied to the dropdown.
        arraysptipohora();
        autoSelectItemTipoHora(id_operario);
    }

    /**
     * Selecciona el tipo de hora por defecto de la tarifa del operario
     *
     * @param id_operario id del operario
     */
    private void autoSelectItemTipoHora(int id_operario) {
        // Looks for this operator's default type-0 rate, then walks ctipo_hora from the first row
        // until an ID equals that rate's ID_TIPO_HORA, and selects the first match only.
        try {
            ctarifa_tipo_hora = tarifa_tipo_horatable.fetchWhereall(
                    " ID_OPERARIO= " + id_operario + " AND tipo=0 AND defecto=1  ",
                    "");

            // When there is no default rate, no selection is made and the dropdown keeps whatever
            // it showed before.
            if (ctarifa_tipo_hora.getCount() > 0) {
                ctipo_hora.moveToFirst();
                for (int i = 0; i < ctipo_hora.getCount(); i++) {
                    if (FunctionsUtil.safeCursorGetValue(ctipo_hora, "ID")
                            .equals(FunctionsUtil.safeCursorGetValue(ctarifa_tipo_hora, "ID_TIPO_HORA"))) {
                        setSpinnerTipoHora(new TipoHoraBE(
                                ctipo_hora.getInt(ctipo_hora.getColumnIndex("ID")),
                                ctipo_hora.getString(ctipo_hora.getColumnIndex("TEXTO"))
                        ));
                        break;
                    } else {
                        ctipo_hora.moveToNext();
                    }
                }

            }

        }catch (Exception e) {
            // Any failure here is only printed, so the screen stays usable without a default
            // selection.
            e.printStackTrace();
        }
    }

    /**
     * Carga la lista de tipos de hora en el desplegable
     *
     */
    private void arraysptipohora() {
        // The adapter wraps the shared tipohora list, the same one llenarAcompanantesTipoHora
        // refills.
        ArrayAdapter<TipoHoraBE> tipotarifa = new ArrayAdapter<>(this, R.layout.spinner_item, tipohora);

        tipotarifa.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spPdatoPdaOperariosTipoHora.setAdapter(tipotarifa);
        // TYPE_NULL stops typing, so a value can only come from picking an item in the list.
        spPdatoPdaOperariosTipoHora.setInputType(InputType.TYPE_NULL);
        // The picked item is passed to setSpinnerTipoHora, the same call the auto-select uses.
        spPdatoPdaOperariosTipoHora.setOnItemClickListener((l, v, position, id) -> {
            TipoHoraBE pd = (TipoHoraBE) l.getItemAtPosition(position);
            setSpinnerTipoHora(pd);
        });
    }

    /**
     * Abre la pantalla de GPS para posicionar la OT
     */
    public void usarGPS(View v) {
        // The result comes back through requestCoordinatesResultLauncher; the order and machine
        // ids let the GPS screen place this order.
        Intent intent = new Intent(ActMantenEdit.this, ActUsarGPS3.class);
        intent.putExtra("OrigenActivity", "ActMantenEdit");
        intent.putExtra(MANTEN_ARGUMENTS.ARG_MANTEN_ID, m_IdManten);
        intent.putExtra(MANTEN_ARGUMENTS.ARG_MAQUINA_ID, m_IDMAQUINA);
        requestCoordinatesResultLauncher.launch(intent);


    }

    /**
     * Muestra las coordenadas en Google Maps
     */
    public void showInMap(View v) {
        String sLatitud = coordinates.getLatitude();
        String sLongitud = coordinates.getLongitude();

        // Both strings are validated before Double.parseDouble, so invalid values show a message
        // instead of throwing.
        if(Coordinates.validCoordinates(sLatitud,sLongitud)){
            Uri gmmIntentUri = Uri.parse(FunctionsUtil.generarMapsUrl(
                    Double.parseDouble(sLatitud),
                    Double.parseDouble(sLongitud),""));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // setPackage limits the intent to the Google Maps app; if it is not installed,
            // startActivity throws ActivityNotFoundException.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }else{
            FunctionsUtil.showMessage(getString(R.string.str_msg_long_lat_nulls),1);
        }


    }

    /**
     * Seleccionar las coordenadas de la ESM asociada a la OT y asignarle las mismas a la OT para su posterior posicionamiento
     */
    public void usarGPSDesdeESM(View v) {


        // These stay empty when the machine row is missing, and the empty strings are still
        // written to the order.
        String longitud = "";
        String latitud = "";

        MAQUINATable mt = new MAQUINATable(this);
        mt.open();

        Cursor c = mt.fetchById(m_IDMAQUINA);

        if(c.getCount() > 0){
            longitud = FunctionsUtil.safeCursorGetValue(c,"CC_LONGITUD");
            latitud = FunctionsUtil.safeCursorGetValue(c,"CC_LATITUD");

            c.close();
        }

        // The update is keyed by m_IdManten, or by the local row m_nIdManten while the order has
        // no server id (every such order has ID 0); the read-back uses m_nIdManten with fetch2.
        if (m_IdManten > 0)
            mantenTable.updateCoordinates(String.valueOf(m_IdManten), latitud, longitud);
        else {
            mantenTable.updateValue(m_nIdManten, MANTENTable.KEY_LATITUD, latitud);
            mantenTable.updateValue(m_nIdManten, MANTENTable.KEY_LONGITUD, longitud);
        }
        // Mostrar al usuario que los datos fueron guardados correctamente
        Cursor cr = mantenTable.fetch2(m_nIdManten);
        // The labels are updated only when the read-back returns a row, so they show what was
        // actually stored.
        if(FunctionsUtil.cursorHasData(cr)){
            lblMantenLongitud.setText(FunctionsUtil.safeCursorGetValue(cr,"LONGITUD"));
            lblMantenLatitud.setText(FunctionsUtil.safeCursorGetValue(cr,"LATITUD"));
        }
    }


    // ---- ActMantenEdit.20 ----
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

	/**
	 * Shared logger, used when persisting stop time fails in clickInicioRegistroTiempoParo.
	 */

	/**
	 * Menu actions for the work order; IMPRIMIR_OT is the one passed to enviarOT from
	 * onPrintWorkingOrder.
	 */

	// Variables locales pasadas desde las listas de mantenimientos
	/**
	 * When non-zero, companions are looked up by ID_MANTEN with this id; when zero,
	 * insertar_HOPERs falls back to ID_NMANTEN with m_nIdManten.
	 */
	/**
	 * Row key for every mantenTable update and for the M_PARO/TIME_INI_PARO update, so it must
	 * identify the row before any timer button is used.
	 */
	/**
	 * Written as T_ACTUACION only for the SERVYECO customer, through getUpdateExtraValues.
	 */
	
	// Inicio / fin de desplazamientos
	/**
	 * Overwritten once per day record in finishDisplacement, so after a multi-day travel it holds
	 * the last day's end.
	 */
	
	/**
	 * Null means no end date has been set; validarFechaFin and clickBtnSetFechaHoraFin fill it
	 * only in that case.
	 */
	/**
	 * Parsed with Integer.parseInt when opening the failures tree; an empty string is sent as 0.
	 */

	/**
	 * Both table helpers are built at field initialisation with this activity as context and
	 * reused by every update below.
	 */

	// Textos del boton de desplazamiento


	
	/**
	 * Chooses whether the photo screen is launched for a result, so the caller can resume basic
	 * editing, or started plainly.
	 */

	// Filtrar por DNI en la lista de checkList

  	/**
  	 * -1 until set; sent to the intervention tree as a string.
  	 */


	/**
	 * Epoch milliseconds when the running stop began, and 0 when no stop is running; persisted as
	 * TIME_INI_PARO.
	 */

	/**
	 * Cumulative stop time in whole minutes across all start/stop cycles, persisted as M_PARO.
	 */

	/**
	 * Filled by VerificaLectorhora; a non-empty value switches the time pickers to scan buttons
	 * and is shown before each scan.
	 */
	
	/**
	 * True while a stop-time interval is running; flipped by clickInicioRegistroTiempoParo.
	 */
	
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
		FunctionsUtil.showMessage(codcristal, Toast.LENGTH_SHORT);
		Intent intent = FunctionsUtil.openBarcodeQRScanner(this);
		requestEndScanResultLauncher.launch(intent);
	}

	public void clickbtnscanneoinicio(View view) {
		sv_edicion_basico.clearFocus();
		FunctionsUtil.showMessage(codcristal, Toast.LENGTH_SHORT);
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


    // ---- ActMantenEdit.21 ----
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
/**
 * The NFCView callbacks route tag readings into time registration and DNI readings into the
 * checklist filter.
 */



	/**
	 * Adding or reordering constants changes their ordinal values, so any code that relies on
	 * position must change with them.
	 */

	/**
	 * Replaced only through actualizarContratoFactID; the contractor ID below is likewise replaced
	 * through actualizarContratistaFactID.
	 */




	/**
	 * Concatenated as-is into the workflow query in validaFlujoTrabajoEdicion, so it must hold a
	 * numeric state.
	 */

	/**
	 * Copied into the hour record only for the customers checked in generateHoper.
	 */

	/**
	 * Set by switchMantenVisibility; setDNIDataFilter forwards the DNI filter to the checklist
	 * only once this is true.
	 */

	/**
	 * A value of 0 marks an order that is not yet saved: getTipoOT then returns 2, and the add and
	 * comment buttons stay disabled.
	 */
	/**
	 * Stays -1 until set; with a saved order, -1 falls through getTipoOT to 0.
	 */


	/**
	 * Read by loadDetValores to leave the resume time blank while the order is stopped.
	 */

	/**
	 * Copied into new hour records only when saveInfoLocationComplete is on.
	 */

	/**
	 * Filled as a side effect of getHoraInicioManten and getHoraFinManten; while either is null
	 * the start/end order check is skipped.
	 */

	/**
	 * Month is zero-based as in Calendar, which is why updateDisplayDesp adds 1.
	 */

	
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
		if (m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == GROUP){
			return 1;
		}else if (m_tipoOt == OPENED_CORRECTIVE || m_IdManten == 0){
			return 2;
		}else if (m_tipoOt == CONDUCTIVE){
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
		if (m_tipoOt == CONDUCTIVE || m_tipoOt == GROUP || m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == CLOSED_PREVENTIVE){
			dialog.setTitle(R.string.str_awadir_observacionesInternas);
		}else{
			dialog.setTitle(R.string.str_awadirdescripciontrabajos);
		}
		final Dialog dlg = dialog.show();
		final EditText editText = linearLayout2.findViewById(R.id.comentarioEditText);
		Button btnCancel = linearLayout2.findViewById(R.id.btnCancelar);
		Button btnOk = linearLayout2.findViewById(R.id.btnOk);

		btnCancel.setOnClickListener(button -> dlg.cancel());

		btnOk.setOnClickListener(button -> {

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
		if (m_tipoOt == CONDUCTIVE || m_tipoOt == GROUP || m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == CLOSED_PREVENTIVE){
			dialog.setTitle(R.string.str_awadirMaterialesHerramientas);
		}else{
			dialog.setTitle(R.string.str_awadirobservaciones);
		}
		final Dialog dlg = dialog.show();
		final EditText editText = linearLayout2.findViewById(R.id.comentarioEditText);
		Button btnCancel = linearLayout2.findViewById(R.id.btnCancelar);
		Button btnOk = linearLayout2.findViewById(R.id.btnOk);

		btnCancel.setOnClickListener(button -> dlg.cancel());

		btnOk.setOnClickListener(button -> {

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
		fechaActual.set(Calendar.HOUR_OF_DAY, 12);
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
		if (m_tipoOt == CONDUCTIVE || m_tipoOt == GROUP || m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == CLOSED_PREVENTIVE){
			btn_awadirobservaciones.setText(getString(R.string.str_awadirMaterialesHerramientas));
		}

		btn_awadirDescripcionTrabajos = findViewById(R.id.btn_awadirDescripcionTrabajos);
		btn_awadirDescripcionTrabajos.setVisibility(View.VISIBLE);
		btn_awadirDescripcionTrabajos.setEnabled(m_IdManten > 0);
		if (m_tipoOt == CONDUCTIVE || m_tipoOt == GROUP || m_tipoOt == OPENED_PREVENTIVE || m_tipoOt == CLOSED_PREVENTIVE){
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
	 * Null until displayProgressDialog runs. Dismissing checks for null and whether it is showing,
	 * so extra dismiss calls do nothing.
	 */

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
