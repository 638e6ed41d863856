/*
 * Lists the catalog services of the billing contract named by the "ContratoFact_ID" extra. When
 * "ContratistaFact_ID" is also positive, only that contractor's services are listed. An optional
 * code and description filter narrows the list. Tapping a row returns its "ID" and "_id" values as
 * RESULT_OK. Each reload builds a new cursor, closes the one it replaces, and updates the title
 * count. An empty result closes the screen unless a filter is active.
 */
package gim.androidv2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.adapters.CustomCursorServiciosAdapter;
import gim.androidv2.dataaccess.CATALOGO_SERVTable;
import gim.androidv2.util.FunctionsUtil;

/**
 * Actividad para mostrar la lista de servicios aplicables según el contrato de mantenimiento seleccionado
 */
public class ActListServicios extends ActivityGIM {

    private static final String CLASS_NAME = ActListServicios.class.getSimpleName();

    ListView lv_listview;
    LinearLayout filterControl;
    TextInputEditText tv_codigo, tv_descrip;
    MaterialButton filterBy;

    CustomCursorServiciosAdapter customAdapter;
    /**
     * Opened in bindControls and closed in onDestroy, so bindControls must run before any load.
     */
    CATALOGO_SERVTable catalogo_servTable = new CATALOGO_SERVTable(this);

    /**
     * Row count of the current cursor; it drives the title and the choice between showing the list
     * and showing the empty-list toast.
     */
    protected int num_ot_lista = 0;

    /**
     * Zero means the extra was missing, which loadServicios treats as no contract selected.
     */
    protected int m_ContratoFact_ID = 0;
    protected int m_ContratistaFact_ID = 0;

