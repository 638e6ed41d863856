/*
 * Reads billing contracts for spinners by joining contrato_fact to CENTRO_CONTRATO_FACT, which
 * links contracts to centers. Two variants start from a center and first walk ARBOL32 upward
 * through Id_orig, so contracts linked to the center or to any of its ancestors are offered; the
 * other two take a caller-supplied WHERE. The methods without the 2 suffix prepend a placeholder
 * row with -1 ids and a localized prompt, while the 2 variants return only real rows. Each query
 * shows CODIGO and DESCRIPCION joined by a space and sorts by that text.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Contrato_FactBE;

public class CONTRATO_FACTTable extends DataTableGIM {

    public static final String DATABASE_TABLE = "contrato_fact";

    // COLUMNAS DE LA TABLA ***********************
    public static final String KEY_ID = "ID";
    private static final String KEY_ID_CLIENTE = "ID_CLIENTE";
    public static final String KEY_CODIGO = "CODIGO";
    public static final String KEY_DESCRIPCION = "DESCRIPCION";
    // FIN COLUMNAS DE LA TABLA *******************

    static final String DATABASE_CREATE = "create table if not exists "
            + DATABASE_TABLE + " (" + "_id integer primary key autoincrement, "
            + KEY_ID + " integer, " + KEY_ID_CLIENTE + " integer, " + KEY_CODIGO + " text, "
            + KEY_DESCRIPCION + " text" + ");";

    public CONTRATO_FACTTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    public long create(Contrato_FactBE contrato) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, contrato.id);
        initialValues.put(KEY_ID_CLIENTE, contrato.id_cliente);
        initialValues.put(KEY_CODIGO, contrato.codigo);
        initialValues.put(KEY_DESCRIPCION, contrato.descripcion);

        return insert(initialValues);
    }

    public Cursor fetchWhereSPArbol(int id_centro) throws SQLException {
        // The recursive CTE starts from the center's own ARBOL32 row and keeps adding the row
        // whose Id equals the previous row's Id_orig. For example, if center 7 has Id_orig 3 and
        // row 3 has Id_orig 1, the set grows to 7, 3 and 1, and it stops once a step finds no
        // parent row.
        String query = "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (SELECT Id, Id_orig FROM ARBOL32 where ID=" + id_centro;
        query += " UNION ALL SELECT a.Id, a.Id_orig FROM ARBOL32 a INNER JOIN CTE_Abre ON a.id = CTE_Abre.id_orig) ";
        // The placeholder's text starts with a space so it sorts first by DESCRIPCION; its column
        // names also name the UNION result, which is why the concatenated code and description can
        // be read as DESCRIPCION.
        query += "SELECT  -1 AS _id," + "-1 AS " + KEY_ID + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_contrato) + "'  AS " + KEY_DESCRIPCION;
        // UNION removes duplicate rows, so a contract linked to both the center and one of its
        // ancestors appears once.
        query += " UNION ";
        query += " SELECT " + DATABASE_TABLE + "._id," + DATABASE_TABLE + "." + KEY_ID + "," + DATABASE_TABLE + "." + KEY_CODIGO + "|| ' ' || " + KEY_DESCRIPCION + " FROM  " + DATABASE_TABLE + " INNER JOIN "
                + "CENTRO_CONTRATO_FACT ON " + DATABASE_TABLE + "." + KEY_ID + " = CENTRO_CONTRATO_FACT.ID_CONTRATO_FACT INNER JOIN CTE_Abre ON CTE_Abre." + KEY_ID + " = CENTRO_CONTRATO_FACT.ID_CENTRO";

        query += " order by " + KEY_DESCRIPCION + " asc ";
        return mDb.rawQuery(query, null);
    }

    public Cursor fetchWhereSPArbol2(int id_centro) throws SQLException {
        String query = "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (SELECT Id, Id_orig FROM ARBOL32 where ID=" + id_centro;
        query += " UNION ALL SELECT a.Id, a.Id_orig FROM ARBOL32 a INNER JOIN CTE_Abre ON a.id = CTE_Abre.id_orig) ";
        // Without a placeholder row, the concatenation needs its own alias so that the ORDER BY
        // and callers can refer to DESCRIPCION.
        query += " SELECT " + DATABASE_TABLE + "._id," + DATABASE_TABLE + "." + KEY_ID + "," + DATABASE_TABLE + "." + KEY_CODIGO + "|| ' ' || " + KEY_DESCRIPCION + " AS " + KEY_DESCRIPCION + " FROM  " + DATABASE_TABLE + " INNER JOIN "
                + "CENTRO_CONTRATO_FACT ON " + DATABASE_TABLE + "." + KEY_ID + " = CENTRO_CONTRATO_FACT.ID_CONTRATO_FACT INNER JOIN CTE_Abre ON CTE_Abre." + KEY_ID + " = CENTRO_CONTRATO_FACT.ID_CENTRO";

        query += " order by " + KEY_DESCRIPCION + " asc ";
        return mDb.rawQuery(query, null);
    }

    /**
     * where must not be null, because trim is called on it; a blank where returns every contract
     * that has at least one center link.
     */
    public Cursor fetchWhereSP(String where) throws SQLException {
        String query;
        query = "SELECT  -1 AS _id," + "-1 AS " + KEY_ID + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_contrato) + "'  AS " + KEY_DESCRIPCION;
        query += " UNION ";
        query += " SELECT " + DATABASE_TABLE + "._id," + DATABASE_TABLE + "." + KEY_ID + "," + DATABASE_TABLE + "." + KEY_CODIGO + "|| ' ' || " + KEY_DESCRIPCION + " FROM  " + DATABASE_TABLE + " INNER JOIN "
                + "CENTRO_CONTRATO_FACT ON " + DATABASE_TABLE + "." + KEY_ID + "=CENTRO_CONTRATO_FACT.ID_CONTRATO_FACT";
        // The filter is appended to the second SELECT only, so the placeholder row is kept
        // whatever the filter.
        if (!where.trim().equals("")) {
            query += " WHERE " + where;
        }
        query += " order by " + KEY_DESCRIPCION + " asc ";
        return mDb.rawQuery(query, null);
    }

    /**
     * Both branches build the same join; they differ only in the WHERE appended when where is not
     * blank.
     */
    public Cursor fetchWhereSP2(String where) throws SQLException {
        String query;
        if (!where.trim().equals("")) {
            query = " SELECT " + DATABASE_TABLE + "._id," + DATABASE_TABLE + "." + KEY_ID + "," + DATABASE_TABLE + "." + KEY_CODIGO + "|| ' ' || " + KEY_DESCRIPCION + " AS " + KEY_DESCRIPCION + " FROM  " + DATABASE_TABLE + " INNER JOIN "
                    + "CENTRO_CONTRATO_FACT ON " + DATABASE_TABLE + "." + KEY_ID + "=CENTRO_CONTRATO_FACT.ID_CONTRATO_FACT";
            query += " WHERE " + where;
        } else {
            query = " SELECT " + DATABASE_TABLE + "._id," + DATABASE_TABLE + "." + KEY_ID + "," + DATABASE_TABLE + "." + KEY_CODIGO + "|| ' ' || " + KEY_DESCRIPCION + " AS " + KEY_DESCRIPCION + " FROM  " + DATABASE_TABLE + " INNER JOIN "
                    + "CENTRO_CONTRATO_FACT ON " + DATABASE_TABLE + "." + KEY_ID + "=CENTRO_CONTRATO_FACT.ID_CONTRATO_FACT";
        }
        query += " order by " + KEY_DESCRIPCION + " asc ";
        return mDb.rawQuery(query, null);
    }
}
