/*
 * Sends one captured image on a background thread and publishes the send outcome through LiveData.
 * finishSend starts at -3 and then takes whatever FunctionsUtil.enviarimagen returns. The callback
 * is told true both after a send and after an exception.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActTomarFotoV2ViewModel extends AndroidViewModel {

    protected static final Logger logger = LoggerFactory.getLogger();
    /**
     * Starts at -3 before any send; postValue lets the worker thread update it.
     */
    private final MutableLiveData<Integer> finishSend = new MutableLiveData<Integer>(-3);

    public ActTomarFotoV2ViewModel(Application application) {
        super(application);


    }

    public MutableLiveData<Integer> getFinishSend() {
        return finishSend;
    }
    public void setFinishSend(Integer value) {
        finishSend.postValue(value);
    }

    //region ASYNCTASKPROCESS
    public interface enviarFicherosCallback<T> {
        void onComplete(T result);
    }

    public void enviarFicheros(int type, int id, String file, int cli,
                               enviarFicherosCallback<Boolean> callback) {
        enviarFicherosAsyncTaskProcess(type, id, file, cli, callback);
    }

    /**
     * Each call makes its own single-thread executor. Calling shutdown right after execute still
     * lets the queued send finish, and then the thread ends. The callback runs on that worker
     * thread, not the main thread.
     */
    public void enviarFicherosAsyncTaskProcess(Integer type, Integer id, String file, Integer cli, enviarFicherosCallback<Boolean> callback) {
        ExecutorService executor= Executors.newSingleThreadExecutor();
        executor.execute( () -> {
            try {

            // The empty string is passed as enviarimagen's third argument.
            finishSend.postValue(FunctionsUtil.enviarimagen(type, id, "",ValoresGenerales.appContext, file,cli));
            callback.onComplete(true);
            }catch (Exception ex){

                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActTomarFotoV2ViewModel", "enviarFicherosAsyncTaskProcess - 2", logger, ex.getMessage());
                callback.onComplete(true);

            }

        });
        executor.shutdown();
    }
    //endregion ASYNCTASKPROCESS
}
