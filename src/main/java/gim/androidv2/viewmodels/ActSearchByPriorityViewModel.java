/*
 * Supplies a list of SpinnerClassBE priority choices by creating a SearchByPriorityModel on each
 * call and returning its list. The work runs on the caller's thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.MVPModels.SearchByPriorityModel;
import gim.androidv2.businessentities.SpinnerClassBE;

import java.util.List;

public class ActSearchByPriorityViewModel extends AndroidViewModel {
    public ActSearchByPriorityViewModel(@NonNull Application application) {
        super(application);
    }

    public List<SpinnerClassBE> getPriorities(){
        SearchByPriorityModel model = new SearchByPriorityModel();
        return model.getPriorities();
    }
}
