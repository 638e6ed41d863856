/*
 * Backs the postponed-maintenance screen: a contract list, the contract picked from it, the
 * postponed maintenances downloaded for that contract, and a signature request for the items the
 * user ticks. Most LiveData fields are created lazily by their getters, so the view has to call
 * getSelectedContrato, getContratosAdapter, getPostponedManten and getPostponedMantenAdapter
 * before the listener, setters or load methods that write to those fields run.
 * getPostponedMantenByContratoId and resetPostponedMaintenancesList load a contract's maintenances
 * into postponedManten. Ticking items toggles signButtonAvailability, and the signature menu item
 * sends the chosen ids through signatureEvent.
 */
package gim.androidv2.viewmodels;

import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import gim.androidv2.MVPModels.MantenAplazadosModel;
import gim.androidv2.R;
import gim.androidv2.adapters.GimDaoObjectListAdapter;
import gim.androidv2.adapters.MantenAplazadosItemAdapter;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.businessentities.MantenAplazadoBE;
import gim.androidv2.util.SingleLiveEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MantenAplazadosViewModel extends ViewModel {
    protected MutableLiveData<List<ContratosBE>> contratos;
    protected MutableLiveData<ContratosBE> selectedContrato;
    protected MutableLiveData<GimDaoObjectListAdapter> contratosAdapter;
    protected MutableLiveData<MantenAplazadosItemAdapter> postponedMantenAdapter;
    protected MediatorLiveData<List<MantenAplazadoBE>> postponedManten;
    /**
     * One-shot event carrying two index-aligned lists: maintenance ids and their getNManten
     * values.
     */
    protected SingleLiveEvent<List<List<Integer>>> signatureEvent = new SingleLiveEvent<>();
    protected SingleLiveEvent<Boolean> signButtonAvailability = new SingleLiveEvent<>();
    public AdapterView.OnItemClickListener contratosListener = (parent, view, position, id) -> {
        ContratosBE item = (ContratosBE) parent.getItemAtPosition(position);
        selectedContrato.setValue(item);
    };
    /**
     * True while at least one item is ticked, false when the selection is empty.
     */
    protected OnListItemSelected mantenListSelected = items -> signButtonAvailability.setValue(!items.isEmpty());
    protected MantenAplazadosModel mModel = new MantenAplazadosModel();

    public MantenAplazadosViewModel() {

    }

    public LiveData<ContratosBE> getSelectedContrato() {
        if (selectedContrato == null) {
            selectedContrato = new MutableLiveData<>();
            selectedContrato.setValue(new ContratosBE());
        }
        return selectedContrato;
    }

    public LiveData<List<ContratosBE>> getContratos() {
        if (contratos == null) {
            contratos = new MutableLiveData<>();
            // Loaded synchronously from the model on the first call only; later calls return the
            // same cached LiveData.
            contratos.setValue(mModel.getContratos());
        }
        return contratos;
    }

    public LiveData<GimDaoObjectListAdapter> getContratosAdapter() {
        if (contratosAdapter == null) {
            contratosAdapter = new MutableLiveData<>();
        }
        return contratosAdapter;
    }

    public LiveData<List<MantenAplazadoBE>> getPostponedManten() {
        if (postponedManten == null) {
            postponedManten = new MediatorLiveData<>();
        }

        return postponedManten;
    }

    public LiveData<MantenAplazadosItemAdapter> getPostponedMantenAdapter() {
        if (postponedMantenAdapter == null) {
            postponedMantenAdapter = new MutableLiveData<>();
        }

        return postponedMantenAdapter;
    }


    public SingleLiveEvent<List<List<Integer>>> getSignatureEvent() {
        return signatureEvent;
    }

    public SingleLiveEvent<Boolean> getSignButtonAvailability() {
        return signButtonAvailability;
    }

    public List<MantenAplazadoBE> getSelectedItems() {
        // Assumes setPostponedMantenAdapter has already stored an adapter.
        return postponedMantenAdapter.getValue().getSelectedItems();
    }

    public void setPostponedMantenAdapter(MantenAplazadosItemAdapter adapter) {
        // The listener is attached before the adapter is published, so selection changes reach
        // signButtonAvailability from the start.
        adapter.setListener(mantenListSelected);
        postponedMantenAdapter.setValue(adapter);
    }

    public void getPostponedMantenByContratoId(ContratosBE item) {
        if (item != null && item.getId() > 0) {
            // Contracts that are null or have an id of 0 or less are ignored. The download runs on
            // the io scheduler, and the result is delivered on the main thread.
            Single<List<MantenAplazadoBE>> mantens = Single.fromCallable(() -> mModel.downloadPostponedMaintenances(item));
            LiveData<List<MantenAplazadoBE>> mantensLivedata = LiveDataReactiveStreams.fromPublisher(mantens
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toFlowable());
            // The download starts only while postponedManten has an active observer. The source is
            // removed on the first list, so each call is a one-shot load; calling again adds a new
            // source and downloads again.
            postponedManten.addSource(mantensLivedata, list -> {
                postponedManten.setValue(list);
                postponedManten.removeSource(mantensLivedata);
            });
        }
    }

    public void processOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.select_all){
            postponedMantenAdapter.getValue().selectAll();
        }
        if(menuItem.getItemId() == R.id.solicitar_firma){
            requestSignature();
        }
    }

    public void setUpContratosAndMaintenances(GimDaoObjectListAdapter adapter) {
        contratosAdapter.setValue(adapter);
    }

    protected void requestSignature(){
        List<Integer> mantenIds = new ArrayList<>();
        List<Integer> nmantens = new ArrayList<>();

        // Both lists are filled in the same pass, so position i in each refers to the same
        // selected item.
        getSelectedItems().forEach(item -> {
            mantenIds.add(item.getMantenId());
            nmantens.add(item.getNManten());
        });

        signatureEvent.setValue(Arrays.asList(mantenIds, nmantens));
    }

    public interface OnListItemSelected{
        void update(List<MantenAplazadoBE> selectedItems);
    }

    public void resetPostponedMaintenancesList(){
        // Reloads the maintenances for the current contract; nothing happens if its id is not
        // positive.
        getPostponedMantenByContratoId(selectedContrato.getValue());
    }

}
