/*
 * Reads, edits and creates maintenance notices in the local database. It also fills the picker
 * lists the notice screen needs, and runs the server calls for sending notices, downloading
 * attachments and creating work orders. getNoticeData maps an AVISOS row into a NoticeBL. Many
 * columns are read only when a global option or customer flag is on, and saveNoticeData and
 * createNotice write back under largely the same flags. sendNoticeServerAsyncTask re-reads the
 * stored notice through getNoticeData before calling the web service, so a notice must be saved
 * locally before it is sent. The three async methods each run on a fresh single-thread executor
 * and report through callback interfaces invoked on that worker thread. They share the static
 * appContext, options and gettingSincroManten from ValoresGenerales.
 */
package gim.androidv2.MVPModels;

import android.content.ContentValues;
import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.DocumentsBL;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.NoticeBL;
import gim.androidv2.businessentities.AvisosBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.CONTRATO_FACTTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.dataaccess.FSTPLANTTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

import static gim.androidv2.ValoresGenerales.appContext;
import static gim.androidv2.ValoresGenerales.gettingSincroManten;
import static gim.androidv2.ValoresGenerales.isCustomerAISA;
import static gim.androidv2.ValoresGenerales.isCustomerChocoValor;
import static gim.androidv2.ValoresGenerales.isCustomerTELEFONICA;
import static gim.androidv2.ValoresGenerales.options;

public class NoticeModel {

    /**
     * Receives the server id of the sent notice, or 0 when the call fails, the server reports an
     * error or anything throws; it is called on the executor thread, not the caller's.
     */
    public interface RepositorySendNoticeServer<T>
    {
        void onComplete(T result);
    }

    /**
     * Receives the Boolean returned by GetDocAjuntosAndroid, or false if that call throws; it runs
     * on the worker thread.
     */
    public interface RepositoryDownloadDocumentsFromServer<T>
    {
        void onComplete(T result);
    }

    /**
     * Receives 1 when the work order is created and the following sync succeeds, 0 on any failure,
     * and -1 when a synchronization was already running so nothing was attempted.
     */
    public interface RepositoryCreateWO<T>
    {
        void onComplete(T result);
    }

    public NoticeModel() {
    }

