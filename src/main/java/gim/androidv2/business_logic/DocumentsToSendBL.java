/*
 * Public, mutable record of a document's ids, description, local address and URL, with no
 * constructor or logic, so int fields start at 0 and String fields at null.
 */
package gim.androidv2.business_logic;

public class DocumentsToSendBL {
    //------------------------------------------------------------------------------------------------------------------
    // INTERNAL DATA CLASS
    //------------------------------------------------------------------------------------------------------------------
    public int rowId;
    public String type;
    public int idClass;
    public int idType;
    public String description;
    public int rowIdType;
    public int checkmId;
    public int idManten;
    public String localAddress;
    public String URL;
}
