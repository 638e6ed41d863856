/*
 * Tests the bulk shipping screen's "send all" path from a synced login. Changes made on the device
 * are set up directly in the local database: a closed OT with an attached photo file, and a
 * notice. The test then ticks "send all", presses send, and waits until the report dialog lists
 * three results. After that it checks the server's MANTEN, srv_fichero and AVISOS rows, checks
 * that the untouched OTs are no longer assigned to worker 7, and checks that the local OT and
 * attachment tables are empty.
 */
package gim.androidv2.sincro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import gim.androidv2.ActBulkShipping;
import gim.androidv2.ActMenu;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BulkShippingTest extends SincroTestBase {

    /**
     * "Send all": the modified OT goes with its photo, then the notice made on the device, then the
     * untouched OTs go back to the stand-in; nothing is left on the device.
     */
    @Test
    public void sendAllSendsModifiedOTsAndNoticesAndReturnsUntouchedOTs() throws Exception {
        ActMenu menu = loginSynced();
        // on the device the worker closed OT 1002 with a photo and reported a notice
        localUpdate("UPDATE manten SET modificado = '1', tancat = 1, DESCRIPCIO_TREBALLS = 'Cambiado el cierre' WHERE ID = 1002");
        // The attachment points to the OT through its local _id row, not through the OT's ID.
        String rowId = local("SELECT _id FROM manten WHERE ID = 1002").get(0);
        File photo = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, "cierre.jpg");
        photo.getParentFile().mkdirs();
        // The file holds the four bytes "jpeg", so the server's CONTENIDO reads back as "jpeg"
        // when cast to text.
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        localUpdate("INSERT INTO documentoadjunto (ID, ROW_ID, NOMBRE, TIPO, TIPO_ARCHIVO, DESCRIP)"
                + " VALUES (1002, ?, 'cierre.jpg', 'manten', 'jpg', 'Cierre nuevo')", rowId);
        localUpdate("INSERT INTO avisos (ID, AV_ID, FECHA, MINUTOS, DESCRIP, CONTRATO, ID_MAQ)"
                + " VALUES (0, '[NAV1]', '10/12/2025', 600, 'Ruido en la bomba', 10, 102)");

        menuItem(menu, R.id.mnu_envio_masivo);
        ActBulkShipping bulk = open(shadowOf(menu).getNextStartedActivity());
        ((CheckBox) bulk.findViewById(R.id.sendAllChk)).performClick();
        button(bulk.getWindow().getDecorView(), "Enviar").performClick();
        // The report starts with "-->", so three result lines split into four pieces, the first of
        // them empty. Waits up to 60 s.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().split("-->").length == 4, 60000);

        assertEquals("--> Se han enviado 1/1 OTs modificadas \n--> Se han enviado 1/1 aviso(s) \n--> Se han enviado 2 OTs \n",
                dialogText());
        Map<String, Object> sent = server.query("SELECT * FROM MANTEN WHERE ID = 1002").get(0);
        assertEquals("Cambiado el cierre", sent.get("DESCRIPCIO_TREBALLS"));
        assertEquals(1, ((Number) sent.get("TANCAT")).intValue());
        assertEquals("cierre.jpg 1002 jpeg", server.query("SELECT NOMBRE || ' ' || ID_MANTEN || ' ' || CAST(CONTENIDO AS TEXT) AS F"
                + " FROM srv_fichero").get(0).get("F"));
        assertEquals(1, server.query("SELECT * FROM AVISOS WHERE DESCRIP = 'Ruido en la bomba' AND SRV_OPERARIO = 7").size());
        // The untouched OTs 1001 and 1003 are no longer assigned to worker 7 on the server.
        assertEquals(0, server.query("SELECT * FROM MANTEN WHERE ID IN (1001, 1003) AND OPERARIO_PDA = 7").size());
        // After a full send, no OT and no attachment row is left in the local database.
        assertTrue(local("SELECT ID FROM manten").isEmpty());
        assertTrue(local("SELECT NOMBRE FROM documentoadjunto").isEmpty());
    }

    private static String dialogText() {
        return String.valueOf(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    /**
     * Depth-first search that returns the first Button whose text matches exactly, or null if
     * there is none. contentEquals compares against the CharSequence without converting it.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
