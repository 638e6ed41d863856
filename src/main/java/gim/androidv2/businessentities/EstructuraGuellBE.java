package gim.androidv2.businessentities;

/**
 * Elemento de un desplegable: identificador y texto. El texto es lo que muestra el adaptador
 * (toString), y el identificador lo que se guarda al seleccionarlo.
 */
public class EstructuraGuellBE {

    private final int id;
    private final String texto;

    public EstructuraGuellBE(int id, String texto) {
        this.id = id;
        this.texto = texto;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return texto;
    }
}
