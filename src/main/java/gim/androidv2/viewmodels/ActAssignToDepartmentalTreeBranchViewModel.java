/*
 * Links a scanned NFC code to a zone of the departmental tree and reports the result through
 * LiveData. sendData first saves the pair locally through AssignToDepartmentalTreeBranchModel,
 * then sends it to the server on a worker thread with SaveDataTask. The task shows the progress
 * flag, calls WSManager, and on the main thread posts a message, clears the progress flag and sets
 * finish only on success. The zone id must be set before sendData or getOldNfcData; an empty id or
 * "0" counts as no zone chosen.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.MVPModels.AssignToDepartmentalTreeBranchModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ActAssignToDepartmentalTreeBranchViewModel extends AndroidViewModel {
    private final static Logger logger = LoggerFactory.getLogger();
    private String codNFC = "";
    private String arbol32Id = "";
    MutableLiveData<String> message = new MutableLiveData<>("");
    MutableLiveData<Boolean> progressDialog = new MutableLiveData<>(false);
    private final AssignToDepartmentalTreeBranchModel assignToDepartmentalTreeBranchModel;
    MutableLiveData<Boolean> finish = new MutableLiveData<>(false);

    public ActAssignToDepartmentalTreeBranchViewModel(@NonNull Application application) {
        super(application);
        assignToDepartmentalTreeBranchModel = new AssignToDepartmentalTreeBranchModel();
    }

    /**
     * Returns "" when no zone is chosen or the model returns null, so callers never get null.
     */
    public String getOldNfcData(){
        String result = "";
        if(arbol32Id != null && !arbol32Id.equals("") && !arbol32Id.equals("0")) {
            // Obtenemos el dato
            String resultado = assignToDepartmentalTreeBranchModel.getOldNfcData(arbol32Id);
            if(resultado != null) {result = resultado;}
        }
        return result;
    }

    public MutableLiveData<Boolean> getFinish() {
        return finish;
    }

    public void setFinish(MutableLiveData<Boolean> finish) {
        this.finish = finish;
    }

    public MutableLiveData<Boolean> getProgressDialog() {
        return progressDialog;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public String getCodNFC() {
        return codNFC;
    }

    public void setCodNFC(String codNFC) {
        this.codNFC = codNFC;
    }

    public void setArbol32Id(String arbol32Id) {
        this.arbol32Id = arbol32Id;
    }

    public void sendData(){
        // Comprobamos si se ha rellenado el campo de la zona
        if(arbol32Id != null && !arbol32Id.equals("") && !arbol32Id.equals("0")) {
            // Guardamos el código NFC de la zona
            assignToDepartmentalTreeBranchModel.saveLocalData(codNFC,arbol32Id);
            // Enviamos los datos al servidor
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // The local save has already happened, so the server call runs after it whatever its
            // result.
            executorService.execute(new SaveDataTask(arbol32Id, codNFC));
            executorService.shutdown();
        }
        else {
            message.postValue(ValoresGenerales.appContext.getString(R.string.str_escoger_zona));
        }
    }

    private class SaveDataTask implements Runnable {
        private final String idArbol;
        private final String nfcCod;
        /**
         * Bound to the main looper, so the posted lambdas run on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public SaveDataTask(String arbol, String codNFC) {
            idArbol = arbol;
            nfcCod = codNFC;
        }

        protected void preExecute(){
            handler.post(() -> progressDialog.postValue(true));
        }

        @Override
        public void run() {
            // preExecute only queues the progress flag, so the web call starts without waiting for
            // it to show.
            preExecute();
            SoapObject response = null;
            try {
                response = WSManager.saveDataZoneServer(idArbol, nfcCod);
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception,"ActAssignToDepartmentalTreeBranchViewModel","SaveDataTask",logger,e);
            }
            finally {
                // finally makes postExecute run even after an exception, so the progress flag is
                // always cleared.
                postExecute(response);
            }
        }

        protected void postExecute(SoapObject response){
            String nfcGuardado = "";
            // No reply at all (the call threw, e.g. no network) is a failure; an empty element is OK.
            boolean error = response == null;
            try {
                // When response is null this throws and is logged; error is already set, so the
                // failure message is still shown.
                SoapPrimitive sp = (SoapPrimitive) response.getProperty(0);
                nfcGuardado = sp.toString();
            }
            catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception,"ActAssignToDepartmentalTreeBranchViewModel","SaveDataTask",logger,"Error al guardar el código NFC de la zona" + e);
            }
            String finalNfcGuardado = nfcGuardado;
            handler.post(() -> {
                // The save counts as successful only with a reply whose first property is blank;
                // any text in it is treated as an error.
                if(error || !finalNfcGuardado.trim().equals("")) {
                    message.postValue(ValoresGenerales.appContext.getString(R.string.str_zona_error));
                }
                else {
                    message.postValue(ValoresGenerales.appContext.getString(R.string.str_zona_ok));
                    finish.postValue(true);
                    }
            progressDialog.postValue(false);
            });
        }
    }
}
