/*
 * Builds a table for a checklist item in which each measurement is checked against its own
 * assigned value and a range around it. Label cells head the rows for the assigned value, max, min
 * and the measurements; the second and third measurement rows appear only when con_medida_2 or
 * con_medida_3 is 1. One column per list entry is then appended across those rows. When
 * sin_valor_asignado is 0, the assigned value and bounds are shown read-only; otherwise the
 * assigned value is editable and each edit recomputes that entry's max and min. Edits to the
 * assigned value or the first measurement regrade the item through checkEstadoMedidas, which sets
 * valor and estado and notifies the callback. Second and third measurements are only stored.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.businessentities.MedidaCheckmBE;
import gim.androidv2.databinding.ChecklistItemMedidaEstandarBinding;

import java.util.List;

public class ChecklistPersonalizacionPimpWebMedidaEstandarFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME = "ChecklistPersonalizacionPimpWebMedidaEstandarFragment";

    private List<MedidaCheckmBE> medidaCheckmBEList;

    private ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged;

    private ChecklistItemMedidaEstandarBinding binding;

    public ChecklistPersonalizacionPimpWebMedidaEstandarFragment() {
    }

    private ChecklistPersonalizacionPimpWebMedidaEstandarFragment(CheckmBE checkItem,
                                                                  List<MedidaCheckmBE> medidaCheckmBEList,
                                                                  ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged) {
        super(checkItem);
        this.medidaCheckmBEList = medidaCheckmBEList;
        this.onStateValueChanged = onStateValueChanged;
    }

    public static ChecklistPersonalizacionPimpWebMedidaEstandarFragment newInstance(CheckmBE checkItem,
                                                                                    List<MedidaCheckmBE> medidaCheckmBEList,
                                                                                    ChecklistPersonalizacionFragment.OnStateValueChanged onStateValueChanged) {
        return new ChecklistPersonalizacionPimpWebMedidaEstandarFragment(checkItem, medidaCheckmBEList, onStateValueChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.checklist_item_medida_estandar, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored by the system without its item, list and callback: the checklist screen's
        // presenter puts a new fragment in this one's place.
        if (mCheckItem == null) return;
        loadMedidasEstandar();
    }

    private void loadMedidasEstandar() {
        // A null testsignal becomes an empty prefix, so the label then reads " asignado" with a
        // leading space. With testsignal "X" it reads "X asignado".
        binding.tableRowValorAsignado.addView(setTextView(String.format("%s %s", (mCheckItem.testsignal == null ? "" : mCheckItem.testsignal), "asignado")));
        binding.tableRowMax.addView(setTextView(String.format("%s %s", (mCheckItem.testsignal == null ? "" : mCheckItem.testsignal), "max")));
        binding.tableRowMin.addView(setTextView(String.format("%s %s", (mCheckItem.testsignal == null ? "" : mCheckItem.testsignal), "min")));

        binding.tableRowMedida.addView(setTextView(mCheckItem.etiq_medida));

        // Optional rows get a label only when the flag is exactly 1. The same checks guard their
        // fields below, so the labels and columns stay aligned.
        if (mCheckItem.con_medida_2 == 1) {
            binding.tableRowMedida2.addView(setTextView(mCheckItem.etiq_medida_2));
        }

        if (mCheckItem.con_medida_3 == 1) {
            binding.tableRowMedida3.addView(setTextView(mCheckItem.etiq_medida_3));
        }

        // Each entry adds one cell to every active row in the same order, so column i belongs to
        // entry i in every row.
        for (final MedidaCheckmBE medidaCheckmBE : medidaCheckmBEList) {

            // With fixed assigned values, the stored valorMax and valorMin are shown as they are
            // and never recomputed here.
            if(mCheckItem.sin_valor_asignado == 0) {
                binding.tableRowValorAsignado.addView(setTextView(String.valueOf(medidaCheckmBE.valorAsignado)));
                binding.tableRowMax.addView(setTextView(String.valueOf(medidaCheckmBE.valorMax)));
                binding.tableRowMin.addView(setTextView(String.valueOf(medidaCheckmBE.valorMin)));
            } else {
                // Kept final so the watcher below can rewrite these two cells whenever the
                // assigned value changes.
                final TextView tvMax = setTextView(String.valueOf(medidaCheckmBE.valorMax));
                final TextView tvMin = setTextView(String.valueOf(medidaCheckmBE.valorMin));

                EditText etValorAsignado = setEditText(String.valueOf(medidaCheckmBE.valorAsignado));
                etValorAsignado.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the field zeros the assigned value and both bounds. The range
                        // collapses to [0, 0], so only a measurement of exactly 0 passes.
                        if(s.toString().isEmpty()) {
                            medidaCheckmBE.valorAsignado = 0.0d;
                            medidaCheckmBE.valorMax = 0.0d;
                            medidaCheckmBE.valorMin = 0.0d;
                        } else {
                            try {
                                medidaCheckmBE.valorAsignado = Double.parseDouble(s.toString());
                            } catch (NumberFormatException e) {
                                // Unparsable text, such as a lone "-" while typing, leaves the
                                // assigned value, the bounds, the displayed cells and the grade as
                                // they were.
                                return;
                            }
                            // The bounds are a percentage of the assigned value. With
                            // valorAsignado 50 and porcentaje_max 10, 50 * 10 / 100 = 5, which
                            // gives valorMax 55 and valorMin 45.
                            medidaCheckmBE.valorMax = medidaCheckmBE.valorAsignado + (medidaCheckmBE.valorAsignado * mCheckItem.porcentaje_max / 100);
                            medidaCheckmBE.valorMin = medidaCheckmBE.valorAsignado - (medidaCheckmBE.valorAsignado * mCheckItem.porcentaje_max / 100);
                        }

                        // The bounds are shown unrounded, exactly as computed.
                        tvMax.setText(String.valueOf(medidaCheckmBE.valorMax));
                        tvMin.setText(String.valueOf(medidaCheckmBE.valorMin));

                        // The regrade is needed because the bounds moved, even though no
                        // measurement changed.
                        checkEstadoMedidas();
                    }
                });

                binding.tableRowValorAsignado.addView(etValorAsignado);
                binding.tableRowMax.addView(tvMax);
                binding.tableRowMin.addView(tvMin);
            }

            // Every entry gets a measurement field, whatever the value of sin_valor_asignado.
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
                    // An empty field counts as 0.0 and is regraded. Unparsable text returns early,
                    // keeping the previous measurement and grade.
                    if(s.toString().isEmpty()) {
                        medidaCheckmBE.medida = 0.0d;
                    } else {
                        try {
                            medidaCheckmBE.medida = Double.parseDouble(s.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }

                    checkEstadoMedidas();
                }
            });

            binding.tableRowMedida.addView(etMedida);

            // The field is created only when con_medida_2 is 1, matching the label added above.
            if (mCheckItem.con_medida_2 == 1) {
                EditText etMedida2 = setEditText(String.valueOf(medidaCheckmBE.medida2));
                etMedida2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // medida2 is stored but triggers no regrade; checkEstadoMedidas reads only
                        // medida.
                        if(s.toString().isEmpty()) {
                            medidaCheckmBE.medida2 = 0.0d;
                        } else {
                            try {
                                medidaCheckmBE.medida2 = Double.parseDouble(s.toString());
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                    }
                });

                binding.tableRowMedida2.addView(etMedida2);
            }

            // The field is created only when con_medida_3 is 1, matching the label added above.
            if (mCheckItem.con_medida_3 == 1) {
                EditText etMedida3 = setEditText(String.valueOf(medidaCheckmBE.medida3));
                etMedida3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // medida3 is stored only, like medida2, and does not affect the grade.
                        if(s.toString().isEmpty()) {
                            medidaCheckmBE.medida3 = 0.0d;
                        } else {
                            try {
                                medidaCheckmBE.medida3 = Double.parseDouble(s.toString());
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                    }
                });

                binding.tableRowMedida3.addView(etMedida3);
            }
        }
    }

    /**
     * Grades the item by checking each entry's medida against that entry's own inclusive
     * [valorMin, valorMax].
     */
    private void checkEstadoMedidas() {
        boolean allMedidasAreOK = true;

        for(MedidaCheckmBE medidaCheckmBE : medidaCheckmBEList) {
            // With bounds 45 to 55, a measurement of 55 passes because the limits are inclusive,
            // and 55.1 fails.
            if(medidaCheckmBE.medida <= medidaCheckmBE.valorMax && medidaCheckmBE.medida >= medidaCheckmBE.valorMin) {
                // The flag stops a later passing entry from overwriting an earlier "Mal".
                if(allMedidasAreOK) {
                    mCheckItem.valor = 2;
                    mCheckItem.estado = "Bien";
                }
            } else {
                mCheckItem.valor = 1;
                mCheckItem.estado = "Mal";
                allMedidasAreOK = false;
            }
        }

        // The callback runs after every regrade so the screen sees the current valor and estado.
        onStateValueChanged.onOptionSelected();
    }
}
