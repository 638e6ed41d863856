package gim.androidv2.businessentities;

/**
 * Public string fields; amount is text, not a number.
 */
public class StmaqESMBE {
	public String ref;
	public String descrip;
	public String amount;

}
