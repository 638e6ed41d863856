/*
 * Shows three radio buttons and returns a filter code in the value extra, always with RESULT_OK:
 * "0" when allRBtn is checked, "1" for originWORBtn, "2" otherwise, and "-1" when back is pressed.
 * The exit button finishes without setting a result.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ActSearchSourceDerivedWO extends ActivityGIM {

    RadioGroup rbtnGroup;
    RadioButton allRBtn, originWORBtn, derivativeRBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_source_derived_wo);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            bindControls();
            setFinishOnTouchOutside(false);
    }

    @Override
    protected void bindControls() {
        allRBtn = findViewById(R.id.allRBtn);
        originWORBtn = findViewById(R.id.originWORBtn);
        derivativeRBtn = findViewById(R.id.derivativeRBtn);
        rbtnGroup = findViewById(R.id.rbtnGroup);
        // Clearing the group and then checking allRBtn makes it the default, so a fresh screen
        // returns "0" on accept.
        rbtnGroup.clearCheck();
        allRBtn.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // Back sends "-1" with RESULT_OK instead of cancelling, so the caller receives a value for
        // back as well.
        salir("-1");
    }

    public void clickAcceptBtn(View v) {
        String returnedValue;
        // Any state other than the first two buttons being checked returns "2", including the case
        // where no button is checked.
        if (allRBtn.isChecked())
            returnedValue = "0";
        else if (originWORBtn.isChecked())
            returnedValue = "1";
        else
            returnedValue = "2";
        salir(returnedValue);
    }

    public void clickExitBtn(View v) {
        finish();
    }

    public void salir(String value) {
        Intent intent = new Intent();
        intent.putExtra("value", value);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



}
