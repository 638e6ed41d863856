/*
 * Local SQLite access for contract records: the schema and index strings define the contratos
 * table, create turns a ContratosBE into a row through the inherited insert, and the other methods
 * read rows back. Lookups key on the ID column, while _id is only the local autoincrement row key.
 * The spinner and fetch methods hand open cursors to callers, who must close them. The
 * single-value getters close their own cursor and fall back to 0 or false when no row matches, and
 * the getters for mandatory service and optional incident type reach a contract through the MANTEN
 * table rather than by contract ID.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.util.FunctionsUtil;

/**
 * Bound to the contratos table through the DataTableGIM constructor; mDb, insert and getTableName
 * all come from that base class.
 */
public class CONTRATOSTable extends DataTableGIM {

    /**
     * Table name used in the DDL and in most queries; SQLite matches table names without regard to
     * case, so the CONTRATOS spelled in the join queries below names this same table.
     */
    public static final String DATABASE_TABLE = "contratos";
    static final String DATABASE_TABLE_INDICE = "indice_contratos";
    // COLUMNAS DE LA TABLA ***********************
    public static final String KEY_ID = "ID";
    public static final String KEY_DESCRIP = "DESCRIP";
    public static final String KEY_DIRECCION = "DIRECCION";
    public static final String KEY_CENTRO = "CENTRO";
    public static final String KEY_TELEFONO = "TELEFONO";
    public static final String KEY_MOVIL = "MOVIL";
    public static final String KEY_TELF = "TELF";
    public static final String KEY_CONTACTO = "CONTACTO";
    public static final String KEY_ID_PROYECTO = "ID_PROYECTO";
    public static final String KEY_DIRECCION_REQUEJO = "DIRECCION_REQUEJO";
    public static final String KEY_TELEFONO_REQUEJO = "TELEFONO_REQUEJO";
    public static final String KEY_CC_LATITUD = "CC_LATITUD";
    public static final String KEY_CC_LONGITUD = "CC_LONGITUD";
    public static final String KEY_ADRECA = "ADRECA";
    public static final String KEY_POBLACIO = "POBLACIO";
    public static final String KEY_OT_CLI_SOLO_LECTURA = "OT_CLI_SOLO_LECTURA";
    public static final String KEY_CON_BLOCKCHAIN = "CON_BLOCKCHAIN";
    public static final String KEY_EMAIL_BLOCKCHAIN = "EMAIL_BLOCKCHAIN";
    public static final String KEY_ACTIVAR_ALARMAS = "ACTIVAR_ALARMAS";
    public static final String KEY_DESCRIP_OPCIONAL = "DESCRIP_OPCIONAL";
    public static final String KEY_ID_INTERV_DEFECTO = "ID_INTERV_DEFECTO";
    public static final String KEY_TIPOINICI_OPCIONAL = "TIPOINICI_OPCIONAL";
    public static final String KEY_SERVICIO_OBLIGATORIO = "SERVICIO_OBLIGATORIO";
    public static final String KEY_PREGUNTAS_OT = "PREGUNTAS_OT";
    /**
     * The flag columns from ACTIVAR_ALARMAS onward default to 0 in the schema, so a row inserted
     * without them reads as false in the boolean getters and as 0 in getTipoIntervPorDefecto.
     */
    public static final String KEY_OBSERV_MO = "OBSERV_MO";

    // FIN COLUMNAS DE LA TABLA *******************

    static final String DATABASE_CREATE = "create table if not exists "
            + DATABASE_TABLE + " ("
            + "_id integer primary key autoincrement, "
            + KEY_ID + " integer, "
            + KEY_DESCRIP + " text, "
            + KEY_DIRECCION + " text, "
            + KEY_CENTRO + " text, "
            + KEY_TELEFONO + " text, "
            + KEY_MOVIL + " text, "
            + KEY_TELF + " text, "
            + KEY_CONTACTO + " text, "
            + KEY_ID_PROYECTO + " integer,"
            + KEY_DIRECCION_REQUEJO + " text,"
            + KEY_TELEFONO_REQUEJO + " text,"
            + KEY_CC_LATITUD + " text, "
            + KEY_CC_LONGITUD + " text, "
            + KEY_ADRECA + " text, "
            + KEY_POBLACIO + " text,"
            + KEY_OT_CLI_SOLO_LECTURA + " integer, "
            + KEY_CON_BLOCKCHAIN + " integer, "
            + KEY_EMAIL_BLOCKCHAIN + " text,"
            + KEY_ACTIVAR_ALARMAS + " integer default 0,"
            + KEY_DESCRIP_OPCIONAL + " integer default 0,"
            + KEY_ID_INTERV_DEFECTO + " integer default 0,"
            + KEY_TIPOINICI_OPCIONAL + " integer default 0,"
            + KEY_SERVICIO_OBLIGATORIO + " integer default 0,"
            + KEY_PREGUNTAS_OT + " integer default 0,"
            + KEY_OBSERV_MO + " integer default 0" + ");";

