/*
 * Robolectric tests of the main menu's downloads, each starting from a login that waits for the
 * first sync. Tests change the server's rows and trigger the master-table reload, the maintenance
 * sync or the symptom-table reload from the overflow menu. Where a dialog appears, they confirm
 * it. They then wait for the toasts and read the device's database, the server's log, the posted
 * notifications or the menu counters.
 */
package gim.androidv2.sincro;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import gim.androidv2.ActMenu;
import gim.androidv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The downloads of the main menu: master tables, OTs and notices, symptom catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends SincroTestBase {

    @Test
    public void masterTablesDownloadOnTheFirstRunAndFromTheMenu() throws Exception {
        ActMenu menu = loginSynced();
        assertEquals(List.of("Urgente", "Normal", "Baja"), local("SELECT TEXTO FROM fprior ORDER BY ID"));
        // The first login's master download leaves this file in the app's files directory.
        assertTrue(new File(menu.getFilesDir(), "firstRun_1_7.txt").exists());

        server.update("INSERT INTO fprior (ID, TEXTO) VALUES (4, 'Crítica')");
        // Deleting contract 11 on the server must remove it on the device too, leaving only 10.
        server.update("DELETE FROM contratos WHERE ID = 11");
        menuItem(menu, R.id.mnu_recargar_tabla_auxiliares);
        press(dialog("¿Está seguro de recargar las tablas auxiliares?"), BUTTON_POSITIVE);
        waitForToasts(AUX_DONE, SYNC_DONE);

        assertEquals(List.of("Urgente", "Normal", "Baja", "Crítica"), local("SELECT TEXTO FROM fprior ORDER BY ID"));
        assertEquals(List.of("10"), local("SELECT ID FROM contratos"));
        // Two good=true entries: one from the download at the first login, one from this menu
        // reload.
        assertEquals(2, server.query("SELECT * FROM srv_registro WHERE OPERACION = 'finishedDownloadAuxTables'"
                + " AND PARAMETRO = 'good' AND VALOR = 'true'").size());
    }

    @Test
    public void withInitAuxReloadPendingAssetsAreOfferedBeforeTheDownload() throws Exception {
        // With initAuxReload set for user 1, a login that is not the first still reloads the
        // master tables, which is how Crítica arrives below.
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, 'initAuxReload', '1')");
        ActMenu menu = loginSynced();
        // an asset created on the device and not sent yet
        localUpdate("INSERT INTO maquina (ID, DNI, DESCRIP, ID_NOU) VALUES (0, 'ESM-0100', 'Bomba nueva', '1')");
        // Only a reload can bring this row, so finding it after the second login shows that the
        // reload ran.
        server.update("INSERT INTO fprior (ID, TEXTO) VALUES (4, 'Crítica')");

        // the user leaves and logs in again: no first run now
        menu.onBackPressed();
        idle();
        // Confirms leaving the main menu before logging in again.
        press(dialog("¿Está seguro"), BUTTON_POSITIVE);
        loginToMenu();
        // The unsent asset brings up this warning before the reload; the negative button lets the
        // download go ahead, as the toasts and the new row show.
        press(dialog("Debe sincronizar los ESM antes de descargar las tablas auxiliares"), BUTTON_NEGATIVE);
        waitForToasts(AUX_DONE, SYNC_DONE);
        assertEquals(List.of("Urgente", "Normal", "Baja", "Crítica"), local("SELECT TEXTO FROM fprior ORDER BY ID"));
    }

    @Test
    public void syncFromTheMenuBringsNewOTsAndNoticesAndDropsReassignedOTs() throws Exception {
        ActMenu menu = loginSynced();
        assertEquals(List.of("1001", "1002", "1003"), local("SELECT ID FROM manten ORDER BY ID"));

        // 1003 now belongs to worker 8 and must leave the device.
        server.update("UPDATE MANTEN SET OPERARIO_PDA = 8 WHERE ID = 1003");
        server.update("INSERT INTO MANTEN (ID, NMANTEN, TIPO, OPERARIO_PDA, TANCAT, DNI, DENOM, ID_MAQ, CONTRATO, DESCRIP,"
                + " DATA, DATE_SIG, PRIORIDAD, ID_ESTADO_OT) VALUES (1009, 24009, 5, 7, 0, 'ESM-0002', 'Bomba de agua', 102, 10,"
                + " 'Bomba sin presión', '10/12/2025', '10/12/2025', 1, '1'), (1010, 24010, 2, 7, 0, 'ESM-0001',"
                + " 'Enfriadora planta baja', 101, 10, 'Revisión mensual', '11/12/2025', '11/12/2025', 2, '1')");
        server.update("INSERT INTO AVISOS (ID, NUMERO, FECHA, MINUTOS, DESCRIP, CONTRATO, SRV_OPERARIO, SRV_ESTADO)"
                + " VALUES (505, 7005, '10/12/2025', 600, 'Olor a quemado en la sala', 10, 7, 0)");
        // SRV_REASIGNAR = 7 offers 1005 to tecnico1 for reassignment; it is not downloaded below
        // but counted under option 14.
        server.update("UPDATE MANTEN SET SRV_REASIGNAR = 7 WHERE ID = 1005");
        menuItem(menu, R.id.mnu_sincronizacion);
        waitForToasts(SYNC_DONE);

        // 1003 dropped, 1009 and 1010 added, 1005 absent.
        assertEquals(List.of("1001", "1002", "1009", "1010"), local("SELECT ID FROM manten ORDER BY ID"));
        assertEquals(List.of("501", "502", "505"), local("SELECT ID FROM avisos ORDER BY ID"));
        // Notifications may post after the sync toast, so this polls for up to 10 s until both
        // have appeared.
        waitUntil(() -> notifications().size() == 2, 10000);
        assertEquals(List.of("Se han recibido 1 OTs nuevas.", "Se han recibido 1 avisos nuevos."), notifications());
        // the counters of the stand-in: reassignments offered to tecnico1 are now 2
        ListView list = menu.findViewById(R.id.list_Listas);
        // Opening option 17 fills the same list with entries that include option 14, whose counter
        // row is read next.
        click(menu, list, "17");
        assertEquals("2", counters(list).get(entries(list).indexOf("14")));
    }

    @Test
    public void symptomCatalogueReloadsFromTheMenu() throws Exception {
        // The option makes the symptom-reload entry visible in the overflow menu.
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, 'op_sintoma_causa_solucion', '1')");
        ActMenu menu = loginSynced();
        // Row 99 exists only on the device, so its absence after the reload shows that the table
        // was replaced.
        localUpdate("INSERT INTO solucion_ot (ID, TEXTO) VALUES (99, 'Síntoma retirado')");
        assertTrue(optionsMenu(menu).findItem(R.id.mnu_recargar_tabla_sintomas).isVisible());

        menuItem(menu, R.id.mnu_recargar_tabla_sintomas);
        press(dialog("¿Está seguro de recargar la tabla de síntomas?"), BUTTON_POSITIVE);
        waitForToasts("Carga finalizada.");

        // Each row is read as ID, TEXTO, ID_ORIG and TIPOCOMP joined by spaces.
        assertEquals(List.of("1 No enfría 0 1", "2 Filtro obstruido 1 1", "3 Limpiar o cambiar el filtro 2 1", "4 Pierde agua 0 2"),
                local("SELECT ID || ' ' || TEXTO || ' ' || ID_ORIG || ' ' || TIPOCOMP FROM solucion_ot ORDER BY ID"));
    }

    @Test
    public void symptomReloadWithoutTheServerSaysSo() throws Exception {
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, 'op_sintoma_causa_solucion', '1')");
        ActMenu menu = loginSynced();
        menuItem(menu, R.id.mnu_recargar_tabla_sintomas);
        // The connection to the server is lost before the reload is confirmed.
        server.stop();
        // Confirming after the server has stopped makes the request fail, which surfaces as this
        // toast.
        press(dialog("¿Está seguro de recargar la tabla de síntomas?"), BUTTON_POSITIVE);
        waitForToasts("No se pudo obtener el registro.");
    }

    private static List<String> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        // String.valueOf turns a missing EXTRA_TEXT into "null", so the list keeps one entry per
        // posted notification.
        for (Notification n : shadowOf(nm).getAllNotifications()) texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return texts;
    }
}
