/*
 * Holds the "data" array of a token response and reduces it to one token string for callers that
 * need a single value.
 */
package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockchainApiTokenResponse {
    @SerializedName("data")
    @Expose
    private List<BlockchainApiToken> data;

    public List<BlockchainApiToken> getData() {
        return data;
    }

    public void setData(List<BlockchainApiToken> data) {
        this.data = data;
    }

    /**
     * Returns the API token of the only entry, and only when the list holds exactly one item;
     * null, empty or multi-item data all give "".
     */
    public String getToken()
    {
        return data !=null && data.size() == 1 ? data.get(0).getApiToken() : "";
    }

    @Override
    public String toString() {
        return "BlockchainApiTokenResponse{" +
                "data=" + data +
                '}';
    }
}
