/*
 * Id-and-text holder whose toString returns only texto, for rendering as text.
 */
package gim.androidv2.businessentities;

public class Almacenes_FvBE {
    public int id;
    public String texto;

    @Override
    public String toString()
    {
        return texto;
    }
}
