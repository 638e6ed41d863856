/*
 * Carries the id, public key and signature of a signature, either set one by one or parsed from
 * the query string of a path.
 */
package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureBody {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("pubKey")
    @Expose
    private String pubKey;

    @SerializedName("signature")
    @Expose
    private String signature;

    public SignatureBody()
    {}

    /**
     * Expects a "?" followed by at least three key=value pairs in the order id, pubKey, signature.
     * Only position counts, not the key names. For "x?id=7&pubKey=K&signature=S" the fields become
     * 7, K and S. A null or empty path leaves all three null.
     */
    public SignatureBody(String path) {
        if (path !=null && !path.isEmpty()) {
            String query = path.split("\\?")[1];
            if(query !=null && !query.isEmpty())
            {
                String[] params = query.split("&");
                id = params[0].split("=")[1];
                pubKey = params[1].split("=")[1];
                signature = params[2].split("=")[1];
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
