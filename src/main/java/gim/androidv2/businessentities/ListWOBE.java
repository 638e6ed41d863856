/*
 * Mutable holder for one work-order list entry, written field by field by callers after the empty
 * constructor. Most values are display-ready strings. Minute counts, the contract id, the
 * associated colour and the question count are ints, and the two deadlines are Calendar objects.
 */
package gim.androidv2.businessentities;

import java.util.Calendar;

public class ListWOBE {

    public String numManten;
    public String denominacion;
    public String _idManten;
    public String numSerie;
    public String tiempoResolucion;
    public String idManten;
    public String tiempoAtencion;
    public String numClienteOT;
    public String ubicacion;
    public String maquinaNumero;
    public String datePrev;
    public String dataManten;
    public String horaPrev;
    public String mantenTipo;
    public String tipoInci;
    public String maquinaLocaliza;
    public String maquinaLocalizaMaqtexto;
    public String fechaLimite;
    public String horaSol;
    public String minIni;
    public String dateSol;
    public String fechaRecepcion;
    public String generador;
    public String arbolDepartamental;
    public String documentosAdjuntos;
    public String dni;
    public String matricula;
    public String nombreCliente;
    public String identificador_C;
    public String tiempo;
    public String identificador_M;
    public String identificador_D;
    public String contratosDireccion;
    public int preguntasOT;
    public String nuevo;
    public int colorAsociado;
    public int contrato;
    public String nombreContrato;
    /**
     * The attention and resolution deadlines are Calendar values, unlike the string date and hour
     * fields above; they stay null until a caller sets them.
     */
    public Calendar fechaLimiteAtencion;
    public Calendar fechaLimiteResolucion;
    public int minutosRespuesta;
    public int minutosResolucion;
    public String textoEstado;
    public String textoInverso;
    public String fpriorTexto;
    public boolean has_documents;

    // Empty constructor

    public ListWOBE() {

    }
}
