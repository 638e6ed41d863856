/*
 * Option entry of id, text and online state. getContentValues maps these three values to the ID,
 * TEXTO and ESTADO_ONLINE columns.
 */
package gim.androidv2.businessentities;

import android.content.ContentValues;

public class ListaOpcionesBE {

    int id;
    String texto;
    /**
     * Final, so fixed by the constructor; only getContentValues reads it.
     */
    private final String estado_online;

    public ListaOpcionesBE (int id, String texto, String estadoTipo){
        this.id = id;
        this.texto = texto;
        this.estado_online = estadoTipo;
    }

    public ContentValues getContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("ID", this.id);
        values.put("TEXTO", this.texto);
        values.put("ESTADO_ONLINE", this.estado_online);

        return values;

    }
}
