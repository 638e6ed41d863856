// Stand-in for Amazon S3 (the AWS SDK's AmazonS3Client, reached through the app's setting
// pref_s3_endpoint): a small HTTP server on 127.0.0.1 that keeps the objects uploaded to it, in
// path style (/bucket/key). PUT stores an object (plain or aws-chunked body, as the SDK's
// streaming signature sends it) and answers its MD5 as ETag, which the SDK checks; GET, HEAD and
// DELETE read and remove it. Signatures are not checked.
// Run: java -cp <test-classes> gim.stub.s3.S3Server [port]   (default 9000)
package gim.stub.s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class S3Server {
    private final HttpServer http;
    private final ExecutorService hilos;
    /** "bucket/key" -> content. */
    private final Map<String, byte[]> objetos = new ConcurrentHashMap<>();

    private S3Server(HttpServer http, ExecutorService hilos) {
        this.http = http;
        this.hilos = hilos;
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port), with no objects. */
    public static S3Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        ExecutorService hilos = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "s3-stub");
            t.setDaemon(true);
            return t;
        });
        S3Server s = new S3Server(http, hilos);
        http.createContext("/", s::atender);
        http.setExecutor(hilos);
        http.start();
        return s;
    }

    /** The address to put in the app's pref_s3_endpoint. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        hilos.shutdownNow();
    }

    /** Content of an uploaded object, or null. */
    public byte[] objeto(String bucket, String key) {
        return objetos.get(bucket + "/" + key);
    }

    /** The objects held, by name ("bucket/key") in sorted order, with their size in bytes. */
    public Map<String, Integer> objetos() {
        Map<String, Integer> m = new TreeMap<>();
        objetos.forEach((k, v) -> m.put(k, v.length));
        return m;
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            // path style: /bucket/key (the key may hold '/')
            String ruta = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name()).substring(1);
            String metodo = ex.getRequestMethod().toUpperCase();
            System.err.println("[s3] " + metodo + " " + ruta);
            if (ruta.indexOf('/') <= 0) {
                error(ex, 400, "InvalidRequest", "Se esperaba /bucket/clave");
                return;
            }
            byte[] cuerpo;
            try (InputStream in = ex.getRequestBody()) {
                cuerpo = in.readAllBytes();
            }
            switch (metodo) {
                case "PUT": {
                    String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                    byte[] contenido = sha != null && sha.startsWith("STREAMING-") ? desfragmentar(cuerpo) : cuerpo;
                    objetos.put(ruta, contenido);
                    ex.getResponseHeaders().set("ETag", "\"" + md5(contenido) + "\"");
                    ex.sendResponseHeaders(200, -1);
                    return;
                }
                case "GET":
                case "HEAD": {
                    byte[] contenido = objetos.get(ruta);
                    if (contenido == null) {
                        error(ex, 404, "NoSuchKey", "No existe " + ruta);
                        return;
                    }
                    ex.getResponseHeaders().set("ETag", "\"" + md5(contenido) + "\"");
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    if (metodo.equals("HEAD")) {
                        ex.getResponseHeaders().set("Content-Length", String.valueOf(contenido.length));
                        ex.sendResponseHeaders(200, -1);
                    } else {
                        ex.sendResponseHeaders(200, contenido.length);
                        try (OutputStream out = ex.getResponseBody()) {
                            out.write(contenido);
                        }
                    }
                    return;
                }
                case "DELETE":
                    objetos.remove(ruta);
                    ex.sendResponseHeaders(204, -1);
                    return;
                default:
                    error(ex, 501, "NotImplemented", metodo + " no está disponible");
            }
        } catch (RuntimeException e) {
            error(ex, 500, "InternalError", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Body of an aws-chunked upload: "hex-size;chunk-signature=...\r\n data \r\n" ... up to a size of 0. */
    static byte[] desfragmentar(byte[] cuerpo) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < cuerpo.length) {
            int fin = i;
            while (fin + 1 < cuerpo.length && !(cuerpo[fin] == '\r' && cuerpo[fin + 1] == '\n')) fin++;
            String cabecera = new String(cuerpo, i, fin - i, StandardCharsets.US_ASCII);
            int tam = Integer.parseInt(cabecera.split(";")[0].trim(), 16);
            if (tam == 0) break;
            out.write(cuerpo, fin + 2, tam);
            i = fin + 2 + tam + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void error(HttpExchange ex, int estado, String codigo, String mensaje) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + codigo + "</Code><Message>"
                + mensaje.replace("&", "&amp;").replace("<", "&lt;") + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(estado, xml.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(xml);
        }
    }

    public static void main(String[] args) throws IOException {
        S3Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
        System.err.println("[s3] S3 stand-in listening on " + s.url());
    }
}
