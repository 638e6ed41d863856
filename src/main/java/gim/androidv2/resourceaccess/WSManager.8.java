package gim.androidv2.resourceaccess;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.UbicacionccBE;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;

import java.io.File;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WSManager {

    private static final Logger logger = LoggerFactory.getLogger();

    //region CreateNewMaintenance
    public static SoapObject createNewMaintenance(int mantenId, boolean saveAndGetMantenBack, int userId, boolean assignToGroup) {
        final String methodName = "createNewMaintenance";
        // createNewMaintenance sends whatever getMaintenanceDataSet added, followed by the flags
        // and user id.
        SoapObject request = createNewRequest(methodName);

        // If the table cannot be opened or has no row for mantenId, the request is still sent,
        // just without mantenData.
        getMaintenanceDataSet(request, mantenId);

        createAndAddProperty("saveAndGetMantenBack", PropertyInfo.BOOLEAN_CLASS, saveAndGetMantenBack, request);

        createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, userId, request);

        createAndAddProperty("assignToGroup", PropertyInfo.BOOLEAN_CLASS, assignToGroup, request);
        // origenApk is the same constant 2 in every method here that sends it. Keep them alike if
        // it ever changes.
        createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

        // customer is read from shared preferences on every call, so a change applies to the next
        // request. When it is unset, the empty string is sent.
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    /**
     * Adds mantenData only when the table opens and fetch returns data. Otherwise nothing is added
     * and nothing is reported. close is reached only on the branch where open succeeded.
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
            mantentable.close();
        }
    }

    public static SoapObject uploadLogZipAndSend(File log, String nombre) {
        final String methodName = "uploadLogAndSendByMail";

        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("nombreArchivo", PropertyInfo.STRING_CLASS, nombre, request);

        // The whole log file becomes one byte array in a single property. Unlike every other
        // property, no type is set for it.
        createAndAddProperty("archivo", null, FunctionsUtil.fileToByteArray(log), request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    /**
     * Sends the same metadata as uploadFile, but without file bytes or coordinates.
     */
    public static SoapObject uploadFileAWS(String nombre, String idmanten, String tipoArchivo, String descripArchivo,
                                           int tipoDocId, int idmaquina, int idClass) {
        final String methodName = "uploadFileAWS";

        SoapObject request = createNewRequest(methodName);

        // mantenId is sent as a string, while maquinaId and tipoDocId go as integers.
        createAndAddProperty("mantenId", PropertyInfo.STRING_CLASS, idmanten, request);
        createAndAddProperty("maquinaId", PropertyInfo.INTEGER_CLASS, idmaquina, request);
        createAndAddProperty("tipoDocId", PropertyInfo.INTEGER_CLASS, tipoDocId, request);
        createAndAddProperty("descripArchivo", PropertyInfo.STRING_CLASS, descripArchivo, request);
        createAndAddProperty("nombreArchivo", PropertyInfo.STRING_CLASS, nombre, request);
        createAndAddProperty("tipoArchivo", PropertyInfo.STRING_CLASS, tipoArchivo, request);

        // idUser is always the logged-in user's id, never an argument, so
        // ValoresGenerales.beanUsuario must be set before calling.
        createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);

        createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

        createAndAddProperty("idClass", PropertyInfo.INTEGER_CLASS, idClass, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
        return androidCallToWS(request);
    }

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

        // The file's full contents become one byte array sent with the metadata. As with the log
        // upload, no type is set for this property.
        createAndAddProperty("archivo", null, FunctionsUtil.fileToByteArray(file), request);

        createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);

        createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

        createAndAddProperty("idClass", PropertyInfo.INTEGER_CLASS, idClass, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        // A null longitud or latitud is passed on to createAndAddProperty as it is. No check is
        // made here.
        createAndAddProperty("longitud", PropertyInfo.STRING_CLASS, longitud, request);
        createAndAddProperty("latitud", PropertyInfo.STRING_CLASS, latitud, request);

        return androidCallToWS(request);
    }

    public static SoapObject CreateTaskMaintenancesAndroid(String idTareaCorrectiva, int idMaq, String descripTareaCorrectiva, int UserId, int IdAviso,
                                                           String longitud, String latitud, int checkmId, int checkmIdMantenId, String checkmObserv) throws Exception {
        // Inline envelope. Transport and SOAP errors are thrown to the caller rather than caught.
        SoapObject request = new SoapObject("http://pda.gim/", "createTaskMaintenancesAndroid");

        PropertyInfo pQuery0 = new PropertyInfo();
        pQuery0.setName("Msg");
        pQuery0.setType(PropertyInfo.STRING_CLASS);
        // ksoap2's addPropertyIfValue skips a null value. Any null String argument here, such as
        // longitud, latitud or checkmObserv, is left out of the request rather than sent empty.
        request.addPropertyIfValue(pQuery0, "");

        PropertyInfo pWorkerId = new PropertyInfo();
        pWorkerId.setName("WorkerId");
        pWorkerId.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pWorkerId, UserId);


        PropertyInfo pQuery11 = new PropertyInfo();
        pQuery11.setName("descripTareaCorrectiva");
        pQuery11.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery11, descripTareaCorrectiva);

        PropertyInfo pQuery12 = new PropertyInfo();
        pQuery12.setName("idTareaCorrectiva");
        pQuery12.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery12, idTareaCorrectiva);


        PropertyInfo pQuery14 = new PropertyInfo();
        pQuery14.setName("idMaq");
        pQuery14.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pQuery14, idMaq);

        PropertyInfo pQuery15 = new PropertyInfo();
        pQuery15.setName("UserId");
        pQuery15.setType(PropertyInfo.STRING_CLASS);
        // Two user ids go out. WorkerId comes from the UserId argument, while this UserId is
        // always the logged-in user's id, declared as a string but given the int.
        // ValoresGenerales.beanUsuario must be set before calling.
        request.addPropertyIfValue(pQuery15, ValoresGenerales.beanUsuario.id);


        PropertyInfo pQuery19 = new PropertyInfo();
        pQuery19.setName("IdAviso");
        pQuery19.setType(PropertyInfo.STRING_CLASS);
        // IdAviso arrives as an int but goes out as text, e.g. 15 becomes "15".
        request.addPropertyIfValue(pQuery19, String.valueOf(IdAviso));

        PropertyInfo pQuery16 = new PropertyInfo();
        pQuery16.setName("origenApk");
        pQuery16.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pQuery16, 2);

        PropertyInfo pQuery8 = new PropertyInfo();
        pQuery8.setName("longitud");
        pQuery8.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery8, longitud);

        PropertyInfo pQuery9 = new PropertyInfo();
        pQuery9.setName("latitud");
        pQuery9.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery9, latitud);

        PropertyInfo pQuery10 = new PropertyInfo();
        pQuery10.setName("dateAndroid");
        pQuery10.setType(PropertyInfo.STRING_CLASS);
        // dateAndroid is the device clock at the moment this request is built, read fresh on each
        // call.
        request.addPropertyIfValue(pQuery10, new GIMCalendar().toDateTimeFormatS());

        PropertyInfo pQuery71 = new PropertyInfo();
        pQuery71.setName("customer");
        pQuery71.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery71, ValoresGenerales.sharedPrefs.getString("customer", ""));

        PropertyInfo pQuery17 = new PropertyInfo();
        pQuery17.setName("idCheckm");
        pQuery17.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pQuery17, checkmId);

        PropertyInfo pQuery18 = new PropertyInfo();
        pQuery18.setName("checkmIdMantenId");
        pQuery18.setType(PropertyInfo.INTEGER_CLASS);
        request.addPropertyIfValue(pQuery18, checkmIdMantenId);

        PropertyInfo pQuery20 = new PropertyInfo();
        pQuery20.setName("checkmObserv");
        pQuery20.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery20, checkmObserv);


        SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 write the body in the form .NET web services expect. Every envelope
        // built inline in this class sets it.
        soapEnvelop.dotNet = true;
        soapEnvelop.setOutputSoapObject(request);

        HttpTransportSE ht = createHttpTransportSE();
        // The SOAPAction is the namespace plus the web method name. It must name the same method
        // as the SoapObject built at the top, so rename both together.
        ht.call("http://pda.gim/createTaskMaintenancesAndroid", soapEnvelop, generateHeaders());

        return (SoapObject) soapEnvelop.bodyIn;
    }

    /**
     * Returns null without contacting the server when GetMaquinaDataSetv finds no data for the id.
     * The id is passed as its decimal text, e.g. 42 becomes "42". Transport and SOAP errors
     * propagate.
     */
    public static SoapObject UpdateMaquina(long idmaqnew) throws Exception {
        SoapObject request = new SoapObject("http://pda.gim/", "createAsset");

        boolean hasData = GetMaquinaDataSetv(request, String.valueOf(idmaqnew));

        if (hasData) {

            PropertyInfo pQuery = new PropertyInfo();
            pQuery.setName("Msg");
            pQuery.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pQuery, "");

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
     * Always sends, whatever GetDattecMaqDataSet added, and discards the response. Errors
     * propagate to the caller.
     */
    public static void InsertDattecMaq(int dattecmaq) throws Exception {
        SoapObject request = new SoapObject("http://pda.gim/", "insertDattecmaqAsset");

        GetDattecMaqDataSet(request, dattecmaq);

        PropertyInfo pQuery = new PropertyInfo();
        pQuery.setName("Msg");
        pQuery.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery, "");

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
        // methodName is both the request's method name and the name passed on to the helpers, so
        // it must match the server's method exactly.
        final String methodName = "SendEula";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("eula", PropertyInfo.INTEGER_CLASS, eulaId, request);

        createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, usuarioId, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    public static SoapObject ChangePassword(String userId, String oldPassword, String newPassword, String questionPassword, String answerPassword) {
        final String methodName = "ChangePassword";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("userId", PropertyInfo.STRING_CLASS, userId, request);

        createAndAddProperty("oldPassword", PropertyInfo.STRING_CLASS, oldPassword, request);
        createAndAddProperty("newPassword", PropertyInfo.STRING_CLASS, newPassword, request);
        createAndAddProperty("questionPassword", PropertyInfo.STRING_CLASS, questionPassword, request);
        createAndAddProperty("answerPassword", PropertyInfo.STRING_CLASS, answerPassword, request);
        // msg is always sent as an empty string.
        createAndAddProperty("msg", PropertyInfo.STRING_CLASS, "", request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);


        return androidCallToWS(request);
    }

    public static SoapObject UnlockUser(String userId, String newPassword) {
        final String methodName = "UnlockUser";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("userId", PropertyInfo.STRING_CLASS, userId, request);

        createAndAddProperty("newPassword", PropertyInfo.STRING_CLASS, newPassword, request);
        // msg is always sent as an empty string, as in ChangePassword.
        createAndAddProperty("msg", PropertyInfo.STRING_CLASS, "", request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }

    public static SoapObject GetHowManyOpenMaintenancesHasAUser(String userId) {
        // The web method name differs from this Java method's name. Change it only together with
        // the server.
        final String methodName = "GetHowManyOpenMaintenancesByUser";
        SoapObject request = createNewRequest(methodName);

        createAndAddProperty("userId", PropertyInfo.STRING_CLASS, userId, request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
        return androidCallToWS(request);
    }

    public static SoapObject SendAsignaraEquipoExistente(int idMaquina, String matricula, String cod_nfc) {
        try {
            SoapObject request = new SoapObject
                    ("http://pda.gim/", "sendAssignToExistingAsset");

            PropertyInfo pQuery0 = new PropertyInfo();
            pQuery0.setName("Msg");
            pQuery0.setType(PropertyInfo.STRING_CLASS);
            // Msg is always sent as an empty string, as in the other inline requests.
            request.addPropertyIfValue(pQuery0, "");

            PropertyInfo pQuery = new PropertyInfo();
            pQuery.setName("IDMaquina");
            pQuery.setType(PropertyInfo.INTEGER_CLASS);
            request.addPropertyIfValue(pQuery, idMaquina);

            PropertyInfo pQuery1 = new PropertyInfo();
            pQuery1.setName("matricula");
            pQuery1.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pQuery1, matricula);

            PropertyInfo pQuery2 = new PropertyInfo();
            pQuery2.setName("cod_nfc");
            pQuery2.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pQuery2, cod_nfc);

            PropertyInfo pQuery5 = new PropertyInfo();
            pQuery5.setName("customer");
            pQuery5.setType(PropertyInfo.STRING_CLASS);
            request.addPropertyIfValue(pQuery5, ValoresGenerales.sharedPrefs.getString("customer", ""));

            SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelop.dotNet = true;
            soapEnvelop.setOutputSoapObject(request);

            HttpTransportSE ht = createHttpTransportSE();
            ht.call("http://pda.gim/sendAssignToExistingAsset", soapEnvelop, generateHeaders());


            return (SoapObject) soapEnvelop.bodyIn;
        } catch (Exception ex) {
            // Any exception, while building the request or during the call, is logged and
            // swallowed. The caller then only sees null and cannot tell why.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "SendAsignaraEquipoExistente", logger, ex);
        }

        return null;
    }

    public static SoapObject ActualizarMantenimientoWS(int idman, Boolean guardaronline, int userId) {

        SoapObject request = createNewRequest("updateMaintenanceWebMethod");
        // guardaronline is used twice: to build the data set and again as guardadoonline. With no
        // data for idman nothing is sent and null is returned.
        boolean hasData = GetMaintenanceDataSetv2(request, String.valueOf(idman), guardaronline);
        if (hasData) {

            createAndAddProperty("idUsuario", PropertyInfo.INTEGER_CLASS, userId, request);

            createAndAddProperty("guardadoonline", PropertyInfo.BOOLEAN_CLASS, guardaronline, request);

            createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);

            createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

            return androidCallToWS(request);

        }
        return null;
    }


    public static SoapObject UpdateHistUbicacionCP() throws Exception {
        SoapObject request = new SoapObject
                ("http://pda.gim/", "updateHistUbicacionCP");

        // Returns null without a call when GetHist_ubicacion_cpDataSetv reports nothing to send.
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

        SoapObject request = new SoapObject
                ("http://pda.gim/", "getUltimaEntradaSalida");

        PropertyInfo IdUsuario = new PropertyInfo();
        IdUsuario.setName("idUsuario");
        IdUsuario.setType(PropertyInfo.INTEGER_CLASS);
        // userId is sent as an integer under idUsuario. Transport errors are thrown to the caller.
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
        // User and operator ids come from the logged-in user bean, not from u.
        // ValoresGenerales.beanUsuario must be set before calling.
        createAndAddProperty("operId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario, request);

        createAndAddProperty("isEntrance", PropertyInfo.BOOLEAN_CLASS, u.isEntrada, request);

        // u.getLocation() must be non-null. Both coordinates are declared with a string type
        // though the getters' values are passed as they are.
        createAndAddProperty("longitude", PropertyInfo.STRING_CLASS, u.getLocation().getLongitude(), request);
        createAndAddProperty("latitude", PropertyInfo.STRING_CLASS, u.getLocation().getLatitude(), request);

        createAndAddProperty("contratoId", PropertyInfo.INTEGER_CLASS, u.getId_contrato(), request);
        createAndAddProperty("motivoFichajeId", PropertyInfo.INTEGER_CLASS, u.getId_motivo_fichaje(), request);
        createAndAddProperty("idUbicacion", PropertyInfo.INTEGER_CLASS, u.getId_ubicacion(), request);

        createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

        return androidCallToWS(request);
    }
    //endregion

    public static SoapObject enviarpdaapda(String guid, String idmanten, String operario, int usuargrupoid16, int nmanten, int bandera, int rechazar, int tipoTrabajo) throws Exception {
        // WorkerId here is the guid string, whereas createTaskMaintenancesAndroid sends WorkerId
        // as an int. FechaHora is the device time when the request is built.
        SoapObject request = new SoapObject
                ("http://pda.gim/", "assignCenterMaintenanceAndroid");

        PropertyInfo pQuery0 = new PropertyInfo();
        pQuery0.setName("Msg");
        pQuery0.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery0, "");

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
        request.addPropertyIfValue(usuarioId, usuargrupoid16);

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

        PropertyInfo pQuery5 = new PropertyInfo();
        pQuery5.setName("customer");
        pQuery5.setType(PropertyInfo.STRING_CLASS);
        request.addPropertyIfValue(pQuery5, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelop.dotNet = true;
        soapEnvelop.setOutputSoapObject(request);

        HttpTransportSE ht = createHttpTransportSE();

        ht.call("http://pda.gim/assignCenterMaintenanceAndroid", soapEnvelop, generateHeaders());

        return (SoapObject) soapEnvelop.bodyIn;
    }
    // endregion

}
