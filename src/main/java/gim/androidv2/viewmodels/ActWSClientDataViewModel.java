/*
 * Fetches and saves a client's data for a given idContratista on one-off background threads, and
 * reports the outcome through LiveData and callbacks. loadClientData asks
 * WSManager.GetDatosCliente for the data, keeps the returned text in clientData, and posts 1 or 2
 * to finishLoad, with an error text in message on failure. saveClientData hands the JSON fields to
 * GIMManagerBL and posts 1 or 2 to finishSave. Both flags start at 0, so observers can tell a task
 * that has not run yet from success or failure. Callbacks run on the worker thread, not the main
 * thread.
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

public class ActWSClientDataViewModel extends AndroidViewModel {
    private final static Logger logger = LoggerFactory.getLogger();

    private final MutableLiveData<String> message;
    private final MutableLiveData<Integer> finishLoad;
    private final MutableLiveData<Integer> finishSave;
    /**
     * Written by the load task on its worker thread, so read it through getClientData only after
     * finishLoad turns 1 or the callback reports true.
     */
    private String clientData = "";

    public MutableLiveData<Integer> getFinishSave() {
        return finishSave;
    }

    /**
     * postValue lets this be called from any thread, and observers receive the value later on the
     * main thread.
     */
    public void setFinishSave(Integer value) {
        finishSave.postValue(value);
    }

    public ActWSClientDataViewModel(Application application) {
        super(application);

        message = new MutableLiveData<>("");
        finishLoad = new MutableLiveData<>(0);
        finishSave = new MutableLiveData<>(0);
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void setMessage(String value) {
        message.postValue(value);
    }

    public MutableLiveData<Integer> getFinishLoad() {
        return finishLoad;
    }

    public void setFinishLoad(Integer value) {
        finishLoad.postValue(value);
    }

    public String getClientData() {
        return clientData;
    }

    public void loadClientData(int idContratista, loadClientDataCallback<Boolean> callback) {
        loadClientDataAsyncTaskProcess(idContratista, callback);
    }

    public void loadClientDataAsyncTaskProcess(Integer idContratista, loadClientDataCallback<Boolean> callback) {
        // Each call creates a new single-thread executor, and the shutdown below lets the queued
        // task finish and then releases the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(() -> {
            try {

                SoapObject wsResult = WSManager.GetDatosCliente(idContratista);

                // When the service returns null, this default keeps the anyType check false and
                // sends the call to the failure branch.
                String resultType = "Error al extraer los datos";

                if (wsResult != null) {
                    // Success means the first property is a SoapObject named anyType, and then
                    // property 1 holds the client data. A first property of another type throws
                    // ClassCastException and ends in the catch branch.
                    SoapObject resultSoapObject = (SoapObject) wsResult.getProperty(0);
                    resultType = resultSoapObject.getName();
                }

                if (resultType.equals("anyType")) {
                    clientData = wsResult.getProperty(1).toString();
                    finishLoad.postValue(1);
                    callback.onComplete(true);
                } else {
                    clientData = "";
                    // On a failure reported by the service, the text of the first property becomes
                    // the message shown to the user.
                    String resultMessage = wsResult != null ? wsResult.getProperty(0).toString() : "Error al extraer los datos";
                    message.postValue(resultMessage);
                    finishLoad.postValue(2);
                    callback.onComplete(false);
                }

            } catch (Exception ex) {
                // Any exception, such as a failed cast or a network error, is reported as failure
                // with a generic localized message.
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActWSClientDataViewModel", "loadClientData", logger, ex.getMessage());
                message.postValue(ValoresGenerales.appContext.getString(R.string.error_recovering_information));
                finishLoad.postValue(2);
                callback.onComplete(false);
            }
        });
        executorService.shutdown();
    }

    public void saveClientData(int idContratista, String jsonAdditionalFields, saveClientDataCallback<Boolean> callback) {
        saveClientDataAsyncTaskProcess(idContratista, jsonAdditionalFields, callback);
    }

    public void saveClientDataAsyncTaskProcess(Integer idContratista, String jsonAdditionalFields, saveClientDataCallback<Boolean> callback) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(() -> {
            GIMManagerBL bl = new GIMManagerBL();

            // true posts 1 and false posts 2, like the load flags, and the callback receives the
            // same boolean.
            boolean result = bl.SaveDatosCliente(jsonAdditionalFields, idContratista);

            if (result) {
                finishSave.postValue(1);
            } else {
                finishSave.postValue(2);
            }

            callback.onComplete(result);
        });
        executorService.shutdown();
    }

    public interface loadClientDataCallback<T> {
        void onComplete(T result);
    }

    public interface saveClientDataCallback<T> {
        void onComplete(T result);
    }
}
