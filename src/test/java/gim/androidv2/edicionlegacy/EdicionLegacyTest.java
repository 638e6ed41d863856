/*
 * Drives the legacy OT editor ActMantenEdit end to end under Robolectric. Each test logs in as
 * tecnico1, walks the menu to the OT list, opens an OT, works its sections and buttons, and checks
 * the result in the device database (local) and in the server's data (srv). Options and customer
 * settings are switched on through srv_opcion rows and the customer preference. Child screens are
 * captured with waitForNextActivity, opened, driven, and their result handed back with devolver,
 * which the editor needs before it refreshes. abrirOT stores the list screen in lista, which
 * abrirOtra and the new-OT tests reuse, so it must run first; the After hook drops the sync timers
 * kept in statics.
 */
package gim.androidv2.edicionlegacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gim.androidv2.ActArbol;
import gim.androidv2.ActListWO;
import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActMenu;
import gim.androidv2.ActMenuOpciones;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.dataaccess.MANTENTable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing an OT on the legacy screen (ActMantenEdit) and its sections. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "+w411dp-h891dp") // a common phone screen
public class EdicionLegacyTest extends AppTestBase {

    /** First column of the first row of a query on tecnico1's local DB, null if no row. */
    static String local(String sql, Object... args) {
        // Opens the user's database read-only on each call and closes it in finally, whatever the
        // query does. Arguments are bound as strings, and a NULL value comes back as null, just
        // like no row.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("gim_database_tecnico1_7").getPath();
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, a)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** First column of the first row of a query on the stand-in's data, null if no row. */
    String srv(String sql, Object... args) {
        try {
            // Returns the first value of the first row's map, so queries should select a single
            // column. A NULL value comes back as the text "null", while no row gives null.
            List<java.util.Map<String, Object>> filas = server.query(sql, args);
            return filas.isEmpty() ? null : String.valueOf(filas.get(0).values().iterator().next());
        } catch (java.sql.SQLException e) {
            // A failing query fails the test, so callers need not declare SQLException.
            throw new AssertionError(e);
        }
    }

    /** Taps the menu row whose option id (column 2 of the option cursor) is the given one. */
    static void tapMenu(ListView lv, int idOpcion) {
        // Idles first so the list has been filled. The id compared is column 2 of each row's
        // cursor, and a missing option fails the test.
        idle();
        for (int i = 0; i < lv.getCount(); i++) {
            if (((Cursor) lv.getItemAtPosition(i)).getInt(2) == idOpcion) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("menu option " + idOpcion + " not shown");
    }

    /** Login → menu 16 → "all" → ActListWO → the OT, as the list's tap opens it. */
    ActMantenEdit abrirOT(int idManten) throws Exception {
        // The permissions the app asks for at its start, granted by the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS);
        ActMenu menu = loginToMenu();
        // The OT exists only after the login's download, which is awaited for up to 30 seconds.
        waitUntil(() -> local("SELECT _id FROM MANTEN WHERE ID = ?", idManten) != null, 30000);
        ListView lv = menu.findViewById(R.id.list_Listas);
        // Both taps use the same ListView: option 16 first, then option 0 among what it then
        // shows, and the second tap starts ActListWO.
        tapMenu(lv, 16);
        tapMenu(lv, 0);
        // The list screen is kept in lista for abrirOtra and the new-OT tests.
        lista = open(waitForNextActivity(menu, 5000));
        return abrirOtra(idManten);
    }

    ActListWO lista;

    /** Another OT from the same list. */
    ActMantenEdit abrirOtra(int idManten) throws Exception {
        // The list shows no rows yet: the tap's own call with the row's two ids.
        lista.startMantenActivity(Integer.parseInt(local("SELECT _id FROM MANTEN WHERE ID = ?", idManten)), idManten);
        Intent editor = waitForNextActivity(lista, 5000);
        // Fails unless the list started the legacy editor.
        assertEquals(ActMantenEdit.class.getName(), editor.getComponent().getClassName());
        return open(editor);
    }

    /** The section names the home button offers. */
    List<String> secciones(ActMantenEdit ed) throws Exception {
        // Only reads the offered names. No item is tapped and no result goes back to the editor.
        shadowOf(ed).clickMenuItem(android.R.id.home);
        Intent pedido = waitForNextActivity(ed, 3000);
        ActMenuOpciones opciones = open(pedido);
        ListView lv = opciones.findViewById(R.id.lv_ot);
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) nombres.add(lv.getItemAtPosition(i).toString());
        return nombres;
    }

    /** Home button → ActMenuOpciones → the section; returns the fragment loaded in manten_main_content. */
    Fragment seccion(ActMantenEdit ed, String nombre) throws Exception {
        shadowOf(ed).clickMenuItem(android.R.id.home);
        Intent pedido = waitForNextActivity(ed, 3000);
        ActMenuOpciones opciones = open(pedido);
        ListView lv = opciones.findViewById(R.id.lv_ot);
        int i = 0;
        while (!lv.getItemAtPosition(i).toString().equals(nombre)) i++;
        lv.performItemClick(null, i, i);
        // The editor loads the chosen section only once the options screen's result is handed
        // back.
        devolver(ed, pedido, opciones);
        return ed.getSupportFragmentManager().findFragmentById(R.id.manten_main_content);
    }

