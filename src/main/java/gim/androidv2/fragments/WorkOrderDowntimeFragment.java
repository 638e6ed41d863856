/*
 * Shows the downtime entries recorded for a work order and opens ActTiempoParo to add a new entry
 * or edit one. The activity-scoped WorkOrderEditViewModel supplies the list from the database, and
 * an OK result from ActTiempoParo reloads it. The add button's enabled state and the row taps use
 * the same three conditions, so entries can only be added or edited while the work order is open,
 * not stopped and allowed by FlujoValidacionEdit.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gim.androidv2.ActTiempoParo;
import gim.androidv2.R;
import gim.androidv2.adapters.DowntimeAdapter;
import gim.androidv2.business_logic.DowntimeBL;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderDowntimeFragment extends Fragment {

    private RecyclerView downtimeList;
    private DowntimeAdapter downtimeAdapter;
    private FloatingActionButton newDowntimeBtn;

    private WorkOrderEditViewModel workOrderEditViewModel;
    ActivityResultLauncher<Intent> requestDowntimeResultLauncher;

    public static WorkOrderDowntimeFragment newInstance() {
        return new WorkOrderDowntimeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is registered in onCreate because registering later throws. The callback only
        // reloads from the database, so a cancelled screen leaves the list untouched.
        requestDowntimeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        workOrderEditViewModel.getDowntimeFromBDD();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_downtime, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view){
        downtimeList = view.findViewById(R.id.downtimeList);
        newDowntimeBtn = view.findViewById(R.id.newDowntimeBtn);

        newDowntimeBtn.setOnClickListener(view1 -> {
            Intent form = new Intent(getContext(), ActTiempoParo.class);
            // The add button passes 0 as RowId where a row tap passes the selected entry's id.
            // IdMant and Id_Nou carry the work order's id and row id in both cases.
            form.putExtra("RowId", 0);
            form.putExtra("IdMant", workOrderEditViewModel.getMantenId());
            form.putExtra("Id_Nou", workOrderEditViewModel.getRowIdManten());

            requestDowntimeResultLauncher.launch(form);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        // The load is started before observing, which works because LiveData delivers its latest
        // value when the observer attaches.
        workOrderEditViewModel.getDowntimeFromBDD();

        workOrderEditViewModel.getDowntimesBLData().observe(getViewLifecycleOwner(), downtimesBLS->{
            if(downtimesBLS != null){
                downtimeAdapter.updateData(downtimesBLS);
            }
        });

        // Both observers only trigger a recomputation. setEnabledDisabledData reads the current
        // flags from the view model rather than the emitted value, and null pause lists are
        // skipped.
        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), isClosedWO -> {
            setEnabledDisabledData();
        });

        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBLS -> {
            if(pausesBLS != null){
                setEnabledDisabledData();
            }
        });
    }

    private void setEnabledDisabledData(){
        boolean isClosedWO = workOrderEditViewModel.getIsClosedWO();
        boolean isStopped = workOrderEditViewModel.getIsStopped();
        boolean FlujoValidacionEdit = workOrderEditViewModel.getFlujoValidacionEdit();

        // All three must hold for the button to be enabled. For example, a stopped but open work
        // order (isStopped true) disables it even when FlujoValidacionEdit is true.
        newDowntimeBtn.setEnabled(!isClosedWO && !isStopped && FlujoValidacionEdit);
    }

    private void setAdapter(){
        downtimeList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        downtimeList.setLayoutManager(linearLayoutManager);

        downtimeAdapter = new DowntimeAdapter((view,position) ->{
            // Rows cannot be disabled, so the same three conditions the button uses are checked at
            // tap time, and a blocked tap does nothing and shows nothing.
            if(!workOrderEditViewModel.getIsClosedWO() && !workOrderEditViewModel.getIsStopped() && workOrderEditViewModel.getFlujoValidacionEdit()){
                DowntimeBL downtimeBL = downtimeAdapter.getItemSelect(position);
                Intent form = new Intent(getContext(), ActTiempoParo.class);
                form.putExtra("RowId", downtimeBL.id);
                form.putExtra("IdMant", workOrderEditViewModel.getMantenId());
                form.putExtra("Id_Nou", workOrderEditViewModel.getRowIdManten());

                requestDowntimeResultLauncher.launch(form);
            }

        }, null);

        downtimeList.setAdapter(downtimeAdapter);
    }
}
