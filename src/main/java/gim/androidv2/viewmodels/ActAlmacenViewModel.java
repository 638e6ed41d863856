/*
 * Searches stock references in a warehouse over a web service and exposes the result through
 * LiveData for the screen to observe. searchReference refuses to run offline or with every field
 * empty, posting a message to error instead. Otherwise AlmacenModel runs the search, and its
 * callback turns each child of the reply into a ReferenceData, then posts either the list or a "no
 * stock" message.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.AlmacenModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ReferenceData;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActAlmacenViewModel extends AndroidViewModel {

    AlmacenModel almacenModel;
    public MutableLiveData<ReferenceData> referenceDataMutableLiveData;
    public MutableLiveData<String> error;
    public MutableLiveData<List<ReferenceData>> referenceDataList;

    public ActAlmacenViewModel(@NonNull Application application) {
        super(application);
        almacenModel = new AlmacenModel();
        referenceDataMutableLiveData = new MutableLiveData<>();
        // Starts as an empty string, so observers receive "" before any real message.
        error = new MutableLiveData<>("");
        referenceDataList = new MutableLiveData<>();
    }

    public MutableLiveData<ReferenceData> getReferenceData(){
        return referenceDataMutableLiveData;
    }

    public MutableLiveData<String> getError() {
        return error;
    }

    public void setError(String error) {
        // postValue is used so it can be called from any thread; the value reaches observers on
        // the main thread.
        this.error.postValue(error);
    }

    public void setReferenceDataMutableLiveData(ReferenceData referenceData) {
        this.referenceDataMutableLiveData.postValue(referenceData);
    }

    public MutableLiveData<List<ReferenceData>> getReferenceDataList() {
        return referenceDataList;
    }

    public void setReferenceDataList(List<ReferenceData> referenceDataList) {
        this.referenceDataList.postValue(referenceDataList);
    }

    public void searchReference(String referencia, String codAlmacen, String descripcion) {
        if (ValoresGenerales.modoOffline || !FunctionsUtil.isOnline()) {
            error.postValue(getApplication().getString(R.string.msj_solo_modo_online));
            return;
        }

        // Any one non-empty field is enough to search; only all three empty is rejected.
        if (referencia.equals("") && descripcion.equals("") && codAlmacen.equals("")) {
            error.postValue(getApplication().getString(R.string.str_cumplimentar_algun_dato));
            return;
        }

        almacenModel.searchReference(referencia, codAlmacen, descripcion, object -> {

            List<ReferenceData> referenceData = new ArrayList<>();
            if (object != null) {
                // The reply's first property holds the result set, and each of its children is one
                // reference.
                SoapObject so = (SoapObject) object.getProperty(0);
                for (int i = 0; i < so.getPropertyCount(); i++){
                    SoapObject soapObject = (SoapObject) so.getProperty(i);
                    ReferenceData referenceData1 = new ReferenceData(soapObject);
                    referenceData.add(referenceData1);
                }

            }
            // A null reply and a reply with no children both end here, so either case shows the
            // same no-results message.
            if (referenceData.size() == 0) {
                error.postValue(getApplication().getString(R.string.str_no_stock_busqueda));
            }
            else {
                referenceDataList.postValue(referenceData);
            }

        });
    }

}
