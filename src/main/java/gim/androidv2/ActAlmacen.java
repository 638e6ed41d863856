/*
 * Looks up stock items by tag, reference or description. The tag can be typed or filled from a
 * barcode or QR scan started through a result launcher. A search shows a progress dialog and hands
 * the three texts to the ViewModel, whose results come back through three LiveData values: an
 * error text, a list of matches, and a single chosen item. A one-item list is promoted to the
 * single item; a longer list fills the RecyclerView, and tapping a row promotes that row. Each
 * observer resets its LiveData after using it so the same result is not shown twice when observers
 * are attached again.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.adapters.ReferenceDataAdapter;
import gim.androidv2.business_logic.ReferenceData;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActAlmacenViewModel;

public class ActAlmacen extends ActivityGIM {

    private LinearLayout dataLinear;
    private LinearLayout listLinear;

    private TextInputEditText tagTxt;
    private TextInputEditText referenceTxt;
    private TextInputEditText descriptionTxt;
    private TextInputEditText referenceDataTxt;
    private TextInputEditText descriptionDataTxt;
    private TextInputEditText locationDataTxt;
    private TextInputEditText stockDataTxt;
    private RecyclerView referenceList;

    private ActAlmacenViewModel actAlmacenViewModel;


    /**
     * Created by each search and dismissed by the error and list observers.
     */
    AlertDialog progressDialog;
    ActivityResultLauncher<Intent> requestBarcodeResultLauncher;
    ReferenceDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_act_almacen);

        actAlmacenViewModel = new ViewModelProvider(this).get(ActAlmacenViewModel.class);

        bindViews();

        // Registered in onCreate because result launchers must be registered before the activity
        // starts. A successful scan copies SCAN_RESULT into the tag field; a cancelled scan or
        // missing data leaves it unchanged.
        requestBarcodeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String contents = data.getStringExtra("SCAN_RESULT");
                                tagTxt.setText(contents);
                            }
                        }
                    }
                });

        // Shows the detail panel for one item and hides the list.
        actAlmacenViewModel.getReferenceData().observe(this, referenceData -> {
            if (referenceData != null) {
                // Resetting to null makes this a one-shot event; the null it posts comes back to
                // this observer and is skipped by the null check.
                actAlmacenViewModel.setReferenceDataMutableLiveData(null);
                dataLinear.setVisibility(View.VISIBLE);
                listLinear.setVisibility(View.GONE);
                referenceDataTxt.setText(referenceData.getReference());
                descriptionDataTxt.setText(referenceData.getDescription());
                locationDataTxt.setText(referenceData.getLocation());
                stockDataTxt.setText(referenceData.getStock());
            }
        });

        // An empty string means no error; the text is reset to "" after the toast so it is not
        // shown again.
        actAlmacenViewModel.getError().observe(this, s -> {
            if (!s.equals("")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                actAlmacenViewModel.setError("");
                Toast.makeText(this, s, Toast.LENGTH_LONG).show();
            }
        });

        // A null or empty list is ignored here.
        actAlmacenViewModel.getReferenceDataList().observe(this, referenceList -> {
            if (referenceList != null && referenceList.size() > 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // With one match the item is passed straight to the detail observer; with three,
                // all three rows go into the list.
                if (referenceList.size() == 1) {
                    actAlmacenViewModel.setReferenceDataMutableLiveData(referenceList.get(0));
                    actAlmacenViewModel.setReferenceDataList(null);
                } else {
                    listLinear.setVisibility(View.VISIBLE);
                    this.referenceList.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    this.referenceList.setLayoutManager(layoutManager);
                    // The tap handler reads the adapter field, which is assigned before any row
                    // can be tapped.
                    adapter = new ReferenceDataAdapter((v1, position) -> {
                        ReferenceData referenceData = adapter.getItemSelect(position);
                        actAlmacenViewModel.setReferenceDataMutableLiveData(referenceData);
                    }, actAlmacenViewModel.getReferenceDataList().getValue());
                    this.referenceList.setAdapter(adapter);
                    // Cleared only after the adapter was built from getValue above; clearing first
                    // would hand the adapter null.
                    actAlmacenViewModel.setReferenceDataList(null);
                }
            }
        });
    }

    public void bindViews() {
        dataLinear = findViewById(R.id.dataLinear);
        tagTxt = findViewById(R.id.tagTxt);
        referenceTxt = findViewById(R.id.referenceTxt);
        descriptionTxt = findViewById(R.id.descriptionTxt);
        referenceDataTxt = findViewById(R.id.referenceDataTxt);
        descriptionDataTxt = findViewById(R.id.descriptionDataTxt);
        locationDataTxt = findViewById(R.id.locationDataTxt);
        stockDataTxt = findViewById(R.id.stockDataTxt);
        listLinear = findViewById(R.id.listLinear);
        referenceList = findViewById(R.id.referenceList);
    }

    public void clickReaderBtn(View view) {
        requestBarcodeResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(this));
    }

    public void clickExitBtn(View view) {
        FunctionsUtil.hideKeyboard(this, view);

        finish();
    }

    /**
     * Clears the three search inputs and hides both panels; the detail fields keep their text
     * until the next result.
     */
    public void clickCleanBtn(View view) {
        tagTxt.setText("");
        referenceTxt.setText("");
        descriptionTxt.setText("");
        listLinear.setVisibility(View.GONE);
        dataLinear.setVisibility(View.GONE);
    }

    /**
     * Null texts are sent as "", so blank criteria reach the ViewModel as empty strings.
     */
    public void clickSearchBtn(View view) {
        dataLinear.setVisibility(View.GONE);
        listLinear.setVisibility(View.GONE);

        progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_buscando));

        actAlmacenViewModel.searchReference(tagTxt.getText() != null ? tagTxt.getText().toString() : "", referenceTxt.getText() != null ? referenceTxt.getText().toString() : "", descriptionTxt.getText() != null ? descriptionTxt.getText().toString() : "");
    }
}
