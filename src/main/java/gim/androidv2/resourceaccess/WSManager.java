/*
 * Builds ksoap2 SOAP requests in the service namespace and sends them to the web-service address
 * that ValoresGenerales supplies. It also turns replies, and rows of the local SQLite tables, into
 * entity objects or upload strings. Every call gets its transport from createHttpTransportSE and
 * its headers from generateHeaders. Calls made through createNewRequest, createAndAddProperty and
 * androidCallToWS log their failures and return null, while calls that build their envelope inline
 * let exceptions reach the caller. Retrieve*FromSoap methods read reply cells by position through
 * the validateField* helpers, and the upload builders join table rows with the concatenar*
 * helpers. Most calls read ValoresGenerales.sharedPrefs and beanUsuario, so both must be set
 * first.
 */
package gim.androidv2.resourceaccess;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Resumen_DiarioBE;
import gim.androidv2.businessentities.URLDocBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GimX509TrustManager;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import android.content.Context;
import gim.androidv2.businessentities.Dattec_MaqBE;
import gim.androidv2.businessentities.Detalle_HoperBE;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.MantenDniContadoresBE;
import gim.androidv2.businessentities.MantenServicioBE;
import gim.androidv2.businessentities.OtpausasBE;
import gim.androidv2.businessentities.ScsMantenBE;
import gim.androidv2.businessentities.TiempoParoBE;
import gim.androidv2.preferencias.SesionAndroidPreferences;
import java.util.Objects;
import gim.androidv2.businessentities.DocumentoAdjuntoOfflineBE;
import gim.androidv2.businessentities.MagatzemBE;
import gim.androidv2.businessentities.MantenConsultaBE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.businessentities.MultialmacenBE;
import gim.androidv2.businessentities.SolucionOtBE;
import gim.androidv2.businessentities.StmantBE;
import android.database.Cursor;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.GIMCalendar;
import gim.androidv2.businessentities.SustitucionEsmBE;
import gim.androidv2.dataaccess.DETALLE_HOPERTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.HIST_UBICACION_CPTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.HOPER_DELETETable;
import gim.androidv2.dataaccess.IMPLICAPAROESTADOESMTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_DNI_CONTADORESTable;
import gim.androidv2.dataaccess.MANTEN_SERVICIOTable;
import gim.androidv2.dataaccess.MEDIDA_CHECKMTable;
import gim.androidv2.dataaccess.MOVIM_MAQ_WEBTable;
import gim.androidv2.dataaccess.OTPAUSASTable;
import gim.androidv2.dataaccess.PREGUNTASOTTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.dataaccess.TIEMPOPAROTable;
import gim.androidv2.util.FunctionsUtil.TipoLog;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.kobjects.base64.Base64;
import gim.androidv2.dataaccess.DataTableGIM;
import static gim.androidv2.util.FunctionsUtil.safeCursorGetValue;
import gim.androidv2.businessentities.UbicacionccBE;
import java.io.File;
import android.app.Activity;
import gim.androidv2.dataaccess.MAGATZEMTable;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParserException;




/**
 * Holds no instance state because every member is static. Concurrent calls share only the logger
 * and the global values they read from ValoresGenerales at the moment of each call, so a change to
 * those globals affects the next request built.
 */
public class WSManager {

/**
 * Name of the single property in the object that androidCallToWS returns on an SSL
 * peer-verification or handshake failure. A caller can look for this property to tell a
 * certificate failure apart from a normal reply or from a null.
 */
public static final String ERROR_MESSAGE_TAG = "ERROR_MESSAGE";

/**
 * Namespace given to every request object. Each call's SOAP action is this value followed by the
 * operation name, so the request element name and the action string must both match an operation
 * the service exposes.
 */
private static final String NAMESPACE = "http://pda.gim/";

/**
 * 15 * 60 * 1000 = 900,000 ms, or 15 minutes, for the proxy, plain HTTP and HTTPS transports.
 */
private static final int MILLISECONDS_TIME_OUT = 15 * 60 * 1000;

public static final String HTTPS_CLIENTS_LIST_FILE = "docs/HTTPS_HOSTNAMES";

/**
 * Constante que representará el nombre de la clase
 */
private static final String CLASS_NAME = "WSManager";

/**
 * com.google.code.microlog4android.Logger de la clase
 */
private static final Logger logger = LoggerFactory.getLogger();

/**
 * Genera un objeto {@link SoapObject} preparado para ser utilizado como petición de web service de acuerdo a los parámetros suministrados.
 *
 * @param methodName Nombre del método de la petición de WS
 * @return SoapObject en formato de petición de {@link #NAMESPACE} y el nombre del método pasado por parámetro {@code methodName}
 */
private static SoapObject createNewRequest(String methodName) {
    // Creates the request with no properties. Callers then add properties in the order the service
    // expects, and ksoap2 keeps that insertion order when it writes the body.
    return new SoapObject(NAMESPACE, methodName);

}

/**
 * Creará una nueva {@link PropertyInfo} que será utilizada en {@link SoapObject#addPropertyIfValue(PropertyInfo, Object)} para añadir un parámetro/propiedad a una peticion soap.
 *
 * @param key Nombre del parámetro
 * @param type Tipo del parámetro en formato {@link PropertyInfo}. Por ejemplo, {@link PropertyInfo#STRING_CLASS}
 * @param value Valor del parámetro que se ha creado. El objeto dependerá de {@link PropertyInfo#getType()}
 * @param request {@link SoapObject} donde se añadirá el parámetro
 */
private static void createAndAddProperty(String key, Class type, Object value, SoapObject request) {
    // Any exception while the property is built is logged and swallowed, so the request still goes
    // out, just without that parameter.
    try {
        PropertyInfo property = new PropertyInfo();
        property.name = key;

        // With a null type, PropertyInfo keeps its default type and the value is serialized by its
        // own class. uploadFile and uploadLogZipAndSend rely on this for the raw byte array of the
        // file.
        if (type != null) {
            property.type = type;
        }

        //Se añade la propiedad que se ha generado si el valor no es nulo
        request.addPropertyIfValue(property, value);
    }catch (Exception e) {
        FunctionsUtil.generateExceptionLog(e);
    }

}

/**
 * <p>
 * Realiza la llamada al WS con los parámetros propios para Android
 *
 * @param request Petición {@link SoapObject} que se va a enviar al WS
 * @return {@link SoapObject} con los datos que se han recibido del WS.
 * Si falla la verificación SSL, un {@link SoapObject} con la propiedad {@link #ERROR_MESSAGE_TAG}.
 * {@code null} en caso de que haya surgido cualquier otro tipo de error.
 */
private static SoapObject androidCallToWS(SoapObject request) {
    //Constante con el nombre del método
    String methodName = "androidCallToWS";
    // Stays null unless the reply has a body or the SSL branch replaces it. A timeout, an I/O
    // error, an unreadable reply or a SOAP fault all end with this method returning null.
    SoapObject result = null;

    try {
        //Configuración de la petición SOAP
        //SoapEnvelope.VER11 -> Constante para indicar que la versión de soap debe ser la 1.1
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        (new MarshalBase64()).register(envelope);
        envelope.dotNet = true;//Las comunicaciones se realizarán en formato DotNet
        envelope.setOutputSoapObject(request);//Se indica la estructura general de la petición SOAP

        //Objeto encargado de establecer la comunicación Http o Https además de todos sus parámetros
        HttpTransportSE transportSE = createHttpTransportSE();

        //Loggeando la información de la petición
        FunctionsUtil.generateInfoLog(getPropertiesInfoForLog(request));

        // With debug on, the transport keeps the raw request and response XML in its dump fields.
        // This method does not read them.
        transportSE.debug = true;

        //Headers asociados a la petición
        List<HeaderProperty> headers = generateHeaders();

        //Ejecución de la llamada
        transportSE.call(NAMESPACE + request.getName(), envelope, headers);

        //Capturando resultados
        if (envelope.bodyIn != null) {
            // A body that is not a SoapObject, such as a SoapFault, makes this cast throw. The
            // general catch below then logs it and leaves result null.
            result = (SoapObject) envelope.bodyIn;
        }

    } catch (SSLPeerUnverifiedException | SSLHandshakeException exception) {

        // On an SSL failure the method still returns an object. That object is named after
        // CLASS_NAME and holds ERROR_MESSAGE_TAG set to the exception class name, for example
        // javax.net.ssl.SSLHandshakeException.
        result = new SoapObject(NAMESPACE, CLASS_NAME);
        result.addProperty(ERROR_MESSAGE_TAG, exception.getClass().getName());

        //Log de la excepción
        FunctionsUtil.generateExceptionLog(exception);

    } catch (Exception e) {
        //Generación del log de error
        FunctionsUtil.generateExceptionLog(e.getMessage() + "\n Respuesta del servidor en " + methodName + " ");
    }

    return result;
}

/**
 * Chooses one of three transports, each with the 15-minute timeout. The proxy setting
 * pref_conexion_proxy is checked first, so with the proxy on even an https address goes through
 * the plain HttpTransportSE constructor with the proxy object. Without the proxy, an address
 * starting with "https" goes to createHttpsTransportSE and anything else gets a direct
 * HttpTransportSE.
 */
private static HttpTransportSE createHttpTransportSE() {
    HttpTransportSE transportSE;

    //Configurando proxy en caso de que exista
    if (ValoresGenerales.sharedPrefs.getBoolean("pref_conexion_proxy", false)) {
        // The proxy object comes from FunctionsUtil.getGimGeneralOptionsProxy, and the full
        // service address is passed unchanged.
        transportSE = new HttpTransportSE(FunctionsUtil.getGimGeneralOptionsProxy(), ValoresGenerales.WebServiceURL(), MILLISECONDS_TIME_OUT);
    }
        //Url de destino
        else {
        if (ValoresGenerales.WebServiceURL().startsWith("https")) {
            // This branch also stores the host in ValoresGenerales and calls GimX509TrustManager,
            // so every https request repeats that setup.
            transportSE = createHttpsTransportSE();
        } else {
            transportSE = new HttpTransportSE(ValoresGenerales.WebServiceURL(), MILLISECONDS_TIME_OUT);
        }
    }
    return transportSE;
}

private static HttpsTransportSE createHttpsTransportSE() {
    HttpsTransportSE result;
    //Url de destino sin el protocolo
    String afterSplit = ValoresGenerales.WebServiceURL().split("https://")[1];

    //El hostname incluye, en caso de existir, el puerto
    String hostname = afterSplit.split("/", 2)[0];
    // The value stored here still includes any ":port" part, because the port is split off only
    // further down.
    ValoresGenerales.setHostName(hostname);
    String fn = "";
    // split with limit 2 keeps every later '/' inside fn, so "srv/a/b.asmx" gives fn "a/b.asmx".
    if (afterSplit.contains("/"))
        fn = afterSplit.split("/", 2)[1];

    int port = 443;

    //En caso de que incluya el puerto se debe separar
    if (hostname.contains(":")) {
        String host = hostname.split(":")[0];
        try {
            // A non-numeric port, as in "srv:abc", is only printed to the stack trace. The port
            // then stays 443, while the hostname is still cut at the colon.
            port = Integer.parseInt(hostname.split(":")[1]);
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        hostname = host;
    }
    result = new HttpsTransportSE(hostname, port, fn, MILLISECONDS_TIME_OUT);
    // Called after the transport object is created and before any call uses it. What it changes is
    // decided inside GimX509TrustManager.
    GimX509TrustManager.allowTrustedSSLConnections();
    return result;

}

/**
 * Generará las cabeceras de una conexión (ya sea http o https).
 * <ul>
 * <li>Connection: Será usado para mantener viva la conexion entre llamadas websercies</li>
 * <li>UserID: Contiene el identificador del usuario de la aplicacion</li>
 * <li>WorkerID: Contiene el identificador del operario que está utilizando la aplicación</li>
 * <li>GIMAndroidVersion: Versión actual de la aplicación</li>
 * </ul>
 *
 * @return List de HeaderProperty que será utilizado para realizar la petición con sus respectivos datos.
 */
public static List<HeaderProperty> generateHeaders() {
    // A new list is built for every call, so no header state is carried between requests.
    List<HeaderProperty> headers = new ArrayList<>();
    //Campo que indicará si queremos mantener viva la conexion entre llamadas
    headers.add(new HeaderProperty("Connection", "keep-alive"));
    // Before login beanUsuario is null and only the Connection header is sent. Once the bean is
    // set, ValoresGenerales.pinfo must also be set, because versionCode is read from it without a
    // check.
    if (ValoresGenerales.beanUsuario != null) {
        headers.add(new HeaderProperty("UserID", String.valueOf(ValoresGenerales.beanUsuario.id)));
        headers.add(new HeaderProperty("WorkerID", String.valueOf(ValoresGenerales.beanUsuario.operario)));
        //Versión de la aplicación
        headers.add(new HeaderProperty("GIMAndroidVersion", String.valueOf(ValoresGenerales.pinfo.versionCode)));
    }

    return headers;
}

/**
 * Devolverá en formato texto la petición SOAP introducida.
 *
 * @param request {@link SoapObject} objeto del que se desea verificar su estructura interna en texto
 * @return cadena de texto con los campos introducidos en {@link SoapObject}.
 */
public static String getPropertiesInfoForLog(SoapObject request) {
    //Recogida de la información de la petición de envío para escribirla en el log
    StringBuilder builder = new StringBuilder();
    // Walks only the top-level properties in insertion order. Nested SoapObjects, such as the
    // MaintenanceIDList collection, are written through their own toString.
    for (int i = 0; i < request.getPropertyCount(); i++) {
        PropertyInfo info = new PropertyInfo();
        request.getPropertyInfo(i, info);
        // Masks any property whose name contains "password" in any letter case. Password,
        // oldPassword, newPassword, questionPassword and answerPassword are all logged as ****,
        // and every other value is logged as sent.
        Object logValue = info.getName() != null && info.getName().toLowerCase().contains("password") ? "****" : info.getValue();
        builder.append(String.format("Property Name: %s, Property Value: %s\n", info.getName(), logValue));
    }

    // Produces a "Request Name" line followed by one "Property Name: ..., Property Value: ..."
    // line per parameter, each ending in a newline.
    return String.format("\nRequest Name: %s - Parameters: \n%s", request.getName(), builder);

}

/*FORMULARIO LOGIN */
public static SoapObject ValidateWebService(String pin_webserviceURL) {
    //Constante con el nombre del método
    final String RPC = "ValidateWebService";

    // Part of the login screen flow. Because it goes through androidCallToWS, a network or server
    // failure returns null instead of throwing.
    SoapObject request = createNewRequest(RPC);

    createAndAddProperty("webserviceURL", PropertyInfo.STRING_CLASS, pin_webserviceURL, request);
    String errMssg = "";
    String customer = "";
    // errMssg and customer are sent as empty strings rather than null, so addPropertyIfValue still
    // includes both elements. isEROM is always false.
    createAndAddProperty("errMssg", PropertyInfo.STRING_CLASS, errMssg, request);
    createAndAddProperty("customer", PropertyInfo.STRING_CLASS, customer, request);
    createAndAddProperty("isEROM", PropertyInfo.BOOLEAN_CLASS, false, request);

    return androidCallToWS(request);

}

/*FORMULARIO OTS */
public static SoapObject GetCenterMaintenancesAndroid(int user, int worker, String id_manten, int idmaq, String fecha_ini, String fecha_fin)  throws Exception{
    // Builds its envelope inline, so every transport or parsing exception propagates to the
    // caller. id_manten and the two date strings are sent as the caller formatted them, and a null
    // among them is left out of the request, because addPropertyIfValue skips null values.
    SoapObject request = new SoapObject(NAMESPACE, "getCenterMaintenancesAndroid");

    PropertyInfo p = new PropertyInfo();
    p.name = "WorkerID";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, worker);

    p = new PropertyInfo();
    p.name = "UserID";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, user);

    p = new PropertyInfo();
    p.name = "id_manten";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, id_manten);

    p = new PropertyInfo();
    p.name = "IDMAQ";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, idmaq);

    p = new PropertyInfo();
    p.name = "fecha_ini";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, fecha_ini);

    p = new PropertyInfo();
    p.name = "fecha_fin";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, fecha_fin);

    p = new PropertyInfo();
    p.name = "customer";
    p.type = PropertyInfo.STRING_CLASS;
    // customer is read from the shared preferences on every call and defaults to an empty string
    // when it was never stored. Nearly every request in this class appends it the same way.
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
            SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    // The action uses the same lower-case operation name as the request element created above, and
    // the two must stay identical.
    ht.call(NAMESPACE + "getCenterMaintenancesAndroid", envelope, headers);

    // A fault body throws ClassCastException to the caller, and a missing body returns null.
    // Callers must handle both outcomes.
    return (SoapObject) envelope.bodyIn;

}


/**
 * Sends the free text as observaciones together with the contract id. Msg is always a single
 * space, and Msg and customer carry no explicit type.
 */
public static SoapObject SaveDatosCliente(String Msg, int idContrato) throws Exception{

    SoapObject request = new SoapObject(NAMESPACE, "saveClientData");

    PropertyInfo p = new PropertyInfo();
    p.name = "observaciones";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, Msg);

    p = new PropertyInfo();
    p.name = "idContrato";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, idContrato);

    // Msg is a fixed single space, not an argument, so the element is always present in the
    // request.
    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "customer";
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();
    List<HeaderProperty> headers = generateHeaders();
    ht.call(NAMESPACE + "saveClientData", envelope, headers);

    return (SoapObject) envelope.bodyIn;
}

/**
 * Msg and datosCliente are both sent as a single space, so both elements are always present
 * whatever the caller passes.
 */
public static SoapObject GetDatosCliente(int IdCentroTrabajo) throws Exception{
    SoapObject request = new SoapObject(NAMESPACE, "getClientData");

    PropertyInfo p = new PropertyInfo();
    p.name = "idCentroTrabajo";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, IdCentroTrabajo);

    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "datosCliente";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "customer";
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "getClientData", envelope, headers);

    return (SoapObject) envelope.bodyIn;
}


/**
 * Same request shape as SaveDatosCliente. The only difference is the operation name held in RPC,
 * which serves both as the request element and as the SOAP action suffix.
 */
public static SoapObject SaveDatosCentro(String Msg, int idContrato) throws Exception{
    //Constante con el nombre del método
    final String RPC = "saveCenterData";

    SoapObject request = new SoapObject(NAMESPACE, RPC);

    PropertyInfo p = new PropertyInfo();
    p.name = "observaciones";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, Msg);

    p = new PropertyInfo();
    p.name = "idContrato";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, idContrato);

    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "customer";
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + RPC, envelope, headers);

    return (SoapObject) envelope.bodyIn;
}


/**
 * Mirrors GetDatosCliente with datosCentro in place of datosCliente, under the getDataCenter
 * operation.
 */
public static SoapObject GetDatosCentro(int IdCentroTrabajo) throws Exception{

    SoapObject request = new SoapObject(NAMESPACE, "getDataCenter");

    PropertyInfo p = new PropertyInfo();
    p.name = "idCentroTrabajo";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, IdCentroTrabajo);

    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "datosCentro";
    request.addPropertyIfValue(p, " ");


    p = new PropertyInfo();
    p.name = "customer";
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));


    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
            SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "getDataCenter", envelope, headers);

    return (SoapObject) envelope.bodyIn;
}

/**
 * beanUsuario must be set, because WorkerID is read from beanUsuario.operario directly. A null
 * bean throws NullPointerException before any network call.
 */
public static SoapObject GetResumenDiario(String fechaIni, String fechaFin) throws Exception {
    SoapObject request = new SoapObject(NAMESPACE, "getDailySummary");

    PropertyInfo p = new PropertyInfo();
    p.name = "fechaIni";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, fechaIni);

    p = new PropertyInfo();
    p.name = "fechaFin";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, fechaFin);

    p = new PropertyInfo();
    p.name = "WorkerID";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, ValoresGenerales.beanUsuario.operario);

    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "customer";
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    // Registers ResumenDiario elements to be built as Resumen_DiarioBE when the reply is parsed.
    // The registration happens before the call so that it applies to this reply.
    envelope.addMapping(NAMESPACE,"ResumenDiario", Resumen_DiarioBE.class);
    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "getDailySummary", envelope, headers);

    return (SoapObject) envelope.bodyIn;

}

/**
 * FORMULARIO TABLA TECNICA ESM
 *
 * @param idMAq Identificador de la máquina
 */
public static SoapObject obtenerDatosTecnicosESM(int idMAq) throws Exception{
    // Requests the technical data of one machine by its id. The reply is returned unparsed for the
    // caller to read.
    SoapObject request = new SoapObject(NAMESPACE, "getDattecMaq");

    PropertyInfo p = new PropertyInfo();
    p.name = "idMAQ";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, idMAq);

    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "customer";
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    // Maps URLDOC elements to URLDocBE, the same mapping that obtenerListaDocumetosURL registers.
    envelope.addMapping(NAMESPACE,"URLDOC", URLDocBE.class);
    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "getDattecMaq", envelope, headers);

    return (SoapObject) envelope.bodyIn;
}


/**
 * FORMULARIO LISTADO DOCUMENTOS
 *
 * @param idManten Identificador de la Orden de trabajo
 * @param idMAq Identificador de la Máquina
 * @param tipoDoc Tipo de documento a recibir
 */
public static SoapObject obtenerListaDocumetosURL(String idManten, String tipoDoc, int idMAq, String DNISelect, String dnisConduc)throws Exception {
    // Properties go in this order: idMAQ, DNISelect, dnisConduc, IdManten, Msg, Tipo, UserID,
    // customer. That order differs from the argument order, and a null string argument is left out
    // entirely.
    SoapObject request = new SoapObject(NAMESPACE, "getURLDOC");

    PropertyInfo p = new PropertyInfo();
    p.name = "idMAQ";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, idMAq);

    p = new PropertyInfo();
    p.name = "DNISelect";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, DNISelect);

    p = new PropertyInfo();
    p.name = "dnisConduc";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, dnisConduc);

    p = new PropertyInfo();
    p.name = "IdManten";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, idManten);

    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, " ");

    p = new PropertyInfo();
    p.name = "Tipo";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, tipoDoc);

    p = new PropertyInfo();
    p.name = "UserID";
    p.type = PropertyInfo.INTEGER_CLASS;
    // UserID comes from the logged-in bean, not from an argument, so beanUsuario must be set.
    request.addPropertyIfValue(p, ValoresGenerales.beanUsuario.id);

    p = new PropertyInfo();
    p.name = "customer";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    envelope.addMapping(NAMESPACE,"URLDOC", URLDocBE.class);
    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "getURLDOC", envelope, headers);

    return (SoapObject) envelope.bodyIn;
}


/**
 * Each id becomes a child named "long" inside a MaintenanceIDList object, typed as XML Schema
 * anyType with the id as its text. For ids {12, 40} the list holds two children, "12" and "40". An
 * empty array sends an empty list, and because no reply is read, only a thrown exception signals
 * failure.
 */
