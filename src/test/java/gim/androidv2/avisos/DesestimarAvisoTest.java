/*
 * Drives one notice through dismissal. Notice 502 is opened from the list, dismiss is chosen in
 * its menu, and a reason is typed on the reason screen and confirmed. Each finished screen's
 * result is then handed back to the screen that opened it. The test checks that the list shrinks
 * to one row and that the server gives 502 SRV_ESTADO 2. It also checks that srv_registro holds
 * the reason as the comments parameter of rejectNotice, and that the local avisos table no longer
 * has 502.
 */
package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActListAvisos;
import gim.androidv2.ActMenu;
import gim.androidv2.ActMotivoDesestimacionAviso;
import gim.androidv2.ActNoticeActivity;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesestimarAvisoTest extends AvisosBase {

    @Test
    public void desestimaUnAvisoYSaleDeLaLista() throws Exception {
        pantallasNuevas();
        ActMenu menu = entrar();
        ActListAvisos lista = abrirLista(menu);
        Intent i = abrirAviso(lista, 502);
        assertEquals(ActNoticeActivity.class.getName(), i.getComponent().getClassName());
        ActNoticeActivity aviso = open(i);
        idle();
        pulsarMenu(aviso, R.id.mnu_desestimar);
        Intent d = waitForNextActivity(aviso, 2000);
        ActMotivoDesestimacionAviso motivo = open(d);
        ((TextView) motivo.findViewById(R.id.comments)).setText("Ruido normal del arranque");
        pulsarBoton(motivo, "Desestimar");
        aceptarDialogo(motivo.getString(R.string.str_avisodesestimado_correctamente));
        // Results go back innermost first, the reason screen to the notice and then the notice to
        // the list, so the list receives the notice's result last.
        devolver(aviso, d, motivo);
        devolver(lista, i, aviso);
        RecyclerView rv = lista.findViewById(R.id.lv_avisos);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1, 5000);
        assertEquals(1, server.query("SELECT * FROM AVISOS WHERE ID = 502 AND SRV_ESTADO = 2").size());
        assertEquals(1, server.query("SELECT * FROM srv_registro WHERE OPERACION = 'rejectNotice'"
                + " AND PARAMETRO = 'comments' AND VALOR = ?", "Ruido normal del arranque").size());
        assertEquals(0, cuenta("SELECT COUNT(*) FROM avisos WHERE ID = 502"));
    }
}
