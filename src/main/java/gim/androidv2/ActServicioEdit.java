/*
 * Provides an Android screen for adding a service line to a maintenance record, or editing the
 * quantity of one that already exists. onCreate opens the table helpers, reads the intent extras
 * and binds the views, then fills the unit and operator pickers and registers two result
 * launchers. A new line comes either from the catalog picker, which pulls cost and contract price,
 * or from free entry, where price is cost plus a margin percentage. clickbtnAceptar validates the
 * form and then inserts through newMantenServicio or updates only the editable columns. It returns
 * the row id to the caller and closes every cursor and table in onDestroy.
 */
package gim.androidv2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.businessentities.MantenServicioBE;
import gim.androidv2.dataaccess.CATALOGO_SERVTable;
import gim.androidv2.dataaccess.CONTRATO_FACT_SERVICIOTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_SERVICIOTable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.TIPO_SERVTable;
import gim.androidv2.dataaccess.UNIDAD_MEDIDATable;
import gim.androidv2.util.FunctionsUtil;

import java.util.Calendar;

public class ActServicioEdit extends ActivityGIM {

    private static final String CLASS_NAME = "ActServicioEdit";

    /**
     * Holds the date and time chosen with the two picker buttons; it stays null until the first
     * pick, then each picker changes only its own fields.
     */
    Calendar fecha = null;

    LinearLayout ll_VerCatalogados;
    RadioButton rdCatalogado;
    RadioButton rdNoCatalogado;
    LinearLayout ll_cuerpo;
    LinearLayout ll_costeunidad;
    LinearLayout ll_margen;
    TextInputEditText txtCavCodigo;
    TextInputEditText txtCavDescripcion;

    LinearLayout ll_Operario;
    AutoCompleteTextView spCavOperario;
    LinearLayout ll_fecha;
    LinearLayout ll_cantidad;
    LinearLayout ll_cantidad_horas;
    TextInputLayout ll_unidadmedida;
    AutoCompleteTextView spOeUnidadMedida;
    TextInputEditText lblMnTipologia;
    TextInputEditText lblMnFecha;
    TextInputEditText txtCavCantidad;
    TextInputEditText txtCavCantidadHoras;
    TextInputEditText txtCavCantidadMinutos;
    TextInputEditText txtCavComentarios;
    ImageButton pickMnArbolTipologia;
    ImageButton pickMnFecha;
    ImageButton pickMnHoraFecha;
    TextInputEditText txtCavCosteUnidad;
    TextInputEditText txtCavMargen;
    TextInputLayout ll_comentarios;
    /**
     * The local row id of the service line; 0 means a new line, so clickbtnAceptar inserts. It is
     * set to the id returned by the insert, or reset to 0 after a failed one.
     */
    protected int m_RowId = 0;
    /**
     * The catalog row id (_IdServicio) returned by the service list, used to re-read the catalog
     * row; m_CatalagoServicioID holds the catalog's own IdServicio, used for the contract price
     * lookup.
     */
    protected int m_RowCatalagoServicioID = 0;
    protected int m_CatalagoServicioID = 0;
    /**
     * Set only when the contract has a price row for the chosen catalog service; a value above 0
     * switches valida and newMantenServicio to the catalog path.
     */
    protected int m_idContratoFactServicio = 0;
    protected int m_idServicio = 0;
    protected int m_IdManten = 0;
    protected int m_IdNou = 0;
    protected int m_UnidadMedida_ID = 0;
    protected int m_ContratoFact_ID = 0;
    protected int m_ContratistaFact_ID = 0;
    protected int m_idServicioSelec = 0;
    /**
     * Copied from the selected unit's NIVEL_ESCALADO; 1 makes getCantidad and valida read hours
     * and minutes instead of the plain quantity field.
     */
    protected int m_Nivel_Escalado = 0;
    /**
     * The ID column of the stored line; only while it is "0" do showMantenServicio offer the
     * delete button and clickbtnEliminar delete the row.
     */
    protected String m_mantenServicioID = "0";
    /**
     * Kept as text because it arrives as a string from the tree picker and the cursor;
     * newMantenServicio turns "" into 0 and parses anything else.
     */
    protected String m_TipologiaID = "";
    protected String m_Operario_ID = "0";

    MaterialButton btnOeAceptar;
    MaterialButton btnOeEliminar;

    MANTEN_SERVICIOTable manten_servicioTable = new MANTEN_SERVICIOTable(this);
    Cursor cmantenservicio;
    UNIDAD_MEDIDATable unidadmedidaTable = new UNIDAD_MEDIDATable(this);
    Cursor cunidadmedida;
    TIPO_SERVTable tiposervTable = new TIPO_SERVTable(this);
    Cursor ctiposerv;
    CATALOGO_SERVTable catalogoservTable = new CATALOGO_SERVTable(this);
    Cursor ccatalogoserv;
    CONTRATO_FACT_SERVICIOTable tablaContratoFactServicio = new CONTRATO_FACT_SERVICIOTable(this);
    Cursor ccontratoFactServicio;
    OPERARISTable tablaOperaris = new OPERARISTable(this);
    Cursor cOperaris;

