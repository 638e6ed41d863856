/*
 * Adds a material with an amount, or edits or deletes an existing one, depending on the ACTION
 * extra. onCreate gets the ViewModel, bindViews attaches the amount watcher and button listeners,
 * then the screen is set up first by action (amount text, title, which buttons show) and then by
 * customer (online stock, removal section, observation and batch fields). The online stock value
 * lives in the ViewModel and is shared by the watcher, the hint and validation; a negative value
 * turns the stock check off. Add, update and a confirmed delete each go through the ViewModel, and
 * only on success does the screen return RESULT_OK and close.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActAddEditMaterialAmountViewModel;

public class ActAddEditMaterialAmount extends ActivityGIM {
    Toolbar toolbar;
    TextInputLayout amountLayout;
    TextInputLayout observationsLayout;
    TextInputLayout batchSerialNumberLayout;
    TextInputEditText material;
    TextInputEditText amount;
    TextInputEditText observations;
    TextInputEditText batchSerialNumber;
    LinearLayout removalLinear;
    CheckBox removalCheck;
    Spinner removalSpinner;
    View divider;
    View divider2;
    TextInputLayout removalWarehouseLinear;
    AutoCompleteTextView removalWarehouseSpinner;

    MaterialButton addBtn;
    MaterialButton cancelBtn;
    MaterialButton updateBtn;
    ImageButton deleteBtn;

    private Activity activity;

    /**
     * Owns the state shared across the screen: row id, removable flag, online stock, selected
     * removal type and removal warehouse.
     */
    private ActAddEditMaterialAmountViewModel actAddEditMaterialAmountViewModel;


    /**
     * Values of the ACTION extra; when the extra is missing the screen behaves as ADD_MATERIAL.
     */
    public static final int ADD_MATERIAL = 0;
    public static final int EDIT_MATERIAL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.add_edit_material_amount);

        // Must exist before the set-up calls below, because setting the amount text fires the
        // watcher, which reads the stock from it.
        actAddEditMaterialAmountViewModel = new ViewModelProvider(this).get(ActAddEditMaterialAmountViewModel.class);

        // bindViews must run first so the watcher is attached and the fields are assigned; the
        // action step sets the amount text before the customer step re-applies it once the stock
        // is known.
        bindViews();
        viewsInitializationDependingOnAction();
        viewsInitializationDependingOnCustomer();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        amountLayout = findViewById(R.id.amountLayout);
        observationsLayout = findViewById(R.id.observationsLayout);
        batchSerialNumberLayout = findViewById(R.id.batchSerialNumberLayout);
        material = findViewById(R.id.material);
        amount = findViewById(R.id.amount);
        // Checks the amount on every change. With online stock on and a stock of 5, typing 7 shows
        // the not-enough-stock error and typing 3 clears it; with online stock off, any number
        // clears an existing error.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (FunctionsUtil.isDoubleType(s.toString())) {
                    if (ValoresGenerales.options.consultaOnlineStock == 1) {
                        // A negative stock skips the comparison, so no stock error can appear
                        // until a stock of 0 or more is loaded.
                        if (actAddEditMaterialAmountViewModel.getStockOnline() >= 0 && Double.parseDouble(s.toString()) > actAddEditMaterialAmountViewModel.getStockOnline()) {
                            amountLayout.setErrorEnabled(true);
                            amountLayout.setError(getString(R.string.str_error_cantidad_stock));
                        } else if (amountLayout.getError() != null) {
                            amountLayout.setErrorEnabled(false);
                            amountLayout.setError(null);
                        }
                    } else if (amountLayout.getError() != null) {
                        amountLayout.setErrorEnabled(false);
                        amountLayout.setError(null);
                    }
                } else {
                    // A non-numeric entry that is not empty, such as "abc", shows the
                    // numeric-value error; an empty field neither sets nor clears an error.
                    if (amount.getText() != null && !amount.getText().toString().isEmpty()) {
                        amountLayout.setErrorEnabled(true);
                        amountLayout.setError(getString(R.string.str_valor_numerico));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        observations = findViewById(R.id.observations);
        batchSerialNumber = findViewById(R.id.batchSerialNumber);

        removalLinear = findViewById(R.id.removalLinear);
        removalCheck = findViewById(R.id.removalCheck);
        removalSpinner = findViewById(R.id.removalSpinner);
        divider = findViewById(R.id.divider);
        divider2 = findViewById(R.id.divider2);
        removalWarehouseLinear = findViewById(R.id.removalWarehouseLinear);
        removalWarehouseSpinner = findViewById(R.id.removalWarehouseSpinner);

        addBtn = findViewById(R.id.addBtn);
        // Extras the caller may leave out default to 0; the amount, observations and serial number
        // fall back to "0" or "" when the fields hold no text. On failure the screen stays open.
        addBtn.setOnClickListener(view -> {
            if (dataIsValid()) {
                if (actAddEditMaterialAmountViewModel.addMaterial(getIntent().getExtras().getInt("IDMANT"),
                        getIntent().getExtras().getInt("ID_NOU"),
                        getIntent().getExtras().getString("DESCRIP"),
                        getIntent().getExtras().getString("REF"),
                        getIntent().getExtras().getInt("ID"),
                        getIntent().getExtras().getInt("ALMACENES_ID"),
                        getIntent().getExtras().getInt("conducIndividual", 0),
                        getIntent().getExtras().getInt("mantenDetailId", 0),
                        getIntent().getExtras().getInt("checkItemId", 0),
                        amount.getText() != null ? amount.getText().toString() : "0",
                        observations.getText() != null ? observations.getText().toString() : "",
                        removalCheck.isChecked(),
                        getIntent().getExtras().getString("DESCUENTO"),
                        getIntent().getExtras().getString("PREMED"),
                        batchSerialNumber.getText() != null ? batchSerialNumber.getText().toString() : "")) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

                // Runs whenever the data passed validation, whether or not the add succeeded.
                FunctionsUtil.hideKeyboard(activity, view);
            }
        });

        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(view -> finish());

        updateBtn = findViewById(R.id.updateBtn);
        // Only the edited text fields are sent; the row being changed is the one whose id was
        // stored from the "_id" extra.
        updateBtn.setOnClickListener(view -> {
            if (dataIsValid()) {
                if (actAddEditMaterialAmountViewModel.updateMaterial(amount.getText() != null ? amount.getText().toString() : "0",
                        observations.getText() != null ? observations.getText().toString() : "",
                        batchSerialNumber.getText() != null ? batchSerialNumber.getText().toString() : "")) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

                FunctionsUtil.hideKeyboard(activity, view);
            }
        });

        deleteBtn = findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(view -> deleteMaterial());
    }


    /**
     * Resets the stock to -1 so that, if the ViewModel outlives this instance, the next onCreate
     * starts with the stock check off until STOCK is read again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        actAddEditMaterialAmountViewModel.setStockOnline(-1);
    }

    private void viewsInitializationDependingOnAction() {
        // Row id used by update and delete; 0 when the "_id" extra is absent.
        actAddEditMaterialAmountViewModel.setmMaterialRowId(getIntent().getIntExtra("_id", 0));
        // The hasExtra test keeps equals from running on a missing extra; the row is removable
        // only when NOU is exactly "123".
        actAddEditMaterialAmountViewModel.setIsRemovable(getIntent().hasExtra("NOU") && getIntent().getStringExtra("NOU").equals("123"));

        int action = getIntent().getIntExtra("ACTION", ADD_MATERIAL);

        // This fires the amount watcher before the stock from the STOCK extra is loaded;
        // viewsInitializationDependingOnCustomer runs it again once the stock is known.
        amount.setText(action == EDIT_MATERIAL ? getIntent().getStringExtra("CANTIDAD") : "");


        toolbar.setTitle(getString(action == ADD_MATERIAL ? R.string.str_agregar_materiales : R.string.str_editar_material));
        setSupportActionBar(toolbar);

        // Add mode shows only the add button; edit mode shows update, plus delete when the row is
        // removable or the customer is one of the two checked.
        addBtn.setVisibility(action == ADD_MATERIAL ? View.VISIBLE : View.GONE);
        deleteBtn.setVisibility(action == EDIT_MATERIAL && (actAddEditMaterialAmountViewModel.isIsRemovable() || ValoresGenerales.isCustomerSRG_GLOBAL() || ValoresGenerales.isCustomerEROM()) ? View.VISIBLE : View.GONE);
        updateBtn.setVisibility(action == ADD_MATERIAL ? View.GONE : View.VISIBLE);
    }

    private void viewsInitializationDependingOnCustomer() {
        // Stock is read only when the online stock option is 1 and the caller sent STOCK;
        // otherwise it keeps its current value.
        if (ValoresGenerales.options.consultaOnlineStock == 1 && getIntent().hasExtra("STOCK")) {
            actAddEditMaterialAmountViewModel.setStockOnline(getIntent().getIntExtra("STOCK", 0));

            if (actAddEditMaterialAmountViewModel.getStockOnline() >= 0) {
                // For a stock of 12 the hint reads the amount label followed by the stock label
                // and 12 in parentheses.
                amountLayout.setHint(getString(R.string.str_cantidad_min) + " (" + getString(R.string.str_stock_d) + " " + actAddEditMaterialAmountViewModel.getStockOnline() + ")");

                // Runs the amount watcher again now that the stock is known.
                amount.setText(amount.getText());

                // Since negative stock is excluded above, this fires only for 0, and it comes
                // after the watcher re-run so the out-of-stock error is what stays shown.
                if (actAddEditMaterialAmountViewModel.getStockOnline() <= 0) {
                    amountLayout.setErrorEnabled(true);
                    amountLayout.setError(getString(R.string.str_stock_agotado));
                }
            }
        }

        int action = getIntent().getIntExtra("ACTION", ADD_MATERIAL);
        // The removal section appears only for this customer when adding; its type spinner starts
        // disabled until the checkbox is ticked.
        if (ValoresGenerales.isCustomerTELEFONICA() && action == ADD_MATERIAL) {
            divider.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            removalLinear.setVisibility(View.VISIBLE);
            removalSpinner.setEnabled(false);
            // Ticking enables the type spinner and shows the warehouse field only when the stored
            // removal type is 1, the same rule the spinner listener applies; unticking hides it.
            removalCheck.setOnClickListener(view -> {
                if (removalCheck.isChecked()) {
                    removalSpinner.setEnabled(true);
                    if (actAddEditMaterialAmountViewModel.getRemovalTypes() == 1) {
                        removalWarehouseLinear.setVisibility(View.VISIBLE);
                    } else {
                        removalWarehouseLinear.setVisibility(View.GONE);
                    }
                } else {
                    removalSpinner.setEnabled(false);
                    removalWarehouseLinear.setVisibility(View.GONE);
                }
            });

            // Fills the two removal pickers after the checkbox listener is in place.
            setRemovalSpinner();
            setRemovalWarehouseSpinner();
        }

        // Observations show only for one customer; when hidden the field is set to "", so add and
        // update send an empty string.
        observationsLayout.setVisibility(ValoresGenerales.isCustomerEROM() ? View.VISIBLE : View.GONE);
        observations.setText(observationsLayout.getVisibility() == View.VISIBLE ? getIntent().getStringExtra("OBSERVACIONES") : "");

        // The batch or serial field follows the same rule: filled from NSERIE_LOTE only when
        // visible, otherwise "".
        batchSerialNumberLayout.setVisibility(ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF() ? View.VISIBLE : View.GONE);
        batchSerialNumber.setText(batchSerialNumberLayout.getVisibility() == View.VISIBLE ? getIntent().getStringExtra("NSERIE_LOTE") : "");

        material.setText(getIntent().getStringExtra("DESCRIP"));
    }

    /**
     * A Spinner reports its first selection once laid out, so the stored removal type starts at
     * position 0 without any user action.
     */
    private void setRemovalSpinner() {
        removalSpinner.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, actAddEditMaterialAmountViewModel.getRemovalMaterialTypes()));
        removalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position itself is stored as the removal type; position 1 is the only one
                // that needs a removal warehouse, and only while the checkbox is ticked.
                actAddEditMaterialAmountViewModel.setRemovalTypes(position);
                if (removalCheck.isChecked() && position == 1) {
                    removalWarehouseLinear.setVisibility(View.VISIBLE);
                } else {
                    removalWarehouseLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Loads the warehouses for the CONTRATO extra (0 if absent) into the ViewModel, then reads the
     * loaded list back through the no-argument getter.
     */
    private void setRemovalWarehouseSpinner() {
        actAddEditMaterialAmountViewModel.getRemovalWarehouse(getIntent().getIntExtra("CONTRATO", 0));

        // With no warehouses the dropdown gets no adapter and stays empty.
        if (actAddEditMaterialAmountViewModel.getRemovalWarehouse().size() > 0) {
            ArrayAdapter<EstructuraGuellBE> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, actAddEditMaterialAmountViewModel.getRemovalWarehouse());
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            removalWarehouseSpinner.setAdapter(adapter);
            // TYPE_NULL stops the keyboard from typing into the field, so it works as a pick-only
            // dropdown.
            removalWarehouseSpinner.setInputType(InputType.TYPE_NULL);

            removalWarehouseSpinner.setOnItemClickListener((adapterView, view, position, id) -> setSpinnerAlmacenRetirada((EstructuraGuellBE) adapterView.getItemAtPosition(position)));
        }
    }

    /**
     * Stores the chosen warehouse id and shows its text; false keeps the text change from
     * filtering and reopening the dropdown.
     */
    private void setSpinnerAlmacenRetirada(EstructuraGuellBE e) {
        actAddEditMaterialAmountViewModel.setRemovalWarehouseId(e.getId());
        removalWarehouseSpinner.setText(e.toString(), false);
    }

    /**
     * The check itself is done by the ViewModel; only the message differs, naming an incorrect
     * value when online stock is on and a missing value otherwise.
     */
    private boolean dataIsValid() {
        if (!actAddEditMaterialAmountViewModel.validarDatos(amount.getText())) {
            amountLayout.setErrorEnabled(true);
            if (ValoresGenerales.options.consultaOnlineStock == 1) {
                amountLayout.setError(getString(R.string.str_valor_incorrecto));
            } else {
                amountLayout.setError(getString(R.string.str_debe_indicar_valor));

            }
            return false;
        }

        return true;
    }

    /**
     * Deletes only after the user confirms; the ViewModel receives this activity, and RESULT_OK is
     * set only when it reports success.
     */
    private void deleteMaterial() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.str_warning))
                .setMessage(getString(R.string.str_desea_eliminar))
                .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> {
                    if (actAddEditMaterialAmountViewModel.deleteMaterial(this)) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.msj_no), null)
                .show();
    }
}
