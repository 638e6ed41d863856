/*
 * Lets the user pick one operator from a drop-down and returns the choice to the calling activity.
 * loadData builds the operator filter: when Operarios_Asignacion is 0, a suffix made of a space
 * and the current user's operator value is added. The filtered list is then fetched through the
 * view model. A tapped entry stores its id and name in the view model. The accept button returns
 * them as "operatorSelectedId" (the id as a string) and "operatorSelectedName" with RESULT_OK, but
 * only if the view model's validation passes. The exit button finishes without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.view.InstantAutoCompleteTextView;
import gim.androidv2.viewmodels.ActListOperatorViewModel;

public class ActListOperator extends ActivityGIM{

    InstantAutoCompleteTextView operatorSpinner;

    SpinnerClassAdapter operatorListAdapter;

    ActListOperatorViewModel actListOperatorViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_list);

        setTitle(getString(R.string.str_edit_correctivo_seleccione_operario));
        actListOperatorViewModel = new ViewModelProvider(this).get(ActListOperatorViewModel.class);

        // After showing a message, the observer resets it to "", so it is not shown twice; the
        // empty value triggers the observer again but fails the guard.
        actListOperatorViewModel.getMessage().observe(this, message -> {
            if (message != null && !message.equals("")) {
                actListOperatorViewModel.setMessage("");
                FunctionsUtil.showMessage(message,Toast.LENGTH_SHORT);
            }
        });

        // bindControls must come first because loadData uses operatorSpinner.
        bindControls();
        loadData();
    }


    @Override
    protected void bindControls() {
        operatorSpinner = findViewById(R.id.operatorSpinner);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void loadData(){

        String aux_sufijo = ""; //se utiliza para buscar los operarios asignados
        // The suffix starts with a space so it can be appended to the query built inside the view
        // model.
        if (ValoresGenerales.options.Operarios_Asignacion == 0){
            aux_sufijo = " " + ValoresGenerales.beanUsuario.operario;
        }
        String aux_where_operarios = FunctionsUtil.contadorItemTable("CONTRATOOPERTable", getApplicationContext(), "");

        actListOperatorViewModel.getOperatorListData(aux_sufijo, aux_where_operarios);

        // With a null list no adapter is set, but the listeners below are still attached and the
        // drop-down stays empty.
        if(actListOperatorViewModel.getOperatorList() != null){
            operatorListAdapter = new SpinnerClassAdapter(this, R.layout.spinner_item, actListOperatorViewModel.getOperatorList());
            operatorSpinner.setAdapter(operatorListAdapter);
            // TYPE_NULL keeps the soft keyboard away, so the field works as a picker rather than a
            // text input.
            operatorSpinner.setInputType(InputType.TYPE_NULL);
        }

        // Any touch opens the full list; returning false lets normal touch handling go on.
        operatorSpinner.setOnTouchListener((view, motionEvent) -> {
            operatorSpinner.showDropDown();
            return false;
        });

        operatorSpinner.setOnItemClickListener((adapterView, view, position, id) -> {
            SpinnerClassBE classElement = (SpinnerClassBE) adapterView.getItemAtPosition(position);

            if(classElement != null){
                actListOperatorViewModel.setOperatorId(classElement.getIdClass());
                actListOperatorViewModel.setOperatorName(classElement.getNameClass());
                // Passing false for filter shows the chosen name without narrowing the drop-down
                // to entries that match it.
                operatorSpinner.setText(classElement.getNameClass(), false);
            }
        });
    }

    public void clickExitBtn(View view){
        finish();
    }

    public void clickAcceptBtn(View view){
        if(actListOperatorViewModel.validateData()){
            Intent intentRes = new Intent();
            intentRes.putExtra("operatorSelectedId", String.valueOf(actListOperatorViewModel.getOperatorId()));
            intentRes.putExtra("operatorSelectedName", actListOperatorViewModel.getOperatorName());
            setResult(RESULT_OK, intentRes);
            finish();
        }
    }

}