    /**
     * Set by the filter button and reset by loadServicios when both filter fields are blank.
     */
    protected boolean click_buscar_filtro = false;
    protected Cursor cursorServicios = null;
    protected Cursor ccatalogo_serv = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lista_servicios);
        bindControls();
        // The ids must be read before the first load, which depends on them.
        getDataFromIntents();
        loadAndShowListOfServicios();
    }

    @Override
    protected void bindControls() {
        lv_listview = findViewById(R.id.lv_listview);
        filterControl = findViewById(R.id.filterControl);
        tv_codigo = findViewById(R.id.tv_codigo);
        tv_descrip = findViewById(R.id.tv_descrip);
        filterBy = findViewById(R.id.filterBy);

        filterControl.setVisibility(View.GONE);
        filterBy.setVisibility(View.VISIBLE);

        catalogo_servTable.open();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != this.ccatalogo_serv) this.ccatalogo_serv.close();
        if (null != this.cursorServicios) this.cursorServicios.close();
        if (null != this.catalogo_servTable) this.catalogo_servTable.close();
    }

    private void getDataFromIntents() {
        m_ContratoFact_ID = getIntent().getIntExtra("ContratoFact_ID", 0);
        m_ContratistaFact_ID = getIntent().getIntExtra("ContratistaFact_ID", 0);
    }

    protected void updatePageTitle() {
        // For example, 12 rows with a filter active give "12 " followed by the services label, a
        // space and the filtered label.
        setTitle(num_ot_lista + " " + getString(R.string.str_servicios_m) + (click_buscar_filtro ? " " + getString(R.string.str_filtrados_m) : ""));
    }

    public void limpiarFiltroServicios(View view) {
        tv_codigo.setText("");
        tv_descrip.setText("");
        filterControl.setVisibility(View.GONE);
        filterBy.setVisibility(View.VISIBLE);
        // The fields are cleared first, so loadServicios finds no filter text and resets
        // click_buscar_filtro to false.
        loadAndShowListOfServicios();
    }

    public void filtrarServicios(View view) {
        click_buscar_filtro = true;
        loadAndShowListOfServicios();
    }

    public void displayFilter(View view) {
        filterControl.setVisibility(View.VISIBLE);
        filterBy.setVisibility(View.GONE);
    }

    protected void loadAndShowListOfServicios() {
        // The dismiss call sits after the try/catch, so the dialog closes even when loading fails.
        AlertDialog pd = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
        try {
            loadServicios();
            showServicios();
            updatePageTitle();
        } catch (Exception e) {
            logger.debug(CLASS_NAME + " - loadAndShowListOfServicios - " + FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + getString(R.string.str_error_binding_data), Toast.LENGTH_LONG);
        }
        pd.dismiss();
    }

    protected void loadServicios() {
        String sWhere = "";

        //Consolidación de filtros en TXT formato WHERE, campo por campo
        if (click_buscar_filtro) {
            String s_codigo = "";
            String s_descrip = "";

            if (tv_codigo.getText() != null) {
                s_codigo = tv_codigo.getText().toString();
            }
            if (tv_descrip.getText() != null) {
                s_descrip = tv_descrip.getText().toString();
            }

            if (!s_codigo.trim().isEmpty()) {
                // Each condition begins with AND because it is appended after the contract
                // condition. Quotes are doubled, so a code of A'1 becomes like '%A''1%'.
                sWhere = sWhere + " AND catalogo_serv.CODIGO like '%" + s_codigo.replace("'", "''") + "%' ";
            }
            if (!s_descrip.trim().isEmpty()) {
                sWhere = sWhere + " AND catalogo_serv.DESCRIPCION like '%" + s_descrip.replace("'", "''") + "%' ";
            }
            // Text made only of spaces counts as no filter, and the list is not marked as
            // filtered.
            if (sWhere.trim().isEmpty()) click_buscar_filtro = false;
        }


        // The old cursor is kept so it can be closed after being replaced; without a contract,
        // cursorServicios is unchanged.
        Cursor previousServicios = cursorServicios;
        if (m_ContratoFact_ID > 0) {
            String sWhereContrato = " CONTRATO_FACT_SERVICIO.ID_CONTRATO_FACT = " + m_ContratoFact_ID;
            if ((m_ContratistaFact_ID > 0)) {
                // For example, contract 7 and contractor 3 give "ID_CONTRATO_FACT = 7 AND
                // PROV_CATALOGO_SERV.ID_PROV = 3", followed by any filter text.
                sWhereContrato = sWhereContrato + " AND PROV_CATALOGO_SERV.ID_PROV = " + m_ContratistaFact_ID;
                cursorServicios = catalogo_servTable.fetchContratoFactServicioContratista(sWhereContrato + sWhere);
            } else {
                cursorServicios = catalogo_servTable.fetchContratoFactServicio(sWhereContrato + sWhere);
            }
        } else {
            //cuando ningún contrato seleccionamos muestra mensaje
            FunctionsUtil.showMessage(getString(R.string.str_listar_seleccionar_centro), Toast.LENGTH_LONG);
        }
        if (previousServicios != null && previousServicios != cursorServicios) previousServicios.close();
        // A null cursor counts as zero rows, which leads showServicios to the empty branch.
        num_ot_lista = (cursorServicios != null) ? cursorServicios.getCount() : 0;
    }

    protected void showServicios() {
        if (num_ot_lista > 0) {
            customAdapter = new CustomCursorServiciosAdapter(this, cursorServicios);
            lv_listview.setAdapter(customAdapter);
            lv_listview.setClickable(true);

            lv_listview.setOnItemClickListener((adapter, clickedView, position, id) -> {
                Cursor cursorSelected = (Cursor) lv_listview.getItemAtPosition(position);
                Intent intentRes = new Intent();
                // Both the "ID" column and the "_id" column are returned, under separate keys.
                intentRes.putExtra("IdServicio", cursorSelected.getInt(cursorSelected.getColumnIndex("ID")));
                intentRes.putExtra("_IdServicio", cursorSelected.getInt(cursorSelected.getColumnIndex("_id")));
                setResult(RESULT_OK, intentRes);
                finish();
            });
        } else {
            // The adapter is removed so rows from the previous cursor are not left on screen.
            customAdapter = null;
            lv_listview.setAdapter(null);
            Toast.makeText(this, getString(R.string.str_no_mostraran_servicios), Toast.LENGTH_LONG).show();
            // Without a filter an empty list closes the screen; with one it stays open so the user
            // can change or clear the filter.
            if (!click_buscar_filtro) {
                finish(); //cerramos si no habia realizado filtro
            }

        }
    }

}
