// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request SoapObject as the operation
// element (children typed with i:type, in the operation's namespace when dotNet) and reads the reply Body
// into SoapObject / SoapPrimitive trees (bodyIn), or a SoapFault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: parameters are written in the operation's namespace. */
    public boolean dotNet;
    /** Set by MarshalBase64.register: byte[] values may be written. */
    boolean base64;
    /** xsi:type (namespace, name) -> class registrations. .NET document replies carry no xsi:type, so these
     *  never change how a reply reads: typed or not, reply elements come back as SoapObject/SoapPrimitive. */
    private final Map<String, Class> mappings = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void addMapping(String namespace, String name, Class clazz) {
        mappings.put(namespace + ":" + name, clazz);
    }

    // ---- request -----------------------------------------------------------------------------------------

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String ns = request.getNamespace();
        if (dotNet) {
            writer.setPrefix("", ns);
        }
        writer.startTag(ns, request.getName());
        writeProperties(writer, request, dotNet ? ns : "");
        writer.endTag(ns, request.getName());
    }

    private void writeProperties(XmlSerializer writer, SoapObject obj, String ns) throws IOException {
        for (PropertyInfo p : obj.properties) {
            Object value = p.value;
            writer.startTag(ns, p.name);
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value, ns);
            } else if (value instanceof SoapPrimitive) {
                SoapPrimitive primitive = (SoapPrimitive) value;
                if (XSD.equals(primitive.getNamespace())) {
                    writer.attribute(XSI, "type", "d:" + primitive.getName());
                }
                writer.text(primitive.toString());
            } else if (value instanceof byte[]) {
                if (!base64) {
                    throw new RuntimeException("Cannot serialize: byte[] " + p.name + " (MarshalBase64 not registered)");
                }
                writer.attribute(XSI, "type", "d:base64Binary");
                writer.text(java.util.Base64.getEncoder().encodeToString((byte[]) value));
            } else {
                // Any other value class is written as its toString() with no i:type in this stub,
                // whereas ksoap2 throws a "Cannot serialize" RuntimeException for a class it has
                // no mapping or marshal for.
                String type = xsdType(p.type instanceof Class ? (Class) p.type : value.getClass());
                if (type != null) {
                    writer.attribute(XSI, "type", "d:" + type);
                }
                writer.text(value.toString());
            }
            writer.endTag(ns, p.name);
        }
    }

    private static String xsdType(Class c) {
        if (c == String.class) return "string";
        if (c == Integer.class || c == int.class) return "int";
        if (c == Long.class || c == long.class) return "long";
        if (c == Boolean.class || c == boolean.class) return "boolean";
        if (c == Double.class || c == double.class) return "double";
        if (c == Float.class || c == float.class) return "float";
        return null;
    }

    // ---- reply -------------------------------------------------------------------------------------------

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return; // empty Body
        }
        if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
            bodyIn = readFault(parser);
        } else {
            bodyIn = readElement(parser, true);
        }
    }

    /**
     * Reads the element at the parser's START_TAG up to its END_TAG. Children -> SoapObject; text ->
     * SoapPrimitive; empty -> empty SoapObject; xsi:nil -> null. A nested SoapObject is named after its
     * xsi:type, "anyType" without one; the Body's first element keeps its own name.
     */
    private Object readElement(XmlPullParser parser, boolean top) throws IOException, XmlPullParserException {
        String elementNs = parser.getNamespace();
        String elementName = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        String typeNs = null;
        String typeName = null;
        String xsiType = parser.getAttributeValue(XSI, "type");
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            typeName = xsiType.substring(colon + 1);
            typeNs = parser.getNamespace(colon < 0 ? "" : xsiType.substring(0, colon));
        }

        SoapObject children = null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (children == null) {
                    children = top ? new SoapObject(elementNs, elementName)
                            : new SoapObject(typeNs, typeName != null ? typeName : "anyType");
                }
                PropertyInfo info = new PropertyInfo();
                info.namespace = parser.getNamespace();
                info.name = parser.getName();
                info.value = readElement(parser, false);
                children.addProperty(info);
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
                    || event == XmlPullParser.ENTITY_REF) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }

        if (nil) {
            return null;
        }
        if (children != null) {
            return children;
        }
        if (top) {
            return new SoapObject(elementNs, elementName);
        }
        if (text.length() > 0) {
            return new SoapPrimitive(typeNs, typeName, text.toString());
        }
        return new SoapObject(typeNs, typeName != null ? typeName : "anyType");
    }

    /** SOAP 1.1: faultcode / faultstring; SOAP 1.2: Code/Value / Reason/Text. */
    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        // SOAP 1.2 Code/Value and Reason/Text are read into a plain SoapFault here, where ksoap2
        // uses its SoapFault12 subclass. Any 1.1 faultactor or detail is skipped rather than kept.
        String code = null;
        String reason = null;
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
                String name = parser.getName();
                if (code == null && ("faultcode".equals(name) || "Value".equals(name))) {
                    code = parser.nextText();
                    depth--;
                } else if (reason == null && ("faultstring".equals(name) || "Text".equals(name))) {
                    reason = parser.nextText();
                    depth--;
                }
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        return new SoapFault(code, reason);
    }
}
