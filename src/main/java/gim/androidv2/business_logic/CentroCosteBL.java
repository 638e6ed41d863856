/*
 * Builds a query for the cost-centre projects tied to a contract and returns a cursor from the
 * CENTROCOSTE table, or null on error. The constructor creates its own table object, while the
 * static query works on the table passed in.
 */
package gim.androidv2.business_logic;

import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.CENTROCOSTETable;
import gim.androidv2.util.FunctionsUtil;

public class CentroCosteBL {
    //------------------------------------------------------------------------------------------------------------------
    // GLOBAL VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    protected final static Logger logger = LoggerFactory.getLogger();
    protected CENTROCOSTETable centroCosteTable;
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------
    // INITIALIZE
    //------------------------------------------------------------------------------------------------------------------
    public CentroCosteBL() {
        centroCosteTable  = new CENTROCOSTETable(ValoresGenerales.appContext);
    }
    //------------------------------------------------------------------------------------------------------------------
    // ROTINES
    //------------------------------------------------------------------------------------------------------------------
    public static Cursor fetchProyectos2(CENTROCOSTETable centroCosteTable, int idContract, int idProyect) {
        Cursor cursor = null;
        String filtro;
        filtro = "(TIPO_PROYECTO=1 AND PROYECTO_PADRE IN (SELECT CODI FROM CENTROCOSTE INNER JOIN CONTRATOS ON CENTROCOSTE.ID=CONTRATOS.ID_PROYECTO WHERE CONTRATOS.ID="+idContract+") OR ID IN (SELECT ID_PROYECTO FROM CONTRATOS WHERE ID="+idContract+"))  ";
        if (idProyect != 0) filtro += " or ID = "+idProyect+" ";
        try {
            cursor = centroCosteTable.fetchWhere2(filtro);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "CentroCosteBL", "fetchProyectos2", logger, e.getMessage());
            cursor = null;
        }
        return cursor;
    }
    //------------------------------------------------------------------------------------------------------------------
}
