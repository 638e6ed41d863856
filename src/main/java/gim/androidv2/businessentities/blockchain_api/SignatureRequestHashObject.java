/*
 * Pairs a file name with its hash, copied from a Report, as the "file_name" and "hash" fields of a
 * signature request. equals and hashCode both use these two fields, so objects built from reports
 * with the same name and hash count as equal.
 */
package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gim.androidv2.util.Report;

import java.util.Objects;

public class SignatureRequestHashObject {

    @Expose
    @SerializedName("file_name")
    private String fileName;

    @Expose
    @SerializedName("hash")
    private String hash;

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
     * The only constructor. The report must be non-null, and its current file name and hash are
     * copied in.
     */
    public SignatureRequestHashObject(Report report) {
        this.fileName = report.getFileName();
        this.hash = report.getHash();
    }


    @Override
    public String toString() {
        // The label reads "HashObjectRequest", not the class name; keep this in mind when matching
        // log output.
        return "HashObjectRequest{" +
                "fileName='" + fileName + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SignatureRequestHashObject that = (SignatureRequestHashObject) o;
        return Objects.equals(fileName, that.fileName) &&
                Objects.equals(hash, that.hash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName, hash);
    }
}
