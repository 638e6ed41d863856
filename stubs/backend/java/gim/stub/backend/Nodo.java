// Stand-in for the app's SOAP back end (pdawebservice.asmx): one element of a reply, written the
// way the app's ksoap2 client reads it (text -> SoapPrimitive, empty -> "anyType{}", children ->
// nested SoapObject read by position).
package gim.stub.backend;

import java.util.ArrayList;
import java.util.List;

final class Nodo {
    final String nombre;
    private final String texto;
    private final String xml;
    private final List<Nodo> hijos = new ArrayList<>();

    private Nodo(String nombre, String texto, String xml) {
        this.nombre = nombre;
        this.texto = texto;
        this.xml = xml;
    }

    /** Element with text; null or "" gives an empty element (never xsi:nil). */
    static Nodo valor(String nombre, Object valor) {
        return new Nodo(nombre, valor == null ? null : valor.toString(), null);
    }

    /** Element with children (added with add). */
    static Nodo lista(String nombre) {
        return new Nodo(nombre, null, null);
    }

    /** Element whose content is ready-made XML (the DataSet of the downloads). */
    static Nodo xml(String nombre, String xml) {
        return new Nodo(nombre, null, xml);
    }

    Nodo add(Nodo hijo) {
        hijos.add(hijo);
        return this;
    }

    Nodo add(String nombre, Object valor) {
        return add(valor(nombre, valor));
    }

    int size() {
        return hijos.size();
    }

    void escribir(StringBuilder sb, String atributos) {
        sb.append('<').append(nombre);
        if (atributos != null) sb.append(' ').append(atributos);
        boolean vacio = (texto == null || texto.isEmpty()) && xml == null && hijos.isEmpty();
        if (vacio) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (xml != null) sb.append(xml);
        else if (texto != null) escape(sb, texto);
        for (Nodo h : hijos) h.escribir(sb, null);
        sb.append("</").append(nombre).append('>');
    }

    static void escape(StringBuilder sb, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    // XML 1.0 has no place for other control characters.
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') sb.append(c);
            }
        }
    }
}
