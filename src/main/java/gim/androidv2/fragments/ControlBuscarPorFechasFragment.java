/*
 * Provides a date-range search form nested inside a parent fragment that implements OnDataIsInput.
 * Tapping either date field opens a DatePickerDialog capped at the moment the view was created.
 * The "hasta" picker also cannot go below the chosen "desde" date. Buscar sends both fields' texts
 * under FECHA_DESDE and FECHA_HASTA, but only when the app is not in offline mode and is
 * connected. Limpiar resets the dates and sends null instead.
 */
package gim.androidv2.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.interfaces.OnDataIsInput;
import gim.androidv2.util.FunctionsUtil;

import java.util.Calendar;

public class ControlBuscarPorFechasFragment extends Fragment {

    public static final String FECHA_DESDE = "DESDE";
    public static final String FECHA_HASTA = "HASTA";

    /**
     * Set only when the parent fragment implements OnDataIsInput.
     */
    private OnDataIsInput dataSaverListener;

    TextInputEditText desde;
    TextInputEditText hasta;
    TextInputLayout hastaLayout;
    MaterialButton limpiar;
    MaterialButton buscar;

    /**
     * The three calendars are created in onViewCreated and read by the pickers and limpiar.
     */
    private Calendar mFechaDesde;
    private Calendar mFechaHasta;
    /**
     * Creation time of the view, used as the upper date limit of both pickers.
     */
    private Calendar mMaximaFecha;

    public static ControlBuscarPorFechasFragment newInstance() {
        ControlBuscarPorFechasFragment fragment = new ControlBuscarPorFechasFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void bindViews(View view) {

        desde = view.findViewById(R.id.desde);
        desde.setOnClickListener(v -> abrirControlFecha(v.getId()));

        hasta = view.findViewById(R.id.hasta);
        hasta.setOnClickListener(v -> abrirControlFecha(v.getId()));
        hastaLayout = view.findViewById(R.id.hastaLayout);

        limpiar = view.findViewById(R.id.limpiar);
        limpiar.setOnClickListener(v ->  limpiar());

        buscar = view.findViewById(R.id.buscar);
        buscar.setOnClickListener(v -> {
            // Offline mode is checked first; the connectivity check only runs when it is off.
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getText(R.string.msj_solo_modo_online).toString(), Toast.LENGTH_LONG);
            } else if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
            } else {
                buscar();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buscar_por_fechas,
                container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFechaDesde = Calendar.getInstance();
        mFechaHasta = Calendar.getInstance();
        mMaximaFecha = Calendar.getInstance();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Verifica si el padre implementa nuestro listener
        if (getParentFragment() instanceof OnDataIsInput) {
            dataSaverListener = (OnDataIsInput) getParentFragment();
        } else {
            // Shows a message and continues rather than throwing, leaving the listener unset.
            FunctionsUtil.showMessage(context
                    + " must implement OnDataIsInput fragment listener");
        }
    }

    private void limpiar() {
        // Clones keep later set() calls on the from/to calendars from moving the upper limit.
        mFechaHasta = (Calendar) mMaximaFecha.clone();
        mFechaDesde = (Calendar) mMaximaFecha.clone();
        desde.setText("");
        hasta.setText("");
        if (hastaLayout.isErrorEnabled()) {
            hastaLayout.setError(null);
            hastaLayout.setErrorEnabled(false);
        }
        // Null tells the parent the filter was cleared.
        dataSaverListener.saveInputData(null);
    }

    public void buscar() {
        // Sends the fields' displayed text, not the Calendar values; both keys are always present,
        // empty when a field has no text.
        Bundle datos = new Bundle();
        String mFechaDesde = "";
        if (desde.getText() != null) {
            mFechaDesde = desde.getText().toString();
        }
        datos.putString(FECHA_DESDE, mFechaDesde);
        String mFechaHasta = "";
        if (hasta.getText() != null) {
            mFechaHasta = hasta.getText().toString();
        }
        datos.putString(FECHA_HASTA, mFechaHasta);
        dataSaverListener.saveInputData(datos);
    }

    /**
     * Receives the id of the tapped view and picks the matching picker.
     */
    private void abrirControlFecha(int fecha) {
        if (fecha == R.id.desde) {
            DatePickerDialog calendario =
                    new DatePickerDialog(getActivity(),
                            (view, year, month, dayOfMonth) -> {
                                // set(year, month, day) changes only the date fields, so the time
                                // of day from the calendar's creation stays.
                                mFechaDesde.set(year, month, dayOfMonth);
                                desde.setText(FunctionsUtil.dateToString(
                                        mFechaDesde));
                                //Si la fecha desde, es mayor a la fecha hasta, enviamos el mensaje.
                                if (mFechaDesde.after(mFechaHasta)) {
                                    mFechaHasta = (Calendar) mMaximaFecha.clone();
                                    hasta.setText("");
                                    hastaLayout.setErrorEnabled(true);
                                    hastaLayout.setError(getString(R.string.str_err_fecha_fin_mayor_que_inicio));
                                }
                            }, mFechaDesde.get(Calendar.YEAR),
                            mFechaDesde.get(Calendar.MONTH),
                            mFechaDesde.get(Calendar.DAY_OF_MONTH));
            //configurando el maximo de fecha.
            calendario.getDatePicker()
                    .setMaxDate(mMaximaFecha.getTimeInMillis());
            calendario.show();
        } else if (fecha == R.id.hasta) {
            boolean fechaDesdeInformado = true;
            // After limpiar the "desde" field is empty, so no lower limit is applied.
            if (desde.getText() == null || desde.getText().toString().isEmpty()) {
                fechaDesdeInformado = false;
            }

            DatePickerDialog calendario =
                    new DatePickerDialog(getActivity(),
                            (view, year, month, dayOfMonth) -> {
                                mFechaHasta.set(year, month, dayOfMonth);
                                hasta.setText(FunctionsUtil.dateToString(mFechaHasta));
                                hastaLayout.setErrorEnabled(false);
                                hastaLayout.setError(null);
                            }, mFechaHasta.get(Calendar.YEAR), mFechaHasta.get(Calendar.MONTH),
                            mFechaHasta.get(Calendar.DAY_OF_MONTH));

            if (fechaDesdeInformado) {
                // With "desde" on the 5th, the "hasta" picker cannot go to the 4th or earlier.
                calendario.getDatePicker().setMinDate(mFechaDesde.getTimeInMillis());
            }

            //Configurando el maximo de fecha.
            calendario.getDatePicker()
                    .setMaxDate(mMaximaFecha.getTimeInMillis());
            calendario.show();
        }
    }
}
