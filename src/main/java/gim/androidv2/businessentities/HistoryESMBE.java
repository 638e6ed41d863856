/*
 * Copies one SOAP history result into public fields by fixed position. Properties 0 to 10 fill id
 * through tipo, with 0 and 5 read as ints, and property 15 fills nmantenTxt.
 */
package gim.androidv2.businessentities;

import gim.androidv2.resourceaccess.WSManager;

import org.ksoap2.serialization.SoapObject;

public class HistoryESMBE {
    public int id;
    public String nmanten;
    public String date_sig;
    public String hora_sol;
    public String denom;
    public int idMaq;
    public String estado_ot;
    public String descrip;
    public String intervtxtacum;
    public String fallostxtacum;
    public String tipo;
    // The web service sends more fields; only these ones are read.
    public String nmantenTxt;

    /**
     * Unlike HistorialUbicacionItemBE, this constructor checks no property count, so the web
     * service layout must keep these indices; positions 11 to 14 are skipped.
     */
    public HistoryESMBE(SoapObject obtainedObject){

        this.id = WSManager.validateFieldInt(obtainedObject, 0);
        this.nmanten = WSManager.validateFieldString(obtainedObject, 1);
        this.date_sig = WSManager.validateFieldString(obtainedObject, 2);
        this.hora_sol = WSManager.validateFieldString(obtainedObject, 3);
        this.denom = WSManager.validateFieldString(obtainedObject, 4);
        this.idMaq = WSManager.validateFieldInt(obtainedObject, 5);
        this.estado_ot = WSManager.validateFieldString(obtainedObject, 6);
        this.descrip = WSManager.validateFieldString(obtainedObject, 7);
        this.intervtxtacum = WSManager.validateFieldString(obtainedObject, 8);
        this.fallostxtacum = WSManager.validateFieldString(obtainedObject, 9);
        this.tipo = WSManager.validateFieldString(obtainedObject, 10);
        this.nmantenTxt = WSManager.validateFieldString(obtainedObject, 15);

    }
}
