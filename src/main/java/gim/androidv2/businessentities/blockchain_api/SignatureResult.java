/*
 * Holds the "data" and "code" fields of a signature result; getAnchorId reaches into data for the
 * anchor id.
 */
package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureResult {

    @Expose
    @SerializedName("data")
    private SignatureResultData data;

    @Expose
    @SerializedName("code")
    private String code;

    public SignatureResultData getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public void setData(SignatureResultData data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Calls through getData() directly, so data must be set before this is called.
     */
    public String getAnchorId() {
        return getData().getAnchorId();
    }
}
