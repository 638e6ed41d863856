/*
 * Sends pending presence-location history to the server through a web-service call and, on a clean
 * reply, flags the acknowledged local rows as sent. run executes on the caller's thread, while a
 * main-looper handler creates the progress dialog before the work and dismisses it afterwards.
 * Both posts go to the same handler, so they run in order and the dialog exists when dismiss is
 * called. errorMssg is written in run and read in postExecute. A reply with no server error counts
 * as success even when the local update fails or nothing needed syncing; those cases only add a
 * toast before the listener is told.
 */
package gim.androidv2.background_tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.HIST_UBICACION_CPTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import org.ksoap2.serialization.SoapObject;

public class UpdateHistoryPresenceControlAsyncTask implements Runnable {
    //------------------------------------------------------------------------------------------------------------------
    // GLOBAL VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity mActivity;
    private AlertDialog progressDialog;
    private final Context mContext;
    private onUpdatedDatabaseListener mListener;
    /**
     * Starts empty and holds either the server's error text or a local notice; in postExecute it
     * decides whether a toast is shown on success.
     */
    private String errorMssg;

    // response keys
    private final static int ERROR_MESSAGE = 0;
    /**
     * Property index 1 of the SOAP reply, read as the comma-separated ids of the rows the server
     * accepted; index 0 carries the error text.
     */
    private final static int UPDATED_REGISTERDS_IDS = 1;
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------
    // LISTENER FOR WEB SERVICE CAL RESULT
    //------------------------------------------------------------------------------------------------------------------
    public interface onUpdatedDatabaseListener {
        /**
         * Called on the main thread only after a successful exchange, and always with true.
         */
        void onPostExecuteConcluded(boolean result);
    }
    //------------------------------------------------------------------------------------------------------------------

    public UpdateHistoryPresenceControlAsyncTask(Activity mActivity, Context mContext) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.progressDialog = null;
        this.errorMssg = "";
    }

    /**
     * Optional; without a listener a successful run simply ends after any toast.
     */
    public final void setListener(onUpdatedDatabaseListener mListener) {
        this.mListener = mListener;
    }
    //------------------------------------------------------------------------------------------------------------------
    // PRE EXECUTE
    //------------------------------------------------------------------------------------------------------------------
    protected final void preExecute() {
        // The dialog is created and assigned on the UI thread, so progressDialog stays null until
        // this post runs.
        handler.post(() -> progressDialog = FunctionsUtil.progressDialog(mContext, mActivity.getString(R.string.msj_por_favor_espere), mActivity.getString(R.string.msj_por_favor_espere)));
    }
    //------------------------------------------------------------------------------------------------------------------
    // DO IN BACKGROUND
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void run() {
        preExecute();
        boolean result = false;
        try {
            SoapObject arrayResult = WSManager.UpdateHistUbicacionCP();

            if (arrayResult != null) {
                // The "anyType{}" text that an empty SOAP element turns into is stripped, so an
                // empty element becomes "".
                errorMssg = arrayResult.getProperty(ERROR_MESSAGE).toString().replace("anyType{}", "").trim();
                String idsRegistros = arrayResult.getProperty(UPDATED_REGISTERDS_IDS).toString().replace("anyType{}", "").trim();

                // Only an empty server error reaches the success path; a non-empty one leaves
                // result false.
                if (errorMssg.isEmpty()) {
                    if (!idsRegistros.equals("")) {
                        HIST_UBICACION_CPTable db = new HIST_UBICACION_CPTable(mContext);
                        db.open();
                        try {
                            // The ENVIADO = 0 condition limits the change to rows still pending,
                            // and the finally block closes the table even if the update throws.
                            if (!db.update2("ENVIADO", "1", "ENVIADO = 0 AND _id IN ( " + toIdList(idsRegistros)  + ")")) {
                                errorMssg = mActivity.getString(R.string.str_no_se_pudo_actualizar_datos_en_dispositivo);
                            }
                        } finally {
                            db.close();
                        }
                    } else {
                        errorMssg = mActivity.getString(R.string.str_no_hay_datos_a_sincronizar);
                    }

                    // Set even when the local update failed or there was nothing to sync; those
                    // outcomes surface only through errorMssg.
                    result = true;
                }
            }

        } catch (Exception ex) {
            // A NumberFormatException from toIdList or any web-service failure ends up here and
            // leaves result false.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "UpdateHistoryPresenceControlTask", "run", logger, ex);
        }

        postExecute(result);
    }

    /**
     * Rebuilds the id list from parsed long values, so only numbers reach the SQL IN clause; blank
     * tokens are skipped and a non-numeric token throws. For example " 4, 7,,12" becomes "4,7,12".
     */
    private static String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            String token = part.trim();
            if (token.isEmpty()) {
                continue;
            }
            long id = Long.parseLong(token);
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
    //------------------------------------------------------------------------------------------------------------------
    // POST EXECUTE
    //------------------------------------------------------------------------------------------------------------------
    private void postExecute(Boolean result) {
        handler.post(() -> {
            progressDialog.dismiss();

            if (result) {
                if (!errorMssg.isEmpty()) {
                    FunctionsUtil.showMessage(errorMssg, Toast.LENGTH_LONG);
                }
                if (mListener != null) {
                    mListener.onPostExecuteConcluded(true);
                }
            } else {
                // On failure a message is shown on the activity and ValoresGenerales.resultadoNFC
                // is cleared, and the listener is not called.
                FunctionsUtil.showMessageActivity(mActivity.getString(R.string.str_no_se_pudo_actualizar_datos_en_servidor), mActivity);

                ValoresGenerales.resultadoNFC = "";
            }
        });
    }
}
