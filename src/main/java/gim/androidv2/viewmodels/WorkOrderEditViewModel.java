/*
 * Backs the work-order edit screen: it loads one work order and its child lists (works, downtimes,
 * materials, counters, tools, EPIs, SCS, services, pauses, documents and checklist operations)
 * through WorkOrderEditModel and exposes them as LiveData for the UI to observe. loadWorkOrderData
 * must run first, because many setters and getters read or write fields of the WorkOrderBL held in
 * manten and throw while it is still null. UI edits change that object in place. processWorkOrder
 * then saves it locally and, depending on a flow code, validates it with customer-specific and
 * shared rules, and closes, sends, prints or mails it. Asynchronous model calls report back
 * through callbacks that use postValue, while main-thread paths use setValue; errorMsg carries
 * both error and success texts, and finishEdition, sendPDA and sendFilesAWS tell the screen what
 * to do next.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.GPSTracker;
import gim.androidv2.MVPModels.WorkOrderEditModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.business_logic.CounterBL;
import gim.androidv2.business_logic.DateHourIniFinBL;
import gim.androidv2.business_logic.DocumentsBL;
import gim.androidv2.business_logic.DowntimeBL;
import gim.androidv2.business_logic.EPIToolBL;
import gim.androidv2.business_logic.EstadoOT_BL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.LocationBL;
import gim.androidv2.business_logic.MaterialBL;
import gim.androidv2.business_logic.OperationBL;
import gim.androidv2.business_logic.PausesBL;
import gim.androidv2.business_logic.SCSBL;
import gim.androidv2.business_logic.ServiceBL;
import gim.androidv2.business_logic.WorkBL;
import gim.androidv2.business_logic.WorkOrderBL;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.util.Clientes;
import gim.androidv2.util.DAFIObject;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;
import gim.androidv2.util.MantenDataValidation;
import gim.androidv2.util.WSResult;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends AndroidViewModel so that getApplication() is available for the string and array
 * resources used in messages and option lists, without holding an Activity.
 */
public class WorkOrderEditViewModel extends AndroidViewModel {
    /**
     * Page size for checklist paging. loadCheckList, nextPage, previousPage and getTextPages all
     * derive their windows and page numbers from it, so changing it changes both the ids sent to
     * the model and the "n/m" label.
     */
    private final int NUM_OPERATIONS = 5; //Registros por página

    //region Filtros
    private String mFiltroDNI = "";
    /**
     * These filters are passed unchanged to the model on every getOperationsByPages call. Setting
     * one does not reload anything: the change applies from the next page request.
     */
    private String mFiltroSecuenArbolDepartamental = "";
    private String mFiltroArbolFuncional = "";
    private int mFiltroEstado = -1;

    /**
     * Passed as a flag next to mFiltroDNI; how the DNI is matched is decided by the model.
     */
    private boolean mFiltrarPorDniCompleto = false;
    //endregion

    // Acciones de las OTs
    public static final int WO_PROCESS_CODE_SAVE = 1;
    /**
     * Flow codes accepted by processWorkOrder. The validators also test them; for example, several
     * rules apply only to CLOSE and CLOSE_SEND. They are separate from the 1–4 codes used by
     * sendFilesAWS and processPostUploadDocuments, where 1 means save and exit rather than save.
     */
    public static final int WO_PROCESS_CODE_CLOSE = 2;
    public static final int WO_PROCESS_CODE_SEND = 3;
    public static final int WO_PROCESS_CODE_CLOSE_SEND = 4;
    public static final int WO_PROCESS_CODE_PDA_PDA = 5;
    public static final int WO_PROCESS_CODE_PRINT = 6;
    public static final int WO_PROCESS_CODE_OPEN = 7;
    public static final int WO_PROCESS_CODE_SEND_EMAIL = 8;
    public static final int WO_PROCESS_CODE_SAVE_AND_EXIT = 9;

    /**
     * Handles every load, save and server call in this class. It is protected so that a subclass
     * can reach it alongside the protected validation hooks.
     */
    protected WorkOrderEditModel workOrderEditModel;
    /**
     * mantenId is the work order id used for server calls, checklist queries and document lists;
     * rowMantenId is the local row id. loadWorkOrderData overwrites rowMantenId with the row id of
     * the record it loads, and sendWO replaces mantenId when the server returns a different id.
     */
    private int mantenId, rowMantenId;

    //region LiveData

    private final MutableLiveData<String> errorMsg;
    /**
     * Filled by getDocumentsFromBDD with postValue, so it can be refreshed from the download
     * callback; setDocuments writes it with setValue from the main thread.
     */
    private final MutableLiveData<List<DocumentsBL>> documentsBL;
    private final MutableLiveData<LocationBL> location;
    /**
     * The work order being edited. Its object is changed in place by the setters, so observers are
     * not notified of those edits, and processWorkOrder saves whatever the object holds at that
     * moment.
     */
    private final MutableLiveData<WorkOrderBL> manten;
    private final MutableLiveData<List<WorkBL>> worksBL;
    private final MutableLiveData<List<DowntimeBL>> downtimesBL;
    private final MutableLiveData<List<MaterialBL>> materialsBL;
    private final MutableLiveData<List<CounterBL>> countersBL;
    private final MutableLiveData<List<EPIToolBL>> toolsBL, episBL;
    private final MutableLiveData<List<SCSBL>> scsBL;
    private final MutableLiveData<List<ServiceBL>> servicesBL;
    /**
     * Start and end of the work order. It is first set from the stored dates, then replaced by
     * saveDateIniFinManten when works (or, under the EROM customer check, downtimes) exist. The
     * validators read ini and fin from it, so it must be non-null before processWorkOrder runs.
     */
    private final MutableLiveData<DateHourIniFinBL> dateInitialFinalWorkOrder;
    /**
     * isInitWork mirrors the model's answer for the row; showProgressDialog drives the spinner; a
     * true finishEdition asks the screen to close; isClosedWorkOrder mirrors the loaded record; a
     * true sendPDA signals that a PDA-to-PDA transfer or its upload has finished.
     */
    private final MutableLiveData<Boolean> isInitWork, showProgressDialog, finishEdition, isClosedWorkOrder, sendPDA;
    private final MutableLiveData<List<OperationBL>> operationData;
    /**
     * A value from 1 to 4 asks the screen to upload documents before continuing. The values match
     * the flow codes handled by processPostUploadDocuments (1 save and exit, 2 save, 3 send, 4
     * PDA_PDA); 0 is the initial value.
     */
    private final MutableLiveData<Integer> sendFilesAWS;
    /**
     * Null until getPausesFromBDD runs; getIsStopped treats null as not stopped.
     */
    private final MutableLiveData<PausesBL> pausesBL;
    /**
     * Path of a file for the screen to open, posted by printWO through setFile once the download
     * has succeeded.
     */
    private final MutableLiveData<String> openFile;

    /**
     * The Booleans, errorMsg, openFile and sendFilesAWS start with values, so observers get a
     * defined state at once. The data holders start empty (null) until the load methods fill them.
     */
    public WorkOrderEditViewModel(Application app) {
        super(app);
        workOrderEditModel = new WorkOrderEditModel();
        errorMsg = new MutableLiveData<>("");
        documentsBL = new MutableLiveData<>();
        location = new MutableLiveData<>();
        manten = new MutableLiveData<>();
        worksBL = new MutableLiveData<>();
        downtimesBL = new MutableLiveData<>();
        materialsBL = new MutableLiveData<>();
        countersBL = new MutableLiveData<>();
        toolsBL = new MutableLiveData<>();
        episBL = new MutableLiveData<>();
        scsBL = new MutableLiveData<>();
        servicesBL = new MutableLiveData<>();
        dateInitialFinalWorkOrder = new MutableLiveData<>();
        isInitWork = new MutableLiveData<>(false);
        operationData = new MutableLiveData<>();
        showProgressDialog = new MutableLiveData<>(false);
        finishEdition = new MutableLiveData<>(false);
        isClosedWorkOrder = new MutableLiveData<>(false);
        pausesBL = new MutableLiveData<>();
        openFile = new MutableLiveData<>("");
        sendPDA = new MutableLiveData<>(false);
        sendFilesAWS = new MutableLiveData<>(0);
    }

    //endregion

    public void setMantenId(int mantenId) {
        this.mantenId = mantenId;
    }

    public void setRowMantenId(int rowMantenId) {
        this.rowMantenId = rowMantenId;
    }

    //region Setters

