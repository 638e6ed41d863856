/*
 * Shows the asset's maintenance history for a date range chosen in an embedded
 * ControlBuscarPorFechasFragment. saveInputData, the OnDataIsInput entry point, asks the shared
 * model to load history between the "DESDE" and "HASTA" values from the database. The model's
 * history LiveData then drives displayHistory. A null bundle instead drops the list's adapter.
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
import gim.androidv2.adapters.HistorialEsmAdapter;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.interfaces.OnDataIsInput;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.AssetViewModel;

import java.util.List;

public class AssetHistoricalFragment extends Fragment implements OnDataIsInput {

    private RecyclerView historial;
    AssetViewModel assetViewModel;

    public static AssetHistoricalFragment newInstance() {
        return new AssetHistoricalFragment();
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
        View view = inflater.inflate(R.layout.fragment_asset_historical, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        historial = view.findViewById(R.id.historial);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replaced on every onViewCreated, so a recreated view gets a fresh date control in
        // layoutControlFechas.
        ControlBuscarPorFechasFragment fragment =
                ControlBuscarPorFechasFragment.newInstance();

        //Adaptar los fragments en el contenedor
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layoutControlFechas, fragment)
                .commit();

        assetViewModel.getHistoryESMBEData().observe(getViewLifecycleOwner(), historialESMBES -> {
            if (historialESMBES != null) {
                displayHistory(historialESMBES);
            }

        });

    }

    @Override
    public void saveInputData(Bundle bundle) {
        if (bundle != null){
            // Both dates are passed as read; a missing key gives null.
            assetViewModel.getHistoryESMBEFromBDD(bundle.getString("DESDE"), bundle.getString("HASTA"));
        } else {
            // Removing the adapter makes the next displayHistory build a new layout manager and
            // adapter.
            historial.setAdapter(null);
        }
    }


    /**
     * Reuses the current adapter through updateHistory when one is set; otherwise it installs a
     * layout manager and a new adapter. The list size is both the quantity that picks the plural
     * form and the number placed in it, so 1 and 3 results can show different wording where the
     * resource defines both.
     */
    private void displayHistory(List<HistoryESMBE> historialEsm) {
        if (historial.getAdapter() != null) {
            HistorialEsmAdapter historialEsmAdapter = (HistorialEsmAdapter) historial.getAdapter();
            historialEsmAdapter.updateHistory(historialEsm);

        } else {
            historial.setLayoutManager(new LinearLayoutManager(getContext()));
            historial.setHasFixedSize(true);
            historial.setAdapter(new HistorialEsmAdapter(getActivity(), historialEsm));

        }

        FunctionsUtil.showMessage(getResources().getQuantityString(R.plurals.numero_de_resultados, historialEsm.size(), historialEsm.size()));
    }

}
