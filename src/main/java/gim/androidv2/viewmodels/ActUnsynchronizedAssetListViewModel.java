/*
 * Sends locally stored assets that are not yet synchronized to the server on a background thread,
 * and reports the outcome through LiveData. The screen first loads the pending list with
 * getUnsynchronizedAssetListData and then calls sendAll. sendAll runs one task that walks the list
 * and calls a GIMManagerBL send method for each item. For each row that succeeds, the task clears
 * the local pending flags and queues an image upload. At the end it posts summary messages to
 * message and sets sendAssets and finishShowDialog through a main-thread handler.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.MVPModels.UnsynchronizedAssetListModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.UnsynchronizedAssetListBL;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActUnsynchronizedAssetListViewModel extends AndroidViewModel {

    protected static final Logger logger = LoggerFactory.getLogger();
    UnsynchronizedAssetListModel unsynchronizedAssetListModel = new UnsynchronizedAssetListModel();
    protected GIMManagerBL gimBL = new GIMManagerBL();
    /**
     * Starts empty and holds the latest summary text posted by the send task.
     */
    MutableLiveData<String> message=new MutableLiveData<String>("");
    /**
     * Both flags start false. The send task sets finishShowDialog to true at the end of every run,
     * and sets sendAssets to true only when the run finished without an exception.
     */
    MutableLiveData<Boolean> finishShowDialog;
    MutableLiveData<Boolean> sendAssets;

    public ActUnsynchronizedAssetListViewModel(Application application) {
        super(application);
        finishShowDialog=new MutableLiveData<Boolean>(false);
        sendAssets=new MutableLiveData<Boolean>(false);
    }
    /**
     * Filled only by getUnsynchronizedAssetListData and null until then. The send task reads it
     * from its worker thread.
     */
    List<UnsynchronizedAssetListBL> unsynchronizedAssetListBLS;

    public MutableLiveData<Boolean> getFinishShowDialog() {
        return finishShowDialog;
    }

    public void setFinishShowDialog(Boolean finishShowDialog) {
        this.finishShowDialog.postValue(finishShowDialog);
    }

    public MutableLiveData<Boolean> getSendAssets() {
        return sendAssets;
    }

    public void setSendAssets(Boolean sendAssets) {
        this.sendAssets.postValue(sendAssets);
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    /**
     * Must run before sendAll. While the field is still null, the loop's size() call throws, the
     * catch sets res to 1, and only finishShowDialog is raised.
     */
    public void getUnsynchronizedAssetListData(){
        unsynchronizedAssetListBLS =unsynchronizedAssetListModel.getUnsynchronizedAssetList();

    }

    public List<UnsynchronizedAssetListBL> getUnsynchronizedAssetList() {
        return unsynchronizedAssetListBLS;
    }
    /**
     * Each call creates its own single-thread executor. Calling shutdown after execute lets the
     * queued task finish and then ends the thread. Two calls therefore run two tasks over the same
     * list at once.
     */
    public void sendAll(){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new sendAll());
        executor.shutdown();
    }
    private class sendAll implements Runnable {
        /**
         * Result code read by postExecute. It is 0 when the loop and message posting completed,
         * and 1 when any exception escaped them.
         */
        int res=0;
        /**
         * Bound to the main looper so that the message lambdas and postExecute run on the UI
         * thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public void run() {
            try{
                int sentCount = 0;
                int updatedCount = 0;
                // DNIs are appended one per line, each followed by a newline, for the failure and
                // offline messages.
                String failedDnis = "";
                String offlineDnis = "";
                for(int i =0; i < getUnsynchronizedAssetList().size(); i++) {
                    // A newId of "1" marks a new asset, which is sent with SendEquiposData. Other
                    // items go to the update branch. An item matching neither branch's condition
                    // is skipped without being counted or listed.
                    if(getUnsynchronizedAssetList().get(i).newId.equals("1")){
                        if (gimBL.SendEquiposData(getUnsynchronizedAssetList().get(i)._id, null)) {
                            // Flags are reset only for a nonzero _id, but the item still counts as
                            // sent and its image is queued either way.
                            if (getUnsynchronizedAssetList().get(i)._id != 0) {
                                MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                                maquinaTable.open();
                                // Sets ID_NOU and UPDATE_MATRIC to "0" on that row of
                                // MAQUINATable; the update branch clears the same two columns.
                                maquinaTable.updateValue_id(getUnsynchronizedAssetList().get(i)._id, "ID_NOU", "0");
                                maquinaTable.updateValue_id(getUnsynchronizedAssetList().get(i)._id, "UPDATE_MATRIC", "0");
                                maquinaTable.close();
                            }
                            sentCount++;
                            FunctionsUtil.enviarimagen(0, 0, "", ValoresGenerales.appContext, "equipo", getUnsynchronizedAssetList().get(i).id);
                        }else{
                            failedDnis = failedDnis + getUnsynchronizedAssetList().get(i).DNI + "\n";
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "enviarTodos", "enviarTodos", logger);
                        }
                    }else{
                        if (getUnsynchronizedAssetList().get(i).newId.equals("2") || getUnsynchronizedAssetList().get(i).updateTag.equals("1")) {
                            // Updates of existing assets are attempted only while online. Offline
                            // items are listed by DNI and left unchanged locally.
                            if (FunctionsUtil.isOnline()) {
                                if (gimBL.SendUpdateEquipoExistente(String.valueOf(getUnsynchronizedAssetList().get(i)._id), null)) {
                                    MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                                    maquinaTable.open();
                                    maquinaTable.updateValue_id(getUnsynchronizedAssetList().get(i)._id, "ID_NOU", "0");
                                    maquinaTable.updateValue_id(getUnsynchronizedAssetList().get(i)._id, "UPDATE_MATRIC", "0");
                                    maquinaTable.close();
                                    FunctionsUtil.enviarimagen(0, 0, "", ValoresGenerales.appContext, "equipo", getUnsynchronizedAssetList().get(i).id);
                                    // Counted only when SendUpdateEquipoExistente succeeds.
                                    updatedCount++;
                                } else {
                                    failedDnis = failedDnis + getUnsynchronizedAssetList().get(i).DNI + "\n";
                                }
                            } else {
                                offlineDnis = offlineDnis + getUnsynchronizedAssetList().get(i).DNI + "\n";
                            }
                        }
                    }
                }
                if(sentCount>0) {
                    // Copied into an effectively final local so the lambda can capture it.
                    // Example: three items give sentCount 1, failedDnis holding the second DNI,
                    // and offlineDnis holding the third, so three messages are posted and the
                    // updated one is skipped. The first is a new asset sent successfully, the
                    // second an update that fails, and the third an update attempted while
                    // offline.
                    int sent = sentCount;
                    // Messages are posted in this order: sent, failed, updated, offline. Each is
                    // set on the main thread, so observers receive every message of a run.
                    handler.post(()->{
                        message.setValue(ValoresGenerales.appContext.getString(R.string.str_se_han_enviado) + " " + sent + " " + ValoresGenerales.appContext.getString(R.string.str_esms));
                    });
                }
                if (!failedDnis.equals("")) {
                    String failed = failedDnis;
                    handler.post(()->{
                        message.setValue(ValoresGenerales.appContext.getString(R.string.str_no_se_creo_nuevo_equipo) + ": " + failed);
                    });
                }
                if(updatedCount>0) {
                    int updated = updatedCount;
                    // Connectivity is checked again here, after the loop, so the ONLINE or OFFLINE
                    // suffix reflects the state at reporting time. updatedCount can only be
                    // nonzero if the device was online during the loop.
                    if (FunctionsUtil.isOnline()) {
                        handler.post(()->{
                            message.setValue(ValoresGenerales.appContext.getString(R.string.str_actualizado) + " " + (updated) + " " + ValoresGenerales.appContext.getString(R.string.str_esms) + " (ONLINE)");
                        });
                    }else {
                        handler.post(()->{
                            message.setValue(ValoresGenerales.appContext.getString(R.string.str_actualizado) + " " + (updated) + " " + ValoresGenerales.appContext.getString(R.string.str_esms) + " (OFFLINE)");
                        });
                    }
                }
                if (!offlineDnis.equals("")) {
                    String offline = offlineDnis;
                    handler.post(()->{
                        message.setValue(ValoresGenerales.appContext.getString(R.string.str_no_internet_guarda_local) + ": " + offline);
                    });
                }
                res=0;
            } catch (Exception e) {
                res=1;
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "enviarTodos", "enviarTodos", logger, e);
            }
            // Reached on both the normal path and the caught-exception path.
            postExecute();
        }
        private void postExecute(){
            handler.post(()->{
                // On success, resets the shared counter ValoresGenerales.num_Esm_Sin_Sincronizar
                // to 0 before signalling sendAssets.
                if(res==0){
                    ValoresGenerales.num_Esm_Sin_Sincronizar=0;
                    sendAssets.postValue(true);
                }
                finishShowDialog.postValue(true);
            });
        }
    }
}
