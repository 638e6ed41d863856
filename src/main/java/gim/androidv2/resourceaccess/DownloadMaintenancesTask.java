/*
 * Runs one maintenance download on a background thread. After the base class shows a progress
 * dialog, it checks connectivity and adds the stored row version to the caller's JSON request when
 * the option asks for it. It then sends the request as the downloadMaintenances SOAP action and
 * writes the response into the local database. On success it refreshes maintenance info, recounts
 * records and compares the shared to-do and notice counters with their earlier values to build
 * notification messages. Its postExecute clears the shared gettingSincroManten flag, which the
 * timer sets before starting this task.
 */
package gim.androidv2.resourceaccess;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.USUARIOTable;
import gim.androidv2.util.FunctionsUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadMaintenancesTask extends DownloadTask2 implements Runnable {
	private final static Logger logger = LoggerFactory.getLogger();
	
	private final String json;
    
    /**
     * checkLang runs before any string is loaded, so the dialog title, message and toasts use the
     * stored language; jsonRequest must be JSON object text and is only parsed when run executes.
     */
    public DownloadMaintenancesTask(Handler h, Activity act, Context ctx, String jsonRequest) {
    	super(h, act, ctx);
		checkLang();
        json = jsonRequest;
    }

	@Override
	protected String getProgressTitle() {
		return context.getString(R.string.msj_sincronizando_mantenimientos);
	}

	@Override
	protected String getProgressMessage() {
		return context.getString(R.string.msj_por_favor_espere);
	}

	protected void preExecute() {
		super.preExecute();
	}

    @Override
    public void run() {
    	preExecute();
    	
    	String errorMsg = null;
    	// Without a connection the task ends at once: the dialog is closed and the message is
    	// shown as a toast, with no request sent.
    	if (!FunctionsUtil.isOnline()) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "DownloadMaintenancesTask", "doInBackground", logger, "No hay conexión a internet. Se cancela ejecución...");
    		postExecute(errorMsg = "No hay conexión a internet. Se cancela ejecución...");
			return;
    	}
    	
    	try {
    		JSONObject requestProperties = new JSONObject(json);
            
            String rowVersion = "";
            // When NuevaSincroAux is off, the initial value is kept and still added; only a null
            // from the user table leaves the key out.
            if (ValoresGenerales.options.NuevaSincroAux)
            	rowVersion = getRowVersion();
            
            // if we need row version, include it in properties
            if (rowVersion != null)
            	requestProperties.put("rowVersion", rowVersion);
            
            // The JSON object is flattened into one SOAP property per key; a failed request yields
            // a null stream, which processResponse turns into an exception caught below.
            InputStream response = sendRequest(getRequestProperties(requestProperties.toString()), "downloadMaintenances");
            
            // Counters are captured before parsing so their differences after contadorDeRegistros
            // give the number of new items; for example, 5 before and 8 after reports 3 work
            // orders.
            int nNumTodosAnt = ValoresGenerales.num_todos;
            int nNumAvisoAnt =ValoresGenerales.num_aviso;
            
            // Procesar respuesta
            try {                
				if (processResponse(response)) {
					GIMManagerBL gimManagerBL = new GIMManagerBL();
                    gimManagerBL.GetInfoMaintenancesOnline();

					errorMsg = context.getString(R.string.msj_sincronizacion_mantenimientos_finalizada);
				}
				else {
					errorMsg = context.getString(R.string.str_ocurrio_error_sincronizar_mantenimientos);
				}
            }
            catch (Exception e) {
            	// The exception text becomes the toast, so a null response shows the
            	// processResponse "No response" message instead of the generic error string.
            	errorMsg = e.getMessage();
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "DownloadMaintenancesTask", "doInBackground", logger, errorMsg);
            }
            
            FunctionsUtil.contadorDeRegistros(context);
            
            msgNotifications = new ArrayList<String>();
			if (ValoresGenerales.num_todos > nNumTodosAnt) 
				msgNotifications.add(context.getString(R.string.str_working_orders_recieved, (ValoresGenerales.num_todos - nNumTodosAnt)));
			// The notice count is reported only when the user may receive notices, even if new
			// notices arrived.
			if (ValoresGenerales.num_aviso > nNumAvisoAnt && ValoresGenerales.options.permiso_recibir_aviso_pda) 
				msgNotifications.add(context.getString(R.string.str_notifications_recieved, (ValoresGenerales.num_aviso - nNumAvisoAnt)));			            
		} catch (JSONException e) {
			errorMsg = e.getMessage();
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "DownloadMaintenancesTask", "doInBackground", logger, "JSONException: " + errorMsg);
		}
        postExecute(errorMsg);
    }

	@Override
	protected void postExecute(String result) {
		super.postExecute(result);
		
		// reset variable
		ValoresGenerales.gettingSincroManten = false;
	}
	
	/**
	 * Opens the user table only for this one read and closes it before returning.
	 */
	private String getRowVersion() {
        USUARIOTable usuarioTable = new USUARIOTable(context);
        usuarioTable.open();

        String rowversion = usuarioTable.getRowVersion();

        usuarioTable.close();

        return rowversion;
	}
}
