/*
 * Shows and edits the job description and observations of the work order held in the
 * activity-scoped WorkOrderEditViewModel. Depending on the customer checks in ValoresGenerales, it
 * may add a SAT observations field or a comments button. Field hints depend on both the work order
 * type and the customer. Text is reloaded whenever the view model's work order data emits,
 * editability is recomputed on closed or pause changes, and the typed text is written back to the
 * view model when the view is destroyed.
 */
package gim.androidv2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActComments;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.WorkOrderBL;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;
import gim.androidv2.businessentities.MantenBE;

public class WorkOrderObservationsFragment extends Fragment {
    private WorkOrderEditViewModel workOrderEditViewModel;

    private TextInputLayout jobDescriptionLayout;
    private TextInputLayout observationsLayout;

    private TextInputEditText jobDescriptionTxt;
    private TextInputEditText observationsTxt;
    /**
     * Bound only under one customer check and null otherwise, so every use of it sits behind that
     * same check.
     */
    private TextInputEditText SATObservationsTxt;

    /**
     * Bound only under the four customer checks in bindViews and null for any other customer.
     */
    private MaterialButton commentsBtn;

    public static WorkOrderObservationsFragment newInstance() {
        return new WorkOrderObservationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_observations, container, false);

        bindViews(view);

        return view;
    }

    public void bindViews(View view) {
        jobDescriptionLayout = view.findViewById(R.id.jobDescriptionLayout);
        observationsLayout = view.findViewById(R.id.observationsLayout);

        jobDescriptionTxt = view.findViewById(R.id.jobDescriptionTxt);
        observationsTxt = view.findViewById(R.id.observationsTxt);

        // The SAT observations layout is made visible and its field bound only under this customer
        // check.
        if(ValoresGenerales.isCustomerTELEFONICA()) {
            TextInputLayout SATObservationsLayout = view.findViewById(R.id.SATObservationsLayout);
            SATObservationsLayout.setVisibility(View.VISIBLE);

            SATObservationsTxt = view.findViewById(R.id.SATObservationsTxt);
        }

        // The comments button is bound, shown and given its click handler only when one of these
        // four customer checks passes.
        if(ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerACCIONA_MEXICO() ||
                ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA()) {
            commentsBtn = view.findViewById(R.id.commentsBtn);
            commentsBtn.setVisibility(View.VISIBLE);
            setClickComments();
        }
    }

    public void setClickComments() {
        // Opens the comments activity for the current work order id and type. It uses plain
        // startActivity, so nothing here reacts to a result.
        commentsBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ActComments.class);
            intent.putExtra("idmanten", workOrderEditViewModel.getMantenId());
            intent.putExtra("tipo", workOrderEditViewModel.getWorkOrderType());
            startActivity(intent);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each non-null work order emission reapplies the hints and overwrites both text fields,
        // replacing anything typed since the previous emission.
        workOrderEditViewModel.getWorkOrderData().observe(getViewLifecycleOwner(), workOrderBL -> {
            if (workOrderBL != null) {
                loadData(workOrderBL);
            }
        });

        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), aBoolean -> setEnabledDisabledData());

        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBL -> {
            if(pausesBL != null) {
                setEnabledDisabledData();
            }
        });
    }

    /**
     * Types 2, 8 and 14 get the same pair of hints: str_obs_cliente and str_obs_internas for the
     * four checked customers, and str_obs_internas and str_materiales_herramientas for everyone
     * else. Types 20, 5, 6 and 10 set the first pair for those four customers, but for the SAT
     * customer they set only the observations hint. Any other type or customer keeps the layout's
     * own hints.
     */
    public void setTitleDataByType(int type) {

        switch (type)
        {
            case 2:
            case 8:
                if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() ||
                        ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()){
                    jobDescriptionLayout.setHint(getString(R.string.str_obs_cliente));
                    observationsLayout.setHint(getString(R.string.str_obs_internas));
                }else {
                    jobDescriptionLayout.setHint(getString(R.string.str_obs_internas));
                    observationsLayout.setHint(getString(R.string.str_materiales_herramientas));
                }
                break;
            case 14:
                if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() ||
                        ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()){
                    jobDescriptionLayout.setHint(getString(R.string.str_obs_cliente));
                    observationsLayout.setHint(getString(R.string.str_obs_internas));
                }else {
                    jobDescriptionLayout.setHint(getString(R.string.str_obs_internas));
                    observationsLayout.setHint(getString(R.string.str_materiales_herramientas));
                }
                break;
            case 20:
            case 5:
            case 6:
            case 10:
                if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() ||
                        ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()){
                    jobDescriptionLayout.setHint(getString(R.string.str_obs_cliente));
                    observationsLayout.setHint(getString(R.string.str_obs_internas));
                }else if(ValoresGenerales.isCustomerTELEFONICA()) {
                    observationsLayout.setHint(getString(R.string.str_obs_cliente));
                }

                break;
        }

        // Independently of the hints, the observations field is removed when
        // Edi_bas_ot_MateriHerramient is 0 and the type is GROUP, CONDUCTIVE or OPENED_PREVENTIVE.
        // With any other option value it stays visible.
        if((ValoresGenerales.options.Edi_bas_ot_MateriHerramient==0) && ((type == MantenBE.GROUP) || (type == MantenBE.CONDUCTIVE) || (type == MantenBE.OPENED_PREVENTIVE))){
            observationsLayout.setVisibility(View.GONE);
        }
    }

    public void loadData(WorkOrderBL workOrderBL) {
        setTitleDataByType(workOrderBL.type);

        jobDescriptionTxt.setText(workOrderBL.jobDescription);
        observationsTxt.setText(workOrderBL.observations);

        if(ValoresGenerales.isCustomerTELEFONICA()) {
            SATObservationsTxt.setText(workOrderBL.SATobservations);
        }

        // For this customer, a work order id of 0 or below hides the comments button that
        // bindViews showed.
        if(ValoresGenerales.isCustomerEROM() && workOrderBL.id <= 0) {
            commentsBtn.setVisibility(View.GONE);
        }
    }

    public void setEnabledDisabledData() {
        boolean berClosedWOT = workOrderEditViewModel.getIsClosedWO();
        boolean isStopped = workOrderEditViewModel.getIsStopped();
        boolean flujoValidacionEdit = workOrderEditViewModel.getFlujoValidacionEdit();

        // Uses the same rule as the materials screen: editable only when the work order is not
        // closed, not stopped, and flujoValidacionEdit is true.
        jobDescriptionTxt.setEnabled(!berClosedWOT && !isStopped && flujoValidacionEdit);
        observationsTxt.setEnabled(!berClosedWOT && !isStopped && flujoValidacionEdit);

        if(ValoresGenerales.isCustomerTELEFONICA()) {
            SATObservationsTxt.setEnabled(!berClosedWOT && !isStopped && flujoValidacionEdit);
        }

        // Of the four customers that show the comments button, only this one has it toggled here.
        // For the other three it stays enabled whatever the state.
        if(ValoresGenerales.isCustomerEROM()) {
            commentsBtn.setEnabled(!berClosedWOT && !isStopped && flujoValidacionEdit);
        }
    }

    public void saveObservationsData() {
        // A null Editable is stored as an empty string, so the view model never receives null.
        workOrderEditViewModel.setJobDescription(jobDescriptionTxt.getText() != null ? jobDescriptionTxt.getText().toString() : "");
        workOrderEditViewModel.setObservations(observationsTxt.getText() != null ? observationsTxt.getText().toString() : "");

        if(ValoresGenerales.isCustomerTELEFONICA()) {
            workOrderEditViewModel.setSATobservations(SATObservationsTxt.getText() != null ? SATObservationsTxt.getText().toString() : "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after super while the field references are still held. It pushes whatever was typed
        // into the view model each time this view is torn down, even if the fragment itself
        // survives.
        saveObservationsData();
    }
}
