/*
 * Checks the sort and filter menus of the notice list, which starts with notices 502 and 501. The
 * ordenar helper opens the sort screen, taps a column radio and a direction row, and hands the
 * screen's result back to the list. Filtering goes list, filter screen, priority screen, and the
 * results come back in the reverse order. A second test clears the filter after a sort and waits
 * until every dialog shown after that point is closed.
 */
package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActFilterBy;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActOrdenarPor;
import gim.androidv2.ActSearchByPriority;
import gim.androidv2.R;
import gim.androidv2.adapters.ListAvisoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListarAvisosTest extends AvisosBase {

    /**
     * Joins the adapter's IdAviso values in row order with commas, so rows 502 then 501 give
     * "502,501" and a whole ordering is compared as one string.
     */
    private static String ids(ListAvisoAdapter a) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < a.getItemCount(); n++) sb.append(n == 0 ? "" : ",").append(a.getItemSelect(n).IdAviso);
        return sb.toString();
    }

    /** Menu "Ordenar por": the column's radio button, then the direction (0 ascending, 1 descending). */
    private void ordenar(ActListAvisos lista, int columna, int sentido) throws Exception {
        pulsarMenu(lista, R.id.mnu_OrdenarPor);
        Intent o = waitForNextActivity(lista, 2000);
        ActOrdenarPor orden = open(o);
        orden.findViewById(columna).performClick();
        ((ListView) orden.findViewById(R.id.lv_ordenar_por)).performItemClick(null, sentido, sentido);
        devolver(lista, o, orden);
    }

    @Test
    public void listaOrdenaYFiltraLosAvisosPendientes() throws Exception {
        ActListAvisos lista = abrirLista(entrar());
        ListAvisoAdapter avisos = (ListAvisoAdapter) ((RecyclerView) lista.findViewById(R.id.lv_avisos)).getAdapter();
        waitUntil(() -> avisos.getItemCount() == 2, 5000);
        assertEquals("502,501", ids(avisos)); // newest first

        // By the priority's text (501 "Normal", 502 "Urgente"), ascending then descending.
        ordenar(lista, R.id.radio3, 0);
        waitUntil(() -> "501,502".equals(ids(avisos)), 5000);
        ordenar(lista, R.id.radio3, 1);
        waitUntil(() -> "502,501".equals(ids(avisos)), 5000);

        // Filter by priority: only the urgent one.
        pulsarMenu(lista, R.id.mnu_FiltrarPor);
        Intent f = waitForNextActivity(lista, 2000);
        ActFilterBy filtro = open(f);
        Intent p = pulsarTexto(filtro, filtro.findViewById(R.id.lv_filtrar_por), filtro.getString(R.string.str_filtrar_por_prioridad));
        ActSearchByPriority prioridad = open(p);
        elegir((AutoCompleteTextView) prioridad.findViewById(R.id.priorityACTV), "Urgente");
        pulsarBoton(prioridad, prioridad.getString(R.string.str_aceptar));
        // The priority screen's result reaches the filter screen before the filter screen's result
        // reaches the list, the reverse of the order they were opened in.
        devolver(filtro, p, prioridad);
        devolver(lista, f, filtro);
        waitUntil(() -> "502".equals(ids(avisos)), 5000);
    }

    /** Clearing the filter while a sort is set reloads the list once: no wait dialog stays on screen. */
    @Test
    public void quitarElFiltroConUnOrdenNoDejaLaEsperaEnPantalla() throws Exception {
        ActListAvisos lista = abrirLista(entrar());
        ordenar(lista, R.id.radio3, 0);
        pulsarMenu(lista, R.id.mnu_FiltrarPor);
        Intent f = waitForNextActivity(lista, 2000);
        ActFilterBy filtro = open(f);
        filtro.findViewById(R.id.limpiarBtn).performClick();
        // Dialogs already shown before the result goes back are counted, so the wait below only
        // looks at dialogs opened by the reload, and older ones that stay showing do not fail the
        // test.
        int antes = ShadowDialog.getShownDialogs().size();
        devolver(lista, f, filtro);
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().skip(antes).noneMatch(Dialog::isShowing), 5000);
    }
}
