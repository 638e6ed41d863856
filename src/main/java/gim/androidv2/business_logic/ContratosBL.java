/*
 * Static helpers that answer contract questions from the CONTRATOS table. Each call creates a
 * fresh table object in the shared static db field, opens it, queries and closes it. It returns
 * false or null when the table cannot be opened or an exception is raised.
 */
package gim.androidv2.business_logic;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.util.FunctionsUtil;

public class ContratosBL {
    private static CONTRATOSTable db;

    /**
     * The result comes straight from the table query; false also stands for a failed open or an
     * exception.
     */
    public static boolean centerSignsWithBlockchain(int recordId) {
        boolean result = false;

        try {
            db = new CONTRATOSTable(ValoresGenerales.appContext);

            if (db.open()) {
                result = db.centerSignsWithBlockchain(recordId);

                db.close();
            }
        } catch(Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);

            result = false;
        }

        return result;
    }

    public static boolean requiresAliveAlarm(int idContract) {
        boolean result = false;

        try {
            db = new CONTRATOSTable(ValoresGenerales.appContext);

            if (db.open()) {
                result = db.requiresAliveAlarm(idContract);

                db.close();
            }
        } catch(Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);

            result = false;
        }

        return result;
    }

    /**
     * Builds a ContratosBE from the cursor only when it has data and returns null otherwise; the
     * cursor is closed before the table.
     */
    public static ContratosBE getContratoById(int recordId) {
        ContratosBE contratosBE = null;

        try {
            db = new CONTRATOSTable(ValoresGenerales.appContext);

            if (db.open()) {
                Cursor cursor = db.fetch(recordId);

                if (FunctionsUtil.cursorHasData(cursor)) {
                    contratosBE = new ContratosBE(cursor);
                }

                if (cursor != null) {
                    cursor.close();
                }

                db.close();
            }
        } catch(Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
            contratosBE = null;
        }

        return contratosBE;
    }
}
