/*
 * Adds and reads comments in the maintenance history of the work order set through setWorkOrderId.
 * addHistmantenBE and getListHistManten work against the local HIST_MANTENTable, while
 * AddMaintenanceHistory sends a comment to the web service together with the type field.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Hist_MantenBE;
import gim.androidv2.dataaccess.HIST_MANTENTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.serialization.SoapObject;

public class ActCommentsViewModel extends AndroidViewModel {
    private static final Logger logger = LoggerFactory.getLogger();
    private HIST_MANTENTable hm = null;
    private int workOrderId = 0;
    private int type = 0;

    public ActCommentsViewModel(Application application) {
        super(application);
    }

    public void setWorkOrderId(int workOrderId) {
        this.workOrderId = workOrderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The entry gets its id from hmId through safeInt with a default of 0, the current time, and
     * the logged-in user's id and name. It is then stored in its own open, create and close cycle.
     */
    public void addHistmantenBE(String text, String hmId) {
        hm = new HIST_MANTENTable(ValoresGenerales.appContext);
        hm.open();
        hm.close();
        Hist_MantenBE histManten = new Hist_MantenBE();
        histManten.id = FunctionsUtil.safeInt(hmId, 0);
        histManten.id_estado_ot = 0;
        histManten.idmanten = workOrderId;
        histManten.accion = 35;
        histManten.fecha = Calendar.getInstance();
        histManten.usuario = ValoresGenerales.beanUsuario.id;
        histManten.nombre_usuario = ValoresGenerales.beanUsuario.nombre;
        histManten.texto = text;

        HIST_MANTENTable hmTable = new HIST_MANTENTable(ValoresGenerales.appContext);
        hmTable.open();
        hmTable.create(histManten, "");
        hmTable.close();
    }

    /**
     * Reads the entries for the current workOrderId, which stays 0 until setWorkOrderId is called.
     */
    public ArrayList<Hist_MantenBE> getListHistManten() {
        hm = new HIST_MANTENTable(ValoresGenerales.appContext);
        hm.open();
        ArrayList<Hist_MantenBE> lista = hm.getHistMantenBE(workOrderId);
        hm.close();

        return lista;
    }

    /**
     * Returns the integer in the first property of the reply. A null reply or any exception (the
     * exception is logged) gives 0, which is the same value a server 0 would produce.
     */
    public int AddMaintenanceHistory(int accion, String comentario){
        int returnVal = 0;
        try {
            SoapObject res = WSManager.AddMaintenanceHistory(workOrderId, accion, ValoresGenerales.beanUsuario.id, comentario, type);
            if (res != null) {
                returnVal = Integer.parseInt(res.getProperty(0).toString());
            }
        }catch (Exception e){
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "AddMaintenanceHistory",
                    "anadirComentario", logger, e);
        }
        return returnVal;
    }

}
