/*
 * Links an NFC code, passed in by the caller, to a department tree branch picked in ActArbol, and
 * sends the link through the ActAssignToDepartmentalTreeBranchViewModel. The view model reports
 * back through three LiveData values (a message, a progress flag and a finish flag), and onCreate
 * subscribes to each of them. Picking a branch stores its id in the view model and shows the NFC
 * data the view model returns for it.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActAssignToDepartmentalTreeBranchViewModel;

public class ActAssignToDepartmentalTreeBranch extends AppCompatActivity {
    TextInputEditText departmentTreeBranchTxt;
    TextInputEditText NFCCodeTxt;
    TextInputEditText NFCCodeOldTxt;
    ActAssignToDepartmentalTreeBranchViewModel actAssignToDepartmentalTreeBranchViewModel;
    private AlertDialog progressDialog;
    ActivityResultLauncher<Intent> requestArbolResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_to_department_tree_branch);
        actAssignToDepartmentalTreeBranchViewModel = new ViewModelProvider(this).get(ActAssignToDepartmentalTreeBranchViewModel.class);

        //Asignar la toolbar de la activity
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

        bindViews();

        // The code comes only from the caller's m_cod_nfc extra and is displayed as the view model
        // holds it.
        String nfcValue = getIntent().getStringExtra("m_cod_nfc");
        actAssignToDepartmentalTreeBranchViewModel.setCodNFC(nfcValue);
        NFCCodeTxt.setText(actAssignToDepartmentalTreeBranchViewModel.getCodNFC());

        // A non-empty message is shown once and then reset to "". The observer then gets that
        // empty value and ignores it, so the toast does not repeat on the next subscription.
        actAssignToDepartmentalTreeBranchViewModel.getMessage().observe(this, message -> {
            if(!message.equals("")){
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                actAssignToDepartmentalTreeBranchViewModel.setMessage("");
            }
        });

        actAssignToDepartmentalTreeBranchViewModel.getProgressDialog().observe(this, show -> {
            if(show){
                // Every true value builds a new dialog, and any earlier one is dismissed first.
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere),
                        getString(R.string.str_alt_guardando));
            }else{
                // A false value only closes the current dialog, if there is one.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });

        // Send success closes the screen with RESULT_OK and an empty intent, and the caller sees
        // no other data.
        actAssignToDepartmentalTreeBranchViewModel.getFinish().observe(this, finish ->{
            if(finish){
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        requestArbolResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // The branch id is stored before getOldNfcData is called, so that call
                            // runs with the newly chosen branch already in the view model.
                            actAssignToDepartmentalTreeBranchViewModel.setArbol32Id(data.getExtras().getString("SelectedArbolId"));
                            departmentTreeBranchTxt.setText(data.getExtras().getString("SelectedDescrip"));
                            NFCCodeOldTxt.setText(actAssignToDepartmentalTreeBranchViewModel.getOldNfcData());
                        }
                    }
                });
    }

    public void bindViews() {
        departmentTreeBranchTxt = findViewById(R.id.departmentTreeBranchTxt);
        NFCCodeTxt = findViewById(R.id.NFCCodeTxt);
        NFCCodeOldTxt = findViewById(R.id.NFCCodeOldTxt);
    }

    /**
     * The picker opens with an empty Contrato_ID and tree type "arbol32", so it is not tied to any
     * work center.
     */
    public void clickDepartmentTreeBranchSearch(View v) {
        Intent intent = new Intent(this, ActArbol.class);
        intent.putExtra("Contrato_ID", "");
        intent.putExtra("TipoArbol", "arbol32");
        requestArbolResultLauncher.launch(intent);
    }

    public void clickExitBtn(View v) {
        finish();
    }

    /**
     * Only starts the send; the progress, message and finish observers handle what follows.
     */
    public void clickSendBtn(View v) {
        actAssignToDepartmentalTreeBranchViewModel.sendData();
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before the window is torn down, so it does not outlive
        // the activity.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }
}
