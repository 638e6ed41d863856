package gim.androidv2.registros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import gim.androidv2.*;

import java.text.SimpleDateFormat;
import java.util.*;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ways through the app shared by the tests of work time, labour, materials, checklist and other OT data. */
abstract class RegistrosBase extends AppTestBase {
    private ActListWO lista;
    private final List<Object[]> abiertas = new ArrayList<>();

    /** Logs in, waits for the worker's OTs and opens "OTs a realizar / Todas". */
    protected void abrirListaOTs() throws Exception {
        ListView menu = loginToMenu().findViewById(R.id.list_Listas);
        waitUntil(() -> numero("SELECT COUNT(*) FROM MANTEN") >= 3, 30000);
        for (int id : new int[] {16, 0}) {
            idle();
            int i = 0;
            while (((Cursor) menu.getAdapter().getItem(i)).getInt(2) != id) i++;
            menu.performItemClick(null, i, i);
        }
        lista = open(waitForNextActivity((Activity) menu.getContext(), 5000));
    }

    /** Taps the OT in the list and opens the editor it starts. */
    protected <T extends Activity> T abrirOT(int idManten) throws Exception {
        if (lista == null) abrirListaOTs();
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 3, 5000);
        pulsarFila(rv, texto("SELECT NMANTEN FROM MANTEN WHERE ID = ?", idManten));
        T editor = open(waitForNextActivity(lista, 5000));
        idle();
        return editor;
    }

    /** All the text a view shows. */
    static String textos(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(textos(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return sb.toString();
    }

    private static View boton(View v, String texto) {
        if (v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(texto)) return v;
        View b = null;
        for (int i = 0; b == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b = boton(((ViewGroup) v).getChildAt(i), texto);
        }
        return b;
    }

    static void pulsarBoton(Activity pantalla, String texto) {
        View b = boton(pantalla.getWindow().getDecorView(), texto);
        assertNotNull("no button " + texto, b);
        b.performClick();
        idle();
    }

    static void escribirCampo(Activity pantalla, int campo, String texto) {
        ((TextView) pantalla.findViewById(campo)).setText(texto);
    }

    /** Types into a field as a user does: the field takes the focus, then the text. */
    static void teclear(Activity pantalla, int campo, String texto) {
        View v = pantalla.findViewById(campo);
        v.requestFocus();
        shadowOf(pantalla).setCurrentFocus(v);
        escribirCampo(pantalla, campo, texto);
    }

    /** Lays out a list and taps the row that shows this text. */
    static void pulsarFila(RecyclerView rv, String texto) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        int i = 0;
        while (i < rv.getChildCount() && !textos(rv.getChildAt(i)).contains(texto)) i++;
        assertTrue("no row " + texto, i < rv.getChildCount());
        rv.getChildAt(i).performClick();
        idle();
    }

    /** Taps the row of a list (or picks the entry of a drop-down field) that shows this text. */
    static void pulsarEnLista(AdapterView<? extends ListAdapter> lv, String texto) {
        ListAdapter a = lv.getAdapter();
        int i = 0;
        while (i < a.getCount() && !textos(a.getView(i, null, new ListView(lv.getContext()))).contains(texto)) i++;
        assertTrue("no list row " + texto, i < a.getCount());
        lv.performItemClick(null, i, a.getItemId(i));
        idle();
    }

    static void elegir(AutoCompleteTextView campo, String texto) {
        campo.showDropDown();
        idle();
        ListAdapter a = campo.getAdapter();
        int i = 0;
        while (i < a.getCount() && !textos(a.getView(i, null, new ListView(campo.getContext()))).contains(texto)) i++;
        assertTrue("no entry " + texto, i < a.getCount());
        campo.setListSelection(i);
        campo.performCompletion();
        idle();
    }

    /** Chooses an entry of the last list dialog shown. */
    static void elegirEnDialogo(int posicion) {
        idle();
        ListView lv = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ListView l = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getListView()
                    : d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : null;
            if (l != null && d.isShowing()) lv = l;
        }
        lv.performItemClick(null, posicion, posicion);
        idle();
    }

    /** Opens a section of the legacy editor from its options screen, as the home button does. */
    void seccion(Activity editor, int titulo) throws InterruptedException {
        shadowOf(editor).clickMenuItem(android.R.id.home);
        Activity opciones = siguiente(editor);
        ListView lv = opciones.findViewById(R.id.lv_ot);
        int i = 0;
        while (!editor.getString(titulo).equals(lv.getAdapter().getItem(i))) i++;
        lv.performItemClick(null, i, i);
        devolver(opciones);
    }

    /** Opens a section of the new editor from its drawer. */
    static void seccionNueva(Activity editor, int opcion) {
        ((NavigationView) editor.findViewById(R.id.navWorkOrder)).getMenu().performIdentifierAction(opcion, 0);
        idle();
    }

    /** Sends the OT from its menu, confirming, and waits for the editor to close. */
    void enviar(Activity editor) throws InterruptedException {
        shadowOf(editor).clickMenuItem(R.id.mnu_enviar_ot);
        aceptarDialogo();
        waitUntil(editor::isFinishing, 10000);
    }

    /** From now on the app works as that customer (the code it keeps in its "customer" setting). */
    static void comoCliente(String cliente) {
        ValoresGenerales.sharedPrefs.edit().putString("customer", cliente).commit();
    }

    /** A server option the login hands to the app. */
    void opcion(String nombre, String valor) throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, ?, ?)", nombre, valor);
    }

    static void elegirHora(int horas, int minutos) {
        android.app.TimePickerDialog d = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(horas, minutos);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the next screen the activity started. */
    <T extends Activity> T siguiente(Activity desde) throws InterruptedException {
        Intent i = waitForNextActivity(desde, 5000);
        assertNotNull("no screen opened from " + desde.getClass().getSimpleName(), i);
        T hija = open(i);
        abiertas.add(new Object[] {desde, i, hija});
        return hija;
    }

    /** The screen opened with siguiente() has finished: its result goes back to its caller, as Android does. */
    void devolver(Activity hija) {
        idle();
        assertTrue(hija.getClass().getSimpleName() + " did not finish", hija.isFinishing());
        for (Object[] a : abiertas) {
            if (a[2] == hija) shadowOf((Activity) a[0]).receiveResult((Intent) a[1], shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        }
        idle();
    }

    static String mensajeDialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /** Presses a button (BUTTON_POSITIVE / BUTTON_NEGATIVE) of the dialog on top. */
    static void pulsarDialogo(int boton) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d != null && d.isShowing());
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(boton)
                : ((android.app.AlertDialog) d).getButton(boton)).performClick();
        idle();
    }

    static void aceptarDialogo() {
        pulsarDialogo(DialogInterface.BUTTON_POSITIVE);
    }

    static void assertTexto(String esperado, View v) {
        assertEquals(esperado, ((TextView) v).getText().toString());
    }

    // ---------------------------------------------------------------- data of the app and of the stand-in

    private static SQLiteDatabase bd() {
        String ruta = RuntimeEnvironment.getApplication().getDatabasePath("gim_database_tecnico1_7").getPath();
        return SQLiteDatabase.openDatabase(ruta, null, SQLiteDatabase.OPEN_READWRITE);
    }

    static String texto(String sql, Object... args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        try (SQLiteDatabase db = bd(); Cursor c = db.rawQuery(sql, s)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static int numero(String sql, Object... args) {
        try {
            return Integer.parseInt(String.valueOf(texto(sql, args)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Changes the app's data the way time passing would (e.g. a start recorded earlier). */
    static void escribir(String sql, Object... args) {
        try (SQLiteDatabase db = bd()) {
            db.execSQL(sql, args);
        }
    }

    /** The start of the OT's open time record, as if it had been taken that many minutes ago. */
    static void inicioHace(int idManten, long minutos) throws InterruptedException {
        // The app counts whole minutes of the clock: the finish that follows must fall in this minute.
        long segundo = System.currentTimeMillis() % 60000;
        if (segundo > 45000) Thread.sleep(60000 - segundo);
        escribir("UPDATE MANTEN SET INICIO_HOPER = ? WHERE ID = ?",
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - minutos * 60000)), idManten);
    }

    String servidor(String sql) {
        try {
            return String.valueOf(server.query(sql).get(0).values().iterator().next());
        } catch (Exception e) {
            return "(no row)";
        }
    }

    /** Waits until the stand-in's data answers the query with this value (work sent in the background). */
    void enServidor(String esperado, String sql) throws InterruptedException {
        long fin = System.currentTimeMillis() + 10000;
        while (!esperado.equals(servidor(sql)) && System.currentTimeMillis() < fin) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(sql, esperado, servidor(sql));
    }
}
