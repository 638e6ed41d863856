/*
 * Holds process-wide state as public static fields that every part of the app reads and writes:
 * the application context, preferences, the logged-in user, loaded options, sync flags and timers,
 * menu counters, storage paths, and string keys passed between screens. Most methods read the
 * "customer" string from sharedPrefs on every call and compare it with fixed keys, so sharedPrefs
 * must be assigned before any of them runs. The ACCIONA and EROM checks also read options, so
 * those two need options loaded as well. The table-aux running flag is kept in preferences rather
 * than in a field, so it survives a process restart.
 */
package gim.androidv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;

import gim.androidv2.businessentities.ListaOTOpcionesBE;
import gim.androidv2.businessentities.UsuarioBE;
import gim.androidv2.resourceaccess.TimerCheckNewMaintenances;
import gim.androidv2.util.FilterConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

// Clase con valores globales de la aplicación: contexto, preferencias, etc.
public class ValoresGenerales {

    /**
     * Starts as null; any code that uses it needs it assigned first, since this class never sets
     * it.
     */
    public static Context appContext;

    /**
     * Starts as null and is only replaced by direct assignment; this class reads or copies nothing
     * from it.
     */
    public static UsuarioBE beanUsuario;
    /**
     * Read by every customer check, WebServiceURL, getHostName, isWebServiceTest and the table-aux
     * flag methods. It starts as null, so calling any of those methods before it is assigned
     * throws NullPointerException.
     */
    public static SharedPreferences sharedPrefs;
    /**
     * Starts as null; nothing in this class reads it, so callers must check it before use.
     */
    public static PackageInfo pinfo;
    /**
     * Returned as-is by getOptions and read through isEROM by isCustomerACCIONA and
     * isCustomerEROM; null until assigned.
     */
    public static ListaOTOpcionesBE options;

    /**
     * Java's default of false applies until something sets it.
     */
    public static boolean lectorNFC;

    // Indicamos que se ha iniciado correctamente la aplicacion por primera vez (para
    // prevenir que alguien inicie directamente una pantalla sin haber cargado antes los parametros)
    public static boolean primerInicio;

    /**
     * Both timers start as null, so code that cancels or reuses them must test for null first.
     */
    public static Timer mTimerSincroManten = null;
    public static Timer mTimerTablasAux = null;
    /**
     * Final key string; only its exact text matters to whatever compares against it.
     */
    public static final String AUX_READY = "AUX_READY";


    // Indica si las Tablas Aux. se están ejecutando.
    public static boolean isTablaAuxRunning() {
        // Reads the value saved by setTablaAuxRunning; when the key has never been written, as on
        // a fresh install, the default makes this false.
        return sharedPrefs.getBoolean("gettingTablaAux", false);
    }

    /**
     * Devuelve las opciones de configuración cargadas
     *
     * @return Opciones de configuración rellenadas
     */

    public static ListaOTOpcionesBE getOptions() {
        // Returns the shared reference itself, not a copy, so changes made through it are seen by
        // every other reader; null before options is assigned.
        return options;
    }


    ///// TIPOS CONSTANTES QUE CONTIENEN EL NOMBRE DE LAS CAUSAS DE LAS OT
    public static String isTipoOt = "TIPO_OT_AVISO";
    /**
     * These cause names are plain, non-final statics, so any assignment changes the value for
     * every later reader in the process.
     */
    public static String isCorrectivos = "CORRECTIVOS";
    public static String isPreventivos = "PREVENTIVOS";

    public static String isConductivo = "CONDUCTIVOS";

    public static String isAvisos = "AVISOS";
    public static String isCONTROLDEPRESENCIA = "CONTROL DE PRESENCIA";
    public static String isCENTRO = "CENTRO";
    /**
     * Starts empty and has no text of its own here; anything compared against it before assignment
     * is compared with the empty string.
     */
    public static String isESM = "";
    public static String isOTASIGNADAS = "";
    public static String isOTAREALIZAR = "";
    public static String isOTYAVISOSATRATAR = "";
    public static String isESM_EQUIPOS = "";
    /**
     * Kept exactly as written; comparisons against it must use this same escaped text.
     */
    public static String isUbicacion = "UBICACI\u00c3\u0093N";
    public static String isSALIDAMATERIAL = "SALIDA DE MATERIAL A OT";
    /**
     * These codes are held as strings, so they must be compared with equals against string values,
     * not against integers.
     */
    public static String isLECTOR_CODIGO_BARRAS_OT = "24";
    public static String isREGULARIZACION_ALMACEN = "26";
    public static String isRESUMEN_DIARIO = "27";

