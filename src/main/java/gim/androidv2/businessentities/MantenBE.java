/*
 * Holds one maintenance job order as a flat set of public fields that callers read and write
 * directly. An order is built either empty, from a row and id, as a new order for a machine and
 * the logged-in user, as a corrective order raised from a checklist result, or from a SOAP
 * response whose properties are read by fixed position. The creation paths take the current user,
 * customer checks and options from ValoresGenerales, so those must be set up first. Apart from its
 * fields, the object keeps a stopped flag, and observers registered through java.util.Observable
 * hear each stop or restart.
 */
package gim.androidv2.businessentities;

import android.util.Log;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

import org.ksoap2.serialization.SoapObject;

/**
 * Observers are notified only through stop and restart; assigning any public field sends no
 * notification, so observers must not rely on them to see field edits.
 */
public class MantenBE extends Observable {
    /**
     * Integer order codes grouped by the lists below. The checklist constructor sets tipo to 10,
     * which equals OPENED_CORRECTIVE_CREATED_ONLINE.
     */
    public static final int OPENED_PREVENTIVE = 2;
    public static final int CLOSED_PREVENTIVE = 3;
    public static final int OPENED_CORRECTIVE = 5;
    public static final int CLOSED_CORRECTIVE = 6;
    public static final int OPENED_CORRECTIVE_CREATED_ONLINE = 10;
    public static final int CONDUCTIVE = 8;
    public static final int GROUP = 14;
    public static final int OPENED_CORRECTIVE_CREATED_OFFLINE = 20;
    /**
     * CORRECTIVES holds 5 and 10 but not 20, so an order created offline matches
     * OPENED_CORRECTIVES only. These lists come from Arrays.asList and are fixed-size: add or
     * remove throws UnsupportedOperationException.
     */
    public static final List<Integer> CORRECTIVES = Arrays.asList(OPENED_CORRECTIVE, OPENED_CORRECTIVE_CREATED_ONLINE);
    public static final List<Integer> OPENED_CORRECTIVES = Arrays.asList(OPENED_CORRECTIVE, OPENED_CORRECTIVE_CREATED_ONLINE, OPENED_CORRECTIVE_CREATED_OFFLINE);
    /**
     * Code 14 appears in both PREVENTIVES and GROUPS, so a contains check on either list accepts
     * it.
     */
    public static final List<Integer> PREVENTIVES = Arrays.asList(OPENED_PREVENTIVE, GROUP);
    public static final List<Integer> GROUPS = Arrays.asList(GROUP, CONDUCTIVE);
    // fields of the business entity
    public int rowId;
    /**
     * Zero marks an order not yet known to the server: isNew tests for it, and the checklist
     * constructor sets it explicitly.
     */
    public int id;
    public String dni;
    public String denom;
    public int nmanten;
    public int ubicacion_pda;
    public int operario_pda;
    public int tancat;
    public int ruta;
    public int tipo;
    public String descripcio_treballs;
    public String observacions;
    public int contrato;
    public int tarea;
    public int id_nou;
    public String data;
    public String matric;
    public String descrip;
    public String tipus;
    public String email;
    public String generador;
    public int fallo;
    public int interv;
    /**
     * Minutes since midnight, so 14:35 is stored as 14 * 60 + 35 = 875.
     */
    public int hora_sol;
    public int id_estado_ot;
    public int min_ini;
    public int min_fin;
    public int planta;
    /**
     * date_ini, date_fin, min_ini and min_fin are cleared instead of read when the SOAP
     * constructor's option check holds.
     */
    public String date_ini;
    public String date_fin;
    public int aviso;
    /**
     * Starts as an empty string, unlike most String fields, which stay null until a constructor
     * assigns them.
     */
    public String ubicacion = "";
    public int sendfax;
    public String num_fax;
    public int sendmail;
    public String mail;
    public String nombrecliente;
    public int id_arbol32;
    public int paro_maquina;
    public String tipo_mant;
    public String frec;
    public String edificio;
    public String nombreoperario;
    public String descrip2;
    public String msgerror;
    public int m_paro;
    public int time_ini_paro;
    /**
     * Display label built from nmanten by the SOAP constructor rather than read from the response.
     */
    public String ot_id;
    public int prioridad;
    public String prioridad_texto;
    public String date_sol;
    public String date_prev;
    public int id_tipo_inci;
    public String qtoniveldes;
    public int id_aviso;
    public String modificado;
    public String guardado_online;
    public String date_sig;
    public String t_stim;
    public String no_molestar;
    public String id_grupo_planif;
    public String id_clasificacion;
    public int genera_albaran;
    /**
     * The SOAP constructor fills this from the device's current date, not from the response.
     */
    public String recepcion;
    public String latitud;
    public String longitud;
    public int tiempo_desplaza;
    public int kilometros;
    public int t_actuacion;
    public String con_contrato_asociado;
    public String num_aviso_hp;
    public String email_aviso;
    public String telefono_aviso;
    public String emisor_aviso;
    public String generadorAviso = "";
    public String doc_adjuntos;
    public String email_solicitante;
    public String av_ubicacion;
    public String id_almacen_contrato;
    public String solicitante;
    public String id_inversion;
    public String id_contratista;
    public int id_contrato_fact;
    public String id_ceco_acciona;
    public String av_situatxt;
    public int perdida_energia;
    public String id_componente;
    public String id_sintoma_bandera;
    public String es_siniestro;
    public String id_proviene;
    public String id_generada;
    public String memo_ot_recomend;
    public String memo_ot_conclus;
    public int ot_guardia;
    public String mail_cotizacion;
    public String causa_averia;
    public String lugar;
    public int ocas;
    /**
     * Defaults to 0; none of the constructors assign it.
     */
    public int nfc_pasado = 0;
    public String id_check_proviene;
    public int id_sol;
    public String tiempo_de_respuesta;
    public String date_aviso;
    public boolean show_survey = false;
    public String proyecto;
    public int id_proyecto;
    public int id_departamento;
    public int mod;
    public double client_longitud;
    public double client_latitud;
    public double oper_longitud;
    public double oper_latitud;
    public double cierreOT_longitud;
    public double cierreOT_latitud;
    public String telefono_solicitante;
    public int numero_recursos;
    public int estado_mi_ot;
    public String fecha_continuar = "";
    public int orden_pda;
    public int hora_prev;
    public int hora_continuar;
    public String codigo_proyecto;
    public String codigo_mobiliario;
    public String observaciones_sat;
    public String incidencias;
    public String acciones_correctoras;
    public String verificacion;
    public int verifi_tarea;
    public String frealiza;
    public String persona_contacto;
    public String num_permiso_fuego;
    // add the fields of coordinates of the entry and exit of the job.
    public String cc_latitud_hoper_ini;
    public String cc_longitud_hoper_ini;
    public String cc_latitud_hoper_fin;
    public String cc_longitud_hoper_fin;
    public String create_manten_latitud;
    public String create_manten_longitud;
    public String date_det_desde;
    public String date_det_hasta;
    /**
     * Id Cliente
     */
    public String cliente_ot;
    public int idMaq;
    public int pend_final;
    public String fecha_atencion;
    public int minutos_atencion;
    public int minutos_resolucion;
    public int has_documents;
    public int conduc_individual;
    public int conduc_individual_id;
    public int ctrl_docum;
    public int tipo_trabajo;
    public int ot_cli_solo_lectura;
    public String emailBlockchain;
    public String tipoIntervencion = "";
    public String causaFallo = "";
    public String tipoIncidencia = "";
    public String scsTexto = "";
    public String tipoTexto = "";
    public String clienteNombre = "";
    public int oportunidades;
    public int id_scs;  // Campo registra el Id del SCS
    public int id_justificacion_ot;
    // Manten fecha limite
    public String fechalimite;
    // Campo para codigo cliente en ot
    public String numClienteOt = "";
    public boolean numClienteOtSoloLectura = false;
    public String txtAcumTipoComp = "";
    public String num_aviso;
    public String num_presupuesto;
    public String num_ot_ant;
    //Campo para Numero de OT que proviene de una oportunidad
    public String num_oportunidad;
    public int idEstadoEsmCalidad = 0;
    public int idAutorizaCalidad = 0;
    public int idEstadoInicialInst = 0;
    public int idEstadoFinalInst = 0;
    public GIMCalendar fechaInicioTrabajo;
    public GIMCalendar fechaInicio;
    public GIMCalendar fechaFin;
    public String nmanten_txt;
    /**
     * Final, so the list reference never changes; toString prints its contents.
     */
    private final List<Integer> operariosAcompanantes = new ArrayList<>();
    /**
     * Toggled only by stop and restart, and read through isStopped.
     */
    private boolean stopped = false;

