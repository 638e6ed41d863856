package gim.androidv2.viewmodels;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import gim.androidv2.MVPModels.RegistrarUbicacionDataAccessModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.GimDaoObjectListAdapter;
import gim.androidv2.adapters.HistorialUbicacionItemAdapter;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.businessentities.HistorialUbicacionItemBE;
import gim.androidv2.businessentities.Motivo_FichajeBE;
import gim.androidv2.businessentities.UbicacionCPBE;
import gim.androidv2.businessentities.UbicacionccBE;
import gim.androidv2.interfaces.OnWSTaskFinished;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds the state of the location sign-in screen. Most LiveData fields are created lazily by their
 * getters, so those getters must run before any code that reads the fields directly.
 */
public class RegistrarUbicacionViewModel extends ViewModel {

    // Lista de ubicaciones abiertas
    private MutableLiveData<List<UbicacionCPBE>> ubicaciones;
    private MutableLiveData<GimDaoObjectListAdapter> ubicacionesAdapter;
    // Lista de contratos
    private MutableLiveData<List<ContratosBE>> contratos;
    private MutableLiveData<GimDaoObjectListAdapter> contratosAdapter;
    //Lista de motivos de fihcaje
    private MutableLiveData<List<Motivo_FichajeBE>> motivosFichaje;
    private MutableLiveData<GimDaoObjectListAdapter> motivosFichajeAdapter;
    //Lista de historial de ubicación
    private MutableLiveData<List<HistorialUbicacionItemBE>> historial;
    private MutableLiveData<HistorialUbicacionItemAdapter> historialAdapter;

    //Bean Ubicación
    private MutableLiveData<UbicacionccBE> ubicacion;

    // Resultado de envio de la ubicación
    private MutableLiveData<Integer> result;
    // Tipo de operación a realizar Entrada o Salida
    private MutableLiveData<Integer> entradaSalida;

    // Modelo (Acceso a datos)
    protected RegistrarUbicacionDataAccessModel mModel = new RegistrarUbicacionDataAccessModel();

    //Escucha al seleccionar el motivo de fichaje
    public AdapterView.OnItemClickListener motivosListener = (parent, view, position, id) -> {
        // Only the selected id is stored. A value above 0 is what hasMotivoDeFichajeSelect treats
        // as chosen.
        Motivo_FichajeBE motivo = (Motivo_FichajeBE) parent.getItemAtPosition(position);
        getUbicacion().getValue().setId_motivo_fichaje(motivo.getId());
    };

    //Escucha al seleccionar la ubicación
    public AdapterView.OnItemClickListener ubicacionesListener = (parent, view, position, id) -> {
        UbicacionCPBE ubiCP = (UbicacionCPBE) parent.getItemAtPosition(position);
        getUbicacion().getValue().setId_ubicacion(ubiCP.getId());
        // The last entry or exit is fetched again for each newly chosen location. It arrives later
        // through entradaSalida.
        obtenerUltimoRegistro();
    };

    //Escucha al seleccionar un contrato
    public AdapterView.OnItemClickListener contratosListener = (parent, view, position, id) -> {
        ContratosBE contrato = (ContratosBE) parent.getItemAtPosition(position);
        // The chosen location belongs to the previous contract, so it is cleared before the
        // location list is reloaded for the new contract.
        getUbicacion().getValue().setId_ubicacion(0);
        getUbicacion().getValue().setId_contrato(contrato.getId());
        // Writes to the field directly, so getUbicaciones must have been called before a contract
        // can be picked.
        ubicaciones.setValue(mModel.getUbicaciones(getUbicacion().getValue().getId_contrato()));
    };

    // Escucha a la consulta del historial de ubicaciones
    private final OnWSTaskFinished historyListener = result -> {
        List<HistorialUbicacionItemBE> ubications = new ArrayList<>();
        if (result.isSuccessful()) {
            // Only the first result object is read. Each of its child properties becomes one
            // history item.
            SoapObject response = result.getDataResult().get(0);
            for (int i = 0; i < response.getPropertyCount(); i++) {
                ubications.add(new HistorialUbicacionItemBE((SoapObject) response.getProperty(i)));
            }
        } else {
            // On failure an empty list is still published below, so observers always receive a
            // value.
            FunctionsUtil.showMessage(result.getResultMessage());
        }
        historial.setValue(ubications);
    };


