/*
 * Shows one contract's client record in a fixed set of text fields and lets the user save its
 * observations. onCreate binds the layout, observes the view model's message, load-status and
 * save-status values, reads the contract number from the intent, shows a progress dialog and
 * starts the load. The load observer closes the dialog and, on status 1, spreads the returned
 * string over the fields. The save button opens a new dialog and sends only the observations text,
 * and the save status picks a success or failure toast.
 */
package gim.androidv2;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.databinding.ActivityActWOClientDataBinding;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActWSClientDataViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ActWOClientDataActivity extends AppCompatActivity {

    private ActWSClientDataViewModel actWSClientDataViewModel;
    List<TextInputEditText> clientDataFields;
    private AlertDialog progressDialog;

    private int m_Contrato;

    private Context mContext;

    private ActivityActWOClientDataBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_act_w_o_client_data);
        mDataBinding.setLifecycleOwner(this);

        mContext = this;

        // Order matters: bindData fills fields by position, and the save listener reads index 12,
        // the observations field.
        clientDataFields = Arrays.asList(
                mDataBinding.clientName, mDataBinding.workCenter, mDataBinding.address1, mDataBinding.address2,
                mDataBinding.town, mDataBinding.zipCode, mDataBinding.province, mDataBinding.telephone,
                mDataBinding.contact1, mDataBinding.telephone1, mDataBinding.contact2, mDataBinding.telephone2,
                mDataBinding.observations
        );

        actWSClientDataViewModel = new ViewModelProvider(this).get(ActWSClientDataViewModel.class);
        actWSClientDataViewModel.getMessage().observe(this, message -> {
            // An empty string means no message; resetting to "" after showing it stops the same
            // message from appearing again.
            if ((message != null) && (!message.equals(""))) {
                FunctionsUtil.showMessageActivity(message, this);
                actWSClientDataViewModel.setMessage("");
            }
        });
        actWSClientDataViewModel.getFinishLoad().observe(this, finishLoad -> {
            // Any positive value is a finished load. Resetting to 0 stops it from acting twice,
            // and only 1 fills the fields, while other positive values just close the dialog.
            if (finishLoad > 0) {
                actWSClientDataViewModel.setFinishLoad(0);
                progressDialog.dismiss();
                if (finishLoad == 1)
                    bindData(actWSClientDataViewModel.getClientData());
            }
        });
        actWSClientDataViewModel.getFinishSave().observe(this, integer -> {
            if (integer > 0) {
                actWSClientDataViewModel.setFinishSave(0);
                progressDialog.dismiss();
                if (integer == 1)
                    Toast.makeText(mContext,getString(R.string.str_guardar_datos),Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(mContext,getString(R.string.str_no_guardar_datos),Toast.LENGTH_LONG).show();
            }
        });

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        // The contract number falls back to 0 when the "Contrato" extra is absent.
        m_Contrato = extras.getInt("Contrato",0);

        // The dialog is created before the load starts, so the load observer always has one to
        // dismiss.
        progressDialog = FunctionsUtil.progressDialog(mContext, getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
        actWSClientDataViewModel.loadClientData(m_Contrato, goToChild -> { });

        setListeners();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Values are '|'-separated, in the same order as clientDataFields
    private void bindData(String clientData) {
        // A limit of -1 keeps trailing empty values, so "A||" yields three entries rather than one
        // and positions stay aligned with the fields.
        String[] fieldValues = clientData.split("\\|", -1);
        int i = 0;
        for (TextInputEditText item : clientDataFields) {
            item.setText(fieldValues[i]);
            i += 1;
        }
    }

    private void setListeners() {
        mDataBinding.btnGuardar.setOnClickListener(view -> {
            String observations = Objects.requireNonNull(clientDataFields.get(12).getText()).toString();
            // Replacing the field lets the save observer dismiss this new dialog.
            progressDialog = FunctionsUtil.progressDialog(mContext, getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
            actWSClientDataViewModel.saveClientData(m_Contrato, observations, result -> { });
        });
    }

}
