/*
 * Lists, adds, opens, renames and deletes the attachments (photos, videos, audio and other files)
 * of one record, which is chosen by m_tipo and the ids read from the launching intent. Each button
 * first sets fecha, nombre or name, then asks for permissions through
 * FunctionsUtil.needsPermissions; once they are granted, directly or later in
 * onRequestPermissionsResult, it starts the camera, the recorder, the audio screen or a file
 * chooser through the launchers registered in onCreate. Results are copied or recompressed into
 * EXT_STORAGE_DIRECTORY_IMAGENOT, stored as DOCUMENTOADJUNTO rows with the current location, and
 * shown again by loadAttachedFiles. When nuevaGestionDocumental is 1, a document class is picked
 * in ActArbol first, and data_uri carries the pending video or file URI between the two launches.
 * On back, the user may be offered a send through the view model, whose finishSend value then
 * decides how the screen closes.
 */
package gim.androidv2;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.adapters.AttachedMultimediaFilesCursorAdapter;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActTomarFotoV2ViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Extends ActivityGIM, which supplies the overridden bindControls and the logger passed to every
 * FunctionsUtil.generaLog call here. Most state lives in fields because each capture or pick is
 * split across a button handler, an optional permission round trip and one or two activity
 * results, and the later steps read what the earlier ones stored.
 */
public class ActTomarFotov2 extends ActivityGIM {

    protected static final String CLASS_NAME = "ActTomarFotov2";
    /**
     * ACTION_TAKE_VIDEO, TAKE_PICTURE, SAVE_AUDIO, SELECT_IMAGE_INTERNA and SELECT_MULTIMEDIA_FILE
     * are the request codes given to needsPermissions and switched on in
     * onRequestPermissionsResult. BAJA_CALIDAD is a separate value of 0: it is sent as the
     * recorder quality extra and saved as a string in every record, so sharing 0 with
     * ACTION_TAKE_VIDEO causes no clash. LIMIT_DURATION_VIDEO is a count of seconds.
     */
    private static final int ACTION_TAKE_VIDEO = 0, TAKE_PICTURE = 1, BAJA_CALIDAD = 0, SAVE_AUDIO = 3,
            SELECT_IMAGE_INTERNA = 5, SELECT_MULTIMEDIA_FILE = 7, LIMIT_DURATION_VIDEO = 60;

    /**
     * Created in onCreate; its finishSend value reports the outcome of enviarFicheros, and -5 is
     * the idle value the observer writes back after each outcome.
     */
    private ActTomarFotoV2ViewModel actTomarFotoV2ViewModel;

    /**
     * Most recent launch intent built by the open methods; each open method builds a new one
     * before launching.
     */
    Intent intent;
    /**
     * Holds the picked video or file URI while ActArbol chooses a class, because the class result
     * brings no URI. The video paths set it back to null after saving.
     */
    Uri data_uri;
    protected Context m_context;
    private Activity m_activity;
    /**
     * fecha is the shared base for new file names; nombre is the file name stored in the record;
     * name is the full path the camera or recorder copy is written to. selectedFileName and
     * selectedInnerFile come from the tapped row and are read later by openFile and deleteFile.
     */
    private String name = "", nombre = "", m_tipo = "", fecha = "",
            selectedFileName = "", selectedInnerFile = "";
    /**
     * Which ids are filled depends on m_tipo in getDataFromIntent; the rest stay 0, and all are
     * passed unchanged to every table query and new record.
     */
    private int m_nIdManten = 0, m_IdManten = 0, m_nIdCheckm = 0, id_checkm = 0, m_idContrato = 0, idMaq = 0;

    /**
     * Declaración de los controles UI sobre los que se interacciona
     */
    ListView attachedFilesList;
    /**
     * Cursor behind the adapter the list currently shows, kept so it can be closed once a newer
     * cursor replaces it.
     */
    private Cursor attachedFilesCursor;

    /**
     * Declaración de Registros para lanzar ventanas con intents
     */
    ActivityResultLauncher<Intent> requestTakePictureResultLauncher, requestAskClassFromPhotoResultLauncher,
            requestSaveAudioResultLauncher, requestSelectImageInternaResultLauncher, requestActionTakeVideoResultLauncher,
            requestAskClassFromVideoResultLauncher, requestAskClassFromFileResultLauncher, requestAskClassFromAudioResultLauncher;

