/*
 * Supplies data for creating a corrective order from a task: work centres from CONTRATOS, tasks
 * from GAMASAV filtered by contract and gama, and an asset summary looked up in MAQUINA by ID, NFC
 * code or DNI. Each method opens its table, reads, then closes the cursor and the table. The three
 * asset lookups build the same AssetBE shape and return null only when the table returns a null
 * cursor.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AssetBE;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.GAMASAVTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateCorrectiveFromTaskModel {

    /**
     * Same list as the empty-filter contract query, but moveToFirst is called without checking the
     * row count first.
     */
    public List<EstructuraGuellBE> getWorkcenters() {
        List<EstructuraGuellBE> listaCecos = new ArrayList<>();
        CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);

        contratosTable.open();
        String where = "";

        Cursor cursor = contratosTable.spinnerFetchWhere(where);

        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                listaCecos.add(new EstructuraGuellBE(
                        cursor.getInt(cursor.getColumnIndex("ID")),
                        cursor.getString(cursor.getColumnIndex("DESCRIP"))
                ));
                cursor.moveToNext();
            }
            cursor.close();
        }
        contratosTable.close();

        return listaCecos;
    }

    public List<EstructuraGuellBE> getTasks(int contractId, int gama) {
        List<EstructuraGuellBE> listaTareas = new ArrayList<>();
        GAMASAVTable gamaTable = new GAMASAVTable(ValoresGenerales.appContext);
        gamaTable.open();
        // A contractId of 0 gives an empty filter and lists tasks for every contract; 12 gives "
        // contrato_gama.contrato =  12".
        String where = contractId != 0 ? " contrato_gama.contrato =  " + contractId : "";

        // gama is passed to fetch_contrato apart from the contract filter.
        Cursor cursor = gamaTable.fetch_contrato(where, gama);

        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                listaTareas.add(new EstructuraGuellBE(
                        cursor.getInt(cursor.getColumnIndex("ID")),
                        cursor.getString(cursor.getColumnIndex("DENOM"))
                ));
                cursor.moveToNext();
            }
            cursor.close();
        }
        gamaTable.close();

        return listaTareas;
    }

    /**
     * The AssetBE id is the argument itself, not a value read from the row.
     */
    public AssetBE getAssetDataFromId(int id) {
        AssetBE assetBE = null;
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        Cursor cursor = maquinaTable.fetchById(id);
        if (cursor != null) {
            assetBE = new AssetBE(
                    id,
                    FunctionsUtil.safeCursorGetValue(cursor, "DNI"),
                    FunctionsUtil.safeCursorGetValueInt(cursor, "IDPRESUP"),
                    FunctionsUtil.safeCursorGetValueInt(cursor, "TIPOCOMP"),
                    FunctionsUtil.safeCursorGetValue(cursor, "MATRIC"),
                    FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP3")
            );
            cursor.close();
        }
        maquinaTable.close();

        return assetBE;
    }

    /**
     * nfc goes through String.valueOf, so a null code searches for COD_NFC='null' instead of
     * throwing.
     */
    public AssetBE getAssetDataFromNFC(String nfc) {
        AssetBE assetBE = null;
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        // Single quotes are doubled so the value stays inside the SQL literal
        Cursor cursor = maquinaTable.fetchWhere("COD_NFC='" + String.valueOf(nfc).replace("'", "''") + "'");
        if (cursor != null) {
            // Unlike the id lookup, the ID here is read from the matched row.
            assetBE = new AssetBE(
                    FunctionsUtil.safeCursorGetValueInt(cursor, "ID"),
                    FunctionsUtil.safeCursorGetValue(cursor, "DNI"),
                    FunctionsUtil.safeCursorGetValueInt(cursor, "IDPRESUP"),
                    FunctionsUtil.safeCursorGetValueInt(cursor, "TIPOCOMP"),
                    FunctionsUtil.safeCursorGetValue(cursor, "MATRIC"),
                    FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP3")
            );
            cursor.close();
        }
        maquinaTable.close();

        return assetBE;
    }

    /**
     * Works like the NFC lookup but matches on the DNI column; a null dni also becomes the text
     * "null".
     */
    public AssetBE getAssetDataFromDNI(String dni) {
        AssetBE assetBE = null;
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        // Single quotes are doubled so the value stays inside the SQL literal
        Cursor cursor = maquinaTable.fetchWhere("DNI='" + String.valueOf(dni).replace("'", "''") + "'");
        if (cursor != null) {
            assetBE = new AssetBE(
                    FunctionsUtil.safeCursorGetValueInt(cursor, "ID"),
                    FunctionsUtil.safeCursorGetValue(cursor, "DNI"),
                    FunctionsUtil.safeCursorGetValueInt(cursor, "IDPRESUP"),
                    FunctionsUtil.safeCursorGetValueInt(cursor, "TIPOCOMP"),
                    FunctionsUtil.safeCursorGetValue(cursor, "MATRIC"),
                    FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP3")
            );
            cursor.close();
        }
        maquinaTable.close();

        return assetBE;
    }

}
