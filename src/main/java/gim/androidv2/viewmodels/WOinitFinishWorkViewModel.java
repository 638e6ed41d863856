/*
 * Records the start and the end of work on one maintenance-order row. The caller sets identifiers,
 * scan values and options through setters, then calls initialWOInitFinishWork, which loads any
 * stored start into initialWork (an empty string meaning none) and fills the companion list.
 * saveInitFinishWork checks a scanned NFC tag or QR code against the order when one is set. It
 * then either stores a start at the current time or, through guardarTrabajo, closes the work by
 * splitting the span into one record per calendar day, saved for each companion and once with id
 * -1. Outcomes reach the view through dataInsertedMsg and errorMsg.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.WOInitFinishWorkModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.CompanionWorkerBL;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.OperAcompananteBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WOinitFinishWorkViewModel extends AndroidViewModel{

    protected WOInitFinishWorkModel woInitFinishWorkModel = new WOInitFinishWorkModel();

    /**
     * Start time as text. The empty string means no start is stored, so isInitialWork treats the
     * next save as a start; guardarTrabajo parses the text back with the pattern dd/MM/yyyy HH:mm.
     */
    private final MutableLiveData<String> initialWork = new MutableLiveData<>("");
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>("");
    private final MutableLiveData<String> dataInsertedMsg = new MutableLiveData<>("");

    /**
     * Null until initialWOInitFinishWork runs. insertar_HOPERs reads its size, so that call must
     * come before a finish is saved.
     */
    private final MutableLiveData<List<OperAcompananteBE>> workerCompanions = new MutableLiveData<>(null);

    private int mantenId;
    private int rowMantenId;
    private int workCenterId;
    private int assetId;
    private int interventionId;
    /**
     * Passed to saveInitWorkWO when a start is stored, and stays 0 unless
     * setConductiveIndividualId is called.
     */
    private int conductiveIndividualId = 0;
    private boolean individualConductive;
    /**
     * A non-empty tag selects the NFC check in saveInitFinishWork, stops companions being loaded
     * from the database, and sets generado_nfc to 1 on the time records.
     */
    private String nfcTag = "";
    private String nfcTagReverse = "";
    private String dnisNFC =  "";
    private String qrCodebar = "";
    private int workOrderType;


    public WOinitFinishWorkViewModel(Application application) {
        super(application);
    }

    /**
     * Call setMantenId first, because both lookups use mantenId and rowMantenId.
     */
    public void initialWOInitFinishWork(){
        //1. Initial work
        Calendar cInitialWork = woInitFinishWorkModel.getInitialWork(rowMantenId);
        if(cInitialWork != null)
            initialWork.setValue(FunctionsUtil.dateToString(cInitialWork, true, false));
        else
            initialWork.setValue("");

        //2. Worker companions
        if(nfcTag.equals("") && !ValoresGenerales.isCustomerSRG_GLOBAL()) {
            getWorkerCompanions();
        }
        else{
            List<OperAcompananteBE> workerList = new ArrayList<OperAcompananteBE>();
            workerCompanions.setValue(workerList);
        }
    }

    //METODOS RELACIONADOS CON OPERARIOS ACOMPAÑANTES
    public void getWorkerCompanions(){
        List<OperAcompananteBE> workerList = woInitFinishWorkModel.getWorkerCompanions(mantenId, rowMantenId);
        workerCompanions.setValue(workerList);
    }

    public List<CompanionWorkerBL> getWorkerCompanionsAvailable(){
        return woInitFinishWorkModel.getWorkerCompanionsAvailable(workCenterId);
    }

    //LIVEDATA's GETTERS/SETTERS
    public MutableLiveData<String> getErrorMsgData() {
        return errorMsg;
    }

    public MutableLiveData<String> getDataInsertedMsgData() {
        return dataInsertedMsg;
    }

    public MutableLiveData<String> getInitialWorkData() {
        return initialWork;
    }

    public MutableLiveData<List<OperAcompananteBE>> getWorkerCompanionsData() {
        return workerCompanions;
    }

    public String getNFCTag() {
        return nfcTag;
    }

    public String getNfcTagReverse() {
        return nfcTagReverse;
    }

    public String getDnisNFC() {
        return dnisNFC;
    }

    public String getQRCodebar() {
        return qrCodebar;
    }

    public boolean isIndividualConductive() {
        return individualConductive;
    }

    public int getWorkOrderType() {
        return workOrderType;
    }

    public int getMantenId() {
        return mantenId;
    }

    public int getConductiveIndividualId() {
        return conductiveIndividualId;
    }

    public boolean isInitialWork(){
        return initialWork.getValue().equals("");
    }

    //SETTERS
    public void setMantenId(int mantenId, int rowMantenId) {
        this.mantenId = mantenId;
        this.rowMantenId = rowMantenId;
    }

    public void setWorkCenterId(int workCenterId) {
        this.workCenterId = workCenterId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public void setInterventionId(int interventionId){
        this.interventionId = interventionId;
    }

    public void setNFCTag(String nfcTag) {
        this.nfcTag = nfcTag;
    }

    public void setNfcTagReverse(String nfcTagReverse) {
        this.nfcTagReverse = nfcTagReverse;
    }

    public void setDnisNFC(String dnisNFC){ this.dnisNFC = dnisNFC; }

    public void setQRCodebar(String qrCodebar) {
        this.qrCodebar = qrCodebar;
    }

    public void setErrorMsg(String msg){
        errorMsg.setValue(msg);
    }

    public void setWorkOrderType(int workOrderType) {
        this.workOrderType = workOrderType;
    }

    /**
     * An id of -1 is ignored. If isWorkerAdded reports the worker already on this row, nothing
     * happens and no message is posted. Otherwise the worker is inserted and the list reloaded, or
     * the already-added message goes to errorMsg when the insert returns false.
     */
    public void setWorkerCompanion(CompanionWorkerBL companionWorkerBL){
        if(companionWorkerBL.id != -1) {
            //Hay que añadir el operario acompañante a la orden
            OperAcompananteBE operAcompanante = new OperAcompananteBE();
            operAcompanante.rowId = companionWorkerBL.rowId;
            operAcompanante.ID_MANTEN = mantenId;
            operAcompanante.ID_NMANTEN = rowMantenId;
            operAcompanante.ID_OPER = companionWorkerBL.id;
            operAcompanante.ID_NOPER = 0;
            operAcompanante.NOMBRE = companionWorkerBL.name;

            if(!woInitFinishWorkModel.isWorkerAdded(companionWorkerBL.id, mantenId, rowMantenId)) {
                if (woInitFinishWorkModel.setWorkerCompanionAvailableAsWorkerCompanion(operAcompanante)){
                    //El operario se ha añadido en la bbdd y se obtiene la lista actualizada de operarios
                    getWorkerCompanions();
                }
                else
                    setErrorMsg(getApplication().getResources().getString(R.string.str_operario_ya_anadido));
            }
        }
    }

    /**
     * Any value other than 1 is treated as not conductive.
     */
    public void setIndividualConductive(int value) {
        //value = 1 conductive, value = 0 not conductive

        individualConductive = value == 1 ? true : false;
    }

    public void setConductiveIndividualId(int individualId) {
        this.conductiveIndividualId = individualId;
    }

    /**
     * Removes the companion by id within mantenId, then reloads the list so the LiveData matches
     * the database.
     */
    public void removeWorkerCompanion(int workerCompanionId){
        woInitFinishWorkModel.removeWorkerCompanionFromWorkerCompanions(workerCompanionId, mantenId);
        getWorkerCompanions();
    }

    /**
     * An NFC tag takes priority over a QR code, and when neither is set no scan check is made.
     * Each path stores a start if none exists and otherwise a finish.
     */
    public void saveInitFinishWork(){

        if(!nfcTag.equals("")){

            // If the check fails, nothing is saved and the NFC error message goes to
            // dataInsertedMsg.
            if(woInitFinishWorkModel.isTagDNIManten(nfcTag, nfcTagReverse, dnisNFC)){
                if(isInitialWork()) {
                    Calendar ahora = Calendar.getInstance();
                    woInitFinishWorkModel.saveInitWorkWO(rowMantenId, mantenId, assetId, interventionId, ahora, conductiveIndividualId);
                    dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_inicio_trabajo));
                }
                else {
                    if (guardarTrabajo()) {
                        dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_finalizacion_trabajo));
                    }
                    else{
                        // guardarTrabajo returns false both when the start cannot be parsed and
                        // when validateJobTimespan rejects the span. In the second case errorMsg
                        // has already been set as well.
                        dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_tiempo_mayor_0));
                    }
                }
            }
            else{
                dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_nfc_error));
            }
        }
        else if(!qrCodebar.equals("")){

            if(woInitFinishWorkModel.isQRBarcodeDNIManten(qrCodebar, dnisNFC)){
                if(isInitialWork()) {
                    Calendar ahora = Calendar.getInstance();
                    woInitFinishWorkModel.saveInitWorkWO(rowMantenId, mantenId, assetId, interventionId, ahora, conductiveIndividualId);
                    dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_inicio_trabajo));
                }
                else {
                    if (guardarTrabajo()) {
                        dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_finalizacion_trabajo));
                    }
                    else{
                        dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_tiempo_mayor_0));
                    }
                }
            }
            else{
                dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_barcode_error));
            }
        }
        else {
            if(isInitialWork()) {
                Calendar ahora = Calendar.getInstance();
                woInitFinishWorkModel.saveInitWorkWO(rowMantenId, mantenId, assetId, interventionId, ahora, conductiveIndividualId);
                dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_inicio_trabajo));
            }
            else {
                if (guardarTrabajo()) {
                    dataInsertedMsg.setValue(getApplication().getResources().getString(R.string.str_finalizacion_trabajo));
                }
                else
                    setErrorMsg(getApplication().getResources().getString(R.string.str_error_binding_data));
            }
        }
    }

    /**
     * Builds one time record covering fh to fhf for this order row. Several fields get fixed
     * values, and the remaining flags depend on customer and option settings.
     */
    private HoperBE generateHoper(Calendar fh, Calendar fhf){
        HoperBE oper;
        oper = new HoperBE(fh, fhf);
        oper.nou = 123;
        oper.tipo = 0;
        oper.id = 0;
        oper.kilometros = 0;

        oper.idmant = mantenId;
        oper.id_nou = rowMantenId;

        if (ValoresGenerales.isCustomerACCIONA() ||
                ValoresGenerales.isCustomerACCIONA_QATAR() ||
                ValoresGenerales.isCustomerACCIONA_MEXICO() ||
                ValoresGenerales.isCustomerEROM())
        {
            oper.tipohora = 0;
        }
        else
        {
            oper.tipohora = 0;
        }

        if(!ValoresGenerales.isCustomerSTREICH())
            oper.id_actividad_desarrollada = 0;

        // The auto-timer flag is set only when the order timer option is 1 and the start/finish
        // button option is 0. Otherwise the field keeps whatever the HoperBE constructor gave it.
        if (ValoresGenerales.options.op_timer_oper_edicion_ot == 1 && ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 0) {
            oper.hoper_auto_timer = "1";
        }

        if (nfcTag.equals(""))
        {
            oper.generado_nfc = 0;
        }
        else
        {
            oper.generado_nfc = 1;
        }

        return oper;
    }

    /**
     * Returns false without saving when the stored start cannot be parsed or validateJobTimespan
     * rejects the span. The end is always the current time. On success, all companions of mantenId
     * are removed from the database.
     */
    private boolean guardarTrabajo(){

        boolean datos_guardados = false;

        Calendar fh = null, fhf = null;

        Calendar fhi = FunctionsUtil.stringToCalendar(initialWork.getValue(), "dd/MM/yyyy HH:mm");
        if(fhi != null){
            fh = fhi;
            fhf = Calendar.getInstance();
            // fhi keeps an untouched copy of the start, because each loop pass rebuilds fh from
            // it.
            fhi = (Calendar) fh.clone();
        }

        if (fhf == null || fh == null || !validateJobTimespan(fh, fhf))
            return false;

        // Current time, end of the last day's record
        Calendar ahora = fhf;

        // dias counts whole 24-hour periods. The check below adds one when the end lies on a later
        // date with an earlier hour, or has the same hour with an earlier minute. Example: a start
        // on day 1 at 22:00 and an end on day 2 at 06:00 span 8 hours, so dias is 0; the end is on
        // a later date with hour 6 < 22, so dias becomes 1.
        long dias = TimeUnit.MILLISECONDS.toDays(fhf.getTimeInMillis() - fh.getTimeInMillis());
        if ((fhf.get(Calendar.DAY_OF_MONTH) > fh.get(Calendar.DAY_OF_MONTH) ||
                fhf.get(Calendar.MONTH) > fh.get(Calendar.MONTH) ||
                fhf.get(Calendar.YEAR) > fh.get(Calendar.YEAR)) && (fhf.get(Calendar.HOUR_OF_DAY) < fh.get(Calendar.HOUR_OF_DAY))||
                (fhf.get(Calendar.HOUR_OF_DAY) == fh.get(Calendar.HOUR_OF_DAY)) && (fhf.get(Calendar.MINUTE) < fh.get(Calendar.MINUTE)))
            dias++;

        datos_guardados = true;
        // Writes dias + 1 segments. The first starts at the stored start and later ones at 00:00
        // of the following days; all but the last end at 23:59, and the last ends now. In the
        // example above, segment 0 runs from day 1 22:00 to 23:59 and segment 1 from day 2 00:00
        // to 06:00.
        for (int x = 0; x < dias + 1; x++)
        {

            if (x == 0)
            {
                fh = (Calendar) fhi.clone();
            }
            else
            {
                fh = (Calendar) fhi.clone();
                fh.add(Calendar.DATE, x);
                fh.set(Calendar.HOUR_OF_DAY, 0);
                fh.set(Calendar.MINUTE, 0);
            }
            if (x == dias)
            {
                fhf = (Calendar) ahora.clone();
            }
            else
            {
                if (x < dias)
                {
                    fhf = (Calendar) fh.clone();
                    fhf.set(Calendar.HOUR_OF_DAY, 23);
                    fhf.set(Calendar.MINUTE, 59);
                }
                else
                {
                    fhf = null;
                }
            }

            // Runs on every pass, so the row's finish is stored once per segment.
            woInitFinishWorkModel.saveFinWorkWO(rowMantenId, mantenId, assetId, interventionId);

            HoperBE oper = generateHoper(fh, fhf);

            // Once a segment fails, datos_guardados stays false. The short-circuit then skips
            // insertar_HOPERs for every later segment, though the loop keeps running.
            if(!(datos_guardados && insertar_HOPERs(oper)))
                datos_guardados = false;
        }

        // Companions are removed only when every segment saved.
        if(datos_guardados){
            woInitFinishWorkModel.removeAllWorkerCompanionFromDBB(mantenId);
        }

        return datos_guardados;
    }

    /**
     * Saves the record once per companion with that worker's id and name, then once with id -1 and
     * an empty name. After the first failed save no further saves are attempted and false is
     * returned.
     */
    private boolean insertar_HOPERs(HoperBE p_oper){
        boolean datos_guardados = true;

        for (int x = 0; x < workerCompanions.getValue().size(); x++)
        {
            int operarioId = workerCompanions.getValue().get(x).ID_OPER;
            String nombreOperario = workerCompanions.getValue().get(x).NOMBRE;
            if (!(datos_guardados && woInitFinishWorkModel.saveHoper(p_oper, operarioId, nombreOperario)))
                datos_guardados = false;
        }
        if (datos_guardados)
            if(!woInitFinishWorkModel.saveHoper(p_oper, -1, ""))
                datos_guardados = false;

        return datos_guardados;
    }

    /**
     * The checks apply only when the RequiereTiempomayorQue0 option is on; otherwise any span
     * passes. A start after the end, or a span under one minute such as 40 seconds, posts its own
     * message to errorMsg and returns false.
     */
    private boolean validateJobTimespan(Calendar fhInicio, Calendar fhFin){

        if (ValoresGenerales.options.RequiereTiempomayorQue0)
        {
            if (fhInicio.after(fhFin))
            {
                errorMsg.setValue(getApplication().getResources().getString(R.string.str_msg_hora_inicio_menor_fin));
                return false;
            }

            long diffMils = fhFin.getTimeInMillis() - fhInicio.getTimeInMillis();
            if (diffMils < TimeUnit.MINUTES.toMillis(1))
            {
                errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_fecha_fin_mayor_que_inicio));
                return false;
            }
        }

        return true;
    }

}
