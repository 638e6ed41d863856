/*
 * Runs three server calls for a maintenance OT off the main thread: emailing it, requesting a
 * printable document, and sending its ESM state. Each call creates a single-thread executor,
 * submits one task and shuts the executor down, so that task still runs but no further work is
 * accepted. Results come back two ways: LiveData fields posted from the worker thread for
 * observers, and a callback that runs on that same worker thread. A true callback result means
 * only that no exception was thrown, not that the server accepted the request.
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
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class ActMantenEditViewModel extends AndroidViewModel {

    //region Propiedades
    protected static final Logger logger = LoggerFactory.getLogger();


    /**
     * Holds the text shown after an email attempt: a confirmation, the server's own reply, or
     * "Error Email".
     */
    private final MutableLiveData<String> resultSendEmail = new MutableLiveData<>("");
    public MutableLiveData<String> getResultSendEmail(){
        return resultSendEmail;
    }
    /**
     * setValue must be called on the main thread, unlike setMessage below, which posts and can be
     * called from any thread.
     */
    public void setResultSendEmail(String resultSendEmail){
        this.resultSendEmail.setValue(resultSendEmail);
    }

    private final MutableLiveData<String> message = new MutableLiveData<>("");
    public MutableLiveData<String> getMessage(){
        return message;
    }
    public void setMessage(String message){
        this.message.postValue(message);
    }

    /**
     * 0 before any print request, 1 when the server answered "1" or the request failed, 2 when a
     * file name and URL were received.
     */
    private final MutableLiveData<Integer> resultImprimirOT = new MutableLiveData<>(0);
    public MutableLiveData<Integer> getResultImprimirOT(){
        return resultImprimirOT;
    }
    public void setResultImprimirOT(Integer resultImprimirOT){
        this.resultImprimirOT.setValue(resultImprimirOT);
    }

    /**
     * getUrl_archivo and getNombre_archivo are meant to be read after resultImprimirOT turns 2.
     */
    private final MutableLiveData<String> url_archivo = new MutableLiveData<>("");
    public String getUrl_archivo(){
        return url_archivo.getValue();
    }

    private final MutableLiveData<String> nombre_archivo = new MutableLiveData<>("");
    public String getNombre_archivo(){
        return nombre_archivo.getValue();
    }

    /**
     * Shared by the email and print tasks, which run on separate executors and can overlap if both
     * are started.
     */
    protected GIMManagerBL gimBL = new GIMManagerBL();

    //endregion

    //region Métodos

    public ActMantenEditViewModel(@NonNull Application application) {
        super(application);
    }

    public interface emailMantenCallback<T>{
        void onComplete(T result);
    }

    /**
     * Only forwards to emailMantenAsyncTaskProcess.
     */
    public void emailManten(int idManten, String email, emailMantenCallback<Boolean> callback){
        emailMantenAsyncTaskProcess(idManten, email, callback);
    }

    public void emailMantenAsyncTaskProcess(int idManten, String email, emailMantenCallback<Boolean> callback){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try{
                logger.info("Inicio sendEmailManten");

                //envia el correo
                String resultado = gimBL.SendEmailOT(String.valueOf(idManten), email);
                // An empty reply means the server sent the email, so it is replaced by the
                // localized confirmation; any other reply is passed through as the result text.
                if(resultado.equals("")){
                    //Si todo sale bien
                    resultado = ValoresGenerales.appContext.getString(R.string.str_email_enviado);
                    logger.error("ActMantenEditViewModel: " + resultado);
                }
                resultSendEmail.postValue(resultado);
                // Still reports true when the server returned an error text; only an exception
                // gives false.
                callback.onComplete(true);
            }catch(Exception ex){
                logger.debug("ActMantenEditViewModel " + " - " + "pref_web_service.setOnPreferenceChangeListener");
                logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
                resultSendEmail.postValue("Error Email");
                callback.onComplete(false);
            }
        });
        // Does not wait for the task; shutdown only stops the executor from taking new work, and
        // it ends once this task finishes.
        executorService.shutdown();
    }

    public interface imprimir_otCallback<T>{
        void onComplete(T result);
    }

    public void imprimir_ot(int idManten, imprimir_otCallback<Boolean> callback){
        imprimir_otAsyncTaskProcess(idManten, callback);
    }

    public void imprimir_otAsyncTaskProcess(int idManten, imprimir_otCallback<Boolean> callback){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try{
                //envia la OT para imprimir
                String res = gimBL.imprimir_ot(String.valueOf(idManten));
                if(res.equals("1")){
                    resultImprimirOT.postValue(1);
                }else{
                    //res guardara el nombre del archivo y la url del archivo separados por --
                    String[] infoRespuesta = res.split("--");
                    // Example: a reply "ot.pdf--<url>" posts "ot.pdf" as the name and the part
                    // after the separator as the URL. Both are posted before the 2, so they are
                    // already set when an observer sees resultImprimirOT change.
                    nombre_archivo.postValue(infoRespuesta[0]);
                    url_archivo.postValue(infoRespuesta[1]);
                    resultImprimirOT.postValue(2);
                }
                callback.onComplete(true);
            }catch(Exception ex){
                logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
                // Any failure, including a reply without a "--" separator, ends as 1, the same
                // code as a server "1".
                resultImprimirOT.postValue(1);
                callback.onComplete(false);
            }
        });
        executorService.shutdown();
    }

    /***
     * Envía el estado del ESM al servidor
     */
    public void sendEstadoESM(int idManten, int estado_ESM){
        //Si hay conexión a Internet envio el estado del ESM al servidor
        if (FunctionsUtil.isOnline()){
            // When offline nothing is sent and no message is posted.
            sendEstadoESMAsyncTaskProcess(idManten, estado_ESM);
        }
    }

    /**
     * Proceso asincrono (Background Thread) para enviar el estado de un ESM al servidor
     * @param idManten ID de la OT
     * @param estado_ESM ESTADO DEL ESM
     */
    public void sendEstadoESMAsyncTaskProcess(int idManten, int estado_ESM){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try{
                // Ids of zero or below are skipped without any message.
                if(idManten > 0){
                    SoapObject datosWSRet = WSManager.sendEstadoESM(idManten, estado_ESM);
                    // The first property of the reply is the success flag; Boolean.parseBoolean
                    // treats anything other than "true", ignoring case, as false.
                    Boolean success = Boolean.parseBoolean(datosWSRet.getProperty(0).toString());
                    if(!success){
                        message.postValue("Se ha producido un error al enviar el estado del ESM en el servidor");
                    }
                }
            }catch(Exception ex){
                logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
                message.postValue("Error al enviar el estado del ESM al servidor");
            }
        });
        executorService.shutdown();
    }
    //endregion
}
