/*
 * Screen for choosing a worker, a work group or the current user, and handing that choice back to
 * the activity that started it. onCreate inflates the layout, opens both table helpers, reads the
 * contract from the launching intent and calls BindData, which wires three mutually exclusive
 * checkboxes and fills both drop-downs through loadWokersSpinner. Picking a row stores its ID in
 * m_Operaris_ID or m_fgrupo_ID, and clickbtnAceptar validates these fields and returns them as
 * string extras with RESULT_OK. Both cursors and both table helpers stay open while the screen is
 * alive and are closed in onDestroy.
 */
package gim.androidv2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.dataaccess.FGRUPOTable;
import gim.androidv2.dataaccess.LISTAOPCIONESTable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.util.FunctionsUtil;

public class ActSeleccionarOperario extends ActivityGIM {

    private static final String CLASS_NAME = "ActSeleccionarOperario";
    /**
     * Backs the worker drop-down. Each load replaces it, and the old cursor is closed only after
     * the new adapter is attached.
     */
    Cursor cOperaris;
    /**
     * Backs the group drop-down, swapped the same way as cOperaris.
     */
    Cursor cfgrupoTable;
    AutoCompleteTextView spPdatoPdaOperarios;
    AutoCompleteTextView spPdatoPdaGrupo;
    LinearLayout ll_operario;
    LinearLayout ll_chb_operario;
    LinearLayout ll_chb_grupo;
    LinearLayout ll_chb_a_mi_mismo;
    TextInputLayout ll_grupo;
    TextView lblCavTitFiltroOper;
    EditText txtCavFiltroOper;
    ImageButton pickOeFiltroOper;
    CheckBox chb_operario;
    CheckBox chb_grupo;
    CheckBox chb_a_mi_mismo;

    /**
     * Built at field initialisation with this activity as context. Opened in onCreate and closed
     * in onDestroy.
     */
    OPERARISTable operarisTable = new OPERARISTable(this);
    FGRUPOTable fgrupoTable = new FGRUPOTable(this);

