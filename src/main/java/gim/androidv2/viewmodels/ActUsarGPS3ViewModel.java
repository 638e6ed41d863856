/*
 * Sends a centre's coordinates to the web service on a background thread. The result is reported
 * both through the finishUpdate LiveData and through a caller-supplied callback. finishUpdate
 * starts at 0 and becomes 1 on success or 2 on failure. At the same time the callback receives
 * true or false; it is invoked on the executor thread, not the main thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ActUsarGPS3ViewModel extends AndroidViewModel {
    private static final Logger logger =  LoggerFactory.getLogger();
    private final MutableLiveData<Integer> finishUpdate;

    public ActUsarGPS3ViewModel(Application application) {
        super(application);
        finishUpdate=new MutableLiveData<Integer>(0);
    }

    public MutableLiveData<Integer> getFinishUpdate() {
        return finishUpdate;
    }

    public void setFinishUpdate(Integer finishUpdate) {
        this.finishUpdate.postValue(finishUpdate);
    }

    // Definir la interfaz de callback para registrarCoordenadasCentro
    public interface registrarCoordenadasCentroCallback<T> {
        void onComplete(T result);
    }

    // Método para registrar las coordenadas del centro
    public void registrarCoordenadasCentro(String codigo, Double longitud, Double latitud, registrarCoordenadasCentroCallback<Boolean> callback) {
        registrarCoordenadasCentroAsyncTaskProcess(codigo,longitud,latitud,callback);
    }
    /**
     * Latitude is passed to WSManager.SendUpdateCentroExistente before longitude, the reverse of
     * this method's parameter order.
     */
    public void registrarCoordenadasCentroAsyncTaskProcess(String codigo, Double longitud, Double latitud, registrarCoordenadasCentroCallback<Boolean> callback){
        // A fresh executor is created per call; shutdown lets the task finish and then frees the
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                SoapObject result = WSManager.SendUpdateCentroExistente(codigo, latitud, longitud);
                String msgResult ="";
                // Any failure reading the first property, including a null result, leaves
                // msgResult empty. The check below treats an empty msgResult as success.
                try{
                    msgResult = ((SoapPrimitive) result.getProperty(0)).toString();
                }catch (Exception msgEx){
                    msgResult="";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActUsarGPS3ViewModel", "registrarCoordenadasCentroAsyncTaskProcess- 0", logger, "No se trata de una excepción. Se ha utilizado para controlar el retorno. Error: "+msgEx);
                }
                // Non-blank text in the reply is taken as an error message. It is logged,
                // finishUpdate becomes 2 and the callback gets false.
                if (!msgResult.trim().equals("")) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActUsarGPS3ViewModel", "registrarCoordenadasCentroAsyncTaskProcess - 1", logger, msgResult);
                    finishUpdate.postValue(2);
                    callback.onComplete(false);
                }else{
                    // Todo correcto
                    finishUpdate.postValue(1);
                    callback.onComplete(true);
                }
            }catch (Exception e){
                // Exceptions from the web-service call itself end the same way as an error reply.
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActUsarGPS3ViewModel", "registrarCoordenadasCentroAsyncTaskProcess - 2", logger, e.getMessage());
                finishUpdate.postValue(2);
                callback.onComplete(false);
            }
        });
        executor.shutdown();
    }
}
