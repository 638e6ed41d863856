/*
 * Lets the user view, capture by GPS, save and return a latitude/longitude pair, either for a
 * machine row or for a maintenance row. The OrigenActivity extra picks the mode: "ActCrearEquipo"
 * and "actGeolocalizacionESM" work on the machine given by ARG_MAQUINA_ID, and any other value
 * works on the maintenance record given by ARG_MANTEN_ID. onCreate opens the three table helpers,
 * and then bindata loads the stored pair into m_latitud/m_longitud and the text views. funciongps
 * replaces the pair from GPSTracker, guardar writes it back, and salir hands it to the caller.
 * onDestroy closes the cursors and tables.
 */
package gim.androidv2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.MANTEN_ARGUMENTS;

public class ActUsarGPS3 extends ActivityGIM {

    protected static final String CLASS_NAME = "actUsarGPS";
    protected Context m_context;

    protected gim.androidv2.business_logic.GIMManagerBL gimBL;
    Double m_latitud;
    /**
     * Both start at 0.0 through the chained assignment; valida treats a zero value as "not
     * obtained".
     */
    Double m_longitud = m_latitud = 0.0;

    private int mIDMAQUINA = 0;
    private String OrigenActivity = "";
    /**
     * The table helpers are built when the fields are set up, opened in onCreate and closed in
     * onDestroy.
     */
    MANTENTable mantenTable = new MANTENTable(this);
    Cursor manten;
    private int m_IdManten;

    MAQUINATable maquinaTable = new MAQUINATable(this);
    Cursor maquina;

    CONTRATOSTable contratoTable = new CONTRATOSTable(this);

