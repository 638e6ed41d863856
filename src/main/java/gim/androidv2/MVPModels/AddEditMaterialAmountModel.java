/*
 * Reads and writes material-usage rows in the local STMANT table, and lists the warehouses
 * material can be taken from. getRemovalWarehouse maps warehouse rows to id/text pairs.
 * createStmant, updateStmant and deleteStmant each open STMANT, act on it and close it before
 * returning. After a successful create or update, the owning maintenance row in MANTEN gets
 * MODIFICADO set to "1"; delete does not touch MANTEN. Several choices depend on customer checks
 * in ValoresGenerales.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.StmantBE;
import gim.androidv2.dataaccess.ALMACENES_FVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class AddEditMaterialAmountModel {

    public List<EstructuraGuellBE> getRemovalWarehouse(int idContrato) {
        List<EstructuraGuellBE> listaAlmacenes = new ArrayList<>();
        String whereTemp = "almacenescontratos.CONTRATO = " + idContrato;

        ALMACENES_FVTable almacenesFVTable = new ALMACENES_FVTable(ValoresGenerales.appContext);

        almacenesFVTable.open();

        // With the ATLL customer check true and idContrato 0, an empty filter is passed and no
        // contract restriction applies; otherwise only warehouses linked to that contract are
        // returned.
        Cursor cursorAlmacenes = almacenesFVTable.fetch(ValoresGenerales.isCustomerATLL()
                && idContrato == 0 ?
                "" :
                whereTemp);

        if (cursorAlmacenes != null) {
            // Each row is read before moveToNext and there is no moveToFirst here, so the first
            // read uses the position fetch leaves the cursor at.
            for (int i = 0; i < cursorAlmacenes.getCount(); i++) {
                listaAlmacenes.add(new EstructuraGuellBE(
                        cursorAlmacenes.getInt(cursorAlmacenes.getColumnIndex("ID")),
                        cursorAlmacenes.getString(cursorAlmacenes.getColumnIndex("TEXTO"))
                ));
                cursorAlmacenes.moveToNext();
            }
            cursorAlmacenes.close();
        }

        almacenesFVTable.close();
        return listaAlmacenes;
    }

    /**
     * Returns true only when STMANT opens, the insert returns a row id above 0 and MANTEN opens.
     * The maintenance is found by stmant.id_nou. If MANTEN fails to open, the inserted row stays
     * but false is returned.
     */
    public boolean createStmant(StmantBE stmant) {
        boolean resultado = false;
        STMANTTable stmantTable = new STMANTTable(ValoresGenerales.appContext);

        if(stmantTable.open()){
            long idInsert = stmantTable.create(stmant);

            if (idInsert > 0) {
                MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
                if(mantenTable.open()) {
                    mantenTable.update_modificado(stmant.id_nou, "1");
                    resultado = true;
                    mantenTable.close();
                }
            }
            stmantTable.close();
        }
        return resultado;
    }

    /**
     * The writes are chained: quantity, then observations, then serial/lot, then sale price for
     * EIFFAGE. Each later write counts only if the earlier ones succeeded, and resultado is true
     * only when the whole chain succeeds.
     */
    public boolean updateStmant(int rowid, String quantityString, String obs, String serieLot){
        boolean resultado = false;
        boolean update = false;
        STMANTTable stmant = new STMANTTable(ValoresGenerales.appContext);

        if(stmant.open()) {
            boolean updateCantidadCorrecto = false;

            // Only the exact text "0" is rejected. It skips every write, so the method returns
            // false and MANTEN is left alone.
            if (!quantityString.equals("0")) {
                updateCantidadCorrecto = stmant.updateValue(rowid, "CANTIDAD", quantityString);
            }

            if (updateCantidadCorrecto) {
                // Observations are kept only for EROM customers; for others the column is
                // overwritten with an empty string.
                String obsUpdate = ValoresGenerales.isCustomerEROM() ? obs : "";
                if (stmant.updateValue(rowid, "OBSERVACIONES", obsUpdate)) {
                    update = true;
                }
            }

            if(update) {
                // Serial/lot is kept only for AGENOR or ASEF customers; for others it is cleared
                // to an empty string.
                String nserieLoteUpdate = (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) ? serieLot : "";
                update = stmant.updateValue(rowid, "NSERIE_LOTE", nserieLoteUpdate);
            }

            if(ValoresGenerales.isCustomerEIFFAGE()){
                Cursor c = stmant.fetchEditMaterial("_id = '" + rowid + "'");
                String precVentaUpdate;
                try {
                    String precOrig = FunctionsUtil.safeCursorGetValue(c, "PRECIO2");
                    // DESCUENTO is a percentage. A discount of 10 and PRECIO2 of 20 give 18 per unit,
                    // and a quantity of 3 stores "54.0". An empty discount (a material from outside
                    // the warehouse) counts as 0. Non-numeric text throws NumberFormatException out
                    // of this method.
                    String descuento = FunctionsUtil.safeCursorGetValue(c, "DESCUENTO");
                    double porcentajeDescuento = Double.parseDouble(descuento.isEmpty() ? "0" : descuento) / 100;
                    double importePrecio = Double.parseDouble(precOrig) * (1 - porcentajeDescuento);
                    double importeFinal = importePrecio * Double.parseDouble(quantityString);
                    precVentaUpdate = String.valueOf(importeFinal);
                } catch (NumberFormatException e) {
                    // The table is closed here because the rethrow skips the close further down;
                    // the finally block still closes the cursor.
                    stmant.close();
                    throw e;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // The price is computed even when an earlier step failed, but it is written only
                // if update is still true; a failed write makes the method return false.
                if (update && stmant.updateValue(rowid, "PREC_VENTA", precVentaUpdate)) {
                    update = true;
                }else{
                    update = false;
                }
            }

            if (update) {
                resultado = true;
            }
            // The maintenance the material belongs to: a downloaded one by its server id in
            // IDMANT, one not yet on the server by its local row in ID_NOU.
            Cursor cursorMaterial = stmant.fetchUnique(rowid);
            int idMant = FunctionsUtil.safeCursorGetValueInt(cursorMaterial, STMANTTable.KEY_IDMANT);
            int idNou = FunctionsUtil.safeCursorGetValueInt(cursorMaterial, STMANTTable.KEY_ID_NOU);
            cursorMaterial.close();
            stmant.close();
            if(resultado){
                MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
                if(mantenTable.open()) {
                    // A positive IDMANT selects the row by server id through updateById; otherwise
                    // the local id from ID_NOU is used, as in createStmant.
                    if (idMant > 0) {
                        mantenTable.updateById(idMant, MANTENTable.KEY_MODIFICADO, "1");
                    } else {
                        mantenTable.update_modificado(idNou, "1");
                    }
                    mantenTable.close();
                }
            }
        }

        return resultado;
    }

    /**
     * Returns true whenever the table opens; the outcome of deleteUnique is not checked, and
     * MANTEN is not flagged.
     */
    public boolean deleteStmant(int rowid){
        boolean resultado = false;
        STMANTTable stmantTable = new STMANTTable(ValoresGenerales.appContext);
        if(stmantTable.open()) {
            stmantTable.deleteUnique(rowid);
            stmantTable.close();
            resultado = true;
        }
        return resultado;
    }

}
