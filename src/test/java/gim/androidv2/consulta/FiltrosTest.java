/*
 * Checks the filter and sort rules of the local my-OTs list and of the server consultation list.
 * filtrar and ordenar drive the filter and sort screens through the menu. Each finished screen's
 * result is handed back to the screen that opened it: the value screen to the filter screen first,
 * and the filter screen to the list last. The first test stacks filters, clears them and switches
 * sort columns. The second adds OT 1009 on the server, checks the search's date range rules, then
 * applies a description filter and both sort directions to the server results.
 */
package gim.androidv2.consulta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActFilterBy;
import gim.androidv2.ActListWO;
import gim.androidv2.ActMenu;
import gim.androidv2.ActOrdenarPor;
import gim.androidv2.ActWOConsultationList;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reglas de filtro y orden de las dos listas (mis OTs y OTs del servidor). */
@RunWith(RobolectricTestRunner.class)
public class FiltrosTest extends ConsultaTestBase {

    /** Filtrar por: elige la opción con ese texto y, si abre una pantalla de valor, escribe el valor. */
    private void filtrar(Activity lista, String opcion, int campo, String valor) {
        shadowOf(lista).clickMenuItem(R.id.mnu_FiltrarPor);
        Intent abierta = siguiente(lista);
        ActFilterBy filtro = open(abierta);
        ListView lv = filtro.findViewById(R.id.lv_filtrar_por);
        // A null option clears all filters with the clear button, and no value screen is opened.
        if (opcion == null) {
            filtro.findViewById(R.id.limpiarBtn).performClick();
        } else {
            int p = 0;
            while (!opcion.equals(lv.getAdapter().getItem(p))) p++;
            lv.performItemClick(null, p, p);
            Intent pide = siguiente(filtro);
            Activity pantalla = open(pide);
            ((TextView) pantalla.findViewById(campo)).setText(valor);
            // Every value screen is confirmed through the view showing the text Aceptar, found by
            // searching the screen's view tree.
            pulsarTexto(pantalla, "Aceptar");
            devolver(filtro, pide, pantalla);
        }
        devolver(lista, abierta, filtro);
    }

    /** Ordenar por: la columna (radio) y el sentido (0 ascendente, 1 descendente; -1 quitar). */
    private void ordenar(Activity lista, int radio, int sentido) {
        shadowOf(lista).clickMenuItem(R.id.mnu_OrdenarPor);
        Intent abierta = siguiente(lista);
        ActOrdenarPor orden = open(abierta);
        // Any negative direction takes the clear path and ignores the radio id, so callers pass 0
        // for it.
        if (sentido < 0) {
            orden.findViewById(R.id.limpiarBtn).performClick();
        } else {
            orden.findViewById(radio).performClick();
            ListView lv = orden.findViewById(R.id.lv_ordenar_por);
            lv.performItemClick(null, sentido, sentido);
        }
        devolver(lista, abierta, orden);
    }

    private static String primera(RecyclerView rv, int id) {
        return textoFila(rv, 0, id);
    }

    @Test
    public void filtrosYOrdenDeMisOTs() throws Exception {
        ActMenu menu = menuSincronizado();
        pulsarOpcion(menu, 16);
        pulsarOpcion(menu, 0);
        ActListWO lista = open(siguiente(menu));
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        assertEquals(3, rv.getAdapter().getItemCount());

        filtrar(lista, "Filtrar por descripción", R.id.descriptionTxt, "bomba");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("[OT 24002]", primera(rv, R.id.lblLaCodigo));
        assertTrue(texto(lista, R.id.lblestado).contains("*Filtro activo*"));
        // Un segundo filtro se suma al primero
        filtrar(lista, "Filtrar por número", R.id.observationsTxt, "24003");
        // The number filter adds to the description filter: "bomba" keeps only 24002, so the
        // number 24003 then leaves no rows.
        assertEquals(0, rv.getAdapter().getItemCount());
        filtrar(lista, null, 0, null);
        assertEquals(3, rv.getAdapter().getItemCount());
        filtrar(lista, "Filtrar por número", R.id.observationsTxt, "24003");
        assertEquals("[OT 24003]", primera(rv, R.id.lblLaCodigo));
        filtrar(lista, null, 0, null);

        ordenar(lista, R.id.radio1, 0);
        assertEquals("[OT 24001]", primera(rv, R.id.lblLaCodigo));
        ordenar(lista, R.id.radio1, 1);
        assertEquals("[OT 24003]", primera(rv, R.id.lblLaCodigo));
        // La primera columna elegida manda; "Desactivar" vuelve al orden por fecha
        ordenar(lista, 0, -1);
        // After clearing, the list is back in date order, where 24003 is newest and so first.
        assertEquals("[OT 24003]", primera(rv, R.id.lblLaCodigo));
        ordenar(lista, R.id.radio4, 0); // prioridad: la 1002 es urgente
        assertEquals("[OT 24002]", primera(rv, R.id.lblLaCodigo));
        ordenar(lista, 0, -1);
        assertEquals(" OTs a realizar 3", lista.getTitle().toString());
        // The replace turns a leading "Modo o" into "O", so the check accepts either form of the
        // online label.
        assertEquals("Online ", texto(lista, R.id.lblestado).replace("Modo o", "O"));
    }

