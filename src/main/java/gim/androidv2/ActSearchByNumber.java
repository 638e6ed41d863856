/*
 * Asks for a notice number, pre-filled from the Observ extra of the starting intent, and returns
 * the trimmed text with RESULT_OK as the numero_aviso extra. An empty entry shows a message and
 * keeps the screen open. Cancel hides the keyboard and finishes without setting a result.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;

public class ActSearchByNumber extends ActivityGIM {
    TextInputEditText observationsTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_by_number);
        bindControls();
        Intent intent = getIntent();
        observationsTxt.setText(intent.getStringExtra("Observ"));
        // For this customer the field is switched to plain text input so letters can be typed;
        // otherwise the layout's input type applies.
        if (ValoresGenerales.isCustomerAGENOR_SNS()) {
            observationsTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        FunctionsUtil.displayKeyboard(this);
    }

    @Override
    protected void bindControls() {
        observationsTxt = findViewById(R.id.observationsTxt);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    public void clickAcceptBtn(View view) {
        Intent intent = new Intent();
        // If getText() returns null the value becomes "0", which passes the empty check and is
        // returned as is. A field holding only spaces trims to empty and is rejected.
        String numero = observationsTxt.getText() != null ? observationsTxt.getText().toString().trim() : "0";
        if (numero.equals("")) {
            FunctionsUtil.showMessage(getString(R.string.str_indicar_numero));
        } else {
            intent.putExtra("numero_aviso", numero);
            FunctionsUtil.hideKeyboard(this, view);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public void clickExitBtn(View view) {
        FunctionsUtil.hideKeyboard(this, view);
        finish();
    }
}
