/*
 * Records an entry or exit at a work location, either from the save button or from a scanned NFC
 * code. The RegistrarUbicacionViewModel shared with the activity holds the record and the
 * drop-down lists, which the data-binding layout displays. onViewCreated wires the observers and
 * the save button and opens two location tables. A code given to procesarTagNFC is searched in
 * UBICACION_CP as an entry code and then as an exit code. On a match, the record gets the current
 * coordinates, direction, contract and location id before onSave. The host activity must implement
 * OnNfcTagValueRead, which receives the message for an unauthorised code.
 */
package gim.androidv2.fragments;

import static gim.androidv2.util.FunctionsUtil.generaLog;
import static gim.androidv2.util.FunctionsUtil.showMessageActivity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.LocationServices;
import com.google.android.material.button.MaterialButton;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.GimDaoObjectListAdapter;
import gim.androidv2.dataaccess.UBICACION_CCTable;
import gim.androidv2.dataaccess.UBICACION_CPTable;
import gim.androidv2.databinding.RegistrarUbicacionFragmentBinding;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.FunctionsUtil.TipoLog;
import gim.androidv2.view.InstantAutoCompleteTextView;
import gim.androidv2.viewmodels.RegistrarUbicacionViewModel;

import java.util.HashMap;

public class RegistrarUbicacionFragment extends Fragment {

    private static final String CLASS_NAME = "RegistrarUbicaci\u00f3nFragment";
    private static final Logger logger = LoggerFactory.getLogger();

    private Activity mActivity;

    private RegistrarUbicacionViewModel mViewModel;
    private RegistrarUbicacionFragmentBinding mDataBinding;

    /**
     * The current NFC code; an empty string means there is none, and initializeVariables never
     * leaves it null.
     */
    private String mCodigo = "";
    /**
     * Cursor from the last lookup, kept in a field so showMessageNFCCodeNotFound can read its row
     * count.
     */
    private Cursor ubicacion_cp;
    private UBICACION_CPTable ubicacion_cptable;
    private UBICACION_CCTable ubicacion_cctable;

    private OnNfcTagValueRead mNfcListener;

    public static RegistrarUbicacionFragment newInstance() {
        Bundle args = new Bundle();
        RegistrarUbicacionFragment fragment = new RegistrarUbicacionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Activity-scoped, so the host activity and this fragment work on the same record and
        // lists.
        mViewModel = new ViewModelProvider(requireActivity()).get(RegistrarUbicacionViewModel.class);

        mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.registrar_ubicacion_fragment, container, false);
        // Setting the lifecycle owner lets bound LiveData values refresh the views.
        mDataBinding.setLifecycleOwner(this);
        mDataBinding.setViewModel(mViewModel);

