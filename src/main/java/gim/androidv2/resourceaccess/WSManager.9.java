package gim.androidv2.resourceaccess;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.MAGATZEMTable;
import gim.androidv2.util.FunctionsUtil;
import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static SOAP 1.1 calls to the server. Each method builds a request in the same namespace, adds
 * the stored customer, and sends it through createHttpTransportSE with generateHeaders(). Most
 * return the raw bodyIn and let IOException, XmlPullParserException and other exceptions reach the
 * caller.
 */
public class WSManager {

    private static final Logger logger = LoggerFactory.getLogger();

    public static SoapObject desAsignarOt(int idManten, int nManten, int operario, int userId) throws Exception {
        String method = "unassignWO";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo Msg = new PropertyInfo();
        Msg.setName("Msg");
        Msg.setType(PropertyInfo.STRING_CLASS);
        // "Msg" is always sent as an empty string.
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
        // origenApk is always sent as 2. AddMaintenanceHistory sends the same value.
        request.addPropertyIfValue(origenApk, 2);

        PropertyInfo Cliente = new PropertyInfo();
        Cliente.setName("customer");
        Cliente.setType(PropertyInfo.STRING_CLASS);
        // The customer is read from shared preferences on each call. When it was never stored, an
        // empty string is sent.
        request.addPropertyIfValue(Cliente, ValoresGenerales.sharedPrefs.getString("customer", ""));

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        // With dotNet set, ksoap2 writes the parameters qualified in the request namespace, the
        // form .NET services expect. Every request here sets it before call().
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = createHttpTransportSE();
        String ns = "http://pda.gim/" + method;
        // The SOAP action is the namespace followed by the method name. It must match the server
        // operation, or the request is not routed to it.
        ht.call(ns, envelope, generateHeaders());
        // If the server answers with a SOAP fault, ksoap2 puts a SoapFault in bodyIn, and this
        // cast throws ClassCastException. The same holds for every other direct cast of bodyIn in
        // this class.
        SoapObject ln = (SoapObject) envelope.bodyIn;
        return ln;

    }

    public static SoapObject verificarEquipoNFC(String nombreEquipo) throws Exception {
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
        // Requires a logged-in user: a null ValoresGenerales.beanUsuario makes this line throw
        // NullPointerException. The same applies to every other read of beanUsuario in this class.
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
        String ns = "http://pda.gim/" + method;
        ht.call(ns, envelope, generateHeaders());
        SoapObject ln = (SoapObject) envelope.bodyIn;
        return ln;

    }

    public static SoapObject WriteReport(String id_manten) throws Exception {
        String METHOD_NAME = "writeReport";
        SoapObject rpc = new SoapObject("http://pda.gim/", METHOD_NAME);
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
        String ns = "http://pda.gim/" + METHOD_NAME;
        ht.call(ns, soapEnvelope, generateHeaders());
        SoapObject ln = (SoapObject) soapEnvelope.bodyIn;
        return ln;
    }

