package gim.androidv2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;

/**
 * Asks for an asset text and returns it to the caller under the extra "assetText" with RESULT_OK;
 * cancelling returns no result.
 */
public class ActSearchAssetDNIForCheck extends ActivityGIM {

    TextInputEditText assetTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_asset_dni_for_check);
        bindControls();
        FunctionsUtil.displayKeyboard(this);
    }

    @Override
    protected void bindControls() {
        assetTxt = findViewById(R.id.assetTxt);
        assetTxt.setFocusable(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Método que se ejecuta cuando hacemos click sobre el botón buscar.
     * @param view Vista que lanza el evento
     */
    public void clickSearchBtn(View view) {
        Intent intent = new Intent();
        // getText() can return null, so the text is treated as empty and the validation message is
        // shown.
        String assetText = assetTxt.getText() != null ? assetTxt.getText().toString() : "";

        // The text is not trimmed, so input made only of spaces is accepted.
        if (!assetText.equals("") && assetText.length() >= 1) {
            intent.putExtra("assetText", assetText);
            setResult(RESULT_OK, intent);
            // The keyboard is hidden before finish() so it does not stay open over the calling
            // screen.
            FunctionsUtil.hideKeyboard(this, view);
            finish();
        }
        else
            FunctionsUtil.showMessage(getString(R.string.str_debe_llenar_esm), Toast.LENGTH_LONG);
    }

    /**
     * Método que se ejecuta cuando hacemos click sobre el botón cancelar.
     * @param view Vista que lanza el evento
     */
    public void clickExitBtn(View view) {
        finish();
    }

}
