/*
 * Loads the link list from LinksModel on request and publishes it through a LiveData that the
 * screen reads via getEnlacesData.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.LinksModel;
import gim.androidv2.business_logic.LinksBL;

import java.util.List;

public class ActLinksViewModel extends AndroidViewModel {

    private final LinksModel linksModel;
    private final MutableLiveData<List<LinksBL>> links;

    public ActLinksViewModel(@NonNull Application app) {
        super(app);
        linksModel = new LinksModel();
        // Starts with no value, so observers receive nothing until the first load.
        links = new MutableLiveData<>();
    }

    /**
     * The model call runs on the calling thread; postValue allows this off the main thread and
     * delivers the list to observers there.
     */
    public void loadLinks() {
        List<LinksBL> lstLinks = linksModel.loadLinks();
        links.postValue(lstLinks);
    }

    public MutableLiveData<List<LinksBL>> getEnlacesData(){ return links; }
}
