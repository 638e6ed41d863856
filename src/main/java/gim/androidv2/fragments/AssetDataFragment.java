/*
 * Shows and edits the basic data of one asset, keeping its state in an AssetViewModel shared at
 * activity scope. onCreate registers four result launchers (workcenter search, asset tree, barcode
 * scanner, component-type tree), and their callbacks write the chosen values into the view model
 * and the matching fields. onCreateView gets the view model and binds the views, building the
 * workcenter, manufacturer and services dropdowns from lists the view model supplies;
 * onViewCreated then observes the asset LiveData and fills the form through loadData. Many rows
 * are shown, hidden or disabled by customer checks and options in ValoresGenerales. When the view
 * is destroyed, saveData copies the typed text back into the view model so it outlives the view.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActArbol;
import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActSearchClientAreaWorkcenter;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.FilterAdapter;
import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.business_logic.AssetBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.AssetViewModel;

/**
 * The view fields belong to the current view and are reassigned on each onCreateView;
 * fabricanteACTV and lblCavcodigocliente are bound only for some customers and stay null
 * otherwise.
 */
public class AssetDataFragment extends Fragment {

    /**
     * Assigned in onCreateView, not onCreate, yet the result callbacks registered in onCreate
     * dereference it when they run.
     */
    private AssetViewModel assetViewModel;

    private LinearLayout llDatosBasicosCrearMaquina;
    private TextInputEditText txtCavDescripcion;
    private TextInputLayout ll_CmnCentro;
    private AutoCompleteTextView spCmnCentro;
    private TextInputEditText txtCmnESM;
    private TextInputLayout ll_code_asset;
    private TextInputEditText txtCavCodESM;
    private TextInputEditText txtCavNumSerie;
    private AutoCompleteTextView fabricanteACTV;
    private TextInputEditText txtCavMatricula;
    private TextInputLayout ll_codNFC;
    private TextInputEditText txtcodNFC;
    private TextInputEditText txtCavModelo;
    /**
     * Bound only when Maquina_codigo_cliente is 1 and the customer is TBS_GROUP, so every use
     * repeats that same check to avoid touching a null field.
     */
    private TextInputEditText lblCavcodigocliente;
    private TextInputEditText txtCodiInventario;
    private TextInputEditText txtCmnEquipo;
    private TextInputEditText lblMnFecha_Fabricacion;
    private TextInputEditText lblMn_FechaFabricacion2_Value;
    private TextInputEditText txtLocalizacion;
    private CheckBox chkAsociarEquipo;
    private AutoCompleteTextView spServicios;
    private TextInputEditText txtHabitacionIP;
    private ImageButton btnCmnFiltrarCentro;
    private ImageButton btnCmnBuscarEquipo;
    private ImageButton btnCmnCodBarras;
    private ImageButton btnCmnBuscarTipoEquipo;
    private ImageButton pickMnFecha_Fabricacion;
    private SpinnerClassAdapter assetWorkcenterAdapter;
    /**
     * These launchers are created in onCreate because registerForActivityResult must be called
     * before the fragment reaches the started state.
     */
    ActivityResultLauncher<Intent> requestCodeWorkcenterResultLauncher;
    ActivityResultLauncher<Intent> requestCodeAssetResultLauncher;
    ActivityResultLauncher<Intent> requestCodeScannerResultLauncher;
    ActivityResultLauncher<Intent> requestCodeComponentResultLauncher;
    private SpinnerClassAdapter assetServicesAdapter;
    private FilterAdapter assetManufecturerAdapter;

    /**
     * The framework recreates fragments through this no-argument constructor, so no state is
     * passed here.
     */
    public AssetDataFragment() {
        // Required empty public constructor
    }

