// Stand-in for the app's SOAP back end: the operations of the legacy OT editor sections.
package gim.stub.backend;

import static gim.stub.backend.Operaciones.entero;
import static gim.stub.backend.Operaciones.filasPosicion;
import static gim.stub.backend.Operaciones.respuesta;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class OperacionesEdicionLegacy {
    private OperacionesEdicionLegacy() {
    }

    /** HistoryESMBE positions (11-14 are not read). */
    private static final String[] POSICIONES_HISTORIA = (
            "ID NMANTEN DATE_SIG HORA_SOL DENOM ID_MAQ ESTADO_OT DESCRIP INTERV_TXT FALLOS_TXT TIPO - - - - NMANTEN_TXT").split(" ");
    /** MantenConsultaBE positions (WSManager.RetrieveMantenConsultaFromSoap). */
    private static final String[] POSICIONES_CONSULTA = (
            "ID DESCRIP DNI MATRIC DENOM NMANTEN PRIORIDAD_TXT TIPO OPERARIO_PDA CONTRATO_TXT DATA HORA_SOL TIPUS ESTADO_ESM "
            + "INTERV_TXT FALLOS_TXT ARBOL_TXT MATRIC_AVISO ESTADO_OT OBSERVACIONS AVISO DESCRIPCIO_TREBALLS CONTRATO "
            + "NOMBREOPERARIO TIPOCOMP_SECUEN UBICACION_PDA OCAS ID_AVISO NMANTEN_TXT").split(" ");
    /** Dattec_MaqBE positions. */
    private static final String[] POSICIONES_DATTEC = "ID_DATTEC ID_MAQ DATONUM DATO DATOBOOL DATOFECHA".split(" ");
    /** DocumentoAdjuntoOfflineBE positions. */
    private static final String[] POSICIONES_DOCUMENTO = (
            "URL NOMBRE VARIABLE TITULO ID_MANTEN ID_AVISO ID_CHECKM ID_MAQ ID_SINIESTRO ID_CLASS CLASS_TXT VALIDADO").split(" ");

    /** An OT with the texts of its state, intervention, failure, priority, contract and asset. */
    private static final String OT_CON_TEXTOS = "SELECT m.*, e.TEXTO AS ESTADO_OT, i.TEXTO AS INTERV_TXT, f.TEXTO AS FALLOS_TXT,"
            + " p.TEXTO AS PRIORIDAD_TXT, c.DESCRIP AS CONTRATO_TXT, a.TXTACUM AS ARBOL_TXT, q.ESTADO AS ESTADO_ESM"
            + " FROM MANTEN m LEFT JOIN estado_ot e ON e._id = m.ID_ESTADO_OT LEFT JOIN interv i ON i.ID = m.INTERV"
            + " LEFT JOIN fallos f ON f.ID = m.FALLO LEFT JOIN fprior p ON p.ID = m.PRIORIDAD"
            + " LEFT JOIN contratos c ON c.ID = m.CONTRATO LEFT JOIN arbol32 a ON a.ID = m.ID_ARBOL32"
            + " LEFT JOIN maquina q ON q.ID = m.ID_MAQ ";

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "sendEstadoESM": return sendEstadoESM(datos, p);
            case "getHistory": return getHistory(datos, p);
            case "getCenterMaintenancesAndroid": return getCenterMaintenancesAndroid(datos, p);
            case "getDattecMaq": return getDattecMaq(datos, p);
            case "getClientData": return getClientData(datos, p);
            case "saveClientData": return guardarObservaciones(datos, p, "SRV_OBSERV_CLIENTE");
            case "getDataCenter": return getDataCenter(datos, p);
            case "saveCenterData": return guardarObservaciones(datos, p, "SRV_OBSERV_CENTRO");
            case "getURLDOC": return getURLDOC(datos, p);
            case "getInstrucciones": return getInstrucciones(datos, p);
            case "addMaintenanceHistory": return addMaintenanceHistory(datos, p);
            default: return null;
        }
    }

    /** The asset state chosen in the OT: kept on the OT (PLANTA) and on its asset. */
    private static Nodo sendEstadoESM(Datos datos, Peticion p) throws SQLException {
        int idManten = p.entero("idmanten", 0);
        int estado = p.entero("idEstadoESM", 0);
        Map<String, Object> ot = datos.fila("SELECT ID_MAQ FROM MANTEN WHERE ID = ?", idManten);
        boolean ok = ot != null && datos.fila("SELECT _id FROM fstplant WHERE _id = ?", estado) != null;
        if (ok) {
            datos.actualiza("UPDATE MANTEN SET PLANTA = ? WHERE ID = ?", estado, idManten);
            datos.actualiza("UPDATE maquina SET ESTADO = ? WHERE ID = ?", estado, String.valueOf(ot.get("ID_MAQ")));
        }
        return respuesta(p).add(p.operacion + "Result", ok).add("errorMssg", ok ? null : "OT o estado desconocido");
    }

    /** The other OTs of the asset whose date falls in [fecha_ini, fecha_fin] (dd/MM/yyyy, either may be empty). */
    private static Nodo getHistory(Datos datos, Peticion p) throws SQLException {
        StringBuilder sql = new StringBuilder(OT_CON_TEXTOS).append("WHERE m.ID_MAQ = ? AND m.ID <> ?");
        List<Object> args = new java.util.ArrayList<>(List.of(p.entero("idMaq", 0), p.entero("idMantenNoMostrar", 0)));
        String fecha = "substr(m.DATE_SIG,7,4)||substr(m.DATE_SIG,4,2)||substr(m.DATE_SIG,1,2)";
        if (!p.texto("fecha_ini").trim().isEmpty()) {
            sql.append(" AND ").append(fecha).append(" >= ?");
            args.add(aaaammdd(p.texto("fecha_ini")));
        }
        if (!p.texto("fecha_fin").trim().isEmpty()) {
            sql.append(" AND ").append(fecha).append(" <= ?");
            args.add(aaaammdd(p.texto("fecha_fin")));
        }
        sql.append(" ORDER BY ").append(fecha).append(" DESC, m.ID DESC");
        List<Map<String, Object>> filas = datos.consulta(sql.toString(), args.toArray());
        for (Map<String, Object> f : filas) f.put("HORA_SOL", hora(f.get("HORA_SOL")));
        return respuesta(p).add(filasPosicion(p.operacion + "Result", "HISTORYESM", POSICIONES_HISTORIA, filas));
    }

    /** One OT (id_manten) as the consultation rows read it; [0] empty = OK. */
    private static Nodo getCenterMaintenancesAndroid(Datos datos, Peticion p) throws SQLException {
        List<Map<String, Object>> filas = datos.consulta(OT_CON_TEXTOS + "WHERE m.ID = ?", p.entero("id_manten", 0));
        return respuesta(p).add(p.operacion + "Result", null)
                .add(filasPosicion("mantens", "MANTEN_CONSULTA", POSICIONES_CONSULTA, filas));
    }

    /** The asset's technical values as the server keeps them. */
    private static Nodo getDattecMaq(Datos datos, Peticion p) throws SQLException {
        List<Map<String, Object>> filas = datos.consulta("SELECT * FROM srv_dattec_maq WHERE ID_MAQ = ? ORDER BY ID_DATTEC",
                p.entero("idMAQ", 0));
        return respuesta(p).add(p.operacion + "Result", null)
                .add(filasPosicion("dattecMaq", "DATTEC_MAQ", POSICIONES_DATTEC, filas));
    }

    /** 13 '|'-separated values: client, centre, address 1-2, town, zip, province, phone, contacts, observations. */
    private static Nodo getClientData(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> c = centro(datos, p.entero("idCentroTrabajo", 0));
        if (c == null) return respuesta(p).add(p.operacion + "Result", "El centro de trabajo no existe").add("datosCliente", null);
        String datosCliente = unir(c.get("CLIENTE"), c.get("CENTRO"), c.get("DIRECCION"), "", c.get("POBLACIO"), "", "",
                c.get("TELEFONO"), c.get("CONTACTO"), c.get("TELEFONO"), "", "", c.get("SRV_OBSERV_CLIENTE"));
        return respuesta(p).add(p.operacion + "Result", null).add("datosCliente", datosCliente);
    }

    /** 10 '|'-separated values: client, zone, centre, address, town, zip, province, phone, link, observations. */
    private static Nodo getDataCenter(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> c = centro(datos, p.entero("idCentroTrabajo", 0));
        if (c == null) return respuesta(p).add(p.operacion + "Result", "El centro de trabajo no existe").add("datosCentro", null);
        String datosCentro = unir(c.get("CLIENTE"), c.get("ZONA"), c.get("CENTRO"), c.get("DIRECCION"), c.get("POBLACIO"), "", "",
                c.get("TELEFONO"), "", c.get("SRV_OBSERV_CENTRO"));
        return respuesta(p).add(p.operacion + "Result", null).add("datosCentro", datosCentro);
    }

    private static Map<String, Object> centro(Datos datos, int idContrato) throws SQLException {
        return datos.fila("SELECT c.*, z.TEXTO AS ZONA, cl.TEXTO AS CLIENTE FROM contratos c"
                + " LEFT JOIN clientezonacentro ce ON ce.ID = CAST(c.ID AS TEXT)"
                + " LEFT JOIN clientezonacentro z ON z.ID = ce.ORIGEN LEFT JOIN clientezonacentro cl ON cl.ID = z.ORIGEN"
                + " WHERE c.ID = ?", idContrato);
    }

    private static String unir(Object... valores) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < valores.length; i++) {
            if (i > 0) sb.append('|');
            // '|' separates the values, so it cannot stand inside one.
            if (valores[i] != null) sb.append(valores[i].toString().replace('|', '/'));
        }
        return sb.toString();
    }

    /** Stores the observations of the client or centre data; [0] "ok". */
    private static Nodo guardarObservaciones(Datos datos, Peticion p, String columna) throws SQLException {
        int filas = datos.actualiza("UPDATE contratos SET " + columna + " = ? WHERE ID = ?", p.texto("observaciones"),
                p.entero("idContrato", 0));
        return respuesta(p).add(p.operacion + "Result", filas > 0 ? "ok" : "El centro de trabajo no existe");
    }

    /** The documents of the OT (Tipo manten) or notice (Tipo aviso) and of its assets; [1] OK / NODOC. */
    private static Nodo getURLDOC(Datos datos, Peticion p) throws SQLException {
        String columna = "aviso".equals(p.texto("Tipo")) ? "ID_AVISO" : "ID_MANTEN";
        List<Map<String, Object>> filas = datos.consulta("SELECT * FROM srv_documento WHERE (" + columna + " = ? AND " + columna
                        + " <> 0) OR (ID_MAQ = ? AND ID_MAQ <> 0) OR (ID_MAQ <> 0 AND ID_MAQ IN (SELECT ID FROM maquina WHERE DNI = ?"
                        + " OR ('/' || ? || '/') LIKE ('%/' || DNI || '/%'))) ORDER BY ID",
                p.entero("IdManten", 0), p.entero("idMAQ", 0), p.texto("DNISelect"), p.texto("dnisConduc").replace(" ", ""));
        // and the files the app uploaded for the OT or the notice (uploadFile keeps either id in ID_MANTEN, TIPO 'aviso' for a notice),
        // with the text of their document class
        boolean aviso = "ID_AVISO".equals(columna);
        if (p.entero("IdManten", 0) > 0) {
            filas.addAll(datos.consulta("SELECT 'docs/' || ID_MANTEN || '/' || NOMBRE AS URL, NOMBRE, ? AS VARIABLE, DESCRIP AS TITULO,"
                    + " ID_MANTEN AS " + columna + ", ID_CLASS, (SELECT TEXTO FROM CLASE_DOCUMENTO c WHERE c.ID = srv_fichero.ID_CLASS)"
                    + " AS CLASS_TXT FROM srv_fichero WHERE ID_MANTEN = ? AND (IFNULL(TIPO, '') = 'aviso') = ?"
                    + " ORDER BY ID",
                    aviso ? "aviso" : "manten", String.valueOf(p.entero("IdManten", 0)), aviso ? 1 : 0));
        }
        OperacionesVarios.absolutas(datos, filas);
        return respuesta(p).add(filasPosicion(p.operacion + "Result", "URLDOC", POSICIONES_DOCUMENTO, filas))
                .add("Msg", filas.isEmpty() ? "NODOC" : "OK");
    }

    /** Instructions of the OT: the description of its task. [0] true, [1] error, [2] text. */
    private static Nodo getInstrucciones(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> ot = datos.fila("SELECT g.DESCRIP FROM MANTEN m LEFT JOIN gamasav g ON g.ID = m.TAREA WHERE m.ID = ?",
                p.entero("mantenId", 0));
        if (ot == null) return respuesta(p).add(p.operacion + "Result", false).add("errorMssg", "La OT no existe");
        return respuesta(p).add(p.operacion + "Result", true).add("errorMssg", null).add("instruccionesResult", ot.get("DESCRIP"));
    }

    /** A history line of the OT (comments, signatures); [0] its new id. */
    private static Nodo addMaintenanceHistory(Datos datos, Peticion p) throws SQLException {
        int idManten = p.entero("idmanten", 0);
        if (datos.fila("SELECT ID FROM MANTEN WHERE ID = ?", idManten) == null) {
            return respuesta(p).add(p.operacion + "Result", 0);
        }
        long id = anotar(datos, idManten, p.entero("user", 0), p.entero("action", 0), p.texto("text"), p.entero("tipo", 0));
        return respuesta(p).add(p.operacion + "Result", id);
    }

    /** A new line of the OT's history; its id. */
    static long anotar(Datos datos, int idManten, int usuario, int accion, String texto, int tipo) throws SQLException {
        long id = datos.nuevoId("srv_hist_manten", "ID");
        datos.actualiza("INSERT INTO srv_hist_manten (ID, IDMANTEN, USUARIO, ACCION, TEXTO, TIPO, FECHA) VALUES (?, ?, ?, ?, ?, ?, ?)",
                id, idManten, usuario, accion, texto, tipo, Operaciones.ahora());
        return id;
    }

    /** dd/MM/yyyy (or yyyyMMdd) to yyyyMMdd. */
    private static String aaaammdd(String fecha) {
        String f = fecha.trim();
        if (f.length() >= 10 && f.charAt(2) == '/') return f.substring(6, 10) + f.substring(3, 5) + f.substring(0, 2);
        return f;
    }

    /** Minutes of the day to HH:mm. */
    private static String hora(Object minutos) {
        int m = entero(minutos);
        return String.format("%02d:%02d", m / 60, m % 60);
    }
}
