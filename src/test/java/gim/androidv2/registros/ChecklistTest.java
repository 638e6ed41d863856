/*
 * Robolectric tests that drive the checklist of work order 1001 from tapping an operation to
 * valuing it, answering the dialogs that follow, and checking the CHECKM rows first locally and
 * then on the server after enviar. Each test sets its options in srv_opcion or through opcion, and
 * adds any extra operations, before abrirOT opens the order; client profiles set with comoCliente
 * then change limits, mandatory fields and extra parameters. valorar is the common path: it picks
 * a state, fills at most one value field and an observation, and accepts. Because valorar answers
 * no dialog, every caller reads and answers the dialog itself. The pimpWeb tests insert measure
 * operations from the OPERACION template, type into the cells, and read the figures and state that
 * the screen works out.
 */
package gim.androidv2.registros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fill the checklist of an OT. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest extends RegistrosBase {
    /**
     * Text of operation 9003, the one that carries measured values, limits and earlier readings in
     * these tests; it is used both to tap its row and to check which operation the screen is
     * showing.
     */
    static final String PRESION = "Comprobar presión del circuito";

    /** Values an operation: state, measured value (or null) and observations (or null), then accepts. */
    static void valorar(ActChecklistItem item, int estado, String valor, String observaciones) {
        // estado is the id of one of the radio buttons rbtn_bien, rbtn_mal or rbtn_na, and
        // performClick runs the listener, as a real tap would.
        item.findViewById(estado).performClick();
        if (valor != null) {
            // Only the first child of valoresLayout is filled, so an operation that shows several
            // value fields gets just the first one.
            LinearLayout valores = item.findViewById(R.id.valoresLayout);
            ((TextView) valores.getChildAt(0).findViewById(R.id.text)).setText(valor);
        }
        // A null observation leaves the field as the screen loaded it, which lets a test trigger
        // the mandatory-observation check on purpose.
        if (observaciones != null) ((TextView) item.findViewById(R.id.observaciones)).setText(observaciones);
        // Accepting is what runs the checks and brings up any dialog, so the caller must answer it
        // after valorar returns.
        shadowOf(item).clickMenuItem(R.id.aceptar);
    }

    /** Opens the checklist of the OT from the legacy editor and taps an operation. */
    ActChecklistItem abrirOperacion(ActMantenEdit ot, String texto) throws Exception {
        // The checklist section is opened first so that its list holds the row that is tapped by
        // text next.
        seccion(ot, R.string.str_alt_checklist);
        pulsarFila(ot.findViewById(R.id.checkList), texto);
        // The tap starts an ActChecklistItem, which is returned so the caller can value the
        // operation.
        return siguiente(ot);
    }

    @Test
    public void checklistValoradoConCorrectivoPorMalLlegaAlServidor() throws Exception {
        // With CAMPOS_CHEKM_VALOR at 1, operation 9003 shows a value field, which the second
        // valorar call fills with 1.2.
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        ActMantenEdit ot = abrirOT(1001);
        ActChecklistItem item = abrirOperacion(ot, "Limpiar filtros");
        // Valuing 9002 as good saves it, and the screen stays open and moves on to 9003.
        valorar(item, R.id.rbtn_bien, null, null);
        // The next operation still to value comes up on the same screen.
        assertTexto(PRESION, item.findViewById(R.id.descripcionItem));
        valorar(item, R.id.rbtn_mal, "1.2", "Presión baja");
        // A bad state asks whether to create a corrective, and accepting it stores
        // CREAR_CORRECTIVO 1.
        assertEquals(item.getString(R.string.str_desea_crear_correctivo_para_este_esm), mensajeDialogo());
        aceptarDialogo();
        // After the last operation still to value is saved, the screen closes itself; the wait
        // allows up to 10 s.
        waitUntil(item::isFinishing, 10000);
        // Rows in ID order: 9002 saved with VALOR 2 (good), and 9003 with VALOR 1 (bad), value
        // 1.2, its observation and CREAR_CORRECTIVO 1; only row 9003 adds the extra columns.
        assertEquals("2,1:1.2:Presión baja:1", texto("SELECT group_concat(r) FROM (SELECT VALOR || CASE WHEN ID = '9003' THEN ':'"
                + " || STR_PARAM || ':' || OBSERV || ':' || CREAR_CORRECTIVO ELSE '' END AS r FROM CHECKM WHERE TIPO = '0' ORDER BY ID)"));
        // The corrective for the asset is created on the server at once.
        enServidor("5:1001:9003", "SELECT TIPO || ':' || ID_PROVIENE || ':' || ID_CHECK_PROVIENE FROM MANTEN WHERE ID > 1010");
        // Sending uploads the valuations of order 1001; the server query checks the same columns
        // except CREAR_CORRECTIVO.
        enviar(ot);
        enServidor("2,1:1.2:Presión baja", "SELECT group_concat(r) FROM (SELECT VALOR || CASE WHEN ID = '9003' THEN ':' || STR_PARAM"
                + " || ':' || OBSERV ELSE '' END AS r FROM checkm WHERE IDMANT = 1001 AND TIPO = '0' ORDER BY ID)");
    }

    @Test
    public void valoresFueraDeLimitesYObservacionesObligatoriasSegunCliente() throws Exception {
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        // Checkm_Limites shows the lower and upper limit of 9003, 1.5 and 3.
        opcion("Checkm_Limites", "1");
        ActMantenEdit ot = abrirOT(1001);
        ActChecklistItem item = abrirOperacion(ot, PRESION);
        assertTexto("1.5", item.findViewById(R.id.limiteInferior));
        assertTexto("3", item.findViewById(R.id.limiteSuperior));

        // 4 bar is out of the limits: the worker is asked, and "no" leaves it unsaved.
        valorar(item, R.id.rbtn_bien, "4", null);
        assertEquals(item.getString(R.string.str_alguno_valores_no_entre_limites_desea_guardar), mensajeDialogo());
        // Declining leaves 9003 unvalued, with OK still "S.R." and VALOR 0.
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("S.R.:0", texto("SELECT OK || ':' || VALOR FROM CHECKM WHERE ID = '9003'"));
        // Accepting again brings back the same question; this time it is accepted, and the value
        // is saved with VALOR 2 and STR_PARAM 4.0.
        shadowOf(item).clickMenuItem(R.id.aceptar);
        aceptarDialogo();
        devolver(item);
        assertEquals("2:4.0", texto("SELECT VALOR || ':' || STR_PARAM FROM CHECKM WHERE ID = '9003'"));

        // ACCIONA: a value out of the limits that is saved anyway makes the operation bad.
        comoCliente("ACCIONA");
        pulsarFila(ot.findViewById(R.id.checkList), PRESION);
        item = siguiente(ot);
        // 3.5 is above the upper limit of 3, so the out-of-limits question comes first and is
        // accepted; the corrective question follows because the operation has turned bad.
        valorar(item, R.id.rbtn_bien, "3.5", null);
        aceptarDialogo();
        assertEquals(item.getString(R.string.str_desea_crear_correctivo_para_este_esm), mensajeDialogo());
        // Declining the corrective stores CREAR_CORRECTIVO 2, while VALOR becomes 1 although
        // rbtn_bien was clicked.
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        devolver(item);
        assertEquals("1:3.5:2", texto("SELECT VALOR || ':' || STR_PARAM || ':' || CREAR_CORRECTIVO FROM CHECKM WHERE ID = '9003'"));

        // TELEFONICA: an operation not good needs an observation.
        comoCliente("TELEFONICA");
        pulsarFila(ot.findViewById(R.id.checkList), "Limpiar filtros");
        item = siguiente(ot);
        // Not applicable without an observation is refused with a toast, and VALOR of 9002 stays
        // 0.
        valorar(item, R.id.rbtn_na, null, null);
        assertEquals(item.getString(R.string.str_debe_llenar_observacion), ShadowToast.getTextOfLatestToast());
        assertEquals(0, numero("SELECT VALOR FROM CHECKM WHERE ID = '9002'"));
        // With an observation the same state is saved as VALOR 3.
        valorar(item, R.id.rbtn_na, null, "Ya cambiados");
        assertEquals("3:Ya cambiados", texto("SELECT VALOR || ':' || OBSERV FROM CHECKM WHERE ID = '9002'"));
    }

    @Test
    public void avisoPorOperacionMalYFotoDeLaOperacion() throws Exception {
        // op_checkm_mal_aviso turns on the aviso question for a bad operation, and
        // ContentMultimediaCheckm turns on the multimedia menu item used just below.
        opcion("op_checkm_mal_aviso", "1");
        opcion("ContentMultimediaCheckm", "1");
        ActChecklistItem item = abrirOperacion(abrirOT(1001), "Limpiar filtros");
        shadowOf(item).clickMenuItem(R.id.multimedia);
        Intent foto = waitForNextActivity(item, 5000);
        assertEquals(ActTomarFotov2.class.getName(), foto.getComponent().getClassName());
        // The photo screen receives the operation id 9002 as extra id_checkm, which is compared as
        // text whatever type the extra has.
        assertEquals("9002", String.valueOf(foto.getExtras().get("id_checkm")));

        valorar(item, R.id.rbtn_mal, null, "Filtro roto");
        assertEquals(item.getString(R.string.str_desea_crear_aviso_para_este_esm), mensajeDialogo());
        // Accepting creates the aviso on the server, tied to asset ESM-0001 and operation 9002 and
        // carrying the observation.
        aceptarDialogo();
        enServidor("ESM-0001:9002:Filtro roto", "SELECT DNI || ':' || ID_CHECK_PROVIENE || ':' || OBSERV FROM AVISOS"
                + " WHERE DESCRIP = 'Limpiar filtros'");
    }

    @Test
    public void avisoDeUnaOperacionMalSeCreaUnaSolaVez() throws Exception {
        opcion("op_checkm_mal_aviso", "1");
        ActMantenEdit ot = abrirOT(1001);
        ActChecklistItem item = abrirOperacion(ot, "Limpiar filtros");
        valorar(item, R.id.rbtn_mal, null, "Filtro roto");
        aceptarDialogo();
        // The screen is finished by hand, so the second valuation starts from a freshly opened
        // item.
        item.finish();
        devolver(item);

        // Valued MAL again: the aviso already made is not asked for again.
        pulsarFila(ot.findViewById(R.id.checkList), "Limpiar filtros");
        item = siguiente(ot);
        valorar(item, R.id.rbtn_mal, null, "Filtro roto");
        // An empty message means that no dialog came up.
        assertEquals("", mensajeDialogo());
        // Exactly one aviso points at 9002, and its CREAR_AVISO stays 1.
        assertEquals("1:1", texto("SELECT (SELECT COUNT(*) FROM AVISOS WHERE ID_CHECK_PROVIENE = '9002') || ':' || CREAR_AVISO"
                + " FROM CHECKM WHERE ID = '9002'"));
    }

    @Test
    public void fvVuelveAMostrarLosValoresAunqueElUltimoCampoQuedeVacio() throws Exception {
        // With the option at 2, valorar still fills only the first value field, so any further
        // field stays empty.
        server.update("UPDATE srv_opcion SET VALOR = '2' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        abrirListaOTs();
        comoCliente("FV");
        ActMantenEdit ot = abrirOT(1001);
        ActChecklistItem item = abrirOperacion(ot, PRESION);
        valorar(item, R.id.rbtn_bien, "2.5", null);
        // Finishing and returning brings the flow back to the OT screen, so the same operation can
        // be opened again.
        item.finish();
        devolver(item);

        pulsarFila(ot.findViewById(R.id.checkList), PRESION);
        item = siguiente(ot);
        LinearLayout valores = item.findViewById(R.id.valoresLayout);
        // The saved 2.5 must come back in the first field even though a later field was left
        // empty.
        assertTexto("2.5", valores.getChildAt(0).findViewById(R.id.text));
    }

    /** Chooses an entry of the checklist's filter dialog, and the screen it opens answers with this text. */
    void filtrar(Activity ot, int opcion, int campo, String texto) throws Exception {
        ot.findViewById(R.id.filterBtn).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // opcion is a position in the filter dialog's list, checked before the positive button is
        // pressed.
        d.getListView().setItemChecked(opcion, true);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A null text means that the chosen entry opens no search screen, as with position 5
        // below, which brings every row back.
        if (texto == null) return;
        Activity busqueda = siguiente(ot);
        ((TextView) busqueda.findViewById(campo)).setText(texto);
        // The search screen is answered with its "Buscar" button and then returned to the OT,
        // which reloads the list.
        pulsarBoton(busqueda, "Buscar");
        devolver(busqueda);
    }

    @Test
    public void nuevaEdicionFiltrosValorAnteriorYTareaCorrectiva() throws Exception {
        // nuevaEdicionOT switches to the new OT editor, where option2Btn shows the checklist in a
        // RecyclerView.
        opcion("nuevaEdicionOT", "1");
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        Activity ot = abrirOT(1001);
        ot.findViewById(R.id.option2Btn).performClick();
        idle();
        RecyclerView lista = ot.findViewById(R.id.checkList);
        // The row count before any filter, which each filter result is compared against.
        int filas = lista.getAdapter().getItemCount();
        // By the plate of the OT's asset (ActSearchTagAsset), by a DNI not in the OT (ActSearchAssetDNIForCheck), none.
        filtrar(ot, 1, R.id.tagTxt, "CLI-01");
        // The plate of the order's own asset keeps every row.
        assertEquals(filas, lista.getAdapter().getItemCount());
        filtrar(ot, 2, R.id.assetTxt, "ESM-0002");
        // An asset DNI that is not in the order leaves no rows.
        assertEquals(0, lista.getAdapter().getItemCount());
        filtrar(ot, 5, 0, null);
        assertEquals(filas, lista.getAdapter().getItemCount());

        // GUISSONA sees the value measured in the asset's last OT, and may ask for a corrective task.
        comoCliente("GUISSONA");
        pulsarFila(lista, PRESION);
        ActChecklistItem item = siguiente(ot);
        // Waits up to 5 s for the value measured in the asset's last order, 2.5, to appear.
        waitUntil(() -> "2.5".equals(((TextView) item.findViewById(R.id.valorAnterior)).getText().toString()), 5000);
        valorar(item, R.id.rbtn_mal, "1.1", null);
        // The second dialog entry asks for a corrective task, which opens
        // ActCreateCorrectiveFromTask.
        elegirEnDialogo(1);
        Intent tarea = waitForNextActivity(item, 5000);
        assertEquals(ActCreateCorrectiveFromTask.class.getName(), tarea.getComponent().getClassName());
        // The task screen receives operation 9003 and asset 101 as int extras.
        assertEquals("9003:101", tarea.getIntExtra("mIdCheck", 0) + ":" + tarea.getIntExtra("ID_MAQUINA", 0));
        // The bad valuation is still saved, with value 1.1.
        assertEquals("1:1.1", texto("SELECT VALOR || ':' || STR_PARAM FROM CHECKM WHERE ID = '9003'"));
    }

    /**
     * Insert template for extra operations of order 1001 on asset ESM-0001. Its placeholders are,
     * in order, ID, TIPO, ORD_CHK, ORDEN, TEXTO, ES_MEDIDA, TIPO_MEDIDA, SIN_VALOR_ASIGNADO,
     * PORCENTAJE_MAX and PORCENTAJE_MIN, and every row starts unvalued, with OK 'S.R.' and VALOR
     * '0'.
     */
    static final String OPERACION = "INSERT INTO checkm (IDMANT, ID, TIPO, ORD_CHK, ORDEN, TEXTO, DNI, DENOM, NMANTEN, OK, VALOR, F_LINF, F_LSUP,"
            + " ES_MEDIDA, TIPO_MEDIDA, SIN_VALOR_ASIGNADO, PORCENTAJE_MAX, PORCENTAJE_MIN) VALUES (1001, ?, ?, ?, ?, ?, 'ESM-0001',"
            + " 'Enfriadora planta baja', '24001', 'S.R.', '0', '0', '0', ?, ?, ?, ?, ?)";

    /** Types into the i-th cell of a row of measures that a pimpWeb fragment builds. */
    static void celda(Activity item, int fila, int i, String texto) {
        ((TextView) ((ViewGroup) item.findViewById(fila)).getChildAt(i)).setText(texto);
    }

    /**
     * Unlike celda, this calls idle before looking the field up, because the pimpWeb tests type
     * here right after accepting, when the next operation's fields have just been shown.
     */
    static void escribirEn(Activity item, int campo, String texto) {
        idle();
        ((TextView) item.findViewById(campo)).setText(texto);
    }

    @Test
    public void personalizacionSegunClienteUltimasLecturasParametrosYAnomalia() throws Exception {
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        opcion("Checkm_Limites", "1");
        // Readings 100, 90 and 85 with TIPO_INCREMENTAL_CONTANTE 1 give consecutive differences of
        // 10 and 5, which the screen shows and uses as the limits 5..10.
        server.update("UPDATE checkm SET PARAM_OLD1 = '100', PARAM_OLD2 = '90', PARAM_OLD3 = '85', TIPO_INCREMENTAL_CONTANTE = 1"
                + " WHERE ID = '9003'");
        // Two extra operations follow the existing ones: 9004, of TIPO 5, takes a text parameter,
        // and 9005, of TIPO 2, takes a date.
        server.update(OPERACION, "9004", "5", "4", "4", "Referencia del filtro", 0, 0, 0, 0, 0);
        server.update(OPERACION, "9005", "2", "5", "5", "Fecha de la próxima limpieza", 0, 0, 0, 0, 0);
        ActMantenEdit ot = abrirOT(1001);

        // ENGIE: the differences between the last readings are shown and are the limits of the value.
        comoCliente("ENGIE5");
        ActChecklistItem item = abrirOperacion(ot, PRESION);
        RecyclerView lista = ot.findViewById(R.id.checkList);
        assertTexto("10.0 | 5.0", item.findViewById(R.id.ultimasLecturas));
        // 12 is above the largest difference of 10, so it is asked about and declined; 7 lies
        // within 5..10, is saved, and the screen moves on to 9004.
        valorar(item, R.id.rbtn_bien, "12", null);
        assertEquals(item.getString(R.string.str_alguno_valores_no_entre_limites_desea_guardar), mensajeDialogo());
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        valorar(item, R.id.rbtn_bien, "7", null);
        assertTexto("Referencia del filtro", item.findViewById(R.id.descripcionItem));
        shadowOf(item).clickMenuItem(R.id.cancelar);
        devolver(item);

        // EROM / SERVYECO: text and date parameters are typed or picked in their own fragment.
        comoCliente("SERVYECO");
        pulsarFila(lista, "Referencia del filtro");
        item = siguiente(ot);
        // The text parameter is typed in its own field and accepted, after which the screen moves
        // on to 9005.
        escribirEn(item, R.id.valorParam, "FX-200");
        shadowOf(item).clickMenuItem(R.id.aceptar);
        idle();
        // Only the date operation shows the date button.
        assertEquals(View.VISIBLE, item.findViewById(R.id.botonFecha).getVisibility());
        item.findViewById(R.id.botonFecha).performClick();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is January and the value is stored as
        // 15/01/2026.
        fecha.updateDate(2026, 0, 15);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(item).clickMenuItem(R.id.aceptar);
        devolver(item);

        // TELEFONICA: the cause of the anomaly is asked only for an operation found bad.
        comoCliente("TELEFONICA");
        pulsarFila(lista, "Limpiar filtros");
        item = siguiente(ot);
        // The block with the cause of the anomaly stays hidden until a bad state is picked.
        assertEquals(View.GONE, item.findViewById(R.id.layoutPersonalizacionCliente).getVisibility());
        item.findViewById(R.id.rbtn_mal).performClick();
        idle();
        // The cause "Suciedad" is stored as ID_CAUSA_ANOMALIA 2.
        elegir(item.findViewById(R.id.anomalias), "Suciedad");
        valorar(item, R.id.rbtn_mal, null, "Filtro sucio");
        // Declines the question that follows a bad valuation.
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(item).clickMenuItem(R.id.cancelar);
        devolver(item);
        String datos = "SELECT group_concat(r, ';') FROM (SELECT VALOR || ':' || IFNULL(STR_PARAM, '') || ':' || IFNULL(PARAM_TEXTO, '')"
                + " || ':' || IFNULL(PARAM_FECHA, '') || ':' || IFNULL(ID_CAUSA_ANOMALIA, '') AS r FROM checkm WHERE IDMANT = 1001"
                + " AND ID > '9001' ORDER BY ID)";
        // Rows 9002 to 9005: bad with STR_PARAM 0.0 and cause 2; good with 7.0; the text FX-200;
        // the date 15/01/2026. The two parameter operations keep VALOR 0.
        String esperado = "1:0.0:::2;2:7.0:::;0::FX-200::;0:::15/01/2026:";
        assertEquals(esperado, texto(datos));
        enviar(ot);
        // After enviar, the server rows of order 1001 must read exactly the same.
        enServidor(esperado, datos);
    }

    @Test
    public void limitesDeLasUltimasLecturasSonLaMenorYLaMayorDiferencia() throws Exception {
        server.update("UPDATE srv_opcion SET VALOR = '1' WHERE NOMBRE = 'CAMPOS_CHEKM_VALOR'");
        opcion("Checkm_Limites", "1");
        // Five readings 100, 90, 85, 73 and 65 give differences of 10, 5, 12 and 8; the limits are
        // the smallest and the largest of them, 5 and 12, not just the first two.
        server.update("UPDATE checkm SET PARAM_OLD1 = '100', PARAM_OLD2 = '90', PARAM_OLD3 = '85', PARAM_OLD4 = '73',"
                + " PARAM_OLD5 = '65', TIPO_INCREMENTAL_CONTANTE = 1 WHERE ID = '9003'");
        ActMantenEdit ot = abrirOT(1001);
        comoCliente("ENGIE5");
        ActChecklistItem item = abrirOperacion(ot, PRESION);
        assertTexto("10.0 | 5.0 | 12.0 | 8.0", item.findViewById(R.id.ultimasLecturas));
        // 6 lies between the smallest (5) and the largest (12) difference: saved without asking.
        valorar(item, R.id.rbtn_bien, "6", null);
        // Saved with no dialog, as VALOR 2 and value 6.0.
        assertEquals("2:6.0", texto("SELECT VALOR || ':' || STR_PARAM FROM CHECKM WHERE ID = '9003'"));
    }

    @Test
    public void causaDeAnomaliaGuardadaSinCausasEnElDispositivo() throws Exception {
        // The OT brings the cause of an earlier anomaly, but the device has no causes to list.
        server.update("DELETE FROM Anomalia_Checq");
        // The order carries cause 2 on 9002 while Anomalia_Checq has been emptied, so there is no
        // cause to list.
        server.update("UPDATE checkm SET ID_CAUSA_ANOMALIA = '2' WHERE ID = '9002'");
        ActMantenEdit ot = abrirOT(1001);
        comoCliente("TELEFONICA");
        ActChecklistItem item = abrirOperacion(ot, "Limpiar filtros");
        item.findViewById(R.id.rbtn_mal).performClick();
        idle();
        valorar(item, R.id.rbtn_mal, null, "Filtro sucio");
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        // The bad valuation is still saved with VALOR 1 and the observation.
        assertEquals("1:Filtro sucio", texto("SELECT VALOR || ':' || OBSERV FROM CHECKM WHERE ID = '9002'"));
    }

    @Test
    public void pimpWebCalculaLasMedidasYElEstado() throws Exception {
        opcion("pimpweb", "1");
        // Five measure operations, 9101..9105, with TIPO_MEDIDA 0..4 and the same margin as both
        // PORCENTAJE_MAX and PORCENTAJE_MIN.
        String[] textos = {"Tensión de salida", "Pipeta de 10 ml", "Tiempo de cabina", "Dosis de las sondas", "Dosis de referencia"};
        double[] margenes = {5, 1.5, 5, 2, 1};
        // ORD_CHK and ORDEN 4..8 put them after the existing operations; only 9101 gets
        // SIN_VALOR_ASIGNADO 1.
        for (int i = 0; i < 5; i++) {
            server.update(OPERACION, String.valueOf(9101 + i), "0", "" + (4 + i), "" + (4 + i), textos[i], 1, i, i == 0 ? 1 : 0,
                    margenes[i], margenes[i]);
        }
        // Readings per operation: 9101 one, 9102 three, 9103 one, 9104 three, 9105 one. Ids 1..9
        // follow this order, and the final queries depend on it.
        int[][] medidas = {{9101, 1}, {9102, 1}, {9102, 2}, {9102, 3}, {9103, 1}, {9104, 1}, {9104, 2}, {9104, 3}, {9105, 1}};
        for (int i = 0; i < medidas.length; i++) {
            server.update("INSERT INTO MEDIDA_CHECKM (ID, ID_CHECK, ORDEN) VALUES (?, ?, ?)", i + 1, medidas[i][0], medidas[i][1]);
        }
        ActMantenEdit ot = abrirOT(1001);
        ActChecklistItem item = abrirOperacion(ot, textos[0]);

        // Standard: max and min are the assigned value ± PORCENTAJE_MAX %, and the measure must fall within.
        celda(item, R.id.tableRowValorAsignado, 1, "200");
        assertTexto("210.0", ((ViewGroup) item.findViewById(R.id.tableRowMax)).getChildAt(1));
        // 205 lies within 190..210, so the screen itself checks rbtn_bien.
        celda(item, R.id.tableRowMedida, 1, "205");
        assertEquals(true, ((RadioButton) item.findViewById(R.id.rbtn_bien)).isChecked());
        shadowOf(item).clickMenuItem(R.id.aceptar);
        // Pipettes: average, relative deviation and standard deviation of three volumes; bad above the margin.
        escribirEn(item, R.id.etValorAsignado, "10");
        escribirEn(item, R.id.etVolumenMedida1, "10");
        escribirEn(item, R.id.etVolumenMedida2, "12");
        escribirEn(item, R.id.etVolumenMedida3, "14");
        assertEquals("12.0:0.002:2.0", textos(item.findViewById(R.id.tvValorCalc)) + ":" + textos(item.findViewById(R.id.tvValorCalc2))
                + ":" + textos(item.findViewById(R.id.tvValorCalc3)));
        shadowOf(item).clickMenuItem(R.id.aceptar);
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        // Difference of two fields within -PORCENTAJE_MIN..PORCENTAJE_MAX.
        escribirEn(item, R.id.etMedida, "10");
        escribirEn(item, R.id.etMedida2, "7");
        assertTexto("3.0", item.findViewById(R.id.tvValorCalc));
        shadowOf(item).clickMenuItem(R.id.aceptar);
        // Average of values that may not differ by more than the margin; the next check measures against it.
        idle();
        // Readings 10, 11 and 12 average 11.0, with no two more than the margin of 2 apart.
        for (int i = 1; i <= 3; i++) celda(item, R.id.tableRowMedidas, i, "" + (9 + i));
        assertTexto("11.0", item.findViewById(R.id.tvValorCalc));
        shadowOf(item).clickMenuItem(R.id.aceptar);
        idle();
        // The mean of 11.0 is carried to 9105, where a measure of 13 differs by 2.0, above the
        // margin of 1, so 9105 is bad and its dialog is declined.
        assertTexto("11.0", item.findViewById(R.id.tvMedia));
        escribirEn(item, R.id.etMedida, "13");
        shadowOf(item).clickMenuItem(R.id.aceptar);
        pulsarDialogo(DialogInterface.BUTTON_NEGATIVE);
        devolver(item);

        String estados = "SELECT group_concat(OK) FROM (SELECT OK FROM checkm WHERE ID > '9100' ORDER BY ID)";
        String valores = "SELECT group_concat(r, ';') FROM (SELECT MEDIDA || ':' || IFNULL(VALOR_CALC, '-') AS r FROM MEDIDA_CHECKM ORDER BY ID)";
        String asignados = "SELECT VALOR_ASIGNADO || ':' || VALOR_MAX || ':' || VALOR_MIN || '/' || (SELECT VALOR_ASIGNADO || ':'"
                + " || VALOR_CALC_2 || ':' || VALOR_CALC_3 FROM MEDIDA_CHECKM WHERE ID = 2) FROM MEDIDA_CHECKM WHERE ID = 1";
        assertEquals("Bien,Mal,Bien,Bien,Mal", texto(estados));
        // One entry per MEDIDA_CHECKM id, giving the measure and VALOR_CALC, or "-" where there is
        // none. Each calculated figure sits on the first reading of its operation: the average
        // 12.0, the difference 3.0 and the mean 11.0. Reading 9 holds the difference 2.0 from the
        // mean.
        String medido = "205.0:-;10.0:12.0;12.0:-;14.0:-;10.0:3.0;10.0:11.0;11.0:-;12.0:-;13.0:2.0";
        assertEquals(medido, texto(valores));
        // Row 1 keeps 200 with its max 210 and min 190; row 2 keeps the pipette's assigned 10 and
        // its two other calculations.
        String asignado = "200.0:210.0:190.0/10.0:0.002:2.0";
        assertEquals(asignado, texto(asignados));
        enviar(ot);
        // The server table is filtered by IDMANT as well.
        enServidor("Bien,Mal,Bien,Bien,Mal", estados.replace("ID > '9100'", "IDMANT = 1001 AND ID > '9100'"));
        enServidor(medido, valores);
        enServidor(asignado, asignados);
    }

    @Test
    public void pimpWebAdmiteUnDecimalQueEmpiezaPorElPunto() throws Exception {
        opcion("pimpweb", "1");
        // A single standard measure with an assigned value and a 5 % margin either way.
        server.update(OPERACION, "9101", "0", "4", "4", "Tensión de salida", 1, 0, 1, 5, 5);
        server.update("INSERT INTO MEDIDA_CHECKM (ID, ID_CHECK, ORDEN) VALUES (1, 9101, 1)");
        ActChecklistItem item = abrirOperacion(abrirOT(1001), "Tensión de salida");
        // ".5" typed key by key: the field first holds a lone point.
        for (String t : new String[] {".", ".5"}) celda(item, R.id.tableRowValorAsignado, 1, t);
        // A lone point must not break the reading; 0.5 × 1.05 gives the max 0.525.
        assertTexto("0.525", ((ViewGroup) item.findViewById(R.id.tableRowMax)).getChildAt(1));
        for (String t : new String[] {".", ".5"}) celda(item, R.id.tableRowMedida, 1, t);
        // A measure of 0.5 lies within 0.475..0.525, so it is good.
        assertEquals(true, ((RadioButton) item.findViewById(R.id.rbtn_bien)).isChecked());
    }

    /** A pimpWeb measure of this type and its readings, opened and then turned: Android builds the screen again. */
    ActChecklistItem medidaTrasGirar(int tipoMedida, int lecturas, double margen) throws Exception {
        opcion("pimpweb", "1");
        // SIN_VALOR_ASIGNADO 0, margen used as both limits, and readings with ids and orders
        // 1..lecturas.
        server.update(OPERACION, "9101", "0", "4", "4", "Medida de la sonda", 1, tipoMedida, 0, margen, margen);
        for (int i = 1; i <= lecturas; i++) server.update("INSERT INTO MEDIDA_CHECKM (ID, ID_CHECK, ORDEN) VALUES (?, 9101, ?)", i, i);
        ActMantenEdit ot = abrirOT(1001);
        seccion(ot, R.string.str_alt_checklist);
        pulsarFila(ot.findViewById(R.id.checkList), "Medida de la sonda");
        // The start intent is replayed through an ActivityController so that recreate() can
        // destroy and rebuild the screen as a rotation does; the rebuilt instance is returned.
        ActivityController<ActChecklistItem> c = Robolectric.buildActivity(ActChecklistItem.class, waitForNextActivity(ot, 5000)).setup();
        c.recreate();
        return c.get();
    }

    @Test
    public void pimpWebMedidaEstandarTrasGirarLaPantalla() throws Exception {
        ActChecklistItem item = medidaTrasGirar(0, 1, 5);
        idle();
        celda(item, R.id.tableRowMedida, 1, "5"); // outside the row's 0.0..0.0
        assertEquals(true, ((RadioButton) item.findViewById(R.id.rbtn_mal)).isChecked());
    }

    @Test
    public void pimpWebPipetasTrasGirarLaPantalla() throws Exception {
        // A 1.5 margin against a standard deviation of 2.0 for 10, 12 and 14 makes the measure bad
        // after the rebuild too.
        ActChecklistItem item = medidaTrasGirar(1, 3, 1.5);
        escribirEn(item, R.id.etValorAsignado, "10");
        escribirEn(item, R.id.etVolumenMedida1, "10");
        escribirEn(item, R.id.etVolumenMedida2, "12");
        escribirEn(item, R.id.etVolumenMedida3, "14");
        assertTexto("2.0", item.findViewById(R.id.tvValorCalc3));
        assertEquals(true, ((RadioButton) item.findViewById(R.id.rbtn_mal)).isChecked());
    }

    @Test
    public void pimpWebDiferenciaDeCamposTrasGirarLaPantalla() throws Exception {
        // 10 − 7 gives 3.0, within a margin of 5.
        ActChecklistItem item = medidaTrasGirar(2, 1, 5);
        escribirEn(item, R.id.etMedida, "10");
        escribirEn(item, R.id.etMedida2, "7");
        assertTexto("3.0", item.findViewById(R.id.tvValorCalc));
        assertEquals(true, ((RadioButton) item.findViewById(R.id.rbtn_bien)).isChecked());
    }

    @Test
    public void pimpWebMediaDeValoresTrasGirarLaPantalla() throws Exception {
        // Readings 10, 11 and 12 average 11.0, within a margin of 2.
        ActChecklistItem item = medidaTrasGirar(3, 3, 2);
        idle();
        for (int i = 1; i <= 3; i++) celda(item, R.id.tableRowMedidas, i, "" + (9 + i));
        assertTexto("11.0", item.findViewById(R.id.tvValorCalc));
        assertEquals(true, ((RadioButton) item.findViewById(R.id.rbtn_bien)).isChecked());
    }

    @Test
    public void pimpWebDiferenciaConLaMediaTrasGirarLaPantalla() throws Exception {
        ActChecklistItem item = medidaTrasGirar(4, 1, 5);
        escribirEn(item, R.id.etMedida, "3"); // no mean of values yet: 0
        assertTexto("3.0", item.findViewById(R.id.tvValorCalc));
        assertEquals(true, ((RadioButton) item.findViewById(R.id.rbtn_bien)).isChecked());
    }
}
