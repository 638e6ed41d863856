/*
 * Plain holder of ids, text, sequence, level and contract, all set by callers.
 */
package gim.androidv2.businessentities;

public class LocalizaMaqBE {
    public int id;
    public int id_orig;
    public String texto;
    public String secuen;
    public int nivel;
    public int contrato;

    public LocalizaMaqBE() {

    }
}
