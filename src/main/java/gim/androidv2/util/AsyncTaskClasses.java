/*
 * Two Runnables each send one locally saved record to the server inside run() and pass the outcome
 * to onPostExecute, which posts the user message to the main thread through a Handler. The first
 * creates a corrective maintenance on the server and stores the returned ID on the local
 * maintenance table. The second sends a notice built from its local row, and on an empty reply
 * deletes that row and starts a maintenance/notice sync. Success is signalled by a positive int in
 * the first task and by an empty string in the second.
 */
package gim.androidv2.util;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.resourceaccess.WSManager;

import java.text.SimpleDateFormat;

import org.ksoap2.serialization.SoapObject;

public class AsyncTaskClasses
{
    public static class EnviarCorrectivoNuevoAlServidorAsyncTask implements Runnable {

        /**
         * Bound to the main Looper so that the posted lambdas run on the UI thread, where the
         * Toast messages are shown.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        protected Activity mCallingActivity;
        /**
         * Local row ID of the corrective to send, handed unchanged to createMaintenanceInServer.
         */
        int originMantenRowID;

        public EnviarCorrectivoNuevoAlServidorAsyncTask(Activity callingActivity, int rowID)
        {
            this.mCallingActivity = callingActivity;
            originMantenRowID = rowID;
        }

        @Override
        public void run()
        {
            try
            {
                GIMManagerBL oGIMManagerBL = new GIMManagerBL();

                // The int result doubles as status: a positive value is the server's work-order
                // ID, and zero or less is reported as an error by onPostExecute.
                int generatedMANTENidEnServidor = oGIMManagerBL.createMaintenanceInServer(originMantenRowID, true, true, false).getIntResult();

                // Si el resultado es mayor que cero (es un ID de ÓRDEN DE TRABAJO)
                if (generatedMANTENidEnServidor > 0)
                {
                    // If open() returns false, the server ID is not written locally, yet success
                    // is still reported, because onPostExecute only looks at the returned ID.
                    MANTENTable mantenTable = new MANTENTable(gim.androidv2.ValoresGenerales.appContext);

                    // Actualizamos el correctivo con el ID generado y retornado por el servidor
                    if (mantenTable.open())
                    {
                        // Stores the server ID as text in the ID_GENERADA column.
                        mantenTable.updateById(generatedMANTENidEnServidor, "ID_GENERADA", String.valueOf(generatedMANTENidEnServidor));
                        mantenTable.close();
                    }
                }

                onPostExecute(generatedMANTENidEnServidor);
            }
            catch(Exception ex)
            {
                // Any exception is turned into 0, so the user sees the save-error message.
                onPostExecute(0);
            }
        }

        /**
         * Called from run() on the worker thread; only the message itself is deferred to the main
         * thread.
         */
        protected void onPostExecute(Integer result)
        {
            handler.post(() -> {
                if (result > 0) FunctionsUtil.showMessage(mCallingActivity.getString(R.string.str_guardado_ot_online_correctamente_), Toast.LENGTH_LONG);
                else FunctionsUtil.showMessage(mCallingActivity.getString(R.string.str_err_guardado), Toast.LENGTH_LONG);
            });
        }
    }

    /* Inicio - Envio de aviso nuevo al servidor */
    public static class EnviarAvisoNuevoAlServidorAsyncTask implements Runnable {

        private final Handler handler = new Handler(Looper.getMainLooper());
        protected Activity mCallingActivity;
        /**
         * Local notice row, used both to read the data to send and, after success, to delete the
         * row.
         */
        protected Integer avisoRowId;

        public EnviarAvisoNuevoAlServidorAsyncTask(Activity callingActivity, Integer avisoRowId)
        {
            this.mCallingActivity = callingActivity;
            this.avisoRowId = avisoRowId;
        }

