package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActListWO;
import gim.androidv2.ActMenu;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.adapters.ListWOAdapter;

/** Ways through the app's screens shared by the tests of saving, closing and sending OTs. */
abstract class EnvioBase extends AppTestBase {

    /** The user grants the permissions ActMain asks for (the app then makes its folders: photos, signatures, reports). */
    @org.junit.Before
    public void concederPermisos() {
        toastsVistos.clear();
        // The app's static state outlives a test in the same JVM: the sync timer of the last test's
        // menu would keep posting to that menu and no new timer would start.
        if (gim.androidv2.ValoresGenerales.mTimerSincroManten != null) gim.androidv2.ValoresGenerales.mTimerSincroManten.cancel();
        gim.androidv2.ValoresGenerales.timerCheckNewMaintenances = null;
        gim.androidv2.ValoresGenerales.gettingSincroManten = false;
        gim.androidv2.ValoresGenerales.gettingEnvMasivo = false;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Rows of a query on the app's own per-user database (tecnico1 = worker 7). */
    protected java.util.List<java.util.Map<String, String>> appQuery(String sql, String... args) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("gim_database_tecnico1_7").getPath(),
                null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        java.util.List<java.util.Map<String, String>> filas = new java.util.ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                java.util.Map<String, String> f = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 0; i < c.getColumnCount(); i++) f.put(c.getColumnName(i), c.getString(i));
                filas.add(f);
            }
        } finally {
            db.close();
        }
        return filas;
    }

    /** Logs in, opens the OT list and taps the OT: the editor the server option picks. */
    protected <T extends Activity> T loginAndOpenOt(int idManten) throws InterruptedException {
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(idManten), 20000);
        return openOt(openListaOts(menu), idManten);
    }

    /** Like waitUntil, but the main looper's clock also moves on (work posted with a delay runs). */
    protected static void esperar(java.util.function.BooleanSupplier cond, long ms) throws InterruptedException {
        long fin = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < fin);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            toast("");
            Thread.sleep(50);
        }
    }

    /** Taps the button of the screen that shows this text. */
    protected static void tapButton(Activity activity, int texto) {
        android.view.View b = buscarBoton(activity.getWindow().getDecorView(), activity.getString(texto));
        if (b == null) throw new AssertionError("no button " + activity.getString(texto));
        b.performClick();
        idle();
    }

    private static android.view.View buscarBoton(android.view.View v, String texto) {
        if (v instanceof android.widget.Button && texto.contentEquals(((android.widget.Button) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View b = buscarBoton(g.getChildAt(i), texto);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Like AppTestBase.server.query, for use in lambdas (SQL errors become AssertionErrors). */
    protected java.util.List<java.util.Map<String, Object>> query0(String sql, Object... args) {
        try {
            return server.query(sql, args);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the app's database already holds the OT (the download after login has run). */
    protected boolean tieneOt(int idManten) {
        try {
            return !appQuery("SELECT ID FROM manten WHERE ID = ?", String.valueOf(idManten)).isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The dialog on top, if one is showing. */
    protected static androidx.appcompat.app.AlertDialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing() ? (androidx.appcompat.app.AlertDialog) d : null;
    }

    /** Waits for a dialog whose message contains the text and taps its button (DialogInterface.BUTTON_*). */
    protected void answer(String text, int button) throws InterruptedException {
        waitUntil(() -> dialog() != null && String.valueOf(((android.widget.TextView) dialog()
                .findViewById(android.R.id.message)).getText()).contains(text), 10000);
        dialog().getButton(button).performClick();
        idle();
    }

    private static final java.util.Set<String> toastsVistos = new java.util.HashSet<>();

    /** Whether a toast saying this has been seen (toasts are gathered while waiting). */
    protected static boolean toast(String text) {
        toastsVistos.add(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return toastsVistos.contains(text);
    }

    private static boolean muestraOpcion(ActMenu menu, int idOpcion) {
        idle();
        ListView lista = menu.findViewById(R.id.list_Listas);
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            if (((Cursor) lista.getItemAtPosition(i)).getInt(2) == idOpcion) return true;
        }
        return false;
    }

    /** Taps the main-menu entry whose option id is given. */
    protected void tapMenu(ActMenu menu, int idOpcion) {
        idle();
        ListView lista = menu.findViewById(R.id.list_Listas);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) lista.getItemAtPosition(i);
            if (c.getInt(2) == idOpcion) {
                shadowOf(lista).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("menu option " + idOpcion + " not shown");
    }

    /** Menu 16 "OTs a realizar" → "Todas" → the OT list. */
    protected ActListWO openListaOts(ActMenu menu) throws InterruptedException {
        waitUntil(() -> !gim.androidv2.util.FunctionsUtil.sincronizacionEnProceso(), 20000);
        if (!muestraOpcion(menu, 0)) tapMenu(menu, 16);
        tapMenu(menu, 0);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull("the OT list did not open", next);
        return open(next);
    }

    private static android.view.View filaOt(ActListWO lista, int idManten) {
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        idle();
        ListWOAdapter adapter = (ListWOAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemSelect(i).idManten.equals(String.valueOf(idManten))) {
                rv.scrollToPosition(i);
                rv.layout(0, 0, 480, 4000);
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("OT " + idManten + " not in the list");
    }

    protected static void clickOt(ActListWO lista, int idManten) {
        filaOt(lista, idManten).performClick();
        idle();
    }

    protected static void longClickOt(ActListWO lista, int idManten) {
        filaOt(lista, idManten).performLongClick();
        idle();
    }

    /** Taps the entry with this text in the list dialog on top. */
    protected static void elegir(String texto) {
        android.widget.ListView items = dialog().getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (texto.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(items).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + texto);
    }

    /** Taps the OT of the list with that server id and returns the editor it opens. */
    protected <T extends Activity> T openOt(ActListWO lista, int idManten) throws InterruptedException {
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        idle();
        ListWOAdapter adapter = (ListWOAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemSelect(i).idManten.equals(String.valueOf(idManten))) {
                rv.scrollToPosition(i);
                rv.layout(0, 0, 480, 4000);
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                Intent next = waitForNextActivity(lista, 5000);
                assertNotNull("no editor opened", next);
                return open(next);
            }
        }
        throw new AssertionError("OT " + idManten + " not in the list");
    }
}
