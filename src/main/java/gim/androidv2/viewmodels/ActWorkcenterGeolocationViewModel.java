/*
 * Holds one workcenter's coordinates. getLongitudeLatitude loads them from
 * WorkcenterGeolocationModel by workcenterID, the setters let the screen change them, and
 * saveLongitudeLatitude writes the current pair back under the same id.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.MVPModels.WorkcenterGeolocationModel;
import gim.androidv2.business_logic.LocationBL;

public class ActWorkcenterGeolocationViewModel extends AndroidViewModel {

    double longitude = 0;
    double latitude = 0;
    String workcenterID = "";
    WorkcenterGeolocationModel workcenterGeolocationModel;

    public ActWorkcenterGeolocationViewModel(Application application) {
        super(application);
        workcenterGeolocationModel = new WorkcenterGeolocationModel();
    }

    /**
     * Overwrites both coordinates, so any values set with setLatitude or setLongitude and not yet
     * saved are lost.
     */
    public void getLongitudeLatitude() {
        LocationBL locationBL = workcenterGeolocationModel.getLongitudeLatitude(workcenterID);
        this.latitude = locationBL.latitude;
        this.longitude = locationBL.longitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getM_Contrato_ID() {
        return this.workcenterID;
    }

    public void setM_Contrato_ID(String workcenterID) {
        // A null id is stored as "0". Before any call to this setter the id is the empty string.
        this.workcenterID = (workcenterID == null) ? "0" : workcenterID;
    }

    public void saveLongitudeLatitude() {
        workcenterGeolocationModel.saveLongitudeLatitude(this.workcenterID, this.latitude, this.longitude);
    }

}
