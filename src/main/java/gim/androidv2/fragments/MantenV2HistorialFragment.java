/*
 * Shows a machine's history, fetched from a web service, for a date range chosen in an embedded
 * date-search fragment. onViewCreated embeds that child only when not in offline mode, when
 * connected, and when the maintenance type is neither 8 nor 14. Otherwise a message is shown and
 * the activity goes back. The range arrives through saveInputData under "DESDE" and "HASTA", and
 * runs a GetHistoryAsyncTask on a single-thread executor. The task calls WSManager off the main
 * thread and posts the result to the main looper, which fills or updates the RecyclerView.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.HistorialEsmAdapter;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.interfaces.OnDataIsInput;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class MantenV2HistorialFragment extends Fragment implements OnDataIsInput {

    /**
     * Maintenance type codes for which history is refused.
     */
    private static final int GROUP = 14;
    private static final int CONDUCTIVE = 8;
    private static final String CLASS_NAME = "MantenV2HistorialFragment";
    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * HISTORIAL_MESSAGE and HISTORIAL_ESM are property indexes in the SOAP reply.
     * HISTORIAL_ERROR_MESSAGE is the property name whose presence marks an error reply.
     */
    private static final int HISTORIAL_MESSAGE = 1;
    private static final String HISTORIAL_ERROR_MESSAGE = "Msg";
    private static final int HISTORIAL_ESM = 0;
    /**
     * Only mMantenMaquinaId has an initializer, but the other int fields also start at 0.
     */
    private int mMantenId,mMantenTipo, mMantenMaquinaId = 0;
    private RecyclerView historial;


    public static MantenV2HistorialFragment newInstance(int manId, int manTipo, int manMaquinaId, int contrato) {
        MantenV2HistorialFragment fragment = new MantenV2HistorialFragment();
        Bundle args = new Bundle();
        args.putInt("ID", manId);
        args.putInt("TIPO", manTipo);
        args.putInt("ID_MAQ", manMaquinaId);
        args.putInt("CONTRATO", contrato);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            this.mMantenId = args.getInt("ID", 0);
            this.mMantenTipo = args.getInt("TIPO", 0);
            this.mMantenMaquinaId = args.getInt("ID_MAQ", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_manten_v2_historial, container, false);
        this.historial = view.findViewById(R.id.historial);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The checks run in order: the offline-mode flag, then connectivity, then type. Each
            // failing branch's callback calls onBackPressed and leaves the screen.
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessageActivity(getString(R.string.msj_solo_modo_online), getActivity(), () -> {
                    requireActivity().onBackPressed();
                });
            } else if (!FunctionsUtil.isOnline()) {

                FunctionsUtil.showMessageActivity(getString(R.string.str_no_internet), getActivity(), () -> {
                    requireActivity().onBackPressed();
                });
            } else {
                if (mMantenTipo != CONDUCTIVE && mMantenTipo != GROUP) {
                    ControlBuscarPorFechasFragment controlFechas = ControlBuscarPorFechasFragment.newInstance();
                    // Using the child fragment manager ties the date control to this fragment's
                    // lifecycle, inside layoutControlFechas.
                    getChildFragmentManager().beginTransaction().replace(R.id.layoutControlFechas, controlFechas).commit();
                } else {

                    FunctionsUtil.showMessageActivity(getString(R.string.str_no_para_coductivos_grupo_preventidos), getActivity(), () -> {
                        requireActivity().onBackPressed();
                    });
                }
            }
        } catch (Exception e) {
            // Any exception during setup also shows a message and backs out.
            FunctionsUtil.showMessageActivity(getString(R.string.str_error_binding_data),getActivity(), () -> {
                requireActivity().onBackPressed();
            });
        }
    }

    @Override
    public void saveInputData(Bundle bundle) {
        // A null bundle clears the list by removing its adapter rather than searching.
        if (bundle != null) {
            // A new executor is created for each request. shutdown after execute still lets the
            // queued task finish, and the thread then ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new GetHistoryAsyncTask(bundle.getString("DESDE"), bundle.getString("HASTA"), mMantenMaquinaId, "", mMantenId));
            executor.shutdown();
        } else {
            this.historial.setAdapter(null);
        }
    }

    public class GetHistoryAsyncTask implements Runnable {

        /**
         * The handler is bound to the main looper, so the dialog and view updates run on the UI
         * thread while run() executes on the executor thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private AlertDialog progressDialog;

        private final String fechaDesde;
        private final String fechaHasta;
        private final int maqId;
        private final String filtro;
        private final int mantenId;
        public GetHistoryAsyncTask(String fechaDesde, String fechaHasta, int maqId, String filtro, int mantenId) {
            this.fechaDesde = fechaDesde;
            this.fechaHasta = fechaHasta;
            this.maqId = maqId;
            this.filtro = filtro;
            this.mantenId = mantenId;
        }

        protected void preExecute() {
            // Both preExecute and postExecute post to the same main-thread queue, in that order.
            // The dialog is therefore created before the result block runs.
            handler.post(() -> {
                if (getActivity() == null)
                    return;
                progressDialog = FunctionsUtil.progressDialog(getActivity(),getString(R.string.msj_por_favor_espere),
                        getString(R.string.str_buscando));
            });
        }

        @Override
        public void run() {
            preExecute();

            try {
                // The web call blocks only the executor thread. Any exception is logged and turned
                // into a null result, so the dialog is still dismissed.
                postExecute(WSManager.getHistoryFromServer(maqId, fechaDesde, fechaHasta, mantenId, filtro));
            } catch (final Exception exception) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME,
                        "GetHistoryAsyncTask", logger,
                        exception);

                postExecute(null);
            }
        }

        protected void postExecute(final SoapObject s) {
            handler.post(() -> {
                // Once detached (the screen turned or closed, its dialog gone with it), there is
                // nowhere to show the result.
                if (getActivity() == null)
                    return;
                if (s != null) {
                    // A reply without the "Msg" property counts as success, and its property at
                    // index 0 holds the history list. Otherwise the text at index 1 is shown.
                    if (!s.hasProperty(HISTORIAL_ERROR_MESSAGE)) {

                        final List<HistoryESMBE> historyResults = WSManager.getEsmHistoryFromSoapObject((SoapObject) s.getProperty(HISTORIAL_ESM));

                        // After the first search the existing adapter is updated. The layout
                        // manager and fixed size are set only once, when the adapter is created.
                        if (historial.getAdapter() != null) {
                            ((HistorialEsmAdapter) historial.getAdapter()).updateHistory(historyResults);
                        } else {
                            historial.setLayoutManager(new LinearLayoutManager(getContext()));
                            historial.setHasFixedSize(true);
                            historial.setAdapter(new HistorialEsmAdapter(getActivity(), historyResults));
                        }

                        // The plural resource gets the count both to choose the form and to fill
                        // it in. With 3 results, 3 selects the form and is inserted into the text.
                        FunctionsUtil.showMessage(getResources().getQuantityString(R.plurals.numero_de_resultados, historyResults.size(), historyResults.size()));
                    } else {
                        FunctionsUtil.showMessage(s.getProperty(HISTORIAL_MESSAGE).toString());
                    }
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_error_binding_data));
                }
                // Reached on success, error reply and null result alike, so every search that
                // shows a dialog also closes it.
                progressDialog.dismiss();
            });
        }
    }


}
