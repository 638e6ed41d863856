/*
 * Reads contracts, CP locations and clock-in reasons from local tables into entity lists. It also
 * downloads location history off the main thread and inserts a new CC location row. Each read
 * method opens its table, builds one entity per cursor row through that entity's cursor
 * constructor, and then closes the cursor and the table. If the open fails, the method returns an
 * empty list rather than null. The history download runs on a single-use executor and hands its
 * WSResult back through a main-looper Handler, so the listener runs on the UI thread.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.businessentities.Motivo_FichajeBE;
import gim.androidv2.businessentities.UbicacionCPBE;
import gim.androidv2.businessentities.UbicacionccBE;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.MOTIVO_FICHAJETable;
import gim.androidv2.dataaccess.UBICACION_CCTable;
import gim.androidv2.dataaccess.UBICACION_CPTable;
import gim.androidv2.interfaces.OnWSTaskFinished;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.WSResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RegistrarUbicacionDataAccessModel {

    public List<ContratosBE> getContratos() {
        List<ContratosBE> contratos = new ArrayList<>();
        CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);
        if (contratosTable.open()) {
            // The do/while adds the current row before calling moveToNext, so the loop ends once
            // moveToNext returns false after the last row.
            Cursor cursor = contratosTable.fetchWhere("");
            if(FunctionsUtil.cursorHasData(cursor)) {
                do {
                    contratos.add(new ContratosBE(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            contratosTable.close();
        }
        return contratos;
    }

    public List<UbicacionCPBE> getUbicaciones(int idContrato) {
        List<UbicacionCPBE> ubicacionesCP = new ArrayList<>();
        UBICACION_CPTable ubicacionCPTable = new UBICACION_CPTable(ValoresGenerales.appContext);
        if (ubicacionCPTable.open()) {
            Cursor cursor;
            // An idContrato of 0 takes the query with empty conditions. Any other value, for
            // example 12, builds the condition "ubicacion_cp.ID_CONTRATO = 12".
            if (idContrato == 0) {
                cursor = ubicacionCPTable.fetchWhere("", "");
            } else {
                cursor = ubicacionCPTable.fetchWhere("ubicacion_cp" + "." + "ID_CONTRATO" + " = " + idContrato, "");
            }
            if(FunctionsUtil.cursorHasData(cursor)) {
                do {
                    ubicacionesCP.add(new UbicacionCPBE(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            ubicacionCPTable.close();
        }
        return ubicacionesCP;
    }

    public List<Motivo_FichajeBE> getMotivosFichaje() {
        List<Motivo_FichajeBE> motivosFichaje = new ArrayList<>();
        MOTIVO_FICHAJETable motivoFichajeTable = new MOTIVO_FICHAJETable(ValoresGenerales.appContext);
        if (motivoFichajeTable.open()) {
            Cursor cursor = motivoFichajeTable.fetchWhere("");
            if(FunctionsUtil.cursorHasData(cursor)) {
                do {
                    motivosFichaje.add(new Motivo_FichajeBE(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            motivoFichajeTable.close();
        }
        return motivosFichaje;
    }

    public void getUbicationHistory(OnWSTaskFinished onWSTaskFinished) {
        // Each call creates a new single-thread executor. Calling shutdown right after execute
        // lets the queued task finish but refuses further tasks, so the thread ends when the
        // download completes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new getUbicationHistory(onWSTaskFinished));
        executor.shutdown();
    }

    private static class getUbicationHistory implements Runnable {
        OnWSTaskFinished listener;
        /**
         * Bound to the main looper, so postExecute delivers the result on the UI thread whichever
         * thread built this object.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public getUbicationHistory(OnWSTaskFinished withListener) {
            this.listener = withListener;
        }

        @Override
        public void run() {
            // Lógica en segundo plano.
            GIMManagerBL gimManagerBL = new GIMManagerBL();
            // The blocking web-service call runs on the executor thread, which keeps it off the UI
            // thread.
            final WSResult wsResult = gimManagerBL.downloadUbicationHistory();
            postExecute(wsResult);
        }

        /**
         * Método para realizar cualquier acción después de ejecutar
         * en segundo plano. Equivale a "onPostExecute" en AsyncTask.
         */
        protected void postExecute(WSResult wsResult) {
            handler.post(() -> listener.onFinished(wsResult));
        }
    }

    /**
     * Returns the id from create cast to int. Any exception is logged and reported as 0, so
     * callers must treat 0 as failure.
     */
    public int createUbication(UbicacionccBE ubicacioncc) {
        try {
            UBICACION_CCTable ubicacionCCTable = new UBICACION_CCTable(ValoresGenerales.appContext);
            return (int) ubicacionCCTable.create(ubicacioncc);
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
            return 0;
        }
    }
}
