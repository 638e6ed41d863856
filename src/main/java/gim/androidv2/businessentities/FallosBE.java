/*
 * Public-field record of an integer id and id_orig with a text.
 */
package gim.androidv2.businessentities;

public class FallosBE {
	public int id;
	public int id_orig;
	public String texto;

}
