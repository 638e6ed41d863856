/*
 * Serves the NFC menu presenter by resolving a scanned tag to a machine (MAQUINA), an Arbol32 node
 * or a presence-control location. It also counts a user's maintenances and notices by DNI. Two
 * lookups go to the server: whether a tag is already assigned, and the counts of OTs without a
 * group and OTs assigned to the user's group. Each runs on its own single-thread executor and
 * reports back to the presenter on the main thread through a Handler. A server check that finds no
 * assignment hands control back to the presenter's Arbol32 check.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import gim.androidv2.ActivityGIM;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.UBICACION_CPTable;
import gim.androidv2.interfaces.NFCModel;
import gim.androidv2.presenters.NFCMenuPresenter;
import gim.androidv2.resourceaccess.WSManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class NFCMenuModel implements NFCModel {
    // Calling presenter reference to return callbacks to.
    private final NFCMenuPresenter mNFCPresenter;

    //Activity context
    private final ActivityGIM mContext;

    /**
     * The presenter receives every callback; the activity context is used to open the local
     * tables.
     */
    public NFCMenuModel(NFCMenuPresenter mNFCPresenter, ActivityGIM mContext) {
        this.mNFCPresenter = mNFCPresenter;
        this.mContext = mContext;
    }

    /**
     * Gets the Machine equipment respective to the nfc labels, ESM
     *
     * @return MaquinaBE response or null
     */
    @Override
    public MaquinaBE getNFCTagRespectiveESM(String value) {
        // Stays null when the table does not open, nothing matches, or the lookup throws.
        MaquinaBE maquinaBE = null;

        MAQUINATable maquinaTable = new MAQUINATable(mContext);
        if (maquinaTable.open()) {
            Cursor cMaquina = null;
            try {
                // If not nfc, then the value coming is the rowID
                if (ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerEJURPLUS()
                        || ValoresGenerales.isCustomerOAMI() || ValoresGenerales.isCustomerGENERAQ() || ValoresGenerales.isCustomerCampomayor()) {
                    // For these customers the value is a row ID. A value that is not a number
                    // makes parseInt throw; the catch below then leaves cMaquina null and the
                    // method returns null.
                    cMaquina = maquinaTable.fetchById(Integer.parseInt(value));
                } else {
                    // First we look by COD_NFC
                    cMaquina = maquinaTable.fetchWhere("UPPER(COD_NFC) = UPPER('" + escapeSql(value) + "')");

                    // Then we look by MATRIC (if option is NFC)
                    if (ValoresGenerales.options.NFC_COD == 0 || cMaquina == null || cMaquina.getCount() == 0) {
                        // The first cursor is closed before the variable is reassigned, so it is
                        // not left open.
                        if (cMaquina != null) cMaquina.close();
                        cMaquina = maquinaTable.fetchWhere("UPPER(MATRIC) = UPPER('" + escapeSql(value) + "')");
                    }
                }

            } catch (Exception ex) {
                // The exception is only printed, and execution carries on with whatever cursor was
                // assigned before the failure.
                ex.printStackTrace();
            }

            if (cMaquina != null) {
                if (cMaquina.getCount() != 0) {
                    if (cMaquina.moveToFirst()) {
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

    @Override
    public Arbol32BE getTagRespectiveArbol32(String nfcCode) {
        Arbol32BE arbolBE = null;
        ARBOL32Table arbolTable = new ARBOL32Table(mContext);
        try {
            if (arbolTable.open()) {
                // The tag is compared case-insensitively against COD_NFC; escapeSql doubles any
                // quotes before the value goes into the literal.
                Cursor cMaquinas = arbolTable.fetchfArbolWhere("UPPER(COD_NFC) = UPPER('" + escapeSql(nfcCode) + "')");
                if (cMaquinas != null) {
                    if (cMaquinas.getCount() > 0)
                        arbolBE = new Arbol32BE(cMaquinas);
                    cMaquinas.close();
                }
                arbolTable.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arbolBE;
    }

    @Override
    public void checkNFCTagRespectiveServer(String nfcTagValue) {
        // The progress dialog is shown on the calling thread before the background work starts.
        // The runnable dismisses it later on the main thread.
        mNFCPresenter.displayProgressDialog();
        // A new executor is created for each call. shutdown lets the submitted task finish and
        // accepts no further tasks.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new checkNFCTagRespectiveServerESM(nfcTagValue));
        executorService.shutdown();
    }

    /**
     * Query the service to know count of OTs without group, and OTS assigned to group the user
     * belongs
     * @param dni personal dni to send to the service
     */
    @Override
    public void getAssignedESMRespectiveData(String dni) {
        // The progress dialog for this request is shown by the runnable itself, posted to the main
        // thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new getAssignedESMRespectiveData(dni));
        executorService.shutdown();
    }

    //region Model interactions
    @Override
    public int getMantenCountArbol32(String dni) {
        int rowCount = 0;
        MANTENTable mantenTable = new MANTENTable(mContext);
        if (mantenTable.open()) {
            // A prefix match: dni "123" counts rows whose DNI starts with 123, such as "12345",
            // but not "0123".
            rowCount = mantenTable.fetchCount("DNI LIKE '" + escapeSql(dni) + "%'");
            mantenTable.close();
        }
        return rowCount;
    }

    @Override
    public int getNoticeCountArbol32(String dni) {
        int rowCount = 0;
        AVISOSTable avisosTable = new AVISOSTable(mContext);
        if (avisosTable.open()) {
            rowCount = avisosTable.fetchCount("DNI LIKE '" + escapeSql(dni) + "%'");
            avisosTable.close();
        }
        return rowCount;
    }

    @Override
    public int getMantenCount(String dni) {
        int rowCount = 0;
        MANTENTable mantenTable = new MANTENTable(mContext);
        if (mantenTable.open()) {
            // A substring match, unlike the Arbol32 variant: dni "123" counts both "12345" and
            // "0123".
            rowCount = mantenTable.fetchCount("DNI LIKE '%" + escapeSql(dni) + "%'");
            mantenTable.close();
        }
        return rowCount;
    }

    @Override
    public int getNoticesCount(String dni) {
        int rowCount = 0;
        AVISOSTable avisosTable = new AVISOSTable(mContext);
        if (avisosTable.open()) {
            rowCount = avisosTable.fetchCount("DNI LIKE '%" + escapeSql(dni) + "%'");
            avisosTable.close();
        }
        return rowCount;
    }

    @Override
    public boolean nfcTagBelongsToPresenceControl(String iNFC) {
        Cursor cUbicaciones = null;

        UBICACION_CPTable ubicacionTable = new UBICACION_CPTable(mContext);
        if (ubicacionTable.open()) {
            // A location matches when the code equals either its entry code or its exit code.
            cUbicaciones = ubicacionTable.fetchWhere("CODIGO_IN = '" + escapeSql(iNFC) + "' OR CODIGO_OUT = '" + escapeSql(iNFC) + "'", "");
            ubicacionTable.close();
        }

        // Returns true only when at least one location matched and the presence-control option is
        // set to 1. Any other option value gives false, even when a location matched.
        boolean belongs = cUbicaciones != null && (cUbicaciones.getCount() > 0) && (ValoresGenerales.options.control_de_presencia == 1);
        if (cUbicaciones != null)
            cUbicaciones.close();
        if (belongs)
            return true;
        else
            return false;
    }

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
    //endregion

    //region asyncTasks
    public class checkNFCTagRespectiveServerESM implements Runnable {
        private final String nfcTagValue;
        /**
         * Bound to the main looper, so the posted callbacks run on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public checkNFCTagRespectiveServerESM(String nfcTagValue) {
            this.nfcTagValue = nfcTagValue;
        }

        @Override
        public void run() {
            Boolean hasAssignedTagData = false;
            try {
                GIMManagerBL manager = new GIMManagerBL();
                // The tag counts as assigned only when the service returns exactly "1". A "0", any
                // other string or an exception gives false.
                hasAssignedTagData = (manager.verificarEquipoNFC(nfcTagValue).equals("1"));
                postExecute(hasAssignedTagData);
            } catch (Exception exception) {
                postExecute(false);
            }
        }

        protected void postExecute(Boolean hasData) {
            handler.post(() -> {
                mNFCPresenter.dismissProgressDialog();
                // An assigned tag makes the presenter ask the user to read the tag again. An
                // unassigned tag makes the presenter go on to its Arbol32 check.
                if(hasData) mNFCPresenter.showMessage(R.string.str_msg_db_selected_read_again);
                else mNFCPresenter.checkNfcTagBelongsToArbol32();
            });
        }
    }

    /**
     * Runs off the main thread. It fetches the server OT counts and then posts all four counts to
     * the presenter together.
     */
    private class getAssignedESMRespectiveData implements Runnable {
        private final String dni;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public getAssignedESMRespectiveData(String nfcTagValue) {
            this.dni = nfcTagValue;
        }

        protected void preExecute() {
            // run executes on the executor thread, so showing the dialog must be posted to the
            // main thread.
            handler.post(mNFCPresenter::displayProgressDialog);
        }

        @Override
        public void run() {
            preExecute();
            try {
                SoapObject soapResult = WSManager.GetESMMaintenancesCount(dni);
                postExecute(soapResult);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
                // On an I/O or XML parse failure, a null result is still passed on, so the
                // presenter's dialog is always dismissed.
                postExecute(null);
            }
        }

        protected void postExecute(SoapObject soapResult) {
            handler.post(() -> {
                mNFCPresenter.dismissProgressDialog();
                // The two local counts are computed inside the posted block, so they run on the
                // main thread. Field 0 of the SOAP result is the count of OTs without a group and
                // field 1 the count of OTs assigned to the user's group.
                mNFCPresenter.setAssignedESMOptions(
                        getMantenCount(dni),
                        getNoticesCount(dni),
                        WSManager.validateFieldInt(soapResult, 0),
                        WSManager.validateFieldInt(soapResult, 1)
                );
            });
        }
    }
    //endregion
}
