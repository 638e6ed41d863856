/*
 * Stores intervention types in the interv table and serves them to the rest of the app. A row is
 * inserted from an IntervBE. Cursors come in three kinds: a single row, a filtered set, or a
 * filtered set headed by a localized prompt row for selection lists. Scalar lookups return a text,
 * the id flagged CORREC_DE_PREVEN, or how many rows in an intervention's ID_ORIG parent chain
 * carry the signature or fire-permit flag. All queries share the inherited mDb. Returned cursors
 * stay open for the caller, while the scalar lookups close their own in finally.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.IntervBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.Arrays;
import java.util.List;

public class INTERVTable  extends DataTableGIM {

    //region constantes
    static final String DATABASE_TABLE = "interv";

    /**
     * sid and sid_orig hold the same column names as KEY_ID and KEY_ID_ORIG, and they are what the
     * query builders below concatenate.
     */
    private final String sid = "ID";
    private final String sid_orig = "ID_ORIG";

    /**
     * ID is the intervention's own id, separate from the local autoincrement _id, and ID_ORIG
     * points to a parent row's ID, which the recursive queries follow upward; "if not exists"
     * leaves an existing table and its columns as they are.
     */
    static final String DATABASE_CREATE =
             "create table if not exists interv (_id integer primary key autoincrement, "
                    + "ID integer, "
                    + "TEXTO text, "
                    + "ID_ORIG text, "
                    + "FIRMA_NECESARIA integer, "
                    + "NUM_PERMISO_FUEGO_REQ integer, "
                    + "TIPO_MANTEN integer, "
                    + "CORREC_DE_PREVEN integer);";
    //endregion

    private static  final int CONTADOR_USUARIOS = 361;
    private static final int HoN = 362;
    /**
     * Groups the two ids above in the order CONTADOR_USUARIOS, HoN; Arrays.asList returns a
     * fixed-size list, so add or remove on it throws UnsupportedOperationException.
     */
    public static List<Integer> VALORIZA_AEROPUERTO_BCN_ASEOS = Arrays.asList(CONTADOR_USUARIOS, HoN);

    //indica si pregunta o no la firma al usuario
    public static final String KEY_FIRMA_NECESARIA = "FIRMA_NECESARIA";
    //indica si el tipo de intervencion requiere o no de un numero de permiso de trabajo con riesgo de fuego
    public static final String KEY_NUM_PERMISO_FUEGO_REQ = "NUM_PERMISO_FUEGO_REQ";
    public static final String KEY_TIPO_MANTEN = "TIPO_MANTEN";
    public static final String KEY_CORREC_DE_PREVEN = "CORREC_DE_PREVEN";

    public static final String KEY_TEXTO = "TEXTO";
    public static final String KEY_ID = "ID";
    public static final String KEY_ID_ORIG = "ID_ORIG";


    public INTERVTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    /**
     * Copies each IntervBE field into its matching column, leaves _id for SQLite to assign, and
     * returns whatever the inherited insert returns.
     */
    public long create(IntervBE intervBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, intervBE.id);
        initialValues.put(KEY_TEXTO, intervBE.texto);
        initialValues.put(KEY_ID_ORIG, intervBE.id_orig);
        initialValues.put(KEY_FIRMA_NECESARIA, intervBE.firma_necesaria);
        initialValues.put(KEY_TIPO_MANTEN, intervBE.tipo_manten);
        initialValues.put(KEY_NUM_PERMISO_FUEGO_REQ, intervBE.num_permiso_fuego_req);
        initialValues.put(KEY_CORREC_DE_PREVEN, intervBE.correc_de_preven);
        return insert(initialValues);
    }

    //Return a Cursor for a specific row
    public Cursor fetch(int iid) throws SQLException {
        // Distinct query for ID and TEXTO where ID equals iid; moving to the first row lets
        // callers read straight away when a match exists, and the caller must close the cursor.
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[]{sid, KEY_TEXTO}, sid + "=" + iid, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    //Return a Cursor to fetch values filtered by the sWhere
    public Cursor fetchWhere(String sWhere) throws SQLException {

        String sWhere_sentence = "";

        // A null or blank sWhere means no filter, so every row and column is returned; otherwise
        // sWhere is raw SQL placed after WHERE.
        if ((sWhere != null) && (!sWhere.trim().equals("")))
            sWhere_sentence = " where  " + sWhere;

        String sql = "SELECT *  FROM " + DATABASE_TABLE + " " + sWhere_sentence;

        return mDb.rawQuery(sql, null);
    }


    //Return a cursor to fetch values filtered by the sWhere, plus a selection prompt row
    public Cursor fetchWherev2(String sWhere) throws SQLException {

        String sWhere_sentence = "";

        if (sWhere != null && !sWhere.trim().equals("")) sWhere_sentence += " where  " + sWhere;

        // The prompt row has 0 for _id, ID and ID_ORIG, and its text is the localized string with
        // a leading space, so ORDER BY TEXTO tends to place it before entries that start with a
        // letter or digit.
        String sql = "SELECT  0 AS _id," + "0 AS " + sid + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccionar_tipo_intervencion) + "'  AS " + KEY_TEXTO + ",0 AS " + sid_orig;
        sql += " UNION ";
        sql += " SELECT _id," + sid + "," + KEY_TEXTO + "," + sid_orig + " FROM " + DATABASE_TABLE + " ";

        // This WHERE binds only to the second SELECT, so the prompt row survives any filter, while
        // the ORDER BY below sorts the whole union.
        sql += sWhere_sentence;
        sql += " order by " + KEY_TEXTO;


        return mDb.rawQuery(sql, null);
    }


    //Return a cursor to fetch values filtered by the sWhere, plus a selection prompt row
    public Cursor countfetchWherev2(String sWhere) throws SQLException {

        String sql = "SELECT  0 AS _id," + "0 AS " + sid + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione) + "'  AS " + KEY_TEXTO + ",0 AS " + sid_orig;
        sql += " UNION ";
        sql += " SELECT _id," + sid + "," + KEY_TEXTO + "," + sid_orig + " FROM " + DATABASE_TABLE + " ";

        String sWhere_sentence = "";
        // Unlike fetchWherev2, WHERE is always appended, so callers must pass a non-empty
        // condition.
        sWhere_sentence = " WHERE " + sWhere;
        sql += sWhere_sentence;
        sql += " order by " + KEY_TEXTO;


        return mDb.rawQuery(sql, null);
    }

