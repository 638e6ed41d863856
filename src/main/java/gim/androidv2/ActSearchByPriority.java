/*
 * Lets the user pick a priority from a read-only list supplied by the view model and returns its
 * id and display name. The item listener in llenarSpinner stores priorityId and priorityLabel
 * together. clickbtnAceptar returns them as the filtro_prioridad and priorityLabel extras with
 * RESULT_OK, and refuses while priorityId is empty. onCreate must bind priorityACTV before
 * llenarSpinner uses it.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActSearchByPriorityViewModel;

public class ActSearchByPriority extends ActivityGIM {
    /**
     * Id of the chosen priority, held as text; an empty value means no valid choice and blocks
     * accept.
     */
    private String priorityId = "";
    /**
     * Name of the chosen item. It is null until the first pick and is sent back next to the id.
     */
    private String priorityLabel = null;

    ActSearchByPriorityViewModel actSearchByPriorityViewModel;
    AutoCompleteTextView priorityACTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_by_priority);
        actSearchByPriorityViewModel = new ViewModelProvider(this).get(ActSearchByPriorityViewModel.class);
        bindControls();
        llenarSpinner();
    }

    @Override
    protected void bindControls() {
        priorityACTV = findViewById(R.id.priorityACTV);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void clickbtnAceptar(View v) {
        // Only the id decides whether a result can be sent; the label is not checked.
        if (priorityId.equals("")) {
            FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_prioridad), Toast.LENGTH_LONG);
        } else {
            Intent i = new Intent();
            i.putExtra("filtro_prioridad", priorityId);
            i.putExtra("priorityLabel", priorityLabel);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }


    public void clickbtnSalir(View v) {
        finish();
    }

    private void llenarSpinner() {
        List<SpinnerClassBE> list = actSearchByPriorityViewModel.getPriorities();
        SpinnerClassAdapter dataAdapter = new SpinnerClassAdapter(this, R.layout.spinner_item, list);

        priorityACTV.setAdapter(dataAdapter);
        // TYPE_NULL keeps the keyboard closed, so the field works as a pick list.
        priorityACTV.setInputType(InputType.TYPE_NULL);
        priorityACTV.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE spinnerClassBE = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (spinnerClassBE != null) {
                priorityACTV.setText(spinnerClassBE.getNameClass(), false);
                // An item whose id is -1 maps to an empty priorityId and counts as no choice; any
                // other id, such as 3, becomes "3".
                String c = "";
                if (spinnerClassBE.getIdClass() != -1)
                    c = String.valueOf(spinnerClassBE.getIdClass());
                priorityId = c;
                // The label is updated even for the -1 item, so it can hold a name while
                // priorityId is empty; accept still rejects that state.
                priorityLabel = spinnerClassBE.getNameClass();
            }
        });
    }
}
