/*
 * Shows the components of the asset held in the activity-scoped AssetViewModel as a vertical
 * RecyclerView list. onCreateView gets the view model and finds the list view; onViewCreated then
 * attaches the adapter, which depends on both being set.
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
import gim.androidv2.adapters.ListaComponentesAdapter;
import gim.androidv2.viewmodels.AssetViewModel;

public class AssetComponentsFragment extends Fragment {

    AssetViewModel assetViewModel;
    RecyclerView componentes;

    public AssetComponentsFragment() {
        // Required empty public constructor
    }

    public static AssetComponentsFragment newInstance() {
        return new AssetComponentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        assetViewModel = new ViewModelProvider(requireActivity()).get(AssetViewModel.class);
        View view = inflater.inflate(R.layout.fragment_asset_components, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        componentes = view.findViewById(R.id.componentes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAdapter();
    }

    private void setAdapter() {
        // This tells RecyclerView that content changes do not alter its own size, so it can skip
        // relayouts.
        componentes.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());
        componentes.setLayoutManager(mLayoutManager);

        // The component list is read once each time the view is created; this fragment registers
        // no observer for later changes.
        ListaComponentesAdapter listaAdapter = new ListaComponentesAdapter(assetViewModel.getComponentsByAsset());
        componentes.setAdapter(listaAdapter);
    }
}
