/*
 * Observable contract record read column by column from a database cursor, or left empty for
 * callers to fill. It implements GimDaoObject by exposing id and descrip. It fires data-binding
 * change events when id or emailBlockchain is set through its setter. Each boolean setting comes
 * from one column through the cursor's boolean helper.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import gim.androidv2.BR;
import gim.androidv2.interfaces.GimDaoObject;
import gim.androidv2.util.FunctionsUtil;

public class ContratosBE extends BaseObservable implements GimDaoObject{

    public int id;
    public String descrip;
    public String direccion;
    public String contacto;
    public String telf;
    public String movil;
    /**
     * solicitante and emailBlockchain start as empty strings; the cursor constructor overwrites
     * emailBlockchain but never sets solicitante.
     */
    public String solicitante = "";
    public String direccion_requejo;
    public String telefono_requejo;
    public boolean conBlockchain;
    public String emailBlockchain = "";

    public boolean activarAlarmas;
    public boolean descripOpcional;
    public boolean id_intervDefecto;
    public boolean tipoinciOpcional;
    public boolean servicioObligatorio;
    public boolean preguntas_ot;
    public boolean observ_mo;

    /**
     * These location fields, id_proyecto and ot_cli_solo_lectura are not read by the cursor
     * constructor and stay at their defaults unless assigned directly.
     */
    public String adreca;
    public String cc_latitud;
    public String cc_longitud;
    public String poblacio;
    public String centro;
    public int id_proyecto;

    public int ot_cli_solo_lectura;

    public ContratosBE(Cursor objCursor)
    {
        this.id = FunctionsUtil.safeCursorGetValueInt(objCursor,"ID");
        this.descrip = FunctionsUtil.safeCursorGetValue(objCursor,"DESCRIP");
        this.direccion = FunctionsUtil.safeCursorGetValue(objCursor,"DIRECCION");
        this.contacto = FunctionsUtil.safeCursorGetValue(objCursor,"CONTACTO");
        this.telf = FunctionsUtil.safeCursorGetValue(objCursor,"TELF");
        this.movil = FunctionsUtil.safeCursorGetValue(objCursor,"MOVIL");
        this.direccion_requejo = FunctionsUtil.safeCursorGetValue(objCursor,"DIRECCION_REQUEJO");
        this.telefono_requejo = FunctionsUtil.safeCursorGetValue(objCursor,"TELEFONO_REQUEJO");
        this.conBlockchain = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"CON_BLOCKCHAIN");
        this.emailBlockchain = FunctionsUtil.safeCursorGetValue(objCursor,"EMAIL_BLOCKCHAIN");

        this.activarAlarmas = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"ACTIVAR_ALARMAS");
        this.descripOpcional = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"DESCRIP_OPCIONAL");
        this.id_intervDefecto = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"ID_INTERV_DEFECTO");
        // The column read here is named TIPOINICI_OPCIONAL, which is spelled differently from the
        // field.
        this.tipoinciOpcional = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"TIPOINICI_OPCIONAL");
        this.servicioObligatorio = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"SERVICIO_OBLIGATORIO");
        this.preguntas_ot = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"PREGUNTAS_OT");
        this.observ_mo = FunctionsUtil.safeCursorGetValueBoolean(objCursor,"OBSERV_MO");
    }

    //constructor vacío para ser poblado
    public ContratosBE() {
    }


    /**
     * Builds a table-prefixed name. For example, concat("DESCRIP") returns "contratos_DESCRIP", in
     * the same style as the manten_ columns CheckmBE reads.
     */
    public String concat(String propiedad)
    {
        return "contratos".concat("_").concat(propiedad);
    }

    @Override
    @Bindable
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        // BR.id pairs with the @Bindable getId, so setting through setId refreshes bound views;
        // writing the public field directly sends no notification.
        notifyPropertyChanged(BR.id);
    }

    @Override
    public String getTextValue()
    {
        // descrip is the text value that GimDaoObject callers see for this record.
        return this.descrip;
    }

    @Bindable
    public String getEmailBlockchain() {
        return emailBlockchain;
    }

    public void setEmailBlockchain(String emailBlockchain) {
        this.emailBlockchain = emailBlockchain;
        // Same pattern as setId: assigning the public field emailBlockchain directly skips the
        // notification.
        notifyPropertyChanged(BR.emailBlockchain);
    }

}
