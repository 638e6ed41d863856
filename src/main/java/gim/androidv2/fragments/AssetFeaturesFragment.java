/*
 * Shows and edits the asset's free-text characteristics. The field is filled from the shared
 * model's asset LiveData on each non-null emission. Its text is written back through setMemoMaq
 * when the view is destroyed, so leaving the tab stores edits in the shared model. saveData is
 * public, so other code can also push the text earlier.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.AssetBL;
import gim.androidv2.viewmodels.AssetViewModel;

public class AssetFeaturesFragment extends Fragment {

    private TextInputEditText txtCavCaracteristicas;

    private AssetViewModel assetViewModel;

    public static AssetFeaturesFragment newInstance() {
        return new AssetFeaturesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        assetViewModel = new ViewModelProvider(requireActivity()).get(AssetViewModel.class);
        View view = inflater.inflate(R.layout.fragment_asset_features, container, false);
        bindViews(view);
        return view;
    }

    /**
     * In consulta mode, or when editing is 0, the field is only disabled: it still receives text,
     * and saveData still writes that text back.
     */
    public void bindViews(View view) {
        txtCavCaracteristicas = view.findViewById(R.id.txtCavCaracteristicas);

        if ((requireActivity().getIntent().hasExtra("CONSULTA_ESM") && requireActivity().getIntent().getStringExtra("CONSULTA_ESM").equals("CONSULTA_ESM")
                || ValoresGenerales.options.editar_equipo == 0
        )) {
            txtCavCaracteristicas.setEnabled(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assetViewModel.getAssetData().observe(getViewLifecycleOwner(), assetBL -> {
            if (assetBL == null) {
                return;
            }

            loadData(assetBL);
        });
    }

    /**
     * Replaces whatever is in the field, including unsaved typing, each time the asset LiveData
     * emits.
     */
    public void loadData(AssetBL assetBL) {
        this.txtCavCaracteristicas.setText(assetBL.memoMaq);
    }

    public void saveData() {
        // Only a null Editable is skipped; an empty field is saved as an empty string.
        if (this.txtCavCaracteristicas.getText() == null) {
            return;
        }
        this.assetViewModel.setMemoMaq(this.txtCavCaracteristicas.getText().toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveData();
    }

}
