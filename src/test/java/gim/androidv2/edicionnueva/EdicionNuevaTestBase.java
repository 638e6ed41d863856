package gim.androidv2.edicionnueva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActListWO;
import gim.androidv2.ActMenu;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.dataaccess.DatabaseMgr;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the new OT editor tests: reach the editor as a user does and drive its screens. */
public abstract class EdicionNuevaTestBase extends AppTestBase {

    /** The editor as Android runs it (new intents such as an NFC read go through it). */
    protected ActivityController<ActWOEditActivity> controlador;

    /** The sync timer and the mode live in static fields that outlive a test in this JVM: back to a fresh start. */
    @Before
    @After
    public void estadoInicial() {
        if (ValoresGenerales.mTimerSincroManten != null) ValoresGenerales.mTimerSincroManten.cancel();
        ValoresGenerales.mTimerSincroManten = null;
        ValoresGenerales.timerCheckNewMaintenances = null;
        ValoresGenerales.gettingSincroManten = false;
        ValoresGenerales.modoOffline = false;
    }

    /** Turns server options on (srv_opcion, for every user) before login. */
    protected void opciones(String... nombres) throws Exception {
        for (String n : nombres) server.update("INSERT INTO srv_opcion VALUES (0, ?, '1')", n);
    }

    /** Login with the new editor on -> menu 16 -> "Todas" -> ActListWO -> tap the OT: the editor. */
    protected ActWOEditActivity abrirEditor(int idManten) throws Exception {
        opciones("nuevaEdicionOT");
        ActMenu menu = loginToMenu();
        waitUntil(() -> cuenta("SELECT COUNT(*) FROM manten") >= 3 && !FunctionsUtil.sincronizacionEnProceso(), 30000);
        pulsarOpcion(menu, 16);
        pulsarOpcion(menu, 0);
        ActListWO lista = open(waitForNextActivity(menu, 10000));
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        maquetar(rv);
        Intent editor = null;
        for (int p = 0; p < rv.getAdapter().getItemCount() && editor == null; p++) {
            rv.findViewHolderForAdapterPosition(p).itemView.performClick();
            editor = waitForNextActivity(lista, 2000);
            if (editor != null && editor.getIntExtra("IdManten", 0) != idManten) editor = null;
        }
        assertNotNull("OT " + idManten + " not in the list", editor);
        assertEquals(ActWOEditActivity.class.getName(), editor.getComponent().getClassName());
        controlador = Robolectric.buildActivity(ActWOEditActivity.class, editor).setup();
        idle();
        return controlador.get();
    }

    protected void pulsarOpcion(ActMenu menu, int idOpcion) {
        idle();
        ListView lv = menu.findViewById(R.id.list_Listas);
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            if (((Cursor) lv.getItemAtPosition(p)).getInt(2) == idOpcion) {
                lv.performItemClick(null, p, p);
                idle();
                return;
            }
        }
        throw new AssertionError("menu option " + idOpcion + " not shown");
    }

    /** Picks an entry of the editor's drawer. */
    protected void cajon(ActWOEditActivity ed, int idOpcion) throws Exception {
        NavigationView nav = ed.findViewById(R.id.navWorkOrder);
        nav.getMenu().performIdentifierAction(idOpcion, 0);
        esperar();
    }

    /** Runs the main looper a little (fragment transactions, posted results, background replies). */
    protected static void esperar() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            idle();
            Thread.sleep(60);
        }
        idle();
    }

    /** Taps an entry of the dialog shown last (setItems / setSingleChoiceItems list). */
    protected static void elegir(int posicion) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        lv.performItemClick(lv.getChildAt(posicion), posicion, posicion);
        idle();
    }

    /** The screen the activity started last, created as Android would. */
    protected <T extends Activity> T siguiente(Activity desde) throws InterruptedException {
        Intent i = waitForNextActivity(desde, 10000);
        assertNotNull("no screen opened", i);
        return open(i);
    }

    /** Hands the result the child screen set back to the screen that started it. */
    protected static void devolver(Activity padre, Activity hija) {
        idle();
        shadowOf(padre).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        idle();
    }

    /** Selects the row of a cursor-backed spinner that shows this text in one of its columns. */
    protected static void seleccionar(android.widget.Spinner s, String texto) {
        for (int i = 0; i < s.getCount(); i++) {
            Cursor c = (Cursor) s.getItemAtPosition(i);
            for (int k = 0; k < c.getColumnCount(); k++) {
                if (texto.equals(c.getString(k))) {
                    s.setSelection(i);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("'" + texto + "' not in the list");
    }

    protected static void maquetar(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /** Texts of a list's rows, laid out first. */
    protected static String textos(RecyclerView rv) {
        maquetar(rv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) sb.append(texto(rv.getChildAt(i))).append('\n');
        return sb.toString();
    }

    /** Every visible text under the view, joined. */
    protected static String texto(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextInputLayout && ((TextInputLayout) v).getHint() != null) sb.append(((TextInputLayout) v).getHint()).append(": ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texto(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    protected static String textoDe(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    /** Clicks the visible view showing exactly this text. */
    protected static void pulsarTexto(Activity a, String texto) {
        View v = buscarTexto(a.getWindow().getDecorView(), texto);
        assertNotNull("no '" + texto + "' on screen", v);
        v.performClick();
        idle();
    }

    private static View buscarTexto(View v, String texto) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = buscarTexto(((ViewGroup) v).getChildAt(i), texto);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** First column of the first row of a query on the app's per-user database. */
    protected static String local(String sql, String... args) {
        try (Cursor c = new DatabaseMgr(RuntimeEnvironment.getApplication()).open().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    protected static int cuenta(String sql, String... args) {
        String v = local(sql, args);
        return v == null ? 0 : Integer.parseInt(v);
    }

    /** Adds a column to a table of the stand-in's data unless another area's seed already has it. */
    protected void columna(String tabla, String columna) throws Exception {
        try {
            server.update("ALTER TABLE " + tabla + " ADD COLUMN " + columna + " TEXT");
        } catch (java.sql.SQLException yaExiste) {
            // present already
        }
    }

    /** A value of the stand-in's data as text (null when there is no row or it is NULL). */
    protected String valor(String sql, Object... args) {
        try {
            java.util.List<Map<String, Object>> filas = server.query(sql, args);
            Object v = filas.isEmpty() ? null : filas.get(0).values().iterator().next();
            return v == null ? null : v.toString();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
