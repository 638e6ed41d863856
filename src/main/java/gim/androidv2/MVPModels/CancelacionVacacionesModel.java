/*
 * Sends a holiday-cancellation request for a date range to the server on a background thread, and
 * passes the server's text reply or "Error" to a callback.
 */
package gim.androidv2.MVPModels;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CancelacionVacacionesModel {

    public void cancelarVacaciones(Calendar fechaInicio,
                                   Calendar fechaFin,
                                   RepositoryCancelarVacaciones<String> callback) {
        cancelarVacacionesAsyncTask(fechaInicio, fechaFin, callback);
    }

    public void cancelarVacacionesAsyncTask(Calendar fechaInicio,
                                            Calendar fechaFin,
                                            RepositoryCancelarVacaciones<String> callback) {
        // Each call makes its own single-thread executor; shutdown after execute lets the one task
        // finish and then ends the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try {
                // Both dates are sent as day/month/four-digit year with two-digit day and month;
                // the current user's id and operario go with them.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // An empty SOAP value comes back as "anyType{}"
                String result = WSManager.solicitarCancelacionVacaciones(
                        sdf.format(fechaInicio.getTime()),
                        sdf.format(fechaFin.getTime()),
                        ValoresGenerales.beanUsuario.id,
                        ValoresGenerales.beanUsuario.operario
                ).getProperty(0).toString().replace("anyType{}", "");

                callback.onComplete(result);
            } catch (Exception ex) {
                // Any failure, including a reply with no property 0, is reported as the literal
                // "Error" on the worker thread.
                callback.onComplete("Error");
            }
        });
        executorService.shutdown();
    }

    public interface RepositoryCancelarVacaciones<T> {
        void onComplete(T result);
    }

}
