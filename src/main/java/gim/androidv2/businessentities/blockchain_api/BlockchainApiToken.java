package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the login reply's "data" array, holding the API token.
 */
public class BlockchainApiToken {

    @Expose
    @SerializedName("apiToken")
    private String apiToken;

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    @Override
    public String toString() {
        return "BlockchainApiToken{" +
                "apiToken='" + apiToken + '\'' +
                '}';
    }
}
