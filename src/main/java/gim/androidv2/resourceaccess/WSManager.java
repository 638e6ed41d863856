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

/**
 * Static-only gateway to the SOAP service. Each public method builds one operation and reads
 * shared state from ValoresGenerales: the URL, sharedPrefs and beanUsuario. Only
 * ValidateWebService goes through androidCallToWS, which turns errors into return values. The
 * other methods let every exception reach the caller.
 */
public class WSManager {

public static final String ERROR_MESSAGE_TAG = "ERROR_MESSAGE";

private static final String NAMESPACE = "http://pda.gim/";

/**
 * 15 * 60 * 1000 = 900,000 ms, or 15 minutes, for the proxy and plain HTTP transports.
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
    try {
        PropertyInfo property = new PropertyInfo();
        property.name = key;

        if (type != null) {
            property.type = type;
        }

        //Se añade la propiedad que se ha generado si el valor no es nulo
        request.addPropertyIfValue(property, value);
    }catch (Exception e) {
        FunctionsUtil.generateExceptionLog(e);
        PropertyInfo property = new PropertyInfo();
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
    // Stays null unless a SoapObject body arrives or an SSL error is caught.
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

        // Keeps the request and response dumps on the transport after the call.
        transportSE.debug = true;

        //Headers asociados a la petición
        List<HeaderProperty> headers = generateHeaders();

        //Ejecución de la llamada
        transportSE.call(NAMESPACE + request.getName(), envelope, headers);

        //Capturando resultados
        if (envelope.bodyIn != null) {
            // A body that is not a SoapObject throws ClassCastException here, which the generic
            // catch below swallows, so the method returns null.
            result = (SoapObject) envelope.bodyIn;
        }

    } catch (SSLPeerUnverifiedException | SSLHandshakeException exception) {

        // An SSL failure returns a SoapObject carrying ERROR_MESSAGE_TAG with the exception class
        // name, while any other error returns null. Callers must check for this property before
        // reading reply fields, because the object is not a server reply.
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

private static HttpTransportSE createHttpTransportSE() {
    HttpTransportSE transportSE;

    //Configurando proxy en caso de que exista
    if (ValoresGenerales.sharedPrefs.getBoolean("pref_conexion_proxy", false)) {
        transportSE = new HttpTransportSE(FunctionsUtil.getGimGeneralOptionsProxy(), ValoresGenerales.WebServiceURL(), MILLISECONDS_TIME_OUT);
    }
        //Url de destino
        else {
        // The check is case-sensitive, so a URL starting with "HTTPS" takes the plain HTTP branch.
        if (ValoresGenerales.WebServiceURL().startsWith("https")) {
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
    // Stored before the port is split off, so the saved host name keeps the port, for example
    // "host:8443".
    ValoresGenerales.setHostName(hostname);
    String fn = "";
    if (afterSplit.contains("/"))
        fn = afterSplit.split("/", 2)[1];

    // Default used when the URL has no port or its port text is not a number, since a parse
    // failure leaves 443 in place.
    int port = 443;

    //En caso de que incluya el puerto se debe separar
    if (hostname.contains(":")) {
        // With "host:8443" this gives host "host" and port 8443.
        String host = hostname.split(":")[0];
        try {
            port = Integer.parseInt(hostname.split(":")[1]);
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        hostname = host;
    }
    // 15 * 60 * 1000 = 900,000 ms, the same value as MILLISECONDS_TIME_OUT, so a change to one
    // must be made to both.
    result = new HttpsTransportSE(hostname, port, fn, 15 * 60 * 1000);
    // Runs on every HTTPS transport creation, after the transport is built.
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
    List<HeaderProperty> headers = new ArrayList<>();
    //Campo que indicará si queremos mantener viva la conexion entre llamadas
    headers.add(new HeaderProperty("Connection", "keep-alive"));
    // The user, worker and version headers are sent only once beanUsuario is set, so before login
    // only Connection goes out.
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
    for (int i = 0; i < request.getPropertyCount(); i++) {
        PropertyInfo info = new PropertyInfo();
        request.getPropertyInfo(i, info);
        builder.append(String.format("Property Name: %s, Property Value: %s\n", info.getName(), info.getValue()));
    }

    // Example output: "Request Name: getURLDOC - Parameters:" followed by one "Property Name: x,
    // Property Value: y" line per property.
    return String.format("\nRequest Name: %s - Parameters: \n%s", request.getName(), builder);

}

/*FORMULARIO LOGIN */
public static SoapObject ValidateWebService(String pin_webserviceURL) {
    //Constante con el nombre del método
    final String RPC = "ValidateWebService";

    SoapObject request = createNewRequest(RPC);

    createAndAddProperty("webserviceURL", PropertyInfo.STRING_CLASS, pin_webserviceURL, request);
    String errMssg = "";
    String customer = "";
    createAndAddProperty("errMssg", PropertyInfo.STRING_CLASS, errMssg, request);
    createAndAddProperty("customer", PropertyInfo.STRING_CLASS, customer, request);
    createAndAddProperty("isEROM", PropertyInfo.BOOLEAN_CLASS, false, request);

    // Returns null on non-SSL errors and an ERROR_MESSAGE_TAG object on SSL errors, so callers
    // must handle both besides a real reply.
    return androidCallToWS(request);

}

/*FORMULARIO OTS */
public static SoapObject GetCenterMaintenancesAndroid(int user, int worker, String id_manten, int idmaq, String fecha_ini, String fecha_fin)  throws Exception{
    // From here on each operation repeats the same steps: typed properties, a VER11 dotNet
    // envelope, a transport and headers, then the call. Errors propagate, and the final cast
    // throws if the body is not a SoapObject.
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
    // The default keeps the value non-null, so addPropertyIfValue always includes customer, even
    // when the preference is missing.
    request.addPropertyIfValue(p, ValoresGenerales.sharedPrefs.getString("customer", ""));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
            SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    // The action string must stay equal to the request name used at creation.
    ht.call(NAMESPACE + "getCenterMaintenancesAndroid", envelope, headers);

    return (SoapObject) envelope.bodyIn;

}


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

