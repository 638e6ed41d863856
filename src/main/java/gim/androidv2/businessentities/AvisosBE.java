/*
 * Mutable notice record with public fields. It is either left empty for callers to fill or
 * prepared in one step by the second constructor. That constructor stamps the current time in
 * three forms, copies the caller's values and turns the source check and work-order ids into
 * strings. It sets the remaining fields to zero or empty text.
 */
package gim.androidv2.businessentities;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.util.Calendar;

public class AvisosBE {
    public String fecha;
    public int contrato;
    public String cliente;
    /**
     * clienteNombre and fecha_limite start as empty strings, while the other String fields start
     * as null unless the second constructor sets them.
     */
    public String clienteNombre = "";
    public String maquina;
    public String descrip;
    public String dni;
    public String id_check_proviene;
    public String id_ot_proviene;
    public int id;
    public String numero;
    public String matrictxt;
    public String identiftxt;
    public String ubicacion;
    public String matric;
    public String numero_txt;
    public String data_txt;
    public String fecha_limite = "";
    public int estado_esm;
    public int prioridad_id;
    public int id_grupo_trab;
    public String nom_usuario;
    public int idMaq;
    public int minutos;
    public int maq_paro;
    public int minutos_atencion;
    public int tipoinci;
    public String observ;
    public String av_id;
    public String id_chk_proviene;
    public String SEGUNDA_UBICACION;
    public String UBICACION_CONTACTO;
    public String NUM_CLIENTE;
    public String estado_esm_txt;
    public String usertxt;
    public String teleftxt;
    public String desc_usuario;
    public String email_usuario;
    public String telefono_usuario;
    public String KM_AVERIA;
    public String doc_adjuntos;
    public String fecha_caducidad;
    public String minutos_caducidad;

    public String id_fallo;
    public String latitud;
    public String longitud;
    public String usuario_generador;

    public int idContratoFact;

    public String marcar_leido;
    public String email;
    public int interv;



    // Constructor vacio
    public AvisosBE()
    {
    }

    // Constructor que prepara un aviso desde un check no ok
    public AvisosBE(int contrato, String cliente, String maquina, String descrip,String dni,int id_check_proviene,int id_ot_proviene, int idMaq, String obs) {
        // A single Calendar instance feeds all three time fields, so minutos, fecha and data_txt
        // describe the same instant.
        Calendar calendar = Calendar.getInstance();

        this.minutos = FunctionsUtil.dateTimeToMinutes(calendar);
        this.fecha = FunctionsUtil.dateToString(calendar);
        this.data_txt = FunctionsUtil.dateToString(calendar, true, false);

        this.contrato = contrato;
        this.cliente = cliente;
        this.maquina = maquina;
        this.descrip = descrip;
        this.dni = dni;

        // The ids are stored as text; a source id of 0 becomes "0", not an empty string.
        this.id_check_proviene = String.valueOf(id_check_proviene);
        this.id_ot_proviene = String.valueOf(id_ot_proviene);

        this.id = 0;
        this.numero = "";
        this.matrictxt = "";
        this.identiftxt = "";
        this.ubicacion = "";
        this.matric = "";
        this.numero_txt = "";
        this.estado_esm = 0;
        this.prioridad_id = 0;
        this.id_grupo_trab = 0;
        // Reads the user from the shared ValoresGenerales.beanUsuario, so that bean must be loaded
        // before this constructor runs or a NullPointerException is thrown.
        this.nom_usuario = ValoresGenerales.beanUsuario.user;
        this.idMaq = idMaq;
        this.maq_paro = 0;
        this.fecha_limite = "";
        this.minutos_atencion = 0;
        this.observ = obs;
    }

}
