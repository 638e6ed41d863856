/*
 * Robolectric tests of the editor's basic-data block and of the screens it opens: the centre,
 * client, technical-data, notice, asset-search and replacement screens, the Others and
 * Observations drawer sections, and saving after a screen rotation. Each test seeds server rows or
 * options before abrirEditor logs in, drives the screens with the base helpers, and hands child
 * results back with devolver. Saves are checked on the server by polling valor and on the device
 * with local.
 */
package gim.androidv2.edicionnueva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActArbol;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActNoticeInfo;
import gim.androidv2.ActWOClientDataActivity;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.ActWOReplaceAssetActivity;
import gim.androidv2.ActWOTechnicalDataActivity;
import gim.androidv2.ActWOWorkplaceDataActivity;
import gim.androidv2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's basic data, its sub-screens, other data and observations, saved locally and on the server. */
@RunWith(RobolectricTestRunner.class)
public class DatosBasicosTest extends EdicionNuevaTestBase {

    @Test
    public void datosBasicosMuestranLaOtYCambiarElEquipoSeGuarda() throws Exception {
        // Both options go in before login; op_sustitucion_esm stays off, so the asset dialog has
        // no replacement entry.
        opciones("Edi_bas_ot_cambiar_esm", "Cambiar_equipo_ot");
        // This must run before abrirEditor so that the data synced at login already carries
        // IDPRESUP.
        centroDeLosEquipos();
        ActWOEditActivity ed = abrirEditor(1002);
        assertEquals("Orden de trabajo : 24002", ed.getTitle().toString());
        assertEquals("Mantenimiento Centro Norte", textoDe(ed, R.id.workorderCenterTxt));
        assertEquals("[BOM-01] Bomba de agua", textoDe(ed, R.id.assetTxt));
        assertEquals("02/12/2025 09:00", textoDe(ed, R.id.initialDateTxt));
        assertEquals("01:30", textoDe(ed, R.id.totalTimeTxt));

        ed.findViewById(R.id.assetBtn).performClick();
        // With replacement off the asset options are Ver datos, Datos técnicos and Cambiar ESM, so
        // position 2 is Cambiar ESM.
        elegir(2); // Cambiar ESM
        ActAssetSearch busqueda = siguiente(ed);
        escribir(busqueda, R.id.codeTxt, "ESM-0001");
        pulsarTexto(busqueda, "Buscar");
        RecyclerView encontrados = busqueda.findViewById(R.id.assetList);
        // A RecyclerView creates its rows only when laid out, so getChildAt(0) would be null
        // without this.
        maquetar(encontrados);
        encontrados.getChildAt(0).performClick();
        // Passing the search result back is what updates the asset label on the editor.
        devolver(ed, busqueda);
        assertEquals("[CLI-01] Enfriadora planta baja", textoDe(ed, R.id.assetTxt));

        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        // Saving goes to the server in the background, so this polls for up to 15 s before
        // checking the other columns.
        waitUntil(() -> "ESM-0001".equals(valor("SELECT DNI FROM MANTEN WHERE ID = 1002")), 15000);
        assertEquals("101", valor("SELECT ID_MAQ FROM MANTEN WHERE ID = 1002"));
        assertEquals("ESM-0001", local("SELECT DNI FROM manten WHERE ID = 1002"));
    }

    /** The asset search of a centre lists the assets whose IDPRESUP is that centre (the server sends it with maquina). */
    private void centroDeLosEquipos() throws Exception {
        // columna ignores the SQL error raised when the column already exists, so this can run
        // after another seed that added it.
        columna("maquina", "IDPRESUP");
        // Each asset takes the CONTRATO of its arbol32 row, which is the value the centre's asset
        // search filters on.
        server.update("UPDATE maquina SET IDPRESUP = (SELECT CONTRATO FROM arbol32 WHERE arbol32.ID = maquina.ID_ARBOL32)");
    }

