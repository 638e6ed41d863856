package gim.androidv2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Obtiene la posición del dispositivo con el LocationManager de la plataforma: pide
 * actualizaciones al GPS y a la red y toma la última posición conocida del proveedor más reciente.
 * canGetLocation indica si había algún proveedor activo; latitud y longitud valen 0 mientras no
 * haya posición. stopUsingGPS deja de recibir actualizaciones.
 */
public class GPSTracker implements LocationListener {

    // Distancia mínima (metros) y tiempo mínimo (ms) entre actualizaciones
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final long MIN_TIME_BW_UPDATES = 60000;

    private final LocationManager locationManager;
    private Location location;
    private double latitude = 0;
    private double longitude = 0;
    private boolean canGetLocation = false;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    private void getLocation() {
        if (locationManager == null)
            return;

        try {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled)
                return;

            canGetLocation = true;

            // Las actualizaciones llegan por el hilo principal, sea cual sea el hilo que crea el
            // tracker.
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                updateLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }

            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                updateLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
        } catch (SecurityException e) {
            // Sin permiso de localización no hay posición.
            canGetLocation = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Se queda con la posición más reciente de las recibidas.
     */
    private void updateLocation(Location newLocation) {
        if (newLocation == null)
            return;

        if (location == null || newLocation.getTime() >= location.getTime()) {
            location = newLocation;
            latitude = newLocation.getLatitude();
            longitude = newLocation.getLongitude();
        }
    }

    /**
     * Deja de recibir actualizaciones de posición.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * True cuando el GPS o la red están activos.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
