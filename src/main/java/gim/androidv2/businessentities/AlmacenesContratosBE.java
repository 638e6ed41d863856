/*
 * Link row joining an almacen id to a contrato id, with its own id.
 */
package gim.androidv2.businessentities;

public class AlmacenesContratosBE
{
    public int id;
    public int almacen;
    public int contrato;
}
