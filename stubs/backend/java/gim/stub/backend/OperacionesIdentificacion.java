// Stand-in for the app's SOAP back end: the operations of NFC tags and QR codes.
// verifyNFCAsset: the assets bound to a tag the app does not know (the app stores them in MAQUINA).
// getAssetMaintenancesCount: the open OTs of an asset without a worker and those offered to the worker's group.
package gim.stub.backend;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class OperacionesIdentificacion {
    /** maquina columns by position, as WSManager.RetrieveMaquinaFromSoap reads a row. */
    static final String[] POSICIONES_MAQUINA = ("DNI MATRIC DESCRIP ID_ARBOL32 TIPOCOMP TIPO DESCMINUSC DESCRIP3 MAQ_COMP "
            + "DNIORIG MODELO NUM_SERIE LOCALIZA LOCALIZAMAQTEXTO LOCALIZAMAQ LOCALIZAMAQ_SECUEN ID CODIGO_CRISTAL ESTADO "
            + "TXTACUM IDPRESUP ID_FABRI COD_NFC CC_LATITUD CC_LONGITUD ID_CONTRATO_FACT ID_CONTRATISTA ID_CECO_ACCIONA "
            + "NO_MTO CODIGO_CLIENTE NUMERO MEMO_MAQ DATEALTA").split(" ");

    private OperacionesIdentificacion() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "verifyNFCAsset": return verifyNFCAsset(datos, p);
            case "getAssetMaintenancesCount": return getAssetMaintenancesCount(datos, p);
            default: return null;
        }
    }

    /**
     * The assets in service whose NFC code or registration (the two fields a tag is bound through)
     * is the read code, case ignored: [0] "1" and [1] their rows; [0] empty when none. (COD_NFC is a
     * column the assets' seed adds; without it only the registration is compared.)
     */
    private static Nodo verifyNFCAsset(Datos datos, Peticion p) throws SQLException {
        String codigo = p.texto("nombre_equipo").trim();
        String nfc = datos.columnas("maquina").contains("COD_NFC") ? "COD_NFC" : "NULL";
        List<Map<String, Object>> filas = codigo.isEmpty() ? List.of() : datos.consulta("SELECT * FROM maquina WHERE (UPPER("
                + nfc + ") = UPPER(?) OR UPPER(MATRIC) = UPPER(?)) AND IFNULL(SRV_BAJA, 0) = 0 ORDER BY ID", codigo, codigo);
        Nodo r = Operaciones.respuesta(p).add(p.operacion + "Result", filas.isEmpty() ? null : "1");
        if (!filas.isEmpty()) r.add(Operaciones.filasPosicion("maquinas", "MAQUINA", POSICIONES_MAQUINA, filas));
        return r;
    }

    /**
     * Open OTs of the asset (DNI) held on the server: [0] without worker nor group, [1] offered to the
     * group of the worker (WorkerID), as GetInfoMaintenancesOnline counts them.
     */
    private static Nodo getAssetMaintenancesCount(Datos datos, Peticion p) throws SQLException {
        String dni = p.texto("DNI");
        Map<String, Object> o = datos.fila("SELECT SRV_GRUPO FROM operaris WHERE OPERARIO = ?", p.entero("WorkerID", 0));
        int grupo = o == null || Operaciones.entero(o.get("SRV_GRUPO")) == 0 ? -1 : Operaciones.entero(o.get("SRV_GRUPO"));
        String abiertas = "SELECT COUNT(*) AS N FROM MANTEN WHERE DNI = ? AND IFNULL(TANCAT, 0) <> 1 AND IFNULL(OPERARIO_PDA, 0) = 0 ";
        Map<String, Object> sinOperario = datos.fila(abiertas + "AND IFNULL(SRV_GRUPO, 0) = 0", dni);
        Map<String, Object> deGrupo = datos.fila(abiertas + "AND SRV_GRUPO = ?", dni, grupo);
        return Operaciones.respuesta(p).add(p.operacion + "Result", sinOperario.get("N")).add("numAsignadasGrupo", deGrupo.get("N"));
    }
}
