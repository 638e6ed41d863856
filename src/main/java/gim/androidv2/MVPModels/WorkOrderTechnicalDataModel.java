/*
 * Loads and saves a machine's technical data from DATTEC_MAQ and resolves machines for pickers,
 * either by id or by a slash-separated DNI list. It can also refresh the data from the server in
 * the background and report through a callback. getTechnicalData and saveData form a round trip:
 * the rowId and dataType read here are what update receives later.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;
import android.database.DatabaseUtils;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.TechnicalDataBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.MAQUINATable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static gim.androidv2.ValoresGenerales.appContext;
import static gim.androidv2.util.FunctionsUtil.cursorHasData;

public class WorkOrderTechnicalDataModel {
    /**
     * onComplete is called on the executor's worker thread, not on the caller's thread.
     */
    public interface RepositoryDownloadTechnicalDataFromServer<T> {
        void onComplete(T result);
    }

    public List<TechnicalDataBL> getTechnicalData(int idmaq){
        List<TechnicalDataBL> datos = new ArrayList<>();
        DATTEC_MAQTable dattec_maqtable = new DATTEC_MAQTable(appContext);
        if(dattec_maqtable.open())
        {
            Cursor cursor = dattec_maqtable.fetchByIdMaq(idmaq);
            if(cursorHasData(cursor))
            {
                do {
                    TechnicalDataBL data = new TechnicalDataBL();
                    data.dataType = cursor.getInt(cursor.getColumnIndex("dattec_TIPODATO"));
                    data.label = cursor.getString(cursor.getColumnIndex("dattec_ETIQUETA"));
                    data.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                    // The data type chooses the value column: 1 datonum, 2 dato, 3 datobool, 4
                    // datofecha. Any other type leaves valueData as the new object holds it.
                    switch (data.dataType) {
                        case 1:
                            data.valueData = cursor.getString(cursor.getColumnIndex("datonum"));
                            break;
                        case 2:
                            data.valueData = cursor.getString(cursor.getColumnIndex("dato"));
                            break;
                        case 3:
                            data.valueData = cursor.getString(cursor.getColumnIndex("datobool"));
                            break;
                        case 4:
                            data.valueData = cursor.getString(cursor.getColumnIndex("datofecha"));
                            break;
                    }
                    datos.add(data);
                }while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            dattec_maqtable.close();
        }
        return datos;
    }

    /**
     * Yields at most one entry, taken from the cursor's current row, or an empty list.
     */
    public List<SpinnerClassBE> getAssetsById(int assetId){
        List<SpinnerClassBE> laData = new ArrayList<SpinnerClassBE>();
        SpinnerClassBE vo = null;
        MAQUINATable maquinatable = new MAQUINATable(appContext);

        if(maquinatable.open()) {
            Cursor res = maquinatable.fetchById(assetId);
            if(cursorHasData(res)) {
                vo = new SpinnerClassBE(res.getInt(res.getColumnIndex("ID")), res.getString(res.getColumnIndex("DNI")));
                laData.add(vo);
            }
            if (res != null) res.close();
            maquinatable.close();
        }
        return laData;
    }

    public List<SpinnerClassBE> getAssetsByDNIs(String DNIs){
        List<SpinnerClassBE> laData = new ArrayList<>();
        SpinnerClassBE vo = null;
        MAQUINATable maquinatable = new MAQUINATable(appContext);
        // Turn "A/B" into "'A', 'B'"
        String[] dniParts = DNIs.replace(" ", "").split("/", -1);
        StringBuilder dniList = new StringBuilder();
        for (int i = 0; i < dniParts.length; i++) {
            if (i > 0) {
                dniList.append(", ");
            }
            // sqlEscapeString wraps each part in single quotes and escapes quotes inside it; for
            // example, "X1 / X2" becomes 'X1', 'X2'.
            dniList.append(DatabaseUtils.sqlEscapeString(dniParts[i]));
        }
        DNIs = dniList.toString();
        if(maquinatable.open()) {
            Cursor res = maquinatable.getMaquinasCursor(DNIs);
            if(cursorHasData(res)) {
                do {
                    vo = new SpinnerClassBE(res.getInt(res.getColumnIndex("ID")), res.getString(res.getColumnIndex("DNI")));
                    laData.add(vo);
                }while (res.moveToNext());
            }
            if (res != null) res.close();
            maquinatable.close();
        }
        return laData;
    }

    /**
     * Updates each row with its value and type as strings. It returns true if at least one update
     * reports success, and false for an empty list or a table that does not open.
     */
    public boolean saveData(List<TechnicalDataBL> technicalData){
        boolean ret = false;
        DATTEC_MAQTable dattec_maqtable = new DATTEC_MAQTable(appContext);

        if(dattec_maqtable.open()) {
            for(int i = 0; i < technicalData.size(); i++){
                if(dattec_maqtable.update(String.valueOf(technicalData.get(i).rowId), technicalData.get(i).valueData, String.valueOf(technicalData.get(i).dataType))) {
                    ret = true;
                }
            }
            dattec_maqtable.close();
        }
        return ret;
    }

    public void downloadTechnicalDataFromServer(int idmaq, RepositoryDownloadTechnicalDataFromServer<Boolean> callback){
        downloadTechnicalDataFromServerAsyncTask(idmaq, callback);
    }

    /**
     * Each call creates its own single-thread executor. Calling shutdown right after execute still
     * lets the queued task run, and then the thread ends. Any exception from GetDattecMaq is
     * reported as false.
     */
    public void downloadTechnicalDataFromServerAsyncTask(int idmaq, RepositoryDownloadTechnicalDataFromServer<Boolean> callback){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                GIMManagerBL gim = new GIMManagerBL();
                callback.onComplete(gim.GetDattecMaq(idmaq));
            } catch (Exception ex){
                callback.onComplete(false);
            }
        });
        executor.shutdown();
    }
}