public static void devolverOTS(int[] idManten, int userID) throws Exception{
    SoapObject request = new SoapObject(NAMESPACE, "returnWOToAndroid");
    final String TYPE_NAME = "MaintenanceIDList";


    SoapObject coleccion = new SoapObject(NAMESPACE, TYPE_NAME);
    for (int i:idManten) {
        SoapPrimitive p = new SoapPrimitive("http://www.w3.org/2001/XMLSchema","anyType",String.valueOf(i));
        coleccion.addProperty("long",p);
    }

    PropertyInfo p = new PropertyInfo();
    p.name = "MaintenanceIDList";
    // The whole collection object is added as a single property, so the ids sit nested under
    // MaintenanceIDList in the body.
    request.addPropertyIfValue(p, coleccion);

    p = new PropertyInfo();
    p.name = "UserID";
    request.addPropertyIfValue(p, userID);

    p = new PropertyInfo();
    p.name = "customer";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "returnWOToAndroid", envelope, headers);

}


/**
 * Sends only userId, without the customer parameter that most other calls in this class append.
 */
public static SoapObject GetNewPasswordConditions(String userId) throws Exception{
    SoapObject request = new SoapObject(NAMESPACE, "GetNewPasswordConditions");

    PropertyInfo p = new PropertyInfo();
    p.name = "userId";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, userId);

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "GetNewPasswordConditions", envelope, headers);

    return (SoapObject) envelope.bodyIn;
}


/**
 * Combined login and service check. Plataforma is fixed at 2, Msal comes from the customer
 * setting, Msg and URL go as empty strings, and gimVersion carries the installed versionCode read
 * below.
 */
