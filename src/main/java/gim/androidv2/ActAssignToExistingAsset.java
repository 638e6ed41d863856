/*
 * Lets the user pick a workplace, look up an existing asset through a search screen, and assign a
 * new tag or NFC code to that asset. onCreate binds the views and observes the view model's
 * progress, finish and message values. It then fills the workplace dropdown, seeds the new tag and
 * NFC code from the launching intent, and registers two result launchers whose callbacks write
 * into both the view model and the fields. The view model holds the shared state (workplace id,
 * asset id, current and new tag, current and new NFC code). clickSendBtn validates that state and
 * may ask for confirmation before calling assignToExistingTeam.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActAssignToExistingAssetViewModel;

public class ActAssignToExistingAsset extends ActivityGIM {
    protected static final String CLASS_NAME = " ActAssignToExistingAsset";
    TextInputLayout workplaceLayout;
    AutoCompleteTextView workplaceSpinner;
    TextInputEditText assetDataTxt;
    TextInputEditText newTagTxt;
    TextInputEditText tagTxt;
    TextInputEditText newCodNFCTxt;
    TextInputLayout newCodNFCLayout;
    TextInputLayout newTagLayout;
    TextInputLayout tagLayout;
    TextInputLayout codNFCLayout;
    TextInputEditText codNFCTxt;
    ImageButton workplaceBtn;
    ActAssignToExistingAssetViewModel actAssignToExistingAssetViewModel;
    private AlertDialog progressDialog = null;
    /**
     * When true, selecting a workplace clears the asset description, tag and asset id. The
     * asset-search callback sets it false around its own spinner update so the asset it has just
     * received is kept.
     */
    boolean deleteTxt = true;
    /**
     * Holds this same instance and is used as the context for messages and dialogs.
     */
    protected Activity m_activity;
    /**
     * Both launchers are registered during onCreate, as the activity result API requires
     * registration before the activity is started.
     */
    ActivityResultLauncher<Intent> requestAssetResultLauncher;
    ActivityResultLauncher<Intent> requestWorkcenterResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            m_activity = this;
            setContentView(R.layout.activity_assign_to_existing_asset);
            // The view model is scoped to this activity through ViewModelProvider, so its state
            // outlives configuration changes while the activity is recreated.
            actAssignToExistingAssetViewModel = new ViewModelProvider(this).get(ActAssignToExistingAssetViewModel.class);
            if (getSupportActionBar() != null) {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
            }
            bindControls();

            // A true value opens a new progress dialog and keeps its reference; a false value
            // dismisses the last one opened, if any.
            actAssignToExistingAssetViewModel.getProgressdialog().observe(this, show -> {
                if (show) {
                    progressDialog = FunctionsUtil.progressDialog(this,
                            getString(R.string.msj_por_favor_espere), getString(R.string.str_asignando));
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });

            // Returns RESULT_OK with an empty intent to the caller and closes the screen once the
            // view model signals completion.
            actAssignToExistingAssetViewModel.getFinish().observe(this, finish -> {
                if (finish) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // After a toast is shown the message is reset to "". LiveData re-delivers its last
            // value to a new observer, for example after rotation, so without the reset the same
            // toast would appear again.
            actAssignToExistingAssetViewModel.getMessage().observe(this, message -> {
                if (!message.equals("")) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    actAssignToExistingAssetViewModel.setMessage("");
                }
            });

            // Needs bindControls to have run first, because it sets hints and the adapter on the
            // bound views.
            loadData();
            try {
                // The launching intent supplies the new tag and new NFC code. If reading them
                // throws, the NFC code is cleared and the exception is logged.
                actAssignToExistingAssetViewModel.setNewTag(getIntent().getStringExtra("m_matricula"));
                actAssignToExistingAssetViewModel.setNewCodNFC(getIntent().getStringExtra("m_cod_nfc"));
            } catch (Exception ex) {
                actAssignToExistingAssetViewModel.setNewCodNFC("");
                actAssignToExistingAssetViewModel.setNewTag(getIntent().getStringExtra(""));
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, ex);
            }
            // Mirrors the visibility rules in bindControls: in NFC mode the new NFC field is
            // filled, and the new tag only for the two customer checks; otherwise only the new tag
            // is filled.
            if (ValoresGenerales.options.NFC_COD == 1) {
                newCodNFCTxt.setText(actAssignToExistingAssetViewModel.getNewCodNFC());
                if (ValoresGenerales.isCustomerTBS_GROUP() || ValoresGenerales.isCustomerTBS_GROUP_HOSP_MAR()) {
                    newTagTxt.setText(actAssignToExistingAssetViewModel.getNewTag());
                }
            } else {
                newTagTxt.setText(actAssignToExistingAssetViewModel.getNewTag());
            }

            // Only acts on RESULT_OK with extras that contain "DNI". If no workplace is set yet
            // ("0" or ""), the workplace is taken from IDARBOL32 and selected before the asset
            // fields are filled.
            requestAssetResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Bundle params = data.getExtras();
                                if (params != null && params.getString("DNI") != null) {
                                    if (actAssignToExistingAssetViewModel.getWorkplaceId().equals("0") ||
                                            actAssignToExistingAssetViewModel.getWorkplaceId().equals("")) {
                                        if (params.getString("IDARBOL32") != null) {
                                            actAssignToExistingAssetViewModel.setWorkplaceId(actAssignToExistingAssetViewModel.
                                                    getWorkcentersFromArbol32(params.getString("IDARBOL32")));
                                        }
                                        // With deleteTxt false, the row selection below keeps the
                                        // asset fields. setWorkplaceSpinner(row) resets the flag
                                        // itself when a row matches; the reset after the call
                                        // covers the case where no row matches.
                                        deleteTxt = false;
                                        setWorkplaceSpinner();
                                        deleteTxt = true;
                                    }
                                    // Fills description, tag and NFC code from the result. The
                                    // asset id from IDMAQUINA is what dataValidate later requires
                                    // to be above zero.
                                    assetDataTxt.setText(params.getString("DESCRIP3"));
                                    tagTxt.setText(params.getString("MATRIC"));
                                    if (ValoresGenerales.isCustomerTBS_GROUP() || ValoresGenerales.isCustomerTBS_GROUP_HOSP_MAR()) {
                                        newTagTxt.setText(params.getString("MATRIC"));
                                    }
                                    actAssignToExistingAssetViewModel.setCodNFC(params.getString("COD_NFC"));
                                    codNFCTxt.setText(actAssignToExistingAssetViewModel.getCodNFC());
                                    actAssignToExistingAssetViewModel.setAssetId(params.getInt("IDMAQUINA"));
                                }
                            }
                        }
                    });

            // Stores the workcenter id returned by the search screen and selects the matching row.
            // Because deleteTxt is normally true, this also clears any asset chosen earlier.
            requestWorkcenterResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Bundle params;
                                params = data.getExtras();
                                actAssignToExistingAssetViewModel.setWorkplaceId(params.getString("SelectedClienteZonaCentro_ID"));
                                setWorkplaceSpinner();
                            }
                        }
                    });
        } catch (Exception ex) {
            // Exceptions anywhere in onCreate are logged and not rethrown, so later setup steps
            // are skipped after a failure.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, "Exception: " + ex);
        }
    }

    @Override
    protected void bindControls() {
        workplaceSpinner = findViewById(R.id.workplaceSpinner);
        workplaceLayout = findViewById(R.id.workplaceLayout);
        assetDataTxt = findViewById(R.id.assetDataTxt);
        newTagTxt = findViewById(R.id.newTagTxt);
        tagTxt = findViewById(R.id.tagTxt);
        newCodNFCLayout = findViewById(R.id.newCodNFCLayout);
        newCodNFCTxt = findViewById(R.id.newCodNFCTxt);
        newTagLayout = findViewById(R.id.newTagLayout);
        tagLayout = findViewById(R.id.tagLayout);
        codNFCLayout = findViewById(R.id.codNFCLayout);
        codNFCTxt = findViewById(R.id.codNFCTxt);
        workplaceBtn = findViewById(R.id.workplaceBtn);
        // NFC mode shows the new and current NFC fields and hides the new tag, except for the two
        // customer checks, which show both. Tag mode shows only the new tag.
        if (ValoresGenerales.options.NFC_COD == 1) {
            newCodNFCLayout.setVisibility(View.VISIBLE);
            newTagLayout.setVisibility(View.GONE);
            codNFCLayout.setVisibility(View.VISIBLE);
            if (ValoresGenerales.isCustomerTBS_GROUP() || ValoresGenerales.isCustomerTBS_GROUP_HOSP_MAR()) {
                newTagLayout.setVisibility(View.VISIBLE);
            }
        } else {
            newTagLayout.setVisibility(View.VISIBLE);
            newCodNFCLayout.setVisibility(View.GONE);
            codNFCLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //<editor-fold desc="Setters">
    private void setWorkplaceSpinner(EstructuraGuellBE value) {
        // The id -1 is stored as an empty workplace id; clickAssetSearchBtn later turns "" into
        // "0" before searching.
        String workcenterId = String.valueOf(value.getId());
        if (workcenterId.equals("-1")) {
            actAssignToExistingAssetViewModel.setWorkplaceId("");
        } else {
            actAssignToExistingAssetViewModel.setWorkplaceId(workcenterId);
        }
        // A workplace change invalidates the chosen asset, so its id returns to 0 and dataValidate
        // will reject sending until a new asset is picked.
        if (deleteTxt) {
            assetDataTxt.setText("");
            tagTxt.setText("");
            if (ValoresGenerales.isCustomerTBS_GROUP() || ValoresGenerales.isCustomerTBS_GROUP_HOSP_MAR()) {
                newTagTxt.setText("");
            }
            actAssignToExistingAssetViewModel.setAssetId(0);
        }
        // Restored on every call so only the one selection made right after a false setting skips
        // the clearing.
        deleteTxt = true;
        // Passing false to setText stops the AutoCompleteTextView from filtering and opening its
        // dropdown for the new text.
        workplaceSpinner.setText(value.toString(), false);
    }
    //</editor-fold>

    public void setWorkplaceSpinner() {
        // Scans every adapter row and passes each one whose id, as a string, equals the view
        // model's workplace id to the setter. For example, workplace id "15" selects the row whose
        // getId() is 15. If no row matches, the spinner and fields stay unchanged.
        if (workplaceSpinner != null) {
            for (int i = 0; i < workplaceSpinner.getAdapter().getCount(); i++) {
                EstructuraGuellBE row = (EstructuraGuellBE) workplaceSpinner.getAdapter().getItem(i);
                if (String.valueOf(row.getId()).equals(actAssignToExistingAssetViewModel.getWorkplaceId())) {
                    setWorkplaceSpinner(row);
                }
            }
        }
    }

    //<editor-fold desc="Data Methods">
    private void loadData() {
        // The hints for the new and current tag fields depend on one customer check.
        newTagLayout.setHint(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_matricula_nueva_revenga : R.string.str_matricula_nueva));
        tagLayout.setHint(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.STR195_revenga : R.string.STR195));
        ArrayAdapter<EstructuraGuellBE> adapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                actAssignToExistingAssetViewModel.getWorkcenters());
        workplaceSpinner.setAdapter(adapter);
        // TYPE_NULL stops typing into the field, so it works as a pick-only dropdown.
        workplaceSpinner.setInputType(InputType.TYPE_NULL);
        workplaceSpinner.setOnItemClickListener((parent, view, position, id) -> {
            // Get selected item based on the position
            setWorkplaceSpinner((EstructuraGuellBE) parent.getItemAtPosition(position));
        });
        // When this option is 1 and there are more than 12 workcenters, the dropdown is disabled
        // and the search button is shown; one customer check keeps the dropdown enabled as well.
        // For example, 13 workcenters shows the button, while 12 leaves only the dropdown. With
        // the option off, the dropdown is used and the button is hidden.
        if (ValoresGenerales.options.Selec_centro_arbol_clzoce == 1) {
            if (actAssignToExistingAssetViewModel.getWorkcenters().size() > 12) {
                if (!ValoresGenerales.isCustomerGEF()) {
                    workplaceSpinner.setEnabled(false);
                    workplaceLayout.setEnabled(false);
                }

                workplaceBtn.setVisibility(View.VISIBLE);
                workplaceBtn.setEnabled(true);
            } else {
                workplaceSpinner.setEnabled(true);
                workplaceLayout.setEnabled(true);
                workplaceBtn.setVisibility(View.GONE);
            }
        } else {
            workplaceSpinner.setEnabled(true);
            workplaceLayout.setEnabled(true);
            workplaceBtn.setVisibility(View.GONE);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Tap Methods">
    public void clickWorkcenterFilter(View view) {
        // The chosen id comes back through requestWorkcenterResultLauncher.
        Intent intent = new Intent(this, ActSearchClientAreaWorkcenter.class);
        intent.putExtra("nombreintent", "actfiltrarcentro");
        requestWorkcenterResultLauncher.launch(intent);
    }

    /**
     * The asset id is 0 until an asset search returns one, and is reset to 0 on workplace changes,
     * so this rejects sending without a chosen asset.
     */
    private boolean dataValidate() {
        if (actAssignToExistingAssetViewModel.getAssetId() <= 0) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_debe_seleccionar_un_equipo), m_activity);
            return false;
        } else return checkNewTag();
    }

    /**
     * Copies the current tag from its field into the view model, which clickSendBtn compares
     * against the new tag.
     */
    private boolean checkNewTag() {
        String value = "";
        if (tagTxt.getText() != null) {
            value = tagTxt.getText().toString();
            actAssignToExistingAssetViewModel.setTag(value);
        }
        // In NFC mode the check uses the view model's new NFC code, which is seeded from the
        // intent. Text in newCodNFCTxt is not read back here.
        if (ValoresGenerales.options.NFC_COD == 1) {
            if (actAssignToExistingAssetViewModel.getNewCodNFC().equals("")) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_debe_llenar_cod_nfc_nueva), m_activity);
                return false;
            }
        } else {
            // In tag mode the new tag field is copied into the view model before the empty check,
            // so the value sent is whatever is typed at this moment.
            value = "";
            if (newTagTxt.getText() != null) {
                value = newTagTxt.getText().toString();
            }
            actAssignToExistingAssetViewModel.setNewTag(value);
            if (actAssignToExistingAssetViewModel.getNewTag().equals("")) {
                FunctionsUtil.showMessageActivity(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_debe_llenar_matricula_nueva_revenga : R.string.str_debe_llenar_matricula_nueva), m_activity);
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the flag so a later workplace pick clears this search's result.
     */
    public void clickAssetSearchBtn(View view) {
        deleteTxt = true;
        // An empty workplace id becomes "0" before it is passed as Contrato_ID. The asset callback
        // treats both "0" and "" as no workplace chosen.
        if (actAssignToExistingAssetViewModel.getWorkplaceId().equals("")) {
            actAssignToExistingAssetViewModel.setWorkplaceId("0");
        }
        Intent intent = new Intent(this, ActAssetSearch.class);
        intent.putExtra("Contrato_ID", actAssignToExistingAssetViewModel.getWorkplaceId());
        intent.putExtra("nombredelintent", " ActAssignToExistingAsset");
        requestAssetResultLauncher.launch(intent);
    }

    public void clickExitBtn(View view) {
        finish();
    }

    /**
     * After validation, the current value is compared with the new one (NFC codes in NFC mode,
     * tags otherwise). Equal values only show a message. A non-empty current value asks for
     * confirmation first, and only "yes" sends. An empty current value sends straight away. For
     * example, tag "A1" with new "A1" shows the message, "A1" with new "B2" asks, and "" with new
     * "B2" sends.
     */
    public void clickSendBtn(View view) {
        AlertDialog.Builder builder;
        if (this.dataValidate()) {
            if (ValoresGenerales.options.NFC_COD == 1) {
                if (actAssignToExistingAssetViewModel.getCodNFC().equals(actAssignToExistingAssetViewModel.getNewCodNFC())) {
                    FunctionsUtil.showMessageActivity(getString(R.string.str_el_equipo_ya_cuenta_con_cod_nfc), m_activity);
                } else if (!actAssignToExistingAssetViewModel.getCodNFC().equals("")) {
                    builder = new AlertDialog.Builder(m_activity);
                    // The dialog cannot be dismissed by back or an outside tap, so the user must
                    // answer yes or no.
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.str_el_equipo_ya_cuenta_con_cod_nfc_desea_reemplazar) + " " + actAssignToExistingAssetViewModel.getNewCodNFC() + " ?")
                            .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> actAssignToExistingAssetViewModel.assignToExistingTeam())
                            .setNegativeButton(getString(R.string.msj_no), (dialog, id) -> {
                            })
                            .show();
                } else {
                    actAssignToExistingAssetViewModel.assignToExistingTeam();
                }
            } else {
                if (actAssignToExistingAssetViewModel.getTag().equals(actAssignToExistingAssetViewModel.getNewTag())) {
                    FunctionsUtil.showMessageActivity(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_el_equipo_ya_cuenta_con_matricula_revenga : R.string.str_el_equipo_ya_cuenta_con_matricula), m_activity);
                } else if (!actAssignToExistingAssetViewModel.getTag().equals("")) {
                    builder = new AlertDialog.Builder(m_activity);
                    builder.setCancelable(false);
                    builder.setMessage(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_el_equipo_ya_cuenta_con_matricula_desea_reemplazar_revenga : R.string.str_el_equipo_ya_cuenta_con_matricula_desea_reemplazar) + " " + actAssignToExistingAssetViewModel.getNewTag() + " ?")
                            .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> actAssignToExistingAssetViewModel.assignToExistingTeam())
                            .setNegativeButton(getString(R.string.msj_no), (dialog, id) -> {
                            })
                            .show();
                } else {
                    actAssignToExistingAssetViewModel.assignToExistingTeam();
                }
            }
        }
    }
    //</editor-fold>
}
