/*
 * Shows and deletes the asset replacements recorded for one maintenance order. Call setMantenId
 * first, because getAssetReplacements queries by mantenId. Results and errors are published with
 * postValue, which can be called from any thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.WorkOrderReplaceAssetModel;
import gim.androidv2.R;
import gim.androidv2.businessentities.SustitucionEsmBE;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderReplaceAssetViewModel extends AndroidViewModel {

    private final MutableLiveData<List<SustitucionEsmBE>> replacementAsset = new MutableLiveData<>();
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>("");
    private int mantenId;
    private int assetId;
    private final WorkOrderReplaceAssetModel workOrderreplaceAssetModel = new WorkOrderReplaceAssetModel();

    public WorkOrderReplaceAssetViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<SustitucionEsmBE>> getAssetReplacementsData() {
        return replacementAsset;
    }

    public MutableLiveData<String> getErrorMsgData(){
        return errorMsg;
    }

    public void setErrorMsg(String err){
        errorMsg.postValue(err);
    }

    /**
     * A null result from the model is posted as an empty list, so this method never hands
     * observers null.
     */
    public void getAssetReplacements(){
        List<SustitucionEsmBE> sustitucionEsmBE = workOrderreplaceAssetModel.getAssetReplacements(mantenId);
        if(sustitucionEsmBE != null)
            replacementAsset.postValue(sustitucionEsmBE);
        else
            replacementAsset.postValue(new ArrayList<SustitucionEsmBE>());
    }

    public int getMantenId() {
        return mantenId;
    }

    public void setMantenId(int mantenId) {
        this.mantenId = mantenId;
    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    /**
     * A successful delete reloads the list from the model. A failed one posts the delete-error
     * message instead.
     */
    public void deleteReplacement(SustitucionEsmBE sustitucionEsmBE){
        if(workOrderreplaceAssetModel.deleteReplacement(sustitucionEsmBE))
            getAssetReplacements();
        else
            setErrorMsg(getApplication().getResources().getString(R.string.str_error_eliminar_registro));
    }
}