public static SoapObject ValidateUserAndWS(String usuario, String clave, String code, String ip) throws Exception{
    SoapObject request = new SoapObject(NAMESPACE, "ValidateUserAndWS");

    PropertyInfo p = new PropertyInfo();
    p.name = "User";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, usuario);

    p = new PropertyInfo();
    p.name = "Password";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, clave);

    p = new PropertyInfo();
    p.name = "Code";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, code);

    p = new PropertyInfo();
    p.name = "Ip";
    p.type = PropertyInfo.STRING_CLASS;
    request.addPropertyIfValue(p, ip);

    p = new PropertyInfo();
    p.name = "Plataforma";
    p.type = PropertyInfo.INTEGER_CLASS;
    request.addPropertyIfValue(p, 2);

    p = new PropertyInfo();
    p.name = "Msal";
    p.type = PropertyInfo.BOOLEAN_CLASS;
    request.addPropertyIfValue(p, ValoresGenerales.isCustomerMSAL());

    p = new PropertyInfo();
    p.name = "Msg";
    request.addPropertyIfValue(p, "");

    p = new PropertyInfo();
    p.name = "URL";
    request.addPropertyIfValue(p, "");

    // Stays -1 when the package manager cannot find this app's own package. The server then
    // receives -1 as the version instead of the call failing.
    int versionCode = -1;
    PackageInfo packageInfo;
    try {
        packageInfo =
                ValoresGenerales.appContext.getPackageManager().getPackageInfo(ValoresGenerales.appContext.getPackageName(), 0);
        versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }

    p = new PropertyInfo();
    p.setName("gimVersion");
    p.setType(PropertyInfo.INTEGER_CLASS);
    request.addPropertyIfValue(p, versionCode);

    p = new PropertyInfo();
    p.name = "customer";
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));




    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    // This path does not log the request, so the values in User and Password never go through
    // getPropertiesInfoForLog.
    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "ValidateUserAndWS", envelope, headers);

    return (SoapObject) envelope.bodyIn;

}

    // ---- WSManager.2 ----

    /**
     * Indica al WS que ha finalizado la descarga de las tablas auxiliares.
     * @param good Indica si todas las tablas auxiliares se han descargado bien o no.
     * @throws Exception Captura cualquier error consultando el WS.
     */
    public static void finishedDownloadAuxTables(boolean good) throws Exception {
        // Uses a SOAP 1.2 envelope. So do the other calls in this block up to
        // SendUpdateMaquinaExistente, while the rest of the class uses SOAP 1.1.
        String method = "finishedDownloadAuxTables";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "good";
        property.type = PropertyInfo.BOOLEAN_CLASS;
        sendData.addPropertyIfValue(property, good);
        property = new PropertyInfo();
        property.name = "userId";
        property.type = PropertyInfo.STRING_CLASS;
        // userId comes from beanUsuario.id, so the bean must be set before this call.
        sendData.addPropertyIfValue(property, ValoresGenerales.beanUsuario.id);
        property = new PropertyInfo();

        property.name = "customer";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        // No reply is read; the method only reports the outcome to the server, so a failure shows
        // up only as an exception.
        transport.call("http://pda.gim/" + method, envelope, headerList);
    }

    /**
     * Sends username and customer with a SOAP 1.2 envelope and returns the reply body untouched
     * for the caller to read.
     */
    public static SoapObject getUserQuestionAndAnswer(String username) throws Exception {
        String method = "GetUserQuestionAndAnswer";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo property;
        property = new PropertyInfo();
        property.name = "username";
        property.type = PropertyInfo.STRING_CLASS;
        request.addPropertyIfValue(property, username);

        property = new PropertyInfo();
        property.name = "customer";
        property.type = PropertyInfo.STRING_CLASS;
        request.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = createHttpTransportSE();

        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);

        return (SoapObject) envelope.bodyIn;
    }

    /**
     * Properties go as username, customer, answer in that order. A null providedAnswer is dropped
     * rather than sent empty.
     */
    public static SoapObject checkAnswer(String username, String providedAnswer) throws Exception {
        String method = "CheckAnswer";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo property;
        property = new PropertyInfo();
        property.name = "username";
        property.type = PropertyInfo.STRING_CLASS;
        request.addPropertyIfValue(property, username);

        property = new PropertyInfo();
        property.name = "customer";
        property.type = PropertyInfo.STRING_CLASS;
        request.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        property = new PropertyInfo();
        property.name = "answer";
        property.type = PropertyInfo.STRING_CLASS;
        request.addPropertyIfValue(property, providedAnswer);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = createHttpTransportSE();

        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);

        return (SoapObject) envelope.bodyIn;
    }

    /**
     * CenterIDList is passed as null and therefore never appears in the request. fec_ini goes as
     * an empty string and min_ini as 0, next to the same Msal and gimVersion values that
     * ValidateUserAndWS sends.
     */
    public static SoapObject ValidateUser(String user, String password, String cod) throws Exception {

        String method = "ValidateUserAndGetData";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "User";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, user);

        property = new PropertyInfo();
        property.name = "Password";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, password);

        property = new PropertyInfo();
        property.name = "Code";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, cod);

        property = new PropertyInfo();
        property.name = "Msal";
        property.type = PropertyInfo.BOOLEAN_CLASS;
        sendData.addPropertyIfValue(property, ValoresGenerales.isCustomerMSAL());

        property = new PropertyInfo();
        property.name = "Msg";
        sendData.addPropertyIfValue(property, "");

        property = new PropertyInfo();
        property.name = "CenterIDList";
        sendData.addPropertyIfValue(property, null);
        property = new PropertyInfo();

        property.name = "fec_ini";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, "");

        property = new PropertyInfo();
        property.name = "min_ini";
        property.type = PropertyInfo.INTEGER_CLASS;
        sendData.addPropertyIfValue(property, 0);

        // Falls back to -1 when the own package cannot be found, the same fallback
        // ValidateUserAndWS uses.
        int versionCode = -1;

        try {
            versionCode = ValoresGenerales.appContext.getPackageManager()
                    .getPackageInfo(ValoresGenerales.appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        property = new PropertyInfo();
        property.name = "gimVersion";
        property.type = PropertyInfo.INTEGER_CLASS;
        sendData.addPropertyIfValue(property, versionCode);

        property = new PropertyInfo();
        property.name = "customer";
        sendData.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);

        return ((SoapObject) envelope.bodyIn);

    }

    /**
     * Reports the end of the session using values stored in SesionAndroidPreferences for ctx:
     * USUARIO, FEC_INI, MIN_INI, SESION and NUM_AVISOS. Each falls back to 0 or an empty string
     * when absent.
     */
    public static void setLogoutSesion(Context ctx, String operario) throws Exception {

        String method = "setLogoutSesion";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "OPERARIO";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, operario);

        SesionAndroidPreferences sap = new SesionAndroidPreferences(ctx);

        property = new PropertyInfo();
        property.name = "usuario";
        property.type = PropertyInfo.INTEGER_CLASS;
        // The user number is sent as decimal text built by string concatenation, so a stored 57
        // travels as "57".
        sendData.addPropertyIfValue(property, "" + sap.getInt("USUARIO", 0));

        property = new PropertyInfo();
        property.name = "fec_ini";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, sap.getString("FEC_INI", ""));

        property = new PropertyInfo();
        property.name = "min_ini";
        property.type = PropertyInfo.INTEGER_CLASS;
        sendData.addPropertyIfValue(property, sap.getInt("MIN_INI", 0));

        property = new PropertyInfo();
        property.name = "sesion";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, sap.getString("SESION", ""));

        property = new PropertyInfo();
        property.name = "num_avisos";
        property.type = PropertyInfo.INTEGER_CLASS;
        sendData.addPropertyIfValue(property, sap.getInt("NUM_AVISOS", 0));

        property = new PropertyInfo();
        property.name = "customer";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);

        // Runs only after call returns normally. If the call throws, the stored session values
        // stay in place.
        sap.resetPreferences();

    }

    /**
     * None of these properties set a type, so ksoap2 writes each one according to its value's
     * class.
     */
    public static SoapObject GetInfoMaintenancesOnline(int userId, int workerId) throws Exception {

        String method = "GetInfoMaintenancesOnline";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "UserID";
        sendData.addPropertyIfValue(property, userId);

        property = new PropertyInfo();
        property.name = "WorkerID";
        sendData.addPropertyIfValue(property, workerId);

        property = new PropertyInfo();
        property.name = "customer";
        sendData.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);
        return ((SoapObject) envelope.bodyIn);
    }

    public static SoapObject SendUpdateEquipoExistente(String xmlString) throws Exception {

        String method = "sendUpdateExistingAsset";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "msg";
        sendData.addPropertyIfValue(property, "");

        // xmlString is passed as a local machine id. A number selects that one MAQUINA row, while
        // "" or "0" selects every row with ID_NOU != '0' or UPDATE_MATRIC = '1'.
        // GetMaquinaDataSetv also appends customer, and a non-numeric string throws
        // NumberFormatException to the caller.
        GetMaquinaDataSetv(sendData, String.valueOf(xmlString));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);
        return ((SoapObject) envelope.bodyIn);
    }

    /**
     * Coordinates go as Double.toString text, so 2.5 becomes "2.5" and a whole 2 becomes "2.0".
     * latitud is added before longitud although the arguments arrive the other way round.
     */
    public static SoapObject SendUpdateCentroExistente(String id_centro, double longitud, double latitud) throws Exception {

        String method = "sendUpdateCentroExistente";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "msg";
        sendData.addPropertyIfValue(property, "");

        property = new PropertyInfo();
        property.name = "id_centro";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, String.valueOf(id_centro));

        property = new PropertyInfo();
        property.name = "latitud";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, String.valueOf(latitud));

        property = new PropertyInfo();
        property.name = "longitud";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, String.valueOf(longitud));

        property = new PropertyInfo();
        property.name = "customer";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);

        return ((SoapObject) envelope.bodyIn);
    }

    /**
     * Same request shape as SendUpdateCentroExistente, with id_maquina in place of id_centro.
     */
    public static SoapObject SendUpdateMaquinaExistente(String id_maq, double longitud, double latitud) throws Exception {

        String method = "sendUpdateMaquinaExistente";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "msg";
        sendData.addPropertyIfValue(property, "");

        property = new PropertyInfo();
        property.name = "id_maquina";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, String.valueOf(id_maq));

        property = new PropertyInfo();
        property.name = "latitud";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, String.valueOf(latitud));

        property = new PropertyInfo();
        property.name = "longitud";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, String.valueOf(longitud));

        property = new PropertyInfo();
        property.name = "customer";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        transport.call("http://pda.gim/" + method, envelope, headerList);

        return ((SoapObject) envelope.bodyIn);
    }

    /**
     * Each top-level child of the reply must itself be a SoapObject holding one row, or the cast
     * throws ClassCastException to the caller. An empty reply gives null, not an empty array, so
     * callers must check for null.
     */
    public static MantenBE[] RetrieveMantenFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            MantenBE items[] = new MantenBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject) soResult.getProperty(i);
                items[i] = new MantenBE(row);
            }

            return items;
        }else {
            return null;
        }
    }

    /**
     * Keeps only the first row and stamps it with the caller's rowId. An empty reply makes
     * requireNonNull throw; that, like any error from the MantenBE constructor, is logged and
     * turned into null.
     */
    public static MantenBE getMantenFromSoapObject(SoapObject objectResult, int rowId) {
        try {
            MantenBE manten = Objects.requireNonNull(RetrieveMantenFromSoap(objectResult))[0];
            manten.rowId = rowId;
            return manten;
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
            return null;
        }
    }

    /**
     * Unlike the array-returning parsers, this returns an empty list, never null, for a reply with
     * no rows.
     */
    public static List<HistoryESMBE> getEsmHistoryFromSoapObject(SoapObject objectResult) {
        List<HistoryESMBE> result = new ArrayList<>();
        for (int i = 0; i < objectResult.getPropertyCount(); i++) {
            result.add(new HistoryESMBE((SoapObject) objectResult.getProperty(i)));
        }
        return result;
    }

    /**
     * Same pattern as RetrieveMantenFromSoap: one HoperBE per child row, with the row's fields
     * read by the HoperBE constructor, and null for an empty reply.
     */
    public static HoperBE[] RetrieveHoperFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            HoperBE items[] = new HoperBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject) soResult.getProperty(i);
                items[i] = new HoperBE(row);
            }

            return items;
        }else {
            return null;
        }
    }

    public static OtpausasBE[] RetrieveOtpausasFromSoap(SoapObject soResult) {

        // Cells are read by position, so the server must keep this column order: 0 ot_detenida, 1
        // idmant, 2 and 3 start and end minutes, 4 and 5 from and to, 6 flg_activo, 7 and 8
        // machine stop start and end, 9 bd. A missing or "anyType{}" cell becomes "" for text
        // fields and 0 for int fields instead of failing.
        if (soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            OtpausasBE items[] = new OtpausasBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject) soResult.getProperty(i);

                OtpausasBE item = new OtpausasBE();

                item.ot_detenida = validateFieldString(row, 0);
                item.idmant = validateFieldString(row, 1);
                item.ot_det_min_ini = validateFieldString(row, 2);
                item.ot_det_min_fin = validateFieldString(row, 3);
                item.ot_det_desde = validateFieldString(row, 4);
                item.ot_det_hasta = validateFieldString(row, 5);
                item.flg_activo = validateFieldInt(row, 6);
                item.paro_maquina_ini = validateFieldString(row, 7);
                item.paro_maquina_fin = validateFieldString(row, 8);
                item.bd = validateFieldInt(row, 9);

                items[i] = item;
            }

            return items;
        } else {
            return null;
        }
    }


    public static ScsMantenBE[] RetrieveSCSMantenFromSoap(SoapObject soResult) {
        // Positions 0 to 10 follow the order in which concatenarScs_Manten writes these fields on
        // upload, from ID_SCS to NOU.
        if (soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            ScsMantenBE items[] = new ScsMantenBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject) soResult.getProperty(i);

                ScsMantenBE scsmanten = new ScsMantenBE();

                scsmanten.ID_SCS = validateFieldInt(row, 0);
                scsmanten.ID_SINTOMA = validateFieldInt(row, 1);
                scsmanten.TXT_SINTOMA = validateFieldString(row, 2);
                scsmanten.ID_CAUSA = validateFieldInt(row, 3);
                scsmanten.TXT_CAUSA = validateFieldString(row, 4);
                scsmanten.ID_SOLUCION = validateFieldInt(row, 5);
                scsmanten.TXT_SOLUCION = validateFieldString(row, 6);
                scsmanten.TXT_SCS = validateFieldString(row, 7);
                scsmanten.ID_MANTEN = validateFieldInt(row, 8);
                scsmanten.ID_NOU = validateFieldInt(row, 9);
                scsmanten.NOU = validateFieldInt(row, 10);

                items[i] = scsmanten;

            }

            return items;
        } else {
            return null;
        }
    }



    public static Detalle_HoperBE[] RetrieveHoperDetalleFromSoap(SoapObject soResult) {
        // Reads six positions. Position 2 fills the work type and 3 the detail type, the reverse
        // of concatenarDetalleHoper, which writes TIPO_DETALLE before ID_TIPO_TRABAJO.
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            Detalle_HoperBE items[] = new Detalle_HoperBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject)soResult.getProperty(i);

                Detalle_HoperBE new_det_hoper = new Detalle_HoperBE();

                new_det_hoper.id = validateFieldInt(row, 0);
                new_det_hoper.id_hoper = validateFieldInt(row, 1);
                new_det_hoper.id_tipotrabajo = validateFieldInt(row, 2);
                new_det_hoper.id_tipodetalle = validateFieldInt(row, 3);
                new_det_hoper.cantidad = validateFieldString(row, 4);
                new_det_hoper.coste = validateFieldString(row, 5);
                // id_nou and nou are set to 0 instead of being read from the row, so every entry
                // built here carries zero in both.
                new_det_hoper.id_nou = 0;
                new_det_hoper.nou = 0;
                items[i] = new_det_hoper;
            }

            return items;
        }else {
            return null;
        }
    }

    /**
     * Returns an empty list, not null, when the reply has no rows, and lets TiempoParoBE read each
     * row's fields.
     */
    public static List<TiempoParoBE> RetrieveTiempoParoFromSoapObject(SoapObject objectResult) {
        List<TiempoParoBE> result = new ArrayList<>();

        for (int i = 0; i < objectResult.getPropertyCount(); i++) {
            result.add(new TiempoParoBE((SoapObject) objectResult.getProperty(i)));
        }

        return result;
    }

    /**
     * Same empty-list behaviour as RetrieveTiempoParoFromSoapObject, with MantenServicioBE reading
     * each row.
     */
    public static List<MantenServicioBE> RetrieveServiciosFromSoapObject(SoapObject objectResult) {
        List<MantenServicioBE> result = new ArrayList<>();

        for (int i = 0; i < objectResult.getPropertyCount(); i++) {
            result.add(new MantenServicioBE((SoapObject) objectResult.getProperty(i)));
        }

        return result;
    }

    public static Dattec_MaqBE[] RetrieveDattecMaqFromSoap(SoapObject soResult) {
        // The reply order is id_dattec, id_maq, datonum, dato, datobool, datofecha.
        // concatenarDattec_Maq uploads dato before datonum and datofecha before datobool, so the
        // download and upload layouts cannot be swapped.
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            Dattec_MaqBE items[] = new Dattec_MaqBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject)soResult.getProperty(i);
                Dattec_MaqBE aux = new Dattec_MaqBE();

                aux.id_dattec = validateFieldInt(row, 0);
                aux.id_maq = validateFieldInt(row, 1);
                aux.datonum = validateFieldString(row, 2);
                aux.dato = validateFieldString(row, 3);
                aux.datobool = validateFieldString(row, 4);
                aux.datofecha = validateFieldString(row, 5);

                items[i] = aux;
            }
            return items;
        }else {
            return null;
        }
    }

    public static Resumen_DiarioBE[] RetrieveResumenDiarioFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            Resumen_DiarioBE items[] = new Resumen_DiarioBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject)soResult.getProperty(i);
                Resumen_DiarioBE aux = new Resumen_DiarioBE();

                // Positions 0 to 8 are read for every customer: id, descrip, titulo, fecha,
                // tiempo, nmanten, tiempo_int, hora_ini, hora_fin.
                aux.id = validateFieldInt(row, 0);
                aux.descrip = validateFieldString(row, 1);
                aux.titulo = validateFieldString(row, 2);
                aux.fecha = validateFieldString(row, 3);
                aux.tiempo = validateFieldString(row, 4);
                aux.nmanten = validateFieldString(row, 5);
                aux.tiempo_int = validateFieldInt(row, 6);

                aux.hora_ini = validateFieldString(row, 7);
                aux.hora_fin = validateFieldString(row, 8);

                // Positions 9 to 13 are read only for the GEINSTAL customer. For any other
                // customer those five fields keep their default values and any extra columns are
                // ignored.
                if (ValoresGenerales.isCustomerGEINSTAL()) {
                    aux.tipo_hora = validateFieldString(row, 9);
                    aux.cliente = validateFieldString(row, 10);
                    aux.centro_trabajo = validateFieldString(row, 11);
                    aux.departamento = validateFieldString(row, 12);
                    aux.t_un = validateFieldString(row, 13);
                }
                items[i] = aux;
            }
            return items;
        }else {
            return null;
        }
    }

    public static MantenDniContadoresBE[] RetrieveMantenDNIContadoresFromSoap(SoapObject soResult){

        // Nine positions. VALOR_ANT and VALOR_DES are parsed as integers, so a reading such as
        // "12.5" fails inside validateFieldInt and becomes 0.
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            MantenDniContadoresBE items[] = new MantenDniContadoresBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject row = (SoapObject) soResult.getProperty(i);
                MantenDniContadoresBE tmp = new MantenDniContadoresBE();
                tmp.ID_CONTMAQ = validateFieldInt(row, 0);
                tmp.CONTADOR = validateFieldString(row, 1);
                tmp.VALOR_ANT = validateFieldInt(row, 2);
                tmp.VALOR_DES = validateFieldInt(row, 3);
                tmp.FECHA = validateFieldString(row, 4);
                tmp.ID_MANTEN = validateFieldString(row, 5);
                tmp.DNI = validateFieldString(row, 6);
                tmp.ID_CONTADOR = validateFieldInt(row, 7);
                tmp.NMANTEN = validateFieldInt(row, 8);

                items[i] = tmp;
            }
            return items;
        }else {
            return null;
        }
    }

    // ---- WSManager.3 ----


	public static StmantBE[] RetrieveStmantFromSoap(SoapObject soapObject) {
		// Stays null when the reply has no rows, so callers must check for null.
		StmantBE[] stmantBeCalls = null;
		StmantBE stmantBe;
		if (soapObject.getPropertyCount() > 0) {
			stmantBeCalls = new StmantBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				stmantBe = new StmantBE();
				// Positions 0 to 20 run from id2 to checkItemId. Position 8 (dateent) lines up
				// with the slot where concatenarStmants uploads the current date.
				stmantBe.id2 = validateFieldInt(rootSmo, 0);
				stmantBe.ref = validateFieldString(rootSmo, 1);
				stmantBe.descrip = validateFieldString(rootSmo, 2);
				// Position 2 fills both descrip and littleDescription, so the two start equal.
				stmantBe.littleDescription = validateFieldString(rootSmo, 2);
				stmantBe.cantidad = validateFieldString(rootSmo, 3);
				stmantBe.precio2 = validateFieldString(rootSmo, 4);
				stmantBe.almacen = validateFieldInt(rootSmo, 5);
				stmantBe.idmant = validateFieldInt(rootSmo, 6);
				stmantBe.tipus = validateFieldString(rootSmo, 7);
				stmantBe.dateent = validateFieldString(rootSmo, 8);
				stmantBe.nou = validateFieldInt(rootSmo, 9);
				stmantBe.idstock = validateFieldInt(rootSmo, 10);
				stmantBe.id_nou = validateFieldInt(rootSmo, 11);
				stmantBe.coste = validateFieldString(rootSmo, 12);
				stmantBe.igic = validateFieldString(rootSmo, 13);
				stmantBe.idlocaliza = validateFieldString(rootSmo, 14);
				stmantBe.prec_venta = validateFieldString(rootSmo, 15);
				stmantBe.observaciones = validateFieldString(rootSmo, 16);
				stmantBe.nserie_lote = validateFieldString(rootSmo, 17);
				stmantBe.descuento = validateFieldString(rootSmo, 18);
				stmantBe.conduc_individual_id= validateFieldInt(rootSmo,19);
				stmantBe.checkItemId= validateFieldInt(rootSmo,20);
				stmantBeCalls[i] = stmantBe;
			}
		}
		return stmantBeCalls;
	}
	
	public static DocumentoAdjuntoOfflineBE[] RetrieveDoc_Adj_offlineFromSoap(SoapObject soapObject) {
		DocumentoAdjuntoOfflineBE[] docAdjuntoCalls = null;
		DocumentoAdjuntoOfflineBE docAdjunto;

		if (soapObject.getPropertyCount() > 0) {
			docAdjuntoCalls = new DocumentoAdjuntoOfflineBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				docAdjunto = new DocumentoAdjuntoOfflineBE();
				
				// Backslashes in the URL become forward slashes, so "docs\ot\a.pdf" is stored as
				// "docs/ot/a.pdf". If the cell is missing, the empty string is kept.
				docAdjunto.url = validateFieldString(rootSmo, 0).replace("\\", "/");
				docAdjunto.nombre = validateFieldString(rootSmo, 1);
				docAdjunto.variable = validateFieldString(rootSmo, 2);
				docAdjunto.titulo = validateFieldString(rootSmo, 3);
				docAdjunto.id_manten = validateFieldInt(rootSmo, 4);
				docAdjunto.id_aviso = validateFieldInt(rootSmo, 5);

				docAdjunto.id_checkm = validateFieldInt(rootSmo, 6);
				docAdjunto.idMaq = validateFieldInt(rootSmo, 7);
				// descargado is always 0 here whatever the server sends, and no position is read
				// for it.
				docAdjunto.descargado = 0;

				docAdjunto.id_siniestro = validateFieldInt(rootSmo, 8);
				
				docAdjunto.id_class = validateFieldInt(rootSmo, 9);
				docAdjunto.class_txt = validateFieldString(rootSmo, 10);
				
		       	docAdjunto.validado = validateFieldInt(rootSmo, 11);
				docAdjuntoCalls[i] = docAdjunto;
			}
		}
		return docAdjuntoCalls;
	}
	

	/**
	 * Obtenemos el array de MantenConsultas para el caso de WS << si el WS
	 * devuelve un campo vacío o "anyType{}" se hace una conversion manual para
	 * evitar fallo en los tipos de datos cuando sea "int".
	 */
	public static MantenConsultaBE[] RetrieveMantenConsultaFromSoap(SoapObject soapObject) {
		MantenConsultaBE[] mantenConsultaCalls = null;
		MantenConsultaBE mantenConsulta;
		// Any exception, such as a child that is not a SoapObject, discards the partly filled
		// array and makes the method return null.
		try{
			if (soapObject.getPropertyCount() > 0) {
			mantenConsultaCalls = new MantenConsultaBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				mantenConsulta = new MantenConsultaBE();
				mantenConsulta.id = validateFieldInt(rootSmo, 0);
				mantenConsulta.descrip = validateFieldString(rootSmo, 1);
				mantenConsulta.dni = validateFieldString(rootSmo, 2);
				mantenConsulta.matric = validateFieldString(rootSmo, 3);
				mantenConsulta.denom = validateFieldString(rootSmo, 4);
				mantenConsulta.nmanten = validateFieldInt(rootSmo, 5);
				mantenConsulta.prioridad_texto = validateFieldString(rootSmo, 6);
				mantenConsulta.tipo = validateFieldInt(rootSmo, 7);
				mantenConsulta.operario_pda = validateFieldInt(rootSmo, 8);
				mantenConsulta.contrato_contrato = validateFieldString(rootSmo, 9);
				mantenConsulta.data = validateFieldString(rootSmo, 10);
				mantenConsulta.hora_sol = validateFieldInt(rootSmo, 11);
				mantenConsulta.tipus = validateFieldString(rootSmo, 12);
				mantenConsulta.estado_esm = validateFieldString(rootSmo, 13);
				mantenConsulta.interv_txtacum = validateFieldString(rootSmo, 14);
				mantenConsulta.fallos_txtacum = validateFieldString(rootSmo, 15);
				mantenConsulta.arboltxt = validateFieldString(rootSmo, 16);
				mantenConsulta.avisos_matrictxt = validateFieldString(rootSmo, 17);
				mantenConsulta.estadoot = validateFieldString(rootSmo, 18);
				mantenConsulta.observacions = validateFieldString(rootSmo, 19);
				mantenConsulta.aviso = validateFieldInt(rootSmo, 20);
				mantenConsulta.descripcio_treballs = validateFieldString(rootSmo, 21);
				mantenConsulta.contrato_id = validateFieldString(rootSmo, 22);
				mantenConsulta.nombre = validateFieldString(rootSmo, 23);
				mantenConsulta.tipocomp32_secuen = validateFieldString(rootSmo, 24);
				mantenConsulta.ubicacion_pda = validateFieldString(rootSmo, 25);
				// ocas at position 26 is read only for the three ACCIONA customer variants.
				// Positions 27 and 28 are read for everyone, so the positions do not shift when
				// ocas is skipped.
				if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
					mantenConsulta.ocas = validateFieldInt(rootSmo, 26);
				}
				mantenConsulta.id_aviso = validateFieldInt(rootSmo, 27);
				mantenConsulta.nmantenTxt = validateFieldString(rootSmo, 28);
				mantenConsultaCalls[i] = mantenConsulta;
			}
		}

		}catch(Exception e){
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "RetrieveCheckmFromSoap", logger, e);
			return null;
		}
		return mantenConsultaCalls;
	}

	// ksoap2 returns "anyType{}" for empty values; these are mapped to a default before parsing
	public static int validateFieldInt(SoapObject rootSmo, int i) {
		// Trace: "anyType{}" becomes "0" and parses to 0, and " 42 " trims to 42. "12.5", "abc" or
		// an index past the row's last property throw, are logged, and give 0. Callers therefore
		// cannot tell a real 0 from a missing or bad cell.
		int value = 0;
		try {
			String str = rootSmo.getProperty(i).toString();
			str = str.replace("anyType{}", "0").trim();
			value = Integer.parseInt(str);
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "validateFieldInt", logger, e);
		}
		return value;
	}
	
	public static double validateFieldDouble(SoapObject rootSmo, int i) {
		// Works like validateFieldInt but parses with Double.parseDouble. "anyType{}" gives 0.0,
		// "3.5" gives 3.5, and a comma form such as "3,5" fails and gives 0.
		double value = 0;
		try {
			String str = rootSmo.getProperty(i).toString();
			str = str.replace("anyType{}", "0.0").trim();
			value = Double.parseDouble(str);
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "validateFieldDouble", logger, e);
		}
		return value;
	}

	public static String validateFieldString(SoapObject rootSmo, int i) {
		// Returns "" for a null cell, for anyType{}, or for an index past the end (the exception
		// is logged). Otherwise it returns the trimmed text, so "  ABC " becomes "ABC".
		String value = "";
		try {
			Object fieldValue = rootSmo.getProperty(i);
			if (fieldValue != null) {
				value = fieldValue.toString().replace("anyType{}", "").trim();
			}
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "validateFieldString", logger, e);
		}
		return value;
	}

	public static MaquinaBE[] RetrieveMaquinaFromSoap(SoapObject soapObject) {
		MaquinaBE[] maquina = null;
		MaquinaBE maquinaBE;
		if (soapObject.getPropertyCount() > 0) {
			maquina = new MaquinaBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				maquinaBE = new MaquinaBE();
				// Positions 0 to 20 and 21 to 32 are read in the server's column order. The two
				// locally set fields in between consume no position.
				maquinaBE.dni = validateFieldString(rootSmo, 0);
				maquinaBE.matric = validateFieldString(rootSmo, 1);
				maquinaBE.descrip = validateFieldString(rootSmo, 2);
				maquinaBE.id_arbol32 = validateFieldInt(rootSmo, 3);
				maquinaBE.tipocomp = validateFieldInt(rootSmo, 4);
				maquinaBE.tipo = validateFieldString(rootSmo, 5);
				maquinaBE.descminusc = validateFieldString(rootSmo, 6);
				maquinaBE.descrip3 = validateFieldString(rootSmo, 7);
				maquinaBE.maq_comp = validateFieldInt(rootSmo, 8);
				maquinaBE.dniorig = validateFieldString(rootSmo, 9);
				maquinaBE.modelo = validateFieldString(rootSmo, 10);
				maquinaBE.num_serie = validateFieldString(rootSmo, 11);
				maquinaBE.localiza = validateFieldString(rootSmo, 12);
				maquinaBE.localizamaqtexto = validateFieldString(rootSmo, 13);
				maquinaBE.localizamaq = validateFieldString(rootSmo, 14);
				maquinaBE.localizamaq_secuen = validateFieldString(rootSmo, 15);
				maquinaBE.id = validateFieldInt(rootSmo, 16);
				maquinaBE.codigo_cristal = validateFieldString(rootSmo, 17);
				maquinaBE.estado = validateFieldInt(rootSmo, 18);
				maquinaBE.txtacum = validateFieldString(rootSmo, 19);
				maquinaBE.idpresup = validateFieldInt(rootSmo, 20);
				// Sets update_matric to "" and id_nou to "0" rather than reading them.
				// GetMaquinaDataSetv selects machines for upload with ID_NOU != '0' OR
				// UPDATE_MATRIC = '1', which a row stored with these values does not match.
				maquinaBE.update_matric = "";
				maquinaBE.id_nou = "0";
				maquinaBE.id_fabri = validateFieldInt(rootSmo, 21);
				maquinaBE.cod_nfc = validateFieldString(rootSmo, 22);
				maquinaBE.cc_latitud = validateFieldString(rootSmo, 23);
				maquinaBE.cc_longitud = validateFieldString(rootSmo, 24);
				maquinaBE.id_contrato_fact = validateFieldInt(rootSmo, 25);
				maquinaBE.id_contratista = validateFieldInt(rootSmo, 26); 
                maquinaBE.id_ceco_acciona = validateFieldInt(rootSmo, 27);

				maquinaBE.no_mto = validateFieldInt(rootSmo, 28);
				maquinaBE.codigo_cliente = validateFieldString(rootSmo, 29);
				maquinaBE.numero = validateFieldString(rootSmo, 30);
				maquinaBE.memo_maq = validateFieldString(rootSmo, 31);
				maquinaBE.datealta= validateFieldString(rootSmo, 32);
				maquina[i] = maquinaBE;
			}
		}
		return maquina;
	}

	/**
	 * Reads four positions per row: id, TEXTO, ID_ORIG and TIPOCOMP. Returns null for an empty
	 * reply.
	 */
	public static SolucionOtBE[] Retrievesolucion_ot_FVFromSoap(SoapObject soapObject) {
		SolucionOtBE[] solucionOtFalloCalls = null;
		SolucionOtBE solucionFalloOtBE;
		if (soapObject.getPropertyCount() > 0) {
			solucionOtFalloCalls = new SolucionOtBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				solucionFalloOtBE = new SolucionOtBE();
				solucionFalloOtBE.id = validateFieldInt(rootSmo, 0);
				solucionFalloOtBE.TEXTO = validateFieldString(rootSmo, 1);
				solucionFalloOtBE.ID_ORIG = validateFieldInt(rootSmo, 2);
				solucionFalloOtBE.TIPOCOMP = validateFieldInt(rootSmo, 3);
				solucionOtFalloCalls[i] = solucionFalloOtBE;
			}
		}
		return solucionOtFalloCalls;
	}
	
	/**
	 * Four integer positions per row: id, idalmacen, idlocaliza and idstock. Returns null for an
	 * empty reply.
	 */
	public static MultialmacenBE[] RetrieveMultialmacenFromSoap(SoapObject soapObject) {
		MultialmacenBE[] mBE = null;
		MultialmacenBE m;

		if (soapObject.getPropertyCount() > 0) {
			mBE = new MultialmacenBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				m = new MultialmacenBE();
				m.id = validateFieldInt(rootSmo, 0);
				m.idalmacen = validateFieldInt(rootSmo, 1);
				m.idlocaliza = validateFieldInt(rootSmo, 2);
				m.idstock = validateFieldInt(rootSmo, 3);
				mBE[i] = m;
			}
		}
		return mBE;
	}
	
	/**
	 * stock at position 4 is parsed as an integer. consultarStockOnLine later writes the server's
	 * stockActual text into the STOCK column of the same table.
	 */
	public static MagatzemBE[] RetrieveMagatzemFromSoap(SoapObject soapObject) {
		MagatzemBE[] mBE = null;
		MagatzemBE m;
		
		if (soapObject.getPropertyCount() > 0) {
			mBE = new MagatzemBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				m = new MagatzemBE();
				m.id = validateFieldInt(rootSmo, 0);
				m.ref = validateFieldString(rootSmo, 1);
				m.descrip = validateFieldString(rootSmo, 2);
				m.idalmacen = validateFieldInt(rootSmo, 3);
				m.stock = validateFieldInt(rootSmo, 4);
				m.premed = validateFieldString(rootSmo, 5);
				m.tiporec = validateFieldInt(rootSmo, 6);
				mBE[i] = m;
			}
		}
		return mBE;
	}
	
	
	/**
	 * Reads the user name from beanUsuario.user, so it works only after login. The SOAP action is
	 * written out in full rather than built from NAMESPACE.
	 */
	public static SoapObject ObtenerFechaUltimoCambioCon() throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "GetLastDatePasswordChange");
		PropertyInfo propertyInfo;

		//Usuario
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("username");
		propertyInfo.setType(PropertyInfo.STRING_CLASS);
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.beanUsuario.user);

		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		propertyInfo.setType(PropertyInfo.STRING_CLASS);
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/GetLastDatePasswordChange", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}
	
	/**
	 * idCheck travels as text; Msg and customer carry no type.
	 */
	public static SoapObject ObternerValorAnterior(String idCheck) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "getPreviousValue");
		PropertyInfo propertyInfo;

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("idCheck");
		propertyInfo.setType(PropertyInfo.STRING_CLASS);
		request.addPropertyIfValue(propertyInfo, idCheck);

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		request.addPropertyIfValue(propertyInfo, "");

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/getPreviousValue", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}


	/**
	 * The id goes under the name llamada, and Msg is sent as an empty string.
	 */
	public static SoapObject ObternerSimtoma(int id) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "getSCS");
		PropertyInfo propertyInfo;

		//String
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		request.addPropertyIfValue(propertyInfo, "");

		//Llamada
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("llamada");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, id);
		
		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/getSCS", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}
	
	/**
	 * Sends the worker and user ids from beanUsuario plus the conMultialmacen value exactly as
	 * given.
	 */
	public static SoapObject ObtenerMagatzem(int conMultialmacen) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "getStock");
		PropertyInfo propertyInfo;

		//String
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		request.addPropertyIfValue(propertyInfo, "");

		//WorkerID
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("WorkerID");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.beanUsuario.operario);
		
		//Comprobar si tenemos multialmacen
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("conMultialmacen");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, conMultialmacen);
		
		// UserID
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("UserID");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.beanUsuario.id);

		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/getStock", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}
	
	/**
	 * Identifies the line to delete by the stmantid and stockid pair; the reply is returned
	 * unparsed.
	 */
	public static SoapObject DeleteStmantById(int id, int idStock) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "deleteStmantById");
		PropertyInfo propertyInfo;
		
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("stmantid");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, id);

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("stockid");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, idStock);
		//String
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		request.addPropertyIfValue(propertyInfo, "");
		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
				
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/deleteStmantById", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}

	/**
	 * Private helper for consultarStockOnLine. stockMultialmacen and stockActual are sent as 0,
	 * and consultarStockOnLine reads stockActual back from the reply by name.
	 */
	private static SoapObject obternerStockDisponible(int stockId, int localizaId, int stock, int isEdicion) {
		SoapObject request = new SoapObject("http://pda.gim/",
				"getStockById");
		
	    createAndAddProperty("stockid", PropertyInfo.INTEGER_CLASS, stockId, request);
	    createAndAddProperty("localizaid", PropertyInfo.INTEGER_CLASS, localizaId, request);
		createAndAddProperty("stock", PropertyInfo.INTEGER_CLASS, stock, request);
		createAndAddProperty("isEdicion", PropertyInfo.INTEGER_CLASS, isEdicion, request);
		createAndAddProperty("stockMultialmacen", PropertyInfo.INTEGER_CLASS, 0, request);
		createAndAddProperty("stockActual", PropertyInfo.INTEGER_CLASS, 0, request);
	    createAndAddProperty("Msg", PropertyInfo.STRING_CLASS, "", request);
	    createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
		
		// Failures come back as null, or as the SSL error object, and never as exceptions.
		return androidCallToWS(request);
	}
	
	/**
	 * Same as obternerStockDisponible but without localizaid, isEdicion or stockMultialmacen, for
	 * setups without multi-warehouse stock.
	 */
	private static SoapObject obternerStockDisponibleNoMulti(int stockId, int stock) {
		SoapObject request = new SoapObject("http://pda.gim/",
				"getStockByIdNoMulti");
		
	    createAndAddProperty("stockid", PropertyInfo.INTEGER_CLASS, stockId, request);
		createAndAddProperty("stock", PropertyInfo.INTEGER_CLASS, stock, request);
		createAndAddProperty("stockActual", PropertyInfo.INTEGER_CLASS, 0, request);
	    createAndAddProperty("Msg", PropertyInfo.STRING_CLASS, "", request);
	    createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
		
		return androidCallToWS(request);
	}


    // ---- WSManager.4 ----



	public static SoapObject CreateNotification(int userID,int workerID, String fecha,
			String hora, int centerID, int idMaq, int arbol32ID, int priorityId,
			String description, String identification,
			boolean notificationOverAsset, String location,
			String notifications, String observaciones, int groupID,
			String emisor,String emisorTelefono,int tipoinci,int interv,String email, int id_estado_esm,
			String num_cliente, int km_averia, String ubicacion_contacto, String  id_check_proviene , String id_ot_proviene,
			boolean actualizar_aviso,
			int idAviso,
			int segunda_ubicacion,
			String dateTxt,
			int marcar_leido, int maq_paro,String longitud, String latitud, int contrato_fact, String persona_contacto, String codigo_mobiliario) throws Exception {
		// Each argument maps to one property in a fixed order. Null strings are omitted, while int
		// and boolean arguments are always sent after boxing through valueOf. dateAndroid and
		// origenApk are not arguments: dateAndroid is the device time and origenApk is fixed at 2,
		// the origin code that the other create and update calls in this class also send.
		SoapObject request = null;

		request = new SoapObject("http://pda.gim/", "createNotificationAndroid");
		PropertyInfo UserID = new PropertyInfo();
		UserID.name = "UserID";
		UserID.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(UserID, Integer.valueOf(userID));

		PropertyInfo WorkerID = new PropertyInfo();
		WorkerID.name = "WorkerID";
		WorkerID.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(WorkerID, Integer.valueOf(workerID));

		PropertyInfo fechaProp = new PropertyInfo();
		fechaProp.name = "fecha";
		fechaProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(fechaProp, fecha);

		PropertyInfo horaProp = new PropertyInfo();
		horaProp.name = "Hora";
		horaProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(horaProp, hora);

		PropertyInfo centerIDProp = new PropertyInfo();
		centerIDProp.name = "CenterID";
		centerIDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(centerIDProp, Integer.valueOf(centerID));

		PropertyInfo ID_MAQProp = new PropertyInfo();
		ID_MAQProp.name = "ID_MAQ";
		ID_MAQProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(ID_MAQProp, Integer.valueOf(idMaq));

		PropertyInfo arbol32IDProp = new PropertyInfo();
		arbol32IDProp.name = "Arbol32ID";
		arbol32IDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(arbol32IDProp, Integer.valueOf(arbol32ID));

		PropertyInfo priorityIdProp = new PropertyInfo();
		priorityIdProp.name = "PriorityID";
		priorityIdProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(priorityIdProp, Integer.valueOf(priorityId));

		PropertyInfo descriptionProp = new PropertyInfo();
		descriptionProp.name = "Description";
		descriptionProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(descriptionProp, description);

		PropertyInfo identificationProp = new PropertyInfo();
		identificationProp.name = "Identification";
		identificationProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(identificationProp, identification);

		PropertyInfo msgProp = new PropertyInfo();
		msgProp.name = "Msg";
		msgProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(msgProp, "");

		PropertyInfo notificationOverAssetProp = new PropertyInfo();
		notificationOverAssetProp.name = "notificationOverAsset ";
		notificationOverAssetProp.type = PropertyInfo.BOOLEAN_CLASS;
		request.addPropertyIfValue(notificationOverAssetProp, Boolean.valueOf(notificationOverAsset));

		PropertyInfo locationProp = new PropertyInfo();
		locationProp.name = "Location";
		locationProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(locationProp, location);

		PropertyInfo notificationProp = new PropertyInfo();
		notificationProp.name = "Notifications";
		notificationProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(notificationProp, notifications);

		PropertyInfo observacionesProp = new PropertyInfo();
		observacionesProp.name = "Observaciones";
		observacionesProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(observacionesProp, observaciones);

		PropertyInfo EmisorProp = new PropertyInfo();
		EmisorProp.name = "Emisor";
		EmisorProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(EmisorProp, emisor);

		PropertyInfo EmisorTelefonoProp = new PropertyInfo();
		EmisorTelefonoProp.name = "EmisorTelefono";
		EmisorTelefonoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(EmisorTelefonoProp, emisorTelefono);

		PropertyInfo groupIDProp = new PropertyInfo();
		groupIDProp.name = "Id_Grupo_Trab";
		groupIDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(groupIDProp, Integer.valueOf(groupID));

		PropertyInfo tipoinciProp = new PropertyInfo();
		tipoinciProp.name = "tipoinci";
		tipoinciProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(tipoinciProp, Integer.valueOf(tipoinci));
		
		PropertyInfo intervProp = new PropertyInfo();
		intervProp.name = "interv";
		intervProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(intervProp, Integer.valueOf(interv));

		PropertyInfo emailProp = new PropertyInfo();
		emailProp.name = "email";
		emailProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(emailProp, email);

		PropertyInfo id_estado_esmProp = new PropertyInfo();
		id_estado_esmProp.name = "id_EstadoESM";
		id_estado_esmProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(id_estado_esmProp, Integer.valueOf(id_estado_esm));

		PropertyInfo num_clienteProp = new PropertyInfo();
		num_clienteProp.name = "num_cliente";
		num_clienteProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(num_clienteProp, num_cliente);

		PropertyInfo km_averiaProp = new PropertyInfo();
		km_averiaProp.name = "km_averia";
		km_averiaProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(km_averiaProp, Integer.valueOf(km_averia));

		PropertyInfo ubicacion_contactoProp = new PropertyInfo();
		ubicacion_contactoProp.name = "ubicacion_contacto";
		ubicacion_contactoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(ubicacion_contactoProp, ubicacion_contacto);

		PropertyInfo id_check_provieneProp = new PropertyInfo();
		id_check_provieneProp.name = "id_check_proviene";
		id_check_provieneProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(id_check_provieneProp, id_check_proviene);

		PropertyInfo id_ot_provieneProp = new PropertyInfo();
		id_ot_provieneProp.name = "id_ot_proviene";
		id_ot_provieneProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(id_ot_provieneProp, id_ot_proviene);

		PropertyInfo actualizar_avisoProp = new PropertyInfo();
		actualizar_avisoProp.name = "actualizarAviso";
		actualizar_avisoProp.type = PropertyInfo.BOOLEAN_CLASS;
		request.addPropertyIfValue(actualizar_avisoProp, Boolean.valueOf(actualizar_aviso));

		PropertyInfo idAvisoProp = new PropertyInfo();
		idAvisoProp.name = "id_aviso";
		idAvisoProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(idAvisoProp, Integer.valueOf(idAviso));

		PropertyInfo segunda_ubicacionProp = new PropertyInfo();
		segunda_ubicacionProp.name = "segunda_ubicacion";
		segunda_ubicacionProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(segunda_ubicacionProp, Integer.valueOf(segunda_ubicacion));

		PropertyInfo dateTxtProp = new PropertyInfo();
		dateTxtProp.name = "dateTxt";
		dateTxtProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(dateTxtProp, dateTxt);

		PropertyInfo marcar_leidoProp = new PropertyInfo();
		marcar_leidoProp.name = "marcar_leido";
		marcar_leidoProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(marcar_leidoProp, Integer.valueOf(marcar_leido));

		PropertyInfo maq_paroProp = new PropertyInfo();
		maq_paroProp.name = "maq_paro";
		maq_paroProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(maq_paroProp, Integer.valueOf(maq_paro));

		PropertyInfo LongitudProp = new PropertyInfo();
		LongitudProp.name = "longitud";
		LongitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(LongitudProp, longitud);

		PropertyInfo LatitudProp = new PropertyInfo();
		LatitudProp.name = "latitud";
		LatitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(LatitudProp, latitud);

		PropertyInfo ContratoFactProp = new PropertyInfo();
		ContratoFactProp.name = "contrato_fact";
		ContratoFactProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(ContratoFactProp, Integer.valueOf(contrato_fact));

		PropertyInfo dateAndroidProp = new PropertyInfo();
		dateAndroidProp.name = "dateAndroid";
		dateAndroidProp.type = PropertyInfo.STRING_CLASS;
		// Taken while the request is built, so it records when the device sent the notice,
		// independent of the fecha and hora arguments.
		request.addPropertyIfValue(dateAndroidProp, new GIMCalendar().toDateTimeFormatS());

		PropertyInfo origenApkProp = new PropertyInfo();
		origenApkProp.name = "origenApk";
		origenApkProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(origenApkProp, Integer.valueOf(2));

		PropertyInfo customerProp = new PropertyInfo();
		customerProp.name = "customer";
		customerProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(customerProp, ValoresGenerales.sharedPrefs.getString("customer", ""));

		PropertyInfo persona_contactoProp = new PropertyInfo();
		persona_contactoProp.name = "personaContacto";
		persona_contactoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(persona_contactoProp, persona_contacto);

		PropertyInfo codigo_mobiliarioProp = new PropertyInfo();
		codigo_mobiliarioProp.name = "codigoMobiliario";
		codigo_mobiliarioProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(codigo_mobiliarioProp, codigo_mobiliario);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = createHttpTransportSE();
		transport.call("http://pda.gim/" + "createNotificationAndroid", envelope,generateHeaders());

		return (SoapObject) envelope.bodyIn;
	}
	
	public static SoapObject CreateMaintenanceFromNotification(int notificationID,
			int TecnicoID,int notificationOverAsset,int marcar_leido,int maq_paro,int tipo_operario, String latitud, String longitud) throws Exception {
		// Msg carries the logged-in user id as text, so user 57 sends "57", and UserId carries the
		// same id as an integer. beanUsuario must therefore be set.
		SoapObject request = null;

		request = new SoapObject("http://pda.gim/", "CreateMaintenanceFromNotificationAndroid2");
		PropertyInfo IDAviso = new PropertyInfo();
		IDAviso.name = "IDAviso";
		IDAviso.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(IDAviso, Integer.valueOf(notificationID));

		PropertyInfo WorkerID = new PropertyInfo();
		WorkerID.name = "WorkerID";
		WorkerID.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(WorkerID, Integer.valueOf(TecnicoID));

		PropertyInfo msgProp = new PropertyInfo();
		msgProp.name = "Msg";
		msgProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(msgProp, String.valueOf(ValoresGenerales.beanUsuario.id));

		
		PropertyInfo flagProp = new PropertyInfo();
		flagProp.name = "flag";
		flagProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(flagProp, Integer.valueOf(notificationOverAsset));

		PropertyInfo dateGenerarOTProp = new PropertyInfo();
		dateGenerarOTProp.name = "date_generar_ot";
		dateGenerarOTProp.type = PropertyInfo.STRING_CLASS;
		// date_generar_ot and dateAndroid are both taken from the device clock, through
		// FunctionsUtil and GIMCalendar respectively, each in its own format.
		request.addPropertyIfValue(dateGenerarOTProp, FunctionsUtil.obtenerfechayhoraNormal());
		
		PropertyInfo marcar_leidoProp = new PropertyInfo();
		marcar_leidoProp.name = "marcar_leido";
		marcar_leidoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(marcar_leidoProp, Integer.valueOf(marcar_leido));
		
		PropertyInfo maq_paroProp = new PropertyInfo();
		maq_paroProp.name = "maq_paro";
		maq_paroProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(maq_paroProp, Integer.valueOf(maq_paro));

		PropertyInfo tipoOperarioProp = new PropertyInfo();
		tipoOperarioProp.name = "tipo_operario";
		tipoOperarioProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(tipoOperarioProp, Integer.valueOf(tipo_operario));
		
		PropertyInfo userIDProp = new PropertyInfo();
		userIDProp.name = "UserId";
		userIDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(userIDProp, Integer.valueOf(ValoresGenerales.beanUsuario.id));

		PropertyInfo OrigenProp = new PropertyInfo();
		OrigenProp.name = "origenApk";
		OrigenProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(OrigenProp, Integer.valueOf(2));

		PropertyInfo latitudProp = new PropertyInfo();
		latitudProp.name = "latitud";
		latitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(latitudProp, latitud);
		
		PropertyInfo longitudProp = new PropertyInfo();
		longitudProp.name = "longitud";
		longitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(longitudProp, longitud);

		PropertyInfo dateProp = new PropertyInfo();
		dateProp.name = "dateAndroid";
		dateProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(dateProp, new GIMCalendar().toDateTimeFormatS());

		PropertyInfo customerProp = new PropertyInfo();
		customerProp.name = "customer";
		customerProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(customerProp, ValoresGenerales.sharedPrefs.getString("customer", ""));

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = createHttpTransportSE();
		transport.call("http://pda.gim/" + "CreateMaintenanceFromNotificationAndroid2", envelope,generateHeaders());

		return (SoapObject) envelope.bodyIn;
	}

    /**
     * Local only: sets CREAR_CORRECTIVO = 1 on one CHECKM row and makes no web-service call. The
     * table is opened and closed around that single update.
     */
    public static void UpdateChekmGenerada(int idCheckm) {
        CHECKMTable ctable = new CHECKMTable(ValoresGenerales.appContext);
        ctable.open();
        ctable.update(idCheckm, "CREAR_CORRECTIVO", 1);
        ctable.close();
    }

	/**
	 * Adds up to three properties. maquinas holds every selected machine row, Dattec_Maq holds the
	 * technical data of the first selected machine, and customer is added whether or not any
	 * machine was found. Returns true only when at least one machine row was found.
	 */
	private static boolean GetMaquinaDataSetv(SoapObject request, String IDS) {
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "WSManager", "GetMaquinaDataSetv", logger);
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetMaquinaDataSetv", logger, "_ID: "+IDS);

		int id_maq= 0;
		String maquinas = "";

		MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
		maquinaTable.open();
		Cursor aux ;
		// A numeric id selects that one row, while "" or "0" selects every machine with a pending
		// new id or a changed registration. Any other non-numeric text throws
		// NumberFormatException, which is not caught here.
		if (!IDS.equals("") && !IDS.equals("0"))
			aux = maquinaTable.fetch_id(Integer.parseInt(IDS));
		else
			aux = maquinaTable.fetchwhere("ID_NOU != '0' OR UPDATE_MATRIC = '1' ");

		boolean bmaquinas = false;
		if (aux.getCount()>0){
			aux.moveToFirst();
			// Only the first row's ID drives the technical-data lookup below, even when several
			// machines are selected.
			id_maq = FunctionsUtil.safeCursorGetValueInt(aux, "ID");

			// Repositioned because concatenarMaquina starts from the current row and advances once
			// per record.
			aux.moveToFirst();
			maquinas = concatenarMaquina("",aux);
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetMaquinaDataSetv", logger, "sMaquinas: "+maquinas);


			PropertyInfo maquinasProp = new PropertyInfo();
			maquinasProp.type = PropertyInfo.STRING_CLASS;
			maquinasProp.name = "maquinas";

			request.addPropertyIfValue(maquinasProp, maquinas);
			bmaquinas = true;
		}
		aux.close();
		maquinaTable.close();

		//Si existe alguna máquina los datos detalle
		if (bmaquinas && id_maq>0){
			DATTEC_MAQTable maquinaTableDettec = new DATTEC_MAQTable(ValoresGenerales.appContext);
			maquinaTableDettec.open();
			Cursor auxDettec = maquinaTableDettec.fetchByIdMaq(id_maq);

			if (auxDettec.getCount()>0){
				auxDettec.moveToFirst();
				String sOtDattec_Maq = concatenarDattec_Maq("", auxDettec);
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetMaquinaDataSetv", logger, "sOtDattec_Maq: " + sOtDattec_Maq);

				PropertyInfo dattecMaqProp = new PropertyInfo();
				dattecMaqProp.type = PropertyInfo.STRING_CLASS;
				dattecMaqProp.name = "Dattec_Maq";

				request.addPropertyIfValue(dattecMaqProp, sOtDattec_Maq);
			}
			auxDettec.close();
			maquinaTableDettec.close();
		}

		PropertyInfo cutomer = new PropertyInfo();
		cutomer.type = PropertyInfo.STRING_CLASS;
		cutomer.name = "customer";

		request.addPropertyIfValue(cutomer, ValoresGenerales.sharedPrefs.getString("customer", ""));

		return bmaquinas;
	}

	/**
	 * Adds Dattec_Maq only when id_maq is positive and rows exist. It adds no customer, so
	 * InsertDattecMaq appends Msg and customer itself.
	 */
	private static void GetDattecMaqDataSet(SoapObject request, int id_maq) {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "WSManager", "GetDattecMaqDataSet", logger);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetDattecMaqDataSet", logger, "_ID: "+id_maq);
		if (id_maq > 0){
			DATTEC_MAQTable maquinaTableDettec = new DATTEC_MAQTable(ValoresGenerales.appContext);
			maquinaTableDettec.open();
			Cursor auxDettec = maquinaTableDettec.fetchByIdMaq(id_maq);

			if (auxDettec.getCount()>0){
				auxDettec.moveToFirst();
				String sOtDattec_Maq = concatenarDattec_Maq("", auxDettec);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetDattecMaqDataSet", logger, "sOtDattec_Maq: " + sOtDattec_Maq);

				PropertyInfo dattecMaqProp = new PropertyInfo();
				dattecMaqProp.type = PropertyInfo.STRING_CLASS;
				dattecMaqProp.name = "Dattec_Maq";

				request.addPropertyIfValue(dattecMaqProp, sOtDattec_Maq);
			}
			auxDettec.close();
			maquinaTableDettec.close();
		}
	}


    //Método para generar el String formateado de Máquinas
    private static String concatenarMaquina(String s, Cursor aux) {
		String cNexo ="|"; // Sólo pongo [ al inicio de cada registro
		// Writes one record per row, starting from the current row: '[' followed by 33 fields,
		// each ending with '|'. Example start: "[dni|dniorig|descr|...|habitacion|".
		for(int k=0;k<aux.getCount();k++) {
			s+="[";

			// For the TELEFONICA customer only, any '[' in DNI and DNIORIG is replaced by a fixed
			// token, so the value holds no '[' character, the mark that opens each record.
			if (ValoresGenerales.isCustomerTELEFONICA()){
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNI").replace("[", "23917837-0D3A-4E49-BF15-A2D826DF8CAA");
				
				s+= cNexo;
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNIORIG").replace("[", "23917837-0D3A-4E49-BF15-A2D826DF8CAA");
			}else{
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNI");
				s+= cNexo;
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNIORIG");
			}


			s+= cNexo;
			// DESCRIP, MATRIC, MODELO and NUM_SERIE have '|' turned into '-', so "A|B" is sent as
			// "A-B". The other fields are copied as stored.
			s+= FunctionsUtil.safeCursorGetValue(aux, "DESCRIP").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "MATRIC").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "MODELO").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "NUM_SERIE").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "LOCALIZA");
			s+= cNexo;
			String DATEALTA = FunctionsUtil.safeCursorGetValue(aux, "DATEALTA");
			// For TELEFONICA, DATEALTA is passed through validarFormatoFechaFormatear before being
			// written; for other customers it goes as stored.
			if (ValoresGenerales.isCustomerTELEFONICA()){
				DATEALTA = FunctionsUtil.validarFormatoFechaFormatear(DATEALTA);
			}
			s += DATEALTA;
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "TIPOCOMP");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "MEMO_MAQ");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID_ARBOL32");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "IDPRESUP");
			s+= cNexo;
			// CODIGO_ESM gets the same '[' replacement as DNI for TELEFONICA.
			if (ValoresGenerales.isCustomerTELEFONICA()){
				s+= FunctionsUtil.safeCursorGetValue(aux, "CODIGO_ESM").replace("[", "23917837-0D3A-4E49-BF15-A2D826DF8CAA");
			}else{
				s+= FunctionsUtil.safeCursorGetValue(aux, "CODIGO_ESM");
			}

			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ADDPREVENTIVEMAINTENANCES");
			s+= cNexo;
			// The logged-in user id is written in this slot instead of a column, so beanUsuario
			// must be set.
			s+= ValoresGenerales.beanUsuario.id;
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CC_LONGITUD");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CC_LATITUD");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "UPDATE_MATRIC");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID_NOU");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "_id");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID_FABRI");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "COD_NFC");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CODI_INVENTARIO");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ANY_FAB");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "SERVICIO");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "NO_MTO");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CODIGO_CLIENTE");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "IP");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ACTIVIDAD");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "FECHA_MODIF");

			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "VERIFICADO");

			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "HABITACION_IP");

			s+= cNexo;
			// Advances after each record, so the next pass reads the following row.
			aux.moveToNext();

		}

		return s;
	}

	
	
	

    // ---- WSManager.5 ----


	private static boolean GetHist_ubicacion_cpDataSetv(SoapObject peticion) {

        StringBuilder sHist_ubicacion_cp = new StringBuilder();
        FunctionsUtil.generaLog(TipoLog.InicioMetodo,"WSManager","GetHist_ubicacion_cpDataSetv",logger);

        // ***************************************
		HIST_UBICACION_CPTable hist_ubicacion_cpTable = new HIST_UBICACION_CPTable(ValoresGenerales.appContext);
		hist_ubicacion_cpTable.open();
		// Only rows with ENVIADO = 0 are selected. Nothing in this method changes ENVIADO, so the
		// rows stay unsent locally after the request is built.
		Cursor hist_ubicacion_cpCursor = hist_ubicacion_cpTable.fetchwhereDistinct("ENVIADO = 0");

        if (hist_ubicacion_cpCursor.getCount() > 0){
            for (int j = 0; j < hist_ubicacion_cpCursor.getCount(); j++) {

                // Each row becomes '[' plus ten fields ending with '|', from ID_UBICACION_CP to
                // ID_MOTIVO_FICHAJE, including the local _id.
                sHist_ubicacion_cp.append("[")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_UBICACION_CP")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_USUARIO")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_OPERARIO")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "IN_OUT")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "FECHA")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "CODIGO_LEIDO")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "LONGITUD")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "LATITUD")).append("|")
						.append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "_id")).append("|")
						.append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_MOTIVO_FICHAJE")).append("|");

                hist_ubicacion_cpCursor.moveToNext();
            }



            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetHist_ubicacion_cpDataSetv",logger,
                    "sHist_ubicacion_cp : " + sHist_ubicacion_cp);

            PropertyInfo spHist_ubicacion_cp = new PropertyInfo();
            spHist_ubicacion_cp.type = PropertyInfo.STRING_CLASS;
            spHist_ubicacion_cp.name = "hist_ubicacion_cp";
            peticion.addPropertyIfValue(spHist_ubicacion_cp, sHist_ubicacion_cp.toString());

            // customer is added only together with history rows, so with nothing pending the
            // request carries no properties at all.
            PropertyInfo spCustomer = new PropertyInfo();
            spCustomer.type = PropertyInfo.STRING_CLASS;
            spCustomer.name = "customer";
			peticion.addPropertyIfValue(spCustomer, ValoresGenerales.sharedPrefs.getString("customer", ""));
        }
        hist_ubicacion_cpCursor.close();
        hist_ubicacion_cpTable.close();
		// Returns true even when no row was pending, so UpdateHistUbicacionCP always makes the
		// call.
		return true;
	}

	/**
	 * Builds the SOAP properties for one maintenance record, chosen by its local SQLite _id. Each
	 * child table adds its property only when it returns rows, and properties are added in the
	 * order of the steps below. When bCerrandoAutomatico is true, the counters and the
	 * substitutions are left out. The method returns false when the local maintenance row is
	 * missing, and true otherwise.
	 */
	private static boolean GetMaintenanceDataSetv2(SoapObject peticion, String sIdMantenSQLite, boolean bCerrandoAutomatico) {
		FunctionsUtil.generaLog(TipoLog.InicioMetodo,"WSManager","GetMaintenanceDataSetv2",logger);
		FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,"_ID: " + sIdMantenSQLite);
		/*
		 * Se devuelven por WS las firmas.
		 * Las firmas se guardan en el directorio de FIRMAS con
		 * el siguiente nombre: Nombremanten_tipo_operario.png
		 * (el tipo es cliente=1 operario=2)
		 */
        String firmaOperario = "";
        String firmaCliente = "";

		// A signature file that loadImage cannot read leaves its string empty. A file that is
		// found is sent as Base64 text inside the mantens record, not as a separate property.
		byte[] byteBitmapFirmaOperario = FunctionsUtil.loadImage(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + sIdMantenSQLite + "_"+ "2_" +ValoresGenerales.beanUsuario.operario + ".png");
		if(byteBitmapFirmaOperario!=null){
			firmaOperario = Base64.encode(byteBitmapFirmaOperario);
			FunctionsUtil.generaLog(TipoLog.Info,"WSManager","GetMaintenanceDataSetv2",logger
					,"Existe firma de operario.");
		}

		byte[] byteBitmapFirmaCliente = FunctionsUtil.loadImage(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + sIdMantenSQLite + "_"+ "1_" +ValoresGenerales.beanUsuario.operario + ".png");
		if(byteBitmapFirmaCliente!=null){
			firmaCliente = Base64.encode(byteBitmapFirmaCliente);
			FunctionsUtil.generaLog(TipoLog.Info,"WSManager","GetMaintenanceDataSetv2",logger
					,"Existe firma de cliente.");
		}



		MANTENTable mMantenTable = new MANTENTable(ValoresGenerales.appContext);
		mMantenTable.open();
		// Long.parseLong throws NumberFormatException for non-numeric text.
		// ActualizarMantenimientoWS always passes String.valueOf of an int.
		Cursor mCursorManten = mMantenTable.fetch(Long.parseLong(sIdMantenSQLite));

        if (mCursorManten.getCount() > 0) {
		
            mCursorManten.moveToFirst();

		// The two signatures fill the slots that concatenarManten names strOpers and
		// listaRecursos. esGenerarOV false keeps the stored TIPO instead of forcing "20".
		String sMantens	= concatenarManten(firmaOperario, firmaCliente, mCursorManten, false);

		FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
				"sMantens: " + sMantens);

		PropertyInfo mPropertyInfo = new PropertyInfo();
		mPropertyInfo.type = PropertyInfo.STRING_CLASS;
		mPropertyInfo.name = "mantens";
		peticion.addPropertyIfValue(mPropertyInfo, sMantens);

        }

		// Returning false here makes ActualizarMantenimientoWS skip the call altogether.
		if (mCursorManten.getCount() == 0) {
			mCursorManten.close();
			mMantenTable.close();
			return false;
		}

		// ID holds the server id. When it is 0, most child tables below switch to the local SQLite
		// id held in mIdNuo.
		int idManten = mCursorManten.getInt(mCursorManten.getColumnIndex("ID"));

		// ***************************************
		PREGUNTASOTTable mTablePreguntasOT = new PREGUNTASOTTable(ValoresGenerales.appContext);
		mTablePreguntasOT.open();
		// Questions are looked up by idManten even when it is 0, unlike HOPER and most later
		// tables.
		Cursor mCursorPreguntas = mTablePreguntasOT.fetchByIdManten(idManten);

        if (mCursorPreguntas.getCount() > 0) {

		String mPreguntas = concatenarPreguntas(mCursorPreguntas);

		FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
				"sPreguntas: " + mPreguntas);

		PropertyInfo mPropertyInfo = new PropertyInfo();
		mPropertyInfo.type = PropertyInfo.STRING_CLASS;
		mPropertyInfo.name = "preguntas";
		peticion.addPropertyIfValue(mPropertyInfo, mPreguntas);

        }
        mCursorPreguntas.close();
		mTablePreguntasOT.close();
		// ***************************************
		HOPERTable mHoperTable = new HOPERTable(ValoresGenerales.appContext);
		mHoperTable.open();
		// DNI and NMANTEN are read now and reused later for the technical-data and counter
		// lookups, which is why mCursorManten stays open until the end.
		String mDni = FunctionsUtil.safeCursorGetValue(mCursorManten, "DNI");
		String mNMantenCursor = FunctionsUtil.safeCursorGetValue(mCursorManten, "NMANTEN");
		// The local SQLite id, used as the filter for rows created before the maintenance had a
		// server id.
		int mIdNuo = Integer.parseInt(sIdMantenSQLite);
		Cursor mCursorHoper = null;

		// With no server id, HOPER rows are fetched by 0 together with the local id; otherwise by
		// the server id alone. The same split repeats for STMANT, OTPAUSAS and SCS_MANTEN.
		if(idManten == 0) {
			mCursorHoper = mHoperTable.fetch(idManten,mIdNuo);
		}else{
			mCursorHoper = mHoperTable.fetch(idManten);
		}

        if (mCursorHoper.getCount() > 0) {
            mCursorHoper.moveToFirst();

            String sHopers = concatenarHoper("", mCursorHoper);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sHopers: " + sHopers);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "hopers";
            peticion.addPropertyIfValue(mPropertyInfo, sHopers);

        }

        mCursorHoper.close();
        mHoperTable.close();
		// ***************************************
		SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
		Date date = Calendar.getInstance().getTime();

		String sStmantsEstados = dfDate.format(date);

		STMANTTable mStmantTable = new STMANTTable(ValoresGenerales.appContext);
		mStmantTable.open();
		Cursor mCursorStmant = null;

		if(idManten == 0) {
			mCursorStmant = mStmantTable.fetch(idManten, mIdNuo, null);
		}else{
			mCursorStmant = mStmantTable.fetch(idManten, null);
		}

        if (mCursorStmant.getCount() > 0) {

            mCursorStmant.moveToFirst();

            String sStmants = concatenarStmants(sStmantsEstados, "", mCursorStmant);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sStmants: " + sStmants);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "stmants";
            peticion.addPropertyIfValue(mPropertyInfo, sStmants);

        }

        mCursorStmant.close();
        mStmantTable.close();

		// Tabla CheckM
		CHECKMTable mCheckmTable = new CHECKMTable(ValoresGenerales.appContext);
		mCheckmTable.open();
		// CHECKM is fetched by idManten alone, even when it is 0.
		Cursor mCursorCheckm = mCheckmTable.fetch(idManten);

        if (mCursorCheckm.getCount() > 0) {
            mCursorCheckm.moveToFirst();

            String sCheckms = concatenarCheckm("", mCursorCheckm);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sCheckm: " + sCheckms);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "checkm";
            peticion.addPropertyIfValue(mPropertyInfo, sCheckms);

        }

        mCursorCheckm.close();
        mCheckmTable.close();

		// ***************************************
		MEDIDA_CHECKMTable mMedidaChecmTable = new MEDIDA_CHECKMTable(ValoresGenerales.appContext);
		mMedidaChecmTable.open();
		Cursor mCursorMedidasChecm = mMedidaChecmTable.fetchByIdManten(idManten);

        if (mCursorMedidasChecm.getCount() > 0) {

            // concatenarMedidas reads columns under alias names from DataTableGIM.getColumnAlias
            // rather than the plain column names.
            String sMedidas = concatenarMedidas(mCursorMedidasChecm);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sMedidas: " + sMedidas);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "medidas";
            peticion.addPropertyIfValue(mPropertyInfo, sMedidas);

        }

		mCursorMedidasChecm.close();
		mMedidaChecmTable.close();

		// ***************************************
		OTPAUSASTable mOtPausas = new OTPAUSASTable(ValoresGenerales.appContext);
		mOtPausas.open();
		Cursor mCursorOtPausas = null;
		// Sin MANTEN_ID se busca por el id local
		if(idManten == 0) {
			mCursorOtPausas = mOtPausas.fetch(idManten,mIdNuo,null);
		}else{
			mCursorOtPausas = mOtPausas.fetch(idManten);
		}
		if (mCursorOtPausas.getCount() > 0) {
			mCursorOtPausas.moveToFirst();

			String sR = concatenarOtPausas("", mCursorOtPausas);

			FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
					"GetMaintenanceDataSetv2", logger, "sOtPausas: " + sR);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "OtPausas";
			peticion.addPropertyIfValue(mPropertyInfo, sR);

		}

		mCursorOtPausas.close();
		mOtPausas.close();

		// ***************************************
		DETALLE_HOPERTable mDetallehoper = new DETALLE_HOPERTable(ValoresGenerales.appContext);
		mDetallehoper.open();
		Cursor mCursorDetHoper = null;

		if(idManten == 0) {
			// DETALLE_HOPER uses fetch_id with the local id when there is no server id, and fetch
			// with the server id otherwise.
			mCursorDetHoper = mDetallehoper.fetch_id(mIdNuo);
		}else{
			mCursorDetHoper = mDetallehoper.fetch(idManten);
		}

        if (mCursorDetHoper.getCount() > 0) {
			mCursorDetHoper.moveToFirst();

			String sR = concatenarDetalleHoper("", mCursorDetHoper);

			FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
					"sOtDetalleHoper: " + sR);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "DetalleHoper";
			peticion.addPropertyIfValue(mPropertyInfo, sR);

        }
		mCursorDetHoper.close();
		mDetallehoper.close();

		// ***************************************
		DATTEC_MAQTable mDattec = new DATTEC_MAQTable(ValoresGenerales.appContext);
		mDattec.open();
		Cursor mCursorDattec_Maq = null;

		// Technical data is selected by the machine DNI read from the maintenance row, not by any
		// maintenance id.
		mCursorDattec_Maq = mDattec.fetchdni("", mDni);

        if (mCursorDattec_Maq.getCount() > 0) {
			mCursorDattec_Maq.moveToFirst();

			String sR = concatenarDattec_Maq("", mCursorDattec_Maq);

			FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
					"sOtDattec_Maq: " + sR);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "Dattec_Maq";
			peticion.addPropertyIfValue(mPropertyInfo, sR);

        }

		mCursorDattec_Maq.close();
		mDattec.close();





		// ***************************************
		SCS_MANTENTable mScs_mantenTable = new SCS_MANTENTable(ValoresGenerales.appContext);
		mScs_mantenTable.open();
		Cursor mCursorScs_manten = null;

		if(idManten == 0) {
			mCursorScs_manten = mScs_mantenTable.fetch(idManten, mIdNuo, null);
		}else{
			mCursorScs_manten = mScs_mantenTable.fetch(idManten, null);
		}

		if (mCursorScs_manten.getCount() > 0) {
			mCursorScs_manten.moveToFirst();

			String sScs_Mantens = concatenarScs_Manten("", mCursorScs_manten);

			FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
					"Scs_Manten: " + sScs_Mantens);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "Scs_manten";
			peticion.addPropertyIfValue(mPropertyInfo, sScs_Mantens);

		}

		mCursorScs_manten.close();
		mScs_mantenTable.close();

		// ***************************************
		EPI_MANTENTable mEpi_manten = new EPI_MANTENTable(ValoresGenerales.appContext);
		mEpi_manten.open();
		Cursor mCursorEpi_manten = null;

		// EPI rows are sent only for records that have a server id. For records without one the
		// cursor stays null, and only the table is closed.
		if(idManten == 0) {
			mCursorEpi_manten = null;
		}else{
			mCursorEpi_manten = mEpi_manten.fetch(idManten, null);
		}
		if (mCursorEpi_manten != null) {
			if (mCursorEpi_manten.getCount() > 0) {
				mCursorEpi_manten.moveToFirst();

				String sEpi_manten = concatenarEpi_Manten("", mCursorEpi_manten);

				FunctionsUtil.generaLog(TipoLog.Debug, "WSManager", "GetMaintenanceDataSetv2", logger,
						"Epi_ot_enterado: " + sEpi_manten);

				PropertyInfo mPropertyInfo = new PropertyInfo();
				mPropertyInfo.type = PropertyInfo.STRING_CLASS;
				mPropertyInfo.name = "Epi_ot_enterado";
				peticion.addPropertyIfValue(mPropertyInfo, sEpi_manten);

			}

			mCursorEpi_manten.close();
		}
		mEpi_manten.close();


		// ***************************************

		if (!bCerrandoAutomatico) { //Si se cierra en automatico, no se procesa el valor del contador.
			MANTEN_DNI_CONTADORESTable mDniContadoresTable = new MANTEN_DNI_CONTADORESTable(ValoresGenerales.appContext);
			mDniContadoresTable.open();
			Cursor mCursorOtMantenDniContadores=null;

			if (idManten != 0) {
				// Only counters with MODIFICADO = 1 for this maintenance's NMANTEN are sent. The
				// stored text is inserted into the filter, so NMANTEN 905 gives "NMANTEN= 905 AND
				// MODIFICADO = 1 ".
				mCursorOtMantenDniContadores = mDniContadoresTable.fetch("NMANTEN= " + mNMantenCursor + " AND MODIFICADO = 1 ", "");

				if (mCursorOtMantenDniContadores.getCount() > 0) {
					mCursorOtMantenDniContadores.moveToFirst();

					String sOtMantenDniContadores = concatenarMantenDniContadores("", mCursorOtMantenDniContadores);

					FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
							"GetMaintenanceDataSetv2", logger, "sOtMantenDniContadores: " + sOtMantenDniContadores);

					PropertyInfo mPropertyInfo = new PropertyInfo();
					mPropertyInfo.type = PropertyInfo.STRING_CLASS;
					mPropertyInfo.name = "MantenDniContadores";
					peticion.addPropertyIfValue(mPropertyInfo, sOtMantenDniContadores);
				}
				mCursorOtMantenDniContadores.close();
			}
			mDniContadoresTable.close();
		}
		// ***************************************
		if(idManten != 0) {
            IMPLICAPAROESTADOESMTable mImplicaEsmTable = new IMPLICAPAROESTADOESMTable(ValoresGenerales.appContext);
            mImplicaEsmTable.open();
            Cursor mCursorImplicaParoEDM = null;

            mCursorImplicaParoEDM = mImplicaEsmTable.fetch("MANTEN_ID = " + idManten, "");

            if (mCursorImplicaParoEDM.getCount() > 0) {
                mCursorImplicaParoEDM.moveToFirst();

                String sOtImplicaParoEstadoESM = concatenarImplicaParoEstadoESM("", mCursorImplicaParoEDM);

                FunctionsUtil.generaLog(TipoLog.Debug, "WSManager", "GetMaintenanceDataSetv2", logger,
                        "sOtImplicaParoEstadoESM: " + sOtImplicaParoEstadoESM);

                PropertyInfo mPropertyInfo = new PropertyInfo();
                mPropertyInfo.type = PropertyInfo.STRING_CLASS;
                mPropertyInfo.name = "ImplicaParoEstadoESM";
                peticion.addPropertyIfValue(mPropertyInfo, sOtImplicaParoEstadoESM);

            }

            mCursorImplicaParoEDM.close();
            mImplicaEsmTable.close();
        }
		// ***************************************
		MANTEN_SERVICIOTable mantenServicioTable = new MANTEN_SERVICIOTable(ValoresGenerales.appContext);
		if(mantenServicioTable.open()){

			// Example: with no server id and local id 17 the filter is "ID_NOU = 17"; with server
			// id 532 it is "ID_MANTEN = 532".
			int idMantenFiltro = idManten == 0 ? mIdNuo : idManten;

			String filtro = String.format("%s = %s", idManten == 0 ? "ID_NOU" : "ID_MANTEN", idMantenFiltro);
			Cursor cursor = mantenServicioTable.fetchWhereall(filtro, "");

			if(FunctionsUtil.cursorHasData(cursor)){

				String mantenServicio = concatenarMantenServicio(cursor);
				FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
						"GetMaintenanceDataSetv2", logger, "mantenServicio: " + mantenServicio);

				PropertyInfo mPropertyInfo = new PropertyInfo();
				mPropertyInfo.type = PropertyInfo.STRING_CLASS;
				mPropertyInfo.name = "MantenServicios";
				peticion.addPropertyIfValue(mPropertyInfo, mantenServicio);
			}
			cursor.close();
			mantenServicioTable.close();
		}
		// ***************************************
		TIEMPOPAROTable mtiempoPaActual = new TIEMPOPAROTable(ValoresGenerales.appContext);
		mtiempoPaActual.open();
		Cursor mCursorTiempopa = null;

		// Stop times of a record without a server id are matched by NOU_MANTEN = local id; all
		// others by IDMANT = server id.
		if(idManten == 0) {
			mCursorTiempopa = mtiempoPaActual.fetchWhere("NOU_MANTEN = " +  mIdNuo, "");
		}else {
			mCursorTiempopa = mtiempoPaActual.fetchWhere("IDMANT = " +  idManten, "");
		}

		if (mCursorTiempopa.getCount() > 0) {
			mCursorTiempopa.moveToFirst();

			String sTiempoParo = concatenarTiempoParo("", mCursorTiempopa);
			FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
					"GetMaintenanceDataSetv2", logger, "splitter: " + sTiempoParo);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "TiempoParo";
			peticion.addPropertyIfValue(mPropertyInfo, sTiempoParo);

		}

		mCursorTiempopa.close();
		mtiempoPaActual.close();

		// ***************************************
		HOPER_DELETETable mHoperDelete = new HOPER_DELETETable(ValoresGenerales.appContext);
		mHoperDelete.open();

		Cursor mCursorHoperDelete;
		// Deleted HOPER entries are sent only when idManten is positive; the table is closed
		// either way.
		if (idManten > 0)
		{
			mCursorHoperDelete = mHoperDelete.fetchWhere("IDMANT = " + idManten, "");
			if (mCursorHoperDelete.getCount() > 0)
			{
				mCursorHoperDelete.moveToFirst();
				String hoperDelete = concatenarHoperDelete("", mCursorHoperDelete);
				FunctionsUtil.generaLog(TipoLog.Debug, "WSManager", "GetMaintenanceDataSetv2", logger,
						"splitter: " + hoperDelete);

				PropertyInfo mPropertyInfo = new PropertyInfo();
				mPropertyInfo.type = PropertyInfo.STRING_CLASS;
				mPropertyInfo.name = "HoperDelete";
				peticion.addPropertyIfValue(mPropertyInfo, hoperDelete);
			}
			mCursorHoperDelete.close();
		}
		mHoperDelete.close();


		// ***************************************
		mCursorManten.close();
		mMantenTable.close();

		/* Las sustituciones solo se envian si no se cierra en automatico */
		if (!bCerrandoAutomatico) {
			if (idManten > 0) {
				MOVIM_MAQ_WEBTable sustitucionesAdapter = new MOVIM_MAQ_WEBTable(ValoresGenerales.appContext);
				if (sustitucionesAdapter.open()) {
					// cargando sustituciones;
					List<SustitucionEsmBE> listSustituciones = sustitucionesAdapter.getListOfSubstitutionsByMantenId(idManten);

					// The property is added whenever the table opens and idManten is positive,
					// even when there are no substitutions.
					String sustituciones = concatenarSustituciones(listSustituciones);
					FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
							"GetMaintenanceDataSetv2", logger, "Sustituciones: " + sustituciones);

					PropertyInfo mPropertyInfo = new PropertyInfo();
					mPropertyInfo.type = PropertyInfo.STRING_CLASS;
					mPropertyInfo.name = "Sustituciones";
					peticion.addPropertyIfValue(mPropertyInfo, sustituciones);

					// close() sits inside the open() branch, so it runs only when the table
					// actually opened.
					sustitucionesAdapter.close();
				}
			}
		}

		return true;
	}

	private static String concatenarSustituciones(List<SustitucionEsmBE> listSustituciones) {

		// Joins each item's toStringWS() output with nothing in between, so the record layout is
		// decided entirely by SustitucionEsmBE.
		String strSustitucion = "";

		for(SustitucionEsmBE item : listSustituciones){
			strSustitucion += item.toStringWS();
		}

		return strSustitucion;
	}

	private static String concatenarEpi_Manten(String sR, Cursor c) {
		// Each record holds ID_EPI, ID_EPI_MANTEN and ID_MANTEN, then the current operator, then
		// TIPO_EPI, then the current date-time, then CHECK_OK. The operator and the time are taken
		// when the string is built, not from the row.
		StringBuilder sbr = new StringBuilder(sR);

		for (int i = 0; i < c.getCount(); i++) {
			sbr.append("[");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_EPI")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_EPI_MANTEN")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_MANTEN")).append("|");
			sbr.append(ValoresGenerales.beanUsuario.operario).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TIPO_EPI")).append("|");
			sbr.append(FunctionsUtil.obtenerfechayhoraNormal()).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "CHECK_OK")).append("|");
			c.moveToNext();

		}

		return sbr.toString();
	}

	private static String concatenarScs_Manten(String sR, Cursor c) {
		// Eleven fields per record, in the same order that RetrieveSCSMantenFromSoap reads them on
		// download.
		StringBuilder sbr = new StringBuilder(sR);

		for (int i = 0; i < c.getCount(); i++) {
			sbr.append("[");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_SCS")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_SINTOMA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_SINTOMA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_CAUSA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_CAUSA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_SOLUCION")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_SOLUCION")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_SCS")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_MANTEN")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_NOU")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "NOU")).append("|");
			c.moveToNext();

		}

		return sbr.toString();
	}

	

    // ---- WSManager.6 ----
