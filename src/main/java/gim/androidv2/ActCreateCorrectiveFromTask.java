/*
 * Creates a corrective maintenance from a task: the user picks a work center, then an asset, then
 * a task, and sends the result through the view model. onCreate must bind the controls before
 * reading the intent, because getDataFromIntents writes into the asset fields, and bindData then
 * fills the work center dropdown. The two result launchers feed choices from the work center
 * search and the asset search back into the view model and re-run selectWorkcenterSpinner. The
 * cleanText flag decides whether a work center change clears the asset, and the sendFinish
 * LiveData reports how the send ended.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActCreateCorrectiveFromTaskViewModel;

public class ActCreateCorrectiveFromTask extends ActivityGIM {

    private static final String CLASS_NAME = "ActCreateCorrectiveFromTask";
    private Activity m_activity;
    ActCreateCorrectiveFromTaskViewModel actCreateCorrectiveFromTaskViewModel;
    AutoCompleteTextView workcenterSpinner;
    AutoCompleteTextView taskSpinner;
    ImageButton workCenterBtn;
    TextInputEditText assetTxt;
    TextInputEditText tagTxt;
    ImageButton assetBtn;
    TextInputEditText taskDescriptionTxt;
    TextInputLayout taskLayout;
    TextInputLayout workCenterLayout;
    LinearLayout taskDescriptionLayout;
    AlertDialog progressDialog;
    /**
     * Work center search result; the chosen ID comes back as a string extra.
     */
    ActivityResultLauncher<Intent> requestClienteZonaCentroResultLauncher;
    /**
     * Asset search result; the chosen asset comes back by its DNI.
     */
    ActivityResultLauncher<Intent> requestBuscarEquipoResultLauncher;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            this.m_activity = this;

            setContentView(R.layout.crearcorrectivodesdetareacorrectiva);
            setTitle(R.string.str_crear_correc_desde_tarea);

            // Instancio e inicializo la Entidad
            actCreateCorrectiveFromTaskViewModel = new ViewModelProvider(this).get(ActCreateCorrectiveFromTaskViewModel.class);

            // bindeo componetes de la UI
            bindControls();
            // recupero datos de Intents
            getDataFromIntents();
            // bindeo datos
            bindData();

            requestClienteZonaCentroResultLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Bundle bundle = data.getExtras();
                                // The ID is parsed to an int and stored first, so that
                                // selectWorkcenterSpinner can find the matching adapter entry by
                                // that ID.
                                actCreateCorrectiveFromTaskViewModel.setWorkcenterId( Integer.parseInt( bundle.getString("SelectedClienteZonaCentro_ID") ) );
                                selectWorkcenterSpinner();
                            }

                        }
                    });

            requestBuscarEquipoResultLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if(data != null) {
                                Bundle bundle = data.getExtras();
                                actCreateCorrectiveFromTaskViewModel.setAssetDNI( bundle.getString("DNI") );
                                // Clearing the asset data and setting cleanText to false make the
                                // next setWorkcenterSpinner keep the asset just chosen instead of
                                // wiping it; setWorkcenterSpinner then sets the flag back to true.
                                actCreateCorrectiveFromTaskViewModel.setAssetData("");
                                actCreateCorrectiveFromTaskViewModel.setCleanText(false);
                                selectWorkcenterSpinner();
                                assetTxt.setText(actCreateCorrectiveFromTaskViewModel.getAssetDescrip());
                                tagTxt.setText(actCreateCorrectiveFromTaskViewModel.getAssetTag());
                                // Tasks are only enabled when an asset DNI actually came back; an
                                // empty DNI leaves the task dropdown as setWorkcenterSpinner left
                                // it.
                                if(actCreateCorrectiveFromTaskViewModel.getAssetDNI().length() > 0 )
                                    enableTask(true);
                            }
                        }
                    });

            // Sending reports 0 while idle, 1 on success and other positive values on failure.
            actCreateCorrectiveFromTaskViewModel.getSendFinish().observe(this, r -> {
                // Any positive value is reset to 0 at once, so a redelivery of the last LiveData
                // value to a new observer does not show the message again.
                if(r > 0) actCreateCorrectiveFromTaskViewModel.setSendFinish(0);
                if(r > 0) {
                    // Dismisses the dialog opened when sending started in onOptionsItemSelected.
                    if (progressDialog != null) progressDialog.dismiss();
                    if(r == 1) {
                        // The new maintenance check only runs here when no synchronization is
                        // already in progress.
                        if(!FunctionsUtil.sincronizacionEnProceso()) {
                            ValoresGenerales.timerCheckNewMaintenances.run();
                        }
                        // On success the screen is left only after the user closes the message:
                        // option "0" opens the main menu, any other option just finishes.
                        FunctionsUtil.showMessageActivity(actCreateCorrectiveFromTaskViewModel.getMsj(), this.m_activity, () -> {
                            // Salir activity
                            if (actCreateCorrectiveFromTaskViewModel.getOptionFromIntent().equals("0")) {
                                this.startActivity(new Intent(this, ActMenu.class));
                            }else {
                                this.finish();
                            }
                        });
                    } else {
                        FunctionsUtil.showMessageActivity(actCreateCorrectiveFromTaskViewModel.getMsj(), this.m_activity);
                        FunctionsUtil.generateInfoLog("mantenimeinto correctiva no creado, msj: " + actCreateCorrectiveFromTaskViewModel.getMsj() );
                    }
                }
            });
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void bindControls() {
        this.workcenterSpinner = findViewById(R.id.workcenterSpinner);
        this.taskSpinner = findViewById(R.id.taskSpinner);
        this.workCenterBtn = findViewById( R.id.workCenterBtn);
        this.assetTxt = findViewById(R.id.assetTxt );
        this.tagTxt = findViewById(R.id.tagTxt);
        this.taskLayout = findViewById(R.id.taskLayout);
        this.workCenterLayout = findViewById( R.id.workCenterLayout);
        this.assetBtn = findViewById(R.id.assetBtn);
        this.taskDescriptionLayout = findViewById(R.id.taskDescriptionLayout);
        this.taskDescriptionTxt = findViewById(R.id.taskDescriptionTxt);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.crearcorrectivodesdetarea, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.mnu_enviar_eq) {
            if (FunctionsUtil.isOnline()) {
                // The task description comes from the checklist for GUISSONA when a checklist ID
                // was passed, or from the free-text field for GOIKOA; other customers send without
                // setting it here.
                if(ValoresGenerales.isCustomerGUISSONA() && actCreateCorrectiveFromTaskViewModel.getCheckmId() > 0){
                    actCreateCorrectiveFromTaskViewModel.setTaskDescripFromCheckm();
                }else if(ValoresGenerales.isCustomerGOIKOA()){
                    actCreateCorrectiveFromTaskViewModel.setTaskDescrip( taskDescriptionTxt.getText() != null ? taskDescriptionTxt.getText().toString() : "" );
                }
                // validate returns an empty string when the data is complete, and otherwise
                // returns the message that is shown to the user.
                String msjError = actCreateCorrectiveFromTaskViewModel.validate();
                if (msjError.equals("")) {
                    // Kept in a field so the sendFinish observer can dismiss it when the view
                    // model answers.
                    this.progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_validando_ws_));
                    actCreateCorrectiveFromTaskViewModel.sendTask();
                } else
                    FunctionsUtil.showMessage(msjError, Toast.LENGTH_LONG);
            } else
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
            return true;
        }
        else if (item.getItemId() == R.id.mnu_salir_eq) {
            // Leaving through the menu always asks for confirmation.
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        // With option "0" back closes at once; any other option asks for confirmation first.
        if(actCreateCorrectiveFromTaskViewModel.getOptionFromIntent().equals("0")){
            finish();
        } else {
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getDataFromIntents() {
        // Missing extras become "" or 0, so later equals("0") and greater-than-zero checks work
        // without null handling.
        actCreateCorrectiveFromTaskViewModel.setOptionFromIntent(getIntent().getStringExtra("mOpcion") == null ? "" : getIntent().getStringExtra("mOpcion"));
        actCreateCorrectiveFromTaskViewModel.setAssetId(getIntent().getIntExtra("ID_MAQUINA", 0));
        actCreateCorrectiveFromTaskViewModel.setNoticeId(getIntent().getIntExtra("mIdAviso", 0));
        actCreateCorrectiveFromTaskViewModel.setCheckmId(getIntent().getIntExtra("mIdCheck", 0));
        actCreateCorrectiveFromTaskViewModel.setCheckmRowId(getIntent().getIntExtra("mIRowdCheck", 0));
        actCreateCorrectiveFromTaskViewModel.setAssetData(getIntent().getStringExtra("NFC_VALUE"));
        actCreateCorrectiveFromTaskViewModel.setCheckmTxt(getIntent().getStringExtra("checkmTxt") == null ? "" : getIntent().getStringExtra("checkmTxt"));
        actCreateCorrectiveFromTaskViewModel.setCheckmObserv(getIntent().getStringExtra("observ") != null ? getIntent().getStringExtra("observ") : "");
        actCreateCorrectiveFromTaskViewModel.setCheckmIdMantenId(getIntent().getIntExtra("mantenId", 0));

        // Read back from the view model after the extras are stored, so a screen opened for a
        // given asset shows its description and tag at once.
        assetTxt.setText( actCreateCorrectiveFromTaskViewModel.getAssetDescrip() );
        tagTxt.setText( actCreateCorrectiveFromTaskViewModel.getAssetTag() );
    }

    /**
     * Applies a work center choice. When cleanText is set it first clears the asset, resets the
     * task to the adapter's first entry and disables tasks; when it is not set it only sets the
     * flag again, so exactly one selection after an asset search keeps the asset. Example: the
     * user picks center 5 with assetId 0, so the ID 5 is stored but tasks stay disabled until an
     * asset is chosen.
     */
    private void setWorkcenterSpinner( EstructuraGuellBE workcenterBE) {
        workcenterSpinner.setText(workcenterBE.toString(), false);
        if(actCreateCorrectiveFromTaskViewModel.isCleanText()) {
            assetTxt.setText( "" );
            actCreateCorrectiveFromTaskViewModel.setAssetDNI( "" );
            tagTxt.setText("");
            assetBtn.setEnabled( true );
            actCreateCorrectiveFromTaskViewModel.setAssetId( 0 );
            if(taskSpinner.getAdapter() != null){
                setTaskSpinner((EstructuraGuellBE) taskSpinner.getAdapter().getItem(0));
            }
            enableTask( false );
        }
        else actCreateCorrectiveFromTaskViewModel.setCleanText(true);

        // When the contract and asset may not be changed, work center and asset are locked and
        // tasks are enabled at once.
        if ( actCreateCorrectiveFromTaskViewModel.isNotModifyContractOrAsset() ) {
            enableWorkcenter( false );
            assetBtn.setEnabled( false );
            enableTask( true );
        } else {
            // An entry with ID -1 counts as no work center, so the stored ID drops to 0.
            if ( workcenterBE.getId() == -1 ) {
                actCreateCorrectiveFromTaskViewModel.setWorkcenterId(0);
                enableTask( false );
            } else {
                actCreateCorrectiveFromTaskViewModel.setWorkcenterId(workcenterBE.getId());
                enableTask( actCreateCorrectiveFromTaskViewModel.getAssetId() > 0 );
            }
        }
    }

    /**
     * A task ID of 0 or less counts as no task. For GOIKOA the description field mirrors the
     * choice: it is emptied and locked for no task, and filled with the task label and unlocked
     * otherwise.
     */
    private void setTaskSpinner( EstructuraGuellBE taskBE ) {
        this.taskSpinner.setText(taskBE.toString(), false);
        if ( taskBE.getId() <= 0) {
            actCreateCorrectiveFromTaskViewModel.setTaskId(0);
            if(ValoresGenerales.isCustomerGOIKOA()){
                taskDescriptionTxt.setText("");
                taskDescriptionTxt.setEnabled(false);
            }
        } else {
            actCreateCorrectiveFromTaskViewModel.setTaskId( taskBE.getId() );
            if(ValoresGenerales.isCustomerGOIKOA()) {
                taskDescriptionTxt.setText(taskBE.toString());
                taskDescriptionTxt.setEnabled(true);
            }
        }
    }

    protected void bindData() {
        // REVENGA gets its own hint text for the tag field.
        this.tagTxt.setHint( getString( ValoresGenerales.isCustomerREVENGA() ? R.string.str_matricula_esm_revenga : R.string.str_matricula_esm  ) );
        // The free-text description is only offered to GOIKOA when the screen does not come from a
        // notice.
        if(ValoresGenerales.isCustomerGOIKOA() && actCreateCorrectiveFromTaskViewModel.getNoticeId() <= 0)
            this.taskDescriptionLayout.setVisibility(View.VISIBLE);
        actCreateCorrectiveFromTaskViewModel.getWorkcenters();
        this.enableTask( false );
        // With an empty list no adapter is set and the work center stays unselected.
        if(actCreateCorrectiveFromTaskViewModel.getWorkcenterList().size() > 0) {
            ArrayAdapter<EstructuraGuellBE> adapterCliZonCen = new ArrayAdapter<>(this, R.layout.spinner_item, actCreateCorrectiveFromTaskViewModel.getWorkcenterList());
            adapterCliZonCen.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            this.workcenterSpinner.setAdapter(adapterCliZonCen);
            // TYPE_NULL keeps the keyboard from opening, so the field works as a dropdown only.
            this.workcenterSpinner.setInputType(InputType.TYPE_NULL);
            this.workcenterSpinner.setOnItemClickListener((parent, view, position, id) -> {
                setWorkcenterSpinner((EstructuraGuellBE) parent.getItemAtPosition(position));
            });
            // A work center ID already known to the view model is selected straight away;
            // otherwise the user must choose.
            if(actCreateCorrectiveFromTaskViewModel.getWorkcenterId() > 0)
                this.selectWorkcenterSpinner();
            else {
                enableWorkcenter( true );
                // With exactly two entries, the one at index 1 is selected automatically, so the
                // user does not have to tap the only remaining entry.
                if ( actCreateCorrectiveFromTaskViewModel.getWorkcenterList().size() == 2 )
                    setWorkcenterSpinner(actCreateCorrectiveFromTaskViewModel.getWorkcenterList().get(1));
            }
        }
    }

    /**
     * Opens the asset search limited to the current work center, whose ID is sent as a string.
     */
    public void clickSearchBtn( View view ) {
        // The stored NFC reading is reset so that an earlier scan is not reused by the search.
        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
        actCreateCorrectiveFromTaskViewModel.setCleanText(true);
        Intent seltag = new Intent(this, ActAssetSearch.class);
        seltag.putExtra("Contrato_ID", String.valueOf(actCreateCorrectiveFromTaskViewModel.getWorkcenterId()));
        seltag.putExtra("nombredelintent", CLASS_NAME);
        requestBuscarEquipoResultLauncher.launch(seltag);
    }

    /**
     * With tree selection on and more than 12 work centers, the dropdown is locked (except for
     * GEF) and the search button takes its place, following enabler. Otherwise the dropdown
     * follows enabler and the button is hidden. Example: 20 centers with the option set, for a
     * customer other than GEF, gives a locked dropdown and a visible button.
     */
    private void enableWorkcenter( boolean enabler ) {
        if(ValoresGenerales.options.Selec_centro_arbol_clzoce == 1) {
            if (actCreateCorrectiveFromTaskViewModel.getWorkcenterList().size() > 12) {
                if (!ValoresGenerales.isCustomerGEF()) {
                    this.workcenterSpinner.setEnabled(false);
                    workCenterLayout.setEnabled(false);
                }
                this.workCenterBtn.setVisibility(View.VISIBLE);
                this.workCenterBtn.setEnabled(enabler);
            } else {
                this.workcenterSpinner.setEnabled(enabler);
                workCenterLayout.setEnabled(enabler);
                this.workCenterBtn.setVisibility(View.GONE);
            }
        }
        else {
            this.workcenterSpinner.setEnabled(enabler);
            workCenterLayout.setEnabled(enabler);
            this.workCenterBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Its result comes back through requestClienteZonaCentroResultLauncher.
     */
    public void clickWorkCenterBtn( View view ) {
        Intent inte = new Intent( this, ActSearchClientAreaWorkcenter.class );
        inte.putExtra("nombreintent", "actfiltrarcentro");
        requestClienteZonaCentroResultLauncher.launch(inte);
    }

    /**
     * Scans the whole adapter for the stored work center ID. There is no break, so every matching
     * entry is applied, and nothing changes if none matches.
     */
    public void selectWorkcenterSpinner( ) {
        if(workcenterSpinner != null && workcenterSpinner.getAdapter() != null) {
            for (int i = 0; i < workcenterSpinner.getAdapter().getCount(); i++) {
                EstructuraGuellBE workcenterBE = (EstructuraGuellBE) workcenterSpinner.getAdapter().getItem(i);
                if (workcenterBE.getId() == actCreateCorrectiveFromTaskViewModel.getWorkcenterId()) {
                    setWorkcenterSpinner(workcenterBE);
                }
            }
        }
    }

    /**
     * Enabling reloads the task list every time. Disabling drops the adapter only when it is
     * missing or empty, so an existing task list stays in place while it is locked.
     */
    private void enableTask( boolean enabler ) {
        this.taskSpinner.setEnabled( enabler );
        taskLayout.setEnabled( enabler );
        if ( enabler ) {
            fillTaskSpinner();
        }
        else if(taskSpinner.getAdapter() == null || taskSpinner.getAdapter().getCount() == 0)
            this.taskSpinner.setAdapter( null );
    }

    /**
     * If the view model finds no tasks, a message is shown and any earlier adapter is left as it
     * was.
     */
    private void fillTaskSpinner( ) {
        actCreateCorrectiveFromTaskViewModel.getTasks();
        if(actCreateCorrectiveFromTaskViewModel.getTaskList().size() > 0) {
            ArrayAdapter<EstructuraGuellBE>  adapterAsig = new ArrayAdapter<>(this, R.layout.spinner_item, actCreateCorrectiveFromTaskViewModel.getTaskList());
            adapterAsig.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            this.taskSpinner.setAdapter(adapterAsig);
            this.taskSpinner.setInputType(InputType.TYPE_NULL);
            this.taskSpinner.setOnItemClickListener((parent, view, position, id) -> {
                setTaskSpinner((EstructuraGuellBE) parent.getItemAtPosition(position));
            });
        } else {
            FunctionsUtil.showMessageActivity(getString(R.string.err_no_tasks_found), this);
        }
    }

    /**
     * Asks before closing; "No" only closes the dialog.
     */
    private void exit() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msj_seguro_salir))
                .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> finish())
                .setNegativeButton(getString(R.string.msj_no), (dialog, id) -> dialog.cancel())
                .show();
    }
}
