/*
 * Starts or finishes work on a maintenance order, optionally with companion workers. onCreate
 * copies the launch extras into the view model and calls initialWOInitFinishWork, then picks one
 * of three paths. A manual launch wires up the companion picker, the list and the start/finish
 * button. A scanned launch saves at once. In one case a scanned launch first opens
 * ActListMantenDetail and saves only once a detail line comes back: the customer is FV, the order
 * is CONDUCTIVE and individual, and the work is being started. Error messages are shown and
 * cleared, and the save-confirmation message returns RESULT_OK and closes the screen.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gim.androidv2.adapters.CompanionWorkerAdapter;
import gim.androidv2.adapters.CompanionWorkerSpinnerAdapter;
import gim.androidv2.business_logic.CompanionWorkerBL;
import gim.androidv2.businessentities.OperAcompananteBE;
import gim.androidv2.viewmodels.WOinitFinishWorkViewModel;
import gim.androidv2.businessentities.MantenBE;

import java.util.List;

public class ActWOInitFinishWorkActivity extends AppCompatActivity {

    /**
     * Opens the maintenance detail list; its callback stores the chosen detail id and, on a
     * scanned launch, triggers the save.
     */
    ActivityResultLauncher<Intent> requestListMantenDetailResultLauncher;

    //region viewModel
    private WOinitFinishWorkViewModel wOinitFinishWorkViewModel;
    //endregion

    //region views
    private LinearLayout infoLayoutEnd;
    private TextView infoTxt;
    private LinearLayout infoLayoutInit;
    private TextView titleTxt;
    private RecyclerView workerCompanionList;
    private AutoCompleteTextView workerCompanionAvailableSpinner;
    private MaterialButton initialFinishbtn;
    private LinearLayout spinnerLinear;
    private TextView workerCompanionTitleLbl;
    //endregion

    //region adapters
    private CompanionWorkerAdapter companionWorkerAdapter;
    /**
     * Kept in a field so a later call to setWorkerCompanionAvailableSpinner can reattach it
     * instead of rebuilding it and its click listener.
     */
    private CompanionWorkerSpinnerAdapter acompananteSpinnerAdapter;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before any content is attached, which is why this
        // runs ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_w_o_init_finish_work);

        bindViews();

        // The view model is scoped to this activity, so the values set below and its LiveData
        // outlive a configuration change.
        wOinitFinishWorkViewModel = new ViewModelProvider(this).get(WOinitFinishWorkViewModel.class);
        // Every extra falls back to 0 or an empty string when it is absent, and the branch below
        // tests those empty strings to tell a manual launch from a scanned one.
        wOinitFinishWorkViewModel.setMantenId(getIntent().getExtras().getInt("mantenId", 0),
                getIntent().getExtras().getInt("rowMantenId", 0));
        wOinitFinishWorkViewModel.setWorkCenterId((getIntent().getExtras().getInt("workCenterId", 0)));
        wOinitFinishWorkViewModel.setDnisNFC(getIntent().getExtras().getString("dnisNFC", ""));
        wOinitFinishWorkViewModel.setNFCTag(getIntent().getExtras().getString("nfcTag", ""));
        wOinitFinishWorkViewModel.setNfcTagReverse(getIntent().getExtras().getString("nfcTagReverse", ""));
        wOinitFinishWorkViewModel.setQRCodebar(getIntent().getExtras().getString("QRcodebar", ""));
        wOinitFinishWorkViewModel.setAssetId((getIntent().getExtras().getInt("assetId", 0)));
        wOinitFinishWorkViewModel.setInterventionId((getIntent().getExtras().getInt("interventionId", 0)));
        wOinitFinishWorkViewModel.setWorkOrderType((getIntent().getExtras().getInt("m_Tipo", 0)));
        wOinitFinishWorkViewModel.setIndividualConductive((getIntent().getExtras().getInt("individualConductive", 0)));
        // Runs after all the setters, since the view model works from the ids, tag and code
        // already stored.
        wOinitFinishWorkViewModel.initialWOInitFinishWork();

        // Both the tag and the code are empty only on a manual launch. That path wires up the
        // companion picker, the companion list and the button. A scanned launch skips all of this
        // and saves immediately, or after the detail line is chosen when one is required.
        if ((wOinitFinishWorkViewModel.getNFCTag().equals("") && wOinitFinishWorkViewModel.getQRCodebar().equals(""))) {
            setWorkerCompanionAvailableSpinner();

            setWorkerCompanionsAdapter();
            wOinitFinishWorkViewModel.getWorkerCompanionsData().observe(this, (List<OperAcompananteBE> companionWorkers) -> {
                if (companionWorkers != null) {
                    companionWorkerAdapter.updateData(companionWorkers);
                }
            });

            // The initial-work text picks the screen mode: a non-empty description means the
            // finish state, an empty one the start state.
            wOinitFinishWorkViewModel.getInitialWorkData().observe(this, this::setTextInitialFinishWork);

            // The button saves whatever companions and ids the view model holds at the time of the
            // click.
            initialFinishbtn.setOnClickListener(view -> wOinitFinishWorkViewModel.saveInitFinishWork());
        } else if (!(ValoresGenerales.isCustomerFV() && wOinitFinishWorkViewModel.getWorkOrderType() == MantenBE.CONDUCTIVE &&
                wOinitFinishWorkViewModel.isIndividualConductive() && wOinitFinishWorkViewModel.isInitialWork())) {
            // Skipped when the detail list is opened below; the save then happens in the result
            // callback.
            wOinitFinishWorkViewModel.saveInitFinishWork();
        }

        // The message is cleared before the toast, so observing again does not show the same text
        // a second time.
        wOinitFinishWorkViewModel.getErrorMsgData().observe(this, (String errorMsg) -> {
            if (!errorMsg.equals("")) {
                wOinitFinishWorkViewModel.setErrorMsg("");
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });

        // Any non-empty confirmation ends the screen, on both the manual path and the scanned
        // path.
        wOinitFinishWorkViewModel.getDataInsertedMsgData().observe(this, (String dataInsertedMsg) -> {
            if (!dataInsertedMsg.equals("")) {
                Toast.makeText(this, dataInsertedMsg, Toast.LENGTH_LONG).show();

                // Sends back an empty Intent: the caller gets only the OK code, with no extras.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });

        // Registered inside onCreate, because the AndroidX result API does not allow registering
        // once the activity has started.
        requestListMantenDetailResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The detail id is taken only when the list returns OK with extras; a back
                    // press or any other result closes this screen too.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                        wOinitFinishWorkViewModel.setConductiveIndividualId(result.getData().getExtras().getInt("mantenDetailId", 0));
                        // On a manual launch the id is only stored and is used by the next button
                        // save; a scanned launch saves right away.
                        if (!(wOinitFinishWorkViewModel.getNFCTag().equals("") && wOinitFinishWorkViewModel.getQRCodebar().equals(""))) {
                            wOinitFinishWorkViewModel.saveInitFinishWork();
                        }
                    } else {
                        finish();
                    }
                });

        // Same test as the branch above, so the detail list opens exactly when the immediate
        // scanned save was skipped.
        if (ValoresGenerales.isCustomerFV() && wOinitFinishWorkViewModel.getWorkOrderType() == MantenBE.CONDUCTIVE &&
                wOinitFinishWorkViewModel.isIndividualConductive() && wOinitFinishWorkViewModel.isInitialWork()) {
            Intent intent = new Intent(this, ActListMantenDetail.class);
            intent.putExtra("IDMANT", wOinitFinishWorkViewModel.getMantenId());
            requestListMantenDetailResultLauncher.launch(intent);
        }
    }

    private void bindViews() {
        titleTxt = findViewById(R.id.titleTxt);
        infoTxt = findViewById(R.id.infoTxt);
        infoLayoutEnd = findViewById(R.id.infoLayoutEnd);
        infoLayoutInit = findViewById(R.id.infoLayoutInit);
        workerCompanionAvailableSpinner = findViewById(R.id.workerCompanionAvailableSpinner);
        workerCompanionList = findViewById(R.id.workerCompanionList);
        initialFinishbtn = findViewById(R.id.initialFinishbtn);
        spinnerLinear = findViewById(R.id.spinnerLinear);
        workerCompanionTitleLbl = findViewById(R.id.workerCompanionTitleLbl);

        // For SRG_GLOBAL the companion picker and list are hidden, whatever mode the screen ends
        // up in.
        if (ValoresGenerales.isCustomerSRG_GLOBAL()) {
            spinnerLinear.setVisibility(View.GONE);
            workerCompanionList.setVisibility(View.GONE);
        }
    }

    /**
     * In finish mode the picker is hidden so no more companions can be added, and the list title
     * is shown; start mode only shows its info block and sets the texts.
     */
    private void setTextInitialFinishWork(String mDesOT) {
        if (!mDesOT.equals("")) {
            titleTxt.setText(getString(R.string.str_edit_correctivo_finalizar_trabajo));
            infoLayoutEnd.setVisibility(View.VISIBLE);
            infoTxt.setText(mDesOT);
            initialFinishbtn.setText(getString(R.string.str_edit_correctivo_finalizar_trabajo));
            // When finishing, companions can no longer be added
            spinnerLinear.setVisibility(View.GONE);
            workerCompanionTitleLbl.setVisibility(View.VISIBLE);
        } else {
            infoLayoutInit.setVisibility(View.VISIBLE);
            titleTxt.setText(getString(R.string.str_edit_correctivo_iniciar_trabajo));
            initialFinishbtn.setText(getString(R.string.str_edit_correctivo_iniciar_trabajo));
        }
    }

    /**
     * Builds the companion list; the observer in onCreate fills it through updateData whenever the
     * view model emits a non-null list.
     */
    private void setWorkerCompanionsAdapter() {

        workerCompanionList.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        workerCompanionList.setLayoutManager(mLayoutManager);

        // Tapping a row asks for confirmation, then removes that companion by its ID_OPER through
        // the view model, which is expected to emit the updated list.
        companionWorkerAdapter = new CompanionWorkerAdapter((view, position) -> {
            OperAcompananteBE item = companionWorkerAdapter.getItemSelect(position);
            String mensaje = getString(R.string.str_desea_eliminar_acompanante, item.getNombre());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(mensaje)
                    .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> wOinitFinishWorkViewModel.removeWorkerCompanion(item.ID_OPER))
                    .setNegativeButton(R.string.msj_no, null);
            builder.show();
        }, null);
        workerCompanionList.setAdapter(companionWorkerAdapter);
    }

    private void setWorkerCompanionAvailableSpinner() {
        // TYPE_NULL stops the keyboard, so the AutoCompleteTextView works as a drop-down picker
        // only.
        if (acompananteSpinnerAdapter != null) {
            workerCompanionAvailableSpinner.setAdapter(acompananteSpinnerAdapter);
            workerCompanionAvailableSpinner.setInputType(InputType.TYPE_NULL);
        } else {
            // The adapter is built from the view model's available companions when this runs, so
            // companions made available later are not in it.
            acompananteSpinnerAdapter = new CompanionWorkerSpinnerAdapter(this, android.R.layout.simple_spinner_item, wOinitFinishWorkViewModel.getWorkerCompanionsAvailable());
            workerCompanionAvailableSpinner.setAdapter(acompananteSpinnerAdapter);
            workerCompanionAvailableSpinner.setInputType(InputType.TYPE_NULL);
            workerCompanionAvailableSpinner.setOnItemClickListener((parent, view, position, id) -> {
                CompanionWorkerBL itemSelected = (CompanionWorkerBL) parent.getItemAtPosition(position);
                if (itemSelected != null) {
                    // The false argument sets the text without filtering, so the drop-down still
                    // lists every companion.
                    workerCompanionAvailableSpinner.setText(itemSelected.name, false);
                    wOinitFinishWorkViewModel.setWorkerCompanion(itemSelected);
                }
            });
        }
    }
}