/*
 * Private static helpers that turn the rows of a database cursor into delimited text strings.
 */

    private static String concatenarPreguntas(Cursor preguntasInformes) {
        // Each row gives
        // "[ID_MANTEN|ID_USUARIO|FECHA|PREGUNTA|RESPUESTA|ID_OPERARIO_RECURSO|DESCRIP_INCI_RESIDUOS|",
        // seven fields in all, and the cursor advances once per row.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < preguntasInformes.getCount(); i++) {
            sb.append("[").append(FunctionsUtil.safeCursorGetValue(preguntasInformes, "ID_MANTEN"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(preguntasInformes, "ID_USUARIO"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(preguntasInformes, "FECHA"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(preguntasInformes, "PREGUNTA"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(preguntasInformes, "RESPUESTA"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(preguntasInformes, "ID_OPERARIO_RECURSO"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(preguntasInformes, "DESCRIP_INCI_RESIDUOS"));
            sb.append("|");

            preguntasInformes.moveToNext();
        }
        return sb.toString();
    }

    private static String concatenarMantenServicio(Cursor mantenServicio) {
        // Sixteen fields per row, from ID to COMENTARIOS, with ID_NOU as the thirteenth. The
        // layout is the same whether the rows were selected by ID_MANTEN or by ID_NOU.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mantenServicio.getCount(); i++) {
            sb.append("[").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID_MANTEN"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID_CONTRATO_FACT_SERVICIO"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID_SERVICIO"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID_TIPO_SERV"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "CODIGO"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "DESCRIPCION"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID_UNIDAD_MED"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "CANTIDAD"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "PRECIO_UNITARIO"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "COSTE_UNITARIO"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "MARGEN"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID_NOU"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "FECHA"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "ID_OPER_SERV"));
            sb.append("|").append(FunctionsUtil.safeCursorGetValue(mantenServicio, "COMENTARIOS"));
            sb.append("|");

            mantenServicio.moveToNext();
        }
        return sb.toString();
    }

    private static String concatenarTiempoParo(String sb,Cursor tomTiempParo) {
        sb=sb+"";
        // Ten fields per row, from ID to ID_USUARIO, each ending with '|'. Both IDMANT and
        // NOU_MANTEN are written, so the server receives both keys whichever one selected the
        // rows.
        for (int i = 0; i < tomTiempParo.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(tomTiempParo, "ID") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "IDMANT") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "NOU_MANTEN") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "ID_OPER") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "DATE_INI") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "DATE_FIN") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "MIN_INI") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "MIN_FIN") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "ID_NOU") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomTiempParo, "ID_USUARIO") +
                    "|";
            tomTiempParo.moveToNext();
        }

        return sb;
    }

    private static String concatenarHoperDelete(String sb,Cursor codHoper) {

        // Two fields per record. For rows 3 and 8 of maintenance 120 the result is
        // "[3|120|[8|120|".
        for (int i = 0; i < codHoper.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(codHoper, "ID") + "|" +
                    FunctionsUtil.safeCursorGetValue(codHoper, "IDMANT") +
                    "|";
            codHoper.moveToNext();
        }

        return sb;
    }

    private static String concatenarMantenDniContadores(String sb,Cursor mantenDNIContadores) {

        // Writes ID_MANTEN_ORIGEN as the ninth field, where RetrieveMantenDNIContadoresFromSoap
        // reads NMANTEN on download, so the upload and download layouts differ.
        for (int i = 0; i < mantenDNIContadores.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "ID_CONTMAQ") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "CONTADOR") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "VALOR_ANT") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "VALOR_DES") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "FECHA") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "ID_MANTEN") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "DNI") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "ID_CONTADOR") + "|" +
                    FunctionsUtil.safeCursorGetValue(mantenDNIContadores, "ID_MANTEN_ORIGEN") +
                    "|";
            mantenDNIContadores.moveToNext();
        }

        return sb;
    }

    private static String concatenarImplicaParoEstadoESM(String sb,Cursor implicaParoEstadoESM) {

        // Each row gives "[MANTEN_ID|ACTION|ID_IMPLICA_PARO|FECHA|".
        for (int i = 0; i < implicaParoEstadoESM.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(implicaParoEstadoESM, "MANTEN_ID") + "|" +
                    FunctionsUtil.safeCursorGetValue(implicaParoEstadoESM, "ACTION") + "|" +
                    FunctionsUtil.safeCursorGetValue(implicaParoEstadoESM, "ID_IMPLICA_PARO") + "|" +
                    FunctionsUtil.safeCursorGetValue(implicaParoEstadoESM, "FECHA") +
                    "|";
            implicaParoEstadoESM.moveToNext();
        }

        return sb;
    }

    private static String concatenarDattec_Maq(String sb,Cursor tomDattec_maq) {

        // Each row gives "[id_dattec|id_maq|dato|datonum|datofecha|datobool|". The column names
        // are lower case here, unlike the other helpers.
        for (int i = 0; i < tomDattec_maq.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(tomDattec_maq, "id_dattec") + "|"
                    + FunctionsUtil.safeCursorGetValue(tomDattec_maq, "id_maq") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDattec_maq, "dato") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDattec_maq, "datonum") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDattec_maq, "datofecha") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDattec_maq, "datobool") +
                    "|";
            tomDattec_maq.moveToNext();
        }

        return sb;
    }

    private static String concatenarDetalleHoper(String sb,Cursor tomDetalleHoper) {

        for (int i = 0; i < tomDetalleHoper.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID_HOPER") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "TIPO_DETALLE") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID_TIPO_TRABAJO") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "CANTIDAD") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "NOU") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID_NOU") + "|" +
                    FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "IDMANT")
            ;

            // Example: a row with ID_HOPER "0" and ID2 "7" ends "...|IDMANT|7|", while a row with
            // ID_HOPER "15" ends "...|IDMANT|0|".
            if (FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID_HOPER").equals("0")) {
                // Es UNA NUEVA HOPER CON "ID_HOPER"=0 FORZAR SU SUBIDA
                sb = sb + "|" + FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID2");
            } else {
                // NO es una nueva hoper y no hay que ponerle un CODIGO
                sb = sb + "|" + 0;
            }
            sb = sb + "|";
            tomDetalleHoper.moveToNext();
        }

        return sb;
    }

    private static String concatenarOtPausas(String sb,Cursor otPausas) {
        for (int i = 0; i < otPausas.getCount(); i++) {
            // Sixteen fields, starting with the local _id and ending with the four from and to
            // coordinates. RetrieveOtpausasFromSoap reads a different ten-field layout on
            // download.
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(otPausas, "_id") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "OT_DETENIDA") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "IDMANT") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "OT_DET_MIN_INI") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "OT_DET_MIN_FIN") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "OT_DET_DESDE") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "OT_DET_HASTA") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "FLG_ACTIVO") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "PARO_MAQUINA_INI") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "PARO_MAQUINA_FIN") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "BD") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "NOU_MANTEN") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "CC_LATITUD_DESDE") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "CC_LONGITUD_DESDE") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "CC_LATITUD_HASTA") + "|" +
                    FunctionsUtil.safeCursorGetValue(otPausas, "CC_LONGITUD_HASTA") + "|";
            otPausas.moveToNext();
        }

        return sb;
    }

    private static String concatenarCheckm(String sb,Cursor checkm) {
        for (int i = 0; i < checkm.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(checkm, "ID") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "TIPO") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "OK") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "VALOR") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "VAL").replace(".", ",") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "FL_PARAM") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "F_LINF") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "F_LSUP") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "UNI_PARAM") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "STR_PARAM") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "ID_NOU_MANTEN") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "TEXTO").replace("[", "*").replace("]", "*") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "LEGAL") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "TESTSIGNAL") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "COD_OPERACION") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "IDMANT") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "ORDEN") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "ORD_CHK") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "CON_VALORES") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "MINUTOS") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "F_LMED") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "_id") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "OBSERV") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PARAM_OLD1") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PARAM_OLD2") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PARAM_OLD3") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PARAM_OLD4") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PARAM_OLD5") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "TIPO_INCREMENTAL_CONTANTE") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "OBSERV_MAL_ANTERIOR") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "NMANTEN")+ "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "RUTA")+ "||||" +

                    FunctionsUtil.safeCursorGetValue(checkm, "FECHA_UPDATE") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "MINUTOS_UPDATE") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "LAST_UPDATE") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "MINUTOS_ENT") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "ES_MEDIDA") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PARAM_TEXTO") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PARAM_FECHA") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "ID_CAUSA_ANOMALIA") + "|" +
                    FunctionsUtil.safeCursorGetValue(checkm, "PUNTO_CRITICO") + "|";
            checkm.moveToNext();
        }

        return sb;
    }

    private static String concatenarMedidas(Cursor medidas) {

        // Ten fields per row, each read under the alias that DataTableGIM.getColumnAlias gives for
        // the MEDIDA_CHECKM column, from ID to VALOR_CALC_3.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < medidas.getCount(); i++) {
            sb.append("[")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "ID")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "VALOR_ASIGNADO")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "VALOR_MIN")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "VALOR_MAX")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "MEDIDA")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "MEDIDA_2")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "MEDIDA_3")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "VALOR_CALC")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "VALOR_CALC_2")))
                    .append("|")
                    .append(FunctionsUtil.safeCursorGetValue(medidas, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "VALOR_CALC_3")))
                    .append("|");
            medidas.moveToNext();
        }

        return sb.toString();
    }

    private static String concatenarStmants(String codInco, String sb, Cursor stockMantens) {
        sb=sb+"";
        for (int i = 0; i < stockMantens.getCount(); i++) {
            // Twenty-four fields per row. codInco fills the ninth slot, the same position
            // RetrieveStmantFromSoap reads into dateent; GetMaintenanceDataSetv2 passes today's
            // date there.
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(stockMantens, "ID2") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "REF") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "DESCRIP") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "CANTIDAD") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "PRECIO2") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "ALMACEN") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "IDMANT") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "TIPUS") + "|" +
                    codInco + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "NOU") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "IDSTOCK") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "ID_NOU") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "COSTE") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "IGIC") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "IDLOCALIZA") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "PREC_VENTA") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "OBSERVACIONES") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "RETIRADA_MATERIAL") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "TIPO_RETIRADA") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "ID_ALMACEN_RETIRADA") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "NSERIE_LOTE") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "DESCUENTO") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "CONDUC_INDIVIDUAL_ID") + "|" +
                    FunctionsUtil.safeCursorGetValue(stockMantens, "ID_CHECKM") +
                    "|";
            stockMantens.moveToNext();
        }

        return sb;
    }





    // ---- WSManager.7 ----

    public static SoapObject VerificarVercionWSHelloWorld() throws Exception {

        // Sends an empty HelloWorld request with no parameters. The reply body is returned as is,
        // and any error propagates to the caller.
        SoapObject request = null;
        String SOAP_ACTION = "http://pda.gim/HelloWorld";
        String METHOD_NAME = "HelloWorld";
        request = new SoapObject("http://pda.gim/", METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = createHttpTransportSE();
        transport.call(SOAP_ACTION, envelope, generateHeaders());
        return (SoapObject)envelope.bodyIn;
    }

    public static SoapObject rejectNotice(int noticeId, String comment, String rejectedReason) {
        // Goes through androidCallToWS, so a failure returns null. userId comes from beanUsuario,
        // and errorMssg is always sent empty.
        SoapObject request = createNewRequest("rejectNotice");
        createAndAddProperty("notificationId", PropertyInfo.INTEGER_CLASS, noticeId, request);
        createAndAddProperty("comments", PropertyInfo.STRING_CLASS, comment, request);
        createAndAddProperty("rejectionReason", PropertyInfo.STRING_CLASS, rejectedReason, request);
        createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
        createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS,ValoresGenerales.sharedPrefs.getString("customer", ""), request);
        return androidCallToWS(request);
    }

    /* CONCATENAR */

    // Añade un registro "[...|...|" por cada fila del cursor, avanzando el cursor en cada vuelta
    private static String concatenarHoper(String concat, Cursor rs) {
        String sb = concat;
        for (int i = 0; i < rs.getCount(); i++) {
            sb += "[";
            sb += safeCursorGetValue(rs, "ID") + "|" + safeCursorGetValue(rs, "IDMANT") + "|" + safeCursorGetValue(rs, "FECHA");
            // MINUTOS is followed by two empty fields, so STR_TEMPS is the eighth field of the
            // record.
            sb += "|" + safeCursorGetValue(rs, "OPERARIO") + "|" + safeCursorGetValue(rs, "MINUTOS") + "|||";
            sb += safeCursorGetValue(rs, "STR_TEMPS") + "|" + safeCursorGetValue(rs, "NOM") + "|" + safeCursorGetValue(rs, "NOU") + "|";
            sb += safeCursorGetValue(rs, "ID_NOU") + "|" + safeCursorGetValue(rs, "TIPO") + "|" + safeCursorGetValue(rs, "TIPOHORA") + "|";
            sb += safeCursorGetValue(rs, "MIN_INI") + "|" + safeCursorGetValue(rs, "MIN_FIN") + "|" + safeCursorGetValue(rs, "COD_OPE") + "|";
            sb += safeCursorGetValue(rs, "GRUPO") + "|" + safeCursorGetValue(rs, "ID_NOU_CHECKM") + "|";
            sb += safeCursorGetValue(rs, "ID_TIPO_TRABAJO") + "|" + safeCursorGetValue(rs, "ID_PROYECTO") + "|";
            sb += safeCursorGetValue(rs, "_id") + "|" + safeCursorGetValue(rs, "FACTURABLE") + "|";
            //ActividadesDesarrolladas
            sb += safeCursorGetValue(rs, "ID_ACTIVIDAD_DESARROLLADA") + "|";
            //Kilometros
            sb += safeCursorGetValue(rs, "KILOMETROS") + "|";
            //Observaciones
            sb += safeCursorGetValue(rs, "OBSERVACIONES") + "|";
            //MIN_DESPLAZAMIENTO
            sb += safeCursorGetValue(rs, "MIN_DESPLAZAMIENTO") + "|";
            //TIPO TRABAJO
            sb += safeCursorGetValue(rs, "TIPO_TRABAJO") + "|";

            sb += safeCursorGetValue(rs, "GENERADO_NFC") + "|";

            sb = sb + safeCursorGetValue(rs, "TARIFA") + "|";
            sb = sb + safeCursorGetValue(rs, "CC_LATITUD_INI") + "|";
            sb = sb + safeCursorGetValue(rs, "CC_LONGITUD_INI") + "|";
            sb = sb + safeCursorGetValue(rs, "CC_LATITUD_FIN") + "|";
            sb = sb + safeCursorGetValue(rs, "CC_LONGITUD_FIN") + "|";

            sb = sb + safeCursorGetValue(rs, "TIPO_TIEMPO_TRABAJO") + "|";
            sb = sb + safeCursorGetValue(rs, "CONDUC_INDIVIDUAL_ID") + "|";
            // The last field is COSTE_0, and each record ends with '|', so consecutive records
            // read "...|COSTE_0|[ID|...".
            sb = sb + safeCursorGetValue(rs, "COSTE_0") + "|";

            rs.moveToNext();
        }
        return sb;
    }

    // Serializa la fila actual del cursor como un registro "{...|}{" separado por '|'
    private static String concatenarManten(String strOpers, String listaRecursos, Cursor rs, boolean esGenerarOV) {
        String concat = "{" + safeCursorGetValue(rs, "ID");
        concat = concat + "|" + safeCursorGetValue(rs, "DNI");
        concat = concat + "|" + safeCursorGetValue(rs, "DENOM");
        concat += "|" + safeCursorGetValue(rs, "NMANTEN") + "|";
        concat += safeCursorGetValue(rs, "UBICACION_PDA") + "|";
        concat += safeCursorGetValue(rs, "OPERARIO_PDA");
        concat += "|" + safeCursorGetValue(rs, "TANCAT") + "|";
        concat += safeCursorGetValue(rs, "RUTA") + "|";

        // When generating through getMaintenanceDataSet, TIPO is replaced by the fixed value "20";
        // otherwise the stored TIPO is sent.
        if (esGenerarOV)
            concat += "20" + "|";
        else
            concat += safeCursorGetValue(rs, "TIPO") + "|";

        concat += safeCursorGetValue(rs, "DESCRIPCIO_TREBALLS") + "|";
        concat += safeCursorGetValue(rs, "OBSERVACIONS") + "|";
        concat += safeCursorGetValue(rs, "CONTRATO") + "|";
        concat += safeCursorGetValue(rs, "TAREA") + "|";
        concat += safeCursorGetValue(rs, "ID_NOU") + "|";
        concat += safeCursorGetValue(rs, "DATA") + "|";
        concat += safeCursorGetValue(rs, "MATRIC") + "|";
        concat += safeCursorGetValue(rs, "DESCRIP") + "|";
        concat += safeCursorGetValue(rs, "TIPUS") + "|";
        concat += safeCursorGetValue(rs, "EMAIL") + "|";
        concat += safeCursorGetValue(rs, "GENERADOR") + "|";
        concat += safeCursorGetValue(rs, "FALLO") + "|";
        concat += safeCursorGetValue(rs, "INTERV") + "|";
        concat += safeCursorGetValue(rs, "HORA_SOL") + "|";
        concat += safeCursorGetValue(rs, "ID_ESTADO_OT") + "|";
        concat += safeCursorGetValue(rs, "MIN_INI") + "|";
        concat += safeCursorGetValue(rs, "MIN_FIN") + "|";
        concat += safeCursorGetValue(rs, "DATE_INI") + "|";
        concat += safeCursorGetValue(rs, "DATE_FIN") + "|";
        concat += safeCursorGetValue(rs, "PLANTA") + "|";
        concat += safeCursorGetValue(rs, "AVISO") + "|";
        concat += safeCursorGetValue(rs, "ID_AVISO") + "|";
        concat += safeCursorGetValue(rs, "UBICACION") + "|";
        concat += safeCursorGetValue(rs, "SENDFAX") + "|";
        concat += safeCursorGetValue(rs, "NUM_FAX") + "|";
        concat += safeCursorGetValue(rs, "ID_ARBOL32") + "|";
        concat += safeCursorGetValue(rs, "PARO_MAQUINA") + "|";
        concat += safeCursorGetValue(rs, "TIPO_MANT") + "|";
        concat += safeCursorGetValue(rs, "FREC") + "|";

        concat += safeCursorGetValue(rs, "EDIFICIO") + "|";
        concat += safeCursorGetValue(rs, "NOMBREOPERARIO") + "|";

        concat += safeCursorGetValue(rs, "DESCRIP2") + "|";
        concat += safeCursorGetValue(rs, "MSGERROR") + "|";
        concat += safeCursorGetValue(rs, "M_PARO") + "|";
        // strOpers and listaRecursos are written exactly as given. GetMaintenanceDataSetv2 fills
        // them with the operator and client signatures in Base64, and getMaintenanceDataSet with
        // empty strings.
        concat = concat + strOpers + "|";
        concat = concat + listaRecursos + "|";
        concat = concat + safeCursorGetValue(rs, "SENDMAIL") + "|";
        concat = concat + safeCursorGetValue(rs, "MAIL") + "|";
        concat = concat + safeCursorGetValue(rs, "NOMBRE_CLIENTE") + "|";
        concat = concat + safeCursorGetValue(rs, "PRIORIDAD") + "|";
        concat = concat + safeCursorGetValue(rs, "DATEPREV") + "|";
        concat = concat + safeCursorGetValue(rs, "ID_TIPO_INCI") + "|";
        concat = concat + safeCursorGetValue(rs, "ID_GRUPO_PLANIF") + "|";
        concat = concat + safeCursorGetValue(rs, "ID_CLASIFICACION") + "|";
        concat = concat + safeCursorGetValue(rs, "GENERA_ALBARAN") + "|";
        concat = concat + safeCursorGetValue(rs, "LATITUD") + "|";
        concat = concat + safeCursorGetValue(rs, "LONGITUD");

        String aux = safeCursorGetValue(rs, "TIEMPO_DESPLAZA");
        // TIEMPO_DESPLAZA becomes "0" when null, empty or blank, so "  " gives "|0" and "15" gives
        // "|15". The same rule applies to ID_INVERSION, ID_CONTRATO_FACT, ID_CONTRATISTA and
        // ID_CECO_ACCIONA.
        if (aux == null || aux.trim().equals("")) {
            concat = concat + "|0";
        } else
            concat += "|" + aux;

        concat = concat + "|" + safeCursorGetValue(rs, "KILOMETROS");
        concat = concat + "|" + safeCursorGetValue(rs, "T_ACTUACION");
        concat = concat + "|" + safeCursorGetValue(rs, "CON_CONTRATO_ASOCIADO");

        concat = concat + "|" + safeCursorGetValue(rs, "DATE_CIERRE");

        // The current device date-time, not a column, is written between DATE_CIERRE and
        // EMAIL_SOLICITANTE.
        concat = concat + "|" + FunctionsUtil.obtenerfechayhoraNormal();
        concat = concat + "|" + safeCursorGetValue(rs, "EMAIL_SOLICITANTE");

        aux = safeCursorGetValue(rs, "ID_INVERSION");
        if (aux == null || aux.trim().equals(""))
            concat = concat + "|0";
        else
            concat += "|" + aux;

        aux = safeCursorGetValue(rs, "ID_CONTRATO_FACT");
        if (aux == null || aux.trim().equals(""))
            concat = concat + "|0";
        else
            concat += "|" + aux;

        aux = safeCursorGetValue(rs, "ID_CONTRATISTA");
        if (aux == null || aux.trim().equals(""))
            concat = concat + "|0";
        else
            concat += "|" + aux;

        aux = safeCursorGetValue(rs, "ID_CECO_ACCIONA");
        if (aux == null || aux.trim().equals(""))
            concat = concat + "|0";
        else
            concat += "|" + aux;

        concat = concat + "|" + safeCursorGetValue(rs, "PERDIDA_ENERGIA");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_COMPONENTE");
        concat = concat + "|" + safeCursorGetValue(rs, "ES_SINIESTRO");

        concat = concat + "|" + safeCursorGetValue(rs, "ID_PROVIENE");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_GENERADA");
        concat = concat + "|" + safeCursorGetValue(rs, "MEMO_OT_RECOMEND");
        concat = concat + "|" + safeCursorGetValue(rs, "MEMO_OT_CONCLUS");
        concat = concat + "|" + safeCursorGetValue(rs, "OT_GUARDIA");
        concat = concat + "|" + safeCursorGetValue(rs, "NUM_CLIENTE_OT");

        concat = concat + "|" + safeCursorGetValue(rs, "MAIL_COTIZACION");
        concat = concat + "|" + safeCursorGetValue(rs, "CAUSA_AVERIA");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_CHECK_PROVIENE");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_SOL");
        concat = concat + "|" + safeCursorGetValue(rs, "SHOW_SURVEY");
        concat = concat + "|" + safeCursorGetValue(rs, "PROYECTO");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_DEPARTAMENTO");
        concat = concat + "|" + safeCursorGetValue(rs, "MOD");

        concat = concat + "|" + safeCursorGetValue(rs, "CLIENT_LONGITUD");
        concat = concat + "|" + safeCursorGetValue(rs, "CLIENT_LATITUD");

        concat = concat + "|" + safeCursorGetValue(rs, "OPER_LONGITUD");
        concat = concat + "|" + safeCursorGetValue(rs, "OPER_LATITUD");

        concat = concat + "|" + safeCursorGetValue(rs, "CierreOT_LONGITUD");
        concat = concat + "|" + safeCursorGetValue(rs, "CierreOT_LATITUD");

        concat = concat + "|" + safeCursorGetValue(rs, "T_ESTIM");
        concat = concat + "|" + safeCursorGetValue(rs, "ESTADO_MI_OT");

        concat = concat + "|" + safeCursorGetValue(rs, "FECHA_CONTINUAR");
        concat = concat + "|" + safeCursorGetValue(rs, "NUMERO_RECURSOS");
        concat = concat + "|" + safeCursorGetValue(rs, "HORA_CONTINUAR");
        concat = concat + "|" + safeCursorGetValue(rs, "HORAPREV");

        concat = concat + "|" + safeCursorGetValue(rs, "OBSERVACIONES_SAT");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_MAQ");

        concat = concat + "|" + safeCursorGetValue(rs, "DATE_SIG");
        concat = concat + "|" + safeCursorGetValue(rs, "DATE_SOL");

        concat = concat + "|" + safeCursorGetValue(rs, "EMISOR_AVISO");
        concat = concat + "|" + safeCursorGetValue(rs, "EMAIL_AVISO");
        concat = concat + "|" + safeCursorGetValue(rs, "TELEFONO_AVISO");
        concat = concat + "|" + safeCursorGetValue(rs, "AV_UBICACION");
        concat = concat + "|" + safeCursorGetValue(rs, "AV_SITUATXT");
        concat = concat + "|" + safeCursorGetValue(rs, "DATE_AVISO");
        concat = concat + "|" + safeCursorGetValue(rs, "DATE_DET_DESDE");
        concat = concat + "|" + safeCursorGetValue(rs, "DATE_DET_HASTA");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_ALMACEN_CONTRATO");

        concat = concat + "|" + safeCursorGetValue(rs, "OCAS");
        concat = concat + "|" + safeCursorGetValue(rs, "TELEFONO_SOLICITANTE");
        concat = concat + "|" + safeCursorGetValue(rs, "ORDEN_PDA");
        concat = concat + "|" + safeCursorGetValue(rs, "CLIENTE_OT");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_SCS");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_JUSTIFICACION_OT");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_ESTADO_ESM_CALIDAD");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_AUTORIZA_CALIDAD");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_EST_INI_INST");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_EST_FIN_INST");
        concat = concat + "|" + safeCursorGetValue(rs, "TIPO_TRABAJO");
        concat = concat + "|" + safeCursorGetValue(rs, "CTRL_DOCUM");
        concat = concat + "|" + safeCursorGetValue(rs, "OPORTUNIDADES");
        concat = concat + "|" + safeCursorGetValue(rs, "PEND_FINAL");
        concat = concat + "|" + safeCursorGetValue(rs, "NUM_AVISO");
        concat = concat + "|" + safeCursorGetValue(rs, "NUM_PRESUPUESTO");
        concat = concat + "|" + safeCursorGetValue(rs, "NUM_OT_ANT");
        concat = concat + "|" + safeCursorGetValue(rs, "NUM_OPORTUNIDAD");
        concat = concat + "|" + safeCursorGetValue(rs, "CREATE_MANTEN_LATITUD");
        concat = concat + "|" + safeCursorGetValue(rs, "CREATE_MANTEN_LONGITUD");

        concat = concat + "|" + safeCursorGetValue(rs, "FREALIZA");
        concat = concat + "|" + safeCursorGetValue(rs, "INCIDENCIAS");
        concat = concat + "|" + safeCursorGetValue(rs, "ACCIONES_CORRECTORAS");
        concat = concat + "|" + safeCursorGetValue(rs, "VERIFICACION");
        concat = concat + "|" + safeCursorGetValue(rs, "VERIFI_TAREA");
        concat = concat + "|" + safeCursorGetValue(rs, "NUM_PERMISO_FUEGO");
        concat = concat + "|" + safeCursorGetValue(rs, "CONDUC_INDIVIDUAL");
        concat = concat + "|" + safeCursorGetValue(rs, "CONTACTO_PRODUCTO");
        concat = concat + "|" + safeCursorGetValue(rs, "ID_PROYECTO");

        // Ends the record with "|}{", so one record reads "{ID|DNI|...|ID_PROYECTO|}{", the
        // opening brace coming from the method's first line.
        concat = concat + "|}{";
        return concat;
    }

    // ---- WSManager.8 ----


    //region CreateNewMaintenance
    public static SoapObject createNewMaintenance(int mantenId, boolean saveAndGetMantenBack, int userId, boolean assignToGroup) {
        // If the local row is missing, mantenData is simply omitted and the request still goes out
        // with only the flags, the user id and customer.
        final String methodName = "createNewMaintenance";
        SoapObject request = createNewRequest(methodName);

        getMaintenanceDataSet(request, mantenId);

        createAndAddProperty("saveAndGetMantenBack", PropertyInfo.BOOLEAN_CLASS, saveAndGetMantenBack, request);

        createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, userId, request);

        createAndAddProperty("assignToGroup", PropertyInfo.BOOLEAN_CLASS, assignToGroup, request);
        createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    /**
     * Sends the record built by concatenarManten with esGenerarOV true, so TIPO is "20" and both
     * signature slots are empty.
     */
    private static void getMaintenanceDataSet(SoapObject request, int idmanten) {
        MANTENTable mantentable = new MANTENTable(ValoresGenerales.appContext);
        if (mantentable.open()) {
            Cursor cCuerpoManten = mantentable.fetch(idmanten);
            if (FunctionsUtil.cursorHasData(cCuerpoManten)) {
                // Sends the concatenated maintenance record as mantenData
                String cadena = concatenarManten("", "", cCuerpoManten, true);
                createAndAddProperty("mantenData", PropertyInfo.STRING_CLASS, cadena, request);
            }
            if (cCuerpoManten != null)
                cCuerpoManten.close();
            mantentable.close();
        }
    }

    /**
     * fileToByteArray reads the whole file into memory. The bytes are sent as base64 through the
     * MarshalBase64 registration in androidCallToWS, and with a null type the byte array is
     * written by its own class.
     */
    public static SoapObject uploadLogZipAndSend(File log, String nombre) {
        final String methodName = "uploadLogAndSendByMail";

        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("nombreArchivo", PropertyInfo.STRING_CLASS, nombre, request);

        createAndAddProperty("archivo", null, FunctionsUtil.fileToByteArray(log), request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    /**
     * Sends only file metadata and no file content, unlike uploadFile. idUser comes from
     * beanUsuario and origenApk is 2.
     */
    public static SoapObject uploadFileAWS(String nombre, String idmanten, String tipoArchivo, String descripArchivo,
                                           int tipoDocId, int idmaquina, int idClass) {
        final String methodName = "uploadFileAWS";

        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("mantenId", PropertyInfo.STRING_CLASS, idmanten, request);
        createAndAddProperty("maquinaId", PropertyInfo.INTEGER_CLASS, idmaquina, request);
        createAndAddProperty("tipoDocId", PropertyInfo.INTEGER_CLASS, tipoDocId, request);
        createAndAddProperty("descripArchivo", PropertyInfo.STRING_CLASS, descripArchivo, request);
        createAndAddProperty("nombreArchivo", PropertyInfo.STRING_CLASS, nombre, request);
        createAndAddProperty("tipoArchivo", PropertyInfo.STRING_CLASS, tipoArchivo, request);

        createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);

        createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

        createAndAddProperty("idClass", PropertyInfo.INTEGER_CLASS, idClass, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
        return androidCallToWS(request);
    }

    /**
     * Sends the same metadata as uploadFileAWS plus archivo with the file bytes and the longitud
     * and latitud strings at the end.
     */
    public static SoapObject uploadFile(File file, String nombre, String idmanten, String tipoArchivo, String descripArchivo,
                                        int tipoDocId, int idmaquina, int idClass, String longitud, String latitud) {
        final String methodName = "uploadFile";

        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("mantenId", PropertyInfo.STRING_CLASS, idmanten, request);
        createAndAddProperty("maquinaId", PropertyInfo.INTEGER_CLASS, idmaquina, request);
        createAndAddProperty("tipoDocId", PropertyInfo.INTEGER_CLASS, tipoDocId, request);
        createAndAddProperty("descripArchivo", PropertyInfo.STRING_CLASS, descripArchivo, request);
        createAndAddProperty("nombreArchivo", PropertyInfo.STRING_CLASS, nombre, request);
        createAndAddProperty("tipoArchivo", PropertyInfo.STRING_CLASS, tipoArchivo, request);

        createAndAddProperty("archivo", null, FunctionsUtil.fileToByteArray(file), request);

        createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);

        createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

        createAndAddProperty("idClass", PropertyInfo.INTEGER_CLASS, idClass, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        createAndAddProperty("longitud", PropertyInfo.STRING_CLASS, longitud, request);
        createAndAddProperty("latitud", PropertyInfo.STRING_CLASS, latitud, request);

        return androidCallToWS(request);
    }

    public static SoapObject CreateTaskMaintenancesAndroid(String idTareaCorrectiva, int idMaq, String descripTareaCorrectiva, int UserId, int IdAviso,
                                                           String longitud, String latitud, int checkmId, int checkmIdMantenId, String checkmObserv) throws Exception {
        // WorkerId carries the UserId argument, while the UserId property carries beanUsuario.id.
        // IdAviso is sent as text, so 0 travels as "0".
        SoapObject request = new SoapObject("http://pda.gim/", "createTaskMaintenancesAndroid");

        PropertyInfo pMsg = new PropertyInfo();
        pMsg.setName("Msg");
        pMsg.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pMsg, "");

        PropertyInfo pWorkerId = new PropertyInfo();
        pWorkerId.setName("WorkerId");
        pWorkerId.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pWorkerId, UserId);


        PropertyInfo pDescripTareaCorrectiva = new PropertyInfo();
        pDescripTareaCorrectiva.setName("descripTareaCorrectiva");
        pDescripTareaCorrectiva.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pDescripTareaCorrectiva, descripTareaCorrectiva);

        PropertyInfo pIdTareaCorrectiva = new PropertyInfo();
        pIdTareaCorrectiva.setName("idTareaCorrectiva");
        pIdTareaCorrectiva.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pIdTareaCorrectiva, idTareaCorrectiva);


        PropertyInfo pIdMaq = new PropertyInfo();
        pIdMaq.setName("idMaq");
        pIdMaq.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pIdMaq, idMaq);

        PropertyInfo pUserId = new PropertyInfo();
        pUserId.setName("UserId");
        pUserId.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pUserId, ValoresGenerales.beanUsuario.id);


        PropertyInfo pIdAviso = new PropertyInfo();
        pIdAviso.setName("IdAviso");
        pIdAviso.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pIdAviso, String.valueOf(IdAviso));

        PropertyInfo pOrigenApk = new PropertyInfo();
        pOrigenApk.setName("origenApk");
        pOrigenApk.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pOrigenApk, 2);

        PropertyInfo pLongitud = new PropertyInfo();
        pLongitud.setName("longitud");
        pLongitud.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pLongitud, longitud);

        PropertyInfo pLatitud = new PropertyInfo();
        pLatitud.setName("latitud");
        pLatitud.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pLatitud, latitud);

        PropertyInfo pDateAndroid = new PropertyInfo();
        pDateAndroid.setName("dateAndroid");
        pDateAndroid.setType(PropertyInfo.STRING_CLASS);
        // The device's current time is taken while the request is built.
        request.addPropertyIfValue(pDateAndroid, new GIMCalendar().toDateTimeFormatS());

        PropertyInfo pCustomer = new PropertyInfo();
        pCustomer.setName("customer");
        pCustomer.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pCustomer, ValoresGenerales.sharedPrefs.getString("customer", ""));

        PropertyInfo pIdCheckm = new PropertyInfo();
        pIdCheckm.setName("idCheckm");
        pIdCheckm.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pIdCheckm, checkmId);

        PropertyInfo pCheckmIdMantenId = new PropertyInfo();
        pCheckmIdMantenId.setName("checkmIdMantenId");
        pCheckmIdMantenId.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pCheckmIdMantenId, checkmIdMantenId);

        PropertyInfo pCheckmObserv = new PropertyInfo();
        pCheckmObserv.setName("checkmObserv");
        pCheckmObserv.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pCheckmObserv, checkmObserv);


        SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelop.dotNet = true;
        soapEnvelop.setOutputSoapObject(request);

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/createTaskMaintenancesAndroid", soapEnvelop, generateHeaders());

        return (SoapObject) soapEnvelop.bodyIn;
    }

    /**
     * Builds the machine data from the local row with this id and returns null without any call
     * when no row is found. An id of 0 becomes "0", which selects every pending machine instead.
     */
    public static SoapObject UpdateMaquina(long idmaqnew) throws Exception {
        SoapObject request = new SoapObject("http://pda.gim/", "createAsset");

        boolean hasData = GetMaquinaDataSetv(request, String.valueOf(idmaqnew));

        if (hasData) {

            PropertyInfo pMsg = new PropertyInfo();
            pMsg.setName("Msg");
            pMsg.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pMsg, "");

            PropertyInfo customerP = new PropertyInfo();
            customerP.setName("customer");
            customerP.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(customerP, ValoresGenerales.sharedPrefs.getString("customer", ""));

            SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelop.dotNet = true;
            soapEnvelop.setOutputSoapObject(request);

            HttpTransportSE ht = createHttpTransportSE();
            ht.call("http://pda.gim/createAsset", soapEnvelop, generateHeaders());


            return (SoapObject) soapEnvelop.bodyIn;
        }

        return null;
    }

    /**
     * Sends the request even when GetDattecMaqDataSet added no Dattec_Maq property, and reads no
     * reply.
     */
    public static void InsertDattecMaq(int dattecmaq) throws Exception {
        SoapObject request = new SoapObject("http://pda.gim/", "insertDattecmaqAsset");

        GetDattecMaqDataSet(request, dattecmaq);

        PropertyInfo pMsg = new PropertyInfo();
        pMsg.setName("Msg");
        pMsg.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pMsg, "");

        PropertyInfo customerP = new PropertyInfo();
        customerP.setName("customer");
        customerP.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(customerP, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelop.dotNet = true;
        soapEnvelop.setOutputSoapObject(request);

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/insertDattecmaqAsset", soapEnvelop, generateHeaders());

    }

    //region accionesUsuario
    public static SoapObject SendEula(int usuarioId, int eulaId) {
        // Records acceptance of one EULA by the given user; the reply comes back through
        // androidCallToWS, or null on failure.
        final String methodName = "SendEula";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("eula", PropertyInfo.INTEGER_CLASS, eulaId, request);

        createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, usuarioId, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    public static SoapObject ChangePassword(String userId, String oldPassword, String newPassword, String questionPassword, String answerPassword) {
        // All four password-related fields are masked in the request log, because each name
        // contains "password".
        final String methodName = "ChangePassword";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("userId", PropertyInfo.STRING_CLASS, userId, request);

        createAndAddProperty("oldPassword", PropertyInfo.STRING_CLASS, oldPassword, request);
        createAndAddProperty("newPassword", PropertyInfo.STRING_CLASS, newPassword, request);
        createAndAddProperty("questionPassword", PropertyInfo.STRING_CLASS, questionPassword, request);
        createAndAddProperty("answerPassword", PropertyInfo.STRING_CLASS, answerPassword, request);
        createAndAddProperty("msg", PropertyInfo.STRING_CLASS, "", request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);


        return androidCallToWS(request);
    }

    public static SoapObject UnlockUser(String userId, String newPassword) {
        // newPassword is masked in the log for the same reason; msg is always sent empty.
        final String methodName = "UnlockUser";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("userId", PropertyInfo.STRING_CLASS, userId, request);

        createAndAddProperty("newPassword", PropertyInfo.STRING_CLASS, newPassword, request);
        createAndAddProperty("msg", PropertyInfo.STRING_CLASS, "", request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    public static SoapObject GetHowManyOpenMaintenancesHasAUser(String userId) {
        // The operation name differs from the method name: the request is sent as
        // GetHowManyOpenMaintenancesByUser.
        final String methodName = "GetHowManyOpenMaintenancesByUser";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("userId", PropertyInfo.STRING_CLASS, userId, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
        return androidCallToWS(request);
    }

    public static SoapObject SendAsignaraEquipoExistente(int idMaquina, String matricula, String cod_nfc) {
        // Every exception, network errors included, is logged and turned into null, so callers
        // cannot tell a failed call from a reply without a body.
        try {
            SoapObject request = new SoapObject
                    ("http://pda.gim/", "sendAssignToExistingAsset");

            PropertyInfo pMsg = new PropertyInfo();
            pMsg.setName("Msg");
            pMsg.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pMsg, "");

            PropertyInfo pIdMaquina = new PropertyInfo();
            pIdMaquina.setName("IDMaquina");
            pIdMaquina.setType(PropertyInfo.INTEGER_CLASS);
            request.addPropertyIfValue(pIdMaquina, idMaquina);

            PropertyInfo pMatricula = new PropertyInfo();
            pMatricula.setName("matricula");
            pMatricula.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pMatricula, matricula);

            PropertyInfo pCodNfc = new PropertyInfo();
            pCodNfc.setName("cod_nfc");
            pCodNfc.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pCodNfc, cod_nfc);

            PropertyInfo pCustomer = new PropertyInfo();
            pCustomer.setName("customer");
            pCustomer.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pCustomer, ValoresGenerales.sharedPrefs.getString("customer", ""));

            SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelop.dotNet = true;
            soapEnvelop.setOutputSoapObject(request);

            HttpTransportSE ht = createHttpTransportSE();
            ht.call("http://pda.gim/sendAssignToExistingAsset", soapEnvelop, generateHeaders());


            return (SoapObject) soapEnvelop.bodyIn;
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "SendAsignaraEquipoExistente", logger, ex);
        }

        return null;
    }

    public static SoapObject ActualizarMantenimientoWS(int idman, Boolean guardaronline, int userId) {

        SoapObject request = createNewRequest("updateMaintenanceWebMethod");
        // guardaronline is also passed as bCerrandoAutomatico: true leaves the counters and
        // substitutions out of the data set, and the same value is sent as guardadoonline. A null
        // Boolean throws NullPointerException on unboxing.
        boolean hasData = GetMaintenanceDataSetv2(request, String.valueOf(idman), guardaronline);
        if (hasData) {

            createAndAddProperty("idUsuario", PropertyInfo.INTEGER_CLASS, userId, request);

            createAndAddProperty("guardadoonline", PropertyInfo.BOOLEAN_CLASS, guardaronline, request);

            createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

            createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

            return androidCallToWS(request);

        }
        // Reached when the local maintenance row is missing; no request is sent then.
        return null;
    }


    public static SoapObject UpdateHistUbicacionCP() throws Exception {
        SoapObject request = new SoapObject
                ("http://pda.gim/", "updateHistUbicacionCP");

        // hasData is always true, so the request is sent even when no history is pending.
        boolean hasData = GetHist_ubicacion_cpDataSetv(request);
        if (hasData) {

            SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelop.dotNet = true;
            soapEnvelop.setOutputSoapObject(request);

            HttpTransportSE ht = createHttpTransportSE();

            ht.call("http://pda.gim/updateHistUbicacionCP", soapEnvelop, generateHeaders());


            return (SoapObject) soapEnvelop.bodyIn;
        }

        return null;
    }

    public static SoapObject getUltimaEntradaSalida(int userId) throws Exception {

        // Sends only idUsuario and customer; the reply is returned unparsed.
        SoapObject request = new SoapObject
                ("http://pda.gim/", "getUltimaEntradaSalida");

        PropertyInfo IdUsuario = new PropertyInfo();
        IdUsuario.setName("idUsuario");
        IdUsuario.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(IdUsuario, userId);

        PropertyInfo customerP = new PropertyInfo();
        customerP.setName("customer");
        customerP.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(customerP, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelop.dotNet = true;
        soapEnvelop.setOutputSoapObject(request);

        HttpTransportSE ht = createHttpTransportSE();

        ht.call("http://pda.gim/getUltimaEntradaSalida", soapEnvelop, generateHeaders());


        return (SoapObject) soapEnvelop.bodyIn;
    }

    public static SoapObject sendUbication(UbicacionccBE u) {
        final String methodName = "sendUbication";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
        createAndAddProperty("operId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario, request);

        // u.getLocation() must not be null. Longitude and latitude are doubles sent under a string
        // type, and the user and operator ids come from beanUsuario.
        createAndAddProperty("isEntrance", PropertyInfo.BOOLEAN_CLASS, u.isEntrada, request);

        createAndAddProperty("longitude", PropertyInfo.STRING_CLASS, u.getLocation().getLongitude(), request);
        createAndAddProperty("latitude", PropertyInfo.STRING_CLASS, u.getLocation().getLatitude(), request);

        createAndAddProperty("contratoId", PropertyInfo.INTEGER_CLASS, u.getId_contrato(), request);
        createAndAddProperty("motivoFichajeId", PropertyInfo.INTEGER_CLASS, u.getId_motivo_fichaje(), request);
        createAndAddProperty("idUbicacion", PropertyInfo.INTEGER_CLASS, u.getId_ubicacion(), request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }
    //endregion

    public static SoapObject enviarpdaapda(String guid, String idmanten, String operario, int userId, int nmanten, int bandera, int rechazar, int tipoTrabajo) throws Exception {
        // WorkerId carries the guid text. FechaHora is the device time when the request is built,
        // and origenApk is 2.
        SoapObject request = new SoapObject
                ("http://pda.gim/", "assignCenterMaintenanceAndroid");

        PropertyInfo pMsg = new PropertyInfo();
        pMsg.setName("Msg");
        pMsg.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pMsg, "");

        PropertyInfo pWorkerId = new PropertyInfo();
        pWorkerId.setName("WorkerId");
        pWorkerId.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pWorkerId, guid);

        PropertyInfo idManten = new PropertyInfo();
        idManten.setName("idmanten");
        idManten.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(idManten, idmanten);

        PropertyInfo _operario = new PropertyInfo();
        _operario.setName("operario");
        _operario.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(_operario, operario);

        PropertyInfo usuarioId = new PropertyInfo();
        usuarioId.setName("usuarioId");
        usuarioId.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(usuarioId, userId);

        PropertyInfo nManten = new PropertyInfo();
        nManten.setName("nmanten");
        nManten.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(nManten, nmanten);

        PropertyInfo bandera_ = new PropertyInfo();
        bandera_.setName("bandera");
        bandera_.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(bandera_, bandera);

        PropertyInfo rechazar_ = new PropertyInfo();
        rechazar_.setName("rechazar");
        rechazar_.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(rechazar_, rechazar);

        PropertyInfo TipoTrabajo_ = new PropertyInfo();
        TipoTrabajo_.setName("TipoTrabajo");
        TipoTrabajo_.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(TipoTrabajo_, tipoTrabajo);

        PropertyInfo FechaHora = new PropertyInfo();
        FechaHora.setName("FechaHora");
        FechaHora.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(FechaHora, FunctionsUtil.obtenerfechayhoraNormal());

        PropertyInfo origenApk = new PropertyInfo();
        origenApk.setName("origenApk");
        origenApk.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(origenApk, 2);

        PropertyInfo pCustomer = new PropertyInfo();
        pCustomer.setName("customer");
        pCustomer.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pCustomer, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelop.dotNet = true;
        soapEnvelop.setOutputSoapObject(request);

        HttpTransportSE ht = createHttpTransportSE();

        ht.call("http://pda.gim/assignCenterMaintenanceAndroid", soapEnvelop, generateHeaders());

        return (SoapObject) soapEnvelop.bodyIn;
    }
    // endregion


    // ---- WSManager.9 ----


    public static SoapObject desAsignarOt(int idManten, int nManten, int operario, int userId) throws Exception {
        // Unassigns a work order: sends idmanten, nmanten, operario and userid as integers, with
        // an empty Msg and origenApk 2.
        String method = "unassignWO";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo Msg = new PropertyInfo();
        Msg.setName("Msg");
        Msg.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Msg, "");

        PropertyInfo ID_MANTEN = new PropertyInfo();
        ID_MANTEN.setName("idmanten");
        ID_MANTEN.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(ID_MANTEN, idManten);

        PropertyInfo N_MANTEN = new PropertyInfo();
        N_MANTEN.setName("nmanten");
        N_MANTEN.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(N_MANTEN, nManten);

        PropertyInfo OPERARIO = new PropertyInfo();
        OPERARIO.setName("operario");
        OPERARIO.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(OPERARIO, operario);

        PropertyInfo USERID = new PropertyInfo();
        USERID.setName("userid");
        USERID.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(USERID, userId);

        PropertyInfo origenApk = new PropertyInfo();
        origenApk.setName("origenApk");
        origenApk.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(origenApk, 2);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + method, envelope, generateHeaders());
        return (SoapObject) envelope.bodyIn;

    }

    public static SoapObject verificarEquipoNFC(String nombreEquipo) throws Exception {
        // usuario_id and operario_id come from beanUsuario, so the bean must be set.
        String method = "verifyNFCAsset";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo Msg = new PropertyInfo();
        Msg.setName("Msg");
        Msg.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Msg, "");

        PropertyInfo Nombre_Equipo = new PropertyInfo();
        Nombre_Equipo.setName("nombre_equipo");
        Nombre_Equipo.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Nombre_Equipo, nombreEquipo);

        PropertyInfo Usuario_ID = new PropertyInfo();
        Usuario_ID.setName("usuario_id");
        Usuario_ID.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Usuario_ID, ValoresGenerales.beanUsuario.id);

        PropertyInfo Operario_ID = new PropertyInfo();
        Operario_ID.setName("operario_id");
        Operario_ID.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Operario_ID, ValoresGenerales.beanUsuario.operario);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + method, envelope, generateHeaders());
        return (SoapObject) envelope.bodyIn;

    }

    public static SoapObject WriteReport(String id_manten) throws Exception {
        String METHOD_NAME = "writeReport";
        SoapObject rpc = new SoapObject("http://pda.gim/", METHOD_NAME);
        // The envelope receives rpc before any property is added. Because it holds the same
        // object, the properties added afterwards are still serialized.
        org.ksoap2.serialization.SoapSerializationEnvelope soapEnvelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);
        PropertyInfo idOt = new PropertyInfo();
        idOt.name = "id_manten";
        rpc.addPropertyIfValue(idOt, id_manten);

        PropertyInfo userId = new PropertyInfo();
        userId.setName("userID");
        userId.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(userId, ValoresGenerales.beanUsuario.id);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        rpc.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + METHOD_NAME, soapEnvelope, generateHeaders());
        return (SoapObject) soapEnvelope.bodyIn;
    }

    public static String consultarStockOnLine(int idArticulo, int idAlmacen, int idUbicacion, Activity mContext) {
        String stock = "";
        try {
            // The arguments fill stockid, localizaid and stock in that order. isEdicion is 0 when
            // idAlmacen is 0 and 1 otherwise, so idAlmacen 3 sends 1.
            SoapObject resultado = obternerStockDisponible(idArticulo, idAlmacen, idUbicacion, idAlmacen == 0 ? 0 : 1);
            if (resultado != null) {
                // The reply is read by the name stockActual. An SSL error object or a reply
                // without that property fails here, and the outer catch leaves stock as an empty
                // string.
                stock = resultado.getProperty("stockActual").toString();
                try {
                    MAGATZEMTable bdObjectmagazemtable = new MAGATZEMTable(mContext);
                    if (bdObjectmagazemtable.open()) {
                        // On success the local MAGATZEM row for idArticulo gets the server's text
                        // in its STOCK column; a failure there is only printed.
                        bdObjectmagazemtable.updateColumn(idArticulo, "STOCK", stock);
                        bdObjectmagazemtable.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string on any failure, which differs from a real "0" sent by the
        // server.
        return stock;
    }

    public static String consultarStockOnLineNoMulti(int idArticulo, int idAlmacen, Activity mContext) {
        String stock = "";
        try {
            // The arguments fill stockid and stock only; the same local STOCK update follows.
            SoapObject resultado = obternerStockDisponibleNoMulti(idArticulo, idAlmacen);
            if (resultado != null) {
                stock = resultado.getProperty("stockActual").toString();
                try {
                    MAGATZEMTable bdObjectmagazemtable = new MAGATZEMTable(mContext);
                    if (bdObjectmagazemtable.open()) {
                        bdObjectmagazemtable.updateColumn(idArticulo, "STOCK", stock);
                        bdObjectmagazemtable.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stock;
    }

    public static SoapObject SendEmailOT(String idOT, String email) throws Exception {
        String method = "sendEmailWO";
        SoapObject request = new SoapObject("http://pda.gim/", method);
        // As in WriteReport, the properties added after setOutputSoapObject are still sent,
        // because the envelope holds the same request object.
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        PropertyInfo Usuarioiot = new PropertyInfo();
        Usuarioiot.setName("userID");
        Usuarioiot.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(Usuarioiot, ValoresGenerales.beanUsuario.id);

        PropertyInfo iIdOT = new PropertyInfo();
        iIdOT.setName("id_manten");
        iIdOT.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(iIdOT, idOT);

        PropertyInfo iEmail = new PropertyInfo();
        iEmail.setName("email");
        iEmail.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(iEmail, email);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + method, envelope, generateHeaders());
        return (SoapObject) envelope.bodyIn;
    }

    public static SoapObject searchReferenceFromServer(String code, String reference, String description) throws Exception {
        String method = "searchReference";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo p_code = new PropertyInfo();
        p_code.setName("code");
        p_code.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_code, code);

        PropertyInfo p_reference = new PropertyInfo();
        p_reference.setName("reference");
        p_reference.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_reference, reference);

        PropertyInfo p_description = new PropertyInfo();
        p_description.setName("description");
        p_description.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_description, description);

        PropertyInfo p_cli = new PropertyInfo();
        p_cli.setName("customer");
        p_cli.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_cli, ValoresGenerales.sharedPrefs.getString("customer", ""));

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        HttpTransportSE ht = createHttpTransportSE();
        // The mapping is registered before the call, so searchReference elements in the reply are
        // built as HistoryESMBE.
        envelope.addMapping("http://pda.gim/", "searchReference", HistoryESMBE.class);
        ht.call("http://pda.gim/" + method, envelope, generateHeaders());
        return (SoapObject) envelope.bodyIn;
    }

    public static SoapObject getHistoryFromServer(int codeAsset, String beginDate, String endDate, int idSG, String filter) throws Exception {
        String method = "getHistory";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo p_codeAsset = new PropertyInfo();
        p_codeAsset.setName("idMaq");
        p_codeAsset.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(p_codeAsset, codeAsset);

        PropertyInfo condition = new PropertyInfo();
        condition.setName("otEnCurso");
        condition.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(condition, "");

        PropertyInfo p_beginDate = new PropertyInfo();
        p_beginDate.setName("fecha_ini");
        p_beginDate.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_beginDate, beginDate);

        PropertyInfo p_endDate = new PropertyInfo();
        p_endDate.setName("fecha_fin");
        p_endDate.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_endDate, endDate);

        PropertyInfo p_idSG = new PropertyInfo();
        // idSG is sent as idMantenNoMostrar, and otEnCurso is always empty.
        p_idSG.setName("idMantenNoMostrar");
        p_idSG.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(p_idSG, idSG);

        PropertyInfo p_filter = new PropertyInfo();
        p_filter.setName("filtro");
        p_filter.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_filter, filter);

        PropertyInfo p_cli = new PropertyInfo();
        p_cli.setName("customer");
        p_cli.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(p_cli, ValoresGenerales.sharedPrefs.getString("customer", ""));

        PropertyInfo idUserPI = new PropertyInfo();
        idUserPI.setName("idUser");
        idUserPI.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(idUserPI, ValoresGenerales.beanUsuario.id);

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "se busca por maquina : ", String.valueOf(codeAsset), logger);
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        HttpTransportSE ht = createHttpTransportSE();
        // HISTORYESM elements in the reply are built as HistoryESMBE; getEsmHistoryFromSoapObject
        // can also read the rows one by one.
        envelope.addMapping("http://pda.gim/", "HISTORYESM", HistoryESMBE.class);
        ht.call("http://pda.gim/" + method, envelope, generateHeaders());
        return (SoapObject) envelope.bodyIn;
    }

    public static SoapObject saveDataZoneServer(String identificadorArbol, String nfcCod) throws Exception {
        String method = "saveDataZoneServer";
        SoapObject request = new SoapObject("http://pda.gim/", method);
        // The envelope is bound to the request first and the properties are added afterwards,
        // which still works because both share the same object.
        org.ksoap2.serialization.SoapSerializationEnvelope soapEnvelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        PropertyInfo piidArbol = new PropertyInfo();
        piidArbol.setName("idArbol");
        piidArbol.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(piidArbol, identificadorArbol);

        PropertyInfo NFCcOD = new PropertyInfo();
        NFCcOD.setName("nfcCod");
        NFCcOD.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(NFCcOD, nfcCod);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + method, soapEnvelope, generateHeaders());
        return (SoapObject) soapEnvelope.bodyIn;
    }

    public static void SendEPISManten(Context mContext, int idManten, int tipoEpi) throws Exception {
        String method = "sendEPISManten";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        EPI_MANTENTable epi_mantenTable = new EPI_MANTENTable(mContext);
        epi_mantenTable.open();
        Cursor c = epi_mantenTable.fetchAllMantenEpis(idManten, tipoEpi, false);
        if (c != null) {

            // Rows are joined as "idManten,tipoEpi,idEpi,obligatorio,deEsm" separated by '#'
            StringBuilder sb = new StringBuilder();
            // moveToNext from the cursor's starting position visits each row once.
            while (c.moveToNext()) {
                // A positive idManten overrides each row's own ID_MANTEN; otherwise the stored
                // value is used.
                if (idManten > 0)
                    sb.append(idManten);
                else
                    sb.append(c.getInt(c.getColumnIndex("ID_MANTEN")));
                sb.append(",");
                sb.append(c.getInt(c.getColumnIndex("TIPO_EPI")));
                sb.append(",");
                sb.append(c.getInt(c.getColumnIndex("ID_EPI")));
                sb.append(",");
                sb.append(c.getInt(c.getColumnIndex("OBLIGATORIO")));
                sb.append(",");
                sb.append(c.getInt(c.getColumnIndex("DE_ESM")));
                sb.append("#");
            }

            if (c.isClosed() == false)
                c.close();
            epi_mantenTable.close();
            // Drops the trailing '#'. For idManten 12 and rows (1,5,1,0) and (1,7,0,1) the text
            // becomes "12,1,5,1,0#12,1,7,0,1", and with no rows an empty string is sent.
            if (sb.toString().trim().length() > 0)
                if (sb.charAt(sb.length() - 1) == '#') {
                    sb.deleteCharAt(sb.length() - 1);
                }

            PropertyInfo Msg = new PropertyInfo();
            Msg.setName("Msg");
            Msg.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(Msg, "");

            PropertyInfo EPIs = new PropertyInfo();
            EPIs.setName("epis");
            EPIs.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(EPIs, sb.toString());

            PropertyInfo Cliente = new PropertyInfo();
            Cliente.setName("customer");
            Cliente.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

            org.ksoap2.serialization.SoapSerializationEnvelope envelope =
                    new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = createHttpTransportSE();
            ht.call("http://pda.gim/" + method, envelope, generateHeaders());
        } else {
            // With a null cursor nothing is sent and no exception is raised.
            epi_mantenTable.close();
        }
    }

    public static SoapObject AddMaintenanceHistory(int idOt, int accion, int user, String texto, int tipoHistrorial) throws Exception {
        String METHOD_NAME = "addMaintenanceHistory";
        // Adds a history entry with user, idmanten, action, text and tipo, plus origenApk 2.
        SoapObject rpc = new SoapObject("http://pda.gim/", METHOD_NAME);

        PropertyInfo userProp = new PropertyInfo();
        userProp.setName("user");
        userProp.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(userProp, user);

        PropertyInfo idmanten = new PropertyInfo();
        idmanten.setName("idmanten");
        idmanten.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(idmanten, idOt);

        PropertyInfo action = new PropertyInfo();
        action.setName("action");
        action.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(action, accion);

        PropertyInfo textoHis = new PropertyInfo();
        textoHis.setName("text");
        textoHis.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(textoHis, texto);

        PropertyInfo tipo = new PropertyInfo();
        tipo.setName("tipo");
        tipo.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(tipo, tipoHistrorial);

        PropertyInfo pOrigenApk = new PropertyInfo();
        pOrigenApk.setName("origenApk");
        pOrigenApk.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(pOrigenApk, 2);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + METHOD_NAME, soapEnvelope, generateHeaders());
        return (SoapObject) soapEnvelope.bodyIn;
    }

    public static SoapObject GetESMMaintenancesCount(String dniOperario) throws IOException, XmlPullParserException {
        // Create request
        String METHOD_NAME = "getAssetMaintenancesCount";
        // Only the transport's IOException and XmlPullParserException are declared. A null body
        // returns null instead of failing.
        SoapObject rpc = new SoapObject("http://pda.gim/", METHOD_NAME);

        // Property which holds input parameters
        PropertyInfo pUserID = new PropertyInfo();
        pUserID.setName("UserID");
        pUserID.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(pUserID, ValoresGenerales.beanUsuario.id);

        PropertyInfo pWorkerID = new PropertyInfo();
        pWorkerID.setName("WorkerID");
        pWorkerID.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(pWorkerID, ValoresGenerales.beanUsuario.operario);

        PropertyInfo pDNI = new PropertyInfo();
        pDNI.setName("DNI");
        pDNI.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(pDNI, dniOperario);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + METHOD_NAME, soapEnvelope, generateHeaders());
        SoapObject resultado = null;
        if (soapEnvelope.bodyIn != null)
            resultado = (SoapObject) soapEnvelope.bodyIn;

        return resultado;
    }

    public static SoapObject ReestablecerContrasenia(String User, String Con_ant, String Con_Nue) throws IOException, XmlPullParserException {
        // Create request
        String METHOD_NAME = "updatePassword";
        // The old and new passwords go as con_ant and con_nue. This inline path does not log the
        // request.
        SoapObject rpc = new SoapObject("http://pda.gim/", METHOD_NAME);

        // Property which holds input parameters
        PropertyInfo user = new PropertyInfo();
        user.setName("User");
        user.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(user, User);

        PropertyInfo con_ant = new PropertyInfo();
        con_ant.setName("con_ant");
        con_ant.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(con_ant, Con_ant);

        PropertyInfo con_nue = new PropertyInfo();
        con_nue.setName("con_nue");
        con_nue.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(con_nue, Con_Nue);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + METHOD_NAME, soapEnvelope, generateHeaders());
        SoapObject resultado = null;
        if (soapEnvelope.bodyIn != null)
            resultado = (SoapObject) soapEnvelope.bodyIn;

        return resultado;
    }

    // Returns the closing period reported by the server, or 0 when the reply has no single value
    public static int getPeriodoCierre() throws IOException, XmlPullParserException {
        String METHOD_NAME = "getPeriodoCierre";
        SoapObject rpc = new SoapObject("http://pda.gim/", METHOD_NAME);
        // Property which holds input parameters
        PropertyInfo pCliente = new PropertyInfo();

        pCliente.setName("customer");
        pCliente.setType(PropertyInfo.STRING_CLASS);
        rpc.addPropertyIfValue(pCliente, ValoresGenerales.sharedPrefs.getString("customer", ""));
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = createHttpTransportSE();
        ht.call("http://pda.gim/" + METHOD_NAME, soapEnvelope, generateHeaders());
        // Example: a reply holding the single value "3" gives 3. A reply with two properties, no
        // body, or "anyType{}" gives 0.
        int numReg = 0;
        SoapObject resultado = null;
        if (soapEnvelope.bodyIn != null)
            resultado = (SoapObject) soapEnvelope.bodyIn;
        if (resultado != null && resultado.getPropertyCount() == 1)
            numReg = validateFieldInt(resultado, 0);
        return numReg;
    }

    public static SoapObject getDatosSolicitud(int avisoId) {
        // Sends avisoId and customer through androidCallToWS, so a failure returns null.
        SoapObject rpc = createNewRequest("getDatosSolicitud");
        createAndAddProperty("avisoId", PropertyInfo.INTEGER_CLASS, avisoId, rpc);
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), rpc);
        return androidCallToWS(rpc);
    }

    public static SoapObject getDatosSolicitante(int avisoId) {
        // Same request shape as getDatosSolicitud under the getDatosSolicitante operation.
        SoapObject rpc = createNewRequest("getDatosSolicitante");
        createAndAddProperty("avisoId", PropertyInfo.INTEGER_CLASS, avisoId, rpc);
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), rpc);
        return androidCallToWS(rpc);
    }

    public static SoapObject getInstrucciones(int mantenId) {
        SoapObject rpc = createNewRequest("getInstrucciones");
        // errorMssg and instruccionesResult are sent as empty strings alongside mantenId.
        createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", rpc);
        createAndAddProperty("mantenId", PropertyInfo.INTEGER_CLASS, mantenId, rpc);
        createAndAddProperty("instruccionesResult", PropertyInfo.STRING_CLASS, "", rpc);
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), rpc);
        return androidCallToWS(rpc);
    }


    // ---- WSManager.10 ----
