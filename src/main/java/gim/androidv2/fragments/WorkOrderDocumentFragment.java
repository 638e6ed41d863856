/*
 * Lists the documents attached to a work order and lets the user attach new ones or open existing
 * ones. Data flows through the activity-scoped WorkOrderEditViewModel: when not in offline mode
 * and online, documents are downloaded from the server; otherwise they are read from the local
 * database. The same choice is made again after the capture screen returns OK. The new-document
 * button can be hidden by options, and its enabled state is recomputed whenever the closed state
 * or the pauses change. A tapped document is opened either by downloading it from an S3 bucket
 * through TransferUtility (when options.AWS is set) or through FunctionsUtil helpers, and both
 * paths refuse to run in offline mode or without a connection.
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
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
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
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

import java.io.File;

public class WorkOrderDocumentFragment extends Fragment {

    private RecyclerView documentList;
    private DocumentAdapter documentAdapter;
    private FloatingActionButton newDocumentsBtn;
    private WorkOrderEditViewModel workOrderEditViewModel;
    ActivityResultLauncher<Intent> requestDocumentResultLauncher;

    public static WorkOrderDocumentFragment newInstance() {
        return new WorkOrderDocumentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestDocumentResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // This follows the same server-or-database rule as the first load in
                        // onViewCreated, so a new attachment shows up from whichever source the
                        // list came from.
                        if(!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()){
                            workOrderEditViewModel.downloadDocumentsFromServer();
                        }else{
                            workOrderEditViewModel.getDocumentsFromBDD();
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_document, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view){
        // This button is kept local because only its click listener is needed after binding.
        FloatingActionButton downloadServerDocumentsBtn;

        documentList = view.findViewById(R.id.documentList);
        downloadServerDocumentsBtn = view.findViewById(R.id.downloadServerDocumentsBtn);
        newDocumentsBtn = view.findViewById(R.id.newDocumentsBtn);

        // Write permission only matters when nuevaGestionDocumental is 1; with any other value the
        // button stays visible whatever the permission says. GONE also removes the space the
        // button takes in the layout.
        if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
            if (!ValoresGenerales.options.permisoEscrituraDocumentos) {
                newDocumentsBtn.setVisibility(View.GONE);
            }
        }

        downloadServerDocumentsBtn.setOnClickListener(view1 -> {
            onButtoClickDownloadDocAdjFromServer();
        });

        newDocumentsBtn.setOnClickListener(view1 -> {
            openMultimediaContent();
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        workOrderEditViewModel.getDocumentsData().observe(getViewLifecycleOwner(), documentsBLS->{
            if(documentsBLS != null){
                documentAdapter.updateData(documentsBLS);
            }
        });

        // Both observers only act as triggers. setEnabledDisabledData reads the current flags from
        // the view model rather than the emitted value, and the pauses observer skips null
        // emissions.
        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), isClosedWO -> {
            setEnabledDisabledData();
        });

        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBLS -> {
            if(pausesBLS != null){
                setEnabledDisabledData();
            }
        });

        // The list is requested only after the observers are attached, using the same source rule
        // as the activity-result callback.
        if(!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()) {
            workOrderEditViewModel.downloadDocumentsFromServer();
        }else{
            workOrderEditViewModel.getDocumentsFromBDD();
        }
    }

    private void setEnabledDisabledData(){
        boolean isClosedWO = workOrderEditViewModel.getIsClosedWO();
        boolean isStopped = workOrderEditViewModel.getIsStopped();
        boolean FlujoValidacionEdit = workOrderEditViewModel.getFlujoValidacionEdit();

        // All three conditions must hold. For example, an open work order that is not stopped and
        // has FlujoValidacionEdit true enables the button, while a closed work order with the
        // other two flags still true disables it.
        newDocumentsBtn.setEnabled(!isClosedWO && !isStopped && FlujoValidacionEdit);
    }

    private void setAdapter(){
        documentList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        documentList.setLayoutManager(linearLayoutManager);

        documentAdapter = new DocumentAdapter((view,position) ->{
            DocumentsBL documentsBL = documentAdapter.getItemSelect(position);
            // The S3 path or the local/helper path is chosen on each tap from the current
            // options.AWS value.
            if(ValoresGenerales.options.AWS){
                downloadFile(documentsBL);
            }else{
                openFile(documentsBL);
            }
        }, null, getContext());

        documentList.setAdapter(documentAdapter);
    }

    private void openMultimediaContent(){
        Intent form = new Intent(getContext(), ActTomarFotov2.class);
        // These extra keys must match what ActTomarFotov2 reads. The result returns through
        // requestDocumentResultLauncher, which reloads the list.
        form.putExtra("m_tipo", "manten");
        form.putExtra("_IdManten", workOrderEditViewModel.getRowIdManten());
        form.putExtra("m_IdManten", workOrderEditViewModel.getMantenId());
        requestDocumentResultLauncher.launch(form);
    }

    private void downloadFile(DocumentsBL documentsBL) {
        // Offline mode and lack of connectivity each end the method with a toast. Otherwise,
        // documents not flagged offline open from a local path, and flagged ones are fetched from
        // S3.
        if (ValoresGenerales.modoOffline) {
            FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
        } else {
            if (FunctionsUtil.isOnline()) {
                if (!documentsBL.offline) {
                    // An empty URL means the file is looked up by its description under the
                    // IMAGENOT storage directory instead of by URL under the documents directory.
                    if (documentsBL.URL.equals("")) {
                        FunctionsUtil.openFile("", ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + documentsBL.description, Intent.ACTION_VIEW);
                    } else {
                        FunctionsUtil.openFile(documentsBL.URL, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW);
                    }
                } else {
                    BasicAWSCredentials credentials;
                    // A new S3 client is built on every tap from the access key and secret key in
                    // options and the region returned by FunctionsUtil.getRegionAWS.
                    credentials = new BasicAWSCredentials(ValoresGenerales.options.AWSAccessKey, ValoresGenerales.options.AWSSecretKey);
                    final AmazonS3Client s3 = new AmazonS3Client(credentials, FunctionsUtil.getRegionAWS());

                    TransferUtility transferUtility = TransferUtility.builder().context(this.getContext())
                            .s3Client(s3)
                            .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                            .build();

                    // documentsBL.URL serves as both the S3 object key and the local file name
                    // under the documents directory, so a download overwrites any earlier copy
                    // with that name.
                    final File exampleFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, documentsBL.URL);
                    // The message is built now because getString needs the fragment attached to a
                    // context, which may no longer be true when the transfer callback runs later.
                    final String downloadErrorMessage = getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar);
                    TransferObserver transferObserver = transferUtility.download(
                            ValoresGenerales.options.AWSBucket,
                            documentsBL.URL,     /* The key of the object to download */
                            exampleFile        /* The local file the data is written to */
                    );

                    transferObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only COMPLETED opens the file and every other state is ignored. Any
                            // exception thrown while opening is printed and swallowed, so the user
                            // gets no message in that case.
                            if (TransferState.COMPLETED == state) {
                                try {
                                    FunctionsUtil.openFileFromPath(exampleFile.getPath(), Intent.ACTION_VIEW);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // Any transfer error shows the same generic download-failed toast and
                            // leaves the partly written file where it is.
                            FunctionsUtil.showMessage(downloadErrorMessage, Toast.LENGTH_LONG);
                        }
                    });
                }
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Offline mode and lack of connectivity are checked first as in downloadFile. Any exception is
     * turned into the download-failed toast.
     */
    private void openFile(DocumentsBL documentsBL) {
        try {
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            } else {
                if (FunctionsUtil.isOnline()) {
                    if (documentsBL.offline) {
                        // FunctionsUtil.openFile returns false when the document cannot be opened
                        // locally, and that false is what starts the server download with a
                        // progress dialog.
                        if (!FunctionsUtil.openFile(documentsBL.URL, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW)) {
                            // Not available locally: download it from the server
                            androidx.appcompat.app.AlertDialog progressDialog = FunctionsUtil.progressDialog(getContext(),getString(R.string.str_buscando),getString(R.string.msj_por_favor_espere));
                            FunctionsUtil.downloadFileFromServer(documentsBL.URL, getActivity(),progressDialog);
                        }
                    } else {
                        // Documents not flagged offline are only looked up locally under the
                        // IMAGENOT directory by description, and a miss shows a not-found message
                        // on the activity.
                        if (!FunctionsUtil.openFile("", ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT+documentsBL.description, Intent.ACTION_VIEW)) {
                            FunctionsUtil.showMessageActivity(getString(R.string.str_alt_archivo_seleccionado_no_se_encuentra), getActivity());
                        }
                    }
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }

    /**
     * This handles the download button and refreshes the whole list from the server, with the same
     * offline and connectivity guards as opening a single document.
     */
    private void onButtoClickDownloadDocAdjFromServer() {
        try {
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            } else {
                if (FunctionsUtil.isOnline()) {
                    workOrderEditViewModel.downloadDocumentsFromServer();
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }
}
