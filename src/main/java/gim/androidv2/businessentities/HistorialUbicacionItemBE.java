/*
 * Turns one SOAP result object into a display row of action, date, contract, reason and location
 * texts. The constructor reads five properties by position through WSManager helpers and turns the
 * action number into a label from the app's string resources. Getters and setters then expose the
 * fields. Any other property count fills placeholder texts instead.
 */
package gim.androidv2.businessentities;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;

import org.ksoap2.serialization.SoapObject;

public class HistorialUbicacionItemBE{

    private int accion;
    private String fecha;
    private String contrato;
    private String motivoFichaje;
    private String centroUbicacion;

    private String accionLiteral;

    public HistorialUbicacionItemBE(SoapObject obtainedObject){
        // Exactly five properties are required; with four or six, none is read, every text gets a
        // fixed Spanish placeholder, and accion stays 0.
        if(obtainedObject.getPropertyCount() == 5) {
            this.accion = WSManager.validateFieldInt(obtainedObject, 0);
            // Only accion 1 maps to the entry label; any other value, such as 0 or 2, gets the
            // exit message. ValoresGenerales.appContext must be set before this runs, or the call
            // throws.
            this.accionLiteral = (this.accion == 1) ? ValoresGenerales.appContext.getString(R.string
                    .str_entrada) : ValoresGenerales.appContext.getString(R.string.msj_salida);
            this.fecha = WSManager.validateFieldString(obtainedObject, 1);
            this.contrato = WSManager.validateFieldString(obtainedObject, 2);
            this.motivoFichaje = WSManager.validateFieldString(obtainedObject, 3);
            String centroUbicacionWs = WSManager.validateFieldString(obtainedObject, 4);
            // A null or empty fifth property is shown as "-", so the location cell is not left
            // empty.
            this.centroUbicacion = (centroUbicacionWs== null || centroUbicacionWs.isEmpty()) ? "-" : centroUbicacionWs;
        }else{
            this.accionLiteral = "Entrada/Salida no indicado.";
            this.fecha = "Fecha no indicada";
            this.contrato = "Contrato no indicado.";
            this.motivoFichaje = "Motivo Fichaje no indicado.";
            this.centroUbicacion = "Centro ubicacion no indicado.";
        }


    }

    public String getAccionLiteral() {
        return accionLiteral;
    }

    public void setAccionLiteral(String accionLiteral) {
        this.accionLiteral = accionLiteral;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getMotivoFichaje() {
        return motivoFichaje;
    }

    public void setMotivoFichaje(String motivoFichaje) {
        this.motivoFichaje = motivoFichaje;
    }

    public int getAccion() {
        return accion;
    }

    public void setAccion(int accion) {
        this.accion = accion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getCentroUbicacion() {
        return centroUbicacion;
    }

    public void setCentroUbicacion(String centroUbicacion) {
        this.centroUbicacion = centroUbicacion;
    }
}
