package gim.androidv2.resourceaccess;

import android.database.Cursor;
import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.util.FunctionsUtil;

/*
 * Private static helpers that turn the rows of a database cursor into delimited text strings.
 */
public class WSManager {

    /**
     * Each row becomes "[" followed by seven fields, each ending in "|", so two rows give
     * "[a|b|c|d|e|f|g|[h|...". The append order is the field order, and moving one append shifts
     * the meaning of every later position.
     */
    private static String concatenarPreguntas(Cursor preguntasInformes) {
        StringBuilder sb = new StringBuilder();
        // The loop runs getCount() times and reads before it calls moveToNext, so on entry the
        // cursor must already be on its first row. The cursor is left past the last row. An empty
        // cursor gives "".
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

    /**
     * Same record layout as concatenarPreguntas, with sixteen fields per row, starting from an
     * empty builder.
     */
    private static String concatenarMantenServicio(Cursor mantenServicio) {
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

    /**
     * Appends one record with ten fields per row to the text passed in and returns the result.
     * With an empty cursor the prefix comes back as it was.
     */
    private static String concatenarTiempoParo(String sb,Cursor tomTiempParo) {
        // Under Java string concatenation a null prefix becomes the text "null" here. A non-null
        // prefix is left unchanged.
        sb=sb+"";
        for (int i = 0; i < tomTiempParo.getCount(); i++) {
            // As in every method here, the whole record is read from the current row before
            // moveToNext, so all fields in one record come from the same row.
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

    /**
     * Each record holds only ID and IDMANT, for example "[5|12|", appended to the given prefix.
     */
    private static String concatenarHoperDelete(String sb,Cursor codHoper) {

        for (int i = 0; i < codHoper.getCount(); i++) {
            sb = sb + "[" + FunctionsUtil.safeCursorGetValue(codHoper, "ID") + "|" +
                    FunctionsUtil.safeCursorGetValue(codHoper, "IDMANT") +
                    "|";
            codHoper.moveToNext();
        }

        return sb;
    }

    /**
     * Appends one record with nine fields per counter row. The prefix is returned as it was when
     * the cursor has no rows.
     */
    private static String concatenarMantenDniContadores(String sb,Cursor mantenDNIContadores) {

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

    /**
     * Each record holds four fields: MANTEN_ID, ACTION, ID_IMPLICA_PARO and FECHA.
     */
    private static String concatenarImplicaParoEstadoESM(String sb,Cursor implicaParoEstadoESM) {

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

    /**
     * The column names here are lowercase, unlike the rest of this class, and they must match the
     * cursor's column names exactly.
     */
    private static String concatenarDattec_Maq(String sb,Cursor tomDattec_maq) {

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

    /**
     * The first eight fields come straight from the row. The ninth is chosen below, and only after
     * it is chosen is the record closed with "|".
     */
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

            // A detail with ID_HOPER equal to the string "0" sends ID2 in the extra final field;
            // any other ID_HOPER sends 0 there. The test compares text, so an ID_HOPER such as
            // "00" takes the second branch.
            if (FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID_HOPER").equals("0")) {
                // Es UNA NUEVA HOPER CON "ID_HOPER"=0 FORZAR SU SUBIDA
                sb = sb + "|" + FunctionsUtil.safeCursorGetValue(tomDetalleHoper, "ID2");
            } else {
                // NO es una nueva hoper y no hay que ponerle un CODIGO
                sb = sb + "|" + 0;
            }
            // Closes the record, so each detail ends up as nine fields, each followed by "|".
            sb = sb + "|";
            tomDetalleHoper.moveToNext();
        }

        return sb;
    }

    /**
     * Appends one record with sixteen fields per pause row, including the start and end
     * coordinates, to the given prefix.
     */
    private static String concatenarOtPausas(String sb,Cursor otPausas) {
        for (int i = 0; i < otPausas.getCount(); i++) {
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

    /**
     * Appends one record per checkm row to the given prefix. The record layout is the same "["
     * field "|" ... "|" pattern as the other methods, in the order shown.
     */
    private static String concatenarCheckm(String sb,Cursor checkm) {
        for (int i = 0; i < checkm.getCount(); i++) {
            // VAL has every "." changed to ",", so "12.5" goes out as "12,5". TEXTO has "[" and
            // "]" changed to "*", so its text cannot hold the bracket that opens a record. The
            // "||||" after RUTA puts three empty fields before FECHA_UPDATE, and later positions
            // rely on them.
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

    /**
     * Builds one record with ten fields per row. Unlike the prefix-taking methods it starts from
     * empty, so a cursor with no rows gives "".
     */
    private static String concatenarMedidas(Cursor medidas) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < medidas.getCount(); i++) {
            // Columns are looked up by the names DataTableGIM.getColumnAlias gives for
            // MEDIDA_CHECKM, not by the raw column names, so the cursor's column names must match
            // those aliases.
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

    /**
     * codInco does not come from the cursor. The same value goes into the ninth field of every
     * record, between TIPUS and NOU.
     */
    private static String concatenarStmants(String codInco, String sb, Cursor stockMantens) {
        // Under Java string concatenation a null prefix becomes the text "null" here.
        sb=sb+"";
        for (int i = 0; i < stockMantens.getCount(); i++) {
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




}
