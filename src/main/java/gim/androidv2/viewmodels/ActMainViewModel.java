package gim.androidv2.viewmodels;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.appender.LogCatAppender;
import com.google.code.microlog4android.format.PatternFormatter;
import com.google.code.microlog4android.repository.DefaultLoggerRepository;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FileAppender2;
import gim.androidv2.util.FunctionsUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/**
 * Punto de entrada para la creación de carpetas
 * y uso del Microlog4Android.
 *
 */
public class ActMainViewModel extends AndroidViewModel {
    private static final String CLASS_NAME = "ActMainViewModel";
    /**
     * Starts false and becomes true once the EULA call finishes.
     */
    MutableLiveData<Boolean> initLogin = new MutableLiveData<>(false);

    public ActMainViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getInitLogin() {
        return initLogin;
    }

    public void setInitLogin(boolean initLogin) {
        // setValue must be called on the main thread, unlike the postValue used in askEulaInsert.
        this.initLogin.setValue(initLogin);
    }

    /**
     * Genera los archivos de versión
     * @param logger Logger de Microlog4Android.
     * @param offline Si la aplicación funciona offline
     */
    public void writeVersionTXTFiles(Logger logger, boolean offline) {

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo,"LLENARVERIOSNTXT", null, logger,"");

        FileWriter writerActual = null;
        FileWriter writerFecha = null;

        // This uses the same day-based name as createFoldersForLogsAndOtherFiles, so both methods
        // refer to the same daily version file.
        String fechaActual = DateFormat.format("dd-MM-yyyy", new Date()).toString();

