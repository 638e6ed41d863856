/*
 * Backs the screen that adds, edits or deletes one material line, turning the typed amount and
 * customer-specific options into a StmantBE record saved through AddEditMaterialAmountModel. The
 * caller stores context first (row id, online stock, removal type and warehouse, removable flag),
 * and validarDatos, addMaterial, updateMaterial and deleteMaterial then read that state. The
 * removal warehouse list is loaded by material id and read back through the no-argument getter.
 */
package gim.androidv2.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.MVPModels.AddEditMaterialAmountModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.StmantBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActAddEditMaterialAmountViewModel extends AndroidViewModel {

    /**
     * Row of the material being edited; updateMaterial and deleteMaterial act on this id, so it
     * must be set before either is called.
     */
    private int mMaterialRowId = 0;
    /**
     * Starts at -1, so while online stock checking is on, every amount fails validarDatos until a
     * real stock value is set.
     */
    private int stockOnline = -1;
    private int removalTypes = 0;
    private int removalWarehouseId = 0;
    private final AddEditMaterialAmountModel addEditMaterialAmountModel;
    /**
     * Static, so the value is shared by every instance of this view model, not kept per screen.
     */
    private static boolean isRemovable;
    private List<EstructuraGuellBE> removalWarehouseList = null;

    public ActAddEditMaterialAmountViewModel(@NonNull Application application) {
        super(application);
        addEditMaterialAmountModel = new AddEditMaterialAmountModel();
    }

    public void setmMaterialRowId(int id) {
        this.mMaterialRowId = id;
    }

    public int getRemovalTypes() {
        return removalTypes;
    }

    public void setRemovalTypes(int type) {
        removalTypes = type;
    }

    public void setRemovalWarehouseId(int id) {
        removalWarehouseId = id;
    }

    public boolean isIsRemovable() {
        return isRemovable;
    }

    public void setIsRemovable(boolean remove) {
        isRemovable = remove;
    }

    public void setStockOnline(int stockOnline) {
        this.stockOnline = stockOnline;
    }

    public int getStockOnline() {
        return this.stockOnline;
    }

    public String[] getRemovalMaterialTypes() {
        return ValoresGenerales.appContext.getResources().getStringArray(R.array.gestion_residuos);
    }

    /**
     * A quantity is valid when it is non-null, non-empty, not exactly "0" and does not start or
     * end with a dot; when online stock checking is on it must also be no more than stockOnline,
     * so "5" fails with stockOnline 3.
     */
    public boolean validarDatos(Editable cantidad) {
        boolean ok = false;

        if (ValoresGenerales.options.consultaOnlineStock == 1) {
            if (cantidad != null && !cantidad.toString().isEmpty() && !cantidad.toString().equals("0")
                    && !cantidad.toString().endsWith(".") && !cantidad.toString().startsWith(".") &&
                    Float.parseFloat(cantidad.toString()) <= stockOnline)
                ok = true;
        }
        else {
            if (cantidad != null && !cantidad.toString().isEmpty() && !cantidad.toString().equals("0")
                    && !cantidad.toString().endsWith(".") && !cantidad.toString().startsWith("."))
                ok = true;
        }

        return ok;
    }

    public void getRemovalWarehouse(int materialId) {
        this.removalWarehouseList = addEditMaterialAmountModel.getRemovalWarehouse(materialId);
    }

    /**
     * Creates an empty list on first call when nothing was loaded, so callers never get null.
     */
    public List<EstructuraGuellBE> getRemovalWarehouse() {
        if (removalWarehouseList == null) {
            removalWarehouseList = new ArrayList<>();
        }
        return removalWarehouseList;
    }

    public boolean addMaterial(int articleNumber, int amountType, String materialCode, String description, int stockLevel, int stockType,
                               int amountOnline, int amountOnlineMin, int amountOnlineMax, String quantity, String observation, boolean removable,
                               String discount, String price, String codTaylor) {
        // Online minimum and maximum only apply when an online amount exists; otherwise both are
        // stored as 0.
        if (amountOnline <= 0) {
            amountOnlineMin = 0;
            amountOnlineMax = 0;
        }
        String subTotal = "0";
        // A residue warehouse is recorded only for that customer, for a removable material with
        // removal type 1; in every other case the id is 0.
        int residueWareHouseId = ValoresGenerales.isCustomerTELEFONICA() && removable && removalTypes == 1 ? removalWarehouseId : 0;
        String desc = discount == null || discount.isEmpty() ? "0" : discount;
        if (ValoresGenerales.isCustomerEIFFAGE()) {
            // The discount is a percentage: price 10, discount "20", quantity "3" gives 10 × 0.8 ×
            // 3 = 24.0, stored as "24.0"; other customers keep a subtotal of "0".
            double discountRate = Double.parseDouble(desc) / 100;
            subTotal = String.valueOf(Double.parseDouble(price) * (1 - discountRate) * Double.parseDouble(quantity));
        }
        StmantBE stmant = new StmantBE(quantity, materialCode, description, articleNumber, amountType, stockLevel, stockType, removable ? 1 : 0, removalTypes,
                residueWareHouseId, price, subTotal, desc, amountOnlineMin, amountOnlineMax);
        if(ValoresGenerales.isCustomerEROM())
            stmant.setObservations(observation);
        if (ValoresGenerales.isCustomerAGENOR_ALL()|| ValoresGenerales.isCustomerASEF())
            stmant.setBatchSerialNumber(codTaylor);
        return addEditMaterialAmountModel.createStmant(stmant);
    }

    public boolean updateMaterial(String count, String observation, String codTaylor) {
        return addEditMaterialAmountModel.updateStmant(mMaterialRowId, count, observation, codTaylor);
    }

    /**
     * Returns true only when the row is removable and the model deletes it; the server-side
     * deletion path runs on its own thread and this method returns false for it without waiting.
     */
    public boolean deleteMaterial(Activity activity) {
        boolean success = false;
        if(isRemovable){
            success = addEditMaterialAmountModel.deleteStmant(mMaterialRowId);
        }else{
            if((ValoresGenerales.isCustomerSRG_GLOBAL()||ValoresGenerales.isCustomerEROM())&&FunctionsUtil.isOnline()) {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new GIMManagerBL.deleteMaterialById(activity, mMaterialRowId));
                // shutdown lets the queued deletion finish and then frees the worker thread.
                executorService.shutdown();
            }
        }
        return success;
    }
}
