/*
 * Robolectric tests of what the app's downloads do to data already on the device. Each test logs
 * in as tecnico1 and waits for the first download. It then edits the server's rows with
 * server.update and the device's rows with localUpdate, drives the main menu or the sync timer,
 * waits for the outcome toasts and compares query results on both sides.
 */
package gim.androidv2.sincro;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.preference.PreferenceManager;

import gim.androidv2.ActMenu;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** The rules the downloads rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends SincroTestBase {

    /**
     * Each table of the aux reply is emptied and refilled (rows the stand-in dropped go, OTs stay);
     * a reply the app can't store is rolled back whole.
     */
    @Test
    public void auxReplyReplacesItsTablesInOneTransaction() throws Exception {
        ActMenu menu = loginSynced();
        // Row 9 exists only on the device; if the reload merged instead of replacing, it would
        // still be there below.
        localUpdate("INSERT INTO fprior (ID, TEXTO) VALUES (9, 'Solo en el dispositivo')");
        server.update("UPDATE fprior SET TEXTO = 'Muy urgente' WHERE ID = 1");
        server.update("DELETE FROM fprior WHERE ID = 3");
        reloadAuxTables(menu, AUX_DONE);
        // The server now holds 1 'Muy urgente' and 2 'Normal', with 3 deleted; row 9 is gone as
        // well, so the table was emptied before being refilled.
        assertEquals(List.of("Muy urgente", "Normal"), local("SELECT TEXTO FROM fprior ORDER BY ID"));
        // The OTs downloaded at login are left alone by the reload.
        assertEquals(List.of("1001", "1002", "1003"), local("SELECT ID FROM manten ORDER BY ID"));

        // a table the app doesn't have: nothing of the reply is kept
        server.update("CREATE TABLE tabla_desconocida (ID INTEGER)");
        // This change travels in the same reply as the unknown table, so it must not be applied.
        server.update("UPDATE fprior SET TEXTO = 'Normal (nuevo)' WHERE ID = 2");
        reloadAuxTables(menu, "No se pudieron cargar las tablas auxiliares. Vuelva a intentarlo.");
        // Still 'Normal', not 'Normal (nuevo)': the whole reply was rolled back, including tables
        // the app does have.
        assertEquals(List.of("Muy urgente", "Normal"), local("SELECT TEXTO FROM fprior ORDER BY ID"));
        // Exactly one good=false entry, from this second reload, in the server's log.
        assertEquals(1, server.query("SELECT * FROM srv_registro WHERE OPERACION = 'finishedDownloadAuxTables'"
                + " AND PARAMETRO = 'good' AND VALOR = 'false'").size());
    }

    /**
     * The OTs and notices the stand-in no longer sends are deleted with their labour and
     * materials; OTs made on the device (no server id) stay.
     */
    @Test
    public void otsAndNoticesTheStandInNoLongerSendsAreDeleted() throws Exception {
        ActMenu menu = loginSynced();
        // ID 0 means no server id: an OT made on the device, which a sync must keep.
        localUpdate("INSERT INTO manten (ID, NMANTEN, TIPO, DESCRIP) VALUES (0, 0, 20, 'OT creada en el dispositivo')");
        // A closed OT (TANCAT = 1) stops being sent.
        server.update("UPDATE MANTEN SET TANCAT = 1 WHERE ID = 1002");
        server.update("UPDATE AVISOS SET SRV_ESTADO = 2 WHERE ID = 501");
        sync(menu);
        assertEquals(List.of("0", "1001", "1003"), local("SELECT ID FROM manten ORDER BY ID"));
        // The hoper and stmant rows of the dropped OT 1002 go with it.
        assertEquals(List.of(), local("SELECT ID FROM hoper WHERE IDMANT = 1002"));
        assertEquals(List.of(), local("SELECT ID2 FROM stmant WHERE IDMANT = 1002"));
        // An OT still sent, 1001, keeps its 3 checkm rows.
        assertEquals(3, local("SELECT ID FROM checkm WHERE IDMANT = 1001").size());
        assertEquals(List.of("502"), local("SELECT ID FROM avisos ORDER BY ID"));

        // Every OT of worker 7 (tecnico1) moves to worker 8, so the reply holds none and only the
        // device OT 0 remains.
        server.update("UPDATE MANTEN SET OPERARIO_PDA = 8 WHERE OPERARIO_PDA = 7");
        sync(menu);
        assertEquals(List.of("0"), local("SELECT ID FROM manten ORDER BY ID"));
    }

    /** The timer runs every pref_sync_minutes, and a tick without a connection downloads nothing. */
    @Test
    public void syncTimerPeriodAndOnlineCheck() throws Exception {
        // Written with commit(), so the value is stored before login schedules the timer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_sync_minutes", "5").commit();
        loginSynced();
        assertEquals(TimeUnit.MINUTES.toMillis(5), period(ValoresGenerales.timerCheckNewMaintenances));

        // Gives the tick something new to fetch, so an unchanged table shows that no download ran.
        server.update("UPDATE MANTEN SET OPERARIO_PDA = 7 WHERE ID = 1005");
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Kept so the network can be restored for the second tick.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        // The TimerTask's run() is called on the test thread instead of waiting out the real
        // period.
        ValoresGenerales.timerCheckNewMaintenances.run();
        idle();
        // The sync flag never went up, so the offline tick started no download.
        assertFalse(ValoresGenerales.gettingSincroManten);
        assertEquals(List.of("1001", "1002", "1003"), local("SELECT ID FROM manten ORDER BY ID"));

        connectivity.setActiveNetworkInfo(network);
        ValoresGenerales.timerCheckNewMaintenances.run();
        waitForToasts(SYNC_DONE);
        assertEquals(List.of("1001", "1002", "1003", "1005"), local("SELECT ID FROM manten ORDER BY ID"));
    }

    /**
     * Waits for both the given outcome toast and the sync toast, whether the reload succeeds or
     * fails.
     */
    private void reloadAuxTables(ActMenu menu, String outcome) throws InterruptedException {
        menuItem(menu, R.id.mnu_recargar_tabla_auxiliares);
        press(dialog("¿Está seguro de recargar las tablas auxiliares?"), BUTTON_POSITIVE);
        waitForToasts(outcome, SYNC_DONE);
    }

    private void sync(ActMenu menu) throws InterruptedException {
        menuItem(menu, R.id.mnu_sincronizacion);
        waitForToasts(SYNC_DONE);
    }

    /** The period a TimerTask was scheduled with (java.util keeps it private; read it in place). */
    private static long period(TimerTask task) throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
        // Reads the long at the offset of TimerTask's private period field in this task, without
        // making that field accessible.
        return unsafe.getLong(task, unsafe.objectFieldOffset(TimerTask.class.getDeclaredField("period")));
    }
}
