// Stand-in for the app's SOAP back end: the operations of OT lists and OTs held on the server.
// OTs held on the server (MANTEN): without worker (OPERARIO_PDA 0, SRV_GRUPO 0), offered to a
// group (OPERARIO_PDA 0, SRV_GRUPO = group) and offered to a worker for reassignment
// (SRV_REASIGNAR = worker). Every change of assignment is kept in srv_asignacion.
package gim.stub.backend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OperacionesConsulta {
    private OperacionesConsulta() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "downloadCenterMaintenances": return downloadCenterMaintenances(datos, p);
            case "assignCenterMaintenanceAndroid": return assignCenterMaintenance(datos, p);
            case "unassignWO": return unassignWO(datos, p);
            case "getDatosSolicitud": return datosAviso(datos, p, CAMPOS_SOLICITUD);
            case "getDatosSolicitante": return datosAviso(datos, p, CAMPOS_SOLICITANTE);
            default: return null;
        }
    }

    /** Columns of the app's manten_consulta, taken from the OT and its master data. */
    private static final String SELECT_CONSULTA = "SELECT m.ID, m.DENOM AS DESCRIP, m.DNI, m.MATRIC,"
            + " m.DESCRIP AS DENOM, m.NMANTEN, f.TEXTO AS PRIORIDAD_TEXTO, m.TIPO, IFNULL(m.OPERARIO_PDA, 0) AS OPERARIO_PDA,"
            + " c.DESCRIP AS CONTRATO_CONTRATO, m.DATA, m.HORA_SOL, m.TIPUS, st.TEXTO AS ESTADO_ESM,"
            + " i.TEXTO AS INTERV_TXTACUM, fa.TEXTO AS FALLOS_TXTACUM, IFNULL(a.TXTACUM, m.UBICACION) AS ARBOLTXT,"
            + " av.MATRICTXT AS AVISOS_MATRICTXT, e.TEXTO AS ESTADOOT, m.OBSERVACIONS, IFNULL(av.NUMERO, 0) AS AVISO,"
            + " m.DESCRIPCIO_TREBALLS, m.CONTRATO AS CONTRATO_ID, o.NOMBRE, t.SECUEN AS TIPOCOMP32_SECUEN,"
            // Place of the OT as the app reads it: 0 free, 4 offered to a group, 1 held by a worker.
            + " CASE WHEN IFNULL(m.OPERARIO_PDA, 0) <> 0 THEN '1' WHEN IFNULL(m.SRV_GRUPO, 0) <> 0 THEN '4' ELSE '0' END AS UBICACION_PDA,"
            + " IFNULL(m.OCAS, 0) AS OCAS, IFNULL(m.ID_AVISO, 0) AS ID_AVISO, m.NUM_CLIENTE_OT,"
            + " av.USUARIO_GENERADOR, m.NMANTEN_TXT"
            + " FROM MANTEN m LEFT JOIN fprior f ON f.ID = m.PRIORIDAD LEFT JOIN contratos c ON c.ID = m.CONTRATO"
            + " LEFT JOIN maquina q ON q.DNI = m.DNI LEFT JOIN fstplant st ON st._id = q.ESTADO"
            + " LEFT JOIN tipocomp32 t ON t.ID = q.TIPOCOMP LEFT JOIN interv i ON i.ID = m.INTERV"
            + " LEFT JOIN fallos fa ON fa.ID = m.FALLO LEFT JOIN arbol32 a ON a.ID = m.ID_ARBOL32"
            + " LEFT JOIN AVISOS av ON av.ID = m.ID_AVISO LEFT JOIN estado_ot e ON e._id = m.ID_ESTADO_OT"
            + " LEFT JOIN operaris o ON o.OPERARIO = m.OPERARIO_PDA";

    /**
     * The OTs of the mode (centerMode 0 without worker, 1 offered to the worker's group, 2 offered
     * to a worker for reassignment) that pass jsonFilter, as table manten_consulta. OTs the worker
     * rejected are left out.
     */
    private static Nodo downloadCenterMaintenances(Datos datos, Peticion p) throws SQLException {
        int operario = p.entero("workerId", 0);
        Map<String, String> filtro = json(p.texto("jsonFilter"));
        StringBuilder where = new StringBuilder(" WHERE IFNULL(m.TANCAT, 0) <> 1"
                + " AND m.ID NOT IN (SELECT ID_MANTEN FROM srv_rechazo WHERE OPERARIO = ?)");
        List<Object> args = new ArrayList<>(List.of(operario));
        switch (p.entero("centerMode", 0)) {
            case 1:
                Map<String, Object> o = datos.fila("SELECT SRV_GRUPO FROM operaris WHERE OPERARIO = ?", operario);
                where.append(" AND IFNULL(m.OPERARIO_PDA, 0) = 0 AND m.SRV_GRUPO = ?");
                args.add(o == null ? -1 : Operaciones.entero(o.get("SRV_GRUPO")));
                break;
            case 2:
                where.append(" AND m.SRV_REASIGNAR = ?");
                args.add(entero(filtro.get("workerId"), operario));
                break;
            default:
                where.append(" AND IFNULL(m.OPERARIO_PDA, 0) = 0 AND IFNULL(m.SRV_GRUPO, 0) = ?");
                args.add(entero(filtro.get("groupId"), 0));
        }
        switch (entero(filtro.get("maintenanceType"), 0)) {
            case 2: where.append(" AND m.TIPO IN ").append(Operaciones.PREVENTIVOS); break;
            case 5: where.append(" AND m.TIPO IN ").append(Operaciones.CORRECTIVOS); break;
            case 8: where.append(" AND m.TIPO IN ").append(Operaciones.CONDUCTIVOS); break;
            default: break;
        }
        if (filtro.containsKey("startDate") && filtro.containsKey("endDate")) {
            where.append(" AND ").append(aaaammdd("m.DATA")).append(" BETWEEN ? AND ?");
            args.add(aaaammddValor(filtro.get("startDate")));
            args.add(aaaammddValor(filtro.get("endDate")));
        }
        if (filtro.containsKey("assetDni")) {
            where.append(" AND m.DNI LIKE ?");
            args.add(filtro.get("assetDni"));
        }
        StringBuilder esquema = new StringBuilder();
        StringBuilder filas = new StringBuilder();
        datos.tablaDataSet(esquema, filas, "manten_consulta", SELECT_CONSULTA + where + " ORDER BY m.ID", args.toArray());
        return Operaciones.respuesta(p).add(Nodo.xml(p.operacion + "Result", Datos.dataSet(esquema, filas)));
    }

    /**
     * Gives the OT to the worker, contractor or producer in WorkerId (TipoTrabajo 1, 2, 3), or
     * records that the user rejects it (rechazar 1). [0] empty = done, else the reason.
     */
    private static Nodo assignCenterMaintenance(Datos datos, Peticion p) throws SQLException {
        int idManten = p.entero("idmanten", 0);
        int operario = p.entero("operario", 0);
        int destino = p.entero("WorkerId", 0);
        int tipoTrabajo = p.entero("TipoTrabajo", 0);
        Map<String, Object> ot = datos.fila("SELECT * FROM MANTEN WHERE ID = ? AND IFNULL(TANCAT, 0) <> 1", idManten);
        String error = null;
        if (ot == null) {
            error = "La OT no existe o está cerrada";
        } else if (p.entero("rechazar", 0) == 1) {
            datos.actualiza("INSERT INTO srv_rechazo (FECHA, ID_MANTEN, OPERARIO) VALUES (?, ?, ?)",
                    Operaciones.ahora(), idManten, operario);
            // An offer to this worker ends with the rejection.
            datos.actualiza("UPDATE MANTEN SET SRV_REASIGNAR = 0 WHERE ID = ? AND SRV_REASIGNAR = ?", idManten, operario);
        } else {
            String nombre = nombreDestino(datos, destino, tipoTrabajo);
            int actual = Operaciones.entero(ot.get("OPERARIO_PDA"));
            if (nombre == null) {
                error = "No existe el destinatario " + destino;
            } else if (actual != 0 && actual != operario && destino == operario
                    && Operaciones.entero(ot.get("SRV_REASIGNAR")) != operario) {
                error = "La OT ya está asignada a " + ot.get("NOMBREOPERARIO");
            } else {
                datos.actualiza("UPDATE MANTEN SET OPERARIO_PDA = ?, NOMBREOPERARIO = ?, SRV_GRUPO = 0, SRV_REASIGNAR = 0"
                        + " WHERE ID = ?", destino, nombre, idManten);
            }
        }
        if (error == null) registrar(datos, p, idManten, p.entero("rechazar", 0) == 1 ? "RECHAZAR" : "ASIGNAR", destino, tipoTrabajo);
        return Operaciones.respuesta(p).add(p.operacion + "Result", error);
    }

    /** Name of the one who receives the OT: worker (1), contractor (2) or producer (3); null if unknown. */
    private static String nombreDestino(Datos datos, int id, int tipoTrabajo) throws SQLException {
        String tabla = tipoTrabajo == 2 ? "empresa" : tipoTrabajo == 3 ? "operemp" : "operaris";
        Map<String, Object> f = datos.fila("SELECT NOMBRE FROM " + tabla + " WHERE OPERARIO = ?", id);
        return f == null ? null : String.valueOf(f.get("NOMBRE"));
    }

    /** Takes the OT from its worker: it goes back to the OTs without worker. [0] empty = done. */
    private static Nodo unassignWO(Datos datos, Peticion p) throws SQLException {
        int idManten = p.entero("idmanten", 0);
        int filas = datos.actualiza("UPDATE MANTEN SET OPERARIO_PDA = 0, NOMBREOPERARIO = NULL, SRV_REASIGNAR = 0"
                + " WHERE ID = ? AND IFNULL(TANCAT, 0) <> 1", idManten);
        if (filas > 0) registrar(datos, p, idManten, "DESASIGNAR", 0, 0);
        return Operaciones.respuesta(p).add(p.operacion + "Result", filas > 0 ? null : "La OT no existe o está cerrada");
    }

    private static void registrar(Datos datos, Peticion p, int idManten, String operacion, int destino, int tipoTrabajo)
            throws SQLException {
        datos.actualiza("INSERT INTO srv_asignacion (FECHA, ID_MANTEN, OPERACION, USUARIO, OPERARIO, DESTINO, TIPO_TRABAJO)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", Operaciones.ahora(), idManten, operacion,
                p.entero(p.parametros.containsKey("usuarioId") ? "usuarioId" : "userid", 0), p.entero("operario", 0),
                destino, tipoTrabajo);
    }

    /** Label and column of the notice data: the request, and who asked for it. */
    private static final String[][] CAMPOS_SOLICITUD = {
            {"Número de aviso", "NUMERO"}, {"Fecha", "FECHA"}, {"Descripción", "DESCRIP"},
            {"Identificación", "IDENTIFTXT"}, {"Ubicación", "UBICACION"}, {"Prioridad", "PRIORIDAD"},
            {"Observaciones", "OBSERV"}};
    private static final String[][] CAMPOS_SOLICITANTE = {
            {"Solicitante", "USUARIO_GENERADOR"}, {"Teléfono", "TELEFONO_USUARIO"}, {"Email", "EMAIL_USUARIO"},
            {"Cliente", "CLIENTE"}};

    /** [0] one element a field (Label, Value) of notice avisoId; no child when there is no such notice. */
    private static Nodo datosAviso(Datos datos, Peticion p, String[][] campos) throws SQLException {
        Map<String, Object> aviso = datos.fila("SELECT a.*, f.TEXTO AS PRIORIDAD FROM AVISOS a"
                + " LEFT JOIN fprior f ON f.ID = a.PRIORIDAD_ID WHERE a.ID = ?", p.entero("avisoId", 0));
        Nodo r = Operaciones.respuesta(p);
        if (aviso == null) return r;
        Nodo lista = Nodo.lista(p.operacion + "Result");
        for (String[] c : campos) {
            Object v = aviso.get(c[1]);
            if ("FECHA".equals(c[1]) && v != null) {
                int min = Operaciones.entero(aviso.get("MINUTOS"));
                v = v + String.format(" %02d:%02d", min / 60, min % 60);
            }
            lista.add(Nodo.lista("Campo").add("Label", c[0]).add("Value", v));
        }
        return r.add(lista);
    }

    // ---------------------------------------------------------------- helpers

    private static final Pattern PAR_JSON = Pattern.compile(
            "\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    /** The members of a flat JSON object as text (the app's jsonFilter). */
    static Map<String, String> json(String texto) {
        Map<String, String> m = new TreeMap<>();
        Matcher mt = PAR_JSON.matcher(texto);
        while (mt.find()) {
            String v = mt.group(2) != null ? mt.group(2).replaceAll("\\\\(.)", "$1") : mt.group(3);
            if (!"null".equals(v)) m.put(mt.group(1), v);
        }
        return m;
    }

    private static int entero(String v, int porDefecto) {
        int n = v == null ? 0 : Operaciones.entero(v);
        return n > 0 ? n : porDefecto;
    }

    /** SQL giving yyyyMMdd from a dd/MM/yyyy column, so dates compare in order. */
    private static String aaaammdd(String columna) {
        return "(substr(" + columna + ", 7, 4) || substr(" + columna + ", 4, 2) || substr(" + columna + ", 1, 2))";
    }

    private static String aaaammddValor(String ddmmaaaa) {
        String s = ddmmaaaa.trim();
        return s.length() == 10 ? s.substring(6, 10) + s.substring(3, 5) + s.substring(0, 2) : s;
    }
}
