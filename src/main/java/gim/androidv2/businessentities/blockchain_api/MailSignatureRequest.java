/*
 * Builds the body of a mail signature request: user names, signees, file name and hash. Bound
 * single-value accessors let form fields edit the two lists. setReport fills file name and hash
 * from a Report and returns this, so it can be chained after construction.
 */
package gim.androidv2.businessentities.blockchain_api;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gim.androidv2.BR;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.Report;

import java.util.Arrays;
import java.util.List;

public class MailSignatureRequest extends BaseObservable {

    /**
     * Set at construction to nombre and descripcion of ValoresGenerales.beanUsuario joined by a
     * space, so nombre X and descripcion Y give ["X Y"]; beanUsuario must be set before this
     * object is created.
     */
    @SerializedName("user_names")
    @Expose
    private List<String> userNames = Arrays.asList(String.format("%s %s", ValoresGenerales.beanUsuario.nombre, ValoresGenerales.beanUsuario.descripcion));

        @SerializedName("signees")
    @Expose
    private List<String> signees = Arrays.asList(
            "");

    public List<String> getSignees() {
        return signees;
    }

    public void setSignees(List<String> signees) {
        this.signees = signees;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    /**
     * The single-name view only works while the list has exactly one item; a two-name list set
     * through setUserNames reads as "".
     */
    @Bindable
    public String getUserName()
    {
        return userNames != null && userNames.size() == 1 ? userNames.get(0) : "";
    }

    public void setUserName(String userName) {
        // Arrays.asList gives a fixed-size list, so the stored list cannot be added to later. The
        // notification refreshes views bound to userName.
        this.userNames = Arrays.asList(userName);
        notifyPropertyChanged(BR.userName);
    }

    @Bindable
    public String getSignee()
    {
        return signees != null && signees.size() == 1 ? signees.get(0) : "";
    }

    public void setSignee(String signee) {
        this.signees = Arrays.asList(signee);
        notifyPropertyChanged(BR.signee);
    }

    @Expose
    @SerializedName("file_name")
    private String fileName;

    @Expose
    @SerializedName("hash")
    private String hash;

    /**
     * Unlike setUserName, this sends no change notification, so bound views keep the old name.
     */
    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * The report must be non-null; only file name and hash are copied, while names and signees
     * keep their values.
     */
    public MailSignatureRequest setReport( Report report)
    {
        this.fileName = report.getFileName();
        this.hash = report.getHash();
        return this;
    }

}
