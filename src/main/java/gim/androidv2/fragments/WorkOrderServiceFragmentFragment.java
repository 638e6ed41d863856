/*
 * Shows the work order's services and, depending on the customer, pickers for the billing contract
 * and the contractor, all backed by the activity-scoped WorkOrderEditViewModel. Adding a service
 * or tapping one opens ActServicioEdit with the work order ids and the chosen contract and
 * contractor, and a RESULT_OK reply reloads the list through the services LiveData. For the three
 * ACCIONA customer variants both pickers are hidden and never bound, and for EROM only the
 * contractor picker is. Choosing a billing contract stores it and, outside EROM, refreshes the
 * contractor list and re-picks a contractor. The pickers lock once services exist, and observers
 * of the closed and paused state recompute what is enabled.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActServicioEdit;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.ServiceAdapter;
import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.business_logic.ServiceBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderServiceFragmentFragment extends Fragment {

    private WorkOrderEditViewModel workOrderEditViewModel;

    /**
     * Bound only for non-ACCIONA customers, so each use below repeats that customer check to avoid
     * touching the field while it is null.
     */
    private AutoCompleteTextView billingContractSpinner;
    private SpinnerClassAdapter billingContractAdapter;
    private TextInputLayout billingContractLayout;

    /**
     * Bound only when the customer is neither ACCIONA nor EROM; the matching checks elsewhere keep
     * these fields from being used unbound.
     */
    private AutoCompleteTextView contractorSpinner;
    private SpinnerClassAdapter contractorAdapter;
    private TextInputLayout contractorLayout;

    private RecyclerView servicesList;

    private FloatingActionButton newServiceBtn;

    private ServiceAdapter serviceAdapter;
    ActivityResultLauncher<Intent> requestServiceResultLauncher;

    public WorkOrderServiceFragmentFragment() {
    }

    public static WorkOrderServiceFragmentFragment newInstance() {
        return new WorkOrderServiceFragmentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only RESULT_OK triggers a reload; a cancelled edit leaves the list as it is.
        requestServiceResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // There are no request codes
                workOrderEditViewModel.getServicesFromBDD();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);

        View root = inflater.inflate(R.layout.fragment_work_order_service_fragment, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View view) {
        servicesList = view.findViewById(R.id.servicesList);

        newServiceBtn = view.findViewById(R.id.newServiceBtn);

        newServiceBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ActServicioEdit.class);

            // RowId 0 opens the editor for a new service, while tapping an existing row passes
            // that service's id instead.
            intent.putExtra("RowId", 0);
            intent.putExtra("IdMant", workOrderEditViewModel.getMantenId());
            intent.putExtra("Id_Nou", workOrderEditViewModel.getRowIdManten());
            // The contract and contractor sent are whatever the view model currently holds, so the
            // picker choices made on this screen carry into the new service.
            intent.putExtra("ContratoFact_ID", workOrderEditViewModel.getBillingContractId());
            intent.putExtra("ContratistaFact_ID", workOrderEditViewModel.getContratorId());
            requestServiceResultLauncher.launch(intent);
        });

        billingContractLayout = view.findViewById(R.id.billingContractLayout);
        contractorLayout = view.findViewById(R.id.contractorLayout);

        // The ACCIONA variants get neither picker, EROM gets only the billing contract, and every
        // other customer gets both.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            billingContractLayout.setVisibility(View.GONE);
            contractorLayout.setVisibility(View.GONE);
        } else {
            billingContractSpinner = view.findViewById(R.id.billingContractSpinner);
            // This runs before the contractor adapter exists, so the updateContractorsData call
            // made by a preselected contract does nothing here; setSpinnerContractor then builds
            // the contractor list on its own.
            setSpinnerContract();

            if (ValoresGenerales.isCustomerEROM()) {
                contractorLayout.setVisibility(View.GONE);
            } else {
                contractorSpinner = view.findViewById(R.id.contractorSpinner);
                setSpinnerContractor();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        workOrderEditViewModel.getServicesFromBDD();

        workOrderEditViewModel.getServicesBLData().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                serviceAdapter.updateData(list);

                if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO()) {
                    // Any existing service locks both pickers, and an empty list unlocks them.
                    // setEnabledDisabledData also writes these states, so whichever of the two
                    // runs last decides.
                    if (list.size() > 0) {
                        billingContractSpinner.setEnabled(false);
                        billingContractLayout.setEnabled(false);

                        if (!ValoresGenerales.isCustomerEROM()) {
                            contractorSpinner.setEnabled(false);
                            contractorLayout.setEnabled(false);
                        }
                    } else {
                        billingContractSpinner.setEnabled(true);
                        billingContractLayout.setEnabled(true);

                        if (!ValoresGenerales.isCustomerEROM()) {
                            contractorSpinner.setEnabled(true);
                            contractorLayout.setEnabled(true);
                        }
                    }
                }
            }
        });

        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), s -> setEnabledDisabledData());
        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBL -> {
            if (pausesBL != null) {
                setEnabledDisabledData();
            }
        });
    }

    private void setEnabledDisabledData() {
        boolean isClosedWO = workOrderEditViewModel.getIsClosedWO();
        boolean isStopped = workOrderEditViewModel.getIsStopped();
        boolean flujoValidacionEdit = workOrderEditViewModel.getFlujoValidacionEdit();
        // Logs on the order lock the pickers but not the add button.
        boolean areTherelogs = workOrderEditViewModel.getAreTherelogs();

        newServiceBtn.setEnabled(!isClosedWO && !isStopped && flujoValidacionEdit);

        if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            // The pickers need every condition of the add button and, in addition, no logs on the
            // order.
            billingContractSpinner.setEnabled(!isClosedWO && !isStopped && flujoValidacionEdit && !areTherelogs);
            billingContractLayout.setEnabled(!isClosedWO && !isStopped && flujoValidacionEdit && !areTherelogs);

            if (!ValoresGenerales.isCustomerEROM()) {
                contractorSpinner.setEnabled(!isClosedWO && !isStopped && flujoValidacionEdit && !areTherelogs);
                contractorLayout.setEnabled(!isClosedWO && !isStopped && flujoValidacionEdit && !areTherelogs);
            }
        }
    }

    private void setAdapter() {
        servicesList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        servicesList.setLayoutManager(llm);

        serviceAdapter = new ServiceAdapter((view, position) -> {
            // Rows can be opened for editing only while the order is editable; otherwise the tap
            // is ignored.
            if (!workOrderEditViewModel.getIsClosedWO() && !workOrderEditViewModel.getIsStopped() && workOrderEditViewModel.getFlujoValidacionEdit()) {
                ServiceBL item = serviceAdapter.getItemSelect(position);

                Intent intent = new Intent(getContext(), ActServicioEdit.class);

                intent.putExtra("RowId", item.id);
                intent.putExtra("IdMant", workOrderEditViewModel.getMantenId());
                intent.putExtra("Id_Nou", workOrderEditViewModel.getRowIdManten());
                intent.putExtra("ContratoFact_ID", workOrderEditViewModel.getBillingContractId());
                intent.putExtra("ContratistaFact_ID", workOrderEditViewModel.getContratorId());
                // Sends the id of the service chosen on the row along with the row id so the
                // editor can show the existing choice.
                intent.putExtra("ID_SERVICIO_SELEC", item.selectServiceId);

                requestServiceResultLauncher.launch(intent);
            }
        }, null);

        servicesList.setAdapter(serviceAdapter);
    }

    /**
     * Passing false to setText keeps the AutoCompleteTextView from filtering its list and showing
     * the dropdown when the name is set in code.
     */
    private void setSpinnerContractSelected(SpinnerClassBE item) {
        billingContractSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setBillingContract(item.getIdClass());
        if (!ValoresGenerales.isCustomerEROM()) {
            // A new contract can change the contractor list, so outside EROM the list is refreshed
            // and a contractor is picked again.
            updateContractorsData();
        }
    }

    private void setSpinnerContract() {
        // The adapter is built once per fragment instance; when the view is recreated, the else
        // branch only reattaches it to the new picker.
        if (billingContractAdapter == null) {
            
            billingContractAdapter =
                    new SpinnerClassAdapter(getActivity(), android.R.layout.simple_spinner_item, workOrderEditViewModel.getBillingContracts());
            billingContractSpinner.setAdapter(billingContractAdapter);

            // TYPE_NULL blocks typing and the soft keyboard, so the field works only as a
            // dropdown.
            billingContractSpinner.setInputType(InputType.TYPE_NULL);

            billingContractSpinner.setOnItemClickListener((parent, view1, position, id1) -> {
                SpinnerClassBE parentItem = (SpinnerClassBE) parent.getItemAtPosition(position);

                if (parentItem != null) {
                    setSpinnerContractSelected(parentItem);
                }
            });

            // Preselects the entry whose id matches the stored billing contract; if none matches,
            // the text stays empty and the stored id is not changed.
            for (int i = 0; i < billingContractAdapter.getCount(); i++) {
                if (workOrderEditViewModel.getBillingContractId() == billingContractAdapter.getItem(i).getIdClass()) {
                    setSpinnerContractSelected(billingContractAdapter.getItem(i));
                    break;
                }
            }
        } else {
            billingContractSpinner.setAdapter(billingContractAdapter);
        }
    }

    private void setSpinnerContractorSelected(SpinnerClassBE item) {
        contractorSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setContractor(item.getIdClass());
    }

    /**
     * Follows the same build-once pattern as setSpinnerContract, but reads the contractor list and
     * the stored contractor id.
     */
    private void setSpinnerContractor() {
        if (contractorAdapter == null) {
            contractorAdapter =
                    new SpinnerClassAdapter(getActivity(), android.R.layout.simple_spinner_item, workOrderEditViewModel.getContractors());
            contractorSpinner.setAdapter(contractorAdapter);

            contractorSpinner.setInputType(InputType.TYPE_NULL);

            contractorSpinner.setOnItemClickListener((parent, view1, position, id1) -> {
                SpinnerClassBE parentItem = (SpinnerClassBE) parent.getItemAtPosition(position);

                if (parentItem != null) {
                    setSpinnerContractorSelected(parentItem);
                }
            });

            // Shows the stored contractor if it is in the list; with no match nothing is selected
            // and the stored id stays as it was.
            for (int i = 0; i < contractorAdapter.getCount(); i++) {
                if (workOrderEditViewModel.getContratorId() == contractorAdapter.getItem(i).getIdClass()) {
                    setSpinnerContractorSelected(contractorAdapter.getItem(i));
                    break;
                }
            }
        } else {
            contractorSpinner.setAdapter(contractorAdapter);
        }
    }

    /**
     * Does nothing until setSpinnerContractor has built the adapter, which is the case when a
     * contract is preselected during binding.
     */
    public void updateContractorsData() {
        if (contractorAdapter != null) {
            contractorAdapter.updateData(workOrderEditViewModel.getContractors());
            // The first entry becomes the fallback choice, and the loop below replaces it if the
            // stored contractor is still in the new list. Example: with new ids [5, 8] and stored
            // id 8, 8 is set. With stored id 3, 5 is set and becomes the stored id.
            SpinnerClassBE selected = contractorAdapter.getCount() > 0 ? contractorAdapter.getItem(0) : null;

            for (int i = 0; i < contractorAdapter.getCount(); i++) {
                if (workOrderEditViewModel.getContratorId() == contractorAdapter.getItem(i).getIdClass()) {
                    selected = contractorAdapter.getItem(i);
                    break;
                }
            }
            // The fallback is null only when the refreshed list is empty; the shown text and the
            // stored contractor are then left unchanged.
            if (selected != null) {
                setSpinnerContractorSelected(selected);
            }
        }
    }
}
