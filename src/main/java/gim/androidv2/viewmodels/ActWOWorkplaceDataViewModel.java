/*
 * Loads and saves a work centre's data through the web service on background threads.
 * loadCenterData keeps the text of the reply in centerData. Both operations report through a
 * LiveData code (0 initial, 1 success, 2 failure) and through a callback invoked on the worker
 * thread. Load failures also post a message. Because the worker writes centerData, read it with
 * getCenterData only after finishLoad or the callback reports success.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class ActWOWorkplaceDataViewModel extends AndroidViewModel {
    private static final Logger logger =  LoggerFactory.getLogger();
    private final MutableLiveData<String> message;
    private final MutableLiveData<Integer> finishLoad;
    private final MutableLiveData<Integer> finishSave;
    /**
     * Empty until a successful load, and reset to empty on an error reply.
     */
    private String centerData;


    public ActWOWorkplaceDataViewModel(Application application) {
        super(application);
        message = new MutableLiveData<String>("");
        finishLoad =  new MutableLiveData<Integer>(0);
        finishSave =  new MutableLiveData<Integer>(0);
        centerData = "";
    }

    public MutableLiveData<Integer> getFinishSave() {
        return finishSave;
    }

    public void setFinishSave(Integer finishSave) {
        this.finishSave.postValue(finishSave);
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public MutableLiveData<Integer> getFinishLoad() {
        return finishLoad;
    }

    public void setFinishLoad(Integer finishLoad) {
        this.finishLoad.postValue(finishLoad);
    }

    public String getCenterData() {
        return centerData;
    }

    // Interfaz de callback para loadCenterData
    public interface loadCenterDataCallback<T> {
        void onComplete(T result);
    }

    // Método para loadCenterData
    public void loadCenterData(int codigoCentro, loadCenterDataCallback<Boolean> callback){
        loadCenterDataAsyncTaskProcess(codigoCentro,callback);
    }
    public void loadCenterDataAsyncTaskProcess(Integer codigoCentro, loadCenterDataCallback<Boolean> callback){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                SoapObject result = WSManager.GetDatosCentro(codigoCentro);
                String error="Error al extraer los datos";
                // resultType starts as the error text. A null reply therefore never equals anyType
                // and takes the error branch with the generic message.
                String resultType=error;
                if(result!=null){
                    // The first property must be a SoapObject. Anything else throws
                    // ClassCastException and ends in the catch with the
                    // error_recovering_information message.
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    resultType=soapObject.getName();
                }
                // A first property named anyType marks success, and the data is then read from the
                // second property. Any other name means the first property carries the error text
                // shown to the user.
                if(!resultType.equals("anyType")){
                    centerData = "";
                    error = result != null ? result.getProperty(0).toString() : error;
                    message.postValue(error);
                    finishLoad.postValue(2);
                    callback.onComplete(false);
                }else{
                    // Obtener datos
                    centerData = result.getProperty(1).toString();
                    finishLoad.postValue(1);
                    callback.onComplete(true);
                }
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActWOWorkplaceDataViewModel", "loadCenterData", logger, e.getMessage());
                message.postValue(ValoresGenerales.appContext.getString(R.string.error_recovering_information));
                finishLoad.postValue(2);
                callback.onComplete(false);
            }
        });
        executor.shutdown();
    }

    // Interfaz de callback para saveCenterData
    public interface saveCenterDataCallback<T> {
        void onComplete(T result);
    }

    // Método para saveCenterData
    public void saveCenterData(int codigoCentro,String data, saveCenterDataCallback<Boolean> callback){
        saveCenterDataAsyncTaskProcess(codigoCentro,data,callback);
    }
    /**
     * There is no try block here. An exception from SaveDatosCentro ends the task without updating
     * finishSave or calling the callback.
     */
    public void saveCenterDataAsyncTaskProcess(Integer codigoCentro,String data, saveCenterDataCallback<Boolean> callback){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Boolean ok = new GIMManagerBL().SaveDatosCentro(data, codigoCentro);
            if(ok){
                finishSave.postValue(1);
            }else{
                finishSave.postValue(2);
            }
            callback.onComplete(ok);
        });
        executor.shutdown();
    }
}
