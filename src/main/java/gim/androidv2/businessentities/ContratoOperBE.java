package gim.androidv2.businessentities;

/**
 * Tabla donde vinculamos un contrato, operario y un tipo
 * **/
public class ContratoOperBE {
    /**
     * All four values, including tipo, are plain ints.
     */
    public int id;
    public int contrato;
    public int operario;
    public int tipo;
}
