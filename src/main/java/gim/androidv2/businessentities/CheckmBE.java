/*
 * Check-item record filled from one database cursor row. That row mixes the check's own columns
 * with columns prefixed manten_ and maquina_ from joined tables. Which optional columns are read
 * depends on the customer and option flags in ValoresGenerales, so the same query can yield
 * different field sets per setup. Fields without a matching read keep their Java defaults.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

public class CheckmBE {

    public CheckmBE(Cursor objCursor) {

        // A null cursor leaves every field at its Java default, the same as the empty constructor.
        if (objCursor != null) {

            // An exception while reading stops the copy partway through. Fields read before it
            // keep their values, the rest stay at their defaults, and the exception is not
            // rethrown.
            try {

                // The OK column is copied into both ok and estado, so the two start equal; later
                // changes to one do not update the other.
                this.estado = this.ok = FunctionsUtil.safeCursorGetValue(objCursor, "OK");
                this.tipo = FunctionsUtil.safeCursorGetValueInt(objCursor, "TIPO");
                this.f_linf = FunctionsUtil.safeCursorGetValue(objCursor, "F_LINF");
                this.f_lsup = FunctionsUtil.safeCursorGetValue(objCursor, "F_LSUP");
                this.uni_param = FunctionsUtil.safeCursorGetValue(objCursor, "UNI_PARAM");
                this.dni = FunctionsUtil.safeCursorGetValue(objCursor, "DNI");
                this.crear_correctivo = FunctionsUtil.safeCursorGetValue(objCursor, "CREAR_CORRECTIVO");
                this.crear_aviso = FunctionsUtil.safeCursorGetValue(objCursor, "CREAR_AVISO");
                // rowId takes the cursor's _id column while id takes ID; they are separate values.
                this.rowId = FunctionsUtil.safeCursorGetValueInt(objCursor, "_id");
                this.id = FunctionsUtil.safeCursorGetValueInt(objCursor, "ID");
                this.lastUpdate = FunctionsUtil.safeCursorGetValue(objCursor, "LAST_UPDATE");
                this.observ = FunctionsUtil.safeCursorGetValue(objCursor, "OBSERV");
                this.tipo_incremental_contante = FunctionsUtil.safeCursorGetValueInt(objCursor, "TIPO_INCREMENTAL_CONTANTE");
                this.texto = FunctionsUtil.safeCursorGetValue(objCursor, "TEXTO");
                this.denom = FunctionsUtil.safeCursorGetValue(objCursor, "DENOM");
                this.observ_mal_anterior = FunctionsUtil.safeCursorGetValue(objCursor, "OBSERV_MAL_ANTERIOR");
                this.minutos = FunctionsUtil.safeCursorGetValueInt(objCursor, "MINUTOS");
                // mins is derived from minutos through FunctionsUtil.convertToTime, so later
                // changes to minutos do not update it.
                this.mins = FunctionsUtil.convertToTime(this.minutos);
                this.id_causa_anomalia = FunctionsUtil.safeCursorGetValue(objCursor, "ID_CAUSA_ANOMALIA");
                this.con_valores = FunctionsUtil.safeCursorGetValueInt(objCursor, "CON_VALORES");
                this.str_param = FunctionsUtil.safeCursorGetValue(objCursor, "STR_PARAM");
                this.valor = FunctionsUtil.safeCursorGetValueInt(objCursor, "VALOR");
                this.legal = FunctionsUtil.safeCursorGetValueInt(objCursor, "LEGAL");
                this.punto_critico = FunctionsUtil.safeCursorGetValueInt(objCursor, "PUNTO_CRITICO");
                this.enlace = FunctionsUtil.safeCursorGetValue(objCursor, "ENLACE");
                this.id_maq = FunctionsUtil.safeCursorGetValueInt(objCursor, "ID_MAQ");

                // Only the listed customers, or the pimpWeb option, read ES_MEDIDA. Every other
                // setup sets es_medida to 1 without looking at the cursor.
                if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
                        || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerQUIRONSALUD()
                        || ValoresGenerales.isCustomerSACYR() || ValoresGenerales.isCustomerEROM()
                        || ValoresGenerales.options.pimpWeb)
                    this.es_medida = FunctionsUtil.safeCursorGetValueInt(objCursor, "ES_MEDIDA");
                else
                    this.es_medida = 1;

                // The measurement and limit columns are read only when pimpWeb is on; otherwise
                // these fields stay at 0, 0.0 or null.
                if (ValoresGenerales.options.pimpWeb) {
                    this.tipo_medida = FunctionsUtil.safeCursorGetValueInt(objCursor, "TIPO_MEDIDA");
                    this.tipo_limite = FunctionsUtil.safeCursorGetValueInt(objCursor, "TIPO_LIMITE");
                    this.sin_valor_asignado = FunctionsUtil.safeCursorGetValueInt(objCursor, "SIN_VALOR_ASIGNADO");
                    this.porcentaje_max = FunctionsUtil.safeCursorGetValueDouble(objCursor, "PORCENTAJE_MAX");
                    this.porcentaje_min = FunctionsUtil.safeCursorGetValueDouble(objCursor, "PORCENTAJE_MIN");
                    this.testsignal = FunctionsUtil.safeCursorGetValue(objCursor, "TESTSIGNAL");
                    this.etiq_medida = FunctionsUtil.safeCursorGetValue(objCursor, "ETIQ_MEDIDA");
                    this.con_medida_2 = FunctionsUtil.safeCursorGetValueInt(objCursor, "CON_MEDIDA_2");
                    this.etiq_medida_2 = FunctionsUtil.safeCursorGetValue(objCursor, "ETIQ_MEDIDA_2");
                    this.con_medida_3 = FunctionsUtil.safeCursorGetValueInt(objCursor, "CON_MEDIDA_3");
                    this.etiq_medida_3 = FunctionsUtil.safeCursorGetValue(objCursor, "ETIQ_MEDIDA_3");
                    this.orden = FunctionsUtil.safeCursorGetValueInt(objCursor, "ORDEN");
                }

                // PARAM_TEXTO and PARAM_FECHA are read only for the EROM and SERVYECO customers.
                if (ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO()) {

                    this.param_texto = FunctionsUtil.safeCursorGetValue(objCursor, "PARAM_TEXTO");
                    this.param_fecha = FunctionsUtil.safeCursorGetValue(objCursor, "PARAM_FECHA");

                }
                // The five PARAM_OLD columns are read only for the ENGIE5 and ENGIE6 customers.
                if (ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerENGIE5()) {

                    this.param_old1 = FunctionsUtil.safeCursorGetValue(objCursor, "PARAM_OLD1");
                    this.param_old2 = FunctionsUtil.safeCursorGetValue(objCursor, "PARAM_OLD2");
                    this.param_old3 = FunctionsUtil.safeCursorGetValue(objCursor, "PARAM_OLD3");
                    this.param_old4 = FunctionsUtil.safeCursorGetValue(objCursor, "PARAM_OLD4");
                    this.param_old5 = FunctionsUtil.safeCursorGetValue(objCursor, "PARAM_OLD5");

                }
                // Joined columns use the table name as a prefix, so the query must alias them this
                // way. For example, the joined table's _id is read as manten__id.
                this.idmant = FunctionsUtil.safeCursorGetValueInt(objCursor, "manten__id");
                // manten_CONTRATO is copied into both contrato and mantenContrato.
                this.contrato = FunctionsUtil.safeCursorGetValue(objCursor, "manten_CONTRATO");
                this.arbol32Id = FunctionsUtil.safeCursorGetValue(objCursor, "manten_ID_ARBOL32");
                this.mantenContrato = FunctionsUtil.safeCursorGetValue(objCursor, "manten_CONTRATO");
                this.mantenDni = FunctionsUtil.safeCursorGetValue(objCursor, "manten_DNI");
                this.mantenMatric = FunctionsUtil.safeCursorGetValue(objCursor, "manten_MATRIC");
                this.mantenCliente = FunctionsUtil.safeCursorGetValue(objCursor, "manten_EDIFICIO");
                // Joins the machine's matric and description with " - ". For example, "M12" and
                // "Boiler" give "M12 - Boiler".
                this.maquinaDescrip = FunctionsUtil.safeCursorGetValue(objCursor, "maquina_MATRIC") + " - "
                        + FunctionsUtil.safeCursorGetValue(objCursor, "maquina_DESCRIP");

            } catch (Exception e) {
                new CheckmBE();
            }
        }
    }

    // Constructor vacio
    public CheckmBE() {
    }

    /**
     * Row id taken from the cursor's _id column, distinct from id.
     */
    public int rowId;
    public String mins;
    public String lastUpdate;
    public String id_causa_anomalia;
    public String observ_mal_anterior;
    public int minutos;
    public int id;
    public String texto;
    public int con_valores;
    public String uni_param;
    public int tipo_incremental_contante;
    public String f_lsup;
    public int tipo;
    public String f_linf;
    public String str_param;
    public String observ;
    public String dni;
    public String denom;
    public String crear_correctivo;
    public String crear_aviso;
    public int ord_chk;
    /**
     * ok and estado both start from the OK column; after that they are independent.
     */
    public String ok;
    public String estado;
    public int valor;
    public int legal;
    public int punto_critico;
    public String enlace;
    public int id_maq;
    /**
     * For customers outside the constructor's list this field is 1, not 0.
     */
    public int es_medida;
    // Estos campos solo se leen en las aplicaciones PIMPWEB
    public int tipo_medida;
    public int tipo_limite;
    public int sin_valor_asignado;
    /**
     * The only double fields, read with the Double cursor helper.
     */
    public double porcentaje_max;
    public double porcentaje_min;
    public String testsignal;
    public String etiq_medida;
    public int con_medida_2;
    public String etiq_medida_2;
    public int con_medida_3;
    public String etiq_medida_3;
    public String fecha;
    public int orden;
    /**
     * The cursor constructor never sets this field or the ones below it through txtacum, nor
     * fecha, ord_chk or descrip. They stay at their defaults unless assigned directly.
     */
    public String texto_gest;
    public String texto_tipo_operacion;
    public String val;
    public int nmanten;
    public int estado_anterior_mal;
    public int id_nou_manten;

    public String fl_param;
    public int int_param;
    public String tipus_valor;
    public int ruta;
    public String cod_ope;
    public String codigo_sistema;
    public int f_lmed;
    public String txtacum;

    public String param_texto;
    public String param_fecha;
    public String param_old1;
    public String param_old2;
    public String param_old3;
    public String param_old4;
    public String param_old5;

    public String descrip;
    /**
     * Filled from the joined manten__id column, not from this row's own ids.
     */
    public int idmant;
    public String contrato;
    /**
     * Kept as text even though it holds an id.
     */
    public String arbol32Id;
    public String mantenContrato;
    public String mantenDni;
    public String mantenMatric;
    public String mantenCliente;
    public String maquinaDescrip;

}
