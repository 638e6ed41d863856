package gim.androidv2.businessentities;

import org.ksoap2.serialization.SoapObject;

/**
 * Un camp de la sol·licitud: etiqueta i valor, llegits del SoapObject que el servei retorna per a
 * cada camp (propietats "Label" i "Value"; si falten, queden buits).
 */
public class SolicitudAtributoBE {

    private String label;
    private String value;

    public SolicitudAtributoBE(SoapObject campo) {
        label = campo.getPropertySafelyAsString("Label");
        value = campo.getPropertySafelyAsString("Value");
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
