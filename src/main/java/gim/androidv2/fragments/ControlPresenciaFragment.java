/*
 * Handles presence check-in and check-out from NFC tag codes. A code arrives either through the
 * host activity's "CODIGO" intent extra when the view is created, or through procesarTagNFC. It is
 * matched against location records, first as an entry code and then as an exit code, which sets
 * out_in. The entry and exit labels on screen then decide whether to record at once, ask the user,
 * or first launch the reason or operator picker. Every recording path ends in
 * insertNewHistUbicacionCP, which takes the last known device location, inserts a history row and
 * refreshes the labels, directly or after a background sync.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ActListOperator;
import gim.androidv2.ActMotivoFichajeSpinner;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.background_tasks.UpdateHistoryPresenceControlAsyncTask;
import gim.androidv2.businessentities.HistUbicacionCPBE;
import gim.androidv2.dataaccess.HIST_UBICACION_CPTable;
import gim.androidv2.dataaccess.UBICACION_CPTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.Executors;

/**
 * The hosting context must implement OnNfcTagValueRead, otherwise onAttach throws a
 * RuntimeException.
 */
public class ControlPresenciaFragment extends Fragment{
    private static final String CLASS_NAME = "ControlPresenciaFragment";

    //**** Variables Globales *****//
    public interface OnNfcTagValueRead {
        /**
         * Receives a ready-made message when the scanned code matches no location, so the host
         * decides how to show it.
         */
        public void readReversedNfcTagValue(String value);
    }

    private Activity mActivity;
    private Context mContext;
    /**
     * Set from the attaching context in onAttach; setListener can replace it afterwards.
     */
    private OnNfcTagValueRead mNfcListener;
    /**
     * Registered in onAttach, before the fragment is created, because registerForActivityResult
     * must be called that early.
     */
    ActivityResultLauncher<Intent> requestMotivoFichajeResultLauncher;
    ActivityResultLauncher<Intent> requestSeleccionOperarioResultLauncher;

    /**
     * ENTRADA, SALIDA and DESCONOCIDO are the values of out_in and are also stored as the IN_OUT
     * text of each history row, so rows hold "0", "1" or "2".
     */
    private final int ENTRADA = 0;
    private final int SALIDA = 1;
    private final int DESCONOCIDO = 2;
    /**
     * Reason id returned by the reason picker; 0 means no reason and is stored as "0" in
     * ID_MOTIVO_FICHAJE.
     */
    private int idMotivoFichaje = 0;

    /**
     * Set to true by operateOnCurrentEntradaSalida and registerEntrada; on an entry,
     * setTextosEntradaSalida copies nombreSalida into nombreEntrada and resets it to false.
     */
    private boolean bandera = false;

    /**
     * Code being processed; cleared after the labels are updated, on destroy, and when several
     * locations match.
     */
    private String mCodigo = "";
    private HIST_UBICACION_CPTable hist_ubicacion_cptable;
    private UBICACION_CPTable ubicacion_cptable;
    /**
     * Location rows matched by the current code; it is closed and replaced on each scan.
     */
    private Cursor ubicacion_cp;
    private TextView lbl_tit_pantalla;
    private TextView lbl_tit_entrada;
    private TextView lbl_txt_entrada;
    private TextView lbl_tit_salida;
    private TextView lbl_txt_salida;
    private static final Logger logger = LoggerFactory.getLogger();
    private String mCodigoLeÃdo = "";
    /**
     * nombreSalida is the location matched by the latest scan, while nombreEntrada is the location
     * of the open entry on screen; comparing them tells whether an exit is at the same place as
     * the entry.
     */
    private String nombreSalida = "";
    private String nombreEntrada = "";
    private String nombreOperario = "";
    /**
     * ubicationID and codigoOut fall back to "0" when no location matches.
     */
    private String ubicationID = "0";
    private String codigoOut = "";
    /**
     * Operator id from the picker; when non-empty, the row is stored under that operator with
     * ID_USUARIO "0".
     */
    private String operSelected = "";
    private int out_in = 0;

