/*
 * Validates a candidate web service address against the server on a background thread and exposes
 * the reply. validarWS records the address, then a single-thread executor calls
 * GIMManagerBL.validateWebService and posts parts of the reply into LiveData fields. The reply's
 * properties are read by position: 0 is the success flag, 1 the error text, 2 the customer and 3
 * the isErom value. finishProcess is posted after the other values, and the callback runs on the
 * worker thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class ActOpcionesViewModel extends AndroidViewModel {

    //region Properties

    private String webservice = "";
    public String getWebservice(){
        return webservice;
    }

    /**
     * The plain getters below return getValue, which reflects a post only after the main thread
     * has applied it, so read them once finishProcess is observed as true rather than from inside
     * the callback.
     */
    private final MutableLiveData<String> customer = new MutableLiveData<>("");
    public String getCustomer(){
        return customer.getValue();
    }

    private final MutableLiveData<String> isErom = new MutableLiveData<>("");
    public String getIsErom(){
        return isErom.getValue();
    }

    private final MutableLiveData<String> error = new MutableLiveData<>("");
    public String getError(){
        return error.getValue();
    }

    private final MutableLiveData<Boolean> finishProcess = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> getFinishProcess() {
        return finishProcess;
    }
    public void setFinishProcess(Boolean finishProcess) {
        this.finishProcess.postValue(finishProcess);
    }

    private final MutableLiveData<Boolean> isSuccessfull = new MutableLiveData<>(false);
    public boolean getIsSuccesffull() {
        return isSuccessfull.getValue();
    }

    //endregion

    //region Methods

    public ActOpcionesViewModel(@NonNull Application application) {
        super(application);
    }

    public interface validarWSCallback<T>{
        void onComplete(T result);
    }

    public void validarWS(String webservice, validarWSCallback<Boolean> callback){
        this.webservice = webservice;
        validarWSAsyncTaskProcess(webservice, callback);
    }

    public void validarWSAsyncTaskProcess(String webservice, validarWSCallback<Boolean> callback){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try{
                //Valido el webservice nuevo, en una clase externa, y compruebo si ha ido bien
                final String ws = ValoresGenerales.WebServiceURL();
                final String msg = "Previo WS:" + ws + " - Nuevo WS:" + webservice;
                FunctionsUtil.generateInfoLog(msg);
                SoapObject res = new GIMManagerBL().validateWebService(webservice);

                // Each field is posted only when the reply has that many properties; otherwise it
                // keeps its previous value.
                if (res != null){
                    if(res.getPropertyCount() > 2){
                        customer.postValue(res.getPropertyAsString(2));
                    }
                    if(res.getPropertyCount() > 3){
                        isErom.postValue(res.getProperty(3).toString());
                    }
                    if(res.getPropertyCount() > 1){
                        error.postValue(res.getPropertyAsString(1));
                    }
                }
                // False when there is no reply; the flag is parsed with Boolean.parseBoolean, so
                // only "true" in any letter case counts.
                isSuccessfull.postValue(res != null && Boolean.parseBoolean(res.getProperty(0).toString()));
                finishProcess.postValue(true);
                callback.onComplete(true);
            }catch (Exception ex){
                // On an exception finishProcess is not posted, so observers waiting on it are not
                // notified; only the callback reports false.
                callback.onComplete(false);
            }
        });
        executorService.shutdown();
    }

    //endregion
}
