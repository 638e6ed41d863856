package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import gim.androidv2.ActMenu;
import gim.androidv2.ActSearchClientAreaWorkcenter;
import gim.androidv2.ActWorkcenterGeolocation;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 47: workcentre geolocation (menu 21). */
@RunWith(RobolectricTestRunner.class)
public class GeolocalizacionTest extends VariosTestBase {

    /** A centre picked, its coordinates shown; the GPS position replaces them on the server and the device; navigation goes there. */
    @Test
    public void geolocalizarUnCentro() throws Exception {
        posicion(40.5, -3.6);
        ActMenu menu = entrar();
        ActWorkcenterGeolocation a = open(pulsarOpcion(menu, 21));

        a.clickWorkcenterSelectionBtn(null);
        Intent i = shadowOf(a).getNextStartedActivity();
        ActSearchClientAreaWorkcenter buscar = open(i);
        elegirEnLista(buscar.findViewById(R.id.clientSpinner), 1);
        elegirEnLista(buscar.findViewById(R.id.workcenterSpinner), 1);
        pulsarBoton(buscar, "Aceptar");
        assertTrue(buscar.isFinishing());
        shadowOf(a).receiveResult(i, shadowOf(buscar).getResultCode(), shadowOf(buscar).getResultIntent());
        idle();
        assertEquals("Mantenimiento Centro Norte", texto(a, R.id.workcenterTxt));
        assertEquals("40.4168 -3.7038", texto(a, R.id.latitudeTxt) + " " + texto(a, R.id.longitudeTxt));
        assertTrue(a.findViewById(R.id.navigationBtn).isEnabled());

        a.findViewById(R.id.geolocationBtn).performClick();
        pulsar(dialogo("¿Desea sobrescribir las coordenadas?"), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ShadowToast.showedToast("Coordenadas guardadas."), 10000);
        assertEquals("40.5 -3.6", texto(a, R.id.latitudeTxt) + " " + texto(a, R.id.longitudeTxt));
        assertEquals("40.5 -3.6", valor("SELECT CC_LATITUD || ' ' || CC_LONGITUD FROM contratos WHERE ID = 10"));
        assertEquals("40.5 -3.6", local("SELECT CC_LATITUD || ' ' || CC_LONGITUD FROM contratos WHERE ID = 10"));

        a.findViewById(R.id.navigationBtn).performClick();
        Intent ver = shadowOf(a).getNextStartedActivity();
        assertEquals("google.navigation:q=40.5,-3.6", ver.getDataString());
    }

    /** Refused by the server (centre no longer there): the device keeps the old coordinates; offline nothing is sent. */
    @Test
    public void coordenadasRechazadas() throws Exception {
        posicion(40.5, -3.6);
        ActMenu menu = entrar();
        ActWorkcenterGeolocation a = open(pulsarOpcion(menu, 21));
        a.clickWorkcenterSelectionBtn(null);
        Intent i = shadowOf(a).getNextStartedActivity();
        ActSearchClientAreaWorkcenter buscar = open(i);
        elegirEnLista(buscar.findViewById(R.id.clientSpinner), 1);
        elegirEnLista(buscar.findViewById(R.id.workcenterSpinner), 1);
        pulsarBoton(buscar, "Aceptar");
        shadowOf(a).receiveResult(i, shadowOf(buscar).getResultCode(), shadowOf(buscar).getResultIntent());
        idle();

        server.update("DELETE FROM contratos WHERE ID = 10");
        a.findViewById(R.id.geolocationBtn).performClick();
        pulsar(dialogo("¿Desea sobrescribir las coordenadas?"), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ShadowToast.showedToast("Error al guardar."), 10000);
        assertEquals("40.4168 -3.7038", local("SELECT CC_LATITUD || ' ' || CC_LONGITUD FROM contratos WHERE ID = 10"));

        gim.androidv2.ValoresGenerales.modoOffline = true;
        a.findViewById(R.id.geolocationBtn).performClick();
        pulsar(dialogo("¿Desea sobrescribir las coordenadas?"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ultimoDialogo().contains("(Offline)"));
        assertFalse(ShadowToast.showedToast("Coordenadas guardadas."));
    }
}
