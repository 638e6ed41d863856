/*
 * Shows one input per measurement of a checklist item, keeps their mean and grades the item by how
 * far the measurements spread. loadMediaValores puts a label and then one EditText per list entry
 * into a table row, and each field's watcher writes the parsed value back into its own entry.
 * After each edit, calculateMedia stores the mean in the first entry's valorCalculado and displays
 * it. checkEstadoMedidas then compares every pair of measurements against the item's bounds, sets
 * valor and estado, and notifies the callback. The item and the list entries are changed in place.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.businessentities.MedidaCheckmBE;
import gim.androidv2.databinding.ChecklistItemMediaValoresBinding;

import java.util.List;

public class ChecklistPersonalizacionPimpWebMediaValoresFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME = "ChecklistPersonalizacionPimpWebMediaValoresFragment";

    private List<MedidaCheckmBE> medidaCheckmBEList;

    private ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged;

    private ChecklistItemMediaValoresBinding binding;

    public ChecklistPersonalizacionPimpWebMediaValoresFragment() {
    }

    private ChecklistPersonalizacionPimpWebMediaValoresFragment(CheckmBE checkItem,
                                                                List<MedidaCheckmBE> medidaCheckmBEList,
                                                                ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged) {
        super(checkItem);
        this.medidaCheckmBEList = medidaCheckmBEList;
        this.onStateValueChanged = onStateValueChanged;
    }

    public static ChecklistPersonalizacionPimpWebMediaValoresFragment newInstance(CheckmBE checkItem,
                                                                                  List<MedidaCheckmBE> medidaCheckmBEList,
                                                                                  ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged) {
        return new ChecklistPersonalizacionPimpWebMediaValoresFragment(checkItem, medidaCheckmBEList, onStateValueChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.checklist_item_media_valores, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored by the system without its item, list and callback: the checklist screen's
        // presenter puts a new fragment in this one's place.
        if (mCheckItem == null) return;
        loadMediaValores();
    }

    private void loadMediaValores() {
        // The label is added first so it heads the row, ahead of the measurement fields.
        binding.tableRowMedidas.addView(setTextView(mCheckItem.etiq_medida));

        // final so the anonymous watcher can capture the entry; each watcher writes only to the
        // entry it was built for.
        for (final MedidaCheckmBE medidaCheckmBE : medidaCheckmBEList) {

            // The listener is attached after the field is created with the stored value, so the
            // initial fill does not trigger a recompute.
            EditText etMedida = setEditText(String.valueOf(medidaCheckmBE.medida));

            etMedida.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty or unparsable text counts as 0.0 and still triggers the recompute, so
                    // a half-typed value pulls the mean toward zero until it is complete.
                    if(s.toString().isEmpty()) {
                        medidaCheckmBE.medida = 0.0d;
                    } else {
                        try {
                            medidaCheckmBE.medida = Double.parseDouble(s.toString());
                        } catch (NumberFormatException e) {
                            medidaCheckmBE.medida = 0.0d;
                        }
                    }

                    calculateMedia();

                    checkEstadoMedidas();
                }
            });

            binding.tableRowMedidas.addView(etMedida);

            // The initial displayed mean comes from the entry whose orden is 1. If no entry has
            // orden 1, the text keeps whatever the layout sets.
            if (medidaCheckmBE.orden == 1) {
                binding.tvValorCalc.setText(String.valueOf(medidaCheckmBE.valorCalculado));
            }

        }
    }

    private void calculateMedia() {
        double sum = 0;

        for (MedidaCheckmBE medidaCheckmBE : medidaCheckmBEList) {
            sum += medidaCheckmBE.medida;
        }

        // For example, 10, 11 and 12 sum to 33, and 33 / 3 = 11.0. An empty list creates no
        // fields, so no watcher can reach this division.
        double media = sum / medidaCheckmBEList.size();

        // The mean is kept only on the first entry; the other entries' valorCalculado are left as
        // they were.
        medidaCheckmBEList.get(0).valorCalculado = media;

        binding.tvValorCalc.setText(String.valueOf(round(media, 4)));
    }

    private void checkEstadoMedidas() {
        boolean allMedidasAreOK = true;

        // Every pair of measurements must differ within the allowed range
        for (MedidaCheckmBE medidaCheckmBE : medidaCheckmBEList) {

            for (MedidaCheckmBE medidaComparada : medidaCheckmBEList) {
                // Each entry is also paired with itself (difference 0), and each pair is tested in
                // both orders. With bounds of 0.3 each, the pair 10.0 and 10.4 yields -0.4, which
                // is below -0.3, so the item is "Mal".
                double valor = medidaCheckmBE.medida - medidaComparada.medida;

                if(valor <= mCheckItem.porcentaje_max && valor >= (mCheckItem.porcentaje_min * -1)) {
                    // The flag keeps one failing pair final for this run, so later passing pairs
                    // cannot restore "Bien".
                    if (allMedidasAreOK) {
                        mCheckItem.valor = 2;
                        mCheckItem.estado = "Bien";
                    }
                } else {
                    allMedidasAreOK = false;
                    mCheckItem.valor = 1;
                    mCheckItem.estado = "Mal";
                }
            }
        }

        // The callback runs after every edit, whether or not the grade changed.
        onStateValueChanged.onOptionSelected();
    }

}
