package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;

import gim.androidv2.ActMenu;
import gim.androidv2.ActRestaurantes;
import gim.androidv2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 45: restaurant booking (menu 35). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantesTest extends VariosTestBase {

    private ActRestaurantes abrir() throws Exception {
        opciones("restaurantes");
        entradaMenu(35, "Restaurantes");
        ActMenu menu = entrar();
        return open(pulsarOpcion(menu, 35));
    }

    private static void elegir(ActRestaurantes a, int campo, int posicion) {
        elegirEnLista(a.findViewById(campo), posicion);
    }

    /** Province, restaurant and menu picked from the server's lists: the booking reaches the server. */
    @Test
    public void reservarRestaurante() throws Exception {
        ActRestaurantes a = abrir();
        assertEquals(2, ((AutoCompleteTextView) a.findViewById(R.id.provinciaSpinner)).getAdapter().getCount());
        elegir(a, R.id.provinciaSpinner, 0);
        assertEquals("Madrid", texto(a, R.id.provinciaSpinner));
        elegir(a, R.id.restauranteSpinner, 0);
        assertEquals("M01-Casa Pepe", texto(a, R.id.restauranteSpinner));
        elegir(a, R.id.accionSpinner, 1);
        assertEquals("Menú vegetariano", texto(a, R.id.accionSpinner));
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(a::isFinishing, 10000);
        assertTrue(ShadowToast.showedToast("Solicitud realizada correctamente."));
        String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(hoy + " 1 12 Menú vegetariano", valor("SELECT FECHA || ' ' || ID_RESTAURANTE || ' ' || ID_MENU || ' ' || ACCION"
                + " FROM srv_reserva_restaurante WHERE ID_USUARIO = 1 AND ID_OPERARIO = 7"));
    }

    /** A restaurant and a menu are required; a new province empties both; a new booking for the day replaces the old one. */
    @Test
    public void reservaIncompletaOCambiada() throws Exception {
        server.update("INSERT INTO srv_reserva_restaurante (FECHA, ID_RESTAURANTE, ID_MENU, ID_USUARIO) VALUES (?, 2, 21, 1)",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ActRestaurantes a = abrir();
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(() -> ShadowToast.showedToast("Debe seleccionar un restaurante."), 5000);
        elegir(a, R.id.provinciaSpinner, 0);
        elegir(a, R.id.restauranteSpinner, 1);
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(() -> ShadowToast.showedToast("Debe indicar una acción."), 5000);
        elegir(a, R.id.accionSpinner, 0);
        elegir(a, R.id.provinciaSpinner, 1);
        assertEquals("", texto(a, R.id.restauranteSpinner) + texto(a, R.id.accionSpinner));
        elegir(a, R.id.restauranteSpinner, 0);
        assertEquals("T01-El Alcázar", texto(a, R.id.restauranteSpinner));
        elegir(a, R.id.accionSpinner, 0);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(a::isFinishing, 10000);
        assertEquals("1 3 31", valor("SELECT COUNT(*) || ' ' || MAX(ID_RESTAURANTE) || ' ' || MAX(ID_MENU) FROM srv_reserva_restaurante"));
    }
}
