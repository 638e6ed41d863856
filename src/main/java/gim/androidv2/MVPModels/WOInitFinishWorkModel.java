/*
 * Keeps the local records behind starting and finishing a work order. It lists candidate companion
 * workers at a location, excluding the logged-in operator, and adds, lists and removes companion
 * rows keyed by a maintenance or non-maintenance id. It stores the start timestamp in the MANTEN
 * row's INICIO_HOPER column, and getInitialWork reads that value back until saveFinWorkWO blanks
 * it. It also inserts hour records and checks scanned NFC tags or QR/barcodes against a machine
 * DNI. Each method opens its own table object and closes it before returning, and shared state
 * comes only from the static appContext, beanUsuario and options.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.business_logic.CompanionWorkerBL;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.OperAcompananteBE;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.OPERACOMPANANTETable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.OPEREMPTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static gim.androidv2.ValoresGenerales.appContext;
import static gim.androidv2.ValoresGenerales.beanUsuario;
import static gim.androidv2.ValoresGenerales.isCustomerVALORIZA_AEROPUERTO_BCN;
import static gim.androidv2.ValoresGenerales.options;
import static gim.androidv2.util.FunctionsUtil.cursorHasData;
import static gim.androidv2.util.FunctionsUtil.safeCursorGetValue;
import static gim.androidv2.util.FunctionsUtil.stringToCalendar;

public class WOInitFinishWorkModel {

    /**
     * Builds one CompanionWorkerBL per OPERARIS row at the given location. The do/while reads the
     * current row before advancing, so it relies on the cursor already sitting on a row once
     * cursorHasData reports data. The result is an empty list when the table does not open or no
     * row matches.
     */
    public List<CompanionWorkerBL> getWorkerCompanionsAvailable(int ubicacionCodigo) {
        List<CompanionWorkerBL> companions = new ArrayList<>();
        OPERARISTable operaristable = new OPERARISTable(appContext);
        if(operaristable.open())
        {
            // The exclusion clause is built by concatenation, so beanUsuario must be set before
            // this call; for operator 42 the clause is "OPERARIO!=42".
            Cursor cursor = operaristable.fetchAll3Filtro(String.valueOf(ubicacionCodigo), "", "", "1", "OPERARIO" + "!=" + beanUsuario.operario);
            if (cursorHasData(cursor)) {
                do {
                    companions.add(new CompanionWorkerBL(
                            cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("OPERARIO")),
                            cursor.getString(cursor.getColumnIndex("NOMBRE"))
                    ));
                } while (cursor.moveToNext());
            }
            // The cursor is closed before its table, and this also covers the case where the
            // cursor had no rows.
            if (cursor != null) {
                cursor.close();
            }
            operaristable.close();
        }
        return companions;
    }

    /**
     * A non-zero IDMANTEN takes precedence over IDNMANTEN: with IDMANTEN=0 and IDNMANTEN=15 the
     * filter is " ID_NMANTEN= 15". Both ids are handed to every OperAcompananteBE, whichever one
     * was used to filter.
     */
    public List<OperAcompananteBE> getWorkerCompanions(int IDMANTEN, int IDNMANTEN){
        List<OperAcompananteBE> companions = new ArrayList<>();
        OPERACOMPANANTETable operacompanantetable = new OPERACOMPANANTETable(appContext);
        if(operacompanantetable.open())
        {
            String where = IDMANTEN != 0 ? " ID_MANTEN= " + IDMANTEN : " ID_NMANTEN= " + IDNMANTEN;
            Cursor cursor = operacompanantetable.fetchWhere(where, "");
            if (cursorHasData(cursor)) {
                do {
                    companions.add(new OperAcompananteBE(cursor, IDMANTEN, IDNMANTEN));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            operacompanantetable.close();
        }
        return companions;
    }

    /**
     * Returns null when the table does not open, no row comes back, or INICIO_HOPER is empty.
     * Otherwise it parses the stored text with the pattern dd/MM/yyyy HH:mm:ss.
     */
    public Calendar getInitialWork(int rowId){
        Calendar initWork = null;
        MANTENTable mantentable = new MANTENTable(appContext);
        if(mantentable.open()){
            Cursor cursor = mantentable.fetchIsInitWorkByRowId(rowId);
            if(cursorHasData(cursor)){
                String initWorkString = safeCursorGetValue(cursor, "INICIO_HOPER");
                // An empty string is the "not started" state that saveFinWorkWO writes.
                if(!initWorkString.isEmpty()){
                    initWork =  stringToCalendar(initWorkString, "dd/MM/yyyy HH:mm:ss");
            }
        }
            if (cursor != null) {
                cursor.close();
            }
            mantentable.close();
        }
        return initWork;
    }

    /**
     * True only when fetchExists returns a cursor with data for this operator and ids; false also
     * when the table cannot open.
     */
    public boolean isWorkerAdded(int operaccionid, int idMantenManca, int idNoManten){
        boolean isAdded = false;
        OPERACOMPANANTETable operacompanantetable = new OPERACOMPANANTETable(appContext);
        if(operacompanantetable.open()){
            Cursor cursor = operacompanantetable.fetchExists(operaccionid, idMantenManca, idNoManten);
            isAdded=cursorHasData(cursor);
            if (cursor != null) {
                cursor.close();
            }
            operacompanantetable.close();
        }
        return isAdded;
    }

    /**
     * create returns a row id, and only -1 (or lower) counts as failure here, so a result of 0
     * still counts as success.
     */
    public boolean setWorkerCompanionAvailableAsWorkerCompanion(OperAcompananteBE operAcompanante) {
        boolean setCompanionSuccesfully = false;
        OPERACOMPANANTETable operACompananteTable = new OPERACOMPANANTETable(appContext);
        if(operACompananteTable.open()){
            long res = operACompananteTable.create(operAcompanante);
            if (res > -1){
                setCompanionSuccesfully = true;
        }
            operACompananteTable.close();
        }
        return setCompanionSuccesfully;
    }

    /**
     * Writes the start time, formatted by dateToString with both flags true, and the driver
     * operator into the MANTEN row that rowId identifies.
     */
    public void saveInitWorkWO(int rowId, int idManten, int idMaquina, int idIntervencion, Calendar initWorkDate, int operarioConductor) {
        MANTENTable mantenTable = new MANTENTable(appContext);

        mantenTable.open();
        mantenTable.updateValue(rowId, "INICIO_HOPER", FunctionsUtil.dateToString(initWorkDate, true, true));
        mantenTable.updateValue(rowId, "CONDUC_INDIVIDUAL_ID", String.valueOf(operarioConductor));
        mantenTable.close();

        // ########## CUSTOMER MODE ########## //
        if(FunctionsUtil.hasInternetConnection()){
            if(isCustomerVALORIZA_AEROPUERTO_BCN() && INTERVTable.VALORIZA_AEROPUERTO_BCN_ASEOS.contains(idIntervencion)){
                // The web call runs on a new thread, so this method returns before it finishes and
                // never sees its result. The false flag marks a start, and saveFinWorkWO passes
                // true.
                new Thread(() -> {
                    WSManager.updateEsmCounterOnHistManten(idManten, false, idMaquina);
                }).start();
            }
        }
    }

    /**
     * Blanks INICIO_HOPER so getInitialWork returns null afterwards, then triggers the same remote
     * update with the finish flag.
     */
    public void saveFinWorkWO (int rowId, int idManten, int idMaquina, int idIntervencion) {
        MANTENTable mantenTable = new MANTENTable(appContext);

        mantenTable.open();
        mantenTable.updateValue(rowId, "INICIO_HOPER", "");
        mantenTable.close();

        // ########## CUSTOMER MODE ########## //
        if(FunctionsUtil.hasInternetConnection()){
            if(isCustomerVALORIZA_AEROPUERTO_BCN() && INTERVTable.VALORIZA_AEROPUERTO_BCN_ASEOS.contains(idIntervencion)){
                new Thread(() -> {
                    WSManager.updateEsmCounterOnHistManten(idManten, true, idMaquina);
                }).start();
            }
        }
    }

    /**
     * operarioId -1 fills the operator fields from the logged-in user. In that case, when
     * options.Hoper_contrata is 1, OPER_EMP 1 sets tipo 1, and OPER_EMP 2 sets tipo 2 plus grupo
     * from OPEREMP; any other OPER_EMP leaves tipo as passed. Any other operarioId uses the given
     * id and name and leaves tipo untouched.
     */
    public boolean saveHoper(HoperBE hoper, int operarioId, String operarioNombre){
        boolean saveHoper = false;
        HOPERTable hopertable;
        // -1 means the record belongs to the logged-in user
        if (operarioId == -1) {
            if (options.Hoper_contrata == 1) {
                if (beanUsuario.OPER_EMP == 1) {
                    hoper.tipo = 1;
                } else if (beanUsuario.OPER_EMP == 2) {
                    OPEREMPTable opertable = new OPEREMPTable(appContext);
                    opertable.open();
                    hoper.tipo = 2;
                    hoper.grupo = opertable.fetchGrupoOper(beanUsuario.operario);
                    opertable.close();
                }
            }
            hoper.operario = beanUsuario.operario;
            hoper.nom = beanUsuario.operario_nombre;
        } else {
            hoper.operario = operarioId;
            hoper.nom = operarioNombre;
        }

        // As in the legacy editor: the breakdown line (MANTEN_DETAIL) chosen when the work started, 0 if none.
        MANTENTable mantenTable = new MANTENTable(appContext);
        if (mantenTable.open()) {
            // Looks the detail up by hoper.idmant, so the caller must set that field first. If the
            // table does not open, conduc_individual_id keeps whatever value it had.
            hoper.conduc_individual_id = mantenTable.getMantenDetailId(hoper.idmant);
            mantenTable.close();
        }
        try {
            hopertable = new HOPERTable(appContext);
            hopertable.open();
            long res = hopertable.create(hoper);
            // A negative insert result gives false. A thrown exception also returns false, because
            // saveHoper is still at its initial value.
            saveHoper = res < 0 ? false : true;
            hopertable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveHoper;
    }

    /**
     * Deletes only the row matching both ids; for operator 7 and order 120 the clause is "ID_OPER
     * = 7 AND ID_MANTEN = 120".
     */
    public void removeWorkerCompanionFromWorkerCompanions(int IDOPER, int IDMANTEN){
        OPERACOMPANANTETable operacompanantetable = new OPERACOMPANANTETable(appContext);
        if(operacompanantetable.open()){
            operacompanantetable.delete(String.format("%s = %s AND %s = %s", "ID_OPER", IDOPER, "ID_MANTEN", IDMANTEN));
            operacompanantetable.close();
        }
    }

    /**
     * Removes every companion stored under this ID_MANTEN; rows filed only under ID_NMANTEN are
     * not matched.
     */
    public void removeAllWorkerCompanionFromDBB(int IDMANTEN){
        OPERACOMPANANTETable operacompanantetable = new OPERACOMPANANTETable(appContext);
        if(operacompanantetable.open()){
            operacompanantetable.delete(String.format("%s = %s", "ID_MANTEN", IDMANTEN));
            operacompanantetable.close();
        }
    }

    /**
     * Tries the primary tag first and falls back to the secondary tag against the same DNI, so a
     * match on either tag gives true.
     */
    public boolean isTagDNIManten(String id_tag, String id_tag_secundario, String dni_manten){
        boolean isTagAndDNI = false;
        MAQUINATable maquinatable = new MAQUINATable(appContext);
        Cursor cursor;
        maquinatable.open();
        cursor = maquinatable.fetchByCodNFCInDNI(id_tag, dni_manten);
        // The first cursor is closed before the variable is reused, so the single close below
        // handles whichever cursor is current.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = maquinatable.fetchByCodNFCInDNI(id_tag_secundario, dni_manten);
            if (cursor == null || cursor.getCount() <= 0) {
                isTagAndDNI = false;
            } else {
                isTagAndDNI = true;
            }
        } else {
            isTagAndDNI = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        maquinatable.close();
        return isTagAndDNI;
    }

    /**
     * Uses a single lookup, with no secondary code to fall back on; true when any row matches the
     * code and DNI.
     */
    public boolean isQRBarcodeDNIManten(String qr_barcode, String dni_manten){
        boolean isTagAndDNI = false;
        MAQUINATable maquinatable = new MAQUINATable(appContext);
        Cursor cursor;
        maquinatable.open();
        cursor = maquinatable.fetchByQRCodebarInDNI(qr_barcode, dni_manten);
        if (cursor == null || cursor.getCount() <= 0) {
            isTagAndDNI = false;
        } else {
            isTagAndDNI = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        maquinatable.close();
        return isTagAndDNI;
    }
}
