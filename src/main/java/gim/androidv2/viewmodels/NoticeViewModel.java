/*
 * Drives the screen for one notice held as a NoticeBL inside LiveData. loadNoticeData fills it
 * from an id pair, an NFC value, an asset id or a fresh blank notice, and the setters edit it,
 * clearing dependent selections when a parent selection changes. processNotice checks the data,
 * saves it through NoticeModel and sends it to the server. The server callbacks and the upload
 * follow-ups then raise LiveData signals that the view observes: sendFilesAWS, createWO,
 * finishEdition, goWorkOrder and errorMsg. loadNoticeData must run before any getter or setter
 * that reads notice.getValue() without a null check.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.GPSTracker;
import gim.androidv2.MVPModels.NoticeModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.DocumentsBL;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.business_logic.LocationBL;
import gim.androidv2.business_logic.NoticeBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.util.Clientes;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends AndroidViewModel so that getApplication() can supply the string resources used in every
 * user message below.
 */
public class NoticeViewModel extends AndroidViewModel {

    // Codigos de proceso para processNotice
    public static final int NOTICE_PROCESS_CODE_SAVE = 1;
    public static final int NOTICE_PROCESS_CODE_CREATE = 2;
    public static final int NOTICE_PROCESS_CODE_ASSIGN = 3;
    public static final int NOTICE_PROCESS_CODE_CREATE_WO = 4;
    public static final int NOTICE_PROCESS_CODE_CREATE_DOCS = 5;
    public static final int NOTICE_PROCESS_CODE_ASSIGN_CREATE = 6;

    /**
     * Every database and server call goes through this one model instance, which each view model
     * creates for itself.
     */
    private final NoticeModel noticeModel = new NoticeModel();

    /**
     * Server id of the notice. It is set before loading, and a successful server send overwrites
     * it with the id the server returns.
     */
    private int noticeId;
    /**
     * Local row id. A value of zero or below means no local row exists yet, and both create paths
     * in processNotice then call createNotice and store the returned id here.
     */
    private int noticeRowId;
    /**
     * Read by loadNoticeData only when both ids are zero or below. A non-empty value loads the
     * notice that matches the NFC tag.
     */
    private String nfcValue;
    /**
     * Third loading source, used only when both ids are not positive and nfcValue is null or
     * empty.
     */
    private int assetIdFromView;

    /* BEGIN GETTERS AND SETTERS */
    public int getNoticeId() { return noticeId; }
    public int getNoticeRowId() { return noticeRowId; }
    public String getNfcValue() { return nfcValue; }
    public int getAssetIdFromView() { return assetIdFromView; }

    public void setNoticeId(int id) { this.noticeId = id; }
    public void setNoticeRowId(int rowId) { this.noticeRowId = rowId; }
    public void setNfcValue(String nfcValue) { this.nfcValue = nfcValue; }
    public void setAssetIdFromView(int assetIdFromView) { this.assetIdFromView = assetIdFromView; }
    /* END GETTERS AND SETTERS */

    private final MutableLiveData<NoticeBL> notice = new MutableLiveData<>();
    public MutableLiveData<NoticeBL> getNoticeData() { return notice; }

    /**
     * Selection LiveData starts at -1. The reset paths in setWorkcenterId and setLocationTreeId
     * publish 0 on these, even though the matching notice field is set to -1.
     */
    private final MutableLiveData<Integer> workcenterId = new MutableLiveData<>(-1);
    public MutableLiveData<Integer> getWorkcenterIdData() { return workcenterId; }

    private final MutableLiveData<Integer> locationTreeId = new MutableLiveData<>(-1);
    public MutableLiveData<Integer> getLocationTreeIdData() { return locationTreeId; }

    private final MutableLiveData<Integer> assetId = new MutableLiveData<>(-1);
    public MutableLiveData<Integer> getAssetIdData() { return assetId; }

    private final MutableLiveData<Integer> maintenanceContractId = new MutableLiveData<>(-1);
    public MutableLiveData<Integer> getMaintenanceContractIdData() { return maintenanceContractId; }

    private final MutableLiveData<LocationBL> location = new MutableLiveData<>();
    public LiveData<LocationBL> getLocationData() { return location; }

    /**
     * Carries success texts as well as errors, for example the saved-correctly message, so
     * observers show whatever string arrives.
     */
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>();
    public MutableLiveData<String> getErrorMsgData() { return errorMsg; }

    private final MutableLiveData<Boolean> showProgressDialog = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> getShowProgressDialog() { return showProgressDialog; }

    private final MutableLiveData<Boolean> finishEdition = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> getFinishEditionData() { return finishEdition; }

    /**
     * Filled by getDocumentsFromBDD through postValue, or set directly by setDocuments from the
     * main thread.
     */
    private final MutableLiveData<List<DocumentsBL>> documentsBL = new MutableLiveData<>();
    public MutableLiveData<List<DocumentsBL>> getDocumentsData() { return documentsBL; }

    private final MutableLiveData<Boolean> goDocuments = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> goDocumentsData() { return goDocuments; }

    /**
     * 0 means nothing to do. 1 is posted after an assign from an incidence and 2 after an
     * assign-create, either directly or after the document upload.
     */
    private final MutableLiveData<Integer> createWO = new MutableLiveData<>(0);
    public MutableLiveData<Integer> createWOData() { return createWO; }

