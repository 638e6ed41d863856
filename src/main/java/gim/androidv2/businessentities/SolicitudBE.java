package gim.androidv2.businessentities;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Un objecte de SolicitudBE conté un element SolicitudAtributoBE per cada camp Material (Soapobject) que
 * ha tret de la llista d'SoapObject
 */
public class SolicitudBE {


    private List<SolicitudAtributoBE> atributos;


    public SolicitudBE(SoapObject returnSO) {
        // On a null response atributos stays null; getAtributos then returns null and
        // getAtributosCount throws NullPointerException.
        if (returnSO != null) {
            atributos = new ArrayList<>();
            for (int i = 0; i < returnSO.getPropertyCount(); i++) {
                // Each property is cast to SoapObject, so any other property type throws
                // ClassCastException.
                SoapObject listaRpt = (SoapObject) returnSO.getProperty(i);
                atributos.add(new SolicitudAtributoBE(listaRpt));

            }
        }
    }


    public void setAtributos(List<SolicitudAtributoBE> atributos) {
        this.atributos = atributos;
    }

    public List<SolicitudAtributoBE> getAtributos() {
        return atributos;
    }

    public int getAtributosCount() {
        return atributos.size();
    }
}
