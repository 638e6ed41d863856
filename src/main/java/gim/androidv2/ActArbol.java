/*
 * Shows a chain of drop-down lists that lets the user pick one node of a tree stored in the local
 * database, then returns the choice to the calling screen through setResult. The TipoArbol intent
 * extra picks which table helper is opened and which queries build the levels. The first level
 * fills the layout's base spinner. Each selection clears the spinners below it, reads the chosen
 * row's id and, if the child query returns more than one row, adds a new spinner with its own
 * listener, so the depth follows the data. Fields carry state across these steps: the latest valid
 * choice, whether the last query found a single row, the spinners shown, and cursors to close in
 * onDestroy.
 */
package gim.androidv2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.CLASE_DOCUMENTOTable;
import gim.androidv2.dataaccess.ENCUESTA_EPISTable;
import gim.androidv2.dataaccess.FALLOSTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.LOCALIZAMAQTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.SCSTable;
import gim.androidv2.dataaccess.TIPOCOMP32Table;
import gim.androidv2.dataaccess.TIPOINCITable;
import gim.androidv2.dataaccess.TIPORECTable;
import gim.androidv2.dataaccess.TIPO_SERVTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityGIM, which declares the bindControls hook overridden here and supplies the
 * logger passed to every FunctionsUtil.generaLog call, since no logger is declared in this class.
 */
public class ActArbol extends ActivityGIM {

    /**
     * Values accepted for the TipoArbol extra. Each one is matched in openDBandLoadData,
     * getCursorForBaseTreeData and getCursorForNextSpinner. ARBOL_ARBOL32 and ARBOL_ARBOL32ALL
     * open the same table but use different level queries and send back different extras. Any
     * other value opens no table, so the base spinner gets no adapter.
     */
    public static final String ARBOL_TIPOINCI = "tipoinci";
    public static final String ARBOL_TIPOCOMP = "tipocomp32";
    public static final String ARBOL_CAUSA_FALLO = "fallos";
    public static final String ARBOL_TIPOINTERV = "interv";
    public static final String ARBOL_ARBOL32 = "arbol32";
    public static final String ARBOL_COMPONENTE = "componente";
    public static final String ARBOL_SCS = "SCS";
    public static final String ARBOL_TIPOSERVICIO ="servicios";
    public static final String ARBOL_TIPOREC = "tiporec";
    public static final String ARBOL_ARBOL32ALL = "arbol32ALL";
    public static final String ARBOL_ENCUESTA = "encuesta";
    public static final String ARBOL_LOCALIZAMAQ = "localizamaq";
    public static final String CLASE_DOCUMENTO="clase_documento";

    /**
     * Passed as the class label to every generaLog call so log entries name this screen.
     */
    private static final String CLASS_NAME = "ActArbol";

    /**
     * Contract id from the Contrato_ID extra. It is concatenated straight into SQL text in most
     * queries, and an empty value takes separate branches in the LOCALIZAMAQ, TIPOREC and ARBOL32
     * queries.
     */
    private String m_Contrato_ID = "";
    /**
     * Stays empty until a row whose id is neither 0 nor -1 is selected; clickbtnAceptar refuses to
     * return while it is empty.
     */
    private String m_SelectedArbolId = "";
    private String m_DNI = "";
    /**
     * Description column of the latest valid selection, sent back as SelectedDescrip and, for some
     * tree types, as TEXTO or texto.
     */
    private String m_SelectedDescrip = "";
    private String m_TipoArbol = "";
    private String m_filtro = "";
    /**
     * Target node for the automatic selection chain run by autoselect; cleared once the chain
     * reaches its last level.
     */
    private String m_id_arbol = "";
    /**
     * Intent extra key. When the caller sets it, clickbtnAceptar compares its int value with the
     * number of levels chosen and skips the customer-specific last-level checks.
     */
    public static final String MANDATORY_LEVEL = "MANDATORY_LEVEL";
    /**
     * Column positions in every cursor fed to a spinner: index 1 holds the row id and index 2 the
     * text shown. Any helper query used here must keep that column order.
     */
    private static final int DESCRIPCION = 2;
    private static final int ARBOL_ID = 1;
    /**
     * Read from the mIdFallo extra, and only when the customer flag in getIntents holds and the
     * tree is fallos; a value above 0 makes openDBandLoadData load m_ids_fallos.
     */
    private int mIdTipoInciSelected;
    /**
     * Comma-separated id list inserted inside an SQL IN (...) clause for the fallos tree; while it
     * is empty, no id restriction is added.
     */
    private String m_ids_fallos = "";
    /**
     * Only read when TipoArbol is SCS; passed with the first-level SCS query.
     */
    private int idTipocompSCS = 0;
    /**
     * Parsed from the string extra tipoOt. It stays 0 when the extra is missing, empty or not
     * numeric, and it picks the extra TIPO_MANTEN values in the intervention query.
     */
    private int m_tipoOt = 0;

    /**
     * True when the latest level query returned exactly one row. getCursorForNextSpinner resets it
     * to false before each child query, and clickbtnAceptar reads it to decide whether the chosen
     * node counts as a final level.
     */
    private boolean ultimoRegistro = false;

    /**
     * Number of levels autoselect has already selected in the current chain; the chain's next
     * spinner index.
     */
    int contador = 0;

    /**
     * Ancestor chain built by autoselect: the target id first, then each parent id up to -1.
     */
    List<String> list = new ArrayList<String>();

    /**
     * manejadores de acceso a tablas
     */
    ARBOL32Table arbol32Table = new ARBOL32Table(this);
    /**
     * Each table helper is built with this activity as context when the object is created. Only
     * the one matching TipoArbol is opened in openDBandLoadData, and onDestroy calls close on
     * every one of them.
     */
    INTERVTable intervTable = new INTERVTable(this);
    TIPOCOMP32Table tipocompTable = new TIPOCOMP32Table(this);
    FALLOSTable fallosTable = new FALLOSTable(this);
    TIPOINCITable tipoinciTable = new TIPOINCITable(this);
    LOCALIZAMAQTable localizamaqtable = new LOCALIZAMAQTable(this);
    TIPO_SERVTable tiposervTable = new TIPO_SERVTable(this);
    ENCUESTA_EPISTable encuesta_episTable = new ENCUESTA_EPISTable(
            this);
    MAQUINATable maquinaTable = new MAQUINATable(this);
    TIPORECTable tipoRecTable = new TIPORECTable(this);
    SCSTable scsTable = new SCSTable(this);
    CLASE_DOCUMENTOTable clase_documentoTable = new CLASE_DOCUMENTOTable(this);

    /* controls */
    Spinner spinner;
    /**
     * Filter row, made visible only for the componente tree; its visibility also changes where
     * locateSpinnerIntoView inserts new spinners.
     */
    LinearLayout BuscarxFiltro;
    EditText txtBuscarxFiltro;
    /**
     * Container that receives the spinners created for deeper levels and loses them again in
     * cleanFollowingViewsIfNeeded.
     */
    LinearLayout llAr1;

    /**
     * Cursors stay in use by their SimpleCursorAdapter while the spinner is shown, so they are
     * kept here and closed in onDestroy instead of right after the query.
     */
    ArrayList<Cursor> cursores = new ArrayList<Cursor>();

    // Todos los spinners que se mostraran en el arbol. Solo se mostraran los
    // spinners necesarios
    List<Spinner> spinners = new ArrayList<Spinner>();

