package gim.androidv2.envio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.*;
import gim.androidv2.adapters.ListWOAdapter;
import gim.androidv2.util.FunctionsUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ways through the app's screens shared by the tests of saving, closing and sending OTs. */
abstract class EnvioBase extends AppTestBase {
    private static final Set<String> toastsVistos = new HashSet<>();

    /** The user grants the permissions ActMain asks for (the app then makes its folders: photos, signatures, reports). */
    @Before
    public void concederPermisos() {
        toastsVistos.clear();
        // The app's statics outlive a test: the last test's sync timer would hold the new one back.
        if (ValoresGenerales.mTimerSincroManten != null) ValoresGenerales.mTimerSincroManten.cancel();
        ValoresGenerales.timerCheckNewMaintenances = null;
        ValoresGenerales.gettingSincroManten = false;
        ValoresGenerales.gettingEnvMasivo = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Rows of the app's own database of tecnico1 (worker 7). */
    protected List<Map<String, String>> appQuery(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("gim_database_tecnico1_7").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<Map<String, String>> filas = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                Map<String, String> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 0; i < c.getColumnCount(); i++) f.put(c.getColumnName(i), c.getString(i));
                filas.add(f);
            }
        } finally {
            db.close();
        }
        return filas;
    }

    /** Whether the app holds the OT (the download after login has run). */
    protected boolean tieneOt(int idManten) {
        try {
            return !appQuery("SELECT ID FROM manten WHERE ID = ?", String.valueOf(idManten)).isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The photo ActTomarFotov2 leaves for an OT (server id or local row): a file and its DOCUMENTOADJUNTO row. */
    protected static java.io.File foto(String nombre, int idManten, int fila) throws java.io.IOException {
        java.io.File f = new java.io.File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, nombre);
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), nombre.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        gim.androidv2.businessentities.DocumentoAdjuntoBE doc = new gim.androidv2.businessentities.DocumentoAdjuntoBE();
        doc.id = idManten;
        doc.row_id = fila;
        doc.nombre = nombre;
        doc.tipo = "manten";
        doc.tipo_archivo = "jpg";
        gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable docs = new gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
        docs.open();
        docs.create(doc);
        docs.close();
        return f;
    }

    protected List<Map<String, Object>> query0(String sql, Object... args) {
        try {
            return server.query(sql, args);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Like waitUntil, but the main looper's clock also moves on (work posted with a delay runs). */
    protected static void esperar(BooleanSupplier cond, long ms) throws InterruptedException {
        long fin = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < fin);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            toast("");
            Thread.sleep(50);
        }
    }

    /** Whether a toast saying this has been seen (toasts are gathered while waiting). */
    protected static boolean toast(String text) {
        toastsVistos.add(ShadowToast.getTextOfLatestToast());
        return toastsVistos.contains(text) || ShadowToast.showedToast(text);
    }

    /** The dialog on top, if one is showing. */
    protected static AlertDialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** The overflow menu the screen shows now. */
    protected static android.view.Menu menu(Activity a) {
        android.view.Menu m = new org.robolectric.fakes.RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    /** Waits for a dialog saying the text and taps its button (DialogInterface.BUTTON_*). */
    protected void answer(String text, int button) throws InterruptedException {
        waitUntil(() -> dialog() != null && String.valueOf(((TextView) dialog()
                .findViewById(android.R.id.message)).getText()).contains(text), 10000);
        dialog().getButton(button).performClick();
        idle();
    }

    /** Taps the entry with this text in the list dialog on top. */
    protected static void elegir(String texto) {
        ListView items = dialog().getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (texto.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(items).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + texto);
    }

    protected static void escribir(Activity a, int campo, String texto) {
        ((TextView) a.findViewById(campo)).setText(texto);
    }

    /** Taps the button of the screen that shows this text. */
    protected static void tapButton(Activity a, int texto) {
        boton(a.getWindow().getDecorView(), a.getString(texto)).performClick();
        idle();
    }

    private static View boton(View v, String texto) {
        if (v instanceof Button && texto.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = boton(((ViewGroup) v).getChildAt(i), texto);
            if (b != null) return b;
        }
        return null;
    }

    private static int posicionMenu(ActMenu menu, int idOpcion) {
        idle();
        ListView lista = menu.findViewById(R.id.list_Listas);
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            if (((Cursor) lista.getItemAtPosition(i)).getInt(2) == idOpcion) return i;
        }
        return -1;
    }

    /** Taps the main-menu entry whose option id is given. */
    protected void tapMenu(ActMenu menu, int idOpcion) {
        int i = posicionMenu(menu, idOpcion);
        assertTrue("menu option " + idOpcion + " not shown", i >= 0);
        shadowOf((ListView) menu.findViewById(R.id.list_Listas)).performItemClick(i);
        idle();
    }

    /** Menu 16 "OTs a realizar" → "Todas" → the OT list. */
    protected ActListWO openListaOts(ActMenu menu) throws InterruptedException {
        waitUntil(() -> !FunctionsUtil.sincronizacionEnProceso(), 20000);
        if (posicionMenu(menu, 0) < 0) tapMenu(menu, 16);
        tapMenu(menu, 0);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull("the OT list did not open", next);
        return open(next);
    }

    /** Logs in, opens the OT list and taps the OT: the editor the server option picks. */
    protected <T extends Activity> T loginAndOpenOt(int idManten) throws InterruptedException {
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(idManten), 20000);
        return openOt(openListaOts(menu), idManten);
    }

    /** The row of the OT (server id) in the list. */
    protected static View filaOt(ActListWO lista, int idManten) {
        return filaOt(lista, idManten, false);
    }

    /** The row of the OT in the list, by server id or by the app's row id (new OTs have server id 0). */
    protected static View filaOt(ActListWO lista, int id, boolean porFila) {
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        idle();
        ListWOAdapter adapter = (ListWOAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ((porFila ? adapter.getItemSelect(i)._idManten : adapter.getItemSelect(i).idManten).equals(String.valueOf(id))) {
                rv.scrollToPosition(i);
                rv.layout(0, 0, 480, 4000);
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("OT " + id + " not in the list");
    }

    /** Taps the OT in the list and returns the editor it opens. */
    protected <T extends Activity> T openOt(ActListWO lista, int idManten) throws InterruptedException {
        return openOt(lista, idManten, false);
    }

    protected <T extends Activity> T openOt(ActListWO lista, int id, boolean porFila) throws InterruptedException {
        filaOt(lista, id, porFila).performClick();
        Intent next = waitForNextActivity(lista, 5000);
        assertNotNull("no editor opened", next);
        return open(next);
    }
}
