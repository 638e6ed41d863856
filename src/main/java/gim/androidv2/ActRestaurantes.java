/*
 * Builds a restaurant request form where the user picks a date, a province, a restaurant and a
 * menu type, then submits it through the view model. The view model holds every selection, and the
 * activity only mirrors the chosen values into the dropdown fields. The choices cascade: picking a
 * province clears the restaurant and menu fields and rebuilds the restaurant list. Picking a
 * restaurant clears the menu field and rebuilds the menu list. Submission results come back as
 * observed LiveData: an error string shows a toast, and a true finish flag confirms success and
 * closes the screen.
 */
package gim.androidv2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.RestaurantesViewModel;

import java.util.List;

public class ActRestaurantes extends AppCompatActivity {

    private ImageButton fechaBtn;
    private TextInputEditText fechaText;

    private MaterialButton cancelar;
    private MaterialButton solicitar;
    private AutoCompleteTextView accionSpinner;
    private AutoCompleteTextView provinciaSpinner;
    private AutoCompleteTextView restauranteSpinner;
    private SpinnerClassAdapter restauranteAdapter;
    private Context context;
    private RestaurantesViewModel restaurantesViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_restaurantes);

        setTitle( getString(R.string.str_seleccion_restaurante));
        context = this;

        bindViews();

        restaurantesViewModel = new ViewModelProvider(this).get(RestaurantesViewModel.class);

        // After showing it, the error is reset to "" so a redelivered value does not raise the
        // same toast again.
        restaurantesViewModel.getErrorMsgData().observe(this, error ->{
            if(error != null && !error.equals("")){
                Toast.makeText(context,error, Toast.LENGTH_LONG).show();
                restaurantesViewModel.setErrorMsg("");
            }
        });

        // Only true acts; a false value leaves the form open.
        restaurantesViewModel.getFinishEditionData().observe(this, companyWasCreated ->{
            if(companyWasCreated){
                Toast.makeText(context,getString(R.string.str_solicitud_ok), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        fechaBtn.setOnClickListener(view -> {
            // Opens on the date the view model holds and stores the picked date there before
            // refreshing the text, so the dialog and the field stay in step.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogDatePickerButtonStyle,
                (view1, year, month, dayOfMonth) -> {
                restaurantesViewModel.setmFecha(year,month,dayOfMonth);
                fechaText.setText(FunctionsUtil.dateToString(restaurantesViewModel.getmFecha()));
            },restaurantesViewModel.getYearmFecha(), restaurantesViewModel.getMonthmFecha(), restaurantesViewModel.getDaymFecha());
            // Dates after the view model's maximum cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(restaurantesViewModel.getMaxDate());
            datePickerDialog.show();
        });

        cancelar.setOnClickListener(view -> cancelar());

        solicitar.setOnClickListener(view -> solicitar());

        // The order matters: provinces are set up first, then the restaurant list from the view
        // model's current state, then the menu types.
        setSpinnerProvincia();

        setSpinnerRestaurante();

        setSpinnerAccion();

        // Shows the initial date before the user opens the picker.
        fechaText.setText(FunctionsUtil.dateToString(restaurantesViewModel.getmFecha()));

    }

    private void bindViews() {
        fechaText = findViewById(R.id.fechaText);
        fechaBtn = findViewById(R.id.fechaBtn);
        cancelar = findViewById(R.id.cancelar);
        solicitar = findViewById(R.id.solicitar);
        accionSpinner = findViewById(R.id.accionSpinner);
        provinciaSpinner = findViewById(R.id.provinciaSpinner);
        restauranteSpinner = findViewById(R.id.restauranteSpinner);
    }

    /**
     * The label shown is the item's toString. Both its id and that label are passed to the view
     * model.
     */
    private void setSpinnerAccionSelected(EstructuraGuellBE accion){
        // Passing false to setText stops the dropdown from filtering its list by the chosen text.
        accionSpinner.setText(accion.toString(), false);
        restaurantesViewModel.setTipoMenu(accion.getId(),accion.toString());
    }

    /**
     * Once the province changes, the earlier restaurant and menu texts no longer match. They are
     * cleared and the restaurant list is rebuilt after the view model holds the new province.
     */
    private void setSpinnerProvinciaSelected(String provincia){
        provinciaSpinner.setText(provincia, false);
        restaurantesViewModel.setProvincia(provincia);
        restauranteSpinner.setText("");
        accionSpinner.setText("");
        setSpinnerRestaurante();

    }

    private void setSpinnerAccion() {

        List<EstructuraGuellBE>  listTipoMenu = restaurantesViewModel.getTipoMenu();

        ArrayAdapter<EstructuraGuellBE> accionAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, listTipoMenu);

        accionSpinner.setAdapter(accionAdapter);
        // TYPE_NULL keeps the keyboard from opening, so a value can only come from the list.
        accionSpinner.setInputType(InputType.TYPE_NULL);
        accionSpinner.setOnItemClickListener(
                (adapterView, view, i, l) -> {
                    EstructuraGuellBE accion = (EstructuraGuellBE) adapterView.getItemAtPosition(i);
                    if (accion != null)
                        setSpinnerAccionSelected(accion);

                });
    }

    private void setSpinnerProvincia() {

        ArrayAdapter<String> provinciaAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, restaurantesViewModel.getProvincias());

        provinciaSpinner.setAdapter(provinciaAdapter);
        provinciaSpinner.setInputType(InputType.TYPE_NULL);
        provinciaSpinner.setOnItemClickListener(
            (adapterView, view, i, l) -> {
                String provincia = (String) adapterView.getItemAtPosition(i);
                if (provincia != null)
                    setSpinnerProvinciaSelected(provincia);
            });
    }

    /**
     * Stores only the restaurant id in the view model, then clears the menu field and rebuilds the
     * menu list for the new choice.
     */
    private void setSpinnerRestauranteSelected(SpinnerClassBE restaurante){
        restauranteSpinner.setText(restaurante.getNameClass(), false);
        restaurantesViewModel.setRestaurante(restaurante.getIdClass());
        accionSpinner.setText("");
        setSpinnerAccion();
    }

    private void setSpinnerRestaurante() {

        // The previous adapter is emptied before a new one replaces it. It is null on the first
        // call from onCreate.
        if(restauranteAdapter != null)
            restauranteAdapter.clear();

        restauranteAdapter = new SpinnerClassAdapter(ActRestaurantes.this, R.layout.spinner_item, restaurantesViewModel.getRestaurante());

        restauranteSpinner.setAdapter(restauranteAdapter);
        restauranteSpinner.setInputType(InputType.TYPE_NULL);
        restauranteSpinner.setOnItemClickListener(
                (adapterView, view, i, l) -> {
                    // The null check skips an empty position, so the selection handler is never
                    // called with a null item.
                    SpinnerClassBE selectedRestaurante = (SpinnerClassBE) adapterView.getItemAtPosition(i);
                    if (selectedRestaurante != null) {
                        setSpinnerRestauranteSelected(selectedRestaurante);
                    }
                });
    }


    private void cancelar(){
           finish();

    }

    /**
     * Only triggers the request; the result arrives through the two observers set in onCreate.
     */
    public void solicitar(){
        restaurantesViewModel.solicitar();
    }

}
