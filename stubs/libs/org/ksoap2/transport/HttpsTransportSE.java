// Stand-in for ksoap2-android's HttpsTransportSE: the same SOAP POST as HttpTransportSE to
// https://host:port/file over HttpsURLConnection (default SSL socket factory / trust settings).
package org.ksoap2.transport;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super(null, "https://" + host + ":" + port + (file.startsWith("/") ? file : "/" + file), timeout);
    }

    @Override
    protected HttpsURLConnection openConnection() throws IOException {
        return (HttpsURLConnection) new URL(url).openConnection();
    }
}
