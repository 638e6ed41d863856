/*
 * Stores investment entries in the inversion table and builds one selection-list cursor from them:
 * a localized prompt row followed by the stored rows, each labeled as CODIGO-DESCRIP.
 */
package gim.androidv2.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

public class INVERSIONTable extends DataTableGIM{

	//Database table name
    public static final String DATABASE_TABLE="inversion";
    
    //Column names for Database Table
    public static final String KEY_ID="ID";
    public static final String KEY_DESCRIP="DESCRIP";
    public static final String KEY_CODIGO="CODIGO";
    public static final String KEY_CONTRATO="CONTRATO";
    /**
     * TEXTO is not a column of this table; fetchWhere builds it as an alias.
     */
    public static final String KEY_TEXTO="TEXTO";
	
    //SQL statement to create table
    static final String DATABASE_CREATE=
            "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
                    + KEY_ID + " integer, "
                    + KEY_DESCRIP + " text, "
                    + KEY_CODIGO + " text, "                    
                    + KEY_CONTRATO + " text" + 
                    ");";         
	
    public INVERSIONTable(Context context) {
        super(DATABASE_TABLE,context);
    }
//Return a Cursor to fetch values filtered by the sWhere 
    public Cursor fetchWhere(String sWhere) throws SQLException {

        StringBuilder sSQL = new StringBuilder();
        // The prompt row uses -1 for _id and ID and an empty DESCRIP, so the ascending DESCRIP
        // sort puts it ahead of every row that has a non-empty description.
        sSQL.append(String.format("SELECT -1 AS %s, -1 AS %s, '' AS %s, '%s' AS TEXTO, '' AS %s ", _ID, KEY_ID, KEY_DESCRIP, ValoresGenerales.appContext.getString(R.string.promptArbol), KEY_CODIGO));
        sSQL.append(" UNION ");
        // Builds the label by joining code and description, so CODIGO "A1" with DESCRIP "Obra"
        // yields TEXTO "A1-Obra".
        sSQL.append(String.format("SELECT %s, %s, %s, %s || '-' || %s AS TEXTO, %s ", _ID, KEY_ID, KEY_DESCRIP, KEY_CODIGO, KEY_DESCRIP, KEY_CODIGO));
        sSQL.append(String.format(" FROM %s ", getTableName()));
        // sWhere is trimmed without a null check, so callers pass an empty string rather than null
        // for no filter; the WHERE binds only to the second SELECT, which keeps the prompt row.
        if (!sWhere.trim().equals(""))
            sSQL.append(String.format(" WHERE %s", sWhere));

        sSQL.append(String.format(" ORDER BY %s ASC ", KEY_DESCRIP));

        Cursor mCursor = mDb.rawQuery(sSQL.toString(), null);

        if (mCursor!=null)
            mCursor.moveToFirst();

        return mCursor;
    }
    
}
