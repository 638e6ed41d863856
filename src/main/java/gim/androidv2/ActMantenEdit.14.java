/*
 * Edits and saves a maintenance work order (OT) held in the local MANTEN table. The save path runs
 * saveOT, then validateAndSaveOT, then saveModifications, then grabarDatos. grabarDatos reloads
 * the type, contract, tree id and stored name from the local row, and saveGlobalData then builds
 * the ContentValues from the form fields and the activity's state fields. Several branches depend
 * on the active customer flags and on whether the OT already has a remote id. The ESM state-change
 * record is written at most once per activity instance.
 */
package gim.androidv2;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.Editable;
import android.widget.CheckBox;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.IMPLICAPAROESTADOESMTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import java.util.Calendar;

public class ActMantenEdit extends ActivityGIM implements NFCView {

    /**
     * Menu actions of the OT screen; GUARDAR is passed both as the operation to resume after
     * finishing pending work and as the operation being validated in dataIsValid.
     */
    public enum OptionsMenu {
        ENVIAR_OT,
        CERRAR_OT,
        ABRIR_OT,
        CHECK_LIST,
        SALIR,
        GUARDAR,
        DETENER_OT,
        REANUDAR_OT,
        PDA_TO_PDA,
        ELIMINAR_NUEVO_OT,
        IMPRIMIR_OT,
        HOME,
        CERRAR_ENVIAR,
        SEND_EMAIL_OT,
        REQUEST_SIGNATURE
    }

    protected static final Logger logger = LoggerFactory.getLogger();
    /**
     * Written unchanged to ID_MAQ on every save.
     */
    private int m_IDMAQUINA = 0;
    protected String m_DNI = "";
    protected int m_IdManten = 0; // Id de la OT en la tabla remota
    protected int m_nIdManten = 0;  // Id de la OT en la tabla local
    /**
     * Loaded from the CONTRATO column by grabarDatos before each update.
     */
    int contrato = 0;
    /**
     * Stays -1 until grabarDatos reads TIPO; saveGlobalData relies on it being loaded first when
     * deciding whether to store PRIORIDAD.
     */
    protected int m_tipoOt = -1;

    /**
     * Table helpers bound to this activity; mantenTable takes direct column writes, and
     * implicaparoestadoesmTable receives the ESM stop records.
     */
    MANTENTable mantenTable = new MANTENTable(this);
    IMPLICAPAROESTADOESMTable implicaparoestadoesmTable = new IMPLICAPAROESTADOESMTable(this);

    // FECHA
    int mYearDesp, mMonthDesp, mDayDesp, mHourDesp, mMinuteDesp;

    //TEXTVIEWS
    TextInputEditText lblMnNumeroAviso, lblMnInicio, lblMnDescripcion, lblOeDesplazamiento;
    TextInputEditText txtMeKilometros;
    TextInputEditText txtMnDescripcionTrabajos,txtMnObservaciones;
    CheckBox chkGeneraAlbaran;
    CheckBox chkContratoMantenimiento;
    TextInputEditText edt_MnCausaAveria;
    TextInputEditText lblHoraParo;
    TextInputEditText lblMinutosParo;
    TextInputEditText etEmailSolicitante;

    // Evita registrar mas de una vez el cambio de estado ESM
    int solouna_vez=0;
    /**
     * ESM state the OT had initially; a save only records a state change when m_id_EstadoESM
     * differs from this.
     */
    int m_id_EstadoESM_inicial = 0;
    /**
     * Equals 1 when the initial ESM state implied a stop, which triggers the closing record with
     * "33" and "0".
     */
    int m_estado_esm_impl_paro = 0;

    /**
     * Start and end of the OT; they are stored as both minutes (MIN_INI/MIN_FIN) and text
     * (DATE_INI/DATE_FIN), and the start is also used to compute travel time.
     */
    Calendar fechaInicioOT = null;
    Calendar fechaFinOT = null;

    /**
     * Selection ids are kept as strings and converted with Integer.parseInt at save time; a null
     * value stores 0, while a non-numeric value throws and makes grabarDatos return false.
     */
    private String m_id_estado_ot = "0";
    private String m_id_EstadoESM = "0";
    private String m_estado_esm_impl_paro_nuevo = "0";
    private String m_id_Prioridad = "0";
    private String m_TipoInciID = "0";
    protected String m_TipoIntervencionID = "0";
    private String m_SCSID = "0";
    /**
     * Start of the stop period; it is reset to -1 whenever the entered stop duration changes.
     */
    private long m_time_ini_paro = 0;
    /**
     * Total stop time in minutes, derived from m_hora_paro and m_minutos_paro.
     */
    private long m_paro = 0;
    private long m_hora_paro = 0;
    private long m_minutos_paro = 0;
    int id_arbol32 = 0;
    private String m_causafallo_ID = "0";

