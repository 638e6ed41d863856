/*
 * Runs a single checklist-item screen. The constructor copies the launch Bundle into fields.
 * loadData reads the item's CHECKM row, decides from customer checks and global options which
 * controls ActChecklistItem shows, fills them, and may attach one customer-specific fragment. On
 * save, validarYGuardarDatos collects the typed values, checks the observation length and the
 * limits, and writes CHECKM, plus MEDIDA_CHECKM rows for pimpWeb measures. It then offers an aviso
 * or correctivo for a MAL result, or moves on: existeOtroItemSinValorar takes the next pending row
 * id and loadData reruns, or salir leaves. Shared state lives in fields: checkItem, the visibility
 * flags, the limit overrides and, when mConducIndividual is positive, the work-timer fields.
 */
package gim.androidv2.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActChecklistItem;
import gim.androidv2.ActTomarFotov2;
import gim.androidv2.MVPModels.ListMantenDetailModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.AvisosBE;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.businessentities.MedidaCheckmBE;
import gim.androidv2.businessentities.SolicitanteBE;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.FLUJO_TRABAJO_EDICIONTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.MEDIDA_CHECKMTable;
import gim.androidv2.fragments.ChecklistPersonalizacionAnomaliaFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionEROMFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionPimpWebDiferenciaCamposFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionPimpWebDiferenciaMediaFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionPimpWebMediaValoresFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionPimpWebMedidaEstandarFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionPimpWebPipetasFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionUltimaLecturaFragment;
import gim.androidv2.fragments.ChecklistPersonalizacionValorAnteriorFragment;
import gim.androidv2.fragments.MantenV2MaterialesFragment;
import gim.androidv2.util.AsyncTaskClasses;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Presenter bound to one ActChecklistItem. attachView must run before loadData, because every step
 * reaches the screen, and the table helpers get their context, through mView.
 */
public class CheckListItemPresenter extends Presenter {
    /**
     * Serves as the Context for table helpers, dialogs and intents, and as the target of every
     * display call.
     */
    protected ActChecklistItem mView;

    /**
     * Entity for the item on screen. obtenerDatos replaces it on each loadData, and
     * establecerEstado, obtenerValores and the fragment callbacks change it in place before
     * guardarDatos writes it.
     */
    protected CheckmBE checkItem;
    /**
     * Filled only in the pimpWeb measure branch of cargarDatosPersonalizadosSegunCliente.
     * guardarDatos iterates it under the same pimpWeb and es_medida condition.
     */
    protected List<MedidaCheckmBE> medidaCheckmBEList;

    /**
     * Row id of the item being shown. It starts from the Bundle "_id", and
     * existeOtroItemSinValorar overwrites it before each reload.
     */
    protected int mCheckItemRowId;
    /**
     * Manten ID (Bundle "ID"), as opposed to the local row id below. It is used to look up the
     * item, its measures and related mantens, and it is the parent for new correctivos and hour
     * records.
     */
    protected int mMantenId;
    /**
     * Local MANTEN row id. It is used for row-based reads and updates, EPI generation, the photo
     * screen and hour records.
     */
    protected int mMantenRowId;
    /**
     * When MantenBE.GROUPS contains it, crearAviso finds the machine by the item's dni instead of
     * reading ID_MAQ from the manten row.
     */
    protected int mMantenTipo;
    protected int mNManten;
    /**
     * OT state that validacionFlujoDeTrabajo matches against FLUJO_TRABAJO_EDICION.ESTADO.
     */
    protected int mEstadoOTId;
    protected int mSolicitanteId;
    /**
     * Becomes the interv of a new correctivo unless the customer check in crearCorrectivo forces
     * 0.
     */
    protected int mTipoIntervencionId;
    /**
     * Passed on unchanged, together with the next two flags, to MantenV2MaterialesFragment.
     */
    protected int mContrato;
    protected boolean mIsClosed;
    protected boolean mIsStopped;
    // Items pendientes de valorar
    protected ArrayList<Integer> mCheckListItems;

    /**
     * Set by determinarVisibilidadEstados on each load. The limits, unit and value displays read
     * it afterwards, so that step must run first.
     */
    protected boolean mEstadosVisibles = false;
    /**
     * Also gates valoresDentroLimites: when false, every value passes.
     */
    protected boolean mLimitesVisibles = false;
    protected boolean mUnidadParametroVisible = false;

    /**
     * dni of the item the running or last recorded timer belongs to. A different dni on the
     * current item prompts to stop work, and setTiempoFin uses this dni to find the manten detail
     * for the hour record.
     */
    protected String dniCheckItemPrev = "";

    /**
     * Positive values switch on the work-timer flow in loadData. The value 1 also shows the
     * add-material control under one customer check.
     */
    protected int mConducIndividual;
    /**
     * A non-null tiempoInicio means a work period is running. isTiempoInicioInit, salir and
     * cargarFuncionalidadConducIndividual all branch on it.
     */
    protected Calendar tiempoInicio;
    protected Calendar tiempoFin;

    /**
     * Bounds set by the last-reading fragment through guardarDatosPersonalizadosSegunCliente. They
     * replace f_linf and f_lsup in valoresDentroLimites when tipo_incremental_contante is 1. Both
     * start at 0.0, and a 0/0 pair turns the limit check off.
     */
    protected double maximaDiferencia = 0.0;
    protected double minimaDiferencia = 0.0;

    /**
     * Item tipo codes treated as date and text parameters. For two customer checks they hide the
     * state controls and select the parameter fragment, and their value goes to param_fecha or
     * param_texto respectively.
     */
    protected static final int TIPO_PARAM_FECHA =2;
    protected static final int TIPO_PARAM_TEXTO =5;
    /**
     * Answers stored in CREAR_AVISO or CREAR_CORRECTIVO. "1" is written after an attempted
     * creation, even one that threw, and "2" when the user declines. An item holding either value
     * is not asked again.
     */
    protected static final String CORRECTIVO_AVISO_CREADO = "1";
    protected static final String CORRECTIVO_AVISO_NO_CREADO = "2";

    protected static final ArrayList<Integer> TIPOS_PARAMETRO = new ArrayList<>(Arrays.asList(TIPO_PARAM_FECHA, TIPO_PARAM_TEXTO));
    /**
     * crear_aviso and crear_correctivo are compared with String.equals, so a null or any other
     * value counts as not yet answered.
     */
    protected static final ArrayList<String> CREAR_CORRECTIVO_AVISO = new ArrayList<>(Arrays.asList(CORRECTIVO_AVISO_CREADO, CORRECTIVO_AVISO_NO_CREADO));

