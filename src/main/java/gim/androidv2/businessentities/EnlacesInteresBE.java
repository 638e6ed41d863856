package gim.androidv2.businessentities;

/**
 * Enlace de interés (tabla ENLACES_INTERES): texto mostrado y fichero enlazado.
 */
public class EnlacesInteresBE {
    public int id;
    public String texto;
    public String fichero;

    public int getId() {
        return id;
    }

    public String getTexto() {
        return texto;
    }

    public String getfFichero() {
        return fichero;
    }
}
