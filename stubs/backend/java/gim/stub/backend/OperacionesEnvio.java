// Stand-in for the app's SOAP back end: the operations of save, close, send, stop, transfer, print, e-mail and sign OTs (issue 14).
package gim.stub.backend;

import java.sql.SQLException;
import java.util.Map;

final class OperacionesEnvio {
    private OperacionesEnvio() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "assignCenterMaintenanceAndroid": return asignarOt(datos, p);
            default: return null;
        }
    }

    /** Records every parameter of the call in srv_registro. */
    private static void registrar(Datos datos, Peticion p) throws SQLException {
        String fecha = Operaciones.ahora();
        for (Map.Entry<String, String> e : p.parametros.entrySet()) {
            datos.actualiza("INSERT INTO srv_registro (FECHA, OPERACION, PARAMETRO, VALOR) VALUES (?, ?, ?, ?)",
                    fecha, p.operacion, e.getKey(), e.getValue());
        }
    }

    /**
     * Gives the OT to another worker (TipoTrabajo 1: WorkerId = worker) or to an outside company
     * (2: WorkerId = company, the OT leaves the workers' lists); rechazar = 1 hands it back unassigned.
     * [0] "" = done, "CODEE" = the worker cannot take it, other text = error.
     */
    private static Nodo asignarOt(Datos datos, Peticion p) throws SQLException {
        registrar(datos, p);
        Nodo r = Operaciones.respuesta(p);
        String resultado = p.operacion + "Result";
        Map<String, Object> ot = datos.fila("SELECT * FROM MANTEN WHERE ID = ?", p.entero("idmanten", 0));
        if (ot == null) return r.add(resultado, "La OT no existe en el servidor");
        if (Operaciones.entero(ot.get("TANCAT")) == 1) return r.add(resultado, "La OT " + ot.get("NMANTEN") + " está cerrada");
        int destino = p.entero("WorkerId", 0);
        if (p.entero("rechazar", 0) == 1) {
            datos.actualiza("UPDATE MANTEN SET OPERARIO_PDA = 0, NOMBREOPERARIO = NULL, SRV_REASIGNAR = 0 WHERE ID = ?", ot.get("ID"));
        } else if (p.entero("TipoTrabajo", 1) == 2) {
            if (!datos.existeTabla("empresa") || datos.fila("SELECT * FROM empresa WHERE OPERARIO = ?", destino) == null) return r.add(resultado, "CODEE");
            datos.actualiza("UPDATE MANTEN SET OPERARIO_PDA = 0, NOMBREOPERARIO = NULL, ID_CONTRATISTA = ?, SRV_REASIGNAR = 0 WHERE ID = ?",
                    destino, ot.get("ID"));
        } else {
            Map<String, Object> operario = datos.fila("SELECT * FROM operaris WHERE OPERARIO = ? AND IFNULL(SRV_BAJA, 0) = 0", destino);
            if (operario == null) return r.add(resultado, "CODEE");
            datos.actualiza("UPDATE MANTEN SET OPERARIO_PDA = ?, NOMBREOPERARIO = ?, SRV_REASIGNAR = 0 WHERE ID = ?",
                    destino, operario.get("NOMBRE"), ot.get("ID"));
        }
        return r.add(resultado, null);
    }
}
