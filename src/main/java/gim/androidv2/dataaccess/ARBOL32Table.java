/*
 * Stores a tree of nodes in the arbol32 table, each row pointing to its parent through ID_ORIG,
 * and reads them back as cursors. create inserts one Arbol32BE through the inherited insert, and
 * the readers build SQL text to run on the inherited mDb. fetchWherev2 and both countfetch methods
 * return their cursor unmoved; the other readers put it on its first row. Those three list queries
 * also put a placeholder row with _id, ID and ID_ORIG set to 0 ahead of the table rows.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Arbol32BE;

public class ARBOL32Table extends DataTableGIM

	{
		public static final String DATABASE_TABLE = "arbol32";
		public static final String KEY_ID = "ID";
		private static final String KEY_NIVEL = "NIVEL";
		public static final String KEY_TEXTO = "TEXTO";
		public static final String KEY_ID_ORIG ="ID_ORIG";
		public static final String KEY_CONTRATO ="CONTRATO";
		public static final String KEY_DNIACUM ="DNIACUM";
		
		private static final String KEY_CODIGO_STR ="CODIGO_STR";
		private static final String KEY_SECUEN = "SECUEN";
		public static final String KEY_COD_NFC = "COD_NFC";
		public static final String KEY_TXTINVERSO = "TXTINVERSO";
		public static final String KEY_TXTACUM = "TXTACUM";

		/**
		 * UNIQUE(ID) ON CONFLICT IGNORE turns an insert with an ID already present into a silent
		 * no-op: the stored row is kept and the new values are dropped.
		 */
		static final String DATABASE_CREATE =
		      	 "create table if not exists "
		            + DATABASE_TABLE
		            + " (_id integer primary key autoincrement, "
		            + KEY_ID +" integer, "  
		            + KEY_NIVEL+" integer, "
		            + KEY_TEXTO +" text, " 
		            + KEY_ID_ORIG +" integer, " 
		            + KEY_CONTRATO +	" integer, " 
		            + KEY_SECUEN + " text, "        
		            + KEY_DNIACUM +	" text, "  
		            + KEY_CODIGO_STR + " text, "        
		            + KEY_COD_NFC +" text,"
		            + KEY_TXTINVERSO +" text,"
		            + KEY_TXTACUM + " text,"
		            + "UNIQUE("+KEY_ID+") ON CONFLICT IGNORE );" ;

		 
		public ARBOL32Table(Context context)
		{
			super(DATABASE_TABLE, context);
		}
		 
		 
		    
	  
		    /**
		     * Copies each entity field into the column of the same meaning; the entity's txtacun
		     * field feeds TXTACUM. Because of the unique ID constraint, repeating an ID leaves the
		     * earlier row as it was.
		     */
		    public long create(Arbol32BE nuevo) 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ID, nuevo.id);
				initialValues.put(KEY_NIVEL, nuevo.nivel);
				initialValues.put(KEY_TEXTO, nuevo.texto);
				initialValues.put(KEY_ID_ORIG, nuevo.id_orig);
				initialValues.put(KEY_CONTRATO, nuevo.contrato);
				initialValues.put(KEY_DNIACUM, nuevo.dniacum);
				initialValues.put(KEY_CODIGO_STR, nuevo.codigo_str);
				initialValues.put(KEY_SECUEN, nuevo.secuen);
				initialValues.put(KEY_COD_NFC, nuevo.cod_nfc);
				initialValues.put(KEY_TXTINVERSO, nuevo.txtinverso);
				initialValues.put(KEY_TXTACUM, nuevo.txtacun);


				return insert(initialValues);
			}
		   
		    

		    /**
		     * The id is written straight into the SQL text. When no node matches, the cursor has
		     * no row to read after moveToFirst.
		     */
		    public Cursor fetch(int id) throws SQLException {
		     
		    	String mQuery ="select  "
		    			+ obtenerColumnas(mDb, DATABASE_TABLE, false) 
		    			+" from "+DATABASE_TABLE
										  +" where ID = "+id+";";
		       
		        Cursor c = mDb.rawQuery(mQuery, null);
				if (c !=null)
				{
					
					c.moveToFirst();
					
				}	
		        
		        return c;

		    }
		    
		    public Cursor fetchWherev2 (String where,String order, String groupby) throws SQLException {
		    	
				
				// The placeholder row uses the groupby argument itself as its TEXTO. UNION needs
				// both halves to have the same four columns, and it also drops table rows that
				// duplicate another row.
				String mQuery = "SELECT  0 AS _id,0 AS ID, '"+groupby+"' AS TEXTO,0 AS ID_ORIG";
				mQuery = mQuery +  " UNION ";
				
				mQuery = mQuery + "SELECT _id, ID, ";
				
				
				 	// The label joins the code straight onto the text. CODIGO_STR 'A1' with TEXTO
				 	// 'Pump' gives 'A1Pump', and a null code leaves just 'Pump'.
				 	mQuery = mQuery  +  "CASE WHEN CODIGO_STR IS NULL THEN TEXTO ";
						mQuery = mQuery  +  "WHEN '' THEN TEXTO ";
							mQuery = mQuery  +  "ELSE (CODIGO_STR) || TEXTO END AS TEXTO, ";
						mQuery = mQuery  +  "ID_ORIG ";
					mQuery = mQuery  +  "FROM ARBOL32 ";
					
					
				// where and order are appended with no null or blank check, so both are required.
				// ORDER BY sorts the whole union, so the placeholder row takes its place among the
				// others by the given order.
				mQuery = mQuery  +  " WHERE " + where ;
				
				mQuery = mQuery + " ORDER BY "+ order;
				
				
		        return mDb.rawQuery(mQuery,null);

		    }
		    
		    public Cursor countfetchWherev2 (String where,String order) throws SQLException {
		    	
				
				// Same shape as fetchWherev2, but the placeholder text comes from the
				// str_seleccione resource, read through ValoresGenerales.appContext.
				String mQuery = "SELECT  0 AS _id,0 AS ID,' "+ValoresGenerales.appContext.getString(R.string.str_seleccione)+"'  AS TEXTO,0 AS ID_ORIG";
				mQuery = mQuery +  " UNION ";
				
				mQuery = mQuery + " SELECT _id,ID,";
				
				
				 	mQuery = mQuery  +  "CASE WHEN CODIGO_STR IS NULL THEN TEXTO ";
						mQuery = mQuery  +  "WHEN '' THEN TEXTO ";
							mQuery = mQuery  +  "ELSE (CODIGO_STR) || TEXTO END AS TEXTO, ";
						mQuery = mQuery  +  "ID_ORIG ";
					mQuery = mQuery  +  "FROM "+DATABASE_TABLE+" ";
					
					
				mQuery = mQuery  +  " WHERE " + where ;
				
				mQuery = mQuery + " order by "+ order;
				
				
		        return mDb.rawQuery(mQuery,null);

		    }
		    
		    public Cursor countfetchWherev3 (String where,String order) throws SQLException {
		    	
				
				// Unlike countfetchWherev2, where and order are optional here: a null or blank
				// argument leaves its clause out.
				String mQuery = "SELECT  0 AS _id,0 AS ID,' "+ValoresGenerales.appContext.getString(R.string.str_seleccione)+"'  AS TEXTO,0 AS ID_ORIG";
				mQuery = mQuery +  " UNION ";
				
				mQuery = mQuery + " SELECT _id,ID";
				
				
				 	// This simple CASE compares CODIGO_STR to ''. An empty code yields TEXTO
				 	// alone; otherwise 'A1' and 'Pump' become 'A1 - Pump'.
				 	mQuery = mQuery  +  " , CASE CODIGO_STR WHEN '' THEN TEXTO ELSE (CODIGO_STR) || ' - '|| TEXTO END as TEXTO";
						
				mQuery = mQuery  +  ",ID_ORIG FROM "+DATABASE_TABLE+" ";
					
					
				if(where!= null)
					if (!where.trim().equals(""))
						mQuery = mQuery  +  " WHERE " + where ;
				
				if(order!= null)
					if (!order.trim().equals(""))
						mQuery = mQuery + " order by "+ order;
				
				
		        return mDb.rawQuery(mQuery,null);

		    }
		    
		    public Cursor fetchfArbolWhere (String filtro) throws SQLException {
		    	
		    	// A DISTINCT query with filtro as the raw selection and no arguments. A null
		    	// filtro selects every row, and rows that repeat all five values come back once.
		    	Cursor c= mDb.query(true, DATABASE_TABLE,new String[] {KEY_ID, 
		    			  KEY_CONTRATO,
		    			  KEY_TEXTO, 
		    			  KEY_DNIACUM,
		    			  KEY_TXTACUM}, filtro, null,
						null, null, null,null);
				if (c !=null)
					c.moveToFirst();
				return c;
		    	
		    }
		    
			/**
			 * Same as fetchfArbolWhere, but sorted by orderby; a null orderby leaves the order to
			 * SQLite.
			 */
			public Cursor fetchfArbolWhereOrderBy(String filtro, String orderby) throws SQLException {
				Cursor c = mDb.query(true, DATABASE_TABLE, new String[] {KEY_ID,
								KEY_CONTRATO,
								KEY_TEXTO,
								KEY_DNIACUM,
								KEY_TXTACUM}, filtro, null, null, null, orderby,null );
				if (c != null)
					c.moveToFirst();
				return c;
			}



		public Cursor fechTextoUbicacion(String aDni) throws SQLException{
				String lsSQL;

				// The nested subqueries go from the maquina row with the given dni to its arbol32
				// node (id_arbol32), then to that node's parent (ID_ORIG), and return the parent's
				// text as ubicacion. The customer check in ValoresGenerales decides whether that
				// text is returned whole or cut to its first two characters, so 'B3 Planta'
				// becomes 'B3'.
				if(ValoresGenerales.isCustomerEULEN()){
					lsSQL = "select TEXTO as ubicacion from arbol32 where id = (select id_orig from arbol32 where id = (select id_arbol32 from maquina where dni = ? ))";
				}
				else{
					lsSQL = "select substr(texto,1,2) as ubicacion from arbol32 where id = (select id_orig from arbol32 where id = (select id_arbol32 from maquina where dni = ? ))";
				}

				// aDni is bound as a parameter. If any link in the chain is missing, the cursor
				// has no row.
				Cursor c = mDb.rawQuery(lsSQL, new String[] { String.valueOf(aDni) });
				if(c != null)
					c.moveToFirst();
				return c;
		}



		
	  

	    
	}
