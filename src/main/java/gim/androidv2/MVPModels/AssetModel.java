/*
 * Serves as the data layer behind the asset screens. It reads and writes asset rows, their lookup
 * lists, technical data and attachments in local database tables, and runs server calls on
 * background threads. Each local method opens its own table helper, reads or writes, and closes
 * it, so no connection stays open between calls. Rows in the maquina table carry state flags.
 * createAssetData sets ID_NOU to 1 and the server-send methods reset it to 0 after success, while
 * saveAssetData clears UPDATE_MAQ and setUpdateAsset raises it. Server work runs on a new
 * single-thread executor per call, and results come back through the nested callback interfaces on
 * that worker thread.
 */
package gim.androidv2.MVPModels;

import android.content.ContentValues;
import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.AssetBL;
import gim.androidv2.business_logic.DocumentsBL;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.TechnicalDataBL;
import gim.androidv2.business_logic.TreeDataBL;
import gim.androidv2.businessentities.Dattec_MaqBE;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.businessentities.StmaqESMBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.DATTECTable;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.FABRICANTETable;
import gim.androidv2.dataaccess.FSERVICTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.STMAQTable;
import gim.androidv2.dataaccess.TIPOCOMP32Table;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds no fields. Every method builds its own table or manager objects from
 * ValoresGenerales.appContext, so instances share only the database and the static settings and
 * can be created freely.
 */
public class AssetModel {
    /**
     * Looks up one asset by both its server id and its local row id and copies the fetched row
     * into an AssetBL, including display texts such as CONTRATO_DESCRIP and TREE_TXT. If the table
     * cannot open or no row matches, the returned object keeps its default field values instead of
     * being null, so a non-null result does not prove that the asset exists.
     */
    public AssetBL getAssetData(int id, int rowId){
        AssetBL assetBL = new AssetBL();
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        if(maquinaTable.open()){
            Cursor cursor = maquinaTable.fetchAssetById(id, rowId);
            if(FunctionsUtil.cursorHasData(cursor)){
                assetBL.id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
                assetBL.rowId = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
                assetBL.DNI = FunctionsUtil.safeCursorGetValue(cursor, "DNI");
                assetBL.description = FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP");
                assetBL.tag = FunctionsUtil.safeCursorGetValue(cursor, "MATRIC");
                assetBL.workcenterId = FunctionsUtil.safeCursorGetValueInt(cursor,"IDPRESUP");
                assetBL.workcenterTag = FunctionsUtil.safeCursorGetValue(cursor, "CONTRATO_DESCRIP");
                assetBL.treeId = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_ARBOL32");
                assetBL.treeTxt = FunctionsUtil.safeCursorGetValue(cursor, "TREE_TXT");
                assetBL.serialNumber = FunctionsUtil.safeCursorGetValue(cursor, "NUM_SERIE");
                assetBL.manufacturer = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_FABRI");
                assetBL.nfcCod = FunctionsUtil.safeCursorGetValue(cursor, "COD_NFC");
                assetBL.model = FunctionsUtil.safeCursorGetValue(cursor, "MODELO");
                assetBL.componentTypeId = FunctionsUtil.safeCursorGetValueInt(cursor, "TIPOCOMP");
                assetBL.componentTypeTxt = FunctionsUtil.safeCursorGetValue(cursor,"COMPONENT_TXT");
                assetBL.clientCode = FunctionsUtil.safeCursorGetValue(cursor, "CODIGO_CLIENTE");
                assetBL.inventoryCode = FunctionsUtil.safeCursorGetValue(cursor, "CODI_INVENTARIO");
                assetBL.service = FunctionsUtil.safeCursorGetValueInt(cursor, "SERVICIO");
                assetBL.yearOfProduction = FunctionsUtil.safeCursorGetValueInt(cursor, "ANY_FAB");
                // DATEALTA is parsed with GIMCalendar.SIMPLE_DATE_FORMAT, and saveAssetData writes
                // it back through FunctionsUtil.dateToString. Check any change to one format
                // against the other so the date survives a round trip.
                assetBL.dateOfProduction = new GIMCalendar(FunctionsUtil.safeCursorGetValue(cursor, "DATEALTA"), GIMCalendar.SIMPLE_DATE_FORMAT);
                assetBL.location = FunctionsUtil.safeCursorGetValue(cursor, "LOCALIZA");
                // Integer flags become booleans by comparing with 1, so 0 or any other stored
                // number counts as false.
                assetBL.addPreventiveMaintenances = FunctionsUtil.safeCursorGetValueInt(cursor, "ADDPREVENTIVEMAINTENANCES") == 1;
                assetBL.update = FunctionsUtil.safeCursorGetValueInt(cursor, "UPDATE_MAQ") == 1;
                // ID_NOU is 1 while the asset was created locally and has not yet been accepted by
                // the server. createAssetData uses this flag to choose between rewriting the row
                // and inserting a new one.
                assetBL.newAsset = FunctionsUtil.safeCursorGetValueInt(cursor,"ID_NOU") == 1;
                // Coordinates are stored as text. Null or empty text becomes 0, and any other text
                // must parse as a double; for example, "2.17" becomes 2.17.
                String longitud = FunctionsUtil.safeCursorGetValue(cursor, "CC_LONGITUD");
                if(longitud != null && !longitud.equals(""))
                    assetBL.longitude = Double.parseDouble(longitud);
                else
                    assetBL.longitude = 0;
                String latitud = FunctionsUtil.safeCursorGetValue(cursor, "CC_LATITUD");
                if(latitud != null && !latitud.equals(""))
                    assetBL.latitude = Double.parseDouble(latitud);
                else
                    assetBL.latitude = 0;
                assetBL.memoMaq = FunctionsUtil.safeCursorGetValue(cursor, "MEMO_MAQ");
                assetBL.IProom = FunctionsUtil.safeCursorGetValue(cursor, "HABITACION_IP");
            }
            // The table is closed only in the branch where it opened. A failed open skips straight
            // to returning the empty AssetBL.
            maquinaTable.close();
        } 
            
        return assetBL;
    }