    /**
     * Leaves every field at its Java default or its declared initializer, for example ubicacion
     * and fecha_continuar as "".
     */
    public MantenBE() {
    }

    /**
     * Sets only the two keys; with id 0 the result counts as new for isNew.
     */
    public MantenBE(int rowId, int id) {
        this.id = id;
        this.rowId = rowId;
    }

    /**
     * Builds an order for a machine on behalf of the logged-in user, whose id, as a string,
     * becomes generador. The request date and time come from a single "date time" string read
     * once, so both parts describe the same moment.
     */
    public MantenBE(int idMaq, int contrato, String denom, String edificio, int id_estado_ot, int interv) {
        this.idMaq = idMaq;
        this.contrato = contrato;
        this.edificio = edificio;
        generador = "" + ValoresGenerales.beanUsuario.id;
        this.denom = denom;
        this.id_estado_ot = id_estado_ot;
        this.interv = interv;
        // Any parse failure is logged and swallowed, so construction still succeeds. If the string
        // has no space, the split fails before date_sol is assigned, and both date_sol and
        // hora_sol keep their defaults.
        try {
            // Expected format is the date, a single space, then HH:mm. The time part 09:05 yields
            // hora_sol = 9 * 60 + 5 = 545.
            String fechaHora = FunctionsUtil.obtenerfechayhoraNormalSinSegundos();
            String hora = fechaHora.split(" ")[1];
            date_sol = fechaHora.split(" ")[0];
            // hora_sol is stored as minutes since midnight
            hora_sol = Integer.parseInt(hora.split(":")[0]) * 60 + Integer.parseInt(hora.split(":")[1]);
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    /**
     * Builds a corrective order raised from a failed checklist item. contratoId is unboxed into an
     * int field, so it must not be null. When idMaq is above zero, descripMaquina must be non-null
     * whenever matric is non-empty, because its length is read.
     */
    public MantenBE(int idMaq, String dni, Integer contratoId, int idProviene, int idCheckProviene,
            String checklistDenom, int otOrigen, String checklistObservaciones, int id_contrato_fact,
            int idContratista, int interv, int id_sol, String solicitante, String idArbol32,
            String descripMaquina, String matric) {
        // Zero id makes isNew return true, so the order is treated as not yet on the server.
        id = 0;
        this.idMaq = idMaq;
        this.dni = dni;
        this.id_sol = id_sol;
        this.solicitante = solicitante;
        this.interv = interv;
        // Converted to text because id_contratista is a String field. The SOAP constructor fills
        // the same field from a string property.
        id_contratista = String.valueOf(idContratista);
        this.id_contrato_fact = id_contrato_fact;
        contrato = contratoId;
        // A null or empty value gives 0. Any other non-numeric text throws NumberFormatException
        // out of the constructor.
        id_arbol32 = idArbol32 != null && !idArbol32.isEmpty() ? Integer.parseInt(idArbol32) : 0;
        id_proviene = String.valueOf(idProviene);
        id_check_proviene = String.valueOf(idCheckProviene);
        // With otOrigen 57 the title reads "OTP [57]: " followed by the localized checklist label,
        // ": ", and the checklist name.
        denom = "OTP [" + otOrigen + "]: " + ValoresGenerales.appContext.getString(R.string.str_err_checklist) + ": " + checklistDenom;
        observacions = "[" + ValoresGenerales.appContext.getString(R.string.str_err_checklist) + "] " + checklistObservaciones;
        // An inventoried machine keeps its matric and a trimmed description. Otherwise descrip
        // becomes the localized "not inventoried" text and matric stays null.
        if (idMaq > 0) {
            // Worked case for the trim below: matric "M01" has length 3, so the first 6 characters
            // go only if the description is longer than 6. "M01 - Pump" becomes "Pump", and "M01
            // -" is kept whole.
            this.matric = matric;
            // Strip the leading matric prefix from the machine description
            descrip = matric != null && !matric.isEmpty() && descripMaquina.length() > matric.length() + 3
                    ? new StringBuffer(descripMaquina).delete(0, matric.length() + 3).toString() : descripMaquina;
        } else {
            descrip = ValoresGenerales.appContext.getString(R.string.str_equipo_no_inventariado);
        }
        id_sintoma_bandera = "0";
        nmanten = 0;
        ubicacion_pda = 0;
        // The creating operator is the logged-in user, read from the same global bean as
        // generador.
        operario_pda = ValoresGenerales.beanUsuario.operario;
        tancat = 0;
        ruta = 0;
        // Value 10 equals OPENED_CORRECTIVE_CREATED_ONLINE, so the order falls in CORRECTIVES and
        // OPENED_CORRECTIVES.
        tipo = 10;
        descripcio_treballs = "";
        tarea = 0;
        id_nou = 0;
        // data and hora_sol are both taken from this one Calendar instance. date_sol, date_prev
        // and date_sig come from separate FunctionsUtil calls.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        data = format.format(calendar.getTime());
        tipus = "N[C]";
        email = "";
        generador = "" + ValoresGenerales.beanUsuario.id;
        fallo = 0;
        // The formatted time splits into hour and minute. At 18:40, hora_sol = 18 * 60 + 40 =
        // 1120.
        String[] horaMinutos = new SimpleDateFormat("HH:mm").format(calendar.getTime()).split(":");
        hora_sol = Integer.parseInt(horaMinutos[0]) * 60 + Integer.parseInt(horaMinutos[1]);
        date_sol = FunctionsUtil.obtenerfechaNormal();
        date_prev = FunctionsUtil.obtenerfechaNormal();
        date_sig = FunctionsUtil.obtenerfechaNormal();
        // Customers outside the listed set start with state 0. For the listed ones, the
        // preselected state for key "1" is read from the local ESTADO_OT table and parsed as an
        // int, which throws if the stored value is not numeric.
        if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR()
                && !ValoresGenerales.isCustomerACCIONA_MEXICO() && !ValoresGenerales.isCustomerSCOTTISHPOWER()
                && !ValoresGenerales.isCustomerMANTOTAL() && !ValoresGenerales.isCustomerTESTAHOME()
                && !ValoresGenerales.isCustomerENFRIO()) {
            id_estado_ot = 0;
        } else {
            // The table is opened just before the lookup and closed right after it.
            ESTADO_OTTable table = new ESTADO_OTTable(ValoresGenerales.appContext);
            table.open();
            id_estado_ot = Integer.parseInt(FunctionsUtil.estado_ot_preseleccionado(table, "1"));
            table.close();
        }
        min_ini = 0;
        min_fin = 0;
        planta = 0;
        date_ini = "";
        date_fin = "";
        aviso = 0;
        ubicacion = "";
        sendfax = 0;
        num_fax = "";
        mail = "";
        nombrecliente = "";
        paro_maquina = 0;
        tipo_mant = "";
        frec = "";
        edificio = "";
        nombreoperario = "";
        descrip2 = "";
        // msgerror, latitud, longitud, con_contrato_asociado and id_inversion start as the text
        // "0" rather than empty. The SOAP constructor applies the same "0" default to a blank
        // id_inversion.
        msgerror = "0";
        m_paro = 0;
        ot_id = "";
        latitud = "0";
        longitud = "0";
        con_contrato_asociado = "0";
        id_inversion = "0";
        memo_ot_recomend = "";
        memo_ot_conclus = "";
        ot_guardia = 0;
        numClienteOt = "";
        mail_cotizacion = "";
        id_generada = "";
        // Priority is set to 3 only for the three ACCIONA variants when EROM is not also active.
        // Every other customer keeps the int default 0.
        if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
                || ValoresGenerales.isCustomerACCIONA_MEXICO()) && !ValoresGenerales.isCustomerEROM()) {
            prioridad = 3;
        }
        ot_cli_solo_lectura = 0;
        emailBlockchain = "";
        minutos_resolucion = 0;
        fecha_atencion = "";
        minutos_atencion = 0;
    }

    /**
     * Reads the response by fixed property index, from 0 through 115, so the server's property
     * order must match these indexes exactly. Adding or moving a property on the server side
     * shifts every later field. Index 83 is read only for some customers, but later indexes stay
     * fixed regardless.
     */
    public MantenBE(SoapObject object) {
        // The raw response is written to the Android info log before parsing. Parsing then goes
        // ahead even when object is null.
        if (object != null) {
            String objS = object.toString();
            Log.i(MantenBE.class.getName(), objS);
        }
        id = WSManager.validateFieldInt(object, 0);
        dni = WSManager.validateFieldString(object, 1);
        denom = WSManager.validateFieldString(object, 2);
        nmanten = WSManager.validateFieldInt(object, 3);
        ubicacion_pda = WSManager.validateFieldInt(object, 4);
        operario_pda = WSManager.validateFieldInt(object, 5);
        tancat = WSManager.validateFieldInt(object, 6);
        ruta = WSManager.validateFieldInt(object, 7);
        tipo = WSManager.validateFieldInt(object, 8);
        descripcio_treballs = WSManager.validateFieldString(object, 9);
        observacions = WSManager.validateFieldString(object, 10);
        contrato = WSManager.validateFieldInt(object, 11);
        tarea = WSManager.validateFieldInt(object, 12);
        id_nou = WSManager.validateFieldInt(object, 13);
        // Removes every occurrence of the text "0:00:00" after trimming. A date ending in "
        // 0:00:00" therefore keeps the space that stood before the removed time.
        data = WSManager.validateFieldString(object, 14).trim().replace("0:00:00", "");
        matric = WSManager.validateFieldString(object, 15);
        descrip = WSManager.validateFieldString(object, 16);
        tipus = WSManager.validateFieldString(object, 17);
        email = WSManager.validateFieldString(object, 18);
        generador = WSManager.validateFieldString(object, 19);
        fallo = WSManager.validateFieldInt(object, 20);
        interv = WSManager.validateFieldInt(object, 21);
        hora_sol = WSManager.validateFieldInt(object, 22);
        id_estado_ot = WSManager.validateFieldInt(object, 23);

        // Check if the person is not using auto-insert because it is going to assign zeros

        if ((ValoresGenerales.options.AutoInsertHOPERCorrectivos != 0 && ValoresGenerales.options.AutoInsertHOPERPreventivos != 0) || ValoresGenerales.options.Edi_bas_manten_fecha_boton_auto_insert == 1 || ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 1 || ValoresGenerales.options.op_timer_oper_edicion_ot == 1) {
            date_ini = "";
            date_fin = "";
            min_ini = 0;
            min_fin = 0;
        } else {
            min_ini = WSManager.validateFieldInt(object, 24);
            // Like the neighbouring fields, min_fin is read from property 25 through WSManager,
            // so a missing or empty value falls back to a default.
            min_fin = WSManager.validateFieldInt(object, 25);
            date_ini = WSManager.validateFieldString(object, 26).trim().replace("0:00:00", "");
            date_fin = WSManager.validateFieldString(object, 27).trim().replace("0:00:00", "");
        }
        planta = WSManager.validateFieldInt(object, 28);
        aviso = WSManager.validateFieldInt(object, 29);
        ubicacion = WSManager.validateFieldString(object, 30);
        sendfax = WSManager.validateFieldInt(object, 31);
        num_fax = WSManager.validateFieldString(object, 32);
        id_arbol32 = WSManager.validateFieldInt(object, 33);
        paro_maquina = WSManager.validateFieldInt(object, 34);
        tipo_mant = WSManager.validateFieldString(object, 35);
        frec = WSManager.validateFieldString(object, 36);
        edificio = WSManager.validateFieldString(object, 37);
        nombreoperario = WSManager.validateFieldString(object, 38);
        descrip2 = WSManager.validateFieldString(object, 39);
        msgerror = WSManager.validateFieldString(object, 40);
        m_paro = WSManager.validateFieldInt(object, 41);
        // Derived from nmanten read above, so nmanten 1234 gives "[OT 1234]". This assignment must
        // stay after the read of index 3.
        ot_id = "[OT " + nmanten + "]";
        // Index 42 follows 41 directly; ot_id between them takes no property index.
        prioridad = WSManager.validateFieldInt(object, 42);
        // Date of the job order. Date of the request.
        date_sol = WSManager.validateFieldString(object, 43);
        // Keeps only the first 10 characters, which drops any time part after the date. Shorter
        // strings are left unchanged. date_prev, date_sig, date_aviso, date_det_desde and
        // date_det_hasta are cut the same way.
        if (date_sol.length() > 10) {
            date_sol = date_sol.substring(0, 10);
        }
        date_prev = WSManager.validateFieldString(object, 44);
        if (date_prev.length() > 10) {
            date_prev = date_prev.substring(0, 10);
        }
        id_tipo_inci = WSManager.validateFieldInt(object, 45);
        qtoniveldes = WSManager.validateFieldString(object, 46);
        id_aviso = WSManager.validateFieldInt(object, 47);
        date_sig = WSManager.validateFieldString(object, 48);
        if (date_sig.length() > 10) {
            date_sig = date_sig.substring(0, 10);
        }
        t_stim = WSManager.validateFieldString(object, 49);
        id_grupo_planif = WSManager.validateFieldString(object, 50);
        id_clasificacion = WSManager.validateFieldString(object, 51);
        genera_albaran = WSManager.validateFieldInt(object, 52);
        // Reception date, the default date for reception is the current date.
        recepcion = FunctionsUtil.getCurrDate();
        latitud = WSManager.validateFieldString(object, 53);
        longitud = WSManager.validateFieldString(object, 54);
        tiempo_desplaza = WSManager.validateFieldInt(object, 55);
        t_actuacion = WSManager.validateFieldInt(object, 56);
        con_contrato_asociado = WSManager.validateFieldString(object, 57);
        email_aviso = WSManager.validateFieldString(object, 58);
        emisor_aviso = WSManager.validateFieldString(object, 59);
        telefono_aviso = WSManager.validateFieldString(object, 60);
        num_aviso_hp = WSManager.validateFieldString(object, 61);
        doc_adjuntos = WSManager.validateFieldString(object, 62);
        email_solicitante = WSManager.validateFieldString(object, 63);
        av_ubicacion = WSManager.validateFieldString(object, 64);
        id_almacen_contrato = WSManager.validateFieldString(object, 65);
        solicitante = WSManager.validateFieldString(object, 66);
        // An empty investment id defaults to "0"
        id_inversion = WSManager.validateFieldString(object, 67);
        // Blank or whitespace-only text also becomes "0", since the check runs on the trimmed
        // value.
        if (id_inversion.trim().length() <= 0) {
            id_inversion = "0";
        }
        id_contratista = WSManager.validateFieldString(object, 68);
        id_contrato_fact = WSManager.validateFieldInt(object, 69);
        id_ceco_acciona = WSManager.validateFieldString(object, 70);
        av_situatxt = WSManager.validateFieldString(object, 71);
        perdida_energia = WSManager.validateFieldInt(object, 72);
        id_componente = WSManager.validateFieldString(object, 73);
        es_siniestro = WSManager.validateFieldString(object, 74);
        id_proviene = WSManager.validateFieldString(object, 75);
        id_generada = WSManager.validateFieldString(object, 76);
        memo_ot_recomend = WSManager.validateFieldString(object, 77);
        memo_ot_conclus = WSManager.validateFieldString(object, 78);
        ot_guardia = WSManager.validateFieldInt(object, 79);
        numClienteOt = WSManager.validateFieldString(object, 80);
        mail_cotizacion = WSManager.validateFieldString(object, 81);
        causa_averia = WSManager.validateFieldString(object, 82);
        // ocas is read only for the ACCIONA variants and otherwise stays 0. Index 83 is still
        // reserved, so mod always comes from 84.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            ocas = WSManager.validateFieldInt(object, 83);
        }
        mod = WSManager.validateFieldInt(object, 84);
        // Coordinates from 85 to 90 are read as doubles, while latitud and longitud above stay as
        // strings.
        client_longitud = WSManager.validateFieldDouble(object, 85);
        client_latitud = WSManager.validateFieldDouble(object, 86);
        oper_longitud = WSManager.validateFieldDouble(object, 87);
        oper_latitud = WSManager.validateFieldDouble(object, 88);
        cierreOT_longitud = WSManager.validateFieldDouble(object, 89);
        cierreOT_latitud = WSManager.validateFieldDouble(object, 90);
        estado_mi_ot = WSManager.validateFieldInt(object, 91);
        fecha_continuar = WSManager.validateFieldString(object, 92);
        hora_continuar = WSManager.validateFieldInt(object, 93);
        orden_pda = WSManager.validateFieldInt(object, 94);
        numero_recursos = WSManager.validateFieldInt(object, 95);
        hora_prev = WSManager.validateFieldInt(object, 96);
        // Machine of the maintenance
        idMaq = WSManager.validateFieldInt(object, 97);
        date_aviso = WSManager.validateFieldString(object, 98);
        if (date_aviso.length() > 10) {
            date_aviso = date_aviso.substring(0, 10);
        }
        date_det_desde = WSManager.validateFieldString(object, 99);
        if (date_det_desde.length() > 10) {
            date_det_desde = date_det_desde.substring(0, 10);
        }
        date_det_hasta = WSManager.validateFieldString(object, 100);

        if (date_det_hasta.length() > 10) {
            date_det_hasta = date_det_hasta.substring(0, 10);
        }

        telefono_solicitante = WSManager.validateFieldString(object, 101);

        // Id Cliente
        cliente_ot = WSManager.validateFieldString(object, 102);

        // Four quality and installation state ids, read in a row from indexes 103 to 106.
        idEstadoEsmCalidad = WSManager.validateFieldInt(object, 103);
        idAutorizaCalidad = WSManager.validateFieldInt(object, 104);
        idEstadoInicialInst = WSManager.validateFieldInt(object, 105);
        idEstadoFinalInst = WSManager.validateFieldInt(object, 106);

        tipo_trabajo = WSManager.validateFieldInt(object, 107);

        ctrl_docum = WSManager.validateFieldInt(object, 108);

        oportunidades = WSManager.validateFieldInt(object, 109);
        pend_final = WSManager.validateFieldInt(object, 110);


        num_aviso = WSManager.validateFieldString(object, 111);
        num_presupuesto = WSManager.validateFieldString(object, 112);

        num_ot_ant = WSManager.validateFieldString(object, 113);
        num_oportunidad = WSManager.validateFieldString(object, 114);
        // Index 115 is the last one read; properties beyond it are ignored.
        nmanten_txt = WSManager.validateFieldString(object, 115);
    }

    /**
     * Observers are notified on every call, even when the order is already stopped.
     */
    public void stop() {
        stopped = true;
        notifyStateChange();
    }

    /**
     * Clears the flag and notifies observers on every call, whatever the previous state.
     */
    public void restart() {
        stopped = false;
        notifyStateChange();
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Relies on id being 0 until the server assigns one. The checklist constructor and the no-arg
     * constructor both leave it at 0.
     */
    public boolean isNew() {
        return id == 0;
    }

    /**
     * setChanged must come first, because java.util.Observable.notifyObservers does nothing unless
     * the changed flag is set. Observers run synchronously on the calling thread.
     */
    private void notifyStateChange() {
        setChanged();
        notifyObservers();
    }

    /**
     * Converts the given value to a string.
     *
     * @param value value to be converted
     * @return Value in string
     */
    public String getValue(int value) {
        return String.valueOf(value);
    }

    /**
     * Prints most fields for logging, but some, such as id_proyecto and codigo_proyecto, are left
     * out. grupoPda is printed as the literal 0 and is not read from any field.
     */
    @Override
    public String toString() {
        return "MantenBE{" +
                "rowId=" + rowId +
                ", id=" + id +
                ", dni='" + dni + '\'' +
                ", denom='" + denom + '\'' +
                ", nmanten=" + nmanten +
                ", ubicacion_pda=" + ubicacion_pda +
                ", operario_pda=" + operario_pda +
                ", tancat=" + tancat +
                ", ruta=" + ruta +
                ", tipo=" + tipo +
                ", descripcio_treballs='" + descripcio_treballs + '\'' +
                ", observacions='" + observacions + '\'' +
                ", contrato=" + contrato +
                ", tarea=" + tarea +
                ", id_nou=" + id_nou +
                ", data='" + data + '\'' +
                ", matric='" + matric + '\'' +
                ", descrip='" + descrip + '\'' +
                ", tipus='" + tipus + '\'' +
                ", email='" + email + '\'' +
                ", generador='" + generador + '\'' +
                ", fallo=" + fallo +
                ", interv=" + interv +
                ", hora_sol=" + hora_sol +
                ", id_estado_ot=" + id_estado_ot +
                ", min_ini=" + min_ini +
                ", min_fin=" + min_fin +
                ", planta=" + planta +
                ", date_ini='" + date_ini + '\'' +
                ", date_fin='" + date_fin + '\'' +
                ", aviso=" + aviso +
                ", ubicacion='" + ubicacion + '\'' +
                ", sendfax=" + sendfax +
                ", num_fax='" + num_fax + '\'' +
                ", sendmail=" + sendmail +
                ", mail='" + mail + '\'' +
                ", nombrecliente='" + nombrecliente + '\'' +
                ", id_arbol32=" + id_arbol32 +
                ", paro_maquina=" + paro_maquina +
                ", tipo_mant='" + tipo_mant + '\'' +
                ", frec='" + frec + '\'' +
                ", edificio='" + edificio + '\'' +
                ", nombreoperario='" + nombreoperario + '\'' +
                ", descrip2='" + descrip2 + '\'' +
                ", msgerror='" + msgerror + '\'' +
                ", m_paro=" + m_paro +
                ", ot_id='" + ot_id + '\'' +
                ", prioridad=" + prioridad +
                ", prioridad_texto='" + prioridad_texto + '\'' +
                ", date_sol='" + date_sol + '\'' +
                ", date_prev='" + date_prev + '\'' +
                ", id_tipo_inci=" + id_tipo_inci +
                ", qtoniveldes='" + qtoniveldes + '\'' +
                ", modificado='" + modificado + '\'' +
                ", id_aviso=" + id_aviso +
                ", guardado_online='" + guardado_online + '\'' +
                ", date_sig='" + date_sig + '\'' +
                ", t_stim='" + t_stim + '\'' +
                ", no_molestar='" + no_molestar + '\'' +
                ", id_grupo_planif='" + id_grupo_planif + '\'' +
                ", id_clasificacion='" + id_clasificacion + '\'' +
                ", genera_albaran=" + genera_albaran +
                ", recepcion='" + recepcion + '\'' +
                ", latitud='" + latitud + '\'' +
                ", longitud='" + longitud + '\'' +
                ", tiempo_desplaza=" + tiempo_desplaza +
                ", kilometros=" + kilometros +
                ", t_actuacion=" + t_actuacion +
                ", con_contrato_asociado='" + con_contrato_asociado + '\'' +
                ", num_aviso_hp='" + num_aviso_hp + '\'' +
                ", email_aviso='" + email_aviso + '\'' +
                ", telefono_aviso='" + telefono_aviso + '\'' +
                ", emisor_aviso='" + emisor_aviso + '\'' +
                ", generadorAviso='" + generadorAviso + '\'' +
                ", doc_adjuntos='" + doc_adjuntos + '\'' +
                ", email_solicitante='" + email_solicitante + '\'' +
                ", av_ubicacion='" + av_ubicacion + '\'' +
                ", id_almacen_contrato='" + id_almacen_contrato + '\'' +
                ", solicitante='" + solicitante + '\'' +
                ", id_inversion='" + id_inversion + '\'' +
                ", id_contratista='" + id_contratista + '\'' +
                ", id_contrato_fact=" + id_contrato_fact +
                ", id_ceco_acciona='" + id_ceco_acciona + '\'' +
                ", av_situatxt='" + av_situatxt + '\'' +
                ", perdida_energia=" + perdida_energia +
                ", id_componente='" + id_componente + '\'' +
                ", id_sintoma_bandera='" + id_sintoma_bandera + '\'' +
                ", es_siniestro='" + es_siniestro + '\'' +
                ", id_proviene='" + id_proviene + '\'' +
                ", id_generada='" + id_generada + '\'' +
                ", memo_ot_recomend='" + memo_ot_recomend + '\'' +
                ", memo_ot_conclus='" + memo_ot_conclus + '\'' +
                ", ot_guardia=" + ot_guardia +
                ", mail_cotizacion='" + mail_cotizacion + '\'' +
                ", causa_averia='" + causa_averia + '\'' +
                ", lugar='" + lugar + '\'' +
                ", ocas=" + ocas +
                ", nfc_pasado=" + nfc_pasado +
                ", id_check_proviene='" + id_check_proviene + '\'' +
                ", id_sol=" + id_sol +
                ", tiempo_de_respuesta='" + tiempo_de_respuesta + '\'' +
                ", date_aviso='" + date_aviso + '\'' +
                ", show_survey=" + show_survey +
                ", proyecto='" + proyecto + '\'' +
                ", id_departamento=" + id_departamento +
                ", mod=" + mod +
                ", client_longitud=" + client_longitud +
                ", client_latitud=" + client_latitud +
                ", oper_longitud=" + oper_longitud +
                ", oper_latitud=" + oper_latitud +
                ", cierreOT_longitud=" + cierreOT_longitud +
                ", cierreOT_latitud=" + cierreOT_latitud +
                ", telefono_solicitante='" + telefono_solicitante + '\'' +
                ", numero_recursos=" + numero_recursos +
                ", estado_mi_ot=" + estado_mi_ot +
                ", fecha_continuar='" + fecha_continuar + '\'' +
                ", orden_pda=" + orden_pda +
                ", hora_prev=" + hora_prev +
                ", hora_continuar=" + hora_continuar +
                ", observaciones_sat='" + observaciones_sat + '\'' +
                ", date_det_desde='" + date_det_desde + '\'' +
                ", date_det_hasta='" + date_det_hasta + '\'' +
                ", idMaq=" + idMaq +
                ", cliente_ot='" + cliente_ot + '\'' +
                ", id_scs=" + id_scs +
                ", ot_cli_solo_lectura=" + ot_cli_solo_lectura +
                ", id_justificacion_ot=" + id_justificacion_ot +
                ", fechalimite='" + fechalimite + '\'' +
                ", numClienteOt='" + numClienteOt + '\'' +
                ", numClienteOtSoloLectura=" + numClienteOtSoloLectura +
                ", txtAcumTipoComp='" + txtAcumTipoComp + '\'' +
                ", stopped=" + stopped +
                ", tipoIntervencion='" + tipoIntervencion + '\'' +
                ", causaFallo='" + causaFallo + '\'' +
                ", tipoIncidencia='" + tipoIncidencia + '\'' +
                ", scsTexto='" + scsTexto + '\'' +
                ", tipoTexto='" + tipoTexto + '\'' +
                ", clienteNombre='" + clienteNombre + '\'' +
                ", idEstadoEsmCalidad=" + idEstadoEsmCalidad +
                ", idAutorizaCalidad=" + idAutorizaCalidad +
                ", idEstadoInicialInst=" + idEstadoInicialInst +
                ", idEstadoFinalInst=" + idEstadoFinalInst +
                ", fechaInicioTrabajo=" + fechaInicioTrabajo +
                ", fechaInicio=" + fechaInicio +
                ", fechaFin=" + fechaFin +
                ", operariosAcompanantes=" + operariosAcompanantes +
                ", grupoPda=" + 0 +
                '}';
    }

    /**
     * Job Order Type enumeration
     */
    public enum Type {
        /**
         * None of the shown code maps these constants to the int codes above. Their ordinal()
         * follows declaration order, so inserting or reordering constants changes any stored
         * ordinal.
         */
        Undefined,
        PreventivoPlanificado,
        PreventivoEnCurso,
        PreventivoCerrado,
        Correctivo,
        CorrectivoEnCurso,
        CorrectivoCerrado,
        Preventivo,
        Conductivo,
        PreventivoAgrupado,
        /**
         * Job order creada fuera de linea.
         */
        CorrectivoCreadoOffline
    }
}
