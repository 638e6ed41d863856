/*
 * Tests the settings screen opened from the login screen's toolbar: validating the web-service
 * address and choosing a customer, rejecting a certificate the device does not trust, language,
 * setting rules, automatic login, wiping local data, the update offered after login, and sending
 * the diagnostic log. Results are checked in the default SharedPreferences, in the local database
 * list and in the server tables. abrirOpciones and escribir drive the preference fragment.
 * servidorConCertificadoPropio puts an HTTPS relay with a self-generated certificate in front of
 * the test server. restaurarIdioma undoes the change to the JVM default locale that the language
 * test makes.
 */
package gim.androidv2.cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import gim.androidv2.ActListGooglePlay;
import gim.androidv2.ActListLanguages;
import gim.androidv2.ActMain;
import gim.androidv2.ActMenu;
import gim.androidv2.ActOpcionesActivity;
import gim.androidv2.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Configure the app, new version after login, send diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class OpcionesTest extends CuentaTestBase {

    /**
     * This is captured when each test instance is created, before any test changes the language.
     */
    private final Locale localeInicial = Locale.getDefault();

    @After
    public void restaurarIdioma() {
        // Choosing a language changes the process-wide default locale, which later tests would
        // otherwise inherit.
        Locale.setDefault(localeInicial);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** ActMain's toolbar button "options" opens the settings screen. */
    private PreferenceFragmentCompat abrirOpciones(ActMain main) {
        main.findViewById(R.id.options).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActOpcionesActivity.class.getName(), next.getComponent().getClassName());
        ActOpcionesActivity opciones = open(next);
        idle();
        // The preference fragment is hosted in the container with id opciones.
        return (PreferenceFragmentCompat) opciones.getSupportFragmentManager().findFragmentById(R.id.opciones);
    }

    /** Taps an EditTextPreference, types the text in its dialog and presses OK. */
    private void escribir(EditTextPreference pref, String texto) throws InterruptedException {
        pref.performClick();
        // The preference's dialog is one of the dialogs esperarDialogo accepts, because it has a
        // visible positive button.
        Dialog d = esperarDialogo();
        ((EditText) d.findViewById(android.R.id.edit)).setText(texto);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK stores the text and runs the preference's change listener, which starts the
        // address validation.
        idle();
    }

    @Test
    public void validarServicioWebElegirClienteEIdioma() throws Exception {
        // A new user: neither address nor customer yet.
        prefs().edit().remove("pref_web_service").remove("customer").commit();
        ActMain main = launch();
        PreferenceFragmentCompat opciones = abrirOpciones(main);
        EditTextPreference ws = opciones.findPreference("pref_web_service");
        escribir(ws, server.url());
        String validado = texto(R.string.str_ws_validado) + " STUB";
        // On success the summary becomes the validated text followed by the customer code the
        // server returns. The wait polls until that happens.
        waitUntil(() -> validado.equals(String.valueOf(ws.getSummary())), 20000);
        assertEquals("STUB", prefs().getString("customer", ""));
        assertEquals(server.url(), prefs().getString("pref_web_service", ""));
        assertEquals(server.url().replace("pdawebservice.asmx", "actualizacion/version.txt"),
                prefs().getString("pref_web_actualizacion", ""));

        // Preset client from the list (the list closes back to the login screen).
        opciones.findPreference("pref_google_play").performClick();
        // The list is started from the fragment's activity, so that activity's next started intent
        // is the one to open.
        ActListGooglePlay clientes = open(shadowOf(opciones.requireActivity()).getNextStartedActivity());
        RecyclerView lista = clientes.findViewById(R.id.list);
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first client stores its customer code at once.
        assertEquals("DEMO2014", prefs().getString("customer", ""));
        clientes.onBackPressed();
        // The back press starts the login screen again. Its title shows the version on one line
        // and the chosen customer on the next.
        ActMain main2 = open(shadowOf(clientes).getNextStartedActivity());
        assertEquals("V. 1.0\n** DEMO2014", ((TextView) main2.findViewById(R.id.lblTitVersion)).getText().toString());
    }

    /** An HTTPS front of the stand-in with a certificate of its own, which no authority signed. */
    private HttpsServer servidorConCertificadoPropio() throws Exception {
        // The temporary file is deleted so that keytool writes a fresh keystore at that path
        // rather than finding an empty file there.
        File almacen = File.createTempFile("servicio", ".p12");
        almacen.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "ws", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", almacen.getPath(),
                "-storepass", "almacen", "-keypass", "almacen").inheritIO().start();
        // A non-zero exit means no keystore was written, so the test stops here.
        assertEquals(0, keytool.waitFor());
        KeyStore claves = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(almacen)) {
            claves.load(in, "almacen".toCharArray());
        }
        // Once loaded the keys live in memory, so the file is no longer needed.
        almacen.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(claves, "almacen".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given: the relay presents its certificate and does not ask clients
        // for one.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port. The test reads it back through
        // getAddress().getPort().
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ex -> {
            // Passes the SOAP request on to the stand-in and its reply back.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // Only these two headers are copied, and only when the request carries them.
            // SOAPAction is what the service needs to pick the operation.
            for (String cabecera : new String[] {"Content-Type", "SOAPAction"}) {
                if (ex.getRequestHeaders().containsKey(cabecera)) c.setRequestProperty(cabecera, ex.getRequestHeaders().getFirst(cabecera));
            }
            try (InputStream in = ex.getRequestBody(); OutputStream out = c.getOutputStream()) {
                in.transferTo(out);
            }
            byte[] respuesta = c.getInputStream().readAllBytes();
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            // The reply is fully buffered, so its exact length can be sent with the headers.
            ex.sendResponseHeaders(c.getResponseCode(), respuesta.length);
            ex.getResponseBody().write(respuesta);
            ex.close();
        });
        https.start();
        return https;
    }

    /** An address whose certificate the device does not trust is not validated. */
    @Test
    public void servicioWebConCertificadoNoReconocidoNoSeValida() throws Exception {
        // The stand-in, reached over HTTPS, knows the address; the device does not know its certificate.
        server.update("UPDATE srv_cliente SET URL_PATRON = 'https://127.0.0.1:%/pdawebservice.asmx'");
        prefs().edit().remove("customer").commit();
        HttpsServer https = servidorConCertificadoPropio();
        try {
            ActMain main = launch();
            PreferenceFragmentCompat opciones = abrirOpciones(main);
            EditTextPreference ws = opciones.findPreference("pref_web_service");
            escribir(ws, "https://127.0.0.1:" + https.getAddress().getPort() + "/pdawebservice.asmx");
            String validado = texto(R.string.str_ws_validado) + " STUB";
            String error = texto(R.string.str_error_validando_ws);
            // The wait accepts either outcome, so an unexpected success fails on the assertion
            // below rather than by timing out.
            waitUntil(() -> validado.equals(String.valueOf(ws.getSummary())) || error.equals(String.valueOf(ws.getSummary())), 20000);
            assertEquals(error, String.valueOf(ws.getSummary()));
            // The default "x" tells an empty stored customer apart from a missing key. The failed
            // validation stores "".
            assertEquals("", prefs().getString("customer", "x"));
        } finally {
            // The relay is stopped in finally, so its port and thread are released even when an
            // assertion fails.
            https.stop(0);
        }
    }

    /** Settings → language: picks the list's item and returns the login screen that opens again. */
    private ActMain elegirIdioma(ActMain main, int posicion) {
        abrirOpciones(main).findPreference("pref_language").performClick();
        Intent idiomasIntent = shadowOf(main).getNextStartedActivity();
        // Other started intents may come first, so they are skipped until the language list's
        // intent appears.
        while (idiomasIntent != null && !ActListLanguages.class.getName().equals(idiomasIntent.getComponent().getClassName())) {
            idiomasIntent = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(idiomasIntent);
        ActListLanguages idiomas = open(idiomasIntent);
        ListView lv = idiomas.findViewById(R.id.lv_idioma);
        assertEquals(2, lv.getCount()); // only the languages whose texts the app holds
        lv.performItemClick(null, posicion, lv.getItemIdAtPosition(posicion));
        // Picking a language opens the login screen again, and that new instance is returned.
        return open(shadowOf(idiomas).getNextStartedActivity());
    }

    /** Logs in from the login screen and returns the text of the menu's mode line. */
    private String modoDelMenu(ActMain main) throws InterruptedException {
        typeLogin(main, "tecnico1", "clave1");
        ActMenu menu = open(waitForNextActivity(main, 20000));
        String modo = ((TextView) menu.findViewById(R.id.lblOperario)).getText().toString();
        // The menu is finished so the next login starts from the login screen with no menu left
        // open.
        menu.finish();
        return modo;
    }

    @Test
    public void elIdiomaElegidoCambiaElLoginYElMenu() throws Exception {
        ActMain main = launch();
        assertEquals("V. 1.0", ((TextView) main.findViewById(R.id.lblTitVersion)).getText().toString());
        // Position 1 is English: the stored code is "en" and the login button reads "Log in".
        ActMain ingles = elegirIdioma(main, 1);
        assertEquals("en", prefs().getString("changeLang", ""));
        assertEquals("Log in", ((TextView) ingles.findViewById(R.id.login)).getText().toString());
        assertEquals("Online mode", modoDelMenu(ingles));
        // Position 0 brings Spanish back. Both the login screen and the menu's mode line follow
        // it.
        ActMain espanol = elegirIdioma(ingles, 0);
        assertEquals("Entrar", ((TextView) espanol.findViewById(R.id.login)).getText().toString());
        assertEquals("Modo online", modoDelMenu(espanol));
    }

    @Test
    public void reglasDeLasOpciones() throws Exception {
        ActMain main = launch();
        PreferenceFragmentCompat opciones = abrirOpciones(main);
        // Log count 1..7.
        Preference cantidad = opciones.findPreference("pref_cantidad_log");
        // callChangeListener runs the range check without storing anything. 8 is outside 1 to 7,
        // so it returns false and shows the range toast.
        assertFalse(cantidad.callChangeListener("8"));
        esperarToast(texto(R.string.err_number_range, 1, 7));
        assertTrue(cantidad.callChangeListener("3"));
        // No NFC on this device: the option is off and disabled.
        assertFalse(opciones.findPreference("use_nfc").isEnabled());
        // Proxy switched on without an address: the address is not validated.
        ((CheckBoxPreference) opciones.findPreference("pref_conexion_proxy")).performClick();
        // With the proxy switched on and no proxy address set, the service address is refused with
        // a toast instead of being validated.
        escribir(opciones.findPreference("pref_web_service"), server.url());
        esperarToast(texto(R.string.str_se_selecciono_proxy_no_configurado));
        ((CheckBoxPreference) opciones.findPreference("pref_conexion_proxy")).performClick();
        // An address the server does not know: the customer is cleared.
        EditTextPreference ws = opciones.findPreference("pref_web_service");
        // The server does not recognise this address, so the summary shows the error and the
        // customer is cleared to "".
        escribir(ws, server.url().replace("pdawebservice.asmx", "otro.asmx"));
        waitUntil(() -> texto(R.string.str_error_validando_ws).equals(String.valueOf(ws.getSummary())), 20000);
        assertEquals("", prefs().getString("customer", "x"));
    }

    @Test
    public void entradaAutomatica() throws Exception {
        ActMain main = launch();
        PreferenceFragmentCompat opciones = abrirOpciones(main);
        ((CheckBoxPreference) opciones.findPreference("auto_login")).performClick();
        escribir(opciones.findPreference("auto_login_user"), "tecnico2");
        escribir(opciones.findPreference("auto_login_pass"), "clave2");
        // Finishing the settings screen means the next launch reads the stored values afresh.
        opciones.requireActivity().finish();
        // The app started again logs in by itself.
        ActMain otra = launch();
        Intent next = waitForNextActivity(otra, 20000);
        assertEquals(ActMenu.class.getName(), next.getComponent().getClassName());
        // The automatic login writes the stored user into the user field before opening the menu.
        assertEquals("tecnico2", ((TextView) otra.findViewById(R.id.txtInputUser)).getText().toString());
    }

    @Test
    public void borrarDatosDeLaAplicacion() throws Exception {
        ActMenu menu = loginToMenu();
        // Backing out of the menu asks for confirmation. After it, the local database of user
        // tecnico1 with operator 7 still exists.
        menu.onBackPressed();
        aceptarDialogo();
        List<String> antes = List.of(RuntimeEnvironment.getApplication().databaseList());
        assertTrue(antes.contains("gim_database_tecnico1_7"));

        PreferenceFragmentCompat opciones = abrirOpciones(launch());
        // The wipe asks for confirmation, reports success with a toast, and removes that database.
        opciones.findPreference("pref_borrar_datos").performClick();
        aceptarDialogo();
        esperarToast(texto(R.string.borrar_datos_ok));
        assertFalse(List.of(RuntimeEnvironment.getApplication().databaseList()).contains("gim_database_tecnico1_7"));
    }

    @Test
    public void nuevaVersionTrasElLogin() throws Exception {
        // The address typed by hand is not the one the server gives at login (it serves any path).
        prefs().edit().putString("pref_web_service", server.url().replace("pdawebservice", "PDAWebService")).commit();
        ActMain main = launch();
        typeLogin(main, "actualiza", "clave7");
        Dialog d = esperarDialogo();
        assertEquals(server.url(), prefs().getString("pref_web_service", ""));
        assertEquals(server.url().replace("pdawebservice.asmx", "actualizacion/version.txt"),
                prefs().getString("pref_web_actualizacion", ""));
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent instalar = null;
        // The install intent is started from the application context after the download, so that
        // context's started intents are polled for up to 20 seconds.
        long fin = System.currentTimeMillis() + 20000;
        while (instalar == null && System.currentTimeMillis() < fin) {
            idle();
            instalar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(instalar);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, instalar.getAction());
        assertTrue(instalar.getData().toString().endsWith("/gim.apk"));
        // The file is saved in the app's external files directory, and its bytes are the content
        // the server offered.
        byte[] apk = Files.readAllBytes(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath().resolve("gim.apk"));
        assertEquals("PK-gim-version-100", new String(apk));
    }

    @Test
    public void versionObligatoriaNoSePuedeRechazar() throws Exception {
        // This option for user 802 makes the update mandatory. Declining then shows a toast and no
        // screen opens.
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (802, 'versionObligatoria', '1')");
        ActMain main = launch();
        typeLogin(main, "actualiza", "clave7");
        ((AlertDialog) esperarDialogo()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperarToast(texto(R.string.str_version_obligatoria));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Without the update folder on the server the menu opens as usual.
        server.update("DELETE FROM srv_actualizacion");
        typeLogin(main, "actualiza", "clave7");
        assertEquals(ActMenu.class.getName(), waitForNextActivity(main, 20000).getComponent().getClassName());
    }

    @Test
    public void enviarDiagnosticoDesdeElMenu() throws Exception {
        ActMenu menu = loginToMenu();
        // Once the first synchronisation has written the work orders, the user sends the log.
        waitUntil(() -> "3".equals(consultaLocal("gim_database_tecnico1_7", "SELECT COUNT(*) FROM MANTEN")), 20000);
        shadowOf(menu).clickMenuItem(R.id.mnu_enviar_log);
        esperarToast(texto(R.string.msj_subio_log_correctamente));
        List<Map<String, Object>> filas = server.query("SELECT * FROM srv_log");
        assertEquals(1, filas.size());
        // One srv_log row is stored, named with the customer code and ending in _log.zip.
        assertTrue(filas.get(0).get("NOMBRE").toString().matches("STUB_.*_log\\.zip"));
        List<String> entradas = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) filas.get(0).get("CONTENIDO")))) {
            // Only the entry names of the archive are collected, and they are read from the stored
            // bytes.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) entradas.add(e.getName());
        }
        assertTrue(entradas.toString(), entradas.contains("version.txt"));
        assertTrue(entradas.toString(), entradas.stream().anyMatch(n -> n.endsWith("gim_database_tecnico1_7.db")));
    }
}
