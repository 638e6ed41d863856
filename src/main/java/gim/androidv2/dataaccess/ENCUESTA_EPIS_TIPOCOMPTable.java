/*
 * Declares the ENCUESTA_EPIS_TIPOCOMP table for DataTableGIM: the constructor binds the name, and
 * a static column list pairs ID_ENCUESTA_EPIS with ID_TIPOCOMP.
 */
package gim.androidv2.dataaccess;

import android.content.Context;

public class ENCUESTA_EPIS_TIPOCOMPTable extends DataTableGIM {
	
	public static final String DATABASE_TABLE = "ENCUESTA_EPIS_TIPOCOMP";
	public static final String KEY_ID_ENCUESTA_EPIS = "ID_ENCUESTA_EPIS";
	public static final String KEY_ID_TIPOCOMP = "ID_TIPOCOMP";

	public ENCUESTA_EPIS_TIPOCOMPTable(Context context) {
		super(DATABASE_TABLE, context);
	}
	
	/**
	 * _id uses PRIMARY_KEY_INTEGER, while ENLACES_INTERES uses PRIMARY_KEY_AUTOINCREMENT.
	 */
	public static ColumnDefinition[] getColumnsDefinition(){
		ColumnDefinition[] cf = {
				new ColumnDefinition("_id", DataType.PRIMARY_KEY_INTEGER),
				new ColumnDefinition(KEY_ID_ENCUESTA_EPIS, DataType.INTEGER),
				new ColumnDefinition(KEY_ID_TIPOCOMP, DataType.INTEGER),
		};		
		return cf;
	}
	


}
