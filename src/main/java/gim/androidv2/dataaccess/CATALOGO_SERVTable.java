/*
 * Keeps service catalogue rows of code, description, unit data, unit price and unit cost, each
 * linked to a service type by ID_TIPO_SERV. create inserts one Catalogo_ServBE. The three readers
 * build SQL on the inherited mDb from the column lists returned by obtenerColumnas plus an
 * optional where text written by the caller. Each reader returns a cursor already on its first
 * row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Catalogo_ServBE;

public class CATALOGO_SERVTable extends DataTableGIM
{
	public static final String DATABASE_TABLE = "catalogo_serv";
	public static final String KEY_ID = "ID";
	public static final String KEY_ID_TIPO_SERV = "ID_TIPO_SERV";
	public static final String KEY_CODIGO = "CODIGO";
	public static final String KEY_DESCRIPCION = "DESCRIPCION";
	private static final String KEY_UNIDAD_MEDIDA = "UNIDAD_MEDIDA";
	public static final String KEY_PRECIO_UNIT = "PRECIO_UNIT";
	public static final String KEY_ID_UNIDAD_MED = "ID_UNIDAD_MED";
	public static final String KEY_COSTE_UNIT = "COSTE_UNIT";

	  /**
	   * PRECIO_UNIT, COSTE_UNIT and ID_TIPO_SERV have text affinity, so values stored there
	   * compare as text: '10' sorts before '9'.
	   */
	  static final String DATABASE_CREATE =
		 "create table if not exists "
          + DATABASE_TABLE
          + " (_id integer primary key autoincrement, "
          + KEY_ID +" integer, "  
          + KEY_ID_TIPO_SERV +" text, "
          + KEY_CODIGO +" text, " 
          + KEY_DESCRIPCION + " text, "  
          + KEY_UNIDAD_MEDIDA + " text, "
          + KEY_PRECIO_UNIT + " text, "
          + KEY_ID_UNIDAD_MED + " integer, "
          + KEY_COSTE_UNIT + " text" + ");";
	
	 
		public CATALOGO_SERVTable(Context context)
		{
			super(DATABASE_TABLE, context);
		}
		 
		    public long create(Catalogo_ServBE nuevo) 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ID, nuevo.id);
				initialValues.put(KEY_ID_TIPO_SERV, nuevo.id_tipo_serv);
				initialValues.put(KEY_CODIGO, nuevo.codigo);
				initialValues.put(KEY_DESCRIPCION, nuevo.descripcion);
				initialValues.put(KEY_UNIDAD_MEDIDA, nuevo.unidad_medida);
				initialValues.put(KEY_PRECIO_UNIT, nuevo.precio_unit);
				initialValues.put(KEY_ID_UNIDAD_MED, nuevo.id_unidad_medida);
				initialValues.put(KEY_COSTE_UNIT, nuevo.coste_unit);
				
				return insert(initialValues);
			}
		   
		    
		    
		    
		    public Cursor fetchContratoFactServicio (String where ) throws SQLException {

                // The inner join returns only services that have a contrato_fact_servicio row,
                // once per such row. The left join keeps services with no matching tipo_serv row,
                // leaving the type columns null. The where text may name columns of all three
                // tables, and results are sorted by catalogue code.
                String mQuery = "select "+obtenerColumnas(mDb,DATABASE_TABLE,false)+", "+obtenerColumnas(mDb,"contrato_fact_servicio",true)+", "+obtenerColumnas(mDb,"tipo_serv",true);
                mQuery = mQuery + " from "+DATABASE_TABLE;
                
                mQuery = mQuery + " INNER JOIN contrato_fact_servicio ON CONTRATO_FACT_SERVICIO.ID_SERVICIO=CATALOGO_SERV.ID ";
                mQuery = mQuery + " LEFT JOIN tipo_serv  ON      CATALOGO_SERV.ID_TIPO_SERV  =  TIPO_SERV.ID ";

                if (where != null)
                    if (!where.trim().equals(""))
                        mQuery = mQuery + " where " + where;
                mQuery = mQuery + " ORDER BY "+DATABASE_TABLE+".CODIGO";
		    	
		    	Cursor c=mDb.rawQuery(mQuery, null);
		        		        
				if (c !=null)
					c.moveToFirst();
		        return c;

		    }
		    
		    
		    public Cursor fetchContratoFactServicioContratista (String where ) throws SQLException {
		    	
		    	// Every join here is inner, so a service also needs a prov_catalogo_serv row and
		    	// an existing type. It repeats once per combination of contract and provider rows.
		    	// No ORDER BY is added, so row order is whatever SQLite produces.
		    	String mQuery = "select "+obtenerColumnas(mDb,DATABASE_TABLE,false)+", "+obtenerColumnas(mDb,"contrato_fact_servicio",true)+", "+obtenerColumnas(mDb,"tipo_serv",true);
		    	mQuery = mQuery + " from "+DATABASE_TABLE;
		    	
		    	mQuery = mQuery + " INNER JOIN contrato_fact_servicio ON CONTRATO_FACT_SERVICIO.ID_SERVICIO=CATALOGO_SERV.ID ";
				mQuery = mQuery + " INNER JOIN prov_catalogo_serv  ON CATALOGO_SERV.ID=PROV_CATALOGO_SERV.ID_CATALOGO_SERV ";
				mQuery = mQuery + " INNER JOIN tipo_serv  ON      CATALOGO_SERV.ID_TIPO_SERV  =  TIPO_SERV.ID ";

		    	
		    	if(where!= null)
					if (!where.trim().equals(""))
						 mQuery = mQuery  +  " where " +where ;
			    	
		        
                Cursor c=mDb.rawQuery(mQuery, null);

				if (c !=null)
					c.moveToFirst();
		        return c;

		    }
		    
		    
		    public Cursor fetchWhereall (String where,String groupby) throws SQLException {
		    	
		    	// groupby is appended as ORDER BY, not GROUP BY. A null or blank where or groupby
		    	// leaves its clause out, so two nulls return the whole table.
		    	String mQuery = "select "+obtenerColumnas(mDb,DATABASE_TABLE,false);
		    	mQuery = mQuery + " from "+DATABASE_TABLE;
				
				
				if(where!= null)
					if (!where.trim().equals(""))
						 mQuery = mQuery  +  " where " +where ;
				
				if(groupby!= null)
					if (!groupby.trim().equals(""))
						 mQuery = mQuery  +  " order by " +groupby ;
				// Writes the whole statement, including the caller's where text, to the debug log
				// under the tag 'SENTENCIA SQL = '.
				Log.d("SENTENCIA SQL = ",mQuery);
		    	
		        Cursor c=mDb.rawQuery(mQuery, null);
				if (c !=null)
					
					c.moveToFirst();
		        return c;
		    }

		    
	  

	    
	}
