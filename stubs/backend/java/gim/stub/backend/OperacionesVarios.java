// Stand-in for the app's SOAP back end: the operations of presence, location, vacations, restaurants, summary, geolocation, warehouse, links, attachments.
package gim.stub.backend;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OperacionesVarios {
    private OperacionesVarios() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "updateHistUbicacionCP": return historialPresencia(datos, p);
            case "sendUbication": return registrarUbicacion(datos, p);
            case "getUltimaEntradaSalida": return ultimaEntradaSalida(datos, p);
            case "downloadUbicationHistory": return historialUbicacion(datos, p);
            case "solicitarVacaciones": return solicitarVacaciones(datos, p);
            case "solicitarCancelacionVacaciones": return cancelarVacaciones(datos, p);
            case "seleccionarRestaurante": return seleccionarRestaurante(datos, p);
            case "getDailySummary": return resumenDiario(datos, p);
            case "searchReference": return buscarReferencia(datos, p);
            case "sendUpdateCentroExistente": return coordenadasCentro(datos, p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- presence control

    /** Field order of the clock-in records the app sends (WSManager.GetHist_ubicacion_cpDataSetv). */
    private static final String[] CAMPOS_HIST_CP = ("ID_UBICACION_CP|ID_USUARIO|ID_OPERARIO|IN_OUT|FECHA|CODIGO_LEIDO|"
            + "LONGITUD|LATITUD|ID_LOCAL|ID_MOTIVO_FICHAJE").split("\\|");

    /**
     * Keeps the clock-ins/outs; [0] error (empty = OK), [1] the app's _ids taken, comma separated.
     * A record already received (same user, worker and local id and time) is taken again without a
     * second row.
     */
    private static Nodo historialPresencia(Datos datos, Peticion p) throws SQLException {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> r : Operaciones.registros(p.texto("hist_ubicacion_cp"), CAMPOS_HIST_CP)) {
            if (r.get("ID_LOCAL") == null || r.get("FECHA") == null) {
                return Operaciones.respuesta(p).add(p.operacion + "Result", "Registro de presencia incompleto").add("ids", null);
            }
            if (datos.fila("SELECT ID FROM srv_hist_ubicacion_cp WHERE ID_USUARIO = ? AND ID_OPERARIO = ? AND ID_LOCAL = ? AND FECHA = ?",
                    r.get("ID_USUARIO"), r.get("ID_OPERARIO"), r.get("ID_LOCAL"), r.get("FECHA")) == null) {
                datos.insertar("srv_hist_ubicacion_cp", r);
            }
            ids.add(r.get("ID_LOCAL").toString());
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", null).add("ids", String.join(",", ids));
    }

    // ---------------------------------------------------------------- location registration (EROM)

    private static Map<String, Object> ultimoRegistro(Datos datos, int usuario) throws SQLException {
        return datos.fila("SELECT * FROM srv_ubicacion_cc WHERE USUARIO = ? ORDER BY ID DESC LIMIT 1", usuario);
    }

    /**
     * Entries and exits alternate: [0] the new registration's id (> 0), or -1 exit after an exit,
     * -2 entry again at the same centre, -3 entry with one open at another centre, -4 entry with
     * one open for another reason, -5 exit without any entry.
     */
    private static Nodo registrarUbicacion(Datos datos, Peticion p) throws SQLException {
        int usuario = p.entero("userId", 0);
        boolean entrada = p.logico("isEntrance");
        int contrato = p.entero("contratoId", 0);
        int motivo = p.entero("motivoFichajeId", 0);
        Map<String, Object> ultimo = ultimoRegistro(datos, usuario);
        boolean dentro = ultimo != null && Operaciones.entero(ultimo.get("ENTRADA")) == 1;
        int codigo = 0;
        if (entrada && dentro) {
            if (Operaciones.entero(ultimo.get("CONTRATO")) != contrato) codigo = -3;
            else if (Operaciones.entero(ultimo.get("ID_MOTIVO_FICHAJE")) != motivo) codigo = -4;
            else codigo = -2;
        } else if (!entrada && !dentro) {
            codigo = ultimo == null ? -5 : -1;
        }
        if (codigo == 0) {
            datos.actualiza("INSERT INTO srv_ubicacion_cc (USUARIO, OPERARIO, ENTRADA, FECHA, CONTRATO, ID_UBICACION,"
                    + " ID_MOTIVO_FICHAJE, LAT, LON) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", usuario, p.entero("operId", 0),
                    entrada ? 1 : 0, Operaciones.ahora(), contrato, p.entero("idUbicacion", 0), motivo, p.texto("latitude"),
                    p.texto("longitude"));
            codigo = Operaciones.entero(datos.fila("SELECT MAX(ID) AS ID FROM srv_ubicacion_cc").get("ID"));
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", codigo);
    }

    /** [0] 1 when the user's next registration is an entry, 0 when an entry is open (next is the exit). */
    private static Nodo ultimaEntradaSalida(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> ultimo = ultimoRegistro(datos, p.entero("idUsuario", 0));
        boolean dentro = ultimo != null && Operaciones.entero(ultimo.get("ENTRADA")) == 1;
        return Operaciones.respuesta(p).add(p.operacion + "Result", dentro ? 0 : 1);
    }

    /** [0] true, [1] the user's registrations, newest first: action (1 entry), date, contract, reason, place. */
    private static Nodo historialUbicacion(Datos datos, Peticion p) throws SQLException {
        Nodo filas = Nodo.lista("historial");
        for (Map<String, Object> r : datos.consulta("SELECT r.ENTRADA, r.FECHA, c.DESCRIP AS CONTRATO, m.TEXTO AS MOTIVO,"
                + " u.NOMBRE AS CENTRO FROM srv_ubicacion_cc r LEFT JOIN contratos c ON c.ID = r.CONTRATO"
                + " LEFT JOIN MOTIVO_FICHAJE m ON m.ID = r.ID_MOTIVO_FICHAJE LEFT JOIN ubicacion_cp u ON u.ID = r.ID_UBICACION"
                + " WHERE r.USUARIO = ? ORDER BY r.ID DESC", p.entero("userId", 0))) {
            filas.add(Nodo.lista("Ubicacion").add("accion", r.get("ENTRADA")).add("fecha", r.get("FECHA"))
                    .add("contrato", r.get("CONTRATO")).add("motivoFichaje", r.get("MOTIVO")).add("centroUbicacion", r.get("CENTRO")));
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", true).add(filas).add("errorMssg", null);
    }

    // ---------------------------------------------------------------- vacations

    /** dd/MM/yyyy (as the app sends it) to yyyy-MM-dd (comparable as text); null if it is no date. */
    private static String dia(String ddMMyyyy) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            f.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(f.parse(ddMMyyyy.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String hoy() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The dates' own checks; null when they are right. */
    private static String errorFechas(String ini, String fin) {
        if (ini == null || fin == null) return "Las fechas no son válidas";
        if (fin.compareTo(ini) < 0) return "La fecha final no puede ser anterior a la inicial";
        if (ini.compareTo(hoy()) < 0) return "No se pueden solicitar días ya pasados";
        return null;
    }

    /** [0] "" = request kept; else why not: bad dates or days already requested. */
    private static Nodo solicitarVacaciones(Datos datos, Peticion p) throws SQLException {
        String ini = dia(p.texto("fechaIni"));
        String fin = dia(p.texto("fechaFin"));
        String error = errorFechas(ini, fin);
        int usuario = p.entero("idUser", 0);
        if (error == null && datos.fila("SELECT ID FROM srv_vacaciones WHERE ID_USUARIO = ? AND TIPO = 'S'"
                + " AND FECHA_INI <= ? AND FECHA_FIN >= ?", usuario, fin, ini) != null) {
            error = "Ya tiene vacaciones solicitadas en esas fechas";
        }
        if (error == null) {
            datos.actualiza("INSERT INTO srv_vacaciones (ID_USUARIO, ID_OPERARIO, FECHA_INI, FECHA_FIN, TIPO, FECHA_SOLICITUD)"
                    + " VALUES (?, ?, ?, ?, 'S', ?)", usuario, p.entero("idOper", 0), ini, fin, Operaciones.ahora());
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", error).add("errorMssg", null);
    }

    /** [0] "" = cancellation request kept; the days must lie in one of the user's requests. */
    private static Nodo cancelarVacaciones(Datos datos, Peticion p) throws SQLException {
        String ini = dia(p.texto("fechaIni"));
        String fin = dia(p.texto("fechaFin"));
        String error = errorFechas(ini, fin);
        int usuario = p.entero("idUser", 0);
        if (error == null && datos.fila("SELECT ID FROM srv_vacaciones WHERE ID_USUARIO = ? AND TIPO = 'S'"
                + " AND FECHA_INI <= ? AND FECHA_FIN >= ?", usuario, ini, fin) == null) {
            error = "No tiene vacaciones solicitadas en esas fechas";
        }
        if (error == null) {
            datos.actualiza("INSERT INTO srv_vacaciones (ID_USUARIO, ID_OPERARIO, FECHA_INI, FECHA_FIN, TIPO, FECHA_SOLICITUD)"
                    + " VALUES (?, ?, ?, ?, 'C', ?)", usuario, p.entero("idOper", 0), ini, fin, Operaciones.ahora());
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", error).add("errorMssg", null);
    }

    // ---------------------------------------------------------------- restaurants

    /** [0] "" = booked (a new choice for the same day replaces the earlier one); else the error. */
    private static Nodo seleccionarRestaurante(Datos datos, Peticion p) throws SQLException {
        String fecha = dia(p.texto("fecha"));
        int restaurante = p.entero("restaurante", 0);
        int menu = p.entero("menuRestaurante", 0);
        int usuario = p.entero("idUser", 0);
        String error = null;
        if (fecha == null) error = "La fecha no es válida";
        else if (datos.fila("SELECT ID FROM RESTAURANTE WHERE ID = ?", restaurante) == null) error = "El restaurante no existe";
        else if (datos.fila("SELECT ID FROM MENU_RESTAURANTE WHERE ID = ? AND ID_RESTAURANTE = ?", menu, restaurante) == null) {
            error = "El menú no es de ese restaurante";
        }
        if (error == null) {
            datos.actualiza("DELETE FROM srv_reserva_restaurante WHERE ID_USUARIO = ? AND FECHA = ?", usuario, fecha);
            datos.actualiza("INSERT INTO srv_reserva_restaurante (FECHA, ACCION, ID_RESTAURANTE, ID_MENU, ID_USUARIO, ID_OPERARIO)"
                    + " VALUES (?, ?, ?, ?, ?, ?)", fecha, p.texto("accion"), restaurante, menu, usuario, p.entero("idOper", 0));
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", error).add("errorMssg", null);
    }

    // ---------------------------------------------------------------- daily summary

    /**
     * The worker's labour between the dates: [0] "OK" and [1] ResumenDiario rows (ID, DESCRIP,
     * TITULO, FECHA yyyy-MM-dd, TIEMPO, NMANTEN, TIEMPO_INT, HORA_INI, HORA_FIN); [0] "1" when
     * there is none.
     */
    private static Nodo resumenDiario(Datos datos, Peticion p) throws SQLException {
        String ini = dia(p.texto("fechaIni"));
        String fin = dia(p.texto("fechaFin"));
        if (ini == null || fin == null) return Operaciones.respuesta(p).add(p.operacion + "Result", "Fechas no válidas");
        Nodo filas = Nodo.lista("resumen");
        String fecha = "substr(h.FECHA, 7, 4) || '-' || substr(h.FECHA, 4, 2) || '-' || substr(h.FECHA, 1, 2)";
        for (Map<String, Object> h : datos.consulta("SELECT h.ID, " + fecha + " AS DIA, h.MINUTOS, h.MIN_INI, h.MIN_FIN,"
                + " m.NMANTEN, m.DENOM, m.DNI, q.DESCRIP AS MAQUINA FROM hoper h JOIN MANTEN m ON m.ID = h.IDMANT"
                + " LEFT JOIN maquina q ON q.DNI = m.DNI WHERE CAST(h.OPERARIO AS INTEGER) = ? AND " + fecha + " BETWEEN ? AND ?"
                + " ORDER BY DIA, h.ID", p.entero("WorkerID", 0), ini, fin)) {
            int minutos = Operaciones.entero(h.get("MINUTOS"));
            filas.add(Nodo.lista("ResumenDiario").add("ID", h.get("ID"))
                    .add("DESCRIP", " - " + h.get("DENOM") + " - " + h.get("DNI") + " - " + (h.get("MAQUINA") == null ? "" : h.get("MAQUINA")))
                    .add("TITULO", null).add("FECHA", h.get("DIA")).add("TIEMPO", minutos).add("NMANTEN", h.get("NMANTEN"))
                    .add("TIEMPO_INT", minutos).add("HORA_INI", h.get("MIN_INI")).add("HORA_FIN", h.get("MIN_FIN")));
        }
        if (filas.size() == 0) return Operaciones.respuesta(p).add(p.operacion + "Result", "1");
        return Operaciones.respuesta(p).add(p.operacion + "Result", "OK").add(filas);
    }

    // ---------------------------------------------------------------- workcentre geolocation

    /** Keeps the centre's new coordinates (the next master download carries them); [0] "" = OK, else the error. */
    private static Nodo coordenadasCentro(Datos datos, Peticion p) throws SQLException {
        String latitud = p.texto("latitud").trim();
        String longitud = p.texto("longitud").trim();
        String error = null;
        try {
            Double.parseDouble(latitud);
            Double.parseDouble(longitud);
            if (datos.actualiza("UPDATE contratos SET CC_LATITUD = ?, CC_LONGITUD = ? WHERE CAST(ID AS TEXT) = ?",
                    latitud, longitud, p.texto("id_centro").trim()) == 0) {
                error = "El centro de trabajo no existe";
            }
        } catch (NumberFormatException e) {
            error = "Coordenadas no válidas";
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", error);
    }

    // ---------------------------------------------------------------- warehouse

    /**
     * Stock rows by tag/code (reference or supplier reference, exact), reference and description
     * (parts): [0] rows of reference, description, location, stock.
     */
    private static Nodo buscarReferencia(Datos datos, Peticion p) throws SQLException {
        String codigo = p.texto("code").trim();
        String referencia = p.texto("reference").trim();
        String descripcion = p.texto("description").trim();
        Nodo filas = Nodo.lista(p.operacion + "Result");
        for (Map<String, Object> m : datos.consulta("SELECT m.REF, m.DESCRIP, u.UBICACION, m.STOCK FROM magatzem m"
                + " LEFT JOIN srv_ubicacion_stock u ON u.ID_STOCK = m.ID"
                + " WHERE (? = '' OR m.REF = ? OR m.REFPRO0 = ?) AND (? = '' OR m.REF LIKE '%' || ? || '%')"
                + " AND (? = '' OR m.DESCRIP LIKE '%' || ? || '%') ORDER BY m.REF",
                codigo, codigo, codigo, referencia, referencia, descripcion, descripcion)) {
            filas.add(Nodo.lista("Referencia").add("REF", m.get("REF")).add("DESCRIP", m.get("DESCRIP"))
                    .add("UBICACION", m.get("UBICACION")).add("STOCK", m.get("STOCK")));
        }
        return Operaciones.respuesta(p).add(filas);
    }
    // ---------------------------------------------------------------- documents (the files getURLDOC lists)

    /** Keeps the stand-in's own address (Server.start): the documents' URLs point at it. */
    static void direccion(Datos datos, String urlServicio) {
        try {
            datos.actualiza("DELETE FROM srv_direccion");
            datos.actualiza("INSERT INTO srv_direccion (URL) VALUES (?)", urlServicio.substring(0, urlServicio.lastIndexOf('/') + 1));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the relative URLs of the listed documents (docs/...) into addresses of the stand-in. */
    static void absolutas(Datos datos, List<Map<String, Object>> documentos) throws SQLException {
        Map<String, Object> base = datos.fila("SELECT URL FROM srv_direccion");
        for (Map<String, Object> d : documentos) {
            Object url = d.get("URL");
            if (base != null && url != null && !url.toString().startsWith("http")) d.put("URL", base.get("URL") + url.toString());
        }
    }

    /** The file behind a document's URL (GET .../docs/...): one the app uploaded, else a seeded document; null if none. */
    static byte[] documento(Datos datos, String ruta) {
        int i = ruta.indexOf("/docs/");
        if (i < 0) return null;
        String url = ruta.substring(i + 1);
        try {
            Map<String, Object> f = datos.fila("SELECT CONTENIDO FROM srv_fichero WHERE 'docs/' || ID_MANTEN || '/' || NOMBRE = ?"
                    + " AND CONTENIDO IS NOT NULL ORDER BY ID DESC", url);
            if (f == null) f = datos.fila("SELECT CONTENIDO FROM srv_documento WHERE URL = ? AND CONTENIDO IS NOT NULL", url);
            return f == null ? null : (byte[]) f.get("CONTENIDO");
        } catch (SQLException e) {
            return null;
        }
    }
}
