package gim.androidv2.equipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActArbol;
import gim.androidv2.ActMenu;
import gim.androidv2.R;
import gim.androidv2.sincro.SincroTestBase;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the asset tests: the screens of main-menu entry 19 (tecnico1 = user 1, worker 7). */
public abstract class EquiposTestBase extends SincroTestBase {

    /** The server lets this user create and edit assets. */
    @Before
    public void assetOptionsOn() throws Exception {
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (0, 'Crear_equipo', '1'), (0, 'Editar_equipo', '1')");
    }

    /** Logs in (with the new asset screen when asked) and opens the asset options of entry 19. */
    protected Activity assetOptions(boolean nuevaEdicion) throws Exception {
        if (nuevaEdicion) server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1')");
        menu = loginSynced();
        return assetOptions();
    }

    protected ActMenu menu;

    /** Entry 19 of the main menu again. */
    protected Activity assetOptions() {
        Intent opciones = click(menu, menu.findViewById(R.id.list_Listas), "19");
        assertNotNull(opciones);
        return open(opciones);
    }

    /** Picks the option with that label in ActListOpciones; returns the screen it opens. */
    protected <T extends Activity> T pickOption(Activity opciones, int label) {
        ListView list = opciones.findViewById(R.id.lv_idioma);
        String text = opciones.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, 0);
                idle();
                return open(next(opciones));
            }
        }
        throw new AssertionError("no option " + text);
    }

    protected static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen opened", i);
        return i;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the button showing that text (or described so). */
    protected static void press(Activity a, String text) {
        View b = find(a.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Lays the list out and clicks its row. */
    protected static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        if (position >= 0) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            idle();
        }
    }

    /** Lays the list out and clicks the row showing that text. */
    protected static void clickRow(RecyclerView list, String text) {
        clickRow(list, -1);
        for (int i = 0; i < rows(list); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (shows(row, text)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Picks an overflow entry the screen shows. */
    protected static void menuAction(Activity a, int itemId) {
        Menu options = new RoboMenu(a);
        a.onCreateOptionsMenu(options);
        a.onPrepareOptionsMenu(options);
        assertEquals("menu entry shown", true, options.findItem(itemId).isVisible());
        shadowOf(a).clickMenuItem(itemId);
        idle();
    }

    /** Picks the entry with that text in a drop-down field (as a tap on the shown list). */
    protected static void choose(AutoCompleteTextView field, String text) {
        field.showDropDown();
        idle();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            View row = field.getAdapter().getView(i, null, (ViewGroup) field.getParent());
            if (text.contentEquals(((TextView) row).getText())) {
                field.setListSelection(i);
                field.performCompletion();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /**
     * Answers the tree picker (ActArbol) the screen opened for a result: the levels are chosen
     * one spinner after the other, then "Aceptar"; its result goes back to the screen.
     */
    protected void pickInTree(Activity caller, String... levels) {
        ShadowActivity.IntentForResult pedido = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no tree picker opened", pedido);
        assertEquals(ActArbol.class.getName(), pedido.intent.getComponent().getClassName());
        shadowOf(caller).getNextStartedActivity();
        ActArbol arbol = open(pedido.intent);
        for (String level : levels) {
            List<Spinner> spinners = new ArrayList<>();
            collect(arbol.getWindow().getDecorView(), spinners);
            Spinner sp = spinners.get(spinners.size() - 1);
            boolean found = false;
            for (int i = 0; i < sp.getCount() && !found; i++) {
                Cursor c = (Cursor) sp.getItemAtPosition(i);
                if (level.equals(c.getString(2))) {
                    sp.setSelection(i);
                    found = true;
                }
            }
            assertEquals("tree entry " + level, true, found);
            idle();
        }
        press(arbol, "Aceptar");
        shadowOf(caller).receiveResult(pedido.intent, shadowOf(arbol).getResultCode(), shadowOf(arbol).getResultIntent());
        idle();
    }

    private static void collect(View v, List<Spinner> out) {
        if (v instanceof Spinner) out.add((Spinner) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private NetworkInfo network;

    /** Switches the device's connection off (false) or back on (true). */
    protected void connection(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && network == null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Fills the data of a new asset on the asset screen (centre 10, Edificio A / Planta baja). */
    protected void fillNewAsset(Activity asset, String description, String tag, String code) {
        choose(asset.findViewById(R.id.spCmnCentro), "Mantenimiento Centro Norte");
        asset.findViewById(R.id.btnCmnBuscarEquipo).performClick();
        pickInTree(asset, "Edificio A", "Planta baja");
        type(asset, R.id.txtCavDescripcion, description);
        type(asset, R.id.txtCavMatricula, tag);
        type(asset, R.id.txtCavCodESM, code);
    }

    /** A dialog with that message was shown. */
    protected static void assertDialogShown(String text) {
        List<String> shown = new ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            if (m != null) shown.add(String.valueOf(m.getText()));
        }
        if (!shown.contains(text)) throw new AssertionError("no dialog " + text + " in " + shown);
    }

    /** The screen the caller opened for a result is opened; its result goes back to the caller. */
    protected <T extends Activity> T openForResult(Activity caller) {
        ShadowActivity.IntentForResult pedido = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no screen opened for a result", pedido);
        shadowOf(caller).getNextStartedActivity();
        pedidos.put(caller, pedido.intent);
        return open(pedido.intent);
    }

    private final java.util.Map<Activity, Intent> pedidos = new java.util.HashMap<>();

    protected void giveResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(pedidos.remove(caller), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** Main-menu entry 32: the code is read as the scanner would read it; returns the screen it leads to. */
    protected Intent readCode(String code) throws InterruptedException {
        Activity lectura = open(click(menu, menu.findViewById(R.id.list_Listas), "32"));
        Intent scanner = shadowOf(lectura).getNextStartedActivity();
        shadowOf(lectura).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        Intent next = waitForNextActivity(lectura, 10000);
        assertNotNull(next);
        return next;
    }

    /** Rows of a query on the stand-in's data. */
    protected List<java.util.Map<String, Object>> srv(String sql, Object... args) {
        try {
            return server.query(sql, args);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
