package gim.androidv2.registros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 23: fill the checklist of an OT. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest extends RegistrosBase {
    static final String PRESION = "Comprobar presión del circuito";

    /** Values an operation: state, measured value (or null) and observations (or null), then accepts. */
    static void valorar(ActChecklistItem item, int estado, String valor, String observaciones) {
        item.findViewById(estado).performClick();
        if (valor != null) {
            LinearLayout valores = item.findViewById(R.id.valoresLayout);
            ((TextView) valores.getChildAt(0).findViewById(R.id.text)).setText(valor);
        }
        if (observaciones != null) ((TextView) item.findViewById(R.id.observaciones)).setText(observaciones);
        shadowOf(item).clickMenuItem(R.id.aceptar);
    }

    /** Opens the checklist of the OT from the legacy editor and taps an operation. */
    ActChecklistItem abrirOperacion(ActMantenEdit ot, String texto) throws Exception {
        seccion(ot, R.string.str_alt_checklist);
        pulsarFila(ot.findViewById(R.id.checkList), texto);
        return siguiente(ot);
    }

    @Test
    public void checklistValoradoConCorrectivoPorMalLlegaAlServidor() throws Exception {
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        ActMantenEdit ot = abrirOT(1001);
        ActChecklistItem item = abrirOperacion(ot, "Limpiar filtros");
        valorar(item, R.id.rbtn_bien, null, null);
        // The next operation still to value comes up on the same screen.
        assertTexto(PRESION, item.findViewById(R.id.descripcionItem));
        valorar(item, R.id.rbtn_mal, "1.2", "Presión baja");
        assertEquals(item.getString(R.string.str_desea_crear_correctivo_para_este_esm), mensajeDialogo());
        aceptarDialogo();
        waitUntil(item::isFinishing, 10000);
        assertEquals("2,1:1.2:Presión baja:1", texto("SELECT group_concat(r) FROM (SELECT VALOR || CASE WHEN ID = '9003' THEN ':'"
                + " || STR_PARAM || ':' || OBSERV || ':' || CREAR_CORRECTIVO ELSE '' END AS r FROM CHECKM WHERE TIPO = '0' ORDER BY ID)"));
        // The corrective for the asset is created on the server at once.
        enServidor("5:1001:9003", "SELECT TIPO || ':' || ID_PROVIENE || ':' || ID_CHECK_PROVIENE FROM MANTEN WHERE ID > 1010");
        enviar(ot);
        enServidor("2,1:1.2:Presión baja", "SELECT group_concat(r) FROM (SELECT VALOR || CASE WHEN ID = '9003' THEN ':' || STR_PARAM"
                + " || ':' || OBSERV ELSE '' END AS r FROM checkm WHERE IDMANT = 1001 AND TIPO = '0' ORDER BY ID)");
    }

    @Test
    public void valoresFueraDeLimitesYObservacionesObligatoriasSegunCliente() throws Exception {
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        opcion("Checkm_Limites", "1");
        ActMantenEdit ot = abrirOT(1001);
        ActChecklistItem item = abrirOperacion(ot, PRESION);
        assertTexto("1.5", item.findViewById(R.id.limiteInferior));
        assertTexto("3", item.findViewById(R.id.limiteSuperior));

        // 4 bar is out of the limits: the worker is asked, and "no" leaves it unsaved.
        valorar(item, R.id.rbtn_bien, "4", null);
        assertEquals(item.getString(R.string.str_alguno_valores_no_entre_limites_desea_guardar), mensajeDialogo());
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("S.R.:0", texto("SELECT OK || ':' || VALOR FROM CHECKM WHERE ID = '9003'"));
        shadowOf(item).clickMenuItem(R.id.aceptar);
        aceptarDialogo();
        devolver(item);
        assertEquals("2:4.0", texto("SELECT VALOR || ':' || STR_PARAM FROM CHECKM WHERE ID = '9003'"));

        // ACCIONA: a value out of the limits that is saved anyway makes the operation bad.
        comoCliente("ACCIONA");
        pulsarFila(ot.findViewById(R.id.checkList), PRESION);
        item = siguiente(ot);
        valorar(item, R.id.rbtn_bien, "3.5", null);
        aceptarDialogo();
        assertEquals(item.getString(R.string.str_desea_crear_correctivo_para_este_esm), mensajeDialogo());
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        devolver(item);
        assertEquals("1:3.5:2", texto("SELECT VALOR || ':' || STR_PARAM || ':' || CREAR_CORRECTIVO FROM CHECKM WHERE ID = '9003'"));

        // TELEFONICA: an operation not good needs an observation.
        comoCliente("TELEFONICA");
        pulsarFila(ot.findViewById(R.id.checkList), "Limpiar filtros");
        item = siguiente(ot);
        valorar(item, R.id.rbtn_na, null, null);
        assertEquals(item.getString(R.string.str_debe_llenar_observacion), ShadowToast.getTextOfLatestToast());
        assertEquals(0, numero("SELECT VALOR FROM CHECKM WHERE ID = '9002'"));
        valorar(item, R.id.rbtn_na, null, "Ya cambiados");
        assertEquals("3:Ya cambiados", texto("SELECT VALOR || ':' || OBSERV FROM CHECKM WHERE ID = '9002'"));
    }

    @Test
    public void avisoPorOperacionMalYFotoDeLaOperacion() throws Exception {
        opcion("op_checkm_mal_aviso", "1");
        opcion("ContentMultimediaCheckm", "1");
        ActChecklistItem item = abrirOperacion(abrirOT(1001), "Limpiar filtros");
        shadowOf(item).clickMenuItem(R.id.multimedia);
        Intent foto = waitForNextActivity(item, 5000);
        assertEquals(ActTomarFotov2.class.getName(), foto.getComponent().getClassName());
        assertEquals("9002", String.valueOf(foto.getExtras().get("id_checkm")));

        valorar(item, R.id.rbtn_mal, null, "Filtro roto");
        assertEquals(item.getString(R.string.str_desea_crear_aviso_para_este_esm), mensajeDialogo());
        aceptarDialogo();
        enServidor("ESM-0001:9002:Filtro roto", "SELECT DNI || ':' || ID_CHECK_PROVIENE || ':' || OBSERV FROM AVISOS"
                + " WHERE DESCRIP = 'Limpiar filtros'");
    }

    /** Chooses an entry of the checklist's filter dialog, and the screen it opens answers with this text. */
    void filtrar(Activity ot, int opcion, int campo, String texto) throws Exception {
        ot.findViewById(R.id.filterBtn).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().setItemChecked(opcion, true);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        if (texto == null) return;
        Activity busqueda = siguiente(ot);
        ((TextView) busqueda.findViewById(campo)).setText(texto);
        pulsarBoton(busqueda, "Buscar");
        devolver(busqueda);
    }

    @Test
    public void nuevaEdicionFiltrosValorAnteriorYTareaCorrectiva() throws Exception {
        opcion("nuevaEdicionOT", "1");
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        Activity ot = abrirOT(1001);
        ot.findViewById(R.id.option2Btn).performClick();
        idle();
        RecyclerView lista = ot.findViewById(R.id.checkList);
        int filas = lista.getAdapter().getItemCount();
        // By the plate of the OT's asset (ActSearchTagAsset), by a DNI not in the OT (ActSearchAssetDNIForCheck), none.
        filtrar(ot, 1, R.id.tagTxt, "CLI-01");
        assertEquals(filas, lista.getAdapter().getItemCount());
        filtrar(ot, 2, R.id.assetTxt, "ESM-0002");
        assertEquals(0, lista.getAdapter().getItemCount());
        filtrar(ot, 5, 0, null);
        assertEquals(filas, lista.getAdapter().getItemCount());

        // GUISSONA sees the value measured in the asset's last OT, and may ask for a corrective task.
        comoCliente("GUISSONA");
        pulsarFila(lista, PRESION);
        ActChecklistItem item = siguiente(ot);
        waitUntil(() -> "2.5".equals(((TextView) item.findViewById(R.id.valorAnterior)).getText().toString()), 5000);
        valorar(item, R.id.rbtn_mal, "1.1", null);
        elegirEnDialogo(1);
        Intent tarea = waitForNextActivity(item, 5000);
        assertEquals(ActCreateCorrectiveFromTask.class.getName(), tarea.getComponent().getClassName());
        assertEquals("9003:101", tarea.getIntExtra("mIdCheck", 0) + ":" + tarea.getIntExtra("ID_MAQUINA", 0));
        assertEquals("1:1.1", texto("SELECT VALOR || ':' || STR_PARAM FROM CHECKM WHERE ID = '9003'"));
    }
}