    //**** Métodos Sobre Escritos android ****//
    public static ControlPresenciaFragment newInstance() {

        Bundle args = new Bundle();

        ControlPresenciaFragment fragment = new ControlPresenciaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The label views are cached here because later callbacks both read and rewrite them to
        // track the current entry and exit.
        View view = inflater.inflate(R.layout.fragment_control_presencia, container, false);

        lbl_tit_pantalla = view.findViewById(R.id.lbl_tit_pantalla);
        lbl_tit_entrada = view.findViewById(R.id.lbl_tit_entrada);
        lbl_txt_entrada = view.findViewById(R.id.lbl_txt_entrada);
        lbl_tit_salida = view.findViewById(R.id.lbl_tit_salida);
        lbl_txt_salida = view.findViewById(R.id.lbl_txt_salida);

        return view;
    }

    public void setListener(OnNfcTagValueRead listener) {
        mNfcListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnNfcTagValueRead){
            mNfcListener = (OnNfcTagValueRead) context;
        } else {
            throw new RuntimeException (context + " must implement OnNfcTagValueRead fragment listener");
        }

        // Reason picker result: stores the chosen id, then branches the same way validaCodigoNFC
        // does without a reason; a cancelled picker records nothing.
        requestMotivoFichajeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null){
                            idMotivoFichaje = data.getExtras().getInt("IDMotivoFichaje",0);
                            // An empty entry label means no open entry is shown, so the first-scan
                            // logic applies instead of the entry/exit checks.
                            if (lbl_txt_entrada.getText().toString().isEmpty()){
                                operateOnCurrentEntradaSalida();
                            }else{
                                if (out_in == ENTRADA){
                                    registerEntrada();
                                }else if (out_in == SALIDA){
                                    registerSalida();
                                }else{
                                    createNewHistUbicacionCP();
                                }
                            }
                        }
                    }
                });

        // Operator picker result: stores the chosen id and name, then continues to the server-time
        // check, which leads to the insert.
        requestSeleccionOperarioResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null){
                            operSelected = data.getExtras().getString("operatorSelectedId");
                            nombreOperario = data.getExtras().getString("operatorSelectedName");
                            checkOnlineFechaHoraServidorOption();
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity and context are captured here rather than in onAttach; initializeVariables
        // and every later callback use these fields.
        mActivity = getActivity();

        mContext = getContext();

        initializeVariables();

        loadDataIntoViews();

        // A code handed over through the launching intent is processed at once, without waiting
        // for a new scan.
        if (!mCodigo.isEmpty()){
            validaCodigoNFC();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCodigo = "";
        if (hist_ubicacion_cptable != null){
            hist_ubicacion_cptable.close();
        }
        if (ubicacion_cptable != null){
            ubicacion_cptable.close();
        }
    }

    //**** Fin de Métodos Sobre Escritos android ****//

    //**** Métodos Generales Iniciales ****/
    private void initializeVariables(){
        mCodigo = "";
        try{
            mCodigo = mActivity.getIntent().getStringExtra("CODIGO");
            if (mCodigo == null){
                mCodigo = "";
            }else{
                // The extra is removed once read, so a recreated view does not process the same
                // tag a second time.
                mActivity.getIntent().removeExtra("CODIGO");
            }
        }catch (Exception ex){
            mCodigo = "";
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "initializeVariables", logger, ex);
        }

        // Both tables stay open for the fragment's lifetime and are closed in onDestroy.
        hist_ubicacion_cptable = new HIST_UBICACION_CPTable(mActivity);
        hist_ubicacion_cptable.open();
        ubicacion_cptable = new UBICACION_CPTable(mActivity);
        ubicacion_cptable.open();
    }

    private void loadDataIntoViews(){
        mActivity.setTitle(getString(R.string.str_alt_control_de_presencia));
        // Finds the open entry: rows with IN_OUT 0, a real location id and VIENE_DE '0', newest
        // _id first. After an exit, VIENE_DE is set to "1", so an entry followed by an exit no
        // longer shows here.
        Cursor cursor = hist_ubicacion_cptable.fetchwhereorderby("IN_OUT = 0 AND ID_UBICACION_CP != '' AND  VIENE_DE = '0' AND ID_UBICACION_CP != '0' ", "hist_ubicacion_cp._id DESC");
        String fecha;
        if (cursor != null && cursor.getCount() > 0){
            fecha = cursor.getString(cursor.getColumnIndex("FECHA"));
            nombreEntrada = cursor.getString(cursor.getColumnIndex("ubicacion_cp_NOMBRE"));
            // The operator name is shown, prefixed with " de ", only when operator selection is
            // enabled (option value 1).
            nombreOperario =  ValoresGenerales.options.op_select_oper_control_presencia == 1 ? " de " + cursor.getString(cursor.getColumnIndex("operaris_NOMBRE")): "";
            lbl_tit_pantalla.setText(getString(R.string.msj_por_favor_acerque_control_salida));
            lbl_tit_entrada.setText(ValoresGenerales.beanUsuario.nombre + " " + getString(R.string.str_usted_una_entrada));
            lbl_txt_entrada.setText(getString(R.string.msj_ingreso_a) + " " + nombreEntrada + " " + getString(R.string.msj_el) + " " + fecha + " " + nombreOperario);
        }else {
            lbl_tit_pantalla.setText(getString(R.string.msj_por_favor_acerque_control_entrada));
            lbl_tit_entrada.setText("");
            lbl_txt_entrada.setText("");
        }
        if (cursor != null){
            cursor.close();
        }
    }

    /**
     * processes NFC tag
     * @param value nfc tag value
     */
    public void procesarTagNFC(String value){
        mCodigo = value;
        validaCodigoNFC();
    }

    /**
     * valida el código que se le pasa
     */
    private void validaCodigoNFC(){
        // An empty code is ignored, so nothing is queried or recorded.
        if (!mCodigo.isEmpty()){
            loadEntradaSalidaCursor();
            FunctionsUtil.playNotificationSound(mContext);
            getUbicationData();
            // Exactly one matching location is required; zero or several go to
            // showMessageNFCCodeNotFound.
            if (ubicacion_cp.getCount() == 1){
                // A reason is asked only for exits and only when con_motivo_fichaje is on;
                // recording then resumes in the reason launcher callback.
                if(ValoresGenerales.options.con_motivo_fichaje && this.out_in == SALIDA){
                    Intent motivoSpinner = new Intent(mActivity, ActMotivoFichajeSpinner.class);
                    requestMotivoFichajeResultLauncher.launch(motivoSpinner);
                }else{
                    idMotivoFichaje = 0;
                    // For example, a tag matching one CODIGO_IN with no open entry gives out_in 0,
                    // skips the reason, finds the entry label empty and calls
                    // operateOnCurrentEntradaSalida, which records at once if the exit label is
                    // empty.
                    if (lbl_txt_entrada.getText().toString().isEmpty()){
                        operateOnCurrentEntradaSalida();
                    }else{
                        if (out_in == ENTRADA){
                            registerEntrada();
                        }else if (out_in == SALIDA){
                            registerSalida();
                        }else{
                            createNewHistUbicacionCP();
                        }
                    }
                }
            }else{
                showMessageNFCCodeNotFound();
            }
        }
    }

    /**
     * load cursor with entrada and salida
     */
    private void loadEntradaSalidaCursor(){
        // quotes are doubled so the tag value stays inside the SQL string literal
        String codigoEscapado = mCodigo.replace("'", "''");
        if (ubicacion_cp != null){
            ubicacion_cp.close();
        }
        ubicacion_cp = ubicacion_cptable.fetchWhere("CODIGO_IN = '" + codigoEscapado + "'", "");

        // Entry codes are checked first, so a code stored both as CODIGO_IN and CODIGO_OUT is
        // treated as an entry.
        out_in = ENTRADA;
        // Exit codes are searched only when no entry code matched; with no match on either, out_in
        // becomes DESCONOCIDO.
        if (ubicacion_cp.getCount() <= 0){
            ubicacion_cp.close();
            ubicacion_cp = ubicacion_cptable.fetchWhere("CODIGO_OUT = '" + codigoEscapado + "'", "");
            if (ubicacion_cp.getCount() <= 0){
                out_in = DESCONOCIDO;
            }else{
                out_in = SALIDA;
            }
        }
    }

    /**
     * get ubication data
     */
    private void getUbicationData(){
        if (ubicacion_cp.getCount() > 0){
            // Reads the cursor's current row, including the joined exit code column
            // "codigo_ubicacion_cp_CODIGO_OUT".
            ubicationID = ubicacion_cp.getString(ubicacion_cp.getColumnIndex("ID"));
            codigoOut = ubicacion_cp.getString(ubicacion_cp.getColumnIndex("codigo_ubicacion_cp_CODIGO_OUT"));
            nombreSalida = ubicacion_cp.getString(ubicacion_cp.getColumnIndex("NOMBRE"));
        }else{
            // With no match, the defaults are stored in any row built afterwards.
            ubicationID = "0";
            codigoOut = "0";
            nombreSalida = "";
        }
    }

    /**
     * determines what to do if the cursor is new
     */
    private void operateOnCurrentEntradaSalida(){
        bandera = true;
        if(out_in == ENTRADA){
            // An entry with no open entry is recorded directly when the exit label is empty or
            // operator selection is on; otherwise the user confirms first.
            if(lbl_txt_salida.getText().toString().isEmpty() || ValoresGenerales.options.op_select_oper_control_presencia == 1){
                createNewHistUbicacionCP();
            }else{
                askUser(getString(R.string.str_desea_registrar_nueva_entrada_para) + " " + nombreSalida + "?");
            }
        }else{
            if(ValoresGenerales.options.op_select_oper_control_presencia == 1){
                createNewHistUbicacionCP();
            }else{
                showDialogEntradaSalida();
            }
        }
    }

    /**
     * determines what to do if the current cursor is 'entrada'
     */
    private void registerEntrada(){
        bandera = true;
        // Entry scanned while an entry is open: with the exit label empty and no operator
        // selection, the user confirms, and the wording depends on whether the new location equals
        // the open one.
        if (lbl_txt_salida.getText().equals("")){
            if (ValoresGenerales.options.op_select_oper_control_presencia == 1)
            {
                createNewHistUbicacionCP();
            }
            else
            {
                if(nombreEntrada.equals(nombreSalida)){
                    askUser(getString(R.string.str_ya_existe_entrada_para) + " " + nombreEntrada + ". " + getString(R.string.str_desea_registrar_nueva_entrada));
                }else{
                    askUser(getString(R.string.str_ya_existe_salida_pendiente_para) + " " + nombreEntrada +". " + getString(R.string.str_desea_registrar_nueva_entrada_para) + nombreSalida + "?");
                }
            }
        }else{
            createNewHistUbicacionCP();
        }
    }

    /**
     * determines what to do if the current cursor is 'salida'
     */
    private void registerSalida(){
        // Exit scanned while an entry is open: an exit at the same location as the entry records
        // at once, otherwise it records directly only under operator selection and warns in all
        // other cases.
        if (lbl_txt_salida.getText().equals("")){
            if(nombreEntrada.equals(nombreSalida)){
                createNewHistUbicacionCP();
            }else{
                if (ValoresGenerales.options.op_select_oper_control_presencia == 1)
                {
                    createNewHistUbicacionCP();
                }
                else
                {
                    showDialogEntradaSalida();
                }
            }
        }else{
            if (ValoresGenerales.options.op_select_oper_control_presencia == 1)
            {
                createNewHistUbicacionCP();
            }
            else
            {
                showDialogEntradaSalida();
            }
        }
    }

    /**
     * asks the user to confirm registering a new record
     * @param message message string
     */
    private void askUser(String message){
        // Only the positive button records; "no" closes the dialog and leaves mCodigo set.
        new AlertDialog .Builder(mContext)
                .setMessage(message)
                .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> createNewHistUbicacionCP())
                .setNegativeButton(getString(R.string.msj_no), null)
                .show();
    }

    /**
     * shows dialog that indicates that a code was not found
     */
    private void showMessageNFCCodeNotFound(){
        // No match reports the code back to the host; more than one match shows a message and
        // clears the code instead.
        if (ubicacion_cp.getCount() == 0){
            mNfcListener.readReversedNfcTagValue(getString(R.string.msj_el_codigo) + " " + mCodigo + " " + getString(R.string.msj_no_esta_autiruzado));
        }else{
            FunctionsUtil.showMessageActivity(getString(R.string.msj_se_encontrado_mas_una_locacion), mActivity);
            mCodigo = "";
        }
    }

    private void showDialogEntradaSalida(){
        // The warning text has the scanned code formatted into it; OK records the scan and cancel
        // drops it.
        FunctionsUtil.generateDialog(mContext, getString(R.string.str_warning),
                String.format(getString(R.string.warn_codigo_sin_salida), mCodigo), android.R.string.ok, android.R.string.cancel,
                (d, w) -> {
                    createNewHistUbicacionCP();
                    d.dismiss();
                } ,
                (d, w) -> d.cancel());
    }

    /**
     * creates new history ubication cp and stores it into db
     */
    private void createNewHistUbicacionCP(){
        // With operator selection on, the operator picker runs first and recording resumes in its
        // launcher callback; otherwise recording goes straight to the server-time check.
        if (ValoresGenerales.options.op_select_oper_control_presencia == 1){
            selectOper();
        }else{
            checkOnlineFechaHoraServidorOption();
        }
    }

    /**
     * starts operator selection activity
     */
    private void selectOper(){
        Intent newIntent = new Intent(mActivity, ActListOperator.class);
        requestSeleccionOperarioResultLauncher.launch(newIntent);
    }

    //**** Métodos Generales ****//
    /**
     * Sets the texts in the entrada and salida textviews
     */
    private void setTextosEntradaSalida(){
        String fecha = FunctionsUtil.obtenerfechayhoraNormal();
        Logger logger = LoggerFactory.getLogger();
        String oper = ValoresGenerales.options.op_select_oper_control_presencia == 1 ? " de " + nombreOperario : "";

        // After an entry, the entry label shows the new location and time, the prompt asks for the
        // exit card, and the exit labels are cleared.
        if (out_in == ENTRADA){
            // When bandera is set, the scanned location becomes the open entry, so the next exit
            // compares against it.
            if(bandera){
                nombreEntrada = nombreSalida;
                bandera = false;
            }
            lbl_txt_entrada.setText(getString(R.string.msj_ingreso_a) + " " + nombreSalida + " " + getString(R.string.msj_el) + " " + fecha + oper);
            lbl_tit_pantalla.setText(getString(R.string.msj_por_favor_acerque_control_salida));
            lbl_tit_entrada.setText(getString(R.string.str_usted_una_entrada));
            lbl_tit_salida.setText("");
            lbl_txt_salida.setText("");

            FunctionsUtil.showMessageActivity(getString(R.string.msj_registro_correctamente), mActivity);
        }else if (out_in == SALIDA){
            lbl_tit_salida.setVisibility(View.VISIBLE);
            lbl_txt_salida.setVisibility(View.VISIBLE);

            if (lbl_txt_entrada.getText().equals("")) {
                lbl_tit_pantalla.setText(getString(R.string.msj_registro_salida_sin_entrada));
                lbl_txt_salida.setText(getString(R.string.msj_el) + " " + fecha + oper);
                FunctionsUtil.showMessageActivity(getString(R.string.msj_registro_salida_sin_entrada), mActivity);
            } else {
                if (lbl_txt_salida.getText().equals("")) {
                    if(nombreEntrada.equals(nombreSalida)){
                        lbl_txt_salida.setText(getString(R.string.str_salida_de) + " " + nombreSalida + " " + getString(R.string.msj_el) + " " + fecha + oper);
                        lbl_tit_pantalla.setText(getString(R.string.str_salida_de) + " " + nombreSalida + " " + getString(R.string.msj_el) + " " + fecha + oper);
                        lbl_tit_pantalla.setText(getString(R.string.str_msj_cp_secuencia));
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, getString(R.string.str_msj_cp_secuencia), logger);
                        FunctionsUtil.showMessageActivity(getString(R.string.msj_registro_salida), mActivity);
                    }else{
                        lbl_txt_entrada.setText("");
                        lbl_tit_entrada.setText("");
                        lbl_tit_pantalla.setText(getString(R.string.str_se_registro_salida_correctamente));
                        lbl_txt_salida.setText(getString(R.string.str_salida_de) + " " + nombreSalida + " " + getString(R.string.msj_el) + " " + fecha + oper);
                        FunctionsUtil.showMessageActivity(getString(R.string.msj_registro_salida), mActivity);
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "Salida de  " + nombreSalida + " "+  getString(R.string.msj_el) + " " + fecha + oper, logger);
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "Se registro salida correctamente", logger);
                    }
                } else {
                    lbl_txt_entrada.setText("");
                    lbl_tit_entrada.setText("");
                    lbl_tit_pantalla.setText(getString(R.string.str_se_registro_salida_correctamente));
                    lbl_txt_salida.setText(getString(R.string.str_salida_de) + " " + nombreSalida + " " + getString(R.string.msj_el) + " " + fecha + oper);
                    FunctionsUtil.showMessageActivity(getString(R.string.msj_registro_salida), mActivity);
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "Salida de " + nombreSalida + " "+  getString(R.string.msj_el) + " " + fecha + oper, logger);
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "Se registro salida correctamente", logger);
                }
            }
        }else if (out_in == DESCONOCIDO){
            lbl_tit_entrada.setText("");
            lbl_txt_entrada.setText("");
            lbl_tit_pantalla.setText("");
            lbl_tit_salida.setText(getString(R.string.str_se_registro_correctamente_no_autorizado));
            lbl_txt_salida.setText(getString(R.string.msj_el) + " " + fecha + oper);
            lbl_tit_salida.setVisibility(View.VISIBLE);
            lbl_txt_salida.setVisibility(View.VISIBLE);

            FunctionsUtil.showMessageActivity(getString(R.string.str_se_registro_correctamente_no_autorizado), mActivity);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, getString(R.string.msj_el) + " " + fecha + oper, logger);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, getString(R.string.str_msj_cp_in), logger);
        }
        // Clearing the code lets the next scan start fresh.
        mCodigo = "";
    }

    private void checkOnlineFechaHoraServidorOption(){
        // With server time required (option 1), recording needs both online mode and connectivity;
        // otherwise a message is shown and nothing is stored.
        if (ValoresGenerales.options.online_fechahora_servidor_control_presencia == 1){
            if (ValoresGenerales.modoOffline){
                FunctionsUtil.showMessageActivity(getString(R.string.str_modo_offline),mActivity);
            }else{
                if (FunctionsUtil.isOnline()){
                    insertNewHistUbicacionCP();
                }else{
                    FunctionsUtil.showMessageActivity(getString(R.string.str_no_internet),mActivity);
                }
            }
        }else{
            insertNewHistUbicacionCP();
        }
    }

    private void insertNewHistUbicacionCP(){
        // One-element arrays let the lambda write the values; they stay "0.0" when no last
        // location is known.
        final String[] longitud = {"0.0"};
        final String[] latitud = {"0.0"};

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        // The row is built and inserted only inside the success callback; a null location still
        // inserts, with 0.0 coordinates.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                longitud[0] = String.valueOf(location.getLongitude());
                latitud[0] = String.valueOf(location.getLatitude());
            }

            HistUbicacionCPBE newHistUbiCP = getNewHistUbiCP(longitud[0], latitud[0]);
            try {
                int isInserted = (int) hist_ubicacion_cptable.create(newHistUbiCP);
                // A negative value from create is treated as a failed insert and only shows an
                // error message.
                if (isInserted >= 0) {
                    if (out_in == SALIDA){
                        // After an exit, VIENE_DE is updated to "1", which removes the entry from
                        // the open-entry query in loadDataIntoViews.
                        hist_ubicacion_cptable.update2("VIENE_DE", "1", "");
                    }

                    // When online, the history is synced first and the labels change only if the
                    // sync reports success; offline, they change at once.
                    if (FunctionsUtil.isOnline() && !ValoresGenerales.modoOffline){
                        updateCP();
                    }else{
                        setTextosEntradaSalida();
                    }
                } else {
                    FunctionsUtil.showMessageActivity(getString(R.string.msj_ocurrio_error_insertar_asistencia), mActivity);
                }
            } catch (Exception ex) {
                FunctionsUtil.showMessageActivity("Error: " + getString(R.string.msj_ocurrio_error_insertar_asistencia), mActivity);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "insertNewHistUbicacionCP", logger, ex);
            }
        });
    }

    /**
     * creates new 'HistUbicacionCPBE' for insertion to db
     * @param longitud longitude
     * @param latitud latitude
     * @return HistUbicacionCPBE
     */
    private HistUbicacionCPBE getNewHistUbiCP(String longitud, String latitud){
        HistUbicacionCPBE histUbicacionCPBE = new HistUbicacionCPBE();

        histUbicacionCPBE.ID_UBICACION_CP = ubicationID;
        // When an operator was picked, ID_USUARIO is "0" and ID_OPERARIO is the picked id;
        // otherwise both come from the logged-in user.
        histUbicacionCPBE.ID_USUARIO = operSelected != null && !operSelected.isEmpty() ? "0" : String.valueOf(ValoresGenerales.beanUsuario.id);
        histUbicacionCPBE.ID_OPERARIO = operSelected != null && !operSelected.isEmpty() ? operSelected : String.valueOf(ValoresGenerales.beanUsuario.operario);
        histUbicacionCPBE.IN_OUT = String.valueOf(out_in);
        histUbicacionCPBE.CODIGO_OUT = codigoOut;
        histUbicacionCPBE.FECHA = FunctionsUtil.obtenerfechayhoraNormal();
        // CODIGO_LEIDO keeps the code exactly as read, unlike the quote-doubled copy used in the
        // lookup.
        histUbicacionCPBE.CODIGO_LEIDO = mCodigo;
        histUbicacionCPBE.LONGITUD = longitud;
        histUbicacionCPBE.LATITUD = latitud;
        // New rows always start with VIENE_DE and ENVIADO at "0".
        histUbicacionCPBE.VIENE_DE = "0";
        histUbicacionCPBE.ENVIADO = "0";
        histUbicacionCPBE.ID_MOTIVO_FICHAJE = String.valueOf(idMotivoFichaje);

        return histUbicacionCPBE;
    }

    private void updateCP(){
        // A new task and a new single-thread executor are created on each call; a false result
        // leaves the labels untouched although the row is already stored.
        UpdateHistoryPresenceControlAsyncTask updateHistoryPresenceControlAsyncTask = new UpdateHistoryPresenceControlAsyncTask(mActivity, mContext);
        updateHistoryPresenceControlAsyncTask.setListener(result -> {
            if (result){
                setTextosEntradaSalida();
            }
        });
        Executors.newSingleThreadExecutor().execute(updateHistoryPresenceControlAsyncTask);
    }
}
