/*
 * Runs the password change screen, which reads the current password, the new one and its repeat.
 * It checks them locally, shows a progress dialog and asks the view model to change the password
 * using the current and new values. The outcome comes back through the view model's finish value.
 * A value of 1 shows a success message and closes the screen with RESULT_OK. Any other positive
 * value shows the view model's message and keeps the screen open.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActRestablecerContrasewaViewModel;

public class ActReestablecerContrasewa extends ActivityGIM {
    private ActRestablecerContrasewaViewModel actRestablecerContrasewaViewModel;
    AlertDialog progressDialog;
    TextInputEditText edt_contrasenia_actual,edt_contrasenia_nueva,edt_contrasenia_repita;
    String con_ant = "",con_nue="",con_rep="";
    protected Activity m_activity;
    protected Context m_context;
    @Override
    protected void bindControls() {
        edt_contrasenia_actual = findViewById(R.id.edt_contrasenia_actual);
        edt_contrasenia_nueva = findViewById(R.id.edt_contrasenia_nueva);
        edt_contrasenia_repita = findViewById(R.id.edt_contrasenia_repita);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reestablecer_contrasenia);
        bindControls();
        m_activity = this;
        m_context = getApplicationContext();
        actRestablecerContrasewaViewModel = new ViewModelProvider(this).get(ActRestablecerContrasewaViewModel.class);
        // Zero means nothing to handle. Any positive value is reset to 0 first, so LiveData
        // redelivering its last value to a new observer does not show the same outcome twice.
        actRestablecerContrasewaViewModel.getValueFinish().observe(this, integer -> {
            if (integer>0)
            {
                actRestablecerContrasewaViewModel.setValueFinish(0);
                // Stays null if this instance never sent a request, so it is checked before
                // dismissing.
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (integer==1)
                {
                    FunctionsUtil.showMessage(getString(R.string.str_actualizada_contrasewa_correctamente));
                    salir();
                }
                else
                {
                    // The message is shown once and then cleared, so a later failure starts from
                    // an empty message.
                    FunctionsUtil.showMessageActivity(actRestablecerContrasewaViewModel.getMensaje(),m_activity);
                    actRestablecerContrasewaViewModel.setMensaje("");
                }
            }
        });
    }
    public void clickbtnAceptar(View view) {
        // Checks the connection before validating, so an offline user sees only the connection
        // message.
        if (!FunctionsUtil.isOnline())
            FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(),Toast.LENGTH_LONG);
        else
        {
            if (valida())
            {
                progressDialog = FunctionsUtil.progressDialog(this,getString(R.string.msj_por_favor_espere),getString(R.string.str_enviando));
                // The callback does nothing here; the outcome is handled by the finish-value
                // observer registered in onCreate.
                actRestablecerContrasewaViewModel.restablecerContrasewa(con_ant,con_nue,result -> {

                });
            }
        }
    }
    /**
     * Copies the three fields into con_ant, con_nue and con_rep, reading a null Editable as "".
     * The checks run in reverse priority because each later assignment overwrites the message.
     * With every field empty, the result asks for the old password. With all fields filled but the
     * new value "abc" and the repeat "abd", it reports that they differ. Emptiness is tested after
     * trim, but the equality test compares the untrimmed strings.
     */
    private boolean valida()
    {
        boolean resp = false;
        con_ant = edt_contrasenia_actual.getText()!=null? edt_contrasenia_actual.getText().toString():"";
        con_nue = edt_contrasenia_nueva.getText()!=null? edt_contrasenia_nueva.getText().toString() : "";
        con_rep = edt_contrasenia_repita.getText()!=null?edt_contrasenia_repita.getText().toString() : "";
        String str_msg = con_nue.equals(con_rep)==false? (getString( R.string.str_contrasenas_no_iguales)):"";
        str_msg = con_rep.trim().length() == 0? (getString( R.string.str_debe_volver_a_introducir_pass)): str_msg;
        str_msg = con_nue.trim().length() == 0? (getString( R.string.str_introduzca_nuevo_password)): str_msg;
        str_msg = con_ant.trim().length() == 0? (getString( R.string.str_introduzca_antiguo_password)): str_msg;
        if (!str_msg.equals(""))
        {
            FunctionsUtil.showMessageActivity(str_msg,m_activity);
            resp = false;
        }
        else
            resp = true;
        return resp;
    }
    public void clickbtnSalir(View view) {
        finish();
    }
    private void salir()
    {
        // The intent carries no extras; the caller only receives RESULT_OK. clickbtnSalir finishes
        // without setting a result, so the caller gets the default canceled result.
        Intent returnIntent = new Intent();
        m_activity.setResult(Activity.RESULT_OK,returnIntent);
        m_activity.finish();
    }
}
