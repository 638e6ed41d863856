/*
 * Tests that turn a listed notice into a work order: each test logs in, opens the notice list and
 * a notice, asks for a work order from the notice's options menu and answers the operator
 * selection screen. The selection screen is started for a result, so its Aceptar tap must come
 * before devolver(), which requires it to be finishing and hands its result back to the notice
 * screen. Results are then checked both in the server's MANTEN and AVISOS tables and in the app's
 * local database.
 */
package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import gim.androidv2.ActAviso;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActMenu;
import gim.androidv2.ActNoticeActivity;
import gim.androidv2.ActSeleccionarOperario;
import gim.androidv2.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertirAvisoTest extends AvisosBase {

    @Test
    public void convierteUnAvisoEnUnaOTPropiaYAbreElEditor() throws Exception {
        ActMenu menu = entrar();
        ActListAvisos lista = abrirLista(menu);
        Intent i = abrirAviso(lista, 501);
        assertEquals(ActAviso.class.getName(), i.getComponent().getClassName());
        ActAviso aviso = open(i);
        idle();
        pulsarMenu(aviso, R.id.mnu_generar_ot);
        // The selection screen must appear within 2 seconds of the menu tap.
        Intent s = waitForNextActivity(aviso, 2000);
        ActSeleccionarOperario seleccion = open(s);
        seleccion.findViewById(R.id.chb_a_mi_mismo).performClick();
        pulsarBoton(seleccion, "Aceptar");
        devolver(aviso, s, seleccion);
        // The editor gets a 20 second limit, ten times the wait allowed for the selection screen.
        Intent editor = waitForNextActivity(aviso, 20000);
        assertEquals(ActMantenEdit.class.getName(), editor.getComponent().getClassName());
        List<Map<String, Object>> ot = server.query("SELECT * FROM MANTEN WHERE ID_AVISO = 501 AND OPERARIO_PDA = 7");
        assertEquals(1, ot.size());
        // getIntExtra falls back to 0, so a missing IdManten extra fails this unless the server
        // row's ID is 0.
        assertEquals(((Number) ot.get(0).get("ID")).intValue(), editor.getIntExtra("IdManten", 0));
        assertEquals(1, cuenta("SELECT COUNT(*) FROM MANTEN WHERE ID_AVISO = 501"));
        // The notice is gone from the local avisos table once it has become a work order, while
        // the server keeps it with SRV_ESTADO 1.
        assertEquals(0, cuenta("SELECT COUNT(*) FROM avisos WHERE ID = 501"));
        assertEquals(1, server.query("SELECT * FROM AVISOS WHERE ID = 501 AND SRV_ESTADO = 1").size());
    }

    /** A worker filter that matches nobody leaves only the "select" row, and the screen goes on. */
    @Test
    public void filtroDeOperarioSinCoincidencias() throws Exception {
        // Inserted for ID_USUARIO 1 before entrar(), so the row is already on the server when the
        // app logs in.
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, 'Enviar_otro_operario', '1')");
        ActAviso aviso = open(abrirAviso(abrirLista(entrar()), 501));
        idle();
        pulsarMenu(aviso, R.id.mnu_generar_ot);
        ActSeleccionarOperario seleccion = open(waitForNextActivity(aviso, 2000));
        seleccion.findViewById(R.id.chb_operario).performClick();
        ((EditText) seleccion.findViewById(R.id.txtCavFiltroOper)).setText("zzz");
        // The count is read right after this click with no idle(), so the filter has to take
        // effect within the click itself.
        seleccion.findViewById(R.id.pickOeFiltroOper).performClick();
        assertEquals(1, ((AutoCompleteTextView) seleccion.findViewById(R.id.spPdatoPdaOperarios)).getAdapter().getCount());
    }

    @Test
    public void convierteUnAvisoEnUnaOTDeUnGrupoEnLaPantallaNueva() throws Exception {
        // Called before logging in; the assertion below then expects ActNoticeActivity rather than
        // ActAviso for the same kind of tap.
        pantallasNuevas();
        ActMenu menu = entrar();
        ActListAvisos lista = abrirLista(menu);
        Intent i = abrirAviso(lista, 502);
        assertEquals(ActNoticeActivity.class.getName(), i.getComponent().getClassName());
        ActNoticeActivity aviso = open(i);
        idle();
        pulsarMenu(aviso, R.id.mnu_crear_correctivo);
        Intent s = waitForNextActivity(aviso, 20000);
        ActSeleccionarOperario seleccion = open(s);
        seleccion.findViewById(R.id.chb_grupo).performClick();
        AutoCompleteTextView grupo = seleccion.findViewById(R.id.spPdatoPdaGrupo);
        // Position 1 of the group list shows "Grupo Norte" and is later stored on the server as
        // SRV_GRUPO 1.
        elegir(grupo, 1);
        assertEquals("Grupo Norte", grupo.getText().toString());
        pulsarBoton(seleccion, "Aceptar");
        devolver(aviso, s, seleccion);
        // No editor opens here; the notice screen finishes and leaves a success toast instead.
        waitUntil(aviso::isFinishing, 20000);
        assertEquals(aviso.getString(R.string.str_generada_OT_OK), ultimoToast());
        List<Map<String, Object>> ot = server.query("SELECT * FROM MANTEN WHERE ID_AVISO = 502");
        assertEquals(1, ot.size());
        // A group work order has OPERARIO_PDA 0 and, unlike the one assigned to oneself in the
        // first test, no copy in the local MANTEN table.
        assertEquals(0, ((Number) ot.get(0).get("OPERARIO_PDA")).intValue());
        assertEquals(1, ((Number) ot.get(0).get("SRV_GRUPO")).intValue());
        assertEquals(0, cuenta("SELECT COUNT(*) FROM MANTEN WHERE ID_AVISO = 502"));
        assertEquals(0, cuenta("SELECT COUNT(*) FROM avisos WHERE ID = 502"));
    }
}