    /**
     * Looks up the notice by server id and local row id and copies the row's columns into a fresh
     * NoticeBL. If the table cannot be opened or no row matches, the returned object keeps its
     * defaults, including a null date, which callers that dereference date must allow for. Fields
     * behind a disabled option or customer flag also stay at their defaults.
     */
    public NoticeBL getNoticeData(int id, int rowId)
    {
        NoticeBL aviso = new NoticeBL();
        AVISOSTable dt = new AVISOSTable(appContext);
        if (dt.open()) {
            Cursor c = dt.fetchNoticeById(id, rowId);

            if (FunctionsUtil.cursorHasData(c)) {
                aviso.id = FunctionsUtil.safeCursorGetValueInt(c, "ID");
                aviso.rowId = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                aviso.number = FunctionsUtil.safeCursorGetValue(c,"NUMERO");
                aviso.description = FunctionsUtil.safeCursorGetValue(c, "DESCRIP");
                aviso.observations = FunctionsUtil.safeCursorGetValue(c, "OBSERV");
                aviso.generator = FunctionsUtil.safeCursorGetValue(c, "NOM_USUARIO");
                aviso.userPhone = FunctionsUtil.safeCursorGetValue(c, "TELEFONO_USUARIO");
                aviso.userEmail = FunctionsUtil.safeCursorGetValue(c, "EMAIL_USUARIO");
                aviso.transmitter = FunctionsUtil.safeCursorGetValue(c, "USERTXT");
                aviso.phone = FunctionsUtil.safeCursorGetValue(c, "TELEFONO");
                aviso.email = FunctionsUtil.safeCursorGetValue(c, "EMAIL");
                aviso.contactLocation = FunctionsUtil.safeCursorGetValue(c, "UBICACION_CONTACTO");
                // FECHA and MINUTOS are the pair that saveNoticeData and createNotice write with
                // dateToString and dateTimeToMinutes, so all three must keep the same encoding.
                aviso.date = new GIMCalendar(FunctionsUtil.safeCursorGetValue(c, "FECHA"),
                        FunctionsUtil.safeCursorGetValueInt(c,"MINUTOS"));
                aviso.dateTxt = FunctionsUtil.safeCursorGetValue(c,"DATA_TXT");
                aviso.clientNumber = FunctionsUtil.safeCursorGetValue(c,"NUM_CLIENTE");
                aviso.workcenterId = FunctionsUtil.safeCursorGetValueInt(c,"CONTRATO");
                aviso.locationTreeId = FunctionsUtil.safeCursorGetValueInt(c,"SEGUNDA_UBICACION");
                aviso.locationTreeTxt = FunctionsUtil.safeCursorGetValue(c,"SEGUNDA_UBICACION_TXT");
                aviso.assetId = FunctionsUtil.safeCursorGetValueInt(c,"ID_MAQ");
                aviso.asset = FunctionsUtil.safeCursorGetValue(c, "MAQUINA_DESCRIP");
                aviso.DNI = FunctionsUtil.safeCursorGetValue(c, "DNI");
                aviso.tag = FunctionsUtil.safeCursorGetValue(c,"MAQUINA_MATRIC");

                if (isCustomerAISA()) {
                    aviso.km = FunctionsUtil.safeCursorGetValueInt(c,"KM_AVERIA");
                }

                if (options.Edi_bas_aviso_estado_esm == 1) {
                    aviso.assetStateId = FunctionsUtil.safeCursorGetValueInt(c,"ESTADO_ESM");
                }

                if (isCustomerTELEFONICA())
                {
                    // The parent asset is only read when the row marks the asset as a component
                    // (ES_MAQUINA_COMP above 0); otherwise assetParent stays unset.
                    if (FunctionsUtil.safeCursorGetValueInt(c,"ES_MAQUINA_COMP") > 0) {
                        aviso.assetParent = FunctionsUtil.safeCursorGetValue(c, "MAQUINA_PADRE");
                    }
                }

                // The same three-way condition guards the ID_CONTRATO_FACT write in
                // saveNoticeData, so the contract is loaded and saved under identical settings.
                if ((options.facturacion_std) ||  (options.facturacion_nueva_visibilidad) || (isCustomerTELEFONICA())) {
                    aviso.maintenaceContractId = FunctionsUtil.safeCursorGetValueInt(c,"ID_CONTRATO_FACT");
                }

                aviso.priorityId = FunctionsUtil.safeCursorGetValueInt(c,"PRIORIDAD_ID");

                if (options.LL_aviso_tipo_incidencia == 1)
                {
                    aviso.typeOfIncident = FunctionsUtil.safeCursorGetValue(c, "TIPOINCITXT");
                    aviso.typeOfIncidentId = FunctionsUtil.safeCursorGetValueInt(c,"TIPOINCI");
                }

                if (options.LL_aviso_tipo_intervencion == 1)
                {
                    aviso.typeOfIntervention = FunctionsUtil.safeCursorGetValue(c, "TIPOINTERV");
                    aviso.typeOfInterventionId = FunctionsUtil.safeCursorGetValueInt(c,"INTERV");
                }

                if (options.Aviso_check_marcar_leido == 1)
                {
                    aviso.read = FunctionsUtil.safeCursorGetValueInt(c,"MARCAR_LEIDO") == 1;
                }

                if (isCustomerChocoValor()) {
                    aviso.assetStop = FunctionsUtil.safeCursorGetValueInt(c,"MAQ_PARO") == 1;
                }

                if (options.LL_nuevo_aviso_identificacion == 1)
                {
                    aviso.identification = FunctionsUtil.safeCursorGetValue(c, "IDENTIFTXT");
                }

                aviso.location = FunctionsUtil.safeCursorGetValue(c, "UBICACION");

                // The column holds minutes and getTimeFromSeconds expects seconds, hence the
                // factor 60. For example, 90 minutes becomes 5400 seconds.
                aviso.attentionTime = FunctionsUtil.getTimeFromSeconds(FunctionsUtil.safeCursorGetValueInt(c,"MINUTOS_ATENCION") * 60);

                aviso.checkOriginId = FunctionsUtil.safeCursorGetValueInt(c,"ID_CHECK_PROVIENE");

                aviso.workorderOriginId = FunctionsUtil.safeCursorGetValueInt(c,"ID_OT_PROVIENE");

                // The pattern requires a numeric zone offset after the seconds. A null, empty or
                // malformed FECHALIMITE makes parse throw, and the catch turns that into a null
                // attentionDate instead of aborting the whole load.
                try
                {
                    // we try to parse the attention deadline stored with the notice
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                    Calendar attentionCalendar = Calendar.getInstance();
                    Date attentionDate = dateFormat.parse(FunctionsUtil.safeCursorGetValue(c,"FECHALIMITE"));
                    if (attentionDate != null) {
                        attentionCalendar.setTime(attentionDate);
                        aviso.attentionDate = new GIMCalendar(attentionCalendar);
                    } else {
                        aviso.attentionDate = null;
                    }
                } catch (Exception e) {
                    aviso.attentionDate = null;
                }

                // A null or empty coordinate becomes 0, so a notice without a position still
                // loads. saveNoticeData writes that 0 back as the stored coordinate.
                String longitude = FunctionsUtil.safeCursorGetValue(c, "CC_LONGITUD");
                if (longitude != null && !longitude.equals(""))
                    aviso.longitude = Double.parseDouble(longitude);
                else
                    aviso.longitude = 0;
                String latitude = FunctionsUtil.safeCursorGetValue(c, "CC_LATITUD");
                if ((latitude != null && !latitude.equals(""))) {
                    aviso.latitude = Double.parseDouble(latitude);
                } else
                    aviso.latitude = 0;


                aviso.persona_contacto = FunctionsUtil.safeCursorGetValue(c, "PERSONA_CONTACTO");
                aviso.codigo_mobiliario = FunctionsUtil.safeCursorGetValue(c, "CODIGO_MOBILIARIO");
            }
            // Cursor and table are closed only on the path where open succeeded; on failure
            // nothing was acquired.
            if (c != null) c.close();
            dt.close();
        }
        return aviso;
    }

