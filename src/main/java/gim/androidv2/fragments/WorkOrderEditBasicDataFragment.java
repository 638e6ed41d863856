/*
 * Shows and edits the basic data of a work order, sharing a WorkOrderEditViewModel that is scoped
 * to the host activity. onCreateView gets the view model and binds the views. onViewCreated then
 * observes four LiveData streams that fill the fields and switch their enabled state. Buttons open
 * dialogs that start other activities, and two launchers registered in onCreate send asset choices
 * back. Which optional fields exist depends on customer checks in ValoresGenerales and on billing
 * options, and saveBasicData writes the editable ones back to the view model.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActCrearEquipo;
import gim.androidv2.ActNoticeInfo;
import gim.androidv2.ActSelectConductiveGroupAsset;
import gim.androidv2.ActWOClientDataActivity;
import gim.androidv2.ActWOReplaceAssetActivity;
import gim.androidv2.ActWOTechnicalDataActivity;
import gim.androidv2.ActWOWorkplaceDataActivity;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.WorkOrderBL;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;
import gim.androidv2.businessentities.MantenBE;

public class WorkOrderEditBasicDataFragment extends Fragment {

    /**
     * Assigned in onCreateView, so the observers and the result callbacks below rely on
     * onCreateView having run first.
     */
    private WorkOrderEditViewModel workOrderEditViewModel;
    /**
     * Launches the asset search; an OK result replaces the work order's asset id, DNI and
     * description in the view model.
     */
    ActivityResultLauncher<Intent> requestChangeAssetResultLauncher;
    /**
     * Launches the picker for orders that hold several assets; an OK result opens the data screen
     * of the chosen asset.
     */
    ActivityResultLauncher<Intent> requestSelectionAssetResultLauncher;
    /**
     * The resolution, travel, performance and numCliente fields are bound only under the matching
     * customer or billing checks in bindViews and stay null otherwise; the rest are always bound.
     */
    private TextInputEditText workorderCenterTxt, expectedDateTimeTxt, requestDateTimeTxt, descriptionTxt, assetTxt,
            noticeTxt, initialDateTxt, finalDateTxt, stopDateTimeTxt, resumptionDateTimeTxt, resolutionTimeTxt, resolutionDateTxt,
            totalTimeTxt, travelTimeHourTxt, travelTimeMinutesTxt, performanceTimeHourTxt, performanceTimeMinutesTxt, numClienteTxt;
    /**
     * Bound only for the stop-minutes customer group checked in bindViews, saveBasicData and
     * setEnabledDisabledData.
     */
    private EditText stopMinutesHourTxt,  stopMinutesMinutesTxt;
    private TextInputLayout stopDateTimeLayout, resumptionDateTimeLayout, resolutionTimeLayout, resolutionDateLayout,
            totalTimeLayout,  numClienteLayout;
    private LinearLayout noticeLinear;
    private ImageButton workorderCenterBtn, assetBtn, noticeBtn;


    public static WorkOrderEditBasicDataFragment newInstance() {
        return new WorkOrderEditBasicDataFragment();
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both launchers are registered during creation because registerForActivityResult has to
        // be called before the fragment is started; registering later throws.
        requestChangeAssetResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if(data != null && data.getExtras() != null) {
                    workOrderEditViewModel.setAssetId(data.getExtras().getInt("IDMAQUINA"));
                    workOrderEditViewModel.setAssetDni(data.getExtras().getString("DNI"));
                    // The description is composed as "[MATRIC] DESCRIP", so MATRIC "A12" with
                    // DESCRIP "Pump" gives "[A12] Pump".
                    workOrderEditViewModel.setAssetDescription("[" + data.getExtras().getString("MATRIC") + "] " + data.getExtras().getString("DESCRIP"));
                    // The field is updated directly from the view model value, not through the
                    // work order observer.
                    assetTxt.setText(workOrderEditViewModel.getAssetDescription());
                }
            }
        });

        requestSelectionAssetResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if(data != null && data.getExtras() != null) {
                    // Reads the "assetId" and "assetRowId" keys, which differ from the upper-case
                    // keys the asset search result uses.
                    dataAsset(data.getExtras().getInt("assetId"), data.getExtras().getInt("assetRowId"));
                }
            }
        });
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Scoping to requireActivity() returns the same view model instance to every fragment of
        // the host activity, so edits made here are seen by the other tabs.
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_work_order_edit_basic_data, container, false);
        // Must run before onViewCreated registers the observers, since every observer writes into
        // the bound views.
        bindViews(v);

        return v;
    }

    // onViewCreated
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getViewLifecycleOwner ties the observer to the view, so emissions stop when the view is
        // destroyed. Null emissions are skipped.
        workOrderEditViewModel.getWorkOrderData().observe(getViewLifecycleOwner(), workOrderBL -> {
            if(workOrderBL != null){
                loadData(workOrderBL);
            }
        });


        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), isClosed -> {
            // The emitted flag is not read; setEnabledDisabledData pulls closed, stopped and
            // validation state from the view model itself.
            setEnabledDisabledData();
        });


        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBL -> {
            if(pausesBL != null){
                // A pause change can change getIsStopped, so the enabled state is recomputed
                // before the pause fields are shown.
                setEnabledDisabledData();
                // With no pause start, both pause fields are hidden. Otherwise only the stop field
                // is made visible at once, and the resumption field is shown and filled only once
                // the pause has an end.
                if(pausesBL.ini == null){
                    stopDateTimeLayout.setVisibility(View.GONE);
                    resumptionDateTimeLayout.setVisibility(View.GONE);
                } else {
                    stopDateTimeLayout.setVisibility(View.VISIBLE);
                    stopDateTimeTxt.setText(pausesBL.ini.toDateTimeFormat());
                    if(pausesBL.fin != null) {
                        resumptionDateTimeLayout.setVisibility(View.VISIBLE);
                        resumptionDateTimeTxt.setText(pausesBL.fin.toDateTimeFormat());
                    }
                }
            }
        });


        // Only non-null ends overwrite their fields, so a missing end keeps whatever text the
        // field already shows.
        workOrderEditViewModel.getInitialFinalWorkOrderData().observe(getViewLifecycleOwner(), dateHourIniFinBL -> {
            if(dateHourIniFinBL != null){
                if(dateHourIniFinBL.ini != null) {
                    initialDateTxt.setText(dateHourIniFinBL.ini.toDateTimeFormat());
                }
                if(dateHourIniFinBL.fin != null) {
                    finalDateTxt.setText(dateHourIniFinBL.fin.toDateTimeFormat());
                }
                // The total time is an already-formatted value from the view model, shown whenever
                // either end changes.
                totalTimeTxt.setText(workOrderEditViewModel.getTotalTime());
            }
        });

    }


    // PUBLIC METHODS
    public void loadData(WorkOrderBL workOrderBL){
        // loadData runs on every non-null work order emission and copies the entity into the
        // views, also choosing which optional rows to show.
        workorderCenterTxt.setText(workOrderBL.workCenter);

        expectedDateTimeTxt.setText(workOrderBL.datePrev);
        requestDateTimeTxt.setText(workOrderBL.dateSol);
        descriptionTxt.setText(workOrderBL.description);
        assetTxt.setText(workOrderBL.assetDescription);

        // A noticeId above zero means the order has a linked notice; otherwise the whole notice
        // row is hidden.
        if(workOrderBL.noticeId > 0){
            noticeTxt.setText(workOrderBL.notice);
        } else {
            noticeLinear.setVisibility(View.GONE);
        }

        if(ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad){
            // Resolution fields appear only when a billing option is on and the type is none of
            // the two preventive types, conductive or group. The guard in bindViews ensures these
            // views are bound here.
            if(workOrderBL.type != MantenBE.OPENED_PREVENTIVE && workOrderBL.type != MantenBE.CLOSED_PREVENTIVE && workOrderBL.type != MantenBE.CONDUCTIVE && workOrderBL.type != MantenBE.GROUP){
                resolutionTimeLayout.setVisibility(View.VISIBLE);
                resolutionDateLayout.setVisibility(View.VISIBLE);
                resolutionTimeTxt.setText(workOrderBL.resolutionTime);
                if(workOrderBL.resolutionDate != null){
                    resolutionDateTxt.setText(workOrderBL.resolutionDate.toDateTimeFormat());
                }
            }
        }

        // The total time row is made visible only for corrective orders, whether opened or closed.
        if(workOrderBL.type == MantenBE.OPENED_CORRECTIVE || workOrderBL.type == MantenBE.CLOSED_CORRECTIVE) {
            totalTimeLayout.setVisibility(View.VISIBLE);
        }

        if(ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() ||
                ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerWURTH())
        {
            // Stored stop minutes are split into hours and minutes; an integer 135 shows as 2 and
            // 15. This customer list matches the one in bindViews, so both fields are bound.
            stopMinutesHourTxt.setText(String.valueOf((workOrderBL.minutesStop/60)));
            stopMinutesMinutesTxt.setText(String.valueOf((workOrderBL.minutesStop%60)));
        }

        if(ValoresGenerales.isCustomerSERVYECO()) {
            // Travel and performance times are split the same way; for example, 90 gives 1 and 30.
            travelTimeHourTxt.setText(String.valueOf((workOrderBL.travelTime/60)));
            travelTimeMinutesTxt.setText(String.valueOf((workOrderBL.travelTime%60)));

            performanceTimeHourTxt.setText(String.valueOf((workOrderBL.performanceTime/60)));
            performanceTimeMinutesTxt.setText(String.valueOf((workOrderBL.performanceTime%60)));
        }

        if(ValoresGenerales.isCustomerFIBRATEL()) {
            // The ticket id is shown only for orders that already have a positive id. It is
            // read-only, and its hint is replaced with the ticket label.
            if(workOrderBL.id > 0) {
                numClienteLayout.setVisibility(View.VISIBLE);
                numClienteLayout.setHint(getString(R.string.str_id_ticket));
                numClienteTxt.setEnabled(false);
                numClienteTxt.setText(workOrderBL.clientNumber);
            }
        }
    }

    public void setEnabledDisabledData(){
        // Editing is allowed only when the order is not closed, not paused, and the validation
        // flow permits edits. For example, an open but paused order disables everything below.
        boolean enabled = !workOrderEditViewModel.getIsClosedWO() && !workOrderEditViewModel.getIsStopped() && workOrderEditViewModel.getFlujoValidacionEdit();

        // These three buttons are always bound, so they are toggled without a customer check.
        workorderCenterBtn.setEnabled(enabled);

        assetBtn.setEnabled(enabled);
        noticeBtn.setEnabled(enabled);

        if(ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() ||
                ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerWURTH())
        {
            stopMinutesHourTxt.setEnabled(enabled);
            stopMinutesMinutesTxt.setEnabled(enabled);
        }

        if(ValoresGenerales.isCustomerSERVYECO()) {
            travelTimeHourTxt.setEnabled(enabled);
            travelTimeMinutesTxt.setEnabled(enabled);
            performanceTimeHourTxt.setEnabled(enabled);
            performanceTimeMinutesTxt.setEnabled(enabled);
        }

        // The description becomes editable only for this customer and open corrective types; for
        // any other case, this method leaves its enabled state unchanged.
        if (ValoresGenerales.isCustomerACCIONA_QATAR()) {
            if(workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE)
            {
                descriptionTxt.setEnabled(enabled);
            }
        }

    }


    /**
     * Optional views are looked up under the same conditions that later guard their use, because
     * an unbound field stays null.
     */
    public void bindViews(View v) {

        workorderCenterTxt = v.findViewById(R.id.workorderCenterTxt);
        expectedDateTimeTxt = v.findViewById(R.id.expectedDateTimeTxt);
        requestDateTimeTxt = v.findViewById(R.id.requestDateTimeTxt);
        descriptionTxt = v.findViewById(R.id.descriptionTxt);
        assetTxt = v.findViewById(R.id.assetTxt);
        noticeLinear = v.findViewById(R.id.noticeLinear);
        noticeTxt = v.findViewById(R.id.noticeTxt);
        initialDateTxt = v.findViewById(R.id.initialDateTxt);
        finalDateTxt = v.findViewById(R.id.finalDateTxt);

        stopDateTimeLayout = v.findViewById(R.id.stopDateTimeLayout);
        resumptionDateTimeLayout = v.findViewById(R.id.resumptionDateTimeLayout);
        stopDateTimeTxt = v.findViewById(R.id.stopDateTimeTxt);
        resumptionDateTimeTxt = v.findViewById(R.id.resumptionDateTimeTxt);

        workorderCenterBtn = v.findViewById(R.id.workorderCenterBtn);
        // Every click handler reads the view model lazily, so it only needs to be set by the time
        // the user taps.
        workorderCenterBtn.setOnClickListener(v1 -> workCenterOptions());
        assetBtn = v.findViewById(R.id.assetBtn);
        assetBtn.setOnClickListener(v12 -> assetOptions());
        noticeBtn = v.findViewById(R.id.noticeBtn);
        noticeBtn.setOnClickListener(v13 -> {
            Intent actNoticeInfo = new Intent(getActivity(), ActNoticeInfo.class);
            // The notice screen receives the work order id rather than the notice id.
            actNoticeInfo.putExtra("mantenId", workOrderEditViewModel.getMantenId());
            startActivity(actNoticeInfo);
        });

        // The resolution views are bound only when one of the billing options is on, the same
        // condition loadData checks before using them.
        if(ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
            resolutionTimeLayout = v.findViewById(R.id.resolutionTimeLayout);
            resolutionDateLayout = v.findViewById(R.id.resolutionDateLayout);
            resolutionTimeTxt = v.findViewById(R.id.resolutionTimeTxt);
            resolutionDateTxt = v.findViewById(R.id.resolutionDateTxt);
        }

        totalTimeLayout = v.findViewById(R.id.totalTimeLayout);
        totalTimeTxt = v.findViewById(R.id.totalTimeTxt);

        if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() ||
                ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerWURTH())
        {
            LinearLayout stopMinutesLinear = v.findViewById(R.id.stopMinutesLinear);
            // The stop-minutes container is revealed here, so it stays hidden in the layout for
            // other customers.
            stopMinutesLinear.setVisibility(View.VISIBLE);

            stopMinutesHourTxt = v.findViewById(R.id.stopMinutesHourTxt);
            stopMinutesMinutesTxt = v.findViewById(R.id.stopMinutesMinutesTxt);
        }

        if (ValoresGenerales.isCustomerSERVYECO()) {
            LinearLayout travelTimeLinear = v.findViewById(R.id.travelTimeLinear);
            // Travel and performance rows are shown only for this customer, alongside binding
            // their hour and minute fields.
            travelTimeLinear.setVisibility(View.VISIBLE);

            travelTimeHourTxt = v.findViewById(R.id.travelTimeHourTxt);
            travelTimeMinutesTxt = v.findViewById(R.id.travelTimeMinutesTxt);

            LinearLayout performanceTimeLinear = v.findViewById(R.id.performanceTimeLinear);
            performanceTimeLinear.setVisibility(View.VISIBLE);

            performanceTimeHourTxt = v.findViewById(R.id.performanceTimeHourTxt);
            performanceTimeMinutesTxt = v.findViewById(R.id.performanceTimeMinutesTxt);
        }
        if(ValoresGenerales.isCustomerFIBRATEL()) {
            numClienteLayout = v.findViewById(R.id.numClienteLayout);
            numClienteTxt = v.findViewById(R.id.numClienteTxt);
        }
    }


    // MENUS, NAVIGATION, JUMP OPTIONS
    public void assetOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.str_escoja_opcion));
        // Item positions map to actions: 0 views asset data, 1 opens technical data, 2 replaces or
        // changes the asset depending on its label, and 3 changes it.
        builder.setItems(workOrderEditViewModel.getAssetOptions(), (dialog, item) -> {
            switch (item) {
                case 0 -> {
                    // Conductive and group orders carry several asset DNIs, so the user picks one
                    // first; that result reaches dataAsset through the selection launcher.
                    if (workOrderEditViewModel.getWorkOrderType() == MantenBE.CONDUCTIVE || workOrderEditViewModel.getWorkOrderType() == MantenBE.GROUP) {
                        Intent ActSelectConductiveGroupAsset = new Intent(getContext(), ActSelectConductiveGroupAsset.class);
                        ActSelectConductiveGroupAsset.putExtra("assetDNIs", workOrderEditViewModel.getWorkOrderDNIsAssets());
                        requestSelectionAssetResultLauncher.launch(ActSelectConductiveGroupAsset);
                    } else {
                        // Other orders have a single asset, whose data screen opens directly with
                        // the view model's ids.
                        dataAsset(workOrderEditViewModel.getAssetId(), workOrderEditViewModel.getAssetRowId());
                    }
                }
                case 1 -> {
                    Intent mantenimiento = new Intent(getContext(), ActWOTechnicalDataActivity.class);
                    mantenimiento.putExtra("assetId", workOrderEditViewModel.getAssetId());
                    mantenimiento.putExtra("assetDNIs", workOrderEditViewModel.getWorkOrderDNIsAssets());
                    startActivity(mantenimiento);
                }
                case 2 -> {
                    // Position 2 is chosen by comparing its label with the replacement string, so
                    // its meaning follows the contents of the options array.
                    if (workOrderEditViewModel.getAssetOptions()[2].equals(getString(R.string.str_sustitucion_esm))) {
                        assetReplacement();
                    } else {
                        changeAsset();
                    }
                }
                case 3 -> changeAsset();
            }
        });
        builder.setNegativeButton(getString(R.string.msj_cancelar), (dialog, which) -> {});
        builder.show();
    }

    private void dataAsset(int assetId, int assetRowId) {

        Intent intent;
        // The nuevaEdicionOT option chooses which asset screen opens; both receive the same
        // extras.
        if (ValoresGenerales.options.nuevaEdicionOT) {
            intent = new Intent(getContext(), ActAssetActivity.class);
        } else {
            intent = new Intent(getContext(), ActCrearEquipo.class);
        }
        // "nombredelintent" tells the opened screen which caller started it.
        intent.putExtra("nombredelintent", "ActWOEditActivity");
        intent.putExtra("IDMAQUINA", assetId);
        intent.putExtra("_nIDMAQUINA", assetRowId);
        intent.putExtra("CONSULTA_ESM", "CONSULTA_ESM");
        startActivity(intent);
    }

    private void assetReplacement() {

        Intent ActWOSustitucion = new Intent(getContext(), ActWOReplaceAssetActivity.class);
        ActWOSustitucion.putExtra("mantenId", workOrderEditViewModel.getMantenId());
        ActWOSustitucion.putExtra("assetId", workOrderEditViewModel.getAssetId());
        startActivity(ActWOSustitucion);
    }

    private void changeAsset() {
        Intent ActAssetSearch = new Intent(getContext(), ActAssetSearch.class);
        // The workplace id is sent as a String by concatenating it with "", unlike
        // workCenterOptions, which passes the raw value under "Contrato".
        ActAssetSearch.putExtra("Contrato_ID", "" +workOrderEditViewModel.getWorkplaceId());
        ActAssetSearch.putExtra("nombredelintent", "WorkOrderEditBasicDataFragment");
        // Started through the change launcher so that its OK result updates the asset shown on
        // this screen.
        requestChangeAssetResultLauncher.launch(ActAssetSearch);
    }

    public void workCenterOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.str_escoja_opcion));
        // Item 0 opens the workplace data; any other index opens the client data, both with the
        // same workplace id.
        builder.setItems(getResources().getStringArray(R.array.contratosArray), (dialog, item) -> {
            Intent i;
            if(item == 0) {
                i = new Intent(getContext(), ActWOWorkplaceDataActivity.class);
            }
            else {
                i = new Intent(getContext(), ActWOClientDataActivity.class);
            }
            i.putExtra("Contrato", workOrderEditViewModel.getWorkplaceId());
            startActivity(i);
        });

        builder.setNegativeButton(getString(R.string.msj_cancelar), (dialog, which) -> {});

        builder.show();
    }


    public void saveBasicData(){

        // saveBasicData needs the bound views, and each block uses the same customer checks as
        // bindViews so it only reads fields that exist.
        if(ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() ||
                ValoresGenerales.isCustomerCERLER() || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerWURTH())
        {
            // Raw hour and minute strings are handed over unchecked; converting them to minutes is
            // left to the view model.
            workOrderEditViewModel.setMinutesStop(stopMinutesHourTxt.getText().toString(), stopMinutesMinutesTxt.getText().toString());
        }

        if(ValoresGenerales.isCustomerSERVYECO()) {
            // Each null text falls back to "0", so a blank hour or minute field is saved as zero.
            workOrderEditViewModel.setTravelTime(travelTimeHourTxt.getText() != null ? travelTimeHourTxt.getText().toString() : "0", travelTimeMinutesTxt.getText() != null ? travelTimeMinutesTxt.getText().toString() : "0");
            workOrderEditViewModel.setPerformanceTime(performanceTimeHourTxt.getText() != null ? performanceTimeHourTxt.getText().toString() : "0", performanceTimeMinutesTxt.getText() != null ? performanceTimeMinutesTxt.getText().toString() : "0");
        }

        if (ValoresGenerales.isCustomerACCIONA_QATAR()) {
            if(workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE){
                // A null description is saved as an empty string, and only for the same open
                // corrective types that setEnabledDisabledData made editable.
                workOrderEditViewModel.setDescription(descriptionTxt.getText() != null ? descriptionTxt.getText().toString() : "");
            }
        }



    }



}
