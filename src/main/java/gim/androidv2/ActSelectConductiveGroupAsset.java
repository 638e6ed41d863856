/*
 * Shows a list of assets and returns the one the user taps. The asset IDs arrive as the assetDNIs
 * string extra and go to SelectConductiveGroupAssetViewModel, which loads them from the database
 * and publishes the list as LiveData. The RecyclerView adapter observes that list. Tapping a row
 * sets RESULT_OK with assetId and assetRowId and closes the activity.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.SelectionAssetAdapter;
import gim.androidv2.business_logic.AssetBL;
import gim.androidv2.viewmodels.SelectConductiveGroupAssetViewModel;

public class ActSelectConductiveGroupAsset extends AppCompatActivity {
    private RecyclerView assetList;
    private SelectionAssetAdapter selectionAssetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar has to be removed before the content view is set, so this comes before
        // setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_select_conductive_group_asset);

        SelectConductiveGroupAssetViewModel model = new ViewModelProvider(this).get(SelectConductiveGroupAssetViewModel.class);
        // If the key is absent, getString returns an empty string.
        model.setDnis(getIntent().getExtras().getString("assetDNIs",""));

        bindViews();
        // The adapter is created before the load and the observer start, so the observer's updates
        // have an adapter to fill.
        setAdapter();
        model.getDnisFromBDD();
        model.getAssets().observe(this, assetBLList -> {
            // Null lists are ignored, so the list keeps its last contents.
            if (assetBLList != null){
                selectionAssetAdapter.updateData(assetBLList);
            }
        });

    }

    private void bindViews() {
        assetList = findViewById(R.id.assetList);
    }

    private void setAdapter(){
        assetList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        assetList.setLayoutManager(linearLayoutManager);
        // The tapped position is used to read that asset back from the adapter before its IDs are
        // returned.
        selectionAssetAdapter = new SelectionAssetAdapter((view, position) -> {
            AssetBL assetBL = selectionAssetAdapter.getItemSelect(position);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("assetId",assetBL.id);
            returnIntent.putExtra("assetRowId", assetBL.rowId);
            setResult(RESULT_OK,returnIntent);
            finish();
        },null);
        assetList.setAdapter(selectionAssetAdapter);
    }
}
