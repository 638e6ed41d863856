/*
 * Shared harness for tag and code reading on a simulated device. Before each test, NFC and camera
 * access are switched on. entrar logs in and keeps the menu's ActivityController in menu;
 * leerEtiqueta needs that controller to deliver tags, so entrar must run first. escanear drives
 * the camera scanner with a drawn picture of a code, acciones waits for the action list a read
 * opens, and filas, pulsar, abren and subtitulo read or tap that list.
 */
package gim.androidv2.identificacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import gim.androidv2.ActMain;
import gim.androidv2.ActMenu;
import gim.androidv2.ActMenuListadoAccionesNFC;
import gim.androidv2.ActQRCBReader;
import gim.androidv2.R;
import gim.androidv2.edicionnueva.EdicionNuevaTestBase;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Helpers of the NFC and QR tests: a device with NFC and a camera, the menu kept to hand it tags. */
public abstract class IdentificacionTestBase extends EdicionNuevaTestBase {

    /** The main menu as Android runs it (tags arrive through its new intents). */
    protected ActivityController<ActMenu> menu;

    /** NFC on (device and settings), the camera allowed; tags are bound through COD_NFC of assets (option NFC_COD) and zones. */
    @Before
    public void dispositivo() throws Exception {
        // The preference is committed synchronously so it is in place before any screen reads it.
        // The NFC feature, hardware flag and enabled state make getDefaultAdapter return an
        // enabled adapter. CAMERA is granted so the scanner can open the camera without a
        // permission prompt.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("use_nfc", true).commit();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        opciones("NFC_COD");
        columna("maquina", "COD_NFC");
        columna("arbol32", "COD_NFC");
    }

    /** Login as tecnico1; returns the menu once the tables and the OTs are downloaded. */
    protected ActMenu entrar() throws Exception {
        // Waits up to 20 s for the screen after login, which must be ActMenu. The menu is then
        // built from that exact intent and taken through create, start and resume.
        ActMain main = launch();
        typeLogin(main, "tecnico1", "clave1");
        Intent siguiente = waitForNextActivity(main, 20000);
        assertEquals(ActMenu.class.getName(), siguiente.getComponent().getClassName());
        menu = Robolectric.buildActivity(ActMenu.class, siguiente).setup();
        // Tests read local tables right after entrar, so this waits up to 30 s until at least 3
        // OTs and 4 assets are stored and no synchronisation is still running.
        waitUntil(() -> cuenta("SELECT COUNT(*) FROM manten") >= 3 && cuenta("SELECT COUNT(*) FROM maquina") >= 4
                && !FunctionsUtil.sincronizacionEnProceso(), 30000);
        esperar();
        return menu.get();
    }

