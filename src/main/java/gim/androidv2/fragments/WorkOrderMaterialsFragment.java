/*
 * Lists the materials of the work order held in the activity-scoped WorkOrderEditViewModel and
 * opens activities to add a material or edit a material's amount. Both activities are started
 * through one result launcher. Any RESULT_OK makes the view model reload materials from the
 * database, and the list observes and redraws them. The add button's enabled state is recomputed
 * when the closed flag or pause data change, and the button is hidden entirely when
 * getIndividualConductive is true.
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

import gim.androidv2.ActAddEditMaterial;
import gim.androidv2.ActAddEditMaterialAmount;
import gim.androidv2.R;
import gim.androidv2.adapters.MaterialAdapter;
import gim.androidv2.business_logic.MaterialBL;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderMaterialsFragment extends Fragment {
    private WorkOrderEditViewModel workOrderEditViewModel;

    private RecyclerView materialsList;

    private FloatingActionButton newMaterialBtn;

    private MaterialAdapter materialAdapter;

    /**
     * Registered in onCreate because result launchers must be registered before the fragment is
     * started. The add and edit flows share it, so both refresh the list the same way.
     */
    ActivityResultLauncher<Intent> requestMaterialResultLauncher;

    public static WorkOrderMaterialsFragment newInstance() {
        return new WorkOrderMaterialsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestMaterialResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Cancelled results and any other result code leave the list unchanged.
                    if(result.getResultCode() == Activity.RESULT_OK){
                        workOrderEditViewModel.getMaterialsFromBDD();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_materials, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        materialsList = view.findViewById(R.id.materialsList);

        newMaterialBtn = view.findViewById(R.id.newMaterialBtn);
        // Passes the work order, row, asset and workplace identifiers under the extra keys the add
        // activity reads.
        newMaterialBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ActAddEditMaterial.class);
            intent.putExtra("IDMANT", workOrderEditViewModel.getMantenId());
            intent.putExtra("ID_NOU", workOrderEditViewModel.getRowIdManten());
            intent.putExtra("DNI", workOrderEditViewModel.getDNIAsset());
            intent.putExtra("CONTRATO", workOrderEditViewModel.getWorkplaceId());

            requestMaterialResultLauncher.launch(intent);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the materials observer below runs, because that observer
        // writes into it.
        setAdapter();

        // Starts the load. The rows arrive through the materials LiveData observed next, not as a
        // return value.
        workOrderEditViewModel.getMaterialsFromBDD();

        workOrderEditViewModel.getMaterialsData().observe(getViewLifecycleOwner(), materialList -> {
            if(materialList != null) {
                materialAdapter.updateData(materialList);
            }
        });

        // This observer and the pauses observer below call the same recomputation, so the button
        // reflects whichever state changed last.
        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), aBoolean -> setEnabledDisabledData());

        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBL -> {
            if (pausesBL != null) {
                setEnabledDisabledData();
            }
        });

        // Hides the button rather than disabling it, so the later enable and disable updates have
        // no visible effect in this case.
        if(workOrderEditViewModel.getIndividualConductive()) {
            newMaterialBtn.setVisibility(View.GONE);
        }
    }

    private void setEnabledDisabledData(){
        boolean berClosedWOT = workOrderEditViewModel.getIsClosedWO();
        boolean isStopped = workOrderEditViewModel.getIsStopped();
        boolean flujoValidacionEdit = workOrderEditViewModel.getFlujoValidacionEdit();

        // The button is enabled only when the work order is not closed, not stopped, and
        // flujoValidacionEdit is true. For example, false, false and true enable it, and flipping
        // any one of the three disables it.
        newMaterialBtn.setEnabled(!berClosedWOT && !isStopped && flujoValidacionEdit);
    }

    private void setAdapter() {
        materialsList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        materialsList.setLayoutManager(layoutManager);

        // A tap on a row opens the amount editor only while the work order is not closed, with a
        // stock of -1. On a closed work order the tap does nothing.
        materialAdapter = new MaterialAdapter((view, position) -> {
            if(!workOrderEditViewModel.getIsClosedWO()){
                MaterialBL materialBL = materialAdapter.getItemSelect(position);
                editMaterial(materialBL, -1);
            }
        }, null);

        materialsList.setAdapter(materialAdapter);
    }

    /**
     * Sends the row's fields to the amount editor, converting quantity and idNou to strings and
     * passing stock as an int. It goes through the shared launcher, so a successful edit reloads
     * the list.
     */
    public void editMaterial(MaterialBL materialBL, int stock) {

        Intent edit_manten = new Intent(getActivity(), ActAddEditMaterialAmount.class);
        edit_manten.putExtra("_id", materialBL.idRow);
        edit_manten.putExtra("CANTIDAD", String.valueOf(materialBL.quantity));
        edit_manten.putExtra("DESCRIP", materialBL.descrip);
        edit_manten.putExtra("OBSERVACIONES", materialBL.observations);
        edit_manten.putExtra("NOU", String.valueOf(materialBL.idNou));
        edit_manten.putExtra("STOCK", stock);
        edit_manten.putExtra("ACTION", ActAddEditMaterialAmount.EDIT_MATERIAL);
        requestMaterialResultLauncher.launch(edit_manten);
    }
}
