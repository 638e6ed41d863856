/*
 * Public-field record for one asset search result, protected from shrinking by @Keep. It carries
 * both _id and id, as well as both DNI and DNIOrig, and it keeps componentTypeId as text.
 */
package gim.androidv2.businessentities;

import androidx.annotation.Keep;

@Keep
public class AssetSearchBE {

    public int _id;

    public int id;

    public String descrip;

    public int stateId;

    public String serialNumber;

    public String componentTypeId;

    public String type;

    public String tag;

    public boolean component;

    public String inventoryCode;

    public String nfcCode;

    public String descrip3;

    public String treeId;

    public String locate;

    public String contractor;

    public String costCenter;

    public String billingContractId;

    public String DNI;

    public String DNIOrig;
}