    /**
     * The index on ID is not unique, so several rows may share one contract ID; the single-value
     * getters then read whichever matching row the cursor returns first.
     */
    static final String DATABASE_INDICE = " CREATE INDEX if not exists "
            + DATABASE_TABLE_INDICE + " on " + DATABASE_TABLE + " (" + KEY_ID
            + " );";

    /**
     * Passes the table name up so the inherited helpers work on contratos.
     */
    public CONTRATOSTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    /**
     * Copies the entity fields onto their columns and returns the result of the inherited insert;
     * TELEFONO is not among the columns set here, and _id is left to SQLite's autoincrement.
     */
    public long create(ContratosBE contrato) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, contrato.id);
        initialValues.put(KEY_DESCRIP, contrato.descrip);
        initialValues.put(KEY_DIRECCION, contrato.direccion);
        initialValues.put(KEY_CENTRO, contrato.centro);
        initialValues.put(KEY_MOVIL, contrato.movil);
        initialValues.put(KEY_TELF, contrato.telf);
        initialValues.put(KEY_CONTACTO, contrato.contacto);
        initialValues.put(KEY_ID_PROYECTO, contrato.id_proyecto);
        initialValues.put(KEY_DIRECCION_REQUEJO, contrato.direccion_requejo);
        initialValues.put(KEY_TELEFONO_REQUEJO, contrato.telefono_requejo);
        initialValues.put(KEY_CC_LATITUD, contrato.cc_latitud);
        initialValues.put(KEY_CC_LONGITUD, contrato.cc_longitud);
        initialValues.put(KEY_ADRECA, contrato.adreca);
        initialValues.put(KEY_POBLACIO, contrato.poblacio);
        initialValues.put(KEY_OT_CLI_SOLO_LECTURA, contrato.ot_cli_solo_lectura);
        initialValues.put(KEY_CON_BLOCKCHAIN, contrato.conBlockchain);
        initialValues.put(KEY_EMAIL_BLOCKCHAIN, contrato.emailBlockchain);
        initialValues.put(KEY_ACTIVAR_ALARMAS, contrato.activarAlarmas);
        initialValues.put(KEY_DESCRIP_OPCIONAL, contrato.descripOpcional);
        initialValues.put(KEY_ID_INTERV_DEFECTO, contrato.id_intervDefecto);
        initialValues.put(KEY_TIPOINICI_OPCIONAL, contrato.tipoinciOpcional);
        initialValues.put(KEY_SERVICIO_OBLIGATORIO, contrato.servicioObligatorio);
        initialValues.put(KEY_PREGUNTAS_OT, contrato.preguntas_ot);
        initialValues.put(KEY_OBSERV_MO, contrato.observ_mo);
        return insert(initialValues);
    }

    public Cursor fetch(int key_id) throws SQLException {
        // Distinct query over a subset of columns; key_id is an int, so the concatenated selection
        // can only be a numeric comparison.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{
                        "_id", KEY_ID, KEY_DESCRIP, KEY_DIRECCION,
                        KEY_CENTRO, KEY_POBLACIO, KEY_ADRECA, KEY_CC_LONGITUD,
                        KEY_CC_LATITUD, KEY_CON_BLOCKCHAIN, KEY_EMAIL_BLOCKCHAIN, KEY_PREGUNTAS_OT}, KEY_ID + "=" + key_id, null,
                null, null, null, null);
        // The result of moveToFirst is ignored, so with no matching contract an empty cursor is
        // returned and callers must check its count before reading.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Builds spinner data: a placeholder row with _id and ID of -1 and the localized prompt as
     * DESCRIP, unioned with real contracts whose description is non-empty. where must not be null,
     * since trim is called on it; a blank where keeps only the description filter.
     */
    public Cursor spinnerFetchWhere(String where) throws SQLException {
        String query;
        // The prompt starts with a space, so under SQLite's default binary ordering it sorts ahead
        // of any description whose first character is above a space, which keeps the placeholder
        // at the top. The coordinate and PREGUNTAS_OT columns are filled with 0 so both SELECTs
        // have six columns, as UNION requires.
        query = "SELECT  -1 AS _id," + "-1 AS " + KEY_ID + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_centro) + "'  AS " + KEY_DESCRIP + ", 0 AS " + KEY_CC_LATITUD + ", 0 AS " + KEY_CC_LONGITUD + ", 0 AS " + KEY_PREGUNTAS_OT;
        // UNION rather than UNION ALL also drops duplicate rows, and the ORDER BY added below
        // applies to the combined result.
        query += " UNION ";
        query += " SELECT _id," + KEY_ID + "," + KEY_DESCRIP + ", " + KEY_CC_LATITUD + ", " + KEY_CC_LONGITUD + ", " + KEY_PREGUNTAS_OT + " FROM ";
        query += DATABASE_TABLE;
        if (!where.trim().equals("")) {
            // For example, a where of "CENTRO = 'X' AND" yields "WHERE CENTRO = 'X' AND descrip !=
            // ''".
            query += " WHERE " + where;
            // el filtro recibido debe acabar en un conector (AND/OR)
            query += " descrip != ''";
        } else {
            query += " WHERE " + KEY_DESCRIP + " != '' ";
        }
        query += " order by " + KEY_DESCRIP + " asc ";
        return mDb.rawQuery(query, null);

    }

    /**
     * Same filtering and ordering as spinnerFetchWhere, but without the placeholder row or the
     * PREGUNTAS_OT column; a null where again fails on trim.
     */
    public Cursor spinnerFetchWhere2(String where) throws SQLException {
        String query;
        if (!where.trim().equals("")) {
            query = " SELECT _id," + KEY_ID + "," + KEY_DESCRIP + ", " + KEY_CC_LATITUD + ", " + KEY_CC_LONGITUD + " FROM ";
            query += DATABASE_TABLE;
            query += " WHERE " + where;
            // el filtro recibido debe acabar en un conector (AND/OR)
            query += " descrip != ''";
        } else {
            query = " SELECT _id," + KEY_ID + "," + KEY_DESCRIP + ", " + KEY_CC_LATITUD + ", " + KEY_CC_LONGITUD + " FROM ";
            query += DATABASE_TABLE;
            query += " WHERE " + KEY_DESCRIP + " != '' ";
        }
        query += " order by " + KEY_DESCRIP + " asc ";
        return mDb.rawQuery(query, null);

    }

    /**
     * Unlike the spinner methods, this accepts a null or blank where and then returns every row;
     * the column list comes from the inherited obtenerColumnas helper rather than a fixed list.
     */
    public Cursor fetchWhere(String where) {
        // Devolver todos los campos
        String query = "SELECT " + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false) + " FROM " + DATABASE_TABLE;

        // Si hay un criterio de filtrado, agregarlo a la consulta
        if (where != null && !where.trim().isEmpty()) {
            query += " WHERE " + where;
        }

        // Ordenar por el campo KEY_DESCRIP
        query += String.format(" ORDER BY %s", KEY_DESCRIP);

        Cursor c = mDb.rawQuery(query, null);

        // Moves to the first row only when there is one, so an empty result is returned untouched.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * Same column list and optional filter as fetchWhere, but the rows are not ordered and
     * moveToFirst is called even on an empty result.
     */
    public Cursor fech(String where) throws SQLException {
        String query = "select " + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + " " + DATABASE_TABLE;

        if (where != null && !where.trim().equals("")) {
            query += " where " + where;
        }

        Cursor mCursor = mDb.rawQuery(query, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * The altitud argument is written to CC_LONGITUD and latitud to CC_LATITUD. CC_ID is bound as
     * a selection argument, and every row whose ID matches is updated.
     */
    public void updateCoordinates(String CC_ID, String latitud, String altitud) throws SQLException {
        ContentValues args = new ContentValues();

        args.put(KEY_CC_LONGITUD, altitud);
        args.put(KEY_CC_LATITUD, latitud);

        String where = KEY_ID + " = ?";

        mDb.update(this.getTableName(), args, where, new String[]{String.valueOf(CC_ID)});

    }

    /**
     * Returns the first matching row's OT_CLI_SOLO_LECTURA, or 0 when the contract is absent; the
     * cursor is closed before returning.
     */
    public int getOtCliSoloLectura(int IDCONTRATO) {
        int res = 0;
        String sql = "SELECT " + KEY_OT_CLI_SOLO_LECTURA + " FROM " + DATABASE_TABLE + " WHERE " + KEY_ID + " = " + IDCONTRATO;

        Cursor mCursor = mDb.rawQuery(sql, null);

        if (mCursor != null && mCursor.moveToFirst()) {
            res = mCursor.getInt(0);
        }
        if (mCursor != null) {
            mCursor.close();
        }

        return res;
    }

    /**
     * Same lookup pattern as getOtCliSoloLectura, reading OBSERV_MO, with 0 when no row matches.
     */
    public int getObserObli(int IDCONTRATO) {
        int res = 0;
        String sql = "SELECT " + KEY_OBSERV_MO + " FROM " + DATABASE_TABLE + " WHERE " + KEY_ID + " = " + IDCONTRATO;

        Cursor mCursor = mDb.rawQuery(sql, null);

        if (mCursor != null && mCursor.moveToFirst()) {
            res = mCursor.getInt(0);
        }
        if (mCursor != null) {
            mCursor.close();
        }

        return res;
    }

    /**
     * True only when a row exists and its CON_BLOCKCHAIN equals exactly 1, so any other value such
     * as 2 gives false; the && skips reading the value when there is no data.
     */
    public boolean centerSignsWithBlockchain(int id) {
        String sql = "SELECT " + KEY_CON_BLOCKCHAIN + " FROM " + DATABASE_TABLE + " WHERE " + KEY_ID + " = " + id;
        Cursor cursor = mDb.rawQuery(sql, null);
        boolean result = FunctionsUtil.cursorHasData(cursor) && FunctionsUtil.safeCursorGetValueInt(cursor, KEY_CON_BLOCKCHAIN) == 1;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads ACTIVAR_ALARMAS through the boolean helper and stays false when no contract row is
     * found.
     */
    public boolean requiresAliveAlarm(int id) {
        boolean result = false;
        String sql = "SELECT " + KEY_ACTIVAR_ALARMAS + " FROM " + DATABASE_TABLE + " WHERE " + KEY_ID + " = " + id;
        Cursor cursor = mDb.rawQuery(sql, null);

        if (FunctionsUtil.cursorHasData(cursor)) {
            result = FunctionsUtil.safeCursorGetValueBoolean(cursor, KEY_ACTIVAR_ALARMAS);
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Finds the contract of a MANTEN record and reads its SERVICIO_OBLIGATORIO flag. A positive id
     * matches MANTEN.ID; otherwise _id matches the local MANTEN._ID, so id 0 and _id 15 give WHERE
     * MANTEN._ID=15. With no matching record the result stays false.
     */
    public boolean getServiciosObligatorio(int id, int _id) {
        boolean result = false;

        String where = "";
        // where holds the join as well as the filter and is appended right after FROM CONTRATOS.
        if (id > 0) {
            where = "INNER JOIN MANTEN ON MANTEN.CONTRATO = CONTRATOS.ID WHERE MANTEN.ID=" + id;
        } else {
            where = "INNER JOIN MANTEN ON MANTEN.CONTRATO = CONTRATOS.ID WHERE MANTEN._ID=" + _id;
        }

        String sql = "SELECT CONTRATOS.SERVICIO_OBLIGATORIO FROM CONTRATOS " + where;
        Cursor cursor = mDb.rawQuery(sql, null);

        if (FunctionsUtil.cursorHasData(cursor)) {
            result = FunctionsUtil.safeCursorGetValueBoolean(cursor, KEY_SERVICIO_OBLIGATORIO);
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Same id-or-_id selection as getServiciosObligatorio, reading TIPOINICI_OPCIONAL instead.
     */
    public boolean getTipoIncidenciaOpcional(int id, int _id) {
        boolean result = false;

        String where = "";
        if (id > 0) {
            where = "INNER JOIN MANTEN ON MANTEN.CONTRATO = CONTRATOS.ID WHERE MANTEN.ID=" + id;
        } else {
            where = "INNER JOIN MANTEN ON MANTEN.CONTRATO = CONTRATOS.ID WHERE MANTEN._ID=" + _id;
        }

        String sql = "SELECT CONTRATOS.TIPOINICI_OPCIONAL FROM CONTRATOS " + where;
        Cursor cursor = mDb.rawQuery(sql, null);

        if (FunctionsUtil.cursorHasData(cursor)) {
            result = FunctionsUtil.safeCursorGetValueBoolean(cursor, KEY_TIPOINICI_OPCIONAL);
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }


    /**
     * Returns 0 when the contract is missing, which is also the column default, so a missing
     * contract cannot be told apart from one with no default intervention type.
     */
    public int getTipoIntervPorDefecto(int id) {
        int result = 0;
        String sql = "SELECT ID_INTERV_DEFECTO FROM CONTRATOS WHERE ID=" + id;
        Cursor cursor = mDb.rawQuery(sql, null);

        if (FunctionsUtil.cursorHasData(cursor)) {
            result = FunctionsUtil.safeCursorGetValueInt(cursor, KEY_ID_INTERV_DEFECTO);
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Reads DESCRIP_OPCIONAL as a boolean for the given contract ID, false when no row matches.
     */
    public boolean getDescripcionOpcional(int id) {
        boolean result = false;
        String sql = "SELECT DESCRIP_OPCIONAL FROM CONTRATOS WHERE ID=" + id;
        Cursor cursor = mDb.rawQuery(sql, null);

        if (FunctionsUtil.cursorHasData(cursor)) {
            result = FunctionsUtil.safeCursorGetValueBoolean(cursor, KEY_DESCRIP_OPCIONAL);
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }
}
