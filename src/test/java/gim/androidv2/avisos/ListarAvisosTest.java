package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActListAvisos;
import gim.androidv2.ActMenu;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListarAvisosTest extends AvisosBase {

    @Test
    public void listaLosAvisosPendientes() throws Exception {
        ActMenu menu = entrar();
        pulsarOpcion(menu, 17);
        Intent i = pulsarOpcion(menu, 4);
        assertEquals(ActListAvisos.class.getName(), i.getComponent().getClassName());
        ActListAvisos lista = open(i);
        idle();
        RecyclerView rv = lista.findViewById(R.id.lv_avisos);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2, 5000);
    }
}
