/*
 * Supplies a list of SpinnerClassBE investment choices by creating a SearchByInvestmentModel on
 * each call and returning its list. The work runs on the caller's thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.MVPModels.SearchByInvestmentModel;
import gim.androidv2.businessentities.SpinnerClassBE;

import java.util.List;

public class ActSearchByInvestmentViewModel extends AndroidViewModel {
    public ActSearchByInvestmentViewModel(@NonNull Application application) {
        super(application);
    }

    public List<SpinnerClassBE> getInvestments(){
        SearchByInvestmentModel model = new SearchByInvestmentModel();
        return model.getInvestments();
    }
}
