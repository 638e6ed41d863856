// Stand-in for Google Play services' FusedLocationProviderClient: answers from the platform's LocationManager
// (last known location of the enabled providers; updates from GPS and/or network). Without location
// permission the tasks fail.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** Platform listeners registered for each callback. */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The most recent last-known location among the enabled providers (result null if there is none). */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            // Only the platform's cached fixes from enabled providers are compared here, and the
            // newest by time wins, whereas Play services answers from the fused provider's own
            // last location.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return Task.forResult(best);
        } catch (SecurityException e) {
            return Task.forFailure();
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(location));
        try {
            boolean requested = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // GPS is used only for PRIORITY_HIGH_ACCURACY and the network provider for every
                // priority, so a request picks raw platform providers instead of the fused blend
                // Play services computes.
                boolean wanted = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                        || LocationManager.NETWORK_PROVIDER.equals(provider);
                if (wanted && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
                    requested = true;
                }
            }
            if (!requested) {
                return Task.forFailure();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            locationManager.removeUpdates(listener);
            return Task.forFailure();
        }
        synchronized (listeners) {
            LocationListener previous = listeners.put(callback, listener);
            if (previous != null) {
                locationManager.removeUpdates(previous);
            }
        }
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener == null) {
            return Task.forFailure();
        }
        locationManager.removeUpdates(listener);
        return Task.forResult(null);
    }
}
