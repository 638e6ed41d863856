/*
 * Robolectric tests that record labour for orders 1002 and 1003. A worker or company is picked in
 * ActManoDeObra, a time is set, and the record is accepted and confirmed into local HOPER; enviar
 * then uploads it, and the server hoper rows are checked. Options and client profiles add start
 * and end times, hour types, rates, deletion of server records, charging details, contractor and
 * producer labour, and a separate screen with an activity. nuevaManoDeObra, elegirOperario and
 * guardar form the usual open, pick and save path, and guardar closes the screen, returning to the
 * OT.
 */
package gim.androidv2.registros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Record the labour of an OT. */
@RunWith(RobolectricTestRunner.class)
public class ManoDeObraTest extends RegistrosBase {

    /** New labour of a worker from the works section of the legacy editor. */
    ActManoDeObra nuevaManoDeObra(ActMantenEdit ot, String operario) throws Exception {
        // The works section is opened first, so that its add button is the one that gets clicked.
        seccion(ot, R.string.str_alt_trabajos);
        ot.findViewById(R.id.anadirManoDeObra).performClick();
        return elegirOperario(siguiente(ot), operario);
    }

    static <T extends ActManoDeObra> T elegirOperario(T mano, String operario) {
        // The worker radio is clicked before the choice from manoDeObra; the contractor and
        // producer test clicks other radios instead.
        mano.findViewById(R.id.rdOeOperario).performClick();
        elegir(mano.findViewById(R.id.manoDeObra), operario);
        // Returns the same screen with its own subtype, so a subclass screen keeps its type for
        // the caller.
        return mano;
    }

    /** Time worked, accepted and confirmed. */
    void guardar(ActManoDeObra mano, int horas, int minutos) {
        // The time picker is opened from pickOeTiempo and answered with the given hours and
        // minutes.
        mano.findViewById(R.id.pickOeTiempo).performClick();
        elegirHora(horas, minutos);
        shadowOf(mano).clickMenuItem(R.id.accept);
        // Accept brings a dialog, answered yes, before the screen goes back to the OT.
        aceptarDialogo();
        devolver(mano);
    }

    @Test
    public void manoDeObraNuevaYEditadaLlegaAlServidorAlEnviar() throws Exception {
        ActMantenEdit ot = abrirOT(1002);
        ActManoDeObra mano = nuevaManoDeObra(ot, "Ana López");
        elegir(mano.findViewById(R.id.tiposHora), mano.getString(R.string.str_trabajos_extra));
        guardar(mano, 1, 30);
        // 1 h 30 is stored as 90 minutes for worker 8 with hour type 1 for extra work; NOU '123'
        // picks out the new record.
        assertEquals("8:90:1", texto("SELECT OPERARIO || ':' || MINUTOS || ':' || TIPOHORA FROM HOPER WHERE IDMANT = 1002 AND NOU = '123'"));
        RecyclerView trabajos = ot.findViewById(R.id.trabajosList);
        // The list shows the new record besides the one that the order already had.
        assertEquals(2, trabajos.getAdapter().getItemCount());

        // The worker corrects the time of the new record.
        pulsarFila(trabajos, "Ana López");
        mano = siguiente(ot);
        assertTexto("01:30", mano.findViewById(R.id.tiempoTotal));
        // Saving again updates the same row to 120 minutes.
        guardar(mano, 2, 0);
        assertEquals("8:120", texto("SELECT OPERARIO || ':' || MINUTOS FROM HOPER WHERE IDMANT = 1002 AND NOU = '123'"));
        enviar(ot);
        enServidor("Ana López:120:1", "SELECT NOM || ':' || MINUTOS || ':' || TIPOHORA FROM hoper WHERE IDMANT = 1002 AND OPERARIO = '8'");
        // The server holds two rows, so the edit replaced the new record instead of adding one.
        enServidor("2", "SELECT COUNT(*) FROM hoper WHERE IDMANT = 1002");
    }

