/*
 * Sends a holiday request for a date range to the web service on a background thread. The outcome
 * is reported through a callback as either the service's reply text or "Error".
 */
package gim.androidv2.MVPModels;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;

import org.ksoap2.serialization.SoapObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VacacionesModel {

    /**
     * Called once per request, on the executor's worker thread rather than the caller's thread.
     */
    public interface RepositorySolicitarVacaciones<T> {

        void onComplete(T respuesta);

    }

    public void solicitarVacaciones(Calendar primerDia, Calendar ultimoDia, RepositorySolicitarVacaciones<String> callBack){

        solicitarVacacionesAsyncTask(primerDia, ultimoDia, callBack);
    }

    public void solicitarVacacionesAsyncTask(Calendar primerDia, Calendar ultimoDia, RepositorySolicitarVacaciones<String> callBack){

        // Each request gets its own single-thread executor. The shutdown below still lets the
        // submitted task run to completion.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {

            SoapObject result = null;
            String Respuesta = null;
            try {
                // Both dates are sent as text with a two-digit day and month and a four-digit
                // year.
                SimpleDateFormat dateFormatTmp = new SimpleDateFormat("dd/MM/yyyy");

                result = WSManager.solicitarVacaciones(dateFormatTmp.format(primerDia.getTime()) , dateFormatTmp.format(ultimoDia.getTime()), ValoresGenerales.beanUsuario.id, ValoresGenerales.beanUsuario.operario);


                Object property = result.getProperty(0);
                Respuesta = property.toString();
                // Removes the anyType{} text that ksoap2 prints for an empty element, so an empty
                // reply reaches the callback as "".
                Respuesta = Respuesta.replace("anyType{}", "");

                callBack.onComplete(Respuesta);

            } catch (Exception e) {
                // Any exception, including a null result or an empty property list, is reported as
                // the literal "Error".
                callBack.onComplete("Error");
            }
        });
        executor.shutdown();
    }
}
