/*
 * Reads and writes the fabricante table through the inherited mDb handle. create copies a
 * FabricanteBE into ContentValues for the inherited insert. fetchWhereSpinner returns a cursor of
 * _id, OPERARIO and NOMBRE sorted by NOMBRE, and can limit it to one contract.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.FabricanteBE;

public class FABRICANTETable extends DataTableGIM {

    public static final String DATABASE_TABLE = "fabricante";
	
	static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+" " +
            "(_id integer primary key autoincrement, " +
            "OPERARIO integer, " +
            "NOMBRE text, " +
            "CODIGO text);";
	
	public static final String KEY_OPERARIO = "OPERARIO";
	public static final String KEY_NOMBRE = "NOMBRE";
	public static final String KEY_CODIGO = "CODIGO";
	
	
	public FABRICANTETable(Context db_)
    {
        super(DATABASE_TABLE,db_);
    }

    public long create(FabricanteBE fabricanteBE) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put(KEY_OPERARIO, fabricanteBE.operario);
        _contentValues.put(KEY_NOMBRE, fabricanteBE.nombre);
        _contentValues.put(KEY_CODIGO, fabricanteBE.codigo);
        return insert(_contentValues);
    }

    /**
     * Neither argument may be null, since equals is called on both. filtro_nombre is ignored when
     * heredar is empty, and then the whole table is returned. Example: heredar "12" and
     * filtro_nombre "Ab" keep rows whose OPERARIO is linked to contract 12 or to no other contract
     * under tipocateg 285, and whose NOMBRE starts with "Ab".
     */
    public Cursor fetchWhereSpinner(String heredar, String filtro_nombre) throws SQLException {
    	 String sql = "";
    	 String[] args = null;
		    sql = " SELECT _id,OPERARIO,NOMBRE FROM " + DATABASE_TABLE;
		    		if(!heredar.equals(""))
		    		{
		    				sql = sql + " where (OPERARIO in (select categ from categ_contratos where contrato = ? and tipocateg = 285) or OPERARIO not in (select categ from categ_contratos where contrato <> ? and tipocateg = 285))" ;
		    				args = new String[] { heredar, heredar };
		    				if(!filtro_nombre.equals(""))
			    			{
		    					// Se escapan las comillas simples del texto introducido
		    					sql += " AND NOMBRE LIKE '" + filtro_nombre.replace("'", "''")  + "%'";
			    			}
		    		}

		    sql += " order by NOMBRE asc ";
		    
		    return mDb.rawQuery(sql, args);
	    }

}