    // ------------------------------ SETTERS AND GETTERS -------------------------------------------------------------------------

    /**
     * Devuelve una live data con el adaptador de contractos
     * @return liveData contratos adapter
     * */
    public LiveData<GimDaoObjectListAdapter> getContratosAdapter() {
        if (contratosAdapter == null) {
            contratosAdapter = new MutableLiveData<>();
        }
        return contratosAdapter;
    }
    /**
     * Devuelve una live data con la entrada o salida
     * @return liveData entrada o salida
     * */
    public MutableLiveData<Integer> getEntradaSalida() {
        if (entradaSalida == null) {
            entradaSalida = new MutableLiveData<>();
        }
        return entradaSalida;
    }

    /**
     * Devuelve una live data con el adaptador de ubicación
     * @return liveData adaptador de ubicaciones
     * */
    public LiveData<GimDaoObjectListAdapter> getUbicacionesAdapter() {
        if (ubicacionesAdapter == null) {
            ubicacionesAdapter = new MutableLiveData<>();
        }
        return ubicacionesAdapter;
    }

    /**
     * Devuelve una live data con la lista de ubicación
     * @return liveData ubicaciones
     * */
    public LiveData<List<UbicacionCPBE>> getUbicaciones() {
        if (ubicaciones == null) {
            ubicaciones = new MutableLiveData<>();
            // The list is loaded for whatever contract the current location holds on first access.
            // Later reloads happen only in contratosListener.
            ubicaciones.setValue(mModel.getUbicaciones(getUbicacion().getValue().getId_contrato()));
        }
        return ubicaciones;
    }

    /**
     * Devuelve una live data con la lista de contratos
     * @return liveData contratos
     * */
    public LiveData<List<ContratosBE>> getContratos() {
        if (contratos == null) {
            contratos = new MutableLiveData<>();
            contratos.setValue(mModel.getContratos());
        }
        return contratos;
    }

    /**
     * Devuelve una live data con el adaptador de motivo de fichajes
     * @return liveData motivo de fichaje
     * */
    // MOTIVOS DE FICHAJE
    public LiveData<GimDaoObjectListAdapter> getMotivosFichajeAdapter() {
        if (motivosFichajeAdapter == null) {
            motivosFichajeAdapter = new MutableLiveData<>();
        }
        return motivosFichajeAdapter;
    }

    /**
     * Devuelve una live data con la lista de motivo de fichaje
     * @return liveData motivo de fichaje
     * */
    public LiveData<List<Motivo_FichajeBE>> getMotivosFichaje() {
        if (motivosFichaje == null) {
            motivosFichaje = new MutableLiveData<>();
            motivosFichaje.setValue(mModel.getMotivosFichaje());
        }
        return motivosFichaje;
    }

    /**
     * Devuelve una live data con el adaptador de historial
     * @return liveData historial
     * */
    public LiveData<HistorialUbicacionItemAdapter> getHistorialAdapter() {
        if (historialAdapter == null) {
            historialAdapter = new MutableLiveData<>();
        }
        return historialAdapter;
    }

    /**
     * Devuelve una live data con la lista del historial
     * @return liveData historial
     * */
    public LiveData<List<HistorialUbicacionItemBE>> getHistorial() {
        if (historial == null) {
            historial = new MutableLiveData<>();
            // The web call starts only on the first access. The list stays empty until
            // historyListener fills it.
            mModel.getUbicationHistory(historyListener);
        }
        return historial;
    }

    /**
     * Devuelve una live data con la ubicación
     * @return liveData ubicación
     * */
    public LiveData<UbicacionccBE> getUbicacion() {
        if (ubicacion == null) {
            ubicacion = new MutableLiveData<>();
            ubicacion.setValue(new UbicacionccBE());
        }
        return ubicacion;
    }

    /**
     * Asigna el adaptador de ubicaciones
     * @param adapter adaptador de ubicaciones
     * */
    public void setUbicacionesAdapter(GimDaoObjectListAdapter adapter) {
        // Uses the field directly, so getUbicacionesAdapter must have been called first. The other
        // adapter setters below follow the same rule.
        ubicacionesAdapter.setValue(adapter);
    }

