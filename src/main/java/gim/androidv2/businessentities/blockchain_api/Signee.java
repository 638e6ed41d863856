package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One signee of a signature request, with the URL to follow for the signature.
 */
public class Signee {

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Signee{" +
                "url='" + url + '\'' +
                '}';
    }
}