    /**
     * Codes stored in checkItem.valor. establecerEstado maps the state text to them, and only MAL
     * leads to the aviso or correctivo questions after a save.
     */
    public static final int SR = 0, MAL = 1, BIEN = 2, NA = 3, REGULAR = 4;

    /**
     * Absent int extras read as 0 and absent booleans as false. CHECKLIST_ITEMS is expected to be
     * present, because existeOtroItemSinValorar reads it without a null check.
     */
    public CheckListItemPresenter(Bundle extras) {
        mCheckItemRowId = extras.getInt("_id", 0);
        mMantenId = extras.getInt("ID", 0);
        mMantenRowId = extras.getInt(MANTENTable.DATABASE_TABLE + "._id");
        mMantenTipo = extras.getInt(MANTENTable.DATABASE_TABLE + ".TIPO");
        mNManten = extras.getInt("NMANTEN", 0);
        mEstadoOTId = extras.getInt("ID_ESTADO_OT");
        mSolicitanteId = extras.getInt("ID_SOL", 0);
        mTipoIntervencionId = extras.getInt("INTERV");
        mContrato = extras.getInt(MANTENTable.DATABASE_TABLE + ".CONTRATO");
        mIsClosed = extras.getBoolean("TANCAT");
        mIsStopped = extras.getBoolean("Activo");
        mCheckListItems = extras.getIntegerArrayList("CHECKLIST_ITEMS");
        mConducIndividual = extras.getInt("CONDUC_INDIVIDUAL", 0);
    }

    @Override
    public void attachView(Object view) {
        // The cast throws ClassCastException for any other view type.
        this.mView = (ActChecklistItem) view;
    }

    @Override
    public void loadData() {
        // Runs on the first show and again for each next pending item. Order matters: obtenerDatos
        // sets the checkItem every later step reads. The visibility steps set the flags that
        // cargarDatosGenerales reads. Any exception along the way becomes one binding-error
        // message, and the screen stays as far as it got.
        try {
            obtenerDatos();

            establecerTextLegal();
            determinarVisibilidadLegal();
            determinarVisibilidadPuntoCritico();
            determinarVisibilidadEstados();
            determinarVisibilidadLimites();
            determinarVisibilidadUnidadParametro();
            determinarVisibilidadEnlace();
            determinarVisibilidadAnadirMaterial();

            cargarDatosGenerales();
            cargarDatosPersonalizadosSegunCliente();
            // Timer prompts apply only when the screen was opened with a positive
            // CONDUC_INDIVIDUAL.
            if(mConducIndividual > 0)
                cargarFuncionalidadConducIndividual();
        }
        catch (Exception e) {
            mView.mostrarMensaje(R.string.str_error_binding_data);
        }
    }

    @Override
    public void showMessage(int resourceId) {
        mView.mostrarMensaje(resourceId);
    }

    /**
     * If the table does not open, checkItem keeps its previous value. On the first load that value
     * is null, so the next step throws and loadData shows the binding error.
     */
    private void obtenerDatos() {
        CHECKMTable tableCheckItem = new CHECKMTable(mView);
        if (tableCheckItem.open()) {
            // The lookup uses the manten ID and mCheckItemRowId, so after existeOtroItemSinValorar
            // advances the row id, the next item is fetched.
            Cursor crsCheckItem = tableCheckItem.fetchconid_id(String.valueOf(mMantenId), mCheckItemRowId);
            checkItem = new CheckmBE(crsCheckItem);
            tableCheckItem.close();
        }
    }

    /**
     * legal 1 and 0 get fixed labels, and 2 gets a label only under one customer check. Any other
     * value, or 2 without that check, leaves the text empty.
     */
    private void establecerTextLegal() {
        String legalText = "";
        switch(checkItem.legal) {
            case 1:
                legalText = getString(R.string.str_legal_c);
                break;
            case 0:
                legalText = getString(R.string.str_recomendado);
                break;
            case 2:
                if(ValoresGenerales.isCustomerFV()) {
                    legalText = getString(R.string.str_altamente_recomendado);
                }
                break;
        }
        mView.establecerTextoLegal(legalText);
    }

    private void determinarVisibilidadLegal() {
        // Only positive values show the label, so legal 0 sets a text that stays hidden.
        int legalVisibility = checkItem.legal > 0 ? View.VISIBLE : View.GONE;
        mView.establecerVisibilidadLegal(legalVisibility);
    }

    private void determinarVisibilidadPuntoCritico() {
        int puntoCriticoVisibility = (checkItem.punto_critico == 1) && (ValoresGenerales.isCustomerEROM()) ? View.VISIBLE : View.GONE;
        mView.establecerVisibilidadPuntoCritico(puntoCriticoVisibility);
    }

    private void determinarVisibilidadEstados() {
        int parametrosVisibility = View.GONE;
        int regularVisibility = View.GONE;
        boolean esMedidaVisibility = false;

        // && binds tighter than ||. The controls therefore show when neither customer check is
        // true, or when the tipo is not a date or text parameter. Example: one of those customers
        // with tipo 2 hides them, and the same customer with tipo 1 shows them.
        if (!ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerSERVYECO() || !TIPOS_PARAMETRO.contains(checkItem.tipo))
            parametrosVisibility = View.VISIBLE;

        // The regular option needs Estado_checkm_regular 1, pimpWeb on and a non-measure item.
        if(ValoresGenerales.options.Estado_checkm_regular == 1 && ValoresGenerales.options.pimpWeb && checkItem.es_medida == 0)
            regularVisibility = View.VISIBLE;

        if(ValoresGenerales.options.pimpWeb && checkItem.es_medida == 1)
            esMedidaVisibility = true;

        mView.establecerVisibilidadEstados(parametrosVisibility, regularVisibility, esMedidaVisibility);

        mEstadosVisibles = parametrosVisibility == View.VISIBLE;
    }

    private void determinarVisibilidadLimites() {
        // The stored flag ignores the customer checks and mEstadosVisibles. valoresDentroLimites
        // can therefore still enforce limits whose widget is hidden.
        mLimitesVisibles = ValoresGenerales.options.Checkm_Limites == 1 && checkItem.es_medida == 1 && !ValoresGenerales.options.pimpWeb;

        int limitesVisibility = mLimitesVisibles && !ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerSERVYECO() && mEstadosVisibles ? View.VISIBLE : View.GONE;
        mView.establecerVisibilidadLimites(limitesVisibility);
    }

