/*
 * Reads the tiporec table, which has no insert method here. One query builds a sorted list headed
 * by a localized prompt row; the other returns only DESCUENTO values under an optional filter.
 */
package gim.androidv2.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

public class TIPORECTable extends DataTableGIM
{
	public static final String DATABASE_TABLE = "tiporec";
	static final String DATABASE_CREATE = 
			"create table if not exists " + DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, "
			+ "ID integer, "
			+ "NIVEL integer, "
			+ "TEXTO text, "
			+ "ID_ORIG integer, "
			+ "CONTRATO int, "
			+ "DESCUENTO text"
			+ ");";
	public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_ID_ORIG = "ID_ORIG";
	public static final String KEY_CONTRATO = "CONTRATO";
	public static final String KEY_DESCUENTO = "DESCUENTO";
	private static final String KEY_NIVEL = "NIVEL";

	public TIPORECTable(Context pAppContext)
	{
		super(DATABASE_TABLE, pAppContext);
	}

	public Cursor fetchWhereSpinner (String p_WHERE) throws SQLException
	{
		// The prompt is formatted with a leading space, so ORDER BY texto ASC puts it before the
		// real rows. Its _id, ID and ID_ORIG are all 0.
		String selectSql="SELECT  0 AS _id,0 AS ID"+String.format(",'%s' as texto , 0 AS ID_ORIG",String.format(" %s", ValoresGenerales.appContext.getString(R.string.str_select_replacement_type)));
        selectSql+=" UNION ";
        selectSql+=" SELECT _id,ID,TEXTO as texto ,ID_ORIG AS ID_ORIG  FROM  "+DATABASE_TABLE;
        // Null and blank filters are skipped, so every row is listed.
        if ((p_WHERE != null)&&(!p_WHERE.trim().equals("")))
        {
            selectSql+=" WHERE " + p_WHERE;
        }
        selectSql +=" ORDER BY  texto ASC ";
		return mDb.rawQuery(selectSql, null);
	}
	
	public Cursor fecthWhere(String p_p_WHERE)
	{
		String sql="SELECT DESCUENTO FROM "+DATABASE_TABLE;
		// A null or blank filter returns DESCUENTO for every row.
		if ((p_p_WHERE != null)&&(!p_p_WHERE.trim().equals("")))
		{
			sql+=" WHERE " + p_p_WHERE;
		}
		return mDb.rawQuery(sql, null);
	}
}