    p = new PropertyInfo();
    p.name = "Msg";
    // A single space is non-null, so Msg is always sent. It has no type set, unlike the typed
    // fields above.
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
    // Requires beanUsuario to be non-null, otherwise this throws NullPointerException before any
    // request is sent.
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

    // Maps ResumenDiario elements in NAMESPACE to Resumen_DiarioBE so the reply deserializes into
    // that class. It must be registered before the call.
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

    // Same mapping as in obtenerListaDocumetosURL, so URLDOC elements parse into URLDocBE. It must
    // be registered before the call.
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
    // Requires beanUsuario to be non-null.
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


public static void devolverOTS(int[] idManten, int userID) throws Exception{
    SoapObject request = new SoapObject(NAMESPACE, "returnWOToAndroid");
    final String TYPE_NAME = "MaintenanceIDList";


    SoapObject coleccion = new SoapObject(NAMESPACE, TYPE_NAME);
    // Each id becomes an xsd anyType child named "long" holding its decimal text. For example, {5,
    // 9} gives two children, "5" and "9". An empty array sends an empty list, and a null array
    // throws NullPointerException.
    for (int i:idManten) {
        SoapPrimitive p = new SoapPrimitive("http://www.w3.org/2001/XMLSchema","anyType",String.valueOf(i));
        coleccion.addProperty("long",p);
    }

    PropertyInfo p = new PropertyInfo();
    p.name = "MaintenanceIDList";
    request.addPropertyIfValue(p, coleccion);

    p = new PropertyInfo();
    p.name = "UserID";
    // Sent without a type, unlike the other operations' typed UserID.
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

    // Any reply is discarded, so only an exception tells the caller the call failed.
    ht.call(NAMESPACE + "returnWOToAndroid", envelope, headers);

}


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

    // -1 is sent as gimVersion when the package lookup fails.
    int versionCode = -1;
    PackageInfo packageInfo;
    try {
        packageInfo =
                ValoresGenerales.appContext.getPackageManager().getPackageInfo(ValoresGenerales.appContext.getPackageName(), 0);
        versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }

    // Read from the PackageManager here, not from ValoresGenerales.pinfo, because this may run
    // before login when the header version is not sent.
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

    HttpTransportSE ht = createHttpTransportSE();

    List<HeaderProperty> headers = generateHeaders();

    ht.call(NAMESPACE + "ValidateUserAndWS", envelope, headers);

    return (SoapObject) envelope.bodyIn;

}
}
