// Stand-in for the app's SOAP back end (pdawebservice.asmx): a small SOAP 1.1/1.2 server on
// 127.0.0.1 that the app logs in to and syncs with (protocol: shared/backend/PROTOCOL.md).
// Any POST path is served; the reply uses the request's SOAP version and always HTTP 200.
// Run: java -cp <test-classes>:<sqlite-jdbc.jar> gim.stub.backend.Server [port]   (default 8080)
package gim.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    private final HttpServer http;
    private final ExecutorService hilos;
    private final Datos datos;
    private final Operaciones operaciones;

    private Server(HttpServer http, ExecutorService hilos, Datos datos) {
        this.http = http;
        this.hilos = hilos;
        this.datos = datos;
        this.operaciones = new Operaciones(datos);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port) with fresh seed data. */
    public static Server start(int port) throws IOException {
        Datos datos;
        try {
            datos = new Datos();
        } catch (SQLException e) {
            throw new IOException("seed data could not be loaded", e);
        }
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        ExecutorService hilos = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        Server server = new Server(http, hilos, datos);
        OperacionesVarios.direccion(datos, server.url());
        http.createContext("/", server::atender);
        http.setExecutor(hilos);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address to put in the app's pref_web_service. */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/pdawebservice.asmx";
    }

    public void stop() {
        http.stop(0);
        hilos.shutdownNow();
        datos.cerrar();
    }

    /** Reads the stand-in's data (for tests): rows as maps with case-insensitive column names. */
    public List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        return datos.consulta(sql, args);
    }

    /** Changes the stand-in's data (for tests); returns the number of rows changed. */
    public int update(String sql, Object... args) throws SQLException {
        return datos.actualiza(sql, args);
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                // files the operations made (OT reports)
                String fichero;
                synchronized (datos) {
                    fichero = OperacionesEnvio.descarga(datos, ex.getRequestURI().getPath());
                }
                if (fichero != null) {
                    responder(ex, "text/html; charset=utf-8", fichero);
                    return;
                }
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String ruta = ex.getRequestURI().getPath();
                if (ruta.contains("/docs/")) {
                    // The documents getURLDOC lists (OperacionesVarios.documento); 404 when there is none.
                    byte[] doc = OperacionesVarios.documento(datos, ruta);
                    ex.sendResponseHeaders(doc == null ? 404 : 200, doc == null ? -1 : doc.length);
                    if (doc != null) ex.getResponseBody().write(doc);
                    return;
                }
                if (ruta.contains("/actualizacion/")) {
                    // The version check's files (OperacionesCuenta.fichero); 404 when there is none.
                    byte[] fichero;
                    try {
                        fichero = OperacionesCuenta.fichero(datos, ruta);
                    } catch (SQLException e) {
                        fichero = null;
                    }
                    ex.sendResponseHeaders(fichero == null ? 404 : 200, fichero == null ? -1 : fichero.length);
                    if (fichero != null) ex.getResponseBody().write(fichero);
                    return;
                }
                responder(ex, "text/plain; charset=utf-8", "SOAP stand-in: POST SOAP requests to " + url());
                return;
            }
            byte[] cuerpo;
            try (InputStream in = ex.getRequestBody()) {
                cuerpo = in.readAllBytes();
            }
            String sobreNs = Peticion.SOAP11;
            String respuesta;
            try {
                Peticion p = new Peticion(cuerpo);
                sobreNs = p.sobreNs;
                System.err.println("[backend] " + p.operacion);
                Nodo r = operaciones.ejecutar(p);
                respuesta = r == null
                        ? fault(sobreNs, "Unknown operation: " + p.operacion)
                        : sobre(sobreNs, r);
            } catch (Exception e) {
                System.err.println("[backend] error: " + e);
                e.printStackTrace();
                // A fault is sent through responder with HTTP status 200 like any other reply,
                // whereas an ASMX service answers a SOAP fault with HTTP 500.
                respuesta = fault(sobreNs, String.valueOf(e));
            }
            String tipo = Peticion.SOAP12.equals(sobreNs)
                    ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
            responder(ex, tipo, respuesta);
        } finally {
            ex.close();
        }
    }

    private static void responder(HttpExchange ex, String tipo, String texto) throws IOException {
        byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String cabecera(String sobreNs) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + sobreNs + "\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
    }

    private static String sobre(String sobreNs, Nodo respuesta) {
        StringBuilder sb = new StringBuilder(cabecera(sobreNs));
        respuesta.escribir(sb, "xmlns=\"http://pda.gim/\"");
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    private static String fault(String sobreNs, String mensaje) {
        StringBuilder sb = new StringBuilder(cabecera(sobreNs)).append("<soap:Fault>");
        if (Peticion.SOAP12.equals(sobreNs)) {
            sb.append("<soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
                    + "<soap:Reason><soap:Text xml:lang=\"en\">");
            Nodo.escape(sb, mensaje);
            sb.append("</soap:Text></soap:Reason>");
        } else {
            sb.append("<faultcode>soap:Client</faultcode><faultstring>");
            Nodo.escape(sb, mensaje);
            sb.append("</faultstring>");
        }
        return sb.append("</soap:Fault></soap:Body></soap:Envelope>").toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server s = start(port);
        System.err.println("[backend] SOAP stand-in listening on " + s.url());
    }
}
