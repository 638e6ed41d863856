/*
 * A Runnable that downloads the file at the given URL into gim.apk under the app's external files
 * directory and reports RESULT_OK or RESULT_FAIL to the login callback. A progress dialog is
 * posted before the download and dismissed after it. run does blocking network and file I/O, so it
 * belongs on a background thread, while dialog and callback work go through a main-looper handler.
 */
package gim.androidv2.resourceaccess;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.code.microlog4android.Logger;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AsyncTaskGetNewVersion implements Runnable {
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = -1;

    /**
     * Bound to the main looper, so the dialog and the callback run on the UI thread whichever
     * thread calls run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    AlertDialog progressDialog;
    ILoginConnectionCallbacks interfaceLogin;
    Logger logger;
    String url;
    final Context context;

    public AsyncTaskGetNewVersion(Context context, ILoginConnectionCallbacks iLoginConnectionCallbacks, Logger loggerUni, String url1) {
        this.context = context;
        interfaceLogin = iLoginConnectionCallbacks;
        logger = loggerUni;
        url = url1;
    }

    /**
     * Posted rather than run directly, so the dialog may appear after the download starts. Since
     * the later dismiss is posted to the same looper afterwards, it runs after progressDialog is
     * assigned.
     */
    protected void preExecute() {
        handler.post(() -> {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "AsyncTaskGetNewVersion", "onPreExecute", logger);
            progressDialog = FunctionsUtil.progressDialog(context, context.getString(R.string.str_nueva_version_disponible), context.getString(R.string.str_descargando_nueva_version));
        });
    }

    @Override
    public void run() {
        // The result stays RESULT_FAIL unless the copy loop finishes without an exception.
        int resultado = RESULT_FAIL;
        preExecute();

        try {
            int bytesRead;
            // Try-with-resources closes both streams even when reading or writing throws.
            try (InputStream in = FunctionsUtil.setConnection(new URL(url)).getInputStream();
                 OutputStream out = Files.newOutputStream(Paths.get(ValoresGenerales.appContext.getExternalFilesDir(null) + "/gim.apk"))) {
                byte[] buffer = new byte[1024];
                // The file is copied in 1024-byte chunks until read returns -1 at end of stream,
                // writing only the bytes actually read.
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
                out.close();
                in.close();
            }
            resultado = RESULT_OK;
        } catch (Exception e) {
            // Any failure, such as a bad URL, a connection error or a file error, is logged and
            // leaves RESULT_FAIL.
            FunctionsUtil.generateExceptionLog(e);
        }
        onPostExecute(resultado);

    }
    protected void onPostExecute(Integer resultado) {
        handler.post(() -> {
            // The dialog is dismissed only if one was created and is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The callback runs once per run, on success or failure, after the dialog is gone.
            interfaceLogin.onVersionReceived(resultado);
        });
    }
}
