/*
 * Collects a new password, plus the old password and, for FIBRATEL customers, a security question
 * and answer, then hands them to ChangePasswordViewModel. The extras "idUser" and "origen" choose
 * the mode: a FIBRATEL customer arriving from PreguntaRespuestaActivity is only asked for the new
 * password, which goes through unlockUser. Each request opens a progress dialog first. The
 * observer on the view model's finish value closes that dialog and shows the resulting message.
 */
package gim.androidv2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ChangePasswordViewModel;

public class ChangePasswordActivity extends AppCompatActivity {

    private TextInputEditText oldPassword;
    private TextInputEditText newPassword;
    private TextInputEditText confirmPassword;
    private TextInputEditText questionPassword;
    private TextInputEditText answerPassword;
    private String userId;
    /**
     * Holds the name of the calling screen, read from the "origen" extra; it decides which fields
     * are shown and which request is sent.
     */
    private String origen;
    private TextView lblPasswordConditions;
    private MaterialButton btnCancelar;
    private MaterialButton btnAceptar;
    private TextInputLayout oldPasswordLayout;
    private TextInputLayout questionPasswordLayout;
    private TextInputLayout answerPasswordLayout;
    private ChangePasswordViewModel changePasswordViewModel;
    /**
     * Set just before each view model request and dismissed by the finish observer; it stays null
     * until the first request.
     */
    private AlertDialog progressDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        changePasswordViewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);
        // A value of 1 means success: the message is shown and the screen closes. Any other
        // positive value shows the message and keeps the form open so the user can retry. Zero is
        // the idle state.
        changePasswordViewModel.getFinish().observe(this, finish -> {
            if (finish > 0) {
                // Resetting to 0 before anything else means that when the LiveData redelivers its
                // value to a recreated activity, the toast is not shown twice and finish is not
                // called twice.
                changePasswordViewModel.setFinish(0);
                // progressDialog is null when the activity was recreated after the request started,
                // since only changePassword or unlockUser creates it before calling the view model.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (finish == 1) {
                    Toast.makeText(context, changePasswordViewModel.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(context, changePasswordViewModel.getMessage(), Toast.LENGTH_LONG).show();
                    changePasswordViewModel.setMessage("");
                }
            }
        });
        // Both extras are read without a null check on getExtras(). origen must also be present
        // for FIBRATEL customers, because it is compared with equals below.
        userId = getIntent().getExtras().getString("idUser");
        origen = getIntent().getExtras().getString("origen");
        bindViews();
        lblPasswordConditions.setText(changePasswordViewModel.loadPasswordConditions(userId));
        // For other customers, or for other origen values, the layouts keep the visibility set in
        // the XML.
        if (ValoresGenerales.isCustomerFIBRATEL()) {
            if (origen.equals("PreguntaRespuestaActivity")) {
                questionPasswordLayout.setVisibility(View.GONE);
                answerPasswordLayout.setVisibility(View.GONE);
                oldPasswordLayout.setVisibility(View.GONE);
            } else if (origen.equals("ActMain")) {
                questionPasswordLayout.setVisibility(View.VISIBLE);
                answerPasswordLayout.setVisibility(View.VISIBLE);
            }
        }
        //  Cancelar
        btnCancelar.setOnClickListener(v -> finish());
        // Aceptar
        btnAceptar.setOnClickListener(v -> changePassword());
    }

    private void bindViews() {
        oldPassword = findViewById(R.id.oldPassword);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        questionPassword = findViewById(R.id.questionPassword);
        answerPassword = findViewById(R.id.answerPassword);
        lblPasswordConditions = findViewById(R.id.lblPasswordConditions);
        btnCancelar = findViewById(R.id.btnCancelar);
        btnAceptar = findViewById(R.id.btnAceptar);
        oldPasswordLayout = findViewById(R.id.oldPasswordLayout);
        questionPasswordLayout = findViewById(R.id.questionPasswordLayout);
        answerPasswordLayout = findViewById(R.id.answerPasswordLayout);
    }

    /**
     * Checks only the new password and its confirmation, because this path has no old password.
     * The checks run in order and return at the first failure, so only one message is shown at a
     * time.
     */
    private void unlockUser() {
        String newPass;
        // new password empty
        if (newPassword.getText() != null && newPassword.getText().toString().length() > 1) {
            newPass = newPassword.getText().toString();
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_must_new_password));
            return;
        }
        // new password confirm empty
        if (confirmPassword.getText() == null || confirmPassword.getText().toString().length() <= 1) {
            FunctionsUtil.showMessage(getString(R.string.str_must_confirm_password));
            return;
        }
        // new password not match
        if (!newPass.equals(confirmPassword.getText().toString())) {
            FunctionsUtil.showMessage(getString(R.string.str_new_confirm_password));
            return;
        }
        progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_actualizando), getString(R.string.msj_por_favor_espere));
        // The arguments go in the order (newPass, userId), the reverse of changePassword, where
        // userId comes first.
        changePasswordViewModel.unlockUser(newPass, userId);
    }

    /**
     * Routes FIBRATEL resets that come from the security-question screen to unlockUser. Every
     * other case goes through ordered field checks that stop at the first failing one.
     */
    private void changePassword() {
        // change password by answer security questions
        if (ValoresGenerales.isCustomerFIBRATEL() && origen.equals("PreguntaRespuestaActivity")) {
            unlockUser();
            return;
        }
        String oldPass;
        String newPass;
        String question = null;
        String answer = null;
        // old password empty
        if (oldPassword.getText() != null && oldPassword.getText().toString().length() > 1) {
            oldPass = oldPassword.getText().toString();
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_must_old_password));
            return;
        }
        // new password empty
        if (newPassword.getText() != null && newPassword.getText().toString().length() > 1) {
            newPass = newPassword.getText().toString();
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_must_new_password));
            return;
        }
        // new password confirm empty
        if (confirmPassword.getText() == null || confirmPassword.getText().toString().length() <= 1) {
            FunctionsUtil.showMessage(getString(R.string.str_must_confirm_password));
            return;
        }
        // new password not match
        if (!newPass.equals(confirmPassword.getText().toString())) {
            FunctionsUtil.showMessage(getString(R.string.str_new_confirm_password));
            return;
        }
        // The question and answer are required only for FIBRATEL customers. For everyone else they
        // remain null and are passed to the view model as null.
        if(ValoresGenerales.isCustomerFIBRATEL()) {
            // question security empty
            if (questionPassword.getText() != null && questionPassword.getText().toString().length() > 1) {
                question = questionPassword.getText().toString();
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_answer_security));
                return;
            }
            // answer security empty
            if (answerPassword.getText() != null && answerPassword.getText().toString().length() > 1) {
                answer = answerPassword.getText().toString();
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_question_security));
                return;
            }
            progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_actualizando), getString(R.string.msj_por_favor_espere));
            // The callback ignores its result. The outcome arrives through the finish LiveData
            // observed in onCreate, which also dismisses this dialog.
            changePasswordViewModel.changePassword(userId, oldPass, newPass, question, answer, result -> {});
        } else {
            progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_actualizando), getString(R.string.msj_por_favor_espere));
            changePasswordViewModel.changePassword(userId, oldPass, newPass, question, answer, result -> {});
        }
    }
}
