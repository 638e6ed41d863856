/*
 * Loads assets for a stored DNIs string: setDnis must come first, then getDnisFromBDD queries the
 * model and publishes the list to assets. Because it uses setValue, getDnisFromBDD must run on the
 * main thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.SelectConductiveGroupAssetModel;
import gim.androidv2.business_logic.AssetBL;

import java.util.List;

public class SelectConductiveGroupAssetViewModel extends AndroidViewModel {

    private final SelectConductiveGroupAssetModel selectConductiveGroupAssetModel;
    private final MutableLiveData<List<AssetBL>> assets;
    private String assetDnis;

    public SelectConductiveGroupAssetViewModel(Application application) {
        super(application);
        selectConductiveGroupAssetModel = new SelectConductiveGroupAssetModel();
        assets = new MutableLiveData<>();
    }

    public void setDnis(String dnis){
        assetDnis = dnis;
    }
    public void getDnisFromBDD(){
        assets.setValue(selectConductiveGroupAssetModel.getAssetsFromBDD(assetDnis));
    }

    public MutableLiveData<List<AssetBL>> getAssets() {
        return assets;
    }
}
