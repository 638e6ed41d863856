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

    /**
     * Leaves every field at its default, null or 0.
     */
    public MantenServicioBE(){

    }

    /**
     * Reads positions 0 to 14 in the declared field order, so the response must list them in this
     * order; id_servicio_selec and id_nou are left null.
     */
    public MantenServicioBE(SoapObject soUsertemp){

        id = WSManager.validateFieldInt (soUsertemp, 0);
        id_manten = WSManager.validateFieldInt (soUsertemp, 1);
        id_contrato_fact_servicio = WSManager.validateFieldInt (soUsertemp, 2);
        id_servicio = WSManager.validateFieldInt (soUsertemp, 3);
        id_tipo_serv = WSManager.validateFieldInt (soUsertemp, 4);
        codigo = WSManager.validateFieldString (soUsertemp, 5);
        descripcion = WSManager.validateFieldString (soUsertemp, 6);
        id_unidad_med = WSManager.validateFieldInt (soUsertemp, 7);
        // Quantity, prices, cost and margin stay as text, so no number parsing happens here.
        cantidad = WSManager.validateFieldString (soUsertemp, 8);
        precio_unitario = WSManager.validateFieldString (soUsertemp, 9);
        coste_unitario = WSManager.validateFieldString (soUsertemp, 10);
        margen = WSManager.validateFieldString (soUsertemp, 11);
        id_oper_serv = WSManager.validateFieldInt (soUsertemp, 12);
        fecha = WSManager.validateFieldString (soUsertemp, 13);
        comentarios = WSManager.validateFieldString (soUsertemp, 14);

    }
}
