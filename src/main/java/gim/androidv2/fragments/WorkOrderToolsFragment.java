/*
 * Shows the work order's tools as a read-only list, taken from the activity-scoped
 * WorkOrderEditViewModel. onCreateView fetches the view model and binds the RecyclerView.
 * onViewCreated builds the adapter, asks the view model to load the tools and observes the tools
 * LiveData, passing each non-null list to the adapter.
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
import gim.androidv2.adapters.ToolsAdapter;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderToolsFragment extends Fragment {

    private WorkOrderEditViewModel workOrderEditViewModel;

    private RecyclerView toolsList;

    private ToolsAdapter toolsAdapter;

    public WorkOrderToolsFragment() {
    }

    public static WorkOrderToolsFragment newInstance() {
        return new WorkOrderToolsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to the activity, so this fragment reads the same work order state as the other
        // work order tabs.
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);

        View root = inflater.inflate(R.layout.fragment_work_order_tools, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View view) {
        toolsList = view.findViewById(R.id.toolsList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the observer below is registered, because the observer
        // calls toolsAdapter.updateData as soon as a list is posted.
        setAdapter();

        workOrderEditViewModel.getToolsFromBDD();

        // A null value is skipped, so the list keeps showing its last data.
        workOrderEditViewModel.getToolsData().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                toolsAdapter.updateData(list);
            }
        });
    }

    private void setAdapter() {
        toolsList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        toolsList.setLayoutManager(llm);

        // The click listener is empty and the second argument is null, so tapping a tool has no
        // effect.
        toolsAdapter = new ToolsAdapter((view, position) -> {

        }, null);

        toolsList.setAdapter(toolsAdapter);
    }

}
