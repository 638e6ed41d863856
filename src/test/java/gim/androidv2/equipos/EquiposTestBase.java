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

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the asset tests: the screens of main-menu entry 19 (tecnico1 = user 1, worker 7). */
public abstract class EquiposTestBase extends SincroTestBase {

    /** Logs in (with the new asset screen when asked) and opens the asset options of entry 19. */
    protected Activity assetOptions(boolean nuevaEdicion) throws Exception {
        if (nuevaEdicion) server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1')");
        ActMenu menu = loginSynced();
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

    /** Clicks the button showing that text. */
    protected static void press(Activity a, String text) {
        View b = find(a.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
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
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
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
}
