package gim.androidv2.equipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActCrearEquipo;
import gim.androidv2.ActCrearManten;
import gim.androidv2.ActNoticeActivity;
import gim.androidv2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the asset jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EquiposRulesTest extends EquiposTestBase {

    /**
     * Without Editar_equipo the menu offers "list and view"; more hits than NumValorBusquedaEquipo
     * (3) only warn; the description matches with or without accents; a hit opens read-only; no
     * hit offers a new asset with the typed tag.
     */
    @Test
    public void searchRules() throws Exception {
        server.update("UPDATE srv_opcion SET VALOR = '0' WHERE NOMBRE = 'Editar_equipo'");
        Activity opciones = assetOptions(true);
        ActAssetSearch search = pickOption(opciones, R.string.str_alt_listaver_esm);
        RecyclerView list = search.findViewById(R.id.assetList);
        press(search, "Buscar");
        assertTrue(ShadowToast.showedToast(search.getString(R.string.str_muchos_resultados_afine_busqueda)));
        assertEquals(0, rows(list));

        type(search, R.id.descriptionTxt, "BÓMBA");
        press(search, "Buscar");
        assertEquals(2, rows(list));
        clickRow(list, "ESM-0002 - [BOM-01]Bomba de agua");
        Intent abrir = next(search);
        assertEquals("CONSULTA_ESM", abrir.getStringExtra("CONSULTA_ESM"));
        ActAssetActivity asset = open(abrir);
        idle();
        Menu menu = new RoboMenu(asset);
        asset.onCreateOptionsMenu(menu);
        asset.onPrepareOptionsMenu(menu);
        for (int id : new int[] {R.id.mnu_crear_equipo, R.id.mnu_actualizar_equipo, R.id.mnu_clonar_equipo,
                R.id.mnu_crear_correctivo, R.id.mnu_crear_aviso}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        assertFalse(asset.findViewById(R.id.txtCavDescripcion).isEnabled());

        search = pickOption(assetOptions(), R.string.str_alt_listaver_esm);
        type(search, R.id.tagTxt, "NUEVA-1");
        press(search, "Buscar");
        AlertDialog oferta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(R.string.str_alt_no_se_econtro_resultados_desea_crear_equipo),
                ((TextView) oferta.findViewById(android.R.id.message)).getText().toString());
        press(oferta, DialogInterface.BUTTON_POSITIVE);
        ActAssetActivity nuevo = open(next(search));
        idle();
        assertEquals("NUEVA-1", ((TextView) nuevo.findViewById(R.id.txtCavMatricula)).getText().toString());
        assertEquals(nuevo.getString(R.string.str_creando_equipo), nuevo.getTitle().toString());
    }

    /** No hit for a code typed alone: the new asset it offers takes that code as its tag. */
    @Test
    public void codeOfAnEmptySearchBecomesTheNewAssetTag() throws Exception {
        ActAssetSearch search = pickOption(assetOptions(true), R.string.str_alt_listar_esm);
        type(search, R.id.codeTxt, "NUEVA-2");
        press(search, "Buscar");
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ActAssetActivity nuevo = open(next(search));
        idle();
        assertEquals("NUEVA-2", ((TextView) nuevo.findViewById(R.id.txtCavMatricula)).getText().toString());
    }

    /**
     * A new asset offers only "create"; an existing one "update", "corrective" and "notice", which
     * open those screens for the asset.
     */
    @Test
    public void assetMenuLeadsToCorrectiveAndNotice() throws Exception {
        Activity opciones = assetOptions(true);
        ActAssetActivity nuevo = pickOption(opciones, R.string.str_alt_nuevo_esm);
        idle();
        Menu menu = new RoboMenu(nuevo);
        nuevo.onCreateOptionsMenu(menu);
        nuevo.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.mnu_crear_equipo).isVisible());
        for (int id : new int[] {R.id.mnu_actualizar_equipo, R.id.mnu_crear_correctivo, R.id.mnu_crear_aviso}) {
            assertFalse(menu.findItem(id).isVisible());
        }

        ActAssetActivity asset = openAsset("VEH-01");
        menuAction(asset, R.id.mnu_crear_aviso);
        Intent aviso = next(asset);
        assertEquals(ActNoticeActivity.class.getName(), aviso.getComponent().getClassName());
        assertEquals(103, aviso.getIntExtra("IDMAQUINA", 0));
        assertTrue(asset.isFinishing());

        asset = openAsset("VEH-01");
        menuAction(asset, R.id.mnu_crear_correctivo);
        Intent correctivo = next(asset);
        assertEquals(ActCrearManten.class.getName(), correctivo.getComponent().getClassName());
        assertEquals(103, correctivo.getIntExtra("IDMAQUINA", 0));
    }

    /**
     * What the stand-in refuses reaches the user: a code already on the server (the new asset
     * stays on the device, unsent, with the reason) and a tag of another asset (cleared on the
     * device). Without description, centre, location or code nothing is sent.
     */
    @Test
    public void refusedAssetsStayOnTheDevice() throws Exception {
        Activity opciones = assetOptions(true);
        ActAssetActivity asset = pickOption(opciones, R.string.str_alt_nuevo_esm);
        idle();
        menuAction(asset, R.id.mnu_crear_equipo);
        assertTrue(ShadowToast.showedToast(asset.getString(R.string.mensaje_debe_seleccion_descripcion) + "\n"
                + asset.getString(R.string.mensaje_debe_seleccion_centro) + "\n" + asset.getString(R.string.STR277) + "\n"
                + asset.getString(R.string.str_error_crear_esm_sin_codigo) + "\n"));
        assertFalse(asset.isFinishing());

        server.update("INSERT INTO maquina (ID, DNI, MATRIC, DESCRIP, ID_ARBOL32) VALUES ('200', 'A1-B03', 'OTRA', 'Creado en la web', 2)");
        fillNewAsset(asset, "Bomba de recirculación", "BOM-03", "-B03");
        menuAction(asset, R.id.mnu_crear_equipo);
        waitUntil(() -> ShadowToast.showedToast("Ya existe un equipo con el código A1-B03"), 10000);
        assertFalse(asset.isFinishing());
        assertEquals(List.of("0|1|Ya existe un equipo con el código A1-B03"),
                local("SELECT ID || '|' || ID_NOU || '|' || MSJ_ENVIO FROM maquina WHERE DNI = 'A1-B03'"));

        ActAssetActivity otro = openAsset("VEH-01");
        type(otro, R.id.txtCavMatricula, "CLI-01");
        menuAction(otro, R.id.mnu_actualizar_equipo);
        waitUntil(() -> ShadowToast.showedToast(otro.getString(R.string.str_matrc_existe)), 10000);
        assertEquals(List.of(""), local("SELECT MATRIC FROM maquina WHERE ID = '103'"));
        assertEquals("VEH-01", srv("SELECT MATRIC FROM maquina WHERE ID = '103'").get(0).get("MATRIC"));
    }

    /** With the tag required (valida_matric_new_esm), a new asset with the tag of another one is refused on the device. */
    @Test
    public void newAssetWithATagInUseIsRefused() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'valida_matric_new_esm', '1')");
        ActAssetActivity asset = pickOption(assetOptions(true), R.string.str_alt_nuevo_esm);
        idle();
        fillNewAsset(asset, "Bomba de recirculación", "VEH-01", "-B03");
        menuAction(asset, R.id.mnu_crear_equipo);
        assertTrue(ShadowToast.showedToast(asset.getString(R.string.str_la_matricula) + "VEH-01"
                + asset.getString(R.string.str_ya_existe_no_dos_equipos_iguales) + "\n"));
        assertFalse(asset.isFinishing());
        assertEquals(List.of(), local("SELECT ID FROM maquina WHERE DNI = 'A1-B03' OR DESCRIP = 'Bomba de recirculación'"));
        assertTrue(srv("SELECT ID FROM maquina WHERE MATRIC = 'VEH-01' AND ID <> '103'").isEmpty());
    }

    /** Equipment-type tree of a new asset: a type kept for its centre shows under its parent, not among the first-level types. */
    @Test
    public void equipmentTypeOfTheCentreOnlyUnderItsParent() throws Exception {
        ActAssetActivity asset = pickOption(assetOptions(true), R.string.str_alt_nuevo_esm);
        idle();
        // "Split" hangs from "Climatización" and is linked to centre 10 in the equipment-type tree (21).
        localUpdate("INSERT INTO tipocomp32 (ID, TEXTO, ID_ORIG) VALUES (4, 'Split', 1)");
        localUpdate("INSERT INTO contratos_arbol (IDARBOL, IDCONTRATO, TIPOARBOL) VALUES (4, 10, 21)");
        choose(asset.findViewById(R.id.spCmnCentro), "Mantenimiento Centro Norte");
        asset.findViewById(R.id.btnCmnBuscarTipoEquipo).performClick();
        Spinner primero = openForResult(asset).findViewById(R.id.spArArbol1);
        List<String> tipos = new ArrayList<>();
        for (int i = 0; i < primero.getCount(); i++) tipos.add(((Cursor) primero.getItemAtPosition(i)).getString(2));
        assertTrue(tipos.toString(), tipos.contains("Climatización") && !tipos.contains("Split"));
    }

    /** The asset's technical data and the device position (map section) go with its update. */
    @Test
    public void technicalDataAndPositionGoWithTheUpdate() throws Exception {
        assetOptions(true);
        ActAssetActivity asset = openAsset("VEH-01");
        NavigationView cajon = asset.findViewById(R.id.navAsset);
        cajon.getMenu().performIdentifierAction(R.id.thecnicalData, 0);
        idle();
        RecyclerView datos = asset.findViewById(R.id.lvMnDatTec);
        clickRow(datos, -1);
        assertEquals(2, rows(datos));
        ((TextView) datos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.numberInputEditText)).setText("125000");

        asset.findViewById(R.id.option3Btn).performClick();
        idle();
        assertEquals("40.3057", ((TextView) asset.findViewById(R.id.latitudeTxt)).getText().toString());
        LocationManager lm = (LocationManager) asset.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(40.5);
        aqui.setLongitude(-3.6);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
        asset.findViewById(R.id.geolocationBtn).performClick();
        idle();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("40.5", ((TextView) asset.findViewById(R.id.latitudeTxt)).getText().toString());

        menuAction(asset, R.id.mnu_actualizar_equipo);
        waitUntil(asset::isFinishing, 10000);
        assertEquals("40.5|-3.6", srv("SELECT CC_LATITUD || '|' || CC_LONGITUD AS R FROM maquina WHERE ID = '103'").get(0).get("R"));
        assertEquals("125000", srv("SELECT DATONUM FROM srv_dattec_maq WHERE ID_MAQ = 103 AND ID_DATTEC = 61").get(0).get("DATONUM"));
    }

    /**
     * The search of a centre (the binding screen's workplace) lists that centre's assets. A tag
     * bound without connection stays on the device (UPDATE_MATRIC) and goes with "send all" of
     * the unsynchronised list as a change of the asset.
     */
    @Test
    public void tagBoundWithoutConnectionIsSentLater() throws Exception {
        bindWithoutConnectionToEsm0004("ETQ-888");
        assertEquals(List.of("ETQ-888|1"), local("SELECT MATRIC || '|' || UPDATE_MATRIC FROM maquina WHERE ID = '104'"));
        assertEquals("CLI-02", srv("SELECT MATRIC FROM maquina WHERE ID = '104'").get(0).get("MATRIC"));

        connection(true);
        Activity lista = pickOption(assetOptions(), R.string.str_alt_esm_no_sincronizados);
        RecyclerView filas = lista.findViewById(R.id.assetList);
        assertEquals(1, rows(filas));
        press(lista, "Sincronizar");
        waitUntil(() -> rows(filas) == 0, 10000);
        assertDialogShown("Actualizados 1 equipos (ESM) (ONLINE)");
        assertEquals("ETQ-888", srv("SELECT MATRIC FROM maquina WHERE ID = '104'").get(0).get("MATRIC"));
        assertEquals(List.of("ETQ-888|0"), local("SELECT MATRIC || '|' || UPDATE_MATRIC FROM maquina WHERE ID = '104'"));
    }

    /** Without connection, the read code is bound to ESM-0004, found by the search of its centre. */
    private void bindWithoutConnectionToEsm0004(String code) throws Exception {
        assetOptions(true).finish();
        connection(false);
        Activity acciones = open(readCode(code));
        clickRow(acciones.findViewById(R.id.opcionesNFC), acciones.getString(R.string.str_asignar_equipo_existente_nfc));
        Activity asignar = openForResult(acciones);
        // the search of a chosen centre lists the assets of that centre
        choose(asignar.findViewById(R.id.workplaceSpinner), "Mantenimiento Centro Sur");
        press(asignar, "Buscar equipo");
        ActAssetSearch search = openForResult(asignar);
        press(search, "Buscar");
        RecyclerView encontrados = search.findViewById(R.id.assetList);
        assertEquals(3, rows(encontrados));
        clickRow(encontrados, "ESM-0004 - [CLI-02]Climatizador nave");
        giveResult(asignar, search);
        press(asignar, "Enviar");
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(asignar::isFinishing, 10000);
    }

    /** A change that the server refuses (the asset is gone there) is not reported as updated. */
    @Test
    public void refusedChangeIsNotReportedAsUpdated() throws Exception {
        bindWithoutConnectionToEsm0004("ETQ-889");
        server.update("DELETE FROM maquina WHERE ID = '104'");

        connection(true);
        Activity lista = pickOption(assetOptions(), R.string.str_alt_esm_no_sincronizados);
        press(lista, "Sincronizar");
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
                && String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText()).contains("ESM-0004")), 10000);
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            assertFalse(m != null && String.valueOf(m.getText()).startsWith("Actualizados"));
        }
        assertEquals(1, rows(lista.findViewById(R.id.assetList)));
        assertEquals(List.of("ETQ-889|1"), local("SELECT MATRIC || '|' || UPDATE_MATRIC FROM maquina WHERE ID = '104'"));
    }

    /** A new tag cleared by hand is refused before anything is sent: the asset keeps its tag. */
    @Test
    public void clearedNewTagIsRefused() throws Exception {
        assetOptions(true).finish();
        Activity acciones = open(readCode("ETQ-555"));
        clickRow(acciones.findViewById(R.id.opcionesNFC), acciones.getString(R.string.str_asignar_equipo_existente_nfc));
        Activity asignar = openForResult(acciones);
        type(asignar, R.id.newTagTxt, "");
        press(asignar, "Buscar equipo");
        ActAssetSearch search = openForResult(asignar);
        type(search, R.id.tagTxt, "BOM-01");
        press(search, "Buscar");
        clickRow(search.findViewById(R.id.assetList), 0);
        giveResult(asignar, search);
        press(asignar, "Enviar");
        assertEquals(asignar.getString(R.string.str_debe_llenar_matricula_nueva),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(asignar.isFinishing());
        assertEquals(List.of("BOM-01"), local("SELECT MATRIC FROM maquina WHERE ID = '102'"));
    }

    /** The history section lists the asset's OTs of the chosen dates (getHistory), newest first. */
    @Test
    public void historyListsTheOtsOfTheChosenDates() throws Exception {
        assetOptions(true);
        ActAssetActivity asset = openAsset("CLI-02");
        NavigationView cajon = asset.findViewById(R.id.navAsset);
        cajon.getMenu().performIdentifierAction(R.id.optionHistorical, 0);
        idle();
        type(asset, R.id.desde, "01/12/2025");
        type(asset, R.id.hasta, "31/12/2025");
        asset.findViewById(R.id.buscar).performClick();
        RecyclerView historial = asset.findViewById(R.id.historial);
        waitUntil(() -> rows(historial) > 0, 10000);
        assertEquals(2, rows(historial));
        clickRow(historial, -1);
        assertEquals("07/12/2025", ((TextView) historial.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.fecha)).getText().toString());
    }

    /** On the legacy asset screen the history is asked for and the screen turns before the answer: the answer ends for the section left. */
    @Test
    public void legacyHistoryAnsweredAfterTheScreenTurned() throws Exception {
        ActAssetSearch search = pickOption(assetOptions(false), R.string.str_alt_listar_esm);
        type(search, R.id.tagTxt, "CLI-02");
        press(search, "Buscar");
        clickRow(search.findViewById(R.id.assetList), 0);
        ActivityController<ActCrearEquipo> controller = Robolectric.buildActivity(ActCrearEquipo.class, next(search)).setup();
        idle();
        ActCrearEquipo asset = controller.get();
        shadowOf(asset).clickMenuItem(android.R.id.home);
        Activity sections = openForResult(asset);
        android.widget.ListView list = sections.findViewById(R.id.lv_ot);
        int i = 0;
        while (!list.getItemAtPosition(i).toString().equals(asset.getString(R.string.str_alt_historial))) i++;
        list.performItemClick(null, i, i);
        giveResult(asset, sections);
        type(asset, R.id.desde, "01/12/2025");
        type(asset, R.id.hasta, "31/12/2025");
        asset.findViewById(R.id.buscar).performClick();
        controller.recreate();
        // the app's request ends (its thread no longer runs) and what it posted runs
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE), 10000);
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.esm_main_content).isAdded());
    }

    /** The asset with that tag, as the menu's search opens it. */
    private ActAssetActivity openAsset(String tag) {
        ActAssetSearch search = pickOption(assetOptions(), R.string.str_alt_listar_esm);
        type(search, R.id.tagTxt, tag);
        press(search, "Buscar");
        clickRow(search.findViewById(R.id.assetList), 0);
        ActAssetActivity asset = open(next(search));
        idle();
        return asset;
    }
}
