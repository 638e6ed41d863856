/*
 * Reassigns a new tag and NFC code to an existing asset and reports the result through LiveData.
 * assignToExistingTeam picks the offline path when offline mode is on or there is no connection,
 * and the online path otherwise. Offline, the change is stored locally at once; online,
 * assignToExistingTeamWS sends it through GIMManagerBL on a worker thread and updates local data
 * only when the server accepts it. Asset id, new tag and new NFC code must be set before
 * assigning.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.MVPModels.AssignToExistingAssetModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActAssignToExistingAssetViewModel extends AndroidViewModel {
    private final static Logger logger = LoggerFactory.getLogger();
    AssignToExistingAssetModel assignToExistingAssetModel;
    private int assetId;
    private String newTag;
    private String tag;
    private String newCodNFC;
    private String codNFC;
    private String workplaceId;
    protected GIMManagerBL gimBL;
    MutableLiveData<String> message;
    MutableLiveData<Boolean> progressdialog;
    MutableLiveData<Boolean> finish;

    public ActAssignToExistingAssetViewModel(@NonNull Application application) {
        super(application);
        assetId = 0;
        newTag = "";
        tag = "";
        newCodNFC = "";
        codNFC = "";
        workplaceId = "";
        assignToExistingAssetModel = new AssignToExistingAssetModel();
        gimBL = new GIMManagerBL();
        message = new MutableLiveData<>("");
        progressdialog =new MutableLiveData<>(false);
        finish = new MutableLiveData<>(false);
    }

    public List<EstructuraGuellBE> getWorkcenters() {
        return assignToExistingAssetModel.getWorkcenters();
    }

    public String getWorkcentersFromArbol32(String workcenterId) {return assignToExistingAssetModel.getWorkcentersFromArbol32(workcenterId);}

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public String getNewTag() {
        return newTag;
    }

    /**
     * Null becomes "", so the value sent later is never null; setTag and setWorkplaceId do not do
     * this.
     */
    public void setNewTag(String newTag) { this.newTag = newTag==null? "" : newTag ; }

    public String getNewCodNFC() {
        return newCodNFC;
    }

    public void setNewCodNFC(String newCodNFC) {
        this.newCodNFC = newCodNFC==null? "" : newCodNFC ;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCodNFC() {
        return codNFC;
    }

    public void setCodNFC(String codNFC) { this.codNFC = codNFC==null? "" : codNFC;}

    public String getWorkplaceId() {
        return workplaceId;
    }

    public void setWorkplaceId(String workplaceId) {
        this.workplaceId = workplaceId;
    }

    public MutableLiveData<Boolean> getFinish() {
        return finish;
    }

    public void setFinish(MutableLiveData<Boolean> finish) {
        this.finish = finish;
    }

    public MutableLiveData<Boolean> getProgressdialog() {
        return progressdialog;
    }

    public void setProgressdialog(MutableLiveData<Boolean> progressdialog) {
        this.progressdialog = progressdialog;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    /**
     * Offline mode wins over connectivity: with modoOffline set, the change is saved locally even
     * when a network is available.
     */
    public void assignToExistingTeam(){
        if(ValoresGenerales.modoOffline){
            assignToExistingTeamOffline();
        }else if(FunctionsUtil.isOnline()){
            assignToExistingTeamOnline();
        }else{
            assignToExistingTeamOffline();
        }
    }

    /**
     * The success message is posted before the local save, and finish is set straight after, with
     * no result check.
     */
    public void assignToExistingTeamOffline(){
        message.postValue(ValoresGenerales.appContext.getString(R.string.str_actualizo_equipo_correctamente));
        // Passes true here, while the online path passes false after the server accepts the
        // change.
        assignToExistingAssetModel.assignToExistingTeam(assetId,newCodNFC,newTag,true);
        finish.postValue(true);
    }

    public void assignToExistingTeamOnline(){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new assignToExistingTeamWS());
        executorService.shutdown();
    }

    private class assignToExistingTeamWS implements Runnable {

        /**
         * 1 means the server accepted the change and 0 means it failed; an exception also leaves
         * 0.
         */
        int res =0;
        private final Handler handler = new Handler(Looper.getMainLooper());

        protected void preExecute(){
            handler.post(()->
                    progressdialog.postValue(true));
        }

        @Override
        public void run() {
            try{
                preExecute();
                doInBackground();
            }catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActActAssignToExistingAssetViewModel", "assignToExistingTeamWS", logger, e);
                res = 0;
            }
            // Runs outside the try, so the result is reported after an exception too.
            postExecute(res);
        }

        protected void doInBackground(){
            // A reply of "0" from the server means success and sets res to 1.
            if(gimBL.SendAsignaraEquipoExistente(assetId,newTag,newCodNFC).equals("0")){
                res = 1;
            }else{
                res = 0;
            }
        }

        protected void postExecute(int result) {
            // The message and the progress flag are posted on the main thread.
            handler.post(()->{
                if(result==1){
                    message.postValue(ValoresGenerales.appContext.getString(R.string.str_se_actualizo_equipo_correctamente));
                }else{
                    message.postValue(ValoresGenerales.appContext.getString(R.string.str_no_se_pudo_actualizar_equipo));
                }

                progressdialog.postValue(false);
            });


            // Local data is updated and finish set only after success; on failure the screen stays
            // open with the error message.
            if(result!=0){
                assignToExistingAssetModel.assignToExistingTeam(assetId,newCodNFC,newTag,false);
                finish.postValue(true);
            }
        }
    }


}
