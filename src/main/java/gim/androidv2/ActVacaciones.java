/*
 * A vacation request form. The start and end date fields open DatePickerDialogs that start from
 * the dates held in VacacionesViewModel and write the chosen dates back to it. limpiar clears the
 * view model and both fields, and solicitar hands the request to the view model. Results come back
 * through LiveData: a non-empty error message clears the end date text and shows the error, and a
 * true finish flag shows a success toast and closes the screen.
 */
package gim.androidv2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.VacacionesViewModel;

import java.util.Objects;

public class ActVacaciones extends AppCompatActivity {

    private Context context;

    // ViewModel
    private VacacionesViewModel vacacionesViewModel;

    // Views
    private TextInputEditText desde;
    private TextInputEditText hasta;
    private MaterialButton limpiar;
    private MaterialButton solicitar;
    private TextView errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_vacaciones);
        setTitle(getString(R.string.str_solicitud_vacaciones));

        context = this;

        // Must run before the observers and listeners below, which all use these views.
        bindViews();

        // Obtengo un view model para la activity
        vacacionesViewModel = new ViewModelProvider(this).get(VacacionesViewModel.class);

        vacacionesViewModel.getErrorMsgData().observe(this, (msg -> {
            // null and "" are ignored. Resetting to "" uses up the message, so it is not shown
            // again when the value is re-delivered.
            if (msg != null) {
                if (!msg.equals("")) {
                    vacacionesViewModel.setErrorMsg("");
                    // Only the end date text is cleared; the end date held by the view model is
                    // left unchanged.
                    hasta.setText("");
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setText(msg);
                }
            }
        }));

        vacacionesViewModel.getFinishEditionData().observe(this, (finish -> {
            if (finish) {
                Toast.makeText(context, getString(R.string.str_solicitud_ok), Toast.LENGTH_LONG).show();
                finish();
            }
        }));

        desde.setOnClickListener(c -> {
            DatePickerDialog desdeDialog = new DatePickerDialog(
                    context,
                    R.style.DialogDatePickerButtonStyle,
                    (view, year, month, dayOfMonth) -> {
                        // The picker's values are passed unchanged, so the month is zero-based as
                        // DatePicker gives it (March arrives as 2).
                        vacacionesViewModel.setmFechaDesde(year, month, dayOfMonth);

                        // The field shows the date as formatted from the view model rather than
                        // the raw picker values, and any earlier error is hidden.
                        desde.setText(FunctionsUtil.dateToString(vacacionesViewModel.getmFechaDesde()));
                        errorLayout.setVisibility(View.GONE);
                        errorLayout.setText("");
                    },
                    vacacionesViewModel.getYearmFechaDesde(),
                    vacacionesViewModel.getMonthmFechaDesde(),
                    vacacionesViewModel.getDaymFechaDesde());

            desdeDialog.show();
        });

        hasta.setOnClickListener(c -> {
            // requireNonNull throws if the field returns null text; otherwise the check only looks
            // at whether the start field is empty.
            boolean desdeEsLleno = !Objects.requireNonNull(desde.getText()).toString().isEmpty();

            DatePickerDialog hastaDialog = new DatePickerDialog(
                    context,
                    R.style.DialogDatePickerButtonStyle,
                    (view, year, month, dayOfMonth) -> {
                        vacacionesViewModel.setmFechaHasta(year, month, dayOfMonth);

                        hasta.setText(FunctionsUtil.dateToString(vacacionesViewModel.getmFechaHasta()));
                        errorLayout.setVisibility(View.GONE);
                        errorLayout.setText("");
                    },
                    vacacionesViewModel.getYearmFechaHasta(),
                    vacacionesViewModel.getMonthmFechaHasta(),
                    vacacionesViewModel.getDaymFechaHasta());

            // The end date picker cannot go before the start date, for example no day before 10
            // June when the start is 10 June. This limit applies only while the start field has
            // text, so after limpiar there is no limit.
            if (desdeEsLleno) {
                hastaDialog.getDatePicker().setMinDate(vacacionesViewModel.getmFechaDesde().getTimeInMillis());
            }
            hastaDialog.show();
        });

        limpiar.setOnClickListener(c -> limpiar());
        solicitar.setOnClickListener(c -> solicitar());
    }

    private void bindViews() {
        desde = findViewById(R.id.desde);
        hasta = findViewById(R.id.hasta);
        limpiar = findViewById(R.id.limpiar);
        solicitar = findViewById(R.id.solicitar);
        errorLayout = findViewById(R.id.errorLayout);
    }

    private void limpiar() {
        vacacionesViewModel.limpiar();

        desde.setText("");
        hasta.setText("");
    }

    // Pulsación del botón
    public void solicitar(){
        vacacionesViewModel.solicitar();
    }
}
