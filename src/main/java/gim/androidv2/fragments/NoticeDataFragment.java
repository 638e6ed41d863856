/*
 * Shows and edits the general data of a maintenance notice: date and hour, client number, asset,
 * location, workcenter, asset state, maintenance contract, priority, incident type and two flags.
 * State is shared through a NoticeViewModel scoped to the host activity. Picker activities return
 * through launchers registered in onCreate, and their callbacks write into that view model.
 * LiveData observers set up in onViewCreated react to the workcenter, asset, location and contract
 * ids by refreshing text and rebuilding the dropdowns that depend on them. Many views are bound
 * only when a ValoresGenerales flag or customer check holds, so the same check has to guard every
 * later use, and saveData copies typed values back when the view is destroyed.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActArbol;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActSearchClientAreaWorkcenter;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.business_logic.NoticeBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.NoticeViewModel;

/**
 * Fields for optional rows stay null unless bindViews found the matching flag on, so any new use
 * of them must repeat that flag test.
 */
public class NoticeDataFragment extends Fragment {

    /**
     * Taken from the activity's ViewModelProvider, so other fragments of the same activity read
     * and write the same notice state.
     */
    private NoticeViewModel noticeViewModel;

    private LinearLayout dataLinear;
    private TextInputEditText dateTxt,hourTxt;
    /**
     * Bound when the customer is TELEFONICA or COBRA_AENA, when Edi_bas_ot_num_cliente is 1, or
     * when the customer is FIBRATEL.
     */
    private TextInputLayout clientNumberLayout;
    private TextInputEditText clientNumberTxt;
    private TextInputEditText assetTxt;
    private ImageButton assetBtn;
    private TextInputEditText locationTreeTxt;
    private ImageButton locationTreeBtn;
    private TextInputLayout workcenterLayout;
    private ImageButton workcenterBtn;
    private AutoCompleteTextView workcenterSpinner;
    private TextInputEditText assetTagTxt;
    /**
     * Asset state views exist only when Edi_bas_aviso_estado_esm is 1.
     */
    private TextInputLayout assetStateLayout;
    private AutoCompleteTextView assetStateSpinner;
    /**
     * Parent asset views are bound for TELEFONICA customers alone.
     */
    private TextInputLayout parentAssetLayout;
    private TextInputEditText parentAssetTxt;
    private TextInputEditText descriptionTxt;
    /**
     * Bound when Aviso_check_marcar_leido is 1.
     */
    private CheckBox readChk;
    /**
     * Bound for ChocoValor customers.
     */
    private CheckBox asssetStopChk;
    /**
     * Incident type views are bound when LL_aviso_tipo_incidencia is 1.
     */
    private TextInputEditText typeOfIncidentLbl;
    private ImageButton typeOfIncidentBtn;
    private TextInputLayout priorityLinear;
    private AutoCompleteTextView prioritySpinner;
    /**
     * Contract views are bound when facturacion_nueva_visibilidad or facturacion_std is set.
     */
    private TextInputLayout maintenanceContractLayout;
    private AutoCompleteTextView maintenanceContractSpinner;

    /**
     * Each adapter is cleared and replaced whenever its dropdown is rebuilt, so at most one live
     * adapter per dropdown is held here.
     */
    private SpinnerClassAdapter noticeAssetStateAdapter;
    private SpinnerClassAdapter noticeMaintenanceContractAdapter;
    private SpinnerClassAdapter noticePriorityAdapter;
    private SpinnerClassAdapter noticeWorkcenterAdapter;

