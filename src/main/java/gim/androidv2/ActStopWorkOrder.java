/*
 * Drives a screen that either records a stop or resume of a work order or collects a date range
 * for a filter, chosen by the "nombreintent" extra: "DetenerOt" for the stop, "FiltrarFecha" or
 * "FiltrarFechaAviso" for the filter. onCreate copies the launch extras into
 * ActStopWorkOrderViewModel, seeds the view model's date and time fields with the current moment,
 * wires the picker buttons and then shapes the screen for the mode. Each picker writes its values
 * into those shared fields, and updateDisplayIni or updateDisplayFin turns them into view-model
 * strings and the text shown. Accept either saves the stop through the view model or runs the
 * filter, and on success returns a result to the caller and finishes.
 */
package gim.androidv2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActStopWorkOrderViewModel;

import java.util.Calendar;

/**
 * Fills the bindControls hook of ActivityGIM and uses its logger in every catch block.
 */
public class ActStopWorkOrder extends ActivityGIM {
    /**
     * Passed as the class tag to FunctionsUtil.generaLog in each catch block.
     */
    protected static final String CLASS_NAME = "ActStopWorkOrder";

    /**
     * Holds all screen state: work order ids, stop flag, date and hour strings, and the single
     * mYear to mMinute set that all four pickers read and write.
     */
    ActStopWorkOrderViewModel actStopWorkOrderViewModel;

    TextInputLayout stopReasonsLayout;
    AutoCompleteTextView stopReasonsSpinner;
    ImageButton initialDateBtn;
    TextInputEditText initialDateTxt;
    ImageButton initialHoutBtn;
    ImageButton finalDateBtn;
    TextInputEditText finalDateTxt;
    ImageButton finalHourBtn;
    Button acceptBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and shown as a long toast, and the activity stays
        // open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.stopworkorder);
            setTitle(getString(R.string.str_detener_ot));

            actStopWorkOrderViewModel = new ViewModelProvider(this).get(ActStopWorkOrderViewModel.class);


            // Must run before setListeners and the mode branch below, which use the bound fields.
            bindControls();

            // A missing int extra reads as 0, and fillData treats a stop flag of 0 as an order
            // that is not stopped yet.
            actStopWorkOrderViewModel.setWorkOrderId(getIntent().getIntExtra("m_IdManten", 0));
            actStopWorkOrderViewModel.setStopped(getIntent().getIntExtra("m_bandera", 0));
            actStopWorkOrderViewModel.setWorkOrderRowId(getIntent().getIntExtra("_IdManten", 0));
            actStopWorkOrderViewModel.setInitialDate(getIntent().getStringExtra("m_DATE_INI"));
            actStopWorkOrderViewModel.setInitialHour(getIntent().getStringExtra("m_MIN_INI"));
            actStopWorkOrderViewModel.setIntentName(getIntent().getStringExtra("nombreintent"));
            // A missing contract id falls back to the string "0".
            actStopWorkOrderViewModel.setWorkcenterId(getIntent().getStringExtra("Contrato_ID") != null ? getIntent().getStringExtra("Contrato_ID") : "0");

            // Seeds the shared calendar fields with the current moment so the first picker opens
            // on today and now.
            final Calendar c = Calendar.getInstance();
            actStopWorkOrderViewModel.setmYear(c.get(Calendar.YEAR));
            actStopWorkOrderViewModel.setmMonth(c.get(Calendar.MONTH));
            actStopWorkOrderViewModel.setmDay(c.get(Calendar.DAY_OF_MONTH));
            actStopWorkOrderViewModel.setmHour(c.get(Calendar.HOUR_OF_DAY));
            actStopWorkOrderViewModel.setmMinute(c.get(Calendar.MINUTE));

            setListeners();