    private void determinarVisibilidadUnidadParametro() {
        // Same pattern as the limits: the stored flag drives cargarDatosGenerales, while the
        // visibility also needs the estados and customer conditions.
        mUnidadParametroVisible = ValoresGenerales.options.Checkm_Uni_param == 1 && checkItem.es_medida == 1 && !ValoresGenerales.options.pimpWeb;

        int unidadParametroVisibility = mUnidadParametroVisible && mEstadosVisibles && !ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerSERVYECO() ? View.VISIBLE : View.GONE;
        mView.establecerVisibilidadUnidadParametro(unidadParametroVisibility);
    }

    private void determinarVisibilidadEnlace() {
        int enlaceVisibility = ValoresGenerales.isCustomerGUISSONA() ? View.VISIBLE : View.GONE;
        mView.establecerVisibilidadEnlace(enlaceVisibility);
    }

    private void determinarVisibilidadAnadirMaterial() {
        int anadirMaterialVisibility = (ValoresGenerales.isCustomerFV() && mConducIndividual == 1) ? View.VISIBLE : View.GONE;
        mView.establecerVisibilidadAnadirMaterial(anadirMaterialVisibility);
    }

    private void cargarDatosGenerales() {
        // Cleared first because loadData refills the same screen for every next item.
        mView.resetearValores();

        mView.mostrarDatosGenerales(
                checkItem.dni,
                checkItem.maquinaDescrip,
                checkItem.denom,
                checkItem.mins,
                checkItem.texto,
                checkItem.observ
        );

        if(mEstadosVisibles)
            mView.mostrarEstado(checkItem.estado);

        if(mLimitesVisibles)
            mView.mostrarLimites(checkItem.f_linf, checkItem.f_lsup);

        if(mUnidadParametroVisible)
            mView.mostrarUnidadParametro(checkItem.uni_param);

        // enlace is compared with equals, so it must be non-null. An empty link shows nothing.
        if(!checkItem.enlace.equals(""))
            mView.mostrarEnlace(checkItem.enlace);

        // Editable value fields appear only for non-pimpWeb measures with visible state controls.
        // pimpWeb measures get their inputs from a fragment instead.
        if(checkItem.es_medida == 1 && !ValoresGenerales.options.pimpWeb && mEstadosVisibles)
            mostrarValores();
    }

    /**
     * The first matching branch wins, so the order of the branches decides which customer rule
     * applies, and at most one fragment is shown. establecerEstado calls this again when the state
     * becomes MAL, which rebuilds the fragment and, in the pimpWeb branch, reloads the measure
     * list.
     */
    private void cargarDatosPersonalizadosSegunCliente() {
        if(ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO())
            mView.ocultarDatosPersonalizacionSegunCliente();

        // Handed to the view together with the fragment. Only the anomaly branch changes it.
        boolean probarOriginal = true;

        ChecklistPersonalizacionFragment datosPersonalizacion = null;
        // The parameter fragment applies only to date or text tipos. Other tipos for these
        // customers fall through to the later branches.
        if((ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO()) && TIPOS_PARAMETRO.contains(checkItem.tipo))
            datosPersonalizacion = ChecklistPersonalizacionEROMFragment.newInstance(checkItem);
        else if(ValoresGenerales.isCustomerENGIE5() || ValoresGenerales.isCustomerENGIE6())
            datosPersonalizacion = ChecklistPersonalizacionUltimaLecturaFragment.newInstance(checkItem);
        else if((ValoresGenerales.isCustomerYUDIGAR() || ValoresGenerales.isCustomerGUISSONA()) && !ValoresGenerales.modoOffline && FunctionsUtil.isOnline())
            datosPersonalizacion = ChecklistPersonalizacionValorAnteriorFragment.newInstance(checkItem);
        else if(ValoresGenerales.isCustomerTELEFONICA()) {
            datosPersonalizacion = ChecklistPersonalizacionAnomaliaFragment.newInstance(checkItem);
            // True only when valor is MAL (1). Example: reached from establecerEstado after
            // choosing MAL, this yields true.
            probarOriginal = checkItem.valor == 1;
        }
        else if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerSCOTTISHPOWER() || ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerTESTAHOME() || ValoresGenerales.isCustomerENFRIO()) {
            // No fragment here. The UI may instead be disabled when the user's profile cannot edit
            // in this OT state.
            validacionFlujoDeTrabajo();
        } else if(ValoresGenerales.options.pimpWeb && checkItem.es_medida == 1) {
            // Reads every measure row for the item into a fresh list. For tipo_medida 4 it also
            // reads the value getMediaValores returns for this manten and orden, which the
            // difference-from-mean fragment receives.
            MEDIDA_CHECKMTable tablaPimpWweb = new MEDIDA_CHECKMTable(ValoresGenerales.appContext);
            medidaCheckmBEList = new ArrayList<>();
            double mediaValores = 0.0;

            if(tablaPimpWweb.open()) {
                Cursor crsMedidas = tablaPimpWweb.fetchByIdCheck(checkItem.id);
                // do-while adds one MedidaCheckmBE per row, starting at the cursor's current
                // position and stopping when moveToNext fails.
                do {
                    medidaCheckmBEList.add(new MedidaCheckmBE(crsMedidas));
                } while (crsMedidas.moveToNext());
                crsMedidas.close();

                if(checkItem.tipo_medida == 4)
                    mediaValores = tablaPimpWweb.getMediaValores(mMantenId, checkItem.orden);
            }

            tablaPimpWweb.close();

            // tipo_medida 0 to 4 each select one fragment. Any other value leaves
            // datosPersonalizacion null, so nothing is shown. Each fragment gets a callback that
            // redisplays checkItem.estado.
            switch (checkItem.tipo_medida) {
                case 0:
                    datosPersonalizacion = ChecklistPersonalizacionPimpWebMedidaEstandarFragment.newInstance(checkItem, medidaCheckmBEList, () -> mView.mostrarEstado(checkItem.estado));
                    break;
                case 1:
                    datosPersonalizacion = ChecklistPersonalizacionPimpWebPipetasFragment.newInstance(checkItem, medidaCheckmBEList, () -> mView.mostrarEstado(checkItem.estado));
                    break;
                case 2:
                    datosPersonalizacion = ChecklistPersonalizacionPimpWebDiferenciaCamposFragment.newInstance(checkItem, medidaCheckmBEList, () -> mView.mostrarEstado(checkItem.estado));
                    break;
                case 3:
                    datosPersonalizacion = ChecklistPersonalizacionPimpWebMediaValoresFragment.newInstance(checkItem, medidaCheckmBEList, () -> mView.mostrarEstado(checkItem.estado));
                    break;
                case 4:
                    datosPersonalizacion = ChecklistPersonalizacionPimpWebDiferenciaMediaFragment.newInstance(checkItem, medidaCheckmBEList, () -> mView.mostrarEstado(checkItem.estado), mediaValores);
                    break;
            }
        }

