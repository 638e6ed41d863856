/*
 * Reads and deletes the asset substitution records in MOVIM_MAQ_WEB that belong to one maintenance
 * order.
 */
package gim.androidv2.MVPModels;

import gim.androidv2.businessentities.SustitucionEsmBE;
import gim.androidv2.dataaccess.MOVIM_MAQ_WEBTable;

import java.util.List;

import static gim.androidv2.ValoresGenerales.appContext;

public class WorkOrderReplaceAssetModel {

    public WorkOrderReplaceAssetModel(){

    }

    /**
     * Returns null, not an empty list, when the table cannot open, so callers must check for null
     * before iterating.
     */
    public List<SustitucionEsmBE> getAssetReplacements(int mantenId){
        MOVIM_MAQ_WEBTable movimmaqwebtable;
        movimmaqwebtable = new MOVIM_MAQ_WEBTable(appContext);
        List<SustitucionEsmBE> llstSustitucionEsmBE;
        if (movimmaqwebtable.open()) {
            llstSustitucionEsmBE=movimmaqwebtable.getListOfSubstitutionsByMantenId(mantenId);
            movimmaqwebtable.close();
            return llstSustitucionEsmBE;
        }
        return null;
    }

    /**
     * A substitution is identified by its maintenance id plus the replaced machine's id; the
     * result is false when the table cannot open.
     */
    public boolean deleteReplacement(SustitucionEsmBE sustitucionEsmBE){
        MOVIM_MAQ_WEBTable movimmaqwebtable;
        movimmaqwebtable = new MOVIM_MAQ_WEBTable(appContext);
        if (movimmaqwebtable.open()) {
            boolean del=movimmaqwebtable.deleteByMantenAndReplacedMaqId(sustitucionEsmBE.getMantenId(), sustitucionEsmBE.getReplaced().getMaqId());
            movimmaqwebtable.close();
            return del;
        }
        return false;
    }
}
