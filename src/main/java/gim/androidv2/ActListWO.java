/*
 * Activity that lists work orders read from a local table and lets the user filter, sort,
 * multi-select and act on them. onCreate registers the result launchers, observes the view model,
 * opens the tables, turns any NFC extras into a filter clause (cargarListadoNFC) and fills the
 * spinner; the spinner's first selection triggers LoadLista. LoadLista asks preparaCursor for
 * rows, which joins the spinner's local filter with the shared slot
 * ValoresGenerales.filterCfg[whichFilter]. Each row then goes through createListWOBEFromCursor
 * into list_wo, which the adapter displays. The shared filter slot and several shared-preference
 * keys are global state that this screen both reads and writes. openTables must run before the NFC
 * lookup and before any load, because both use the open tables.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.ListWOAdapter;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.businessentities.ListWOBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.CLIENTEZONACENTROTable;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FilterConfiguration;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.MANTEN_ARGUMENTS;
import gim.androidv2.util.UploadFilesAWS;
import gim.androidv2.viewmodels.ActListWOViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Inherits the logger field and the bindControls hook from the ActivityGIM hierarchy; both are
 * used below.
 */
public class ActListWO extends ActivityGIM {
    /**
     * Tag passed to every FunctionsUtil.generaLog and logger call in this class; the leading space
     * is part of the value.
     */
    private static final String CLASS_NAME = " ActListOt";
    /**
     * Holds the upload subscriptions started by the sendFiles observer.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Application context, set in onCreate; getColorByGimCode resolves colors through it, so row
     * mapping needs onCreate to have run first.
     */
    private Context m_context;
    /**
     * This activity, kept so lambdas and the anonymous adapter listener can pass it where `this`
     * would mean the listener.
     */
    private Activity m_activity;
    private ActListWOViewModel actListWOViewModel;
    /**
     * Dialog shown while selected orders are sent or files uploaded; the finish observer dismisses
     * it. LoadLista uses its own local dialog instead.
     */
    private AlertDialog progressDialog;

    RecyclerView lv_ot;
    Spinner sp_filtro_ot;
    RelativeLayout rl_frame;
    TextView lblestado;
    /**
     * Backing list for the adapter; generarListaOT clears and refills this same instance on every
     * load.
     */
    List<ListWOBE> list_wo;


    /**
     * Index into the shared ValoresGenerales.filterCfg array; onCreate sets it to 1 before any
     * filter read or write, and every shared where/order access in this class goes through this
     * slot.
     */
    private int whichFilter = -1;
    /**
     * Comma-separated _idManten values built on a long press; the send, signature and
     * device-to-device actions need it non-empty, and setea_titulo(true) resets it.
     */
    private String item_seleccionados = "";
    /**
     * Collects the view model messages shown in the finish dialog; it is emptied again after each
     * showing.
     */
    private String mensaje_all = "";
    /**
     * Listing kind from the "OPCION" extra, compared with string labels and with
     * ValoresGenerales.isPreventivos / isAvisos to choose type clauses, default order and the
     * "Tipo" extra.
     */
    private String tipoListado = "";
    /**
     * Text of the spinner's current item; it starts empty, so getLocalFilter adds no where clause
     * until the spinner has reported a selection.
     */
    private String labelFiltroLocal = "";
    /**
     * Scanned tag value from the "NFC_VALUE" extra, or "" when none was passed; a non-empty value
     * switches on the NFC filter and the cleanup in onBackPressed and onDestroy.
     */
    private String nfc_value = "";
    /**
     * Lookup mode from "NFC_METHOD", read only when an NFC value exists; "displayArbol32" selects
     * the tree lookup in cargarListadoNFC.
     */
    private String nfc_method = "";
    /**
     * Row count of the last cursor, shown in the title when nothing is selected.
     */
    private int num_ot_lista = 0;

    /**
     * Created by the first LoadLista call and reused afterwards through updateData.
     */
    private ListWOAdapter adapter = null;

    /**
     * _idManten strings of the multi-selected rows; while it is non-empty, a tap toggles selection
     * instead of opening the order.
     */
    private final ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Machine table, opened in openTables, used by the NFC lookup and closed in onDestroy.
     */
    private MAQUINATable maquinatable = null;
    /**
     * Work order table (a MANTENTable), opened in openTables and queried by LoadLista,
     * getLocalFilter and onBackPressed.
     */
    private DataTableGIM objectTable = null;

    /**
     * Launcher for every screen whose return should refresh the list: editors, questions,
     * signatures and device-to-device sending.
     */
    ActivityResultLauncher<Intent> requestLoadListaResultLauncher;
    ActivityResultLauncher<Intent> requestOrdenarPorResultLauncher;
    ActivityResultLauncher<Intent> requestFiltrarPorResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("PANTALLA", "actListWO");
        super.onCreate(savedInstanceState);
        m_activity = this;
        setContentView(R.layout.activity_act_list_w_o);

        requestResultLauncher();

        compositeDisposable = new CompositeDisposable();
        actListWOViewModel = new ViewModelProvider(this).get(ActListWOViewModel.class);
        // LiveData gives its last value to a new observer, so the flag is reset first to keep a
        // completed send from being processed a second time.
        actListWOViewModel.getFinish().observe(this, finished -> {

            if(finished) {
                actListWOViewModel.setFinish(false);
                FunctionsUtil.showMessage(actListWOViewModel.getMessage(), Toast.LENGTH_SHORT);

                if (progressDialog != null) progressDialog.dismiss();

                // Appends the message as "--> text" plus a line break; the text is shown once,
                // then cleared with the view model message.
                mensaje_all = mensaje_all + "--> " + actListWOViewModel.getMessage() + " \n";

                FunctionsUtil.showMessageActivity(mensaje_all, m_activity);

                // Clears the selection and the adapter highlight before reloading, so rows already
                // sent no longer show as selected.
                setea_titulo(true);
                adapter.resetSelectedPosition();

                LoadLista();

                actListWOViewModel.setMessage("");
                mensaje_all = "";

            }
        });

