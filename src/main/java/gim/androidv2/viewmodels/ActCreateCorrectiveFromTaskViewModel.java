/*
 * Holds the form state for creating a corrective task linked to an asset, a notice and a check
 * item, and sends it on a background thread. setAssetData resolves the asset and fills
 * workcenterId and componentTypeId, which getTasks needs. validate must pass before sendTask,
 * because it also captures the coordinates the send uses. The outcome comes back as the msj text
 * and a sendFinish status.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.CreateCorrectiveFromTaskModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AssetBE;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ActCreateCorrectiveFromTaskViewModel extends AndroidViewModel {

    String optionFromIntent;
    int assetId = 0;
    String assetDNI = "";
    String assetDescrip = "";
    String assetTag = "";
    /**
     * The text "0.0" is sent when validate does not capture a location.
     */
    String latitude = "0.0";
    String longitude = "0.0";
    int noticeId = 0;
    int checkmId = 0;
    int checkmRowId = 0;
    int checkmIdMantenId = 0;
    String checkmObserv = "";
    int componentTypeId = 0;
    int taskId = 0;
    String taskDescrip = "";
    String checkmTxt = "";
    int workcenterId = 0;
    /**
     * Set to false once setAssetData resolves an asset.
     */
    boolean cleanText = true;
    /**
     * True when the asset came from an NFC DNI or an asset id. False when it came from a typed
     * DNI.
     */
    boolean notModifyContractOrAsset = false;
    private List<EstructuraGuellBE> workcenterList = null;
    private List<EstructuraGuellBE> taskList = null;
    String msj = "";

    CreateCorrectiveFromTaskModel createCorrectiveFromTaskModel;
    MutableLiveData<Integer> sendFinish; //1->Todo OK; 2->Hubo algún error
    /**
     * A single thread runs the sends one at a time, in the order they were requested.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    public ActCreateCorrectiveFromTaskViewModel(Application application) {
        super(application);
        createCorrectiveFromTaskModel = new CreateCorrectiveFromTaskModel();
        sendFinish = new MutableLiveData<>(0);
    }

    public String getOptionFromIntent() {
        return optionFromIntent;
    }

    public void setOptionFromIntent(String optionFromIntent) {
        this.optionFromIntent = optionFromIntent;
    }

    public int getAssetId() {
        return assetId;
    }

    /**
     * Lookup order: the dni argument, then assetId when above 0, then the stored assetDNI. For
     * example, a null dni with assetId 12 looks up id 12. When nothing is found, only assetDNI is
     * cleared and the other asset fields keep their old values. When no branch runs,
     * notModifyContractOrAsset is also left unchanged.
     */
    public void setAssetData(String dni) {
        AssetBE equipo = null;
        if (dni != null && !dni.equals("")) {
            equipo = createCorrectiveFromTaskModel.getAssetDataFromNFC(dni);
            notModifyContractOrAsset = true;
        }else if(assetId > 0){
            equipo = createCorrectiveFromTaskModel.getAssetDataFromId(assetId);
            notModifyContractOrAsset = true;
        }else if(assetDNI != null && !assetDNI.equals("")){
            equipo = createCorrectiveFromTaskModel.getAssetDataFromDNI(assetDNI);
            notModifyContractOrAsset = false;
        }

        if(equipo != null) {
            assetId = equipo.getId();
            assetDNI = equipo.getDNI();
            workcenterId = equipo.getWorkCenterId();
            componentTypeId = equipo.getComponentTypeId();
            assetTag = equipo.getTag();
            assetDescrip = equipo.getDescrip();
            cleanText = false;
        }else{
            assetDNI = "";
        }
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public String getAssetDNI() {
        return assetDNI;
    }

    public void setAssetDNI(String assetDNI) {
        this.assetDNI = assetDNI;
    }

    public String getAssetDescrip() {
        return assetDescrip;
    }

    public String getAssetTag() {
        return assetTag;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getCheckmId() {
        return checkmId;
    }

    public void setCheckmId(int checkmId) {
        this.checkmId = checkmId;
    }

    public int getCheckmRowId() {
        return checkmRowId;
    }

    public void setCheckmRowId(int checkmRowId) {
        this.checkmRowId = checkmRowId;
    }

    public int getCheckmIdMantenId() {
        return checkmIdMantenId;
    }

    public void setCheckmIdMantenId(int checkmIdMantenId) {
        this.checkmIdMantenId = checkmIdMantenId;
    }

    public String getCheckmObserv() {
        return checkmObserv;
    }

    public void setCheckmObserv(String checkmObserv) {
        this.checkmObserv = checkmObserv;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getWorkcenterId() {
        return workcenterId;
    }

    public void setWorkcenterId(int workcenterId) {
        this.workcenterId = workcenterId;
    }

    public void setTaskDescrip(String taskDescrip) {
        this.taskDescrip = taskDescrip;
    }

    public void setTaskDescripFromCheckm() {
        this.taskDescrip = this.checkmTxt;
    }

    public void setCheckmTxt(String checkmTxt) {
        this.checkmTxt = checkmTxt;
    }

    public boolean isCleanText() {
        return cleanText;
    }

    public void setCleanText(boolean cleanText) {
        this.cleanText = cleanText;
    }

    public boolean isNotModifyContractOrAsset() {
        return notModifyContractOrAsset;
    }

    public void getWorkcenters(){
        workcenterList = createCorrectiveFromTaskModel.getWorkcenters();
    }

    /**
     * Returns an empty list instead of null before getWorkcenters has run; getWorkcenters later
     * replaces it.
     */
    public List<EstructuraGuellBE> getWorkcenterList() {
        if(workcenterList == null){
            workcenterList = new ArrayList<>();
        }
        return workcenterList;
    }

    /**
     * Depends on workcenterId and componentTypeId, which setAssetData or setWorkcenterId fill.
     */
    public void getTasks(){
        taskList = createCorrectiveFromTaskModel.getTasks(workcenterId, componentTypeId);
    }

    public List<EstructuraGuellBE> getTaskList() {
        if(taskList == null){
            taskList = new ArrayList<>();
        }
        return taskList;
    }

    public MutableLiveData<Integer> getSendFinish() {
        return sendFinish;
    }

    public void setSendFinish(Integer sendGuellResult) {
        this.sendFinish.postValue(sendGuellResult);
    }

    public String getMsj() {
        return msj;
    }

    public void setMsj(String msj) {
        this.msj = msj;
    }

    /**
     * Checks workcenter, asset, task and (for the GOIKOA customer only) a non-empty description,
     * in that order, and returns the first failure's message. An empty string means the form is
     * valid.
     */
    public String validate() {
        String msgError = "";

        if (this.workcenterId <= 0) {
            msgError = ValoresGenerales.appContext.getString(R.string.str_valid_center);
        } else if (this.assetId <= 0) {
            msgError = ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_un_equipo);
        } else if (taskId <= 0) {
            msgError = ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_tarea);
        } else if(ValoresGenerales.isCustomerGOIKOA() && taskDescrip.equals("")){
            msgError = ValoresGenerales.appContext.getString(R.string.STR27);
        }

        if (!msgError.equals("")) {
            return msgError;
        }

        // The location is captured only when full location saving is on and either the geolocation
        // EULA agreement is not required or aceptacionEula is 1.
        if (ValoresGenerales.options.saveInfoLocationComplete && (!ValoresGenerales.options.acuerdoGeoposicionEULA || (ValoresGenerales.options.aceptacionEula == 1))) {
            HashMap<String, Double> coordenadas = FunctionsUtil.getCurrentLocationCoordenates(ValoresGenerales.appContext);
            // Only a reading with both coordinates overwrites the fields; otherwise they keep
            // "0.0" or the previous values.
            if ((!coordenadas.isEmpty()) && (coordenadas.get("Latitude") != null) && (coordenadas.get("Longitude") != null)) {
                this.latitude = String.valueOf(coordenadas.get("Latitude"));
                this.longitude = String.valueOf(coordenadas.get("Longitude"));
            }
        }

        return "";
    }

    /**
     * Field values are read when the task runs, so changes made after this call but before the run
     * are what gets sent.
     */
    public void sendTask(){
        sendExecutor.execute(new sendTask());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        sendExecutor.shutdown();
    }

    class sendTask implements Runnable {
        private String msj = "";
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            boolean success = false;
            try {
                SoapObject result = WSManager.CreateTaskMaintenancesAndroid(String.valueOf(taskId), assetId, taskDescrip, ValoresGenerales.beanUsuario.operario, noticeId, longitude, latitude, checkmId, checkmIdMantenId, checkmObserv);
                if (result != null) {
                    // The first property carries error text. The anyType{} that ksoap renders for
                    // an empty element is removed, so an empty result means no error.
                    String resultado = result.getProperty(0).toString().replace("anyType{}", "");
                    if (!resultado.isEmpty()) {
                        msj = resultado;
                    } else {
                        // The second property is the new corrective id, and 0 means nothing was
                        // created. A non-primitive value throws here and takes the exception path.
                        int corrId = Integer.parseInt(((SoapPrimitive) result.getProperty(1)).toString());
                        if(corrId == 0) {
                            msj = ValoresGenerales.appContext.getString(R.string.str_no_se_pudo_enviar_correctamente);
                        }else{
                            // For the GUISSONA customer, when a check work order is linked, the
                            // check row is also marked through UpdateChekmGenerada. Its reply does
                            // not affect success.
                            if(ValoresGenerales.isCustomerGUISSONA() && checkmIdMantenId > 0){
                                WSManager.UpdateChekmGenerada(checkmRowId);
                            }
                            msj = ValoresGenerales.appContext.getString(R.string.str_se_envio_correctamente);
                            success = true;
                        }
                    }
                } else {
                    msj = ValoresGenerales.appContext.getString(R.string.str_no_se_pudo_cerrar_desde_tarea);
                }
            } catch (Exception e) {
                // An exception gives the same message as a null reply.
                msj = ValoresGenerales.appContext.getString(R.string.str_no_se_pudo_cerrar_desde_tarea);
            }
            postExecute(success);
        }

        /**
         * setMsj runs on the main thread before the status is posted, so an observer of sendFinish
         * that reads getMsj sees the new text.
         */
        private void postExecute(final Boolean success) {
            handler.post(() -> {
                setMsj(msj);
                if (success) {
                    sendFinish.postValue(1);
                }else{
                    sendFinish.postValue(2);
                }
            });
        }
    }
}
