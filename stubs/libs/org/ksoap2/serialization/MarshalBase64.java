// Stand-in for ksoap2-android's MarshalBase64: registering it on an envelope lets byte[] values be written
// as base64 text with i:type="d:base64Binary".
package org.ksoap2.serialization;

public class MarshalBase64 {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
