/*
 * Asset record set once in its constructor and read only through getters. @Keep stops code
 * shrinking from removing or renaming it.
 */
package gim.androidv2.businessentities;

import androidx.annotation.Keep;

@Keep
public class AssetBE {

    public AssetBE(int id, String DNI, int workCenterId, int componentTypeId, String tag,String descrip)
    {
        this.id = id;
        this.DNI = DNI;
        this.workCenterId = workCenterId;
        this.componentTypeId = componentTypeId;
        this.tag = tag;
        // The stored description is prefixed with the DNI. For example, DNI "A1" and descrip
        // "Pump" give "A1-Pump".
        this.descrip = DNI + "-" + descrip;
    }




    int id;
    String DNI;
    int workCenterId;
    int componentTypeId;
    String tag;
    String descrip;

    public int getId() {
        return id;
    }

    public String getDNI() {
        return DNI;
    }

    public int getWorkCenterId() {
        return workCenterId;
    }

    public int getComponentTypeId() {
        return componentTypeId;
    }

    public String getTag() {
        return tag;
    }

    public String getDescrip() {
        return descrip;
    }
}
