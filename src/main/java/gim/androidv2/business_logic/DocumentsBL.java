/*
 * Plain record of a document's class, type, description, locations and offline flag, with no
 * logic.
 */
package gim.androidv2.business_logic;

public class DocumentsBL {
    public int classId;
    public String classTxt;
    public int idType;
    public int docType;
    public String description;
    public int rowIdType;
    public int type;
    public String localAddress;
    public String URL;
    public boolean offline;
}
