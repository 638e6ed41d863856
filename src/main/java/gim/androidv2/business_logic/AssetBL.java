/*
 * Mutable asset record made only of public fields, with no constructor or logic, so every field
 * starts at its Java default (0, 0.0, false or null) until a caller fills it; dates use
 * GIMCalendar while the production year is a plain int.
 */
package gim.androidv2.business_logic;

import gim.androidv2.util.GIMCalendar;

public class AssetBL {
    public int rowId;
    public int id;
    public String description;
    public String tag;
    public String model;
    public int manufacturer;
    public String serialNumber;
    public String location;
    public String nfcCod;
    public String memoMaq;
    public String assetNewCode;
    public int yearOfProduction;
    public GIMCalendar dateOfProduction;
    public String clientCode;
    public int treeId;
    public String treeTxt;
    public int service;
    public double latitude;
    public double longitude;
    public String IProom;
    public String inventoryCode;
    public int workcenterId;
    public String workcenterTag;
    public int componentTypeId;
    public String componentTypeTxt;
    public boolean addPreventiveMaintenances;
    public String DNI;
    public boolean newAsset;
    public boolean update;
}
