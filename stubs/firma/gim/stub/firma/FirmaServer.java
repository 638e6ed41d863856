// Stand-in for the remote signature REST service (BlockchainAPIClient / BlockchainAPIInterface,
// reached through the app's setting pref_servicio_firma instead of the placeholder address): a small
// JSON server on 127.0.0.1 with the endpoints the app calls. A signature request holds the report's
// file name and hash; by SMS the service sends a one-time code to the signee's phone (kept in
// smsEnviados) and signs only with that code; by mail it sends the signing link to each signee
// (kept in correosEnviados). A signed request gets an anchor id (SHA-256 of hash, signee and code).
// Run: java -cp <test-classes>:<gson.jar> gim.stub.firma.FirmaServer [port]   (default 8090)
package gim.stub.firma;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class FirmaServer {
    /** One signature request. */
    public static final class Solicitud {
        public final int id;
        public final String fichero;
        public final String hash;
        public String firmante = "";
        public String telefono = "";
        public String codigo;
        public String ancla;
        public List<String> destinatarios = List.of();

        Solicitud(int id, String fichero, String hash) {
            this.id = id;
            this.fichero = fichero;
            this.hash = hash;
        }
    }

    private final HttpServer http;
    private final ExecutorService hilos;
    private final Gson gson = new Gson();
    private final SecureRandom azar = new SecureRandom();
    private final AtomicInteger siguiente = new AtomicInteger(1);
    public final Map<Integer, Solicitud> solicitudes = new ConcurrentHashMap<>();
    /** SMS sent: {phone, text}. */
    public final List<String[]> smsEnviados = new CopyOnWriteArrayList<>();
    /** Mails sent: {address, signing link}. */
    public final List<String[]> correosEnviados = new CopyOnWriteArrayList<>();

    private FirmaServer(HttpServer http, ExecutorService hilos) {
        this.http = http;
        this.hilos = hilos;
    }

    public static FirmaServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        ExecutorService hilos = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "firma-stub");
            t.setDaemon(true);
            return t;
        });
        FirmaServer s = new FirmaServer(http, hilos);
        http.createContext("/", s::atender);
        http.setExecutor(hilos);
        http.start();
        return s;
    }

    /** The base address to put in the app's pref_servicio_firma. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        hilos.shutdownNow();
    }

    /** The code of the last SMS sent to that phone, or null. */
    public String ultimoCodigo(String telefono) {
        for (int i = smsEnviados.size() - 1; i >= 0; i--) {
            if (smsEnviados.get(i)[0].equals(telefono)) return smsEnviados.get(i)[1].replaceAll("\\D", "");
        }
        return null;
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath();
            String op = ruta.substring(ruta.lastIndexOf('/') + 1);
            JsonObject cuerpo = new JsonObject();
            try (InputStream in = ex.getRequestBody()) {
                String texto = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!texto.isBlank()) cuerpo = gson.fromJson(texto, JsonObject.class);
            }
            System.err.println("[firma] " + ex.getRequestMethod() + " " + ruta + " " + cuerpo);
            if (ex.getRequestMethod().equalsIgnoreCase("GET") && ruta.contains("/result/")) {
                resultado(ex, entero(op));
                return;
            }
            switch (op) {
                case "login": {
                    JsonObject token = new JsonObject();
                    token.addProperty("apiToken", Long.toHexString(azar.nextLong()));
                    JsonArray data = new JsonArray();
                    data.add(token);
                    responder(ex, 200, datos(data));
                    return;
                }
                case "createSignatureRequestFromExternWithPhone": {
                    Solicitud s = nueva(cuerpo);
                    if (s == null) {
                        fallo(ex, 400, "Falta el fichero o su hash");
                        return;
                    }
                    responder(ex, 200, datos(idFirma(s.id)));
                    return;
                }
                case "sendOTPToSing": {
                    Solicitud s = solicitudes.get(entero(texto(cuerpo, "signature_id")));
                    String telefono = texto(cuerpo, "phone");
                    if (s == null) {
                        fallo(ex, 404, "La solicitud de firma no existe");
                        return;
                    }
                    if (!telefono.matches("\\+\\d{9,15}")) {
                        fallo(ex, 400, "Teléfono no válido: " + telefono);
                        return;
                    }
                    s.firmante = texto(cuerpo, "common_name");
                    s.telefono = telefono;
                    s.codigo = String.format("%06d", azar.nextInt(1000000));
                    smsEnviados.add(new String[] {telefono, "Su código de firma es " + s.codigo});
                    responder(ex, 200, datos(idFirma(s.id)));
                    return;
                }
                case "signSignatureRequestWithSMS": {
                    Solicitud s = solicitudes.get(entero(texto(cuerpo, "signature_id")));
                    if (s == null || s.codigo == null) {
                        fallo(ex, 404, "La solicitud de firma no existe o no tiene código enviado");
                        return;
                    }
                    if (!s.codigo.equals(texto(cuerpo, "code").trim())) {
                        fallo(ex, 400, "El código no es correcto");
                        return;
                    }
                    s.ancla = sha256(s.hash + "|" + s.telefono + "|" + s.codigo);
                    responder(ex, 200, datos(firmantes(base(ex) + "result/" + s.id)));
                    return;
                }
                case "createSignatureRequestFromExtern": {
                    Solicitud s = nueva(cuerpo);
                    JsonArray signees = cuerpo.has("signees") ? cuerpo.getAsJsonArray("signees") : new JsonArray();
                    if (s == null || signees.isEmpty() || !signees.get(0).getAsString().contains("@")) {
                        fallo(ex, 400, "Faltan el fichero, su hash o el correo del firmante");
                        return;
                    }
                    List<String> correos = new java.util.ArrayList<>();
                    for (JsonElement e : signees) correos.add(e.getAsString());
                    s.destinatarios = correos;
                    String enlace = base(ex) + "sign/" + s.id;
                    for (String c : correos) correosEnviados.add(new String[] {c, enlace});
                    responder(ex, 200, datos(firmantes(enlace)));
                    return;
                }
                default:
                    fallo(ex, 404, "Operación desconocida: " + op);
            }
        } catch (RuntimeException e) {
            fallo(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Solicitud nueva(JsonObject cuerpo) {
        String fichero = texto(cuerpo, "file_name");
        String hash = texto(cuerpo, "hash");
        if (fichero.isEmpty() || hash.isEmpty()) return null;
        Solicitud s = new Solicitud(siguiente.getAndIncrement(), fichero, hash);
        solicitudes.put(s.id, s);
        return s;
    }

    private void resultado(HttpExchange ex, int id) throws IOException {
        Solicitud s = solicitudes.get(id);
        if (s == null || s.ancla == null) {
            fallo(ex, 404, "La solicitud no está firmada");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("anchorId", s.ancla);
        JsonObject r = datos(data);
        r.addProperty("code", "0002");
        responder(ex, 200, r);
    }

    private static JsonObject idFirma(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("signatureId", id);
        return o;
    }

    private static JsonObject firmantes(String url) {
        JsonObject signee = new JsonObject();
        signee.addProperty("url", url);
        JsonArray lista = new JsonArray();
        lista.add(signee);
        JsonObject o = new JsonObject();
        o.add("signees", lista);
        return o;
    }

    private static JsonObject datos(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static String base(HttpExchange ex) {
        String ruta = ex.getRequestURI().getPath();
        return "http://" + ex.getRequestHeaders().getFirst("Host") + ruta.substring(0, ruta.lastIndexOf('/') + 1);
    }

    private static String texto(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : "";
    }

    private static int entero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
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

    private void fallo(HttpExchange ex, int estado, String mensaje) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0001");
        o.addProperty("message", mensaje);
        responder(ex, estado, o);
    }

    private void responder(HttpExchange ex, int estado, JsonObject o) throws IOException {
        byte[] b = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(estado, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    public static void main(String[] args) throws IOException {
        FirmaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.err.println("[firma] signature stand-in listening on " + s.url());
    }
}
