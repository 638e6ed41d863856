package gim.androidv2.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.gson.Gson;

import gim.androidv2.ActQRCBReader;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.MVPModels.NoticeModel;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.ImplicaParoEstadoEsmBE;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.background_tasks.DownloadFileFromServerAsyncTask;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.CONTRATOOPERTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.EPITable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.HOPER_DELETETable;
import gim.androidv2.dataaccess.IMPLICAPAROESTADOESMTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.interfaces.OnMessageDialogClosed;
import gim.androidv2.resourceaccess.AsyncTaskGetNewVersion;
import gim.androidv2.resourceaccess.ILoginConnectionCallbacks;
import gim.androidv2.resourceaccess.WSManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.ksoap2.serialization.SoapObject;

/**
 * Funciones de uso general de la aplicación: log, lectura segura de cursores y respuestas SOAP,
 * mensajes y diálogos, conectividad, fechas, ficheros y los procesos de envío de OTs, avisos e
 * imágenes al servidor.
 *
 * Formatos de fecha usados en las tablas locales: fecha "dd/MM/yyyy"; fecha y hora
 * "dd/MM/yyyy HH:mm:ss"; las horas se guardan como minutos desde la medianoche.
 */
public final class FunctionsUtil {

    private static final String CLASS_NAME = "FunctionsUtil";
    private static final Logger logger = LoggerFactory.getLogger();

    private static final String FORMATO_FECHA = "dd/MM/yyyy";
    private static final String FORMATO_FECHA_HORA = "dd/MM/yyyy HH:mm:ss";
    private static final String FORMATO_FECHA_HORA_SIN_SEGUNDOS = "dd/MM/yyyy HH:mm";
    private static final String FORMATO_HORA = "HH:mm";

    /** Canal de las notificaciones de OTs y avisos recibidos. */
    private static final String CANAL_NOTIFICACIONES = "gim_sincronizacion";

    /** Tiempo máximo de espera del envío de un aviso (el WS tiene 15 minutos de timeout). */
    private static final long ESPERA_ENVIO_AVISO_MINUTOS = 16;

    private FunctionsUtil() {
    }

    // =============================================================================================
    // LOG
    // =============================================================================================

    /** Tipo de entrada de log de generaLog. */
    public enum TipoLog {
        Debug, Info, InicioMetodo, FinMetodo, Exception
    }

    public static void generaLog(TipoLog tipo, String clase, String metodo, Logger log) {
        escribeLog(tipo, clase, metodo, log, "", null);
    }

    public static void generaLog(TipoLog tipo, String clase, String metodo, Logger log, String mensaje) {
        escribeLog(tipo, clase, metodo, log, mensaje, null);
    }

    public static void generaLog(TipoLog tipo, String clase, String metodo, Logger log, Throwable excepcion) {
        escribeLog(tipo, clase, metodo, log, excepcion == null ? "" : String.valueOf(excepcion.getMessage()), excepcion);
    }

    public static void generaLog(TipoLog tipo, String clase, String metodo, Logger log, String mensaje, Throwable excepcion) {
        escribeLog(tipo, clase, metodo, log, mensaje, excepcion);
    }

    private static void escribeLog(TipoLog tipo, String clase, String metodo, Logger log, String mensaje, Throwable excepcion) {
        Logger destino = log != null ? log : logger;
        StringBuilder linea = new StringBuilder();
        linea.append("[").append(tipo).append("] ").append(clase == null ? "" : clase);
        if (metodo != null && !metodo.isEmpty()) {
            linea.append(".").append(metodo);
        }
        if (tipo == TipoLog.InicioMetodo && (mensaje == null || mensaje.isEmpty())) {
            linea.append(": inicio");
        } else if (tipo == TipoLog.FinMetodo && (mensaje == null || mensaje.isEmpty())) {
            linea.append(": fin");
        } else if (mensaje != null && !mensaje.isEmpty()) {
            linea.append(": ").append(mensaje);
        }

        switch (tipo) {
            case Exception:
                if (excepcion != null) {
                    destino.error(linea.toString(), excepcion);
                } else {
                    destino.error(linea.toString());
                }
                break;
            case Debug:
                destino.debug(linea.toString());
                break;
            default:
                destino.info(linea.toString());
                break;
        }
    }

    /** Registra una excepción con su traza, indicando la clase y el método que la capturan. */
    public static void generateExceptionLog(Throwable excepcion) {
        StackTraceElement origen = llamador();
        escribeLog(TipoLog.Exception, origen.getClassName(), origen.getMethodName(), logger,
                excepcion == null ? "" : String.valueOf(excepcion.getMessage()), excepcion);
    }

    /** Registra un texto de error, indicando la clase y el método que lo generan. */
    public static void generateExceptionLog(String mensaje) {
        StackTraceElement origen = llamador();
        escribeLog(TipoLog.Exception, origen.getClassName(), origen.getMethodName(), logger, mensaje, null);
    }

    /** Traza de paso por el método que lo llama. */
    public static void generateInfoLog() {
        StackTraceElement origen = llamador();
        escribeLog(TipoLog.Info, origen.getClassName(), origen.getMethodName(), logger, "línea " + origen.getLineNumber(), null);
    }

    public static void generateInfoLog(String mensaje) {
        StackTraceElement origen = llamador();
        escribeLog(TipoLog.Info, origen.getClassName(), origen.getMethodName(), logger, mensaje, null);
    }

    /** Texto de la excepción seguido de su traza, para escribirlo en el log. */
    public static String getExceptionInfoToLog(Throwable excepcion) {
        if (excepcion == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        excepcion.printStackTrace(new PrintWriter(sw));
        return excepcion + "\n" + sw;
    }

    /** Nombre del método desde el que se llama. */
    public static String getCurrentMethodName() {
        return llamador().getMethodName();
    }

    /** Primer elemento de la pila fuera de esta clase. */
    private static StackTraceElement llamador() {
        StackTraceElement[] pila = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : pila) {
            String clase = e.getClassName();
            if (!clase.equals(FunctionsUtil.class.getName()) && !clase.equals(Thread.class.getName())
                    && !clase.startsWith("dalvik.") && !clase.startsWith("java.lang.Thread")) {
                return e;
            }
        }
        return new StackTraceElement(CLASS_NAME, "", null, -1);
    }

    // =============================================================================================
    // CURSORES Y RESPUESTAS SOAP
    // =============================================================================================

    /**
     * True si el cursor tiene filas; lo deja en la primera.
     */
    public static boolean cursorHasData(Cursor cursor) {
        return cursor != null && !cursor.isClosed() && cursor.moveToFirst();
    }

    /** Valor de la columna como texto; "" si la columna no existe, es nula o el cursor no tiene fila. */
    public static String safeCursorGetValue(Cursor cursor, String columna) {
        try {
            int indice = cursor.getColumnIndex(columna);
            if (indice < 0 || cursor.isNull(indice)) {
                return "";
            }
            String valor = cursor.getString(indice);
            return valor == null ? "" : valor;
        } catch (Exception e) {
            return "";
        }
    }

