/*
 * Shows the asset's coordinates on a Google Map and in two text fields, and offers two actions.
 * The map loads asynchronously. Once it is ready, callback observes the shared model's location
 * LiveData, and on each non-null value it clears the map, writes the fields, drops one marker and
 * zooms to level 15. The geolocation button confirms before calling getAndSetLocation. The
 * navigation button opens a google.navigation intent for the model's latitude and longitude.
 */
package gim.androidv2.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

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
import gim.androidv2.viewmodels.AssetViewModel;

public class AssetLocationFragment extends Fragment {

    private ImageButton geolocationBtn, navigationBtn;
    private TextInputEditText longitudeTxt, latitudeTxt;

    private AssetViewModel assetViewModel;

    public static AssetLocationFragment newInstance() {
        return new AssetLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        assetViewModel = new ViewModelProvider(requireActivity()).get(AssetViewModel.class);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_asset_location, container, false);
        bindViews(view);
        return view;
    }

    /**
     * In consulta mode, or when editing is 0, only the two buttons are disabled; the text fields
     * are left as they are.
     */
    private void bindViews(View view) {
        longitudeTxt = view.findViewById(R.id.longitudeTxt);
        latitudeTxt = view.findViewById(R.id.latitudeTxt);

        geolocationBtn = view.findViewById(R.id.geolocationBtn);
        navigationBtn = view.findViewById(R.id.navigationBtn);

        //Desactivar modificación si tiene permisos de solo lectura
        if ((requireActivity().getIntent().hasExtra("CONSULTA_ESM") && requireActivity().getIntent().getStringExtra("CONSULTA_ESM").equals("CONSULTA_ESM")
                || ValoresGenerales.options.editar_equipo == 0)) {
            geolocationBtn.setEnabled(false);
            navigationBtn.setEnabled(false);
        }
    }

    /**
     * The observer is registered inside onMapReady, so nothing is shown until the map is ready. It
     * is tied to the view lifecycle, so each recreated view's map registers its own observer.
     */
    private final OnMapReadyCallback callback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            assetViewModel.getLocationData().observe(getViewLifecycleOwner(), locationBL -> {
                if (locationBL == null) {
                    return;
                }

                // Clearing first removes the previous marker, so only the latest position is
                // marked.
                googleMap.clear();
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                longitudeTxt.setText(String.valueOf(locationBL.longitude));
                latitudeTxt.setText(String.valueOf(locationBL.latitude));

                // LatLng takes latitude first: latitude 40.4 and longitude -3.7 place the marker
                // at (40.4, -3.7).
                LatLng currentPosition = new LatLng(locationBL.latitude, locationBL.longitude);

                googleMap.addMarker(new MarkerOptions()
                        .position(currentPosition)
                        .title("Point"));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
            });
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is a child fragment declared in the layout under R.id.map. If it isn't found, no
        // observer is registered and the coordinate fields stay empty.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(callback);
        }

        geolocationBtn.setOnClickListener(v -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
            String message = getString(R.string.str_sustituir_coordenadas);
            // Choosing no only closes the dialog; the coordinates change only through
            // getAndSetLocation on yes.
            alertDialog.setMessage(message)
                    .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> assetViewModel.getAndSetLocation())
                    .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {

                    });


            AlertDialog dialog = alertDialog.create();

            dialog.show();
        });

        navigationBtn.setOnClickListener(v -> {
            // Uses the model's getters, not the text fields: latitude 40.4 and longitude -3.7 give
            // "google.navigation:q=40.4,-3.7".
            Uri mapsIntentUri = Uri.parse("google.navigation:q=" + assetViewModel.getLatitude() + "," + assetViewModel.getLongitude());
            Intent intent = new Intent(Intent.ACTION_VIEW, mapsIntentUri);
            requireContext().startActivity(intent);
        });
    }

}
