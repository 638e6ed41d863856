// Stand-in for the app's SOAP back end: the operations of correctives and notices.
// createNewMaintenance, createNotificationAndroid, CreateMaintenanceFromNotificationAndroid2 and
// rejectNotice are in Operaciones.java.
package gim.stub.backend;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class OperacionesAvisos {
    private OperacionesAvisos() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "createTaskMaintenancesAndroid": return createTaskMaintenances(datos, p);
            case "GetHowManyOpenMaintenancesByUser": return openMaintenancesByUser(datos, p);
            default: return null;
        }
    }

    /**
     * A corrective OT of the worker from a task (gamasav) on an asset. From a notice, the notice
     * counts as turned into an OT; from a checklist item, the OT keeps where it came from.
     * Reply: [0] message (empty = OK), [1] the new OT id.
     */
    private static Nodo createTaskMaintenances(Datos datos, Peticion p) throws SQLException {
        registrar(datos, p);
        Nodo r = Operaciones.respuesta(p);
        Map<String, Object> tarea = datos.fila("SELECT * FROM gamasav WHERE ID = ?", p.entero("idTareaCorrectiva", 0));
        Map<String, Object> maquina = datos.fila("SELECT m.*, a.CONTRATO AS CONTRATO_ARBOL FROM maquina m"
                + " LEFT JOIN arbol32 a ON a.ID = m.ID_ARBOL32 WHERE m.ID = ?", String.valueOf(p.entero("idMaq", 0)));
        if (tarea == null || maquina == null) {
            return r.add(p.operacion + "Result", tarea == null ? "La tarea no existe" : "El equipo no existe").add("idManten", 0);
        }
        int idAviso = p.entero("IdAviso", 0);
        if (idAviso > 0 && datos.actualiza("UPDATE AVISOS SET SRV_ESTADO = 1 WHERE ID = ? AND IFNULL(SRV_ESTADO, 0) = 0",
                idAviso) == 0) {
            return r.add(p.operacion + "Result", "El aviso no existe o ya está tratado").add("idManten", 0);
        }
        String descripcion = p.texto("descripTareaCorrectiva").trim();
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        long id = datos.nuevoId("MANTEN", "ID");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", id);
        m.put("NMANTEN", datos.nuevoId("MANTEN", "NMANTEN"));
        m.put("TIPO", 5);
        m.put("TANCAT", 0);
        m.put("OPERARIO_PDA", p.entero("WorkerId", 0));
        m.put("TAREA", tarea.get("ID"));
        m.put("DESCRIP", descripcion.isEmpty() ? tarea.get("DENOM") : descripcion);
        m.put("DESCRIPCIO_TREBALLS", tarea.get("DESCRIP"));
        m.put("DNI", maquina.get("DNI"));
        m.put("DENOM", maquina.get("DESCRIP"));
        m.put("MATRIC", maquina.get("MATRIC"));
        m.put("ID_MAQ", maquina.get("ID"));
        m.put("ID_ARBOL32", maquina.get("ID_ARBOL32"));
        m.put("UBICACION", maquina.get("TXTACUM"));
        m.put("CONTRATO", maquina.get("CONTRATO_ARBOL"));
        m.put("DATA", hoy);
        m.put("DATE_SIG", hoy);
        if (idAviso > 0) {
            m.put("ID_AVISO", idAviso);
            m.put("AVISO", 1);
        }
        if (p.entero("idCheckm", 0) > 0) {
            m.put("ID_CHECK_PROVIENE", p.entero("idCheckm", 0));
            m.put("ID_PROVIENE", p.entero("checkmIdMantenId", 0));
            m.put("OBSERVACIONS", p.texto("checkmObserv"));
        }
        datos.insertar("MANTEN", m);
        return r.add(p.operacion + "Result", null).add("idManten", id);
    }

    /** [0] the number of open OTs assigned to the user's worker. */
    private static Nodo openMaintenancesByUser(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> n = datos.fila("SELECT COUNT(*) AS N FROM MANTEN WHERE IFNULL(TANCAT, 0) <> 1"
                + " AND OPERARIO_PDA = (SELECT OPERARIO FROM srv_usuario WHERE ID = ?)", p.entero("userId", 0));
        return Operaciones.respuesta(p).add(p.operacion + "Result", n.get("N"));
    }

    /** Keeps every parameter of a call that changes data in srv_registro. */
    private static void registrar(Datos datos, Peticion p) throws SQLException {
        String fecha = Operaciones.ahora();
        for (Map.Entry<String, String> e : p.parametros.entrySet()) {
            datos.actualiza("INSERT INTO srv_registro (FECHA, OPERACION, PARAMETRO, VALOR) VALUES (?, ?, ?, ?)",
                    fecha, p.operacion, e.getKey(), e.getValue());
        }
    }
}
