package gim.androidv2.varios;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActMenu;
import gim.androidv2.R;
import gim.androidv2.edicionnueva.EdicionNuevaTestBase;
import gim.androidv2.util.FunctionsUtil;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Helpers of the presence, vacation, restaurant, summary, warehouse... tests (tecnico1 = user 1, worker 7). */
public abstract class VariosTestBase extends EdicionNuevaTestBase {

    /** Adds a main-menu entry to what login sends. */
    protected void entradaMenu(int idOpcion, String texto) throws Exception {
        server.update("INSERT INTO srv_menu (ORDEN, TEXTO, ICONO, ID_OPCION) VALUES (20 + ?, ?, 'x', ?)", idOpcion, texto, idOpcion);
    }

    /** Logs in as tecnico1 and waits for the master tables and the worker's OTs. */
    protected ActMenu entrar() throws InterruptedException {
        ActMenu menu = loginToMenu();
        waitUntil(() -> ShadowToast.showedToast("Sincronización de mantenimientos finalizada.")
                && !FunctionsUtil.sincronizacionEnProceso(), 30000);
        ShadowToast.reset();
        return menu;
    }

    /** Taps the main-menu entry; returns the screen it starts (null if none). */
    protected Intent opcion(ActMenu menu, int idOpcion) {
        while (shadowOf(menu).getNextStartedActivity() != null) idle();
        pulsarOpcion(menu, idOpcion);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The device has NFC, switched on, and the app's setting uses it. */
    protected static void conNfc() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_nfc", true).commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // the sound a read plays (the host decodes no audio: its length is given)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://gim.androidv2/" + R.raw.tono_1),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** A tag read, as Android hands it to the screen in front. */
    protected static Intent tag(int... id) {
        byte[] b = new byte[id.length];
        for (int i = 0; i < id.length; i++) b[i] = (byte) id[i];
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, b);
    }

    /** The device knows where it is (GPS). */
    protected static void posicion(double latitud, double longitud) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitud);
        l.setLongitude(longitud);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Picks the date in the date picker on screen and accepts it. */
    protected static void elegirFecha(Calendar dia) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The dialog shown last; its message must contain the words. */
    protected static AlertDialog dialogo(String texto) {
        if (!ultimoDialogo().contains(texto)) throw new AssertionError(ultimoDialogo());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last ("" if it has none). */
    protected static String ultimoDialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    protected static void pulsar(AlertDialog d, int boton) {
        d.getButton(boton).performClick();
        idle();
    }

    /** Taps an entry of a drop-down field's list. */
    protected static void elegirEnLista(AutoCompleteTextView campo, int posicion) {
        ListView lista = new ListView(campo.getContext());
        lista.setAdapter(campo.getAdapter());
        campo.getOnItemClickListener().onItemClick(lista, null, posicion, posicion);
        idle();
    }

    /** Taps a row of a list (laid out first). */
    protected static void pulsarFila(RecyclerView rv, int posicion) {
        maquetar(rv);
        rv.findViewHolderForAdapterPosition(posicion).itemView.performClick();
        idle();
    }
}
