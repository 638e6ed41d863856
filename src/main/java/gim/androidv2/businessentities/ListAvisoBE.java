/*
 * Mutable holder for one entry of a notice list. Every field except minutosRespuesta is a String,
 * so dates, ids and flags arrive already as text. Callers fill the fields after the empty
 * constructor.
 */
package gim.androidv2.businessentities;

public class ListAvisoBE {

    public String IdAviso;
    public String fecha;
    public String fCaducidad;
    public String tipoInci;
    public String ubicacion;
    public String descrip;
    public String prioridad;
    public String tiempAtencion;
    public String segundaUbicacion;
    public String clienteNombre;
    public String textoCaducidad;
    public String cliente;
    public String avId;
    public String _IdAviso;
    public String documentosAdjuntos;
    public String identificador_A;
    public String numCliente;
    public String numBus;
    public String dni;
    public String nuevo;
    public String modificado;
    public String matricula;
    public int minutosRespuesta;

// Empty constructor

    public ListAvisoBE() {

    }
}
