/*
 * Shows two editable text fields, technical characteristics and location, filled from the values
 * passed to newInstance, and reports their text back to the hosting ActCrearEquipo. The arguments
 * are read in onCreate, the fields are bound in onCreateView, and onViewCreated fills them,
 * disables them on request and hides location for two customer configurations. Each field pushes
 * its text to the activity only when it loses focus, while the getters read the live text whenever
 * they are called, so both stay usable only while the view exists.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.ActCrearEquipo;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

/**
 * Fragment para información de características/ubicación.
 */
public class CrearEquipoV2CaracteristicasFragment extends Fragment {

    /**
     * Defaults used when the fragment has no arguments; onCreate overwrites them from the Bundle.
     */
    private boolean isDisabled = false;
    private String caracteristicas = "";
    private String ubicacion = "";

    // UI Elements
    private TextInputEditText txtCavbCaracteristicasTecnicas;
    private TextInputEditText txtCavUbicacion;

    /**
     * Values go into the arguments Bundle rather than fields, so Android can restore them when it
     * re-creates the fragment; the keys must match those read in onCreate.
     */
    public static CrearEquipoV2CaracteristicasFragment newInstance(boolean disabled, String caracteristicas, String ubicacion) {
        CrearEquipoV2CaracteristicasFragment fragment = new CrearEquipoV2CaracteristicasFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("DISABLED", disabled);
        bundle.putString("CARACTERISTICAS", caracteristicas);
        bundle.putString("UBICACION", ubicacion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDisabled = getArguments().getBoolean("DISABLED");
            caracteristicas = getArguments().getString("CARACTERISTICAS");
            ubicacion = getArguments().getString("UBICACION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crear_equipo_v2_caracteristicas, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields start from the argument values, not from any text the activity may hold
        // later.
        txtCavbCaracteristicasTecnicas.setText(caracteristicas);
        txtCavUbicacion.setText(ubicacion);

        // Only disables, never re-enables, which is enough because each new view starts enabled
        // from the layout.
        if (isDisabled) {
            txtCavbCaracteristicasTecnicas.setEnabled(false);
            txtCavUbicacion.setEnabled(false);
        }

        // Si la personalización es TELEFONICA o RALFAS, sólo se muestra Características
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerRALFAS()) {
            // A hidden field can't take focus, so its listener never fires and the activity never
            // receives a location from this screen.
            txtCavUbicacion.setVisibility(View.GONE);
        }

        // Listeners para enviar datos al padre cuando pierden el foco
        txtCavbCaracteristicasTecnicas.setOnFocusChangeListener((v, hasFocus) -> {
            // Text typed into a field that still has focus has not yet reached the activity;
            // getCaracteristicas reads it directly.
            if (!hasFocus) { // Cuando pierde el foco
                String texto = (txtCavbCaracteristicasTecnicas.getText() != null)
                    ? txtCavbCaracteristicasTecnicas.getText().toString() : "";
                ((ActCrearEquipo) requireActivity()).actualizarCaracteristicas(texto);
            }
        });

        // Same focus-loss rule as the characteristics field, reporting to actualizarUbicacion
        // instead.
        txtCavUbicacion.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String texto = (txtCavUbicacion.getText() != null)
                    ? txtCavUbicacion.getText().toString() : "";
                ((ActCrearEquipo) requireActivity()).actualizarUbicacion(texto);
            }
        });
    }

    private void bindViews(View view) {
        txtCavbCaracteristicasTecnicas = view.findViewById(R.id.txtCavbCaracteristicasTecnicas);
        txtCavUbicacion = view.findViewById(R.id.txtCavUbicacion);
    }

    /**
     * Must only run after onCreateView has bound the field, since it is null before that; a null
     * Editable yields "".
     */
    public String getCaracteristicas() {
        return txtCavbCaracteristicasTecnicas.getText() != null
            ? txtCavbCaracteristicasTecnicas.getText().toString()
            : "";
    }

    public String getUbicacion() {
        return txtCavUbicacion.getText() != null
            ? txtCavUbicacion.getText().toString()
            : "";
    }
}
