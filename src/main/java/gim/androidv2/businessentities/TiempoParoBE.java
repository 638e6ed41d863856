package gim.androidv2.businessentities;

import gim.androidv2.resourceaccess.WSManager;

import org.ksoap2.serialization.SoapObject;

public class TiempoParoBE {

    /**
     * Identificador de la OT
     */
    public int ID;

    /**
     * Identificador del Mante de la OT
     */
    public int IDMANT;

    /**
     * Identificador del Operario de la OT
     */
    public int ID_OPER;

    /**
     * Identificador del Usuario de la OT
     */
    public int ID_USUARIO;

    /**
     * Campo fecha inicial de la OT
     */
    public String DATE_INI;

    /**
     * Campo fecha final de la OT
     */
    public String DATE_FIN;

    /**
     * campo minuto inicial de la OT
     */
    public int MIN_INI;
    
    /**
     * campo minuto final de la OT
     */
    public int MIN_FIN;

    /**
     * Campo nou_mantne de la OT
     */
    public String NOU_MANTEN;

    /**
     * Campo Id_nou de la OT
     */
    public int ID_NOU;

    /**
     * Fields are read by position 0 to 7, so the service must send them in this order. NOU_MANTEN
     * and ID_NOU are not read here and keep null and 0.
     */
    public TiempoParoBE(SoapObject property) {

        ID = WSManager.validateFieldInt(property, 0);
        IDMANT = WSManager.validateFieldInt(property, 1);
        ID_OPER = WSManager.validateFieldInt(property, 2);
        ID_USUARIO = WSManager.validateFieldInt(property, 3);
        DATE_INI = WSManager.validateFieldString(property, 4);
        DATE_FIN = WSManager.validateFieldString(property, 5);
        MIN_INI = WSManager.validateFieldInt(property, 6);
        MIN_FIN = WSManager.validateFieldInt(property, 7);
    }

    /**
     * Leaves every field at its Java default for filling by hand.
     */
    public TiempoParoBE() {

    }


}