    /**
     * Continues the numeric string codes above; like them, these are mutable and compared as text.
     */
    public static String isHERRAMIENTAS_EPIS = "28";
    public static String isLECTURA_QR_AVISO = "30";
    public static String isMANTEN_APLAZADOS = "31";
    public static String isLECTURA_QR_CB = "32";
    public static String isVACACIONES = "33";
    public static String isENLACES = "34";
    public static String isRESTAURANTES = "35";
    public static String isMODULO_ALMACEN = "36";


    // Flag que indica si hay una nueva actualización.
    public static boolean existe_nueva_actualizacion = false;
    /**
     * Paired with existe_nueva_actualizacion; stays empty until a newer version is recorded.
     */
    public static String new_VersionGIMAndroid = "";

    // Flag que indica si el sistema se encuentra en modo offline
    public static boolean modoOffline = false;
    // Cliente seleccionado automáticamente.
    public static String autoSelectClinte = "";


    /// constantes que se pasan entre pantallas
    public static final String isOrigenActivity = "OrigenActivity";
    /**
     * Final keys for data passed between screens; the sending and receiving code must use the same
     * constant for a lookup to match.
     */
    public static final String isActivityactControldePresencia = "ActControlPresencia";
    public static final String isActivityactMantenV2 = "ActMantenEdit";
    public static final String isActivityactCrearEquipov2 = "ActCrearEquipo";


    /**
     * Screen-type tags; a change here must be matched everywhere the tag is compared.
     */
    public static final String isTipoPantallaCheckm = "checkm";
    public static final String isTipoPantallaManten = "manten";
    public static final String isTipoPantallaAviso = "aviso";
    public static final String isTipoPantallaEquipo = "equipo";

    /**
     * Generic and aviso-screen keys, used like the origin keys above.
     */
    public static final String isActivity = "Activity";
    public static final String isActivityactAviso = "ActAviso";


    /**
     * File-type tags stored as lowercase words; comparisons with them are exact.
     */
    public static final String isTipoArchivoImagen = "imagen";
    public static final String isTipoArchivoVideo = "video";
    public static final String isTipoArchivoAudio = "audio";
    public static final String isTipoArchivoOtro = "otros";


    /**
     * Video and audio share the ".mp4" extension, so the extension alone cannot tell those two
     * file types apart.
     */
    public static final String isTipoArchivoImagenExtencion = ".jpg";
    public static final String isTipoArchivoVideoExtencion = ".mp4";
    public static final String isTipoArchivoAudioExtencion = ".mp4";

    /**
     * Final label text; exact matches against it depend on this spelling and spacing.
     */
    public static final String isAvisoNuevo = "AVISO NUEVO";


    /// FLAG QUE INDICA SI LA ACTIVIDAD ESTA VISIBLE
    public static boolean activityVisible;

    /**
     * Starts as true, unlike the other flags here, which start false.
     */
    public static boolean activityconsincronizacion = true;

    // Resultado de la lectura NFC.
    public static String resultadoNFC = "";

    /**
     * Each customer check reads the preference again on every call, so a new "customer" value
     * takes effect on the next call without a restart. A missing key yields "", which matches no
     * key, so every check then returns false; equals is case-sensitive.
     */
    public static boolean isCustomerCOBRA_AENA() {
        return sharedPrefs.getString("customer", "").equals("COBRA_AENA");
    }

    public static boolean isCustomerVALORIZA_AEROPUERTO_BCN() {
        return sharedPrefs.getString("customer", "").equals("AEROPUERTO_BCN");
    }

    public static boolean isCustomerLUCTA() {
        return sharedPrefs.getString("customer", "").equals("LUCTA");
    }

