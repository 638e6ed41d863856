/*
 * Adds, edits or deletes one work detail line belonging to an hoper record, keeping its state in
 * ActWorkDetailEditViewModel. onCreate gets the view model, finds the views, copies the intent
 * extras into the view model and then fills the work-type dropdown. That order matters: bindData
 * reads the row id that getDataFromIntents stores and uses the views that bindControls finds. The
 * accept and delete handlers write through the view model and return the hoper ids to the caller
 * in the result intent. A failure during setup is logged and shown as a message, so the screen
 * stays open.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActWorkDetailEditViewModel;

public class ActWorkDetailEdit extends ActivityGIM {
    ActWorkDetailEditViewModel actWorkDetailEditViewModel;
    TextInputEditText amountTxt;
    AutoCompleteTextView workSpinner;
    MaterialButton deleteBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.detalletrabajoedit);

            // ViewModelProvider gives back the same view model instance for this activity across
            // configuration changes, so values copied from the intent survive a rotation.
            this.actWorkDetailEditViewModel = new ViewModelProvider(this).get(ActWorkDetailEditViewModel.class);
            this.bindControls();
            this.getDataFromIntents();
            this.bindData();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActWorkDetailEdit", "onCreate", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error_binding_data), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    protected void bindControls() {
        this.workSpinner = findViewById(R.id.workSpinner);
        this.amountTxt = findViewById(R.id.amountTxt);
        this.deleteBtn = findViewById(R.id.deleteBtn);
    }

    private void getDataFromIntents(){
        try {
            int intentDetailId;

            Intent intent = getIntent();
            // detalleId only decides whether the delete button shows, and it defaults to 0 when
            // the extra is absent; create, update and delete all key on detalleRowId instead.
            intentDetailId = intent.getIntExtra("detalleId", 0);
            this.actWorkDetailEditViewModel.setRowIdDetail(intent.getIntExtra("detalleRowId", 0));

            this.actWorkDetailEditViewModel.setHoperId(intent.getIntExtra("hoperId", 0));
            this.actWorkDetailEditViewModel.setRowIdHoper(intent.getIntExtra("hoperRowId", 0));

            // A positive detalleId hides the delete button, so only a call without one (or with 0)
            // lets the user delete from this screen.
            if (intentDetailId > 0){
                this.deleteBtn.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Resetting the row id to 0 makes a later accept create a new record rather than
            // update one.
            this.actWorkDetailEditViewModel.setRowIdDetail(0);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActWorkDetailEdit", "getDataFromIntents", logger, ex);
        }
    }

    private void setWorkTypeSpinner(EstructuraGuellBE estructuraGuell) {
        // Passing false to setText shows the label without running the dropdown's filter, so the
        // list does not pop up or narrow.
        this.actWorkDetailEditViewModel.setWorkTypeToDetail(estructuraGuell.getId());
        this.workSpinner.setText(estructuraGuell.toString(), false);
    }

    protected void bindData() {
        this.actWorkDetailEditViewModel.getWorkTypes();
        // With no work types loaded, no adapter is set, and neither the type nor the amount is
        // filled in.
        if (this.actWorkDetailEditViewModel.getWorkTypesList().size() > 0) {
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, this.actWorkDetailEditViewModel.getWorkTypesList());
            arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            this.workSpinner.setAdapter(arrayAdapter);
            // TYPE_NULL blocks typing, so the field can only change through a dropdown pick.
            this.workSpinner.setInputType(InputType.TYPE_NULL);

            this.workSpinner.setOnItemClickListener((adapterView, view, i, l) -> this.setWorkTypeSpinner((EstructuraGuellBE)adapterView.getItemAtPosition(i)));

            // Only an existing row (row id > 0) preselects its stored type and amount. If several
            // items share the stored id, the last match in the loop wins. If none match, no type
            // is shown.
            if (this.actWorkDetailEditViewModel.getRowIdDetail() > 0) {
                for (int i = 0; i < this.workSpinner.getAdapter().getCount(); i++) {
                    EstructuraGuellBE estG = (EstructuraGuellBE)this.workSpinner.getAdapter().getItem(i);
                    if (estG.getId() == this.actWorkDetailEditViewModel.getWorkTypeToDetail()) {
                        this.setWorkTypeSpinner(estG);
                    }
                }

                this.amountTxt.setText(this.actWorkDetailEditViewModel.getAmount());
            }
        }
    }

    /**
     * An empty or null amount is saved as "0". A row id of 0 then creates a record and any other
     * value updates it. The result is set only on success, but the screen always closes, so a
     * failed save returns RESULT_CANCELED.
     */
    public void clickAcceptBtn(View view) {
        boolean ok;

        if (this.amountTxt.getText() != null && !this.amountTxt.getText().toString().equals("")) {
            this.actWorkDetailEditViewModel.setAmount(this.amountTxt.getText().toString());
        } else {
            this.actWorkDetailEditViewModel.setAmount("0");
        }

        if (this.actWorkDetailEditViewModel.getRowIdDetail() == 0) {
            ok = this.actWorkDetailEditViewModel.create();
        } else {
            ok = this.actWorkDetailEditViewModel.update();
        }

        FunctionsUtil.hideKeyboard(this, view);

        if (ok) {
            // Reuses the launching intent and adds the hoper ids, so the caller can refresh that
            // record.
            Intent intent = getIntent();
            intent.putExtra("hoperId", this.actWorkDetailEditViewModel.getHoperId());
            intent.putExtra("hoperRowId", this.actWorkDetailEditViewModel.getRowIdHoper());
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    public void clickbtnEliminar(View view) {
        // Deleting needs an existing row; otherwise a message shows and the screen stays open.
        if(this.actWorkDetailEditViewModel.getRowIdDetail() != 0) {
            this.actWorkDetailEditViewModel.deleteUnique(this.actWorkDetailEditViewModel.getRowIdDetail());
            FunctionsUtil.hideKeyboard(this, view);

            Intent intent = getIntent();
            intent.putExtra("hoperId", this.actWorkDetailEditViewModel.getHoperId());
            intent.putExtra("hoperRowId", this.actWorkDetailEditViewModel.getRowIdHoper());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            FunctionsUtil.showMessage(getText(R.string.str_borrar_registro).toString(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Closes without setResult, so the caller sees RESULT_CANCELED.
     */
    public void clickCancelBtn(View view) {
        finish();
    }
}
