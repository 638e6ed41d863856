package gim.androidv2.businessentities;

/**
 * Estado de calidad del ESM (tabla ESTADO_ESM_CALIDAD).
 */
public class EstadoEsmCalidadBE {
    public int id;
    public String texto;

    public int getId() {
        return id;
    }

    public String getTexto() {
        return texto;
    }
}
