/*
 * Robolectric tests for stopping and resuming OTs in the legacy and the new editor. The helper
 * detener drives the stop screen that the editor just started and hands its result back, so it
 * must be called right after the menu item that opens that screen. Each test then checks the
 * otpausas rows, locally and on the server after a send.
 */
package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import gim.androidv2.*;
import gim.androidv2.dataaccess.OTPAUSASTable;
import gim.androidv2.edicionlegacy.EdicionLegacyTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetenerOtTest extends EnvioBase {

    /** On the stop screen the editor opened: Accept waits for a reason; picks the reason at that position, accepts, hands the result back. */
    private void detener(Activity editor, int motivo) {
        // The editor must have started the stop screen; open builds it from that Intent.
        Intent abrir = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActStopWorkOrder.class.getName(), abrir.getComponent().getClassName());
        ActStopWorkOrder pantalla = open(abrir);
        // Accept stays disabled until a reason is picked.
        assertFalse("Accept before a reason", pantalla.findViewById(R.id.acceptBtn).isEnabled());
        AutoCompleteTextView motivos = pantalla.findViewById(R.id.stopReasonsSpinner);
        // The drop-down has to be showing, and idle has to run, before a row can be selected in
        // its list.
        motivos.showDropDown();
        idle();
        motivos.setListSelection(motivo);
        // performCompletion takes the selected row as the chosen reason.
        motivos.performCompletion();
        pantalla.findViewById(R.id.acceptBtn).performClick();
        idle();
        assertTrue(pantalla.isFinishing());
        // Hands the stop screen's result back to the editor as its onActivityResult would receive
        // it, and idle runs what that result posts.
        shadowOf(editor).receiveResult(abrir, Activity.RESULT_OK, shadowOf(pantalla).getResultIntent());
        idle();
    }

    /** In the legacy editor: stop an OT for a reason (OTPAUSAS, OTDETENIDA); the sent OT carries the stop. */
    @Test
    public void detenerOtYEnviarla() throws Exception {
        ActMantenEdit editor = loginAndOpenOt(1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_detener_ot);
        detener(editor, 1);
        Map<String, String> pausa = appQuery("SELECT * FROM otpausas WHERE IDMANT = 1002").get(0);
        // In the legacy editor, reason 1 stores OT_DETENIDA as 2; the pause is active.
        assertEquals("2", pausa.get("OT_DETENIDA"));
        assertEquals("1", pausa.get("FLG_ACTIVO"));

        shadowOf(editor).clickMenuItem(R.id.mnu_enviar_ot);
        answer("", DialogInterface.BUTTON_POSITIVE);
        waitUntil(editor::isFinishing, 10000);
        // After the send, the server holds the same stopped, active pause.
        assertEquals(1, server.query("SELECT * FROM otpausas WHERE IDMANT = 1002 AND OT_DETENIDA = 2 AND FLG_ACTIVO = 1").size());
    }

    /** Of two new OTs (no server id yet) the one whose pause has ended runs again on opening; the other stays stopped. */
    @Test
    public void pausaCumplidaDeUnaOtNuevaNoReanudaLasDemas() throws Exception {
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1001), 20000);
        // otNueva returns the local row id of an OT created only on the device.
        long otra = EdicionLegacyTest.otNueva("Fuga en la bomba", "ESM-0002");
        long fila = EdicionLegacyTest.otNueva("Ruido en el motor", "ESM-0002");
        // New OTs are opened by their local row id, so the pause stored for this one is linked
        // through NOU_MANTEN.
        ActMantenEdit detenida = openOt(openListaOts(menu), (int) otra, true);
        shadowOf(detenida).clickMenuItem(R.id.mnu_detener_ot);
        detener(detenida, 1);
        // Closes the first editor before the second OT is opened.
        detenida.finish();
        // The other one was stopped yesterday from 08:00 to 09:00.
        String ayer = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
        OTPAUSASTable pausas = new OTPAUSASTable(ValoresGenerales.appContext);
        pausas.open();
        // 480 and 540 are minutes from midnight: 8 × 60 and 9 × 60. The pause is linked to the
        // second OT through its row id as text.
        pausas.create(2, "0", "480", "540", ayer, ayer, 1, "", "", 0, String.valueOf(fila), "", "", "", "");
        pausas.close();

        // Opening this OT is what ends its elapsed pause.
        openOt(openListaOts(menu), (int) fila, true);
        // The pause that ended is no longer active.
        assertEquals("0", appQuery("SELECT FLG_ACTIVO FROM otpausas WHERE NOU_MANTEN = ?", String.valueOf(fila)).get(0).get("FLG_ACTIVO"));
        // The first OT's pause remains active, since only the OT being opened is resumed.
        assertEquals("1", appQuery("SELECT FLG_ACTIVO FROM otpausas WHERE NOU_MANTEN = ?", String.valueOf(otra)).get(0).get("FLG_ACTIVO"));
    }

    /** In the new editor (detener_reanudar_ot): stopped from the screen's default start (now), then resumed. */
    @Test
    public void detenerYReanudarEnElEditorNuevo() throws Exception {
        // Set on the server before login so the new editor is used.
        server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1')");
        ActWOEditActivity editor = loginAndOpenOt(1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_detener_reanudar_ot);
        detener(editor, 2);
        Map<String, String> pausa = appQuery("SELECT * FROM otpausas WHERE IDMANT = 1002").get(0);
        // In the new editor, reason 2 stores OT_DETENIDA as 1.
        assertEquals("1", pausa.get("OT_DETENIDA"));
        assertEquals("1", pausa.get("FLG_ACTIVO"));
        // While the OT is stopped, the same menu item offers "Reanudar".
        assertEquals("Reanudar", menu(editor).findItem(R.id.mnu_detener_reanudar_ot).getTitle().toString());

        shadowOf(editor).clickMenuItem(R.id.mnu_detener_reanudar_ot);
        Intent reanudar = shadowOf(editor).getNextStartedActivity();
        // Resuming starts a screen with the "m_bandera" extra set to 0, which finishes at once
        // without user input.
        assertEquals(0, reanudar.getIntExtra("m_bandera", -1));
        assertTrue(open(reanudar).isFinishing());
        // Resuming sets the pause's end date to today.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                appQuery("SELECT OT_DET_HASTA FROM otpausas WHERE IDMANT = 1002").get(0).get("OT_DET_HASTA"));
    }
}
