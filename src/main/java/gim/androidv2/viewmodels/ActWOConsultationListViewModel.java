/*
 * Holds the filter state for a work-order consultation list and turns it into the JSON request
 * parameters used by the list model. The constructor seeds jsonParam with the worker, user and
 * customer. setJsonParam adds a centerMode chosen by the title of the originating screen.
 * setFilter serialises the dates, worker or group, maintenance type, customer and asset DNI into
 * jsonFilter. getData fetches rows from WOConsultationListModel into list, and the remaining
 * lookup methods pass straight through to that model.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.preference.PreferenceManager;

import gim.androidv2.ActWOConsultationList;
import gim.androidv2.MVPModels.WOConsultationListModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ConsultaBL;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.SpinnerClassBE;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActWOConsultationListViewModel extends AndroidViewModel {
    /**
     * Both dates start null and are sent only when both are set.
     */
    Calendar startDate = null;
    Calendar endDate = null;
    int workgroupId=0;
    int operatorId=0;
    String dni=null;
    String dniNFC=null;
    WOConsultationListModel woConsultationListModel = new WOConsultationListModel();
    List<ConsultaBL> list;
    JSONObject jsonParam;

    public ActWOConsultationListViewModel(Application application) {
        super(application);
        // customer comes from the default SharedPreferences and is empty if absent. An exception
        // is printed and swallowed, leaving jsonParam with whatever keys were added before it.
        try{
            jsonParam= new JSONObject();
            jsonParam.put("workerId",ValoresGenerales.beanUsuario.operario);
            jsonParam.put("userId",ValoresGenerales.beanUsuario.id);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ValoresGenerales.appContext);
            jsonParam.put("customer",sharedPref.getString("customer", ""));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public JSONObject getJsonParam() {
        return jsonParam;
    }

    /**
     * Maps the origin screen's title, compared against localized string resources, to a CenterMode
     * ordinal. Three titles give Group, one gives Reassignation and two give Unassigned. Any other
     * title leaves centerMode as it was.
     */
    public void setJsonParam(String originActivity) {
        if(originActivity.equals(ValoresGenerales.appContext.getString(R.string.str_alt_ot_asignada_mi_grupo)) ||
                originActivity.equals(ValoresGenerales.appContext.getString(R.string.str_lista_mantenimientos_a_mi_grupo)) ||
                originActivity.equals(ValoresGenerales.appContext.getString(R.string.str_listar_ots_grupo_zona))){
            try{
                jsonParam.put("centerMode",ActWOConsultationList.CenterMode.Group.ordinal());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else if(originActivity.equals(ValoresGenerales.appContext.getString(R.string.str_alt_ots_asignadas))) {
            try{
                jsonParam.put("centerMode",ActWOConsultationList.CenterMode.Reassignation.ordinal());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else if(originActivity.equals(ValoresGenerales.appContext.getString(R.string.str_alt_ot_sin_operario_asigando)) ||
                originActivity.equals(ValoresGenerales.appContext.getString(R.string.str_lista_mantenimientos_sin_asignar))){
            try{
                jsonParam.put("centerMode",ActWOConsultationList.CenterMode.Unassigned.ordinal());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }
    /**
     * Requires startDate to have been set first through the Calendar overload, because a null
     * field throws here. month is Calendar's zero-based month, so 0 is January; the same applies
     * to setEndDate.
     */
    public void setStartDate(int year, int month, int dayOfMonth) {
        startDate.set(year, month, dayOfMonth);
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }
    public void setEndDate(int year, int month, int dayOfMonth) {
        endDate.set(year, month, dayOfMonth);
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setDniNFC(String dniNFC) {
        this.dniNFC = dniNFC;
    }

    public void setWorkgroupId(int workgroupId) {
        this.workgroupId = workgroupId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * Replaces list with the model's rows. getList returns null until getData or setList has run.
     */
    public void getData(){
        list=woConsultationListModel.getDatos();
    }
    public void clearMantenConsulta(){
        woConsultationListModel.clearMantenConsulta();
    }
    /**
     * Builds a new filter object on each call and stores it under jsonFilter as a JSON string,
     * replacing any previous filter. tipoMant is matched ignoring case. Any other value, including
     * null, leaves maintenanceType out.
     */
    public void setFilter(String tipoMant){
        try{
            final JSONObject params=new JSONObject();
            if("PREVENTIVO".equalsIgnoreCase(tipoMant)){
                params.put("maintenanceType", MantenBE.Type.PreventivoEnCurso.ordinal());
            }else if("CORRECTIVO".equalsIgnoreCase(tipoMant)){
                params.put("maintenanceType", MantenBE.Type.CorrectivoEnCurso.ordinal());
            }else if("CONDUCTIVO".equalsIgnoreCase(tipoMant)){
                params.put("maintenanceType", MantenBE.Type.Conductivo.ordinal());
            }
            if (this.startDate != null && this.endDate != null) {
                // Dates are written as a two-digit day, two-digit month and four-digit year,
                // separated by slashes.
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                params.put("startDate", myFormat.format(startDate.getTime()));
                params.put("endDate", myFormat.format(endDate.getTime()));
            }
            // A selected worker takes precedence over a work group. An id of 0 or less means none
            // is selected.
            if (this.operatorId > 0) {
                params.put("workerId", operatorId);
            } else if (this.workgroupId > 0) {
                params.put("groupId", workgroupId);
            }
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ValoresGenerales.appContext);
            params.put("customer", sharedPref.getString("customer", ""));
            // A typed DNI takes precedence over one read by NFC. With neither, assetDni is
            // omitted.
            if(dni!=null){
                params.put("assetDni",dni);
            }else{
                if(dniNFC!=null){
                    params.put("assetDni",dniNFC);
                }
            }
            this.jsonParam.put("jsonFilter",params.toString());
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }
    public String getDniFromNfc(String DNINFC) {
        return woConsultationListModel.getDniFromNfc(DNINFC);
    }
    public String getDniZoneFromNfc(String DNINFC) {
        return woConsultationListModel.getDniZoneFromNfc(DNINFC);
    }
    public List<SpinnerClassBE> loadWorkingGroupSpinner(){
        return woConsultationListModel.loadWorkingGroupSpinner();
    }
    public List<SpinnerClassBE>  loadWorkerSpinner(){
        return woConsultationListModel.loadWorkerSpinner();
    }

    public List<ConsultaBL> getList() {
        return list;
    }

    public void setList(List<ConsultaBL> list) {
        this.list = list;
    }
    public int getNoticeId(int workId, int workType){
        return woConsultationListModel.getNoticeId(workId, workType);
    }
}