    /**
     * Takes no arguments; everything the screen shows comes from the shared view model.
     */
    public static NoticeDataFragment newInstance() {
        return new NoticeDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All four launchers are registered in onCreate, before the view exists, because the
        // activity-result API expects registration before the fragment is started.
        requestWorkcenterResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if(intent != null){
                                if ( intent.getExtras() != null ) {
                                    // A missing extra falls back to "0", which the workcenter
                                    // observer treats as no selection and so disables the asset
                                    // state, contract, priority and incident controls.
                                    noticeViewModel.setWorkcenterId(Integer.parseInt(intent.getExtras().getString("SelectedClienteZonaCentro_ID", "0")));
                                }
                            }
                        }
                    }
                });

        requestLocatonResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if(intent != null){
                                if ( intent.getExtras() != null ) {
                                    // The text is stored before the id so that the location
                                    // observer, which fires on the id, reads the matching text; a
                                    // missing id becomes 0, which still passes that observer's
                                    // greater-than-minus-one test.
                                    noticeViewModel.setLocationTreeTxt(intent.getExtras().getString("Selec_TEXTO_ACUM"));
                                    noticeViewModel.setLocationTreeId(Integer.parseInt(intent.getExtras().getString("SelectedArbolId", "0")));
                                }
                            }
                        }
                    }
                });

        requestAssetResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if(intent != null){
                                if ( intent.getExtras() != null ) {
                                    // getInt yields 0 when IDMAQUINA is absent, and the asset
                                    // observer handles 0 as no asset.
                                    noticeViewModel.setAssetTxt(intent.getExtras().getString("DESCRIP3"));
                                    noticeViewModel.setAssetId(intent.getExtras().getInt("IDMAQUINA"));
                                    noticeViewModel.setAssetDNI(intent.getExtras().getString("DNI"));
                                    noticeViewModel.setAssetTag(intent.getExtras().getString("MATRIC"));
                                }
                            }
                        }
                    }
                });

        requestIncidentTreeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if(intent != null){
                                if ( intent.getExtras() != null ) {
                                    // The stored value is the id and short description, while the
                                    // label shows the accumulated path text returned under a
                                    // different key.
                                    noticeViewModel.setTypeOfIncident(intent.getExtras().getString("SelectedArbolId"), intent.getExtras().getString("SelectedDescrip"));
                                    typeOfIncidentLbl.setText(intent.getExtras().getString("Selec_TEXTO_ACUM"));
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view model is fetched before bindViews because binding reads the notice id and the
        // workcenter list from it.
        noticeViewModel = new ViewModelProvider(requireActivity()).get(NoticeViewModel.class);
        View v = inflater.inflate(R.layout.fragment_notice_data, container, false);
        bindViews(v);
        return v;
    }

    public void bindViews(View itemView){
        dataLinear = itemView.findViewById(R.id.dataLinear);

        dateTxt = itemView.findViewById(R.id.dateTxt);
        hourTxt = itemView.findViewById(R.id.hourTxt);
        ImageButton dateBtn = itemView.findViewById(R.id.dateBtn);
        ImageButton hourBtn = itemView.findViewById(R.id.hourBtn);

        dateBtn.setOnClickListener(v -> {
            setClicListenerkDate();
        });
        hourBtn.setOnClickListener(v -> {
            setClickListenerHour();
        });

        // A positive notice id means an existing notice, so its date and hour cannot be changed
        // and both picker buttons are hidden.
        if(noticeViewModel.getNoticeId() > 0){
            dateBtn.setVisibility(View.GONE);
            hourBtn.setVisibility(View.GONE);
        }

        if ( ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1) {
            clientNumberLayout = itemView.findViewById(R.id.clientNumberLayout);
            clientNumberLayout.setVisibility(View.VISIBLE);
            clientNumberTxt = itemView.findViewById(R.id.clientNumberTxt);
        }
        // For FIBRATEL the client number field is relabelled as a ticket id and made read-only;
        // loadData makes it visible for an existing notice.
        if ( ValoresGenerales.isCustomerFIBRATEL() ) {
            clientNumberLayout = itemView.findViewById(R.id.clientNumberLayout);
            clientNumberLayout.setHint( getString( R.string.str_id_ticket ) );
            clientNumberTxt = itemView.findViewById(R.id.clientNumberTxt);
            clientNumberTxt.setEnabled(false);
        }

        assetTxt = itemView.findViewById(R.id.assetTxt);
        assetBtn = itemView.findViewById(R.id.assetBtn);
        setClickListenerAsset();

        // The location row is always shown, but the picker button stays only for second-location
        // clients, with a different hint for GEF.
        LinearLayout locationTreeLinear = itemView.findViewById(R.id.locationTreeLinear);
        locationTreeLinear.setVisibility(View.VISIBLE);
        TextInputLayout locationTreeLayout = itemView.findViewById(R.id.locationTreeLayout);
        locationTreeTxt = itemView.findViewById(R.id.locationTreeTxt);
        locationTreeBtn = itemView.findViewById(R.id.locationTreeBtn);
        if ( ValoresGenerales.isClienteSegundaUbicacion() ) {
            if ( ValoresGenerales.isCustomerGEF() ) {
                locationTreeLayout.setHint(getString(R.string.str_localizacion_incidencia));
            }
            else {
                locationTreeLayout.setHint(getString(R.string.str_localizacion_departamental_d));
            }
            setClickListenerLocationTree();
        }
        else {
            locationTreeBtn.setVisibility(View.GONE);
        }

        workcenterLayout = itemView.findViewById(R.id.workcenterLayout);
        workcenterBtn = itemView.findViewById(R.id.workcenterBtn);
        workcenterSpinner = itemView.findViewById(R.id.workcenterSpinner);
        // The workcenter dropdown is filled straight away from the view model's list, before any
        // observer has fired.
        updateWorkcenter();
        setClickListenerWorkcenter();

        assetTagTxt = itemView.findViewById(R.id.assetTagTxt);
        // The asset tag hint wording depends on whether the customer is REVENGA.
        assetTagTxt.setHint( ValoresGenerales.isCustomerREVENGA()?getString(R.string.str_matricula_esm_revenga):getString(R.string.str_matricula_esm) );
        if(ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1){
            assetStateLayout = itemView.findViewById(R.id.assetStateLayout);
            assetStateLayout.setVisibility(View.VISIBLE);
            assetStateSpinner = itemView.findViewById(R.id.assetStateSpinner);
        }

        if(ValoresGenerales.isCustomerTELEFONICA()){
            parentAssetLayout = itemView.findViewById(R.id.parentAssetLayout);
            parentAssetLayout.setVisibility(View.VISIBLE);
            parentAssetTxt = itemView.findViewById(R.id.parentAssetTxt);
        }

        descriptionTxt = itemView.findViewById(R.id.descriptionTxt);
        // An existing notice keeps its description fixed.
        if(noticeViewModel.getNoticeId() > 0){
            descriptionTxt.setEnabled(false);
        }

        if ( ValoresGenerales.options.facturacion_nueva_visibilidad || ValoresGenerales.options.facturacion_std) {
            maintenanceContractLayout = itemView.findViewById(R.id.maintenanceContractLayout);
            maintenanceContractLayout.setVisibility(View.VISIBLE);
            maintenanceContractSpinner = itemView.findViewById(R.id.maintenanceContractSpinner);
            // The contract dropdown is filled during binding too, and refreshed later when the
            // workcenter or asset changes.
            updateMaintenanceContractSpinnerAdapter();
        }

        // Priority views are bound unconditionally because both the workcenter and contract
        // observers may enable, disable or rebuild them.
        priorityLinear = itemView.findViewById(R.id.priorityLinear);
        prioritySpinner = itemView.findViewById(R.id.prioritySpinner);

        if(ValoresGenerales.options.Aviso_check_marcar_leido == 1) {
            LinearLayout readLayout = itemView.findViewById(R.id.readLayout);
            readLayout.setVisibility(View.VISIBLE);

            readChk = itemView.findViewById(R.id.readChk);

        }

        if ( ValoresGenerales.isCustomerChocoValor() ) {
            LinearLayout asssetStopLinear = itemView.findViewById(R.id.asssetStopLinear);
            asssetStopLinear.setVisibility(View.VISIBLE);

            asssetStopChk = itemView.findViewById(R.id.asssetStopChk);
        }

        if(ValoresGenerales.options.LL_aviso_tipo_incidencia == 1){
            LinearLayout typeOfIncidentLinear = itemView.findViewById(R.id.typeOfIncidentLinear);
            typeOfIncidentLinear.setVisibility(View.VISIBLE);

            typeOfIncidentLbl = itemView.findViewById(R.id.typeOfIncidentLbl);
            typeOfIncidentBtn = itemView.findViewById(R.id.typeOfIncidentBtn);

            // Wired up only inside this block, since typeOfIncidentBtn is null otherwise.
            setClickListenerTypeOfIncident();
        }
    }

    /**
     * Opens the tree picker in incident-type mode, passing the current workcenter id as the
     * contract id string.
     */
    public void setClickListenerTypeOfIncident(){
        typeOfIncidentBtn.setOnClickListener(v -> {
            Intent i = new Intent(getContext(), ActArbol.class);
            i.putExtra("Contrato_ID",String.valueOf(noticeViewModel.getNoticeWorkcenterId()));
            i.putExtra("TipoArbol","tipoinci");

            requestIncidentTreeResultLauncher.launch(i);
        });
    }

    /**
     * Drops focus from the current form field, then opens a date dialog seeded with the stored
     * year, zero-based month and day.
     */
    private void setClicListenerkDate() {
        dataLinear.clearFocus();
        new DatePickerDialog(requireActivity(), mDateSetListener, noticeViewModel.getYearDate(), noticeViewModel.getMonthDate(), noticeViewModel.getDayDate()).show();
    }

    private void setClickListenerHour(){
        dataLinear.clearFocus();
        // Opens the hour picker in 24-hour mode with the stored hour and minutes.
        new TimePickerDialog(getActivity(), mTimeSetListener, noticeViewModel.getTimeHour(), noticeViewModel.getTimeMinutes(), true).show();
    }

    /**
     * DatePickerDialog reports a zero-based month, so setNoticeData receives the month in the same
     * zero-based form that getMonthDate supplies.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Argument order is day, month, year.
            noticeViewModel.setNoticeData(dayOfMonth, monthOfYear , year);
            updateDisplay();
        }
    };

    /**
     * After either dialog, updateDisplay refreshes both the date and hour fields from the view
     * model's formatted strings.
     */
    private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            noticeViewModel.setHour(hourOfDay, minute);
            updateDisplay();
        }
    };

    /**
     * Reads formatted text from the view model rather than formatting the picker values here.
     */
    private void updateDisplay() {
        dateTxt.setText(noticeViewModel.getNoticeDate());
        hourTxt.setText(noticeViewModel.getNoticeHour());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every non-null emission of the notice reloads the form through loadData.
        noticeViewModel.getNoticeData().observe(getViewLifecycleOwner(), noticeBL -> {
            if(noticeBL != null){
                loadData(noticeBL);
            }
        });

        // A positive workcenter id enables and refreshes the controls that depend on it; zero or
        // less disables them. Priority is rebuilt here only when neither billing flag is set,
        // otherwise the contract observer drives it.
        noticeViewModel.getWorkcenterIdData().observe(getViewLifecycleOwner(), workcenterId -> {
            if(workcenterId > 0){
                // Only updates the dropdown text; the adapter itself is not rebuilt.
                selectWorkcenter();
                if(ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1){
                    updateAssetStateSpinnerAdapter();
                }

                if(ValoresGenerales.options.facturacion_std){
                    updateMaintenanceContractSpinnerAdapter();
                }

                if(!ValoresGenerales.options.facturacion_nueva_visibilidad && !ValoresGenerales.options.facturacion_std)
                {
                    updatePrioritySpinnerAdapter();
                }


                if(ValoresGenerales.options.LL_aviso_tipo_incidencia == 1){
                    selectTypeOnIncident();
                }
            }
            else{
                // The same flag tests used in bindViews guard these calls, so unbound views are
                // not touched.
                if(ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1){
                    assetStateSpinner.setEnabled(false);
                    assetStateLayout.setEnabled(false);
                }

                if(ValoresGenerales.options.facturacion_std){
                    maintenanceContractSpinner.setEnabled(false);
                    maintenanceContractLayout.setEnabled(false);
                }

                if(!ValoresGenerales.options.facturacion_nueva_visibilidad && !ValoresGenerales.options.facturacion_std)
                {
                    prioritySpinner.setEnabled(false);
                    priorityLinear.setEnabled(false);
                }

                if(ValoresGenerales.options.LL_aviso_tipo_incidencia == 1){
                    typeOfIncidentBtn.setEnabled(false);
                }
            }
        });

        // Minus one stands for no location; zero and positive ids both refresh the text.
        noticeViewModel.getLocationTreeIdData().observe(getViewLifecycleOwner(), locationTreeId -> {
            if(locationTreeId > -1){
                selectLocationTree();
            }
        });

        // A positive asset id refreshes the asset text and tag, and under
        // facturacion_nueva_visibilidad or TELEFONICA also rebuilds the contract list, which can
        // depend on the asset.
        noticeViewModel.getAssetIdData().observe(getViewLifecycleOwner(), assetId -> {
            if(assetId > 0){
                if(ValoresGenerales.options.facturacion_nueva_visibilidad || ValoresGenerales.isCustomerTELEFONICA()){
                    selectAsset();
                    updateMaintenanceContractSpinnerAdapter();
                }
                else
                {
                    selectAsset();
                }
            }else{
                // With no asset the asset text is still refreshed, and under
                // facturacion_nueva_visibilidad the contract dropdown is disabled and emptied.
                selectAsset();
                if(ValoresGenerales.options.facturacion_nueva_visibilidad){
                    maintenanceContractSpinner.setEnabled(false);
                    maintenanceContractLayout.setEnabled(false);
                    if(noticeMaintenanceContractAdapter != null){
                        noticeMaintenanceContractAdapter.clear();
                    }
                }
            }
        });

        // With either billing flag set, priorities depend on the chosen contract: a positive id
        // rebuilds them, otherwise the priority dropdown is disabled and cleared.
        noticeViewModel.getMaintenanceContractIdData().observe(getViewLifecycleOwner(), maintenanceContractId -> {
            if ( ValoresGenerales.options.facturacion_nueva_visibilidad || ValoresGenerales.options.facturacion_std ) {
                if (maintenanceContractId > 0) {
                    updatePrioritySpinnerAdapter();
                } else {
                    prioritySpinner.setEnabled(false);
                    priorityLinear.setEnabled(false);
                    if(noticePriorityAdapter != null){
                        noticePriorityAdapter.clear();
                    }
                }
            }
        });
    }

    /**
     * Copies the business object into the bound views; the date and hour are shown only when the
     * notice has a date.
     */
    private void loadData(NoticeBL noticeBL){
        if(noticeBL.date != null){
            updateDisplay();
        }

        if(ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1){
            clientNumberTxt.setText(noticeBL.clientNumber);
        }

        if(ValoresGenerales.isCustomerTELEFONICA()){
            // The parent asset row is hidden when the value is null or empty, otherwise its text
            // is set.
            if(noticeBL.assetParent != null && !noticeBL.assetParent.equals("")){
                parentAssetTxt.setText(noticeBL.assetParent);
            }
            else{
                parentAssetLayout.setVisibility(View.GONE);
            }
        }

        descriptionTxt.setText(noticeBL.description);

        if(ValoresGenerales.options.Aviso_check_marcar_leido == 1){
            readChk.setChecked(noticeBL.read);
        }

        if ( ValoresGenerales.isCustomerChocoValor() ) {
            asssetStopChk.setChecked(noticeBL.assetStop);
        }

        // The FIBRATEL ticket field becomes visible only for a saved notice, one with a positive
        // id.
        if ( ValoresGenerales.isCustomerFIBRATEL() ) {
            if(noticeBL.id > 0){
                clientNumberLayout.setVisibility(View.VISIBLE);
                clientNumberTxt.setText(noticeBL.clientNumber);
            }
        }

        // Runs last so the lock applies after every field is filled.
        disabledButtons();
    }

    /**
     * When the notice came from an NFC read (non-empty value) or the view model already holds an
     * asset id above zero, the workcenter and asset can no longer be changed: the search buttons
     * are hidden and the dropdown is disabled.
     */
    private void disabledButtons(){
        if((noticeViewModel.getNfcValue() != null && !noticeViewModel.getNfcValue().equals("")) || noticeViewModel.getAssetIdFromView() > 0)
        {
            workcenterBtn.setVisibility(View.GONE);
            workcenterSpinner.setEnabled(false);
            workcenterLayout.setEnabled(false);

            assetBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Saving here keeps typed text and checkbox states in the activity-scoped view model when this
     * view is torn down and later rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveData();
    }

    /**
     * Each block repeats the binding condition of its view. The FIBRATEL client number is
     * read-only here and is copied back only when the first condition also holds.
     */
    public void saveData(){
        if(ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1){
            if(clientNumberTxt.getText() != null){
                noticeViewModel.setClientNumber(clientNumberTxt.getText().toString());
            }
        }

        if(descriptionTxt.getText() != null){
            noticeViewModel.setDescription(descriptionTxt.getText().toString());
        }

        if(ValoresGenerales.options.Aviso_check_marcar_leido == 1){
            noticeViewModel.setRead(readChk.isChecked());
        }

        if ( ValoresGenerales.isCustomerChocoValor() ) {
            noticeViewModel.setAssetStop(asssetStopChk.isChecked());
        }
    }

    /**
     * setText with false fills the field without filtering the dropdown list, then the chosen id
     * is stored.
     */
    private void setSpinnerAssetStateSelected(SpinnerClassBE item){
        assetStateSpinner.setText(item.getNameClass(), false);
        noticeViewModel.setAssetStateId(item.getIdClass());
    }

    /**
     * Rebuild pattern shared by all four dropdowns: clear the old adapter, create a new one from
     * the view model's list, and block typing with TYPE_NULL so values come only from the list.
     * Then restore the stored id by a linear scan; if nothing matches, the field text stays as it
     * was.
     */
    private void setSpinnerAssetState() {
        if ( ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1) {
            if (noticeAssetStateAdapter != null) {
                noticeAssetStateAdapter.clear();
            }
            noticeAssetStateAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, noticeViewModel.getNoticeAssetStates());
            assetStateSpinner.setAdapter(noticeAssetStateAdapter);

            assetStateSpinner.setInputType(InputType.TYPE_NULL);
            assetStateSpinner.setOnItemClickListener((parent, view, position, id) -> {
                SpinnerClassBE spinnerItem = (SpinnerClassBE) parent.getItemAtPosition(position);
                if (spinnerItem != null) {
                    setSpinnerAssetStateSelected(spinnerItem);
                }
            });

            for(int i = 0; i < noticeAssetStateAdapter.getCount(); ++i){
                if(noticeViewModel.getNoticeAssetStateId() == noticeAssetStateAdapter.getItem(i).getIdClass()) {
                    setSpinnerAssetStateSelected(noticeAssetStateAdapter.getItem(i));
                    break;
                }
            }
        }
    }

    /**
     * Re-enables both the spinner and its layout before rebuilding, undoing the disabling done by
     * the workcenter observer.
     */
    private void updateAssetStateSpinnerAdapter(){
        assetStateSpinner.setEnabled(true);
        assetStateLayout.setEnabled(true);
        setSpinnerAssetState();
    }

    private void setSpinnerMaintenanceContractSelected(SpinnerClassBE item){
        maintenanceContractSpinner.setText(item.getNameClass(), false);
        noticeViewModel.setMaintenanceContractId(item.getIdClass());
    }

    /**
     * Re-checks the billing flags because this method can be reached from the asset observer.
     */
    private void setSpinnerMaintenanceContract() {
        if ( ValoresGenerales.options.facturacion_nueva_visibilidad || ValoresGenerales.options.facturacion_std) {
            maintenanceContractSpinner.setEnabled(true);
            maintenanceContractLayout.setEnabled(true);

            if (noticeMaintenanceContractAdapter != null) {
                noticeMaintenanceContractAdapter.clear();
            }
            noticeMaintenanceContractAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, noticeViewModel.getNoticeMaintenanceContracts());
            maintenanceContractSpinner.setAdapter(noticeMaintenanceContractAdapter);

            maintenanceContractSpinner.setInputType(InputType.TYPE_NULL);
            maintenanceContractSpinner.setOnItemClickListener((parent, view, position, id) -> {
                SpinnerClassBE spinnerItem = (SpinnerClassBE) parent.getItemAtPosition(position);
                if (spinnerItem != null) {
                    setSpinnerMaintenanceContractSelected(spinnerItem);
                }
            });

            for(int i = 0; i < noticeMaintenanceContractAdapter.getCount(); ++i){
                if(noticeViewModel.getNoticeMaintenanceContractId() == noticeMaintenanceContractAdapter.getItem(i).getIdClass()) {
                    setSpinnerMaintenanceContractSelected(noticeMaintenanceContractAdapter.getItem(i));
                    break;
                }
            }

            // Auto-selects when there is no stored contract and exactly one option. For example,
            // with a stored id of 0 and one contract, that contract is chosen, and storing its id
            // fires the contract observer, which builds the priorities.
            if (noticeViewModel.getNoticeMaintenanceContractId() <= 0 && noticeMaintenanceContractAdapter.getCount() == 1) {
                setSpinnerMaintenanceContractSelected(noticeMaintenanceContractAdapter.getItem(0));
            }
        }
    }

    /**
     * After the rebuild, the row is hidden when the view model has no contracts and shown
     * otherwise.
     */
    private void updateMaintenanceContractSpinnerAdapter(){
        maintenanceContractLayout.setVisibility(View.VISIBLE);
        maintenanceContractSpinner.setEnabled(true);
        maintenanceContractLayout.setEnabled(true);
        setSpinnerMaintenanceContract();

        if(noticeViewModel.getNoticeMaintenanceContracts().size() == 0)
        {
            maintenanceContractLayout.setVisibility(View.GONE);//ocultamos ya que no tiene datos
        }
        else {
            maintenanceContractLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setSpinnerPrioritySelection(SpinnerClassBE item){
        prioritySpinner.setText(item.getNameClass(), false);
        noticeViewModel.setPriorityId(item.getIdClass());
    }

    /**
     * Same rebuild-and-restore steps as the other dropdowns, but with no auto-selection of a
     * single priority.
     */
    private void setSpinnerPriority() {
        prioritySpinner.setEnabled(true);
        priorityLinear.setEnabled(true);

        if (noticePriorityAdapter != null) {
            noticePriorityAdapter.clear();
        }
        noticePriorityAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, noticeViewModel.getNoticePriorities());
        prioritySpinner.setAdapter(noticePriorityAdapter);

        prioritySpinner.setInputType(InputType.TYPE_NULL);
        prioritySpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE spinnerItem = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (spinnerItem != null) {
                setSpinnerPrioritySelection(spinnerItem);
            }
        });

        for(int i = 0; i < noticePriorityAdapter.getCount(); ++i) {
            if (noticeViewModel.getNoticePriorityId() == noticePriorityAdapter.getItem(i).getIdClass()) {
                setSpinnerPrioritySelection(noticePriorityAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Enabling happens both here and inside setSpinnerPriority, so either entry point leaves the
     * dropdown usable.
     */
    private void updatePrioritySpinnerAdapter(){
        prioritySpinner.setEnabled(true);
        priorityLinear.setEnabled(true);
        setSpinnerPriority();
    }

    /**
     * Storing the id fires the workcenter observer, which refreshes the dependent dropdowns.
     */
    private void setSpinnerWorkcenterSelected(SpinnerClassBE item){
        workcenterSpinner.setText(item.getNameClass(), false);
        noticeViewModel.setWorkcenterId(item.getIdClass());
    }

    private void setSpinnerWorkcenter() {
        if (noticeWorkcenterAdapter != null) {
            noticeWorkcenterAdapter.clear();
        }
        noticeWorkcenterAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, noticeViewModel.getNoticeWorkcenters());
        workcenterSpinner.setAdapter(noticeWorkcenterAdapter);

        workcenterSpinner.setInputType(InputType.TYPE_NULL);
        workcenterSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE spinnerItem = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (spinnerItem != null) {
                setSpinnerWorkcenterSelected(spinnerItem);
            }
        });

        // With more than 10 workcenters (say 11), the dropdown is disabled and the search button
        // is shown instead. With 10 or fewer, the button keeps whatever visibility the layout
        // gives it.
        if (noticeWorkcenterAdapter.getCount() > 10) {
            workcenterSpinner.setEnabled(false);
            workcenterLayout.setEnabled(false);
            workcenterBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan of the current adapter for the stored id; it sets only the text, and if the id
     * is absent the text is left unchanged.
     */
    private void selectWorkcenter(){
        for(int i = 0; i < noticeWorkcenterAdapter.getCount(); ++i){
            if(noticeViewModel.getNoticeWorkcenterId() == noticeWorkcenterAdapter.getItem(i).getIdClass()){
                workcenterSpinner.setText(noticeWorkcenterAdapter.getItem(i).getNameClass(),false);
                break;
            }
        }
    }

    /**
     * Enables the dropdown before filling it, so setSpinnerWorkcenter can then disable it again
     * for long lists.
     */
    private void updateWorkcenter(){
        workcenterSpinner.setEnabled(true);
        workcenterLayout.setEnabled(true);
        setSpinnerWorkcenter();
    }

    /**
     * Shows the path text the location picker returned, as stored in the view model.
     */
    private void selectLocationTree(){
        locationTreeTxt.setText(noticeViewModel.getNoticeLocationTreeTxt());
    }

    /**
     * Refreshes both the asset description and its tag from the view model.
     */
    private void selectAsset(){
        assetTxt.setText(noticeViewModel.getNoticeAssetTxt());
        assetTagTxt.setText(noticeViewModel.getNoticeAssetTagTxt());
    }

    /**
     * Re-enables the incident button that the workcenter observer disables when there is no
     * workcenter.
     */
    private void selectTypeOnIncident(){
        typeOfIncidentBtn.setEnabled(true);
        typeOfIncidentLbl.setText(noticeViewModel.getTypeOfIncident());
    }

    /**
     * Assigned in onCreate; the click listeners below only launch it.
     */
    ActivityResultLauncher<Intent> requestWorkcenterResultLauncher;
    /**
     * Opens the client/area/workcenter search; the result arrives through
     * requestWorkcenterResultLauncher.
     */
    public void setClickListenerWorkcenter() {
        workcenterBtn.setOnClickListener(v -> {
            dataLinear.clearFocus();
            Intent i = new Intent(getActivity(), ActSearchClientAreaWorkcenter.class);
            i.putExtra("nombreintent", "actfiltrarcentro");
            requestWorkcenterResultLauncher.launch(i);
        });
    }

    ActivityResultLauncher<Intent> requestLocatonResultLauncher;
    public void setClickListenerLocationTree() {
        locationTreeBtn.setOnClickListener(v -> {
            dataLinear.clearFocus();
            // The location tree is per workcenter, so without a positive workcenter id a message
            // is shown instead of opening the picker.
            if(noticeViewModel.getNoticeWorkcenterId() > 0){
                Intent i = new Intent(getActivity(), ActArbol.class);
                i.putExtra("TipoArbol", "arbol32");
                i.putExtra("Contrato_ID", String.valueOf(noticeViewModel.getNoticeWorkcenterId()));
                i.putExtra("OriginActivity", "ActAviso");
                requestLocatonResultLauncher.launch(i);
            }
            else {
                FunctionsUtil.showMessage( getString( R.string.str_debe_seleccionar_centro ), 1 );
            }
        });
    }

    /**
     * Result handled in onCreate, which stores the asset description, id, DNI and tag.
     */
    ActivityResultLauncher<Intent> requestAssetResultLauncher;
    public void setClickListenerAsset() {
        assetBtn.setOnClickListener(v -> {
            dataLinear.clearFocus();
            // Resets the global NFC result and reader flag before opening the manual asset search.
            ValoresGenerales.resultadoNFC = "";
            ValoresGenerales.lectorNFC = false;
            Intent i = new Intent(getActivity(), ActAssetSearch.class);
            i.putExtra("Contrato_ID", String.valueOf(noticeViewModel.getNoticeWorkcenterId()));
            i.putExtra("nombredelintent", "ActAviso");

            // The chosen location is passed as a filter only for second-location clients who have
            // picked a location with a positive id.
            if(ValoresGenerales.isClienteSegundaUbicacion() && noticeViewModel.getNoticeLocationTreeId() > 0){
                i.putExtra("arbolID", String.valueOf(noticeViewModel.getNoticeLocationTreeId()));
                i.putExtra("arbolName", noticeViewModel.getNoticeLocationTreeTxt());
            }
            requestAssetResultLauncher.launch(i);
        });
    }

    /**
     * Filled in onCreate and used by setClickListenerTypeOfIncident, which runs only when the
     * incident-type flag is 1.
     */
    ActivityResultLauncher<Intent> requestIncidentTreeResultLauncher;
}
