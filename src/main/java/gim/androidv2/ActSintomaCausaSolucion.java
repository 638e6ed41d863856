/*
 * Lets the user pick a symptom, then a cause that depends on that symptom, then a solution that
 * depends on that cause, from three dropdowns filled by queries on one shared SOLUCION_OTTable.
 * The table is opened in onCreate and closed in onDestroy. onCreate reads the intent extras and
 * then calls BindData, which loads the symptoms, attaches the selection listeners and can
 * preselect a symptom. Each selection stores the row's id and text, clears the selections below it
 * and reloads the next dropdown through loadSpinner. Accepting either returns the choice at once
 * or validates it, writes SCS_MANTEN and MANTEN rows and returns the same extras.
 */
package gim.androidv2;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.businessentities.ScsMantenBE;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.SOLUCION_OTTable;
import gim.androidv2.util.FunctionsUtil;

public class ActSintomaCausaSolucion extends ActivityGIM {

    EditText    txtBuscarxCliente;
    TextView    txtDialogMsg2;
    AutoCompleteTextView spnSintoma, spnCausa, spnSolucion;
    TextInputLayout tvSintoma, tvCausa, tvSolucion;
    LinearLayout ll_BuscarxCliente;
    /**
     * Selected texts, kept with single quotes doubled; the dropdowns themselves show the unescaped
     * column value.
     */
    private String  m_strSintoma = "";
    private String  m_strCausa = "";
    private String  m_strSolucion = "";
    /**
     * Symptom id to preselect, taken from the intent; 0 (the default when the extra is absent)
     * means no preselection.
     */
    protected int m_id_sintoma_bandera = 0;
    /**
     * True after a search with non-empty text; setSpinnerCausa then leaves the solution dropdown
     * alone when the cause id is -1.
     */
    boolean click_buscar_cliente= false;

    /**
     * Last applied search text; clickSearchClientBtn reloads only when the typed text differs from
     * it.
     */
    private String  filtroSintoma = "";

    //<editor-fold defaultstate="collapsed" desc="VARIABLES Y CONSTANTES">
    private static final String CLASS_NAME = ActSintomaCausaSolucion.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Cursor column read as display text; column 1 is read as the id.
     */
    private static final int COLUMN_TEXTO = 2;

//</editor-fold>

    private int m_idSintoma    = -1;
    private int m_idCausa      = -1;
    private int m_idSolucion   = -1;
    /**
     * Component type used only for the symptom query; at 0 or above it adds a tipocomp condition.
     */
    private int m_TipoComp     =  0;
    /**
     * clickbtnAceptar writes ID_MANTEN from m_IdManten when it is positive, otherwise ID_NOU from
     * m_nIdManten; the MANTEN update always uses m_nIdManten.
     */
    private int m_nIdManten    =  0;
    private int m_IdManten     =  0;
    /**
     * 1 selects symptom-only mode: cause and solution are hidden, and accepting skips validation
     * and all writes.
     */
    private int m_crear_manten_sintoma =  0;

    SOLUCION_OTTable solucionOttable;

