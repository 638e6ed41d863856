/*
 * Base for download tasks that run off the UI thread and talk to a SOAP service. Subclasses call
 * preExecute, sendRequest, processResponse and postExecute in that order from their own thread,
 * while every dialog and toast change is posted to the handler. A single progress dialog per task
 * is kept in progressDlg: it is replaced on start, updated with step messages and dismissed at the
 * end. Responses are parsed into the local database inside one transaction. msgNotifications,
 * filled by the subclass, becomes system notifications when the task finishes.
 */
package gim.androidv2.resourceaccess;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.util.FunctionsUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public abstract class DownloadTask2 {
	protected static final Logger logger = LoggerFactory.getLogger();

	protected AlertDialog progressDlg = null;	
	protected List<String> msgNotifications = null;
	
	protected Handler handler;
	protected Activity parentActivity;
	protected Context context;
	    
    public DownloadTask2(Handler h, Activity act, Context ctx) {
    	handler = h;
    	parentActivity = act;
    	context = ctx;
    }

	protected void preExecute() {
		try {
			// Posting keeps dialog creation on the handler's thread; any dialog still showing from
			// an earlier run is dismissed first so only one stays open.
			handler.post(()->{
				if (progressDlg != null) {
					if (progressDlg.isShowing()) {
						progressDlg.dismiss();
					}
				}
				progressDlg = FunctionsUtil.progressDialog(parentActivity, getProgressTitle(), getProgressMessage());
			});
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DownloadTask", "onPreExecute", logger, e);
		}
	}
	
	/**
	 * The dialog is dismissed and the toast shown on the handler's thread, but notifications are
	 * raised right away on the calling thread; a null result shows no toast.
	 */
	protected void postExecute(String result) {
		handler.post(()->{
			if(progressDlg != null) {
				if(progressDlg.isShowing()) {
					progressDlg.dismiss();
					progressDlg = null;
				}
			}
			
			if (result != null) FunctionsUtil.showMessage(result, Toast.LENGTH_LONG);
		});

		if (msgNotifications != null) {
			for (int i = 0; i < msgNotifications.size(); i++) {
				// Notification ids start at 1 and follow list order, so two messages get ids 1 and
				// 2 on every run.
				FunctionsUtil.muestraNotificacion(msgNotifications.get(i), i + 1);
			}
		}
	}
	
	protected void onProgressUpdate(String... progresses) {
		handler.post(()->{
			// Only the first argument is shown; a call made before the dialog exists or after
			// postExecute has cleared it is ignored.
			if (progressDlg != null)
				progressDlg.setMessage(progresses[0]);
		});
	}
    
	/**
	 * Returns null instead of throwing when the transport fails or the server answers with an
	 * error status, so callers must treat null as no response.
	 */
	protected InputStream sendRequest(List<PropertyInfo> requestProperties, String action) {
    	onProgressUpdate(ValoresGenerales.appContext.getString(R.string.str_waiting_for_server_response));
    	
		WSTransport wsTransport = new WSTransport(requestProperties, action);
		InputStream response = null;
		
		try {
			wsTransport.send();
			response = wsTransport.getResponse();
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DownloadTask", "sendRequest", logger, e);
		}
		
		return response;
    }
	
	@SuppressWarnings("deprecation")
	protected final boolean processResponse(InputStream inputResponse) throws Exception {
        // success stays true unless opening, parsing or a database step throws; a null stream
        // throws instead of returning false.
        boolean success = true;
        
    	onProgressUpdate(ValoresGenerales.appContext.getString(R.string.str_procesing_response));
    	
		if (inputResponse == null) {
			throw new Exception(String.format("%s: No response recieved from server", getClass().getName()));
		}
		
		DatabaseMgr databaseMgr = new DatabaseMgr(context);
		
		try {
			databaseMgr.open();
            databaseMgr.beginTransaction();
			
			XmlResponseParser xmlParser = new XmlResponseParser(inputResponse);
			xmlParser.parse(databaseMgr, getClearTable());
			
			// Reached only when parsing finished, so a parse error ends the transaction without
			// marking it successful.
			databaseMgr.setTransactionSuccessful();
		} catch (Exception e) {
			success = false;
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DownloadTask", "processResponse", logger, e);
		}
		
		// Runs after both the success and the failure path, so the transaction is ended and the
		// database closed whether or not parsing failed.
		databaseMgr.endTransaction();
		databaseMgr.close();
		
		return success;
	}
	
    /**
     * Each top-level key becomes one PropertyInfo named after the key and holding its value; for
     * {"a":1,"b":"x"} that gives properties a=1 and b=x. An empty object gives an empty list
     * because names() is null, and unparsable text gives null.
     */
    protected List<PropertyInfo> getRequestProperties(String json) {
    	List<PropertyInfo> requestProperties = null;
				
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray names = jsonObj.names();
			JSONArray values = jsonObj.toJSONArray(names);

			requestProperties = new ArrayList<>();
			
			if (names != null && values != null) {
				for (int i = 0; i < names.length(); i++) {
					PropertyInfo propertyInfo = new PropertyInfo();
					propertyInfo.name = names.getString(i);
					propertyInfo.setValue(values.get(i));
					requestProperties.add(propertyInfo);
				}
			}
		} catch (JSONException e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DownloadTask", "getRequestProperties", logger, e);
		}
		
		return requestProperties;
    }
    
	protected abstract String getProgressTitle();
	protected abstract String getProgressMessage();

	/**
	 * Passed to XmlResponseParser.parse; the base value is false and subclasses may override it.
	 */
	protected boolean getClearTable() { return false; }

	/**
	 * Applies the language stored under changeLang to the default locale and to the context's
	 * resources; nothing changes when no language is stored.
	 */
	public void checkLang(){
		String idioma = ValoresGenerales.sharedPrefs.getString("changeLang", "");
		if (!idioma.equals("")) {
			Locale nuevaloc = new Locale(idioma);
			Locale.setDefault(nuevaloc);

			Configuration configuration = new Configuration();
			configuration.setLocale(nuevaloc);

			context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
		}
	}
}
