/*
 * Lets the user pick a start date and an end date and submit a vacation cancellation through
 * CancelacionVacacionesViewModel. The view model keeps the dates and reports back through two
 * observables: an error text shown under the fields, or a finished flag that closes the screen
 * with a toast.
 */
package gim.androidv2;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.CancelacionVacacionesViewModel;

import java.util.Objects;

public class ActCancelacionVacacionesActivity extends AppCompatActivity {

    private TextInputEditText desde;
    private TextInputEditText hasta;
    private TextView errorLayout;
    MaterialButton limpiar;
    MaterialButton cancelarVacaciones;
    CancelacionVacacionesViewModel cancelacionVacacionesViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_cancelacion_vacaciones);
        bindViews();
        setTitle(getString(R.string.str_cancelar_vacaciones));
        cancelacionVacacionesViewModel = new ViewModelProvider(this).get(CancelacionVacacionesViewModel.class);


        // A non-empty error is cleared in the view model at once so it is shown only once. The end
        // date field is emptied, and the message stays visible until a new date is picked.
        cancelacionVacacionesViewModel.getErrorMsgData().observe(this, data -> {
            if (data != null && !data.equals("")) {

                cancelacionVacacionesViewModel.setErrorMsg("");
                hasta.setText("");
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.setText(data);

            }
        });

        cancelacionVacacionesViewModel.getFinishEditionData().observe(this, data -> {
            if (data) {

                Toast.makeText(this, getString(R.string.str_cancelacion_realizada), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // The picker opens on the date stored in the view model. Picking stores the new date
        // there, shows it formatted and hides any error.
        desde.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogDatePickerButtonStyle,
                    (datePicker, year, monthOfYear, dayOfMonth) -> {
                        cancelacionVacacionesViewModel.setmFechaDesde(year, monthOfYear, dayOfMonth);
                        desde.setText(FunctionsUtil.dateToString(cancelacionVacacionesViewModel.getmFechaDesde()));
                        errorLayout.setVisibility(View.GONE);
                        errorLayout.setText("");
                    }, cancelacionVacacionesViewModel.getYearmFechaDesde(), cancelacionVacacionesViewModel.getMonthmFechaDesde(), cancelacionVacacionesViewModel.getDaymFechaDesde());
            datePickerDialog.show();

        });
        hasta.setOnClickListener(v -> {
            // When a start date has been entered, the end picker's minimum is that start date, so
            // an end before the start cannot be picked. The check reads the field text, and
            // requireNonNull throws if that text is null.
            boolean bSetMinimumDate = !Objects.requireNonNull(desde.getText()).toString().isEmpty();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogDatePickerButtonStyle,
                    (datePicker, year, monthOfYear, dayOfMonth) -> {
                        cancelacionVacacionesViewModel.setmFechaHasta(year, monthOfYear, dayOfMonth);
                        hasta.setText(FunctionsUtil.dateToString(cancelacionVacacionesViewModel.getmFechaHasta()));
                        errorLayout.setVisibility(View.GONE);
                        errorLayout.setText("");
                    }, cancelacionVacacionesViewModel.getYearmFechaHasta(), cancelacionVacacionesViewModel.getMonthmFechaHasta(), cancelacionVacacionesViewModel.getDaymFechaHasta());
            if (bSetMinimumDate) {
                datePickerDialog.getDatePicker()
                        .setMinDate(cancelacionVacacionesViewModel.getmFechaDesde().getTimeInMillis());
            }
            datePickerDialog.show();
        });

        limpiar.setOnClickListener(v -> {
            limpiar();
        });
        cancelarVacaciones.setOnClickListener(v -> solicitar());
    }

    public void bindViews() {

        desde = findViewById(R.id.desde);
        hasta = findViewById(R.id.hasta);
        limpiar = findViewById(R.id.limpiar);
        cancelarVacaciones = findViewById(R.id.cancelarVacaciones);
        errorLayout = findViewById(R.id.errorLayout);
    }

    /**
     * Clears the dates in the view model as well as both fields, so the two stay in step.
     */
    private void limpiar() {
        cancelacionVacacionesViewModel.limpiar();
        desde.setText("");
        hasta.setText("");
    }


    /**
     * The view model decides the outcome; results come back through the observers set up in
     * onCreate.
     */
    public void solicitar() {
       cancelacionVacacionesViewModel.cancelar();
    }
}
