/*
 * Shows and edits the secondary fields of a work order, reading and writing them through a view
 * model shared with the host activity. onCreate registers five activity-result launchers for tree
 * pickers. onCreateView fetches the view model, and bindViews looks up, reveals and wires only the
 * widgets that the global options and customer checks enable, leaving the other fields null. Once
 * the view exists, observers fill the widgets from the loaded work order and switch them between
 * editable and read-only as the closed and pause state changes. Dropdown and tree choices reach
 * the view model as soon as they are made, while most free text and checkboxes are copied back
 * only when the view is destroyed; methods that touch an optional widget re-test the condition
 * under which bindViews bound it, so those conditions must change together.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActArbol;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.business_logic.WorkOrderBL;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

/**
 * Keeps only widget references, adapters and launchers; the work order values live in
 * WorkOrderEditViewModel, so a new view or a recreated fragment rebuilds its widgets from there.
 */
public class WorkOrderEditMoreDataFragment extends Fragment {

    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so it is the same instance
     * that any other fragment of that activity gets for this class. The result callbacks,
     * observers and save logic all go through it, and they rely on onCreateView having assigned it
     * before they run.
     */
    private WorkOrderEditViewModel workOrderEditViewModel;
    /**
     * Container of the form; each tree button clears focus inside it before opening the picker
     * activity.
     */
    private LinearLayout dataLinear;
    /**
     * Each tree-picked value has a row, a text field showing the chosen description and a button
     * that opens ActArbol. Text and button are bound only under their option or customer condition
     * and stay null otherwise.
     */
    private LinearLayout causeOfFailureLinear;
    private TextInputEditText causeOfFailureTxt;
    private ImageButton causeOfFailureBtn;
    private LinearLayout typeOfInterventionLinear;
    private TextInputEditText typeOfInterventionTxt;
    private ImageButton typeOfInterventionBtn;
    private LinearLayout componentLinear;
    private TextInputEditText componentTxt;
    private ImageButton componentBtn;
    private LinearLayout typeOfIncidentLinear;
    private TextInputEditText typeOfIncidentTxt;
    private ImageButton typeOfIncidentBtn;
    private LinearLayout SCSLinear;
    private TextInputEditText SCSTxt;
    private ImageButton SCSBtn;
    /**
     * Free-text fields, each bound only when its option or customer check holds. Apart from
     * applicantTxt, they are read back into the view model by saveDataMoreData when the view is
     * destroyed.
     */
    private TextInputEditText applicantTxt;
    private TextInputEditText clientNumberTxt;
    private TextInputEditText proyectoTxt;
    private LinearLayout lossEnergyLinear;
    private TextInputEditText clientContactNameTxt;
    private TextInputEditText clientContactEmailTxt;
    private TextInputEditText quoteEmailTxt;
    private TextInputEditText kilometersTxt;
    /**
     * The guard box writes to the view model on each click, while the loss-of-energy and
     * delivery-note boxes are read only in saveDataMoreData.
     */
    private CheckBox lossEnergyChk;
    private CheckBox deliveryNoteChk;
    private CheckBox guardChk;
    /**
     * Layout wrappers are enabled and disabled together with their dropdowns in
     * setEnabledDisabledData; each stays null unless bindViews revealed its block.
     */
    private TextInputLayout assetStateLayout;
    private TextInputLayout workOrderStateLayout;
    private TextInputLayout priorityLayout;
    private TextInputLayout departmentLayout;
    private TextInputLayout workOrderJustificationLayout;
    private TextInputLayout installationsStartStatusLayout;
    private TextInputLayout installationsStopStatusLayout;
    private TextInputLayout investmentLayout;
    private TextInputLayout assetStateQualityLayout;
    private TextInputLayout authorizesQualityLayout;
    /**
     * Dropdowns used as spinners: each gets TYPE_NULL input so it cannot be typed into, and a
     * SpinnerClassAdapter of SpinnerClassBE items taken from the view model.
     */
    private AutoCompleteTextView assetStateSpinner;
    private AutoCompleteTextView workOrderStateSpinner;
    private AutoCompleteTextView prioritySpinner;
    private AutoCompleteTextView projectSpinner;
    private AutoCompleteTextView departmentSpinner;
    private AutoCompleteTextView workOrderJustificationSpinner;
    private AutoCompleteTextView installationsStartStatusSpinner;
    private AutoCompleteTextView installationsStopStatusSpinner;
    private AutoCompleteTextView investmentSpinner;
    private AutoCompleteTextView assetStateQualitySpinner;
    private AutoCompleteTextView authorizesQualitySpinner;
    private AutoCompleteTextView applicantSpinner;
    /**
     * One adapter per dropdown, replaced each time the matching setSpinner method runs; an adapter
     * left from an earlier run is cleared before the new one is built.
     */
    private SpinnerClassAdapter assetStateAdapter;
    private SpinnerClassAdapter workOrderStateAdapter;
    private SpinnerClassAdapter projectAdapter;
    private SpinnerClassAdapter priorityAdapter;
    private SpinnerClassAdapter departmentAdapter;
    private SpinnerClassAdapter workOrderJustificationAdapter;
    private SpinnerClassAdapter installationsStartStatusAdapter;
    private SpinnerClassAdapter installationsStopStatusAdapter;
    private SpinnerClassAdapter investmentAdapter;
    private SpinnerClassAdapter assetStateQualityAdapter;
    private SpinnerClassAdapter authorizesQualityAdapter;
    private SpinnerClassAdapter applicantAdapter;

    /**
     * One launcher per tree kind, all registered in onCreate. Each callback stores the picked id
     * and description in the view model and shows the description in the matching text field.
     */
    ActivityResultLauncher<Intent> requestFailureTreeResultLauncher;
    ActivityResultLauncher<Intent> requestComponenteTreeResultLauncher;
    ActivityResultLauncher<Intent> requestIntervTreeResultLauncher;
    ActivityResultLauncher<Intent> requestIncidentTreeResultLauncher;
    ActivityResultLauncher<Intent> requestCSCSTreeResultLauncher;

