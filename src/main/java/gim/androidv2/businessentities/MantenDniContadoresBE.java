/*
 * Plain holder whose upper-case public fields callers fill after the empty constructor; MODIFICADO
 * is stored as an int.
 */
package gim.androidv2.businessentities;

public class MantenDniContadoresBE {
    public String ID_MANTEN;
    public String DNI;
    public int NMANTEN;
    public int ID_CONTMAQ;
    public int ID_MANTEN_ORIGEN;
    public int ID_CONTADOR;
    public String CONTADOR;
    public int VALOR_ANT;
    public int VALOR_DES;
    public String FECHA;
    public int MODIFICADO;

    public MantenDniContadoresBE (){


    }
}
