/*
 * Shows the machine or machines of a maintenance task and the technical data rows of the selected
 * machine, lets the user save edited values, and can fetch fresh data from a server. The
 * constructor reads the machine id, DNI list, maintenance type and editability from the bundle.
 * attachView must run before loadData, because every load uses mParentActivity and mView. Choosing
 * another machine changes mMaquinaId, so later reloads and downloads target that machine.
 */
package gim.androidv2.presenters;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.fragments.MantenV2DatosTecnicosFragment;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.view.AdapterDatosTecnicos;
import gim.androidv2.businessentities.MantenBE;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatosTecnicosPresenter extends Presenter {
    public int mMaquinaId = 0;
    public int mMantenTipo = 0;
    protected Activity mParentActivity;
    protected MantenV2DatosTecnicosFragment mView;
    private AlertDialog progressDialog;
    /**
     * Holds the slash-separated DNIs from the bundle until cargarMaquinas rewrites this field in
     * place into a quoted list.
     */
    private String mMaquinasDNIs = "";
    private boolean mDataIsEditable = false;

    /**
     * A missing key leaves the default of 0 or false, and a null bundle keeps every field at its
     * initial value.
     */
    public DatosTecnicosPresenter(Bundle bundle) {
        if (bundle != null){
            try{
                mMaquinaId = bundle.getInt("ID_MAQ", 0);
                mMaquinasDNIs = bundle.getString("DNI");
                mMantenTipo = bundle.getInt("TIPO", 0);
                mDataIsEditable = bundle.getBoolean("dataIsEditable");
            }catch (Exception e){
                showMessage(R.string.str_error_binding_data);
            }
        }
    }

    @Override
    public void attachView(Object view) {
        mView = (MantenV2DatosTecnicosFragment) view;
        mParentActivity = mView.getActivity();
    }

    @Override
    public void loadData() {
        // Maintenance types 8 and 14 work on several machines
        if(mMantenTipo == MantenBE.CONDUCTIVE || mMantenTipo == MantenBE.GROUP) {
            cargarMaquinas();
        } else {
            cargarMaquina();
        }

        // For that customer mode, technical data are not loaded here; they appear only after
        // descargar succeeds or a machine is selected.
        if (!ValoresGenerales.isCustomerTELEFONICA())
            cargarDatosTecnicos();
    }

    @Override
    public void showMessage(int message) {
        FunctionsUtil.showMessage(message);
    }

    /**
     * Returns the editable flag from the bundle, the same value passed to mostrarDatos.
     */
    public boolean datosVisibles(){
        return mDataIsEditable;
    }

    private void cargarMaquina(){

        final MAQUINATable tablaMaquina = new MAQUINATable(mParentActivity);

        if(tablaMaquina.open()){

            // The cursor is not closed here because the adapter built in mostrarMaquinas keeps
            // reading from it after this returns.
            mostrarMaquinas(tablaMaquina.fetchById(mMaquinaId));

            tablaMaquina.close();
        }
    }

   private void cargarMaquinas() {
        try{
            // Builds the quoted list step by step. For "A1 / B2", doubling quotes leaves it
            // unchanged and the prefix gives "'A1 / B2". Removing spaces gives "'A1/B2", each
            // slash becomes "', '" giving "'A1', 'B2", and the closing quote yields "'A1', 'B2'".
            mMaquinasDNIs = "'" + String.valueOf(mMaquinasDNIs).replace("'", "''");
            mMaquinasDNIs = mMaquinasDNIs.replace(" ","");
            mMaquinasDNIs = mMaquinasDNIs.replace("/", "', '");
            mMaquinasDNIs = mMaquinasDNIs + "'";

            MAQUINATable tablaMaquinas = new MAQUINATable(mParentActivity);

            if(tablaMaquinas.open()){
                mostrarMaquinas(tablaMaquinas.getMaquinasCursor(mMaquinasDNIs));
                tablaMaquinas.close();
            }
        }catch (Exception e) {
            // The message's callback goes back from the activity once the user dismisses it.
            FunctionsUtil.showMessageActivity(getString(R.string.str_error_binding_data), mParentActivity, () -> mParentActivity.onBackPressed());
        }
    }

    private void mostrarMaquinas(Cursor maquinas){

        // A null or empty cursor shows the error message and leaves the view unchanged. The second
        // argument tells the view whether more than one machine was found.
        if(maquinas != null && maquinas.getCount() > 0) {
            SimpleCursorAdapter adapterMaquinas = new SimpleCursorAdapter(mParentActivity,
                    R.layout.list_item_multiline,
                    maquinas,
                    new String[]{"DNI", "DESCRIP"},
                    new int[]{android.R.id.text1, android.R.id.text2},
                    0);
            mView.cargarMaquinas(adapterMaquinas, maquinas.getCount() > 1);
        } else
            showMessage(R.string.str_error_binding_data);
    }

    private void cargarDatosTecnicos() {
        // Does nothing unless the technical-data option equals 1, so with the option off neither
        // the view nor any message changes.
        if (ValoresGenerales.options.op_datos_tecnicos == 1) {
            final DATTEC_MAQTable dattec_maqTable = new DATTEC_MAQTable(mParentActivity);
            if (dattec_maqTable.open()) {
                Cursor cursor = dattec_maqTable.fetchByIdMaq(mMaquinaId);
                AdapterDatosTecnicos adapterDatosTecnicos = new AdapterDatosTecnicos(mParentActivity, cursor);
                if (adapterDatosTecnicos.getCount() > 0) {
                    mView.mostrarDatos(adapterDatosTecnicos, mDataIsEditable);
                    mView.habilitarGuardadoDeDatos(adapterDatosTecnicos.getCount() > 0);
                } else {
                    // With no rows, the view gets a null adapter and saving is switched off before
                    // the notice appears.
                    mView.mostrarDatos(null, false);
                    mView.habilitarGuardadoDeDatos(false);
                    showMessage(R.string.str_no_datos_tecnicos);
                }
                dattec_maqTable.close();
            }
        }
    }

    public void descargar(){
        // Offline mode is checked before connectivity, so an offline session gets that message
        // even when a network is present.
        if(ValoresGenerales.modoOffline) {
            FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), Toast.LENGTH_LONG);
        }
        else if(!FunctionsUtil.isOnline()){
            FunctionsUtil.showMessage(getString(R.string.str_no_internet), Toast.LENGTH_LONG);
        }
        else {
            progressDialog = FunctionsUtil.progressDialog(mParentActivity, getString(R.string.str_buscando),getString( R.string.msj_por_favor_espere));
            // shutdown after execute lets the single queued task finish and then frees the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new descargarAsyncTask(mMaquinaId));
            executor.shutdown();
        }
    }

    private class descargarAsyncTask implements Runnable {
        private final int maquinaId;
        /**
         * Bound to the main looper so postExecute can touch the view and the dialog, although run
         * executes on the worker thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public descargarAsyncTask(int maquinaId) {
            this.maquinaId = maquinaId;
        }

        @Override
        public void run() {
            try {
                // Any exception counts as a failed download, exactly like a false result.
                final Boolean res = (new GIMManagerBL()).GetDattecMaq(maquinaId);
                postExecute(res);

            } catch (Exception ex) {
                postExecute(false);
            }
        }

        protected void postExecute(Boolean result) {
            handler.post(() -> {
                if(result) {
                    cargarDatosTecnicos();
                }
                else {
                    FunctionsUtil.showMessage(getString(R.string.str_no_datos_tecnicos));
                }

                // The dialog is dismissed in both outcomes, after the reload or after the message.
                progressDialog.dismiss();
            });
        }
    }

    /**
     * Writes each edited value back to its row, matching valores[i] to the adapter's cursor row i
     * and opening and closing the table once per row. It stops at the first rejected date or
     * failed update and returns false, while rows written before that stay written. A table that
     * fails to open skips its row without a message. Returns true with a success message once the
     * loop ends.
     */
    public boolean guardar(ListAdapter adapter){
        AdapterDatosTecnicos adapterDatosTecnicos = (AdapterDatosTecnicos) adapter;
        String[] valores = adapterDatosTecnicos.getValues();
        for(int i=0; i < valores.length; i++){

            Cursor cursor = (Cursor) adapter.getItem(i);
            String dattec_TipoDato = cursor.getString(cursor.getColumnIndex("dattec_TIPODATO"));
            int dattec_id = cursor.getInt(cursor.getColumnIndex("_id"));
            String valor = valores[i];
            final DATTEC_MAQTable dattec_maqTable = new DATTEC_MAQTable(mParentActivity);
            if (dattec_maqTable.open()) {
                if(ValoresGenerales.isCustomerTELEFONICA()) {
                    // In that customer mode, type "4" rows hold dates, so a non-empty value that
                    // isValidDate rejects stops the save before the update runs.
                    if(dattec_TipoDato.equals("4") && !valor.isEmpty() && !FunctionsUtil.isValidDate(valor)) {
                        FunctionsUtil.showMessage(getString(R.string.str_fecha_incorrecta));
                        dattec_maqTable.close();
                        return false;
                    }
                    else if (!dattec_maqTable.update(String.valueOf(dattec_id), valores[i], dattec_TipoDato))
                    {
                        showMessage(R.string.str_err_guardado);
                        dattec_maqTable.close();
                        return false;
                    }
                }
                else if (!dattec_maqTable.update(String.valueOf(dattec_id), valores[i], dattec_TipoDato))
                {
                    showMessage(R.string.str_err_guardado);
                    dattec_maqTable.close();
                    return false;
                }

                dattec_maqTable.close();
            }
        }

        showMessage(R.string.str_actualizado_correctamente);
        return true;
    }

    protected String getString(int resourceId) {
        return mParentActivity.getString(resourceId);
    }

    /**
     * Reads the ID column of the tapped row into mMaquinaId and reloads the data rows for that
     * machine; a later descargar also uses this id.
     */
    public void cargarDatosMaquinaSeleccionada(AdapterView<?> adapterView, int pos) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(pos);
        mMaquinaId = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
        cargarDatosTecnicos();
    }
}
