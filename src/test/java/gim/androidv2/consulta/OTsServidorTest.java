/*
 * Robolectric tests that walk the main menu's option 17 to the work orders the server holds: those
 * with no operator (10), those of the user's group (11) and those offered for reassignment (14).
 * Each test opens one order from the list, acts on it, and then checks the server tables.
 * abrirConsulta always starts from the main menu and ends on a searched list. Because of that, a
 * test that moves from one option to another must call volver first. otServidor reads the server's
 * MANTEN row directly, so each check sees what the action stored and not what the screen shows.
 */
package gim.androidv2.consulta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActMantenConsulta;
import gim.androidv2.ActMenu;
import gim.androidv2.ActSeleccionarOperarioIntExtCon;
import gim.androidv2.ActWOConsultationList;
import gim.androidv2.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OTs que tiene el servidor (menú 17): sin operario, de mi grupo, reasignación. */
@RunWith(RobolectricTestRunner.class)
public class OTsServidorTest extends ConsultaTestBase {

    /** Desde el menú principal: 17, la opción (10 sin operario, 11 mi grupo, 14 reasignación), "Todas" y Buscar. */
    private ActWOConsultationList abrirConsulta(ActMenu menu, int opcion) throws InterruptedException {
        // Option 17 opens the submenu, then the chosen option, then entry 0 ("Todas"). After those
        // three taps the menu has started the list screen.
        pulsarOpcion(menu, 17);
        pulsarOpcion(menu, opcion);
        pulsarOpcion(menu, 0);
        // siguiente takes the intent the menu just started, and open builds that activity so the
        // test can drive it.
        ActWOConsultationList lista = open(siguiente(menu));
        pulsarTexto(lista, "Buscar");
        // The list has no adapter until the search reply arrives, so this wait also confirms the
        // search finished. It fails after 20 seconds.
        waitUntil(() -> filas(lista).getAdapter() != null, 20000);
        return lista;
    }

    private static RecyclerView filas(Activity lista) {
        return lista.findViewById(R.id.workOrderConsultationList);
    }

    /** Del submenú al menú principal. */
    private static void volver(ActMenu menu) {
        // The first back press leaves the option's entries and the second leaves submenu 17. idle
        // then runs the queued looper work so the main menu is current.
        menu.onBackPressed();
        menu.onBackPressed();
        idle();
    }

    private Map<String, Object> otServidor(int id) throws Exception {
        // get(0) throws when no row matches, so callers pass only ids present in the server data.
        return server.query("SELECT * FROM MANTEN WHERE ID = ?", id).get(0);
    }

    @Test
    public void aceptaUnaOTSinOperarioYLaSincronizacionLaTrae() throws Exception {
        ActMenu menu = menuSincronizado();
        pulsarOpcion(menu, 17);
        // contador reads the count shown beside an entry. One free order shows as "1" both on
        // entry 10 and on its "Todas" entry.
        assertEquals("1", contador(menu, 10));
        pulsarOpcion(menu, 10);
        assertEquals("1", contador(menu, 0));
        // The counters were read by opening entries by hand, so the menu must return to the top
        // before abrirConsulta repeats the path.
        volver(menu);
        ActWOConsultationList lista = abrirConsulta(menu, 10);
        assertEquals(1, filas(lista).getAdapter().getItemCount());
        assertEquals("[OT 24006]", textoFila(filas(lista), 0, R.id.codeTxt));

        fila(filas(lista), 0).performClick();
        Intent abierta = siguiente(lista);
        ActMantenConsulta ot = open(abierta);
        assertEquals("[OT 24006]", texto(ot, R.id.lblMnNumeroOT));
        assertEquals("Normal", texto(ot, R.id.lblMnPrioAviso));
        assertEquals("Mantenimiento Centro Norte", texto(ot, R.id.lblMnCentro));
        // Accepting sends a request to the server, and esperarAccion waits for it before anything
        // is checked.
        ot.findViewById(R.id.btn_aceptar_ot).performClick();
        esperarAccion();
        // devolver hands the closed detail screen's result back to the list. The list then drops
        // its adapter, which is what the next assertion checks.
        devolver(lista, abierta, ot);
        assertEquals(null, filas(lista).getAdapter());
        // The accepted order now carries operator 7 on the server. That is the same operator the
        // rejection test later finds in srv_rechazo.
        assertEquals(7, otServidor(1006).get("OPERARIO_PDA"));
        // La sincronización que sigue trae la OT aceptada
        waitUntil(() -> otLocal(1006, "ID") != null, 20000);
    }

