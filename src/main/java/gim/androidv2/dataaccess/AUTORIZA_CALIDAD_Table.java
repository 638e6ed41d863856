/*
 * Holds the AUTORIZA_CALIDAD rows of ID and TEXTO: one row is inserted per AutorizaCalidadBE, and
 * fetch reads them back behind a leading prompt row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AutorizaCalidadBE;

public class AUTORIZA_CALIDAD_Table extends DataTableGIM
	{
	public static final String DATABASE_TABLE = "AUTORIZA_CALIDAD";

	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";


	public AUTORIZA_CALIDAD_Table(Context context)
		{
			super(DATABASE_TABLE, context);
		}
			
			/**
			 * Describes the table as ColumnDefinition objects instead of a create statement: an
			 * autoincrement _id, an integer ID and a text TEXTO.
			 */
			public static ColumnDefinition[] getColumnsDefinition(){
		    	return new ColumnDefinition[] {
		    			new ColumnDefinition("_id",DataType.PRIMARY_KEY_AUTOINCREMENT),
		    			new ColumnDefinition("ID",DataType.INTEGER),
		    			new ColumnDefinition("TEXTO",DataType.TEXT)

		    	};
		    }
	    public long create(AutorizaCalidadBE nuevo)
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ID, nuevo.getId());
				initialValues.put(KEY_TEXTO, nuevo.getTexto());

				return insert(initialValues);
			}
		    
		    @Override
		    public Cursor fetch() throws SQLException {
		    	
				// Rank fixes the order. The prompt row has -1 for _id and ID, takes its label from
				// str_seleccionar_solicitante and gets Rank 1, so it always sorts first. The table
				// rows follow by TEXTO descending, and the cursor is left on the prompt row.
				String mQuery = "SELECT  -1 AS _id,-1 AS ID,' "+ValoresGenerales.appContext.getString(R.string.str_seleccionar_solicitante)+"'  AS TEXTO, 1 as Rank";
				mQuery = mQuery +  " UNION ";
				
				mQuery = mQuery + " SELECT _id,ID,TEXTO, 2 as Rank ";
				mQuery = mQuery  +  " FROM "+DATABASE_TABLE+" ";
				mQuery = mQuery + " ORDER BY Rank asc, TEXTO desc ";
				
		        Cursor c = mDb.rawQuery(mQuery,null);
				if (c !=null)
					
					c.moveToFirst();
		        return c;

		    }
		    
		    	   
	}
