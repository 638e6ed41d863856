package gim.androidv2.equipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset jobs (JOBS.md 36-39), each through the app's own screens from the start. */
@RunWith(RobolectricTestRunner.class)
public class EquiposJobsTest extends EquiposTestBase {

    /** Job 36 + 37: the search of the menu opens the asset; its changes reach the stand-in. */
    @Test
    public void searchOpensTheAssetAndItsChangesReachTheServer() throws Exception {
        Activity opciones = assetOptions(true);
        ActAssetSearch search = pickOption(opciones, R.string.str_alt_listar_esm);
        type(search, R.id.tagTxt, "VEH");
        press(search, "Buscar");
        RecyclerView list = search.findViewById(R.id.assetList);
        assertEquals(1, rows(list));
        clickRow(list, 0);
        Intent abrir = next(search);
        assertEquals(ActAssetActivity.class.getName(), abrir.getComponent().getClassName());
        assertEquals(103, abrir.getIntExtra("IDMAQUINA", 0));

        ActAssetActivity asset = open(abrir);
        idle();
        assertEquals("ESM-0003", ((android.widget.TextView) asset.findViewById(R.id.txtCavCodESM)).getText().toString());
        type(asset, R.id.txtCavDescripcion, "Furgoneta de guardia");
        type(asset, R.id.txtCavModelo, "Kangoo E");
        menuAction(asset, R.id.mnu_actualizar_equipo);
        waitUntil(asset::isFinishing, 10000);
        assertEquals(List.of("Furgoneta de guardia|Kangoo E|[VEH-01]Furgoneta de guardia"), List.of(server.query(
                "SELECT DESCRIP || '|' || MODELO || '|' || DESCRIP3 AS R FROM maquina WHERE ID = '103'").get(0).get("R").toString()));
        assertEquals(List.of("Furgoneta de guardia"), local("SELECT DESCRIP FROM maquina WHERE ID = '103'"));
    }

    /** Job 37: a new asset made on the device gets its server id from the stand-in. */
    @Test
    public void newAssetGetsItsServerId() throws Exception {
        Activity opciones = assetOptions(true);
        ActAssetActivity asset = pickOption(opciones, R.string.str_alt_nuevo_esm);
        idle();
        choose(asset.findViewById(R.id.spCmnCentro), "Mantenimiento Centro Norte");
        asset.findViewById(R.id.btnCmnBuscarEquipo).performClick();
        pickInTree(asset, "Edificio A", "Planta baja");
        type(asset, R.id.txtCavDescripcion, "Bomba de recirculación");
        type(asset, R.id.txtCavMatricula, "BOM-03");
        type(asset, R.id.txtCavCodESM, "-B03");
        menuAction(asset, R.id.mnu_crear_equipo);
        waitUntil(asset::isFinishing, 10000);

        List<java.util.Map<String, Object>> creado = server.query("SELECT * FROM maquina WHERE MATRIC = 'BOM-03'");
        assertEquals(1, creado.size());
        assertEquals("106", creado.get(0).get("ID"));
        assertEquals("A1-B03", creado.get(0).get("DNI"));
        assertEquals("10", String.valueOf(creado.get(0).get("IDPRESUP")));
        assertEquals("2", String.valueOf(creado.get(0).get("ID_ARBOL32")));
        assertEquals(List.of("106|0|Bomba de recirculación"), local("SELECT ID || '|' || ID_NOU || '|' || DESCRIP FROM maquina WHERE DNI = 'A1-B03'"));
    }
}
