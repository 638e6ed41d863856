/*
 * Links an NFC code or identifier to an existing asset in MAQUINA. It also supplies the
 * work-centre list from CONTRATOS and a tree node's contract from ARBOL32 to pick from.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.MAQUINATable;

import java.util.ArrayList;
import java.util.List;

public class AssignToExistingAssetModel {

    public List<EstructuraGuellBE> getWorkcenters() {
        List<EstructuraGuellBE> listaCecos = new ArrayList<>();
        CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);

        contratosTable.open();
        String where = "";

        // An empty filter asks for every contract row.
        Cursor cursor = contratosTable.spinnerFetchWhere(where);

        if (cursor != null) {
            // moveToFirst is called only when there are rows; with none the loop does not run and
            // an empty list is returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
            }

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

    public String getWorkcentersFromArbol32(String rowid) {
        ARBOL32Table arbol = new ARBOL32Table(ValoresGenerales.appContext);
        arbol.open();
        Cursor cursor = arbol.fetch(Integer.parseInt(rowid));
        // A non-numeric rowid throws NumberFormatException from parseInt before the table is read.
        String contract = cursor.getString(cursor.getColumnIndex("CONTRATO"));
        cursor.close();
        arbol.close();
        return contract;
    }

    public void assignToExistingTeam(int idMaquina, String codNFC, String newDNI, boolean isUpdateRequired) {
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();

        // With option NFC_COD equal to 1 the NFC code is stored; any other value stores newDNI
        // through UpdateMatricID and ignores codNFC.
        if (ValoresGenerales.options.NFC_COD == 1)
            maquinaTable.UpdateCodNFCID(idMaquina, codNFC);
        else
            maquinaTable.UpdateMatricID(idMaquina, newDNI);

        // UPDATE_MATRIC is set to "1" only when the caller asks for it.
        if (isUpdateRequired) {
            maquinaTable.update_key_val_where("UPDATE_MATRIC", "1", "ID = " + idMaquina);
        }
        maquinaTable.close();
    }

}
