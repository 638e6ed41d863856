/*
 * Checks the local data layer after a real login. It checks that the user's SQLite database holds
 * every table the server's schema has, how XmlResponseParser applies a diffgram reply, how
 * MantenBL switches an OT's closed flag, and that three table classes write rows and read them
 * back. Parser input is built here as an XML Schema of string columns followed by a diffgram of
 * rows, then passed to XmlResponseParser.parse with the clear flag under test. Tests that create
 * rows through table classes first wait for the initial downloads, because those clear and refill
 * the tables.
 */
package gim.androidv2.datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gim.androidv2.AppTestBase;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.businessentities.IntervBE;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.Prioridad_contrato_FactBE;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.PRIORIDAD_CONTRATO_FACTTable;
import gim.androidv2.resourceaccess.XmlResponseParser;
import gim.androidv2.util.FunctionsUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The local schema, the download parser's rules and the open/close rule of an OT. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTestBase {

    /**
     * A DataSet schema whose %s is replaced by the table elements. They sit in a choice that may
     * repeat any number of times, so one reply can carry rows of several tables.
     */
    private static final String SCHEMA = "<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
            + " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\">"
            + "<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">%s</xs:choice></xs:complexType></xs:element></xs:schema>";

    /**
     * Every column is declared as an optional string, so a row may leave any column out, as the
     * MANTEN row holding only an ID does below.
     */
    private static String table(String name, String... columns) {
        StringBuilder sb = new StringBuilder("<xs:element name=\"" + name + "\"><xs:complexType><xs:sequence>");
        for (String c : columns) {
            sb.append("<xs:element name=\"").append(c).append("\" type=\"xs:string\" minOccurs=\"0\"/>");
        }
        return sb.append("</xs:sequence></xs:complexType></xs:element>").toString();
    }

    private static void parse(DatabaseMgr db, boolean clear, String tables, String rows) {
        // The schema and the diffgram are wrapped in one root element, with the rows under
        // NewDataSet inside the diffgram. The clear flag is passed through unchanged.
        String xml = "<r>" + String.format(SCHEMA, tables)
                + "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">"
                + rows + "</NewDataSet></diffgr:diffgram></r>";
        new XmlResponseParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).parse(db, clear);
    }

    private static List<Integer> ids(SQLiteDatabase db, String table) {
        List<Integer> ids = new ArrayList<>();
        // IDs come back in ascending order, so lists compare whatever the insertion order was. The
        // table name is concatenated into the SQL, so only names written in the tests are passed.
        try (Cursor c = db.rawQuery("SELECT ID FROM " + table + " ORDER BY ID", null)) {
            while (c.moveToNext()) ids.add(c.getInt(0));
        }
        return ids;
    }

    @Test
    public void theUsersDatabaseHoldsEveryTableTheServerSends() throws Exception {
        loginToMenu();
        SQLiteDatabase db = new DatabaseMgr(ValoresGenerales.appContext).open();
        List<String> missing = new ArrayList<>();
        // Every server table except the srv_-prefixed ones must exist locally. Names are compared
        // without case, because the two sides may write them differently.
        for (Map<String, Object> t : server.query(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'srv_%'")) {
            String name = (String) t.get("name");
            try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                    new String[] {name})) {
                if (!c.moveToFirst()) missing.add(name);
            }
        }
        assertTrue("tables missing locally: " + missing, missing.isEmpty());
        // Shows the server's catalog query really returns names, so an empty result in the loop
        // above cannot pass by itself.
        assertTrue(server.query("SELECT name FROM sqlite_master WHERE name = 'maquina' COLLATE NOCASE").size() == 1);
    }

    @Test
    public void downloadsClearFillAndDropWhatTheServerNoLongerSends() throws Exception {
        loginToMenu();
        DatabaseMgr mgr = new DatabaseMgr(ValoresGenerales.appContext);
        SQLiteDatabase db = mgr.open();
        // Both tables start empty so only the rows inserted here exist: MANTEN gets 1001 to 1003
        // and AVISOS gets 501 to 503. The same ContentValues is reused, with its ID overwritten
        // each time.
        db.execSQL("DELETE FROM MANTEN");
        db.execSQL("DELETE FROM AVISOS");
        for (int id : new int[] {1001, 1002, 1003}) {
            ContentValues v = new ContentValues();
            v.put("ID", id);
            db.insert("MANTEN", null, v);
            v.put("ID", id - 500);
            db.insert("AVISOS", null, v);
        }
        // a maintenance reply: rows are added, and local ones the server left out are deleted
        parse(mgr, false, table("MANTEN", "ID", "DENOM") + table("AVISOS", "ID"),
                "<MANTEN><ID>1001</ID><DENOM>uno</DENOM></MANTEN><MANTEN><ID>1003</ID></MANTEN>"
                        + "<AVISOS><ID>503</ID></AVISOS>");
        // With clear false, 1002 is deleted and 1001 and 1003 remain; only the two lowest IDs are
        // compared. AVISOS keeps only 503, the one row the reply names.
        assertEquals(List.of(1001, 1003), ids(db, "MANTEN").subList(0, 2));
        assertEquals(List.of(503), ids(db, "AVISOS"));

        // an aux reply clears each table it names before filling it
        parse(mgr, true, table("FPRIOR", "ID", "TEXTO"), "<FPRIOR><ID>9</ID><TEXTO>Nueva</TEXTO></FPRIOR>");
        // With clear true the table holds only the reply's row, whatever it held before.
        assertEquals(List.of(9), ids(db, "FPRIOR"));
    }

    @Test
    public void closingAndReopeningAnOtFlipsItsFlagOnce() throws Exception {
        loginToMenu();
        SQLiteDatabase db = new DatabaseMgr(ValoresGenerales.appContext).open();
        ContentValues v = new ContentValues();
        v.put("ID", 4242);
        v.put("TANCAT", 0);
        long rowId = db.insert("MANTEN", null, v);
        MantenBL bl = new MantenBL();
        // A second close still reports success, and the flag stays at 1.
        assertTrue(bl.closeOT((int) rowId));
        assertTrue(bl.closeOT((int) rowId));
        // The id the BL takes is the local _id returned by insert, not the server ID 4242.
        try (Cursor c = db.rawQuery("SELECT TANCAT FROM MANTEN WHERE _id = " + rowId, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        // Reopening sets TANCAT back to 0.
        assertTrue(bl.openOT((int) rowId));
        try (Cursor c = db.rawQuery("SELECT TANCAT FROM MANTEN WHERE _id = " + rowId, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }

    /** Logs in and waits for the first downloads, which clear and refill the tables. */
    private void loginDownloaded() throws InterruptedException {
        loginToMenu();
        // Waits up to 30 seconds for the maintenance sync's toast and for no sync to be running,
        // so no later download clears the rows a test writes.
        waitUntil(() -> ShadowToast.showedToast("Sincronización de mantenimientos finalizada.")
                && !FunctionsUtil.sincronizacionEnProceso(), 30000);
    }

    @Test
    public void anInterventionTypeStoredByTheTableIsFoundAsTheCorrectiveOfAPreventive() throws Exception {
        loginDownloaded();
        INTERVTable table = new INTERVTable(ValoresGenerales.appContext);
        assertTrue(table.open());
        IntervBE interv = new IntervBE();
        interv.id = 77;
        interv.texto = "Correctivo de preventivo";
        interv.correc_de_preven = 1;
        // create returns a positive row id on success.
        assertTrue(table.create(interv) > 0);
        // The lookup returns the ID of the intervention flagged as the corrective of a preventive,
        // here 77.
        assertEquals(77, table.getID_CorrecDePreven());
    }

    @Test
    public void anOtStoredByTheTableKeepsItsTravelTime() throws Exception {
        loginDownloaded();
        MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
        assertTrue(table.open());
        MantenBE manten = new MantenBE();
        manten.id = 4343;
        manten.tiempo_desplaza = 35;
        // create returns the local _id, which is used to read the stored column back directly.
        long rowId = table.create(manten);
        SQLiteDatabase db = new DatabaseMgr(ValoresGenerales.appContext).open();
        try (Cursor c = db.rawQuery("SELECT TIEMPO_DESPLAZA FROM MANTEN WHERE _id = " + rowId, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(35, c.getInt(0));
        }
    }

    @Test
    public void theTimesOfAPriorityStoredByTheTableAreFoundByPriorityAndContract() throws Exception {
        loginDownloaded();
        PRIORIDAD_CONTRATO_FACTTable table = new PRIORIDAD_CONTRATO_FACTTable(ValoresGenerales.appContext);
        assertTrue(table.open());
        Prioridad_contrato_FactBE tiempos = new Prioridad_contrato_FactBE();
        tiempos.id = 5;
        tiempos.id_contrato_fact = 20;
        tiempos.id_prioridad = 2;
        tiempos.t_resp_cliente = 60;
        tiempos.t_resol_cliente = 480;
        assertTrue(table.create(tiempos) > 0);
        // Priority 2 under contract 20 gives the stored response time 60 and resolution time 480.
        assertEquals(60, table.tiempoAtencionPrioridadContrato(2, 20));
        assertEquals(480, table.tiempoResolucionPrioridadContrato(2, 20));
    }
}
