/*
 * Asks the server to reset the signed-in user's password on a background thread. The two entered
 * passwords go to WSManager.ReestablecerContrasenia together with the user name from
 * ValoresGenerales.beanUsuario in upper case. The reply's first property is a message, and once
 * "anyType{}" is stripped out an empty text means success. The outcome goes to valueFinish (0
 * before any call, 1 success, 2 failure) and to mensaje for the failure text, and a callback also
 * receives it on the worker thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class ActRestablecerContrasewaViewModel extends AndroidViewModel {

    //region Propiedades
    protected static final Logger logger = LoggerFactory.getLogger();

    /**
     * Observers act on 1 or 2; 0 is only the initial state.
     */
    private final MutableLiveData<Integer> valueFinish = new MutableLiveData<>(0);
    public MutableLiveData<Integer> getValueFinish() {
        return valueFinish;
    }
    public void setValueFinish(Integer valueFinish) {
        this.valueFinish.postValue(valueFinish);
    }

    private final MutableLiveData<String> mensaje = new MutableLiveData<>("");
    public String getMensaje() {
        return mensaje.getValue();
    }
    public void setMensaje(String mensaje) {
        this.mensaje.postValue(mensaje);
    }

    //endregion

    //region Métodos

    public ActRestablecerContrasewaViewModel(@NonNull Application application) {
        super(application);
    }

    public interface restablecerContrasewaCallback<T>{
        void onComplete(T result);
    }

    public void restablecerContrasewa(String contrasewa, String contrasewaRepetida, ActRestablecerContrasewaViewModel.restablecerContrasewaCallback<Boolean> callback){
        restablecerContrasewaAsyncTaskProcess(contrasewa, contrasewaRepetida, callback);
    }

    public void restablecerContrasewaAsyncTaskProcess(String contrasewa, String contrasewaRepetida, ActRestablecerContrasewaViewModel.restablecerContrasewaCallback<Boolean> callback){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try{
                logger.info("Inicio pref_web_service onPreferenceChange");
                //Solicito al servicio web el restablecimiento de la contraseña del usuario
                SoapObject res = WSManager.ReestablecerContrasenia(ValoresGenerales.beanUsuario.user.toUpperCase(), contrasewa, contrasewaRepetida);

                //Compruebo si el procedimiento le ha ido bien al servicio web
                try {
                    // ksoap2 renders an empty element as "anyType{}", so removing it and trimming
                    // turns an empty answer into "", which counts as success.
                    String mensaje = res.getProperty(0).toString().replace("anyType{}","").trim();
                    if(mensaje.equals("")){
                        valueFinish.postValue(1);
                    }else{
                        // The message is posted before the 2, so an observer reacting to the 2 can
                        // read it through getMensaje.
                        setMensaje(mensaje);
                        valueFinish.postValue(2);
                    }
                    callback.onComplete(true);
                }catch (Exception ex){
                    ex.printStackTrace();
                    setMensaje(FunctionsUtil.getExceptionInfoToLog(ex));
                    valueFinish.postValue(2);
                    callback.onComplete(false);
                }
            }catch(Exception ex){
                setMensaje(FunctionsUtil.getExceptionInfoToLog(ex));
                valueFinish.postValue(2);
                logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
                callback.onComplete(false);
            }
        });
        executorService.shutdown();
    }

    //endregion
}
