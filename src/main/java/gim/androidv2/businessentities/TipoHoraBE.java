package gim.androidv2.businessentities;

/**
 * Tipo de hora (o tarifa) de un desplegable de mano de obra: identificador y texto mostrado.
 */
public class TipoHoraBE extends EstructuraGuellBE {

    public TipoHoraBE(int id, String texto) {
        super(id, texto);
    }
}
