/*
 * Loads one maintenance consultation record from local storage into an
 * ActMantenConsultaViewModelBE for display, and deletes consultation or maintenance rows by id.
 * getMantenConsultaBE opens the consultation table and reads the first cursor row for the id. It
 * copies the row's columns into the bean, then closes the cursor and the table in a finally block.
 * While filling the bean it also stores the type, contract id, operator and location in this view
 * model's own fields, so those getters only hold data after a load has read a row. The displayed
 * OT type name is built by obtener_nombre_tipo_ot from the type code and the location code, and
 * all work runs on the caller's thread.
 */
package gim.androidv2.viewmodels;

import static gim.androidv2.ValoresGenerales.appContext;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.R;
import gim.androidv2.businessentities.ActMantenConsultaViewModelBE;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_CONSULTATable;
import gim.androidv2.util.FunctionsUtil;

public class ActMantenConsultaViewModel extends AndroidViewModel {

    //region Propiedades

    private int _IdMantenConsulta = 0;
    public int get_IdMantenConsulta() {
        return _IdMantenConsulta;
    }
    public void set_IdMantenConsulta(int _IdMantenConsulta) {
        this._IdMantenConsulta = _IdMantenConsulta;
    }

    private int IdMantenConsulta = 0;
    public int getIdMantenConsulta() {
        return IdMantenConsulta;
    }
    public void setIdMantenConsulta(int idMantenConsulta) {
        IdMantenConsulta = idMantenConsulta;
    }

    private int nMantenConsulta = 0;
    public int getnMantenConsulta() {
        return nMantenConsulta;
    }
    public void setnMantenConsulta(int nMantenConsulta) {
        this.nMantenConsulta = nMantenConsulta;
    }

    /**
     * Filled by getMantenConsultaBE from the TIPO column; stays null until a record has been
     * loaded, and likewise for the three String fields below.
     */
    private String m_tipo;
    public String getM_tipo() {
        return m_tipo;
    }

    public void setM_tipo(String m_tipo) {
        this.m_tipo = m_tipo;
    }

    private String m_operario_pda;
    public String getM_operario_pda() {
        return m_operario_pda;
    }

    public void setM_operario_pda(String m_operario_pda) {
        this.m_operario_pda = m_operario_pda;
    }

    private String contrato_id;
    public String getContrato_id() {
        return contrato_id;
    }

    public void setContrato_id(String contrato_id) {
        this.contrato_id = contrato_id;
    }

    private String m_ubicacion_pda;
    public String getM_ubicacion_pda() {
        return m_ubicacion_pda;
    }

    public void setM_ubicacion_pda(String m_ubicacion_pda) {
        this.m_ubicacion_pda = m_ubicacion_pda;
    }
    //endregion

