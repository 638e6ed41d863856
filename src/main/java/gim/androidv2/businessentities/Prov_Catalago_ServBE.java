/*
 * Plain int holder linking id_catalogo_serv and id_prov with an integer coste; it has no logic.
 */
package gim.androidv2.businessentities;

public class Prov_Catalago_ServBE {
	public int id;
	public int id_catalogo_serv;
	public int id_prov;
	public int coste;
}
