/*
 * Looks up a work-order state by its associated action and returns its row id, opening and closing
 * its own ESTADO_OT table on each call.
 */
package gim.androidv2.business_logic;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Estado_otBE;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.util.FunctionsUtil;

public class EstadoOT_BL {
    //------------------------------------------------------------------------------------------------------------------
    // GLOBAL VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    protected ESTADO_OTTable db;
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------
    // INITIALIZE
    //------------------------------------------------------------------------------------------------------------------
    public EstadoOT_BL() {
    }
    //------------------------------------------------------------------------------------------------------------------
    // ROTINES
    //------------------------------------------------------------------------------------------------------------------
    public static int getIdByAccionAsociada(int accionAsociada) {
        //Init
        int idEstado = 0;
        // This local table hides the instance field db, so the lookup needs no instance.
        ESTADO_OTTable db = new ESTADO_OTTable(ValoresGenerales.appContext);
        Cursor c = null;
        // The filter below formats the int into a LIKE pattern with no wildcards, so 3 gives
        // ACCION_ASOCIADA LIKE '3' and only an exact text match is found; with several matches,
        // the first row's id is used.
        try {
            //OPEN CONECTION ESTADO OT
            if (!db.open()) {
                // 0 is returned when the table cannot be opened, when no row matches, or after an
                // exception.
                return idEstado;
            }
            //GET CURSOR ESTADOS
            c = db.fetchwhere(String.format("%s LIKE '%s'", "ACCION_ASOCIADA", accionAsociada));
            //CHECK EXITS
            if(!FunctionsUtil.cursorHasData(c)){
                return idEstado;
            }
            //GET ID ESTADO
            idEstado = new Estado_otBE(c).rowId;

        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
        } finally {
            // The finally block also runs on the early returns, so the cursor and the table are
            // closed on every path.
            if (c != null) {
                c.close();
            }
            //CLOSE ESTADO OT DB
            db.close();
        }
        //RETURN
        return idEstado;
    }
}