            // Filter modes need only a start and end date, so the reason dropdown and both hour
            // buttons are hidden and the two texts start empty.
            if (actStopWorkOrderViewModel.getIntentName().equals("FiltrarFecha") || actStopWorkOrderViewModel.getIntentName().equals("FiltrarFechaAviso")) {
                setTitle(getString(R.string.str_filtrar_fecha_solicitud));
                stopReasonsLayout.setVisibility(View.GONE);
                initialHoutBtn.setVisibility(View.GONE);
                finalHourBtn.setVisibility(View.GONE);
                initialDateTxt.setText("");
                finalDateTxt.setText("");
            } else if (actStopWorkOrderViewModel.getIntentName().equals("DetenerOt")) {
                // Editing is off for the AGENOR_ALL and ASEF customers and on otherwise. fillData
                // can call save, so the activity may finish during onCreate.
                fillData(ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF() ? false : true);

                // The AISA customer never picks hours here; the date buttons stamp the current
                // time instead, as setListeners shows.
                if (ValoresGenerales.isCustomerAISA()) {
                    initialHoutBtn.setVisibility(View.GONE);
                    finalHourBtn.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, ActStopWorkOrder.CLASS_NAME, "onCreate", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void bindControls() {
        stopReasonsLayout = findViewById(R.id.stopReasonsLayout);
        stopReasonsSpinner = findViewById(R.id.stopReasonsSpinner);
        initialDateBtn = findViewById(R.id.initialDateBtn);
        initialDateTxt = findViewById(R.id.initialDateTxt);
        initialHoutBtn = findViewById(R.id.initialHoutBtn);
        finalDateBtn = findViewById(R.id.finalDateBtn);
        finalHourBtn = findViewById(R.id.finalHourBtn);
        finalDateTxt = findViewById(R.id.finalDateTxt);
        acceptBtn = findViewById(R.id.acceptBtn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    private void setListeners() {
        // The start date button has three behaviours: stamp-once for AISA in "DetenerOt", and a
        // date picker in every other case.
        initialDateBtn.setOnClickListener(v -> {
            if (ValoresGenerales.isCustomerAISA()) {
                if (actStopWorkOrderViewModel.getIntentName().equals("DetenerOt")) {
                    // No picker opens: the current moment is stamped only while the start date is
                    // still empty, so later presses leave the start unchanged.
                    if (actStopWorkOrderViewModel.getInitialDate().equals("")) {
                        setTodayDateIni();
                        updateDisplayIni();
                    }
                } else {
                    // Opens on the shared calendar fields, so it starts from whatever any picker
                    // last chose.
                    DatePickerDialog d = new DatePickerDialog(this,
                            (view, year, monthOfYear, dayOfMonth) -> {
                                actStopWorkOrderViewModel.setmYear(year);
                                actStopWorkOrderViewModel.setmMonth(monthOfYear);
                                actStopWorkOrderViewModel.setmDay(dayOfMonth);
                                updateDisplayIni();
                            },
                            actStopWorkOrderViewModel.getmYear(), actStopWorkOrderViewModel.getmMonth(),
                            actStopWorkOrderViewModel.getmDay());
                    d.show();
                    // The dialog buttons exist only after show(), so recolouring has to come after
                    // it.
                    d.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
                    d.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
                }
            } else {
                DatePickerDialog d = new DatePickerDialog(this,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            actStopWorkOrderViewModel.setmYear(year);
                            actStopWorkOrderViewModel.setmMonth(monthOfYear);
                            actStopWorkOrderViewModel.setmDay(dayOfMonth);
                            updateDisplayIni();
                        },
                        actStopWorkOrderViewModel.getmYear(), actStopWorkOrderViewModel.getmMonth(),
                        actStopWorkOrderViewModel.getmDay());
                d.show();
                d.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
                d.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
            }
        });

        initialHoutBtn.setOnClickListener(v -> {
            // The true argument selects 24-hour mode. Only hour and minute change, but
            // updateDisplayIni rewrites both the start date and hour from the shared fields.
            TimePickerDialog d = new TimePickerDialog(this,
                    (view, hour, minute) -> {
                        actStopWorkOrderViewModel.setmHour(hour);
                        actStopWorkOrderViewModel.setmMinute(minute);
                        updateDisplayIni();
                    },
                    actStopWorkOrderViewModel.getmHour(), actStopWorkOrderViewModel.getmMinute(), true);
            d.show();
            // BUTTON_POSITIVE and BUTTON_NEGATIVE are DialogInterface constants, so the
            // DatePickerDialog names work on a TimePickerDialog too.
            d.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
            d.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));

        });

        finalDateBtn.setOnClickListener(v -> {
            if (ValoresGenerales.isCustomerAISA()) {
                if (actStopWorkOrderViewModel.getIntentName().equals("DetenerOt")) {
                    // For AISA the end can only be stamped after a start exists.
                    if (actStopWorkOrderViewModel.getInitialDate().equals("")) {
                        FunctionsUtil.showMessageActivity(getText(R.string.str_debe_seleccionar_hora_inicio).toString(), this);
                    } else {
                        // The end is stamped at most once; while an end date is set, further
                        // presses do nothing.
                        if (actStopWorkOrderViewModel.getFinalDate().equals("")) {
                            setTodayDateIni();
                            updateDisplayFin();

                            // Both texts use the minute-precision form "dd/MM/yyyy HH:mm", so a
                            // start and end stamped within the same minute compare equal; the end
                            // is then cleared and an error shown.
                            if (finalDateTxt.getText() == null || finalDateTxt.getText().toString().equals(String.valueOf(initialDateTxt.getText()))) {
                                actStopWorkOrderViewModel.setFinalDate("");
                                finalDateTxt.setText("");

                                FunctionsUtil.showMessageActivity(getText(R.string.str_err_fecha_fin_mayor_que_inicio).toString(), this);
                            }
                        }
                    }
                } else {
                    // Same picker as for the start date, but the result goes to updateDisplayFin.
                    DatePickerDialog d = new DatePickerDialog(this,
                            (view, year, monthOfYear, dayOfMonth) -> {
                                actStopWorkOrderViewModel.setmYear(year);
                                actStopWorkOrderViewModel.setmMonth(monthOfYear);
                                actStopWorkOrderViewModel.setmDay(dayOfMonth);
                                updateDisplayFin();
                            },
                            actStopWorkOrderViewModel.getmYear(), actStopWorkOrderViewModel.getmMonth(),
                            actStopWorkOrderViewModel.getmDay());
                    d.show();
                    d.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
                    d.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
                }
            } else {
                DatePickerDialog d = new DatePickerDialog(this,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            actStopWorkOrderViewModel.setmYear(year);
                            actStopWorkOrderViewModel.setmMonth(monthOfYear);
                            actStopWorkOrderViewModel.setmDay(dayOfMonth);
                            updateDisplayFin();
                        },
                        actStopWorkOrderViewModel.getmYear(), actStopWorkOrderViewModel.getmMonth(),
                        actStopWorkOrderViewModel.getmDay());
                d.show();
                d.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
                d.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
            }
        });

        // Shares the hour and minute fields with the start hour picker, so a value picked here
        // becomes the default for the next start pick.
        finalHourBtn.setOnClickListener(v -> {
            TimePickerDialog d = new TimePickerDialog(this,
                    (view, hour, minute) -> {
                        actStopWorkOrderViewModel.setmHour(hour);
                        actStopWorkOrderViewModel.setmMinute(minute);
                        updateDisplayFin();
                    },
                    actStopWorkOrderViewModel.getmHour(), actStopWorkOrderViewModel.getmMinute(), true);
            d.show();
            d.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));
            d.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(getString(R.color.my_celeste_claro)));

        });
    }

    /**
     * Records the reason id in the view model and shows its text; the false argument keeps
     * AutoCompleteTextView from filtering the list on that text.
     */
    private void setSpinnerStopReason(EstructuraGuellBE reason) {
        actStopWorkOrderViewModel.setWorkOrderStoppedId(reason.getId());
        stopReasonsSpinner.setText(reason.toString(), false);
    }

    private void fillData(boolean editable) {
        // Shown around the load of the reason list and dismissed once the adapter is set up.
        final AlertDialog progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
        actStopWorkOrderViewModel.getStopReasons();

        // The adapter is only attached when reasons exist; otherwise the spinner has no adapter
        // and the restore loop below is skipped by its null check.
        if (actStopWorkOrderViewModel.getStopReasonList().size() > 0) {
            ArrayAdapter<EstructuraGuellBE> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, actStopWorkOrderViewModel.getStopReasonList());
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            stopReasonsSpinner.setAdapter(adapter);
            // TYPE_NULL stops typing, so the field acts as a pure dropdown.
            stopReasonsSpinner.setInputType(InputType.TYPE_NULL);
            stopReasonsSpinner.setOnItemClickListener((parent, view, position, id) -> {
                // Choosing the entry at position 0 leaves Accept disabled; any later entry enables
                // it.
                acceptBtn.setEnabled(position > 0);
                setSpinnerStopReason((EstructuraGuellBE) parent.getItemAtPosition(position));
            });

        }
        progressDialog.dismiss();

        // Loaded after the adapter so that the stored reason id can be matched against its items.
        actStopWorkOrderViewModel.getDataWorkOrder();

        if (actStopWorkOrderViewModel.getStopReasonOld() > 0 && actStopWorkOrderViewModel.isHasRecord() && stopReasonsSpinner.getAdapter() != null) {
            // The loop does not break, so if several items share the id the last one is selected.
            for (int i = 0; i < stopReasonsSpinner.getAdapter().getCount(); i++) {
                EstructuraGuellBE stopReason = (EstructuraGuellBE) stopReasonsSpinner.getAdapter().getItem(i);

                if (stopReason.getId() == actStopWorkOrderViewModel.getStopReasonOld()) {
                    setSpinnerStopReason(stopReason);
                }
            }
        }
        // Accept waits for a reason to be picked, unless a recorded stop is being resumed.
        acceptBtn.setEnabled(actStopWorkOrderViewModel.isHasRecord());

        // When editing is off and a record exists, the reason and the start are locked; the end
        // date and hour buttons stay usable so the order can still be resumed.
        if (!editable && actStopWorkOrderViewModel.isHasRecord()) {
            stopReasonsLayout.setEnabled(false);
            stopReasonsSpinner.setEnabled(false);
            initialDateBtn.setEnabled(false);
            initialHoutBtn.setEnabled(false);
        }

        // The stored start date and hour are joined with one space, giving the same "date time"
        // shape the pickers produce.
        String init = actStopWorkOrderViewModel.getInitialDate() + " " + actStopWorkOrderViewModel.getInitialHour();

        initialDateTxt.setText(init);
        finalDateTxt.setText(actStopWorkOrderViewModel.getFinalTotalDate());

        // An order that is not stopped yet is saved right away when editing is allowed
        if (actStopWorkOrderViewModel.getStopped() == 0 && editable) {
            save();
        }
    }

    /**
     * With mDay 5, mMonth 2, hour 9 and minute 7, the view model gets the start date "5/3/" plus
     * the year, unpadded, with the month raised by one from Calendar's zero-based value, and the
     * start hour "547", minutes since midnight (9 * 60 + 7).
     */
    private void updateDisplayIni() {
        actStopWorkOrderViewModel.setInitialDate(actStopWorkOrderViewModel.getmDay() + "/" + (actStopWorkOrderViewModel.getmMonth() + 1) + "/" + actStopWorkOrderViewModel.getmYear());
        actStopWorkOrderViewModel.setInitialHour(String.valueOf(actStopWorkOrderViewModel.getmHour() * 60 + actStopWorkOrderViewModel.getmMinute()));

        // The filter modes show only the zero-padded date, for example "05/03/" plus the year;
        // "DetenerOt" appends the time, as in "09:07".
        if (actStopWorkOrderViewModel.getIntentName().equals("FiltrarFecha") || actStopWorkOrderViewModel.getIntentName().equals("FiltrarFechaAviso")) {
            initialDateTxt.setText(new StringBuilder()
                    .append(String.format("%02d", actStopWorkOrderViewModel.getmDay())).append("/")
                    .append(String.format("%02d", actStopWorkOrderViewModel.getmMonth() + 1)).append("/")
                    .append(actStopWorkOrderViewModel.getmYear()));
        } else if (actStopWorkOrderViewModel.getIntentName().equals("DetenerOt")) {
            String txt = new StringBuilder().append(String.format("%02d", actStopWorkOrderViewModel.getmDay())).append("/")
                    .append(String.format("%02d", actStopWorkOrderViewModel.getmMonth() + 1)).append("/")
                    .append(actStopWorkOrderViewModel.getmYear())
                    .append(" ").append(String.format("%02d:%02d", actStopWorkOrderViewModel.getmHour(), actStopWorkOrderViewModel.getmMinute())).toString();

            initialDateTxt.setText(txt);
        }
    }

    /**
     * Mirrors updateDisplayIni for the end: same unpadded date string, the same
     * minutes-since-midnight hour and the same padded display rules, written to the final fields
     * and text.
     */
    private void updateDisplayFin() {
        actStopWorkOrderViewModel.setFinalDate(actStopWorkOrderViewModel.getmDay() + "/" + (actStopWorkOrderViewModel.getmMonth() + 1) + "/" + actStopWorkOrderViewModel.getmYear());
        actStopWorkOrderViewModel.setFinalHour(String.valueOf(actStopWorkOrderViewModel.getmHour() * 60 + actStopWorkOrderViewModel.getmMinute()));

        if (actStopWorkOrderViewModel.getIntentName().equals("FiltrarFecha") || actStopWorkOrderViewModel.getIntentName().equals("FiltrarFechaAviso")) {
            finalDateTxt.setText(new StringBuilder()
                    .append(String.format("%02d", actStopWorkOrderViewModel.getmDay())).append("/")
                    .append(String.format("%02d", actStopWorkOrderViewModel.getmMonth() + 1)).append("/")
                    .append(actStopWorkOrderViewModel.getmYear()));
        } else if (actStopWorkOrderViewModel.getIntentName().equals("DetenerOt")) {
            String txt = new StringBuilder().append(String.format("%02d", actStopWorkOrderViewModel.getmDay())).append("/")
                    .append(String.format("%02d", actStopWorkOrderViewModel.getmMonth() + 1)).append("/")
                    .append(actStopWorkOrderViewModel.getmYear())
                    .append(" ").append(String.format("%02d:%02d", actStopWorkOrderViewModel.getmHour(), actStopWorkOrderViewModel.getmMinute())).toString();

            finalDateTxt.setText(txt);
        }
    }

    /**
     * The View parameter gives the signature that an android:onClick layout handler needs.
     */
    public void clickExitBtn(View view) {
        try {
            // RESULT_CANCELED tells the caller that nothing was saved or filtered.
            setResult(RESULT_CANCELED);
            finish();

        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, ActStopWorkOrder.CLASS_NAME, "clickbtnSalir", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Dispatches on the screen mode; any other intent name makes Accept do nothing.
     */
    public void clickAcceptBtn(View view) {
        try {
            if (actStopWorkOrderViewModel.getIntentName().equals("FiltrarFecha") || actStopWorkOrderViewModel.getIntentName().equals("FiltrarFechaAviso")) {
                dataFilter();
            } else if (actStopWorkOrderViewModel.getIntentName().equals("DetenerOt")) {
                save();
            }

        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, ActStopWorkOrder.CLASS_NAME, "clickbtnAceptar", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Reads the shown texts, not the view-model strings, so in filter mode it passes on the padded
     * "dd/MM/yyyy" form.
     */
    private void dataFilter() {

        String init = "";
        String fin = "";

        if (initialDateTxt.getText() != null) {
            init = initialDateTxt.getText().toString();
        }

        if (finalDateTxt.getText() != null) {
            fin = finalDateTxt.getText().toString();
        }

        // The filter is refused only when both ends are empty; a range with a single end is passed
        // on.
        if (init.equals("") && fin.equals("")) {
            FunctionsUtil.showMessage(getString(R.string.str_debe_llenar_fecha), Toast.LENGTH_LONG);
            return;
        }

        // An empty result means no matching records, and the activity then stays open with a
        // toast.
        String selectedClienteZonaCentro_ID = actStopWorkOrderViewModel.getStringFilterDNIData(init, fin);

        if (!selectedClienteZonaCentro_ID.equals("")) {
            //ENCONTRO DATOS
            Intent data = new Intent();
            data.putExtra("nombreintent", actStopWorkOrderViewModel.getIntentName());
            data.putExtra("SelectedClienteZonaCentro_ID", selectedClienteZonaCentro_ID);

            // The chosen id is saved both in shared preferences and in the result intent, along
            // with the marker "ActDetenerOt" under "variableactibityfiltro".
            ValoresGenerales.sharedPrefs.edit().putString("variableactibityfiltro", "ActDetenerOt").apply();
            ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", selectedClienteZonaCentro_ID).apply();

            setResult(RESULT_OK, data);
            finish();

        } else {
            FunctionsUtil.showMessage(getString(R.string.str_no_se_encontro_registros), Toast.LENGTH_LONG);
        }
    }

    /**
     * The view model does the checking on the shown texts; an empty message means valid, and any
     * other message is shown as a toast before false is returned.
     */
    protected boolean validateInformation() {
        String init = "";
        String fin = "";

        if (initialDateTxt.getText() != null) {
            init = initialDateTxt.getText().toString();
        }

        if (finalDateTxt.getText() != null) {
            fin = finalDateTxt.getText().toString();
        }

        String message = actStopWorkOrderViewModel.validateTheInformation(init, fin);

        if (message.equals("")) {
            return true;
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Called from Accept and also from fillData during onCreate when an order that is not stopped
     * may be edited.
     */
    public void save() {
        if (validateInformation()) {
            // Sends the shown texts, null replaced by "", and returns a status code handled below.
            int answer = actStopWorkOrderViewModel.create(
                    initialDateTxt.getText() != null ? initialDateTxt.getText().toString() : "",
                    finalDateTxt.getText() != null ? finalDateTxt.getText().toString() : ""
            );

            // Code 0 means saved, 1 means the order cannot be resumed, 2 means it is stopped, and
            // any other value is a process error.
            switch (answer) {
                case 0:
                    FunctionsUtil.showMessage(getString(R.string.str_datos_guardados_correctamente), Toast.LENGTH_LONG);
                    break;
                case 1:
                    FunctionsUtil.showMessage(getString(R.string.str_no_puede_reanudar_ot), Toast.LENGTH_LONG);
                    break;
                case 2:
                    FunctionsUtil.showMessage(getString(R.string.str_ot_stopped), Toast.LENGTH_LONG);
                    break;
                default:
                    FunctionsUtil.showMessage(getString(R.string.str_error_proceso), Toast.LENGTH_LONG);
                    break;
            }

            // Only codes 0 and 2 close the screen, returning the stop flag and both shown texts;
            // after code 1 or an error the user stays on the screen.
            if (answer == 0 || answer == 2) {
                Intent data = new Intent(this, ActMantenEdit.class);
                data.putExtra("m_bandera", actStopWorkOrderViewModel.getStopped());
                data.putExtra("m_fech_det", initialDateTxt.getText().toString());
                data.putExtra("m_fech_res", finalDateTxt.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            // On failed validation, an order whose flag is not 1 gets updateFlg and the screen
            // closes with RESULT_OK carrying only the intent name; with flag 1 the screen stays
            // open showing the validation toast.
            if (actStopWorkOrderViewModel.getStopped() != 1) {
                actStopWorkOrderViewModel.updateFlg();
                Intent data = new Intent();
                data.putExtra("nombreintent", actStopWorkOrderViewModel.getIntentName());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Overwrites all five shared calendar fields with the current moment; used by the AISA
     * stamping for both the start and the end.
     */
    protected void setTodayDateIni() {
        final Calendar c = Calendar.getInstance();
        actStopWorkOrderViewModel.setmYear(c.get(Calendar.YEAR));
        actStopWorkOrderViewModel.setmMonth(c.get(Calendar.MONTH));
        actStopWorkOrderViewModel.setmDay(c.get(Calendar.DAY_OF_MONTH));
        actStopWorkOrderViewModel.setmHour(c.get(Calendar.HOUR_OF_DAY));
        actStopWorkOrderViewModel.setmMinute(c.get(Calendar.MINUTE));
    }
}
