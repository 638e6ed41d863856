/*
 * Holds one user's profile, flags and limits. It is filled either from a ksoap2 SoapObject
 * returned by a web service or from the current row of a local database cursor. getContentValues
 * turns it back into values for that database. The cursor constructor and getContentValues use the
 * same twenty column names, so a stored user reads back the same values for those fields.
 * filter_esm_by_cod, modo_bot_acciona, operario_fuera_servicio and codigo are set only by the SOAP
 * constructor and are not stored. After a database round trip they hold 0, 0, 0 and an empty
 * string.
 */
package gim.androidv2.businessentities;

import android.content.ContentValues;
import android.database.Cursor;

import org.ksoap2.serialization.SoapObject;

public class UsuarioBE {

    public int id;
    public String user;
    public int nivel;
    public String nombre;
    public String descripcion;
    public int perfil;
    public int operario;
    /**
     * Valor del campo campos chekm valor, que sirve para validar el numero de caracteres del campo chek maquina
     */
    public int campos_chekm_valor;
    public int autoactualizacion;
    public int docenweb;
    public int horas_retorno_android;
    public int georeference ;
    public int contentmultimedia ;
    public String operario_nombre ;
    public int OPER_EMP ;
    public String password ;
    public int movil ;
    public int limite_avisos ;
    public int limite_ots ;
    public int limite_total;

    public int filter_esm_by_cod;
    public int modo_bot_acciona;
    public int operario_fuera_servicio;

    /**
     * Starts as an empty string rather than null. A cursor-built user keeps that value, because
     * only the SOAP constructor assigns it.
     */
    public String codigo = "";
    
    /**
     * Each property is read by name as text. ksoap2 renders a nil element as "anyType{}", so
     * string fields replace it with an empty string, and MOVIL and the three limits replace it
     * with "0" before parsing. The other integer fields are parsed as they arrive, so a nil value
     * there makes Integer.parseInt throw NumberFormatException.
     */
    public UsuarioBE(SoapObject usuarios) {
        this.id = Integer.parseInt(usuarios.getPropertyAsString("ID"));
        this.user = usuarios.getPropertyAsString("USER").replace("anyType{}", "");
        this.nivel = Integer.parseInt(usuarios.getPropertyAsString("NIVEL"));
        this.nombre = usuarios.getPropertyAsString("NOMBRE").replace("anyType{}", "");
        this.descripcion = usuarios.getPropertyAsString("DESCRIPCION").replace("anyType{}", "");
        this.perfil = Integer.parseInt(usuarios.getPropertyAsString("PERFIL"));
        this.operario = Integer.parseInt(usuarios.getPropertyAsString("OPERARIO"));
        this.campos_chekm_valor = Integer.parseInt(usuarios.getPropertyAsString("CAMPOS_CHEKM_VALOR"));
        this.autoactualizacion = Integer.parseInt(usuarios.getPropertyAsString("AUTOACTUALIZACION"));
        this.docenweb = Integer.parseInt(usuarios.getPropertyAsString("DOCENWEB"));
        this.horas_retorno_android = Integer.parseInt(usuarios.getPropertyAsString("HORAS_RETORNO_ANDROID"));
        this.georeference = Integer.parseInt(usuarios.getPropertyAsString("GEOREFERENCE"));
        this.contentmultimedia = Integer.parseInt(usuarios.getPropertyAsString("CONTENTMULTIMEDIA"));
        this.operario_nombre = usuarios.getPropertyAsString("OPERARIO_NOMBRE").replace("anyType{}", "");
        this.OPER_EMP = Integer.parseInt(usuarios.getPropertyAsString("OPER_EMP"));
        this.password = usuarios.getPropertyAsString("PASSWORD").replace("anyType{}", "");
        this.filter_esm_by_cod = Integer.parseInt(usuarios.getPropertyAsString("filter_esm_by_cod"));
        // The response property is modo_bot while the field is modo_bot_acciona. Property names
        // must match the response exactly as written, such as the lower-case filter_esm_by_cod
        // beside the upper-case ID.
        this.modo_bot_acciona = Integer.parseInt(usuarios.getPropertyAsString("modo_bot"));
        this.operario_fuera_servicio = Integer.parseInt(usuarios.getPropertyAsString("operario_fuera_servicio"));
        this.codigo = usuarios.getPropertyAsString("CODIGO").replace("anyType{}", "");
        // Example: a nil MOVIL arrives as "anyType{}", becomes "0" and parses to 0. A present
        // value such as "1" passes through unchanged.
        this.movil = Integer.parseInt(usuarios.getPropertyAsString("MOVIL").replace("anyType{}", "0"));
        this.limite_avisos = Integer.parseInt(usuarios.getPropertyAsString("limite_avisos").replace("anyType{}", "0"));
        this.limite_ots = Integer.parseInt(usuarios.getPropertyAsString("limite_ots").replace("anyType{}", "0"));
        this.limite_total = Integer.parseInt(usuarios.getPropertyAsString("limite_total").replace("anyType{}", "0"));
    }



