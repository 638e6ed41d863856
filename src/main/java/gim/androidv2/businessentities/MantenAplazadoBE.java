package gim.androidv2.businessentities;

import gim.androidv2.util.FunctionsUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * Reads one record from a SOAP object by property name and exposes it through getters and setters.
 * The constructor fills seven of the eight fields through FunctionsUtil helpers. id is not read
 * from the response and stays 0 until setId is called. After construction each value can be
 * replaced on its own.
 */
public class MantenAplazadoBE {

    private int id;
    private int mantenId;
    private int nManten;
    private int contratoId;

    private String contratoNombre;
    private String descripcionEsm;
    private String descripcionOt;
    private String fechaFin;

    /**
     * Properties are addressed by name strings such as MANTEN_ID and NMANTEN rather than by
     * position. Integer fields go through the integer helper and text fields through the value
     * helper.
     */
    public MantenAplazadoBE(SoapObject soapObject) {
        this.mantenId = FunctionsUtil.safeSoapObjectGetIntegerValue(soapObject, "MANTEN_ID");
        this.nManten = FunctionsUtil.safeSoapObjectGetIntegerValue(soapObject, "NMANTEN");
        this.contratoId = FunctionsUtil.safeSoapObjectGetIntegerValue(soapObject, "CONTRATO_ID");
        this.contratoNombre = FunctionsUtil.safeSoapObjectGetValue(soapObject, "CONTRATO_NOMBRE");
        this.descripcionEsm = FunctionsUtil.safeSoapObjectGetValue(soapObject, "DESCRIPCION_ESM");
        this.descripcionOt = FunctionsUtil.safeSoapObjectGetValue(soapObject, "DESCRIPCION_OT");
        // Kept as the text returned for FECHA_FIN; no date parsing happens here.
        this.fechaFin = FunctionsUtil.safeSoapObjectGetValue(soapObject, "FECHA_FIN");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMantenId() {
        return mantenId;
    }

    public void setMantenId(int mantenId) {
        this.mantenId = mantenId;
    }

    public int getNManten() {
        return nManten;
    }

    /**
     * The setter is named setnManten while the getter is getNManten; callers must use these exact
     * names.
     */
    public void setnManten(int nManten) {
        this.nManten = nManten;
    }

    public int getContratoId() {
        return contratoId;
    }

    public void setContratoId(int contratoId) {
        this.contratoId = contratoId;
    }

    public String getContratoNombre() {
        return contratoNombre;
    }

    public void setContratoNombre(String contratoNombre) {
        this.contratoNombre = contratoNombre;
    }

    public String getDescripcionEsm() {
        return descripcionEsm;
    }

    public void setDescripcionEsm(String descripcionEsm) {
        this.descripcionEsm = descripcionEsm;
    }

    public String getDescripcionOt() {
        return descripcionOt;
    }

    public void setDescripcionOt(String descripcionOt) {
        this.descripcionOt = descripcionOt;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }
}
