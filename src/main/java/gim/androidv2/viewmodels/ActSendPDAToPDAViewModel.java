/*
 * Drives the screen that hands a work order over to another worker: an internal operator, a
 * company, or a company's operator, chosen by workType. The operator and company lists are loaded
 * through SendPDAToPDAModel and cached, and the screen sets the selected ids and order ids.
 * validateData checks the selection for the current workType before sendPDA runs. sendPDA works on
 * a background thread: it checks connectivity, calls GIMManagerBL.enviarpdaapda, and on success
 * deletes the local order and its signatures. Progress and results reach the screen through the
 * message, showDialog and finish LiveData, which are updated with postValue so they can be set off
 * the main thread.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.MVPModels.SendPDAToPDAModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class ActSendPDAToPDAViewModel extends AndroidViewModel {

    protected static final Logger logger = LoggerFactory.getLogger();

    SendPDAToPDAModel sendPDAToPDAModel;

    private List<EstructuraGuellBE> operatorList = null;
    private List<EstructuraGuellBE> companyList = null;
    private List<EstructuraGuellBE> companyOperatorList = null;
    private List<EstructuraGuellBE> companyOperatorOperatorList = null;
    
    /**
     * workOrderId is sent to the server and deletes by record id; workOrder_Id is the local row id
     * used when workOrderId is not positive and for deleting signatures.
     */
    private int workOrderId = 0;
    private int workOrder_Id = 0;
    /**
     * Passed to the model as a filter when loading operators.
     */
    private int workCenter = 0;
    
    private int operatorId = 0;
    private int companyId = 0;
    private int companyOperatorOperatorId = 0;

    private int workType = 0; //1 Internal worker / 2 Company / 3 Company operator

    public ActSendPDAToPDAViewModel(Application application) {
        super(application);
        sendPDAToPDAModel = new SendPDAToPDAModel();
    }

    public int getOperatorId() {
        return operatorId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCompanyOperatorOperatorId() {
        return companyOperatorOperatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;

        // 0 Unselected / -1 No Elements
        if (operatorId == -1){
            this.operatorId = 0;
        }
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;

        // 0 Unselected / -1 No Elements
        if (companyId == -1){
            this.companyId = 0;
        }
    }

    public void setCompanyOperatorOperatorId(int companyOperatorOperatorId) {
        this.companyOperatorOperatorId = companyOperatorOperatorId;

        // 0 Unselected / -1 No Elements
        if (companyOperatorOperatorId == -1){
            this.companyOperatorOperatorId = 0;
        }
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public void setWorkOrderId(int workOrderId) {
        this.workOrderId = workOrderId;
    }

    public void setWorkOrder_Id(int workOrder_Id) {
        this.workOrder_Id = workOrder_Id;
    }

    public void setWorkCenter(int workCenter) {
        this.workCenter = workCenter;
    }

    private final MutableLiveData<String> message = new MutableLiveData<>("");

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void setMessage(String message){
        this.message.postValue(message);
    }

    private final MutableLiveData<Integer> showDialog = new MutableLiveData<>(0);

    public MutableLiveData<Integer> getShowDialog() { return showDialog;}

    public void setShowDialog(int showDialog){
        this.showDialog.postValue(showDialog);
    }

    private final MutableLiveData<Boolean> finish = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getFinish() {
        return finish;
    }

    public void setFinish(boolean finish){
        this.finish.postValue(finish);
    }

    /**
     * This overload loads and caches the list; the no-argument overload returns the cache.
     */
    public void getOperatorsList(String user, String namefilter, String branchoperator){
        operatorList =sendPDAToPDAModel.getOperatorsList(workCenter, user, namefilter, branchoperator);
    }

    /**
     * Never returns null: before any load, or if the model returned null, an empty list is cached
     * and returned.
     */
    public List<EstructuraGuellBE> getOperatorsList(){
        if (operatorList==null){
            operatorList=new ArrayList<>();
        }

        return operatorList;
    }

    public void getCompanyList(String filter){
        companyList =sendPDAToPDAModel.getCompanyList(filter);
    }

    public List<EstructuraGuellBE> getCompanyList(){
        if (companyList==null){
            companyList = new ArrayList<>();
        }

        return companyList;
    }

    public void getCompanyOperatorList(String companyId){
        companyOperatorList = sendPDAToPDAModel.getCompanyOperatorList(companyId);
    }

    public List<EstructuraGuellBE> getCompanyOperatorList(){
        if (companyOperatorList==null){
            companyOperatorList = new ArrayList<>();
        }

        return companyOperatorList;
    }

    public void getCompanyOperatorOperatorList(int companyOperatorId){
        companyOperatorOperatorList = sendPDAToPDAModel.getCompanyOperatorOperatorList(companyOperatorId);
    }

    public List<EstructuraGuellBE> getCompanyOperatorOperatorList(){
        if (companyOperatorOperatorList==null){
            companyOperatorOperatorList = new ArrayList<>();
        }

        return companyOperatorOperatorList;
    }

    /**
     * Each worker type checks only its own id, so a leftover id from another type is ignored. Any
     * workType other than 0 to 3 passes.
     */
    public boolean validateData(){
        if (workType==0){
            message.postValue(ValoresGenerales.appContext.getString(R.string.str_msg_must_select_worker));
            return false;
        }else if (workType==1){
            if (operatorId==-1 || operatorId==0){
                message.postValue(ValoresGenerales.appContext.getString(R.string.str_msg_must_select_worker));
                return false;
            }
        }else if (workType==2){
            if (companyId==-1 || companyId==0){
                message.postValue(ValoresGenerales.appContext.getString(R.string.str_msg_must_select_worker));
                return false;
            }
        }else if (workType==3){
            if (companyOperatorOperatorId==-1 || companyOperatorOperatorId==0){
                message.postValue(ValoresGenerales.appContext.getString(R.string.str_msg_must_select_worker));
                return false;
            }
        }

        return true;
    }

    /**
     * Posts 1 to showDialog at once and always posts 2 at the end. When offline, 2 is posted
     * twice.
     */
    public void sendPDA(){
        showDialog.postValue(1);

        // Runs on the helper thread, one second after it starts.
        Runnable runInUIThread = () -> {

            boolean isOnline = FunctionsUtil.isOnline();
            if (!isOnline){
                showDialog.postValue(2);
                message.postValue(ValoresGenerales.appContext.getText(R.string.str_no_internet).toString());
            }else{

                try{
                    // A zero workOrderId sends nothing and posts no message; only the dialog value
                    // 2 follows.
                    if (workOrderId!=0){

                        // The recipient id comes from the id matching workType; with workType 0 it
                        // stays "0".
                        String dest_operator="0";
                        if (workType==1){
                            dest_operator=String.valueOf(operatorId);
                        }else if (workType==2){
                            dest_operator=String.valueOf(companyId);
                        }else if (workType==3){
                            dest_operator=String.valueOf(companyOperatorOperatorId);
                        }
                        String ordid=String.valueOf(workOrderId);
                        String usuario=String.valueOf(ValoresGenerales.beanUsuario.operario);

                        GIMManagerBL gimManager=new GIMManagerBL();
                        // The two zero arguments are passed unchanged. When the call returns
                        // false, nothing is deleted, finish stays false and no message is posted.
                        if(gimManager.enviarpdaapda(dest_operator,ordid,usuario, workOrder_Id, 0, 0, workType)){
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActSendPDAToPDAViewModel", "sendPDA", logger, "asignar correcto");

                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "ActSendPDAToPDAViewModel", "sendPDA", logger, "Se procede a borrar");

                            //Borramos OT
                            deleteWorkOrder(workOrderId, workOrder_Id);
                            finish.postValue(true);
                        }
                    }
                }catch (Exception e){
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActSendPDAToPDAViewModel", "sendPDA", logger, e);
                    // Falls back to toString() because some exceptions have a null message.
                    message.postValue(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }

            showDialog.postValue(2);
        };

        new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, and the send goes ahead anyway.
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                runInUIThread.run();
            }
        }.start();
    }

    /**
     * Deletes by record id when OtID is positive, otherwise by local row id. Signatures 1 and 2
     * are always deleted by rowID, whichever branch ran.
     */
    protected void deleteWorkOrder(int OtID, int rowID) {
        MANTENTable manten=new MANTENTable(ValoresGenerales.appContext);
        manten.open();//Abro acceso a BBDD
        if(OtID > 0)
        {
            //Borro el registro por su ID
            manten.deleteId(OtID);
        }
        else//Sin ID lo borro por el campo _id
        {
            manten.deleteByRowId(rowID);
        }
        manten.close();//Cierro acceso a BBDD

        //Borro las firmas 1 y 2
        FunctionsUtil.borrarfirmaot(rowID, "1");
        FunctionsUtil.borrarfirmaot(rowID, "2");
    }
}
