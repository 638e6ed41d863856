/*
 * Holds the numeric signature id read from the "signatureId" field, and prints it through
 * toString.
 */
package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureInfo {
    @SerializedName("signatureId")
    @Expose
    private int signatureId;

    public int getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;
    }

    @Override
    public String toString() {
        return "SignatureInfo{" +
                "signatureId=" + signatureId +
                '}';
    }
}
