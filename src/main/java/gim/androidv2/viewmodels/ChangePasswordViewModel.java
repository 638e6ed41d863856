/*
 * Drives the change-password and unlock-user screens by calling SOAP services through WSManager
 * and turning their replies into LiveData. finish moves from 0 to 1 on success or to 2 on failure,
 * and message carries the text to show. changePassword and unlockUser each run on a new
 * single-thread executor that is shut down right after the task is queued; this lets that one task
 * finish and then frees the thread. loadPasswordConditions instead runs on the calling thread and
 * returns its text directly.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.PasswordConditionsBL;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class ChangePasswordViewModel extends AndroidViewModel {
    /**
     * Recoge la información de las condiciones para el cambio de la password
     */
    PasswordConditionsBL pc;

    private final MutableLiveData<Integer> finish;
    private final MutableLiveData<String> message;

    public MutableLiveData<Integer> getFinish() {
        return finish;
    }

    public void setFinish(Integer finish) {
        this.finish.postValue(finish);
    }

    public String getMessage() {
        return message.getValue();
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public ChangePasswordViewModel(@NonNull Application application) {
        super(application);
        finish = new MutableLiveData<>(0);
        message = new MutableLiveData<>("");
    }

    /**
     * Actualiza la password del usuario
     */
    public void changePassword(String currentUserPass, String currentUserName, String newPass,String newPassConfirm, String extraText,changePasswordCallback<Boolean> callback){
        // Only forwards; all the work and threading is in changePasswordAsyncTaskProcess.
        changePasswordAsyncTaskProcess(currentUserPass,currentUserName,newPass,newPassConfirm,extraText,callback);
    }

    /**
     * Actualiza la password del usuario
     */
    public void changePasswordAsyncTaskProcess(String currentUserPass, String currentUserName, String newPass,String newPassConfirm,String extraText,changePasswordCallback<Boolean> callback)
    {
        // A fresh executor per call, so two quick calls can run their service requests in parallel
        // and post their results in either order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            //Lanzamos la llamada al servicio.
            SoapObject obj = WSManager.ChangePassword(currentUserPass, currentUserName, newPass, newPassConfirm, extraText);
            // A first property of "true" (any case) means the change succeeded. Anything else
            // parses as false.
            Boolean success = Boolean.parseBoolean(obj.getProperty(0).toString());
            if (success) {
                message.postValue(ValoresGenerales.appContext.getString(R.string.str_password_updated));
                finish.postValue(1);
            } else {
                //se inserta un mensaje de error
                String mensajeError = WSManager.validateFieldString(obj, 1);
                message.postValue(mensajeError);
                finish.postValue(2);
            }

            // Runs on the executor thread after both values are posted, so any view work in the
            // callback has to be moved to the main thread.
            callback.onComplete(success);
        });
        executor.shutdown();
    }

    /**
     * Obtiene las condiciones de cambio de la password
     * @param userNameActual userNameActualStringLoaded
     */
    public String loadPasswordConditions(String userNameActual){
        SoapObject obj = null;
        StringBuilder passwordInfo = new StringBuilder();
        try {
            // Any exception here is logged and swallowed; obj stays null and the method returns
            // just a line break.
            obj = WSManager.GetNewPasswordConditions(userNameActual);
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
        }
        if ((obj != null) && (obj.getPropertyCount() > 0)) {
            pc = new PasswordConditionsBL();
            // The first property is itself a SoapObject whose fields 0, 1 and 2 are read into
            // longitudPassword, complejidadPassword and numPasswordHistoricos, in that order.
            SoapObject itemObj = ((SoapObject) obj.getProperty(0));
            pc.longitudPassword = WSManager.validateFieldInt(itemObj, 0);
            pc.complejidadPassword = WSManager.validateFieldInt(itemObj, 1);
            pc.numPasswordHistoricos = WSManager.validateFieldInt(itemObj, 2);
            //añadir el título
            passwordInfo.append(ValoresGenerales.appContext.getString(R.string.title_change_new_password)).append("\n");
            //añadir longitud a mostrar
            passwordInfo.append(String.format(ValoresGenerales.appContext.getString(R.string.str_change_new_password_length), pc.longitudPassword));
            //añadir complejidad password
            if(pc.complejidadPassword>0) {
                passwordInfo.append("\n").append(ValoresGenerales.appContext.getString(R.string.str_change_new_password_complexity));
            }
            //añadir numero de password históricos
            if(pc.numPasswordHistoricos>0) {
                passwordInfo.append("\n").append(String.format(ValoresGenerales.appContext.getString(R.string.str_change_new_password_num_hist_pswd), pc.numPasswordHistoricos));
            }

            //Para este cliente hay que informar de la imposibilidad de poner como contraseña el identificador, y también que debe
            // ser distinta a la anterior
            if (ValoresGenerales.isCustomerFIBRATEL()){
                passwordInfo.append("\n").append(ValoresGenerales.appContext.getString(R.string.str_new_password_different_identifier));
                passwordInfo.append("\n").append(ValoresGenerales.appContext.getString(R.string.str_new_password_different_previous_one));
            }
        }
        // Always appended, so the result ends with a line break even when nothing else was added.
        passwordInfo.append("\n");
        return passwordInfo.toString();
    }

    /**
     * Lanza el desbloqueo al usuario
     */
    public void unlockUser(String userNameLoaded,String userNameActual){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            //Lanzamos la llamada al servicio.
            SoapObject obj = WSManager.UnlockUser(userNameActual, userNameLoaded);
            final boolean success = Boolean.parseBoolean(obj.getProperty(0).toString());
            // The result is handed to the main thread before posting; postValue called there still
            // delivers on a later pass of the main loop, not at once.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    message.postValue(ValoresGenerales.appContext.getString(R.string.str_user_unlocked));
                    finish.postValue(1);
                } else {
                    //se inserta un mensaje de error
                    String mensajeError = WSManager.validateFieldString(obj, 1);
                    message.postValue(mensajeError);
                    finish.postValue(2);
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Receives true only when the service's first property parsed as true.
     */
    public interface changePasswordCallback<T> {
        void onComplete(T data);
    }
}
