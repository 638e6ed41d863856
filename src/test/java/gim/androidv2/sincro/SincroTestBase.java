package gim.androidv2.sincro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import gim.androidv2.ActMenu;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the menu and synchronisation tests (tecnico1 = user 1, worker 7). */
public abstract class SincroTestBase extends AppTestBase {
    protected static final String SYNC_DONE = "Sincronización de mantenimientos finalizada.";
    protected static final String AUX_DONE = "Descarga de tablas auxiliares terminada.";

    /** Logs in as tecnico1 and waits for the first download of OTs and notices to finish. */
    protected ActMenu loginSynced() throws InterruptedException {
        ActMenu menu = loginToMenu();
        waitForToasts(SYNC_DONE);
        return menu;
    }

    /** Waits for the toasts and for the work that showed them to end (as a user would). */
    protected void waitForToasts(String... texts) throws InterruptedException {
        waitUntil(() -> {
            for (String t : texts) if (!ShadowToast.showedToast(t)) return false;
            return !FunctionsUtil.sincronizacionEnProceso();
        }, 30000);
        ShadowToast.reset();
    }

    /** First column of the rows of a query on tecnico1's database in the app. */
    protected static List<String> local(String sql, String... args) {
        List<String> values = new ArrayList<>();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("gim_database_tecnico1_7").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
             Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    protected static void localUpdate(String sql, Object... args) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("gim_database_tecnico1_7").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL(sql, args);
        }
    }

    /** The overflow menu as the main menu builds it. */
    protected static Menu optionsMenu(ActMenu menu) {
        Menu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        return options;
    }

    /** Picks an overflow entry of the main menu. */
    protected static void menuItem(ActMenu menu, int itemId) {
        shadowOf(menu).clickMenuItem(itemId);
        idle();
    }

    /** The dialog on screen; its message must contain the text. */
    protected static AlertDialog dialog(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
        if (!d.isShowing() || !message.contains(text)) throw new AssertionError("no dialog with: " + text + " (" + message + ")");
        return d;
    }

    protected static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    /** Screens started so far are forgotten (a screen may start another one while it opens). */
    protected static void forgetStartedScreens(ActMenu menu) {
        while (true) {
            Intent i = shadowOf(menu).getNextStartedActivity();
            if (i == null) return;
        }
    }

    protected static List<String> entries(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((Cursor) list.getAdapter().getItem(i)).getString(2));
        return ids;
    }

    protected static List<String> counters(ListView list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            numbers.add(((TextView) row.findViewById(R.id.txv_num)).getText().toString());
        }
        return numbers;
    }

    /** Clicks the entry with that option id; returns the screen it starts (or null). */
    protected static Intent click(ActMenu menu, ListView list, String id) {
        forgetStartedScreens(menu);
        int pos = entries(list).indexOf(id);
        list.performItemClick(null, pos, 0);
        idle();
        return shadowOf(menu).getNextStartedActivity();
    }
}