    /**
     * Filled from column 1 of the chosen row. Starts at 0; the -1 that validardatos tests is set
     * only when no option is checked.
     */
    private int m_Operaris_ID = 0;
    /**
     * 0 for a group or a worker, the current user's OPER_EMP when assigning to oneself.
     */
    private int m_tipoOperario = 0;
    private int m_fgrupo_ID = 0;
    /**
     * Taken from the "mContrato" intent extra. 0 when the extra is absent, and only values above 0
     * are passed on as a contract filter.
     */
    private int m_Contrato = 0;
    /**
     * Compared exactly, case included, with Build.MANUFACTURER.
     */
    private final String MANUFACTURER_HUAWEI = "HUAWEI";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover an onCreate that failed before the cursors were loaded.
        if (cOperaris != null) cOperaris.close();
        if (operarisTable != null) operarisTable.close();
        if (cfgrupoTable != null) cfgrupoTable.close();
        if (fgrupoTable != null) fgrupoTable.close();
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Must run after setContentView, because findViewById can only find views in the inflated
     * layout.
     */
    protected void bindControls() {
        spPdatoPdaOperarios = findViewById(R.id.spPdatoPdaOperarios);
        spPdatoPdaGrupo = findViewById(R.id.spPdatoPdaGrupo);

        ll_operario = findViewById(R.id.ll_operario);
        ll_chb_operario = findViewById(R.id.ll_chb_operario);
        ll_chb_grupo = findViewById(R.id.ll_chb_grupo);
        ll_grupo = findViewById(R.id.ll_grupo);
        ll_chb_a_mi_mismo = findViewById(R.id.ll_chb_a_mi_mismo);

        lblCavTitFiltroOper = findViewById(R.id.lblCavTitFiltroOper);
        txtCavFiltroOper = findViewById(R.id.txtCavFiltroOper);
        pickOeFiltroOper = findViewById(R.id.pickOeFiltroOper);

        chb_operario = findViewById(R.id.chb_operario);
        chb_grupo = findViewById(R.id.chb_grupo);
        chb_a_mi_mismo = findViewById(R.id.chb_a_mi_mismo);
    }

    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.buscaroperario);
            bindControls();
            // Needs the views bound above, so it has to follow bindControls.
            fixManufacturerProblemHuawei();
            setTitle(R.string.str_asignar_ot);

            // Both helpers must be open before BindData, since loadWokersSpinner queries them.
            operarisTable.open();
            fgrupoTable.open();

            Intent intent = getIntent();
            m_Contrato = intent.getIntExtra("mContrato", 0);
            BindData();
        } catch (Exception e) {
            logger.debug(CLASS_NAME + " - onCreate 2");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Reloads both drop-downs with the typed text. The first load passes an empty filter.
     */
    public void clickbtnFiltroOper(View view) {
        String filtro = txtCavFiltroOper.getText().toString();
        loadWokersSpinner(filtro);

    }

    /**
     * Returns false when no option is checked, or when the checked option's ID is still -1. Each
     * branch sets m_tipoOperario. For example, with "myself" checked, m_Operaris_ID becomes
     * beanUsuario.operario and the type becomes OPER_EMP, whatever the worker drop-down shows.
     */
    private boolean validardatos() {
        if (!chb_grupo.isChecked() && !chb_operario.isChecked() && !chb_a_mi_mismo.isChecked()) {
            m_Operaris_ID = -1;
            FunctionsUtil.showMessage(getString(R.string.str_alt_debe_seleccionar_opcion), Toast.LENGTH_SHORT);
            return false;
        }else{
            if(chb_grupo.isChecked()){
                if (m_fgrupo_ID==-1){
                    FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_grupo_trabajo), Toast.LENGTH_SHORT);
                    return false;
                }

                m_tipoOperario = 0;
            }
            if(chb_operario.isChecked()){
                if (m_Operaris_ID==-1){
                    FunctionsUtil.showMessage(getString(R.string.str_msg_must_select_worker), Toast.LENGTH_SHORT);
                    return false;
                }
                m_tipoOperario = 0;
            }
            if(chb_a_mi_mismo.isChecked()){
                m_Operaris_ID = ValoresGenerales.beanUsuario.operario;
                m_tipoOperario = ValoresGenerales.beanUsuario.OPER_EMP;
            }
        }



        return true;
    }

    /**
     * Registers the checkbox listeners before the first load. The group rows are loaded even when
     * the group option is then hidden.
     */
    private void BindData() {
        revisacheckbox();
        loadWokersSpinner("");
        //** Revisa si existen grupos de trabajo para ocultar o no las opciones
        LISTAOPCIONESTable tableLO = new LISTAOPCIONESTable(getApplicationContext());
        tableLO.open();
        // Looks up the list-options entry with ID "11". Only its row count is used: no rows hides
        // both the group field and its checkbox.
        Cursor c = tableLO.fetchID("11");
        tableLO.close();
        if (c.getCount() == 0){
            ll_grupo.setVisibility(View.GONE);
            ll_chb_grupo.setVisibility(View.GONE);
        }
        c.close();

        // Exactly 1 shows the worker checkbox; any other value hides it.
        if (ValoresGenerales.options.Enviar_otro_operario==1) {
            ll_chb_operario.setVisibility(View.VISIBLE);
        } else {
            ll_chb_operario.setVisibility(View.GONE);
        }
    }

    /**
     * Checking one box unchecks the other two. Those nested setChecked(false) calls reach
     * listeners that ignore false, so nothing recurses. Unchecking a box does nothing, so all
     * three can end up unchecked, and validardatos then rejects the input. Each branch clears the
     * filter text and resets the visible drop-downs to their first row.
     */
    private void revisacheckbox(){
        chb_a_mi_mismo.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked){
                chb_grupo.setChecked(false);
                chb_operario.setChecked(false);
                if (spPdatoPdaOperarios.getAdapter() != null) {
                    // A cursor adapter's getItem moves the shared cursor to that position and
                    // returns it, so setSpinnerOperario reads row 0.
                    setSpinnerOperario((Cursor) spPdatoPdaOperarios.getAdapter().getItem(0));
                }
                spPdatoPdaGrupo.setVisibility(View.GONE);
                if (spPdatoPdaGrupo.getAdapter() != null) {
                    setSpinnerGrupo((Cursor) spPdatoPdaGrupo.getAdapter().getItem(0));
                }
                txtCavFiltroOper.setText("");
                ll_operario.setVisibility(View.GONE);
                ll_grupo.setVisibility(View.GONE);
            }
        }));
        chb_operario.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if(isChecked){
                chb_grupo.setChecked(false);
                chb_a_mi_mismo.setChecked(false);
                spPdatoPdaGrupo.setVisibility(View.GONE);
                if (spPdatoPdaOperarios.getAdapter() != null) {
                    setSpinnerOperario((Cursor) spPdatoPdaOperarios.getAdapter().getItem(0));
                }
                txtCavFiltroOper.setText("");
                ll_grupo.setVisibility(View.GONE);
                ll_operario.setVisibility(View.VISIBLE);
            }
        }));
        chb_grupo.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if(isChecked){
                chb_operario.setChecked(false);
                chb_a_mi_mismo.setChecked(false);
                spPdatoPdaGrupo.setVisibility(View.VISIBLE);
                if (spPdatoPdaGrupo.getAdapter() != null) {
                    setSpinnerGrupo((Cursor) spPdatoPdaGrupo.getAdapter().getItem(0));
                }
                if (spPdatoPdaOperarios.getAdapter() != null) {
                    setSpinnerOperario((Cursor) spPdatoPdaOperarios.getAdapter().getItem(0));
                }
                txtCavFiltroOper.setText("");
                ll_operario.setVisibility(View.GONE);
                ll_grupo.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Column 1 holds the ID and "NOMBRE" the shown name. Passing false to setText stops the text
     * change from filtering or opening the list.
     */
    private void setSpinnerOperario(Cursor data) {
        m_Operaris_ID = data.getInt(1);
        spPdatoPdaOperarios.setText(data.getString(data.getColumnIndex("NOMBRE")), false);
    }

    private void setSpinnerGrupo(Cursor data) {
        m_fgrupo_ID = data.getInt(1);
        // Reads the name from column index 2, the same column the group adapter displays.
        spPdatoPdaGrupo.setText(data.getString(data.getColumnIndex(cfgrupoTable.getColumnName(2))), false);
    }

    /**
     * The group query ignores filtro, so every call reloads all groups. Each list uses the same
     * swap: keep the old cursor, attach the new one, and close the old one only after the adapter
     * is replaced, so the widget never holds a closed cursor. An empty result closes the new
     * cursor, restores the old one and keeps the current list, then shows a toast.
     */
    private void loadWokersSpinner(String filtro) {
        Cursor prevGrupo = cfgrupoTable;
        cfgrupoTable = fgrupoTable.fetchWhere("");
        if (cfgrupoTable != null) {
            cfgrupoTable.moveToFirst();
            if (cfgrupoTable.getCount() > 0) {
                SimpleCursorAdapter data = new SimpleCursorAdapter(
                        ActSeleccionarOperario.this,
                        R.layout.spinner_item,
                        cfgrupoTable,
                        new String[]{cfgrupoTable.getColumnName(2)},
                        new int[]{android.R.id.text1},
                        0);

                spPdatoPdaGrupo.setAdapter(data);
                if (prevGrupo != null) prevGrupo.close();
                // TYPE_NULL keeps the soft keyboard away, so the field acts as a pure picker.
                spPdatoPdaGrupo.setInputType(InputType.TYPE_NULL);
                spPdatoPdaGrupo.setOnItemClickListener((parent, view, position, id) -> {
                    Cursor selected = (Cursor) parent.getItemAtPosition(position);
                    setSpinnerGrupo(selected);
                });
            } else {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_err_register_not_found), Toast.LENGTH_LONG);
                cfgrupoTable.close();
                cfgrupoTable = prevGrupo;
            }
        }

        Cursor prevOperaris = cOperaris;
        // With a contract, both branches make the same call. Without one, only non-matching
        // customers pass the current user's operario as the third argument.
        if (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO()) {
            if (m_Contrato > 0) {
                cOperaris = operarisTable.fetchAll2Filtro(String.valueOf(m_Contrato), filtro, "", "");
            } else {
                cOperaris = operarisTable.fetchAll2Filtro("", filtro, "", "");
            }
        } else {
            if (m_Contrato > 0) {
                cOperaris = operarisTable.fetchAll2Filtro(String.valueOf(m_Contrato), filtro, "", "");
            } else {
                cOperaris = operarisTable.fetchAll2Filtro("", filtro, Integer.toString(ValoresGenerales.beanUsuario.operario), "");
            }
        }

        if (cOperaris != null) {
            cOperaris.moveToFirst();
            if (cOperaris.getCount() > 0) {
                SimpleCursorAdapter data = new SimpleCursorAdapter(
                        ActSeleccionarOperario.this,
                        R.layout.spinner_item,
                        cOperaris,
                        new String[]{"NOMBRE"},
                        new int[]{android.R.id.text1},
                        0);

                spPdatoPdaOperarios.setAdapter(data);
                if (prevOperaris != null) prevOperaris.close();
                spPdatoPdaOperarios.setInputType(InputType.TYPE_NULL);
                spPdatoPdaOperarios.setOnItemClickListener((parent, view, position, id) -> {
                    Cursor selected = (Cursor) parent.getItemAtPosition(position);
                    setSpinnerOperario(selected);

                });
                // When there is one, this preselects the second row (position 1), not the first.
                if (ValoresGenerales.options.Operarios_Asignacion == 0) {
                    // getItem(1) needs at least two rows. With one row nothing is preselected, and
                    // m_Operaris_ID keeps its earlier value; with three rows, position 1 is
                    // stored.
                    if (spPdatoPdaOperarios.getAdapter() != null && cOperaris.getCount() > 1) {
                        Cursor selected = (Cursor) spPdatoPdaOperarios.getAdapter().getItem(1);
                        setSpinnerOperario(selected);
                    }
                }

            } else {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_err_register_not_found), Toast.LENGTH_LONG);
                cOperaris.close();
                cOperaris = prevOperaris;
            }
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED.
     */
    public void clickbtnSalir(View view) {

        try {
            finish();

        } catch (Exception e) {
            logger.debug(CLASS_NAME + " - clickbtnSalir");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void clickbtnAceptar(View view) {
        try {
            if (validardatos()) {
                // All three extras are always sent, as strings the caller must parse. With group
                // chosen, the worker ID is the first worker row set by the checkbox listener.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("id_operario_seleccionado", String.valueOf(m_Operaris_ID));
                returnIntent.putExtra("tipo_operario", String.valueOf(m_tipoOperario));
                returnIntent.putExtra("id_grupo_seleccionado", String.valueOf(m_fgrupo_ID));
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } catch (Exception e) {
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Each listener removes itself on the first layout pass, so it runs once. It waits for layout
     * because getHeight returns 0 before then. Only on Huawei devices does it make the drop-down
     * as tall as the scroll view at that moment.
     */
    public void fixManufacturerProblemHuawei() {
        spPdatoPdaOperarios.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                spPdatoPdaOperarios.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI)) {
                    View vRoot = findViewById(R.id.ScrollViewOe01);
                    int nPopuheight = vRoot.getHeight();
                    spPdatoPdaOperarios.setDropDownHeight(nPopuheight);

                }
            }
        });
        spPdatoPdaGrupo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                spPdatoPdaGrupo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI)) {
                    View vRoot2 = findViewById(R.id.ScrollViewOe01);
                    int nPopuheight2 = vRoot2.getHeight();
                    spPdatoPdaGrupo.setDropDownHeight(nPopuheight2);

                }
            }
        });
    }

}
