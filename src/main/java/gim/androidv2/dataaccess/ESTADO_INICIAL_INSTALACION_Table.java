/*
 * Keeps the initial installation states in the local EST_INI_INST table and returns them for a
 * selection list. create inserts one state from an EstadoInstalacionBE. fetchAll2 prepends a
 * prompt row and, for a positive contract id, narrows the states through categ_contratos links of
 * category type 420.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstadoInstalacionBE;

public class ESTADO_INICIAL_INSTALACION_Table extends DataTableGIM {
    	public static final String KEY_ID = "ID";
        public static final String KEY_TEXTO = "TEXTO";
        
        public static final String DATABASE_TABLE = "EST_INI_INST";

        public ESTADO_INICIAL_INSTALACION_Table(Context context){
        	super(DATABASE_TABLE, context);
        }
        
        
        public static ColumnDefinition[] getColumnsDefinition()
	 	{
	 		return new ColumnDefinition[]
 	 				{
		            	new ColumnDefinition(KEY_ROW_ID,	DataType.PRIMARY_KEY_AUTOINCREMENT),
		            	new ColumnDefinition(KEY_ID,		DataType.INTEGER),
		            	new ColumnDefinition(KEY_TEXTO,		DataType.TEXT)
 	 				};
	 	}
       
        
        public long create(EstadoInstalacionBE instance)
        {
        	ContentValues campos = new ContentValues();
        	campos.put(KEY_ID,		instance.getId());
            campos.put(KEY_TEXTO,	instance.getTexto());
            return this.insert(campos);
        }
        
        public Cursor fetchAll2(String orderBy,int id_contrato) throws SQLException {
            // The prompt row has ID -1 and the localized text, and matches the two columns of the
            // table select that follows the UNION.
            String SQL = "SELECT -1 AS "+KEY_ID +",' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_estado) + "' "
            		+ " AS " + KEY_TEXTO;
            SQL += " UNION ";  
            SQL += "SELECT " + KEY_ID + "," + KEY_TEXTO
            + " FROM " + DATABASE_TABLE;

            // Keeps states linked to this contract plus states linked to no other contract.
            // Example: for contract 8, a state linked only to contract 2 disappears, while an
            // unlinked one stays. The prompt row is unaffected because the WHERE binds to the
            // second SELECT.
            if(id_contrato > 0){
            	SQL += " where _id in (select categ from categ_contratos where contrato = "+ id_contrato +" and tipocateg = 420) or _id not in (select categ from categ_contratos where contrato <> "+ id_contrato +" and tipocateg = 420)";
            }
            
            // Any caller-supplied order covers the prompt row too, since it applies to the whole
            // UNION.
            if (orderBy != null && !orderBy.trim().equals(""))
             SQL += " order by " + orderBy;
            
     			Cursor c	= mDb.rawQuery(SQL, null);
             if (c != null) 
             {
                c.moveToFirst();
             }
             return c;
         }
}
