package gim.androidv2.resourceaccess;
import android.content.Context;
import android.content.pm.PackageManager;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Dattec_MaqBE;
import gim.androidv2.businessentities.Detalle_HoperBE;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.MantenDniContadoresBE;
import gim.androidv2.businessentities.MantenServicioBE;
import gim.androidv2.businessentities.OtpausasBE;
import gim.androidv2.businessentities.Resumen_DiarioBE;
import gim.androidv2.businessentities.ScsMantenBE;
import gim.androidv2.businessentities.TiempoParoBE;
import gim.androidv2.preferencias.SesionAndroidPreferences;
import gim.androidv2.util.FunctionsUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WSManager {

    /**
     * Indica al WS que ha finalizado la descarga de las tablas auxiliares.
     * @param good Indica si todas las tablas auxiliares se han descargado bien o no.
     * @throws Exception Captura cualquier error consultando el WS.
     */
    public static void finishedDownloadAuxTables(boolean good) throws Exception {
        // The method name is both the request element name and the SOAPAction suffix, so it must
        // match the server operation exactly, including case.
        String method = "finishedDownloadAuxTables";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "good";
        property.type = PropertyInfo.BOOLEAN_CLASS;
        // In ksoap2, addPropertyIfValue leaves out the element when the value is null. A primitive
        // argument is boxed and so is always sent.
        sendData.addPropertyIfValue(property, good);
        property = new PropertyInfo();
        property.name = "userId";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, ValoresGenerales.beanUsuario.id);
        property = new PropertyInfo();

        property.name = "customer";
        property.type = PropertyInfo.STRING_CLASS;
        // The preference defaults to "" rather than null, so the customer element is always
        // present in the request.
        sendData.addPropertyIfValue(property, ValoresGenerales.sharedPrefs.getString("customer", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet makes ksoap2 namespace-qualify the child elements the way .NET services expect;
        // without it the server would not bind the parameters.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(sendData);

        HttpTransportSE transport = createHttpTransportSE();
        List<HeaderProperty> headerList = generateHeaders();
        // No reply body is read here. The call only has to complete; network errors reach the
        // caller as exceptions.
        transport.call("http://pda.gim/" + method, envelope, headerList);
    }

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

        // The raw reply body is returned for the caller to parse. If the server answers with a
        // SOAP fault, bodyIn holds a SoapFault, not a SoapObject, and this cast throws
        // ClassCastException.
        return (SoapObject) envelope.bodyIn;
    }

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
     * Validates the credentials and returns the server's data in one reply. Besides the three
     * arguments, it sends the MSAL flag, the installed version code and placeholder session
     * fields.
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
        // A null value means addPropertyIfValue never adds this element to the request.
        sendData.addPropertyIfValue(property, null);
        property = new PropertyInfo();

        property.name = "fec_ini";
        property.type = PropertyInfo.STRING_CLASS;
        sendData.addPropertyIfValue(property, "");

        property = new PropertyInfo();
        property.name = "min_ini";
        property.type = PropertyInfo.INTEGER_CLASS;
        sendData.addPropertyIfValue(property, 0);

        // Stays -1 when the package lookup fails, so the server then receives gimVersion = -1
        // instead of a real version code.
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
     * Sends the stored session data to close the session on the server. It clears the local
     * session preferences only after that call returns.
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
        // The int is concatenated into its decimal text, so 42 is sent as "42" and a missing value
        // as "0".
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

        // Reset only after a successful call. If the call throws, the stored session survives and
        // the logout can be retried with the same data.
        sap.resetPreferences();

    }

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

    /**
     * xmlString is passed through String.valueOf, so a null argument reaches GetMaquinaDataSetv as
     * the text "null".
     */
    public static SoapObject SendUpdateEquipoExistente(String xmlString) throws Exception {

        String method = "sendUpdateExistingAsset";
        SoapObject sendData = new SoapObject("http://pda.gim/", method);
        PropertyInfo property;

        property = new PropertyInfo();
        property.name = "msg";
        sendData.addPropertyIfValue(property, "");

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
     * The coordinates are sent as strings, in the order latitud then longitud, whatever the order
     * of the Java parameters.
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
        // String.valueOf on a null String yields the text "null", so a null id is sent as "null"
        // rather than omitted.
        sendData.addPropertyIfValue(property, String.valueOf(id_centro));

        property = new PropertyInfo();
        property.name = "latitud";
        property.type = PropertyInfo.STRING_CLASS;
        // Double.toString formatting applies: 40.4168 gives "40.4168", but 0.0001 gives "1.0E-4",
        // which the server has to accept.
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
        // As with id_centro, a null id_maq is sent as the text "null".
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
     * Returns null, not an empty array, when the reply has no rows, so callers must check for
     * null. Each child must be a SoapObject or the cast throws.
     */
    public static MantenBE[] RetrieveMantenFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            MantenBE items[] = new MantenBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject) soResult.getProperty(i);
                items[i] = new MantenBE(s1);
            }

            return items;
        }else {
            return null;
        }
    }

    public static MantenBE getMantenFromSoapObject(SoapObject objectResult, int rowId) {
        try {
            // requireNonNull turns an empty reply into a NullPointerException, which the catch
            // below logs before returning null. Only the first row is used and any others are
            // ignored.
            MantenBE manten = Objects.requireNonNull(RetrieveMantenFromSoap(objectResult))[0];
            // The local row id overrides whatever MantenBE read from the server row.
            manten.rowId = rowId;
            return manten;
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
            return null;
        }
    }

    /**
     * Unlike the array readers, this returns an empty list, never null, when the reply has no
     * rows.
     */
    public static List<HistoryESMBE> getEsmHistoryFromSoapObject(SoapObject objectResult) {
        List<HistoryESMBE> result = new ArrayList<>();
        for (int i = 0; i < objectResult.getPropertyCount(); i++) {
            result.add(new HistoryESMBE((SoapObject) objectResult.getProperty(i)));
        }
        return result;
    }

    public static HoperBE[] RetrieveHoperFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            HoperBE items[] = new HoperBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject) soResult.getProperty(i);
                items[i] = new HoperBE(s1);
            }

            return items;
        }else {
            return null;
        }
    }

    /**
     * Builds each pause entry by reading fields by position, so indexes 0 to 9 must follow the
     * column order the server sends.
     */
    public static OtpausasBE[] RetrieveOtpausasFromSoap(SoapObject soResult) {

        if (soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            OtpausasBE items[] = new OtpausasBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject) soResult.getProperty(i);

                OtpausasBE item = new OtpausasBE();

                // The index is the position of the field inside the row, not a column name.
                // Reordering the server columns silently shifts the values.
                item.ot_detenida = validateFieldString(s1, 0);
                item.idmant = validateFieldString(s1, 1);
                item.ot_det_min_ini = validateFieldString(s1, 2);
                item.ot_det_min_fin = validateFieldString(s1, 3);
                item.ot_det_desde = validateFieldString(s1, 4);
                item.ot_det_hasta = validateFieldString(s1, 5);
                item.flg_activo = validateFieldInt(s1, 6);
                item.paro_maquina_ini = validateFieldString(s1, 7);
                item.paro_maquina_fin = validateFieldString(s1, 8);
                item.bd = validateFieldInt(s1, 9);

                items[i] = item;
            }

            return items;
        } else {
            return null;
        }
    }


    /**
     * Rows are read by position: indexes 0 to 10 map to the symptom, cause and solution ids and
     * texts, then the maintenance and the two nou fields.
     */
    public static ScsMantenBE[] RetrieveSCSMantenFromSoap(SoapObject soResult) {
        if (soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            ScsMantenBE items[] = new ScsMantenBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject) soResult.getProperty(i);

                ScsMantenBE scsmanten = new ScsMantenBE();

                scsmanten.ID_SCS = validateFieldInt(s1, 0);
                scsmanten.ID_SINTOMA = validateFieldInt(s1, 1);
                scsmanten.TXT_SINTOMA = validateFieldString(s1, 2);
                scsmanten.ID_CAUSA = validateFieldInt(s1, 3);
                scsmanten.TXT_CAUSA = validateFieldString(s1, 4);
                scsmanten.ID_SOLUCION = validateFieldInt(s1, 5);
                scsmanten.TXT_SOLUCION = validateFieldString(s1, 6);
                scsmanten.TXT_SCS = validateFieldString(s1, 7);
                scsmanten.ID_MANTEN = validateFieldInt(s1, 8);
                scsmanten.ID_NOU = validateFieldInt(s1, 9);
                scsmanten.NOU = validateFieldInt(s1, 10);

                items[i] = scsmanten;

            }

            return items;
        } else {
            return null;
        }
    }



    /**
     * Only indexes 0 to 5 are read from each row. cantidad and coste are kept as strings exactly
     * as the server sent them.
     */
    public static Detalle_HoperBE[] RetrieveHoperDetalleFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            Detalle_HoperBE items[] = new Detalle_HoperBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject)soResult.getProperty(i);

                Detalle_HoperBE new_det_hoper = new Detalle_HoperBE();

                new_det_hoper.id = validateFieldInt(s1, 0);
                new_det_hoper.id_hoper = validateFieldInt(s1, 1);
                new_det_hoper.id_tipotrabajo = validateFieldInt(s1, 2);
                new_det_hoper.id_tipodetalle = validateFieldInt(s1, 3);
                new_det_hoper.cantidad = validateFieldString(s1, 4);
                new_det_hoper.coste = validateFieldString(s1, 5);
                // These two fields are never read from the server row and always start at 0 here.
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
     * Returns an empty list when there are no rows. Each child must be a SoapObject.
     */
    public static List<TiempoParoBE> RetrieveTiempoParoFromSoapObject(SoapObject objectResult) {
        List<TiempoParoBE> result = new ArrayList<>();

        for (int i = 0; i < objectResult.getPropertyCount(); i++) {
            result.add(new TiempoParoBE((SoapObject) objectResult.getProperty(i)));
        }

        return result;
    }

    public static List<MantenServicioBE> RetrieveServiciosFromSoapObject(SoapObject objectResult) {
        List<MantenServicioBE> result = new ArrayList<>();

        for (int i = 0; i < objectResult.getPropertyCount(); i++) {
            result.add(new MantenServicioBE((SoapObject) objectResult.getProperty(i)));
        }

        return result;
    }

    /**
     * Every typed value (number, bool, date) is kept as a string, and only the two ids are parsed
     * as ints.
     */
    public static Dattec_MaqBE[] RetrieveDattecMaqFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            Dattec_MaqBE items[] = new Dattec_MaqBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject)soResult.getProperty(i);
                Dattec_MaqBE aux = new Dattec_MaqBE();

                aux.id_dattec = validateFieldInt(s1, 0);
                aux.id_maq = validateFieldInt(s1, 1);
                aux.datonum = validateFieldString(s1, 2);
                aux.dato = validateFieldString(s1, 3);
                aux.datobool = validateFieldString(s1, 4);
                aux.datofecha = validateFieldString(s1, 5);

                items[i] = aux;
            }
            return items;
        }else {
            return null;
        }
    }

    /**
     * The first nine columns (indexes 0 to 8) are common to every customer.
     */
    public static Resumen_DiarioBE[] RetrieveResumenDiarioFromSoap(SoapObject soResult) {
        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            Resumen_DiarioBE items[] = new Resumen_DiarioBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject)soResult.getProperty(i);
                Resumen_DiarioBE aux = new Resumen_DiarioBE();

                aux.id = validateFieldInt(s1, 0);
                aux.descrip = validateFieldString(s1, 1);
                aux.titulo = validateFieldString(s1, 2);
                aux.fecha = validateFieldString(s1, 3);
                aux.tiempo = validateFieldString(s1, 4);
                aux.nmanten = validateFieldString(s1, 5);
                aux.tiempo_int = validateFieldInt(s1, 6);

                aux.hora_ini = validateFieldString(s1, 7);
                aux.hora_fin = validateFieldString(s1, 8);

                // Only GEINSTAL customers receive the five extra columns, indexes 9 to 13. For
                // other customers these fields keep whatever default Resumen_DiarioBE gives them,
                // and reading those indexes would run past the row.
                if (ValoresGenerales.isCustomerGEINSTAL()) {
                    aux.tipo_hora = validateFieldString(s1, 9);
                    aux.cliente = validateFieldString(s1, 10);
                    aux.centro_trabajo = validateFieldString(s1, 11);
                    aux.departamento = validateFieldString(s1, 12);
                    aux.t_un = validateFieldString(s1, 13);
                }
                items[i] = aux;
            }
            return items;
        }else {
            return null;
        }
    }

    /**
     * Indexes 0 to 8 are read in server column order. ID_MANTEN is kept as a string here, while
     * NMANTEN is parsed as an int.
     */
    public static MantenDniContadoresBE[] RetrieveMantenDNIContadoresFromSoap(SoapObject soResult){

        if(soResult.getPropertyCount() > 0) {
            int iCount = soResult.getPropertyCount();
            MantenDniContadoresBE items[] = new MantenDniContadoresBE[iCount];

            for (int i = 0; i < iCount; i++) {
                SoapObject s1 = (SoapObject) soResult.getProperty(i);
                MantenDniContadoresBE tmp = new MantenDniContadoresBE();
                tmp.ID_CONTMAQ = validateFieldInt(s1, 0);
                tmp.CONTADOR = validateFieldString(s1, 1);
                tmp.VALOR_ANT = validateFieldInt(s1, 2);
                tmp.VALOR_DES = validateFieldInt(s1, 3);
                tmp.FECHA = validateFieldString(s1, 4);
                tmp.ID_MANTEN = validateFieldString(s1, 5);
                tmp.DNI = validateFieldString(s1, 6);
                tmp.ID_CONTADOR = validateFieldInt(s1, 7);
                tmp.NMANTEN = validateFieldInt(s1, 8);

                items[i] = tmp;
            }
            return items;
        }else {
            return null;
        }
    }
}