    /** Hands the result the child screen set back to the screen that launched it. */
    static void devolver(Activity padre, Intent pedido, Activity hija) {
        // Robolectric does not deliver results by itself. This calls the parent's result handling
        // with the child's code and intent, then runs posted work.
        shadowOf(padre).receiveResult(pedido, shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        idle();
    }

    /** Picks the row whose TEXTO is the given one in a drop-down (exposed menu) of the screen. */
    static void elegir(AutoCompleteTextView desplegable, String texto) {
        for (int i = 0; i < desplegable.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) desplegable.getAdapter().getItem(i);
            // The adapter's items are cursors, and each row must have a TEXTO column.
            if (texto.equals(c.getString(c.getColumnIndex("TEXTO")))) {
                // What the drop-down's list does on a tap.
                ListView lista = new ListView(desplegable.getContext());
                // A throwaway ListView over the same adapter supplies the parent and the row id
                // that a real tap passes to the listener, which is then called directly.
                lista.setAdapter(desplegable.getAdapter());
                desplegable.getOnItemClickListener().onItemClick(lista, null, i, lista.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError(texto + " not offered");
    }

    /** The visible view whose text is the given one, under the given view. */
    static android.view.View conTexto(android.view.View v, String texto) {
        // Searches depth-first from the given view, children in order; the first shown TextView
        // whose text equals the given one wins. contentEquals also accepts styled text.
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View h = conTexto(((android.view.ViewGroup) v).getChildAt(i), texto);
                if (h != null) return h;
            }
        }
        return null;
    }

    static void pulsar(Activity a, String texto) {
        // Searches the whole window, so the text must appear on a single shown view. The idle
        // after the click lets its effects run.
        android.view.View b = conTexto(a.getWindow().getDecorView(), texto);
        assertNotNull(texto + " not shown", b);
        b.performClick();
        idle();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @org.junit.After
    public void pararSincronizacion() {
        // A new app process starts without the previous test's sync timer (kept in statics).
        if (gim.androidv2.ValoresGenerales.mTimerSincroManten != null) gim.androidv2.ValoresGenerales.mTimerSincroManten.cancel();
        // Both statics are cleared so the next test's login sets up its own timers.
        gim.androidv2.ValoresGenerales.mTimerSincroManten = null;
        gim.androidv2.ValoresGenerales.timerCheckNewMaintenances = null;
    }

    @Test
    public void edicionBasicaSeGuardaEnLaOT() throws Exception {
        ActMantenEdit ed = abrirOT(1002);
        // The header shows the OT's number, asset description and intervention as downloaded.
        assertEquals("24002", texto(ed, R.id.lblMnNumeroOT));
        assertEquals("Bomba de agua", texto(ed, R.id.lblMnDescripcion));
        assertEquals("Sustitución", texto(ed, R.id.lblMnTipoIntervencion));
        // Only a subset is required, because switched-on options add further sections.
        assertTrue(secciones(ed).containsAll(List.of("EDICIÓN BÁSICA", "TRABAJOS", "MATERIALES", "CHECKLIST", "INSTRUCCIONES")));

        // State, intervention (ActArbol) and description of the works, then save.
        elegir(ed.findViewById(R.id.spMnEstadoOT), "Pendiente");
        // The intervention is chosen on ActArbol, which returns it as a result.
        ed.findViewById(R.id.pickMnArbolTipoIntervencion).performClick();
        Intent pedido = waitForNextActivity(ed, 3000);
        ActArbol arbol = open(pedido);
        Spinner sp = arbol.findViewById(R.id.spArArbol1);
        // The loop does not stop at a match, so the last row whose TEXTO matches stays selected.
        for (int i = 0; i < sp.getCount(); i++) {
            Cursor c = (Cursor) sp.getItemAtPosition(i);
            if ("Reparación".equals(c.getString(c.getColumnIndex("TEXTO")))) sp.setSelection(i);
        }
        idle();
        pulsar(arbol, "Aceptar");
        devolver(ed, pedido, arbol);
        assertEquals("Reparación", texto(ed, R.id.lblMnTipoIntervencion));
        ((TextView) ed.findViewById(R.id.txtMnDescripcionTrabajos)).setText("Cambiado el cierre mecánico");
        ed.findViewById(R.id.pickMnFechaInicio).performClick();
        android.app.DatePickerDialog fecha = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 11 is December. The save stores the day as
        // dd/MM/yyyy, as checked below.
        fecha.updateDate(2025, 11, 2);
        fecha.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        elegir(ed.findViewById(R.id.spMnEstadoESM), "Parado");
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        idle();

        // After saving, the row holds the chosen state, the intervention, the text, the modified
        // mark 1 and the date. PLANTA holds the asset state picked as "Parado".
        assertEquals("1", local("SELECT ID_ESTADO_OT FROM MANTEN WHERE ID = 1002"));
        assertEquals("1", local("SELECT INTERV FROM MANTEN WHERE ID = 1002"));
        assertEquals("Cambiado el cierre mecánico", local("SELECT DESCRIPCIO_TREBALLS FROM MANTEN WHERE ID = 1002"));
        assertEquals("1", local("SELECT MODIFICADO FROM MANTEN WHERE ID = 1002"));
        assertEquals("02/12/2025", local("SELECT DATE_INI FROM MANTEN WHERE ID = 1002"));
        assertEquals("2", local("SELECT PLANTA FROM MANTEN WHERE ID = 1002"));

        // For AISA the asset state goes to the server as soon as it is chosen (sendEstadoESM).
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(ed).edit().putString("customer", "AISA").commit();
        // Picking again after the customer change triggers the immediate send. The server's asset
        // row 102 is polled for up to 5 seconds.
        elegir(ed.findViewById(R.id.spMnEstadoESM), "Parado");
        waitUntil(() -> "2".equals(srv("SELECT ESTADO FROM maquina WHERE ID = '102'")), 5000);
        // The server's copy of the OT gets the same state.
        assertEquals("2", srv("SELECT PLANTA FROM MANTEN WHERE ID = 1002"));
    }

    /** KOSSODO: the OT's recommendations and conclusions each in its own field, and saved back so. */
    @Test
    public void recomendacionesYConclusiones() throws Exception {
        // The customer is set before the OT opens, so the editor builds the two separate fields.
        cliente("KOSSODO");
        // The server's OT gets both texts before login so the download brings them.
        server.update("UPDATE MANTEN SET MEMO_OT_RECOMEND = 'Cambiar el filtro cada mes', MEMO_OT_CONCLUS = 'La bomba queda en marcha' WHERE ID = 1002");
        ActMantenEdit ed = abrirOT(1002);
        assertEquals("Cambiar el filtro cada mes", texto(ed, R.id.txtMnmemo_ot_recomend));
        assertEquals("La bomba queda en marcha", texto(ed, R.id.txtMnmemo_ot_conclus));
        ((TextView) ed.findViewById(R.id.txtMnmemo_ot_conclus)).setText("La bomba queda en marcha, sin fugas");
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        idle();
        // The untouched recommendation is saved back unchanged next to the edited conclusion.
        assertEquals("Cambiar el filtro cada mes", local("SELECT MEMO_OT_RECOMEND FROM MANTEN WHERE ID = 1002"));
        assertEquals("La bomba queda en marcha, sin fugas", local("SELECT MEMO_OT_CONCLUS FROM MANTEN WHERE ID = 1002"));
    }

    /** Turns options on for tecnico1 (the stand-in's srv_opcion rows of user 1). */
    void opciones(String... nombres) throws Exception {
        // Each name gets a row with value 1 for user 1. Inserted before abrirOT, the rows are
        // brought down by the login.
        for (String o : nombres) server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, ?, '1')", o);
    }

    /** Runs the main looper a while (background loads post their results). */
    static void esperar() throws InterruptedException {
        // Waits about half a second in 25 ms steps, idling each time, so results posted from
        // background threads get to run.
        for (int k = 0; k < 20; k++) {
            idle();
            Thread.sleep(25);
        }
    }

    static String textoEn(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void trabajosYMateriales() throws Exception {
        ActMantenEdit ed = abrirOT(1002);
        Fragment trabajos = seccion(ed, "TRABAJOS");
        // The labour list shows the worker and the time 01:30 from the downloaded data.
        assertNotNull(conTexto(trabajos.requireView(), "Juan García"));
        assertNotNull(conTexto(trabajos.requireView(), "01:30"));
        pulsar(ed, "Añadir mano de obra");
        Intent manoDeObra = waitForNextActivity(ed, 3000);
        // The labour screen receives the OT's server ID.
        assertEquals(1002, manoDeObra.getIntExtra("IdMant", 0));

        // A material of the OT: tap it, change the amount.
        Fragment materiales = seccion(ed, "MATERIALES");
        ListView lista = materiales.requireView().findViewById(R.id.lvMnMateriales);
        // The OT has exactly one material, and tapping it opens the amount screen.
        assertEquals(1, lista.getCount());
        lista.performItemClick(null, 0, 0);
        Intent pedido = waitForNextActivity(ed, 3000);
        Activity cantidad = open(pedido);
        ((TextView) cantidad.findViewById(R.id.amount)).setText("2");
        cantidad.findViewById(R.id.updateBtn).performClick();
        // The result goes back to the activity that hosts the fragment, which is the editor.
        devolver(materiales.requireActivity(), pedido, cantidad);
        // The OT's stock line now holds the new amount.
        assertEquals("2", local("SELECT CANTIDAD FROM stmant WHERE IDMANT = 1002"));
    }

    @Test
    public void historialDelEquipo() throws Exception {
        ActMantenEdit ed = abrirOT(1001);
        Fragment historial = seccion(ed, "HISTORIAL");
        esperar();
        // The history loads only after the search button. Exactly two rows are then expected.
        pulsar(ed, "Buscar");
        androidx.recyclerview.widget.RecyclerView lista = historial.requireView().findViewById(R.id.historial);
        // The asset's other OTs, newest first: 1006, then the closed 1010.
        waitUntil(() -> lista.getAdapter() != null && lista.getChildCount() == 2, 5000);
        assertNotNull(conTexto(lista.getChildAt(0), "Enfriadora sin operario asignado"));
        // Tapping a past OT brings it from the server (GetCenterMaintenancesAndroid) into MANTEN_CONSULTA.
        lista.getChildAt(0).performClick();
        Intent consulta = waitForNextActivity(ed, 5000);
        assertEquals(gim.androidv2.ActMantenConsulta.class.getName(), consulta.getComponent().getClassName());
        // The query screen gets the past OT's ID, and its row is now in the local copy table.
        assertEquals(1006, consulta.getIntExtra("IdMantenConsulta", 0));
        assertEquals("24006", local("SELECT NMANTEN FROM manten_consulta WHERE ID = 1006"));
    }

    @Test
    public void riesgosYDatosTecnicos() throws Exception {
        // Both sections appear only when their options are on.
        opciones("op_riesgos_laborales", "op_datos_tecnicos");
        ActMantenEdit ed = abrirOT(1001);
        Fragment riesgos = seccion(ed, "RIESGOS LABORALES");
        esperar();
        ListView lista = riesgos.requireView().findViewById(R.id.lvMnRisLab);
        List<String> textos = new ArrayList<>();
        // Column 1 of each row's cursor is its text. Risks and their measures share one list.
        for (int i = 0; i < lista.getCount(); i++) textos.add(((Cursor) lista.getItemAtPosition(i)).getString(1));
        assertTrue(textos.toString(), textos.containsAll(List.of("Riesgo eléctrico", "Caída a distinto nivel",
                "Cortar la alimentación antes de intervenir")));

        // Technical data: brought from the server, then changed and saved on the device.
        Fragment tecnicos = seccion(ed, "DATOS TÉCNICOS");
        esperar();
        // The update button fetches the asset's technical data. Two rows are expected, and the
        // first stored value is 200.
        pulsar(ed, "Actualizar");
        ListView datos = tecnicos.requireView().findViewById(R.id.lvMnDatTec);
        waitUntil(() -> datos.getAdapter() != null && datos.getChildCount() == 2, 5000);
        assertEquals("200", local("SELECT DATONUM FROM dattec_maq WHERE ID_MAQ = 101 AND ID_DATTEC = 1"));
        ((TextView) datos.getChildAt(0).findViewById(R.id.textInputEditText)).setText("220");
        tecnicos.requireView().findViewById(R.id.btnguardardatostecnicos).performClick();
        assertEquals("220", local("SELECT DATONUM FROM dattec_maq WHERE ID_MAQ = 101 AND ID_DATTEC = 1"));
    }

    @Test
    public void unaFechaDeLosDatosTecnicosNoSeEscribeSiElEquipoNoSePuedeEditar() throws Exception {
        opciones("op_datos_tecnicos");
        // A third data item and its date value for asset 101 are added on the server before login,
        // so the section shows three rows.
        server.update("INSERT INTO dattec (ID, TIPOCOMP, ETIQUETA, TIPODATO) VALUES (3, 1, 'Última revisión', 4)");
        server.update("INSERT INTO srv_dattec_maq (ID_DATTEC, ID_MAQ, DATOFECHA) VALUES (3, 101, '01/06/2025')");
        ActMantenEdit ed = abrirOT(1001);
        // the customer whose date rows can be typed into when the asset is editable
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(ed).edit().putString("customer", "TELEFONICA").commit();
        Fragment tecnicos = seccion(ed, "DATOS TÉCNICOS");
        esperar();
        pulsar(ed, "Actualizar");
        ListView datos = tecnicos.requireView().findViewById(R.id.lvMnDatTec);
        waitUntil(() -> datos.getAdapter() != null && datos.getChildCount() == 3, 5000);
        for (int i = 0; i < 3; i++) {
            com.google.android.material.textfield.TextInputLayout fila = datos.getChildAt(i).findViewById(R.id.textInputLayout);
            // Rows are told apart by their hint, which is the item's label, and only the added row
            // is checked.
            if (!"Última revisión".contentEquals(fila.getHint())) continue;
            assertEquals("01/06/2025", ((TextView) datos.getChildAt(i).findViewById(R.id.textInputEditText)).getText().toString());
            // The date is shown, but neither the field nor the date button accepts changes.
            assertFalse(datos.getChildAt(i).findViewById(R.id.textInputEditText).isEnabled());
            assertFalse(datos.getChildAt(i).findViewById(R.id.buttonDate).isEnabled());
            return;
        }
        throw new AssertionError("no date row");
    }

    @Test
    public void datosDelClienteYDelCentro() throws Exception {
        opciones("op_datos_cliente", "op_datos_centro");
        ActMantenEdit ed = abrirOT(1001);
        Fragment cliente = seccion(ed, "DATOS DEL CLIENTE");
        // Client data loads in the background, so the name is awaited before editing.
        waitUntil(() -> "Cliente Demo".equals(textoEn(cliente, R.id.clientName)), 5000);
        assertEquals("Calle Mayor 1", textoEn(cliente, R.id.address1));
        ((TextView) cliente.requireView().findViewById(R.id.observations)).setText("Avisar al llegar");
        cliente.requireView().findViewById(R.id.btn_guardar).performClick();
        // Saving writes the observations to the server's contract 10, awaited for up to 5 seconds.
        waitUntil(() -> "Avisar al llegar".equals(srv("SELECT SRV_OBSERV_CLIENTE FROM contratos WHERE ID = 10")), 5000);

        Fragment centro = seccion(ed, "DATOS DEL CENTRO");
        waitUntil(() -> "Zona Norte".equals(textoEn(centro, R.id.zonaName)), 5000);
        assertEquals("Acceso por la puerta de servicio", textoEn(centro, R.id.observations));
        ((TextView) centro.requireView().findViewById(R.id.observations)).setText("Llave en conserjería");
        centro.requireView().findViewById(R.id.btn_guardar).performClick();
        // The centre's observations go to their own column of the same contract.
        waitUntil(() -> "Llave en conserjería".equals(srv("SELECT SRV_OBSERV_CENTRO FROM contratos WHERE ID = 10")), 5000);
    }

    /** The screen turns while the client's observations are saved: the save ends for the section that was left and still reaches the server. */
    @Test
    public void observacionesDelClienteGuardadasTrasGirarLaPantalla() throws Exception {
        opciones("op_datos_cliente");
        ActMantenEdit ed = abrirOT(1001);
        Fragment cliente = seccion(ed, "DATOS DEL CLIENTE");
        waitUntil(() -> "Cliente Demo".equals(textoEn(cliente, R.id.clientName)), 5000);
        ((TextView) cliente.requireView().findViewById(R.id.observations)).setText("Avisar al llegar");
        cliente.requireView().findViewById(R.id.btn_guardar).performClick();
        // The activity is recreated right after the save starts, while the request is still
        // running.
        ed.recreate();
        waitUntil(() -> "Avisar al llegar".equals(srv("SELECT SRV_OBSERV_CLIENTE FROM contratos WHERE ID = 10")), 5000);
        // the app's request ends (its thread no longer runs) and what it posted runs
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE), 10000);
        // Threads from the default executor thread factory are named "pool-…". Once none of them
        // is running, this idle runs what the finished request posted, now against the recreated
        // screen; the test fails if that throws.
        idle();
    }