	/*--------------* 
	 * Overrides    *
	 *--------------*/
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before getIntents and openDBandLoadData, because
        // loading reads BuscarxFiltro and the base spinner. Any exception here only shows a toast
        // and a log entry, and the activity stays open.
        try {
            // Always call the superclass first
            super.onCreate(savedInstanceState);

            // Must run before bindControls, since findViewById searches the view tree set here.
            setContentView(R.layout.arbolv2);

            // Init all controls from layout
            bindControls();

            // Prevenir el cerrado del dialog con el toque del dedo.
            setFinishOnTouchOutside(false);

            // Get data from previous intent
            getIntents();

            // Open database and load table data
            openDBandLoadData();

            // Fix Activity title
            setTitleFromIntent();
        } catch (Exception ex) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  "
                    + ex.getMessage(), Toast.LENGTH_LONG);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, ex);
        }
    }

    /*
     * Inicializar todos los controles del layout
     * (non-Javadoc)
     * @see gim.androidv2.ActivityGIM#bindControls()
     */
    @Override
    protected void bindControls() {
        // The base spinner holds the first level and also serves as the template whose layout
        // params createNewSpinner copies.
        spinner = findViewById(R.id.spArArbol1);
        BuscarxFiltro = findViewById(R.id.ll_BuscarxFiltro);
        txtBuscarxFiltro = findViewById(R.id.txtBuscarxFiltro);
        llAr1 = findViewById(R.id.llAr1);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is stored, so after recreation onCreate rebuilds the whole tree from the
        // intent extras.
        super.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onUserInteraction()
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only cursors recorded in cursores are closed here; child cursors that
        // prepareAndDisplayNextSpinner rejects are closed at that point instead.
        for (Cursor c : cursores) {
            if (c != null) {
                c.close();
            }
        }
        // close is called on every helper whether or not openDBandLoadData opened it.
        if (arbol32Table != null) {
            arbol32Table.close();
        }
        if (intervTable != null) {
            intervTable.close();
        }
        if (fallosTable != null) {
            fallosTable.close();
        }
        if (clase_documentoTable != null) {
            clase_documentoTable.close();
        }
        if (tipoinciTable != null) {
            tipoinciTable.close();
        }
        if (localizamaqtable != null) {
            localizamaqtable.close();
        }
        if (tipocompTable != null) {
            tipocompTable.close();
        }
        if (tiposervTable != null) {
            tiposervTable.close();
        }
        if (encuesta_episTable != null) {
            encuesta_episTable.close();
        }
        if (maquinaTable != null) {
            maquinaTable.close();
        }
        if (tipoRecTable != null) {
            tipoRecTable.close();
        }
        if (scsTable != null) {
            scsTable.close();
        }
    }

	/*--------------* 
	 * Common       *
	 *--------------*/

    private void getIntents() {
        // Each group of extras is read inside its own try, so a failure in one group is logged
        // without stopping the others.
        try {
            // getStringExtra yields null when the extra is absent, so m_Contrato_ID can be null
            // here; only a non-empty value is checked.
            m_Contrato_ID = getIntent().getStringExtra("Contrato_ID");
            if (m_Contrato_ID != null && !m_Contrato_ID.isEmpty()) {
                // El contrato se usa como valor numérico en las consultas
                Long.parseLong(m_Contrato_ID);
            }
            // Arbol al que se filtrará, ej ARBOL32
            m_TipoArbol = getIntent().getStringExtra("TipoArbol");
        } catch (Exception ex) {
            FunctionsUtil
                    .showMessage(
                            getString(R.string.str_error_contrato),
                            Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getIntents (1):", logger, ex);
            m_TipoArbol = "";
        }

        try {
            // A missing DNI becomes an empty string, because the componente query embeds it inside
            // quotes.
            m_DNI = getIntent().getStringExtra("m_DNI");
            if (m_DNI == null)
                m_DNI = "";
        } catch (Exception ex) {
            FunctionsUtil.showMessage(
                    getString(R.string.str_error_dni), Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getIntents (2):", logger, ex);
        }

        try {
            // m_filtro and m_id_arbol stay null when the extra is absent; their later uses check
            // for null before comparing.
            m_filtro = getIntent().getStringExtra("filtro");
        } catch (Exception ex) {
            m_filtro = "";
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getIntents (3):", logger, ex);
        }
        try {
            m_id_arbol = getIntent().getStringExtra("id_arbol");
        } catch (Exception ex) {
            m_id_arbol = "";
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getIntents (4):", logger, ex);
        }
        // The literal "SCS" equals ARBOL_SCS; the default 0 applies when the caller passes no
        // component type.
        if (m_TipoArbol.equals("SCS")) {
            try {
                idTipocompSCS = getIntent().getIntExtra("idTipocompSCS", 0);
            } catch (Exception ex) {
                idTipocompSCS = 0;
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getIntents (5):", logger, ex);
            }
        }
        // Only this customer flag combined with the fallos tree reads mIdFallo; otherwise
        // mIdTipoInciSelected keeps its default 0.
        if (ValoresGenerales.isCustomerFIBRATEL()) {
            if (m_TipoArbol.equals(ARBOL_CAUSA_FALLO)) {
                try {
                    mIdTipoInciSelected = getIntent().getIntExtra("mIdFallo", 0);
                } catch (Exception ex) {
                    mIdTipoInciSelected = 0;
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getIntents (6):", logger, ex);
                }
            }
        }

        try {
            // The value arrives as text, so "5" becomes 5. A missing or empty extra keeps 0, and
            // non-numeric text is logged and also leaves 0.
            String tipoOtStr = getIntent().getStringExtra("tipoOt");
            if (tipoOtStr != null && !tipoOtStr.isEmpty()) {
                m_tipoOt = Integer.parseInt(tipoOtStr);
            }
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getIntents (7):", logger, ex);
        }
    }

    /**
     * Open database and load data
     */
    private void openDBandLoadData() {
        // Tipo de arbol a mostrar
        if (!m_TipoArbol.equals("")) {
            // Each case sets the window title and opens only the helper whose queries the tree
            // will use. Both ARBOL32 variants open arbol32Table, and only componente shows the
            // filter row.
            switch (m_TipoArbol) {
                case ARBOL_TIPOINCI:
                    setTitle(R.string.str_tipo_incidencia);
                    tipoinciTable.open();
                    break;
                case ARBOL_TIPOCOMP:
                    setTitle(R.string.str_tipo_equipo);
                    tipocompTable.open();
                    break;
                case ARBOL_TIPOREC:
                    setTitle(R.string.str_tipo_recambio);
                    tipoRecTable.open();
                    break;
                case ARBOL_CAUSA_FALLO:
                    setTitle(R.string.str_causa_fallo);
                    fallosTable.open();
                    break;
                case ARBOL_TIPOINTERV:
                    setTitle(R.string.str_tipo_intervencion);
                    intervTable.open();
                    break;
                case ARBOL_ARBOL32ALL:
                case ARBOL_ARBOL32:
                    setTitle(R.string.str_arbol);
                    arbol32Table.open();
                    break;
                case ARBOL_COMPONENTE:
                    BuscarxFiltro.setVisibility(View.VISIBLE);
                    setTitle(R.string.str_componente);
                    maquinaTable.open();
                    break;
                case ARBOL_TIPOSERVICIO:
                    setTitle(R.string.str_servicios);
                    tiposervTable.open();
                    break;
                case ARBOL_SCS:
                    setTitle(R.string.str_scs);
                    scsTable.open();
                    break;
                case ARBOL_ENCUESTA:
                    setTitle(R.string.str_encuesta);
                    encuesta_episTable.open();
                    break;
                case ARBOL_LOCALIZAMAQ:
                    setTitle(R.string.str_localiza_maq);
                    localizamaqtable.open();
                    break;
                case CLASE_DOCUMENTO:
                    setTitle(R.string.str_clase_documentos);
                    clase_documentoTable.open();
                    break;
            }
            // m_ids_fallos has to be loaded before LoadArbol, because the first-level fallos query
            // reads it.
            if (ValoresGenerales.isCustomerFIBRATEL()) {
                if (m_TipoArbol.equals(ARBOL_CAUSA_FALLO)) {
                    if (mIdTipoInciSelected > 0) {
                        getIdsFallosFromTipoInci();
                    }
                }
            }
            // Runs only when a tree type was given; an empty type shows the undefined-tree message
            // and leaves the spinner without an adapter.
            LoadArbol();
        } else
            FunctionsUtil.showMessage(
                    getString(R.string.str_msj_no_definido_tipo_arbol),
                    Toast.LENGTH_LONG);
    }

    /**
     * fallosTable was opened in the switch just before this is called, so the helper can query the
     * ids linked to mIdTipoInciSelected.
     */
    private void getIdsFallosFromTipoInci() {
        m_ids_fallos = fallosTable.getIdsFallosFromTipoInci(mIdTipoInciSelected);
    }

    /**
     * Called after openDBandLoadData, so a Title extra overrides the title chosen for the tree
     * type.
     */
    private void setTitleFromIntent() {
        if (getIntent().hasExtra("Title"))
            setTitle(getIntent().getStringExtra("Title"));
    }

    /**
     * Cargar el arbol de datos.
     *  a) Obtener datos b) Rellenar primer spinner c) Fijar listener para que
     * el resto de spinners se carguen en cadena. (Esto debe permitir un nivel de
     * spinners ilimitado)
     */
    protected void LoadArbol() {
        // The base query runs with no search text, and with buscarEnFiltro false so the base
        // spinner becomes index 0 of spinners. The listener is attached after the adapter, and the
        // spinner reports its initial selection once it is laid out, which starts the chain of
        // child levels.
        try {
            Cursor c = getCursorForBaseTreeData("", false);
            setListennerForNextSpinner(true, spinner);
            // Recorded even when null; onDestroy skips null entries.
            cursores.add(c);

        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "LoadArbol", logger, e);
            FunctionsUtil.showMessage(
                    this.getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Obtener el cursor con el arbol base a utilizar para cargar datos sobre el
     * primer spinner
     *
     * @param textoABuscar
     * @return
     */
    private Cursor getCursorForBaseTreeData(String textoABuscar,
                                            boolean buscarEnFiltro) {
        // Stays null for an unmatched tree type, which skips the adapter setup at the end.
        Cursor c = null;

        StringBuilder sbLocalizaMaq = new StringBuilder();

        switch (m_TipoArbol) {
            case ARBOL_TIPOINCI:
                // For the customers tested here, the root incidents are limited to billing
                // contracts linked to the centre whose id is in m_Contrato_ID. The A2 alias and
                // the ordering belong to the helper's own query.
                if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
                    //Solo pueden seleccionar incidencias del contrato correspondiente a la centro_contrato_fact
                    StringBuilder sbWhere0 = new StringBuilder();
                    sbWhere0.append(" ID_CONTRATO_FACT IN (select id_contrato_fact from centro_contrato_fact where ID_CENTRO= ");
                    sbWhere0.append(m_Contrato_ID)
                            .append(")")
                            .append(" and  A2.ID_ORIG = -1 ");
                    c = tipoinciTable.fetchWherev2Acciona(sbWhere0.toString());
                } else {
                    StringBuilder sbWhere0 = new StringBuilder();
                    // Contract visibility rule reused by most trees with a different TIPOARBOL
                    // code: a row is kept if CONTRATOS_ARBOL links it to this contract, or if no
                    // other contract claims it. ID_ORIG = -1 keeps the roots. For example, a row
                    // linked only to contract 7 appears for 7, is hidden for 8, and an unlinked
                    // row appears for every contract.
                    sbWhere0.append(" (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                            .append("31")
                            .append(" AND IDCONTRATO = ")
                            .append(m_Contrato_ID)
                            .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                            .append("31")
                            .append(" AND IDCONTRATO <> ")
                            .append(m_Contrato_ID)
                            .append(" )) AND ID_ORIG = -1")
                            .append(" order by texto asc");
                    c = tipoinciTable.fetchWherev2(sbWhere0.toString());
                }
                break;
            case ARBOL_LOCALIZAMAQ:
                StringBuilder sbWhere = new StringBuilder();
                // Starts from the lowest nivel that has rows for this contract, so the first
                // spinner shows the top populated level rather than a fixed root.
                sbWhere.append("nivel");
                sbWhere.append(" IN");
                sbWhere.append(" (SELECT MIN(");
                sbWhere.append("nivel");
                sbWhere.append(") FROM ");
                sbWhere.append("localizamaq");
                sbWhere.append(" where ");
                sbWhere.append("CONTRATO");
                sbWhere.append("=");
                sbWhere.append(m_Contrato_ID);
                sbWhere.append(")");

                if (!m_Contrato_ID.equals("")) {
                    // Si tiene algún registro con el contrato
                    sbWhere.append(" AND ( " + "CONTRATO" + " = " + m_Contrato_ID + " )");
                }
                //Solo por obtener el primer nivel con datos
                Cursor curLocaliza = localizamaqtable.fetchfArbolWhere(sbWhere.toString());
                // Walks the top-level rows and gathers into sbLocalizaMaq the ids that may be
                // shown. The cursor is positioned explicitly for row 0 and advanced only from the
                // second iteration on.
                curLocaliza.moveToFirst();
                for (int i = 0; i < curLocaliza.getCount(); i++) {
                    if (i > 0)
                        curLocaliza.moveToNext();
                    //Si se ha elegido un contrato
                    if (!m_Contrato_ID.equals("")) {
                        String idRow = curLocaliza.getString(curLocaliza.getColumnIndex("ID"));
                        String contratoRow = curLocaliza.getString(curLocaliza.getColumnIndex("CONTRATO")).trim();
                        //Hay datos para el contrato
                        if (contratoRow.equals(m_Contrato_ID)) {
                            sbLocalizaMaq.append(idRow).append(",");
                            continue;
                        }
                        //si tiene hijos de contrato
                        if (tieneContratov2(idRow)) {
                            sbLocalizaMaq.append(curLocaliza.getString(curLocaliza.getColumnIndex("ID"))).append(",");
                        } else
                            sbLocalizaMaq.append("");
                    } else {
                        //No se esta utilizando ningún contrato
                        sbLocalizaMaq.append(curLocaliza.getString(curLocaliza.getColumnIndex("ID"))).append(",");
                    }
                }
                // The id list ends with a comma; split drops the trailing empty piece. For "5,7,"
                // the pieces are 5 and 7, and the loop appends " AND ( ID=5 OR  ID=7) " to
                // sbWhere.
                String ids = sbLocalizaMaq.toString();
                if (!ids.trim().equals("")) {
                    StringBuilder idsWhere = new StringBuilder();
                    String[] id = ids.split(",");
                    for (int i = 0; i < id.length; i++) {
                        if (i == 0)
                            idsWhere.append(" AND (");
                        if (!id[i].equals("")) {
                            if (i > 0)
                                idsWhere.append(" OR ");
                            idsWhere.append(" " + "ID" + "=" + id[i]);
                        }
                        if (i == id.length - 1) {
                            idsWhere.append(") ");
                        }
                    }
                    sbWhere.append(idsWhere.toString());
                }


                // This cursor only served to collect ids, so it is closed before the query that
                // feeds the spinner.
                curLocaliza.close();

                c = localizamaqtable.fetchWherev2(sbWhere.toString(), "TEXTO");
                break;
            case ARBOL_TIPOCOMP:
                // The filter value ALL drops the contract rule and shows every root; a null filter
                // falls through to the contract-restricted query.
                if (m_filtro != null && m_filtro.equals("ALL")) {
                    StringBuilder sbWhere1 = new StringBuilder();
                    sbWhere1.append(" ID_ORIG")
                            .append(" =-1");
                    c = tipocompTable.fetchWherev(sbWhere1.toString(), "TEXTO");
                } else {
                    StringBuilder sbWhere1 = new StringBuilder();
                    sbWhere1.append(" (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("21")
                            .append(" AND IDCONTRATO = ")
                            .append(m_Contrato_ID)
                            .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("21")
                            .append(" AND IDCONTRATO <> ")
                            .append(m_Contrato_ID)
                            .append(" )) AND ID_ORIG =-1");
                    c = tipocompTable.fetchWherev(sbWhere1.toString(),
                            "TEXTO");
                }

                break;
            case ARBOL_ENCUESTA:
                // The helper builds the first survey level from the contract and the DNI.
                c = encuesta_episTable.fetchFirstLevel(m_Contrato_ID, m_DNI);
                c.moveToFirst();
                break;
            case ARBOL_TIPOREC:
                String where;
                where = "";
                // With no contract, the where text stays empty and the helper's own default
                // selection applies.
                if (!m_Contrato_ID.equals("")) {
                    where = " (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = " + "24" + " AND IDCONTRATO = "
                            + m_Contrato_ID + ") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = " + "24" + " AND IDCONTRATO <> "
                            + m_Contrato_ID + " ))" + " AND ID_ORIG =-1";
                }
                c = tipoRecTable.fetchWhereSpinner(where);
                c.moveToFirst();
                break;
            case ARBOL_CAUSA_FALLO:
                StringBuilder sbWhere1 = new StringBuilder();
                // The id restriction is added only for this customer and only when the id list is
                // not empty. The contract clause is wrapped in an extra pair of brackets so the
                // added AND applies to all of it.
                if (ValoresGenerales.isCustomerFIBRATEL() && !m_ids_fallos.equals("")) {
                    sbWhere1.append(" ((ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                            .append("23")
                            .append(" AND IDCONTRATO = ")
                            .append(m_Contrato_ID)
                            .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                            .append("23")
                            .append(" AND IDCONTRATO <> ")
                            .append(m_Contrato_ID)
                            .append(" )) AND ID_ORIG =-1");
                    sbWhere1.append(") AND ID IN (");
                    sbWhere1.append(m_ids_fallos);
                    sbWhere1.append(")");
                    sbWhere1.append("  order by texto");
                } else {
                    sbWhere1.append(" (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                            .append("23")
                            .append(" AND IDCONTRATO = ")
                            .append(m_Contrato_ID)
                            .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                            .append("23")
                            .append(" AND IDCONTRATO <> ")
                            .append(m_Contrato_ID)
                            .append(" )) AND ID_ORIG =-1");
                    sbWhere1.append("  order by texto");
                }
                c = fallosTable.fetchWherev2(sbWhere1.toString());
                break;
            case ARBOL_ARBOL32ALL:
                StringBuilder sbWhere2 = new StringBuilder();
                // The ALL variant ignores contracts and takes the lowest nivel found anywhere in
                // arbol32.
                sbWhere2.append("nivel IN (SELECT MIN(nivel) FROM arbol32  )");
                c = arbol32Table.countfetchWherev3(sbWhere2.toString(), "  TEXTO ");
                c.moveToFirst();
                break;
            case ARBOL_ARBOL32:
                String where1 = "";
                // With a contract, the first level is the lowest nivel among that contract's rows,
                // restricted to those rows; without one it is the lowest nivel of the whole table.
                if (!m_Contrato_ID.equals("")) {
                    // Si tiene algún registro con el contrato
                    where1 = " NIVEL IN (SELECT MIN(NIVEL) FROM ARBOL32 where CONTRATO = "
                            + m_Contrato_ID
                            + ") AND (CONTRATO = "
                            + m_Contrato_ID + ")";
                } else {
                    // Obtener el primer nivel sin filtrar por contrato
                    where1 = " NIVEL IN (SELECT MIN(NIVEL) FROM ARBOL32 )";
                }
                // The localized text is passed as the third argument of the helper's query
                // together with the where text and the sort column.
                String titulo = ValoresGenerales.appContext.getString(R.string.str_select_departmental_tree);
                c = arbol32Table.fetchWherev2(where1, "TEXTO",
                        "  "+titulo);
                break;
            case ARBOL_SCS:
                // Roots whose id appears in SCS_TIPOCOMP joined with CTE_Abre; idTipocompSCS goes
                // to the helper as a separate argument.
                c = scsTable.fetchWhereSCSTipocomp(" ID_ORIG =-1 AND ID IN (SELECT SCS_TIPOCOMP.ID_SCS FROM SCS_TIPOCOMP INNER JOIN CTE_Abre ON SCS_TIPOCOMP.ID_TIPOCOMP=CTE_Abre.id)",
                        idTipocompSCS);
                break;

            case ARBOL_COMPONENTE:
                // Single quotes are doubled so the DNI and the search text stay inside their SQL
                // string literals; O'Neil becomes O''Neil. The search matches anywhere in texto
                // through LIKE with % on both sides.
                String sqlWhere = "MAQ_COMP = 1 AND DNIORIG ='" + m_DNI.replace("'", "''") + "'";
                if (textoABuscar != null && !textoABuscar.isEmpty()) {
                    // Aplicar filtrado
                    sqlWhere += " AND texto LIKE '%"
                            + textoABuscar.replace("'", "''") + "%' ";
                }
                c = maquinaTable.fetchWherespinerComponente(sqlWhere);
                c.moveToFirst();
                break;

            case ARBOL_TIPOSERVICIO:
                StringBuilder sbWhere4 = new StringBuilder();
                // Takes the rows whose ID_ORIG equals the smallest ID_ORIG in TIPO_SERV, treating
                // them as the first level.
                sbWhere4.append(" ID_ORIG IN (SELECT MIN(ID_ORIG) FROM TIPO_SERV  )");
                c = tiposervTable.countfetchWherev3(sbWhere4.toString(), "");
                c.moveToFirst();
                break;
            case ARBOL_TIPOINTERV:
                StringBuilder sb = new StringBuilder();
                sb.append(" (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("22")
                        .append(" AND IDCONTRATO = ")
                        .append(m_Contrato_ID)
                        .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("22")
                        .append(" AND IDCONTRATO <> ")
                        .append(m_Contrato_ID)
                        .append(" )) AND ID_ORIG =-1");

                    //En QUIRONSALUD hay que filtrar las intervenciones según tipo de OT
                    if (ValoresGenerales.isCustomerQUIRONSALUD()) {
                        // Value 0 is always allowed, and the work order type adds at most one
                        // more. For example, m_tipoOt 5 gives " AND TIPO_MANTEN IN (0, 1)", 2 and
                        // 14 both add 2, 8 adds 3, and any other type leaves "IN (0)".
                        String tipoMantenFilter = " AND TIPO_MANTEN IN (0";
                        switch (m_tipoOt) {
                            case 2:
                                tipoMantenFilter += ", 2";
                                break;
                            case 5:
                                tipoMantenFilter += ", 1";
                                break;
                            case 8:
                                tipoMantenFilter += ", 3";
                                break;
                            case 14:
                                tipoMantenFilter += ", 2";
                                break;
                            default: break;
                        }
                        tipoMantenFilter += ")";
                        sb.append(tipoMantenFilter);
                    }

                c = intervTable.fetchWherev2(sb.toString());
                break;
            case CLASE_DOCUMENTO:
                StringBuilder sbClaseDoc = new StringBuilder();
                // Same contract rule with code 72, sorted by texto within the where text itself.
                sbClaseDoc.append(" (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("72")
                        .append(" AND IDCONTRATO = ")
                        .append(m_Contrato_ID)
                        .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("72")
                        .append(" AND IDCONTRATO <> ")
                        .append(m_Contrato_ID)
                        .append(" )) AND ID_ORIG =-1  order by texto");
                c = clase_documentoTable.fetchWherev2(sbClaseDoc.toString());
                break;
        }
        // Shared by every tree type: ultimoRegistro records a one-row result, and the adapter
        // shows the column named at index DESCRIPCION in android.R.id.text1. A filter search goes
        // through here too, replacing the base spinner's adapter.
        if (c != null) {
            // Si solo hay un registro es el último nivel
            ultimoRegistro = c.getCount() == 1;
            c.moveToFirst();
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    R.layout.spinner_item, c, new String[] { c.getColumnName(DESCRIPCION) },
                    new int[] { android.R.id.text1 }, 0);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // A filter search reuses the base spinner, which is already at index 0, so adding it
            // again would list it twice.
            if(!buscarEnFiltro)// no agregar al último spinner
                spinners.add(spinner);
        }
        return c;
    }

    /**
     * Limpiar los spinners siguientes al seleccionado (o todos los demás excepto
     * el primero si un nuevo spinner base es seleccionado).
     *
     * @param first
     * @param currentSpinner
     */
    private void cleanFollowingViewsIfNeeded(boolean first, Spinner currentSpinner) {
        // Mantener todos los objetos si estamos en el primer spinner,
        // empezar a limpiar a partir del segundo
        // 1- Eliminar los Spinner (solo si no es el spinner inicial)
        if (first) {
            // A new choice in the base spinner keeps index 0 and removes every deeper spinner from
            // the layout, then trims the list back to one entry.
            for (int i = 1; i < spinners.size(); i++) {
                llAr1.removeView(spinners.get(i));
            }
            // 2- Vaciar la lista
            while (spinners.size() > 1) {
                spinners.remove(1);
            }
        } else {
            // Si tiene más de un spinner por debajo hay que eliminarlos todos
            // desde dicha posición
            if (spinners.contains(currentSpinner)
                    && (currentSpinner != spinners.get(spinners.size() - 1))) {
                // Only when the changed spinner is not the deepest one. For example, with four
                // spinners and position 1, views 2 and 3 are removed and index 2 is removed twice,
                // leaving two entries.
                int position = spinners.indexOf(currentSpinner);
                // Indice del primer spinner a eliminar
                int startIndex = position + 1;
                // 1- Eliminar los Spinner (solo si no es el spinner
                // inicial), desde start index
                for (int i = startIndex; i < spinners.size(); i++) {
                    llAr1.removeView(spinners.get(i));
                }
                // 2- Vaciar la lista desde la startIndex
                while (position < spinners.size() - 1) {
                    spinners.remove(startIndex);
                }
            }
        }
    }

    /**
     * Obtener datos del elemento seleccionado
     *
     * @param parent
     * @param position
     * @return
     */
    private String getDataOfSelectedItem(AdapterView<?> parent, int position) {
        // Items of a SimpleCursorAdapter are its cursor moved to that position, so the columns are
        // read by index.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        // idPadre and idArbol read the same ARBOL_ID column, so the selected row id doubles as the
        // parent id for the next level's query.
        String idPadre = c.getString(ARBOL_ID);
        // Si no hay ningún elemento válido seleccionado no se devuelve nada
        if (idPadre.equals("0") || idPadre.equals("-1")) {
            // Rows with id 0 or -1 are not selectable. A null result leaves m_SelectedArbolId and
            // m_SelectedDescrip at their previous values and shows no child spinner.
            return null;
        } else {
            String idArbol = c.getString(ARBOL_ID);
            String descrip = c.getString(DESCRIPCION);

            // Recorded on every valid selection at any depth, so clickbtnAceptar always returns
            // the deepest level last chosen.
            m_SelectedArbolId = idArbol;
            m_SelectedDescrip = descrip;
            return idPadre;
        }
    }

    /**
     * Preparar el siguiente spinner a mostrar.
     *  a) Crear el nuevo spinner b) Obtener cursor de datos para el siguiente
     * spinner c) Ubicar spinner en el layout d) Cargar datos en el siguiente
     * Spinner
     *
     * @param idPadre
     */
    private void prepareAndDisplayNextSpinner(String idPadre) {
        // a) Crear el nuevo spinner
        Spinner newSp = createNewSpinner();
        // b) Obtener cursor de datos para el siguiente spinner
        Cursor c = getCursorForNextSpinner(idPadre);

        // c) Si hay datos en el cursor -> cargar el spinner
        if ((c != null) && (c.getCount() > 1)) {
            // d) Ubicar spinner en el layout
            locateSpinnerIntoView(newSp);
            // e) Cargar datos en el siguiente Spinner
            loadDataIntoNextSpinner(c, newSp);
            // The listener is set only after the adapter, and it is not the base listener, so a
            // change here clears only the spinners below newSp.
            setListennerForNextSpinner(false, newSp);
        } else if (c != null) {
            // A cursor with one row is closed without a spinner, and ultimoRegistro stays true,
            // marking the chosen node as the last level. A spinner is created in every case, but
            // it is added to the layout only when more than one row came back.
            c.close();
        }
    }

    /**
     * Crear un spinner nuevo usando todos los parámetros del primero.
     *
     * @return The new spinner object
     */
    private Spinner createNewSpinner() {
        // Copies the base spinner's layout params so each new level sizes and aligns like the
        // first one.
        Spinner newSp = new Spinner(this);
        newSp.setLayoutParams(spinner.getLayoutParams());
        newSp.setPromptId(R.string.promptArbol);
        return newSp;
    }

    /**
     * Obtener el cursor para los datos del siguiente spinner
     *
     * @param idPadre
     * @return
     */
    private Cursor getCursorForNextSpinner(String idPadre) {
        Cursor c = null;
        try {
            // Reset before each child query; only a one-row result sets it again, so a node with
            // zero children leaves it false.
            ultimoRegistro = false;
            // intentar cargar más datos en cascada
            String where = "ID_ORIG" + " = " + idPadre;
            switch (m_TipoArbol) {
                case ARBOL_TIPOREC:
                    where = "ID_ORIG" + " IN (" + idPadre + ")";
                    where += " AND (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = " + "24" + " AND IDCONTRATO = "
                            + m_Contrato_ID + ") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = " + "24" + " AND IDCONTRATO <> "
                            + m_Contrato_ID + " )" + ")";
                    c = tipoRecTable.fetchWhereSpinner(where);
                    c.moveToFirst();
                    break;
                case ARBOL_ARBOL32ALL:
                    where = "ID_ORIG" + " = " + idPadre;
                    c = arbol32Table.countfetchWherev3(where, "TEXTO");
                    break;
                case ARBOL_ARBOL32:
                    // where busca los hijos de dicho subnivel
                    if (m_Contrato_ID.equals("")) {
                        where = "ID_ORIG" + " = " + idPadre;

                    } else {
                        // With a contract, a node that tieneContratov2 links to contract rows
                        // lists all its children. Otherwise, children are limited to this contract
                        // unless the contract is "0". Without a contract, no filter is added.
                        if (tieneContratov2(idPadre)) {
                            where = "ID_ORIG" + " = " + idPadre;
                        } else {
                            where = "ID_ORIG" + " = " + idPadre;
                            if (!m_Contrato_ID.equals("0"))
                                where += " AND " + "CONTRATO" + " = " + m_Contrato_ID;
                        }
                    }
                    c = arbol32Table.countfetchWherev2(where, "TEXTO");
                    break;
                case ARBOL_LOCALIZAMAQ:
                    where = "ID_ORIG" + " = " + idPadre + " order by texto ";
                    c = localizamaqtable.countfetchWherev2(where);
                    break;
                case ARBOL_TIPOCOMP:
                    where = "ID_ORIG" + " = " + idPadre + " order by texto ";
                    c = tipocompTable.countfetchWherev2(where);
                    break;
                case ARBOL_TIPOSERVICIO:
                    where = "ID_ORIG" + " = " + idPadre;
                    c = tiposervTable.countfetchWherev3(where, "TEXTO");
                    break;
                case ARBOL_ENCUESTA:
                    c = encuesta_episTable.fetchChildren(idPadre);
                    break;
                case ARBOL_COMPONENTE:
                    where = "ID_ORIG" + " = -1";
                    c = maquinaTable.fetchWherespinerComponente(where);
                    c.moveToFirst();
                    break;

                case ARBOL_CAUSA_FALLO:
                    StringBuilder sbWhere = new StringBuilder();
                    // Child fallos follow the same rule as the first level: contract rule with
                    // code 23, plus the m_ids_fallos restriction for this customer when the list
                    // is not empty.
                    if (ValoresGenerales.isCustomerFIBRATEL() && !m_ids_fallos.equals("")) {
                        sbWhere.append("ID_ORIG")
                                .append(" = ").append(idPadre);
                        sbWhere.append(" AND (");
                        sbWhere.append("ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                                .append("23")
                                .append(" AND IDCONTRATO = ")
                                .append(m_Contrato_ID)
                                .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                                .append("23")
                                .append(" AND IDCONTRATO <> ")
                                .append(m_Contrato_ID)
                                .append(" )");
                        sbWhere.append(") AND ID IN (");
                        sbWhere.append(m_ids_fallos);
                        sbWhere.append(")");
                    } else {
                        sbWhere.append("ID_ORIG")
                                .append(" = ").append(idPadre);

                        sbWhere.append(" AND (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                                .append("23")
                                .append(" AND IDCONTRATO = ").append(m_Contrato_ID)
                                .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ")
                                .append("23")
                                .append(" AND IDCONTRATO <> ")
                                .append(m_Contrato_ID)
                                .append(" )")
                                .append(")");
                    }
                    c = fallosTable.countfetchWherev2(sbWhere.toString());
                    break;
                case ARBOL_SCS:
                    where = "ID_ORIG" + " = " + idPadre;
                    c = scsTable.countfetchWherev2(where);
                    break;
                case ARBOL_TIPOINTERV:
                    StringBuilder sb = new StringBuilder();
                    sb.append("ID_ORIG")
                            .append(" = ").append(idPadre);
                    sb.append(" AND (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("22")
                            .append(" AND IDCONTRATO = ")
                            .append(m_Contrato_ID)
                            .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("22")
                            .append(" AND IDCONTRATO <> ")
                            .append(m_Contrato_ID)
                            .append(" ))");

                    c = intervTable.countfetchWherev2(sb.toString());
                    break;
                case ARBOL_TIPOINCI:
                    if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
                        //Solo pueden seleccionar incidencias del contrato correspondiente a la centro_contrato_fact
                        StringBuilder sbWhere0 = new StringBuilder();
                        // Same billing-contract restriction as the first incident level, applied
                        // to the children of idPadre under the helper's A2 alias.
                        sbWhere0.append("A2.ID_ORIG = ").append(idPadre).append(" AND")
                                .append(" ID_CONTRATO_FACT IN (select id_contrato_fact from centro_contrato_fact where centro_contrato_fact.ID_CENTRO= ")
                                .append(m_Contrato_ID).append(")");
                        c = tipoinciTable.fetchWherev2Acciona(sbWhere0.toString());
                    } else {
                        StringBuilder sbWhere0 = new StringBuilder();
                        sbWhere0.append("ID_ORIG")
                                .append(" = ").append(idPadre).append(" AND")
                                .append(" (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("31")
                                .append(" AND IDCONTRATO = ")
                                .append(m_Contrato_ID)
                                .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("31")
                                .append(" AND IDCONTRATO <> ")
                                .append(m_Contrato_ID)
                                .append(" )")
                                .append(")");
                        c = tipoinciTable.countfetchWherev2(sbWhere0.toString());
                    }
                    break;
                case CLASE_DOCUMENTO:
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("ID_ORIG")
                            .append(" = ").append(idPadre).append(" AND")
                            .append(" (ID IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("72")
                            .append(" AND IDCONTRATO = ")
                            .append(m_Contrato_ID)
                            .append(") OR ID NOT IN ( SELECT IDARBOL FROM CONTRATOS_ARBOL WHERE TIPOARBOL = ").append("72")
                            .append(" AND IDCONTRATO <> ")
                            .append(m_Contrato_ID)
                            .append(" )")
                            .append(")");
                    c = clase_documentoTable.countfetchWherev2(sb1.toString());
                    break;
            }

            // An empty result is closed and turned into null, so callers only check for null or
            // count. A single row marks the last level.
            if ((c != null) && (c.getCount() > 0)) {
                // Si solo hay un registro es el último nivel
                if ((c.getCount() == 1)) {
                    ultimoRegistro = true;
                }
            } else {
                if (c != null)
                    c.close();
                c = null;
            }
        } catch (Exception e) {
            // Any failure while building or running a child query yields null, so no next spinner
            // appears and the user sees the load error toast.
            c = null;
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "getDataForNextSpinner", logger);
            FunctionsUtil.showMessage(this.getString(R.string.str_no_cargar_arbol_datos),
                    Toast.LENGTH_LONG);
        }
        return c;
    }

    /**
     * Ubicar el siguiente spinner en la vista
     *
     * @param newSp
     */
    private void locateSpinnerIntoView(Spinner newSp) {
        // Counts only visible children of llAr1, so hidden views do not shift the insert index.
        int visibleElements = 0;
        // Contar los elementos con visible=true del layout
        for (int i = 0; i < llAr1.getChildCount(); i++) {
            View v = llAr1.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE)
                visibleElements++;

        }
        if (BuscarxFiltro.getVisibility() == View.VISIBLE) {
            // When the filter row is visible, the new spinner goes one slot earlier. For example,
            // with three visible children it is inserted at index 2 instead of 3.
            llAr1.addView(newSp, visibleElements - 1);
        } else {
            llAr1.addView(newSp, visibleElements);

        }
        // Appended last, so the order of spinners matches the order of levels on screen, which the
        // cleanup and autoselect index logic depend on.
        spinners.add(newSp);
    }

    /**
     * Cargar los datos del cursor c al spinner newSp
     *
     * @param c
     * @param newSp
     */
    private void loadDataIntoNextSpinner(Cursor c, Spinner newSp) {
        // Guardar el cursor para ser cerrado cuando el objeto sea destruido
        cursores.add(c);
        // Uses the same column mapping and item layouts as the base spinner.
        c.moveToFirst();
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                R.layout.spinner_item, c,
                new String[] { c.getColumnName(DESCRIPCION) },
                new int[] { android.R.id.text1 }, 0);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        newSp.setAdapter(adapter);
    }

    /**
     * @param firstSp El spinner es o no el primer spinner base a rellenar
     */
    private void setListennerForNextSpinner(final boolean firstSp, final Spinner currentSpinner) {

        // Listener para que con la selección de un elemento en el spinner se
        // actualice la lista del siguiente spinner
        currentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Cuando selecciono un nuevo item en el spinner
            @Override
            public void onItemSelected(AdapterView<?> ad, View view, int position, long rowId)
            {
                // Limpiar spinners si es necesario
                cleanFollowingViewsIfNeeded(firstSp, currentSpinner);

                // Obtener los datos del elemento seleccionado
                String idPadre = getDataOfSelectedItem(ad, position);

                // Si se ha seleccionado algún dato se mostrará el siguiente spinner
                if (idPadre != null) {
                    // Loading the next level creates a spinner whose own initial selection
                    // triggers this listener again, so the chain goes down as far as the data
                    // allows.
                    prepareAndDisplayNextSpinner(idPadre);
                } else {
                    // Saltos al seleccionar un componente en SACYR
                    if (ValoresGenerales.isCustomerSACYR()) {
                        // Runs the automatic selection chain only when the customer flag holds, a
                        // target node was given and the tree is ARBOL32. It is reached when the
                        // selected row is a placeholder with id 0 or -1.
                        if (m_id_arbol != null && !m_id_arbol.equals("") && m_TipoArbol.equals(ARBOL_ARBOL32))
                            autoselect();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // For document classes, the first row whose IDPRESUP is "1" is preselected, which fires
        // the listener and loads its children. Every cursor of this tree must therefore carry an
        // IDPRESUP column.
        if (m_TipoArbol.equals(CLASE_DOCUMENTO)) {
            for (int j = 0; j < currentSpinner.getCount(); j++) {
                Cursor cEnc = (Cursor) currentSpinner.getItemAtPosition(j);
                String dcEnc = cEnc.getString(cEnc.getColumnIndex("IDPRESUP"));
                if (dcEnc.equals("1")) {
                    currentSpinner.setSelection(j);
                    return;
                }
            }
        }
    }

    // Saltos al seleccionar un componente en SACYR
    public void autoselect() {
        // Builds the ancestor list once per chain. Later calls reuse it and only advance contador.
        String id = "";
        if (list.size() == 0) {
            id = m_id_arbol;
            Cursor c;
            list.add(id);
            do {
                // Climbs through ID_ORIG, reading each row without repositioning the returned
                // cursor, and stops once the parent id is -1. The target, its ancestors and -1 all
                // end up in the list.
                c = arbol32Table.fetch(Integer.parseInt(id));
                id = c.getString(c.getColumnIndex("ID_ORIG")).trim();
                c.close();
                list.add(id);
            } while (!id.equals("-1"));
        }
        // Picks the ancestor for the current depth, skipping the trailing -1. For example, for
        // target 30 under 20 under 10 the list is [30, 20, 10, -1]: calls pick 10 for spinner 0,
        // then 20 for spinner 1, then 30 for spinner 2.
        int indice = list.size() - (contador + 2);
        id = list.get(indice);
        seleccionarspinner(contador, id);
        contador++;
        // Once the target itself is selected, the counters reset and m_id_arbol is cleared, so
        // later placeholder selections do not restart the chain.
        if (indice == 0) {
            contador = 0;
            m_id_arbol = "";
        }
    }

    // Saltos al seleccionar un componente en SACYR
    public void seleccionarspinner(int idmsp, String id1) {
        // Scans every row of the spinner at index idmsp and selects each row whose ID equals id1,
        // so the last match wins. The index must already exist in spinners.
        if (!spinners.get(idmsp).toString().equals("")) {
            Cursor cEnc = null;
            for (int j = 0; j < spinners.get(idmsp).getCount(); j++) {
                cEnc = (Cursor) spinners.get(idmsp).getItemAtPosition(j);
                String dc = cEnc
                        .getString(cEnc
                                .getColumnIndex("ID"));
                if (dc.equals(id1)) {
                    spinners.get(idmsp).setSelection(j);
                }
            }
        }
    }

    /**
     * Pads the id to eight digits, so "15" becomes "00000015", and reports whether any arbol32 row
     * of this contract has a SECUEN containing that text. A non-numeric id throws
     * NumberFormatException.
     */
    private boolean tieneContratov2(String id) {
        boolean tieneHijos = false;
        //formateo el numero del arbol para buscar contratos
        id = String.format("%08d", Integer.parseInt(id));
        // Uses its own helper, opened and closed within the call, so arbol32Table is left as it
        // was for the caller.
        ARBOL32Table tableArbol = new ARBOL32Table(this);
        tableArbol.open();
        String where = "SECUEN" + " " + "LIKE '%" + id + "%' AND "
                + "CONTRATO" + "=" + m_Contrato_ID;
        Cursor cTieneContrato = tableArbol.fetchfArbolWhere(where);
        //si encuentra un registro con su contrato
        cTieneContrato.moveToFirst();
        if (cTieneContrato.getCount() > 0)
            tieneHijos = true;
        cTieneContrato.close();
        tableArbol.close();

        return tieneHijos;
    }

    /**
     * Validates the current choice and either shows a message and keeps the dialog open, or builds
     * the result intent with extras that depend on the tree type and finishes.
     */
    public void clickbtnAceptar(View view) {
        try {
            if (m_SelectedArbolId.equals(""))
                FunctionsUtil
                        .showMessage(
                                this.getString(R.string.str_msj_seleccionar_arbol_valido));
            else {
                // Comprobar si hay que seleccionar hasta un nivel (arbol32)
                if (getIntent().hasExtra(ActArbol.MANDATORY_LEVEL)) {

                    // The chosen depth counts the last spinner only when it was a final level. For
                    // example, with three spinners and ultimoRegistro false the depth is 2, so a
                    // mandatory level of 3 shows the message and returns.
                    int selectedLevel = ultimoRegistro ? spinners.size() : spinners.size() - 1;
                    // If the extra cannot be read as an int, the default equals selectedLevel, so
                    // the check passes.
                    int mandatoryLevel = getIntent().getIntExtra(MANDATORY_LEVEL,
                            selectedLevel);

                    if (selectedLevel < mandatoryLevel) {
                        FunctionsUtil.showMessage(this.getString(
                                R.string.str_debe_seleccionar_hasta_nivel_num,
                                mandatoryLevel));
                        return;
                    }
                } else {
                    // Se verifica si el registro es el último nivel visible
                    // antes de devolver su ID. Si no es el último se
                    // muestra un aviso diciendo que hay más subniveles

                    if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()
                            || ValoresGenerales.isCustomerFIBRATEL() || ValoresGenerales.isCustomerQUIRONSALUD())
                            && m_TipoArbol.equals(ARBOL_TIPOINCI) && !ultimoRegistro) {
                        // For the customers tested here, an incident type must be a final level; a
                        // node that still has children is rejected.
                        FunctionsUtil.showMessage(this
                                .getString(R.string.must_select_until_last_level));
                        return;
                    }
                    //no se puede seleccionar intervenciones que tiene hijos
                    if ((ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerQUIRONSALUD())
                            && (m_TipoArbol.equals(ARBOL_TIPOINTERV))
                            && !ultimoRegistro) {
                        // Same final-level rule for intervention types, with its own list of
                        // customers.
                        FunctionsUtil.showMessage(
                                getString(R.string.must_select_until_last_level),
                                Toast.LENGTH_LONG);
                        return;
                    }
                    //no se puede elegir un padre.
                    if (ValoresGenerales.isCustomerQUIRONSALUD() && m_TipoArbol.equals(ARBOL_ARBOL32)) {
                        // A parent node in ARBOL32 is rejected for this customer.
                        if (!ultimoRegistro) {
                            FunctionsUtil.showMessage(getString(R.string.must_select_until_last_level), Toast.LENGTH_LONG);
                            return;
                        }
                    }
                    // Lo mismo que lo anterior pero con los Fallos para Fibratel
                    if (ValoresGenerales.isCustomerFIBRATEL()) {
                        if (m_TipoArbol.equals(ARBOL_CAUSA_FALLO) && !ultimoRegistro) {
                            // Same rule for fallos, for this customer only.
                            FunctionsUtil.showMessage(getString(R.string.must_select_until_last_level), Toast.LENGTH_LONG);
                            return;
                        }
                    }
                }

                // OrigenTipo and SelectedArbolId go back for every tree type; the blocks below add
                // type-specific extras read from the chosen row.
                Intent intent = new Intent();
                intent.putExtra("OrigenTipo", m_TipoArbol);
                intent.putExtra("SelectedArbolId", m_SelectedArbolId);
                if (m_TipoArbol.equals(ARBOL_TIPOCOMP)) {
                    // For component types, the row's trimmed SECUEN is returned as Selec_TEXTO;
                    // parseInt requires a numeric selected id.
                    Cursor c = tipocompTable.fetch(Integer.parseInt(m_SelectedArbolId));
                    String secuen = c.getString(c.getColumnIndex("SECUEN")).trim();
                    c.close();
                    intent.putExtra("Selec_TEXTO", secuen);
                }
                if (m_TipoArbol.equals(ARBOL_TIPOINCI)) {
                    // Incident types also return the row's trimmed TXTACUM as Selec_TEXTO_ACUM.
                    Cursor c = tipoinciTable.fetch(Integer.parseInt(m_SelectedArbolId));
                    String secuen = c.getString(c
                            .getColumnIndex("SECUEN")).trim();
                    String txtacum = c
                            .getString(
                                    c.getColumnIndex("TXTACUM"))
                            .trim();
                    c.close();
                    intent.putExtra("Selec_TEXTO", secuen);
                    intent.putExtra("Selec_TEXTO_ACUM", txtacum);
                }
                if (m_TipoArbol.equals(ARBOL_ARBOL32ALL)) {
                    // The ALL variant returns DNIACUM, TXTACUM and the row ID, and also stores the
                    // tree type and DNIACUM in shared preferences for other screens to read.
                    Cursor c = arbol32Table.fetch(Integer.parseInt(m_SelectedArbolId));
                    String DNIACUM = c.getString(c.getColumnIndex("DNIACUM")).trim();
                    String txtacum = c.getString(c.getColumnIndex("TXTACUM")).trim();
                    String id_arbol = c.getString(c.getColumnIndex("ID")).trim();
                    c.close();
                    intent.putExtra("SelectedClienteZonaCentro_ID", DNIACUM);

                    // Echoes a boolean extra keyed by the localized string when the caller's title
                    // equals that same string.
                    if (getIntent().hasExtra("Title"))
                        if (getIntent().getStringExtra("Title")
                                .equals(getString(R.string.str_localizacion_incidencia_alt)))
                            intent.putExtra(getString(R.string.str_localizacion_incidencia_alt), true);

                    intent.putExtra("OrigenActivity", m_TipoArbol);
                    intent.putExtra("Selec_TEXTO_ACUM", txtacum);
                    intent.putExtra("ID_ARBOL32", id_arbol);
                    // Two separate edits, each applied asynchronously by SharedPreferences.apply.
                    ValoresGenerales.sharedPrefs.edit().putString("variableactibityfiltro", m_TipoArbol).apply();
                    ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", DNIACUM).apply();
                }
                if (m_TipoArbol.equals(ARBOL_ARBOL32)) {
                    Cursor c = arbol32Table.fetch(Integer.parseInt(m_SelectedArbolId));
                    String DNIACUM = c.getString(c.getColumnIndex("DNIACUM")).trim();
                    String txtacum = c.getString(c.getColumnIndex("TXTACUM")).trim();
                    String id_arbol = c.getString(c.getColumnIndex("ID")).trim();
                    c.close();
                    intent.putExtra("SelectedClienteZonaCentro_ID", DNIACUM);
                    intent.putExtra("OrigenActivity", m_TipoArbol);
                    intent.putExtra("Selec_TEXTO_ACUM", txtacum);
                    intent.putExtra("ID_ARBOL32", id_arbol);

                    ValoresGenerales.sharedPrefs.edit().putString("variableactibityfiltro", m_TipoArbol).apply();
                    ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", DNIACUM).apply();

                    // For this customer setting, the description is also returned as texto, but
                    // only when the caller identified itself as ActAviso through OriginActivity.
                    if (ValoresGenerales.isClienteSegundaUbicacion()) {
                        String originActivity = getIntent().getStringExtra("OriginActivity");
                        if (originActivity != null && originActivity.equals("ActAviso"))
                            intent.putExtra("texto", m_SelectedDescrip);
                    }
                }
                if (m_TipoArbol.equals(ARBOL_TIPOREC)) {
                    intent.putExtra("TEXTO", m_SelectedDescrip);
                    // safeInt falls back to 0 when the id is not numeric.
                    intent.putExtra("ID_RECAMBIO", FunctionsUtil.safeInt(m_SelectedArbolId, 0));
                }

                if (m_TipoArbol.equals(ARBOL_TIPOINTERV))
                    intent.putExtra("interv", m_SelectedArbolId);
                // Returned for every tree type, after the type-specific extras.
                intent.putExtra("SelectedDescrip", m_SelectedDescrip);
                setResult(RESULT_OK, intent);
                finish();
            }

        } catch (Exception ex) {
            // Failures such as an id that parseInt rejects, or a fetch that finds no row, keep the
            // dialog open and show the error text.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnAceptar", logger, ex);
            FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(),
                    Toast.LENGTH_LONG);
        }

    }

    public void clickbtnSalir(View view) {
        try {
            // Finishes without setResult, so the caller receives the default RESULT_CANCELED and
            // no extras.
            finish();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnSalir", logger, ex);
            FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(),
                    Toast.LENGTH_LONG);
        }
    }

    public void clickbtn_BuscarxFiltro(View view) {
        // The typed text is searched only in the componente first-level query; other tree types
        // ignore it.
        String textoABuscar = txtBuscarxFiltro.getText().toString();

        // Obtener el cursor representando el árbol de datos
        cursores.add(getCursorForBaseTreeData(textoABuscar, true));
        FunctionsUtil.showMessage(this.getString(R.string.str_filtro_aplicado_correctamente),
                Toast.LENGTH_LONG);

    }
}
