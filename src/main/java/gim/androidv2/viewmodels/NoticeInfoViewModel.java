/*
 * Loads the notice information for one maintenance id from the local model into a LiveData.
 * setMantenId must be called before getnoticeInfoFromBDD, otherwise id 0 is used.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.NoticeInfoModel;
import gim.androidv2.business_logic.NoticeInfoBL;

public class NoticeInfoViewModel extends AndroidViewModel {

    private final NoticeInfoModel noticeInfoModel = new NoticeInfoModel();
    private final MutableLiveData<NoticeInfoBL> noticeInfo ;
    private int mantenId;

    public NoticeInfoViewModel(@NonNull Application application) {
        super(application);
        this.noticeInfo = new MutableLiveData<>();
    }

    public void setMantenId(int mantenId) {
        this.mantenId = mantenId;
    }

    public MutableLiveData<NoticeInfoBL> getNoticeInfoData() {
        return noticeInfo;
    }
    public void getnoticeInfoFromBDD (){
        // Runs the model query on the calling thread and sets the value synchronously, so it has
        // to be called from the main thread.
        noticeInfo.setValue(noticeInfoModel.getNoticeInfoByManten(this.mantenId));
    }

}
