/*
 * Lists the documents attached to the asset held by the activity-scoped AssetViewModel, and lets
 * the user refresh them, add new ones and open one. On view creation it observes the model's
 * document LiveData, then asks the model for server documents when online or for database
 * documents otherwise; each non-null emission replaces the adapter's rows. Tapping a row goes to
 * an S3 download path when the AWS option is set, or to a local/server open path when it is not.
 * The add button launches the capture activity through a launcher registered in onCreate, and a
 * RESULT_OK return triggers the same server refresh as the download button.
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
import gim.androidv2.viewmodels.AssetViewModel;

import java.io.File;

public class AssetDocumentFragment extends Fragment {

    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance the sibling asset
     * tabs use; it is assigned in onCreateView and is null before that.
     */
    private AssetViewModel assetViewModel;
    /**
     * Registered in onCreate, before the fragment is started, as the Activity Result API requires;
     * registering it later, for example from a click handler, would throw.
     */
    ActivityResultLauncher<Intent> requestDocumentResultLauncher;
    private RecyclerView documentList;
    private DocumentAdapter documentAdapter;

    public static AssetDocumentFragment newInstance() {
        return new AssetDocumentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestDocumentResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code, such as a cancelled capture, leaves the list as it
                    // is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        onButtoClickDownloadDocAdjFromServer();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoping to requireActivity() rather than to this fragment is what lets every asset tab
        // read and write one shared model.
        assetViewModel = new ViewModelProvider(requireActivity()).get(AssetViewModel.class);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_asset_document, container, false);
        // bindViews runs before the view is returned, so documentList is already set when
        // onViewCreated builds the adapter.
        bindViews(view);
        return view;
    }

    /**
     * The two permission checks are independent: the first hides the new-document button only in
     * document-management mode 1 without write permission, and the second only disables it when
     * the activity was opened with CONSULTA_ESM equal to "CONSULTA_ESM" or when asset editing is
     * 0. A button can therefore be hidden and disabled at once.
     */
    private void bindViews(View view) {
        documentList = view.findViewById(R.id.documentList);
        FloatingActionButton downloadServer = view.findViewById(R.id.downloadServerDocumentsBtn);
        FloatingActionButton newDocument = view.findViewById(R.id.newDocumentsBtn);

        //Ocultar botón de nuevo documento si NO tiene permiso de escritura en la gestión documental (Modo 1)
        if (ValoresGenerales.options.nuevaGestionDocumental == 1 && !ValoresGenerales.options.permisoEscrituraDocumentos) {
            newDocument.setVisibility(View.GONE);
        }

        //Deshabilitar botón de nuevo documento si no tiene permiso de edición en la ficha de equipo
        if ((requireActivity().getIntent().hasExtra("CONSULTA_ESM") && requireActivity().getIntent().getStringExtra("CONSULTA_ESM").equals("CONSULTA_ESM")
                || ValoresGenerales.options.editar_equipo == 0)) {
            newDocument.setEnabled(false);
        }

        // Shares its routine with the capture-result callback, so the offline and no-connection
        // messages apply to both.
        downloadServer.setOnClickListener(v -> onButtoClickDownloadDocAdjFromServer());
        newDocument.setOnClickListener(v -> {
            openMultimediaContent();
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the observer below, which calls documentAdapter.updateData on every
        // emission.
        setAdapter();
        assetViewModel.getDocumentsData().observe(getViewLifecycleOwner(), documentsBLS -> {
            // A null emission is skipped, so the current rows stay instead of being cleared.
            if (documentsBLS == null) {
                return;
            }

            documentAdapter.updateData(documentsBLS);
        });

        // Server only when offline mode is off and there is connectivity; otherwise the local
        // database. In this fragment the observer above is the only place where the list is
        // filled.
        if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()) {
            assetViewModel.downloadDocumentsFromServer();
        } else {
            assetViewModel.getDocumentsFromBDD();
        }

    }

    /**
     * The row click listener reads documentAdapter when the click happens, so it resolves
     * positions through the adapter assigned here. The second constructor argument is passed as
     * null.
     */
    private void setAdapter() {
        documentList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        documentList.setLayoutManager(linearLayoutManager);

        documentAdapter = new DocumentAdapter((view, pos) -> {

            DocumentsBL documentsBL = documentAdapter.getItemSelect(pos);
            // When the AWS option is set, the row goes to downloadFile (S3 transfer); when it is
            // not, it goes to openFile (local copy or server download).
            if (ValoresGenerales.options.AWS) {
                downloadFile(documentsBL);
            } else {
                openFile(documentsBL);
            }

        }, null, getContext());

        documentList.setAdapter(documentAdapter);
    }

    /**
     * The extras mark the capture as belonging to an asset ("m_tipo" = "equipo") with the model's
     * asset id; the result returns to the callback registered in onCreate.
     */
    private void openMultimediaContent() {
        Intent intent = new Intent(getContext(), ActTomarFotov2.class);
        intent.putExtra("m_tipo", "equipo");
        intent.putExtra("idMaq", assetViewModel.getAssetId());
        intent.putExtra("EXIT_EDICION_BASICA", true);
        requestDocumentResultLauncher.launch(intent);
    }

    /**
     * The checks run in this order: offline mode, connectivity, then the document's offline flag.
     * Documents without the flag are never fetched from S3. With an empty URL, the path built from
     * the not-found image directory plus the description is opened; otherwise the URL and the
     * documents directory go to FunctionsUtil.openFile. Only flagged documents reach the transfer
     * below, where the URL is both the object key and the local file name.
     */
    private void downloadFile(DocumentsBL documentsBL) {
        if (ValoresGenerales.modoOffline) {
            FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
            return;
        }

        //verificacion de conexion a internet para descargar la información de AWS
        if (!FunctionsUtil.isOnline()) {
            FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
            return;
        }

        //Documento no offline: sin URL se muestra la imagen del documento tipo "No existe"
        if (!documentsBL.offline) {
            if (documentsBL.URL.equals("")) {
                FunctionsUtil.openFile("", ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + documentsBL.description, Intent.ACTION_VIEW);
            } else {
                FunctionsUtil.openFile(documentsBL.URL, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW);
            }

            return;
        }

        //Descargar el archivo de AWS S3 y abrirlo al completarse
        BasicAWSCredentials credentials = new BasicAWSCredentials(ValoresGenerales.options.AWSAccessKey, ValoresGenerales.options.AWSSecretKey);

        AmazonS3Client s3Client = new AmazonS3Client(credentials, FunctionsUtil.getRegionAWS());

        TransferUtility transferUtility = TransferUtility.builder().context(getContext()).s3Client(s3Client)
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .build();

        // For example, URL "a.pdf" downloads key "a.pdf" from the configured bucket into the
        // documents directory as a.pdf.
        File exampleFile = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, documentsBL.URL);
        // Built now, while the fragment is attached, because getString needs a context and onError
        // may run after the fragment has gone.
        final String downloadErrorMessage = getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar);

        TransferObserver Observer = transferUtility.download(
                ValoresGenerales.options.AWSBucket,
                documentsBL.URL,
                exampleFile);

        Observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED opens the file, and other states are ignored. An exception while
                // opening is printed, with no message to the user.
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
                FunctionsUtil.showMessage(downloadErrorMessage, Toast.LENGTH_LONG);
            }

        });
    }

    /**
     * Handles the row when AWS is off. It applies the same offline and connectivity guards, and
     * any exception becomes the generic could-not-download message. Flagged documents first try
     * the local copy and are downloaded only when that open returns false. Other documents open
     * the not-found image, and if even that fails, an alert says the file is missing.
     */
    private void openFile(DocumentsBL documentsBL) {
        try {
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
                return;
            }

            if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
                return;
            }

            //Documento offline: abrir la copia local o descargarlo del servidor
            if (documentsBL.offline) {
                if (!FunctionsUtil.openFile(documentsBL.URL, ValoresGenerales.EXT_STORAGE_DIRECTORY_DOCUMENTOS, Intent.ACTION_VIEW)) {

                    // The dialog is handed to the download helper together with the request; this
                    // method never dismisses it.
                    AlertDialog progressDialog =
                            FunctionsUtil.progressDialog(getContext(),
                                    getString(R.string.str_buscando),
                                    getString(R.string.msj_por_favor_espere));

                    FunctionsUtil.downloadFileFromServer(documentsBL.URL, getActivity(), progressDialog);
                }

                return;
            }

            //Mostrar la imagen del documento tipo "No existe"
            if (!FunctionsUtil.openFile("", ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + documentsBL.description, Intent.ACTION_VIEW)) {
                FunctionsUtil.showMessageActivity(getString(R.string.str_alt_archivo_seleccionado_no_se_encuentra), getActivity());
            }

        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }

    /**
     * Shared by the download button and the capture result. Offline mode and missing connectivity
     * each stop with their own message, so a server refresh is requested only when both checks
     * pass.
     */
    private void onButtoClickDownloadDocAdjFromServer() {
        try {
            if (ValoresGenerales.modoOffline) {
                FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
                return;
            }

            //verificacion de conexion a internet para descargar los documentos del servidor
            if (FunctionsUtil.isOnline()) {
                assetViewModel.downloadDocumentsFromServer();
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_no_se_pudo_descargar), Toast.LENGTH_LONG);
        }
    }
}
