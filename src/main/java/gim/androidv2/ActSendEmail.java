/*
 * Collects a recipient email address and, for most customer configurations, a client name, then
 * hands both back to the calling activity. onCreate inflates the layout and calls bindControls,
 * which hides the name field for three customer configurations. clickbtnAceptar runs validardatos
 * and, only when it passes, returns both values with RESULT_OK. clickbtnSalir closes without
 * calling setResult here.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.MantenDataValidation;

public  class ActSendEmail extends ActivityGIM {
    private final static String CLASS_NAME= "ActSendEmail";
    TextInputEditText tv_email;
    TextInputLayout ll_nomb_cliente;
    TextInputEditText tv_nomb_cliente;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls() {
        tv_email= findViewById(R.id.tv_email);
        ll_nomb_cliente=findViewById(R.id.ll_nomb_cliente);
        tv_nomb_cliente = findViewById(R.id.tv_nomb_cliente);


        // The same three customer checks appear in validardatos, so the name field is hidden
        // exactly when its emptiness check is skipped; both places must change together.
        if (ValoresGenerales.isCustomerGEINSTAL() || ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
            ll_nomb_cliente.setVisibility(View.GONE);
        }

        // Focus goes to the email field, and SOFT_INPUT_STATE_VISIBLE asks the window to show the
        // keyboard as the activity opens.
        tv_email.requestFocus();
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.sendemail);
            setTitle(getString(R.string.str_alt_enviar_email));

            bindControls();

        } catch (Exception ex) {
            // Any failure while inflating or binding is logged and shown as a long toast, and the
            // activity stays open.
            logger.debug(CLASS_NAME + " - onCreate 2");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void clickbtnSalir(View view) {

        try {

            finish();

        } catch (Exception ex) {
            logger.debug(CLASS_NAME + " - clickbtnSalir");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void clickbtnAceptar(View view) {

        try {
            if (validardatos()) {
                Intent resultIntent = new Intent();
                // Values are sent as typed, untrimmed, because trimming happens only inside
                // validardatos. The name extra is set even when its field is hidden, carrying
                // whatever text that field holds.
                if (tv_nomb_cliente.getText() != null) {
                    resultIntent.putExtra("m_nomb_cliente", tv_nomb_cliente.getText().toString());
                }
                if (tv_email.getText() != null) {
                    resultIntent.putExtra("m_email", tv_email.getText().toString());
                }
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }

        } catch (Exception ex) {
            logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Gathers every failing check into one message so the user sees all problems at once, and
     * returns false if any check failed. Example: a customer outside the three configurations with
     * a blank name and a blank email gets the name message, the email-required message and
     * whatever validarEmailCotizacion returns for an empty string.
     */
    private boolean validardatos() {
        String mensaje;
        boolean xok=true;

        String email =(tv_email.getText()!=null) ? tv_email.getText().toString().trim() : "";

        mensaje="";
        if (!ValoresGenerales.isCustomerGEINSTAL() && !ValoresGenerales.isCustomerAGENOR_ALL() && !ValoresGenerales.isCustomerASEF()) {
            if (tv_nomb_cliente.getText() == null || tv_nomb_cliente.getText().toString().trim().length() == 0) {
                mensaje += getString(R.string.str_introduzca_un_nombre) + " \n ";
                xok = false;
            }
        }
        // An empty email skips the length check; for the three configurations a non-empty email is
        // checked for length first.
        if(email.length()==0) {mensaje+=" "+getString(R.string.str_indique_email)+" \n ";xok=false;}
        else if (ValoresGenerales.isCustomerGEINSTAL() || ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
           String mens = MantenDataValidation.validarLongitudCampoEmail(email.length());
           if (!mens.equals(""))
           {mensaje += mens;xok = false;}
        }

        // The format check runs in every case, including an empty email, and any non-empty
        // returned string counts as a failure.
        String mens = MantenDataValidation.validarEmailCotizacion(email);
        if (!mens.equals(""))
           {mensaje += mens;xok = false;}


        if (!xok) FunctionsUtil.showMessageActivity(mensaje,this);

        return xok;
    }
}