/**
 * Static helpers that build SOAP requests for the web service and send them.
 */

	/**
	 * Llama al WS al metodo updateEsmCounterOnHistManten, que actualiza el contador de equipo
	 *  que se haya escrito en el formulario de finalizar ESM.
	 * @param mantenId id de la ESM
	 * @param workFinished indica si el trabajo se ha finalizado
	 * @param maquinaId id de la maquina
	 */
	public static void updateEsmCounterOnHistManten(int mantenId, boolean workFinished, int maquinaId) {

		String methodName = "updateEsmCounterOnHistManten";

		// userId comes from beanUsuario.id and origenApk is fixed at 2.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("mantenId", PropertyInfo.INTEGER_CLASS, mantenId, request);
		createAndAddProperty("workFinished", PropertyInfo.BOOLEAN_CLASS, workFinished, request);
		createAndAddProperty("userId", PropertyInfo.STRING_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("maquinaId", PropertyInfo.INTEGER_CLASS, maquinaId, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		// The reply is discarded; a failure leaves only the log entry written by androidCallToWS.
		androidCallToWS(request);

	}

	/**
	 * Envía un email de alarma con los datos del usuario
	 */
	public static void sendAlarmEmail(int maintenanceNumber, int workCenterId) {

		String methodName = "sendAlarmEmail";

		// Reads the user, name, phone and operator from beanUsuario. operEmp is true for any
		// non-zero OPER_EMP, for example 2.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("user", PropertyInfo.STRING_CLASS, ValoresGenerales.beanUsuario.user, request);
		createAndAddProperty("userName", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario_nombre, request);
		createAndAddProperty("userPhoneNumber", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.movil, request);
		createAndAddProperty("operId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario, request);
		createAndAddProperty("operEmp", PropertyInfo.BOOLEAN_CLASS, ValoresGenerales.beanUsuario.OPER_EMP != 0, request);
		createAndAddProperty("maintenanceNumber", PropertyInfo.INTEGER_CLASS, maintenanceNumber, request);
		createAndAddProperty("workCenterId", PropertyInfo.STRING_CLASS, workCenterId, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		// The reply is discarded, so the caller gets no sign of success or failure.
		androidCallToWS(request);

	}

	/**
	 * Descarga el historial de ubicaciones del usuario
	 */
	public static SoapObject downloadUbicationHistory() {

		String methodName = "downloadUbicationHistory";

		// Sends the user and operator ids from beanUsuario and returns the reply unparsed.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("operId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);
	}

	/**
	 * Llama al WS 'getSelectedSCSAverageTime', que obtiene las horas medias para un SCS dado por su id.
	 * @param scsId id del SCS para el que se quiere obtener el tiempo medio
	 * @return result
	 */
	public static SoapObject getSelectedSCSAverageTime(int scsId) {

		String methodName = "getSelectedSCSAverageTime";

		// Sends only scsId and customer.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("scsId", PropertyInfo.INTEGER_CLASS, scsId, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'cloneEsm' para duplicar un ESM
	 * @return result
	 */
	public static SoapObject cloneEsm(int arbolId, String newDni, String newMatric, String originalDni) {

		String methodName = "cloneEsm";

		// Properties go as arbolId, newDni, originalDni, newMatric, which is not the argument
		// order.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("arbolId", PropertyInfo.INTEGER_CLASS, arbolId, request);
		createAndAddProperty("newDni", PropertyInfo.STRING_CLASS, newDni, request);
		createAndAddProperty("originalDni", PropertyInfo.STRING_CLASS, originalDni, request);
		createAndAddProperty("newMatric", PropertyInfo.STRING_CLASS, newMatric, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'updateMaintenancesState'
	 */

	public static SoapObject updateMaintenancesState(List<Integer> mantenIdsList, int newState) {

		String methodName = "updateMaintenancesState";

		SoapObject request = createNewRequest(methodName);
		// gsonSerialization turns the id list into JSON text, so [4, 9] travels as "[4,9]"; the
		// new state follows as an integer.
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIdsList), request);
		createAndAddProperty("state", PropertyInfo.INTEGER_CLASS, newState, request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'generateWorkOrderReport'
	 */
	public static SoapObject generateWorkOrderReport(List<Integer> mantenIdsList) {

		String methodName = "generateWorkOrderReport";

		SoapObject request = createNewRequest(methodName);
		// Sends the id list as JSON text together with beanUsuario.id.
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIdsList), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}



	/**
	 * Llama al ws para enviar el estado de una ESM
	 */
	public static SoapObject sendEstadoESM(int idmanten, int idEstadoESM) {

		String methodName = "sendEstadoESM";

		// Sends the maintenance id and the new state id as integers.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("idmanten", PropertyInfo.INTEGER_CLASS, idmanten, request);
		createAndAddProperty("idEstadoESM", PropertyInfo.INTEGER_CLASS, idEstadoESM, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al ws para descargar los mantenimientos aplazados
	 */
	public static SoapObject downloadPostponedMaintenances(int contratoId) {

		String methodName = "downloadPostponedMaintenances";

		// Sends contratoId as its only argument, together with customer.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("contratoId", PropertyInfo.STRING_CLASS, contratoId, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al ws para hacer la solicitud de firma del SMS
	 */
	public static SoapObject smsSignatureRequestCompletion(String anchorId, List<Integer> mantenIDsList, List<Integer> mantenNumbers, String signeeName, String signeePhoneNbr) {

		String methodName = "smsSignatureRequestCompletion";

		SoapObject request = createNewRequest(methodName);
		// The two lists are sent as JSON text; userId comes from beanUsuario and origenApk is 2.
		createAndAddProperty("anchorId", PropertyInfo.STRING_CLASS, anchorId, request);
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIDsList), request);
		createAndAddProperty("jsonMantenNumbers", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenNumbers), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("signeeName", PropertyInfo.STRING_CLASS, signeeName, request);
		createAndAddProperty("mailAddress", PropertyInfo.STRING_CLASS, signeePhoneNbr, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al ws para hacer la solicitud de firma del email
	 */
	public static SoapObject mailSignatureRequestCompletion(List<Integer> mantenIDsList, List<Integer> mantenNumbers, String signeeName, String mailAddress, String signatureURL) {

		String methodName = "mailSignatureRequestCompletion";

		SoapObject request = createNewRequest(methodName);
		// Same shape as smsSignatureRequestCompletion without anchorId, plus mailAddress and
		// signatureURL.
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIDsList), request);
		createAndAddProperty("jsonMantenNumbers", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenNumbers), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("signeeName", PropertyInfo.STRING_CLASS, signeeName, request);
		createAndAddProperty("mailAddress", PropertyInfo.STRING_CLASS, mailAddress, request);
		createAndAddProperty("signatureURL", PropertyInfo.STRING_CLASS, signatureURL, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'setMaintenancesAsNonValidated' para marcar las incidencias como no validadas.
	 * @param mantenIdsList lista de ids de las incidencias a las que queremos poner como no validadas
	 * @return SoapObject respuesta del servidor
	 */
	public static SoapObject setMaintenancesAsNonValidated(List<Integer> mantenIdsList) {

		String methodName = "setMaintenancesAsNonValidated";

		SoapObject request = createNewRequest(methodName);
		// Sends the id list as JSON text with beanUsuario.id and origenApk 2.
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIdsList), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS para enviar una nueva solicitud de vacaciones.
	 * PARAMETROS:
	 *  fechaIni: fecha de inicio
	 *  fechaFin: fecha de fin
	 *  idUser: id del usuario
	 *  idOper: id del operario
	 * @return result
	 */
	public static SoapObject solicitarVacaciones(String fechaIni, String fechaFin, int idUser, int idOper) {

		String methodName = "solicitarVacaciones";

		// The dates go as the caller's strings, and errorMssg is always empty.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("fechaIni", PropertyInfo.STRING_CLASS, fechaIni, request);
		createAndAddProperty("fechaFin", PropertyInfo.STRING_CLASS, fechaFin, request);
		createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, idUser, request);
		createAndAddProperty("idOper", PropertyInfo.INTEGER_CLASS, idOper, request);
		createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS para enviar una nueva solicitud de cancelacion de vacaciones.
	 * PARAMETROS:
	 *  fechaIni: fecha de inicio
	 *  fechaFin: fecha de fin
	 *  idUser: id del usuario
	 *  idOper: id del operario
	 * @return result
	 */
	public static SoapObject solicitarCancelacionVacaciones(String fechaIni, String fechaFin, int idUser, int idOper) {

		String methodName = "solicitarCancelacionVacaciones";

		// Same parameters as solicitarVacaciones under the solicitarCancelacionVacaciones
		// operation.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("fechaIni", PropertyInfo.STRING_CLASS, fechaIni, request);
		createAndAddProperty("fechaFin", PropertyInfo.STRING_CLASS, fechaFin, request);
		createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, idUser, request);
		createAndAddProperty("idOper", PropertyInfo.INTEGER_CLASS, idOper, request);
		createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Función para seleccionar un restaurante.
	 * @param fecha fecha de selección
	 * @param tipo accion a realizar
	 * @param idRest id del restaurante a seleccionar
	 */
	public static SoapObject seleccionarRestaurante(String fecha,String tipo, int idRest, int idUser, int idOper, int menuRestaurante) {

		String methodName = "seleccionarRestaurante";

		// tipo goes as accion and idRest as restaurante; menuRestaurante is added after customer.
		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("fecha", PropertyInfo.STRING_CLASS, fecha, request);
		createAndAddProperty("accion", PropertyInfo.STRING_CLASS, tipo, request);
		createAndAddProperty("restaurante", PropertyInfo.INTEGER_CLASS, idRest, request);
		createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, idUser, request);
		createAndAddProperty("idOper", PropertyInfo.INTEGER_CLASS, idOper, request);
		createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
		createAndAddProperty("menuRestaurante", PropertyInfo.INTEGER_CLASS, menuRestaurante, request);

		return androidCallToWS(request);

	}

}
