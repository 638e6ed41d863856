/*
 * Compares two measurements for a checklist item and rates the item by their difference.
 * onViewCreated fills the labels and the two inputs from the check item and the first
 * MedidaCheckmBE of the list. Each edit of either input parses the number into that measurement
 * and recomputes first minus second into valorCalculado. It then sets the item's valor and estado
 * by whether the difference lies in the allowed range and calls the OnStateValueChanged callback.
 * The list entry and the item are changed in place, so whoever passed them in sees the new values.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.businessentities.MedidaCheckmBE;
import gim.androidv2.databinding.ChecklistItemDiferenciaCamposBinding;

import java.util.List;

public class ChecklistPersonalizacionPimpWebDiferenciaCamposFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME =
            "ChecklistPersonalizacionPimpWebDiferenciaCamposFragment";

    private ChecklistItemDiferenciaCamposBinding binding;
    /**
     * Only the element at index 0 is read or written.
     */
    private List<MedidaCheckmBE> medidaCheckmBEList;
    private OnStateValueChanged onStateValueChanged;

    public ChecklistPersonalizacionPimpWebDiferenciaCamposFragment() {
        super();
    }

    /**
     * The list and the callback come only through this constructor, so a recreated instance has
     * neither; onViewCreated returns early in that case.
     */
    private ChecklistPersonalizacionPimpWebDiferenciaCamposFragment(CheckmBE checkItem, List<MedidaCheckmBE> medidaCheckmBEList,
                                                                    OnStateValueChanged onStateValueChanged) {
        super(checkItem);
        this.medidaCheckmBEList = medidaCheckmBEList;
        this.onStateValueChanged = onStateValueChanged;
    }

    public static ChecklistPersonalizacionPimpWebDiferenciaCamposFragment newInstance(
            CheckmBE checkItem, List<MedidaCheckmBE> medidaCheckmBEList,
            OnStateValueChanged onStateValueChanged) {

        return new ChecklistPersonalizacionPimpWebDiferenciaCamposFragment(checkItem, medidaCheckmBEList,
                onStateValueChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.checklist_item_diferencia_campos,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored by the system without its item, list and callback: the checklist screen's
        // presenter puts a new fragment in this one's place.
        if (mCheckItem == null) return;
        loadDiferenciaCampos();
    }

    private void loadDiferenciaCampos() {

        binding.tvTiempoCabina.setText(mCheckItem.etiq_medida);
        binding.tvTiempoCronometro.setText(mCheckItem.etiq_medida_2);

        // Filled before the watchers are added, so showing the stored values neither recomputes
        // nor rates the item.
        binding.etMedida.setText(String.valueOf(medidaCheckmBEList.get(0).medida));
        binding.etMedida2.setText(String.valueOf(medidaCheckmBEList.get(0).medida2));
        binding.tvValorCalc.setText(String.valueOf(medidaCheckmBEList.get(0).valorCalculado));

        binding.tvPorcMax.setText(String.valueOf(mCheckItem.porcentaje_max));
        // The lower limit is stored positive and shown negated, matching the range used in
        // checkEstadoMedidas.
        binding.tvPorcMin.setText(String.valueOf(mCheckItem.porcentaje_min * -1.0));

        binding.etMedida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparseable text counts as 0.0, so clearing the field still recomputes
                // with a zero measurement.
                if (s.toString().isEmpty()) {
                    medidaCheckmBEList.get(0).medida = 0.0;
                } else {
                    try {
                        medidaCheckmBEList.get(0).medida = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        medidaCheckmBEList.get(0).medida = 0.0;
                    }
                }

                calculateDiff();
                checkEstadoMedidas();
            }
        });

        binding.etMedida2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    medidaCheckmBEList.get(0).medida2 = 0.0;
                } else {
                    try {
                        medidaCheckmBEList.get(0).medida2 = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        medidaCheckmBEList.get(0).medida2 = 0.0;
                    }
                }

                calculateDiff();
                checkEstadoMedidas();
            }
        });
    }

    private void calculateDiff() {
        // The unrounded difference is stored; only the display goes through round to four places.
        // For example 10 minus 12.5 stores and shows -2.5.
        double diff = medidaCheckmBEList.get(0).medida - medidaCheckmBEList.get(0).medida2;

        medidaCheckmBEList.get(0).valorCalculado = diff;
        binding.tvValorCalc.setText(String.valueOf(round(diff, 4)));
    }

    private void checkEstadoMedidas() {

        // Good when -porcentaje_min <= difference <= porcentaje_max, both bounds included: with
        // max 5 and min 3, a difference of -3 is Bien (valor 2) and -3.5 is Mal (valor 1).
        if ((medidaCheckmBEList.get(0).valorCalculado <= mCheckItem.porcentaje_max) &&
                (medidaCheckmBEList.get(0).valorCalculado >= (mCheckItem.porcentaje_min * -1.0))) {

            mCheckItem.valor = 2;
            mCheckItem.estado = "Bien";
        }
        else {
            mCheckItem.valor = 1;
            mCheckItem.estado = "Mal";
        }

        // Called after every edit, even when the rating did not change.
        onStateValueChanged.onOptionSelected();
    }
}
