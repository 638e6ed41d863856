/*
 * Stores and queries the terminal's warehouse stock in the local SQLite table magatzem. Rows are
 * written one business entity at a time through create and read back as cursors that are already
 * moved to the first row. Most reads return a display column DESCRIP that prefixes the reference
 * to the description, alongside the raw text as DESCRIP2. The HIDA customer flag in
 * ValoresGenerales swaps any non-empty sort for REF in fetchAll, fetch and fetch_where.
 * getIDsFromAllChildren builds an IN-style id list from the tiporec hierarchy that callers can
 * splice into a filter.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.MagatzemBE;
import gim.androidv2.util.FunctionsUtil;

/*
 * MAGATZEMTable - Desc: Stock del Magatzem del Terminal 
 */

public class MAGATZEMTable extends DataTableGIM{
	public static final String DATABASE_TABLE = "magatzem";
	
	public static final String KEY_ID = "ID";
	public static final String KEY_REF = "REF";
	public static final String KEY_REFPRO0 = "REFPRO0";
	public static final String KEY_REFPRO1 = "REFPRO1";
	public static final String KEY_REFPRO2 = "REFPRO2";
	public static final String KEY_DESCRIP = "DESCRIP";
	public static final String KEY_IDALMACEN = "IDALMACEN";
	public static final String KEY_STOCK = "STOCK";
	public static final String KEY_PREMED = "PREMED";
	public static final String KEY_TIPOREC = "TIPOREC";
	public static final String KEY_LOCALIZA = "LOCALIZA";
		
	
	public MAGATZEMTable(Context context) {
		super(DATABASE_TABLE, context);
	}
	
	//Crear Tabla
    static final String DATABASE_CREATE = "create table if not exists "+ 
    										DATABASE_TABLE +
    										" (_id integer primary key autoincrement, "
                                    		+ KEY_ID + " integer, "
                                    		+ KEY_REF + " text, "
                                            + KEY_REFPRO0 + " text, "
                                            + KEY_REFPRO1 + " text, "
                                            + KEY_REFPRO2 + " text, "
                                            + KEY_DESCRIP + " text, "
                                            + KEY_IDALMACEN + " integer, "
                                            + KEY_STOCK + " integer, " 
                                            + KEY_PREMED + " text, " 
                                            + KEY_TIPOREC + " integer, "
                                            + KEY_LOCALIZA + " integer"
                                            + ");";
    
    //Crear indice tabla
    static final String DATABASE_TABLE_INDICE = "indice_magatzem";
    /**
     * Indexes IDALMACEN, the column that fetch_where and fetchWhereMultiAlmacen join on against
     * almacenescontratos.almacen; "if not exists" makes repeated creation a no-op.
     */
    static final String DATABASE_INDICE= " CREATE INDEX if not exists " + 
    										DATABASE_TABLE_INDICE + 
    										" on " +
    										DATABASE_TABLE + 
    										" ("
    										+ KEY_IDALMACEN +
    										");";
    
