/*
 * Tests that create or edit notices and check what reaches the server's AVISOS table and the app's
 * local avisos table. Creation starts from menu option 18, whose lv_idioma list has a notice row;
 * without the newer-screens option that row opens ActAviso, sent through mnu_enviar, and with it
 * ActNoticeActivity, sent through mnu_crear after a coordinates dialog. One test stops the server
 * before sending to check that the screen stays open, and another recreates the screen mid-edit.
 * Each success case waits up to 20 seconds for the screen to finish before it queries the server.
 */
package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import gim.androidv2.ActAviso;
import gim.androidv2.ActGeneratorNoticeActivity;
import gim.androidv2.ActListOpciones;
import gim.androidv2.ActMenu;
import gim.androidv2.ActNoticeActivity;
import gim.androidv2.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrearAvisoTest extends AvisosBase {

    @Test
    public void creaUnAvisoYLlegaConLaSincronizacion() throws Exception {
        ActMenu menu = entrar();
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        // The row is matched by the localized str_aviso text, so changing that string changes
        // which row is tapped.
        Intent i = pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma), opciones.getString(R.string.str_aviso));
        assertEquals(ActAviso.class.getName(), i.getComponent().getClassName());
        ActAviso aviso = open(i);
        idle();
        // Position 1 of the work centre list; the notice later arrives on the server with CONTRATO
        // 10.
        elegir(aviso.findViewById(R.id.spCavCentro), 1);
        ((TextView) aviso.findViewById(R.id.txtCavDescripcion)).setText("Fuga en el baño de la planta 2");
        pulsarMenu(aviso, R.id.mnu_enviar);
        waitUntil(aviso::isFinishing, 20000);
        assertEquals(1, server.query("SELECT * FROM AVISOS WHERE DESCRIP = ? AND CONTRATO = 10 AND SRV_OPERARIO = 7",
                "Fuga en el baño de la planta 2").size());
        // Counted in the local database with ID > 0; the new-screen test below also checks that no
        // row with ID 0 is left behind.
        assertEquals(1, cuenta("SELECT COUNT(*) FROM avisos WHERE DESCRIP = ? AND ID > 0", "Fuga en el baño de la planta 2"));
    }

    @Test
    public void avisoQueNoLlegaAlServidorNoSeDaPorEnviado() throws Exception {
        ActMenu menu = entrar();
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        ActAviso aviso = open(pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma), opciones.getString(R.string.str_aviso)));
        idle();
        elegir(aviso.findViewById(R.id.spCavCentro), 1);
        ((TextView) aviso.findViewById(R.id.txtCavDescripcion)).setText("Gotea el grifo del vestuario");
        // The connection is lost before sending: the notice stays on screen to be sent again.
        server.stop();
        pulsarMenu(aviso, R.id.mnu_enviar);
        // Polls the latest toast for up to 20 seconds; the assertion that follows holds only if
        // the screen has not started finishing by then.
        waitUntil(() -> aviso.getString(R.string.str_no_creacion_aviso_ok).equals(ultimoToast()), 20000);
        assertFalse(aviso.isFinishing());
    }

    @Test
    public void estadoDelEquipoVueltoASinElegirLlegaComoCero() throws Exception {
        // Inserted for ID_USUARIO 0 before entrar(), so it is on the server when the app logs in;
        // the asset state field used below is spMnEstadoESM.
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (0, 'Edi_bas_aviso_estado_esm', '1')");
        ActMenu menu = entrar();
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        ActAviso aviso = open(pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma), opciones.getString(R.string.str_aviso)));
        idle();
        elegir(aviso.findViewById(R.id.spCavCentro), 1);
        // The worker picks a state of the asset, then goes back to the "select" entry.
        AutoCompleteTextView estado = aviso.findViewById(R.id.spMnEstadoESM);
        // Position 2 shows "Parado"; going back to position 0 must send ESTADO_ESM 0, not the
        // state picked first.
        elegir(estado, 2);
        assertEquals("Parado", estado.getText().toString());
        elegir(estado, 0);
        ((TextView) aviso.findViewById(R.id.txtCavDescripcion)).setText("Ruido en la bomba");
        pulsarMenu(aviso, R.id.mnu_enviar);
        waitUntil(aviso::isFinishing, 20000);
        // get(0) throws if no row with this description reached the server, so a missing notice
        // also fails here.
        assertEquals(0, ((Number) server.query("SELECT ESTADO_ESM FROM AVISOS WHERE DESCRIP = ?", "Ruido en la bomba")
                .get(0).get("ESTADO_ESM")).intValue());
    }

    @Test
    public void creaUnAvisoEnLaPantallaNueva() throws Exception {
        pantallasNuevas();
        ActMenu menu = entrar();
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        Intent i = pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma), opciones.getString(R.string.str_aviso));
        assertEquals(ActNoticeActivity.class.getName(), i.getComponent().getClassName());
        ActNoticeActivity aviso = open(i);
        idle();
        AutoCompleteTextView centro = aviso.findViewById(R.id.workcenterSpinner);
        // In this screen position 0 already holds "Mantenimiento Centro Norte", while the older
        // screen above takes position 1.
        elegir(centro, 0);
        assertEquals("Mantenimiento Centro Norte", centro.getText().toString());
        ((TextView) aviso.findViewById(R.id.descriptionTxt)).setText("No funciona el ascensor");
        // option2Btn is tapped before observationsTxt is filled, the same order the rotation test
        // uses.
        aviso.findViewById(R.id.option2Btn).performClick();
        idle();
        ((TextView) aviso.findViewById(R.id.observationsTxt)).setText("Se queda parado entre plantas");
        aviso.findViewById(R.id.generatorBtn).performClick();
        // The generator screen is started for a result; after saveChangesBtn, devolver() requires
        // it to be finishing and passes its result back, and its two fields arrive as
        // USUARIO_GENERADOR and TELEFONO_USUARIO.
        Intent g = waitForNextActivity(aviso, 2000);
        ActGeneratorNoticeActivity generador = open(g);
        ((TextView) generador.findViewById(R.id.transmitterTxt)).setText("Portería");
        ((TextView) generador.findViewById(R.id.phoneTxt)).setText("910000009");
        generador.findViewById(R.id.saveChangesBtn).performClick();
        devolver(aviso, g, generador);
        pulsarMenu(aviso, R.id.mnu_crear);
        // The coordinates question is answered with the negative button, and the notice is still
        // sent.
        responderDialogo(aviso.getString(R.string.str_coordenadas_aviso), DialogInterface.BUTTON_NEGATIVE);
        waitUntil(aviso::isFinishing, 20000);
        List<Map<String, Object>> enviado = server.query("SELECT * FROM AVISOS WHERE DESCRIP = ?", "No funciona el ascensor");
        assertEquals(1, enviado.size());
        assertEquals(10, ((Number) enviado.get(0).get("CONTRATO")).intValue());
        assertEquals("Se queda parado entre plantas", enviado.get(0).get("OBSERV"));
        assertEquals("Portería", enviado.get(0).get("USUARIO_GENERADOR"));
        assertEquals("910000009", enviado.get(0).get("TELEFONO_USUARIO"));
        assertEquals(1, cuenta("SELECT COUNT(*) FROM avisos WHERE DESCRIP = ? AND ID > 0", "No funciona el ascensor"));
        // No local row with ID 0 may remain for this description, only the one with a positive ID.
        assertEquals(0, cuenta("SELECT COUNT(*) FROM avisos WHERE DESCRIP = ? AND ID = 0", "No funciona el ascensor"));
    }

    /** The screen turns while the observations are shown: what is typed after it still reaches the server. */
    @Test
    public void lasObservacionesEscritasTrasGirarLaPantallaSeEnvian() throws Exception {
        pantallasNuevas();
        Intent i = abrirAviso(abrirLista(entrar()), 501);
        // Built directly instead of with open() to keep the ActivityController, whose recreate()
        // is needed below.
        ActivityController<ActNoticeActivity> c = Robolectric.buildActivity(ActNoticeActivity.class, i).setup();
        idle();
        c.get().findViewById(R.id.option2Btn).performClick();
        idle();
        // recreate() replaces the activity, so the views must be looked up again on c.get(), as
        // the next lines do.
        c.recreate();
        idle();
        ActNoticeActivity aviso = c.get();
        ((TextView) aviso.findViewById(R.id.observationsTxt)).setText("Encima de la estantería 3");
        // Saved with mnu_guardar rather than created, since notice 501 already exists on the
        // server; its OBSERV column must hold the text typed after recreation.
        pulsarMenu(aviso, R.id.mnu_guardar);
        responderDialogo(aviso.getString(R.string.str_coordenadas_aviso), DialogInterface.BUTTON_NEGATIVE);
        waitUntil(aviso::isFinishing, 20000);
        assertEquals("Encima de la estantería 3", server.query("SELECT OBSERV FROM AVISOS WHERE ID = 501").get(0).get("OBSERV"));
    }
}
