/*
 * Screen where the user types, scans or reads by NFC an identifier for an asset, then gets back
 * the selected DNIs from its view model. onCreate loads the view model from the intent extras,
 * wires the views and then shows only the input fields for the view model's search mode. Two
 * scanner launchers fill either the tag field or the inventory code field, and onResume copies any
 * NFC read kept in the static ValoresGenerales state. clickSearchBtn copies the fields into the
 * view model, validates them and returns the result to the caller with RESULT_OK. The static NFC
 * flag and result are cleared when the screen is left.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActSearchTagAssetViewModel;

public class ActSearchTagAsset extends ActivityGIM {

    /**
     * Obtained through ViewModelProvider, so the search mode, the entered values and the result
     * survive configuration changes.
     */
    ActSearchTagAssetViewModel actSearchTagAssetViewModel;

    RelativeLayout searchTagRelative;
    LinearLayout tagLinear;
    TextInputEditText tagTxt;
    TextInputEditText descriptionTxt;
    TextInputLayout descriptionLayout;
    TextInputLayout vehicleNumberLayout;
    TextInputEditText vehicleNumberTxt;
    LinearLayout inventoryCodeLinear;
    TextInputEditText inventoryCodeTxt;
    TextInputLayout locationLayout;
    TextInputEditText locationTxt;

    /**
     * Both launchers are registered in onCreate because registerForActivityResult must be called
     * before the activity is started.
     */
    ActivityResultLauncher<Intent> requestScanResultLauncher;
    ActivityResultLauncher<Intent> requestScanInventoryCodeResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actSearchTagAssetViewModel = new ViewModelProvider(this).get(ActSearchTagAssetViewModel.class);

        setContentView(R.layout.search_tag_asset);
        // A missing extra becomes an empty string, so the later equals call on getIntentName has a
        // non-null value to work on.
        actSearchTagAssetViewModel.setIntentName(getIntent().getStringExtra("nombreintent") == null ? "" :
                getIntent().getStringExtra("nombreintent"));
        if (getIntent().hasExtra("m_IDMant")) {
            actSearchTagAssetViewModel.setMantenID(getIntent().getIntExtra("m_IDMant", 0));
            // If the involved machines cannot be loaded, a message is shown and the screen closes.
            // finish only schedules the close, so the rest of onCreate still runs.
            if (!actSearchTagAssetViewModel.getInvolvedMachines()) {
                FunctionsUtil.showMessage(getString(R.string.str_error_desglosar_cadena), Toast.LENGTH_LONG);
                this.finish();
            }
        }

        // bindControls must run before setViews, because setViews uses the fields it assigns.
        bindControls();
        setViews();

        // Raises the static NFC flag for this screen. onDestroy and onBackPressed lower it again.
        ValoresGenerales.lectorNFC = true;

        // Only a RESULT_OK result that carries data is used. The scanned text comes from the
        // SCAN_RESULT extra.
        requestScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String scanWebResult = data.getStringExtra("SCAN_RESULT");
                            if (ValoresGenerales.isCustomerTELEFONICA()) {
                                // For this customer every character that is not a digit or an
                                // ASCII letter is removed, so "AB-12 3" becomes "AB123".
                                scanWebResult = scanWebResult.replaceAll("[^\\dA-Za-z]", "");
                            }
                            procesaLector(scanWebResult);
                        }
                    }
                });

        // Same filtering as the tag scanner, but the value goes to the inventory code field.
        requestScanInventoryCodeResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String scanWebResult = data.getStringExtra("SCAN_RESULT");
                            if (ValoresGenerales.isCustomerTELEFONICA()) {
                                scanWebResult = scanWebResult.replaceAll("[^\\dA-Za-z]", "");
                            }
                            procesaLectorCodigoInventario(scanWebResult);
                        }
                    }
                });
    }

    @Override
    protected void bindControls() {
        searchTagRelative = findViewById(R.id.searchTagRelative);
        tagLinear = findViewById(R.id.tagLinear);
        tagTxt = findViewById(R.id.tagTxt);
        descriptionTxt = findViewById(R.id.descriptionTxt);
        descriptionLayout = findViewById(R.id.descriptionLayout);
        vehicleNumberLayout = findViewById(R.id.vehicleNumberLayout);
        vehicleNumberTxt = findViewById(R.id.vehicleNumberTxt);
        inventoryCodeLinear = findViewById(R.id.inventoryCodeLinear);
        inventoryCodeTxt = findViewById(R.id.inventoryCodeTxt);
        locationLayout = findViewById(R.id.locationLayout);
        locationTxt = findViewById(R.id.locationTxt);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tag is overwritten only when the use_nfc preference is on and an NFC result is
        // stored. Because onResume runs again after returning from another activity, a read made
        // meanwhile is picked up.
        if (ValoresGenerales.sharedPrefs.getBoolean("use_nfc", false)) {
            if (!ValoresGenerales.resultadoNFC.equalsIgnoreCase("")) {
                tagTxt.setText(ValoresGenerales.resultadoNFC);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared NFC state so the next screen does not see a stale read.
        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * The default hint is set first and then replaced in the DNI/matricula and DNI/ID branches.
     * The search-mode checks run in a fixed order and the first true one wins, so a view model
     * reporting both DNI/matricula and vehicle-number modes gets only the DNI/matricula fields.
     * The tag row is made visible in every branch.
     */
    private void setViews() {
        tagTxt.setHint(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_por_matricula_revenga : R.string.str_por_matricula));

        if (actSearchTagAssetViewModel.buscarMaquinaPorDniMatricula()) {
            tagLinear.setVisibility(View.VISIBLE);
            tagTxt.setHint(R.string.str_por_dni_matricula);
            if (ValoresGenerales.isCustomerRALFAS() || ValoresGenerales.isCustomerJockeyPlaza()) {
                descriptionLayout.setVisibility(View.VISIBLE);
            }
        } else if (actSearchTagAssetViewModel.buscarMaquinaPorNumeroVehiculo()) {
            tagLinear.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.VISIBLE);
            vehicleNumberLayout.setVisibility(View.VISIBLE);
        } else if (actSearchTagAssetViewModel.buscarMaquinaPorDni()
                || actSearchTagAssetViewModel.buscarMaquinaPorCodigoCristal()
                || actSearchTagAssetViewModel.buscarMaquinaPorID()) {
            tagLinear.setVisibility(View.VISIBLE);
            if (actSearchTagAssetViewModel.buscarMaquinaPorDni()
                    || actSearchTagAssetViewModel.buscarMaquinaPorID()) {
                tagTxt.setHint(R.string.str_por_DNI);
            }
        } else if (actSearchTagAssetViewModel.buscarMaquinaPorCodigoInventario()) {
            tagLinear.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.VISIBLE);
            inventoryCodeLinear.setVisibility(View.VISIBLE);
        } else if (actSearchTagAssetViewModel.buscarMaquinaPorLocalizacion()) {
            tagLinear.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            tagLinear.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void procesaLector(String scanWebResult) {
        // For this customer in ID mode, the scanned ID is passed to the view model, which looks up
        // the asset's DNI, and that DNI is shown instead of the raw scan.
        if (ValoresGenerales.isCustomerENGIE6() && actSearchTagAssetViewModel.buscarMaquinaPorID()) {
            tagTxt.setText(actSearchTagAssetViewModel.getDNIAssetById(scanWebResult));
        } else {
            tagTxt.setText(scanWebResult);
        }
    }

    protected void procesaLectorCodigoInventario(String scanWebResult) {
        inventoryCodeTxt.setText(scanWebResult);
    }

    public void clickReaderBtn(View view) {
        // Focus is cleared before the scanner opens, so no field keeps focus while the scan is
        // running.
        searchTagRelative.clearFocus();

        requestScanResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(this));
    }

    public void clickReaderInventoryCodeBtn(View view) {
        searchTagRelative.clearFocus();

        requestScanInventoryCodeResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(this));
    }

    /**
     * Copies each text field into the view model. The inventory code is copied only in
     * inventory-code mode, where its row is shown.
     */
    public void clickSearchBtn(View view) {
        if (tagTxt.getText() != null) {
            actSearchTagAssetViewModel.setTag(tagTxt.getText() != null ? tagTxt.getText().toString() : "");
        }
        if (descriptionTxt.getText() != null) {
            actSearchTagAssetViewModel.setDescription(descriptionTxt.getText() != null ? descriptionTxt.getText().toString() : "");
        }
        if (vehicleNumberTxt.getText() != null) {
            actSearchTagAssetViewModel.setVehicleNumber(vehicleNumberTxt.getText() != null ? vehicleNumberTxt.getText().toString() : "");
        }
        if (locationTxt.getText() != null) {
            actSearchTagAssetViewModel.setLocation(locationTxt.getText() != null ? locationTxt.getText().toString() : "");
        }
        if (actSearchTagAssetViewModel.buscarMaquinaPorCodigoInventario()) {
            actSearchTagAssetViewModel.setInventoryCode(inventoryCodeTxt.getText() != null
                    ? inventoryCodeTxt.getText().toString() : "");
        }

        // If validation fails, a message is shown and the screen stays open with nothing returned.
        if (actSearchTagAssetViewModel.validaDato()) {
            // Computes the selected DNIs that getSelectedDNIs returns below.
            actSearchTagAssetViewModel.getDnisToReturn();
        } else {
            FunctionsUtil.showMessage(getString(R.string.must_fill_value), Toast.LENGTH_LONG);
            return;
        }
        // An empty result means nothing matched. The user then sees a not-found message with the
        // entered tag, and the screen stays open.
        if (!actSearchTagAssetViewModel.getSelectedDNIs().equals("")) {
            Intent data = new Intent();
            data.putExtra("SelectedClienteZonaCentro_ID", actSearchTagAssetViewModel.getSelectedDNIs());
            // Unless the caller passed "filtarMatriculachecks", the result is also stored in
            // shared preferences, along with the "ActBuscarMatricula" marker under
            // variableactibityfiltro.
            if (!actSearchTagAssetViewModel.getIntentName().equals("filtarMatriculachecks")) {
                ValoresGenerales.sharedPrefs.edit().putString("variableactibityfiltro", "ActBuscarMatricula").apply();
                ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", actSearchTagAssetViewModel.getSelectedDNIs()).apply();
            }
            // setResult is called before finish so the caller's launcher receives the data.
            setResult(Activity.RESULT_OK, data);

            finish();
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_no_se_encontro) + " " +
                    actSearchTagAssetViewModel.getTag() + "...", Toast.LENGTH_LONG);
        }
    }

    public void clickExitBtn(View view) {
        // No result is set here, so the caller gets the default canceled result. Only the NFC
        // result is cleared here, and onDestroy later clears the flag as well.
        finish();
        ValoresGenerales.resultadoNFC = "";
    }
}
