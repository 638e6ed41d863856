package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActStopWorkOrder;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetenerOtTest extends EnvioBase {

    /** Job 26: stop an OT for a reason (OTPAUSAS, OTDETENIDA); the sent OT carries the stop to the server. */
    @Test
    public void detenerOtYEnviarla() throws Exception {
        ActMantenEdit editor = loginAndOpenOt(1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_detener_ot);
        Intent abrir = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActStopWorkOrder.class.getName(), abrir.getComponent().getClassName());
        ActStopWorkOrder detener = open(abrir);

        AutoCompleteTextView motivos = detener.findViewById(R.id.stopReasonsSpinner);
        motivos.showDropDown();
        idle();
        motivos.setListSelection(1);
        motivos.performCompletion();
        idle();
        assertEquals("Acceso no disponible", motivos.getText().toString());
        detener.findViewById(R.id.acceptBtn).performClick();
        idle();
        assertTrue(detener.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detener).getResultCode());
        shadowOf(editor).receiveResult(abrir, Activity.RESULT_OK, shadowOf(detener).getResultIntent());
        idle();

        assertEquals("1", appQuery("SELECT OT_DETENIDA, FLG_ACTIVO FROM otpausas WHERE IDMANT = 1002").get(0).get("FLG_ACTIVO"));

        shadowOf(editor).clickMenuItem(R.id.mnu_enviar_ot);
        answer("", DialogInterface.BUTTON_POSITIVE);
        waitUntil(editor::isFinishing, 10000);
        assertEquals(1, server.query("SELECT * FROM otpausas WHERE IDMANT = 1002 AND OT_DETENIDA = 2 AND FLG_ACTIVO = 1").size());
    }
}
