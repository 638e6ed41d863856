package gim.androidv2.varios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import gim.androidv2.ActMenu;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the tests of presence, vacations, restaurants, summary, warehouse, links... (tecnico1 = user 1, worker 7). */
public abstract class VariosTestBase extends AppTestBase {

    @After
    public void modoInicial() {
        ValoresGenerales.modoOffline = false;
    }

    /** Turns server options on for every user before login. */
    protected void opciones(String... nombres) throws Exception {
        for (String n : nombres) server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (0, ?, '1')", n);
    }

    /** Adds a main-menu entry to what login sends. */
    protected void entradaMenu(int idOpcion, String texto) throws Exception {
        server.update("INSERT INTO srv_menu (ORDEN, TEXTO, ICONO, ID_OPCION) VALUES (20 + ?, ?, 'ic_action_new', ?)", idOpcion, texto, idOpcion);
    }

    /** Logs in as tecnico1 and waits for the master tables and the worker's OTs to arrive. */
    protected ActMenu entrar() throws InterruptedException {
        ActMenu menu = loginToMenu();
        waitUntil(() -> ShadowToast.showedToast("Sincronización de mantenimientos finalizada.")
                && !FunctionsUtil.sincronizacionEnProceso(), 30000);
        ShadowToast.reset();
        return menu;
    }

    /** Taps the main-menu entry; returns the screen it starts (null if none). */
    protected Intent pulsarOpcion(ActMenu menu, int idOpcion) throws InterruptedException {
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // screens started before are forgotten
        }
        ListView lista = menu.findViewById(R.id.list_Listas);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((Cursor) lista.getItemAtPosition(i)).getInt(2) == idOpcion) {
                lista.performItemClick(null, i, lista.getItemIdAtPosition(i));
                idle();
                return shadowOf(menu).getNextStartedActivity();
            }
        }
        throw new AssertionError("menu entry " + idOpcion + " not shown");
    }

    /** The device has NFC, switched on, and the app's setting uses it. */
    protected static void conNfc() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_nfc", true).commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // the sound a read plays (the host decodes no audio: its length is given)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://gim.androidv2/" + R.raw.tono_1),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** A tag read as Android hands it to the screen in front. */
    protected static Intent tag(int... id) {
        byte[] b = new byte[id.length];
        for (int i = 0; i < id.length; i++) b[i] = (byte) id[i];
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, b);
    }

    /** The device knows where it is (GPS). */
    protected static void posicion(double latitud, double longitud) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitud);
        l.setLongitude(longitud);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Runs the main looper a little (posted results, replies of background threads). */
    protected static void esperar() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            idle();
            Thread.sleep(60);
        }
        idle();
    }

    /** Picks the date in the date picker on screen and accepts it. */
    protected static void elegirFecha(Calendar dia) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Today plus some days. */
    protected static Calendar dentroDe(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        return c;
    }

    /** The message dialog on screen (not a progress dialog) whose text contains the words. */
    protected static AlertDialog dialogo(String texto) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog) {
                TextView m = d.findViewById(android.R.id.message);
                if (m != null && m.getText().toString().contains(texto)) return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog with: " + texto);
    }

    /** Taps an entry of a drop-down field's list. */
    protected static void elegirEnLista(AutoCompleteTextView campo, int posicion) {
        ListView lista = new ListView(campo.getContext());
        lista.setAdapter(campo.getAdapter());
        campo.getOnItemClickListener().onItemClick(lista, null, posicion, posicion);
        idle();
    }

    protected static void pulsar(AlertDialog d, int boton) {
        d.getButton(boton).performClick();
        idle();
    }

    /** Taps the button showing the text. */
    protected static void pulsarBoton(Activity a, String texto) {
        View b = boton(a.getWindow().getDecorView(), texto);
        if (b == null) throw new AssertionError("no button " + texto);
        b.performClick();
        idle();
    }

    private static View boton(View v, String texto) {
        if (v instanceof android.widget.Button && texto.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = boton(((ViewGroup) v).getChildAt(i), texto);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Taps the row of a list (laid out first). */
    protected static void pulsarFila(androidx.recyclerview.widget.RecyclerView rv, int posicion) {
        maquetar(rv);
        rv.findViewHolderForAdapterPosition(posicion).itemView.performClick();
        idle();
    }

    /** The message of the dialog shown last. */
    protected static String ultimoDialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    protected static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every visible text under the view, joined. */
    protected static String textos(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textos(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    protected static void maquetar(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** First column of the first row of a query on tecnico1's database in the app (null if none). */
    protected static String local(String sql, String... args) {
        String ruta = RuntimeEnvironment.getApplication().getDatabasePath("gim_database_tecnico1_7").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(ruta, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A value of the stand-in's data as text (null when there is no row or it is NULL). */
    protected String valor(String sql, Object... args) throws Exception {
        java.util.List<Map<String, Object>> filas = server.query(sql, args);
        Object v = filas.isEmpty() ? null : filas.get(0).values().iterator().next();
        return v == null ? null : v.toString();
    }
}