    @Test
    public void tiempoTotalPorHoraDeInicioYFinYDatosQueFaltan() throws Exception {
        // m_Hoper_hora_fin_inicio makes the time come from a start and an end picker.
        opcion("m_Hoper_hora_fin_inicio", "1");
        ActMantenEdit ot = abrirOT(1003);
        seccion(ot, R.string.str_alt_trabajos);
        ot.findViewById(R.id.anadirManoDeObra).performClick();
        ActManoDeObra mano = siguiente(ot);
        mano.findViewById(R.id.rdOeOperario).performClick();

        // No worker: nothing is saved and the field says why.
        shadowOf(mano).clickMenuItem(R.id.accept);
        assertEquals(mano.getString(R.string.str_debe_seleccionar_mano_de_obra),
                String.valueOf(((TextInputLayout) mano.findViewById(R.id.manoDeObraLayout)).getError()));
        // A missing worker shows only the field error, with no dialog.
        assertEquals("", mensajeDialogo());

        // An end before the start gives no time and is refused; 08:15 to 10:45 is 02:30.
        elegir(mano.findViewById(R.id.manoDeObra), "Juan García");
        // Each entry is start hour and minute, then end hour and minute; the first pair is
        // reversed.
        int[][] horas = {{10, 45, 8, 15}, {8, 15, 10, 45}};
        for (int[] h : horas) {
            mano.findViewById(R.id.pickOeHoraInicio).performClick();
            elegirHora(h[0], h[1]);
            mano.findViewById(R.id.pickOeHoraFin).performClick();
            elegirHora(h[2], h[3]);
            shadowOf(mano).clickMenuItem(R.id.accept);
            // On the reversed pass the total is 00:00 and no dialog comes up, so nothing is saved.
            if (h[0] == 10) assertEquals("00:00 ", ((TextView) mano.findViewById(R.id.tiempoTotal)).getText() + " " + mensajeDialogo());
        }
        TextInputLayout total = mano.findViewById(R.id.tiempoTotalLayout);
        assertTexto("02:30", mano.findViewById(R.id.tiempoTotal));
        assertEquals(null, total.getError());
        aceptarDialogo();
        devolver(mano);
        // 08:15 is 495 minutes and 10:45 is 645, so MINUTOS is 645 − 495 = 150.
        assertEquals("495-645:150", texto("SELECT MIN_INI || '-' || MIN_FIN || ':' || MINUTOS FROM HOPER WHERE IDMANT = 1003"));
    }

    @Test
    public void tipoDeHoraDelOperarioYTarifaDelCentroSegunCliente() throws Exception {
        abrirListaOTs();
        // ACCIONA: each worker has his own hour types, and his default one comes chosen.
        comoCliente("ACCIONA");
        ActMantenEdit ot = abrirOT(1002);
        ActManoDeObra mano = nuevaManoDeObra(ot, "Juan García");
        // The worker's default hour type comes already chosen.
        assertTexto("Hora extra", mano.findViewById(R.id.tiposHora));
        // Labour may not be dated before the OT was requested.
        for (int dias : new int[] {1, -1}) {
            // DATE_SOL is set one day (86 400 000 ms) after now, and then one day before; only the
            // later date is expected to be refused.
            escribir("UPDATE MANTEN SET DATE_SOL = ? WHERE ID = 1002",
                    new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(System.currentTimeMillis() + dias * 86400000L)));
            if (dias > 0) {
                shadowOf(mano).clickMenuItem(R.id.accept);
                assertEquals(mano.getString(R.string.str_error_fecha_anterior_solicitud), mensajeDialogo());
                aceptarDialogo();
            }
        }
        guardar(mano, 1, 0);
        // The chosen default hour type is stored as TIPOHORA 2.
        assertEquals(2, numero("SELECT TIPOHORA FROM HOPER WHERE IDMANT = 1002 AND NOU = '123'"));
        ot.finish();

