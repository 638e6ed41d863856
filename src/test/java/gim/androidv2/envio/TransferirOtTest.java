/*
 * Drives the "PDA a PDA" transfer of OT 1001 from the legacy editor with pda_to_pda turned on.
 * With worker assignment also on, the OT is saved without an error dialog, a worker is picked from
 * the dropdown and accepted, and the server's OPERARIO_PDA becomes 8 while the app drops its copy.
 * Without assignment, a filter that matches nobody raises a toast and leaves the dropdown as it
 * was.
 */
package gim.androidv2.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import gim.androidv2.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferirOtTest extends EnvioBase {

    /** "PDA a PDA" saves the OT (one with no failure cause) on the server and gives it to the chosen worker. */
    @Test
    public void transferirOtAOtroOperario() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'pda_to_pda', '1'), (0, 'Operarios_Asignacion', '1')");
        ActMantenEdit editor = loginAndOpenOt(1001);
        shadowOf(editor).clickMenuItem(R.id.mnu_pda_a_pda);
        Intent abrir = waitForNextActivity(editor, 10000);
        // A dialog showing at this point would mean saving the OT on the server failed.
        assertNull("error dialog while saving", dialog());
        assertEquals(ActSendPDAToPDA.class.getName(), abrir.getComponent().getClassName());
        ActSendPDAToPDA pantalla = open(abrir);

        AutoCompleteTextView operarios = pantalla.findViewById(R.id.operatorSpinner);
        operarios.showDropDown();
        idle();
        // The index of the entry whose label contains the worker's name; it is highlighted so that
        // performCompletion selects it.
        int ana = -1;
        for (int i = 0; i < operarios.getAdapter().getCount(); i++) {
            if (operarios.getAdapter().getItem(i).toString().contains("Ana López")) ana = i;
        }
        operarios.setListSelection(ana);
        operarios.performCompletion();
        tapButton(pantalla, R.string.str_aceptar);
        esperar(pantalla::isFinishing, 10000);

        // The logged-in worker is 7, so 8 proves the OT changed hands on the server, and the app
        // no longer holds it.
        assertEquals(8, ((Number) server.query("SELECT OPERARIO_PDA FROM MANTEN WHERE ID = 1001").get(0).get("OPERARIO_PDA")).intValue());
        assertTrue(appQuery("SELECT * FROM manten WHERE ID = 1001").isEmpty());
    }

    /** Without operator assignment, a filter that matches nobody is reported and the screen goes on. */
    @Test
    public void filtroDeOperarioSinCoincidencias() throws Exception {
        server.update("INSERT INTO srv_opcion VALUES (0, 'pda_to_pda', '1')");
        ActMantenEdit editor = loginAndOpenOt(1001);
        shadowOf(editor).clickMenuItem(R.id.mnu_pda_a_pda);
        ActSendPDAToPDA pantalla = open(waitForNextActivity(editor, 10000));
        ((TextView) pantalla.findViewById(R.id.operatorFilterTxt)).setText("zzz");
        pantalla.findViewById(R.id.operatorFilterBtn).performClick();
        // The toast is read straight after the click, so the filter reports synchronously.
        assertEquals(pantalla.getString(R.string.str_filtro_oper_no_encontrado), ShadowToast.getTextOfLatestToast());
        // After the failed filter the dropdown still holds a single entry.
        assertEquals(1, ((AutoCompleteTextView) pantalla.findViewById(R.id.operatorSpinner)).getAdapter().getCount());
    }
}
