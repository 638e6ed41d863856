/*
 * Queries about an NFC tag: whether it belongs to presence control, notice and Manten counts
 * including Arbol32 variants, the matching MaquinaBE or Arbol32BE, server checks, and ESM data.
 */
package gim.androidv2.interfaces;

import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.MaquinaBE;

public interface NFCModel {

    boolean nfcTagBelongsToPresenceControl(String nfcTag);
    int getNoticesCount(String nfcTag);
    int getMantenCountArbol32(String nfcTag);
    int getNoticeCountArbol32(String nfcTag);
    int getMantenCount(String nfcTag);
    MaquinaBE getNFCTagRespectiveESM(String nfctag);
    Arbol32BE getTagRespectiveArbol32(String nfctag);
    void checkNFCTagRespectiveServer(String nfcTag);
    void getAssignedESMRespectiveData(String esm);
}
