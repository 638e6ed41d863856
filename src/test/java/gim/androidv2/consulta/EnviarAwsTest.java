/*
 * Checks that sending one selected OT from the my-OTs list uploads its photo attachment to a local
 * S3 server started for the test. The test points the app's S3 endpoint preference at that server,
 * turns on the AWS options on the backend, and writes a photo file with its DOCUMENTOADJUNTO row
 * for OT 1002. It then selects the row and chooses send. Afterwards the photo and the local OT are
 * gone, the server holds the update for 1002, the bucket holds the same bytes, and srv_fichero
 * ties the file to 1002.
 */
package gim.androidv2.consulta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActListWO;
import gim.androidv2.ActMenu;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;
import gim.stub.s3.S3Server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Con la opción AWS: enviar las OTs elegidas en la lista sube sus adjuntos a S3. */
@RunWith(RobolectricTestRunner.class)
public class EnviarAwsTest extends ConsultaTestBase {

    private S3Server s3;

    @After
    public void pararS3() {
        if (s3 != null) s3.stop();
    }

    @Test
    public void enviarSeleccionadaSubeSusAdjuntosAS3() throws Exception {
        s3 = S3Server.start(0);
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_s3_endpoint", s3.url()).commit();
        server.update("INSERT INTO srv_opcion VALUES (0, 'AWS', '1'), (0, 'AWSBucket', 'gim-documentos'),"
                + " (0, 'AWSAccessKey', 'AKIDEJEMPLO'), (0, 'AWSSecretKey', 'secreto'), (0, 'AWSRegion', 'eu-west-1')");
        ActMenu menu = menuSincronizado();
        // La foto que ActTomarFotov2 deja para la OT 1002: el fichero y su fila de DOCUMENTOADJUNTO
        File foto = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, "1002_foto.jpg");
        foto.getParentFile().mkdirs();
        Files.write(foto.toPath(), "jpg de 1002".getBytes(StandardCharsets.UTF_8));
        FunctionsUtil.crearRegistroDocumentoAdjunto(RuntimeEnvironment.getApplication(), 1002,
                Integer.parseInt(otLocal(1002, "_id")), 0, 0, foto.getName(), "manten", "jpg", "", "", 0, 0, "", null, null);

        pulsarOpcion(menu, 16);
        pulsarOpcion(menu, 0);
        ActListWO lista = open(siguiente(menu));
        RecyclerView rv = lista.findViewById(R.id.lv_ot);
        assertEquals("[OT 24002]", textoFila(rv, 1, R.id.lblLaCodigo));
        // The first long press selects the row. The second, on a row already selected, brings up
        // the actions dialog, whose item 1 is send.
        fila(rv, 1).performLongClick();
        fila(rv, 1).performLongClick();
        elegirEnDialogo(1); // enviar
        // The wait ends only when the local photo has been deleted and the list has dropped from
        // the three synced OTs to two.
        waitUntil(() -> !foto.exists() && rv.getAdapter().getItemCount() == 2, 30000);

        assertEquals(null, otLocal(1002, "ID"));
        assertFalse(server.query("SELECT * FROM srv_registro WHERE OPERACION = 'updateMaintenanceWebMethod'"
                + " AND PARAMETRO = 'mantens' AND VALOR LIKE '%1002|%'").isEmpty());
        assertArrayEquals("jpg de 1002".getBytes(StandardCharsets.UTF_8), s3.objeto("gim-documentos", "1002_foto.jpg"));
        assertEquals("1002", server.query("SELECT ID_MANTEN FROM srv_fichero WHERE NOMBRE = '1002_foto.jpg'").get(0).get("ID_MANTEN"));
    }
}
