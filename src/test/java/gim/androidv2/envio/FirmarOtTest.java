/*
 * Drives signatures drawn on DrawingView: the worker's signature from the legacy editor, a
 * client's signature with GPS position on an OT made on the device, and one client signature
 * shared by two OTs picked in the list. firmar feeds a synthetic finger stroke to the pad, and the
 * menu ids GRABAR and ENVIAR_EMAIL drive DrawingView's options menu. Results are handed back to
 * the calling screen with receiveResult, because the test must deliver them itself.
 */
package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import gim.androidv2.*;
import gim.androidv2.edicionlegacy.EdicionLegacyTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmarOtTest extends EnvioBase {

    /**
     * Options menu ids counted from Menu.FIRST: save is FIRST + 1 and send by e-mail FIRST + 2;
     * clickMenuItem below uses them, so they must match the items DrawingView adds.
     */
    private static final int GRABAR = android.view.Menu.FIRST + 1;
    private static final int ENVIAR_EMAIL = android.view.Menu.FIRST + 2;

    /** Draws a stroke across the signature pad, as a finger does. */
    private static void firmar(DrawingView firma) {
        View pad = firma.findViewById(R.id.classView);
        long t = SystemClock.uptimeMillis();
        // A stroke from (10, 10): nine moves, each 20 px right and 5 px down, reaching (190, 55)
        // at i = 9, then the lift at (200, 60), with event times rising by 1 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i < 10; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10 + 20 * i, 10 + 5 * i, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 200, 60, 0));
        idle();
    }

    /** The worker signs in the editor: PNG, history 35 on the server and in HIST_MANTEN; sent with the OT. */
    @Test
    public void firmaDelOperarioEnElEditor() throws Exception {
        ActMantenEdit editor = loginAndOpenOt(1002);
        editor.findViewById(R.id.btnSignatureOperario).performClick();
        Intent abrir = shadowOf(editor).getNextStartedActivity();
        assertEquals(DrawingView.class.getName(), abrir.getComponent().getClassName());
        DrawingView firma = open(abrir);
        firmar(firma);
        shadowOf(firma).clickMenuItem(GRABAR);
        assertTrue(firma.isFinishing());
        // The saved PNG file must exist and be non-empty.
        assertTrue(new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS, "2_2_7.png").length() > 0);
        // History action 35 has to appear first in the app's hist_manten; the server copy is then
        // checked once, with USUARIO 1.
        waitUntil(() -> !appQuery("SELECT * FROM hist_manten WHERE IDMANTEN = 1002 AND ACCION = 35").isEmpty(), 10000);
        assertEquals(1, server.query("SELECT * FROM srv_hist_manten WHERE IDMANTEN = 1002 AND ACCION = 35 AND USUARIO = 1").size());
        // Gives the editor DrawingView's result, so the editor holds the signature before the OT
        // is sent.
        shadowOf(editor).receiveResult(abrir, Activity.RESULT_OK, shadowOf(firma).getResultIntent());

        shadowOf(editor).clickMenuItem(R.id.mnu_enviar_ot);
        // An empty text matches any dialog, since every message contains "", so the first
        // confirmation shown is accepted.
        answer("", DialogInterface.BUTTON_POSITIVE);
        waitUntil(editor::isFinishing, 10000);
        // The server stores the signature as Base64, and Base64 of a PNG header begins with iVBOR.
        assertTrue(String.valueOf(server.query("SELECT SRV_FIRMA_OPERARIO F FROM MANTEN WHERE ID = 1002").get(0).get("F")).startsWith("iVBOR"));
    }

    /** The client signs an OT made on the device (no server id yet): the position goes to that OT, not to the other new one. */
    @Test
    public void firmaDeUnaOtNuevaGuardaLaPosicionSoloEnElla() throws Exception {
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1001), 20000);
        // Two new OTs with server id 0; the second is opened by its local row id, which is why
        // porFila is true.
        long otra = EdicionLegacyTest.otNueva("Fuga en la bomba", "ESM-0002");
        long fila = EdicionLegacyTest.otNueva("Ruido en el motor", "ESM-0002");
        ActMantenEdit editor = openOt(openListaOts(menu), (int) fila, true);
        // The GPS position is set after the editor opens and before signing, so it is the position
        // at signing time that is stored.
        EdicionLegacyTest.gpsEn(40.41, -3.70);
        editor.findViewById(R.id.btnSignatureCliente).performClick();
        Intent abrir = shadowOf(editor).getNextStartedActivity();
        DrawingView firma = open(abrir);
        firmar(firma);
        shadowOf(firma).clickMenuItem(GRABAR);
        shadowOf(editor).receiveResult(abrir, Activity.RESULT_OK, shadowOf(firma).getResultIntent());
        idle();
        // Only the signed OT gets the latitude; the other new OT keeps "0", which shows the
        // position was not written to every OT with server id 0.
        assertEquals("40.41", appQuery("SELECT CLIENT_LATITUD FROM manten WHERE _id = ?", String.valueOf(fila)).get(0).get("CLIENT_LATITUD"));
        assertEquals("0", appQuery("SELECT CLIENT_LATITUD FROM manten WHERE _id = ?", String.valueOf(otra)).get(0).get("CLIENT_LATITUD"));
    }

    /** Multi-OT mode: two OTs picked in the list get the client's signature, name and e-mail, and are sent. */
    @Test
    public void firmaDelClienteParaVariasOtsLasEnvia() throws Exception {
        // Turns on the client-contact option and the automatic worker-hour inserts for preventive
        // and corrective OTs.
        server.update("INSERT INTO srv_opcion VALUES (0, 'm_LL_contactocliente', '1'),"
                + " (0, 'AutoInsertHOPERPreventivos', '1'), (0, 'AutoInsertHOPERCorrectivos', '1')");
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1003), 20000);
        ActListWO lista = openListaOts(menu);
        // A long click on 1002, then a click and a long click on 1003, pick both OTs and bring up
        // the list dialog from which the client signature is chosen.
        filaOt(lista, 1002).performLongClick();
        filaOt(lista, 1003).performClick();
        filaOt(lista, 1003).performLongClick();
        idle();
        elegir(lista.getString(R.string.str_firma_cliente));
        DrawingView firma = open(shadowOf(lista).getNextStartedActivity());
        // The pad's title confirms it opened for the client's signature, not the worker's.
        assertEquals(firma.getString(R.string.str_firma_cliente), firma.getTitle().toString());
        firmar(firma);
        shadowOf(firma).clickMenuItem(ENVIAR_EMAIL);
        Intent correo = shadowOf(firma).getNextStartedActivity();
        assertEquals(ActSendEmail.class.getName(), correo.getComponent().getClassName());
        ActSendEmail datos = open(correo);
        escribir(datos, R.id.tv_nomb_cliente, "Marta Gil");
        escribir(datos, R.id.tv_email, "marta.gil@cliente.es");
        tapButton(datos, R.string.str_enviar_email);
        // The e-mail screen's result goes back to DrawingView, which then sends and finishes;
        // esperar lets its delayed work run.
        shadowOf(firma).receiveResult(correo, Activity.RESULT_OK, shadowOf(datos).getResultIntent());
        esperar(firma::isFinishing, 15000);

        // Once sent, both OTs leave the app's database, and the server holds both with name,
        // e-mail and a PNG client signature.
        assertTrue(appQuery("SELECT * FROM manten WHERE ID IN (1002, 1003)").isEmpty());
        assertEquals(2, server.query("SELECT * FROM MANTEN WHERE ID IN (1002, 1003) AND NOMBRE_CLIENTE = 'Marta Gil'"
                + " AND MAIL = 'marta.gil@cliente.es' AND SRV_FIRMA_CLIENTE LIKE 'iVBOR%'").size());
    }
}
