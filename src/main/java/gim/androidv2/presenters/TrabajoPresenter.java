/*
 * Drives a labour-entry screen: it keeps the date, start, end and total time, hour type, tariff
 * and several per-customer extras, and fills the view's pickers from local tables. Sets of workers
 * are collected in listadoOperarios, and saving inserts one HOPER row per entry, then marks the
 * MANTEN row as modified and closes the activity with RESULT_OK. The constructor only reads Intent
 * extras; inicializar must run next, because it creates the Calendar fields that the pickers,
 * validation and saving all read. Subclasses supply the labour query (prepararManoDeObra) and how
 * a picked row is added (agregarManoDeObra), and may override the protected hooks and the empty
 * establecer methods.
 */
package gim.androidv2.presenters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleCursorAdapter;

import com.google.android.material.chip.ChipGroup;

import gim.androidv2.ActManoDeObra;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.TARIFASTable;
import gim.androidv2.dataaccess.TARIFA_TIPO_HORATable;
import gim.androidv2.dataaccess.TIPO_HORATables;
import gim.androidv2.presenters.auxiliares.DatosPersonalizadosManoDeObra;
import gim.androidv2.util.ActivityFactory;
import gim.androidv2.util.DAFIObject;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;
import gim.androidv2.view.InstantAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class TrabajoPresenter {
    /**
     * Compared with mTipoManten in resolveElementVisibility to decide whether the work-type row is
     * shown.
     */
    protected static final int CORRECTIVO_ABIERTO = 5;
    protected static final int CORRECTIVO_CERRADO = 6;
    public static final int OPERARIO = 0;
    public static final int EMPRESA = 1;
    public static final int OPERARIO_EMPRESA = 2;


    protected ActManoDeObra mView;
    /**
     * All four stay null until inicializar runs. mTiempoTotal is used as a duration held in its
     * hour-of-day and minute fields, not as a point in time, until crearManoDeObra copies the
     * chosen day onto it.
     */
    protected Calendar mFecha, mTiempoInicio, mTiempoFin, mTiempoTotal;
    protected int mTiempoDesplazamiento, mFacturable;
    /**
     * mTipoManoDeObra starts at -1, so none of the "== 0" visibility checks match until it is set.
     * A zero in mTipoHora or mTarifa means nothing has been chosen yet.
     */
    protected int mTipoTrabajoAceuve = 0, mProyecto = 0, mTipoManoDeObra = -1, mActividadDesarrollada = -1, mTipoHora = 0, mTarifa = 0, mCoste0 = 0;
    protected String mObservaciones = "";
    /**
     * Filled from the launching Intent; mHoperRowId decides in cargarDatos whether the screen
     * edits an existing row or creates a new one.
     */
    protected int mMantenId, mMantenRowId, mTipoManten, mContrato, mHoperRowId, mantenDetailId, conducIndividual;
    protected String mMaquinaDni;
    /**
     * Each value in this map is saved as its own row by crearManoDeObra. An empty map fails
     * validacionDeDatos.
     */
    protected HashMap<Integer, HoperBE> listadoOperarios;

    /**
     * Every int extra falls back to 0 when absent. getStringExtra returns null for a missing
     * "DNI", so mMaquinaDni can be null.
     */
    public TrabajoPresenter(ActManoDeObra view, Intent intent) {
        mView = view;
        mMantenId = intent.getIntExtra("IdMant", 0);
        mMantenRowId = intent.getIntExtra("Id_Nou", 0);
        mTipoManten = intent.getIntExtra("m_Tipo", 0);
        mContrato = intent.getIntExtra("m_Contrato", 0);
        mMaquinaDni = intent.getStringExtra("DNI");
        mHoperRowId = intent.getIntExtra("RowId", 0);
        mantenDetailId = intent.getIntExtra("mantenDetailId", 0);
        conducIndividual = intent.getIntExtra("conducIndividual", 0);
        listadoOperarios = new HashMap<Integer, HoperBE>();
    }

    public void inicializar() {
        // Only hour and minute are cleared; seconds and milliseconds keep the current value.
        // Because all four Calendars are cloned from this one instance, they share those fields,
        // so comparisons between start and end depend only on the hour and minute set later.
        Calendar tiempo = Calendar.getInstance();
        tiempo.set(Calendar.HOUR_OF_DAY, 0);
        tiempo.set(Calendar.MINUTE, 0);
        mTiempoInicio = (Calendar) tiempo.clone();
        mTiempoFin = (Calendar) tiempo.clone();
        mTiempoTotal = (Calendar) tiempo.clone();
        mFecha = (Calendar) tiempo.clone();
        // An empty filter asks the subclass for the unfiltered list. The same query is rerun with
        // typed text through the adapter's filter.
        Cursor cursor = prepararManoDeObra("");
        SimpleCursorAdapter adaptador = obtenerManoDeObra(cursor);
        mView.mostrarListaManoDeObra(adaptador);
        mView.mostrarFecha(FunctionsUtil.dateToString(mFecha));

        // Operario 0 is used before a worker is known, so the preselected hour type comes from any
        // default stored for id 0.
        cargarTiposDeHora(0);

        // Tariffs are loaded under the same two customer checks that make tarifaLayout visible and
        // that copy mTarifa onto each saved row.
        if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
            cargarTarifas();
        }
        cargarDatosPersonalizadosCliente();
    }

    /**
     * A null view gets VISIBLE without any check. Otherwise the decision goes to the overridable
     * resolveElementVisibility.
     */
    public int setUIElementVisibility(View view) {
        int visibility = View.VISIBLE;

        if (view != null) {
            int id = view.getId();
            visibility = resolveElementVisibility(id, view);
        }

        return visibility;
    }

    /**
     * Each id is tested in turn, and a later matching test would overwrite an earlier one. Some
     * branches act on the view itself instead of returning a value: they disable the hour-type
     * spinner, clear the labour text and remove all worker chips. Those side effects happen each
     * time the method is called for those ids.
     */
    protected int resolveElementVisibility (int id, View view) {
        int visibility = View.VISIBLE;

        // The start layout and end layout both depend on option Hoper_hora_fin_inicio. A value of
        // 1 means the user enters start and end times, and any other value hides both.
        if (id == R.id.horaInicioLayout && ValoresGenerales.options.Hoper_hora_fin_inicio != 1) {
            visibility = View.GONE;
        }
        if (id == R.id.horaFinLayout) {
            visibility = ValoresGenerales.options.Hoper_hora_fin_inicio == 1 ? View.VISIBLE : View.GONE;
        }

        // The date button is hidden only when mTipoManoDeObra is 0 and the auto-insert option is
        // 1. In every other case it is shown.
        if (id == R.id.pickOeFecha) {
            visibility = mTipoManoDeObra == 0 && ValoresGenerales.options.Edi_bas_manten_fecha_boton_auto_insert == 1 ? View.GONE : View.VISIBLE;
        }
        // The single total-time picker appears only when Hoper_hora_fin_inicio is 0, so it is
        // never shown together with the start and end layouts.
        if (id == R.id.pickOeTiempo) {
            visibility = ValoresGenerales.options.Hoper_hora_fin_inicio == 0 ? View.VISIBLE : View.GONE;
        }
        // The start and end pickers need mTipoManoDeObra 0 and the auto-insert option 0. If
        // mTipoManoDeObra is anything else, they stay hidden.
        if (id == R.id.pickOeHoraInicio) {
            visibility = mTipoManoDeObra == 0 && ValoresGenerales.options.Edi_bas_manten_fecha_boton_auto_insert == 0 ? View.VISIBLE : View.GONE;
        }
        if (id == R.id.pickOeHoraFin) {
            visibility = mTipoManoDeObra == 0 && ValoresGenerales.options.Edi_bas_manten_fecha_boton_auto_insert == 0 ? View.VISIBLE : View.GONE;
        }

        if (id == R.id.observacionesLayout)
            visibility = (ValoresGenerales.isCustomerTELEFONICA()
                    || ValoresGenerales.isCustomerOSBORNE()
                    || ValoresGenerales.isCustomerParaisoPeru()
                    || ValoresGenerales.isCustomerGUISSONA()) ? View.VISIBLE : View.GONE;

        if (id == R.id.kilometrosLayout) {
            visibility = mTipoManoDeObra == 0 && ValoresGenerales.options.Trabajo_Kilometros == 1 ? View.VISIBLE : View.GONE;
        }

        if (id == R.id.tiempoDesplazamientoLayout) {
            visibility = ValoresGenerales.isCustomerTELEFONICA()? View.VISIBLE : View.GONE;
        }

        if (id == R.id.ll_tipo_trabajo) {
            visibility = mTipoManoDeObra == 0 && ValoresGenerales.isCustomerGEINSTAL()
                    && (mTipoManten == CORRECTIVO_ABIERTO || mTipoManten == CORRECTIVO_CERRADO) ?
                    View.VISIBLE : View.GONE;
        }

        // The returned visibility is left as VISIBLE here. Only the enabled state changes: the
        // spinner is locked when mTipoManoDeObra is 0 and auto-insert is on.
        if (id == R.id.tiposHora)
            view.setEnabled(!(mTipoManoDeObra == 0 && ValoresGenerales.options.Edi_bas_manten_fecha_boton_auto_insert == 1));

        if (id == R.id.tipoHoraLayout)
            visibility = !ValoresGenerales.isCustomerACEUVE() ? View.VISIBLE : View.GONE;

        // Always hidden by this base version; a subclass must override resolveElementVisibility to
        // show it.
        if (id == R.id.operariosExternosLayout) {
            visibility = View.GONE;
        }
        if (id == R.id.manoDeObra) {
            ((InstantAutoCompleteTextView) view).setText("");
        }
        if (id == R.id.trabajadores) {
            ((ChipGroup) view).removeAllViews();
        }
        if (id == R.id.tarifaLayout) {
            visibility = ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()? View.VISIBLE : View.GONE;
        }
        if (id == R.id.cb_coste_0)
            visibility = ValoresGenerales.isCustomerCorreos() ? View.VISIBLE : View.GONE;

        return visibility;
    }

    public void cargarDatos() {
        // A row id of zero or less, including the 0 default when "RowId" is missing, means a new
        // register.
        boolean newRegister = mHoperRowId <= 0;

        mView.inicializar(newRegister);
    }

    /**
     * Rebuilds the spinner adapter for the given worker and passes the preselected hour type. This
     * also resets mTipoHora to that default.
     */
    public void cargarTiposDeHora(int id_operario){
        List<TipoHoraBE> tiposDeHora = obtenerTiposDeHora(id_operario);
        ArrayAdapter<TipoHoraBE> adaptadorTiposDeHora = new ArrayAdapter<TipoHoraBE>(mView,
                R.layout.spinner_item, tiposDeHora);
        mView.cargarTiposDeHora(adaptadorTiposDeHora,obtenerTipoDeHoraPreseleccionada(tiposDeHora,id_operario));
    }


    public void cargarTarifas(){
        List<TipoHoraBE> tiposDeHora = obtenerTarifas();
        ArrayAdapter<TipoHoraBE> adaptadorTiposDeHora = new ArrayAdapter<TipoHoraBE>(mView,
                R.layout.spinner_item, tiposDeHora);
        mView.cargarTarifas(adaptadorTiposDeHora,mTarifa);
    }

    /**
     * Returns an empty list when the table cannot be opened, so the spinner shows nothing instead
     * of failing.
     */
    private List<TipoHoraBE> obtenerTiposDeHora (int id_operario){
        List<TipoHoraBE> tiposDeHora = new ArrayList<TipoHoraBE>();
        TIPO_HORATables tablaTipoHora = new TIPO_HORATables(mView);
        if (tablaTipoHora.open()){
            tiposDeHora = tablaTipoHora.getTiposDeHoraParaManoDeObra(mTipoManoDeObra,mContrato, id_operario);
            tablaTipoHora.close();
        }
        return tiposDeHora;
    }

    /**
     * Tariffs are built as TipoHoraBE items filtered by contract, and they come back empty if the
     * table does not open.
     */
    private List<TipoHoraBE> obtenerTarifas (){
        List<TipoHoraBE> tarifas = new ArrayList<TipoHoraBE>();
        TARIFASTable tablaTarifas = new TARIFASTable(mView);
        if (tablaTarifas.open()){
            tarifas = tablaTarifas.getTarifasParaManoDeObra(mContrato);
            tablaTarifas.close();
        }
        return tarifas;
    }

    /**
     * Looks for the row for this worker with TIPO 0 and DEFECTO 1 and takes its ID_TIPO_HORA. If
     * there is no row, or the table fails to open, the result is 0. Because mTipoHora is
     * overwritten too, a save that follows without a spinner choice uses this default.
     */
    protected int obtenerTipoDeHoraPreseleccionada(List<TipoHoraBE> tiposDeHora,int id_operario) {
        int tipo_defecto = 0;
        TARIFA_TIPO_HORATable tablaTarifa_Tipo = new TARIFA_TIPO_HORATable(mView);
        if (tablaTarifa_Tipo.open()){
            Cursor cursor = tablaTarifa_Tipo.fetchWhereall("ID_OPERARIO = " + id_operario + " AND TIPO = 0 AND DEFECTO = 1",
                    "");
            if (cursor != null && cursor.getCount() > 0) {
                tipo_defecto = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_TIPO_HORA");
            }
            if (cursor != null)
                cursor.close();
            tablaTarifa_Tipo.close();
        }
        mTipoHora = tipo_defecto;
        return tipo_defecto;
    }

    /**
     * Nothing is saved unless the user confirms the dialog; only the positive action calls
     * crearManoDeObra.
     */
    public void guardar() {
        FunctionsUtil.showMessageActivity(mView.getString(R.string.str_desea_anadir_mano_obra), mView,
                () -> crearManoDeObra(), null);
    }

    /**
     * The dropdown shows the NOMBRE column. Typed text reruns the subclass query through the
     * filter provider, and the converter puts the chosen row's NOMBRE back into the field.
     */
    private SimpleCursorAdapter obtenerManoDeObra(Cursor cursor) {

        SimpleCursorAdapter adaptador = new SimpleCursorAdapter(mView, R.layout.autocompletetextview_dropdown_item,
                cursor, new String[]{"NOMBRE"}, new int[]{android.R.id.text1},
                0);

        adaptador.setFilterQueryProvider(filtro -> prepararManoDeObra(filtro.toString()));

        adaptador.setCursorToStringConverter(fila -> fila.getString(fila.getColumnIndex("NOMBRE")));

        return adaptador;
    }

    public void crearManoDeObra() {
        // The chosen day is copied onto the duration Calendar so that each saved row carries the
        // selected date along with its hours and minutes.
        mTiempoTotal.set(Calendar.YEAR, mFecha.get(Calendar.YEAR));
        mTiempoTotal.set(Calendar.MONTH, mFecha.get(Calendar.MONTH));
        mTiempoTotal.set(Calendar.DAY_OF_MONTH, mFecha.get(Calendar.DAY_OF_MONTH));
        boolean guardadoExito = false;

        // guardadoExito is reassigned on each pass, so after the loop it holds the result of the
        // last insert in the map's iteration order. With an empty map it stays false, and
        // finalizar shows the error message.
        for(HoperBE operario : listadoOperarios.values()) {
            anadirDatosPersonalizadosManoDeObra(operario);
            guardadoExito = guardarManoDeObra(operario);
        }

        // The MANTEN row is flagged modified only after a successful insert, and the result of
        // that update then decides how finalizar ends.
        if (guardadoExito) {
            MANTENTable manten = new MANTENTable(mView);
            if (manten.open()) {
                guardadoExito = manten.update_modificado(mMantenRowId, "1");
                manten.close();
            }
        }
        finalizar(guardadoExito);
    }

    /**
     * Copies the presenter's shared state onto one worker row. Fields gated by a customer check
     * fall back to 0 or an empty string, so values left over from another configuration are not
     * saved.
     */
    protected void anadirDatosPersonalizadosManoDeObra(HoperBE operario) {
        // In start/end mode, the row receives start and end as well as the total. Otherwise it
        // receives only the total.
        if (ValoresGenerales.options.Hoper_hora_fin_inicio == 1)
            operario.setTime(mTiempoTotal, mTiempoInicio, mTiempoFin);
        else
            operario.setTime(mTiempoTotal);
        operario.tipohora = mTipoHora;
        operario.min_desplazamiento = ValoresGenerales.isCustomerTELEFONICA()? mTiempoDesplazamiento : 0;
        operario.observaciones = ValoresGenerales.isCustomerTELEFONICA()
                || ValoresGenerales.isCustomerOSBORNE()
                || ValoresGenerales.isCustomerParaisoPeru()
                || ValoresGenerales.isCustomerGUISSONA() ? mObservaciones : "";
        operario.facturable = ValoresGenerales.isCustomerACEUVE() ? mFacturable : 0;
        operario.id_tipo_trabajo = ValoresGenerales.isCustomerACEUVE() ? mTipoTrabajoAceuve : 0;
        operario.id_proyecto = ValoresGenerales.isCustomerACEUVE() ? mProyecto : 0;
        operario.id_actividad_desarrollada = ValoresGenerales.isCustomerSTREICH() ? mActividadDesarrollada : 0;

        // Location is read once per worker, and the same point is stored as both start and end
        // coordinates. String.valueOf turns a missing map entry into the text "null".
        HashMap<String, Double> coordenadas = FunctionsUtil.getCurrentLocationCoordenates(mView);

        operario.longitud_ini = operario.longitud_fin = String.valueOf(coordenadas.get("Longitude"));
        operario.latitud_ini = operario.latitud_fin = String.valueOf(coordenadas.get("Latitude"));

        // The detail id is attached only when the Intent asked for conducIndividual and the
        // worker's id is zero or less.
        operario.conduc_individual_id = (conducIndividual > 0 && operario.id <= 0) ? mantenDetailId : 0;
        if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()){
            operario.tarifa = String.valueOf(mTarifa);
        }
        if (ValoresGenerales.isCustomerCorreos()) {
            operario.coste_0 = mCoste0;
        }
    }

    /**
     * Success is judged by the row id the insert returns. If the table fails to open, the check
     * reads whatever row id the worker already had.
     */
    protected boolean guardarManoDeObra(HoperBE operario) {
        HOPERTable hoper = new HOPERTable(mView);
        if (hoper.open()) {
            operario.setRowId(hoper.insert(operario.getContentValues()));
            hoper.close();
        }
        return operario.getRowId() > 0;
    }

    /**
     * On success, the observations go back to the caller in the result Intent before the activity
     * closes. On failure, the screen stays open with a message.
     */
    protected void finalizar(boolean accionExito){
        if (accionExito) {
            Intent intent = new Intent();
            intent.putExtra("trabajoObservaciones", mObservaciones);
            mView.setResult(Activity.RESULT_OK, intent);
            mView.finish();
        } else {
            mView.mostrarMensaje(mView.getString(R.string.no_guardar_registro_mano_obra));
        }
    }

    public void cancelar() {
        FunctionsUtil.showMessageActivity(mView.getString(R.string.str_desea_cancelar_operacion), mView,
                () -> mView.finish(), null);
    }

    public void eliminar() {
        FunctionsUtil.showMessageActivity(mView.getString(R.string.str_eliminar_trabajo), mView,
                () -> eliminarManoDeObra(), null);
    }

    /**
     * Stores the id of the chosen item. Passing false to setText fills the field without starting
     * a new dropdown filter.
     */
    public void establecerTipoHora(AdapterView<?> adapterView, int posicion, View vista) {
        mTipoHora = ((TipoHoraBE) adapterView.getItemAtPosition(posicion)).getId();
        ((AutoCompleteTextView) vista).setText(adapterView.getItemAtPosition(posicion).toString(), false);
    }

    public void establecerTarifa(AdapterView<?> adapterView, int posicion, View vista) {
        mTarifa = ((TipoHoraBE) adapterView.getItemAtPosition(posicion)).getId();
        ((AutoCompleteTextView) vista).setText(adapterView.getItemAtPosition(posicion).toString(), false);
    }

    /**
     * The delete entry is hidden unless a subclass returns true from viabilidadEliminarManoDeObra.
     */
    public void establecerVisibilidadMenu (Menu menu) {
        menu.findItem(R.id.eliminar).setVisible(viabilidadEliminarManoDeObra());
    }

    public boolean viabilidadEliminarManoDeObra (){
        return false;
    }

    /**
     * Every check runs even after one fails, so the view gets one callback per failing field. It
     * returns false if any check failed.
     */
    public boolean validacionDeDatos(String observaciones, String kilometros, ValidacionDeErrores manejoErrores) {
        boolean datosValidos = true;
        if (listadoOperarios.values().isEmpty()) {
            manejoErrores.errorManoDeObra();
            datosValidos = false;
        }

        // kilometros is dereferenced only under this customer check with the kilometres option on,
        // and an empty string is then rejected.
        if (ValoresGenerales.isCustomerAISA()
                && ValoresGenerales.options.Trabajo_Kilometros == 1
                && kilometros.isEmpty()) {
            manejoErrores.errorKilometros();
            datosValidos = false;
        }

        // Up to 249 characters pass; 250 or more trigger errorObservaciones.
        if (ValoresGenerales.isCustomerTELEFONICA()
                && observaciones.length() > 249) {
            manejoErrores.errorObservaciones();
            datosValidos = false;
        }

        // validarTiempoTotal returns true for an invalid time, so no negation is needed here.
        if (validarTiempoTotal()) {
            manejoErrores.errorTiempo();
            datosValidos = false;
        }

        if (ValoresGenerales.isCustomerACEUVE()) {
            if (mProyecto < 1) {
                manejoErrores.errorProyecto();
                datosValidos = false;
            }
            if (mTipoTrabajoAceuve < 1) {
                manejoErrores.errorTipoTrabajo();
                datosValidos = false;
            }
        }

        // For this customer group, excluding the extra check, the chosen date must fall inside the
        // open closing period computed by validarFechaPeriodoCierre.
        if ((ValoresGenerales.isCustomerACCIONA()
                || ValoresGenerales.isCustomerACCIONA_QATAR()
                || ValoresGenerales.isCustomerACCIONA_MEXICO())
                && !ValoresGenerales.isCustomerEROM() && !validarFechaPeriodoCierre()) {
            manejoErrores.errorFechaPeriodoCierre();
            datosValidos = false;
        }

        if ((ValoresGenerales.isCustomerACCIONA()
                || ValoresGenerales.isCustomerACCIONA_QATAR()
                || ValoresGenerales.isCustomerACCIONA_MEXICO())
                && !ValoresGenerales.isCustomerEROM() && !validarFechaAnteriorSolicitud()) {
            manejoErrores.errorFechaAnteriorSolicitud();
            datosValidos = false;
        }

        return datosValidos;
    }

    // Returns true when the entered time is not valid
    public boolean validarTiempoTotal() {
        // Two ORed parts. First, when a positive time is required by the option or a customer
        // check: in start/end mode the time is invalid unless start is before end, and in duration
        // mode it is invalid at 00:00. Second: with no requirement and start/end mode, only an end
        // strictly before the start fails. For example, 09:00 to 09:00 passes, and 10:00 to 09:00
        // fails. In every other case, a 00:00 total fails.
        return ((ValoresGenerales.options.RequiereTiempomayorQue0
                || ValoresGenerales.isCustomerPYRENEES()
                || ValoresGenerales.isCustomerMONCOBRA()
                || ValoresGenerales.isCustomerINGESAN())
                && ((ValoresGenerales.options.Hoper_hora_fin_inicio == 1
                && !mTiempoInicio.before(mTiempoFin))
                    || (ValoresGenerales.options.Hoper_hora_fin_inicio == 0
                    && mTiempoTotal.get(Calendar.HOUR_OF_DAY) == 0
                    && mTiempoTotal.get(Calendar.MINUTE) == 0)))
                || ((!ValoresGenerales.options.RequiereTiempomayorQue0
                && ValoresGenerales.options.Hoper_hora_fin_inicio == 1) ?
                !mTiempoFin.after(mTiempoInicio) && !mTiempoFin.equals(mTiempoInicio)
                : mTiempoTotal.get(Calendar.HOUR_OF_DAY) == 0
                && mTiempoTotal.get(Calendar.MINUTE) == 0);
    }

    /**
     * Every Calendar is pinned to 12:00:00 so that day comparisons ignore the hour. Past the
     * closing day of the month, the earliest allowed date is the 1st of the current month; on or
     * before the closing day, it is the 1st of the previous month. For example, on 10 March with
     * an earlier closing day, 28 February is rejected, and 1 March is accepted because equal
     * instants are not before each other.
     */
    private boolean validarFechaPeriodoCierre() {
        Calendar fecha = Calendar.getInstance();
        fecha.set(Calendar.HOUR_OF_DAY, 12);
        fecha.set(Calendar.MINUTE, 0);
        fecha.set(Calendar.SECOND, 0);
        Calendar fecha_inicio_mes = (Calendar) fecha.clone();
        fecha_inicio_mes.set(Calendar.DAY_OF_MONTH, 1);
        Calendar fecha_periodo_cierre = (Calendar) fecha_inicio_mes.clone();
        fecha_periodo_cierre.set(Calendar.DAY_OF_MONTH, DAFIObject.PERIODO_CIERRE);
        Calendar fecha_selected = (Calendar) fecha.clone();
        fecha_selected.set(mFecha.get(Calendar.YEAR), mFecha.get(Calendar.MONTH),
                mFecha.get(Calendar.DAY_OF_MONTH));

        if (fecha.after(fecha_periodo_cierre)) {
            if (fecha_selected.before(fecha_inicio_mes))
                return false;
        } else {
            Calendar fecha_inicio_mes_anterior = (Calendar) fecha_inicio_mes.clone();
            fecha_inicio_mes_anterior.add(Calendar.MONTH, -1);
            if (fecha_selected.before(fecha_inicio_mes_anterior))
                return false;
        }
        return true;
    }

    /**
     * If the work order has no DATE_SOL, or the table does not open, the check passes. Otherwise
     * the selected date, with its start time as minutes, fails when isMoreRecentWithTimeThan
     * reports true against the request date.
     */
    private boolean validarFechaAnteriorSolicitud() {
        boolean datosValidos = true;
        MANTENTable manten = new MANTENTable(mView);

        GIMCalendar gimFechaSolicitud = null;
        if (manten.open()) {
            Cursor cursor = manten.fetchWorkOrderById(0, mMantenRowId);
            String fechaSolicitud = FunctionsUtil.safeCursorGetValue(cursor, "DATE_SOL");
            if (cursor != null)
                cursor.close();
            if (fechaSolicitud != null && !fechaSolicitud.equals(""))
                gimFechaSolicitud = new GIMCalendar(fechaSolicitud, 1);

            manten.close();
        }

        String fechaSeleccionada = FunctionsUtil.dateToString(mFecha);
        // The start time is turned into minutes since midnight; for example, 09:30 gives 9*60+30 =
        // 570.
        int minutos = ((int) TimeUnit.HOURS.toMinutes(mTiempoInicio.get(Calendar.HOUR_OF_DAY)))
                + mTiempoInicio.get(Calendar.MINUTE);
        GIMCalendar gimFechaSeleccionada = new GIMCalendar(fechaSeleccionada, minutos);

        if ((gimFechaSolicitud != null)
                && gimFechaSeleccionada.isMoreRecentWithTimeThan(gimFechaSolicitud))
            datosValidos = false;

        return datosValidos;
    }

    /**
     * These four are empty hooks in this class; subclasses that need them override them.
     */
    public void establecerKilometros (String valor){
    }

    public void establecerTipoTrabajo (int id) {
    }

    public void establecerOperarioExternoSeleccionado(AdapterView<?> adapterView, int posicion, View vista) {
    }

    public void eliminarManoDeObra() {
    }

    public abstract void agregarManoDeObra(Cursor cursor);

    public abstract Cursor prepararManoDeObra(String filtro);

    /**
     * Future days cannot be picked because the max date is now. Choosing a day updates mFecha and
     * redraws the date label.
     */
    public void establecerFecha() {
        DatePickerDialog dialog = new DatePickerDialog(mView, (datePicker, anyo, mes, dia) -> {
            mFecha.set(anyo, mes, dia);
            String fecha = FunctionsUtil.dateToString(mFecha);
            mView.mostrarFecha(fecha);
        }, mFecha.get(Calendar.YEAR), mFecha.get(Calendar.MONTH), mFecha.get(Calendar.DAY_OF_MONTH));

        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    /**
     * Each picker id edits its own Calendar, opens at that Calendar's current hour and minute in
     * 24-hour mode, and redraws the matching label when a value is set.
     */
    public void establecerTiempo(int idTiempo) {
        if (idTiempo == R.id.pickOeHoraInicio) {
            TimePickerDialog timePicker = new TimePickerDialog(mView,
                    (view, hora, minutos) -> {
                        mTiempoInicio.set(Calendar.HOUR_OF_DAY, hora);
                        mTiempoInicio.set(Calendar.MINUTE, minutos);
                        mView.mostrarTiempo(idTiempo, FunctionsUtil.dateToTimeString(mTiempoInicio));
                    },
                    mTiempoInicio.get(Calendar.HOUR_OF_DAY), mTiempoInicio.get(Calendar.MINUTE),
                    true);
            timePicker.show();
        }

        if (idTiempo == R.id.pickOeHoraFin) {
            TimePickerDialog timePicker = new TimePickerDialog(mView,
                    (view, hora, minutos) -> {
                        mTiempoFin.set(Calendar.HOUR_OF_DAY, hora);
                        mTiempoFin.set(Calendar.MINUTE, minutos);
                        mView.mostrarTiempo(idTiempo, FunctionsUtil.dateToTimeString(mTiempoFin));
                    },
                    mTiempoFin.get(Calendar.HOUR_OF_DAY), mTiempoFin.get(Calendar.MINUTE),
                    true);
            timePicker.show();
        }

        if (idTiempo == R.id.pickOeTiempo) {
            TimePickerDialog timePicker = new TimePickerDialog(mView,
                    (view, hora, minutos) -> {
                        mTiempoTotal.set(Calendar.HOUR_OF_DAY, hora);
                        mTiempoTotal.set(Calendar.MINUTE, minutos);
                        mView.mostrarTiempo(idTiempo,
                                FunctionsUtil.dateToTimeString(mTiempoTotal));
                    },
                    mTiempoTotal.get(Calendar.HOUR_OF_DAY), mTiempoTotal.get(Calendar.MINUTE),
                    true);
            timePicker.show();
        }

        // The travel picker always opens at 00:00 and only shows the result as zero-padded text,
        // such as 1 h 5 min giving "01:05". The stored minutes arrive later through
        // establecerTiempoDesplazamiento.
        if (idTiempo == R.id.tiempoDesplazamientoButton) {
            int horas = 0;
            int minutos = 0;
            TimePickerDialog timePicker = new TimePickerDialog(mView,
                    (view, horsSelected, minSelected) -> {
                        mView.mostrarTiempo(idTiempo, String.format("%02d:%02d",
                                horsSelected, minSelected));
                    },
                    horas, minutos, true);
            timePicker.show();
        }
    }

    /**
     * Derives the total from start and end. If the start is not before the end, and either a
     * positive time is required or the two differ, the total becomes 00:00. Otherwise the
     * difference is split into hours and leftover minutes; for example, 08:15 to 10:40 is
     * 8,700,000 ms, which gives 2 h and 145 - 120 = 25 min, shown as 02:25.
     */
    public String establecerTiempoTotal() {
        long totalTime;

        if (!mTiempoInicio.before(mTiempoFin) && (ValoresGenerales.options.RequiereTiempomayorQue0
                || !mTiempoInicio.equals(mTiempoFin))) {
            mTiempoTotal.set(Calendar.HOUR_OF_DAY, 0);
            mTiempoTotal.set(Calendar.MINUTE, 0);
        } else {
            totalTime = mTiempoFin.getTimeInMillis() - mTiempoInicio.getTimeInMillis();
            long horas = TimeUnit.MILLISECONDS.toHours(totalTime);
            long minutos = TimeUnit.MILLISECONDS.toMinutes(totalTime)
                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalTime));
            mTiempoTotal.set(Calendar.HOUR_OF_DAY, (int) horas);
            mTiempoTotal.set(Calendar.MINUTE, (int) minutos);
        }
        return FunctionsUtil.dateToTimeString(mTiempoTotal);
    }

    public void establecerActDesarrollada(int idActDesarrollada) {
        mActividadDesarrollada = idActDesarrollada;
    }

    /**
     * The text from the travel picker is converted to a minute count. It is saved only under the
     * customer check in anadirDatosPersonalizadosManoDeObra.
     */
    public void establecerTiempoDesplazamiento (String valor) {
        mTiempoDesplazamiento = FunctionsUtil.convertTimeToMinutes(valor);
    }

    public void establecerObservaciones(String valor) {
        mObservaciones= valor;
    }

    public void establecerTipoTrabajoAceuve(int idTipoTrabajo) {
        mTipoTrabajoAceuve = idTipoTrabajo;
    }

    public void establecerProyecto(int idProyecto) {
        mProyecto = idProyecto;
    }

    /**
     * Stored as 1 or 0 because the saved row keeps an int. It is copied only under the matching
     * customer check.
     */
    public void establecerFacturable(boolean valor) {
        mFacturable = valor ? 1 : 0;
    }

    public void establecerCoste0(int valor) {
        mCoste0 = valor;
    }

    /**
     * Implemented by the view; validacionDeDatos calls one method for each check that fails.
     */
    public interface ValidacionDeErrores {
        public void errorKilometros();
        public void errorObservaciones();
        public void errorTiempo();
        public void errorProyecto();
        public void errorTipoTrabajo();
        public void errorManoDeObra();
        public void errorFechaPeriodoCierre();
        public void errorFechaAnteriorSolicitud();
    }

    /**
     * The factory can return null, and then no extra fields are shown. Otherwise the helper gets
     * the view, this presenter, the contract and the current project before it displays its data.
     */
    public void cargarDatosPersonalizadosCliente() {
        DatosPersonalizadosManoDeObra datosTrabajar = ActivityFactory.getDatosManoObraActivity();
        if(datosTrabajar!=null) {
            datosTrabajar.attachView(mView, this, mContrato,mProyecto);
            datosTrabajar.mostrarDatos();
        }
    }

    /**
     * The worker radio is shown only when the user's OPER_EMP is 0, and the other two radios
     * follow their own options. A null view yields VISIBLE.
     */
    public int mostrarTiposDeManoDeObraAccesibles(View vista) {
        int visibilidad = View.VISIBLE;
        if (vista != null) {
            int id = vista.getId();
            if (id == R.id.rdOeOperario)
                visibilidad = ValoresGenerales.beanUsuario.OPER_EMP == 0 ? View.VISIBLE : View.GONE;
            if (id == R.id.rdOeContrata)
                visibilidad = ValoresGenerales.options.Hoper_contrata == 1 ? View.VISIBLE : View.GONE;
            if (id == R.id.rdOeProductor)
                visibilidad = ValoresGenerales.options.Hoper_productor == 1 ? View.VISIBLE : View.GONE;
        }
        return visibilidad;
    }

    /**
     * Passes the adapters on with the currently stored selections so that the view can preselect
     * them.
     */
    public void mostrarDatosAceuve(SimpleCursorAdapter adaptadorAceuveTipoTrabajo,
                            SimpleCursorAdapter adaptadorAceuveProyecto) {

        mView.mostrarDatosAceuve(adaptadorAceuveTipoTrabajo, mTipoTrabajoAceuve,
                adaptadorAceuveProyecto, mProyecto);
    }

    public void mostrarDatosStreich(SimpleCursorAdapter adaptadorStreichActDesarrollada,
                             int mActDesarrollada, AdapterView.OnItemClickListener onItemClickListener) {
        mView.mostrarDatosStreich(adaptadorStreichActDesarrollada, mActDesarrollada,
                onItemClickListener);
    }

    public void setTextSpinnerStreich(String nombreActDesarrollada) {
        mView.setTextSpinnerStreich(nombreActDesarrollada);
    }
}
