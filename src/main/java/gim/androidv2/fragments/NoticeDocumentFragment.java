/*
 * Lists the documents attached to the current notice and lets the user open them, refresh the list
 * from the server, or add new ones. The fragment shares the activity-scoped NoticeViewModel, whose
 * documents LiveData feeds the DocumentAdapter. The first load reads the local database when
 * offline mode is on or there is no connection, and otherwise asks the server. Tapping a row takes
 * the S3 download path when options.AWS is set and the FunctionsUtil open/download path when it is
 * not. Adding documents launches ActTomarFotov2, and a RESULT_OK return reloads the list from the
 * database.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gim.androidv2.ActTomarFotov2;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.DocumentAdapter;
import gim.androidv2.business_logic.DocumentsBL;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.NoticeViewModel;

import java.io.File;

public class NoticeDocumentFragment extends Fragment {

    /**
     * Taken from the activity scope, so the other notice fragments read and write the same
     * instance; it is assigned in onCreateView and used by every later callback.
     */
    private NoticeViewModel noticeViewModel;
    private RecyclerView documentList;
    private DocumentAdapter documentAdapter;

    /**
     * Must be registered in onCreate, because AndroidX only accepts registerForActivityResult
     * before the fragment reaches the started state.
     */
    ActivityResultLauncher<Intent> requestDocumentResultLauncher;

    public static NoticeDocumentFragment newInstance() {
        return new NoticeDocumentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestDocumentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a RESULT_OK return reloads; a cancelled capture leaves the list as it
                    // was. The reload reads the database rather than the server, so it picks up
                    // documents just stored locally.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        noticeViewModel.getDocumentsFromBDD();
                    }
                }
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        noticeViewModel = new ViewModelProvider(this.requireActivity()).get(NoticeViewModel.class);

        View view = inflater.inflate(R.layout.fragment_notice_document, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        documentList = view.findViewById(R.id.documentList);
        FloatingActionButton downloadServerDocumentsBtn = view.findViewById(R.id.downloadServerDocumentsBtn);
        FloatingActionButton newDocumentsBtn = view.findViewById(R.id.newDocumentsBtn);

        // The add button is hidden only when the new document management flag equals 1 and write
        // permission is missing; any other flag value keeps it visible whatever the permission.
        if (ValoresGenerales.options.nuevaGestionDocumental == 1 && !ValoresGenerales.options.permisoEscrituraDocumentos) {
            newDocumentsBtn.setVisibility(View.GONE);
        }

        downloadServerDocumentsBtn.setOnClickListener(view1 -> onButtoClickDownloadDocAdjFromServer());
        newDocumentsBtn.setOnClickListener(view1 -> openMultimediaContent());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        // Bound to the view lifecycle, so the observer is dropped with the view; a null list is
        // ignored and the adapter keeps its previous rows.
        noticeViewModel.getDocumentsData().observe(getViewLifecycleOwner(), documentsList -> {
            if (documentsList != null) {
                documentAdapter.updateData(documentsList);
            }
        });

        // Offline mode wins even when a connection exists: with modoOffline true and the device
        // online, the list still comes from the database.
        if (ValoresGenerales.modoOffline || !FunctionsUtil.isOnline()) {
            noticeViewModel.getDocumentsFromBDD();
        } else {
            noticeViewModel.downloadDocumentsFromServer();
        }
    }

    private void setAdapter() {
        documentList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        documentList.setLayoutManager(linearLayoutManager);

        // The click lambda reads documentAdapter, which is assigned by the time any row can be
        // tapped; the row is looked up by its adapter position.
        documentAdapter = new DocumentAdapter((v, position) -> {
            DocumentsBL document = documentAdapter.getItemSelect(position);
            // options.AWS selects the S3 transfer path; without it, openFile handles both local
            // files and server downloads.
            if (ValoresGenerales.options.AWS)
                downloadFile(document);
            else
                openFile(document);
        }, null, getContext());

        documentList.setAdapter(documentAdapter);
    }

    private void openMultimediaContent() {
        Intent intent = new Intent(getContext(), ActTomarFotov2.class);
        // "aviso" tells the capture screen the files belong to a notice, identified by both its
        // row id and its notice id.
        intent.putExtra("m_tipo", "aviso");
        intent.putExtra("_IdManten", noticeViewModel.getNoticeRowId());
        intent.putExtra("m_IdManten", noticeViewModel.getNoticeId());

        requestDocumentResultLauncher.launch(intent);
    }

    private void downloadFile(final DocumentsBL documentsItem) {
        // Checks run in a fixed order: offline mode first, then connectivity, then the item's
        // offline flag, and each failing check shows a message and stops.
        if (ValoresGenerales.modoOffline) {
            FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            return;
        }
        if (FunctionsUtil.isOnline()) {
            // Items not flagged offline are opened directly without S3. An empty URL means the
            // file sits in the notice-images directory under its description; otherwise the URL is
            // resolved against the documents directory.
            if (!documentsItem.offline) {
                if (documentsItem.URL.equals("")) {
                    FunctionsUtil.openFile("", ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + documentsItem.description, Intent.ACTION_VIEW);
                    return;
                }
                FunctionsUtil.openFile(documentsItem.URL, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW);
                return;
            }
            // A fresh S3 client and TransferUtility are built on each tap, from the keys and
            // bucket in options and the region supplied by FunctionsUtil.
            BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(ValoresGenerales.options.AWSAccessKey, ValoresGenerales.options.AWSSecretKey);
            AmazonS3Client amazonS3Client = new AmazonS3Client(basicAWSCredentials, FunctionsUtil.getRegionAWS());
            TransferUtility transferUtility = TransferUtility.builder().context(getContext()).s3Client(amazonS3Client).awsConfiguration(AWSMobileClient.getInstance().getConfiguration()).build();
            // The S3 object key also serves as the file name under the documents directory, so key
            // "a/b.pdf" is saved as documents directory plus "a/b.pdf".
            final File file = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, documentsItem.URL);
            // Built before the transfer starts, so the error callback only shows a ready string
            // and needs no fragment resources.
            final String downloadErrorMessage = getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar);
            transferUtility.download(ValoresGenerales.options.AWSBucket, documentsItem.URL, file).setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int i, TransferState transferState) {
                    // Only COMPLETED opens the file; failures go through onError instead. An
                    // exception while opening is only printed, so the user sees nothing.
                    if (TransferState.COMPLETED == transferState) {
                        try {
                            FunctionsUtil.openFileFromPath(file.getPath(), Intent.ACTION_VIEW);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgressChanged(int i, long l, long bytesTotal) {

                }

                @Override
                public void onError(int i, Exception e) {
                    FunctionsUtil.showMessage(downloadErrorMessage, Toast.LENGTH_LONG);
                }
            });
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
        }
    }

    /**
     * For offline-flagged items, a local copy is tried first, and only if opening fails is a
     * progress dialog shown while the file is fetched from the server. Other items are looked up
     * by description in the notice-images directory, and a miss shows a not-found message. Any
     * exception ends in the generic download error toast.
     */
    private void openFile(DocumentsBL documentsItem) {
        try {
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            } else if (FunctionsUtil.isOnline()) {
                if (documentsItem.offline) {
                    if (!FunctionsUtil.openFile(documentsItem.URL, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW)) {
                        final AlertDialog alertDialog = FunctionsUtil.progressDialog(getContext(), getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
                        FunctionsUtil.downloadFileFromServer(documentsItem.URL, getActivity(), alertDialog);
                    }
                } else if (!FunctionsUtil.openFile("", ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + documentsItem.description, Intent.ACTION_VIEW)) {
                    FunctionsUtil.showMessageActivity(getString(R.string.str_alt_archivo_seleccionado_no_se_encuentra), getActivity());
                }
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }

    /**
     * Manual refresh uses the same offline and connectivity checks as the row taps, and always
     * asks the server rather than the database.
     */
    private void onButtoClickDownloadDocAdjFromServer() {
        try {
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            } else if (FunctionsUtil.isOnline()) {
                noticeViewModel.downloadDocumentsFromServer();
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
            }
        } catch (Exception exception) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }

}