    /**
     * Upload request codes: 1 is assign from incidence, 2 is edit save, 3 is new notice and 4 is
     * assign-create. The view is expected to pass the same code back to processPostUploadDocuments
     * or processPostUploadDocumentsError.
     */
    private final MutableLiveData<Integer> sendFilesAWS = new MutableLiveData<>(0);
    public MutableLiveData<Integer> sendFilesAWSData() { return sendFilesAWS; }

    /**
     * Raised only when a work order created from this notice is assigned to the logged-in
     * operator.
     */
    private final MutableLiveData<Boolean> goWorkOrder = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> goWorkOrderData() { return goWorkOrder; }

    public NoticeViewModel(Application application) {
        super(application);
    }

    public List<SpinnerClassBE> getNoticeWorkcenters() {
        return noticeModel.getNoticeWorkcenter();
    }

    /**
     * Asset states depend on the notice's current workcenter, so the list must be fetched again
     * after setWorkcenterId.
     */
    public List<SpinnerClassBE> getNoticeAssetStates() {
        return noticeModel.getNoticeAssetStates(notice.getValue().workcenterId);
    }

    /**
     * Contracts are keyed by workcenter when facturacion_std is on, and by location tree
     * otherwise.
     */
    public List<SpinnerClassBE> getNoticeMaintenanceContracts(){
        if (ValoresGenerales.options.facturacion_std){
            return noticeModel.getNoticeMaintenanceContracts(notice.getValue().workcenterId);
        } else {
            return noticeModel.getNoticeMaintenanceContracts(notice.getValue().locationTreeId);
        }
    }

    /**
     * Because && binds tighter than ||, the contract list is used when the first customer flag is
     * on with op_Servicios equal to 1 and a positive contract, or when
     * facturacion_nueva_visibilidad is on with a positive contract. For example, contract 0 always
     * falls back to the workcenter priorities.
     */
    public List<SpinnerClassBE> getNoticePriorities() {
        if (ValoresGenerales.isCustomerTELEFONICA() && notice.getValue().maintenaceContractId > 0 && ValoresGenerales.options.op_Servicios == 1
                || ValoresGenerales.options.facturacion_nueva_visibilidad && notice.getValue().maintenaceContractId > 0){
            return noticeModel.getNoticePrioritiesByMaintenanceContract(notice.getValue().maintenaceContractId);
        } else {
            return noticeModel.getNoticePriorities(notice.getValue().workcenterId);
        }
    }

    public String getNoticeGenerator() { return notice.getValue().generator; }

    public String getNoticeUserPhone() { return notice.getValue().userPhone; }

    public String getNoticeUserEmail() { return notice.getValue().userEmail; }

    public String getNoticeTransmitter() { return notice.getValue().transmitter; }

    public String getNoticePhone() { return notice.getValue().phone; }

    public String getNoticeEmail() { return notice.getValue().email; }

    public String getNoticeContactLocation() { return notice.getValue().contactLocation; }

    public int getNoticeWorkcenterId() { return notice.getValue().workcenterId; }

    public int getNoticeAssetStateId() { return notice.getValue().assetStateId; }

    public int getNoticeAssetId() { return notice.getValue().assetId; }

    public int getNoticeMaintenanceContractId() { return notice.getValue().maintenaceContractId; }

    public int getNoticePriorityId() { return notice.getValue().priorityId; }

    public int getNoticeLocationTreeId() { return notice.getValue().locationTreeId; }

    public String getNoticeLocationTreeTxt() { return notice.getValue().locationTreeTxt; }

    public String getNoticeAssetTxt() { return notice.getValue().asset; }

    public String getNoticeAssetTagTxt() { return notice.getValue().tag; }

    public String getNoticeObservations() { return notice.getValue().observations; }

    public String getTypeOfIncident() { return notice.getValue().typeOfIncident; }

    public String getTypeOfIntervention() { return notice.getValue().typeOfIntervention; }

    /**
     * Reads the location LiveData, which only loadNoticeData or a successful getAndSetLocation
     * fills.
     */
    public double getLongitude() { return location.getValue().longitude; }

    public double getLatitude() { return location.getValue().latitude; }

    /**
     * Returns an empty string when there is no notice, no date or any exception from
     * GIMCalendar.getDate().
     */
    public String getNoticeDate() {
        String date = "";
        try {
            if (notice.getValue() != null && notice.getValue().date != null) {
                date = notice.getValue().date.getDate();
            }
        } catch (Exception ignored) {}
        return date;
    }

    /**
     * Only the notice is null-checked here. A missing date throws inside the try and the exception
     * is swallowed, so the result is still the empty string.
     */
    public String getNoticeHour() {
        String hour = "";
        try {
            if (notice.getValue() != null) {
                hour = notice.getValue().date.getTime();
            }
        } catch (Exception ignored) {}
        return hour;
    }

