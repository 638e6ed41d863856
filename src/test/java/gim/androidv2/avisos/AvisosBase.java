package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActListAvisos;
import gim.androidv2.ActMenu;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.ListAvisoAdapter;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.DatabaseHelper;
import gim.androidv2.util.FilterConfiguration;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the notice / corrective job tests. */
abstract class AvisosBase extends AppTestBase {

    private ActMenu menu;

    /** Logs in as tecnico1 and waits until the first sync has brought the worker's notices. */
    protected ActMenu entrar() throws Exception {
        menu = loginToMenu();
        waitUntil(() -> cuenta("SELECT COUNT(*) FROM avisos WHERE ID IN (501, 502)") == 2, 30000);
        return menu;
    }

    /**
     * Leaves the app as its exit does (the periodic sync is static: it would outlive this test),
     * once any sync still running has ended, and drops the list filters kept between screens.
     */
    @After
    public void salir() throws Exception {
        long fin = System.currentTimeMillis() + 10000;
        while (FunctionsUtil.sincronizacionEnProceso() && System.currentTimeMillis() < fin) {
            idle();
            Thread.sleep(50);
        }
        if (menu != null) FunctionsUtil.salir(menu);
        for (FilterConfiguration f : ValoresGenerales.filterCfg) {
            f.clearWhere();
            f.clearOrderBy();
        }
    }

    /** Taps the menu entry with this option id; returns the screen it starts (or null). */
    protected Intent pulsarOpcion(ActMenu menu, int opcion) throws Exception {
        idle();
        ListView lista = menu.findViewById(R.id.list_Listas);
        for (int i = 0; i < lista.getCount(); i++) {
            Cursor c = (Cursor) lista.getItemAtPosition(i);
            if (c.getInt(2) == opcion) {
                lista.performItemClick(null, i, i);
                return waitForNextActivity(menu, 2000);
            }
        }
        fail("menu option " + opcion + " not shown");
        return null;
    }

    /** The server option that picks the newer screens (work order, notice, asset editors). */
    protected void pantallasNuevas() throws Exception {
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (0, 'nuevaEdicionOT', '1')");
    }

    /** Main menu → "OTs y avisos a tratar" → "Avisos": the notice list, loaded. */
    protected ActListAvisos abrirLista(ActMenu menu) throws Exception {
        pulsarOpcion(menu, 17);
        Intent i = pulsarOpcion(menu, 4);
        assertEquals(ActListAvisos.class.getName(), i.getComponent().getClassName());
        ActListAvisos lista = open(i);
        idle();
        return lista;
    }

    /** Taps the notice with this server id in the list; returns the screen it starts. */
    protected Intent abrirAviso(ActListAvisos lista, int id) throws Exception {
        RecyclerView rv = lista.findViewById(R.id.lv_avisos);
        ListAvisoAdapter adapter = (ListAvisoAdapter) rv.getAdapter();
        for (int n = 0; n < adapter.getItemCount(); n++) {
            if (String.valueOf(id).equals(adapter.getItemSelect(n).IdAviso)) {
                pulsarFila(rv, n);
                return waitForNextActivity(lista, 2000);
            }
        }
        fail("notice " + id + " not listed");
        return null;
    }

    /** Taps the list row whose text is the given one. */
    protected Intent pulsarTexto(Activity act, ListView lista, String texto) throws Exception {
        idle();
        for (int i = 0; i < lista.getCount(); i++) {
            if (texto.equals(String.valueOf(lista.getItemAtPosition(i)))) {
                lista.performItemClick(null, i, i);
                return waitForNextActivity(act, 2000);
            }
        }
        fail("row " + texto + " not shown");
        return null;
    }

    /** One number from the app's per-user SQLite database. */
    protected static int cuenta(String sql, String... args) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            helper.close();
        }
    }

    /** Opens the options menu of the screen (fragments included) and taps the item, which must be shown. */
    protected static void pulsarMenu(Activity act, int id) {
        RoboMenu menu = new RoboMenu(act);
        act.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        act.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id);
        assertNotNull("menu item not there", item);
        assertTrue("menu item hidden", item.isVisible());
        act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** Picks the entry at this position of a drop-down field, as a tap in its list does. */
    protected static void elegir(AutoCompleteTextView campo, int posicion) {
        campo.showDropDown();
        idle();
        campo.setListSelection(posicion);
        campo.performCompletion();
        idle();
    }

    /** Taps the button (or any view) that shows this text. */
    protected static void pulsarBoton(Activity act, String texto) {
        View v = buscarTexto(act.getWindow().getDecorView(), texto);
        assertNotNull("no button " + texto, v);
        v.performClick();
        idle();
    }

    private static View buscarTexto(View v, String texto) {
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = buscarTexto(g.getChildAt(i), texto);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps row n of a list of cards. */
    protected static void pulsarFila(RecyclerView lista, int n) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder vh = lista.findViewHolderForAdapterPosition(n);
        assertNotNull("no row " + n, vh);
        vh.itemView.performClick();
        idle();
    }

    /** The screen started for a result ends: its result goes back to the screen that started it. */
    protected static void devolver(Activity llamador, Intent lanzado, Activity llamado) throws Exception {
        assertTrue("screen did not close", llamado.isFinishing());
        ShadowActivity s = shadowOf(llamado);
        shadowOf(llamador).receiveResult(lanzado, s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** Waits for the dialog that shows this text and presses its positive button. */
    protected static void aceptarDialogo(String texto) throws Exception {
        responderDialogo(texto, DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for the dialog that shows this text and presses one of its buttons. */
    protected static void responderDialogo(String texto, int boton) throws Exception {
        android.app.Dialog d = esperarDialogo(texto);
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(boton).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(boton).performClick();
        }
        idle();
    }

    /** Waits for a dialog on screen that shows this text. */
    protected static android.app.Dialog esperarDialogo(String texto) throws Exception {
        long fin = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            List<android.app.Dialog> abiertos = ShadowDialog.getShownDialogs();
            for (int i = abiertos.size() - 1; i >= 0; i--) {
                android.app.Dialog d = abiertos.get(i);
                TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                if (m != null && m.getText().toString().contains(texto)) return d;
            }
            if (System.currentTimeMillis() >= fin) fail("no dialog: " + texto + " (toast: " + ultimoToast() + ")");
            Thread.sleep(50);
        }
    }

    /** Picks the entry of a drop-down field that shows this text. */
    protected static void elegir(AutoCompleteTextView campo, String texto) {
        for (int i = 0; i < campo.getAdapter().getCount(); i++) {
            Object item = campo.getAdapter().getItem(i);
            String t = item instanceof SpinnerClassBE ? ((SpinnerClassBE) item).getNameClass() : String.valueOf(item);
            if (texto.equals(t.trim())) {
                elegir(campo, i);
                return;
            }
        }
        fail("no entry " + texto);
    }

    /** Text of the last toast shown. */
    protected static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
