/*
 * Mutable record with public int and String fields and no logic; every field starts at its Java
 * default (0 or null) until a caller fills it.
 */
package gim.androidv2.business_logic;

public class ConsultaBL {
    public int rowId;
    public int id;
    public int nmanten;
    public String nmantenTxt;
    public String descrip;
    public String data;
    public String matric;
    public String minIni;
    public String contrato;
    public String operario;
    public String dni;
    public String tipo;
    public String numClienteOT;
    public int aviso;
    public String codigoESM;
    public String denom;
}