    /** Valor entero de la columna; 0 si no existe, es nula o no es un número. */
    public static int safeCursorGetValueInt(Cursor cursor, String columna) {
        try {
            int indice = cursor.getColumnIndex(columna);
            if (indice < 0 || cursor.isNull(indice)) {
                return 0;
            }
            if (cursor.getType(indice) == Cursor.FIELD_TYPE_STRING) {
                return safeInt(cursor.getString(indice), 0);
            }
            return cursor.getInt(indice);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Valor decimal de la columna; 0 si no existe, es nula o no es un número. */
    public static double safeCursorGetValueDouble(Cursor cursor, String columna) {
        try {
            int indice = cursor.getColumnIndex(columna);
            if (indice < 0 || cursor.isNull(indice)) {
                return 0;
            }
            if (cursor.getType(indice) == Cursor.FIELD_TYPE_STRING) {
                return Double.parseDouble(cursor.getString(indice).trim().replace(',', '.'));
            }
            return cursor.getDouble(indice);
        } catch (Exception e) {
            return 0;
        }
    }

    /** True si la columna vale 1 (o distinto de 0), o el texto "true"; false si no existe o es nula. */
    public static boolean safeCursorGetValueBoolean(Cursor cursor, String columna) {
        try {
            int indice = cursor.getColumnIndex(columna);
            if (indice < 0 || cursor.isNull(indice)) {
                return false;
            }
            if (cursor.getType(indice) == Cursor.FIELD_TYPE_STRING) {
                String texto = cursor.getString(indice).trim();
                return texto.equalsIgnoreCase("true") || safeInt(texto, 0) != 0;
            }
            return cursor.getInt(indice) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Propiedad de la respuesta como texto; "" si no existe o viene vacía. */
    public static String safeSoapObjectGetValue(SoapObject soapObject, String propiedad) {
        try {
            if (soapObject == null || !soapObject.hasProperty(propiedad)) {
                return "";
            }
            String valor = soapObject.getPropertyAsString(propiedad);
            return valor == null || valor.equals("anyType{}") ? "" : valor;
        } catch (Exception e) {
            return "";
        }
    }

    /** Propiedad en esa posición como texto; "" si no existe o viene vacía. */
    public static String safeSoapObjectGetValue(SoapObject soapObject, int posicion) {
        try {
            if (soapObject == null || posicion < 0 || posicion >= soapObject.getPropertyCount()) {
                return "";
            }
            String valor = soapObject.getPropertyAsString(posicion);
            return valor == null || valor.equals("anyType{}") ? "" : valor;
        } catch (Exception e) {
            return "";
        }
    }

    /** Propiedad entera de la respuesta; 0 si no existe o no es un número. */
    public static int safeSoapObjectGetIntegerValue(SoapObject soapObject, String propiedad) {
        return safeInt(safeSoapObjectGetValue(soapObject, propiedad), 0);
    }

    /** Propiedad booleana de la respuesta; false si no existe. */
    public static boolean safeSoapObjectGetBooleanValue(SoapObject soapObject, String propiedad) {
        return Boolean.parseBoolean(safeSoapObjectGetValue(soapObject, propiedad).trim());
    }

    /** Propiedad booleana en esa posición; false si no existe. */
    public static boolean safeSoapObjectGetBooleanValue(SoapObject soapObject, int posicion) {
        return Boolean.parseBoolean(safeSoapObjectGetValue(soapObject, posicion).trim());
    }

    // =============================================================================================
    // MENSAJES Y DIÁLOGOS
    // =============================================================================================

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void enHiloPrincipal(Runnable accion) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            accion.run();
        } else {
            mainHandler.post(accion);
        }
    }

    /** Muestra un Toast corto. Se puede llamar desde cualquier hilo. */
    public static void showMessage(String mensaje) {
        showMessage(mensaje, Toast.LENGTH_SHORT);
    }

    /** Muestra un Toast; duracion es Toast.LENGTH_SHORT (0) o Toast.LENGTH_LONG (1). */
    public static void showMessage(String mensaje, int duracion) {
        final String texto = mensaje == null ? "" : mensaje;
        final int duracionToast = duracion == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        enHiloPrincipal(() -> Toast.makeText(ValoresGenerales.appContext, texto, duracionToast).show());
    }

    /** Muestra un Toast largo con un texto de recursos. */
    public static void showMessage(int mensajeId) {
        showMessage(ValoresGenerales.appContext.getString(mensajeId), Toast.LENGTH_LONG);
    }

    /** Muestra un Toast largo en el contexto indicado. */
    public static void showMessage(Context context, String mensaje) {
        final Context ctx = context != null ? context.getApplicationContext() : ValoresGenerales.appContext;
        final String texto = mensaje == null ? "" : mensaje;
        enHiloPrincipal(() -> Toast.makeText(ctx, texto, Toast.LENGTH_LONG).show());
    }

    public static void showMessageActivity(String mensaje, Activity activity) {
        mostrarDialogo(activity, null, mensaje, false, null, false);
    }

    public static void showMessageActivity(int mensajeId, Activity activity) {
        mostrarDialogo(activity, null, texto(activity, mensajeId), false, null, false);
    }

    /** Mensaje con título. */
    public static void showMessageActivity(String mensaje, Activity activity, String titulo) {
        mostrarDialogo(activity, titulo, mensaje, false, null, false);
    }

    /** Mensaje; al aceptarlo se ejecuta alCerrar. */
    public static void showMessageActivity(String mensaje, Activity activity, OnMessageDialogClosed alCerrar) {
        mostrarDialogo(activity, null, mensaje, false, alCerrar, false);
    }

    public static void showMessageActivity(int mensajeId, Activity activity, OnMessageDialogClosed alCerrar) {
        mostrarDialogo(activity, null, texto(activity, mensajeId), false, alCerrar, false);
    }

    /**
     * Pregunta con botones Sí y No; cada uno cierra el diálogo y ejecuta su acción si la hay.
     */
    public static void showMessageActivity(String mensaje, Activity activity, OnMessageDialogClosed alAceptar,
                                           OnMessageDialogClosed alCancelar) {
        if (activity == null || activity.isFinishing()) {
            showMessage(mensaje, Toast.LENGTH_LONG);
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(mensaje == null ? "" : mensaje)
                .setCancelable(false)
                .setPositiveButton(R.string.msj_si, (dialog, which) -> {
                    dialog.dismiss();
                    if (alAceptar != null) {
                        alAceptar.onOptionSelected();
                    }
                })
                .setNegativeButton(R.string.msj_no, (dialog, which) -> {
                    dialog.dismiss();
                    if (alCancelar != null) {
                        alCancelar.onOptionSelected();
                    }
                })
                .show());
    }

    /** Mensaje; al aceptarlo se cierra la actividad. */
    public static void showMessageActivityAndFinishActivity(String mensaje, Activity activity) {
        mostrarDialogo(activity, null, mensaje, false, null, true);
    }

    public static void showMessageActivityAndFinishActivity(int mensajeId, Activity activity) {
        mostrarDialogo(activity, null, texto(activity, mensajeId), false, null, true);
    }

    /** Mensaje informativo (con icono); al aceptarlo se ejecuta alCerrar. */
    public static void showInfoMessageActivity(String mensaje, Activity activity, OnMessageDialogClosed alCerrar) {
        mostrarDialogo(activity, null, mensaje, true, alCerrar, false);
    }

    public static void showInfoMessageActivity(int mensajeId, Activity activity, OnMessageDialogClosed alCerrar) {
        mostrarDialogo(activity, null, texto(activity, mensajeId), true, alCerrar, false);
    }

    /** Mensaje informativo; al aceptarlo se cierra la actividad. */
    public static void showInfoMessageAndFinishActivity(int mensajeId, Activity activity) {
        mostrarDialogo(activity, null, texto(activity, mensajeId), true, null, true);
    }

    private static String texto(Context context, int id) {
        return (context != null ? context : ValoresGenerales.appContext).getString(id);
    }

    /**
     * Diálogo con un único botón Aceptar, no cancelable. Se crea en el hilo principal; si la
     * actividad ya no está disponible el mensaje se muestra como Toast.
     */
    private static void mostrarDialogo(final Activity activity, final String titulo, final String mensaje,
                                       final boolean informativo, final OnMessageDialogClosed alCerrar,
                                       final boolean cerrarActividad) {
        if (activity == null || activity.isFinishing()) {
            showMessage(mensaje, Toast.LENGTH_LONG);
            if (alCerrar != null) {
                enHiloPrincipal(alCerrar::onOptionSelected);
            }
            return;
        }
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(mensaje == null ? "" : mensaje)
                    .setCancelable(false)
                    .setPositiveButton(R.string.str_aceptar, (dialog, which) -> {
                        dialog.dismiss();
                        if (alCerrar != null) {
                            alCerrar.onOptionSelected();
                        }
                        if (cerrarActividad) {
                            activity.finish();
                        }
                    });
            if (titulo != null) {
                builder.setTitle(titulo);
            }
            if (informativo) {
                builder.setIcon(android.R.drawable.ic_dialog_info);
            }
            builder.show();
        });
    }

