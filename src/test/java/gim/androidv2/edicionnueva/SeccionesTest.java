/*
 * Robolectric tests that walk the work-order editor's drawer sections, using the base class
 * helpers. abrirEditor opens the editor on an OT and cajon switches the section. textos reads a
 * list's text, siguiente builds the screen the editor started and devolver hands its result back.
 * Each check looks at the list on screen and at the local or server tables. Where a test calls
 * opciones, it does so before abrirEditor, so the editor opens with those options in place. Saving
 * goes through the mnu_guardar menu item and is then polled on the server with waitUntil.
 */
package gim.androidv2.edicionnueva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActAddEditMaterialAmount;
import gim.androidv2.ActEditMaintenanceCounter;
import gim.androidv2.ActServicioEdit;
import gim.androidv2.ActSintomaCausaSolucion;
import gim.androidv2.ActTiempoParo;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.R;
import gim.androidv2.util.ActivityFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's lists: works, materials, counters, EPIs, tools, SCS and downtime. */
@RunWith(RobolectricTestRunner.class)
public class SeccionesTest extends EdicionNuevaTestBase {

    @Test
    public void trabajosYMaterialesMuestranLosDeLaOtYLaCantidadEditadaSeGuarda() throws Exception {
        ActWOEditActivity ed = abrirEditor(1002);
        cajon(ed, R.id.optionWorks);
        String trabajos = textos(ed.findViewById(R.id.worksList));
        assertTrue(trabajos, trabajos.contains("Juan García") && trabajos.contains("02/12/2025   09:00 - 10:30"));
        ed.findViewById(R.id.newWorkBtn).performClick();
        // Waits up to 5000 ms for the editor to start its next screen and returns that screen's
        // Intent, so the target class and extras can be checked without building the activity.
        Intent manoDeObra = waitForNextActivity(ed, 5000);
        assertEquals(ActivityFactory.getManoDeObraActivity().getName(), manoDeObra.getComponent().getClassName());
        // The OT id travels as the "IdMant" extra; the default of 0 makes a missing extra fail the
        // check.
        assertEquals(1002, manoDeObra.getIntExtra("IdMant", 0));

        cajon(ed, R.id.optionMaterials);
        RecyclerView materiales = ed.findViewById(R.id.materialsList);
        // The material row prints its reference, its name and then the amount as a decimal after
        // two spaces, so the amount 1 reads "1.0".
        assertTrue(textos(materiales), textos(materiales).contains("(REF-002) - Cierre mecánico Cantidad:  1.0"));
        materiales.getChildAt(0).performClick();
        // siguiente builds the amount screen the click started, and the list can only refresh
        // after devolver hands that screen's result back, which is why the "2.0" check comes last.
        ActAddEditMaterialAmount cantidad = siguiente(ed);
        escribir(cantidad, R.id.amount, "2");
        cantidad.findViewById(R.id.updateBtn).performClick();
        devolver(ed, cantidad);
        assertTrue(textos(materiales), textos(materiales).contains("Cantidad:  2.0"));

        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        // CAST to INTEGER makes a stored amount of 2 or 2.0 both read "2". The check polls for up
        // to 15 s because the save reaches the server asynchronously; row 6001 is the material
        // line edited above.
        waitUntil(() -> "2".equals(valor("SELECT CAST(CANTIDAD AS INTEGER) FROM stmant WHERE ID2 = 6001")), 15000);
    }

