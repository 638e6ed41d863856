/*
 * Covers the my-OTs list reached through menu option 16 and then a status option: its counters,
 * opening the editor, multi-selection actions, and the questions screen shown before the newer
 * editor. A long press selects a row, and a second long press on a selected row opens the actions
 * dialog. In that dialog item 0 closes, item 1 sends and item 3 asks for a signature. The
 * signature test saves without drawing and then checks for one PNG per selected OT in the
 * signatures folder.
 */
package gim.androidv2.consulta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActListWO;
import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActMenu;
import gim.androidv2.ActPreguntasOT;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.DrawingView;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.PREGUNTASOTTable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Listar mis OTs (menú 16) y las acciones de la lista. */
@RunWith(RobolectricTestRunner.class)
public class MisOTsTest extends ConsultaTestBase {

    /**
     * Option 0 under the submenu is the entry whose counter reads 3, so the list starts with all
     * three synced OTs.
     */
    private ActListWO abrirLista(ActMenu menu) {
        pulsarOpcion(menu, 16);
        pulsarOpcion(menu, 0);
        return open(siguiente(menu));
    }

    @Test
    public void listaMisOTsYAbreElEditor() throws Exception {
        ActMenu menu = menuSincronizado();
        pulsarOpcion(menu, 16);
        // The three synced OTs are counted as 3 under option 0 and as one each under options 1, 2
        // and 3.
        assertEquals("3", contador(menu, 0));
        assertEquals("1", contador(menu, 1));
        assertEquals("1", contador(menu, 2));
        assertEquals("1", contador(menu, 3));
        pulsarOpcion(menu, 2);
        ActListWO lista = open(siguiente(menu));
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("[OT 24002]", textoFila(rv, 0, R.id.lblLaCodigo));
        assertEquals(" OTs a realizar 1", lista.getTitle().toString());

        fila(rv, 0).performClick();
        Intent editor = siguiente(lista);
        assertEquals(ActMantenEdit.class.getName(), editor.getComponent().getClassName());
        // The editor receives the server id 1002 in IdManten, not the row position.
        assertEquals(1002, editor.getIntExtra("IdManten", 0));
    }

    @Test
    public void seleccionVariasCierraEnviaYFirma() throws Exception {
        ActListWO lista = abrirLista(menuSincronizado());
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        // 1003, 1002, 1001 (la fecha más reciente primero); 1002 tiene horas registradas
        assertEquals("[OT 24002]", textoFila(rv, 1, R.id.lblLaCodigo));
        fila(rv, 1).performLongClick();
        assertEquals("Seleccionados: 1 ITEMS", lista.getTitle().toString());
        fila(rv, 1).performLongClick();
        elegirEnDialogo(0);
        // The message after closing carries the number of OTs closed, here (1).
        assertTrue(mensajeDialogo(), mensajeDialogo().contains("(1)"));
        assertEquals("1", otLocal(1002, "TANCAT"));
        Spinner estado = lista.findViewById(R.id.sp_filtro_ot);
        // Only the just-closed 1002 shows here, and position 0 brings all three back.
        estado.setSelection(3); // cerradas
        assertEquals(1, disponer(rv).getAdapter().getItemCount());
        estado.setSelection(0);
        assertEquals(3, disponer(rv).getAdapter().getItemCount());

        fila(rv, 1).performLongClick();
        fila(rv, 1).performLongClick();
        elegirEnDialogo(1);
        // Sending removes the OT from the local table, so the list drops to two rows, while the
        // server stores it as closed.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2, 20000);
        assertEquals(null, otLocal(1002, "ID"));
        assertEquals(1, server.query("SELECT TANCAT FROM MANTEN WHERE ID = 1002").get(0).get("TANCAT"));

        // After the send the rows are 1003 and 1001. A long press on row 0 selects it, a click on
        // row 1 adds it, and the last long press opens the dialog with both selected.
        fila(rv, 0).performLongClick();
        fila(rv, 1).performClick();
        fila(rv, 1).performLongClick();
        elegirEnDialogo(3);
        Intent firma = siguiente(lista);
        assertEquals(DrawingView.class.getName(), firma.getComponent().getClassName());
        assertEquals(1, firma.getIntExtra("TipoFirma", 0));
        String[] ids = firma.getStringExtra("List_IdManten").split(",");
        assertEquals(2, ids.length);
        // Grabar: la misma firma del cliente para las dos OTs
        DrawingView dibujo = open(firma);
        shadowOf(dibujo).clickMenuItem(android.view.Menu.FIRST + 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dibujo.isFinishing());
        for (String id : ids) {
            // Files are named id_1_7.png. File.length() is 0 for a missing file, so the check also
            // proves each file exists.
            File png = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + id + "_1_7.png");
            assertTrue(png.getPath(), png.length() > 0);
        }
    }

    @Test
    public void preguntasAntesDelEditorNuevo() throws Exception {
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, 'nuevaEdicionOT', '1')");
        server.update("UPDATE contratos SET PREGUNTAS_OT = 1 WHERE ID = 10");
        ActMenu menu = menuSincronizado();
        ActListWO lista = abrirLista(menu);
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        // With nuevaEdicionOT set for user 1, the click opens ActWOEditActivity instead of
        // ActMantenEdit.
        fila(rv, 0).performClick(); // 1003, centro 11: sin preguntas
        assertEquals(ActWOEditActivity.class.getName(), siguiente(lista).getComponent().getClassName());

        // Las preguntas son de ACCIONA
        ValoresGenerales.sharedPrefs.edit().putString("customer", "ACCIONA").commit();
        lista.finish();
        menu.onBackPressed();
        // The list is closed and reopened after the customer changes, so the next click runs with
        // ACCIONA set.
        lista = abrirLista(menu);
        rv = lista.findViewById(R.id.lv_ot);
        fila(rv, 2).performClick(); // 1001, centro 10
        Intent i = siguiente(lista);
        assertEquals(ActPreguntasOT.class.getName(), i.getComponent().getClassName());
        ActPreguntasOT preguntas = open(i);
        elegir(preguntas.findViewById(R.id.actvRespuesta1), 1);
        elegir(preguntas.findViewById(R.id.actvRespuesta2), 1);
        preguntas.findViewById(R.id.btnAceptar).performClick();
        assertEquals(ActWOEditActivity.class.getName(), siguiente(preguntas).getComponent().getClassName());

        PREGUNTASOTTable t = new PREGUNTASOTTable(RuntimeEnvironment.getApplication());
        t.open();
        Cursor c = t.fetchByIdManten(1001);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // One row is stored per answered question. Choosing dropdown position 1 gives the first
        // row RESPUESTA 2.
        assertEquals(2, c.getInt(c.getColumnIndex("RESPUESTA")));
        c.close();
        t.close();
    }
}
