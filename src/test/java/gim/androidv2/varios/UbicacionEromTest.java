/*
 * Robolectric tests of the entry/exit registration screen opened by main-menu option 25; each
 * registration lands as a row of the back end's srv_ubicacion_cc table. clienteErom() sets the
 * customer, the options and a GPS fix before any login. Each test then calls entrar(), pantalla()
 * to open the screen, elegir() to fill the drop-downs and check the radios, and guardar() or an
 * NFC tag to register. Results are checked through the dialog text and SQL on the back end's
 * tables.
 */
package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActMenu;
import gim.androidv2.ActUbicacionErom;
import gim.androidv2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Register an entry or exit at a place (EROM customer, menu 25). */
@RunWith(RobolectricTestRunner.class)
public class UbicacionEromTest extends VariosTestBase {

    private ActMenu menu;

    @Before
    public void clienteErom() throws Exception {
        cliente("EROM");
        opciones("ES_EROM");
        entradaMenu(25, "Ubicación");
        // This fix is what the first registration stores: its LAT is asserted as 40.4168 in
        // entradaYSalidaEnUnCentro.
        posicion(40.4168, -3.7038);
    }

    private ActivityController<ActUbicacionErom> pantalla() throws InterruptedException {
        Intent i = opcion(menu, 25);
        assertEquals(ActUbicacionErom.class.getName(), i.getComponent().getClassName());
        ActivityController<ActUbicacionErom> c = Robolectric.buildActivity(ActUbicacionErom.class, i).setup();
        // Waits after setup so the drop-downs have their data before elegir() taps them.
        esperar();
        return c;
    }

    /** Reason, contract and place picked: the radios follow the last registration and saving is allowed. */
    private void elegir(ActUbicacionErom a, int motivo, boolean entradaEsperada) throws InterruptedException {
        // A negative motivo skips the reason list, for runs without con_motivo_fichaje where that
        // field is hidden.
        if (motivo >= 0) elegirEnLista(a.findViewById(R.id.motivosFichaje), motivo);
        elegirEnLista(a.findViewById(R.id.contratos), 0);
        elegirEnLista(a.findViewById(R.id.ubicaciones), 0);
        // With no earlier registration entry is expected, after an entry exit is expected; exactly
        // one of the two radios must be checked within 10000 ms.
        waitUntil(() -> ((RadioButton) a.findViewById(R.id.entrada_indicator)).isChecked() == entradaEsperada
                && ((RadioButton) a.findViewById(R.id.salida_indicator)).isChecked() != entradaEsperada, 10000);
        assertTrue(a.findViewById(R.id.guardarUbicacion).isEnabled());
    }

    private void guardar(ActUbicacionErom a, String mensaje) throws InterruptedException {
        a.findViewById(R.id.guardarUbicacion).performClick();
        // ultimoDialogo() gives "" while no dialog has a message, so this polls until that exact
        // text shows.
        waitUntil(() -> ultimoDialogo().equals(mensaje), 10000);
    }

    /** Entry by the button, exit by tag (after the reason): both reach the server; the history shows them. */
    @Test
    public void entradaYSalidaEnUnCentro() throws Exception {
        // Added before entrar(), because login builds the user's options from what the back end
        // holds at that moment.
        opciones("con_motivo_fichaje");
        conNfc();
        menu = entrar();
        ActivityController<ActUbicacionErom> c = pantalla();
        ActUbicacionErom a = c.get();
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.motivosFichaje).getParent().getParent()).getVisibility());
        elegir(a, 0, true);
        guardar(a, "Registro correcto.");
        // Entry 1, contract 10, place 1, reason 1 (the first list entry) and the latitude of the
        // fix.
        assertEquals("1 10 1 1 40.4168", valor("SELECT ENTRADA || ' ' || CONTRATO || ' ' || ID_UBICACION || ' ' || ID_MOTIVO_FICHAJE"
                + " || ' ' || LAT FROM srv_ubicacion_cc WHERE USUARIO = 1 AND OPERARIO = 7"));

        c = pantalla();
        ActUbicacionErom b = c.get();
        // A tag read with no reason chosen is refused with a dialog and stores nothing.
        c.newIntent(tag(0x04, 0xA1, 0xB2, 0x02));
        esperar();
        assertEquals("Debe indicar el motivo del fichaje.", ultimoDialogo());
        elegirEnLista(b.findViewById(R.id.motivosFichaje), 1);
        c.newIntent(tag(0x04, 0xA1, 0xB2, 0x02));
        // A tag registration gives no message to wait for, so the test waits until the second row
        // exists.
        waitUntil(() -> "2".equals(valor("SELECT COUNT(*) FROM srv_ubicacion_cc")), 10000);
        // Newest row first: an exit (0) with reason 2, the second list entry.
        assertEquals("0 10 1 2", valor("SELECT ENTRADA || ' ' || CONTRATO || ' ' || ID_UBICACION || ' ' || ID_MOTIVO_FICHAJE"
                + " FROM srv_ubicacion_cc ORDER BY ID DESC"));

        shadowOf(b).clickMenuItem(R.id.history);
        esperar();
        // The history fragment's first child is its list.
        RecyclerView historial = (RecyclerView) ((android.view.ViewGroup) b.getSupportFragmentManager().findFragmentByTag("HISTORY").getView()).getChildAt(0);
        waitUntil(() -> historial.getAdapter() != null && historial.getAdapter().getItemCount() == 2, 10000);
        // Rows must be laid out and bound before their text can be read.
        maquetar(historial);
        String textos = texto(historial);
        assertTrue(textos, textos.contains("Salida") && textos.contains("Entrada") && textos.contains("Oficina Centro Norte")
                && textos.contains("Visita médica"));
    }

    /**
     * The server keeps entries and exits alternating (a second entry, an exit without an entry);
     * without the reason option the field is hidden and the place alone allows saving.
     */
    @Test
    public void entradasYSalidasAlternan() throws Exception {
        menu = entrar();
        ActUbicacionErom a = pantalla().get();
        assertEquals(View.GONE, ((View) a.findViewById(R.id.motivosFichaje).getParent().getParent()).getVisibility());
        // Ticking exit beforehand does not stick: elegir() still expects entry, since this user
        // has no earlier registration.
        a.findViewById(R.id.salida_indicator).performClick();
        elegir(a, -1, true);
        guardar(a, "Registro correcto.");
        assertEquals("1", valor("SELECT ENTRADA FROM srv_ubicacion_cc"));

        ActUbicacionErom b = pantalla().get();
        elegir(b, -1, false);
        // Forces a second entry after an entry, so the server answers with its own message, the
        // screen stays open and no row is added.
        b.findViewById(R.id.entrada_indicator).performClick();
        guardar(b, "Entrada registrada de nuevo.");
        assertFalse(b.isFinishing());
        assertEquals("1", valor("SELECT COUNT(*) FROM srv_ubicacion_cc"));

        // With no rows left there is no earlier entry, so the exit that follows is refused and the
        // count stays 0.
        server.update("DELETE FROM srv_ubicacion_cc");
        b.findViewById(R.id.salida_indicator).performClick();
        guardar(b, "Salida registrada sin entrada previa.");
        assertEquals("0", valor("SELECT COUNT(*) FROM srv_ubicacion_cc"));
    }
}
