/*
 * Lists the asset replacements recorded for one maintenance order and asset, and lets the user add
 * or delete them. The ids come from the launch extras and are held by the view model, which loads
 * the list and publishes it as LiveData. The add button opens ActSustituirESM with both ids, and
 * the list is reloaded when it returns OK. The first emission creates the RecyclerView adapter;
 * later emissions update that same adapter in place.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gim.androidv2.adapters.ListaSustitucionesESMAdapter;
import gim.androidv2.businessentities.SustitucionEsmBE;
import gim.androidv2.viewmodels.WorkOrderReplaceAssetViewModel;

import java.util.List;
import java.util.Objects;

public class ActWOReplaceAssetActivity extends AppCompatActivity {

    /**
     * Extra keys passed to ActSustituirESM for the order and asset ids.
     */
    public static final String ARG_MANTEN_ID = "MANTEN_ID";
    public static final String ARG_MAQUINA_ID = "MAQUINA_ID";

    /**
     * Registered in onCreate because the result API requires registration before the activity
     * starts.
     */
    ActivityResultLauncher<Intent> requestSustituirESMResultLauncher;

    //region viewModel
    private WorkOrderReplaceAssetViewModel workOrderReplaceAssetViewModel;
    //endregion

    //region views
    private RecyclerView replacementList;
    private FloatingActionButton replaceBtn;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_w_o_replace_asset);

        workOrderReplaceAssetViewModel = new ViewModelProvider(this).get(WorkOrderReplaceAssetViewModel.class);

        // Missing extras become 0 and are passed on unchanged to the view model and to
        // ActSustituirESM.
        workOrderReplaceAssetViewModel.setMantenId(getIntent().getExtras().getInt("mantenId", 0));
        workOrderReplaceAssetViewModel.setAssetId(getIntent().getExtras().getInt("assetId", 0));

        bindViews();

        requestSustituirESMResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled screen leaves the list as it is; only an OK result triggers a
                    // reload.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        workOrderReplaceAssetViewModel.getAssetReplacements();
                    }
                });

        replaceBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, ActSustituirESM.class);
            intent.putExtra(ARG_MANTEN_ID, workOrderReplaceAssetViewModel.getMantenId());
            intent.putExtra(ARG_MAQUINA_ID, workOrderReplaceAssetViewModel.getAssetId());
            requestSustituirESMResultLauncher.launch(intent);
        });

        // Null emissions are ignored, so the list keeps whatever it showed before.
        workOrderReplaceAssetViewModel.getAssetReplacementsData().observe(this, (List<SustitucionEsmBE> assetReplacements) -> {
            if (assetReplacements != null) {
                displayReplacements(assetReplacements);
            }
        });

        workOrderReplaceAssetViewModel.getErrorMsgData().observe(this, (String errorMsg) -> {
            if (!errorMsg.equals("")) {
                // Cleared first, so LiveData does not show it again after a recreation.
                workOrderReplaceAssetViewModel.setErrorMsg("");
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });

        // The first load is requested after every observer is attached.
        workOrderReplaceAssetViewModel.getAssetReplacements();

        setTitle(R.string.str_alt_sustitucion_esm);
    }

    private void bindViews() {
        replacementList = findViewById(R.id.replacementList);
        replaceBtn = findViewById(R.id.replaceBtn);
    }

    public void displayReplacements(List<SustitucionEsmBE> assetReplacements) {

        // Whether the adapter exists decides between creating it and updating it, so the layout
        // manager and delete callback are set up only once.
        if (replacementList.getAdapter() == null) {
            ListaSustitucionesESMAdapter listaSustitucionesESMAdapter = new ListaSustitucionesESMAdapter(assetReplacements,this::deleteReplacement);
            replacementList.setHasFixedSize(true);
            replacementList.setLayoutManager(new LinearLayoutManager(this));
            replacementList.setAdapter(listaSustitucionesESMAdapter);
        } else {
            updateReplacementList(assetReplacements);
        }
    }

    public void updateReplacementList(List<SustitucionEsmBE> assetReplacements) {
        // Called only after displayReplacements has attached the adapter, so the cast and the
        // non-null check hold.
        ListaSustitucionesESMAdapter listaSustitucionesESMAdapter = (ListaSustitucionesESMAdapter) Objects.requireNonNull(replacementList.getAdapter());
        listaSustitucionesESMAdapter.updateList(assetReplacements);
    }

    /**
     * Deletion goes through the view model; the list changes only when it publishes new
     * replacement data.
     */
    private void deleteReplacement(SustitucionEsmBE item) {
        workOrderReplaceAssetViewModel.deleteReplacement(item);
    }
}