    @Test
    public void asignaAUnaContrataDesasignaYRechaza() throws Exception {
        // This row must exist before menuSincronizado, because the login reads the user's options
        // only then.
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, 'Enviar_otro_operario', '1')");
        ActMenu menu = menuSincronizado();

        // Mi grupo: 1007 se asigna a la contrata Frío Industrial
        ActWOConsultationList lista = abrirConsulta(menu, 11);
        assertEquals(1, filas(lista).getAdapter().getItemCount());
        fila(filas(lista), 0).performClick();
        ActMantenConsulta ot = open(siguiente(lista));
        ot.findViewById(R.id.btn_asignar).performClick();
        Intent abierta = siguiente(ot);
        ActSeleccionarOperarioIntExtCon selector = open(abierta);
        // Choosing the contractor radio button fills the spinner, and entry 0 is the first
        // contractor in the server data.
        selector.findViewById(R.id.rdOeContrata).performClick();
        elegir(selector.findViewById(R.id.spOeContrata), 0);
        pulsarTexto(selector, "Aceptar");
        devolver(ot, abierta, selector);
        esperarAccion();
        // After an assignment the detail screen closes by itself.
        assertTrue(ot.isFinishing());
        // The operator and work type are compared with the values the server data holds for that
        // first contractor.
        assertEquals(50, otServidor(1007).get("OPERARIO_PDA"));
        assertEquals(2, server.query("SELECT TIPO_TRABAJO FROM srv_asignacion WHERE ID_MANTEN = 1007").get(0).get("TIPO_TRABAJO"));
        volver(menu);

        // Reasignación: 1008 es de Luis Pérez y se me ofrece; se le quita
        lista = abrirConsulta(menu, 14);
        // The row names the operator who currently holds 1008, so the order belongs to someone
        // else.
        assertEquals("Luis Pérez", textoFila(filas(lista), 0, R.id.assignedOperatorTxt));
        fila(filas(lista), 0).performClick();
        ot = open(siguiente(lista));
        // For an order held by another operator the accept button is hidden, and only unassigning
        // is offered.
        assertEquals(View.GONE, ot.findViewById(R.id.btn_aceptar_ot).getVisibility());
        ot.findViewById(R.id.btn_desasignar).performClick();
        esperarAccion();
        // Unassigning sets OPERARIO_PDA to 0. That is why 1008 joins the unassigned list below.
        assertEquals(0, otServidor(1008).get("OPERARIO_PDA"));
        volver(menu);

        // Sin operario: 1006 y ahora 1008; rechazo 1006 y ya no me llega
        ActWOConsultationList sinOperario = abrirConsulta(menu, 10);
        // Row 0 is 1006, as the final assertion confirms once only 24008 is left.
        assertEquals(2, filas(sinOperario).getAdapter().getItemCount());
        fila(filas(sinOperario), 0).performClick();
        ot = open(siguiente(sinOperario));
        ot.findViewById(R.id.btn_rechazar).performClick();
        esperarAccion();
        // A rejection stores exactly one srv_rechazo row for the order and operator 7.
        assertEquals(1, server.query("SELECT * FROM srv_rechazo WHERE ID_MANTEN = 1006 AND OPERARIO = 7").size());
        pulsarTexto(sinOperario, "Buscar");
        // The same list searches again. Waiting for a count of 1 shows the rejected order is no
        // longer offered to this operator.
        waitUntil(() -> filas(sinOperario).getAdapter().getItemCount() == 1, 20000);
        assertEquals("[OT 24008]", textoFila(filas(sinOperario), 0, R.id.codeTxt));
    }

    @Test
    public void elIconoDelSolicitanteMuestraLosDatosDelAviso() throws Exception {
        // El icono es de SACYR, en las OTs de mi grupo
        cliente("SACYR");
        // The customer has to be set before the login, since the list builds its rows only after
        // the login.
        ActMenu menu = menuSincronizado();
        ActWOConsultationList lista = abrirConsulta(menu, 11);
        View icono = fila(filas(lista), 0).findViewById(R.id.applicantInformationBtn);
        assertEquals(View.VISIBLE, icono.getVisibility());
        icono.performClick();
        Activity info = open(siguiente(lista));
        RecyclerView datos = info.findViewById(R.id.datosSolicitud);
        waitUntil(() -> datos.getAdapter() != null, 20000);
        // The request screen shows seven rows: row 0 holds the request code and row 2 the fault
        // description.
        assertEquals(7, datos.getAdapter().getItemCount());
        assertEquals("7005", textoFila(datos, 0, R.id.value));
        assertEquals("La bomba vibra al arrancar", textoFila(datos, 2, R.id.value));
        assertEquals("", textoFila(datos, 6, R.id.value)); // Observaciones: vacío
    }
}
