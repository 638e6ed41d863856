/*
 * Holds the state behind viewing, editing and creating one equipment record and exposes it to the
 * screen through LiveData. A caller first sets the ids, or a scanned tag or NFC value, and then
 * calls loadAssetData, which fills the asset LiveData and the technical data list. The field
 * setters then change the AssetBL held by that LiveData in place, without posting a new value, so
 * observers of the asset are not notified of these edits. updateAsset and createAsset validate the
 * record, save it through AssetModel locally and then on the server when online. The result is
 * signalled through finishEdition and errorMsg, or through sendFilesAWS when a file upload step
 * must follow; that upload reports back through the processPostUpload methods.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.GPSTracker;
import gim.androidv2.MVPModels.AssetModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.AssetBL;
import gim.androidv2.business_logic.DocumentsBL;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.business_logic.LocationBL;
import gim.androidv2.business_logic.TechnicalDataBL;
import gim.androidv2.business_logic.TreeDataBL;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.businessentities.StmaqESMBE;
import gim.androidv2.util.Clientes;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most setters and getters below dereference asset.getValue() directly, so they require
 * loadAssetData to have run first; before that they throw a NullPointerException.
 */
public class AssetViewModel extends AndroidViewModel {
    private final AssetModel assetModel = new AssetModel();

    /**
     * Id passed to server downloads, uploads and document queries; a value of 0 or less, together
     * with a non-positive assetRowId, means a new record.
     */
    private int assetId;
    /**
     * Local row id; createAsset replaces it with the id returned by createAssetData, so a later
     * call saves that row instead of inserting another.
     */
    private int assetRowId;

    /**
     * Scanned tag and NFC code, read only by loadAssetData to prefill a new record.
     */
    private String tagValue;
    private String nfcValue;


    private final MutableLiveData<AssetBL> asset = new MutableLiveData<>();
    /**
     * Starts as an empty string; every error and status text of this class goes through it.
     */
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> showProgressDialog;
    private final MutableLiveData<LocationBL> location;
    private final MutableLiveData<List<DocumentsBL>> documentsBL;

    private final MutableLiveData<List<HistoryESMBE>> historyESM;
    private final MutableLiveData<List<TechnicalDataBL>> technicalDataList;

    private final MutableLiveData<Boolean> finishEdition;
    /**
     * Starts at 0; updateAsset posts 1 after a successful server update when the AWS option is on.
     */
    private final MutableLiveData<Integer> sendFilesAWS;

    /**
     * Combined filter built by setmFiltro from the two parts below; each part starts empty.
     */
    private String mFiltro;
    private String mFiltroPrioridad;
    private String mFiltroTipoIntervencion;


    // ------------------------------------------------------------------ //
    // INICIALIZACIÓN DE VARIABLES                                        //
    // ------------------------------------------------------------------ //
    public AssetViewModel(Application application) {
        super(application);
        showProgressDialog = new MutableLiveData<>(false);
        location = new MutableLiveData<>();
        documentsBL = new MutableLiveData<>();
        historyESM = new MutableLiveData<>();
        technicalDataList = new MutableLiveData<>();
        finishEdition = new MutableLiveData<>(false);
        sendFilesAWS = new MutableLiveData<>(0);

        mFiltro = "";
        mFiltroPrioridad = "";
        mFiltroTipoIntervencion = "";
    }

    /**
     * Call after setting the two parts; it rebuilds the filter from scratch, so calling it again
     * does not duplicate conditions.
     */
    public void setmFiltro() {
        this.mFiltro = this.mFiltroPrioridad;
        // " AND " is inserted only when both parts are non-empty: a priority of "P=1" and a type
        // of "T=2" give "P=1 AND T=2", while an empty priority gives just "T=2".
        this.mFiltro += !mFiltro.isEmpty() && !mFiltroTipoIntervencion.isEmpty() ? " AND "+ mFiltroTipoIntervencion : mFiltroTipoIntervencion;
    }
    public void setmFiltroPrioridad(String prioridad) {
        this.mFiltroPrioridad = prioridad;
    }
    public void setmFiltroTipoIntervencion(String tipoIntervencion) {
        this.mFiltroTipoIntervencion = tipoIntervencion;
    }

