// Stand-in for the app's SOAP back end (pdawebservice.asmx): its data. An in-memory SQLite
// database filled from seed.sql at start. Tables named like the app's SQLite tables hold the rows
// the app downloads (columns with the app's names); srv_* tables and SRV_* columns are the
// stand-in's own and never go out.
package gim.stub.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

final class Datos {
    private final Connection con;

    Datos() throws SQLException, IOException {
        // The driver is used directly, so no DriverManager class-loader lookup is involved.
        con = new org.sqlite.JDBC().connect("jdbc:sqlite::memory:", new Properties());
        try (InputStream in = Datos.class.getResourceAsStream("seed.sql")) {
            if (in == null) throw new IOException("seed.sql not found next to gim.stub.backend.Datos");
            ejecutarScript(in);
        }
        // more seed data, one file an area, where present
        for (String area : new String[] {"cuenta", "sincro", "consulta", "edicion_legacy", "edicion_nueva",
                "registros", "envio", "avisos", "equipos", "identificacion", "varios"}) {
            try (InputStream in = Datos.class.getResourceAsStream("seed_" + area + ".sql")) {
                if (in != null) ejecutarScript(in);
            }
        }
    }

    /** Runs the statements of the script; each ends with ';' at the end of a line. */
    private void ejecutarScript(InputStream in) throws IOException, SQLException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sentencia = new StringBuilder();
        String linea;
        try (Statement st = con.createStatement()) {
            while ((linea = r.readLine()) != null) {
                String t = linea.trim();
                if (t.isEmpty() || t.startsWith("--")) continue;
                sentencia.append(linea).append('\n');
                if (t.endsWith(";")) {
                    try {
                        st.executeUpdate(sentencia.toString());
                    } catch (SQLException e) {
                        // two areas' seeds may add the same column: the second ALTER finds it there
                        if (!String.valueOf(e.getMessage()).contains("duplicate column")) throw e;
                    }
                    sentencia.setLength(0);
                }
            }
        }
    }

    synchronized void cerrar() {
        try {
            con.close();
        } catch (SQLException ignored) {
        }
    }

    private PreparedStatement preparar(String sql, Object... args) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    /** Rows as maps with case-insensitive column names. */
    synchronized List<Map<String, Object>> consulta(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> filas = new ArrayList<>();
        try (PreparedStatement ps = preparar(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> fila = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 1; i <= md.getColumnCount(); i++) fila.put(md.getColumnLabel(i), rs.getObject(i));
                filas.add(fila);
            }
        }
        return filas;
    }

    synchronized Map<String, Object> fila(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> filas = consulta(sql, args);
        return filas.isEmpty() ? null : filas.get(0);
    }

    synchronized int actualiza(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = preparar(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** Next free value of an integer key column (at least 1). */
    synchronized long nuevoId(String tabla, String columna) throws SQLException {
        Map<String, Object> f = fila("SELECT IFNULL(MAX(CAST(" + columna + " AS INTEGER)), 0) + 1 AS N FROM " + tabla);
        return ((Number) f.get("N")).longValue();
    }

    /** Column names of a table, matched without regard to case (empty if it does not exist). */
    synchronized Set<String> columnas(String tabla) throws SQLException {
        Set<String> cols = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> f : consulta("PRAGMA table_info(" + tabla + ")")) cols.add(f.get("name").toString());
        return cols;
    }

    synchronized boolean existeTabla(String tabla) throws SQLException {
        return fila("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE", tabla) != null;
    }

    /** Inserts the values whose key is a column of the table; the rest are left out. */
    synchronized void insertar(String tabla, Map<String, Object> valores) throws SQLException {
        Set<String> cols = columnas(tabla);
        List<String> nombres = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> e : valores.entrySet()) {
            if (cols.contains(e.getKey())) {
                nombres.add(e.getKey());
                args.add(e.getValue());
            }
        }
        String sql = nombres.isEmpty() ? "INSERT INTO " + tabla + " DEFAULT VALUES"
                : "INSERT INTO " + tabla + " (" + String.join(", ", nombres) + ") VALUES ("
                + String.join(", ", java.util.Collections.nCopies(nombres.size(), "?")) + ")";
        actualiza(sql, args.toArray());
    }

    /** Updates the columns named by the values (unknown keys are left out); returns the row count. */
    synchronized int actualizarFila(String tabla, Map<String, Object> valores, String where, Object... whereArgs)
            throws SQLException {
        Set<String> cols = columnas(tabla);
        List<String> sets = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> e : valores.entrySet()) {
            if (cols.contains(e.getKey())) {
                sets.add(e.getKey() + " = ?");
                args.add(e.getValue());
            }
        }
        if (sets.isEmpty()) return 0;
        for (Object a : whereArgs) args.add(a);
        return actualiza("UPDATE " + tabla + " SET " + String.join(", ", sets) + " WHERE " + where, args.toArray());
    }

    /**
     * Adds one table to a .NET DataSet as the app's XmlResponseHandler reads it: a schema entry
     * (xs:element name=table with one typed xs:element per column) and one row element per result
     * row under NewDataSet. SRV_* columns are left out, and so are NULL values.
     */
    synchronized void tablaDataSet(StringBuilder esquema, StringBuilder filas, String tabla, String sql, Object... args)
            throws SQLException {
        try (PreparedStatement ps = preparar(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            boolean[] sale = new boolean[n + 1];
            esquema.append("<xs:element name=\"").append(tabla).append("\"><xs:complexType><xs:sequence>");
            for (int i = 1; i <= n; i++) {
                String col = md.getColumnLabel(i);
                sale[i] = !col.toUpperCase().startsWith("SRV_");
                if (!sale[i]) continue;
                esquema.append("<xs:element name=\"").append(col).append("\" type=\"")
                        .append(tipoXsd(md.getColumnTypeName(i))).append("\" minOccurs=\"0\"/>");
            }
            esquema.append("</xs:sequence></xs:complexType></xs:element>");
            while (rs.next()) {
                filas.append('<').append(tabla).append('>');
                for (int i = 1; i <= n; i++) {
                    if (!sale[i]) continue;
                    String v = rs.getString(i);
                    if (v == null) continue;
                    String col = md.getColumnLabel(i);
                    filas.append('<').append(col).append('>');
                    Nodo.escape(filas, v);
                    filas.append("</").append(col).append('>');
                }
                filas.append("</").append(tabla).append('>');
            }
        }
    }

    private static String tipoXsd(String tipoSql) {
        String t = tipoSql == null ? "" : tipoSql.toUpperCase();
        if (t.contains("INT")) return "xs:int";
        if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")) return "xs:double";
        return "xs:string";
    }

    /** Wraps the tables into the DataSet document (schema + diffgram). */
    static String dataSet(CharSequence esquema, CharSequence filas) {
        return "<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">"
                + "<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\"><xs:complexType>"
                + "<xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">" + esquema
                + "</xs:choice></xs:complexType></xs:element></xs:schema>"
                + "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
                + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
                + "<NewDataSet xmlns=\"\">" + filas + "</NewDataSet></diffgr:diffgram>";
    }
}
