/*
 * Shows the materials recorded against one maintenance order in a list, and opens add and edit
 * screens for them, reloading the list whenever one of those screens returns RESULT_OK.
 * newInstance stores the arguments, and onCreate reads them back and registers the result
 * launchers. onViewCreated then opens the STMANT table, fills the list and wires the listeners,
 * and onDestroy closes the last list cursor and the table. The closed and stopped flags decide
 * whether the add button and the list items can be used. Customer checks in ValoresGenerales
 * change that rule and choose whether an online stock check runs before an edit.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import gim.androidv2.ActAddEditMaterial;
import gim.androidv2.ActAddEditMaterialAmount;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.AdapterWarehouseMaterial;
import gim.androidv2.dataaccess.MAGATZEMTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.util.FunctionsUtil;

public class MantenV2MaterialesFragment extends Fragment {

    /**
     * Opened once in onViewCreated and closed in onDestroy; displayMaterials queries it, so it
     * must be open before any list refresh.
     */
    private STMANTTable stmantTable;

    private ListView lvMnMateriales;

    /**
     * displayMaterials uses m_nIdManten only when this id is 0; both ids go to the add screen as
     * IDMANT and ID_NOU.
     */
    private int m_IdManten=0;
    private int m_nIdManten=0;

    private int m_Contrato=0;
    private String m_DNI="";
    /**
     * A closed order always blocks adding and editing. A stopped order blocks editing, and blocks
     * adding except under the two customer checks in onCreateView.
     */
    private boolean mantenIsClosed=false;
    private boolean mantenIsStopped=false;

    /**
     * Cursor currently bound to the list adapter, kept so onDestroy can close the last one.
     */
    Cursor mantenMaterialsCursor;
    /**
     * When positive, adding goes through getIntentAddMaterialConducIndividual, and the list rows
     * reveal their DNI and check sections.
     */
    private int m_conducIndividual=0;
    private int m_IdMantenIndividual=0;
    private int m_checkItemId=0;

    private MaterialButton addMaterialButton;

    public static final int REFERENCIA_REQUEST_CODE=1011;
    public static final int IDENTIFICADOR_REQUEST_CODE=1012;
    public static final int REFERENCIA_PROVEEDOR_REQUEST_CODE=1013;
    public static final int TIPO_RECAMBIO_REQUEST_CODE=1010;
    /**
     * Value of the ALMACEN column that makes an item click run the online stock check before
     * editing; the view binder tests the same literal.
     */
    private final String ALMACEN_TYPE="1";

    /**
     * Packs every value into the argument Bundle under the keys that onCreate reads back, so they
     * survive when the system recreates the fragment.
     */
    public static MantenV2MaterialesFragment newInstance(int m_IdManten, int m_nIdManten, boolean mantenIsClosed, boolean mantenIsStopped, int m_Contrato, String m_DNI, int m_conducIndividual, int m_IdMantenInd, int m_checkItemId) {

        Bundle args = new Bundle();
        args.putInt("m_IdManten", m_IdManten);
        args.putInt("m_nIdManten", m_nIdManten);
        args.putBoolean("m_isClosed", mantenIsClosed);
        args.putBoolean("m_isStopped", mantenIsStopped);
        args.putInt("m_Contrato", m_Contrato);
        args.putString("m_DNI", m_DNI);
        args.putInt("m_conducIndividual", m_conducIndividual);
        args.putInt("m_IdMantenIndividual", m_IdMantenInd);
        args.putInt("m_checkItemId", m_checkItemId);

        MantenV2MaterialesFragment fragment = new MantenV2MaterialesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            m_IdManten = args.getInt("m_IdManten", 0);
            m_nIdManten = args.getInt("m_nIdManten", 0);
            mantenIsClosed = args.getBoolean("m_isClosed", false);
            mantenIsStopped = args.getBoolean("m_isStopped", false);
            m_Contrato = args.getInt("m_Contrato", 0);
            m_DNI = args.getString("m_DNI");
            m_conducIndividual = args.getInt("m_conducIndividual", 0);
            m_IdMantenIndividual = args.getInt("m_IdMantenIndividual", 0);
            m_checkItemId = args.getInt("m_checkItemId", 0);
        }

        // Launchers are registered in onCreate because the Activity Result API needs them
        // registered before the fragment starts. Any RESULT_OK from the add or edit screens
        // re-runs the list query.
        requestMaterialResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        displayMaterials();
                    }
                });

        requestMaterialIndividualResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Bundle bundle = result.getData().getExtras();
                        int id= bundle.getInt("mantenDetailId", 0);
                        Intent intent=getIntentAddMaterialConducIndividual(id);
                        requestMaterialResultLauncher.launch(intent);
                    }

        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView=inflater.inflate(R.layout.fragment_manten_v2_materiales, container, false);
        addMaterialButton=inflatedView.findViewById(R.id.addMaterialButton);


        // Under these two customer checks only a closed order disables the button, so material can
        // still be added while the order is stopped.
        if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
            addMaterialButton.setEnabled(mantenIsClosed==false);
        }else {
            // para el resto de clientes -> si debe estar abierto y no está parado
            addMaterialButton.setEnabled((mantenIsClosed==false && mantenIsStopped==false));
        }

        lvMnMateriales = inflatedView.findViewById(R.id.lvMnMateriales);
        // Items count as usable only when the order is neither closed nor stopped; the click
        // listener checks the same two flags again before editing.
        lvMnMateriales.setClickable((mantenIsClosed==false && mantenIsStopped==false));

        return inflatedView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment instance outlives its view, so a recreated view reuses the table opened
        // earlier instead of opening another one.
        if (stmantTable == null) {
            stmantTable = new STMANTTable(requireActivity());
            stmantTable.open();
        }

        displayMaterials();
        setListeners();

        // si es individual y tiene un id, directamente abriremos el intent para crear un nuevo material
        if (m_conducIndividual>0 && m_IdMantenIndividual>0) {
            Intent intentRequest=getIntentAddMaterialConducIndividual(m_IdMantenIndividual);
            requestMaterialResultLauncher.launch(intentRequest);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both are closed only when the fragment itself is destroyed, so they stay open across
        // view recreation.
        if (mantenMaterialsCursor!=null) {
            mantenMaterialsCursor.close();
        }
        if (stmantTable!=null) {
            stmantTable.close();
        }
    }

    private void setListeners() {
        lvMnMateriales.setOnItemClickListener((parent, view, position, id) -> {

            if (!mantenIsClosed && !mantenIsStopped) {
                // getItemAtPosition returns the adapter's cursor moved to the clicked row; all
                // later reads on this path take their values from that row.
                Cursor cursor = (Cursor) lvMnMateriales.getItemAtPosition(position);
                MAGATZEMTable magatzemtable=new MAGATZEMTable(getActivity());
                // tipo picks the path. The first branch needs one of three customer checks,
                // multi-warehouse option 1 and tipo "1". The second needs one of three other
                // checks and tipo "1". Any other case edits with stock -1: for example, tipo "0"
                // goes straight to editMaterial(cursor, -1). Because open() comes last in each
                // condition, the warehouse table is opened only when the other tests pass.
                String tipo=FunctionsUtil.safeCursorGetValue(cursor, "ALMACEN");

                if (((ValoresGenerales.isCustomerSRG_GLOBAL() || ValoresGenerales.isCustomerUrbaser()||
                        ValoresGenerales.isCustomerEULEN_FAURECIA())) && ValoresGenerales.options.op_material_multialmacen==1 &&
                        tipo.equals(ALMACEN_TYPE) && magatzemtable.open()) {

                    // Selects the warehouse row whose ID equals the material's IDSTOCK and whose
                    // description is not empty; for example, IDSTOCK 42 gives "magatzem.ID = 42".
                    String strWhere = "magatzem.DESCRIP != '' AND magatzem.ID = " + FunctionsUtil.safeCursorGetValueInt(cursor, "IDSTOCK");
                    Cursor cursorStock = magatzemtable.fetchWhereMultiAlmacen(strWhere, "DESCRIP");
                    magatzemtable.close();
                    // The runner gets the stock cursor and passes the stock value it works out to
                    // editMaterial, which then opens the edit screen.
                    AdapterWarehouseMaterial.AsyncCheckStockOnline runner = new AdapterWarehouseMaterial.AsyncCheckStockOnline(cursorStock, (stock) ->
                    {
                        editMaterial(cursor, stock);
                    }
                        , getActivity());
                    runner.run();

                } else if ((ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerURIOJA() || ValoresGenerales.isCustomerAISA()) &&
                        tipo.equals(ALMACEN_TYPE) && magatzemtable.open()) {

                    // Uses the same filter as the multi-warehouse branch, but through fetch_where
                    // and the single-warehouse stock checker.
                    String strWhere = "magatzem.DESCRIP != '' AND magatzem.ID = " + FunctionsUtil.safeCursorGetValueInt(cursor, "IDSTOCK");
                    Cursor cursorStock = magatzemtable.fetch_where(strWhere, "", false);
                    magatzemtable.close();
                    AdapterWarehouseMaterial.AsyncCheckStockOnlineNoMulti runner2 = new AdapterWarehouseMaterial.AsyncCheckStockOnlineNoMulti(cursorStock, (stock) ->
                    {
                        editMaterial(cursor, stock);
                    }
                            , getActivity());
                    runner2.run();
                } else {
                    // -1 is sent as STOCK when no online stock check applies to this row.
                    editMaterial(cursor, -1);
                }

            }else{ // si está cerrada o parada no se puede editar
                FunctionsUtil.showMessage(getString(R.string.str_ot_no_editar_debe_estar_abierta), Toast.LENGTH_LONG);
            }
        });

        addMaterialButton.setOnClickListener(v -> addMaterial());

    }

    private void addMaterial(){
        // There are three cases: an individual conduction with a saved detail id opens the
        // individual add screen; an individual conduction without one only shows a message;
        // otherwise the plain add screen opens.
        if (m_conducIndividual>0){
            if (m_IdMantenIndividual > 0) {
                Intent intentRequest=getIntentAddMaterialConducIndividual(m_IdMantenIndividual);
                requestMaterialResultLauncher.launch(intentRequest);

            }else{ // si la conduccion es individual y la nueva, inicialmente se pide que primero guarde la conduccion para luego poder introducir el material
                FunctionsUtil.showMessageActivity(getString(R.string.str_anadir_material_gestion_individual), getActivity());
            }


        }else {
            // Any exception while building or launching the intent shows an error message instead
            // of ending the screen.
            try {
                Intent intentRequest = getIntentAddMaterial();
                requestMaterialResultLauncher.launch(intentRequest);

            } catch (Exception ex) {
                FunctionsUtil.showMessageActivity(getString(R.string.error_material), getActivity());
            }
        }
    }

    /**
     * Copies the row's fields into extras for the amount screen in edit mode. The values are read
     * at the cursor's current position, so the cursor must still point at the clicked row when
     * this runs.
     */
    private void editMaterial(Cursor cursor, int stock) {
        Intent intentRequest = new Intent(getActivity(), ActAddEditMaterialAmount.class);
        intentRequest.putExtra("_id", FunctionsUtil.safeCursorGetValueInt(cursor, "_id"));
        intentRequest.putExtra("CANTIDAD", FunctionsUtil.safeCursorGetValue(cursor, "CANTIDAD"));
        intentRequest.putExtra("DESCRIP", FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP"));
        intentRequest.putExtra("OBSERVACIONES", FunctionsUtil.safeCursorGetValue(cursor, "OBSERVACIONES"));
        intentRequest.putExtra("NSERIE_LOTE", FunctionsUtil.safeCursorGetValue(cursor, "NSERIE_LOTE"));
        intentRequest.putExtra("NOU", FunctionsUtil.safeCursorGetValue(cursor, "NOU"));
        intentRequest.putExtra("STOCK", stock);
        intentRequest.putExtra("ACTION", ActAddEditMaterialAmount.EDIT_MATERIAL);
        requestMaterialResultLauncher.launch(intentRequest);
    }

    private void displayMaterials() {
        String[] cols = new String[]{"ALMACEN", "REF", "DESCRIP", "magatzem_LOCALIZA", "CANTIDAD",
                        "MANTEN_DETAIL_DNI", "checkm_TEXTO", "IDSTOCK", "NOU"};

        // A nonzero m_IdManten sends 0 as the second id, so only one id filters the query: (5, 7)
        // passes 5 and 0, while (0, 7) passes 0 and 7.
        Cursor cursorMaterials = stmantTable.fetchCargaListaMateriales(
                m_IdManten,
                m_IdManten == 0 ? m_nIdManten : 0,
                null);

        int[] to = new int[]{R.id.lblLmTipo, R.id.lblLmRef, R.id.lblLmDescripcion,
                R.id.lblLmLocalizacion, R.id.lblLmCantidad, R.id.lblLmDNI, R.id.lblLmCheckM};

        // The first call builds the adapter and its binder. Later calls swap in the new cursor
        // through changeCursor, which also closes the previous one.
        if (lvMnMateriales.getAdapter() == null) {
            if (mantenMaterialsCursor != null) {
                mantenMaterialsCursor.close();
            }
            SimpleCursorAdapter mnMaterialesAdapter =
                    new SimpleCursorAdapter(getContext(),
                            R.layout.listmateriales,
                            cursorMaterials,
                            cols, to, 0);

            // ALMACEN and REF are formatted here and return true. ALMACEN "1" shows "(A) - ", and
            // any other value, null included, shows "(E) - ". A null REF shows the unspecified
            // placeholder. Every other column returns false, so the adapter binds its text as
            // usual, after this binder may reveal a hidden part of the row.
            mnMaterialesAdapter.setViewBinder((view, cursor, columnIndex) -> {
                String columnName = cursor.getColumnName(columnIndex);
                boolean isTrue = false;
                if (columnName.equals("ALMACEN")) {
                    String val=cursor.getString(columnIndex);
                    String type=val!=null&& val.equals("1") ? "(A)":"(E)";
                    ((TextView) view).setText(String.format("%s - ", type));
                    isTrue = true;
                } else if (columnName.equals("REF")) {
                    String val=cursor.getString(columnIndex);
                    if(val == null)
                      val = getString(R.string.str_sin_especificar);
                    ((TextView) view).setText(String.format("(%s) - ", val));
                    isTrue = true;
                }else if (columnName.equals("magatzem_LOCALIZA") && ValoresGenerales.isCustomerVILEDA()){
                    // The bound view's parent is the row layout, so the matching section is found
                    // and made visible on that row only.
                    View v=(View)view.getParent();
                    v.findViewById(R.id.lblLmLocalizacion).setVisibility(View.VISIBLE);

                }else if (columnName.equals("MANTEN_DETAIL_DNI") && m_conducIndividual>0){
                    View v=(View)view.getParent();
                    v.findViewById(R.id.rlDNI).setVisibility(View.VISIBLE);

                }else if (columnName.equals("checkm_TEXTO") && m_conducIndividual>0){
                    View v=(View)view.getParent();
                    v.findViewById(R.id.rlCheckM).setVisibility(View.VISIBLE);
                }
                return isTrue;
            });
            lvMnMateriales.setAdapter(mnMaterialesAdapter);

        } else {
            SimpleCursorAdapter adapter = (SimpleCursorAdapter) lvMnMateriales.getAdapter();
            adapter.changeCursor(cursorMaterials);
        }
        // Remembered so that onDestroy can close whichever cursor the list holds last.
        mantenMaterialsCursor = cursorMaterials;
    }




    /**
     * Base add intent carrying the order ids, DNI and contract; the individual variant builds on
     * it.
     */
    private Intent getIntentAddMaterial() {
        Intent intentRequest = new Intent(getContext(), ActAddEditMaterial.class);
        intentRequest.putExtra("IDMANT", m_IdManten);
        intentRequest.putExtra("ID_NOU", m_nIdManten);
        intentRequest.putExtra("DNI", m_DNI);
        intentRequest.putExtra("CONTRATO", m_Contrato);

        return intentRequest;
    }

    /**
     * Adds the detail id, the conduction flag and the check item id on top of the base add extras.
     */
    private Intent getIntentAddMaterialConducIndividual(int id){
        Intent intentRequest=getIntentAddMaterial();
        intentRequest.putExtra("mantenDetailId", id);
        intentRequest.putExtra("conducIndividual", m_conducIndividual);
        intentRequest.putExtra("checkItemId", m_checkItemId);
        return intentRequest;
    }

    ActivityResultLauncher<Intent> requestMaterialResultLauncher;
    ActivityResultLauncher<Intent> requestMaterialIndividualResultLauncher;
}
