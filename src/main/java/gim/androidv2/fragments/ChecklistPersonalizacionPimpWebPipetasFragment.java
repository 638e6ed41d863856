/*
 * Shows one pipette checklist item: an assigned value, three volume readings and three computed
 * results, all kept in the passed-in list of MedidaCheckmBE. Element 0 holds the assigned value,
 * the first reading and all three results, while elements 1 and 2 hold only the other two
 * readings. Each edit to a field writes the parsed number straight back into the shared list and
 * calls calculateMedidas. That method recomputes the average, the relative difference and the
 * sample standard deviation, grades the item and notifies the callback. The list must hold at
 * least three elements before onViewCreated runs.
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
import gim.androidv2.databinding.ChecklistItemPipetasBinding;

import java.util.List;

public class ChecklistPersonalizacionPimpWebPipetasFragment extends ChecklistPersonalizacionFragment{
    public static final String CLASS_NAME = "ChecklistPersonalizacionPimpWebPipetasFragment";
    /**
     * Belongs to the caller, not copied: edits here change the caller's objects in place.
     */
    private List<MedidaCheckmBE> medidaCheckmBEList;

    private ChecklistItemPipetasBinding binding;

    /**
     * Called after every recalculation, whether or not the grade changed.
     */
    private ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged;

    /**
     * Used when the system re-creates the fragment; the item, list and callback then stay null.
     */
    public ChecklistPersonalizacionPimpWebPipetasFragment(){ }

    private ChecklistPersonalizacionPimpWebPipetasFragment(
            CheckmBE checkItem,List<MedidaCheckmBE> medidaCheckmBEList,
            ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged) {
        super(checkItem);
        this.medidaCheckmBEList = medidaCheckmBEList;
        this.onStateValueChanged = onStateValueChanged;
    }

    /**
     * Values go through the constructor, not an arguments Bundle, so they are lost if the system
     * re-creates the fragment.
     */
    public static ChecklistPersonalizacionPimpWebPipetasFragment newInstance(
            CheckmBE checkItem,List<MedidaCheckmBE> medidaCheckmBEList,
            ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged) {
        return new ChecklistPersonalizacionPimpWebPipetasFragment(checkItem,medidaCheckmBEList,onStateValueChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.checklist_item_pipetas,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored by the system without its item, list and callback: the checklist screen's
        // presenter puts a new fragment in this one's place.
        if (mCheckItem == null) return;
        loadPipetas();
    }

    private void loadPipetas(){
        // An etiq_medida of "Volumen" gives the label "Volumen a medir".
        binding.tvEtiqMedida.setText(String.format("%s %s", mCheckItem.etiq_medida,"a medir"));

        // Initial texts are set before any watcher is attached, so filling the fields does not
        // trigger a recalculation.
        binding.etValorAsignado.setText(String.valueOf(medidaCheckmBEList.get(0).valorAsignado));

        binding.etVolumenMedida1.setText(String.valueOf(medidaCheckmBEList.get(0).medida));
        binding.etVolumenMedida2.setText(String.valueOf(medidaCheckmBEList.get(1).medida));
        binding.etVolumenMedida3.setText(String.valueOf(medidaCheckmBEList.get(2).medida));

        // Stored results are shown unrounded here; only recalculated values pass through round.
        binding.tvValorCalc.setText(String.valueOf(medidaCheckmBEList.get(0).valorCalculado));
        binding.tvValorCalc2.setText(String.valueOf(medidaCheckmBEList.get(0).valorCalculado2));
        binding.tvValorCalc3.setText(String.valueOf(medidaCheckmBEList.get(0).valorCalculado3));

        binding.etValorAsignado.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke; clearing the field counts as 0.0.
                if (s.toString().isEmpty()){
                    medidaCheckmBEList.get(0).valorAsignado = 0.0;
                }else{
                    medidaCheckmBEList.get(0).valorAsignado = parseValor(s.toString());
                }
                calculateMedidas();
            }
        });

        binding.etVolumenMedida1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()){
                    medidaCheckmBEList.get(0).medida = 0.0;
                }else{
                    medidaCheckmBEList.get(0).medida = parseValor(s.toString());
                }
                calculateMedidas();
            }
        });

        binding.etVolumenMedida2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()){
                    medidaCheckmBEList.get(1).medida = 0.0;
                }else{
                    medidaCheckmBEList.get(1).medida = parseValor(s.toString());
                }
                calculateMedidas();
            }
        });

        binding.etVolumenMedida3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()){
                    medidaCheckmBEList.get(2).medida = 0.0;
                }else{
                    medidaCheckmBEList.get(2).medida = parseValor(s.toString());
                }
                calculateMedidas();
            }
        });
    }

    private void calculateMedidas(){

        // Readings 10, 10.2 and 9.8 give an average of 10.0.
        final double promedio = ((medidaCheckmBEList.get(0).medida) +
                (medidaCheckmBEList.get(1).medida) +
                (medidaCheckmBEList.get(2).medida)) / 3;
        medidaCheckmBEList.get(0).valorCalculado = promedio;
        binding.tvValorCalc.setText(String.valueOf(round(medidaCheckmBEList.get(0).valorCalculado,4)));

        double diferenciaRelativa;
        // An assigned value of 0 would divide by zero below, so the difference is forced to 0.
        if (medidaCheckmBEList.get(0).valorAsignado == 0){
            diferenciaRelativa = 0;
        }else {
            // Computed as (sum − 3·assigned) / (3·assigned) / 100: sum 30.3 with assigned 10 gives
            // 0.3 / 30 = 0.01, then 0.0001.
            diferenciaRelativa = ((((medidaCheckmBEList.get(0).medida) +
                    (medidaCheckmBEList.get(1).medida) +
                    (medidaCheckmBEList.get(2).medida)) -
                    ((medidaCheckmBEList.get(0).valorAsignado) * 3)) /
                    ((medidaCheckmBEList.get(0).valorAsignado) * 3)) / 100;
        }
        medidaCheckmBEList.get(0).valorCalculado2 = diferenciaRelativa;
        binding.tvValorCalc2.setText(String.valueOf(round(medidaCheckmBEList.get(0).valorCalculado2,4)));

        // The grade in checkEstadoMedidas uses this value, not the relative difference.
        medidaCheckmBEList.get(0).valorCalculado3 = desvest(promedio);
        binding.tvValorCalc3.setText(String.valueOf(round(medidaCheckmBEList.get(0).valorCalculado3,4)));

        checkEstadoMedidas();
    }

    /**
     * Sample standard deviation of the three readings: squared deviations summed, divided by n−1 =
     * 2, then square-rooted. Readings 10, 10.2 and 9.8 around 10 give 0 + 0.04 + 0.04 = 0.08, then
     * 0.04, then 0.2.
     */
    private double desvest(double promedio) {

        double aux = 0;

        for (int i = 0; i < 3; i++) {

            final double pow = Math.pow(medidaCheckmBEList.get(i).medida - promedio, 2);
            aux = aux + pow;
        }

        double radicando = aux / 2;

        return  Math.sqrt(radicando);
    }

    // Text that is not yet a complete number, such as "." or "-", counts as 0.0 like an empty field.
    private static double parseValor(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Bounds are inclusive: with porcentaje_max 0.5 and porcentaje_min 0.5, a deviation of 0.2
     * lies in [−0.5, 0.5] and gives valor 2, "Bien"; 0.6 gives valor 1, "Mal".
     */
    private void checkEstadoMedidas() {
        final double d = medidaCheckmBEList.get(0).valorCalculado3;
        if (d <= mCheckItem.porcentaje_max && d >= (mCheckItem.porcentaje_min * -1)) {
            //Este el estado "bien"
            mCheckItem.valor = 2;
            mCheckItem.estado = "Bien";
        } else {
            //Este es el estado "mal"
            mCheckItem.valor = 1;
            mCheckItem.estado = "Mal";
        }
        onStateValueChanged.onOptionSelected();
    }
}
