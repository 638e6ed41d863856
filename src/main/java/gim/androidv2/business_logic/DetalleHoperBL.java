/*
 * Wraps the DETALLE_HOPER table for reading, creating, updating and deleting detail rows. The
 * constructor opens the table at once, and every method uses that open connection. An instance
 * must therefore be closed with close() once the caller is done. Cursors returned by the fetch
 * methods stay open and belong to the caller.
 */
package gim.androidv2.business_logic;

import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Detalle_HoperBE;
import gim.androidv2.dataaccess.DETALLE_HOPERTable;
import gim.androidv2.util.FunctionsUtil;

public class DetalleHoperBL {
    //------------------------------------------------------------------------------------------------------------------
    // GLOBAL VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    protected final static Logger logger = LoggerFactory.getLogger();
    protected DETALLE_HOPERTable detaHoperTable;
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------
    // INITIALIZE
    //------------------------------------------------------------------------------------------------------------------
    public DetalleHoperBL() {
        detaHoperTable = new DETALLE_HOPERTable(ValoresGenerales.appContext);
        detaHoperTable.open();
    }
    //------------------------------------------------------------------------------------------------------------------
    // ROUTINES
    //------------------------------------------------------------------------------------------------------------------
    public Detalle_HoperBE fetchByRowID(int row_id) {
        // Starts from a default entity, so a missing row yields an object whose fields keep their
        // initial values rather than null.
        Detalle_HoperBE entidad = new Detalle_HoperBE();

        Cursor cursor = detaHoperTable.fetchUnique(row_id);

        // Only the first row is read; the integer columns go through safeCursorGetValueInt, while
        // CANTIDAD and COSTE go through safeCursorGetValue.
        if (cursor.moveToNext()) {
            entidad.id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
            entidad.id_hoper = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_HOPER");
            entidad.id_tipodetalle = FunctionsUtil.safeCursorGetValueInt(cursor, "TIPO_DETALLE");
            entidad.id_tipotrabajo = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_TIPO_TRABAJO");
            entidad.cantidad = FunctionsUtil.safeCursorGetValue(cursor, "CANTIDAD");
            entidad.coste = FunctionsUtil.safeCursorGetValue(cursor, "COSTE");
        }

        // The cursor is closed here, while the table stays open for the rest of the instance's
        // life.
        cursor.close();

        return entidad;
    }

    /**
     * Filters by the hoper id, whereas fetchDetalleFromHoperRowID below filters by the hoper's
     * local row id instead.
     */
    public Cursor fetchDetalleFromHoper(int hoperId) {
        return detaHoperTable.fetchFromHoper(hoperId, null);
    }

    public Cursor fetchDetalleFromHoperRowID(int row_id_hoper) {
        return detaHoperTable.fetchFromHoperRowID(row_id_hoper, null);
    }

    public boolean create(Detalle_HoperBE entity) {
        // Counts as created only when the table returns a value greater than zero, so 0 or a
        // negative result means failure.
        return detaHoperTable.create(entity) > 0;
    }

    public boolean update(int row_Id,final Detalle_HoperBE entity ) {
        return detaHoperTable.update(row_Id, entity);
    }

    public void deleteUnique(int id_detalle_hoper) {
        detaHoperTable.deleteUnique(id_detalle_hoper);
    }

    /**
     * Closes the connection opened in the constructor; the instance must not be used for queries
     * afterwards.
     */
    public void close() {
        detaHoperTable.close();
    }

    public void deleteDetalle(int operacionId) {
        detaHoperTable.deleteDetalle(operacionId);
    }

    public void deleteDetalleRowID(int row_id) {
        detaHoperTable.deleteDetalleRowID(row_id);
    }
    //------------------------------------------------------------------------------------------------------------------
}
