/*
 * Serves as the data layer behind a work-order edit screen. It reads a work order and its linked
 * rows (attachments, SCS entries, services, labour, downtimes, materials, counters, EPIs, pauses
 * and operations) from local tables into BL objects, loads the option lists for the spinners, and
 * writes edits back. Most local reads follow one pattern: build a table helper with
 * ValoresGenerales.appContext, open it, walk the cursor and close the table. Server work runs on a
 * fresh single-thread executor and reports through a small callback interface. Shared state comes
 * only from ValoresGenerales: the context, options, current user, customer flags and offline flag.
 */
package gim.androidv2.MVPModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.business_logic.CounterBL;
import gim.androidv2.business_logic.DateHourIniFinBL;
import gim.androidv2.business_logic.DocumentsBL;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.business_logic.DowntimeBL;
import gim.androidv2.business_logic.EPIToolBL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.LocationBL;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.business_logic.MaterialBL;
import gim.androidv2.business_logic.OperationBL;
import gim.androidv2.business_logic.PausesBL;
import gim.androidv2.business_logic.SCSBL;
import gim.androidv2.business_logic.ServiceBL;
import gim.androidv2.business_logic.WorkBL;
import gim.androidv2.business_logic.WorkOrderBL;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.AUTORIZA_CALIDAD_Table;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.CONTRATO_FACTTable;
import gim.androidv2.dataaccess.DEPARTAMENTOTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.EMPRESATable;
import gim.androidv2.dataaccess.ENCUESTA_EPIS_MANTENTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.ESTADO_ESM_CALIDAD_Table;
import gim.androidv2.dataaccess.ESTADO_FINAL_INSTALACION_Table;
import gim.androidv2.dataaccess.ESTADO_INICIAL_INSTALACION_Table;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.FLUJO_TRABAJO_EDICIONTable;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.dataaccess.FSTPLANTTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.INVERSIONTable;
import gim.androidv2.dataaccess.JUSTIFICACION_OTTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_DNI_CONTADORESTable;
import gim.androidv2.dataaccess.MANTEN_SERVICIOTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.OTPAUSASTable;
import gim.androidv2.dataaccess.PROYECTOTable;
import gim.androidv2.dataaccess.SCSTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.SOLICITANTETable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.dataaccess.TIEMPOPAROTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;
import gim.androidv2.util.WSResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/**
 * Declares no fields, so an instance holds no state between calls. Each method opens and closes
 * its own table helpers, and the async methods each build their own executor.
 */
public class WorkOrderEditModel {

    /**
     * Builds one DocumentsBL per offline attachment row that matches all four ids. It returns an
     * empty list, never null, when the table cannot be opened or the query finds no rows.
     */
    public List<DocumentsBL> getDocumentsByManten(int idManten, int idNou, int assetId, int noticeId){

        List<DocumentsBL> list = new ArrayList<>();

        DOCUMENTOADJUNTOOFFLINETable table = new DOCUMENTOADJUNTOOFFLINETable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchAllDocumentsByManten(idManten, idNou, assetId, noticeId);
            if (FunctionsUtil.cursorHasData(c)) {
                // The loop counter only limits the number of rows read. The values come from the
                // cursor's current row, and moveToNext at the end of each pass moves to the next
                // row, so getCount() rows are read in cursor order.
                for (int i = 0; i < c.getCount(); i++) {

                    DocumentsBL bl = new DocumentsBL();

                    bl.URL = FunctionsUtil.safeCursorGetValue(c, "URL");
                    // Only a stored 1 sets offline. Any other number, including 0 or a missing
                    // value read as 0, gives false.
                    bl.offline = FunctionsUtil.safeCursorGetValueInt(c, "OFFLINE") == 1;
                    bl.idType = FunctionsUtil.safeCursorGetValueInt(c, "ID_TIPO");
                    bl.docType = FunctionsUtil.safeCursorGetValueInt(c, "TIPO");
                    bl.description = FunctionsUtil.safeCursorGetValue(c, "DESCRIPCION");
                    bl.rowIdType = FunctionsUtil.safeCursorGetValueInt(c, "ROW_ID");
                    bl.classId = FunctionsUtil.safeCursorGetValueInt(c, "ID_CLASS");
                    bl.classTxt = FunctionsUtil.safeCursorGetValue(c, "CLASS_TXT");

                    list.add(bl);

                    c.moveToNext();
                }

            }

            table.close();
        }

