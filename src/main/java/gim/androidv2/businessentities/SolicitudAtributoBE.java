package gim.androidv2.businessentities;

import gim.androidv2.util.FunctionsUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * A field of the request: label and value, read from the SoapObject the service returns for each
 * field ("Label" and "Value" properties; missing ones, or an empty value, are left blank).
 */
public class SolicitudAtributoBE {

    private String label;
    private String value;

    public SolicitudAtributoBE(SoapObject campo) {
        label = campo.getPropertySafelyAsString("Label");
        value = FunctionsUtil.safeSoapObjectGetValue(campo, "Value");
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
