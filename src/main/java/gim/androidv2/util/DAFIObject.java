package gim.androidv2.util;

/**
 * Datos DAFI de la sesión. PERIODO_CIERRE es el día del mes en que se cierra el periodo de
 * facturación; lo obtiene AsyncTaskLogin (WS getPeriodoCierre) al iniciar sesión ACCIONA/EROM y lo
 * usan las validaciones de fechas de los trabajos.
 */
public class DAFIObject {

    /** Día del mes de cierre del periodo. 0 hasta que se obtiene del servidor. */
    public static int PERIODO_CIERRE = 0;

    private DAFIObject() {
    }
}