        // Files are written only when online and not in offline mode; otherwise both files keep
        // their previous content.
        if (FunctionsUtil.isOnline()) {
            try {
                //Si esta en modo Offline no se modifica la version
                if(offline) {

                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo,"LLENARVERIOSNTXT", null, logger,"No se lleno porque esta en modo OFFLINE");
                } else {

                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo,"LLENARVERIOSNTXT", null, logger,"COMENZO LA CREACION");
                    // The paths assume EXT_STORAGE_DIRECTORY_VERSION, set with a trailing "/" in
                    // createFoldersForLogsAndOtherFiles, is already set. The daily file is opened
                    // in append mode and gains one block per run. version.txt is overwritten with
                    // just the latest response.
                    GIMManagerBL manager =  new GIMManagerBL();

                    String response = manager.VerificarVercionWSHelloWorld();
                    // No reply (null): both files keep their previous content.
                    if (response == null) return;
                    writerFecha = new FileWriter(ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION + fechaActual + "version.txt", true);
                    writerActual = new FileWriter(ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION + "version.txt");
                    writerActual.write(response);
                    writerFecha.append("\r\n");
                    writerFecha.append(ValoresGenerales.sharedPrefs.getString("customer",""));
                    writerFecha.append("\r\n");
                    writerFecha.append(fechaActual);
                    writerFecha.append("\r\n");
                    writerFecha.append(response);
                    writerFecha.append("\r\n");
                    writerFecha.append("\r\n-----------------------------------------------------------------------\r\n");
                    writerActual.flush();
                    writerActual.close();
                    writerFecha.flush();
                    writerFecha.close();

                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo,"LLENARVERIOSNTXT", null, logger,"TERMINO LA CREACION");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeWriter(writerActual);
                closeWriter(writerFecha);
            }
        } else {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo,"LLENARVERIOSNTXT", null, logger,"NO SE CREO MODOOFLINE");
        }

    }

    private static void closeWriter(FileWriter writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Crea las carpetas necesarias para el almacenado de
     * ficheros como registros Logcat, firmas, etc.
     * @param logger Logger de Microlog4Android.
     * @param wm WindowManager para obtener las métricas de pantalla.
     */
    public void createFoldersForLogsAndOtherFiles(Logger logger, WindowManager wm) {

        String logDate = DateFormat.format("dd-MM-yyyy", new Date()).toString();


        //
        //Configurando ruta para los archvios log
        //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API R onward the default root is the app's private files folder; before that it
            // is shared external storage. A stored "external_storage" preference overrides both.
            // Every folder path below is derived from this value, so it has to be set first.
            ValoresGenerales.EXT_STORAGE_DIRECTORY = ValoresGenerales.sharedPrefs.getString("external_storage",
                    getApplication().getApplicationContext().getFilesDir().getPath()) + "/GIMAndroidv2/";
        } else {
            ValoresGenerales.EXT_STORAGE_DIRECTORY = ValoresGenerales.sharedPrefs.getString("external_storage",
                    Environment.getExternalStorageDirectory().toString()) + "/GIMAndroidv2/";
        }

        ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG = ValoresGenerales.EXT_STORAGE_DIRECTORY + "log/";

        //
        //CREANDO ARCHIVOS DEL LOG DE EXCEPCIONES
        //
        Logger oLogger = DefaultLoggerRepository.INSTANCE.getRootLogger();
        FileAppender2 oFHandler;
        PatternFormatter oFormatter;

        try {
            oFHandler = new FileAppender2();
            oFormatter = new PatternFormatter();
            oFormatter.setPattern("%d:[%P] %m");

            File myFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG);
            // mkdirs returns false when the folder already exists, so existence is checked as
            // well.
            boolean isFolderMade = myFile.mkdirs();

            // The root logger's appenders are replaced only when the log folder is usable;
            // otherwise the previous appenders stay.
            if(isFolderMade || new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG).exists()){

                oFHandler.setFileName("/GIMAndroidv2/log/" + logDate + ".txt");
                oFHandler.setAppend(true);
                oFHandler.setFormatter(oFormatter);
                oFHandler.open();

                // Clearing all appenders before adding keeps repeated calls from duplicating
                // output, leaving exactly one file appender and one LogCat appender.
                oLogger.removeAllAppenders();
                oLogger.addAppender(oFHandler);

                oLogger.addAppender(new LogCatAppender());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Device info is written after the root logger's appenders are configured.
        logger.debug(getDeviceInfo(wm)); //Creando log del sistema

        //
        //Asegurarse que existan las carpetas donde se almacena
        //firmas, versión y demás
        //
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "EXT_STORAGE_DIRECTORY: " + ValoresGenerales.EXT_STORAGE_DIRECTORY);

        //Establecer
        ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS = ValoresGenerales.EXT_STORAGE_DIRECTORY + "firmas/";
        // These paths must be set before writeVersionTXTFiles or the image paths in
        // ActListWOViewModel are used, since both build on them.
        ValoresGenerales.EXT_STORAGE_DIRECTORY_REPORTES = ValoresGenerales.EXT_STORAGE_DIRECTORY + "reportes/";
        ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION = ValoresGenerales.EXT_STORAGE_DIRECTORY + "version/";
        ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT = ValoresGenerales.EXT_STORAGE_DIRECTORY + "imagenot/";
        ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS = ValoresGenerales.EXT_STORAGE_DIRECTORY + "documentos/";

        File dir = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS);
        // mkdirs returns false for an existing folder, so only the first creation is logged.
        if (dir.mkdirs()) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "EXT_STORAGE_DIRECTORY_FIRMAS creada");
        }

        dir = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION);
        if (dir.mkdirs()) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "EXT_STORAGE_DIRECTORY_VERSION creada");
        }

        dir = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT);
        if (dir.mkdirs()) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "EXT_STORAGE_DIRECTORY_IMAGENOT creada");
        }

        dir = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_REPORTES);
        if (dir.mkdirs()) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "EXT_STORAGE_DIRECTORY_REPORTES creada");
        }

        dir = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS);
        if (dir.mkdirs()) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "EXT_STORAGE_DIRECTORY_DOCUMENTOS creada");
        }


        //Si el archivo version no existe lo crea
        File myFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION + "version.txt");
        try {
            // Both version files are pre-created here, so they exist even when
            // writeVersionTXTFiles skips writing while offline.
            if (!myFile.exists()) {
                if (myFile.createNewFile()) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "versionFile creada");
                }
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        //Si el archivo version de fecha no existe lo crea
        myFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION + logDate + "version.txt");
        try {
            if (!myFile.exists()) {
                if (myFile.createNewFile()) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "crearcarpetas", logger, "todayVersionFile creada");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtiene información general del dispositivo.
     * @param wm WindowManager para obtener las métricas de pantalla.
     * @return Device information log
     */
    public String getDeviceInfo(WindowManager wm) {

        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics); //Obteniendo métricas del sistema

        //Imprime información general del dispositivo
        StringBuilder sbLog = new StringBuilder("\r\nGIM para Android ")
                .append(ValoresGenerales.pinfo.versionName).append("\r\nDeviceManufacturer=")
                .append(Build.MANUFACTURER).append("\r\nDeviceModel=")
                .append(Build.MODEL).append("\r\nAndroidVersion=")
                .append(Build.VERSION.SDK_INT).append("\r\nStorageDirectory=")
                .append(ValoresGenerales.EXT_STORAGE_DIRECTORY).append("\r\nModoOffline=")
                .append(ValoresGenerales.modoOffline)
                .append("\r\nDatabaseVersion=553\r\n");

        //Imprime la información sobre la densidad
        // de bits por pulgada(DPI) de la pantalla del dispositivo
        switch (metrics.densityDpi) {
            // Only the low, medium and high densities are named; any other density is printed as
            // its number, for example "DensityDpi=480".
            case DisplayMetrics.DENSITY_LOW:
                sbLog.append("DensityDpi=DENSITY_LOW").append("\r\n");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                sbLog.append("DensityDpi=DENSITY_MEDIUM").append("\r\n");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                sbLog.append("DensityDpi=DENSITY_HIGH").append("\r\n");
                break;
            default:
                sbLog.append("DensityDpi=").append(metrics.densityDpi).append("\r\n");
        }

        //Imprime las DPI en el eje x y y en píxeles
        sbLog.append("xDpi=").append(metrics.xdpi).append("\r\n")
                .append("yDpi=").append(metrics.ydpi).append("\r\n");

        //Imprime las preferencias compartidas en el log
        Map<String, ?> keys = ValoresGenerales.sharedPrefs.getAll();
        // Every shared preference key and value is written to the device info text.
        for(Map.Entry<String, ?> entry : keys.entrySet()) {
            sbLog.append("SharedPreference ").append(entry.getKey()).append(": ").append(entry.getValue().toString()).append("\r\n");
        }

        sbLog.append("=======================================================\r\n\r\n");

        return sbLog.toString();
    }

    /**
     * Agrega al backend del servidor que el usuario
     * ha aceptado el uso de los datos para geolocalización
     * (uso de GPS).
     *
     * @param userId Id de usuario.
     * @param geopos Valor de aceptación de la geolocalización.
     */
    public void askEulaInsert(int userId, int geopos) {
        // The result is ignored, so initLogin becomes true whether or not the server accepted the
        // call.
        askEula(userId, geopos, result -> initLogin.postValue(true));
    }

    /**
     * Envía la aceptación de uso de GPS y notifica el resultado al callback.
     *
     * @param userId Id de usuario.
     * @param geopos Valor de aceptación de la geolocalización.
     * @param callback Función a ejecutar al finalizar la tarea.
     */
    public void askEula(int userId, int geopos, eulaCallback<Boolean> callback) {
        eulaAsyncTaskProcess(userId, geopos, callback);
    }

    /**
     * Crea la tarea asíncrona para el envío de la geolocalización
     * aceptada.
     *
     * @param userId Id de usuario.
     * @param geopos Valor de aceptación de la geolocalización.
     * @param callback Función a ejecutar al finalizar la tarea.
     */
    public void eulaAsyncTaskProcess(int userId, int geopos, eulaCallback<Boolean> callback) {
        // The callback runs on this executor's worker thread, not on the caller's thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                //
                // Crear log de información
                //
                FunctionsUtil.generateInfoLog("El usuario ha aceptado que le geolocalicen: " + geopos);

                SoapObject resultado = WSManager.SendEula(userId, geopos);

                // A non-null result with no properties makes getProperty(0) throw, which is caught
                // below and reported as false.
                boolean operacionCorrecta = resultado != null &&
                        Boolean.parseBoolean(resultado.getProperty(0).toString());

                callback.onComplete(operacionCorrecta);
            } catch (Exception e) {
                callback.onComplete(false);
            }
        });
    }

    /**
     * Interfaz para implementar la función
     * callback para envío de la geolocalización.
     *
     * @param <T> Clase a retornar.
     */
    public interface eulaCallback<T> {
        void onComplete(T result);
    }
}
