/*
 * Shows a machine's history from the server for a date range the user chooses. When the device is
 * online, onViewCreated embeds a ControlBuscarPorFechasFragment; the dates come back through
 * saveInputData. Each non-null pair of dates starts a GetHistoryAsyncTask on a single-thread
 * executor, which calls WSManager and posts the result to the main thread. There it fills or
 * refreshes the RecyclerView, or shows the server's message or an error. Without a connection, or
 * if setup throws, a message is shown whose callback leaves the screen.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.adapters.HistorialEsmAdapter;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.interfaces.OnDataIsInput;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/**
 * Fragment para listar el historial de una máquina y poder filtrarlo.
 */
public class CrearEquipoV2HistorialFragment extends Fragment implements OnDataIsInput {

    /**
     * Used twice: as the history type sent to the server and as the index of the result's list
     * property.
     */
    private final static int HISTORIAL_ESM = 0;
    /**
     * Index of the text property read when the reply carries an error message.
     */
    private final static int HISTORIAL_MESSAGE = 1;
    /**
     * Property name whose presence in the reply marks a server message instead of data.
     */
    private final static String HISTORIAL_ERROR_MESSAGE = "Msg";
    private final static String CLASS_NAME = "CrearEquipoV2HistorialFragment";
    private final static Logger logger = LoggerFactory.getLogger();

    /**
     * Stays 0 if the fragment has no arguments; it is the machine id sent to the server.
     */
    private int mMaquinaId = 0;

    // UI Elements
    private RecyclerView historial;

    public static CrearEquipoV2HistorialFragment newInstance(int id) {
        CrearEquipoV2HistorialFragment fragment = new CrearEquipoV2HistorialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMaquinaId = bundle.getInt("ID", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crear_equipo_v2_historial, container, false);
        historial = view.findViewById(R.id.historial);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (!FunctionsUtil.isOnline()) {
                // The lambda passed with the message goes back from the screen, so the user can't
                // stay without a connection.
                FunctionsUtil.showMessageActivity(getString(R.string.str_no_internet), getActivity(), () -> requireActivity().onBackPressed());
            } else {
                ControlBuscarPorFechasFragment fragmentControlFechas = ControlBuscarPorFechasFragment.newInstance();
                // Uses the child manager so the date control lives inside this fragment in
                // layoutControlFechas.
                CrearEquipoV2HistorialFragment.this.getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layoutControlFechas, fragmentControlFechas)
                        .commit();
            }
        } catch (Exception e) {
            // Any exception while setting up shows a binding error and goes back, as when offline.
            FunctionsUtil.showMessageActivity(getString(R.string.str_error_binding_data), getActivity(), () -> requireActivity().onBackPressed());
        }
    }

    @Override
    public void saveInputData(Bundle bundle) {
        if (bundle != null) { // Se reciben las fechas elegidas en el fragment de control
            // Realizar el pedido de historial sin el filtro de tipo ("")
            Executor executor = Executors.newSingleThreadExecutor();
            // The dates are passed as given under the "DESDE" and "HASTA" keys, with the machine
            // id from the arguments.
            executor.execute(new CrearEquipoV2HistorialFragment.GetHistoryAsyncTask(bundle.getString("DESDE"), bundle.getString("HASTA"), mMaquinaId, ""));
        } else {
            // A null bundle clears the list by removing its adapter.
            historial.setAdapter(null);
        }
    }

    /**
     * Tarea asincrónica que realiza el pedido al servidor de la información de historial
     */
    public class GetHistoryAsyncTask implements Runnable {
        /**
         * Request values fixed at construction, so each run keeps its own range even if the user
         * picks new dates meanwhile.
         */
        final private String fechaDesde;
        final private String fechaHasta;
        final private int maqId;
        final private String filtro;
        /**
         * Bound to the main looper, so every posted block runs on the UI thread while run() itself
         * runs on the executor's thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Set only inside the block posted by preExecute; postExecute's block runs later because
         * both are queued in order on the same main thread.
         */
        private AlertDialog progressDialog;

        public GetHistoryAsyncTask(String desde, String hasta, int id, String filter) {
            fechaDesde = desde;
            fechaHasta = hasta;
            maqId = id;
            filtro = filter;
        }

        /**
         * Muestra un progressDialog con el mensaje de que se está obteniendo los datos
         */
        protected void preExecute() {
            handler.post(() -> {
                // Skips the dialog when the fragment is no longer attached to an activity.
                if (getActivity() == null)
                    return;
                progressDialog = FunctionsUtil.progressDialog(
                    getActivity(),
                    getString(R.string.msj_por_favor_espere),
                    getString(R.string.str_buscando));
            });
        }

        @Override
        public void run() {
            // Only queues the dialog; the network call below starts without waiting for it.
            preExecute();
            // Realizar pedido al servidor de historial de la máquina con las fechas pedidas
            try {
                // Blocking server call, made here on the worker thread rather than the UI thread.
                SoapObject soHistory = WSManager.getHistoryFromServer(maqId, fechaDesde, fechaHasta, HISTORIAL_ESM, filtro);
                postExecute(soHistory);
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetHistoryAsyncTask", logger, e);
                // null tells postExecute the request failed, so it shows the generic error.
                postExecute(null);
            }
        }

        /**
         * Configura y muestra el listado. Oculta el progressDialog
         */
        protected void postExecute(SoapObject soHistory) {
            handler.post(() -> {
                // Once detached (the screen turned or closed, its dialog gone with it), there is
                // nowhere to show the result.
                if (getActivity() == null)
                    return;
                if (soHistory != null) { // WebMethod funcionó
                    // The message is detected by property name but read by index
                    // HISTORIAL_MESSAGE.
                    if (soHistory.hasProperty(HISTORIAL_ERROR_MESSAGE)) { // El servidor devolvió un mensaje
                        String message = soHistory.getProperty(HISTORIAL_MESSAGE).toString();
                        FunctionsUtil.showMessage(message);
                    } else { // Cargar datos al listado
                        // The list sits at index HISTORIAL_ESM, the same value sent as the history
                        // type.
                        SoapObject so = (SoapObject) soHistory.getProperty(HISTORIAL_ESM);
                        List<HistoryESMBE> listHistory = WSManager.getEsmHistoryFromSoapObject(so);
                        // Reusing the adapter keeps the list's setup; the layout manager and
                        // adapter are created only the first time.
                        if (historial.getAdapter() != null) { // Si ya tenía data solo actualiza la data del adaptador
                            ((HistorialEsmAdapter) historial.getAdapter()).updateHistory(listHistory);
                        } else { // Adapta la lista de resultados a la gui si no tenía data
                            historial.setLayoutManager(new LinearLayoutManager(getContext()));
                            historial.setHasFixedSize(true);
                            HistorialEsmAdapter historialAdapter = new HistorialEsmAdapter(getActivity(), listHistory);
                            historial.setAdapter(historialAdapter);
                        }
                        // Plural resource chosen by count, so 1 and 5 results get their matching
                        // forms, each with the number inserted.
                        FunctionsUtil.showMessage(getResources().getQuantityString(R.plurals.numero_de_resultados, listHistory.size(), listHistory.size()));
                    }
                } else { // Hubo un error
                    FunctionsUtil.showMessage(getString(R.string.str_error_binding_data));
                }
                // Dismissed after every outcome, server message, data or error.
                progressDialog.dismiss();
            });
        }

    }
}