    /**
     * Prefills a new notice from the asset that matches the NFC parameter and asset id:
     * workcenter, location tree, asset text, DNI and tag. If no asset matches, only the date is
     * set. If the table fails to open, the notice comes back entirely empty with a null date.
     */
    public NoticeBL getNoticeDataFromNFC(String parameter, int assetId)
    {
        NoticeBL aviso = new NoticeBL();

        MAQUINATable tab = new MAQUINATable(appContext);
        if (tab.open()){
            Cursor cAux = tab.fetchMaquinaByNFC(parameter, assetId);
            if (FunctionsUtil.cursorHasData(cAux))
            {
                aviso.workcenterId = FunctionsUtil.safeCursorGetValueInt(cAux,"IDPRESUP");
                aviso.locationTreeId = FunctionsUtil.safeCursorGetValueInt(cAux,"ID_ARBOL32");
                aviso.locationTreeTxt = FunctionsUtil.safeCursorGetValue(cAux,"SEGUNDA_UBICACION_TXT");
                aviso.assetId = FunctionsUtil.safeCursorGetValueInt(cAux,"ID");
                aviso.asset = FunctionsUtil.safeCursorGetValue(cAux, "DESCRIP");
                aviso.DNI = FunctionsUtil.safeCursorGetValue(cAux, "DNI");
                aviso.tag = FunctionsUtil.safeCursorGetValue(cAux,"MATRIC");

                if (isCustomerTELEFONICA())
                {
                    if (FunctionsUtil.safeCursorGetValueInt(cAux,"ES_MAQUINA_COMP") > 0) {
                        aviso.assetParent = FunctionsUtil.safeCursorGetValue(cAux, "MAQUINA_PADRE");
                    }
                }
            }

            // The date is stamped with the current time whether or not an asset matched, so a
            // scanned notice always starts as "now".
            aviso.date = new GIMCalendar();

            if (cAux != null) cAux.close();
            tab.close();
        }
        return aviso;
    }

    /**
     * Updates the existing local row identified by aviso.rowId and returns DatabaseMgr.update's
     * result. Only the columns put into the ContentValues change. Columns gated by a disabled
     * option keep their stored values rather than being cleared.
     */
    public boolean saveNoticeData(NoticeBL aviso)
    {
        ContentValues values = new ContentValues();
        values.put("DESCRIP", aviso.description);
        values.put("OBSERV", aviso.observations);
        values.put("TELEFONO_USUARIO", aviso.userPhone);
        values.put("EMAIL_USUARIO", aviso.userEmail);
        values.put("USERTXT", aviso.transmitter);
        values.put("TELEFONO", aviso.phone);
        values.put("EMAIL", aviso.email);
        values.put("UBICACION_CONTACTO", aviso.contactLocation);
        // With a null date, FECHA and MINUTOS are left untouched instead of being overwritten with
        // empty values.
        if (aviso.date != null) {
            values.put("FECHA", FunctionsUtil.dateToString(aviso.date.getCalendar()));
            values.put("MINUTOS", FunctionsUtil.dateTimeToMinutes(aviso.date.getCalendar()));
        }
        // A notice with no server id yet (id 0 or negative) gets DATA_TXT stamped with the current
        // time on each save. Notices already known to the server keep their original text.
        if (aviso.id <= 0) {
            values.put("DATA_TXT", new GIMCalendar().toDateTimeFormat());
        }
        values.put("NUM_CLIENTE", aviso.clientNumber);
        values.put("CONTRATO", aviso.workcenterId);
        // SEGUNDA_UBICACION is only written for customers that use the second location; for others
        // the stored value is preserved.
        if (ValoresGenerales.isClienteSegundaUbicacion()) {
            values.put("SEGUNDA_UBICACION", aviso.locationTreeId);
        }
        values.put("ID_MAQ", aviso.assetId);
        values.put("DNI", aviso.DNI);
        if (isCustomerAISA()) {
            values.put("KM_AVERIA", aviso.km);
        }
        if (options.Edi_bas_aviso_estado_esm == 1) {
            values.put("ESTADO_ESM", aviso.assetStateId);
        }
        if ((options.facturacion_std) ||  (options.facturacion_nueva_visibilidad) || (isCustomerTELEFONICA())) {
            values.put("ID_CONTRATO_FACT", aviso.maintenaceContractId);
        }
        values.put("PRIORIDAD_ID", aviso.priorityId);
        if (options.Aviso_check_marcar_leido == 1) {
            values.put("MARCAR_LEIDO", aviso.read ? 1 : 0);
        }
        if (isCustomerChocoValor()) {
            values.put("MAQ_PARO", aviso.assetStop ? 1 : 0);
        }
        if (options.LL_nuevo_aviso_identificacion == 1) {
            values.put("IDENTIFTXT", aviso.identification);
        }
        values.put("UBICACION", aviso.location);
        if (options.LL_aviso_tipo_incidencia == 1) {
            values.put("TIPOINCI", aviso.typeOfIncidentId);
        }
        if (options.LL_aviso_tipo_intervencion == 1) {
            values.put("INTERV", aviso.typeOfInterventionId);
        }
        // Coordinates are always written. Because getNoticeData maps empty values to 0, a notice
        // without a position ends up stored as 0 and 0.
        values.put("CC_LONGITUD", aviso.longitude);
        values.put("CC_LATITUD", aviso.latitude);

        DatabaseMgr tran = new DatabaseMgr(appContext);
        tran.open();
        boolean res = tran.update(values,"avisos",aviso.rowId);
        tran.close();

        return res;
    }

