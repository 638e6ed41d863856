package gim.androidv2.varios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActArbol;
import gim.androidv2.ActTomarFotov2;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.R;
import gim.androidv2.edicionnueva.EdicionNuevaTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 51: attach a photo to an OT (with its document class), send it and see it among the server's documents. */
@RunWith(RobolectricTestRunner.class)
public class AdjuntosTest extends EdicionNuevaTestBase {

    /** The file behind the app's FileProvider address (root "files" = getFilesDir(), provider_paths.xml). */
    private static File fichero(Uri uri) {
        assertEquals("files", uri.getPathSegments().get(0));
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getPath().substring("/files/".length()));
    }

    @Test
    public void fotoConClaseEnviadaConLaOt() throws Exception {
        opciones("nuevaGestionDocumental", "permisoEscrituraDocumentos");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        ActWOEditActivity ed = abrirEditor(1001);
        ed.findViewById(R.id.option1Btn).performClick();
        esperar();
        ed.findViewById(R.id.newDocumentsBtn).performClick();
        Intent i = waitForNextActivity(ed, 5000);
        ActivityController<ActTomarFotov2> c = Robolectric.buildActivity(ActTomarFotov2.class, i).setup();
        ActTomarFotov2 fotos = c.get();

        // the camera writes the photo where it was asked to
        fotos.onTakePictureButtonClicked(null);
        Intent camara = shadowOf(fotos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        Uri destino = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("gim.androidv2.provider", destino.getAuthority());
        try (OutputStream out = new FileOutputStream(fichero(destino))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(fotos).receiveResult(camara, android.app.Activity.RESULT_OK, null);
        esperar();

        // the document class
        ActArbol arbol = siguiente(fotos);
        assertEquals("clase_documento", arbol.getIntent().getStringExtra("TipoArbol"));
        seleccionar(arbol.findViewById(R.id.spArArbol1), "Informe técnico");
        esperar();
        pulsarTexto(arbol, "Aceptar");
        devolver(fotos, arbol);
        String nombre = local("SELECT NOMBRE FROM documentoadjunto WHERE ID = 1001 AND TIPO = 'manten' AND ID_CLASS = 72");
        assertTrue(nombre, nombre != null && nombre.endsWith("_7.jpg"));
        assertEquals(1, fotos.<android.widget.ListView>findViewById(R.id.attachedFilesList).getAdapter().getCount());

        // leaving, the attachments go to the server
        c.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(fotos::isFinishing, 10000);
        assertEquals("72 " + nombre, valor("SELECT ID_CLASS || ' ' || NOMBRE FROM srv_fichero WHERE ID_MANTEN = '1001'"));
        assertTrue(Integer.parseInt(valor("SELECT length(CONTENIDO) FROM srv_fichero")) > 0);
        assertEquals(0, cuenta("SELECT COUNT(*) FROM documentoadjunto"));

        // the OT's documents, as the server lists them now
        devolver(ed, fotos);
        RecyclerView documentos = ed.findViewById(R.id.documentList);
        waitUntil(() -> texto(documentos).contains(nombre), 10000);
    }
}
