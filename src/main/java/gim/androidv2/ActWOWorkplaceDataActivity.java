/*
 * Shows the work center data of a contract in ten text fields and lets the user save the
 * observations field. The contract id comes from the launch extras. The view model loads the data
 * as one pipe-separated string, and reports load and save outcomes through integer LiveData values
 * that the observers read and reset. A progress dialog is shown before each load or save and is
 * dismissed by the matching observer.
 */
package gim.androidv2;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.databinding.ActivityActWOWorkplaceDataBinding;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActWOWorkplaceDataViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ActWOWorkplaceDataActivity extends AppCompatActivity {

    /**
     * Contract id from the launch extras, 0 when absent; used for both loading and saving.
     */
    private int m_Contrato;
    private Context mContext;

    private ActWOWorkplaceDataViewModel actWOWorkplaceDataViewModel;
    /**
     * The order matches the positions in the loaded string: index 8 is the link and index 9 the
     * observations.
     */
    List<TextInputEditText> centerDataFields;

    /**
     * Replaced on each save, so the observers always dismiss the most recently shown dialog.
     */
    private AlertDialog progressDialog;

    private ActivityActWOWorkplaceDataBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data binding gets this activity as its lifecycle owner so that bound LiveData
        // follows it.
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_act_w_o_workplace_data);
        mDataBinding.setLifecycleOwner(this);
        mContext = this;

        centerDataFields = Arrays.asList(mDataBinding.clientName, mDataBinding.zonaName, mDataBinding.workCenter,
                mDataBinding.address1, mDataBinding.town, mDataBinding.zipCode,
                mDataBinding.province, mDataBinding.telephone, mDataBinding.link,
                mDataBinding.observations);

        actWOWorkplaceDataViewModel = new ViewModelProvider(this).get(ActWOWorkplaceDataViewModel.class);
        // The message is cleared after it is shown, so the same text is not shown again.
        actWOWorkplaceDataViewModel.getMessage().observe(this, entity -> {
            if (entity != null && !entity.equals("")) {
                FunctionsUtil.showMessageActivity(entity, this);
                actWOWorkplaceDataViewModel.setMessage("");
            }
        });
        // Any positive value is reset to 0 first, so it is handled only once; 1 fills the fields,
        // and any other positive value just closes the dialog.
        actWOWorkplaceDataViewModel.getFinishLoad().observe(this, entity -> {
            if (entity > 0) {
                actWOWorkplaceDataViewModel.setFinishLoad(0);
                progressDialog.dismiss();
                if (entity == 1) {
                    bindData(actWOWorkplaceDataViewModel.getCenterData());
                }
            }
        });
        // Like the load flag: 1 shows the saved toast and any other positive value shows the
        // not-saved toast.
        actWOWorkplaceDataViewModel.getFinishSave().observe(this, entity -> {
            if (entity > 0) {
                actWOWorkplaceDataViewModel.setFinishSave(0);
                progressDialog.dismiss();
                if (entity == 1) {
                    Toast.makeText(mContext, getString(R.string.str_guardar_datos), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.str_no_guardar_datos), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        m_Contrato = getIntent().getExtras().getInt("Contrato", 0);

        // The link field is shown only for TELEFONICA, which is also the only case that renders it
        // as HTML.
        if (!ValoresGenerales.isCustomerTELEFONICA()) {
            mDataBinding.linkLayout.setVisibility(View.GONE);
        }

        // The dialog is created before the load starts, so the finishLoad observer has a dialog to
        // dismiss.
        progressDialog = FunctionsUtil.progressDialog(mContext, getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
        // The completion callback does nothing; the outcome arrives through the finishLoad
        // observer.
        actWOWorkplaceDataViewModel.loadCenterData(m_Contrato, complete -> {});

        setListeners();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes the screen.
        finish();
        return true;
    }

    private void bindData(String centerData) {
        // Keep trailing empty fields so every field has a value
        String[] temp = centerData.split("\\|", -1);
        // Expects at least ten values. For example, "A|B|C|||||||" gives ten entries, and fields
        // four to ten are set to empty text.
        int i = 0;
        for (TextInputEditText txtView : centerDataFields) {
            txtView.setText(temp[i]);
            // For TELEFONICA the link field is set a second time as parsed HTML, and
            // LinkMovementMethod makes its links clickable.
            if (ValoresGenerales.isCustomerTELEFONICA() && i == 8) {
                txtView.setText(HtmlCompat.fromHtml(temp[i], HtmlCompat.FROM_HTML_MODE_LEGACY));
                txtView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            i++;
        }
    }

    private void setListeners() {
        mDataBinding.btnGuardar.setOnClickListener(v -> {
            // Only the observations field at index 9 is sent; edits to the other fields are not
            // saved.
            String observations = Objects.requireNonNull(centerDataFields.get(9).getText()).toString();
            // Assigned before the save starts, so the finishSave observer dismisses this dialog.
            progressDialog = FunctionsUtil.progressDialog(mContext, getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
            actWOWorkplaceDataViewModel.saveCenterData(m_Contrato, observations, complete -> {});
        });
    }
}