    /**
     * Asigna el adaptador de contratos
     * @param adapter adaptador de contratos
     * */
    public void setContratosAdapter(GimDaoObjectListAdapter adapter) {
        contratosAdapter.setValue(adapter);
    }

    /**
     * Asigna el adaptador de motivo de fichaje
     * @param adapter adaptador de motivo de fichaje
     * */
    public void setMotivosFichajeAdapter(GimDaoObjectListAdapter adapter) {
        motivosFichajeAdapter.setValue(adapter);
    }

    /**
     * Asigna el adaptador de historial
     * @param adapter adaptador de historial
     * */
    public void setHistorialAdapter(HistorialUbicacionItemAdapter adapter) {
        historialAdapter.setValue(adapter);
    }

    public MutableLiveData<Integer> getResult() {
        if (result == null) {
            result = new MutableLiveData<>();
        }
        return result;
    }

    /**
     * An id of 0 or below counts as no reason selected.
     */
    public boolean hasMotivoDeFichajeSelect(){
        return getUbicacion().getValue() != null &&
                getUbicacion().getValue().getId_motivo_fichaje() > 0;
    }

    public void onSave() {
        // The location is created through mModel first and gets its id back, and only then is it
        // sent. The id travels with the object that is sent.
        ubicacion.getValue().setId(mModel.createUbication(getUbicacion().getValue()));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new SendUbication(ubicacion.getValue()));
        executor.shutdown();
    }

    /**
     * A value above 0 means success and closes the activity. Codes -1 to -5 show their own message
     * and keep the activity open so the user can correct the entry. Any other value, including the
     * 0 set on send failure, shows the error and closes.
     */
    public void onUbicationSent(Integer result, Activity activity) {
        if (result > 0) {
            FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_registro_correcto, activity);
        } else if (result == -1) {
            FunctionsUtil.showMessageActivity(R.string.str_rresalida, activity);
        } else if (result == -2) {
            FunctionsUtil.showMessageActivity(R.string.str_reentrada, activity);
        } else if (result == -3) {
            FunctionsUtil.showMessageActivity(R.string.str_entrada_otro_centro, activity);
        } else if (result == -4) {
            FunctionsUtil.showMessageActivity(R.string.str_entrada_otro_motivo, activity);
        } else if (result == -5) {
            FunctionsUtil.showMessageActivity(R.string.str_salida_no_entrada, activity);
        } else {
            FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_ocurrio_error_cargar_registro, activity);
        }
    }

    public void obtenerUltimoRegistro() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new obtenerUltimoRegistro());
        executor.shutdown();
    }

    // ------------------------------THREAD RUNNERS-------------------------------------------------------------------------

    private class obtenerUltimoRegistro implements Runnable {
        private final Handler handler;

        obtenerUltimoRegistro() {
            // Bound to the main looper so LiveData.setValue runs on the main thread even though
            // run() executes on a worker thread.
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            try {
                SoapObject result = WSManager.getUltimaEntradaSalida(ValoresGenerales.beanUsuario.id);
                // ksoap2 renders an empty value as "anyType{}". Replacing it with "0" makes the
                // parse give 0 instead of throwing.
                String result_text = result.getProperty(0).toString().replace("anyType{}", "0").trim();
                int value = Integer.parseInt(result_text);
                handler.post(() -> entradaSalida.setValue(value));
            } catch (Exception ex) {
                // Any failure, including a non-numeric reply, falls back to 0.
                handler.post(() -> entradaSalida.setValue(0));
            }
        }
    }

    private class SendUbication implements Runnable {
        private final Handler handler;
        private final UbicacionccBE ubication;
        public SendUbication(UbicacionccBE ubication) {
            handler = new Handler(Looper.getMainLooper());
            this.ubication = ubication;
        }

        @Override
        public void run() {
            try {
                SoapObject result = WSManager.sendUbication(ubication);
                // A reply that is not a number ends in the catch below and is reported as 0.
                int value = Integer.parseInt(result.getProperty(0).toString());
                handler.post(() -> getResult().setValue(value));
            } catch (Exception ex) {
                handler.post(() -> getResult().setValue(0));
            }
        }
    }
}
