package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActControlPresencia;
import gim.androidv2.ActListOperator;
import gim.androidv2.ActMenu;
import gim.androidv2.ActMotivoFichajeSpinner;
import gim.androidv2.R;
import gim.androidv2.businessentities.SpinnerClassBE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Presence control by NFC tag (menu 20). */
@RunWith(RobolectricTestRunner.class)
public class PresenciaTest extends VariosTestBase {

    private static final int[] ENTRADA_NORTE = {0x04, 0xA1, 0xB2, 0x01};
    private static final int[] SALIDA_NORTE = {0x04, 0xA1, 0xB2, 0x02};

    private ActivityController<ActControlPresencia> presencia(ActMenu menu) throws InterruptedException {
        Intent i = opcion(menu, 20);
        assertNotNull("menu 20 opened nothing", i);
        assertEquals(ActControlPresencia.class.getName(), i.getComponent().getClassName());
        ActivityController<ActControlPresencia> c = Robolectric.buildActivity(ActControlPresencia.class, i).setup();
        esperar();
        return c;
    }

    private void leer(ActivityController<ActControlPresencia> c, int[] id) throws InterruptedException {
        c.newIntent(tag(id));
        esperar();
    }

    /** The reason screen the exit opens: the entry picked (-1 none) is accepted. */
    private void motivo(ActControlPresencia a, int posicion) throws InterruptedException {
        ActMotivoFichajeSpinner m = siguiente(a);
        if (posicion >= 0) elegirEnLista(m.findViewById(R.id.spMeMotivo), posicion);
        m.aceptarMotivoFichaje(null);
        devolver(a, m);
        esperar();
    }

    /** Waits until n records are sent and the screen, which changes once the send is answered, shows the text. */
    private void enviados(int n, ActivityController<ActControlPresencia> c, int campo, String texto) throws InterruptedException {
        waitUntil(() -> String.valueOf(n).equals(local("SELECT COUNT(*) FROM hist_ubicacion_cp WHERE ENVIADO = '1'"))
                && textoDe(c.get(), campo).contains(texto), 10000);
    }

    /** Clock in and out at a place: both go to the server, the screen and the history show them. */
    @Test
    public void entradaYSalidaSeRegistranYSeEnvian() throws Exception {
        conNfc();
        posicion(40.4168, -3.7038);
        ActMenu menu = entrar();
        ActivityController<ActControlPresencia> c = presencia(menu);
        ActControlPresencia a = c.get();

        leer(c, ENTRADA_NORTE);
        waitUntil(() -> textoDe(a, R.id.lbl_txt_entrada).contains("Oficina Centro Norte"), 10000);
        assertEquals("0 04A1B201 40.4168", valor("SELECT IN_OUT || ' ' || CODIGO_LEIDO || ' ' || LATITUD FROM srv_hist_ubicacion_cp"
                + " WHERE ID_UBICACION_CP = 1 AND ID_USUARIO = 1 AND ID_OPERARIO = 7"));

        leer(c, SALIDA_NORTE);
        waitUntil(() -> textoDe(a, R.id.lbl_txt_salida).contains("Salida de Oficina Centro Norte"), 10000);
        assertEquals("1", valor("SELECT IN_OUT FROM srv_hist_ubicacion_cp ORDER BY ID DESC"));
        assertEquals("2", local("SELECT COUNT(*) FROM hist_ubicacion_cp WHERE ENVIADO = '1'"));
        assertEquals("0", local("SELECT COUNT(*) FROM hist_ubicacion_cp WHERE ENVIADO = '0'"));

        shadowOf(a).clickMenuItem(R.id.history);
        esperar();
        RecyclerView historial = a.findViewById(R.id.lv_hist_cont_pre);
        maquetar(historial);
        assertEquals(2, historial.getAdapter().getItemCount());
        assertTrue(texto(historial).contains("Oficina Centro Norte"));
    }

