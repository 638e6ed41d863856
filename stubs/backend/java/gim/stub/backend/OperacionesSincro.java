// Stand-in for the app's SOAP back end: the operations of menu and synchronisation.
// getSCS: the symptom catalogue (srv_sintoma) that ActMenu's symptom reload writes to SOLUCION_OT.
// returnWOToAndroid: the OTs a worker hands back untouched (bulk send) lose their worker.
package gim.stub.backend;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class OperacionesSincro {
    /** Row fields as WSManager.Retrievesolucion_ot_FVFromSoap reads them, by position. */
    static final String[] POSICIONES_SINTOMA = {"ID", "TEXTO", "ID_ORIG", "TIPOCOMP"};

    private OperacionesSincro() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "getSCS": return getSCS(datos, p);
            case "returnWOToAndroid": return returnWOToAndroid(datos, p);
            default: return null;
        }
    }

    /** [0] message (empty = OK), [1] the catalogue rows. The app only asks with llamada 0 (all). */
    private static Nodo getSCS(Datos datos, Peticion p) throws SQLException {
        List<Map<String, Object>> filas = datos.consulta("SELECT * FROM srv_sintoma ORDER BY ID");
        return Operaciones.respuesta(p).add(p.operacion + "Result", null)
                .add(Operaciones.filasPosicion("sintomas", "SOLUCION_OT", POSICIONES_SINTOMA, filas));
    }

    /**
     * The listed OTs that are still open and assigned to the user's worker go back to the pool
     * (no worker), so the next download no longer brings them; the call is kept in srv_registro.
     */
    private static Nodo returnWOToAndroid(Datos datos, Peticion p) throws SQLException {
        List<String> ids = p.lista("MaintenanceIDList");
        Map<String, Object> usuario = datos.fila("SELECT OPERARIO FROM srv_usuario WHERE ID = ?", p.entero("UserID", 0));
        int operario = usuario == null ? 0 : Operaciones.entero(usuario.get("OPERARIO"));
        for (String id : ids) {
            datos.actualiza("UPDATE MANTEN SET OPERARIO_PDA = 0 WHERE ID = ? AND OPERARIO_PDA = ? AND IFNULL(TANCAT, 0) <> 1",
                    Operaciones.entero(id), operario);
        }
        String fecha = Operaciones.ahora();
        datos.actualiza("INSERT INTO srv_registro (FECHA, OPERACION, PARAMETRO, VALOR) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                fecha, p.operacion, "MaintenanceIDList", String.join(",", ids),
                fecha, p.operacion, "UserID", p.texto("UserID"));
        return Operaciones.respuesta(p);
    }
}
