/*
 * Shows the EPI tools of a work order as a list and forwards row taps to the view model. The
 * activity-scoped WorkOrderEditViewModel is fetched in onCreateView. In onViewCreated the adapter
 * is installed, the EPIs are loaded from the database, and the LiveData observer refreshes the
 * rows. Unlike the other work order tabs, this fragment starts no activity for a result.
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
import gim.androidv2.adapters.EPIsAdapter;
import gim.androidv2.business_logic.EPIToolBL;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderEPIsFragment extends Fragment {

    private RecyclerView episList;
    private EPIsAdapter epIsAdapter;
    private WorkOrderEditViewModel workOrderEditViewModel;

    public static WorkOrderEPIsFragment newInstance() {
        return new WorkOrderEPIsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_e_p_is, container, false);

        bindViews(view);

        return view;
    }

    public void bindViews(View view){
        episList = view.findViewById(R.id.episList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        // The load is requested before observing, which works because LiveData hands its latest
        // value to an observer when it attaches.
        workOrderEditViewModel.getEPIsFromBDD();

        workOrderEditViewModel.getEPIsData().observe(getViewLifecycleOwner(), epiToolBLS->{
            // Null emissions are skipped, so the adapter keeps its current rows.
            if(epiToolBLS != null){
                epIsAdapter.updateData(epiToolBLS);
            }
        });
    }

    private void setAdapter(){
        episList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        episList.setLayoutManager(linearLayoutManager);

        epIsAdapter = new EPIsAdapter((view,position) ->{
            EPIToolBL epiToolBL = epIsAdapter.getItemSelect(position);
            // This passes the selected item's current check value together with its position. The
            // adapter position is what identifies the row to the view model, so the list order
            // must match the view model's data.
            workOrderEditViewModel.setCheckOKEPI(epiToolBL.check, position);
        }, null);

        episList.setAdapter(epIsAdapter);
    }
}
