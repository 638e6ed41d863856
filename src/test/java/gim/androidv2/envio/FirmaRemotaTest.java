/*
 * Drives the remote signing of postponed OTs against a signing service started for each test.
 * Setup seeds the server with three OT states, a signing mailbox for contract 10 and two OTs in
 * state 10, and points the app's preference at the service. abrirSolicitudDeFirma walks login,
 * menu 31, the centre choice and select-all to reach ActSolicitudFirma, and
 * pedirFirmaDeLasAplazadas adds the SMS code request on top of it. Each test then checks the OT
 * states read through estadoDe (8 requested, 6 signed and closed, 10 back to postponed) and the
 * rows in srv_firma_remota.
 */
package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import androidx.preference.PreferenceManager;

import gim.androidv2.*;
import gim.stub.firma.FirmaServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirmaRemotaTest extends EnvioBase {

    private FirmaServer firma;

    /** ACCIONA with a signing centre: two OTs closed in contract 10 wait (postponed) for the client's signature. */
    @Before
    public void aplazadasDeAccionaEnElServidor() throws Exception {
        // The service starts before the preference is written, because the address stored there is
        // read back from firma.url() rather than fixed in the test.
        firma = FirmaServer.start(0);
        cliente("ACCIONA");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_servicio_firma", firma.url()).commit();
        // The ids matter, not the texts: tests compare the numeric ID_ESTADO_OT against them,
        // expecting 8 once signing is requested, 6 after a valid signature and 10 again when
        // signing fails.
        server.update("INSERT INTO estado_ot (_id, TEXTO, ACCION_ASOCIADA) VALUES (6, 'Cierre técnico', '6'),"
                + " (8, 'Firma solicitada', '8'), (10, 'Firma aplazada', '10')");
        // The column is added here because the seeded contratos table lacks it (ADD COLUMN fails
        // on an existing column), and only contract 10 gets an address.
        server.update("ALTER TABLE contratos ADD COLUMN EMAIL_BLOCKCHAIN TEXT");
        server.update("UPDATE contratos SET EMAIL_BLOCKCHAIN = 'firmas@centronorte.es' WHERE ID = 10");
        // Two OTs, ids 1100 and 1101 with NMANTEN 24100 and 24101, both in contract 10, worker 7
        // and state '10'; the report name OTs_24100_24101.html checked later joins these two
        // numbers.
        for (int i = 0; i < 2; i++) {
            server.update("INSERT INTO MANTEN (ID, NMANTEN, TIPO, OPERARIO_PDA, TANCAT, DNI, DENOM, CONTRATO, DESCRIP, DATA,"
                    + " DATE_FIN, ID_ESTADO_OT, MSGERROR) VALUES (?, ?, 2, 7, 1, 'ESM-0001', 'Enfriadora planta baja', 10, ?,"
                    + " '10/12/2025', '10/12/2025', '10', '0')", 1100 + i, 24100 + i, "Revisión mensual " + (i + 1));
        }
    }

    @After
    public void pararFirma() {
        // Stops the service this test started; setup starts a fresh one for the next test.
        firma.stop();
    }

    /** Login as ACCIONA (the app first shows its GPS notice), menu 31, centre picked, all OTs chosen: the signature screen. */
    private ActSolicitudFirma abrirSolicitudDeFirma() throws Exception {
        ActMain main = launch();
        typeLogin(main, "tecnico1", "clave1");
        // The GPS notice for this customer must be accepted before the menu activity is started.
        answer(main.getString(R.string.str_mensaje_informacion_gps), DialogInterface.BUTTON_POSITIVE);
        ActMenu menu = open(waitForNextActivity(main, 10000));
        tapMenu(menu, 31);
        // Menu 31 starts the postponed list at once, so the shadow's next started activity is
        // taken without waiting.
        ActMantenAplazados aplazados = open(shadowOf(menu).getNextStartedActivity());
        AutoCompleteTextView centros = aplazados.findViewById(R.id.centers);
        centros.showDropDown();
        idle();
        // Adapter items are ContratosBE; the one with id 10 is highlighted so that
        // performCompletion below chooses that centre.
        for (int i = 0; i < centros.getAdapter().getCount(); i++) {
            if (((gim.androidv2.businessentities.ContratosBE) centros.getAdapter().getItem(i)).getId() == 10) centros.setListSelection(i);
        }
        centros.performCompletion();
        androidx.recyclerview.widget.RecyclerView lista = aplazados.findViewById(R.id.mantenList);
        // esperar rather than waitUntil, because the list is filled by work the main looper runs
        // later; it must hold exactly the two seeded OTs.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 2, 10000);
        // Select-all must come before the request so that both OTs go into one signing request.
        shadowOf(aplazados).clickMenuItem(R.id.select_all);
        shadowOf(aplazados).clickMenuItem(R.id.solicitar_firma);
        Intent abrir = shadowOf(aplazados).getNextStartedActivity();
        assertEquals(ActSolicitudFirma.class.getName(), abrir.getComponent().getClassName());
        return open(abrir);
    }

    /** The SMS way: name and phone of the signee, the service sends him a code. */
    private ActSolicitudFirma pedirFirmaDeLasAplazadas() throws Exception {
        ActSolicitudFirma solicitud = abrirSolicitudDeFirma();
        escribir(solicitud, R.id.name, "Marta Gil");
        escribir(solicitud, R.id.phoneNumber, "+34600111222");
        solicitud.findViewById(R.id.solicitarCodigo).performClick();
        // Waits both for the service to have issued a code for this phone and for the code field
        // to have appeared on the screen.
        esperar(() -> firma.ultimoCodigo("+34600111222") != null && solicitud.findViewById(R.id.code) != null, 15000);
        return solicitud;
    }

    /** By SMS: the report's hash goes to the service; with the code it sent, the OTs are signed and closed. */
    @Test
    public void firmaPorSmsDeOtsAplazadas() throws Exception {
        ActSolicitudFirma solicitud = pedirFirmaDeLasAplazadas();
        // Only one request is made per test, so the first recorded one is the one to check.
        FirmaServer.Solicitud pedida = firma.solicitudes.values().iterator().next();
        assertEquals("OTs_24100_24101.html", pedida.fichero);
        // The OT moves to state 8 as soon as signing is requested, before any code is entered.
        assertEquals(8, estadoDe(1100));

        // Enters the very code the service issued, so the signature must succeed.
        escribir(solicitud, R.id.code, firma.ultimoCodigo("+34600111222"));
        solicitud.findViewById(R.id.solicitarFirma).performClick();
        // Waits for the first row; the query below then requires exactly two rows, one per OT,
        // sharing the request's anchor and signer name.
        esperar(() -> !query0("SELECT * FROM srv_firma_remota").isEmpty(), 15000);

        List<Map<String, Object>> firmas = query0("SELECT * FROM srv_firma_remota WHERE ANCLA = ? AND FIRMANTE = 'Marta Gil'", pedida.ancla);
        assertEquals(2, firmas.size());
        assertEquals(6, estadoDe(1100));
        assertEquals(6, estadoDe(1101));
    }

    /** A wrong SMS code: the service refuses to sign and the OTs go back to postponed. */
    @Test
    public void codigoSmsErroneoDevuelveLasOtsAAplazadas() throws Exception {
        ActSolicitudFirma solicitud = pedirFirmaDeLasAplazadas();
        String bueno = firma.ultimoCodigo("+34600111222");
        // Chooses a code certain to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        escribir(solicitud, R.id.code, bueno.equals("000000") ? "111111" : "000000");
        solicitud.findViewById(R.id.solicitarFirma).performClick();
        // Waits for the OTs to fall back to state 10; no signature row may have been written.
        esperar(() -> estadoDe(1100) == 10, 15000);
        assertEquals(10, estadoDe(1101));
        assertEquals(0, query0("SELECT * FROM srv_firma_remota").size());
    }

    /** The signing service's address set without its scheme: the signature fails and the OTs go back to postponed. */
    @Test
    public void direccionDelServicioDeFirmaSinEsquemaDevuelveLasOtsAAplazadas() throws Exception {
        ActSolicitudFirma solicitud = pedirFirmaDeLasAplazadas();
        // The address loses its scheme only after the code was requested, so only the signing call
        // sees the bad address.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_servicio_firma", firma.url().replace("http://", "")).commit();
        escribir(solicitud, R.id.code, firma.ultimoCodigo("+34600111222"));
        solicitud.findViewById(R.id.solicitarFirma).performClick();
        esperar(() -> estadoDe(1100) == 10, 15000);
        assertEquals(10, estadoDe(1101));
        assertEquals(0, query0("SELECT * FROM srv_firma_remota").size());
    }

    /** By mail: the service mails the signing link to the client; the OTs wait for his signature. */
    @Test
    public void firmaPorCorreoDeOtsAplazadas() throws Exception {
        ActSolicitudFirma solicitud = abrirSolicitudDeFirma();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) solicitud.findViewById(R.id.bottomNavigation))
                .setSelectedItemId(R.id.mail);
        // Switching the bottom navigation to mail brings up the signee field used next.
        idle();
        escribir(solicitud, R.id.signee, "marta.gil@cliente.es");
        solicitud.findViewById(R.id.solicitarFirma).performClick();
        esperar(() -> !query0("SELECT * FROM srv_firma_remota").isEmpty(), 15000);

        // Each sent mail is a pair: index 0 is the recipient and index 1 the signing link, which
        // must equal the URL stored in the first row ordered by ID_MANTEN.
        assertEquals("marta.gil@cliente.es", firma.correosEnviados.get(0)[0]);
        List<Map<String, Object>> firmas = query0("SELECT * FROM srv_firma_remota WHERE TIPO = 'MAIL' ORDER BY ID_MANTEN");
        assertEquals(2, firmas.size());
        assertEquals(firma.correosEnviados.get(0)[1], firmas.get(0).get("URL"));
        // By mail the OTs stay in state 8, since the client has not signed yet.
        assertEquals(8, estadoDe(1100));
        assertEquals(8, estadoDe(1101));
    }

    /**
     * ID_MANTEN states are stored as text such as '10', so the query casts them and the Number is
     * narrowed to an int (for example '10' gives 10).
     */
    private int estadoDe(int idManten) {
        return ((Number) query0("SELECT CAST(ID_ESTADO_OT AS INTEGER) E FROM MANTEN WHERE ID = ?", idManten).get(0).get("E")).intValue();
    }
}