        // Once the view model asks for files to be sent, replaces any open dialog with a "sending"
        // one and starts the multi-file upload.
        actListWOViewModel.getSendFiles().observe(this, sendFiles -> {
            if(sendFiles) {
                actListWOViewModel.setSendFiles(false);
                UploadFilesAWS uploadFilesAWS = new UploadFilesAWS();
                if (progressDialog != null) progressDialog.dismiss();

                progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere),
                        getString(R.string.str_enviando));

                Disposable disposable = uploadFilesAWS.uploadMultiple(actListWOViewModel.getFilesToSend(), this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(() -> actListWOViewModel.processPostUploadDocuments(),
                                error -> actListWOViewModel.processPostUploadDocumentsError(error.getMessage()));

                // Kept in the composite so the subscription is held together with the activity's
                // other disposables.
                compositeDisposable.add(disposable);
            }
        });

        bindControls();

        setTitle("");
        m_context = getApplicationContext();

        // Read before openTables and cargarListadoNFC, since the NFC filter picks its table name
        // from this value.
        tipoListado = getIntent().getStringExtra("OPCION");

        // Fixed to slot 1 before cargarListadoNFC and the first load, which both index filterCfg
        // with it.
        whichFilter = 1;
        list_wo = new ArrayList<>();

        // Must come before cargarListadoNFC, which queries maquinatable, and before the spinner
        // triggers LoadLista on objectTable.
        openTables();

        // Missing extras become "", so later code can call equals and isEmpty without null checks.
        try {
            nfc_value = getIntent().getStringExtra("NFC_VALUE");
            if (nfc_value == null) nfc_value = "";
        } catch (Exception e) {
            nfc_value = "";
        }

        if (!nfc_value.isEmpty()) {
            try {
                nfc_method = getIntent().getStringExtra("NFC_METHOD");
                if (nfc_method == null) nfc_method = "";
            } catch (Exception e) {
                nfc_method = "";
            }
        }

        // Global state written on each creation of this screen: a preference value and the
        // activityconsincronizacion flag.
        ValoresGenerales.sharedPrefs.edit().putString("id_desactivacion_filtro", "3").apply();
        ValoresGenerales.activityconsincronizacion = false;

        // Without a positive operario no spinner adapter is set, so the selection callback never
        // fires and the list stays empty; otherwise the NFC clause is added before the spinner
        // starts the first load.
        if (ValoresGenerales.beanUsuario.operario > 0) {
            cargarListadoNFC();
            llenarSpinner();
        } else {
            FunctionsUtil.showMessage(getText(R.string.ErrValOperario).toString(), Toast.LENGTH_LONG);
        }

        // The up indicator is replaced by the app logo; onOptionsItemSelected here does not handle
        // the home item, so it returns false for it.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }
    }

    @Override
    public void onBackPressed() {
        // An NFC-started screen clears the stored zone/centre clause that cargarListadoNFC saved.
        if (nfc_value != null && !nfc_value.equals("")) {
            ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", "").apply();
        }

        // Builds "<table>.NUEVO = 1" and narrows it with the spinner's local where only; clauses
        // in the shared slot are not applied, so rows outside the visible list can be reset too.
        var ListFilter = String.format("%s.%s = 1 ", objectTable.getTableName(), "NUEVO");
        var myFilterConfig = getLocalFilter();

        // Example: with the "new" spinner item the update filter becomes "<table>.NUEVO = 1  AND
        // manten.nuevo = 1".
        if (myFilterConfig.hasWhere()) {
            ListFilter = ListFilter + String.format(" AND %s", myFilterConfig.getWhere());
        }

        ContentValues cv = new ContentValues();
        cv.put("NUEVO", 0);

        // Sets NUEVO to 0 on the matching rows, so those orders are no longer counted as new when
        // the screen is left with back.
        objectTable.update(cv, ListFilter);

        // The screen is closed with finish() rather than super.onBackPressed().
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tables are opened in onCreate; the null checks cover a destroy that happens before
        // openTables ran.
        if (objectTable != null) {
            objectTable.close();
        }
        if (maquinatable != null) {
            maquinatable.close();
        }
        // Removes only the where part that cargarListadoNFC put into the shared slot; order
        // clauses stay.
        if (nfc_value != null && !nfc_value.equals("")) {
            ValoresGenerales.filterCfg[whichFilter].clearWhere();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls() {
        lv_ot = findViewById(R.id.lv_ot);
        sp_filtro_ot = findViewById(R.id.sp_filtro_ot);
        rl_frame = findViewById(R.id.rl_frame);
        lblestado = findViewById(R.id.lblestado);
    }

    private void requestResultLauncher(){
        // Refresh launcher: any returned intent that carries data reloads the list, whatever the
        // result code; a result with no data leaves the list as it is.
        requestLoadListaResultLauncher =  registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if(result.getData() == null){
                            return;
                        }
                        LoadLista();
                    } catch (Exception e) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME,
                                "onActivityResult", logger, e);
                        FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(),
                                Toast.LENGTH_LONG);
                    }
                });

        // Sort launcher: a non-empty "ordenar_por" adds that column and direction to the shared
        // slot; with an empty one a RESULT_OK just reloads.
        requestOrdenarPorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    String ordenarPor, order_by;
                    try {
                        if(result.getData() == null){
                            return;
                        }
                        ordenarPor = result.getData().getStringExtra("ordenar_por");

                        if (ordenarPor != null && ordenarPor.length() > 0) {
                            order_by = result.getData().getStringExtra("order_by");
                            ValoresGenerales.filterCfg[whichFilter].addOrderBy(ordenarPor, order_by);
                        } else {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                LoadLista();
                            }
                        }

                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "tipo de filtro", logger, "vino de ActOrdenarPor");

                        // A new order clause is loaded only here, when existeFiltro reports the
                        // shared slot is not empty.
                        if (existeFiltro()) {
                            LoadLista();
                        }
                    } catch (Exception e) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onActivityResult", logger, e);
                        FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
                    }
                });

        // Filter launcher, same flow as sorting: a non-empty "filterBy" stores "whereClause" under
        // that key in the shared slot, and the existeFiltro check then reloads.
        requestFiltrarPorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    String filterBy, whereClause;
                    try {
                        if(result.getData() == null){
                            return;
                        }
                        filterBy = result.getData().getStringExtra("filterBy");

                        if (filterBy != null && filterBy.length() > 0) {
                            whereClause = result.getData().getStringExtra("whereClause");
                            ValoresGenerales.filterCfg[whichFilter].addWhereClause(filterBy, whereClause);
                        } else {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                LoadLista();
                            }
                        }
                        if (existeFiltro()) {
                            LoadLista();
                        }
                    } catch (Exception e) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onActivityResult", logger, e);
                        FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    private void openTables() {
        // Both tables stay open for the screen's lifetime and are closed in onDestroy.
        maquinatable = new MAQUINATable(this);
        maquinatable.open();

        objectTable= new MANTENTable(this);
        objectTable.open();
    }

    private void llenarSpinner() {
        // getLocalFilter matches these labels by text, not by position, so its comparisons must
        // use the same string resources.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.str_alt_todos));
        list.add(getString(R.string.str_alt_modificados));
        list.add(getString(R.string.str_alt_nuevo));
        list.add(getString(R.string.str_alt_cerradas));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_row, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        sp_filtro_ot.setAdapter(dataAdapter);

        // Setting the adapter makes the spinner report its first item, here the "all" entry, so
        // this listener also performs the screen's first load.
        sp_filtro_ot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                labelFiltroLocal = String.valueOf(sp_filtro_ot.getSelectedItem());
                LoadLista();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    protected void generarListaOT(Cursor cursor){
        // The list is cleared even for a null cursor, leaving an empty list.
        list_wo.clear();
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so no row is
            // mapped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list_wo.add(createListWOBEFromCursor(cursor));
                cursor.moveToNext();
            }
        }
    }
    protected void LoadLista() {
        // A local dialog, dismissed after the try/catch, so it also closes when loading fails.
        AlertDialog progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando),
                getString(R.string.msj_por_favor_espere));

        try {
            Cursor cursor = preparaCursor();
            generarListaOT(cursor);
            // Count taken before closing; setea_titulo shows it in the title.
            num_ot_lista = cursor.getCount();
            cursor.close();

            // Keeps the current selection but refreshes the title and bottom panel with the new
            // count.
            setea_titulo(false);

            if (adapter == null) {
                // The first load builds the layout manager and adapter; later loads only push the
                // refilled list through updateData.
                lv_ot.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                lv_ot.setLayoutManager(layoutManager);

                adapter = new ListWOAdapter(new ListWOAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        ListWOBE item = adapter.getItemSelect(position);

                        // In selection mode a tap toggles the row; otherwise orders with
                        // preguntasOT == 1 open the questions screen, and the rest go through
                        // clickListado to an editor.
                        if (selectedIds.size() > 0) {
                            adapter.setSelectedPosition(position);

                            multiselect_item_list(item._idManten);
                        } else {
                            if (item.preguntasOT == 1){
                                Intent intent = new Intent(m_activity, ActPreguntasOT.class);
                                // Both ids are parsed from strings; contrato was filled by
                                // createListWOBEFromCursor only when preguntasOT is 1.
                                intent.putExtra("IdManten", Integer.parseInt(item.idManten));
                                intent.putExtra("_IdManten", Integer.parseInt(item._idManten));
                                intent.putExtra("CONTRATO", item.contrato);
                                requestLoadListaResultLauncher.launch(intent);
                            } else {
                                clickListado(item);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClicked(int position) {
                        // With a selection active, a long press on any row opens the action menu
                        // for the existing selection; the pressed row is not added.
                        if(selectedIds.size() > 0) {
                            StringBuilder processing = new StringBuilder();

                            // Example: selectedIds ["12","15"] gives "12,15,", which is then
                            // handed to FunctionsUtil.quitarUltimaComa.
                            for (int i = 0; i < selectedIds.size(); i++) {
                                processing.append(selectedIds.get(i)).append(",");
                            }

                            item_seleccionados = processing.toString();

                            item_seleccionados = FunctionsUtil.quitarUltimaComa(item_seleccionados);
                            menuopciones();

                        } else {
                            // Without a selection a long press starts selection mode with this
                            // row.
                            ListWOBE item = adapter.getItemSelect(position);
                            adapter.setSelectedPosition(position);
                            multiselect_item_list(item._idManten);
                        }
                    }
                }, list_wo, this);

                lv_ot.setAdapter(adapter);
            } else {
                adapter.updateData(list_wo);
            }
        } catch (Exception e) {
            logger.debug(CLASS_NAME + " - LoadLista");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
        progressDialog.dismiss();
    }

    public void menuopciones() {
        // Dialog item positions 0 to 3 map to close, send, operator signature and customer
        // signature.
        String[] items = new String[]{getString(R.string.str_menu_cerrar_ot),
                getString(R.string.str_menu_enviar_ot),
                getString(R.string.str_firma_operario),
                getString(R.string.str_firma_cliente)};

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(getString(R.string.str_lista_opciones));


        dialog.setItems(items, (dialogInterface, which) -> {
            switch (which) {
                case 0:
                    // Closing depends on the canCloseWorkingOrders option; after closing, the
                    // selection is cleared and the list reloaded.
                    if (ValoresGenerales.options.canCloseWorkingOrders) {
                        FunctionsUtil.funtionCerrarOt(m_activity,selectedIds);
                        setea_titulo(true);
                        LoadLista();
                    } else {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_no_tiene_permisos), m_activity);
                    }
                    break;
                case 1:
                    // Sending stops with a message when FunctionsUtil.isOnline() is false.
                    if (!FunctionsUtil.isOnline()) {
                        FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_SHORT);
                        break;
                    }
                    // item_seleccionados is only filled by a long press, so these guards hold when
                    // the menu was opened from one.
                    if (selectedIds.size() > 0 && !item_seleccionados.equals("")) {
                        // Stored in the field so the finish observer can dismiss it when the view
                        // model reports completion.
                        progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere),
                                getString(R.string.str_enviando));
                        actListWOViewModel.sendSelectedProcess(item_seleccionados);
                    }
                    break;
                case 2:
                    if (selectedIds.size() > 0 && !item_seleccionados.equals("")) {
                        Intent intent = new Intent(this, DrawingView.class);
                        // TipoFirma as DrawingView reads it: 2 for the str_firma_operario entry and
                        // 1 for str_firma_cliente.
                        intent.putExtra("TipoFirma", DrawingView.FIRMA_OPERARIO);
                        intent.putExtra("List_IdManten", item_seleccionados);
                        requestLoadListaResultLauncher.launch(intent);
                        // The selection is cleared right after launching; the list is reloaded by
                        // the refresh launcher when the signature screen returns data.
                        setea_titulo(true);
                    }
                    break;
                case 3:
                    if (selectedIds.size() > 0 && !item_seleccionados.equals("")) {
                        Intent intent = new Intent(this, DrawingView.class);
                        intent.putExtra("TipoFirma", DrawingView.FIRMA_CLIENTE);
                        intent.putExtra("List_IdManten", item_seleccionados);
                        requestLoadListaResultLauncher.launch(intent);
                        setea_titulo(true);
                    }
                    break;
                case 4:
                    if(selectedIds.size() > 0 && !item_seleccionados.equals("")) {
                        enviarpdaapda();
                    }
                    break;
            }
        });

        dialog.create().show();
    }

    private void enviarpdaapda() {
        // Thin wrapper; the intent is built in abrirPDAaPDA.
        abrirPDAaPDA();
    }

    private void abrirPDAaPDA() {
        // Passes the comma-separated selection under "List_IdManten", the same key the signature
        // screens receive, and reloads through the refresh launcher.
        Intent intent = new Intent(this, ActSendPDAToPDA.class);
        intent.putExtra("List_IdManten", item_seleccionados);

        requestLoadListaResultLauncher.launch(intent);
    }

    private void multiselect_item_list(String idmanten) {
        // Toggles membership; an id is only added when absent, so the list holds no duplicates and
        // remove(Object) drops the single match.
        if (selectedIds.contains(idmanten)) {
            selectedIds.remove(idmanten);
        } else selectedIds.add(idmanten);

        setea_titulo(false);
    }

    private void setea_titulo(boolean forzar_nuevo) {
        // true discards the selection and the comma list; false keeps them and only redraws.
        if(forzar_nuevo){
            selectedIds.clear();
            item_seleccionados = "";
        }

        // Example: three selected rows give "<str_se_selecciono> 3 ITEMS"; with none, the title
        // shows the row count and the bottom panel is refreshed.
        if (selectedIds.size() > 0) {
            setTitle(getString(R.string.str_se_selecciono) + " " + selectedIds.size() + " ITEMS");
        } else {
            setTitle(String.format(" %s %s",getString(R.string.str_ots_a_realizar), num_ot_lista));

            prepareBottomPanelData();
        }
    }

    private void prepareBottomPanelData() {
        String filtroTexto = "";
        // The "*filter on*" marker reflects the shared slot only, not the spinner choice.
        if (existeFiltro()) {
            filtroTexto = String.format("*%s*", ValoresGenerales.appContext.getString(R.string.str_filter_on));
        }

        // Shows the offline or online text from ValoresGenerales.modoOffline, followed by the
        // marker when present.
        lblestado.setText(
                String.format("%s %s",
                    ValoresGenerales.modoOffline ? getString(R.string.msj_modo_offline) : getString(R.string.msj_modo_Online),
                        filtroTexto));
    }

    protected void clickListado(ListWOBE item) {
        // Parse the string ids from the row; parseInt throws on a non-numeric value.
        int mantenRowId = Integer.parseInt(item._idManten);
        int mantenId = Integer.parseInt(item.idManten);

        // Opening an editor is refused while a synchronization is running; the user gets a retry
        // message and the case is logged.
        if (!FunctionsUtil.sincronizacionEnProceso()) {
            startMantenActivity(mantenRowId, mantenId);
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_vuelva_intentar_se_esta_sincronizaciondo), Toast.LENGTH_LONG);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "listot", logger,
                    "se encontro una sincronizacion en realizacion y no se pudo ir a la edicion de la ot");
        }

    }

    public void startMantenActivity(int mantenRowId, int mantenId) {
        Intent intent;

        // The nuevaEdicionOT option chooses the editor screen.
        if (ValoresGenerales.options.nuevaEdicionOT) {
            intent = new Intent(m_activity, ActWOEditActivity.class);
        } else {
            intent = new Intent(m_activity, ActMantenEdit.class);
        }

        // The ids go under both the MANTEN_ARGUMENTS keys and the plain "IdManten"/"_IdManten"
        // keys, the latter being the keys ActPreguntasOT also receives.
        intent.putExtra(MANTEN_ARGUMENTS.ARG_MANTEN_ID, mantenId);
        intent.putExtra(MANTEN_ARGUMENTS.ARG_MANTEN_ROWID, mantenRowId);
        intent.putExtra("IdManten", mantenId);
        intent.putExtra("_IdManten", mantenRowId);

        requestLoadListaResultLauncher.launch(intent);
    }

    protected Cursor preparaCursor() {
        // Where text is the spinner filter, then " AND " and the shared slot's where when that is
        // non-empty; example "manten.nuevo = 1 AND X".
        var myFilterConfig = getLocalFilter();

        var where = myFilterConfig.getWhere();
        var where2 = ValoresGenerales.filterCfg[whichFilter].getWhere();
        if (where2 != null && !where2.isEmpty()) {
            if (where.length() > 0) where += " AND ";
            where += where2;
        }

        // The shared order wins; the local default order is used only when the shared one is
        // blank, matching getLocalFilter, which adds its default only when the shared slot has
        // none.
        String columnaOrderBy = ValoresGenerales.filterCfg[whichFilter].getOrderBy();
        if (columnaOrderBy.trim().equals(""))
            columnaOrderBy += myFilterConfig.getOrderBy();

        // The row cap is appended to the order text, so MantenBL.fetch receives it inside that
        // argument; with no order at all the text becomes " limit 500" (or " limit 200" under one
        // customer check).
        if (ValoresGenerales.isCustomerACCIONA_QATAR())
            columnaOrderBy += " limit 200";
        else
            columnaOrderBy += " limit 500";

        return MantenBL.fetch((MANTENTable) objectTable, where, columnaOrderBy);
    }

    private FilterConfiguration getLocalFilter() {
        // Rebuilt from scratch on each call, so it depends only on labelFiltroLocal, tipoListado
        // and whether the shared slot has an order.
        var filterConfiguration = new FilterConfiguration();

        // "All" narrows by type: three listing labels each choose their own type list, and any
        // other tipoListado gets the combined list.
        if (labelFiltroLocal.equals(getString(R.string.str_alt_todos))) {
            filterConfiguration.addWhereClause("TIPO",
                    tipoListado.equals(getString(R.string.str_alt_preventivos)) ? "manten.tipo in( 2,14 )" :
                        tipoListado.equals(getString(R.string.str_alt_correctivos)) ? "manten.tipo in ( 5, 10, 20 )" :
                            tipoListado.equals(getString(R.string.str_alt_conductivos)) ? "manten.tipo = 8"
                                    : "manten.tipo in ( 2, 14, 5, 10, 8, 20 )");
        } else if (labelFiltroLocal.equals(getString(R.string.str_alt_nuevo))) {
            // The other spinner items filter on the nuevo, modificado or tancat flags; an empty
            // label (before the spinner fires) adds no where at all.
            filterConfiguration.addWhereClause("TIPO", "manten.nuevo = 1");
        } else if (labelFiltroLocal.equals(getString(R.string.str_alt_modificados))) {
            filterConfiguration.addWhereClause("MODIFICADO", "manten.modificado = 1");
        } else if (labelFiltroLocal.equals(getString(R.string.str_alt_cerradas))) {
            filterConfiguration.addWhereClause("TANCAT", "manten.tancat = 1");
        }

        // Default order applies only when the user has not chosen one in the shared slot.
        if (!ValoresGenerales.filterCfg[whichFilter].hasOrderBy()) {
            // Descending date order is used when any of three customer checks is true; otherwise
            // generateSortBy gets false.
            boolean desc = ValoresGenerales.isCustomerPYRENEES() || ValoresGenerales.isCustomerSERVYECO() || ValoresGenerales.isCustomerSIRSA();

            // The preventive listing sorts by DATA, every other listing by DATE_SIG; DNI is always
            // added as the second key, with generateSortBy given true.
            if (tipoListado.equals(ValoresGenerales.isPreventivos)) {
                filterConfiguration.addOrderBy("DATA", objectTable.generateSortBy("DATA", desc));
            } else {
                filterConfiguration.addOrderBy("DATE_SIG", objectTable.generateSortBy("DATE_SIG", desc));
            }
            filterConfiguration.addOrderBy("DNI", objectTable.generateSortBy("DNI", true));
        }

        return filterConfiguration;
    }

    private boolean existeFiltro() {
        // True when the shared slot holds any where or order clause; the spinner filter does not
        // count.
        return !ValoresGenerales.filterCfg[whichFilter].isEmpty();
    }

    private static String escapeSqlLiteral(String value) {
        // Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. O'Neil
        // becomes O''Neil; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notices_wo_filter, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.mnu_OrdenarPor) {
            // Sorting clears the current selection before opening the sort screen; filtering keeps
            // it.
            setea_titulo(true);

            ordenarPor();
            return true;
        }

        if (id == R.id.mnu_FiltrarPor) {
            filtrarPor();
            return true;
        }

        return false;
    }

    private void limpiarvariablesFiltroWhere() {
        // Clears only the shared slot's where clauses; the order is cleared by the next method.
        ValoresGenerales.filterCfg[whichFilter].clearWhere();
    }

    private void limpiarVariablesFiltroOrder() {
        ValoresGenerales.filterCfg[whichFilter].clearOrderBy();
    }

    private void ordenarPor() {
        // Both picker screens receive "Tipo" as "Aviso" for the notices listing and "MANTEN" for
        // any other.
        Intent intent = new Intent(this, ActOrdenarPor.class);

        if (tipoListado.equals(ValoresGenerales.isAvisos)) {
            intent.putExtra("Tipo", "Aviso");
        } else {
            intent.putExtra("Tipo", "MANTEN");
        }

        requestOrdenarPorResultLauncher.launch(intent);
    }

    private void filtrarPor() {
        Intent intent = new Intent(this, ActFilterBy.class);

        if (tipoListado.equals(ValoresGenerales.isAvisos)) {
            intent.putExtra("Tipo", "Aviso");
        } else {
            intent.putExtra("Tipo", "MANTEN");
        }

        requestFiltrarPorResultLauncher.launch(intent);
    }

    protected void cargarListadoNFC() {
        Cursor cur;
        ARBOL32Table myArbol;

        String whereClause;
        StringBuilder whereBuilder = new StringBuilder();

        // Runs only for NFC-started screens; a scan replaces any earlier shared where and order
        // and the stored zone/centre clause.
        if (nfc_value != null && !nfc_value.equals("")) {
            limpiarvariablesFiltroWhere();
            limpiarVariablesFiltroOrder();
            ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", "").apply();

            // Under certain customer checks the tag holds a machine id: it is trimmed, dots and
            // commas are removed and the rest is parsed, e.g. " 1.234 " gives 1234; a parse
            // failure sets cur to null, which leads to the not-found message.
            if (ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor() ||
                    ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerEJURPLUS() ||
                    ValoresGenerales.isCustomerOAMI()) {
                try {
                    String nfcData = nfc_value.trim();
                    nfcData = nfcData.replace(".", "");
                    nfcData = nfcData.replace(",", "");
                    cur = maquinatable.fetchById(Integer.parseInt(nfcData));
                } catch (Exception e) {
                    cur = null;
                    e.printStackTrace();
                }
            } else if (nfc_method.equals("displayArbol32")) {
                myArbol = new ARBOL32Table(this);

                myArbol.open();
                Cursor dataArbol32 = myArbol.fetchfArbolWhere("COD_NFC='" + nfc_value.replace("'", "''") + "'");

                if (dataArbol32.getCount() <= 0) {
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_not_found, nfc_value), Toast.LENGTH_LONG);
                } else {
                    // DNIACUM is read from the cursor's current row as it comes back from
                    // fetchfArbolWhere.
                    String DNI_ACUM = String.valueOf(dataArbol32.getString(dataArbol32.getColumnIndex("DNIACUM")));

                    // The table prefix is "avisos" for the notices listing and the MANTEN table
                    // otherwise; example DNIACUM "A01" gives "<table>.DNI LIKE 'A01%'".
                    String Where = tipoListado.equals(ValoresGenerales.isAvisos) ? "avisos" : MANTENTable.DATABASE_TABLE;

                    Where = Where + ".DNI LIKE '" + escapeSqlLiteral(DNI_ACUM) + "%'";

                    ValoresGenerales.filterCfg[whichFilter].addWhereClause("ÁRBOL DEPARTAMENTAL", Where);
                }
                dataArbol32.close();
                myArbol.close();
                // Returns early; the machine search and its zone/centre preference below are
                // skipped in this mode.
                return;
            } else {
                // Comillas simples escapadas para el literal SQL
                String nfcEscapado = nfc_value.replace("'", "''");
                // Default mode: machines whose COD_NFC or matric starts with the tag, or whose dni
                // equals it exactly (a LIKE with no wildcard).
                cur = maquinatable.fetchWhere(" maquina.COD_NFC like   '" + nfcEscapado + "%' OR maquina.matric like '" + nfcEscapado + "%' OR maquina.dni like '" + nfcEscapado + "'");
            }

            if (cur != null) {
                cur.moveToFirst();
                if (cur.getCount() < 1) {
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_not_found, nfc_value), Toast.LENGTH_LONG);
                } else {
                    String bloqueconsulta = MANTENTable.DATABASE_TABLE;
                    // ORs one "contains" clause per matching machine; machines "A1" and "B2" give
                    // "<table>.dni like '%A1%'  or <table>.dni like '%B2%' ".
                    for (int i = 0; i < cur.getCount(); i++) {
                        if (i == 0) {
                            whereBuilder.append(bloqueconsulta).append(".dni like '%").append(escapeSqlLiteral(cur.getString(cur.getColumnIndex("DNI")))).append("%' ");
                        } else {
                            whereBuilder.append(" or ").append(bloqueconsulta).append(".dni like '%").append(escapeSqlLiteral(cur.getString(cur.getColumnIndex("DNI")))).append("%' ");
                        }
                        cur.moveToNext();
                    }
                    if (!whereBuilder.toString().equals("")) {
                        // The clause is stored in shared preferences and in the shared slot under
                        // "DNI"; since this runs before the spinner is filled, the first load
                        // already uses it.
                        whereClause = whereBuilder.toString();
                        ValoresGenerales.sharedPrefs.edit().putString("variableactibityfiltro", "ActBuscarMatricula").apply();
                        ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", whereClause).apply();
                        ValoresGenerales.filterCfg[whichFilter].addWhereClause("DNI", whereClause);
                    } else {
                        ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", "").apply();
                    }
                }
                cur.close();
            } else {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_not_found, nfc_value), Toast.LENGTH_LONG);
            }
        }
    }

    private ListWOBE createListWOBEFromCursor(Cursor cursor) {
        // Maps the cursor's current row into a list item. Columns read by getColumnIndex must be
        // present in the query, since an unknown name gives -1. Several branches open other tables
        // for each row.
        ListWOBE result = new ListWOBE();

        // idManten is the ID column text, _idManten the row's _id as a string; selection and the
        // editors use _idManten as the row key.
        result.idManten = cursor.getString(cursor.getColumnIndex("ID"));
        result._idManten = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));

        result.mantenTipo = cursor.getString(cursor.getColumnIndex("TIPO"));

        // Under some customer checks the CONTRATO column is parsed and the contract row is read,
        // for the centre name or for the PREGUNTAS_OT flag that routes a tap to the questions
        // screen.
        if (ValoresGenerales.isCustomerVASA() || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            int id_contrato = Integer.parseInt(cursor.getString(cursor.getColumnIndex("CONTRATO")));
            CONTRATOSTable myContrato = new CONTRATOSTable(this);
            myContrato.open();
            Cursor dataContrato = myContrato.fetch(id_contrato);
            if (ValoresGenerales.isCustomerVASA()) {
                result.nombreCliente = dataContrato.getString(dataContrato.getColumnIndex("CENTRO"));
            }

            if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
                if (!ValoresGenerales.isCustomerEROM()) {
                    result.preguntasOT = FunctionsUtil.safeCursorGetValueInt(dataContrato, "PREGUNTAS_OT");
                    // The contract id is kept only when questions apply, since only ActPreguntasOT
                    // receives it.
                    if (result.preguntasOT == 1)
                        result.contrato = id_contrato;
                }
            }

            dataContrato.close();
            myContrato.close();
        }

        // The address option gives either "ADRECA - POBLACIO" (one customer check) or the single
        // DIRECCION column.
        if (ValoresGenerales.options.LL_ListaOT_DireccionCentro == 1) {
            if (ValoresGenerales.isCustomerFIBRATEL()) {
                result.contratosDireccion = FunctionsUtil.safeCursorGetValue(cursor, "contratos_ADRECA") + " - " + FunctionsUtil.safeCursorGetValue(cursor, "contratos_POBLACIO");
            } else {
                result.contratosDireccion = FunctionsUtil.safeCursorGetValue(cursor, "contratos_DIRECCION");
            }
        }

        if (ValoresGenerales.options.Edi_bas_ot_inversion == 1) {
            String invCod = cursor.getString(cursor.getColumnIndex("inversion_CODIGO"));
            String invDesc = cursor.getString(cursor.getColumnIndex("inversion_DESCRIP"));
            // Investment text: code alone, "code / description", description alone, or left unset
            // when both are null; e.g. "INV1" and "Obra" give "INV1 / Obra".
            if (invCod == null){
                if(invDesc != null){
                    result.textoInverso = invDesc;
                }
            } else {
                result.textoInverso = invCod;
                if(invDesc != null){
                    result.textoInverso += " / " + invDesc;
                }
            }
        }

        if (ValoresGenerales.isCustomerURIOJA()) {
            result.maquinaLocalizaMaqtexto = cursor.getString(cursor.getColumnIndex("maquina_LOCALIZAMAQTEXTO"));
        }

        if (ValoresGenerales.isCustomerAGENOR_SNS()) {
            // Order number shown as "[<str_ot> value]", taken from NMANTEN_TXT under one customer
            // check and from NMANTEN otherwise.
            result.numManten = String.format("[%s %s]",
                    getString(R.string.str_ot),
                    cursor.getString(cursor.getColumnIndex("NMANTEN_TXT")));
        } else {
            result.numManten = String.format("[%s %s]",
                    getString(R.string.str_ot),
                    cursor.getString(cursor.getColumnIndex("NMANTEN")));
        }

        result.dataManten = cursor.getString(cursor.getColumnIndex("DATE_SOL"));

        // dataManten becomes "DATE_SOL - HORA_SOL".
        String hora = cursor.getString(cursor.getColumnIndex("HORA_SOL"));
        result.dataManten += " - " + hora;

        result.datePrev = cursor.getString(cursor.getColumnIndex("DATEPREV"));

        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            if (!ValoresGenerales.isCustomerEROM()) {
                // HORAPREV is read as an int and its string form handed to
                // obtenerHorasYMinutosDesdeMinutos.
                result.horaPrev = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(String.valueOf(cursor.getInt(cursor.getColumnIndex("HORAPREV"))));
            }
        }

        if (ValoresGenerales.isCustomerTELEFONICA()) {
            result.nombreCliente = FunctionsUtil.safeCursorGetValue(cursor, "CLIENTE_NOMBRE");
        }

        // A null NUEVO, or a failed read, is stored as "0".
        try {
            result.nuevo = cursor.getString(cursor.getColumnIndex("NUEVO"));
            if (result.nuevo == null){
                result.nuevo = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.nuevo = "0";
        }

        result.documentosAdjuntos = cursor.getString(cursor.getColumnIndex("DOC_ADJUNTOS"));

        // Contract label: under some customer checks it is looked up in the client/zone/centre
        // table by CONTRATO; otherwise ListaOT_Contrato_cliente == 0 picks NombreContratoCliente
        // and any other value NombreContrato.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            CLIENTEZONACENTROTable myZonaCentroCliente = new CLIENTEZONACENTROTable(this);
            myZonaCentroCliente.open();
            Cursor datazonaCentroCliente = myZonaCentroCliente.fetchTextoClienteZonaCentro(cursor.getInt(cursor.getColumnIndex("CONTRATO")));

            datazonaCentroCliente.moveToFirst();
            if (datazonaCentroCliente.getCount() > 0) {
                result.nombreContrato = datazonaCentroCliente.getString(datazonaCentroCliente.getColumnIndex("nombreClienteZonaCentro"));
            }
            datazonaCentroCliente.close();

            myZonaCentroCliente.close();
        } else {
            if (ValoresGenerales.options.ListaOT_Contrato_cliente == 0) {
                result.nombreContrato = cursor.getString(cursor.getColumnIndex("NombreContratoCliente"));
            } else {
                result.nombreContrato = cursor.getString(cursor.getColumnIndex("NombreContrato"));
            }
        }

        // Department text through two lookups: the MATRIC column finds the machine, whose
        // ID_ARBOL32 finds the tree node, whose TXTACUM is used.
        if (ValoresGenerales.isCustomerHOSPITAL_REUS()) {
            String matric = FunctionsUtil.safeCursorGetValue(cursor, "MATRIC");
            MAQUINATable myMaquina = new MAQUINATable(this);
            myMaquina.open();
            Cursor maqCur = myMaquina.fetchwhere("MATRIC LIKE '" + escapeSqlLiteral(matric) + "'");
            int id_arbol32 = FunctionsUtil.safeCursorGetValueInt(maqCur, "ID_ARBOL32");
            if (maqCur != null) maqCur.close();
            myMaquina.close();
            ARBOL32Table myArbol32 = new ARBOL32Table(this);
            myArbol32.open();
            Cursor arbCur = myArbol32.fetch(id_arbol32);
            String txtAcum = FunctionsUtil.safeCursorGetValue(arbCur, "TXTACUM");
            if (arbCur != null) arbCur.close();
            myArbol32.close();
            result.arbolDepartamental = txtAcum;
        }

        result.identificador_C = cursor.getString(cursor.getColumnIndex("identificador_C"));

        result.identificador_M = cursor.getString(cursor.getColumnIndex("identificador_M"));

        result.identificador_D = cursor.getString(cursor.getColumnIndex("identificador_D"));

        // Null identifiers become "" so the equals checks below cannot fail.
        if (result.identificador_M == null) result.identificador_M = "";
        if (result.identificador_D == null) result.identificador_D = "";
        if (result.identificador_C == null) result.identificador_C = "";

        result.textoEstado = "";

        // Later checks overwrite earlier ones, so D beats C and C beats M; rows with both M and C
        // get "2".
        if (result.identificador_M.equals("M")) {
            result.textoEstado = "1";
        }

        if (result.identificador_C.equals("C")) {
            result.textoEstado = "2";
        }

        if (result.identificador_D.equals("D")) {
            result.textoEstado = "3";
        }

        // Type "5" rows leave fechaLimite untouched; for other types a missing column or null
        // value becomes "".
        if (!result.mantenTipo.equals("5")) {
            try {
                result.fechaLimite = cursor.getString(cursor.getColumnIndex("FECHALIMITE"));
                if (result.fechaLimite == null) result.fechaLimite = "";
            } catch (Exception e) {
                result.fechaLimite = "";
            }
        }

        // The incidence text is read only for types "5" and "6" when the TIPOINCI option is 1.
        if (ValoresGenerales.options.TIPOINCI == 1) {
            if (result.mantenTipo.equals("5") || result.mantenTipo.equals("6")) {
                result.tipoInci = cursor.getString(cursor.getColumnIndex("tipoinci_TEXTO"));
            }
        }

        try {
            result.fechaRecepcion = cursor.getString(cursor.getColumnIndex("RECEPCION"));
            if (result.fechaRecepcion == null) {
                result.fechaRecepcion = "";
            } else {
                // Converts an offset timestamp ("yyyy-MM-dd'T'HH:mm:ssZ") to "dd/MM/yyyy
                // HH:mm:ss"; a text that does not parse ends in the outer catch, which leaves the
                // field empty.
                SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                try {
                    Date dateReception = iso8601.parse(result.fechaRecepcion);
                    if (dateReception != null) {
                        result.fechaRecepcion = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dateReception);
                    } else {
                        result.fechaRecepcion = "";
                    }
                } catch (ParseException e) {
                    Log.e(getClass().getName(), "Parsing ISO8601 datetime failed", e);
                }
            }
        } catch (Exception e) {
            result.fechaRecepcion = "";
        }

        result.dni = cursor.getString(cursor.getColumnIndex("DNI"));

        // Under one customer check a non-empty DNI gets " / " plus the machine's tree TXTACUM;
        // with no tree id the suffix is " / " alone, and any failure is logged and leaves DNI
        // unchanged.
        if (!result.dni.equals("")) {
            if (ValoresGenerales.isCustomerEULEN()) {
                try {
                    String strid_arbol = cursor.getString(cursor.getColumnIndex("maquina_ID_ARBOL32"));
                    String descripcion = "";
                    if (strid_arbol != null && Integer.parseInt(strid_arbol) > 0) {
                        ARBOL32Table arbol32_table = new ARBOL32Table(this);
                        arbol32_table.open();
                        Cursor cur = arbol32_table.fetch(Integer.parseInt(strid_arbol));
                        descripcion = cur.getString(cur.getColumnIndex("TXTACUM"));
                        cur.close();
                        arbol32_table.close();

                    }
                    result.dni = result.dni + " / " + descripcion;
                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "CustomCursorAdapter-bindView", "RetrieveCheckmFromSoap", logger, e);
                }
            }
        }

        if(!result.mantenTipo.equals("8") && !result.mantenTipo.equals("14")) { // Para los tipos 8 y 14 no se informan los minutos de atención y resolución
            // facturacionTiempoAtencion
            if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
                if (ValoresGenerales.options.facturacionTiempoAtencion || ValoresGenerales.options.facturacionRestanteAtencion) {
                    // MINUTOS_ATENCION is multiplied by 60 before being stored, whereas the
                    // resolution value below is stored raw and multiplied only when converting;
                    // both conversions therefore get the column value times 60, e.g. 90 gives
                    // 5400.
                    result.minutosRespuesta = FunctionsUtil.safeCursorGetValueInt(cursor, "MINUTOS_ATENCION") * 60;

                    if (result.minutosRespuesta > 0) {
                        if (ValoresGenerales.options.facturacionTiempoAtencion) {
                            result.tiempoAtencion = FunctionsUtil.conversionDiasMinutoshoras(result.minutosRespuesta);
                        }

                        if (ValoresGenerales.options.facturacionRestanteAtencion) {
                            // The remaining-attention deadline is set only if HOPER has no job
                            // start for this ID; then FECHAATENCION is parsed into
                            // fechaLimiteAtencion, and a parse error is only logged.
                            HOPERTable hoperTable = new HOPERTable(this);
                            hoperTable.open();
                            Calendar fechaComienzo = hoperTable.getJobStartDate(cursor.getInt(cursor.getColumnIndex("ID")));
                            hoperTable.close();
                            if (fechaComienzo == null) {
                                String fechaAtencion = cursor.getString(cursor.getColumnIndex("FECHAATENCION"));

                                SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

                                if (fechaAtencion != null) {
                                    try {
                                        Calendar result_date = Calendar.getInstance();
                                        Date date = iso8601.parse(fechaAtencion);

                                        if (date != null) {
                                            result_date.setTime(date);
                                            result.fechaLimiteAtencion = result_date;
                                        }
                                    } catch (Exception e) {
                                        Log.e(getClass().getName(), e.getMessage() != null ? e.getMessage() : "");
                                    }
                                }
                            }
                        }
                    }
                }
                // facturacionTiempoAtencion

                // facturacionTiempoResolucion
                if (ValoresGenerales.options.facturacionTiempoResolucion || ValoresGenerales.options.facturacionRestanteResolucion) {
                    result.minutosResolucion = FunctionsUtil.safeCursorGetValueInt(cursor, "MINUTOS_RESOLUCION");
                    if (result.minutosResolucion > 0) {
                        if (ValoresGenerales.options.facturacionTiempoResolucion) {
                            result.tiempoResolucion = FunctionsUtil.conversionDiasMinutoshoras(result.minutosResolucion * 60);
                        }

                        if (ValoresGenerales.options.facturacionRestanteResolucion) {
                            // La fecha límite de resolución solo se calcula si identificador_C está vacío
                            if ((result.identificador_C == null) || (result.identificador_C.equals(""))) {
                                // The resolution deadline reuses the FECHALIMITE column in the
                                // same timestamp format.
                                String fechaResolucion = cursor.getString(cursor.getColumnIndex("FECHALIMITE"));
                                SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

                                if (fechaResolucion != null) {
                                    try {
                                        Calendar result_date = Calendar.getInstance();
                                        Date date = iso8601.parse(fechaResolucion);

                                        if (date != null) {
                                            result_date.setTime(date);
                                            result.fechaLimiteResolucion = result_date;
                                        }
                                    } catch (Exception e) {
                                        Log.e(getClass().getName(), e.getMessage() != null ? e.getMessage() : "");
                                    }
                                }
                            }
                        }
                    }
                }
                // facturacionTiempoResolucion
            }
        }

        if (ValoresGenerales.isCustomerMONCOBRA() || ValoresGenerales.isCustomerINGESAN()) {
            if (result.mantenTipo.equals("5")) {
                // Under two customer checks, type "5" rows also carry the raw request date and
                // time apart from dataManten.
                result.dateSol = cursor.getString(cursor.getColumnIndex("DATE_SOL"));
                result.horaSol = cursor.getString(cursor.getColumnIndex("HORA_SOL"));
            }
        }

        if(ValoresGenerales.isCustomerGEF()){
            result.tiempo = cursor.getString(cursor.getColumnIndex("sumMinHoper"));
        } else {
            result.tiempo = cursor.getString(cursor.getColumnIndex("T_ESTIM"));
        }

        // Keeps only the last five characters, e.g. "123:45" becomes "23:45"; null becomes "".
        if(result.tiempo != null ){
            if(result.tiempo.length() > 5){
                result.tiempo = result.tiempo.substring(result.tiempo.length()-5);
            }
        } else{
            result.tiempo = "";
        }

        result.fpriorTexto = cursor.getString(cursor.getColumnIndex("fprior_TEXTO"));

        result.ubicacion = "";

        // Location is the full tree path under one customer check; otherwise it is at most two
        // levels, "ParentText-NodeText", from maquina2_id_arbol32.
        if (ValoresGenerales.isCustomerTEMANSA()) {
            result.ubicacion = obtenerUbicacionRecursiva(result.dni);
        } else {
            String strid_arbol2;
            try {
                strid_arbol2 = cursor.getString(cursor.getColumnIndex("maquina2_id_arbol32"));
                // A missing column or null value counts as "0", which skips the tree lookup and
                // leaves ubicacion empty.
                if (strid_arbol2 == null) strid_arbol2 = "0";
            } catch (Exception e) {
                strid_arbol2 = "0";
            }

            if (!(strid_arbol2.equals("0") || strid_arbol2.equals(""))) {
                ARBOL32Table arbol32_table = new ARBOL32Table(this);
                arbol32_table.open();

                Cursor cur = arbol32_table.fetch(Integer.parseInt(strid_arbol2));

                if (cur.getCount() > 0) {
                    result.ubicacion = cur.getString(cur.getColumnIndex("TEXTO"));

                    // ID_ORIG points to the parent node, whose TEXTO is put in front with "-".
                    Cursor curOrig = arbol32_table.fetch(cur.getInt(cur.getColumnIndex("ID_ORIG")));

                    if (curOrig.getCount() > 0) {
                        result.ubicacion = curOrig.getString(curOrig.getColumnIndex("TEXTO")) + "-" + result.ubicacion;
                    }
                    curOrig.close();
                }

                cur.close();
                arbol32_table.close();
            }
        }

        // Plate text: MATRIC for types "8" and "14" under one customer check; otherwise
        // ListaOT_MatricESM == 0 picks maquina_DESCRIP3 and any other value maquina_DESCRIP.
        if(ValoresGenerales.isCustomerXuntaGalicia() && (result.mantenTipo.equals("8") || result.mantenTipo.equals("14"))){
            result.matricula = cursor.getString(cursor.getColumnIndex("MATRIC"));
        } else {
            if(ValoresGenerales.options.ListaOT_MatricESM == 0){
                result.matricula = cursor.getString(cursor.getColumnIndex("maquina_DESCRIP3"));
            } else {
                result.matricula = cursor.getString(cursor.getColumnIndex("maquina_DESCRIP"));
            }
        }

        if (ValoresGenerales.isCustomerAISA() && result.mantenTipo.equals("5")) {
            result.maquinaNumero = cursor.getString(cursor.getColumnIndex("maquina_NUMERO"));

            // A null or "0" machine number is shown as blank.
            if (result.maquinaNumero == null || result.maquinaNumero.equals("0")) result.maquinaNumero = "";
        }

        if (ValoresGenerales.isCustomerMEDITEK() || ValoresGenerales.isCustomerTELEFONICA()) {
            result.numSerie = cursor.getString(cursor.getColumnIndex("maquina_NUM_SERIE"));

            if (result.numSerie == null) result.numSerie = "";
        }

        result.maquinaLocaliza = cursor.getString(cursor.getColumnIndex("maquina_LOCALIZA"));

        if (ValoresGenerales.options.LL_ListaOT_UsuarioGeneradorAviso == 1) {
            result.generador = cursor.getString(cursor.getColumnIndex("GENERADOR"));
        }

        result.denominacion = cursor.getString(cursor.getColumnIndex("DENOM"));

        if(ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerFIBRATEL()) {
            // The priority's color code is turned into a color value for the row; unknown codes
            // get the default color.
            var fpriorColor = FunctionsUtil.safeCursorGetValueInt(cursor, "fprior_COLOR_ASOCIADO");
            result.colorAsociado = getColorByGimCode(fpriorColor);
        }

       if(ValoresGenerales.isCustomerFIBRATEL()){
            result.numClienteOT = cursor.getString(cursor.getColumnIndex("NUM_CLIENTE_OT"));
        }


       // True only when HAS_DOCUMENTS reads exactly 1.
       result.has_documents = FunctionsUtil.safeCursorGetValueInt(cursor, "HAS_DOCUMENTS") == 1;

        return result;
    }

    public int getColorByGimCode(int gimCode) {
        // Maps fixed integer codes to the app's priority color resources and resolves the chosen
        // one through m_context; any code not listed falls back to R.color.solid_blanco.
        int colorResId;

        switch (gimCode) {
            case 13408767: // pink
                colorResId = R.color.priority_pink;
                break;
            case 16767125: // blue
                colorResId = R.color.priority_blue;
                break;
            case 16777164: // soft blue
                colorResId = R.color.priority_soft_blue;
                break;
            case 44799: // orange
                colorResId = R.color.priority_orange;
                break;
            case 61166: // yellow
                colorResId = R.color.priority_yellow;
                break;
            case 8257405: // green
                colorResId = R.color.priority_green;
                break;
            case 13434828: // soft green
                colorResId = R.color.priority_soft_green;
                break;
            case 2621666: // red
                colorResId = R.color.priority_red;
                break;
            case 6711039: // salmon
                colorResId = R.color.priority_salmon;
                break;
            case 26316: // brown
                colorResId = R.color.priority_brown;
                break;
            case 12632256: // grey
                colorResId = R.color.priority_grey;
                break;
            case 13369548: // purple
                colorResId = R.color.priority_purple;
                break;
            case 52428: // mustard
                colorResId = R.color.priority_mustard;
                break;
            default:
                colorResId = R.color.solid_blanco;  // Default or unknown case
                break;
        }

        return ContextCompat.getColor(m_context, colorResId);
    }

    private String obtenerUbicacionRecursiva(String dni) {
        // Builds "Root/…/Node/DNI" by climbing the tree from the machine's ID_ARBOL32 through
        // ID_ORIG; e.g. DNI "M7" on node "Planta1" whose parent is "Edificio" gives
        // "Edificio/Planta1/M7".
        String texto;

        if (dni == null) dni = "";

        // A null or empty DNI returns "" without opening any table.
        if (dni.isEmpty()) return dni;

        StringBuilder ubicacion = new StringBuilder(dni);

        // A separate machine table instance, opened and closed inside this call; the activity's
        // open maquinatable field is not used here.
        MAQUINATable maquinatable = new MAQUINATable(this);
        maquinatable.open();
        Cursor maq_data = maquinatable.fetch(dni);

        // A missing machine or an empty result returns the bare DNI.
        if (maq_data != null) {
            if (maq_data.getCount() > 0) {
                int idarbol = maq_data.getInt(maq_data.getColumnIndex("ID_ARBOL32"));

                ARBOL32Table arbol32_table = new ARBOL32Table(this);
                arbol32_table.open();

                // Sube por el árbol hasta la raíz anteponiendo el texto de cada nivel
                while (idarbol > 0) {
                    Cursor cur = arbol32_table.fetch(idarbol);

                    if (cur == null || cur.getCount() <= 0) {
                        // Nivel inexistente: se corta el recorrido
                        break;
                    }

                    texto = cur.getString(cur.getColumnIndex("TEXTO"));
                    ubicacion.insert(0, texto + "/");

                    // The loop ends when a node's ID_ORIG is zero or negative, which marks the
                    // root.
                    idarbol = cur.getInt(cur.getColumnIndex("ID_ORIG"));

                    cur.close();
                }
                arbol32_table.close();
            }
            maq_data.close();
        }
        maquinatable.close();

        return (ubicacion.toString());
    }
}
