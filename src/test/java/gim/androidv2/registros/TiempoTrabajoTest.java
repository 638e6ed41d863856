/*
 * Tests of recording work time on an OT, driving the app's editors through the shared helpers and
 * then checking the device database with texto/numero and the server's copy with enServidor. Most
 * tests follow the same path: start a record, close the editor, move the stored start back with
 * inicioHace or escribir so the elapsed minutes are known, reopen the OT and finish. Options
 * written with opcion before the list is opened, and the customer code set with comoCliente,
 * decide which editor and which buttons appear. Tests that end with enviar send the OT, wait for
 * the editor to close, and then poll the server until the records arrive.
 */
package gim.androidv2.registros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import gim.androidv2.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Start and finish work time on an OT. */
@RunWith(RobolectricTestRunner.class)
public class TiempoTrabajoTest extends RegistrosBase {
    /**
     * Lists the OT's HOPER rows with NOU '123' as "worker:minutes" pairs joined by commas and
     * sorted by worker. These are the rows the finish creates in these tests. Workers 7 and 8 with
     * 45 minutes each give "7:45,8:45". With no rows, group_concat gives null.
     */
    static final String NUEVOS = "SELECT group_concat(r) FROM (SELECT OPERARIO || ':' || MINUTOS AS r FROM HOPER"
            + " WHERE IDMANT = ? AND NOU = '123' ORDER BY OPERARIO)";

    /** Taps start/finish on the legacy editor's work button. */
    static void botonTrabajo(Activity ot, int textoEsperado) {
        // One button both starts and finishes, and its label shows which of the two a tap will do.
        View boton = ot.findViewById(R.id.btnMnHoraInicioRegistroHoper);
        // Checking the label before the tap stops a test from finishing when it meant to start, or
        // starting when it meant to finish.
        assertTexto(ot.getString(textoEsperado), boton);
        boton.performClick();
    }

    /** Start/finish screen of the new editor: its button, optionally with a companion. */
    void trabajoNuevaEdicion(Activity ot, int titulo, String acompanante) throws Exception {
        // This button opens the start/finish screen. siguiente records it so that devolver can
        // hand its result back to the OT editor.
        ot.findViewById(R.id.option4Btn).performClick();
        Activity trabajo = siguiente(ot);
        // The title tells whether this screen will start or finish the record.
        assertTexto(ot.getString(titulo), trabajo.findViewById(R.id.titleTxt));
        // A companion is picked only when one is given; the finish calls pass null.
        if (acompanante != null) elegir(trabajo.findViewById(R.id.workerCompanionAvailableSpinner), acompanante);
        // Pressing the button closes the screen, so devolver can assert it is finishing and pass
        // its result back.
        trabajo.findViewById(R.id.initialFinishbtn).performClick();
        devolver(trabajo);
    }

    @Test
    public void inicioYFinEnLaOTConAcompananteLlegaAlServidorAlEnviar() throws Exception {
        // With this option the legacy editor shows the start/finish work button that botonTrabajo
        // taps.
        opcion("Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo", "1");
        Activity ot = abrirOT(1002);
        elegir(ot.findViewById(R.id.spPdatoPdaOperarios), "Ana López");
        ot.findViewById(R.id.pickMnAgregarOperAcompanante).performClick();
        // Adding the companion writes an OPERACOMPANANTE row for worker 8 right away, before any
        // work has started.
        assertEquals(1, numero("SELECT COUNT(*) FROM OPERACOMPANANTE WHERE ID_MANTEN = 1002 AND ID_OPER = 8"));
        botonTrabajo(ot, R.string.str_edit_correctivo_iniciar_trabajo);

        // The worker leaves the OT and comes back 45 minutes later to finish.
        ot.finish();
        // Moves the start back 45 minutes, first waiting out the end of the minute if needed, so
        // the finish measures exactly 45.
        inicioHace(1002, 45);
        ot = abrirOT(1002);
        botonTrabajo(ot, R.string.str_edit_correctivo_finalizar_trabajo);
        // The finish confirmation shows the duration as "(00:45)". The message doubles as the
        // failure text.
        assertTrue(mensajeDialogo(), mensajeDialogo().contains("(00:45)"));
        aceptarDialogo();
        // Each person gets their own record: the worker (7) and the companion (8) each get 45
        // minutes.
        assertEquals("7:45,8:45", texto(NUEVOS, 1002));
        // The finish clears the open start kept in MANTEN.INICIO_HOPER, leaving an empty string.
        assertEquals("", texto("SELECT INICIO_HOPER FROM MANTEN WHERE ID = 1002"));
        enviar(ot);
        // Polls for up to ten seconds until the server holds the same two records that enviar
        // sent.
        enServidor("7:45,8:45", "SELECT group_concat(r) FROM (SELECT OPERARIO || ':' || MINUTOS r FROM hoper WHERE IDMANT = 1002 AND ID > 5001 ORDER BY OPERARIO)");
    }

