package gim.androidv2.envio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.PreferenceManager;

import gim.androidv2.ActMenu;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.DocumentoAdjuntoBE;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.stub.s3.S3Server;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjuntosAwsTest extends EnvioBase {

    private S3Server s3;

    @After
    public void pararS3() {
        if (s3 != null) s3.stop();
    }

    /**
     * Job 25 with the login option AWS: saving the OT online puts its photo in S3 (UploadFilesAWS,
     * the SDK pointed at the S3 stand-in by pref_s3_endpoint), then tells the server (uploadFileAWS).
     */
    @Test
    public void fotoDeLaOtSubeAS3AlGuardar() throws Exception {
        s3 = S3Server.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_s3_endpoint", s3.url()).commit();
        server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1'), (0, 'AWS', '1'),"
                + " (0, 'AWSBucket', 'gim-documentos'), (0, 'AWSAccessKey', 'AKIDEJEMPLO'),"
                + " (0, 'AWSSecretKey', 'secreto'), (0, 'AWSRegion', 'eu-west-1')");
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1002), 20000);
        // The photo ActTomarFotov2 leaves for the OT.
        byte[] bytes = "foto de la bomba".getBytes("UTF-8");
        File foto = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, "1002_bomba.jpg");
        foto.getParentFile().mkdirs();
        Files.write(foto.toPath(), bytes);
        DocumentoAdjuntoBE doc = new DocumentoAdjuntoBE();
        doc.id = 1002;
        doc.nombre = "1002_bomba.jpg";
        doc.tipo = "manten";
        doc.tipo_archivo = "jpg";
        doc.descripcion_archivo = "Cierre de la bomba";
        DOCUMENTOADJUNTOTable docs = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
        docs.open();
        docs.create(doc);
        docs.close();

        ActWOEditActivity editor = openOt(openListaOts(menu), 1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_guardar);
        esperar(() -> appQuery("SELECT * FROM documentoadjunto WHERE NOMBRE = '1002_bomba.jpg'").isEmpty(), 20000);

        assertArrayEquals(bytes, s3.objeto("gim-documentos", "1002_bomba.jpg"));
        List<Map<String, Object>> ficheros = server.query("SELECT * FROM srv_fichero WHERE NOMBRE = '1002_bomba.jpg'");
        assertEquals(1, ficheros.size());
        assertEquals("1002", ficheros.get(0).get("ID_MANTEN"));
        assertTrue(!foto.exists());
    }
}
