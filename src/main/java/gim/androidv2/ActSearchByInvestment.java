/*
 * Lets the user pick one investment from a read-only drop-down list filled by the view model, and
 * returns its code to the calling activity. onCreate binds the text view before llenarSpinner
 * runs, because the list setup uses investmentACTV. The item listener records the chosen code in
 * codeInv. clickAcceptBtn returns RESULT_OK with the investment_code extra only once that code is
 * non-empty; otherwise it shows a message and the screen stays open.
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
import gim.androidv2.viewmodels.ActSearchByInvestmentViewModel;

public class ActSearchByInvestment extends ActivityGIM {

    ActSearchByInvestmentViewModel actSearchByInvestmentViewModel;
    AutoCompleteTextView investmentACTV;
    /**
     * Code of the chosen investment. It stays empty until an item with a non-empty code is picked,
     * and while it is empty the accept button is refused.
     */
    private String codeInv = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_by_investment);
        actSearchByInvestmentViewModel = new ViewModelProvider(this).get(ActSearchByInvestmentViewModel.class);
        bindControls();
        llenarSpinner();
    }

    @Override
    protected void bindControls() {
        investmentACTV = findViewById(R.id.investmentACTV);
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

    private void llenarSpinner() {
        List<SpinnerClassBE> list = actSearchByInvestmentViewModel.getInvestments();
        SpinnerClassAdapter dataAdapter = new SpinnerClassAdapter(this, R.layout.spinner_item, list);
        investmentACTV.setAdapter(dataAdapter);
        // TYPE_NULL keeps the keyboard from opening, so the field acts as a pick list and its text
        // changes only through an item click.
        investmentACTV.setInputType(InputType.TYPE_NULL);
        investmentACTV.setOnItemClickListener((parent, view, position, id) -> {
            SpinnerClassBE spinnerClassBE = (SpinnerClassBE) parent.getItemAtPosition(position);
            if (spinnerClassBE != null) {
                // Passing false to setText keeps the auto-complete from filtering the list by the
                // new text.
                investmentACTV.setText(spinnerClassBE.getNameClass(), false);
                // Both branches leave codeInv equal to the item's code. An item with an empty code
                // resets the choice, so picking it after a valid item makes accept fail again.
                if (spinnerClassBE.getCodigo().equals(""))
                    codeInv = "";
                else
                    codeInv = spinnerClassBE.getCodigo();
            }
        });
    }

    public void clickAcceptBtn(View view) {
        if (codeInv.equals("")) {
            FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_una_opcion), Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent();
            intent.putExtra("investment_code", codeInv);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public void clickExitBtn(View view) {
        finish();
    }
}
