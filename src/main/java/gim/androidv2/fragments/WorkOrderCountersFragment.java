/*
 * Shows the counters of the work order being edited as a list and opens an editor for a tapped
 * counter. The WorkOrderEditViewModel is fetched from the activity, so this fragment shares the
 * same instance and data with the other work order fragments. onCreateView binds the list, then
 * onViewCreated installs the adapter, asks the view model to load counters from the database and
 * observes the counters LiveData to refresh the rows. When the editor returns RESULT_OK, the
 * counters are reloaded from the database.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActEditMaintenanceCounter;
import gim.androidv2.R;
import gim.androidv2.adapters.CounterAdapter;
import gim.androidv2.business_logic.CounterBL;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderCountersFragment extends Fragment {

    private RecyclerView countersList;
    private CounterAdapter counterAdapter;
    private WorkOrderEditViewModel workOrderEditViewModel;

    ActivityResultLauncher<Intent> requestCounterResultLauncher;
    public static WorkOrderCountersFragment newInstance() {
        return new WorkOrderCountersFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration has to happen in onCreate, because registering for an activity result after
        // the fragment has started throws an IllegalStateException.
        requestCounterResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        workOrderEditViewModel.getCountersFromBDD();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoping the view model to requireActivity() makes every fragment of the activity share
        // one instance, so their counters, documents and closed-state data stay in sync.
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_counters, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view){
        countersList = view.findViewById(R.id.countersList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        // The load can start before the observer is attached, because LiveData hands its latest
        // value to an observer as soon as that observer becomes active.
        workOrderEditViewModel.getCountersFromBDD();

        workOrderEditViewModel.getCountersData().observe(getViewLifecycleOwner(), countersBLS->{
            // Null emissions are ignored, so the adapter keeps showing its previous rows.
            if(countersBLS != null){
                counterAdapter.updateData(countersBLS);
            }
        });
    }

    private void setAdapter(){
        countersList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        countersList.setLayoutManager(linearLayoutManager);

        counterAdapter = new CounterAdapter((view,position) ->{
            // The closed state is read on each tap rather than when the adapter is built, so
            // closing the work order stops edits at once.
            if(!workOrderEditViewModel.getIsClosedWO()){
                editCounter(counterAdapter.getItemSelect(position));
            }
        }, null);

        countersList.setAdapter(counterAdapter);
    }

    public void editCounter(CounterBL counterBL){
        Intent form = new Intent(getActivity(), ActEditMaintenanceCounter.class);
        // The counter's rowId is the only data passed, and the key must match the one
        // ActEditMaintenanceCounter reads.
        form.putExtra("_idMantenDniContadores",counterBL.rowId);
        requestCounterResultLauncher.launch(form);
    }
}