        @Override
        public void run()
        {
            // Empty means success, any other text means error; if no row matches the ID or the
            // SOAP call returns null, it stays empty and is treated as success.
            String w_resp;
            AVISOSTable avisosTable = null;
            Cursor cursorNotice = null;

            try
            {
                // Position read here is sent as longitude and latitude with the notice.
                Coordinates currentCoordinates = new Coordinates();

                avisosTable = new AVISOSTable(ValoresGenerales.appContext);
                avisosTable.open();

                cursorNotice = avisosTable.fetchNoticeById(0, this.avisoRowId); // I get one notice
                int count = cursorNotice.getCount();
                w_resp = "";
                if(count > 0)
                {
                    cursorNotice.moveToFirst(); // La query so NOMES retorna un registre

                    // Fecha
                    GIMCalendar dateCalendar = new GIMCalendar(FunctionsUtil.safeCursorGetValue(cursorNotice, "FECHA"), FunctionsUtil.safeCursorGetValueInt(cursorNotice, "MINUTOS"));
                    // Date and time go to the server as separate digit strings, yyyyMMdd and
                    // 24-hour HHmmss, both taken from the same calendar value.
                    String w_fecha = new SimpleDateFormat("yyyyMMdd").format(dateCalendar.getCalendar().getTime());
                    String w_hora = new SimpleDateFormat("HHmmss").format(dateCalendar.getCalendar().getTime());

                    // Arguments are positional: the literal blanks, zeros and falses fill
                    // parameters that the notice row does not supply, so their order must match
                    // CreateNotification exactly.
                    SoapObject result = WSManager.CreateNotification(ValoresGenerales.beanUsuario.id, ValoresGenerales.beanUsuario.operario, w_fecha, w_hora,
                            FunctionsUtil.safeCursorGetValueInt(cursorNotice, "CONTRATO"),
                            FunctionsUtil.safeCursorGetValueInt(cursorNotice, "ID_MAQ"),
                            FunctionsUtil.safeCursorGetValueInt(cursorNotice, "MAQUINA_ARBOL"),
                            FunctionsUtil.safeCursorGetValueInt(cursorNotice, "PRIORIDAD_ID"),
                            FunctionsUtil.safeCursorGetValue(cursorNotice, "DESCRIP"), "", false, "", "",
                            FunctionsUtil.safeCursorGetValue(cursorNotice, "OBSERV"), 0, "", "", 0, 0, "", 0, "", 0, "",
                            FunctionsUtil.safeCursorGetValue(cursorNotice, "ID_CHECK_PROVIENE"),
                            FunctionsUtil.safeCursorGetValue(cursorNotice, "ID_OT_PROVIENE"), false, 0, 0,
                            FunctionsUtil.safeCursorGetValue(cursorNotice, "DATA_TXT"), 0, 0,
                            currentCoordinates.getLongitude(), currentCoordinates.getLatitude(), 0, "", "");

                    if(result != null)
                    {
                        // ksoap2 renders an empty element as "anyType{}", so stripping it turns an
                        // empty server reply into "", the success value.
                        w_resp = result.getPropertyAsString(0);
                        w_resp = w_resp.replace("anyType{}", "");
                    }

                }
            }
            catch(Exception ex)
            {
                // Any non-empty text is read as failure, so the error message is shown and the
                // local notice is kept.
                w_resp = "Error";
            }
            finally
            {
                // Runs on every path, including when open() or the fetch throws, and closes
                // whichever of the two was created.
                if (cursorNotice != null) cursorNotice.close();
                if (avisosTable != null) avisosTable.close();
            }

            onPostExecute(w_resp);
        }

        /**
         * On success, the deletion and the sync start run inside the posted lambda, so they
         * execute on the main thread.
         */
        protected void onPostExecute(String result)
        {
            handler.post(() -> {
                if (!result.isEmpty()) FunctionsUtil.showMessage(mCallingActivity.getString(R.string.str_err_guardado), Toast.LENGTH_LONG);
                else {
                    /* Borro el registro actual (aviso completado) */
                    AVISOSTable avisosTable = new AVISOSTable(ValoresGenerales.appContext);
                    avisosTable.open();
                    avisosTable.deleteUnique(avisoRowId);

                    /* Sincronizo los avisos */
                    if(!FunctionsUtil.sincronizacionEnProceso()){
                        new GIMManagerBL().SincronizarMantenimientosAvisos(gim.androidv2.ValoresGenerales.appContext);
                        // Refreshes the stored record counts after the sync call.
                        FunctionsUtil.contadorDeRegistros(ValoresGenerales.appContext);
                    }

                    // Closed only after the sync and the count refresh.
                    avisosTable.close();
                }
            });
        }
    }
}
