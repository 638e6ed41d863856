// Stand-in for Google Maps' GoogleMap: there are no map tiles here, so the map holds its markers and camera
// and shows them as text in the SupportMapFragment's plain view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraUpdate camera;
    private TextView view;

    GoogleMap() {
    }

    public void clear() {
        markers.clear();
        show();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    /** Called by SupportMapFragment with its view (null when the view is destroyed). */
    void attach(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append(": ").append(marker.getPosition()).append('\n');
        }
        if (camera != null) {
            text.append("(").append(camera.target).append(") zoom ").append(camera.zoom);
        }
        view.setText(text.toString().trim());
    }
}