    public static boolean isCustomerEULEN() {
        return sharedPrefs.getString("customer", "").equals("EULEN");
    }

    public static boolean isCustomerENFRIO() {
        return sharedPrefs.getString("customer", "").equals("ENFRIO");
    }

    public static boolean isCustomerENSENYAMENT() {
        return sharedPrefs.getString("customer", "").equals("ENSENYAMENT");
    }

    public static boolean isCustomerHIDA() {
        return sharedPrefs.getString("customer", "").equals("HIDA");
    }

    public static boolean isCustomerHOSP_UNIVERSITARIO() {
        return sharedPrefs.getString("customer", "").equals("HOSP_UNIVERSITARIO");
    }

    public static boolean isCustomerASEF() {
        return sharedPrefs.getString("customer", "").equals("ASEF");
    }

    public static boolean isCustomerAGENOR() {
        return sharedPrefs.getString("customer", "").equals("AGENOR");
    }

    public static boolean isCustomerAGENOR_SNS() {
        return sharedPrefs.getString("customer", "").equals("AGENOR_SNS");
    }

    /**
     * True for either of two keys, so it is true whenever isCustomerAGENOR or isCustomerAGENOR_SNS
     * is true.
     */
    public static boolean isCustomerAGENOR_ALL() {
        return sharedPrefs.getString("customer", "").equals("AGENOR")
                || sharedPrefs.getString("customer", "").equals("AGENOR_SNS");
    }

    public static boolean isCustomerEULEN_PERU() {
        return sharedPrefs.getString("customer", "").equals("EULEN_PERU");
    }

    public static boolean isCustomerEULEN_FAURECIA() {
        return sharedPrefs.getString("customer", "").equals("EULEN_FAURECIA");
    }

    public static boolean isCustomerYUDIGAR() {
        return sharedPrefs.getString("customer", "").equals("YUDIGAR");
    }

    /**
     * Only check here that ignores letter case: a stored value written in lowercase still returns
     * true, while every other check would reject it.
     */
    public static boolean isCustomerPYRENEES() {
        return sharedPrefs.getString("customer", "").equalsIgnoreCase("PYRENEES");
    }

    public static boolean isCustomerTELEFONICA() {
        return sharedPrefs.getString("customer", "").equals("TELEFONICA");
    }

    public static boolean isCustomerTBS_GROUP() {
        return sharedPrefs.getString("customer", "").equals("TBS_GROUP");
    }

    public static boolean isCustomerTBS_GROUP_HOSP_MAR() {
        return sharedPrefs.getString("customer", "").equals("TBS_GROUP_HOSP_MAR");
    }

    public static boolean isCustomerINTERCAMBIADOR() {
        return sharedPrefs.getString("customer", "").equals("INTERCAMBIADOR");
    }


    /**
     * Reads the preference once into a local variable and accepts either of two keys.
     */
    public static boolean isCustomerSTREICH() {
        String customer = sharedPrefs.getString("customer", "");
        return customer.equals("INTECOM") || customer.equals("STREICH");
    }

    public static boolean isCustomerREQUEJO() {
        return sharedPrefs.getString("customer", "").equals("REQUEJO");
    }


    public static boolean isCustomerCERLER() {
        return sharedPrefs.getString("customer", "").equals("CERLER");
    }

    public static boolean isCustomerATLL() {
        return sharedPrefs.getString("customer", "").equals("ATLL");
    }

    public static boolean isCustomerENGIE6() {
        return sharedPrefs.getString("customer", "").equals("ENGIE6");
    }

    public static boolean isCustomerENGIE5() {
        return sharedPrefs.getString("customer", "").equals("ENGIE5");
    }

    public static boolean isCustomerENGIE4() {
        return sharedPrefs.getString("customer", "").equals("ENGIE4");
    }