public String getTextoFromInterv(int iid)
{
    // Returns TEXTO from the matching row, or an empty string when no row has that ID.
    String sql="SELECT TEXTO FROM INTERV WHERE ID=" + iid;
    Cursor mCursor=mDb.rawQuery(sql, null);

    try {
    if (FunctionsUtil.cursorHasData(mCursor))
    {
        return FunctionsUtil.safeCursorGetValue(mCursor,KEY_TEXTO);
    }else
    {
        return "";
    }
    } finally {
        if (mCursor != null) mCursor.close();
    }
}


public int getID_CorrecDePreven()
{
    // Looks up the ID of a row whose CORREC_DE_PREVEN flag is 1, and returns 0 when no row is
    // flagged.
    String sql = "SELECT " + KEY_ID + " FROM " +
            DATABASE_TABLE + " WHERE " + KEY_CORREC_DE_PREVEN + " = 1" ;

    Cursor mCursor=mDb.rawQuery(sql, null);

    try {
    if (FunctionsUtil.cursorHasData(mCursor))
    {
        return FunctionsUtil.safeCursorGetValueInt(mCursor,KEY_ID);
    }else
    {
        return 0;
    }
    } finally {
        if (mCursor != null) mCursor.close();
    }
}


/* Devuelve el número de permisos de fuego de la jerarquia de las intervenciones relacionadas*/
public Integer isNumPermisoFuegoReq(int iID_Intervencion)
{
    // The CTE starts at the row with the given ID, and each step adds the row whose ID equals the
    // previous row's ID_ORIG, climbing until no parent matches. Example: 5 has ID_ORIG 2, 2 has
    // ID_ORIG 1, and 1 has no matching parent, so the chain is {5,2,1}; if rows 5 and 1 have
    // NUM_PERMISO_FUEGO_REQ=1 the result is 2. An unknown ID gives a count of 0.
    String sql = " WITH RECURSIVE CTE_Abre(Id, Id_orig)" +
            " AS (SELECT Id, Id_orig FROM " + DATABASE_TABLE + " where " + sid + "= " + iID_Intervencion +
            " UNION ALL SELECT a.Id, a.Id_orig FROM " + DATABASE_TABLE + " a INNER JOIN CTE_Abre ON a.id = CTE_Abre.ID_orig) " +
            " SELECT COUNT(*) AS COUNT_PERMISO_FUEGO FROM " + DATABASE_TABLE + " WHERE " + sid + " IN (SELECT ID FROM CTE_Abre) AND " + KEY_NUM_PERMISO_FUEGO_REQ + "=1";

    Cursor mCursor=mDb.rawQuery(sql, null);

    try {
    if (FunctionsUtil.cursorHasData(mCursor))
    {
        return FunctionsUtil.safeCursorGetValueInt(mCursor,"COUNT_PERMISO_FUEGO");
    }else
    {
        return 0;
    }
    } finally {
        if (mCursor != null) mCursor.close();
    }
}


/* Devuelve el numero de firmas necesarias para la jerarquia del tipo de intervencion seleccionado*/
public Integer isFirmaNecesaria(int iID_Intervencion)
{
        // Same upward walk over the ID_ORIG chain as isNumPermisoFuegoReq, but it counts chain
        // rows with FIRMA_NECESARIA=1; 0 means no row in the chain asks for a signature.
        String sql = " WITH RECURSIVE CTE_Abre(Id, Id_orig)" +
            " AS (SELECT Id, Id_orig FROM " + DATABASE_TABLE + " where " + sid + "= " + iID_Intervencion +
            " UNION ALL SELECT a.Id, a.Id_orig FROM " + DATABASE_TABLE + " a INNER JOIN CTE_Abre ON a.id = CTE_Abre.ID_orig) " +
            " SELECT COUNT(*) AS COUNT_FIRMA_NECESARIA FROM " + DATABASE_TABLE + " WHERE " + sid + " IN (SELECT ID FROM CTE_Abre) AND " + KEY_FIRMA_NECESARIA + "=1";

    Cursor mCursor=mDb.rawQuery(sql, null);

    try {
    if (FunctionsUtil.cursorHasData(mCursor))
    {
        return FunctionsUtil.safeCursorGetValueInt(mCursor,"COUNT_FIRMA_NECESARIA");
    }else
    {
        return 0;
    }
    } finally {
        if (mCursor != null) mCursor.close();
    }
}



}
