/*
 * Holds the state of the screen that stops or resumes a work order and turns it into pause records
 * through StopWorkOrderModel. The view first sets the order ids, the stopped flag and the picked
 * date parts. getDataWorkOrder then fills the start and end values, either from the stored pause
 * or from the picked date. validateTheInformation checks a "dd/MM/yyyy HH:mm" start and end pair.
 * create then writes or closes pause rows and reports which case ran through an int code.
 * getStringFilterDNIData builds a SQLite date-range condition chosen by intentName.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.MVPModels.StopWorkOrderModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.StopWorkOrderBE;
import gim.androidv2.util.FunctionsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActStopWorkOrderViewModel extends AndroidViewModel {

    protected static final Logger logger = LoggerFactory.getLogger();

    /**
     * Chosen stop reason id. It is passed to createOtPausas as the reason, and
     * validateTheInformation treats 0 or -1 as no reason picked.
     */
    int workOrderStoppedId=0;
    String workcenterId="";
    /**
     * mMonth is zero-based: every format adds 1, so mMonth 0 is written as "01".
     */
    int mYear,  mMonth,  mDay;
    int mHour, mMinute;
    int workOrderId=0;
    int workOrderRowId=0;
    /**
     * Selects the branch in getDataWorkOrder, validateTheInformation and create; any value other
     * than 0 or 1 takes neither create branch over existing rows.
     */
    int stopped=0;// 1 Detener 0 Reanudar
    String intentName="";
    String finalDate ="";
    String initialDate ="";
    String finalHour ="";
    String initialHour ="";
    /**
     * OT_DETENIDA of the stored pause when resuming; 0 in every other case.
     */
    int stopReasonOld = 0;
    /**
     * True only when resuming and a stored pause was found.
     */
    boolean hasRecord=false;
    /**
     * Proposed end as "dd/MM/yyyy HH:mm" when resuming, or empty when stopping or when nothing is
     * stored.
     */
    String finalTotalDate="";

    private List<EstructuraGuellBE> stopReasonList=null;

    StopWorkOrderModel stopWorkOrderModel;


    public ActStopWorkOrderViewModel(Application application) {
        super(application);

        stopWorkOrderModel = new StopWorkOrderModel();

    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public String getFinalTotalDate() {
        return finalTotalDate;
    }

    public int getStopReasonOld() {
        return stopReasonOld;
    }

    public void setWorkOrderStoppedId(int workOrderStoppedId) {
        this.workOrderStoppedId = workOrderStoppedId;
    }

    public String getWorkcenterId() {
        return workcenterId;
    }

    public void setWorkcenterId(String workcenterId) {
        this.workcenterId = workcenterId;
    }

    public int getmYear() {
        return mYear;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    public int getmHour() {
        return mHour;
    }

    public void setmHour(int mHour) {
        this.mHour = mHour;
    }

    public int getmMinute() {
        return mMinute;
    }

    public void setmMinute(int mMinute) {
        this.mMinute = mMinute;
    }

    public void setWorkOrderId(int workOrderId) {
        this.workOrderId = workOrderId;
    }

    public void setWorkOrderRowId(int workOrderRowId) {
        this.workOrderRowId = workOrderRowId;
    }

    public int getStopped() {
        return stopped;
    }

    public void setStopped(int stopped) {
        this.stopped = stopped;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public String getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(String finalDate) {
        this.finalDate = finalDate;
    }

    public String getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(String initialDate) {
        this.initialDate = initialDate;
    }

    public void setFinalHour(String finalHour) {
        this.finalHour = finalHour;
    }

    public String getInitialHour() {
        return initialHour;
    }

    public void setInitialHour(String initialHour) {
        this.initialHour = initialHour;
    }

    /**
     * Loads reasons for the current workcenterId, so setWorkcenterId must run first; until then an
     * empty id is sent.
     */
    public void getStopReasons(){
         stopReasonList= stopWorkOrderModel.getStopReasons(workcenterId);
    }

    /**
     * Never returns null: before getStopReasons has run it stores and returns an empty list, so
     * callers may add to it.
     */
    public List<EstructuraGuellBE> getStopReasonList() {
        if (this.stopReasonList==null) {
            this.stopReasonList = new ArrayList<EstructuraGuellBE>();

        }
        return stopReasonList;
    }

    /**
     * Needs workOrderRowId, workOrderId, stopped and all date parts set beforehand, because every
     * branch reads them.
     */
    public void getDataWorkOrder(){
        StopWorkOrderBE stopWorkOrderBe= stopWorkOrderModel.getDataWorkOrder(workOrderRowId,workOrderId);
        String initialTotalDate,finalTotalDateAux;

        if (stopWorkOrderBe!=null) {
            if(stopped == 0) {//REANUDAR
                initialDate = stopWorkOrderBe.OT_DET_DESDE;
                int minInicial=stopWorkOrderBe.OT_DET_MIN_INI;
                // Stored times are minutes since midnight: 545 gives 9 and 5, written "09:05".
                int iniH=minInicial/ 60;
                int iniM=minInicial % 60;
                initialHour = String.format("%02d:%02d", iniH, iniM);

                // The picked date and time, e.g. day 3, mMonth 4, hour 14, minute 7 gives
                // "03/05/<year> 14:07"; it is the fallback end.
                initialTotalDate = String.format("%02d", mDay) + "/" +
                        String.format("%02d", (mMonth + 1)) + "/" + mYear + " " +
                        String.format("%02d:%02d", mHour, mMinute);

                finalDate = stopWorkOrderBe.OT_DET_HASTA;
                int finH = stopWorkOrderBe.OT_DET_MIN_FIN / 60;
                int finM  = stopWorkOrderBe.OT_DET_MIN_FIN % 60;
                String finalHourAux = String.format("%02d:%02d", finH, finM);

                finalTotalDateAux = finalDate + " " + finalHourAux;
                // The stored end is kept only when it is non-empty, not "0", and comprarfechas
                // returns 2 for the pair. Any other result falls back to the picked date and time.
                if (finalDate.equals("") == false) {
                    if (finalDate.equals("0") == false && FunctionsUtil.comprarfechas(initialTotalDate, finalTotalDateAux) == 2) {
                        finalTotalDate = finalTotalDateAux;
                    } else {
                        finalTotalDate = initialTotalDate;
                    }
                } else {
                    finalTotalDate = initialTotalDate;

                }

                stopReasonOld = stopWorkOrderBe.OT_DETENIDA;

                hasRecord = true;
            }else{
                // Stopping starts a fresh pause, so the start comes from the picked parts and no
                // old reason or end is carried over.
                initialDate = String.format("%02d", mDay) + "/" +
                        String.format("%02d", (mMonth + 1)) + "/" + mYear;
                initialHour = String.format("%02d:%02d", mHour, mMinute);

                stopReasonOld = 0;
                finalTotalDate = "";
                hasRecord = false;


            }
        }else{
            // No stored pause gives the same defaults as stopping, whatever the stopped flag is.
            initialDate = String.format("%02d", mDay) + "/" +
                    String.format("%02d", (mMonth + 1)) + "/" + mYear;
            initialHour = String.format("%02d:%02d", mHour, mMinute);

            stopReasonOld = 0;
            finalTotalDate = "";
            hasRecord = false;
        }

    }

    /**
     * Returns an empty string when the input passes, otherwise a localized message. The start must
     * parse as "dd/MM/yyyy HH:mm" and the end is optional. A parse failure is logged and turned
     * into the generic error. The stop-reason check runs only after the date checks pass.
     */
    public String validateTheInformation(String initialTotalDate,String finalTotalDateAux){
        String message="";
        Date today;
        Date endDate;
        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        try{
            today = sdformat.parse(initialTotalDate);
            if (today==null){

                return ValoresGenerales.appContext.getString(R.string.str_debe_indicar_inicio);
            } else {


                if (finalTotalDateAux.equals("") == false) {

                    endDate = sdformat.parse(finalTotalDateAux);

                    if (endDate != null) {
                        // Only a strictly earlier end is rejected, so an end equal to the start
                        // passes; the bad end text is appended in brackets.
                        if (endDate.compareTo(today) < 0) {
                            return ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio) + " (" + finalTotalDateAux + ")";
                        }
                    }
                }

            }
        }catch(Exception e){

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActStopWorkOrderViewModel", "valida", logger, e);
            return ValoresGenerales.appContext.getString(R.string.str_error_proceso);
        }


        // A reason is required only when stopping and the Detener_ot_obli_causa_detencion option
        // is 1.
        if (ValoresGenerales.options.Detener_ot_obli_causa_detencion == 1 && stopped == 1) {
            if (this.workOrderStoppedId == 0 || this.workOrderStoppedId == -1) {
                message= ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_causa_detencion);
            }
        }

        return message;
    }

    /**
     * Result codes: 0 when no pause existed and a first row was created, or when a resume was
     * written; 1 when a resume was refused and nothing was written; 2 when stopping over existing
     * rows; -1 on any exception.
     */
    public int create(String initialTotalDate,String finalTotalDateAux){


        String fecha = "", idhora = "";
        int ihora = 0;
        String ffecha = "", fhora = "";
        int fohora = 0;
        Boolean b_grabar = false;
        int result = 0;
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "ActStopWorkOrderViewModel", "validarYGuardarDatos", logger);
        int idOTPausas = 0;

        try {

            String latitud ="",longitud="";
            // Splits the start into date and minutes since midnight: "03/05/<year> 14:07" gives
            // fecha "03/05/<year>" and idhora "847" (14*60+7). A non-empty date with no time part
            // throws an index error, which the catch turns into -1.
            String[] partsTemp2 = initialTotalDate.split(" ");
            fecha = partsTemp2[0];

            if (!fecha.equals("")) {
                String[] partsTemp3 = partsTemp2[1].split(":");
                idhora = partsTemp3[0];
                ihora = Integer.parseInt(partsTemp3[0]);
                ihora = (ihora * 60) + Integer.parseInt(partsTemp3[1]);
                idhora = String.valueOf(ihora);
            }

            // An empty end splits into a single empty string, so ffecha and fhora stay empty and
            // the pause is stored without an end.
            String[] partsTemp4 = finalTotalDateAux.split(" ");
            ffecha = partsTemp4[0];
            if (!ffecha.equals("")) {
                String[] partsTemp5 = partsTemp4[1].split(":");
                fhora = partsTemp5[0];
                fohora = Integer.parseInt(partsTemp5[0]);
                fohora = (fohora * 60) + Integer.parseInt(partsTemp5[1]);
                fhora = String.valueOf(fohora);
            } else {
                fhora = "";
                ffecha = "";
            }

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActStopWorkOrderViewModel", "m_bandera : " + stopped + " (1= DETENER , 0 = REANUDAR) ", logger);

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActStopWorkOrderViewModel", "se busca en ot pausas el idmanten : " + workOrderId, logger);

            // Any existing pause row for this order selects the update path; with none, a first
            // row is created below.
            List<StopWorkOrderBE> stopWorkOrderBeList = stopWorkOrderModel.getDataWorkOrderList(workOrderRowId,workOrderId);

            if (stopWorkOrderBeList.size()>0) {

                //ACTUALIZAR
                if (stopped == 0) {//1 Detener 0 Continuar

                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

                    // b_grabar is true only when the end is strictly before the device's current
                    // time. An empty end makes parse throw, so create returns -1.
                    Date dateT_ini = new Date();
                    Date dateT_fin = formatter.parse(finalTotalDateAux);
                    b_grabar = dateT_ini.after(dateT_fin);

                    // For the EULEN customer the time check is skipped and the resume is always
                    // written.
                    if (!b_grabar && !ValoresGenerales.isCustomerEULEN()) {
                        result = 1;
                    } else {
                        // Every existing row, not only the active one, gets the same end date, end
                        // minutes and coordinates; afterwards the order's HASTA is set once.
                        for (int i = 0; i < stopWorkOrderBeList.size(); i++) {
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ACTUALIZAR", "registro 1 de otpausas con idmanten = " + workOrderId, logger);
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ACTUALIZAR", "fecha fin = " + finalTotalDateAux, logger);

                            String[] partsFin = finalTotalDateAux.split(" ");
                            String fechaFin = partsFin[0];
                            String[] partsHoraFin = partsFin[1].split(":");
                            String horaFin = String.valueOf((Integer.parseInt(partsHoraFin[0]) * 60) + Integer.parseInt(partsHoraFin[1]));

                            idOTPausas = stopWorkOrderBeList.get(i)._ID;

                            // Location is read only when saveInfoLocationComplete is on and either
                            // no EULA geoposition agreement is required or aceptacionEula is 1.
                            // Both keys must be non-null, otherwise latitude and longitude stay
                            // empty strings.
                            if (ValoresGenerales.options.saveInfoLocationComplete
                                    && (!ValoresGenerales.options.acuerdoGeoposicionEULA
                                    || ValoresGenerales.options.aceptacionEula == 1)) {
                                HashMap<String, Double> coordenadas = FunctionsUtil.getCurrentLocationCoordenates(ValoresGenerales.appContext);
                                if (!coordenadas.isEmpty()
                                        && coordenadas.get("Latitude") != null
                                        && coordenadas.get("Longitude") != null) {
                                    latitud = String.valueOf(coordenadas.get("Latitude"));
                                    longitud = String.valueOf(coordenadas.get("Longitude"));
                                }
                            }

                            stopWorkOrderModel.updateOTPausas(idOTPausas, fechaFin, horaFin, longitud, latitud);
                        }
                        stopWorkOrderModel.updateMantenHASTA(workOrderRowId, finalTotalDateAux);
                    }

                } else if (stopped == 1) {//INSERTAR

                    // Each row whose FLG_ACTIVO is "1" is passed to updateFlg; rows with any other
                    // value are only logged. A null FLG_ACTIVO would throw and end in -1.
                    for (int i = 0; i < stopWorkOrderBeList.size(); i++) {
                        String flgActivo = stopWorkOrderBeList.get(i).FLG_ACTIVO;
                        if (flgActivo.equals("1")) {
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "INSERTAR", "registro " + i + " de otpausas , y tiene FLG_ACTIVO : " + flgActivo, logger);
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "INSERTAR", "se encontro FLG_ACTIVO : " + flgActivo + " EN EL  registro : " + i + " de otpausas ", logger);

                            idOTPausas = stopWorkOrderBeList.get(i)._ID;
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "INSERTAR", "sU _ID ES :" + idOTPausas + " de otpausas ", logger);

                            stopWorkOrderModel.updateFlg(idOTPausas);
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "INSERTAR", "se actualizara FLG_ACTIVO : 0 LA _ID : " + idOTPausas, logger);
                        } else {
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "INSERTAR", "registro " + i + " de otpausas NO SE ACTUALIZO YA QUE TIENE FLG_ACTIVO = " + flgActivo, logger);
                        }
                    }

                    // The order's DESDE is moved to the new start before the new pause row is
                    // created.
                    stopWorkOrderModel.updateMantenDESDE(workOrderRowId, initialTotalDate);

                    if (ValoresGenerales.options.saveInfoLocationComplete
                            && (!ValoresGenerales.options.acuerdoGeoposicionEULA
                            || ValoresGenerales.options.aceptacionEula == 1)) {
                        HashMap<String, Double> coordenadas = FunctionsUtil.getCurrentLocationCoordenates(ValoresGenerales.appContext);
                        if (!coordenadas.isEmpty()
                                && coordenadas.get("Latitude") != null
                                && coordenadas.get("Longitude") != null) {
                            latitud = String.valueOf(coordenadas.get("Latitude"));
                            longitud = String.valueOf(coordenadas.get("Longitude"));
                        }
                    }

                    // The new row is created with flag 1 and carries the reason, the start date
                    // and minutes, and the end only if one was given.
                    stopWorkOrderModel.createOtPausas(workOrderStoppedId, String.valueOf(workOrderId), idhora, fhora, fecha, ffecha,
                            1, String.valueOf(workOrderRowId), longitud, latitud, "", "");
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "INSERTAR", "SE CREO NUEVO OTPAUSAS CON FLG_ACTIVO = 1", logger);

                    result = 2;
                }

            } else {

                // Without prior rows, the first pause gets stopped as its flag, so a first record
                // made while resuming is stored with 0.
                if (ValoresGenerales.options.saveInfoLocationComplete
                        && (!ValoresGenerales.options.acuerdoGeoposicionEULA
                        || ValoresGenerales.options.aceptacionEula == 1)) {
                    HashMap<String, Double> coordenadas = FunctionsUtil.getCurrentLocationCoordenates(ValoresGenerales.appContext);
                    if (!coordenadas.isEmpty()
                            && coordenadas.get("Latitude") != null
                            && coordenadas.get("Longitude") != null) {
                        latitud = String.valueOf(coordenadas.get("Latitude"));
                        longitud = String.valueOf(coordenadas.get("Longitude"));
                    }
                }

                // Same arguments as the stop path except the flag, which is the stopped value here
                // instead of a fixed 1.
                stopWorkOrderModel.createOtPausas(workOrderStoppedId, String.valueOf(workOrderId), idhora, fhora, fecha, ffecha,
                        stopped, String.valueOf(workOrderRowId), longitud, latitud, "", "");
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "INSERTAR", "SE CREO PRIMER OTPAUSAS CON FLG_ACTIVO = " + stopped + "  PARA EL IDMANT :" + workOrderId, logger);

                result = 0;
            }

            // b_grabar is only set on the resume path, so this success log appears only for a
            // resume that passed the time check.
            if (b_grabar) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActStopWorkOrderViewModel", "validarYGuardarDatos", logger, "Grabación correcta");
            }

        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActStopWorkOrderViewModel", "validarYGuardarDatos", logger, e.getMessage());
            result = -1;
        }

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActStopWorkOrderViewModel", "validarYGuardarDatos", logger);
        return result;
    }

    /**
     * Passes only workOrderId, not workOrderRowId, to updateFlgAll.
     */
    public void updateFlg(){
        stopWorkOrderModel.updateFlgAll(workOrderId);
    }

    /**
     * Missing bounds are replaced by far-past and far-future dates, so the range is open on that
     * side. Single quotes are doubled to keep each value inside its SQL literal.
     */
    public String getStringFilterDNIData(String fechaDesde, String fechaHasta){
        String campoFecha = "";
        String filtro;

        if (fechaDesde.equals("")) {
            fechaDesde = "01/01/1001";
        }
        if (fechaHasta.equals("")) {
            fechaHasta = "01/01/3001";
        }

        // Escape single quotes so the values stay inside the SQL literals
        fechaDesde = fechaDesde.replace("'", "''");
        fechaHasta = fechaHasta.replace("'", "''");

        // "FiltrarFechaAviso" filters column fecha and "FiltrarFecha" filters column data. Any
        // other intentName leaves the column empty, and the range text goes to the model.
        if (intentName.equals("FiltrarFechaAviso")) {
            campoFecha = " date ( substr(fecha,7)||'-'||substr(fecha,4,2)||'-'||substr(fecha,1,2))";
        }
        if (intentName.equals("FiltrarFecha")) {
            campoFecha = "  date (substr(data,7)||'-'||substr(data,4,2)||'-'||substr(data,1,2))";
        }

        // SQLite date() needs yyyy-MM-dd, so each dd/MM/yyyy value is rebuilt with substr: from
        // position 7 for the year, positions 4-5 for the month and 1-2 for the day.
        filtro = campoFecha + " BETWEEN     date (   substr('" + fechaDesde + "',7)|| '-'|| substr('" + fechaDesde + "',4,2)||'-'||substr('" + fechaDesde + "',1,2)) ";
        filtro = filtro + "  and  date ( substr('" + fechaHasta + "',7)||'-'||substr('" + fechaHasta + "',4,2)||'-'||substr('" + fechaHasta + "',1,2)) ";

        // Only the two known intent names return the condition directly; any other name returns
        // what the model builds from intentName and the range.
        if (!intentName.equals("FiltrarFechaAviso") && !intentName.equals("FiltrarFecha")) {
            return stopWorkOrderModel.getStringFilterDNIData(intentName, filtro);
        }
        return filtro;
    }
}