    /**
     * Builds the workcenter picker from CONTRATOS as ID/DESCRIP pairs, with an empty filter
     * string. The list is empty when the table cannot be opened or has no rows.
     */
    public List<SpinnerClassBE> getNoticeWorkcenter()
    {
        List<SpinnerClassBE> elementos = new ArrayList<>();
        CONTRATOSTable tab = new CONTRATOSTable(appContext);
        if (tab.open()) {
            Cursor cAux = tab.spinnerFetchWhere2("");
            if (FunctionsUtil.cursorHasData(cAux)) {
                // The do/while reads the current row before advancing, so it relies on the cursor
                // already sitting on the first row once cursorHasData returns true.
                do {
                    elementos.add(new SpinnerClassBE(cAux.getInt(cAux.getColumnIndex("ID")), cAux.getString(cAux.getColumnIndex("DESCRIP"))));
                }
                while (cAux.moveToNext());
            }
            tab.close();
        }

        return elementos;
    }

    /**
     * Lists asset states for the given workcenter from FSTPLANT, pairing the local _id with TEXTO;
     * the centre id is passed to the query as a string.
     */
    public List<SpinnerClassBE> getNoticeAssetStates(int center)
    {
        List<SpinnerClassBE> elementos = new ArrayList<>();

        FSTPLANTTable estadostab = new FSTPLANTTable(appContext);

        if (estadostab.open()) {
            Cursor cAux = estadostab.fetchWhereContrato("", String.valueOf(center));
            if (FunctionsUtil.cursorHasData(cAux)) {
                do {
                    elementos.add(new SpinnerClassBE(cAux.getInt(cAux.getColumnIndex("_id")), cAux.getString(cAux.getColumnIndex("TEXTO"))));
                }
                while (cAux.moveToNext());
            }
            estadostab.close();
        }

        return elementos;
    }

    /**
     * Lists maintenance contracts for a workcenter. With facturacion_std, contracts are filtered
     * by a direct centre link; otherwise the tree-based query is used with the same id.
     */
    public List<SpinnerClassBE> getNoticeMaintenanceContracts(int workcenterId)
    {
        List<SpinnerClassBE> contratos = new ArrayList<>();

        CONTRATO_FACTTable tab = new CONTRATO_FACTTable(appContext);

        if (tab.open()) {
            Cursor fAux = null;

            if (options.facturacion_std)
            {
                // The id is concatenated into the SQL condition. For example, workcenter 12 gives
                // " CENTRO_CONTRATO_FACT.ID_CENTRO = 12".
                fAux = tab.fetchWhereSP2(" CENTRO_CONTRATO_FACT.ID_CENTRO = " + workcenterId);
            } else {
                fAux = tab.fetchWhereSPArbol2(workcenterId);
            }

            if (FunctionsUtil.cursorHasData(fAux))
            {
                do{
                    contratos.add(new SpinnerClassBE(fAux.getInt(fAux.getColumnIndex("ID")), fAux.getString(fAux.getColumnIndex("DESCRIPCION"))));
                }while(fAux.moveToNext());
            }

            tab.close();
        }

        return contratos;
    }

    /**
     * Lists the priorities attached to one maintenance contract as ID/TEXTO pairs. It is the
     * contract-based alternative to getNoticePriorities.
     */
    public List<SpinnerClassBE> getNoticePrioritiesByMaintenanceContract(int maintenanceContractId)
    {
        List<SpinnerClassBE> prioridades = new ArrayList<>();

        FPRIORTable factPriorTab = new FPRIORTable(appContext);
        if (factPriorTab.open()) {
            Cursor curAux = factPriorTab.fetchFromPrioridadContrato(maintenanceContractId);

            if (FunctionsUtil.cursorHasData(curAux))
            {
                do{
                    prioridades.add(new SpinnerClassBE(curAux.getInt(curAux.getColumnIndex("ID")), curAux.getString(curAux.getColumnIndex("TEXTO"))));
                }while(curAux.moveToNext());
            }

            factPriorTab.close();
        }

        return prioridades;
    }

