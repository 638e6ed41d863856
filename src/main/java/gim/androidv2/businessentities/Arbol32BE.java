/*
 * Observable tree-node record that can be built from a database cursor, an extras Bundle or a
 * Parcel, and written back to a Parcel. Only id, texto, dniacum and txtacun survive parcelling, so
 * the other fields come back at their defaults. setTexto notifies data binding so that bound views
 * refresh.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import gim.androidv2.BR;
import gim.androidv2.util.FunctionsUtil;

public class Arbol32BE extends BaseObservable implements Parcelable {

    public int id_orig;
    public int id;
    public String texto;
    public int nivel;
    public int contrato;
    public String secuen;
    public String dniacum;
    public String txtacun;
    public String txtinverso;
    public String cod_nfc;
    public String codigo_str;

    public int getId() {
        return id;
    }

    @Bindable
    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
        // Fires the change for BR.texto, which pairs with the @Bindable getTexto; without it bound
        // views keep showing the old text.
        notifyPropertyChanged(BR.texto);
    }

    public Arbol32BE(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int id, then texto, dniacum and
     * txtacun. Changing one side without the other assigns values to the wrong fields.
     */
    private Arbol32BE(Parcel in) {
        id = in.readInt();
        texto = in.readString();
        dniacum = in.readString();
        txtacun = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        public Arbol32BE createFromParcel(Parcel in) {
            return new Arbol32BE(in);
        }

        public Arbol32BE[] newArray(int size) {
            return new Arbol32BE[size];
        }
    };

    public Arbol32BE(Cursor cursor)
    {
        this.id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
        this.texto = FunctionsUtil.safeCursorGetValue(cursor, "TEXTO");
        this.dniacum = FunctionsUtil.safeCursorGetValue(cursor, "DNIACUM");
        this.txtacun = FunctionsUtil.safeCursorGetValue(cursor, "TXTACUM");

    }

    /**
     * Only id and texto are read here; missing keys fall back to 0 and an empty string.
     */
    public Arbol32BE(Bundle extras) {
        this.id = extras.getInt("ID_ARBOL32",0);
        this.texto = extras.getString("TEXTO","");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.texto);
        parcel.writeString(this.dniacum);
        parcel.writeString(this.txtacun);
    }
}
