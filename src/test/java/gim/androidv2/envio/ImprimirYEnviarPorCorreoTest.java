/*
 * Drives the print option of both OT editors, each with m_op_imprimir_ot turned on. In the legacy
 * editor printing saves the OT, downloads its HTML report and starts a viewer for it. In the new
 * editor the same menu item offers sending by e-mail: ActSendEmail gathers name and addresses, its
 * result is handed back to the editor, and the server records one mail per address.
 */
package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import gim.androidv2.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImprimirYEnviarPorCorreoTest extends EnvioBase {

    /** Print in the legacy editor: the OT is saved on the server, its report downloaded and opened. */
    @Test
    public void imprimirOtEnElEditorLegacy() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'm_op_imprimir_ot', '1')");
        ActMantenEdit editor = loginAndOpenOt(1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_imprimir_ot);
        // The viewer is started through the application rather than the editor, so the
        // application's shadow is polled; esperar also lets delayed main-looper work run.
        esperar(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        Intent ver = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("text/html", ver.getType());
        // The downloaded report is read from the reports folder and must contain the failure text
        // and the work done on the OT.
        String html = new String(Files.readAllBytes(new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_REPORTES, "OT_24002.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("La bomba pierde agua por el cierre"));
        assertTrue(html.contains("Desmontaje de la bomba"));
    }

    /** E-mail in the new editor: the server builds the OT's report and records the e-mail sent to each address. */
    @Test
    public void enviarOtPorCorreoEnElEditorNuevo() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1'), (0, 'm_op_imprimir_ot', '1')");
        ActWOEditActivity editor = loginAndOpenOt(1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_imprimir_ot);
        // In the new editor the print item shows a list dialog, and the e-mail entry is picked
        // from it.
        elegir("Enviar la OT por email");
        Intent abrir = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActSendEmail.class.getName(), abrir.getComponent().getClassName());
        ActSendEmail correo = open(abrir);
        escribir(correo, R.id.tv_nomb_cliente, "Marta Gil");
        // Two addresses joined by ';' are expected to become two srv_correo rows, one per address.
        escribir(correo, R.id.tv_email, "marta.gil@cliente.es;b@cliente.es");
        tapButton(correo, R.string.str_enviar_email);
        shadowOf(editor).receiveResult(abrir, Activity.RESULT_OK, shadowOf(correo).getResultIntent());
        String enviado = editor.getString(R.string.str_email_enviado);
        // Success is only visible as a toast, so the wait checks the toasts gathered while
        // waiting.
        esperar(() -> toast(enviado), 10000);

        assertEquals(2, server.query("SELECT * FROM srv_correo WHERE ID_MANTEN = 1002 AND PARA IN ('marta.gil@cliente.es', 'b@cliente.es')"
                + " AND CUERPO LIKE '%Desmontaje de la bomba%'").size());
    }
}
