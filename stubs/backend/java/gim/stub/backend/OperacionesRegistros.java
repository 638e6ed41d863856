// Stand-in for the app's SOAP back end: the operations of work time, labour, materials, checklist and other OT data.
package gim.stub.backend;

import static gim.stub.backend.Operaciones.ahora;
import static gim.stub.backend.Operaciones.entero;
import static gim.stub.backend.Operaciones.registros;
import static gim.stub.backend.Operaciones.respuesta;

import java.sql.SQLException;
import java.util.Map;

final class OperacionesRegistros {
    private OperacionesRegistros() {
    }

    /** Field order of the uploaded child records (shared/backend/UPLOAD_FIELDS.txt); "-" = not stored. */
    static final String[] CAMPOS_DETALLE_HOPER = {"ID", "ID_HOPER", "TIPO_DETALLE", "ID_TIPO_TRABAJO", "CANTIDAD", "NOU", "ID_NOU", "IDMANT", "ID2"};
    static final String[] CAMPOS_CONTADORES = {"ID_CONTMAQ", "CONTADOR", "VALOR_ANT", "VALOR_DES", "FECHA", "ID_MANTEN", "DNI", "ID_CONTADOR", "ID_MANTEN_ORIGEN"};
    static final String[] CAMPOS_SCS = {"ID_SCS", "ID_SINTOMA", "TXT_SINTOMA", "ID_CAUSA", "TXT_CAUSA", "ID_SOLUCION", "TXT_SOLUCION", "TXT_SCS", "ID_MANTEN", "ID_NOU", "NOU"};
    static final String[] CAMPOS_SERVICIOS = {"ID", "ID_MANTEN", "ID_CONTRATO_FACT_SERVICIO", "ID_SERVICIO", "ID_TIPO_SERV", "CODIGO", "DESCRIPCION", "ID_UNIDAD_MED", "CANTIDAD", "PRECIO_UNITARIO", "COSTE_UNITARIO", "MARGEN", "ID_NOU", "FECHA", "ID_OPER_SERV", "COMENTARIOS"};
    /** One side of an asset replacement (SustitucionESMItemBE.toStringForWS). */
    static final String[] CAMPOS_SUSTITUCION = {"ID_MAQ", "ID_ARBOL32", "ID_MAQ_DESTINO", "ID_USUARIO", "ESTADO", "-", "ID_MANTEN"};

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "updateEsmCounterOnHistManten": return contadorEsm(datos, p);
            case "sendAlarmEmail": return correoAlarma(datos, p);
            case "getPreviousValue": return valorAnterior(datos, p);
            case "getStock": return stock(datos, p);
            case "getStockById":
            case "getStockByIdNoMulti": return stockArticulo(datos, p);
            case "deleteStmantById": return borrarMaterial(datos, p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- work time

    /** Start/finish of a job on an asset: history line, and one more use on the asset's counter when finished. */
    private static Nodo contadorEsm(Datos datos, Peticion p) throws SQLException {
        boolean fin = p.logico("workFinished");
        int maquina = p.entero("maquinaId", 0);
        OperacionesEdicionLegacy.anotar(datos, p.entero("mantenId", 0), p.entero("userId", 0), fin ? 37 : 36,
                fin ? "Fin de trabajo" : "Inicio de trabajo", 0);
        if (fin && datos.actualiza("UPDATE srv_contador_esm SET CONTADOR = CONTADOR + 1 WHERE ID_MAQ = ?", maquina) == 0) {
            datos.actualiza("INSERT INTO srv_contador_esm (ID_MAQ, CONTADOR) VALUES (?, 1)", maquina);
        }
        return respuesta(p).add(p.operacion + "Result", true);
    }

    /** Alive alarm 4: the mail to the supervisor is queued (the stand-in sends no mail). */
    private static Nodo correoAlarma(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> ot = datos.fila("SELECT ID FROM MANTEN WHERE NMANTEN = ?", p.entero("maintenanceNumber", 0));
        datos.actualiza("INSERT INTO srv_alarma (FECHA, USUARIO, NOMBRE, OPERARIO, NMANTEN, CENTRO) VALUES (?, ?, ?, ?, ?, ?)",
                ahora(), p.texto("user"), p.texto("userName"), p.entero("operId", 0), p.entero("maintenanceNumber", 0),
                p.entero("workCenterId", 0));
        boolean ok = ot != null;
        return respuesta(p).add(p.operacion + "Result", ok).add("data", null).add("msg", ok ? null : "La OT no existe");
    }

    // ---------------------------------------------------------------- checklist

    /** Value given to the same operation of the asset's checklist in its last earlier OT. */
    private static Nodo valorAnterior(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> item = datos.fila("SELECT * FROM checkm WHERE ID = ?", p.texto("idCheck"));
        String valor = null;
        if (item != null) {
            Map<String, Object> anterior = datos.fila("SELECT STR_PARAM FROM checkm WHERE DNI = ? AND TEXTO = ? AND IDMANT <> ?"
                    + " AND IFNULL(STR_PARAM, '') <> '' ORDER BY IDMANT DESC", item.get("DNI"), item.get("TEXTO"), item.get("IDMANT"));
            if (anterior != null) valor = String.valueOf(anterior.get("STR_PARAM"));
        }
        return respuesta(p).add(p.operacion + "Result", valor);
    }

    // ---------------------------------------------------------------- materials

    /** Warehouse stock: [1] articles (7 fields), [2] locations of the multi-warehouse (4 fields). */
    private static Nodo stock(Datos datos, Peticion p) throws SQLException {
        Nodo articulos = Nodo.lista("magatzem");
        for (Map<String, Object> f : datos.consulta("SELECT * FROM magatzem ORDER BY ID")) {
            articulos.add(Nodo.lista("MAGATZEM").add("ID", f.get("ID")).add("REF", f.get("REF")).add("DESCRIP", f.get("DESCRIP"))
                    .add("IDALMACEN", f.get("IDALMACEN")).add("STOCK", f.get("STOCK")).add("PREMED", f.get("PREMED"))
                    .add("TIPOREC", f.get("TIPOREC")));
        }
        Nodo ubicaciones = Nodo.lista("multialmacen");
        if (p.entero("conMultialmacen", 0) > 0) {
            for (Map<String, Object> f : datos.consulta("SELECT * FROM multialmacen ORDER BY ID")) {
                ubicaciones.add(Nodo.lista("MULTIALMACEN").add("ID", f.get("ID")).add("IDALMACEN", f.get("IDALMACEN"))
                        .add("IDLOCALIZA", f.get("IDLOCALIZA")).add("IDSTOCK", f.get("IDSTOCK")));
            }
        }
        return respuesta(p).add(p.operacion + "Result", null).add(articulos).add(ubicaciones);
    }

    /** Stock on hand of an article now (of one location with the multi-warehouse). */
    private static Nodo stockArticulo(Datos datos, Peticion p) throws SQLException {
        int articulo = p.entero("stockid", 0);
        int localiza = p.entero("localizaid", 0);
        Map<String, Object> f = datos.fila("SELECT STOCK FROM magatzem WHERE ID = ?", articulo);
        String msg = f == null ? "El artículo no existe" : null;
        int stock = f == null ? 0 : entero(f.get("STOCK"));
        if (f != null && localiza > 0 && "getStockById".equals(p.operacion)) {
            Map<String, Object> u = datos.fila("SELECT SRV_STOCK AS STOCK FROM multialmacen WHERE IDSTOCK = ? AND IDLOCALIZA = ?", articulo, localiza);
            if (u != null && u.get("STOCK") != null) stock = entero(u.get("STOCK"));
        }
        return respuesta(p).add(p.operacion + "Result", f != null).add("stockActual", stock).add("Msg", msg);
    }

    /** Removes a material already on the server from its OT and returns the amount to the warehouse. */
    private static Nodo borrarMaterial(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> m = datos.fila("SELECT * FROM stmant WHERE ID2 = ?", p.entero("stmantid", 0));
        if (m == null) return respuesta(p).add(p.operacion + "Result", false).add("msg", "El material no existe");
        datos.actualiza("DELETE FROM stmant WHERE ID2 = ?", m.get("ID2"));
        datos.actualiza("UPDATE magatzem SET STOCK = STOCK + ? WHERE ID = ?", entero(m.get("CANTIDAD")), p.entero("stockid", 0));
        return respuesta(p).add(p.operacion + "Result", true).add("msg", "OK");
    }

    /** Field order of the pimpWeb measures sent with the OT (WSManager.concatenarMedidas). */
    static final String[] CAMPOS_MEDIDAS = {"ID", "VALOR_ASIGNADO", "VALOR_MIN", "VALOR_MAX", "MEDIDA", "MEDIDA_2", "MEDIDA_3",
            "VALOR_CALC", "VALOR_CALC_2", "VALOR_CALC_3"};

    /** The measures taken in the OT's pimpWeb checklist replace those of the server. */
    private static void guardarMedidas(Datos datos, Peticion p) throws SQLException {
        for (Map<String, Object> m : registros(p.texto("medidas"), CAMPOS_MEDIDAS)) {
            datos.actualizarFila("MEDIDA_CHECKM", m, "ID = ?", m.get("ID"));
        }
    }

    // ---------------------------------------------------------------- upload of an OT (updateMaintenanceWebMethod)

    /** Stores the OT's records of this area that Operaciones.guardarHijas leaves to it. */
    static void guardarHijas(Datos datos, Peticion p, long idManten) throws SQLException {
        for (Map<String, Object> d : registros(p.texto("DetalleHoper"), CAMPOS_DETALLE_HOPER)) {
            d.put("IDMANT", idManten);
            // A detail of labour new on this upload points at it by its local row (ID2).
            if (entero(d.get("ID_HOPER")) == 0) d.put("ID_HOPER", null);
            d.put("ID", datos.nuevoId("srv_detalle_hoper", "ID"));
            datos.insertar("srv_detalle_hoper", d);
        }
        for (Map<String, Object> c : registros(p.texto("MantenDniContadores"), CAMPOS_CONTADORES)) {
            c.put("ID_MANTEN", idManten);
            if (datos.actualizarFila("manten_dni_contadores", c, "ID_MANTEN = ? AND ID_CONTMAQ = ? AND ID_CONTADOR = ?",
                    idManten, c.get("ID_CONTMAQ"), c.get("ID_CONTADOR")) == 0) {
                datos.insertar("manten_dni_contadores", c);
            }
            datos.actualiza("UPDATE srv_contador_maq SET VALOR = ? WHERE ID = ?", c.get("VALOR_DES"), c.get("ID_CONTMAQ"));
        }
        for (Map<String, Object> s : registros(p.texto("Scs_manten"), CAMPOS_SCS)) {
            s.put("ID_MANTEN", idManten);
            if (entero(s.get("ID_SCS")) <= 0) s.put("ID_SCS", datos.nuevoId("srv_scs_manten", "ID_SCS"));
            datos.actualiza("DELETE FROM srv_scs_manten WHERE ID_SCS = ?", s.get("ID_SCS"));
            datos.insertar("srv_scs_manten", s);
        }
        for (Map<String, Object> s : registros(p.texto("MantenServicios"), CAMPOS_SERVICIOS)) {
            s.put("ID_MANTEN", idManten);
            if (entero(s.get("ID")) <= 0 || datos.actualizarFila("srv_manten_servicios", s, "ID = ?", s.get("ID")) == 0) {
                s.put("ID", datos.nuevoId("srv_manten_servicios", "ID"));
                datos.insertar("srv_manten_servicios", s);
            }
        }
        OperacionesEquipos.guardarDatosTecnicos(datos, p.texto("Dattec_Maq"), 0);
        guardarMedidas(datos, p);
        // "[replaced#replacement[replaced#replacement..." : each asset goes where the replacement says.
        for (String r : p.texto("Sustituciones").split("\\[")) {
            String[] lados = r.split("#");
            if (lados.length < 2) continue;
            long id = datos.nuevoId("srv_sustitucion", "ID");
            for (int i = 0; i < 2; i++) {
                String t = lados[i].endsWith("|") ? lados[i].substring(0, lados[i].length() - 1) : lados[i];
                Map<String, Object> m = Operaciones.campos(t.split("\\|", -1), CAMPOS_SUSTITUCION);
                m.put("ID", id);
                m.put("ID_MANTEN", idManten);
                m.put("SUSTITUTO", i);
                datos.insertar("srv_sustitucion", m);
                if (entero(m.get("ID_ARBOL32")) > 0) {
                    datos.actualiza("UPDATE maquina SET ID_ARBOL32 = ?, TXTACUM = (SELECT TXTACUM FROM arbol32 WHERE ID = ?) WHERE ID = ?",
                            m.get("ID_ARBOL32"), m.get("ID_ARBOL32"), String.valueOf(m.get("ID_MAQ")));
                }
                datos.actualiza("UPDATE maquina SET ESTADO = ? WHERE ID = ?", m.get("ESTADO"), String.valueOf(m.get("ID_MAQ")));
            }
        }
    }
}
