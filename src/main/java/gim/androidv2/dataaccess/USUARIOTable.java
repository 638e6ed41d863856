/*
 * Describes the local user table through column definitions and reads from it. fetch returns one
 * user's main fields by ID, and getRowVersion returns the stored row-version string.
 */
package gim.androidv2.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class USUARIOTable extends DataTableGIM{
public USUARIOTable(Context context) {
		super(USUARIOTable.DATABASE_TABLE,context);
	}

    public static final String DATABASE_TABLE = "usuario";


    public static final String KEY_ID = "ID";
    public static final String KEY_USUARIO = "USER";
    public static final String KEY_NIVEL = "NIVEL";
    public static final String KEY_NOMBRE = "NOMBRE";
    public static final String KEY_DESCRIPCION = "DESCRIPCION";
    public static final String KEY_PERFIL = "PERFIL";
    public static final String KEY_OPERARIO = "OPERARIO";
    public static final String KEY_CAMPOS_CHEKM_VALOR = "CAMPOS_CHEKM_VALOR";
    public static final String KEY_AUTO_ACTUALIZACION = "AUTO_ACTUALIZACION";
    public static final String KEY_DOCENWEB = "DOCENWEB";
    public static final String KEY_HORAS_RETORNO_ANDROID = "HORAS_RETORNO_ANDROID";
    public static final String KEY_GEOREFERENCE = "GEOREFERENCE";
    public static final String KEY_CONTENTMULTIMEDIA = 	"CONTENTMULTIMEDIA";
    public static final String KEY_OPER_EMP = "OPER_EMP";
    public static final String KEY_PASSWORD = "PASSWORD";
    private static final String KEY_ROWVERSION = "ROWVERSION";
    public static final String KEY_MOVIL = 	"MOVIL";
    public static final String KEY_OPERARIO_NOMBRE = 	"OPERARIO_NOMBRE";
	public static final String KEY_LIMITE_AVISOS = "LIMITE_AVISOS";
	public static final String KEY_LIMITE_OTS = "LIMITE_OTS";
	public static final String KEY_LIMITE_TOTAL = "LIMITE_TOTAL";
	/**
	 * Unlike the other tables here, the schema is given as ColumnDefinition objects instead of a
	 * CREATE string. Each KEY_ constant of this class has one entry, after the autoincrement _id.
	 * PASSWORD is the only column typed TEXT_COLLATE_NOCASE.
	 */
	public static ColumnDefinition[] getColumnsDefinition(){
		return new ColumnDefinition[]{
				new ColumnDefinition("_id",DataType.PRIMARY_KEY_AUTOINCREMENT),
				new ColumnDefinition(KEY_ID,DataType.INTEGER),
				new ColumnDefinition(KEY_USUARIO,DataType.TEXT),
				new ColumnDefinition(KEY_NIVEL,DataType.INTEGER),
				new ColumnDefinition(KEY_NOMBRE,DataType.TEXT),
				new ColumnDefinition(KEY_DESCRIPCION,DataType.TEXT),
				new ColumnDefinition(KEY_PERFIL,DataType.INTEGER),
				new ColumnDefinition(KEY_OPERARIO,DataType.INTEGER),
				new ColumnDefinition(KEY_CAMPOS_CHEKM_VALOR,DataType.INTEGER),
				new ColumnDefinition(KEY_AUTO_ACTUALIZACION,DataType.INTEGER),
				new ColumnDefinition(KEY_DOCENWEB,DataType.INTEGER),
				new ColumnDefinition(KEY_HORAS_RETORNO_ANDROID,DataType.TEXT),
				new ColumnDefinition(KEY_GEOREFERENCE,DataType.INTEGER),
				new ColumnDefinition(KEY_CONTENTMULTIMEDIA,DataType.INTEGER),
				new ColumnDefinition(KEY_OPERARIO_NOMBRE,DataType.TEXT),
				new ColumnDefinition(KEY_OPER_EMP,DataType.TEXT),
				new ColumnDefinition(KEY_PASSWORD,DataType.TEXT_COLLATE_NOCASE),
				new ColumnDefinition(KEY_ROWVERSION,DataType.TEXT),
				new ColumnDefinition(KEY_MOVIL,DataType.INTEGER),
				new ColumnDefinition(KEY_LIMITE_AVISOS,DataType.INTEGER),
				new ColumnDefinition(KEY_LIMITE_OTS,DataType.INTEGER),
				new ColumnDefinition(KEY_LIMITE_TOTAL,DataType.INTEGER)
		};
	}

    /**
     * Despite the parameter name, rows are matched on ID, not on the local _id. The query is
     * DISTINCT and returns 13 columns, leaving out PASSWORD, ROWVERSION, GEOREFERENCE, OPER_EMP,
     * MOVIL, OPERARIO_NOMBRE and the three LIMITE_ columns. When no user matches, moveToFirst
     * fails and the caller gets an empty cursor.
     */
    public Cursor fetch(int rowId) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {"_id",
                		KEY_ID, 
                		KEY_USUARIO,
                		KEY_NIVEL,
                		KEY_NOMBRE,
                		KEY_DESCRIPCION,
                		KEY_PERFIL,
                		KEY_OPERARIO,
                		KEY_CAMPOS_CHEKM_VALOR,
                		KEY_AUTO_ACTUALIZACION,
                		KEY_DOCENWEB,
                        KEY_HORAS_RETORNO_ANDROID,
                        KEY_CONTENTMULTIMEDIA}, KEY_ID+"="+rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Reads the distinct ROWVERSION values with no ordering and takes the first one. With one user
     * row that is its version; when several rows hold different versions, which one comes first is
     * not fixed.
     */
    public String getRowVersion(){

        String resultado = "";

        // Usamos esto try por si se producen fallos en la Base de Datos
        try {
            Cursor mCursor =
                    mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWVERSION}, "", null,
                            null, null, null, null, null);


            if(mCursor != null){
                // Si existe algún resultado obtenemos el String
                if (mCursor.moveToFirst()) {
                    // A NULL ROWVERSION makes getString return null, so the method can return null
                    // as well as a stored string or the empty default.
                    resultado = mCursor.getString(0);
                }
                // Cerramos el Cursor
                mCursor.close();
            }
        } catch (Exception ex) {
            // Any failure, such as a missing table or column, is logged, and the empty default is
            // returned instead of the exception propagating.
            ex.printStackTrace();
        }

        // Devolvemos el valor, por defecto "" o el valor encontrado
        return resultado;
    }
}
