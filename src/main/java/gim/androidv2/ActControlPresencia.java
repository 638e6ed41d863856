/*
 * Runs the presence-control screen, which reads NFC tags and passes them to a presence fragment,
 * with a history fragment reachable from the menu. Location updates start in onCreate and are
 * removed in onDestroy through the same callback instance. The presenter is created during
 * onCreate, enables NFC foreground dispatch in onResume and disables it in onPause. The fragment
 * field tracks whichever fragment should receive tag data, and it is reset after restore and back
 * navigation. New NFC intents are handled only when the back stack holds one entry, that is, when
 * the presence fragment alone is shown.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import gim.androidv2.fragments.ControlPresenciaFragment;
import gim.androidv2.fragments.HistorialControlPresenciaFragment;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.presenters.NFCControlPresenciaPresenter;
import gim.androidv2.presenters.NFCPresenter;
import gim.androidv2.util.FunctionsUtil;

public class ActControlPresencia extends ActivityGIM implements NFCView, ControlPresenciaFragment.OnNfcTagValueRead {

    /**
     * This tag is used both when adding the presence fragment and when finding it again after a
     * restore or a back press.
     */
    private final String CONTROL_PRESENCIA = "CONTROL_PRESENCIA";
    /**
     * Kept as a field so that stopLocationUpdates can pass the same instance to
     * removeLocationUpdates. Updates are matched by callback, so a different instance would not
     * stop them.
     */
    private LocationCallback mLocationCallback;

    /**
     * presenter
     */
    private NFCPresenter mPresenter;

    /**
     * Fragment actual.
     */
    private Fragment fragment;
    private FusedLocationProviderClient fusedLocationProviderClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.control_presencia);

        // bindControls creates the presenter, which onResume and onPause later use without a null
        // check.
        bindControls();
        setUp();
        LocationRequest mLocationRequest = LocationRequest.create();
        // Updates are requested every 60000 ms (one minute), but they may arrive as often as every
        // 5000 ms (five seconds) when other clients request them faster.
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
            }
        };

        // Iniciar el setLocation desde que se "crea" la activity.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ActControlPresencia.this);
        // With a null looper, callbacks run on the calling thread, which here is the main thread.
        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);

        if (findViewById(R.id.controlPresenciaLayout) != null) {
            // Si se restaura un estado previo, no hacer nada
            if (savedInstanceState != null) {
                // On restore, the fragment manager re-adds its fragments itself; the field and
                // listener are set again on the restored presence fragment.
                fragment = getSupportFragmentManager().findFragmentByTag(CONTROL_PRESENCIA);
                if (fragment instanceof ControlPresenciaFragment) {
                    ((ControlPresenciaFragment) fragment).setListener(this);
                }
                // The fragment manager has already re-added its fragments, so returning here
                // avoids adding a second presence fragment on top.
                return;
            }
            //Obtener ControlPresencia fragment
            fragment = ControlPresenciaFragment.newInstance();
            ((ControlPresenciaFragment) fragment).setListener(this);

            // Adding the fragment to the back stack makes the stack count 1 while it is shown.
            // Both onNewIntent and onBackPressed rely on that count.
            getSupportFragmentManager().beginTransaction().add(R.id.controlPresenciaLayout, fragment, CONTROL_PRESENCIA).addToBackStack(CONTROL_PRESENCIA)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.enableForegroundDispatch();
    }

    @Override
    protected void bindControls() {
        mPresenter = new NFCControlPresenciaPresenter(this);
        // This check runs before the action bar setup and the location request.
        mPresenter.checkAndroidNFCSupport();

        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // getMenuInflater: Obtiene una instancia de MenuInflater que puede usarse para convertir los elementos de menú XML en objetos de menú
        MenuInflater inflater = getMenuInflater();

        //inflate(int menuRes, Menu menu): Método utilizado para cargar un menú desde un recurso XML.
        inflater.inflate(R.menu.control_presencia_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The history fragment replaces the presence fragment and pushes a second back-stack
        // entry. The count of 2 makes onNewIntent ignore tags while history is shown.
        if(item.getItemId() == R.id.history) {
            fragment = HistorialControlPresenciaFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.controlPresenciaLayout, fragment, "HISTORY").addToBackStack("HISTORY")
                    .commit();
        }

        if(item.getItemId() == R.id.exit) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.disableForegroundDispatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Example: with only the presence fragment shown, the count is 1 and the tag is read. With
        // history on top, the count is 2 and the intent is dropped.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 1) {
            // setIntent makes getIntent return the intent of this latest tag rather than the one
            // that launched the activity.
            setIntent(intent);
            mPresenter.readNFCTag(intent);
        }
    }

    @Override
    public void setNFCTagData(String tagData) {
        // The instanceof check skips delivery when the field holds the history fragment or is
        // null.
        if (fragment instanceof ControlPresenciaFragment) {
            ((ControlPresenciaFragment) fragment).procesarTagNFC(tagData);
        }
    }

    @Override
    public void setDNIDataFilter(String dniDataFilter) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super has popped an entry. Zero entries means the initial fragment was
        // popped, and finishing avoids leaving an empty container. One entry means the screen is
        // back on the presence fragment, so the field points to it again for tag delivery.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragment = getSupportFragmentManager().findFragmentByTag(CONTROL_PRESENCIA);
        }
    }

    @Override
    public void displayProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void readReversedNfcTagValue(String tagValue) {
        // The fragment reports a tag value through this callback, and the activity passes it on to
        // the presenter unchanged.
        mPresenter.readNFCTagReversedValue(tagValue);
    }

    /**
     * Initial setup.
     */
    private void setUp() {
        // For these customer configurations, the screen is closed with a message when there is no
        // connection or offline mode is on.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
                || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            if (!FunctionsUtil.isOnline() || ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_no_internet, this);
            }
        }
    }

    public void stopLocationUpdates() {
        // The client is assigned in onCreate, and this check skips removal when it was never set.
        if (fusedLocationProviderClient != null) {
            // Removing location updates
            try {
                Task<Void> removeligatureTask = fusedLocationProviderClient
                        .removeLocationUpdates(mLocationCallback);

                // The completion listener only logs whether the removal succeeded, prefixed with
                // the current date.
                removeligatureTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            FunctionsUtil.generateInfoLog(String.format("[%s]: StopLocation updates successful!", FunctionsUtil.obtenerfechaNormal()));
                        } else {
                            FunctionsUtil.generateInfoLog(String.format("[%s]: StopLocation updates unsuccessful!", FunctionsUtil.obtenerfechaNormal()));
                        }
                    }
                });
            }catch (SecurityException se){
                FunctionsUtil.generateInfoLog(String.format("[%s]: Security exception while removeLocationUpdates", FunctionsUtil.obtenerfechaNormal()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping updates here ends the requests made in onCreate, so the callback is no longer
        // invoked after the activity is destroyed.
        stopLocationUpdates();
    }
}
