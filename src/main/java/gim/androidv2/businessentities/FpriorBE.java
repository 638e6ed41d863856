/*
 * Public-field record of texts and ints plus a prefixing helper.
 */
package gim.androidv2.businessentities;

public class FpriorBE {
	public int id;
	public int color_asociado;
	public int defecto;
	public String texto;
	public String t_atencion;
	public String t_resolucion;

	/**
	 * concat("texto") returns "fprior_texto"; a null s throws NullPointerException.
	 */
	public String concat(String s){
		return "fprior".concat("_").concat(s);

	}
}
