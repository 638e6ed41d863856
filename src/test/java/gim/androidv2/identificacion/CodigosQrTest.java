/*
 * Drives QR and barcode reading end to end in Robolectric. Each test logs in through entrar,
 * starts a reading path from the menu, feeds a drawn code to the scanner with escanear, and checks
 * the screen that follows. Menu 32 goes through a reading screen that opens the scanner itself, so
 * both the scanner and the action list are awaited from that screen. Menu 30 has the menu open the
 * scanner directly, and the code then leads to a notice, an OT or an error dialog.
 */
package gim.androidv2.identificacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActAssignToExistingAsset;
import gim.androidv2.ActAviso;
import gim.androidv2.ActCrearEquipo;
import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActMenu;
import gim.androidv2.ActMenuListadoAccionesNFC;
import gim.androidv2.ActQRBarcodeReading;
import gim.androidv2.ActWOConsultationList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A QR code or barcode read from menu 32; menu 30 opens the OT or the notice of a QR. */
@RunWith(RobolectricTestRunner.class)
public class CodigosQrTest extends IdentificacionTestBase {

    /** Menu 32: the reading screen, whose scanner it opens at once. */
    private ActQRBarcodeReading lectura(ActMenu m) throws Exception {
        // Taps option 32 and opens the reading screen that starts. Because that screen opens the
        // scanner at once, callers next pass it to escanear, which waits for the scanner intent it
        // started.
        pulsarOpcion(m, 32);
        Intent i = waitForNextActivity(m, 5000);
        assertEquals(ActQRBarcodeReading.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    @Test
    public void codigoQrDeUnEquipoAbreSusAcciones() throws Exception {
        ActMenu m = entrar();
        ActQRBarcodeReading lectura = lectura(m);
        escanear(lectura, "ESM-0002", BarcodeFormat.QR_CODE);
        // The action list is started by the reading screen, not by the menu, so it is awaited from
        // lectura.
        ActMenuListadoAccionesNFC a = acciones(lectura);
        assertEquals("Bomba de agua", subtitulo(a));
        // local OT 1002 and notice 502; from the stand-in: OT 1007 offered to the worker's group
        assertEquals(List.of("Crear correctivo", "Crear aviso", "Lista de mantenimientos 1", "Lista de avisos 1",
                "Lista de mantenimientos sin asignar 0", "Lista de mantenimientos de mi grupo 1", "Consultar ESM"), filas(a));
        abren(a, "Lista de mantenimientos de mi grupo", ActWOConsultationList.class);
        // Consultar ESM opens the asset screen with the asset's numeric id, 102 for ESM-0002, not
        // with its code.
        Intent equipo = pulsar(a, "Consultar ESM");
        assertEquals(ActCrearEquipo.class.getName(), equipo.getComponent().getClassName());
        assertEquals(102, equipo.getIntExtra("IDMAQUINA", 0));
    }

    /** A barcode nobody knows offers the binding; a zone's QR its zone; leaving the scanner closes the reading. */
    @Test
    public void codigosSeResuelvenComoUnaEtiqueta() throws Exception {
        // Zone 3 is bound to an upper-case code on the server before login. The later lower-case
        // scan still finds it, so the lookup does not depend on letter case.
        server.update("UPDATE arbol32 SET COD_NFC = 'ZONA-NAVE-B' WHERE ID = 3");
        // Without this option the zone list has no Crear equipo row, as the zone list in
        // EtiquetasNfcTest shows.
        opciones("Crear_equipo");
        ActMenu m = entrar();
        ActQRBarcodeReading lectura = lectura(m);
        // A CODE_128 barcode is resolved like any tag code. When it is unknown, the binding action
        // gets the scanned text unchanged in m_cod_nfc.
        escanear(lectura, "CAJA-7731", BarcodeFormat.CODE_128);
        ActMenuListadoAccionesNFC a = acciones(lectura);
        assertEquals("No hay ninguna máquina con el código NFC CAJA-7731", subtitulo(a));
        Intent asignar = pulsar(a, "Asignar NFC a equipo existente");
        assertEquals(ActAssignToExistingAsset.class.getName(), asignar.getComponent().getClassName());
        assertEquals("CAJA-7731", asignar.getStringExtra("m_cod_nfc"));

        lectura = lectura(m);
        escanear(lectura, "zona-nave-b", BarcodeFormat.QR_CODE);
        a = acciones(lectura);
        assertEquals("Zona: Nave B", subtitulo(a));
        assertEquals(List.of("Listar OTs de ESM de la zona 0", "Listar OTs del grupo en la zona", "Listar avisos de ESM de la zona 0",
                "Listar ESM de la zona", "Crear equipo", "Salir del menú"), filas(a));
        abren(a, "Listar OTs del grupo en la zona", ActWOConsultationList.class);
        Intent nuevo = pulsar(a, "Crear equipo");
        assertEquals(ActCrearEquipo.class.getName(), nuevo.getComponent().getClassName());
        // The zone's id is passed, not its code: as the string "3" in m_idArbol32 for a new asset,
        // and in NFC_VALUE for the asset search.
        assertEquals("3", nuevo.getStringExtra("m_idArbol32"));
        Intent equipos = pulsar(a, "Listar ESM de la zona");
        assertEquals(ActAssetSearch.class.getName(), equipos.getComponent().getClassName());
        assertEquals("3", equipos.getStringExtra("NFC_VALUE"));

        // The reading screen opens again but nothing is scanned. Its scanner intent is answered
        // with RESULT_CANCELED and no data, and once the looper has run, the reading screen must
        // be finishing.
        lectura = lectura(m);
        Intent escaner = waitForNextActivity(lectura, 5000);
        shadowOf(lectura).receiveResult(escaner, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(lectura.isFinishing());
    }

    @Test
    public void qrDeUnAvisoAbreElAvisoOSuOt() throws Exception {
        // The option and a srv_menu row with ID_OPCION 30 together put entry 30 in the menu that
        // pulsarOpcion taps.
        opciones("menuOpcionesLECTURA_QR_AVISO");
        server.update("INSERT INTO srv_menu (ORDEN, TEXTO, ICONO, ID_OPCION) VALUES (30, 'Lectura QR del aviso', 'x', 30)");
        // Notice 502 gets OT 1002, so scanning 502 opens that OT instead of the notice, while 501
        // opens the notice itself.
        server.update("UPDATE MANTEN SET ID_AVISO = '502' WHERE ID = 1002");
        ActMenu m = entrar();

        pulsarOpcion(m, 30);
        // Here the menu starts the scanner itself, so escanear waits on m, and the next screen is
        // also started from m.
        escanear(m, "501", BarcodeFormat.QR_CODE);
        Intent aviso = waitForNextActivity(m, 5000);
        assertEquals(ActAviso.class.getName(), aviso.getComponent().getClassName());
        assertEquals(501, aviso.getIntExtra("IdAviso", 0));
        // The notice screen is created from the intent, and its whole view text must contain the
        // notice's description. This shows the notice was loaded, not only opened.
        assertContiene("Gotea el techo junto a la enfriadora", texto(open(aviso).getWindow().getDecorView()));

        pulsarOpcion(m, 30);
        escanear(m, "502", BarcodeFormat.QR_CODE);
        Intent ot = waitForNextActivity(m, 5000);
        assertEquals(ActMantenEdit.class.getName(), ot.getComponent().getClassName());
        assertEquals(1002, ot.getIntExtra("IdManten", 0));

        pulsarOpcion(m, 30);
        escanear(m, "7777", BarcodeFormat.QR_CODE);
        // A code that matches neither a notice nor an OT starts no screen and shows a dialog
        // instead.
        dialogo("No existe ningún aviso ni OT con el código 7777");
    }

    /**
     * Takes the latest dialog Robolectric recorded. It must still be showing, and its
     * android.R.id.message view, the message view of a platform alert dialog, must hold exactly
     * the given text.
     */
    private static void dialogo(String texto) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertEquals(texto, String.valueOf(((android.widget.TextView) d.findViewById(android.R.id.message)).getText()));
    }
}
