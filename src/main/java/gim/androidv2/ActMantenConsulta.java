/*
 * Shows one maintenance work order loaded through the view model and lets the user accept, reject,
 * unassign or (re)assign it to an operator. onCreate binds the views, settings copies the three
 * ids from the launching intent into the view model, then bindData fills the fields and setViews
 * picks the visible buttons from the order's type and PDA location. Each button action opens a
 * progress dialog and hands a runnable with the server call to trasUnSegundo. On success the
 * runnable calls salir, which deletes the local consultation record, recounts records and finishes
 * with RESULT_OK. The field mensaje is shared by all actions and reset at the start of each one,
 * and the static ValoresGenerales.activityconsincronizacion flag is cleared in settings and set
 * back to true in onDestroy.
 */
package gim.androidv2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.ActMantenConsultaViewModelBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActMantenConsultaViewModel;

/**
 * Builds on ActivityGIM, whose logger this class uses and whose bindControls hook it overrides.
 */
public class ActMantenConsulta extends ActivityGIM {

    private static final String CLASS_NAME = "ActMantenConsulta";

    /**
     * Obtained through ViewModelProvider in onCreate, so it survives configuration changes; it
     * holds the ids and the order fields that every action reads.
     */
    ActMantenConsultaViewModel actMantenConsultaViewModel;

    //region TEXT EDIT TEXT AND LABELS
    TextInputEditText lblMnNumeroOT;
    TextInputEditText lblMnTipoOt;
    TextInputEditText lblMnNumeroAviso;
    TextInputEditText lblMnDescripcion;
    TextInputEditText lblMnDNI;
    TextInputEditText lblMnCentro;
    TextInputEditText lblMnTipoIntervencion;
    TextInputEditText lblMnTipoIncidencia;
    TextInputEditText txtMnDescripcionTrabajos;
    TextInputEditText lblMnPrioAviso;
    TextInputEditText lblMnEstadoOT;
    TextInputEditText lblMnFechaHora;
    TextInputEditText lblMnEstadoESM;
    TextInputEditText lblMnESM;
    TextInputEditText lblMnUbicacion;
    TextInputEditText txtMnObservaciones;
    TextInputEditText lblCavoperario_pda;
    TextInputEditText lblMnUsuarioGeneradorAviso;
    //endregion

    LinearLayout ll_filtro_oper;
    LinearLayout ll_operario_pda;
    CheckBox ocaCheckbox;
    Button btn_desasignar;
    Button btn_rechazar;
    Button btn_aceptar_ot;
    Button btn_asignar;

    /**
     * Shared by the four action methods: each one assigns a new dialog here before starting its
     * thread, and its runnable dismisses whatever dialog the field holds when it runs.
     */
    private Dialog progressDialog = null;

    /**
     * Created in settings; all server calls for assign, accept, reject and unassign go through it.
     */
    private GIMManagerBL gimBL;
    /**
     * Text shown at the end of each action's runnable. The assign and accept catch blocks fill in
     * a fallback only while it is still empty.
     */
    String mensaje = "";
    /**
     * Registered in onCreate and launched by clickbtnAsignarOperario; it passes the picked
     * operator and work type to assignToWokerId.
     */
    ActivityResultLauncher<Intent> requestSeleccionarOperarioIntExtConResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and shown as a long toast instead of closing the
        // screen, which stays open with whatever was bound so far.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mantenconsulta);

            actMantenConsultaViewModel = new ViewModelProvider(this).get(ActMantenConsultaViewModel.class);

            // The order is needed: bindControls must run before bindData writes into the views,
            // and settings must store the ids before bindData loads the order with them.
            bindControls();
            settings();
            bindData();

            if (getSupportActionBar() != null){
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
            }

            // The launcher is registered here in onCreate, before the assign button can launch it.
            requestSeleccionarOperarioIntExtConResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                //handle the result here
                if (result.getData() == null) return;