        return mDataBinding.getRoot();
    }

    /**
     * Replaces the listener that onAttach took from the host activity.
     */
    public void setListener(OnNfcTagValueRead listener) {
        this.mNfcListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Throws if the host does not implement the interface, so mNfcListener is non-null once
        // the fragment is attached.
        if( (context instanceof OnNfcTagValueRead) ){
            mNfcListener = (OnNfcTagValueRead) context;
        } else {
            throw new RuntimeException(context + " must implement OnNfcTagValueRead fragment listener");
        }
    }

    /**
     * A nonzero value checks "entrada" and zero checks "salida"; for example, 1 checks entrada and
     * unchecks salida. The two radios are always set as a pair.
     */
    public void setRadioInit(int entradaSalida) {

        if (entradaSalida != 0) {
            ((RadioButton) mDataBinding.getRoot().findViewById(R.id.entrada_indicator)).setChecked(true);
            ((RadioButton) mDataBinding.getRoot().findViewById(R.id.salida_indicator)).setChecked(false);
        } else {
            ((RadioButton) mDataBinding.getRoot().findViewById(R.id.entrada_indicator)).setChecked(false);
            ((RadioButton) mDataBinding.getRoot().findViewById(R.id.salida_indicator)).setChecked(true);
        }

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        InstantAutoCompleteTextView ubicaciones = view.findViewById(R.id.ubicaciones);

        // The view model's entry or exit value drives the radios through setRadioInit.
        mViewModel.getEntradaSalida().observe(getViewLifecycleOwner(), this::setRadioInit);

        MaterialButton guardarUbicacion = view.findViewById(R.id.guardarUbicacion);

        // Saves with the last location the fused provider knows. If that location is null, nothing
        // is saved and no message is shown.
        guardarUbicacion.setOnClickListener(v -> {

            LocationServices.getFusedLocationProviderClient(requireActivity())
                    .getLastLocation()
                    .addOnSuccessListener(location -> {

                        if(location != null) {
                            // This assumes the view model already holds a location record, since
                            // getValue() is used without a null check.
                            mViewModel.getUbicacion().getValue()
                                    .setLocation(new Coordinates(location.getLongitude(), location.getLatitude()));

                            mViewModel.onSave();
                        }
            });
        });

        // Must be set before initializeVariables, which reads the intent and opens the tables
        // through this activity.
        mActivity = getActivity();
        initializeVariables();

        mViewModel.getUbicaciones().observe(getViewLifecycleOwner(), ubicacionccDaoObjects -> {

            // Clears the field each time the list changes, so text from the old list does not stay
            // on screen.
            ubicaciones.setText("");
            mViewModel.setUbicacionesAdapter(new GimDaoObjectListAdapter(requireContext(), ubicacionccDaoObjects));
        });

        mViewModel.getContratos().observe(getViewLifecycleOwner(), contratoccDaoObjects ->
                mViewModel.setContratosAdapter(new GimDaoObjectListAdapter(requireContext(), contratoccDaoObjects)));

        mViewModel.getMotivosFichaje().observe(getViewLifecycleOwner(), motivofichajeDaoObjects ->
                mViewModel.setMotivosFichajeAdapter(new GimDaoObjectListAdapter(requireContext(), motivofichajeDaoObjects)));

        // TYPE_NULL asks for no text input, so the soft keyboard does not open and these fields
        // work only as pick lists.
        mDataBinding.ubicaciones.setInputType(InputType.TYPE_NULL);
        mDataBinding.contratos.setInputType(InputType.TYPE_NULL);
        mDataBinding.motivosFichaje.setInputType(InputType.TYPE_NULL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes both tables opened in initializeVariables.
        mCodigo = "";

        if(ubicacion_cctable != null)
            ubicacion_cctable.close();
        if(ubicacion_cptable != null)
            ubicacion_cptable.close();
    }

    /**
     * Takes the CODIGO extra and removes it from the intent, so a later call does not read the
     * same code again. A missing extra or any error leaves the code empty. Both tables are closed
     * before being reopened, so repeated view creation does not leave earlier handles open.
     */
    private void initializeVariables() {
        mCodigo = "";

        try{
            mCodigo = mActivity.getIntent().getStringExtra("CODIGO");

            if(mCodigo == null)
                mCodigo = "";
            else
                mActivity.getIntent().removeExtra("CODIGO");
        } catch (Exception e){
            mCodigo = "";
            generaLog(TipoLog.Exception, CLASS_NAME, "initializeVariables", logger, e);
        }

        if(ubicacion_cctable != null)
            ubicacion_cctable.close();
        ubicacion_cctable = new UBICACION_CCTable(mActivity);
        ubicacion_cctable.open();

        if(ubicacion_cptable != null)
            ubicacion_cptable.close();
        ubicacion_cptable = new UBICACION_CPTable(mActivity);
        ubicacion_cptable.open();
    }

    /**
     * Entry point for codes read by the host activity; it replaces any earlier code before
     * validating.
     */
    public void procesarTagNFC(String code) {
        mCodigo = code;
        validaCodigoNFC();
    }

    public static void playNotificationSound(Context ctx) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(ctx, R.raw.tono_1);
        // The player releases itself when playback completes, so callers do not keep a reference.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }
    /**
     * Funci&oacute;n para validar c&oacute;digo NFC
     * M&eacute;todo para validar c&oacute;digo NFC.
     * Validar el c&oacute;digo con base de datos.
     */
    private void validaCodigoNFC() {
        // Order matters here: an empty code does nothing, and an unknown code has already been
        // reported inside existNFCCode. The sound plays for a known code before the motive is
        // checked, so it sounds even when the save is then refused.
        if (mCodigo.isEmpty())
            return;

        boolean existeCodigo = existNFCCode();
        if (!existeCodigo)
            return;

        playNotificationSound(getContext());

        // Without a selected clock-in reason, the user is told to choose one and nothing is saved.
        if (!mViewModel.hasMotivoDeFichajeSelect()) {
            showMessageActivity(getString(R.string.str_indicar_motivo_fichaje), mActivity);
            return;
        }

        mViewModel.onSave();
    }

    /**
     * codeType is 0 for an entry code, 1 for an exit code and 2 for no match. For example, a code
     * found only under CODIGO_OUT gives codeType 1, so in=0, out=1 and the "salida" radio is
     * checked. sqlEscapeString quotes the code as an SQL literal.
     */
    private boolean existNFCCode(){
        boolean existe = false;
        int codeType = 0;
        String strQuery;

        strQuery = "CODIGO_IN = " + DatabaseUtils.sqlEscapeString(mCodigo);

        ubicacion_cp = ubicacion_cptable.fetchWhere(strQuery, "");
        if (ubicacion_cp.getCount() > 0)
            existe = true;

        if (!existe){
            // caso contrario si es salida.
            strQuery = "CODIGO_OUT = " + DatabaseUtils.sqlEscapeString(mCodigo);
            // The first cursor is closed before the field is pointed at the second query.
            ubicacion_cp.close();
            ubicacion_cp = ubicacion_cptable.fetchWhere(strQuery, "");
            if (ubicacion_cp.getCount() > 0) {
                existe = true;
                codeType = 1;
            } else {
                codeType = 2;
            }
        }

        if (existe){
            // An empty map means no coordinates: a message is shown and false is returned, so
            // validaCodigoNFC stops before saving. A non-empty map without both keys leaves the
            // location unchanged and carries on.
            final HashMap<String, Double> coordenadas = FunctionsUtil.getCurrentLocationCoordenates(ValoresGenerales.appContext);
            if(!coordenadas.isEmpty()) {
                if (coordenadas.get("Latitude") != null && coordenadas.get("Longitude") != null) {
                    mViewModel.getUbicacion().getValue()
                            .setLocation(new Coordinates(coordenadas.get("Longitude"),coordenadas.get("Latitude")));
                }
            } else {
                showMessageActivity(getString(R.string.str_no_coordenadas_fichaje), mActivity);
                existe = false;
            }
            if (existe){

                if (codeType == 0) {
                    // ES ENTRADA
                    mViewModel.getUbicacion().getValue().setIn(1);
                    mViewModel.getUbicacion().getValue().setOut(0);
                } else {
                    // ES SALIDA
                    mViewModel.getUbicacion().getValue().setIn(0);
                    mViewModel.getUbicacion().getValue().setOut(1);
                }
                // The radios hold what is sent (isEntrada): the tag's kind is shown on them.
                setRadioInit(codeType == 0 ? 1 : 0);

                // Reads the first matching row; if several rows match, the first one supplies the
                // contract and location ids.
                ubicacion_cp.moveToFirst();
                mViewModel.getUbicacion().getValue().setId_contrato(ubicacion_cp.getInt(ubicacion_cp.getColumnIndex("ID_CONTRATO")));
                mViewModel.getUbicacion().getValue().setId_ubicacion(ubicacion_cp.getInt(ubicacion_cp.getColumnIndex("ID")));
            }
        } else {
            // Código no encontrado
            showMessageNFCCodeNotFound();
        }

        return existe;
    }

    // Muestra el mensaje cuando el código NFC no está autorizado.
    private void showMessageNFCCodeNotFound(){
        String mensaje;
        // With no rows, the code is unknown and the message goes to the host through the listener.
        // The other branch shows the more-than-one-location message and clears the code.
        if (ubicacion_cp.getCount() == 0){
            mensaje = getString(R.string.msj_el_codigo)+ " " + mCodigo + " " + getString(R.string.msj_no_esta_autiruzado);
            mNfcListener.readReversedNfcTagValue(mensaje);
        } else {
            // Sino... mensaje de error.
            mensaje = getString(R.string.msj_se_encontrado_mas_una_locacion);
            showMessageActivity(mensaje, mActivity);
            mCodigo = "";
        }
    }

    /**
     * Implemented by the host activity, which receives the message text for an NFC code that is
     * not authorised.
     */
    public interface OnNfcTagValueRead {
        void readReversedNfcTagValue(String message);
    }
}
