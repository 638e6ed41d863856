/*
 * Exercises the checks that stop notices and corrective jobs from being created. elegirOpcion
 * opens menu option 18, a list of options, and taps the row with the given string to open the
 * target screen. The first test saves or sends three creation screens without their required
 * fields, checks the messages shown, and checks that the server logged none of the three creation
 * operations. The second test sets per-user limits on the server and checks that the notice option
 * and OT generation are refused until the user is back under the limit.
 */
package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;


import gim.androidv2.ActAviso;
import gim.androidv2.ActCrearManten;
import gim.androidv2.ActCreateCorrectiveFromTask;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActListOpciones;
import gim.androidv2.ActMenu;
import gim.androidv2.ActSeleccionarOperario;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the notice and corrective jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReglasAvisosTest extends AvisosBase {

    /**
     * T is inferred from the caller's variable, so each caller gets its own activity type from the
     * same helper.
     */
    private <T extends android.app.Activity> T elegirOpcion(ActMenu menu, int texto) throws Exception {
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        return open(pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma), opciones.getString(texto)));
    }

    @Test
    public void sinLosCamposObligatoriosNoSeEnviaNada() throws Exception {
        ActMenu menu = entrar();

        ActAviso aviso = elegirOpcion(menu, R.string.str_aviso);
        idle();
        pulsarMenu(aviso, R.id.mnu_enviar);
        esperarDialogo(aviso.getString(R.string.str_debe_seleccionar_centro));
        esperarDialogo(aviso.getString(R.string.str_debe_escribir_descripcion));
        // The screen is still open after both messages, so the send stopped at validation.
        assertTrue(!aviso.isFinishing());

        ActCrearManten correctivo = elegirOpcion(menu, R.string.msj_correctivo);
        ((TextView) correctivo.findViewById(R.id.txtCmnDescripcion)).setText("Sin centro ni equipo");
        pulsarMenu(correctivo, R.id.mnu_guardar_editar);
        esperarDialogo(correctivo.getString(R.string.str_debe_seleccionar_contrato));
        // The null result means no further screen was opened after the contract message.
        assertNull(waitForNextActivity(correctivo, 500));

        ActCreateCorrectiveFromTask tarea = elegirOpcion(menu, R.string.msj_correctivo_desde_tarea_correctiva);
        pulsarMenu(tarea, R.id.mnu_enviar_eq);
        assertEquals(tarea.getString(R.string.str_valid_center), ultimoToast());

        assertEquals(0, server.query("SELECT * FROM srv_registro WHERE OPERACION IN"
                + " ('createNotificationAndroid', 'createNewMaintenance', 'createTaskMaintenancesAndroid')").size());
    }

    @Test
    public void elClienteConLimiteNoPasaDeSusAvisosNiDeSusOTsAbiertas() throws Exception {
        cliente("LUCTA");
        // User 1 gets a limit of one notice and three open OTs before logging in, so both limits
        // are in force from the start.
        server.update("UPDATE srv_usuario SET limite_avisos = 1, limite_ots = 3 WHERE ID = 1");
        ActMenu menu = entrar();

        // One notice of the user pending: the limit of 1 is reached.
        ActAviso aviso = elegirOpcion(menu, R.string.str_aviso);
        idle();
        elegir(aviso.findViewById(R.id.spCavCentro), 1);
        ((TextView) aviso.findViewById(R.id.txtCavDescripcion)).setText("Primer aviso");
        pulsarMenu(aviso, R.id.mnu_guardar);
        assertTrue(aviso.isFinishing());
        assertEquals(1, cuenta("SELECT COUNT(*) FROM avisos WHERE NOM_USUARIO = 'tecnico1'"));
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        // Once the notice limit is reached, tapping the notice row opens nothing and the refusal
        // shows as a toast instead.
        assertNull(pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma), opciones.getString(R.string.str_aviso)));
        assertEquals(opciones.getString(R.string.msj_excedido_numero_avisos), ultimoToast());

        // Three open OTs on the server and a limit of 3: no OT from a notice until one is closed.
        ActListAvisos lista = abrirLista(menu);
        ActAviso otro = open(abrirAviso(lista, 501));
        idle();
        pulsarMenu(otro, R.id.mnu_generar_ot);
        esperarDialogo(otro.getString(R.string.msj_excedido_numero_ots_pendientes));
        assertNull(waitForNextActivity(otro, 500));
        // Closing OT 1003 on the server brings the open count below three, so the same menu action
        // now opens the operator selection screen.
        server.update("UPDATE MANTEN SET TANCAT = 1 WHERE ID = 1003");
        pulsarMenu(otro, R.id.mnu_generar_ot);
        Intent i = waitForNextActivity(otro, 2000);
        assertEquals(ActSeleccionarOperario.class.getName(), i.getComponent().getClassName());
    }
}