    /**
     * Accepts seven keys, including those tested by isCustomerENGIE4, isCustomerENGIE5 and
     * isCustomerENGIE6, so any of those three being true makes this true too.
     */
    public static boolean isCustomerENGIEAll() {
        return sharedPrefs.getString("customer", "").equals("ENGIE")
                || sharedPrefs.getString("customer", "").equals("ENGIE2")
                || sharedPrefs.getString("customer", "").equals("ENGIE3")
                || sharedPrefs.getString("customer", "").equals("ENGIE4")
                || sharedPrefs.getString("customer", "").equals("ENGIE5")
                || sharedPrefs.getString("customer", "").equals("ENGIE6")
                || sharedPrefs.getString("customer", "").equals("ENGIE7");
    }

    public static boolean isCustomerSADES() {
        return sharedPrefs.getString("customer", "").equals("SADES");
    }


    public static boolean isCustomerMEDITEK() {
        return sharedPrefs.getString("customer", "").equals("MEDITEK");
    }


    public static boolean isCustomerSRG_GLOBAL() {
        return sharedPrefs.getString("customer", "").equals("SRG_GLOBAL");
    }

    public static boolean isCustomerMONCOBRA() {
        return sharedPrefs.getString("customer", "").equals("MONCOBRA");
    }

    public static boolean isCustomerGUELL() {
        return sharedPrefs.getString("customer", "").equals("GUELL");
    }

    public static boolean isCustomerURIOJA() {
        return sharedPrefs.getString("customer", "").equals("URIOJA");
    }

    public static boolean isCustomerEJURPLUS() {
        return sharedPrefs.getString("customer", "").equals("EJURPLUS");
    }

    /**
     * Accepts three keys; each comparison calls getString again on the same preference.
     */
    public static boolean isCustomerFV() {
        return sharedPrefs.getString("customer", "").equals("FV")
                || sharedPrefs.getString("customer", "").equals("SERVEO")
                || sharedPrefs.getString("customer", "").equals("SERVEOTEST");
    }

    public static boolean isCustomerFCO() {
        return sharedPrefs.getString("customer", "").equals("FCO");
    }

    public static boolean isCustomerFERROSER_PORTUGAL() {
        return sharedPrefs.getString("customer", "").equals("FERROSER_PORTUGAL");
    }

    public static boolean isCustomerGEINSTAL() {
        return sharedPrefs.getString("customer", "").equals("GEINSTAL");
    }

    /**
     * Also accepts one of the keys that isCustomerENGIEAll accepts, so for that value both methods
     * return true together.
     */
    public static boolean isCustomerELYO_NISSAN() {
        return sharedPrefs.getString("customer", "").equals("ELYO_NISSAN")
                || sharedPrefs.getString("customer", "").equals("ENGIE");
    }

    public static boolean isCustomerCOFELY_CONDUCCIONES() {
        return sharedPrefs.getString("customer", "").equals("COFELY_CONDUCCIONES");
    }

    public static boolean isCustomerEIFFAGE() {
        return sharedPrefs.getString("customer", "").equals("EIFFAGE");
    }

    public static boolean isCustomerELECTROSUR() {
        return sharedPrefs.getString("customer", "").equals("ELECTROSUR");
    }

    public static boolean isCustomerMANTOTAL() {
        return sharedPrefs.getString("customer", "").equals("MANTOTAL");
    }

    public static boolean isCustomerOSBORNE() {
        return sharedPrefs.getString("customer", "").equals("OSBORNE");
    }

    public static boolean isCustomerACEUVE() {
        return sharedPrefs.getString("customer", "").equals("ACEUVE");
    }

    public static boolean isCustomerCampomayor() {
        return sharedPrefs.getString("customer", "").equals("CAMPOMAYOR");
    }

    /**
     * The && only reads options when the customer key matches, so options may still be null for
     * other customers. Example: for the shared key with isEROM() false, this returns true and
     * isCustomerEROM returns false.
     */
    public static boolean isCustomerACCIONA() {
        return sharedPrefs.getString("customer", "").equals("ACCIONA") && !options.isEROM();
    }

    public static boolean isCustomerACCIONA_QATAR() {
        return sharedPrefs.getString("customer", "").equals("ACCIONA_QATAR");
    }

    public static boolean isCustomerACCIONA_MEXICO() {
        return sharedPrefs.getString("customer", "").equals("ACCIONA_MEXICO");
    }

