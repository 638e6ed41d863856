/*
 * Checks the fields of a maintenance work order before it is saved, closed or sent. Each check
 * returns an empty string when the data passes and one or more localized messages when it does
 * not, so callers can join the results of several checks and test the total for emptiness. Some
 * checks look only at their arguments; others open a local table, read a count or a cursor, close
 * it again and then decide. The two validarAccionaErom variants read a per-state mask of required
 * fields and call the simpler checks for each position set to '1'. Message texts come from the
 * application context, and switches come from the options and user held in ValoresGenerales, so
 * those must be set before any check runs.
 */
package gim.androidv2.util;

import android.database.Cursor;

import gim.androidv2.ActMantenEdit;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_DNI_CONTADORESTable;
import gim.androidv2.dataaccess.MANTEN_SERVICIOTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.TIEMPOPAROTable;
import gim.androidv2.dataaccess.TIPOINCITable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holder of static checks only. Apart from the type constants it keeps no state between calls, and
 * each method opens and closes the tables it uses itself.
 */
public class MantenDataValidation {

    //OT types considered corrective (Correctivos)
    private static final int OPENED_CORRECTIVE = 5;
    private static final int CLOSED_CORRECTIVE = 6;
    private static final int OPENED_CORRECTIVE_CREATED_ONLINE = 10;
    private static final int OPENED_CORRECTIVE_CREATED_OFFLINE = 20;
    /**
     * Membership list used by several checks to decide whether an order type is corrective.
     * contains boxes the int argument, so 5, 6, 10 and 20 match and any other value is treated as
     * non-corrective. The list is filled by an instance initializer of an anonymous ArrayList
     * subclass.
     */
    public static final List<Integer> CORRECTIVOS = new ArrayList<Integer>(){{
                add(OPENED_CORRECTIVE);
                add(CLOSED_CORRECTIVE);
                add(OPENED_CORRECTIVE_CREATED_ONLINE);
                add(OPENED_CORRECTIVE_CREATED_OFFLINE);
    }};

