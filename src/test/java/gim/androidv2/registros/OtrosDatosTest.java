package gim.androidv2.registros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other data of an OT. */
@RunWith(RobolectricTestRunner.class)
public class OtrosDatosTest extends RegistrosBase {

    /** Picks an entry of a tree screen (ActArbol) and accepts it. */
    void elegirEnArbol(Activity desde, String texto) throws Exception {
        Activity arbol = siguiente(desde);
        elegirEnNivel(arbol.findViewById(R.id.spArArbol1), texto);
        pulsarBoton(arbol, arbol.getString(R.string.str_aceptar));
        devolver(arbol);
    }

    /** Picks the entry of one level of a tree screen; the next level, if any, then shows. */
    static void elegirEnNivel(Spinner nivel, String texto) {
        for (int i = 0; i < nivel.getAdapter().getCount(); i++) {
            if (textos(nivel.getAdapter().getView(i, null, nivel)).contains(texto)) {
                nivel.setSelection(i);
                nivel.getOnItemSelectedListener().onItemSelected(nivel, null, i, nivel.getAdapter().getItemId(i));
            }
        }
        idle();
    }

    /** All the entries one level of a tree screen offers. */
    static String entradas(Spinner nivel) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nivel.getAdapter().getCount(); i++) sb.append(textos(nivel.getAdapter().getView(i, null, nivel))).append('|');
        return sb.toString();
    }

    /** Failure-cause tree: a cause kept for the OT's contract shows under its parent, not among the first-level causes. */
    @Test
    public void causaDeFalloDelContratoSoloBajoSuPadre() throws Exception {
        ActMantenEdit ot = abrirOT(1002);
        // "Cortocircuito" hangs from "Avería eléctrica" and is linked to contract 10 (the OT's) in the failure-cause tree (23).
        escribir("INSERT INTO fallos (ID, TEXTO, ID_ORIG) VALUES (4, 'Cortocircuito', 1)");
        escribir("INSERT INTO contratos_arbol (IDARBOL, IDCONTRATO, TIPOARBOL) VALUES (4, 10, 23)");
        ot.findViewById(R.id.pickMnArbolTipoIncidencia).performClick();
        Activity arbol = siguiente(ot);
        Spinner primero = arbol.findViewById(R.id.spArArbol1);
        assertTrue(entradas(primero), entradas(primero).contains("Avería eléctrica"));
        assertFalse(entradas(primero), entradas(primero).contains("Cortocircuito"));
        elegirEnNivel(primero, "Avería eléctrica");
        elegirEnNivel((Spinner) ((LinearLayout) arbol.findViewById(R.id.llAr1)).getChildAt(1), "Cortocircuito");
        pulsarBoton(arbol, arbol.getString(R.string.str_aceptar));
        devolver(arbol);
        assertTexto("Cortocircuito", ot.findViewById(R.id.lblMnCausaFallo));
    }

    /** Incident-type tree: a type kept for the OT's contract shows under its parent, not among the first-level types. */
    @Test
    public void tipoDeIncidenciaDelContratoSoloBajoSuPadre() throws Exception {
        opcion("TIPOINCI", "1");
        ActMantenEdit ot = abrirOT(1002);
        // "Compresor" hangs from "No enfría" and is linked to contract 10 (the OT's) in the incident-type tree (31).
        escribir("INSERT INTO tipoinci (ID, TEXTO, ID_ORIG) VALUES (4, 'Compresor', 1)");
        escribir("INSERT INTO contratos_arbol (IDARBOL, IDCONTRATO, TIPOARBOL) VALUES (4, 10, 31)");
        ot.findViewById(R.id.pickMnArbolTipoInci).performClick();
        Spinner primero = siguiente(ot).findViewById(R.id.spArArbol1);
        assertTrue(entradas(primero), entradas(primero).contains("No enfría"));
        assertFalse(entradas(primero), entradas(primero).contains("Compresor"));
    }

    /** Spare-part-type tree (warehouse filter of a new material): a type kept for the OT's contract shows under its parent, not among the first-level types. */
    @Test
    public void tipoDeRecambioDelContratoSoloBajoSuPadre() throws Exception {
        ActMantenEdit ot = abrirOT(1002);
        // "Correas" hangs from "Transmisión" and is linked to contract 10 (the OT's) in the spare-part-type tree (24).
        escribir("INSERT INTO tiporec (ID, TEXTO, ID_ORIG) VALUES (1, 'Transmisión', -1), (2, 'Correas', 1)");
        escribir("INSERT INTO contratos_arbol (IDARBOL, IDCONTRATO, TIPOARBOL) VALUES (2, 10, 24)");
        seccion(ot, R.string.str_alt_materiales);
        ot.findViewById(R.id.addMaterialButton).performClick();
        ActAddEditMaterial material = siguiente(ot);
        material.findViewById(R.id.warehouseRBtn).performClick();
        idle();
        material.findViewById(R.id.buttonFilterBy).performClick();
        material.findViewById(R.id.buttonTipoRecambio).performClick();
        Spinner primero = siguiente(material).findViewById(R.id.spArArbol1);
        assertTrue(entradas(primero), entradas(primero).contains("Transmisión"));
        assertFalse(entradas(primero), entradas(primero).contains("Correas"));
    }

    @Test
    public void lecturaDeContadorYServicioLleganAlServidorAlEnviar() throws Exception {
        opcion("op_Contadores", "1");
        opcion("op_Servicios", "1");
        ActMantenEdit ot = abrirOT(1002);

        // Counter reading: a date is needed and the new value cannot be below the last one.
        seccion(ot, R.string.str_alt_contadores);
        pulsarEnLista(ot.findViewById(R.id.lvMnContadores), "Horas de funcionamiento");
        Activity contador = siguiente(ot);
        assertTexto("1500", contador.findViewById(R.id.currentValueEditText));
        ((TextView) contador.findViewById(R.id.finalValueEditText)).setText("1450");
        pulsarBoton(contador, "Aceptar");
        assertTrue(mensajeDialogo(), mensajeDialogo().contains(contador.getString(R.string.str_valor_final_mayor_actual)));
        aceptarDialogo();
        contador.findViewById(R.id.dateBtn).performClick();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(2025, 11, 15);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((TextView) contador.findViewById(R.id.finalValueEditText)).setText("1625");
        pulsarBoton(contador, "Aceptar");
        devolver(contador);
        assertTrue(texto("SELECT FECHA FROM MANTEN_DNI_CONTADORES").startsWith("15/12/2025"));
        assertEquals(1625, numero("SELECT VALOR_DES FROM MANTEN_DNI_CONTADORES WHERE ID_MANTEN = '1002'"));

        // A service of the billing contract's catalogue.
        seccion(ot, R.string.str_alt_servicios);
        ot.findViewById(R.id.btnMnCrearservicios).performClick();
        Activity servicio = siguiente(ot);
        servicio.findViewById(R.id.rdCatalogado).performClick();
        pulsarBoton(servicio, "Ver servicios catalogados");
        Activity catalogo = siguiente(servicio);
        // The catalogue filter: a code with no service leaves the screen open and empty.
        catalogo.findViewById(R.id.filterBy).performClick();
        for (String codigo : new String[] {"XX", "SRV"}) {
            ((TextView) catalogo.findViewById(R.id.tv_codigo)).setText(codigo);
            ((ViewGroup) ((ViewGroup) catalogo.findViewById(R.id.filterControl)).getChildAt(2)).getChildAt(1).performClick(); // "Filtro"
            assertEquals((codigo.equals("XX") ? "0 " : "1 ") + catalogo.getString(R.string.str_servicios_m) + " "
                    + catalogo.getString(R.string.str_filtrados_m), catalogo.getTitle().toString());
            assertTrue(!catalogo.isFinishing());
        }
        pulsarEnLista(catalogo.findViewById(R.id.lv_listview), "Limpieza de bomba");
        devolver(catalogo);
        assertTexto("SRV-01", servicio.findViewById(R.id.txtCavCodigo));
        ((TextView) servicio.findViewById(R.id.txtCavCantidad)).setText("2");
        servicio.findViewById(R.id.btnOeAceptar).performClick();
        devolver(servicio);
        assertEquals(1, ((ListView) ot.findViewById(R.id.lvMnservicios)).getAdapter().getCount());
        assertEquals("SRV-01:2:30.00:1", texto("SELECT CODIGO || ':' || CANTIDAD || ':' || PRECIO_UNITARIO || ':'"
                + " || ID_CONTRATO_FACT_SERVICIO FROM MANTEN_SERVICIOS WHERE ID_MANTEN = '1002'"));
        // The billing contract is set on the OT itself, and on no other.
        assertEquals("40:", texto("SELECT group_concat(IFNULL(ID_CONTRATO_FACT, ''), ':') FROM (SELECT * FROM MANTEN ORDER BY ID DESC) WHERE ID IN (1001, 1002)"));
        enviar(ot);
        enServidor("1625", "SELECT VALOR_DES FROM manten_dni_contadores WHERE ID_MANTEN = '1002'");
        enServidor("1625", "SELECT VALOR FROM srv_contador_maq WHERE ID = 1");
        enServidor("SRV-01:2:30.00", "SELECT CODIGO || ':' || CANTIDAD || ':' || PRECIO_UNITARIO FROM srv_manten_servicios WHERE ID_MANTEN = '1002'");
    }

    /** A counter reading that already has a date keeps that date when only its time is changed. */
    @Test
    public void cambiarSoloLaHoraDeUnaLecturaConservaSuFecha() throws Exception {
        opcion("op_Contadores", "1");
        ActMantenEdit ot = abrirOT(1002);
        seccion(ot, R.string.str_alt_contadores);
        pulsarEnLista(ot.findViewById(R.id.lvMnContadores), "Horas de funcionamiento");
        Activity contador = siguiente(ot);
        contador.findViewById(R.id.timeBtn).performClick();
        elegirHora(9, 30);
        ((TextView) contador.findViewById(R.id.finalValueEditText)).setText("1625");
        pulsarBoton(contador, "Aceptar");
        devolver(contador);
        assertEquals("02/12/2025 09:30", texto("SELECT FECHA FROM MANTEN_DNI_CONTADORES WHERE ID_MANTEN = '1002'"));
    }

    @Test
    public void sintomaCausaSolucionTiempoMedioYComentarios() throws Exception {
        opcion("nuevaEdicionOT", "1");
        opcion("op_sintoma_causa_solucion", "1");
        Activity ot = abrirOT(1002);

        // Symptom, then its cause, then its solution.
        seccionNueva(ot, R.id.optionSCS);
        ot.findViewById(R.id.newSCSBtn).performClick();
        Activity scs = siguiente(ot);
        elegir(scs.findViewById(R.id.clientSpinner), "Fuga de agua");
        elegir(scs.findViewById(R.id.areaSpinner), "Cierre mecánico gastado");
        elegir(scs.findViewById(R.id.workcenterSpinner), "Sustituir el cierre mecánico");
        pulsarBoton(scs, scs.getString(R.string.str_aceptar));
        devolver(scs);
        assertEquals("11:12:13", texto("SELECT ID_SINTOMA || ':' || ID_CAUSA || ':' || ID_SOLUCION FROM SCS_MANTEN WHERE ID_MANTEN = '1002'"));

        // TEMANSA gives the OT an SCS from its tree: the server tells the mean time of the OTs it solved.
        comoCliente("TEMANSA");
        seccionNueva(ot, R.id.optionOthers);
        ot.findViewById(R.id.SCSBtn).performClick();
        elegirEnArbol(ot, "Fuga en bomba");
        waitUntil(() -> ot.getString(R.string.str_tiempo_medio_d, "01:30").equals(ShadowToast.getTextOfLatestToast()), 5000);

        // ACCIONA comments on the OT: the comment goes to its history on the server at once.
        comoCliente("ACCIONA");
        seccionNueva(ot, R.id.optionObservations);
        ot.findViewById(R.id.commentsBtn).performClick();
        Activity comentarios = siguiente(ot);
        pulsarBoton(comentarios, comentarios.getString(R.string.str_anadircomentario));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((TextView) dialogo.findViewById(R.id.comentarioEditText)).setText("Cliente avisado");
        dialogo.findViewById(R.id.btnOk).performClick();
        waitUntil(() -> ((ListView) comentarios.findViewById(R.id.commentsListView)).getAdapter().getCount() == 1, 5000);
        enServidor("35:Cliente avisado", "SELECT ACCION || ':' || TEXTO FROM srv_hist_manten WHERE IDMANTEN = 1002");
        comentarios.finish();

        comoCliente("STUB");
        enviar(ot);
        enServidor("1", "SELECT ID_SCS FROM MANTEN WHERE ID = 1002");
        enServidor("11:12:13", "SELECT ID_SINTOMA || ':' || ID_CAUSA || ':' || ID_SOLUCION FROM srv_scs_manten WHERE ID_MANTEN = '1002'");
    }

    @Test
    public void datosTecnicosDelEquipoLleganAlServidorAlEnviar() throws Exception {
        opcion("nuevaEdicionOT", "1");
        opcion("editar_equipo", "1");
        Activity ot = abrirOT(1002);

        // Technical data of the pump: brought from the server, corrected, and sent with the OT.
        ot.findViewById(R.id.assetBtn).performClick();
        elegirEnDialogo(1);
        Activity datos = siguiente(ot);
        datos.findViewById(R.id.downloadServerDataBtn).performClick();
        RecyclerView lista = datos.findViewById(R.id.lvMnDatTec);
        waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 2, 5000);
        pulsarFila(lista, "Motores Ibéricos");
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView numero = lista.getChildAt(i).findViewById(R.id.numberInputEditText);
            if (numero.isShown()) {
                assertTexto("35", numero);
                numero.setText("14.2");
            }
        }
        datos.findViewById(R.id.saveDataBtn).performClick();
        assertEquals("14.2", texto("SELECT datonum FROM DATTEC_MAQ WHERE id_maq = 102 AND id_dattec = 21"));
        datos.finish();

        enviar(ot);
        enServidor("14.2", "SELECT DATONUM FROM srv_dattec_maq WHERE ID_MAQ = 102 AND ID_DATTEC = 21");
    }

    @Test
    public void sustitucionDelEquipoLlegaAlServidorAlEnviar() throws Exception {
        opcion("nuevaEdicionOT", "1");
        opcion("op_sustitucion_esm", "1");
        Activity ot = abrirOT(1002);
        ot.findViewById(R.id.assetBtn).performClick();
        elegirEnDialogo(2);
        Activity sustituciones = siguiente(ot);
        sustituciones.findViewById(R.id.replaceBtn).performClick();
        sustituirLaBomba(siguiente(sustituciones));
        assertEquals(1, ((RecyclerView) sustituciones.findViewById(R.id.replacementList)).getAdapter().getItemCount());
        sustituciones.finish();
        enviar(ot);
        enServidor("3:1", "SELECT ID_ARBOL32 || ':' || ESTADO FROM maquina WHERE ID = '102'");
        enServidor("2:2", "SELECT ID_ARBOL32 || ':' || ESTADO FROM maquina WHERE ID = '105'");
        enServidor("2", "SELECT COUNT(*) FROM srv_sustitucion WHERE ID_MANTEN = 1002");
    }

    /** Replaces the OT's pump on the replacement screen (ActSustituirESM). */
    void sustituirLaBomba(Activity sustituir) throws Exception {
        assertTexto("(ESM-0002) - Bomba de agua", sustituir.findViewById(R.id.replaced));
        // The pump taken out goes to the workshop, in Nave B; the spare one takes its place.
        elegir(sustituir.findViewById(R.id.replacedStates), "Taller");
        sustituir.findViewById(R.id.searchReplacedUbication).performClick();
        elegirEnArbol(sustituir, "Nave B");
        assertTexto("Nave B", sustituir.findViewById(R.id.replacedUbication));
        sustituir.findViewById(R.id.searchReplacement).performClick();
        Activity busqueda = siguiente(sustituir);
        ((TextView) busqueda.findViewById(R.id.tagTxt)).setText("BOM-02");
        pulsarBoton(busqueda, "Buscar");
        pulsarFila(busqueda.findViewById(R.id.assetList), "ESM-0005");
        devolver(busqueda);
        org.robolectric.Shadows.shadowOf(sustituir).clickMenuItem(R.id.accept);
        aceptarDialogo();
        devolver(sustituir);
    }

    @Test
    public void sustitucionDelEquipoDesdeLaOTLegadaLlegaAlServidorAlEnviar() throws Exception {
        opcion("op_sustitucion_esm", "1");
        ActMantenEdit ot = abrirOT(1002);
        // With no replacement yet the section opens the replacement screen, then the OT's list of them.
        seccion(ot, R.string.str_alt_sustitucion_esm);
        sustituirLaBomba(siguiente(ot));
        RecyclerView lista = ot.findViewById(R.id.replacements);
        waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 1, 5000);
        assertEquals(105, numero("SELECT SUSTITUTO_ID_MAQ FROM MOVIM_MAQ_WEBTable WHERE IDMANTEN = 1002"));
        enviar(ot);
        enServidor("3:1", "SELECT ID_ARBOL32 || ':' || ESTADO FROM maquina WHERE ID = '102'");
        enServidor("2:2", "SELECT ID_ARBOL32 || ':' || ESTADO FROM maquina WHERE ID = '105'");
        enServidor("2", "SELECT COUNT(*) FROM srv_sustitucion WHERE ID_MANTEN = 1002");
    }
}
