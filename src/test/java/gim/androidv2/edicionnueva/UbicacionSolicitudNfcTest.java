/*
 * Robolectric tests for several editor features: the location section, the request data of an OT
 * linked to a notice, the asset picker of a conductive OT, and starting or finishing work from an
 * NFC read. Each test changes server rows, options or settings first and then opens the editor, so
 * the editor loads the changed data. The request tests poll with waitUntil while laying out the
 * view tree, because the pages fill in only after a download. The rotation tests compare the
 * dialogs shown before and after controlador.recreate(). NFC tests switch NFC on in the
 * preferences, the package features and the shadow adapter, then deliver tag intents through
 * controlador.newIntent.
 */
package gim.androidv2.edicionnueva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActSelectConductiveGroupAsset;
import gim.androidv2.ActWOEditActivity;
import gim.androidv2.ActWOInitFinishWorkActivity;
import gim.androidv2.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** Location, the request data of a notice, the assets of a conductive OT, and start/finish by NFC. */
@RunWith(RobolectricTestRunner.class)
public class UbicacionSolicitudNfcTest extends EdicionNuevaTestBase {

    @Test
    public void ubicacionMuestraElEquipoLaOtYElCentro() throws Exception {
        // The OT's own coordinates are written on the server before the editor opens, so the
        // editor loads them.
        server.update("UPDATE MANTEN SET LATITUD = '40.42', LONGITUD = '-3.7' WHERE ID = 1003");
        ActWOEditActivity ed = abrirEditor(1003);
        cajon(ed, R.id.optionGeolocation);
        // On opening, the map shows the centre's point, whose longitude -3.7329 centerSelectedBtn
        // brings back at the end.
        assertTrue(textoDe(ed, R.id.map), textoDe(ed, R.id.map).startsWith("Point: 40.3057, -3.7329"));
        ed.findViewById(R.id.mantenSelectedBtn).performClick();
        // idle runs the work the click posted, so the fields and the map hold the OT's point
        // before they are read.
        idle();
        assertEquals("40.42", textoDe(ed, R.id.latitudeTxt));
        assertTrue(textoDe(ed, R.id.map), textoDe(ed, R.id.map).startsWith("Point: 40.42, -3.7"));
        ed.findViewById(R.id.navigationBtn).performClick();
        // The navigation button starts an Intent whose data is google.navigation:q=lat,lon, built
        // from the point chosen last.
        assertEquals("google.navigation:q=40.42,-3.7", shadowOf(ed).getNextStartedActivity().getDataString());
        ed.findViewById(R.id.centerSelectedBtn).performClick();
        idle();
        assertEquals("-3.7329", textoDe(ed, R.id.longitudeTxt));
    }

    @Test
    public void otConductivaEligeSuEquipoYLoAbre() throws Exception {
        ActWOEditActivity ed = abrirEditor(1003);
        // OT 1003 is conductive, and the asset field shows how many assets it holds instead of a
        // single asset.
        assertEquals("Número de ESM: 1", textoDe(ed, R.id.assetTxt));
        ed.findViewById(R.id.assetBtn).performClick();
        elegir(0); // Ver datos del ESM
        ActSelectConductiveGroupAsset grupo = siguiente(ed);
        RecyclerView equipos = grupo.findViewById(R.id.assetList);
        assertTrue(textos(equipos), textos(equipos).contains("ESM-0003"));
        equipos.getChildAt(0).performClick();
        // Choosing a row finishes the picker. Once devolver hands its result back, the editor
        // opens that asset's screen.
        devolver(ed, grupo);
        ActAssetActivity equipo = siguiente(ed);
        // The chosen asset's id, 103, reaches the asset screen as the "IDMAQUINA" extra.
        assertEquals(103, equipo.getIntent().getIntExtra("IDMAQUINA", 0));
        assertEquals("ESM-0003", textoDe(equipo, R.id.txtCavCodESM));
    }