    /**
     * Returns the workcenters given by spinnerFetchWhere2 with an empty filter, as ID and DESCRIP
     * pairs for a spinner. The list is empty when the table does not open or returns no rows.
     */
    public List<SpinnerClassBE> getAssetWorkcenter(){
        List<SpinnerClassBE> items = new ArrayList<>();
        CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);
        if(contratosTable.open()){
            Cursor cursor = contratosTable.spinnerFetchWhere2("");
            if(FunctionsUtil.cursorHasData(cursor)){
                // The do-while reads the current row before the first moveToNext, relying on the
                // cursor sitting on a row once cursorHasData is true. It stops when moveToNext
                // finds no further row.
                do{
                    items.add(new SpinnerClassBE(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("DESCRIP"))));
                }while(cursor.moveToNext());
            }
            contratosTable.close();
        }
        return items;
    }

    /**
     * Manufacturers are filtered by workcenter. Each spinner id comes from the OPERARIO column and
     * each label from NOMBRE, the same column pair that getAssetServices uses.
     */
    public List<SpinnerClassBE> getAssetManufacturers(int workcenterId){
        List<SpinnerClassBE> manufacturers =  new ArrayList<>();
        FABRICANTETable fabricanteTable = new FABRICANTETable(ValoresGenerales.appContext);
        if(fabricanteTable.open()){
            // The workcenter id is passed as text, along with an empty second argument.
            Cursor cursor = fabricanteTable.fetchWhereSpinner(String.valueOf(workcenterId), "");
            if(FunctionsUtil.cursorHasData(cursor)){
                do{
                    manufacturers.add(new SpinnerClassBE(cursor.getInt(cursor.getColumnIndex("OPERARIO")), cursor.getString(cursor.getColumnIndex("NOMBRE"))));
                }while(cursor.moveToNext());
            }
            fabricanteTable.close();
        }
        return manufacturers;
    }

    /**
     * Picks the tree node with the lowest ID for the workcenter: rows are ordered by ID and only
     * the first one is read. With no match, the TreeDataBL keeps its defaults. Nothing is written
     * here; the caller applies the result.
     */
    public TreeDataBL getAndSetFirstTree(int workcenterId){
        ARBOL32Table arbolTable = new ARBOL32Table(ValoresGenerales.appContext);
        TreeDataBL treeDataBL = new TreeDataBL();
        if(arbolTable.open()){
            // The filter is built by concatenating the integer, so workcenterId 7 gives
            // CONTRATO=7. Because it is an int, it cannot carry other SQL text.
            Cursor cursor = arbolTable.fetchfArbolWhereOrderBy("CONTRATO=" + workcenterId, "ID");
            if(FunctionsUtil.cursorHasData(cursor)){
               treeDataBL.id = cursor.getInt(cursor.getColumnIndex("ID"));
               treeDataBL.descrip = cursor.getString(cursor.getColumnIndex("TEXTO"));
               treeDataBL.dniAcum = cursor.getString(cursor.getColumnIndex("DNIACUM"));
            }
            arbolTable.close();
        }
        return treeDataBL;
    }

    /**
     * Lists the services of the given workcenter as spinner pairs, read from the OPERARIO and
     * NOMBRE columns.
     */
    public List<SpinnerClassBE> getAssetServices(int workcenterId){
        List<SpinnerClassBE> services = new ArrayList<>();

        FSERVICTable fservicTable = new FSERVICTable(ValoresGenerales.appContext);
        if(fservicTable.open()){
            Cursor cursor = fservicTable.fetchMachineServicesByContract(workcenterId);
            if(FunctionsUtil.cursorHasData(cursor)){
                do{
                    services.add(new SpinnerClassBE(cursor.getInt(cursor.getColumnIndex("OPERARIO")), cursor.getString(cursor.getColumnIndex("NOMBRE"))));
                }while(cursor.moveToNext());
            }
            fservicTable.close();
        }
        return services;
    }

    /**
     * Collects the attachment entries stored for an asset, including the OFFLINE flag, which
     * becomes true only when the stored value is 1. The result is empty if the table fails to open
     * or holds nothing for the asset.
     */
    public List<DocumentsBL> getDocumentsByAsset(int id_maquina){
        List<DocumentsBL> result = new ArrayList<>();

        DOCUMENTOADJUNTOOFFLINETable documentoAdjuntoOfflineTable = new DOCUMENTOADJUNTOOFFLINETable(ValoresGenerales.appContext);
        if(documentoAdjuntoOfflineTable.open()){
            Cursor cursor = documentoAdjuntoOfflineTable.fetchAllDocumentsByAsset(id_maquina);
            if(FunctionsUtil.cursorHasData(cursor)){
                // The loop runs getCount times and advances after each read, covering each row
                // from the current position once.
                for (int i = 0; i < cursor.getCount(); i++) {
                    DocumentsBL newDocument = new DocumentsBL();
                    newDocument.URL = FunctionsUtil.safeCursorGetValue(cursor, "URL");
                    newDocument.offline = FunctionsUtil.safeCursorGetValueInt(cursor, "OFFLINE") == 1;
                    newDocument.idType =  FunctionsUtil.safeCursorGetValueInt(cursor, "ID_TIPO");
                    newDocument.docType =  FunctionsUtil.safeCursorGetValueInt(cursor, "TIPO");
                    newDocument.description = FunctionsUtil.safeCursorGetValue(cursor,"DESCRIPCION");
                    newDocument.rowIdType = FunctionsUtil.safeCursorGetValueInt(cursor, "ROW_ID");
                    newDocument.classId = FunctionsUtil.safeCursorGetValueInt(cursor,"ID_CLASS");
                    newDocument.classTxt = FunctionsUtil.safeCursorGetValue(cursor,"CLASS_TXT");
                    result.add(newDocument);
                    cursor.moveToNext();
                }
            }
            documentoAdjuntoOfflineTable.close();
        }
        return result;
    }

    /**
     * Writes the edited fields back to the maquina row identified by rowId and returns
     * DatabaseMgr's update result. Columns not put here, such as ID, ID_NOU or CODI_INVENTARIO,
     * keep their stored values.
     */
    public boolean saveAssetData(AssetBL assetBL){
        ContentValues values = new ContentValues();
        values.put("DESCRIP", assetBL.description);
        values.put("DNI", assetBL.DNI);
        values.put("MATRIC", assetBL.tag);
        values.put("IDPRESUP", assetBL.workcenterId);
        values.put("ID_ARBOL32", assetBL.treeId);
        values.put("NUM_SERIE", assetBL.serialNumber);
        values.put("ID_FABRI", assetBL.manufacturer);
        values.put("COD_NFC", assetBL.nfcCod);
        values.put("MODELO", assetBL.model);
        values.put("TIPOCOMP", assetBL.componentTypeId);
        values.put("CODIGO_CLIENTE", assetBL.clientCode);
        values.put("SERVICIO", assetBL.service);
        values.put("ANY_FAB", assetBL.yearOfProduction);
        // DATEALTA is written only when a date is set. A null date leaves the stored value in
        // place rather than clearing it.
        if(assetBL.dateOfProduction != null)
            values.put("DATEALTA", FunctionsUtil.dateToString(assetBL.dateOfProduction.getCalendar()));

        values.put("LOCALIZA", assetBL.location);
        values.put("MEMO_MAQ", assetBL.memoMaq);
        values.put("ADDPREVENTIVEMAINTENANCES", (assetBL.addPreventiveMaintenances ? 1 : 0));
        values.put("CC_LONGITUD",assetBL.longitude);
        values.put("CC_LATITUD",assetBL.latitude);
        // HABITACION_IP is written only under one customer setting. For every other setting the
        // column is left as it is.
        if(ValoresGenerales.isCustomerSANITAS())
            values.put("HABITACION_IP", assetBL.IProom);
        // Saving clears UPDATE_MAQ, the flag that setUpdateAsset raises to 1 and getAssetData
        // reads back as assetBL.update.
        values.put("UPDATE_MAQ", "0");

        // DatabaseMgr opens a connection just for this update and closes it before the result is
        // returned.
        DatabaseMgr dbmgr = new DatabaseMgr(ValoresGenerales.appContext);
        dbmgr.open();
        boolean updated = dbmgr.update(values,"maquina",assetBL.rowId);
        dbmgr.close();

        return updated;
    }

    /**
     * Returns the CODIGO_STR of a component type, or an empty string when the table cannot open or
     * the type is not found. createAssetData appends this code to the DNI under one customer
     * setting.
     */
    public String getComponentTypeCode(int id_comp_type){
        String result = "";
        TIPOCOMP32Table tipocompTable = new TIPOCOMP32Table(ValoresGenerales.appContext);
        if(tipocompTable.open()){
            Cursor cursor = tipocompTable.fetchCode(id_comp_type);
            if(FunctionsUtil.cursorHasData(cursor)){
                result = cursor.getString(cursor.getColumnIndex("CODIGO_STR"));
            }
            tipocompTable.close();
        }

        return result;
    }

    /**
     * Builds a MaquinaBE from the form and either rewrites the existing unsent row or inserts a
     * new one, returning the row id, or 0 when an update changed nothing. The stored DNI is
     * composed per setting, while DNIORIG always keeps the DNI as entered.
     */
    public int createAssetData(AssetBL assetBL){
        int resultId = 0;
        MaquinaBE maquinaBE = new MaquinaBE();
        maquinaBE.setDescrip(assetBL.description);
        // With codigo_por_id on or one of the first customer checks true, the entered DNI is used
        // as is. For another customer, the component type code is appended. Otherwise assetNewCode
        // is appended, so DNI "A01" and assetNewCode "005" give "A01005".
        if(ValoresGenerales.options.codigo_por_id || ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF())
            maquinaBE.setDni(assetBL.DNI);
        else if(ValoresGenerales.isCustomerCorreos())
            maquinaBE.setDni(assetBL.DNI + getComponentTypeCode(assetBL.componentTypeId));
        else
            maquinaBE.setDni(assetBL.DNI + assetBL.assetNewCode);
        maquinaBE.setMatric(assetBL.tag);
        maquinaBE.setId_arbol32(assetBL.treeId);
        maquinaBE.setTipocomp(assetBL.componentTypeId);
        maquinaBE.setDescminusc(assetBL.description);
        // DESCRIP3 puts the tag in brackets before the description, so tag "M-12" and description
        // "Pump" give "[M-12]Pump".
        maquinaBE.setDescrip3("[" + assetBL.tag +"]" + assetBL.description);
        maquinaBE.setMaq_comp(0);
        maquinaBE.setDniorig(assetBL.DNI);
        maquinaBE.setModelo(assetBL.model);
        maquinaBE.setNum_serie(assetBL.serialNumber);
        maquinaBE.setLocaliza(assetBL.location);
        maquinaBE.setLocalizamaqtexto("");
        maquinaBE.setLocalizamaq("");
        maquinaBE.setLocalizamaq_secuen("");
        maquinaBE.setIdpresup(assetBL.workcenterId);
        // CODIGO_ESM receives assetNewCode unless codigo_por_id is on or either customer check
        // here is true. These checks are not the same set as the DNI branches above, so each must
        // be changed separately.
        if(!ValoresGenerales.options.codigo_por_id && !ValoresGenerales.isCustomerAGENOR_ALL() && !ValoresGenerales.isCustomerCorreos())
            maquinaBE.setCodigo_esm(assetBL.assetNewCode);
        maquinaBE.setAddPreventiveMaintenances((assetBL.addPreventiveMaintenances ? "1" : "0"));
        maquinaBE.setCc_latitud(String.valueOf(assetBL.latitude));
        maquinaBE.setCc_longitud(String.valueOf(assetBL.longitude));
        maquinaBE.setCod_nfc(assetBL.nfcCod);
        // ID_NOU "1" marks the row as not yet accepted by the server. createAssetOnServerAsyncTask
        // resets it to "0" after a successful send.
        maquinaBE.setId_nou("1");
        maquinaBE.setMemo_maq(assetBL.memoMaq);
        // Under one customer setting the manufacturer is always stored as 0, whatever was chosen
        // in the form.
        maquinaBE.setId_fabri(ValoresGenerales.isCustomerPYRENEES() ? 0 : assetBL.manufacturer);
        // DATEALTA takes the entered production date only under one customer setting and only when
        // a date exists; in every other case it is the current date. ANY_FAB below follows the
        // same customer check and is otherwise stored as an empty string.
        maquinaBE.setDatealta(ValoresGenerales.isCustomerTELEFONICA() && assetBL.dateOfProduction != null ? assetBL.dateOfProduction.getDate() : FunctionsUtil.getCurrDate());
        String any_fab = "";
        if(ValoresGenerales.isCustomerTELEFONICA())
            any_fab = String.valueOf(assetBL.yearOfProduction);
        maquinaBE.setAny_fab(any_fab);

        if(ValoresGenerales.isCustomerTBS_GROUP() && ValoresGenerales.options.Maquina_codigo_cliente == 1)
            maquinaBE.setCodigo_cliente(assetBL.clientCode);
        if(ValoresGenerales.isCustomerSANITAS())
            maquinaBE.setHabitacion_ip(assetBL.IProom);

        // The open result is not checked here, unlike the read methods, so the create or update
        // below runs whatever open returned.
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        // For an asset still flagged as new, the existing local row is overwritten through
        // updateEsmSinSincronizar, and rowId is returned only if at least one row changed,
        // otherwise 0. For any other asset, a new row is created and the long returned by create
        // is narrowed to int.
        if(assetBL.newAsset) {
            if(maquinaTable.updateEsmSinSincronizar(maquinaBE, String.valueOf(assetBL.rowId)) > 0)
                resultId = assetBL.rowId;

        }else
            resultId = (int)maquinaTable.create(maquinaBE);
        maquinaTable.close();

        return resultId;
    }

    /**
     * Starts the attachment download for an asset and returns at once. The callback receives the
     * Boolean from GetDocAjuntosAndroid, or false if that call throws.
     */
    public void downloadDocumentsFromServer(int assetId, RepositoryDownloadDocumentsFromServer<Boolean> response){
        downloadDocumentsFromServerAsyncTask(assetId, response);
    }

    public void downloadDocumentsFromServerAsyncTask(int assetId, RepositoryDownloadDocumentsFromServer<Boolean> response){
        // A fresh single-thread executor is created per call. Calling shutdown right after execute
        // still lets the queued task run to the end, after which the thread exits, so no executor
        // outlives its one job.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try{
                GIMManagerBL gimManagerBL = new GIMManagerBL();
                // The asset id is passed both as a number and as text, together with the column
                // name ID_MAQ.
                response.onComplete(gimManagerBL.GetDocAjuntosAndroid("0", "ID_MAQ", assetId, String.valueOf(assetId), ""));
            }catch (Exception e){
                response.onComplete(false);
            }
        });
        executor.shutdown();
    }

    /**
     * Returns the component rows of an asset, each built by the MaquinaBE cursor constructor. The
     * list is empty when the table does not open or nothing matches.
     */
    public List<MaquinaBE> getComponentsByAsset(int assetId){
        List<MaquinaBE> components = new ArrayList<>();
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        if(maquinaTable.open()){
            Cursor cursor = maquinaTable.fetchComponentsByMaquinaId(assetId);
            if(FunctionsUtil.cursorHasData(cursor)){
                do{
                    components.add(new MaquinaBE(cursor));
                }while(cursor.moveToNext());
            }
            maquinaTable.close();
        }
        return components;
    }

    /**
     * This overload, keyed by DNI, reads STMAQ rows and copies REF, DESCRIP and CANTIDAD as text
     * into StmaqESMBE objects instead of MaquinaBE ones. It returns an empty list when no row
     * matches.
     */
    public List<StmaqESMBE> getComponentsByAsset(String dni) {
        List<StmaqESMBE> listaRefRepuestos = new ArrayList<>();
        STMAQTable stmaqTable = new STMAQTable(ValoresGenerales.appContext);
        stmaqTable.open();
        Cursor cursor = stmaqTable.fetchByDNI(dni);
        // Here the cursor is placed explicitly with moveToFirst before the counted loop, and it is
        // closed only inside this branch.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                StmaqESMBE stmaq = new StmaqESMBE();
                stmaq.setRef(FunctionsUtil.safeCursorGetValue(cursor, "REF"));
                stmaq.setDescrip(FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP"));
                stmaq.setAmount(FunctionsUtil.safeCursorGetValue(cursor, "CANTIDAD"));
                listaRefRepuestos.add(stmaq);
                cursor.moveToNext();
            }
            cursor.close();
        }

        stmaqTable.close();
        return listaRefRepuestos;
    }

    /**
     * Fetches the asset history for a date range and a filter in the background. The callback
     * always gets a list, which is empty when the server returns null or the call fails before
     * parsing finishes.
     */
    public void downloadHistoryFromServer(int assetId, String dateFrom, String dateTo, String filter, RepositoryDownloadHistoryFromServer<List<HistoryESMBE>> response){
        downloadHistoryFromServerAsyncTask(assetId, dateFrom, dateTo, filter, response);
    }

    public void downloadHistoryFromServerAsyncTask(int assetId, String dateFrom, String dateTo, String filter, RepositoryDownloadHistoryFromServer<List<HistoryESMBE>> response){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<HistoryESMBE> listHistory = new ArrayList<>();
            try{
                // Entries are parsed from the first property of the reply, and listHistory is
                // replaced only after that parse returns.
                SoapObject result = WSManager.getHistoryFromServer(assetId, dateFrom, dateTo, 0, filter);
                if (result != null) {
                    listHistory = WSManager.getEsmHistoryFromSoapObject((SoapObject) result.getProperty(0));//guarda los history en las clases
                }
                response.onComplete(listHistory);
            }catch (Exception e){
                response.onComplete(listHistory);
            }
        });
        executor.shutdown();
    }

    /**
     * Lists the technical data fields defined for a component type, together with any value
     * already stored for the machine. TIPODATO picks the column to read: 1 uses datonum, 2 dato, 3
     * datobool and 4 datofecha.
     */
    public List<TechnicalDataBL> getTechnicalDataByComponentType(int idTipoComponente, int idMaquina){
        List<TechnicalDataBL> result = new ArrayList<>();
        DATTECTable dattecTable = new DATTECTable(ValoresGenerales.appContext);
        if(dattecTable.open()){
            Cursor cursor = dattecTable.fetchByIdComponentType(idTipoComponente, idMaquina);
            if(FunctionsUtil.cursorHasData(cursor)){
                do{
                    TechnicalDataBL technicalDataBL = new TechnicalDataBL();
                    technicalDataBL.dattec_id = cursor.getInt(cursor.getColumnIndex("ID_DATTEC"));
                    technicalDataBL.label = cursor.getString(cursor.getColumnIndex("ETIQUETA"));
                    technicalDataBL.dataType = cursor.getInt(cursor.getColumnIndex("TIPODATO"));
                    technicalDataBL.rowId = cursor.getInt(cursor.getColumnIndex("_id"));

                    switch (technicalDataBL.dataType){
                        // A row id of 0 or less means no value is stored, so a default is used:
                        // "0" for types 1 and 3 and an empty string for types 2 and 4. For
                        // example, type 3 with _id 0 yields "0". Any other TIPODATO leaves
                        // valueData unset.
                        case 1:
                            if(technicalDataBL.rowId <= 0)
                                technicalDataBL.valueData = "0";
                            else
                                technicalDataBL.valueData = cursor.getString(cursor.getColumnIndex("datonum"));
                            break;
                        case 2:
                            if(technicalDataBL.rowId <= 0)
                                technicalDataBL.valueData = "";
                            else
                                technicalDataBL.valueData = cursor.getString(cursor.getColumnIndex("dato"));
                            break;
                        case 3:
                            if(technicalDataBL.rowId <= 0)
                                technicalDataBL.valueData = "0";
                            else
                                technicalDataBL.valueData = cursor.getString(cursor.getColumnIndex("datobool"));
                            break;
                        case 4:
                            if(technicalDataBL.rowId <= 0)
                                technicalDataBL.valueData = "";
                            else
                                technicalDataBL.valueData = cursor.getString(cursor.getColumnIndex("datofecha"));
                            break;
                    }

                    result.add(technicalDataBL);
                }while(cursor.moveToNext());
            }
            dattecTable.close();
        }
        return result;
    }

    /**
     * Asks the server for the asset's technical data in the background. The callback gets the
     * Boolean from GetDattecMaq, or false on any exception.
     */
    public void downloadTechnicalDataFromServer(int assetId, RepositoryDownloadTechnicalDataFromServer<Boolean> response){
        downloadTechnicalDataFromServerAsyncTask(assetId, response);
    }

    public void downloadTechnicalDataFromServerAsyncTask(int assetId, RepositoryDownloadTechnicalDataFromServer<Boolean> response){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try{
                GIMManagerBL gimManagerBL = new GIMManagerBL();
                response.onComplete(gimManagerBL.GetDattecMaq(assetId));
            } catch (Exception e) {
                response.onComplete(false);
            }
        });
        executor.shutdown();
    }

    /**
     * Replaces the machine's stored technical data by deleting its rows first and then creating
     * one row per list entry. The list must therefore hold the full set of values, not only the
     * changed ones.
     */
    public void saveData(List<TechnicalDataBL> listPTecnicDataBL, int idMachine, int rowIdMachine) {
        //Guarda todos los datos en la tabla Dattec_Maq
        DATTEC_MAQTable dattecMaqTable = new DATTEC_MAQTable(ValoresGenerales.appContext);
        if (dattecMaqTable.open()) {
            dattecMaqTable.deleteByMaq(rowIdMachine, idMachine);//elimina todos los datos de dattec_maq con id si lo tuviera sino con el que lo tenga
            for (int i = 0; i < listPTecnicDataBL.size(); i++) {
                Dattec_MaqBE dattecMaqBE = new Dattec_MaqBE();
                // When idMachine is 0 or less, rows are keyed by the local row id instead; for
                // example, idMachine 0 and rowIdMachine 12 store row_id_maq 12.
                if(idMachine>0)dattecMaqBE.setId_maq(idMachine); // si existia ya en el server solo hay que escribir su id
                else dattecMaqBE.setRow_id_maq(rowIdMachine);//si no, se enviara con el row_id
                dattecMaqBE.setId_dattec(listPTecnicDataBL.get(i).dattec_id);
                // The value goes into the column that matches dataType, mirroring the read in
                // getTechnicalDataByComponentType. An entry with any other type is saved with only
                // its ids set.
                switch (listPTecnicDataBL.get(i).dataType) {
                    case 1:
                        dattecMaqBE.setDatonum(listPTecnicDataBL.get(i).valueData);
                        break;
                    case 2:
                        dattecMaqBE.setDato(listPTecnicDataBL.get(i).valueData);
                        break;
                    case 3:
                        dattecMaqBE.setDatobool(listPTecnicDataBL.get(i).valueData);
                        break;
                    case 4:
                        dattecMaqBE.setDatofecha(listPTecnicDataBL.get(i).valueData);
                        break;
                }

                // Each entry is inserted as its own row, so duplicate dattec ids in the list
                // produce separate rows.
                dattecMaqTable.create(dattecMaqBE);

            }
            dattecMaqTable.close();
        }
    }

    /**
     * Sends a locally created asset to the server in the background. The callback receives an
     * empty string on success, the non-empty result text on failure, or "Error" if an exception is
     * thrown.
     */
    public void createAssetOnServer(int assetRowId, RepositoryCreateAsset<String> response){
        createAssetOnServerAsyncTask(assetRowId, response);
    }

    public void createAssetOnServerAsyncTask(int assetRowId, RepositoryCreateAsset<String> response){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String result;
            try{
                GIMManagerBL gimManagerBL = new GIMManagerBL();
                result = gimManagerBL.SendEquiposDataMsg(assetRowId);
                // An empty result means success, and only then are ID_NOU and UPDATE_MATRIC reset
                // to "0", so a failed send leaves the asset flagged for another attempt. A null
                // result would throw on equals and be reported as "Error".
                if(result.equals("")){
                    MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                    maquinaTable.open();
                    maquinaTable.updateValue_id(assetRowId, "ID_NOU", "0");
                    maquinaTable.updateValue_id(assetRowId, "UPDATE_MATRIC","0");
                    maquinaTable.close();
                }
                response.onComplete(result);
            }catch(Exception e){
                response.onComplete("Error");
            }

        });
        executor.shutdown();
    }

    /**
     * Sends the edits of an existing asset, identified by its row id. On success it clears ID_NOU
     * and, when options.AWS is false, sends the images tagged "equipo" for idMachine.
     */
    public void updateAssetOnServer(int rowIdMachine,int idMachine, RepositoryUpdateAsset<String> response){
        updateAssetOnServerAsyncTask(rowIdMachine, idMachine, response);
    }

    public void updateAssetOnServerAsyncTask(int rowIdMachine,int idMachine, RepositoryUpdateAsset<String> response){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String result;
            try{
                GIMManagerBL gimManagerBL = new GIMManagerBL();
                // The update is identified by the local row id passed as text. idMachine is used
                // only for the image send below.
                result = gimManagerBL.SendUpdateEquipoExistenteMsg(String.valueOf(rowIdMachine));
                //Si no hay problemas
                if(result.equals("")){
                    MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                    maquinaTable.open();
                    maquinaTable.updateValue_id(rowIdMachine, "ID_NOU", "0");
                    maquinaTable.close();
                    if(!ValoresGenerales.options.AWS){
                        FunctionsUtil.enviarimagen(0,0,"",ValoresGenerales.appContext,"equipo",idMachine);
                    }
                }
                response.onComplete(result);
            }catch (Exception e){
                response.onComplete("Error");
            }
        });
        executor.shutdown();
    }

    /**
     * Returns true when fetchExistMatric counts at least one asset with this tag, so a caller can
     * reject a duplicate tag before saving.
     */
    public boolean checkTagExists(String tag){
        boolean result = false;
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        if(maquinaTable.fetchExistMatric(tag) > 0){
            result = true;
        }
        maquinaTable.close();

        return result;
    }

    /**
     * Raises the same UPDATE_MAQ flag that saveAssetData clears, so the order in which these two
     * are called decides the flag's final value.
     */
    public void setUpdateAsset(int rowId){
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        maquinaTable.updateValue_id(rowId, "UPDATE_MAQ", "1");         //Marks the asset as pending update
        maquinaTable.close();
    }

    /**
     * Collects the attachments still to be sent for an asset row, queried with the single tag
     * "equipo" and two zero ids. Both rowId and rowIdType come from the attachment's _id.
     */
    public List<DocumentsToSendBL> getDocumentsByAssetToSend(int rowId){
        List<DocumentsToSendBL> listDocumentsToSend = new ArrayList<>();
        String[] tags = {"equipo"};

        DOCUMENTOADJUNTOTable docTable = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
        if (docTable.open()) {
            // The "equipo" tag matches the one that updateAssetOnServerAsyncTask passes to
            // enviarimagen.
            Cursor cursor = docTable.fetchdocumentEnviar(0, 0, tags, rowId);
            if(FunctionsUtil.cursorHasData(cursor)){
                for (int i = 0; i < cursor.getCount(); i++) {
                    DocumentsToSendBL document = new DocumentsToSendBL();
                    document.rowId = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
                    document.URL = FunctionsUtil.safeCursorGetValue(cursor, "NOMBRE");
                    document.idType = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_TIPO_DOC");
                    document.type = FunctionsUtil.safeCursorGetValue(cursor, "TIPO");
                    document.description = FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP");
                    document.rowIdType = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
                    document.localAddress = FunctionsUtil.safeCursorGetValue(cursor, "INTERNO");
                    document.idClass = FunctionsUtil.safeCursorGetValueInt(cursor,"ID_CLASS");
                    listDocumentsToSend.add(document);
                    cursor.moveToNext();
                }
            }
            docTable.close();
        }
        return listDocumentsToSend;
    }

    /**
     * Uploads each pending attachment of the asset row in turn on the calling thread. For each
     * upload the server confirms, it deletes the local file and the attachment's DOCUMENTOADJUNTO
     * row. Unconfirmed attachments stay listed, so a later call tries them again.
     */
    public void deleteDocumentsAfterUpload(int rowId){
        //Obtenemos los documentos si los hubiere
        List<DocumentsToSendBL> listDocumentsToSend = getDocumentsByAssetToSend(rowId);

        for (int indiceDocumento = 0; indiceDocumento < listDocumentsToSend.size(); indiceDocumento++) {
            // R = 1 si el documento se ha subido correctamente.
            // En caso de que null es que se no se ha podido enviar.
            int R = 0;
            // uploadFileAWS receives the local file name read from NOMBRE, a fixed "0", the
            // document type, its description, the type id, the asset row id and the class id.
            SoapObject resultado = WSManager.uploadFileAWS(listDocumentsToSend.get(indiceDocumento).URL,  // Uri
                    "0",
                    listDocumentsToSend.get(indiceDocumento).type,                                              // Tipo de documento
                    listDocumentsToSend.get(indiceDocumento).description,                                       // Nombre descriptivo
                    listDocumentsToSend.get(indiceDocumento).idType,                                            // ID Tipo de documento
                    rowId,                                                                                      // ROW_ID del equipo
                    listDocumentsToSend.get(indiceDocumento).idClass);                                          // ID Clase Documento

            // Success needs a reply whose first property reads as true. Boolean.parseBoolean
            // accepts only "true", ignoring case, so any other text counts as a failed upload.
            try {
                // Null -> false
                if ((resultado != null) && (resultado.getPropertyCount() > 0)) {
                    //Obtenemos el primer parametro devuelto como una cadena
                    String esValido_str = (resultado.getProperty(0).toString());
                    //Convertimos ese dato en booleano
                    boolean esValido_boo = Boolean.parseBoolean(esValido_str);
                    if (esValido_boo) R = 1;
                }

                //Si se ha subido correctamente
                if(R == 1){
                    //Eliminamos el documento del Storage del Dispositivo (Copia Local)
                    FunctionsUtil.borrariMAGENES(listDocumentsToSend.get(indiceDocumento).URL);

                    // A new table helper is opened for each confirmed document, and its row is
                    // deleted by the _id read earlier.
                    DOCUMENTOADJUNTOTable documentoadjuntoTable = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
                    documentoadjuntoTable.open();
                    documentoadjuntoTable.deleteUnique(listDocumentsToSend.get(indiceDocumento).rowId);
                    documentoadjuntoTable.close();
                }
            } catch (Exception ex) {
                // An error while reading the reply or deleting is logged, and the loop goes on
                // with the next document.
                FunctionsUtil.generateExceptionLog("No se ha podido recoger/transformar correctamente el valor de devolución. \nError: " + ex.getMessage());
            }
        }
    }

    /**
     * These callback interfaces serve the background methods. onComplete is called from the
     * executor's worker thread, so any UI work must be posted back to the main thread.
     */
    public interface RepositoryDownloadDocumentsFromServer<T> {
        void onComplete(T result);
    }

    public interface RepositoryDownloadHistoryFromServer<T> {
        void onComplete(List<HistoryESMBE> result);
    }

    public interface RepositoryDownloadTechnicalDataFromServer<T>{
        void onComplete(T result);
    }

    public interface RepositoryCreateAsset<T>{
        void onComplete(T result);
    }

    public interface RepositoryUpdateAsset<T>{
        void onComplete(T result);
    }
}
