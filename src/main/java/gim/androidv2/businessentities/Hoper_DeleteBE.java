/*
 * Pairs a hoper id with a maintenance id, the latter held as text.
 */
package gim.androidv2.businessentities;

public class Hoper_DeleteBE {

    public int id;
    public String idmant;

    public Hoper_DeleteBE (int id_hoper, int id_manten){

        this.id = id_hoper;
        this.idmant = String.valueOf(id_manten);

    }

}
