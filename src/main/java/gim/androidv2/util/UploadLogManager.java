/*
 * Gathers the app's database backups, log files and version files into one zip and sends it to the
 * web service on a background thread. subirLog checks connectivity and hands an UploadFile
 * runnable to a single-thread executor. UploadFile posts a progress dialog to the main thread and
 * builds the file list. It then zips the files under a name from dameNombreFichero, uploads the
 * zip through WSManager and posts the outcome message back to the main thread.
 */
package gim.androidv2.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.code.microlog4android.Logger;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.DatabaseHelper;
import gim.androidv2.resourceaccess.WSManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class UploadLogManager {
    private static final String CLASS_NAME = "UploadLogManager";
    private static final int RESULT_PARAMETER = 0;

    /**
     * The name is the "customer" preference, an underscore, the current
     * day_month_year_hour_minute, then "_log.zip". An empty customer gives a name that starts with
     * "_". Two uploads in the same minute get the same name.
     */
    private static String dameNombreFichero(){
        Date today = Calendar.getInstance().getTime();
        String folderName = new SimpleDateFormat("dd_MM_yyyy_HH_mm").format(today);
        return ValoresGenerales.sharedPrefs.getString("customer", "") +"_"+folderName + "_log.zip";
    }

    /**
     * Returns as soon as the task is queued. The success or failure message is shown later from
     * the background task.
     */
    public static void subirLog(Context context, Logger logger) {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo,CLASS_NAME,"subirLog",logger);

        try {
            if(FunctionsUtil.isOnline()) {

                try {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // Executor this runnable
                    executor.execute(new UploadFile(context, logger));
                    // shutdown() lets the queued upload run to the end and then frees the
                    // executor's thread, because each call creates its own executor.
                    executor.shutdown();

                } catch (Exception e){
                    FunctionsUtil.showMessage(context.getString(R.string.msj_no_envio_intentelo_nuevo), Toast.LENGTH_LONG);
                    // This return skips the FinMetodo log below.
                    return;
                }
            }
            else{
                FunctionsUtil.showMessage(context.getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
            }
        }catch (Exception ex){
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception,CLASS_NAME,"subirLog", logger,ex);
        }

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo,CLASS_NAME,"subirLog",logger);
    }

    /**
     * Runs off the main thread. Every UI change goes through handler to the main looper.
     */
    private static class UploadFile implements Runnable{

        /**
         * A weak reference means the queued task does not keep the calling screen's Context alive.
         * If the Context is already collected, no progress dialog is shown and the upload still
         * runs.
         */
        protected WeakReference<Context> weakContext;
        public AlertDialog progressDialogMessage;
        protected Logger logger;

        private final Handler handler = new Handler(Looper.getMainLooper());

        public UploadFile(Context context, Logger logger)
        {
            weakContext = new WeakReference<>(context);
            this.logger = logger;
        }

        @Override
        public void run() {
            try{
                Context context = weakContext.get();

                if (context != null) {
                    // The dialog is assigned on the main thread. Later dismiss posts go to the
                    // same queue, so they run after this assignment.
                    handler.post(() -> progressDialogMessage = FunctionsUtil.progressDialog(
                            context,
                            context.getString(R.string.str_enviando_log),
                            context.getString(R.string.msj_por_favor_espere)
                    ));
                }

                String[] bdbackupNames;
                String[] fileNames = new String[0];

                bdbackupNames= DatabaseHelper.backupAllDatabases(ValoresGenerales.EXT_STORAGE_DIRECTORY,true, logger);
                // listFiles() returns null when the directory does not exist, hence the null
                // checks below.
                File[] fileListLogs = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG).listFiles();
                File[] fileListVersion = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION).listFiles();

                // With both lists present, log paths fill the start of the array and version paths
                // follow. For example, 3 logs and 2 version files give 5 slots, with the version
                // files at indices 3 and 4.
                if(fileListLogs != null && fileListVersion != null){fileNames = new String[fileListLogs.length+fileListVersion.length];
                    for (int i = 0 ; i < fileListLogs.length; i++){
                        fileNames[i] = ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG+fileListLogs[i].getName();
                    }
                    for (int i = 0 ; i < fileListVersion.length; i++){
                        fileNames[i+fileListLogs.length] = ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION+fileListVersion[i].getName();
                    }
                }
                else {
                    if (fileListLogs != null) {
                        fileNames = new String[fileListLogs.length];
                        for (int i = 0; i < fileListLogs.length; i++) {
                            fileNames[i] = ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG + fileListLogs[i].getName();
                        }
                    }
                    if (fileListVersion != null) {
                        fileNames = new String[fileListVersion.length];
                        for (int i = 0; i < fileListVersion.length; i++) {
                            fileNames[i] = ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION + fileListVersion[i].getName();
                        }
                    }
                }

                // Database backup paths come first, followed by the log and version paths.
                String[] allFiles = new String[bdbackupNames.length + fileNames.length];
                System.arraycopy(bdbackupNames, 0, allFiles, 0, bdbackupNames.length);
                System.arraycopy(fileNames, 0, allFiles, bdbackupNames.length, fileNames.length);

                String zipFileName = dameNombreFichero();

                Compress comp = new Compress(allFiles, ValoresGenerales.EXT_STORAGE_DIRECTORY + zipFileName);
                comp.zip();
                File zipLog = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY + zipFileName);

                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,"UploadFile",
                        "doInBackground",logger, "se trae de "
                                +ValoresGenerales.EXT_STORAGE_DIRECTORY+"log.zip");

                SoapObject result = WSManager.uploadLogZipAndSend(zipLog, zipFileName);

                // Success requires a non-null response whose property 0 parses as "true", ignoring
                // case. Any other value shows the failure message.
                onPostExecute(result != null && Boolean.parseBoolean(result.getProperty(RESULT_PARAMETER).toString()));
            }
            catch (Exception ex) {
                FunctionsUtil.generateExceptionLog(ex);
                handler.post(() -> {
                    if (progressDialogMessage != null && progressDialogMessage.isShowing()) {
                        progressDialogMessage.dismiss();
                    }
                    FunctionsUtil.showMessage(R.string.msj_no_subio_log);
                });
            }
        }
        /**
         * Called from the worker thread. The dialog and the message are handled on the main
         * thread.
         */
        protected void onPostExecute(Boolean result) {

            handler.post(() -> {
                if (progressDialogMessage != null && progressDialogMessage.isShowing()) {
                    progressDialogMessage.dismiss();
                }

                int resId = result ? R.string.msj_subio_log_correctamente : R.string.msj_no_subio_log;
                FunctionsUtil.showMessage(resId);
            });
        }
    }
}