    /**
     * Reads the preference once and accepts either of two keys.
     */
    public static boolean isCustomerFIBRATEL() {
        String customer = sharedPrefs.getString("customer", "");
        return customer.equals("FIBRATEL") || customer.equals("MADRID_DIGITAL");
    }

    /**
     * The parenthesised OR is checked first, so options is only read when one of the two keys
     * matches. For the key shared with isCustomerACCIONA, exactly one of the two methods is true,
     * chosen by options.isEROM().
     */
    public static boolean isCustomerEROM() {
        String customer = sharedPrefs.getString("customer", "");
        return (customer.equals("ACCIONA") || customer.equals("EROM")) && options.isEROM();
    }

    /**
     * True for either of two stored keys.
     */
    public static boolean isCustomerCIRCULOK() {
        return sharedPrefs.getString("customer", "").equals("CCK")
                || sharedPrefs.getString("customer", "").equals("CIRCULO_K");
    }

    public static boolean isCustomerOAMI() {
        return sharedPrefs.getString("customer", "").equals("OAMI");
    }

    public static boolean isCustomerPERE_TARRES() {
        return sharedPrefs.getString("customer", "").equals("CLIENTE_C");
    }

    public static boolean isCustomerGENERAQ() {
        return sharedPrefs.getString("customer", "").equals("GENERAQ");
    }

    public static boolean isCustomerTQP() {
        return sharedPrefs.getString("customer", "").equals("TQP");
    }

    public static boolean isCustomerGUISSONA() {
        return sharedPrefs.getString("customer", "").equals("GUISSONA");
    }

    public static boolean isCustomerANALCO() {
        return sharedPrefs.getString("customer", "").equals("ANALCO");
    }

    public static boolean isCustomerSIMALGA() {
        return sharedPrefs.getString("customer", "").equals("SIMALGA");
    }

    public static boolean isCustomerSERVYECO() {
        return sharedPrefs.getString("customer", "").equals("SERVYECO");
    }

    public static boolean isCustomerTOMASBARRETO() {
        return sharedPrefs.getString("customer", "").equals("CLIENTE_B");
    }

    public static boolean isCustomerTEMANSA() {
        return sharedPrefs.getString("customer", "").equals("TEMANSA");
    }


    /**
     * Trims surrounding whitespace; a missing preference gives "".
     */
    public static String WebServiceURL() {
        return sharedPrefs.getString("pref_web_service", "").trim();
    }

