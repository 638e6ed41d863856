/*
 * Lists the presence-control location history of the current user and offers to send the entries
 * not yet sent. onViewCreated caches the activity and context, then sets up the sync button and
 * fills the list from the local table. The button is shown only when unsent rows exist and the app
 * is online. Pressing it runs an update task on a worker thread, and a true result reloads the
 * list and hides the button. The fragment also hides the history item of the options menu.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.HistorialControlPresenciaAdapter;
import gim.androidv2.background_tasks.UpdateHistoryPresenceControlAsyncTask;
import gim.androidv2.dataaccess.HIST_UBICACION_CPTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HistorialControlPresenciaFragment extends Fragment {

    private static final String CLASS_NAME = "HistorialControlPresenciaFragment";

    private static final Logger logger = LoggerFactory.getLogger();

    private Activity mActivity;
    private Context mContext;
    private RecyclerView recyclerViewHistorialControlPresencia;
    private MaterialButton syncHistoryButton;

    public HistorialControlPresenciaFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle, because the fragment takes no parameters.
     */
    public static HistorialControlPresenciaFragment newInstance() {
        HistorialControlPresenciaFragment fragment = new HistorialControlPresenciaFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_historial_control_presencia, container, false);

        // get recyclerview element
        recyclerViewHistorialControlPresencia = rootView.findViewById(R.id.lv_hist_cont_pre);
        recyclerViewHistorialControlPresencia.setHasFixedSize(true);

        // add linear layout manager to recyclerview
        recyclerViewHistorialControlPresencia.setLayoutManager(new LinearLayoutManager(getActivity()));

        // get button element
        syncHistoryButton = rootView.findViewById(R.id.syncHistoryButton);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mActivity = getActivity();
        mContext = getContext();
        mActivity.setTitle(getString(R.string.str_historial_control_presencia));

        setSyncButtonBehaviour();
        displayHistory();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Looks up the history item by id in the menu the host has already inflated and hides it
        // while this screen is shown.
        MenuItem miHistory = menu.findItem(R.id.history);
        miHistory.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Counts the rows with ENVIADO = 0. For example, three unsent rows while online and not in
     * offline mode make the button visible, while zero rows or a failed connectivity check hide
     * it. The click listener is attached only when the query returns a cursor.
     */
    private void setSyncButtonBehaviour() {
        HIST_UBICACION_CPTable histTbl = new HIST_UBICACION_CPTable(mContext);
        histTbl.open();
        Cursor cursorHist = histTbl.fetchwhereorderby("ENVIADO = 0", null);
        if (cursorHist != null) {
            syncHistoryButton.setVisibility((cursorHist.getCount() > 0 && !ValoresGenerales.modoOffline
                    && FunctionsUtil.isOnline()) ? View.VISIBLE : View.GONE);
            syncHistoryButton.setOnClickListener(view -> updateHCP());
            cursorHist.close();
        }
        histTbl.close();
    }

    /**
     * The listener acts only on a true result; on false the list and the button are left as they
     * were. shutdown lets the submitted task finish and then ends the executor's thread.
     */
    private void updateHCP() {
        UpdateHistoryPresenceControlAsyncTask task = new UpdateHistoryPresenceControlAsyncTask(mActivity, mContext);
        task.setListener(result -> {
            if (result) {
                displayHistory();
                syncHistoryButton.setVisibility(View.GONE);
            }
        });
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        executor.shutdown();
    }

    /**
     * Reads every history row whose ID_USUARIO equals the current user's id, newest first by
     * descending _id, and hands the cursor to a new adapter. The table is closed after binding,
     * but the cursor itself is not closed here.
     */
    private void displayHistory() {
        try {
            HIST_UBICACION_CPTable histTbl = new HIST_UBICACION_CPTable(mContext);
            histTbl.open();
            Cursor cursorHist = histTbl.fetchwhereorderby("ID_USUARIO = " + ValoresGenerales.beanUsuario.id, "hist_ubicacion_cp._id DESC ");
            HistorialControlPresenciaAdapter adapter = new HistorialControlPresenciaAdapter(cursorHist);
            recyclerViewHistorialControlPresencia.setAdapter(adapter);
            histTbl.close();
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_error_al_leer_la_BDD), Toast.LENGTH_LONG);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "displayHistory", logger, e);
        }
    }
}