        if(datosPersonalizacion != null)
            mView.mostrarDatosPersonalizadosSegunCliente(datosPersonalizacion, probarOriginal);
    }

    /**
     * Builds campos_chekm_valor input fields, prefilled from str_param split on "/", the separator
     * guardarDatos writes. Example: str_param "3.5/7" with three fields gives Valor = 3.5, Valor 2
     * = 7 and Valor 3 empty. Under one customer check the fields stay blank unless con_valores is
     * 1.
     */
    private void mostrarValores() {
        String[] parametros = checkItem.str_param.split("/");

        LayoutInflater inflater = (LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for(int i = 0; i < ValoresGenerales.beanUsuario.campos_chekm_valor; i++) {
            TextInputLayout textInputLayout =
                    (TextInputLayout) inflater.inflate(R.layout.textinputlayout_with_textinputedittext, null);
            // Example hints: i = 0 gives "Valor" and i = 2 gives "Valor 3".
            String hint = "Valor" + (i > 0 ? " " + (i+1) : "");
            textInputLayout.setHint(hint);

            TextInputEditText textInputEditText = textInputLayout.findViewById(R.id.text);

            String parametro = "";
            if(!ValoresGenerales.isCustomerFV() || checkItem.con_valores == 1) {
                if (i < parametros.length)
                    parametro = parametros[i];
                textInputEditText.setText(parametro);
            }

            mView.mostrarValor(textInputLayout);
        }
    }

    /**
     * A blank field counts as 0. For example, fields "3" and "" give [3.0, 0.0]. For FV customers
     * con_valores is 1 when any field is filled and 0 otherwise.
     */
    private List<Double> obtenerValores(LinearLayout valoresLayout) {
        List<Double> lstValores = new ArrayList<>();
        // Each child is expected to be a TextInputLayout from mostrarValores, so order and count
        // match the stored str_param.
        for(int i = 0; i < valoresLayout.getChildCount(); i++) {
            TextInputLayout textInputLayout = (TextInputLayout) valoresLayout.getChildAt(i);
            TextInputEditText text = textInputLayout.findViewById(R.id.text);
            if(ValoresGenerales.isCustomerFV()) {
                // Only index 0 can clear the flag, so each call resets it once, and any later
                // filled field sets it again.
                if(text.getText() != null && !text.getText().toString().equals(""))
                    checkItem.con_valores = 1;
                else if(i == 0)
                    checkItem.con_valores = 0;
            }

            lstValores.add(Double.parseDouble(text.getText() != null && !text.getText().toString().equals("") ? text.getText().toString() : "0"));
        }
        return lstValores;
    }

    /**
     * Matches either the localized resource string or the literal, so both shown labels and stored
     * values map to the same code. Text that matches neither updates estado but leaves valor
     * unchanged.
     */
    public void establecerEstado(String estado) {
        checkItem.estado = estado;
        if(estado.equals(mView.getString(R.string.str_s_r))|| estado.equals("S.R."))
            checkItem.valor = SR;
        else if(estado.equals(mView.getString(R.string.str_mal)) || estado.equals("Mal")) {
            checkItem.valor = MAL;
            // Reruns the customer step so that fragments depending on MAL, such as the anomaly
            // one, are shown with the new valor.
            cargarDatosPersonalizadosSegunCliente();
        }
        else if(estado.equals(mView.getString(R.string.str_bien)) || estado.equals("Bien"))
            checkItem.valor = BIEN;
        else if(estado.equals(mView.getString(R.string.str_n_a)) || estado.equals("N.A."))
            checkItem.valor = NA;
        else if(estado.equals(mView.getString(R.string.str_regular)) || estado.equals("Regular"))
            checkItem.valor = REGULAR;
    }

    /**
     * With no timer running, it offers to start one. With a timer running and a dni different from
     * the one it started on, it asks to stop without finishing (false). Otherwise the current dni
     * is remembered.
     */
    private void cargarFuncionalidadConducIndividual() {
        if(!isTiempoInicioInit())
            mView.mostrarDeseaIniciarTrabajo();

        if(isTiempoInicioInit() && !dniCheckItemPrev.equals(checkItem.dni))
            mView.mostrarDeseaTerminarTrabajo(false);
        else
            dniCheckItemPrev = checkItem.dni;
    }

    /**
     * Checks run in order: the observation rule for one customer, then the 250-character limit,
     * then the value limits. Values out of range do not block the save: preguntarGuardar asks
     * first and saves with forzarMal true. After a save, MAL leads to the aviso or correctivo
     * questions, and anything else to the next pending item or exit. A failed save goes to salir.
     */
    public void validarYGuardarDatos(LinearLayout valoresLayout, String observaciones){
        List<Double> valores = obtenerValores(valoresLayout);
        boolean guardar = true;

        // Under this customer check, any state other than BIEN or SR needs a non-empty
        // observation.
        if(ValoresGenerales.isCustomerTELEFONICA() && checkItem.valor != BIEN && checkItem.valor != SR && ((observaciones == null) || observaciones.equals(""))){
            this.showMessage(R.string.str_debe_llenar_observacion);
            guardar = false;
        }

        if(guardar && observacionesDentroLimites(observaciones)) {
            if(valoresDentroLimites(valores)) {
                if(guardarDatos(valores, observaciones, false)) {
                    if(checkItem.valor == MAL)
                        preguntarCrearCorrectivoOAviso();
                    else if(existeOtroItemSinValorar())
                        loadData();
                    else
                        salir();
                } else
                    salir();
            } else{
                preguntarGuardar(valores, observaciones);
            }
        }
    }

    /**
     * f_lsup and f_linf are parsed only when limits apply, so they must then hold numbers. A 0/0
     * pair means no limit. Example: limits 10 to 20 with values [15, 25] fail on 25, and limits 0
     * to 0 accept both.
     */
    private boolean valoresDentroLimites(List<Double> lstValores) {
        if(mLimitesVisibles) {
            double maximoValorCadaCampo = Double.parseDouble(checkItem.f_lsup);
            double minimoValorCadaCampo = Double.parseDouble(checkItem.f_linf);

            // For the last-reading customers with incremental items, the bounds come from the
            // fragment instead of the item.
            if((ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerENGIE5()) && checkItem.tipo_incremental_contante == 1) {
                minimoValorCadaCampo = minimaDiferencia;
                maximoValorCadaCampo = maximaDiferencia;
            }

            for (double valor: lstValores) {
                if ((valor < minimoValorCadaCampo || valor > maximoValorCadaCampo) && !(FunctionsUtil.isDoubleZero(minimoValorCadaCampo) && FunctionsUtil.isDoubleZero(maximoValorCadaCampo)))
                    return false;
            }
        }
        return true;
    }

    private boolean observacionesDentroLimites(String observaciones) {
        // Null counts as within the limit. Example: 251 characters shows the message with 251
        // appended and stops the save.
        if (observaciones != null && observaciones.length() > 250) {
            final String message = getString(R.string.str_solo_admite_250_digitos) + " " + observaciones.length();
            Toast.makeText(ValoresGenerales.appContext, message, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Only the first handler saves. No handler is passed for the other answer, so nothing is
     * written unless the first one runs.
     */
    private void preguntarGuardar(final List<Double> lstValores, final String observaciones) {
        FunctionsUtil.generateDialog(
                mView,
                R.string.str_alguno_valores_no_entre_limites_desea_guardar,
                (dialog, which) -> {
                    if(guardarDatos(lstValores, observaciones, true)) {
                        if(checkItem.valor == MAL)
                            preguntarCrearCorrectivoOAviso();
                        else if(existeOtroItemSinValorar())
                            loadData();
                        else
                            salir();
                    } else
                        salir();
                },
                null
        );
    }

    /**
     * Copies observ and the values into checkItem and updates its CHECKM row. forzarMal turns
     * valor into MAL only under three customer checks. Callers rely on the returned flag to choose
     * between the follow-up questions and salir.
     */
    private boolean guardarDatos(List<Double> lstValores, String observaciones, boolean forzarMal) {
        boolean guardado = false;

        CHECKMTable checkItemTable = new CHECKMTable(mView);
        if (checkItemTable.open()) {
            if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) && forzarMal) {
                checkItem.valor = MAL;
            }
            checkItem.observ = observaciones;
            // Example: [3.0, 0.0] becomes "3.0/0.0", which mostrarValores later splits back on
            // "/".
            checkItem.str_param = lstValores.toString().replace("[", "").replace("]", "").replace(", ", "/");
            guardado = checkItemTable.update(checkItem);
            checkItemTable.close();
        }

        // In this branch guardado is overwritten by each medida update. The result is that of the
        // last update, and it also needs the CHECKM update above to have succeeded.
        boolean guardadoCheckm = guardado;
        if(ValoresGenerales.options.pimpWeb && checkItem.es_medida == 1) {
            MEDIDA_CHECKMTable tablaMedida = new MEDIDA_CHECKMTable(mView);
            if(tablaMedida.open()) {
                // tipo_medida selects the update that matches the fragment that edited the list.
                // Another tipo, or an empty list, writes no measures and keeps the CHECKM result.
                switch (checkItem.tipo_medida) {
                    case 0:
                        for(MedidaCheckmBE medida : medidaCheckmBEList)
                            guardado = tablaMedida.updateMedidasEstandar(medida, checkItem.sin_valor_asignado, checkItem.con_medida_2, checkItem.con_medida_3);
                        break;
                    case 1:
                        for(MedidaCheckmBE medida : medidaCheckmBEList)
                            guardado = tablaMedida.updatePipetas(medida);
                        break;
                    case 2:
                        for(MedidaCheckmBE medida : medidaCheckmBEList)
                            guardado = tablaMedida.updateDiferenciaCampos(medida);
                        break;
                    case 3:
                        for(MedidaCheckmBE medida : medidaCheckmBEList)
                            guardado = tablaMedida.updateMediaValores(medida);
                        break;
                    case 4:
                        for(MedidaCheckmBE medida : medidaCheckmBEList)
                            guardado = tablaMedida.updateDiferenciaMedia(medida);
                        break;
                }
                tablaMedida.close();
            }
            guardado = guardado && guardadoCheckm;
        }

        // Failure is reported through showMessageActivityAndFinishActivity, and the caller still
        // runs salir afterwards.
        if(!guardado)
            FunctionsUtil.showMessageActivityAndFinishActivity(mView.getString(R.string.str_err_guardado), mView);

        return guardado;
    }

    /**
     * Receives a fragment's result Bundle. CLASS_NAME identifies the sender and STRING_VALUE
     * carries its text. A null bundle, a null class name or an unknown class changes nothing.
     */
    public void guardarDatosPersonalizadosSegunCliente(Bundle arguments) {
        if(arguments != null) {
            String className = arguments.getString("CLASS_NAME");
            String value = arguments.getString("STRING_VALUE");

            if(className != null) {
                if(className.equals(ChecklistPersonalizacionEROMFragment.CLASS_NAME)) {
                    // A value arriving for any other tipo is dropped.
                    if(checkItem.tipo == TIPO_PARAM_FECHA)
                        checkItem.param_fecha = value;
                    else if (checkItem.tipo == TIPO_PARAM_TEXTO)
                        checkItem.param_texto = value;
                } else if(className.equals(ChecklistPersonalizacionAnomaliaFragment.CLASS_NAME)) {
                    checkItem.id_causa_anomalia = value;
                } else if(className.equals(ChecklistPersonalizacionUltimaLecturaFragment.CLASS_NAME)) {
                    // Missing keys read as 0.0, and a 0/0 pair turns the limit check off.
                    maximaDiferencia = arguments.getDouble("F_LSUP");
                    minimaDiferencia = arguments.getDouble("F_LINF");
                }
            }
        }
    }

    /**
     * The outer test passes when the first customer check is false, or true with
     * checkm_no_crear_erom 1. op_checkm_mal_aviso 1 picks the aviso and 0 with Crear_correctivos 1
     * picks the correctivo, each only when that field is not yet answered. Every other combination
     * moves to the next pending item or exits.
     */
    private void preguntarCrearCorrectivoOAviso() {
        if((ValoresGenerales.isCustomerEROM() && ValoresGenerales.options.checkm_no_crear_erom == 1) || !ValoresGenerales.isCustomerEROM()) {
            if (ValoresGenerales.options.op_checkm_mal_aviso == 1 && !CREAR_CORRECTIVO_AVISO.contains(checkItem.crear_aviso))
                preguntarCrearAviso();
            else if (ValoresGenerales.options.op_checkm_mal_aviso == 0 && !CREAR_CORRECTIVO_AVISO.contains(checkItem.crear_correctivo) && ValoresGenerales.options.Crear_correctivos == 1) {
                boolean preguntarCorrectivo = true;

                // For this customer, an existing manten whose id_proviene is this manten takes the
                // place of a new correctivo. The item texto is appended to its OBSERVACIONS unless
                // already contained there, and no question follows. Example: "A" with texto "B"
                // becomes "A - B".
                if (ValoresGenerales.isCustomerPREZERO()) {
                    MANTENTable tableManten = new MANTENTable(ValoresGenerales.appContext);
                    tableManten.open();
                    Cursor cursor = tableManten.fetchIdProviene("id_proviene = '" + mMantenId + "'");

                    if (FunctionsUtil.cursorHasData(cursor)) {
                        int mantenId = Integer.parseInt(FunctionsUtil.safeCursorGetValue(cursor, "ID"));
                        String observaciones = FunctionsUtil.safeCursorGetValue(cursor, "OBSERVACIONS");

                        if (!observaciones.contains(checkItem.texto)) {
                            if (tableManten.updateById(mantenId, "OBSERVACIONS", observaciones + " - " + checkItem.texto)) {
                                Toast.makeText(ValoresGenerales.appContext, getString(R.string.msj_checklist_aniadido), Toast.LENGTH_LONG).show();
                            }
                        }
                        preguntarCorrectivo = false;
                    }

                    tableManten.close();
                }

                if (preguntarCorrectivo)
                    preguntarCrearCorrectivo();
            } else if(existeOtroItemSinValorar())
                loadData();
            else
                salir();
        } else if(existeOtroItemSinValorar())
            loadData();
        else
            salir();
    }

    /**
     * The table stays open while the dialog is up and is handed to whichever answer runs.
     * Accepting passes it to crearAviso, and declining writes "2" and closes it.
     */
    private void preguntarCrearAviso() {
        CHECKMTable tableCHECKM = new CHECKMTable(mView);
        if (tableCHECKM.open()) {
            FunctionsUtil.showMessageActivity(
                    mView.getString(R.string.str_desea_crear_aviso_para_este_esm),
                    mView,
                    () -> crearAviso(tableCHECKM),
                    () -> {
                        tableCHECKM.update(checkItem.rowId, "CREAR_AVISO", CORRECTIVO_AVISO_NO_CREADO);
                        tableCHECKM.close();
                        if(existeOtroItemSinValorar())
                            loadData();
                        else
                            salir();
                    }
            );
        }
    }

    /**
     * The machine text is "MATRIC - DESCRIP" from the manten row, or empty when that row is
     * missing. The machine id comes from the dni for group types, or from ID_MAQ otherwise. An
     * exception shows a failure message, and the finally block still marks the item "1", closes
     * the table and advances.
     */
    private void crearAviso(CHECKMTable tableCHECKM) {
        try {
            MaquinaBE maquina = new MaquinaBE();

            MANTENTable tableManten = new MANTENTable(mView);
            String maquinaMantenDescrip = "";
            if(tableManten.open()) {
                Cursor cursorMaquinaManten = tableManten.fetch(mMantenRowId);
                if(cursorMaquinaManten != null && cursorMaquinaManten.getCount() > 0)
                    maquinaMantenDescrip = FunctionsUtil.safeCursorGetValue(cursorMaquinaManten, "maquina_MATRIC") + " - " + FunctionsUtil.safeCursorGetValue(cursorMaquinaManten, "DESCRIP");

                if(MantenBE.GROUPS.contains(mMantenTipo))
                    maquina = obtenerMaquina();
                else
                    maquina.id = FunctionsUtil.safeCursorGetValueInt(cursorMaquinaManten, "ID_MAQ");

                tableManten.close();
            }

            // checkItem.contrato must parse as an int. A failure lands in the catch, and the
            // finally block still runs.
            AvisosBE aviso = new AvisosBE(Integer.parseInt(checkItem.contrato), checkItem.mantenCliente, maquinaMantenDescrip, checkItem.texto, checkItem.dni, checkItem.id, checkItem.idmant, maquina.id, checkItem.observ);
            AVISOSTable tableAviso = new AVISOSTable(mView);
            if (tableAviso.open()) {
                int avisoID = (int) tableAviso.create(aviso);
                FunctionsUtil.contadorDeRegistros(mView);

                // The new row is labelled from its own id. Example: id 42 gives "[NAV 42]".
                tableAviso.update(avisoID, "[NAV " + avisoID + "]");

                MAQUINATable tableMaquina = new MAQUINATable(mView);
                if (tableMaquina.open()) {
                    // The machine lookup is a prefix match on the trimmed dni. When nothing
                    // matches, MATRIC is set to "".
                    Cursor cursorMaquina = tableMaquina.fetchWhere("DNI LIKE '" + aviso.dni.trim() + "%'");
                    if (cursorMaquina != null && cursorMaquina.getCount() > 0 && cursorMaquina.moveToFirst())
                        tableAviso.update_matric(avisoID, FunctionsUtil.safeCursorGetValue(cursorMaquina, "MATRIC"));
                    else
                        tableAviso.update_matric(avisoID, "");

                    tableMaquina.close();
                }
                tableAviso.close();
                // The upload runs on a new single-thread executor, only when online and not in
                // offline mode.
                if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline())
                    Executors.newSingleThreadExecutor().execute(new AsyncTaskClasses.EnviarAvisoNuevoAlServidorAsyncTask(mView, avisoID));
            }
        } catch (Exception e) {
            showMessage(R.string.str_no_creacion_aviso_ok);
        } finally {
            tableCHECKM.update(checkItem.rowId, "CREAR_AVISO", CORRECTIVO_AVISO_CREADO);
            tableCHECKM.close();
            if (existeOtroItemSinValorar())
                loadData();
            else
                salir();
        }
    }

    /**
     * Under one customer check the user picks from a list: index 0 creates the correctivo, index 1
     * asks the view for a corrective task, and any other index declines. Everyone else gets a
     * yes/no dialog. Each path closes the table, and only declining writes "2".
     */
    private void preguntarCrearCorrectivo() {
        final CHECKMTable tableCHECKM = new CHECKMTable(mView);
        if (tableCHECKM.open()) {
            if(ValoresGenerales.isCustomerGUISSONA()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mView);
                builder.setTitle(mView.getString(R.string.str_desea_crear_correctivo_para_este_esm));
                builder.setItems(R.array.opcionesCrearDesdeCheckListArray, (dialog, which) -> {
                    if(which == 0) {
                        crearCorrectivo(tableCHECKM);
                    } else if(which == 1) {
                        // Example: with NManten 15 the text reads "OTP [15]: " followed by the
                        // error label, ": " and the item texto.
                        String observacionesTareaManten = "OTP [" + mNManten + "]: " + ValoresGenerales.appContext.getString(R.string.str_err_checklist) + ": " + checkItem.texto; //Observaciones tarea
                        String observacionesOT = "[" + ValoresGenerales.appContext.getString(R.string.str_err_checklist) + "] " + checkItem.observ; //Observaciones OT
                        mView.crearTareaCorrectiva(checkItem.id, checkItem.rowId, checkItem.id_maq, observacionesTareaManten, mMantenId, observacionesOT);
                        tableCHECKM.close();
                        if(existeOtroItemSinValorar())
                            loadData();
                        else
                            salir();
                    } else {
                        tableCHECKM.update(checkItem.rowId, "CREAR_CORRECTIVO", CORRECTIVO_AVISO_NO_CREADO);
                        tableCHECKM.close();

                        if (existeOtroItemSinValorar())
                            loadData();
                        else
                            salir();
                    }
                });
                builder.show();
            }
            else {
                FunctionsUtil.showMessageActivity(
                        mView.getString(R.string.str_desea_crear_correctivo_para_este_esm),
                        mView,
                        () -> crearCorrectivo(tableCHECKM),
                        () -> {
                            tableCHECKM.update(checkItem.rowId, "CREAR_CORRECTIVO", CORRECTIVO_AVISO_NO_CREADO);
                            tableCHECKM.close();
                            if(existeOtroItemSinValorar())
                                loadData();
                            else
                                salir();
                        }
                );
            }
        }
    }

    /**
     * Creates a MANTEN row linked to this manten and item, using the machine found by dni and the
     * ids from obtenerServiciosInfo. The inner finally always closes MANTENTable. The outer
     * finally marks CREAR_CORRECTIVO "1" and moves on, even after an exception.
     */
    private void crearCorrectivo(CHECKMTable tableCHECKM) {
        try{
            MaquinaBE maquina = obtenerMaquina();
            SolicitanteBE solicitante = obtenerSolicitante();
            MANTENTable tableManten = new MANTENTable(mView);
            if (tableManten.open()) {
                try {
                    Integer[] infoServicios = obtenerServiciosInfo(tableManten);
                    // generarEpis reads this value, so 0 skips the intervention EPIs.
                    int mantenInterv = ValoresGenerales.isCustomerPYRENEES() ? 0 : mTipoIntervencionId;

                    MantenBE manten = new MantenBE(maquina.id, checkItem.dni, Integer.valueOf(checkItem.contrato), mMantenId, checkItem.id, checkItem.texto, mNManten, checkItem.observ, infoServicios[0], infoServicios[1], mantenInterv, mSolicitanteId, solicitante.texto, checkItem.arbol32Id, maquina.descrip, maquina.matric);
                    int mantenCorrectivoID = (int) tableManten.create(manten);

                    // Only a positive id counts as created. The NOU stamp, label, EPIs, message
                    // and upload all depend on it.
                    if (mantenCorrectivoID > 0) {
                        FunctionsUtil.contadorDeRegistros(mView);
                        tableManten.updateNou(mantenCorrectivoID, mantenCorrectivoID);
                        // Example: id 57 gives the OT_ID "[N[C] 57]".
                        tableManten.update(mantenCorrectivoID, "OT_ID", "[N" + "[C]" + " " + mantenCorrectivoID + "]");

                        generarEpis(manten, maquina.tipocomp);

                        showMessage(R.string.str_genero_nuevo_correctivo);

                        if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline())
                            Executors.newSingleThreadExecutor().execute(new AsyncTaskClasses.EnviarCorrectivoNuevoAlServidorAsyncTask(mView, mantenCorrectivoID));
                    }
                } finally {
                    tableManten.close();
                }
            }
        } catch (Exception e) {
            showMessage(R.string.str_no_crear_correctivo);
        } finally {
            tableCHECKM.update(checkItem.rowId, "CREAR_CORRECTIVO", CORRECTIVO_AVISO_CREADO);
            tableCHECKM.close();
            if(existeOtroItemSinValorar())
                loadData();
            else
                salir();
        }
    }

    /**
     * Returns an empty MaquinaBE when the table does not open, otherwise whatever getMaquina
     * returns for the item's dni.
     */
    private MaquinaBE obtenerMaquina() {
        MAQUINATable maquinaTable = new MAQUINATable(mView);
        MaquinaBE maquina = new MaquinaBE();
        if (maquinaTable.open()) {
            maquina = maquinaTable.getMaquina(checkItem.dni);
            maquinaTable.close();
        }
        return maquina;
    }

    private SolicitanteBE obtenerSolicitante() {
        return new SolicitanteBE();
    }

    /**
     * Returns {ID_CONTRATO_FACT, ID_CONTRATISTA} for this manten when services or standard billing
     * are on and exactly one row matches, otherwise {0, 0}. Both slots are set on every path, so
     * unboxing them in crearCorrectivo finds values.
     */
    private Integer[] obtenerServiciosInfo(MANTENTable tableManten) {
        Integer[] infoServicios = new Integer[2];

        if(ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std) {
            Cursor cursorInfoServicio = tableManten.fetchWhere("ID = " + mMantenId);
            if (cursorInfoServicio != null && cursorInfoServicio.getCount() == 1 && cursorInfoServicio.moveToFirst()){
                infoServicios[0] = FunctionsUtil.safeCursorGetValueInt(cursorInfoServicio, "ID_CONTRATO_FACT");
                infoServicios[1] = FunctionsUtil.safeCursorGetValueInt(cursorInfoServicio, "ID_CONTRATISTA");
            } else {
                infoServicios[0] = 0;
                infoServicios[1] = 0;
            }
        } else {
            infoServicios[0] = 0;
            infoServicios[1] = 0;
        }

        return infoServicios;
    }

    /**
     * Does nothing unless mMantenRowId is positive. Machine EPIs are generated for the dni,
     * component-type EPIs only for a positive compId, and intervention EPIs only for a positive
     * interv.
     */
    private void generarEpis(MantenBE manten, int compId) {
        if (mMantenRowId > 0) {
            GIMManagerBL.generarEPIMAQ(manten.dni, manten.id, mMantenRowId);
            if (compId > 0)
                GIMManagerBL.generarEPISTipoComp(compId, manten.id, mMantenRowId);
            if (manten.interv > 0)
                GIMManagerBL.generarEPISTipoIntervencion(manten.interv, manten.id, mMantenRowId);
        }
    }

    /**
     * Starts the period at the current time and makes isTiempoInicioInit true.
     */
    public void setTiempoInicio() {
        tiempoInicio = Calendar.getInstance();
    }

    /**
     * Clears the timer and the remembered dni, so the next check treats work as not started.
     */
    public void cancelTiempoTrabajo() {
        tiempoInicio = null;
        dniCheckItemPrev = "";
    }

    public boolean isTiempoInicioInit() {
        return tiempoInicio != null;
    }

    /**
     * Records the period as a HOPER row for the current operator, with tipohora 0. The row is tied
     * to the manten detail of dniCheckItemPrev, the item the work began on.
     */
    public void setTiempoFin(boolean esFinalizar) {
        tiempoFin = Calendar.getInstance();
        HoperBE hoper = new HoperBE(ValoresGenerales.beanUsuario.operario, ValoresGenerales.beanUsuario.operario_nombre, "", mMantenId, mMantenRowId, ValoresGenerales.beanUsuario.OPER_EMP, new ListMantenDetailModel().getIdMantenDetailByDniAndManten(mMantenId, dniCheckItemPrev));
        hoper.tipohora = 0;
        hoper.setTime(null, tiempoInicio, tiempoFin);

        // The position is read once at stop time, so start and end share it. A missing key becomes
        // the text "null" through String.valueOf.
        HashMap<String, Double> coordenates = FunctionsUtil.getCurrentLocationCoordenates(mView);

        hoper.longitud_ini = hoper.longitud_fin = String.valueOf(coordenates.get("Longitude"));
        hoper.latitud_ini = hoper.latitud_fin = String.valueOf(coordenates.get("Latitude"));

        HOPERTable hoperTable = new HOPERTable(mView);
        if(hoperTable.open()) {
            hoper.setRowId(hoperTable.insert(hoper.getContentValues()));
            hoperTable.close();
        }

        // The manten is flagged modificado "1" only after the hour row was inserted, and a failed
        // flag update shows a message.
        if(hoper.getRowId() > 0) {
            MANTENTable mantenTable = new MANTENTable(mView);
            if(mantenTable.open()) {
                if(!mantenTable.update_modificado(mMantenRowId, "1"))
                    mView.mostrarMensaje(R.string.no_guardar_registro_mano_obra);
                mantenTable.close();
            }
        }

        tiempoInicio = null;
        tiempoFin = null;

        // true closes the screen. false carries the timer over to the current item's dni and
        // offers a new start.
        if(esFinalizar)
            finalizar();
        else {
            dniCheckItemPrev = checkItem.dni;
            mView.mostrarDeseaIniciarTrabajo();
        }
    }

    /**
     * The presenter's exit paths call this, so a running timer is first offered to be stopped,
     * with finalizar afterwards (true). With no timer, the screen closes at once.
     */
    public void salir(){
        if(isTiempoInicioInit())
            mView.mostrarDeseaTerminarTrabajo(true);
        else
            finalizar();
    }

    /**
     * Opens the photo screen for this item with both manten ids, the current row id and the item
     * ID, under the type "checkm".
     */
    public void anadirContenidoMultimedia() {
        Intent i = new Intent(mView, ActTomarFotov2.class);
        i.putExtra("m_tipo", "checkm");
        i.putExtra("_IdManten", mMantenRowId);
        i.putExtra("m_IdManten", mMantenId);
        i.putExtra("m_nIdCheckm", mCheckItemRowId);
        i.putExtra("id_checkm", checkItem.id);
        mView.startActivity(i);
    }

    /**
     * Pops the first pending row id into mCheckItemRowId, so the caller's loadData shows that
     * item, and returns false when the list is empty. Example: [12, 15] makes 12 current and
     * leaves [15].
     */
    private boolean existeOtroItemSinValorar() {
        if (!mCheckListItems.isEmpty()) {
            mCheckItemRowId = mCheckListItems.get(0);
            mCheckListItems.remove(0);

            return  true;
        }

        return false;
    }

    /**
     * Disables the UI when no row marks the user's perfil as EDITABLE 1 for this OT state. A table
     * that fails to open leaves the UI enabled.
     */
    private void validacionFlujoDeTrabajo() {
        FLUJO_TRABAJO_EDICIONTable tabla = new FLUJO_TRABAJO_EDICIONTable(mView);
        if(tabla.open()) {
            Cursor cursor = tabla.fetchWhereall(
                    "PERFIL = " + ValoresGenerales.beanUsuario.perfil + " AND " +
                            "ESTADO = " + mEstadoOTId + " AND " + "EDITABLE = 1", "");
            if (cursor == null || cursor.getCount() == 0)
                mView.deshabilitarUI();
            tabla.close();
        }
    }

    private String getString(int id) {
        return mView.getString(id);
    }

    /**
     * Sets RESULT_OK on every path that reaches it, including after a failed save.
     */
    public void finalizar() {
        mView.setResult(Activity.RESULT_OK);
        mView.finish();
    }

    /**
     * Resolves the manten detail from the current item's dni, so checkItem must already be loaded.
     */
    public Fragment getFragmentMateriales() {
        int id_mantenDetail = new ListMantenDetailModel().getIdMantenDetailByDniAndManten(mMantenId, checkItem.dni);

        return MantenV2MaterialesFragment.newInstance(
                mMantenId,
                mMantenRowId,
                mIsClosed,
                mIsStopped,
                mContrato,
                checkItem.dni,
                mConducIndividual,
                id_mantenDetail,
                checkItem.id
        );
    }
}
