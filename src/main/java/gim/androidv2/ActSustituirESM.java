/*
 * Runs the screen for replacing an ESM of a machine: the activity displays and validates, while
 * SustitucionESMPresenter, built from the MANTEN_ID and MAQUINA_ID extras, holds the data. A
 * component list appears when the replace-component checkbox is on, and picking a component, a
 * state, a location or a replacement passes the choice to the presenter. Locations and
 * replacements come back through onActivityResult under request codes 0, 1 and 2. The accept menu
 * item runs dataIsValid and, after confirmation, asks the presenter to create the substitution;
 * finishSustitution closes with RESULT_OK.
 */
package gim.androidv2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import gim.androidv2.databinding.SustituirEsmBinding;
import gim.androidv2.presenters.SustitucionESMPresenter;
import gim.androidv2.util.FunctionsUtil;

public class ActSustituirESM extends ActivityGIM {

    //region Fields
    private SustituirEsmBinding mDataBinding;
    private SustitucionESMPresenter mPresenter;
    /**
     * List position of the chosen component; dataIsValid treats 0 as no choice, so picking the
     * first entry does not count as a selection.
     */
    private int positionSelected = 0;
    /**
     * Position of the chosen state of the replaced item; 0 fails validation in the same way.
     */
    private int positionSelectedStateReplaced = 0;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDataBinding = DataBindingUtil.setContentView(this, R.layout.sustituir_esm);
        mDataBinding.setLifecycleOwner(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

        // Missing extras default to 0.
        int esmId = getIntent().getIntExtra("MANTEN_ID", 0);
        int maquinaId = getIntent().getIntExtra("MAQUINA_ID", 0);

        mPresenter = new SustitucionESMPresenter(esmId, maquinaId, this);
        mPresenter.attachView(this);

        // bindData runs before downloadComponents and before the checkbox listener is attached.
        mPresenter.bindData();
        mPresenter.downloadComponents();

        // The checkbox is forced on before its listener is set, so onCheckBoxFilterApplied does
        // not run for this change; disabling it keeps the user from clearing it.
        if(getIntent().hasExtra("ARG_EXCLUDE_MANTEN_MAQ")) {
            mDataBinding.replaceComponentCheck.setChecked(true);
            mDataBinding.replaceComponentCheck.setEnabled(false);
        }

        mDataBinding.replaceComponentCheck.setOnCheckedChangeListener(this::onCheckBoxFilterApplied);
    }

