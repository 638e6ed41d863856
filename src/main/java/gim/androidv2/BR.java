/*
 * Holds one distinct int id per bindable variable: _all is 0, and the other names are numbered 1
 * to 19 in alphabetical order.
 */
package gim.androidv2;

/**
 * A class which provides resource IDs of all variables in the data binding library.
 */
public class BR {
    /**
     * In the data binding library, id 0 signals that every bindable property changed, not one
     * named variable.
     */
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int contratos = 2;
    public static final int emailBlockchain = 3;
    public static final int id = 4;
    public static final int id_motivo_fichaje = 5;
    public static final int id_ubicacion = 6;
    public static final int manten = 7;
    public static final int maquina = 8;
    public static final int name = 9;
    public static final int phone = 10;
    public static final int regex = 11;
    public static final int signee = 12;
    public static final int smsCode = 13;
    public static final int texto = 14;
    public static final int ubicacion = 15;
    public static final int userName = 16;
    public static final int valoresGenerales = 17;
    public static final int view = 18;
    public static final int viewModel = 19;
}
