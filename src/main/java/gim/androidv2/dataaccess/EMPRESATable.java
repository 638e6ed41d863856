/*
 * Defines the empresa table of companies keyed by OPERARIO and builds the cursors that list them,
 * on top of DataTableGIM's mDb, insert and obtenerColumnas. Most queries narrow the companies by
 * joining operemp, whose GRUPO matches empresa.OPERARIO, or CONTRATO_OPER for contract
 * assignments. Spinner queries prepend a placeholder row with _id -1 and a localized prompt.
 * Filter arguments are SQL fragments appended as they are; fetchContratos assembles one from
 * search text, contract and the current user's OPER_EMP setting before delegating to
 * fetchAllContratoOper.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EmpresaBE;

public class EMPRESATable extends DataTableGIM {

    /**
     * Join key, matched against operemp.GRUPO and CONTRATO_OPER.OPERARIO in the queries below.
     */
    public static final String KEY_OPERARIO = "OPERARIO";

    public static final String KEY_NOMBRE = "NOMBRE";

    public static final String KEY_CODIGO = "CODIGO";

    /**
     * A value of 1 makes the company eligible for every contract in fetchConOperarioContrato and
     * fetchContratos.
     */
    private static final String KEY_PROV_GLOBAL = "PROV_GLOBAL";


    public static final String DATABASE_TABLE = "empresa";

    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (" +

            "_id" + " integer primary key autoincrement, " +
            KEY_OPERARIO + " integer, " +
            KEY_NOMBRE + " text, " +
            KEY_CODIGO + " text, " +
            KEY_PROV_GLOBAL + " integer" +

            ");";

    public EMPRESATable(Context ctx) {

        super(DATABASE_TABLE, ctx);
    }

    public long create(EmpresaBE empresa) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_OPERARIO, empresa.operario);
        initialValues.put(KEY_NOMBRE, empresa.nombre);
        initialValues.put(KEY_CODIGO, empresa.codigo);
        initialValues.put(KEY_PROV_GLOBAL, empresa.prov_global);

        return this.insert(initialValues);
    }

    /**
     * The left join repeats a company once per CONTRATO_OPER row, and DISTINCT folds those repeats
     * together. A null or blank filtro adds no WHERE. The returned cursor is already moved to its
     * first row.
     */
    public Cursor fetchAllContratoOper(String filtro) throws SQLException {

        String query = "SELECT DISTINCT " + DataTableGIM.obtenerColumnas(this.mDb, DATABASE_TABLE, false);
        query += " FROM  empresa LEFT JOIN CONTRATO_OPER ON EMPRESA.OPERARIO = CONTRATO_OPER.OPERARIO ";
        if ((filtro != null) && (!filtro.trim().equals("")))
            query += " where " + filtro;
        Cursor mCursor = mDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * nomfiltro is bound rather than concatenated, and wrapped in % so it matches anywhere in
     * NOMBRE; for example, "ab" becomes %ab%. Rows whose name is the literal anyType{} are left
     * out.
     */
    public Cursor fetchAll2Filtro(String nomfiltro) throws SQLException {
        String query = "SELECT " + "_id" + ", " + KEY_OPERARIO + "," + KEY_NOMBRE + " ," + KEY_CODIGO + " from " + DATABASE_TABLE + " where " + KEY_NOMBRE + " != 'anyType{}' and " + KEY_NOMBRE + " like ?";

        return mDb.rawQuery(query, new String[]{"%" + nomfiltro + "%"});
    }

    /**
     * Implicit join that keeps companies whose OPERARIO appears as some operemp.GRUPO. DISTINCT
     * removes repeats when several operemp rows share that group.
     */
    public Cursor fechAllConOperario() throws SQLException {
        // asi para coger aquellas empresas que solo digan un OPERARIO en la tabla operemp
        String query = "select distinct " + DataTableGIM.obtenerColumnas(this.mDb, DATABASE_TABLE, false) + " from empresa , operemp where empresa.operario = operemp.grupo;";


        Cursor mCursor = mDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fechAllConOperarioSpinner(String filtro) throws SQLException {
        // The prompt is written with a leading space inside its quotes, and a space sorts before
        // letters and digits in SQLite's default binary collation, which tends to put the
        // placeholder first in the NOMBRE ordering. UNION also drops duplicate rows. filtro must
        // be non-null because it is trimmed.
        String sql = "SELECT  -1 AS " + "_id" + "," + "-1 AS " + KEY_OPERARIO + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_empresa) + "'  AS " + KEY_NOMBRE;
        sql += " UNION ";
        sql += " SELECT empresa._id, empresa.OPERARIO, empresa.NOMBRE FROM empresa, operemp WHERE empresa.OPERARIO = operemp.GRUPO";
        if (!filtro.trim().equals("")) {
            sql += " and " + DATABASE_TABLE + "." + KEY_NOMBRE + "  != '' and " + filtro;
        } else {
            sql += " and " + DATABASE_TABLE + "." + KEY_NOMBRE + "  != ''";
        }
        sql += " order by " + DATABASE_TABLE + "." + KEY_NOMBRE + " asc ";
        return mDb.rawQuery(sql, null);
    }

    /**
     * Keeps companies that are either assigned to idcontrato with CONTRATO_OPER.TIPO 1 or flagged
     * PROV_GLOBAL, and that also belong to an operemp group and have a non-empty name. idcontrato
     * is inlined into the SQL. filtro must be non-null and is ANDed on when not empty.
     */
    public Cursor fetchConOperarioContrato(String filtro, int idcontrato) {

        String query = "SELECT DISTINCT " + DataTableGIM.obtenerColumnas(this.mDb, DATABASE_TABLE, false);

        query += " FROM empresa LEFT JOIN CONTRATO_OPER ON EMPRESA.OPERARIO = CONTRATO_OPER.OPERARIO, operemp";

        // Filtro WHERE
        query += " WHERE ((CONTRATO_OPER.TIPO = 1 AND CONTRATO_OPER.CONTRATO = " + idcontrato + ") OR EMPRESA.PROV_GLOBAL = 1) AND empresa.OPERARIO = operemp.GRUPO AND empresa.NOMBRE != ''";

        if (!filtro.isEmpty()) {

            query += " AND " + filtro;

        }

        // Order by
        query += " ORDER BY " + DATABASE_TABLE + "." + KEY_NOMBRE + " ASC ";

        return this.mDb.rawQuery(query, null);

    }

    public Cursor fetchWhereSpinner(String filtro) throws SQLException {
        String sql = "SELECT  -1 AS " + "_id" + "," + "-1 AS " + KEY_OPERARIO + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_empresa) + "'  AS " + KEY_NOMBRE;
        sql += " UNION ";
        sql += " SELECT empresa._id,empresa.OPERARIO,empresa.NOMBRE FROM " + DATABASE_TABLE;
        // With OPER_EMP 2, only companies present as an OPEREMP group are listed; any other value
        // lists every named company.
        if (ValoresGenerales.beanUsuario.OPER_EMP == 2) {
            sql += " INNER JOIN OPEREMP ON OPEREMP.GRUPO = EMPRESA.OPERARIO ";
        }
        if (!filtro.trim().equals(""))
            sql += " WHERE " + filtro + " and " + DATABASE_TABLE + "." + KEY_NOMBRE + "  != ''";
        else
            sql += " WHERE " + DATABASE_TABLE + "." + KEY_NOMBRE + "  != ''";
        sql += " order by " + DATABASE_TABLE + "." + KEY_NOMBRE + " asc ";

        return mDb.rawQuery(sql, null);
    }

    public Cursor fetchWhereSP(String filtro) throws SQLException {
        // The second column is the provider id from PROV_CONTRATO_FACT, so only companies with an
        // entry there appear. The placeholder row uses -1 for both id columns together with the
        // contractor prompt.
        String sql = "SELECT  -1 AS " + "_id" + "," + "-1 AS PROV_CONTRATO_FACT_ID" + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_contratista) + "'  AS " + KEY_NOMBRE;
        sql += " UNION ";
        sql += " SELECT  empresa._id, PROV_CONTRATO_FACT.ID_PROV  AS PROV_CONTRATO_FACT_ID,empresa.NOMBRE FROM PROV_CONTRATO_FACT INNER JOIN empresa ON PROV_CONTRATO_FACT.ID_PROV=empresa.OPERARIO";
        if (!filtro.trim().equals(""))
            sql += " WHERE " + filtro;
        sql += " order by " + KEY_NOMBRE + " asc ";

        return mDb.rawQuery(sql, null);
    }


    /**
     * A null filtro becomes empty, which makes the LIKE pattern %% match every non-null name.
     * Single quotes are doubled, so O'Brien gives LIKE '%O''Brien%'. OPER_EMP 1 limits results to
     * the user's own operario and 2 to the group returned by OPEREMPTable.fetchGrupoOper; other
     * values add no operator restriction.
     */
    public Cursor fetchContratos(String filtro, int contrato) {

        if (filtro == null) {

            filtro = "";

        }

        // Escapa las comillas simples del texto buscado
        filtro = filtro.replace("'", "''");

        String seleccion = " ((CONTRATO_OPER.TIPO = 1 AND CONTRATO_OPER.CONTRATO = " + contrato + " )" + " OR EMPRESA.PROV_GLOBAL = 1)";
        seleccion = seleccion + " AND " + (KEY_NOMBRE + " LIKE '%" + filtro + "%'");

        if (ValoresGenerales.beanUsuario.OPER_EMP == 1) {
            seleccion = seleccion + " AND EMPRESA.OPERARIO=" + ValoresGenerales.beanUsuario.operario;

        } else if (ValoresGenerales.beanUsuario.OPER_EMP == 2) {

            OPEREMPTable tableOPEREMP = new OPEREMPTable(ValoresGenerales.appContext);

            // The lookup table is opened only for this call and closed right after. If open fails,
            // the group condition is not added.
            if (tableOPEREMP.open()) {

                seleccion = seleccion + " AND EMPRESA.OPERARIO=" + tableOPEREMP.fetchGrupoOper(ValoresGenerales.beanUsuario.operario);

                tableOPEREMP.close();

            }

        }

        return fetchAllContratoOper(seleccion);

    }



}