    private final static Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Compares the chosen start moment with the request moment stored on the order and returns the
     * start-after-request message only when the start is strictly earlier. For example, a request
     * at 09:30 and a start at 09:15 on the same day fail, while a start at 09:30 passes. When the
     * table cannot be opened the result is "". Any failure, including a parse error, is logged and
     * turned into a fixed Spanish message instead of propagating.
     */
    public static String validarFechaSolicitudAnteriorFechaInicial(int idMantenimiento, Calendar fechaInicio) {
        String errores ="";

        try {

            final MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
            // The pattern must match the text that obtenerFechaCompleta builds from DATE_SOL and
            // HORA_SOL; otherwise parse throws and the generic error message is returned.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            if (mantenTable.open()) {

                final Date fechaSolicitud = fechaSolicitud(mantenTable, idMantenimiento, sdf);

                final Date date = fechaInicio.getTime();

                // before is strict, so a start equal to the request moment adds nothing.
                errores += "" + (date.before(fechaSolicitud) ?
                        ValoresGenerales.appContext.getString(R.string.str_fecha_inicio_posterior_solicitud) + "\n" :
                        "");

                // Reached only on success. When fechaSolicitud throws, it has already closed the
                // table, which is why the catch below does not close it.
                mantenTable.close();
            }
        } catch (final Exception e) {
            FunctionsUtil.generateExceptionLog(e);
            errores += "Error al validar las fechas de solicitud e inicio. \n";
        }
        return errores;
    }

    /**
     * The request moment from DATE_SOL and HORA_SOL. The cursor is always closed. The table is
     * closed here only when parsing fails; otherwise the caller closes it.
     */
    private static Date fechaSolicitud(MANTENTable mantenTable, int idMantenimiento, SimpleDateFormat sdf) throws Exception {
        final Cursor mantenCursor = mantenTable.fetch(idMantenimiento);
        try {
            return sdf.parse(FunctionsUtil.obtenerFechaCompleta(
                    FunctionsUtil.safeCursorGetValue(mantenCursor, "DATE_SOL"),
                    FunctionsUtil.safeCursorGetValueInt(mantenCursor, "HORA_SOL"),
                    false));
        } catch (final Exception e) {
            mantenTable.close();
            throw e;
        } finally {
            if (mantenCursor != null) mantenCursor.close();
        }
    }

    /**
     * Same check as the Calendar overload, reading the time through the GIMCalendar wrapper. A
     * null wrapper throws inside the try and yields the generic error message.
     */
    public static String validarFechaSolicitudAnteriorFechaInicial(int idMantenimiento, GIMCalendar fechaInicio) {
        String errores = "";

        try {

            final MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            if (mantenTable.open()) {

                final Date fechaSolicitud = fechaSolicitud(mantenTable, idMantenimiento, sdf);

                final Date date = fechaInicio.getCalendar().getTime();

                errores += "" + (date.before(fechaSolicitud) ?
                        ValoresGenerales.appContext.getString(R.string.str_fecha_inicio_posterior_solicitud) + "\n" :
                        "");

                mantenTable.close();
            }
        } catch (final Exception e) {
            FunctionsUtil.generateExceptionLog(e);
            errores += "Error al validar las fechas de solicitud e inicio. \n";
        }
        return errores;
    }

    /**
     * Reports only when both dates are present and the end lies strictly before the start. A
     * missing date yields no message here; the presence checks further down report that case.
     */
    public static String validarFechaInicialAnteriorFechaFinal(Calendar fechaInicio, Calendar fechaFin) {
        String errores = "";
        if ((fechaInicio!=null)&&(fechaFin!=null)) {
            if (fechaFin.before(fechaInicio)){
                errores+= ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio) + "\n";
            }
        }

        return errores;
    }

    /**
     * Same ordering rule for the GIMCalendar wrapper, comparing the wrapped calendars.
     */
    public static String validarFechaInicialAnteriorFechaFinal(GIMCalendar fechaInicio, GIMCalendar fechaFin) {
        String errores = "";

        if ((fechaInicio != null) && (fechaFin != null)) {
            if (fechaFin.getCalendar().before(fechaInicio.getCalendar())) {
                errores += ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio) + "\n";
            }
        }
        return errores;
    }

    /**
     * Reports each missing date on its own line, start first. Two nulls therefore give two
     * messages.
     */
    public static String validarFechaInicioAndFechaFin(Calendar fechaInicio, Calendar fechaFin) {
        String errores="";

        if (fechaInicio == null)
            errores += ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_hora_inicio) + " " + "\n";

        if (fechaFin == null)
            errores += ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_hora_fin) + " " + "\n";

        return errores;
    }

    /**
     * Also treats a time of exactly 00:00 as not chosen. A start at 00:00 on any day reports the
     * start message, while 00:01 or 12:00 passes. Only hour and minute are read, so seconds and
     * the date itself play no part.
     */
    public static String validarFechaInicioAndFechaFinAgenor(Calendar fechaInicio, Calendar fechaFin) {
        String errores="";

        if((fechaInicio == null)||((fechaInicio.get(Calendar.HOUR_OF_DAY) == 0)&&(fechaInicio.get(Calendar.MINUTE)==0)))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_hora_inicio) + " " + "\n";
        }

        if((fechaFin == null)||((fechaFin.get(Calendar.HOUR_OF_DAY) == 0)&&(fechaFin.get(Calendar.MINUTE)==0)))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_hora_fin) + " " + "\n";
        }

        return errores;
    }

    /**
     * GIMCalendar version of the presence check; it looks only at null and not at the time.
     */
    public static String validarFechaInicioAndFechaFin(GIMCalendar fechaInicio, GIMCalendar fechaFin) {
        String errores="";

        if((fechaInicio == null))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_hora_inicio) + " " + "\n";
        }

        if((fechaFin == null))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_hora_fin) + " " + "\n";
        }

        return errores;
    }

    /**
     * Returns a single combined message whether one or both dates are missing.
     */
    public static String validarFechaInicioFinObligatorias(GIMCalendar fechaInicio, GIMCalendar fechaFin) {
        String errores="";
        if(fechaInicio == null || fechaFin == null)
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_indicar_fecha_inicio_fin) + " " + "\n";
        }

        return errores;
    }

    /**
     * Only corrective types require a failure cause, and both "0" and "" count as unselected.
     * causafallo must not be null, because equals is called on it first.
     */
    public static String validarCausaFallo(String causafallo, int tipoOt) {
        String errores="";

        if(CORRECTIVOS.contains(tipoOt))
        {
            if(causafallo.equals("0") || causafallo.isEmpty())
            {
                errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_causa_fallo) +" "+ "\n";
            }
        }

        return errores;
    }

    /**
     * Reads the counter rows of the order and reports when VALOR_DES of the first row is null or
     * empty. Later rows are not inspected, and an order with no counter rows gets no message.
     */
    public static String validarContadores(int idOT) {
        String errores = "";
        MANTEN_DNI_CONTADORESTable table = new MANTEN_DNI_CONTADORESTable(ValoresGenerales.appContext);
        table.open();

        // idOT is concatenated into the where clause as a bare number.
        Cursor cur = table.fetchWhere("ID_MANTEN= "+ idOT,"");

        if(cur != null){

            if(cur.getCount()>0) {
                cur.moveToFirst();
                String valor_des = FunctionsUtil.safeCursorGetValue(cur, "VALOR_DES");
                if(valor_des==null || valor_des.equals("")) {
                    errores += ValoresGenerales.appContext.getString(R.string.str_must_contadores) + " \n";
                }
                cur.moveToNext();
            }
            cur.close();
        }
        table.close();

        return errores;
    }

    /**
     * Only emptiness is tested, so a description made of spaces passes. The argument must not be
     * null.
     */
    public static String validarDescripcionOT(String descripcion) {
        String errores="";

        if(descripcion.isEmpty())
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_rellenar_descripcion) + "\n";
        }

        return errores;
    }

    /**
     * The message comes from a format resource, with strRealizado inserted as the field name.
     */
    public static String validarDescripcionTrabajos(String descipcionRealizado, String strRealizado) {
        String errores="";

        if(descipcionRealizado.isEmpty())
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_rellenar_campo_X, strRealizado) + " " + "\n";
        }

        return errores;
    }

    /**
     * Only types 5 and 6 get the work-description message. Every other type, including corrective
     * 10 and 20, gets the observations message instead. Both cases fire only on an empty string.
     */
    public static String validarDescripcionTrabajos(String descipcionRealizado, int tipoot) {
        String errores="";

        if(tipoot == OPENED_CORRECTIVE || tipoot == CLOSED_CORRECTIVE) {
            if(descipcionRealizado.isEmpty())
            {
                errores+= ValoresGenerales.appContext.getString(R.string.str_debe_llenar_descripcion_trabajo) + " " + "\n";
            }
        }
        else {
            if(descipcionRealizado.isEmpty())
            {
                errores+= ValoresGenerales.appContext.getString(R.string.str_entre_observaciones) + " " + "\n";
            }
        }

        return errores;
    }

    /**
     * longitud is a character count supplied by the caller: 2000 passes and 2001 reports. The
     * message has no trailing newline.
     */
    public static String validarLongitudDescripcionTrabajos(int longitud) {
        String errores="";

        if(longitud > 2000) {
            errores += ValoresGenerales.appContext.getString(R.string.str_maxima_longitud_2000_caracteres);
        }

        return errores;
    }

    /**
     * Starts from the downtime-required message and clears it only when the total in minutes is
     * positive. For example, "1" and "30" give 90 minutes and pass, while "0" and "0" keep the
     * required message. "1" and "x" fail parsing and return the invalid-downtime message instead.
     * Negative totals, such as "0" and "-5", keep the required message.
     */
    public static String validarTiempoDeParo(String horas, String minutos) {
        String errores = ValoresGenerales.appContext.getString(R.string.str_must_tiempo_paro) + " \n";

        try {
            int tiempoParoEnMinutos = (Integer.parseInt(horas)*60) + Integer.parseInt(minutos);
            if (tiempoParoEnMinutos > 0) errores = "";

        } catch (Exception e) {
            errores = ValoresGenerales.appContext.getString(R.string.str_invalid_downtime) + " \n";
        }

        return errores;
    }

    /**
     * Same positive-total rule applied to a minute count the caller has already computed.
     */
    public static String validarTiempoDeParo(int minutos) {
        String errores = ValoresGenerales.appContext.getString(R.string.str_must_tiempo_paro) + " \n";

        if (minutos > 0) errores = "";

        return errores;
    }

    /**
     * Applies only to corrective types, and only when the option Edi_bas_ot_tipo_intervencion_obli
     * is 1. In that case "", "0" and "-1" all count as unselected.
     */
    public static String validarTipoIntervencion(String intervencion, int tipoOt) {
        String errores="";

        if(CORRECTIVOS.contains(tipoOt))
        {
            if(ValoresGenerales.options.Edi_bas_ot_tipo_intervencion_obli == 1)
            {
                if(intervencion.isEmpty() || intervencion.equals("0") || intervencion.equals("-1"))
                {
                    errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_tipo_intervencion)  + " " + "\n";
                }
            }
        }

        return errores;
    }

    /**
     * Integer form of the same rule, where any value up to 0 counts as unselected.
     */
    public static String validarTipoIntervencion(int intervencion, int tipoOt) {
        String errores="";

        if(CORRECTIVOS.contains(tipoOt))
        {
            if(ValoresGenerales.options.Edi_bas_ot_tipo_intervencion_obli == 1)
            {
                if(intervencion<=0)
                {
                    errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_tipo_intervencion)  + " " + "\n";
                }
            }
        }

        return errores;
    }

    /**
     * "" and "-1" count as no selected state. The argument must not be null.
     */
    public static String validarEstadoESM(String estado) {
        String errores="";

        if(estado.isEmpty() || estado.equals("-1"))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_estado_esm) + " " + "\n";
        }

        return errores;
    }

    /**
     * Same rule for the order state, with its own message.
     */
    public static String validarEstadoOT(String estado) {
        String errores="";

        if(estado.isEmpty() || estado.equals("-1"))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_estado_ot) + " " + "\n";
        }

        return errores;
    }

    public static String validarEmailCotizacion(String email) {
        StringBuilder errores = new StringBuilder();

        String[] correos = email.trim().split(";");

        if (correos.length > 0) {

            for (String correo : correos) {
                final Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(correo);
                if (!matcher.find())
                    errores.append(ValoresGenerales.appContext.getString(R.string.str_el_email)).append(" ")
                            .append(correo).append(" ").append(ValoresGenerales.appContext.getString(R.string.str_es_incorrecto))
                            .append(" \n ");
            }
        }
        return errores.toString();
    }

    /**
     * "", "-1" and "0" all count as no department.
     */
    public static String validarDepartamento(String departamento) {
        String errores="";

        if((departamento.isEmpty() || departamento.equals("-1") || departamento.equals("0") ))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_valid_department) + " " + "\n";
        }

        return errores;
    }

    /**
     * Checks only when escom_aux is empty. A non-empty num_permiso_fuego is parsed as an integer,
     * so a non-numeric value throws NumberFormatException to the caller. Zero, negative and empty
     * values skip the lookup. For a positive id, the INTERV table decides whether a fire permit
     * number is required, and any positive answer adds the message.
     */
    public static String validar_num_permiso_fuego_obligatorio(String num_permiso_fuego, String escom_aux)
    {
        String errores="";

        if(escom_aux.equals("")) {
            int id_permiso_fuego = 0;
            if (num_permiso_fuego != null && !num_permiso_fuego.equals("")) {
                id_permiso_fuego = Integer.parseInt(num_permiso_fuego);
            }
            if (id_permiso_fuego > 0) {
                final INTERVTable intervTable = new INTERVTable(ValoresGenerales.appContext);
                intervTable.open();
                final int isnumpermfueototal = intervTable.isNumPermisoFuegoReq(id_permiso_fuego);
                intervTable.close();

                if (isnumpermfueototal > 0) {
                    errores += ValoresGenerales.appContext.getString(R.string.str_num_permiso_fuego_obligatorio) + " " + "\n";
                }
            }
        }

        return errores;
    }

    /**
     * With id 0 the downtime rows are fetched by contract; otherwise they are fetched by IDMANT.
     * The first row whose DATE_FIN is empty adds the message and ends the scan, so at most one
     * message is returned however many unfinished downtimes exist.
     */
    public static String validarTiempoParo(int id, int idcontrato)
    {
        String errores="";

        TIEMPOPAROTable tiempoparoTable = new TIEMPOPAROTable(ValoresGenerales.appContext);
        tiempoparoTable.open();
        Cursor tiempopCursor;
        if(id==0)
        {
            tiempopCursor =tiempoparoTable.fetch(id, idcontrato, null);
        }else
        {
            tiempopCursor =tiempoparoTable.fetchWhere("IDMANT = "+id,"");
        }

        tiempoparoTable.close();

        if((tiempopCursor!=null) && (tiempopCursor.getCount()>0))
        {
            for(; !tiempopCursor.isAfterLast(); tiempopCursor.moveToNext())
            {
                String fecha_fin = FunctionsUtil.safeCursorGetValue(tiempopCursor,"DATE_FIN");

                if(fecha_fin.isEmpty())
                {
                    // The cursor is closed on this early-return path as well as after a full scan.
                    tiempopCursor.close();
                    errores+= ValoresGenerales.appContext.getString(R.string.str_tiempo_paro) + " "  + "\n";
                    return errores;
                }
            }
            tiempopCursor.close();
        }

        return errores;
    }

    /**
     * The limit applies only when LL_contactocliente is 1: 400 characters pass and 401 report.
     */
    public static String validarLongitudCampoEmail(int longitud)
    {
        String errores="";

        if (ValoresGenerales.options.LL_contactocliente ==1){
            if (longitud>400)
            {
                errores+= ValoresGenerales.appContext.getString(R.string.str_indique_email_max_400) + "\n";
            }

        }

        return errores;
    }

    /**
     * Only emptiness is checked. The argument must not be null.
     */
    public static String validarObservaciones(String observaciones) {
        String errores="";

        if (observaciones.isEmpty()) {
            errores += ValoresGenerales.appContext.getString(R.string.str_debe_llenar_observacion) + "\n";
        }

        return errores;
    }

    /**
     * Applies only when the contract's observation flag is positive. The text is trimmed and all
     * spaces are removed, then a leading "user:" prefix for the logged-in user is cut off, and at
     * least 15 characters must remain. For example, with user "op1", "op1: done ok" becomes
     * "op1:doneok" and then "doneok"; that is 6 characters, so the minimum-length message is
     * returned. "op1:" alone leaves "" and returns the fill-in message instead.
     */
    public static String validarObservacionesAcciona(String observaciones, int contrato_id)
    {
        String errores="";

        final CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);
        contratosTable.open();

        boolean isObligatoria = contratosTable.getObserObli(contrato_id) > 0;
        contratosTable.close();

        //<editor-fold desc="Devuelve true si la OBSERVACION(campo) de base de datos del contrato.">
        if (isObligatoria)
        {
            //<editor-fold desc="Mensaje de ERROR cuando no hay observacion">
            String strObservaciones = observaciones.trim().replace(" ", "");
            // The prefix is built from the same user value whose length, plus one for the colon,
            // the substring below skips.
            String prefijoObservaciones = String.format("%s:", ValoresGenerales.beanUsuario.user);

            if (strObservaciones.startsWith(prefijoObservaciones)) {
                strObservaciones= strObservaciones.substring(ValoresGenerales.beanUsuario.user.length()+1);
            }

            if (strObservaciones.length() < 15) {
                if (strObservaciones.isEmpty()) {
                    errores += ValoresGenerales.appContext.getString(R.string.str_debe_llenar_observacion) + "\n";
                } else {
                    errores += ValoresGenerales.appContext.getString(R.string.str_observacion_min_15) + "\n";
                }
            }
            //</editor-fold >
        }
        //</editor-fold>

        return errores;
    }

    /**
     * Any priority up to 0 counts as unselected.
     */
    public static String validarPrioridad(int prioridad)
    {
        String errores="";

        if(prioridad<=0)
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_prioridad) + "\n";
        }

        return errores;
    }

    /**
     * Walks the checklist rows that have no comments and stops at the first row left unfilled. A
     * row counts as unfilled when it is: a yes/no row without measure whose VALOR is 0; a yes/no
     * row with measure whose STR_PARAM is 0; a type 5 text row with empty PARAM_TEXTO; or a type 2
     * date row with null PARAM_FECHA. Rows of other types always pass. Only one message is
     * produced however many rows fail, and an empty result passes.
     */
    private static String validarCheckListEROM(int idot)
    {
        String errores="";

        CHECKMTable checkmlist = new CHECKMTable(ValoresGenerales.appContext);
        checkmlist.open();

        Cursor curcheckmlist = checkmlist.fetchSinComentarios(idot);

        checkmlist.close();

        if(curcheckmlist!=null && curcheckmlist.getCount()>0 && curcheckmlist.moveToFirst()) {

            boolean camposSinRellenar = false;

            // The cursor moves only in the final else, so setting the flag leaves it on the
            // failing row and the loop ends there.
            while (!curcheckmlist.isAfterLast() && !camposSinRellenar) {

                final int tipo_check = FunctionsUtil.safeCursorGetValueInt(curcheckmlist, "TIPO");
                final int es_medida = FunctionsUtil.safeCursorGetValueInt(curcheckmlist, "ES_MEDIDA");
                final int valor = FunctionsUtil.safeCursorGetValueInt(curcheckmlist, "VALOR");
                final int str_param = FunctionsUtil.safeCursorGetValueInt(curcheckmlist, "STR_PARAM");
                final String param_texto = FunctionsUtil.safeCursorGetValue(curcheckmlist, "PARAM_TEXTO");
                final String param_fecha = FunctionsUtil.safeCursorGetValue(curcheckmlist, "PARAM_FECHA");

                //<editor-fold desc="VALIDACION SI/NO">
                if (tipo_check == 0 && es_medida == 0 && valor == 0) {        //0 = Si/No, 0 = No, valor 0 = No y 1 = Si
                    camposSinRellenar = true;
                }
                //</editor-fold>

                //<editor-fold desc="VALIDACION SI/NO RECOMENDACION">
                else if (tipo_check == 0 && es_medida >0 && str_param== 0) {  //0 = Si/No, 1 = Si, str_param == 0 = No y si mayor que 0 = Si
                    camposSinRellenar = true;
                }
                //</editor-fold>

                //<editor-fold desc="VALIDACION TEXTO">
                else if (tipo_check == 5 && (param_texto == null || param_texto.length()==0)) {
                    camposSinRellenar = true;
                }
                //</editor-fold>

                //<editor-fold desc="VALIDACION FECHA">
                else if (tipo_check == 2 && (param_fecha == null)){
                    camposSinRellenar = true;
                }
                //</editor-fold>

                else {
                    curcheckmlist.moveToNext();
                }
            }
            curcheckmlist.close();

            if (camposSinRellenar){
                errores += ValoresGenerales.appContext.getString(R.string.str_alt_debe_rellenar_checklist);
            }
        }

        return  errores;
    }

    /**
     * Two opposite rules share one scan of the rows. When isOpcional is true, any row with VALOR 0
     * is an error. Otherwise the check fails only when every row has VALOR 0, so one nonzero
     * answer is enough. For example, values 1, 0, 1 fail under the first rule and pass under the
     * second, while 0, 0, 0 fail under both. No rows means no message.
     */
    public static String validarCheckList(int idot)
    {
        String errores="";

        // Starts from one customer flag; the condition below can only switch it on, never off.
        boolean isOpcional = ValoresGenerales.isCustomerATLL();

        //Para estos clientes no se puede cerrar la OT si alguna pregunta tiene valor 0
        if(ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerSADES() || ValoresGenerales.isCustomerGUISSONA() ||
           ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
        {
            isOpcional=true;
        }

        CHECKMTable checkmlist = new CHECKMTable(ValoresGenerales.appContext);
        checkmlist.open();

        Cursor curcheckmlist = checkmlist.fetchSinComentarios(idot);

        checkmlist.close();

        if(curcheckmlist!=null && curcheckmlist.getCount()>0 && curcheckmlist.moveToFirst()) {

            boolean encontrada = false;
            // The cursor advances only past rows that do not end the search, so encontrada turns
            // true on the deciding row and the loop stops there.
            for (int i = 0; i < curcheckmlist.getCount() && !encontrada; i++) {

                if(isOpcional) {
                    if (curcheckmlist.getInt(curcheckmlist.getColumnIndex("VALOR")) == 0) {
                        encontrada = true;
                    } else curcheckmlist.moveToNext();
                }
                else {
                    if (curcheckmlist.getInt(curcheckmlist.getColumnIndex("VALOR")) == 0) curcheckmlist.moveToNext();
                    else encontrada = true;
                }

            }

            curcheckmlist.close();

            // With isOpcional, finding a zero is the failure. Otherwise, finding a nonzero row is
            // what makes the list pass.
            if (isOpcional){
                if(encontrada) {
                    errores += ValoresGenerales.appContext.getString(R.string.str_alt_debe_rellenar_checklist);
                }
            }
            else {

                if(!encontrada) {
                    errores += ValoresGenerales.appContext.getString(R.string.str_alt_debe_rellenar_checklist);
                }
            }
        } else if (curcheckmlist != null) {
            curcheckmlist.close();
        }

        return errores;
    }

    /**
     * Reports when any row with a positive LEGAL flag still has VALOR 0. Rows without the flag are
     * never required, and an empty result passes.
     */
    public static String validarCheckListFV(int idot)
    {
        String errores="";

        CHECKMTable checkmlist = new CHECKMTable(ValoresGenerales.appContext);
        checkmlist.open();

        Cursor curcheckmlist = checkmlist.fetchSinComentarios(idot);

        checkmlist.close();

        if(curcheckmlist!=null && curcheckmlist.getCount()>0 && curcheckmlist.moveToFirst()) {

            boolean legalSinRellenar = false;
            for (int i = 0; i < curcheckmlist.getCount() && !legalSinRellenar; i++) {

                if(curcheckmlist.getInt(curcheckmlist.getColumnIndex("VALOR"))==0 && curcheckmlist.getInt(curcheckmlist.getColumnIndex("LEGAL"))>0)
                {
                    legalSinRellenar = true;
                }else
                {
                    curcheckmlist.moveToNext();
                }
            }

            curcheckmlist.close();

            if(legalSinRellenar) {
                errores += ValoresGenerales.appContext.getString(R.string.str_alt_debe_rellenar_checklist);
            }
        }

        return errores;
    }

    /**
     * hoper stays -1 when the matching auto-insert option is not 0, which skips the check.
     * Otherwise the total worked time for the order and contract must not be exactly 0. Corrective
     * types follow AutoInsertHOPERCorrectivos, and every other type follows
     * AutoInsertHOPERPreventivos.
     */
    public static String validarHoper(int idMantenimiento, int idContrato, int tipoOt) {
        String errores="";

        final HOPERTable hoperTable = new HOPERTable(ValoresGenerales.appContext);
        hoperTable.open();

        int hoper = -1;
        if(CORRECTIVOS.contains(tipoOt))
        {
            if (ValoresGenerales.options.AutoInsertHOPERCorrectivos == 0) {
                hoper = hoperTable.getTotalWorkedTime(idMantenimiento, idContrato);
            }
        }else {
            if (ValoresGenerales.options.AutoInsertHOPERPreventivos == 0) {
                hoper = hoperTable.getTotalWorkedTime(idMantenimiento, idContrato);
            }
        }

        hoperTable.close();

        if(hoper==0) {
            errores += ValoresGenerales.appContext.getString(R.string.str_para_poder_enviar_ot_necesario_operario_mayor_cero) + "\n";
        }

        return errores;
    }

    /**
     * Called only from the mask checks. It requires at least one service line for the order and
     * contract.
     */
    private static String validarServicios(int idMantenimiento, int idContrato)
    {
        String errores="";

        MANTEN_SERVICIOTable servicios_table = new MANTEN_SERVICIOTable(ValoresGenerales.appContext);
        servicios_table.open();

        int total=servicios_table.getTotalServiciosCount(idMantenimiento,idContrato);

        servicios_table.close();

        if(total==0) {
            errores += ValoresGenerales.appContext.getString(R.string.str_no_importe_venta) + "\n";
        }

        return errores;
    }

    /**
     * Services are counted only when the contract marks them as required; in that case a count of
     * 0 adds the message.
     */
    public static String validarServiciosPorContrato(int idMantenimiento, int idContrato)
    {
        String errores="";

        final CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);
        contratosTable.open();

        final boolean servicioObligatorio = contratosTable.getServiciosObligatorio(idMantenimiento, idContrato);
        contratosTable.close();

        if(servicioObligatorio)
        {
            final MANTEN_SERVICIOTable servicios_table = new MANTEN_SERVICIOTable(ValoresGenerales.appContext);
            servicios_table.open();

            final int total=servicios_table.getTotalServiciosCount(idMantenimiento,idContrato);
            servicios_table.close();

            if(total==0) {
                errores += ValoresGenerales.appContext.getString(R.string.str_cumplimentar_servicios) + "\n";
            }
        }

        return errores;
    }

    /**
     * "" and "0" count as unselected. The argument must not be null.
     */
    public static String validarTipoIncidencia(String tipoIncidencia) {
        String errores="";

        if(tipoIncidencia.isEmpty() || tipoIncidencia.equals("0"))
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_tipo_indicdencia)  + "\n";
        }

        return errores;
    }

    /**
     * Counts incidence-type rows whose ID_ORIG equals the chosen value. More than one matching row
     * triggers the message asking for the last level. "" and "0" skip the lookup entirely.
     */
    public static String validarTipoIncidenciaTieneHojas(String tipoIncidencia) {
        String errores="";

        if(!tipoIncidencia.isEmpty() && !tipoIncidencia.equals("0"))
        {
            final TIPOINCITable tipoIncisTable = new TIPOINCITable(ValoresGenerales.appContext);
            tipoIncisTable.open();

            // Single quotes are doubled so that a value such as O'B stays inside the quoted SQL
            // literal.
            final Cursor c = tipoIncisTable.fetchWherev2("ID_ORIG = '"+tipoIncidencia.replace("'", "''")+"'");
            final int count = c.getCount();
            c.close();

            if(count > 1) errores+= ValoresGenerales.appContext.getString(R.string.str_selecionar_ultimo_nivel_tipo_incidencia_antes_cerrar)  + "\n";

            tipoIncisTable.close();
        }
        return errores;
    }

    /**
     * Same row-count rule as the incidence version, applied to the intervention table with its own
     * message.
     */
    public static String validarTipoIntervencionTieneHojas(String tipoInter) {
        String errores="";

        if(!tipoInter.isEmpty() && !tipoInter.equals("0"))
        {
            final INTERVTable intervTable = new INTERVTable(ValoresGenerales.appContext);
            intervTable.open();

            final Cursor c = intervTable.fetchWherev2("ID_ORIG = '"+tipoInter.replace("'", "''")+"'");
            final int count = c.getCount();
            c.close();

            if(count > 1) errores+= ValoresGenerales.appContext.getString(R.string.str_selecionar_ultimo_nivel_tipo_intervencion_antes_cerrar)  + "\n";

            intervTable.close();
        }
        return errores;
    }

    /**
     * The contract decides whether the incidence type may be left out. When it is not optional, ""
     * and "0" count as unselected.
     */
    public static String validarTipoIncidenciaSiObligatorio(String tipoIncidencia, int idMantenimiento, int idContrato)
    {
        String errores="";

        final CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);
        contratosTable.open();

        final boolean tipoIncidenciaOp = contratosTable.getTipoIncidenciaOpcional(idMantenimiento, idContrato);
        contratosTable.close();

        if(!tipoIncidenciaOp)
        {
            if(tipoIncidencia.isEmpty() || tipoIncidencia.equals("0"))
            {
                errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_tipo_indicdencia)  + "\n";
            }
        }
        return errores;
    }

    /**
     * Integer form, where any value up to 0 counts as unselected.
     */
    public static String validarTipoIncidencia(int tipoIncidencia) {
        String errores="";

        if(tipoIncidencia<=0)
        {
            errores+= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_tipo_indicdencia)  + "\n";
        }

        return errores;
    }

    /**
     * Chooses the order state first: the preselected state returned for "6" when
     * updateEstadoCheckBox is set, otherwise estado. The CAMPOS_REQUERIDOS text of that state acts
     * as a position mask: 0 or 1 for the dates, 2 for the incidence type, 3 for the intervention
     * type, 4 for operator hours, 5 for the checklist, 6 for the cost center and 7 for services.
     * The mask must hold at least 8 characters, or charAt throws. For example, "10010001" checks
     * the dates, the intervention type and the services.
     */
    public static String validarAccionaErom(boolean updateEstadoCheckBox, int idMantenimiento, int idContrato, String estado,
                                            Calendar fechaInicio, Calendar fechaFin, String tipoIntervencion,
                                            int tipoot, String tipoIncidencia, int idcoste) {

        String errores = "";
        // estado is parsed before the checkbox is considered, so it must be numeric even when the
        // preselected state will be used.
        final int currentEstado = Integer.parseInt(estado);
        final ESTADO_OTTable estadOtTable = new ESTADO_OTTable(ValoresGenerales.appContext);
        estadOtTable.open();

        Cursor estado_otCursor = estadOtTable.fetchwhere("_id = " + (updateEstadoCheckBox?
                Integer.parseInt(FunctionsUtil.estado_ot_preseleccionado(estadOtTable, "6")) :
                currentEstado));

        estadOtTable.close();

        final String camposRequeridos = FunctionsUtil.safeCursorGetValue(estado_otCursor, "CAMPOS_REQUERIDOS");

        estado_otCursor.close();

        //cada posicion de CAMPOS_REQUERIDOS indica con '1' que el campo es obligatorio
        //fechas de inicio y fin:
        errores += (camposRequeridos.charAt(0) == '1' || camposRequeridos.charAt(1) == '1') ? validarFechaInicioAndFechaFin(fechaInicio, fechaFin):"";

        //tipo de intervencion:
        errores += camposRequeridos.charAt(3) == '1' ?validarTipoIntervencion(tipoIntervencion,tipoot):"";

        //horas de operario:
        errores += camposRequeridos.charAt(4) == '1' ?validarHoper(idMantenimiento,idContrato,tipoot):"";

        //centro de coste SAP:
        errores += (camposRequeridos.charAt(6) == '1' && idcoste == 0)? ValoresGenerales.appContext.getString(R.string.str_centro_coste_SAP) + "\n":"";

        //servicios:
        errores += camposRequeridos.charAt(7) == '1' ?validarServicios(idMantenimiento,idContrato):"";

        // In this overload the incidence type and the checklist are judged independently, so a
        // corrective order can receive both messages. The customer flag picks the rules:
        // validarTipoIncidencia always requires a value, whereas
        // validarTipoIncidenciaSiObligatorio lets the contract waive it. The checklist rule
        // changes the same way.
        if(ValoresGenerales.isCustomerEROM()) {
            //tipo incidencia:
            errores += CORRECTIVOS.contains(tipoot) && camposRequeridos.charAt(2) == '1' ? validarTipoIncidencia(tipoIncidencia):"";

            //checklist:
            errores += camposRequeridos.charAt(5) == '1' ? validarCheckListEROM(idMantenimiento) : "";
        }else{
            //tipo incidencia:
            errores += CORRECTIVOS.contains(tipoot) && camposRequeridos.charAt(2) == '1' ? validarTipoIncidenciaSiObligatorio(tipoIncidencia, idMantenimiento, idContrato):"";

            //checklist:
            errores += camposRequeridos.charAt(5) == '1' ? validarCheckList(idMantenimiento) : "";
        }
        return errores;
    }

    /**
     * Reports a missing operator signature when isFirmaNecesaria accepts firma and the image
     * "<id>_2_<operario>.png" cannot be loaded from the signature directory.
     */
    public static String validarFirmaNecesaria(String firma, int id_mantenimiento)
    {
        String errores = "";
        if (FunctionsUtil.isFirmaNecesaria(firma)
                && (FunctionsUtil.loadImage(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + id_mantenimiento + "_2_" + ValoresGenerales.beanUsuario.operario + ".png") == null))
        {
            errores = ValoresGenerales.appContext.getString(R.string.str_falta_firma_operario) + "\n";
        }
        return errores;
    }

    /**
     * Any positive count of documents still pending validation returns a fixed Spanish message
     * with no trailing newline.
     */
    public static String validarDocumentosValidados(int id_mantenimiento){
        String errores = "";

        final DOCUMENTOADJUNTOOFFLINETable documentoAdjuntoOfflineTable = new DOCUMENTOADJUNTOOFFLINETable(ValoresGenerales.appContext.getApplicationContext());
        documentoAdjuntoOfflineTable.open();

        Integer hasNotValidated = documentoAdjuntoOfflineTable.isPendienteValidacion(id_mantenimiento);
        if (hasNotValidated > 0)
        {
            errores = "Falta validar la documentación";
        }
        documentoAdjuntoOfflineTable.close();
        return  errores;

    }

    /**
     * A document count of zero or less returns the missing-documentation message.
     */
    public static String tieneDocumentacion(int id_mantenimiento)
    {
        String errores = "";

        final DOCUMENTOADJUNTOOFFLINETable documentoAdjuntoOfflineTable = new DOCUMENTOADJUNTOOFFLINETable(ValoresGenerales.appContext.getApplicationContext());
        documentoAdjuntoOfflineTable.open();

        Integer hasDocuments = documentoAdjuntoOfflineTable.hasDocuments(id_mantenimiento);
        if (hasDocuments <= 0)
        {
            errores = ValoresGenerales.appContext.getString(R.string.str_falta_documentacion) + "\n";
        }
        documentoAdjuntoOfflineTable.close();
        return errores;
    }

    /**
     * Integer overload using the same mask, with no parsing needed for estado. Here corrective
     * orders check only the incidence type at position 2, and every other type checks only the
     * checklist at position 5. Both branches use validarTipoIncidencia(int), so a value up to 0 is
     * always reported; the customer flag only selects which checklist rule applies.
     */
    public static String validarAccionaErom(boolean updateEstadoCheckBox, int idMantenimiento, int idContrato, int estado,
                                            GIMCalendar fechaInicio, GIMCalendar fechaFin, int tipoIntervencion,
                                            int tipoot, int tipoIncidencia, int idcoste) {

        String errores= "";

        final ESTADO_OTTable estadOtTable = new ESTADO_OTTable(ValoresGenerales.appContext);
        estadOtTable.open();

        final Cursor estado_otCursor = estadOtTable.fetchwhere("_id = " + (updateEstadoCheckBox?
                Integer.parseInt(FunctionsUtil.estado_ot_preseleccionado(estadOtTable, "6")) :
                estado));

        estadOtTable.close();

        final String camposRequeridos = FunctionsUtil.safeCursorGetValue(estado_otCursor, "CAMPOS_REQUERIDOS");

        estado_otCursor.close();

        //cada posicion de CAMPOS_REQUERIDOS indica con '1' que el campo es obligatorio
        //fechas de inicio y fin:
        errores += (camposRequeridos.charAt(0) == '1' || camposRequeridos.charAt(1) == '1') ? validarFechaInicioAndFechaFin(fechaInicio, fechaFin):"";

        //tipo de intervencion:
        errores += camposRequeridos.charAt(3) == '1' ?validarTipoIntervencion(tipoIntervencion,tipoot):"";

        //horas de operario:
        errores += camposRequeridos.charAt(4) == '1' ?validarHoper(idMantenimiento,idContrato,tipoot):"";

        //centro de coste SAP:
        errores += (camposRequeridos.charAt(6) == '1' && idcoste == 0)? ValoresGenerales.appContext.getString(R.string.str_centro_coste_SAP) + "\n":"";

        //servicios:
        errores += camposRequeridos.charAt(7) == '1' ?validarServicios(idMantenimiento,idContrato):"";

        if(ValoresGenerales.isCustomerEROM()) {
            //tipo incidencia en correctivos, checklist en el resto:
            errores += CORRECTIVOS.contains(tipoot) ?
                    (camposRequeridos.charAt(2) == '1' ? validarTipoIncidencia(tipoIncidencia):"")
                    : (camposRequeridos.charAt(5) == '1' ? validarCheckListEROM(idMantenimiento) : "");

        }
        else {
            //tipo incidencia en correctivos, checklist en el resto:
            errores += CORRECTIVOS.contains(tipoot) ?
                    (camposRequeridos.charAt(2) == '1' ? validarTipoIncidencia(tipoIncidencia):"")
                    : (camposRequeridos.charAt(5) == '1' ? validarCheckList(idMantenimiento) : "");
        }
        return errores;
    }

    /**
     * A symptom counts as chosen when the string is neither "" nor "0". In that case at least one
     * symptom-cause-solution row must exist for the order. The message has no trailing newline.
     */
    public static String validarSintomaCausaSolucion(int idMantenimiento, String sintomaCausaSolucion)
    {
        String errores= "";

        final boolean sintoma = !sintomaCausaSolucion.isEmpty() && !sintomaCausaSolucion.equals("0");
        if(sintoma)
        {
            final SCS_MANTENTable table = new SCS_MANTENTable(ValoresGenerales.appContext);
            table.open();

            int total = table.getTotalSCSCount(idMantenimiento);
            table.close();

            if(total==0) errores += ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_scs);
        }

        return errores;
    }

    /**
     * Integer form, where any positive id counts as a chosen symptom.
     */
    public static String validarSintomaCausaSolucion(int idMantenimiento, int idSintoma)
    {
        String errores= "";

        if(idSintoma>0)
        {
            final SCS_MANTENTable table = new SCS_MANTENTable(ValoresGenerales.appContext);
            table.open();

            int total = table.getTotalSCSCount(idMantenimiento);
            table.close();

            if(total==0) errores += ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_scs);
        }

        return errores;
    }

    /**
     * The operator image name uses "_2_" and the client image name uses "_1_", both followed by
     * the logged-in operator code. Each required image that cannot be loaded adds its message.
     * When the client signature is required, a signer name must also be stored on the order. The
     * first assignment can use = because errores is still empty at that point.
     */
    public static String validarFirmas(int idMantenimiento, boolean isFirmaClienteNecesaria, boolean isFirmaOperarioNecesaria)
    {
        String errores="";

        if((FunctionsUtil.loadImage(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS +
                idMantenimiento + "_2_" + ValoresGenerales.beanUsuario.operario + ".png") == null) && isFirmaOperarioNecesaria)
        {
            errores = ValoresGenerales.appContext.getString(R.string.str_falta_firma_operario) + "\n";
        }

        if((FunctionsUtil.loadImage(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS +
                idMantenimiento + "_1_" + ValoresGenerales.beanUsuario.operario + ".png") == null) && isFirmaClienteNecesaria)
        {
            errores += ValoresGenerales.appContext.getString(R.string.str_falta_firma_cliente) + "\n";
        }

        final MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
        mantenTable.open();

        if(!mantenTable.comprobarNombreFirmante(idMantenimiento) && isFirmaClienteNecesaria)
        {
            errores += ValoresGenerales.appContext.getString(R.string.str_falta_nombre_cliente) + "\n";
        }

        mantenTable.close();

        return errores;
    }

    /**
     * Runs only when either auto-insert option is 1. It then requires both dates for the closing
     * actions, and for sending when no signatures are needed; other menu actions add nothing.
     */
    public static String validarAutoInsertFechas(ActMantenEdit.OptionsMenu menuOpc, Calendar calendarIni, Calendar calendarFin,
                                                 boolean necesitaFirmas)
    {
        String errores="";

        if(ValoresGenerales.options.AutoInsertHOPERPreventivos == 1 ||
                ValoresGenerales.options.AutoInsertHOPERCorrectivos == 1)
        {
            if( (menuOpc == ActMantenEdit.OptionsMenu.CERRAR_OT||
                    menuOpc == ActMantenEdit.OptionsMenu.CERRAR_ENVIAR ||
                    (menuOpc == ActMantenEdit.OptionsMenu.ENVIAR_OT && !necesitaFirmas)))
            {
                errores+=validarFechaInicioAndFechaFin(calendarIni, calendarFin);
            }
        }
        return errores;
    }

    /**
     * Same requirement keyed on order type instead of menu action: only OPENED_PREVENTIVE, 4 and
     * CLOSED_PREVENTIVE require both dates.
     */
    public static String validarAutoInsertFechas(int tipoot, GIMCalendar calendarIni, GIMCalendar calendarFin)
    {
        String errores="";

        if(ValoresGenerales.options.AutoInsertHOPERPreventivos == 1 ||
                ValoresGenerales.options.AutoInsertHOPERCorrectivos == 1)
        {
            if( (tipoot == MantenBE.OPENED_PREVENTIVE || tipoot == 4 || tipoot == MantenBE.CLOSED_PREVENTIVE))
            {
                errores+=validarFechaInicioAndFechaFin(calendarIni, calendarFin);
            }
        }
        return errores;
    }

    /**
     * Enabled by the option CerrarOtvalidaTodosCheckm. When it is on, every non-title checklist
     * row must have a nonzero VALOR, and a single zero produces one message. If the table cannot
     * be opened, the result is "".
     */
    public static String validarValoresCheckListObligatorios(int idMantenimiento)
    {
        String errores= "";

        if(ValoresGenerales.options.CerrarOtvalidaTodosCheckm == 1){
            CHECKMTable checkmTable = new CHECKMTable(ValoresGenerales.appContext);
            boolean tieneNoAprobadoCheckm = false;
            if(checkmTable.open()){
                Cursor checkmCursor = checkmTable.fetchNotTitulos(idMantenimiento);
                if(FunctionsUtil.cursorHasData(checkmCursor)){
                    do
                    {
                        // The flag is reassigned on each row, but break leaves as soon as it
                        // becomes true, so it ends true only when some row held 0.
                        tieneNoAprobadoCheckm= FunctionsUtil.safeCursorGetValueInt(checkmCursor, "VALOR") == 0;
                        if(tieneNoAprobadoCheckm) break;

                    }while(checkmCursor.moveToNext());
                }
                if (tieneNoAprobadoCheckm){
                    errores+= ValoresGenerales.appContext.getString(R.string.str_check_no_SR) + "\n";
                }
                if (checkmCursor != null) checkmCursor.close();
                checkmTable.close();
            }
        }
        return errores;
    }
}
