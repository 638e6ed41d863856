/*
 * Robolectric tests for the vacation screens reached from menu 33 and the restaurant booking from
 * menu 35. The vacation tests share the menu field, so entrarConVacaciones has to run before
 * pantalla, which picks an entry of the menu's dialog and opens the started screen. Dates are
 * built relative to today with dentroDe and formatted with dia, so the expected rows read through
 * valor match whatever day the tests run. Some tests first insert rows with server.update to set
 * up overlapping requests or an earlier booking.
 */
package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import gim.androidv2.ActCancelacionVacacionesActivity;
import gim.androidv2.ActMenu;
import gim.androidv2.ActRestaurantes;
import gim.androidv2.ActVacaciones;
import gim.androidv2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Vacations (menu 33: request days, ask to cancel them) and restaurant booking (menu 35). */
@RunWith(RobolectricTestRunner.class)
public class SolicitudesTest extends VariosTestBase {

    /**
     * Set only by entrarConVacaciones; null until then, so pantalla needs that call first.
     */
    private ActMenu menu;

    private void entrarConVacaciones() throws Exception {
        opciones("vacaciones");
        entradaMenu(33, "Vacaciones");
        menu = entrar();
    }

    /** Menu 33, then the entry of its dialog (0 request, 1 cancel): the screen it opens. */
    private Activity pantalla(int entrada) {
        // The intent opcion returns is not used; the screen is taken from the menu's next started
        // activity after elegir picks the dialog entry.
        opcion(menu, 33);
        elegir(entrada);
        return open(shadowOf(menu).getNextStartedActivity());
    }

    private static void fechas(Activity a, Calendar desde, Calendar hasta) {
        // A null day skips its field, so a test can change only the start or only the end.
        Calendar[] dias = {desde, hasta};
        int[] campos = {R.id.desde, R.id.hasta};
        for (int i = 0; i < 2; i++) {
            if (dias[i] == null) continue;
            a.findViewById(campos[i]).performClick();
            elegirFecha(dias[i]);
        }
    }

    private static Calendar dentroDe(int dias) {
        Calendar c = Calendar.getInstance();
        // Negative values go into the past: dentroDe(-3) is three days ago, and dentroDe(0) is
        // now.
        c.add(Calendar.DAY_OF_MONTH, dias);
        return c;
    }

