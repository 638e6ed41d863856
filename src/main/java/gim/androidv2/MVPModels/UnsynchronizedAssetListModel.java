/*
 * Lists machine rows that still need sending to the server: rows with a non-zero ID_NOU or with
 * UPDATE_MATRIC set to 1. Each row becomes one UnsynchronizedAssetListBL, and the list is empty
 * when nothing matches or no cursor is returned.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.UnsynchronizedAssetListBL;
import gim.androidv2.dataaccess.MAQUINATable;

import java.util.ArrayList;
import java.util.List;

public class UnsynchronizedAssetListModel {


    public List<UnsynchronizedAssetListBL> getUnsynchronizedAssetList(){

        List<UnsynchronizedAssetListBL> unsynchronizedAssetList = new ArrayList<>();


        MAQUINATable mMaquina = new MAQUINATable(ValoresGenerales.appContext);
        mMaquina.open();
        // The OR clause includes a row if either condition holds: a non-zero ID_NOU or a pending
        // matric update.
        Cursor crManten = mMaquina.fetchWhere(" ID_NOU != 0 OR UPDATE_MATRIC = 1 ");
        if(crManten != null){
            crManten.moveToFirst();
            int nreg = crManten.getCount();
            if(nreg>0){
                for(int I = 0; I < nreg; I++){
                    // The constructor arguments are positional. They must stay in the order ID,
                    // _id, ID_NOU, DESCRIP, DNI, MATRIC, MSJ_ENVIO, UPDATE_MATRIC.
                    UnsynchronizedAssetListBL itemList = new UnsynchronizedAssetListBL(crManten.getInt(crManten.getColumnIndex("ID")),
                            crManten.getInt(crManten.getColumnIndex("_id")),
                            crManten.getString(crManten.getColumnIndex("ID_NOU")),
                            crManten.getString(crManten.getColumnIndex("DESCRIP")),
                            crManten.getString(crManten.getColumnIndex("DNI")),
                            crManten.getString(crManten.getColumnIndex("MATRIC")),
                            crManten.getString(crManten.getColumnIndex("MSJ_ENVIO")),
                            crManten.getString(crManten.getColumnIndex("UPDATE_MATRIC")));

                    unsynchronizedAssetList.add(itemList);

                    crManten.moveToNext();
                }
            }

            crManten.close();
        }


        mMaquina.close();
        return unsynchronizedAssetList;
    }
}
