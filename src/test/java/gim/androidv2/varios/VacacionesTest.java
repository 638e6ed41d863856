package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import gim.androidv2.ActCancelacionVacacionesActivity;
import gim.androidv2.ActMenu;
import gim.androidv2.ActVacaciones;
import gim.androidv2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 44: vacations (menu 33): request days and ask to cancel them. */
@RunWith(RobolectricTestRunner.class)
public class VacacionesTest extends VariosTestBase {

    private ActMenu menu;

    private ActMenu entrarConVacaciones() throws Exception {
        opciones("vacaciones");
        entradaMenu(33, "Vacaciones");
        menu = entrar();
        return menu;
    }

    /** Menu 33, then the entry of its dialog (0 request, 1 cancel): the screen it opens. */
    private Activity pantalla(int entrada) throws InterruptedException {
        pulsarOpcion(menu, 33);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        lv.performItemClick(lv.getChildAt(entrada), entrada, entrada);
        idle();
        Intent i = shadowOf(menu).getNextStartedActivity();
        return open(i);
    }

    private static void fechas(Activity a, Calendar desde, Calendar hasta) {
        if (desde != null) {
            a.findViewById(R.id.desde).performClick();
            elegirFecha(desde);
        }
        if (hasta != null) {
            a.findViewById(R.id.hasta).performClick();
            elegirFecha(hasta);
        }
    }

    private static String dia(Calendar c) {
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
    public void lasFechasSeComprueban() throws Exception {
        entrarConVacaciones();
        server.update("INSERT INTO srv_vacaciones (ID_USUARIO, ID_OPERARIO, FECHA_INI, FECHA_FIN, TIPO) VALUES (1, 7, ?, ?, 'S')",
                dia(dentroDe(20)), dia(dentroDe(25)));
        Activity a = pantalla(0);

        fechas(a, null, dentroDe(5));
        fechas(a, dentroDe(8), null);
        assertEquals("La fecha de fin debe ser mayor que la de inicio.", texto(a, R.id.errorLayout));
        a.findViewById(R.id.solicitar).performClick();
        esperar();
        assertEquals("La fecha final no puede ser anterior a la inicial.", texto(a, R.id.errorLayout));

        fechas(a, dentroDe(-3), dentroDe(2));
        a.findViewById(R.id.solicitar).performClick();
        esperar();
        assertEquals("La fecha inicial no puede ser anterior a la actual.", texto(a, R.id.errorLayout));

        fechas(a, dentroDe(24), dentroDe(30));
        a.findViewById(R.id.solicitar).performClick();
        waitUntil(() -> texto(a, R.id.errorLayout).equals("Ya tiene vacaciones solicitadas en esas fechas"), 10000);
        assertFalse(a.isFinishing());
        assertEquals("1", valor("SELECT COUNT(*) FROM srv_vacaciones"));

        Activity c = pantalla(1);
        fechas(c, dentroDe(24), dentroDe(27));
        c.findViewById(R.id.cancelarVacaciones).performClick();
        waitUntil(() -> texto(c, R.id.errorLayout).equals("No tiene vacaciones solicitadas en esas fechas"), 10000);
        assertFalse(c.isFinishing());
        assertNull(valor("SELECT ID FROM srv_vacaciones WHERE TIPO = 'C'"));
    }
}