    ActivityResultLauncher<Intent> requestArbolResultLauncher;
    ActivityResultLauncher<Intent> requestListServiciosResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the tables must be open and the extras read (m_RowId, m_IdManten,
        // m_IdNou) before bindData queries them, and the views must be bound before bindData fills
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serviciosedit);
        setTitle(R.string.str_agregar_servicio);

        openDB();

        getDataFromIntents();

        bindControls();

        bindData();

        // Launchers must be registered before the activity is started, which is why they are
        // registered here in onCreate and not when a button is clicked.
        requestResultLauncher();
    }

    private void requestResultLauncher() {
        requestArbolResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getData() == null) return;
                        Intent data = result.getData();
                        String strOrigenTipo = "";

                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            strOrigenTipo = extras.getString("OrigenTipo");
                            // Only a result whose OrigenTipo is "servicios" changes the service
                            // type, matching the TipoArbol extra that clickbtnArbolTipologia
                            // sends.
                            if (strOrigenTipo.equals("servicios")) {
                                this.m_TipologiaID = extras.getString("SelectedArbolId");
                                lblMnTipologia.setText(extras.getString("SelectedDescrip"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
        requestListServiciosResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getData() == null) return;
                        Intent data = result.getData();

                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Both ids default to 0 when missing; the row id drives the catalog
                            // query and the other id drives the contract price lookup.
                            m_RowCatalagoServicioID = extras.getInt("_IdServicio", 0);
                            m_CatalagoServicioID = extras.getInt("IdServicio", 0);
                            loadAndShowCatalogServicio();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });

    }

    @Override
    protected void bindControls() {
        ll_VerCatalogados = findViewById(R.id.ll_VerCatalogados);
        ll_costeunidad = findViewById(R.id.ll_costeunidad);
        ll_cuerpo = findViewById(R.id.ll_cuerpo);
        ll_margen = findViewById(R.id.ll_margen);
        ll_fecha = findViewById(R.id.ll_fecha);
        ll_Operario = findViewById(R.id.ll_Operario);
        ll_cantidad = findViewById(R.id.ll_cantidad);
        ll_cantidad_horas = findViewById(R.id.ll_cantidad_horas);
        txtCavCantidadHoras = findViewById(R.id.txtCavCantidadHoras);
        txtCavCantidadMinutos = findViewById(R.id.txtCavCantidadMinutos);
        btnOeAceptar = findViewById(R.id.btnOeAceptar);
        btnOeEliminar = findViewById(R.id.btnOeEliminar);
        this.rdCatalogado = findViewById(R.id.rdCatalogado);
        this.rdNoCatalogado = findViewById(R.id.rdNoCatalogado);

        txtCavCodigo = findViewById(R.id.txtCavCodigo);
        txtCavDescripcion = findViewById(R.id.txtCavDescripcion);
        txtCavCosteUnidad = findViewById(R.id.txtCavCosteUnidad);
        txtCavCantidad = findViewById(R.id.txtCavCantidad);
        txtCavMargen = findViewById(R.id.txtCavMargen);
        ll_unidadmedida = findViewById(R.id.ll_unidadmedida);
        spOeUnidadMedida = findViewById(R.id.spOeUnidadMedida);

        lblMnTipologia = findViewById(R.id.lblMnTipologia);
        pickMnArbolTipologia = findViewById(R.id.pickMnArbolTipologia);

        // The operator, date and comment views are only looked up in this mode, so every later use
        // of spCavOperario, lblMnFecha and txtCavComentarios sits behind the same check.
        if (ValoresGenerales.isCustomerEROM()) {
            spCavOperario = findViewById(R.id.spCavOperario);
            lblMnFecha = findViewById(R.id.lblMnFecha);
            pickMnFecha = findViewById(R.id.pickMnFecha);

            pickMnFecha.setOnClickListener(v -> {
                // The date dialog opens on today's date the first time; after that it opens on the
                // date already chosen.
                if (fecha == null) fecha = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                    fecha.set(Calendar.YEAR, year);
                    fecha.set(Calendar.MONTH, month);
                    fecha.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateDisplayIni();

                }, fecha.get(Calendar.YEAR), fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH));

                dialog.show();

            });
            pickMnHoraFecha = findViewById(R.id.pickMnHoraFecha);
            pickMnHoraFecha.setOnClickListener(v -> {

                // With no date chosen yet, the time dialog opens at 00:00, and picking a time then
                // creates fecha with today's date.
                int hh = 0;
                int mm = 0;
                if (fecha != null) {
                    hh = fecha.get(Calendar.HOUR_OF_DAY);
                    mm = fecha.get(Calendar.MINUTE);
                }

                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        (timePicker, hours, minutes) -> {
                            if (fecha == null) fecha = Calendar.getInstance();
                            fecha.set(Calendar.HOUR_OF_DAY, hours);
                            fecha.set(Calendar.MINUTE, minutes);
                            updateDisplayIni();
                        }, hh, mm, true);
                timePickerDialog.setTitle(R.string.str_dlg_sel_tiempo);
                timePickerDialog.show();
            });

            ll_comentarios = findViewById(R.id.ll_comentarios);
            ll_comentarios.setVisibility(View.VISIBLE);
            txtCavComentarios = findViewById(R.id.txtCavComentarios);
        }

        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each cursor and table helper is closed here because the class keeps them open for the
        // whole life of the screen; the null checks cover cursors that were never fetched.
        if (cmantenservicio != null) cmantenservicio.close();
        if (manten_servicioTable != null) manten_servicioTable.close();

        if (cunidadmedida != null) cunidadmedida.close();
        if (unidadmedidaTable != null) unidadmedidaTable.close();

        if (ctiposerv != null) ctiposerv.close();
        if (tiposervTable != null) tiposervTable.close();

        if (ccatalogoserv != null) ccatalogoserv.close();
        if (catalogoservTable != null) catalogoservTable.close();

        if (tablaContratoFactServicio != null) tablaContratoFactServicio.close();
        if (tablaOperaris != null) tablaOperaris.close();

        if (cOperaris != null) cOperaris.close();

    }

    private void openDB() {
        manten_servicioTable.open();
        unidadmedidaTable.open();
        tiposervTable.open();
        catalogoservTable.open();
        tablaContratoFactServicio.open();
        tablaOperaris.open();
    }

    private void getDataFromIntents() {
        try {
            // Every extra defaults to 0, so a missing RowId opens the screen in insert mode and a
            // missing ContratoFact_ID blocks the catalog button.
            m_RowId = getIntent().getIntExtra("RowId", 0);
            m_IdManten = getIntent().getIntExtra("IdMant", 0);
            m_IdNou = getIntent().getIntExtra("Id_Nou", 0);
            m_ContratoFact_ID = getIntent().getIntExtra("ContratoFact_ID", 0);
            m_ContratistaFact_ID = getIntent().getIntExtra("ContratistaFact_ID", 0);
            m_idServicioSelec = getIntent().getIntExtra("ID_SERVICIO_SELEC", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData() {

        rdCatalogado.setOnClickListener(radio_listener);
        rdNoCatalogado.setOnClickListener(radio_listener);

        //Cargamos las unidades de medida
        loadUnidadMedida();
        // Units are loaded before an existing line is read, because loadMantenServicio walks
        // cunidadmedida to find the stored unit.
        loadOperarios();

        if (m_RowId > 0) {
            loadAndShowMantenServicio();
        } else {
            //Seleccionamos el elemento unidad medida por defecto
            if(this.spOeUnidadMedida.getAdapter() != null){
                // Every adapter row whose TEXTO is "UD" is applied in turn, so if several match,
                // the last one is left selected; if none match, m_UnidadMedida_ID stays 0 and
                // valida reports it for manual lines.
                for(int i = 0;i< this.spOeUnidadMedida.getAdapter().getCount();i++){
                    Cursor item = (Cursor)this.spOeUnidadMedida.getAdapter().getItem(i);
                    if (item.getString(item.getColumnIndex("TEXTO")).equals("UD")) {
                        setSpinnerUnidadMedida(item);
                    }
                }
            }
        }

    }


    /**
     * Reads the unit at the cursor's current row: it chooses the quantity layout, records the unit
     * id, and shows its text without filtering the dropdown.
     */
    private void setSpinnerUnidadMedida(Cursor c){
        int Nivel_Escalado = c.getInt(c.getColumnIndex("NIVEL_ESCALADO"));
        m_Nivel_Escalado = Nivel_Escalado;
        // NIVEL_ESCALADO 1 swaps the single quantity field for the hours and minutes pair; any
        // other value shows the plain quantity.
        if(Nivel_Escalado == 1) {
            ll_cantidad.setVisibility(View.GONE);
            ll_cantidad_horas.setVisibility(View.VISIBLE);
        } else {
            ll_cantidad.setVisibility(View.VISIBLE);
            ll_cantidad_horas.setVisibility(View.GONE);
        }

        m_UnidadMedida_ID = c.getInt(c.getColumnIndex("ID"));
        spOeUnidadMedida.setText(c.getString(c.getColumnIndex("TEXTO")),false);
    }

    private void loadUnidadMedida() {
        // The adapter and the loaders below share this one cursor, so moving it in
        // loadMantenServicio or loadCatalogServicio also moves the adapter's underlying position.
        cunidadmedida = this.unidadmedidaTable.fetchAll("");
        if (cunidadmedida != null && cunidadmedida.getCount() > 0) {
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.spinner_item
                    , cunidadmedida, new String[]{"TEXTO"}, new int[]{android.R.id.text1}, 0);
            spOeUnidadMedida.setAdapter(adapter);
            // TYPE_NULL stops the keyboard from opening, so a unit can only be chosen from the
            // dropdown.
            spOeUnidadMedida.setInputType(InputType.TYPE_NULL);
            //Event on Item Selection
            spOeUnidadMedida.setOnItemClickListener((adapterView, view, position, id) -> {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                setSpinnerUnidadMedida(cursor);
            });

            cunidadmedida.moveToFirst();
        }
    }

    private void setSpinnerOperario(Cursor c){
        m_Operario_ID = c.getString(c.getColumnIndex("OPERARIO"));
        spCavOperario.setText(c.getString(c.getColumnIndex("NOMBRE")), false);
    }

    private void loadOperarios() {
        if(ValoresGenerales.isCustomerEROM()) {
            ll_fecha.setVisibility(View.VISIBLE);
            ll_Operario.setVisibility(View.VISIBLE);

            // Limits the list to operators with rows in hoper for this maintenance id, or for the
            // Id_Nou value when the maintenance id is 0.
            String sWhere = " OPERARIO IN (select distinct OPERARIO from hoper where idmant = " + m_IdManten + ") ";

            if(m_IdManten == 0)
                sWhere = " OPERARIO IN (select distinct OPERARIO from hoper where ID_NOU = " + this.m_IdNou+ ") ";

            cOperaris = this.tablaOperaris.fetchSpinnerWhere(sWhere, "NOMBRE");
            if (cOperaris != null && cOperaris.getCount() > 0) {
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.spinner_item
                        , cOperaris, new String[]{"NOMBRE"}, new int[]{android.R.id.text1}, 0);
                spCavOperario.setAdapter(adapter);
                spCavOperario.setInputType(InputType.TYPE_NULL);
                //Event on Item Selection
                spCavOperario.setOnItemClickListener((adapterView, view, position, id) -> {
                    // Get the cursor, positioned to the corresponding row in the result set
                    Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                    setSpinnerOperario(cursor);
                });

                cOperaris.moveToFirst();
            }
        }
    }

    private void loadAndShowMantenServicio() {
        loadMantenServicio();
        showMantenServicio();
    }

    private void loadMantenServicio() {
        // The line is fetched by its local _id; if nothing comes back, the fields stay empty and
        // m_mantenServicioID stays "0".
        this.cmantenservicio = manten_servicioTable.fetchWhereall("_id = " + this.m_RowId, "");
        if (cmantenservicio != null && cmantenservicio.getCount() > 0) {
            m_mantenServicioID = FunctionsUtil.safeCursorGetValue(cmantenservicio, "ID");
            cunidadmedida.moveToFirst();
            // Stops on the unit whose ID matches the line's ID_UNIDAD_MED, leaving the cursor on
            // that row so the NIVEL_ESCALADO read below refers to the same unit.
            for(int i=0; i < cunidadmedida.getCount(); i++){
                if (cunidadmedida.getString(cunidadmedida.getColumnIndex("ID")).equals(cmantenservicio.getString(cmantenservicio.getColumnIndex("ID_UNIDAD_MED")))) {
                    setSpinnerUnidadMedida(cunidadmedida);
                    break;
                }
                else cunidadmedida.moveToNext();
            }

            String strCantidad = FunctionsUtil.safeCursorGetValue(cmantenservicio, "CANTIDAD");
            int Nivel_Escalado = FunctionsUtil.safeCursorGetValueInt(cunidadmedida, "NIVEL_ESCALADO");
            if (Nivel_Escalado == 1) {
                // A stored hour-based quantity is turned back into hours and minutes by splitting
                // the result of decimalAHora at ":".
                String strHorasMinutos[] = FunctionsUtil.decimalAHora(Float.parseFloat(strCantidad)).split(":");
                txtCavCantidadHoras.setText(strHorasMinutos[0]);
                txtCavCantidadMinutos.setText(strHorasMinutos[1]);
            } else txtCavCantidad.setText(strCantidad);

            txtCavCodigo.setText(FunctionsUtil.safeCursorGetValue(cmantenservicio, "CODIGO"));
            txtCavDescripcion.setText(FunctionsUtil.safeCursorGetValue(cmantenservicio, "DESCRIPCION"));
            txtCavCosteUnidad.setText(FunctionsUtil.safeCursorGetValue(cmantenservicio, "COSTE_UNITARIO"));
            m_TipologiaID = FunctionsUtil.safeCursorGetValue(cmantenservicio, "ID_TIPO_SERV");
            txtCavMargen.setText(FunctionsUtil.safeCursorGetValue(cmantenservicio, "MARGEN"));

            // Looks up the service type text by id so the type field shows TXTACUM instead of the
            // raw id.
            ctiposerv = tiposervTable.fetchAll("ID = " + m_TipologiaID);
            if (ctiposerv != null && ctiposerv.getCount() > 0) {
                lblMnTipologia.setText(FunctionsUtil.safeCursorGetValue(ctiposerv, "TXTACUM"));
            }
        }
        if(ValoresGenerales.isCustomerEROM()){
            // Walks the operator cursor from its current position, which loadOperarios left on the
            // first row, until OPERARIO matches the line's ID_OPER_SERV.
            for(int i=0; i < cOperaris.getCount(); i++){
                if (cOperaris.getString(cOperaris.getColumnIndex("OPERARIO")).equals(cmantenservicio.getString(cmantenservicio.getColumnIndex("ID_OPER_SERV")))) {
                    setSpinnerOperario(cOperaris);
                    break;
                }
                else cOperaris.moveToNext();
            }

            lblMnFecha.setText(FunctionsUtil.safeCursorGetValue(cmantenservicio, "FECHA"));
            txtCavComentarios.setText(FunctionsUtil.safeCursorGetValue(cmantenservicio, "COMENTARIOS"));
        }

    }

    private void showMantenServicio() {
        // An existing line cannot change its origin or its catalog data: the choice radios are
        // hidden and the descriptive fields are read-only, so only quantity and the date, operator
        // and comment fields stay editable.
        rdCatalogado.setVisibility(View.GONE);
        rdNoCatalogado.setVisibility(View.GONE);
        ll_VerCatalogados.setVisibility(View.GONE);
        ll_cuerpo.setVisibility(View.VISIBLE);
        btnOeAceptar.setVisibility(View.VISIBLE);
        enableFields(false);
        if (m_mantenServicioID.equals("0")) btnOeEliminar.setVisibility(View.VISIBLE);
    }

    public void clickbtnVerCatalogados(View v) {
        // Catalog prices depend on a contract, so without one the list is never opened and a
        // message is shown.
        if (m_ContratoFact_ID > 0) {

            Intent int_ActList = new Intent(this, ActListServicios.class);
            int_ActList.putExtra("ContratoFact_ID", m_ContratoFact_ID);           //Parametro a Objeto ActListServicios
            int_ActList.putExtra("ContratistaFact_ID", m_ContratistaFact_ID);     //Parametro a Objeto ActListServicios
            requestListServiciosResultLauncher.launch(int_ActList);

        } else
            FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_contrato), Toast.LENGTH_LONG);
    }

    private void loadAndShowCatalogServicio() {
        loadCatalogServicio();
        showCatalogServicio();
    }

    private void loadCatalogServicio() {
        // Looks up the catalog row by the row id from the list; if nothing matches, the form is
        // shown but no fields are filled.
        this.ccatalogoserv = catalogoservTable.fetchWhereall("_id = " + this.m_RowCatalagoServicioID, "");
        if (ccatalogoserv != null && ccatalogoserv.getCount() > 0) {
            String strIdUnidadMed = ccatalogoserv.getString(ccatalogoserv.getColumnIndex("ID_UNIDAD_MED"));
            // Selecting the catalog's unit here also sets m_Nivel_Escalado, which decides whether
            // the quantity is asked in hours.
            for (cunidadmedida.moveToFirst(); !cunidadmedida.isAfterLast(); cunidadmedida.moveToNext()) {
                String id = cunidadmedida.getString(cunidadmedida.getColumnIndex("ID"));
                if (id.equals(strIdUnidadMed)) {
                    setSpinnerUnidadMedida(cunidadmedida);
                    break;
                }
            }
            // The quantity starts at 0 so valida rejects the line until the user enters a positive
            // amount.
            txtCavCantidad.setText("0");

            txtCavCodigo.setText(FunctionsUtil.safeCursorGetValue(ccatalogoserv, "CODIGO"));
            txtCavDescripcion.setText(FunctionsUtil.safeCursorGetValue(ccatalogoserv, "DESCRIPCION"));
            m_TipologiaID = FunctionsUtil.safeCursorGetValue(ccatalogoserv, "ID_TIPO_SERV");

            // A price row for this contract and catalog service fills m_idContratoFactServicio and
            // m_idServicio; without one they keep their earlier values, and the line is saved with
            // the manual cost and margin rule.
            ccontratoFactServicio = tablaContratoFactServicio.fetchGetPrecio(m_ContratoFact_ID, m_CatalagoServicioID);
            if (ccontratoFactServicio != null && ccontratoFactServicio.getCount() > 0) {
                m_idContratoFactServicio = FunctionsUtil.safeCursorGetValueInt(ccontratoFactServicio, "ID");
                m_idServicio = FunctionsUtil.safeCursorGetValueInt(ccontratoFactServicio, "ID_SERVICIO");
            }
            if (ccontratoFactServicio != null) ccontratoFactServicio.close();

            ctiposerv = tiposervTable.fetchAll("ID = " + m_TipologiaID);
            if (ctiposerv != null && ctiposerv.getCount() > 0) {
                lblMnTipologia.setText(FunctionsUtil.safeCursorGetValue(ctiposerv, "TXTACUM"));
            }
            ccatalogoserv.close();
        }
    }

    private void showCatalogServicio() {
        ll_cuerpo.setVisibility(View.VISIBLE);
        btnOeAceptar.setVisibility(View.VISIBLE);
        enableFields(false);
        rdCatalogado.setVisibility(View.GONE);
        rdNoCatalogado.setVisibility(View.GONE);
        ll_VerCatalogados.setVisibility(View.GONE);
        // Disabled again after enableFields(false) so the catalog's type and unit cannot be
        // changed; cost and margin are hidden because they come from the catalog and contract.
        pickMnArbolTipologia.setEnabled(false);
        ll_unidadmedida.setEnabled(false);
        spOeUnidadMedida.setEnabled(false);

        ll_costeunidad.setVisibility(View.GONE);
        ll_margen.setVisibility(View.GONE);
    }

    private boolean newMantenServicio() {
        float f_CosteUnit = 0;
        float f_Margen = 0;
        MantenServicioBE mantenServicioBE = new MantenServicioBE();
        // mantenServicioBE.id is the server-side ID that m_mantenServicioID later reads, so 0
        // marks a line that can still be deleted.
        mantenServicioBE.id = 0;      //La 1ª vez siempre debe ser 0
        mantenServicioBE.id_manten = this.m_IdManten;
        mantenServicioBE.id_contrato_fact_servicio = this.m_idContratoFactServicio;
        mantenServicioBE.id_servicio = this.m_idServicio;

        mantenServicioBE.id_tipo_serv = this.m_TipologiaID.equals("") ? 0 : Integer.parseInt(this.m_TipologiaID);
        mantenServicioBE.codigo = txtCavCodigo.getText() != null ? txtCavCodigo.getText().toString() : "";
        mantenServicioBE.descripcion = txtCavDescripcion.getText() != null ? txtCavDescripcion.getText().toString() : "";
        mantenServicioBE.id_unidad_med = this.m_UnidadMedida_ID;
        mantenServicioBE.cantidad = getCantidad();

        // Catalog path: margin is "0", cost comes from the catalog row's COSTE_UNIT and price from
        // the contract's PRECIO, both re-read with the ids saved when the catalog item was picked.
        if (this.m_idContratoFactServicio > 0) {
            mantenServicioBE.margen = "0";

            this.ccatalogoserv = catalogoservTable.fetchWhereall("_id = " + this.m_RowCatalagoServicioID, "");
            ccatalogoserv.moveToFirst();
            if (ccatalogoserv.getCount() > 0) {
                mantenServicioBE.coste_unitario = FunctionsUtil.safeCursorGetValue(ccatalogoserv, "COSTE_UNIT");
                ccatalogoserv.close();
            }

            this.ccontratoFactServicio = tablaContratoFactServicio.fetchGetPrecio(this.m_ContratoFact_ID, this.m_CatalagoServicioID);
            mantenServicioBE.precio_unitario = FunctionsUtil.safeCursorGetValue(ccontratoFactServicio, "PRECIO");
            ccontratoFactServicio.close();
        } else {

            mantenServicioBE.coste_unitario = txtCavCosteUnidad.getText() != null ? txtCavCosteUnidad.getText().toString() : "";
            mantenServicioBE.margen = txtCavMargen.getText() != null ? txtCavMargen.getText().toString() : "";

            // If either value fails to parse, the value that failed stays 0; for example, cost
            // "10" and margin "abc" give a price of 10.0.
            try {
                f_CosteUnit = Float.parseFloat(mantenServicioBE.coste_unitario);
                f_Margen = Float.parseFloat(mantenServicioBE.margen);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Price adds the margin as a percentage of cost, for example cost 10 and margin 20
            // give 10 + 10 × 20 / 100 = 12.0.
            mantenServicioBE.precio_unitario = String.valueOf((f_CosteUnit + (f_CosteUnit * f_Margen / 100.0f)));
        }

        mantenServicioBE.id_nou = String.valueOf(this.m_IdNou);
        mantenServicioBE.id_servicio_selec = String.valueOf(this.m_CatalagoServicioID);

        if(ValoresGenerales.isCustomerEROM()) {
            mantenServicioBE.fecha = lblMnFecha.getText() != null ? lblMnFecha.getText().toString() : "";
            // m_Operario_ID starts as "0" and only changes when an operator is picked or loaded,
            // so a line with no pick stores operator 0.
            mantenServicioBE.id_oper_serv = Integer.parseInt(this.m_Operario_ID);
            mantenServicioBE.comentarios = (txtCavComentarios.getText() != null) ? txtCavComentarios.getText().toString() : "";
        }
        this.m_RowId = (int) manten_servicioTable.create(mantenServicioBE);
        // After a successful insert, the contract id is written to the parent maintenance row,
        // keyed by m_IdNou.
        if ( this.m_RowId > 0) {
            MANTENTable mantenTable = new MANTENTable(this);
            mantenTable.open();
            mantenTable.updateValue(m_IdNou, "ID_CONTRATO_FACT", String.valueOf(this.m_ContratoFact_ID));
            mantenTable.close();
        }

        // Returns true when the insert failed, meaning the returned id is 0 or below, which
        // clickbtnAceptar treats as an error.
        return this.m_RowId <= 0;
    }

    public void clickbtnArbolTipologia(View v) {
        Intent intb_ActArbol = new Intent(this, ActArbol.class);     //Crear el objeto pasandole la activity actual y clase destino
        intb_ActArbol.putExtra("TipoArbol", "servicios");            //Parametro a Objeto ActArbol
        requestArbolResultLauncher.launch(intb_ActArbol);
    }

    public void clickbtnEliminar(View v) {
        // Deletes only a line whose ID is still "0"; otherwise it shows a message and leaves both
        // the row and the screen as they are.
        if (this.m_mantenServicioID.equals("0")) {
            manten_servicioTable.deleteUnique(m_RowId);
            FunctionsUtil.showMessage(getString(R.string.str_registro_eliminado_correctamente), Toast.LENGTH_LONG);
            setResult(RESULT_OK, new Intent());
            finish();
        } else
            FunctionsUtil.showMessage(getString(R.string.str_no_puede_eliminar_descargados), Toast.LENGTH_LONG);

    }

    public void clickbtnAceptar(View v) {
        try {
            if (valida()) {
                // Disabled before saving to block a second tap from inserting the line twice;
                // every failure path turns it back on.
                btnOeAceptar.setEnabled(false);
                boolean mError = false;

                if (m_RowId == 0) mError = newMantenServicio();
                else {
                    // An existing line changes only in these columns, which matches the fields
                    // that showMantenServicio leaves editable.
                    this.manten_servicioTable.updateValue(m_RowId, "CANTIDAD", getCantidad());
                    if (ValoresGenerales.isCustomerEROM()) {
                        this.manten_servicioTable.updateValue(m_RowId, "FECHA", lblMnFecha.getText() != null ? lblMnFecha.getText().toString() : "");
                        this.manten_servicioTable.updateValue(m_RowId, "ID_OPER_SERV", this.m_Operario_ID);
                        this.manten_servicioTable.updateValue(m_RowId, "COMENTARIOS", txtCavComentarios.getText() != null ? txtCavComentarios.getText().toString() : "");
                    }
                }

                if (!mError) {
                    Intent returnIntent = new Intent();
                    // The caller gets the row id of the inserted or updated line with RESULT_OK.
                    returnIntent.putExtra("RowId", this.m_RowId);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    // The failed insert left -1 here; 0 makes a retry insert again.
                    m_RowId = 0;
                    btnOeAceptar.setEnabled(true);
                    FunctionsUtil.showMessageActivity("Error", this);
                }
            }
        } catch (Exception e) {
            // Also catches NumberFormatException from getCantidad or the operator id parse, logs
            // it and keeps the form open for correction.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnAceptar", this.logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
            btnOeAceptar.setEnabled(true);

        }
    }

    private final View.OnClickListener radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The catalog choice shows only the list button, and the form stays hidden until
            // loadAndShowCatalogServicio fills it.
            if (R.id.rdCatalogado == v.getId()) {
                ll_VerCatalogados.setVisibility(View.VISIBLE);
                ll_cuerpo.setVisibility(View.GONE);
                btnOeAceptar.setVisibility(View.GONE);
                enableFields(false);
            } else if (R.id.rdNoCatalogado == v.getId()) {
                ll_VerCatalogados.setVisibility(View.GONE);
                ll_cuerpo.setVisibility(View.VISIBLE);
                // Margin is hidden for the customers flagged by the three ValoresGenerales checks
                // and shown for all others.
                ll_margen.setVisibility((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) ? View.GONE : View.VISIBLE);
                btnOeAceptar.setVisibility(View.VISIBLE);
                enableFields(true);
            }
        }
    };

    /**
     * Sets the editable state of the descriptive fields; cost and margin are shown and toggled
     * only when no ID_SERVICIO_SELEC above 0 was passed in.
     */
    private void enableFields(Boolean boolean_value) {
        this.txtCavCodigo.setEnabled(boolean_value);
        this.txtCavDescripcion.setEnabled(boolean_value);
        this.spOeUnidadMedida.setEnabled(boolean_value);
        this.ll_unidadmedida.setEnabled(boolean_value);
        this.pickMnArbolTipologia.setEnabled(boolean_value);
        if (m_idServicioSelec <= 0) {
            this.ll_costeunidad.setVisibility(View.VISIBLE);
            this.ll_margen.setVisibility((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) ? View.GONE : View.VISIBLE);
            this.txtCavCosteUnidad.setEnabled(boolean_value);
            this.txtCavMargen.setEnabled(boolean_value);
        }
    }

    private boolean valida() {
        StringBuilder errorMsg = new StringBuilder();
        boolean isValid = false;
        // Description, unit and cost are checked only for a line without a contract price row; a
        // catalog line with a contract price takes these from the catalog.
        if (m_idContratoFactServicio <= 0) {

            if (txtCavDescripcion.getText() == null || txtCavDescripcion.getText().toString().trim().equals(""))
                errorMsg.append(ValoresGenerales.appContext.getString(R.string.str_empty_description));

            if (this.m_UnidadMedida_ID == 0) {
                if (errorMsg.length() > 0) errorMsg.append("\n");
                errorMsg.append(ValoresGenerales.appContext.getString(R.string.str_empty_units));
            }

            if (txtCavCosteUnidad.getText() == null || txtCavCosteUnidad.getText().toString().trim().equals("")) {
                if (errorMsg.length() > 0) errorMsg.append("\n");
                errorMsg.append(ValoresGenerales.appContext.getString(R.string.str_empty_price));
            }
        }

        try {
            // Quantity is always checked: an empty value counts as 0 and fails, and a value that
            // cannot be parsed is caught below and gets the same message.
            String strCantidad = getCantidad();
            float fCantidad = 0;
            if (!strCantidad.isEmpty()) {
                fCantidad = Float.parseFloat(strCantidad);
            }
            if (fCantidad <= 0) {
                if (errorMsg.length() > 0) errorMsg.append("\n");
                if (m_Nivel_Escalado == 1)
                    errorMsg.append(ValoresGenerales.appContext.getString(R.string.str_horas_minutos_validos));
                else
                    errorMsg.append(ValoresGenerales.appContext.getString(R.string.str_cantidad_valida));
            }
        } catch (NumberFormatException ex) {
            // Also covers the parseInt calls inside getCantidad, so an empty or non-numeric hours
            // or minutes field is reported here and does not reach clickbtnAceptar.
            if (errorMsg.length() > 0) errorMsg.append("\n");
            if (m_Nivel_Escalado == 1)
                errorMsg.append(ValoresGenerales.appContext.getString(R.string.str_horas_minutos_validos));
            else
                errorMsg.append(ValoresGenerales.appContext.getString(R.string.str_cantidad_valida));
        } finally {
            // All failures are shown together in one dialog, one per line; the form is valid only
            // when no message was added.
            if (errorMsg.length() > 0) {
                FunctionsUtil.showMessageActivity(errorMsg.toString(),this);
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    protected void updateDisplayIni() {
        lblMnFecha.setText(FunctionsUtil.dateToString(fecha, true, false));
    }

    private String getCantidad() {
        String cantidad = "";
        // Hours and minutes become a decimal string: 2 h 30 min gives 30/60 = "0.5", whose digits
        // after the dot make "2.5"; 2 h 15 min gives "2.25", and 2 h 0 min gives "2.0".
        if (m_Nivel_Escalado == 1) {
            //Obtenemos el campo cantidad decimal
            if (txtCavCantidadHoras.getText() != null && txtCavCantidadMinutos.getText() != null &&
                    Integer.parseInt(txtCavCantidadHoras.getText().toString()) >= 0 &&
                    Integer.parseInt(txtCavCantidadMinutos.getText().toString()) >= 0 &&
                    Integer.parseInt(txtCavCantidadMinutos.getText().toString()) < 60) {
                // Parsing and printing the hours again removes leading zeros, so "02" becomes "2".
                String horas = String.valueOf(Integer.parseInt(txtCavCantidadHoras.getText().toString()));
                String minutos = String.valueOf(Double.parseDouble(txtCavCantidadMinutos.getText().toString()) / 60);
                cantidad = String.format("%s.%s",horas, minutos.substring(minutos.indexOf(".") + 1));
            }
        } else {
            //Obtenemos el campo cantidad en entero
            cantidad = txtCavCantidad.getText() != null ? txtCavCantidad.getText().toString() : "";
        }
        // Returns "" when the minutes are 60 or more or either value is negative, which valida
        // reads as 0 and rejects.
        return cantidad;
    }
}
