/*
 * Carries the SMS code the user types into a bound form field and the signature id it confirms, as
 * the "code" and "signature_id" fields. equals and hashCode both use these two fields.
 */
package gim.androidv2.businessentities.blockchain_api;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gim.androidv2.BR;

import java.util.Objects;

// Clase que imlementa Observable para poder colar a los formularios como objeto de transferencia
public class SmsSignatureRequest extends BaseObservable {

    /**
     * Starts as "" so a bound text field shows nothing instead of null.
     */
    @Expose
    @SerializedName("code")
    private String smsCode = "";

    @Expose
    @SerializedName("signature_id")
    private int signatureId;

    @Bindable
    public String getSmsCode() {
        return smsCode;
    }

    /**
     * The notification lets views bound to smsCode show changes made from code.
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        notifyPropertyChanged(BR.smsCode);
    }

    public int getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;
    }

    @Override
    public String toString() {
        return "SmsSignatureRequest{" +
                "smsCode=" + smsCode +
                ", signatureId=" + signatureId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SmsSignatureRequest that = (SmsSignatureRequest) o;
        return Objects.equals(smsCode, that.smsCode) &&
                signatureId == that.signatureId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(smsCode, signatureId);
    }
}
