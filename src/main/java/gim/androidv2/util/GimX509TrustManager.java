/*
 * Installs a process-wide HTTPS trust policy as the default socket factory and hostname verifier
 * of HttpsURLConnection. allowTrustedSSLConnections takes the platform's X509 trust manager and
 * wraps it in this class, then wraps the current default verifier in TrustedHostnameVerifier.
 * Server checks run the platform check first; on a CertificateException the chain passes only when
 * isTrustedHost matches the peer. Client checks go to the platform manager alone. The trusted list
 * is rebuilt on every lookup from the pref_https_ips JSON preference plus the lines of
 * WSManager.HTTPS_CLIENTS_LIST_FILE, so edits apply from the next handshake.
 */
package gim.androidv2.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;

import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Gestor de confianza para las conexiones HTTPS con el servicio web. Acepta todo certificado que
 * acepte el sistema y, además, el del servidor cuando su host está en la lista de servidores de
 * confianza: la preferencia pref_https_ips (lista JSON) o el fichero docs/HTTPS_HOSTNAMES.
 */
public class GimX509TrustManager extends X509ExtendedTrustManager {

    /**
     * Stays null when the factory offers no X509TrustManager; then every platform check throws,
     * and only the trusted-host path can accept a server.
     */
    private final X509TrustManager systemTrustManager;

    private GimX509TrustManager(X509TrustManager systemTrustManager) {
        this.systemTrustManager = systemTrustManager;
    }

    /**
     * Instala este gestor y un verificador de nombres de host equivalente como valores por defecto
     * de HttpsURLConnection.
     */
    public static void allowTrustedSSLConnections() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default CA store.
            factory.init((KeyStore) null);
            X509TrustManager system = null;
            // The first X509TrustManager found is used and any others are ignored.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    system = (X509TrustManager) tm;
                    break;
                }
            }

            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new GimX509TrustManager(system)}, new SecureRandom());
            // Affects only connections created afterwards that use the default factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

            final HostnameVerifier systemVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // The guard keeps a second call from wrapping our own verifier again, so wrappers
            // never pile up.
            if (!(systemVerifier instanceof TrustedHostnameVerifier)) {
                HttpsURLConnection.setDefaultHostnameVerifier(new TrustedHostnameVerifier(systemVerifier));
            }
        } catch (Exception e) {
            // Failures are only logged, and any step already done stays in place; for example, the
            // new socket factory remains set if the verifier step fails.
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No hay gestor de confianza del sistema");
        }
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // With no socket or engine the peer is unknown, so peerHost is null, isTrustedHost returns
        // false and the platform decision is final.
        checkServerTrusted(chain, authType, (String) null);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        // The peer is read from the handshake session still under negotiation; a plain Socket
        // gives no session and so no peer.
        SSLSession session = socket instanceof SSLSocket ? ((SSLSocket) socket).getHandshakeSession() : null;
        checkServerTrusted(chain, authType, session != null ? peer(session.getPeerHost(), session.getPeerPort()) : null);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        checkServerTrusted(chain, authType, engine != null ? peer(engine.getPeerHost(), engine.getPeerPort()) : null);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        checkClientTrusted(chain, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        checkClientTrusted(chain, authType);
    }

    private static String peer(String host, int port) {
        // For example, ("srv", 443) gives "srv:443", a port of 0 or -1 gives "srv", and a null
        // host gives null.
        return host == null ? null : (port > 0 ? host + ":" + port : host);
    }

    private void checkServerTrusted(X509Certificate[] chain, String authType, String peerHost) throws CertificateException {
        try {
            if (systemTrustManager == null) {
                throw new CertificateException("No hay gestor de confianza del sistema");
            }
            systemTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // El certificado no lo acepta el sistema: solo se admite si el servidor es de confianza.
            if (!isTrustedHost(peerHost)) {
                // The platform's own exception is rethrown, so its message reaches the caller
                // unchanged.
                throw e;
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Issuers come only from the platform; trusted hosts add none.
        return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }

    /**
     * True si el host (con o sin puerto) está en la lista de confianza. Las entradas pueden llevar
     * puerto o ruta ("host/test"); se comparan sin la ruta.
     */
    static boolean isTrustedHost(String host) {
        if (host == null || host.trim().isEmpty()) {
            return false;
        }
        String hostWithPort = host.trim().toLowerCase();
        // For example, " Srv.Local:8443" gives hostWithPort "srv.local:8443" and hostOnly
        // "srv.local", so an entry "srv.local/test", cut to "srv.local", matches.
        String hostOnly = hostWithPort.split(":")[0];
        for (String entry : trustedHosts()) {
            String e = entry.trim().toLowerCase();
            int slash = e.indexOf('/');
            if (slash >= 0) {
                e = e.substring(0, slash);
            }
            if (e.isEmpty()) {
                // A blank entry, or one that starts with '/', is empty after cutting and is
                // skipped so it cannot match.
                continue;
            }
            if (e.equals(hostWithPort) || e.equals(hostOnly)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> trustedHosts() {
        // Preference entries come first, then file lines; duplicates are kept, which does no harm
        // to the lookup.
        List<String> hosts = new ArrayList<>();
        try {
            String json = ValoresGenerales.sharedPrefs.getString("pref_https_ips", "");
            if (!json.isEmpty()) {
                // Malformed JSON throws here; the catch logs it and the file is still read.
                List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
                if (list != null) {
                    hosts.addAll(list);
                }
            }
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
        try {
            String file = FunctionsUtil.readFromFile(ValoresGenerales.appContext, WSManager.HTTPS_CLIENTS_LIST_FILE);
            // Splits on LF or CRLF, so the file may use either line ending.
            for (String line : file.split("\\r?\\n")) {
                if (!line.trim().isEmpty()) {
                    hosts.add(line.trim());
                }
            }
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
        return hosts;
    }

    /** Acepta los hosts de confianza y delega los demás en el verificador del sistema. */
    private static class TrustedHostnameVerifier implements HostnameVerifier {
        private final HostnameVerifier systemVerifier;

        TrustedHostnameVerifier(HostnameVerifier systemVerifier) {
            this.systemVerifier = systemVerifier;
        }

        @Override
        public boolean verify(String hostname, javax.net.ssl.SSLSession session) {
            // A listed host passes name checking outright; any other name needs the platform
            // verifier, and a null platform verifier rejects it.
            return isTrustedHost(hostname) || (systemVerifier != null && systemVerifier.verify(hostname, session));
        }
    }
}
