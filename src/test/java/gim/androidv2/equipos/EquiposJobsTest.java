/*
 * Drives the asset jobs through the app's screens, starting each from the asset options reached by
 * assetOptions. The tests cover search and update on both asset screens, creation online and
 * offline with a later bulk send, binding a read code to an existing asset's tag or to a zone, a
 * zone send that fails when the server stops, and cloning an asset. Most checks read the server's
 * maquina or arbol32 table and the app's local copy, so both sides of each sync are verified. The
 * boolean passed to assetOptions picks the screen: true leads to ActAssetActivity, false to
 * ActCrearEquipo, as the asserts show.
 */
package gim.androidv2.equipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActAssignToExistingAsset;
import gim.androidv2.ActCrearEquipo;
import gim.androidv2.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset jobs, each through the app's own screens from the start. */
@RunWith(RobolectricTestRunner.class)
public class EquiposJobsTest extends EquiposTestBase {

    /** The search of the menu opens the asset; its changes reach the stand-in. */
    @Test
    public void searchOpensTheAssetAndItsChangesReachTheServer() throws Exception {
        Activity opciones = assetOptions(true);
        ActAssetSearch search = pickOption(opciones, R.string.str_alt_listar_esm);
        type(search, R.id.tagTxt, "VEH");
        press(search, "Buscar");
        RecyclerView list = search.findViewById(R.id.assetList);
        // The tag search for "VEH" must give exactly one asset, which is then opened.
        assertEquals(1, rows(list));
        clickRow(list, 0);
        Intent abrir = next(search);
        assertEquals(ActAssetActivity.class.getName(), abrir.getComponent().getClassName());
        // The asset screen receives the asset's id (103) as the IDMAQUINA extra.
        assertEquals(103, abrir.getIntExtra("IDMAQUINA", 0));

        ActAssetActivity asset = open(abrir);
        idle();
        assertEquals("ESM-0003", ((android.widget.TextView) asset.findViewById(R.id.txtCavCodESM)).getText().toString());
        type(asset, R.id.txtCavDescripcion, "Furgoneta de guardia");
        type(asset, R.id.txtCavModelo, "Kangoo E");
        menuAction(asset, R.id.mnu_actualizar_equipo);
        waitUntil(asset::isFinishing, 10000);
        // DESCRIP3 is rebuilt from tag and description as "[tag]description", so editing the
        // description changes it too.
        assertEquals(List.of("Furgoneta de guardia|Kangoo E|[VEH-01]Furgoneta de guardia"), List.of(server.query(
                "SELECT DESCRIP || '|' || MODELO || '|' || DESCRIP3 AS R FROM maquina WHERE ID = '103'").get(0).get("R").toString()));
        // The local row is updated as well as the server's.
        assertEquals(List.of("Furgoneta de guardia"), local("SELECT DESCRIP FROM maquina WHERE ID = '103'"));
    }

    /** A new asset made on the device gets its server id from the stand-in. */
    @Test
    public void newAssetGetsItsServerId() throws Exception {
        Activity opciones = assetOptions(true);
        ActAssetActivity asset = pickOption(opciones, R.string.str_alt_nuevo_esm);
        idle();
        // Description, tag and the code suffix that forms the asset's DNI.
        fillNewAsset(asset, "Bomba de recirculación", "BOM-03", "-B03");
        menuAction(asset, R.id.mnu_crear_equipo);
        waitUntil(asset::isFinishing, 10000);

        List<java.util.Map<String, Object>> creado = server.query("SELECT * FROM maquina WHERE MATRIC = 'BOM-03'");
        assertEquals(1, creado.size());
        // The server assigns id 106, and the DNI is the typed suffix appended to "A1", so "-B03"
        // gives "A1-B03".
        assertEquals("106", creado.get(0).get("ID"));
        assertEquals("A1-B03", creado.get(0).get("DNI"));
        assertEquals("10", String.valueOf(creado.get(0).get("IDPRESUP")));
        assertEquals("2", String.valueOf(creado.get(0).get("ID_ARBOL32")));
        // Locally the row takes the server id with ID_NOU 0; the offline test below shows 0|1
        // while the asset is unsent.
        assertEquals(List.of("106|0|Bomba de recirculación"), local("SELECT ID || '|' || ID_NOU || '|' || DESCRIP FROM maquina WHERE DNI = 'A1-B03'"));
        // The code typed (the DNI's suffix) is also kept as the asset's ESM code.
        assertEquals(List.of("-B03"), local("SELECT CODIGO_ESM FROM maquina WHERE DNI = 'A1-B03'"));
    }

