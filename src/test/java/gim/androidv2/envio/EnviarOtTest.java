/*
 * Robolectric tests for saving, closing, reopening, sending and deleting OTs, in both the new and
 * the legacy editor. Each test sets server options and rows before login, waits for the OTs to
 * sync, and drives the menu items and their confirm dialogs. It then checks the local TANCAT flag,
 * whether the local row still exists, and what the server received, with esperar or waitUntil
 * polling for the asynchronous parts.
 */
package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import gim.androidv2.*;
import gim.androidv2.edicionlegacy.EdicionLegacyTest;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnviarOtTest extends EnvioBase {

    /** In the new editor (wo_operation_menu): save online, close, reopen, then close and send; a new OT is deleted. */
    @Test
    public void guardarCerrarReabrirYEnviarEnElEditorNuevo() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1')");
        ActMenu menu = loginToMenu();
        // Waits up to 20 s until the login sync has brought OT 1002 to the device.
        waitUntil(() -> tieneOt(1002), 20000);
        ActWOEditActivity editor = openOt(openListaOts(menu), 1002);

        shadowOf(editor).clickMenuItem(R.id.mnu_guardar);
        String guardado = editor.getString(R.string.str_guardo_correcto);
        // An online save ends with the success toast.
        esperar(() -> toast(guardado), 10000);
        // The server logs the update with guardadoonline set to true.
        assertEquals(1, server.query("SELECT * FROM srv_registro WHERE OPERACION = 'updateMaintenanceWebMethod'"
                + " AND PARAMETRO = 'guardadoonline' AND VALOR = 'true'").size());

        shadowOf(editor).clickMenuItem(R.id.mnu_cerrar_abrir_ot);
        // The negative answer on the close-and-send prompt only closes: TANCAT becomes 1 locally
        // and the editor finishes without sending.
        answer(editor.getString(R.string.str_enviar_cerrar), DialogInterface.BUTTON_NEGATIVE);
        ActWOEditActivity cerrada = editor;
        esperar(cerrada::isFinishing, 10000);
        assertEquals("1", appQuery("SELECT TANCAT FROM manten WHERE ID = 1002").get(0).get("TANCAT"));

        ActWOEditActivity reabierta = openOt(openListaOts(menu), 1002);
        shadowOf(reabierta).clickMenuItem(R.id.mnu_cerrar_abrir_ot);
        // On a closed OT, the same menu item reopens it, setting TANCAT back to 0.
        esperar(() -> "0".equals(appQuery("SELECT TANCAT FROM manten WHERE ID = 1002").get(0).get("TANCAT")), 10000);

        shadowOf(reabierta).clickMenuItem(R.id.mnu_enviar_ot);
        // The positive answer sends. The server then holds the OT as closed, and the local copy is
        // removed.
        answer(reabierta.getString(R.string.str_cerrar_enviar), DialogInterface.BUTTON_POSITIVE);
        esperar(reabierta::isFinishing, 10000);
        assertEquals(1, server.query("SELECT TANCAT FROM MANTEN WHERE ID = 1002").get(0).get("TANCAT"));
        assertFalse(tieneOt(1002));

        // A new OT exists only on the device, so it can be deleted from the editor.
        long borrar = EdicionLegacyTest.otNueva("OT creada por error", "ESM-0002");
        ActWOEditActivity nueva = openOt(openListaOts(menu), (int) borrar, true);
        // The delete item is visible for an OT that was created on the device.
        assertTrue(menu(nueva).findItem(R.id.mnu_eliminar_nuevo_ot).isVisible());
        shadowOf(nueva).clickMenuItem(R.id.mnu_eliminar_nuevo_ot);
        answer(nueva.getString(R.string.str_alt_eliminar_nueva_ot), DialogInterface.BUTTON_POSITIVE);
        esperar(nueva::isFinishing, 10000);
        // The local row is gone, looked up by its local _id.
        assertTrue(appQuery("SELECT * FROM manten WHERE _id = ?", String.valueOf(borrar)).isEmpty());
    }

    /** Legacy editor: of two new OTs one is deleted, the other (with a photo) closed and sent. */
    @Test
    public void otNuevaConFotoSeCreaEnElServidorAlCerrarYEnviar() throws Exception {
        // The worker's time of correctives is put in by the server, so no labour is asked for.
        server.update("INSERT INTO srv_opcion VALUES (0, 'AutoInsertHOPERCorrectivos', '1')");
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1001), 20000);
        long fila = EdicionLegacyTest.otNueva("Fuga en la bomba", "ESM-0002");
        long borrar = EdicionLegacyTest.otNueva("OT creada por error", "ESM-0002");
        // The photo is attached through the new OT's local row id, since it has no server id yet.
        File foto = foto("foto1.jpg", 0, (int) fila);

        // The one made by mistake is deleted (mnu_eliminar_nuevo_ot): it never reaches the server.
        ActMantenEdit error = openOt(openListaOts(menu), (int) borrar, true);
        shadowOf(error).clickMenuItem(R.id.mnu_eliminar_nuevo_ot);
        answer(error.getString(R.string.str_alt_eliminar_nueva_ot), DialogInterface.BUTTON_POSITIVE);
        // The legacy editor deletes and finishes at once, with no wait.
        assertTrue(error.isFinishing());
        assertTrue(appQuery("SELECT * FROM manten WHERE _id = ?", String.valueOf(borrar)).isEmpty());

        ActMantenEdit editor = openOt(openListaOts(menu), (int) fila, true);
        shadowOf(editor).clickMenuItem(R.id.mnu_cerrar_enviar);
        // The send is done when the local row of the new OT has been removed.
        waitUntil(() -> appQuery("SELECT * FROM manten WHERE _id = ?", String.valueOf(fila)).isEmpty(), 15000);
        waitUntil(editor::isFinishing, 5000);

        List<Map<String, Object>> creada = server.query("SELECT * FROM MANTEN WHERE DENOM = 'Fuga en la bomba'");
        assertEquals(1, creada.size());
        // The column is read as a Number, so the check does not depend on the integer type the
        // server query returns.
        assertEquals(1, ((Number) creada.get(0).get("TANCAT")).intValue());
        assertEquals(1, server.query("SELECT * FROM srv_fichero WHERE NOMBRE = 'foto1.jpg' AND ID_MANTEN = ?",
                String.valueOf(creada.get(0).get("ID"))).size());
        // The local photo file is deleted after the send.
        assertFalse(foto.exists());
        // The deleted OT was never created on the server.
        assertTrue(server.query("SELECT * FROM MANTEN WHERE DENOM = 'OT creada por error'").isEmpty());
    }

    /** A send the server refuses keeps the editor open on the OT and says the send failed. */
    @Test
    public void envioRechazadoNoCierraElEditor() throws Exception {
        // Both options are set so that neither preventive nor corrective OTs ask for labour.
        server.update("INSERT INTO srv_opcion VALUES (0, 'AutoInsertHOPERPreventivos', '1'), (0, 'AutoInsertHOPERCorrectivos', '1')");
        // SRV_CERRADA = 1 marks OT 1003 as closed on the server before login.
        server.update("UPDATE MANTEN SET DATE_INI = '03/12/2025', MIN_INI = '600', DATE_FIN = '03/12/2025', MIN_FIN = '660',"
                + " SRV_CERRADA = 1 WHERE ID = 1003");
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1003), 20000);

        ActMantenEdit editor = openOt(openListaOts(menu), 1003);
        shadowOf(editor).clickMenuItem(R.id.mnu_cerrar_enviar);
        String fallo = editor.getString(R.string.str_error_envio);
        esperar(() -> toast(fallo), 10000);
        // After the failure toast the editor stays open, and the OT is kept on the device.
        assertFalse(editor.isFinishing());
        assertTrue(tieneOt(1003));
    }

    /** Close/send rules: an empty checklist stops the close; an OT gone from the server is deleted; a rejected one kept. */
    @Test
    public void reglasDeCierreYEnvio() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'AutoInsertHOPERPreventivos', '1'), (0, 'AutoInsertHOPERCorrectivos', '1')");
        // Start and end dates are given, as in the rejected-send test, but OT 1003 is left open on
        // the server.
        server.update("UPDATE MANTEN SET DATE_INI = '03/12/2025', MIN_INI = '600', DATE_FIN = '03/12/2025', MIN_FIN = '660' WHERE ID = 1003");
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1003), 20000);

        // OT 1001 has a checklist that is still empty.
        ActMantenEdit conChecklist = openOt(openListaOts(menu), 1001);
        shadowOf(conChecklist).clickMenuItem(R.id.mnu_cerrar_ot);
        answer(conChecklist.getString(R.string.str_alt_debe_rellenar_checklist), DialogInterface.BUTTON_POSITIVE);
        // The close is refused, so TANCAT stays 0.
        assertEquals("0", appQuery("SELECT TANCAT FROM manten WHERE ID = 1001").get(0).get("TANCAT"));
        conChecklist.finish();

        // The OT is removed on the server after it has synced, so the device still has it.
        server.update("DELETE FROM MANTEN WHERE ID = 1003");
        ActMantenEdit borrada = openOt(openListaOts(menu), 1003);
        shadowOf(borrada).clickMenuItem(R.id.mnu_cerrar_enviar);
        String yaNoExiste = borrada.getString(R.string.str_ot_existe_y_borra);
        // When the send finds the OT gone from the server, the local copy is deleted.
        esperar(() -> toast(yaNoExiste), 10000);
        assertFalse(tieneOt(1003));
        borrada.finish();

        // OT 1002 is marked as closed on the server after it has synced.
        server.update("UPDATE MANTEN SET TANCAT = 1, SRV_CERRADA = 1 WHERE ID = 1002");
        ActMantenEdit rechazada = openOt(openListaOts(menu), 1002);
        shadowOf(rechazada).clickMenuItem(R.id.mnu_salir);
        // Leaving with a save sends the OT, and the server refuses it because it is already closed
        // there.
        answer(rechazada.getString(R.string.str_desea_guardar_antes_salir), DialogInterface.BUTTON_POSITIVE);
        esperar(() -> toast("La OT 24002 ya está cerrada en el servidor"), 10000);
        // The server's description and labour rows are unchanged; row 5001 is the only labour row
        // allowed.
        assertEquals("La bomba pierde agua por el cierre", server.query("SELECT DESCRIP FROM MANTEN WHERE ID = 1002").get(0).get("DESCRIP"));
        assertEquals(0, server.query("SELECT * FROM hoper WHERE IDMANT = 1002 AND ID <> 5001").size());
    }
}