    @Test
    public void contadoresEpisYHerramientasDeLaOt() throws Exception {
        // The counters section is only checked after op_Contadores is set, and it is set before
        // the editor opens.
        opciones("op_Contadores");
        ActWOEditActivity ed = abrirEditor(1001);
        cajon(ed, R.id.optionCounters);
        RecyclerView contadores = ed.findViewById(R.id.countersList);
        assertTrue(textos(contadores), textos(contadores).contains("Horas del compresor"));
        contadores.getChildAt(0).performClick();
        ActEditMaintenanceCounter contador = siguiente(ed);
        escribir(contador, R.id.finalValueEditText, "5342");
        // Calls the accept handler directly with no view, as the button's click would.
        contador.clickAcceptBtn(null);
        devolver(ed, contador);
        assertTrue(textos(contadores), textos(contadores).contains("5342"));
        // The new value is already stored locally before any save; ID_MANTEN is compared as the
        // text '1001'.
        assertEquals("5342", local("SELECT VALOR_DES FROM manten_dni_contadores WHERE ID_MANTEN = '1001' AND ID_CONTMAQ = 41"));

        cajon(ed, R.id.optionTools);
        String herramientas = textos(ed.findViewById(R.id.toolsList));
        // Tools and EPIs come from separate lists, so each check also requires that the other
        // kind's item is absent.
        assertTrue(herramientas, herramientas.contains("Llave dinamométrica") && !herramientas.contains("Guantes"));

        cajon(ed, R.id.optionIPEs);
        RecyclerView epis = ed.findViewById(R.id.episList);
        String lista = textos(epis);
        assertTrue(lista, lista.contains("Guantes de protección") && !lista.contains("Llave dinamométrica"));
        // Scans the rows on screen for the glove EPI, so the test does not depend on that row's
        // position.
        for (int i = 0; i < epis.getChildCount(); i++) {
            if (texto(epis.getChildAt(i)).contains("Guantes de protección")) epis.getChildAt(i).findViewById(R.id.checkChk).performClick();
        }
        // Ticking the box writes CHECK_OK = 1 locally at once, before the save.
        assertEquals("1", local("SELECT CHECK_OK FROM epi_manten WHERE ID_MANTEN = 1001 AND ID_EPI = 11"));
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        // srv_registro holds the parameters the server received for each operation. The test waits
        // up to 15 s for the save's Epi_ot_enterado parameter to appear.
        waitUntil(() -> valor("SELECT VALOR FROM srv_registro WHERE OPERACION = 'updateMaintenanceWebMethod'"
                + " AND PARAMETRO = 'Epi_ot_enterado'") != null, 15000);
        String enviados = valor("SELECT VALOR FROM srv_registro WHERE PARAMETRO = 'Epi_ot_enterado'");
        // ID_EPI | ID_EPI_MANTEN | ID_MANTEN | worker | TIPO_EPI | date | CHECK_OK
        assertTrue(enviados, enviados.matches("(?s).*\\[11\\|811\\|1001\\|7\\|1\\|[^|]*\\|1\\|.*"));
    }

    @Test
    public void tiempoDeParoSeAnadeYScsYServiciosAbrenSusFormularios() throws Exception {
        // All four options are set before the editor opens, so the downtime, SCS and services
        // sections are present.
        opciones("op_tiempo_de_parada", "op_sintoma_causa_solucion", "op_Servicios", "facturacion_std");
        ActWOEditActivity ed = abrirEditor(1002);
        cajon(ed, R.id.downtime);
        ed.findViewById(R.id.newDowntimeBtn).performClick();
        ActTiempoParo paro = siguiente(ed);
        // Tapping the start field shows a date picker and then a time picker; the two
        // aceptarDialogo calls accept them in that order.
        paro.findViewById(R.id.txtInicioParo).performClick();
        aceptarDialogo();
        aceptarDialogo();
        paro.findViewById(R.id.btnGuardarParo).performClick();
        devolver(ed, paro);
        // Splitting the list text on line breaks gives exactly one part, so the list shows a
        // single downtime.
        assertEquals(1, textos(ed.findViewById(R.id.downtimeList)).split("\n").length);
        // The new downtime is stored locally against OT 1002.
        assertEquals("1002", local("SELECT IDMANT FROM tiempoparo"));

        cajon(ed, R.id.optionSCS);
        ed.findViewById(R.id.newSCSBtn).performClick();
        Intent scs = waitForNextActivity(ed, 5000);
        assertEquals(ActSintomaCausaSolucion.class.getName(), scs.getComponent().getClassName());
        // The SCS screen receives the OT id as "m_IdManten", not as "IdMant" like the works and
        // services screens.
        assertEquals(1002, scs.getIntExtra("m_IdManten", 0));

        cajon(ed, R.id.optionServices);
        ed.findViewById(R.id.newServiceBtn).performClick();
        Intent servicio = waitForNextActivity(ed, 5000);
        assertEquals(ActServicioEdit.class.getName(), servicio.getComponent().getClassName());
        assertEquals(1002, servicio.getIntExtra("IdMant", 0));
    }

    /** Presses OK on the date or time picker shown last. */
    private static void aceptarDialogo() {
        // The cast reaches the positive button, and idle runs the click's posted work so the next
        // picker is showing before the next call.
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