    /**
     * With no notice or date, this falls back to the current moment from Calendar.getInstance().
     * The same fallback applies to the month and day getters below.
     */
    public int getYearDate() {
        Calendar calendar = Calendar.getInstance();
        if (notice.getValue() != null && notice.getValue().date != null) {
            calendar.setTime(notice.getValue().date.getCalendar().getTime());
        }

        return calendar.get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so January returns 0. setNoticeData expects the same
     * convention back.
     */
    public int getMonthDate() {
        Calendar calendar = Calendar.getInstance();
        if (notice.getValue() != null && notice.getValue().date != null) {
            calendar.setTime(notice.getValue().date.getCalendar().getTime());
        }

        return calendar.get(Calendar.MONTH);
    }

    public int getDayDate() {
        Calendar calendar = Calendar.getInstance();
        if (notice.getValue() != null && notice.getValue().date != null) {
            calendar.setTime(notice.getValue().date.getCalendar().getTime());
        }

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns 0 both for a missing date and for any exception while reading it, so midnight and
     * missing look alike.
     */
    public int getTimeHour() {
        int hour = 0;
        try {
            if (notice.getValue() != null && notice.getValue().date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(notice.getValue().date.getCalendar().getTime());

                hour = calendar.get(Calendar.HOUR_OF_DAY);
            }
        } catch (Exception ignored) {}

        return hour;
    }

    /**
     * Same fallback as getTimeHour but without a try block, so an exception from GIMCalendar
     * propagates.
     */
    public int getTimeMinutes() {
        if (notice.getValue() != null && notice.getValue().date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(notice.getValue().date.getCalendar().getTime());

            return calendar.get(Calendar.MINUTE);
        } else {
            return 0;
        }
    }

    /**
     * Uses postValue, so it works from the download callback in downloadDocumentsFromServer as
     * well as from the main thread.
     */
    public void getDocumentsFromBDD() { documentsBL.postValue(noticeModel.getDocumentsByNotice(noticeId, noticeRowId, notice.getValue().assetId)); }

    public int getAssetTypeOfComponente() { return noticeModel.getAssetTypeOfComponente(notice.getValue().assetId); }

    /**
     * setValue must run on the main thread. The post variant below is for callbacks that may run
     * elsewhere.
     */
    public void setShowProgressDialog(boolean show) { showProgressDialog.setValue(show); }

    public void postShowProgressDialog(boolean show) { showProgressDialog.postValue(show); }

    public void setObservations(String description) { notice.getValue().observations = description; }

    /**
     * When the id differs from the current one, every selection below the workcenter is cleared:
     * location, asset and its DNI and tag, and, depending on options, the asset state, contract,
     * intervention and incident type. The priority is cleared in every case. Setting the same id
     * skips the reset but still republishes the id.
     */
    public void setWorkcenterId(int id) {
        if (notice.getValue().workcenterId != id) {
            notice.getValue().locationTreeTxt = "";
            notice.getValue().locationTreeId = -1;
            // Publishes 0 rather than -1, so observers of locationTreeId receive a cleared value
            // distinct from the initial -1.
            this.locationTreeId.setValue(0);

            notice.getValue().assetId = -1;
            notice.getValue().asset = "";
            notice.getValue().DNI = "";
            notice.getValue().tag = "";
            assetId.setValue(0);

            // The asset state is reset only when that option equals 1. Otherwise the previously
            // chosen state survives a workcenter change.
            if (ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1) { notice.getValue().assetStateId = 0; }

            if (ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad){
                notice.getValue().maintenaceContractId = 0;
                maintenanceContractId.setValue(0);
            }

            notice.getValue().priorityId = 0;

            if (ValoresGenerales.options.LL_aviso_tipo_intervencion == 1) {
                notice.getValue().typeOfInterventionId = 0;
                notice.getValue().typeOfIntervention = "";
            }

            if (ValoresGenerales.options.LL_aviso_tipo_incidencia == 1){
                notice.getValue().typeOfIncidentId = 0;
                notice.getValue().typeOfIncident = "";
            }
        }

        notice.getValue().workcenterId = id;
        workcenterId.setValue(id);
    }

    public void setAssetStateId(int id) { notice.getValue().assetStateId = id; }

    public void setMaintenanceContractId(int id){
        notice.getValue().maintenaceContractId = id;
        maintenanceContractId.setValue(id);
    }

    public void setPriorityId(int id) { notice.getValue().priorityId = id; }

    /**
     * A different location invalidates the chosen asset, so the asset, DNI and tag are cleared and
     * assetId publishes 0. Re-selecting the same location keeps the asset.
     */
    public void setLocationTreeId(int id) {
        if (id != notice.getValue().locationTreeId) {
            notice.getValue().assetId = -1;
            notice.getValue().asset = "";
            notice.getValue().DNI = "";
            notice.getValue().tag = "";
            assetId.setValue(0);
        }
        notice.getValue().locationTreeId = id;
        locationTreeId.setValue(id);
    }

    public void setLocationTreeTxt(String name) { notice.getValue().locationTreeTxt = name; }

    /**
     * Sets the workcenter field directly instead of calling setWorkcenterId, whose reset would
     * wipe the asset just chosen. For example, with workcenter 0 and asset 42, the workcenter
     * becomes the asset's workcenter and the asset stays 42. Observers of workcenterId and
     * locationTreeId are notified before those of assetId.
     */
    public void setAssetId(int id) {
        notice.getValue().assetId = id;
        if (notice.getValue().workcenterId <=0 ){
            notice.getValue().workcenterId = noticeModel.getAssetWorkcenter(id);
            workcenterId.setValue(notice.getValue().workcenterId);
        }
        // For second-location clients, a location already chosen by the user is kept, and it is
        // only filled from the asset when it is zero or below. All other clients always take the
        // asset's location tree.
        if (ValoresGenerales.isClienteSegundaUbicacion()){
            if (notice.getValue().locationTreeId <= 0){
                notice.getValue().locationTreeId = noticeModel.getAssetLocationTree(id);
                notice.getValue().locationTreeTxt = noticeModel.getAssetLocationTreeTxt(notice.getValue().locationTreeId);
                locationTreeId.setValue(notice.getValue().locationTreeId);
            }
        } else {
            notice.getValue().locationTreeId = noticeModel.getAssetLocationTree(id);
            notice.getValue().locationTreeTxt = noticeModel.getAssetLocationTreeTxt(notice.getValue().locationTreeId);
            locationTreeId.setValue(notice.getValue().locationTreeId);
        }

        assetId.setValue(id);
    }

    public void setAssetTxt(String name) { notice.getValue().asset = name; }

    public void setAssetDNI(String name) { notice.getValue().DNI = name; }

    public void setAssetTag(String name) { notice.getValue().tag = name; }

    /**
     * Starts from the stored date when there is one, so the hour and minute survive a date change.
     * The month uses Calendar's zero-based numbering, as getMonthDate returns it. With no notice
     * loaded, nothing happens.
     */
    public void setNoticeData(int day, int month, int year) {
        if (notice.getValue() != null) {
            Calendar calendar = Calendar.getInstance();
            GIMCalendar date = notice.getValue().date;
            if (date != null) { calendar.setTime(date.getCalendar().getTime()); }
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);

            // Creates the GIMCalendar on the first edit and otherwise updates the existing object
            // in place.
            if (notice.getValue().date == null) {
                notice.getValue().date = new GIMCalendar(calendar);
            } else {
                notice.getValue().date.setCalendar(calendar);
            }
        }
    }

    /**
     * Keeps the stored day and clears the seconds and milliseconds, so times are kept at whole
     * minutes.
     */
    public void setHour(int hour, int minutes) {
        if (notice.getValue() != null) {
            Calendar calendar = Calendar.getInstance();
            GIMCalendar date = notice.getValue().date;
            if (date != null) { calendar.setTime(date.getCalendar().getTime()); }
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minutes);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if (notice.getValue().date == null) {
                notice.getValue().date = new GIMCalendar(calendar);
            } else {
                notice.getValue().date.setCalendar(calendar);
            }
        }
    }