    /**
     * Lists the priorities available for a workcenter as ID/TEXTO pairs, with an empty extra
     * filter.
     */
    public List<SpinnerClassBE> getNoticePriorities(int workcenterId)
    {
        List<SpinnerClassBE> elementos = new ArrayList<>();

        FPRIORTable prioritab = new FPRIORTable(appContext);

        if (prioritab.open()) {
            Cursor cAux = prioritab.fetchWhereContrato("", workcenterId);
            if (FunctionsUtil.cursorHasData(cAux)) {
                do {
                    elementos.add(new SpinnerClassBE(cAux.getInt(cAux.getColumnIndex("ID")), cAux.getString(cAux.getColumnIndex("TEXTO"))));
                }
                while (cAux.moveToNext());
            }
            prioritab.close();
        }

        return elementos;
    }

    /**
     * Collects the attachment records for a notice from the offline documents table, matched by
     * asset id, notice id and local row id. An OFFLINE value of 1 marks the document as offline;
     * any other value counts as not offline.
     */
    public List<DocumentsBL> getDocumentsByNotice(int noticeId, int noticeRowId, int assetId)
    {
        List<DocumentsBL> result = new ArrayList<>();
        DOCUMENTOADJUNTOOFFLINETable DATab = new DOCUMENTOADJUNTOOFFLINETable(appContext);
        if (DATab.open()) {
            Cursor docs = DATab.fetchAllDocumentsByNotice(assetId, noticeId, noticeRowId);
            if (FunctionsUtil.cursorHasData(docs)) {
                // The loop runs getCount times and advances after each row, starting from the row
                // the cursor is on when cursorHasData returns.
                for (int i = 0; i < docs.getCount(); i++) {
                    DocumentsBL single = new DocumentsBL();
                    single.URL = FunctionsUtil.safeCursorGetValue(docs, "URL");
                    single.offline = (FunctionsUtil.safeCursorGetValueInt(docs, "OFFLINE") == 1);
                    single.idType = FunctionsUtil.safeCursorGetValueInt(docs, "ID_TIPO");
                    single.docType = FunctionsUtil.safeCursorGetValueInt(docs, "TIPO");
                    single.description = FunctionsUtil.safeCursorGetValue(docs, "DESCRIPCION");
                    single.rowIdType = FunctionsUtil.safeCursorGetValueInt(docs, "ROW_ID");
                    single.classId = FunctionsUtil.safeCursorGetValueInt(docs, "ID_CLASS");
                    single.classTxt = FunctionsUtil.safeCursorGetValue(docs, "CLASS_TXT");

                    result.add(single);
                    docs.moveToNext();
                }
            }
            DATab.close();
        }

        return result;
    }

    /**
     * Collects the locally stored attachments tagged "aviso" that are still pending for this
     * notice. Both rowId and rowIdType come from the local _id, and deleteDocumentsAfterUpload
     * later uses rowId to remove the entry once it is uploaded.
     */
    public List<DocumentsToSendBL> getDocumentsByNoticeToSend(int noticeId, int noticeRowId)
    {
        List<DocumentsToSendBL> result = new ArrayList<>();
        String tag[] = { "aviso" };
        DOCUMENTOADJUNTOTable dtAux = new DOCUMENTOADJUNTOTable(appContext);
        if (dtAux.open()) {
            Cursor doc = dtAux.fetchdocumentEnviar(noticeId, noticeRowId, tag, 0);
            if (FunctionsUtil.cursorHasData(doc)) {
                for (int i = 0; i < doc.getCount(); i++) {
                    DocumentsToSendBL single = new DocumentsToSendBL();
                    single.rowId = FunctionsUtil.safeCursorGetValueInt(doc, "_id");
                    single.URL = FunctionsUtil.safeCursorGetValue(doc, "NOMBRE");
                    single.idType = FunctionsUtil.safeCursorGetValueInt(doc, "ID_TIPO_DOC");
                    single.type = FunctionsUtil.safeCursorGetValue(doc, "TIPO");
                    single.description = FunctionsUtil.safeCursorGetValue(doc, "DESCRIP");
                    single.rowIdType = FunctionsUtil.safeCursorGetValueInt(doc, "_id");
                    single.localAddress = FunctionsUtil.safeCursorGetValue(doc, "INTERNO");
                    single.idClass = FunctionsUtil.safeCursorGetValueInt(doc, "ID_CLASS");

                    result.add(single);
                    doc.moveToNext();
                }
            }
            dtAux.close();
        }

        return result;
    }

    /**
     * Returns the server ID of the first work order in MANTEN whose ID_AVISO equals the given
     * notice id, or 0 when none exists or the table cannot be opened.
     */
    public int getWorkOrderIdFromNotice(int id)
    {
        int result = 0;

        MANTENTable mantenTAB = new MANTENTable(appContext);
        if (mantenTAB.open()) {
            // The notice id is concatenated into the condition. For example, 37 gives " ID_AVISO =
            // 37".
            Cursor dCurAux = mantenTAB.fetchPreventivosID_AVISO(" ID_AVISO = " + id);
            if (FunctionsUtil.cursorHasData(dCurAux)) {
                result = dCurAux.getInt(dCurAux.getColumnIndex("ID"));
            }
            if (dCurAux != null) dCurAux.close();
            mantenTAB.close();
        }

        return result;
    }

