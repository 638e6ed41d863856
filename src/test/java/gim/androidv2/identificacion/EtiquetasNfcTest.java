/*
 * Checks how the main menu resolves an NFC tag. leerEtiqueta hands the menu a tag intent, acciones
 * waits for the action list the menu starts, and filas, pulsar and abren read and tap that list's
 * rows. The tag id becomes upper-case hex and is tried both in read order and reversed. The server
 * is asked when no local row matches, presence-control codes open presence control, and zones are
 * matched too. Which rows appear depends on the options and the customer set before entrar.
 */
package gim.androidv2.identificacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;


import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActAssignToDepartmentalTreeBranch;
import gim.androidv2.ActAssignToExistingAsset;
import gim.androidv2.ActAviso;
import gim.androidv2.ActControlPresencia;
import gim.androidv2.ActCrearEquipo;
import gim.androidv2.ActCrearManten;
import gim.androidv2.ActCreateCorrectiveFromTask;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActListWO;
import gim.androidv2.ActMenu;
import gim.androidv2.ActMenuListadoAccionesNFC;
import gim.androidv2.ActWOConsultationList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A tag read while the main menu is in front. */
@RunWith(RobolectricTestRunner.class)
public class EtiquetasNfcTest extends IdentificacionTestBase {

    /**
     * The tag id most tests use: in read order its hex is 04A1B2C3, and reversed it is C3B2A104,
     * the two values the assertions expect.
     */
    private static final byte[] ETIQUETA = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};

    @Test
    public void etiquetaDeUnEquipoConocidoAbreSusAcciones() throws Exception {
        // ESM-0001 is bound to the hex in read order, so this test shows that the id in read order
        // is matched.
        server.update("UPDATE maquina SET COD_NFC = '04A1B2C3' WHERE DNI = 'ESM-0001'");
        opciones("Editar_equipo");
        cliente("GUISSONA"); // the customer with correctives from a task
        ActMenu m = entrar();
        leerEtiqueta(ETIQUETA);
        // The list is started from the menu, because the menu received the tag intent.
        ActMenuListadoAccionesNFC a = acciones(m);
        assertEquals("Enfriadora planta baja", subtitulo(a));
        // local OT 1001 and notice 501 of the asset; from the stand-in: OT 1006 without worker, none for the group
        assertEquals(List.of("Crear correctivo", "Crear correctivo desde tarea", "Crear aviso", "Lista de mantenimientos 1",
                "Lista de avisos 1", "Lista de mantenimientos sin asignar 1", "Lista de mantenimientos de mi grupo 0", "Editar ESM",
                "Consultar ESM"), filas(a));
        // Pairs of a row label and the screen class its tap must start. Every pair taps the same
        // list instance.
        abren(a, "Crear correctivo", ActCrearManten.class, "Crear correctivo desde tarea", ActCreateCorrectiveFromTask.class,
                "Crear aviso", ActAviso.class, "Editar ESM", ActCrearEquipo.class,
                "Lista de avisos", ActListAvisos.class,
                "Lista de mantenimientos sin asignar", ActWOConsultationList.class,
                "Lista de mantenimientos de mi grupo", ActWOConsultationList.class);
        Intent equipo = pulsar(a, "Consultar ESM");
        assertEquals(ActCrearEquipo.class.getName(), equipo.getComponent().getClassName());
        assertEquals(101, equipo.getIntExtra("IDMAQUINA", 0));
        // Lista de mantenimientos is also a prefix of the sin asignar and de mi grupo rows. pulsar
        // takes the first match in row order, here the row counting 1. This OT list gets the tag
        // code in NFC_VALUE, not the asset id.
        Intent lista = pulsar(a, "Lista de mantenimientos");
        assertEquals(ActListWO.class.getName(), lista.getComponent().getClassName());
        assertEquals("04A1B2C3", lista.getStringExtra("NFC_VALUE"));
    }

    @Test
    public void etiquetaDesconocidaOfreceVincularla() throws Exception {
        opciones("Crear_equipo");
        ActMenu m = entrar();
        leerEtiqueta(ETIQUETA);
        ActMenuListadoAccionesNFC a = acciones(m);
        // not found, the reversed id was tried too: that is the value offered for binding
        assertEquals("No hay ninguna máquina con el código NFC C3B2A104", subtitulo(a));
        // Crear equipo is listed because of the Crear_equipo option set above.
        assertEquals(List.of("Crear equipo", "Asignar NFC a equipo existente", "Asignar a zona", "Salir del menú"), filas(a));
        Intent crear = pulsar(a, "Crear equipo");
        assertEquals(ActCrearEquipo.class.getName(), crear.getComponent().getClassName());
        assertEquals("C3B2A104", crear.getStringExtra("m_cod_nfc"));
        Intent asignar = pulsar(a, "Asignar NFC a equipo existente");
        assertEquals(ActAssignToExistingAsset.class.getName(), asignar.getComponent().getClassName());
        assertEquals("C3B2A104", asignar.getStringExtra("m_cod_nfc"));
        Intent zona = pulsar(a, "Asignar a zona");
        assertEquals(ActAssignToDepartmentalTreeBranch.class.getName(), zona.getComponent().getClassName());
        assertEquals("C3B2A104", zona.getStringExtra("m_cod_nfc"));
        // Leaving the menu must finish the action list.
        pulsar(a, "Salir del menú");
        assertEquals(true, a.isFinishing());
    }

    /**
     * The order of the lookup: an asset the server binds to the tag is stored and the tag is read
     * again; a presence-control code opens presence control; offline, a zone bound to the reversed
     * id offers the zone's actions.
     */
    @Test
    public void etiquetaSeResuelveEnElOrdenDelCodigo() throws Exception {
        // Presence control needs this option. The two tables are created on the server if absent,
        // and they hold location 71 with a code whose CODIGO_IN is 0A0B0C0D.
        opciones("control_de_presencia");
        server.update("CREATE TABLE IF NOT EXISTS ubicacion_cp (ID INTEGER, ID_CONTRATO TEXT, NOMBRE TEXT, LONGITUD TEXT, LATITUD TEXT)");
        server.update("CREATE TABLE IF NOT EXISTS codigo_ubicacion_cp (ID INTEGER, ID_UBICACION_CP TEXT, NOMBRE TEXT, CODIGO_IN TEXT, CODIGO_OUT TEXT)");
        server.update("INSERT INTO ubicacion_cp (ID, ID_CONTRATO, NOMBRE) VALUES (71, '10', 'Entrada Centro Norte')");
        server.update("INSERT INTO codigo_ubicacion_cp (ID, ID_UBICACION_CP, NOMBRE, CODIGO_IN, CODIGO_OUT) VALUES (72, '71', 'Puerta', '0A0B0C0D', 'X')");
        // Zone 2 gets C4B2A104. That is the reversed hex of the bytes 04 A1 B2 C4 read offline
        // later, so only the reversed lookup can find it.
        server.update("UPDATE arbol32 SET COD_NFC = 'C4B2A104' WHERE ID = 2");
        ActMenu m = entrar();
        // The local copy made at login therefore lacks this binding, and the first read has to
        // reach the server.
        server.update("UPDATE maquina SET COD_NFC = '04A1B2C3' WHERE DNI = 'ESM-0003'"); // bound after the download

        // The first read finds nothing locally. The server's binding is written to the local
        // maquina table, and a toast asks for another read; the test waits up to ten seconds for
        // that toast.
        leerEtiqueta(ETIQUETA);
        waitUntil(() -> ShadowToast.showedToast("Base de datos seleccionada. Vuelva a leer el código."), 10000);
        assertEquals("04A1B2C3", local("SELECT COD_NFC FROM maquina WHERE DNI = 'ESM-0003'"));
        // The second read resolves from the stored binding and opens the actions of ESM-0003.
        leerEtiqueta(ETIQUETA);
        assertEquals("Furgoneta de servicio", subtitulo(acciones(m)));

        // These bytes in read order give 0A0B0C0D, the CODIGO_IN inserted above. Presence control
        // therefore opens with that value in CODIGO instead of an action list.
        leerEtiqueta((byte) 0x0A, (byte) 0x0B, (byte) 0x0C, (byte) 0x0D);
        Intent presencia = waitForNextActivity(m, 10000);
        assertEquals(ActControlPresencia.class.getName(), presencia.getComponent().getClassName());
        assertEquals("0A0B0C0D", presencia.getStringExtra("CODIGO"));

        // With no active network the server cannot be asked, so the next read has to resolve from
        // local zones.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        leerEtiqueta((byte) 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC4);
        ActMenuListadoAccionesNFC zona = acciones(m);
        assertEquals("Zona: Edificio A / Planta baja", subtitulo(zona));
        // Unlike the zone list in CodigosQrTest, this one has no group row and no Crear equipo
        // row; the Crear equipo row is missing because Crear_equipo is not set here.
        assertEquals(List.of("Listar OTs de ESM de la zona 0", "Listar avisos de ESM de la zona 0", "Listar ESM de la zona",
                "Salir del menú"), filas(zona));
        abren(zona, "Listar OTs de ESM de la zona", ActListWO.class, "Listar avisos de ESM de la zona", ActListAvisos.class,
                "Listar ESM de la zona", ActAssetSearch.class);
    }
}
