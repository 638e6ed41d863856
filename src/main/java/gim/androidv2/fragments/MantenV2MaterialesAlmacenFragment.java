/*
 * Shows the stock materials of one contract's warehouses so the user can pick one to add to a
 * maintenance record, with optional filters. After the view is built, the warehouse is chosen
 * (automatically when only one exists, otherwise through a blocking dialog), and that choice runs
 * the first query. Each filter widget copies its text into a field through a watcher. getFilters
 * turns those fields into an AND-joined SQL condition, and getMaterials combines it with the
 * contract and parts-list clauses before querying the local MAGATZEM table. Tapping a material
 * optionally checks stock online and then opens the amount screen, whose OK result is reported to
 * the host through OnListModified.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActAddEditMaterialAmount;
import gim.androidv2.ActArbol;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.AdapterWarehouseMaterial;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.ALMACENESTable;
import gim.androidv2.dataaccess.ALMACENES_FVTable;
import gim.androidv2.dataaccess.MAGATZEMTable;
import gim.androidv2.dataaccess.TIPORECTable;
import gim.androidv2.interfaces.OnListModified;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class MantenV2MaterialesAlmacenFragment extends Fragment {

    // Filtros
    TextInputLayout filtroCodigoLayout;
    /**
     * Wired in bindViews; opens the scanner whose result is written into the reference filter.
     */
    ImageButton buttonLectorCodigoBarras;
    TextInputEditText filtroCodigo;
    TextInputEditText filtroDescripcion;
    TextInputEditText filtroTipoRecambio;
    LinearLayout layoutReferenciaProveedor;
    TextInputEditText filtroReferenciaProveedor;
    CheckBox filtroDespiece;
    MaterialButton buttonFilterBy;
    ImageButton buttonReferenciaProveedor;
    ImageButton buttonTipoRecambio;
    /**
     * Read-only dropdown of warehouses (input type is set to TYPE_NULL once loaded); a selection
     * sets mFiltroAlmacenID and re-runs the query.
     */
    AutoCompleteTextView filtroAlmacen;
    /**
     * Selected warehouse ID; 0 means none, and then getFilters adds no warehouse clause.
     */
    private int mFiltroAlmacenID = 0;
    /**
     * Contract from the "CONTRATO" argument (0 when absent); every query and the warehouse list
     * are restricted to it.
     */
    private int mContratoID = 0;
    TextInputEditText filtroReferencia;
    /**
     * Sub-warehouse dropdown, filled only when the multi-warehouse option is on and the chosen
     * warehouse has more than one entry.
     */
    AutoCompleteTextView filtroMultiAlmacen;
    TextInputLayout llMultiAlmacen;
    /**
     * Selected sub-warehouse ID; reset to 0 on every warehouse change so a stale location is not
     * kept.
     */
    private int mFiltroMultiAlmacenID = 0;
    MaterialButton buttonApplyFilter;
    MaterialButton buttonCleanFilter;
    /**
     * Machine identifier from the "DNI" argument; the parts-list clause is only built when it is
     * non-empty.
     */
    private String mMaquinaDNI = "";
    LinearLayout seleccionAlmacen;

    RecyclerView materialsList;

    ScrollView filtersContainer;

    /**
     * Host callback told to refresh its list after a material is added; set in onAttach and
     * cleared in onDetach.
     */
    private OnListModified addedMaterialsListListener;
    /**
     * Progress dialog shown during the online stock download and dismissed on the main thread when
     * it ends.
     */
    private AlertDialog progressDialog;

    // Variables filtro
    private int mFiltroTipoRecambioID = 0;
    /**
     * Filter fields below mirror the widget text through TextWatchers, so getFilters never reads
     * the views directly.
     */
    private String mFiltroDescripcion = "";
    private String mFiltroReferencia = "";
    /**
     * Either empty or a complete " AND magatzem.ID IN (...)" fragment; getMaterials appends it
     * without adding a separator.
     */
    private String mFiltroDespiece = "";
    private String mFiltroReferenciaProveedor = "";

    /**
     * The launchers are public and created in onCreate, so they are usable only after the fragment
     * has been created.
     */
    public ActivityResultLauncher<Intent> requestTipoRecambioResultLauncher;
    public ActivityResultLauncher<Intent> requestReferenciaResultLauncher;
    public ActivityResultLauncher<Intent> requestReferenciaProveedorResultLauncher;
    public ActivityResultLauncher<Intent> requestIdentificadorResultLauncher;
    public ActivityResultLauncher<Intent> requestAddMaterialResultLauncher;


    public MantenV2MaterialesAlmacenFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the bundle as the fragment arguments; onCreate reads DNI and CONTRATO from it, and
     * addMaterial reads ID_NOU, IDMANT, mantenDetailId, conducIndividual and checkItemId.
     */
    public static MantenV2MaterialesAlmacenFragment newInstance(Bundle args) {
        MantenV2MaterialesAlmacenFragment fragment = new MantenV2MaterialesAlmacenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Cuando se adjunta el Fragment a la Activity
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host must implement OnListModified; otherwise attaching fails at once instead of
        // failing later when a material is added.
        if (context instanceof OnListModified) {
            // La actividad implementa el listener, lo guardo
            addedMaterialsListListener = (OnListModified) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    // Método invocado una vez que se crea el Fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A failure while reading the arguments only shows a message; the contract then stays 0.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            try {
                mMaquinaDNI = mBundle.getString("DNI");
                mContratoID = mBundle.getInt("CONTRATO", 0);
            } catch (Exception e) {
                FunctionsUtil.showMessage(getString(R.string.str_error_binding_data), Toast.LENGTH_LONG);
            }
        }

        // All launchers are registered here because the Activity Result API requires registration
        // before the fragment is started.
        requestTipoRecambioResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();

                        if (data != null) {
                            // The ID is stored before setText. The spare-part-type watcher keeps
                            // the ID unless the text becomes empty, so it survives as long as the
                            // text set here is non-empty.
                            mFiltroTipoRecambioID = data.getIntExtra("ID_RECAMBIO", 0);
                            String value = data.getStringExtra("TEXTO");

                            filtroTipoRecambio.requestFocus();
                            filtroTipoRecambio.setText((value == null || value.isEmpty()) ? getString(R.string.str_alt_todos) : value);
                        }
                    }
                });

        // Writes the scanned code into the reference field, and its watcher updates
        // mFiltroReferencia; the list is not requeried until a filter is applied.
        requestReferenciaResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();

                        if (data != null) {
                            filtroReferencia.requestFocus();
                            filtroReferencia.setText(data.getStringExtra("SCAN_RESULT"));
                        }
                    }
                });

        // Same as the reference scan, but the scanned code goes into the supplier reference
        // filter.
        requestReferenciaProveedorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();

                        if (data != null) {
                            filtroReferenciaProveedor.requestFocus();
                            filtroReferenciaProveedor.setText(data.getStringExtra("SCAN_RESULT"));
                        }
                    }
                });

        // Scanned from the menu: unlike the other scan results, this one requeries immediately. It
        // requires the list to already have an adapter, because requireNonNull throws otherwise.
        requestIdentificadorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        if (data != null) {
                            filtroReferencia.requestFocus();
                            // setText runs the reference watcher synchronously, so getFilters
                            // below already sees the scanned value.
                            filtroReferencia.setText(data.getStringExtra("SCAN_RESULT"));
                            ((AdapterWarehouseMaterial) Objects.requireNonNull(materialsList.getAdapter())).updateMaterials(getMaterials(getFilters()));
                        }
                    }
                });

        requestAddMaterialResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Only an OK result refreshes the host list; a cancelled amount screen
                        // changes nothing.
                        this.addedMaterialsListListener.updateList();
                    }
                });
    }

    // Representación gráfica del layout de la clase, cuando se instancia
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_manten_v2_materiales_almacen, container,
                false);

        bindViews(mRootView);

        // The supplier reference row is kept only for the customers checked here; for everyone
        // else it is hidden.
        if (!(ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()))
            layoutReferenciaProveedor.setVisibility(View.GONE);

        return mRootView;
    }

    /**
     * Looks up every view and attaches its listener; it must run before initialization and
     * loadAlmacenes, which use these fields.
     */
    private void bindViews(View view) {
        // Botón filtrar por
        buttonFilterBy = view.findViewById(R.id.buttonFilterBy);
        // The Apply button also collapses the filter panel (applyFilter(true)); automatic
        // refreshes pass false and leave the panel as it is.
        buttonFilterBy.setOnClickListener(v -> toggleFilterVisibilityButton());

        buttonApplyFilter = view.findViewById(R.id.buttonApplyFilter);
        buttonApplyFilter.setOnClickListener(v -> applyFilter(true));

        buttonCleanFilter = view.findViewById(R.id.buttonCleanFilter);
        buttonCleanFilter.setOnClickListener(v -> clearFilter());

        buttonTipoRecambio = view.findViewById(R.id.buttonTipoRecambio);
        buttonTipoRecambio.setOnClickListener(view1 -> displayTipoRecambioControl());

        buttonReferenciaProveedor = view.findViewById(R.id.buttonReferenciaProveedor);
        // Both scan buttons use the request codes defined in MantenV2MaterialesFragment;
        // openBarcodeScanner maps each code to its launcher.
        buttonReferenciaProveedor.setOnClickListener(view1 -> openBarcodeScanner(MantenV2MaterialesFragment.REFERENCIA_PROVEEDOR_REQUEST_CODE));

        buttonLectorCodigoBarras = view.findViewById(R.id.buttonLectorCodigoBarras);
        buttonLectorCodigoBarras.setOnClickListener(view1 -> openBarcodeScanner(MantenV2MaterialesFragment.REFERENCIA_REQUEST_CODE));

        filtersContainer = view.findViewById(R.id.filtros);
        filtroReferencia = view.findViewById(R.id.filtroReferencia);
        // Only afterTextChanged is used: the filter field is overwritten with the full text after
        // each edit.
        filtroReferencia.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                mFiltroReferencia = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        filtroTipoRecambio = view.findViewById(R.id.filtroTipoRecambio);
        filtroTipoRecambio.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Clearing the text resets the selected type to 0; any other text keeps the ID
                // chosen in the tree picker, because typing here does not look up a type.
                mFiltroTipoRecambioID = s.toString().isEmpty() ? 0 : mFiltroTipoRecambioID;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        filtroReferenciaProveedor = view.findViewById(R.id.filtroReferenciaProveedor);
        filtroReferenciaProveedor.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                mFiltroReferenciaProveedor = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        filtroAlmacen = view.findViewById(R.id.filtroAlmacen);
        filtroMultiAlmacen = view.findViewById(R.id.filtroMultiAlmacen);

        filtroDespiece = view.findViewById(R.id.filtroDespiece);
        // Builds the parts-list clause when the box is ticked; unticking, or failing the
        // condition, leaves mFiltroDespiece empty.
        filtroDespiece.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Requires a machine DNI. For the customer checked here it also requires an empty
            // reference filter; for all other customers the DNI is enough.
            if (checked && !mMaquinaDNI.isEmpty() && ((ValoresGenerales.isCustomerMEDITEK() && filtroReferencia.getText() != null && filtroReferencia.getText().toString().isEmpty()) || !ValoresGenerales.isCustomerMEDITEK())) {
                // Single quotes are doubled for the SQL literal: a DNI of AB'1 becomes 'AB''1'
                // inside the IN list.
                mFiltroDespiece = " AND magatzem.ID IN (SELECT stmaq.IDSTOCK FROM stmaq WHERE stmaq.DNI IN ( '"
                        + mMaquinaDNI.replace("'", "''") + "'))";
            } else {
                mFiltroDespiece = "";
            }
            compoundButton.setChecked(checked);
        });

        filtroCodigoLayout = view.findViewById(R.id.filtroCodigoLayout);

        seleccionAlmacen = view.findViewById(R.id.seleccionAlmacen);
        layoutReferenciaProveedor = view.findViewById(R.id.layoutReferenciaProveedor);
        llMultiAlmacen = view.findViewById(R.id.llMultiAlmacen);

        materialsList = view.findViewById(R.id.materialsList);

        filtroDescripcion = view.findViewById(R.id.filtroDescripcion);
        filtroDescripcion.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mFiltroDescripcion = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        filtroCodigo = view.findViewById(R.id.filtroCodigo);
        filtroCodigo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Every edit of the code field copies the whole current text into the reference
                // filter and refreshes the list.
                filtroReferencia.setText(s.toString());
                // Runs after setText above, so the reference watcher has already copied the code
                // into mFiltroReferencia when the query is built.
                applyFilter(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    // Cuando se creó la vista completamente del layout
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initialization may tick the parts-list box, which sets mFiltroDespiece
        // before loadAlmacenes picks a warehouse and runs the first query.
        initialization();
        loadAlmacenes();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu shared with the add/edit material screen and then adjusts which items
        // are shown here.
        inflater.inflate(R.menu.add_edit_material_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        menu.findItem(R.id.mnu_scan).setVisible(true);
        menu.findItem(R.id.mnu_filter).setVisible(true);
        // Online reload is offered only when the device is online and the app is not in offline
        // mode.
        menu.findItem(R.id.mnu_online_recharge).setVisible(FunctionsUtil.isOnline() && !ValoresGenerales.modoOffline);
        menu.findItem(R.id.mnu_exit).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handled items return true. Any other item also returns true except mnu_exit, which
        // returns false so it is left to other handlers.
        if (item.getItemId() == R.id.mnu_scan) {
            openBarcodeScanner(MantenV2MaterialesFragment.IDENTIFICADOR_REQUEST_CODE);
            return true;

        } else if (item.getItemId() == R.id.mnu_filter) {
            toggleFilterVisibilityButton();
            return true;

        } else if (item.getItemId() == R.id.mnu_online_recharge) {
            progressDialog = FunctionsUtil.progressDialog(getContext(), getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));

            // The download runs on a new single-thread executor so the network call stays off the
            // main thread; the dialog created just before is dismissed in postExecute.
            Executors.newSingleThreadExecutor().execute(new downloadStockFromServer());
            return true;
        } else return item.getItemId() != R.id.mnu_exit;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment does not keep a reference to its former host.
        addedMaterialsListListener = null;
    }

    /**
     * Sets visibility before the first query; the code field and the parts-list box depend on
     * customer and option flags.
     */
    private void initialization() {
        // El filtro por código solo se muestra para MEDITEK
        this.filtroCodigoLayout.setVisibility(ValoresGenerales.isCustomerMEDITEK() ? View.VISIBLE : View.GONE);
        // El filtro de despiece solo se muestra si la tabla auxiliar STMAQ está activa
        this.filtroDespiece.setVisibility(ValoresGenerales.options.TableAux_STMAQ == 1 ? View.VISIBLE : View.GONE);

        // setChecked fires the box listener, so when it is ticked here mFiltroDespiece is already
        // built for the first query.
        this.filtroDespiece.setChecked(this.filtroDespiece.getVisibility() == View.VISIBLE && ValoresGenerales.isCustomerMEDITEK());
    }

    /**
     * Takes a cursor already positioned on a warehouse row and reads its ID and TEXTO columns.
     */
    private void setSpinnerFiltroAlmacen(Cursor filtroAlmacenID) {
        mFiltroAlmacenID = filtroAlmacenID.getInt(filtroAlmacenID.getColumnIndex("ID"));

        // Passing false to setText stops the dropdown from filtering and opening again on the new
        // text.
        this.filtroAlmacen.setText(filtroAlmacenID.getString(filtroAlmacenID.getColumnIndex("TEXTO")), false);
        // Cleared before applyFilter so the query does not combine the new warehouse with the
        // previous warehouse's sub-location.
        mFiltroMultiAlmacenID = 0;
        applyFilter(false);

        // Sub-warehouses are loaded only with the multi-warehouse option on and a real warehouse
        // ID; otherwise their row is hidden.
        if (ValoresGenerales.options.op_material_multialmacen == 1 && mFiltroAlmacenID > 0) {
            loadMultiAlmacenes();
        } else {
            llMultiAlmacen.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the contract's warehouses into the dropdown and makes sure one gets selected, because
     * the first material query runs only from that selection.
     */
    private void loadAlmacenes() {
        String where = "almacenescontratos.CONTRATO = " + mContratoID;
        ALMACENES_FVTable almacenesDB = new ALMACENES_FVTable(getActivity());

        almacenesDB.open();
        // For the customer checked here with contract 0, an empty condition is passed so
        // warehouses are not restricted to a contract.
        Cursor almacenes = almacenesDB.fetch((ValoresGenerales.isCustomerATLL() && mContratoID == 0) ? "" : where);
        almacenesDB.close();

        // A null or empty result shows a message, and no warehouse is selected, so no list is
        // loaded.
        if (almacenes != null && almacenes.getCount() > 0) {
            String[] fromFields = new String[]{almacenes.getColumnName(almacenes.getColumnIndex("TEXTO"))};
            int[] toFields = new int[]{android.R.id.text1};
            // Se crea el adaptador usando un cursor para que acceda a los registros devueltos por la consulta y se define el layout a usar.
            SimpleCursorAdapter adaptadorAlmacenes = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item, almacenes, fromFields, toFields, 0);
            filtroAlmacen.setAdapter(adaptadorAlmacenes);

            // Para evitar que salga el teclado
            filtroAlmacen.setInputType(InputType.TYPE_NULL);

            // Se establece el listener para la selección de un valor de la lista.
            filtroAlmacen.setOnItemClickListener(((parent, view, position, id) -> {
                Cursor almacen = (Cursor) parent.getItemAtPosition(position);
                setSpinnerFiltroAlmacen(almacen);
            }));

            //Se comprueba que el número de almacenes sea 1; en ese caso, se selecciona el único campo para que al usuario no le salga solo el listado.
            if (almacenes.getCount() == 1) {
                // With one warehouse the cursor is moved to its row and selected directly, so no
                // dialog is shown.
                almacenes.moveToFirst();
                setSpinnerFiltroAlmacen(almacenes);
            } else if (almacenes.getCount() > 1) {
                //muestro el listado de los almacenes
                displayListOfAlmacenes(almacenes, adaptadorAlmacenes);
            }

        } else {
            FunctionsUtil.showMessageActivity(getString(R.string.str_msj_no_almacenes), getActivity());
        }
    }

    /**
     * Shows a blocking single-choice dialog over the warehouse cursor; OK selects the checked row
     * and Cancel finishes the host activity.
     */
    private void displayListOfAlmacenes(Cursor almacenes, SimpleCursorAdapter adaptadorAlmacenes) {

        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.str_seleccione_almacen))
                .setSingleChoiceItems(almacenes, -1, "TEXTO", null)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog1, which) -> requireActivity().finish())
                .create();

        // The OK listener is replaced once the dialog is shown because the default button listener
        // always dismisses; this one keeps the dialog open when nothing is checked.
        dialog.setOnShowListener(dialogInterface -> {
            Button positiveButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(view -> {
                int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();

                // The checked position starts at -1 (nothing preselected in the builder), so OK
                // before a choice only shows a message.
                if (position < 0) {
                    FunctionsUtil.showMessage(requireActivity().getString(R.string.str_alt_debe_seleccionar_opcion));
                } else {
                    Cursor dbrow = (Cursor) adaptadorAlmacenes.getItem(position);
                    setSpinnerFiltroAlmacen(dbrow);
                    dialog.dismiss();
                }
            });
        });

        // Together with the Cancel handler, this means the dialog ends either with a selected
        // warehouse or with the activity finished.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false); // Para que SOLO se pueda cerrar el Dialog con una de las opciones dadas
        dialog.show();
    }

    /**
     * Fills the sub-warehouse dropdown for mFiltroAlmacenID; with one row or none, the row stays
     * hidden.
     */
    private void loadMultiAlmacenes() {
        ALMACENESTable almacenes_db = new ALMACENESTable(getActivity());
        almacenes_db.open();
        Cursor list_almacenes = almacenes_db.fetch_almacenes(mFiltroAlmacenID);
        almacenes_db.close();
        // More than one row is required, so a warehouse with a single location never shows the
        // dropdown.
        if (list_almacenes != null && list_almacenes.getCount() > 1) {
            String[] FromFields = new String[]{list_almacenes.getColumnName(list_almacenes.getColumnIndex("TEXTO"))};
            int[] ToFields = new int[]{android.R.id.text1};
            //creo el adaptador usando un cursor para que acceda a los registros devueltos por la consulta y especifico el layout a usar
            SimpleCursorAdapter adaptadorAlmacenes = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item, list_almacenes, FromFields, ToFields, 0);
            adaptadorAlmacenes.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

            // changeCursor(null) closes the cursor of the previous adapter before it is replaced
            // on each warehouse change.
            if (filtroMultiAlmacen.getAdapter() instanceof SimpleCursorAdapter) {
                ((SimpleCursorAdapter) filtroMultiAlmacen.getAdapter()).changeCursor(null);
            }
            filtroMultiAlmacen.setAdapter(adaptadorAlmacenes);

            // Para evitar que salga el teclado
            filtroMultiAlmacen.setInputType(InputType.TYPE_NULL);

            // listener del filtro de busqueda por almacen.
            filtroMultiAlmacen.setOnItemClickListener(((parent, view, position, id) -> {

                // Only positions above 0 select a location and requery. Position 0 clears the ID
                // and text, and the list is requeried on the next filter application.
                if (position > 0) {
                    Cursor rowMulti = (Cursor) parent.getItemAtPosition(position);

                    mFiltroMultiAlmacenID = rowMulti.getInt(rowMulti.getColumnIndex("ID"));
                    filtroMultiAlmacen.setText(rowMulti.getString(rowMulti.getColumnIndex("TEXTO")), false);
                    applyFilter(false);
                } else {
                    mFiltroMultiAlmacenID = 0;
                    filtroMultiAlmacen.setText("");
                }
            }));

            // Shown only in this branch, after the adapter and listener are in place.
            llMultiAlmacen.setVisibility(View.VISIBLE);
        } else {
            llMultiAlmacen.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the button tag as the panel state: "0" collapsed and "1" expanded, so the layout must
     * give the button an initial tag.
     */
    private void toggleFilterVisibilityButton() {
        // Example: tag "0" becomes "1", the filter container is shown with the up arrow, and the
        // code field is hidden.
        buttonFilterBy.setTag(buttonFilterBy.getTag().toString().equals("0") ? "1" : "0");
        filtersContainer.setVisibility(buttonFilterBy.getTag().toString().equals("0") ? View.GONE : View.VISIBLE);

        buttonFilterBy.setIcon(buttonFilterBy.getTag().toString().equals("0") ? AppCompatResources.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_arrow_drop_down_black_24dp) : AppCompatResources.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_arrow_drop_up_black_24dp));
        // The code field is visible only while the filters are collapsed, and only for the
        // customer checked here.
        filtroCodigoLayout.setVisibility(buttonFilterBy.getTag().equals("0") && ValoresGenerales.isCustomerMEDITEK() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the condition and requeries. The first call creates the adapter through
     * displayMaterials, and later calls swap the cursor in the existing adapter.
     */
    private void applyFilter(boolean toggleFilterVisibilityButton) {
        String filters = getFilters();
        AdapterWarehouseMaterial adapter = (AdapterWarehouseMaterial) materialsList.getAdapter();
        // A null adapter means no list has been shown yet, which is the case for the first
        // warehouse selection.
        if (adapter != null) {
            adapter.updateMaterials(getMaterials(filters));
        } else {
            displayMaterials(getMaterials(filters));
        }

        if (toggleFilterVisibilityButton) toggleFilterVisibilityButton();
    }

    /**
     * Returns the user filters as SQL joined by AND, or an empty string when none is set; the
     * contract and parts-list clauses are added in getMaterials.
     */
    private String getFilters() {
        // Inicialización de variables
        MAGATZEMTable tipoRecambioBD;
        // The table is opened only when a spare-part type is chosen, because only that clause
        // needs the database (to collect the child type IDs).
        if (mFiltroTipoRecambioID > 0) {
            tipoRecambioBD = new MAGATZEMTable(getActivity());
            tipoRecambioBD.open();
        } else {
            tipoRecambioBD = null;
        }

        // Contains match with doubled quotes: "bolt" gives magatzem.DESCRIP LIKE '%bolt%'.
        String filtroDescripcionStr = mFiltroDescripcion.isEmpty() ? "" : "magatzem.DESCRIP LIKE '%" + mFiltroDescripcion.replace("'", "''") + "%'";
        // Matches the chosen type and all its descendants through the ID list from
        // getIDsFromAllChildren.
        String filtroTipoRecambioIDStr = mFiltroTipoRecambioID > 0 ? "magatzem.TIPOREC IN " + tipoRecambioBD.getIDsFromAllChildren(mFiltroTipoRecambioID) : "";
        // The option picks the column: with op_material_referencia_id equal to 1 the text is
        // matched against ID, otherwise against REF.
        String filtroReferenciaStr = mFiltroReferencia.isEmpty() ? "" : "magatzem." + (ValoresGenerales.options.op_material_referencia_id == 1 ? "ID" : "REF") + " LIKE '%" + mFiltroReferencia.replace("'", "''") + "%'";
        // Matches the text in any of the three supplier reference columns, wrapped in parentheses
        // so the ORs stay grouped when joined with AND.
        String filtroReferenciaProveedorStr = mFiltroReferenciaProveedor.isEmpty() ? "" : "(magatzem.REFPRO0 LIKE '%" + mFiltroReferenciaProveedor.replace("'", "''") + "%'" + " OR magatzem.REFPRO1 LIKE '%" + mFiltroReferenciaProveedor.replace("'", "''") + "%'" + " OR magatzem.REFPRO2 LIKE '%" + mFiltroReferenciaProveedor.replace("'", "''") + "%')";
        String filtroAlmacenIDStr = mFiltroAlmacenID > 0 ? "magatzem.IDALMACEN = " + mFiltroAlmacenID : "";
        // The sub-warehouse clause also requires the multi-warehouse option, since it refers to
        // the multialmacen table used only by that query.
        String filtroMultiAlmacenIDStr = ValoresGenerales.options.op_material_multialmacen == 1 && mFiltroMultiAlmacenID > 0 ? "multialmacen.IDLOCALIZA = " + mFiltroMultiAlmacenID : "";

        List<String> strings = Arrays.asList(filtroDescripcionStr, filtroTipoRecambioIDStr, filtroReferenciaStr, filtroReferenciaProveedorStr, filtroAlmacenIDStr, filtroMultiAlmacenIDStr);

        // Closed only after getIDsFromAllChildren has produced its string above.
        if (tipoRecambioBD != null) tipoRecambioBD.close();

        // Empty parts are skipped, and AND is added only between two non-empty parts: description
        // "bolt" plus warehouse 3 gives "magatzem.DESCRIP LIKE '%bolt%' AND magatzem.IDALMACEN =
        // 3".
        StringBuilder result = new StringBuilder();
        for (String string : strings) {
            if (result.length() > 0 && !string.isEmpty()) {
                result.append(" ").append("AND").append(" ");
            }
            result.append(string);
        }

        return result.toString();
    }

    /**
     * Resets the text filters and the type; the warehouse and sub-warehouse selections are kept.
     */
    private void cleanFilters() {
        mFiltroDescripcion = "";
        mFiltroReferencia = "";
        mFiltroReferenciaProveedor = "";
        mFiltroTipoRecambioID = 0;
        mFiltroDespiece = "";
    }

    /**
     * Clears both the fields and the widgets; the widget setText calls fire the watchers again
     * with empty text, which leaves the fields empty.
     */
    private void clearFilter() {
        cleanFilters();

        filtroDescripcion.setText("");
        filtroTipoRecambio.setText("");
        filtroReferenciaProveedor.setText("");
        filtroReferencia.setText("");
        // Unticking runs the box listener, which leaves mFiltroDespiece empty.
        filtroDespiece.setChecked(false);

        // Requeries with only the warehouse selection left, and toggles the filter panel.
        applyFilter(true);
    }

    /**
     * Opens the tree picker for spare-part types of this contract; its result is handled by
     * requestTipoRecambioResultLauncher.
     */
    private void displayTipoRecambioControl() {
        Intent intent = new Intent(getActivity(), ActArbol.class);
        intent.putExtra("TipoArbol", "tiporec");
        intent.putExtra("Contrato_ID", String.valueOf(mContratoID));
        requestTipoRecambioResultLauncher.launch(intent);
    }

    /**
     * Creates the list adapter once; its click callback picks how stock is obtained before opening
     * the amount screen.
     */
    private void displayMaterials(Cursor list) {
        AdapterWarehouseMaterial mAdapter = new AdapterWarehouseMaterial(list, getActivity(), selectedMaterial -> {

            // With online stock checking on, the multi-warehouse option chooses which checker is
            // run; both pass the stock to addMaterial through their callback.
            if (ValoresGenerales.options.consultaOnlineStock == 1 && ValoresGenerales.options.op_material_multialmacen == 1) {
                (new AdapterWarehouseMaterial.AsyncCheckStockOnline(selectedMaterial, stock -> {
                    addMaterial(selectedMaterial, stock);
                })).run();
            } else if (ValoresGenerales.options.consultaOnlineStock == 1) {
                (new AdapterWarehouseMaterial.AsyncCheckStockOnlineNoMulti(selectedMaterial, stock -> {
                    addMaterial(selectedMaterial, stock);
                })).run();
            } else {
                //  Si es standard o no hay conexión, el stock no se puede comprobar por lo que se le da un valor cualquiera para no hacer la llamada al servidor.
                addMaterial(selectedMaterial, -1);
            }
        });

        // Called only when the list has no adapter yet, so the layout manager is set once.
        materialsList.setHasFixedSize(true);
        materialsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        materialsList.setAdapter(mAdapter);
    }

    /**
     * Queries materials for the contract, the given filter and the parts-list clause, sorted by
     * DESCRIP.
     */
    private Cursor getMaterials(String filter) {
        MAGATZEMTable mMagatzemDB;
        Cursor mCur;

        mMagatzemDB = new MAGATZEMTable(requireActivity().getApplicationContext());
        mMagatzemDB.open();

        String condition = "almacenescontratos.CONTRATO = " + mContratoID;
        // mFiltroDespiece starts with " AND", so this reads "magatzem.DESCRIP != ''  AND
        // magatzem.ID IN (...)" when the box is ticked.
        String condition2 = "magatzem.DESCRIP != '' " + mFiltroDespiece;

        // Example: contract 5, filter "magatzem.IDALMACEN = 3" and no parts list give
        // "almacenescontratos.CONTRATO = 5 AND magatzem.IDALMACEN = 3".
        String filter2 = condition + (filter.isEmpty() ? "" : " AND " + filter) + (mFiltroDespiece.isEmpty() ? "" : " AND " + condition2);
        // The multi-warehouse option uses its own query. Otherwise, for the customer checked here
        // with contract 0, only condition2 is used, without the contract and user filters.
        mCur = ValoresGenerales.options.op_material_multialmacen == 1 ? mMagatzemDB.fetchWhereMultiAlmacen(filter2, "DESCRIP") :
                        mMagatzemDB.fetchWhere((ValoresGenerales.isCustomerATLL() && mContratoID == 0) ? condition2 : filter2, "DESCRIP");

        mMagatzemDB.close();

        return mCur;
    }

    /**
     * Add a material to a mantenimiento,
     *
     * @param materialCursor The material to add
     * @param stock          The stock value for the material
     */
    private void addMaterial(Cursor materialCursor, int stock) {
        // Passes the maintenance IDs, the material data and the stock to the amount screen; stock
        // is -1 when it was not checked online.
        Intent intent = new Intent(getContext(), ActAddEditMaterialAmount.class);

        if (getArguments() != null) {
            intent.putExtra("ID_NOU", getArguments().getInt("ID_NOU"));
            intent.putExtra("IDMANT", getArguments().getInt("IDMANT"));
        }
        intent.putExtra("PREMED", FunctionsUtil.safeCursorGetValue(materialCursor, "PREMED"));
        // The discount comes from the material's spare-part type; when no TIPOREC row matches,
        // DESCUENTO is not put into the intent.
        TIPORECTable tableBD = new TIPORECTable(ValoresGenerales.appContext);
        tableBD.open();
        Cursor appCur = tableBD.fecthWhere("ID = '" + FunctionsUtil.safeCursorGetValue(materialCursor, "TIPOREC") + "'");
        if (appCur.moveToFirst()) {
            intent.putExtra("DESCUENTO", FunctionsUtil.safeCursorGetValue(appCur, "DESCUENTO"));
        }
        appCur.close();
        tableBD.close();
        intent.putExtra("DESCRIP", FunctionsUtil.safeCursorGetValue(materialCursor, "DESCRIP2"));
        // Receives the value given by the stock check, or -1 when no online check was made.
        intent.putExtra("STOCK", stock);
        intent.putExtra("REF", FunctionsUtil.safeCursorGetValue(materialCursor, "REF"));
        intent.putExtra("ID", FunctionsUtil.safeCursorGetValueInt(materialCursor, "ID"));
        intent.putExtra("ALMACENES_ID", FunctionsUtil.safeCursorGetValueInt(materialCursor, "ALMACENES_ID"));
        intent.putExtra("ACTION", ActAddEditMaterialAmount.ADD_MATERIAL);
        intent.putExtra("CONTRATO", mContratoID);

        // Arguments needed for the detail value/state thing (will be passed around activities)
        intent.putExtra("mantenDetailId", getArguments().getInt("mantenDetailId"));
        intent.putExtra("conducIndividual", getArguments().getInt("conducIndividual"));
        intent.putExtra("checkItemId", getArguments().getInt("checkItemId"));

        requestAddMaterialResultLauncher.launch(intent);
    }

    // Setter for the listener
    public void setListener(OnListModified listener) {
        // Replaces the listener set in onAttach; onDetach sets it to null again.
        this.addedMaterialsListListener = listener;
    }

    // Opens the barcode scanner for the given request code
    public void openBarcodeScanner(int reference) {
        // All three codes open the same scanner intent; only the launcher, and so the field that
        // receives the result, differs.
        switch (reference) {
            case MantenV2MaterialesFragment.REFERENCIA_PROVEEDOR_REQUEST_CODE:
                requestReferenciaProveedorResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(requireActivity()));
                break;

            case MantenV2MaterialesFragment.REFERENCIA_REQUEST_CODE:
                requestReferenciaResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(requireActivity()));
                break;

            case MantenV2MaterialesFragment.IDENTIFICADOR_REQUEST_CODE:
                requestIdentificadorResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(requireActivity()));
                break;

            // An unknown code does nothing.
            default:
                return;
        }
    }

    /**
     * Downloads the material stock from the server on a worker thread, then updates the local
     * table and reports the outcome on the main thread.
     */
    private class downloadStockFromServer implements Runnable {

        /**
         * Bound to the main looper so postExecute can dismiss the dialog and show messages from
         * the UI thread.
         */
        private final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

        public downloadStockFromServer() {
        }

        @Override
        public void run() {
            // The multi-warehouse option is passed both to the web service call and to the table
            // load, so both use the same format.
            try {
                postExecute(WSManager.ObtenerMagatzem(ValoresGenerales.options.op_material_multialmacen));
            } catch (Exception e) {
                // Any failure is passed on as null: the dialog is still dismissed, but no message
                // is shown.
                postExecute(null);
            }
        }

        /**
         * Runs on the worker thread and posts all its work to the main thread through the handler.
         */
        protected void postExecute(SoapObject soapJerar) {
            handler.post(() -> {
                progressDialog.dismiss();

                // Property 1 of the response must hold at least one entry, and llenarTablaMAGATZEM
                // must report success; otherwise the could-not-be-obtained message is shown.
                if (soapJerar != null) {
                    SoapObject soapResultContrato = (SoapObject) soapJerar.getProperty(1);

                    if (soapResultContrato != null && soapResultContrato.getPropertyCount() > 0
                            && GIMManagerBL.llenarTablaMAGATZEM(soapJerar, ValoresGenerales.options.op_material_multialmacen)) {
                        FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_msg_finalizo_carga), Toast.LENGTH_LONG);
                    } else {
                        FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_err_register_could_not_be_obtained), Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }
}