    //region Metodos
    public ActMantenConsultaViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns a new bean even when the table yields no cursor, in which case every field keeps its
     * default value.
     */
    public ActMantenConsultaViewModelBE getMantenConsultaBE(int id){
        ActMantenConsultaViewModelBE mantenConsultaBE = new ActMantenConsultaViewModelBE();

        MANTEN_CONSULTATable mantentabla = new MANTEN_CONSULTATable(appContext);
        mantentabla.open();

        Cursor Mantenc = null;
        try {
        Mantenc = mantentabla.fetch_id(id);
        if (Mantenc != null) {
            // Only the first row is read, so the id is expected to select a single consultation.
            Mantenc.moveToFirst();
            // ahora recuperamos los datos de la consulta
            mantenConsultaBE.nmanten = String.format("[%s %s]",appContext.getString(R.string.str_ot), FunctionsUtil.safeCursorGetValue(Mantenc,"NMANTEN"));
            mantenConsultaBE.tipo = FunctionsUtil.safeCursorGetValue(Mantenc,"TIPO");
            setM_tipo(mantenConsultaBE.tipo);
            mantenConsultaBE.numAviso = FunctionsUtil.safeCursorGetValue(Mantenc,"AVISO");
            // An aviso number of "0" is shown as an empty field instead of a zero.
            if(mantenConsultaBE.numAviso.equals("0")){
                mantenConsultaBE.numAviso = "";
            }
            mantenConsultaBE.denom = FunctionsUtil.safeCursorGetValue(Mantenc,"DENOM");
            mantenConsultaBE.dni = FunctionsUtil.safeCursorGetValue(Mantenc,"DNI");
            mantenConsultaBE.contrato = FunctionsUtil.safeCursorGetValue(Mantenc,"CONTRATO_CONTRATO");
            mantenConsultaBE.tipoInterv = FunctionsUtil.safeCursorGetValue(Mantenc,"INTERV_TXTACUM");
            mantenConsultaBE.fallos = FunctionsUtil.safeCursorGetValue(Mantenc,"FALLOS_TXTACUM");
            mantenConsultaBE.descripcioTreballs = FunctionsUtil.safeCursorGetValue(Mantenc,"DESCRIPCIO_TREBALLS");
            mantenConsultaBE.prioridad = FunctionsUtil.safeCursorGetValue(Mantenc,"PRIORIDAD_TEXTO");
            mantenConsultaBE.estadoOT = FunctionsUtil.safeCursorGetValue(Mantenc,"ESTADOOT");
            mantenConsultaBE.data = FunctionsUtil.safeCursorGetValue(Mantenc,"DATA");
            mantenConsultaBE.estadoESM = FunctionsUtil.safeCursorGetValue(Mantenc,"ESTADO_ESM");
            mantenConsultaBE.descrip = FunctionsUtil.safeCursorGetValue(Mantenc,"DESCRIP");
            mantenConsultaBE.ubicacion = FunctionsUtil.safeCursorGetValue(Mantenc,"ARBOLTXT");
            mantenConsultaBE.observaciones = FunctionsUtil.safeCursorGetValue(Mantenc,"OBSERVACIONS");
            mantenConsultaBE.contratoId = FunctionsUtil.safeCursorGetValue(Mantenc,"CONTRATO_ID");
            setContrato_id(mantenConsultaBE.contratoId);
            mantenConsultaBE.operarioPDA = FunctionsUtil.safeCursorGetValue(Mantenc,"OPERARIO_PDA");
            setM_operario_pda(mantenConsultaBE.operarioPDA);
            mantenConsultaBE.ubicacionPDA = FunctionsUtil.safeCursorGetValue(Mantenc,"UBICACION_PDA");
            setM_ubicacion_pda(mantenConsultaBE.ubicacionPDA);
            mantenConsultaBE.nombre = FunctionsUtil.safeCursorGetValue(Mantenc,"NOMBRE");

            // Obtenemos el numero de occas de la OT
            mantenConsultaBE.ocas = Mantenc.getInt(Mantenc.getColumnIndex("OCAS"));
            //Obtenemos el nombre del tipo de OT
            mantenConsultaBE.nombre_tipo_ot = obtener_nombre_tipo_ot(mantenConsultaBE.tipo, mantenConsultaBE.ubicacionPDA);
            mantenConsultaBE.generador = FunctionsUtil.safeCursorGetValue(Mantenc,"USUARIO_GENERADOR");
            mantenConsultaBE.nmantenTxt = FunctionsUtil.safeCursorGetValue(Mantenc,"NMANTEN_TXT");
        }
        } finally {
            // Runs whether or not reading throws, so the cursor and the table handle are released
            // on every path.
            if (Mantenc != null) {
                Mantenc.close();
            }
            mantentabla.close();
        }
        return mantenConsultaBE;
    }

    /**
     * Maps the type code to a localized label. Types 14, 2, 5 and 8 get a suffix from the location
     * code: "5" gives "-AER", "2" gives "-AEE", and any other code adds nothing. Types 3 and 6
     * never get a suffix. Example: type "5" at location "2" yields the correctives label followed
     * by "-AEE". Any type code not listed returns an empty string.
     */
    private String obtener_nombre_tipo_ot(String TipoOt, String ubicacion_pda){
        String nombre="";
        String ubicacion="";
        switch (ubicacion_pda) {
            case "5":
                ubicacion = "-AER";
                break;
            case "2":
                ubicacion = "-AEE";
                break;
        }

        switch (TipoOt) {
            case "14":
                nombre = appContext.getString(R.string.str_alt_grupo_preventivos) + ubicacion;
                break;
            case "2":
                nombre = appContext.getString(R.string.str_alt_preventivos) + ubicacion;
                break;
            case "3":
                nombre = appContext.getString(R.string.str_alt_preventivo_realizado);
                break;
            case "5":
                nombre = appContext.getString(R.string.str_alt_correctivos) + ubicacion;
                break;
            case "6":
                nombre = appContext.getString(R.string.str_alt_correctivo_realizado);
                break;
            case "8":
                nombre = appContext.getString(R.string.str_alt_conductivos) + ubicacion;
                break;
        }

        return nombre;
    }

    /**
     * Opens, deletes and closes in sequence on the caller's thread, and touches the consultation
     * table only; deleteManten targets the maintenance table as a separate call.
     */
    public void deleteMantenConsulta(int id){
        MANTEN_CONSULTATable mantentabla = new MANTEN_CONSULTATable(appContext);
        mantentabla.open();
        mantentabla.delete(id);
        mantentabla.close();
    }

    public void deleteManten(int id){
        MANTENTable MantenTable = new MANTENTable(appContext);
        MantenTable.open();
        MantenTable.deleteId(id);
        MantenTable.close();
    }

    //endregion

}
