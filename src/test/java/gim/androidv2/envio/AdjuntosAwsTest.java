/*
 * Robolectric test that runs a local S3 stub beside the test server and points the app at it
 * through the pref_s3_endpoint setting. It then checks that saving an OT online uploads its photo
 * to the bucket set by the AWS options. Afterwards the file is recorded on the server against the
 * OT and the local copy is removed.
 */
package gim.androidv2.envio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.PreferenceManager;

import gim.androidv2.*;
import gim.stub.s3.S3Server;

import java.io.File;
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

    /** With option AWS: saving online puts the photo in S3 (SDK at pref_s3_endpoint), then uploadFileAWS. */
    @Test
    public void fotoDeLaOtSubeAS3AlGuardar() throws Exception {
        // Port 0 lets the stub take any free port, and url() gives the address the app must use.
        s3 = S3Server.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_s3_endpoint", s3.url()).commit();
        server.update("INSERT INTO srv_opcion VALUES (0, 'nuevaEdicionOT', '1'), (0, 'AWS', '1'),"
                + " (0, 'AWSBucket', 'gim-documentos'), (0, 'AWSAccessKey', 'AKIDEJEMPLO'),"
                + " (0, 'AWSSecretKey', 'secreto'), (0, 'AWSRegion', 'eu-west-1')");
        ActMenu menu = loginToMenu();
        waitUntil(() -> tieneOt(1002), 20000);
        File foto = foto("1002_bomba.jpg", 1002, 0);
        ActWOEditActivity editor = openOt(openListaOts(menu), 1002);
        shadowOf(editor).clickMenuItem(R.id.mnu_guardar);
        // The local attachment row disappears once the upload has finished.
        esperar(() -> appQuery("SELECT * FROM documentoadjunto WHERE NOMBRE = '1002_bomba.jpg'").isEmpty(), 20000);

        assertArrayEquals("1002_bomba.jpg".getBytes("UTF-8"), s3.objeto("gim-documentos", "1002_bomba.jpg"));
        List<Map<String, Object>> ficheros = server.query("SELECT * FROM srv_fichero WHERE NOMBRE = '1002_bomba.jpg'");
        assertEquals(1, ficheros.size());
        // The server records the file against OT 1002, with the id stored as text.
        assertEquals("1002", ficheros.get(0).get("ID_MANTEN"));
        // The photo file on the device is deleted after the upload.
        assertTrue(!foto.exists());
    }
}
