package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the SMS signature steps: a "data" object carrying the signature id.
 */
public class SmsSignatureSuccessResponse {

    @Expose
    @SerializedName("data")
    private SignatureInfo data;

    public SignatureInfo getData() {
        return data;
    }

    public void setData(SignatureInfo data) {
        this.data = data;
    }

    /**
     * Delegates to the data object, so a reply without "data" throws NullPointerException, which
     * the Rx chain hands to its error consumer.
     */
    public int getSignatureId() {
        return data.getSignatureId();
    }

    @Override
    public String toString() {
        return "SmsSignatureSuccessResponse{" +
                "data=" + data +
                '}';
    }
}