    /**
     * Same lookup as getWorkOrderIdFromNotice, but returns the work order's local _id, which is
     * what local table access needs.
     */
    public int getWorkOrderRowIdFromNotice(int id)
    {
        int result = 0;
        MANTENTable mantenTAB = new MANTENTable(appContext);
        if (mantenTAB.open()) {
            Cursor dCurAux = mantenTAB.fetchPreventivosID_AVISO(" ID_AVISO = " + id);
            if (FunctionsUtil.cursorHasData(dCurAux)) {
                result = dCurAux.getInt(dCurAux.getColumnIndex("_id"));
            }
            if (dCurAux != null) dCurAux.close();
            mantenTAB.close();
        }

        return result;
    }

    /**
     * Returns the asset's TIPOCOMP value, or 0 when the asset is not found or the table cannot be
     * opened.
     */
    public int getAssetTypeOfComponente(int assetId)
    {
        int result = 0;

        MAQUINATable maqTab = new MAQUINATable(appContext);
        if (maqTab.open()) {
            Cursor crMaq = maqTab.fetchById(assetId);
            if (FunctionsUtil.cursorHasData(crMaq))
                result = FunctionsUtil.safeCursorGetValueInt(crMaq, "TIPOCOMP");
            maqTab.close();
        }

        return result;
    }

    /**
     * Returns the workcenter (IDPRESUP) the asset belongs to, or 0 if the asset is unknown. It
     * lets a chosen asset drive the workcenter selection.
     */
    public int getAssetWorkcenter(int assetId)
    {
        int result = 0;

        MAQUINATable maqTab = new MAQUINATable(appContext);
        if (maqTab.open()) {
            Cursor crMaq = maqTab.fetchById(assetId);
            if (FunctionsUtil.cursorHasData(crMaq))
                result = FunctionsUtil.safeCursorGetValueInt(crMaq, "IDPRESUP");
            maqTab.close();
        }

        return result;
    }

    /**
     * Returns the asset's location tree node id (ID_ARBOL32), or 0 if the asset is unknown. It
     * pairs with getAssetLocationTreeTxt to show the node's text.
     */
    public int getAssetLocationTree(int assetId)
    {
        int result = 0;
        MAQUINATable maqTab = new MAQUINATable(appContext);
        if (maqTab.open()) {
            Cursor crMaq = maqTab.fetchById(assetId);
            if (FunctionsUtil.cursorHasData(crMaq))
                result = FunctionsUtil.safeCursorGetValueInt(crMaq, "ID_ARBOL32");
            maqTab.close();
        }

        return result;
    }

    /**
     * Returns the accumulated TXTACUM text of a location tree node, or an empty string when the
     * node is missing or the table cannot be opened.
     */
    public String getAssetLocationTreeTxt(int id)
    {
        String result = "";
        ARBOL32Table arbol32Tab = new ARBOL32Table(appContext);
        if (arbol32Tab.open()) {
            Cursor crArbol32 = arbol32Tab.fetch(id);
            if (FunctionsUtil.cursorHasData(crArbol32)) {
                result = FunctionsUtil.safeCursorGetValue(crArbol32, "TXTACUM");
            }
            arbol32Tab.close();
        }

        return result;
    }
    /**
     * Public entry point that delegates unchanged to the executor-based send.
     */
    public void sendNoticeServer(final int id, final int rowId, boolean isEditNotice, final RepositorySendNoticeServer<Integer> repo)
    {
        sendNoticeServerAsyncTask(id, rowId, isEditNotice, repo);
    }