    public static AssetDataFragment newInstance() {
        return new AssetDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The workcenter screen returns the chosen id as text, which goes through
        // Integer.parseInt; a missing extra falls back to "0", and selectWorkcenter then picks an
        // entry only if one has id 0.
        requestCodeWorkcenterResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null && data.getExtras() != null) {
                    assetViewModel.setWorkcenterId(Integer.parseInt(data.getExtras().getString("SelectedClienteZonaCentro_ID", "0")));
                    selectWorkcenter();
                }
            }
        });
        requestCodeAssetResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null && data.getExtras() != null) {
                    // The tree screen returns id, description and workcenter id as strings; all
                    // three go to the view model, and the description is also shown in txtCmnESM.
                    assetViewModel.setTree(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip") , data.getExtras().getString("SelectedClienteZonaCentro_ID"));
                    txtCmnESM.setText(data.getExtras().getString("SelectedDescrip"));
                }
            }
        });
        requestCodeScannerResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    // The scanner result overwrites whatever tag the user had typed.
                    String scanContent = data.getStringExtra("SCAN_RESULT");
                    txtCavMatricula.setText(scanContent);
                }
            }
        });
        requestCodeComponentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null && data.getExtras() != null) {
                    assetViewModel.setComponentType(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip"));
                    txtCmnEquipo.setText(data.getExtras().getString("SelectedDescrip"));
                    // For Correos the component-type description also becomes the asset
                    // description, but only when that field is still empty, so text the user typed
                    // is kept.
                    if (ValoresGenerales.isCustomerCorreos() && (txtCavDescripcion.getText() == null || txtCavDescripcion.getText().length() <= 0)) {
                        txtCavDescripcion.setText(data.getExtras().getString("SelectedDescrip"));
                    }
                    // The checkbox appears only for a new asset with a chosen component type:
                    // componentTypeId 5 with assetId 0 shows it, while assetId 12 hides it.
                    if (assetViewModel.getComponentTypeId() > 0 && assetViewModel.getAssetId() <= 0) {
                        chkAsociarEquipo.setVisibility(View.VISIBLE);
                    } else {
                        chkAsociarEquipo.setVisibility(View.GONE);
                    }
                    ((ActAssetActivity) requireActivity()).setEnabledDisabledData();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping to requireActivity() means the same instance survives this view being destroyed,
        // and any other caller using the activity's provider gets the same state.
        assetViewModel = new ViewModelProvider(requireActivity()).get(AssetViewModel.class);
        View viewDataBasic = inflater.inflate(R.layout.fragment_asset_data, container, false);
        // bindViews must run after assetViewModel is set, because the dropdown setup inside it
        // reads lists from the view model.
        bindViews(viewDataBasic);
        return viewDataBasic;
    }

    /**
     * Each setup helper runs right after the views it touches are found; setSpinnerWorkcenter, for
     * example, needs spCmnCentro, ll_CmnCentro and btnCmnFiltrarCentro already bound.
     */
    public void bindViews(View view) {
        llDatosBasicosCrearMaquina = view.findViewById(R.id.llDatosBasicosCrearMaquina);
        txtCavDescripcion = view.findViewById(R.id.txtCavDescripcion);
        ll_CmnCentro = view.findViewById(R.id.ll_CmnCentro);
        spCmnCentro = view.findViewById(R.id.spCmnCentro);
        btnCmnFiltrarCentro = view.findViewById(R.id.btnCmnFiltrarCentro);
        setSpinnerWorkcenter();
        setClickListenerWorkcenter();
        txtCmnESM = view.findViewById(R.id.txtCmnESM);
        btnCmnBuscarEquipo = view.findViewById(R.id.btnCmnBuscarEquipo);
        setClickListenerAsset();
        ll_code_asset = view.findViewById(R.id.ll_code_asset);
        txtCavCodESM = view.findViewById(R.id.txtCavCodESM);
        txtCavNumSerie = view.findViewById(R.id.txtCavNumSerie);
        // The manufacturer dropdown exists for every customer except PYRENEES; for PYRENEES
        // fabricanteACTV and its adapter stay null, which selectManufacturer checks for.
        if (!ValoresGenerales.isCustomerPYRENEES()) {
            TextInputLayout fabricante_layout = view.findViewById(R.id.fabricanteLayout);
            fabricante_layout.setVisibility(View.VISIBLE);
            fabricanteACTV = view.findViewById(R.id.fabricanteACTV);
            setSpinnerManufecturer();
        }
        txtCavMatricula = view.findViewById(R.id.txtCavMatricula);
        btnCmnCodBarras = view.findViewById(R.id.btnCmnCodBarras);
        setClickListenerScanner();
        ll_codNFC = view.findViewById(R.id.ll_codNFC);
        txtcodNFC = view.findViewById(R.id.txtcodNFC);
        txtCavModelo = view.findViewById(R.id.txtCavModelo);
        if (ValoresGenerales.options.Maquina_codigo_cliente == 1 && ValoresGenerales.isCustomerTBS_GROUP()) {
            lblCavcodigocliente = view.findViewById(R.id.lblCavcodigocliente);
            lblCavcodigocliente.setVisibility(View.VISIBLE);
        }
        txtCodiInventario = view.findViewById(R.id.txtCodiInventario);
        txtCmnEquipo = view.findViewById(R.id.txtCmnEquipo);
        btnCmnBuscarTipoEquipo = view.findViewById(R.id.btnCmnBuscarTipoEquipo);
        setClickListenerComponentType();
        TextInputLayout ll_servicios = view.findViewById(R.id.ll_servicios);
        spServicios = view.findViewById(R.id.spServicios);
        if (ValoresGenerales.isCustomerQUIRONSALUD()) {
            ll_servicios.setVisibility(View.VISIBLE);
            setSpinnerServices();
        }
        // For Telefonica both date rows become visible and the date text cannot be typed; it
        // changes only through the picker button, which stays enabled.
        LinearLayout llFechaFabricacion = view.findViewById(R.id.ll_Fecha_Fabricacion);
        TextInputLayout ll_matricula = view.findViewById(R.id.ll_matricula);
        // The tag field's hint text depends on whether the customer is REVENGA.
        ll_matricula.setHint(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_matricula_revenga : R.string.str_matricula));
        lblMnFecha_Fabricacion = view.findViewById(R.id.lblMnFecha_Fabricacion);
        pickMnFecha_Fabricacion = view.findViewById(R.id.pickMnFecha_Fabricacion);
        setClickListenerManufacturingDate();
        TextInputLayout llFechaFabricacion2 = view.findViewById(R.id.ll_Fecha_Fabricacion2);
        lblMn_FechaFabricacion2_Value = view.findViewById(R.id.lblMn_FechaFabricacion2_Value);
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            llFechaFabricacion.setVisibility(View.VISIBLE);
            llFechaFabricacion2.setVisibility(View.VISIBLE);
            llFechaFabricacion.setEnabled(false);
            lblMnFecha_Fabricacion.setEnabled(false);
        }
        TextInputLayout ll_Localizacion = view.findViewById(R.id.ll_Localizacion);
        txtLocalizacion = view.findViewById(R.id.txtLocalizacion);
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerRALFAS()) {
            ll_Localizacion.setVisibility(View.VISIBLE);
        }
        chkAsociarEquipo = view.findViewById(R.id.chkAsociarEquipo);
        txtHabitacionIP = view.findViewById(R.id.txtHabitacionIP);
        TextInputLayout ll_habitacion_IP = view.findViewById(R.id.ll_habitacion_IP);
        if (ValoresGenerales.isCustomerSANITAS()) {
            ll_habitacion_IP.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed;
        // a new view re-registers, and LiveData delivers the current asset again, so loadData
        // refills the new fields.
        assetViewModel.getAssetData().observe(getViewLifecycleOwner(), assetBL -> {
            if (assetBL != null) {
                loadData(assetBL);
            }
        });
    }

    /**
     * Fills the form from the asset, while workcenter, manufacturer and service are matched by the
     * ids held in the view model, not by fields of the asset.
     */
    public void loadData(AssetBL asset) {
        txtCavDescripcion.setText(asset.description);
        selectWorkcenter();
        // Set after selectWorkcenter, so asset.treeTxt replaces any tree text that the workcenter
        // selection put here for Correos.
        txtCmnESM.setText(asset.treeTxt);
        txtCavNumSerie.setText(asset.serialNumber);
        selectManufacturer();
        txtCavMatricula.setText(asset.tag);
        txtCavModelo.setText(asset.model);
        // The NFC row is hidden until NFC_COD equals 1.
        if (ValoresGenerales.options.NFC_COD == 1) {
            ll_codNFC.setVisibility(View.VISIBLE);
            txtcodNFC.setText(asset.nfcCod);
        }
        if (ValoresGenerales.options.Maquina_codigo_cliente == 1 && ValoresGenerales.isCustomerTBS_GROUP()) {
            lblCavcodigocliente.setText(asset.clientCode);
        }
        if (ValoresGenerales.isCustomerQUIRONSALUD()) {
            txtCodiInventario.setText(asset.inventoryCode);
        }
        if (ValoresGenerales.isCustomerSANITAS()) {
            txtHabitacionIP.setText(asset.IProom);
        }
        txtCmnEquipo.setText(asset.componentTypeTxt);
        if (ValoresGenerales.isCustomerQUIRONSALUD()) {
            selectService();
        }
        // A production date is shown only when present, and a year only when it is above zero, so
        // 0 leaves the field empty.
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            if (asset.dateOfProduction != null) {
                lblMnFecha_Fabricacion.setText(asset.dateOfProduction.getDate());
            }
            if (asset.yearOfProduction > 0) {
                lblMn_FechaFabricacion2_Value.setText(String.valueOf(asset.yearOfProduction));
            }
        }
        txtLocalizacion.setText(asset.location);
        // For Sanitas the tag and the scanner and component-type buttons are locked, so those
        // values cannot change here.
        if (ValoresGenerales.isCustomerSANITAS()) {
            txtHabitacionIP.setText(asset.IProom);
            txtCavMatricula.setEnabled(false);
            btnCmnCodBarras.setEnabled(false);
            btnCmnCodBarras.setVisibility(View.GONE);
            btnCmnBuscarTipoEquipo.setEnabled(false);
            btnCmnBuscarTipoEquipo.setVisibility(View.GONE);
        }
        // Same new-asset rule as the component callback; the checkbox is checked from
        // addPreventiveMaintenances, but nothing here unchecks it.
        if (assetViewModel.getComponentTypeId() > 0 && assetViewModel.getAssetId() <= 0) {
            chkAsociarEquipo.setVisibility(View.VISIBLE);
            if (asset.addPreventiveMaintenances) {
                chkAsociarEquipo.setChecked(true);
            }
        }
        // A rowId above zero marks a saved asset: workcenter and tree are locked and the stored
        // DNI is shown as a fixed code. For unsaved assets, the code row is hidden when codes come
        // from ids or for AGENOR, ASEF and Correos.
        if (asset.rowId > 0) {
            ll_CmnCentro.setEnabled(false);
            spCmnCentro.setEnabled(false);
            btnCmnFiltrarCentro.setEnabled(false);
            btnCmnBuscarEquipo.setEnabled(false);
            txtCavCodESM.setText(asset.DNI);
            txtCavCodESM.setEnabled(false);
        } else if (ValoresGenerales.options.codigo_por_id || ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF() || ValoresGenerales.isCustomerCorreos()) {
            ll_code_asset.setVisibility(View.GONE);
        }
        // hasExtra is checked first, so getStringExtra runs only when the extra exists; either
        // condition disables the whole data block.
        if ((requireActivity().getIntent().hasExtra("CONSULTA_ESM") && requireActivity().getIntent().getStringExtra("CONSULTA_ESM").equals("CONSULTA_ESM")) || (asset.rowId > 0 && ValoresGenerales.options.editar_equipo == 0)) { //No es posible editar el activo si es consulta o no se tiene permiso de edición
            setVisibility(llDatosBasicosCrearMaquina, false);
        }
    }

    /**
     * Despite the name, this toggles only the enabled state, recursing so every descendant of a
     * ViewGroup gets the same value.
     */
    private void setVisibility(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setVisibility(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }

    private void setClickListenerWorkcenter() {
        // Opens the workcenter search; its result arrives in the workcenter callback from
        // onCreate, which stores the id and reselects the dropdown.
        btnCmnFiltrarCentro.setOnClickListener(view -> {
            llDatosBasicosCrearMaquina.clearFocus();
            Intent intent = new Intent(getContext(), ActSearchClientAreaWorkcenter.class);
            intent.putExtra("nombreintent", "actfiltrarcentro");
            requestCodeWorkcenterResultLauncher.launch(intent);
        });
    }

    private void setClickListenerAsset() {
        btnCmnBuscarEquipo.setOnClickListener(view -> {
            llDatosBasicosCrearMaquina.clearFocus();
            // A tree can be searched only within a workcenter, so an id of zero or below shows a
            // message instead of opening the screen.
            if (assetViewModel.getWorkcenterId() <= 0) {
                FunctionsUtil.showMessage(getString(R.string.str_valid_center), Toast.LENGTH_LONG);
            } else {
                Intent intent = new Intent(getContext(), ActArbol.class);
                intent.putExtra("Contrato_ID", String.valueOf(assetViewModel.getWorkcenterId()));
                // ActArbol is opened with "arbol32" here and with "tipocomp32" for component
                // types, and each result goes to its own launcher.
                intent.putExtra("TipoArbol", "arbol32");
                requestCodeAssetResultLauncher.launch(intent);
            }
        });
    }

    private void setClickListenerScanner() {
        btnCmnCodBarras.setOnClickListener(view -> {
            llDatosBasicosCrearMaquina.clearFocus();
            requestCodeScannerResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(requireActivity()));
        });
    }

    private void setClickListenerComponentType() {
        btnCmnBuscarTipoEquipo.setOnClickListener(view -> {
            llDatosBasicosCrearMaquina.clearFocus();
            if (assetViewModel.getWorkcenterId() <= 0) {
                FunctionsUtil.showMessage(getString(R.string.str_valid_center), Toast.LENGTH_LONG);
            } else {
                Intent intent = new Intent(getContext(), ActArbol.class);
                intent.putExtra("Contrato_ID", String.valueOf(assetViewModel.getWorkcenterId()));
                intent.putExtra("TipoArbol", "tipocomp32");
                requestCodeComponentResultLauncher.launch(intent);
            }
        });
    }

    private void setClickListenerManufacturingDate() {
        pickMnFecha_Fabricacion.setOnClickListener(view -> {
            // The picker starts at the date parts held in the view model; DatePickerDialog counts
            // months from zero, and the listener receives the month in the same form.
            DatePickerDialog dialog = new DatePickerDialog(requireActivity(), mDateSetListener, assetViewModel.getYearDate(), assetViewModel.getMonthDate(), assetViewModel.getDayDate());
            dialog.show();
        });
    }

    ///// Seccion del workcenter /////
    private void setSpinnerWorkcenterSelected(SpinnerClassBE workcenter) {
        // Passing false to setText stops the AutoCompleteTextView from filtering and popping up
        // its list when the text is set in code.
        spCmnCentro.setText(workcenter.getNameClass(), false);
        assetViewModel.setWorkcenterId(workcenter.getIdClass());
        // For a new Correos asset, picking a workcenter also picks and shows its first tree.
        if (ValoresGenerales.isCustomerCorreos() && assetViewModel.getAssetRowId() <= 0) {
            txtCmnESM.setText(assetViewModel.getAndSetFirstTree());
        }
        assetViewModel.setWorkcenterTag(workcenter.getNameClass());
    }

    /**
     * The adapter is rebuilt on each view creation from the view model's list; with more than ten
     * workcenters (for example 11) the dropdown is disabled and the search button shown, while ten
     * or fewer keep the dropdown usable.
     */
    private void setSpinnerWorkcenter() {
        if (assetWorkcenterAdapter != null) {
            assetWorkcenterAdapter.clear();
        }
        assetWorkcenterAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, assetViewModel.getAssetWorkcenters());
        spCmnCentro.setAdapter(assetWorkcenterAdapter);
        // TYPE_NULL keeps the keyboard from editing the field, so it works only as a picker.
        spCmnCentro.setInputType(InputType.TYPE_NULL);
        spCmnCentro.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE workcenter = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (workcenter != null) {
                setSpinnerWorkcenterSelected(workcenter);
            }
        });
        if (assetWorkcenterAdapter.getCount() > 10) {
            spCmnCentro.setEnabled(false);
            ll_CmnCentro.setEnabled(false);
            btnCmnFiltrarCentro.setVisibility(View.VISIBLE);
        } else {
            spCmnCentro.setEnabled(true);
            ll_CmnCentro.setEnabled(true);
        }
    }

    /**
     * Linear search by the view model's workcenter id; with no match the field and the view model
     * stay unchanged. It also runs after the search screen returns, which is how a workcenter gets
     * selected while the dropdown is disabled.
     */
    private void selectWorkcenter() {
        for (int i = 0; i < assetWorkcenterAdapter.getCount(); i++) {
            if (assetViewModel.getWorkcenterId() == assetWorkcenterAdapter.getItem(i).getIdClass()) {
                setSpinnerWorkcenterSelected(assetWorkcenterAdapter.getItem(i));
                break;
            }
        }
    }
    ///// Seccion del workcenter /////

    ///// Seccion del services /////
    private void setSpinnerServicesSelected(SpinnerClassBE service) {
        // Unlike the workcenter, this one-argument setText lets the view run its filter on the new
        // text.
        spServicios.setText(service.getNameClass());
        assetViewModel.setServiceId(service.getIdClass());
    }

    /**
     * Built only for QUIRONSALUD; for other customers assetServicesAdapter stays null, and
     * selectService is called only under the same check.
     */
    private void setSpinnerServices() {
        if (assetServicesAdapter != null) {
            assetServicesAdapter.clear();
        }
        assetServicesAdapter = new SpinnerClassAdapter(getActivity(), R.layout.spinner_item, assetViewModel.getServices());
        spServicios.setAdapter(assetServicesAdapter);
        spServicios.setInputType(InputType.TYPE_NULL);
        spServicios.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE service = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (service != null) {
                setSpinnerServicesSelected(service);
            }
        });
    }

    /**
     * Matches the view model's service id against each entry and selects the first match; with no
     * match nothing changes.
     */
    private void selectService() {
        for (int i = 0; i < assetServicesAdapter.getCount(); i++) {
            if (assetViewModel.getServiceId() == assetServicesAdapter.getItem(i).getIdClass()) {
                setSpinnerServicesSelected(assetServicesAdapter.getItem(i));
                break;
            }
        }
    }
    ///// Fin Seccion del services /////

    ///// Seccion del manufecturer /////
    private void setSpinnerManufecturerSelected(SpinnerClassBE manufecturer) {
        fabricanteACTV.setText(manufecturer.getNameClass());
        assetViewModel.setManufacturerId(manufecturer.getIdClass());
    }

    private void setSpinnerManufecturer() {
        if (assetManufecturerAdapter != null) {
            assetManufecturerAdapter.clear();
        }
        // FilterAdapter is used here, and input type is left unchanged, so the user can type to
        // narrow the manufacturer list.
        assetManufecturerAdapter = new FilterAdapter(getActivity(), R.layout.spinner_item, assetViewModel.getManufacturers());
        fabricanteACTV.setAdapter(assetManufecturerAdapter);
        fabricanteACTV.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE manufecturer = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (manufecturer != null) {
                setSpinnerManufecturerSelected(manufecturer);
            }
        });
    }

    private void selectManufacturer() {
        // The manufacturer field is not set up for every customer
        if (assetManufecturerAdapter == null) {
            return;
        }
        // Selects the first entry whose id equals the view model's manufacturer id; if none
        // matches, the text is left as it is.
        for (int i = 0; i < assetManufecturerAdapter.getCount(); i++) {
            if (assetViewModel.getManufacturerId() == assetManufecturerAdapter.getItem(i).getIdClass()) {
                setSpinnerManufecturerSelected(assetManufecturerAdapter.getItem(i));
                break;
            }
        }
    }
    ///// Fin Seccion del manufecturer /////

    //// Seccion del Sellector de fecha /////

    private final DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, month, dayOfMonth) -> {
        // The view model takes day, month, year in that order, then formats the stored date for
        // the label.
        assetViewModel.setAssetData(dayOfMonth, month, year);
        lblMnFecha_Fabricacion.setText(assetViewModel.getAssetDate());
    };
    ///// Fin Seccion del Sellector de fecha /////

    @Override
    public void onDestroyView() {
        // Saving on onDestroyView copies the field text into the activity-scoped view model before
        // this view is gone, so the values come back when loadData runs for a new view.
        super.onDestroyView();
        saveData();
    }

    public void saveData() {
        // Each field is copied only when getText is non-null, so a null text leaves the view
        // model's previous value.
        if (txtCavDescripcion.getText() != null) {
            assetViewModel.setDescription(txtCavDescripcion.getText().toString());
        }
        if (txtCavNumSerie.getText() != null) {
            assetViewModel.setSerialNumber(txtCavNumSerie.getText().toString());
        }
        if (txtCavMatricula.getText() != null) {
            assetViewModel.setTag(txtCavMatricula.getText().toString());
        }
        if (txtCavModelo.getText() != null) {
            assetViewModel.setModel(txtCavModelo.getText().toString());
        }
        if (ValoresGenerales.options.NFC_COD == 1 && txtcodNFC.getText() != null) {
            assetViewModel.setNFCCod(txtcodNFC.getText().toString());
        }
        // Guarded by the same condition that bound lblCavcodigocliente, since the field is null
        // otherwise.
        if (ValoresGenerales.options.Maquina_codigo_cliente == 1 && ValoresGenerales.isCustomerTBS_GROUP() && lblCavcodigocliente.getText() != null) {
            assetViewModel.setClientCode(lblCavcodigocliente.getText().toString());
        }
        if (ValoresGenerales.isCustomerQUIRONSALUD() && txtCodiInventario.getText() != null) {
            // The inventory code is written straight into the current AssetBL object; changing a
            // field of the object does not make the LiveData notify its observers.
            AssetBL asset = assetViewModel.getAssetData().getValue();
            if (asset != null) {
                asset.inventoryCode = txtCodiInventario.getText().toString();
            }
        }
        if (ValoresGenerales.isCustomerTELEFONICA() && lblMn_FechaFabricacion2_Value.getText() != null) {
            assetViewModel.setYearOfProduction(lblMn_FechaFabricacion2_Value.getText().toString());
        }
        if (txtLocalizacion.getText() != null) {
            assetViewModel.setLocation(txtLocalizacion.getText().toString());
        }
        // Preventive-maintenance choice and new code are stored only for an asset without an id,
        // matching when the checkbox and code field are editable.
        if (assetViewModel.getAssetId() <= 0) {
            assetViewModel.setAddPreventiveMaintenances(chkAsociarEquipo.isChecked());
        }
        if (assetViewModel.getAssetId() <= 0 && txtCavCodESM.getText() != null) {
            assetViewModel.setAssetNewCode(txtCavCodESM.getText().toString());
        }
        if (ValoresGenerales.isCustomerSANITAS() && txtHabitacionIP.getText() != null) {
            assetViewModel.setIpRoom(txtHabitacionIP.getText().toString());
        }
    }

}