    @Test
    public void solicitudMuestraLosDatosDelAvisoYDelSolicitante() throws Exception {
        // Links OT 1002 to notice 502 on the server before the editor opens; the client is set in
        // the same order.
        server.update("UPDATE MANTEN SET ID_AVISO = 502 WHERE ID = 1002");
        cliente("SACYR");
        ActWOEditActivity ed = abrirEditor(1002);
        cajon(ed, R.id.optionRequestWork);
        // A one-element array lets the lambda hand the found list back, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] datos = new RecyclerView[1];
        waitUntil(() -> {
            // The page views are searched only after a layout pass, so findViewById can reach the
            // ViewPager's pages.
            maquetar(ed.getWindow().getDecorView());
            datos[0] = ed.findViewById(R.id.datosSolicitud);
            return datos[0] != null && textos(datos[0]).contains("La bomba hace ruido al arrancar");
        }, 10000);
        assertTrue(textos(datos[0]), textos(datos[0]).contains("7002"));
        assertTrue(textos(datos[0]), textos(datos[0]).contains("Prioridad: Urgente"));
        // Empty fields of the notice must not show up as the literal "anyType".
        assertFalse(textos(datos[0]), textos(datos[0]).contains("anyType")); // no observations

        ((androidx.viewpager2.widget.ViewPager2) ed.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The second page is built only after the switch above, so its list is searched anew on
        // each poll.
        waitUntil(() -> {
            maquetar(ed.getWindow().getDecorView());
            datos[0] = ed.findViewById(R.id.datosSolicitante);
            return datos[0] != null && textos(datos[0]).contains("Marta Gil");
        }, 10000);
        assertFalse(textos(datos[0]), textos(datos[0]).contains("anyType")); // no phone nor e-mail
    }

    /**
     * The request section open on this page (0 the request, 1 the requester) when the screen turns:
     * Android builds the page again, it loads its data and its download's wait dialog shows on the
     * new screen, not on the one just destroyed (where Android refuses it and the app crashes).
     */
    private void solicitudTrasGirarLaPantalla(int pagina, int lista, String dato) throws Exception {
        // The same setup as the request test: the notice is linked and the client set before
        // opening.
        server.update("UPDATE MANTEN SET ID_AVISO = 502 WHERE ID = 1002");
        cliente("SACYR");
        ActWOEditActivity antes = abrirEditor(1002);
        cajon(antes, R.id.optionRequestWork);
        ((androidx.viewpager2.widget.ViewPager2) antes.findViewById(R.id.viewPager)).setCurrentItem(pagina, false);
        // Lets the page opened last finish its first load, so its dialogs are counted as shown
        // before the turn.
        esperar();
        // Only the dialogs shown after this count are checked.
        int dialogos = ShadowDialog.getShownDialogs().size();
        // recreate destroys the activity and builds a new one, as a rotation does; get returns the
        // new instance.
        controlador.recreate();
        ActWOEditActivity ed = controlador.get();
        waitUntil(() -> {
            maquetar(ed.getWindow().getDecorView());
            RecyclerView datos = ed.findViewById(lista);
            return datos != null && textos(datos).contains(dato);
        }, 10000);
        // Takes the dialogs shown since the turn. They must not be empty, or the loop below would
        // pass without checking anything.
        List<Dialog> nuevos = ShadowDialog.getShownDialogs().subList(dialogos, ShadowDialog.getShownDialogs().size());
        assertFalse(nuevos.isEmpty());
        for (Dialog d : nuevos) {
            // A dialog's context may wrap its activity, so it is unwrapped until the Activity is
            // reached, which must be the new instance.
            Context c = d.getContext();
            while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            assertSame(ed, c);
        }
    }

    @Test
    public void solicitudTrasGirarLaPantalla() throws Exception {
        // Page 0 holds the request list, which shows the notice text once loaded.
        solicitudTrasGirarLaPantalla(0, R.id.datosSolicitud, "La bomba hace ruido al arrancar");
    }

    @Test
    public void solicitanteTrasGirarLaPantalla() throws Exception {
        // Page 1 holds the requester list, which shows the requester's name once loaded.
        solicitudTrasGirarLaPantalla(1, R.id.datosSolicitante, "Marta Gil");
    }

    /** An OT without notice: the screen turns before the server answers that it has no request, and the answer ends for the page that was left. */
    @Test
    public void solicitudInexistenteContestadaTrasGirarLaPantalla() throws Exception {
        // The notice is not linked here, so OT 1002 has no request and the server answers that
        // none exists.
        cliente("SACYR");
        ActWOEditActivity ed = abrirEditor(1002);
        ((com.google.android.material.navigation.NavigationView) ed.findViewById(R.id.navWorkOrder)).getMenu()
                .performIdentifierAction(R.id.optionRequestWork, 0);
        // one step at a time until the request page is built and has asked the server, not beyond
        while (ed.findViewById(R.id.datosSolicitud) == null) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        // Rebuilds the activity while the server's answer is still pending.
        controlador.recreate();
        // the app's requests end (their threads no longer run) and what they posted runs
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE), 10000);
        // Runs what those requests posted to the main thread.
        esperar();
        // The no-request message still shows, although the page that asked is gone.
        assertTrue(ShadowToast.showedToast(ed.getString(R.string.str_no_existe_solicitud_relacionada)));
    }

    @Test
    public void unaLecturaNfcIniciaYFinalizaLosTrabajos() throws Exception {
        opciones("NFC_COD"); // tags are matched against the assets' COD_NFC
        // Called before the UPDATE below, which writes the COD_NFC column.
        columna("maquina", "COD_NFC");
        // Gives asset ESM-0002 the code the read below delivers.
        server.update("UPDATE maquina SET COD_NFC = '04A1B2C3' WHERE DNI = 'ESM-0002'");
        nfcEncendido();
        ActWOEditActivity ed = abrirEditor(1002);
        // Before any read, the start/finish option offers "Iniciar".
        assertEquals("Iniciar", textoDe(ed, R.id.option4Txt));
        // The first read starts the work, so the option then offers "Finalizar". The second read
        // finishes it, and the option returns to "Iniciar".
        for (String esperado : new String[] {"Finalizar", "Iniciar"}) {
            // The tag id bytes 04 A1 B2 C3 are passed on as the hex text "04A1B2C3", the code
            // stored above.
            controlador.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                    .putExtra(NfcAdapter.EXTRA_ID, new byte[] {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3}));
            ActWOInitFinishWorkActivity leido = siguiente(ed);
            assertEquals("04A1B2C3", leido.getIntent().getStringExtra("nfcTag"));
            // The read screen finishes on its own without any user input, and devolver hands its
            // result back.
            assertTrue(leido.isFinishing());
            devolver(ed, leido);
            assertEquals(esperado, textoDe(ed, R.id.option4Txt));
        }
        // The start and the finish leave two labour rows on OT 1002.
        assertEquals(2, cuenta("SELECT COUNT(*) FROM hoper WHERE IDMANT = 1002"));
    }

    /** NFC on, on the device and in the settings. */
    private static void nfcEncendido() {
        // commit writes the setting at once, before the editor opens and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("use_nfc", true).commit();
        // NFC must exist as a device feature, as adapter hardware and as an enabled adapter before
        // a tag read is accepted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** A FeliCa (NfcF) card as the tech dispatch hands it over; NDEF-formatted when ndef is given. */
    private static Intent felica(Bundle ndef) throws Exception {
        int[] tecnologias = ndef == null ? new int[] {4} : new int[] {4, 6}; // NFC_F, NDEF
        // There is one extras Bundle per technology, in the same order as the ids; a given ndef
        // Bundle becomes the NDEF tech's extras.
        Bundle[] extras = ndef == null ? new Bundle[] {new Bundle()} : new Bundle[] {new Bundle(), ndef};
        // createMockTag is hidden from the public API, so it is reached by reflection and invoked
        // with a null target because it is static.
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, new byte[] {1, 2, 3, 4}, tecnologias, extras, 0L);
        // Delivered the way the tech dispatch hands a tag over: ACTION_TECH_DISCOVERED with the
        // Tag in EXTRA_TAG.
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void tarjetasFelicaSinTextoNoSeLeenYConTextoEnEsEsDanSuCodigo() throws Exception {
        nfcEncendido();
        ActWOEditActivity ed = abrirEditor(1002);

        // not NDEF-formatted, and NDEF-formatted with nothing written: nothing is read
        for (Bundle ndef : new Bundle[] {null, new Bundle()}) {
            // Clears earlier toasts so the latest toast comes from this read.
            ShadowToast.reset();
            controlador.newIntent(felica(ndef));
            assertEquals(ed.getString(R.string.str_no_se_leer_tag), ShadowToast.getTextOfLatestToast());
            // No screen is started for an unreadable card.
            assertNull(shadowOf(ed).getNextStartedActivity());
        }
        // a text written with the language code "es-ES"
        Bundle texto = new Bundle();
        // "ndefmsg" is the key the Ndef technology reads its message from; the record is a text
        // record whose text is the code.
        texto.putParcelable("ndefmsg", new NdefMessage(NdefRecord.createTextRecord("es-ES", "04A1B2C3")));
        controlador.newIntent(felica(texto));
        // The text of the record, not the card's id bytes, is passed on as the tag code.
        assertEquals("04A1B2C3", siguiente(ed).getIntent().getStringExtra("nfcTag"));
    }
}
