package gim.androidv2.util;

import java.util.HashMap;

import gim.androidv2.ValoresGenerales;

/**
 * Par de coordenadas (longitud, latitud) tal como se guardan en las tablas: como texto. Vacías
 * ("") hasta que se indican o se obtienen del GPS.
 */
public class Coordinates {

    private String longitude = "";
    private String latitude = "";

    public Coordinates() {
    }

    public Coordinates(double longitude, double latitude) {
        this.longitude = String.valueOf(longitude);
        this.latitude = String.valueOf(latitude);
    }

    public void setCoordinates(String longitude, String latitude) {
        this.longitude = longitude == null ? "" : longitude.trim();
        this.latitude = latitude == null ? "" : latitude.trim();
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude == null ? "" : longitude.trim();
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude == null ? "" : latitude.trim();
    }

    /** Lanza NumberFormatException si la longitud no es un número. */
    public double getLongitudeInDoubleType() {
        return Double.parseDouble(longitude.replace(',', '.'));
    }

    /** Lanza NumberFormatException si la latitud no es un número. */
    public double getLatitudeInDoubleType() {
        return Double.parseDouble(latitude.replace(',', '.'));
    }

    /** Deja las coordenadas vacías. */
    public void resetCoordinates() {
        this.longitude = "";
        this.latitude = "";
    }

    /**
     * Toma la posición actual del dispositivo. Si no hay posición disponible las coordenadas no
     * cambian.
     */
    public void trackCurrentPositionCoordinates() {
        HashMap<String, Double> position = FunctionsUtil.getCurrentLocationCoordenates(ValoresGenerales.appContext);
        if (position.get("Latitude") != null && position.get("Longitude") != null) {
            this.longitude = String.valueOf(position.get("Longitude"));
            this.latitude = String.valueOf(position.get("Latitude"));
        }
    }

    /** True si las coordenadas actuales son válidas (ver {@link #validCoordinates}). */
    public boolean isValid() {
        return validCoordinates(longitude, latitude);
    }

    /**
     * Dos valores numéricos dentro de rango (±180) que no sean ambos cero. Se usa con el par en
     * cualquier orden, por eso los dos se comprueban con el mismo límite.
     */
    public static boolean validCoordinates(String first, String second) {
        try {
            double a = Double.parseDouble(first.trim().replace(',', '.'));
            double b = Double.parseDouble(second.trim().replace(',', '.'));
            if (Double.isNaN(a) || Double.isNaN(b) || Math.abs(a) > 180 || Math.abs(b) > 180) {
                return false;
            }
            return !(FunctionsUtil.isDoubleZero(a) && FunctionsUtil.isDoubleZero(b));
        } catch (Exception e) {
            return false;
        }
    }
}