    /**
     * Opens the date picker behind the button and confirms a date where only the day changes
     * between calls, so every start/end pair differs by dia alone.
     */
    private void fecha(Activity lista, int boton, int dia) {
        lista.findViewById(boton).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(2025, 11, dia);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void buscar(ActWOConsultationList lista, int filas) throws InterruptedException {
        pulsarTexto(lista, "Buscar");
        RecyclerView rv = lista.findViewById(R.id.workOrderConsultationList);
        // The adapter may still be unset right after pressing Buscar, hence the null check before
        // counting rows.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == filas, 20000);
    }

    @Test
    public void filtrosYOrdenDeLasOTsDelServidor() throws Exception {
        server.update("INSERT INTO MANTEN (ID, NMANTEN, TIPO, OPERARIO_PDA, TANCAT, DNI, DENOM, MATRIC, DESCRIP, DATA,"
                + " HORA_SOL, PRIORIDAD, CONTRATO, SRV_GRUPO, SRV_REASIGNAR) VALUES (1009, 24009, 5, 0, 0, 'ESM-0003',"
                + " 'Furgoneta de servicio', 'VEH-01', 'Revisar los frenos', '20/12/2025', '600', 1, 11, 0, 0)");
        ActMenu menu = menuSincronizado();
        pulsarOpcion(menu, 17);
        pulsarOpcion(menu, 10);
        pulsarOpcion(menu, 1); // preventivos sin operario: ninguno
        ActWOConsultationList preventivos = open(siguiente(menu));
        pulsarTexto(preventivos, "Buscar");
        // A title starting with "0 " shows that the search has finished with no results.
        waitUntil(() -> preventivos.getTitle().toString().startsWith("0 "), 20000);
        preventivos.finish();

        pulsarOpcion(menu, 0);
        ActWOConsultationList lista = open(siguiente(menu));
        RecyclerView rv = lista.findViewById(R.id.workOrderConsultationList);
        // Before any date range, two server OTs match: 24006 and the inserted 24009.
        buscar(lista, 2);
        // Fechas: desde sin hasta, y hasta anterior a desde, no se aceptan
        fecha(lista, R.id.dateIniFilterBtn, 10);
        pulsarTexto(lista, "Buscar");
        assertEquals("La fecha de fin es obligatoria.", mensajeDialogo());
        fecha(lista, R.id.dateFinFilterBtn, 1);
        pulsarTexto(lista, "Buscar");
        // Day 10 as start and day 1 as end puts the end before the start, which the search
        // refuses.
        assertEquals("La fecha de fin debe ser mayor que la de inicio.", mensajeDialogo());
        fecha(lista, R.id.dateIniFilterBtn, 1);
        fecha(lista, R.id.dateFinFilterBtn, 10);
        // Only 24006 falls within days 1 to 10, and the inserted 24009, dated outside that range,
        // drops out.
        buscar(lista, 1);
        assertEquals("[OT 24006]", primera(rv, R.id.codeTxt));
        pulsarTexto(lista, "Limpiar");
        buscar(lista, 2);

        filtrar(lista, "Filtrar por descripción", R.id.descriptionTxt, "frenos");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Revisar los frenos", primera(rv, R.id.workorderDescriptionTxt));
        filtrar(lista, null, 0, null);
        assertEquals(2, rv.getAdapter().getItemCount());
        ordenar(lista, R.id.radio1, 1);
        assertEquals("[OT 24009]", primera(rv, R.id.codeTxt));
        ordenar(lista, R.id.radio1, 0);
        assertEquals("[OT 24006]", primera(rv, R.id.codeTxt));
    }
}