        // AGENOR: the rate is one of the workplace's (contract 11 has its own one besides the common).
        comoCliente("AGENOR");
        ot = abrirOT(1003);
        mano = nuevaManoDeObra(ot, "Ana López");
        AutoCompleteTextView tarifas = mano.findViewById(R.id.tarifa);
        // Order 1003 offers two rates, and "Tarifa extra [45]" is stored as TARIFA 2.
        assertEquals(2, tarifas.getAdapter().getCount());
        elegir(tarifas, "Tarifa extra [45]");
        guardar(mano, 0, 40);
        assertEquals("8:40:2", texto("SELECT OPERARIO || ':' || MINUTOS || ':' || TARIFA FROM HOPER WHERE IDMANT = 1003"));
        ot.finish();
        mano = nuevaManoDeObra(abrirOT(1002), "Ana López");
        tarifas = mano.findViewById(R.id.tarifa);
        // Order 1002 offers only the common rate.
        assertEquals(1, tarifas.getAdapter().getCount());
        assertEquals("Tarifa normal [30]", tarifas.getAdapter().getItem(0).toString());
    }

    @Test
    public void borrarManoDeObraQueVinoDelServidor() throws Exception {
        abrirListaOTs();
        // LUCTA may delete labour that came from the server: it is listed to be deleted there.
        comoCliente("LUCTA");
        ActMantenEdit ot = abrirOT(1002);
        seccion(ot, R.string.str_alt_trabajos);
        pulsarFila(ot.findViewById(R.id.trabajosList), "Juan García");
        ActManoDeObra mano = siguiente(ot);
        shadowOf(mano).clickMenuItem(R.id.eliminar);
        aceptarDialogo();
        devolver(mano);
        // Deleting removes the local row and records id 5001 with order 1002 in HOPER_DELETE, so
        // that enviar can delete it on the server.
        assertEquals(0, numero("SELECT COUNT(*) FROM HOPER WHERE IDMANT = 1002"));
        assertEquals("5001:1002", texto("SELECT ID || ':' || IDMANT FROM HOPER_DELETE"));
        enviar(ot);
        enServidor("0", "SELECT COUNT(*) FROM hoper WHERE ID = 5001");
    }

    @Test
    public void manoDeObraConDetallesDeImputacionDesdeLaNuevaEdicion() throws Exception {
        // nuevaEdicionOT opens the new editor, where optionWorks and newWorkBtn replace the old
        // works section.
        opcion("nuevaEdicionOT", "1");
        abrirListaOTs();
        // ACEUVE: labour has a kind of hours and a project, and details charged to it.
        comoCliente("ACEUVE");
        Activity ot = abrirOT(1002);
        seccionNueva(ot, R.id.optionWorks);
        ot.findViewById(R.id.newWorkBtn).performClick();
        ActManoDeObra aceuve = elegirOperario(siguiente(ot), "Ana López");
        elegir(aceuve.findViewById(R.id.spTrabajosTipoHora), "Horas de campo");
        elegir(aceuve.findViewById(R.id.proyectos), "Subproyecto bombas");
        ((CheckBox) aceuve.findViewById(R.id.chkFacturable)).setChecked(true);
        guardar(aceuve, 3, 0);
        // 3 h is stored as 180 minutes, with hour kind 2, project 2 and FACTURABLE 1.
        assertEquals("180:2:2:1", texto("SELECT MINUTOS || ':' || ID_TIPO_TRABAJO || ':' || ID_PROYECTO || ':' || FACTURABLE"
                + " FROM HOPER WHERE IDMANT = 1002 AND OPERARIO = 8"));

        pulsarFila(ot.findViewById(R.id.worksList), "Ana López");
        aceuve = siguiente(ot);
        aceuve.findViewById(R.id.btnAgregarDetalle).performClick();
        // The detail screen opens from the labour screen, not from the OT.
        ActWorkDetailEdit detalle = siguiente(aceuve);
        elegir(detalle.findViewById(R.id.workSpinner), "Kilometraje");
        ((TextView) detalle.findViewById(R.id.amountTxt)).setText("35");
        pulsarBoton(detalle, "Aceptar");
        devolver(detalle);
        assertEquals(1, ((ListView) aceuve.findViewById(R.id.lvDetalle)).getAdapter().getCount());
        // "Kilometraje" is stored as type 3 with a quantity of 35.
        assertEquals("3:35", texto("SELECT ID_TIPO_TRABAJO || ':' || CANTIDAD FROM DETALLE_HOPER"));
        // The labour screen is finished before the order is sent.
        aceuve.finish();
        enviar(ot);
        enServidor("180:2", "SELECT MINUTOS || ':' || ID_TIPO_TRABAJO FROM hoper WHERE IDMANT = 1002 AND OPERARIO = '8'");
        enServidor("3:35", "SELECT ID_TIPO_TRABAJO || ':' || CANTIDAD FROM srv_detalle_hoper WHERE IDMANT = 1002");
    }

    @Test
    public void manoDeObraDeContrataYDeOperarioDeEmpresaLlegaAlServidor() throws Exception {
        // These two options make the contractor and producer radios available.
        opcion("Hoper_contrata", "1");
        opcion("m_Hoper_productor", "1");
        ActMantenEdit ot = abrirOT(1002);
        seccion(ot, R.string.str_alt_trabajos);
        // A contractor company of the OT's contract: the company itself is the labour.
        ot.findViewById(R.id.anadirManoDeObra).performClick();
        ActManoDeObra mano = siguiente(ot);
        mano.findViewById(R.id.rdOeContrata).performClick();
        elegir(mano.findViewById(R.id.manoDeObra), "Frío Industrial");
        guardar(mano, 2, 0);
        // A producer: first its company, then one of the company's workers.
        ot.findViewById(R.id.anadirManoDeObra).performClick();
        mano = siguiente(ot);
        mano.findViewById(R.id.rdOeProductor).performClick();
        elegir(mano.findViewById(R.id.manoDeObra), "Frío Industrial");
        elegir(mano.findViewById(R.id.operariosExternos), "Marta Ruiz");
        guardar(mano, 0, 45);
        // %s takes HOPER for the local check and hoper for the server one, and the query covers
        // only operarios 50 and 61.
        String filas = "SELECT group_concat(NOM || ':' || OPERARIO || ':' || TIPO || ':' || MINUTOS || ':' || GRUPO, ' ') FROM"
                + " (SELECT * FROM %s WHERE IDMANT = 1002 AND OPERARIO IN ('50', '61') ORDER BY OPERARIO)";
        // The contractor company is stored as operario 50, TIPO 1, 120 min and GRUPO 0; the
        // producer's worker is stored as operario 61, TIPO 2, 45 min and GRUPO 50, the company's
        // id.
        assertEquals("Frío Industrial S.L.:50:1:120:0 Marta Ruiz:61:2:45:50", texto(String.format(filas, "HOPER")));
        // The list shows the existing record plus the two new ones.
        assertEquals(3, ((RecyclerView) ot.findViewById(R.id.trabajosList)).getAdapter().getItemCount());
        enviar(ot);
        enServidor("Frío Industrial S.L.:50:1:120:0 Marta Ruiz:61:2:45:50", String.format(filas, "hoper"));
    }

    @Test
    public void actividadDesarrolladaDeStreichAlCrearYAlEditar() throws Exception {
        abrirListaOTs();
        // STREICH labour has its own screen, where the activity carried out is picked (the default one first).
        comoCliente("STREICH");
        ActMantenEdit ot = abrirOT(1002);
        ActManoDeObra mano = nuevaManoDeObra(ot, "Ana López");
        // For this client, nuevaManoDeObra gets the ActManoDeObraStreich subclass.
        assertEquals(ActManoDeObraStreich.class, mano.getClass());
        assertTexto("Reparación", mano.findViewById(R.id.spActiDesa));
        elegir(mano.findViewById(R.id.spActiDesa), "Montaje");
        guardar(mano, 1, 0);
        // 1 h is stored as 60 minutes, with activity id 1 for the chosen one.
        assertEquals("60:1", texto("SELECT MINUTOS || ':' || ID_ACTIVIDAD_DESARROLLADA FROM HOPER WHERE IDMANT = 1002 AND NOU = '123'"));

        // Editing shows the recorded activity and keeps it.
        pulsarFila(ot.findViewById(R.id.trabajosList), "Ana López");
        mano = siguiente(ot);
        assertTexto("Montaje", mano.findViewById(R.id.spActiDesa));
        guardar(mano, 1, 15);
        // The edit updates the minutes to 75 and keeps the activity.
        assertEquals("75:1", texto("SELECT MINUTOS || ':' || ID_ACTIVIDAD_DESARROLLADA FROM HOPER WHERE IDMANT = 1002 AND NOU = '123'"));
        enviar(ot);
        enServidor("75:1", "SELECT MINUTOS || ':' || ID_ACTIVIDAD_DESARROLLADA FROM hoper WHERE IDMANT = 1002 AND OPERARIO = '8'");
    }
}
