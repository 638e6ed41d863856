/*
 * Asks the user for a free-text description and returns it trimmed under "descripcion_txt" with
 * RESULT_OK. The exit button finishes without setting a result, so the caller gets Activity's
 * default cancelled result.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;

public class ActDescriptionSearch extends ActivityGIM {

    TextInputEditText descriptionTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_description_search);

        // bindeo objetos con controles UI
        bindControls();

        // Opens the keyboard at once because the screen's only input is the text field.
        FunctionsUtil.displayKeyboard(this);
    }

    @Override
    protected void bindControls() {
        this.descriptionTxt = findViewById( R.id.descriptionTxt);
    }

    public void clickAcceptBtn(View view) {

        try {
            Intent intent = new Intent();
            // A null text becomes an empty string, so the caller always receives a value.
            intent.putExtra("descripcion_txt", ( descriptionTxt.getText() != null ? descriptionTxt.getText().toString().trim() : "" ));
            FunctionsUtil.hideKeyboard( this, view );
            setResult(Activity.RESULT_OK, intent);
            this.finish();

        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActBuscarDescripcion", "clickbtnAceptar", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void clickExitBtn(View view) {
        try {
            FunctionsUtil.hideKeyboard( this, view );
            this.finish();

        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActBuscarDescripcion", "clickbtnSalir", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

}
