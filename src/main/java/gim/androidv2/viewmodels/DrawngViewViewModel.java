/*
 * Sends the selected work orders through FunctionsUtil.metodoEnviarOtModificadas on a background
 * thread and reports the result text through message. The caller learns of completion through the
 * callback: true after the text is posted, or false if any exception was thrown, in which case
 * message is left unchanged. finish changes only through setFinish.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DrawngViewViewModel extends AndroidViewModel {

    MutableLiveData<Boolean> finish;
    MutableLiveData<String> message;
    //variable para guardar logger para poder mostrar un debug al ejecutar la aplicación.
    private static final Logger logger = LoggerFactory.getLogger();
    public MutableLiveData<Boolean> getFinish() {
        return finish;
    }

    public void setFinish(Boolean finish) {
        this.finish.postValue(finish);
    }

    public String getMessage() {
        return message.getValue();
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public DrawngViewViewModel(@NonNull Application application) {
        super(application);
        finish = new MutableLiveData<>(false);
        message = new MutableLiveData<>("");
    }

    public void enviarOTSeleccionadas(String otsSelected, enviarOTSeleccionadasCallback<Boolean> callback) {
        enviarOTSeleccionadasAsyncTaskProcess(otsSelected,callback);
    }

    public void enviarOTSeleccionadasAsyncTaskProcess(String otsSelected, enviarOTSeleccionadasCallback<Boolean> callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                // Passes an empty first argument, the selection string and this method's name; the
                // returned text is shown as is.
                final String mensajeOuput = FunctionsUtil.metodoEnviarOtModificadas("", otsSelected, "enviarOTSeleccionadasAsyncTaskProcess",ValoresGenerales.appContext);
                // When the reply says there are no work orders, posting waits one second; the wait
                // runs on the executor thread, not the UI thread.
                if(mensajeOuput.contains(ValoresGenerales.appContext.getString(R.string.str_no_hay_ots))) {
                    //Se espera un segundo antes de publicar el mensaje.
                    Thread.sleep(1000);
                }
                message.postValue(mensajeOuput);
                // Called on the executor thread, after message has been posted.
                callback.onComplete(true);
            }
            catch (Exception ex) {
                logger.debug("DrawingViewViewModel - pref_web_service.setOnPreferenceChangeListener");
                logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
                callback.onComplete(false);
            }
        });
        executor.shutdown();
    }

    public interface enviarOTSeleccionadasCallback<T> {
        void onComplete(T data);
    }
}
