/*
 * Reads asset records from the local MAQUINA table and tree-node data from ARBOL32. search maps
 * matching rows into AssetSearchBE objects up to a configured limit. The two lookups take a
 * numeric id as text, parse it and return single column values. Each method opens its table and
 * closes cursor and table before returning.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AssetSearchBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetSearchModel {

    /**
     * Rows come from fetchListAssetSearch with busqueda as the search text, and are copied column
     * by column into new AssetSearchBE objects.
     */
    public List<AssetSearchBE> search(String busqueda) {
        List<AssetSearchBE> lista = new ArrayList<>();
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        Cursor cursor = maquinaTable.fetchListAssetSearch(busqueda);
        cursor.moveToFirst();

        // The bound is i <= NumValorBusquedaEquipo, so with a setting of 50 and 80 matches the
        // loop returns 51 rows.
        for (int i = 0; i < cursor.getCount() && i <= ValoresGenerales.options.NumValorBusquedaEquipo; i++) {
            AssetSearchBE assetSearchBE = new AssetSearchBE();
            assetSearchBE.descrip3 =
                    cursor.getString(cursor.getColumnIndex("DESCRIP3"));
            assetSearchBE.serialNumber = cursor.getString
                    (cursor.getColumnIndex("NUM_SERIE"));
            assetSearchBE.DNI =
                    cursor.getString(cursor.getColumnIndex("DNI"));
            assetSearchBE.tag =
                    cursor.getString(cursor.getColumnIndex("MATRIC"));
            assetSearchBE.treeId =
                    cursor.getString(cursor.getColumnIndex("ID_ARBOL32"));
            assetSearchBE.id =
                    cursor.getInt(cursor.getColumnIndex("ID"));
            assetSearchBE.billingContractId =
                    cursor.getString(cursor.getColumnIndex("ID_CONTRATO_FACT"));
            assetSearchBE.contractor =
                    cursor.getString(cursor.getColumnIndex("ID_CONTRATISTA"));
            assetSearchBE.costCenter =
                    cursor.getString(cursor.getColumnIndex("ID_CECO_ACCIONA"));
            assetSearchBE.descrip =
                    cursor.getString(cursor.getColumnIndex("DESCRIP"));
            assetSearchBE.stateId =
                    cursor.getInt(cursor.getColumnIndex("ESTADO"));
            // A MAQ_COMP of 1 gives true; any other value gives false.
            assetSearchBE.component =
                    cursor.getInt(cursor.getColumnIndex("MAQ_COMP")) == 1;
            assetSearchBE.componentTypeId =
                    cursor.getString(cursor.getColumnIndex("TIPO"));
            assetSearchBE.nfcCode =
                    cursor.getString(cursor.getColumnIndex("COD_NFC"));
            assetSearchBE.locate =
                    cursor.getString(cursor.getColumnIndex("LOCALIZA"));
            assetSearchBE.inventoryCode =
                    cursor.getString(cursor.getColumnIndex("CODI_INVENTARIO"));
            assetSearchBE.DNIOrig =
                    cursor.getString(cursor.getColumnIndex("DNIORIG"));
            assetSearchBE._id =
                    cursor.getInt(cursor.getColumnIndex("_id"));
            // Moving on before add is harmless, because the object has already been filled from
            // the current row.
            cursor.moveToNext();
            lista.add(assetSearchBE);
        }
        cursor.close();
        maquinaTable.close();
        return lista;
    }

    /**
     * A non-numeric id makes Integer.parseInt throw NumberFormatException before the table is
     * read.
     */
    public String getAssetDNIfromId(String id) {
        String DNI;
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        Cursor cursor = maquinaTable.fetchById(Integer.parseInt(id));
        // There is no moveToFirst here, so the read uses the position fetchById leaves the cursor
        // at.
        DNI = cursor.getString(cursor.getColumnIndex("DNI"));
        cursor.close();
        maquinaTable.close();
        return DNI;
    }

    /**
     * Returns a two-element array: DNIACUM at index 0 and ID_ORIG at index 1, both read with
     * safeCursorGetValue.
     */
    public String[] getTreeDataDNIFromId(String id) {
        String arbolDNI;
        String idOrig;
        ARBOL32Table arbolTable = new ARBOL32Table(ValoresGenerales.appContext);
        arbolTable.open();
        Cursor cursor = arbolTable.fetch(Integer.parseInt(id));
        arbolDNI = FunctionsUtil.safeCursorGetValue(cursor, "DNIACUM");
        idOrig = FunctionsUtil.safeCursorGetValue(cursor, "ID_ORIG");
        cursor.close();
        arbolTable.close();
        return new String[]{arbolDNI, idOrig};
    }
}
