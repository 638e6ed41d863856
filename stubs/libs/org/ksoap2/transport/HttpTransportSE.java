// Stand-in for ksoap2-android's HttpTransportSE: POSTs the envelope over HttpURLConnection (SOAP 1.1:
// text/xml + SOAPAction; SOAP 1.2: application/soap+xml) with the given headers, and parses the reply
// into the envelope (bodyIn).
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HttpTransportSE {
    protected final Proxy proxy;
    protected final String url;
    protected final int timeout;

    /** When true, requestDump / responseDump keep the last request and reply as text. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url, int timeout) {
        this(null, url, timeout);
    }

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Returns nothing in this stub, while ksoap2's call returns the reply's HTTP headers as a
     * list.
     */
    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;
        responseDump = null;

        HttpURLConnection connection = openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        if (envelope.version == SoapEnvelope.VER12) {
            connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        } else {
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
        }
        if (headers != null) {
            for (HeaderProperty header : headers) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }

        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] reply = readAll(in);
        if (debug) {
            responseDump = new String(reply, StandardCharsets.UTF_8);
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new ByteArrayInputStream(reply), null);
            envelope.parse(parser);
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            // An error status whose body is not a SOAP envelope (a Fault reads fine above)
            if (status >= 400) {
                // A plain IOException here, where ksoap2 throws its HttpResponseException, which
                // also carries the status code.
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            throw e;
        }
    }

    protected HttpURLConnection openConnection() throws IOException {
        URL u = new URL(url);
        return (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
    }

    private static byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer writer = Xml.newSerializer();
        writer.setOutput(out, "UTF-8");
        envelope.write(writer);
        writer.flush();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
