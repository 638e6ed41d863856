/*
 * Edits a single work detail held in a Detalle_HoperBE, either loaded from storage or newly
 * created, and passes create, update and delete requests to WorkDetailEditModel. setRowIdDetail
 * must be called before setWorkTypeToDetail and setAmount, because loading an existing row
 * replaces detaHoperBE and drops any earlier edits.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.MVPModels.WorkDetailEditModel;
import gim.androidv2.businessentities.Detalle_HoperBE;
import gim.androidv2.businessentities.EstructuraGuellBE;

import java.util.ArrayList;
import java.util.List;

public class ActWorkDetailEditViewModel extends AndroidViewModel {

    int rowIdDetail;
    int rowIdHoper;
    int hoperId;
    /**
     * Stays null until getWorkTypes runs, and getWorkTypesList then returns an empty list instead
     * of null.
     */
    private List<EstructuraGuellBE> workTypeList = null;
    WorkDetailEditModel workDetailEditModel;
    Detalle_HoperBE detaHoperBE;

    public ActWorkDetailEditViewModel(Application application) {
        super(application);
        workDetailEditModel = new WorkDetailEditModel();
        detaHoperBE = new Detalle_HoperBE();
    }

    public void getWorkTypes() {
        workTypeList = workDetailEditModel.getWorkTypes();
    }

    public List<EstructuraGuellBE> getWorkTypesList() {
        if (workTypeList == null) {
            workTypeList = new ArrayList<>();
        }

        return workTypeList;
    }

    public int getRowIdDetail() {
        return rowIdDetail;
    }

    public void setRowIdDetail(int rowIdDetail) {
        this.rowIdDetail = rowIdDetail;

        // Values of 0 or less keep the blank entity from the constructor, which is the path used
        // for create.
        if (rowIdDetail > 0) {
            detaHoperBE = getDetailDataByRowId(rowIdDetail);
        }
    }

    public Detalle_HoperBE getDetailDataByRowId(int rowIdDetail) {
        return workDetailEditModel.getDetailDataByRowId(rowIdDetail);
    }

    public void setWorkTypeToDetail(int workType) {
        detaHoperBE.id_tipotrabajo = workType;
    }

    public int getWorkTypeToDetail() {
        return detaHoperBE.id_tipotrabajo;
    }

    public String getAmount() {
        return detaHoperBE.cantidad;
    }

    public void setAmount(String amount) {
        detaHoperBE.cantidad = amount;
    }

    public int getRowIdHoper() {
        return rowIdHoper;
    }

    public void setRowIdHoper(int rowIdHoper) {
        this.rowIdHoper = rowIdHoper;
    }

    public int getHoperId() {
        return hoperId;
    }

    public void setHoperId(int hoperId) {
        this.hoperId = hoperId;
    }

    public boolean create() {
        // id is reset to 0 and the parent links are taken from hoperId and rowIdHoper, so both
        // setters must be called before create.
        detaHoperBE.id = 0;
        detaHoperBE.id_hoper = hoperId;
        detaHoperBE.nou = 123;
        detaHoperBE.id_nou = rowIdHoper;

        return workDetailEditModel.create(detaHoperBE);
    }

    public boolean update() {
        // Writes the current entity to the row chosen with setRowIdDetail.
        return workDetailEditModel.update(rowIdDetail, detaHoperBE);
    }

    public void deleteUnique(int rowIdDetail) {
        workDetailEditModel.deleteUnique(rowIdDetail);
    }
}
