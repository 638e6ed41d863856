// Stand-in for the app's SOAP back end: the operations of the new OT editor screens (issue 12):
// centre and client data, the OT's documents, the asset's technical data, the notice's request
// and requester data, and the average time of a symptom/cause/solution.
package gim.stub.backend;

import java.sql.SQLException;
import java.util.Map;

final class OperacionesEdicionNueva {
    private OperacionesEdicionNueva() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "getDataCenter": return datosCentro(datos, p);
            case "getClientData": return datosCliente(datos, p);
            case "saveCenterData": return guardarObservacion(datos, p, "centro");
            case "saveClientData": return guardarObservacion(datos, p, "cliente");
            case "getURLDOC": return documentos(datos, p);
            case "getDattecMaq": return datosTecnicos(datos, p);
            case "getSelectedSCSAverageTime": return tiempoMedioScs(datos, p);
            default: return null;
        }
    }

    /** The centre (contratos.ID) with its zone and client from the client/zone/centre tree. */
    private static Map<String, Object> centro(Datos datos, int contrato) throws SQLException {
        return datos.fila("SELECT c.*, z.TEXTO AS ZONA, cl.TEXTO AS CLIENTE FROM contratos c"
                + " LEFT JOIN clientezonacentro ce ON ce.ID = CAST(c.ID AS TEXT)"
                + " LEFT JOIN clientezonacentro z ON z.ID = ce.ORIGEN"
                + " LEFT JOIN clientezonacentro cl ON cl.ID = z.ORIGEN WHERE c.ID = ?", contrato);
    }

    private static String observacion(Datos datos, String tipo, int contrato) throws SQLException {
        Map<String, Object> o = datos.fila("SELECT TEXTO FROM srv_observacion WHERE TIPO = ? AND CONTRATO = ?", tipo, contrato);
        return o == null ? "" : texto(o.get("TEXTO"));
    }

    /** [0] empty = OK (else the error text), [1] "client|zone|centre|address|town|zip|province|phone|link|observations". */
    private static Nodo datosCentro(Datos datos, Peticion p) throws SQLException {
        int contrato = p.entero("idCentroTrabajo", 0);
        Map<String, Object> c = centro(datos, contrato);
        if (c == null) return Operaciones.respuesta(p).add(p.operacion + "Result", "El centro de trabajo no existe");
        String[] campos = {texto(c.get("CLIENTE")), texto(c.get("ZONA")), texto(c.get("CENTRO")), texto(c.get("DIRECCION")),
                texto(c.get("POBLACIO")), "", "", texto(c.get("TELEFONO")), "", observacion(datos, "centro", contrato)};
        return Operaciones.respuesta(p).add(p.operacion + "Result", null).add("datosCentro", String.join("|", campos));
    }

    /**
     * [0] empty = OK, [1] "client|centre|address 1|address 2|town|zip|province|phone|contact 1|phone 1|
     * contact 2|phone 2|observations".
     */
    private static Nodo datosCliente(Datos datos, Peticion p) throws SQLException {
        int contrato = p.entero("idCentroTrabajo", 0);
        Map<String, Object> c = centro(datos, contrato);
        if (c == null) return Operaciones.respuesta(p).add(p.operacion + "Result", "El cliente no existe");
        String[] campos = {texto(c.get("CLIENTE")), texto(c.get("DESCRIP")), texto(c.get("DIRECCION")), "",
                texto(c.get("POBLACIO")), "", "", texto(c.get("TELEFONO")), texto(c.get("CONTACTO")), texto(c.get("TELEFONO")),
                "", "", observacion(datos, "cliente", contrato)};
        return Operaciones.respuesta(p).add(p.operacion + "Result", null).add("datosCliente", String.join("|", campos));
    }

    /** Keeps the observations typed for the centre or its client; [0] "ok". */
    private static Nodo guardarObservacion(Datos datos, Peticion p, String tipo) throws SQLException {
        int contrato = p.entero("idContrato", 0);
        if (centro(datos, contrato) == null) return Operaciones.respuesta(p).add(p.operacion + "Result", "El centro de trabajo no existe");
        datos.actualiza("DELETE FROM srv_observacion WHERE TIPO = ? AND CONTRATO = ?", tipo, contrato);
        datos.actualiza("INSERT INTO srv_observacion (TIPO, CONTRATO, TEXTO) VALUES (?, ?, ?)", tipo, contrato, p.texto("observaciones"));
        return Operaciones.respuesta(p).add(p.operacion + "Result", "ok");
    }

    /**
     * Documents of the OT and of its assets (the asset id and the DNIs of a conductive OT), plus the
     * files uploaded for the OT: [0] URLDOC rows, [1] "OK" / "NODOC".
     */
    private static Nodo documentos(Datos datos, Peticion p) throws SQLException {
        int idManten = p.entero("IdManten", 0);
        int idMaq = p.entero("idMAQ", 0);
        String dnis = "/" + p.texto("dnisConduc").replace(" ", "") + "/";
        Nodo filas = Nodo.lista(p.operacion + "Result");
        for (Map<String, Object> d : datos.consulta("SELECT d.* FROM srv_documento d LEFT JOIN maquina m ON m.ID = CAST(d.ID_MAQ AS TEXT)"
                + " WHERE (d.ID_MANTEN = ? AND ? > 0) OR (d.ID_MAQ = ? AND ? > 0) OR instr(?, '/' || m.DNI || '/') > 0",
                idManten, idManten, idMaq, idMaq, dnis)) {
            filas.add(urlDoc(d.get("URL"), d.get("NOMBRE"), d.get("VARIABLE"), d.get("TITULO"), d.get("ID_MANTEN"), d.get("ID_AVISO"),
                    d.get("ID_CHECKM"), d.get("ID_MAQ"), d.get("ID_SINIESTRO"), d.get("ID_CLASS"), d.get("CLASS_TXT"), d.get("VALIDADO")));
        }
        if (idManten > 0) {
            for (Map<String, Object> f : datos.consulta("SELECT * FROM srv_fichero WHERE ID_MANTEN = ? ORDER BY ID",
                    String.valueOf(idManten))) {
                filas.add(urlDoc("docs/" + idManten + "/" + f.get("NOMBRE"), f.get("NOMBRE"), "manten", f.get("DESCRIP"), idManten,
                        0, 0, 0, 0, f.get("ID_CLASS"), "", 0));
            }
        }
        return Operaciones.respuesta(p).add(filas).add("Msg", filas.size() > 0 ? "OK" : "NODOC");
    }

    private static Nodo urlDoc(Object... valores) {
        String[] nombres = {"URL", "NOMBRE", "VARIABLE", "TITULO", "ID_MANTEN", "ID_AVISO", "ID_CHECKM", "ID_MAQ",
                "ID_SINIESTRO", "ID_CLASS", "CLASS_TXT", "VALIDADO"};
        Nodo n = Nodo.lista("URLDOC");
        for (int i = 0; i < nombres.length; i++) n.add(nombres[i], valores[i]);
        return n;
    }

    /** [0] empty = OK, [1] the asset's values: id_dattec, id_maq, datonum, dato, datobool, datofecha. */
    private static Nodo datosTecnicos(Datos datos, Peticion p) throws SQLException {
        int idMaq = p.entero("idMAQ", 0);
        if (datos.fila("SELECT ID FROM maquina WHERE ID = ?", String.valueOf(idMaq)) == null) {
            return Operaciones.respuesta(p).add(p.operacion + "Result", "El ESM no existe");
        }
        Nodo filas = Nodo.lista("dattecMaq");
        for (Map<String, Object> d : datos.consulta("SELECT * FROM srv_dattec_maq WHERE ID_MAQ = ? ORDER BY ID_DATTEC", idMaq)) {
            filas.add(Nodo.lista("DATTEC_MAQ").add("id_dattec", d.get("ID_DATTEC")).add("id_maq", d.get("ID_MAQ"))
                    .add("datonum", d.get("DATONUM")).add("dato", d.get("DATO")).add("datobool", d.get("DATOBOOL"))
                    .add("datofecha", d.get("DATOFECHA")));
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", null).add(filas);
    }

    /** New style: [0] "true", [1] average hours; or [0] "false", [2] the message. */
    private static Nodo tiempoMedioScs(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> t = datos.fila("SELECT HORAS FROM srv_scs_tiempo WHERE ID_SCS = ?", p.entero("scsId", 0));
        Nodo r = Operaciones.respuesta(p);
        if (t == null) return r.add(p.operacion + "Result", false).add("averageTime", null).add("errorMssg", "Sin tiempo medio");
        return r.add(p.operacion + "Result", true).add("averageTime", t.get("HORAS")).add("errorMssg", null);
    }

    private static String texto(Object v) {
        return v == null ? "" : v.toString();
    }
}
