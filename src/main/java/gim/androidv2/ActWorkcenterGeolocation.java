/*
 * Shows and records the geographic coordinates of a work centre. The user picks a centre through
 * ActSearchClientAreaWorkcenter, and that result stores the centre id and name and calls usarGPS.
 * usarGPS loads the stored coordinates, fills the text fields and draws the map. The geolocation
 * button reads the device position with GPSTracker, asking first if coordinates would be
 * overwritten, and sends them through ActUsarGPS3ViewModel. That view model's finishUpdate value
 * then closes the progress dialog and, on code 1, triggers the local save. The coordinates live in
 * ActWorkcenterGeolocationViewModel, which the map callback and the button handlers all read.
 */
package gim.androidv2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActUsarGPS3ViewModel;
import gim.androidv2.viewmodels.ActWorkcenterGeolocationViewModel;

public class ActWorkcenterGeolocation extends ActivityGIM {
    ActWorkcenterGeolocationViewModel actWorkcenterGeolocationViewModel;
    RelativeLayout mapLocationLayout;
    TextView workcenterTxt;
    TextView latitudeTxt;
    TextView longitudeTxt;
    ImageButton geolocationBtn;
    ImageButton navigationBtn;
    private ActUsarGPS3ViewModel actUsarGPS3ViewModel;
    private ActivityResultLauncher<Intent> someActivityResultLauncher;