    /**
     * Sends the stored notice to the server in the background and reports the outcome through
     * repo. Each call creates its own executor. The shutdown right after execute lets the queued
     * task finish and then lets the thread end, so the method returns at once.
     */
    public void sendNoticeServerAsyncTask(final int id, final int rowId, boolean isEditNotice, final RepositorySendNoticeServer<Integer> repo)
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try
            {
                // The notice is re-read from the database, so unsaved edits in the UI are not
                // sent. If no row matches, date is null, the formatting below throws and the catch
                // reports 0.
                NoticeBL aviso = getNoticeData(id, rowId);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // The web service takes date and time as separate compact strings. For example, a
                // notice at 09:05:30 yields hora "090530".
                String fecha = sdf.format(aviso.date.getCalendar().getTime());

                SimpleDateFormat hs = new SimpleDateFormat("HHmmss");
                String hora = hs.format(aviso.date.getCalendar().getTime());

                SoapObject aviosCal = WSManager.CreateNotification(ValoresGenerales.beanUsuario.id, ValoresGenerales.beanUsuario.operario, fecha, hora, aviso.workcenterId,
                        aviso.assetId, aviso.locationTreeId, aviso.priorityId, aviso.description, aviso.identification, true, aviso.location, "", aviso.observations, 0, aviso.transmitter,
                        aviso.phone, aviso.typeOfIncidentId, aviso.typeOfInterventionId, aviso.email, aviso.assetStateId, aviso.clientNumber, aviso.km, aviso.contactLocation,
                        String.valueOf(aviso.checkOriginId), String.valueOf(aviso.workorderOriginId), isEditNotice,
                        aviso.id, aviso.locationTreeId,aviso.dateTxt, aviso.read ? 1 : 0, aviso.assetStop ? 1 : 0,
                        String.valueOf(aviso.longitude), String.valueOf(aviso.latitude), aviso.maintenaceContractId,
                        aviso.persona_contacto, aviso.codigo_mobiliario);

                if (aviosCal != null)
                {
                    // The first property carries the server's error text. Removing the "anyType{}"
                    // placeholder lets an empty element compare as an empty string, which means
                    // success.
                    String returnedString = aviosCal.getPropertyAsString(0).replace("anyType{}", "");

                    // a non-empty first property means the server returned an error
                    if (!returnedString.isEmpty())
                    {
                        repo.onComplete(0);
                    } else {
                        // The second property holds the new server id. If it is not numeric,
                        // parseInt throws and the catch reports 0.
                        int newId = Integer.parseInt(aviosCal.getProperty(1).toString());
                        // When the AWS option is off, the notice's images are sent right away
                        // under the new server id. With AWS on, no image is sent here.
                        if (!ValoresGenerales.options.AWS) {
                            FunctionsUtil.enviarimagen(rowId, id, aviosCal.getProperty(1).toString(), ValoresGenerales.appContext, "aviso", 0);
                        }

                        repo.onComplete(newId);
                    }
                } else {
                    repo.onComplete(0);
                }
            }
            catch (Exception e)
            {
                repo.onComplete(0);
            }
        });
        executor.shutdown();
    }

    /**
     * Uploads each pending attachment of the notice through uploadFileAWS, using id as the notice
     * id. When the response's first property parses as true, it deletes the local file and its
     * DOCUMENTOADJUNTO row. A failed or unparseable upload leaves that document pending.
     * Exceptions are logged per document so the loop goes on to the next one. All of this runs
     * synchronously on the caller's thread.
     */
    public void deleteDocumentsAfterUpload(int id, int rowId){

        List<DocumentsToSendBL> lista = getDocumentsByNoticeToSend(id, rowId);

        for (int i = 0; i < lista.size(); i++)
        {
            SoapObject objRes = WSManager.uploadFileAWS(lista.get(i).URL, String.valueOf(id),
                    lista.get(i).type, lista.get(i).description, lista.get(i).idType, 0, lista.get(i).idClass);
            boolean uploaded = false;
            try {
                if (objRes != null) {
                    if (objRes.getPropertyCount() > 0) {
                        uploaded = Boolean.parseBoolean(objRes.getProperty(0).toString());
                    }
                }

                if (uploaded) {

                    FunctionsUtil.borrariMAGENES(lista.get(i).URL);

                    DOCUMENTOADJUNTOTable dat = new DOCUMENTOADJUNTOTable(appContext);
                    dat.open();
                    dat.deleteUnique(lista.get(i).rowId);
                    dat.close();
                }

            }catch (Exception e) {
                FunctionsUtil.generateExceptionLog("No se ha podido recoger/transformar correctamente el valor de devolución. \nError: " + e.getMessage());
            }
        }
    }

    /**
     * Deletes the local notice row passed to deleteUnique. Unless a synchronization is already
     * running, it then runs a full maintenance and notice sync and recounts records, synchronously
     * on the calling thread, while the AVISOS table is still open.
     */
    public void deteleNoticeForUpdate(int id)
    {
        AVISOSTable dt = new AVISOSTable(appContext);
        dt.open();
        dt.deleteUnique(id);
        if (!FunctionsUtil.sincronizacionEnProceso()) {
            new GIMManagerBL().SincronizarMantenimientosAvisos(appContext);
            FunctionsUtil.contadorDeRegistros(appContext);
        }
        dt.close();
    }

    /**
     * Inserts a new local notice built from the form data and returns the new row id from create,
     * cast to int. A result of 0 or less means the insert failed. notice.date must not be null
     * because it is dereferenced. Fields whose option is disabled are stored as 0 or an empty
     * string.
     */
    public int createNotice(NoticeBL notice)
    {
        int res = 0;

        AVISOSTable dt = new AVISOSTable(appContext);
        dt.open();

        AvisosBE aviso = new AvisosBE();
        // Server id 0 and number "0" mark the notice as created on the device and not yet known to
        // the server.
        aviso.id = 0;
        aviso.numero = "0";
        aviso.data_txt = new GIMCalendar().toDateTimeFormat();
        aviso.fecha = FunctionsUtil.dateToString(notice.date.getCalendar());
        aviso.minutos = FunctionsUtil.dateTimeToMinutes(notice.date.getCalendar());
        aviso.descrip = notice.description;
        aviso.identiftxt = notice.identification;
        aviso.ubicacion = notice.location;
        aviso.observ = notice.observations;
        aviso.contrato = notice.workcenterId;
        aviso.idMaq = notice.assetId;
        aviso.dni = notice.DNI;
        aviso.matric = notice.tag;
        aviso.maquina = notice.DNI;
        aviso.numero_txt = "";
        aviso.UBICACION_CONTACTO = notice.contactLocation;
        aviso.estado_esm = ValoresGenerales.options.Edi_bas_aviso_estado_esm == 1 ? notice.assetStateId : 0;
        aviso.prioridad_id = notice.priorityId;
        aviso.nom_usuario = ValoresGenerales.beanUsuario.user;
        aviso.usertxt = notice.transmitter;
        aviso.teleftxt = notice.phone;
        aviso.tipoinci = ValoresGenerales.options.LL_aviso_tipo_incidencia == 1 ? notice.typeOfIncidentId : 0;
        aviso.interv = ValoresGenerales.options.LL_aviso_tipo_intervencion == 1 ? notice.typeOfInterventionId : 0;
        aviso.email = notice.email;
        aviso.NUM_CLIENTE = notice.clientNumber;
        aviso.KM_AVERIA = String.valueOf(notice.km);
        aviso.SEGUNDA_UBICACION = ValoresGenerales.isClienteSegundaUbicacion() ? String.valueOf(notice.locationTreeId) : "";
        aviso.latitud = String.valueOf(notice.latitude);
        aviso.longitud = String.valueOf(notice.longitude);
        aviso.idContratoFact = notice.maintenaceContractId;
        aviso.maq_paro = notice.assetStop ? 1 : 0;

        res = (int) dt.create(aviso);

        if (res > 0) {
            // The provisional display number embeds the local row id. For example, row 15 becomes
            // "[NAV 15]". It is only set when the insert produced a positive id.
            dt.update(res, "[NAV " + res + "]");
        }

        dt.close();

        return res;
    }

    /**
     * Public entry point that delegates unchanged to the executor-based download.
     */
    public void downloadDocumentsFromServer(final int id, final int assetId, final String tag, final RepositoryDownloadDocumentsFromServer<Boolean> repo)
    {
        downloadDocumentsFromServerAsyncTask(id, assetId, tag, repo);
    }

    /**
     * Downloads the notice's attachments in the background with the "aviso" type, the asset id and
     * the tag. The result is reported through repo on the worker thread, and the executor is shut
     * down after the single task is queued.
     */
    public void downloadDocumentsFromServerAsyncTask(final int id, final int assetId, final String tag, final RepositoryDownloadDocumentsFromServer<Boolean> repo)
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try
            {
                // Descargamos los documentos adjuntos
                repo.onComplete(new GIMManagerBL().GetDocAjuntosAndroid(String.valueOf(id), "aviso", assetId, String.valueOf(assetId), tag));
            }
            catch (Exception e)
            {
                repo.onComplete(false);
            }
        });
        executor.shutdown();
    }

    /**
     * Public entry point that delegates unchanged to the executor-based work order creation.
     */
    public void createWO(final int id, final int machineAssignedByClaim, final int classAuxiliaryWorkOrder,
                          final int read, final int assetStop, final int peoplePerMachine, final RepositoryCreateWO<Integer> repo)
    {
        createWOAsyncTask(id, machineAssignedByClaim, classAuxiliaryWorkOrder, read, assetStop, peoplePerMachine, repo);
    }

    /**
     * Creates a work order from the notice in the background and then synchronizes maintenances
     * and notices. The callback gets 1 for a successful create and sync, 0 for a failed create,
     * failed sync or exception, and -1 when a synchronization was already in progress.
     */
    public void createWOAsyncTask(final int id, final int machineAssignedByClaim, final int classAuxiliaryWorkOrder,
                                    final int read, final int assetStop, final int peoplePerMachine, final RepositoryCreateWO<Integer> repo)
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try
            {
                // En segundo plano, generamos la OT desde el aviso
                if (!FunctionsUtil.sincronizacionEnProceso()) {
                    // gettingSincroManten is set while the work order is created. The finally
                    // clears it even if creation throws, so the flag never stays set after a
                    // failure.
                    gettingSincroManten = true;
                    GIMManagerBL bll = new GIMManagerBL();
                    int newId;
                    try {
                        newId = bll.CreateMaintenanceFromNotification(id, machineAssignedByClaim, appContext, classAuxiliaryWorkOrder, read, assetStop, peoplePerMachine, "", "");
                    } finally {
                        gettingSincroManten = false;
                    }

                    // Only a positive id counts as a created work order; 0 or a negative id skips
                    // the sync and reports 0.
                    if (newId > 0) {
                        // Llamamos a sincronizar Mantenimientos y avisos
                        repo.onComplete(!bll.SincronizarMantenimientosAvisos(appContext) ? 0 : 1);
                    } else {
                        repo.onComplete(0);
                    }
                } else {
                    repo.onComplete(-1);
                }
            }
            catch (Exception e)
            {
                repo.onComplete(0);
            }
        });
        executor.shutdown();
    }

}
