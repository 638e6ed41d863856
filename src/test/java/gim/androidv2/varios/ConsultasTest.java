/*
 * Robolectric tests that log in with entrar, open a menu option by its number and drive the screen
 * it starts: the daily labour summary, links, warehouse references, PPE and tools, and workcentre
 * geolocation. Results arrive asynchronously, so each check waits with waitUntil (up to a time
 * limit in milliseconds) or esperar before reading views. Expected values are read back through
 * valor and local, which query two separate databases, and server.update changes rows before a
 * step to force a failure. Every test that calls opciones or entradaMenu does so before entrar.
 */
package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import gim.androidv2.ActAlmacen;
import gim.androidv2.ActLinks;
import gim.androidv2.ActMenu;
import gim.androidv2.ActResumenDiario;
import gim.androidv2.ActSearchClientAreaWorkcenter;
import gim.androidv2.ActToolsIPEs;
import gim.androidv2.ActWorkcenterGeolocation;
import gim.androidv2.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Daily summary, workcentre geolocation, warehouse lookup, PPE and tools, links of interest. */
@RunWith(RobolectricTestRunner.class)
public class ConsultasTest extends VariosTestBase {

    /** Picks the days given (day, month of 2025; 0 = left as it is) and searches. */
    private static void buscar(ActResumenDiario a, int d1, int m1, int d2, int m2) {
        // Each row pairs a date button with a day and a month; a day of 0 skips that button so the
        // other date keeps its earlier value, which lets a test change just one end of the period.
        int[][] dias = {{R.id.Ibtn_filtro_inicio, d1, m1}, {R.id.Ibtn_filtro_fin, d2, m2}};
        for (int[] d : dias) {
            if (d[1] == 0) continue;
            a.findViewById(d[0]).performClick();
            Calendar c = Calendar.getInstance();
            // Calendar months start at 0, so a caller's month 11 is set as index 10; the time of
            // day stays at the current one.
            c.set(2025, d[2] - 1, d[1]);
            elegirFecha(c);
        }
        // Buscar is pressed once after both dates, even when both were skipped.
        pulsarTexto(a, "Buscar");
    }

    /** Menu 27: labour of the period, the server's (closed OT) and the device's, by day with the total. */
    @Test
    public void resumenDiarioDelPeriodo() throws Exception {
        ActMenu menu = entrar();
        ActResumenDiario a = open(opcion(menu, 27));
        buscar(a, 1, 11, 31, 12);
        // The label only reads "2 - items" once the asynchronous search has filled the screen, so
        // the header time and the list are checked after it.
        waitUntil(() -> textoDe(a, R.id.tv_conceptos).equals("2 - items"), 10000);
        assertEquals("02:45", textoDe(a, R.id.tv_tiempo_cabecera));
        // The device table must hold the row for order 24004 on that day, not only the screen.
        assertEquals("24004", local("SELECT NMANTEN FROM resumendiario WHERE ID = 5901 AND FECHA = '2025-11-20' AND TIEMPO_INT = 75"));
        ExpandableListView lista = a.findViewById(R.id.expandable_lv);
        // The two groups match the two items in the label.
        assertEquals(2, lista.getExpandableListAdapter().getGroupCount());
    }

    /** Summary dates: a missing end or an end before the start is refused; a period without labour shows no list. */
    @Test
    public void resumenDiarioCompruebaLasFechas() throws Exception {
        ActMenu menu = entrar();
        ActResumenDiario a = open(opcion(menu, 27));
        // Only the start is set, so the missing end is reported.
        buscar(a, 10, 12, 0, 0);
        assertEquals("Debe indicar la fecha final.", ultimoDialogo());
        // The start stays at day 10 of month 12 from the previous call, and the end becomes day 1
        // of that month, so the end falls before the start.
        buscar(a, 0, 0, 1, 12);
        assertEquals("La fecha de fin debe ser mayor que la de inicio.", ultimoDialogo());
        // The end moves to day 20, now after the kept start; that period has no labour, so the
        // error toast shows and the device table stays empty.
        buscar(a, 0, 0, 20, 12);
        waitUntil(() -> ShadowToast.showedToast("Error al mostrar los tiempos."), 10000);
        assertEquals("0", local("SELECT COUNT(*) FROM resumendiario"));
    }

