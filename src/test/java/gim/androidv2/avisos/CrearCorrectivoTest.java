/*
 * Tests that create correctives, new rows in the server's MANTEN table, in three ways: from menu
 * option 18 with an asset found by search, from a task, and as a copy of the work order made from
 * notice 501. The asset search screen is started for a result, so the search and the row tap come
 * before devolver(), which hands the chosen asset back. Server-side setup such as options and
 * extra columns runs before entrar(), so it is in place when the app logs in.
 */
package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActAviso;
import gim.androidv2.ActCrearManten;
import gim.androidv2.ActCreateCorrectiveFromTask;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActListOpciones;
import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActMenu;
import gim.androidv2.ActSeleccionarOperario;
import gim.androidv2.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrearCorrectivoTest extends AvisosBase {

    /** From the menu to a new corrective whose asset, BOM-01, is chosen by a search. */
    private ActCrearManten correctivoDeLaBomba() throws Exception {
        ActMenu menu = entrar();
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        ActCrearManten crear = open(pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma),
                opciones.getString(R.string.msj_correctivo)));
        // Opens ActAssetSearch for a result; the 2 second wait below fails if it does not start.
        crear.findViewById(R.id.btnCmnBuscarEquipo).performClick();
        Intent i = waitForNextActivity(crear, 2000);
        ActAssetSearch buscar = open(i);
        ((TextView) buscar.findViewById(R.id.tagTxt)).setText("BOM-01");
        pulsarBoton(buscar, "Buscar");
        // The first result row of the tag search is taken.
        pulsarFila(buscar.findViewById(R.id.assetList), 0);
        devolver(crear, i, buscar);
        return crear;
    }

    @Test
    public void creaUnCorrectivoEnElServidorYAbreElEditor() throws Exception {
        ActCrearManten crear = correctivoDeLaBomba();
        // On return, the chosen asset fills both the tag label and the work centre.
        assertEquals("BOM-01", ((TextView) crear.findViewById(R.id.lblCmnMatricula)).getText().toString());
        assertEquals("Mantenimiento Centro Norte", ((TextView) crear.findViewById(R.id.spCmnCentro)).getText().toString());
        ((TextView) crear.findViewById(R.id.txtCmnDescripcion)).setText("Cambiar el cierre de la bomba");
        pulsarMenu(crear, R.id.mnu_guardar_editar);
        Intent editor = waitForNextActivity(crear, 20000);
        assertEquals(ActMantenEdit.class.getName(), editor.getComponent().getClassName());
        List<Map<String, Object>> ot = server.query("SELECT * FROM MANTEN WHERE DENOM = ?", "Cambiar el cierre de la bomba");
        assertEquals(1, ot.size());
        // The server row carries DNI "ESM-0002" for the asset searched by tag BOM-01.
        assertEquals("ESM-0002", ot.get(0).get("DNI"));
        assertEquals(10, ((Number) ot.get(0).get("CONTRATO")).intValue());
        assertEquals(7, ((Number) ot.get(0).get("OPERARIO_PDA")).intValue());
        // The editor receives the new row's server ID as IdManten.
        assertEquals(((Number) ot.get(0).get("ID")).intValue(), editor.getIntExtra("IdManten", 0));
    }

    /** With standard billing the contractor that the chosen asset carries goes with the corrective. */
    @Test
    public void elContratistaDelEquipoLlegaConElCorrectivo() throws Exception {
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (0, 'facturacion_std', '1')");
        // The asset row with ID '102' gets contract 40 and contractor 51, and contract 40 is
        // linked to two providers, 50 and 51; the saved work order must carry 51, the asset's own
        // contractor, rather than 50, the first provider linked.
        server.update("ALTER TABLE maquina ADD COLUMN ID_CONTRATO_FACT INTEGER");
        server.update("ALTER TABLE maquina ADD COLUMN ID_CONTRATISTA INTEGER");
        server.update("UPDATE maquina SET ID_CONTRATO_FACT = 40, ID_CONTRATISTA = 51 WHERE ID = '102'");
        server.update("CREATE TABLE prov_contrato_fact (ID INTEGER, ID_CONTRATO_FACT TEXT, ID_PROV INTEGER)");
        server.update("INSERT INTO prov_contrato_fact VALUES (1, '40', 50), (2, '40', 51)");
        ActCrearManten crear = correctivoDeLaBomba();
        assertEquals("Bombas del Norte S.A.", ((TextView) crear.findViewById(R.id.spContratistaFact)).getText().toString());
        ((TextView) crear.findViewById(R.id.txtCmnDescripcion)).setText("Revisar el rodete de la bomba");
        pulsarMenu(crear, R.id.mnu_guardar_editar);
        assertEquals(ActMantenEdit.class.getName(), waitForNextActivity(crear, 20000).getComponent().getClassName());
        Map<String, Object> ot = server.query("SELECT * FROM MANTEN WHERE DENOM = ?", "Revisar el rodete de la bomba").get(0);
        // Both values are joined into one string, so a missing value reads as "null", for example
        // "40|null".
        assertEquals("40|51", ot.get("ID_CONTRATO_FACT") + "|" + ot.get("ID_CONTRATISTA"));
    }

    @Test
    public void creaUnCorrectivoDesdeUnaTarea() throws Exception {
        ActMenu menu = entrar();
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        ActCreateCorrectiveFromTask crear = open(pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma),
                opciones.getString(R.string.msj_correctivo_desde_tarea_correctiva)));
        crear.findViewById(R.id.assetBtn).performClick();
        Intent i = waitForNextActivity(crear, 2000);
        ActAssetSearch buscar = open(i);
        ((TextView) buscar.findViewById(R.id.tagTxt)).setText("BOM-01");
        pulsarBoton(buscar, "Buscar");
        pulsarFila(buscar.findViewById(R.id.assetList), 0);
        devolver(crear, i, buscar);
        assertEquals("Mantenimiento Centro Norte", ((TextView) crear.findViewById(R.id.workcenterSpinner)).getText().toString());
        // Matched against the trimmed entry text, or against getNameClass() for SpinnerClassBE
        // entries.
        elegir(crear.findViewById(R.id.taskSpinner), "Cambio de cierre mecánico");
        pulsarMenu(crear, R.id.mnu_enviar_eq);
        // The confirmation dialog must show within 20 seconds, and its positive button is pressed.
        aceptarDialogo(crear.getString(R.string.str_se_envio_correctamente));
        // ID <> 1002 leaves out row 1002, so a row with the same task, worker and type already on
        // the server is not counted.
        List<Map<String, Object>> ot = server.query("SELECT * FROM MANTEN WHERE TAREA = '2' AND OPERARIO_PDA = 7 AND TIPO = 5 AND ID <> 1002");
        assertEquals(1, ot.size());
        assertEquals("ESM-0002", ot.get(0).get("DNI"));
        // The screen is already finishing by the time the dialog has been accepted.
        assertTrue(crear.isFinishing());
        // A String copy of the ID is kept because the lambda below needs an effectively final
        // value and passes it as a query argument.
        String id = String.valueOf(ot.get(0).get("ID"));
        // Waits until the new row also appears in the local MANTEN table.
        waitUntil(() -> cuenta("SELECT COUNT(*) FROM MANTEN WHERE ID = ?", id) == 1, 20000);
    }

    @Test
    public void copiaUnaOTEnUnCorrectivoNuevo() throws Exception {
        // The OT made from notice 501 opens in the editor.
        ActListAvisos lista = abrirLista(entrar());
        ActAviso aviso = open(abrirAviso(lista, 501));
        idle();
        pulsarMenu(aviso, R.id.mnu_generar_ot);
        Intent s = waitForNextActivity(aviso, 2000);
        ActSeleccionarOperario seleccion = open(s);
        seleccion.findViewById(R.id.chb_a_mi_mismo).performClick();
        pulsarBoton(seleccion, "Aceptar");
        devolver(aviso, s, seleccion);
        ActMantenEdit ot = open(waitForNextActivity(aviso, 20000));
        idle();
        // The copy's DENOM starts with this number; for NMANTEN 123 the pattern below is "[OTC ->
        // 123]%".
        int nmanten = ((Number) server.query("SELECT NMANTEN FROM MANTEN WHERE ID_AVISO = 501").get(0).get("NMANTEN")).intValue();

        pulsarMenu(ot, R.id.mnu_crear_correctivo);
        // A confirmation dialog with the crear_correctivo_grupo text must be accepted before the
        // copy is made.
        aceptarDialogo(ot.getString(R.string.crear_correctivo_grupo));
        String copia = "[OTC -> " + nmanten + "]%";
        // The lambda turns any exception from the server query into an AssertionError, which ends
        // the wait with a failure.
        waitUntil(() -> {
            try {
                return !server.query("SELECT * FROM MANTEN WHERE DENOM LIKE ?", copia).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20000);
        List<Map<String, Object>> nueva = server.query("SELECT * FROM MANTEN WHERE DENOM LIKE ?", copia);
        // Exactly one match is required, so a copy made twice also fails.
        assertEquals(1, nueva.size());
        assertEquals("ESM-0001", nueva.get(0).get("DNI"));
        assertEquals(7, ((Number) nueva.get(0).get("OPERARIO_PDA")).intValue());
    }
}
