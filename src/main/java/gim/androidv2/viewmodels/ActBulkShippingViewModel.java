/*
 * Runs three background sends (modified work orders, returned work orders and notices) and reports
 * each outcome through a LiveData status and a shared message. When the AWS option is on, the
 * first two sends load the pending documents before the call. Instead of posting a final status,
 * they then post true to sendFiles, and the final status comes later from
 * processPostUploadDocuments or processPostUploadDocumentsError. Those methods read the documents
 * list and the returnWorkOrdersAWS flag that the last AWS send left behind, so they must run after
 * such a send. The executor is shut down in onCleared.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.BulkShippingModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class ActBulkShippingViewModel extends AndroidViewModel {
    boolean sendAll = false;
    private final MutableLiveData<Integer> submitModifiedWorkOrdersFinish; //1->Todo OK; 2->Hubo algún error
    private final MutableLiveData<Integer> returnWorkOrdersFinish; //1->Todo OK; 2->Hubo algún error
    private final MutableLiveData<Integer> sendNoticesFinish; //1->Todo OK; 2->Hubo algún error

    private final MutableLiveData<String> message;

    /**
     * Filled only when the AWS option is on, and each AWS send replaces it. getDocumentsToSendMap
     * and deleteDocumentsAfterUpload iterate it, so they expect an AWS send to have filled it
     * first.
     */
    List<DocumentsToSendBL> documents = null;
    MutableLiveData<Boolean> sendFiles;
    /**
     * Records which AWS flow ran last: true after a return and false after a submit. The
     * post-upload methods use it to pick the LiveData that gets the final status.
     */
    private boolean returnWorkOrdersAWS = false;
    BulkShippingModel bulkShippingModel;
    /**
     * A cached pool may give each call its own thread, so sends can overlap and all of them write
     * the same documents, message and flag fields.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ActBulkShippingViewModel(Application application) {
        super(application);

        submitModifiedWorkOrdersFinish = new MutableLiveData<>(0);
        returnWorkOrdersFinish = new MutableLiveData<>(0);
        sendNoticesFinish = new MutableLiveData<>(0);
        message = new MutableLiveData<>("");
        sendFiles = new MutableLiveData<>(false);

        bulkShippingModel = new BulkShippingModel();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Tasks already queued still finish, but new execute calls are rejected after this.
        executor.shutdown();
    }

    public boolean isReturnWorkOrdersAWS() {
        return returnWorkOrdersAWS;
    }

    public boolean isSendAll() {
        return sendAll;
    }

    public void setSendAll(boolean sendAll) {
        this.sendAll = sendAll;
    }

    /**
     * Builds a new map on each call from the current documents list.
     */
    public Map<File, String> getFilesToSend(){
        return getDocumentsToSendMap();
    }

    public MutableLiveData<Boolean> getSendFiles() {
        return sendFiles;
    }

    public void setSendFiles(Boolean sendFiles) {
        this.sendFiles.postValue(sendFiles);
    }

    public MutableLiveData<Integer> getSubmitModifiedWorkOrdersFinish() {
        return submitModifiedWorkOrdersFinish;
    }

    public MutableLiveData<Integer> getReturnWorkOrdersFinish() {
        return returnWorkOrdersFinish;
    }

    public MutableLiveData<Integer> getSendNoticesFinish() {
        return sendNoticesFinish;
    }

    public void setSubmitModifiedWorkOrdersFinish(Integer submitModifiedWorkOrdersFinish) {
        this.submitModifiedWorkOrdersFinish.postValue(submitModifiedWorkOrdersFinish);
    }

    public void setReturnWorkOrdersFinish(Integer returnWorkOrdersFinish) {
        this.returnWorkOrdersFinish.postValue(returnWorkOrdersFinish);
    }

    public void setSendNoticesFinish(Integer sendNoticesFinish) {
        this.sendNoticesFinish.postValue(sendNoticesFinish);
    }

    /**
     * getValue returns the last value applied on the main thread, so a value just posted from a
     * background task may not be visible yet.
     */
    public String getMessage() {
        return message.getValue();
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public void submitModifiedWorkOrders(String sincronizar, String username, submitModifiedWorkOrdersCallback<Boolean> callback){
        submitModifiedWorkOrdersAsyncTaskProcess(sincronizar, username, callback);
    }

    public void submitModifiedWorkOrdersAsyncTaskProcess(String sincronizar, String username, submitModifiedWorkOrdersCallback<Boolean> callback) {
        // Each call runs on the ViewModel's shared executor. All results go out through postValue, which
        // is safe from this background thread.
        executor.execute(() -> {
            try {
                if (ValoresGenerales.options.AWS) {
                    documents = getDocumentsToSend(username);
                }

                String result = FunctionsUtil.metodoEnviarOtModificadas(sincronizar, username, "submitModifiedWorkOrdersAsyncTaskProcess", ValoresGenerales.appContext);

                // When the result contains the no-work-orders text, the task waits one second
                // before posting the message. An interrupt during the sleep throws, which lands in
                // the catch and reports status 2.
                if(result.contains(ValoresGenerales.appContext.getString(R.string.str_no_hay_ots))){
                    Thread.sleep(1000);
                }

                message.postValue(result);
                // With AWS the finish status is deferred until the file upload step reports back.
                if (ValoresGenerales.options.AWS) {
                    returnWorkOrdersAWS = false;
                    sendFiles.postValue(true);
                }else{
                    submitModifiedWorkOrdersFinish.postValue(1);
                }

                callback.onComplete(true);
            } catch (Exception e) {
                submitModifiedWorkOrdersFinish.postValue(2);
                callback.onComplete(false);
            }
        });
    }

    public void returnWorkOrders(String username, returnWorkOrdersCallback<Boolean> callback){
        returnWorkOrdersAsyncTaskProcess(username, callback);
    }

    public void returnWorkOrdersAsyncTaskProcess(String username, returnWorkOrdersCallback<Boolean> callback) {
        executor.execute(() -> {
            try {
                if (ValoresGenerales.options.AWS) {
                    documents = getDocumentsToSend(username);
                }
                String result = FunctionsUtil.metodoDevolverOts("returnWorkOrdersAsyncTaskProcess", username, ValoresGenerales.appContext);

                if(result.contains(ValoresGenerales.appContext.getString(R.string.str_no_hay_ots))){
                    Thread.sleep(1000);
                }

                message.postValue(result);
                if (ValoresGenerales.options.AWS) {
                    returnWorkOrdersAWS = true;
                    sendFiles.postValue(true);
                }else{
                    returnWorkOrdersFinish.postValue(1);
                }

                callback.onComplete(true);
            } catch (Exception e) {
                returnWorkOrdersFinish.postValue(2);
                callback.onComplete(false);
            }
        });
    }

    public void sendNotices(sendNoticesCallback<Boolean> callback){
        sendNoticesAsyncTaskProcess(callback);
    }

    public void sendNoticesAsyncTaskProcess(sendNoticesCallback<Boolean> callback) {
        executor.execute(() -> {
            try {
                String result = FunctionsUtil.metodoEnviarAviso("sendNoticesAsyncTaskProcess", ValoresGenerales.appContext);

                // This flow waits when the result contains the notices text rather than the
                // no-work-orders text.
                if(result.contains(ValoresGenerales.appContext.getString(R.string.str_avisos))){
                    Thread.sleep(1000);
                }

                message.postValue(result);
                sendNoticesFinish.postValue(1);

                callback.onComplete(true);
            } catch (Exception e) {
                sendNoticesFinish.postValue(2);
                callback.onComplete(false);
            }
        });
    }

    /**
     * Runs the uploads synchronously on the caller's thread, then posts 1 to whichever flow the
     * flag names. Failed uploads are only logged inside deleteDocumentsAfterUpload, so status 1 is
     * posted regardless of them.
     */
    public void processPostUploadDocuments(){
        deleteDocumentsAfterUpload();
        if(returnWorkOrdersAWS) {
            returnWorkOrdersFinish.postValue(1);
        }else{
            submitModifiedWorkOrdersFinish.postValue(1);
        }
    }

    public void processPostUploadDocumentsError(String msj){
        // The message is the error text resource, a colon and the given detail; for example, a
        // detail of "timeout" becomes "<error text>: timeout".
        message.postValue(ValoresGenerales.appContext.getString(R.string.str_error_guardar_imagenes) + ": " + msj);
        if(returnWorkOrdersAWS) {
            returnWorkOrdersFinish.postValue(2);
        }else{
            submitModifiedWorkOrdersFinish.postValue(2);
        }
    }

    public List<DocumentsToSendBL> getDocumentsToSend(String fileName){
        return bulkShippingModel.getDocumentsToSend(fileName);
    }

    public Map<File, String> getDocumentsToSendMap() {
        Map<File, String> filesToSend = new HashMap<>();
        for(int i=0; i<documents.size(); i++){
            // With localAddress "/sdcard/x" and URL "a.jpg" the file is /sdcard/x/a.jpg. An empty
            // localAddress falls back to the EXT_STORAGE_DIRECTORY_IMAGENOT folder. Two documents
            // that resolve to the same File keep only the later entry.
            File file = (!documents.get(i).localAddress.equals("")) ? new File(documents.get(i).localAddress + "/", documents.get(i).URL) : new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, documents.get(i).URL);
            filesToSend.put(file, documents.get(i).URL);
        }

        return filesToSend;
    }

    /**
     * Each document is uploaded with WSManager.uploadFileAWS. Only when the reply confirms success
     * are the local image and the pending row deleted, so failed documents stay queued.
     */
    public void deleteDocumentsAfterUpload(){
        for(int i=0; i<documents.size();i++){
            int manId = documents.get(i).idManten;
            // Documents of type "checkm" are attached to their checkmId instead of the work order
            // id.
            if(documents.get(i).type.equals("checkm")){
                manId = documents.get(i).checkmId;
            }

            SoapObject result = WSManager.uploadFileAWS(documents.get(i).URL, String.valueOf(manId), documents.get(i).type, documents.get(i).description, documents.get(i).idType, 0, documents.get(i).idClass);

            try {
                // False when the reply is null, has no properties, or its first property is
                // anything but the text true (case-insensitive).
                boolean bResult = result != null && result.getPropertyCount() > 0 && Boolean.parseBoolean(result.getProperty(0).toString());
                if(bResult){
                    FunctionsUtil.borrariMAGENES(documents.get(i).URL);
                    bulkShippingModel.deleteDocumentAfterUpload(documents.get(i).rowId);
                }
            } catch (Exception e) {
                // A parsing or deletion error is logged for that document, and the loop carries on
                // with the next one.
                FunctionsUtil.generateExceptionLog("No se ha podido recoger/transformar correctamente el valor de devolución. \nError: " + e.getMessage());
            }
        }

    }

    /**
     * onComplete is called on the executor thread, not the main thread.
     */
    public interface submitModifiedWorkOrdersCallback<T>{
        void onComplete(T result);
    }

    public interface returnWorkOrdersCallback<T>{
        void onComplete(T result);
    }

    public interface sendNoticesCallback<T>{
        void onComplete(T result);
    }
}
