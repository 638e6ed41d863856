/*
 * Lists the labour entries of a work order and opens the labour editor activity to add or edit
 * them. The work order data lives in a WorkOrderEditViewModel scoped to the host activity.
 * onCreate registers two result launchers, onCreateView fetches the view model, and onViewCreated
 * builds the adapter, requests a load and starts observing. Every RESULT_OK from the editor calls
 * getWorksFromBDD, and the works LiveData then pushes the new list into the adapter. The add
 * button, the MOD checkbox and row clicks are allowed only while the order is not closed, not
 * stopped, and the validation flow allows editing.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gim.androidv2.ActListMantenDetail;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.WorkAdapter;
import gim.androidv2.business_logic.WorkBL;
import gim.androidv2.util.ActivityFactory;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;
import gim.androidv2.businessentities.MantenBE;

public class WorkOrderWorkersFragment extends Fragment {
    private WorkOrderEditViewModel workOrderEditViewModel;
    private RecyclerView worksList;
    private FloatingActionButton newWorkBtn;
    private CheckBox modChk;
    private WorkAdapter workAdapter;

    /**
     * On RESULT_OK from the editor, this launcher reloads the works; the observer in onViewCreated
     * then refreshes the list.
     */
    ActivityResultLauncher<Intent> requestWorkResultLauncher;
    /**
     * Handles the result of the detail selection screen by chaining straight into the editor
     * through requestWorkResultLauncher, so the list still reloads afterwards.
     */
    ActivityResultLauncher<Intent> requestSelectMantenDetailResultLauncher;

    public static WorkOrderWorkersFragment newInstance() {
        return new WorkOrderWorkersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both launchers are registered in onCreate, before the fragment starts, as the Activity
        // Result API requires. The callbacks read workOrderEditViewModel, which is only assigned
        // in onCreateView.
        requestWorkResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if(result.getResultCode() == Activity.RESULT_OK){
                workOrderEditViewModel.getWorksFromBDD();
            }
        });
        requestSelectMantenDetailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if(result.getResultCode() == Activity.RESULT_OK){
                Intent intent;
                intent = new Intent(getContext(), ActivityFactory.getManoDeObraActivity());
                intent.putExtra("RowId", 0);
                intent.putExtra("IdMant", workOrderEditViewModel.getMantenId());
                intent.putExtra("m_Contrato", workOrderEditViewModel.getWorkplaceId());
                intent.putExtra("m_Tipo", workOrderEditViewModel.getWorkOrderType());
                intent.putExtra("Id_Nou", workOrderEditViewModel.getRowIdManten());
                intent.putExtra("DNI", workOrderEditViewModel.getDNIAsset());
                // If the selection screen returns no data or no extras, mantenDetailId falls back
                // to 0.
                intent.putExtra("mantenDetailId", result.getData() != null && result.getData().getExtras() != null ?
                        result.getData().getExtras().getInt("mantenDetailId", 0) : 0);
                // The boolean is sent as an int, 1 or 0.
                intent.putExtra("conducIndividual", workOrderEditViewModel.getIndividualConductive() ? 1 : 0);
                requestWorkResultLauncher.launch(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Scoping to requireActivity() returns the one view model instance held by the host
        // activity, not a copy private to this fragment.
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View rootView = inflater.inflate(R.layout.fragment_work_order_workers, container, false);
        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View view) {
        worksList = view.findViewById(R.id.worksList);
        modChk = view.findViewById(R.id.modChk);

        newWorkBtn = view.findViewById(R.id.newWorkBtn);

        // When hoper_solo_nfc is set, the button is hidden and gets no listener; row clicks in
        // setAdapter are blocked by the same flag.
        if( !ValoresGenerales.options.hoper_solo_nfc) {
            newWorkBtn.setOnClickListener(view1 -> {
                Intent intent;

                // Individual conductive work orders for the FV customer first go to a detail
                // selection list; the editor is opened only after that screen returns RESULT_OK.
                if( ValoresGenerales.isCustomerFV() &&
                        workOrderEditViewModel.getWorkOrderType() == MantenBE.CONDUCTIVE &&
                        workOrderEditViewModel.getIndividualConductive()){
                    intent = new Intent(getContext(), ActListMantenDetail.class);
                    intent.putExtra("IDMANT", workOrderEditViewModel.getMantenId());
                    requestSelectMantenDetailResultLauncher.launch(intent);
                }
                else {
                    // Sends RowId 0, whereas a row click sends the existing row's idRow. This path
                    // passes conductiveIndividualId 0 and no mantenDetailId.
                    intent = new Intent(getContext(), ActivityFactory.getManoDeObraActivity());
                    intent.putExtra("RowId", 0);
                    intent.putExtra("IdMant", workOrderEditViewModel.getMantenId());
                    intent.putExtra("m_Contrato", workOrderEditViewModel.getWorkplaceId());
                    intent.putExtra("m_Tipo", workOrderEditViewModel.getWorkOrderType());
                    intent.putExtra("Id_Nou", workOrderEditViewModel.getRowIdManten());
                    intent.putExtra("DNI", workOrderEditViewModel.getDNIAsset());
                    intent.putExtra("conductiveIndividualId", 0);
                    requestWorkResultLauncher.launch(intent);
                }
            });
        } else {
            newWorkBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        // Starts the load; the works observer below receives the result.
        workOrderEditViewModel.getWorksFromBDD();

        workOrderEditViewModel.getWorksData().observe(getViewLifecycleOwner(), works -> {
            // A null list is ignored, so the adapter keeps showing what it already had.
            if(works != null) {
                workAdapter.updateData(works);
            }
        });

        // Any change to the closed state, or any non-null pauses value, recomputes which controls
        // are enabled.
        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), isClosed -> setEnabledDisabledData());
        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pauses -> {
            if(pauses != null) {
                setEnabledDisabledData();
            }
        });

        // The MOD checkbox is shown only for the GEINSTAL customer on the two opened corrective
        // types; otherwise its visibility stays as the layout sets it.
        if( ValoresGenerales.isCustomerGEINSTAL() && (workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE ||
                workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE)) {
            modChk.setVisibility(View.VISIBLE);
            // The stored value is applied before the listener is attached, and each later click
            // writes the new checked state back to the view model.
            modChk.setChecked(workOrderEditViewModel.isMOD());

            modChk.setOnClickListener(view1 -> workOrderEditViewModel.setMOD( modChk.isChecked() ));

        }
    }

    private void setEnabledDisabledData() {
        // For example, not closed, not stopped and flujo edit true gives enabled; flipping any one
        // of the three disables both controls.
        boolean enabled = !(workOrderEditViewModel.getIsClosedWO())
                && !workOrderEditViewModel.getIsStopped()
                && workOrderEditViewModel.getFlujoValidacionEdit();

        newWorkBtn.setEnabled(enabled);
        // The checkbox is enabled or disabled even when it is hidden.
        modChk.setEnabled(enabled);
    }

    private void setAdapter() {
        worksList.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager( getContext() );
        worksList.setLayoutManager(mLayoutManager);

        // The row click handler repeats the three edit checks plus the NFC-only option, so a
        // locked order cannot open existing rows either. The second adapter argument is passed as
        // null.
        workAdapter = new WorkAdapter(
                (view, position) -> {
                    if (!workOrderEditViewModel.getIsClosedWO()
                            && !workOrderEditViewModel.getIsStopped()
                            && workOrderEditViewModel.getFlujoValidacionEdit() &&
                            !ValoresGenerales.options.hoper_solo_nfc) {
                        // The position from the click is resolved to the WorkBL at that position
                        // in the adapter's current data.
                        WorkBL item = workAdapter.getItemSelect(position);
                        Intent intent;
                        intent = new Intent(getContext(), ActivityFactory.getManoDeObraActivity());
                        intent.putExtra("RowId", item.idRow);
                        intent.putExtra("IdMant", workOrderEditViewModel.getMantenId());
                        intent.putExtra("m_Contrato", workOrderEditViewModel.getWorkplaceId());
                        intent.putExtra("m_Tipo", workOrderEditViewModel.getWorkOrderType());
                        intent.putExtra("Id_Nou", workOrderEditViewModel.getRowIdManten());
                        intent.putExtra("DNI", workOrderEditViewModel.getDNIAsset());
                        requestWorkResultLauncher.launch(intent);
                    }
                },
                null);

        worksList.setAdapter(workAdapter);
    }
}
