/*
 * Loads the IPE and tool lists from the model into fields and formats, for one item id, its linked
 * work orders as display text. getIPEs and getTools must run before their getters, which return
 * null until then.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.MVPModels.ToolIPEsModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;

import java.util.List;

public class ToolIPEsViewModel extends AndroidViewModel {

    ToolIPEsModel toolIPEsModel;
    List<EstructuraGuellBE> ipesList;
    List<EstructuraGuellBE> toolList;

    public ToolIPEsViewModel(@NonNull Application application) {
        super(application);
        toolIPEsModel = new ToolIPEsModel();
    }

    public void getIPEs(){
        ipesList= toolIPEsModel.getIPEs();
    }

    public List<EstructuraGuellBE> getIpesList() {
        return ipesList;
    }

    public void getTools(){
        toolList = toolIPEsModel.getTools();
    }

    public List<EstructuraGuellBE> getToolsList(){
        return toolList;
    }

    /**
     * Builds one line per work-order text: ["12/A", "7"] gives "- O.T.: 12/A" and "- O.T.: 7",
     * each ending in a newline. A null or empty list gives the no-work-order string resource
     * instead.
     */
    public String getWOsListTxt(int IPEorToolId){
        List<String> wosListTxt = toolIPEsModel.getWOListTxt(IPEorToolId);
        StringBuilder sbWOstxt = new StringBuilder();
        String result;
        if(wosListTxt != null && !wosListTxt.isEmpty()) {
            for (String woTxt : wosListTxt) {
                sbWOstxt.append("- O.T.: ").append(woTxt).append("\n");
            }
            result = sbWOstxt.toString();
        }
        else{
            result = ValoresGenerales.appContext.getString(R.string.str_no_OT_epi_seleccionado);
        }

        return result;
    }

    /**
     * Same format as getWOsListTxt but built from numeric work orders, so [12, 7] gives the lines
     * "- O.T.: 12" and "- O.T.: 7".
     */
    public String getWOsList(int IPEorToolId){
        List<Integer> wosList = toolIPEsModel.getWOList(IPEorToolId);
        StringBuilder sbWOs = new StringBuilder();
        String result;
        if(wosList != null && !wosList.isEmpty()) {
            for (int wo : wosList) {
                sbWOs.append("- O.T.: ").append(wo).append("\n");
            }
            result = sbWOs.toString();
        }
        else{
            result = ValoresGenerales.appContext.getString(R.string.str_no_OT_epi_seleccionado);
        }

        return result;
    }
}