    /**
     * Draws only when both latitude and longitude are non-zero, otherwise leaving the map as it
     * was. It clears earlier markers, then places one marker and zooms to level 15.
     */
    private final OnMapReadyCallback callback = googleMap -> {
        if (this.actWorkcenterGeolocationViewModel.getLatitude() != 0.0 && this.actWorkcenterGeolocationViewModel.getLongitude() != 0.0) {
            googleMap.clear();
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            LatLng latLng = new LatLng(this.actWorkcenterGeolocationViewModel.getLatitude(), this.actWorkcenterGeolocationViewModel.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(latLng).title("Point"));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    protected void bindControls() {
        this.mapLocationLayout = findViewById(R.id.mapLocationLayout);
        this.workcenterTxt = findViewById(R.id.workcenterTxt);
        this.latitudeTxt = findViewById(R.id.latitudeTxt);
        this.longitudeTxt = findViewById(R.id.longitudeTxt);
        this.geolocationBtn = findViewById(R.id.geolocationBtn);
        this.navigationBtn = findViewById(R.id.navigationBtn);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.workcenter_geolocation);

        this.actWorkcenterGeolocationViewModel = new ViewModelProvider(this).get(ActWorkcenterGeolocationViewModel.class);
        this.bindControls();

        prepareActionBar();

        // Llamada de respuesta de busqueda de centro
        someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The launcher is registered in onCreate, as the Activity Result API requires
                    // before the activity starts. Only RESULT_OK is handled, so a cancelled search
                    // keeps the previous centre. A missing name becomes "" and shows the "select
                    // centre" text.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        this.actWorkcenterGeolocationViewModel.setM_Contrato_ID(data.getStringExtra("SelectedClienteZonaCentro_ID"));
                        String nombreCentro = data.getStringExtra("CentroNombre");
                        if (nombreCentro == null) {
                            nombreCentro = "";
                        }
                        this.workcenterTxt.setText(nombreCentro.isEmpty() ? getString(R.string.str_seleccione_centro) : nombreCentro);

                        // Reloads the coordinates for the newly chosen centre and redraws the map.
                        this.usarGPS();
                    }
                });

        this.geolocationBtn.setOnClickListener(view -> {
            // When both coordinates are non-zero, the user must confirm before they are
            // overwritten; otherwise the reading starts at once.
            if (this.actWorkcenterGeolocationViewModel.getLatitude() != 0.0 && this.actWorkcenterGeolocationViewModel.getLongitude() != 0.0) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.str_sobreescribir_corrdenadas))
                        .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> getCoordinates())
                        .setNegativeButton(getString(R.string.msj_cancelar), (dialog, which) -> dialog.cancel())
                        .show();
            } else {
                getCoordinates();
            }
        });

        this.navigationBtn.setOnClickListener(view -> {
            // Builds a navigation URI from the stored values, e.g. 41.38 and 2.17 give
            // "google.navigation:q=41.38,2.17", and hands it to whatever app handles ACTION_VIEW
            // for it.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + this.actWorkcenterGeolocationViewModel.getLatitude() + "," + this.actWorkcenterGeolocationViewModel.getLongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            startActivity(mapIntent);

        });

        this.actUsarGPS3ViewModel = new ViewModelProvider(this).get(ActUsarGPS3ViewModel.class);
        // 0 means no pending outcome. A positive value is reset to 0 before it is handled, because
        // LiveData replays its last value to a new observer, for example after recreation. Without
        // the reset the same save would be handled twice. 1 means success and saves the
        // coordinates locally; any other positive value shows a save error. Both cases dismiss the
        // dialog that getCoordinates stored in ValoresGenerales.
        this.actUsarGPS3ViewModel.getFinishUpdate().observe(this, finish -> {
            if (finish > 0) {
                actUsarGPS3ViewModel.setFinishUpdate(0);
                ValoresGenerales.progressDialog.dismiss();

                if (finish == 1) {
                    this.actWorkcenterGeolocationViewModel.saveLongitudeLatitude();
                    FunctionsUtil.showMessage(getString(R.string.str_msg_coordinates_saved), Toast.LENGTH_LONG);
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_err_guardado), Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void getCoordinates() {
        // A new tracker is created on each press. When it cannot get a location, nothing is shown.
        GPSTracker gps = new GPSTracker(ActWorkcenterGeolocation.this);

        if (gps.canGetLocation()) {
            this.actWorkcenterGeolocationViewModel.setLatitude(gps.getLatitude());
            this.actWorkcenterGeolocationViewModel.setLongitude(gps.getLongitude());
            gps.stopUsingGPS();
            // A zero reading counts as not obtained. Before that, the reading is already in the
            // view model, while the text fields still show the old values.
            if (this.actWorkcenterGeolocationViewModel.getLatitude() != 0.0 && this.actWorkcenterGeolocationViewModel.getLongitude() != 0.0) {
                // Coordinates are sent only when not in offline mode and a connection exists; each
                // other case only shows a message.
                if (!ValoresGenerales.modoOffline) {
                    if (FunctionsUtil.isOnline()) {
                        // The dialog is kept in ValoresGenerales so the finishUpdate observer can
                        // dismiss it.
                        ValoresGenerales.progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_actualizando_info));
                        // This callback refreshes the text fields and map. The save outcome
                        // arrives separately through getFinishUpdate.
                        // The callback comes on the worker thread: the views are set on the main one.
                        this.actUsarGPS3ViewModel.registrarCoordenadasCentro(this.actWorkcenterGeolocationViewModel.getM_Contrato_ID(), this.actWorkcenterGeolocationViewModel.getLatitude(), this.actWorkcenterGeolocationViewModel.getLongitude(), object -> runOnUiThread(() -> {
                            this.latitudeTxt.setText(String.valueOf(this.actWorkcenterGeolocationViewModel.getLatitude()));
                            this.longitudeTxt.setText(String.valueOf(this.actWorkcenterGeolocationViewModel.getLongitude()));
                            this.loadMap();
                        }));
                    } else {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_no_conexion), this);
                    }
                } else {
                    FunctionsUtil.showMessageActivity(getString(R.string.str_modificar_corrdenadas_centro) + " (Offline)", this);
                }
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_err_coordinates_not_obtained), Toast.LENGTH_LONG);
            }
        }
    }

    private void prepareActionBar() {
        ActionBar actionBar;

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up affordance shows the app logo drawable instead of the default arrow.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }
    }

    public void usarGPS() {
        // A centre id of "" or "0" counts as no selection and only shows a message.
        if (!this.actWorkcenterGeolocationViewModel.getM_Contrato_ID().equals("") && !this.actWorkcenterGeolocationViewModel.getM_Contrato_ID().equals("0")){
            this.actWorkcenterGeolocationViewModel.getLongitudeLatitude();

            this.latitudeTxt.setText(String.valueOf(this.actWorkcenterGeolocationViewModel.getLatitude()));
            this.longitudeTxt.setText(String.valueOf(this.actWorkcenterGeolocationViewModel.getLongitude()));
            this.geolocationBtn.setEnabled(true);
            this.navigationBtn.setEnabled(true);

            // Both coordinates zero disables navigation and skips the map. If only one is zero,
            // loadMap still runs, but the map callback then draws nothing.
            if (FunctionsUtil.isDoubleZero(this.actWorkcenterGeolocationViewModel.getLatitude()) && FunctionsUtil.isDoubleZero(this.actWorkcenterGeolocationViewModel.getLongitude())) {
                this.navigationBtn.setEnabled(false);
            } else {
                this.loadMap();
            }

            // The map area becomes visible even when there are no coordinates to draw.
            this.mapLocationLayout.setVisibility(View.VISIBLE);
        } else {
            FunctionsUtil.showMessageActivity(getString(R.string.str_valid_center), this);
        }
    }

    public void loadMap(){
        // The map fragment comes from the layout. If it is not found, nothing is drawn.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            // runOnUiThread runs at once when already on the main thread and otherwise posts, so
            // loadMap can be called from any thread.
            runOnUiThread(() -> mapFragment.getMapAsync(callback));
        }
    }

    public void clickWorkcenterSelectionBtn(View view){
        this.clientsZoneWorkcenterFilter();
    }

    public void clientsZoneWorkcenterFilter() {
        Intent intent = new Intent(this, ActSearchClientAreaWorkcenter.class);
        // The nombreintent extra tells the search screen which caller opened it. Its answer
        // returns to the launcher registered in onCreate.
        intent.putExtra("nombreintent","actfiltrarcentro");
        someActivityResultLauncher.launch(intent);
    }
}
