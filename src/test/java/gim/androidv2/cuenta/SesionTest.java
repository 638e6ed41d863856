/*
 * Drives the login screen and menu through Robolectric against the server data held in `server`,
 * and checks what each login writes into the user's local SQLite database and which screen or
 * error follows. Online logins go through loginToMenu. Offline logins relaunch ActMain, tick the
 * offline switch and type the credentials, so each offline test first needs an online login to
 * create the local database. conSal rebuilds a stored salted password from its own salt, so a test
 * can compare the stored value with the password it expects without knowing the salt.
 */
package gim.androidv2.cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActMain;
import gim.androidv2.ActMenu;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log in online and offline, go offline / online, exit; the login's error paths. */
@RunWith(RobolectricTestRunner.class)
public class SesionTest extends CuentaTestBase {

    /**
     * Hex of the unsalted SHA-512 digest. Its 64 bytes give 128 hex digits, and the %0128x padding
     * keeps leading zero digits. Signum 1 stops BigInteger from reading the top bit as a sign.
     */
    private static String sha512(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%0128x", new BigInteger(1, h));
    }

    /** The password as stored for offline use: "salt:hash", the hash being PBKDF2 (HMAC-SHA1) of it with the stored salt. */
    private static String conSal(String guardada, String clave) throws Exception {
        // The salt is the text before the first colon, and its UTF-8 bytes are fed to PBKDF2.
        String sal = guardada.split(":")[0];
        // PBKDF2 runs 100000 iterations for a 160-bit key, which is 20 bytes printed as 40
        // zero-padded hex digits. The rebuilt string equals the stored one only if the stored hash
        // came from this password with the same salt, iteration count and length.
        byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(clave.toCharArray(), sal.getBytes(StandardCharsets.UTF_8), 100000, 160)).getEncoded();
        return sal + ":" + String.format("%040x", new BigInteger(1, h));
    }

    @Test
    public void loginOnlineGuardaUsuarioOpcionesYMenu() throws Exception {
        ActMenu menu = loginToMenu();
        String bd = "gim_database_tecnico1_7";
        // The login must have switched the app's database to the per-user file that the queries
        // below open.
        assertEquals(bd, ValoresGenerales.DATABASE_NAME);
        String guardada = consultaLocal(bd, "SELECT PASSWORD FROM USUARIO WHERE USER = ?", "tecnico1");
        // The stored value must be the salted form of the password typed at login.
        assertEquals(conSal(guardada, "clave1"), guardada);
        assertEquals("1", consultaLocal(bd, "SELECT COUNT(*) FROM LISTAOTOPCIONES"));
        // Every menu row the server holds ends up as a local option row.
        assertEquals(String.valueOf(server.query("SELECT * FROM srv_menu").size()),
                consultaLocal(bd, "SELECT COUNT(*) FROM LISTAOPCIONES"));
        assertTrue(((TextView) menu.findViewById(R.id.lblUsuario)).getText().toString().startsWith("tecnico1 - Juan García"));
        assertEquals(texto(R.string.msj_modo_Online), ((TextView) menu.findViewById(R.id.lblOperario)).getText().toString());
    }

    @Test
    public void loginOnlineConElUsuarioRepetidoEnLocalGuardaLaClaveNueva() throws Exception {
        // The local user table holds the user twice, and his password was changed on the server meanwhile.
        ActMenu online = loginToMenu();
        online.onBackPressed();
        aceptarDialogo();
        String bd = "gim_database_tecnico1_7";
        // Duplicates the user's row. The copy's _id is set to NULL so the INSERT does not reuse
        // the existing _id values.
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath(bd).getPath(), null, 0)) {
            db.execSQL("CREATE TEMP TABLE copia AS SELECT * FROM USUARIO");
            db.execSQL("UPDATE copia SET _id = NULL");
            db.execSQL("INSERT INTO USUARIO SELECT * FROM copia");
        }
        server.update("UPDATE srv_usuario SET PASSWORD = 'clave2' WHERE USER = 'tecnico1'");
        loginToMenu("tecnico1", "clave2");
        // The query returns the row count and the highest password joined by a colon. So "1:"
        // followed by the expected salted value holds only if the duplicates collapsed into one
        // row that stores the new password.
        assertEquals("1:" + conSal(consultaLocal(bd, "SELECT MAX(PASSWORD) FROM USUARIO"), "clave2"),
                consultaLocal(bd, "SELECT COUNT(*) || ':' || MAX(PASSWORD) FROM USUARIO"));
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void loginEnUnDispositivoTurcoCreaLaBaseLocal() throws Exception {
        // Upper-cased in Turkish, "avisos" and "usuario" would name other tables than their indexes and queries.
        loginToMenu();
        // The lower-case table name still finds the table, because SQLite matches ASCII table
        // names without regard to case; in the Turkish locale the capital of "i" is the dotted İ.
        assertEquals("tecnico1", consultaLocal("gim_database_tecnico1_7", "SELECT USER FROM usuario"));
    }

    @Test
    public void erroresDelLoginMuestranSuMensaje() throws Exception {
        ActMain main = launch();
        TextInputLayout usuario = main.findViewById(R.id.txtInputLayoutUser);
        TextInputLayout clave = main.findViewById(R.id.txtInputLayoutPass);

        // Empty fields are refused on the screen, so their errors are there at once. The next
        // three cases need the server's answer and are awaited for up to 20 seconds.
        typeLogin(main, "", "clave1");
        assertEquals(texto(R.string.str_usuario_no_existe), String.valueOf(usuario.getError()));
        typeLogin(main, "tecnico1", "");
        assertEquals(texto(R.string.str_password_no_existe), String.valueOf(clave.getError()));

        // A wrong password marks the password field. An unknown user and a user who has been taken
        // off mark the user field, each with its own message.
        typeLogin(main, "tecnico1", "mala");
        waitUntil(() -> clave.getError() != null, 20000);
        assertEquals(texto(R.string.str_password_no_existe), clave.getError().toString());
        typeLogin(main, "nadie", "clave1");
        waitUntil(() -> usuario.getError() != null, 20000);
        assertEquals(texto(R.string.str_usuario_no_existe), usuario.getError().toString());
        typeLogin(main, "baja", "clave3");
        waitUntil(() -> usuario.getError() != null, 20000);
        assertEquals(texto(R.string.str_usuario_baja), usuario.getError().toString());
        // None of the failed attempts opened another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginOfflineConLaBaseLocalYOpcionesSoloOnlineRechazadas() throws Exception {
        // A first online login leaves the user's local database; then the app is left.
        ActMenu online = loginToMenu();
        online.onBackPressed();
        aceptarDialogo();
        // Confirming the exit dialog finishes the menu, which leaves only the local database for
        // the offline login.
        assertTrue(online.isFinishing());

        ActMain main = launch();
        main.findViewById(R.id.offlineMode).performClick();
        TextInputLayout clave = main.findViewById(R.id.txtInputLayoutPass);
        // A wrong password is rejected from the local data alone, with the same message as online.
        typeLogin(main, "tecnico1", "otra");
        waitUntil(() -> clave.getError() != null, 20000);
        assertEquals(texto(R.string.str_password_no_existe), clave.getError().toString());

        typeLogin(main, "tecnico1", "clave1");
        Intent next = waitForNextActivity(main, 20000);
        assertNotNull(next);
        ActMenu menu = open(next);
        assertEquals(texto(R.string.msj_modo_offline), ((TextView) menu.findViewById(R.id.lblOperario)).getText().toString());
        // The offline session fills the user bean from the local row.
        assertEquals("Juan García", ValoresGenerales.beanUsuario.nombre);
        // Option 27 is refused offline. It only shows a toast and opens nothing.
        pulsarOpcion(menu, 27);
        esperarToast(texto(R.string.msj_solo_modo_online));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void laClaveOfflineSeGuardaConSalYLaDeUnaVersionAnteriorSigueValiendo() throws Exception {
        ActMenu online = loginToMenu();
        online.onBackPressed();
        aceptarDialogo();
        String bd = "gim_database_tecnico1_7";
        String guardada = consultaLocal(bd, "SELECT PASSWORD FROM USUARIO WHERE USER = ?", "tecnico1");
        assertEquals(conSal(guardada, "clave1"), guardada);
        // The salt is 32 characters long, so the colon sits at index 32.
        assertEquals(32, guardada.indexOf(':'));

        // A row written by a former version holds the unsalted SHA-512: its user still gets in offline.
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath(bd).getPath(), null, 0)) {
            // Every row gets the bare 128-digit digest, with no salt and no colon.
            db.execSQL("UPDATE USUARIO SET PASSWORD = ?", new Object[] {sha512("clave1")});
        }
        ActMain main = launch();
        main.findViewById(R.id.offlineMode).performClick();
        TextInputLayout clave = main.findViewById(R.id.txtInputLayoutPass);
        // The wrong password is refused first, so the success that follows shows the legacy form
        // is compared rather than accepted outright.
        typeLogin(main, "tecnico1", "otra");
        waitUntil(() -> clave.getError() != null, 20000);
        typeLogin(main, "tecnico1", "clave1");
        Intent next = waitForNextActivity(main, 20000);
        assertNotNull(next);
        // Reaching ActMenu shows that the unsalted digest still matched.
        assertEquals(ActMenu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pasarAOfflineVolverAOnlineYSalir() throws Exception {
        ActMenu menu = loginToMenu();
        // Switching offline from the menu sets the shared flag and relabels the screen at once,
        // without a new login.
        shadowOf(menu).clickMenuItem(R.id.mnu_modo_offline);
        assertTrue(ValoresGenerales.modoOffline);
        assertEquals(texto(R.string.msj_modo_offline), ((TextView) menu.findViewById(R.id.lblOperario)).getText().toString());
        pulsarOpcion(menu, 27);
        esperarToast(texto(R.string.msj_solo_modo_online));

        // Going back online needs a confirmation. It ends the menu and clears the flag.
        shadowOf(menu).clickMenuItem(R.id.mnu_modo_online);
        aceptarDialogo();
        assertTrue(menu.isFinishing());
        assertFalse(ValoresGenerales.modoOffline);
    }

    @Test
    public void salirCierraLaSesionEnElServidorParaAcciona() throws Exception {
        // The customer setting is chosen before launch so the login follows that customer's path.
        cliente("ACCIONA");
        ActMain main = launch();
        typeLogin(main, "tecnico1", "clave1");
        // ACCIONA is told about the GPS first; then the menu opens.
        aceptarDialogo();
        Intent next = waitForNextActivity(main, 20000);
        ActMenu menu = open(next);
        // Logging in opened exactly one server session for user 1 and operator 7 with no end time.
        assertEquals(1, server.query("SELECT * FROM srv_sesion WHERE USUARIO = 1 AND OPERARIO = 7 AND FEC_FIN IS NULL").size());

        menu.onBackPressed();
        aceptarDialogo();
        assertTrue(menu.isFinishing());
        // Leaving through the back button and its dialog writes that session's end time.
        assertEquals(1, server.query("SELECT * FROM srv_sesion WHERE USUARIO = 1 AND FEC_FIN IS NOT NULL").size());
    }
}
