/*
 * Lists the notices assigned to the current technician and lets the user filter, sort and open
 * them. onCreate binds views, registers three result launchers, sets the list type from "OPCION"
 * and observes the view model's notice list. LoadLista opens a global progress dialog and asks the
 * view model to rebuild the list; the observer later dismisses that dialog, refreshes the adapter
 * and updates the title. Sort and filter screens write into the shared ValoresGenerales.filterCfg
 * slot chosen by getWhichFilter, and their launchers reload afterwards. An NFC value passed in the
 * Intent changes back and destroy handling.
 */
package gim.androidv2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.ListAvisoAdapter;
import gim.androidv2.businessentities.ListAvisoBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActListAvisosViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Muestra un listado de los avisos que debe atender el técnico.
 */

public class ActListAvisos extends ActivityGIM {
    /**
     * Used only as the tag in the log written when returning from the sort screen.
     */
    private static  final String CLASS_NAME = " ActListOt";
    private ActListAvisosViewModel actListAvisosViewModel;

    private TextView lblestado;
    Spinner sp_filtro_avisos;
    RecyclerView lv_avisos;
    /**
     * Stays null until createAdapter runs in onCreate, before any observer can deliver data.
     */
    private ListAvisoAdapter adapter = null;

    // Opciones del menú (ordenar, filtrar ...)
    ActivityResultLauncher<Intent> requestNoticeResultLauncher;
    ActivityResultLauncher<Intent> requestOrdenarPorResultLauncher;
    ActivityResultLauncher<Intent> requestFiltrarPorResultLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_list_avisos2);
        // Must precede createAdapter, which configures lv_avisos.
        bindControls();
        setTitle("");

        // Launchers have to be registered during creation, before the activity is started, or
        // registerForActivityResult throws.
        requestResultLauncher();

        actListAvisosViewModel = new ViewModelProvider(this).get(ActListAvisosViewModel.class);

        // The list type chosen here is what ordenarPor and filtrarPor compare against
        // ValoresGenerales.isAvisos to choose "Aviso" or "MANTEN".
        actListAvisosViewModel.setTipoListado(getIntent().getStringExtra("OPCION"));

        createAdapter();


        // The observer is the other half of LoadLista: it dismisses the dialog that LoadLista
        // created, then shows the rows, and setea_titulo refreshes the title count and bottom
        // label.
        actListAvisosViewModel.getList_avisos().observe(this, listaAvisoBEList -> {
            if(listaAvisoBEList != null){
                ValoresGenerales.progressDialog.dismiss();
                adapter.updateData(listaAvisoBEList);
                setea_titulo();
            }
        });

        // A missing extra is stored as "", so the later isEmpty and equals checks on the NFC value
        // never see null from this path.
        if (getIntent().getStringExtra("NFC_VALUE") != null)
            actListAvisosViewModel.setNfc_value(getIntent().getStringExtra("NFC_VALUE"));
        else
            actListAvisosViewModel.setNfc_value("");

        // The NFC method is only recorded when an NFC value was supplied.
        if (!actListAvisosViewModel.getNfc_value().isEmpty()) {
            if (getIntent().getStringExtra("NFC_METHOD") != null)
                actListAvisosViewModel.setNfc_method(getIntent().getStringExtra("NFC_METHOD"));
            else
                actListAvisosViewModel.setNfc_method("");
        }

        //Inicializamos el filtro del aviso a 3
        ValoresGenerales.sharedPrefs.edit().putString("id_desactivacion_filtro","3").apply();
        ValoresGenerales.activityconsincronizacion = false;

        // A positive operator id is required. Only then is the NFC list loaded and the spinner
        // filled, and the spinner's selection listener is what calls LoadLista. Otherwise an error
        // message is shown and nothing is loaded from here.
        if (ValoresGenerales.beanUsuario.operario > 0) {
            actListAvisosViewModel.cargarListadoNFC();
            llenarSpinner();
        } else {
            FunctionsUtil.showMessage(getText(R.string.ErrValOperario).toString(), Toast.LENGTH_LONG);
        }

        ActionBar actionBar = getSupportActionBar();

        // The home slot shows the app logo instead of the standard up arrow.
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

    }


    private void requestResultLauncher(){
        // Returning from a notice reloads the list whenever a data Intent came back, whatever the
        // result code.
        requestNoticeResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                if(result.getData() != null) LoadLista();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // A non-empty "ordenar_por" adds an order, with its "order_by" direction, to this list's
        // shared filter config. Otherwise RESULT_OK reloads. Whatever came back,
        // the list reloads, once only, whenever a filter exists.
        requestOrdenarPorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                if(result.getData() != null) {
                    String campo = result.getData().getStringExtra("ordenar_por");
                    if (null != campo && campo.length() > 0) {
                        String direction = result.getData().getStringExtra("order_by");
                        ValoresGenerales.filterCfg[ actListAvisosViewModel.getWhichFilter() ].addOrderBy(campo, direction);
                    }
                    else if(result.getResultCode() == RESULT_OK && !actListAvisosViewModel.existeFiltro()) {
                        LoadLista();
                    }
                }

                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info,CLASS_NAME,"tipo de filtro", logger,"vino de ActOrdenarPor");
                if (actListAvisosViewModel.existeFiltro()) {
                    LoadLista();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Works like the sort launcher: a non-empty "filterBy" key adds its "whereClause" to this
        // list's filterCfg entry. Otherwise RESULT_OK with no existing filter reloads. Then the
        // list reloads again whenever a filter exists.
        requestFiltrarPorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                if(result.getData() != null) {
                    String key = result.getData().getStringExtra("filterBy");
                    if (null != key && key.length() > 0) {
                        String param = result.getData().getStringExtra("whereClause");
                        ValoresGenerales.filterCfg[actListAvisosViewModel.getWhichFilter()].addWhereClause(key, param);
                    }
                    else if(result.getResultCode() == RESULT_OK && !actListAvisosViewModel.existeFiltro()) {
                        LoadLista();
                    }
                }

                if (actListAvisosViewModel.existeFiltro()) {
                    LoadLista();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void createAdapter(){
        lv_avisos.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_avisos.setLayoutManager(linearLayoutManager);
        // Each tap resolves the row through the adapter and opens it via clickListado; the lambda
        // reads the adapter field, which is assigned before any tap can happen.
        adapter = new ListAvisoAdapter((v, pos) -> clickListado(adapter.getItemSelect(pos)), null, this);
        lv_avisos.setAdapter(adapter);
    }

    private void prepareBottomPanelData(){
        lblestado.setText(actListAvisosViewModel.getTextBottomPanelData());
    }

    @Override
    public void onBackPressed() {
        // Only lists opened with an NFC value clear the stored default client. Every back press
        // marks the notices as read before closing.
        if (null != actListAvisosViewModel.getNfc_value() && !actListAvisosViewModel.getNfc_value().equals("")) {
            // borra el cliente que tenia asignado por defecto.
            ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", "").apply();
        }
        actListAvisosViewModel.setAvisosLeidos();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Where clauses added while in NFC mode are removed from the shared filter slot, so they
        // do not carry over to the next use of that slot.
        if (null != actListAvisosViewModel.getNfc_value() && !actListAvisosViewModel.getNfc_value().equals("")) {
            ValoresGenerales.filterCfg[actListAvisosViewModel.getWhichFilter()].clearWhere();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls() {
        lv_avisos = findViewById(R.id.lv_avisos);
        sp_filtro_avisos = findViewById(R.id.sp_filtro_avisos);
        lblestado = findViewById(R.id.lblestado);
    }

    private void llenarSpinner() {
        // Option order is all, downloaded, new.
        List<String> optionList = new ArrayList<>();
        optionList.add(getString(R.string.str_alt_todos));
        optionList.add(getString(R.string.str_alt_descargados));
        optionList.add(getString(R.string.str_alt_nuevo));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_row, optionList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        sp_filtro_avisos.setAdapter(spinnerArrayAdapter);
        // A Spinner also reports its initial selection once the adapter is set, so this listener
        // produces the first list load.
        sp_filtro_avisos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The view model receives the visible label text, not the position.
                actListAvisosViewModel.setLabelFiltroLocal(String.valueOf(sp_filtro_avisos.getSelectedItem()));
                LoadLista();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    protected void LoadLista(){
        // Stored globally so the LiveData observer can dismiss it; each call replaces the previous
        // dialog reference.
        ValoresGenerales.progressDialog = FunctionsUtil.progressDialog(this,getString(R.string.str_buscando),getString(R.string.msj_por_favor_espere));
        actListAvisosViewModel.generarListaOT();
    }

    private void setea_titulo() {
        String tituloActionBar = ValoresGenerales.appContext.getString(R.string.str_avisos_sin_atender);
        // For example, 12 notices give the title " 12 " followed by the translated
        // unattended-notices text.
        setTitle(String.format(" %s %s", actListAvisosViewModel.getNum_ot_lista(), tituloActionBar));
        prepareBottomPanelData();
    }

    //****************************************************
    // CLICK EN EL DETALLE
    //****************************************************
    protected void clickListado(ListAvisoBE ot){
        // Both ids arrive as strings; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int _idaviso =  Integer.parseInt(ot._IdAviso);
        int idaviso =  Integer.parseInt(ot.IdAviso);

        Intent intent;

        // The options flag chooses between ActNoticeActivity and ActAviso; both receive the same
        // extras.
        if (ValoresGenerales.options.nuevaEdicionOT)
            intent = new Intent(this, ActNoticeActivity.class);
        else
            intent = new Intent(this, ActAviso.class);

        intent.putExtra("IdAviso",idaviso);
        intent.putExtra("_IdAviso",_idaviso);
        intent.putExtra("position",0);
        // An empty NFC value tells the detail screen that it was not opened from an NFC read.
        intent.putExtra("NFC_VALUE","");
        intent.putExtra("contenido_multimedia", 0);
        // Uses the notice launcher, so coming back with data reloads this list.
        requestNoticeResultLauncher.launch(intent);
    }

    // ********************************************************************
    // *******************         MENÚ                 *******************
    // ********************************************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notices_wo_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int i = item.getItemId();

        if (i == R.id.mnu_OrdenarPor) {
            // The title and bottom label are refreshed before the sort screen opens.
            setea_titulo();
            ordenarPor();
            return true;
        } else if (i == R.id.mnu_FiltrarPor) {
            filtrarPor();
            return true;
        }

        // Any other item, including home, is reported as not handled here.
        return false;
    }

    private void ordenarPor(){
        Intent intent = new Intent(this, ActOrdenarPor.class);

        // Notice lists send "Aviso"; any other list type is sent as "MANTEN". filtrarPor uses the
        // same rule.
        if ( actListAvisosViewModel.getTipoListado().equals(ValoresGenerales.isAvisos))
            intent.putExtra("Tipo","Aviso");
        else
            intent.putExtra("Tipo","MANTEN");

        requestOrdenarPorResultLauncher.launch(intent);
    }

    private void filtrarPor(){
        Intent intent = new Intent(this, ActFilterBy.class);

        if ( actListAvisosViewModel.getTipoListado().equals(ValoresGenerales.isAvisos))
            intent.putExtra("Tipo","Aviso");
        else
            intent.putExtra("Tipo","MANTEN");

        requestFiltrarPorResultLauncher.launch(intent);
    }

}
