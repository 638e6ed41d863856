/*
 * Shows a form for a generator notice that is prefilled from the launching Intent and returns the
 * edited contact fields as the activity result. onCreate binds the views and then calls loadData,
 * which depends on those bound fields. A positive "noticeId" extra marks an existing notice. The
 * save button packs four fields into a RESULT_OK Intent, and the exit button closes the screen
 * without setting a result.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class ActGeneratorNoticeActivity extends AppCompatActivity {

    private TextInputEditText generatorTxt;
    private TextInputEditText userPhoneTxt;
    private TextInputEditText userEmailTxt;
    private TextInputEditText transmitterTxt;
    private TextInputEditText phoneTxt;
    private TextInputEditText emailTxt;
    private TextInputEditText locationTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_generator_notice);

        // The order matters because loadData writes into the fields that bindViews assigns.
        bindViews();
        loadData();
    }

    private void bindViews(){
        generatorTxt = findViewById(R.id.generatorTxt);
        userPhoneTxt = findViewById(R.id.userPhoneTxt);
        userEmailTxt = findViewById(R.id.userEmailTxt);
        transmitterTxt = findViewById(R.id.transmitterTxt);
        phoneTxt = findViewById(R.id.phoneTxt);
        emailTxt = findViewById(R.id.emailTxt);
        locationTxt = findViewById(R.id.locationTxt);

        MaterialButton saveChangesBtn = findViewById(R.id.saveChangesBtn);
        saveChangesBtn.setOnClickListener( view -> saveAndFinish());

        MaterialButton exitBtn = findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener( view -> finish());
    }

    private void loadData(){
        // A missing Bundle or a missing key both leave noticeId at 0, which is treated as a new
        // notice.
        int noticeId = 0;
        if(getIntent().getExtras() != null) noticeId = getIntent().getExtras().getInt("noticeId", 0);

        // For example, noticeId 7 fills generator, user phone and user email from the extras. With
        // noticeId 0 only the generator is set, to the logged-in user's name.
        if(noticeId > 0){
            generatorTxt.setText(getIntent().getExtras().getString("generator",""));
            userPhoneTxt.setText(getIntent().getExtras().getString("userPhone",""));
            userEmailTxt.setText(getIntent().getExtras().getString("userEmail",""));
        }else{
            generatorTxt.setText(ValoresGenerales.beanUsuario.nombre);
        }
        transmitterTxt.setText(getIntent().getStringExtra("transmitter"));
        // For an existing notice the transmitter and location are locked, so they come back
        // exactly as they were passed in.
        if(noticeId > 0) transmitterTxt.setEnabled(false);
        phoneTxt.setText(getIntent().getStringExtra("phone"));
        emailTxt.setText(getIntent().getStringExtra("email"));
        locationTxt.setText(getIntent().getStringExtra("location"));
        if(noticeId > 0) locationTxt.setEnabled(false);
    }

    private void saveAndFinish(){
        Intent resultIntent = new Intent();
        // Only transmitter, phone, email and location are returned; generator and user fields are
        // never sent back. Each value is copied only when the field's Editable is non-null.
        if(transmitterTxt.getText() != null)  resultIntent.putExtra("transmitter",transmitterTxt.getText().toString());
        if(phoneTxt.getText() != null)  resultIntent.putExtra("phone",phoneTxt.getText().toString());
        if(emailTxt.getText() != null)  resultIntent.putExtra("email",emailTxt.getText().toString());
        if(locationTxt.getText() != null)  resultIntent.putExtra("location",locationTxt.getText().toString());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

}
