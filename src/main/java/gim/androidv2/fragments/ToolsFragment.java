/*
 * Shows a list of tools from the activity-scoped ToolIPEsViewModel in a RecyclerView, filled once
 * while the view is created. Tapping a row opens a message dialog listing the work orders where
 * that tool is assigned. The customer flag decides whether the view model supplies that list as
 * text or in list form. The list is not observed, so later changes in the view model appear only
 * when the view is created again.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.ToolIPEsFragmentAdapter;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ToolIPEsViewModel;

public class ToolsFragment extends Fragment {

    private RecyclerView toolList;
    ToolIPEsFragmentAdapter customAdapter;
    ToolIPEsViewModel toolIPEsViewModel;

    public ToolsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        toolList = view.findViewById(R.id.toolList);
        // Scoped to the activity, so the same tool data is shared with other users of
        // ToolIPEsViewModel in that activity.
        toolIPEsViewModel = new ViewModelProvider(requireActivity()).get(ToolIPEsViewModel.class);
        displayData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * getTools() is called first so that getToolsList() is populated before it is read. With no
     * tools the adapter is cleared instead of built.
     */
    private void displayData() {
        toolIPEsViewModel.getTools();
        if (toolIPEsViewModel.getToolsList().size() > 0) {
            toolList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            toolList.setLayoutManager(linearLayoutManager);
            // The lambda reads customAdapter when a click happens, not when the lambda is created,
            // so the field is already assigned by then.
            customAdapter = new ToolIPEsFragmentAdapter((view, position) -> {
                displayOTsWhereToolisLocated(customAdapter.getItemSelect(position));
            }, toolIPEsViewModel.getToolsList());
            toolList.setAdapter(customAdapter);
        } else {
            // Setting a null adapter removes any rows left from an earlier adapter.
            toolList.setAdapter(null);
        }
    }

    private void displayOTsWhereToolisLocated(EstructuraGuellBE selectedTool){
        // Both branches use the same title. They differ only in which view model method produces
        // the work-order listing for the tool id.
        if (ValoresGenerales.isCustomerAGENOR_SNS()) {
            String title = getString(R.string.str_herramienta_asignada);
            FunctionsUtil.showMessageActivity(toolIPEsViewModel.getWOsListTxt(selectedTool.getId()), getActivity(), title);
        } else {
            String title = getString(R.string.str_herramienta_asignada);
            FunctionsUtil.showMessageActivity(toolIPEsViewModel.getWOsList(selectedTool.getId()), getActivity(), title);
        }
    }
}
