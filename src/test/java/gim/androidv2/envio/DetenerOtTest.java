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

    /** Job 26 in the new editor (detener_reanudar_ot): stop for a reason, then resume; the pause ends. */
    @Test
    public void detenerYReanudarEnElEditorNuevo() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1')");
        gim.androidv2.ActWOEditActivity editor = loginAndOpenOt(1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_detener_reanudar_ot);
        Intent detener = shadowOf(editor).getNextStartedActivity();
        ActStopWorkOrder pantalla = open(detener);
        AutoCompleteTextView motivos = pantalla.findViewById(R.id.stopReasonsSpinner);
        motivos.showDropDown();
        idle();
        motivos.setListSelection(2);
        motivos.performCompletion();
        // The OT stopped yesterday: the start date is picked in the date dialog.
        java.util.Calendar ayer = java.util.Calendar.getInstance();
        ayer.add(java.util.Calendar.DAY_OF_MONTH, -1);
        pantalla.findViewById(R.id.initialDateBtn).performClick();
        android.app.DatePickerDialog fecha = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        fecha.updateDate(ayer.get(java.util.Calendar.YEAR), ayer.get(java.util.Calendar.MONTH), ayer.get(java.util.Calendar.DAY_OF_MONTH));
        fecha.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        pantalla.findViewById(R.id.acceptBtn).performClick();
        idle();
        shadowOf(editor).receiveResult(detener, Activity.RESULT_OK, shadowOf(pantalla).getResultIntent());
        idle();
        java.util.Map<String, String> pausa = appQuery("SELECT * FROM otpausas WHERE IDMANT = 1002").get(0);
        assertEquals("1", pausa.get("OT_DETENIDA"));
        assertEquals("1", pausa.get("FLG_ACTIVO"));

        shadowOf(editor).clickMenuItem(R.id.mnu_detener_reanudar_ot);
        Intent reanudar = shadowOf(editor).getNextStartedActivity();
        assertEquals(0, reanudar.getIntExtra("m_bandera", -1));
        ActStopWorkOrder reanudacion = open(reanudar);
        assertTrue(reanudacion.isFinishing());
        String hasta = appQuery("SELECT OT_DET_HASTA FROM otpausas WHERE IDMANT = 1002").get(0).get("OT_DET_HASTA");
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), hasta);
    }
}
