/*
 * Downloads the daily summary for a date range on a background thread. The two Calendar values are
 * formatted as day/month/four-digit-year strings and passed to GIMManagerBL.GetResumenDiario,
 * whose boolean result decides the outcome. finish is 0 until a run ends, then 1 on success and 2
 * on any failure. The callback receives the matching boolean on the worker thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.util.FunctionsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActResumenDiarioViewModel extends AndroidViewModel {

    //region Propiedades

    private final MutableLiveData<Integer> finish = new MutableLiveData<>(0);
    public MutableLiveData<Integer> getFinish() {
        return finish;
    }
    public void setFinish(Integer finish) {
        this.finish.postValue(finish);
    }

    //endregion

    //region Métodos
    public ActResumenDiarioViewModel(@NonNull Application application) {
        super(application);
    }

    public interface loadResumenDiarioCallback<T>{
        void onComplete(T result);
    }

    public void loadResumenDiario(Calendar calendar, Calendar calendar2, loadResumenDiarioCallback<Boolean> callback){
        loadResumenDiarioAsyncTaskProcess(calendar, calendar2, callback);
    }

    public void loadResumenDiarioAsyncTaskProcess(Calendar calendar, Calendar calendar2, loadResumenDiarioCallback<Boolean> callback){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            Logger logger = LoggerFactory.getLogger();
            try{
                logger.info("Inicio pref_web_service onPreferenceChange");
                // Either date missing ends the run as a failure without calling the server.
                if (calendar == null || calendar2 == null) {
                    finish.postValue(2);
                    callback.onComplete(false);
                } else {
                    //Fecha del día seleccionado
                    SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                    String resultado1 = formato.format(calendar.getTime());
                    String resultado2 = formato.format(calendar2.getTime());

                    //Obtengo el resumen diario entre las fechas formateadas
                    boolean import_ok = new GIMManagerBL().GetResumenDiario(resultado1, resultado2);

                    //Doy por terminado el gestor del cuadro de progreso
                    if (import_ok) {
                        finish.postValue(1);
                        callback.onComplete(true);
                    } else {
                        finish.postValue(2);
                        callback.onComplete(false);
                    }
                }
            }catch(Exception ex){
                logger.debug("ActResumenDiarioViewModel" + " - " + "pref_web_service.setOnPreferenceChangeListener");
                logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
                finish.postValue(2);
                callback.onComplete(false);
            }
        });
        // shutdown lets the submitted task finish; each call builds its own executor.
        executorService.shutdown();
    }

    //endregion
}
