/*
 * Loads protective-equipment entries and tools from the EPI_MANTEN adapter as ID/TEXTO pairs. The
 * two lists are told apart only by the epi.ES_HERRAMIENTA flag: 0 for equipment and 1 for tools.
 * Work orders linked to one EPI id are fetched through MANTENTable, either as numbers or as text.
 * Every method opens and closes its adapter within the call.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.MANTENTable;

import java.util.ArrayList;
import java.util.List;

public class ToolIPEsModel {

    public List<EstructuraGuellBE> getIPEs(){

        List<EstructuraGuellBE> ipes = new ArrayList<>();
    final EPI_MANTENTable oEPISMantenDbAdapter = new EPI_MANTENTable(ValoresGenerales.appContext);
        oEPISMantenDbAdapter.open();


        // The flag value 0 selects non-tool equipment. A null cursor returns an empty list.
        Cursor cr = oEPISMantenDbAdapter.getEPIsAndMantensIDs("epi.ES_HERRAMIENTA = 0");

        if (cr != null){
            cr.moveToFirst();
            for (int i = 0; i < cr.getCount(); i++) {

                EstructuraGuellBE ipe = new EstructuraGuellBE(cr.getInt(cr.getColumnIndex("ID")), cr.getString(cr.getColumnIndex("TEXTO")));
                ipes.add(ipe);
                cr.moveToNext();
            }
            cr.close();
        }

        oEPISMantenDbAdapter.close();

        return  ipes;
    }

    public List<String> getWOListTxt(int epiId){

        MANTENTable mantens = new MANTENTable(ValoresGenerales.appContext);
        mantens.open();

        // The list comes straight from MANTENTable. It is returned after the adapter is closed.
        List<String> WOs = mantens.getOTsNmantenTxtByEpiID(epiId);

        mantens.close();

        return  WOs;
    }


    /**
     * Same lookup as getWOListTxt, but the work orders come back as Integers.
     */
    public List<Integer> getWOList(int epiId){

        MANTENTable mantens = new MANTENTable(ValoresGenerales.appContext);
        mantens.open();

        List<Integer> WOs = mantens.getOTsByEpiID(epiId);

        mantens.close();

        return  WOs;
    }

    public List<EstructuraGuellBE> getTools(){

        List<EstructuraGuellBE> tools = new ArrayList<>();

        EPI_MANTENTable oEPISMantenDbAdapter = new EPI_MANTENTable(ValoresGenerales.appContext);
        oEPISMantenDbAdapter.open();


        // The flag value 1 selects tools, the counterpart of the filter in getIPEs.
        Cursor cr = oEPISMantenDbAdapter.getEPIsAndMantensIDs("epi.ES_HERRAMIENTA = 1");

        if (cr != null) {
            cr.moveToFirst();
            for (int i = 0; i < cr.getCount(); i++) {

                EstructuraGuellBE tool = new EstructuraGuellBE(cr.getInt(cr.getColumnIndex("ID")), cr.getString(cr.getColumnIndex("TEXTO")));
                tools.add(tool);
                cr.moveToNext();
            }
            cr.close();

        }
        oEPISMantenDbAdapter.close();


        return  tools;
    }
}
