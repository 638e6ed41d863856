/*
 * Holds the state of an operator chooser. getOperatorListData loads the list from
 * ListOperatorModel, and getOperatorList returns null until it has run. The selected id and name
 * are kept here, with 0 meaning nothing selected. validateData rejects 0 and reports the error
 * through the message LiveData.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.ListOperatorModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SpinnerClassBE;

import java.util.List;

public class ActListOperatorViewModel extends AndroidViewModel {

    List<SpinnerClassBE> operatorList;
    int operatorId=0;
    String operatorName="";
    ListOperatorModel listOperatorModel = new ListOperatorModel();
    MutableLiveData <String> message = new MutableLiveData<>("");


    public ActListOperatorViewModel(Application application) {
        super(application);
    }

    public void getOperatorListData(String textMsgCombo, String orderBy){
        this.operatorList = listOperatorModel.getListOperator(textMsgCombo,orderBy);
    }

    public List<SpinnerClassBE> getOperatorList(){
       return this.operatorList;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String empleadoNombre) {
        this.operatorName = empleadoNombre;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    /**
     * postValue lets callers off the main thread set the message; observers receive it later.
     */
    public void setMessage(String _message) {
        this.message.postValue(_message);
    }

    public boolean validateData(){
        if (operatorId == 0){
            message.postValue(ValoresGenerales.appContext.getString(R.string.str_msg_must_select_worker));
            return false;
        }
        else{
            return true;
        }
    }

}
