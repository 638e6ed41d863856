/*
 * Plain holder of stock item data; callers set every public field directly after the empty
 * constructor.
 */
package gim.androidv2.businessentities;

public class MagatzemBE {

    public int id;
    public int idalmacen;
    public int stock;
    public String ref;
    public int localiza;
    public String descrip;
    public String premed;
    public String refpro0;
    public String refpro1;
    public String refpro2;
    public int tiporec;

    public MagatzemBE(){

    }
}
