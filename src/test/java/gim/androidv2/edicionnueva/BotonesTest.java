/*
 * Robolectric tests that drive the new work-order editor from its bottom buttons and check what
 * each one opens. Each test reaches the editor with abrirEditor, which logs in and taps the OT in
 * the list, so any server option it needs must be set with opciones first. It then clicks an
 * option button and checks either the intent the editor started next or the rows left in the app's
 * local database.
 */
package gim.androidv2.edicionnueva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActChecklistItem;
import gim.androidv2.ActValidateIPEs;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.ActWOInitFinishWorkActivity;
import gim.androidv2.DrawingView;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bottom buttons (documents, checklist, signature, start/finish works) and the EPI check at opening. */
@RunWith(RobolectricTestRunner.class)
public class BotonesTest extends EdicionNuevaTestBase {

    @Test
    public void documentosDelServidorYChecklistDeLaOt() throws Exception {
        // Set before abrirEditor, because that method logs in and the options are inserted for the
        // login to pick up.
        opciones("LL_ListaChecklist_descripcion");
        ActWOEditActivity ed = abrirEditor(1001);
        ed.findViewById(R.id.option1Btn).performClick();
        esperar();
        RecyclerView documentos = ed.findViewById(R.id.documentList);
        // The document list fills from the server in the background, so this polls for up to 10 s
        // instead of waiting a fixed time.
        waitUntil(() -> textos(documentos).contains("Procedimiento de revisión.pdf"), 10000);

        ed.findViewById(R.id.option2Btn).performClick();
        esperar();
        RecyclerView checklist = ed.findViewById(R.id.checkList);
        String tareas = textos(checklist);
        assertTrue(tareas, tareas.contains("Limpiar filtros") && tareas.contains("Comprobar presión del circuito"));
        // Only rows that have been laid out exist as children; textos above laid the list out at
        // 1080x6000, so both tasks are children here.
        for (int i = 0; i < checklist.getChildCount(); i++) {
            if (texto(checklist.getChildAt(i)).contains("Limpiar filtros")) checklist.getChildAt(i).performClick();
        }
        // waitForNextActivity gives the intent the editor started after the row click, and its
        // component names the screen that would open.
        Intent tarea = waitForNextActivity(ed, 5000);
        assertEquals(ActChecklistItem.class.getName(), tarea.getComponent().getClassName());
    }

    @Test
    public void firmaEIniciarYFinalizarTrabajos() throws Exception {
        ActWOEditActivity ed = abrirEditor(1002);
        ed.findViewById(R.id.option3Btn).performClick();
        // The entry has to be chosen before the positive button is pressed, because the confirm
        // acts on the entry selected in the same dialog.
        elegir(0); // Firma del operario
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent firma = waitForNextActivity(ed, 5000);
        assertEquals(DrawingView.class.getName(), firma.getComponent().getClassName());
        // The first entry of the signature dialog is expected to send TipoFirma 2.
        assertEquals(2, firma.getIntExtra("TipoFirma", 0));

        assertEquals("Iniciar", textoDe(ed, R.id.option4Txt));
        ed.findViewById(R.id.option4Btn).performClick();
        // siguiente builds the started screen, and devolver hands its result back; without
        // devolver the label below would not change.
        ActWOInitFinishWorkActivity inicio = siguiente(ed);
        inicio.findViewById(R.id.initialFinishbtn).performClick();
        devolver(ed, inicio);
        assertEquals("Finalizar", textoDe(ed, R.id.option4Txt));

        ed.findViewById(R.id.option4Btn).performClick();
        ActWOInitFinishWorkActivity fin = siguiente(ed);
        assertEquals("Finalizar trabajo", textoDe(fin, R.id.initialFinishbtn));
        fin.findViewById(R.id.initialFinishbtn).performClick();
        devolver(ed, fin);
        assertEquals("Iniciar", textoDe(ed, R.id.option4Txt));
        // After one start and one finish, the local hoper table holds two rows for this OT.
        assertEquals(2, cuenta("SELECT COUNT(*) FROM hoper WHERE IDMANT = 1002"));
    }

    @Test
    public void alAbrirSePidenLasEpisObligatorias() throws Exception {
        // With this option on, the first screen the editor opens is ActValidateIPEs and not one
        // the user picks.
        opciones("op_valida_epi");
        ActWOEditActivity ed = abrirEditor(1001);
        ActValidateIPEs validar = siguiente(ed);
        RecyclerView epis = validar.findViewById(R.id.episList);
        assertTrue(textos(epis), textos(epis).contains("Guantes de protección"));
        validar.findViewById(R.id.verify).performClick();
        // While a listed EPI is still unchecked, verify only shows this toast and leaves the
        // screen open.
        assertEquals("Quedan EPIs por validar.", ShadowToast.getTextOfLatestToast());
        assertFalse(validar.isFinishing());
        for (int i = 0; i < epis.getChildCount(); i++) {
            // The tap goes to the row's checkbox, not to the row itself.
            if (texto(epis.getChildAt(i)).contains("Guantes de protección")) epis.getChildAt(i).findViewById(R.id.checkChk).performClick();
        }
        validar.findViewById(R.id.verify).performClick();
        assertTrue(validar.isFinishing());
        devolver(ed, validar);
        assertFalse(ed.isFinishing());
        // The check is saved locally as CHECK_OK "1" for EPI 11 of OT 1001.
        assertEquals("1", local("SELECT CHECK_OK FROM epi_manten WHERE ID_MANTEN = 1001 AND ID_EPI = 11"));
    }
}