    // ------------------------------------------------------------------ //
    // SETTERS                                                            //
    // ------------------------------------------------------------------ //
    public void setAssetId(int assetId) { this.assetId = assetId; }
    public void setAssetRowId(int assetRowId) { this.assetRowId = assetRowId; }
    public void setTagValue(String tagValue) { this.tagValue = tagValue; }
    public void setNfcValue(String nfcValue) { this.nfcValue = nfcValue; }
    /**
     * postValue lets this be called from background threads, such as the validation run inside
     * save operations.
     */
    public void setErrorMsg(String msg) {
        errorMsg.postValue(msg);
    }
    /**
     * setValue must run on the main thread; background code uses postShowProgressDialog instead.
     */
    public void setShowProgressDialog(boolean show) {
        showProgressDialog.setValue(show);
    }
    /**
     * The month is zero-based as in Calendar, so 5 means June. Starting from the stored date keeps
     * its time fields; without a stored date the current time is used. The call does nothing when
     * no asset is loaded.
     */
    public void setAssetData(int day, int month, int year) {
        if(asset.getValue() != null) {
            Calendar cal = Calendar.getInstance();
            if (asset.getValue().dateOfProduction != null && asset.getValue().dateOfProduction.getCalendar() != null) {
                cal.setTime(asset.getValue().dateOfProduction.getCalendar().getTime());
            }
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.YEAR, year);
            // Reuses the existing GIMCalendar when there is one, so no new object is created on
            // each edit.
            if(asset.getValue().dateOfProduction == null) {
                asset.getValue().dateOfProduction = new GIMCalendar(cal);
            } else {
                asset.getValue().dateOfProduction.setCalendar(cal);
            }
        }
    }
    public void setWorkcenterId(int workcenterId) {asset.getValue().workcenterId = workcenterId;}
    public void setWorkcenterTag(String workcenterTag) {asset.getValue().workcenterTag = workcenterTag;}
    public void setManufacturerId(int manufacturer) {asset.getValue().manufacturer = manufacturer;}
    public void setServiceId(int service) {asset.getValue().service = service;}

    /**
     * The text is assigned before the id is parsed, so a non-numeric id leaves the new text with
     * the old treeId and DNI; the exception is only printed.
     */
    public void setTree(String id, String txt, String dni) {
        try {
            asset.getValue().treeTxt = txt;
            asset.getValue().treeId = Integer.parseInt(id);
            asset.getValue().DNI = dni;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Technical data is reloaded only when the type actually changes, so selecting the same type
     * again keeps any values already typed in. A non-numeric id throws before anything is changed.
     */
    public void setComponentType(String id, String txt) {
        try {
            if(Integer.parseInt(id) != asset.getValue().componentTypeId) {
                // Uses the new type id, because componentTypeId is still the old one at this
                // point; postValue delivers the list later on the main thread.
                technicalDataList.postValue(assetModel.getTechnicalDataByComponentType(Integer.parseInt(id), assetId));
            }
            asset.getValue().componentTypeTxt = txt;
            asset.getValue().componentTypeId = Integer.parseInt(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void setLocation(String value) {asset.getValue().location = value;}
    public void setDescription(String value) {asset.getValue().description = value;}
    public void setMemoMaq(String value) {asset.getValue().memoMaq = value;}
    public void setSerialNumber(String value) {asset.getValue().serialNumber = value;}
    public void setTag(String value) {
        asset.getValue().tag = value;
    }
    public void setModel(String value) {asset.getValue().model = value;}
    public void setNFCCod(String value) {asset.getValue().nfcCod = value;}
    public void setClientCode(String value) {asset.getValue().clientCode = value;}
    public void setIpRoom(String value) {asset.getValue().IProom = value;}
    /**
     * Empty or non-numeric text, for example "19a", stores 0 rather than failing.
     */
    public void setYearOfProduction(String value) {
        try {
            asset.getValue().yearOfProduction = Integer.parseInt(value);
        } catch (Exception ex) {
            asset.getValue().yearOfProduction = 0;
        }
    }
    public void setAddPreventiveMaintenances(boolean value) {asset.getValue().addPreventiveMaintenances = value;}
    /**
     * Spaces are replaced before trim runs, so spaces at the ends also become underscores: " X 1 "
     * is stored as "_X_1_".
     */
    public void setAssetNewCode(String assetCode) {asset.getValue().assetNewCode = assetCode.replace(" ", "_").trim(); }
    public void setDocuments(List<DocumentsBL> lst) {
        documentsBL.setValue(lst);
    }
    public void setSendFilesAWS(int value){ sendFilesAWS.setValue(value); }

    // ------------------------------------------------------------------ //
    // GETTERS                                                            //
    // ------------------------------------------------------------------ //
    public int getAssetId() {return assetId;}
    public int getAssetRowId() {return assetRowId;}
    /**
     * These three getters fall back to today's date when the asset or its production date is
     * missing, which gives a date picker a starting value; the month comes back zero-based.
     */
    public int getYearDate() {
        Calendar cal = Calendar.getInstance();
        if(asset.getValue() != null && asset.getValue().dateOfProduction != null && asset.getValue().dateOfProduction.getCalendar() != null) {
            cal.setTime(asset.getValue().dateOfProduction.getCalendar().getTime());
        }
        return cal.get(Calendar.YEAR);
    }
    public int getMonthDate() {
        Calendar cal = Calendar.getInstance();
        if(asset.getValue() != null && asset.getValue().dateOfProduction != null && asset.getValue().dateOfProduction.getCalendar() != null) {
            cal.setTime(asset.getValue().dateOfProduction.getCalendar().getTime());
        }
        return cal.get(Calendar.MONTH);
    }
    public int getDayDate() {
        Calendar cal = Calendar.getInstance();
        if(asset.getValue() != null && asset.getValue().dateOfProduction != null && asset.getValue().dateOfProduction.getCalendar() != null) {
            cal.setTime(asset.getValue().dateOfProduction.getCalendar().getTime());
        }
        return cal.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * Returns an empty string when there is no date or when getDate throws.
     */
    public String getAssetDate() {
        if(asset.getValue() != null && asset.getValue().dateOfProduction != null && asset.getValue().dateOfProduction.getCalendar() != null) {
            try {
                return asset.getValue().dateOfProduction.getDate();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
    public int getWorkcenterId() {return asset.getValue().workcenterId;}
    public int getManufacturerId() {return asset.getValue().manufacturer;}
    public int getServiceId() {return asset.getValue().service;}
    public int getComponentTypeId() {return asset.getValue().componentTypeId;}

    /**
     * Requires workcenterId to be set; it stores the first tree of that workcenter through setTree
     * and returns its description for display.
     */
    public String getAndSetFirstTree() {
        TreeDataBL treeBL = assetModel.getAndSetFirstTree(asset.getValue().workcenterId);
        setTree(String.valueOf(treeBL.id), treeBL.descrip, treeBL.dniAcum);
        return treeBL.descrip;
    }
    public List<SpinnerClassBE> getAssetWorkcenters() {
        return assetModel.getAssetWorkcenter();
    }
    public List<SpinnerClassBE> getManufacturers() {return assetModel.getAssetManufacturers(asset.getValue().workcenterId);}
    public List<SpinnerClassBE> getServices() {return assetModel.getAssetServices(asset.getValue().workcenterId);}
    public List<MaquinaBE> getComponentsByAsset() {return assetModel.getComponentsByAsset(assetId);}
    /**
     * Queries by the asset's DNI string rather than by assetId, unlike getComponentsByAsset.
     */
    public List<StmaqESMBE> getStmaqByAsset() {return assetModel.getComponentsByAsset(asset.getValue().DNI); }

    /**
     * Does nothing when the tracker reports that it cannot get a location; stopUsingGPS is reached
     * only inside that branch.
     */
    public void getAndSetLocation() {
        GPSTracker gps = new GPSTracker(ValoresGenerales.appContext);
        if(gps.canGetLocation()){ // Solo si se obtienen latitud y longitud se actualiza la ubicación para que se vea el mapa.
            double latitud = gps.getLatitude();
            double longitud = gps.getLongitude();
            // A coordinate of exactly 0 is treated as not obtained, so the stored coordinates and
            // the map location are kept and an error is shown instead.
            if(latitud != 0 && longitud != 0 && longitud != 0 && latitud != 0){
                asset.getValue().latitude = latitud;
                asset.getValue().longitude = longitud;
                // setValue here means this method must be called on the main thread.
                location.setValue(new LocationBL(asset.getValue().longitude, asset.getValue().latitude, 3));
            } else {
                setErrorMsg(getApplication().getResources().getString(R.string.str_err_coordinates_not_obtained));
            }
            gps.stopUsingGPS();
        }
    }
    /**
     * Read from the location LiveData, which is empty until loadAssetData or getAndSetLocation has
     * set it.
     */
    public double getLongitude() {return location.getValue().longitude;}
    public double getLatitude() {return location.getValue().latitude;}

    public String getAssetDNI() { return asset.getValue().DNI; }
    public int getAssetTreeId() { return asset.getValue().treeId; }
    public String getAssetTreeTxt() { return asset.getValue().treeTxt; }
    public String getAssetTag() { return asset.getValue().tag; }
    public String getAssetWorkcenterTag() {return asset.getValue().workcenterTag; }

    // ------------------------------------------------------------------ //
    // GETTERS DE LIVEDATA                                                //
    // ------------------------------------------------------------------ //
    public MutableLiveData<AssetBL> getAssetData() {return asset;}
    public MutableLiveData<String> getErrorMsgData() {return errorMsg;}
    public MutableLiveData<LocationBL> getLocationData() { return location; }
    public MutableLiveData<List<DocumentsBL>> getDocumentsData() { return documentsBL; }
    public MutableLiveData<List<HistoryESMBE>> getHistoryESMBEData() {return historyESM; }

    public MutableLiveData<List<TechnicalDataBL>> getTechnicalDataData() {return technicalDataList; }

    public MutableLiveData<Integer> sendFilesAWSData(){ return sendFilesAWS; }

    // ------------------------------------------------------------------ //
    // PROGRESS DIALOG                                                    //
    // ------------------------------------------------------------------ //
    public MutableLiveData<Boolean> getShowProgressDialog() {
        return showProgressDialog;
    }
    public MutableLiveData<Boolean> getFinishEditionData() { return finishEdition; }
    public void postShowProgressDialog(boolean show) {
        showProgressDialog.postValue(show);
    }

    // ------------------------------------------------------------------ //
    // Rellena el ViewModel con los datos del asset en cuestión
    // ------------------------------------------------------------------ //
    public void loadAssetData() {
        // With neither id positive the record is new: a blank AssetBL is prefilled with the tag,
        // or with the NFC code only when no tag was given.
        if (assetId<=0 && assetRowId<=0) {
            AssetBL assetBL = new AssetBL();
            if (tagValue!=null && !tagValue.equals("")) {
                assetBL.tag = tagValue;
            } else if(nfcValue!=null && !nfcValue.equals("")) {
                assetBL.nfcCod = nfcValue;
            }
            asset.setValue(assetBL);
        } else {
            asset.setValue(assetModel.getAssetData(assetId, assetRowId)); //Busco datos según assetId y assetRowId
        }
        // A new record gives the AssetBL default coordinates here; the map is centred on whatever
        // the asset holds.
        location.setValue(new LocationBL(asset.getValue().longitude, asset.getValue().latitude, 3)); //Centro y marcador en mapa

        // Technical data is fetched from the server only for a record that exists there (assetId >
        // 0), while online and outside offline mode, and when the record's update flag is false.
        // Otherwise the local copy is used, so pending local edits are not overwritten.
        if(!ValoresGenerales.modoOffline && FunctionsUtil.isOnline() && assetId > 0 && !asset.getValue().update) { //ESM en Gim que ya he seleccionado
            downloadTechnicalDataFromServer(); //Carga y guarda en BDD los datos técnicos
        } else {
            loadTechnicalDataFromBDD();
        }

    }
    // ------------------------------------------------------------------ //
    // CARGA DE DATOS RELACIONADOS                                        //
    // ------------------------------------------------------------------ //
    public void loadTechnicalDataFromBDD() {
        // Filters by the asset's current component type, so the result follows the last
        // setComponentType.
        technicalDataList.postValue(assetModel.getTechnicalDataByComponentType(asset.getValue().componentTypeId, assetId));
    }
    public void getDocumentsFromBDD(){
        documentsBL.postValue(assetModel.getDocumentsByAsset(assetId));
    }
    /**
     * Despite the method name, the list is requested through downloadHistoryFromServer for the
     * given date range. A null list only hides the progress dialog; an empty list shows a message
     * instead of replacing the previous history.
     */
    public void getHistoryESMBEFromBDD(String dateFrom, String dateTo) {
        setShowProgressDialog(true);

        assetModel.downloadHistoryFromServer(assetId, dateFrom, dateTo, "", new AssetModel.RepositoryDownloadHistoryFromServer<List<HistoryESMBE>>(){
            @Override
            public void onComplete(List<HistoryESMBE> lst) {
                postShowProgressDialog(false);
                if(lst != null) {
                    if (lst.size() > 0) {
                        historyESM.postValue(lst);
                    } else { errorMsg.postValue("No hay registros"); }
                }
            }
        });
    }

    // ------------------------------------------------------------------ //
    // CREAR O ACTUALIZAR UN ASSET                                        //
    // ------------------------------------------------------------------ //
    private boolean dataIsValid() {
        String error = "";
        try {
            //Valida características según cada cliente por separado
            error += validateClientPersonalizedData();
            error += validateAllClientsData();
        } catch (Exception e) {
            setErrorMsg(getApplication().getResources().getString(R.string.str_no_validated));
            FunctionsUtil.generateExceptionLog(e);
            return false;
        }
        if (!error.isEmpty()) {
            setErrorMsg(error);
            return false;
        }
        return true;
    }
    private String validateAllClientsData() {
        String error = "";

        if( (asset.getValue().description == null || asset.getValue().description.length() == 0))
            error += getApplication().getString(R.string.mensaje_debe_seleccion_descripcion)+"\n";

        if(asset.getValue().workcenterId <= 0)
            error += getApplication().getString(R.string.mensaje_debe_seleccion_centro)+"\n";

        if(asset.getValue().treeId <= 0)
            error += getApplication().getString(R.string.STR277)+"\n";

        // A code is required only for a new record, and only when codes are not generated from the
        // id and the customer is none of the three exempted ones.
        if( assetId <= 0 && assetRowId <= 0 && !ValoresGenerales.options.codigo_por_id &&
                !ValoresGenerales.isCustomerAGENOR_ALL() && !ValoresGenerales.isCustomerASEF() && !ValoresGenerales.isCustomerCorreos() &&
                (asset.getValue().assetNewCode == null || asset.getValue().assetNewCode.length() == 0) )
            error += getApplication().getString(R.string.str_error_crear_esm_sin_codigo)+"\n";

        // With the tag option on, an empty tag gives one error. Only a non-empty tag on a new
        // record is checked against existing tags, so an edited record may keep its own tag.
        if ( ValoresGenerales.options.valida_matric_new_esm &&
                (asset.getValue().tag == null || asset.getValue().tag.length() == 0) ) {

            error += getApplication().getString(ValoresGenerales.isCustomerREVENGA() ? R.string.debe_indicar_matricula_revenga : R.string.debe_indicar_matricula) + "\n";
        } else if ( ValoresGenerales.options.valida_matric_new_esm && assetId <= 0 && assetRowId <= 0 &&
                assetModel.checkTagExists(asset.getValue().tag)) {
                error += getApplication().getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_la_matricula_revenga : R.string.str_la_matricula)
                        + asset.getValue().tag + getApplication().getString(R.string.str_ya_existe_no_dos_equipos_iguales)+"\n";
        }


        return error;
    }
    /**
     * The customer name comes from shared preferences. An unknown or empty name makes valueOf
     * throw, which is logged, and then no customer-specific checks run. Customers without a case
     * here get no extra checks.
     */
    protected String validateClientPersonalizedData() {
        String error = "";

        Clientes cliente;
        try {
            cliente = Clientes.valueOf(ValoresGenerales.sharedPrefs.getString("customer", ""));
        }catch (Exception ex){
            FunctionsUtil.generateExceptionLog("Si salta es porque en el vector no encuentra el cliente que tenemos en el Customer");
            cliente = null;
        }

        if(cliente != null) {
            switch (cliente) {
                case CORREOS:
                    if (asset.getValue().componentTypeId <= 0)
                        error += getApplication().getString(R.string.str_tipocomp_esm)+"\n";
                    break;
                case TELEFONICA:
                    // The date is tested only when one is set and non-empty, so leaving it blank
                    // passes.
                    if (asset.getValue().dateOfProduction != null && !asset.getValue().dateOfProduction.getDate().equals("") && !FunctionsUtil.isValidDate(asset.getValue().dateOfProduction.getDate()))
                        error += getApplication().getString(R.string.str_debe_seleccionar_fecha_valida_MY)+"\n";
                    break;
            }
        }
        return error;
    }

    /**
     * Because the list is posted, getValue returns it only after the main thread has handled the
     * post.
     */
    public void saveTechnicalData(List<TechnicalDataBL> list) {
        technicalDataList.postValue(list);
    }

    /**
     * Technical data is saved before validation, so it is stored even when dataIsValid rejects the
     * asset.
     */
    public void updateAsset() {
        if(technicalDataList.getValue() != null) {
            assetModel.saveData(technicalDataList.getValue(),assetId, assetRowId);
        }
        if(dataIsValid()){
            assetModel.saveAssetData(asset.getValue());

            if(!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()){
                // The progress dialog is hidden before the server call returns, so the callback
                // only reports success or an error.
                showProgressDialog.postValue(false);
                assetModel.updateAssetOnServer(assetRowId, assetId, new AssetModel.RepositoryUpdateAsset<String>() {
                    @Override
                    public void onComplete(String result) {
                        // An empty result means success; with the AWS option set, the screen is
                        // told to upload files first, and editing finishes later in
                        // processPostUploadDocuments.
                        if(result.equals("")) {
                            if (ValoresGenerales.options.AWS) {
                                sendFilesAWS.postValue(1);
                            } else {
                                finishEdition.postValue(true);
                            }
                        } else {
                            errorMsg.postValue(result);
                        }
                    }
                });

            } else {
                // Offline, the local row is flagged through setUpdateAsset and editing ends at
                // once with a notice that changes were saved locally.
                assetModel.setUpdateAsset(assetRowId);
                errorMsg.postValue("Se han guardado los cambios en local");
                showProgressDialog.postValue(false);
                finishEdition.postValue(true);
            }
        }
    }
    public void createAsset() {
        if(dataIsValid()) {
            // Insert only when there is no local row yet; the returned id is kept, so retrying
            // after a server failure updates the same row.
            if(assetRowId <= 0) {
                assetRowId = assetModel.createAssetData(asset.getValue());
            } else { //Si ya existe el registro local, solo se guardan los nuevos datos.
                assetModel.saveAssetData(asset.getValue());
            }
            // A non-positive id from createAssetData means the local insert failed, and nothing is
            // sent to the server.
            if( assetRowId > 0) {
                if(technicalDataList.getValue() != null) {
                    // For a new record assetId is still 0 or less here, so the technical data is
                    // linked through the local row id.
                    assetModel.saveData(technicalDataList.getValue(), assetId, assetRowId);
                }
                if(!ValoresGenerales.modoOffline && FunctionsUtil.isOnline()) {
                    showProgressDialog.postValue(false);
                    assetModel.createAssetOnServer( assetRowId, new AssetModel.RepositoryCreateAsset<String>() {
                        @Override
                        public void onComplete(String result) {
                            if(result.equals("")) {
                                finishEdition.postValue(true);
                            } else {
                                errorMsg.postValue(result);
                            }
                        }
                    });
                } else {
                    errorMsg.postValue("El ESM se ha generado en local");
                    showProgressDialog.postValue(false);
                    finishEdition.postValue(true);
                }
            } else {
                errorMsg.postValue("Error al crear el ESM");
                showProgressDialog.postValue(false);
            }
        } else {
            // Validation errors have already been posted by dataIsValid; only the dialog is hidden
            // here.
            showProgressDialog.postValue(false);
        }


    }

    /**
     * After a successful download the list is reread from the local database rather than taken
     * from the callback.
     */
    public void downloadDocumentsFromServer() {
        setShowProgressDialog(true);
        assetModel.downloadDocumentsFromServer(assetId, new AssetModel.RepositoryDownloadDocumentsFromServer<Boolean>(){
            @Override
            public void onComplete(Boolean success) {
                postShowProgressDialog(false);
                if(success) {
                    getDocumentsFromBDD();
                } else {
                    errorMsg.postValue(getApplication().getResources().getString(R.string.str_error_descarga_documentos));
                }
            }
        });
    }

    /**
     * On failure nothing is posted, so the list keeps its previous value. The component type is
     * read when the callback runs, so a type changed in the meantime is respected.
     */
    public void downloadTechnicalDataFromServer() {
        assetModel.downloadTechnicalDataFromServer(assetId, new AssetModel.RepositoryDownloadTechnicalDataFromServer<Boolean>(){
            @Override
            public void onComplete(Boolean success) {
                if(success) {
                    technicalDataList.postValue(assetModel.getTechnicalDataByComponentType(asset.getValue().componentTypeId, assetId));
                }
            }
        });
    }

    // ------------------------------------------------------------------ //
    // ENVÍO DE ARCHIVOS                                                  //
    // ------------------------------------------------------------------ //
    public Map<File, String> getDocumentsByAssetToSend() {
        List<DocumentsToSendBL> lst = assetModel.getDocumentsByAssetToSend(assetId);
        Map<File, String> filesToSend = new HashMap<>();
        for(int i = 0; i < lst.size(); i++) {
            File file;
            if(!lst.get(i).localAddress.equals("")) {
                file = new File(lst.get(i).localAddress + "/", lst.get(i).URL);
            } else {
                file = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, lst.get(i).URL);
            }
            filesToSend.put(file, lst.get(i).URL );
        }
        return filesToSend;
    }
    /**
     * The pending document records are deleted on every call, whatever ret holds; only a ret of 1
     * also ends editing.
     */
    public void processPostUploadDocuments(int ret) {
        assetModel.deleteDocumentsAfterUpload(assetId);
        showProgressDialog.postValue(false);

        if(ret == 1) {
            finishEdition.postValue(true);
        }
    }
    /**
     * No records are deleted here, so the documents stay pending for a later send; a ret of 1
     * still ends editing after the error message.
     */
    public void processPostUploadDocumentsError( int ret) {
        showProgressDialog.postValue(false);
        errorMsg.postValue("Se ha producido un error al guardar las imágenes");

        if(ret == 1) {
            finishEdition.postValue(true);
        }
    }
}
