// Stand-in for ksoap2-android's SoapEnvelope: SOAP version and namespaces, writes the Envelope/Header/Body frame
// around the request and reads the reply Envelope, handing the Body to the subclass.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC11 = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC12 = "http://www.w3.org/2003/05/soap-encoding";

    /** The first child of the reply Body: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The request object written inside the Body. */
    public Object bodyOut;

    public final int version;
    public final String env;
    public final String enc;

    public SoapEnvelope(int version) {
        this.version = version;
        env = version == VER12 ? ENV12 : ENV11;
        enc = version == VER12 ? ENC12 : ENC11;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /** Reads a whole reply; the parser must be namespace aware and not yet started. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, env, "Body");
        parseBody(parser);
    }

    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
    }

    /** Moves from a START_TAG to its matching END_TAG. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
            else if (event == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
        }
    }
}
