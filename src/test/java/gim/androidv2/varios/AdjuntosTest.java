/*
 * Robolectric tests of attachments on OT 1001 and notice 501. Each capture test turns on the
 * document options, grants permissions and opens the attachments screen from the documents
 * section. It answers the capture intent the app starts by writing a file itself and feeding the
 * result back, then picks the class "Informe técnico" on ActArbol and checks the local
 * documentoadjunto row. Leaving sends the files, after which srv_fichero and an emptied local
 * table are checked. Recorder shadows make the microphone fail or count its releases, and other
 * tests recreate screens during a recording or a download.
 */
package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActArbol;
import gim.androidv2.ActAviso;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActMenu;
import gim.androidv2.ActMenuOpciones;
import gim.androidv2.ActNoticeActivity;
import gim.androidv2.ActSaveAudiov2;
import gim.androidv2.ActTomarFotov2;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.ListAvisoAdapter;
import gim.androidv2.fragments.AvisoDocumentosAdjuntosFragment;
import gim.androidv2.edicionnueva.EdicionNuevaTestBase;
import gim.androidv2.util.FunctionsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** Attach a photo, an audio, a video and a file to an OT (with their document class) and send them; a photo sent with a notice; download and view a server document. */
@RunWith(RobolectricTestRunner.class)
public class AdjuntosTest extends EdicionNuevaTestBase {

    /** The file behind the app's FileProvider address (root "files" = getFilesDir(), provider_paths.xml). */
    private static File fichero(Uri uri) {
        // A FileProvider address starts with its root name, so the rest of the path is relative to
        // getFilesDir().
        assertEquals("files", uri.getPathSegments().get(0));
        // For /files/a/b.jpg the file is getFilesDir()/a/b.jpg.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getPath().substring("/files/".length()));
    }

    /** The OT's documents section -> "new document": the attachments screen. */
    private ActTomarFotov2 adjuntos(ActWOEditActivity ed) throws Exception {
        // option1Btn opens the OT's documents section; esperar lets it load before its
        // new-document button is tapped.
        ed.findViewById(R.id.option1Btn).performClick();
        esperar();
        ed.findViewById(R.id.newDocumentsBtn).performClick();
        return siguiente(ed);
    }

    /** The document class asked after a capture (ActArbol "clase_documento"): "Informe técnico" (72). */
    private void clase(android.app.Activity desde) throws Exception {
        ActArbol arbol = siguiente(desde);
        // ActArbol serves several trees; the TipoArbol extra says that this one lists document
        // classes.
        assertEquals("clase_documento", arbol.getIntent().getStringExtra("TipoArbol"));
        // Chooses the class by its text in the first spinner.
        seleccionar(arbol.findViewById(R.id.spArArbol1), "Informe técnico");
        esperar();
        pulsarTexto(arbol, "Aceptar");
        // Hands ActArbol's result back to the capturing screen as Android would; the class reaches
        // the attachment row through this result.
        devolver(desde, arbol);
    }

    /** Leaving the attachments screen and agreeing to send them with the OT. */
    private void enviar(ActTomarFotov2 fotos) throws Exception {
        // Back on the attachments screen asks whether to send them with the OT; the positive
        // button agrees.
        fotos.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The checks that follow read the server at once, so this waits up to 10 s for the screen
        // to finish first.
        waitUntil(fotos::isFinishing, 10000);
    }

    /** Writes these bytes where the app keeps its attachments, under the name of its row. */
    private static void escribirAdjunto(String nombre, String contenido) throws Exception {
        // UTF-8 bytes, so CAST(CONTENIDO AS TEXT) on the server gives back the same text.
        Files.write(Paths.get(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + nombre), contenido.getBytes(StandardCharsets.UTF_8));
    }

