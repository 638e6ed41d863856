package gim.androidv2;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Aplicación. Inicializa ACRA (ActMain añade datos a sus informes con ErrorReporter) sin ningún
 * destino de envío: sin formUri ni mailTo los informes no salen del dispositivo. También lleva la
 * cuenta de si hay una actividad de la aplicación visible.
 */
@ReportsCrashes
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
    }

    /** Lo llama ActivityGIM en onResume. */
    public static void activityResumed() {
        ValoresGenerales.activityVisible = true;
    }

    /** Lo llama ActivityGIM en onPause. */
    public static void activityPaused() {
        ValoresGenerales.activityVisible = false;
    }
}
