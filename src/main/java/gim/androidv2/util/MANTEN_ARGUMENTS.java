package gim.androidv2.util;

/**
 * Claves de los extras que se pasan entre pantallas al abrir una OT, su ESM o su centro.
 */
public final class MANTEN_ARGUMENTS {

    /** Id de la OT en el servidor (int). */
    public static final String ARG_MANTEN_ID = "ARG_MANTEN_ID";
    /** Id local (_id) de la OT (int). */
    public static final String ARG_MANTEN_ROWID = "ARG_MANTEN_ROWID";
    /** Id del ESM (int). */
    public static final String ARG_MAQUINA_ID = "ARG_MAQUINA_ID";
    /** Id del centro de trabajo (String). */
    public static final String ARG_CONTRATO_ID = "ARG_CONTRATO_ID";

    private MANTEN_ARGUMENTS() {
    }
}