    /** An asset made without connection waits in the unsynchronised list; "send all" sends it. */
    @Test
    public void unsynchronisedAssetsAreSentTogether() throws Exception {
        Activity opciones = assetOptions(true);
        // Connection goes off after the options screen opened, so only the creation runs offline.
        connection(false);
        ActAssetActivity asset = pickOption(opciones, R.string.str_alt_nuevo_esm);
        idle();
        fillNewAsset(asset, "Compresor portátil", "COM-01", "-C01");
        menuAction(asset, R.id.mnu_crear_equipo);
        waitUntil(asset::isFinishing, 10000);
        // Offline the asset is kept with ID 0 and ID_NOU 1 and never reaches the server.
        assertEquals(List.of("0|1"), local("SELECT ID || '|' || ID_NOU FROM maquina WHERE DNI = 'A1-C01'"));
        assertTrue(server.query("SELECT * FROM maquina WHERE DNI = 'A1-C01'").isEmpty());

        connection(true);
        // Connection is back; the unsynchronised list is opened from a fresh options screen.
        Activity lista = pickOption(assetOptions(), R.string.str_alt_esm_no_sincronizados);
        RecyclerView filas = lista.findViewById(R.id.assetList);
        assertEquals(1, rows(filas));
        press(lista, "Sincronizar");
        // The list empties once the send ends, and a dialog reports how many assets were sent.
        waitUntil(() -> rows(filas) == 0, 10000);
        assertDialogShown("Se han enviado 1 equipos (ESM)");
        assertEquals("106", server.query("SELECT ID FROM maquina WHERE DNI = 'A1-C01'").get(0).get("ID"));
        // After sending, the local row holds the server id 106 and ID_NOU returns to 0.
        assertEquals(List.of("106|0"), local("SELECT ID || '|' || ID_NOU FROM maquina WHERE DNI = 'A1-C01'"));
    }

    /**
     * A code read that nothing has ("nothing assigned" list of a QR read) becomes the tag
     * of an asset picked by a search.
     */
    @Test
    public void readCodeBecomesTheTagOfAnExistingAsset() throws Exception {
        // Only sets up the app and closes the options screen; the code read starts the actions
        // screen on its own.
        assetOptions(true).finish();
        Activity acciones = open(readCode("ETQ-777"));
        clickRow(acciones.findViewById(R.id.opcionesNFC), acciones.getString(R.string.str_asignar_equipo_existente_nfc));
        // Opened for a result, so giveResult can later return the picked asset to it.
        ActAssignToExistingAsset asignar = openForResult(acciones);
        assertEquals("ETQ-777", ((android.widget.TextView) asignar.findViewById(R.id.newTagTxt)).getText().toString());

        press(asignar, "Buscar equipo");
        ActAssetSearch search = openForResult(asignar);
        type(search, R.id.tagTxt, "BOM-01");
        press(search, "Buscar");
        clickRow(search.findViewById(R.id.assetList), 0);
        // The search's chosen row goes back to the assignment screen, which shows the tag of the
        // picked asset.
        giveResult(asignar, search);
        assertEquals("BOM-01", ((android.widget.TextView) asignar.findViewById(R.id.tagTxt)).getText().toString());

        press(asignar, "Enviar");
        // Sending asks for confirmation, and the positive button accepts it.
        press((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog(),
                android.content.DialogInterface.BUTTON_POSITIVE);
        waitUntil(asignar::isFinishing, 10000);
        // The read code replaces the tag (MATRIC) of asset 102, the one found as BOM-01, on the
        // server and locally.
        assertEquals("ETQ-777", server.query("SELECT MATRIC FROM maquina WHERE ID = '102'").get(0).get("MATRIC"));
        assertEquals(List.of("ETQ-777"), local("SELECT MATRIC FROM maquina WHERE ID = '102'"));
        giveResult(acciones, asignar);
        // Returning the assignment's result to the actions screen closes it.
        assertTrue(acciones.isFinishing());
    }

    /** A code read that nothing has becomes the NFC code of a zone; the next read finds the zone. */
    @Test
    public void readCodeIsBoundToAZone() throws Exception {
        assetOptions(true).finish();
        Activity acciones = open(readCode("ZONA-B"));
        clickRow(acciones.findViewById(R.id.opcionesNFC), acciones.getString(R.string.str_asignar_a_zona));
        Activity zona = openForResult(acciones);
        press(zona, "Buscar rama");
        pickInTree(zona, "Nave B");
        press(zona, "Enviar");
        waitUntil(zona::isFinishing, 10000);
        // The read code is stored as COD_NFC of branch 3, the "Nave B" picked in the tree, on both
        // sides.
        assertEquals("ZONA-B", server.query("SELECT COD_NFC FROM arbol32 WHERE ID = 3").get(0).get("COD_NFC"));
        assertEquals(List.of("ZONA-B"), local("SELECT COD_NFC FROM arbol32 WHERE ID = 3"));
        giveResult(acciones, zona);
        assertTrue(acciones.isFinishing());

        Intent otraLectura = readCode("ZONA-B");
        // A second read of the same code now returns the zone itself (arbol32 id 3) in the intent.
        assertEquals(3, ((gim.androidv2.businessentities.Arbol32BE) otraLectura.getParcelableExtra("arbol32")).id);
    }

    /** Without coverage: a zone code that never reached the server is not reported as sent. */
    @Test
    public void zoneCodeThatNeverReachesTheServerIsNotReportedAsSent() throws Exception {
        assetOptions(true).finish();
        Activity acciones = open(readCode("ZONA-B"));
        clickRow(acciones.findViewById(R.id.opcionesNFC), acciones.getString(R.string.str_asignar_a_zona));
        Activity zona = openForResult(acciones);
        press(zona, "Buscar rama");
        pickInTree(zona, "Nave B");
        // The server stops only after the branch is picked, so just the send fails.
        server.stop();
        press(zona, "Enviar");
        // The failure shows the zone error toast and the screen stays open, so nothing is reported
        // as sent.
        waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast(zona.getString(R.string.str_zona_error)), 10000);
        assertFalse(zona.isFinishing());
    }