    /**
     * Built with the activity as context before onCreate; it is opened only in onCreate.
     */
    public ActSintomaCausaSolucion(){
        solucionOttable = new SOLUCION_OTTable(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            ActSintomaCausaSolucion.super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            // Must be open before BindData runs its queries.
            solucionOttable.open();
            setFinishOnTouchOutside(false);
            setContentView(R.layout.sintoma_causa_solucion);
            this.bindControls();
            // The search row is made visible only for these customer settings.
            if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()) {
                ll_BuscarxCliente.setVisibility(View.VISIBLE);
            }
            this.txtDialogMsg2.setText(ValoresGenerales.appContext.getString(R.string.str_filter));

            m_id_sintoma_bandera 	= getIntent().getIntExtra("m_id_sintoma_bandera", 0 );
            m_TipoComp              = intent.getIntExtra("m_TipoComp", 0);
            m_nIdManten             = intent.getIntExtra("m_nIdManten", 0);
            m_IdManten              = intent.getIntExtra("m_IdManten", 0);
            m_crear_manten_sintoma	= intent.getIntExtra("m_crear_manten_sintoma", 0 );

            tvSintoma.setHint(getString(R.string.str_seleccione_sintoma));
            tvCausa.setHint(getString(R.string.str_seleccione_causa));
            tvSolucion.setHint(getString(R.string.str_seleccione_solucion));

            // Symptom-only mode hides the cause and solution fields and their labels.
            if(m_crear_manten_sintoma==1) {
                spnCausa.setVisibility(View.GONE);
                tvCausa.setVisibility(View.GONE);
                spnSolucion.setVisibility(View.GONE);
                tvSolucion.setVisibility(View.GONE);
                tvCausa.setVisibility(View.GONE);
                tvSolucion.setVisibility(View.GONE);

            }

            // Runs after the extras are read because the symptom query uses m_TipoComp and
            // preselection uses m_id_sintoma_bandera.
            BindData();

        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }

    }


    @Override
    protected void bindControls(){
        this.spnSintoma		  = this.findViewById(R.id.clientSpinner);
        this.spnCausa         = this.findViewById(R.id.areaSpinner);
        this.spnSolucion      = this.findViewById(R.id.workcenterSpinner);
        this.ll_BuscarxCliente= this.findViewById(R.id.searchClient);
        this.txtBuscarxCliente=this.findViewById(R.id.searchClientTxt);
        this.txtDialogMsg2   =this.findViewById(R.id.searchTitle);

        this.tvSintoma		  = this.findViewById(R.id.clientTitle);
        this.tvCausa          = this.findViewById(R.id.areaTitle);
        this.tvSolucion       = this.findViewById(R.id.workcenterTitle);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(solucionOttable!=null)
            solucionOttable.close();
    }

    /**
     * Example: choosing row ID 12, text "Fuga 'A'" gives m_idSintoma 12 and m_strSintoma "Fuga
     * ''A''", and loads causes with idOrig 12. Clearing the cause and solution ids first keeps a
     * stale pair from surviving a symptom change.
     */
    private void setSpinnerSintoma(Cursor cursor) {
        m_strSintoma = cursor.getString(COLUMN_TEXTO).replaceAll("'", "''");
        m_idSintoma = cursor.getInt(1);
        m_idCausa = -1;
        m_idSolucion = -1;
        m_strCausa = "";
        m_strSolucion = "";
        this.spnSintoma.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(COLUMN_TEXTO))), false);
        // Refresca las causas dependientes del síntoma.
        loadSpinnerCausas(this.m_idSintoma);
        // With idOrig -1 and tipoComp -1, loadSpinner takes its branch that detaches and disables
        // the solution dropdown.
        loadSpinnerSolucion(-1);
    }

    private void setSpinnerCausa(Cursor cursor) {
        m_strCausa = cursor.getString(COLUMN_TEXTO).replaceAll("'", "''");
        this.m_idCausa = cursor.getInt(1);
        m_idSolucion = -1;
        m_strSolucion = "";
        this.spnCausa.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(COLUMN_TEXTO))), false);

        // A cause id of -1 normally clears the solution dropdown; while a search is active the
        // current solution list is left as it is.
        if(this.m_idCausa == -1)
        {
            if(click_buscar_cliente==false)
                loadSpinnerSolucion(-1);
        }
        else
            loadSpinnerSolucion(this.m_idCausa);
    }

    /**
     * Only the text and id are stored; the cause and symptom are not touched.
     */
    private void setSpinnerSolucion(Cursor cursor) {
        m_strSolucion = cursor.getString(COLUMN_TEXTO).replaceAll("'", "''");
        this.m_idSolucion = cursor.getInt(1);
        String s = "";
        int cell = cursor.getColumnIndex("TEXTO");
        // The shown text is taken only when the TEXTO column index is above 0; otherwise the field
        // is cleared.
        if (cell>0) {
            s = cursor.getString(cell);
        }
        this.spnSolucion.setText(s, false);
    }

    protected void BindData() {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "bindData", logger);
        // The progress dialog is dismissed after the try block, so it also closes when loading
        // fails.
        AlertDialog dlg = FunctionsUtil.progressDialog(this,getString(R.string.str_buscando),getString(R.string.msj_por_favor_espere));

        try {
            // Carga los síntomas
            if (loadSpinnerSintomas()>0) {

                // Asigna escuchadores a eventos de selección de cada spinner.
                // Los spinners que dependan de la selección de este, serán
                // refrescados en base a su opción seleccionada.
                this.spnSintoma.setOnItemClickListener((parent, view, position, id) -> {
                    setSpinnerSintoma((Cursor)parent.getItemAtPosition(position));
                });

                this.spnCausa.setOnItemClickListener((parent, view, position, id) -> {
                    setSpinnerCausa((Cursor)parent.getItemAtPosition(position));
                });

                this.spnSolucion.setOnItemClickListener((parent, view, position, id) -> {
                    setSpinnerSolucion((Cursor)parent.getItemAtPosition(position));
                });

                // Compares the ID column as a string with the preselect id and applies the first
                // match, which in turn loads its causes. A failure here is only printed, so the
                // remaining setup still finishes.
                if (this.m_id_sintoma_bandera > 0) {
                    try {
                        for (int i = 0; i < this.spnSintoma.getAdapter().getCount(); i++) {
                            Cursor cursor = (Cursor) this.spnSintoma.getAdapter().getItem(i);
                            String id_tipo_sintoma = cursor.getString(cursor.getColumnIndex("ID"));
                            if (id_tipo_sintoma.equals(String.valueOf(m_id_sintoma_bandera))) {

                                setSpinnerSintoma(cursor);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "bindData", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
        dlg.dismiss();

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "bindData", logger);
    }


    /**
     * Carga spinner con los síntomas del tipo de componente, filtrados por el texto de búsqueda.
     */
    public int loadSpinnerSintomas() {
        // m_TipoComp is never below 0 from the extra's default, so the query branch runs even
        // though idOrig is -1.
        return loadSpinner(-1, this.spnSintoma, getString(R.string.str_seleccione_sintoma), m_TipoComp, filtroSintoma);
    }


    /**
     * Carga spinner de causas correspondientes al síntoma seleccionado.
     *
     * @param idAreaActuacion Id del síntoma seleccionado.
     */
    public void loadSpinnerCausas(long idAreaActuacion) {
        // tipoComp -1 and no filter: an idOrig of -1 disables the cause dropdown instead of
        // querying.
        loadSpinner(idAreaActuacion, this.spnCausa, getString(R.string.str_seleccione_causa), -1, null);
    }

    public void loadSpinnerSolucion(long idCentroTrabajo) {
        loadSpinner(idCentroTrabajo, this.spnSolucion, getString(R.string.str_seleccione_solucion), -1, null);
    }


    /**
     * Obtiene las opciones de un dropdown resultantes de la selección de otro.
     * Afecta los dropdowns dependientes.
     *
     * @param idOrig Identificador seleccionado en el dropDown previo.
     * @param spinner Spinner cuyo resultado dependerá de otro.
     * @param defaultText Texto por defecto para el primer elemento de selección.
     *
     * @return El número de elementos devueltos por el cursor.
     */
    public int loadSpinner(long idOrig, AutoCompleteTextView spinner, String defaultText, int tipoComp, String filtro) {

        // Stays 0 when the dropdown is disabled or the query throws.
        int recordCount = 0;
        // Disables only when neither a parent id nor a component type is given. The adapter is
        // detached before its cursor is closed, so the view never holds a closed cursor.
        if (idOrig <= -1 && tipoComp<=-1) {
            Cursor oldCursor = getAdapterCursor(spinner);
            spinner.setAdapter(null);
            if (oldCursor != null) oldCursor.close();
            if (spinner == this.spnSintoma) {
                this.tvSintoma.setEnabled(false);
            } else if(spinner == this.spnCausa) {
                this.tvCausa.setEnabled(false);
            }
            else
                this.tvSolucion.setEnabled(false);
            spinner.setEnabled(false);
        }
        else {
            try {
                // Columnas devueltas.
                String selectCol = String.format("-1  AS ID, '%s'  AS TEXTO", defaultText);

                // Filtro usado en la consulta.
                String selectFilter = String.format(" solucion_ot.id_orig = '%d'", idOrig);
                if (tipoComp>-1)
                {
                    selectFilter += String.format(" AND solucion_ot.tipocomp = %d", tipoComp);
                }
                // The doubled % signs produce literal wildcards: "bomba" adds " AND
                // solucion_ot.texto like '%bomba%' ".
                if(filtro != null && !filtro.isEmpty()) {
                    // Escapa las comillas del texto introducido por el usuario.
                    selectFilter += String.format(" AND solucion_ot.texto like '%%%s%%' ", filtro.replace("'", "''"));
                }
                Cursor resultCursor = solucionOttable.fetchWhereSolucionOt(selectCol, selectFilter);
                resultCursor.moveToFirst();

                recordCount = resultCursor.getCount();
                // The new adapter takes ownership of resultCursor, and the replaced cursor is
                // closed only after the swap. TYPE_NULL stops the keyboard from editing the field,
                // so it behaves as a pick list.
                if (recordCount>0) {
                    // Habilita elementos.
                    SimpleCursorAdapter adapter = getAdapter(resultCursor);
                    Cursor oldCursor = getAdapterCursor(spinner);
                    spinner.setAdapter(adapter);
                    if (oldCursor != null && oldCursor != resultCursor) oldCursor.close();
                    spinner.setInputType(InputType.TYPE_NULL);
                    resultCursor.moveToFirst();
                    // Muestra el texto del primer elemento.
                    spinner.setText(resultCursor.getString(resultCursor.getColumnIndex(resultCursor.getColumnName(COLUMN_TEXTO))), false );
                } else {
                    // With no rows the cursor is closed here and the dropdown keeps its current
                    // adapter.
                    resultCursor.close();
                }
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadSpinner", logger, e);
                FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
            }
            // The query branch re-enables the dropdown and its label even when no rows came back
            // or the query failed.
            if (spinner == this.spnSintoma) {
                this.tvSintoma.setEnabled(true);
            } else if(spinner == this.spnCausa) {
                this.tvCausa.setEnabled(true);
            }
            else
                this.tvSolucion.setEnabled(true);
            spinner.setEnabled(true);
        }

        return recordCount;
    }

    /**
     * Returns null when there is no adapter or it is not cursor-based; callers use the result to
     * close a replaced cursor.
     */
    private Cursor getAdapterCursor(AutoCompleteTextView spinner) {
        if (spinner.getAdapter() instanceof SimpleCursorAdapter) {
            return ((SimpleCursorAdapter) spinner.getAdapter()).getCursor();
        }
        return null;
    }


    /**
     * Compila un adaptador para el spinner a partir de un Cursor.
     *
     * @param cursor Cursor con los elementos para el adaptador.
     *
     * @return El adaptador para el spinner con el Cursor especificado.
     */
    private SimpleCursorAdapter getAdapter(Cursor cursor) {
        // Binds the COLUMN_TEXTO column to text1 of each item; flags 0 register no automatic
        // requery or content observer.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this,
                R.layout.spinner_item,
                cursor,
                new String[] {cursor.getColumnName(COLUMN_TEXTO)},
                new int[] {android.R.id.text1},
                0 ) {
            @Override
            public View getDropDownView(int position, View view, ViewGroup parent) {

                View item = super.getDropDownView(position, view, parent);

                return item;
            }

            @Override
            public boolean isEnabled(int position) {
                // Row 0 cannot be picked, so a click can only select a real row.
                return position != 0;
            }
        };

        return adapter;
    }

    public void clickbtnAceptar(View view){
        try{
            // Symptom-only mode returns the current selection without validating it, so
            // m_ID_SINTOMA may still be -1.
            if(m_crear_manten_sintoma==1)
            {
                Intent res = new Intent();

                res.putExtra("m_ID_SINTOMA", this.m_idSintoma);
                res.putExtra("m_SINTOMA_TEXT", this.m_strSintoma);
                res.putExtra("m_CAUSA_TEXT", this.m_strCausa);
                res.putExtra("m_SOLUCION_TEXT", this.m_strSolucion);

                setResult(RESULT_OK, res);
                finish();
            }
            else {
                // validacampos returns true when a selection is missing, so this branch runs only
                // when symptom, cause and solution are all set.
                if (!validacampos()) {
                    ScsMantenBE be = new ScsMantenBE();
                    be.ID_SCS    = 0;
                    if(m_IdManten>0)
                        be.ID_MANTEN = this.m_IdManten;
                    else
                        be.ID_NOU    = this.m_nIdManten;

                    be.ID_SINTOMA = this.m_idSintoma;
                    be.ID_CAUSA   = this.m_idCausa;
                    be.ID_SOLUCION   = this.m_idSolucion;

                    be.TXT_SINTOMA="";
                    be.TXT_CAUSA  ="";
                    be.TXT_SOLUCION="";
                    be.NOU = 0;
                    be.TXT_SCS="";

                    // Each table is opened, used for a single write and closed before the next one
                    // is opened.
                    SCS_MANTENTable tab = new SCS_MANTENTable(this);
                    tab.open();

                    tab.create(be);


                    tab.close();

                    MANTENTable mantentab = new MANTENTable(this);
                    mantentab.open();
                    ContentValues initialValues = new ContentValues();
                    // The MANTEN row keyed by m_nIdManten gets the chosen symptom id and its
                    // quote-doubled text.
                    initialValues.put("ID_SINTOMA_BANDERA", this.m_idSintoma);
                    initialValues.put("DENOM", this.m_strSintoma);

                    mantentab.update(this.m_nIdManten, initialValues);
                    mantentab.close();

                    // The result carries the same extras as the symptom-only branch.
                    Intent res = new Intent();

                    res.putExtra("m_ID_SINTOMA", this.m_idSintoma);
                    res.putExtra("m_SINTOMA_TEXT", this.m_strSintoma);
                    res.putExtra("m_CAUSA_TEXT", this.m_strCausa);
                    res.putExtra("m_SOLUCION_TEXT", this.m_strSolucion);

                    setResult(RESULT_OK, res);
                    finish();
                }
            }
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnAceptar", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
            FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + ex.getMessage(),this);
        }
    }
    /**
     * Example: with the previous filter "" and the text "bomba", the filter is stored, the flag
     * becomes true and BindData reloads the symptoms with the like condition. Pressing again with
     * unchanged text does nothing, and clearing the text reloads with the flag false.
     */
    public void clickSearchClientBtn (View view) {
        // Cierra el teclado virtual.
        FunctionsUtil.hideKeyboard(this, view);
        // Resetea la selección del spinner de síntomas.
        this.spnSintoma.setSelection(0);
        String filtro = txtBuscarxCliente.getText().toString();
        if (!filtroSintoma.equals((filtro))) {
            // Se realiza la búsqueda.
            this.filtroSintoma = filtro;
            this.click_buscar_cliente= (!filtro.isEmpty());
            BindData();
        }
    }
    /**
     * Finishing without setResult leaves the caller with the default RESULT_CANCELED.
     */
    public void clickbtnSalir(View view) {
        try {
            finish();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnSalir", logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Returns true when something is missing and shows one dialog that lists it. Example: a
     * symptom chosen but no cause gives the cause and solution messages; only a missing solution
     * gives just that message.
     */
    private boolean validacampos() {

        if (this.m_idSintoma ==-1 && this.m_idCausa == -1 && this.m_idSolucion == -1)
        {
            String msg="";
            msg += getString(R.string.str_debe_llenar_sintoma) + "  \n";
            msg += getString(R.string.str_debe_seleccionar_causa) + "  \n";
            msg += getString(R.string.str_debe_seleccionar_solucion) + "  \n";
            FunctionsUtil.showMessageActivity(msg,this);
            return true;
        }
        else if(this.m_idCausa == -1) {
            String msg="";
            msg += getString(R.string.str_debe_seleccionar_causa) + "  \n";
            msg += getString(R.string.str_debe_seleccionar_solucion) + "  \n";
            FunctionsUtil.showMessageActivity(msg,this);
            return true;
        }
        else if(this.m_idSolucion == -1) {
            String msg="";
            msg += getString(R.string.str_debe_seleccionar_solucion) + "  \n";
            FunctionsUtil.showMessageActivity(msg,this);
            return true;
        }
        return false;
    }
}