                Bundle bundle = result.getData().getExtras();
                if (bundle != null) {
                    // Bundle.getInt returns 0 for a missing key, so a result without
                    // "id_seleccionado" or "TipoTrabajo" passes 0 for that value.
                    assignToWokerId(bundle.getInt("id_seleccionado"), bundle.getInt("TipoTrabajo"));
                }
            });

        } catch (Exception ex) {
            logger.debug(CLASS_NAME + " - " + "onCreate");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /*
     *
     * This method extracts the components refenrences from the view
     *
     * */
    @Override
    protected void bindControls(){
        lblMnNumeroOT = findViewById(R.id.lblMnNumeroOT);
        lblMnTipoOt = findViewById(R.id.lblMnTipoOt);
        lblMnNumeroAviso = findViewById(R.id.lblMnNumeroAviso);
        lblMnDescripcion = findViewById(R.id.lblMnDescripcion);
        lblMnDNI = findViewById(R.id.lblMnDNI);
        lblMnCentro = findViewById(R.id.lblMnCentro);
        lblMnTipoIntervencion = findViewById(R.id.lblMnTipoIntervencion);
        lblMnTipoIncidencia = findViewById(R.id.lblMnTipoIncidencia);
        txtMnDescripcionTrabajos = findViewById(R.id.txtMnDescripcionTrabajos);
        lblMnPrioAviso = findViewById(R.id.lblMnPrioAviso);
        lblMnFechaHora = findViewById(R.id.lblMnFechaHora);
        lblMnEstadoOT = findViewById(R.id.lblMnEstadoOT);
        lblMnEstadoESM = findViewById(R.id.lblMnEstadoESM);
        lblMnESM = findViewById(R.id.lblMnESM);
        lblMnUbicacion = findViewById(R.id.lblMnUbicacion);
        txtMnObservaciones = findViewById(R.id.txtMnObservaciones);
        lblCavoperario_pda = findViewById(R.id.lblCavoperario_pda);
        lblMnUsuarioGeneradorAviso = findViewById(R.id.lblMnUsuarioGeneradorAviso);
        ll_filtro_oper = findViewById(R.id.ll_filtro_oper);
        ll_operario_pda = findViewById(R.id.ll_operario_pda);
        btn_desasignar = findViewById(R.id.btn_desasignar);
        btn_rechazar = findViewById(R.id.btn_rechazar);
        btn_aceptar_ot = findViewById(R.id.btn_aceptar_ot);
        btn_asignar = findViewById(R.id.btn_asignar);
        ocaCheckbox = findViewById(R.id.ocaCheckbox);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets back to true the flag that settings clears when the screen opens.
        ValoresGenerales.activityconsincronizacion = true;
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED unless salir
        // already set RESULT_OK.
        finish();
    }

    /**
     * Each getIntExtra below defaults to 0 when its extra is absent.
     */
    private void settings() {
        ValoresGenerales.activityconsincronizacion = false;

        gimBL = new GIMManagerBL();

        // IdMantenConsulta goes to the server calls and to deleteManten, _IdMantenConsulta loads
        // the record and is deleted in salir, and nMantenConsulta is passed to the server as the
        // order number.
        actMantenConsultaViewModel.setIdMantenConsulta(getIntent().getIntExtra("IdMantenConsulta", 0));
        actMantenConsultaViewModel.set_IdMantenConsulta(getIntent().getIntExtra("_IdMantenConsulta", 0));
        actMantenConsultaViewModel.setnMantenConsulta(getIntent().getIntExtra("nMantenConsulta", 0));

        // The title changes to the order summary string only when the screen is opened from
        // ActMantenEdit; any other origin keeps the default title.
        if (getIntent().getStringExtra("OrigenActivity").equals("ActMantenEdit"))
            setTitle(getString(R.string.str_alt_resumen_ot));
    }

    protected void bindData() {
        // This dialog is a local, separate from the progressDialog field; the load below is
        // synchronous, so the dialog is dismissed at the end of this same call.
        AlertDialog progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));

        // The record is looked up by _IdMantenConsulta. setViews reads the type and PDA location
        // from the view model, so it runs after the load.
        ActMantenConsultaViewModelBE mantenConsultaBE = actMantenConsultaViewModel.getMantenConsultaBE(actMantenConsultaViewModel.get_IdMantenConsulta());
        loadMantenInfoOntoView(mantenConsultaBE);
        setViews();

        progressDialog.dismiss();
    }

    private void loadMantenInfoOntoView(ActMantenConsultaViewModelBE mantenConsultaBE) {
        // For the AGENOR_SNS customer the text form of the order number is shown; every other
        // customer gets nmanten.
        if (ValoresGenerales.isCustomerAGENOR_SNS())
            lblMnNumeroOT.setText(mantenConsultaBE.nmantenTxt);
        else
            lblMnNumeroOT.setText(mantenConsultaBE.nmanten);

        lblMnNumeroAviso.setText(mantenConsultaBE.numAviso);
        lblMnDescripcion.setText(mantenConsultaBE.denom);
        lblMnDNI.setText(mantenConsultaBE.dni);
        lblMnCentro.setText(mantenConsultaBE.contrato);
        lblMnTipoIntervencion.setText(mantenConsultaBE.tipoInterv);
        lblMnTipoIncidencia.setText(mantenConsultaBE.fallos);

        // Optional text blocks are hidden when null or empty rather than shown blank; observations
        // below follow the same rule.
        if (mantenConsultaBE.descripcioTreballs != null && !mantenConsultaBE.descripcioTreballs.isEmpty())
            txtMnDescripcionTrabajos.setText(mantenConsultaBE.descripcioTreballs);
        else
            txtMnDescripcionTrabajos.setVisibility(View.GONE);

        lblMnPrioAviso.setText(mantenConsultaBE.prioridad);
        lblMnEstadoOT.setText(mantenConsultaBE.estadoOT);
        lblMnFechaHora.setText(mantenConsultaBE.data);
        lblMnEstadoESM.setText(mantenConsultaBE.estadoESM);
        lblMnESM.setText(mantenConsultaBE.descrip);
        lblMnUbicacion.setText(mantenConsultaBE.ubicacion);

        if (mantenConsultaBE.observaciones != null && !mantenConsultaBE.observaciones.isEmpty())
            txtMnObservaciones.setText(mantenConsultaBE.observaciones);
        else
            txtMnObservaciones.setVisibility(View.GONE);

        lblCavoperario_pda.setText(mantenConsultaBE.nombre);

        // The OCA checkbox is made visible only for the three ACCIONA variants and is checked only
        // when ocas equals 1; for other customers its visibility stays as the layout defines it.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            ocaCheckbox.setVisibility(LinearLayout.VISIBLE);
            ocaCheckbox.setChecked(mantenConsultaBE.ocas == 1);
        }
        lblMnTipoOt.setText(mantenConsultaBE.nombre_tipo_ot);
        lblMnUsuarioGeneradorAviso.setText(mantenConsultaBE.generador);
    }

    /**
     * Picks the visible sections. Type "3" or "6" hides both operator sections and nothing else.
     * For other types, PDA location "", "0", "4" or "9" shows reject and accept and hides unassign
     * and the operator row. Any other location, for example "2", shows the operator row and
     * unassign, hides reject and accept, and relabels assign as reassign.
     */
    private void setViews() {
        if (actMantenConsultaViewModel.getM_tipo().equals("3") || actMantenConsultaViewModel.getM_tipo().equals("6")) {
            ll_filtro_oper.setVisibility(LinearLayout.GONE);
            ll_operario_pda.setVisibility(LinearLayout.GONE);
        } else {
            if (actMantenConsultaViewModel.getM_ubicacion_pda().equals("") || actMantenConsultaViewModel.getM_ubicacion_pda().equals("0") || actMantenConsultaViewModel.getM_ubicacion_pda().equals("4")) {
                btn_rechazar.setVisibility(LinearLayout.VISIBLE);
                btn_aceptar_ot.setVisibility(LinearLayout.VISIBLE);

                btn_desasignar.setVisibility(LinearLayout.GONE);
                ll_operario_pda.setVisibility(LinearLayout.GONE);
            } else if (actMantenConsultaViewModel.getM_ubicacion_pda().equals("9")) {
                ll_operario_pda.setVisibility(LinearLayout.GONE);
                btn_desasignar.setVisibility(LinearLayout.GONE);
                btn_rechazar.setVisibility(LinearLayout.VISIBLE);
                btn_aceptar_ot.setVisibility(LinearLayout.VISIBLE);
            } else {
                ll_operario_pda.setVisibility(LinearLayout.VISIBLE);
                btn_desasignar.setVisibility(LinearLayout.VISIBLE);
                btn_rechazar.setVisibility(LinearLayout.GONE);
                btn_aceptar_ot.setVisibility(LinearLayout.GONE);
                btn_asignar.setText(getString(R.string.str_reasignar));
            }

            ll_filtro_oper.setVisibility(LinearLayout.VISIBLE);

            //Si no se puede reasignadr operario
            if (ValoresGenerales.options.Enviar_otro_operario == 0) {
                if (!actMantenConsultaViewModel.getM_ubicacion_pda().equals("9"))
                    btn_desasignar.setVisibility(LinearLayout.GONE);

                btn_asignar.setVisibility(LinearLayout.GONE);
            }
        }

        // Applied last, so a user with a nonzero OPER_EMP never sees reject, whichever branch
        // above ran.
        if (ValoresGenerales.beanUsuario.OPER_EMP != 0)
            btn_rechazar.setVisibility(LinearLayout.GONE);
    }

    /**
     * Sends the order to the operator picked in ActSeleccionarOperarioIntExtCon. The runnable,
     * including the server call, runs on the extra thread about 1 s later.
     */
    private void assignToWokerId(int idOperario, int tipoTrabajo) {
        mensaje = "";
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "asignarMantenPDA", logger);

        // The field is replaced before the thread starts, so the runnable dismisses this dialog.
        progressDialog = FunctionsUtil.progressDialog(this,
                getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
        final ActMantenConsulta consulta = this;

        Runnable runInUIThread = () -> {
            // Offline, this branch shows its own toast and activity message, then falls through to
            // the common ending below with mensaje still empty.
            if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_SHORT);
                progressDialog.dismiss();
                FunctionsUtil.showMessageActivity(getText(R.string.str_no_internet).toString(), consulta);
            } else {
                try {
                    // 2 si la ubicación es vacía, 0, 4 o 9; 3 en cualquier otro caso
                    int ubicacion = 3;

                    if (actMantenConsultaViewModel.getM_ubicacion_pda().equals("") || actMantenConsultaViewModel.getM_ubicacion_pda().equals("0") || actMantenConsultaViewModel.getM_ubicacion_pda().equals("4") || actMantenConsultaViewModel.getM_ubicacion_pda().equals("9"))
                        ubicacion = 2;

                    // Sends the chosen operator as target and the user's operario as sender,
                    // together with the order id, the order number, the location code and the
                    // picked work type. For example, location "4" sends ubicacion 2, and location
                    // "2" sends 3.
                    if (gimBL.enviarpdaapda(String.valueOf(idOperario), String.valueOf(actMantenConsultaViewModel.getIdMantenConsulta()), String.valueOf(ValoresGenerales.beanUsuario.operario), actMantenConsultaViewModel.getnMantenConsulta(), ubicacion, 0, tipoTrabajo)) {
                        // The local order is deleted only when both the target differs from the
                        // user's operario and the work type differs from OPER_EMP. Example: user
                        // 15 with OPER_EMP 0 picks operator 22 with type 1, and the order is
                        // deleted; picking operator 15 keeps it.
                        if ((idOperario != ValoresGenerales.beanUsuario.operario) && (tipoTrabajo != ValoresGenerales.beanUsuario.OPER_EMP))
                            actMantenConsultaViewModel.deleteManten(actMantenConsultaViewModel.getIdMantenConsulta());

                        mensaje = getString(R.string.str_atl_asigno_correctamente);
                        // salir finishes the activity, but this runnable still continues to
                        // dismiss the dialog and show mensaje.
                        salir();
                    } else {
                        mensaje = getString(R.string.str_asignation_could_not_be_done);
                    }
                } catch (Exception e) {
                    // An exception before any message shows the same message as a failed assignment.
                    e.printStackTrace();
                    if (mensaje.isEmpty()) mensaje = getString(R.string.str_asignation_could_not_be_done);
                }
            }

            // Common ending for every branch: the dialog is dismissed and mensaje shown as a
            // toast, even after salir.
            progressDialog.dismiss();
            FunctionsUtil.showMessage(mensaje, Toast.LENGTH_SHORT);

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "asignarMantenPDA", logger);
        };

        trasUnSegundo(runInUIThread);
    }

    /**
     * Unassigns the order from the current user on the server, sending the user's operario and
     * user id. On success it deletes the local order and exits; the final message goes through
     * showMessageActivity rather than a toast.
     */
    private void desAsignarOT() {
        mensaje = "";
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "desAsignarOT", logger);

        progressDialog = FunctionsUtil.progressDialog(this,
                getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
        final ActMantenConsulta consulta = this;

        Runnable runInUIThread = () -> {
            if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_SHORT);
                progressDialog.dismiss();
                FunctionsUtil.showMessageActivity(getText(R.string.str_no_internet).toString(), consulta);
            } else {
                try {
                    int oper_operario = ValoresGenerales.beanUsuario.operario;
                    int oper_usuario = ValoresGenerales.beanUsuario.id;

                    if (gimBL.desAsignarOT(actMantenConsultaViewModel.getIdMantenConsulta(), actMantenConsultaViewModel.getnMantenConsulta(), oper_operario, oper_usuario)) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "desAsignarOT", logger, "Se desAsignar OT correctamente");
                        actMantenConsultaViewModel.deleteManten(actMantenConsultaViewModel.getIdMantenConsulta());

                        mensaje = getString(R.string.str_alt_desasigno_correctamente);
                        salir();
                    } else {
                        // On failure the same text appears both as this toast and through
                        // showMessageActivity at the end.
                        FunctionsUtil.showMessage(getString(R.string.str_deasignation_could_not_be_done), Toast.LENGTH_SHORT);
                        mensaje = getString(R.string.str_deasignation_could_not_be_done);
                    }
                } catch (Exception e) {
                    // This catch sets no fallback, so mensaje keeps whatever it held when the
                    // exception was thrown.
                    e.printStackTrace();
                }
            }

            progressDialog.dismiss();
            FunctionsUtil.showMessageActivity(mensaje, consulta);

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "desAsignarOT", logger);
        };

        trasUnSegundo(runInUIThread);
    }

    /**
     * Accepts the order for the logged-in operator with the same delayed extra-thread pattern.
     * Unlike the other actions, the offline branch shows only a toast.
     */
    private void acceptMaintenance() {
        // Aceptar la orden de trabajo
        mensaje = "";
        // Logged under the same method label as assignToWokerId.
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "asignarMantenPDA", logger);

        progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));

        Runnable runInUIThread = () -> {
            if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_SHORT);
                progressDialog.dismiss();
            } else {
                try {
                    int oper_operario = ValoresGenerales.beanUsuario.operario;
                    int tipoTrabajo = ValoresGenerales.beanUsuario.OPER_EMP;

                    // Maps OPER_EMP to the work type sent: 1 becomes 2, 2 becomes 3, and any other
                    // value, 0 included, becomes 1.
                    if (tipoTrabajo == 1)
                        tipoTrabajo = 2;
                    else if (tipoTrabajo == 2)
                        tipoTrabajo = 3;
                    else
                        tipoTrabajo = 1;

                    // An operario of 0 or less skips the server call and yields the
                    // must-select-worker message.
                    if (oper_operario > 0) {
                        int tipoOperario = 1;
                        // The location flag is 2 when the order has no PDA operator ("0" or empty)
                        // and 1 otherwise.
                        if (actMantenConsultaViewModel.getM_operario_pda().equals("0") || actMantenConsultaViewModel.getM_operario_pda().equals("")) {
                            tipoOperario = 2;
                        }

                        // The user's operario is sent as both target and sender, so the order is
                        // assigned to the user.
                        if (gimBL.enviarpdaapda(String.valueOf(oper_operario), String.valueOf(actMantenConsultaViewModel.getIdMantenConsulta()), String.valueOf(ValoresGenerales.beanUsuario.operario), actMantenConsultaViewModel.getnMantenConsulta(), tipoOperario, 0, tipoTrabajo)) {
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "asignarMantenPDA", logger, "asignar correcto");
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "asignarMantenPDA", logger, "Se procede a borrar");

                            mensaje = getString(R.string.str_atl_asigno_correctamente);
                            // Starts a maintenance check before exiting, unless a sync is already
                            // running.
                            synchronizeMaintenances();
                            salir();
                        } else {
                            FunctionsUtil.showMessage(getString(R.string.str_asignation_could_not_be_done), Toast.LENGTH_SHORT);
                            mensaje = getString(R.string.str_deasignation_could_not_be_done);
                        }
                    } else {
                        mensaje = getString(R.string.str_msg_must_select_worker);
                        FunctionsUtil.showMessage(getString(R.string.str_msg_must_select_worker), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mensaje.isEmpty()) mensaje = getString(R.string.str_asignation_could_not_be_done);
                }
            }

            progressDialog.dismiss();
            FunctionsUtil.showMessage(mensaje, Toast.LENGTH_SHORT);

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "asignarMantenPDA", logger);
        };

        trasUnSegundo(runInUIThread);
    }

    /**
     * Rejects the order by sending target "0" with flags 1 and 1 and work type 0; on success it
     * exits through salir.
     */
    private void rechazarMantenPDA() {
        mensaje = "";
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "rechazarMantenPDA", logger);

        progressDialog = FunctionsUtil.progressDialog(this,
                getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
        final ActMantenConsulta consulta = this;

        Runnable runInUIThread = () -> {
            if (!FunctionsUtil.isOnline()) {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_SHORT);
                progressDialog.dismiss();
                FunctionsUtil.showMessageActivity(getText(R.string.str_no_internet).toString(), consulta);
            } else {
                try {

                    if (gimBL.enviarpdaapda("0", String.valueOf(actMantenConsultaViewModel.getIdMantenConsulta()), String.valueOf(ValoresGenerales.beanUsuario.operario), actMantenConsultaViewModel.getnMantenConsulta(), 1, 1, 0)) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "rechazarMantenPDA", logger, "Se rechazo OT correctamente");
                        mensaje = getString(R.string.str_alt_rechazo_correctamente);
                        salir();
                    } else {
                        FunctionsUtil.showMessage(getString(R.string.str_asignation_could_not_be_done), Toast.LENGTH_SHORT);
                        mensaje = getString(R.string.str_deasignation_could_not_be_done);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            progressDialog.dismiss();
            FunctionsUtil.showMessageActivity(mensaje, consulta);

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "rechazarMantenPDA", logger);
        };

        trasUnSegundo(runInUIThread);
    }

    /** Runs the action on its own thread, one second after it starts. */
    private static void trasUnSegundo(Runnable accion) {
        new Thread(() -> {
            try {
                // An interruption only cuts the wait short; the action still runs afterwards.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            accion.run();
        }).start();
    }

    /**
     * Public and taking a View, the signature Android requires for a handler named in a layout's
     * onClick attribute; the other click methods follow the same form.
     */
    public void clickbtnAceptarOt(View view) {
        acceptMaintenance();
    }

    public void clickbtnAsignarOperario(View view) {
        Intent intent = new Intent(this, ActSeleccionarOperarioIntExtCon.class);
        // The picker receives the order's contract id under "m_Contrato".
        intent.putExtra("m_Contrato", actMantenConsultaViewModel.getContrato_id());
        requestSeleccionarOperarioIntExtConResultLauncher.launch(intent);
    }

    public void clickbtnRechazarOperario(View view) {
        rechazarMantenPDA();
    }

    public void clickbtnDesAsignarOt(View view) {
        desAsignarOT();
    }

    private void synchronizeMaintenances() {
        // The sync flag is set to true before the timer's task is run directly, on the calling
        // thread, which is the action's extra thread when called from acceptMaintenance.
        if (!FunctionsUtil.sincronizacionEnProceso()) {
            ValoresGenerales.activityconsincronizacion = true;
            ValoresGenerales.timerCheckNewMaintenances.run();
        }
    }

    private void salir() {
        // Deletes the consultation record by _IdMantenConsulta, refreshes the record counter, and
        // returns RESULT_OK with an empty intent before finishing.
        actMantenConsultaViewModel.deleteMantenConsulta(actMantenConsultaViewModel.get_IdMantenConsulta());

        FunctionsUtil.contadorDeRegistros(ValoresGenerales.appContext);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
