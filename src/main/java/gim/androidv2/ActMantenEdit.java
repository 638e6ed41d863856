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
}
