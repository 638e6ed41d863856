// Stand-in for the app's SOAP back end: the operations of save, close, send, stop, transfer, print, e-mail and sign OTs.
package gim.stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OperacionesEnvio {
    private OperacionesEnvio() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "sendEPISManten": return recibirEpis(datos, p);
            case "uploadFileAWS": return ficheroEnS3(datos, p);
            case "writeReport": return escribirInforme(datos, p);
            case "sendEmailWO": return enviarCorreo(datos, p);
            case "downloadPostponedMaintenances": return otsAplazadas(datos, p);
            case "generateWorkOrderReport": return informeParaFirmar(datos, p);
            case "updateMaintenancesState": return cambiarEstado(datos, p);
            case "setMaintenancesAsNonValidated": return noValidadas(datos, p);
            case "smsSignatureRequestCompletion": return firmaCompletada(datos, p, "SMS");
            case "mailSignatureRequestCompletion": return firmaCompletada(datos, p, "MAIL");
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

    /** A file the app put in S3 (AWS on): its metadata goes to srv_fichero without content; [0] true. */
    private static Nodo ficheroEnS3(Datos datos, Peticion p) throws SQLException {
        datos.actualiza("INSERT INTO srv_fichero (FECHA, ID_MANTEN, ID_MAQ, TIPO_DOC, DESCRIP, NOMBRE, TIPO, ID_USUARIO,"
                        + " ID_CLASS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                Operaciones.ahora(), p.texto("mantenId"), p.entero("maquinaId", 0), p.entero("tipoDocId", 0),
                p.texto("descripArchivo"), p.texto("nombreArchivo"), p.texto("tipoArchivo"), p.entero("idUser", 0),
                p.entero("idClass", 0));
        return Operaciones.respuesta(p).add(p.operacion + "Result", true);
    }

    /** States of estado_ot with that associated action (first one), or 0. */
    private static int estadoPorAccion(Datos datos, int accion) throws SQLException {
        Map<String, Object> f = datos.fila("SELECT _id FROM estado_ot WHERE ACCION_ASOCIADA = ? ORDER BY _id", String.valueOf(accion));
        return f == null ? 0 : Operaciones.entero(f.get("_id"));
    }

    /** "[1010,1011]" -> ids. */
    private static List<Integer> ids(String json) {
        List<Integer> l = new ArrayList<>();
        for (String s : json.replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (!s.isEmpty()) l.add(Integer.parseInt(s));
        }
        return l;
    }

    /** New-style reply: [0] result, [1] data or message, [2] message. */
    private static Nodo nuevoEstilo(Peticion p, boolean ok, Nodo dato, String mensaje) {
        Nodo r = Operaciones.respuesta(p).add(p.operacion + "Result", ok);
        return dato != null ? r.add(dato).add("errMssg", mensaje) : r.add("data", mensaje).add("errMssg", mensaje);
    }

    /** Closed OTs of the contract whose client signature was postponed (state with action 10). */
    private static Nodo otsAplazadas(Datos datos, Peticion p) throws SQLException {
        Nodo lista = Nodo.lista("mantenimientos");
        for (Map<String, Object> ot : datos.consulta("SELECT m.*, c.DESCRIP AS CONTRATO_NOMBRE FROM MANTEN m"
                + " LEFT JOIN contratos c ON c.ID = m.CONTRATO WHERE m.CONTRATO = ? AND m.TANCAT = 1 AND m.ID_ESTADO_OT = ?"
                + " ORDER BY m.ID", p.entero("contratoId", 0), String.valueOf(estadoPorAccion(datos, 10)))) {
            lista.add(Nodo.lista("MantenAplazado").add("MANTEN_ID", ot.get("ID")).add("NMANTEN", ot.get("NMANTEN"))
                    .add("CONTRATO_ID", ot.get("CONTRATO")).add("CONTRATO_NOMBRE", ot.get("CONTRATO_NOMBRE"))
                    .add("DESCRIPCION_ESM", ot.get("DENOM")).add("DESCRIPCION_OT", ot.get("DESCRIP"))
                    .add("FECHA_FIN", ot.get("DATE_FIN")));
        }
        return nuevoEstilo(p, true, lista, null);
    }

    /** One report of the OTs to sign: [1] {fileName, hash (SHA-256 of the report)}. */
    private static Nodo informeParaFirmar(Datos datos, Peticion p) throws SQLException {
        List<Integer> ots = ids(p.texto("jsonMantenIDsList"));
        StringBuilder contenido = new StringBuilder();
        StringBuilder nombre = new StringBuilder("OTs");
        for (int id : ots) {
            String[] informe = informe(datos, id);
            if (informe == null) return nuevoEstilo(p, false, null, "La OT " + id + " no existe en el servidor");
            contenido.append(datos.fila("SELECT CONTENIDO FROM srv_informe WHERE NOMBRE = ?", informe[0]).get("CONTENIDO"));
            nombre.append('_').append(informe[0].replace("OT_", "").replace(".html", ""));
        }
        if (ots.isEmpty()) return nuevoEstilo(p, false, null, "No hay OTs que firmar");
        String fichero = nombre + ".html";
        datos.actualiza("DELETE FROM srv_informe WHERE NOMBRE = ?", fichero);
        datos.actualiza("INSERT INTO srv_informe (FECHA, ID_MANTEN, NOMBRE, CONTENIDO) VALUES (?, ?, ?, ?)",
                Operaciones.ahora(), ots.get(0), fichero, contenido.toString());
        return nuevoEstilo(p, true, Nodo.lista("Report").add("fileName", fichero).add("hash", sha256(contenido.toString())), null);
    }

    private static Nodo cambiarEstado(Datos datos, Peticion p) throws SQLException {
        registrar(datos, p);
        int estado = p.entero("state", 0);
        if (datos.fila("SELECT _id FROM estado_ot WHERE _id = ?", estado) == null) {
            return nuevoEstilo(p, false, null, "El estado " + estado + " no existe");
        }
        for (int id : ids(p.texto("jsonMantenIDsList"))) {
            datos.actualiza("UPDATE MANTEN SET ID_ESTADO_OT = ? WHERE ID = ?", String.valueOf(estado), id);
        }
        return nuevoEstilo(p, true, null, null);
    }

    /** A signature that failed: the OTs go back to postponed (action 10), to be asked again. */
    private static Nodo noValidadas(Datos datos, Peticion p) throws SQLException {
        registrar(datos, p);
        for (int id : ids(p.texto("jsonMantenIDsList"))) {
            datos.actualiza("UPDATE MANTEN SET ID_ESTADO_OT = ? WHERE ID = ?", String.valueOf(estadoPorAccion(datos, 10)), id);
        }
        return nuevoEstilo(p, true, null, null);
    }

    /**
     * The signature service answered: by SMS the OTs are signed (anchor id) and closed technically
     * (state with action 6); by mail the signing link went to the client (state with action 8).
     */
    private static Nodo firmaCompletada(Datos datos, Peticion p, String tipo) throws SQLException {
        registrar(datos, p);
        int estado = estadoPorAccion(datos, tipo.equals("SMS") ? 6 : 8);
        List<Integer> ots = ids(p.texto("jsonMantenIDsList"));
        for (int id : ots) {
            datos.actualiza("INSERT INTO srv_firma_remota (FECHA, ID_MANTEN, TIPO, ANCLA, FIRMANTE, CORREO, URL, ID_USUARIO)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", Operaciones.ahora(), id, tipo, p.texto("anchorId"),
                    p.texto("signeeName"), p.texto("mailAddress"), p.texto("signatureURL"), p.entero("userId", 0));
            if (estado > 0) datos.actualiza("UPDATE MANTEN SET ID_ESTADO_OT = ? WHERE ID = ?", String.valueOf(estado), id);
        }
        return nuevoEstilo(p, true, null, " OTs " + p.texto("jsonMantenNumbers").replaceAll("[\\[\\]\"]", "")
                + (tipo.equals("SMS") ? " firmadas." : " pendientes de la firma del cliente."));
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** EPIs of an OT ("id,tipo,idEpi,oblig,deEsm#..."): kept in srv_registro. */
    private static Nodo recibirEpis(Datos datos, Peticion p) throws SQLException {
        registrar(datos, p);
        return Operaciones.respuesta(p).add(p.operacion + "Result", null);
    }

    /** Report of the OT: [0] message (shown), [1] where to download it, [2] its file name. */
    private static Nodo escribirInforme(Datos datos, Peticion p) throws SQLException {
        Nodo r = Operaciones.respuesta(p);
        String[] informe = informe(datos, p.entero("id_manten", 0));
        if (informe == null) return r.add(p.operacion + "Result", "La OT no existe en el servidor");
        return r.add(p.operacion + "Result", "Informe " + informe[0] + " generado").add("url", "informes/" + informe[0])
                .add("nombre", informe[0]);
    }

    /** Sends the OT's report by e-mail to each ';'-separated address: one srv_correo row each. [0] "" = sent, else the error. */
    private static Nodo enviarCorreo(Datos datos, Peticion p) throws SQLException {
        registrar(datos, p);
        Nodo r = Operaciones.respuesta(p);
        String para = p.texto("email").trim();
        for (String d : para.split(";"))
            if (!d.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return r.add(p.operacion + "Result", "La dirección de correo no es válida");
        String[] informe = informe(datos, p.entero("id_manten", 0));
        if (informe == null) return r.add(p.operacion + "Result", "La OT no existe en el servidor");
        Map<String, Object> ot = datos.fila("SELECT NMANTEN FROM MANTEN WHERE ID = ?", p.entero("id_manten", 0));
        for (String d : para.split(";"))
            datos.actualiza("INSERT INTO srv_correo (FECHA, ID_MANTEN, PARA, ASUNTO, CUERPO, ID_USUARIO) VALUES (?, ?, ?, ?, ?, ?)",
                Operaciones.ahora(), p.entero("id_manten", 0), d.trim(), "Orden de trabajo " + ot.get("NMANTEN"),
                datos.fila("SELECT CONTENIDO FROM srv_informe WHERE NOMBRE = ?", informe[0]).get("CONTENIDO"),
                p.entero("userID", 0));
        return r.add(p.operacion + "Result", null);
    }

    /** Builds (again) the HTML report of an OT from its data; {file name} or null if there is no such OT. */
    private static String[] informe(Datos datos, int idManten) throws SQLException {
        Map<String, Object> ot = datos.fila("SELECT * FROM MANTEN WHERE ID = ?", idManten);
        if (ot == null) return null;
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>OT ");
        esc(h, ot.get("NMANTEN")).append("</title></head><body><h1>Orden de trabajo ");
        esc(h, ot.get("NMANTEN")).append("</h1><table>");
        String[][] campos = {{"Descripción", "DESCRIP"}, {"Trabajos", "DESCRIPCIO_TREBALLS"}, {"Equipo", "DENOM"},
                {"DNI", "DNI"}, {"Ubicación", "UBICACION"}, {"Operario", "NOMBREOPERARIO"}, {"Fecha", "DATA"},
                {"Inicio", "DATE_INI"}, {"Fin", "DATE_FIN"}, {"Cliente", "NOMBRE_CLIENTE"}, {"Observaciones", "OBSERVACIONS"}};
        for (String[] c : campos) {
            h.append("<tr><th>").append(c[0]).append("</th><td>");
            esc(h, ot.get(c[1])).append("</td></tr>");
        }
        h.append("<tr><th>Estado</th><td>").append(Operaciones.entero(ot.get("TANCAT")) == 1 ? "Cerrada" : "Abierta")
                .append("</td></tr></table><h2>Mano de obra</h2><ul>");
        for (Map<String, Object> t : datos.consulta("SELECT * FROM hoper WHERE IDMANT = ? ORDER BY ID", idManten)) {
            h.append("<li>");
            esc(h, t.get("NOM")).append(": ");
            esc(h, t.get("MINUTOS")).append(" min ");
            esc(h, t.get("OBSERVACIONES")).append("</li>");
        }
        h.append("</ul><h2>Materiales</h2><ul>");
        for (Map<String, Object> m : datos.consulta("SELECT * FROM stmant WHERE IDMANT = ? ORDER BY ID2", idManten)) {
            h.append("<li>");
            esc(h, m.get("REF")).append(" ");
            esc(h, m.get("DESCRIP")).append(" x ");
            esc(h, m.get("CANTIDAD")).append("</li>");
        }
        h.append("</ul><h2>Checklist</h2><ul>");
        for (Map<String, Object> c : datos.consulta("SELECT * FROM checkm WHERE IDMANT = ? ORDER BY ORDEN", idManten)) {
            h.append("<li>");
            esc(h, c.get("TEXTO")).append(": ");
            esc(h, c.get("VALOR")).append("</li>");
        }
        List<Map<String, Object>> firmas = datos.consulta("SELECT FECHA FROM srv_hist_manten WHERE IDMANTEN = ? AND ACCION = 35", idManten);
        h.append("</ul><p>Firmas: ").append(firmas.size()).append("</p></body></html>");
        String nombre = "OT_" + ot.get("NMANTEN") + ".html";
        datos.actualiza("DELETE FROM srv_informe WHERE NOMBRE = ?", nombre);
        datos.actualiza("INSERT INTO srv_informe (FECHA, ID_MANTEN, NOMBRE, CONTENIDO) VALUES (?, ?, ?, ?)",
                Operaciones.ahora(), idManten, nombre, h.toString());
        return new String[] {nombre};
    }

    private static StringBuilder esc(StringBuilder sb, Object v) {
        if (v != null) Nodo.escape(sb, v.toString());
        return sb;
    }

    /** A report asked for by GET (/.../informes/NOMBRE), or null. */
    static String descarga(Datos datos, String ruta) {
        int i = ruta.lastIndexOf("/informes/");
        if (i < 0) return null;
        try {
            Map<String, Object> f = datos.fila("SELECT CONTENIDO FROM srv_informe WHERE NOMBRE = ?", ruta.substring(i + 10));
            return f == null ? null : f.get("CONTENIDO").toString();
        } catch (SQLException e) {
            return null;
        }
    }
}