    /** A companion added before the worker left the OT can be taken off when he comes back. */
    @Test
    public void acompananteDeUnaVisitaAnteriorSeQuita() throws Exception {
        opcion("Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo", "1");
        Activity ot = abrirOT(1002);
        elegir(ot.findViewById(R.id.spPdatoPdaOperarios), "Ana López");
        ot.findViewById(R.id.pickMnAgregarOperAcompanante).performClick();
        // Closing the editor keeps the companion row, so it is still listed when the OT is opened
        // again.
        ot.finish();
        ot = abrirOT(1002);
        // Tapping the companion's row asks for confirmation. Accepting deletes the row.
        pulsarEnLista(ot.findViewById(R.id.lvMnOperAcompanantes), "Ana López");
        aceptarDialogo();
        assertEquals(0, numero("SELECT COUNT(*) FROM OPERACOMPANANTE WHERE ID_MANTEN = 1002"));
    }

    @Test
    public void nuevaEdicionPorBotonYCodigoQRJornadaQuePasaLaMedianocheYContadorDeUsos() throws Exception {
        // This option makes the app use the new editor, with its option buttons and drawer.
        opcion("nuevaEdicionOT", "1");
        server.update("INSERT INTO interv (ID, TEXTO, ID_ORIG) VALUES (361, 'Contador de usuarios', '0')");
        // OT 1002 is linked to intervention 361 on the server before the login, so the device
        // receives that link.
        server.update("UPDATE MANTEN SET INTERV = '361' WHERE ID = 1002");
        abrirListaOTs();
        // AEROPUERTO_BCN counts the uses of the asset when a cleaning job finishes.
        comoCliente("AEROPUERTO_BCN");
        Activity ot = abrirOT(1002);
        trabajoNuevaEdicion(ot, R.string.str_edit_correctivo_iniciar_trabajo, "Luis Pérez");
        // Worker 9 is stored as the companion when the start is pressed.
        assertEquals(1, numero("SELECT COUNT(*) FROM OPERACOMPANANTE WHERE ID_MANTEN = 1002 AND ID_OPER = 9"));
        // The start also writes a history row with ACCION 36 to the server in the background.
        enServidor("1", "SELECT COUNT(*) FROM srv_hist_manten WHERE IDMANTEN = 1002 AND ACCION = 36");

        // Started yesterday at 23:00: one record a day for each worker, the first one up to 23:59.
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        ayer.set(Calendar.HOUR_OF_DAY, 23);
        ayer.set(Calendar.MINUTE, 0);
        // The start is stored as text, in the same dd/MM/yyyy HH:mm:ss form that inicioHace uses.
        escribir("UPDATE MANTEN SET INICIO_HOPER = ? WHERE ID = 1002", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(ayer.getTime()));
        trabajoNuevaEdicion(ot, R.string.str_edit_correctivo_finalizar_trabajo, null);
        // 23:00 is minute 1380 (23 × 60). Each of the two people gets a record on yesterday's date
        // from 1380 lasting 59 minutes, which ends the day at 23:59.
        assertEquals(2, numero("SELECT COUNT(*) FROM HOPER WHERE NOU = '123' AND FECHA = ? AND MIN_INI = 1380 AND MINUTOS = 59",
                new SimpleDateFormat("dd/MM/yyyy").format(ayer.getTime())));
        // The rest of the time goes into records that start at minute 0 of the next day, one for
        // worker 7 and one for worker 9.
        assertEquals("7,9", texto("SELECT group_concat(OPERARIO) FROM (SELECT OPERARIO FROM HOPER WHERE NOU = '123' AND MIN_INI = 0 ORDER BY 1)"));
        // Finishing also removes the OT's companions.
        assertEquals(0, numero("SELECT COUNT(*) FROM OPERACOMPANANTE WHERE ID_MANTEN = 1002"));
        // The app reports the finish once for each day record.
        enServidor("2", "SELECT CONTADOR FROM srv_contador_esm WHERE ID_MAQ = 102");

        // From the drawer the scanner is opened; a code that is not the asset's starts nothing.
        for (String codigo : new String[] {"OTRO-99", "BOM-01"}) {
            // The drawer entry opens the scanner. Its intent is then answered with receiveResult,
            // as if the scanner had read the code.
            seccionNueva(ot, R.id.optionInitFinishWork);
            shadowOf(ot).receiveResult(waitForNextActivity(ot, 5000), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
            Activity trabajo = siguiente(ot);
            // Both codes open the start screen, but only the asset's code starts work; the other
            // one shows the barcode error toast.
            int aviso = codigo.equals("BOM-01") ? R.string.str_inicio_trabajo : R.string.str_barcode_error;
            assertEquals(ot.getString(aviso), ShadowToast.getTextOfLatestToast());
            devolver(trabajo);
        }
        // The last code started a new record, so INICIO_HOPER is filled again.
        assertTrue(texto("SELECT INICIO_HOPER FROM MANTEN WHERE ID = 1002").length() > 0);
    }

    @Test
    public void alarmasDeVidaSoloSiElContratoLasPideYLaCuartaAvisaPorCorreo() throws Exception {
        opcion("Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo", "1");
        abrirListaOTs();
        comoCliente("TELEFONICA");
        // Gives every media source a length of 3000 ms, so sounds the alarm screens play have
        // media data.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AlarmManager alarmas = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

        // OT 1002: its contract (10) asks for no alarms; OT 1003's (11) does: 60, 75, 90 and 93 minutes.
        Activity ot = abrirOT(1002);
        botonTrabajo(ot, R.string.str_edit_correctivo_iniciar_trabajo);
        assertEquals(0, shadowOf(alarmas).getScheduledAlarms().size());
        ot.finish();
        ot = abrirOT(1003);
        // Read just before the start, so each alarm's trigger time minus this value, divided by
        // 60000, gives its offset in whole minutes.
        long ahora = SystemClock.elapsedRealtime();
        botonTrabajo(ot, R.string.str_edit_correctivo_iniciar_trabajo);
        // The start takes a wake lock and keeps holding it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        TreeSet<Long> minutos = new TreeSet<>();
        // Index 0 stays unused. The n-th distinct minute seen is stored at index n, so alarms
        // listed in the order 60, 75, 90, 93 put the 60-minute alarm at 1 and the 93-minute alarm
        // at 4.
        ScheduledAlarm[] alarma = new ScheduledAlarm[5];
        for (ScheduledAlarm a : shadowOf(alarmas).getScheduledAlarms()) {
            minutos.add((a.getTriggerAtMs() - ahora) / 60000);
            alarma[minutos.size()] = a;
        }
        assertEquals("[60, 75, 90, 93]", minutos.toString());

        // The first one rings: the receiver opens the alive notice. The fourth one mails the supervisor.
        for (int n : new int[] {1, 4}) {
            // Fires the alarm's pending intent directly instead of moving the clock forward.
            alarma[n].operation.send();
            idle();
            Intent aviso = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // ALARM_NUMBER_ARG tells the opened screen which of the alarms rang.
            assertEquals(n, aviso.getIntExtra("ALARM_NUMBER_ARG", 0));
            Activity pantalla = open(aviso);
            // The first alarm's dialog asks the worker to tap the accept button. Its text is built
            // from the alarm number 1 and the accept label.
            if (n == 1) assertEquals(pantalla.getString(R.string.str_alarma_click_aceptar, 1, pantalla.getString(R.string.str_aceptar)), mensajeDialogo());
        }
        // Only one row is expected, for OT number 24003 and worker 7, so of the two alarms fired
        // only the fourth writes to srv_alarma.
        enServidor("1", "SELECT COUNT(*) FROM srv_alarma WHERE NMANTEN = 24003 AND OPERARIO = 7");

        // Finishing the job cancels them.
        ot.finish();
        inicioHace(1003, 30);
        ot = abrirOT(1003);
        botonTrabajo(ot, R.string.str_edit_correctivo_finalizar_trabajo);
        aceptarDialogo();
        assertEquals("7:30", texto(NUEVOS, 1003));
        // The finish cancels every scheduled alarm.
        assertEquals(0, shadowOf(alarmas).getScheduledAlarms().size());
    }

    @Test
    public void desplazamientoYTiempoDeParoEnLaOTLegada() throws Exception {
        abrirListaOTs();
        // GUISSONA times the travel to the OT: a time record of type 1.
        comoCliente("GUISSONA");
        Activity ot = abrirOT(1002);
        // Starting the travel record sets the OT's TIPO_TRABAJO to 1.
        ot.findViewById(R.id.btnMnHoraInicioRegistroDesplazamientoHoper).performClick();
        assertEquals(1, numero("SELECT TIPO_TRABAJO FROM MANTEN WHERE ID = 1002"));
        ot.finish();
        inicioHace(1002, 20);
        ot = abrirOT(1002);
        View desplazamiento = ot.findViewById(R.id.btnMnHoraInicioRegistroDesplazamientoHoper);
        // After reopening, the same button is labelled as the on-site finish.
        assertTexto(ot.getString(R.string.str_finalizar_trabajo_in_situ), desplazamiento);
        desplazamiento.performClick();
        aceptarDialogo();
        // One record of 20 minutes with TIPO_TIEMPO_TRABAJO 1, while the OT's TIPO_TRABAJO goes
        // back to 0.
        assertEquals("20:1:0", texto("SELECT h.MINUTOS || ':' || h.TIPO_TIEMPO_TRABAJO || ':' || m.TIPO_TRABAJO FROM HOPER h, MANTEN m"
                + " WHERE h.NOU = '123' AND m.ID = 1002"));
        ot.finish();

        // SACESA times the downtime of the asset and sends it with the OT.
        comoCliente("SACESA");
        ot = abrirOT(1002);
        ot.findViewById(R.id.btnInicioRegistroTiempoParo).performClick();
        ot.finish();
        // TIME_INI_PARO holds epoch milliseconds, unlike INICIO_HOPER, which holds a date string.
        // It is set here to 95 minutes ago.
        escribir("UPDATE MANTEN SET TIME_INI_PARO = ? WHERE ID = 1002", System.currentTimeMillis() - 95 * 60000L);
        ot = abrirOT(1002);
        View paro = ot.findViewById(R.id.btnInicioRegistroTiempoParo);
        assertTexto(ot.getString(R.string.str_finalizar_tiempo_paro), paro);
        paro.performClick();
        // Pressing the button again finishes the downtime. 95 minutes show as 1 hour and 35
        // minutes.
        assertEquals("1 35", textos(ot.findViewById(R.id.lblHoraParo)) + " " + textos(ot.findViewById(R.id.lblMinutosParo)));
        enviar(ot);
        // The server keeps the downtime as a single count of minutes.
        enServidor("95", "SELECT M_PARO FROM MANTEN WHERE ID = 1002");
    }

    @Test
    public void conduccionIndividualLineaDelDesglosePorBotonYNfcLlegaAlServidorAlEnviar() throws Exception {
        opcion("nuevaEdicionOT", "1");
        opcion("NFC_COD", "1");
        server.update("UPDATE MANTEN SET CONDUC_INDIVIDUAL = '1' WHERE ID = 1003");
        try {
            // The column may already exist, in which case the ALTER throws and the error is
            // ignored.
            server.update("ALTER TABLE maquina ADD COLUMN COD_NFC TEXT");
        } catch (java.sql.SQLException yaExiste) {
            // present already
        }
        server.update("UPDATE maquina SET COD_NFC = '04A1B2C3' WHERE DNI = 'ESM-0003'");
        // The package manager reports NFC, the adapter is enabled and the NFC setting is on, so
        // the app treats NFC as usable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("use_nfc", true).commit();
        abrirListaOTs();
        // FV drives one line of the OT's breakdown (MANTEN_DETAIL) at a time: it is chosen at the start.
        comoCliente("FV");
        Activity ot = abrirOT(1003);
        ot.findViewById(R.id.option4Btn).performClick();
        Activity trabajo = siguiente(ot);
        // The start screen opens the breakdown list by itself, before anything is tapped.
        Activity desglose = siguiente(trabajo);
        pulsarFila(desglose.findViewById(R.id.detailMantenList), "Climatizador nave");
        devolver(desglose);
        trabajo.findViewById(R.id.initialFinishbtn).performClick();
        devolver(trabajo);
        // The chosen breakdown line's id, 1302, is stored on the OT when the start is pressed.
        assertEquals(1302, numero("SELECT CONDUC_INDIVIDUAL_ID FROM MANTEN WHERE ID = 1003"));

        // 25 minutes later the asset's tag finishes it: the time record names the line.
        inicioHace(1003, 25);
        // Calls onNewIntent through reflection, as Android does when a tag is read while the
        // editor is in front. The tag id bytes match the asset's COD_NFC.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(ot, "onNewIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class,
                new Intent(android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_ID, new byte[] {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3})));
        // The tag opens a screen, which has finished by the time devolver checks it.
        devolver(siguiente(ot));
        assertEquals("7:25:1302:1", texto("SELECT OPERARIO || ':' || MINUTOS || ':' || CONDUC_INDIVIDUAL_ID || ':' || GENERADO_NFC FROM HOPER WHERE IDMANT = 1003"));
        enviar(ot);
        enServidor("7:25:1302:1", "SELECT OPERARIO || ':' || MINUTOS || ':' || CONDUC_INDIVIDUAL_ID || ':' || GENERADO_NFC FROM hoper WHERE IDMANT = 1003");
    }
}