    /** Menu 34: the links the server sent; a tap opens the address. */
    @Test
    public void enlacesDeInteres() throws Exception {
        opciones("enlaces");
        entradaMenu(34, "Enlaces");
        ActMenu menu = entrar();
        ActLinks a = open(opcion(menu, 34));
        esperar();
        RecyclerView lista = a.findViewById(R.id.linksList);
        maquetar(lista);
        // Each title in the expected text is followed by one space, including the last.
        assertEquals("Normas de seguridad Calendario laboral ", texto(lista));
        // Row 1 is the second link; its tap must start a view intent carrying that link's address.
        pulsarFila(lista, 1);
        Intent ver = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("https://intranet.example/calendario", ver.getDataString());
    }

    /** Menu 36: references found on the server; several are listed and a tap shows one; a code finds one at once. */
    @Test
    public void consultaDeReferenciasDelAlmacen() throws Exception {
        opciones("moduloAlmacen");
        entradaMenu(36, "Almacén");
        ActMenu menu = entrar();
        ActAlmacen a = open(opcion(menu, 36));

        // An empty search is refused with a toast before anything is queried.
        pulsarTexto(a, "Buscar");
        waitUntil(() -> ShadowToast.showedToast("Debe cumplimentar algún dato."), 5000);

        // A partial reference matches several entries, so the list panel is shown instead of the
        // detail.
        escribir(a, R.id.referenceTxt, "REF-00");
        pulsarTexto(a, "Buscar");
        waitUntil(() -> a.findViewById(R.id.listLinear).getVisibility() == View.VISIBLE, 10000);
        RecyclerView lista = a.findViewById(R.id.referenceList);
        maquetar(lista);
        assertEquals(3, lista.getAdapter().getItemCount());
        // Index 1 is the second match, REF-002, whose reference, description, location and stock
        // fill the detail panel.
        pulsarFila(lista, 1);
        esperar();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dataLinear).getVisibility());
        assertEquals("REF-002 Cierre mecánico Almacén central / Estante B4 5",
                textoDe(a, R.id.referenceDataTxt) + " " + textoDe(a, R.id.descriptionDataTxt) + " "
                        + textoDe(a, R.id.locationDataTxt) + " " + textoDe(a, R.id.stockDataTxt));

        pulsarTexto(a, "Limpiar");
        // A tag code matches one entry and goes straight to the detail panel; Limpiar empties the
        // reference field first.
        escribir(a, R.id.tagTxt, "P-003");
        pulsarTexto(a, "Buscar");
        waitUntil(() -> a.findViewById(R.id.dataLinear).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Correa", textoDe(a, R.id.descriptionDataTxt));

        // The tag field is overwritten without Limpiar; a code with no match ends in the no-stock
        // toast.
        escribir(a, R.id.tagTxt, "NO-EXISTE");
        pulsarTexto(a, "Buscar");
        waitUntil(() -> ShadowToast.showedToast("No hay stock para la búsqueda."), 10000);
    }

    /** Menu 28: PPE and tools of the worker's OTs in two tabs; a tap shows the OTs that need the item. */
    @Test
    public void episYHerramientas() throws Exception {
        opciones("op_epic");
        entradaMenu(28, "EPIs y herramientas");
        ActMenu menu = entrar();
        ActToolsIPEs a = open(opcion(menu, 28));
        maquetar(a.getWindow().getDecorView());
        esperar();
        RecyclerView epis = a.findViewById(R.id.ipesList);
        maquetar(epis);
        assertTrue(texto(epis), texto(epis).contains("Guantes de protección Gafas de seguridad "));
        // The row index comes from splitting the joined text at each space before a capital:
        // "Guantes de protección Gafas de seguridad " gives "Guantes de protección" and "Gafas de
        // seguridad ", so indexOf returns 0.
        pulsarFila(epis, java.util.Arrays.asList(texto(epis).split(" (?=[A-Z])")).indexOf("Guantes de protección"));
        assertEquals("- O.T.: 24001\n", ultimoDialogo());

        ((ViewPager2) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        maquetar(a.getWindow().getDecorView());
        esperar();
        RecyclerView herramientas = a.findViewById(R.id.toolList);
        maquetar(herramientas);
        assertTrue(texto(herramientas), texto(herramientas).contains("Llave dinamométrica "));
        // trim drops the trailing space so a last name such as "Llave dinamométrica " matches
        // exactly in indexOf.
        pulsarFila(herramientas, java.util.Arrays.asList(texto(herramientas).trim().split(" (?=[A-Z])")).indexOf("Llave dinamométrica"));
        assertEquals("- O.T.: 24001\n", ultimoDialogo());
    }

    /** Menu 21 with the device at 40.5, -3.6; the centre picked with the client / zone / centre search. */
    private ActWorkcenterGeolocation centroNorte() throws InterruptedException {
        // The position is set before the screen opens; the GPS button later writes exactly 40.5,
        // -3.6.
        posicion(40.5, -3.6);
        ActWorkcenterGeolocation a = open(opcion(entrar(), 21));
        // The button handler is called directly with a null view, and the search screen it starts
        // is opened from the next started intent.
        a.clickWorkcenterSelectionBtn(null);
        ActSearchClientAreaWorkcenter buscar = open(shadowOf(a).getNextStartedActivity());
        elegirEnLista(buscar.findViewById(R.id.clientSpinner), 1);
        elegirEnLista(buscar.findViewById(R.id.workcenterSpinner), 1);
        pulsarTexto(buscar, "Aceptar");
        // devolver passes the search screen's result back to a, which then shows the chosen
        // centre.
        devolver(a, buscar);
        return a;
    }

    /** The GPS button, its overwrite question answered yes. */
    private static void sobrescribir(ActWorkcenterGeolocation a) {
        a.findViewById(R.id.geolocationBtn).performClick();
        // The overwrite question must appear; its positive button confirms the GPS position.
        pulsar(dialogo("¿Desea sobrescribir las coordenadas?"), DialogInterface.BUTTON_POSITIVE);
    }

    /** Menu 21: a centre's coordinates shown, replaced by the GPS position (server and device); navigation goes there. */
    @Test
    public void geolocalizarUnCentro() throws Exception {
        ActWorkcenterGeolocation a = centroNorte();
        assertEquals("Mantenimiento Centro Norte", textoDe(a, R.id.workcenterTxt));
        // Before the overwrite, the centre's stored coordinates are shown.
        assertEquals("40.4168 -3.7038", textoDe(a, R.id.latitudeTxt) + " " + textoDe(a, R.id.longitudeTxt));

        sobrescribir(a);
        waitUntil(() -> ShadowToast.showedToast("Coordenadas guardadas."), 10000);
        assertEquals("40.5 -3.6", textoDe(a, R.id.latitudeTxt) + " " + textoDe(a, R.id.longitudeTxt));
        // Both the valor and the local query must return the new pair for contract 10.
        assertEquals("40.5 -3.6", valor("SELECT CC_LATITUD || ' ' || CC_LONGITUD FROM contratos WHERE ID = 10"));
        assertEquals("40.5 -3.6", local("SELECT CC_LATITUD || ' ' || CC_LONGITUD FROM contratos WHERE ID = 10"));

        a.findViewById(R.id.navigationBtn).performClick();
        Intent ver = shadowOf(a).getNextStartedActivity();
        // Navigation uses the new latitude and longitude, separated by a comma.
        assertEquals("google.navigation:q=40.5,-3.6", ver.getDataString());
    }

    /** Refused by the server (centre gone): the device keeps the old coordinates; offline nothing is sent. */
    @Test
    public void coordenadasRechazadas() throws Exception {
        ActWorkcenterGeolocation a = centroNorte();

        // With the contract row deleted through server.update, the save fails.
        server.update("DELETE FROM contratos WHERE ID = 10");
        sobrescribir(a);
        waitUntil(() -> ShadowToast.showedToast("Error al guardar."), 10000);
        // After the failure, the local row keeps the coordinates shown before.
        assertEquals("40.4168 -3.7038", local("SELECT CC_LATITUD || ' ' || CC_LONGITUD FROM contratos WHERE ID = 10"));

        // The offline flag is a static field set directly; the dialog then says "(Offline)" and
        // the saved toast never appears.
        gim.androidv2.ValoresGenerales.modoOffline = true;
        sobrescribir(a);
        assertTrue(ultimoDialogo().contains("(Offline)"));
        assertFalse(ShadowToast.showedToast("Coordenadas guardadas."));
    }
}
