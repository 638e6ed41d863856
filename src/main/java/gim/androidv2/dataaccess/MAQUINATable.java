/*
 * Defines the local SQLite table of machine records and the inserts, updates, deletes and queries
 * run on it through the mDb handle inherited from DataTableGIM. Rows are reached three ways: the
 * local autoincrement _id, the text ID column, and the text DNI column. A component is a row with
 * MAQ_COMP = 1 whose DNIORIG holds its parent's DNI. create and updateEsmSinSincronizar copy a
 * MaquinaBE into ContentValues field by field, and the fetch methods return Cursors, most already
 * moved to the first row, which the caller then owns and must close. Several lookups pick their
 * search column from ValoresGenerales settings, and many methods append caller-supplied SQL
 * fragments unchanged.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.util.FunctionsUtil;

public class MAQUINATable extends DataTableGIM {

    /**
     * Several queries below write the table as the literal maquina or MAQUINA instead of this
     * constant, so renaming the table means editing those strings too.
     */
    public  static final String DATABASE_TABLE = "maquina";

    /**
     * Each KEY_ value is both a column name in DATABASE_CREATE and the ContentValues key used when
     * writing that column, so the two must stay identical.
     */
    public static final String KEY_DNI = "DNI";
    public static final String KEY_MATRIC = "MATRIC";
    public static final String KEY_DESCRIP = "DESCRIP";
    public static final String KEY_ID_ARBOL32 = "ID_ARBOL32";
    public static final String KEY_TIPOCOMP = "TIPOCOMP";
    public static final String KEY_TIPO = "TIPO";
    public static final String KEY_DESCMINUSC = "DESCMINUSC";
    public static final String KEY_DESCRIP3 = "DESCRIP3";
    public static final String KEY_MAQ_COMP = "MAQ_COMP";
    public static final String KEY_DNIORIG = "DNIORIG";
    public static final String KEY_MODELO = "MODELO";
    public static final String KEY_NUM_SERIE = "NUM_SERIE";
    public static final String KEY_LOCALIZA = "LOCALIZA";
    public static final String KEY_LOCALIZAMAQTEXTO = "LOCALIZAMAQTEXTO";
    public static final String KEY_LOCALIZAMAQ = "LOCALIZAMAQ";
    public static final String KEY_LOCALIZAMAQ_SECUEN = "LOCALIZAMAQ_SECUEN";
    public static final String KEY_DATEALTA = "DATEALTA";
    public static final String KEY_CODIGO_ESM = "CODIGO_ESM";
    public static final String KEY_ADDPREVENTIVEMAINTENANCES = "ADDPREVENTIVEMAINTENANCES";
    /**
     * ID is a text column separate from the local _id; methods that append an int compare it
     * through SQLite text affinity, so 42 matches '42' but not '042'.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_CODIGO_CRISTAL = "CODIGO_CRISTAL";
    public static final String KEY_ESTADO = "ESTADO";
    public static final String KEY_TXTACUM = "TXTACUM";
    public static final String KEY_IDPRESUP = "IDPRESUP";
    public static final String KEY_CC_LONGITUD = "CC_LONGITUD";
    public static final String KEY_CC_LATITUD = "CC_LATITUD";
    public static final String KEY_UPDATE_MATRIC = "UPDATE_MATRIC";
    public static final String KEY_ID_NOU = "ID_NOU";
    public static final String KEY_MSJ_ENVIO = "MSJ_ENVIO";
    public static final String KEY_ID_FABRI = "ID_FABRI";
    public static final String KEY_COD_NFC = "COD_NFC";
    public static final String KEY_ID_CONTRATO_FACT = "ID_CONTRATO_FACT";
    public static final String KEY_ID_CONTRATISTA = "ID_CONTRATISTA";
    public static final String KEY_ID_CECO_ACCIONA = "ID_CECO_ACCIONA";
    public static final String KEY_NO_MTO = "NO_MTO";
    public static final String KEY_CODIGO_CLIENTE = "CODIGO_CLIENTE";
    public static final String KEY_NUMERO = "NUMERO";
    public static final String KEY_MEMO_MAQ  = "MEMO_MAQ";
    public static final String KEY_ANY_FAB = "ANY_FAB";
    public static final String KEY_PROYECTO = "PROYECTO";
    public static final String KEY_CODI_INVENTARIO = "CODI_INVENTARIO";
    public static final String KEY_SERVICIO = "SERVICIO";
    public static final String KEY_FICHA = "FICHA";
    /**
     * The constant is KEY_UPDATE but the column it names is UPDATE_MAQ, so hand-written SQL must
     * use UPDATE_MAQ.
     */
    public static final String KEY_UPDATE  = "UPDATE_MAQ";
    public static final String KEY_IP = "IP";
    public static final String KEY_ACTIVIDAD = "ACTIVIDAD";
    public static final String KEY_FECHA_MODIF = "FECHA_MODIF";
    public static final String KEY_VERIFICADO = "VERIFICADO";
    public static final String KEY_HABITACION_IP = "HABITACION_IP";


    /**
     * _id is the local autoincrement key, and MATRIC uses collate nocase, so comparisons on MATRIC
     * ignore case: 'ab12' = 'AB12' is true. The "if not exists" clause lets this statement run
     * again on an existing database without error.
     */
    public static final String DATABASE_CREATE =
            "create table if not exists " +
                    DATABASE_TABLE +
                    " (_id integer primary key autoincrement, " +
                    KEY_DNI + " text, " +
                    KEY_MATRIC + " text collate nocase , " +
                    KEY_DESCRIP + " text, " +
                    KEY_ID_ARBOL32 + " integer, "+
                    KEY_TIPOCOMP   + " integer, " +
                    KEY_TIPO + " text, " +
                    KEY_DESCMINUSC   + " text, " +
                    KEY_DESCRIP3  + " text, " +
                    KEY_MAQ_COMP  + " integer, " +
                    KEY_DNIORIG + " text, "+
                    KEY_MODELO + " text," +
                    KEY_NUM_SERIE + " text ," +
                    KEY_LOCALIZA + " text ," +
                    KEY_LOCALIZAMAQTEXTO + " text ," +
                    KEY_LOCALIZAMAQ      + " text ," +
                    KEY_LOCALIZAMAQ_SECUEN  + " text ," +
                    KEY_DATEALTA + " text ," +
                    KEY_CODIGO_ESM + " text ,"+
                    KEY_ADDPREVENTIVEMAINTENANCES + " text ,"+
                    KEY_ID + " text ," +
                    KEY_CODIGO_CRISTAL + " text ,"+
                    KEY_ESTADO + " integer ," +
                    KEY_TXTACUM + " text ,"+
                    KEY_IDPRESUP + " integer ,"+
                    KEY_CC_LONGITUD + " text ,"+
                    KEY_CC_LATITUD + " text ,"+
                    KEY_UPDATE_MATRIC + " text ,"+
                    KEY_ID_NOU + " text ,"+
                    KEY_MSJ_ENVIO + " text ,"+
                    KEY_ID_FABRI + " integer ," +
                    KEY_COD_NFC + " text ,"+
                    KEY_ID_CONTRATO_FACT + " integer ," +
                    KEY_ID_CONTRATISTA + " integer ," +
                    KEY_ID_CECO_ACCIONA + " integer ," +
                    KEY_NO_MTO + " integer ," +
                    KEY_CODIGO_CLIENTE + " text ," +
                    KEY_NUMERO + " text ," +
                    KEY_MEMO_MAQ + " text ," +
                    KEY_ANY_FAB + " text , " +
                    KEY_PROYECTO + " text, " +
                    KEY_CODI_INVENTARIO + " text, " +
                    KEY_SERVICIO + " integer," +
                    KEY_FICHA + " integer," +
                    KEY_UPDATE + " integer," +
                    KEY_IP + " text," +
                    KEY_ACTIVIDAD + " text," +
                    KEY_FECHA_MODIF + " text," +
                    KEY_VERIFICADO + " integer," +
                    KEY_HABITACION_IP + " text" + ");";

    /**
     * Index definitions on ID, DNI and ID_ARBOL32, the columns most lookups and joins below filter
     * on; each is guarded by "if not exists" like the table.
     */
    static final String  DATABASE_INDICE=
            " CREATE INDEX if not exists indice_maquina on "+DATABASE_TABLE + " (" + KEY_ID + " );";

    static final String  DATABASE_INDICE2=
            " CREATE INDEX if not exists indice_maquina2 on "+DATABASE_TABLE + " (" + KEY_DNI + " );";

    static final String  DATABASE_INDICE3=
            " CREATE INDEX if not exists indice_maquina3 on "+DATABASE_TABLE + " (" + KEY_ID_ARBOL32 + " );";



    /**
     * Registers the table name with DataTableGIM, which supplies mDb, insert and the logger used
     * below.
     */
    public MAQUINATable(Context context)
    {
        super(DATABASE_TABLE, context);
    }

    /**
     * creacion del registro en base de datos
     * @param maquina
     * @return
     */
    public long create(MaquinaBE maquina)
    {

        // Builds one column value per MaquinaBE field; _id is left out so SQLite assigns the next
        // autoincrement value.
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_DNI, maquina.dni);
        initialValues.put(KEY_MATRIC, maquina.matric);
        initialValues.put(KEY_DESCRIP, maquina.descrip);
        initialValues.put(KEY_ID_ARBOL32, maquina.id_arbol32);
        initialValues.put(KEY_TIPOCOMP, maquina.tipocomp);
        initialValues.put(KEY_TIPO, maquina.tipo);
        initialValues.put(KEY_DESCMINUSC, maquina.descminusc);
        initialValues.put(KEY_DESCRIP3, maquina.descrip3);
        initialValues.put(KEY_MAQ_COMP, maquina.maq_comp);
        initialValues.put(KEY_DNIORIG, maquina.dniorig);
        initialValues.put(KEY_MODELO, maquina.modelo);
        initialValues.put(KEY_NUM_SERIE, maquina.num_serie);
        initialValues.put(KEY_LOCALIZA, maquina.localiza);
        initialValues.put(KEY_LOCALIZAMAQTEXTO, maquina.localizamaqtexto);
        initialValues.put(KEY_LOCALIZAMAQ, maquina.localizamaq);
        initialValues.put(KEY_LOCALIZAMAQ_SECUEN, maquina.localizamaq_secuen);
        initialValues.put(KEY_DATEALTA, maquina.datealta);
        initialValues.put(KEY_CODIGO_ESM, maquina.codigo_esm);
        initialValues.put(KEY_ADDPREVENTIVEMAINTENANCES, maquina.addPreventiveMaintenances);
        initialValues.put(KEY_ID, maquina.id);
        initialValues.put(KEY_CODIGO_CRISTAL, maquina.codigo_cristal);
        initialValues.put(KEY_ESTADO, maquina.estado);
        initialValues.put(KEY_TXTACUM, maquina.txtacum);
        initialValues.put(KEY_IDPRESUP, maquina.idpresup);
        initialValues.put(KEY_CC_LONGITUD, maquina.cc_longitud);
        initialValues.put(KEY_CC_LATITUD, maquina.cc_latitud);
        initialValues.put(KEY_UPDATE_MATRIC, maquina.update_matric);
        initialValues.put(KEY_ID_NOU, maquina.id_nou);
        // MSJ_ENVIO always starts as an empty string, whatever the MaquinaBE holds.
        initialValues.put(KEY_MSJ_ENVIO, "");
        initialValues.put(KEY_ID_FABRI, maquina.id_fabri);
        initialValues.put(KEY_COD_NFC, maquina.cod_nfc);
        initialValues.put(KEY_ID_CONTRATO_FACT, maquina.id_contrato_fact);
        initialValues.put(KEY_ID_CONTRATISTA, maquina.id_contratista);
        initialValues.put(KEY_ID_CECO_ACCIONA, maquina.id_ceco_acciona);
        initialValues.put(KEY_NO_MTO, maquina.no_mto);
        initialValues.put(KEY_CODIGO_CLIENTE, maquina.codigo_cliente);
        initialValues.put(KEY_NUMERO, maquina.numero);
        initialValues.put(KEY_MEMO_MAQ, maquina.memo_maq);
        initialValues.put(KEY_ANY_FAB, maquina.any_fab);
        initialValues.put(KEY_PROYECTO, maquina.proyecto);
        initialValues.put(KEY_CODI_INVENTARIO, maquina.codi_inventario);
        initialValues.put(KEY_SERVICIO, maquina.servicio);
        initialValues.put(KEY_FICHA, maquina.ficha);
        initialValues.put(KEY_UPDATE, maquina.update);
        initialValues.put(KEY_IP, maquina.ip);
        initialValues.put(KEY_ACTIVIDAD, maquina.actividad);
        initialValues.put(KEY_FECHA_MODIF, maquina.fecha_modif);
        initialValues.put(KEY_VERIFICADO, maquina.verificado);
        initialValues.put(KEY_HABITACION_IP, maquina.habitacion_ip);
        // Returns whatever DataTableGIM.insert reports for these values.
        return this.insert(initialValues);

    }

    /**
     * Actualiza un registro en la TABLA
     * @param maquina   Campos a modificar
     * @param rowId      registro rowID
     * @return           1: registro modificado, 0: no modificado
     */
    public long updateEsmSinSincronizar(MaquinaBE maquina, String rowId) {

        // Copies the same fields as create except MSJ_ENVIO, NUMERO, ANY_FAB and PROYECTO, so an
        // update leaves those four columns as they were stored.
        ContentValues args = new ContentValues();
        args.put(KEY_DNI, maquina.dni);
        args.put(KEY_MATRIC, maquina.matric);
        args.put(KEY_DESCRIP, maquina.descrip);
        args.put(KEY_ID_ARBOL32, maquina.id_arbol32);
        args.put(KEY_TIPOCOMP, maquina.tipocomp);
        args.put(KEY_TIPO, maquina.tipo);
        args.put(KEY_DESCMINUSC, maquina.descminusc);
        args.put(KEY_DESCRIP3, maquina.descrip3);
        args.put(KEY_MAQ_COMP, maquina.maq_comp);
        args.put(KEY_DNIORIG, maquina.dniorig);
        args.put(KEY_MODELO, maquina.modelo);
        args.put(KEY_NUM_SERIE, maquina.num_serie);
        args.put(KEY_LOCALIZA, maquina.localiza);
        args.put(KEY_LOCALIZAMAQTEXTO, maquina.localizamaqtexto);
        args.put(KEY_LOCALIZAMAQ, maquina.localizamaq);
        args.put(KEY_LOCALIZAMAQ_SECUEN, maquina.localizamaq_secuen);
        args.put(KEY_DATEALTA, maquina.datealta);
        args.put(KEY_CODIGO_ESM, maquina.codigo_esm);
        args.put(KEY_ADDPREVENTIVEMAINTENANCES, maquina.addPreventiveMaintenances);
        args.put(KEY_ID, maquina.id);
        args.put(KEY_CODIGO_CRISTAL, maquina.codigo_cristal);
        args.put(KEY_ESTADO, maquina.estado);
        args.put(KEY_TXTACUM, maquina.txtacum);
        args.put(KEY_IDPRESUP, maquina.idpresup);
        args.put(KEY_CC_LONGITUD, maquina.cc_longitud);
        args.put(KEY_CC_LATITUD, maquina.cc_latitud);
        args.put(KEY_UPDATE_MATRIC, maquina.update_matric);
        args.put(KEY_ID_NOU, maquina.id_nou);
        args.put(KEY_ID_FABRI, maquina.id_fabri);
        args.put(KEY_COD_NFC, maquina.cod_nfc);
        args.put(KEY_ID_CONTRATO_FACT, maquina.id_contrato_fact);
        args.put(KEY_ID_CONTRATISTA, maquina.id_contratista);
        args.put(KEY_ID_CECO_ACCIONA, maquina.id_ceco_acciona);
        args.put(KEY_NO_MTO, maquina.no_mto);
        args.put(KEY_CODIGO_CLIENTE, maquina.codigo_cliente);
        args.put(KEY_MEMO_MAQ, maquina.memo_maq);
        args.put(KEY_CODI_INVENTARIO, maquina.codi_inventario);
        args.put(KEY_SERVICIO, maquina.servicio);
        args.put(KEY_FICHA, maquina.ficha);
        args.put(KEY_UPDATE, maquina.update);
        args.put(KEY_IP, maquina.ip);
        args.put(KEY_ACTIVIDAD, maquina.actividad);
        args.put(KEY_FECHA_MODIF, maquina.fecha_modif);
        args.put(KEY_VERIFICADO, maquina.verificado);
        args.put(KEY_HABITACION_IP, maquina.habitacion_ip);
        // Matches the local _id as a bound parameter and returns the row count mDb.update reports,
        // so 0 means no row had that _id.
        return this.mDb.update(DATABASE_TABLE, args, "_id" + " = ?", new String[]{rowId});
    }

    /**
     * Borra el registro en base de datos mediante DNI
     * @param dni
     * @return
     */
    public boolean delete(String dni) {
        // Removes every row with this DNI, not only the first, and reports true if at least one
        // went; String.valueOf turns a null dni into the text "null".
        return this.mDb.delete(DATABASE_TABLE, KEY_DNI + "=?", new String[]{String.valueOf(dni)}) > 0;
    }

    /**
     * Borra el registro en base de datos mediante ID
     * @param id
     * @return
     */
    public boolean deleteByIdMaq(int id) {
        // The int is appended into the clause and compared with the text ID column under SQLite
        // text affinity.
        return this.mDb.delete(DATABASE_TABLE, KEY_ID + "=" + id, null) > 0;
    }

    /**
     * Borra el registro mediante id
     * @param rowId
     */

    public void deleteBy_id(String rowId) {
        // Deletes by local _id; the row count is discarded, so callers cannot tell whether a row
        // existed.
        this.mDb.delete(DATABASE_TABLE, "_id" + "=?", new String[]{rowId}) ;
    }

    /**
     * mofidicar matricula de la maquina
     * @param id
     * @param new_idMatric
     * @throws SQLException
     */
    public void UpdateMatricID(int id , String new_idMatric) throws SQLException {

        // Targets rows by the ID column, not _id; every row sharing that ID receives the new
        // MATRIC.
        ContentValues args = new ContentValues();
        args.put(KEY_MATRIC, new_idMatric);
        mDb.update(DATABASE_TABLE , args , KEY_ID + "="+  id , null);

    }
    /**
     * Actualiza el campo NFC de una maquina
     * @param id
     * @param new_nfc
     * @throws SQLException
     */
    public void UpdateCodNFCID(int id , String new_nfc) throws SQLException {

        ContentValues args = new ContentValues();
        args.put(KEY_COD_NFC, new_nfc);
        mDb.update(DATABASE_TABLE , args , KEY_ID + "="+  id , null);

    }

    /**
     * Despite the parameter name _id, the filter is on the ID column, making this equivalent to
     * UpdateMatricID with its arguments swapped.
     */
    public void updateMatric(String key , int _id ) {

        ContentValues args = new ContentValues();
        args.put(KEY_MATRIC, key);
        mDb.update(DATABASE_TABLE , args , KEY_ID+ "=" +_id, null);
    }

    /**
     * Unlike UpdateCodNFCID and update_id_Cod_nfc, this one filters on the local _id.
     */
    public void update_Cod_nfc(int _id , String nfc ) {

        ContentValues args = new ContentValues();
        args.put(KEY_COD_NFC, nfc);
        mDb.update(DATABASE_TABLE , args , "_id" + "=" +_id, null);
    }

    /**
     * Same change as UpdateCodNFCID, but the ID is bound as a string parameter instead of appended
     * to the clause.
     */
    public void update_id_Cod_nfc(String id , String nfc ) {

        ContentValues args = new ContentValues();
        args.put(KEY_COD_NFC, nfc);
        mDb.update(DATABASE_TABLE , args , KEY_ID + "=?", new String[]{id});
    }

    /**
     * Both the column name and the where clause are raw SQL from the caller; an empty where leaves
     * the update without a WHERE clause, which in SQLite affects every row.
     */
    public void update_key_val_where(String key, String val, String where)
    {
        ContentValues arg = new ContentValues();
        arg.put(key , val);
        mDb.update(DATABASE_TABLE , arg , where, null);
    }

    /**
     * fieldname must be an existing column name, because it becomes the ContentValues key; the row
     * is chosen by local _id appended as an int.
     */
    public void updateValue_id(int _id , String fieldname, String nuevovalor )
    {
        ContentValues args = new ContentValues();
        args.put(fieldname, nuevovalor);
        mDb.update(DATABASE_TABLE , args , "_id"+ "=" +_id, null);
    }

    /**
     * Same as updateValue_id, but the _id arrives as text and is bound as a parameter.
     */
    public void updateValue_s_id(String _id, String fieldname, String nuevovalor )
    {
        ContentValues args = new ContentValues();
        args.put(fieldname, nuevovalor);
        mDb.update(DATABASE_TABLE , args , "_id"+ "=?", new String[]{_id});
    }


    public void updateCoordinates ( int Id , String cc_latitud , String cc_longitud) throws SQLException {

        // The parameters come latitude first, longitude second; they are put into the matching
        // columns by name, so argument order at the call site is what matters.
        ContentValues args = new ContentValues();
        args.put(KEY_CC_LONGITUD, cc_longitud);
        args.put(KEY_CC_LATITUD, cc_latitud);
        // Matches the ID column, not _id, by appending the int.
        String whe = KEY_ID + " = " + Id;

        mDb.update(getTableName(), args, whe, null);

    }


    /**
     * //LEE LAS COLUMNAS SELECCIONADAS DE LA TABLA SIN LOS DATOS SINCRONIZACION
     * @param  dni
     * @return Cursor
     * @throws SQLException
     */
    public Cursor fetch (String dni) throws SQLException
    {   Cursor mCursor = mDb.query(true,
                      DATABASE_TABLE,
                      new String[] {"_id",
                    KEY_ID,
                    KEY_DNI,
                    KEY_MATRIC,
                    KEY_DESCRIP,
                    KEY_ID_ARBOL32,
                    KEY_TIPOCOMP,
                    KEY_TIPO,
                    KEY_DESCMINUSC,
                    KEY_DESCRIP3,
                    KEY_MAQ_COMP,
                    KEY_DNIORIG,
                    KEY_ESTADO,
                    KEY_TXTACUM,
                    KEY_IDPRESUP,
                    KEY_ID_NOU,
                    KEY_ID_FABRI,
                    KEY_COD_NFC,
                    KEY_LOCALIZA,
                    KEY_ID_CONTRATO_FACT,
                    KEY_ID_CECO_ACCIONA,
                    KEY_ID_CONTRATISTA,
                    KEY_MEMO_MAQ,
                    KEY_NUM_SERIE,
                    KEY_CODI_INVENTARIO,
                    KEY_SERVICIO,
                    KEY_FICHA,
                    KEY_CC_LATITUD,
                    KEY_CC_LONGITUD,
                    KEY_MODELO
            }, KEY_DNI + "=?", new String[] {String.valueOf(dni)},
                                null, null, null, null);
        // The query is distinct and filtered by DNI, so it can return several rows; moveToFirst
        // returns false on an empty result, so callers should check getCount or the move before
        // reading.
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }



    /**
     * Devuelve el registro procesado por el id
     * @param id
     * @return Cursor
     * @throws SQLException
     */
    public Cursor fetchById(String id) throws SQLException {

        // Looks up by the text ID column with a bound parameter; ID itself is not among the
        // returned columns, only _id.
        Cursor mCursor =
                mDb.query(true,
                        DATABASE_TABLE,
                        new String[] {
                                "_id",
                                KEY_DNI,
                                KEY_MATRIC,
                                KEY_DESCRIP,
                                KEY_ID_ARBOL32,
                                KEY_TIPOCOMP ,
                                KEY_TIPO,
                                KEY_DESCMINUSC,
                                KEY_DESCRIP3,
                                KEY_MAQ_COMP ,
                                KEY_DNIORIG,
                                KEY_ESTADO ,
                                KEY_TXTACUM,
                                KEY_IDPRESUP,
                                KEY_ID_NOU ,
                                KEY_ID_FABRI,
                                KEY_COD_NFC,
                                KEY_LOCALIZA,
                                KEY_ID_CONTRATO_FACT,
                                KEY_ID_CECO_ACCIONA ,
                                KEY_ID_CONTRATISTA,
                                KEY_MEMO_MAQ,
                                KEY_NUM_SERIE,
                                KEY_CODI_INVENTARIO,
                                KEY_SERVICIO,
                                KEY_FICHA,
                                KEY_CC_LATITUD,
                                KEY_CC_LONGITUD },
                                "ID = ?",
                        new String[] {id},

                        null, null, null, null);
        // The cursor is positioned on the first row when one exists; an ID with no match yields an
        // empty cursor rather than null.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Devuelve el equipo con los textos de su centro (CONTRATO_DESCRIP), de su nodo del árbol
     * (TREE_TXT) y de su tipo de componente (COMPONENT_TXT). Se busca por ID si es mayor que 0 y,
     * si no, por el _id local (equipo aún no sincronizado).
     * @param id ID del equipo en el servidor
     * @param rowId _id local del equipo
     * @return Cursor situado en el primer registro
     */
    public Cursor fetchAssetById(int id, int rowId) throws SQLException {
        // The LEFT JOINs keep the machine row even when IDPRESUP, ID_ARBOL32 or TIPOCOMP has no
        // match, leaving CONTRATO_DESCRIP, TREE_TXT or COMPONENT_TXT null. The WHERE column is
        // chosen by the same test as the bound value below, so the two always agree.
        String sql = "SELECT " + DATABASE_TABLE + ".*"
                + ", " + CONTRATOSTable.DATABASE_TABLE + ".DESCRIP AS CONTRATO_DESCRIP"
                + ", " + ARBOL32Table.DATABASE_TABLE + ".TEXTO AS TREE_TXT"
                + ", " + TIPOCOMP32Table.DATABASE_TABLE + ".TEXTO AS COMPONENT_TXT"
                + " FROM " + DATABASE_TABLE
                + " LEFT JOIN " + CONTRATOSTable.DATABASE_TABLE + " ON " + CONTRATOSTable.DATABASE_TABLE + ".ID = " + DATABASE_TABLE + "." + KEY_IDPRESUP
                + " LEFT JOIN " + ARBOL32Table.DATABASE_TABLE + " ON " + ARBOL32Table.DATABASE_TABLE + ".ID = " + DATABASE_TABLE + "." + KEY_ID_ARBOL32
                + " LEFT JOIN " + TIPOCOMP32Table.DATABASE_TABLE + " ON " + TIPOCOMP32Table.DATABASE_TABLE + ".ID = " + DATABASE_TABLE + "." + KEY_TIPOCOMP
                + " WHERE " + DATABASE_TABLE + "." + (id > 0 ? KEY_ID : "_id") + " = ?";

        // For example id = 0 and rowId = 15 gives the clause maquina._id = ? with parameter "15";
        // id = 7 gives maquina.ID = ? with "7" and rowId is ignored.
        Cursor mCursor = mDb.rawQuery(sql, new String[]{String.valueOf(id > 0 ? id : rowId)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    // Devuelve un CURSOR con el where COMPLETO
    public Cursor fetchWhere(String where) throws SQLException {

        // obtenerColumnas from DataTableGIM supplies the select list; where is appended as raw
        // SQL, and a null where throws NullPointerException at trim.
        String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE,false) + " from " + DATABASE_TABLE + " ";

        // A blank or whitespace-only where returns the whole table.
        if (!where.trim().equals("")) {
            where = " WHERE " + where;
            strSQL += where;
        }

        // Logs the full statement at info level before running it, which shows the exact
        // caller-built clause.
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "MAQUINATable", "joinedFetchWhereOrderBy ", logger, " SQL : " + strSQL);
        final Cursor mCursor = mDb.rawQuery(strSQL, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }




    //DEVUELVE CURSOR POR EL Id
    public Cursor fetch_id( int _id) throws SQLException {

        // Selects by local _id, with the int appended directly into the statement.
        String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE,false) +
                " from " + DATABASE_TABLE +
                " where " + DATABASE_TABLE+"." +"_id" + " =" + _id;
        final Cursor mCursor = mDb.rawQuery(strSQL, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    //DEVUELVE CURSOR CON EL WHERE INDICADO
    public Cursor fetchwhere(String where) throws SQLException {

        // Builds the same statement as fetchWhere, minus the log line; a null where also fails at
        // trim here.
        String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE,false) +
                "  from " + DATABASE_TABLE + " ";

        if (!where.trim().equals("")) {
            where = " WHERE " + where;
            strSQL += where;
        }

        final Cursor mCursor = mDb.rawQuery(strSQL, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    //DEVUELVE CURSOR POR EL Id  pero en parametro es un int
    public Cursor fetchById( int _id) throws SQLException {

        // Lowercase id still addresses the ID column because SQLite column names are
        // case-insensitive; the int compares with the text column under text affinity.
        String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE,false) +
                " from " + DATABASE_TABLE +
                " where " + DATABASE_TABLE+"." +"id" + " =" + _id;

        final Cursor mCursor = mDb.rawQuery(strSQL, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    public Cursor fetchByCodNFCInDNI(String nfc, String DNIs) throws SQLException{

        // The statement is built with placeholders: the first parameter is the code, followed by
        // one "?" per DNI token, so params and placeholders stay in step.
        StringBuilder sb = new StringBuilder();
        List<String> params = new ArrayList<>();
        params.add(String.valueOf(nfc));
        // DNIs is a slash-separated list. For "A1/B2//C3" the tokens are A1, B2, an empty string
        // and C3; the empty one is skipped, giving IN (?,?,?) and params [nfc, A1, B2, C3].
        String[] tokens = DNIs.split("/");

        for (String clave : tokens)
        {
            // A token of only spaces is not empty, so it still adds a placeholder, bound to the
            // empty string after trim.
            if (!clave.isEmpty())
            {
                if(sb.length()>0){
                    sb.append(",");
                }
                sb.append("?");
                params.add(clave.trim());
            }
        }

        String SQL = "";
        // NFC_COD = 1 searches the COD_NFC column; any other value searches MATRIC, where collate
        // nocase makes the match case-insensitive.
        if (ValoresGenerales.options.NFC_COD == 1) {
            SQL = "select * FROM " + DATABASE_TABLE + " where " + KEY_COD_NFC + " =? AND " + KEY_DNI + " IN (" + sb + ") ";
        } else {
            SQL = "select * FROM " + DATABASE_TABLE + " where " + KEY_MATRIC + " =? AND " + KEY_DNI + " IN (" + sb + ") ";
        }

        // The list is converted to an array in the same order the "?" marks appear: the code
        // first, then the DNIs.
        final Cursor mCursor = mDb.rawQuery(SQL, params.toArray(new String[0]));

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }


    public Cursor fetchByQRCodebarInDNI(String barcode, String DNIs) throws SQLException{

        StringBuilder sb = new StringBuilder();
        List<String> params = new ArrayList<>();
        // el codigo se compara con DNI, COD_NFC y MATRIC
        params.add(String.valueOf(barcode));
        // The barcode is added three times because the statement has three placeholders ahead of
        // the IN list, one each for DNI, COD_NFC and MATRIC.
        params.add(String.valueOf(barcode));
        params.add(String.valueOf(barcode));
        // DNI tokens are split and bound exactly as in fetchByCodNFCInDNI.
        String[] tokens = DNIs.split("/");

        for (String clave : tokens)
        {
            if (!clave.isEmpty())
            {
                if(sb.length()>0){
                    sb.append(",");
                }
                sb.append("?");
                params.add(clave.trim());
            }
        }

        String SQL = "";
        // Either value of filter_esm_by_cod yields the same statement, so the setting does not
        // change the result here.
        if (ValoresGenerales.beanUsuario.filter_esm_by_cod == 1) {
            SQL = "select * FROM " + DATABASE_TABLE + " where (" + KEY_DNI + " =? OR " + KEY_COD_NFC + "=? OR " + KEY_MATRIC + "=?) AND " + KEY_DNI + " IN (" + sb + ") ";
        } else {
            SQL = "select * FROM " + DATABASE_TABLE + " where (" + KEY_DNI + " =? OR " + KEY_COD_NFC + "=? OR " + KEY_MATRIC + "=?) AND " + KEY_DNI + " IN (" + sb + ") ";
        }

        final Cursor mCursor = mDb.rawQuery(SQL, params.toArray(new String[0]));

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }


    public Cursor fetch_nid( int _id) throws SQLException {

        // Combines this table's columns with those of tipocomp32; the second obtenerColumnas call
        // passes true, and its effect is defined in DataTableGIM.
        String cols = obtenerColumnas(mDb, DATABASE_TABLE,false)+", "+obtenerColumnas(mDb, "tipocomp32", true) ;

        String strSQL =   "select " + cols + " ";
        strSQL += " from " + DATABASE_TABLE + " ";

        // A LEFT JOIN keeps the machine even when TIPOCOMP has no tipocomp32 match, leaving those
        // columns null.
        strSQL +=  " LEFT JOIN " + "tipocomp32" +
                " ON " + DATABASE_TABLE + "." + KEY_TIPOCOMP +
                " = " + "tipocomp32" + "." + "ID" +
                " ";
        strSQL += " where " + DATABASE_TABLE+"." +"_id" + " =" + _id;

        final Cursor mCursor = mDb.rawQuery(strSQL, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Select de la Maquina para el listview de busqueda
     * @param where
     * @return
     * @throws SQLException
     */
    public Cursor fetchListAssetSearch(String where) throws SQLException {

        // Builds the DESCRIP3 column as DNI alone when DESCRIP3 is null, otherwise DNI, " - " and
        // DESCRIP3; DNI M01 with DESCRIP3 Planta 2 becomes "M01 - Planta 2".
        final String STR_COLUMN_SEGUNDA_UBICACION = "case when " + KEY_DESCRIP3 + " is null then " + KEY_DNI + " else " + KEY_DNI + "||' - '||" + KEY_DESCRIP3 + " end as " + KEY_DESCRIP3;

        // The format string holds no % specifiers, so String.format returns it unchanged and the
        // extra arguments are ignored. _id and ID are qualified with the table name, while the
        // other columns are not.
        String strSQL = " SELECT " + DATABASE_TABLE + "." + "_id"
                + "," + KEY_DNI
                + "," + KEY_MATRIC
                + "," + KEY_DESCRIP
                + "," + String.format(STR_COLUMN_SEGUNDA_UBICACION, KEY_DESCRIP3, KEY_DNI, KEY_DNI, KEY_DESCRIP3, KEY_DESCRIP3)
                + "," + KEY_ID_ARBOL32
                + "," + KEY_TIPOCOMP
                + "," + DATABASE_TABLE + "." + KEY_ID
                + "," + KEY_ID_CONTRATISTA
                + "," + KEY_ID_CONTRATO_FACT
                + "," + KEY_ID_CECO_ACCIONA
                + "," + KEY_COD_NFC
                + ", " + KEY_TIPO
                + ", " + KEY_LOCALIZA
                + ", " + KEY_CODI_INVENTARIO
                + ", " + KEY_SERVICIO
                + ", " + KEY_NUM_SERIE
                + ", " + KEY_ESTADO
                + ", " + KEY_MAQ_COMP
                + ", " + KEY_DNIORIG
                + " FROM " + DATABASE_TABLE ;
        if (!where.trim().equals("")) {
            where = " WHERE " + where;
            strSQL += where;
        }
        // Sorting by DNI then DESCRIP keeps the list stable for the search view; this cursor is
        // returned without moveToFirst, so it starts before the first row.
        strSQL += " order by DNI,DESCRIP asc ";

        return mDb.rawQuery(strSQL, null);
    }



    public int fetchExistMatric(String matric) {
        // Counts rows whose MATRIC equals the argument, ignoring case because of the column
        // collation. The LEFT JOIN never drops a machine row, but it would count one twice if
        // contratos held two rows with the same id.
        String query="select count(*) "+
                " from " +
                MAQUINATable.DATABASE_TABLE +
                " left join " + "contratos" + " on " +
                MAQUINATable.DATABASE_TABLE+"."+MAQUINATable.KEY_IDPRESUP +
                "=" +
                "contratos"+"."+"id"  +
                " where "+MAQUINATable.DATABASE_TABLE+"."+MAQUINATable.KEY_MATRIC +
                " =?";
        // A count(*) query always yields exactly one row, so reading column 0 after moveToFirst is
        // valid even when no MATRIC matches.
        final Cursor mCursor = mDb.rawQuery(query, new String[]{String.valueOf(matric)});
        if (mCursor != null) {
            mCursor.moveToFirst();
            int count = mCursor.getInt(0);
            // This method closes its own cursor and returns a plain int, unlike most methods here.
            mCursor.close();
            return count;
        }else{
            return 0;
        }
    }


    /**
     * @param where parametro con el where para el sql
     * @return devuelve un cursos
     * @throws SQLException
     */
    public Cursor fech(String where) throws SQLException {

        String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE,false) + " from " + DATABASE_TABLE + " ";
        // Unlike fetchWhere and fetchwhere, this variant accepts a null where and then returns
        // every row.
        if (where != null && !where.trim().equals("")) {
            where = " where " + where;
            strSQL += where;
        }

        final Cursor mCursor = mDb.rawQuery(strSQL, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchWherespinerComponente(String where) throws SQLException {

        // Adds a prompt row with _id and ID of -1 and the localized str_seleccione_componente
        // text, preceded by two spaces, so a spinner's first entry can be a "select" choice.
        String strSQL = "SELECT  -1 AS _id,-1 AS ID,'  " + ValoresGenerales.appContext.getString(R.string.str_seleccione_componente) + "' as texto , 0 AS ID_ORIG";
        strSQL += " UNION ";

        // The label is DESCRIP followed by a space and DNI, with a null DESCRIP treated as empty:
        // DESCRIP null and DNI M01 give " M01".
        final String STR_COLUMN_SEGUNDA_UBICACION = "coalesce ( %s, '' ) || ' ' || %s";

        // The four format arguments fill the four %s in order: _id, ID, DESCRIP, DNI. ID_ORIG is
        // fixed at 0 so both halves of the UNION have matching columns.
        String cols = String.format("SELECT %s, %s, " + STR_COLUMN_SEGUNDA_UBICACION + " as texto , 0 AS ID_ORIG "
                , "_id" ,KEY_ID ,KEY_DESCRIP, KEY_DNI);
        cols += " FROM ";
        strSQL += cols + " " + DATABASE_TABLE + " ";

        if (!where.trim().equals("")) {
            where = " WHERE " + where;
            strSQL += where;
        }
        // Ascending text order puts the two-space prompt ahead of labels starting with one space
        // or any letter or digit. Rows whose DNI is null get a null label, which SQLite sorts
        // before everything. UNION also drops duplicate rows.
        strSQL +=  " ORDER BY  texto ASC ";

        return mDb.rawQuery(strSQL, null);
    }





    public Cursor validacodigocristal(String dni ) throws SQLException {

        // Returns all columns of the rows whose DNI equals the argument, bound as a parameter,
        // with the cursor moved to the first row.
        String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE,false) +
                "  from " + DATABASE_TABLE + " " +
                " where "+DATABASE_TABLE+"."+ MAQUINATable.KEY_DNI + " = ?";

        final Cursor mCursor = mDb.rawQuery(strSQL, new String[]{String.valueOf(dni)});

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }



    public Cursor fetchComponentsWithPromptByMaquinaId(int idMaquina)
    {
        // The first SELECT builds a prompt row of -1 values and localized text with the same eight
        // columns as the second, which the UNION requires. Components are rows with MAQ_COMP = 1
        // whose DNIORIG equals the DNI of the machine whose ID is idMaquina. No ORDER BY is given,
        // so row order is up to SQLite.
        String SQL = "SELECT " +
                " -1 AS _id, " +
                " -1 AS ID, " +
                " -1 AS ESTADO, " +
                " '' AS DNI, " +
                " '" + ValoresGenerales.appContext.getString(R.string.str_seleccione_componente) + "' AS DESCRIP, " +
                " -1 AS MAQ_COMP, " +
                " -1 AS ID_ARBOL32, " +
                " '' AS DNIORIG " +
                " UNION " +
                "SELECT " +
                " _id, " +
                " ID, " +
                " ESTADO, " +
                " DNI, " +
                " DESCRIP, " +
                " MAQ_COMP, " +
                " ID_ARBOL32, " +
                " DNIORIG " +
                " FROM " +
                " maquina " +
                " WHERE" +
                " MAQ_COMP = 1 " +
                " AND DNIORIG = (SELECT DNI FROM maquina WHERE ID = " + idMaquina + ") ";
        // If no machine has that ID, the subquery gives null and only the prompt row comes back.
        return mDb.rawQuery(SQL, null);
    }



    public Cursor fetchComponentsByMaquinaId(int idMaquina)
    {

        // Same component filter as fetchComponentsWithPromptByMaquinaId, without the prompt row
        // and with TIPOCOMP and MATRIC added; the cursor is returned unpositioned.
        String SQL = "SELECT " +
                " _id, " +
                " ID, " +
                " ESTADO, " +
                " DNI, " +
                " DESCRIP, " +
                " MAQ_COMP, " +
                " ID_ARBOL32, " +
                " DNIORIG, " +
                " TIPOCOMP," +
                " MATRIC" +
                " FROM " +
                " maquina " +
                " WHERE" +
                " MAQ_COMP = 1 " +
                " AND DNIORIG = (SELECT DNI FROM maquina WHERE ID = " + idMaquina + ") ";
        return mDb.rawQuery(SQL, null);
    }


    public Cursor getMaquinasCursor(String datos_dnis) {
        // datos_dnis goes into the IN list as raw SQL, so the caller must pass quoted,
        // comma-separated values such as 'M01','M02'.
        String dattxt = KEY_DNI + " IN (" + datos_dnis + ")" ;



        // MAQUINA in upper case names the same table, since SQLite table names are
        // case-insensitive.
        String strSQL = "SELECT _id, ID, DNI, DESCRIP, MATRIC FROM MAQUINA " +
                " WHERE " + dattxt +
                " ORDER BY " + KEY_DNI + " ASC ";


        return mDb.rawQuery(strSQL, null);


    }

    public MaquinaBE getMaquina(String DNI){

        // Always returns an object, never null; callers distinguish a miss by the empty MaquinaBE.
        MaquinaBE maquina = null;
        final String where = KEY_DNI + " = ? " ;
        final Cursor cursor = mDb.query(true, DATABASE_TABLE, null, where,
                new String[]{DNI} , null, null, null, null);
        // Only an exact single match fills the bean from the cursor; zero rows or several rows
        // with the same DNI both fall to the empty MaquinaBE.
        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            maquina = new MaquinaBE(cursor);
        }else{
            maquina = new MaquinaBE();  //BE VACIO
        }
        if (cursor != null) {
            // The cursor is closed here, so the returned bean is the only thing the caller holds.
            cursor.close();
        }
        return maquina;
    }


    public Cursor fetchMaquinaByNFC(String codnfc, int id)
    {

        String inner_join = "";
        String[] params = null;

        // A non-empty code decides the lookup column; a null or empty code falls back to matching
        // the id argument.
        if (codnfc != null && !codnfc.equals(""))
        {
            // For the customers these checks select, the code read is matched against ID after
            // trimming and removing dots and commas: " 12.345 " becomes "12345".
            if(ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor() || ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerEJURPLUS() || ValoresGenerales.isCustomerOAMI()) {
                // ESTOS CLIENTES BUSCAN POR EL ID DE LA MAQUINA, QUITANDO PUNTOS Y COMAS DEL CODIGO LEIDO
                try
                {
                    inner_join = " WHERE " + DATABASE_TABLE + ".ID" + "=?";
                    params = new String[]{codnfc.trim().replace(".", "").replace(",", "")};
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // For every other customer, NFC_COD = 1 matches COD_NFC and any other value
                // matches MATRIC, both bound as one parameter.
                if (ValoresGenerales.options.NFC_COD == 1)
                {
                    inner_join = " WHERE " + DATABASE_TABLE + "." + MAQUINATable.KEY_COD_NFC + "=?";
                }
                else
                {
                    inner_join = " WHERE " + DATABASE_TABLE + "." + MAQUINATable.KEY_MATRIC + "=?";
                }
                params = new String[]{codnfc};
            }
        }

        else {
            // In this branch the int is appended and params stays null, which rawQuery accepts
            // when the statement has no placeholders.
            inner_join = " WHERE " + DATABASE_TABLE + ".ID" + "=" + id;
        }


        // The INNER JOIN on contratos drops any machine whose IDPRESUP has no matching contract,
        // so such a machine is not found even when the code matches. The self-join on M2 fills
        // MAQUINA_PADRE with the description of the row whose DNI equals this row's DNIORIG, or
        // null when there is no such row.
        String SQL = "SELECT " +
                     "maquina._id, " +
                     "maquina.ID, " +
                     "maquina.DNI, " +
                     "maquina.MATRIC, " +
                     "maquina.DESCRIP, " +
                     "maquina.IDPRESUP, " +
                     "maquina.ID_ARBOL32, " +
                     "maquina.MAQ_COMP, " +
                     "arbol32.TXTACUM AS SEGUNDA_UBICACION_TXT, " +
                     " M2.DESCRIP AS MAQUINA_PADRE " +
                     " FROM " + DATABASE_TABLE +
                     " INNER JOIN " + "contratos" + " ON " + DATABASE_TABLE + ".IDPRESUP=" + "contratos" + ".ID" +
                     " LEFT JOIN " + "arbol32" + " ON " + DATABASE_TABLE + ".ID_ARBOL32=" + "arbol32" + ".ID" +
                     " LEFT JOIN " + DATABASE_TABLE + " AS M2 ON " + DATABASE_TABLE + ".DNIORIG=M2." + MAQUINATable.KEY_DNI +
                     inner_join;

        // params lines up with the single placeholder appended as inner_join in the code branches,
        // or is null for the ID branch.
        Cursor mCursor = mDb.rawQuery(SQL, params);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

}
