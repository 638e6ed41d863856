/*
 * Turns a slash-separated string of asset codes into a quoted SQL list and loads the matching
 * machines from the local machine table. Each row becomes an AssetBL with its ID, row id, DNI,
 * description and tag. A failed open or no matching rows gives an empty list.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.AssetBL;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectConductiveGroupAssetModel {
    public List<AssetBL> getAssetsFromBDD(String codes)
    {
        // Codes separated by "/" become a quoted SQL list; embedded quotes are escaped
        codes = "'"+String.valueOf(codes).replace("'", "''");
        // Spaces are removed before the separators are inserted, so "A1 / B2" becomes 'A1/B2, then
        // 'A1', 'B2, and finally 'A1', 'B2'. Spaces inside a code are removed too.
        codes = codes.replace(" ", "");
        codes = codes.replace("/", "', '");
        codes = codes + "'";
        List<AssetBL> temporalAssets = new ArrayList<>();
        MAQUINATable thisMaquinasbl = new MAQUINATable(ValoresGenerales.appContext);
        if (thisMaquinasbl.open())
        {
            Cursor maquinasFromBDD = thisMaquinasbl.getMaquinasCursor(codes);
            if(FunctionsUtil.cursorHasData(maquinasFromBDD))
            {
                do{
                    AssetBL newAsset = new AssetBL();
                    newAsset.id = maquinasFromBDD.getInt(maquinasFromBDD.getColumnIndex("ID"));
                    newAsset.rowId = maquinasFromBDD.getInt(maquinasFromBDD.getColumnIndex("_id"));
                    newAsset.DNI = maquinasFromBDD.getString(maquinasFromBDD.getColumnIndex("DNI"));
                    newAsset.description  = maquinasFromBDD.getString(maquinasFromBDD.getColumnIndex("DESCRIP"));
                    newAsset.tag  = maquinasFromBDD.getString(maquinasFromBDD.getColumnIndex("MATRIC"));
                    // A null MATRIC becomes an empty tag, so callers can use the tag without a
                    // null check.
                    if(newAsset.tag == null)
                        newAsset.tag = "";
                    temporalAssets.add(newAsset);
                }while (maquinasFromBDD.moveToNext());
            }
            if (maquinasFromBDD != null)
                maquinasFromBDD.close();
            thisMaquinasbl.close();
        }
        return temporalAssets;
    }
}
