/*
 * Edits a checklist parameter that is either free text or a date picked from a dialog. onCreate
 * reads the item's type and its current value (param_fecha for dates, param_texto otherwise).
 * onCreateView binds the field and button and installs their listeners, and onViewCreated fills
 * the field and enables the control that suits the type. Each text change that differs from the
 * last known value is sent to the OnDataIsInput listener together with this class name.
 */
package gim.androidv2.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.Calendar;

public class ChecklistPersonalizacionEROMFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME = "ChecklistPersonalizacionEROMFragment";

    /**
     * Values of CheckmBE.tipo handled specially here; any other type leaves both controls as the
     * layout sets them.
     */
    private final static int TIPO_PARAM_FECHA = 2;
    private final static int TIPO_PARAM_TEXTO = 5;

    TextInputEditText valorParam;
    ImageButton botonFecha;

    /**
     * These belong to each instance, so every item keeps its own type and value.
     */
    private int mTipoCheckItem;
    private String mValorParam;

    public ChecklistPersonalizacionEROMFragment() {
        super();
    }

    private ChecklistPersonalizacionEROMFragment(CheckmBE checkItem) {
        super(checkItem);
    }

    public static ChecklistPersonalizacionEROMFragment newInstance(CheckmBE checkItem) {
        return new ChecklistPersonalizacionEROMFragment(checkItem);
    }

    public void bindViews(View view) {
        valorParam = view.findViewById(R.id.valorParam);
        botonFecha = view.findViewById(R.id.botonFecha);

        botonFecha.setOnClickListener(view1 -> {
            // The picker opens on today's date, and the chosen date is written into the field as
            // text, which fires the watcher below and so reports it. The month is passed on as
            // DatePickerDialog gives it, zero-based.
            DatePickerDialog datePicker = new DatePickerDialog(getActivity(), (datePicker1, year, month, day) -> {
                valorParam.setText(FunctionsUtil.crearFechaStringFormat(day, month, year));
            }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        });

        valorParam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Comparing with mValorParam keeps the initial setText in onViewCreated, which
                // also fires this watcher, from reporting the unchanged stored value: with "abc"
                // stored, setting "abc" sends nothing, while typing "abcd" sends "abcd".
                if (!input.equals(mValorParam)) {
                    Bundle results = new Bundle();
                    results.putString(ChecklistPersonalizacionFragment.STRING_VALUE, input);
                    results.putString(ChecklistPersonalizacionFragment.CLASS_NAME_KEY, CLASS_NAME);
                    dataSaverListener.saveInputData(results);

                    // Updated only after a send, so the next comparison is against the last
                    // reported value.
                    mValorParam = input;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without its item: the checklist screen's presenter puts a new
        // fragment in this one's place.
        if (mCheckItem == null) return;

        mTipoCheckItem = this.mCheckItem.tipo;
        // Date items keep their value in param_fecha, every other type in param_texto.
        this.mValorParam = mTipoCheckItem == TIPO_PARAM_FECHA ? this.mCheckItem.param_fecha : this.mCheckItem.param_texto;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checklist_item_erom, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped for null or empty values, which leaves the field as the layout sets it.
        if (this.mValorParam != null && !this.mValorParam.isEmpty()) {
            valorParam.setText(this.mValorParam);
        }

        // Also runs after a recreation without the item, when mTipoCheckItem is 0 and neither case
        // matches.
        switch (mTipoCheckItem) {
            case TIPO_PARAM_TEXTO:
                valorParam.setEnabled(true);
                break;
            case TIPO_PARAM_FECHA:
                botonFecha.setVisibility(View.VISIBLE);
                break;
        }
    }
}
