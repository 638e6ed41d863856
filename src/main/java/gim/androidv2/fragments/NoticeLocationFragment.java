/*
 * Shows the notice's coordinates in two text fields and as a map marker. It also lets the user
 * replace them with the current device location after confirming, and start turn-by-turn
 * navigation to them. The map comes asynchronously from a child SupportMapFragment. Once it is
 * ready, the fragment observes the shared view model's location LiveData, and each non-null value
 * rewrites the fields, redraws a single marker and zooms to it.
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
import gim.androidv2.viewmodels.NoticeViewModel;

public class NoticeLocationFragment extends Fragment {

    /**
     * Activity-scoped, so location changes made here are seen by the other notice fragments.
     */
    private NoticeViewModel noticeViewModel;

    private TextInputEditText longitudeTxt;
    private TextInputEditText latitudeTxt;
    private ImageButton geolocationBtn;
    private ImageButton navigationBtn;

    private SupportMapFragment mapFragment;

    public static NoticeLocationFragment newInstance() {
        return new NoticeLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        noticeViewModel = new ViewModelProvider(this.requireActivity()).get(NoticeViewModel.class);

        View view = inflater.inflate(R.layout.fragment_notice_location, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        longitudeTxt = view.findViewById(R.id.longitudeTxt);
        latitudeTxt = view.findViewById(R.id.latitudeTxt);
        geolocationBtn = view.findViewById(R.id.geolocationBtn);
        navigationBtn = view.findViewById(R.id.navigationBtn);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is a child fragment declared in this layout, so it is found through the child
        // fragment manager. If it is absent, no callback is registered and the coordinate fields
        // are never filled.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }

        geolocationBtn.setOnClickListener(view1 -> {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            // Asks before overwriting the stored coordinates; "yes" delegates fetching and storing
            // to the view model, "no" just closes the dialog.
            builder.setMessage(getString(R.string.str_sustituir_coordenadas))
                    .setPositiveButton(getString(R.string.msj_si),
                           (dialog, which) -> noticeViewModel.getAndSetLocation())
                    .setNegativeButton(getString(R.string.msj_no),
                            (dialog, which) -> {
                            });
            builder.create().show();
        });

        navigationBtn.setOnClickListener(view2 -> {
            // Uses the view model's values, not the text fields, as latitude then longitude; for
            // example 40.4 and -3.7 give "google.navigation:q=40.4,-3.7".
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + noticeViewModel.getLatitude() + "," + noticeViewModel.getLongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            requireContext().startActivity(mapIntent);
        });
    }

    /**
     * Created with the fragment, but it only runs after getMapAsync in onViewCreated, so
     * getViewLifecycleOwner is available when the observer is registered.
     */
    private final OnMapReadyCallback callback = new OnMapReadyCallback() {

        @Override
        public void onMapReady(GoogleMap googleMap) {
            noticeViewModel.getLocationData().observe(getViewLifecycleOwner(), location -> {
                if (location != null) {
                    // Clearing first keeps exactly one marker on the map after every location
                    // update.
                    googleMap.clear();
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    longitudeTxt.setText(String.valueOf(location.longitude));
                    latitudeTxt.setText(String.valueOf(location.latitude));

                    LatLng point = new LatLng(location.latitude, location.longitude);
                    googleMap.addMarker(new MarkerOptions().position(point).title("Point"));

                    // Zoom level 15 frames the street around the point, and the camera moves with
                    // animation rather than jumping.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));

                }
            });
        }
    };
}
