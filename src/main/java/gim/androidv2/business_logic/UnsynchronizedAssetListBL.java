/*
 * Holds one list entry for an asset that is not yet synchronized: its ids, description, DNI, tag,
 * message and updateTag, all set by the single constructor.
 */
package gim.androidv2.business_logic;

public class UnsynchronizedAssetListBL
{	
	public int id;
	public int _id;
	public String newId;
	public String description;
	public String DNI;
	public String tag;
	public String message;
	public String updateTag;
	
	public UnsynchronizedAssetListBL(int id, int _id, String newId, String description, String DNI, String tag, String message, String updateTag){
		this.id = id;
		this._id = _id;
		this.newId = newId;
		this.description = description;
		this.DNI = DNI;
		this.tag = tag;
		this.message = message;
		this.updateTag = updateTag;
	}
}
