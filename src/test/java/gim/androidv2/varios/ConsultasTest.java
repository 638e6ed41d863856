package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import gim.androidv2.ActAlmacen;
import gim.androidv2.ActLinks;
import gim.androidv2.ActMenu;
import gim.androidv2.ActResumenDiario;
import gim.androidv2.ActToolsIPEs;
import gim.androidv2.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 46, 48, 49, 50: daily summary, warehouse lookup, PPE and tools, links of interest. */
@RunWith(RobolectricTestRunner.class)
public class ConsultasTest extends VariosTestBase {

    private static Calendar dia(int d, int m, int a) {
        Calendar c = Calendar.getInstance();
        c.set(a, m - 1, d);
        return c;
    }

    /** Menu 27: labour of the period, the server's (closed OT) and the device's, by day with the total. */
    @Test
    public void resumenDiarioDelPeriodo() throws Exception {
        ActMenu menu = entrar();
        ActResumenDiario a = open(pulsarOpcion(menu, 27));
        a.findViewById(R.id.Ibtn_filtro_inicio).performClick();
        elegirFecha(dia(1, 11, 2025));
        a.findViewById(R.id.Ibtn_filtro_fin).performClick();
        elegirFecha(dia(31, 12, 2025));
        pulsarBoton(a, "Buscar");
        waitUntil(() -> texto(a, R.id.tv_conceptos).equals("2 - items"), 10000);
        assertEquals("02:45", texto(a, R.id.tv_tiempo_cabecera));
        assertEquals("Juan García", texto(a, R.id.tv_operario));
        assertEquals("24004", local("SELECT NMANTEN FROM resumendiario WHERE ID = 5901 AND FECHA = '2025-11-20' AND TIEMPO_INT = 75"));
        ExpandableListView lista = a.findViewById(R.id.expandable_lv);
        assertEquals(2, lista.getExpandableListAdapter().getGroupCount());
        assertEquals("24004", ((gim.androidv2.businessentities.Resumen_DiarioBE) lista.getExpandableListAdapter().getChild(0, 0)).nmanten);
    }

    /** The summary's dates: the end before the start and a missing date are refused; a period without labour shows no list. */
    @Test
    public void resumenDiarioCompruebaLasFechas() throws Exception {
        ActMenu menu = entrar();
        ActResumenDiario a = open(pulsarOpcion(menu, 27));
        a.findViewById(R.id.Ibtn_filtro_inicio).performClick();
        elegirFecha(dia(10, 12, 2025));
        pulsarBoton(a, "Buscar");
        assertEquals("Debe indicar la fecha final.", ultimoDialogo());
        a.findViewById(R.id.Ibtn_filtro_fin).performClick();
        elegirFecha(dia(1, 12, 2025));
        pulsarBoton(a, "Buscar");
        assertEquals("La fecha de fin debe ser mayor que la de inicio.", ultimoDialogo());
        a.findViewById(R.id.Ibtn_filtro_fin).performClick();
        elegirFecha(dia(20, 12, 2025));
        pulsarBoton(a, "Buscar");
        waitUntil(() -> ShadowToast.showedToast("Error al mostrar los tiempos."), 10000);
        assertEquals("0", local("SELECT COUNT(*) FROM resumendiario"));
    }

    /** Menu 34: the links the server sent; a tap opens the address. */
    @Test
    public void enlacesDeInteres() throws Exception {
        opciones("enlaces");
        entradaMenu(34, "Enlaces");
        ActMenu menu = entrar();
        ActLinks a = open(pulsarOpcion(menu, 34));
        esperar();
        RecyclerView lista = a.findViewById(R.id.linksList);
        maquetar(lista);
        assertEquals("Normas de seguridad Calendario laboral ", textos(lista));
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
        ActAlmacen a = open(pulsarOpcion(menu, 36));

        pulsarBoton(a, "Buscar");
        waitUntil(() -> ShadowToast.showedToast("Debe cumplimentar algún dato."), 5000);

        ((android.widget.TextView) a.findViewById(R.id.referenceTxt)).setText("REF-00");
        pulsarBoton(a, "Buscar");
        waitUntil(() -> a.findViewById(R.id.listLinear).getVisibility() == View.VISIBLE, 10000);
        RecyclerView lista = a.findViewById(R.id.referenceList);
        maquetar(lista);
        assertEquals(3, lista.getAdapter().getItemCount());
        pulsarFila(lista, 1);
        esperar();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dataLinear).getVisibility());
        assertEquals("REF-002 Cierre mecánico Almacén central / Estante B4 5",
                texto(a, R.id.referenceDataTxt) + " " + texto(a, R.id.descriptionDataTxt) + " "
                        + texto(a, R.id.locationDataTxt) + " " + texto(a, R.id.stockDataTxt));

        pulsarBoton(a, "Limpiar");
        ((android.widget.TextView) a.findViewById(R.id.tagTxt)).setText("P-003");
        pulsarBoton(a, "Buscar");
        waitUntil(() -> a.findViewById(R.id.dataLinear).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Correa", texto(a, R.id.descriptionDataTxt));

        ((android.widget.TextView) a.findViewById(R.id.tagTxt)).setText("NO-EXISTE");
        pulsarBoton(a, "Buscar");
        waitUntil(() -> ShadowToast.showedToast("No hay stock para la búsqueda."), 10000);
    }

    /** Menu 28: PPE and tools of the worker's OTs in two tabs; a tap shows the OTs that need the item. */
    @Test
    public void episYHerramientas() throws Exception {
        opciones("op_epic");
        entradaMenu(28, "EPIs y herramientas");
        ActMenu menu = entrar();
        ActToolsIPEs a = open(pulsarOpcion(menu, 28));
        maquetar(a.getWindow().getDecorView());
        esperar();
        RecyclerView epis = a.findViewById(R.id.ipesList);
        maquetar(epis);
        assertEquals("Guantes de protección Gafas de seguridad ", textos(epis));
        pulsarFila(epis, 0);
        assertEquals("- O.T.: 24001\n", ultimoDialogo());

        ((ViewPager2) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        maquetar(a.getWindow().getDecorView());
        esperar();
        RecyclerView herramientas = a.findViewById(R.id.toolList);
        maquetar(herramientas);
        assertEquals("Llave dinamométrica ", textos(herramientas));
        pulsarFila(herramientas, 0);
        assertEquals("- O.T.: 24001\n", ultimoDialogo());
        assertTrue(textos(a.findViewById(R.id.tabLayout)).contains("HERRAMIENTAS"));
    }
}
