/*
 * Lists the EPIs for a maintenance, identified by the mantenId and rowMantenId extras (0 when
 * absent), and lets the user tick them. The adapter starts without data and is filled by the
 * getEPIsData observer, and each item click passes its check state and position to the view model.
 * The verify button saves the ticks and closes with "verify" set to true only when no mandatory
 * EPI is left unverified. Back either asks whether to leave with "verify" set to false, or saves
 * and returns true. Every exit shown uses RESULT_OK, so the caller must read "verify".
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gim.androidv2.adapters.EPIsAdapter;
import gim.androidv2.business_logic.EPIToolBL;
import gim.androidv2.viewmodels.ValidateIPEsViewModel;

public class ActValidateIPEs extends AppCompatActivity {

    //ViewModel;
    private ValidateIPEsViewModel validateIPEsViewModel;

    // Adapter;
    private EPIsAdapter epIsAdapter;

    // Views
    private MaterialButton verify;
    private RecyclerView episList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_validate_i_p_es);

        bindViews();

        validateIPEsViewModel = new ViewModelProvider(this).get(ValidateIPEsViewModel.class);

        // Both ids are passed to the view model before any load is requested.
        validateIPEsViewModel.setMantenId(getIntent().getIntExtra("mantenId", 0));
        validateIPEsViewModel.setRowMantenId(getIntent().getIntExtra("rowMantenId", 0));

        validateIPEsViewModel.getEPIsFromBDD();

        setAdapter();

        validateIPEsViewModel.getEPIsFromBDD();


        // Registered after both load requests. LiveData gives its latest value to a new observer
        // once the activity is active, so the adapter still gets a list loaded earlier.
        validateIPEsViewModel.getEPIsData().observe(this, (list) -> {
            if (list != null) {
                epIsAdapter.updateData(list);
            }
        });

        verify.setOnClickListener(v -> {

            // The ticks are saved before the mandatory check, so they are kept even when closing
            // is refused.
            validateIPEsViewModel.saveCheckEPIs();

            if (!validateIPEsViewModel.thereIsAnUnverifiedMandatoryIPE()) {
                Intent resultVerify = new Intent();
                resultVerify.putExtra("verify", true);
                setResult(RESULT_OK, resultVerify);
                finish();
            } else {
                Toast.makeText(this, getString(R.string.str_quedan_epis), Toast.LENGTH_LONG).show();
            }

        });

    }

    private void bindViews() {
        episList = findViewById(R.id.episList);
        verify = findViewById(R.id.verify);
    }

    private void setAdapter() {
        episList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        episList.setLayoutManager(layoutManager);
        // The adapter is created with null data; the observer supplies the list later through
        // updateData.
        epIsAdapter = new EPIsAdapter((v, position) -> {
            EPIToolBL toolBl = epIsAdapter.getItemSelect(position);

            // Reports the item's current check value together with its position.
            validateIPEsViewModel.setCheckOKEPI(toolBl.check, position);
        }, null);
        episList.setAdapter(epIsAdapter);
    }

    @Override
    public void onBackPressed() {

        // "Yes" closes with "verify" set to false and without saving the ticks; "No" only closes
        // the dialog and keeps the user on this screen.
        if (validateIPEsViewModel.thereIsAnUnverifiedMandatoryIPE()) {
            new AlertDialog.Builder(this).
                    setMessage(getString(R.string.str_msg_verify_ipes)).
                    setPositiveButton(getString(R.string.msj_si), (dialog, w) -> {

                        Intent intentVerify = new Intent();
                        intentVerify.putExtra("verify", false);
                        setResult(RESULT_OK, intentVerify);
                        finish();

                    }).setNegativeButton(getString(R.string.msj_no), (dialog, w) -> {
            }).show();
        } else {

            // When every mandatory EPI is verified, back works like the verify button: it saves
            // and returns true.
            validateIPEsViewModel.saveCheckEPIs();

           Intent intent = new Intent();
            intent.putExtra("verify", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
