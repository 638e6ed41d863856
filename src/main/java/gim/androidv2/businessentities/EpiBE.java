/*
 * Public-field record of an id, a text and an integer es_herramienta value.
 */
package gim.androidv2.businessentities;

public class EpiBE {

	public int id;
	public String texto;
	public int es_herramienta;
}
