package gim.androidv2.limpieza;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.preference.PreferenceManager;

import gim.androidv2.ValoresGenerales;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Servicio de limpieza que ActMain arranca al crearse. Los ficheros de log se crean uno por día
 * ("dd-MM-yyyy.txt" en la carpeta log) y los de versión también ("dd-MM-yyyyversion.txt" en la
 * carpeta version). Se conservan los de los últimos pref_cantidad_log días (1 a 7) y se borran
 * los anteriores; version.txt no se toca. Al terminar, el servicio se detiene solo.
 */
public class LimpiezaService extends Service {

    private static final String FORMATO_FECHA = "dd-MM-yyyy";
    private static final String FICHERO_VERSION_ACTUAL = "version.txt";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            try {
                limpiar();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                stopSelf(startId);
            }
        }).start();

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void limpiar() {
        SharedPreferences prefs = ValoresGenerales.sharedPrefs != null ? ValoresGenerales.sharedPrefs
                : PreferenceManager.getDefaultSharedPreferences(this);

        int cantidadLog;
        try {
            cantidadLog = Integer.parseInt(prefs.getString("pref_cantidad_log", "1").trim());
        } catch (NumberFormatException e) {
            cantidadLog = 1;
        }
        if (cantidadLog < 1 || cantidadLog > 7)
            cantidadLog = 1;

        String carpeta = ValoresGenerales.EXT_STORAGE_DIRECTORY;
        if (carpeta == null) {
            String almacenamiento = prefs.getString("external_storage", getFilesDir().getPath());
            carpeta = almacenamiento + "/" + ValoresGenerales.APPLICATION_FOLDER + "/";
        }

        String carpetaLog = ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG != null ? ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG : carpeta + "log/";
        String carpetaVersion = ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION != null ? ValoresGenerales.EXT_STORAGE_DIRECTORY_VERSION : carpeta + "version/";

        borrarAntiguos(new File(carpetaLog), ".txt", cantidadLog);
        borrarAntiguos(new File(carpetaVersion), FICHERO_VERSION_ACTUAL, cantidadLog);
    }

    /**
     * Borra los ficheros diarios de la carpeta (los que empiezan por una fecha dd-MM-yyyy y acaban
     * en sufijo), salvo los de los "conservar" días más recientes.
     */
    private void borrarAntiguos(File carpeta, String sufijo, int conservar) {
        File[] ficheros = carpeta.listFiles();
        if (ficheros == null)
            return;

        List<File> diarios = new ArrayList<>();
        for (File fichero : ficheros) {
            if (fichero.isFile() && fichero.getName().endsWith(sufijo) && fechaDe(fichero) != null)
                diarios.add(fichero);
        }

        // Del más reciente al más antiguo
        File[] ordenados = diarios.toArray(new File[0]);
        Arrays.sort(ordenados, (a, b) -> fechaDe(b).compareTo(fechaDe(a)));

        for (int i = conservar; i < ordenados.length; i++) {
            ordenados[i].delete();
        }
    }

    /**
     * Fecha del nombre del fichero ("dd-MM-yyyy..."), o null si el nombre no empieza por una fecha.
     */
    private static Date fechaDe(File fichero) {
        String nombre = fichero.getName();
        if (nombre.length() < FORMATO_FECHA.length())
            return null;

        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA, Locale.US);
        formato.setLenient(false);
        try {
            return formato.parse(nombre.substring(0, FORMATO_FECHA.length()));
        } catch (ParseException e) {
            return null;
        }
    }
}
