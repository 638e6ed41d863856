/*
 * Flat holder for a maintenance query result whose public fields callers set after the empty
 * constructor. usuarioGenerador starts as an empty string, while every other reference field
 * starts null and every int starts at 0.
 */
package gim.androidv2.businessentities;

public class MantenConsultaBE {

    public int id_aviso;
    public int aviso;
    public int nmanten;
    public String nmantenTxt;
    public String dni;
    public int ocas;
    public String tipus;
    public int tipo;
    public String data;
    public int id;
    public int hora_sol;
    public String denom;
    public String matric;
    public String prioridad_texto;
    public String ubicacion_pda;
    public String arboltxt;
    public String descrip;
    public String descripcio_treballs;
    public int operario_pda;
    public String nombre;
    public String estadoot;
    public String tipocomp32_secuen;
    public String fallos_txtacum;
    public String interv_txtacum;
    public String estado_esm;
    public String observacions;
    public String usuarioGenerador = "";



    public MantenConsultaBE() {

    }

    /**
     * Declared after the constructor but treated like the fields above: null until assigned.
     */
    public String avisos_matrictxt;
    public String taller;

    public String contrato_id;
    public String contrato_contrato;
    public String numClienteOT;
}