    /** A tag held to the phone: Android fills the foreground-dispatch intent of the menu with it. */
    protected void leerEtiqueta(byte... id) {
        // menu must already be set by entrar. The menu must have enabled foreground dispatch,
        // whose PendingIntent the shadow adapter keeps, and the tag goes into a copy of that
        // intent's saved intent.
        NfcAdapter adaptador = NfcAdapter.getDefaultAdapter(menu.get());
        PendingIntent pendiente = shadowOf(adaptador).getIntent();
        assertNotNull("the menu does not take tags (foreground dispatch)", pendiente);
        // Tag has no public constructor, so the hidden createMockTag is called with the id, one
        // technology (1, NfcA) with an empty extras bundle, and 1 as the long argument.
        Tag etiqueta = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id), ClassParameter.from(int[].class, new int[] {1 /* NfcA */}),
                ClassParameter.from(Bundle[].class, new Bundle[] {new Bundle()}), ClassParameter.from(long.class, 1L));
        // newIntent delivers the intent to the running menu the way a dispatched tag arrives. The
        // id is put both in the Tag and in EXTRA_ID.
        menu.newIntent(new Intent(shadowOf(pendiente).getSavedIntent()).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, etiqueta).putExtra(NfcAdapter.EXTRA_ID, id));
    }

    /** The scanner the screen opened: its camera shows a picture of the code; returns the scanner. */
    protected ActQRCBReader escanear(Activity desde, String texto, BarcodeFormat formato) throws Exception {
        // The scanner must be the next screen started by desde.
        Intent i = waitForNextActivity(desde, 5000);
        assertEquals(ActQRCBReader.class.getName(), i.getComponent().getClassName());
        ActQRCBReader lector = open(i);
        SurfaceHolder superficie = ((SurfaceView) lector.findViewById(R.id.cameraView)).getHolder();
        // Robolectric does not call the surface callbacks on its own, so they are called here. The
        // loop runs over a copy of the list so that a callback changing the list does not break
        // it.
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf((SurfaceView) lector.findViewById(R.id.cameraView))
                .getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(superficie);
        }
        // The Camera is read from the private camera field of the scanner's cameraSource; null
        // means the surface callback did not start it.
        Camera camara = ReflectionHelpers.getField(ReflectionHelpers.getField(lector, "cameraSource"), "camera");
        assertNotNull("the camera did not start", camara);
        // The frame is built at the preview size the camera reports. The scanner must decode it
        // and finish within 10 s, and only then does devolver get the opening screen and the
        // finished scanner.
        Camera.Size tam = camara.getParameters().getPreviewSize();
        shadowOf(camara).invokePreviewCallback(imagen(texto, formato, tam.width, tam.height));
        waitUntil(lector::isFinishing, 10000);
        devolver(desde, lector);
        return lector;
    }

    /** An NV21 camera frame showing the code, black on white. */
    private static byte[] imagen(String texto, BarcodeFormat formato, int ancho, int alto) throws Exception {
        // The code is requested at the shorter side minus 40 pixels; QR codes are square, and
        // other formats are a third as tall. For a 640x480 preview that gives lado 440, and a
        // 440x440 QR lands at x0 100, y0 20 if zxing returns that size.
        int lado = Math.min(ancho, alto) - 40;
        BitMatrix m = new MultiFormatWriter().encode(texto, formato, lado, formato == BarcodeFormat.QR_CODE ? lado : lado / 3);
        // NV21 is a full-size luma plane followed by interleaved chroma for a quarter of the
        // pixels, hence width*height*3/2 bytes (460800 for 640x480). Luma 0xFF is white and chroma
        // 128 is neutral, so the frame is grey-scale.
        byte[] nv21 = new byte[ancho * alto * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        java.util.Arrays.fill(nv21, ancho * alto, nv21.length, (byte) 128);
        int x0 = (ancho - m.getWidth()) / 2;
        int y0 = (alto - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Only the luma plane is drawn: each dark module gets luma 16, black, at row y0+y
                // and column x0+x.
                if (m.get(x, y)) nv21[(y0 + y) * ancho + x0 + x] = 16;
            }
        }
        return nv21;
    }

    /** The action list the read opened, created as Android would. */
    protected ActMenuListadoAccionesNFC acciones(Activity desde) throws Exception {
        Intent i = waitForNextActivity(desde, 10000);
        // A null intent fails here with a message instead of a NullPointerException on
        // getComponent.
        assertNotNull("no screen opened", i);
        assertEquals(ActMenuListadoAccionesNFC.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /** Rows of the action list: "label" or "label count". */
    protected static List<String> filas(ActMenuListadoAccionesNFC a) {
        // maquetar runs before the children are read. Only rows the RecyclerView has attached as
        // children are listed, in child order, each text trimmed.
        RecyclerView rv = a.findViewById(R.id.opcionesNFC);
        maquetar(rv);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) filas.add(texto(rv.getChildAt(i)).trim());
        return filas;
    }

    /** Taps the action; returns the screen it starts. */
    protected static Intent pulsar(ActMenuListadoAccionesNFC a, String accion) {
        // Rows are read again and tapped by the same child index. A label matches a row exactly or
        // as the text before a space and count, and the first match wins, so Lista de
        // mantenimientos selects Lista de mantenimientos 1 ahead of its sin asignar row.
        // getNextStartedActivity removes and returns the intent the tap started, or returns null
        // if it started none.
        List<String> filas = filas(a);
        RecyclerView rv = a.findViewById(R.id.opcionesNFC);
        for (int i = 0; i < filas.size(); i++) {
            if (filas.get(i).equals(accion) || filas.get(i).startsWith(accion + " ")) {
                rv.getChildAt(i).performClick();
                idle();
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("no action '" + accion + "' in " + filas);
    }

    /** Taps each action and checks the screen it opens. */
    protected static void abren(ActMenuListadoAccionesNFC a, Object... accionPantalla) {
        // Arguments are label and class pairs read two at a time; an odd count throws
        // ArrayIndexOutOfBoundsException on the last label.
        for (int k = 0; k < accionPantalla.length; k += 2) {
            Intent i = pulsar(a, (String) accionPantalla[k]);
            assertNotNull(accionPantalla[k] + " opened nothing", i);
            assertEquals((String) accionPantalla[k], ((Class<?>) accionPantalla[k + 1]).getName(), i.getComponent().getClassName());
        }
    }

    protected static String subtitulo(ActMenuListadoAccionesNFC a) {
        // A missing subtitle becomes the string "null" through String.valueOf.
        return String.valueOf(((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getSubtitle());
    }

    protected static void assertContiene(String esperado, String texto) {
        // The whole text is the failure message, so a failed check shows what was actually there.
        assertTrue(texto, texto.contains(esperado));
    }
}
