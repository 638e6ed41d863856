package gim.androidv2.businessentities;

/**
 * Estado de instalación, inicial o final (tablas EST_INI_INST y EST_FIN_INST).
 */
public class EstadoInstalacionBE {
    public int id;
    public String texto;

    public int getId() {
        return id;
    }

    public String getTexto() {
        return texto;
    }
}
