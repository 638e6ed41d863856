/*
 * View callbacks that show or dismiss progress and receive DNI and tag values.
 */
package gim.androidv2.interfaces;

public interface NFCView {
    void displayProgressDialog();
    void dismissProgressDialog();
    void setDNIDataFilter(String dni);
    void setNFCTagData(String nfcTag);
}
