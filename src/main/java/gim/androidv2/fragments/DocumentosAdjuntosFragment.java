/*
 * Shows the attachments stored locally for one work order, notice or machine and lets the user
 * refresh them from the server. onCreate reads the values set in newInstance into mId, mIdMaq,
 * mTipoManten and dniConduc, which decide both the local query and the server request.
 * onViewCreated lists the local rows at once. The download button runs downloadDocAdjFromServer on
 * a worker thread, which hands its result back to the main thread and, on success, queries the
 * local table again. Tapping a row opens the file from the documents directory, or downloads it
 * when it cannot be opened.
 */
package gim.androidv2.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.DocumentosAdjuntosAdapter;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.interfaces.OnListItemClicked;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DocumentosAdjuntosFragment extends Fragment {

    /**
     * Cursor behind the list adapter; it stays open while the list is shown and is closed in
     * onDestroy.
     */
    private Cursor cursorDocAdjOffilne;
    private GIMManagerBL gimBL;
    private MaterialButton btnDownloadServerDocuments;
    private RecyclerView listaDocumentos;
    /**
     * Set only when a download starts; postExecute dismisses it and openFile passes it on to the
     * file download helper.
     */
    private AlertDialog progressDialog;


    /**
     * All four keep these defaults when the fragment has no arguments, and a zero id or type
     * changes which filter getCursorDocumentosAdjuntosOffline builds.
     */
    private int mIdMaq = 0;
    public int mId = 0;
    private int mTipoManten = 0;
    private String dniConduc = "";

    /**
     * Packs the values into the argument bundle so they survive the fragment being recreated by
     * the system; onCreate reads them back under the same keys.
     */
    public static DocumentosAdjuntosFragment newInstance(int maquinaId, int id, int tipoOT, String dniConduc) {
        DocumentosAdjuntosFragment fragment = new DocumentosAdjuntosFragment();

        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("maquinaId", maquinaId);
        args.putInt("tipoOT", tipoOT);
        args.putString("dniConduc", dniConduc);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(null != arguments) {
            mId = arguments.getInt("id", 0);
            mIdMaq = arguments.getInt("maquinaId", 0);
            mTipoManten = arguments.getInt("tipoOT", 0);
            dniConduc = arguments.getString("dniConduc" , "");
        }
        gimBL = new GIMManagerBL();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manten_v2_doc_adjuntos, container, false);

        // button element
        btnDownloadServerDocuments = rootView.findViewById(R.id.btnDownloadServerDocuments);

        // recyclerview element
        listaDocumentos = rootView.findViewById(R.id.listaDocumentos);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadDocumentosAdjuntosOffline(true);
        btnDownloadServerDocuments.setOnClickListener(view1 -> onButtoClickDownloadDocAdjFromServer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursorDocAdjOffilne != null)
            cursorDocAdjOffilne.close();
    }

    /**
     * Queries the local table and lists the rows only when there are enough of them: one row for
     * type 8 or 14, two otherwise. With mTipoManten = 3 and a single row the adapter is cleared,
     * while with mTipoManten = 8 that row is listed. isAutomatic is true on first display, so the
     * "no documents" message appears only after a manual download.
     */
    private void loadDocumentosAdjuntosOffline(boolean isAutomatic) {
        int filas = 2;
        if (mTipoManten == 8 || mTipoManten == 14) {
            filas = 1;
        }
        try {
            cursorDocAdjOffilne = getCursorDocumentosAdjuntosOffline();
            if (cursorDocAdjOffilne != null) {
                if (cursorDocAdjOffilne.getCount() < filas) {
                    listaDocumentos.setAdapter(null);
                    if (!isAutomatic)
                        FunctionsUtil.showMessage(getString(R.string.err_no_documents_attached_found), Toast.LENGTH_LONG);
                } else {
                    // The adapter also receives filas. A tap passes the row's cursor to openFile,
                    // and long presses do nothing.
                    DocumentosAdjuntosAdapter adapter = new DocumentosAdjuntosAdapter(getActivity(), cursorDocAdjOffilne, filas,
                            new OnListItemClicked() {
                                @Override
                                public void onListItemClicked(Cursor cView, int position) {
                                    openFile(cView);
                                }
                                @Override
                                public void onListItemLongClicked(Cursor cView) {
                                }
                            });
                     listaDocumentos.setLayoutManager(new LinearLayoutManager(getContext()));
                     listaDocumentos.setClickable(true);
                     listaDocumentos.setAdapter(adapter);

                }
            }
        } catch (Exception e) {
            // Any failure while querying or binding is reported to the user as a generic read
            // error.
            FunctionsUtil.showMessage(this.getString(R.string.error_recovering_information), Toast.LENGTH_LONG);
        }
    }

    /**
     * Builds two selection strings for fetchDNI. With mId = 5 and mTipoManten = 3, sel becomes
     * ID_MANTEN = '5' AND ID_AVISO = 0 AND documentoadjuntooffline.ID_MAQ = 0. With mTipoManten =
     * 0 it filters on ID_AVISO instead, and with mId = 0 only the ID_MAQ = 0 condition is left.
     * selMaquinas stays empty unless mIdMaq is positive.
     */
    private Cursor getCursorDocumentosAdjuntosOffline() {
        String sel = "";
        if ((mId > 0) && (mTipoManten > 0)) {
            sel = "ID_MANTEN = '" + this.mId + "' AND ID_AVISO = 0 AND ";
        } else if ((mId > 0) && (mTipoManten == 0)) {
            sel = "ID_AVISO = '" + this.mId + "' AND ID_MANTEN = 0 AND ";
        }
        sel = sel + "documentoadjuntooffline.ID_MAQ = 0 ";

        String selMaquinas = "";
        if (mIdMaq > 0) {
            selMaquinas = "ID_MAQ = " + mIdMaq + " AND ID_MANTEN = 0 AND ID_AVISO = 0 AND ID_CHECKM = 0 ";
        }

        Cursor c;
        DOCUMENTOADJUNTOOFFLINETable docTBL = new DOCUMENTOADJUNTOOFFLINETable(getActivity());
        docTBL.open();
        // Rows are ordered by NUM, then NOMBRE. The last argument is 2 when mTipoManten is 0 and 1
        // otherwise. The table is closed right after the fetch and the cursor is returned to the
        // caller.
        c = docTBL.fetchDNI(selMaquinas, " NUM, NOMBRE ASC ", 2, sel, mTipoManten == 0 ? 2 : 1);
        docTBL.close();

        return c;
    }

    /* ************************************** */
    /* BEGIN SECTION - DOCUMENTOS ADJUNTOS */
    /* ************************************** */
    private void onButtoClickDownloadDocAdjFromServer() {
        // Refuses to download in offline mode or without a connection and shows a message instead.
        // Otherwise it shows the progress dialog and starts the task on a new single-thread
        // executor, so the server request runs off the main thread.
        try {
            if (!ValoresGenerales.modoOffline) {
                if (FunctionsUtil.isOnline()) {
                    this.progressDialog = FunctionsUtil.progressDialog(getContext(), getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
                    downloadDocAdjFromServer task = new downloadDocAdjFromServer();
                    Executor executor = Executors.newSingleThreadExecutor();
                    executor.execute(task);
                } else {
                    FunctionsUtil.showMessage(this.getString(R.string.str_no_internet), Toast.LENGTH_LONG);
                }
            } else {
                FunctionsUtil.showMessage(this.getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + this.getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }

    /**
     * Runs the server request on the executor's thread and posts the outcome back through a
     * handler bound to the main looper, where views may be touched.
     */
    public class downloadDocAdjFromServer implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {

            // A zero mTipoManten sends type "aviso" and any other value sends "manten", the same
            // split the local query makes between ID_AVISO and ID_MANTEN.
            String sIdDoc = String.valueOf(mId);
            String sTipo = "manten";
            if (mTipoManten == 0) {
                sTipo = "aviso";
            }
            // The machine id is sent both as a number and as text; a true result means the local
            // table can be queried again.
            Boolean result = gimBL.GetDocAjuntosAndroid(sIdDoc, sTipo, mIdMaq,
                    String.valueOf(mIdMaq), dniConduc);

            postExecute(result);
        }

        protected void postExecute(Boolean result) {
            handler.post(() -> {
                // Once detached (the screen turned or closed, its dialog gone with it), there is
                // nowhere to show the result.
                if (getActivity() == null)
                    return;
                progressDialog.dismiss();

                // On success the list is rebuilt with isAutomatic false, so an empty result now
                // shows the "no documents" message. On failure the list is cleared.
                if (result)
                    loadDocumentosAdjuntosOffline(false);
                else {
                    listaDocumentos.setAdapter(null);
                    FunctionsUtil.showMessage(getString(R.string.str_error_proceso), Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Takes the URL column of the tapped row and tries to open it from the documents directory
     * with ACTION_VIEW. It downloads the file from the server only when opening fails.
     */
    private void openFile(Cursor cursorItemSelected) {
        String nombre = FunctionsUtil.safeCursorGetValue(cursorItemSelected, "URL");
        if (!FunctionsUtil.openFile(nombre, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW))
            FunctionsUtil.downloadFileFromServer(nombre, getActivity(), progressDialog);


    }
    /* ************************************ */
    /* END SECTION - DOCUMENTOS ADJUNTOS */
    /* ************************************ */
}
