/*
 * Shows the asset's stmaq entries from the activity-scoped AssetViewModel in a vertical
 * RecyclerView. The model is fetched and the list view bound in onCreateView, and the adapter is
 * built in onViewCreated. No observer is attached, so the list shows whatever getStmaqByAsset
 * returns at that moment and does not follow later changes.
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
import gim.androidv2.adapters.stmaqESMAdapter;
import gim.androidv2.viewmodels.AssetViewModel;

public class AssetExplodedFragment extends Fragment {

    AssetViewModel assetViewModel;
    RecyclerView stmaqList;

    public static AssetExplodedFragment newInstance() {
        return new AssetExplodedFragment();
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
        View view = inflater.inflate(R.layout.fragment_asset_exploded, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        stmaqList = view.findViewById(R.id.stmaqList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

    }

    /**
     * Runs on each onViewCreated, so a recreated view gets a new stmaqESMAdapter built from a
     * fresh getStmaqByAsset call.
     */
    private void setAdapter() {
        stmaqList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        stmaqList.setLayoutManager(layoutManager);

        stmaqESMAdapter adapter = new stmaqESMAdapter(assetViewModel.getStmaqByAsset());
        stmaqList.setAdapter(adapter);
    }

}
