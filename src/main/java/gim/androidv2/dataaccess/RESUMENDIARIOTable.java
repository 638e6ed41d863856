/*
 * Keeps daily-summary rows in resumendiario and builds per-day views that merge them with HOPER
 * time records for the logged-in operator, ValoresGenerales.beanUsuario.operario. create inserts
 * one Resumen_DiarioBE. fetchDateWhereOrderBy_Date lists the days in a range,
 * fetchAllWhereOrderBy_Manten lists one day's entries, and getConceptos, getMinutos and getItems
 * return counts or sums over this table. The customer checks in ValoresGenerales choose the shape
 * of each query, and p_selection and p_ordenBy are raw SQL fragments appended to the statement
 * text.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Resumen_DiarioBE;

public class RESUMENDIARIOTable extends DataTableGIM
{
	public static final String DATABASE_TABLE = "resumendiario";

	public static final String KEY_ID = "ID";
	public static final String KEY_DESCRIP = "DESCRIP";
	private static final String KEY_TITULO = "TITULO";
	public static final String KEY_FECHA = "FECHA";
	public static final String KEY_TIEMPO = "TIEMPO";	
	public static final String KEY_NMANTEN = "NMANTEN";
    public static final String KEY_TIEMPO_INT = "TIEMPO_INT";
    public static final String KEY_HORA_INI = "HORA_INI";
    public static final String KEY_HORA_FIN = "HORA_FIN";
    public static final String KEY_TIPO_HORA = "TIPO_HORA";
    public static final String KEY_CLIENTE = "CLIENTE";
    public static final String KEY_CENTRO_TRABAJO = "CENTRO_TRABAJO";
    public static final String KEY_DEPARTAMENTO = "DEPARTAMENTO";
    public static final String KEY_T_UN = "T_UN";

	/**
	 * ID is stored as text, and TIEMPO_INT is the only integer column; it is the column getMinutos
	 * sums.
	 */
	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, " 
			+ KEY_ID  +" text, " 	    
			+ KEY_DESCRIP + " text, "
			+ KEY_TITULO + " text," 
			+ KEY_FECHA  + " text, "
			+ KEY_TIEMPO + " text, "
		    + KEY_NMANTEN + " text,"
			+ KEY_TIEMPO_INT + " integer, "

            + KEY_HORA_INI + " text, "
            + KEY_HORA_FIN + " text, "
            + KEY_TIPO_HORA + " text, "
            + KEY_CLIENTE + " text, "
            + KEY_CENTRO_TRABAJO + " text, "
            + KEY_DEPARTAMENTO + " text, "
            + KEY_T_UN + " text"
            + ");";

	public RESUMENDIARIOTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}

	public long create(Resumen_DiarioBE be)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_ID, be.id);
		values.put(KEY_DESCRIP, be.descrip);
		values.put(KEY_TITULO, be.titulo);
		values.put(KEY_FECHA, be.fecha);
		values.put(KEY_TIEMPO, be.tiempo);
		values.put(KEY_NMANTEN, be.nmanten);
		values.put(KEY_TIEMPO_INT, be.tiempo_int);

        values.put(KEY_HORA_INI, be.hora_ini);
        values.put(KEY_HORA_FIN, be.hora_fin);
        values.put(KEY_TIPO_HORA, be.tipo_hora);
        values.put(KEY_CLIENTE, be.cliente);
        values.put(KEY_CENTRO_TRABAJO, be.centro_trabajo);
        values.put(KEY_DEPARTAMENTO, be.departamento);
        values.put(KEY_T_UN, be.t_un);

		return insert(values);
	}

	/**
	 * Merges dates from this table with HOPER dates, which substr reorders by position from
	 * DD?MM?YYYY to YYYY-MM-DD, then keeps one row per date with the largest _id. The bounds
	 * compare as text, so the range works only when both bounds and the stored dates use that
	 * zero-padded, year-first form.
	 */
	public Cursor fetchDateWhereOrderBy_Date(String StartDate, String EndDate) {

		String sql = "select max(_id) as _id, fecha from (SELECT _id, FECHA from "+DATABASE_TABLE
				+" union all select _id, substr(fecha,7, 4)|| '-' ||substr(fecha,4,2)|| '-' ||substr(fecha,1,2) fecha from hoper where operario="+ValoresGenerales.beanUsuario.operario+")"
				+" where fecha>=? and fecha<=? group by fecha";

		Cursor mCursor = mDb.rawQuery(sql, new String[] { StartDate, EndDate });

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Returns a UNION of two SELECTs with matching column lists: HOPER rows for the operator on
	 * hoperDate, and RESUMENDIARIO rows on resumenDiarioDate. Each customer branch must keep both
	 * halves the same width: nine columns for GEINSTAL and eight otherwise.
	 */
	public Cursor fetchAllWhereOrderBy_Manten(String p_selection,String p_ordenBy, String resumenDiarioDate, String hoperDate)
			throws SQLException {
		String sql;
		if (ValoresGenerales.isCustomerGEINSTAL()) {
			// T_UN turns minutes into H:MM when TIPOHORA is not 3. For example, 125 integer
			// minutes give 2 from the division and substr('00'||5,-2) gives 05, so the result is
			// 2:05; TIPOHORA 3 gives U. TIPO_HORA maps 0, 1 and 2 to HL, HEX and HEF, and any
			// other value to MDN.
			sql = " SELECT HOPER._ID AS _id , MANTEN.NMANTEN AS NMANTEN, HOPER.MIN_INI AS HORA_INI, HOPER.MIN_FIN AS HORA_FIN,"
					+ "CASE WHEN HOPER.TIPOHORA<>3 THEN (HOPER.MINUTOS/ 60) ||':' || substr('00'||(HOPER.MINUTOS%60),-2) ELSE 'U' END AS T_UN , "
					+ "'' AS CLIENTE, '' AS CENTRO_TRABAJO, DEPARTAMENTO.CODI AS DEPARTAMENTO,  "
					+ "CASE WHEN TIPOHORA=0 THEN 'HL' WHEN TIPOHORA = 1 THEN 'HEX' WHEN TIPOHORA = 2 THEN 'HEF' ELSE 'MDN' END AS TIPO_HORA "
					+ "FROM HOPER  INNER JOIN MANTEN ON HOPER.IDMANT = MANTEN.ID "
					+ "LEFT JOIN DEPARTAMENTO ON MANTEN.ID_DEPARTAMENTO = DEPARTAMENTO.ID "
					+ "WHERE  (MANTEN.TIPO=5 OR MANTEN.TIPO=6 OR MANTEN.TIPO=10 OR MANTEN.TIPO=20) AND HOPER.OPERARIO  = "
					+ ValoresGenerales.beanUsuario.operario
					+ " AND "
					+ " HOPER.FECHA  = ?";
		} else if (ValoresGenerales.isCustomerAGENOR_SNS()) {
			// IFNULL keeps the description when no MAQUINA row matches, because concatenating NULL
			// would make the whole DESCRIP NULL. This branch differs from the default one only in
			// reading NMANTEN_TXT.
			sql = " SELECT HOPER._ID AS _id , HOPER.ID , ' - '"
					+ " || MANTEN.DENOM || ' - ' || MANTEN.DNI || ' - ' || IFNULL(MAQUINA.DESCRIP, '') "
					+ " AS DESCRIP , '' AS TITULO , HOPER.FECHA AS FECHA ,'' AS TIEMPO_TOTAL, "
					+ "HOPER.MINUTOS AS TIEMPO , MANTEN.NMANTEN_TXT AS NMANTEN "
					+ "FROM HOPER " + " INNER JOIN MANTEN ON "
					+ "HOPER.IDMANT = MANTEN.ID " + " LEFT JOIN MAQUINA ON "
					+ "MANTEN.DNI = MAQUINA.DNI "
					+ "WHERE " + " HOPER.OPERARIO  = "
					+ ValoresGenerales.beanUsuario.operario
					+ " AND "
					+ " HOPER.FECHA  = ?";
		} else {
			sql = " SELECT HOPER._ID AS _id , HOPER.ID , ' - '"
					+ " || MANTEN.DENOM || ' - ' || MANTEN.DNI || ' - ' || IFNULL(MAQUINA.DESCRIP, '') "
					+ " AS DESCRIP , '' AS TITULO , HOPER.FECHA AS FECHA ,'' AS TIEMPO_TOTAL, "
					+ "HOPER.MINUTOS AS TIEMPO , MANTEN.NMANTEN AS NMANTEN "
					+ "FROM HOPER " + " INNER JOIN MANTEN ON "
					+ "HOPER.IDMANT = MANTEN.ID " + " LEFT JOIN MAQUINA ON "
					+ "MANTEN.DNI = MAQUINA.DNI "
					+ "WHERE " + " HOPER.OPERARIO  = "
					+ ValoresGenerales.beanUsuario.operario
					+ " AND "
					+ " HOPER.FECHA  = ?";
		}

		// UNION also drops rows that are identical across both halves.
		sql += " UNION ";

		if (ValoresGenerales.isCustomerGEINSTAL()) {
			sql += " SELECT _id, NMANTEN, HORA_INI, HORA_FIN, T_UN, CLIENTE, CENTRO_TRABAJO, DEPARTAMENTO, TIPO_HORA FROM RESUMENDIARIO WHERE FECHA  = ?";
		} else {
			sql += " SELECT _id, ID, DESCRIP, TITULO, FECHA, '' AS TIEMPO_TOTAL, TIEMPO ,"
					+ " NMANTEN FROM RESUMENDIARIO"
					+ " WHERE FECHA  = ?";
		}

		// The filter is appended after the second WHERE, so it restricts only the RESUMENDIARIO
		// half, while the order by sorts the whole union.
		if (p_selection != null && !p_selection.trim().equals(""))
		{
			sql += " AND " + p_selection;
		}
		if (p_ordenBy != null && !p_ordenBy.trim().equals(""))
		{
			sql += " order by " + p_ordenBy;
		}

		// Argument order follows placeholder order: the HOPER date binds the first ? and the
		// summary date binds the second.
		Cursor mCursor = mDb.rawQuery(sql, new String[] { hoperDate, resumenDiarioDate });
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	/**
	 * Counts rows whose T_UN is U, narrowed by p_selection joined with AND, and returns 0 when the
	 * cursor is null.
	 */
	public int getConceptos(String p_selection) {

		String sql;
		sql = "SELECT COUNT(*) FROM RESUMENDIARIO WHERE T_UN='U'";
		if (p_selection != null && !p_selection.trim().equals(""))
			sql += " AND " + p_selection;

		Cursor mCursor = mDb.rawQuery(sql, null);
		int puntero = 0;

		if (mCursor != null) {
			mCursor.moveToFirst();

			puntero = mCursor.getInt(0);

			mCursor.close();
		}
		return puntero;

	}


	public int getMinutos(String p_selection) {

		String sql;
        // The GEINSTAL sum leaves out U rows; because T_UN!='U' is not true for NULL, rows with no
        // T_UN drop out too. The filter then joins with AND, while the other branch starts its own
        // WHERE.
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            sql = "SELECT SUM(TIEMPO_INT) FROM RESUMENDIARIO WHERE T_UN!='U'";
            if (p_selection != null && !p_selection.trim().equals(""))
                sql += " AND " + p_selection;
        } else {
            sql = "SELECT SUM(TIEMPO_INT) FROM RESUMENDIARIO";
            if (p_selection != null && !p_selection.trim().equals(""))
                sql += " where " + p_selection;
        }


        Cursor mCursor = mDb.rawQuery(sql, null);
		int puntero = 0;

		if (mCursor != null) {
			mCursor.moveToFirst();

			puntero = mCursor.getInt(0);

			mCursor.close();
		}
		return puntero;

	}



    /**
     * Counts all rows, or only those matching p_selection, and returns 0 when the cursor is null.
     */
    public int getItems(String p_selection) {

        String sql;
        sql = "SELECT COUNT(*) FROM RESUMENDIARIO";
        if (p_selection != null && !p_selection.trim().equals(""))
            sql += " where " + p_selection;


        Cursor mCursor = mDb.rawQuery(sql, null);
        int puntero = 0;

        if (mCursor != null) {
            mCursor.moveToFirst();

            puntero = mCursor.getInt(0);

            mCursor.close();
        }
        return puntero;

    }

}
