package gim.androidv2.avisos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import gim.androidv2.ActAviso;
import gim.androidv2.ActListOpciones;
import gim.androidv2.ActMenu;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrearAvisoTest extends AvisosBase {

    @Test
    public void creaUnAvisoYLlegaConLaSincronizacion() throws Exception {
        ActMenu menu = entrar();
        ActListOpciones opciones = open(pulsarOpcion(menu, 18));
        Intent i = pulsarTexto(opciones, opciones.findViewById(R.id.lv_idioma), opciones.getString(R.string.str_aviso));
        assertEquals(ActAviso.class.getName(), i.getComponent().getClassName());
        ActAviso aviso = open(i);
        idle();
        elegir(aviso.findViewById(R.id.spCavCentro), 1);
        ((TextView) aviso.findViewById(R.id.txtCavDescripcion)).setText("Fuga en el baño de la planta 2");
        pulsarMenu(aviso, R.id.mnu_enviar);
        waitUntil(aviso::isFinishing, 20000);
        assertEquals(1, server.query("SELECT * FROM AVISOS WHERE DESCRIP = ? AND CONTRATO = 10 AND SRV_OPERARIO = 7",
                "Fuga en el baño de la planta 2").size());
        assertEquals(1, cuenta("SELECT COUNT(*) FROM avisos WHERE DESCRIP = ? AND ID > 0", "Fuga en el baño de la planta 2"));
    }
}
