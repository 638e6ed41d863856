/*
 * Plain holder of an id with nombre, cod_pro and provincia text; it has no logic.
 */
package gim.androidv2.businessentities;

public class RestauranteBE {
	public int id;
	public String nombre;
	public String cod_pro;
	public String provincia;
}
