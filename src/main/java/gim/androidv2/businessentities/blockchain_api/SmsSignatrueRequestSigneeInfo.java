/*
 * Holds a signee's name and phone for an SMS signature request, bound to form fields through data
 * binding, plus the signature id the request belongs to. Name and phone notify bound views when
 * they change. The signature id is set from code through a chainable setter.
 */
package gim.androidv2.businessentities.blockchain_api;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gim.androidv2.BR;

import java.util.Objects;

// Clase que imlementa Observable para poder colar a los formularios como objeto de transferencia
public class SmsSignatrueRequestSigneeInfo extends BaseObservable {

    @Expose
    @SerializedName("common_name")
    private String name = "";

    /**
     * Starts as "+34", so the phone field opens with that prefix already typed.
     */
    @Expose
    @SerializedName("phone")
    private String phone = "+34";

    @Expose
    @SerializedName("signature_id")
    private int signatureId;

    @Bindable
    public String getPhone() {
        return phone;
    }

    public int getSignatureId() {
        return signatureId;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        notifyPropertyChanged(BR.phone);
    }

    public SmsSignatrueRequestSigneeInfo setSignatureId(int signatureId) {
        this.signatureId = signatureId;
        return this;
    }

    @Override
    public String toString() {
        return "SmsSignatrueRequestSigneeInfo{" +
                "name='" + name + '\'' +
                ", phone=" + phone +
                ", signatureId=" + signatureId +
                '}';
    }

    /**
     * Compares all three fields, matching hashCode. Changing name or phone after storing the
     * object in a hash-based set or map means it can no longer be found there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SmsSignatrueRequestSigneeInfo that = (SmsSignatrueRequestSigneeInfo) o;
        return Objects.equals(phone, that.phone) &&
                signatureId == that.signatureId &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, phone, signatureId);
    }
}