    /**
     * A null or closed cursor returns early and leaves every field at its default: 0, null, and
     * codigo as an empty string. Otherwise the cursor must already be on a row. getColumnIndex
     * returns -1 for a missing column, and the getter then fails.
     */
    public UsuarioBE(Cursor dataUsuario) {
        if (dataUsuario == null || dataUsuario.isClosed()) return;
        this.id = dataUsuario.getInt(dataUsuario.getColumnIndex("ID"));
        this.user = dataUsuario.getString(dataUsuario.getColumnIndex("USER"));
        this.nivel = dataUsuario.getInt(dataUsuario.getColumnIndex("NIVEL"));
        this.nombre = dataUsuario.getString(dataUsuario.getColumnIndex("NOMBRE"));
        this.descripcion = dataUsuario.getString(dataUsuario.getColumnIndex("DESCRIPCION"));
        this.perfil = dataUsuario.getInt(dataUsuario.getColumnIndex("PERFIL"));
        this.operario = dataUsuario.getInt(dataUsuario.getColumnIndex("OPERARIO"));
        this.campos_chekm_valor = dataUsuario.getInt(dataUsuario.getColumnIndex("CAMPOS_CHEKM_VALOR"));
        // The database column is AUTO_ACTUALIZACION, with an underscore, unlike the
        // AUTOACTUALIZACION property of the SOAP response.
        this.autoactualizacion = dataUsuario.getInt(dataUsuario.getColumnIndex("AUTO_ACTUALIZACION"));
        this.docenweb = dataUsuario.getInt(dataUsuario.getColumnIndex("DOCENWEB"));
        this.horas_retorno_android = dataUsuario.getInt(dataUsuario.getColumnIndex("HORAS_RETORNO_ANDROID"));
        this.georeference = dataUsuario.getInt(dataUsuario.getColumnIndex("GEOREFERENCE"));
        this.contentmultimedia = dataUsuario.getInt(dataUsuario.getColumnIndex("CONTENTMULTIMEDIA"));
        this.operario_nombre = dataUsuario.getString(dataUsuario.getColumnIndex("OPERARIO_NOMBRE"));
        this.OPER_EMP = dataUsuario.getInt(dataUsuario.getColumnIndex("OPER_EMP"));
        this.password = dataUsuario.getString(dataUsuario.getColumnIndex("PASSWORD"));
        this.movil = dataUsuario.getInt(dataUsuario.getColumnIndex("MOVIL"));
        this.limite_avisos = dataUsuario.getInt(dataUsuario.getColumnIndex("LIMITE_AVISOS"));
        this.limite_ots = dataUsuario.getInt(dataUsuario.getColumnIndex("LIMITE_OTS"));
        this.limite_total = dataUsuario.getInt(dataUsuario.getColumnIndex("LIMITE_TOTAL"));
    }



    /**
     * The keys must stay identical to the column names read by the cursor constructor, or a saved
     * user will not load back. ID is included, so the stored row keeps the object's id.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("ID", this.id);
        cv.put("USER", this.user);
        cv.put("NIVEL", this.nivel);
        cv.put("NOMBRE", this.nombre);
        cv.put("DESCRIPCION", this.descripcion);
        cv.put("PERFIL", this.perfil);
        cv.put("OPERARIO", this.operario);
        cv.put("CAMPOS_CHEKM_VALOR", this.campos_chekm_valor);
        // The underscore matches the cursor constructor's column name, not the SOAP property name.
        cv.put("AUTO_ACTUALIZACION", this.autoactualizacion);
        cv.put("DOCENWEB", this.docenweb);
        cv.put("HORAS_RETORNO_ANDROID", this.horas_retorno_android);
        cv.put("GEOREFERENCE", this.georeference);
        cv.put("CONTENTMULTIMEDIA", this.contentmultimedia);
        cv.put("OPERARIO_NOMBRE", this.operario_nombre);
        cv.put("OPER_EMP", this.OPER_EMP);
        cv.put("PASSWORD", this.password);
        cv.put("MOVIL", this.movil);
        cv.put("LIMITE_AVISOS", this.limite_avisos);
        cv.put("LIMITE_OTS", this.limite_ots);
        cv.put("LIMITE_TOTAL", this.limite_total);
        return cv;
    }

    /**
     * Builds a multi-line "label: value" listing. The autoactualizacion and docenweb lines add a
     * 1/0 legend, and the text ends with spacer lines and a header line. password, the limits and
     * several flags are not included.
     */
    @Override
    public String toString() {

        return  "id: " + id + "\n" +
                "user: " + user + "\n" +
                "nivel: " + nivel + "\n" +
                "nombre: " + nombre + "\n" +
                "descripcion: " + descripcion + "\n" +
                "perfil: " + perfil + "\n" +
                "operario: " + operario + "\n" +
                "num_campos_chekm: " + campos_chekm_valor + "\n" +
                "autoactualizacion: " + autoactualizacion + " : 1 = true ; 0 = false   " + "\n" +
                "docenweb: " +docenweb + " : 1 = true ; 0 = false   "+ "\n" +
                "horas_retorno_android: " + horas_retorno_android + " " + "\n" +
                "georeference: " + georeference + " " + "\n" +
                "contentmultimedia: " + contentmultimedia + " " + "\n" +
                "operario_nombre: " + operario_nombre + " " + "\n" +
                "horas_retorno_android: " + horas_retorno_android + " " + "\n" +
                "georeference: " + georeference + " " + "\n" +
                "contentmultimedia: " + contentmultimedia + " " + "\n" +
                "operario_nombre: " + operario_nombre + " " + "\n" +
                "codigo: " + codigo + " " + "\n" +
                "movil: " + movil + " " + "\n" +
                "   " + "\n" +
                "   " + "\n" +
                " Listado de la OT  " + "\n";
    }
}