        return list;
    }

    /**
     * Reads the SCS rows linked to a work order, keeping each row's _id and its SINTOMA, CAUSA and
     * SOLUCION text.
     */
    public List<SCSBL> getSCSByManten(int idManten, int idNou){

        List<SCSBL> list = new ArrayList<>();

        SCS_MANTENTable table = new SCS_MANTENTable(ValoresGenerales.appContext);
        if (table.open()) {

            // A positive idManten wins and idNou is then ignored. For example, idManten 0 and
            // idNou 17 give "ID_NOU = 17", while idManten 5 and idNou 17 give "ID_MANTEN = 5".
            String where = (idManten > 0) ? ("ID_MANTEN = " + idManten)
                    : ("ID_NOU = " + idNou);

            Cursor c =  table.fetch(where, "");
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    SCSBL bl = new SCSBL();

                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.sintoma = FunctionsUtil.safeCursorGetValue(c, "SINTOMA");
                    bl.causa = FunctionsUtil.safeCursorGetValue(c, "CAUSA");
                    bl.solucion = FunctionsUtil.safeCursorGetValue(c, "SOLUCION");

                    list.add(bl);

                    c.moveToNext();
                }

            }

            table.close();
        }

        return list;
    }

    /**
     * Reads the service rows of a work order through fetchListaServicio. The key is chosen as in
     * getSCSByManten: idManten when it is positive, otherwise idNou.
     */
    public List<ServiceBL> getServicesByManten(int idManten, int idNou){

        List<ServiceBL> list = new ArrayList<>();

        MANTEN_SERVICIOTable table = new MANTEN_SERVICIOTable(ValoresGenerales.appContext);
        if (table.open()) {

            String where = (idManten > 0) ? ("ID_MANTEN = " + idManten)
                    : ("ID_NOU = " + idNou);

            Cursor c =  table.fetchListaServicio(where, "");
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    ServiceBL bl = new ServiceBL();

                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.code = FunctionsUtil.safeCursorGetValue(c, "CODIGO");
                    bl.description = FunctionsUtil.safeCursorGetValue(c, "DESCRIPCION");
                    // The type, unit and worker text come from joined columns that carry a table
                    // prefix in their names, such as tipo_serv_TXTACUM and operaris_NOMBRE.
                    bl.type = FunctionsUtil.safeCursorGetValue(c, "tipo_serv_TXTACUM");
                    // If CANTIDAD is missing or not numeric, parsing throws and quantity falls
                    // back to 0. This keeps one bad row from stopping the rest of the list.
                    try {
                        bl.quantity = Float.parseFloat(FunctionsUtil.safeCursorGetValue(c, "CANTIDAD"));
                    } catch (Exception e) {
                        bl.quantity = 0;
                    }
                    bl.unit = FunctionsUtil.safeCursorGetValue(c, "unidad_medida_TEXTO");
                    bl.selectServiceId = FunctionsUtil.safeCursorGetValueInt(c, "ID_SERVICIO_SELEC");
                    bl.date = FunctionsUtil.safeCursorGetValue(c, "FECHA");
                    bl.worker = FunctionsUtil.safeCursorGetValue(c, "operaris_NOMBRE");

                    list.add(bl);

                    c.moveToNext();
                }
            }

            table.close();
        }

        return list;
    }

    /**
     * Lists the attachments still waiting to be uploaded for a work order, limited to the two
     * owner types "manten" and "checkm". deleteDocumentsAfterUpload uses this list to decide what
     * to upload and then remove.
     */
    public List<DocumentsToSendBL> getDocumentsByWorkOrderToSend(int idManten, int idNou) {
        List<DocumentsToSendBL> list = new ArrayList<>();

        String[] tipos = new String[]{"manten","checkm"};

        DOCUMENTOADJUNTOTable table = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
        if (table.open()) {

            Cursor c = table.fetchdocumentEnviar(idManten, idNou, tipos,0);

            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {
                    DocumentsToSendBL bl = new DocumentsToSendBL();

                    bl.rowId = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.checkmId  = FunctionsUtil.safeCursorGetValueInt(c, "ID_CHECKM");
                    // The NOMBRE column is stored as URL. deleteDocumentsAfterUpload later uploads
                    // that value as the file path and passes it to borrariMAGENES.
                    bl.URL  = FunctionsUtil.safeCursorGetValue(c, "NOMBRE");
                    bl.idType = FunctionsUtil.safeCursorGetValueInt(c, "ID_TIPO_DOC");
                    bl.type = FunctionsUtil.safeCursorGetValue(c, "TIPO");
                    bl.description = FunctionsUtil.safeCursorGetValue(c, "DESCRIP");
                    // rowIdType reads the same _id column as rowId, so the two always hold the
                    // same value.
                    bl.rowIdType = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.localAddress = FunctionsUtil.safeCursorGetValue(c, "INTERNO");
                    bl.idClass = FunctionsUtil.safeCursorGetValueInt(c, "ID_CLASS");

                    list.add(bl);

                    c.moveToNext();
                }
            }

            table.close();
        }

        return list;
    }

    /**
     * Reads the labour rows (HOPER) of a work order, keeping the worker, the date, the total time
     * and the start and end times.
     */
    public List<WorkBL> getWorksByManten(int idManten, int idNou){

        List<WorkBL> list = new ArrayList<>();

        HOPERTable table = new HOPERTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchWorks(idManten, idNou);
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    WorkBL bl = new WorkBL();

                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "ID");
                    bl.idRow = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.workerName = FunctionsUtil.safeCursorGetValue(c, "NOM");
                    bl.date = FunctionsUtil.safeCursorGetValue(c, "FECHA");
                    // MINUTOS is converted to display text by obtenerTiempoYMinutosDeMinutos, so
                    // time holds formatted text, not a number.
                    bl.time = FunctionsUtil.obtenerTiempoYMinutosDeMinutos(FunctionsUtil.safeCursorGetValueInt(c, "MINUTOS"));
                    // The start and end times are both built from the same FECHA date. Only the
                    // minute columns differ: MIN_INI for the start and MIN_FIN for the end.
                    bl.initialHour = new GIMCalendar(FunctionsUtil.safeCursorGetValue(c, "FECHA")
                            , FunctionsUtil.safeCursorGetValueInt(c, "MIN_INI"));
                    bl.finalHour = new GIMCalendar(FunctionsUtil.safeCursorGetValue(c, "FECHA")
                            , FunctionsUtil.safeCursorGetValueInt(c, "MIN_FIN"));
                    bl.hourType = FunctionsUtil.safeCursorGetValueInt(c, "TIPOHORA");
                    bl.asset = FunctionsUtil.safeCursorGetValue(c, "DNI");

                    list.add(bl);

                    c.moveToNext();
                }
            }

            table.close();
        }

        return list;
    }

    /**
     * Reads the downtime rows of a work order. The start and end each pair their own date column
     * (DATE_INI or DATE_FIN) with their own minute column.
     */
    public List<DowntimeBL> getDowntimesByManten(int idManten, int idNou){

        List<DowntimeBL> list = new ArrayList<>();

        TIEMPOPAROTable table = new TIEMPOPAROTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchByManten(idManten, idNou, "");
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    DowntimeBL bl = new DowntimeBL();

                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.initDowntime = new GIMCalendar(FunctionsUtil.safeCursorGetValue(c, "DATE_INI")
                            , FunctionsUtil.safeCursorGetValueInt(c, "MIN_INI"));
                    bl.finalDowntime = new GIMCalendar(FunctionsUtil.safeCursorGetValue(c, "DATE_FIN")
                            , FunctionsUtil.safeCursorGetValueInt(c, "MIN_FIN"));

                    list.add(bl);

                    c.moveToNext();
                }
            }

            table.close();
        }

        return list;
    }

    /**
     * Reads the materials (STMANT) of a work order, including the asset DNI and the operation text
     * from joined columns.
     */
    public List<MaterialBL> getMaterialsByManten(int idManten, int idNou){

        // Passes only one key to the query. For example, idManten 5 with idNou 9 becomes (5, 0),
        // and idManten 0 with idNou 9 stays (0, 9).
        idNou = (idManten > 0) ? 0 : idNou;

        List<MaterialBL> list = new ArrayList<>();

        STMANTTable table = new STMANTTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchCargaListaMateriales(idManten, idNou, null);
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    MaterialBL bl = new MaterialBL();

                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "ID2");
                    bl.idRow = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.idNou= FunctionsUtil.safeCursorGetValueInt(c, "ID_NOU");
                    bl.ref = FunctionsUtil.safeCursorGetValue(c, "REF");
                    bl.descrip = FunctionsUtil.safeCursorGetValue(c, "DESCRIP");
                    bl.quantity = Float.parseFloat(FunctionsUtil.safeCursorGetValue(c, "CANTIDAD"));
                    bl.observations = FunctionsUtil.safeCursorGetValue(c, "OBSERVACIONES");
                    bl.asset = FunctionsUtil.safeCursorGetValue(c, "MANTEN_DETAIL_DNI");
                    bl.operation = FunctionsUtil.safeCursorGetValue(c, "checkm_TEXTO");

                    list.add(bl);

                    c.moveToNext();
                }
            }

            table.close();
        }

        return list;
    }

    /**
     * Reads the counter readings of a work order. It filters only by idManten and has no idNou
     * fallback, so a work order with idManten 0 matches rows stored with ID_MANTEN 0.
     */
    public List<CounterBL> getCountersByManten(int idManten){

        List<CounterBL> list = new ArrayList<>();

        MANTEN_DNI_CONTADORESTable table = new MANTEN_DNI_CONTADORESTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchWhere("ID_MANTEN= " + idManten, "");
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    CounterBL bl = new CounterBL();

                    // Reads _id with the cursor's own getInt instead of the safe helper that the
                    // other fields use.
                    bl.rowId = c.getInt(c.getColumnIndex("_id"));
                    bl.text = FunctionsUtil.safeCursorGetValue(c, "CONTADOR");
                    bl.date = FunctionsUtil.safeCursorGetValue(c, "FECHA");
                    bl.valueIni = FunctionsUtil.safeCursorGetValue(c, "VALOR_ANT");
                    bl.valueFin = FunctionsUtil.safeCursorGetValue(c, "VALOR_DES");

                    list.add(bl);

                    c.moveToNext();
                }
            }

            table.close();
        }

        return list;
    }

    /**
     * Lists the EPI rows of a work order whose ES_HERRAMIENTA flag is 1, taking the id from the
     * joined ID column rather than _id.
     */
    public List<EPIToolBL> getToolsByManten(int idManten) {

        List<EPIToolBL> list = new ArrayList<>();

        EPI_MANTENTable table = new EPI_MANTENTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.getEPIsAndMantensIDs("epi.ES_HERRAMIENTA = 1 AND epi_manten.ID_MANTEN = " + idManten);
            if (FunctionsUtil.cursorHasData(c)) {

                for (int i = 0; i < c.getCount(); i++) {
                    EPIToolBL bl = new EPIToolBL();

                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "ID");
                    bl.descrip = FunctionsUtil.safeCursorGetValue(c, "TEXTO");

                    list.add(bl);

                    c.moveToNext();
                }

            }

            table.close();
        }

        return  list;
    }

    /**
     * Lists the EPIs of a work order with fetchEpis and false as the third argument. Each item
     * carries the EPI_MANTEN _id that saveCheckEPI and saveListCheckEPI later update.
     */
    public List<EPIToolBL> getEpisByManten(int idManten, int idNou){

        List<EPIToolBL> list = new ArrayList<>();

        EPI_MANTENTable table = new EPI_MANTENTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchEpis(idManten, idNou,false);
            if (FunctionsUtil.cursorHasData(c)) {

                for (int i = 0; i < c.getCount(); i++) {
                    EPIToolBL bl = new EPIToolBL();

                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.descrip = FunctionsUtil.safeCursorGetValue(c, "TEXTO");
                    // A column is treated as true only when it equals 1. This applies to both
                    // OBLIGATORIO and CHECK_OK.
                    bl.required = FunctionsUtil.safeCursorGetValueInt(c, "OBLIGATORIO") == 1;
                    bl.check = FunctionsUtil.safeCursorGetValueInt(c, "CHECK_OK") == 1;

                    list.add(bl);

                    c.moveToNext();
                }

            }

            table.close();
        }

        return list;
    }

    /**
     * Runs the same fetchEpis query but with true as the third argument. The result is true
     * exactly when that cursor has data, and false when the table cannot be opened.
     */
    public boolean existsEpisByMantenNotChecked(int idManten, int idNou){

        boolean exists = false;

        EPI_MANTENTable table = new EPI_MANTENTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchEpis(idManten, idNou,true);
            exists = FunctionsUtil.cursorHasData(c);


            table.close();
        }

        return exists;
    }

    /**
     * Picks one pause row for a work order. A row whose time window is active right now, as judged
     * by isWOInactive, is returned at once with isInactive set to true. Otherwise a row is chosen
     * by its end time. This method also writes to the table: any row stored with FLG_ACTIVO 1 that
     * is not active right now is reset to 0. If there are no rows, a new PausesBL is returned.
     */
    public PausesBL getPausesByManten(int idManten, int idNou){

        PausesBL bl = new PausesBL();

        OTPAUSASTable table = new OTPAUSASTable(ValoresGenerales.appContext);
        if (table.open()) {

            // The key is chosen by idManten > 0, as in the other reads, but here the column names
            // are IDMANT and NOU_MANTEN.
            String where = (idManten > 0) ? ("IDMANT = " + idManten)
                    : ("NOU_MANTEN = " + idNou);

            Cursor c = table.fetchAllWhere(where);
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    PausesBL blTemp = new PausesBL();

                    blTemp.id = FunctionsUtil.safeCursorGetValueInt(c, "_id");

                    String desde = FunctionsUtil.safeCursorGetValue(c, "OT_DET_DESDE");
                    // An empty or missing start leaves ini null, and isWOInactive is then false
                    // for this row. An empty or missing end leaves fin null, which the selection
                    // below treats as having no end.
                    if (desde != null && !desde.equals("")) {
                        blTemp.ini = new GIMCalendar(desde, FunctionsUtil.safeCursorGetValueInt(c, "OT_DET_MIN_INI"));
                    } else {
                        blTemp.ini = null;
                    }

                    String hasta = FunctionsUtil.safeCursorGetValue(c, "OT_DET_HASTA");
                    if (hasta != null && !hasta.equals("")) {
                        blTemp.fin = new GIMCalendar(hasta, FunctionsUtil.safeCursorGetValueInt(c, "OT_DET_MIN_FIN"));
                    } else {
                        blTemp.fin = null;
                    }

                    // This starts from the stored flag. It is then overridden by the time check
                    // that follows, so a stored 1 alone never makes a row the active one.
                    blTemp.isInactive = FunctionsUtil.safeCursorGetValueInt(c, "FLG_ACTIVO") == 1;

                    // The break stops reading at the first row that is active right now. Rows
                    // after it are neither compared nor have their flags reset.
                    if (isWOInactive(blTemp.ini, blTemp.fin)) {
                        blTemp.isInactive = true;
                        bl = blTemp;
                        break;
                    } else if (blTemp.isInactive) {
                        // The stored flag is corrected in the table while the cursor is still
                        // being read. The value in memory is reset to false anyway when this row
                        // is chosen below.
                        table.updateValue(blTemp.id, "FLG_ACTIVO", "0");
                    }

                    // The first row is the initial choice. A later row replaces it only when the
                    // choice has an end time and this row has no end, or the choice's end is more
                    // recent than this row's end.
                    if (i == 0 || bl.fin != null
                            && (blTemp.fin == null || bl.fin.isMoreRecentWithTimeThan(blTemp.fin))) {
                        // Example with ends 10:00, 09:00 and none. The first row is chosen at i =
                        // 0. The 09:00 row replaces it, because 10:00 is more recent. The row with
                        // no end replaces that one, because the chosen row has an end. After a row
                        // with no end is chosen, bl.fin is null, so no later row can replace it.
                        blTemp.isInactive = false;
                        bl = blTemp;
                    }

                    c.moveToNext();
                }
            }

            table.close();
        }

        return bl;
    }

    /**
     * Returns true only when ini is set and not after now (to the minute), and either fin
     * is null or now.isMoreRecentWithTimeThan(fin) holds. With a null ini it is always false.
     */
    public boolean isWOInactive(GIMCalendar ini, GIMCalendar fin) {
        // now is created once, so both comparisons below use the same moment.
        boolean inactive = false;
        GIMCalendar now = new GIMCalendar();

        if (ini != null && !now.isMoreRecentWithTimeThan(ini)
                && (fin == null || now.isMoreRecentWithTimeThan(fin))) {
            inactive = true;
        }

        return  inactive;
    }

    /**
     * Loads a single work order from MANTEN into a WorkOrderBL and normalises empty values.
     * Customer flags in ValoresGenerales decide which extra columns are read and how the edit
     * permission is set. If the table cannot be opened or the row is not found, a new WorkOrderBL
     * is returned with only its default values.
     */
    public WorkOrderBL getWorkOrderData(int idManten, int idNou) {

        WorkOrderBL bl = new WorkOrderBL();

        //GET MANTEN CONTENT
        MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchWorkOrderById(idManten, idNou);
            if (FunctionsUtil.cursorHasData(c)) {
                bl.id = FunctionsUtil.safeCursorGetValueInt(c, "ID");
                bl.rowId = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                bl.isClosed = FunctionsUtil.safeCursorGetValueInt(c, "TANCAT") == 1;
                bl.workplaceId = FunctionsUtil.safeCursorGetValueInt(c, "CONTRATOS_ID");
                bl.workCenter = FunctionsUtil.safeCursorGetValue(c, "CONTRATOS_DESCRIP");
                bl.workOrderAssets = FunctionsUtil.safeCursorGetValue(c, "DNI");
                bl.assetId = FunctionsUtil.safeCursorGetValueInt(c, "MAQUINA_ID");
                bl.rowAssetId = FunctionsUtil.safeCursorGetValueInt(c, "MAQUINA_ROW_ID");
                bl.assetTreeId = FunctionsUtil.safeCursorGetValueInt(c, "MAQUINA_ID_ARBOL_32");
                bl.type = FunctionsUtil.safeCursorGetValueInt(c, "TIPO");
                // Builds "[MATRIC] DESCRIP" when MAQUINA_MATRIC has text, and plain DESCRIP
                // otherwise. For example, matric "M7" and description "Pump" give "[M7] Pump".
                bl.assetDescription = "";
                String matric = FunctionsUtil.safeCursorGetValue(c, "MAQUINA_MATRIC");
                if (matric != null && !matric.equals("")) {
                    bl.assetDescription = "[" + matric + "] ";
                }
                bl.assetDescription += FunctionsUtil.safeCursorGetValue(c, "MAQUINA_DESCRIP");
                // For GROUP and CONDUCTIVE work orders, the asset text is replaced by a count of
                // the assets listed in DNI, which are separated by " / ". For example, "A / B / C"
                // gives the str_num_esm label followed by ": 3".
                if ((bl.type == MantenBE.GROUP || bl.type == MantenBE.CONDUCTIVE) ) {
                    String[] separadas = bl.workOrderAssets.split(" / ");
                    bl.assetDescription = ValoresGenerales.appContext.getString(R.string.str_num_esm) + ": " + separadas.length;
                }
                bl.dniAsset = FunctionsUtil.safeCursorGetValue(c, "MAQUINA_DNI");
                bl.nmanten = FunctionsUtil.safeCursorGetValue(c, "NMANTEN");
                bl.description = FunctionsUtil.safeCursorGetValue(c, "DENOM");
                bl.noticeId = FunctionsUtil.safeCursorGetValueInt(c, "ID_AVISO");
                bl.notice = FunctionsUtil.safeCursorGetValue(c, "AVISO");
                bl.datePrev = FunctionsUtil.safeCursorGetValue(c, "DATEPREV");
                // Joins DATE_SOL with the time produced by convertToTime from HORA_SOL, with a
                // single space between them.
                bl.dateSol = FunctionsUtil.safeCursorGetValue(c, "DATE_SOL")
                        + " " + FunctionsUtil.convertToTime(FunctionsUtil.safeCursorGetValueInt(c, "HORA_SOL"));
                String desde = FunctionsUtil.safeCursorGetValue(c, "DATE_INI");
                // A missing or empty DATE_INI or DATE_FIN leaves the matching date null. When the
                // row is saved again, saveWorkOrderData skips null dates, so they are not cleared.
                if (desde != null && !desde.equals("")) {
                    bl.initDate = new GIMCalendar(desde, FunctionsUtil.safeCursorGetValueInt(c, "MIN_INI"));
                } else {
                    bl.initDate = null;
                }
                String hasta = FunctionsUtil.safeCursorGetValue(c, "DATE_FIN");
                if (hasta != null && !hasta.equals("")) {
                    bl.finalDate = new GIMCalendar(hasta, FunctionsUtil.safeCursorGetValueInt(c, "MIN_FIN"));
                } else {
                    bl.finalDate = null;
                }
                bl.causeOfFailureId = FunctionsUtil.safeCursorGetValueInt(c, "FALLO");
                bl.causeOfFailure = FunctionsUtil.safeCursorGetValue(c, "FALLOS_TEXTO");
                bl.jobDescription = FunctionsUtil.safeCursorGetValue(c, "DESCRIPCIO_TREBALLS");
                bl.observations = FunctionsUtil.safeCursorGetValue(c, "OBSERVACIONS");
                bl.dateSig = FunctionsUtil.safeCursorGetValue(c, "DATE_SIG");
                bl.typeOfInterventionId = FunctionsUtil.safeCursorGetValueInt(c, "INTERV");
                bl.typeOfIntervention = FunctionsUtil.safeCursorGetValue(c, "INTERV_TEXTO");
                bl.assetStateId = FunctionsUtil.safeCursorGetValueInt(c, "PLANTA");
                bl.workorderStateId = FunctionsUtil.safeCursorGetValueInt(c, "ID_ESTADO_OT");
                bl.billingContractId = FunctionsUtil.safeCursorGetValueInt(c, "ID_CONTRATO_FACT");
                bl.contractorId = FunctionsUtil.safeCursorGetValueInt(c, "ID_CONTRATISTA");
                bl.cecoId = FunctionsUtil.safeCursorGetValueInt(c, "ID_CECO_ACCIONA");
                bl.priorityId = FunctionsUtil.safeCursorGetValueInt(c, "PRIORIDAD");

                bl.departmentId = FunctionsUtil.safeCursorGetValueInt(c, "ID_DEPARTAMENTO");
                bl.project = FunctionsUtil.safeCursorGetValue(c, "PROYECTO");
                // The project falls back to MAQUINA_PROYECTO, and then to "". After this, project
                // is never null.
                if (bl.project == null || bl.project.equals("")) {
                    bl.project = FunctionsUtil.safeCursorGetValue(c, "MAQUINA_PROYECTO");
                }
                if (bl.project == null || bl.project.equals("")) {
                    bl.project = "";
                }
                bl.clientNumber = FunctionsUtil.safeCursorGetValue(c, "NUM_CLIENTE_OT");
                bl.clientNumberReadOnly = FunctionsUtil.safeCursorGetValueInt(c, "OT_CLI_SOLO_LECTURA") == 1;

                bl.building = FunctionsUtil.safeCursorGetValue(c, "EDIFICIO");
                // MINUTOS_RESOLUCION holds minutes, but getTimeFromSeconds expects seconds, so the
                // value is multiplied by 60. For example, 90 minutes becomes 5400 seconds.
                bl.resolutionTime= FunctionsUtil.getTimeFromSeconds(FunctionsUtil
                        .safeCursorGetValueInt(c, "MINUTOS_RESOLUCION") * 60);

                try {
                    // FECHALIMITE must match an ISO-like date and time with a numeric zone offset.
                    // A missing value or one that does not parse throws, and the catch leaves
                    // resolutionDate null. requireNonNull sends a null parse result down the same
                    // path.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

                    Calendar calendario = Calendar.getInstance();
                    calendario.setTime(Objects.requireNonNull(formatter.parse(FunctionsUtil.safeCursorGetValue(c, "FECHALIMITE"))));
                    bl.resolutionDate = new GIMCalendar(calendario);
                }
                catch (Exception e) {
                    bl.resolutionDate = null;
                }

                bl.applicantId = FunctionsUtil.safeCursorGetValueInt(c, "ID_SOL");
                bl.applicant = FunctionsUtil.safeCursorGetValue(c, "SOLICITANTE_TEXTO");
                bl.justificationWorkOrderId = FunctionsUtil.safeCursorGetValueInt(c, "ID_JUSTIFICACION_OT");
                bl.installationStartStatus = FunctionsUtil.safeCursorGetValueInt(c, "ID_EST_INI_INST");
                bl.installationEndStatus = FunctionsUtil.safeCursorGetValueInt(c, "ID_EST_FIN_INST");
                bl.investmentId = FunctionsUtil.safeCursorGetValue(c, "ID_INVERSION");
                bl.minutesStop = FunctionsUtil.safeCursorGetValueInt(c, "M_PARO");
                bl.componentId = FunctionsUtil.safeCursorGetValueInt(c, "ID_COMPONENTE");
                bl.component = FunctionsUtil.safeCursorGetValue(c, "COMPONENTE_TEXTO");
                bl.typeOfIncidentId = FunctionsUtil.safeCursorGetValueInt(c, "ID_TIPO_INCI");
                bl.typeOfIncident = FunctionsUtil.safeCursorGetValue(c, "TIPOINCI_TEXTO");
                bl.idSCS = FunctionsUtil.safeCursorGetValueInt(c, "ID_SCS");
                bl.SCS = FunctionsUtil.safeCursorGetValue(c, "SCS_TEXTO");

                bl.assetComponent = FunctionsUtil.safeCursorGetValueInt(c, "MAQUINA_TIPOCOMP");
                bl.workOrderGuard = FunctionsUtil.safeCursorGetValueInt(c, "OT_GUARDIA");
                bl.lossOfEnergy = FunctionsUtil.safeCursorGetValueInt(c, "PERDIDA_ENERGIA");
                bl.generateDeliveryNote = FunctionsUtil.safeCursorGetValueInt(c, "GENERA_ALBARAN");
                String km = FunctionsUtil.safeCursorGetValue(c, "KILOMETROS");
                // An empty or missing KILOMETROS becomes 0, and any other text is parsed as a
                // float.
                if (km != null && !km.equals("")) {
                    bl.kilometres = Float.parseFloat(km);
                } else {
                    bl.kilometres = 0;
                }
                bl.sendEmail = FunctionsUtil.safeCursorGetValueInt(c, "SENDMAIL");
                bl.customerContactEmail = FunctionsUtil.safeCursorGetValue(c, "MAIL");
                bl.customerContactName = FunctionsUtil.safeCursorGetValue(c, "CLIENTE_OT");
                bl.quoteEmail = FunctionsUtil.safeCursorGetValue(c, "MAIL_COTIZACION");
                bl.SATobservations = FunctionsUtil.safeCursorGetValue(c, "OBSERVACIONES_SAT");
                bl.sintomaBandera = FunctionsUtil.safeCursorGetValueInt(c, "ID_SINTOMA_BANDERA");

                // PARTE DE ASIGNAR DIRECTAMENTE LAS COORDENADAS A LAS VARIABLES CORRESPONDIENTES DESDE LA BBDD

                String longitude = FunctionsUtil.safeCursorGetValue(c, "LONGITUD");

                // The same rule applies to all six coordinate columns: an empty or missing value
                // is stored as 0. Code that reads these coordinates cannot tell a real 0 from no
                // value.
                if(longitude != null && !longitude.equals("")) {
                    bl.workOrderLongitude = Double.parseDouble(longitude);
                } else {
                    bl.workOrderLongitude = 0;
                }

                String latitude = FunctionsUtil.safeCursorGetValue(c, "LATITUD");

                if(latitude != null && !latitude.equals("")) {
                    bl.workorderLatitude = Double.parseDouble(latitude);
                } else {
                    bl.workorderLatitude = 0;
                }

                String assetLongitude= FunctionsUtil.safeCursorGetValue(c, "MAQUINA_LONGITUD");

                if(assetLongitude != null && !assetLongitude.equals("")) {
                    bl.assetLongitude = Double.parseDouble(assetLongitude);
                } else {
                    bl.assetLongitude = 0;
                }

                String assetLatitude = FunctionsUtil.safeCursorGetValue(c, "MAQUINA_LATITUD");

                if(assetLatitude!= null && !assetLatitude.equals("")) {
                    bl.assetLatitude = Double.parseDouble(assetLatitude);
                } else {
                    bl.assetLatitude = 0;
                }

                String workcenterLongitude= FunctionsUtil.safeCursorGetValue(c, "CONTRATOS_LONGITUD");

                if(workcenterLongitude != null && !workcenterLongitude.equals("")) {
                    bl.workcenterLongitude = Double.parseDouble(workcenterLongitude);
                } else {
                    bl.workcenterLongitude = 0;
                }

                String workcenterLatitude = FunctionsUtil.safeCursorGetValue(c, "CONTRATOS_LATITUD");

                if(workcenterLatitude != null && !workcenterLatitude.equals("")) {
                    bl.workCenterLatitude = Double.parseDouble(workcenterLatitude);
                } else {
                    bl.workCenterLatitude = 0;
                }

                bl.MOD = FunctionsUtil.safeCursorGetValueInt(c, "MOD") == 1;
                bl.performanceTime = FunctionsUtil.safeCursorGetValueInt(c, "T_ACTUACION");
                bl.travelTime = FunctionsUtil.safeCursorGetValueInt(c, "TIEMPO_DESPLAZA");
                // These two quality ids are read only when this one customer flag is set.
                // Otherwise they keep the WorkOrderBL defaults, and saveWorkOrderData writes them
                // back only under the same flag.
                if (ValoresGenerales.isCustomerGUISSONA()) {
                    bl.assetStateQualityId = FunctionsUtil.safeCursorGetValueInt(c, "ID_ESTADO_ESM_CALIDAD");
                    bl.authorizesQualityId = FunctionsUtil.safeCursorGetValueInt(c, "ID_AUTORIZA_CALIDAD");
                }
                bl.hasOperations = FunctionsUtil.safeCursorGetValueInt(c, "HAS_OPERATIONS");

                // Under the four listed customer flags, a work order with no state (0 or less)
                // gets the state returned by estado_ot_preseleccionado. The ESTADO_OT table is
                // opened here without checking whether the open succeeded.
                if((ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerENFRIO() ) && bl.workorderStateId<=0){

                    ESTADO_OTTable estadoOTTable = new ESTADO_OTTable(ValoresGenerales.appContext);
                    estadoOTTable.open();
                    // The helper returns text, which is parsed as an int. Text that is not numeric
                    // throws out of this method.
                    bl.workorderStateId= Integer.parseInt(FunctionsUtil.estado_ot_preseleccionado(estadoOTTable, "1"));
                    estadoOTTable.close();

                }

                if(ValoresGenerales.isCustomerACCIONA()){
                    // Under this customer flag, editing depends on the workflow table for the
                    // current state. Under every other flag it is always allowed.
                    bl.isEditFlujoValidacion = validaFlujoTrabajoEdicion(bl.workorderStateId);
                }else{
                    bl.isEditFlujoValidacion =true;
                }
                if(ValoresGenerales.isCustomerENFRIO()){
                    // projectId and individualConductive are read only under their own customer
                    // flags. In every other case they are set to 0 and false.
                    bl.projectId = FunctionsUtil.safeCursorGetValueInt(c, "ID_PROYECTO");
                }else{
                    bl.projectId = 0;
                }
                if(ValoresGenerales.isCustomerFV()){
                    bl.individualConductive = FunctionsUtil.safeCursorGetValueInt(c,"CONDUC_INDIVIDUAL") == 1;
                }else{
                    bl.individualConductive = false;
                }
            }

            table.close();
        }

        return bl;
    }

    /**
     * Reports whether the current user's profile may edit a work order in the given state. The
     * answer depends on the FLUJO_TRABAJO_EDICION rows for that profile and state.
     */
    private boolean validaFlujoTrabajoEdicion(int estado ){

        boolean editable = false;
        int flag = 0;
        FLUJO_TRABAJO_EDICIONTable flujotrabajotable = new FLUJO_TRABAJO_EDICIONTable(ValoresGenerales.appContext);
        flujotrabajotable.open();
        // The query already requires EDITABLE = 1. So when a row exists and its column can be
        // read, flag becomes 1 and the method returns true. With no matching row, the result is
        // false.
        Cursor ftrabajoC = flujotrabajotable.fetchWhereall(
                " PERFIL = " + ValoresGenerales.beanUsuario.perfil + " AND " +
                        "ESTADO = " + estado + " AND " +
                        "EDITABLE = 1 ",""
        );
        if(ftrabajoC.getCount() >0){
            try {
                flag = ftrabajoC.getInt(ftrabajoC.getColumnIndex("EDITABLE"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        ftrabajoC.close();
        flujotrabajotable.close();

        if(flag == 1){
            editable =true;
        }

        return editable;
    }

    //fetches used in spinners
    public List<SpinnerClassBE> getAssetStates(int idContract) {
        List<SpinnerClassBE> list = new ArrayList<>();

        FSTPLANTTable table = new FSTPLANTTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchWhereContrato("", String.valueOf(idContract));

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    public List<SpinnerClassBE> getBillingContract(int idCenter,int assetTreeId) {
        List<SpinnerClassBE> list = new ArrayList<>();

        CONTRATO_FACTTable table = new CONTRATO_FACTTable(ValoresGenerales.appContext);
        if (table.open()) {

            Cursor c;

            // With the new billing visibility option, contracts are chosen from the tree by the
            // asset's tree id. Otherwise they are chosen by the center link.
            if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
                c = table.fetchWhereSPArbol(assetTreeId);
            } else {
                // In the center path, the filter is written against the join column
                // CENTRO_CONTRATO_FACT.ID_CENTRO. assetTreeId is used only in the other path.
                String where = " CENTRO_CONTRATO_FACT.ID_CENTRO = " + idCenter;
                c = table.fetchWhereSP(where);
            }

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("DESCRIPCION")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Contractor options for one billing contract. The option id comes from PROV_CONTRATO_FACT_ID,
     * not from the company's own id.
     */
    public List<SpinnerClassBE> getContractors(int idBillingContract) {
        List<SpinnerClassBE> list = new ArrayList<>();

        EMPRESATable table = new EMPRESATable(ValoresGenerales.appContext);
        if (table.open()) {
            String where = "ID_CONTRATO_FACT = " + idBillingContract;
            Cursor c = table.fetchWhereSP(where);

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("PROV_CONTRATO_FACT_ID")),
                            c.getString(c.getColumnIndex("NOMBRE")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    public List<SpinnerClassBE> getWorkOrderStates(int idCenter, int workOrderType, int workOrderStateId){
        List<SpinnerClassBE> list = new ArrayList<>();

        ESTADO_OTTable table = new ESTADO_OTTable(ValoresGenerales.appContext);
        if (table.open()) {

            Cursor c;

            //ALGUNOS CLIENTES CONSULTAN LOS ESTADOS SEGÚN EL FLUJO DE TRABAJO
            if(ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerENFRIO()){
                // The workflow path passes the current state, the work-order type, the center's
                // blockchain-signing flag from ContratosBL and the center id. So the list offered
                // can depend on the state the work order is in now.
                c = table.fetchAll_FlujoTrabajo(workOrderStateId, workOrderType, ContratosBL.centerSignsWithBlockchain(idCenter), idCenter);
            }else{ // <-- RESTO DE LOS CLIENTES
                // Every other customer gets the full list for the center, whatever the current
                // state and type.
                c = table.fetchAll2("", idCenter);
            }

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Justification options for a center. Each option pairs _id with TEXTO.
     */
    public List<SpinnerClassBE> getWorkOrderJustification(int idCenter){
        List<SpinnerClassBE> list = new ArrayList<>();

        JUSTIFICACION_OTTable table = new JUSTIFICACION_OTTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchAll2("", idCenter);
            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }
        return list;
    }

    /**
     * Start-of-installation status options for a contract. Each option pairs the ID column with
     * TEXTO.
     */
    public List<SpinnerClassBE> getInstallationStartStatus(int idContract) {
        List<SpinnerClassBE> list = new ArrayList<>();
        ESTADO_INICIAL_INSTALACION_Table table = new ESTADO_INICIAL_INSTALACION_Table(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchAll2("", idContract);
            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * End-of-installation status options for a contract, read the same way as the start statuses
     * but from their own table.
     */
    public List<SpinnerClassBE> getInstallationEndStatus(int idContract) {
        List<SpinnerClassBE> list = new ArrayList<>();
        ESTADO_FINAL_INSTALACION_Table table = new ESTADO_FINAL_INSTALACION_Table(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchAll2("", idContract);
            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Each investment option also carries its CODIGO. This is the only spinner here built with the
     * three-argument SpinnerClassBE constructor.
     */
    public List<SpinnerClassBE> getInvestments(int idContract) {
        List<SpinnerClassBE> list = new ArrayList<>();

        INVERSIONTable table = new INVERSIONTable(ValoresGenerales.appContext);
        if (table.open()) {

            String where = " CONTRATO =  " + idContract;
            Cursor c = table.fetchWhere(where);

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("CODIGO")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Project options for a contract, returned by the table's own fetchSpinner query.
     */
    public List<SpinnerClassBE> getProjects(int idContract) {
        List<SpinnerClassBE> list = new ArrayList<>();

        PROYECTOTable table = new PROYECTOTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchSpinner(idContract);

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Department options filtered by asset DNI and work-order type. String.valueOf turns a null
     * dni into the text "null", so a null input gives the clause DNI= 'null' instead of throwing.
     */
    public List<SpinnerClassBE> getDepartments(String dni, int workOrderType) {
        List<SpinnerClassBE> list = new ArrayList<>();

        DEPARTAMENTOTable table = new DEPARTAMENTOTable(ValoresGenerales.appContext);
        if (table.open()) {
            // Las comillas simples se duplican para que el DNI no rompa la consulta
            Cursor c = table.fetchSpinner("", "DNI= '" + String.valueOf(dni).replace("'", "''") + "'", workOrderType);

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Applicant options for a contract, pairing ID with TEXTO.
     */
    public List<SpinnerClassBE> getApplicants(int idContract) {
        List<SpinnerClassBE> list = new ArrayList<>();

        SOLICITANTETable table = new SOLICITANTETable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchWhereContrato(idContract);

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Priority options filtered by contract. getPriorityByBillingContracts filters by billing
     * contract instead.
     */
    public List<SpinnerClassBE> getPriorities(int idContract) {
        List<SpinnerClassBE> list = new ArrayList<>();

        FPRIORTable table = new FPRIORTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchWhereContrato("", idContract);

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    public List<SpinnerClassBE> getPriorityByBillingContracts(int billingContractId) {
        List<SpinnerClassBE> list = new ArrayList<>();

        FPRIORTable table = new FPRIORTable(ValoresGenerales.appContext);
        if (table.open()) {
            // This query returns its id under _id, not ID as getPriorities does.
            Cursor c = table.fetchFromPrioridadContrato(billingContractId);

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Quality-state options with no filter. Each option pairs ID with TEXTO.
     */
    public List<SpinnerClassBE> getAssetStateQuality() {
        List<SpinnerClassBE> list = new ArrayList<>();

        ESTADO_ESM_CALIDAD_Table table = new ESTADO_ESM_CALIDAD_Table(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetch();

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * Quality-authorisation options with no filter, read like getAssetStateQuality from their own
     * table.
     */
    public List<SpinnerClassBE> getAuthorizeQuality() {
        List<SpinnerClassBE> list = new ArrayList<>();

        AUTORIZA_CALIDAD_Table table = new AUTORIZA_CALIDAD_Table(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetch();

            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    list.add(new SpinnerClassBE(
                            c.getInt(c.getColumnIndex("ID")),
                            c.getString(c.getColumnIndex("TEXTO")))
                    );

                } while (c.moveToNext());
            }
            table.close();
        }

        return list;
    }

    /**
     * The argument goes to a row-id lookup. The result is true when INICIO_HOPER holds any text,
     * and false when the table cannot be opened or no row is found.
     */
    public boolean isInitWork(int idManten) {

        boolean isInitWork = false;

        MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchIsInitWorkByRowId(idManten);

            if (FunctionsUtil.cursorHasData(c)) {
                isInitWork = !FunctionsUtil.safeCursorGetValue(c, "INICIO_HOPER").isEmpty();
            }

            table.close();
        }

        return isInitWork;
    }

    //saves
    public void saveCheckEPI(EPIToolBL bl) {
        ContentValues values = new ContentValues();
        values.put("CHECK_OK", bl.check ? 1 : 0);

        EPI_MANTENTable table = new EPI_MANTENTable(ValoresGenerales.appContext);
        table.open();
        table.update(values, " _ID=" + bl.id);
        table.close();
    }

    /**
     * Opens the table once and issues one update per item, each keyed by that item's id. An empty
     * list just opens and closes the table.
     */
    public void saveListCheckEPI(List<EPIToolBL> list) {

        EPI_MANTENTable table = new EPI_MANTENTable(ValoresGenerales.appContext);
        table.open();

        for (int i = 0; i < list.size(); i++) {

            EPIToolBL bl = list.get(i);

            ContentValues values = new ContentValues();
            values.put("CHECK_OK", bl.check ? 1 : 0);

            table.update(values, " _ID=" + bl.id);
        }

        table.close();
    }

    /**
     * Updates the MANTEN row whose ID column (not _id) equals workOrderId, and returns the
     * update's own boolean result.
     */
    public boolean saveCoordenates(ContentValues values, int workOrderId) {

        //save in local
        MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
        table.open();
        boolean result = table.update(values, "ID = " + workOrderId);
        table.close();

        return result;
    }

    /**
     * Writes the given coordinate values to the MAQUINA row whose ID equals assetId. The update's
     * result is not returned.
     */
    public void saveCoordenatesAsset(ContentValues values, int assetId) {

        //save in local
        MAQUINATable table = new MAQUINATable(ValoresGenerales.appContext);
        table.open();
        table.update(values, "ID = " + assetId);
        table.close();

    }

    /**
     * Writes the given coordinate values to the CONTRATOS row whose ID equals workplaceId. As with
     * assets, the result is not returned.
     */
    public void saveCoordenatesWorkplace(ContentValues values, int workplaceId) {

        //save in local
        CONTRATOSTable table = new CONTRATOSTable(ValoresGenerales.appContext);
        table.open();
        table.update(values, "ID = " + workplaceId);
        table.close();

    }

    /**
     * Copies the editable fields of a WorkOrderBL into the MANTEN row found by bl.rowId. Fields
     * that depend on options, type or customer are added only when their condition holds, so
     * columns left out keep their stored values.
     */
    public boolean saveWorkOrderData(WorkOrderBL bl, DateHourIniFinBL dateHour) {
        ContentValues values = new ContentValues();

        // A null start or end date is simply left out, which keeps the stored value rather than
        // clearing it.
        if (dateHour.ini != null) {
            values.put("MIN_INI", FunctionsUtil.dateTimeToMinutes(dateHour.ini.getCalendar()));
            values.put("DATE_INI", FunctionsUtil.dateToString(dateHour.ini.getCalendar()));
        }

        if (dateHour.fin != null) {
            values.put("MIN_FIN", FunctionsUtil.dateTimeToMinutes(dateHour.fin.getCalendar()));
            values.put("DATE_FIN", FunctionsUtil.dateToString(dateHour.fin.getCalendar()));
        }

        values.put("DESCRIPCIO_TREBALLS", bl.jobDescription);
        values.put("OBSERVACIONS", bl.observations);
        values.put("FALLO", bl.causeOfFailureId);
        values.put("INTERV", bl.typeOfInterventionId);
        values.put("ID_ESTADO_OT", bl.workorderStateId);
        values.put("PLANTA", bl.assetStateId);
        if (bl.type == MantenBE.OPENED_CORRECTIVE || bl.type == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE) {
            // Priority is saved only for the two opened-corrective types. For other types, the
            // priority that getWorkOrderData read is not written back.
            values.put("PRIORIDAD", bl.priorityId);
        }

        values.put("ID_DEPARTAMENTO", bl.departmentId);
        values.put("PROYECTO", bl.project);
        values.put("NUM_CLIENTE_OT", bl.clientNumber);
        values.put("ID_CONTRATO_FACT", bl.billingContractId);
        values.put("ID_CONTRATISTA", bl.contractorId);
        values.put("ID_JUSTIFICACION_OT", bl.justificationWorkOrderId);
        values.put("ID_EST_INI_INST", bl.installationStartStatus);
        values.put("ID_EST_FIN_INST", bl.installationEndStatus);
        values.put("ID_INVERSION", bl.investmentId);
        values.put("M_PARO", bl.minutesStop);
        values.put("ID_COMPONENTE", bl.componentId);
        values.put("ID_TIPO_INCI", bl.typeOfIncidentId);
        values.put("ID_SCS", bl.idSCS);
        values.put("OT_GUARDIA", bl.workOrderGuard);
        values.put("PERDIDA_ENERGIA", bl.lossOfEnergy);
        values.put("GENERA_ALBARAN", bl.generateDeliveryNote);
        values.put("KILOMETROS", bl.kilometres);
        values.put("SENDMAIL", bl.sendEmail);
        values.put("CLIENTE_OT", bl.customerContactName);
        values.put("MAIL", bl.customerContactEmail);
        values.put("MAIL_COTIZACION", bl.quoteEmail);
        values.put("OBSERVACIONES_SAT", bl.SATobservations);
        values.put("ID_SINTOMA_BANDERA", bl.sintomaBandera);
        values.put("T_ACTUACION", bl.performanceTime);
        values.put("TIEMPO_DESPLAZA", bl.travelTime);
        values.put("MOD", (bl.MOD ? 1 : 0));


        //SI SE HA ACTIVADO EL CAMBIO DE ESM, SE PUEDE CAMBIAR EL EQUIPO EN LA OT Y LA OT NO ES DE TIPO 2, 8 NI 14, se podrá cambiar el asset.
        if (ValoresGenerales.options.Edi_bas_ot_cambiar_esm == 1 && ValoresGenerales.options.Cambiar_equipo_ot == 1
                && !(bl.type == MantenBE.OPENED_PREVENTIVE || bl.type == MantenBE.CONDUCTIVE || bl.type == MantenBE.GROUP)) {

            // The asset id and DNI are saved only when both options equal 1 and the type is not
            // OPENED_PREVENTIVE, CONDUCTIVE or GROUP.
            values.put("ID_MAQ", bl.assetId);
            values.put("DNI", bl.dniAsset);
        }

        if (ValoresGenerales.isCustomerChocoValor()) {
            values.put("ID_SOL", bl.applicantId);
        }

        if (ValoresGenerales.isCustomerGUISSONA()) {
            values.put("ID_ESTADO_ESM_CALIDAD", bl.assetStateQualityId);
            values.put("ID_AUTORIZA_CALIDAD", bl.authorizesQualityId);
        }

        if (ValoresGenerales.isCustomerACCIONA_QATAR() && (bl.type == MantenBE.OPENED_CORRECTIVE || bl.type == MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE || bl.type == MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE )) {//DESCRIPCION EDITABLE SEGÚN EL TIPO DE OT
            values.put("DENOM", bl.description);
        }

        if(ValoresGenerales.isCustomerENFRIO()){
            values.put("ID_PROYECTO",bl.projectId);
        }

        //SI SE ESTÁ EN MODO OFFLINE SE SETEA SIEMPRE EL FLAG MODIFICADO
        if (ValoresGenerales.modoOffline) {
            // MODIFICADO is 1 in offline mode and 0 otherwise, while GUARDADO_ONLINE is set to 1
            // in both cases.
            values.put("MODIFICADO", 1);
        } else {
            values.put("MODIFICADO", 0);
        }
        values.put("GUARDADO_ONLINE", 1);

        DatabaseMgr dataBaseMgr = new DatabaseMgr(ValoresGenerales.appContext);
        dataBaseMgr.open();
        boolean result = dataBaseMgr.update(values, MANTENTable.DATABASE_TABLE, bl.rowId);
        dataBaseMgr.close();

        // Returns the opposite of what DatabaseMgr.update reports, so the caller gets true when
        // update returned false.
        return !result;
    }

    /**
     * Writes whichever of the two dates is not null to the work order idOt. If both are null, an
     * empty value set is passed to update. Exceptions are printed and swallowed, so the caller
     * gets no failure signal.
     */
    public void saveDateIniFinManten(GIMCalendar dateIni, GIMCalendar dateFin, int idOt) {
        try {
            ContentValues values = new ContentValues();

            if (dateIni != null) {
                values.put("DATE_INI", FunctionsUtil.dateToString(dateIni.getCalendar()));
                values.put("MIN_INI", FunctionsUtil.dateTimeToMinutes(dateIni.getCalendar()));
            }

            if (dateFin != null) {
                values.put("DATE_FIN", FunctionsUtil.dateToString(dateFin.getCalendar()));
                values.put("MIN_FIN", FunctionsUtil.dateTimeToMinutes(dateFin.getCalendar()));
            }

            MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
            table.open();
            table.update(idOt, values);
            table.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //GIMManagerBack
    public void saveCoordinatesServer(int typeCoordenates, int id, double longitude, double latitude, RepositorySavecoordinatesServer<Boolean> repository) {
        // Only forwards to saveCoordinatesServerAsyncTask.
        saveCoordinatesServerAsyncTask(typeCoordenates, id, longitude, latitude, repository);
    }

    /**
     * Sends one location to the server on a background thread. repository.onComplete is called on
     * that worker thread, so code that updates the UI must move back to the main thread itself.
     */
    public void saveCoordinatesServerAsyncTask(int typeCoordenates, int id, double longitude, double latitude, RepositorySavecoordinatesServer<Boolean> repository) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {

                GIMManagerBL gimManagerBL = new GIMManagerBL();

                Boolean result;
                // LOCATION_ASSET sends an asset update. Any other value of typeCoordenates sends a
                // center update, so the id must match that choice.
                if (typeCoordenates == LocationBL.LOCATION_ASSET) {
                    result = gimManagerBL.SendUpdateMaquinaExistente(String.valueOf(id), longitude, latitude);
                } else {
                    result = gimManagerBL.SendUpdateCentroExistente(String.valueOf(id), longitude, latitude);
                }

                repository.onComplete(result);

            } catch (Exception e) {

                // Any exception, including a failed network call, is reported as false.
                repository.onComplete(false);
            }
        });
        // shutdown lets the one queued task finish and then ends the thread. The executor accepts
        // no further tasks.
        executor.shutdown();
    }
    /**
     * Callback shared by the coordinate upload. onComplete is called exactly once per request,
     * from the background thread.
     */
    public interface RepositorySavecoordinatesServer<T> {
        public void onComplete(T result);
    }

    public void downloadAverageTimeFromServer(int scsId, RepositoryDownloadAverageTimeFromServer<String> repository) {
        // Only forwards to downloadAverageTimeFromServerAsyncTask.
        downloadAverageTimeFromServerAsyncTask(scsId, repository);
    }

    /**
     * Asks the server for the average time of an SCS on a background thread. On success it returns
     * the formatted str_tiempo_medio_d text; on failure or any exception it returns "".
     */
    public void downloadAverageTimeFromServerAsyncTask(int scsId, RepositoryDownloadAverageTimeFromServer<String> repository) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {

                GIMManagerBL gimManagerBL = new GIMManagerBL();
                WSResult result = gimManagerBL.getSelectedSCSAverageTime(String.valueOf(scsId));

                if (result.isSuccessful()) {
                    String averageTime = ValoresGenerales.appContext.getString(R.string.str_tiempo_medio_d ,result.getStringResult());
                    repository.onComplete(averageTime);
                } else {
                    repository.onComplete("");
                }

            } catch (Exception e) {
                repository.onComplete("");
            }
        });
        executor.shutdown();
    }

    public interface RepositoryDownloadAverageTimeFromServer<T> {
        public void onComplete(T result);
    }

    /**
     * Offline version of the average-time lookup. The value from SCSTable is divided by 60.0 to
     * give hours; for example, 90 gives 1.5. It returns "" if the table cannot be opened.
     */
    public String getAverageTimeOffline(int scsId) {
        String averageTime = "";

        SCSTable table = new SCSTable(ValoresGenerales.appContext);
        if (table.open()) {
            double horas = table.getAverageTimeById(String.valueOf(scsId)) / 60.0;

            averageTime = FunctionsUtil.obtenerTiempoDeHoras(horas);
            averageTime = ValoresGenerales.appContext.getString(R.string.str_tiempo_medio_d, averageTime);

            table.close();
        }

        return averageTime;
    }

    public void downloadDocumentsFromServer(int idManten, int assetId, String assetDnis, RepositoryDownloadDocumentsFromServer<Boolean> repository) {
        // Only forwards to downloadDocumentsFromServerAsyncTask.
        downloadDocumentsFromServerAsyncTask(idManten, assetId, assetDnis, repository);
    }

    /**
     * Downloads the attachments of a work order on a background thread. The callback gets the
     * manager's boolean result, or false if an exception is thrown.
     */
    public void downloadDocumentsFromServerAsyncTask(int idManten, int assetId, String assetDnis, RepositoryDownloadDocumentsFromServer<Boolean> repository) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {

                // assetId is passed both as a number and as text, and the document owner is always
                // "manten".
                repository.onComplete(new GIMManagerBL().GetDocAjuntosAndroid(String.valueOf(idManten), "manten", assetId, String.valueOf(assetId), assetDnis));

            } catch (Exception e) {
                repository.onComplete(false);
            }
        });
        executor.shutdown();
    }

    public interface RepositoryDownloadDocumentsFromServer<T> {
        public void onComplete(T result);
    }

    /**
     * Returns null, not an empty array, when the work order has no matching operations or the table
     * cannot be opened. Callers must check for null.
     */
    public int[] getOperationsCaptions(int idManten) {

        // The array size is fixed at getCount(), and each slot holds one operation _id in cursor
        // order.
        int[] operationsCaptions = null;

        CHECKMTable table = new CHECKMTable(ValoresGenerales.appContext);
        if (table.open()) {
            // Type 1 selects the operations used as captions. getOperationsOnlyParameters passes 0
            // to the same query.
            Cursor c = table.fetchOperationsByType(idManten,1);
            if (FunctionsUtil.cursorHasData(c)) {

                operationsCaptions = new int[c.getCount()];
                for (int i = 0; i < c.getCount(); i++) {
                    operationsCaptions[i] = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    c.moveToNext();
                }
            }

            table.close();
        }

        return operationsCaptions;
    }

    /**
     * Lists the _id of every operation returned by fetchOperations, with no type filter. It
     * returns an empty list rather than null.
     */
    public List<Integer> getOperationsParameters(int idManten) {
        List<Integer> list = new ArrayList<>();
        CHECKMTable table = new CHECKMTable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor c = table.fetchOperations(idManten);
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    list.add(FunctionsUtil.safeCursorGetValueInt(c, "_id"));

                    c.moveToNext();
                }

            }

            table.close();
        }

        return list;
    }

    public List<Integer> getOperationsOnlyParameters(int idManten) {
        List<Integer> list = new ArrayList<>();
        CHECKMTable table = new CHECKMTable(ValoresGenerales.appContext);
        if (table.open()) {
            // The same query as getOperationsCaptions, but with type 0, returned as a list.
            Cursor c = table.fetchOperationsByType(idManten,0);
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    list.add(FunctionsUtil.safeCursorGetValueInt(c, "_id"));

                    c.moveToNext();
                }

            }

            table.close();
        }

        return list;
    }

    /**
     * Reads one page of operations: ids from firstOperationId up to, but not including,
     * lastOperationId, or with no upper bound when isLastPage. The state, DNI and tree filters
     * narrow it further.
     */
    public List<OperationBL> getOperationsByPages(int idManten, int idNou, int firstOperationId, int lastOperationId
            , boolean isLastPage, int stateFilter, String dniFilter, boolean exactDniFilter, String departmentalTreeFilter, String functionalTreeFilter){

        List<OperationBL> list = new ArrayList<>();

        CHECKMTable table = new CHECKMTable(ValoresGenerales.appContext);
        if (table.open()) {
            // All the filters and both page bounds are passed on to fetchOperationWhere unchanged.
            // The column names below must match that query's output.
            Cursor c = table.fetchOperationWhere(idManten,idNou,stateFilter, dniFilter,exactDniFilter
                    ,departmentalTreeFilter, functionalTreeFilter, firstOperationId, lastOperationId, isLastPage);
            if (FunctionsUtil.cursorHasData(c)) {
                for (int i = 0; i < c.getCount(); i++) {

                    OperationBL bl = new OperationBL();

                    bl.tipo = FunctionsUtil.safeCursorGetValueInt(c, "TIPO");
                    bl.dni = FunctionsUtil.safeCursorGetValue(c, "DNI");
                    bl.rowId = FunctionsUtil.safeCursorGetValueInt(c, "_id");
                    bl.id = FunctionsUtil.safeCursorGetValueInt(c, "ID");
                    bl.texto = FunctionsUtil.safeCursorGetValue(c, "TEXTO");
                    bl.denom = FunctionsUtil.safeCursorGetValue(c, "DENOM");
                    bl.str_param = FunctionsUtil.safeCursorGetValue(c, "STR_PARAM");
                    bl.valor = FunctionsUtil.safeCursorGetValueInt(c, "VALOR");
                    bl.legal = FunctionsUtil.safeCursorGetValueInt(c, "LEGAL");
                    bl.maquinaDescrip = FunctionsUtil.safeCursorGetValue(c, "DESCRIP");
                    bl.txtacum = FunctionsUtil.safeCursorGetValue(c, "TXTACUM");
                    // ES_MEDIDA is read only under the six listed customer flags. Under any other
                    // flag every operation is treated as a measurement (1).
                    bl.es_medida = ((ValoresGenerales.isCustomerACCIONA()) || (ValoresGenerales.isCustomerQUIRONSALUD()) ||
                            (ValoresGenerales.isCustomerACCIONA_MEXICO()) || (ValoresGenerales.isCustomerSACYR())
                            || (ValoresGenerales.isCustomerEROM()) || (ValoresGenerales.isCustomerSERVYECO())) ?
                            FunctionsUtil.safeCursorGetValueInt(c, "ES_MEDIDA")
                            : 1;
                    // PARAM_TEXTO and PARAM_FECHA are read only under two customer flags.
                    // Otherwise they keep the OperationBL defaults.
                    if ((ValoresGenerales.isCustomerEROM()) || (ValoresGenerales.isCustomerSERVYECO())) {
                        bl.param_texto = FunctionsUtil.safeCursorGetValue(c, "PARAM_TEXTO");
                        bl.param_fecha = FunctionsUtil.safeCursorGetValue(c, "PARAM_FECHA");
                    }
                    bl.assetLocation = FunctionsUtil.safeCursorGetValue(c, "maquina_LOCALIZA");
                    bl.matricula = FunctionsUtil.safeCursorGetValue(c, "maquina_MATRIC");

                    list.add(bl);

                    c.moveToNext();
                }

            }

            table.close();
        }

        return list;
    }

    /**
     * Sets newValue as the status of the listed operation rows of work order idOt. Nothing happens
     * if the table cannot be opened.
     */
    public void updateSelectedOperation(int idOt, String newValue, List<Integer> rowsId) {

        CHECKMTable table = new CHECKMTable(ValoresGenerales.appContext);
        if (table.open()) {

            table.updateStatus(newValue, idOt, rowsId);

            table.close();
        }
    }

    /**
     * Same as updateSelectedOperation, but passes whole OperationBL items to updateStatusByRange
     * instead of row ids.
     */
    public void updateSelectedOperationByRange(int idOt, String newValue, List<OperationBL> rowsId) {

        CHECKMTable table = new CHECKMTable(ValoresGenerales.appContext);
        if (table.open()) {

            table.updateStatusByRange(newValue, idOt, rowsId);

            table.close();
        }
    }

    /**
     * Inserts the work order and stores the new row id on the bean, which generateEPIs needs. It
     * returns that row id, or 0 when the insert gives 0 or less.
     */
    public int createNewWorkOrder(MantenBE bean , int scsTypeComp) {

        MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
        table.open();
        // create returns a long, which is cast to int here.
        bean.rowId = (int) table.create(bean);
        table.close();

        if (bean.rowId > 0) {
            generateEPIs(bean, scsTypeComp);

            return bean.rowId;
        } else {
            return 0;
        }
    }

    /**
     * Creates EPI rows for a newly created work order. Failures are logged and not thrown, so
     * createNewWorkOrder still returns the new row id.
     */
    private void generateEPIs(MantenBE bean, int scsTypeComp) {
        try {
            //Generar EPIs
            if (bean.dni != null && !bean.dni.isEmpty()) {//Si tenemos maquina
                // EPIs linked to the asset are created only when the bean has a non-empty DNI.
                GIMManagerBL.generarEPIMAQ(bean.dni, bean.id, bean.rowId);
            }

            // EPIs for a component type are added only for a positive scsTypeComp, so 0 or a
            // negative value skips this step.
            if (scsTypeComp > 0) {
                GIMManagerBL.generarEPISTipoComp(scsTypeComp, bean.id, bean.rowId);
            }

            // CREAR EPIS PER L'ENQUESTA EN CALENT
            if (ValoresGenerales.options.CreacionManten_encuesta == 1) {
                // Survey EPIs are created only when the CreacionManten_encuesta option equals 1
                // and the table opens.
                ENCUESTA_EPIS_MANTENTable encuestaEpiTable = new ENCUESTA_EPIS_MANTENTable(ValoresGenerales.appContext);
                if (encuestaEpiTable.open()) {
                    encuestaEpiTable.generarEpis(bean.id, bean.rowId);
                    encuestaEpiTable.close();
                }
            }

        }
        catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    /**
     * Returns 0 when the work order was closed, -1 when the close was allowed but closeOT failed,
     * and otherwise the nonzero code from isPossibleToClose, in which case no close is attempted.
     */
    public int closeOT (int rowId) {

        MantenBL mantenBL = new MantenBL();

        int potentialError = mantenBL.isPossibleToClose(rowId);
        if (potentialError == 0) {
            if (!mantenBL.closeOT(rowId)){
                potentialError = -1;
            }
        }

        // The business object's database is closed on every path, whether the close succeeded or
        // not.
        mantenBL.closeBD();

        return potentialError;
    }

    /**
     * Returns whatever openOT returns, and closes the database afterwards.
     */
    public boolean openWO(int rowId) {

        MantenBL mantenBL = new MantenBL();

        boolean error = mantenBL.openOT(rowId);
        mantenBL.closeBD();

        return error;
    }

    /**
     * Writes the new state directly to ID_ESTADO_OT of the row rowId, and does no workflow check.
     */
    public void updateWorkOrderState(int newState, int rowId) {

        MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
        table.open();
        table.updateValue(rowId, "ID_ESTADO_OT", String.valueOf(newState));
        table.close();
    }

    /**
     * Sets DATE_FIN and MIN_FIN of the row rowId from a single Calendar.
     */
    public void updateWorkOrderFinalDate(Calendar calendar, int rowId) {

        ContentValues newValues = new ContentValues();
        newValues.put("DATE_FIN", FunctionsUtil.dateToString(calendar));
        newValues.put("MIN_FIN", FunctionsUtil.dateTimeToMinutes(calendar));

        MANTENTable table = new MANTENTable(ValoresGenerales.appContext);
        table.open();
        table.update(rowId,  newValues);
        table.close();
    }

    /**
     * Sums the labour time of a work order. With isMod set, only rows with TIPO_TRABAJO 0 count.
     * When ID_Manten is 0, the rows are found by ID_NOU instead.
     */
    public int getTotalTimeByMod(boolean isMod, int ID_Manten, int ID_Nou){

        int timeMods = 0;

        try {
            HOPERTable hoperTable = new HOPERTable(ValoresGenerales.appContext);
            hoperTable.open();

            Cursor cMODS;
            // In this branch the clause still includes IDMANT = 0, so only rows not yet linked to
            // a server work order match.
            if ((ID_Manten == 0) && isMod) {
                String where = "IDMANT = " + ID_Manten
                        + " AND ID_NOU = " + ID_Nou
                        + " AND TIPO_TRABAJO = 0";
                cMODS = hoperTable.fetchAllWhereOrderBy(where, null);
            } else if (ID_Manten == 0) {
                cMODS = hoperTable.fetch2(ID_Manten, ID_Nou, null);
            } else if (isMod) {
                String where = "IDMANT = " + ID_Manten
                        + " AND TIPO_TRABAJO = 0";
                cMODS = hoperTable.fetchAllWhereOrderBy(where, null);
            } else {
                cMODS = hoperTable.fetch2(ID_Manten, null);
            }
            if (cMODS != null && cMODS.getCount() > 0) {
                // The total from getTotalMinuteHoper is multiplied by 60. For example, 45 becomes
                // 2700. The result is 0 when the cursor is null or empty.
                timeMods = FunctionsUtil.getTotalMinuteHoper(cMODS) * 60;
            }

            hoperTable.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return timeMods;
    }

    /**
     * Deletes one SCS_MANTEN row by its id.
     */
    public void deleteSCSById(int scsId) {

        SCS_MANTENTable table = new SCS_MANTENTable(ValoresGenerales.appContext);
        table.open();
        table.deleteUnique(scsId);
        table.close();
    }

    //Print, send email
    public void printWO(int idManten, RepositoryPrintWO<String> repository) {
        // Only forwards to printWOAsyncTask.
        printWOAsyncTask(idManten, repository);
    }

    /**
     * Asks the server to print the work order and passes the returned text to the callback. On any
     * exception the callback gets "".
     */
    public void printWOAsyncTask(int idManten, RepositoryPrintWO<String> repository) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                repository.onComplete(new GIMManagerBL().imprimir_ot(String.valueOf(idManten)));

            } catch (Exception e) {
                repository.onComplete("");
            }
        });
        executor.shutdown();
    }

    public interface RepositoryPrintWO<T> {
        public void onComplete(T result);
    }

    public void sendEmail(int idManten, String clientEmail, RepositorySendEmail<String> repository) {
        sendEmailAsyncTask(idManten, clientEmail, repository);
    }

    /**
     * Asks the server to e-mail the work order to clientEmail and passes the returned text to the
     * callback. On any exception the callback gets "".
     */
    public void sendEmailAsyncTask(int idManten, String clientEmail, RepositorySendEmail<String> repository) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                repository.onComplete(new GIMManagerBL().SendEmailOT(String.valueOf(idManten), clientEmail));

            } catch (Exception e) {
                repository.onComplete("");
            }
        });
        executor.shutdown();
    }

    public interface RepositorySendEmail<T> {
        public void onComplete(T result);
    }

    public void saveWOOnline(int idManten, int idNou, int typeCounterConfig, RepositorySaveWOOnline<Boolean> repository) {
        saveWOOnlineAsyncTask(idManten, idNou, typeCounterConfig, repository);
    }

    /**
     * Saves the work order to the server. On success ("0") it may send images and then removes the
     * local ESM downtime-state and deleted-HOPER rows. It reports true or false.
     */
    public void saveWOOnlineAsyncTask(int idManten, int idNou, int typeCounterConfig, RepositorySaveWOOnline<Boolean> repository) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                //SEND PIECE OF THE WO TO SERVER

                GIMManagerBL manager = new GIMManagerBL();
                String result = manager.guardarMantenimientoOnline(idNou, idManten, typeCounterConfig);
                // Only the exact text "0" counts as success. Any other result reports false and
                // leaves the local rows untouched.
                if(result.equals("0")) {

                    // Images are sent here only when the AWS option is off.
                    if(!ValoresGenerales.options.AWS) {
                        FunctionsUtil.enviarimagen(idNou, idManten, "", ValoresGenerales.appContext, "manten", 0);
                    }

                    FunctionsUtil.borrarImplicaParoEstadoESM(idManten, ValoresGenerales.appContext);
                    FunctionsUtil.borrarHoperDelete(idNou, idManten, ValoresGenerales.appContext);

                    repository.onComplete(true);
                } else {
                    repository.onComplete(false);
                }

            } catch (Exception e) {
                repository.onComplete(false);
            }
        });
        executor.shutdown();
    }

    public interface RepositorySaveWOOnline<T> {
        public void onComplete(T result);
    }

    public void sendWO(int idManten, int idNou, int managerType, RepositorySendWO<Integer> repository) {
        sendWOAsyncTask(idManten, idNou, managerType, repository);
    }

    /**
     * Sends a work order to the server and reports the outcome as an Integer. The result is -1
     * when it was sent and deleted locally, the server id when the final send failed, and 0 when
     * no server id could be obtained or an exception was thrown.
     */
    public void sendWOAsyncTask(int idManten, int idNou, int managerType, RepositorySendWO<Integer> repository) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {

            int idMantenTemp = idManten;

            try {
                //SEND PIECE OF THE WO TO SERVER

                if (idMantenTemp <= 0) {//SI LA OT SE HA CREADO OFFLINE TODAVÍA NO TIENE ID DE MANTEN EN SERVIDOR Y SE OBTIENE AL CREARLA EN EL SERVIDOR

                    // A work order created offline has no server id yet, so it is created on the
                    // server first. For example, idNou 9 may get server id 123, and 123 is then
                    // used for the send.
                    idMantenTemp = new GIMManagerBL().createMaintenanceInServer(idNou,true,false,false).getIntResult();

                    if (idMantenTemp > 0) {
                        if(!ValoresGenerales.options.AWS) {
                            FunctionsUtil.enviarimagen(idNou, idMantenTemp, "", ValoresGenerales.appContext, "manten", 0);
                        }

                        FunctionsUtil.borrarImplicaParoEstadoESM(idMantenTemp, ValoresGenerales.appContext);
                        FunctionsUtil.borrarHoperDelete(idNou, idMantenTemp, ValoresGenerales.appContext);
                    }
                }

                if (idMantenTemp > 0) {
                    // After a successful send, the local work order is deleted. The -1 in the
                    // callback tells the caller it no longer exists locally.
                    if (new GIMManagerBL().enviarMantenimiento(idNou, idMantenTemp, managerType)) {
                        FunctionsUtil.borrarOT(idNou, idMantenTemp, ValoresGenerales.appContext);
                        repository.onComplete(-1);
                    } else {
                        // The send failed, but the server id is returned so the caller can keep
                        // it. A later retry then goes straight to sending, without creating the
                        // work order again.
                        repository.onComplete(idMantenTemp);
                    }
                } else {
                    repository.onComplete(0);//MOSTRAR ERROR DE QUE NO SE PUEDE ENVIAR LA OT
                }

            } catch (Exception e) {
                repository.onComplete(0);
            }
        });
        executor.shutdown();
    }

    public interface RepositorySendWO<T> {
        public void onComplete(T result);
    }

    public void PDA_PDA(int idManten, int idNou, int typeCounterConfig, RepositoryPDA_PDA<Boolean> repository) {
        PDA_PDAAsyncTask(idManten, idNou, typeCounterConfig, repository);
    }

    /**
     * Does the same steps as saveWOOnlineAsyncTask: save to the server, then on "0" send the
     * images (when AWS is off) and clean up the local rows.
     */
    public void PDA_PDAAsyncTask(int idManten, int idNou, int typeCounterConfig, RepositoryPDA_PDA<Boolean> repository) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                //SEND PIECE OF THE WO TO SERVER

                GIMManagerBL manager = new GIMManagerBL();
                String result = manager.guardarMantenimientoOnline(idNou, idManten, typeCounterConfig);
                if(result.equals("0")) {

                    if(!ValoresGenerales.options.AWS) {
                        FunctionsUtil.enviarimagen(idNou, idManten, "", ValoresGenerales.appContext, "manten", 0);
                    }

                    FunctionsUtil.borrarImplicaParoEstadoESM(idManten, ValoresGenerales.appContext);
                    FunctionsUtil.borrarHoperDelete(idNou, idManten, ValoresGenerales.appContext);

                    repository.onComplete(true);
                } else {
                    repository.onComplete(false);
                }

            } catch (Exception e) {
                repository.onComplete(false);
            }
        });
        executor.shutdown();
    }

    public interface RepositoryPDA_PDA<T> {
        public void onComplete(T result);
    }

    /**
     * Uploads each pending attachment on the calling thread. The local file and its
     * DOCUMENTOADJUNTO row are removed only after the server confirms the upload. Failures are
     * logged and the document stays in place.
     */
    public void deleteDocumentsAfterUpload(int idManten, int idNou) {

        List<DocumentsToSendBL> listDocuments =
                getDocumentsByWorkOrderToSend(idManten,idNou);

        for (int i = 0; i < listDocuments.size() ; i++) {
            int parentId = 0;

            // Attachments of type checkm belong to their operation, so that operation's id is the
            // parent. Every other type uses idManten.
            if ( listDocuments.get(i).type.equals("checkm") ) {
                parentId = listDocuments.get(i).checkmId;
            } else {
                parentId = idManten;
            }

            int result = 0;
            SoapObject responseImage = WSManager.uploadFileAWS(listDocuments.get(i).URL,String.valueOf(parentId),
                    listDocuments.get(i).type,listDocuments.get(i).description,listDocuments.get(i).idType,0,listDocuments.get(i).idClass);
            try {
                if (responseImage != null && (responseImage.getPropertyCount() > 0)) {
                    // The server's first property is read as a boolean. true gives 1, and any
                    // other value, a missing response or an empty response leaves result at 0.
                    result = Boolean.parseBoolean(responseImage.getProperty(0).toString()) ? 1 : 0;
                }
                // The file is deleted before its database row. If a later step fails, the
                // exception is only logged.
                if (result == 1) {
                    //Borrar la imagen del interno a partir de la URL
                    FunctionsUtil.borrariMAGENES(listDocuments.get(i).URL);
                    //Borrar de document adjunto
                    DOCUMENTOADJUNTOTable table = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
                    table.open();
                    table.deleteUnique(listDocuments.get(i).rowId);
                    table.close();
                }
            } catch (Exception e) {
                FunctionsUtil.generateExceptionLog("No se ha podido recoger/transformar correctamente el valor de devolución. \nError: " + e.getMessage());
            }
        }
    }
}
