/*
 * Manages the edit screen of a maintenance order: it locks or unlocks form fields according to
 * customer flags and order state, and it builds and checks the list of epis tied to the order.
 * setVisibility walks the view tree and applies the per-customer overrides. checkEpisSurvey either
 * launches a survey through requestSurveyResultLauncher or calls llenar_epic, which fills the list
 * from EPI_MANTENTable and can switch the screen to the epi panel. verificar_epic checks that the
 * obligatory epis are marked, and addSurveyIPEs sends survey answers to the web service.
 * m_IdManten (the server id), m_nIdManten (the local id), m_Contrato and m_DNI are the keys that
 * all of these share.
 */
package gim.androidv2;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.ENCUESTA_EPISTable;
import gim.androidv2.dataaccess.ENCUESTA_EPIS_MANTENTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.resourceaccess.WSTransport;
import gim.androidv2.resourceaccess.XmlResponseParser;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.view.ListViewGroupAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ActMantenEdit extends ActivityGIM implements NFCView {
    protected static final Logger logger = LoggerFactory.getLogger();

    /**
     * Despite its name, this changes the enabled state, not visibility. It first applies vis to v,
     * then lets later checks override it, so the last matching rule wins. It then recurses into
     * children, which run through the same checks. The rule order matters: a check placed after
     * the read-only list can re-enable a field that the list disabled.
     */
    private void setVisibility(View v, boolean vis) {

        v.setEnabled(vis);

        // Campos que siempre quedan de solo lectura
        if (v.getId() == lblMnCliente.getId() || v.getId() == lblMnCentro.getId()
                || v.getId() == lblMnDireccionCentroTrabajo.getId() || v.getId() == lblMnNumeroOT.getId()
                || v.getId() == lblMnCodProy.getId() || v.getId() == lblMnFechaHoraPrev.getId()
                || v.getId() == lblMnFechaHora.getId() || v.getId() == lblMnFechaHoraDetencion.getId()
                || v.getId() == lblMnFechaHoraReanudacion.getId() || v.getId() == lblMnTipoOt.getId()
                || v.getId() == lblMnDescripcion.getId() || v.getId() == lblMnDNI.getId()
                || v.getId() == lblMnESM.getId() || v.getId() == lblMnLocalizaArbol.getId()
                || v.getId() == lblMnTipo_Comp.getId() || v.getId() == lblEsmPadre.getId()
                || v.getId() == txv_Esm_proyecto.getId() || v.getId() == lblMnUbicacion.getId()
                || v.getId() == lblMnAvSituatxt.getId() || v.getId() == lblMnNumeroAviso.getId()
                || v.getId() == lblMnEmisor.getId() || v.getId() == lblMnTelefono.getId()
                || v.getId() == lblMnEmail.getId() || v.getId() == txtHoraParo.getId()
                || v.getId() == txtMinutosParo.getId() || v.getId() == txtGENERADOR_AVISO.getId()
                || v.getId() == lblMnav_ubicacion.getId() || v.getId() == lblMnAvisoHP.getId()
                || v.getId() == lblMnNunSerie.getId() || v.getId() == lblMnLocaliza.getId()
                || v.getId() == lblMnMarca.getId() || v.getId() == lblMnZonaAsociada.getId()
                || v.getId() == lblMnTextoQuintoNivelDesc.getId() || v.getId() == lblMnTiempResolucion.getId()
                || v.getId() == lblMnTelefonoMovilCentroTrab.getId() || v.getId() == lblDireccionCentroTrabajo.getId()
                || v.getId() == lblTelefonoCentroTrabajo.getId() || v.getId() == valueTiempoTotal.getId()
                || v.getId() == lblMnInicio.getId() || v.getId() == lblMnFin.getId()
                || v.getId() == lblMndateAviso.getId() || v.getId() == lblMnSolicitante.getId()
                || v.getId() == lblMnPersonaContacto.getId() || v.getId() == lblMnArbolDepartamental.getId()
                || v.getId() == lblMnTipoIntervencion.getId() || v.getId() == lblMnComponente.getId()
                || v.getId() == lblMnCausaFallo.getId() || v.getId() == lblMnllPersonaContactoAviso.getId()
                || v.getId() == lblMnCodigoMobiliario.getId() || v.getId() == lblMnTipoInci.getId()
                || v.getId() == lblMnCaracteristicasTecnicas.getId()
                || (ValoresGenerales.isCustomerAISA() && v.getId() == llMnObservaciones.getId())
                || (ValoresGenerales.isCustomerAISA() && v.getId() == txtMnObservaciones.getId())
                || (ValoresGenerales.isCustomerFIBRATEL() && (v.getId() == pickMnArbolTipoInci.getId()
                || v.getId() == pickMnArbolTipoIntervencion.getId()))
                || (ValoresGenerales.isCustomerFIBRATEL() && v.getId() == lblMnNumCliente.getId())
                || v.getId() == lblMnGenerador.getId()) {
            // The fields in the list above are forced off even when vis is true, so they stay
            // read-only whatever edit mode the caller asks for.
            v.setEnabled(false);
            // setAllowClickWhenDisabled only exists from API level S, so the guard prevents a
            // missing-method failure on older devices. Without that call, a disabled view would
            // not get the long click at all.
            if (ValoresGenerales.isCustomerFIBRATEL() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Permite copiar el texto del campo deshabilitado con una pulsación larga
                v.setAllowClickWhenDisabled(true);
                // The listener casts to TextInputEditText and copies the text only when it is
                // non-empty. Returning false leaves the long click unconsumed, so other long-click
                // handling still runs.
                v.setOnLongClickListener((View var) -> {
                    Editable text = ((TextInputEditText) var).getText();
                    if (text != null && !text.toString().isEmpty()) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", text.toString());
                        clipboard.setPrimaryClip(clip);
                    }
                    return false;
                });
            }
        }

        // This runs after the read-only list, so it can undo that list for the description field.
        // For example, with m_tipoOt 10 and vis true the description becomes editable, while with
        // m_tipoOt 1 it stays disabled as the list left it.
        if ((ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
                && (!ValoresGenerales.options.isEROM())
                && (lblMnDescripcion.getId() == v.getId())) {
            if ((m_tipoOt == 5) || (m_tipoOt == 10) || (m_tipoOt == 20)){
                v.setEnabled(vis);
            }
        }

        // Priority is locked only when the option value is exactly 1, and both the layout and its
        // inner dropdown are covered.
        if (ValoresGenerales.isCustomerFIBRATEL() && ValoresGenerales.options.noEditarPrioridad == 1
                && (v.getId() == llPrioridadAviso.getId() || v.getId() == spMnPrioridad.getId())) {
            v.setEnabled(false);
        }

        // The order-state layout and dropdown are always read-only for these customers, whatever
        // vis is.
        if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerSCOTTISHPOWER())
                && (v.getId() == spMnEstadoOT.getId() || v.getId() == llEstadoOT.getId())) {
            v.setEnabled(false);
        }

        // This branch touches lblHoraParo and lblMinutosParo directly instead of v, so it runs on
        // every call of the recursion. It locks both fields whenever m_time_ini_paro is neither 0
        // nor -1.
        if (ValoresGenerales.isCustomerSACESA()) {
            if (m_time_ini_paro != 0 && m_time_ini_paro != -1) {
                lblHoraParo.setEnabled(false);
                lblMinutosParo.setEnabled(false);
            }
        }

        if (ValoresGenerales.options.hoper_solo_nfc && (v.getId() == btnMnHoraInicioRegistroHoper.getId())) {
            v.setEnabled(false);
        }

        // For this customer the client-number field follows NumClienteSoloLectura rather than vis,
        // so that flag must be set before setVisibility runs.
        if (ValoresGenerales.isCustomerEROM() && (v.getId() == lblMnNumCliente.getId())) {
            if (NumClienteSoloLectura) {
                v.setEnabled(false);
            } else {
                v.setEnabled(vis);
            }
        }

        if (ValoresGenerales.isCustomerEULEN() && (v.getId() == ll_NumCliente.getId() || v.getId() == lblMnNumCliente.getId())) {
            v.setEnabled(false);
        }

        // The state and priority widgets are excluded from the recursion, so their inner views
        // keep whatever state the rules above gave the parent view.
        if (v instanceof ViewGroup && v.getId() != spMnEstadoOT.getId() && v.getId() != llEstadoOT.getId() && v.getId() != spMnPrioridad.getId() && v.getId() != llPrioridadAviso.getId() ) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                setVisibility(child, vis);
            }

        }

        // This is checked after the recursion, so the requester email ends up disabled for any
        // order with a server id above 0, even if a parent call passed vis true.
        if (v.getId() == etEmailSolicitante.getId()) {
            if (m_IdManten > 0){
                v.setEnabled(false);
            }
        }

    } //setVisibility.

    /**
     * The helper is built at field initialisation with the activity as context. cEpi_manten holds
     * the cursor that llenar_epic reassigns on each call.
     */
    EPI_MANTENTable epi_mantenTable = new EPI_MANTENTable(this);
    Cursor cEpi_manten;

    // ListView
    ListView lvMnEpic;
    LinearLayout ll_epic, ll_fragment_container;
    ScrollView sv_edicion_basico;
    // Label
    TextView lblMnHdMsjEpic, labelEpisObligatorios;
    TextView lblMnEmail;
    // Button
    Button btnConfirmSelectedEpic;
    MaterialButton btnMnHoraInicioRegistroHoper;
    ImageButton pickMnArbolTipoInci;
    ImageButton pickMnArbolTipoIntervencion;
    // EditText
    TextInputEditText etEmailSolicitante;
    TextInputEditText lblDireccionCentroTrabajo;
    TextInputEditText lblEsmPadre;
    TextInputEditText lblHoraParo;
    TextInputEditText lblMinutosParo;
    TextInputEditText lblMnArbolDepartamental;
    TextInputEditText lblMnAvSituatxt;
    TextInputEditText lblMnAvisoHP;
    TextInputEditText lblMnCaracteristicasTecnicas;
    TextInputEditText lblMnCausaFallo;
    TextInputEditText lblMnCentro;
    TextInputEditText lblMnCliente;
    TextInputEditText lblMnCodProy;
    TextInputEditText lblMnCodigoMobiliario;
    TextInputEditText lblMnComponente;
    TextInputEditText lblMnDNI;
    TextInputEditText lblMnDescripcion;
    TextInputEditText lblMnDireccionCentroTrabajo;
    TextInputEditText lblMnESM;
    TextInputEditText lblMnEmisor;
    TextInputEditText lblMnFechaHora;
    TextInputEditText lblMnFechaHoraDetencion;
    TextInputEditText lblMnFechaHoraPrev;
    TextInputEditText lblMnFechaHoraReanudacion;
    TextInputEditText lblMnFin;
    TextInputEditText lblMnGenerador;
    TextInputEditText lblMnInicio;
    TextInputEditText lblMnLocaliza;
    TextInputEditText lblMnLocalizaArbol;
    TextInputEditText lblMnMarca;
    TextInputEditText lblMnNumCliente;
    TextInputEditText lblMnNumeroAviso;
    TextInputEditText lblMnNumeroOT;
    TextInputEditText lblMnNunSerie;
    TextInputEditText lblMnPersonaContacto;
    TextInputEditText lblMnSolicitante;
    TextInputEditText lblMnTelefono;
    TextInputEditText lblMnTelefonoMovilCentroTrab;
    TextInputEditText lblMnTextoQuintoNivelDesc;
    TextInputEditText lblMnTiempResolucion;
    TextInputEditText lblMnTipoInci;
    TextInputEditText lblMnTipoIntervencion;
    TextInputEditText lblMnTipoOt;
    TextInputEditText lblMnTipo_Comp;
    TextInputEditText lblMnUbicacion;
    TextInputEditText lblMnZonaAsociada;
    TextInputEditText lblMnav_ubicacion;
    TextInputEditText lblMndateAviso;
    TextInputEditText lblMnllPersonaContactoAviso;
    TextInputEditText lblTelefonoCentroTrabajo;
    TextInputEditText txtGENERADOR_AVISO;
    TextInputEditText txtMnObservaciones;
    TextInputEditText txv_Esm_proyecto;
    TextInputEditText valueTiempoTotal;
    // Layout
    TextInputLayout llEstadoOT;
    TextInputLayout llMnObservaciones;
    TextInputLayout llPrioridadAviso;
    TextInputLayout ll_NumCliente;
    TextInputLayout txtHoraParo;
    TextInputLayout txtMinutosParo;
    // Spinner
    AutoCompleteTextView spMnEstadoOT;
    AutoCompleteTextView spMnPrioridad;
    /**
     * This is set to true only by llenar_epic, when validation forces the user to the epi panel
     * before basic editing.
     */
    boolean ir_edicion_basica = false;
    protected String m_DNI = "";
    /**
     * A value above 0 means the order has a server id. llenar_epic queries by this id when it is
     * set and falls back to m_nIdManten otherwise, and addSurveyIPEs requires it to be at least 1.
     */
    protected int m_IdManten = 0;
    protected int m_nIdManten = 0;
    /**
     * The default is -1. setVisibility compares it with 5, 10 and 20 to decide whether the
     * description may be edited.
     */
    protected int m_tipoOt = -1;
    protected int m_Contrato = 0;
    /**
     * The value starts at 0, and setVisibility treats both 0 and -1 as "do not lock the stop
     * fields".
     */
    private long m_time_ini_paro = 0L;

    boolean NumClienteSoloLectura = false;

    /**
     * This launcher must be assigned before showSurvey runs, because launch is called on it
     * directly.
     */
    ActivityResultLauncher<Intent> requestSurveyResultLauncher;

    /**
     * This returns true when op_valida_epi is 0, or when the list or its adapter does not exist
     * yet. It casts the adapter to ListViewGroupAdapter, so the list must only ever hold that
     * adapter type. For example, with validation on and one obligatory epi unchecked, the method
     * returns false.
     */
    public boolean verificar_epic() {
        // Si op_valida_epi=0, devuelve true (no valida epis)
        // Si no, devuelve si el adaptador tiene marcados todos los epis obligatorios
        boolean validado_epics = true;

        if ((ValoresGenerales.options.op_valida_epi != 0) && lvMnEpic != null && lvMnEpic.getAdapter() != null) {
            ListViewGroupAdapter listViewGroupAdapter = (ListViewGroupAdapter) lvMnEpic.getAdapter();
            validado_epics = listViewGroupAdapter.obligatoriosMarcados();
        }

        return validado_epics;
    } //verificar_epic.

    /**
     * A survey takes precedence: the epi list is filled here only when no survey applies.
     */
    private void checkEpisSurvey() {
        if (hasSurvey()) {
            showSurvey();
        } else {
            showIPEValidation();
        }
    } //checkEpisSurvey.

    /**
     * If any epis from a survey already exist for this order, no survey is offered again.
     * Otherwise the answer depends on whether survey questions exist for the contract and DNI
     * pair.
     */
    private boolean hasSurvey() {
        boolean hasSurvey;
        EPI_MANTENTable epiMantenTable = new EPI_MANTENTable(ValoresGenerales.appContext);
        epiMantenTable.open();
        if (epiMantenTable.existsEpisFromSurvey(m_IdManten, m_nIdManten) <= 0) {
            ENCUESTA_EPISTable encuestaEpisTable = new ENCUESTA_EPISTable(ValoresGenerales.appContext);
            encuestaEpisTable.open();
            hasSurvey = encuestaEpisTable.hasSurveyQuestions(Integer.toString(m_Contrato), m_DNI);
            encuestaEpisTable.close();
        } else {
            hasSurvey = false;
        }
        return hasSurvey;
    } //hasSurvey.

    private void showSurvey() {
        Intent intent = new Intent(this, ActSurvey.class);
        intent.putExtra("parentRowId", m_nIdManten);
        // The filter is a plain string of column/value pairs. For example, contract 12 and DNI
        // "abc" give "Contrato_ID, 12; m_DNI, abc".
        intent.putExtra("surveyFilter", "Contrato_ID, " + m_Contrato + "; m_DNI, " + m_DNI);
        intent.putExtra("title", ValoresGenerales.appContext.getString(R.string.str_select_survey));
        requestSurveyResultLauncher.launch(intent);
    } //showSurvey.

    /**
     * The list is filled only for the listed customers or when either epi option equals 1. Any
     * exception from llenar_epic becomes a user message plus two log entries, so the screen stays
     * open.
     */
    private void showIPEValidation() {
        try {
            if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO()
                    || (ValoresGenerales.options.op_valida_epi == 1) || ValoresGenerales.isCustomerFERROSER_PORTUGAL()
                    || (ValoresGenerales.options.op_epic == 1)) {
                llenar_epic();
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_no_accede_epis), 1);
            Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
            logger.error(e.getMessage(), new Throwable(e.getMessage()));
        }
    } //showIPEValidation.

    /**
     * This prefers the server id and falls back to the local id. It then builds a
     * ListViewGroupAdapter grouped by DE_ESM and shows either the list or an empty-state message.
     * When validation is on, it may hide the basic edit panel.
     */
    private void llenar_epic() {
        boolean check_inicial = false;
        Cursor cEpisSurvey;
        if (m_IdManten > 0) {
            cEpi_manten = epi_mantenTable.fetchIdManten(m_IdManten, 0);
        } else {
            cEpi_manten = epi_mantenTable.fetchIdManten(0, m_nIdManten);
        }

        // Rows created before the order had a server id are stored under the local id, which is
        // why they are not found by the server-id query.
        if (cEpi_manten.getCount() == 0) {

            // si no hay IPE's con el id de la OT, se buscan por el id local y se les asigna el id de la OT
            cEpisSurvey = epi_mantenTable.fetchAllMantenEpis(0, m_nIdManten, true);
            if (cEpisSurvey != null) {
                if (cEpisSurvey.getCount() > 0 && m_IdManten > 0) {
                    // After the rows are relinked, the query is repeated with the server id, so
                    // the count check below sees the moved rows. When m_IdManten is 0, nothing is
                    // relinked and the list stays empty.
                    epi_mantenTable.updateValueString("" + m_nIdManten, "ID_MANTEN", m_IdManten);
                    cEpi_manten = epi_mantenTable.fetchIdManten(m_IdManten, 0);
                }
                cEpisSurvey.close();
            }
        }

        if (cEpi_manten!= null && cEpi_manten.getCount() > 0) {
            lblMnHdMsjEpic.setVisibility(View.GONE);
            labelEpisObligatorios.setVisibility(View.VISIBLE);
            lvMnEpic.setVisibility(View.VISIBLE);
            btnConfirmSelectedEpic.setVisibility(View.VISIBLE);
            ListViewGroupAdapter adapterLv = new ListViewGroupAdapter(ActMantenEdit.this);

            // A fresh cursor is fetched with both ids for display; cEpi_manten is used only to
            // decide whether there is anything to show.
            Cursor cursor = epi_mantenTable.fetchEpis(m_IdManten, m_nIdManten, false);
            if (cursor != null) {
                int indexId = cursor.getColumnIndexOrThrow("_id");
                int indexCheckOk = cursor.getColumnIndexOrThrow("CHECK_OK");
                int indexTexto = cursor.getColumnIndex("TEXTO");
                int indexObl = cursor.getColumnIndex("OBLIGATORIO");
                int indexEsm = cursor.getColumnIndex("DE_ESM");
                // Starting at -1 makes the first row always open a section. Headers assume the
                // rows arrive grouped by DE_ESM. For example, 0,0,1,4 produces three headers,
                // while 0,1,0 would repeat the header for 0. A value outside 0 to 4 updates
                // lastDe_Esm but adds no header.
                int lastDe_Esm = -1;
                while (cursor.moveToNext()) {
                    int de_esm = cursor.getInt(indexEsm);
                    // Cabecera de sección cada vez que cambia el origen del epi
                    if (de_esm != lastDe_Esm) {
                        if (0 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_del_mantenimiento));
                        } else if (1 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_maquina));
                        } else if (2 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_tipocomp));
                        } else if (3 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_tipoInterv));
                        } else if (4 == de_esm) {
                            adapterLv.addSectionHeaderItem(getString(R.string.str_epis_encuesta));
                        }
                        lastDe_Esm = de_esm;
                    }

                    // Once any row has CHECK_OK equal to 1, this stays true, and the adapter's
                    // checkboxes are then made inactive below.
                    if (!check_inicial) {
                        check_inicial = (cursor.getInt(indexCheckOk) == 1);
                    }

                    adapterLv.addItem(cursor.getInt(indexId), cursor.getString(indexTexto),
                            (cursor.getInt(indexCheckOk) == 1), (cursor.getInt(indexObl) == 1));
                }
                if ( !cursor.isClosed() ) {
                    cursor.close();
                }
            }

            if (check_inicial) {
                adapterLv.setChecksInactive();
            }
            lvMnEpic.setAdapter(adapterLv);
            // When validation is 1 and some obligatory epi is unmarked, the basic edit view and
            // the fragment container are hidden and only the epi panel remains, so the user has to
            // deal with the epis first.
            if ((ValoresGenerales.options.op_valida_epi == 1) && !adapterLv.obligatoriosMarcados()) {
                ir_edicion_basica = true;
                sv_edicion_basico.setVisibility(View.GONE);
                ll_epic.setVisibility(View.VISIBLE);
                ll_fragment_container.setVisibility(View.GONE);
            }

        }
        else {
            // With no epis found, only the message is shown; the confirm button's visibility is
            // not changed here.
            lvMnEpic.setVisibility(View.GONE);
            lblMnHdMsjEpic.setVisibility(View.VISIBLE);
            labelEpisObligatorios.setVisibility(View.GONE);
        }
    } //llenar_epic.

    /**
     * This runs only when the device is online, offline mode is off, and the order has a server id
     * of at least 1. The local survey rows are deleted only if every step succeeds; any failure
     * keeps them.
     */
    private void addSurveyIPEs() {
        boolean deleteNOU_MANTEN = true;
        boolean connected = FunctionsUtil.isOnline();
        ENCUESTA_EPIS_MANTENTable encuestaEpisMantenTable;
        encuestaEpisMantenTable = new ENCUESTA_EPIS_MANTENTable(ValoresGenerales.appContext);
        encuestaEpisMantenTable.open();
        // This whole branch is skipped while the order has only a local id, because the JSON
        // payload needs a server ID_MANTEN.
        if (connected && !ValoresGenerales.modoOffline && m_IdManten >= 1) {
            ContentValues filtro = new ContentValues();
            filtro.put("NOU_MANTEN", m_nIdManten);
            Cursor cEncuestasEpisMavent = encuestaEpisMantenTable.fetch(filtro);
            if (cEncuestasEpisMavent != null) {
                try {
                    if (cEncuestasEpisMavent.getCount() > 0) {
                        int id_encuestaColIndex = cEncuestasEpisMavent.getColumnIndexOrThrow("ID_ENCUESTA");
                        JSONObject encuestaJSON;
                        JSONArray encuestasJSON = new JSONArray();
                        // Each survey row becomes an object pairing its ID_ENCUESTA with the
                        // order's server id. For example, rows "7" and "9" with order 55 produce a
                        // two-element array, each element carrying ID_MANTEN 55. A row that fails
                        // to serialize is logged and skipped.
                        while (cEncuestasEpisMavent.moveToNext()) {
                            encuestaJSON = new JSONObject();
                            try {
                                encuestaJSON.put("ID_ENCUESTA", cEncuestasEpisMavent.getString(id_encuestaColIndex));
                                encuestaJSON.put("ID_MANTEN", m_IdManten);
                                encuestasJSON.put(encuestaJSON);
                            } catch (JSONException e) {
                                Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                            }
                        }
                        PropertyInfo param1 = new PropertyInfo();
                        param1.setName("jsonSurveyAnswers");
                        param1.setValue(encuestasJSON.toString());
                        List<PropertyInfo> parameters = new ArrayList<>();
                        parameters.add(param1);
                        PropertyInfo param2 = new PropertyInfo();
                        param2.setName("customer");
                        param2.setValue(ValoresGenerales.sharedPrefs.getString("customer", ""));
                        // The JSON array is sent as jsonSurveyAnswers to the addIpeFromSurvey
                        // operation.
                        WSTransport server = new WSTransport(parameters, "addIpeFromSurvey");
                        try {
                            server.send();
                            InputStream is = server.getResponse();
                            if (is != null) {
                                try {
                                    DatabaseMgr oDatabaseMgr = new DatabaseMgr(ValoresGenerales.appContext);
                                    try {
                                        oDatabaseMgr.open();
                                        // The response is parsed into the local database inside
                                        // one transaction. setTransactionSuccessful is reached
                                        // only when parse completes without an exception.
                                        oDatabaseMgr.beginTransaction();
                                        XmlResponseParser parser = new XmlResponseParser(is);
                                        parser.parse(oDatabaseMgr, false);
                                        oDatabaseMgr.setTransactionSuccessful();
                                    } catch (Exception e) {
                                        Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                                    }
                                    // endTransaction and close run in their own try block, so they
                                    // are still attempted after a parse failure. A failure here
                                    // keeps the local rows.
                                    try {
                                        oDatabaseMgr.endTransaction();
                                        oDatabaseMgr.close();
                                    } catch (Exception e) {
                                        deleteNOU_MANTEN = false;
                                        Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                                    }
                                } catch (Exception e) {
                                    deleteNOU_MANTEN = false;
                                    Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                                }
                            } else {
                                // A null response stream counts as a failure, so the local survey
                                // rows are kept.
                                deleteNOU_MANTEN = false;
                            }
                        } catch (Exception e) {
                            deleteNOU_MANTEN = false;
                            Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    deleteNOU_MANTEN = false;
                    Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
                } finally {
                    // The cursor is closed on every path out of the try block, including
                    // exceptions.
                    cEncuestasEpisMavent.close();
                }
            }
            else {
                deleteNOU_MANTEN = false;
            }
        }
        else {
            deleteNOU_MANTEN = false;
            // The offline message is shown whenever the guard fails, which includes the case where
            // the device is online but the order has no server id yet.
            FunctionsUtil.showMessageActivity(ValoresGenerales.appContext.getString(R.string.str_modo_offline), this);
        }

        // The flag also stays true when the filter matched no rows, because no send is attempted.
        // In that case the delete for the local id still runs.
        if (deleteNOU_MANTEN) {
            try {
                encuestaEpisMantenTable.deleteNOUMANTEN(m_nIdManten);
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
            }
        }
        // The table is closed in every case, but deleteNOUMANTEN errors are only logged.
        encuestaEpisMantenTable.close();
    } //addSurveyIPEs.

}
