// Stand-in for the app's SOAP back end: the operations of assets and tag binding.
// createAsset / insertDattecmaqAsset: a new asset (33-field record of WSManager.concatenarMaquina)
// gets its server id; sendUpdateExistingAsset: changes of a known asset; cloneEsm: a copy under a
// new code; sendAssignToExistingAsset / saveDataZoneServer: a tag or NFC code bound to an asset or
// to a zone (the asset's history is OperacionesEdicionLegacy's getHistory). What they change is
// kept in maquina, arbol32 and srv_dattec_maq, so the next download (or getDattecMaq) shows it.
package gim.stub.backend;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class OperacionesEquipos {
    /** Field order of an asset record (WSManager.concatenarMaquina); "-" = not stored. */
    static final String[] CAMPOS_MAQUINA = ("DNI|DNIORIG|DESCRIP|MATRIC|MODELO|NUM_SERIE|LOCALIZA|DATEALTA|TIPOCOMP|"
            + "MEMO_MAQ|ID_ARBOL32|IDPRESUP|CODIGO_ESM|ADDPREVENTIVEMAINTENANCES|-|CC_LONGITUD|CC_LATITUD|-|-|ID|-|"
            + "ID_FABRI|COD_NFC|CODI_INVENTARIO|ANY_FAB|SERVICIO|NO_MTO|CODIGO_CLIENTE|IP|ACTIVIDAD|FECHA_MODIF|"
            + "VERIFICADO|HABITACION_IP").split("\\|");
    /** Field order of a technical data record (WSManager.concatenarDattec_Maq). */
    static final String[] CAMPOS_DATTEC_MAQ = {"ID_DATTEC", "ID_MAQ", "DATO", "DATONUM", "DATOFECHA", "DATOBOOL"};

    private OperacionesEquipos() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "createAsset": return createAsset(datos, p);
            case "insertDattecmaqAsset": return insertDattecmaqAsset(datos, p);
            case "sendUpdateExistingAsset": return sendUpdateExistingAsset(datos, p);
            case "cloneEsm": return cloneEsm(datos, p);
            case "sendAssignToExistingAsset": return sendAssignToExistingAsset(datos, p);
            case "saveDataZoneServer": return saveDataZoneServer(datos, p);
            default: return null;
        }
    }

    /**
     * A new asset: [0] empty and [1] its server id, or [0] the reason it was refused (no code, a
     * code or tag already in use, an unknown location). A record that already has a server id
     * is stored as a change of that asset.
     */
    private static Nodo createAsset(Datos datos, Peticion p) throws SQLException {
        List<Map<String, Object>> maquinas = Operaciones.registros(p.texto("maquinas"), CAMPOS_MAQUINA);
        if (maquinas.isEmpty()) return Operaciones.respuesta(p).add(p.operacion + "Result", "No se ha recibido ningún equipo");
        Map<String, Object> m = maquinas.get(0);
        long id = Operaciones.entero(m.get("ID"));
        if (id > 0 && existe(datos, id)) {
            String error = actualizar(datos, m, id);
            if (error != null) return Operaciones.respuesta(p).add(p.operacion + "Result", error);
        } else {
            String dni = texto(m.get("DNI"));
            String error = null;
            if (dni.isEmpty()) error = "El equipo no tiene código";
            else if (datos.fila("SELECT ID FROM maquina WHERE DNI = ?", dni) != null) error = "Ya existe un equipo con el código " + dni;
            else error = comprobarMatricula(datos, texto(m.get("MATRIC")), 0);
            if (error == null) error = ubicar(datos, m);
            if (error != null) return Operaciones.respuesta(p).add(p.operacion + "Result", error);
            id = datos.nuevoId("maquina", "ID");
            m.put("ID", String.valueOf(id));
            m.put("ESTADO", 1);
            m.put("DESCRIP3", "[" + texto(m.get("MATRIC")) + "]" + texto(m.get("DESCRIP")));
            datos.insertar("maquina", m);
        }
        guardarDatosTecnicos(datos, p.texto("Dattec_Maq"), id);
        return Operaciones.respuesta(p).add(p.operacion + "Result", null).add("id", id);
    }

    /** The technical data of an asset (sent after createAsset, with the new server id); [0] empty. */
    private static Nodo insertDattecmaqAsset(Datos datos, Peticion p) throws SQLException {
        guardarDatosTecnicos(datos, p.texto("Dattec_Maq"), 0);
        return Operaciones.respuesta(p).add(p.operacion + "Result", null);
    }

    /** Changes of a known asset: [0] empty = OK, "3" = the tag belongs to another asset, else the reason. */
    private static Nodo sendUpdateExistingAsset(Datos datos, Peticion p) throws SQLException {
        List<Map<String, Object>> maquinas = Operaciones.registros(p.texto("maquinas"), CAMPOS_MAQUINA);
        String error = maquinas.isEmpty() ? "No se ha recibido ningún equipo" : null;
        for (Map<String, Object> m : maquinas) {
            long id = Operaciones.entero(m.get("ID"));
            if (id <= 0 || !existe(datos, id)) error = "El equipo no existe en el servidor";
            else if (comprobarMatricula(datos, texto(m.get("MATRIC")), id) != null) error = "3";
            else error = actualizar(datos, m, id);
            if (error != null) break;
            guardarDatosTecnicos(datos, p.texto("Dattec_Maq"), id);
        }
        return Operaciones.respuesta(p).add(p.operacion + "Result", error);
    }

    /** A copy of an asset under a new code and tag, in the chosen location: [0] true/false, [1] reason. */
    private static Nodo cloneEsm(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> original = datos.fila("SELECT * FROM maquina WHERE DNI = ?", p.texto("originalDni"));
        String dni = p.texto("newDni").trim();
        String matricula = p.texto("newMatric").trim();
        String error = null;
        if (original == null) error = "El equipo original no existe";
        else if (dni.isEmpty()) error = "El equipo no tiene código";
        else if (datos.fila("SELECT ID FROM maquina WHERE DNI = ?", dni) != null) error = "Ya existe un equipo con el código " + dni;
        else error = comprobarMatricula(datos, matricula, 0);
        if (error == null) {
            int arbol = p.entero("arbolId", 0);
            if (arbol > 0) {
                // the copy goes to the chosen zone and its centre
                original.put("ID_ARBOL32", arbol);
                original.put("IDPRESUP", null);
            }
            error = ubicar(datos, original);
        }
        if (error != null) return Operaciones.respuesta(p).add(p.operacion + "Result", false).add("errorMssg", error);
        Object idOriginal = original.get("ID");
        long id = datos.nuevoId("maquina", "ID");
        original.put("ID", String.valueOf(id));
        original.put("DNI", dni);
        original.put("DNIORIG", dni);
        original.put("MATRIC", matricula);
        original.put("COD_NFC", null);
        original.put("DESCRIP3", "[" + matricula + "]" + texto(original.get("DESCRIP")));
        datos.insertar("maquina", original);
        datos.actualiza("INSERT INTO srv_dattec_maq (ID_DATTEC, ID_MAQ, DATONUM, DATO, DATOBOOL, DATOFECHA)"
                + " SELECT ID_DATTEC, ?, DATONUM, DATO, DATOBOOL, DATOFECHA FROM srv_dattec_maq WHERE ID_MAQ = ?",
                id, Operaciones.entero(idOriginal));
        return Operaciones.respuesta(p).add(p.operacion + "Result", true).add("errorMssg", null);
    }

    /**
     * A new tag (matricula) and/or NFC code for an asset: [0] empty = OK, "1" = not assigned (the
     * asset is unknown or the tag/code is bound to another asset).
     */
    private static Nodo sendAssignToExistingAsset(Datos datos, Peticion p) throws SQLException {
        int id = p.entero("IDMaquina", 0);
        String matricula = p.texto("matricula").trim();
        String nfc = p.texto("cod_nfc").trim();
        Map<String, Object> m = datos.fila("SELECT * FROM maquina WHERE CAST(ID AS INTEGER) = ?", id);
        boolean libre = m != null && comprobarMatricula(datos, matricula, id) == null && (nfc.isEmpty()
                || datos.fila("SELECT ID FROM maquina WHERE COD_NFC = ? AND CAST(ID AS INTEGER) <> ?", nfc, id) == null);
        if (!libre) return Operaciones.respuesta(p).add(p.operacion + "Result", "1");
        if (!matricula.isEmpty()) {
            datos.actualiza("UPDATE maquina SET MATRIC = ?, DESCRIP3 = ? WHERE CAST(ID AS INTEGER) = ?",
                    matricula, "[" + matricula + "]" + texto(m.get("DESCRIP")), id);
        }
        if (!nfc.isEmpty()) datos.actualiza("UPDATE maquina SET COD_NFC = ? WHERE CAST(ID AS INTEGER) = ?", nfc, id);
        return Operaciones.respuesta(p).add(p.operacion + "Result", null);
    }

    /** The NFC code of a zone of the location tree: [0] empty = OK, else the reason. */
    private static Nodo saveDataZoneServer(Datos datos, Peticion p) throws SQLException {
        String nfc = p.texto("nfcCod").trim();
        int arbol = p.entero("idArbol", 0);
        String error = null;
        if (datos.fila("SELECT ID FROM arbol32 WHERE ID = ?", arbol) == null) error = "La zona no existe";
        else if (nfc.isEmpty()) error = "No se ha recibido el código NFC";
        else if (datos.fila("SELECT ID FROM maquina WHERE COD_NFC = ?", nfc) != null) error = "El código NFC ya está asignado a un equipo";
        if (error == null) datos.actualiza("UPDATE arbol32 SET COD_NFC = ? WHERE ID = ?", nfc, arbol);
        return Operaciones.respuesta(p).add(p.operacion + "Result", error);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean existe(Datos datos, long id) throws SQLException {
        return datos.fila("SELECT ID FROM maquina WHERE CAST(ID AS INTEGER) = ?", id) != null;
    }

    /** Stores the sent fields of a known asset; its server id and code stay the server's. */
    private static String actualizar(Datos datos, Map<String, Object> m, long id) throws SQLException {
        String error = ubicar(datos, m);
        if (error != null) return error;
        m.remove("ID");
        m.remove("DNI");
        m.remove("DNIORIG");
        m.put("DESCRIP3", "[" + texto(m.get("MATRIC")) + "]" + texto(m.get("DESCRIP")));
        datos.actualizarFila("maquina", m, "CAST(ID AS INTEGER) = ?", id);
        return null;
    }

    /** The location must exist; the asset takes its path text and, without one, its centre. */
    private static String ubicar(Datos datos, Map<String, Object> m) throws SQLException {
        Map<String, Object> arbol = datos.fila("SELECT * FROM arbol32 WHERE ID = ?", Operaciones.entero(m.get("ID_ARBOL32")));
        if (arbol == null) return "La ubicación del equipo no existe";
        m.put("TXTACUM", arbol.get("TXTACUM"));
        if (Operaciones.entero(m.get("IDPRESUP")) <= 0) m.put("IDPRESUP", arbol.get("CONTRATO"));
        return null;
    }

    /** A tag may be on one asset only (besides the asset with that id). */
    private static String comprobarMatricula(Datos datos, String matricula, long id) throws SQLException {
        if (matricula.isEmpty()) return null;
        return datos.fila("SELECT ID FROM maquina WHERE MATRIC = ? AND CAST(ID AS INTEGER) <> ?", matricula, id) == null
                ? null : "Ya existe un equipo con la matrícula " + matricula;
    }

    /** Replaces the asset's values of each sent technical datum (idMaquina > 0: for that asset). */
    static void guardarDatosTecnicos(Datos datos, String texto, long idMaquina) throws SQLException {
        for (Map<String, Object> d : Operaciones.registros(texto, CAMPOS_DATTEC_MAQ)) {
            long id = idMaquina > 0 ? idMaquina : Operaciones.entero(d.get("ID_MAQ"));
            if (id <= 0) continue;
            d.put("ID_MAQ", id);
            datos.actualiza("DELETE FROM srv_dattec_maq WHERE ID_DATTEC = ? AND ID_MAQ = ?", Operaciones.entero(d.get("ID_DATTEC")), id);
            datos.insertar("srv_dattec_maq", d);
        }
    }

    private static String texto(Object v) {
        return v == null ? "" : v.toString().trim();
    }
}
