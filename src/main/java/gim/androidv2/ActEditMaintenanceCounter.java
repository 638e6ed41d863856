/*
 * Edits the date, time and final value of one maintenance counter. The counter's ID comes from the
 * intent and goes into the view model. loadData reads the counter through the view model into the
 * fields, which is why bindControls has to run first. The pickers write each change into the view
 * model and then refresh the date field from it. Accept validates the final value, saves it and
 * returns RESULT_OK, while view model messages arrive through a LiveData observed in onCreate.
 */
package gim.androidv2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActEditMaintenanceCounterViewModel;

public class ActEditMaintenanceCounter extends ActivityGIM {

    protected static final String CLASS_NAME = "ActEditMaintenanceCounter";
    ActEditMaintenanceCounterViewModel actEditMaintenanceCounterViewModel;
    ImageButton dateBtn;
    TextInputEditText dateEditText;
    ImageButton timeBtn;
    TextInputEditText currentValueEditText;
    TextInputEditText finalValueEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate( savedInstanceState );
            this.actEditMaintenanceCounterViewModel = new ViewModelProvider(this).get(ActEditMaintenanceCounterViewModel.class);
            setContentView(R.layout.activity_edit_maintenace_counter);
            // A missing extra gives ID 0.
            this.actEditMaintenanceCounterViewModel.set_idMaintenance( getIntent().getIntExtra("_idMantenDniContadores", 0 ) );
            // Each non-empty message is shown once and then reset to "", and the empty value is
            // skipped, so a redelivered message is not shown twice.
            this.actEditMaintenanceCounterViewModel.getMessage().observe(this, msj -> {
                if(!msj.equals("")){
                    this.actEditMaintenanceCounterViewModel.setMessage("");
                    FunctionsUtil.showMessageActivity(msj, this);
                }
            });
            this.bindControls();
            this.loadData();
            this.setListeners();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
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

    private void loadData() {
        actEditMaintenanceCounterViewModel.getCounterBEData();
        dateEditText.setText(actEditMaintenanceCounterViewModel.getmDate());
        currentValueEditText.setText( actEditMaintenanceCounterViewModel.getmCurrentValue() );
        finalValueEditText.setText( actEditMaintenanceCounterViewModel.getmFinalValue() );
    }

    @Override
    protected void bindControls() {
        this.dateBtn = findViewById( R.id.dateBtn );
        this.timeBtn = findViewById( R.id.timeBtn );
        this.dateEditText = findViewById( R.id.dateEditText );
        this.currentValueEditText = findViewById( R.id.currentValueEditText );
        this.finalValueEditText = findViewById( R.id.finalValueEditText );
    }

    private void setListeners() {
        this.dateBtn.setOnClickListener(view -> {
            // The picker starts at the date stored in the view model and hands its values back
            // unchanged. Its month is zero-based, as usual for the platform date picker.
            DatePickerDialog dialog = new DatePickerDialog(ActEditMaintenanceCounter.this, (datePicker, year, month, dayOfMonth) -> {
                actEditMaintenanceCounterViewModel.setDataDate( year, month, dayOfMonth );
                updateDisplay();
            }, actEditMaintenanceCounterViewModel.getmYear(), actEditMaintenanceCounterViewModel.getmMonth(), actEditMaintenanceCounterViewModel.getmDay() );
            dialog.show();
            // The dialog buttons only exist after show(), so the colors are set afterwards.
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
        });

        this.timeBtn.setOnClickListener(view -> {
            // true selects the 24-hour clock.
            TimePickerDialog dialog = new TimePickerDialog(this, (timePicker, hourOfDay, minute) -> {
                actEditMaintenanceCounterViewModel.setDataTime(hourOfDay, minute);
                updateDisplay();
            }, actEditMaintenanceCounterViewModel.getmHour(), actEditMaintenanceCounterViewModel.getmMinute(), true);
            dialog.show();
            // The button constants come from DialogInterface, so using DatePickerDialog's names
            // for a time picker dialog picks the same buttons.
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
        });
    }

    protected void updateDisplay() {
        // The date field shows both date and time as one text from the view model, so both pickers
        // refresh it here.
        dateEditText.setText(actEditMaintenanceCounterViewModel.getmDate());
    }

    public void clickAcceptBtn(View view) {
        // A null final value is validated as "" but saved as "0"; nothing is saved and the screen
        // stays open if validation fails.
        if(actEditMaintenanceCounterViewModel.validate( finalValueEditText.getText() != null ? finalValueEditText.getText().toString() : "" )) {
            actEditMaintenanceCounterViewModel.saveCounterData(finalValueEditText.getText() != null ? finalValueEditText.getText().toString() : "0" );
            FunctionsUtil.showMessage( getString(R.string.str_actualizacion_correcta), Toast.LENGTH_SHORT );
            // The result intent carries no extras, only the OK code.
            setResult(Activity.RESULT_OK, new Intent());
            this.finish();
        }
    }

    /**
     * Closes without setting a result, so the caller sees it as cancelled.
     */
    public void clickExitBtn(View view) {
        this.finish();
    }
}