    @Test
    public void documentosYChecklist() throws Exception {
        opciones("DOCENWEB", "LL_ListaChecklist_descripcion");
        ActMantenEdit ed = abrirOT(1001);
        Fragment documentos = seccion(ed, "DOCUMENTOS ADJUNTOS");
        // Fetches the documents from the server: four are listed, and two of them are kept in the
        // local offline table.
        pulsar(ed, "Descargar documentos del servidor");
        androidx.recyclerview.widget.RecyclerView lista = documentos.requireView().findViewById(R.id.listaDocumentos);
        waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 4, 5000);
        esperar();
        assertNotNull(conTexto(lista, "Procedimiento de revisión.pdf"));
        assertNotNull(conTexto(lista, "Manual de la enfriadora.pdf"));
        assertEquals("2", local("SELECT COUNT(*) FROM documentoadjuntooffline"));

        // Checklist: its operations, then all marked with a state from the section's menu.
        Fragment checklist = seccion(ed, "CHECKLIST");
        esperar();
        assertNotNull(conTexto(checklist.requireView(), "Limpiar filtros"));
        assertNotNull(conTexto(checklist.requireView(), "Comprobar presión del circuito"));
        // The section's menu asks for one state to apply to every operation.
        shadowOf(ed).clickMenuItem(R.id.mnu_marcarestados);
        androidx.appcompat.app.AlertDialog estados = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        estados.getListView().setItemChecked(2, true); // Bien
        estados.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Every checklist row of the OT gets the state at index 2, stored as OK 'Bien' with VALOR
        // 2.
        assertEquals("2", local("SELECT COUNT(*) FROM checkm WHERE IDMANT = 1001 AND OK = 'Bien' AND VALOR = 2"));
    }

    @Test
    public void episHerramientasYContadores() throws Exception {
        opciones("op_epic", "op_valida_epi", "op_Contadores");
        ActMantenEdit ed = abrirOT(1002);
        // A mandatory EPI unchecked: the editor opens on the EPI list; ticking and accepting saves them.
        assertTrue(ed.findViewById(R.id.ll_epic).isShown());
        // The star marks the mandatory EPI, and each click toggles a row.
        conTexto(ed.findViewById(R.id.lvMnEpic), "* Guantes dieléctricos").performClick();
        conTexto(ed.findViewById(R.id.lvMnEpic), "Casco").performClick();
        ed.findViewById(R.id.btnConfirmSelectedEpic).performClick();
        // After confirming, the basic edition is shown with two EPIs ticked; the tool row stays
        // unticked.
        assertTrue(ed.findViewById(R.id.sv_edicion_basico).isShown());
        assertEquals("2", local("SELECT SUM(CHECK_OK) FROM epi_manten WHERE ID_MANTEN = 1002"));
        assertEquals("0", local("SELECT CHECK_OK FROM epi_manten WHERE ID_MANTEN = 1002 AND TEXTO = 'Multímetro'"));

        Fragment herramientas = seccion(ed, "HERRAMIENTAS");
        assertNotNull(conTexto(herramientas.requireView(), "Multímetro"));

        Fragment contadores = seccion(ed, "CONTADORES");
        // There is one counter. Its value screen stores the final value as VALOR_DES, with the OT
        // id compared as text.
        ListView lista = contadores.requireView().findViewById(R.id.lvMnContadores);
        assertEquals(1, lista.getCount());
        lista.performItemClick(null, 0, 0);
        Intent pedido = waitForNextActivity(ed, 3000);
        Activity contador = open(pedido);
        ((TextView) contador.findViewById(R.id.finalValueEditText)).setText("1520");
        pulsar(contador, "Aceptar");
        assertEquals("1520", local("SELECT VALOR_DES FROM manten_dni_contadores WHERE ID_MANTEN = '1002'"));
    }

    @Test
    public void todosLosEpisObligatoriosEnDosSecciones() throws Exception {
        opciones("op_epic", "op_valida_epi", "todosEpisObligatorios");
        // The helmet comes from the asset, so the list has two sections; ticking both EPIs lets the worker on.
        server.update("UPDATE epi_manten SET DE_ESM = 1 WHERE ID_EPI = 2");
        ActMantenEdit ed = abrirOT(1002);
        conTexto(ed.findViewById(R.id.lvMnEpic), "* Guantes dieléctricos").performClick();
        conTexto(ed.findViewById(R.id.lvMnEpic), "Casco").performClick();
        ed.findViewById(R.id.btnConfirmSelectedEpic).performClick();
        // Ticking both EPIs, one from each section, unlocks the editor.
        assertTrue(ed.findViewById(R.id.sv_edicion_basico).isShown());
        assertEquals("2", local("SELECT SUM(CHECK_OK) FROM epi_manten WHERE ID_MANTEN = 1002"));
    }

    @Test
    public void tiempoDeParoYServicios() throws Exception {
        opciones("op_tiempo_de_parada", "op_Servicios");
        ActMantenEdit ed = abrirOT(1002);
        Fragment paro = seccion(ed, "TIEMPO DE PARO");
        pulsar(ed, "Añadir tiempo de paro");
        Intent pedido = waitForNextActivity(ed, 3000);
        Activity tiempo = open(pedido);
        // Tapping the start field opens a date dialog and then a time dialog.
        tiempo.findViewById(R.id.txtInicioParo).performClick();
        android.app.DatePickerDialog dia = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dia.updateDate(2025, 11, 2);
        dia.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.app.TimePickerDialog hora = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        hora.updateTime(9, 15);
        hora.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tiempo.findViewById(R.id.btnGuardarParo).performClick();
        devolver(paro.requireActivity(), pedido, tiempo);
        // The start minute is counted from midnight, 9 × 60 + 15 = 555, and month index 11 gives
        // December in the stored day.
        assertEquals("02/12/2025 555", local("SELECT DATE_INI || ' ' || MIN_INI FROM tiempoparo WHERE IDMANT = '1002'"));
        // The section's list now shows the new stop.
        assertEquals(1, ((ListView) paro.requireView().findViewById(R.id.listaTimpoParo)).getCount());

        seccion(ed, "SERVICIOS");
        pulsar(ed, "Crear servicio");
        Intent servicio = waitForNextActivity(ed, 3000);
        assertEquals(gim.androidv2.ActServicioEdit.class.getName(), servicio.getComponent().getClassName());
        // The service editor receives the OT's server ID and its billing contract, 40.
        assertEquals(1002, servicio.getIntExtra("IdMant", 0));
        assertEquals(40, servicio.getIntExtra("ContratoFact_ID", 0));
    }

    @Test
    public void sintomaCausaSolucion() throws Exception {
        opciones("op_sintoma_causa_solucion");
        ActMantenEdit ed = abrirOT(1001);
        seccion(ed, "SÍNTOMA / CAUSA / SOLUCIÓN");
        // Choosing this section starts a list screen, not a fragment.
        Intent pedidoLista = waitForNextActivity(ed, 3000);
        Activity lista = open(pedidoLista);
        // With no SCS yet the list opens the picker at once.
        Intent pedido = waitForNextActivity(lista, 3000);
        Activity scs = open(pedido);
        // The three drop-downs are picked in order: symptom, then cause, then solution.
        elegir(scs.findViewById(R.id.clientSpinner), "No enfría");
        elegir(scs.findViewById(R.id.areaSpinner), "Filtro obstruido");
        elegir(scs.findViewById(R.id.workcenterSpinner), "Limpiar el filtro");
        pulsar(scs, "Aceptar");
        devolver(lista, pedido, scs);
        // One row links the OT to symptom 1, cause 2 and solution 3, the ids of the chosen texts.
        assertEquals("1", local("SELECT COUNT(*) FROM scs_manten WHERE ID_MANTEN = 1001 AND ID_SINTOMA = '1' AND ID_CAUSA = '2' AND ID_SOLUCION = '3'"));
        // After the result comes back, the list screen shows the chosen solution.
        assertNotNull(conTexto(lista.getWindow().getDecorView(), "Limpiar el filtro"));
    }

    /** Another symptom picked after the whole chain: its cause and solution are asked for, not the old ones saved. */
    @Test
    public void otroSintomaPideSuCausaYSolucion() throws Exception {
        // A second symptom is added on the server before login so that it is offered.
        server.update("INSERT INTO solucion_ot (ID, TEXTO, ID_ORIG, TIPOCOMP) VALUES (4, 'Hace ruido', -1, 1)");
        opciones("op_sintoma_causa_solucion");
        ActMantenEdit ed = abrirOT(1001);
        seccion(ed, "SÍNTOMA / CAUSA / SOLUCIÓN");
        Activity lista = open(waitForNextActivity(ed, 3000));
        Activity scs = open(waitForNextActivity(lista, 3000));
        elegir(scs.findViewById(R.id.clientSpinner), "No enfría");
        elegir(scs.findViewById(R.id.areaSpinner), "Filtro obstruido");
        elegir(scs.findViewById(R.id.workcenterSpinner), "Limpiar el filtro");
        elegir(scs.findViewById(R.id.clientSpinner), "Hace ruido");
        pulsar(scs, "Aceptar");
        // Accept leaves the picker open once the symptom has changed, and nothing is stored for
        // the OT.
        assertFalse(scs.isFinishing());
        assertEquals("0", local("SELECT COUNT(*) FROM scs_manten WHERE ID_MANTEN = 1001"));
    }

    @Test
    public void instruccionesYSustitucionDeEquipo() throws Exception {
        opciones("op_sustitucion_esm");
        ActMantenEdit ed = abrirOT(1001);
        Fragment instrucciones = seccion(ed, "INSTRUCCIONES");
        // The instructions text loads in the background.
        waitUntil(() -> "Limpieza de filtros y comprobación de presiones".equals(textoEn(instrucciones, R.id.instrucciones)), 5000);

        seccion(ed, "SUSTITUCIÓN DE ESM");
        Intent pedido = waitForNextActivity(ed, 3000);
        // The replacement screen receives the current asset, 101, and shows it as the code in
        // brackets followed by the description.
        assertEquals(101, pedido.getIntExtra("MAQUINA_ID", 0));
        Activity sustituir = open(pedido);
        esperar();
        assertEquals("(ESM-0001) - Enfriadora planta baja", texto(sustituir, R.id.replaced));
    }

    @Test
    public void botonesDeLaOT() throws Exception {
        opciones("GEOREFERENCE");
        // The device is made to report a camera so the photo button can be shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        ActMantenEdit ed = abrirOT(1002);
        // Comments: added online (AddMaintenanceHistory) and kept in HIST_MANTEN.
        ed.findViewById(R.id.btn_vercomentarios).performClick();
        Activity comentarios = open(waitForNextActivity(ed, 3000));
        comentarios.findViewById(R.id.addCommentsBtn).performClick();
        android.app.Dialog dialogo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialogo.findViewById(R.id.comentarioEditText)).setText("Revisado con el cliente");
        dialogo.findViewById(R.id.btnOk).performClick();
        // The comment is sent to the server, and the local copy is awaited; its id must equal the
        // one the server row got with action 35.
        waitUntil(() -> local("SELECT ID FROM hist_manten WHERE IDMANTEN = 1002 AND TEXTO = 'Revisado con el cliente'") != null, 5000);
        assertEquals(local("SELECT ID FROM hist_manten WHERE TEXTO = 'Revisado con el cliente'"),
                srv("SELECT ID FROM srv_hist_manten WHERE IDMANTEN = 1002 AND ACCION = 35 AND TEXTO = 'Revisado con el cliente'"));

        // Signatures: the operator's is recorded on the server, the client's name on the OT.
        ed.findViewById(R.id.btnSignatureOperario).performClick();
        Activity firma = open(waitForNextActivity(ed, 3000));
        // The item at Menu.FIRST + 1 saves the signature, and the operator's one is awaited on the
        // server as a history entry.
        shadowOf(firma).clickMenuItem(android.view.Menu.FIRST + 1);
        waitUntil(() -> srv("SELECT ID FROM srv_hist_manten WHERE IDMANTEN = 1002 AND TEXTO = 'Firma - Android'") != null, 5000);
        ed.findViewById(R.id.btnSignatureCliente).performClick();
        firma = open(waitForNextActivity(ed, 3000));
        ((TextView) firma.findViewById(R.id.signatory)).setText("Marta Gil");
        shadowOf(firma).clickMenuItem(android.view.Menu.FIRST + 1);
        // The client's signature stores the typed signatory name on the local OT.
        assertEquals("Marta Gil", local("SELECT NOMBRE_CLIENTE FROM MANTEN WHERE ID = 1002"));

        // Photos and notes of the OT.
        assertTrue(ed.findViewById(R.id.btn_tomarfoto).isShown());
        ed.findViewById(R.id.btn_tomarfoto).performClick();
        Intent fotos = waitForNextActivity(ed, 3000);
        assertEquals(gim.androidv2.ActTomarFotov2.class.getName(), fotos.getComponent().getClassName());
        // The photo screen receives the OT's server ID.
        assertEquals(1002, fotos.getIntExtra("m_IdManten", 0));

        // GPS: the position the device gives is saved on the OT and shown on return.
        gpsEn(40.41, -3.70);
        conTexto(ed.findViewById(R.id.llMantenCoordenadas), "Obtener coordenadas").performClick();
        Intent pedido = waitForNextActivity(ed, 3000);
        Activity ubicacion = open(pedido);
        // The location screen reads the last fix, saves it to the OT and is then left through its
        // exit icon.
        pulsarIcono(ubicacion, "Obtener coordenadas");
        pulsarIcono(ubicacion, ubicacion.getString(R.string.str_guardar_datos));
        // SQLite prints the stored numbers in their shortest form, so -3.70 reads -3.7.
        assertEquals("40.41 -3.7", local("SELECT LATITUD || ' ' || LONGITUD FROM MANTEN WHERE ID = 1002"));
        pulsarIcono(ubicacion, ubicacion.getString(R.string.str_menu_salir));
        devolver(ed, pedido, ubicacion);
        // Back in the editor, the latitude label shows the saved value.
        assertEquals("40.41", texto(ed, R.id.lblMantenLatitud));

        // The asset: open it, then change it for another of the centre and save.
        ed.findViewById(R.id.btnIrESM).performClick();
        Intent equipo = waitForNextActivity(ed, 3000);
        // The asset screen receives the OT's current asset, 102.
        assertEquals(102, equipo.getIntExtra("IDMAQUINA", 0));
        ed.findViewById(R.id.btnCambiarESM).performClick();
        pedido = waitForNextActivity(ed, 3000);
        Activity busqueda = open(pedido);
        ((TextView) busqueda.findViewById(R.id.descriptionTxt)).setText("enfriadora");
        pulsar(busqueda, "Buscar");
        androidx.recyclerview.widget.RecyclerView equipos = busqueda.findViewById(R.id.assetList);
        esperar();
        // The first search result is picked, and after the result the OT shows asset ESM-0001.
        equipos.getChildAt(0).performClick();
        devolver(ed, pedido, busqueda);
        assertEquals("ESM-0001", texto(ed, R.id.lblMnDNI));
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        // Saving stores the new asset's code and its id, 101.
        assertEquals("ESM-0001 101", local("SELECT DNI || ' ' || ID_MAQ FROM MANTEN WHERE ID = 1002"));
    }

    /** The asset's position taken on the location screen comes back with latitude and longitude each in its field. */
    @Test
    public void coordenadasDelEquipo() throws Exception {
        opciones("GEOREFERENCE");
        // The server's asset position is set to zero first, so the values shown can only come from
        // the fix.
        server.update("UPDATE maquina SET CC_LATITUD = '0', CC_LONGITUD = '0' WHERE ID = '102'");
        ActMantenEdit ed = abrirOT(1002);
        gpsEn(40.41, -3.70);
        conTexto(ed.findViewById(R.id.llGPS_esm), "Obtener coordenadas").performClick();
        Intent pedido = waitForNextActivity(ed, 3000);
        Activity ubicacion = open(pedido);
        pulsarIcono(ubicacion, "Obtener coordenadas");
        pulsarIcono(ubicacion, ubicacion.getString(R.string.str_menu_salir));
        devolver(ed, pedido, ubicacion);
        assertEquals("40.41", texto(ed, R.id.lblESMLatitud));
        assertEquals("-3.7", texto(ed, R.id.lblESMLongitud));
        pulsar(ed, ed.getString(R.string.lyt_ver_en_el_mapa));
        // The map button starts an intent whose geo URI carries both coordinates with six decimals
        // each.
        assertEquals("geo:40.410000,-3.700000?q=40.410000,-3.700000", String.valueOf(shadowOf(ed).getNextStartedActivity().getData()));
    }

    /** Opening a new OT on an asset not in the inventory labels that OT alone: another new OT keeps its asset. */
    @Test
    public void otNuevaSinEquipoNoCambiaElEquipoDeOtraNueva() throws Exception {
        abrirOT(1002);
        // Two local OTs are created: one on asset ESM-0002 with its description, and one with no
        // asset.
        long otra = otNueva("Fuga en la bomba", "ESM-0002");
        long fila = otNueva("Ruido en la sala", "");
        // Server id 0 means the OT exists only on the device.
        lista.startMantenActivity((int) fila, 0);
        ActMantenEdit ed = open(waitForNextActivity(lista, 5000));
        // The OT with no asset shows the not-inventoried label.
        assertEquals(ed.getString(R.string.str_equipo_no_inventariado), texto(ed, R.id.lblMnESM));
        // The other new OT's description is untouched.
        assertEquals("Bomba de agua", local("SELECT DESCRIP FROM MANTEN WHERE _id = ?", otra));
    }

    /** PREZERO: a new OT takes its asset's position; another new OT keeps its own. */
    @Test
    public void otNuevaTomaLaPosicionDeSuEquipoSinCambiarOtraNueva() throws Exception {
        server.update("UPDATE maquina SET CC_LATITUD = '40.41', CC_LONGITUD = '-3.7' WHERE ID = '102'");
        abrirOT(1002);
        // The customer is set through the list screen's preferences before the new OTs are
        // created.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(lista).edit().putString("customer", "PREZERO").commit();
        long otra = otNueva("Fuga en la bomba", "ESM-0002");
        long fila = otNueva("Ruido en el motor", "ESM-0002");
        lista.startMantenActivity((int) fila, 0);
        ActMantenEdit ed = open(waitForNextActivity(lista, 5000));
        // The button copies the asset's position, set on the server before login, into the OT.
        pulsar(ed, ed.getString(R.string.lyt_usar_coordenadas_del_equipo));
        assertEquals("40.41", texto(ed, R.id.lblMantenLatitud));
        // The other new OT has no latitude; local returns null for a NULL column.
        assertEquals(null, local("SELECT LATITUD FROM MANTEN WHERE _id = ?", otra));
    }

    /** The device's GPS is on and its last fix is this position. */
    public static void gpsEn(double latitud, double longitud) {
        android.location.Location posicion = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        posicion.setLatitude(latitud);
        posicion.setLongitude(longitud);
        // The fix is stamped with the current time so it is not stale.
        posicion.setTime(System.currentTimeMillis());
        org.robolectric.shadows.ShadowLocationManager gps = shadowOf((android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE));
        // The provider must be enabled as well as holding a last fix.
        gps.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, posicion);
    }

    /** A corrective made on the device (start and end given): a local row, server id 0. An empty dni is an asset not in the inventory. */
    public static long otNueva(String denom, String dni) {
        MANTENTable mantenes = new MANTENTable(ValoresGenerales.appContext);
        mantenes.open();
        // A given dni ties the OT to asset 102. An empty one gives asset 0 and no description.
        MantenBE ot = new MantenBE(dni.isEmpty() ? 0 : 102, 10, denom, "Edificio A", 0, 3);
        ot.dni = dni;
        ot.descrip = dni.isEmpty() ? null : "Bomba de agua";
        ot.tipo = MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE;
        ot.msgerror = "0";
        // Start and end are today's date in dd/MM/yyyy, with minutes 480 and 540.
        ot.date_ini = ot.date_fin = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        ot.min_ini = 480;
        ot.min_fin = 540;
        // The returned row id is the local _id that startMantenActivity expects.
        long fila = mantenes.create(ot);
        mantenes.close();
        return fila;
    }

    static void pulsarIcono(Activity a, String descripcion) {
        ArrayList<android.view.View> vistas = new ArrayList<>();
        // Icons are matched by content description, and exactly one must match.
        a.getWindow().getDecorView().findViewsWithText(vistas, descripcion, android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(descripcion, 1, vistas.size());
        vistas.get(0).performClick();
        idle();
    }

    /** Text of the latest message dialog. */
    static String mensaje() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog must use the platform's message view.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** An OT with no intervention is saved while the intervention is not compulsory. */
    @Test
    public void otSinIntervencionSeGuarda() throws Exception {
        // The server's OT loses its intervention before login.
        server.update("UPDATE MANTEN SET INTERV = NULL WHERE ID = 1002");
        ActMantenEdit ed = abrirOT(1002);
        ((TextView) ed.findViewById(R.id.txtMnDescripcionTrabajos)).setText("Sin intervención");
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals("Sin intervención", local("SELECT DESCRIPCIO_TREBALLS FROM MANTEN WHERE ID = 1002"));
        // With no intervention chosen, INTERV is stored as 0.
        assertEquals("0", local("SELECT INTERV FROM MANTEN WHERE ID = 1002"));
    }

    @Test
    public void reglasAlGuardarYCerrar() throws Exception {
        opciones("Edi_bas_ot_tipo_intervencion_obli");
        server.update("UPDATE MANTEN SET INTERV = NULL WHERE ID = 1002");
        ActMantenEdit ed = abrirOT(1002);
        // A corrective without intervention is not saved while the intervention is compulsory.
        ((TextView) ed.findViewById(R.id.txtMnDescripcionTrabajos)).setText("Sin intervención");
        // The compulsory-intervention option blocks the save with a message, so the local OT keeps
        // its downloaded empty description.
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        assertTrue(mensaje().contains(ed.getString(R.string.str_debe_seleccionar_tipo_intervencion)));
        assertEquals(null, local("SELECT DESCRIPCIO_TREBALLS FROM MANTEN WHERE ID = 1002"));

        // Closing a preventive: refused while no checklist item is answered and no labour is recorded.
        ActMantenEdit preventivo = abrirOtra(1001);
        // Closing the preventive gathers all its refusals in one message, and both the checklist
        // reason and the labour reason appear.
        shadowOf(preventivo).clickMenuItem(R.id.mnu_cerrar_ot);
        String errores = mensaje();
        // Strings are read through the first editor, because any activity gives the same
        // resources.
        assertTrue(errores, errores.contains(ed.getString(R.string.str_alt_debe_rellenar_checklist)));
        assertTrue(errores, errores.contains(ed.getString(R.string.str_para_poder_enviar_ot_necesario_operario_mayor_cero)));
        // One item answered is enough for the checklist; the labour is still missing.
        seccion(preventivo, "CHECKLIST");
        shadowOf(preventivo).clickMenuItem(R.id.mnu_marcarestados);
        androidx.appcompat.app.AlertDialog estados = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // One answered item is enough for the checklist rule.
        estados.getListView().setItemChecked(2, true);
        estados.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(preventivo).clickMenuItem(R.id.mnu_cerrar_ot);
        errores = mensaje();
        assertTrue(errores, !errores.contains(ed.getString(R.string.str_alt_debe_rellenar_checklist)));
        assertTrue(errores, errores.contains(ed.getString(R.string.str_para_poder_enviar_ot_necesario_operario_mayor_cero)));
        // The labour rule still refuses, so the OT stays open.
        assertEquals("0", local("SELECT TANCAT FROM MANTEN WHERE ID = 1001"));
    }

    @Test
    public void lecturaNfcDelEquipoIniciaElTrabajo() throws Exception {
        opciones("Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo", "NFC_COD");
        // The NFC code column is added to the server's asset table only when it is missing.
        if (srv("SELECT name FROM pragma_table_info('maquina') WHERE name = 'COD_NFC'") == null) {
            server.update("ALTER TABLE maquina ADD COLUMN COD_NFC TEXT");
        }
        server.update("UPDATE maquina SET COD_NFC = '04A1B2C3' WHERE ID = '101'");
        server.update("UPDATE maquina SET COD_NFC = '04D5E6F7' WHERE ID = '102'");
        // NFC must be reported by the device, enabled on the adapter and turned on in the app's
        // preferences before the OT opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("use_nfc", true).commit();
        ActMantenEdit ed = abrirOT(1001);
        // A tag of another asset: not this OT's.
        leerNfc(ed, new byte[] {0x04, (byte) 0xD5, (byte) 0xE6, (byte) 0xF7});
        assertEquals(ed.getString(R.string.err_code_not_found), mensaje());
        // The other asset's tag shows the not-found message and starts no work.
        assertEquals(null, local("SELECT INICIO_HOPER FROM MANTEN WHERE ID = 1001"));
        // The OT's asset: the work starts.
        leerNfc(ed, new byte[] {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3});
        assertNotNull(local("SELECT INICIO_HOPER FROM MANTEN WHERE ID = 1001"));
        // The tag of the OT's own asset stores the start time and turns the start button into the
        // finish button.
        assertEquals(ed.getString(R.string.str_edit_correctivo_finalizar_trabajo), texto(ed, R.id.btnMnHoraInicioRegistroHoper));
    }

    static void leerNfc(Activity a, byte[] id) {
        Intent tag = new Intent(android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_ID, id);
        // onNewIntent is called through reflection with a tag-discovered intent that carries the
        // id bytes.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(a, "onNewIntent",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, tag));
        idle();
    }

    @Test
    public void datosDeLaSolicitudYCorreo() throws Exception {
        // The server's OT is linked to notice 502 before login, so the request data has a notice
        // to show.
        server.update("UPDATE MANTEN SET ID_AVISO = 502, AVISO = '1' WHERE ID = 1002");
        ActMantenEdit ed = abrirOT(1002);
        // SACYR: the notice behind the OT, and who asked for it.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(ed).edit().putString("customer", "SACYR").commit();
        Fragment solicitud = seccion(ed, "DATOS DE LA SOLICITUD");
        // The notice's text loads in the background.
        waitUntil(() -> conTexto(solicitud.requireView(), "La bomba hace ruido al arrancar") != null, 5000);
        assertNotNull(conTexto(solicitud.requireView(), "Sala de bombas"));

        // ASEF: the OT's report goes by e-mail to the address the user types.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(ed).edit().putString("customer", "ASEF").commit();
        // This section opens a screen rather than a fragment.
        seccion(ed, "ENVIAR OT POR EMAIL");
        Intent pedido = waitForNextActivity(ed, 3000);
        Activity correo = open(pedido);
        ((TextView) correo.findViewById(R.id.tv_email)).setText("cliente@example.com");
        pulsar(correo, correo.getString(R.string.str_enviar_email));
        devolver(ed, pedido, correo);
        // Sending records the mail on the server for this OT, and its recipient is the typed
        // address.
        waitUntil(() -> srv("SELECT PARA FROM srv_correo WHERE ID_MANTEN = 1002") != null, 10000);
        assertEquals("cliente@example.com", srv("SELECT PARA FROM srv_correo WHERE ID_MANTEN = 1002"));
    }
}
