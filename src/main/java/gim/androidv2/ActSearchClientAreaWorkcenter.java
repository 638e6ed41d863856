/*
 * Drives three chained read-only drop-downs for client, area and work center, all backed by the
 * view model, and returns the chosen work center's id and name. BindData loads the clients and
 * selects the first one. Each selection stores its name and id in the view model and reloads the
 * next level, so choosing a client refills the areas and choosing an area refills the work
 * centers. For some customers a search by name can fill the work center list directly and disables
 * the client and area lists. clickAcceptBtn requires a work center id other than -1 and returns it
 * with an origin tag chosen from the nombreintent extra.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.SearchClientAreaWorkcenterViewModel;

import java.util.List;

public class ActSearchClientAreaWorkcenter extends ActivityGIM {

    /**
     * Tag passed to every log call in this class.
     */
    private static final String CLASS_NAME = "ActSearchClientAreaWorkcenter";
    private static final Logger logger = LoggerFactory.getLogger();

    SearchClientAreaWorkcenterViewModel searchClientAreaWorkcenterViewModel;
    AutoCompleteTextView clientSpinner, areaSpinner, workcenterSpinner;
    EditText searchClientTxt;
    /**
     * Work center id to return; while it is empty, accept does not close the screen.
     */
    private String selectedIds = "";
    /**
     * Value of the nombreintent extra; clickAcceptBtn uses it to choose the origin tag in the
     * result.
     */
    private String intentName = "";
    /**
     * True while a search by name is active. It stops an area choice of -1 from resetting the work
     * center list that the search filled.
     */
    boolean searchClientFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_client_area_workcenter);
        bindControls();
        searchClientAreaWorkcenterViewModel = new ViewModelProvider(this).get(SearchClientAreaWorkcenterViewModel.class);
        Intent intent = getIntent();
        intentName = intent.getStringExtra("nombreintent");
        // Touches outside the window do not finish the activity, so it closes through its buttons.
        setFinishOnTouchOutside(false);
        setTitle(getString(R.string.str_filtrar_por_centro));
        // The search-by-name row is made visible only for these customers; for the others it stays
        // as the layout defines it.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            LinearLayout search = findViewById(R.id.searchClient);
            search.setVisibility(View.VISIBLE);
        }
        // Runs after both the controls and the view model are set, since it uses both.
        BindData();
    }

    /*
     * Relaciona variables con controles del layout
     */
    @Override
    protected void bindControls() {
        clientSpinner = findViewById(R.id.clientSpinner);
        areaSpinner = findViewById(R.id.areaSpinner);
        workcenterSpinner = findViewById(R.id.workcenterSpinner);
        searchClientTxt = findViewById(R.id.searchClientTxt);
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Método que llena el spinner con el cliente.
     * @param clientSelected Cliente seleccionado
     */
    private void setSpinnerCliente(EstructuraGuellBE clientSelected) {
        // The name is the area lookup key for customers other than TEMANSA. It is kept as is:
        // the model doubles its single quotes when it builds the query.
        searchClientAreaWorkcenterViewModel.setClientSelected(clientSelected.toString());
        // The id is stored as text, so an id of -1 becomes "-1", the value compared here and in
        // clickAcceptBtn.
        searchClientAreaWorkcenterViewModel.setClientSelectedId(String.valueOf(clientSelected.getId()));
        clientSpinner.setText(clientSelected.toString(), false);
        // With client id -1 only the areas are reloaded, with an empty key. Otherwise the work
        // centers are first reloaded with an empty key, then the areas by client id for TEMANSA or
        // by client name for other customers. Reloading the areas selects an area, which in turn
        // reloads the work centers.
        if (searchClientAreaWorkcenterViewModel.getClientSelectedId().equals("-1"))
            loadSpinnerZona("");
        else {
            loadSpinnerCentro("");
            if(ValoresGenerales.isCustomerTEMANSA())
                loadSpinnerZona(searchClientAreaWorkcenterViewModel.getClientSelectedId());
            else
                loadSpinnerZona(searchClientAreaWorkcenterViewModel.getClientSelected());
        }
    }

    /**
     * Método que llena el spinner con el cliente/zona.
     * @param areaSelected Cliente/zona seleccionado
     */
    private void setSpinnerZona(EstructuraGuellBE areaSelected) {
        areaSpinner.setText(areaSelected.toString(), false);
        // The area key is the client name followed directly by the area name, with no separator:
        // client "A" and area "B" give "AB". loadSpinnerCentro receives this key.
        searchClientAreaWorkcenterViewModel.setAreaSelected(searchClientAreaWorkcenterViewModel.getClientSelected() + areaSelected.toString());
        searchClientAreaWorkcenterViewModel.setAreaSelectedId(String.valueOf(areaSelected.getId()));

        // Area id -1 reloads the work centers with an empty key, unless a search by name is
        // active, in which case the search results are kept. Any other area loads its work centers
        // by the combined key.
        if (searchClientAreaWorkcenterViewModel.getAreaSelectedId().equals("-1")) {
            if (!searchClientFlag)
                loadSpinnerCentro("");
        } else
            loadSpinnerCentro(searchClientAreaWorkcenterViewModel.getAreaSelected());
    }

    /**
     * Método que llena el spinner con el cliente/zona/centro.
     * @param workcenterSelected Cliente/zona/centro seleccionado
     */
    private void setSpinnerCentro(EstructuraGuellBE workcenterSelected) {
        // These id and name values are the ones clickAcceptBtn checks and returns.
        searchClientAreaWorkcenterViewModel.setWorkcenterSelectedId(String.valueOf(workcenterSelected.getId()));
        workcenterSpinner.setText(workcenterSelected.toString(), false);
        searchClientAreaWorkcenterViewModel.setWorkcenterName(workcenterSelected.toString());
    }

    /**
     * Método principal, llenado de información de clientes, zonas y centros.
     */
    protected void BindData() {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "bindData", logger);
        //Show a progress popup
        AlertDialog myDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
        try {
            List<EstructuraGuellBE> clientsList = searchClientAreaWorkcenterViewModel.getClients();
            ArrayAdapter<EstructuraGuellBE> clientsAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, clientsList);
            clientsAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            clientSpinner.setAdapter(clientsAdapter);
            clientSpinner.setInputType(InputType.TYPE_NULL);
            clientSpinner.setOnItemClickListener((parent, view, position, id) -> setSpinnerCliente((EstructuraGuellBE) parent.getItemAtPosition(position)));
            // The area and work center listeners are attached before those lists have adapters;
            // later calls to setAdapter replace the items but do not remove these listeners.
            areaSpinner.setOnItemClickListener((parent, view, position, id) -> setSpinnerZona((EstructuraGuellBE) parent.getItemAtPosition(position)));
            workcenterSpinner.setOnItemClickListener((parent, view, position, id) -> setSpinnerCentro((EstructuraGuellBE) parent.getItemAtPosition(position)));
            // Selecting the first client starts the chain that fills the areas and the work
            // centers. An empty client list makes get(0) throw, and the catch reports it.
            setSpinnerCliente(clientsList.get(0));
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "bindData", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
        myDialog.dismiss();
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "bindData", logger);
    }

    /**
     * Método principal, cuando buscamos por centro.
     * @param centerName Nombre del centro buscado por el usuario.
     */
    protected void BindData2(String centerName) {
        // The true flag is passed here with the typed name, while loadSpinnerCentro passes false
        // with an area key. No item is selected here, so the stored work center id keeps its last
        // value until the user picks from the new list.
        List<EstructuraGuellBE> workcenterList = searchClientAreaWorkcenterViewModel.getWorkcenter(centerName, true);
        ArrayAdapter<EstructuraGuellBE> workcenterAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, workcenterList);
        workcenterSpinner.setAdapter(workcenterAdapter);
        workcenterSpinner.setInputType(InputType.TYPE_NULL);
        workcenterSpinner.setOnItemClickListener((parent, view, position, id) -> setSpinnerCentro((EstructuraGuellBE) parent.getItemAtPosition(position)));
    }

    /**
     * Método para cargar el spinner de zonas.
     * @param areaKey Clave del cliente por la que se filtran las zonas
     */
    private void loadSpinnerZona(String areaKey) {
        try {
            List<EstructuraGuellBE> areaList = searchClientAreaWorkcenterViewModel.getAreas(areaKey);
            ArrayAdapter<EstructuraGuellBE> areaAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, areaList);
            areaSpinner.setAdapter(areaAdapter);
            areaSpinner.setInputType(InputType.TYPE_NULL);
            // The first area is always selected. When the list has exactly two items, the second
            // is selected right after and ends as the choice; with one item or with more than two,
            // the first stays selected. An empty list makes get(0) throw, and the catch reports
            // it.
            setSpinnerZona(areaList.get(0));
            if (areaList.size() == 2)
                setSpinnerZona(areaList.get(1));
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadSpinnerZona", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Método que carga el spinner de centros, en función de la zona.
     * @param areaKey Clave de la zona por la que se filtran los centros
     */
    public void loadSpinnerCentro(String areaKey) {
        try {
            List<EstructuraGuellBE> workcenterList = searchClientAreaWorkcenterViewModel.getWorkcenter(areaKey, false);
            ArrayAdapter<EstructuraGuellBE> workcenterAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, workcenterList);
            workcenterSpinner.setAdapter(workcenterAdapter);
            workcenterSpinner.setInputType(InputType.TYPE_NULL);
            // Same rule as for areas: with exactly two items the second ends selected, otherwise
            // the first. Each selection overwrites the stored work center id and name.
            setSpinnerCentro(workcenterList.get(0));
            if (workcenterList.size() == 2)
                setSpinnerCentro(workcenterList.get(1));
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "loadSpinnerCentro", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Método que se lanza se se pulsa el botón de buscar centro.
     * @param view Vista que lanza el evento
     */
    public void clickSearchClientBtn(View view) {
        FunctionsUtil.hideKeyboard(this, view);
        clientSpinner.setSelection(0);
        String centroName = searchClientTxt.getText().toString();

        // A non-empty name switches to search mode: the client and area lists are disabled and the
        // work center list is refilled by name. An empty name leaves search mode and enables both
        // lists again, but does not reload the work center list.
        if (centroName.length() > 0) {
            searchClientFlag = true;
            clientSpinner.setEnabled(false);
            areaSpinner.setEnabled(false);
            BindData2(centroName);
        } else {
            searchClientFlag = false;
            clientSpinner.setEnabled(true);
            areaSpinner.setEnabled(true);
        }
    }

    /**
     * Método que se lanza cuando se pulsa el botón de salir.
     * @param view Vista que lanza el evento
     */
    public void clickExitBtn(View view) {
        try {
            finish();
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnSalir", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Método que se lanza cuando se pulsa el botón de aceptar.
     * @param view Vista que lanza el evento
     */
    public void clickAcceptBtn(View view) {
        try {
            // When all three ids are -1, nothing was chosen. The message lists all three levels,
            // and selectedIds is cleared so that no result is sent.
            if (searchClientAreaWorkcenterViewModel.getClientSelectedId().equals("-1") && searchClientAreaWorkcenterViewModel.getAreaSelectedId().equals("-1") && searchClientAreaWorkcenterViewModel.getWorkcenterSelectedId().equals("-1")) {
                FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_filtro), Toast.LENGTH_LONG);
                FunctionsUtil.showMessageActivity(getText(R.string.mensaje_debe_seleccion_cliente) + "\n" +
                        getText(R.string.mensaje_debe_seleccion_zona) + "\n" + getText(R.string.mensaje_debe_seleccion_centro) + "\n", this);
                selectedIds = "";
            }
            else if (searchClientAreaWorkcenterViewModel.getWorkcenterSelectedId().equals("-1") || searchClientAreaWorkcenterViewModel.getWorkcenterSelectedId().equals("")) {
                FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_hasta_centro), Toast.LENGTH_LONG);
                FunctionsUtil.showMessageActivity(getText(R.string.mensaje_debe_seleccion_centro) + "\n", this);
            }
            else {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "tipo de filtro", logger, "se seleccion el cliente , zona y centro");
                // Only the work center id is returned; the client and area ids are not part of the
                // result.
                selectedIds = searchClientAreaWorkcenterViewModel.getWorkcenterSelectedId();
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "idcentro", logger, selectedIds);
            }
            if (!selectedIds.equals("")) {
                Intent intent = new Intent();
                // For actfiltrarcentro the caller's own name is used as the origin. listot and any
                // other value use ActBuscarClienteZonaCentro, and only the default case also saves
                // the origin and the id to shared preferences.
                switch (intentName) {
                    case "actfiltrarcentro":
                        intent.putExtra("OrigenActivity", intentName);
                        break;
                    case "listot":
                        intent.putExtra("OrigenActivity", "ActBuscarClienteZonaCentro");
                        break;
                    default:
                        intent.putExtra("OrigenActivity", "ActBuscarClienteZonaCentro");
                        // Each value is saved through its own editor with apply(), which writes
                        // asynchronously.
                        ValoresGenerales.sharedPrefs.edit().putString("variableactibityfiltro", "ActBuscarClienteZonaCentro").apply();
                        ValoresGenerales.sharedPrefs.edit().putString("SelectedClienteZonaCentro_ID", selectedIds).apply();
                        break;
                }
                intent.putExtra("SelectedClienteZonaCentro_ID", selectedIds);
                // The name comes from the last setSpinnerCentro call.
                intent.putExtra("CentroNombre", searchClientAreaWorkcenterViewModel.getWorkcenterName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnAceptar", logger, e);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
            FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
        }
    }
}