    /**
     * Shared by loadAttachedFiles and the send flow; the finishSend observer dismisses whichever
     * dialog the field holds at that moment.
     */
    private AlertDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: launchers must be registered while the activity is being created, the
        // list view must be bound before it gets an adapter, and the ids must be read before
        // loadAttachedFiles queries with them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tomarfotov2);
        bindControls();
        requestResultLauncher();
        actTomarFotoV2ViewModel = new ViewModelProvider(this).get(ActTomarFotoV2ViewModel.class);
        // Outcomes: -2 closes silently, -1 warns that the file was not found and closes, 0 shows
        // the crash text and closes, 1 closes (returning RESULT_OK when EXIT_EDICION_BASICA is
        // set), and 2 warns that there is no repository but keeps the screen open. Any other value
        // above -5 only resets the state and dismisses the dialog.
        actTomarFotoV2ViewModel.getFinishSend().observe(this, finish -> {
            if (finish > -5) {
                // Writing -5 back first means an outcome handled once is not handled again if the
                // same value is delivered a second time, for example to a new observer.
                actTomarFotoV2ViewModel.setFinishSend(-5);
                progressDialog.dismiss();
                if (finish == -2) {
                    finish();
                } else if (finish == -1) {
                    FunctionsUtil.showMessage(
                            ValoresGenerales.appContext.getString(R.string.str_el_archivo_no_se_encontro_la),
                            Toast.LENGTH_LONG);
                    finish();
                } else if (finish == 0) {
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.crash_toast_text), Toast.LENGTH_LONG);
                    finish();
                } else if (finish == 1) {
                    if (getIntent().getBooleanExtra("EXIT_EDICION_BASICA", false)) {
                        setResult(RESULT_OK, new Intent());
                    }
                    finish();
                } else if (finish == 2) {
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_no_repository_found),
                            Toast.LENGTH_LONG);
                }
            }
        });
        getDataFromIntent();
        loadAttachedFiles();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls() {
        // The application context serves database tables and FunctionsUtil calls; m_activity is
        // kept separately for dialogs and permission requests, which need the activity itself.
        m_context = getApplicationContext();
        m_activity = this;
        attachedFilesList = this.findViewById(R.id.attachedFilesList);
        // Listeners are attached once here, while loadAttachedFiles later swaps adapters under
        // them.
        setAttachedFilesListOnClickListeners();
    }

    @Override
    public void onBackPressed() {
        // Counts the record's attachments to set ActMantenEdit.HAS_DOCUMENTS to 1 or 0 for that
        // screen, and to decide whether a send is worth offering.
        DOCUMENTOADJUNTOTable tabladocumentos = new DOCUMENTOADJUNTOTable(m_context);
        tabladocumentos.open();
        Cursor adjuntosCursor = tabladocumentos.fetchdocument(null, m_IdManten, m_nIdManten,
                id_checkm, m_nIdCheckm, m_tipo, idMaq);
        // Only "manten" records with a non-zero m_IdManten and "equipo" records with idMaq above 0
        // can need a send; for "checkm" or "aviso" this is always false, so those close directly.
        boolean needSinc = m_tipo.equals("manten") ? (m_IdManten != 0) : (m_tipo.equals("equipo") && idMaq > 0);
        ActMantenEdit.HAS_DOCUMENTS = adjuntosCursor != null && adjuntosCursor.getCount() > 0 ? 1 : 0;
        if (adjuntosCursor != null)
            adjuntosCursor.close();
        tabladocumentos.close();

        // Closes without asking when the AWS option is on, when nothing needs sending, or when
        // there are no attachments; nuevaEdicionOT additionally makes the caller receive
        // RESULT_OK.
        if (ValoresGenerales.options.AWS || !needSinc || ActMantenEdit.HAS_DOCUMENTS == 0) {
            if (ValoresGenerales.options.nuevaEdicionOT)
                setResult(RESULT_OK, new Intent());
            finish();
        } else if (ValoresGenerales.modoOffline || !FunctionsUtil.isOnline()) {
            if (ValoresGenerales.options.nuevaEdicionOT)
                setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // Otherwise asks whether to send now. Yes shows a progress dialog and calls
            // enviarFicheros with an empty callback, so closing depends on the finishSend observer
            // in onCreate; No closes at once.
            new AlertDialog.Builder(m_activity).setMessage(
                            getString(R.string.msj_sincronizando_adjuntos))
                    .setPositiveButton(getString(R.string.msj_si), (dialogInterface, id) -> {
                        progressDialog = FunctionsUtil.progressDialog(ActTomarFotov2.this,
                                getString(R.string.msj_por_favor_espere),
                                getString(R.string.str_cargando_ficheros));
                        actTomarFotoV2ViewModel.enviarFicheros(m_nIdManten, m_IdManten, m_tipo,
                                idMaq, isSynchronizeCompleted -> {
                                });
                    })
                    .setNegativeButton(getString(R.string.msj_no), (dialogInterface, id) -> {
                        if (getIntent().getBooleanExtra("EXIT_EDICION_BASICA", false)) {
                            setResult(RESULT_OK, new Intent());
                        }
                        finish();
                    }).show();
            // This runs as soon as the question is shown, before any answer, so with
            // nuevaEdicionOT the later finish returns RESULT_OK however the question is answered.
            if (ValoresGenerales.options.nuevaEdicionOT)
                setResult(RESULT_OK, new Intent());
        }
    }

    private void requestResultLauncher() {
        // The camera wrote the photo to name through EXTRA_OUTPUT, so only the result code is
        // checked. With nuevaGestionDocumental 1 a class is picked first (type 1); otherwise the
        // photo is saved with class 0 and an empty description.
        requestTakePictureResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                            askClassDocument(1);
                        } else {
                            saveTakenImage(0, "");
                        }
                    }
                });
        // SelectedArbolId comes back as a string and is parsed to an int; a value that is not a
        // number throws NumberFormatException inside this callback.
        requestAskClassFromPhotoResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        saveTakenImage(Integer.parseInt(
                                        result.getData().getExtras().getString("SelectedArbolId")),
                                result.getData().getExtras().getString("SelectedDescrip"));
                    }
                });
        // Unlike the photo path, the recorder returns the video as a URI in the result data, so
        // both the data and the result code are checked.
        requestActionTakeVideoResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getData() != null && result.getResultCode() == RESULT_OK) {
                        if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                            // Kept in data_uri because the ActArbol result that arrives later
                            // carries only the class id and description.
                            data_uri = result.getData().getData();
                            askClassDocument(2);
                        } else {
                            try {
                                data_uri = result.getData().getData();
                                saveRecordedVideo(data_uri, 0, "");
                                data_uri = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                FunctionsUtil.showMessage(getString(R.string.str_error_inesperado), Toast.LENGTH_LONG);
                            }
                        }
                    }
                });
        // Completes the video path begun at type 2 by copying the stored URI with the chosen
        // class; an IOException while copying shows a generic error toast and no record is
        // created.
        requestAskClassFromVideoResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        try {
                            int arbolId = Integer.parseInt(
                                    result.getData().getExtras().getString("SelectedArbolId"));
                            String arbolDescrip =
                                    result.getData().getExtras().getString("SelectedDescrip");
                            saveRecordedVideo(data_uri, arbolId, arbolDescrip);
                            data_uri = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            FunctionsUtil.showMessage(getString(R.string.str_error_inesperado), Toast.LENGTH_LONG);
                        }
                    }
                });
        // ActSaveAudiov2 stores its own recording, so any result, cancelled or not, just reloads
        // the list.
        requestSaveAudioResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> loadAttachedFiles());
        // The result code is not checked; a chooser that returns no data does nothing. Every
        // exception in this callback is caught by the outer catch and only printed.
        requestSelectImageInternaResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        // For the listed customers the chooser allows multiple selection, so the
                        // result may carry ClipData with several items instead of one URI.
                        if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerELECTROSUR() ||
                                ValoresGenerales.isCustomerJockeyPlaza() || ValoresGenerales.isCustomerREAL_PLAZA()) {
                            if (result.getData() != null) {
                                if (result.getData().getClipData() != null) {
                                    for (int i = 0; i < result.getData().getClipData().getItemCount(); i++) {
                                        // loadFecha(true) adds the millisecond field to each
                                        // item's base name, so files handled within the same
                                        // second usually get different names.
                                        loadFecha(true);
                                        Uri uriPath = result.getData().getClipData().getItemAt(i).getUri();
                                        String path = getRealPathFromURI(uriPath);
                                        if (path != null) {
                                            boolean isImage = false;
                                            File originalFile = new File(path);
                                            String real_extension = "";
                                            if (originalFile.exists()) {
                                                real_extension = getFileExtension(originalFile);
                                            }

                                            // Only .jpg and .jpeg go through saveImage for
                                            // recompression; the comparison is case-sensitive, so
                                            // "photo.JPG" is copied unchanged as a non-image. A
                                            // path that does not exist leaves the extension empty.
                                            if (real_extension.equals("jpeg") || real_extension.equals("jpg")) {
                                                isImage = true;
                                            }
                                            if (!isImage) {
                                                // Non-images are copied byte for byte to fecha plus
                                                // the original extension in the attachment folder,
                                                // and are recorded with type "otros" and no class.
                                                File copiedFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT
                                                        + fecha + "." + real_extension);
                                                nombre = fecha + "." + real_extension;
                                                try {
                                                    try (InputStream in = Files.newInputStream(Paths.get(path));
                                                         OutputStream out = Files.newOutputStream(Paths.get(copiedFile.getPath()))) {
                                                        copyFile(in, out);
                                                        out.flush();
                                                    }

                                                    // Coordinates stay 0.0 unless the location map has
                                                    // both the Latitude and Longitude keys.
                                                    Double latitud = 0.0, longitud = 0.0;
                                                    HashMap<String, Double> coordsDic = FunctionsUtil.getCurrentLocationCoordenates(this);
                                                    if (!coordsDic.isEmpty() && coordsDic.containsKey("Latitude") && coordsDic.containsKey("Longitude")) {
                                                        latitud = coordsDic.getOrDefault("Latitude", 0.0);
                                                        longitud = coordsDic.getOrDefault("Longitude", 0.0);
                                                    }

                                                    FunctionsUtil.crearRegistroDocumentoAdjunto(
                                                            m_context, m_IdManten, m_nIdManten,
                                                            id_checkm, m_nIdCheckm, nombre, m_tipo,
                                                            "otros", "",
                                                            String.valueOf(BAJA_CALIDAD), idMaq,
                                                            0, "", longitud, latitud);
                                                } catch (Exception e) {
                                                    // A failed copy or record insert is only logged; the
                                                    // loop goes on with the next item.
                                                    Log.e("tag", e.getMessage());
                                                    System.out.println("No se pudo mover el fichero");
                                                }
                                            } else {
                                                // JPEGs are recompressed from their own path by
                                                // saveInternalImage, which sets nombre and inserts
                                                // the record.
                                                saveInternalImage(path, 0, "");
                                            }
                                        }
                                    }
                                    // A single reload after the whole loop, rather than one per
                                    // copied item.
                                    loadAttachedFiles();
                                } else {
                                    // Single selection: the one URI is in getData. Here fecha is
                                    // the value set by loadFecha(false) when the button was
                                    // pressed.
                                    String value = getRealPathFromURI(result.getData().getData());
                                    if (value != null) {
                                        boolean isImage = false;
                                        File originalFile = new File(value);
                                        String real_extension = "";
                                        if (originalFile.exists()) {
                                            real_extension = getFileExtension(originalFile);
                                        }

                                        if (real_extension.equals("jpeg") || real_extension.equals("jpg")) {
                                            isImage = true;
                                        }
                                        if (!isImage) {
                                            File copiedFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT
                                                    + fecha + "." + real_extension);
                                            nombre = fecha + "." + real_extension;
                                            try {
                                                try (InputStream in = Files.newInputStream(Paths.get(value));
                                                     OutputStream out = Files.newOutputStream(Paths.get(copiedFile.getPath()))) {
                                                    copyFile(in, out);
                                                    out.flush();
                                                }

                                                Double latitud = 0.0, longitud = 0.0;
                                                HashMap<String, Double> coordsDic = FunctionsUtil.getCurrentLocationCoordenates(this);
                                                if (!coordsDic.isEmpty() && coordsDic.containsKey("Latitude") && coordsDic.containsKey("Longitude")) {
                                                    latitud = coordsDic.getOrDefault("Latitude", 0.0);
                                                    longitud = coordsDic.getOrDefault("Longitude", 0.0);
                                                }

                                                FunctionsUtil.crearRegistroDocumentoAdjunto(
                                                        m_context, m_IdManten, m_nIdManten, id_checkm,
                                                        m_nIdCheckm, nombre, m_tipo,
                                                        "otros", "",
                                                        String.valueOf(BAJA_CALIDAD), idMaq, 0, "",
                                                        longitud, latitud);
                                            } catch (Exception e) {
                                                Log.e("tag", e.getMessage());
                                                System.out.println("No se pudo mover el fichero");
                                            }
                                            loadAttachedFiles();
                                        } else {
                                            saveInternalImage(value, 0, "");
                                        }
                                    }
                                }
                            }
                        } else {
                            if (result.getData() != null) {
                                // With nuevaGestionDocumental 1 nothing is copied yet; the URI is
                                // kept and the class chooser opens with type 4, and
                                // requestAskClassFromFileResultLauncher finishes the job.
                                if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                                    data_uri = result.getData().getData();
                                    askClassDocument(4);
                                } else {
                                    Uri imagePath = result.getData().getData();
                                    // When getRealPathFromURI cannot map the URI,
                                    // FunctionsUtil.getPath gets a second try; if both return
                                    // null, the pick is dropped silently.
                                    String path = getRealPathFromURI(imagePath);
                                    if (path == null) {
                                        path = FunctionsUtil.getPath(m_context, imagePath);
                                    }
                                    if (path != null) {
                                        boolean isImage = false;
                                        File originalFile = new File(path);
                                        String real_extension = "";
                                        if (originalFile.exists())
                                            real_extension = getFileExtension(originalFile);

                                        if (real_extension.equals("jpeg") || real_extension.equals("jpg"))
                                            isImage = true;

                                        if (!isImage) {
                                            // The copy is named from the fecha set when the search
                                            // button was pressed, so two separate picks within the
                                            // same second would produce the same target name.
                                            File copiedFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + fecha + "." + real_extension);
                                            nombre = fecha + "." + real_extension;
                                            try {
                                                try (InputStream in = Files.newInputStream(Paths.get(path));
                                                     OutputStream out = Files.newOutputStream(Paths.get(copiedFile.getPath()))) {
                                                    copyFile(in, out);
                                                    out.flush();
                                                }

                                                Double latitud = 0.0, longitud = 0.0;
                                                HashMap<String, Double> coordsDic = FunctionsUtil.getCurrentLocationCoordenates(this);
                                                if (!coordsDic.isEmpty() && coordsDic.containsKey("Latitude") && coordsDic.containsKey("Longitude")) {
                                                    latitud = coordsDic.getOrDefault("Latitude", 0.0);
                                                    longitud = coordsDic.getOrDefault("Longitude", 0.0);
                                                }

                                                FunctionsUtil.crearRegistroDocumentoAdjunto(
                                                        m_context, m_IdManten, m_nIdManten, id_checkm,
                                                        m_nIdCheckm, nombre, m_tipo,
                                                        "otros", "",
                                                        String.valueOf(BAJA_CALIDAD), idMaq, 0, "",
                                                        longitud, latitud);
                                            } catch (Exception e) {
                                                Log.e("tag", e.getMessage());
                                                System.out.println("No se pudo mover el fichero");
                                            }
                                            loadAttachedFiles();
                                        } else {
                                            saveInternalImage(path, 0, "");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        // The result of an audio class pick is not used in this callback.
        requestAskClassFromAudioResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                });
        // Completes the file path begun at type 4: same copy-or-compress logic as the
        // single-selection branch, but the chosen class id and description are stored with the
        // record. The file comes from data_uri set when the chooser returned.
        requestAskClassFromFileResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        int arbolId = Integer.parseInt(
                                result.getData().getExtras().getString("SelectedArbolId"));
                        String arbolDescrip =
                                result.getData().getExtras().getString("SelectedDescrip");
                        Uri imagePath = data_uri;
                        String path = getRealPathFromURI(imagePath);
                        if (path == null) {
                            path = FunctionsUtil.getPath(m_context, imagePath);
                        }
                        if (path != null) {
                            boolean isImage = false;
                            File originalFile = new File(path);
                            String real_extension = "";
                            if (originalFile.exists()) {
                                real_extension = getFileExtension(originalFile);
                            }

                            if (real_extension.equals("jpeg") || real_extension.equals("jpg")) {
                                isImage = true;
                            }
                            if (!isImage) {
                                File copiedFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT
                                        + fecha + "." + real_extension);
                                nombre = fecha + "." + real_extension;
                                try {
                                    try (InputStream in = Files.newInputStream(Paths.get(path));
                                         OutputStream out = Files.newOutputStream(Paths.get(copiedFile.getPath()))) {
                                        copyFile(in, out);
                                        out.flush();
                                    }
                                    Double latitud = 0.0, longitud = 0.0;
                                    HashMap<String, Double> coordsDic = FunctionsUtil.getCurrentLocationCoordenates(this);
                                    if (!coordsDic.isEmpty() && coordsDic.containsKey("Latitude") && coordsDic.containsKey("Longitude")) {
                                        latitud = coordsDic.getOrDefault("Latitude", 0.0);
                                        longitud = coordsDic.getOrDefault("Longitude", 0.0);
                                    }

                                    FunctionsUtil.crearRegistroDocumentoAdjunto(
                                            m_context, m_IdManten, m_nIdManten, id_checkm,
                                            m_nIdCheckm, nombre, m_tipo, "otros", "",
                                            String.valueOf(BAJA_CALIDAD), idMaq, arbolId,
                                            arbolDescrip, longitud, latitud);
                                } catch (Exception e) {
                                    Log.e("tag", e.getMessage());
                                    System.out.println("No se pudo mover el fichero");
                                }
                                loadAttachedFiles();
                            } else {
                                saveInternalImage(path, arbolId, arbolDescrip);
                            }
                        }
                    }
                });
    }

    // se pide clase solo si nuevaGestionDocumental == 1
    public void askClassDocument(int type) {
        // Opens ActArbol with the contract id and the "clase_documento" tree. The type only
        // decides which launcher receives the chosen class, and so which save path runs next; any
        // value other than 1 to 4 launches nothing.
        Intent intent_activity = new Intent(this, ActArbol.class);
        intent_activity.putExtra("Contrato_ID", String.valueOf(m_idContrato));
        intent_activity.putExtra("TipoArbol", "clase_documento");
        switch (type) {
            case 1: {
                requestAskClassFromPhotoResultLauncher.launch(intent_activity); // photo
                break;
            }
            case 2: {
                requestAskClassFromVideoResultLauncher.launch(intent_activity); // video
                break;
            }
            case 3: {
                requestAskClassFromAudioResultLauncher.launch(intent_activity); // audio
                break;
            }
            case 4: {
                requestAskClassFromFileResultLauncher.launch(intent_activity); // file
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All requested permissions must be granted; an empty results array also counts as granted
        // by this expression. For example, [GRANTED, DENIED] gives false and only the
        // missing-permission toast is shown.
        boolean permissionGranted = grantResults.length == 0 || Arrays.stream(grantResults).noneMatch(x -> x != PackageManager.PERMISSION_GRANTED);
        if (permissionGranted) {
            // Each request code resumes the same step its button would have taken had the
            // permissions already been held; unknown codes do nothing.
            switch (requestCode) {
                case ACTION_TAKE_VIDEO:
                    openCameraToRecordVideo();
                    break;
                case TAKE_PICTURE:
                    openCameraToTakePhoto();
                    break;
                case SAVE_AUDIO:
                    openMicrophoneIntent();
                    break;
                case SELECT_IMAGE_INTERNA:
                    searchFileInPhoneMemory();
                    break;
                case SELECT_MULTIMEDIA_FILE:
                    askUserToOpenOrDeleteSelectedFile();
                    break;
            }
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_no_tiene_permisos), Toast.LENGTH_LONG);
        }
    }

    /**
     * Método que obtiene los datos pasados por Intents
     */
    private void getDataFromIntent() {
        // m_tipo must be present, because a switch on a null String throws NullPointerException.
        // Any other type leaves every id at 0.
        m_tipo = getIntent().getStringExtra("m_tipo");
        switch (m_tipo) {
            case "checkm":
            case "manten":
            case "aviso":
                // The extra "m_IdManten" fills m_IdManten while "_IdManten" fills m_nIdManten;
                // openMicrophoneIntent sends them back under the same keys.
                m_IdManten = getIntent().getIntExtra("m_IdManten", 0);
                m_nIdManten = getIntent().getIntExtra("_IdManten", 0);
                m_nIdCheckm = getIntent().getIntExtra("m_nIdCheckm", 0);
                id_checkm = getIntent().getIntExtra("id_checkm", 0);
                m_idContrato = getIntent().getIntExtra("id_contrato", 0);
                break;
            case "equipo":
                idMaq = getIntent().getIntExtra("idMaq", 0);
                m_idContrato = getIntent().getIntExtra("id_contrato", 0);
                break;

        }
    }

    /**
     * Carga todos los archivos adjuntos que ya han sido guardados
     */
    public void loadAttachedFiles() {
        // Runs on the calling thread, so the progress dialog is shown and dismissed within this
        // one call.
        progressDialog = FunctionsUtil.progressDialog(ActTomarFotov2.this,
                getString(R.string.msj_por_favor_espere),
                getString(R.string.str_cargando_imagenes_));
        DOCUMENTOADJUNTOTable tabladocumentos = new DOCUMENTOADJUNTOTable(m_context);
        tabladocumentos.open();
        Cursor adjuntosCursor = tabladocumentos.fetchdocument(null, m_IdManten, m_nIdManten,
                id_checkm, m_nIdCheckm, m_tipo, idMaq);
        // Only the table helper is closed here; the cursor it returned stays open because the
        // adapter reads from it.
        tabladocumentos.close();
        AttachedMultimediaFilesCursorAdapter cursorAdapter =
                new AttachedMultimediaFilesCursorAdapter(m_context, adjuntosCursor);
        // The new cursor is attached before the previous one is closed, so the list never holds a
        // closed cursor.
        Cursor previousCursor = attachedFilesCursor;
        attachedFilesCursor = adjuntosCursor;
        attachedFilesList.setAdapter(cursorAdapter);
        if (previousCursor != null)
            previousCursor.close();
        attachedFilesList.refreshDrawableState();
        progressDialog.dismiss();
    }

    private void setAttachedFilesListOnClickListeners() {
        // The name and internal path are stored before permissions are checked, because when a
        // request is needed the open-or-delete dialog only appears later, from
        // onRequestPermissionsResult with SELECT_MULTIMEDIA_FILE.
        attachedFilesList.setOnItemClickListener((parent, view, position, id) -> {
            try {
                Cursor rowSelected = (Cursor) attachedFilesList.getItemAtPosition(position);
                selectedFileName = rowSelected.getString(rowSelected.getColumnIndex("NOMBRE"));
                selectedInnerFile = rowSelected.getString(rowSelected.getColumnIndex("INTERNO"));
                String[] permissions;
                // Permission sets follow the storage model of each API level: read and write
                // external storage below API 30, read external storage on 30 to 32, and the
                // separate audio, video and image read permissions from 33 on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_IMAGES};
                } else {
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                }

                boolean needsPermissions = FunctionsUtil
                        .needsPermissions(m_activity, SELECT_MULTIMEDIA_FILE, permissions);
                if (!needsPermissions) {
                    askUserToOpenOrDeleteSelectedFile();
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME,
                            "setAttachedFilesListOnClickListeners", logger,
                            "Se busca archivo: " + selectedInnerFile + ". Si no existe, se busca: "
                                    + selectedFileName);
                }
            } catch (Exception ee) {
                FunctionsUtil.showMessageActivity(getString(R.string.no_pudo_registrar_permisos),
                        m_activity, getString(R.string.str_error));
            }
        });

        // Long press opens the rename dialog for the row's _id; returning true consumes the event,
        // so the normal click listener does not also fire.
        attachedFilesList.setOnItemLongClickListener((parent, view, position, id) -> {
            Cursor rowSelected = (Cursor) attachedFilesList.getItemAtPosition(position);
            String fileName = rowSelected.getString(rowSelected.getColumnIndex("NOMBRE"));
            displayDialogToUpdeteMultimediaFileName(rowSelected.getInt(rowSelected.getColumnIndex("_id")), fileName);
            return true;
        });
    }

    /**
     * The new name is written to both NOMBRE and DESCRIP; because of &&, DESCRIP is only updated
     * when the NOMBRE update succeeded. Blank or whitespace-only input is rejected with a message.
     */
    private void displayDialogToUpdeteMultimediaFileName(int rowIdToUpdate, String fileNameToUpdate) {
        View promptsView = getLayoutInflater().inflate(R.layout.update_file_name, null);
        TextInputEditText textInputEditText = promptsView.findViewById(R.id.fileNameTextInput);
        textInputEditText.setText(fileNameToUpdate);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.str_indique_nombre_multimedia));
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setPositiveButton(getString(R.string.str_aceptar), (dialog, id) -> {
            if (textInputEditText.getText() != null)  {
                String inputText = textInputEditText.getText().toString().trim();
                if (inputText.length() > 0) {
                    DOCUMENTOADJUNTOTable documentoTable = new DOCUMENTOADJUNTOTable(m_context);
                    documentoTable.open();
                    boolean insertOk = documentoTable.updateByRowId(rowIdToUpdate, "NOMBRE", inputText)
                            && documentoTable.updateByRowId(rowIdToUpdate, "DESCRIP", inputText);
                    if (insertOk) {
                        // The list is reloaded before the file itself is renamed; the rename only
                        // affects a file in the attachment folder under the old name, and its
                        // result is only logged, so the toast reports success even when the rename
                        // failed.
                        loadAttachedFiles();
                        File fileToUpdate = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + fileNameToUpdate);
                        File updatedFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + inputText);
                        boolean renameResult = fileToUpdate.renameTo(updatedFile);
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME,
                                "displayDialogToUpdeteMultimediaFileName", logger,
                                "renameTo = " + renameResult);
                        FunctionsUtil.showMessage(getString(R.string.str_actualizacion_correcta),
                                Toast.LENGTH_LONG);
                    } else {
                        FunctionsUtil.showMessage(getString(R.string.str_no_se_pudo_actualizar_datos_en_dispositivo), Toast.LENGTH_LONG);
                    }
                    documentoTable.close();
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_introduzca_un_nombre), Toast.LENGTH_LONG);
                }
                // The dialog is only dismissed here when the text was non-null.
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNeutralButton(getString(R.string.msj_cancelar),
                (dialog, id) -> dialog.dismiss());
        alertDialogBuilder.create().show();
    }

    /**
     * Muestra un mensaje al usuario para indicarle si quiere abrir el archivo seleccionado o
     * borrarlo.
     */
    public void askUserToOpenOrDeleteSelectedFile() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.str_desea))
                .setPositiveButton(getString(R.string.str_alt_abrir), (dialog, which) -> openFile())
                .setNegativeButton(getString(R.string.str_alt_eliminar),
                        (dialog, which) -> deleteFile())
                .setNeutralButton(getString(R.string.msj_cancelar),
                        (dialog, which) -> dialog.cancel()).show();
    }

    /**
     * Abre el archivo seleccionado
     */
    private void openFile() {
        // Si no existe la direccion interna se busca la direccion por nombre
        String filePath = "";
        boolean openFileResult;
        // Rows with an empty INTERNO value are looked up by name in the attachment folder;
        // otherwise INTERNO is used as the full path.
        if (selectedInnerFile.isEmpty()) {
            filePath = ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + selectedFileName;
        } else {
            filePath = selectedInnerFile;
        }
        // FunctionsUtil.openFile returning false is treated as the file not being found, and the
        // user is told so.
        openFileResult = FunctionsUtil.openFile("", filePath,
                Intent.ACTION_VIEW);
        if (!openFileResult) {
            FunctionsUtil.showMessageActivity(
                    getString(R.string.str_alt_archivo_seleccionado_no_se_encuentra), m_activity);
        }
    }

    /**
     * Elimina el archivo seleccionado
     */
    private void deleteFile() {
        boolean resultDelete;
        try {
            // For rows with no internal path, the image file is removed by name before the row is
            // deleted, whatever the delete result. Rows with an internal path are deleted from the
            // table by that path, and no file removal is done here.
            if (selectedInnerFile.equals("")) {
                FunctionsUtil.borrariMAGENES(selectedFileName);
            }
            DOCUMENTOADJUNTOTable tabladocumentos = new DOCUMENTOADJUNTOTable(m_context);
            tabladocumentos.open();
            if (selectedInnerFile.equals("")) {
                resultDelete = tabladocumentos.deleteNombre(selectedFileName);
            } else {
                resultDelete = tabladocumentos.deleteDirecInterna(selectedInnerFile);
            }
            tabladocumentos.close();
            // On success the list is reloaded so the deleted row disappears; either way the
            // outcome is logged with the file name.
            if (resultDelete) {
                FunctionsUtil
                        .showMessage(getString(R.string.str_se_elimino_imagen_correctamente),
                                Toast.LENGTH_SHORT);
                loadAttachedFiles();
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "deleteView", logger,
                        "Imagen eliminada (" + selectedFileName + ") ");
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_alt_no_se_elimino_imagen),
                        Toast.LENGTH_SHORT);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "deleteView", logger,
                        "Ourrio un error, no se pudo eliminar la imagen (" + selectedFileName + ")");
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_alt_no_se_elimino_imagen),
                    Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "deleteView", logger,
                    "Ourrio un error, no se pudo eliminar la imagen (" + selectedFileName + ")");
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1; the streams are not closed here, the
        // callers' try-with-resources closes them.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static String getFileExtension(File file) {
        // Returns the text after the last dot, or "" when there is no dot or the only dot comes
        // first. For example "a.tar.gz" gives "gz", "photo.JPG" gives "JPG", and ".nomedia" gives
        // "".
        String fileName = file.getName();
        String extension = "";
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return extension;
    }

    private static Bitmap resizeBitmap(Bitmap originalBitmap) {
        // Scales so that the shorter side becomes 1024 while keeping the ratio, which also
        // enlarges smaller images. A 4000x3000 bitmap has ratio 1.333 and becomes 1365x1024;
        // 3000x4000 becomes 1024x1365; 800x600 becomes 1365x1024. A null bitmap throws
        // NullPointerException, which saveImage catches.
        int maxsize = 1024;
        int _width = originalBitmap.getWidth();
        int _height = originalBitmap.getHeight();
        float proportionary = (float) _width / (float) _height;
        return _width > _height ?
                Bitmap.createScaledBitmap(originalBitmap,
                        (int) ((float) maxsize * proportionary), maxsize, true) :
                Bitmap.createScaledBitmap(originalBitmap,
                        maxsize, (int) ((float) maxsize / proportionary), true);
    }

    /**
     * These authority checks let getRealPathFromURI pick a lookup strategy for external storage,
     * downloads, media and photo-app URIs.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the _data column of the first row, or null when the query gives no cursor or no
        // rows; the cursor is closed in the finally block even when getColumnIndexOrThrow throws.
        String result = null;
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                result = cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    private String getRealPathFromURI(Uri contentURI) {
        // Maps a picked URI to a file path. An external storage id such as "primary:DCIM/a.jpg"
        // gives the external storage root plus "/DCIM/a.jpg", ignoring the volume part. Downloads
        // ids are looked up in the images table and give "" when no row matches. Media ids such as
        // "image:42" query that media table for _id 42.
        if (DocumentsContract.isDocumentUri(m_context, contentURI)) {
            if (isExternalStorageDocument(contentURI)) {
                String[] split = DocumentsContract.getDocumentId(contentURI).split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(contentURI)) {
                String docId = DocumentsContract.getDocumentId(contentURI);
                String id = docId.substring(docId.indexOf(':') + 1);
                final String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";

                Cursor cursor = this.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);
                String filePath = "";
                // getColumnIndex runs before moveToFirst because the index depends only on the
                // projection.
                int columnIndex = cursor.getColumnIndex(column[0]);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
                return filePath;
            } else if (isMediaDocument(contentURI)) {
                String[] split = DocumentsContract.getDocumentId(contentURI).split(":");
                String id = split[0];
                Uri contentUri = null;
                // A type other than image, video or audio leaves contentUri null, and null is returned.
                if ("image".equals(id)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(id)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(id)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null)
                    return null;
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(m_context, contentUri, selection, selectionArgs);
            }
        } else {
            // Outside the document providers, content URIs are resolved through their _data
            // column, except the photo-app authority, whose last path segment is returned as is.
            // File URIs return their own path, and anything else, including document URIs from
            // other providers, returns null.
            if ("content".equalsIgnoreCase(contentURI.getScheme())) {
                if (isGooglePhotosUri(contentURI)) {
                    return contentURI.getLastPathSegment();
                }
                return getDataColumn(m_context, contentURI, null, null);
            }
            if ("file".equalsIgnoreCase(contentURI.getScheme())) {
                return contentURI.getPath();
            }
        }
        return null;
    }

    /**
     * The document record is created after the video is copied, using nombre from
     * onRecordVideoButtonClicked. The bytes go to name, the absolute path built at the same time.
     * The list reloads only if the URI could be opened.
     */
    private void saveRecordedVideo(Uri uri, int id, String descrip) throws IOException {
        // A null descriptor skips both the copy and the record, so nothing is added. The
        // descriptor and both streams are closed by try-with-resources before the record is
        // written.
        AssetFileDescriptor videoAsset = getContentResolver().openAssetFileDescriptor(uri, "r");
        if (videoAsset != null) {
            File file = new File(name);
            try (AssetFileDescriptor asset = videoAsset;
                 FileInputStream in = asset.createInputStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            // The location is read only after the copy has finished, and the record is stored with
            // type "video" and the class passed in (0 and "" when no class was chosen).
            Double latitud = 0.0, longitud = 0.0;
            HashMap<String, Double> coordsDic = FunctionsUtil.getCurrentLocationCoordenates(this);
            if (!coordsDic.isEmpty() && coordsDic.containsKey("Latitude") && coordsDic.containsKey("Longitude")) {
                latitud = coordsDic.getOrDefault("Latitude", 0.0);
                longitud = coordsDic.getOrDefault("Longitude", 0.0);
            }

            FunctionsUtil.crearRegistroDocumentoAdjunto(
                    m_context, m_IdManten, m_nIdManten,
                    id_checkm, m_nIdCheckm, nombre, m_tipo,
                    "video", "",
                    String.valueOf(BAJA_CALIDAD), idMaq, id, descrip, longitud, latitud);
            loadAttachedFiles();
        }
    }

    private void saveInternalImage(String path, int id, String descrip) {
        try {
            // The record is only created when recompression succeeded, so a failed compression
            // never leaves a row without a file; the error dialog is shown instead.
            boolean saveImage = saveImage(path);
            if (saveImage) {
                Double latitud = 0.0, longitud = 0.0;
                HashMap<String, Double> coordsDic = FunctionsUtil.getCurrentLocationCoordenates(this);
                if (!coordsDic.isEmpty() && coordsDic.containsKey("Latitude") && coordsDic.containsKey("Longitude")) {
                    latitud = coordsDic.getOrDefault("Latitude", 0.0);
                    longitud = coordsDic.getOrDefault("Longitude", 0.0);
                }

                FunctionsUtil.crearRegistroDocumentoAdjunto(
                        m_context, m_IdManten, m_nIdManten,
                        id_checkm, m_nIdCheckm, nombre, m_tipo,
                        "imagen", "",
                        String.valueOf(BAJA_CALIDAD), idMaq, id, descrip, longitud, latitud);
                loadAttachedFiles();
            } else {
                FunctionsUtil.showMessageActivity(getString(R.string.str_error_crear_imagen_comprimida), m_activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveTakenImage(int id, String descrip) {
        try {
            // An empty path tells saveImage to use the camera output, the attachment folder plus
            // fecha.jpg, which is the same file as name because both were built from one fecha.
            boolean result = saveImage("");
            if (result) {
                Double latitud = 0.0, longitud = 0.0;
                HashMap<String, Double> coordsDic = FunctionsUtil.getCurrentLocationCoordenates(this);
                if (!coordsDic.isEmpty() && coordsDic.containsKey("Latitude") && coordsDic.containsKey("Longitude")) {
                    latitud = coordsDic.getOrDefault("Latitude", 0.0);
                    longitud = coordsDic.getOrDefault("Longitude", 0.0);
                }

                FunctionsUtil.crearRegistroDocumentoAdjunto(m_context, m_IdManten, m_nIdManten,
                        id_checkm, m_nIdCheckm, nombre, m_tipo,
                        "imagen", "",
                        String.valueOf(BAJA_CALIDAD), idMaq, id, descrip, longitud, latitud);

                // The client connects in its own initializer, asks for the new photo at name to be
                // scanned once connected, and disconnects when the scan finishes; the local
                // variable is not used afterwards.
                MediaScannerConnection.MediaScannerConnectionClient client =
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            private final MediaScannerConnection msc =
                                    new MediaScannerConnection(getApplicationContext(), this);
                            {
                                msc.connect();
                            }
                            @Override
                            public void onMediaScannerConnected() {
                                msc.scanFile(name, null);
                            }
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                msc.disconnect();
                            }
                        };
                // The list is reloaded after the record insert so the new photo appears.
                loadAttachedFiles();
            } else {
                FunctionsUtil.showMessageActivity(getString(R.string.str_error_crear_imagen_comprimida), m_activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveImage(String mPath) {
        // root is the source image. With an empty mPath it is the camera output; otherwise it is
        // mPath, and nombre is set to fecha.jpg because the compressed copy gets a new name in the
        // attachment folder.
        String root = ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + fecha + ".jpg";
        String filepath = ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT;
        Bitmap b = null;
        if (!mPath.equals("")) {
            File tempFile = new File(mPath);
            root = tempFile.getAbsolutePath();
            nombre = fecha + ".jpg";
        }
        boolean res = true;
        ExifInterface oldexif = null;
        try {
            // EXIF is read from the source before re-encoding so the orientation tag can be copied
            // onto the new JPEG afterwards.
            oldexif = new ExifInterface(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(root);
        File file2 = file;
        // For an existing source the target is the attachment folder plus fecha.jpg, which for
        // camera photos is the source itself, so the photo is replaced by its compressed version.
        // A missing source leaves the target equal to it; decoding then yields null and the method
        // returns false.
        if (file.exists()) {
            file2 = new File(filepath, fecha + ".jpg");
            Log.e("file exist", "" + file2 + ",Bitmap= " + root);
        }
        // Defaults mean that with Compresion_doc_adju off the image is still resized but saved at
        // quality 100 without subsampling.
        int quality = 100;
        int scaleValue = 1;
        // Size tiers use the picked file's length, or for camera photos the output file's length.
        File file3 = !mPath.equals("") ? new File(mPath) : file2;
        if (ValoresGenerales.options.Compresion_doc_adju) {
            if (!(((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
                    && !ValoresGenerales.options.isEROM())
                    || ValoresGenerales.isCustomerAGENOR_ALL()
                    || ValoresGenerales.isCustomerASEF()
                    || ValoresGenerales.isCustomerMANTOTAL())) {
                // General tiers in bytes: under 55000 quality 100, under 65536 quality 95, under
                // 131072 quality 90, under 251072 quality 80; from 251072 the decode is subsampled
                // by 2, with quality 70 under 393216, 50 under 786432, 40 under 1179648 and 30
                // above. For example, 500000 bytes gives subsampling 2 and quality 50.
                if (file3.length() >= 55000) {
                    if (file3.length() >= 65536) {
                        if (file3.length() >= 131072) {
                            if (file3.length() >= 251072) {
                                scaleValue = 2;
                                if (file3.length() >= 393216) {
                                    if (file3.length() >= 786432) {
                                        quality = 40;
                                        if (file3.length() >= 1179648) {
                                            quality = 30;
                                        }
                                    } else {
                                        quality = 50;
                                    }
                                } else {
                                    quality = 70;
                                }
                            } else {
                                quality = 80;
                            }
                        } else {
                            quality = 90;
                        }
                    } else {
                        quality = 95;
                    }
                } else {
                    quality = 100;
                }
            } else {
                // Milder tiers for the customers listed in the condition above: quality 100 under
                // 65536, 95 under 131072 and 90 above that, with subsampling 2 from 251072. For
                // example, 200000 bytes gives quality 90 without subsampling.
                if (file3.length() >= 55000) {
                    if (file3.length() >= 65536) {
                        if (file3.length() >= 131072) {
                            if (file3.length() >= 251072) {
                                scaleValue = 2;
                                quality = 90;
                            } else {
                                quality = 90;
                            }
                        } else {
                            quality = 95;
                        }
                    } else {
                        quality = 100;
                    }
                }
            }
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 decodes at half width and half height, which lowers memory use
            // before resizeBitmap sets the final size.
            options.inSampleSize = scaleValue;
            b = BitmapFactory.decodeFile(root, options);
            b = resizeBitmap(b);
            // The JPEG is fully written and closed before ExifInterface opens it, because the tags
            // are added to the finished file.
            OutputStream out = Files.newOutputStream(file2.toPath());
            b.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            try {
                // A failure while copying the orientation is only printed; the image still counts
                // as saved.
                ExifInterface newExif = new ExifInterface(file2.getAbsolutePath());
                if (oldexif != null && oldexif.getAttribute(ExifInterface.TAG_ORIENTATION) != null) {
                    newExif.setAttribute(ExifInterface.TAG_ORIENTATION
                            , oldexif.getAttribute(ExifInterface.TAG_ORIENTATION));
                }
                newExif.saveAttributes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "saveImage", logger,
                    "Error al validarYGuardarDatos archivo : " + e.getMessage() + "\n");
            // Any failure while decoding, resizing or writing makes the callers show the
            // compression error instead of creating a record.
            res = false;
        }
        Log.e("file", "" + file2);
        return res;
    }

    /**
     * Lanza intent para tomar fotografías y guardarlas en un archivo
     *
     * @param v View
     */
    public void onTakePictureButtonClicked(View v) {
        // fecha, nombre and name are fixed before the permission check, because
        // openCameraToTakePhoto may only run later from onRequestPermissionsResult and still needs
        // the same path, which saveImage rebuilds from fecha.
        fecha = FunctionsUtil.obtenerfechayhora() + "_" + ValoresGenerales.beanUsuario.operario;
        nombre = fecha + ".jpg";
        name = ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + nombre;
        try {
            String[] permissions;
            // Camera permission plus storage read (and write below API 30) or, from API 33, the
            // image read permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            boolean needsPermissions = FunctionsUtil
                    .needsPermissions(m_activity, TAKE_PICTURE, permissions);
            if (!needsPermissions) {
                openCameraToTakePhoto();
            }
        } catch (Exception ee) {
            FunctionsUtil.showMessageActivity(getString(R.string.no_pudo_registrar_permisos),
                    m_activity, getString(R.string.str_error));
        }
    }

    private void openCameraToTakePhoto() {
        // The authority must match the FileProvider declared for the package name plus
        // ".provider"; the camera writes the full-size photo straight to name, which is why the
        // photo result handler ignores the returned data.
        Uri photoURI = FileProvider.getUriForFile(this,
                getPackageName() + ".provider", new File(name));
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        this.requestTakePictureResultLauncher.launch(intent);
    }

    /**
     * Abre la actividad de grabación de audio
     *
     * @param v View
     */
    public void onMicrophoneButtonClicked(View v) {
        // fecha is refreshed for this attempt; the audio screen itself receives only the record
        // ids.
        fecha = FunctionsUtil.obtenerfechayhora() + "_" + ValoresGenerales.beanUsuario.operario;
        try {
            String[] permissions;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_MEDIA_AUDIO};
            } else {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            boolean needsPermissions = FunctionsUtil
                    .needsPermissions(m_activity, SAVE_AUDIO, permissions);
            if (!needsPermissions) {
                openMicrophoneIntent();
            }
        } catch (Exception ee) {
            FunctionsUtil.showMessageActivity(getString(R.string.no_pudo_registrar_permisos),
                    m_activity, getString(R.string.str_error));
        }
    }

    private void openMicrophoneIntent() {
        // Passes the same record ids this activity received, so ActSaveAudiov2 attaches the
        // recording to the same record.
        intent = new Intent(this, ActSaveAudiov2.class);
        intent.putExtra("m_tipo", m_tipo);
        intent.putExtra("_IdManten", m_nIdManten);
        intent.putExtra("m_IdManten", m_IdManten);
        intent.putExtra("m_nIdCheckm", m_nIdCheckm);
        intent.putExtra("id_checkm", id_checkm);
        intent.putExtra("idMaq", idMaq);
        this.requestSaveAudioResultLauncher.launch(intent);
    }

    /**
     * Lanza intent para grabar vídeo y guardarlo en un archivo
     *
     * @param v View
     */
    public void onRecordVideoButtonClicked(View v) {
        // nombre and name are fixed here because saveRecordedVideo, which runs after the recorder
        // returns and possibly after a class pick, copies into name and records nombre.
        fecha = FunctionsUtil.obtenerfechayhora() + "_" + ValoresGenerales.beanUsuario.operario;
        nombre = fecha + ".mp4";
        name = ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + nombre;
        try {
            String[] permissions;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            boolean needsPermissions = FunctionsUtil
                    .needsPermissions(m_activity, ACTION_TAKE_VIDEO, permissions);
            if (!needsPermissions) {
                openCameraToRecordVideo();
            }
        } catch (Exception ee) {
            FunctionsUtil.showMessageActivity(getString(R.string.no_pudo_registrar_permisos),
                    m_activity, getString(R.string.str_error));
        }
    }

    private void openCameraToRecordVideo() {
        intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The recorder is limited to LIMIT_DURATION_VIDEO seconds and asked for quality 0; the
        // toast stating the limit appears right after the launch.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, LIMIT_DURATION_VIDEO);
        //Establecemos la calidad del video
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, BAJA_CALIDAD);
        this.requestActionTakeVideoResultLauncher.launch(intent);
        FunctionsUtil.showMessage(
                getString(R.string.str_video_de) + " " + LIMIT_DURATION_VIDEO + " " + getString(R.string.str_segundos),
                Toast.LENGTH_LONG);
    }

    public void loadFecha(boolean milisegundos) {
        // Without milliseconds the base is the timestamp and operator; with them, the millisecond
        // field (0 to 999, unpadded) goes in between, as in timestamp_347_operator.
        if (!milisegundos) {
            fecha = FunctionsUtil.obtenerfechayhora() + "_" + ValoresGenerales.beanUsuario.operario;
        } else {
            Calendar calendar = Calendar.getInstance();
            fecha = FunctionsUtil.obtenerfechayhora()
                    + "_" + calendar.get(Calendar.MILLISECOND)
                    + "_" + ValoresGenerales.beanUsuario.operario;
        }
    }

    /**
     * Abre un selector para buscar archivos en la memoria del dispositivo
     *
     * @param v View
     */
    public void onSearchFileInPhoneButtonClicked(View v) {
        // A single base is computed per button press; the multi-select branch overwrites it per
        // item with milliseconds.
        loadFecha(false);

        try {
            String[] permissions;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO};
            } else {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            boolean needsPermissions = FunctionsUtil
                    .needsPermissions(m_activity, SELECT_IMAGE_INTERNA, permissions);
            if (!needsPermissions) {
                searchFileInPhoneMemory();
            }
        } catch (Exception ee) {
            FunctionsUtil.showMessageActivity(getString(R.string.no_pudo_registrar_permisos),
                    m_activity, getString(R.string.str_error));
        }
    }

    private void searchFileInPhoneMemory() {
        // Any openable type may be picked; the listed customers may pick several files at once,
        // while others are limited to local content.
        final Intent genericFileChooser = new Intent(Intent.ACTION_GET_CONTENT);
        genericFileChooser.setType("*/*");
        genericFileChooser.addCategory(Intent.CATEGORY_OPENABLE);
        if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerELECTROSUR() ||
                ValoresGenerales.isCustomerJockeyPlaza() || ValoresGenerales.isCustomerREAL_PLAZA()) {
            genericFileChooser.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            genericFileChooser.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }

        // When a device file-manager pick action resolves, it is offered first in the chooser and
        // the generic picker is added as an extra option; otherwise the chooser wraps only the
        // generic picker.
        Intent myFilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        myFilesIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Intent chooserIntent;
        if (getPackageManager().resolveActivity(myFilesIntent, 0) != null) {
            chooserIntent = Intent.createChooser(myFilesIntent, getString(R.string.str_abrir_con));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{genericFileChooser});
        } else {
            chooserIntent = Intent.createChooser(genericFileChooser, getString(R.string.str_abrir_con));
        }
        // If no activity can handle the chooser, a generic error toast is shown and nothing is
        // picked.
        try {
            requestSelectImageInternaResultLauncher.launch(chooserIntent);
        } catch (ActivityNotFoundException ex) {
            FunctionsUtil.showMessage(getString(R.string.str_error_inesperado), Toast.LENGTH_LONG);
        }
    }

}
