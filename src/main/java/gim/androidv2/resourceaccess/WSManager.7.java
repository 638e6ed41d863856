package gim.androidv2.resourceaccess;
import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import static gim.androidv2.util.FunctionsUtil.safeCursorGetValue;

public class WSManager {

    /**
     * Calls the service's HelloWorld operation. Transport and SOAP errors propagate to the caller
     * as exceptions.
     */
    public static SoapObject VerificarVercionWSHelloWorld() throws Exception {

        SoapObject request = null;
        String SOAP_ACTION = "http://pda.gim/HelloWorld";
        String METHOD_NAME = "HelloWorld";
        request = new SoapObject("http://pda.gim/", METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag makes ksoap2 serialize the request in the form .NET-style services
        // expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = createHttpTransportSE();
        // Headers from generateHeaders() go with the call, so this request carries the same
        // headers as the other calls.
        transport.call(SOAP_ACTION, envelope, generateHeaders());
        return (SoapObject)envelope.bodyIn;
    }

    /**
     * Sends a rejection for one notice. The property names here are the service's parameter names,
     * so renaming any of them changes the request.
     */
    public static SoapObject rejectNotice(int noticeId, String comment, String rejectedReason) {
        SoapObject request = createNewRequest("rejectNotice");
        createAndAddProperty("notificationId", PropertyInfo.INTEGER_CLASS, noticeId, request);
        createAndAddProperty("comments", PropertyInfo.STRING_CLASS, comment, request);
        createAndAddProperty("rejectionReason", PropertyInfo.STRING_CLASS, rejectedReason, request);
        // This reads ValoresGenerales.beanUsuario, which must already be set, or the call throws a
        // NullPointerException.
        createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
        // errorMssg is always sent as an empty string.
        createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
        // If no "customer" preference is stored, an empty string is sent.
        createAndAddProperty("customer", PropertyInfo.STRING_CLASS,ValoresGenerales.sharedPrefs.getString("customer", ""), request);
        return androidCallToWS(request);
    }

    /* CONCATENAR */

    // Añade un registro "[...|...|" por cada fila del cursor, avanzando el cursor en cada vuelta
    private static String concatenarHoper(String concat, Cursor rs) {
        // Records are appended to the incoming text. With an empty cursor the loop never runs, and
        // concat comes back unchanged.
        String sb = concat;
        // The loop runs getCount() times but never moves to the first row. The caller must place
        // the cursor on the first row, or the reads begin wherever it already sits.
        for (int i = 0; i < rs.getCount(); i++) {
            sb += "[";
            // Fields carry no names, so position is the only key. Adding or moving a field shifts
            // every later field for the reader.
            sb += safeCursorGetValue(rs, "ID") + "|" + safeCursorGetValue(rs, "IDMANT") + "|" + safeCursorGetValue(rs, "FECHA");
            // "|||" leaves two empty fields between MINUTOS and STR_TEMPS, and they count as
            // positions.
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
            sb = sb + safeCursorGetValue(rs, "COSTE_0") + "|";

            // Moves to the next row only after the current one is fully written. Each record opens
            // with "[" and ends with the "|" after COSTE_0, with no closing bracket.
            rs.moveToNext();
        }
        concat = sb;
        return concat;
    }

    // Serializa la fila actual del cursor como un registro "{...|}{" separado por '|'
    private static String concatenarManten(String strOpers, String listaRecursos, Cursor rs, boolean esGenerarOV) {
        // Reads only the cursor's current row and never moves the cursor. The caller controls
        // which row is serialized.
        String concat = "{" + safeCursorGetValue(rs, "ID");
        concat = concat + "|" + safeCursorGetValue(rs, "DNI");
        concat = concat + "|" + safeCursorGetValue(rs, "DENOM");
        concat += "|" + safeCursorGetValue(rs, "NMANTEN") + "|";
        concat += safeCursorGetValue(rs, "UBICACION_PDA") + "|";
        concat += safeCursorGetValue(rs, "OPERARIO_PDA");
        concat += "|" + safeCursorGetValue(rs, "TANCAT") + "|";
        concat += safeCursorGetValue(rs, "RUTA") + "|";

        // When esGenerarOV is set, the TIPO position is filled with the literal 20 instead of the
        // row's own value.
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
        // strOpers and listaRecursos are inserted verbatim as single positions. Any '|' they
        // contain becomes extra field boundaries.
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
        // LONGITUD has no trailing '|'. From here on, each field adds its own leading separator,
        // so the two styles never put two separators between fields.
        concat = concat + safeCursorGetValue(rs, "LONGITUD");

        String aux = safeCursorGetValue(rs, "TIEMPO_DESPLAZA");
        // A null or blank TIEMPO_DESPLAZA is sent as "0". The same substitution is repeated below
        // for ID_INVERSION, ID_CONTRATO_FACT, ID_CONTRATISTA and ID_CECO_ACCIONA. Other fields
        // pass through unchanged.
        if (aux == null || aux.trim().equals("")) {
            concat = concat + "|0";
        } else
            concat += "|" + aux;

        concat = concat + "|" + safeCursorGetValue(rs, "KILOMETROS");
        concat = concat + "|" + safeCursorGetValue(rs, "T_ACTUACION");
        concat = concat + "|" + safeCursorGetValue(rs, "CON_CONTRATO_ASOCIADO");

        concat = concat + "|" + safeCursorGetValue(rs, "DATE_CIERRE");

        // This is the device's date and time at serialization, not a stored value. Serializing the
        // same row twice gives different text here.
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

        // The record ends with "|}" and opens the next one with "{". Two calls appended together
        // give "{a|...|}{b|...|}{", so the output always ends in an unclosed "{".
        concat = concat + "|}{";
        return concat;
    }
}
