/*
 * Sends the JSON body for the selected work centers to the downloadCenterMaintenances web method
 * and gives the response stream to the inherited processResponse. Unlike the auxiliary-table task,
 * the body is sent as-is without parsing, and there is no completion callback. The caller learns
 * the outcome only through the base postExecute, which gets null on success and an error text
 * otherwise, and through a handler message carrying the same AUX_READY tag the auxiliary-table
 * download sends.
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

/**
 * Clase para la descarga de mantenimientos por centros de trabajo seleccionados.
 * Si desea mas información ver la documentación de WSManager.
 *
 */
public class DownloadCenterMaintenancesTask extends DownloadTask2 implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Passed unchanged to getRequestProperties.
     */
    private final String json;

    public DownloadCenterMaintenancesTask(Handler handler, Activity activity, Context context, String jsonBody) {
        super(handler, activity, context);
        checkLang();
        this.json = jsonBody;
    }

    @Override
    protected String getProgressTitle() {
        return ValoresGenerales.appContext.getString(R.string.str_buscando);
    }

    @Override
    protected String getProgressMessage() {
        return ValoresGenerales.appContext.getString(R.string.msj_por_favor_espere);
    }

    @Override
    protected boolean getClearTable() {
        return true;
    }

    /**
     * Only delegates, so no running flag is set for this download.
     */
    @Override
    protected void preExecute() {
        super.preExecute();
    }

    @Override
    public void run() {

        preExecute();

        // Null here means success; any text means an error for postExecute to show.
        String result;

        // crear peticion
        String methodName = "downloadCenterMaintenances";

        // obtener propiedades necesarias para la peticion y enviar peticion
        InputStream response = sendRequest(getRequestProperties(json), methodName);

        try {

            // Procesar la respuesta con los mantenimientos
            if (!processResponse(response)) {
                result = context.getString(R.string.str_ocurrio_error_sincronizar_mantenimientos);
            } else {
                result = null;
            }

        } catch (Exception ex) {
            // An exception's message replaces the failure text.
            result = ex.getMessage();
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "DownloadCenterMaintenancesTask", "doInBackground", logger, result);
        }
        // Reached after success, failure or a caught exception alike.
        postExecute(result);
    }

    @Override
    protected void postExecute(String result) {
        super.postExecute(result);

        // The same AUX_READY tag is sent whatever the result was.
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "AUX_READY");

        Message message = Message.obtain();
        message.setData(bundle);

        this.handler.sendMessage(message);
    }
}
