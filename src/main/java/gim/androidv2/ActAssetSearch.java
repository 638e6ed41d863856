/*
 * Searches for assets by tag, description, code, vehicle and serial number, optionally narrowed by
 * a tree branch and a component type picked in ActArbol. It then either opens a screen to create
 * or edit the asset, or hands the chosen asset back to the caller. onCreate copies the caller's
 * extras into AssetSearchViewModel and binds the views, and it searches at once when the NFC
 * method is displayArbol32. Two result launchers write picker and scanner results into the fields
 * and the view model. search() then shows a too-many-results message, takes a no-results path that
 * can offer to create an asset, or fills a clickable list.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.adapters.AssetSearchAdapter;
import gim.androidv2.businessentities.AssetSearchBE;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.AssetSearchViewModel;

import java.util.List;

public class ActAssetSearch extends ActivityGIM {
    protected static final String CLASS_NAME = "ActAssetSearch";
    /**
     * Holds the caller context (work center, intent name, NFC data, tree id, component type
     * sequence), and the search itself runs through it.
     */
    AssetSearchViewModel assetSearchViewModel;
    TextView componentTypeTxt;
    private TextInputEditText descriptionTxt;
    private TextInputEditText tagTxt;
    private TextInputEditText codeTxt;
    private TextInputEditText vehicleTxt;
    private TextInputEditText serialNumberTxt;
    EditText treeTxt;
    TextView resultTitleLabel;
    protected RecyclerView assetList;
    /**
     * Built anew on each search that finds results; the row click listener reads the selected row
     * back from it.
     */
    private AssetSearchAdapter adapter = null;
    TextInputLayout vehicleLayout;
    TextInputLayout tagLayout;
    /**
     * One launcher serves both ActArbol pickers; the result's OrigenTipo extra tells them apart.
     */
    ActivityResultLauncher<Intent> requestTreeResultLauncher;
    ActivityResultLauncher<Intent> requestBarcodeResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A window feature must be requested before the content view is set, so this comes
            // first.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // ViewModelProvider ties the view model to this activity, so it is shared with the
            // lambdas registered below.
            assetSearchViewModel = new ViewModelProvider(this).get(AssetSearchViewModel.class);

            try {
                assetSearchViewModel.setWorkCenterId(getIntent().getStringExtra("Contrato_ID"));
                // A missing caller name becomes an empty string, so the later equals and endsWith
                // checks have a value to compare.
                assetSearchViewModel.setIntentName(getIntent().getStringExtra("nombredelintent") != null ? getIntent().getStringExtra("nombredelintent") : "");
            } catch (Exception ex) {
                assetSearchViewModel.setWorkCenterId("0");
                assetSearchViewModel.setIntentName("");
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, "Exception: " + ex);
            }

            try {
                assetSearchViewModel.setNfcValue(getIntent().getStringExtra("NFC_VALUE") != null ? getIntent().getStringExtra("NFC_VALUE") : "");
                assetSearchViewModel.setNfcMethod(getIntent().getStringExtra("NFC_METHOD") != null ? getIntent().getStringExtra("NFC_METHOD") : "");
            } catch (Exception ex) {
                assetSearchViewModel.setNfcValue("");
                assetSearchViewModel.setNfcMethod("");
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, "Exception (1):" + ex);
            }

            // Only a caller whose name ends with SustitucionESMPresenter can pass an asset id and
            // the exclude-components flag; any failure here falls back to asset id 0.
            try {
                if (assetSearchViewModel.getIntentName().endsWith("SustitucionESMPresenter")) {
                    if(getIntent().hasExtra("maquina.ID")) {
                        assetSearchViewModel.setAssetId(getIntent().getIntExtra("maquina.ID", 0));
                    }

                    if(getIntent().getBooleanExtra("EXCLUDE_ESM_WITH_COMPONENTS", false)){
                        assetSearchViewModel.setExcludeESMWithComponents(true);
                    }
                }
            } catch (Exception ex) {
                assetSearchViewModel.setAssetId(0);
            }

            // The layout must be set before bindViews, because findViewById looks up views in it.
            setContentView(R.layout.buscarequipoheader);
            bindViews();

            // For the ActAviso caller under this customer setting, the tree is pre-filled from the
            // caller; a missing arbolID becomes "0", which the create path later sends as an empty
            // tree id.
            if (assetSearchViewModel.getIntentName().equalsIgnoreCase("ActAviso") && ValoresGenerales.isClienteSegundaUbicacion()) {
                assetSearchViewModel.setTreeId(getIntent().getStringExtra("arbolID") != null ? getIntent().getStringExtra("arbolID") : "0");
                String treeName = getIntent().getStringExtra("arbolName") != null ? getIntent().getStringExtra("arbolName") : "";
                treeTxt.setText(treeName);
            }

            // With the displayArbol32 method, the search runs right away with the caller's tree
            // name and whatever the other fields hold (empty on a fresh screen).
            if (assetSearchViewModel.getNfcMethod().equalsIgnoreCase("displayArbol32")) {
                String treeName = getIntent().getStringExtra("arbolName");
                treeTxt.setText(treeName);
                search();
            }

            // A result with OrigenTipo "tipocomp32" comes from the component type picker and sets
            // the type description and sequence; any other OK result is a tree selection and sets
            // the tree id and name.
            requestTreeResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getExtras() != null) {
                        String origenTipo = data.getExtras().getString("OrigenTipo");
                        if (origenTipo != null && origenTipo.equals("tipocomp32")) {
                            componentTypeTxt.setText(data.getExtras().getString("SelectedDescrip"));
                            assetSearchViewModel.setElementTypeSecuence(data.getExtras().getString("Selec_TEXTO"));
                        } else {
                            assetSearchViewModel.setTreeId(data.getExtras().getString("SelectedArbolId"));
                            treeTxt.setText(data.getExtras().getString("SelectedDescrip"));
                        }
                    }
                }
            });

            // The scanner's SCAN_RESULT only fills the code field; the user still has to press
            // search.
            requestBarcodeResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String contents = data.getStringExtra("SCAN_RESULT");
                        codeTxt.setText(contents);
                    }
                }
            });

        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, "Exception (3):" + ex);
            FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void bindViews() {
        componentTypeTxt = findViewById(R.id.componentTypeTxt);
        descriptionTxt = findViewById(R.id.descriptionTxt);
        tagTxt = findViewById(R.id.tagTxt);
        treeTxt = findViewById(R.id.treeTxt);
        resultTitleLabel = findViewById(R.id.resultTitleLabel);
        assetList = findViewById(R.id.assetList);
        codeTxt = findViewById(R.id.codeTxt);
        vehicleTxt = findViewById(R.id.vehicleTxt);
        serialNumberTxt = findViewById(R.id.serialNumberTxt);

        // Hint text and visibility of these two layouts depend on customer settings, so they are
        // set here rather than in the layout.
        vehicleLayout = findViewById(R.id.vehicleLayout);
        tagLayout = findViewById(R.id.tagLayout);

        // The vehicle field is shown only for this customer; otherwise it keeps the layout's
        // default visibility.
        if (ValoresGenerales.isCustomerAISA()) {
            vehicleLayout.setVisibility(View.VISIBLE);
        }

        String textoetiMatricula = getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_matricula_revenga : R.string.str_matricula);
        tagLayout.setHint(textoetiMatricula);

        // Keeps the soft keyboard from opening over the code field when the screen first appears.
        FunctionsUtil.hideKeyboard(this, codeTxt);
    }

    //-------------------- Métodos generales de la activity (inicio)--------------------------//
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    //-------------------- Métodos generales de la activity (fin)--------------------------//
    //********************listeners de los controles  (inicio)**********************************
    public void clickComponentTypeBtn(View view) {
        Intent intent = new Intent(this, ActArbol.class);
        if (assetSearchViewModel.getWorkCenterId().equals("")) {
            intent.putExtra("filtro", "ALL");
            intent.putExtra("Contrato_ID", "");
        } else {
            intent.putExtra("filtro", "");
            intent.putExtra("Contrato_ID", assetSearchViewModel.getWorkCenterId());
        }
        intent.putExtra("TipoArbol", "tipocomp32");
        requestTreeResultLauncher.launch(intent);
    }

    /**
     * Opens the tree picker limited to the current work center; its result is handled in
     * requestTreeResultLauncher.
     */
    public void clicktreeBtn(View view) {
        Intent intent = new Intent(this, ActArbol.class);
        intent.putExtra("Contrato_ID", assetSearchViewModel.getWorkCenterId());
        intent.putExtra("TipoArbol", "arbol32");
        requestTreeResultLauncher.launch(intent);
    }

    /**
     * FunctionsUtil builds the scanner intent, and the result comes back through
     * requestBarcodeResultLauncher.
     */
    public void clickReaderBtn(View view) {
        Intent intent = FunctionsUtil.openBarcodeQRScanner(this);
        requestBarcodeResultLauncher.launch(intent);
    }

    public void clickExitBtn(View view) {
        try {
            finish();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnSalir", logger, ex);
            FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Resets every input, the tree id and component type sequence (to "" rather than "0"), and
     * drops the result adapter. The vehicle field is cleared only for the customer that shows it.
     */
    public void clickClearBtn(View view) {
        try {
            resultTitleLabel.setVisibility(View.GONE);
            serialNumberTxt.setText("");
            componentTypeTxt.setText("");
            descriptionTxt.setText("");
            tagTxt.setText("");
            codeTxt.setText("");

            if (ValoresGenerales.isCustomerAISA()) {
                vehicleTxt.setText("");
            }

            treeTxt.setText("");
            assetSearchViewModel.setTreeId("");
            assetSearchViewModel.setElementTypeSecuence("");
            assetList.setAdapter(null);
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnLimpiar", logger, ex);
            FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }

    }

    /**
     * Before a manual search, the displayArbol32 NFC method and value are cleared, so view model
     * state drawn from them is dropped. Later clicks find the method empty and skip this step.
     */
    public void clickSearchBtn(View view) {
        try {
            if (assetSearchViewModel.getNfcMethod().equalsIgnoreCase("displayArbol32")) {
                assetSearchViewModel.setNfcMethod("");
                assetSearchViewModel.setNfcValue("");
            }

            search();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnBuscar", logger, ex);
            FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }
    //********************listeners de los controles  (fin)**********************************

    //-------------- métodos de la activity(inicio) -----------------------------------
    private void search() {
        resultTitleLabel.setVisibility(View.GONE);
        String tag = tagTxt.getText() != null ? tagTxt.getText().toString() : "";
        String description = descriptionTxt.getText() != null ? descriptionTxt.getText().toString() : "";
        String code = codeTxt.getText() != null ? codeTxt.getText().toString() : "";
        String vehicle = vehicleTxt.getText() != null ? vehicleTxt.getText().toString() : "";
        String serial_number = serialNumberTxt.getText() != null ? serialNumberTxt.getText().toString() : "";
        List<AssetSearchBE> lstAssetSearch = assetSearchViewModel.search(tag, description, code, vehicle, serial_number);

        // The result cap applies unless this customer setting is on or NumValorBusquedaEquipo is
        // 0. For example, with a cap of 50, 51 rows show the refine-search message; the old list
        // stays and its title stays hidden.
        if (!ValoresGenerales.isCustomerGUISSONA() && ValoresGenerales.options.NumValorBusquedaEquipo != 0 && lstAssetSearch.size() > ValoresGenerales.options.NumValorBusquedaEquipo) {
            FunctionsUtil.showMessage(getString(R.string.str_muchos_resultados_afine_busqueda), Toast.LENGTH_LONG);
        } else if (lstAssetSearch.size() == 0) {
            if (assetSearchViewModel.getIntentName().equals("ActMenu")) {
                if (!ValoresGenerales.isCustomerSANITAS()) {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.str_alt_no_se_econtro_resultados_desea_crear_equipo))
                            .setPositiveButton(getText(R.string.msj_si), (dialog, which) -> {
                                // Creation needs Crear_equipo == 1. Stored attachments of type
                                // "equipo" are deleted first, and then either the new or the old
                                // asset screen opens, chosen by nuevaEdicionOT.
                                if (ValoresGenerales.options.Crear_equipo == 1) {
                                    DOCUMENTOADJUNTOTable docudiaTabla = new DOCUMENTOADJUNTOTable(this);
                                    docudiaTabla.open();
                                    docudiaTabla.deleteTipo("equipo");
                                    docudiaTabla.close();
                                    Intent intent;
                                    if (ValoresGenerales.options.nuevaEdicionOT) {
                                        intent = new Intent(this, ActAssetActivity.class);
                                    } else {
                                        intent = new Intent(this, ActCrearEquipo.class);
                                    }
                                    intent.putExtra("nombredelintent", "ActAssetSearch");
                                    intent.putExtra("m_descrip", descriptionTxt.getText() != null ? descriptionTxt.getText().toString().trim() : "");

                                    // A typed tag always wins as m_matricula. With no tag, a group
                                    // of customer settings sends the empty tag. Every other
                                    // customer sends the code field instead, so tag "" and code "
                                    // AB12 " give "AB12".
                                    String strMatricula = tagTxt.getText() != null ? tagTxt.getText().toString().trim() : "";

                                    if (strMatricula.length() > 0) {
                                        intent.putExtra("m_matricula", strMatricula);
                                    } else {
                                        boolean forceCodeAsTag = ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() ||
                                                ValoresGenerales.isCustomerPREZERO();

                                        if (ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor() ||
                                                ValoresGenerales.isCustomerEJURPLUS() || ValoresGenerales.isCustomerENGIE6() ||
                                                ValoresGenerales.isCustomerOAMI() || ValoresGenerales.isCustomerGENERAQ() ||
                                                forceCodeAsTag || ValoresGenerales.isCustomerFERROSER_PORTUGAL()) {
                                            intent.putExtra("m_matricula", strMatricula);
                                        } else {
                                            String strCodigo = codeTxt.getText().toString().trim();
                                            if (strCodigo.length() > 0) {
                                                intent.putExtra("m_matricula", strCodigo);
                                            } else {
                                                intent.putExtra("m_matricula", "");
                                            }
                                        }
                                    }

                                    // A tree id of "0" means no tree and is sent as "", as is an
                                    // empty component type sequence.
                                    intent.putExtra("m_idArbol32", !assetSearchViewModel.getTreeId().equals("0") ? assetSearchViewModel.getTreeId() : "");
                                    intent.putExtra("m_idTipocompSecuen", !assetSearchViewModel.getElementTypeSecuence().equals("") ? assetSearchViewModel.getElementTypeSecuence() : "");

                                    startActivity(intent);
                                    // Finishing here removes the search screen from the back stack
                                    // once the create screen opens.
                                    finish();
                                } else {
                                    FunctionsUtil.showMessageActivity(getString(R.string.str_no_tiene_permisos), this);
                                }
                            })
                            .setNegativeButton(getString(R.string.msj_no), null)
                            .show();
                } else {
                    Toast.makeText(this, getString(R.string.str_busqueda_sin_resultados_), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.str_busqueda_sin_resultados_), Toast.LENGTH_LONG).show();
            }

            // The list is emptied right away, whatever the user answers in the dialog.
            assetList.setAdapter(null);
        } else {
            resultTitleLabel.setVisibility(View.VISIBLE);
            assetList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            assetList.setLayoutManager(layoutManager);
            // The listener reads the adapter field only when a row is clicked, and the field is
            // assigned by then. The ActMenu and NFC menu callers open the asset screen; any other
            // caller gets the row's fields back as the activity result.
            adapter = new AssetSearchAdapter((itemView, position) -> {
                AssetSearchBE item = adapter.getItemSelect(position);
                if (assetSearchViewModel.getIntentName().equals("ActMenu") || assetSearchViewModel.getIntentName().equals("MenuListadoAccionesNFCPresenter")) {
                    Intent i;
                    if (ValoresGenerales.options.nuevaEdicionOT) {
                        i = new Intent(this, ActAssetActivity.class);
                    } else {
                        i = new Intent(this, ActCrearEquipo.class);
                    }
                    i.putExtra("nombredelintent", "ActMenu");
                    i.putExtra("IDMAQUINA", item.id);
                    i.putExtra("_nIDMAQUINA", item._id);

                    // editar_equipo == 1 opens the asset for editing; any other value opens it
                    // read-only through the CONSULTA_ESM extra.
                    if (ValoresGenerales.options.editar_equipo == 1) {
                        i.putExtra("EDITANDO_ESM", "EDITANDO_ESM");
                    } else {
                        i.putExtra("CONSULTA_ESM", "CONSULTA_ESM");
                    }

                    startActivity(i);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("DNI", item.DNI);
                    intent.putExtra("DESCRIP3", item.descrip3);
                    intent.putExtra("MATRIC", item.tag);
                    intent.putExtra("IDARBOL32", item.treeId);
                    // The tree description comes from the tree field on screen, not from the
                    // selected row.
                    intent.putExtra("DESCIDARBOL32", treeTxt.getText().toString().trim());
                    intent.putExtra("ESTADO", item.stateId);
                    intent.putExtra("IDMAQUINA", item.id);
                    intent.putExtra("CODI_INVENTARIO", item.inventoryCode);
                    intent.putExtra("ID_CONTRATO_FACT", item.billingContractId);
                    intent.putExtra("ID_CONTRATISTA", item.contractor);
                    intent.putExtra("ID_CECO_ACCIONA", item.costCenter);
                    intent.putExtra("COD_NFC", item.nfcCode);
                    intent.putExtra("TIPOCOMP", item.componentTypeId);
                    intent.putExtra("DESCRIP", item.descrip);
                    intent.putExtra("TIPO", item.type);
                    intent.putExtra("LOCALIZA", item.locate);
                    intent.putExtra("MAQ_COMP", item.component);
                    intent.putExtra("DNIORIG", item.DNIOrig);

                    // Returns RESULT_OK with the asset's fields, so the caller's launcher can fill
                    // in its own form.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, lstAssetSearch);
            assetList.setAdapter(adapter);
        }
    }
    //-------------- métodos de la activity(fin) -----------------------------------
}
