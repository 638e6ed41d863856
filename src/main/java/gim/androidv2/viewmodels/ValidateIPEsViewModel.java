/*
 * Loads the IPE check list for one maintenance row from the work-order model, lets the view tick
 * items, saves them, and reports whether a required item is still unticked. setMantenId and
 * setRowMantenId must come before getEPIsFromBDD, which must come before the other list methods,
 * since they read the current list value.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.WorkOrderEditModel;
import gim.androidv2.business_logic.EPIToolBL;

import java.util.List;

public class ValidateIPEsViewModel extends AndroidViewModel {

    protected WorkOrderEditModel workOrderEditModel;
    private int mantenId, rowMantenId;
    private final MutableLiveData<List<EPIToolBL>> episBL;

    public ValidateIPEsViewModel(@NonNull Application application) {
        super(application);
        workOrderEditModel = new WorkOrderEditModel();
        episBL = new MutableLiveData<>();
    }

    public void setMantenId(int mantenId) {
        this.mantenId = mantenId;
    }

    public void setRowMantenId(int rowMantenId) {
        this.rowMantenId = rowMantenId;
    }


    public void setCheckOKEPI(boolean episCheck, int position) {
        // Edits the item in place without setValue, so observers of getEPIsData are not notified.
        this.episBL.getValue().get(position).check = episCheck;
    }

    public void saveCheckEPIs(){
        workOrderEditModel.saveListCheckEPI(this.episBL.getValue());
    }

    public MutableLiveData<List<EPIToolBL>> getEPIsData(){
        return this.episBL;
    }

    public void getEPIsFromBDD(){
        this.episBL.setValue(workOrderEditModel.getEpisByManten(mantenId,rowMantenId));
    }

    /**
     * Returns true at the first item that is required and unchecked; an empty list gives false.
     */
    public boolean thereIsAnUnverifiedMandatoryIPE(){
        for(int i=0;i<episBL.getValue().size(); i++){
            if(episBL.getValue().get(i).required) {
                if (!episBL.getValue().get(i).check) {
                    return true;
                }
            }
        }
        return false;
    }
}
