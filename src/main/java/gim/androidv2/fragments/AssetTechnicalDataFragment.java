/*
 * Lists the asset's technical data from the shared AssetViewModel in a RecyclerView whose rows may
 * be editable. Each non-null emission of the technical-data LiveData rebuilds the layout manager
 * and adapter. Editing is allowed unless the activity is in consulta mode or asset editing is 0.
 * saveData takes the adapter's current values and passes them to saveTechnicalData; it is public
 * and not called within this class, so the caller decides when edits are stored.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.TechnicalDataRecyclerAdapter;
import gim.androidv2.business_logic.TechnicalDataBL;
import gim.androidv2.viewmodels.AssetViewModel;

import java.util.List;

public class AssetTechnicalDataFragment extends Fragment {

    private TechnicalDataRecyclerAdapter adapter;
    private RecyclerView lvMnDatTec;

    private AssetViewModel assetViewModel;

    public static AssetTechnicalDataFragment newInstance() {
        return new AssetTechnicalDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        assetViewModel = new ViewModelProvider(requireActivity()).get(AssetViewModel.class);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_asset_technical_data, container, false);
        bindViews(view);
        return view;
    }

    public void bindViews(View view) {
        lvMnDatTec = view.findViewById(R.id.lvMnDatTec);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter replaces the old one on every emission, so values edited but not yet
        // passed through saveData are lost when the data emits again.
        assetViewModel.getTechnicalDataData().observe(getViewLifecycleOwner(), technicalData -> {
            if(technicalData != null){
                lvMnDatTec.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                lvMnDatTec.setLayoutManager(layoutManager);
                boolean camposEditados;

                // Same rule the other asset tabs use: consulta mode, or editing set to 0, makes
                // the rows read-only.
                if ((requireActivity().getIntent().hasExtra("CONSULTA_ESM") && requireActivity().getIntent().getStringExtra("CONSULTA_ESM").equals("CONSULTA_ESM")
                        || ValoresGenerales.options.editar_equipo == 0)) {
                    camposEditados = false;
                }else {
                    camposEditados = true;
                }

                adapter = new TechnicalDataRecyclerAdapter(technicalData, camposEditados );
                lvMnDatTec.setAdapter(adapter);
            }
        });
    }

    public void saveData() {
        // Does nothing until data has arrived at least once, because the adapter is created only
        // in the observer.
        if (adapter != null) {
            List<TechnicalDataBL> values = adapter.getValues();
            assetViewModel.saveTechnicalData(values);
        }
    }

}
