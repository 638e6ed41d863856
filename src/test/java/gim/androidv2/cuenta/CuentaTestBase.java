package gim.androidv2.cuenta;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import gim.androidv2.ActMenu;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;


import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account jobs' tests (login, passwords, settings). */
public abstract class CuentaTestBase extends AppTestBase {

    /** Process-wide state the app keeps between screens: back to a fresh start. */
    @After
    public void limpiarEstado() {
        ValoresGenerales.modoOffline = false;
        ValoresGenerales.primerInicio = false;
        ValoresGenerales.iniciarAutomatico = true;
        ValoresGenerales.autoSelectClinte = "";
    }

    static String texto(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Runs the looper until a toast has shown the text. */
    protected void esperarToast(String texto) throws InterruptedException {
        waitUntil(() -> ShadowToast.showedToast(texto), 20000);
    }

    /** Waits for a dialog that is showing and not the app's progress dialog. */
    protected Dialog esperarDialogo() throws InterruptedException {
        Dialog[] d = new Dialog[1];
        waitUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && x instanceof AlertDialog
                        && ((AlertDialog) x).getButton(DialogInterface.BUTTON_POSITIVE) != null
                        && ((AlertDialog) x).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                    d[0] = x;
                }
            }
            return d[0] != null;
        }, 20000);
        return d[0];
    }

    /** Presses "yes" (the positive button) of the dialog on screen. */
    protected void aceptarDialogo() throws InterruptedException {
        ((AlertDialog) esperarDialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the main-menu entry of the option id (LISTAOPCIONES.ID). */
    protected void pulsarOpcion(ActMenu menu, int idOpcion) {
        ListView lista = menu.findViewById(R.id.list_Listas);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((Cursor) lista.getItemAtPosition(i)).getInt(2) == idOpcion) {
                lista.performItemClick(null, i, lista.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("menu entry " + idOpcion + " not shown");
    }

    /** Taps the button showing the text (buttons without an id). */
    protected static void pulsarBoton(Activity activity, String texto) {
        Button b = buscarBoton(activity.getWindow().getDecorView(), texto);
        assertNotNull("no button " + texto, b);
        b.performClick();
        idle();
    }

    private static Button buscarBoton(View v, String texto) {
        if (v instanceof Button && texto.equalsIgnoreCase(((TextView) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = buscarBoton(((ViewGroup) v).getChildAt(i), texto);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** One text value of the user's local database (gim_database_<user>_<operario>). */
    protected static String consultaLocal(String baseDatos, String sql, String... args) {
        String ruta = RuntimeEnvironment.getApplication().getDatabasePath(baseDatos).getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(ruta, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
