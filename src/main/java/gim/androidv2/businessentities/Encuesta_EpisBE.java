/*
 * Public-field record of an integer id, a text, and id_orig stored as a string.
 */
package gim.androidv2.businessentities;

public class Encuesta_EpisBE {

	public int id;
	public String texto;
	public String id_orig;
}
