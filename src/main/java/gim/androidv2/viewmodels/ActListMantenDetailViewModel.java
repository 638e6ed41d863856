/*
 * Loads the detail lines of one maintenance record from ListMantenDetailModel and publishes them
 * through LiveData. setMantenId should come before getMantenDetailFromBDD; otherwise id 0, the int
 * default, is queried. A null result is posted as an empty list, so this call never sends null to
 * observers.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.ListMantenDetailModel;
import gim.androidv2.business_logic.MantenDetailBL;

import java.util.ArrayList;
import java.util.List;

public class ActListMantenDetailViewModel extends AndroidViewModel {
    private int mantenId;

    private final ListMantenDetailModel listMantenDetailModel = new ListMantenDetailModel();

    private final MutableLiveData<List<MantenDetailBL>> mantenDetail;

    public ActListMantenDetailViewModel(Application application) {
        super(application);
        this.mantenDetail = new MutableLiveData<>();
    }

    public void setMantenId(int _mantenId) {
        this.mantenId = _mantenId;
    }

    public MutableLiveData<List<MantenDetailBL>> getMantenDetailData() {
        return mantenDetail;
    }

    public void getMantenDetailFromBDD() {
        List<MantenDetailBL> _listMantenDetail = listMantenDetailModel.getMantenDetail(mantenId);
        if (_listMantenDetail != null)
            mantenDetail.postValue(_listMantenDetail);
        else
            mantenDetail.postValue(new ArrayList<>());
    }
}