    //region Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.substituir_esm_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        // Short-circuit evaluation means dataIsValid runs only for the accept item; the presenter
        // creates the substitution only if the user confirms.
        if (item.getItemId() == R.id.accept && dataIsValid()) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_desea_guardar_sustituciones), this, () -> mPresenter.createSustitution(), null);
        }

        if (item.getItemId() == R.id.cancel) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_desea_salir_sin_guardar_sustituciones), this, this::finish, null);
        }

        // Always consumes the event, including items that this method does not handle.
        return true;
    }

    //endregion

    //region UI Interaction

    private void onCheckBoxFilterApplied(CompoundButton checkBox, boolean checked) {
        // Setting the same value again does not notify the listener, because CompoundButton only
        // notifies on a change.
        checkBox.setChecked(checked);

        if (checked) {
            mPresenter.displayComponents();
        } else {
            // Unchecking resets the presenter data and hides the component list and the location
            // choice; hiding the choice also selects the departmental option and clears the chosen
            // location.
            mPresenter.bindData();
            displayComponents(null, View.GONE);
            enableComponentUbicationChoiceOption(View.GONE);
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();

        if (id == R.id.searchReplacedUbication) {
            // Passes 1 when the component location option is checked, otherwise 0.
            mPresenter.searchReplacedUbication(mDataBinding.componentUbication.isChecked() ? 1 : 0);
        }

        if (id == R.id.searchReplacement) {
            mPresenter.searchReplacement();
        }

        // Switching the kind of location discards the chosen location in both the presenter and
        // the field.
        if (id == R.id.componentUbication || id == R.id.departamentalUbication) {
            mPresenter.setReplacedUbication(-1, null);
            mDataBinding.replacedUbication.setText("");
        }
    }

    //endregion

    //region Activity Results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Codes 0 and 1 both set the replaced location but read its label from different
                // extras; code 2 sets the replacement.
                case 0: {
                    mPresenter.setReplacedUbication(requestCode, data);
                    mDataBinding.replacedUbication.setText(data.getStringExtra("SelectedDescrip"));
                    break;
                }

                case 1: {
                    mPresenter.setReplacedUbication(requestCode, data);
                    mDataBinding.replacedUbication.setText(data.getStringExtra("DESCRIP3"));
                    break;
                }

                case 2: {
                    mPresenter.updateReplacementEsmData(data);
                    mDataBinding.replacement.setText(data.getStringExtra("DESCRIP3"));
                    break;
                }
            }
        }
    }

    //endregion

    //region Display Data

    public void displayEsmBasicInfo(@NonNull String baseMaquinaDescrip) {
        mDataBinding.replaced.setText(baseMaquinaDescrip);
    }

    public void displayComponents(Cursor cursor, int visible) {
        mDataBinding.componentsContainer.setVisibility(visible);

        // For any other visibility only the container changes, and the cursor is not used.
        if (visible == View.VISIBLE) {
            String[] from = new String[]{"DESCRIP"};
            int[] to = new int[]{android.R.id.text1};

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                    this,
                    R.layout.spinner_item,
                    cursor,
                    from,
                    to,
                    0
            );

            mDataBinding.components.setAdapter(adapter);
            // TYPE_NULL keeps the soft keyboard from opening, so the field behaves as a drop-down.
            mDataBinding.components.setInputType(InputType.TYPE_NULL);

            mDataBinding.components.setOnItemClickListener((parent, view, position, id) -> {
                positionSelected = position;
                Cursor c = (Cursor) parent.getItemAtPosition(position);
                // Passing false to setText keeps the drop-down from filtering on the new text.
                mDataBinding.components.setText(c.getString(c.getColumnIndex("DESCRIP")), false);
                // getItemAtPosition leaves the cursor on the clicked row, which the presenter
                // reads.
                mPresenter.updateReplacedEsmData(c);
                mPresenter.updateReplacementUbication(c);
            });
        }
    }

    private void setSpinnerEsmStates(String[] states, int position) {
        mDataBinding.replacedStates.setText(states[position], false);
        // Updates the presenter before storing the position that dataIsValid checks.
        mPresenter.replaceEsmStates(SustitucionESMPresenter.REPLACED_COMPONENT_UBICATION, position);
        positionSelectedStateReplaced = position;
    }

    public void displayReplacedEsmState(String[] esmStates, int maquinaStateSelected) {
        // The adapter and click listener are created only on the first call; later calls only
        // reselect the state.
        if (mDataBinding.replacedStates.getAdapter() == null) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, esmStates);
            mDataBinding.replacedStates.setAdapter(adapter);
            mDataBinding.replacedStates.setInputType(InputType.TYPE_NULL);

            mDataBinding.replacedStates.setOnItemClickListener((parent, view, position, id) -> setSpinnerEsmStates(esmStates, position));
        }

        // Example: with maquinaStateSelected 0 the first state is shown, and dataIsValid still
        // reports a missing state.
        setSpinnerEsmStates(esmStates, maquinaStateSelected);
    }

    private void setSpinnerReplacementEsmStates(String[] states, int position) {
        mPresenter.replaceEsmStates(SustitucionESMPresenter.REPLACED_DEPARTAMENTAL_UBICATION, position);
        mDataBinding.replacementStates.setText(states[position], false);
    }

    public void displayReplacementEsmStates(String[] esmStates) {
        mDataBinding.replacementStatesContainer.setVisibility(View.VISIBLE);

        if (mDataBinding.replacementStates.getAdapter() == null) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, esmStates);
            mDataBinding.replacementStates.setAdapter(adapter);
            mDataBinding.replacementStates.setInputType(InputType.TYPE_NULL);

            mDataBinding.replacementStates.setOnItemClickListener((parent, view, position, id) -> setSpinnerReplacementEsmStates(esmStates, position));
        }

        // Index 3 is selected by default, so esmStates needs at least four entries.
        setSpinnerReplacementEsmStates(esmStates, 3);
    }

    public void finishSustitution() {
        setResult(RESULT_OK);
        finish();
    }

    public void displayErrorMessage(String message) {
        FunctionsUtil.showMessage(message, Toast.LENGTH_LONG);
    }

    //endregion

    //region Validate Data

    private boolean dataIsValid() {
        // Errors from a previous attempt are cleared first, so each run starts with no error
        // shown.
        if (mDataBinding.replacedLayout.isErrorEnabled()) {
            mDataBinding.replacedLayout.setErrorEnabled(false);
        }

        if (mDataBinding.replacedUbicationLayout.isErrorEnabled()) {
            mDataBinding.replacedUbicationLayout.setErrorEnabled(false);
        }

        if (mDataBinding.replacementLayout.isErrorEnabled()) {
            mDataBinding.replacementLayout.setErrorEnabled(false);
        }

        boolean isValid = true;

        if (positionSelectedStateReplaced == 0) {
            mDataBinding.replacedLayout.setError(getString(R.string.str_debe_seleccionar_estado_esm));
            mDataBinding.replacedLayout.setErrorEnabled(true);
            isValid = false;
        }

        // The component message is set only when no state error already occupies replacedLayout;
        // in that case isValid is already false.
        if (mDataBinding.replaceComponentCheck.isChecked() && positionSelected == 0) {
            if (!mDataBinding.replacedLayout.isErrorEnabled()) {
                mDataBinding.replacedLayout.setError(getString(R.string.str_debe_seleccionar_componente_o_esm_completo));
                mDataBinding.replacedLayout.setErrorEnabled(true);
                isValid = false;
            }
        }

        // The message is always set but shown only when the field is empty; for example, empty
        // text enables the error and fails validation.
        if (mDataBinding.replacedUbication.getText() != null) {
            mDataBinding.replacedUbicationLayout.setError(getString(R.string.str_debe_indicar_ubicacion_esm_sustituido));
            boolean hasReplaceUbication = mDataBinding.replacedUbication.getText().toString().isEmpty();
            mDataBinding.replacedUbicationLayout.setErrorEnabled(hasReplaceUbication);

            if (mDataBinding.replacedUbicationLayout.isErrorEnabled()) {
                isValid = false;
            }
        }

        // An error found by the presenter replaces any message on replacedLayout and fails
        // validation regardless of the earlier checks.
        if (mPresenter.comprobarErrorSustitucion()) {
            mDataBinding.replacedLayout.setError(getString(R.string.str_error_sustituciones));
            mDataBinding.replacedLayout.setErrorEnabled(true);

            return false;
        }

        return isValid;
    }

    //endregion

    //region Layout Changes Behavior

    public void hideComponentsCheck() {
        mDataBinding.replaceComponentCheck.setVisibility(View.GONE);
    }

    /**
     * Besides setting visibility, this always selects the departmental option and routes it
     * through onViewClicked, which clears the chosen location.
     */
    public void enableComponentUbicationChoiceOption(int visible) {
        mDataBinding.componentUbication.setVisibility(visible);

        mDataBinding.departamentalUbication.setChecked(true);
        onViewClicked(mDataBinding.departamentalUbication);
    }

    //endregion

}