    private static String dia(Calendar c) {
        // The yyyy-MM-dd text is compared with FECHA_INI and FECHA_FIN as the queries return them.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Days requested, then part of them asked back: both reach the server and the screens close. */
    @Test
    public void solicitarYCancelarVacaciones() throws Exception {
        entrarConVacaciones();
        Activity a = pantalla(0);
        assertTrue(a instanceof ActVacaciones);
        fechas(a, dentroDe(10), dentroDe(14));
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(a::isFinishing, 10000);
        assertTrue(ShadowToast.showedToast("Solicitud realizada correctamente."));
        assertEquals(dia(dentroDe(10)) + " " + dia(dentroDe(14)),
                valor("SELECT FECHA_INI || ' ' || FECHA_FIN FROM srv_vacaciones WHERE TIPO = 'S' AND ID_USUARIO = 1 AND ID_OPERARIO = 7"));

        Activity c = pantalla(1);
        assertTrue(c instanceof ActCancelacionVacacionesActivity);
        fechas(c, dentroDe(12), dentroDe(13));
        c.findViewById(R.id.cancelarVacaciones).performClick();
        waitUntil(c::isFinishing, 10000);
        assertTrue(ShadowToast.showedToast("Cancelación realizada."));
        assertEquals(dia(dentroDe(12)) + " " + dia(dentroDe(13)),
                valor("SELECT FECHA_INI || ' ' || FECHA_FIN FROM srv_vacaciones WHERE TIPO = 'C'"));
    }

    /**
     * Date checks: the start after the end, a start already past, days that overlap a request
     * (server) and a cancellation of days never requested (server) are refused with their message.
     */
    @Test
    public void fechasDeVacacionesComprobadas() throws Exception {
        entrarConVacaciones();
        server.update("INSERT INTO srv_vacaciones (ID_USUARIO, ID_OPERARIO, FECHA_INI, FECHA_FIN, TIPO) VALUES (1, 7, ?, ?, 'S')",
                dia(dentroDe(20)), dia(dentroDe(25)));
        Activity a = pantalla(0);

        // The end is picked first (in 5 days) and then the start (in 8 days), so the
        // end-before-start message appears as soon as the start is set, before solicitar.
        fechas(a, null, dentroDe(5));
        fechas(a, dentroDe(8), null);
        assertEquals("La fecha de fin debe ser mayor que la de inicio.", textoDe(a, R.id.errorLayout));
        a.findViewById(R.id.solicitar).performClick();
        esperar();
        // Pressing solicitar on the same pair gives a different message in the same error view.
        assertEquals("La fecha final no puede ser anterior a la inicial.", textoDe(a, R.id.errorLayout));

        // A start three days ago is refused even though the end is in the future.
        fechas(a, dentroDe(-3), dentroDe(2));
        a.findViewById(R.id.solicitar).performClick();
        esperar();
        assertEquals("La fecha inicial no puede ser anterior a la actual.", textoDe(a, R.id.errorLayout));

        // Days 24 to 30 overlap the inserted request for days 20 to 25; the refusal keeps the
        // screen open and adds no row.
        fechas(a, dentroDe(24), dentroDe(30));
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(() -> textoDe(a, R.id.errorLayout).equals("Ya tiene vacaciones solicitadas en esas fechas"), 10000);
        assertFalse(a.isFinishing());
        assertEquals("1", valor("SELECT COUNT(*) FROM srv_vacaciones"));

        Activity c = pantalla(1);
        // Days 24 to 27 are not all inside the request for days 20 to 25, so the cancellation is
        // refused and no C row is written.
        fechas(c, dentroDe(24), dentroDe(27));
        c.findViewById(R.id.cancelarVacaciones).performClick();
        waitUntil(() -> textoDe(c, R.id.errorLayout).equals("No tiene vacaciones solicitadas en esas fechas"), 10000);
        assertFalse(c.isFinishing());
        assertNull(valor("SELECT ID FROM srv_vacaciones WHERE TIPO = 'C'"));
    }

    /** Today is no past day: days asked back from today on reach the server. */
    @Test
    public void cancelarVacacionesDesdeHoy() throws Exception {
        entrarConVacaciones();
        server.update("INSERT INTO srv_vacaciones (ID_USUARIO, ID_OPERARIO, FECHA_INI, FECHA_FIN, TIPO) VALUES (1, 7, ?, ?, 'S')",
                dia(dentroDe(0)), dia(dentroDe(4)));
        Activity c = pantalla(1);
        // Today through tomorrow lies inside the request inserted for today through day 4, so the
        // cancellation goes through.
        fechas(c, dentroDe(0), dentroDe(1));
        c.findViewById(R.id.cancelarVacaciones).performClick();
        waitUntil(c::isFinishing, 10000);
        assertEquals(dia(dentroDe(0)) + " " + dia(dentroDe(1)),
                valor("SELECT FECHA_INI || ' ' || FECHA_FIN FROM srv_vacaciones WHERE TIPO = 'C'"));
    }


    private ActRestaurantes abrir() throws Exception {
        opciones("restaurantes");
        entradaMenu(35, "Restaurantes");
        ActMenu menu = entrar();
        return open(opcion(menu, 35));
    }

    /**
     * This overload takes the booking screen and a spinner id; the one-argument elegir used in
     * pantalla picks a dialog entry instead.
     */
    private static void elegir(ActRestaurantes a, int campo, int posicion) {
        elegirEnLista(a.findViewById(campo), posicion);
    }

    /** Province, restaurant and menu picked from the server's lists: the booking reaches the server. */
    @Test
    public void reservarRestaurante() throws Exception {
        ActRestaurantes a = abrir();
        elegir(a, R.id.provinciaSpinner, 0);
        elegir(a, R.id.restauranteSpinner, 0);
        assertEquals("M01-Casa Pepe", textoDe(a, R.id.restauranteSpinner));
        // Action index 1 is the vegetarian menu; the spinner then shows its text.
        elegir(a, R.id.accionSpinner, 1);
        assertEquals("Menú vegetariano", textoDe(a, R.id.accionSpinner));
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(a::isFinishing, 10000);
        assertTrue(ShadowToast.showedToast("Solicitud realizada correctamente."));
        // The booking row holds today's date, restaurant 1, menu 12 and the action text.
        assertEquals(dia(Calendar.getInstance()) + " 1 12 Menú vegetariano", valor("SELECT FECHA || ' ' || ID_RESTAURANTE || ' ' || ID_MENU || ' ' || ACCION"
                + " FROM srv_reserva_restaurante WHERE ID_USUARIO = 1 AND ID_OPERARIO = 7"));
    }

    /** A restaurant and a menu are required; a new booking for the day replaces the old one. */
    @Test
    public void reservaIncompletaOCambiada() throws Exception {
        // An earlier booking for today, with restaurant 1 and menu 11, exists before the screen
        // opens.
        server.update("INSERT INTO srv_reserva_restaurante (FECHA, ID_RESTAURANTE, ID_MENU, ID_USUARIO) VALUES (?, 1, 11, 1)",
                dia(Calendar.getInstance()));
        ActRestaurantes a = abrir();
        // With nothing picked, the restaurant is asked for first, then the action.
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(() -> ShadowToast.showedToast("Debe seleccionar un restaurante."), 5000);
        elegir(a, R.id.provinciaSpinner, 0);
        elegir(a, R.id.restauranteSpinner, 1);
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(() -> ShadowToast.showedToast("Debe indicar una acción."), 5000);
        elegir(a, R.id.accionSpinner, 0);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(a::isFinishing, 10000);
        // A single row with restaurant 2 and menu 21 shows that the new booking replaced the
        // inserted one instead of adding a second.
        assertEquals("1 2 21", valor("SELECT COUNT(*) || ' ' || MAX(ID_RESTAURANTE) || ' ' || MAX(ID_MENU) FROM srv_reserva_restaurante"));
    }
}
