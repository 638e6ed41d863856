/*
 * Holds one side of a machine substitution for a maintenance id, where the constant REPLACEMENT
 * selects the SUSTITUTO_ columns and REPLACED selects the SUSTITUIDO_ columns. The cursor
 * constructor reads that side's columns, toContentValues writes four of them back under the same
 * prefix, and toStringForWS renders a pipe-separated line. A destination machine and an arbol32
 * location are kept exclusive: setting either one zeroes the other, and resetUbication zeroes
 * both.
 */
package gim.androidv2.businessentities;

import android.content.ContentValues;
import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

public class SustitucionESMItemBE {
    public static final int REPLACEMENT = 0;
    public static final int REPLACED = 1;

    private int maqId = 0;
    private int maqDestinoId = 0;
    private int arbol32Id = 0;
    private int estadoMaq = 0;
    private String maqDescrip;
    private String maqDNI;
    /**
     * Final and set by both constructors; it goes out only through toStringForWS and is never
     * written by toContentValues.
     */
    private final int mantenId;

    public SustitucionESMItemBE(int mantenId){
        this.mantenId = mantenId;
    }

    /**
     * Any tipo other than REPLACEMENT reads the SUSTITUIDO_ columns, so an unknown value acts like
     * REPLACED here, whereas toContentValues returns nothing for it.
     */
    public SustitucionESMItemBE(Cursor cursor, int tipo){
        this.mantenId = FunctionsUtil.safeCursorGetValueInt(cursor, "IDMANTEN");
        this.maqId = FunctionsUtil.safeCursorGetValueInt(cursor, tipo == REPLACEMENT ? "SUSTITUTO_ID_MAQ" : "SUSTITUIDO_ID_MAQ");
        this.maqDestinoId = FunctionsUtil.safeCursorGetValueInt(cursor, tipo == REPLACEMENT ? "SUSTITUTO_ID_MAQ_DESTINO" : "SUSTITUIDO_ID_MAQ_DESTINO");
        this.arbol32Id = FunctionsUtil.safeCursorGetValueInt(cursor, tipo == REPLACEMENT ? "SUSTITUTO_ID_ARBOL32" : "SUSTITUIDO_ID_ARBOL32");
        this.estadoMaq = FunctionsUtil.safeCursorGetValueInt(cursor, tipo == REPLACEMENT ? "SUSTITUTO_ESTADO_MAQ" : "SUSTITUIDO_ESTADO_MAQ");
        this.maqDNI = FunctionsUtil.safeCursorGetValue(cursor, tipo == REPLACEMENT ? "SUSTITUTO_DNI" : "SUSTITUIDO_DNI");
        this.maqDescrip = FunctionsUtil.safeCursorGetValue(cursor, tipo == REPLACEMENT ? "SUSTITUTO_DESCRIP" : "SUSTITUIDO_DESCRIP");
    }

    public int getMaqId() {
        return maqId;
    }

    public void setMaqId(int maqId) {
        this.maqId = maqId;
    }

    public void setMaqDestinoId(int maqDestinoId) {
        this.maqDestinoId = maqDestinoId;
        this.arbol32Id = 0;
    }

    public void setArbol32Id(int arbol32Id) {
        this.arbol32Id = arbol32Id;
        this.maqDestinoId = 0;
    }

    public int getEstadoMaq() {
        return estadoMaq;
    }

    public void setEstadoMaq(int estadoMaq) {
        this.estadoMaq = estadoMaq;
    }

    public String getMaqDescrip() {
        return maqDescrip;
    }

    public String getMaqDNI() {
        return maqDNI;
    }

    /**
     * Only the machine id, state, arbol32 and destination are written, leaving out DNI,
     * description and IDMANTEN; a tipo other than the two constants returns an empty
     * ContentValues.
     */
    public ContentValues toContentValues(int tipo){
        ContentValues cValues = new ContentValues();
        switch(tipo){
            case REPLACEMENT:
                cValues.put("SUSTITUTO_ID_MAQ", maqId);
                cValues.put("SUSTITUTO_ESTADO_MAQ", estadoMaq);
                cValues.put("SUSTITUTO_ID_ARBOL32", arbol32Id);
                cValues.put("SUSTITUTO_ID_MAQ_DESTINO", maqDestinoId);
                break;
            case REPLACED:
                cValues.put("SUSTITUIDO_ID_MAQ", maqId);
                cValues.put("SUSTITUIDO_ESTADO_MAQ", estadoMaq);
                cValues.put("SUSTITUIDO_ID_ARBOL32", arbol32Id);
                cValues.put("SUSTITUIDO_ID_MAQ_DESTINO", maqDestinoId);
                break;
            default:
                break;
        }
        return cValues;
    }

    @Override
    public String toString() {
        // Leaves out mantenId, DNI and description, so items for different maintenances can print
        // the same.
        return "SustitucionESMItemBE{" +
                "maqId=" + maqId +
                ", maqDestinoId=" + maqDestinoId +
                ", arbol32Id=" + arbol32Id +
                ", estadoMaq=" + estadoMaq +
                '}';
    }

    public String toStringForWS() {
        // The order is maqId, arbol32Id, maqDestinoId, user id, estadoMaq, a fixed 0, then
        // mantenId with a trailing pipe, so 5, 0, 7, user 3, state 1 and manten 9 give
        // 5|0|7|3|1|0|9|. ValoresGenerales.beanUsuario must be set before the call, or reading its
        // id throws NullPointerException.
        return  maqId + "|" +
                arbol32Id + "|" +
                maqDestinoId + "|" +
                ValoresGenerales.beanUsuario.id + "|" +
                estadoMaq + "|" +
                "0|" +
                mantenId + "|";
    }

    public void resetUbication() {
        this.arbol32Id = 0;
        this.maqDestinoId = 0;
    }
}