    @Test
    public void datosBasicosAbrenCentroClienteDatosTecnicosYAviso() throws Exception {
        // Notice data is put on the OT before login so that it syncs to the device.
        server.update("UPDATE MANTEN SET ID_AVISO = 502, AVISO = '7002', EMISOR_AVISO = 'Marta Gil',"
                + " TELEFONO_AVISO = '910000001' WHERE ID = 1002");
        // With this option on, the asset dialog lists Sustitución de ESM at position 2.
        opciones("op_sustitucion_esm");
        ActWOEditActivity ed = abrirEditor(1002);

        ed.findViewById(R.id.workorderCenterBtn).performClick();
        // Position 0 of the centre dialog opens the workplace data and position 1 opens the client
        // data.
        elegir(0);
        ActWOWorkplaceDataActivity centro = siguiente(ed);
        waitUntil(() -> textoDe(centro, R.id.workCenter).equals("Centro Norte"), 10000);
        assertEquals("Cliente Demo|Zona Norte|Calle Mayor 1|Madrid", String.join("|", textoDe(centro, R.id.clientName),
                textoDe(centro, R.id.zonaName), textoDe(centro, R.id.address1), textoDe(centro, R.id.town)));
        escribir(centro, R.id.observations, "Llamar antes de ir");
        centro.findViewById(R.id.btn_guardar).performClick();
        // Waiting for the save toast ensures the save has finished before the screen is opened
        // again.
        waitUntil(() -> ed.getString(R.string.str_guardar_datos).equals(ShadowToast.getTextOfLatestToast()), 10000);
        ed.findViewById(R.id.workorderCenterBtn).performClick();
        elegir(0);
        ActWOWorkplaceDataActivity otraVez = siguiente(ed);
        // A new screen showing the typed text proves that the observation was stored and not just
        // left in the view.
        waitUntil(() -> textoDe(otraVez, R.id.observations).equals("Llamar antes de ir"), 10000);

        ed.findViewById(R.id.workorderCenterBtn).performClick();
        elegir(1);
        ActWOClientDataActivity cliente = siguiente(ed);
        waitUntil(() -> textoDe(cliente, R.id.clientName).equals("Cliente Demo"), 10000);
        assertEquals("Marta Gil", textoDe(cliente, R.id.contact1));
        escribir(cliente, R.id.observations, "Cliente con llave propia");
        cliente.findViewById(R.id.btn_guardar).performClick();
        waitUntil(() -> ed.getString(R.string.str_guardar_datos).equals(ShadowToast.getTextOfLatestToast()), 10000);

        ed.findViewById(R.id.assetBtn).performClick();
        elegir(1); // Datos técnicos del ESM
        ActWOTechnicalDataActivity tecnicos = siguiente(ed);
        tecnicos.findViewById(R.id.downloadServerDataBtn).performClick();
        // The technical data arrive only after the download button is pressed, so this waits until
        // the value 35 shows in the list.
        waitUntil(() -> textos(tecnicos.findViewById(R.id.lvMnDatTec)).contains("35"), 10000);
        String filas = textos(tecnicos.findViewById(R.id.lvMnDatTec));
        assertTrue(filas, filas.contains("Caudal nominal (m3/h): 35"));

        ed.findViewById(R.id.noticeBtn).performClick();
        ActNoticeInfo aviso = siguiente(ed);
        assertEquals("7002", textoDe(aviso, R.id.numberTxt));
        assertEquals("Marta Gil", textoDe(aviso, R.id.transmitterTxt));

        ed.findViewById(R.id.assetBtn).performClick();
        elegir(2); // Sustitución de ESM
        ActWOReplaceAssetActivity sustitucion = siguiente(ed);
        // The replacement screen gets the OT id through the mantenId extra.
        assertEquals(1002, sustitucion.getIntent().getIntExtra("mantenId", 0));
        assertTrue(sustitucion.findViewById(R.id.replaceBtn).isShown());
    }

    @Test
    public void otrosDatosYObservacionesSeGuardanEnLaOtYEnElServidor() throws Exception {
        ActWOEditActivity ed = abrirEditor(1002);
        cajon(ed, R.id.optionOthers);
        assertEquals("Fuga", textoDe(ed, R.id.causeOfFailureTxt));
        ed.findViewById(R.id.causeOfFailureBtn).performClick();
        ActArbol arbol = siguiente(ed);
        // seleccionar picks the first cursor row that has this text in any column.
        seleccionar(arbol.findViewById(R.id.spArArbol1), "Avería eléctrica");
        esperar();
        pulsarTexto(arbol, "Aceptar");
        devolver(ed, arbol);
        assertEquals("Avería eléctrica", textoDe(ed, R.id.causeOfFailureTxt));

        cajon(ed, R.id.optionObservations);
        escribir(ed, R.id.jobDescriptionTxt, "Cambiado el cierre mecánico");
        escribir(ed, R.id.observationsTxt, "Revisar en un mes");
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        waitUntil(() -> "Cambiado el cierre mecánico".equals(valor("SELECT DESCRIPCIO_TREBALLS FROM MANTEN WHERE ID = 1002")), 15000);
        assertEquals("Revisar en un mes", valor("SELECT OBSERVACIONS FROM MANTEN WHERE ID = 1002"));
        // The failure cause chosen in the tree is saved on the server as FALLO "1".
        assertEquals("1", valor("SELECT FALLO FROM MANTEN WHERE ID = 1002"));
        assertEquals("Revisar en un mes", local("SELECT OBSERVACIONS FROM manten WHERE ID = 1002"));
    }

    @Test
    public void otrosDatosDeChocoValorMuestranElSolicitante() throws Exception {
        // The client is set before the editor opens; for this client the applicant spinner in
        // Others is shown and enabled.
        cliente("CHOCO_VALOR");
        ActWOEditActivity ed = abrirEditor(1002);
        cajon(ed, R.id.optionOthers);
        assertTrue(ed.findViewById(R.id.applicantSpinner).isShown());
        assertTrue(ed.findViewById(R.id.applicantSpinner).isEnabled());
    }

    @Test
    public void observacionesEscritasTrasGirarLaPantallaSeGuardan() throws Exception {
        // The section is opened before the rotation, so the rebuilt editor has to restore it.
        cajon(abrirEditor(1002), R.id.optionObservations);
        controlador.recreate(); // the screen is turned: Android builds the editor again
        // recreate builds a new activity, so the reference taken from the controller has to be
        // fetched again here.
        ActWOEditActivity ed = controlador.get();
        // This lets the rebuilt editor and its fragments settle before text is typed into them.
        esperar();
        escribir(ed, R.id.observationsTxt, "Revisar en un mes");
        shadowOf(ed).clickMenuItem(R.id.mnu_guardar);
        waitUntil(() -> "Revisar en un mes".equals(valor("SELECT OBSERVACIONS FROM MANTEN WHERE ID = 1002")), 15000);
        assertEquals("Revisar en un mes", local("SELECT OBSERVACIONS FROM manten WHERE ID = 1002"));
    }
}