    public void setCauseOfFailure(String id, String causeOfFailure) {
        // The text is stored before the id is parsed. A non-numeric id therefore leaves the new
        // text next to the previous id, and the exception is only printed. For example, ("abc",
        // "text") stores "text" and keeps the old causeOfFailureId.
        try {
            manten.getValue().causeOfFailure = causeOfFailure;
            manten.getValue().causeOfFailureId = Integer.parseInt(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same store-then-parse order as setCauseOfFailure. Because the try block also covers the
     * manten read, a call made before loading is caught and only logged, and nothing is stored.
     */
    public void setTypeOfIntervention(String id, String typeOfIntervention) {
        try {
            manten.getValue().typeOfIntervention = typeOfIntervention;
            manten.getValue().typeOfInterventionId = Integer.parseInt(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setWorkOrderComponent(String id, String component) {
        try {
            manten.getValue().component = component;
            manten.getValue().componentId = Integer.parseInt(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTypeOfIncident(String id, String typeOfIncident) {
        try {
            manten.getValue().typeOfIncident = typeOfIncident;
            manten.getValue().typeOfIncidentId = Integer.parseInt(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setWorkorderSCS(String id, String scs) {
        try {
            manten.getValue().SCS = scs;
            manten.getValue().idSCS = Integer.parseInt(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This setter and the following ones have no try block, so they throw NullPointerException if
     * called before loadWorkOrderData has set manten.
     */
    public void setMOD(boolean isMod) {
        manten.getValue().MOD = isMod;
    }

    public void setAssetState(int assetStateId) {
        manten.getValue().assetStateId = assetStateId;
    }

    public void setBillingContract(int billingContractId) {
        manten.getValue().billingContractId = billingContractId;
    }

    public void setContractor(int contractorId) {
        manten.getValue().contractorId = contractorId;
    }

    public void setWorkOrderState(int workorderStateId) {
        manten.getValue().workorderStateId = workorderStateId;
    }

    public void setDepartment(int departmentId) {
        manten.getValue().departmentId = departmentId;
    }

    public void setApplicant(int applicantId) {
        manten.getValue().applicantId = applicantId;
    }

    public void setPriority(int priorityId) {
        manten.getValue().priorityId = priorityId;
    }

    public void setAssetStateQuality(int assetStateQualityId) {
        manten.getValue().assetStateQualityId = assetStateQualityId;
    }

    public void setAuthorizeQuality(int authorizesQualityId) {
        manten.getValue().authorizesQualityId = authorizesQualityId;
    }

    public void setJustificationWorkOrder(int justificationWorkOrderId) {
        manten.getValue().justificationWorkOrderId = justificationWorkOrderId;
    }


    public void setInstallationStartStatus(int installationStartStatus) {
        manten.getValue().installationStartStatus = installationStartStatus;
    }

    public void setInstallationEndStatus(int installationEndStatus) {
        manten.getValue().installationEndStatus = installationEndStatus;
    }

    public void setInvestmentId(String investmentId) {
        manten.getValue().investmentId = investmentId;
    }

    public void setProjectId(int projectId) {
        manten.getValue().projectId = projectId;
    }

    public void setJobDescription(String jobDescription) {
        manten.getValue().jobDescription = jobDescription;
    }

    public void setObservations(String observations) {
        manten.getValue().observations = observations;
    }

    public void setProject(String project) {
        manten.getValue().project = project;
    }

    public void setClientNumber(String clientNumber) {
        manten.getValue().clientNumber = clientNumber;
    }

    /**
     * Both parts must be non-null; "1" and "30" give 90 minutes. A non-numeric part throws
     * NumberFormatException because nothing catches it here, and a null part leaves minutesStop
     * unchanged.
     */
    public void setMinutesStop(String hours, String minutes) {
        if (hours != null && minutes != null)
            manten.getValue().minutesStop = (Integer.parseInt(hours) * 60) + Integer.parseInt(minutes);
    }

    /**
     * Stored as the integers 1 and 0 rather than as a boolean, like lossOfEnergy and
     * generateDeliveryNote.
     */
    public void setWorkOrderGuard(boolean checked) {
        manten.getValue().workOrderGuard = checked ? 1 : 0;
    }

    public void setLossOfEnergy(boolean checked) {
        manten.getValue().lossOfEnergy = checked ? 1 : 0;
    }

    public void setGenerateDeliveryNote(boolean checked) {
        manten.getValue().generateDeliveryNote = checked ? 1 : 0;
    }

    /**
     * Float.parseFloat throws on empty, null or non-numeric text, so callers must pass a number
     * string.
     */
    public void setkilometres(String kilometres) {
        manten.getValue().kilometres = Float.parseFloat(kilometres);
    }

    public void setDescription(String description) {
        manten.getValue().description = description;
    }

    public void setTravelTime(String hours, String minutes) {
        // Unlike setMinutesStop, each part that cannot be parsed falls back to 0 on its own: ("2",
        // "") gives 120 minutes and ("", "15") gives 15.
        int hoursToMinutes = 0;
        int _minutes = 0;
        try {
            hoursToMinutes = Integer.parseInt(hours);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            _minutes = Integer.parseInt(minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        manten.getValue().travelTime = (hoursToMinutes * 60) + _minutes;
    }

    /**
     * Same per-part fallback as setTravelTime: ("1", "x") gives 60 minutes.
     */
    public void setPerformanceTime(String hours, String minutes) {
        int hoursToMinutes = 0;
        int _minutes = 0;
        try {
            hoursToMinutes = Integer.parseInt(hours);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            _minutes = Integer.parseInt(minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        manten.getValue().performanceTime = (hoursToMinutes * 60) + _minutes;
    }

    public void setCustomerContactName(String customerContactName) {
        manten.getValue().customerContactName = customerContactName;
    }

    public void setCustomerContactEmail(String customerContactEmail) {
        manten.getValue().customerContactEmail = customerContactEmail;
    }

    public void setQuoteEmail(String quoteEmail) {
        manten.getValue().quoteEmail = quoteEmail;
    }

    public void setSATobservations(String SATobservations) {
        manten.getValue().SATobservations = SATobservations;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setDocuments(List<DocumentsBL> documents) {
        documentsBL.setValue(documents);
    }

    /**
     * Posts rather than sets, so it works from model callbacks and background threads. If several
     * posts arrive before the main thread runs, LiveData delivers only the last one.
     */
    public void setErrorMsg(String errorMessage) {
        errorMsg.postValue(errorMessage);
    }

    /**
     * Marks the EPI at this position of the loaded list and saves it through the model. The
     * element is changed in place, so observers of episBL are not notified. Requires
     * getEPIsFromBDD to have run and position to be in range.
     */
    public void setCheckOKEPI(boolean checked, int position) {
        EPIToolBL epi = episBL.getValue().get(position);
        epi.check = checked;

        workOrderEditModel.saveCheckEPI(epi);
    }

    /**
     * The setValue variant, for main-thread callers; postShowProgressDialog is the one used inside
     * callbacks.
     */
    public void setShowProgressDialog(boolean show) {
        showProgressDialog.setValue(show);
    }

    public void postShowProgressDialog(boolean show) {
        showProgressDialog.postValue(show);
    }

    /**
     * Posts, so it can be reached from deleteOT or from upload callbacks on any thread.
     */
    public void setFinishEdition() {
        finishEdition.postValue(true);
    }

    public void setAssetId(int assetId) {
        manten.getValue().assetId = assetId;
    }

    /**
     * Writes the same DNI to dniAsset and workOrderAssets. workOrderAssets is the value later
     * passed to downloadDocumentsFromServer and returned by getWorkOrderDNIsAssets.
     */
    public void setAssetDni(String assetDni) {
        manten.getValue().dniAsset = assetDni;
        manten.getValue().workOrderAssets = assetDni;
    }

    public void setAssetDescription(String assetDescription) {
        manten.getValue().assetDescription = assetDescription;
    }

    public void setSintomaBandera(int bandera) {
        manten.getValue().sintomaBandera = bandera;
    }

    /**
     * Posted so that printWO's download callback can call it off the main thread.
     */
    public void setFile(String pathFile) {
        openFile.postValue(pathFile);
    }
    //endregion

    //region Getters

    public LiveData<WorkOrderBL> getWorkOrderData() {
        return manten;
    }

    public LiveData<LocationBL> getLocationData() {
        return location;
    }

    public MutableLiveData<String> getErrorMsgData() {
        return errorMsg;
    }

    public MutableLiveData<List<DocumentsBL>> getDocumentsData() {
        return documentsBL;
    }

    public MutableLiveData<List<WorkBL>> getWorksData() {
        return worksBL;
    }

    public MutableLiveData<List<DowntimeBL>> getDowntimesBLData() {
        return downtimesBL;
    }

    public MutableLiveData<List<MaterialBL>> getMaterialsData() {
        return materialsBL;
    }

    public MutableLiveData<List<CounterBL>> getCountersData() {
        return countersBL;
    }

    public MutableLiveData<List<EPIToolBL>> getToolsData() {
        return toolsBL;
    }

    public MutableLiveData<List<EPIToolBL>> getEPIsData() {
        return episBL;
    }

    public MutableLiveData<List<SCSBL>> getSCSData() {
        return scsBL;
    }

    public MutableLiveData<List<ServiceBL>> getServicesBLData() {
        return servicesBL;
    }

    public MutableLiveData<DateHourIniFinBL> getInitialFinalWorkOrderData() {
        return dateInitialFinalWorkOrder;
    }

    public MutableLiveData<PausesBL> getPausesBLData() {
        return pausesBL;
    }

    public MutableLiveData<String> getOpenFileData() {
        return openFile;
    }

    public MutableLiveData<Boolean> getSendPDAData() {
        return sendPDA;
    }

    public MutableLiveData<Integer> sendFilesAWSData() {
        return sendFilesAWS;
    }

    public boolean isMOD() {
        return manten.getValue().MOD;
    }

    public int getNoticeId() {
        return manten.getValue().noticeId;
    }

    /**
     * MOD is passed through only under the GEINSTAL customer check; every other customer asks for
     * the total with MOD false. A total of zero or less gives an empty string, so the screen shows
     * nothing instead of a zero time.
     */
    public String getTotalTime() {
        int seconds = 0;
        if (ValoresGenerales.isCustomerGEINSTAL())
            seconds = workOrderEditModel.getTotalTimeByMod(manten.getValue().MOD, mantenId, rowMantenId);
        else
            seconds = workOrderEditModel.getTotalTimeByMod(false, mantenId, rowMantenId);

        if (seconds <= 0)
            return "";

        return FunctionsUtil.getTimeFromSeconds(seconds);
    }

    public MutableLiveData<Boolean> getIsInitWorkData() {
        return isInitWork;
    }

    public MutableLiveData<Boolean> getShowProgressDialog() {
        return showProgressDialog;
    }

    public MutableLiveData<Boolean> getFinishEdition() {
        return finishEdition;
    }

    public MutableLiveData<Boolean> getIsClosedWorkOrderData() {
        return isClosedWorkOrder;
    }

    public int getMantenId() {
        return mantenId;
    }

    public int getWorkplaceId() {
        return manten.getValue().workplaceId;
    }

    public String getDNIAsset() {
        return manten.getValue().dniAsset;
    }

    public int getAssetId() {
        return manten.getValue().assetId;
    }

    public int getAssetRowId() {
        return manten.getValue().rowAssetId;
    }

    public String getAssetDescription() {
        return manten.getValue().assetDescription;
    }

    public int getAssetComponent() {
        return manten.getValue().assetComponent;
    }

    public String getWorkOrderDNIsAssets() {
        return manten.getValue().workOrderAssets;
    }

    public boolean getIsClosedWO() {
        return manten.getValue().isClosed;
    }

    public boolean getFlujoValidacionEdit() {
        return manten.getValue().isEditFlujoValidacion;
    }

    public boolean getIsStopped() {
        // A missing PausesBL (pauses not loaded yet) counts as not stopped.
        return pausesBL.getValue() != null && pausesBL.getValue().isInactive;
    }

    public boolean getAreTherelogs() {
        // Throws if getServicesFromBDD has not yet loaded servicesBL.
        return servicesBL.getValue().size() > 0;
    }

    public int getSintomaBandera() {
        return manten.getValue().sintomaBandera;
    }

    /**
     * The spinner lists from here on are queried from the model on each call, using the workplace
     * and other ids of the loaded work order. They therefore follow selections made since loading;
     * for example, getContractors uses the current billingContractId.
     */
    public List<SpinnerClassBE> getAssetStates() {
        return workOrderEditModel.getAssetStates(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getBillingContracts() {
        return workOrderEditModel.getBillingContract(manten.getValue().workplaceId, manten.getValue().assetTreeId);
    }

    public List<SpinnerClassBE> getContractors() {
        return workOrderEditModel.getContractors(manten.getValue().billingContractId);
    }

    public List<SpinnerClassBE> getWorkOrderStates() {
        return workOrderEditModel.getWorkOrderStates(manten.getValue().workplaceId, manten.getValue().type, manten.getValue().workorderStateId);
    }

    public List<SpinnerClassBE> getPriorities() {
        // When either billing option is on, or one of the listed customer checks holds, priorities
        // are filtered by the selected billing contract; otherwise they are filtered by workplace.
        // Only in the first case does changing the billing contract change this list.
        if (ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()
                || ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerENFRIO())
            return workOrderEditModel.getPriorityByBillingContracts(manten.getValue().billingContractId);
        else
            return workOrderEditModel.getPriorities(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getDepartments() {
        return workOrderEditModel.getDepartments(manten.getValue().dniAsset, manten.getValue().type);
    }

    public List<SpinnerClassBE> getApplicants() {
        return workOrderEditModel.getApplicants(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getWorkOrderJustification() {
        return workOrderEditModel.getWorkOrderJustification(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getInstallationsStartStatus() {
        return workOrderEditModel.getInstallationStartStatus(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getInstallationsEndStatus() {
        return workOrderEditModel.getInstallationEndStatus(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getInvestments() {
        return workOrderEditModel.getInvestments(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getProjects() {
        return workOrderEditModel.getProjects(manten.getValue().workplaceId);
    }

    public List<SpinnerClassBE> getAssetStateQualities() {
        return workOrderEditModel.getAssetStateQuality();
    }

    public List<SpinnerClassBE> getAuthorizesQualities() {
        return workOrderEditModel.getAuthorizeQuality();
    }

    public int getRowIdManten() {
        return rowMantenId;
    }

    public int getWorkOrderType() {
        return manten.getValue().type;
    }

    public int getAssetState() {
        return manten.getValue().assetStateId;
    }

    public int getTypeOfIntervention() {
        return manten.getValue().typeOfInterventionId;
    }

    public int getApplicant() {
        return manten.getValue().applicantId;
    }

    public int getWorkorderState() {
        return manten.getValue().workorderStateId;
    }

    public int getDepartment() {
        return manten.getValue().departmentId;
    }

    public int getPriority() {
        return manten.getValue().priorityId;
    }

    public int getAssetStateQuality() {
        return manten.getValue().assetStateQualityId;
    }

    public int getAuthorizeQuality() {
        return manten.getValue().authorizesQualityId;
    }

    public int getJustificationWorkOrder() {
        return manten.getValue().justificationWorkOrderId;
    }

    public int getInstallationStartStatus() {
        return manten.getValue().installationStartStatus;
    }

    public int getInstallationEndStatus() {
        return manten.getValue().installationEndStatus;
    }

    public String getInvestment() {
        return manten.getValue().investmentId;
    }

    public int getProjectId() {
        return manten.getValue().projectId;
    }

    public String getNmanten() {
        return manten.getValue().nmanten;
    }

    public boolean getClientNumberReadOnly() {
        return manten.getValue().clientNumberReadOnly;
    }

    /**
     * Reads the location currently displayed, which changeLocationSelect and getAndSetLocation
     * replace; throws if loadWorkOrderData has not run.
     */
    public double getLongitude() {
        return location.getValue().longitude;
    }

    public double getLatitude() {
        return location.getValue().latitude;
    }

    public int getBillingContractId() {
        return manten.getValue().billingContractId;
    }

    public int getContratorId() {
        return manten.getValue().contractorId;
    }

    public String getDateSig() {
        return manten.getValue().dateSig;
    }

    public boolean getIndividualConductive() {
        return manten.getValue().individualConductive;
    }

    public String[] getSignatureOptions() {
        // The option array is chosen by the Edi_bas_ot_firmas option.
        return ValoresGenerales.options.Edi_bas_ot_firmas ? getApplication().getResources().getStringArray(R.array.firmasArray) :
                getApplication().getResources().getStringArray(R.array.firmasArray2);
    }

    public String[] getAssetOptions() {
        // Starts from the base array and appends up to two entries, each time by copying into an
        // array one element longer.
        String[] values = getApplication().getResources().getStringArray(R.array.esmArray_1);
        // Substitution entry: added only when op_sustitucion_esm is on and the type is neither
        // GROUP nor CONDUCTIVE. With n base entries and both conditions met, the substitution
        // entry lands at index n and the change entry at index n + 1.
        if (ValoresGenerales.options.op_sustitucion_esm && manten.getValue().type != MantenBE.GROUP && manten.getValue().type != MantenBE.CONDUCTIVE) {
            String[] copy = new String[values.length + 1];
            System.arraycopy(values, 0, copy, 0, values.length);
            copy[values.length] = getApplication().getResources().getString(R.string.str_sustitucion_esm);
            values = copy;
        }

        // Change-asset entry: both options must equal 1 and the type must not be
        // OPENED_PREVENTIVE, CONDUCTIVE or GROUP. When only this condition holds it lands at index
        // n, so its position depends on the first check.
        if (ValoresGenerales.options.Edi_bas_ot_cambiar_esm == 1 && ValoresGenerales.options.Cambiar_equipo_ot == 1 && manten.getValue().type != MantenBE.OPENED_PREVENTIVE && manten.getValue().type != MantenBE.CONDUCTIVE && manten.getValue().type != MantenBE.GROUP) {
            String[] copy = new String[values.length + 1];
            System.arraycopy(values, 0, copy, 0, values.length);
            copy[values.length] = getApplication().getResources().getString(R.string.str_cambiar_esm);
            values = copy;
        }

        return values;
    }

    //endregion

    //region Methods

    public void getDocumentsFromBDD() {
        // Posted so it can be called from the download callback; the query uses the work order id,
        // row id, asset id and notice id of the loaded record.
        documentsBL.postValue(workOrderEditModel.getDocumentsByManten(manten.getValue().id, manten.getValue().rowId, manten.getValue().assetId, manten.getValue().noticeId));
    }

    public void getWorksFromBDD() {
        // After the works are set, saveDateIniFinManten recomputes the start and end from them, so
        // this must run after loadWorkOrderData has filled manten.
        worksBL.setValue(workOrderEditModel.getWorksByManten(manten.getValue().id, manten.getValue().rowId));

        saveDateIniFinManten();
    }

    public void getDowntimeFromBDD() {
        // Downtimes count toward the date range only under the EROM customer check, so only then
        // are the dates recomputed here.
        downtimesBL.setValue(workOrderEditModel.getDowntimesByManten(manten.getValue().id, manten.getValue().rowId));

        if (ValoresGenerales.isCustomerEROM())
            saveDateIniFinManten();
    }

    public void getMaterialsFromBDD() {
        materialsBL.setValue(workOrderEditModel.getMaterialsByManten(manten.getValue().id, manten.getValue().rowId));
    }

    public void getCountersFromBDD() {
        // Counters, and tools below, are looked up by work order id alone, without the row id.
        countersBL.setValue(workOrderEditModel.getCountersByManten(manten.getValue().id));
    }

    public void getToolsFromBDD() {
        toolsBL.setValue(workOrderEditModel.getToolsByManten(manten.getValue().id));
    }

    public void getEPIsFromBDD() {
        episBL.setValue(workOrderEditModel.getEpisByManten(manten.getValue().id, manten.getValue().rowId));
    }

    public boolean existsEpis() {
        // Asks the model whether EPIs for this work order are still unchecked.
        return workOrderEditModel.existsEpisByMantenNotChecked(manten.getValue().id, manten.getValue().rowId);
    }

    public void getSCSFromBDD() {
        scsBL.setValue(workOrderEditModel.getSCSByManten(manten.getValue().id, manten.getValue().rowId));
    }

    public void getServicesFromBDD() {
        servicesBL.setValue(workOrderEditModel.getServicesByManten(manten.getValue().id, manten.getValue().rowId));
    }

    public void getPausesFromBDD() {
        pausesBL.setValue(workOrderEditModel.getPausesByManten(manten.getValue().id, manten.getValue().rowId));
    }

    /**
     * Merges works and, under the EROM customer check, downtimes into one start/end pair, then
     * shows it and saves it for the row.
     */
    public void saveDateIniFinManten() {
        GIMCalendar ini = null;
        GIMCalendar fin = null;

        // The first entry sets both bounds. Each later entry replaces ini when its initialHour is
        // more recent than ini according to GIMCalendar.isMoreRecentWithTimeThan, and replaces fin
        // when the current fin is more recent than that entry's finalHour. A null hour on an entry
        // after the first throws, because methods are called on it.
        if (worksBL.getValue() != null)
            for (int i = 0; i < worksBL.getValue().size(); i++) {
                if (ini == null) {
                    ini = worksBL.getValue().get(i).initialHour;
                    fin = worksBL.getValue().get(i).finalHour;
                } else {
                    if (worksBL.getValue().get(i).initialHour.isMoreRecentWithTimeThan(ini))
                        ini = worksBL.getValue().get(i).initialHour;

                    if (fin.isMoreRecentWithTimeThan(worksBL.getValue().get(i).finalHour))
                        fin = worksBL.getValue().get(i).finalHour;
                }
            }

        // Runs after the works loop, so downtimes extend the same bounds; the first downtime sets
        // them only when there were no works.
        if (ValoresGenerales.isCustomerEROM() && downtimesBL.getValue() != null) {
            for (int i = 0; i < downtimesBL.getValue().size(); i++) {
                if (ini == null) {
                    ini = downtimesBL.getValue().get(i).initDowntime;
                    fin = downtimesBL.getValue().get(i).finalDowntime;
                } else {
                    if (downtimesBL.getValue().get(i).initDowntime.isMoreRecentWithTimeThan(ini))
                        ini = downtimesBL.getValue().get(i).initDowntime;

                    if (fin.isMoreRecentWithTimeThan(downtimesBL.getValue().get(i).finalDowntime))
                        fin = downtimesBL.getValue().get(i).finalDowntime;
                }
            }
        }

        // With no works and no counted downtimes, ini stays null and the dates loaded from the
        // record are left as they are. Otherwise the pair is shown and saved against the row id.
        if (ini != null) {
            DateHourIniFinBL dateIniFin = new DateHourIniFinBL(ini, fin);
            dateInitialFinalWorkOrder.setValue(dateIniFin);

            workOrderEditModel.saveDateIniFinManten(ini, fin, manten.getValue().rowId);
        }
    }

    public void loadWorkOrderData() {
        // The record is fetched with both ids, then rowMantenId is taken from it, so later
        // row-based queries use the row that was actually found.
        manten.setValue(workOrderEditModel.getWorkOrderData(mantenId, rowMantenId));
        rowMantenId = manten.getValue().rowId;

        // The asset position is the default location, matching option 0 of changeLocationSelect.
        location.setValue(new LocationBL(manten.getValue().assetLongitude, manten.getValue().assetLatitude, LocationBL.LOCATION_ASSET));

        // The stored dates are shown first; getWorksFromBDD below may replace them with the range
        // computed from the works.
        DateHourIniFinBL dateIniFin = new DateHourIniFinBL(manten.getValue().initDate, manten.getValue().finalDate);
        dateInitialFinalWorkOrder.setValue(dateIniFin);

        isInitWork.setValue(workOrderEditModel.isInitWork(manten.getValue().rowId));
        isClosedWorkOrder.setValue(manten.getValue().isClosed);

        // Pauses, works and downtimes load last because they read manten's ids. Downtimes come
        // after works, so that under the EROM customer check saveDateIniFinManten sees both lists.
        getPausesFromBDD();
        getWorksFromBDD();
        getDowntimeFromBDD();
    }

    /**
     * 0 selects the asset, 1 the work order and 2 the work center; any other option leaves the
     * current location as it is. Each LocationBL is built with longitude first, then latitude.
     */
    public void changeLocationSelect(int option) {
        switch (option) {
            case 0:
                location.setValue(new LocationBL(manten.getValue().assetLongitude, manten.getValue().assetLatitude, LocationBL.LOCATION_ASSET));
                break;
            case 1:
                location.setValue(new LocationBL(manten.getValue().workOrderLongitude, manten.getValue().workorderLatitude, LocationBL.LOCATION_MANTEN));
                break;
            case 2:
                location.setValue(new LocationBL(manten.getValue().workcenterLongitude, manten.getValue().workCenterLatitude, LocationBL.LOCATION_WORKCENTER));
                break;
        }
    }

    /**
     * Reads one GPS fix and writes it to whichever location type is displayed, so the user first
     * picks the target with changeLocationSelect. When canGetLocation is false, nothing is read,
     * stored or shown.
     */
    public void getAndSetLocation() {
        GPSTracker gpsTracker = new GPSTracker(ValoresGenerales.appContext);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            // A latitude or longitude of zero is treated as no fix and reported with the
            // coordinates-not-obtained message.
            if (latitude != 0 && longitude != 0 && longitude != 0 && latitude != 0) {
                switch (location.getValue().typeLocation) {
                    case LocationBL.LOCATION_ASSET:
                        manten.getValue().assetLatitude = latitude;
                        manten.getValue().assetLongitude = longitude;
                        location.setValue(new LocationBL(manten.getValue().assetLongitude, manten.getValue().assetLatitude, LocationBL.LOCATION_ASSET));

                        // Asset coordinates go to the local table first. The server update is
                        // attempted only when the device is online and offline mode is off;
                        // otherwise the saved-locally message is shown.
                        ContentValues cvMaquina = new ContentValues();
                        cvMaquina.put("CC_LATITUD", latitude);
                        cvMaquina.put("CC_LONGITUD", longitude);
                        workOrderEditModel.saveCoordenatesAsset(cvMaquina, manten.getValue().assetId);

                        if (FunctionsUtil.isOnline() && !ValoresGenerales.modoOffline) {
                            setShowProgressDialog(true);
                            // The callback may run off the main thread, so it uses the post
                            // variants for both the dialog and the message.
                            workOrderEditModel.saveCoordinatesServer(location.getValue().typeLocation, manten.getValue().assetId, latitude, longitude, success -> {
                                postShowProgressDialog(false);
                                if (success)
                                    setErrorMsg(getApplication().getResources().getString(R.string.str_ok_coordenadas_maquina));
                                else
                                    setErrorMsg(getApplication().getResources().getString(R.string.str_error_coordenadas));
                            });
                        } else
                            setErrorMsg(getApplication().getResources().getString(R.string.str_guardado_local));
                        break;
                    case LocationBL.LOCATION_MANTEN:
                        manten.getValue().workorderLatitude = latitude;
                        manten.getValue().workOrderLongitude = longitude;
                        location.setValue(new LocationBL(manten.getValue().workOrderLongitude, manten.getValue().workorderLatitude, LocationBL.LOCATION_MANTEN));

                        // Work order coordinates are stored only locally, keyed by mantenId, with
                        // no server call and no message.
                        ContentValues cvOT = new ContentValues();
                        cvOT.put("LATITUD", latitude);
                        cvOT.put("LONGITUD", longitude);
                        workOrderEditModel.saveCoordenates(cvOT, mantenId);
                        break;
                    case LocationBL.LOCATION_WORKCENTER:
                        manten.getValue().workCenterLatitude = latitude;
                        manten.getValue().workcenterLongitude = longitude;
                        location.setValue(new LocationBL(manten.getValue().workcenterLongitude, manten.getValue().workCenterLatitude, LocationBL.LOCATION_WORKCENTER));

                        // Work center coordinates follow the same local-then-server path as the
                        // asset, keyed by workplaceId and using the work center success message.
                        ContentValues cvCentro = new ContentValues();
                        cvCentro.put("CC_LATITUD", latitude);
                        cvCentro.put("CC_LONGITUD", longitude);
                        workOrderEditModel.saveCoordenatesWorkplace(cvCentro, manten.getValue().workplaceId);

                        if (FunctionsUtil.isOnline() && !ValoresGenerales.modoOffline) {
                            setShowProgressDialog(true);
                            workOrderEditModel.saveCoordinatesServer(location.getValue().typeLocation, manten.getValue().workplaceId, latitude, longitude, success -> {
                                postShowProgressDialog(false);
                                if (success)
                                    setErrorMsg(getApplication().getResources().getString(R.string.str_ok_coordenadas_centro));
                                else
                                    setErrorMsg(getApplication().getResources().getString(R.string.str_error_coordenadas));
                            });
                        } else
                            setErrorMsg(getApplication().getResources().getString(R.string.str_guardado_local));

                        break;
                }
            } else
                setErrorMsg(getApplication().getResources().getString(R.string.str_err_coordinates_not_obtained));
            // Reached only on the branch where canGetLocation was true, after any of the outcomes
            // above.
            gpsTracker.stopUsingGPS();
        }
    }

    public void loadIsInitWork() {
        // Re-reads the model's work-started state for the loaded row without reloading the rest.
        isInitWork.setValue(workOrderEditModel.isInitWork(manten.getValue().rowId));
    }

    /**
     * Obtiene las coordenadas actuales del usuario para la etapa de edición de la OT indicada
     *
     * @param etapaEdicion Etapa en la que el técnico se encuentra
     */
    public void saveCoordenates(String etapaEdicion) {
        // Runs only when the geolocation agreement is not required or has been accepted
        // (aceptacionEula equal to 1).
        if (!ValoresGenerales.options.acuerdoGeoposicionEULA || ValoresGenerales.options.aceptacionEula == 1) {
            HashMap<String, Double> coordenadas = FunctionsUtil.getCurrentLocationCoordenates(ValoresGenerales.appContext);
            if (!coordenadas.isEmpty()) {
                ContentValues cv = new ContentValues();

                double latitude = 0, longitude = 0;
                // If either key is missing, both coordinates stay 0.
                if (coordenadas.get("Latitude") != null && coordenadas.get("Longitude") != null) {
                    latitude = coordenadas.get("Latitude");
                    longitude = coordenadas.get("Longitude");
                }

                // The stage chooses the column pair: "Client", "Oper", or anything else, including
                // the empty string that processWorkOrder passes when closing, which maps to the
                // close columns.
                if (etapaEdicion.equals("Client")) {
                    cv.put("CLIENT_LONGITUD", longitude);
                    cv.put("CLIENT_LATITUD", latitude);
                } else if (etapaEdicion.equals("Oper")) {
                    cv.put("OPER_LONGITUD", longitude);
                    cv.put("OPER_LATITUD", latitude);
                } else {
                    cv.put("CierreOT_LONGITUD", longitude);
                    cv.put("CierreOT_LATITUD", latitude);
                }
            }
        }
    }

    public void downloadDocumentsFromServer() {
        setShowProgressDialog(true);
        // Uses workOrderAssets as the asset list. On success the local documents are reloaded; on
        // failure a download error is posted.
        workOrderEditModel.downloadDocumentsFromServer(manten.getValue().id, manten.getValue().assetId, manten.getValue().workOrderAssets, success -> {
            postShowProgressDialog(false);
            if (success)
                getDocumentsFromBDD();
            else
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_descarga_documentos));
        });
    }

    public void deleteSCSById(int id) {
        // Deletes locally, then reloads the SCS list so the screen shows the removal.
        workOrderEditModel.deleteSCSById(id);
        getSCSFromBDD();
    }

    public void getAndShowSelectedSCSAverageTime() {
        // When connected, the average time comes from the server; otherwise it comes from local
        // data. In both cases a non-empty result is shown through errorMsg and an empty one shows
        // nothing.
        if (FunctionsUtil.hasInternetConnection()) {
            setShowProgressDialog(true);
            workOrderEditModel.downloadAverageTimeFromServer(manten.getValue().idSCS, response -> {
                postShowProgressDialog(false);
                if (!response.equals(""))
                    errorMsg.postValue(response);
            });
        } else {
            String res = workOrderEditModel.getAverageTimeOffline(manten.getValue().idSCS);
            if (!res.equals(""))
                errorMsg.postValue(res);
        }
    }

    //region Filtros
    public void setmFiltroDNI(String DNI) {
        mFiltroDNI = DNI;
    }

    public void setmFiltroSecuenArbolDepartamental(String secuenArbolDepartamental) {
        mFiltroSecuenArbolDepartamental = secuenArbolDepartamental;
    }

    public void setmFiltroArbolFuncional(String arbolFuncional) {
        mFiltroArbolFuncional = arbolFuncional;
    }

    public void setmFiltroEstado(int estado) {
        mFiltroEstado = estado;
    }

    public void setmFiltrarPorDniCompleto(boolean completo) {
        mFiltrarPorDniCompleto = completo;
    }

    public void setSendFilesAWS(int option) {
        // Uses setValue, so it must be called on the main thread; the callbacks in this class post
        // to sendFilesAWS directly instead.
        sendFilesAWS.setValue(option);
    }

    public void desactivarFiltros() {
        // Restores the values the fields start with.
        mFiltroDNI = "";
        mFiltroSecuenArbolDepartamental = "";
        mFiltroArbolFuncional = "";
        mFiltroEstado = -1;
        mFiltrarPorDniCompleto = false;
    }
    //endregion

    //region CheckList
    private int[] idList;
    /**
     * Parameter ids, used by updateSelectedOperation as the default target set when the caller
     * passes an empty list.
     */
    private List<Integer> totalIdList;
    /**
     * Handed to the screen by getTotalIdsOnlyParameters.
     */
    private List<Integer> totalIdsOnlyParameters;
    /**
     * The current page window over idList: initialOperation is the first index and finalOperation
     * is one past the last, so a full page spans exactly NUM_OPERATIONS entries.
     */
    private int initialOperation, finalOperation;

    public void loadCheckList() {
        // Caption ids for the whole checklist; the paging windows index into this array.
        idList = workOrderEditModel.getOperationsCaptions(mantenId);

        //El totalIdList se carga porque es donde se encuentra los ids de los parametros, el segundo index del array del idList.
        totalIdList = workOrderEditModel.getOperationsParameters(mantenId);
        //El totalIdsOnlyParameters se refiere a los registros en la bbdd que sean parametros.
        totalIdsOnlyParameters = workOrderEditModel.getOperationsOnlyParameters(mantenId);

        if (idList != null) {
            // Each page holds NUM_OPERATIONS ids, and the first window runs from 0 to min(length,
            // NUM_OPERATIONS). When idList is null, none of the paging fields are set.
            if (idList.length <= NUM_OPERATIONS) {
                initialOperation = 0;
                finalOperation = idList.length;
            } else {
                initialOperation = 0;
                finalOperation = NUM_OPERATIONS;
            }

            getOperationsByPages();
        }
    }

    public MutableLiveData<List<OperationBL>> getOperationDataData() {
        return operationData;
    }

    public List<Integer> getTotalIdsOnlyParameters() {
        return totalIdsOnlyParameters;
    }

    public void getOperationsByPages() {
        // The dialog is shown and hidden with setValue around a synchronous query on the calling
        // thread, while the result itself is posted.
        setShowProgressDialog(true);

        boolean last = false;
        // The window end is exclusive, so on the last page it points past the array; it is stepped
        // back to the final index and last is set. With 12 ids, the window 10–12 sends idList[10]
        // and idList[11] with last true, while 0–5 sends idList[0] and idList[5], the first id of
        // the next page, with last false.
        int lastOperation = finalOperation;

        if (lastOperation == idList.length) {
            lastOperation--;
            last = true;
        }

        // Every page query also carries the current filters, so a filter change applies from the
        // next page load.
        operationData.postValue(workOrderEditModel.getOperationsByPages(mantenId, rowMantenId, idList[initialOperation], idList[lastOperation], last, mFiltroEstado, mFiltroDNI, mFiltrarPorDniCompleto,
                mFiltroSecuenArbolDepartamental, mFiltroArbolFuncional));

        setShowProgressDialog(false);
    }

    public void nextPage() {
        if (finalOperation < idList.length) {
            initialOperation = finalOperation;
            // Moves the window forward by NUM_OPERATIONS and clamps the end to idList.length. With 12
            // ids, 5–10 becomes 10–12.
            finalOperation = finalOperation + NUM_OPERATIONS;

            if (finalOperation > idList.length)
                finalOperation = idList.length;

            getOperationsByPages();
        }
    }

    public void previousPage() {
        // Steps back by NUM_OPERATIONS, reusing the old start as the new end. With 12 ids, 10–12
        // becomes 5–10, which restores a full page; the clamp keeps the start from going below 0.
        if (initialOperation > 0) {
            finalOperation = initialOperation;
            initialOperation = initialOperation - NUM_OPERATIONS;

            if (initialOperation < 0)
                initialOperation = 0;

            getOperationsByPages();
        }
    }

    public boolean hasNextPage() {
        // hasNextPage and hasPreviousPage mirror the guards in nextPage and previousPage; they
        // read idList, so loadCheckList must have filled it.
        return finalOperation < idList.length;
    }

    public boolean hasPreviousPage() {
        return initialOperation > 0;
    }

    public String getTextPages() {
        // Both figures are ceiling divisions by NUM_OPERATIONS, and the current page is derived from
        // the window end. With 12 ids the total is 3, and ends of 5, 10 and 12 give pages 1, 2 and
        // 3, so the middle page reads "2/3".
        int regTotal = idList.length / NUM_OPERATIONS;
        if (idList.length % NUM_OPERATIONS > 0)
            regTotal++;

        int pagActual = finalOperation / NUM_OPERATIONS;
        if (finalOperation % NUM_OPERATIONS > 0)
            pagActual++;

        return pagActual + "/" + regTotal;
    }

    public void updateSelectedOperation(int selectedId, String selectedValue, List<Integer> totalIds) {
        // An empty list from the caller selects the default targets. Under the XuntaGalicia
        // customer check the update is by range over the operations currently shown; otherwise it
        // covers all parameter ids from loadCheckList. A non-empty list is used as given. The
        // current page is then reloaded so the change shows.
        if (totalIds.isEmpty()) {
            if (ValoresGenerales.isCustomerXuntaGalicia())
                workOrderEditModel.updateSelectedOperationByRange(selectedId, selectedValue, operationData.getValue());
            else
                workOrderEditModel.updateSelectedOperation(selectedId, selectedValue, totalIdList);
        } else
            workOrderEditModel.updateSelectedOperation(selectedId, selectedValue, totalIds);

        getOperationsByPages();
    }
    //endregion

    public boolean processWorkOrder(int flowCode) {
        // Every flow except OPEN first saves manten and the date pair locally. A true result from
        // saveWorkOrderData is handled as a failed save and stops the flow with the save-error
        // message. The return value is true on every path; outcomes arrive through errorMsg and
        // the other LiveData.
        switch (flowCode) {
            case WO_PROCESS_CODE_SAVE:
                // After a good local save, an online save follows only when offline mode is off
                // and the device is online, and the screen stays open; otherwise the saved-locally
                // message is shown.
                if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                else {
                    if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline())
                        saveWOOnline(false);
                    else
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_guardado_local));
                }
                break;
            case WO_PROCESS_CODE_CLOSE:
                if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                else if (canCloseWorkingOrder() && dataIsValid(WO_PROCESS_CODE_CLOSE)) {
                    // Records coordinates for the close stage (the empty string maps to the close
                    // columns).
                    saveCoordenates("");

                    int resCloseOT = workOrderEditModel.closeOT(manten.getValue().rowId);
                    // closeOT returns 0 on success; any other value is an error code that
                    // mensajesErrorCerrarOt turns into a message.
                    if (resCloseOT == 0) {
                        postProcessWorkingOrderClosing(); //Performs validations and / or operations depending on the client after closing the OT
                        // Uses setValue because this path runs on the calling thread;
                        // finishEdition then closes the screen.
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_ot_cerrada));
                        finishEdition.setValue(true);
                    } else
                        setErrorMsg(FunctionsUtil.mensajesErrorCerrarOt(resCloseOT));
                }
                break;
            case WO_PROCESS_CODE_SEND:
                // Send checks connectivity only, not offline mode, unlike CLOSE_SEND.
                if (FunctionsUtil.isOnline()) {
                    if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                    else {
                        if (dataIsValid(WO_PROCESS_CODE_SEND))
                            sendWO();
                    }
                } else
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_no_internet));
                break;
            case WO_PROCESS_CODE_CLOSE_SEND:
                // Requires connectivity and offline mode off before anything is saved. Closing and
                // sending then run back to back, and whether the screen closes is decided in
                // sendWO's callback.
                if (FunctionsUtil.isOnline() && !ValoresGenerales.modoOffline) {
                    if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                    else if (canCloseWorkingOrder() && dataIsValid(WO_PROCESS_CODE_CLOSE_SEND)) {
                        saveCoordenates("");
                        int resCloseOT = workOrderEditModel.closeOT(manten.getValue().rowId);
                        if (resCloseOT == 0) {
                            postProcessWorkingOrderClosing(); //Performs validations and / or operations depending on the client after closing the OT

                            sendWO();
                        } else
                            setErrorMsg(FunctionsUtil.mensajesErrorCerrarOt(resCloseOT));
                    }
                } else
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_no_internet));
                break;
            case WO_PROCESS_CODE_PDA_PDA:
                // The transfer to another device is attempted only when online and after a good
                // local save.
                if (FunctionsUtil.isOnline()) {
                    if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                    else
                        PDA_PDA();
                } else
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_no_internet));

                setShowProgressDialog(false);
                break;
            case WO_PROCESS_CODE_PRINT:
                if (FunctionsUtil.isOnline()) {
                    // Printing also saves first and requires connectivity; the file is downloaded
                    // in printWO's callback.
                    if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                    else
                        printWO();
                } else
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_no_internet));
                break;
            case WO_PROCESS_CODE_OPEN:
                // Reopens the work order by row id and, if the model reports success, reloads
                // everything so that isClosedWorkOrder and the dates refresh. No local save
                // happens first.
                if (workOrderEditModel.openWO(manten.getValue().rowId))
                    loadWorkOrderData();

                setShowProgressDialog(false);
                break;
            case WO_PROCESS_CODE_SEND_EMAIL:
                if (FunctionsUtil.isOnline()) {
                    // Emailing saves first and requires connectivity; the address used is the
                    // contact email already held in manten.
                    if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                    else
                        sendEmail();
                } else
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_no_internet));
                break;
            case WO_PROCESS_CODE_SAVE_AND_EXIT:
                // Like SAVE, but the screen is left: at once after a local-only save, or through
                // saveWOOnline(true)'s callback when online.
                if (workOrderEditModel.saveWorkOrderData(manten.getValue(), dateInitialFinalWorkOrder.getValue()))
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                else {
                    if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline())
                        saveWOOnline(true);
                    else {
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_guardado_local));

                        finishEdition.setValue(true);
                    }
                }
                break;
        }

        return true;
    }

    private void sendEmail() {
        // An empty response means the email was sent; any other response shows a fixed error text
        // instead of the response itself.
        setShowProgressDialog(true);

        workOrderEditModel.sendEmail(mantenId, manten.getValue().customerContactEmail, response -> {
            postShowProgressDialog(false);

            if (response.equals(""))
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_email_enviado));
            else
                errorMsg.postValue("Error Email");
        });
    }

    /**
     * On success, with AWS enabled, the screen is asked to upload documents with code 4; otherwise
     * sendPDA is raised directly. Failures only show the transfer error.
     */
    private void PDA_PDA() {
        setShowProgressDialog(true);

        workOrderEditModel.PDA_PDA(mantenId, rowMantenId, manten.getValue().type, success -> {
            postShowProgressDialog(false);

            if (success) {
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_guardo_correcto));

                if (ValoresGenerales.options.AWS)
                    sendFilesAWS.postValue(4);
                else
                    sendPDA.postValue(true);
            } else
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_pda_pda));
        });
    }

    /**
     * The callback's value encodes the outcome: -1 means sent, 0 means failure, and any other
     * value is taken as a new work order id.
     */
    private void sendWO() {
        setShowProgressDialog(true);

        workOrderEditModel.sendWO(mantenId, rowMantenId, manten.getValue().type, newMantenId -> {
            postShowProgressDialog(false);

            if (newMantenId != -1) {
                if (newMantenId == 0)
                    setErrorMsg(getApplication().getResources().getString(R.string.str_error_envio));
                else {
                    // mantenId changes to the returned id and the record is reloaded. The reload
                    // is posted to the main looper because loadWorkOrderData uses setValue, which
                    // LiveData allows only on the main thread. The send-error message is still
                    // shown in this case.
                    mantenId = newMantenId;

                    new Handler(Looper.getMainLooper()).post(this::loadWorkOrderData);

                    setErrorMsg(getApplication().getResources().getString(R.string.str_error_envio));
                }
            } else {
                setErrorMsg(getApplication().getResources().getString(R.string.str_se_enviado_correctamente));

                // With AWS enabled the screen is asked to upload first (code 3) and closes after
                // the upload; otherwise it closes at once.
                if (ValoresGenerales.options.AWS)
                    sendFilesAWS.postValue(3);
                else
                    finishEdition.postValue(true);
            }
        });
    }

    /**
     * salir decides whether the screen closes after a successful online save: true gives AWS code
     * 1 or a direct finishEdition, false gives AWS code 2 or nothing.
     */
    private void saveWOOnline(boolean salir) {
        setShowProgressDialog(true);

        workOrderEditModel.saveWOOnline(mantenId, rowMantenId, manten.getValue().type, success -> {
            postShowProgressDialog(false);

            if (success) {
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_guardo_correcto));

                if (ValoresGenerales.options.AWS)
                    if (salir)
                        sendFilesAWS.postValue(1);
                    else
                        sendFilesAWS.postValue(2);
                else if (salir)
                    finishEdition.postValue(true);

            } else
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_guardar_ot));
        });
    }

    private void printWO() {
        setShowProgressDialog(true);

        // A non-empty response is split on "--". Part 1 is passed as the first argument to
        // Download_Archivo and part 0 as the second, and part 0 is also the path handed to the
        // screen through setFile. Download_Archivo returning "1" counts as success.
        workOrderEditModel.printWO(mantenId, response -> {
            if (!response.equals("")) {
                String[] nombreFichero = response.split("--");
                String downloadSuccess = FunctionsUtil.Download_Archivo(nombreFichero[1], nombreFichero[0]);
                postShowProgressDialog(false);

                if (downloadSuccess.equals("1"))
                    setFile(nombreFichero[0]);
                else
                    errorMsg.postValue(getApplication().getResources().getString(R.string.str_no_descarga_archivo) + " (" + nombreFichero[0] + ")!");
            } else {
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_no_descarga_archivo));
                postShowProgressDialog(false);
            }
        });
    }

    //region Validations

    private boolean canCloseWorkingOrder() {
        // There are two permission models. Under the EULEN and TESTAHOME customer checks, closing
        // depends on the work order type and the matching per-type option, with no message when
        // refused. For everyone else a single option decides, with a no-permission message when
        // refused.
        boolean can = false;

        if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTESTAHOME()) {
            if ((ValoresGenerales.options.cerrarOTCorrectiva == 1) && (manten.getValue().type == MantenBE.OPENED_CORRECTIVE))
                can = true;
            else if ((ValoresGenerales.options.cerrarOTPreventiva == 1) && (manten.getValue().type == MantenBE.OPENED_PREVENTIVE ||
                    manten.getValue().type == MantenBE.GROUP || manten.getValue().type == MantenBE.CONDUCTIVE))
                can = true;
        } else {
            if (ValoresGenerales.options.canCloseWorkingOrders)
                can = true;
            else
                setErrorMsg(getApplication().getResources().getString(R.string.str_no_tiene_permisos));
        }

        // The extra checks run only after permission is granted; the SCS check returns false with
        // its own message.
        if (can) {
            //Validar que se han añadido el SCS cuando la ot es correctiva para temansa
            if (ValoresGenerales.isCustomerTEMANSA() && manten.getValue().type != MantenBE.OPENED_PREVENTIVE &&
                    manten.getValue().type != MantenBE.CONDUCTIVE && manten.getValue().type != MantenBE.GROUP) {
                // An SCS that is null, empty or "0" counts as not added.
                if (manten.getValue().SCS == null || manten.getValue().SCS.equals("") || manten.getValue().SCS.equals("0")) {
                    errorMsg.setValue(getApplication().getResources().getString(R.string.msg_must_add_scs));
                    return false;
                }
            }

            //Validar que la fecha final de la OT está dentro del periodo de cierre de OT's, por otra parte acciona
            else if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
                // A missing end date is checked as today. Calendar.MONTH is zero-based, which
                // matches the way validaPeriodoCierre passes it back into Calendar.set.
                Calendar fechaFin = dateInitialFinalWorkOrder.getValue().fin == null ? Calendar.getInstance()
                        : dateInitialFinalWorkOrder.getValue().fin.getCalendar();

                if (!validaPeriodoCierre(fechaFin.get(Calendar.DAY_OF_MONTH),
                        fechaFin.get(Calendar.MONTH),
                        fechaFin.get(Calendar.YEAR)))
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_fecha_fuera_cierre_facturacion));

            }
        }

        return can;
    }

    /**
     * Accepts a date (month zero-based, as in Calendar) unless it falls before a cut-off: the 1st
     * of the current month once today is past the closing day DAFIObject.PERIODO_CIERRE, otherwise
     * the 1st of the previous month. For example, the 15th of last month passes on or before the
     * closing day and fails after it; a date two months back always fails, and future dates always
     * pass.
     */
    public boolean validaPeriodoCierre(int _dia, int _mes, int _anno) {
        boolean _todoOk = false;
        Calendar now = Calendar.getInstance();

        // All compared calendars are set to 12:00:00, so the comparison works by day. On the
        // closing day itself, now equals nowDiaX because both share the same time, so after() is
        // false and the previous month is still allowed.
        now.set(Calendar.HOUR_OF_DAY, 12);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);

        // Obtiene la fecha de 12 del dia actual
        Calendar nowDia1 = (Calendar) now.clone();
        Calendar nowDiaX = (Calendar) now.clone();

        // Dia 1 del mes actual
        nowDia1.set(Calendar.DAY_OF_MONTH, 1);
        // El dia de cierre de facturacion del mes actual
        nowDiaX.set(Calendar.DAY_OF_MONTH, DAFIObject.PERIODO_CIERRE);
        // Obtenemos el dia, mes y año de la MT, a las 12:00:00.
        Calendar fecha = Calendar.getInstance();
        fecha.set(_anno, _mes, _dia, 12, 0, 0);

        if (now.after(nowDiaX)) {
            // Hemos pasado el día X de facturación. Se admite desde el día 1 del mes actual
            if (fecha.before(nowDia1)) // Está en meses anteriores
                return _todoOk; //False

            _todoOk = true;
        } else {
            // No hemos pasado el día X de facturación. Se admite desde el día 1 del mes anterior
            Calendar nowDia1MesAnt = (Calendar) nowDia1.clone();
            // Calendar.add rolls the year back too, so in January the cut-off becomes the 1st of
            // the previous December.
            nowDia1MesAnt.add(Calendar.MONTH, -1);
            if (fecha.before(nowDia1MesAnt)) // Está en meses anteriores
                return _todoOk; //False

            _todoOk = true;
        }

        return _todoOk;
    }

    //endregion

    public void createNewWorkOrder() {
        // The initial state depends on the customer: a preselected state looked up with "1" for
        // the first group of checks, the predefined state for the REAL_PLAZA check, and 0
        // otherwise. The state table is opened only for this lookup and closed before anything
        // else.
        ESTADO_OTTable estadoOTTable = new ESTADO_OTTable(ValoresGenerales.appContext);
        estadoOTTable.open();

        int workorderStateId = 0;
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerSCOTTISHPOWER() ||
                ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerTESTAHOME() || ValoresGenerales.isCustomerENFRIO())
            workorderStateId = Integer.parseInt(FunctionsUtil.estado_ot_preseleccionado(estadoOTTable, "1"));
        else if (ValoresGenerales.isCustomerREAL_PLAZA())
            workorderStateId = estadoOTTable.getID_EstadoPredefinido();

        estadoOTTable.close();

        int id_CorrecDePreven = 0;
        // Only the TESTAHOME customer check fills id_CorrecDePreven from the intervention table;
        // every other customer passes 0.
        if (ValoresGenerales.isCustomerTESTAHOME()) {
            INTERVTable intervTable = new INTERVTable(ValoresGenerales.appContext);
            intervTable.open();
            id_CorrecDePreven = intervTable.getID_CorrecDePreven();
            intervTable.close();
        }

        // The new order reuses the asset, workplace and building, and prefixes the description.
        // With nmanten "A12" and description "Leak", the new description is "[OTC -> A12]: Leak".
        MantenBE mantenBE = new MantenBE(manten.getValue().assetId, manten.getValue().workplaceId,
                String.format("[OTC -> %s]: %s", manten.getValue().nmanten, manten.getValue().description), manten.getValue().building, workorderStateId, id_CorrecDePreven);
        mantenBE.rowId = workOrderEditModel.createNewWorkOrder(mantenBE, manten.getValue().assetComponent);

        // A positive row id means the local insert worked. Only then is the order sent to the
        // server, on a plain background thread, so every result goes back through postValue.
        if (mantenBE.rowId > 0) {
            setShowProgressDialog(true);

            new Thread(() -> {
                GIMManagerBL gimBL = new GIMManagerBL();
                WSResult resultWS = gimBL.createMaintenanceInServer(mantenBE.rowId, false, false, true);

                // On success, the local row id and the server's integer result are passed to
                // borrarOT; the server message is shown in either case.
                if (resultWS.isSuccessful()) {
                    FunctionsUtil.borrarOT(mantenBE.rowId, resultWS.getIntResult(), getApplication());
                }

                errorMsg.postValue(resultWS.getResultMessage());

                postShowProgressDialog(false);
            }).start();
        }
    }

    public void deleteOT() {
        // Removes the work order using both ids, then closes the screen.
        FunctionsUtil.borrarOT(rowMantenId, mantenId, ValoresGenerales.appContext);

        setFinishEdition();
    }

    /**
     * Customer-specific messages come first, then shared ones; any non-empty result blocks the
     * flow and is shown whole. An exception from any validator, such as one reading a null field,
     * aborts validation with the generic not-validated message and is logged.
     */
    private boolean dataIsValid(int flowcode) {
        String isValid = "";

        try {
            isValid = validateClientPersonalizedData(flowcode) + validateAllClientsData(flowcode);
        } catch (Exception ex) {
            setErrorMsg(getApplication().getResources().getString(R.string.str_no_validated));
            FunctionsUtil.generateExceptionLog(ex);

            return false;
        }

        if (isValid.isEmpty())
            return true;
        else {
            setErrorMsg(isValid);
            return false;
        }
    }

    /**
     * Validaciones personalizadas de cada cliente
     *
     * @param flowCode Código para saber que proceso es el validar
     * @return Mensajes de error concatenados; vacío si los datos son válidos
     */
    protected String validateClientPersonalizedData(int flowCode) {
        // The customer comes from the "customer" shared preference, mapped onto the Clientes enum.
        // An empty or unknown value makes valueOf throw, the exception is logged, and no
        // customer-specific rule applies, so the result stays empty.
        Clientes cliente = null;
        String isValid = "";

        try {
            cliente = Clientes.valueOf(ValoresGenerales.sharedPrefs.getString("customer", ""));
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog("Si salta es porque en el vector no encuentra el cliente que tenemos en el Customer");
        }

        if (cliente != null) {
            // Each validator returns text that is appended here. dataIsValid treats an empty total
            // as valid, so a check passes by returning an empty string.
            switch (cliente) {
                case ACCIONA_MEXICO:
                case ACCIONA_QATAR:
                case ACCIONA:
                    //Valida que la OT tenga síntoma, causa y solución
                    if (ValoresGenerales.options.isEROM() && (flowCode == WO_PROCESS_CODE_CLOSE_SEND ||
                            flowCode == WO_PROCESS_CODE_SEND)) {
                        // Symptom, cause and solution are required only when the EROM option is on
                        // and the flow sends.
                        isValid += MantenDataValidation.validarSintomaCausaSolucion(manten.getValue().id, manten.getValue().sintomaBandera);
                    }

                    // The first argument is true only for CLOSE and SEND, not for CLOSE_SEND. The
                    // validator also receives both dates from dateInitialFinalWorkOrder, which
                    // must be set.
                    isValid += MantenDataValidation.validarAccionaErom((flowCode == WO_PROCESS_CODE_CLOSE || flowCode == WO_PROCESS_CODE_SEND), manten.getValue().id,
                            manten.getValue().rowId, manten.getValue().workorderStateId, dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin,
                            manten.getValue().typeOfInterventionId, manten.getValue().type, manten.getValue().typeOfIncidentId, manten.getValue().cecoId);

                    if ((flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE || flowCode == WO_PROCESS_CODE_SEND)) {
                        isValid += MantenDataValidation.validarTiempoParo(manten.getValue().id, manten.getValue().rowId);
                    }

                    // The priority and contract-service checks apply to closing flows; the
                    // description check below also applies to SEND. All three run only without the
                    // EROM option and only for the three corrective types.
                    if ((flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) && !ValoresGenerales.options.isEROM() &&
                            (manten.getValue().type == MantenBE.OPENED_CORRECTIVE || manten.getValue().type == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE
                                    || manten.getValue().type == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE)) {
                        //Se valida la prioridad
                        isValid += MantenDataValidation.validarPrioridad(manten.getValue().priorityId);
                    }


                    if ((flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE || flowCode == WO_PROCESS_CODE_SEND) && !ValoresGenerales.options.isEROM() &&
                            (manten.getValue().type == MantenBE.OPENED_CORRECTIVE || manten.getValue().type == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE
                                    || manten.getValue().type == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE)) {
                        //Se valida la descripcion
                        isValid += MantenDataValidation.validarDescripcionOT(manten.getValue().description);
                    }

                    if ((flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) && !ValoresGenerales.options.isEROM() &&
                            (manten.getValue().type == MantenBE.OPENED_CORRECTIVE || manten.getValue().type == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE
                                    || manten.getValue().type == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE)) {
                        //Se validan los servicios por contrato
                        isValid += MantenDataValidation.validarServiciosPorContrato(manten.getValue().id, manten.getValue().rowId);
                    }
                    break;
                case ENFRIO:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        // A project id of 0 or less counts as no project selected.
                        if (manten.getValue().projectId <= 0)
                            isValid += ValoresGenerales.appContext.getString(R.string.str_msg_must_select_project) + " \n";
                    }
                    break;
                case QUIRONSALUD:
                    // Applies only to types listed in MantenDataValidation.CORRECTIVOS and only to
                    // closing flows; ids are passed as strings.
                    if (MantenDataValidation.CORRECTIVOS.contains(manten.getValue().type) && (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE)) {
                        //validamos la descripcion del trabajo
                        isValid += MantenDataValidation.validarDescripcionTrabajos(manten.getValue().jobDescription, manten.getValue().type);
                        //validar tipo incidencia
                        isValid += MantenDataValidation.validarTipoIncidencia(String.valueOf(manten.getValue().typeOfIncidentId));
                        //Validamos si el tipo de incidencia tiene hojas asociadas
                        isValid += MantenDataValidation.validarTipoIncidenciaTieneHojas(String.valueOf(manten.getValue().typeOfIncidentId));
                    }
                    break;
                case MONCOBRA:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {

                        //Se valida la descripción de los trabajos
                        isValid += MantenDataValidation.validarDescripcionTrabajos(manten.getValue().jobDescription, manten.getValue().type);
                    }
                    break;
                case TEMANSA:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE || flowCode == WO_PROCESS_CODE_SEND) {
                        //validando las fechas
                        isValid += MantenDataValidation.validarFechaInicioAndFechaFin(dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);
                        //validamos el estado del esm
                        isValid += MantenDataValidation.validarEstadoESM(String.valueOf(manten.getValue().assetStateId));
                        //Validamos el estado de la OT
                        isValid += MantenDataValidation.validarEstadoOT(String.valueOf(manten.getValue().workorderStateId));
                        //Validar las observaciones del usuario
                        isValid += MantenDataValidation.validarObservaciones(manten.getValue().observations);
                    }
                    break;
                case CHOCO_VALOR:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //Validar tiempo de paro
                        isValid += MantenDataValidation.validarTiempoParo(manten.getValue().id, manten.getValue().rowId);
                    }
                    break;
                case GEINSTAL:
                    //validamos el tamaño del email
                    isValid += MantenDataValidation.validarLongitudCampoEmail(manten.getValue().customerContactEmail.length());
                    //se valida que tenga un departamento
                    isValid += MantenDataValidation.validarDepartamento(String.valueOf(manten.getValue().departmentId));
                    break;
                case SERVYECO:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //Validamos que la fecha inicio y final sean obligatorias
                        isValid += MantenDataValidation.validarFechaInicioFinObligatorias(dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);
                    }
                    break;
                case AGENOR:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //Validamos que la fechaInicio sea menor que la fecha final
                        isValid += MantenDataValidation.validarFechaInicioAndFechaFin(dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);

                        //Se valida la descripcion de los trabajos
                        isValid += MantenDataValidation.validarDescripcionTrabajos(manten.getValue().jobDescription, manten.getValue().type);
                    }
                    break;
                case AISA:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //validamos la causa de fallo
                        isValid += MantenDataValidation.validarCausaFallo(String.valueOf(manten.getValue().causeOfFailureId), manten.getValue().type);
                        //validamos las fechas de inicio y final
                        isValid += MantenDataValidation.validarFechaInicioAndFechaFin(dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);
                        //Validamos los contadores
                        isValid += MantenDataValidation.validarContadores(manten.getValue().id);
                    }
                    break;
                case TELEFONICA:
                    //Validamos la longitud del email
                    isValid += MantenDataValidation.validarLongitudCampoEmail(manten.getValue().customerContactEmail.length());

                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //Se valida la descripcion de los trabajos
                        isValid += MantenDataValidation.validarDescripcionTrabajos(manten.getValue().jobDescription, manten.getValue().type);
                        //Validar la causa del fallo si no esta vacía
                        isValid += MantenDataValidation.validarCausaFallo(String.valueOf(manten.getValue().causeOfFailureId), manten.getValue().type);
                        //Validamos que tenemos firmas
                        isValid += MantenDataValidation.validarFirmas(manten.getValue().rowId, true, true);
                    }
                    break;
                case EULEN:
                    // SEND checks only the job description; closing flows add the dates, failure
                    // cause, asset state and work order state.
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE || flowCode == WO_PROCESS_CODE_SEND) {
                        //Se valida la descripcion de los trabajos
                        isValid += MantenDataValidation.validarDescripcionTrabajos(manten.getValue().jobDescription, manten.getValue().type);

                        if (flowCode != WO_PROCESS_CODE_SEND) {
                            //validamos las fechas de inicio y final
                            isValid += MantenDataValidation.validarFechaInicioAndFechaFin(dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);
                            //Validamos la causa del fallo
                            isValid += MantenDataValidation.validarCausaFallo(String.valueOf(manten.getValue().causeOfFailureId), manten.getValue().type);
                            //Validar el estado del esm
                            isValid += MantenDataValidation.validarEstadoESM(String.valueOf(manten.getValue().assetStateId));
                            //Validamos el estado de la OT
                            isValid += MantenDataValidation.validarEstadoOT(String.valueOf(manten.getValue().workorderStateId));
                        }
                    }

                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        isValid += MantenDataValidation.validarCausaFallo(String.valueOf(manten.getValue().causeOfFailureId), manten.getValue().type);
                    }
                    break;
                case PARAISO_PERU:
                    // The job description length is checked on every flow; the stop time, in
                    // minutes as built by setMinutesStop, is checked only when closing.
                    isValid += MantenDataValidation.validarLongitudDescripcionTrabajos(manten.getValue().jobDescription.length());
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //Se valida el tiempo de paro
                        isValid += MantenDataValidation.validarTiempoDeParo(manten.getValue().minutesStop);
                    }
                    break;
                case MEDITEK:
                    // The quote email is required only when sending, not when closing.
                    if (flowCode == WO_PROCESS_CODE_SEND) {
                        //Validamos que tenga correo
                        isValid += MantenDataValidation.validarEmailCotizacion(manten.getValue().quoteEmail);
                    }
                    break;
                case FIBRATEL:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //Se valida la causa del fallo
                        isValid += MantenDataValidation.validarCausaFallo(String.valueOf(manten.getValue().causeOfFailureId), manten.getValue().type);
                    }
                    break;
                case HOSP_UNIVERSITARIO:
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        //validamos que las fechas no esten vacias y que la fecha inicial sea menor a la fecha final
                        isValid += MantenDataValidation.validarFechaInicioAndFechaFin(dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);
                        isValid += MantenDataValidation.validarFechaSolicitudAnteriorFechaInicial(manten.getValue().id, dateInitialFinalWorkOrder.getValue().ini);
                    }
                    break;
                case SERVEO:
                case FV:
                    // SERVEO and FV share one rule: the FV checklist must pass before closing.
                    if (flowCode == WO_PROCESS_CODE_CLOSE_SEND || flowCode == WO_PROCESS_CODE_CLOSE) {
                        isValid += MantenDataValidation.validarCheckListFV(manten.getValue().id);
                    }
                    break;
            }
        }

        return isValid;
    }

    private String validateAllClientsData(int flowCode) {
        String isValid = "";

        // The shared rules are skipped entirely under the three ACCIONA checks and the EROM check;
        // those customers get only their cases in validateClientPersonalizedData.
        if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO() && !ValoresGenerales.isCustomerEROM()) {
            //Validacion para saber si se ha seleccionado algun valor en los combos
            if (!ValoresGenerales.isCustomerCOFELY_CONDUCCIONES() && !ValoresGenerales.isCustomerSTREICH() && !ValoresGenerales.isCustomerGUISSONA() && !ValoresGenerales.isCustomerFV())
                if (flowCode == WO_PROCESS_CODE_CLOSE || flowCode == WO_PROCESS_CODE_CLOSE_SEND)
                    isValid += MantenDataValidation.validarCheckList(manten.getValue().id);
            //Valida el tipo de intervencion
            isValid += MantenDataValidation.validarTipoIntervencion(String.valueOf(manten.getValue().typeOfInterventionId), manten.getValue().type);
            //Validamos que la fecha inicial sea menor que la final
            isValid += MantenDataValidation.validarFechaInicialAnteriorFechaFinal(dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);

            if (flowCode == WO_PROCESS_CODE_CLOSE || flowCode == WO_PROCESS_CODE_CLOSE_SEND) {
                //Valida las horas de las operaciones
                isValid += MantenDataValidation.validarHoper(manten.getValue().id, manten.getValue().rowId, manten.getValue().type);
            }
            //Auto insert fecha inicial y final si hay una mayor que otra
            isValid += MantenDataValidation.validarAutoInsertFechas(flowCode, dateInitialFinalWorkOrder.getValue().ini, dateInitialFinalWorkOrder.getValue().fin);
            //Se valida los campos obligatorios
            isValid += MantenDataValidation.validarValoresCheckListObligatorios(manten.getValue().id);
        }
        return isValid;
    }

    /**
     * Realiza las acciones y/o validaciones dependiendo del cliente después de cerrar la OT
     */
    protected void postProcessWorkingOrderClosing() {
        // For the listed customers, the work order state is set to the state linked to the close
        // action; under the ACCIONA check this happens only when
        // ContratosBL.centerSignsWithBlockchain is false for the workplace. A lookup returning 0
        // or less leaves the state as it is, and errors are only logged, so closing still goes
        // ahead.
        if (((ValoresGenerales.isCustomerACCIONA() && !ContratosBL.centerSignsWithBlockchain(manten.getValue().workplaceId))
                || ValoresGenerales.isCustomerACCIONA_QATAR()
                || ValoresGenerales.isCustomerACCIONA_MEXICO()
                || ValoresGenerales.isCustomerEROM())
                || ValoresGenerales.isCustomerSCOTTISHPOWER() || ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerTESTAHOME()
                || ValoresGenerales.isCustomerENFRIO()) {
            try {
                int estadoOTId = EstadoOT_BL.getIdByAccionAsociada(6); //Cerrado

                if (estadoOTId > 0)
                    workOrderEditModel.updateWorkOrderState(estadoOTId, manten.getValue().rowId);
            } catch (Exception ex) {
                FunctionsUtil.generateExceptionLog(ex);
            }
        }

        // Under the TOMASBARRETO customer check, a missing end date is filled with the current
        // time after closing.
        if (ValoresGenerales.isCustomerTOMASBARRETO() && dateInitialFinalWorkOrder.getValue().fin == null)
            workOrderEditModel.updateWorkOrderFinalDate(Calendar.getInstance(), manten.getValue().rowId);
    }
    //endregion

    //region DOCUMENTOS
    public Map<File, String> getDocumentsByWorkOrderToSend() {
        // Documents waiting for upload, turned by FunctionsUtil into a map from file to string for
        // the uploader.
        return FunctionsUtil.documentsToSendBLToMap(workOrderEditModel.getDocumentsByWorkOrderToSend(mantenId, rowMantenId));
    }

    // flowCode: 1 guardar y salir, 2 guardar, 3 enviar, 4 PDA_PDA
    public void processPostUploadDocuments(int flowCode) {
        // Runs after a successful upload: the uploaded documents are removed locally, then the
        // screen proceeds by flow code. Everything here posts, so the upload callback may call it
        // from any thread.
        workOrderEditModel.deleteDocumentsAfterUpload(mantenId, rowMantenId);
        showProgressDialog.postValue(false);

        // Flows 1 and 3 close the screen, 4 signals that the PDA transfer is finished, and 2
        // stays; codes outside 1–4 only hide the dialog.
        switch (flowCode) {
            case 1:
                finishEdition.postValue(true);
                break;
            case 2:
                break;
            case 3:
                finishEdition.postValue(true);
                break;
            case 4:
                sendPDA.postValue(true);
                break;
        }
    }

    /**
     * On upload failure the local documents are kept, a fixed message is shown instead of
     * errorDescription, and navigation then proceeds exactly as on success.
     */
    public void processPostUploadDocumentsError(int flowCode, String errorDescription) {
        showProgressDialog.postValue(false);
        errorMsg.postValue("Se ha producido un error al guardar las imágenes");

        switch (flowCode) {
            case 1:
                finishEdition.postValue(true);
                break;
            case 2:
                break;
            case 3:
                finishEdition.postValue(true);
                break;
            case 4:
                sendPDA.postValue(true);
                break;
        }
    }

    //endregion

}
