/*
 * Shows the work order's location from the activity-scoped WorkOrderEditViewModel on an embedded
 * map and in latitude and longitude text fields. The user can also pick which location type is
 * used, request new coordinates, or start turn-by-turn navigation. onCreateView obtains the view
 * model and binds the views, so onViewCreated and the map callback can rely on both. Location
 * updates reach the screen only through the map-ready callback, which observes the view model's
 * location data and redraws everything for each non-null value. The radio buttons and the
 * geolocation button write back to the view model, which may then emit new location data.
 */
package gim.androidv2.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderLocationFragment extends Fragment {
    /**
     * Obtained from the hosting activity's ViewModelProvider, so this state is shared with the
     * other work order fragments in the same activity.
     */
    private WorkOrderEditViewModel workOrderEditViewModel;

    private TextInputEditText longitudeTxt;
    private TextInputEditText latitudeTxt;

    private RadioButton assetSelectedBtn;
    private RadioButton mantenSelectedBtn;
    private RadioButton centerSelectedBtn;

    private ImageButton geolocationBtn;
    private ImageButton navigationBtn;

    /**
     * Kept as a field and handed to getMapAsync. The coordinate text fields are filled only from
     * inside this callback, so they stay empty until the map is ready.
     */
    private final OnMapReadyCallback callback = new OnMapReadyCallback() {

        /**
         * Manipulates the map once available.
         * This callback is triggered when the map is ready to be used.
         * Each time the location data changes, the map is cleared, a marker is placed at the
         * location and the camera is moved to it.
         * If Google Play services is not installed on the device, the user will be prompted to
         * install it inside the SupportMapFragment. This method will only be triggered once the
         * user has installed Google Play services and returned to the app.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Observing with the view lifecycle owner stops updates when this view is destroyed. A
            // recreated view registers a fresh observer through its own getMapAsync call in
            // onViewCreated.
            workOrderEditViewModel.getLocationData().observe(getViewLifecycleOwner(), locationBL -> {
                if (locationBL != null) {
                    googleMap.clear();
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    longitudeTxt.setText(String.valueOf(locationBL.longitude));
                    latitudeTxt.setText(String.valueOf(locationBL.latitude));

                    // LatLng takes latitude first, while the text fields above are filled
                    // longitude first.
                    LatLng ubicacion = new LatLng(locationBL.latitude, locationBL.longitude);
                    googleMap.addMarker(new MarkerOptions().position(ubicacion).title("Point"));
                    // Animates to the new position instead of jumping, using a fixed zoom of 15.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ubicacion, 15));

                    selectButtonLocationSelect(locationBL.typeLocation);
                }
            });
        }
    };

    public static WorkOrderLocationFragment newInstance() {
        return new WorkOrderLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_location, container, false);

        bindViews(view);

        // Makes the asset option the initial radio choice. The view model is not told about it,
        // because the click listeners are only attached later in onViewCreated.
        assetSelectedBtn.setChecked(true);

        return view;
    }

    private void bindViews(View view) {
        longitudeTxt = view.findViewById(R.id.longitudeTxt);
        latitudeTxt = view.findViewById(R.id.latitudeTxt);

        assetSelectedBtn = view.findViewById(R.id.assetSelectedBtn);
        mantenSelectedBtn = view.findViewById(R.id.mantenSelectedBtn);
        centerSelectedBtn = view.findViewById(R.id.centerSelectedBtn);

        geolocationBtn = view.findViewById(R.id.geolocationBtn);
        navigationBtn = view.findViewById(R.id.navigationBtn);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // If the map child fragment is absent, the callback is never registered, so neither the
        // map nor the coordinate fields are ever filled.
        if(mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }


        // 0 = asset, 1 = work order, 2 = center
        assetSelectedBtn.setOnClickListener(v -> workOrderEditViewModel.changeLocationSelect(0));

        mantenSelectedBtn.setOnClickListener(v -> workOrderEditViewModel.changeLocationSelect(1));

        centerSelectedBtn.setOnClickListener(v -> workOrderEditViewModel.changeLocationSelect(2));


        // Asks for confirmation before calling getAndSetLocation. Only the positive button acts;
        // the negative button just closes the dialog.
        geolocationBtn.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            builder.setMessage(getString(R.string.str_sustituir_coordenadas))
                    .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> workOrderEditViewModel.getAndSetLocation())
                    .setNegativeButton(getString(R.string.msj_no), (dialog, id) -> {});

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        navigationBtn.setOnClickListener(v -> {
            // Builds the navigation URI from the view model's current coordinates, latitude first.
            // For example, latitude 40.4 and longitude -3.7 give google.navigation:q=40.4,-3.7,
            // which is sent as an ACTION_VIEW intent.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + workOrderEditViewModel.getLatitude() + "," + workOrderEditViewModel.getLongitude());

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            requireContext().startActivity(mapIntent);
        });
    }

    /**
     * Re-enables the geolocation button on every location update, then disables it only for
     * location type 0 when the Crear_equipo option is not 1. For example, type 0 with Crear_equipo
     * 0 disables it, while types 1 and 2 always leave it enabled.
     */
    private void selectButtonLocationSelect(int typeLocation) {
        geolocationBtn.setEnabled(true);

        if (typeLocation == 0) {
            if (ValoresGenerales.options.Crear_equipo != 1) {
                geolocationBtn.setEnabled(false);
            }
        }
    }
}