    /**
     * Reads the value stored by setHostName and trims it, so stray spaces in the saved value never
     * reach callers.
     */
    public static String getHostName() {
        return sharedPrefs.getString("pref_web_service_hostname", "").trim();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getHostName sees the new value right away. The value is stored untrimmed.
     */
    public static void setHostName(final String hostName) {
        sharedPrefs.edit().putString("pref_web_service_hostname", hostName).apply();
    }

    /**
     * Unlike WebServiceURL, this does not trim, and it matches "test" anywhere in the URL,
     * case-sensitively. For example, an address with "/test" in it is true, but one with "TEST" is
     * false.
     */
    public static boolean isWebServiceTest() {
        return sharedPrefs.getString("pref_web_service", "").contains("test");
    }

    public static boolean isCustomerINGESAN() {
        return sharedPrefs.getString("customer", "").equals("INGESAN");
    }

    public static boolean isCustomerQUIRONSALUD() {
        return sharedPrefs.getString("customer", "").equals("QUIRONSALUD");
    }

    public static boolean isCustomerAISA() {
        return sharedPrefs.getString("customer", "").equals("AISA");
    }

    public static boolean isCustomerKOSSODO() {
        return sharedPrefs.getString("customer", "").equals("KOSSODO");
    }

    public static boolean isCustomerCIME_SERVICIOS() {
        return sharedPrefs.getString("customer", "").equals("CIME_SERVICIOS");
    }

    public static boolean isCustomerROIG() {
        return sharedPrefs.getString("customer", "").equals("ROIG");
    }

    /**
     * Accepts three keys, so any of them turns on the same behaviour.
     */
    public static boolean isCustomerSACYR() {
        return sharedPrefs.getString("customer", "").equals("SACYR")
                || sharedPrefs.getString("customer", "").equals("SACYR_TEST")
                || sharedPrefs.getString("customer", "").equals("SACYR_REPSOL");
    }

    public static boolean isCustomerRALFAS() {
        return sharedPrefs.getString("customer", "").equals("RALFAS")
                || sharedPrefs.getString("customer", "").equals("RALFAS");
    }

    public static boolean isCustomerJUAN_LUNA() {
        return sharedPrefs.getString("customer", "").equals("CLIENTE_A");
    }

    public static boolean isCustomerMASTERCOLD() {
        return sharedPrefs.getString("customer", "").equals("MASTERCOLD");
    }

    public static boolean isCustomerCEB() {
        return sharedPrefs.getString("customer", "").equals("CEB");
    }

    public static boolean isCustomerVITHAS() {
        return sharedPrefs.getString("customer", "").equals("VITHAS");
    }

    public static boolean isCustomerHGTIP() {
        return sharedPrefs.getString("customer", "").equals("HGTIP");
    }
    public static boolean isCustomerParaisoPeru() {
        return sharedPrefs.getString("customer", "").equals("PARAISO_PERU");
    }

    public static boolean isCustomerChocoValor() {
        return sharedPrefs.getString("customer", "").equals("CHOCO_VALOR");
    }

    public static boolean isCustomerGOIKOA() {
        return sharedPrefs.getString("customer", "").equals("GOIKOA");
    }

    public static boolean isCustomerUrbaser() {
        return sharedPrefs.getString("customer", "").equals("URBASER");
    }

    public static boolean isCustomerAjReus() {
        return sharedPrefs.getString("customer", "").equals("AJ_REUS");
    }

    public static boolean isCustomerJockeyPlaza() {
        return sharedPrefs.getString("customer", "").equals("JOCKEY_PLAZA");
    }

    public static boolean isCustomerLiquats() {
        return sharedPrefs.getString("customer", "").equals("LIQUATS_VEGETALS");
    }

    public static boolean isCustomerSCOTTISHPOWER() {
        return sharedPrefs.getString("customer", "").equals("SCOTTISH_POWER");
    }

    public static boolean isCustomerTESTAHOME() {
        return sharedPrefs.getString("customer", "").equals("TESTAHOME");
    }

    public static boolean isCustomerREVENGA() {
        return sharedPrefs.getString("customer", "").equals("REVENGA");
    }

    /**
     * Matches seven keys that overlap with the single-customer checks. For example, a customer
     * that makes isCustomerVITHAS or isCustomerGEF true also makes this true.
     */
    public static boolean isClienteSegundaUbicacion() {
        return sharedPrefs.getString("customer", "").equals("QUIRONSALUD")
                || sharedPrefs.getString("customer", "").equals("SACYR")
                || sharedPrefs.getString("customer", "").equals("SACYR_TEST")
                || sharedPrefs.getString("customer", "").equals("EULEN")
                || sharedPrefs.getString("customer", "").equals("ENSENYAMENT")
                || sharedPrefs.getString("customer", "").equals("VITHAS")
                || sharedPrefs.getString("customer", "").equals("GRUPO_EL_FUERTE");
    }

    /*
     *  LISTA DE DIRECTIONES VALIDAS HTTPS
     * */
    public static List<String> https_ips = Arrays.asList(new String[]{"10.152.40.28", "node-a.example", "node-a.example/test", "node-b.example", "203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4", "203.0.113.5", "203.0.113.6", "203.0.113.7", "203.0.113.8", "node-c.example", "10.170.5.162", "node-d.example", "203.0.113.9", "203.0.113.10", "node-e.example", "node-f.example","node-g.example"});

    /* Timer objeto */
    public static TimerCheckNewMaintenances timerCheckNewMaintenances = null;

    /// flags que indican si se esta descargando alguns datos...
    public static boolean gettingSincroManten = false;
    /**
     * Starts as true, unlike most of the sync flags near it.
     */
    public static boolean iniciarAutomatico = true;
    public static boolean nosepudodescargararchivo = false;
    public static boolean gettingEnvMasivo;
    public static boolean gettingSendLogBdd;
    /**
     * All these sync flags are plain statics, reset only by assignment or when the process
     * restarts.
     */
    public static boolean primera_sincronizacion = false;

    /**
     * Java's default of false applies until it is assigned.
     */
    public static boolean activar_tablas_aux;

    /**
     * Same exact-match rule as the other customer checks: it reads the preference again on every
     * call.
     */
    public static boolean isCustomerCorreos() {
        return sharedPrefs.getString("customer", "").equals("CORREOS");
    }

    public static boolean isCustomerHumiclima() {
        return sharedPrefs.getString("customer", "").equals("HUMICLIMA");
    }

    public static boolean isCustomerINTRA() {
        return sharedPrefs.getString("customer", "").equals("INTRA");
    }

    public static boolean isCustomerAUXILIAR_CONSERVERA() {
        return sharedPrefs.getString("customer", "").equals("AUXILIAR_CONSERVERA");
    }

    public static boolean isCustomerVASA() {
        return sharedPrefs.getString("customer", "").equals("VASA");
    }

    public static boolean isCustomerVILEDA() {
        return sharedPrefs.getString("customer", "").equals("VILEDA");
    }

    public static boolean isCustomerSACESA() {
        return sharedPrefs.getString("customer", "").equals("SACESA");
    }


    public static boolean isCustomerHOSPITAL_REUS() {
        return sharedPrefs.getString("customer", "").equals("HOSPITAL_REUS");
    }


    public static boolean isCustomerMSAL() {
        return false;
    }


    public static boolean isCustomerPUERTAS_PADILLA() {
        return sharedPrefs.getString("customer", "").equals("PUERTAS_PADILLA");
    }

    public static boolean isCustomerREAL_PLAZA() {
        return sharedPrefs.getString("customer", "").equals("REAL_PLAZA");
    }

    public static boolean isCustomerSANITAS() {
        return sharedPrefs.getString("customer", "").equals("SANITAS");
    }

    public static boolean isCustomerGEF() {
        return sharedPrefs.getString("customer", "").equals("GRUPO_EL_FUERTE");
    }

    public static boolean isCustomerSIRSA() {
        return sharedPrefs.getString("customer", "").equals("SIRSA");
    }

    public static boolean isCustomerXuntaGalicia() {
        return sharedPrefs.getString("customer", "").equals("XUNTA_GALICIA");
    }

    public static boolean isCustomerGamesaSiemens() {
        return sharedPrefs.getString("customer", "").equals("GAMESA_SIEMENS");
    }

    public static boolean isCustomerWURTH() {
        return sharedPrefs.getString("customer", "").equals("WURTH");
    }

    /**
     * Single-key check written on one line; it behaves the same as the others.
     */
    public static boolean isCustomerPREZERO(){ return sharedPrefs.getString("customer", "").equals("PREZERO");}

    // Condición SQL de las ESM sin sincronizar.
    public static final String where_Num_Esm_Sin_Sincronizar = " ID_NOU != 0 OR UPDATE_MATRIC = 1 ";

    /**
     * Menu counters start at 0 and are changed only by assignment; nothing here recomputes them.
     */
    public static int num_todos = 0;
    public static int num_preventivos = 0;
    public static int num_correctivos = 0;
    public static int num_conductivos = 0;
    public static int num_aviso = 0;
    public static int num_asignacion_de_trabajo = 0;
    public static int num_asignacion_de_trabajo_preasignada = 0;
    public static int num_Esm_Sin_Sincronizar = 0;
    /**
     * Starts empty; nothing in this class fills it.
     */
    public static String isTextoAviso = "";

    /**
     * The only final path piece here; the directory fields below start as null and need assigning
     * before use.
     */
    public static final String APPLICATION_FOLDER = "GIMAndroidv2";
    public static String DATABASE_NAME;
    /**
     * Starts as null like DATABASE_NAME; any code that opens the database file needs both assigned
     * first.
     */
    public static String DB_FILEPATH;

    // Directorio de firmas
    public static String EXT_STORAGE_DIRECTORY_FIRMAS;
    // Directorio de reportes
    public static String EXT_STORAGE_DIRECTORY_REPORTES;
    // Directorio de los logs
    public static String EXT_STORAGE_DIRECTORY_LOG;
    // Directorio de documentos
    public static String EXT_STORAGE_DIRECTORY_DOCUMENTOS;
    // Directorio de las imagenes de las OT.
    public static String EXT_STORAGE_DIRECTORY_IMAGENOT;
    // Directorio de las versiones.
    public static String EXT_STORAGE_DIRECTORY_VERSION;
    // Directorio de almacenamiento
    public static String EXT_STORAGE_DIRECTORY;

    // VALORES PARA EL MENÚ PRINCIPAL

    public static String isOTSINOPERARIOASIGNADO = "OT SIN OPERARIO ASIGNADO";
    /**
     * Menu labels compared as exact text, like the one above.
     */
    public static String isOTASIGNADASAMIGRUPO = "OT ASIGNADAS A MI GRUPO";

    /**
     * Starts empty, so a menu label compared against it matches only an empty string until it is
     * set.
     */
    public static String isCREACIONAVISOS_CORRECTIVOS = "";

    /**
     * Three FilterConfiguration objects are created when the class loads, so indexes 0 to 2 are
     * never null. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public static FilterConfiguration[] filterCfg = { new FilterConfiguration(), new FilterConfiguration(), new FilterConfiguration()};
    /**
     * Starts as null; code that shows or dismisses it must check for null first.
     */
    public static AlertDialog progressDialog = null;
    /**
     * Single-account client from the Microsoft identity library; it starts as null and this class
     * never creates it.
     */
    public static ISingleAccountPublicClientApplication mSingleAccountApp;

    ///// CONTROL NUMEROS DE OT SIN OPERARIOS ASIGNADOS.

    // Número de OT de sin operario asignado por tipo.
    public static int num_SinOperAsigTodos = 0;
    /**
     * Counters for each type of work order with no operator assigned; they start at 0.
     */
    public static int num_SinOperAsigCorr = 0;
    public static int num_SinOperAsigPrev = 0;
    public static int num_SinOperAsigCond = 0;

    /**
     * Menu-selection flags start as false and are changed only by assignment.
     */
    public static boolean seleccion_menu_nuevo = false;

    public static boolean seleccion_menu_nuevo_avisos_a_tratar = false;

    ///// CONTROL NUMEROS DE OT ASIGNADAS A MI GRUPO

    // Número de avisos asignadas al grupo por tipo
    public static int num_AsignadasGrupoTodos = 0;
    /**
     * Counters for each type of work order assigned to the group; they start at 0.
     */
    public static int num_AsignadasGrupoPrev = 0;
    public static int num_AsignadasGrupoCorr = 0;
    public static int num_AsignadasGrupoCond = 0;


    // Selección en el menú de OT sin operario asignado.
    public static boolean seleccion_menu_nuevo_sin_oper_asig = false;

    // Selección en el menú de OT asignadas a mi grupo.
    public static boolean seleccion_menu_nuevo_asignadas_migrupo = false;


    /**
     * Mutable label, like the cause names above.
     */
    public static String isTodos = "TODOS";


    // GETER Y SETER DE LAS TABLAAUX
    public static void setTablaAuxRunning(boolean flag) {
        // Stored in preferences, not memory, so the flag persists across restarts. If the process
        // ends while it is true, isTablaAuxRunning keeps returning true until this is called with
        // false.
        sharedPrefs.edit().putBoolean("gettingTablaAux", flag).apply();
    }


    /**
     * Starts as false, like the other menu-selection flags.
     */
    public static boolean seleccion_menu_nuevo_reasignacion = false;


    // Número de REASIGNACIONES por tipo.
    public static int num_ReasignacionTodos = 0;
    /**
     * Counters for each type of reassignment, alongside the total; they start at 0.
     */
    public static int num_ReasignacionPrev = 0;
    public static int num_ReasignacionCorr = 0;
    public static int num_ReasignacionCond = 0;


}