    /** Taps the listed server document: it is downloaded (DESCARGADO) and a viewer is asked to show it. */
    private File abrirDocumento(RecyclerView documentos, String titulo, String tipo) throws Exception {
        // Clicks every row shown as a child whose text contains the title; rows that are not laid
        // out are not searched.
        for (int i = 0; i < documentos.getChildCount(); i++) {
            if (texto(documentos.getChildAt(i)).contains(titulo)) documentos.getChildAt(i).performClick();
        }
        // Polls for up to 10 s until the offline document row with that NOMBRE reads DESCARGADO
        // "1".
        waitUntil(() -> "1".equals(local("SELECT DESCARGADO FROM documentoadjuntooffline WHERE NOMBRE = ?", titulo)), 10000);
        esperar();
        // The viewer request is taken from the application's queue of started activities.
        Intent ver = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        // The MIME type travels with the request, e.g. image/jpeg for a photo and application/pdf
        // for the procedure.
        assertEquals(tipo, ver.getType());
        // The downloaded copy lies in EXT_STORAGE_DIRECTORY_DOCUMENTOS under the last segment of
        // the request's address, e.g. ot24001_procedimiento.pdf.
        File fichero = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, ver.getData().getLastPathSegment());
        assertTrue(fichero.isFile());
        return fichero;
    }

    @Test
    public void fotoConClaseEnviadaConLaOt() throws Exception {
        opciones("nuevaGestionDocumental", "permisoEscrituraDocumentos");
        // Granted in advance so the app's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        ActWOEditActivity ed = abrirEditor(1001);
        ActTomarFotov2 fotos = adjuntos(ed);

        // the camera writes the photo where it was asked to
        fotos.onTakePictureButtonClicked(null);
        // No camera runs: the test takes the capture request the app started and writes the photo
        // itself.
        Intent camara = shadowOf(fotos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // EXTRA_OUTPUT is where the app expects the photo to be written.
        Uri destino = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The address belongs to the app's own FileProvider, so fichero can map it to a real file.
        assertEquals("gim.androidv2.provider", destino.getAuthority());
        try (OutputStream out = new FileOutputStream(fichero(destino))) {
            // A 64×48 bitmap compressed as JPEG at quality 90 gives a real, non-empty image file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A photo capture returns no data; the app reads the file it named in EXTRA_OUTPUT.
        shadowOf(fotos).receiveResult(camara, android.app.Activity.RESULT_OK, null);
        esperar();

        clase(fotos);
        // The stored row ties the file to OT 1001 (TIPO 'manten') with class 72.
        String nombre = local("SELECT NOMBRE FROM documentoadjunto WHERE ID = 1001 AND TIPO = 'manten' AND ID_CLASS = 72");
        assertTrue(nombre, nombre != null && nombre.endsWith("_7.jpg"));
        // The attachments list now shows this one file.
        assertEquals(1, fotos.<android.widget.ListView>findViewById(R.id.attachedFilesList).getAdapter().getCount());

        // leaving, the attachments go to the server
        enviar(fotos);
        // The server received the file with its class and name, joined as "72 name".
        assertEquals("72 " + nombre, valor("SELECT ID_CLASS || ' ' || NOMBRE FROM srv_fichero WHERE ID_MANTEN = '1001'"));
        // The server holds actual bytes, not only the row.
        assertTrue(Integer.parseInt(valor("SELECT length(CONTENIDO) FROM srv_fichero")) > 0);
        // Sent attachments no longer wait in the device's table.
        assertEquals(0, cuenta("SELECT COUNT(*) FROM documentoadjunto"));

        // the OT's documents, as the server lists them now
        devolver(ed, fotos);
        // Back in the editor, the documents list is filled from the server, so it comes to show
        // the new file and its class text.
        RecyclerView documentos = ed.findViewById(R.id.documentList);
        waitUntil(() -> texto(documentos).contains(nombre), 10000);
        assertTrue(texto(documentos).contains("Informe técnico"));
        // and viewed from the server's copy
        assertEquals(valor("SELECT length(CONTENIDO) FROM srv_fichero"), "" + abrirDocumento(documentos, nombre, "image/jpeg").length());
    }

    @Test
    public void audioGrabadoEnviadoConLaOt() throws Exception {
        opciones("nuevaGestionDocumental", "permisoEscrituraDocumentos");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO);
        ActTomarFotov2 fotos = adjuntos(abrirEditor(1001));
        // The microphone button opens the ActSaveAudiov2 recorder screen.
        fotos.onMicrophoneButtonClicked(null);
        ActSaveAudiov2 audio = siguiente(fotos);
        audio.findViewById(R.id.imb_grabar).performClick();
        // Stop becomes enabled once recording has started.
        assertTrue(audio.findViewById(R.id.imb_parar).isEnabled());
        audio.findViewById(R.id.imb_parar).performClick();
        // Stopping starts the class screen before the recorder is left.
        clase(audio);
        String nombre = local("SELECT NOMBRE FROM documentoadjunto WHERE ID = 1001 AND TIPO = 'manten'"
                + " AND TIPO_ARCHIVO = 'audio' AND ID_CLASS = 72");
        // Audio is stored under an .mp4 name with TIPO_ARCHIVO 'audio'.
        assertTrue(nombre, nombre != null && nombre.endsWith(".mp4"));
        escribirAdjunto(nombre, "grabación de audio"); // what the microphone recorded (the shadow writes nothing)
        audio.findViewById(R.id.imb_salir).performClick();
        // Returning from the recorder, the attachments screen lists the recording.
        devolver(fotos, audio);
        assertEquals(1, fotos.<android.widget.ListView>findViewById(R.id.attachedFilesList).getAdapter().getCount());

        enviar(fotos);
        // Class, name and content all reach the server; the content reads back as the text written
        // above.
        assertEquals("72 " + nombre + " grabación de audio",
                valor("SELECT ID_CLASS || ' ' || NOMBRE || ' ' || CAST(CONTENIDO AS TEXT) FROM srv_fichero WHERE ID_MANTEN = '1001'"));
        assertEquals(0, cuenta("SELECT COUNT(*) FROM documentoadjunto"));
    }

    /** The audio screen, opened from the OT's attachments with the microphone granted. */
    private ActSaveAudiov2 grabadora() throws Exception {
        // Same setup as the audio test, stopping at the recorder screen so each test can drive it
        // in its own way.
        opciones("nuevaGestionDocumental", "permisoEscrituraDocumentos");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO);
        ActTomarFotov2 fotos = adjuntos(abrirEditor(1001));
        fotos.onMicrophoneButtonClicked(null);
        return siguiente(fotos);
    }

    @Test
    public void audioQueSeDejaGrabandoSeGuardaConSuClase() throws Exception {
        ActSaveAudiov2 audio = grabadora();
        audio.findViewById(R.id.imb_grabar).performClick();
        audio.findViewById(R.id.imb_salir).performClick(); // leaves while recording
        assertFalse(audio.isFinishing()); // a closed screen gets no class back
        // Leaving during a recording still asks for the class; once it is given, the row is saved.
        clase(audio);
        String nombre = local("SELECT NOMBRE FROM documentoadjunto WHERE ID = 1001 AND TIPO = 'manten'"
                + " AND TIPO_ARCHIVO = 'audio' AND ID_CLASS = 72");
        assertTrue(nombre, nombre != null && nombre.endsWith(".mp4"));
        // The screen finishes only after the class has come back.
        assertTrue(audio.isFinishing());
    }

    /** A microphone that another app holds: the recorder fails to start, as a device's does. */
    @Implements(MediaRecorder.class)
    public static class MicrofonoOcupado extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            // Every start() throws, like a device whose microphone is taken.
            throw new RuntimeException("start failed.");
        }
    }

    @Test
    @Config(shadows = MicrofonoOcupado.class)
    public void grabacionQueNoArrancaSeAvisaYSePuedeReintentar() throws Exception {
        ActSaveAudiov2 audio = grabadora();
        audio.findViewById(R.id.imb_grabar).performClick();
        idle();
        // The failure ends in the unexpected-error toast and the test goes on, so nothing was
        // thrown out of the click.
        assertEquals(audio.getString(R.string.str_error_inesperado), ShadowToast.getTextOfLatestToast());
        // Record stays enabled and stop disabled, so the user can try again.
        assertTrue(audio.findViewById(R.id.imb_grabar).isEnabled());
        assertFalse(audio.findViewById(R.id.imb_parar).isEnabled());
    }

    /** A recording stopped before any audio reached it: the recorder's stop fails, as a device's does. */
    @Implements(MediaRecorder.class)
    public static class GrabacionSinAudio extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // Every stop() throws, like a device's recorder stopped before it received any audio.
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = GrabacionSinAudio.class)
    public void grabacionParadaNadaMasEmpezarSeAvisaYNoSeGuarda() throws Exception {
        ActSaveAudiov2 audio = grabadora();
        audio.findViewById(R.id.imb_grabar).performClick();
        audio.findViewById(R.id.imb_parar).performClick();
        idle();
        assertEquals(audio.getString(R.string.str_error_inesperado), ShadowToast.getTextOfLatestToast());
        assertTrue(audio.findViewById(R.id.imb_grabar).isEnabled());
        // No attachment row is stored for the failed recording.
        assertEquals(0, cuenta("SELECT COUNT(*) FROM documentoadjunto"));
    }

    /** A recorder that counts how often the app lets go of it, and so of the microphone. */
    @Implements(MediaRecorder.class)
    public static class MicrofonoQueSeSuelta extends ShadowMediaRecorder {
        /**
         * Static so the test can read the count without reaching the shadow instance; the test
         * resets it before use.
         */
        static int sueltos;

        @Implementation
        protected void release() {
            sueltos++;
            // Counts first, then releases as the standard shadow does.
            super.release();
        }
    }

    @Test
    @Config(shadows = MicrofonoQueSeSuelta.class)
    public void audioQueSeGiraGrabandoSueltaElMicrofono() throws Exception {
        MicrofonoQueSeSuelta.sueltos = 0;
        ActSaveAudiov2 audio = grabadora();
        audio.findViewById(R.id.imb_grabar).performClick();
        // recreate() destroys and rebuilds the screen, as a rotation does.
        audio.recreate(); // turned while recording: Android destroys this screen
        idle();
        // Exactly one release: the destroyed screen gave the recorder back once.
        assertEquals(1, MicrofonoQueSeSuelta.sueltos);
        // An interrupted recording is not saved as an attachment.
        assertEquals(0, cuenta("SELECT COUNT(*) FROM documentoadjunto"));
    }

    @Test
    public void videoYFicheroEnviadosConLaOt() throws Exception {
        opciones("nuevaGestionDocumental", "permisoEscrituraDocumentos");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ActTomarFotov2 fotos = adjuntos(abrirEditor(1001));
        // The video and the picked file are first written to the app's cache directory.
        File origen = RuntimeEnvironment.getApplication().getCacheDir();

        // the camera app records a video and hands back its address
        fotos.onRecordVideoButtonClicked(null);
        Intent camara = shadowOf(fotos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camara.getAction());
        File video = new File(origen, "VID_0001.mp4");
        Files.write(video.toPath(), "vídeo".getBytes(StandardCharsets.UTF_8));
        // Unlike the photo's null result, the video result hands back the file's address in its
        // data.
        shadowOf(fotos).receiveResult(camara, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        clase(fotos);

        // a file picked in the phone
        fotos.onSearchFileInPhoneButtonClicked(null);
        Intent selector = shadowOf(fotos).getNextStartedActivity();
        // The picker is wrapped in a chooser, so the GET_CONTENT request sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, selector.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        File pdf = new File(origen, "presupuesto.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 presupuesto".getBytes(StandardCharsets.UTF_8));
        shadowOf(fotos).receiveResult(selector, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        clase(fotos);

        // Sorted types joined by spaces: the PDF is stored as 'otros' and the video as 'video',
        // both with class 72.
        assertEquals("otros video", local("SELECT group_concat(TIPO_ARCHIVO, ' ') FROM (SELECT TIPO_ARCHIVO FROM documentoadjunto"
                + " WHERE ID = 1001 AND ID_CLASS = 72 ORDER BY TIPO_ARCHIVO)"));
        enviar(fotos);
        // Contents are sorted and joined by |; the filter on .mp4 and .pdf names keeps just these
        // two files.
        assertEquals("%PDF-1.4 presupuesto|vídeo", valor("SELECT group_concat(C, '|') FROM (SELECT CAST(CONTENIDO AS TEXT) AS C"
                + " FROM srv_fichero WHERE ID_MANTEN = '1001' AND ID_CLASS = 72 AND (NOMBRE LIKE '%.mp4' OR NOMBRE LIKE '%.pdf') ORDER BY C)"));
    }

    @Test
    public void documentoDelServidorDescargadoYAbierto() throws Exception {
        ActWOEditActivity ed = abrirEditor(1001);
        // Opens the documents section without adding anything; the listed document comes from the
        // server.
        ed.findViewById(R.id.option1Btn).performClick();
        esperar();
        RecyclerView documentos = ed.findViewById(R.id.documentList);
        // Waits up to 10 s for the server's document to appear in the list.
        waitUntil(() -> texto(documentos).contains("Procedimiento de revisión.pdf"), 10000);
        String url = local("SELECT URL FROM documentoadjuntooffline WHERE ID_MANTEN = 1001");
        // The stored URL is the server's address on this run's port plus the document's path.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/docs/ot24001_procedimiento.pdf", url);

        // Tapping the entry downloads it and asks for a PDF viewer.
        File fichero = abrirDocumento(documentos, "Procedimiento de revisión.pdf", "application/pdf");
        // The local copy is named after the last segment of that URL.
        assertEquals("ot24001_procedimiento.pdf", fichero.getName());
        // The bytes, read as UTF-8, match what the server served for that document.
        assertEquals("%PDF-1.4 Procedimiento de revisión.pdf", new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fotoEnviadaConElAviso() throws Exception {
        opciones("nuevaEdicionOT", "nuevaGestionDocumental", "permisoEscrituraDocumentos");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        ActMenu menu = loginToMenu();
        // Waits up to 30 s for notice 501 to reach the device and for the login sync to end.
        waitUntil(() -> cuenta("SELECT COUNT(*) FROM avisos WHERE ID = 501") == 1 && !FunctionsUtil.sincronizacionEnProceso(), 30000);
        // Option 17 and then option 4 of the main menu open the notice list.
        pulsarOpcion(menu, 17);
        pulsarOpcion(menu, 4);
        ActListAvisos lista = siguiente(menu);
        RecyclerView rv = lista.findViewById(R.id.lv_avisos);
        // findViewHolderForAdapterPosition gives null for rows without a laid-out view, so the
        // list is laid out first.
        maquetar(rv);
        for (int n = 0; n < rv.getAdapter().getItemCount(); n++) {
            // Clicks the row whose item has IdAviso "501".
            if ("501".equals(((ListAvisoAdapter) rv.getAdapter()).getItemSelect(n).IdAviso)) rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        }
        ActNoticeActivity aviso = siguiente(lista);
        esperar();

        // the notice's documents -> "new document": the attachments screen for the notice
        aviso.findViewById(R.id.option3Btn).performClick();
        esperar();
        aviso.findViewById(R.id.newDocumentsBtn).performClick();
        ActTomarFotov2 fotos = siguiente(aviso);
        // m_tipo "aviso" marks the attachments screen as working for a notice.
        assertEquals("aviso", fotos.getIntent().getStringExtra("m_tipo"));
        fotos.onTakePictureButtonClicked(null);
        Intent camara = shadowOf(fotos).getNextStartedActivity();
        try (OutputStream out = new FileOutputStream(fichero(camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(fotos).receiveResult(camara, android.app.Activity.RESULT_OK, null);
        esperar();
        clase(fotos);
        String nombre = local("SELECT NOMBRE FROM documentoadjunto WHERE ID = 501 AND TIPO = 'aviso' AND ID_CLASS = 72");
        // The row is keyed by notice 501 with TIPO 'aviso'.
        assertTrue(nombre, nombre != null && nombre.endsWith(".jpg"));
        fotos.onBackPressed(); // a notice's attachments go with the notice, not from here
        devolver(aviso, fotos);

        // saving the notice sends them
        aviso.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_guardar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // no coordinates
        // Saving finishes the notice screen; this waits up to 20 s for it.
        waitUntil(aviso::isFinishing, 20000);
        // The server records a notice attachment of 501 with class 72.
        assertEquals("aviso 72 " + nombre, valor("SELECT TIPO || ' ' || ID_CLASS || ' ' || NOMBRE FROM srv_fichero WHERE ID_MANTEN = '501'"));
        assertTrue(Integer.parseInt(valor("SELECT length(CONTENIDO) FROM srv_fichero")) > 0);
        // Nothing remains waiting on the device.
        assertEquals(0, cuenta("SELECT COUNT(*) FROM documentoadjunto"));
    }

    /** The notice 501 on its legacy screen (ActAviso), opened from the notice list; its home button -> the attachments section. */
    private ActivityController<ActAviso> documentosDelAviso() throws Exception {
        // Only DOCENWEB is set here, with none of the document options used by the other tests.
        opciones("DOCENWEB");
        ActMenu menu = loginToMenu();
        waitUntil(() -> cuenta("SELECT COUNT(*) FROM avisos WHERE ID = 501") == 1 && !FunctionsUtil.sincronizacionEnProceso(), 30000);
        pulsarOpcion(menu, 17);
        pulsarOpcion(menu, 4);
        ActListAvisos lista = siguiente(menu);
        RecyclerView rv = lista.findViewById(R.id.lv_avisos);
        maquetar(rv);
        for (int n = 0; n < rv.getAdapter().getItemCount(); n++) {
            if ("501".equals(((ListAvisoAdapter) rv.getAdapter()).getItemSelect(n).IdAviso)) rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        }
        // ActAviso is built through an ActivityController from the intent the list started, so
        // callers can recreate it later.
        ActivityController<ActAviso> controlador = Robolectric.buildActivity(ActAviso.class, waitForNextActivity(lista, 10000)).setup();
        esperar();
        ActAviso aviso = controlador.get();
        // The home button starts ActMenuOpciones for a result that carries the section chosen.
        shadowOf(aviso).clickMenuItem(android.R.id.home);
        Intent pedido = waitForNextActivity(aviso, 3000);
        ActMenuOpciones opciones = open(pedido);
        android.widget.ListView lv = opciones.findViewById(R.id.lv_ot);
        int i = 0;
        while (!lv.getItemAtPosition(i).toString().equals(aviso.getString(R.string.str_alt_doc_adjuntos))) i++;
        // Selecting the entry sets the options screen's result.
        lv.performItemClick(null, i, i);
        // Delivers that result to ActAviso as Android would on return, which shows the section.
        shadowOf(aviso).receiveResult(pedido, shadowOf(opciones).getResultCode(), shadowOf(opciones).getResultIntent());
        esperar();
        return controlador;
    }

    /** The screen turns while the notice's attachments are shown: Android builds the section again and it stays on screen. */
    @Test
    public void documentosDelAvisoTrasGirarLaPantalla() throws Exception {
        ActivityController<ActAviso> controlador = documentosDelAviso();
        String seccion = controlador.get().getString(R.string.str_alt_doc_adjuntos);
        // The section's fragment is registered under its title as tag.
        assertTrue(controlador.get().getSupportFragmentManager().findFragmentByTag(seccion) instanceof AvisoDocumentosAdjuntosFragment);
        // Recreates ActAviso, as a rotation does.
        controlador.recreate();
        esperar();
        // The rebuilt activity finds a fragment under the same tag.
        AvisoDocumentosAdjuntosFragment documentos = (AvisoDocumentosAdjuntosFragment) controlador.get().getSupportFragmentManager().findFragmentByTag(seccion);
        assertTrue(documentos.isAdded());
        // The rebuilt section is added and shows its download button.
        assertTrue(documentos.requireView().findViewById(R.id.btnDownloadServerDocuments).isShown());
    }

    /** The screen turns while the notice's documents are downloaded: the download ends for the section that was left. */
    @Test
    public void descargaDeDocumentosDelAvisoAcabadaTrasGirarLaPantalla() throws Exception {
        // A server document for notice 501, so the download has a row to store.
        server.update("INSERT INTO srv_documento (ID, URL, NOMBRE, TITULO, ID_AVISO, CLASS_TXT)"
                + " VALUES (3, 'docs/aviso501_plano.pdf', 'Plano de la planta.pdf', 'Plano', 501, 'Planos')");
        ActivityController<ActAviso> controlador = documentosDelAviso();
        // Starts the download just before the recreate below.
        controlador.get().findViewById(R.id.btnDownloadServerDocuments).performClick();
        controlador.recreate();
        // the app's request ends (its thread no longer runs) and what it posted runs
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE), 10000);
        // Executors' default thread names start with "pool-"; once none of them is running,
        // esperar runs what the request posted to the main thread.
        esperar();
        // One offline row for notice 501 shows that the download was stored, even though the
        // section that started it was destroyed.
        assertEquals("1", local("SELECT COUNT(*) FROM documentoadjuntooffline WHERE ID_AVISO = 501"));
    }
}
