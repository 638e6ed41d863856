package gim.androidv2.consulta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActMenu;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.util.FunctionsUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pasos comunes de los trabajos de listado de OTs: menú, listas, diálogos y resultados. */
abstract class ConsultaTestBase extends AppTestBase {

    /**
     * El estado estático de la aplicación (temporizador de sincronización, marcas del menú,
     * filtros de los listados) sigue vivo entre pruebas: cada prueba empieza como un proceso nuevo.
     */
    @Before
    @After
    public void estadoInicial() {
        if (ValoresGenerales.mTimerSincroManten != null) ValoresGenerales.mTimerSincroManten.cancel();
        ValoresGenerales.mTimerSincroManten = null;
        ValoresGenerales.timerCheckNewMaintenances = null;
        ValoresGenerales.gettingSincroManten = false;
        ValoresGenerales.gettingEnvMasivo = false;
        ValoresGenerales.activityconsincronizacion = true;
        ValoresGenerales.seleccion_menu_nuevo = false;
        ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig = false;
        ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo = false;
        ValoresGenerales.seleccion_menu_nuevo_reasignacion = false;
        ValoresGenerales.seleccion_menu_nuevo_avisos_a_tratar = false;
        for (int i = 0; i < ValoresGenerales.filterCfg.length; i++) ValoresGenerales.filterCfg[i].clear();
    }

    /**
     * El usuario ya dio los permisos que pide la pantalla de entrada: sin ellos la aplicación no
     * fija sus carpetas (firmas, imágenes...).
     */
    @Before
    public void permisos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Entra como tecnico1 y espera a que la sincronización traiga sus tres OTs. */
    protected ActMenu menuSincronizado() throws InterruptedException {
        ActMenu menu = loginToMenu();
        waitUntil(() -> otLocal(1003, "ID") != null && !FunctionsUtil.sincronizacionEnProceso(), 30000);
        return menu;
    }

    /** Pulsa la opción del menú con ese ID. */
    protected static void pulsarOpcion(ActMenu menu, int id) {
        idle();
        ListView lv = menu.findViewById(R.id.list_Listas);
        int p = posicion(lv, id);
        lv.performItemClick(null, p, lv.getAdapter().getItemId(p));
        idle();
    }

    /** El contador que muestra la opción del menú con ese ID. */
    protected static String contador(ActMenu menu, int id) {
        idle();
        ListView lv = menu.findViewById(R.id.list_Listas);
        View v = lv.getAdapter().getView(posicion(lv, id), null, lv);
        return ((TextView) v.findViewById(R.id.txv_num)).getText().toString();
    }

    private static int posicion(ListView lv, int id) {
        ListAdapter a = lv.getAdapter();
        for (int p = 0; p < a.getCount(); p++) {
            Cursor c = (Cursor) a.getItem(p);
            if (c.getInt(c.getColumnIndex("ID")) == id) return p;
        }
        throw new AssertionError("la opción " + id + " no está en el menú");
    }

    /** Dispone las filas de la lista (Robolectric no lo hace solo). */
    protected static RecyclerView disponer(RecyclerView rv) {
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    protected static View fila(RecyclerView rv, int pos) {
        return disponer(rv).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Texto de una vista de una fila de la lista. */
    protected static String textoFila(RecyclerView rv, int pos, int id) {
        return ((TextView) fila(rv, pos).findViewById(id)).getText().toString();
    }

    /** La pantalla que la actividad abrió. */
    protected static Intent siguiente(Activity a) {
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no se abrió ninguna pantalla", i);
        return i;
    }

    /** Devuelve a la actividad el resultado con que terminó la pantalla que abrió. */
    protected static void devolver(Activity origen, Intent abierta, Activity terminada) {
        assertEquals(true, terminada.isFinishing());
        shadowOf(origen).receiveResult(abierta, shadowOf(terminada).getResultCode(), shadowOf(terminada).getResultIntent());
        idle();
    }

    /** Pulsa el elemento de la lista del último diálogo de opciones mostrado. */
    protected static void elegirEnDialogo(int pos) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        lv.performItemClick(null, pos, pos);
        idle();
    }

    /** Texto del último diálogo de mensaje que sigue abierto. */
    protected static String mensajeDialogo() {
        java.util.List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            TextView t = ds.get(i).findViewById(android.R.id.message);
            if (ds.get(i).isShowing() && t != null) return t.getText().toString();
        }
        return "";
    }

    /** Pulsa la vista (botón) que muestra ese texto. */
    protected static void pulsarTexto(Activity a, String texto) {
        View v = buscarTexto(a.getWindow().getDecorView(), texto);
        assertNotNull("no hay ningún botón " + texto, v);
        v.performClick();
        idle();
    }

    private static View buscarTexto(View v, String texto) {
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = buscarTexto(g.getChildAt(i), texto);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Elige la opción de la lista desplegable como lo hace el usuario. */
    protected static void elegir(android.widget.AutoCompleteTextView v, int pos) {
        v.showDropDown();
        idle();
        v.setListSelection(pos);
        v.performCompletion();
        idle();
    }

    protected static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Las acciones de las pantallas que esperan un segundo en su hilo antes de llamar al servidor. */
    protected static void esperarAccion() throws InterruptedException {
        Dialog espera = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && espera != null && espera.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Valor de una columna de la OT local con ese ID de servidor; null si no está. */
    protected static String otLocal(int id, String columna) {
        MANTENTable t = new MANTENTable(RuntimeEnvironment.getApplication());
        t.open();
        Cursor c = t.fetchWhere("ID = " + id);
        String v = c != null && c.moveToFirst() ? c.getString(c.getColumnIndex(columna)) : null;
        if (c != null) c.close();
        t.close();
        return v;
    }
}