    /**
     * Copies every entity field into a column of the same meaning; _id is left out so SQLite
     * assigns it, and the result is whatever the inherited insert returns.
     */
    public long create(MagatzemBE item) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, item.id);
		initialValues.put(KEY_REF, item.ref);
		initialValues.put(KEY_REFPRO0, item.refpro0);
		initialValues.put(KEY_REFPRO1, item.refpro1);
		initialValues.put(KEY_REFPRO2, item.refpro2);
		initialValues.put(KEY_DESCRIP, item.descrip);
		initialValues.put(KEY_IDALMACEN, item.idalmacen);
		initialValues.put(KEY_STOCK, item.stock);
		initialValues.put(KEY_PREMED, item.premed);
		initialValues.put(KEY_TIPOREC, item.tiporec);
		initialValues.put(KEY_LOCALIZA, item.localiza);
		return insert(initialValues);
	}

	/**
	 * Return a Cursor over the list of all items in the database
	 * 
	 * @param orderBy - Sort order
	 * @return Cursor over matching items
	 */
	public Cursor fetchAll(String orderBy) {
		String strSort=orderBy;
		// For the HIDA customer a non-empty sort is replaced by REF, while a null or blank sort is
		// kept, so that case stays unordered.
		if (ValoresGenerales.isCustomerHIDA()){
			if (strSort!=null && !strSort.trim().isEmpty()){
				strSort = KEY_REF;
			}
		}
		// DESCRIP is rebuilt as "(REF) DESCRIP", e.g. REF A1 and DESCRIP Tornillo give "(A1)
		// Tornillo"; a null REF makes the concatenation null, so COALESCE leaves just the
		// description. DESCRIP2 keeps the raw text, and LOCALIZA and the REFPRO columns are not
		// returned.
		return mDb.query(DATABASE_TABLE,  new String[] {"_id", KEY_ID, KEY_REF, "COALESCE ('(' || magatzem.REF ||  ') ', '' ) || " + KEY_DESCRIP + " as " + KEY_DESCRIP 
				+ " ", KEY_DESCRIP+ " AS DESCRIP2", KEY_IDALMACEN, KEY_STOCK, KEY_PREMED, KEY_TIPOREC},
				 null, null, null, null, strSort);
	}
	
	
	/**
	 * Return a Cursor over the items matching the filter
	 * 
	 * @param where - Filtro Where
	 * @param orderBy - Sort order
	 * @return Cursor over matching items
	 */
	public Cursor fetchWhere(String where,  String orderBy) {
		// Same query as fetch_where but without the placeholder row.
		return fetch_where(where, orderBy, false);
	}
	
	public Cursor fetch(int value, String orderBy) throws SQLException {
		String strSort = orderBy;
		if (ValoresGenerales.isCustomerHIDA()){
			if (orderBy!=null && !orderBy.trim().isEmpty()){
				strSort = KEY_REF;
			}
		}
        // Distinct query on the rows whose TIPOREC equals value; the int is concatenated into the
        // selection, and the sort goes through the same HIDA replacement as fetchAll.
        Cursor mCursor =
                 mDb.query(true, DATABASE_TABLE, new String[] {
                 "_id", KEY_ID, KEY_REFPRO0, KEY_REFPRO1, KEY_REFPRO2, KEY_REF, KEY_DESCRIP, KEY_IDALMACEN, KEY_STOCK, KEY_PREMED, KEY_TIPOREC },
                     KEY_TIPOREC + "=" + value, null,
                 null, null, strSort, null);
        // Positions the cursor on the first row so callers can read columns at once; when nothing
        // matches there is no row, so callers should check the count first.
        if (mCursor != null) {
             mCursor.moveToFirst();
        }
        return mCursor;

    }
	
	/**
	 * Builds a raw query from optional pieces; with isSyncActivity true a prompt row with -1 ids
	 * is placed before the stock rows so that a picker can show it first.
	 */
	public Cursor fetch_where(String where, String orderBy, boolean isSyncActivity) throws SQLException {
		String sql_union = "";
		String sql_select="select magatzem._id ," +
							"magatzem.ID ," +
							"magatzem.REF , " +
							"COALESCE ('(' || magatzem.REF ||  ') ', '' ) || magatzem.DESCRIP as DESCRIP , "+
							"magatzem.DESCRIP as DESCRIP2,  "+
							"magatzem.IDALMACEN ," +
							"magatzem.STOCK ,"+
							"magatzem.PREMED ,"+
							"magatzem.TIPOREC ," +
							"magatzem.LOCALIZA, " +
							"COALESCE(magatzem.IDALMACEN,0) AS ALMACENES_ID " +
							" from magatzem";
		
		String sql_join = "";
		String sql_where="";
		String sql_order="";
		
		String strSort = orderBy;
		if (ValoresGenerales.isCustomerHIDA()){
			if (orderBy!=null && !orderBy.trim().isEmpty()){
				strSort = KEY_REF;
			}
		}
		
		// The placeholder SELECT is prepended, so it becomes the first branch of the UNION; the
		// appended WHERE applies only to the stock branch, while ORDER BY sorts the combined
		// result, placeholder included.
		if (isSyncActivity) {
			// Placeholder row; its columns must line up with the select below
			sql_union = " SELECT -1 as _id, -1 as ID, '' as REF, " +
					"' "+ValoresGenerales.appContext.getString(R.string.str_edit_correctivo_seleccione_material) +" ' as DESCRIP, " +
					"'' as DESCRIP2, -1 as IDALMACEN, -1 as STOCK," +
					"'' as PREMED," +
					"-1 as TIPOREC, '' as LOCALIZA, -1 as ALMACENES_ID "+
					" union ";
		}
		// The left join adds no output columns but lets a caller's filter refer to
		// almacenescontratos columns; each matching contract row gives its own copy of the stock
		// row.
		sql_join= " left join     ALMACENESCONTRATOS    on magatzem.idalmacen = almacenescontratos.almacen ";
		
		// where is inserted verbatim, so it must be valid SQL over magatzem and
		// almacenescontratos.
		if (where != null && !where.trim().equals(""))
			sql_where = " where  " + where;
		if (strSort != null && !strSort.trim().equals(""))
			sql_order = " order by  " + strSort;

		// Pieces are joined in this order, e.g. no placeholder, where "STOCK>0" and sort REF give
		// "select … from magatzem left join … where STOCK>0 order by REF".
		String sql_query = sql_union + sql_select + sql_join + sql_where + sql_order;
		
        Cursor mCursor = mDb.rawQuery(sql_query, null);
        if (mCursor != null) {
             mCursor.moveToFirst();
        }
        return mCursor;
    }
	
	/**
	 * Return a Cursor over the items matching the filter, one row per location
	 * 
	 * @param where - Filtro Where
	 * @param orderBy - Sort order
	 * @return Cursor over matching items
	 */
	public Cursor fetchWhereMultiAlmacen(String where,  String orderBy) throws SQLException {
		// DESCRIP is built as "REF*DESCRIP *TEXTO*", e.g. A1, Tornillo and location text Nave 2
		// give "A1*Tornillo *Nave 2*"; a null REF or null TEXTO drops its part through COALESCE.
		String sql="  SELECT DISTINCT "
				+ "	magatzem._id ," 
				+ "magatzem.ID ,"
				+ "magatzem.REF ," 
				+ "  " 					
				+ "  COALESCE ( magatzem.REF ||  '*', '' ) || magatzem.DESCRIP ||  COALESCE ( ' *' ||almacenes.TEXTO ||  '*', '' )  "
				+ " as DESCRIP  , "		
				+ "magatzem.DESCRIP as DESCRIP2, "
				+ "magatzem.IDALMACEN ," 
				+ "magatzem.STOCK ,"
				+ "magatzem.PREMED ,"
				+ "magatzem.TIPOREC ,"
				+ "magatzem.LOCALIZA, "
				+ "COALESCE(almacenes.ID,0) AS ALMACENES_ID "
				+ "FROM magatzem ";
		
		sql = sql + " LEFT JOIN " 
				+" ALMACENESCONTRATOS " 
				+" ON magatzem.idalmacen = almacenescontratos.almacen " ;
		
		// The inner joins keep only stock rows that have a multialmacen entry whose location
		// exists in almacenes, and a row appears once per location.
		sql = sql + " INNER JOIN " 
				+" multialmacen " 
				+" ON multialmacen.IDSTOCK = magatzem.ID ";
		
		sql = sql + " INNER JOIN " 
				+" almacenes " 
				+" ON multialmacen.IDLOCALIZA = almacenes.ID ";
		
		
		// With a filter, the query is rebuilt in full with the same select and joins plus WHERE,
		// so any change to the columns or joins above must be repeated here.
		if(where!=null && !where.trim().equals(""))
			sql = " SELECT DISTINCT "
					+ "	magatzem._id ," 
					+ "magatzem.ID ,"
					+ "magatzem.REF ," 
					+ "  " 					
					+ "  COALESCE ( magatzem.REF ||  '*', '' ) || magatzem.DESCRIP ||  COALESCE ( ' *' ||almacenes.TEXTO ||  '*', '' )  "
					+ " as DESCRIP  , "		
					+ "magatzem.DESCRIP as DESCRIP2, "
					+ "magatzem.IDALMACEN ," 
					+ "magatzem.STOCK ,"
					+ "magatzem.PREMED ,"
					+ "magatzem.TIPOREC ,"
					+ "magatzem.LOCALIZA, "
					+ "COALESCE(almacenes.ID,0) AS ALMACENES_ID "
					+ "FROM magatzem LEFT JOIN ALMACENESCONTRATOS ON magatzem.idalmacen = almacenescontratos.almacen  "
					+ "INNER JOIN multialmacen ON multialmacen.IDSTOCK = magatzem.ID  "
					+ "INNER JOIN almacenes ON multialmacen.IDLOCALIZA = almacenes.ID " 
					+ " WHERE  " + where;


		// Unlike the other fetch methods, the sort is used as given, without the HIDA replacement.
		if(orderBy!=null && !orderBy.trim().equals(""))
			sql = sql + " ORDER BY  " + orderBy;
		
		
        Cursor mCursor = mDb.rawQuery(sql, null);
        if (mCursor != null) {
             mCursor.moveToFirst();
        }
        return mCursor;
    }

	/**
	 * Return a Cursor over the items matching the filter
	 * 
	 * @param where - Filtro Where
	 * @return Cursor over matching items
	 */
	public Cursor fechbuscarids(String where) throws SQLException {
		// The column list comes from DataTableGIM.obtenerColumnas for this table, so the result
		// follows the table's actual columns rather than a fixed list.
		String sql=" select ";
		sql = sql + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false);
		sql = sql + " from "  + DATABASE_TABLE;
		if (where!=null && !where.trim().equals("")) 
			sql = sql + " where " + where;

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Matches on the ID column, not _id, so every row sharing that ID is updated; the value is
	 * always passed as a String.
	 */
	public void updateColumn (int id, String columnName, String columnValue){
		ContentValues args = new ContentValues();
		args.put(columnName, columnValue);
		mDb.update(DATABASE_TABLE, args,KEY_ID + "=" + id, null);
	}

	public String getIDsFromAllChildren(int idPadre){

		// Starts the list with the parent itself, so a parent with no children yields "(5)" for
		// idPadre 5.
		StringBuilder allIDs = new StringBuilder("(" + idPadre);

		// Recursive query collecting the IDs of all tiporec descendants
		String sqlize = "WITH RECURSIVE CTE_TIPOREC (ID, ID_ORIG) AS (" +
				" SELECT ID, ID_ORIG FROM tiporec WHERE ID_ORIG = " + idPadre + " " +
				" UNION ALL " +
				" SELECT T.ID, T.ID_ORIG FROM tiporec T, CTE_TIPOREC C WHERE T. ID_ORIG = C.ID) " +
				" SELECT ID FROM CTE_TIPOREC";
		Cursor cursor = mDb.rawQuery(sqlize, null);

		// A fresh cursor sits before the first row, so moveToNext visits each returned ID; e.g.
		// parent 5 with children 7 and 9, and 12 under 9, gives "(5,7,9,12)" in the order the
		// query returns them.
		if (cursor!=null && cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				allIDs.append(",").append(FunctionsUtil.safeCursorGetValueInt(cursor, "ID"));
			}
		}
		// The cursor is closed here because it never leaves this method.
		if (cursor != null) {
			cursor.close();
		}
		return allIDs + ")";

	}

}
