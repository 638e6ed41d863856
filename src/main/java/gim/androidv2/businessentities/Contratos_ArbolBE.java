/*
 * Plain public-field record holding three integers: idcontrato, idarbol and tipoarbol.
 */
package gim.androidv2.businessentities;

public class Contratos_ArbolBE {
    public int idcontrato;
    public int idarbol;
    public int tipoarbol;

}
