/*
 * Holds ref, descrip and amount as strings; the setters only assign, and the fields are public as
 * well.
 */
package gim.androidv2.businessentities;

public class StmaqESMBE {
	public String ref;
	public String descrip;
	public String amount;

	public void setRef(String ref) {
		this.ref = ref;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