    public static String consultarStockOnLine(int idArticulo, int idAlmacen, int idUbicacion, Activity mContext) {
        // Any failure leaves this empty string as the result, so callers get "" rather than an
        // exception. This includes a null reply, a missing "stockActual" property or a transport
        // error.
        String stock = "";
        try {
            // The last argument is 0 when idAlmacen is 0 and 1 for any other warehouse.
            SoapObject resultado = obternerStockDisponible(idArticulo, idAlmacen, idUbicacion, idAlmacen == 0 ? 0 : 1);
            if (resultado != null) {
                stock = resultado.getProperty("stockActual").toString();
                try {
                    MAGATZEMTable bdObjectmagazemtable = new MAGATZEMTable(mContext);
                    // The local MAGATZEMTable copy is updated only when the table opens. A local
                    // write failure is swallowed by the inner catch and does not discard the stock
                    // already read from the server.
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

    /**
     * Same as consultarStockOnLine, but the server is asked without a location or flag.
     */
    public static String consultarStockOnLineNoMulti(int idArticulo, int idAlmacen, Activity mContext) {
        String stock = "";
        try {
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

    /**
     * The order id goes out as a string under "id_manten", while the user id is typed as an
     * integer.
     */
    public static SoapObject SendEmailOT(String idOT, String email) throws Exception {
        String method = "sendEmailWO";
        SoapObject request = new SoapObject("http://pda.gim/", method);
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
        String ns = "http://pda.gim/" + method;
        ht.call(ns, envelope, generateHeaders());
        SoapObject sortida = (SoapObject) envelope.bodyIn;
        return sortida;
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
        // Registers HistoryESMBE for elements named "searchReference" in this namespace, so ksoap2
        // can build that class from the reply. The mapping has to be in place before call() parses
        // the response.
        envelope.addMapping("http://pda.gim/", "searchReference", HistoryESMBE.class);
        String ns = "http://pda.gim/" + method;
        ht.call(ns, envelope, generateHeaders());
        SoapObject entrada = (SoapObject) envelope.bodyIn;
        return entrada;
    }

    public static SoapObject getHistoryFromServer(int codeAsset, String beginDate, String endDate, int idSG, String filter) throws Exception {
        String method = "getHistory";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        PropertyInfo p_codeAsset = new PropertyInfo();
        p_codeAsset.setName("idMaq");
        p_codeAsset.setType(PropertyInfo.INTEGER_CLASS);
        // The asset code is sent under the name "idMaq".
        request.addPropertyIfValue(p_codeAsset, codeAsset);

        PropertyInfo condition = new PropertyInfo();
        condition.setName("otEnCurso");
        condition.setType(PropertyInfo.STRING_CLASS);
        // "otEnCurso" is always sent empty.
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
        // idSG is sent under the name "idMantenNoMostrar".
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

        // The asset id is logged before the request is sent, so the log entry appears even when
        // the call fails.
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "se busca por maquina : ", String.valueOf(codeAsset), logger);
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        HttpTransportSE ht = createHttpTransportSE();
        // Registers HistoryESMBE for the "HISTORYESM" elements of the history reply. It is added
        // before call() for the same reason.
        envelope.addMapping("http://pda.gim/", "HISTORYESM", HistoryESMBE.class);
        String ns = "http://pda.gim/" + method;
        ht.call(ns, envelope, generateHeaders());
        SoapObject entrada = (SoapObject) envelope.bodyIn;
        return entrada;
    }

    public static SoapObject saveDataZoneServer(String identificadorArbol, String nfcCod) throws Exception {
        String method = "saveDataZoneServer";
        SoapObject request = new SoapObject("http://pda.gim/", method);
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
        String ns = "http://pda.gim/" + method;
        ht.call(ns, soapEnvelope, generateHeaders());
        SoapObject ln = (SoapObject) soapEnvelope.bodyIn;
        return ln;
    }

    /**
     * Sends the EPI_MANTEN rows for idManten and tipoEpi to the server as one '#'-separated
     * string.
     */
    public static void SendEPISManten(Context mContext, int idManten, int tipoEpi) throws Exception {
        String method = "sendEPISManten";
        SoapObject request = new SoapObject("http://pda.gim/", method);

        EPI_MANTENTable epi_mantenTable = new EPI_MANTENTable(mContext);
        epi_mantenTable.open();
        // Nothing is sent when the cursor is null. An empty cursor still sends a request, with an
        // empty "epis" value.
        Cursor c = epi_mantenTable.fetchAllMantenEpis(idManten, tipoEpi, false);
        if (c != null) {

            // Rows are joined as "idManten,tipoEpi,idEpi,obligatorio,deEsm" separated by '#'
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                // A positive idManten replaces each row's ID_MANTEN, so every entry carries the
                // caller's id. Otherwise each row's stored id is used. Example with idManten 12
                // and two rows: "12,1,5,1,0#12,1,7,0,0".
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

            // The cursor is closed before the network call, so it is not held open while waiting
            // on the server.
            if (c.isClosed() == false)
                c.close();
            // The builder only ever holds digits, commas and '#', so the trim check only guards
            // against zero rows. Without it, charAt(-1) would throw when the cursor had no rows.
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
            String ns = "http://pda.gim/" + method;
            // The reply is never read. Only exceptions from the call reach the caller.
            ht.call(ns, envelope, generateHeaders());
        }
    }

    public static SoapObject AddMaintenanceHistory(int idOt, int accion, int user, String texto, int tipoHistrorial) throws Exception {
        String METHOD_NAME = "addMaintenanceHistory";
        SoapObject rpc = new SoapObject("http://pda.gim/", METHOD_NAME);

        PropertyInfo like = new PropertyInfo();
        like.setName("user");
        like.setType(PropertyInfo.INTEGER_CLASS);
        rpc.addPropertyIfValue(like, user);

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
        String ns = "http://pda.gim/" + METHOD_NAME;
        ht.call(ns, soapEnvelope, generateHeaders());
        SoapObject ln = (SoapObject) soapEnvelope.bodyIn;
        return ln;
    }

    /**
     * UserID and WorkerID come from the logged-in user, not from parameters. Only the DNI is
     * passed in. Returns null when the reply has no body.
     */
    public static SoapObject GetESMMaintenancesCount(String dniOperario) throws IOException, XmlPullParserException {
        // Create request
        String METHOD_NAME = "getAssetMaintenancesCount";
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
        String ns = "http://pda.gim/" + METHOD_NAME;
        ht.call(ns, soapEnvelope, generateHeaders());
        SoapObject resultado = null;
        // A missing body yields null instead of failing on the cast, so callers must check for
        // null.
        if (soapEnvelope.bodyIn != null)
            resultado = (SoapObject) soapEnvelope.bodyIn;

        return resultado;
    }

    /**
     * Old and new password are passed exactly as given. Returns null when the reply has no body.
     */
    public static SoapObject ReestablecerContrasenia(String User, String Con_ant, String Con_Nue) throws IOException, XmlPullParserException {
        // Create request
        String METHOD_NAME = "updatePassword";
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
        String ns = "http://pda.gim/" + METHOD_NAME;
        ht.call(ns, soapEnvelope, generateHeaders());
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
        String ns = "http://pda.gim/" + METHOD_NAME;
        ht.call(ns, soapEnvelope, generateHeaders());
        int numReg = 0;
        SoapObject resultado = null;
        if (soapEnvelope.bodyIn != null)
            resultado = (SoapObject) soapEnvelope.bodyIn;
        // A reply with zero properties, or with two or more, also leaves 0. Only property index 0
        // is ever read.
        if (resultado != null && resultado.getPropertyCount() == 1)
            numReg = validateFieldInt(resultado, 0);
        return numReg;
    }

    /**
     * These three calls go through createNewRequest, createAndAddProperty and androidCallToWS, and
     * declare no checked exceptions.
     */
    public static SoapObject getDatosSolicitud(int avisoId) {
        SoapObject rpc = createNewRequest("getDatosSolicitud");
        createAndAddProperty("avisoId", PropertyInfo.INTEGER_CLASS, avisoId, rpc);
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), rpc);
        return androidCallToWS(rpc);
    }

    public static SoapObject getDatosSolicitante(int avisoId) {
        SoapObject rpc = createNewRequest("getDatosSolicitante");
        createAndAddProperty("avisoId", PropertyInfo.INTEGER_CLASS, avisoId, rpc);
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), rpc);
        return androidCallToWS(rpc);
    }

    public static SoapObject getInstrucciones(int mantenId) {
        SoapObject rpc = createNewRequest("getInstrucciones");
        // "errorMssg" and "instruccionesResult" are sent as empty strings alongside the
        // maintenance id.
        createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", rpc);
        createAndAddProperty("mantenId", PropertyInfo.INTEGER_CLASS, mantenId, rpc);
        createAndAddProperty("instruccionesResult", PropertyInfo.STRING_CLASS, "", rpc);
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), rpc);
        return androidCallToWS(rpc);
    }

}
