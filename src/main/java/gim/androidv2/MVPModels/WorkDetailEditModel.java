/*
 * Backs the screen that edits one detail line of an hour record in DETALLE_HOPER. It supplies the
 * work types for a picker, loads a detail row, and creates, updates or deletes it. Every method
 * opens its own table, does one operation and closes it again.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.businessentities.Detalle_HoperBE;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.DETALLE_HOPERTable;
import gim.androidv2.dataaccess.TIPOTRABTable;

import java.util.ArrayList;
import java.util.List;

import static gim.androidv2.ValoresGenerales.appContext;
import static gim.androidv2.util.FunctionsUtil.safeCursorGetValue;
import static gim.androidv2.util.FunctionsUtil.safeCursorGetValueInt;

public class WorkDetailEditModel {

    /**
     * Excludes work types whose UNIDAD_MEDIDA is 'HORA'. It walks the rows by count starting from
     * the first one, and returns an empty list when the cursor is null.
     */
    public List<EstructuraGuellBE> getWorkTypes() {
        TIPOTRABTable tipotrabtable;
        tipotrabtable = new TIPOTRABTable(appContext);
        tipotrabtable.open();
        Cursor res = tipotrabtable.fetchWhere("UNIDAD_MEDIDA" + "!='HORA'");
        List<EstructuraGuellBE> tipotrabs = new ArrayList<>();
        if (res != null) {
            res.moveToFirst();
            for (int i = 0; i < res.getCount(); i++) {
                tipotrabs.add(new EstructuraGuellBE(
                        res.getInt(res.getColumnIndex("ID")),
                        res.getString(res.getColumnIndex("TEXTO"))
                ));
                res.moveToNext();
            }
            res.close();
        }
        tipotrabtable.close();
        return tipotrabs;
    }

    /**
     * On a freshly returned cursor, moveToNext lands on the first row. When no row exists, the
     * method returns a Detalle_HoperBE with its default fields rather than null. CANTIDAD and
     * COSTE are kept as strings.
     */
    public Detalle_HoperBE getDetailDataByRowId(int rowId){
        DETALLE_HOPERTable detalle_hopertable;
        detalle_hopertable = new DETALLE_HOPERTable(appContext);
        detalle_hopertable.open();
        Detalle_HoperBE detalle_hoper = new Detalle_HoperBE();
        Cursor res = detalle_hopertable.fetchUnique(rowId);
        if (res.moveToNext()) {
            detalle_hoper.id = safeCursorGetValueInt(res, "ID");
            detalle_hoper.id_hoper = safeCursorGetValueInt(res, "ID_HOPER");
            detalle_hoper.id_tipodetalle = safeCursorGetValueInt(res, "TIPO_DETALLE");
            detalle_hoper.id_tipotrabajo = safeCursorGetValueInt(res, "ID_TIPO_TRABAJO");
            detalle_hoper.cantidad = safeCursorGetValue(res, "CANTIDAD");
            detalle_hoper.coste = safeCursorGetValue(res, "COSTE");
        }
        res.close();

        detalle_hopertable.close();
        return detalle_hoper;
    }

    public boolean create(Detalle_HoperBE detalle_hoper){
        boolean isCreated = false;
        DETALLE_HOPERTable detalle_hopertable;
        detalle_hopertable = new DETALLE_HOPERTable(appContext);
        detalle_hopertable.open();
        long res = detalle_hopertable.create(detalle_hoper);
        // Only a positive row id counts as created, so both 0 and -1 give false.
        isCreated = res > 0;
        detalle_hopertable.close();
        return isCreated;
    }

    public boolean update(int id_detalle_hoper, Detalle_HoperBE detalle_hoper){
        boolean isUpdated = false;
        DETALLE_HOPERTable detalle_hopertable;
        detalle_hopertable = new DETALLE_HOPERTable(appContext);
        detalle_hopertable.open();
        // Passes through whatever the table's update reports.
        isUpdated = detalle_hopertable.update(id_detalle_hoper, detalle_hoper);
        detalle_hopertable.close();
        return isUpdated;
    }

    public void deleteUnique(int rowId){
        DETALLE_HOPERTable detalle_hopertable = new DETALLE_HOPERTable(appContext);
        detalle_hopertable.open();
        detalle_hopertable.deleteUnique(rowId);
        detalle_hopertable.close();
    }
}