    public void setClientNumber(String interfaceNumber) { notice.getValue().clientNumber = interfaceNumber; }

    /**
     * Parse failures are logged and the previous km stays. For example, "12a" leaves km unchanged,
     * while "12" sets 12.
     */
    public void setKm(String km) {
        try { notice.getValue().km = Integer.parseInt(km); } catch (Exception e) {
            FunctionsUtil.generaLog(
                    FunctionsUtil.TipoLog.Exception,
                    "NoticeViewModel",
                    "setKm",
                    LoggerFactory.getLogger(),
                    e);
        }
    }

    public void setDescription(String description) { notice.getValue().description = description; }

    public void setRead(Boolean status) { notice.getValue().read = status; }

    public void setAssetStop(Boolean status) { notice.getValue().assetStop = status; }

    public void setIdentification(String identification) { notice.getValue().identification = identification; }

    public void setLocation(String location) { notice.getValue().location = location; }

    /**
     * The text is assigned before the id is parsed. A non-numeric id such as "" therefore updates
     * the text but leaves the previous typeOfIncidentId, which the customer checks later test.
     */
    public void setTypeOfIncident(String typeOfIncidentID, String typeOfIncident) {
        try {
            notice.getValue().typeOfIncident = typeOfIncident;
            notice.getValue().typeOfIncidentId = Integer.parseInt(typeOfIncidentID);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same order as setTypeOfIncident: a bad id still updates the text and keeps the old
     * typeOfInterventionId.
     */
    public void setTypeOfIntervention(String typeOfInterventionID, String typeOfIntervention) {
        try {
            notice.getValue().typeOfIntervention = typeOfIntervention;
            notice.getValue().typeOfInterventionId = Integer.parseInt(typeOfInterventionID);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setNoticeTransmitter(String transmitter) { notice.getValue().transmitter = transmitter; }

    public void setNoticePhone(String phone) { notice.getValue().phone = phone; }

    public void setNoticeEmail(String email) { notice.getValue().email = email; }

    public void setNoticeContactLocation(String contactLocation) { notice.getValue().contactLocation = contactLocation; }

    /**
     * Uses postValue, so validation and server callbacks can report from any thread. The latest
     * posted message is what observers receive.
     */
    public void setErrorMsg(String error) { errorMsg.postValue(error); }

    public void setDocuments(List<DocumentsBL> documents) { documentsBL.setValue(documents); }

    public void setGoDocumentsData(boolean go) { goDocuments.setValue(go); }

    public void setCreateWO(int value) { createWO.setValue(value); }

    public void setSendFilesAWS(int value) { sendFilesAWS.setValue(value); }

    /**
     * A coordinate pair of exactly 0,0 counts as having no coordinates. One non-zero value is
     * enough to count.
     */
    public boolean noticeHasCoordinates() { return notice.getValue().latitude != 0 || notice.getValue().longitude != 0; }

    /**
     * Sources are tried in order: the local or server id, then a non-empty NFC value, then an
     * asset id, then a blank notice whose date is a new GIMCalendar. The first match wins, so the
     * NFC value is ignored whenever noticeId or noticeRowId is positive.
     */
    public void loadNoticeData() {
        if (noticeId > 0 || noticeRowId > 0) {
            notice.setValue(noticeModel.getNoticeData(noticeId, noticeRowId));
        } else if (nfcValue != null && !nfcValue.equals("")) {
            notice.setValue(noticeModel.getNoticeDataFromNFC(nfcValue, 0));
        } else if (assetIdFromView > 0){
            notice.setValue(noticeModel.getNoticeDataFromNFC("", assetIdFromView));
        } else {
            NoticeBL noticeBL = new NoticeBL();
            noticeBL.date = new GIMCalendar();
            notice.setValue(noticeBL);
        }

        // Published from the notice's stored coordinates even when they are 0,0.
        location.setValue(new LocationBL(notice.getValue().longitude, notice.getValue().latitude, LocationBL.LOCATION_NOTICE));
        workcenterId.setValue(notice.getValue().workcenterId);

        // Second-location clients keep the stored location tree. Other clients recompute it from
        // the asset when one is set, in the same way setAssetId does.
        if (ValoresGenerales.isClienteSegundaUbicacion()){
            locationTreeId.setValue(notice.getValue().locationTreeId);
        } else {
            if (notice.getValue().assetId > 0) {
                notice.getValue().locationTreeId = noticeModel.getAssetLocationTree(notice.getValue().assetId);
                notice.getValue().locationTreeTxt = noticeModel.getAssetLocationTreeTxt(notice.getValue().locationTreeId);
                locationTreeId.setValue(notice.getValue().locationTreeId);
            }
        }
        // Published last, after the workcenter and location, so a view reacting to assetId already
        // sees the parent selections.
        assetId.setValue(notice.getValue().assetId);
    }

    /**
     * Stores coordinates only when both are non-zero. If only one is zero, an error message is
     * posted and the notice keeps its old coordinates. When canGetLocation() is false, nothing is
     * posted and stopUsingGPS is not called.
     */
    public void getAndSetLocation() {
        GPSTracker gpsTracker = new GPSTracker(ValoresGenerales.appContext);

        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            if (latitude != 0 && longitude != 0) {
                if (longitude != 0 && latitude != 0) {
                    notice.getValue().latitude = latitude;
                    notice.getValue().longitude = longitude;
                    location.setValue(new LocationBL(notice.getValue().longitude, notice.getValue().latitude, LocationBL.LOCATION_NOTICE));
                }
            } else {
                setErrorMsg(getApplication().getResources().getString(R.string.str_err_coordinates_not_obtained));
            }

            gpsTracker.stopUsingGPS();
        }
    }

    public int getWorkOrderIdFromNotice() { return noticeModel.getWorkOrderIdFromNotice(noticeId); }

    public int getWorkOrderRowIdFromNotice() { return noticeModel.getWorkOrderRowIdFromNotice(noticeId); }

    /**
     * The outcome reaches the view through LiveData rather than the return value, which is true on
     * every path. Codes that match no case do nothing.
     */
    public boolean processNotice(int action) {
        boolean clean = true;
        switch (action) {
            case NOTICE_PROCESS_CODE_SAVE:
                // Saving comes before validation, so invalid edits are still kept locally. The
                // server send runs only after both succeed, and only when the app is online and
                // not in offline mode.
                if (!noticeModel.saveNoticeData(notice.getValue())) {
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                } else if (dataIsValid()) {
                    if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()) {
                        sendNoticeServer(true);
                    } else {
                        errorMsg.setValue(getApplication().getResources().getString(R.string.str_guardado_local));
                        finishEdition.postValue(true);
                    }
                }
                break;
            // Validation comes first here, so no local row is created for invalid data. An
            // existing row is saved instead of created again, which keeps retries from duplicating
            // the notice.
            case NOTICE_PROCESS_CODE_CREATE:
                if (dataIsValid()) {
                    boolean result;
                    if (noticeRowId <= 0) {
                        noticeRowId = noticeModel.createNotice(notice.getValue());
                        if (noticeRowId <= 0) {
                            errorMsg.setValue(getApplication().getResources().getString(R.string.str_error_crear_aviso));
                            result = false;
                        } else {
                            result = true;
                        }
                    } else {
                        result = noticeModel.saveNoticeData(notice.getValue());
                        if (!result) {
                            errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                        }
                    }
    
                    // Offline, the notice stays local: the saved-locally message is shown and the
                    // screen is closed through finishEdition.
                    if (result) {
                        if (!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()) {
                            sendNoticeServer(false);
                        } else {
                            errorMsg.setValue(getApplication().getResources().getString(R.string.str_guardado_local));
                            finishEdition.postValue(true);
                        }
                    }
                }
                break;
            // Same save-then-validate order as the save case, then a server send whose callback
            // leads to work-order creation with code 1.
            case NOTICE_PROCESS_CODE_ASSIGN:
                if (!noticeModel.saveNoticeData(notice.getValue())) {
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                } else if (dataIsValid()) {
                    sendNoticeServerForAssign(true);
                }
                break;
            case NOTICE_PROCESS_CODE_CREATE_DOCS:
                if (dataIsValid()) {
                    // goDocuments is raised once a row exists. The call that first creates the
                    // row also records its id in the notice.
                    if (noticeRowId <= 0) {
                        noticeRowId = noticeModel.createNotice(notice.getValue());
                        if (noticeRowId <= 0) {
                            errorMsg.setValue(getApplication().getResources().getString(R.string.str_error_crear_aviso));
                        } else {
                            notice.getValue().rowId = noticeRowId;
                            setGoDocumentsData(true);
                        }
                    } else {
                        setGoDocumentsData(true);
                    }
                }
                break;
            // Like the assign case, but it follows with code 2 for createWO or 4 for sendFilesAWS.
            case NOTICE_PROCESS_CODE_ASSIGN_CREATE:
                if (!noticeModel.saveNoticeData(notice.getValue())) {
                    errorMsg.setValue(getApplication().getResources().getString(R.string.str_err_guardado));
                } else if (dataIsValid()) {
                    sendNoticeServerForAssign(false);
                }
                break;
        }

        return clean;
    }

    /**
     * Customer-specific messages come first, then the general ones. An exception in either gives
     * only the not-validated message and is logged. A non-empty combined text is shown as the
     * error and blocks the action.
     */
    private boolean dataIsValid() {
        String validationResult;
        try {
            validationResult = validateClientPersonalizedData() + validateAllClientsData();
        } catch (Exception e) {
            setErrorMsg(getApplication().getResources().getString(R.string.str_no_validated));
            FunctionsUtil.generateExceptionLog(e);
            return false;
        }

        if (!validationResult.isEmpty()) {
            setErrorMsg(validationResult);
            return false;
        }

        return true;
    }

    /**
     * Builds one line per failed rule, each starting with an arrow and ending in a newline, and
     * returns an empty string when everything passes.
     */
    private String validateAllClientsData() {
        String txtValidation = "";

        if (notice.getValue().workcenterId <= 0) {
            txtValidation += "-->" + this.getApplication().getResources().getString(R.string.str_debe_seleccionar_centro) + "\n";
        }

        if (ValoresGenerales.options.Generar_aviso_obli_esm == 1 && notice.getValue().assetId <= 0) {
            txtValidation += "-->  " + getApplication().getResources().getString(R.string.STR112) + "\n";
        }

        if (ValoresGenerales.options.LL_nuevo_aviso_prioridad == 1 && notice.getValue().priorityId <= 0) {
            txtValidation += "-->" + this.getApplication().getResources().getString(R.string.str_debe_seleccionar_prioridad) + "\n";
        }

        // Only an empty description is reported. A null description passes this check and all of
        // the length checks below.
        if (notice.getValue().description != null && notice.getValue().description.equals("")) {
            txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_debe_escribir_descripcion) + " \n";
        }

        // The description limit depends on the customer checks. The first customer gets 1000
        // characters, customers outside the two named in the else-if get 500, and those two get
        // 2000. For example, 500 characters is rejected in the second case, while 499 passes.
        if (ValoresGenerales.isCustomerPYRENEES()) {
            if (notice.getValue().description != null && !notice.getValue().description.equals("") && notice.getValue().description.length() >= 1000) {
                txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_1000_digitos_descripcion) + " " + notice.getValue().description.length() + " Dígitos  \n";
            }
        } else if (!ValoresGenerales.isCustomerEULEN() && !ValoresGenerales.isCustomerTELEFONICA()) {
            if (notice.getValue().description != null && !notice.getValue().description.equals("") && notice.getValue().description.length() >= 500) {
                txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_500_digitos_descripcion) + " " + notice.getValue().description.length() + " Dígitos  \n";
            }
        } else {
            if (notice.getValue().description != null && !notice.getValue().description.equals("") && notice.getValue().description.length() >= 2000) {
                txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_2000_digitos_descripcion) + " " + notice.getValue().description.length() + " Dígitos  \n";
            }
        }

        // Rejects a transmitter of 102 characters or more, so 101 is the largest accepted length.
        if (notice.getValue().transmitter != null && !notice.getValue().transmitter.equals("") && notice.getValue().transmitter.length() >= 102) {
            txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_101_digitos_emisor) + " " + notice.getValue().transmitter.length() + " Dígitos  \n";
        }

        // Rejects a phone of 32 characters or more, so 31 is the largest accepted length.
        if (notice.getValue().phone != null && !notice.getValue().phone.equals("") && notice.getValue().phone.length() >= 32) {
            txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_50_digitos_telefono) + " " + notice.getValue().phone.length() + " Dígitos  \n";
        }

        // Location follows the same rule as the transmitter: 102 or more characters is rejected.
        if (notice.getValue().location != null && !notice.getValue().location.equals("") && notice.getValue().location.length() >= 102) {
            txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_101_digitos_ubicacion) + " " + notice.getValue().location.length() + " Dígitos  \n";
        }

        // Rejects an identification of 200 characters or more, so 199 is accepted.
        if (notice.getValue().identification != null && !notice.getValue().identification.equals("") && notice.getValue().identification.length() >= 200) {
            txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_199_digitos_identificacion) + " " + notice.getValue().identification.length() + " Dígitos  \n";
        }

        return txtValidation;
    }

    /**
     * The customer comes from the "customer" shared preference. A name missing from Clientes makes
     * valueOf throw, so the customer becomes null and no customer-specific rule runs.
     */
    protected String validateClientPersonalizedData() {
        String txtValidation = "";

        Clientes customer;
        try { customer = Clientes.valueOf(ValoresGenerales.sharedPrefs.getString("customer", "")); } catch (Exception e) {
            customer = null;
            FunctionsUtil.generateExceptionLog("Si salta es porque en el vector no encuentra el cliente que tenemos en el Customer");
        }

        if (customer != null) {
            switch (customer) {
                case QUIRONSALUD:
                case TOMAS_BARRETO:
                    // Rejects observations of 250 characters or more.
                    if (notice.getValue().observations != null && !notice.getValue().observations.equals("") && notice.getValue().observations.length() >= 250) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_252_digitos_observacion) + " " + notice.getValue().observations.length() + " Dígitos  \n";
                    }

                    if (ValoresGenerales.options.LL_aviso_tipo_incidencia == 1 && notice.getValue().typeOfIncidentId <= 0) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_debe_seleccionar_tipo_indicdencia) + "\n";
                    }

                    break;
                case AISA:
                    if (notice.getValue().observations != null && !notice.getValue().observations.equals("") && notice.getValue().observations.length() >= 250) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_252_digitos_observacion) + " " + notice.getValue().observations.length() + " Dígitos  \n";
                    }

                    if (ValoresGenerales.options.LL_aviso_tipo_incidencia == 1 && notice.getValue().typeOfIncidentId <= 0) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_debe_seleccionar_tipo_indicdencia) + "\n";
                    }

                    // Km must be positive, so a failed setKm that left km at 0 blocks saving here.
                    if (notice.getValue().km <= 0) {
                        txtValidation += "--> " + ValoresGenerales.appContext.getString(R.string.str_debe_llenar_km) + "   \n";
                    }

                    break;
                case OAMI:
                    if (ValoresGenerales.options.LL_aviso_tipo_intervencion == 1 && notice.getValue().typeOfInterventionId <= 0) {
                        txtValidation += "-->   " + getApplication().getResources().getString(R.string.str_debe_seleccionar_tipo_intervencion) + " \n";
                    }

                    if (notice.getValue().observations != null && !notice.getValue().observations.equals("") && notice.getValue().observations.length() >= 250) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_252_digitos_observacion) + " " + notice.getValue().observations.length() + " Dígitos  \n";
                    }

                    if (ValoresGenerales.options.LL_aviso_tipo_incidencia == 1 && notice.getValue().typeOfIncidentId <= 0) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_debe_seleccionar_tipo_indicdencia) + "\n";
                    }

                    break;
                case MANTOTAL:
                    // This customer's observations limit is 1000 characters instead of 250.
                    if (notice.getValue().observations != null && !notice.getValue().observations.equals("") && notice.getValue().observations.length() >= 1000) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_1000_digitos_observacion) + " " + notice.getValue().observations.length() + " Dígitos  \n";
                    }

                    break;
                // Any other known customer gets only the 250-character observations check.
                default:
                    if (notice.getValue().observations != null && !notice.getValue().observations.equals("") && notice.getValue().observations.length() >= 250) {
                        txtValidation += "-->  " + getApplication().getResources().getString(R.string.str_solo_admite_252_digitos_observacion) + " " + notice.getValue().observations.length() + " Dígitos  \n";
                    }

                    break;
            }
        }

        return txtValidation;
    }

    /**
     * Always passes true as the edit flag to the server send. A positive result becomes the new
     * server id. With AWS on, the upload is requested with code 1 or 4, and its follow-up posts
     * the same createWO value that the non-AWS branch posts directly.
     */
    private void sendNoticeServerForAssign(boolean fromIncidence) {
        setShowProgressDialog(true);

        noticeModel.sendNoticeServer(noticeId, noticeRowId, true, result -> {
            postShowProgressDialog(false);
    
            if (result > 0) {
                noticeId = result;
        
                if (ValoresGenerales.options.AWS) {
                    if (fromIncidence) {
                        sendFilesAWS.postValue(1);
                    } else {
                        sendFilesAWS.postValue(4);
                    }
                } else {
                    if(fromIncidence) {
                        createWO.postValue(1);
                    } else {
                        createWO.postValue(2);
                    }
                }
            } else {
                errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_guardar_ot));
            }
        });
    }

    /**
     * The flag picks both the messages and the follow-up. Edits post code 2 or finish. New notices
     * post code 3, or, without AWS, delete the local update copy and finish. A result of zero or
     * below posts an error and leaves the screen open.
     */
    private void sendNoticeServer(boolean isEditNotice) {
        setShowProgressDialog(true);

        noticeModel.sendNoticeServer(noticeId, noticeRowId, isEditNotice, new NoticeModel.RepositorySendNoticeServer<Integer>() {
            @Override
            public void onComplete(Integer result) {
                postShowProgressDialog(false);

                if (result > 0){
                    noticeId = result;

                    if (isEditNotice) {
                        errorMsg.postValue(getApplication().getResources().getString(R.string.str_guardo_correcto));

                        if (ValoresGenerales.options.AWS) {
                            sendFilesAWS.postValue(2);
                        } else {
                            finishEdition.postValue(true);
                        }
                    } else {
                        errorMsg.postValue(getApplication().getResources().getString(R.string.str_creado_correctamente));

                        if (ValoresGenerales.options.AWS) {
                            sendFilesAWS.postValue(3);
                        } else {
                            // The local copy is deleted only after the server has accepted a new
                            // notice. With AWS the deletion waits for processPostUploadDocuments
                            // with code 3.
                            deteleNoticeForUpdate();
                            finishEdition.postValue(true);
                        }
                    }
                } else {
                    if (isEditNotice) {
                        errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_guardar_ot));
                    } else {
                        errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_crear_aviso));
                    }
                }
            }
        });
    }

    public void deteleNoticeForUpdate() { noticeModel.deteleNoticeForUpdate(noticeRowId); }

    /**
     * On success, the local document list is reloaded through getDocumentsFromBDD. On failure,
     * only the error is posted and the current list stays.
     */
    public void downloadDocumentsFromServer() {
        setShowProgressDialog(true);

        noticeModel.downloadDocumentsFromServer(noticeId, notice.getValue().assetId, notice.getValue().asset, new NoticeModel.RepositoryDownloadDocumentsFromServer<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                postShowProgressDialog(false);
                if (result) {
                    getDocumentsFromBDD();
                } else {
                    errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_descarga_documentos));
                }

            }
        });
    }

    /**
     * The read and asset-stop flags are sent as 1 or 0. Result 1 means created: if the assigned
     * operator is the logged-in user, the view goes to the work order; otherwise a message is
     * shown, the local notice is deleted and the screen closes. 0 and -1 post their errors, and
     * any other value only hides the progress dialog.
     */
    public void createWoFromNotification(int machineAssignedByClaim, int classAuxiliaryWorkOrder, int peoplePerMachine) {
        setShowProgressDialog(true);

        noticeModel.createWO(noticeId,
                machineAssignedByClaim,
                classAuxiliaryWorkOrder,
                notice.getValue().read ? 1 : 0,
                notice.getValue().assetStop ? 1 : 0,
                peoplePerMachine,
                result -> {
                    postShowProgressDialog(false);
                    switch (result) {
                        case 1:
                            if (ValoresGenerales.beanUsuario.operario == machineAssignedByClaim) {
                                goWorkOrder.postValue(true);
                            } else {
                                errorMsg.postValue(getApplication().getResources().getString(R.string.str_generada_OT_OK));
                                deteleNoticeForUpdate();
                                finishEdition.postValue(true);
                            }
                            break;
                        case 0:
                            errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_binding_data));
                            break;
                        case -1:
                            errorMsg.postValue(getApplication().getResources().getString(R.string.str_no_se_puede_generar_se_esta_actualizando));
                            break;
                    }
                });
    }

    /**
     * Each document becomes a File built from its local directory plus its URL, or, when
     * localAddress is empty, from the default image directory plus its URL, mapped to its URL. Two
     * documents that resolve to the same path keep only the later entry.
     */
    public Map<File, String> getDocumentsByNoticeToSend() {
        List<DocumentsToSendBL> documentsBL = noticeModel.getDocumentsByNoticeToSend(noticeId, noticeRowId);
        Map<File, String> itemMap = new HashMap<>();
        for (int i = 0; i < documentsBL.size(); i++) {
            itemMap.put(
                !documentsBL.get(i).localAddress.equals("") ?
                new File(documentsBL.get(i).localAddress + "/", documentsBL.get(i).URL) :
                new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, documentsBL.get(i).URL),
        documentsBL.get(i).URL);
        }

        return itemMap;
    }

    /**
     * Deletes the notice's document records once the upload has run, then continues with the flow
     * that the upload code stands for. An unknown code only hides the dialog.
     */
    public void processPostUploadDocuments(int actionId) {
        noticeModel.deleteDocumentsAfterUpload(noticeId, noticeRowId);
        showProgressDialog.postValue(false);
        if (actionId == 1) {
            createWO.postValue(1);
        } else if (actionId == 2) {
            finishEdition.postValue(true);
        } else if (actionId == 3) {
            deteleNoticeForUpdate();
            finishEdition.postValue(true);
        } else if (actionId == 4) {
            createWO.postValue(2);
        }
    }

    /**
     * Shows a fixed error text but continues with the same follow-up as a successful upload, so a
     * failed image upload does not stop work-order creation or the closing of the screen.
     */
    public void processPostUploadDocumentsError(int actionId) {
        showProgressDialog.postValue(false);
        errorMsg.postValue("Se ha producido un error al guardar las imágenes");
        if (actionId == 1) {
            createWO.postValue(1);
        } else if (actionId == 2) {
            finishEdition.postValue(true);
        } else if (actionId == 3) {
            deteleNoticeForUpdate();
            finishEdition.postValue(true);
        } else if (actionId == 4) {
            createWO.postValue(2);
        }
    }
}
