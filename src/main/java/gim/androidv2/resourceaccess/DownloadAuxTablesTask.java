/*
 * Downloads the auxiliary tables from the web service and reports the outcome three ways: through
 * the base class postExecute with a message text, through a handler message tagged AUX_READY, and
 * through the boolean callback. The inherited preExecute and postExecute calls bracket the work,
 * and this class also holds the shared flag set by ValoresGenerales.setTablaAuxRunning at true
 * between them. The JSON body is parsed before sending, so a malformed body ends the run before
 * any request is made.
 */
package gim.androidv2.resourceaccess;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para la descarga de las tablas auxiliares.
 * Si desea mas informacion ver la documentacion de WSManager
 *
 */
public class DownloadAuxTablesTask extends DownloadTask2 implements Runnable {


    private static final Logger logger = LoggerFactory.getLogger();

    private final String json;

    /**
     * Receives the same success value that decides the message text, after postExecute has run.
     */
    private final DownloadAuxTablesTaskCallBack<Boolean> callBack;

    public DownloadAuxTablesTask(Handler handler, Activity activity, Context context, String jsonBody, DownloadAuxTablesTaskCallBack<Boolean> callback) {
        super(handler, activity, context);
        checkLang();
        this.json = jsonBody;
        this.callBack = callback;
    }

    @Override
    protected String getProgressTitle() {
        return ValoresGenerales.appContext.getString(R.string.select_dialog);
    }

    @Override
    protected String getProgressMessage() {
        return ValoresGenerales.appContext.getString(R.string.msj_por_favor_espere);
    }

    @Override
    protected boolean getClearTable() {
        return true;
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        // Set after the base preExecute and cleared again in postExecute.
        ValoresGenerales.setTablaAuxRunning(true);
    }

    @Override
    public void run() {

        preExecute();

        // Stays false whenever an exception is caught, so the callback then receives false.
        boolean success = false;
        String result;

        try {

            // Parsing and re-serializing the body throws JSONException on malformed input, which
            // skips sendRequest entirely.
            JSONObject requestJson = new JSONObject(json);
            String request = requestJson.toString();
            // crear peticion
            String methodName = "downloadAuxTables";

            // obtener propiedades necesarias para la peticion y enviar peticion
            InputStream response = sendRequest(getRequestProperties(request), methodName);

            try {
                //FUNCION PARA EXTRAER TABLAS AUXILIARES
                success = processResponse(response);
                // Reached with either outcome, so WSManager is told about failures as well as
                // successes.
                WSManager.finishedDownloadAuxTables(success);

                if (success) {
                    // registrando que ya se han sincronizado las tablas auxiliaeres!
                    ValoresGenerales.options.popupRecargarTablasAuxiliares = false;
                    result = context.getString(R.string.str_termino_descarga_aux);
                } else {
                    result = context.getString(R.string.str_no_pudo_cargar_tablas_aux_reintentar);
                }

            } catch (Exception ex) {
                // The exception text becomes the message handed to postExecute.
                result = ex.getMessage();
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "DownloadAuxTablesTask", "doInBackground", logger, result);
            }
        } catch (JSONException e) {
            result = e.getMessage();
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "DownloadAuxTablesTask", "doInBackground", logger, "JSONException: " + result);
        }

        // postExecute runs first, so the flag is already cleared and the AUX_READY message already
        // sent when the callback fires.
        postExecute(result);
        callBack.onComplete(success);
    }

    @Override
    protected void postExecute(String result) {
        super.postExecute(result);
        ValoresGenerales.setTablaAuxRunning(false);

        // Any handler reading the DATA key sees AUX_READY whether the download succeeded or not.
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "AUX_READY");

        Message message = Message.obtain();
        message.setData(bundle);

        this.handler.sendMessage(message);
    }

    public interface DownloadAuxTablesTaskCallBack<T> {
        void onComplete(T result);

    }

}
