/*
 * Public-field holder for a document link's id, name, title, URL and variable, with no logic.
 */
package gim.androidv2.businessentities;

public class URLDocBE {

    /** Identificador */
    public int id;

    /** Nombre */
    public String nombre;

    /** titulo */
    public String titulo;

    /** URL */
    public String url;

    /** Variable */
    public String variable;
}
