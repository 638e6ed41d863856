// Stand-in for the app's SOAP back end (pdawebservice.asmx): one parsed SOAP request. The
// operation is the local name of the first element in the Body; its child elements are the
// parameters (by local name), as ksoap2 writes them with dotNet=true.
package gim.stub.backend;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Peticion {
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    final String sobreNs;
    final String operacion;
    /** Parameters in arrival order: local name -> text. */
    final Map<String, String> parametros = new LinkedHashMap<>();
    /** The operation element, for parameters that hold a list of elements. */
    private final Element elemento;

    Peticion(byte[] cuerpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(cuerpo));
        Element sobre = doc.getDocumentElement();
        sobreNs = SOAP12.equals(sobre.getNamespaceURI()) ? SOAP12 : SOAP11;
        Element body = primerHijo(sobre, "Body");
        Element op = body == null ? null : primerHijo(body, null);
        if (op == null) throw new IllegalArgumentException("SOAP request without an operation in its Body");
        operacion = op.getLocalName();
        elemento = op;
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) parametros.put(n.getLocalName(), n.getTextContent());
        }
    }

    private static Element primerHijo(Element padre, String localName) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    /** Text of a parameter, "" when absent (ksoap2 leaves null values out). */
    String texto(String nombre) {
        String v = parametros.get(nombre);
        return v == null ? "" : v;
    }

    /** Texts of the child elements of a list parameter (e.g. the <long> items of an id list). */
    List<String> lista(String nombre) {
        List<String> valores = new ArrayList<>();
        Element param = primerHijo(elemento, nombre);
        if (param == null) return valores;
        for (Node n = param.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) valores.add(n.getTextContent().trim());
        }
        return valores;
    }

    int entero(String nombre, int porDefecto) {
        try {
            return Integer.parseInt(texto(nombre).trim());
        } catch (NumberFormatException e) {
            return porDefecto;
        }
    }

    boolean logico(String nombre) {
        return Boolean.parseBoolean(texto(nombre).trim());
    }
}
