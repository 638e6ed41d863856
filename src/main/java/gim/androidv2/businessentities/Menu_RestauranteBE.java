/*
 * Plain holder tying an id and id_restaurante to a tipo_menu string; it has no logic.
 */
package gim.androidv2.businessentities;

public class Menu_RestauranteBE {
	public int id;
	public int id_restaurante;
	public String tipo_menu;
}
