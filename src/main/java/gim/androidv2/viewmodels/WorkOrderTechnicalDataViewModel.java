/*
 * Lists the assets of a work order, loads technical data for the chosen asset and refreshes that
 * data from the server. The caller must set assetId and assetDNIs before calling getAssets.
 * getAssets works in one of two modes: an empty DNIs string looks up the single asset by id,
 * otherwise assets are looked up by DNIs. The asset picked there, or later by setAssetSelection,
 * is the one that downloadTechnicalDataFromServer refreshes.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.WorkOrderTechnicalDataModel;
import gim.androidv2.R;
import gim.androidv2.business_logic.TechnicalDataBL;
import gim.androidv2.businessentities.SpinnerClassBE;

import java.util.List;

public class WorkOrderTechnicalDataViewModel extends AndroidViewModel {

    private int assetId;
    /**
     * Null until setAssetDNIs is called. getAssets and getAssetSelection call equals on it, so it
     * must be set before either is used.
     */
    private String assetDNIs;
    private int selectedAssetId;
    private final WorkOrderTechnicalDataModel workOrderTechnicalDataModel = new WorkOrderTechnicalDataModel();

    private final MutableLiveData<List<TechnicalDataBL>> technicalDataList = new MutableLiveData<>();
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>("");

    public WorkOrderTechnicalDataViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<TechnicalDataBL>> getTechnicalDataData(){
        return technicalDataList;
    }

    public MutableLiveData<String> getErrorMsgData(){
        return errorMsg;
    }

    public List<SpinnerClassBE> getAssets(){
        List<SpinnerClassBE> assets;
        if(assetDNIs.equals("")) {
            selectedAssetId = assetId;
            assets = workOrderTechnicalDataModel.getAssetsById(assetId);
        }
        else{
            assets = workOrderTechnicalDataModel.getAssetsByDNIs(assetDNIs);
            // In DNIs mode the first asset returned is preselected. With no assets,
            // selectedAssetId becomes -1.
            if(assets.size() > 0)
                selectedAssetId = assets.get(0).getIdClass();
            else
                selectedAssetId = -1;
        }
        return assets;
    }

    /**
     * Records the choice so a later server download targets this asset, then posts that asset's
     * locally stored technical data.
     */
    public void setAssetSelection(int assetId){
        selectedAssetId = assetId;
        List<TechnicalDataBL> technicalDataBLS = workOrderTechnicalDataModel.getTechnicalData(assetId);
        technicalDataList.postValue(technicalDataBLS);
    }

    /**
     * It returns assetId in id mode and, when DNIs are set, the asset preselected by getAssets.
     */
    public int getAssetSelection(){
        if(assetDNIs.equals(""))
            return assetId;
        else
            return selectedAssetId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg.setValue(errorMsg);
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public void setAssetDNIs(String assetDNIs) {
        this.assetDNIs = assetDNIs;
    }

    public void saveData(List<TechnicalDataBL> technicalDataBLS){
        workOrderTechnicalDataModel.saveData(technicalDataBLS);
    }

    public void downloadTechnicalDataFromServer(){
        workOrderTechnicalDataModel.downloadTechnicalDataFromServer(selectedAssetId, new WorkOrderTechnicalDataModel.RepositoryDownloadTechnicalDataFromServer<Boolean>() {
            @Override
            public void onComplete(Boolean success) {
                // On success the list is reloaded locally for selectedAssetId as it stands when
                // the callback runs. On failure the no-data-to-sync message is posted. postValue
                // is used because it can be called from any thread.
                if(success) {
                    List<TechnicalDataBL> technicalDataBLS = workOrderTechnicalDataModel.getTechnicalData(selectedAssetId);
                    technicalDataList.postValue(technicalDataBLS);
                }
                else
                    errorMsg.postValue(getApplication().getResources().getString(R.string.str_no_hay_datos_a_sincronizar));
            }
        });
    }
}
