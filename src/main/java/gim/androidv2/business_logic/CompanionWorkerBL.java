/*
 * Holds a local row id, an id and a name, set together through the constructor; the fields are
 * public, so callers may change them afterwards.
 */
package gim.androidv2.business_logic;

public class CompanionWorkerBL {
    //------------------------------------------------------------------------------------------------------------------
    // INTERNAL DATA CLASS
    //------------------------------------------------------------------------------------------------------------------
    public int rowId;
    public int id;
    public String name;
    //------------------------------------------------------------------------------------------------------------------

    public CompanionWorkerBL(int rowId, int id, String name) {
        this.rowId = rowId;
        this.id = id;
        this.name = name;
    }
}
