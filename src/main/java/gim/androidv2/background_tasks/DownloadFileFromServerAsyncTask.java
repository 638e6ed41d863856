/*
 * Downloads one file from a URL into the local documents directory, marks the matching
 * offline-attachment record as downloaded, and then opens the file, with an optional progress
 * dialog. run executes on whatever thread the caller supplies. It first derives the file name from
 * the URL, then streams the HTTP body to disk, and only after that updates the database. Every UI
 * step is posted to a main-looper handler: showing and dismissing the dialog, opening the file,
 * and the error prompt. On success the listener is told only if the file could be opened; on
 * failure the user may open the URL in an external viewer.
 */
package gim.androidv2.background_tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.interfaces.OnDownloadFinished;
import gim.androidv2.util.FunctionsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DownloadFileFromServerAsyncTask implements Runnable {
    //------------------------------------------------------------------------------------------------------------------
    // GLOBAL VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    AlertDialog mProgressDialog;
    String url;
    Activity originActivity;
    /**
     * Stays empty until saveFileName runs at the start of run; both the disk path written by
     * downloadFile and the file opened in postExecute use it.
     */
    String fileName = "";
    OnDownloadFinished listener;
    //------------------------------------------------------------------------------------------------------------------
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadFileFromServerAsyncTask(String url, AlertDialog progressDialog, Activity originActivity, OnDownloadFinished listener) {
        this.mProgressDialog = progressDialog;
        this.url = url;
        this.originActivity = originActivity;
        this.listener = listener;
    }
    //------------------------------------------------------------------------------------------------------------------
    // PRE-EXECUTE
    //------------------------------------------------------------------------------------------------------------------
    private void preExecute() {
        // Showing the dialog must happen on the UI thread, so it is posted, while the name is
        // derived right away on the calling thread because downloadFile needs it before the posted
        // work may have run.
        handler.post(() -> {
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        });

        saveFileName();
    }
    //------------------------------------------------------------------------------------------------------------------
    // DO-IN-BACKGROUND
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void run() {
        preExecute();
        boolean result = false;
        // CODE BACKGROUND PROCESING
        try {
            URL url = new URL(this.url);
            HttpURLConnection urlConnection = FunctionsUtil.setConnection(url);

            if (urlConnection != null) {
                // The && short-circuits, so the database row is marked as downloaded only when the
                // whole body was written to disk; a null connection leaves result false.
                result = downloadFile(urlConnection) && saveFileInfoIntoDB(this.url);
            }

        } catch(Exception ex) {
            // Any exception here, including a malformed URL, is logged and leaves result false, so
            // postExecute shows the error prompt.
            FunctionsUtil.generateExceptionLog(ex);
        }

        postExecute(result);
    }
    //------------------------------------------------------------------------------------------------------------------
    // POST-EXECUTE
    //------------------------------------------------------------------------------------------------------------------
    private void postExecute(Boolean result) {
        // Posted to the main looper because dismissing the dialog, opening the file, showing the
        // prompt and calling the listener all touch the UI.
        handler.post(() -> {
            // CODE POSTEXECUTE
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            if (result) { // Descarga correcta

                // openFile receives the bare name plus the same documents directory that
                // downloadFile wrote to, and the listener is notified only when it returns true.
                if (FunctionsUtil.openFile(fileName, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW)) {
                    if (listener != null) {
                        listener.update();
                    }
                }

            } else { // Error de descarga
                // Strings and the activity start use the application context, while the dialog is
                // built on the originating activity; starting an activity from a non-activity
                // context is why FLAG_ACTIVITY_NEW_TASK is added below.
                Context context = ValoresGenerales.appContext;

                new AlertDialog.Builder(originActivity)
                        .setMessage(context.getString(R.string.str_error_descargar_archivo))
                        .setPositiveButton(context.getString(R.string.msj_si), (dialogInterface, i) -> {
                            // DIALOG POSITIVE BUTTON
                            try {
                                dialogInterface.dismiss();

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Uses the raw url field rather than the derived file name, so the
                                // external viewer fetches the same resource again.
                                Uri uri = Uri.parse(url);

                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setData(uri);

                                context.startActivity(intent);

                            } catch(Exception ex) {
                                FunctionsUtil.generateExceptionLog(ex);
                                FunctionsUtil.showMessage(R.string.str_error_binding_data);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.msj_no), null)
                        .show();
            }
        });
    }
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------
    private boolean downloadFile(HttpURLConnection connection) {
        // Files.newOutputStream with no options creates the file or truncates an existing one, so
        // a repeated download overwrites the earlier copy; the path is the plain concatenation of
        // the directory value and fileName.
        try(InputStream in = connection.getInputStream();
            OutputStream out = Files.newOutputStream(Paths.get(ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS + fileName))) {
            byte[] buffer = new byte[1024];
            int numRead;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }

            out.flush();
            out.close();
            in.close();

            return true;
        } catch (IOException ioEx) {
            // On any I/O failure false is returned and a partly written file is left where it is.
            return false;
        }
    }

    /**
     * Returns whatever updateWhere reports; the table is opened and closed within this call.
     */
    private boolean saveFileInfoIntoDB(String url) {
        DOCUMENTOADJUNTOOFFLINETable db = new DOCUMENTOADJUNTOOFFLINETable(ValoresGenerales.appContext);

        db.open();
        // Single quotes are doubled so the URL stays a valid SQL string literal
        boolean result = db.updateWhere("URL = '" + url.replace("'", "''") + "'", "DESCARGADO", "1");
        db.close();

        return result;
    }

    private void saveFileName() {
        // The backslash is checked first, so a string containing both separators is cut at its
        // last backslash; for example "docs/manual.pdf" yields "manual.pdf", and a string with no
        // separator is used whole.
        if (this.url.contains("\\")) {
            fileName = this.url.substring(this.url.lastIndexOf("\\") + 1);
        } else if (this.url.contains("/")) {
            fileName = this.url.substring(this.url.lastIndexOf("/") + 1);
        } else {
            fileName = this.url;
        }
    }
}
