package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" payload of a signature result, holding the anchor id of the signed document.
 */
public class SignatureResultData {

    @Expose
    @SerializedName("anchorId")
    private String anchorId;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public String toString() {
        return "SignatureResultData{" +
                "anchorId='" + anchorId + '\'' +
                '}';
    }
}
