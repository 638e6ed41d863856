package gim.androidv2.businessentities;

/**
 * Plain data holder; ints default to 0, strings to null.
 */
public class Gamasav_BE {
	/** Columna de clave local (_id) de la tabla gamasav */
	public static final String _ID = "_id";
	public int id;
	public int OCAS;
	public String denom;
	public String descrip;
	public int tipocomplocal;
	public String dni;
	public int tarea_global;

}
