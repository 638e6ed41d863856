/*
 * Supplies data for a postponed-maintenance screen in two separate steps. First it lists every
 * contract stored locally in the CONTRATOS table. Then, for the contract the user chose, it
 * downloads the postponed maintenances from the web service through GIMManagerBL and wraps each
 * returned SOAP entry in a MantenAplazadoBE. Both methods catch and log any exception and return
 * whatever list they had built, so callers always receive a non-null list.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.businessentities.MantenAplazadoBE;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.WSResult;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MantenAplazadosModel {

    public List<ContratosBE>  getContratos() {
        List<ContratosBE> contratosList = new ArrayList<>();
        try {
            CONTRATOSTable contratosTable = new CONTRATOSTable(ValoresGenerales.appContext);
            if (contratosTable.open()) {
                Cursor cContratos = null;
                // The inner try/finally closes the cursor and the table even if building a
                // ContratosBE throws; the outer catch then logs the error.
                try {
                    // An empty where clause is passed, so no condition is added to the query.
                    cContratos = contratosTable.fetchWhere("");
                    if (FunctionsUtil.cursorHasData(cContratos)) {
                        do {
                            contratosList.add(new ContratosBE(cContratos));
                        } while (cContratos.moveToNext());
                    }
                } finally {
                    if (cContratos != null) {
                        cContratos.close();
                    }
                    contratosTable.close();
                }
            }
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
        return contratosList;
    }

    public List<MantenAplazadoBE> downloadPostponedMaintenances(ContratosBE selectedContract){
        List<MantenAplazadoBE> mantenAplazadoList = new ArrayList<>();
        try{
            GIMManagerBL gimManager = new GIMManagerBL();
            // A null selectedContract throws here; the catch logs it and the method returns an
            // empty list.
            WSResult result = gimManager.downloadPostponedMaintenances(selectedContract.getId());
            if(result.isSuccessful()){
                // The first element of the data result is a SoapObject, and each of its properties
                // is one postponed maintenance. A response with 3 properties gives 3 entries.
                SoapObject mantenAplazados = (SoapObject) result.getDataResult().get(0);
                for(int i=0; i<mantenAplazados.getPropertyCount(); i++){
                    MantenAplazadoBE manten = new MantenAplazadoBE((SoapObject) mantenAplazados.getProperty(i));
                    mantenAplazadoList.add(manten);
                }
            }

        }catch (Exception e){
            // An exception part way through the loop leaves the entries parsed so far in the
            // returned list.
            FunctionsUtil.generateExceptionLog(e);
        }
        return mantenAplazadoList;
    }
}
