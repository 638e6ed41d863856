/*
 * Holds survey questions in the encuesta_epis table as a tree in which ID_ORIG points at the
 * parent's ID, and builds the cursors used to walk that tree. fetchChildren lists one node's
 * children. fetchFirstLevel and hasSurveyQuestions share fetchFirstLevelQuestions, which either
 * lists or counts root-level questions filtered by contract through contratos_arbol and, when a
 * machine DNI is given, by that machine's TIPOCOMP32 hierarchy. Listing queries put a prompt row
 * of zeros ahead of the real rows.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Encuesta_EpisBE;

import java.util.ArrayList;
import java.util.List;

public class ENCUESTA_EPISTable extends DataTableGIM {

    public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
    /**
     * Parent reference: fetchChildren matches it against a parent ID, and the root level is the
     * smallest ID_ORIG stored.
     */
    public static final String KEY_ID_ORIG = "ID_ORIG";

    public static final String DATABASE_TABLE = "encuesta_epis";

    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (" +

            "_id" + " integer primary key autoincrement, " +
            KEY_ID + " integer, " +
            KEY_TEXTO + " text, " +
            KEY_ID_ORIG + " text" +

            ");";

    public ENCUESTA_EPISTable(Context ctx) {

        super(DATABASE_TABLE, ctx);
    }

    public long create(Encuesta_EpisBE encuesta_episBE) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, encuesta_episBE.id);
        initialValues.put(KEY_TEXTO, encuesta_episBE.texto);
        initialValues.put(KEY_ID_ORIG, encuesta_episBE.id_orig);

        return this.insert(initialValues);
    }

    /**
     * filtro is appended as raw SQL; a null or blank value returns all rows. The cursor is moved
     * to its first row before it is returned.
     */
    public Cursor fetchAll(String filtro) throws SQLException {

        String query = "select " + obtenerColumnas(this.mDb, DATABASE_TABLE, false) + " from " + " " + DATABASE_TABLE + "";
        if ((filtro != null) && (!filtro.trim().equals("")))
            query += " where " + filtro;
        Cursor mCursor = mDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchChildren(String strParentID) throws SQLException {

        // A missing parent ID is rejected with SQLException before any SQL runs.
        if (strParentID == null || strParentID.isEmpty()) {

            throw new SQLException(String.format("Invalid argument %s", ENCUESTA_EPISTable.KEY_ID_ORIG));

        }

        String query = "";

        // Builds a prompt row with _id, ID and ID_ORIG all 0 and unions it with the children. The
        // trailing ORDER BY TEXTO sorts the whole union, so the prompt is placed by its text like
        // any other row.
        query += String.format("SELECT 0 AS %s, 0 AS %s, '%s' AS %s, 0 as %s",
                "_id",
                ENCUESTA_EPISTable.KEY_ID,
                ValoresGenerales.appContext.getText(R.string.promptArbol),
                ENCUESTA_EPISTable.KEY_TEXTO,
                ENCUESTA_EPISTable.KEY_ID_ORIG);

        query += (" UNION ");

        query += String.format("SELECT %s, %s, %s, %s FROM %s WHERE %s = ? ORDER BY %s",
                "_id",
                ENCUESTA_EPISTable.KEY_ID,
                ENCUESTA_EPISTable.KEY_TEXTO,
                ENCUESTA_EPISTable.KEY_ID_ORIG,
                ENCUESTA_EPISTable.DATABASE_TABLE,
                ENCUESTA_EPISTable.KEY_ID_ORIG,
                ENCUESTA_EPISTable.KEY_TEXTO);

        // Parámetros para el WHERE
        String[] args = {strParentID};

        return this.mDb.rawQuery(query, args);

    }

    public Cursor fetchFirstLevel(String strIDContrato, String strDNI) {

        return this.fetchFirstLevelQuestions(strIDContrato, strDNI, false);
    }

    /**
     * Runs the same filters in count mode, reads the single COUNT row from column 0 and closes the
     * cursor here. A missing contract id propagates as SQLException.
     */
    public boolean hasSurveyQuestions(String strIDContrato, String strDNI) {

        boolean bExists = false;

        Cursor cursorNodes = this.fetchFirstLevelQuestions(strIDContrato, strDNI, true);

        if (cursorNodes != null) {

            cursorNodes.moveToFirst();

            // Obtengo el primer registro
            int iCountQuestions = cursorNodes.getInt(0);

            bExists = iCountQuestions > 0;

            cursorNodes.close();

        }

        return bExists;

    }

    private Cursor fetchFirstLevelQuestions(String strIDContrato, String strDNI, boolean blnCheckExistsQuestions) {

        if (strIDContrato == null || strIDContrato.isEmpty()) {

            throw new SQLException(String.format("Invalid argument %s", "IDCONTRATO"));

        }

        // Assembles the WITH clause, the SELECT, the WHERE and the ORDER BY in that order. Each ?
        // is paired with a value appended to querySelectionArgs in the same sequence, so the two
        // must stay in step.
        StringBuilder strQuery = new StringBuilder();
        // Collects the bound values in placeholder order. The DNI, by contrast, is inlined into
        // the recursive CTE with its quotes doubled. The CTE starts from the TIPOCOMP of each
        // machine with that DNI and repeatedly adds the TIPOCOMP32 row whose Id equals the current
        // Id_orig, yielding the machine type and every ancestor. It is emitted even without a DNI
        // but is referenced only when one is given.
        List<String> querySelectionArgs = new ArrayList<String>();

        // Escapa las comillas simples del DNI incrustado en la consulta
        String strDNIEscaped = strDNI == null ? null : strDNI.replace("'", "''");

        // Jerarquía de TIPOCOMP de la máquina con el DNI indicado
        strQuery.append(

                String.format("WITH RECURSIVE " +
                                "CTE_Abre(Id, Id_orig)" +
                                " AS (" +
                                "SELECT Id, Id_orig" +
                                " FROM TIPOCOMP32 where ID in (SELECT TIPOCOMP FROM maquina WHERE DNI = '%s')" +
                                " UNION ALL " +
                                "SELECT a.Id, a.Id_orig FROM TIPOCOMP32 a" +
                                " INNER JOIN CTE_Abre" +
                                " ON a.id = CTE_Abre.id_orig)",

                        strDNIEscaped));

        if (blnCheckExistsQuestions) {

            // Count mode selects COUNT(*) under the same WHERE, which yields exactly one row
            // however many questions match.
            strQuery.append(String.format("SELECT COUNT(*) FROM %s ", ENCUESTA_EPISTable.DATABASE_TABLE));

        } else {

            // The prompt text gets a leading space inside its quotes. Under ORDER BY TEXTO a space
            // sorts before letters and digits, which tends to keep the prompt first.
            strQuery.append(String.format("SELECT 0 AS %s, 0 AS %s, ' %s' AS %s, 0 as %s",
                    "_id",
                    ENCUESTA_EPISTable.KEY_ID,
                    ValoresGenerales.appContext.getText(R.string.promptArbol),
                    ENCUESTA_EPISTable.KEY_TEXTO,
                    ENCUESTA_EPISTable.KEY_ID_ORIG));
            strQuery.append(" UNION ");
            strQuery.append(String.format("SELECT %s, %s, %s, %s FROM %s ",
                    "_id",
                    ENCUESTA_EPISTable.KEY_ID,
                    ENCUESTA_EPISTable.KEY_TEXTO,
                    ENCUESTA_EPISTable.KEY_ID_ORIG,
                    ENCUESTA_EPISTable.DATABASE_TABLE));

        }

        // A question qualifies if it sits in this contract's tree (TIPOARBOL bound as 66) or in no
        // other contract's tree of that type. Example: question 12, linked only to contract 3,
        // appears for contract 3 and is hidden for contract 4, while a question linked to no
        // contract appears for both.
        strQuery.append(String.format("WHERE ( %s IN " +
                        "( SELECT %s FROM %s WHERE %s = ? AND %s = ? ) ",

                // ENCUESTA_EPIS
                ENCUESTA_EPISTable.KEY_ID,
                // ARBOL
                "IDARBOL",
                "contratos_arbol",
                "TIPOARBOL",
                "IDCONTRATO"));

        // Tipo de arbol 66
        querySelectionArgs.add(Integer.toString(66));
        // IDCONTRATO
        querySelectionArgs.add(strIDContrato);

        // Selecciono tambien las preguntas no creadas en árbol entrando
        // cualquier contrato
        strQuery.append(String.format("OR %s NOT IN " +
                        "( SELECT %s FROM %s " +
                        "WHERE %s = ? AND %s <> ? )) ",

                // ENCUESTA_EPIS
                ENCUESTA_EPISTable.KEY_ID,
                // ARBOL
                "IDARBOL",
                "contratos_arbol",
                "TIPOARBOL",
                "IDCONTRATO"));

        // Tipo de arbol 66
        querySelectionArgs.add(Integer.toString(66));
        // IDCONTRATO
        querySelectionArgs.add(strIDContrato);

        // Se selecciona las preguntas para un TIPOCOMP (máquina)
        if (strDNI != null && !strDNI.isEmpty()) {

            // Applies the same pattern to machine types: keep questions linked to any type in the
            // CTE hierarchy, or linked to no type at all.
            strQuery.append(String.format("AND (%s IN " +
                            "( SELECT %s FROM %s " +
                            "WHERE %s IN ( SELECT %s FROM CTE_Abre )) ",

                    // ENCUESTA_EPIS
                    ENCUESTA_EPISTable.KEY_ID,
                    // ENCUESTA_EPIS_TIPOCOMP
                    "ID_ENCUESTA_EPIS",
                    "ENCUESTA_EPIS_TIPOCOMP",
                    "ID_TIPOCOMP",
                    // CTE
                    "ID"));

            // Selecciono tambien las preguntas no creadas en árbol entrando
            // cualquier máquina
            strQuery.append(String.format("OR %s NOT IN ( SELECT %s FROM %s)) ",

                    // ENCUESTA_EPIS
                    ENCUESTA_EPISTable.KEY_ID,
                    // ENCUESTA_EPIS_TIPOCOMP
                    "ID_ENCUESTA_EPIS",
                    "ENCUESTA_EPIS_TIPOCOMP"));

        }

        // The root level is defined as the rows whose ID_ORIG equals the smallest ID_ORIG in the
        // whole table.
        strQuery.append(String.format("AND %s IN ( SELECT MIN(%s) FROM %s ) ",

                // ENCUESTA_EPIS
                ENCUESTA_EPISTable.KEY_ID_ORIG,
                ENCUESTA_EPISTable.KEY_ID_ORIG,
                ENCUESTA_EPISTable.DATABASE_TABLE));

        strQuery.append(String.format("ORDER BY %s", ENCUESTA_EPISTable.KEY_TEXTO));

        // Parámetros para el WHERE
        String[] args = querySelectionArgs.toArray(new String[querySelectionArgs.size()]);

        // Returns the cursor without positioning it; callers move it themselves, as
        // hasSurveyQuestions does.
        return this.mDb.rawQuery(strQuery.toString(), args);

    }

}