    /**
     * Takes no arguments and sets no bundle; everything the fragment shows comes from the shared
     * view model.
     */
    public static WorkOrderEditMoreDataFragment newInstance() {
        return new WorkOrderEditMoreDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launchers are registered here because AndroidX only accepts registerForActivityResult
        // before the fragment is started; registering later, for example inside a click handler,
        // throws.
        requestFailureTreeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only an OK result carrying non-null extras changes anything, so a cancelled
                    // or empty picker leaves the stored cause of failure and the shown text as
                    // they were. Example: OK with SelectedArbolId and SelectedDescrip stores both
                    // values in the view model and shows the description.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            if (data.getExtras() != null) {
                                workOrderEditViewModel.setCauseOfFailure(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip"));
                                causeOfFailureTxt.setText(data.getExtras().getString("SelectedDescrip"));
                            }
                        }
                    }
                });
        // Same pattern as the failure launcher, for the intervention tree; the picked id and
        // description go to setTypeOfIntervention and typeOfInterventionTxt.
        requestIntervTreeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            if (data.getExtras() != null) {
                                workOrderEditViewModel.setTypeOfIntervention(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip"));
                                typeOfInterventionTxt.setText(data.getExtras().getString("SelectedDescrip"));
                            }
                        }
                    }
                });
        // Same pattern for the component tree, storing through setWorkOrderComponent and showing
        // the description in componentTxt.
        requestComponenteTreeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            if (data.getExtras() != null) {
                                workOrderEditViewModel.setWorkOrderComponent(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip"));
                                componentTxt.setText(data.getExtras().getString("SelectedDescrip"));
                            }
                        }
                    }
                });
        // Same pattern for the incident tree, storing through setTypeOfIncident and showing the
        // description in typeOfIncidentTxt.
        requestIncidentTreeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            if (data.getExtras() != null) {
                                workOrderEditViewModel.setTypeOfIncident(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip"));
                                typeOfIncidentTxt.setText(data.getExtras().getString("SelectedDescrip"));
                            }
                        }
                    }
                });
        // Same pattern for the SCS tree, with one extra step after the value is stored.
        requestCSCSTreeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            if (data.getExtras() != null) {
                                workOrderEditViewModel.setWorkorderSCS(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip"));
                                SCSTxt.setText(data.getExtras().getString("SelectedDescrip"));
                                // Runs after setWorkorderSCS so the average time is looked up for
                                // the SCS just picked; with the two calls swapped the lookup would
                                // use the previous selection.
                                workOrderEditViewModel.getAndShowSelectedSCSAverageTime();
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to requireActivity rather than to this fragment, so the values set here outlive
        // this view and are shared with the activity's other fragments. It must be fetched before
        // bindViews, which reads the work order type from it.
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_work_order_edit_more_data, container, false);

        bindViews(view);

        return view;
    }

    /**
     * Tests each option flag against 1 and each customer check, and only in the taken branches
     * looks up widgets, makes hidden blocks VISIBLE and fills dropdowns from the view model.
     * Widgets in branches not taken are never looked up, so their fields stay null and later
     * methods must guard them with the same tests.
     */
    public void bindViews(View view) {
        dataLinear = view.findViewById(R.id.dataLinear);

        // The cause-of-failure row is bound for all customers so loadData can hide it by work
        // order type; under these six customer checks it is hidden at once and its text and button
        // are left unbound.
        causeOfFailureLinear = view.findViewById(R.id.causeOfFailureLinear);
        if (ValoresGenerales.isCustomerATLL() || ValoresGenerales.isCustomerACCIONA() ||
                ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() ||
                ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerJUAN_LUNA()) {
            causeOfFailureLinear.setVisibility(View.GONE);
        } else {
            causeOfFailureTxt = view.findViewById(R.id.causeOfFailureTxt);
            causeOfFailureBtn = view.findViewById(R.id.causeOfFailureBtn);
            setClickListenerCauseOfFailure();
        }

        // Bound for all customers as well, so loadData can hide it by type; one customer check
        // hides it here and leaves its text and button unbound.
        typeOfInterventionLinear = view.findViewById(R.id.typeOfInterventionLinear);
        if (ValoresGenerales.isCustomerCEB()) {
            typeOfInterventionLinear.setVisibility(View.GONE);
        } else {
            typeOfInterventionTxt = view.findViewById(R.id.typeOfInterventionTxt);
            typeOfInterventionBtn = view.findViewById(R.id.typeOfInterventionBtn);
            setClickListenerTypeOfIntervention();
        }

        // Any value other than 1 leaves the block in its layout default and assetStateSpinner
        // null.
        if (ValoresGenerales.options.Edi_bas_manten_estado_esm == 1) {
            assetStateLayout = view.findViewById(R.id.assetStateLayout);
            assetStateLayout.setVisibility(View.VISIBLE);
            assetStateSpinner = view.findViewById(R.id.assetStateSpinner);
            // Runs after the dropdown is bound, since it sets the adapter on it and preselects the
            // view model's current asset state.
            setSpinnerAssetStates();
        }

        if (ValoresGenerales.options.Edi_bas_manten_estado_ot == 1) {
            workOrderStateLayout = view.findViewById(R.id.workOrderStateLayout);
            workOrderStateLayout.setVisibility(View.VISIBLE);
            workOrderStateSpinner = view.findViewById(R.id.workOrderStateSpinner);
            setSpinnerWorkOrderStates();
        }

        // This customer gets both a department dropdown and a free-text project field; the project
        // text is written back by saveDataMoreData.
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            departmentLayout = view.findViewById(R.id.departmentLayout);
            departmentLayout.setVisibility(View.VISIBLE);
            departmentSpinner = view.findViewById(R.id.departmentSpinner);
            setSpinnerDepartment();

            LinearLayout proyectoLinear = view.findViewById(R.id.proyectoLinear);
            proyectoLinear.setVisibility(View.VISIBLE);
            proyectoTxt = view.findViewById(R.id.proyectoTxt);
        }

        // Applicant as a dropdown of ids, separate from the free-text applicantTxt bound under
        // Edi_bas_ot_solicitante; both are bound if both conditions hold.
        if (ValoresGenerales.isCustomerChocoValor()){
            TextInputLayout applicantSpinnerLayout = view.findViewById(R.id.applicantSpinnerLayout);
            applicantSpinnerLayout.setVisibility(View.VISIBLE);
            applicantSpinner = view.findViewById(R.id.applicantSpinner);
            setSpinnerApplicant();
        }

        // Priority is shown when the type read from the view model is an opened corrective
        // (including one created online), or under three customer checks whatever the type, but
        // never under the excluded customer check. Example: a preventive work order for a customer
        // outside the three shows no priority. setEnabledDisabledData repeats this test to know
        // whether the fields exist.
        if (!ValoresGenerales.isCustomerCEB() && (workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE ||
                ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerACCIONA_QATAR())) {
            priorityLayout = view.findViewById(R.id.priorityLayout);
            priorityLayout.setVisibility(View.VISIBLE);
            prioritySpinner = view.findViewById(R.id.prioritySpinner);
            setSpinnerPriority();
        }

        // Shown under two customer checks or when Edi_bas_ot_num_cliente is 1; loadData and
        // saveDataMoreData use this same test.
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1) {
            TextInputLayout clientNumberLayout = view.findViewById(R.id.clientNumberLayout);
            clientNumberLayout.setVisibility(View.VISIBLE);
            clientNumberTxt = view.findViewById(R.id.clientNumberTxt);
        }

        if (ValoresGenerales.options.Edi_bas_ot_solicitante == 1) {
            TextInputLayout applicantLayout = view.findViewById(R.id.applicantLayout);
            applicantLayout.setVisibility(View.VISIBLE);
            applicantTxt = view.findViewById(R.id.applicantTxt);
        }

        // This customer gets a justification dropdown plus start and stop installation status
        // dropdowns; their layouts are kept in fields so setEnabledDisabledData can toggle them.
        if (ValoresGenerales.isCustomerEROM()) {
            workOrderJustificationLayout = view.findViewById(R.id.workOrderJustificationLayout);
            workOrderJustificationLayout.setVisibility(View.VISIBLE);
            workOrderJustificationSpinner = view.findViewById(R.id.workOrderJustificationSpinner);
            setSpinnerWorkOrderJustification();

            LinearLayout installationsStatusLinear = view.findViewById(R.id.installationsStatusLinear);
            installationsStatusLinear.setVisibility(View.VISIBLE);
            installationsStartStatusLayout = view.findViewById(R.id.installationsStartStatusLayout);
            installationsStartStatusSpinner = view.findViewById(R.id.installationsStartStatusSpinner);
            installationsStopStatusLayout = view.findViewById(R.id.installationsStopStatusLayout);
            installationsStopStatusSpinner = view.findViewById(R.id.installationsStopStatusSpinner);
            setSpinnerInstallationsStartStatus();
            setSpinnerInstallationsStopStatus();
        }

        // This project dropdown stores a project id through setProjectId, unlike the free-text
        // project field above, which stores text.
        if (ValoresGenerales.isCustomerENFRIO()) {
            TextInputLayout projectLayout = view.findViewById(R.id.projectLayout);
            projectLayout.setVisibility(View.VISIBLE);
            projectSpinner = view.findViewById(R.id.projectSpinner);
            setSpinnerProject();
        }

        // Investment dropdown, keyed by item code instead of id; see setSpinnerInvestment.
        if (ValoresGenerales.options.Edi_bas_ot_inversion == 1) {
            investmentLayout = view.findViewById(R.id.investmentLayout);
            investmentLayout.setVisibility(View.VISIBLE);
            investmentSpinner = view.findViewById(R.id.investmentSpinner);
            setSpinnerInvestment();
        }

        // The component row is bound but not made visible here; loadData reveals it only for the
        // three opened corrective types.
        if (ValoresGenerales.options.Edi_bas_ot_Componente == 1) {
            componentLinear = view.findViewById(R.id.componentLinear);
            componentTxt = view.findViewById(R.id.componentTxt);
            componentBtn = view.findViewById(R.id.componentBtn);
            setClickListenerComponent();
        }

        // The incident row is likewise revealed later by loadData, for types other than opened
        // preventive, conductive and group.
        if (ValoresGenerales.options.TIPOINCI == 1) {
            typeOfIncidentLinear = view.findViewById(R.id.typeOfIncidentLinear);
            typeOfIncidentTxt = view.findViewById(R.id.typeOfIncidentTxt);
            typeOfIncidentBtn = view.findViewById(R.id.typeOfIncidentBtn);
            setClickListenerTypeOfIncident();
        }

        // The SCS row is revealed by loadData under the same type rule as the incident row.
        if (ValoresGenerales.isCustomerTEMANSA()) {
            SCSLinear = view.findViewById(R.id.SCSLinear);
            SCSTxt = view.findViewById(R.id.SCSTxt);
            SCSBtn = view.findViewById(R.id.SCSBtn);
            setClickListenerSCS();
        }

        // Guard state goes to the view model on every click instead of waiting for
        // saveDataMoreData, which does not save it.
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            LinearLayout guardLinear = view.findViewById(R.id.guardLinear);
            guardLinear.setVisibility(View.VISIBLE);
            guardChk = view.findViewById(R.id.guardChk);
            guardChk.setOnClickListener(v -> {
                workOrderEditViewModel.setWorkOrderGuard(guardChk.isChecked());
            });
        }

        // Bound only; loadData reveals the row and sets the box for the three opened corrective
        // types.
        if (ValoresGenerales.options.Edi_bas_ot_PerdidaGeneracionEnergia == 1) {
            lossEnergyLinear = view.findViewById(R.id.lossEnergyLinear);
            lossEnergyChk = view.findViewById(R.id.lossEnergyChk);
        }

        if (ValoresGenerales.isCustomerSADES()) {
            LinearLayout deliveryNoteLinear = view.findViewById(R.id.deliveryNoteLinear);
            deliveryNoteLinear.setVisibility(View.VISIBLE);
            deliveryNoteChk = view.findViewById(R.id.deliveryNoteChk);
        }

        // Kilometres are shown under two customer checks; only one of them restricts input to
        // numbers, the other keeps the layout's input type.
        if (ValoresGenerales.isCustomerSADES() || ValoresGenerales.isCustomerAISA()) {
            TextInputLayout kilometersLayout = view.findViewById(R.id.kilometersLayout);
            kilometersLayout.setVisibility(View.VISIBLE);
            kilometersTxt = view.findViewById(R.id.kilometersTxt);
            if (ValoresGenerales.isCustomerSADES()) {
                // TYPE_CLASS_NUMBER with no flags accepts unsigned whole numbers, e.g. 120 but not
                // 12.5 or -3.
                kilometersTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        // Contact name and email are bound together when LL_contactocliente is 1, and are loaded,
        // toggled and saved as a pair.
        if (ValoresGenerales.options.LL_contactocliente == 1) {
            LinearLayout clientContactLinear = view.findViewById(R.id.clientContactLinear);
            clientContactLinear.setVisibility(View.VISIBLE);
            clientContactNameTxt = view.findViewById(R.id.clientContactNameTxt);
            clientContactEmailTxt = view.findViewById(R.id.clientContactEmailTxt);
        }

        // Quote email is bound under one customer check, which loadData, setEnabledDisabledData
        // and saveDataMoreData repeat.
        if (ValoresGenerales.isCustomerMEDITEK()) {
            TextInputLayout quoteEmailLayout = view.findViewById(R.id.quoteEmailLayout);
            quoteEmailLayout.setVisibility(View.VISIBLE);
            quoteEmailTxt = view.findViewById(R.id.quoteEmailTxt);
        }

        // Quality block with two dropdowns, asset state quality and who authorizes it, each filled
        // and preselected from the view model.
        if (ValoresGenerales.isCustomerGUISSONA()) {
            LinearLayout qualityDataLinear = view.findViewById(R.id.qualityDataLinear);
            qualityDataLinear.setVisibility(View.VISIBLE);
            assetStateQualityLayout = view.findViewById(R.id.assetStateQualityLayout);
            assetStateQualitySpinner = view.findViewById(R.id.assetStateQualitySpinner);
            setSpinnerAssetStateQuality();
            authorizesQualityLayout = view.findViewById(R.id.authorizesQualityLayout);
            authorizesQualitySpinner = view.findViewById(R.id.authorizesQualitySpinner);
            setSpinnerAuthorizesQuality();
        }
    }

    /**
     * Needs causeOfFailureBtn bound, so it is called only from the branch of bindViews that binds
     * it. The click opens ActArbol with TipoArbol "fallos" and the workplace id as a string under
     * Contrato_ID; e.g. id 42 is sent as "42". The answer arrives in
     * requestFailureTreeResultLauncher.
     */
    public void setClickListenerCauseOfFailure() {
        causeOfFailureBtn.setOnClickListener(v -> {
            // Takes focus away from whichever field in the form holds it before the picker
            // activity opens.
            dataLinear.clearFocus();
            Intent intentTree = new Intent(getContext(), ActArbol.class);
            intentTree.putExtra("Contrato_ID", String.valueOf(workOrderEditViewModel.getWorkplaceId()));
            intentTree.putExtra("TipoArbol", "fallos");
            requestFailureTreeResultLauncher.launch(intentTree);
        });
    }

    /**
     * Same launch as the failure picker with TipoArbol "interv"; the answer arrives in
     * requestIntervTreeResultLauncher.
     */
    public void setClickListenerTypeOfIntervention() {
        typeOfInterventionBtn.setOnClickListener(v -> {
            dataLinear.clearFocus();
            Intent intentTree = new Intent(getContext(), ActArbol.class);
            intentTree.putExtra("Contrato_ID", String.valueOf(workOrderEditViewModel.getWorkplaceId()));
            intentTree.putExtra("TipoArbol", "interv");
            requestIntervTreeResultLauncher.launch(intentTree);
        });
    }

    /**
     * Same launch with TipoArbol "componente", also passing the value of getDNIAsset under m_DNI;
     * the answer arrives in requestComponenteTreeResultLauncher.
     */
    public void setClickListenerComponent() {
        componentBtn.setOnClickListener(v -> {
            dataLinear.clearFocus();
            Intent intentTree = new Intent(getContext(), ActArbol.class);
            intentTree.putExtra("Contrato_ID", String.valueOf(workOrderEditViewModel.getWorkplaceId()));
            intentTree.putExtra("m_DNI", workOrderEditViewModel.getDNIAsset());
            intentTree.putExtra("TipoArbol", "componente");
            requestComponenteTreeResultLauncher.launch(intentTree);
        });
    }

    /**
     * Same launch with TipoArbol "tipoinci"; the answer arrives in
     * requestIncidentTreeResultLauncher.
     */
    public void setClickListenerTypeOfIncident() {
        typeOfIncidentBtn.setOnClickListener(v -> {
            dataLinear.clearFocus();
            Intent intentTree = new Intent(getContext(), ActArbol.class);
            intentTree.putExtra("Contrato_ID", String.valueOf(workOrderEditViewModel.getWorkplaceId()));
            intentTree.putExtra("TipoArbol", "tipoinci");
            requestIncidentTreeResultLauncher.launch(intentTree);
        });
    }

    /**
     * Same launch with TipoArbol "SCS", also passing getAssetComponent under idTipocompSCS; the
     * answer arrives in requestCSCSTreeResultLauncher.
     */
    public void setClickListenerSCS() {
        SCSBtn.setOnClickListener(v -> {
            dataLinear.clearFocus();
            Intent intentTree = new Intent(getContext(), ActArbol.class);
            intentTree.putExtra("Contrato_ID", String.valueOf(workOrderEditViewModel.getWorkplaceId()));
            intentTree.putExtra("TipoArbol", "SCS");
            intentTree.putExtra("idTipocompSCS", workOrderEditViewModel.getAssetComponent());
            requestCSCSTreeResultLauncher.launch(intentTree);
        });
    }

    /**
     * Shared by the click listener and the preselect loop: shows the item's name and stores its
     * id. Passing false to setText stops the dropdown from filtering and popping its list when the
     * text is set from code.
     */
    private void setSpinnerAssetStatesSelected(SpinnerClassBE item) {
        assetStateSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setAssetState(item.getIdClass());
    }

    /**
     * Rebuilds the asset state dropdown from getAssetStates, routes user choices through
     * setSpinnerAssetStatesSelected, then preselects the entry whose id equals the view model's
     * current state. Example: current state 3 with item ids 1, 3 and 5 selects index 1 and stops.
     * With no match, the text is left as is and the view model is unchanged.
     */
    private void setSpinnerAssetStates() {
        if (assetStateAdapter != null) {
            assetStateAdapter.clear();
        }
        assetStateAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getAssetStates());
        assetStateSpinner.setAdapter(assetStateAdapter);
        // TYPE_NULL brings up no keyboard, so the field only opens its list and cannot take typed
        // text.
        assetStateSpinner.setInputType(InputType.TYPE_NULL);
        assetStateSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerAssetStatesSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < assetStateAdapter.getCount(); i++) {
            // Preselecting calls the same helper as a click, so it also writes the id back to the
            // view model; since that is the id just read, the stored value stays the same.
            if (workOrderEditViewModel.getAssetState() == assetStateAdapter.getItem(i).getIdClass()) {
                setSpinnerAssetStatesSelected(assetStateAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Stores the id before showing the name; the preselect loop below reads it back through
     * getWorkorderState, spelled differently from this setter.
     */
    private void setSpinnerWorkOrderStatesSelected(SpinnerClassBE item) {
        workOrderEditViewModel.setWorkOrderState(item.getIdClass());
        workOrderStateSpinner.setText(item.getNameClass(), false);
    }

    /**
     * Same build-and-preselect steps as setSpinnerAssetStates, over getWorkOrderStates, stopping
     * at the first item whose id equals the current work order state.
     */
    private void setSpinnerWorkOrderStates() {
        if (workOrderStateAdapter != null) {
            workOrderStateAdapter.clear();
        }
        workOrderStateAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getWorkOrderStates());
        workOrderStateSpinner.setAdapter(workOrderStateAdapter);
        workOrderStateSpinner.setInputType(InputType.TYPE_NULL);
        workOrderStateSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerWorkOrderStatesSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < workOrderStateAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getWorkorderState() == workOrderStateAdapter.getItem(i).getIdClass()) {
                setSpinnerWorkOrderStatesSelected(workOrderStateAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id through setJustificationWorkOrder.
     */
    private void setSpinnerWorkOrderJustificationSelected(SpinnerClassBE item) {
        workOrderJustificationSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setJustificationWorkOrder(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getWorkOrderJustification, matching against
     * getJustificationWorkOrder.
     */
    private void setSpinnerWorkOrderJustification() {
        if (workOrderJustificationAdapter != null) {
            workOrderJustificationAdapter.clear();
        }
        workOrderJustificationAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getWorkOrderJustification());
        workOrderJustificationSpinner.setAdapter(workOrderJustificationAdapter);
        workOrderJustificationSpinner.setInputType(InputType.TYPE_NULL);
        workOrderJustificationSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerWorkOrderJustificationSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < workOrderJustificationAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getJustificationWorkOrder() == workOrderJustificationAdapter.getItem(i).getIdClass()) {
                setSpinnerWorkOrderJustificationSelected(workOrderJustificationAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id through setPriority.
     */
    private void setSpinnerPrioritySelected(SpinnerClassBE item) {
        prioritySpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setPriority(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getPriorities; an item is preselected only if its id
     * equals getPriority.
     */
    private void setSpinnerPriority() {
        if (priorityAdapter != null) {
            priorityAdapter.clear();
        }
        priorityAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getPriorities());
        prioritySpinner.setAdapter(priorityAdapter);
        prioritySpinner.setInputType(InputType.TYPE_NULL);
        prioritySpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerPrioritySelected(item);
            }
        });

        // Select item
        for (int i = 0; i < priorityAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getPriority() == priorityAdapter.getItem(i).getIdClass()) {
                setSpinnerPrioritySelected(priorityAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id through setApplicant, separate from the free-text
     * applicant.
     */
    private void setSpinnerApplicantSelected(SpinnerClassBE item) {
        applicantSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setApplicant(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getApplicants, matching against getApplicant.
     */
    private void setSpinnerApplicant() {
        if (applicantAdapter != null) {
            applicantAdapter.clear();
        }
        applicantAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getApplicants());
        applicantSpinner.setAdapter(applicantAdapter);
        applicantSpinner.setInputType(InputType.TYPE_NULL);
        applicantSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerApplicantSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < applicantAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getApplicant() == applicantAdapter.getItem(i).getIdClass()) {
                setSpinnerApplicantSelected(applicantAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id through setDepartment.
     */
    private void setSpinnerDepartmentSelected(SpinnerClassBE item) {
        departmentSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setDepartment(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getDepartments; whether it stays editable depends on the
     * work order type in setEnabledDisabledData.
     */
    private void setSpinnerDepartment() {
        if (departmentAdapter != null) {
            departmentAdapter.clear();
        }
        departmentAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getDepartments());
        departmentSpinner.setAdapter(departmentAdapter);
        departmentSpinner.setInputType(InputType.TYPE_NULL);
        departmentSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerDepartmentSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < departmentAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getDepartment() == departmentAdapter.getItem(i).getIdClass()) {
                setSpinnerDepartmentSelected(departmentAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id as the installation start status.
     */
    private void setSpinnerInstallationsStartStatusSelected(SpinnerClassBE item) {
        installationsStartStatusSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setInstallationStartStatus(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getInstallationsStartStatus, matching against
     * getInstallationStartStatus.
     */
    private void setSpinnerInstallationsStartStatus() {
        if (installationsStartStatusAdapter != null) {
            installationsStartStatusAdapter.clear();
        }
        installationsStartStatusAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getInstallationsStartStatus());
        installationsStartStatusSpinner.setAdapter(installationsStartStatusAdapter);
        installationsStartStatusSpinner.setInputType(InputType.TYPE_NULL);
        installationsStartStatusSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerInstallationsStartStatusSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < installationsStartStatusAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getInstallationStartStatus() == installationsStartStatusAdapter.getItem(i).getIdClass()) {
                setSpinnerInstallationsStartStatusSelected(installationsStartStatusAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * The widgets say stop while the view model says end; this stores the id through
     * setInstallationEndStatus.
     */
    private void setSpinnerInstallationsStopStatusSelected(SpinnerClassBE item) {
        installationsStopStatusSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setInstallationEndStatus(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getInstallationsEndStatus, matching against
     * getInstallationEndStatus.
     */
    private void setSpinnerInstallationsStopStatus() {
        if (installationsStopStatusAdapter != null) {
            installationsStopStatusAdapter.clear();
        }
        installationsStopStatusAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getInstallationsEndStatus());
        installationsStopStatusSpinner.setAdapter(installationsStopStatusAdapter);
        installationsStopStatusSpinner.setInputType(InputType.TYPE_NULL);
        installationsStopStatusSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerInstallationsStopStatusSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < installationsStopStatusAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getInstallationEndStatus() == installationsStopStatusAdapter.getItem(i).getIdClass()) {
                setSpinnerInstallationsStopStatusSelected(installationsStopStatusAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id through setProjectId.
     */
    private void setSpinnerProjectSelected(SpinnerClassBE item) {
        projectSpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setProjectId(item.getIdClass());
    }

    /**
     * Investment items are identified by getCodigo rather than getIdClass, so setInvestmentId
     * receives the item's code.
     */
    private void setSpinnerInvestmentSelected(SpinnerClassBE item) {
        investmentSpinner.setText(item.getNameClass());
        workOrderEditViewModel.setInvestmentId(item.getCodigo());
    }

    /**
     * Same build-and-preselect steps over getProjects, matching against getProjectId.
     */
    private void setSpinnerProject() {
        if (projectAdapter != null) {
            projectAdapter.clear();
        }
        projectAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getProjects());
        projectSpinner.setAdapter(projectAdapter);
        projectSpinner.setInputType(InputType.TYPE_NULL);
        projectSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerProjectSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < projectAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getProjectId() == projectAdapter.getItem(i).getIdClass()) {
                setSpinnerProjectSelected(projectAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Same build steps over getInvestments, but the preselect compares getInvestment with each
     * item's code using equals, a content comparison, where the other dropdowns compare ids with
     * ==.
     */
    private void setSpinnerInvestment() {
        if (investmentAdapter != null) {
            investmentAdapter.clear();
        }
        investmentAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getInvestments());
        investmentSpinner.setAdapter(investmentAdapter);
        investmentSpinner.setInputType(InputType.TYPE_NULL);
        investmentSpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerInvestmentSelected(item);
            }
        });

        // Select item
        for (int i = 0; i < investmentAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getInvestment().equals(investmentAdapter.getItem(i).getCodigo())) {
                setSpinnerInvestmentSelected(investmentAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id through setAssetStateQuality.
     */
    private void setSpinnerAssetStateQualitySelected(SpinnerClassBE item) {
        assetStateQualitySpinner.setText(item.getNameClass(), false);
        workOrderEditViewModel.setAssetStateQuality(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getAssetStateQualities, matching against
     * getAssetStateQuality.
     */
    private void setSpinnerAssetStateQuality() {
        if (assetStateQualityAdapter != null) {
            assetStateQualityAdapter.clear();
        }
        assetStateQualityAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getAssetStateQualities());
        assetStateQualitySpinner.setAdapter(assetStateQualityAdapter);
        assetStateQualitySpinner.setInputType(InputType.TYPE_NULL);
        assetStateQualitySpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerAssetStateQualitySelected(item);
            }
        });

        // Select item
        for (int i = 0; i < assetStateQualityAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getAssetStateQuality() == assetStateQualityAdapter.getItem(i).getIdClass()) {
                setSpinnerAssetStateQualitySelected(assetStateQualityAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Shows the name and stores the id through setAuthorizeQuality.
     */
    private void setSpinnerAuthorizesQualitySelected(SpinnerClassBE item) {
        authorizesQualitySpinner.setText(item.getNameClass());
        workOrderEditViewModel.setAuthorizeQuality(item.getIdClass());
    }

    /**
     * Same build-and-preselect steps over getAuthorizesQualities, matching against
     * getAuthorizeQuality.
     */
    private void setSpinnerAuthorizesQuality() {
        if (authorizesQualityAdapter != null) {
            authorizesQualityAdapter.clear();
        }
        authorizesQualityAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, workOrderEditViewModel.getAuthorizesQualities());
        authorizesQualitySpinner.setAdapter(authorizesQualityAdapter);
        authorizesQualitySpinner.setInputType(InputType.TYPE_NULL);
        authorizesQualitySpinner.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE item = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (item != null) {
                setSpinnerAuthorizesQualitySelected(item);
            }
        });

        // Select item
        for (int i = 0; i < authorizesQualityAdapter.getCount(); i++) {
            if (workOrderEditViewModel.getAuthorizeQuality() == authorizesQualityAdapter.getItem(i).getIdClass()) {
                setSpinnerAuthorizesQualitySelected(authorizesQualityAdapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Observers are tied to getViewLifecycleOwner, so they stop with this view and a recreated
     * view registers new ones against its new widgets.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each non-null work order emission reruns loadData, overwriting the widgets with the work
        // order's stored values; a null emission is ignored.
        workOrderEditViewModel.getWorkOrderData().observe(getViewLifecycleOwner(), workOrderBL -> {
            if (workOrderBL != null) {
                loadData(workOrderBL);
            }
        });
        // The emitted closed flag is not used; setEnabledDisabledData reads closed, stopped and
        // validation state from the view model itself, and it runs even for a null emission.
        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), isClosedWorkOrderBL -> {
            setEnabledDisabledData();
        });
        // Pause changes also recompute the editable state, but only when the emitted value is
        // non-null.
        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBL -> {
            if (pausesBL != null) {
                setEnabledDisabledData();
            }
        });
    }

    /**
     * Copies the work order's values into the bound widgets and decides the visibility of rows
     * that depend on its type. Each block re-tests the condition bindViews used, so fields left
     * null are not touched.
     */
    public void loadData(WorkOrderBL workOrderBL) {
        if (!ValoresGenerales.isCustomerATLL() && !ValoresGenerales.isCustomerACCIONA() &&
                !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO() &&
                !ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerJUAN_LUNA()) {
            // Cause of failure tag
            causeOfFailureTxt.setText(workOrderBL.causeOfFailure);
        }
        // Uses the type from the view model and applies to all customers; for these three types
        // any cause-of-failure text set above stays hidden.
        if (workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_PREVENTIVE ||
                workOrderEditViewModel.getWorkOrderType() == MantenBE.CONDUCTIVE || workOrderEditViewModel.getWorkOrderType() == MantenBE.GROUP) {
            // Hidden for these work order types
            causeOfFailureLinear.setVisibility(View.GONE);
        }

        // Project
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            proyectoTxt.setText(workOrderBL.project);
        }

        // Type of intervention data
        if (ValoresGenerales.isCustomerAISA()) {
            // Type of intervention tag. AISA doesn't show this tag for this types of work orders
            if (workOrderBL.type == MantenBE.CONDUCTIVE || workOrderBL.type == MantenBE.GROUP ||
                    workOrderBL.type == MantenBE.OPENED_PREVENTIVE || workOrderBL.type == MantenBE.CLOSED_PREVENTIVE) {
                // Hides a row that bindViews always binds; the text below is still filled for
                // these types.
                typeOfInterventionLinear.setVisibility(View.GONE);
            }
        }

        // Type of intervention tag
        if (!ValoresGenerales.isCustomerCEB()) {
            typeOfInterventionTxt.setText(workOrderBL.typeOfIntervention);
        }

        // Client Number
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1) {
            // The read-only flag disables the field only under one customer check;
            // setEnabledDisabledData repeats this after its general enable so read-only wins there
            // too.
            clientNumberTxt.setText(workOrderBL.clientNumber);
            if (ValoresGenerales.isCustomerEROM()){
                if (workOrderBL.clientNumberReadOnly){
                    clientNumberTxt.setEnabled(false);
                }
            }
        }

        // Applicant
        if (ValoresGenerales.options.Edi_bas_ot_solicitante == 1) {
            applicantTxt.setText(workOrderBL.applicant);
        }

        // Component
        if (ValoresGenerales.options.Edi_bas_ot_Componente == 1) {
            // Only the three opened corrective types reveal the component row; for others it keeps
            // its layout default and its text is not filled.
            if (workOrderBL.type == MantenBE.OPENED_CORRECTIVE || workOrderBL.type == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE ||
                    workOrderBL.type == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE) {
                componentLinear.setVisibility(View.VISIBLE);
                componentTxt.setText(workOrderBL.component);
            }
        }

        // Type of incident
        if (ValoresGenerales.options.TIPOINCI == 1) {
            if (workOrderBL.type == MantenBE.OPENED_PREVENTIVE ||
                    workOrderBL.type == MantenBE.CONDUCTIVE || workOrderBL.type == MantenBE.GROUP) {
                // Not shown for these work order types
            } else {
                typeOfIncidentLinear.setVisibility(View.VISIBLE);
                typeOfIncidentTxt.setText(workOrderBL.typeOfIncident);
            }
        }

        // SCS
        if (ValoresGenerales.isCustomerTEMANSA()) {
            if (workOrderBL.type == MantenBE.OPENED_PREVENTIVE ||
                    workOrderBL.type == MantenBE.CONDUCTIVE || workOrderBL.type == MantenBE.GROUP) {
                // Not shown for these work order types
            } else {
                SCSLinear.setVisibility(View.VISIBLE);
                SCSTxt.setText(workOrderBL.SCS);
            }
        }

        // Guard
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            // Stored as a number; only 1 checks the box, while 0 or any other value leaves it
            // unchecked.
            guardChk.setChecked(workOrderBL.workOrderGuard == 1);
        }

        // Loss of energy
        if (ValoresGenerales.options.Edi_bas_ot_PerdidaGeneracionEnergia == 1) {
            // Same three opened corrective types as the component row; saveDataMoreData reads the
            // box back only for these types.
            if (workOrderBL.type == MantenBE.OPENED_CORRECTIVE || workOrderBL.type == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE || workOrderBL.type == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE) {
                lossEnergyLinear.setVisibility(View.VISIBLE);
                lossEnergyChk.setChecked(workOrderBL.lossOfEnergy == 1);
            }
        }

        // Delivery note
        if (ValoresGenerales.isCustomerSADES()) {
            // Only 1 checks the delivery-note box.
            deliveryNoteChk.setChecked(workOrderBL.generateDeliveryNote == 1);
        }

        // Kilometres data
        if (ValoresGenerales.isCustomerSADES() || ValoresGenerales.isCustomerAISA()) {
            // String.valueOf shows the stored number as is, so a zero appears as "0" rather than
            // an empty field.
            kilometersTxt.setText(String.valueOf(workOrderBL.kilometres));
        }

        // Client contact data
        if (ValoresGenerales.options.LL_contactocliente == 1) {
            // Name and email are filled together, matching how they were bound.
            clientContactNameTxt.setText(workOrderBL.customerContactName);
            clientContactEmailTxt.setText(workOrderBL.customerContactEmail);
        }

        // Quote Email
        if (ValoresGenerales.isCustomerMEDITEK()) {
            // Filled under the same customer check that bound quoteEmailTxt.
            quoteEmailTxt.setText(workOrderBL.quoteEmail);
        }
    }

    /**
     * Applies one editable flag to most bound inputs, with fixed overrides for a few. The plain
     * applicant text and project text are not toggled here.
     */
    public void setEnabledDisabledData() {
        boolean tempEnable;
        // Editable only when the work order is not closed, not stopped and getFlujoValidacionEdit
        // is true. Example: open, running, validation false gives false, making the inputs below
        // read-only.
        tempEnable = !workOrderEditViewModel.getIsClosedWO() && !workOrderEditViewModel.getIsStopped() && workOrderEditViewModel.getFlujoValidacionEdit();
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            guardChk.setEnabled(tempEnable);
        }
        if (ValoresGenerales.options.Edi_bas_ot_PerdidaGeneracionEnergia == 1) {
            lossEnergyChk.setEnabled(tempEnable);
        }
        if (ValoresGenerales.isCustomerSADES()) {
            deliveryNoteChk.setEnabled(tempEnable);
        }
        // Enables first, then the view model's read-only flag may force the field off under one
        // customer check; reversing the order would let the general flag re-enable it.
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1) {
            clientNumberTxt.setEnabled(tempEnable);
            if (ValoresGenerales.isCustomerEROM()){
                if (workOrderEditViewModel.getClientNumberReadOnly()){
                    clientNumberTxt.setEnabled(false);
                }
            }
        }
        if (ValoresGenerales.isCustomerSADES() || ValoresGenerales.isCustomerAISA()) {
            kilometersTxt.setEnabled(tempEnable);
        }
        // Toggles the dropdown and its layout together so both look disabled.
        if (ValoresGenerales.options.Edi_bas_manten_estado_esm == 1) {
            assetStateSpinner.setEnabled(tempEnable);
            assetStateLayout.setEnabled(tempEnable);
        }
        // ACCIONA_QATAR and ACCIONA_MEXICO always get a read-only work order state, whatever
        // tempEnable is. The dropdown is touched only when the option flag bound it.
        if (ValoresGenerales.options.Edi_bas_manten_estado_ot == 1 && (ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())) {
            workOrderStateSpinner.setEnabled(false);
            workOrderStateLayout.setEnabled(false);
        } else if (ValoresGenerales.options.Edi_bas_manten_estado_ot == 1) {
            workOrderStateSpinner.setEnabled(tempEnable);
            workOrderStateLayout.setEnabled(tempEnable);
        }
        // Same test bindViews used to reveal priority, so the fields are non-null here as long as
        // the work order type has not changed since binding.
        if (!ValoresGenerales.isCustomerCEB() && (workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE ||
                ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA())) {
            prioritySpinner.setEnabled(tempEnable);
            priorityLayout.setEnabled(tempEnable);
        }
        // Department is editable only for opened corrective types, including ones created online;
        // for any other type it is read-only even when tempEnable is true.
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            if (workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE) {
                departmentSpinner.setEnabled(tempEnable);
                departmentLayout.setEnabled(tempEnable);
            } else {
                departmentSpinner.setEnabled(false);
                departmentLayout.setEnabled(false);
            }
        }
        // All three dropdowns of this customer and their layouts follow the same flag.
        if (ValoresGenerales.isCustomerEROM()) {
            workOrderJustificationLayout.setEnabled(tempEnable);
            workOrderJustificationSpinner.setEnabled(tempEnable);
            installationsStartStatusSpinner.setEnabled(tempEnable);
            installationsStartStatusLayout.setEnabled(tempEnable);
            installationsStopStatusSpinner.setEnabled(tempEnable);
            installationsStopStatusLayout.setEnabled(tempEnable);
        }
        // Investment dropdown and layout follow the general flag.
        if (ValoresGenerales.options.Edi_bas_ot_inversion == 1) {
            investmentSpinner.setEnabled(tempEnable);
            investmentLayout.setEnabled(tempEnable);
        }
        if (!ValoresGenerales.isCustomerATLL() && !ValoresGenerales.isCustomerACCIONA() &&
                !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO() &&
                !ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerJUAN_LUNA()) {
            // Only the picker button is toggled; the text field beside it is left as bound.
            causeOfFailureBtn.setEnabled(tempEnable);
        }
        if (!ValoresGenerales.isCustomerCEB()) {
            typeOfInterventionBtn.setEnabled(tempEnable);
        }
        // Component, incident and SCS pickers are toggled through their buttons only, under the
        // conditions that bound them.
        if (ValoresGenerales.options.Edi_bas_ot_Componente == 1) {
            componentBtn.setEnabled(tempEnable);
        }
        if (ValoresGenerales.options.TIPOINCI == 1) {
            typeOfIncidentBtn.setEnabled(tempEnable);
        }
        if (ValoresGenerales.isCustomerTEMANSA()) {
            SCSBtn.setEnabled(tempEnable);
        }
        // Contact name and email follow the general flag together.
        if (ValoresGenerales.options.LL_contactocliente == 1) {
            clientContactNameTxt.setEnabled(tempEnable);
            clientContactEmailTxt.setEnabled(tempEnable);
        }
        if (ValoresGenerales.isCustomerMEDITEK()) {
            quoteEmailTxt.setEnabled(tempEnable);
        }
        // Only the applicant dropdown is toggled; its layout is a local in bindViews and is not
        // kept.
        if (ValoresGenerales.isCustomerChocoValor()) {
            applicantSpinner.setEnabled(tempEnable);
        }
        // The two quality dropdowns and their layouts follow the general flag.
        if (ValoresGenerales.isCustomerGUISSONA()) {
            authorizesQualitySpinner.setEnabled(tempEnable);
            authorizesQualityLayout.setEnabled(tempEnable);
            assetStateQualityLayout.setEnabled(tempEnable);
            assetStateQualitySpinner.setEnabled(tempEnable);
        }
    }

    /**
     * Saves the edited values while the fields still point at this view's widgets; the view model
     * outlives the view, so the values are there when the form is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveDataMoreData();
    }

    /**
     * Copies only free text and checkboxes, since dropdowns, tree pickers and the guard box
     * already wrote to the view model when changed. Null editable text is saved as an empty
     * string.
     */
    public void saveDataMoreData() {
        // Project
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            workOrderEditViewModel.setProject(proyectoTxt.getText() != null ? proyectoTxt.getText().toString() : "");
        }

        // Client number
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCOBRA_AENA() || ValoresGenerales.options.Edi_bas_ot_num_cliente == 1) {
            // Saved under the same test that bound clientNumberTxt.
            workOrderEditViewModel.setClientNumber(clientNumberTxt.getText() != null ? clientNumberTxt.getText().toString() : "");
        }

        // Loss of energy
        if (ValoresGenerales.options.Edi_bas_ot_PerdidaGeneracionEnergia == 1 && (workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE ||
                workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE || workOrderEditViewModel.getWorkOrderType() == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE)) {
            // Saved only for the three opened corrective types, the cases in which loadData shows
            // the row; the type comes from the view model, not from the loaded work order.
            workOrderEditViewModel.setLossOfEnergy(lossEnergyChk.isChecked());
        }

        // Delivery note
        if (ValoresGenerales.isCustomerSADES()) {
            // The delivery-note box is saved as a boolean.
            workOrderEditViewModel.setGenerateDeliveryNote(deliveryNoteChk.isChecked());
        }

        // Kilometres
        if (ValoresGenerales.isCustomerSADES() || ValoresGenerales.isCustomerAISA()) {
            // Passed as text and not parsed here, so an empty field is saved as an empty string.
            workOrderEditViewModel.setkilometres(kilometersTxt.getText() != null ? kilometersTxt.getText().toString() : "");
        }

        // Client contact
        if (ValoresGenerales.options.LL_contactocliente == 1) {
            // Name and email are saved together, each defaulting to an empty string when the text
            // is null.
            workOrderEditViewModel.setCustomerContactName(clientContactNameTxt.getText() != null ? clientContactNameTxt.getText().toString() : "");
            workOrderEditViewModel.setCustomerContactEmail(clientContactEmailTxt.getText() != null ? clientContactEmailTxt.getText().toString() : "");
        }

        // Quote email
        if (ValoresGenerales.isCustomerMEDITEK()) {
            // Saved under the same customer check that bound quoteEmailTxt.
            workOrderEditViewModel.setQuoteEmail(quoteEmailTxt.getText() != null ? quoteEmailTxt.getText().toString() : "");
        }
    }

}
