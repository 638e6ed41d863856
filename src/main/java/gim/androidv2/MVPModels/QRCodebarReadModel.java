package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.AssignedESMRespectiveBL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.UBICACION_CPTable;
import gim.androidv2.resourceaccess.WSManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/**
 * Local NFC, QR and barcode lookups with no presenter. Background results are delivered through
 * the callback interfaces below.
 */
public class QRCodebarReadModel {

    /**
     * Query database to check if the nfc tag belongs to an ESM
     * @param value nfc value
     * @return model with data found, null otherwise
     */
    public MaquinaBE getNFCTagRespectiveESM(String value) {
        MaquinaBE maquinaBE = null;

        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        if (maquinaTable.open()) {
            Cursor cMaquina = null;
            // For other customers the lookup tries COD_NFC, then MATRIC, then DNI, each only when
            // the previous one found nothing, and all compare case-insensitively. Unlike in
            // NFCMenuModel, NFC_COD does not force the MATRIC query.
            try {
                // If not nfc, then the value coming is the rowID
                if (ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerEJURPLUS()
                        || ValoresGenerales.isCustomerOAMI() || ValoresGenerales.isCustomerGENERAQ() || ValoresGenerales.isCustomerCampomayor()) {
                    // A non-numeric value makes parseInt throw, the catch takes it, and the method
                    // returns null.
                    cMaquina = maquinaTable.fetchById(Integer.parseInt(value));
                } else {
                    // First we look by COD_NFC
                    cMaquina = maquinaTable.fetchWhere("UPPER(COD_NFC) = UPPER('" + escapeSql(value) + "')");

                    // Then we look by MATRIC
                    if (cMaquina == null || cMaquina.getCount() == 0) {
                        if (cMaquina != null)
                            cMaquina.close();
                        cMaquina = maquinaTable.fetchWhere("UPPER(MATRIC) = UPPER('" + escapeSql(value) + "')");
                    }

                    // If none is found then we look by DNI
                    if (cMaquina == null || cMaquina.getCount() == 0) {
                        if (cMaquina != null)
                            cMaquina.close();
                        cMaquina = maquinaTable.fetchWhere("UPPER(DNI) = UPPER('" + escapeSql(value) + "')");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (cMaquina != null) {
                if (cMaquina.getCount() != 0) {
                    if (cMaquina.moveToFirst()) {
                        // Only the first row is used. The COD_NFC update also runs for a DNI
                        // match, as long as matric equals value exactly.
                        maquinaBE = new MaquinaBE(cMaquina);

                        // Update COD_NFC if coddebarras in NFC
                        if (ValoresGenerales.options.NFC_COD == 1 && maquinaBE.matric.equals(value))
                            maquinaTable.update_Cod_nfc(maquinaBE.rowId, value);
                    }
                }
                cMaquina.close();
            }
            maquinaTable.close();
        }
        return maquinaBE;
    }


    /**
     * True only when a location uses this code as CODIGO_IN or CODIGO_OUT and control_de_presencia
     * is 1.
     */
    public boolean nfcTagBelongsToPresenceControl(String iNFC) {
        Cursor cUbicaciones = null;

        UBICACION_CPTable ubicacionTable = new UBICACION_CPTable(ValoresGenerales.appContext);
        if (ubicacionTable.open()) {
            cUbicaciones = ubicacionTable.fetchWhere("CODIGO_IN = '" + escapeSql(iNFC) + "' OR CODIGO_OUT = '" + escapeSql(iNFC) + "'", "");
            ubicacionTable.close();
        }

        boolean belongs = cUbicaciones != null && (cUbicaciones.getCount() > 0) && (ValoresGenerales.options.control_de_presencia == 1);
        if (cUbicaciones != null)
            cUbicaciones.close();
        if (belongs)
            return true;
        else
            return false;
    }

    /**
     * Queries database to check if it belongs to an Arbol32
     * @param nfcCode value of the nfc read
     * @return arbol with data, or null otherwise
     */
    public Arbol32BE getTagRespectiveArbol32(String nfcCode) {

        // Returns null when nothing matches, the table cannot be opened, or the query throws.
        Arbol32BE arbolBE = null;
        ARBOL32Table arbolTable = new ARBOL32Table(ValoresGenerales.appContext);
        try {
            if (arbolTable.open()) {
                Cursor cArbol = arbolTable.fetchfArbolWhere("UPPER(COD_NFC) = UPPER('" + escapeSql(nfcCode) + "')");
                if (cArbol != null) {
                    if (cArbol.getCount() > 0)
                        arbolBE = new Arbol32BE(cArbol);
                    cArbol.close();
                }
                arbolTable.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arbolBE;
    }

    /**
     * Gets count of maintenances of an user in arbol32
     * @param dni user dni
     * @return number of results if found, 0 otherwise
     */
    public int getMantenCountArbol32(String dni) {
        // Prefix match. For example, dni 123 counts 123 and 1234A but not X123.
        int rowCount = 0;
        MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
        if (mantenTable.open()) {
            rowCount = mantenTable.fetchCount("DNI LIKE '" + escapeSql(dni) + "%'");
            mantenTable.close();
        }
        return rowCount;
    }

    /**
     * Gets count of notices of an user in arbol32
     * @param dni user dni
     * @return number of results if found, 0 otherwise
     */
    public int getNoticeCountArbol32(String dni) {
        int rowCount = 0;
        AVISOSTable avisosTable = new AVISOSTable(ValoresGenerales.appContext);
        if (avisosTable.open()) {
            rowCount = avisosTable.fetchCount("DNI LIKE '" + escapeSql(dni) + "%'");
            avisosTable.close();
        }
        return rowCount;
    }

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        // For example, A'B becomes A''B. A null input stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public interface RepositoryAssignedESMRespectiveData<T> {
        void onComplete(T data);
    }

    /**
     * Query the service to know count of OTs without group, and OTS assigned to group the user
     * belongs
     * @param dni personal dni to send to the service
     */
    public void AssignedESMRespectiveData(String dni, RepositoryAssignedESMRespectiveData<AssignedESMRespectiveBL> callback) {
        AssignedESMRespectiveDataTask(dni,callback);
    }

    public void AssignedESMRespectiveDataTask(String dni, RepositoryAssignedESMRespectiveData<AssignedESMRespectiveBL> callback) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // The callback runs on this worker thread, not the main thread. It gets null on any
        // failure, and if onComplete itself throws, the catch calls it a second time with null.
        executorService.execute(() -> {
            AssignedESMRespectiveBL result = null;
            try {
                SoapObject soapResult = WSManager.GetESMMaintenancesCount(dni);
                result = new AssignedESMRespectiveBL();
                // Property 0 is stored as notAssignedOTs and property 1 as assignedGroupOTs.
                result.notAssignedOTs = WSManager.validateFieldInt(soapResult, 0);
                result.assignedGroupOTs = WSManager.validateFieldInt(soapResult, 1);
                callback.onComplete(result);
            } catch (Exception e) {
                callback.onComplete(null);
            }
        });
        executorService.shutdown();
    }

    public interface RepositoryCheckNFCTagRespectiveServerESMData<T> {
        void onComplete(T data);
    }

    public void checkNFCTagRespectiveServerESMData(String nfcCode, RepositoryCheckNFCTagRespectiveServerESMData<Boolean> callback) {
        checkNFCTagRespectiveServerESMDataTask(nfcCode, callback);
    }

    public void checkNFCTagRespectiveServerESMDataTask(String nfcCode, RepositoryCheckNFCTagRespectiveServerESMData<Boolean> callback) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // The callback runs on the worker thread. It gets true only for a reply of exactly "1",
        // and false on any exception.
        executorService.execute(() -> {
            boolean hasAssignedTagData = false;
            try {
                GIMManagerBL manager = new GIMManagerBL();
                hasAssignedTagData = (manager.verificarEquipoNFC(nfcCode).equals("1"));
                callback.onComplete(hasAssignedTagData);
            } catch (Exception exception) {
                callback.onComplete(false);
            }
        });
        executorService.shutdown();
    }
}
