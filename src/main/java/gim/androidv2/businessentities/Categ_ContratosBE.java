/*
 * Three-integer link row of categ, contrato and tipocateg, with no id of its own.
 */
package gim.androidv2.businessentities;

public class Categ_ContratosBE {
    public int categ;
    public int contrato;
    public int tipocateg;
}
