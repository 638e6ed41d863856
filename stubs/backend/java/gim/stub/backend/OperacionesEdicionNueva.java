// Stand-in for the app's SOAP back end: the operations of the new OT editor screens that
// the legacy editor's file doesn't answer: the average time of a symptom/cause/solution.
package gim.stub.backend;

import java.sql.SQLException;
import java.util.Map;

final class OperacionesEdicionNueva {
    private OperacionesEdicionNueva() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "getSelectedSCSAverageTime": return tiempoMedioScs(datos, p);
            default: return null;
        }
    }

    /** New style: [0] "true", [1] average hours; or [0] "false", [2] the message. */
    private static Nodo tiempoMedioScs(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> t = datos.fila("SELECT HORAS FROM srv_scs_tiempo WHERE ID_SCS = ?", p.entero("scsId", 0));
        Nodo r = Operaciones.respuesta(p);
        if (t == null) return r.add(p.operacion + "Result", false).add("averageTime", null).add("errorMssg", "Sin tiempo medio");
        return r.add(p.operacion + "Result", true).add("averageTime", t.get("HORAS")).add("errorMssg", null);
    }
}