    /** clonar_equipo (TELEFONICA with Crear_equipo): a copy under a new code and tag in another zone. */
    @Test
    public void assetIsClonedUnderANewCode() throws Exception {
        Activity opciones = assetOptions(true);
        // the customer of the device (its login runs elsewhere)
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(opciones).edit().putString("customer", "TELEFONICA").commit();
        ActAssetSearch search = pickOption(opciones, R.string.str_alt_listar_esm);
        type(search, R.id.tagTxt, "VEH-01");
        press(search, "Buscar");
        clickRow(search.findViewById(R.id.assetList), 0);
        ActAssetActivity asset = open(next(search));
        idle();
        menuAction(asset, R.id.mnu_clonar_equipo);
        Activity clon = open(next(asset));
        type(clon, R.id.finalDni, "ESM-0006");
        type(clon, R.id.finalMatric, "VEH-02");
        press(clon, "Ubicación departamental");
        pickInTree(clon, "Edificio A");
        press(clon, "Aceptar");
        // Waits on the server row, then idles so the result dialog has been shown.
        waitUntil(() -> !srv("SELECT ID FROM maquina WHERE DNI = 'ESM-0006'").isEmpty(), 10000);
        idle();
        assertDialogShown(clon.getString(R.string.str_operacion_realizada) + "\n" + clon.getString(R.string.str_recargar_tablas_aux));
        java.util.Map<String, Object> copia = server.query("SELECT * FROM maquina WHERE DNI = 'ESM-0006'").get(0);
        // The copy takes id 106, the new tag, the source's description, branch 1 picked in the
        // tree and IDPRESUP 10.
        assertEquals("106|VEH-02|Furgoneta de servicio|1|10", copia.get("ID") + "|" + copia.get("MATRIC") + "|" + copia.get("DESCRIP")
                + "|" + copia.get("ID_ARBOL32") + "|" + copia.get("IDPRESUP"));
        // The copy also gets two technical-data rows under its new id.
        assertEquals(2, server.query("SELECT * FROM srv_dattec_maq WHERE ID_MAQ = 106").size());
    }

    /** On the legacy asset screen (without option nuevaEdicionOT): the search opens it and "update" sends it. */
    @Test
    public void legacyScreenSendsTheChangesOfTheAsset() throws Exception {
        ActAssetSearch search = pickOption(assetOptions(false), R.string.str_alt_listar_esm);
        type(search, R.id.descriptionTxt, "enfriadora");
        press(search, "Buscar");
        clickRow(search.findViewById(R.id.assetList), 0);
        Intent abrir = next(search);
        // Without the new edition the search opens ActCrearEquipo rather than ActAssetActivity.
        assertEquals(ActCrearEquipo.class.getName(), abrir.getComponent().getClassName());
        ActCrearEquipo asset = open(abrir);
        idle();
        assertEquals("Enfriadora planta baja", ((android.widget.TextView) asset.findViewById(R.id.txtCavDescripcion)).getText().toString());
        type(asset, R.id.txtCavDescripcion, "Enfriadora de la planta baja");
        type(asset, R.id.txtCavNumSerie, "SN1001-B");
        menuAction(asset, R.id.mnu_actualizar_equipo);
        waitUntil(asset::isFinishing, 10000);
        // Both edited fields reach the server, and the local ID_NOU stays 0 because the asset
        // already had a server id.
        assertEquals("Enfriadora de la planta baja|SN1001-B", srv("SELECT DESCRIP || '|' || NUM_SERIE AS R FROM maquina WHERE ID = '101'").get(0).get("R"));
        assertEquals(List.of("0"), local("SELECT ID_NOU FROM maquina WHERE ID = '101'"));
    }
}
