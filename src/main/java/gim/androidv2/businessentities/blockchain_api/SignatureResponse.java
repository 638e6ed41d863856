/*
 * Wraps the "data" object of a signature response and picks a single signing URL out of its signee
 * list.
 */
package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureResponse{
    @Expose
    @SerializedName("data")
    private SigneesList data;

    public SigneesList getData() {
        return data;
    }

    public void setData(SigneesList data) {
        this.data = data;
    }

    /**
     * Returns the URL only when data and its signee list are present and the list has exactly one
     * signee; otherwise it returns "".
     */
    public String getUrl()
    {
        return  data !=null && data.getSignees() != null && data.getSignees().size() == 1 ? data.getSignees().get(0).getUrl() : "";
    }

    @Override
    public String toString() {
        return "SignatureResponse{" +
                "data=" + data +
                '}';
    }
}
