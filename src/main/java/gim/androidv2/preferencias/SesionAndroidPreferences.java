package gim.androidv2.preferencias;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Datos de la sesión abierta en el servidor (FEC_INI, MIN_INI, USUARIO...), guardados en un fichero
 * de preferencias propio para poder cerrarla después (WS setLogoutSesion).
 */
public class SesionAndroidPreferences {

    private static final String PREFERENCES_NAME = "SesionAndroid";

    private final SharedPreferences preferences;

    public SesionAndroidPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /** Borra todos los datos de la sesión. */
    public void resetPreferences() {
        preferences.edit().clear().apply();
    }
}