    /**
     * Diálogo informativo con título de texto y un botón Aceptar que ejecuta alAceptar. icono es
     * un recurso drawable, o 0 para ninguno.
     */
    public static void showAlertDialog(String titulo, int mensajeId, Activity activity,
                                       OnMessageDialogClosed alAceptar, int icono) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(titulo)
                    .setMessage(mensajeId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.str_aceptar, (dialog, which) -> {
                        dialog.dismiss();
                        if (alAceptar != null) {
                            alAceptar.onOptionSelected();
                        }
                    });
            if (icono > 0) {
                builder.setIcon(icono);
            }
            builder.show();
        });
    }

    /**
     * Diálogo de confirmación. textoPositivo/textoNegativo son recursos de texto; con un valor
     * menor o igual que 0 se usan Aceptar y Cancelar. Cada botón cierra el diálogo y ejecuta su
     * acción si la hay.
     */
    public static void showAlertDialog(int tituloId, int mensajeId, Activity activity,
                                       OnMessageDialogClosed alAceptar, int textoPositivo,
                                       OnMessageDialogClosed alCancelar, int textoNegativo) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(tituloId)
                .setMessage(mensajeId)
                .setCancelable(false)
                .setPositiveButton(textoPositivo > 0 ? textoPositivo : R.string.str_aceptar, (dialog, which) -> {
                    dialog.dismiss();
                    if (alAceptar != null) {
                        alAceptar.onOptionSelected();
                    }
                })
                .setNegativeButton(textoNegativo > 0 ? textoNegativo : R.string.msj_cancelar, (dialog, which) -> {
                    dialog.dismiss();
                    if (alCancelar != null) {
                        alCancelar.onOptionSelected();
                    }
                })
                .show());
    }

    /** Diálogo de dos botones con textos de recursos. */
    public static void generateDialog(Context context, int tituloId, int mensajeId, int textoPositivo, int textoNegativo,
                                      DialogInterface.OnClickListener positivo, DialogInterface.OnClickListener negativo) {
        generateDialog(context, context.getString(tituloId), context.getString(mensajeId), textoPositivo, textoNegativo, positivo, negativo);
    }

    /** Diálogo de dos botones; sin acción, el botón solo cierra el diálogo. */
    public static void generateDialog(Context context, String titulo, String mensaje, int textoPositivo, int textoNegativo,
                                      DialogInterface.OnClickListener positivo, DialogInterface.OnClickListener negativo) {
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton(textoPositivo, positivo != null ? positivo : (d, w) -> d.dismiss())
                .setNegativeButton(textoNegativo, negativo != null ? negativo : (d, w) -> d.dismiss())
                .show();
    }

    /** Pregunta Sí/No. */
    public static void generateDialog(Context context, int mensajeId,
                                      DialogInterface.OnClickListener positivo, DialogInterface.OnClickListener negativo) {
        new AlertDialog.Builder(context)
                .setMessage(mensajeId)
                .setCancelable(false)
                .setPositiveButton(R.string.msj_si, positivo != null ? positivo : (d, w) -> d.dismiss())
                .setNegativeButton(R.string.msj_no, negativo != null ? negativo : (d, w) -> d.dismiss())
                .show();
    }

    /**
     * Muestra un diálogo de espera (título, mensaje y barra de progreso) que no se puede cancelar.
     * Lo cierra el llamador con dismiss().
     */
    public static AlertDialog progressDialog(Context context, String titulo, String mensaje) {
        LinearLayout contenido = new LinearLayout(context);
        contenido.setOrientation(LinearLayout.HORIZONTAL);
        int margen = (int) (16 * context.getResources().getDisplayMetrics().density);
        contenido.setPadding(margen, margen, margen, margen);

        ProgressBar barra = new ProgressBar(context);
        barra.setIndeterminate(true);
        contenido.addView(barra);

        TextView texto = new TextView(context);
        texto.setText(mensaje);
        texto.setPadding(margen, 0, 0, 0);
        contenido.addView(texto, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setView(contenido)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /** Notificación del sistema (OTs y avisos recibidos). id distingue unas de otras. */
    public static void muestraNotificacion(String mensaje, int id) {
        Context context = ValoresGenerales.appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            generaLog(TipoLog.Info, CLASS_NAME, "muestraNotificacion", logger, "Sin permiso de notificaciones: " + mensaje);
            return;
        }
        String titulo = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CANAL_NOTIFICACIONES, titulo, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CANAL_NOTIFICACIONES)
                .setSmallIcon(R.drawable.ic_gim_logo_bar)
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /**
     * Retira los avisos de OTs/avisos recibidos (muestraNotificacion): al salir del menú ya se han
     * visto sus contadores.
     */
    public static void cancelAlarm(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Reproduce el sonido de notificación del sistema. */
    public static void playNotificationSound(Context context) {
        try {
            Ringtone tono = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (tono != null) {
                tono.play();
            }
        } catch (Exception e) {
            generateExceptionLog(e);
        }
    }

    // =============================================================================================
    // TECLADO, PANTALLA Y VISTAS
    // =============================================================================================

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View vista = view != null ? view : activity.getCurrentFocus();
        if (imm != null && vista != null) {
            imm.hideSoftInputFromWindow(vista.getWindowToken(), 0);
        }
    }

    /** Abre el teclado al entrar en la pantalla. */
    public static void displayKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Ajusta la altura de la lista a la suma de sus filas (más margenExtra píxeles), para que se
     * vea entera dentro de un ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int margenExtra) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int anchura = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int altura = 0;
        View fila = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            fila = adapter.getView(i, fila, listView);
            if (fila.getLayoutParams() == null) {
                fila.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            fila.measure(anchura, View.MeasureSpec.UNSPECIFIED);
            altura += fila.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = altura + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1) + margenExtra;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** "vertical" u "horizontal" según la orientación de la pantalla. */
    public static String getRotation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "horizontal" : "vertical";
    }

    /** Mantiene el dispositivo despierto mientras haya alarmas de trabajo; se libera con dozeScreen. */
    public static PowerManager.WakeLock awakeScreen(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return null;
        }
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gim:trabajo");
        // Cubre la última alarma (93 min) con margen.
        wakeLock.acquire(TimeUnit.MINUTES.toMillis(100));
        return wakeLock;
    }

    public static void dozeScreen(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Permite el acceso a red y disco en el hilo principal a las pantallas que lo hacen
     * (ActMantenEdit, ActCrearEquipo...).
     */
    public static void enableStrictMode(Context context) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    // =============================================================================================
    // CONECTIVIDAD, PERMISOS Y UBICACIÓN
    // =============================================================================================

    /** True si hay una red activa conectada. */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) ValoresGenerales.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True si la red activa está conectada o declara acceso a internet. */
    public static boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) ValoresGenerales.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (isOnline()) {
            return true;
        }
        Network red = cm.getActiveNetwork();
        NetworkCapabilities capacidades = red != null ? cm.getNetworkCapabilities(red) : null;
        return capacidades != null && capacidades.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** True si todos los permisos están concedidos. */
    public static boolean hasPermissions(Context context, String... permisos) {
        if (permisos == null) {
            return true;
        }
        for (String permiso : permisos) {
            if (ContextCompat.checkSelfPermission(context, permiso) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Si falta algún permiso lo solicita (respuesta en onRequestPermissionsResult con
     * codigoPeticion) y devuelve true; devuelve false si ya están todos concedidos.
     */
    public static boolean needsPermissions(Activity activity, int codigoPeticion, String... permisos) {
        List<String> pendientes = new ArrayList<>();
        if (permisos != null) {
            for (String permiso : permisos) {
                if (ContextCompat.checkSelfPermission(activity, permiso) != PackageManager.PERMISSION_GRANTED) {
                    pendientes.add(permiso);
                }
            }
        }
        if (pendientes.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, pendientes.toArray(new String[0]), codigoPeticion);
        return true;
    }

    /**
     * Última posición conocida del dispositivo en claves "Latitude" y "Longitude". Mapa vacío si no
     * hay permiso de ubicación o ningún proveedor tiene posición.
     */
    public static HashMap<String, Double> getCurrentLocationCoordenates(Context context) {
        HashMap<String, Double> resultado = new HashMap<>();
        if (context == null) {
            return resultado;
        }
        boolean fina = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean aproximada = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fina && !aproximada) {
            return resultado;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return resultado;
        }
        Location mejor = null;
        try {
            for (String proveedor : lm.getProviders(true)) {
                Location posicion = lm.getLastKnownLocation(proveedor);
                if (posicion != null && (mejor == null || posicion.getTime() > mejor.getTime())) {
                    mejor = posicion;
                }
            }
        } catch (SecurityException e) {
            generateExceptionLog(e);
        }
        if (mejor != null) {
            resultado.put("Latitude", mejor.getLatitude());
            resultado.put("Longitude", mejor.getLongitude());
        }
        return resultado;
    }

    /** True si las dos coordenadas son números en rango y no ambas cero. */
    public static boolean coordinatesAreValid(String longitud, String latitud) {
        if (longitud == null || latitud == null) {
            return false;
        }
        try {
            double lon = Double.parseDouble(longitud.trim().replace(',', '.'));
            double lat = Double.parseDouble(latitud.trim().replace(',', '.'));
            return Math.abs(lon) <= 180 && Math.abs(lat) <= 90 && !(isDoubleZero(lon) && isDoubleZero(lat));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** URL de Google Maps para una posición, con etiqueta opcional. */
    public static String generarMapsUrl(double latitud, double longitud, String etiqueta) {
        String coordenadas = String.format(Locale.US, "%f,%f", latitud, longitud);
        String url = "geo:" + coordenadas + "?q=" + coordenadas;
        if (etiqueta != null && !etiqueta.isEmpty()) {
            url += "(" + Uri.encode(etiqueta) + ")";
        }
        return url;
    }

    /** Dirección IP del dispositivo (IPv4 o IPv6); "" si no tiene. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String texto = addr.getHostAddress();
                    if (texto == null) {
                        continue;
                    }
                    boolean esIPv4 = texto.indexOf(':') < 0;
                    if (useIPv4 && esIPv4) {
                        return texto;
                    }
                    if (!useIPv4 && !esIPv4) {
                        int zona = texto.indexOf('%');
                        return (zona < 0 ? texto : texto.substring(0, zona)).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            generateExceptionLog(e);
        }
        return "";
    }

    /** Proxy configurado en opciones (pref_ip_puerto_proxy = "ip:puerto"). */
    public static Proxy getGimGeneralOptionsProxy() {
        String valor = ValoresGenerales.sharedPrefs.getString("pref_ip_puerto_proxy", "").trim();
        if (valor.isEmpty()) {
            return Proxy.NO_PROXY;
        }
        String host = valor;
        int puerto = 8080;
        int dosPuntos = valor.lastIndexOf(':');
        if (dosPuntos > 0) {
            host = valor.substring(0, dosPuntos);
            puerto = safeInt(valor.substring(dosPuntos + 1), puerto);
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, puerto));
    }

    /** Región de AWS de las opciones del usuario (AWSRegion, por ejemplo "eu-west-1"). */
    public static Region getRegionAWS() {
        String region = ValoresGenerales.options != null ? ValoresGenerales.options.AWSRegion : null;
        try {
            if (region != null && !region.trim().isEmpty()) {
                return Region.getRegion(Regions.fromName(region.trim()));
            }
        } catch (IllegalArgumentException e) {
            generateExceptionLog("Región AWS desconocida: " + region);
        }
        return Region.getRegion(Regions.DEFAULT_REGION);
    }

    // =============================================================================================
    // FECHAS Y HORAS
    // =============================================================================================

    private static String formatea(Calendar calendario, String formato) {
        return new SimpleDateFormat(formato, Locale.getDefault()).format(calendario.getTime());
    }

    /** Fecha como "dd/MM/yyyy"; "" si es nula. */
    public static String dateToString(Calendar calendario) {
        return calendario == null ? "" : formatea(calendario, FORMATO_FECHA);
    }

    /**
     * Fecha, opcionalmente con hora: (true, false) da "dd/MM/yyyy HH:mm" y (true, true)
     * "dd/MM/yyyy HH:mm:ss".
     */
    public static String dateToString(Calendar calendario, boolean conHora, boolean conSegundos) {
        if (calendario == null) {
            return "";
        }
        if (!conHora) {
            return formatea(calendario, FORMATO_FECHA);
        }
        return formatea(calendario, conSegundos ? FORMATO_FECHA_HORA : FORMATO_FECHA_HORA_SIN_SEGUNDOS);
    }

    /** Hora como "HH:mm"; "" si es nula. */
    public static String dateToTimeString(Calendar calendario) {
        return calendario == null ? "" : formatea(calendario, FORMATO_HORA);
    }

    /** Minutos desde la medianoche (09:30 da 570); 0 si es nula. */
    public static int dateTimeToMinutes(Calendar calendario) {
        if (calendario == null) {
            return 0;
        }
        return calendario.get(Calendar.HOUR_OF_DAY) * 60 + calendario.get(Calendar.MINUTE);
    }

    /** Convierte el texto con el formato indicado; null si no se puede leer. */
    public static Calendar stringToCalendar(String fecha, String formato) {
        if (fecha == null || fecha.trim().isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
            Date date = sdf.parse(fecha.trim());
            if (date == null) {
                return null;
            }
            Calendar calendario = Calendar.getInstance();
            calendario.setTime(date);
            return calendario;
        } catch (ParseException e) {
            generateExceptionLog("stringToCalendar: '" + fecha + "' no tiene el formato " + formato);
            return null;
        }
    }

    /** Pone en la fecha la hora de un texto "HH:mm". */
    public static void setTime(Calendar calendario, String horaMinutos) {
        String[] partes = horaMinutos.trim().split(":");
        calendario.set(Calendar.HOUR_OF_DAY, safeInt(partes[0], 0));
        calendario.set(Calendar.MINUTE, partes.length > 1 ? safeInt(partes[1], 0) : 0);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);
    }

    /** Fecha actual "dd/MM/yyyy". */
    public static String obtenerfechaNormal() {
        return formatea(Calendar.getInstance(), FORMATO_FECHA);
    }

    /** Fecha actual "dd/MM/yyyy". */
    public static String getCurrDate() {
        return obtenerfechaNormal();
    }

    /** Fecha y hora actuales "dd/MM/yyyy HH:mm:ss". */
    public static String obtenerfechayhoraNormal() {
        return formatea(Calendar.getInstance(), FORMATO_FECHA_HORA);
    }

    /** Fecha y hora actuales con los segundos a cero: "dd/MM/yyyy HH:mm:00". */
    public static String obtenerfechayhoraNormalSinSegundos() {
        return formatea(Calendar.getInstance(), FORMATO_FECHA_HORA_SIN_SEGUNDOS) + ":00";
    }

    /** Marca de tiempo para nombres de fichero: "yyyyMMdd_HHmmss". */
    public static String obtenerfechayhora() {
        return formatea(Calendar.getInstance(), "yyyyMMdd_HHmmss");
    }

    /**
     * Minutos desde la medianoche de un texto "dd/MM/yyyy HH:mm[:ss]"; 0 si no tiene hora.
     */
    public static int obtenerAllMinutosDesdeFechahoraNormal(String fechaHora) {
        if (fechaHora == null) {
            return 0;
        }
        String[] partes = fechaHora.trim().split(" ");
        if (partes.length < 2) {
            return 0;
        }
        return convertTimeToMinutes(partes[1]);
    }

    /** "HH:mm" (o "HH:mm:ss") en minutos: "01:30" da 90. */
    public static int convertTimeToMinutes(String hora) {
        if (hora == null || hora.trim().isEmpty()) {
            return 0;
        }
        String[] partes = hora.trim().split(":");
        return safeInt(partes[0], 0) * 60 + (partes.length > 1 ? safeInt(partes[1], 0) : 0);
    }

    /** Minutos en "HH:mm": 90 da "01:30"; un valor negativo lleva signo. */
    public static String convertToTime(int minutos) {
        String signo = minutos < 0 ? "-" : "";
        int total = Math.abs(minutos);
        return signo + String.format(Locale.getDefault(), "%02d:%02d", total / 60, total % 60);
    }

    /** Minutos (como texto) en "HH:mm"; vacío o no numérico da "00:00". */
    public static String obtenerHorasYMinutosDesdeMinutos(String minutos) {
        return convertToTime(safeInt(minutos, 0));
    }

    /** Minutos en "HH:mm". */
    public static String obtenerTiempoYMinutosDeMinutos(int minutos) {
        return convertToTime(minutos);
    }

    /** Duración en segundos como "HH:mm". */
    public static String getTimeFromSeconds(int segundos) {
        return convertToTime(segundos / 60);
    }

    /** Tiempo recibido en segundos (los llamadores multiplican los minutos por 60) como "HH:mm". */
    public static String obtenerTiempoDeMinutos(int segundos) {
        return getTimeFromSeconds(segundos);
    }

    /** Horas con decimales como "HH:mm": 1,5 da "01:30". */
    public static String obtenerTiempoDeHoras(double horas) {
        return convertToTime((int) Math.round(horas * 60));
    }

    /** Horas con decimales como "H:mm" (1,5 da "1:30"), para separar por ":". */
    public static String decimalAHora(float horas) {
        int minutosTotales = Math.round(horas * 60);
        return (minutosTotales / 60) + ":" + String.format(Locale.getDefault(), "%02d", minutosTotales % 60);
    }

    /** Minutos en días, horas y minutos: 1590 da "1d 02:30"; menos de un día da "HH:mm". */
    public static String conversionDiasMinutoshoras(int minutos) {
        int dias = minutos / (24 * 60);
        int resto = minutos % (24 * 60);
        return (dias > 0 ? dias + "d " : "") + convertToTime(resto);
    }

    /** Milisegundos en días, horas y minutos, como conversionDiasMinutoshoras. */
    public static String obtenerFechaDesdeMillisegundos(long milisegundos) {
        return conversionDiasMinutoshoras((int) TimeUnit.MILLISECONDS.toMinutes(Math.abs(milisegundos)));
    }

    /** Diferencia entre dos fechas en milisegundos, sin signo. */
    public static long obtenerDiferenciafechasMillisegundos(Calendar fecha1, Calendar fecha2) {
        return Math.abs(fecha1.getTimeInMillis() - fecha2.getTimeInMillis());
    }

    /** Segundos de fechaInicial a fechaFinal; negativo si la final es anterior. */
    public static double periodOfTimeInSec(Date fechaInicial, Date fechaFinal) {
        return (fechaFinal.getTime() - fechaInicial.getTime()) / 1000.0;
    }

    /**
     * Compara dos textos "dd/MM/yyyy HH:mm": 0 si son iguales, 1 si la primera es posterior y 2 si
     * la segunda es posterior. -1 si alguna no se puede leer.
     */
    public static int comprarfechas(String fecha1, String fecha2) {
        Calendar c1 = stringToCalendar(fecha1, FORMATO_FECHA_HORA_SIN_SEGUNDOS);
        Calendar c2 = stringToCalendar(fecha2, FORMATO_FECHA_HORA_SIN_SEGUNDOS);
        if (c1 == null || c2 == null) {
            return -1;
        }
        int comparacion = c1.compareTo(c2);
        return comparacion == 0 ? 0 : (comparacion > 0 ? 1 : 2);
    }

    /**
     * Fecha "dd/MM/yyyy" más la hora en minutos: "dd/MM/yyyy HH:mm:ss" (segundos a 0), o
     * "dd/MM/yyyy HH:mm" si sinSegundos.
     */
    public static String obtenerFechaCompleta(String fecha, int minutos, boolean sinSegundos) {
        return (fecha == null ? "" : fecha.trim()) + " " + convertToTime(minutos) + (sinSegundos ? "" : ":00");
    }

    /** Fecha de un DatePicker (mes de 0 a 11) como "dd/MM/yyyy". */
    public static String crearFechaStringFormat(int dia, int mes, int anio) {
        return String.format(Locale.getDefault(), "%02d/%02d/%04d", dia, mes + 1, anio);
    }

    /** Fecha SQL ("yyyy-MM-dd", con o sin hora) como "dd/MM/yyyy"; la original si no lo es. */
    public static String formatearFechaSqlLite(String fechaSql) {
        if (fechaSql == null || fechaSql.length() < 10) {
            return fechaSql;
        }
        Calendar c = stringToCalendar(fechaSql.substring(0, 10), "yyyy-MM-dd");
        return c == null ? fechaSql : dateToString(c);
    }

    /** True si el texto es una fecha "dd/MM/yyyy" real. */
    public static boolean isValidDate(String fecha) {
        if (fecha == null || !fecha.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA, Locale.getDefault());
        sdf.setLenient(false);
        try {
            sdf.parse(fecha.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Normaliza una fecha a "dd/MM/yyyy" (admite d/M/yyyy y yyyy-MM-dd); "" si no es una fecha.
     */
    public static String validarFormatoFechaFormatear(String fecha) {
        if (fecha == null || fecha.trim().isEmpty()) {
            return "";
        }
        String texto = fecha.trim();
        for (String formato : new String[]{"d/M/yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(texto.length() > 10 ? texto.substring(0, 10) : texto);
                if (date != null) {
                    return new SimpleDateFormat(FORMATO_FECHA, Locale.getDefault()).format(date);
                }
            } catch (ParseException ignored) {
                // se prueba el siguiente formato
            }
        }
        return "";
    }

    // =============================================================================================
    // VALORES Y LISTAS FIJAS
    // =============================================================================================

    /** Entero del texto, o valorPorDefecto si no es un número. */
    public static int safeInt(String texto, int valorPorDefecto) {
        if (texto == null) {
            return valorPorDefecto;
        }
        try {
            return Integer.parseInt(texto.trim());
        } catch (NumberFormatException e) {
            return valorPorDefecto;
        }
    }

    /** Entero del texto si está entre minimo y maximo; valorPorDefecto en otro caso. */
    public static int getSafeIntRange(String texto, int minimo, int maximo, int valorPorDefecto) {
        int valor = safeInt(texto, valorPorDefecto);
        return valor < minimo || valor > maximo ? valorPorDefecto : valor;
    }

    /** True si el texto es un número decimal. */
    public static boolean isDoubleType(String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(texto.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDoubleZero(double valor) {
        return Math.abs(valor) < 1e-9;
    }

    /** Quita la coma final de una lista "1,2,3,". */
    public static String quitarUltimaComa(String texto) {
        if (texto != null && texto.endsWith(",")) {
            return texto.substring(0, texto.length() - 1);
        }
        return texto;
    }

    /** Objeto como texto JSON. */
    public static String gsonSerialization(Object objeto) {
        return new Gson().toJson(objeto);
    }

    /**
     * Tipo de OT del flujo de trabajo (FLUJO_TRABAJO.TIPO) para un MANTEN.TIPO: cada familia se
     * representa por su código principal (preventivo 2, correctivo 5, conductivo 8). El tipo 11 del
     * flujo vale para todas.
     */
    public static String obtenerTipoOtFlujoTrabajo(int tipoOt) {
        switch (tipoOt) {
            case MantenBE.OPENED_PREVENTIVE:
            case MantenBE.GROUP:
                return "2";
            case MantenBE.OPENED_CORRECTIVE:
            case MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE:
            case MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE:
                return "5";
            case MantenBE.CONDUCTIVE:
                return "8";
            default:
                return String.valueOf(tipoOt);
        }
    }

    /** Abreviatura del tipo de hora (GEINSTAL): 0 HL, 1 HEX, 2 HEF, 3 MDN. */
    public static String obtenerTextoTipoHoraSeteado(String tipoHora) {
        switch (safeInt(tipoHora, -1)) {
            case 0:
                return "HL";
            case 1:
                return "HEX";
            case 2:
                return "HEF";
            case 3:
                return "MDN";
            default:
                return "";
        }
    }

    /** Sí (1) / No (2). */
    public static List<EstructuraGuellBE> getListSiNo() {
        List<EstructuraGuellBE> lista = new ArrayList<>();
        lista.add(new EstructuraGuellBE(1, ValoresGenerales.appContext.getString(R.string.msj_si)));
        lista.add(new EstructuraGuellBE(2, ValoresGenerales.appContext.getString(R.string.msj_no)));
        return lista;
    }

    /** Tipo de trabajo (GUELL): 2 pide número de aviso y 3 número de presupuesto. */
    public static List<EstructuraGuellBE> getListTipoTrabajo() {
        List<EstructuraGuellBE> lista = new ArrayList<>();
        lista.add(new EstructuraGuellBE(1, "Ordinario"));
        lista.add(new EstructuraGuellBE(2, "Aviso"));
        lista.add(new EstructuraGuellBE(3, "Presupuesto"));
        return lista;
    }

    /** Control documental (GUELL): 3 pide el número de la OT anterior. */
    public static List<EstructuraGuellBE> getListCtrlDocum() {
        List<EstructuraGuellBE> lista = new ArrayList<>();
        lista.add(new EstructuraGuellBE(1, "Completo"));
        lista.add(new EstructuraGuellBE(2, "Pendiente"));
        lista.add(new EstructuraGuellBE(3, "Continuación de OT anterior"));
        return lista;
    }

    /** Oportunidades (GUELL): 4 pide el texto de la oportunidad. */
    public static List<EstructuraGuellBE> getListOportunidades() {
        List<EstructuraGuellBE> lista = new ArrayList<>();
        lista.add(new EstructuraGuellBE(1, "Ninguna"));
        lista.add(new EstructuraGuellBE(2, "Mejora"));
        lista.add(new EstructuraGuellBE(3, "Ampliación"));
        lista.add(new EstructuraGuellBE(4, "Otra"));
        return lista;
    }

    /** Pendiente / finalizado (GUELL). */
    public static List<EstructuraGuellBE> getListPendFinal() {
        List<EstructuraGuellBE> lista = new ArrayList<>();
        lista.add(new EstructuraGuellBE(1, "Pendiente"));
        lista.add(new EstructuraGuellBE(2, "Finalizado"));
        return lista;
    }

    /** Verificación del ESM (AGENOR/ASEF): 0 sin verificar, 1 verificado. */
    public static List<EstructuraGuellBE> getListVerificado() {
        List<EstructuraGuellBE> lista = new ArrayList<>();
        lista.add(new EstructuraGuellBE(0, "No verificado"));
        lista.add(new EstructuraGuellBE(1, "Verificado"));
        return lista;
    }

    /**
     * Fija el identificador de cada opción del menú que envía el servidor, para que el menú
     * (CustomCursorAdapter) la reconozca por su ID.
     */
    public static void registraVariablesTextoOpcion(int idOpcion) {
        String id = String.valueOf(idOpcion);
        switch (idOpcion) {
            case 0:
                ValoresGenerales.isTodos = id;
                break;
            case 1:
                ValoresGenerales.isPreventivos = id;
                break;
            case 2:
                ValoresGenerales.isCorrectivos = id;
                break;
            case 3:
                ValoresGenerales.isConductivo = id;
                break;
            case 4:
                ValoresGenerales.isAvisos = id;
                break;
            case 10:
                ValoresGenerales.isOTSINOPERARIOASIGNADO = id;
                break;
            case 11:
                ValoresGenerales.isOTASIGNADASAMIGRUPO = id;
                break;
            case 12:
            case 20:
                ValoresGenerales.isCONTROLDEPRESENCIA = id;
                break;
            case 13:
                ValoresGenerales.isESM = id;
                break;
            case 14:
                ValoresGenerales.isOTASIGNADAS = id;
                break;
            case 16:
                ValoresGenerales.isOTAREALIZAR = id;
                break;
            case 17:
                ValoresGenerales.isOTYAVISOSATRATAR = id;
                break;
            case 18:
                ValoresGenerales.isCREACIONAVISOS_CORRECTIVOS = id;
                break;
            case 19:
                ValoresGenerales.isESM_EQUIPOS = id;
                break;
            case 21:
                ValoresGenerales.isCENTRO = id;
                break;
            case 25:
                ValoresGenerales.isUbicacion = id;
                break;
            default:
                // Las demás opciones ya tienen su código fijo en ValoresGenerales.
                break;
        }
    }

    // =============================================================================================
    // FICHEROS
    // =============================================================================================

    /** Contenido completo del fichero; null si no se puede leer. */
    public static byte[] fileToByteArray(File fichero) {
        try {
            return Files.readAllBytes(fichero.toPath());
        } catch (Exception e) {
            generateExceptionLog(e);
            return null;
        }
    }

    /** Bytes de la imagen de la ruta indicada; null si no existe (firma no hecha). */
    public static byte[] loadImage(String ruta) {
        File fichero = new File(ruta);
        if (!fichero.isFile()) {
            return null;
        }
        return fileToByteArray(fichero);
    }

    /** Texto del fichero (ruta relativa a la carpeta de la aplicación); "" si no existe. */
    public static String readFromFile(Context context, String ruta) throws IOException {
        File fichero = new File(context.getFilesDir(), ruta);
        if (!fichero.isFile()) {
            return "";
        }
        return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
    }

    /** Añade una línea al fichero (ruta relativa a la carpeta de la aplicación). */
    public static void writeInToFile(Context context, String ruta, String texto) throws IOException {
        File fichero = new File(context.getFilesDir(), ruta);
        File carpeta = fichero.getParentFile();
        if (carpeta != null && !carpeta.exists() && !carpeta.mkdirs()) {
            throw new IOException("No se pudo crear " + carpeta);
        }
        try (FileWriter writer = new FileWriter(fichero, true)) {
            writer.write(texto);
            writer.write("\n");
        }
    }

    /** Borra la imagen (adjunto) de la carpeta de imágenes de OT. */
    public static boolean borrariMAGENES(String nombre) {
        if (nombre == null || nombre.isEmpty() || ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT == null) {
            return false;
        }
        File fichero = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, nombre);
        return fichero.isFile() && fichero.delete();
    }

    /**
     * Borra las firmas de tipo "1" (cliente) o "2" (operario) de la OT con ese _id:
     * "<_id>_<tipo>_<operario>.png" en la carpeta de firmas.
     */
    public static void borrarfirmaot(int rowId, String tipoFirma) {
        if (ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS == null) {
            return;
        }
        File carpeta = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS);
        final String prefijo = rowId + "_" + tipoFirma + "_";
        File[] firmas = carpeta.listFiles((dir, name) -> name.startsWith(prefijo) && name.endsWith(".png"));
        if (firmas != null) {
            for (File firma : firmas) {
                if (!firma.delete()) {
                    generateExceptionLog("No se pudo borrar la firma " + firma);
                }
            }
        }
    }

    /** Nombre del fichero al final de una ruta o URL (separada por / o \). */
    private static String nombreFichero(String ruta) {
        if (ruta == null) {
            return "";
        }
        int corte = Math.max(ruta.lastIndexOf('/'), ruta.lastIndexOf('\\'));
        return corte >= 0 ? ruta.substring(corte + 1) : ruta;
    }

    /**
     * Abre el fichero carpeta + nombre (si nombre es una ruta o URL se toma solo su nombre) con la
     * acción indicada (ver, instalar APK...). Devuelve false si el fichero no existe.
     */
    public static boolean openFile(String nombre, String carpeta, String accion) {
        File fichero = new File((carpeta == null ? "" : carpeta) + nombreFichero(nombre));
        if (!fichero.isFile()) {
            return false;
        }
        abrirFichero(fichero, accion);
        return true;
    }

    /** Abre el fichero de la ruta con la acción indicada. */
    public static void openFileFromPath(String ruta, String accion) {
        File fichero = new File(ruta);
        if (!fichero.isFile()) {
            showMessage(R.string.str_alt_archivo_seleccionado_no_se_encuentra);
            return;
        }
        abrirFichero(fichero, accion);
    }

    private static void abrirFichero(File fichero, String accion) {
        Context context = ValoresGenerales.appContext;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fichero);
        Intent intent = new Intent(accion);
        intent.setDataAndType(uri, tipoMime(fichero.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            generateExceptionLog(e);
            showMessage(ValoresGenerales.appContext.getString(R.string.str_error) + ": " + fichero.getName(), Toast.LENGTH_LONG);
        }
    }

    private static String tipoMime(String nombre) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(nombre)).toLowerCase(Locale.ROOT);
        if (extension.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null ? mime : "*/*";
    }

    /** Ruta en disco de un Uri de contenido (galería, descargas, documentos); null si no la tiene. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                String autoridad = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(autoridad)) {
                    String[] partes = documentId.split(":");
                    if ("primary".equalsIgnoreCase(partes[0]) && partes.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + partes[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(autoridad)) {
                    if (documentId.startsWith("raw:")) {
                        return documentId.substring(4);
                    }
                    Uri contenido = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), safeInt(documentId, 0));
                    return columnaData(context, contenido, null, null);
                } else if ("com.android.providers.media.documents".equals(autoridad)) {
                    String[] partes = documentId.split(":");
                    Uri coleccion = "image".equals(partes[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(partes[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return columnaData(context, coleccion, "_id=?", new String[]{partes.length > 1 ? partes[1] : ""});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                return columnaData(context, uri, null, null);
            }
        } catch (Exception e) {
            generateExceptionLog(e);
        }
        return null;
    }

    private static String columnaData(Context context, Uri uri, String seleccion, String[] argumentos) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, seleccion, argumentos, null)) {
            if (cursorHasData(cursor)) {
                String ruta = safeCursorGetValue(cursor, "_data");
                return ruta.isEmpty() ? null : ruta;
            }
        } catch (Exception e) {
            generateExceptionLog(e);
        }
        return null;
    }

    /**
     * Registra un adjunto (foto, vídeo, audio u otro) en DOCUMENTOADJUNTO, ligado a la OT (id de
     * servidor y _id), a la línea de checklist y, para los ESM, al id de la máquina, que se guarda
     * en DESCRIP_SINIESTRO como lo buscan fetchdocument y fetchdocumentEnviar. calidad no se
     * guarda: la tabla no tiene columna para ella.
     */
    public static long crearRegistroDocumentoAdjunto(Context context, int idManten, int rowIdManten, int idCheckm,
                                                     int rowIdCheckm, String nombre, String tipo, String tipoArchivo,
                                                     String interno, String calidad, int idMaquina, int idClase,
                                                     String textoClase, Double longitud, Double latitud) {
        ContentValues valores = new ContentValues();
        valores.put(DOCUMENTOADJUNTOTable.KEY_ID, idManten);
        valores.put(DOCUMENTOADJUNTOTable.KEY_ROW_ID, rowIdManten);
        valores.put(DOCUMENTOADJUNTOTable.KEY_ID_CHECKM, idCheckm);
        valores.put("ROW_ID_CHECKM", rowIdCheckm);
        valores.put(DOCUMENTOADJUNTOTable.KEY_NOMBRE, nombre);
        valores.put(DOCUMENTOADJUNTOTable.KEY_DESCRIP, nombre);
        valores.put(DOCUMENTOADJUNTOTable.KEY_TIPO, tipo);
        valores.put(DOCUMENTOADJUNTOTable.KEY_TIPO_ARCHIVO, tipoArchivo);
        valores.put(DOCUMENTOADJUNTOTable.KEY_INTERNO, interno == null ? "" : interno);
        valores.put(DOCUMENTOADJUNTOTable.KEY_ID_TIPO_DOC, 0);
        valores.put(DOCUMENTOADJUNTOTable.KEY_DESCRIP_SINIESTRO, idMaquina > 0 ? String.valueOf(idMaquina) : "");
        valores.put(DOCUMENTOADJUNTOTable.KEY_ID_CLASS, idClase);
        valores.put(DOCUMENTOADJUNTOTable.KEY_CLASS_TXT, textoClase == null ? "" : textoClase);
        valores.put(DOCUMENTOADJUNTOTable.KEY_VALIDADO, 0);
        valores.put(DOCUMENTOADJUNTOTable.KEY_LONGITUD, String.valueOf(longitud == null ? 0.0 : longitud));
        valores.put(DOCUMENTOADJUNTOTable.KEY_LATITUD, String.valueOf(latitud == null ? 0.0 : latitud));

        long rowId = -1;
        DOCUMENTOADJUNTOTable tabla = new DOCUMENTOADJUNTOTable(context);
        if (tabla.open()) {
            rowId = tabla.insert(valores);
            tabla.close();
        }
        generaLog(TipoLog.Info, CLASS_NAME, "crearRegistroDocumentoAdjunto", logger,
                "Adjunto " + nombre + " (" + tipo + ", " + tipoArchivo + ") calidad " + calidad + " -> _id " + rowId);
        return rowId;
    }

    /** Mapa fichero local → nombre con el que se sube, para UploadFilesAWS. */
    public static Map<File, String> documentsToSendBLToMap(List<DocumentsToSendBL> documentos) {
        Map<File, String> ficheros = new HashMap<>();
        if (documentos != null) {
            for (DocumentsToSendBL documento : documentos) {
                ficheros.put(ficheroLocal(documento.localAddress, documento.URL), documento.URL);
            }
        }
        return ficheros;
    }

    /** El adjunto está en INTERNO si se indicó, o en la carpeta de imágenes de OT. */
    private static File ficheroLocal(String interno, String nombre) {
        return interno != null && !interno.isEmpty()
                ? new File(interno + "/", nombre)
                : new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, nombre);
    }

    // =============================================================================================
    // ENVÍO DE ADJUNTOS (WS uploadFile)
    // =============================================================================================

    /**
     * Sube al servidor (WS uploadFile) los adjuntos pendientes de una OT, un aviso o un ESM y borra
     * los que el servidor acepta (fichero y registro).
     * <ul>
     * <li>"manten": adjuntos de la OT (ID = id u ROW_ID = rowId), también los de sus líneas de
     * checklist, que se suben con el id de la línea.</li>
     * <li>"aviso" u otro tipo: adjuntos de ese tipo de la OT/aviso.</li>
     * <li>"equipo": adjuntos del ESM idMaquina.</li>
     * </ul>
     * idServidor es el id con el que se registran en el servidor; si no está vacío, sustituye a id
     * (id recién asignado por el servidor).
     *
     * @return 1 todo enviado (o nada pendiente), 2 el servidor no guardó algún adjunto, -1 falta
     * algún fichero, -2 sin conexión, 0 error.
     */
    public static int enviarimagen(int rowId, int id, String idServidor, Context context, String tipo, int idMaquina) {
        if (!isOnline()) {
            return -2;
        }
        int resultado = 1;
        String idDestino = idServidor != null && !idServidor.trim().isEmpty() ? idServidor.trim() : String.valueOf(id);
        DOCUMENTOADJUNTOTable tabla = new DOCUMENTOADJUNTOTable(context);
        try {
            if (!tabla.open()) {
                return 0;
            }
            boolean esEquipo = "equipo".equals(tipo);
            String[] tipos = "manten".equals(tipo) ? new String[]{"manten", "checkm"} : new String[]{tipo};
            Cursor cursor = esEquipo
                    ? tabla.fetchdocumentEnviar(0, 0, tipos, idMaquina)
                    : tabla.fetchdocumentEnviar(id, rowId, tipos, 0);

            List<ContentValues> pendientes = new ArrayList<>();
            if (cursorHasData(cursor)) {
                do {
                    int docId = safeCursorGetValueInt(cursor, DOCUMENTOADJUNTOTable.KEY_ID);
                    int docRowId = safeCursorGetValueInt(cursor, DOCUMENTOADJUNTOTable.KEY_ROW_ID);
                    // Solo los de esta OT: con id 0 el filtro ID = id también coge otras OTs nuevas.
                    if (!esEquipo && !((rowId > 0 && docRowId == rowId) || (id > 0 && docId == id))) {
                        continue;
                    }
                    ContentValues doc = new ContentValues();
                    doc.put("_id", safeCursorGetValueInt(cursor, "_id"));
                    doc.put("NOMBRE", safeCursorGetValue(cursor, "NOMBRE"));
                    doc.put("INTERNO", safeCursorGetValue(cursor, "INTERNO"));
                    doc.put("TIPO", safeCursorGetValue(cursor, "TIPO"));
                    doc.put("DESCRIP", safeCursorGetValue(cursor, "DESCRIP"));
                    doc.put("ID_TIPO_DOC", safeCursorGetValueInt(cursor, "ID_TIPO_DOC"));
                    doc.put("ID_CLASS", safeCursorGetValueInt(cursor, "ID_CLASS"));
                    doc.put("ID_CHECKM", safeCursorGetValueInt(cursor, "ID_CHECKM"));
                    doc.put("LONGITUD", safeCursorGetValue(cursor, "LONGITUD"));
                    doc.put("LATITUD", safeCursorGetValue(cursor, "LATITUD"));
                    pendientes.add(doc);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            for (ContentValues doc : pendientes) {
                String nombre = doc.getAsString("NOMBRE");
                File fichero = ficheroLocal(doc.getAsString("INTERNO"), nombre);
                if (!fichero.isFile()) {
                    generaLog(TipoLog.Info, CLASS_NAME, "enviarimagen", logger, "No existe el fichero " + fichero);
                    resultado = -1;
                    continue;
                }
                String tipoDoc = doc.getAsString("TIPO");
                String destino = esEquipo ? "0" : ("checkm".equals(tipoDoc) ? String.valueOf(doc.getAsInteger("ID_CHECKM")) : idDestino);
                SoapObject respuesta = WSManager.uploadFile(fichero, nombre, destino, tipoDoc, doc.getAsString("DESCRIP"),
                        doc.getAsInteger("ID_TIPO_DOC"), esEquipo ? idMaquina : 0, doc.getAsInteger("ID_CLASS"),
                        doc.getAsString("LONGITUD"), doc.getAsString("LATITUD"));
                boolean guardado = respuesta != null && respuesta.getPropertyCount() > 0
                        && Boolean.parseBoolean(respuesta.getProperty(0).toString().trim());
                if (guardado) {
                    // Solo se borra la copia de la carpeta de imágenes; un fichero con ruta propia
                    // (INTERNO) es del usuario y se conserva.
                    borrariMAGENES(nombre);
                    tabla.deleteUnique(doc.getAsInteger("_id"));
                } else if (respuesta == null) {
                    resultado = 0;
                } else if (resultado == 1) {
                    resultado = 2;
                }
            }
        } catch (Exception e) {
            generateExceptionLog(e);
            resultado = 0;
        } finally {
            tabla.close();
        }
        return resultado;
    }

    // =============================================================================================
    // OTs: ENVÍO, DEVOLUCIÓN, CIERRE Y BORRADO
    // =============================================================================================

    /** True mientras se descargan OTs/avisos, tablas auxiliares o se hace un envío masivo. */
    public static boolean sincronizacionEnProceso() {
        boolean tablasAux = false;
        try {
            tablasAux = ValoresGenerales.sharedPrefs != null && ValoresGenerales.isTablaAuxRunning();
        } catch (Exception ignored) {
            // sin preferencias no hay descarga de tablas en curso
        }
        return ValoresGenerales.gettingSincroManten || ValoresGenerales.gettingEnvMasivo || tablasAux;
    }

    /** Datos mínimos de una OT local para enviarla. */
    private static final class OtLocal {
        int rowId;
        int id;
        int tipo;
        String numero;
    }

    private static List<OtLocal> otsLocales(Context context, String where) {
        List<OtLocal> ots = new ArrayList<>();
        MANTENTable tabla = new MANTENTable(context);
        if (tabla.open()) {
            Cursor cursor = tabla.fetchWhere(where);
            if (cursorHasData(cursor)) {
                do {
                    OtLocal ot = new OtLocal();
                    ot.rowId = safeCursorGetValueInt(cursor, "_id");
                    ot.id = safeCursorGetValueInt(cursor, "ID");
                    ot.tipo = safeCursorGetValueInt(cursor, "TIPO");
                    ot.numero = safeCursorGetValue(cursor, "NMANTEN");
                    ots.add(ot);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            tabla.close();
        }
        return ots;
    }

    /** _id local de la OT con ese id de servidor; valorPorDefecto si no está. */
    private static int rowIdDeOt(Context context, int id, int valorPorDefecto) {
        int rowId = valorPorDefecto;
        MANTENTable tabla = new MANTENTable(context);
        if (tabla.open()) {
            Cursor cursor = tabla.fetchWhere("ID = " + id);
            if (cursorHasData(cursor)) {
                rowId = safeCursorGetValueInt(cursor, "_id");
            }
            if (cursor != null) {
                cursor.close();
            }
            tabla.close();
        }
        return rowId;
    }

    /**
     * Envía al servidor las OTs locales que cumplen where (condición sobre la tabla manten, p. ej.
     * "manten.modificado = 1"). Las creadas sin conexión se crean antes en el servidor. Cada OT
     * enviada se borra del dispositivo. Se ejecuta en el hilo del llamador.
     *
     * @param sincronizar texto que describe el grupo enviado ("modificadas", "cerradas"...), o "".
     * @param origen      nombre del proceso que lo pide, para el log.
     * @return resumen para el usuario; contiene str_no_hay_ots si no había OTs.
     */
    public static String metodoEnviarOtModificadas(String sincronizar, String where, String origen, Context context) {
        generaLog(TipoLog.InicioMetodo, CLASS_NAME, "metodoEnviarOtModificadas", logger, origen + " where: " + where);
        String grupo = sincronizar == null || sincronizar.isEmpty() ? "" : " " + sincronizar;
        ValoresGenerales.gettingEnvMasivo = true;
        try {
            List<OtLocal> ots = otsLocales(context, where);
            if (ots.isEmpty()) {
                return context.getString(R.string.str_no_hay_ots) + grupo;
            }

            GIMManagerBL bl = new GIMManagerBL();
            List<String> fallidas = new ArrayList<>();
            int enviadas = 0;
            for (OtLocal ot : ots) {
                try {
                    int id = ot.id;
                    int rowId = ot.rowId;
                    if (id <= 0) {
                        // OT creada sin conexión: primero se crea en el servidor
                        id = bl.createMaintenanceInServer(rowId, true, false, false).getIntResult();
                        if (id > 0) {
                            rowId = rowIdDeOt(context, id, rowId);
                            if (!ValoresGenerales.options.AWS) {
                                enviarimagen(rowId, id, "", context, "manten", 0);
                            }
                            borrarImplicaParoEstadoESM(id, context);
                            borrarHoperDelete(rowId, id, context);
                        }
                    }
                    if (id > 0 && bl.enviarMantenimiento(rowId, id, ot.tipo)) {
                        borrarOT(rowId, id, context);
                        enviadas++;
                    } else {
                        fallidas.add(ot.numero.isEmpty() ? "[" + ot.rowId + "]" : ot.numero);
                    }
                } catch (Exception e) {
                    generaLog(TipoLog.Exception, CLASS_NAME, "metodoEnviarOtModificadas", logger, e);
                    fallidas.add(ot.numero.isEmpty() ? "[" + ot.rowId + "]" : ot.numero);
                }
            }
            contadorDeRegistros(context);

            StringBuilder mensaje = new StringBuilder(context.getString(R.string.str_se_han_enviado))
                    .append(" ").append(enviadas).append("/").append(ots.size()).append(" OTs").append(grupo);
            if (!fallidas.isEmpty()) {
                mensaje.append("\n").append(context.getString(R.string.str_no_se_pudo_enviar_correctamente))
                        .append(" ").append(String.join(", ", fallidas));
            }
            generaLog(TipoLog.FinMetodo, CLASS_NAME, "metodoEnviarOtModificadas", logger, mensaje.toString());
            return mensaje.toString();
        } finally {
            ValoresGenerales.gettingEnvMasivo = false;
        }
    }

    /**
     * Devuelve al servidor (WS devolverOTS) las OTs descargadas que cumplen where y no se han
     * tocado, y las borra del dispositivo.
     *
     * @return resumen para el usuario; contiene str_no_hay_ots si no había OTs.
     */
    public static String metodoDevolverOts(String origen, String where, Context context) {
        generaLog(TipoLog.InicioMetodo, CLASS_NAME, "metodoDevolverOts", logger, origen + " where: " + where);
        String condicion = (where == null || where.trim().isEmpty() ? "" : "(" + where + ") AND ") + "ID > 0";
        List<OtLocal> ots = otsLocales(context, condicion);
        if (ots.isEmpty()) {
            return context.getString(R.string.str_no_hay_ots);
        }
        int[] ids = new int[ots.size()];
        for (int i = 0; i < ots.size(); i++) {
            ids[i] = ots.get(i).id;
        }
        try {
            WSManager.devolverOTS(ids, ValoresGenerales.beanUsuario.id);
        } catch (Exception e) {
            generaLog(TipoLog.Exception, CLASS_NAME, "metodoDevolverOts", logger, e);
            return context.getString(R.string.str_no_se_pudo_enviar_correctamente) + " " + e.getMessage();
        }
        for (OtLocal ot : ots) {
            borrarOT(ot.rowId, ot.id, context);
        }
        contadorDeRegistros(context);
        String mensaje = context.getString(R.string.str_se_han_enviado) + " " + ots.size() + " OTs";
        generaLog(TipoLog.FinMetodo, CLASS_NAME, "metodoDevolverOts", logger, mensaje);
        return mensaje;
    }

    /**
     * Cierra las OTs seleccionadas (_id locales) que se pueden cerrar (MantenBL.isPossibleToClose)
     * y muestra el resultado. Al terminar vacía la selección.
     */
    public static void funtionCerrarOt(Activity activity, List<String> seleccionadas) {
        StringBuilder errores = new StringBuilder();
        int cerradas = 0;
        for (String seleccion : seleccionadas) {
            int rowId = safeInt(seleccion, 0);
            if (rowId <= 0) {
                continue;
            }
            MantenBL mantenBL = new MantenBL();
            int codigo = mantenBL.isPossibleToClose(rowId);
            if (codigo == 0 && !mantenBL.closeOT(rowId)) {
                codigo = -1;
            }
            mantenBL.closeBD();
            if (codigo == 0) {
                cerradas++;
            } else {
                errores.append(numeroOt(activity, rowId)).append(": ").append(mensajesErrorCerrarOt(codigo)).append("\n");
            }
        }
        seleccionadas.clear();

        String mensaje = activity.getString(R.string.str_ot_cerrada) + " (" + cerradas + ")";
        if (errores.length() > 0) {
            mensaje += "\n" + errores.toString().trim();
        }
        showMessageActivity(mensaje, activity);
    }

    private static String numeroOt(Context context, int rowId) {
        String numero = String.valueOf(rowId);
        MANTENTable tabla = new MANTENTable(context);
        if (tabla.open()) {
            Cursor cursor = tabla.fetchWhere("_id = " + rowId);
            if (cursorHasData(cursor)) {
                String nmanten = safeCursorGetValue(cursor, "NMANTEN");
                if (!nmanten.isEmpty() && !nmanten.equals("0")) {
                    numero = nmanten;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            tabla.close();
        }
        return numero;
    }

    /** Texto del código que devuelve MantenBL.isPossibleToClose (o -1 si falló el cierre). */
    public static String mensajesErrorCerrarOt(int codigo) {
        Context context = ValoresGenerales.appContext;
        switch (codigo) {
            case 0:
                return context.getString(R.string.str_ot_cerrada);
            case 1:
                return context.getString(R.string.str_no_registro_trabajo);
            case 3:
                return context.getString(R.string.str_debe_seleccionar_tipo_intervencion);
            case 5:
            case 10:
                return context.getString(R.string.str_debe_indicar_fecha_inicio_fin);
            case 6:
                return context.getString(R.string.str_fecha_fin_requerida);
            case 8:
                return context.getString(R.string.str_fecha_inicio_posterior_solicitud);
            case 9:
                return context.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
            case 11:
                return context.getString(R.string.str_check_no_SR);
            default:
                return context.getString(R.string.str_error) + " (" + codigo + ")";
        }
    }

    /**
     * Borra del dispositivo la OT y todos sus datos (horas, materiales, checklist...): por su id de
     * servidor si lo tiene y por su _id local, y sus firmas.
     */
    public static void borrarOT(int rowId, int idManten, Context context) {
        MANTENTable tabla = new MANTENTable(context);
        if (tabla.open()) {
            if (idManten > 0) {
                tabla.deleteId(idManten);
            }
            if (rowId > 0) {
                tabla.deleteByRowId(rowId);
            }
            tabla.close();
        }
        borrarfirmaot(rowId, "1");
        borrarfirmaot(rowId, "2");
    }

    /** Borra los cambios de estado del ESM ya enviados de la OT. */
    public static void borrarImplicaParoEstadoESM(int idManten, Context context) {
        IMPLICAPAROESTADOESMTable tabla = new IMPLICAPAROESTADOESMTable(context);
        if (tabla.open()) {
            tabla.delete_idmant(idManten);
            tabla.close();
        }
    }

    /** Registra un cambio de estado del ESM que implica (1) o deja de implicar (0) paro. */
    public static void insertarImplicaParoEstadoEsm(IMPLICAPAROESTADOESMTable tabla, String accion, String fecha,
                                                    String idImplicaParo, String idManten) {
        ImplicaParoEstadoEsmBE registro = new ImplicaParoEstadoEsmBE();
        registro.action = accion;
        registro.fecha = fecha;
        registro.id_implica_paro = idImplicaParo;
        registro.manten_id = idManten;
        tabla.open();
        tabla.create(registro);
    }

    /** Borra los registros de horas eliminadas ya comunicados al servidor. */
    public static void borrarHoperDelete(int rowId, int idManten, Context context) {
        HOPER_DELETETable tabla = new HOPER_DELETETable(context);
        if (tabla.open()) {
            if (!tabla.delete(String.valueOf(idManten))) {
                generaLog(TipoLog.Debug, CLASS_NAME, "borrarHoperDelete", logger, "Sin horas borradas de la OT " + idManten + " (_id " + rowId + ")");
            }
            tabla.close();
        }
    }

    /** Suma de MINUTOS de los registros de horas del cursor. */
    public static int getTotalMinuteHoper(Cursor cursor) {
        int total = 0;
        if (cursorHasData(cursor)) {
            do {
                total += safeCursorGetValueInt(cursor, "MINUTOS");
            } while (cursor.moveToNext());
        }
        return total;
    }

    /**
     * Id (texto) del estado de OT de ese tipo (TIPO_ESTADO_OT: "1" abierta, "6" cerrada...),
     * preferentemente el marcado por defecto. "0" si no hay ninguno.
     */
    public static String estado_ot_preseleccionado(ESTADO_OTTable tabla, String tipoEstado) {
        String id = "0";
        Cursor cursor = tabla.fetchwhere(ESTADO_OTTable.KEY_TIPO_ESTADO_OT + " = '" + safeInt(tipoEstado, 0) + "'");
        if (cursorHasData(cursor)) {
            id = safeCursorGetValue(cursor, "_id");
            do {
                if (safeCursorGetValueInt(cursor, ESTADO_OTTable.KEY_DEFECTO) == 1) {
                    id = safeCursorGetValue(cursor, "_id");
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return id.isEmpty() ? "0" : id;
    }

    /** True si el tipo de intervención (o uno de sus padres) exige firma. */
    public static boolean isFirmaNecesaria(String idTipoIntervencion) {
        int id = safeInt(idTipoIntervencion, 0);
        if (id <= 0) {
            return false;
        }
        boolean necesaria = false;
        INTERVTable tabla = new INTERVTable(ValoresGenerales.appContext);
        if (tabla.open()) {
            Integer firmas = tabla.isFirmaNecesaria(id);
            necesaria = firmas != null && firmas > 0;
            tabla.close();
        }
        return necesaria;
    }

    /** Intent que abre el lector de códigos QR / de barras (ActQRCBReader). */
    public static Intent openBarcodeQRScanner(Activity activity) {
        return new Intent(activity, ActQRCBReader.class);
    }

    // =============================================================================================
    // AVISOS, EPIS Y CONTADORES
    // =============================================================================================

    /**
     * Envía al servidor los avisos creados en el dispositivo ([NAV...]) y borra los enviados; la
     * siguiente sincronización los trae ya del servidor. Se ejecuta en el hilo del llamador.
     *
     * @return resumen para el usuario (incluye str_avisos).
     */
    public static String metodoEnviarAviso(String origen, Context context) {
        generaLog(TipoLog.InicioMetodo, CLASS_NAME, "metodoEnviarAviso", logger, origen);
        List<Integer> avisos = new ArrayList<>();
        AVISOSTable tabla = new AVISOSTable(context);
        if (tabla.open()) {
            Cursor cursor = tabla.fetchAllAvisosNuevos();
            if (cursorHasData(cursor)) {
                do {
                    avisos.add(safeCursorGetValueInt(cursor, "_id"));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            tabla.close();
        }

        NoticeModel model = new NoticeModel();
        int enviados = 0;
        for (int rowId : avisos) {
            final AtomicInteger idServidor = new AtomicInteger(0);
            final CountDownLatch fin = new CountDownLatch(1);
            model.sendNoticeServer(0, rowId, false, resultado -> {
                idServidor.set(resultado == null ? 0 : resultado);
                fin.countDown();
            });
            try {
                if (!fin.await(ESPERA_ENVIO_AVISO_MINUTOS, TimeUnit.MINUTES)) {
                    generateExceptionLog("metodoEnviarAviso: sin respuesta del aviso _id " + rowId);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (idServidor.get() > 0) {
                AVISOSTable borrar = new AVISOSTable(context);
                if (borrar.open()) {
                    borrar.deleteUnique(rowId);
                    borrar.close();
                }
                enviados++;
            }
        }

        if (enviados > 0 && !ValoresGenerales.gettingSincroManten) {
            new GIMManagerBL().SincronizarMantenimientosAvisos(context);
        }
        contadorDeRegistros(context);

        String mensaje = context.getString(R.string.str_se_han_enviado) + " " + enviados + "/" + avisos.size()
                + " " + context.getString(R.string.str_avisos);
        generaLog(TipoLog.FinMetodo, CLASS_NAME, "metodoEnviarAviso", logger, mensaje);
        return mensaje;
    }

    /**
     * Actualiza los contadores del menú: OTs por tipo (preventivas 2 y 14, correctivas 5, 10 y 20,
     * conductivas 8), avisos y ESM sin sincronizar.
     */
    public static void contadorDeRegistros(Context context) {
        int preventivos = 0, correctivos = 0, conductivos = 0;
        MANTENTable manten = new MANTENTable(context);
        if (manten.open()) {
            Cursor cursor = manten.getNumWorkingOrdersByType();
            if (cursorHasData(cursor)) {
                do {
                    int numero = safeCursorGetValueInt(cursor, "NUM");
                    switch (safeCursorGetValueInt(cursor, "TIPO")) {
                        case MantenBE.OPENED_PREVENTIVE:
                        case MantenBE.GROUP:
                            preventivos += numero;
                            break;
                        case MantenBE.OPENED_CORRECTIVE:
                        case MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE:
                        case MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE:
                            correctivos += numero;
                            break;
                        case MantenBE.CONDUCTIVE:
                            conductivos += numero;
                            break;
                        default:
                            break;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            manten.close();
        }
        ValoresGenerales.num_preventivos = preventivos;
        ValoresGenerales.num_correctivos = correctivos;
        ValoresGenerales.num_conductivos = conductivos;
        ValoresGenerales.num_todos = preventivos + correctivos + conductivos;

        AVISOSTable avisos = new AVISOSTable(context);
        if (avisos.open()) {
            ValoresGenerales.num_aviso = avisos.getAvisosNuevosCount();
            avisos.close();
        }

        MAQUINATable maquinas = new MAQUINATable(context);
        if (maquinas.open()) {
            Cursor cursor = maquinas.fetchWhere(ValoresGenerales.where_Num_Esm_Sin_Sincronizar);
            ValoresGenerales.num_Esm_Sin_Sincronizar = cursor != null ? cursor.getCount() : 0;
            if (cursor != null) {
                cursor.close();
            }
            maquinas.close();
        }
    }

    /**
     * Número de filas de la tabla indicada (por el nombre de su clase) que cumplen where, como
     * texto. Con "CONTRATOOPERTable": "0" indica que no hay operarios asignados a contratos, y los
     * listados de operarios no filtran por contrato.
     */
    public static String contadorItemTable(String tabla, Context context, String where) {
        int filas = 0;
        if ("CONTRATOOPERTable".equals(tabla)) {
            CONTRATOOPERTable contratoOper = new CONTRATOOPERTable(context);
            if (contratoOper.open()) {
                Cursor cursor = contratoOper.fetchAllWhere(where);
                filas = cursor != null ? cursor.getCount() : 0;
                if (cursor != null) {
                    cursor.close();
                }
                contratoOper.close();
            }
        } else {
            generateExceptionLog("contadorItemTable: tabla no soportada " + tabla);
        }
        return String.valueOf(filas);
    }

    /**
     * Añade un EPI a la OT (id de servidor y _id local) si no lo tiene ya. tipoEpi indica de dónde
     * viene: 1 ESM, 2 tipo de componente, 3 tipo de intervención, 4 encuesta
     * (EPI_MANTENTable.IPE_TYPE_*).
     */
    public static void insertarEPIManten(int idEpi, int idManten, int rowIdManten, int obligatorio, int tipoEpi) {
        Context context = ValoresGenerales.appContext;

        String texto = "";
        EPITable epis = new EPITable(context);
        if (epis.open()) {
            ContentValues filtro = new ContentValues();
            filtro.put(EPITable.KEY_ID, idEpi);
            Cursor cursor = epis.fetch(filtro);
            if (cursorHasData(cursor)) {
                texto = safeCursorGetValue(cursor, EPITable.KEY_TEXTO);
            }
            if (cursor != null) {
                cursor.close();
            }
            epis.close();
        }

        EPI_MANTENTable tabla = new EPI_MANTENTable(context);
        if (!tabla.open()) {
            return;
        }
        boolean existe = false;
        if (rowIdManten > 0) {
            ContentValues filtro = new ContentValues();
            filtro.put(EPI_MANTENTable.KEY_ID_EPI, idEpi);
            filtro.put(EPI_MANTENTable.KEY_ROW_ID_MANTEN, rowIdManten);
            Cursor cursor = tabla.fetch(filtro);
            existe = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!existe && idManten > 0) {
            Cursor cursor = tabla.fetch(idEpi, idManten);
            existe = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!existe) {
            ContentValues valores = new ContentValues();
            valores.put(EPI_MANTENTable.KEY_ID_EPI, idEpi);
            valores.put(EPI_MANTENTable.KEY_TEXTO, texto);
            valores.put(EPI_MANTENTable.KEY_OBLIGATORIO, obligatorio);
            valores.put(EPI_MANTENTable.KEY_ID_MANTEN, idManten);
            valores.put(EPI_MANTENTable.KEY_ROW_ID_MANTEN, rowIdManten);
            valores.put(EPI_MANTENTable.KEY_ID_EPI_MANTEN, 0);
            valores.put(EPI_MANTENTable.KEY_CHECK_OK, 0);
            valores.put(EPI_MANTENTable.KEY_TIPO_EPI, tipoEpi);
            valores.put(EPI_MANTENTable.KEY_DE_ESM, tipoEpi == EPI_MANTENTable.IPE_TYPE_ASSET ? 1 : 0);
            tabla.insert(valores);
        }
        tabla.close();
    }

    /** True si la aplicación puede adjuntar fotos, vídeo y audio (hay cámara o micrófono). */
    public static boolean activarcontenidomultimadia() {
        PackageManager pm = ValoresGenerales.appContext.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    // =============================================================================================
    // SESIÓN Y CLIENTE
    // =============================================================================================

    /**
     * Cliente preseleccionado (lista de Google Play o preferencia autoSelectPlay): guarda su código
     * en la preferencia customer. La dirección del servicio web es la de pref_web_service; a
     * partir de ella se fija la dirección de actualización si aún no la hay.
     */
    public static void autoSeleccionarCliente(String cliente) {
        if (cliente == null || cliente.trim().isEmpty()) {
            throw new IllegalArgumentException("Cliente vacío");
        }
        android.content.SharedPreferences.Editor editor = ValoresGenerales.sharedPrefs.edit();
        editor.putString("customer", cliente.trim());
        String ws = ValoresGenerales.WebServiceURL();
        if (!ws.isEmpty() && ValoresGenerales.sharedPrefs.getString("pref_web_actualizacion", "").isEmpty()) {
            editor.putString("pref_web_actualizacion", ws.toLowerCase().replace("pdawebservice.asmx", "actualizacion/version.txt"));
        }
        editor.apply();
        generaLog(TipoLog.Info, CLASS_NAME, "autoSeleccionarCliente", logger, cliente);
    }

    /**
     * Valida el servicio web de la URL (WS ValidateWebService) y guarda el código de cliente que
     * devuelve en la preferencia customer. Devuelve el cliente, o "" si la validación falla.
     */
    public static String customer(String url) {
        try {
            SoapObject respuesta = new GIMManagerBL().validateWebService(url);
            if (respuesta != null && respuesta.getPropertyCount() > 2
                    && Boolean.parseBoolean(respuesta.getProperty(0).toString().trim())) {
                String cliente = respuesta.getPropertyAsString(2).replace("anyType{}", "").trim();
                if (!cliente.isEmpty()) {
                    ValoresGenerales.sharedPrefs.edit().putString("customer", cliente).apply();
                }
                return cliente;
            }
        } catch (Exception e) {
            generateExceptionLog(e);
        }
        return "";
    }

    /**
     * Sale de la aplicación: detiene la sincronización periódica y cierra todas las pantallas; para
     * volver a entrar hay que iniciar sesión.
     */
    public static void salir(Activity activity) {
        if (ValoresGenerales.mTimerSincroManten != null) {
            ValoresGenerales.mTimerSincroManten.cancel();
            ValoresGenerales.mTimerSincroManten = null;
        }
        ValoresGenerales.timerCheckNewMaintenances = null;
        ValoresGenerales.modoOffline = false;
        ValoresGenerales.primerInicio = false;
        activity.finishAffinity();
    }

    // =============================================================================================
    // CONEXIONES HTTP, DESCARGAS Y VERSIONES
    // =============================================================================================

    /** Conexión HTTP a la URL (por el proxy de opciones si está activo); null si falla. */
    public static HttpURLConnection setConnection(URL url) {
        try {
            HttpURLConnection conexion;
            if (ValoresGenerales.sharedPrefs.getBoolean("pref_conexion_proxy", false)) {
                conexion = (HttpURLConnection) url.openConnection(getGimGeneralOptionsProxy());
            } else {
                conexion = (HttpURLConnection) url.openConnection();
            }
            conexion.setConnectTimeout(30000);
            conexion.setReadTimeout(5 * 60000);
            return conexion;
        } catch (Exception e) {
            generateExceptionLog(e);
            return null;
        }
    }

    /**
     * Lee el fichero de versión del servidor de actualizaciones: el primer número es el código de
     * versión y, si hay un nombre ".apk", es el fichero a descargar (por defecto gim.apk). Envía al
     * handler un mensaje con what = versión (-2 si no existe la carpeta, -1 si hay error) y obj =
     * nombre del fichero.
     */
    public static void processHttpConnectionResponse(HttpURLConnection conexion, Handler handler) {
        int version = -1;
        String fichero = "gim.apk";
        try {
            if (conexion != null) {
                int codigo = conexion.getResponseCode();
                if (codigo == HttpURLConnection.HTTP_NOT_FOUND) {
                    version = -2;
                } else if (codigo == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream(), StandardCharsets.UTF_8))) {
                        StringBuilder contenido = new StringBuilder();
                        String linea;
                        while ((linea = reader.readLine()) != null) {
                            contenido.append(linea).append("\n");
                        }
                        for (String dato : contenido.toString().trim().split("[\\s;,|]+")) {
                            if (version < 0 && dato.matches("\\d+")) {
                                version = Integer.parseInt(dato);
                            } else if (dato.toLowerCase(Locale.ROOT).endsWith(".apk")) {
                                fichero = dato;
                            }
                        }
                    }
                }
                conexion.disconnect();
            }
        } catch (Exception e) {
            generateExceptionLog(e);
            version = -1;
        }
        Message.obtain(handler, version, fichero).sendToTarget();
    }

    /**
     * Comprueba si hay una versión nueva en la URL de actualización (version.txt) y, si la hay,
     * ofrece descargarla e instalarla. La consulta se hace en segundo plano.
     */
    public static void revisarNuevaVersion(String url, Activity activity, AlertDialog progressDialog, int origen) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                int version = msg.what;
                String fichero = (String) msg.obj;
                generaLog(TipoLog.Info, CLASS_NAME, "revisarNuevaVersion", logger, "origen " + origen + ", versión " + version);
                if (version < 0) {
                    showMessage(activity.getString(R.string.str_no_descargar_ultima_version), Toast.LENGTH_LONG);
                } else if (version > ValoresGenerales.pinfo.versionCode) {
                    generateDialog(activity, R.string.title_new_update, R.string.msg_new_update,
                            android.R.string.yes, android.R.string.no,
                            (dialog, which) -> {
                                dialog.dismiss();
                                ExecutorService descarga = Executors.newSingleThreadExecutor();
                                descarga.execute(new AsyncTaskGetNewVersion(activity,
                                        new ILoginConnectionCallbacks() {
                                            @Override
                                            public void onUserPassReceived(String json) {
                                            }

                                            @Override
                                            public void onVersionReceived(int resultado) {
                                                if (resultado == AsyncTaskGetNewVersion.RESULT_OK) {
                                                    File carpeta = ValoresGenerales.appContext.getExternalFilesDir(null);
                                                    openFile("gim.apk", carpeta + "/", Intent.ACTION_INSTALL_PACKAGE);
                                                } else {
                                                    showMessage(activity.getString(R.string.str_no_descargar_ultima_version), Toast.LENGTH_LONG);
                                                }
                                            }
                                        }, logger, url.split("version.txt")[0] + fichero));
                                descarga.shutdown();
                            },
                            (dialog, which) -> dialog.dismiss());
                }
            }
        };
        ExecutorService consulta = Executors.newSingleThreadExecutor();
        consulta.execute(() -> {
            try {
                processHttpConnectionResponse(setConnection(new URL(url)), handler);
            } catch (Exception e) {
                generateExceptionLog(e);
                Message.obtain(handler, -1, "").sendToTarget();
            }
        });
        consulta.shutdown();
    }

    /** Descarga un documento del servidor a la carpeta de documentos y lo abre al terminar. */
    public static void downloadFileFromServer(String url, Activity activity, AlertDialog progressDialog) {
        ExecutorService descarga = Executors.newSingleThreadExecutor();
        descarga.execute(new DownloadFileFromServerAsyncTask(url, progressDialog, activity, null));
        descarga.shutdown();
    }

    /**
     * Descarga un informe a la carpeta de reportes con el nombre indicado. url puede ser absoluta
     * o relativa a la carpeta del servicio web. Devuelve "1" si se descargó y "2" si no.
     */
    public static String Download_Archivo(String url, String nombreArchivo) {
        try {
            String direccion = url.trim();
            if (!direccion.toLowerCase(Locale.ROOT).startsWith("http")) {
                String ws = ValoresGenerales.WebServiceURL();
                String base = ws.substring(0, ws.lastIndexOf('/') + 1);
                direccion = base + (direccion.startsWith("/") ? direccion.substring(1) : direccion).replace('\\', '/');
            }
            HttpURLConnection conexion = setConnection(new URL(direccion));
            if (conexion == null || conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "2";
            }
            File carpeta = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_REPORTES);
            if (!carpeta.exists() && !carpeta.mkdirs()) {
                return "2";
            }
            try (InputStream in = conexion.getInputStream();
                 OutputStream out = Files.newOutputStream(new File(carpeta, nombreFichero(nombreArchivo)).toPath())) {
                byte[] buffer = new byte[8192];
                int leidos;
                while ((leidos = in.read(buffer)) != -1) {
                    out.write(buffer, 0, leidos);
                }
            }
            conexion.disconnect();
            return "1";
        } catch (Exception e) {
            generateExceptionLog(e);
            return "2";
        }
    }
}
