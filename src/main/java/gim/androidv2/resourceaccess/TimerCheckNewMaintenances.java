/*
 * Periodic timer task that starts a background maintenance download when conditions allow. Each
 * tick posts the check to the handler, so the global state is read on the handler's thread rather
 * than the timer thread. The download starts only if the device is online, no other
 * synchronization is running, and the active screen is visible and supports synchronization. The
 * check then marks the maintenance sync as running, builds the request JSON from the current user
 * and settings, and hands a DownloadMaintenancesTask to a fresh single-thread executor.
 */
package gim.androidv2.resourceaccess;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.preference.PreferenceManager;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerCheckNewMaintenances extends TimerTask {
	private static final String CLASS_NAME = "TimerCheckNewMaintenances";
	private static final Logger logger = LoggerFactory.getLogger();
	
	private final Handler m_handler;
	private final Activity m_activity;
	private final Context m_context;
	
	public TimerCheckNewMaintenances(Handler h, Activity act, Context ctx) {
		m_handler = h;
		m_activity = act;
		m_context = ctx;
	}
	
	@Override
	public void run() {
		m_handler.post(runnable);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			final String methodName = "run";
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, methodName, logger);

			// gettingSincroManten is set before the task starts and is cleared by the task's
			// postExecute.
			if (FunctionsUtil.hasInternetConnection() && !FunctionsUtil.sincronizacionEnProceso() && ValoresGenerales.activityVisible && ValoresGenerales.activityconsincronizacion) {
				ValoresGenerales.gettingSincroManten = true;

				JSONObject json = new JSONObject();
				try {
					json.put("workerId", ValoresGenerales.beanUsuario.operario);
					json.put("userId", ValoresGenerales.beanUsuario.id);
					json.put("webserviceURL", ValoresGenerales.WebServiceURL());

					SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(ValoresGenerales.appContext);
					String customer = preferencias.getString("customer", "");
					json.put("customer", customer);
				} catch (JSONException e) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, methodName, logger, e);
				}

				ExecutorService executorService = Executors.newSingleThreadExecutor();
				executorService.execute(new DownloadMaintenancesTask(m_handler, m_activity, m_context, json.toString()));
				// shutdown lets the submitted task finish but accepts no more work, so each tick's
				// thread ends after its one download.
				executorService.shutdown();
			}

			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, methodName, logger);
		}
	};
}
