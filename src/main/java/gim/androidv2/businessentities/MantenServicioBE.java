/*
 * Service line of a maintenance record, built either empty for callers to fill or from a SOAP
 * object. The SoapObject constructor reads properties 0 through 14 by position through WSManager
 * validators, so the response must keep that order. Quantity, prices, cost and margin stay as
 * returned strings. id_servicio_selec and id_nou are never read from SOAP.
 */
package gim.androidv2.businessentities;

import gim.androidv2.resourceaccess.WSManager;

import org.ksoap2.serialization.SoapObject;

public class MantenServicioBE {

    public int id;
    public int id_manten;
    public int id_contrato_fact_servicio;
    public int id_servicio;
    public int id_tipo_serv;
    public String codigo;
    public String descripcion;
    public int id_unidad_med;
    public String cantidad;
    public String precio_unitario;
    public String coste_unitario;
    public String margen;
    public int id_oper_serv;
    public String fecha;
    public String comentarios;

    public String id_servicio_selec;
    public String id_nou;

    public MantenServicioBE(){

    }

    /**
     * Position 0 is the id and position 14 the comments; adding or reordering a property in the
     * response shifts every later field.
     */
    public MantenServicioBE(SoapObject soapObject){

        id = WSManager.validateFieldInt (soapObject, 0);
        id_manten = WSManager.validateFieldInt (soapObject, 1);
        id_contrato_fact_servicio = WSManager.validateFieldInt (soapObject, 2);
        id_servicio = WSManager.validateFieldInt (soapObject, 3);
        id_tipo_serv = WSManager.validateFieldInt (soapObject, 4);
        codigo = WSManager.validateFieldString (soapObject, 5);
        descripcion = WSManager.validateFieldString (soapObject, 6);
        id_unidad_med = WSManager.validateFieldInt (soapObject, 7);
        cantidad = WSManager.validateFieldString (soapObject, 8);
        precio_unitario = WSManager.validateFieldString (soapObject, 9);
        coste_unitario = WSManager.validateFieldString (soapObject, 10);
        margen = WSManager.validateFieldString (soapObject, 11);
        id_oper_serv = WSManager.validateFieldInt (soapObject, 12);
        fecha = WSManager.validateFieldString (soapObject, 13);
        comentarios = WSManager.validateFieldString (soapObject, 14);

    }
}
