/*
 * Keeps the answers to work-order questions in PREGUNTASOT. Each row is keyed by ID_MANTEN or
 * ID_MANTEN_NOU and also holds the user, date, question, answer, operator/resource id and a
 * residue-incident description. The schema is given as ColumnDefinition objects rather than a
 * create statement. create, fetchByIdManten and the two deletes all go through the inherited mDb.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.PreguntasOtBE;

public class PREGUNTASOTTable extends DataTableGIM {
    public static final String DATABASE_TABLE ="PREGUNTASOT";

    public static final String KEY_ID_MANTEN = "ID_MANTEN";
    public static final String KEY_ID_MANTEN_NOU = "ID_MANTEN_NOU";
    public static final String KEY_ID_USUARIO = "ID_USUARIO";
    public static final String KEY_FECHA = "FECHA";
    public static final String KEY_PREGUNTA = "PREGUNTA";
    public static final String KEY_RESPUESTA = "RESPUESTA";
    public static final String KEY_ID_OPERARIO_RECURSO = "ID_OPERARIO_RECURSO";
    public static final String KEY_DESCRIP_INCI_RESIDUOS = "DESCRIP_INCI_RESIDUOS";

    public PREGUNTASOTTable(Context context) {
        super(DATABASE_TABLE,context);
    }

    /**
     * Returns nine definitions in table order. _id comes first as an autoincrement primary key,
     * FECHA and DESCRIP_INCI_RESIDUOS are text, and the rest are integers.
     */
    public static ColumnDefinition[] getColumnsDefinition() {
        ColumnDefinition[] columnsDefinition = {
                new ColumnDefinition(DataTableGIM.KEY_ROWID, DataType.PRIMARY_KEY_AUTOINCREMENT),
                new ColumnDefinition(KEY_ID_MANTEN, DataType.INTEGER),
                new ColumnDefinition(KEY_ID_MANTEN_NOU, DataType.INTEGER),
                new ColumnDefinition(KEY_ID_USUARIO, DataType.INTEGER),
                new ColumnDefinition(KEY_FECHA, DataType.TEXT),
                new ColumnDefinition(KEY_PREGUNTA, DataType.INTEGER),
                new ColumnDefinition(KEY_RESPUESTA, DataType.INTEGER),
                new ColumnDefinition(KEY_ID_OPERARIO_RECURSO, DataType.INTEGER),
                new ColumnDefinition(KEY_DESCRIP_INCI_RESIDUOS, DataType.TEXT)};
        return columnsDefinition;
    }

    public long create(PreguntasOtBE preguntasOt)
    {
        // Every column except _id is copied from the entity's getters, so the row id comes from
        // the autoincrement key.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID_MANTEN, preguntasOt.getId_manten());
        initialValues.put(KEY_ID_MANTEN_NOU, preguntasOt.getId_manten_nou());
        initialValues.put(KEY_ID_USUARIO, preguntasOt.getId_usuario());
        initialValues.put(KEY_FECHA, preguntasOt.getFecha());
        initialValues.put(KEY_PREGUNTA, preguntasOt.getPregunta());
        initialValues.put(KEY_RESPUESTA, preguntasOt.getRespuesta());
        initialValues.put(KEY_ID_OPERARIO_RECURSO, preguntasOt.getId_operario_recurso());
        initialValues.put(KEY_DESCRIP_INCI_RESIDUOS, preguntasOt.getDescrip_inci_residuos());
        return( insert( initialValues));
    }

    /**
     * Devuelve el cursor con la informacion de las preguntas de un idmanten
     * @param idmanten
     * @return
     * @throws SQLException
     */
    public Cursor fetchByIdManten(int idmanten) throws SQLException {
        String columns = obtenerColumnas(mDb,PREGUNTASOTTable.DATABASE_TABLE,false);
        // The id is concatenated as an int, and only ID_MANTEN is matched; rows stored under
        // ID_MANTEN_NOU are not returned.
        String sqlSentence = "select " + columns + " from  " + PREGUNTASOTTable.DATABASE_TABLE + " where " +
                KEY_ID_MANTEN + " = " + idmanten ;

        Cursor cursor = mDb.rawQuery(sqlSentence, null);

        if (cursor != null) {
            // Positioned on the first answer; an empty result leaves the cursor after its end.
            cursor.moveToFirst();
        }
        return( cursor);
    }

    public void deleteByIdManten(int idmanten) throws SQLException {

        // Removes every answer for that ID_MANTEN. The affected-row count is not returned.
        mDb.delete(DATABASE_TABLE,KEY_ID_MANTEN + "=" + idmanten,null);
    }

    public void deleteByIdMantenNou(int idmanten) throws SQLException {

        // Same as deleteByIdManten but keyed on ID_MANTEN_NOU, so it clears answers recorded under
        // that key instead.
        mDb.delete(DATABASE_TABLE,KEY_ID_MANTEN_NOU + "=" + idmanten,null);
    }
}
