/*
 * Holds the client, area and workcenter picked on a search screen as plain strings, each empty
 * until set, with no LiveData, so nothing is notified on change. Lists come straight from
 * SearchClientAreaWorkcenterModel: all clients, areas for a client id, and workcenters for an area
 * id. The view model does not link the steps itself; the caller must pass the id it stored from
 * one list into the query for the next.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.MVPModels.SearchClientAreaWorkcenterModel;
import gim.androidv2.businessentities.EstructuraGuellBE;

import java.util.List;

public class SearchClientAreaWorkcenterViewModel extends AndroidViewModel {

    private String areaSelected = "";
    private String areaSelectedId = "";
    private String clientSelected = "";
    private String clientSelectedId = "";
    private String workcenterSelectedId = "";
    private String workcenterName = "";

    /**
     * Package-private, built once in the constructor and used by the three list queries.
     */
    SearchClientAreaWorkcenterModel searchClientAreaWorkcenterModel;

    public SearchClientAreaWorkcenterViewModel(Application application) {
        super(application);
        searchClientAreaWorkcenterModel = new SearchClientAreaWorkcenterModel();
    }

    public String getAreaSelected() {
        return areaSelected;
    }

    public void setAreaSelected(String areaSelected) {
        this.areaSelected = areaSelected;
    }

    public String getAreaSelectedId() {
        return areaSelectedId;
    }

    public void setAreaSelectedId(String areaSelectedId) {
        this.areaSelectedId = areaSelectedId;
    }

    public String getClientSelected() {
        return clientSelected;
    }

    public void setClientSelected(String clientSelected) {
        this.clientSelected = clientSelected;
    }

    public String getClientSelectedId() {
        return clientSelectedId;
    }

    public void setClientSelectedId(String clientSelectedId) {
        this.clientSelectedId = clientSelectedId;
    }

    public String getWorkcenterSelectedId() {
        return workcenterSelectedId;
    }

    public void setWorkcenterSelectedId(String workcenterSelectedId) {
        this.workcenterSelectedId = workcenterSelectedId;
    }

    public String getWorkcenterName() {
        return workcenterName;
    }

    public void setWorkcenterName(String workcenterName) {
        this.workcenterName = workcenterName;
    }

    public List<EstructuraGuellBE> getClients() {
        return searchClientAreaWorkcenterModel.getClients();
    }

    public List<EstructuraGuellBE> getAreas(String clientId) {
        return searchClientAreaWorkcenterModel.getAreas(clientId);
    }

    /**
     * The selectable flag is passed to the model unchanged.
     */
    public List<EstructuraGuellBE> getWorkcenter(String areaId, boolean selectable) {
        return searchClientAreaWorkcenterModel.getWorkcenters(areaId, selectable);
    }
}
