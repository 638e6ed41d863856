/*
 * Binds the work order edit screen. bindView looks up every row and input of the inflated layout
 * by id and stores it in the fields. It hides, shows or swaps rows according to ValoresGenerales
 * customer flags and options, and attaches the listeners that carry user choices back into the
 * activity's state. Dropdown choices pass the selected Cursor row or EstructuraGuellBE item to the
 * matching setSpinner method, and one status choice is also sent through ActMantenEditViewModel.
 * The start and end pickers change the shared Calendars fechaInicioOT and fechaFinOT in place,
 * check them with noValidateWorkingOrderDates, restore a saved copy if the check fails, and then
 * redraw through updateDisplayIni or updateDisplayFin.
 */
package gim.androidv2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActMantenEditViewModel;
import java.util.Calendar;

/**
 * Also implements NFCView. The view fields declared here stay null until bindView has run, so any
 * code that touches them must run after it.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView {

    /**
     * Used by the status dropdown listener in bindView to send the chosen status straight away. It
     * must be assigned before the user can pick a status, because the listener reads it only at
     * click time.
     */
    ActMantenEditViewModel actMantenEditViewModel;

    /**
     * Row containers for the screen. bindView assigns them, and it or later code hides or shows
     * them to fit the active customer configuration.
     */
    LinearLayout LL_principal;
    LinearLayout LL_manten_cliente;
    LinearLayout LL_manten_generador;
    LinearLayout LL_manten_centro;
    LinearLayout LL_manten_arbol_departamental;
    TextInputEditText lblMnGenerador;
    TextInputEditText lblMnCliente;
    TextInputEditText lblMnCentro;
    TextInputEditText lblMnArbolDepartamental;
    TextInputEditText lblEsmPadre;
    /**
     * The four coordinate fields get InputType.TYPE_NULL in bindView, so the soft keyboard is not
     * offered for them. Their text is meant to be filled by code rather than typed.
     */
    TextInputEditText lblESMLatitud;
    TextInputEditText lblESMLongitud;
    TextInputEditText lblMantenLatitud;
    TextInputEditText lblMantenLongitud;
    TextInputEditText lblDireccionCentroTrabajo;
    /**
     * Points at one of two different layout views. bindView chooses lblMnNumeroOT2 or
     * lblMnNumeroOT from a customer flag, so code that reads this field always gets the view in
     * the row that stayed visible.
     */
    TextInputEditText lblMnNumeroOT;
    TextInputEditText lblMnCodProy;
    TextInputEditText lblMnFechaHoraPrev;
    TextInputEditText lblMnFechaHora;
    TextInputEditText lblMnTipoOt;
    TextInputEditText lblMnDescripcion;
    TextInputEditText lblMnDNI;
    TextInputEditText lblMnESM;
    ImageButton btnCambiarESM;
    ImageButton btnIrESM;
    TextInputEditText lblMnTipo_Comp;
    TextInputEditText lblMnUbicacion;
    TextInputEditText lblMnAvSituatxt;
    TextView lblMnTitDatosAviso;
    TextInputEditText lblMnNumeroAviso;
    TextInputEditText lblMnEmisor;
    TextInputEditText lblMnTelefono;
    TextView lblMnEmail;
    TextInputEditText lblMnav_ubicacion;
    TextInputEditText lblMnAvisoHP;
    TextInputEditText lblMndateAviso;
    TextInputEditText lblMnFechaHoraDetencion;
    TextInputEditText lblMnFechaHoraReanudacion;
    TextInputEditText lblMnNunSerie;
    TextInputEditText lblMnLocaliza;
    TextInputEditText lblMnNumCliente;
    TextInputEditText lblMnMarca;
    TextInputEditText lblMnCaracteristicasTecnicas;
    TextInputEditText lblMnZonaAsociada;
    TextInputEditText lblMnTextoQuintoNivelDesc;
    TextInputEditText lblMnTiempResolucion;
    TextInputEditText lblMnSolicitante;
    TextInputEditText lblMnTelefonoMovilCentroTrab;
    TextInputEditText lblMnllPersonaContactoAviso;
    TextInputEditText lblMnCodigoMobiliario;
    TextInputEditText lblMnPersonaContacto;
    /**
     * Scan button; bindView only looks it up and attaches no listener to it.
     */
    Button btn_lector_barras_qr;
    TextView lblMnInicioRegistroHoper;
    MaterialButton btnMnHoraInicioRegistroHoper;
    MaterialButton btnMnHoraInicioRegistroDesplazamientoHoper;
    /**
     * Starts or stops the stop-time registration. The focus listeners on lblHoraParo and
     * lblMinutosParo reset its label to the start text whenever a hand-typed value changes.
     */
    MaterialButton btnInicioRegistroTiempoParo;
    /**
     * Hour and minute inputs for the stop time. In bindView they get focus-loss listeners only
     * when the matching customer flag is set.
     */
    TextInputEditText lblHoraParo;
    TextInputEditText lblMinutosParo;
    /**
     * Text input layout for the companion operator hour type; bindView only assigns it.
     */
    TextInputLayout LLHoperAcompananTipoHora;
    TextInputEditText lblMnInicio;
    ImageButton aldesa_btnSetFechaHoraInicio;
    TextInputEditText lblMnFin;
    ImageButton aldesa_btnSetFechaHoraFin;
    TextView lblMnTitTiempoParoCerler;
    EditText lblHorasParoCerler;
    EditText lblMinutosParoCerler;
    TextInputEditText lblMnTipoIntervencion;
    TextInputEditText lblMnComponente;
    /**
     * Check boxes whose state is read and written outside bindView; here they are only looked up.
     */
    CheckBox chkContratoMantenimiento;
    TextInputEditText etEmailSolicitante;
    TextInputEditText lblMnCausaFallo;
    TextInputEditText lblMnTipoInci;
    TextInputEditText lblMnSCSTemansa;
    CheckBox chk_ot_guardia;
    CheckBox chk_verifi_tarea;
    CheckBox chkPerdidaGeneracionEnergia;
    CheckBox chkGeneraAlbaran;
    TextInputEditText lblOeDesplazamiento;
    TextInputEditText lblMnTiempoActuacion;
    TextInputEditText lblMnEmail_cotizacion;
    TextInputEditText edt_MnCausaAveria;
    MaterialButton btnSignatureOperario;
    MaterialButton btnSignatureCliente;
    MaterialButton btn_tomarfoto;
    /**
     * Quality section. Its two dropdowns pass the chosen Cursor row to setSpinnerDatoscalidad and
     * setSpinnerAutoriza.
     */
    LinearLayout datosCalidadLayout;
    AutoCompleteTextView estadoEsmCalidad;
    AutoCompleteTextView autorizaCalidad;
    TextView labelEpisObligatorios;
    /**
     * Its click is routed to confirmEpisOnClick through a method reference set in bindView.
     */
    Button btnConfirmSelectedEpic;
    TextView lblMnHdMsjEpic;
    TextInputEditText lblMnLocalizaArbol;
    /**
     * Holds the initial and final installation state dropdowns. bindView attaches no selection
     * listener to either.
     */
    LinearLayout estadoInstalacionLayout;
    AutoCompleteTextView estadoInstalacionInicial;
    AutoCompleteTextView estadoInstalacionFinal;
    TextInputEditText NumOTAntTxt;
    TextInputEditText NumPresupuestoTxt;
    TextInputEditText lblPermisoFuego;
    TextInputEditText lblMnDireccionCentroTrabajo;
    /**
     * Must run after the layout has been set on the activity, because findViewById only finds
     * views that are already in the content view. The lambdas attached here read fields such as
     * fechaInicioOT, m_IdManten and actMantenEditViewModel only when the user acts, not while
     * bindView runs.
     */
    private void bindView() {
        LL_principal = findViewById(R.id.LL_principal);
        sv_edicion_basico = findViewById(R.id.sv_edicion_basico);

        LL_manten_cliente = findViewById(R.id.LL_manten_cliente);
        LL_manten_generador = findViewById(R.id.LL_manten_generador);
        lblMnGenerador = findViewById(R.id.lblMnGenerador);
        lblMnCliente = findViewById(R.id.lblMnCliente);
        LL_manten_centro = findViewById(R.id.LL_manten_centro);
        lllblMnCentro = findViewById(R.id.lllblMnCentro);
        lblMnCentro = findViewById(R.id.lblMnCentro);
        ocaCheckbox = findViewById(R.id.ocaCheckbox);
        LL_manten_arbol_departamental = findViewById(R.id.LL_manten_arbol_departamental);
        lllblMnArbolDepartamental = findViewById(R.id.lllblMnArbolDepartamental);
        lblMnArbolDepartamental = findViewById(R.id.lblMnArbolDepartamental);
        llDireccionCentroTrabajo = findViewById(R.id.llDireccionCentroTrabajo);
        lblMnDireccionCentroTrabajo = findViewById(R.id.lblMnDireccionCentroTrabajo);
        lblMnCodProy = findViewById(R.id.lblMnCodProy);
        ll_nmanten = findViewById(R.id.ll_nmanten);
        ll_codproy = findViewById(R.id.ll_codproy);

        // The OT number field lives in a different layout row depending on the customer
        if (ValoresGenerales.isCustomerINTRA()) {
            ll_nmanten.setVisibility(View.GONE);
            // The other row was just hidden, so the OT number field reference follows whichever
            // row is still shown.
            lblMnNumeroOT = findViewById(R.id.lblMnNumeroOT2);
        } else {
            ll_codproy.setVisibility(View.GONE);
            lblMnNumeroOT = findViewById(R.id.lblMnNumeroOT);
        }

        lblMnFechaHoraPrev = findViewById(R.id.lblMnFechaHoraPrev);

        lllblMnFechaHora = findViewById(R.id.lllblMnFechaHora);
        lblMnFechaHora = findViewById(R.id.lblMnFechaHora);

        lblMnTipoOt = findViewById(R.id.lblMnTipoOt);

        lblMnDescripcion = findViewById(R.id.lblMnDescripcion);
        llCodEsm = findViewById(R.id.llCodEsm);
        lllblMnDNI = findViewById(R.id.lllblMnDNI);
        lblMnDNI = findViewById(R.id.lblMnDNI);

        llEsm = findViewById(R.id.llEsm);
        lblMnESM = findViewById(R.id.lblMnESM);
        btnCambiarESM = findViewById(R.id.btnCambiarESM);
        btnIrESM = findViewById(R.id.btnIrESM);
        ll_Tipo_Comp = findViewById(R.id.ll_Tipo_Comp);
        lblMnTipo_Comp = findViewById(R.id.lblMnTipo_Comp);

        ll_esm_padre = findViewById(R.id.ll_esm_padre);
        lblEsmPadre = findViewById(R.id.lblEsmPadre);

        ll_esm_proyecto = findViewById(R.id.ll_esm_proyecto);
        txv_Esm_proyecto = findViewById(R.id.txv_Esm_proyecto);

        ll_esm_departamento = findViewById(R.id.ll_esm_departamento);
        // This dropdown is looked up and given a listener only for this customer flag. For every
        // other customer the field is left as it was, so code elsewhere must check the same flag
        // before using it.
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            sp_esm_departamento = findViewById(R.id.sp_esm_departamento);
            // The adapter behind this dropdown must supply Cursor rows. A different item type
            // would make this cast throw ClassCastException on selection.
            sp_esm_departamento.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerDepartamento((Cursor) adapterView.getItemAtPosition(position));
            });
        }

        llUbicacion = findViewById(R.id.llUbicacion);
        lblMnUbicacion = findViewById(R.id.lblMnUbicacion);
        ll_AvSituatxt = findViewById(R.id.ll_AvSituatxt);
        lblMnAvSituatxt = findViewById(R.id.lblMnAvSituatxt);
        lineaSeparadoraDatosAviso = findViewById(R.id.lineaSeparadoraDatosAviso);
        ll_datos_aviso = findViewById(R.id.ll_datos_aviso);
        lblMnTitDatosAviso = findViewById(R.id.lblMnTitDatosAviso);
        ll_num_aviso = findViewById(R.id.ll_num_aviso);
        lblMnNumeroAviso = findViewById(R.id.lblMnNumeroAviso);
        ll_Emisor = findViewById(R.id.ll_Emisor);
        lblMnEmisor = findViewById(R.id.lblMnEmisor);
        ll_Telefono = findViewById(R.id.ll_Telefono);
        lblMnTelefono = findViewById(R.id.lblMnTelefono);
        ll_Email = findViewById(R.id.ll_Email);
        lblMnEmail = findViewById(R.id.lblMnEmail);
        ll_GENERADOR_AVISO = findViewById(R.id.ll_GENERADOR_AVISO);
        txtGENERADOR_AVISO = findViewById(R.id.txtGENERADOR_AVISO);
        ll_av_ubicacion = findViewById(R.id.ll_av_ubicacion);
        lblMnav_ubicacion = findViewById(R.id.lblMnav_ubicacion);
        ll_AvisoHP = findViewById(R.id.ll_AvisoHP);
        lblMnAvisoHP = findViewById(R.id.lblMnAvisoHP);
        ll_dateAviso = findViewById(R.id.ll_dateAviso);
        lblMndateAviso = findViewById(R.id.lblMndateAviso);
        ll_FechaHoraDetencion = findViewById(R.id.ll_FechaHoraDetencion);
        lblMnFechaHoraDetencion = findViewById(R.id.lblMnFechaHoraDetencion);
        ll_FechaHoraReanudacion = findViewById(R.id.ll_FechaHoraReanudacion);
        lblMnFechaHoraReanudacion = findViewById(R.id.lblMnFechaHoraReanudacion);

        llESMCoordenadas = findViewById(R.id.llESMCoordenadas);
        llMantenCoordenadas = findViewById(R.id.llMantenCoordenadas);

        llNunSerie = findViewById(R.id.llNunSerie);
        lblMnNunSerie = findViewById(R.id.lblMnNunSerie);
        llLocaliza = findViewById(R.id.llLocaliza);
        lblMnLocaliza = findViewById(R.id.lblMnLocaliza);
        ll_NumCliente = findViewById(R.id.ll_NumCliente);
        lblMnNumCliente = findViewById(R.id.lblMnNumCliente);
        lblMnMarca = findViewById(R.id.lblMnMarca);
        llCaracteristicasTecnicas = findViewById(R.id.llCaracteristicasTecnicas);
        lblMnCaracteristicasTecnicas = findViewById(R.id.lblMnCaracteristicasTecnicas);
        llZonaAsociada = findViewById(R.id.llZonaAsociada);
        lblMnZonaAsociada = findViewById(R.id.lblMnZonaAsociada);
        lblMnTextoQuintoNivelDesc = findViewById(R.id.lblMnTextoQuintoNivelDesc);

        llPrioridadAviso = findViewById(R.id.llPrioridadAviso);
        spMnPrioridad = findViewById(R.id.spMnPrioridad);
        // Locks the priority choice only when both the customer flag and the noEditarPrioridad
        // option equal 1. In that case no listener is attached, so setSpinnerPrioridad is never
        // called from a selection.
        if (ValoresGenerales.isCustomerFIBRATEL() && ValoresGenerales.options.noEditarPrioridad == 1) {
            llPrioridadAviso.setEnabled(false);
            spMnPrioridad.setEnabled(false);
        } else {
            spMnPrioridad.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerPrioridad((Cursor) adapterView.getItemAtPosition(position));
            });
        }
        llTiempResolucion = findViewById(R.id.llTiempResolucion);
        lblMnTiempResolucion = findViewById(R.id.lblMnTiempResolucion);
        llSolicitante = findViewById(R.id.llSolicitante);
        lblMnSolicitante = findViewById(R.id.lblMnSolicitante);
        llTelefonoMovilCentroTrab = findViewById(R.id.llTelefonoMovilCentroTrab);
        lblMnTelefonoMovilCentroTrab = findViewById(R.id.lblMnTelefonoMovilCentroTrab);
        llDireccionCentroTrabajoRequejo = findViewById(R.id.llDireccionCentroTrabajoRequejo);
        lblDireccionCentroTrabajo = findViewById(R.id.lblDireccionCentroTrabajo);
        llTelefonoCentroTrabajoRequejo = findViewById(R.id.llTelefonoCentroTrabajoRequejo);
        lblTelefonoCentroTrabajo = findViewById(R.id.lblTelefonoCentroTrabajo);
        llPersonaContacto = findViewById(R.id.llPersonaContacto);
        llPersonaContactoAviso = findViewById(R.id.llPersonaContactoAviso);
        lblMnllPersonaContactoAviso = findViewById(R.id.lblMnllPersonaContactoAviso);
        lblMnCodigoMobiliario = findViewById(R.id.lblMnCodigoMobiliario);
        llCodigoMobiliario = findViewById(R.id.llCodigoMobiliario);

        lblMnPersonaContacto = findViewById(R.id.lblMnPersonaContacto);
        llEstadoEsm = findViewById(R.id.llEstadoEsm);
        spMnEstadoESM = findViewById(R.id.spMnEstadoESM);
        // The selection is stored first through setSpinnerEstadoESM, and the send below reads
        // m_id_EstadoESM afterwards. Swapping these two steps would send the previous status.
        spMnEstadoESM.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerEstadoESM((Cursor) adapterView.getItemAtPosition(position));
            if (ValoresGenerales.isCustomerAISA()) {
                // For this customer the status is sent as soon as it is chosen. Integer.parseInt
                // needs m_id_EstadoESM to hold a decimal integer string at this point; for
                // example, "3" is sent as 3.
                actMantenEditViewModel.sendEstadoESM(m_IdManten,
                        Integer.parseInt(m_id_EstadoESM)
                );
            }
        });

        llSolicitanteCV = findViewById(R.id.llSolicitanteCV);
        // The requester row is made visible and its dropdown is looked up only for this customer
        // flag. Otherwise spMnSolicitante is not set here.
        if (ValoresGenerales.isCustomerChocoValor()) {
            llSolicitanteCV.setVisibility(View.VISIBLE);
            spMnSolicitante = findViewById(R.id.spMnSolicitante);
            spMnSolicitante.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerSolicitante((Cursor) adapterView.getItemAtPosition(position));
            });
        }

        llEstadoOT = findViewById(R.id.llEstadoOT);
        spMnEstadoOT = findViewById(R.id.spMnEstadoOT);
        spMnEstadoOT.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerEstadoOT((Cursor) adapterView.getItemAtPosition(position));
        });

        ll_tiempo_mano_obra_qr = findViewById(R.id.ll_tiempo_mano_obra_qr);
        lblTituloQr = findViewById(R.id.lblTituloQr);
        llTituloInicioQr = findViewById(R.id.llTituloInicioQr);
        lblSubTituloQr = findViewById(R.id.lblSubTituloQr);
        lblSubTituloTextQr = findViewById(R.id.lblSubTituloTextQr);
        btn_lector_barras_qr = findViewById(R.id.btn_lector_barras_qr);

        llInversion = findViewById(R.id.llInversion);
        spInversion = findViewById(R.id.spInversion);
        // The investment dropdown also supplies Cursor rows, and the chosen one is passed to
        // setSpinnerInversion.
        spInversion.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerInversion((Cursor) adapterView.getItemAtPosition(position));
        });

        llRegistroHoper = findViewById(R.id.llRegistroHoper);
        lblMnInicioRegistroHoper = findViewById(R.id.lblMnInicioRegistroHoper);
        btnMnHoraInicioRegistroHoper = findViewById(R.id.btnMnHoraInicioRegistroHoper);
        btnMnHoraInicioRegistroDesplazamientoHoper = findViewById(R.id.btnMnHoraInicioRegistroDesplazamientoHoper);
        btnInicioRegistroTiempoParo = findViewById(R.id.btnInicioRegistroTiempoParo);
        ll_tiempoParo = findViewById(R.id.ll_tiempoParo);

        txtHoraParo = findViewById(R.id.txtHoraParo);
        txtMinutosParo = findViewById(R.id.txtMinutosParo);
        lblHoraParo = findViewById(R.id.lblHoraParo);
        lblMinutosParo = findViewById(R.id.lblMinutosParo);

        // The stop-time button and the hour and minute inputs appear, and get listeners, only for
        // this customer flag.
        if (ValoresGenerales.isCustomerSACESA()) {
            btnInicioRegistroTiempoParo.setVisibility(View.VISIBLE);
            ll_tiempoParo.setVisibility(View.VISIBLE);
            // Editing the stop time by hand resets the running stop-time registration
            lblHoraParo.setOnFocusChangeListener((view, b) -> {
                // Runs when the field loses focus (b is false). Null or empty text counts as 0. If
                // the value is unchanged nothing happens, so a plain focus change does not stop a
                // running registration. If the user types 2 where m_hora_paro was 0, m_hora_paro
                // becomes 2, the running flag is cleared, the button shows the start label again,
                // and m_time_ini_paro is set to -1, which marks that no start time is held.
                if (!b) {
                    long valor = Long.parseLong(lblHoraParo.getText() == null || lblHoraParo.getText().toString().isEmpty()
                            ? "0" : lblHoraParo.getText().toString());
                    if (valor != m_hora_paro) {
                        m_hora_paro = valor;
                        m_isStopTimeStarted = false;
                        btnInicioRegistroTiempoParo.setText(getString(R.string.str_iniciar_tiempo_paro));
                        m_time_ini_paro = -1;
                    }
                }
            });

            // Same rule as the hour field, applied to m_minutos_paro. Changing the minutes from 15
            // to 20 by hand, for example, cancels any stop-time registration in progress.
            lblMinutosParo.setOnFocusChangeListener((view, b) -> {
                if (!b) {
                    long valor = Long.parseLong(lblMinutosParo.getText() == null || lblMinutosParo.getText().toString().isEmpty()
                            ? "0" : lblMinutosParo.getText().toString());
                    if (valor != m_minutos_paro) {
                        m_minutos_paro = valor;
                        m_isStopTimeStarted = false;
                        btnInicioRegistroTiempoParo.setText(getString(R.string.str_iniciar_tiempo_paro));
                        m_time_ini_paro = -1;
                    }
                }
            });
        }

        LLHoperAcompananTipoHora = findViewById(R.id.LLHoperAcompananTipoHora);
        llRegistroHoperAcompanante = findViewById(R.id.llRegistroHoperAcompanante);

        spPdatoPdaOperariosTipoHora = findViewById(R.id.spPdatoPdaOperariosTipoHora);
        spPdatoPdaOperarios = findViewById(R.id.spPdatoPdaOperarios);
        pickMnAgregarOperAcompanante = findViewById(R.id.pickMnAgregarOperAcompanante);
        lvMnOperAcompanantes = findViewById(R.id.lvMnOperAcompanantes);

        lblMnInicio = findViewById(R.id.lblMnInicio);
        pickMnFechaInicio = findViewById(R.id.pickMnFechaInicio);
        pickMnFechaInicio.setOnClickListener(v -> {
            // Created on first use with the current time, so the dialog below has a date to start
            // from.
            if (fechaInicioOT == null) {
                fechaInicioOT = Calendar.getInstance();
            }
            final DatePickerDialog.OnDateSetListener dpd = (view, year, month, dayOfMonth) -> {
                // Calendar.set changes the object in place. The clone keeps the previous value so
                // that a rejected date can be put back whole.
                Calendar backup = (Calendar) fechaInicioOT.clone();
                fechaInicioOT.set(Calendar.YEAR, year);
                fechaInicioOT.set(Calendar.MONTH, month);
                fechaInicioOT.set(Calendar.DATE, dayOfMonth);

                // A true result rejects the new start. The saved copy is restored and the
                // end-before-start error string is shown.
                if (noValidateWorkingOrderDates()) {
                    fechaInicioOT = backup;
                    String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                    FunctionsUtil.showMessageActivity(string, this);
                }

                // Runs whether the change was kept or rolled back, so the display always shows the
                // value fechaInicioOT now holds.
                updateDisplayIni();
            };
            // Calendar.MONTH and the dialog's month are both zero-based, so the value passes
            // through unchanged; March goes in and comes back as 2.
            new DatePickerDialog(this, dpd, fechaInicioOT.get(Calendar.YEAR), fechaInicioOT.get(Calendar.MONTH),
                    fechaInicioOT.get(Calendar.DATE)).show();
        });

        pickMnHoraInicio = findViewById(R.id.pickMnHoraInicio);
        pickMnHoraInicio.setOnClickListener(v -> {
            // With no start date yet, the dialog opens at 00:00.
            int hourNow = 0;
            int minutesNow = 0;
            if (fechaInicioOT != null) {
                hourNow = fechaInicioOT.get(Calendar.HOUR_OF_DAY);
                minutesNow = fechaInicioOT.get(Calendar.MINUTE);
            }
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                // Still null if the user never opened the date picker. It then takes today's date,
                // and only the hour and minute are replaced; the seconds and milliseconds of the
                // current time stay as they were.
                if (fechaInicioOT == null) {
                    fechaInicioOT = Calendar.getInstance();
                }
                Calendar backup = (Calendar) fechaInicioOT.clone();
                fechaInicioOT.set(Calendar.HOUR_OF_DAY, hour);
                fechaInicioOT.set(Calendar.MINUTE, minute);

                if (noValidateWorkingOrderDates()) {
                    fechaInicioOT = backup;
                    String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                    FunctionsUtil.showMessageActivity(string, this);
                }

                updateDisplayIni();

            };
            // The true argument makes the dialog use the 24-hour format, so the hour arrives as 0
            // to 23 for HOUR_OF_DAY.
            TimePickerDialog dialog = new TimePickerDialog(this, dpd, hourNow, minutesNow, true);
            dialog.setTitle(R.string.str_dlg_sel_tiempo);
            dialog.show();
        });

        pickMnHoraInicioscanneo = findViewById(R.id.pickMnHoraInicioscanneo);
        aldesa_btnSetFechaHoraInicio = findViewById(R.id.aldesa_btnSetFechaHoraInicio);

        lblMnFin = findViewById(R.id.lblMnFin);
        pickMnFechaFin = findViewById(R.id.pickMnFechaFin);
        pickMnFechaFin.setOnClickListener(v -> {
            // The end Calendar is created lazily, like the start one, so the dialog can be seeded
            // from it.
            if (fechaFinOT == null) {
                fechaFinOT = Calendar.getInstance();
            }
            final DatePickerDialog.OnDateSetListener dpd = (view, year, month, dayOfMonth) -> {
                Calendar backup = (Calendar) fechaFinOT.clone();
                fechaFinOT.set(Calendar.YEAR, year);
                fechaFinOT.set(Calendar.MONTH, month);
                fechaFinOT.set(Calendar.DATE, dayOfMonth);
                // The general start and end check runs first. The billing period check below runs
                // only when that check passes, so at most one message is shown.
                if (noValidateWorkingOrderDates()) {
                    fechaFinOT = backup;
                    String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                    FunctionsUtil.showMessageActivity(string, this);
                } else {
                    // The end date must not fall outside the billing closing period
                    if ((ValoresGenerales.isCustomerACCIONA()
                            || ValoresGenerales.isCustomerACCIONA_QATAR()
                            || ValoresGenerales.isCustomerACCIONA_MEXICO()
                    )
                            && noValidaPeriodoCierre(dayOfMonth, month, year)) {
                        fechaFinOT = backup;
                        String string = getString(R.string.str_fecha_fuera_cierre_facturacion);
                        FunctionsUtil.showMessageActivity(string, this, getString(R.string.str_warning));
                    }
                }

                // Redraws the end date from whatever fechaFinOT holds after any rollback.
                updateDisplayFin();
            };
            new DatePickerDialog(this, dpd, fechaFinOT.get(Calendar.YEAR), fechaFinOT.get(Calendar.MONTH),
                    fechaFinOT.get(Calendar.DATE)).show();
        });

        pickMnHoraFin = findViewById(R.id.pickMnHoraFin);
        pickMnHoraFin.setOnClickListener(v -> {
            int hourNow = 0;
            int minutesNow = 0;
            if (fechaFinOT != null) {
                hourNow = fechaFinOT.get(Calendar.HOUR_OF_DAY);
                minutesNow = fechaFinOT.get(Calendar.MINUTE);
            }
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                // For this customer the chosen hour and minute are not used. The end becomes the
                // moment the dialog is confirmed, and no date check runs on it.
                if (ValoresGenerales.isCustomerGUISSONA()) {
                    fechaFinOT = Calendar.getInstance();
                } else {
                    if (fechaFinOT == null) {
                        fechaFinOT = Calendar.getInstance();
                    }
                    // Same backup and restore pattern as the start time. The copy is taken after
                    // the lazy creation, so it is never taken from null.
                    Calendar backup = (Calendar) fechaFinOT.clone();
                    fechaFinOT.set(Calendar.HOUR_OF_DAY, hour);
                    fechaFinOT.set(Calendar.MINUTE, minute);
                    if (noValidateWorkingOrderDates()) {
                        fechaFinOT = backup;
                        String string = ValoresGenerales.appContext.getString(R.string.str_err_fecha_fin_mayor_que_inicio);
                        FunctionsUtil.showMessageActivity(string, this);
                    }
                }

                updateDisplayFin();
            };
            TimePickerDialog dialog = new TimePickerDialog(this, dpd, hourNow, minutesNow, true);
            dialog.setTitle(R.string.str_dlg_sel_tiempo);
            dialog.show();
        });

        // The scan time buttons for start and end are only looked up here. Their behaviour is
        // wired outside bindView.
        pickMnHoraFinscanneo = findViewById(R.id.pickMnHoraFinscanneo);
        aldesa_btnSetFechaHoraFin = findViewById(R.id.aldesa_btnSetFechaHoraFin);

        ll_tiempo_total = findViewById(R.id.ll_tiempo_total);
        valueTiempoTotal = findViewById(R.id.valueTiempoTotal);

        llTiempoParoCerler = findViewById(R.id.llTiempoParoCerler);
        lblMnTitTiempoParoCerler = findViewById(R.id.lblMnTitTiempoParoCerler);
        lblHorasParoCerler = findViewById(R.id.lblHorasParoCerler);
        lblMinutosParoCerler = findViewById(R.id.lblMinutosParoCerler);
        llTipoIntervencion = findViewById(R.id.llTipoIntervencion);
        lblMnTipoIntervencion = findViewById(R.id.lblMnTipoIntervencion);

        pickMnArbolTipoIntervencion = findViewById(R.id.pickMnArbolTipoIntervencion);
        // For this customer the tree picker for the intervention type is hidden. The same flag
        // hides the incidence type picker further down.
        if (ValoresGenerales.isCustomerFIBRATEL()) pickMnArbolTipoIntervencion.setVisibility(View.GONE);

        llComponente = findViewById(R.id.llComponente);
        lblMnComponente = findViewById(R.id.lblMnComponente);
        pickMnArbolComponente = findViewById(R.id.pickMnArbolComponente);

        llContratoMantenimiento = findViewById(R.id.llContratoMantenimiento);
        chkContratoMantenimiento = findViewById(R.id.chkContratoMantenimiento);

        llEmailSolicitante = findViewById(R.id.llEmailSolicitante);
        etEmailSolicitante = findViewById(R.id.etEmailSolicitante);

        llCausaFallo = findViewById(R.id.llCausaFallo);
        lllblMnCausaFallo = findViewById(R.id.lllblMnCausaFallo);
        lblMnCausaFallo = findViewById(R.id.lblMnCausaFallo);
        pickMnArbolTipoIncidencia = findViewById(R.id.pickMnArbolTipoIncidencia);

        llTipoInciVe = findViewById(R.id.llTipoInciVe);
        lblMnTipoInci = findViewById(R.id.lblMnTipoInci);
        pickMnArbolTipoInci = findViewById(R.id.pickMnArbolTipoInci);
        if (ValoresGenerales.isCustomerFIBRATEL()) pickMnArbolTipoInci.setVisibility(View.GONE);

        llSCSTemansa = findViewById(R.id.llSCSTemansa);
        lblMnSCSTemansa = findViewById(R.id.lblMnSCSTemansa);

        ll_ot_guardia = findViewById(R.id.ll_ot_guardia);
        chk_ot_guardia = findViewById(R.id.chk_ot_guardia);

        ll_verifi_tarea = findViewById(R.id.ll_verifi_tarea);
        chk_verifi_tarea = findViewById(R.id.chk_verifi_tarea);

        llPerdidaGeneracionEnergia = findViewById(R.id.llPerdidaGeneracionEnergia);
        chkPerdidaGeneracionEnergia = findViewById(R.id.chkPerdidaGeneracionEnergia);

        llGeneraAlbaran = findViewById(R.id.llGeneraAlbaran);
        chkGeneraAlbaran = findViewById(R.id.chkGeneraAlbaran);

        lllblOeDesplazamiento = findViewById(R.id.lllblOeDesplazamiento);
        lblOeDesplazamiento = findViewById(R.id.lblOeDesplazamiento);
        pickMnFechaDesp = findViewById(R.id.pickMnFechaDesp);
        pickMnHoraDesp = findViewById(R.id.pickMnHoraDesp);

        llKilometros = findViewById(R.id.llKilometros);
        txtMeKilometros = findViewById(R.id.txtMeKilometros);
        lblMnTiempoActuacion = findViewById(R.id.lblMnTiempoActuacion);
        pickMnHoraTiempoActuacion = findViewById(R.id.pickMnHoraTiempoActuacion);

        ll_contactocliente = findViewById(R.id.ll_contactocliente);
        txtNombreCliente = findViewById(R.id.txtNombreCliente);
        txtClientecontacto = findViewById(R.id.txtClientecontacto);

        ll_Email_cotizacion = findViewById(R.id.ll_Email_cotizacion);
        lblMnEmail_cotizacion = findViewById(R.id.lblMnEmail_cotizacion);

        ll_CausaAveria = findViewById(R.id.ll_CausaAveria);
        edt_MnCausaAveria = findViewById(R.id.edt_MnCausaAveria);
        llMnDescripcionTrabajos = findViewById(R.id.llMnDescripcionTrabajos);
        txtMnDescripcionTrabajos = findViewById(R.id.txtMnDescripcionTrabajos);
        llMnObservaciones = findViewById(R.id.llMnObservaciones);
        txtMnObservaciones = findViewById(R.id.txtMnObservaciones);
        ll_memo_ot_recomend = findViewById(R.id.ll_memo_ot_recomend);
        txtMnmemo_ot_recomend = findViewById(R.id.txtMnmemo_ot_recomend);
        ll_memo_ot_conclus = findViewById(R.id.ll_memo_ot_conclus);
        txtMnmemo_ot_conclus = findViewById(R.id.txtMnmemo_ot_conclus);

        lblESMLongitud = findViewById(R.id.lblESMLongitud);
        // TYPE_NULL stops the soft keyboard from opening for these coordinate fields. Their values
        // are still set from code.
        lblESMLongitud.setInputType(InputType.TYPE_NULL);
        lblESMLatitud = findViewById(R.id.lblESMLatitud);
        lblESMLatitud.setInputType(InputType.TYPE_NULL);
        lblMantenLongitud = findViewById(R.id.lblMantenLongitud);
        lblMantenLongitud.setInputType(InputType.TYPE_NULL);
        lblMantenLatitud = findViewById(R.id.lblMantenLatitud);
        lblMantenLatitud.setInputType(InputType.TYPE_NULL);

        llGPSDesdeESM = findViewById(R.id.llGPSDesdeESM);
        llGPS_esm = findViewById(R.id.llGPS_esm);
        llGPS_centro = findViewById(R.id.llGPS_centro);
        llSCS = findViewById(R.id.llSCS);
        scsEditTxt = findViewById(R.id.scsEditTxt);

        ll_firmas = findViewById(R.id.ll_firmas);
        btnSignatureOperario = findViewById(R.id.btnSignatureOperario);
        btnSignatureCliente = findViewById(R.id.btnSignatureCliente);
        // For this customer only the operator signature button stays visible.
        if (ValoresGenerales.isCustomerEROM()) btnSignatureCliente.setVisibility(View.GONE);
        btn_tomarfoto = findViewById(R.id.btn_tomarfoto);

        llTIEMPO = findViewById(R.id.llTIEMPO);
        llTiempoActuacion = findViewById(R.id.llTiempoActuacion);

        ll_Incidencias = findViewById(R.id.ll_Incidencias);
        ll_AccionesCorrectoras = findViewById(R.id.ll_AccionesCorrectoras);
        ll_Verificacion = findViewById(R.id.ll_Verificacion);
        txtMnIncidencias = findViewById(R.id.txtMnIncidencias);
        txtMnAccionesCorrectoras = findViewById(R.id.txtMnAccionesCorrectoras);
        txtMnVerificacion = findViewById(R.id.txtMnVerificacion);
        // These three rows are shown only for this customer. The layout is expected to hide them
        // by default, since no branch here hides them.
        if (ValoresGenerales.isCustomerSERVYECO()) {
            ll_Incidencias.setVisibility(View.VISIBLE);
            ll_AccionesCorrectoras.setVisibility(View.VISIBLE);
            ll_Verificacion.setVisibility(View.VISIBLE);
        }

        // The travel date is kept as separate year, month and day fields, with the month
        // zero-based, and is not checked against the start or end. The dialog opens on mYearDesp,
        // mMonthDesp and mDayDesp, so these must hold a valid date before the click.
        pickMnFechaDesp.setOnClickListener(v -> {
            final DatePickerDialog.OnDateSetListener dpd = (view, year, month, dayOfMonth) -> {
                this.mYearDesp = year;
                this.mMonthDesp = month;
                this.mDayDesp = dayOfMonth;
                updateDisplayDesp();
            };
            DatePickerDialog dialog = new DatePickerDialog(this, dpd, mYearDesp, mMonthDesp, mDayDesp);
            dialog.show();
        });
        pickMnHoraDesp.setOnClickListener(v -> {
            // The travel hour and minute are stored apart from the date fields. updateDisplayDesp
            // combines them for display after either picker is used.
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                this.mHourDesp = hour;
                this.mMinuteDesp = minute;
                updateDisplayDesp();
            };
            TimePickerDialog dialog = new TimePickerDialog(this, dpd, mHourDesp, mMinuteDesp, true);
            dialog.show();
        });
        pickMnHoraTiempoActuacion.setOnClickListener(v -> {
            // The chosen hour and minute go into mHourTActuacion and mMinuteTActuacion in 24-hour
            // form, and updateDisplayTActuacion shows them.
            final TimePickerDialog.OnTimeSetListener dpd = (view, hour, minute) -> {
                this.mHourTActuacion = hour;
                this.mMinuteTActuacion = minute;
                updateDisplayTActuacion();
            };
            new TimePickerDialog(this, dpd, mHourTActuacion, mMinuteTActuacion, true).show();
        });
        ll_ObservacionesSat = findViewById(R.id.ll_ObservacionesSat);
        txtMnObservacionesSat = findViewById(R.id.txtMnObservacionesSat);
        // The justification dropdown and its row are looked up only for this customer flag. For
        // other customers these fields are not set here.
        if (ValoresGenerales.isCustomerEROM()) {
            llJustificacionOT = findViewById(R.id.llJustificacionOT);
            spMnJustificacionOT = findViewById(R.id.spMnJustificacionOT);
            spMnJustificacionOT.setOnItemClickListener((adapterView, view, position, l) -> {
                setSpinnerJustificacionOT((Cursor) adapterView.getItemAtPosition(position));
            });
        }
        llContactoProducto = findViewById(R.id.llContactoProducto);
        spContactoProducto = findViewById(R.id.spContactoProducto);
        // Unlike the Cursor-backed dropdowns, this adapter supplies EstructuraGuellBE items, and
        // the cast must match that item type.
        spContactoProducto.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerContactoProducto((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });
        llProyecto = findViewById(R.id.llProyecto);
        spProyecto = findViewById(R.id.spProyecto);
        spProyecto.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerProyecto((Cursor) adapterView.getItemAtPosition(position));
        });

        datosCalidadLayout = findViewById(R.id.datosCalidadLayout);

        estadoEsmCalidad = findViewById(R.id.estadoEsmCalidad);
        estadoEsmCalidad.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerDatoscalidad((Cursor) adapterView.getItemAtPosition(position));
        });
        autorizaCalidad = findViewById(R.id.autorizaCalidad);
        autorizaCalidad.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerAutoriza((Cursor) adapterView.getItemAtPosition(position));
        });


        ll_epic = findViewById(R.id.ll_epic);
        labelEpisObligatorios = findViewById(R.id.labelEpisObligatorios);
        lvMnEpic = findViewById(R.id.lvMnEpic);
        btnConfirmSelectedEpic = findViewById(R.id.btnConfirmSelectedEpic);
        // The click handler is confirmEpisOnClick, given by method reference, so it must accept a
        // single View argument.
        btnConfirmSelectedEpic.setOnClickListener(this::confirmEpisOnClick);
        lblMnHdMsjEpic = findViewById(R.id.lblMnHdMsjEpic);


        ll_Localiza = findViewById(R.id.ll_Localiza);
        lblMnLocalizaArbol = findViewById(R.id.lblMnLocalizaArbol);

        estadoInstalacionLayout = findViewById(R.id.estadoInstalacionLayout);
        estadoInstalacionInicial = findViewById(R.id.estadoInstalacionInicial);
        estadoInstalacionFinal = findViewById(R.id.estadoInstalacionFinal);

        llTipoTrabajo = findViewById(R.id.llTipoTrabajo);

        llCtrlDocum = findViewById(R.id.llCtrlDocum);
        llOportunidades = findViewById(R.id.llOportunidades);
        llPendFinal = findViewById(R.id.llPendFinal);

        spTipoTrabajo = findViewById(R.id.spTipoTrabajo);
        spCtrlDocum = findViewById(R.id.spCtrlDocum);
        spOportunidades = findViewById(R.id.spOportunidades);
        spPendFinal = findViewById(R.id.spPendFinal);

        llTipoTrabajoTxt = findViewById(R.id.llTipoTrabajoTxt);
        llNumPresupuestoTxt = findViewById(R.id.llNumPresupuestoTxt);
        llNumOTAntTxt = findViewById(R.id.llNumOTAntTxt);
        llOportunidadTxt = findViewById(R.id.llOportunidadTxt);
        tipoTrabajoTxt = findViewById(R.id.tipoTrabajoTxt);
        NumPresupuestoTxt = findViewById(R.id.NumPresupuestoTxt);
        NumOTAntTxt = findViewById(R.id.NumOTAntTxt);
        oportunidadTxt = findViewById(R.id.oportunidadTxt);

        // These four dropdowns also use EstructuraGuellBE items. Each choice goes to its own
        // setter, and the related free-text inputs above are separate fields that these listeners
        // do not change.
        spTipoTrabajo.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerTipoTrabajo((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });
        spCtrlDocum.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerCtrlDocum((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });

        spOportunidades.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerOportunidades((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });
        spPendFinal.setOnItemClickListener((adapterView, view, position, l) -> {
            setSpinnerPendFinal((EstructuraGuellBE) adapterView.getItemAtPosition(position));
        });

        // The fire permit row and the fragment container are looked up last. Nothing in bindView
        // depends on the order of these lookups.
        llPermisoFuego = findViewById(R.id.llPermisoFuego);
        lblPermisoFuego = findViewById(R.id.lblPermisoFuego);
        ll_fragment_container = findViewById(R.id.ll_fragment_container);
    }
}