    /**
     * Unfinished jobs block saving; the user is asked to finish them, with GUARDAR passed as the
     * operation to carry out afterwards.
     */
    private void saveOT() {
        // Si hay algun trabajo sin finalizar se pide al usuario que lo finalice antes de guardar
        if (!existsAnyWorkNotFinished()) {
            validateAndSaveOT();
        } else {
            promptUserToFinishCurrentJobAndThenOperate(OptionsMenu.GUARDAR);
        }
    }

    private void validateAndSaveOT() {
        // When the OT dates are within the allowed span, the record is saved straight away with no
        // dialog.
        if (validateMaxTimespanBetweenWorkingOrderDates()) {
            saveModifications();
            return;
        }
        // Las fechas exceden el maximo permitido: preguntar al usuario si desea continuar
        String mensaje = String.format("%s %s %s %s %s %d %s",
                getString(R.string.str_la_diferencia_inicio),
                FunctionsUtil.dateToString(fechaInicioOT, true, false),
                getString(R.string.str_y_fin),
                FunctionsUtil.dateToString(fechaFinOT, true, false),
                getString(R.string.str_exceden_las),
                12,
                getString(R.string.str_horas_desea_continuar));
        // Choosing Yes saves despite the long span; choosing No leaves the record untouched.
        new AlertDialog.Builder(this)
                .setMessage(mensaje)
                .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> saveModifications())
                .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {})
                .show();
    }

    public boolean saveModifications() {
        try {
            // The && short-circuits, so grabarDatos only runs after dataIsValid passes; a
            // successful save shows the confirmation message and returns true.
            if (dataIsValid(OptionsMenu.GUARDAR, false) && grabarDatos()) {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_datos_guardados_correctamente));
                return true;
            }
            // Reached when validation fails or when no row was updated.
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_err_guardado));
            FunctionsUtil.generateInfoLog(String.format("No se ha podido guardar la OT con ID %d", m_IdManten));
            return false;
        } catch (Exception ex) {
            // Any exception is only logged, and the caller receives false.
            FunctionsUtil.generateExceptionLog(ex);
            return false;
        }
    }

    protected boolean grabarDatos() {
        // Uses the runtime class, so the logs name the subclass when this method runs on one.
        String className = getClass().getName();
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, className, "grabarDatos", logger);
        boolean result = false;
        try {
            DatabaseMgr mgr = new DatabaseMgr(ValoresGenerales.appContext);
            mgr.open();
            String[] columnas = {"TIPO", "CONTRATO", "ID_ARBOL32", "DENOM"};
            // Reads the current local row by m_nIdManten; the values read here feed saveGlobalData
            // through the fields they set.
            Cursor cursor = mgr.get(MANTENTable.DATABASE_TABLE, columnas, m_nIdManten);
            String denominacion = "";
            boolean encontrada = false;
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    m_tipoOt = cursor.getInt(cursor.getColumnIndex("TIPO"));
                    contrato = cursor.getInt(cursor.getColumnIndex("CONTRATO"));
                    id_arbol32 = cursor.getInt(cursor.getColumnIndex("ID_ARBOL32"));
                    String denomGuardada = FunctionsUtil.safeCursorGetValue(cursor, "DENOM");
                    // For the listed customer flags outside EROM mode, OT types 5, 10 and 20 take
                    // their name from the description field; every other case keeps the stored
                    // DENOM.
                    if ((ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerACCIONA()
                            || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
                            && !ValoresGenerales.options.isEROM()) {
                        // En estos tipos de OT la denominacion se toma de la descripcion introducida
                        if (m_tipoOt == 5 || m_tipoOt == 10 || m_tipoOt == 20) {
                            if (lblMnDescripcion.getText() != null) {
                                denominacion = lblMnDescripcion.getText().toString();
                            }
                        } else {
                            denominacion = denomGuardada;
                        }
                    } else {
                        denominacion = denomGuardada;
                    }
                    cursor.close();
                    encontrada = true;
                }
            }
            // The row is updated only if it was found, so a missing local row leaves result false.
            if (encontrada) {
                ContentValues values = new ContentValues();
                saveGlobalData(values, denominacion);
                saveCustomerData(values);
                // result is whatever mgr.update reports for the single row keyed by m_nIdManten.
                result = mgr.update(values, MANTENTable.DATABASE_TABLE, m_nIdManten);
            }
            mgr.close();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, className, "grabarDatos", logger, ex);
            FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + ex.getMessage(), this);
        }
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, className, "grabarDatos", logger);
        return result;
    }

    private void saveGlobalData(ContentValues values, String denominacion) {
        // The extra values are added first so that the explicit puts below replace any keys they
        // share.
        ContentValues extraValues = getUpdateExtraValues();
        if (extraValues != null) {
            values.putAll(extraValues);
        }
        values.put("DNI", m_DNI);
        values.put("ID_MAQ", m_IDMAQUINA);
        // El caracter '|' no se permite en la denominacion
        if (denominacion != null) {
            denominacion = denominacion.trim();
            if (denominacion.contains("|")) {
                denominacion = denominacion.replace('|', '/');
            }
        }
        values.put("DENOM", denominacion);

        Editable textoDescripcion = txtMnDescripcionTrabajos.getText();
        String emailSolicitante = "";
        String descripcionTrabajos = textoDescripcion != null ? txtMnDescripcionTrabajos.getText().toString() : "";
        // A work description containing '|' is not stored; the cleaned name is stored in its
        // place.
        values.put("DESCRIPCIO_TREBALLS", descripcionTrabajos.contains("|") ? denominacion : descripcionTrabajos);

        String textoObservaciones = txtMnObservaciones.getText() != null ? txtMnObservaciones.getText().toString() : "";
        // Observations fall back to the name whenever their text contains '|'.
        String observaciones = denominacion;
        if (!textoObservaciones.contains("|")) {
            // En los clientes ACCIONA las observaciones se prefijan con el usuario
            if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_MEXICO()
                    && !ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.options.isEROM()
                    || textoObservaciones.startsWith(String.format("%s:", ValoresGenerales.beanUsuario.user))) {
                observaciones = textoObservaciones;
            } else {
                observaciones = String.format("%s:%s", ValoresGenerales.beanUsuario.user, textoObservaciones);
            }
        }
        values.put("OBSERVACIONS", observaciones);

        values.put("FALLO", m_causafallo_ID != null ? Integer.parseInt(m_causafallo_ID) : 0);
        values.put("INTERV", m_TipoIntervencionID != null ? Integer.parseInt(m_TipoIntervencionID) : 0);
        values.put("ID_ESTADO_OT", m_id_estado_ot != null ? Integer.parseInt(m_id_estado_ot) : 0);
        values.put("MIN_INI", FunctionsUtil.dateTimeToMinutes(fechaInicioOT));
        values.put("MIN_FIN", FunctionsUtil.dateTimeToMinutes(fechaFinOT));
        values.put("DATE_INI", FunctionsUtil.dateToString(fechaInicioOT));
        values.put("DATE_FIN", FunctionsUtil.dateToString(fechaFinOT));
        values.put("PLANTA", m_id_EstadoESM != null ? Integer.parseInt(m_id_EstadoESM) : 0);
        values.put("ID_ARBOL32", id_arbol32);
        values.put("ID_TIPO_INCI", m_TipoInciID != null ? Integer.parseInt(m_TipoInciID) : 0);
        if (ValoresGenerales.isCustomerTEMANSA()) {
            values.put("ID_SCS", Integer.parseInt(m_SCSID));
        }
        values.put("GENERA_ALBARAN", chkGeneraAlbaran.isChecked() ? 1 : 0);
        values.put("CON_CONTRATO_ASOCIADO", chkContratoMantenimiento.isChecked() ? 1 : 0);
        values.put("CAUSA_AVERIA", edt_MnCausaAveria.getText() != null ? edt_MnCausaAveria.getText().toString() : "");

        // Travel time and kilometres are written straight to the table through mantenTable, before
        // and apart from the main update.
        if (ValoresGenerales.isCustomerSERVYECO()) {
            // Tiempo de desplazamiento en minutos desde la salida hasta el inicio de la OT
            if (lblMnInicio.getText() != null && !lblMnInicio.getText().toString().equals("")
                    && lblOeDesplazamiento.getText() != null && !lblOeDesplazamiento.getText().toString().equals("")) {
                Calendar salida = Calendar.getInstance();
                salida.set(mYearDesp, mMonthDesp, mDayDesp, mHourDesp, mMinuteDesp);
                // Travel time is the milliseconds from departure to OT start, truncated first to
                // seconds and then to minutes; departure 08:00 and start 08:45:30 gives 2730 s,
                // which is 45 minutes.
                int minutosDesplazamiento = (int) ((fechaInicioOT.getTimeInMillis() - salida.getTimeInMillis()) / 1000L) / 60;
                mantenTable.updateValueInt(m_nIdManten, "TIEMPO_DESPLAZA", minutosDesplazamiento);
            }
            String textoKilometros = txtMeKilometros.getText() != null ? txtMeKilometros.getText().toString() : "";
            // An empty kilometres field stores 0.
            int kilometros = !textoKilometros.equals("") ? Integer.parseInt(txtMeKilometros.getText().toString()) : 0;
            mantenTable.updateValueInt(m_nIdManten, "KILOMETROS", kilometros);
        }

        // Priority is stored only when the notice number is neither blank nor "0", and only for OT
        // types 5 or 10 or the listed customer flags.
        if ((m_tipoOt == 5 || m_tipoOt == 10 || ValoresGenerales.isCustomerACCIONA()
                || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
                && (lblMnNumeroAviso.getText() != null && !lblMnNumeroAviso.getText().toString().trim().equals("")
                && !lblMnNumeroAviso.getText().toString().trim().equals("0"))) {
            values.put("PRIORIDAD", m_id_Prioridad);
        }

        if (ValoresGenerales.isCustomerSACESA()) {
            long horaParo = Long.parseLong(lblHoraParo.getText() == null ? "0" : lblHoraParo.getText().toString());
            long minutosParo = Long.parseLong(lblMinutosParo.getText() == null ? "0"
                    : lblMinutosParo.getText().toString());
            // Si ha cambiado el tiempo de paro se reinicia el inicio del paro
            if (horaParo != m_hora_paro || minutosParo != m_minutos_paro) {
                m_time_ini_paro = -1L;
            }
            m_hora_paro = Long.parseLong(lblHoraParo.getText().toString());
            m_minutos_paro = Long.parseLong(lblMinutosParo.getText().toString());
            // For example, 1 hour and 30 minutes gives m_paro = 90.
            m_paro = m_hora_paro * 60L + m_minutos_paro;
            values.put("TIME_INI_PARO", m_time_ini_paro);
            values.put("M_PARO", m_paro);
        }

        // An OT with no remote id (m_IdManten 0) saves the requester email; an OT that already has
        // one is marked GUARDADO_ONLINE instead.
        if (m_IdManten == 0) {
            try {
                if (etEmailSolicitante.getText() != null) {
                    emailSolicitante = etEmailSolicitante.getText().toString();
                }
            } catch (Exception ex) {
            }
            values.put("EMAIL_SOLICITANTE", emailSolicitante);
        } else {
            values.put("GUARDADO_ONLINE", 1);
            // solouna_vez keeps the ESM stop records from being inserted more than once per
            // activity instance, even when the user saves repeatedly.
            if (ValoresGenerales.isCustomerHOSP_UNIVERSITARIO() && solouna_vez == 0) {
                // Registrar el cambio de estado ESM si implica paro
                if (!m_id_EstadoESM.equals(String.valueOf(m_id_EstadoESM_inicial))
                        && !m_id_EstadoESM.equals("0") && !m_id_EstadoESM.equals("-1")) {
                    String fechaHora = FunctionsUtil.obtenerfechayhoraNormal();
                    String idManten = String.valueOf(m_IdManten);
                    if (m_estado_esm_impl_paro == 1) {
                        FunctionsUtil.insertarImplicaParoEstadoEsm(implicaparoestadoesmTable, "33", fechaHora, "0", idManten);
                    }
                    if (m_estado_esm_impl_paro_nuevo.equals("1")) {
                        FunctionsUtil.insertarImplicaParoEstadoEsm(implicaparoestadoesmTable, "32", fechaHora, "1", idManten);
                    }
                }
                // Incremented even when no record was inserted, so later saves never re-check the
                // state change.
                solouna_vez++;
            }
        }
    }
}
