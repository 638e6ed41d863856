/*
 * Shows the symptom, cause and solution records linked to one maintenance order, and lets the user
 * add records through a search screen or delete them. onCreate reads the order ids from the
 * launching intent, registers the result launcher and runs LoadLista. LoadLista swaps in a fresh
 * table connection and cursor on each call and records the row count. The Add button and an empty
 * first load both open ActSintomaCausaSolucion. Its result updates the symptom fields and triggers
 * another reload, and clickbtnSalir hands those fields back to the caller.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.util.FunctionsUtil;

public class ActListaSintomaCausaSolucion extends ActivityGIM {
    protected final static String CLASS_NAME = "ActListaSintomaCausaSolucion";

    protected final int ID_AVISO = 0;
    protected final int ID_CAUSAFALLO = 1;

    /**
     * Registered in onCreate, because Activity Result launchers must be registered before the
     * activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> requestSintomaCausaSolucionResultLauncher;

    protected int m_Tipo = 0;

    /**
     * Of these two ids, a positive m_IdManten wins in preparaCursor; otherwise rows are matched on
     * m_nIdManten.
     */
    private int m_nIdManten = 0;
    private int m_IdManten = 0;
    private int m_TipoComp = 0;
    /**
     * Read from the "id_sintoma_bandera" extra, sent to the search screen, replaced by its result,
     * and returned under "m_id_sintoma_bandera".
     */
    protected int m_id_sintoma_bandera = 0;
    protected String m_strSintoma = "";
    protected String m_strCausa   = "";
    protected String m_strSolucion= "";

    /**
     * Row count from the last successful LoadLista, checked by the one-record rule on the Add
     * button.
     */
    int cantidad_item = 0;

    /**
     * Stays true until a load finds no rows, so the search screen opens automatically at most once
     * per activity instance.
     */
    boolean inicioPantalla = true;

    ListView listSCS;

    protected SCS_MANTENTable scsmantenTable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lista_manten_fallos);
        bindControls();

        // Touching outside the window does not close it, so the result is normally delivered
        // through clickbtnSalir.
        setFinishOnTouchOutside( false );

        m_nIdManten = getIntent().getIntExtra("m_nIdManten", 0);
        m_IdManten  = getIntent().getIntExtra("m_IdManten" , 0);
        m_Tipo      = getIntent().getIntExtra("m_Tipo", 0);
        m_TipoComp  = getIntent().getIntExtra("m_TipoComp", 0);
        // If reading the extra throws, the id falls back to 0 and the exception is logged instead
        // of aborting onCreate.
        try {
            m_id_sintoma_bandera = getIntent().getIntExtra("id_sintoma_bandera", 0);
        } catch (Exception ex){
            m_id_sintoma_bandera = 0;
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onCreate", logger, ex);
        }

        setTitle(getString(R.string.str_sintoma_causa_solucion));

        Button m_btnAgregar = findViewById(R.id.btnAgregar);
        m_btnAgregar.setOnClickListener(v -> {
                // With the single-record option set to 1, adding is allowed only while the list is
                // empty; for example, one existing row gives cantidad_item 1 and shows the warning
                // toast.
                if( ValoresGenerales.options.Edi_bas_ot_unico_caus_sint_solu == 1 ){
                    if(cantidad_item == 0 ){
                        irBuscarSintomaCausaSolucion();
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.str_solo_un_registro, Toast.LENGTH_LONG).show();
                    }
                }else{
                    irBuscarSintomaCausaSolucion();
                }
        });

        requestSintomaCausaSolucionResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                    try
                    {
                        // A result without data, such as a plain back press, leaves the fields and
                        // the list unchanged.
                        if( (result.getData() == null) )
                            return;

                        Intent intent = result.getData();
                        Bundle extras = intent.getExtras();

                        // Fields are overwritten only when extras exist; a missing string extra
                        // sets the field to null.
                        if (extras != null) {
                            m_id_sintoma_bandera = extras.getInt("m_ID_SINTOMA", 0);
                            m_strSintoma = extras.getString("m_SINTOMA_TEXT");
                            m_strCausa   = extras.getString("m_CAUSA_TEXT");
                            m_strSolucion= extras.getString("m_SOLUCION_TEXT");
                        }
                        // The list is reloaded whenever data came back, whatever the result code.
                        LoadLista();


                    } catch (Exception e) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onActivityResult", logger,
                                "Error: " + e);
                        FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
                    }
                });
        // Runs after the launcher is registered, because an empty list makes LoadLista launch the
        // search screen straight away.
        LoadLista();
    }


    @Override
    protected void bindControls() {
        listSCS = findViewById(R.id.list);
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the adapter's current cursor before the table connection is
        // closed.
        if (listSCS != null && listSCS.getAdapter() instanceof SimpleCursorAdapter)
            ((SimpleCursorAdapter) listSCS.getAdapter()).changeCursor(null);
        if (scsmantenTable != null)
            scsmantenTable.close();
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Passes the current symptom id and both order ids so the search screen works on the same
     * order.
     */
    private void irBuscarSintomaCausaSolucion() {
        Intent intent = new Intent(ActListaSintomaCausaSolucion.this, ActSintomaCausaSolucion.class);

        intent.putExtra("m_id_sintoma_bandera", m_id_sintoma_bandera);
        intent.putExtra("m_TipoComp"   , m_TipoComp);
        intent.putExtra("m_nIdManten"  , m_nIdManten);
        intent.putExtra("m_IdManten"   , m_IdManten);

        requestSintomaCausaSolucionResultLauncher.launch(intent);
    }

    /**
     * Returns the last chosen symptom id and texts with RESULT_OK, even if nothing was picked in
     * this session.
     */
    public void clickbtnSalir(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("m_id_sintoma_bandera", m_id_sintoma_bandera);
        returnIntent.putExtra("m_strSintoma", m_strSintoma);
        returnIntent.putExtra("m_strCausa", m_strCausa);
        returnIntent.putExtra("m_strSolucion", m_strSolucion);

        setResult(Activity.RESULT_OK,returnIntent);
        finish();

    }//clickbtnSalir

    /**
     * Rebuilds the adapter from a new query each time, so deletions and additions become visible.
     */
    protected void LoadLista() {
        final AlertDialog dialog = FunctionsUtil.progressDialog(ActListaSintomaCausaSolucion.this,
                                            getString(R.string.str_buscando),
                                            getString(R.string.msj_por_favor_espere));
        try {
            // The old cursor and connection are released before opening new ones, so repeated
            // reloads do not leave them open.
            if (listSCS.getAdapter() instanceof SimpleCursorAdapter)
                ((SimpleCursorAdapter) listSCS.getAdapter()).changeCursor(null);
            if(scsmantenTable != null)
                scsmantenTable.close();
            scsmantenTable = new SCS_MANTENTable(ActListaSintomaCausaSolucion.this);
            scsmantenTable.open();

            final Cursor cursor = preparaCursor();

            if(cursor != null){
                String[] columNames = new String[]{"SINTOMA", "CAUSA", "SOLUCION"};

                int[] idViews = new int[]{R.id.valueSintoma, R.id.valueCausa, R.id.valueSolucion};
                SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this,
                                    R.layout.item_lista_scs, cursor, columNames, idViews, 0);
                listSCS.setAdapter(simpleCursorAdapter);

                // Tapping a row asks to delete it; the cursor is already positioned on the tapped
                // row.
                listSCS.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                    Cursor selectedDate = (Cursor) listSCS.getItemAtPosition(position);
                    // Column 0 holds the record id, column 1 its origin (0 = created on the device)
                    int idD = selectedDate.getInt(0);
                    int iOrigen = selectedDate.getInt(1);

                    new AlertDialog.Builder(ActListaSintomaCausaSolucion.this)
                            .setMessage(getString(R.string.str_borra_scs))
                            .setPositiveButton(getString(R.string.msj_si), (dialog2, whichButton) -> {
                                // Only device-created rows (origin 0) are deleted, using a
                                // separate short-lived table connection, and the list is then
                                // reloaded.
                                if(iOrigen == 0) {
                                    SCS_MANTENTable scs_mantenTable = new SCS_MANTENTable(getApplicationContext());
                                    scs_mantenTable.open();
                                    scs_mantenTable.deleteUnique(idD);
                                    scs_mantenTable.close();
                                    LoadLista();
                                    FunctionsUtil.showMessage(getString(R.string.msj_eliminar_datos_correctamente), Toast.LENGTH_SHORT);
                                }
                                else
                                    FunctionsUtil.showMessage(getString(R.string.str_solo_borrar_creados_android), Toast.LENGTH_LONG);
                            }).setNegativeButton(getString(R.string.msj_no), null).show();
                });

                // If the cursor is null, this step and the count update are skipped, and
                // cantidad_item keeps its previous value.
                if (inicioPantalla) {
                    if(cursor.getCount() == 0){
                        irBuscarSintomaCausaSolucion();
                        inicioPantalla = false;
                     }
                }

                cantidad_item = cursor.getCount();
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "LoadLista", logger, "Error: " + e);
            FunctionsUtil.showMessage( this.getString( R.string.str_error ) + "  " + e.getMessage(), Toast.LENGTH_LONG );
        }
        // Placed after the try/catch, so the progress dialog closes on failure too.
        dialog.dismiss();
    }

    /**
     * For example, m_IdManten 0 and m_nIdManten 15 give the filter "ID_NOU = 15"; m_IdManten 7
     * gives "ID_MANTEN = 7".
     */
    private Cursor preparaCursor(){

        String sWhere;
        if(m_IdManten > 0)
            sWhere = "ID_MANTEN = " + m_IdManten;
        else //Si es creado con otros datos
            sWhere = "ID_NOU = " + m_nIdManten;

        return scsmantenTable.fetch( sWhere, "" );
    }
}//ActListaSintomaCausaSolucion
