/*
 * Link row tying id_centro to id_contrato_fact, with an integer defecto marker.
 */
package gim.androidv2.businessentities;

public class CentroContratoFactBE
{
    public int id;
    public int id_centro;
    public int id_contrato_fact;
    public int defecto;
}