    Cursor contrato;
    TextView txtLatitud;
    TextView txtLongitud;
    boolean mostrar = false;
    ImageButton button2;
    ImageButton imageButton1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usargpsv2);
        bindControls();
        setTitle(R.string.str_obtener_coordenadas);

        Log.d("USAR_GPS_3", "");
        m_context = getApplicationContext();
        // equals is called on this value in onCreate and bindata, so callers must pass the
        // OrigenActivity extra.
        OrigenActivity = getIntent().getStringExtra("OrigenActivity");
        this.gimBL = new GIMManagerBL();
        mIDMAQUINA = getIntent().getIntExtra(MANTEN_ARGUMENTS.ARG_MAQUINA_ID, 0);

        // Si no se ha pasado en el getIntent el id de mantenimiento, no se debe usar.
        if (!(OrigenActivity.equals("ActCrearEquipo") || (OrigenActivity.equals("actGeolocalizacionESM")))) {
            m_IdManten = getIntent().getIntExtra(MANTEN_ARGUMENTS.ARG_MANTEN_ID, 0);
        }

        // The tables are opened before bindata, which queries them.
        mantenTable.open();
        maquinaTable.open();
        contratoTable.open();
        bindata();
        button2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindControls() {
        txtLatitud = findViewById(R.id.txtLatitud);
        txtLongitud = findViewById(R.id.txtLongitud);
        button2 = findViewById(R.id.button2);
        imageButton1 = findViewById(R.id.imageButton1);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each cursor is closed before the table helper that produced it; the null checks cover
        // modes where a cursor was never fetched.
        if (manten != null)
            manten.close();
        if (mantenTable != null)
            mantenTable.close();
        if (maquina != null)
            maquina.close();
        if (maquinaTable != null)
            maquinaTable.close();
        if (contrato != null)
            contrato.close();
        if (contratoTable != null)
            contratoTable.close();
    }

    private void bindata() {
        if (OrigenActivity.equals("ActCrearEquipo") || (OrigenActivity.equals("actGeolocalizacionESM"))) {
            // Si es un alta
            if (mIDMAQUINA <= 0) {
                m_latitud = 0.0;
                m_longitud = 0.0;
            } else {

                maquina = maquinaTable.fetchById(mIDMAQUINA);

                // Machine coordinates are stored as text and may use a decimal comma, so they are
                // trimmed and the comma is swapped for a point before parsing: " 40,4168 " becomes
                // 40.4168.
                m_latitud = Double.parseDouble(maquina.getString(maquina.getColumnIndex("CC_LATITUD")).trim().replace(",", "."));
                m_longitud = Double.parseDouble(maquina.getString(maquina.getColumnIndex("CC_LONGITUD")).trim().replace(",", "."));
                maquina.close();

                // In actGeolocalizacionESM mode, if either stored value is non-zero, imageButton1
                // and button2 are disabled.
                if (!FunctionsUtil.isDoubleZero(m_latitud) || !FunctionsUtil.isDoubleZero(m_longitud)) {
                    if (OrigenActivity.equals("actGeolocalizacionESM")) {
                        imageButton1.setEnabled(false);
                        button2.setEnabled(false);
                    }
                }
            }
        } else { // Venimos de un mantenimiento.
            // This cursor stays open in the field until onDestroy. An empty LATITUD or LONGITUD
            // gives 0.00, and unlike the machine branch no comma is replaced before parsing.
            manten = mantenTable.fetchWhere("ID = " + m_IdManten);
            String lat = FunctionsUtil.safeCursorGetValue(manten, "LATITUD");
            m_latitud = !lat.isEmpty() ? Double.parseDouble(lat) : 0.00;
            String lon = FunctionsUtil.safeCursorGetValue(manten, "LONGITUD");
            m_longitud = !lon.isEmpty() ? Double.parseDouble(lon) : 0.00;
        }
        txtLatitud.setText(String.valueOf(m_latitud));
        txtLongitud.setText(String.valueOf(m_longitud));
    }

    public void mapas(View view) {
        if (valida()) {
            // The Maps URL gets an empty label, and the intent is limited to the Google Maps
            // package.
            String coordenadasUrl = FunctionsUtil.generarMapsUrl(m_latitud, m_longitud, "");
            Uri gmmIntentUri = Uri.parse(coordenadasUrl);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_msg_long_lat_must_obtain), Toast.LENGTH_LONG);
        }
    }

    public void funciongps(View view) {
        localizacion();
        mostrar = true;
    }

    private void localizacion() {
        GPSTracker gps = new GPSTracker(this);
        // Comprobar si GPS está habilitado
        if (gps.canGetLocation()) {
            // The fields take the GPS values before they are checked. If the check fails, the text
            // views keep showing the earlier pair while the fields hold the new one.
            m_latitud = gps.getLatitude();
            m_longitud = gps.getLongitude();
            if (valida()) {
                // Muestra latitud y longitud en el textview
                txtLatitud.setText(String.valueOf(m_latitud));
                txtLongitud.setText(String.valueOf(m_longitud));
            } else FunctionsUtil.showMessage(getString(R.string.str_err_coordinates_not_obtained), Toast.LENGTH_LONG);
            // Stopped only inside this branch; when no location is available nothing changes and
            // no message is shown.
            gps.stopUsingGPS();
        }
    }

    private boolean valida() {
        // Both values must be non-zero, so a point with latitude 0.0 and longitude -3.7 counts as
        // not obtained.
        return m_latitud != 0 && m_longitud != 0;
    }

    public void guardar(View view) {
        try {
            if (valida()) {

                if (OrigenActivity.equals("ActCrearEquipo") || (OrigenActivity.equals("actGeolocalizacionESM"))) {
                    // In machine mode only the machine row is updated.
                    maquinaTable.updateCoordinates(mIDMAQUINA, m_latitud.toString(), m_longitud.toString());
                    FunctionsUtil.showMessage(getString(R.string.str_msg_coordinates_saved), Toast.LENGTH_LONG);
                } else {
                    // In maintenance mode the maintenance row is always updated. The machine row
                    // is then given the same pair only if its stored pair is 0/0.
                    mantenTable.updateCoordinates(String.valueOf(m_IdManten), m_latitud.toString(), m_longitud.toString());

                    maquina = maquinaTable.fech("ID = " + mIDMAQUINA);
                    if (maquina != null) {
                        Double lat = Double.parseDouble(maquina.getString(maquina.getColumnIndex("CC_LATITUD")).trim().replace(",", "."));
                        Double lon = Double.parseDouble(maquina.getString(maquina.getColumnIndex("CC_LONGITUD")).trim().replace(",", "."));
                        maquina.close();
                        // Both stored values must be zero here, whereas valida needs both values
                        // to be non-zero.
                        if (lat == 0 && lon == 0)
                            maquinaTable.updateCoordinates(mIDMAQUINA, m_latitud.toString(), m_longitud.toString());
                    }
                    FunctionsUtil.showMessage(getString(R.string.str_msg_coordinates_saved), Toast.LENGTH_LONG);
                }
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_msg_long_lat_must_obtain), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_msg_data_not_saved), Toast.LENGTH_SHORT);
        }
    }

    public void salir(View view) {
        Intent in = new Intent();
        // Both values are returned as strings, such as "40.4168", with RESULT_OK even when they
        // are still zero.
        in.putExtra("longitud", String.valueOf(m_longitud));
        in.putExtra("latitud", String.valueOf(m_latitud));
        setResult(RESULT_OK, in);
        finish();
    }

}
