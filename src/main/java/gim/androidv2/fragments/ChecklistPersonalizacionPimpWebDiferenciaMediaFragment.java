/*
 * Shows one checklist item whose single measurement is compared with a mean supplied by the
 * caller, and grades the item by that difference. newInstance hands the item, the measurement list
 * and a callback to the fragment, and onViewCreated fills the bound views from them and puts a
 * watcher on the measurement field. Each edit parses the text into the first list entry, stores
 * measurement minus mean in that entry's valorCalculado, sets the item's valor and estado, and
 * notifies the callback. Only the first list entry is ever read or written, so the list needs at
 * least one entry.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.businessentities.MedidaCheckmBE;
import gim.androidv2.databinding.ChecklistItemDiferenciaMediaBinding;

import java.util.List;

public class ChecklistPersonalizacionPimpWebDiferenciaMediaFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME = "ChecklistPersonalizacionPimpWebDiferenciaMediaFragment";

    private List<MedidaCheckmBE> medidaCheckmBEList;
    /**
     * Reference value the measurement is compared against; set once in the constructor and never
     * recomputed here.
     */
    private double mediaValores;

    /**
     * Fired after every regrade so the containing screen can react to the item's new valor and
     * estado.
     */
    private ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged;

    private ChecklistItemDiferenciaMediaBinding binding;

    /**
     * No-argument form used when the system recreates the fragment; it sets none of this class's
     * fields, which is why onViewCreated checks mCheckItem first.
     */
    public ChecklistPersonalizacionPimpWebDiferenciaMediaFragment() {
    }

    /**
     * Private, so a fragment carrying data can only come from newInstance.
     */
    private ChecklistPersonalizacionPimpWebDiferenciaMediaFragment(CheckmBE checkItem,
                                                                   List<MedidaCheckmBE> medidaCheckmBEList,
                                                                   ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged,
                                                                   double mediaValores) {
        super(checkItem);
        this.medidaCheckmBEList = medidaCheckmBEList;
        this.onStateValueChanged = onStateValueChanged;
        this.mediaValores = mediaValores;
    }

    public static ChecklistPersonalizacionPimpWebDiferenciaMediaFragment newInstance(CheckmBE checkItem,
                                                                                    List<MedidaCheckmBE> medidaCheckmBEList,
                                                                                    ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged,
                                                                                    double mediaValores) {
        return new ChecklistPersonalizacionPimpWebDiferenciaMediaFragment(checkItem, medidaCheckmBEList, onStateValueChanged, mediaValores);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.checklist_item_diferencia_media, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored by the system without its item, list and callback: the checklist screen's
        // presenter puts a new fragment in this one's place.
        if (mCheckItem == null) return;
        loadDiferenciaCampos();
    }

    private void loadDiferenciaCampos() {
        binding.tvDosisSonda.setText(mCheckItem.etiq_medida);

        // The field starts with the stored value. The watcher is attached further down, after this
        // setText, so this initial fill does not trigger a regrade.
        binding.etMedida.setText(String.valueOf(medidaCheckmBEList.get(0).medida));

        // The mean is shown as given, while later updates of tvValorCalc go through round(..., 4).
        binding.tvMedia.setText(String.valueOf(mediaValores));

        binding.tvValorCalc.setText(String.valueOf(medidaCheckmBEList.get(0).valorCalculado));

        binding.tvPorcMax.setText(String.valueOf(mCheckItem.porcentaje_max));

        // Shown negated because the lower bound in checkEstadoMedidas is -porcentaje_min.
        binding.tvPorcMin.setText(String.valueOf(mCheckItem.porcentaje_min * -1));

        binding.etMedida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field and unparsable text such as a lone "-" or "." both count as 0.0,
                // so the item is regraded on every keystroke.
                if(s.toString().isEmpty()) {
                    medidaCheckmBEList.get(0).medida = 0.0d;
                } else {
                    try {
                        medidaCheckmBEList.get(0).medida = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        medidaCheckmBEList.get(0).medida = 0.0d;
                    }
                }

                // Order matters: checkEstadoMedidas reads the valorCalculado that calculateDiff
                // has just written.
                calculateDiff();

                checkEstadoMedidas();
            }
        });
    }

    private void calculateDiff() {
        // For example, medida 10.5 with mean 10.2 gives about 0.3. The unrounded value is stored,
        // and only the displayed text passes through round.
        double valor = medidaCheckmBEList.get(0).medida - mediaValores;

        medidaCheckmBEList.get(0).valorCalculado = valor;

        binding.tvValorCalc.setText(String.valueOf(round(valor, 4)));
    }

    private void checkEstadoMedidas() {
        // Inclusive range [-porcentaje_min, porcentaje_max], applied to the raw difference. With
        // both set to 0.5, a difference of 0.3 gives valor 2 "Bien" and -0.6 gives valor 1 "Mal".
        if (medidaCheckmBEList.get(0).valorCalculado <= mCheckItem.porcentaje_max
                && medidaCheckmBEList.get(0).valorCalculado >= mCheckItem.porcentaje_min * -1) {
            mCheckItem.valor = 2;
            mCheckItem.estado = "Bien";
        } else {
            mCheckItem.valor = 1;
            mCheckItem.estado = "Mal";
        }

        onStateValueChanged.onOptionSelected();
    }
}