    /**
     * Entry and exit alternate: an exit without an entry and a second entry ask first (refused,
     * nothing is kept); an unknown code is refused; with reasons on, an exit asks for the reason,
     * which goes to the server.
     */
    @Test
    public void entradasYSalidasAlternan() throws Exception {
        conNfc();
        opciones("con_motivo_fichaje");
        ActMenu menu = entrar();
        ActivityController<ActControlPresencia> c = presencia(menu);

        // exit with no entry: the reason comes first, then the warning; cancelled, nothing kept
        leer(c, SALIDA_NORTE);
        motivo(c.get(), -1);
        pulsar(dialogo("04A1B202"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", local("SELECT COUNT(*) FROM hist_ubicacion_cp"));

        // entry, then a second entry at the same place: asked, refused
        leer(c, ENTRADA_NORTE);
        enviados(1, c, R.id.lbl_txt_entrada, "Oficina Centro Norte");
        leer(c, ENTRADA_NORTE);
        pulsar(dialogo("Ya existe una entrada para Oficina Centro Norte"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", local("SELECT COUNT(*) FROM hist_ubicacion_cp"));

        // a code no place has (nor its reversed form)
        leer(c, new int[] {0x0A, 0x0B});
        dialogo("El código 0B0A no está autorizado");
        assertEquals("1", local("SELECT COUNT(*) FROM hist_ubicacion_cp"));

        // exit with the second reason chosen: kept with it
        leer(c, SALIDA_NORTE);
        motivo(c.get(), 1);
        waitUntil(() -> "2".equals(local("SELECT COUNT(*) FROM hist_ubicacion_cp WHERE ENVIADO = '1'")), 10000);
        assertEquals("2", valor("SELECT ID_MOTIVO_FICHAJE FROM srv_hist_ubicacion_cp WHERE IN_OUT = 1"));
        assertNull(valor("SELECT ID FROM srv_hist_ubicacion_cp WHERE IN_OUT = 2"));
    }

    /** With a single reason there is nothing to pick: the exit goes to the server with that reason. */
    @Test
    public void conUnSoloMotivoLaSalidaLlevaEseMotivo() throws Exception {
        conNfc();
        opciones("con_motivo_fichaje");
        server.update("DELETE FROM MOTIVO_FICHAJE WHERE ID = 2");
        ActivityController<ActControlPresencia> c = presencia(entrar());
        leer(c, ENTRADA_NORTE);
        enviados(1, c, R.id.lbl_txt_entrada, "Oficina Centro Norte");
        leer(c, SALIDA_NORTE);
        motivo(c.get(), -1);
        waitUntil(() -> "2".equals(local("SELECT COUNT(*) FROM hist_ubicacion_cp WHERE ENVIADO = '1'")), 10000);
        assertEquals("1", valor("SELECT ID_MOTIVO_FICHAJE FROM srv_hist_ubicacion_cp WHERE IN_OUT = 1"));
    }

    /** An entry after an exit with a reason goes to the server without that reason. */
    @Test
    public void laEntradaTrasUnaSalidaConMotivoNoLlevaMotivo() throws Exception {
        conNfc();
        opciones("con_motivo_fichaje");
        ActivityController<ActControlPresencia> c = presencia(entrar());
        leer(c, ENTRADA_NORTE);
        enviados(1, c, R.id.lbl_txt_entrada, "Oficina Centro Norte");
        leer(c, SALIDA_NORTE);
        motivo(c.get(), 1);
        enviados(2, c, R.id.lbl_txt_salida, "Salida de Oficina Centro Norte");
        leer(c, ENTRADA_NORTE);
        waitUntil(() -> "3".equals(local("SELECT COUNT(*) FROM hist_ubicacion_cp WHERE ENVIADO = '1'")), 10000);
        assertEquals("0", valor("SELECT ID_MOTIVO_FICHAJE FROM srv_hist_ubicacion_cp WHERE IN_OUT = 0 ORDER BY ID DESC"));
    }

    /** After leaving another place, the question of a new entry names the place just read. */
    @Test
    public void laNuevaEntradaPreguntaPorElSitioLeido() throws Exception {
        conNfc();
        ActivityController<ActControlPresencia> c = presencia(entrar());
        leer(c, ENTRADA_NORTE);
        enviados(1, c, R.id.lbl_txt_entrada, "Oficina Centro Norte");
        leer(c, new int[] {0x04, 0xA1, 0xB2, 0x12});
        pulsar(dialogo("04A1B212"), DialogInterface.BUTTON_POSITIVE);
        enviados(2, c, R.id.lbl_txt_salida, "Almacén Centro Sur");
        leer(c, new int[] {0x04, 0xA1, 0xB2, 0x11});
        dialogo("Almacén Centro Sur");
    }

    /** Operator option: each clock-in is for the worker picked (user 0, his worker), with no confirmation. */
    @Test
    public void fichajeDelOperarioElegido() throws Exception {
        conNfc();
        opciones("op_select_oper_control_presencia", "Operarios_Asignacion");
        ActivityController<ActControlPresencia> c = presencia(entrar());
        for (int vez = 1; vez <= 2; vez++) {
            leer(c, ENTRADA_NORTE);
            ActListOperator o = siguiente(c.get());
            AutoCompleteTextView lista = o.findViewById(R.id.operatorSpinner);
            int i = 0;
            while (!"Ana López".equals(((SpinnerClassBE) lista.getAdapter().getItem(i)).getNameClass())) i++;
            elegirEnLista(lista, i);
            o.clickAcceptBtn(null);
            devolver(c.get(), o);
            String n = String.valueOf(vez);
            waitUntil(() -> n.equals(valor("SELECT COUNT(*) FROM srv_hist_ubicacion_cp WHERE ID_USUARIO = 0 AND ID_OPERARIO = 8")), 10000);
        }
        assertTrue(textoDe(c.get(), R.id.lbl_txt_entrada).endsWith(" de Ana López"));
    }
}
